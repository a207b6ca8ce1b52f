/*
 * Returns a string resource's text by name; an unknown name gives id 0, and getString then throws.
 */
package brasaria.android.pay;

import android.content.Context;

/**
 * @function: 按名称获取资源
 */
public class Brasaria_GetResId {

	public static String GetString(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
