/*
 * Interprets a SAFTE device record as a door and reports the first set status bit among presence,
 * lock, malfunction and open; with none of these set it reports shut.
 */
package jalterix.SAFTE;

public class Door extends SAFTEDevice {
	
	public Door(SAFTEDevice t) {
		super(t.device, t.rawData, t.descriptor, t.safteUnit);
		parseFields();
	}
	
	public String getStatusString() {
		String rc;
		if ((status & 0x80) == 0x80) {
			rc = "Door is Not Present";
		} else if ((status & 0x40) == 0x40) {
			rc = "Door lock Not engaged";
		} else if ((status & 0x01) == 0x01) {
			rc = "Door malfunctioning";
		} else if ((status & 0x02) == 0x02) {
			rc = "Door is open";
		} else {
			rc = "Door is shut";
		}
		return rc;
	}
}
