/*
 * Interprets a SAFTE device record as a fan. parseFields takes the speed unit and three layout
 * values from the DDCIO block, parseStatus turns the raw reading into rpm, and getStatusString
 * builds text from both. When rpmUnit is 0 the reading is treated as a speed step, whose wording
 * depends on the owning unit's typeCode and, for typeCode 3, on the step count read through
 * getFanLevel. isFail adds a PSU-named rule to the base fault bits.
 */
package jalterix.SAFTE;

import tool.Tool;

public class Fan extends SAFTEDevice {
	public int   rpmUnit = 0;
	public float rpm = 0;
	int WDO = 0;
	int LDO = 0;
	int FSVVLO = 0;
	
	public Fan(SAFTEDevice t) {
		super(t.device, t.rawData, t.descriptor, t.safteUnit);
		parseFields();
		dataFormatRevMaj = 0x00;
		dataFormatRevMin = 0x01;
	}

	public void parseFields() {
		super.parseFields();
		// get the rpm Unit
		rpmUnit = Tool.getInt(DDCIO, 4, 4);
		WDO = Tool.getInt(DDCIO, 8, 2);
		LDO = Tool.getInt(DDCIO, 10, 2);
		FSVVLO = Tool.getInt(DDCIO, 12, 2);
	}
	
	int getFanLevel() {
		// Reads one byte of DDCIO at the offset held in FSVVLO, so parseFields must have run
		// first.
		return Tool.getInt(DDCIO, FSVVLO, 1);
	}

	public void parseStatus(byte[] data) {
		super.parseStatus(data);
		rpm = Tool.getInt(data, 32, 4);
		// A zero unit leaves the raw value unscaled, and raw 30 with unit 100 gives 3000.
		if (rpmUnit != 0) {
			rpm = rpm * (float) rpmUnit;
		}
	}
	
	public float getRPM() {
		// Any reading at or below -1 is reported as 0.
		return (rpm <= -1 ? 0 : rpm);
	}
	
	public String getStatusString() {
		String rc = "";
		if ((status & 0x80) == 0x80) {
			rc = toString() + " is Not Present";
		} else if ((status & 0x40) == 0x40) {
			rc = toString() + " is OFF";
		} else if ((status & 0x01) == 0x01) {
			rc = toString() + " malfunctioning";
		} else {
			// For typeCode 3 units with no rpm unit, getFanLevel picks how steps map onto names in
			// speedStr: with level 3, rpm 2 maps to index 3, intermediate. Unmatched levels or
			// steps keep index 0, lowest.
			if ((safteUnit.typeCode == 3) && (rpmUnit == 0) && (DDCIO != null && DDCIO.length > 0)) {
				int rpm_value = (int) rpm;
				int strIdx = 0;
				switch (getFanLevel()) {
					case 0:
					case 1:
						switch (rpm_value) {
							case 0:
								strIdx = 7; // low
								break;
							case 1:
								strIdx = 8; // high
								break;
						}
						break;
					case 2:
						switch (rpm_value) {
							case 0:
								strIdx = 0; // lowest
								break;
							case 1:
								strIdx = 3; // intermediate
								break;
							case 2:
								strIdx = 6; // highest
								break;
						}
						break;
					case 3:
						switch (rpm_value) {
							case 0:
								strIdx = 0; // lowest
								break;
							case 1:
								strIdx = 1; // second lowest
								break;
							case 2:
								strIdx = 3; // intermediate
								break;
							case 3:
								strIdx = 6; // highest
								break;
						}
						break;
					case 4:
						switch (rpm_value) {
							case 0:
								strIdx = 0; // lowest
								break;
							case 1:
								strIdx = 1; // second lowest
								break;
							case 2:
								strIdx = 3; // intermediate
								break;
							case 3:
								strIdx = 5; // the second highest
								break;
							case 4:
								strIdx = 6; // highest
								break;
						}
						break;
					case 5:
						switch (rpm_value) {
							case 0:
								strIdx = 0; // lowest
								break;
							case 1:
								strIdx = 1; // second lowest
								break;
							case 2:
								strIdx = 2; // the third lowest
								break;
							case 3:
								strIdx = 3; // intermediate
								break;
							case 4:
								strIdx = 5; // the second highest
								break;
							case 5:
								strIdx = 6; // highest
								break;
						}
						break;
					case 6:
						switch (rpm_value) {
							case 0:
								strIdx = 0; // lowest
								break;
							case 1:
								strIdx = 1; // second lowest
								break;
							case 2:
								strIdx = 2; // the third lowest
								break;
							case 3:
								strIdx = 3; // intermediate
								break;
							case 4:
								strIdx = 4; // the third highest
								break;
							case 5:
								strIdx = 5; // the second highest
								break;
							case 6:
								strIdx = 6; // highest
								break;
						}
						break;
				}
				final String[] speedStr = {
					"lowest",
					"second lowest",
					"the third lowest",
					"intermediate",
					"the third highest",
					"the second highest",
					"highest",
					"low",
					"high"
				};
				rc = toString() + " is in " + speedStr[strIdx] + " speed";
			} else if ((safteUnit.typeCode == 4) && (rpmUnit == 0) && (DDCIO != null && DDCIO.length > 0)) {
				switch ((int) rpm) {
					case 0:
						rc = toString() + " functioning normally";
						break;
					case 1:
						rc = toString() + " is in lowest speed";
						break;
					case 2:
						rc = toString() + " is in second lowest speed";
						break;
					case 3:
						rc = toString() + " is in speed 3";
						break;
					case 4:
						rc = toString() + " is in speed 4";
						break;
					case 5:
						rc = toString() + " is in speed 5";
						break;
					case 6:
						rc = toString() + " is in intermediate speed";
						break;
					case 7:
						rc = toString() + " is in highest speed";
						break; 
				}
			} else if (toString().startsWith("PSU") && getDeviceValueString().equals("") && rpm <= 0.0 && rpmUnit > 0) {
				rc = toString() + " malfunctioning";
			} else {
				rc = toString() + " functioning normally";
			}
		}
		return rc;
	}
		
	public String getDeviceValueString() {
		return "";
	}
	
	public boolean isFail() {
		boolean rc = super.isFail();
		if (rc) {
			return true;
		} else {
			// Mirrors the malfunction rule in getStatusString, so a PSU-named fan at zero rpm
			// counts as failed even when no fault bit is set.
			if (!rc && toString().startsWith("PSU") && rpm <= 0.0 && rpmUnit > 0) {
				return true;
			} else {
				return false;
			}
		}
	}
}
