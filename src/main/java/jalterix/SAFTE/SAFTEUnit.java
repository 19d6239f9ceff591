/*
 * Parses the descriptive record of a SAFTE unit as soon as the unit is built. parseFields reads
 * capabilities and attributes directly. It then follows offset pointers to length-prefixed blocks
 * for the type code and its type-specific addressing, the vendor, the logical unit ID, the
 * revisions and the serial number. toString names the unit by typeCode, and the unit has no status
 * of its own to parse.
 */
package jalterix.SAFTE;

import jalterix.Device;

import tool.Tool;

public class SAFTEUnit extends Target {
	public int typeCode;
	public String vendor;
	public String logicalUnitIDString;
	public String HWRev;
	public String SWRev;
	public String SN;
	public int capabilities;
	public int attributes;
	public int I2CIndex = 0;
	public int SESIndex = 0;
	public int channelNum;
	public int deviceID;
	public int enclosureID = -1;
	public int controllerState;
	
	public SAFTEUnit(Device device, byte[] data, int descriptor) {
		super(device, data, descriptor);
		parseFields();
	}


	
	public void parseFields() {
		// get capabilities
		capabilities = Tool.getInt(rawData, 24, 2);
		
		// get attributes
		attributes = Tool.getInt(rawData, 26, 2);
		
		// typeCode maybe has not been analyzed.
		// we should analyze it
		int offset = Tool.getInt(rawData, 42, 2);
		int len = Tool.getInt(rawData, offset+HEADLEN, 2);
		
		// get typeCode
		typeCode =  Tool.getInt(rawData, offset+2+HEADLEN+2, 2);
		
		if (typeCode == 5) {  // address byte
			Tool.getInt(rawData, offset+2+HEADLEN+6, 2);
		}
		if (typeCode == 1 || typeCode == 4 || typeCode == 3) {
			
			// get channelNum
			channelNum = Tool.getInt(rawData, offset+2+HEADLEN+4, (typeCode == 3 ? 1 : 2));
			
			// get deviceID
			deviceID = Tool.getInt(rawData, offset+2+HEADLEN+6, (typeCode == 3 ? 1 : 2));
			
			// get enclosureID it could be 0xFF (Undefined)
			enclosureID = Tool.getInt(rawData, offset+2+HEADLEN+8, 1) & 0xF;
		} else if (typeCode == 2) {   // Controller Device
			// get controllerState 
			controllerState = Tool.getInt(rawData, offset+2+HEADLEN+4, 1);
		}

		
		// get vendor
		offset = Tool.getInt(rawData, 44, 2);
		len = Tool.getInt(rawData, offset+HEADLEN, 2);		
		vendor =  new String(rawData, offset+2+HEADLEN, len);
		
		// get logicalUnitIDString
		offset = Tool.getInt(rawData, 46, 2);
		len = Tool.getInt(rawData, offset+HEADLEN, 2);
		String tmpLogiUnitIDStr = new String(rawData, offset+2+HEADLEN, len);
		tmpLogiUnitIDStr =  Tool.stripInvalidCharacters(tmpLogiUnitIDStr);
		// split drops trailing empty strings, so trailing spaces don't produce an empty last
		// token, but text made only of spaces yields an empty array and the index below throws.
		String[] tmpStrArray = tmpLogiUnitIDStr.split(" ");
		// use the last space-separated token
		logicalUnitIDString =  tmpStrArray[ tmpStrArray.length -1];
		
		// get HWRev
		offset = Tool.getInt(rawData, 48, 2);
		len = Tool.getInt(rawData, offset+HEADLEN, 2);
		HWRev =  new String(rawData, offset+2+HEADLEN, len);
		
		// get SWRev
		offset = Tool.getInt(rawData, 50, 2);
		len = Tool.getInt(rawData, offset+HEADLEN, 2);
		SWRev = new String(rawData, offset+2+HEADLEN, len);
		

		// get SN
		offset = Tool.getInt(rawData, 52, 2);
		len = Tool.getInt(rawData, offset+HEADLEN, 2);
		
		// SN bytes are rendered as little-endian hex
		SN = Tool.getHexBytesStringInLittle(rawData, offset+2+HEADLEN, len);
	}
	
	public void parseStatus(byte[] data) {}
	
	public String toString() {
		String rc = null;
		switch (typeCode) {
			case 0x01: rc = "SAFTE_MANAGEMENT_DEVICE";						break;
			case 0x02: rc = "CONTROLLER_PERIPHERAL_DEVICE"; 
				// Bit 1 of controllerState marks redundancy, so a state of 0x02 gives
				// CONTROLLER_PERIPHERAL_DEVICE(Redundant).
				if ((controllerState >> 1 & 0x01) == 0x01) {
					rc+="(Redundant)";
				}
				break;
			case 0x03: rc = "CUSTOMABLE_I2C_PERIPHERAL_DEVICE";				break;
			case 0x04: rc = "SES_MANAGEMENT_DEVICE";						break;
			default:   rc = "VENDOR_DEVICE";                                break;
		}
		return rc;
	}
}
