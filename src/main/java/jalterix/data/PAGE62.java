package jalterix.data;

import jalterix.Device;

/**
 * Drive-side parameters; periods in 1/100 s unless said otherwise
 */
public class PAGE62 extends EIObject {

	public PAGE62(byte[] source,Device device) {
		super(source, 0x09, "page62.def",device);
	}

	public long getMode(){
		return getLongValue("ModeFlags");
	}

	/**
	 * @return delay in units of 5 s
	 */
	public int getCurrentTimeDelayToAccess(){
		return getIntValue("TimeDelayToAccess");
	}

	public int getCurrentSCSICheckPeriod(){
		return getIntValue("SCSICheckPeriod");
	}

	public int getCurrentSCSIIOTimeout(){
		return getIntValue("SCSIIOTimeout");
	}

	/**
	 * @return 0 disabled, else the max tag count is 2^(index-1)
	 */
	public int getCurrentGlobalSCSITags(){
		return getIntValue("GlobalSCSITagsIndex");
	}

	public int getCurrentSAFTEPollingPeriod(){
		return getIntValue("SAFTEPollingPeriod");
	}

	public int getCurrentAutoDetectFailedDrivePeriod(){
		return getIntValue("AutoDetectFailedDrivePeriod");
	}

	/**
	 * @return period in units of 1/4 s
	 */
	public int getCurrentDriveSpindownIdlePeriod(){
		return getIntValue("DriveSpindownIdlePeriod");
	}

	public int getBadBlockReassignWarningThresholdIndex(){
		return getIntValue("BadBlockReassignWarningThreshold");
	}
}
