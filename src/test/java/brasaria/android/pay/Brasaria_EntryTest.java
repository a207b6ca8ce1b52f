/*
 * Robolectric tests that run Brasaria_Init and Brasaria_Pay against the channel class
 * Brasaria_Channels_Info names, with SMSPurchase taking the orders. Each callback is written into
 * heard as text, so most tests assert the whole sequence the game hears. setUp first resets the
 * statics of DK_GetPhoneInfo and SMSPurchase, which outlive a single test; the Brasaria_Entry
 * singleton is kept and only given the new Activity.
 */
package brasaria.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.channels.Info.Brasaria_Channels_Info;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;

@RunWith(RobolectricTestRunner.class)
public class Brasaria_EntryTest {
	private Activity activity;
	private Brasaria_Entry entry;
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// Nulling the cached instance by reflection forces a fresh one instead of one left by an
		// earlier test.
		Field phoneInfo = DK_GetPhoneInfo.class.getDeclaredField("mDK_GetPhoneInfo");
		phoneInfo.setAccessible(true);
		phoneInfo.set(null, null);
		// Orders answer unpaid unless a test sets billingCode, and the last-order fields start
		// null, so assertNull means no order was sent.
		SMSPurchase.billingCode = SMSPurchase.UNPAID;
		SMSPurchase.lastPayCode = null;
		SMSPurchase.lastExtra = null;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		entry = Brasaria_Entry.getInstance(activity);
	}

	private void init() {
		entry.Brasaria_Init(new Brasaria_CallBackListener() {
			public void Brasaria_InitSuccess() { heard.add("initSuccess"); }
			public void Brasaria_InitFail(int code) { heard.add("initFail " + code); }
			public void Brasaria_PaySuccess() { heard.add("paySuccess"); }
			public void Brasaria_PayFail(int code) { heard.add("payFail " + code); }
		});
	}

	/**
	 * mm_pay_code is added only when payCode is non-null, so null models an order without a pay
	 * code.
	 */
	private void pay(String orderId, String price, String propId, String payCode) throws Exception {
		JSONObject data = new JSONObject().put("orderId", orderId).put("currencyPrice", price).put("propId", propId);
		entry.Brasaria_Pay(payCode == null ? data : data.put("mm_pay_code", payCode));
	}

	@Test
	public void initCreatesTheNamedChannelAndReportsSuccess() throws Exception {
		init();
		Field charging = Brasaria_Entry.class.getDeclaredField("mCharging");
		charging.setAccessible(true);
		Brasaria_Channels_Info info = new Brasaria_Channels_Info();
		// The live mCharging must be exactly the class whose package and name
		// Brasaria_Channels_Info reports.
		assertEquals(info.getPackageName() + "." + info.getClassName(), charging.get(entry).getClass().getName());
		assertEquals("10003.001", info.getChannelsVer());
		assertEquals(Arrays.asList("initSuccess"), heard);
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("info")) {
			logged.add(item.msg);
		}
		// The channel's init must also have logged its app id under the info tag.
		assertTrue(logged.contains("mmAppId == 300000000000"));
	}

	@Test
	public void initWithoutAppKeyReportsFail() throws Exception {
		// Removing mmAppKey from the app's meta-data must turn init into InitFail with code 0.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.remove("mmAppKey");
		init();
		assertEquals(Arrays.asList("initFail 0"), heard);
	}

	@Test
	public void onlinePayOrdersWithPayCodeAndBase62OrderId() throws Exception {
		init();
		// 1001 makes the next order answer as paid.
		SMSPurchase.billingCode = 1001;
		pay("GP2026121612345678", "100", "1", " 30000000000101 ");
		// The padded pay code must arrive trimmed, and the extra must match the fixed expected
		// text.
		assertEquals("30000000000101", SMSPurchase.lastPayCode);
		assertEquals("2d7oMQ1rVs", SMSPurchase.lastExtra);
		SMSPurchase.billingCode = SMSPurchase.UNPAID;
		// Unpaid again, so this second order must end in PayFail 102 after the first one's
		// PaySuccess.
		pay("GP2026121612345678", "100", "1", "30000000000101");
		assertEquals(Arrays.asList("initSuccess", "paySuccess", "payFail 102"), heard);
	}

	@Test
	public void onlinePayWithoutPayCodeIsRefused() throws Exception {
		init();
		pay("GP2026121612345678", "100", "1", null);
		// No order reaches SMSPurchase; the charge data is refused before Pay, which gives 101.
		assertNull(SMSPurchase.lastPayCode);
		assertEquals(Arrays.asList("initSuccess", "payFail 101"), heard);
	}

	@Test
	public void offlinePayTakesPayCodeAndUnitFromTable() throws Exception {
		// With no active network the orders carry no mm_pay_code, yet the first two must still
		// send pay codes and extras.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		init();
		pay("GP1", "100", "9", null);	// a lone unit serves any prop id
		assertEquals("30000000000101", SMSPurchase.lastPayCode);
		assertEquals("g8001", SMSPurchase.lastExtra);
		pay("GP1", "200", "3", null);	// several units are keyed by prop id
		assertEquals("30000000000103", SMSPurchase.lastPayCode);
		assertEquals("g8003", SMSPurchase.lastExtra);
		// These two are refused before ordering (101), while the first two reach SMSPurchase and
		// come back unpaid (102).
		pay("GP1", "200", "9", null);
		pay("GP1", "300", "1", null);
		assertEquals(Arrays.asList("initSuccess", "payFail 102", "payFail 102", "payFail 101", "payFail 101"), heard);
	}

	@Test
	public void payErrorShowsToastAndReportsFail() throws Exception {
		init();
		// No order is sent; instead the player sees the toast and the game hears PayFail 102.
		pay("GP123", "100", "1", "30000000000101");
		assertNull(SMSPurchase.lastPayCode);
		assertEquals("支付失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("initSuccess", "payFail 102"), heard);
	}

	@Test
	public void enabledInterfacesAreAllOff() throws Exception {
		init();
		JSONObject enabled = new JSONObject(entry.Brasaria_GetEnableInterface());
		assertEquals(3, enabled.length());
		assertTrue(!enabled.getBoolean("login") && !enabled.getBoolean("userCenter") && !enabled.getBoolean("floatFrame"));
	}
}
