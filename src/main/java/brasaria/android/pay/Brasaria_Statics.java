/*
 * Static helpers: mCallBackListener, set by Brasaria_Init, receives payment results via
 * PaymentSuccess and PaymentFail, which only log while it is null. The rest read assets through
 * Brasaria_Entry_Model.mActivity, stamp the time, draw random tokens and build the
 * enabled-interface JSON.
 */
package brasaria.android.pay;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.tools.android.logs.Logs;

/**
 * @function: 公共数据与工具方法
 */
public class Brasaria_Statics {

	public static Brasaria_CallBackListener mCallBackListener;	//游戏的回调

	/** 通知游戏支付成功 */
	public static void PaymentSuccess() {
		if (mCallBackListener != null) {
			mCallBackListener.Brasaria_PaySuccess();
		} else {
			Logs.e("info", "mCallBackListener is null");
		}
	}

	/** 通知游戏支付失败 */
	public static void PaymentFail(int code) {
		if (mCallBackListener != null) {
			mCallBackListener.Brasaria_PayFail(code);
		} else {
			Logs.e("info", "mCallBackListener is null");
		}
	}

	/** assets中是否有该文件 */
	public static boolean FileIsExist_Assets(String name) {
		try {
			// Opening the file is the existence check; the stream is closed at once, and any
			// IOException counts as absent.
			Brasaria_Entry_Model.mActivity.getAssets().open(name).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** 读取assets中文件的全部内容 */
	public static String getFile_Assets(String name) {
		StringBuilder sb = new StringBuilder();
		try {
			// Errors are only printed, so a missing file yields an empty string and a failed read
			// yields the text read so far.
			InputStream in = Brasaria_Entry_Model.mActivity.getAssets().open(name);
			Reader reader = new InputStreamReader(in, "UTF-8");
			char[] buf = new char[1024];
			int numRead;
			while ((numRead = reader.read(buf)) != -1) {
				sb.append(buf, 0, numRead);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/** 当前时间，yyyy-MM-dd HH:mm:ss */
	public static String getTimeDate() {
		// Formatted in the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 生成n位随机字母与数字 */
	public static String CreateRandomString(int n) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Each of the n characters is drawn from the 62 DIGITS; an n of zero or less gives an
			// empty string.
			sb.append(Brasaria_Sixtytwo.DIGITS.charAt(random.nextInt(Brasaria_Sixtytwo.DIGITS.length())));
		}
		return sb.toString();
	}

	/** 渠道可用的接口：登录、用户中心、悬浮框 */
	public static String GetEnableInterface(boolean login, boolean userCenter, boolean floatFrame) {
		// The result always holds exactly the three boolean keys login, userCenter and floatFrame.
		JSONObject json = new JSONObject();
		try {
			json.put("login", login);
			json.put("userCenter", userCenter);
			json.put("floatFrame", floatFrame);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
