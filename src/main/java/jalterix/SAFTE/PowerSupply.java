/*
 * Interprets a SAFTE device record as a power supply, reporting absent, off, malfunctioning or
 * normal from the first matching status bit, prefixed with its device string.
 */
package jalterix.SAFTE;

public class PowerSupply extends SAFTEDevice {
	
	public PowerSupply(SAFTEDevice t) {
		super(t.device, t.rawData, t.descriptor, t.safteUnit);
		parseFields();
	}	
	
	public String getStatusString() {
		String rc;
		if ((status & 0x80) == 0x80) {
			rc = toString() + " is Not Present";
		} else if ((status & 0x40) == 0x40) {
			rc = toString() + " is OFF";
		} else if ((status & 0x01) == 0x01) {
			rc = toString() + " malfunctioning";
		} else {
			rc = toString() + " functioning normally";
		}
		return rc;
	}
}
