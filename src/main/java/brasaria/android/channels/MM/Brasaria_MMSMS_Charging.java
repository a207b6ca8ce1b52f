/*
 * Connects the shared charging interface to the SMSPurchase SDK for SMS billing. Init reads app
 * credentials from manifest metadata, starts the SDK with one shared listener, and loads an
 * optional encrypted asset of offline charge points into mMap. Analysis_ChargrInfo must run before
 * Pay: it checks connectivity, sets isNet and picks mm_Pay_Code from the server JSON or from mMap.
 * Pay then builds the SDK extra string from the order id when online, or from the channel id and
 * charge unit when offline, and places the order. Results come back through the listener into
 * Brasaria_Statics.
 */
package brasaria.android.channels.MM;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.widget.Toast;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Sixtytwo;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.phoneinfo.DK_GetPhoneInfo;

/**
 * @function: MM计费类
 */
public class Brasaria_MMSMS_Charging extends Brasaria_Base_Charging {

	/**
	 * Set by Analysis_ChargrInfo from either the server JSON or an offline charge unit, and sent
	 * by Pay when placing the order.
	 */
	private String mm_Pay_Code = "";	//计费代码
	private String mmAppId;				//MM平台提供的应用编号
	private String mmAppKey;			//MM平台提供的应用秘钥
	private String sdkOrderId;			//游戏订单
	private String chargeTime;			//支付时间
	private String chargeunitId;		//计费点
	/**
	 * Recorded by Analysis_ChargrInfo from connectivity at that moment; Pay reads it to choose how
	 * to build the extra string, so a change in connectivity between the two calls is not seen by
	 * Pay.
	 */
	private boolean isNet;				//是否有网计费
		
