/*
 * Reads a current sensor. The unit and level come from the DDCIO block at parse time, and each
 * status update scales the raw reading by that unit for getCurrent and the value string.
 */
package jalterix.SAFTE;

import tool.Tool;

public class CurrentSensor extends SAFTEDevice {
	public int   currentUnit;
	public int   level;
	public float curCurLev;	
	
	public CurrentSensor(SAFTEDevice t) {
		super(t.device, t.rawData, t.descriptor, t.safteUnit);		
		parseFields();
	}
	
	public void parseFields() {
		super.parseFields();
		// get the current unit
		currentUnit = Tool.getInt(DDCIO, 4, 4);
		
		// get the current sensor level
		level = Tool.getInt(DDCIO, 8, 4);	
	}	
	
	public void parseStatus(byte[] data) {
		super.parseStatus(data);
		// The raw reading at offset 32 is multiplied by currentUnit, so raw 5 with unit 10 gives
		// 50.
		curCurLev = Tool.getInt(data, 32, 4);
		curCurLev = curCurLev * (float) currentUnit;
	}	
	

	public float getCurrent() {
		// -1 is compared after scaling, so it matches only when the product is exactly -1.
		return (curCurLev == -1 ? 0 : curCurLev);
	}
	
	public String getStatusString() {
		String rc = "";
		if ((status & 0x80) == 0x80) {
			rc = "Current sensor is NOT present";
		} else if ((status & 0x40) == 0x40) {
			rc = "Current Sensor is NOT Activated";
		} else if ((status & 0x01) == 0x01) {
			rc = "Current Sensor malfunctioning";
		} else {
			// Bits 1–3 select the message, and codes other than 0, 3 and 5 return the empty
			// string.
			int sts = (status >> 1) & 0x07;
			switch (sts) {
			case 0:
				rc = "Current within acceptable range";
				break;
			case 3:
				rc = "Over Current Warning";
				break;
			case 5:
				rc = "Over Current Limit Exceeded";
				break;
			}
		}
		return rc;
	}

	public String getDeviceValueString() {
		String rc = (curCurLev == -1 ? "" : Float.toString(curCurLev));
		return rc;
	}
}
