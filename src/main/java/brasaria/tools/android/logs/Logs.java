/*
 * Forwards info and error messages unchanged to android.util.Log.
 */
package brasaria.tools.android.logs;

import android.util.Log;

/**
 * @function: 日志工具类
 */
public class Logs {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
