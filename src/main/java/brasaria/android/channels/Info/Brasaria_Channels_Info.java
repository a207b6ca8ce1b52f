/*
 * Holds the fixed identifiers of the MM charging channel: a package name and class name that
 * together name Brasaria_MMSMS_Charging, plus version strings, two of which have getters.
 */
package brasaria.android.channels.Info;

/**
 * @function: MM渠道信息管理类
 */
public class Brasaria_Channels_Info {

	private static final String PackageName = "brasaria.android.channels.MM";	//要替换为MM渠道的包名
	private static final String ClassName = "Brasaria_MMSMS_Charging";			//要替换为MM渠道的类名
	public  static final String CHANNELS_VER = "10003.001";				 		//MM渠道的版本号
	public static final String Other_VER = "V3.1.2";							//可根据Sdk需求，自行拓展其他可用信息
	
	public String getPackageName() {
		return PackageName;
	}

	public String getClassName() {
		return ClassName;
	}

	public String getChannelsVer() {
		return CHANNELS_VER;
	}
}
