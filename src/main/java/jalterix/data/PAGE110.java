package jalterix.data;

import jalterix.Device;

/**
 * Customized features (page 1/10); a controller without customization has no such page
 */
public class PAGE110 extends EIObject {

	public PAGE110(byte[] source,Device device) {
		super(source, 0xDC, "page110.def",device);
	}

	boolean isFeature(int bit){
		return (getIntValue("FeatureFlags") & (1 << bit)) != 0;
	}

	public boolean isSupportExtendLun(){
		return isFeature(0);
	}

	public boolean isSupportRAID6(){
		return isFeature(1);
	}

	public boolean isSupportLDMigration(){
		return isFeature(2);
	}

	public boolean isSupportRaid1LV(){
		return isFeature(3);
	}

	public boolean isSupportAdaptiveWritePolicy(){
		return isFeature(4);
	}

	public boolean isAllowDisableDrvSideCache(){
		return isFeature(5);
	}

	public boolean isSupportRollingFirmawreUpgrade(){
		return isFeature(6);
	}

	public boolean isNotworkProtocolEnable(){
		return (getIntValue("ModeFlags") & 0x01) != 0;
	}
}
