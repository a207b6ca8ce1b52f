/*
 * Shows the order of calls a game follows: take the singleton with its Activity, run Brasaria_Init
 * with a listener, read the enabled interfaces, then pay. The callbacks only print and nothing is
 * asserted, so the test passes unless a call throws.
 */
package brasaria.example;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import brasaria.android.pay.Brasaria_CallBackListener;
import brasaria.android.pay.Brasaria_Entry;

/** The game's part: starts the SDK from its Activity, shows the enabled interfaces and pays once. */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void play() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Brasaria_Entry entry = Brasaria_Entry.getInstance(activity);
		entry.Brasaria_Init(new Brasaria_CallBackListener() {
			public void Brasaria_InitSuccess() { System.out.println("game: init success"); }
			public void Brasaria_InitFail(int code) { System.out.println("game: init fail " + code); }
			public void Brasaria_PaySuccess() { System.out.println("game: pay success"); }
			public void Brasaria_PayFail(int code) { System.out.println("game: pay fail " + code); }
		});
		System.out.println("game: enabled interfaces " + entry.Brasaria_GetEnableInterface());
		// The mm_pay_code is included because an online order without it is refused with PayFail
		// 101.
		entry.Brasaria_Pay(new JSONObject("{\"orderId\":\"GP2026121612345678\",\"propId\":\"1\",\"currencyPrice\":\"100\",\"mm_pay_code\":\"30000000000101\"}"));
	}
}