	/**
	 * One listener instance is passed to both smsInit and smsOrder, so init and billing callbacks
	 * both arrive here.
	 */
	private OnSMSPurchaseListener mBrasaria_MMSmslistener = new OnSMSPurchaseListener() {

		@Override
		public void onBillingFinish(int code, HashMap arg1) {
			Logs.i("info", "3C Pay mm result, code == "+code);
			// Code 1001 counts as a completed purchase; every other code is reported as failure
			// 102.
			if (code == 1001) {
				Brasaria_Statics.PaymentSuccess();
			} else {
				Brasaria_Statics.PaymentFail(102);
			}
		}

		@Override
		public void onInitFinish(final int code) {
			Logs.i("info", "Init mm result, code == "+code);
			// The result is forwarded on the UI thread of the shared Activity; code 1000 counts as
			// init success, anything else as failure 0.
			Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (code == 1000) {
						if (Brasaria_Statics.mCallBackListener != null) {
							Brasaria_Statics.mCallBackListener.Brasaria_InitSuccess();
						} else {
							Logs.e("info", "mCallBackListener is null");
						}
					} else {
						if (Brasaria_Statics.mCallBackListener != null) {
							Brasaria_Statics.mCallBackListener.Brasaria_InitFail(0);
						} else {
							Logs.e("info", "mCallBackListener is null");
						}
					}
				}
			});
		}
	};

	@Override
	public void Init() {
		ApplicationInfo appInfo = null;
		try {
			appInfo = Brasaria_Entry_Model.mActivity.getPackageManager().getApplicationInfo(Brasaria_Entry_Model.mActivity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (appInfo != null) {
			// Precondition: the stored value has at least three characters, because substring(3)
			// drops that prefix before it is used as the app id.
			mmAppId = appInfo.metaData.getString("mmAppId").substring(3);
			mmAppKey = appInfo.metaData.getString("mmAppKey");
			Logs.i("info", "mmAppId == "+mmAppId);
			SMSPurchase.getInstance().setAppInfo(mmAppId, mmAppKey, 1);
			SMSPurchase.getInstance().smsInit(Brasaria_Entry_Model.mActivity, mBrasaria_MMSmslistener);
		} else {
			Brasaria_Statics.mCallBackListener.Brasaria_InitFail(0);
		}
		// The offline table is optional: without this asset mMap stays empty and the offline
		// branch of Analysis_ChargrInfo returns false.
		if (Brasaria_Statics.FileIsExist_Assets("offline_fee.cfg")) {
			String des_data = Brasaria_Statics.getFile_Assets("offline_fee.cfg");
			// The asset is decrypted through the native helper before being parsed as a JSON
			// array.
			String data = Brasaria_Entry.getInstance(Brasaria_Entry_Model.mActivity).brasaria_jni.DecryptByDESFromKey(des_data);
			Logs.i("info", "offline_payment_cfg, data == "+data);
			try {
				// Wrapped under the key data because Analysis_Default reads its list from that
				// key.
				JSONObject json = new JSONObject();
				JSONArray array = new JSONArray(data);
				json.put("data", array);
				Analysis_Default(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean Pay() {
		try {
			// Local order id: the current time string with every hyphen, space and colon removed,
			// followed by two random characters.
			sdkOrderId = Brasaria_Statics.getTimeDate().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "") + Brasaria_Statics.CreateRandomString(2);
			Logs.i("info", "sdkOrderId == "+sdkOrderId);
			chargeTime = Brasaria_Statics.getTimeDate();
			Logs.i("info", "chargeTime == "+chargeTime);	
			String extra = "";
			if (isNet) {
				// 订单号去掉前两位后分为两段，各自转为62进制后拼接
				String orderDigits = Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId().substring(2);
				// The order id needs at least twelve characters, with digits only after the first
				// two; otherwise substring or parsing throws and the catch below reports failure.
				String orderHead = orderDigits.substring(0, 10);
				String orderTail = orderDigits.substring(10);
				Logs.i("info", "orderId orderHead == "+orderHead+", orderTail == "+orderTail);
				String extra1 = Brasaria_Sixtytwo.TentoN(Long.parseLong(orderHead));
				String extra2 = Brasaria_Sixtytwo.TentoN(Long.parseLong(orderTail));
				extra = extra1 + extra2;
				Logs.i("info", "extra == "+extra);
			} else {
				// The channel id must parse as a long; chargeunitId comes from the offline lookup
				// in Analysis_ChargrInfo.
				String extra1 = Brasaria_Sixtytwo.TentoN(Long.parseLong(Brasaria_Entry_Model.getInstance().localInitData.channelId));
				extra = extra1 + chargeunitId;
				Logs.i("info", "extra == "+extra);
			}
			SMSPurchase.getInstance().smsOrder(Brasaria_Entry_Model.mActivity, mm_Pay_Code, mBrasaria_MMSmslistener, extra);
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("info", "MM Pay is error, e == "+e);
			Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_pay_fail"), Toast.LENGTH_SHORT);
			Brasaria_Statics.PaymentFail(102);
		}
		// Always true; success or failure arrives later through Brasaria_Statics.
		return true;
	}

	@Override
	public boolean Login() {
		return false;
	}

	@Override
	public void Destroyed() {
		
	}

	@Override
	public void SwitchAccount() {
		
	}

	@Override
	public void Goto_UserCenter() {
		
	}

	@Override
	public void logout() {
		
	}

	@Override
	public boolean Analysis_ChargrInfo(JSONObject data) {
		boolean isok = false;
		// Connectivity decides where the pay code comes from: offline uses the table loaded at
		// Init, online uses the server JSON.
		if (!DK_GetPhoneInfo.getInstance(Brasaria_Entry_Model.mActivity).NetworkIsAvailable()) {
			isNet = false;
			Logs.i("info", "analysis offline");
			if (mMap.size() > 0) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map_operators = (HashMap<String, Object>) mMap.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getCurrencyPrice());
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map_chargeUnits = map_operators == null ? null : (HashMap<String, Object>) map_operators.get("CMCC");
				if (map_chargeUnits != null && map_chargeUnits.size() > 0) {
					chargeUnit mchargeUnit = null;
					// Mirrors the storing rule in Analysis_Default: a single unit is stored under
					// the literal key gamepropId and so matches any prop id, while with several
					// units the current prop id must match exactly.
					if (map_chargeUnits.size() == 1) {
						mchargeUnit = (chargeUnit) map_chargeUnits.get("gamepropId");
					} else {
						mchargeUnit = (chargeUnit) map_chargeUnits.get(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
					}
					if (mchargeUnit != null) {
						try {
							// A unit without a paycode param makes get return null and trim throw;
							// that is caught and isok stays false.
							mm_Pay_Code = mchargeUnit.mMap_params.get("paycode").trim();
							chargeunitId = mchargeUnit.chargeunitId;
							isok = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			isNet = true;
			Logs.i("info", "analysis online");
			try {
				// Online only the pay code is read; chargeunitId is left unchanged and Pay does
				// not use it on this path.
				mm_Pay_Code = data.getString("mm_pay_code").trim();
				isok = true;
			} catch (Exception e) {
				e.printStackTrace();
				Logs.e("info", "Analysis_ChargrInfo is error, cmcc e = "+e);
			}
		}
		return isok;
	}

	@Override
	public String GetEnableInterface() {
		return Brasaria_Statics.GetEnableInterface(false, false, false);
	}

	@Override
	public void ShowFloatFrame() {
		
	}

	@Override
	public void CloseFloatFrame() {
		
	}
	
	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onRestart() {

		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}
	
	/**
	 * Price string to a map of operator flag to a map of prop id to chargeUnit; filled only by
	 * Analysis_Default.
	 */
	private HashMap<String, Object> mMap = new HashMap<String, Object>();
	/**
	 * Expects data to hold an array of price objects, each with operators, each operator with
	 * chargeUnits, and each unit with gamepropId, chargeunitId and a params list of name and value
	 * pairs.
	 */
	private void Analysis_Default(JSONObject data) {
		try {
			JSONArray priceArray = data.getJSONArray("data");
			for (int i = 0; i < priceArray.length(); i++) {
				JSONObject priceJson = priceArray.getJSONObject(i);
				String price = priceJson.getString("price");
				JSONArray operatorArray = priceJson.getJSONArray("operators");
				HashMap<String, Object> map_operators = new HashMap<String, Object>();
				for (int j = 0; j < operatorArray.length(); j++) {
					JSONObject operatorJson = operatorArray.getJSONObject(j);
					String operatorFlag = operatorJson.getString("operatorFlag");
					JSONArray chargeUnitArray = operatorJson.getJSONArray("chargeUnits");
					HashMap<String, Object> map_chargeUnits = new HashMap<String, Object>();
					for (int a = 0; a < chargeUnitArray.length(); a++) {
						JSONObject chargeUnitJson = chargeUnitArray.getJSONObject(a);
						String gamepropId = chargeUnitJson.getString("gamepropId");
						JSONArray paramArray = chargeUnitJson.getJSONArray("params");
						chargeUnit mchargeUnit = new chargeUnit();
						mchargeUnit.chargeunitId = chargeUnitJson.getString("chargeunitId");
						for (int b = 0; b < paramArray.length(); b++) {
							JSONObject paramJson = paramArray.getJSONObject(b);
							String name = paramJson.getString("name");
							String value = paramJson.getString("value");
							mchargeUnit.mMap_params.put(name, value);
						}
						// Example: one unit with gamepropId p7 is stored under the key gamepropId,
						// while units p7 and p8 are stored under p7 and p8.
						if (chargeUnitArray.length() == 1) {
							map_chargeUnits.put("gamepropId", mchargeUnit);
						} else {
							map_chargeUnits.put(gamepropId, mchargeUnit);
						}
					}
					map_operators.put(operatorFlag, map_chargeUnits);
				}
				// A repeated price replaces the earlier entry; within a unit a repeated param name
				// keeps its last value.
				mMap.put(price, map_operators);
			}
		} catch (Exception e) {
			// A parse error stops the loops, but prices stored before it stay in mMap.
			e.printStackTrace();
			Logs.e("info", "Analysis_Default is error, e == "+e);	
		}
	}
	
	/**
	 * One offline charge point: its id plus named params, of which Analysis_ChargrInfo reads
	 * paycode.
	 */
	class chargeUnit {
		String chargeunitId;
		private HashMap<String, String> mMap_params = new HashMap<String, String>();
	}
}
