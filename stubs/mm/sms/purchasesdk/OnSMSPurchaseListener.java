/*
 * Stand-in for the listener of China Mobile's MM SMS billing SDK, a billing service that is not rebuilt.
 */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

	void onBillingFinish(int code, HashMap arg1);

	void onInitFinish(int code);
}
