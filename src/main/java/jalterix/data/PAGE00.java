/*
 * Exposes named fields of a controller information page, read from raw bytes by the superclass or,
 * through the no-argument constructor, set up from the same definition file without a device. Boot
 * record version, board id, CPU, cache, channel counts and mode flags are formatted from those
 * fields.
 */
package jalterix.data;

import jalterix.Device;

import tool.Tool;

public class PAGE00 extends EIObject {

	public PAGE00(byte[] source,Device device) {
		super(source, 0x01, "page00.def",device);
		this.getEISpecVersion();
	}

	public PAGE00() {
		super();
		defFile="page00.def";
		// The definition file and index match the values the byte-array constructor passes to the
		// superclass, and both are set before initKeys runs.
		dataIndex=0x01;
		this.initKeys();
	}

	public String getBRVersion(){
		int major = this.getIntValue("bootrecordmajorversion");
		int minor = this.getIntValue("bootrecordminorversion");
		int eng= this.getIntValue("BootrecordEngineeringVersion");
		// The engineering number becomes a letter with 1 giving 'A', so major 1, minor 2 and
		// engineering 3 read "1.2C".
		return major+"."+minor+(char)(eng+'A'-1);
	}

	public String getBoardID(){
		byte[] val = new byte[2];
    	Tool.setValue(val,this.getIntValue("HWID") - 0x150, 0, 2);
    	return "0x" + Integer.toHexString(Tool.getInt(val, 0, 2));
	}

	public String getCPUType(){
		return this.getStringValue("cputypestring").trim();
	}

	public int getCacheSize(){
		return this.getIntValue("cachesize");
	}

	public int getSerialNum(){
		return this.getIntValue("serialnumber");
	}

	public long getMode(){
		return this.getLongValue("ModeFlags");
	}

	public int getTotalChannelCount(){
		return this.getIntValue("TotalChannelCount");
	}

	public int getHostChannelCount(){
		return this.getIntValue("HostChannelCount");
	}

	public int getDriveChannelCount(){
		return this.getIntValue("DriveChannelCount");
	}
	
	public int getECCFun(){
		// Bit 12 of the mode flags, returned as 0 or 1.
		return ((int)this.getLongValue("ModeFlags") & 0x1000) >> 12;
	}

	public int getMemoryType(){
		return this.getIntValue("MemoryType");
	}

	public String getEISpecVersion(){
		String major = Tool.getHexBytesString(this.getByteValue("EISpecCompSpecMajorVersion"));
		String minor= Tool.getHexBytesString(this.getByteValue("EISpecCompSpecMinorVersion"));
		return major+"."+minor;
	}


}
