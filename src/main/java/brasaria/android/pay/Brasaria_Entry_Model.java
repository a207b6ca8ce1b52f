/*
 * Shared SDK state: a static Activity that Brasaria_Entry.getInstance sets and that
 * Brasaria_Statics reads assets through, plus a lazy singleton holding the channel id from init
 * and the order of the latest payment.
 */
package brasaria.android.pay;

import android.app.Activity;

import org.json.JSONObject;

/**
 * @function: SDK的数据模型：游戏的Activity、初始化数据和当前订单
 */
public class Brasaria_Entry_Model {
	private static Brasaria_Entry_Model mBrasaria_Entry_Model;
	public static Activity mActivity;

	public LocalInitData localInitData = new LocalInitData();
	/**
	 * Replaced on every Brasaria_Pay; null before the first one.
	 */
	public ChargeInfo mChargeInfo;

	public static Brasaria_Entry_Model getInstance() {
		if (mBrasaria_Entry_Model == null) {
			mBrasaria_Entry_Model = new Brasaria_Entry_Model();
		}
		return mBrasaria_Entry_Model;
	}

	/** 初始化数据，来自manifest的meta-data */
	public static class LocalInitData {
		public String channelId;	//渠道号
	}

	/** 游戏传入的订单信息 */
	public static class ChargeInfo {
		private String orderId;			//游戏订单号
		private String currencyPrice;	//价格
		private String propId;			//道具编号

		/**
		 * optString gives empty strings for absent keys, so an incomplete order still builds
		 * without exceptions.
		 */
		public ChargeInfo(JSONObject data) {
			orderId = data.optString("orderId");
			currencyPrice = data.optString("currencyPrice");
			propId = data.optString("propId");
		}

		public String getOrderId() {
			return orderId;
		}

		public String getCurrencyPrice() {
			return currencyPrice;
		}

		public String getPropId() {
			return propId;
		}
	}
}
