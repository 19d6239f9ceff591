package jalterix.data;

import jalterix.Device;

public class PeripheralDevice extends EIObject {

	public PeripheralDevice(byte[] source,Device device) {
		super(source, PERIPHERAL_DEVICE_STATUS, "peripheralDevice.def",device);
	}

	/**
	 * @return 0 slot A, 1 slot B
	 */
	public int getControllerSlot(){
		return getIntValue("ControllerSlot");
	}
}
