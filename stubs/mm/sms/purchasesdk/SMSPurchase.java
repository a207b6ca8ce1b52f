/*
 * Stand-in for China Mobile's MM SMS billing SDK, a billing service that is not rebuilt. Init succeeds
 * (1000) once an app id and key are set. An order sends no SMS and answers unpaid; only a test's own
 * call (billingCode = 1001) makes it answer paid. The last order is kept for tests to read.
 */
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_OK = 1000;
	public static final int INIT_FAIL = 1100;
	public static final int UNPAID = 1201;

	public static int billingCode = UNPAID;	//an order's answer
	public static String lastPayCode;
	public static String lastExtra;

	private static SMSPurchase mInstance;
	private String appId;
	private String appKey;

	public static SMSPurchase getInstance() {
		if (mInstance == null) {
			mInstance = new SMSPurchase();
		}
		return mInstance;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		boolean ok = appId != null && appId.length() > 0 && appKey != null && appKey.length() > 0;
		listener.onInitFinish(ok ? INIT_OK : INIT_FAIL);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String extra) {
		lastPayCode = payCode;
		lastExtra = extra;
		listener.onBillingFinish(billingCode, new HashMap<String, String>());
	}
}
