/*
 * Interprets a SAFTE device record as a battery, turning its status byte into enable, presence and
 * text reports, and records charging state while building the text.
 */
package jalterix.SAFTE;

public class Battery extends SAFTEDevice {
	
	public boolean isCharging;
	
	public Battery(SAFTEDevice t) {
		super(t.device, t.rawData, t.descriptor, t.safteUnit);
		parseFields();
	}

	public boolean isEnable() {
		boolean rc = true;
		if ((status & 0x40) == 0x40) {
			rc = false;
		}
		return rc;
	}
	
	public boolean isNotPresent() {
		boolean rc = false;
		if ((status & 0x80) == 0x80) {
			rc = true;
		}
		return rc;
	}
	
	/**
	 * Bit 0x40 is tested before 0x80. With no fault bit, bit 0x02 gives the charging state and
	 * bits 2–3 the charge level: status 0x06 gives charging ON with level 1, not fully charged.
	 */
	public String getStatusString() {
		String rc;
		if ((status & 0x40) == 0x40) {
			rc = toString() + " is disabled";
		} else if ((status & 0x80) == 0x80) {
			rc = toString() + " is NOT Present";
		} else if ((status & 0x01) == 0x01) {
			rc = toString() + " malfunctioning";
		} else {
			// isCharging changes only here, so it reflects the last call that found no fault bit.
			if ((status & 0x02) == 0x02) {
				rc = toString() + " charging ON";
				isCharging = true;
			} else {
				rc = toString() + " charging OFF";
				isCharging = false;
			}
			int s = (status >> 2) & 0x03;
			switch (s) {
				case 0:
					rc = rc + " (battery fully charged)";
					break;
				case 1:
					rc = rc + " (battery not fully charged)";
					break;
				case 2:
					rc = rc + " (battery charge critically low)";
					break;
				case 3:
					rc = rc + " (battery completely drained)";
					break;
			}
		}
		return rc;
	}
}
