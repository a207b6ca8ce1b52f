/*
 * Robolectric tests for DK_GetPhoneInfo: values are fed through shadow telephony, Wi-Fi,
 * secure-settings and connectivity services, and each getter's text result is checked. setUp nulls
 * the cached instance by reflection, so each test's getInstance builds one from its own Activity
 * rather than reusing an earlier test's. getNetState is tested as codes: "0" when no network
 * counts, "1" for connected Wi-Fi, "2" for a mobile network with cmnet or no APN name, and "3" for
 * CMWAP.
 */
package brasaria.tools.android.phoneinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DK_GetPhoneInfoTest {
	private Activity activity;
	private DK_GetPhoneInfo info;
	private ShadowTelephonyManager telephony;

	@Before
	public void setUp() throws Exception {
		Field instance = DK_GetPhoneInfo.class.getDeclaredField("mDK_GetPhoneInfo");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		info = DK_GetPhoneInfo.getInstance(activity);
		telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
	}

	private void network(int type, NetworkInfo.State state, String apn) {
		// Creates a network of the given type and state whose extra info holds the APN name, then
		// registers it for that type.
		NetworkInfo network = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
		shadowOf(network).setExtraInfo(apn);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, network);
	}

	@Test
	public void deviceIdentity() throws Exception {
		telephony.setDeviceId("860000000000001");
		telephony.setLine1Number("13800000000");
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("11:22:33:44:55:66");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("860000000000001", info.getPhoneIMEI());
		assertEquals("11:22:33:44:55:66", info.getPhoneMAC());
		assertEquals("13800000000", info.getPhoneNumber());
		// No subscriber id is set, so IMSI comes back empty rather than null.
		assertEquals("", info.getPhoneIMSI());
		// The udid is the name-based UUID of the UTF-8 bytes of the ANDROID_ID value.
		assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes("utf8")).toString(), info.getDeviceUdid());
		// the emulator's ANDROID_ID is passed over for the device id
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// It then falls back to the IMEI, hashed the same way.
		assertEquals(UUID.nameUUIDFromBytes("860000000000001".getBytes("utf8")).toString(), info.getDeviceUdid());
	}

	@Test
	public void phoneNumberNullOrZeroIsEmpty() {
		// No line number is set yet; "0" must also read as empty.
		assertEquals("", info.getPhoneNumber());
		telephony.setLine1Number("0");
		assertEquals("", info.getPhoneNumber());
	}

	@Test
	public void deviceDescription() {
		assertNotNull(info.getPhoneUA());
		assertEquals(Build.BRAND, info.getPhoneBrand());
		assertEquals(Build.MODEL, info.getPhoneModel());
		assertEquals("35", info.getAndroidVersion());
		assertEquals(Build.VERSION.RELEASE, info.getFirmwareOS());
		assertEquals("320*470", info.getScreenSize());
		// A phone reads as type 1; with PHONE_TYPE_NONE the device reads as 2.
		assertEquals("1", info.getDeviceType());
		telephony.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertEquals("2", info.getDeviceType());
	}

	@Test
	public void networkState() {
		// Default shadows give an active, connected mobile network and no Wi-Fi, so the checks
		// below pass before any network is set.
		telephony.setSimOperator("46000");
		assertEquals("46000", info.getSimType());
		assertTrue(info.NetworkIsAvailable());
		assertTrue(info.MobileNetIsEnable());
		assertFalse(info.WifiNetIsEnable());
		assertTrue(info.ApnIsNet());	// a mobile network with no APN name
		assertEquals("2", info.getNetState());
		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED, "CMWAP");
		assertEquals("3", info.getNetState());
		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED, "cmnet");
		assertEquals("2", info.getNetState());
		// Connected Wi-Fi outranks the cmnet mobile network that is still connected.
		network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED, null);
		assertEquals("1", info.getNetState());
		// Dropping the active network makes NetworkIsAvailable false even though the per-type
		// entries remain.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(info.NetworkIsAvailable());
	}

	@Test
	public void noNetworkStates() {
		// A disconnected mobile network gives 0.
		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED, null);
		assertEquals("0", info.getNetState());
		network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED, "cmnet");
		// The same cmnet network that gave 2 above no longer counts once the phone type is none.
		telephony.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertEquals("0", info.getNetState());	// a pad counts wifi only
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertEquals("0", info.getNetState());	// a pad with no wifi module
	}
}
