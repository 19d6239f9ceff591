package jalterix.data;

import jalterix.Device;

/**
 * RS-232 ports; the fields of port i are 4 bytes after those of port i-1
 */
public class PAGE21 extends EIObject {

	public PAGE21(byte[] source,Device device) {
		super(source, 0x03, "page21.def",device);
	}

	public int getRs232Count(){
		return getIntValue("Rs232Count");
	}

	public int getMode(int port){
		return getIntValue("COM1Mode", port * 4);
	}

	public int getCurrentBaudRateIndex(int port){
		return getIntValue("COM1BaudRateIndex", port * 4);
	}

	public int getMinBaudRateIndex(){
		return getIntValue("MinimumBaudRateIndex");
	}

	public int getMaxBaudRateIndex(){
		return getIntValue("MaximumBaudRateIndex");
	}
}
