/*
 * Interprets a SAFTE device record as a speaker, reporting absent, off, malfunctioning or normal
 * from the first matching status bit.
 */
package jalterix.SAFTE;

public class Speaker extends SAFTEDevice {
	
	public Speaker(SAFTEDevice t) {
		super(t.device, t.rawData, t.descriptor, t.safteUnit);
		parseFields();
	}
	
	public String getStatusString() {
		String rc;
		if ((status & 0x80) == 0x80) {
			rc = "Speaker is Not Present";
		} else if ((status & 0x40) == 0x40) {
			rc = "Speaker is OFF";
		} else if ((status & 0x01) == 0x01) {
			rc = "Speaker malfunctioning";
		} else {
			rc = "Speaker functioning normally";
		}
		return rc;
	}
	
}
