/*
 * Entry point the game drives in order: getInstance stores the Activity, Brasaria_Init builds the
 * channel billing class that Brasaria_Channels_Info names, and Brasaria_Pay records the order and
 * then hands it to that class. The later calls need a successful init first, as mCharging starts
 * null.
 */
package brasaria.android.pay;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.channels.Info.Brasaria_Channels_Info;
import brasaria.tools.android.logs.Logs;

/**
 * @function: SDK入口，游戏通过它初始化渠道、支付
 */
public class Brasaria_Entry {
	private static Brasaria_Entry mBrasaria_Entry;
	public Brasaria_JNI brasaria_jni = new Brasaria_JNI();
	private Brasaria_Base_Charging mCharging;	//当前渠道的计费类

	/** 保存游戏的Activity */
	public static Brasaria_Entry getInstance(Activity activity) {
		// Runs on every call, so a later Activity replaces the stored one while the instance stays
		// the same.
		Brasaria_Entry_Model.mActivity = activity;
		if (mBrasaria_Entry == null) {
			mBrasaria_Entry = new Brasaria_Entry();
		}
		return mBrasaria_Entry;
	}

	/** 初始化：读取渠道号，创建渠道计费类并初始化 */
	public void Brasaria_Init(Brasaria_CallBackListener listener) {
		Brasaria_Statics.mCallBackListener = listener;
		Activity activity = Brasaria_Entry_Model.mActivity;
		try {
			// A manifest without meta-data makes metaData null, and the resulting exception lands
			// in the catch; a missing channelId key becomes the text "null".
			Object channelId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.get("channelId");
			Brasaria_Entry_Model.getInstance().localInitData.channelId = String.valueOf(channelId);
			Brasaria_Channels_Info info = new Brasaria_Channels_Info();
			Logs.i("info", "channel == "+info.getClassName()+", ver == "+info.getChannelsVer());
			// A class that is missing or is not a Brasaria_Base_Charging also reports InitFail(0)
			// and leaves mCharging unchanged.
			mCharging = (Brasaria_Base_Charging) Class.forName(info.getPackageName()+"."+info.getClassName()).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("info", "Brasaria_Init is error, e == "+e);
			Brasaria_Statics.mCallBackListener.Brasaria_InitFail(0);
			return;
		}
		// This call sits outside the try, so its exceptions reach the caller; this method itself
		// never sends InitSuccess.
		mCharging.Init();
	}

	/** 支付：data含orderId、propId、currencyPrice及渠道的计费信息 */
	public void Brasaria_Pay(JSONObject data) {
		Brasaria_Entry_Model.getInstance().mChargeInfo = new Brasaria_Entry_Model.ChargeInfo(data);
		// On false, Pay is skipped and the game hears PayFail 101.
		if (mCharging.Analysis_ChargrInfo(data)) {
			mCharging.Pay();
		} else {
			Brasaria_Statics.PaymentFail(101);
		}
	}

	/** 渠道可用的接口 */
	public String Brasaria_GetEnableInterface() {
		return mCharging.GetEnableInterface();
	}
}
