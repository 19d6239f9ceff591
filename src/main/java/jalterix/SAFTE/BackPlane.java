/*
 * Wraps a SAFTE device record as a backplane that reports only presence: status bit 0x80 means
 * absent, otherwise normal.
 */
package jalterix.SAFTE;

public class BackPlane extends SAFTEDevice {
	
	public BackPlane(SAFTEDevice t) {
		super(t.device, t.rawData, t.descriptor, t.safteUnit);
		parseFields();
	}
	
	public String getStatusString() {
		String rc;
		if ((status & 0x80) == 0x80) {
			rc = toString() + " is Not Present";
		} else {
			rc = toString() + " functioning normally";
		}
		return rc;
	}
}
