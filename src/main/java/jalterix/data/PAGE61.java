package jalterix.data;

import jalterix.Device;

/**
 * Host-side parameters; the index fields count from 1 over power-of-two value lists
 */
public class PAGE61 extends EIObject {

	public PAGE61(byte[] source,Device device) {
		super(source, 0x08, "page61.def",device);
	}

	public long getMode(){
		return getLongValue("ModeFlags");
	}

	/**
	 * @return 0 loop, 1 point-to-point, 2 auto
	 */
	public int getFibreConnOpt(){
		return (int)((getMode() & 0x30) >> 4);
	}

	/**
	 * @return 0 auto, else the max queued I/O count is 2^(index-1)
	 */
	public int getCurrentHostQueCount(){
		return getIntValue("MaxQueuedIOCountIndex");
	}

	public int getMinHostQueCount(){
		return getIntValue("MinimumMaxQueuedIOCountIndex");
	}

	public int getMaxHostQueCount(){
		return getIntValue("MaximumMaxQueuedIOCountIndex");
	}

	public int getCurrentLuns(){
		return 1 << (getIntValue("LUNsperHostSCSIIDIndex") - 1);
	}

	public int getMinLuns(){
		return getIntValue("MinimumLUNsperHostSCSIID");
	}

	public int getMaxLuns(){
		return getIntValue("MaximumLUNsperHostSCSIID");
	}

	public int getMaxConcurrentHostLUNConnectIndex(){
		return getIntValue("MaxConcurrentHostLUNConnectionsIndex");
	}

	public int getMaximumConcurrentHostLUNConnections(){
		return 1 << getMaxConcurrentHostLUNConnectIndex();
	}

	public int getReservedIOResourcesperHostLUNConnectIndex(){
		return getIntValue("ReservedIOResourcesperHostLUNConnectionIndex");
	}

	public int getNumberOfReservedIOResourcesperHostLUNConnection(){
		return 1 << getReservedIOResourcesperHostLUNConnectIndex();
	}

	/**
	 * @return bit0 peripheral qualifier, bit1 removable medium, bit4 LUN applicability
	 */
	public int getPeripheralDeviceModesFlags(){
		return getIntValue("PeripheralDeviceModeFlags");
	}

	public int getPeripheralDeviceType(){
		return getIntValue("PeripheralDeviceTypeIndex");
	}

	public int getCylinderHeadSectorMappingIndex(){
		return getIntValue("CylinderHeadSectorMappingIndex");
	}
}
