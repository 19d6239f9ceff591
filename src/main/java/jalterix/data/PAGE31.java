package jalterix.data;

import jalterix.Device;

public class PAGE31 extends EIObject {

	public PAGE31(byte[] source,Device device) {
		super(source, 0x04, "page31.def",device);
	}

	/**
	 * @return mode flags, bit0 = write-back cache
	 */
	public long getMode(){
		return getLongValue("ModeFlags");
	}
}
