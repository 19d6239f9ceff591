/*
 * Interprets a SAFTE device record as a drive slot. parseFields adds channel and device IDs from
 * DDCIO, and parseStatus adds the inserted-device status word at offset 32. The status methods
 * describe the slot and that device separately.
 */
package jalterix.SAFTE;

import tool.Tool;

public class Slot extends SAFTEDevice {
	public int   channelNum;
	public int   deviceID;
	public int   curDeviceStatus;
	
	public Slot(SAFTEDevice t) {
		super(t.device, t.rawData, t.descriptor, t.safteUnit);
		parseFields();
	}
	
	// get channelNum, deviceID from DDCIO
	public void parseFields() {
		super.parseFields();
		channelNum = Tool.getInt(DDCIO, 4, 2);
		deviceID = Tool.getInt(DDCIO, 6, 2);
	}
	
	public void parseStatus(byte[] data) {
		super.parseStatus(data);
		curDeviceStatus = Tool.getInt(data, 32, 4);
	}
	
	public boolean isFail() {
		boolean rc = false;
		// Bit 0x40, ready for insertion or removal, is not a failure here, but the top bit of the
		// device status word is.
		if (((status & 0x80) == 0x80) || ((status & 0x04) == 0x04) ||
				((status & 0x02) == 0x02) || ((status & 0x01) == 0x01)) {
			rc = true;
		}
		if ((curDeviceStatus & 0x80000000) == 0x80000000) {
			rc = true;
		}
		return rc;
	}

	public String getInsertedDeviceStatusString() {
		String rc = "Status unKnown";
		// The low three bits give the array role, and values 5 to 7 leave the unknown text.
		int s1 = curDeviceStatus & 0x07;
		int s2 = (curDeviceStatus & 0x38) >> 0x03;
		
		switch (s1) {
			case 0: rc = "Device is not a member of any array"; break;
			case 1: rc = "Device is a normal member of an array"; break;
			case 2: rc = "Device is being initialized/rebuilt/expanded";  break;
			case 3: rc = "Device is a local spare of an array";  break;
			case 4: rc = "Device is a global spare";  break;
		}
		// For example, 0x40000001 gives a normal member with a predicted fault.
		if ((curDeviceStatus & 0x40000000) == 0x40000000) {
			rc = rc + "(Predicted fault on device)";
		}
		if ((curDeviceStatus & 0x80000000) == 0x80000000) {
			rc = rc + "(Device is BAS)";
		}
		return rc;
	}

	public String getStatusString() {
		String rc = "Status unKnown";
		// The first matching bit wins, so an empty slot hides all other bits.
		if ((status & 0x80) == 0x80) { 
			rc = "Slot is empty";
		} else if ((status & 0x40) == 0x40) {
			rc = "Slot is ready for insertion/removal";
		} else if ((status & 0x04) == 0x04) {
			rc = "Slot is NOT activated";
		} else if ((status & 0x01) == 0x01) {
			rc = "Slot sense circuitry  malfunctioning";		
		} else if ((status & 0x02) == 0x02) {
			rc = "Device in slot has been marked BAD and is awaiting replacement";
		} else {
			rc = "Device in slot has not been marked \"needing replacement\" or a replacement drive has been inserted";
		}
		return rc;
	}
	
	public String getDeviceValueString() {
		String rc = "";
		return rc;
	}
}
