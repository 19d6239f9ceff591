package jalterix.data;

import jalterix.Device;

/**
 * Event triggered operations (page 5/1)
 */
public class PAGE51 extends EIObject {

	public PAGE51(byte[] source,Device device) {
		super(source, 0x06, "page51.def",device);
	}
}
