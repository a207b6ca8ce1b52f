/*
 * Collects device and network details from the Android telephony, connectivity, Wi-Fi and settings
 * services of one Activity. Many getters catch exceptions and return an empty string or a coded
 * default instead. A single cached instance comes from getInstance, and the constructor looks up
 * the services once. getNetState combines getDeviceType with the Wi-Fi, mobile and APN checks, and
 * getPhoneMAC falls back from WifiInfo to the system address files.
 */
package brasaria.tools.android.phoneinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

import brasaria.tools.android.logs.Logs;

/**
 * 获取设备基本信息
 * 
 */
public class DK_GetPhoneInfo {
	private static DK_GetPhoneInfo mDK_GetPhoneInfo;
	private Activity mActivity;
	private TelephonyManager mTelephonyManager;
	private ConnectivityManager mConnectivityManager;

	/** 构造函数 */
	public DK_GetPhoneInfo(Activity context) {
		mActivity = context;
		mTelephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		mConnectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * Only the Activity from the first call is kept; later calls return the same instance whatever
	 * Activity they pass.
	 */
	public static DK_GetPhoneInfo getInstance(Activity context) {
		if (mDK_GetPhoneInfo == null) {
			mDK_GetPhoneInfo = new DK_GetPhoneInfo(context);
		}
		return mDK_GetPhoneInfo;
	}

	/** 得到设备的唯一识别号 */
	public String getPhoneIMEI() {
		String device_imei = "";
		try {
			/*
			 * 需要android.permission.READ_PHONE_STATE权限
			 */
			device_imei = mTelephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return device_imei;
	}

	/** 获取手机物理地址 */
	public String getPhoneMAC() {
		/*
		 * 需要android.permission.ACCESS_WIFI_STATE权限
		 * 在一些android平板中可能不存在wifi模块,需要处理
		 * 
		 * 或从wlan获取MAC地址
		 */
		try {
			WifiManager wifi = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String macAddress = info.getMacAddress();
			// Accepted only if it has the 17 characters of a colon-separated address and is not
			// all zeros; otherwise the file-based fallback is tried.
			if (macAddress != null && macAddress.length() == 17 && !"00:00:00:00:00:00".equals(macAddress)) {
				return macAddress;
			}
			macAddress =  getMacAddress();
			if (macAddress != null && macAddress.length() == 17 && !"00:00:00:00:00:00".equals(macAddress)) {
				return macAddress;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Empty when both sources fail or throw, including an eth0 value too short for substring
		// inside getMacAddress.
		return "";
	}

	/** 获取手机号码 */
	public String getPhoneNumber() {
		String phonenum = null;
		try {
			/*
			 * 需要android.permission.READ_PHONE_STATE权限 有一些android版本不存在
			 */
			phonenum = mTelephonyManager.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null and the string 0 both become an empty string.
		if (phonenum == null || "0".equals(phonenum))
			phonenum = "";
		return phonenum;
	}

	/** 获取用户使用的IMSI */
	public String getPhoneIMSI() {
		// Always empty; no telephony query is made.
		return "";
	}

	/** 获取设备的UA */
	public String getPhoneUA() {
		try {
			// A new WebView is created on every call just to read its default user agent; any
			// failure returns an empty string.
			WebView webview = new WebView(mActivity);
			return webview.getSettings().getUserAgentString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 获取手机品牌 */
	public String getPhoneBrand() {
		return Build.BRAND;
	}

	/** 获取手机型号 */
	public String getPhoneModel() {
		return Build.MODEL;
	}

	/** 获取系统SDK版本号 */
	public String getAndroidVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/** 操作系统固件版本  */
	public String getFirmwareOS() {
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * 获取运营商
	 *
	 * @return 获取失败时为"0"
	 */
	public String getSimType() {
		// The 0 default survives only an exception; otherwise the operator string is returned as
		// given, which may itself be empty.
		String simtype = "0";
		try {
			simtype = mTelephonyManager.getSimOperator();
		} catch (Exception e) {
		}
		return simtype;
	}
	
	/**
	 * 获取手机类型
	 *
	 * @return 1.Phone类型 2.Pad类型 0未识别的类型
	 */
	public String getDeviceType() {
		String type = "0";
		try {
			final int phoneType = mTelephonyManager.getPhoneType();
			// Any phone type other than none counts as a phone, so 0 is returned only when the
			// query throws.
			if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {// 平板
				type = "2";
			} else {// 手机
				type = "1";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * 返回当前的网路类型
	 *
	 * @return 1.wifi 2.net网络 3.wap网络 0.无可用网络
	 */
	public String getNetState() {
		String state = "0";
		// Tablets check only Wi-Fi and report 1 or 0; phones report 1 for Wi-Fi, otherwise 2 or 3
		// for a connected mobile network depending on ApnIsNet, else 0.
		if (getDeviceType().equals("2")) {
			if (WifiNetIsEnable())
				state = "1";
		} else {// 如果是手机，分别判断wifi、net网络、wap网络
			if (WifiNetIsEnable()) {
				state = "1";
			} else if (MobileNetIsEnable()) {
				if (ApnIsNet()) {
					state = "2";
				} else {
					state = "3";
				}
			}
		}
		return state;
	}
	
	/** 网络是否可用 */
	public boolean NetworkIsAvailable() {
		NetworkInfo network = mConnectivityManager.getActiveNetworkInfo();
		// All three conditions must hold; with no active network the result is false.
		if (network != null	&& network.getState() == NetworkInfo.State.CONNECTED	&& network.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/** Mobile 是否可用 */
	public boolean MobileNetIsEnable() {
		NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}

	/** Wifi 是否可用 */
	public boolean WifiNetIsEnable() {
		NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.getState() == NetworkInfo.State.CONNECTED;
	}

	/** 移动网络接入点是否为net（非wap） */
	@SuppressLint("DefaultLocale")
	public boolean ApnIsNet() {
		NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetState calls this only after MobileNetIsEnable found mobile network info. Example:
		// extra info MyWAP lowercases to mywap and returns false, while null or a name without wap
		// returns true.
		String apnname = info.getExtraInfo();
		if (apnname != null) {
			apnname = apnname.toLowerCase();
			if (apnname.indexOf("wap") >= 0) {
				return false;
			}
		}
	    return true;
	}
	
	/** 获得 Udid */
	public String getDeviceUdid() {
        final String androidId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String udid = "";
		try {
			// An Android id other than this fixed value is hashed into a name-based UUID, stable
			// for that id; otherwise the device id is hashed, and if it is null a random UUID
			// makes the result differ on each call.
			if (!"9774d56d682e549c".equals(androidId)) {
				udid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
			} else {
				final String deviceId = mTelephonyManager.getDeviceId();
				if (deviceId != null) {
					udid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString();
				} else {
					udid = UUID.randomUUID().toString();
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
		return udid;
	}
    
	/** 设备屏幕分辨率大小 */
	public String getScreenSize() {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;
		int height = mDisplayMetrics.heightPixels;
		// Formatted as width*height in pixels, e.g. 720*1280.
		return width + "*" + height;
	}
	
	/**
	 * 先从wlan0读取MAC地址，失败时从eth0读取
	 */
	private String getMacAddress() {
		String macSerial = null;
		String str = "";
		Process process = null;
		try {
			// Only the first line of the command output is kept, trimmed.
			process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			while (str != null) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			Logs.i("info", "getMacAddress from wlan0, Exception ex == "+ex);
		} finally {
			// The child process is destroyed even when reading fails.
			if (process != null) {
				process.destroy();
			}
		}

		if (macSerial == null || "".equals(macSerial)) {
			try {
				// Fallback reads eth0 directly, uppercases it and keeps the first 17 characters,
				// which drops a trailing newline; a read failure returns null.
				return loadFileAsString("/sys/class/net/eth0/address")
				.toUpperCase().substring(0, 17);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return macSerial;
	}

	/**
	 * Reads the whole file in 1024-character chunks and returns it unchanged, newlines included.
	 */
	private String loadFileAsString(String filePath) throws java.io.IOException {
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			fileData.append(buf, 0, numRead);
		}
		reader.close();
		return fileData.toString();
	}
}
