package jalterix.data;

import jalterix.Device;

public class PAGE41 extends EIObject {

	public PAGE41(byte[] source,Device device) {
		super(source, 0x05, "page41.def",device);
	}

	public int getCurrentRebuildPriIndex(){
		return getIntValue("RebuildPriorityIndex");
	}

	/**
	 * @return bit0 verify on normal writes, bit1 on initialization, bit2 on rebuild
	 */
	public int getWriteVeriMode(){
		return getIntValue("WriteVerifyModeFlags");
	}

	public int getMaximumDriveResponseTimeout(){
		return getIntValue("MaximumDriveResponseTimeoutIndex");
	}

	public int getAVOptimizationValidOptionDescList(){
		return getIntValue("AVOptimizationIndex");
	}
}
