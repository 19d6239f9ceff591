package jalterix.data;

import jalterix.Device;

public class PAGE52 extends EIObject {

	static final String[] REDUNDANT_STATUS = {"Not Redundant", "Scanning", "Detected", "Enabled", "Failed", "Replaced"};

	public PAGE52(byte[] source,Device device) {
		super(source, 0x07, "page52.def",device);
	}

	public int getCurrentRedundantConCfg(){
		return getIntValue("RedundantControllerConfiguration");
	}

	public int getRedundantStatus(){
		return getIntValue("RedundantControllerStatus");
	}

	public String getRedundantStatusString(){
		int status = getRedundantStatus() & 0x3F;
		return status < REDUNDANT_STATUS.length ? REDUNDANT_STATUS[status] : "Unknown";
	}

	public int getNumOfRcc(){
		return getIntValue("NumberOfRCCChannels");
	}

	public int getRccBitmap(){
		return getIntValue("RCCChannelBitmap");
	}

	/**
	 * @return per redundant configuration, a bitmap of the physical channels that may be RCC
	 */
	public byte[] getSupportRCC(){
		return getByteValue("RCCSupportChannelBitmaps");
	}

	public boolean isAutoAssignLd(){
		return (getIntValue("ModeFlags") & 0x01) != 0;
	}

	public boolean isAssignByCtlrRole(){
		return (getIntValue("ModeFlags") & 0x02) != 0;
	}
}
