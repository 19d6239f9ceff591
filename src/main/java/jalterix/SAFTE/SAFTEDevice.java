/*
 * Holds one device record of a SAFTE unit and acts as the factory for its typed subclasses.
 * getDevice reads the type code from the raw record and builds the matching subclass, which takes
 * the record and parses its own fields; it then drops the raw buffer. Status bytes arrive later
 * through parseStatus. FRU identity data is assembled in chunks, with getFruIdTotalLength sizing
 * the array before parseFruId fills it.
 */
package jalterix.SAFTE;

import jalterix.Device;
import jalterix.data.SafteFruId;

import tool.Tool;

public class SAFTEDevice extends Target {
	public byte dataFormatRevMaj = 0x00;
	public byte dataFormatRevMin = 0x00;
	public SAFTEUnit safteUnit;
	public int typeCode;
	public String typeString;
	public int capabilities;
	public int attributes;
	public int index;
	public String deviceString;
	public byte[] DDCIO;
	public int status;
	
    public int  FruIdTotalLength = 0;
	public byte[] FruId;
	public SafteFruId safteFruId;
	
	/**
	 * Holds the object returned by the most recent getDevice call.
	 */
	SAFTEDevice rc = null;
	
	public SAFTEDevice(Device device, byte[] data, int descriptor, SAFTEUnit safteUnit) {
		super(device, data, descriptor);
		this.safteUnit = safteUnit;
	}
	
	public void parseFields() {
		// get type code
		typeCode = Tool.getInt(rawData, 22, 2);
		
		// get capabilities
		capabilities = Tool.getInt(rawData, 28, 2);
		
		// get attributes
		attributes = Tool.getInt(rawData, 30, 2);
		
		// get index
		index = Tool.getInt(rawData, 32, 2);
		
		// get deviceString
		int offset = Tool.getInt(rawData, 42, 2);
		// Offset 42 points to a block whose length sits HEADLEN bytes in, with the text right
		// after it: a pointer of 100 puts the length at 108 and the text at 110.
		int len = Tool.getInt(rawData, offset+HEADLEN, 2);
		deviceString = new String(rawData, offset+2+HEADLEN, len);
		
		// get DDCIO
		offset = Tool.getInt(rawData, 40, 2);
		len = Tool.getInt(rawData, offset+HEADLEN, 2);
		DDCIO = new byte[len];
		System.arraycopy(rawData, offset+2+HEADLEN, DDCIO, 0, len);
	}
	
	public boolean isFail() {
		if (((status & 0x80) == 0x80) ||
				((status & 0x40) == 0x40) ||
					((status & 0x01) == 0x01)) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getStatusString() {
		String rc = "define in object";
		return rc;
	}
	
	public String getDeviceValueString() {
		String rc = "";
		return rc;
	}

	public SAFTEDevice getDevice() {
		// get type code
		typeCode = Tool.getInt(rawData, 22, 2);
		switch (typeCode) {
			case 0x01: rc = new PowerSupply(this);		rc.typeString = "POWER_SUPPLY";			break; 
			case 0x02: rc = new Fan(this);				rc.typeString = "FAN";					break; 
			case 0x03: rc = new TemperatureSensor(this);rc.typeString = "TEMPERATURE_SENSOR";	break; 
			case 0x04: rc = new UPS(this);				rc.typeString = "UPS";					break; 
			case 0x05: rc = new VoltageSensor(this);	rc.typeString = "VOLTAGE_SENSOR";		break; 
			case 0x06: rc = new CurrentSensor(this);	rc.typeString = "CURRENT_SENSOR";		break; 
			case 0x07: rc = new TempOutOfRangeSignal(this);		rc.typeString = "TEMPERATURE_OUT_OF_RANGE_FLAG";	break; 
			case 0x08: rc = new Door(this);				rc.typeString = "DOOR";					break; 
			case 0x0A: rc = new Speaker(this);			rc.typeString = "SPEAKER";				break; 
			case 0x0B: rc = new Battery(this);			rc.typeString = "BB_BATTERY";			break; 
			case 0x0F: rc = new BackPlane(this);		rc.typeString = "BACK_PLANE";			break; 
			case 0x11: rc = new Slot(this);				rc.typeString = "SLOT";					break; 
			case 0x14:
			case 0x15: rc = new Battery(this); 			rc.typeString = "BB_BATTERY";			break;
			default:
				// Unknown codes keep this object, and if parsing throws, typeString stays null
				// rather than UNKNOWN.
				rc = this;
				try {
					parseFields();
				} catch (StringIndexOutOfBoundsException e) {
					break;
				}
				rc.typeString = "UNKNOWN";
				break;
		}
		// Clearing rawData means the returned object can no longer re-run parseFields or
		// getStatus, so every field must be parsed before this point.
		rc.rawData = null;
		return rc;
	}
	
	public void parseStatus(byte[] data) {
		// The status byte is read unsigned, so it ranges from 0 to 255.
		status = data[28] & 0xff;
	}
	
	public void parseFruId(byte[] data, int offset) {
		int actualLength = Tool.getInt(data, 20, 4);
		// Copies into the array that getFruIdTotalLength allocates, so that call must come first,
		// and each chunk lands at the caller's offset.
		System.arraycopy(data, 28, FruId, offset, actualLength);
	}
	
	public void parseFruId_OEM(byte[] data, int offset) {
		int actualLength = Tool.getInt(data, 20, 2);
		System.arraycopy(data, 28, FruId, offset, actualLength);
	}
	
	public int getFruIdTotalLength(byte[] data) {
		int totalLength = Tool.getInt(data, 16, 4);
	    // Allocating here discards any FRU data gathered so far.
	    FruId = new byte[totalLength];
		return totalLength;
	}
	
	public int getFruIdTotalLength_OEM(byte[] data) {
		int totalLength = Tool.getInt(data, 16, 2);
	    FruId = new byte[totalLength];
		return totalLength;
	}
	
	public byte[] getFruIdByteArray() {
		return FruId;
	}
	
	public String getFruIdString() {
		if (FruId != null) {
			return new String(FruId);
		} else {
			return "";
		}
	}
	
	public String toString() {
		return deviceString;
	}
}
