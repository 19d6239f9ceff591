package jalterix.data;

import jalterix.Device;

/**
 * Network protocols (page 2/4); a controller without it has no such page
 */
public class PAGE24 extends EIObject {

	public PAGE24(byte[] source,Device device) {
		super(source, 0x11, "page24.def",device);
	}
}
