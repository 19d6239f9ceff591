/*
 * Reads firmware package version fields from a device information page and formats them as version
 * strings; the external and internal packages each have major, minor, engineering and internal
 * parts. The constructors follow the same pattern as PAGE00, with a different definition file and
 * index.
 */
package jalterix.data;

import jalterix.Device;

public class PAGE19 extends EIObject {

	public PAGE19(byte[] source,Device device) {
		super(source, 0x12, "page19.def",device);
	}

	public PAGE19() {
		super();
		defFile="page19.def";
		dataIndex=0x12;
		this.initKeys();
	}

	
	public String getExFwVersion(){
		int major = this.getIntValue("ExternalFirmwarePackageMajorVersion");
		int minor = this.getIntValue("ExternalFirmwarePackageMinorVersion");
		int eng = this.getIntValue("ExternalFirmwarePackageEngineeringVersion");
		int inter = this.getIntValue("ExternalFirmwarePackageFirmwareInternalVersion");
		String strInter = String.valueOf(inter);
		// The internal part is padded to two digits and engineering 1 maps to 'A', so major 3,
		// minor 2, engineering 2 and internal 5 give "3.2B.05".
		if(inter < 10)
			strInter = "0" + strInter;
		return major+"."+minor+(char)(eng+'A'-1)+"."+strInter;
	}

	public String getExFwWithNoInter(){
		int major = this.getIntValue("ExternalFirmwarePackageMajorVersion");
		int minor = this.getIntValue("ExternalFirmwarePackageMinorVersion");
		int eng = this.getIntValue("ExternalFirmwarePackageEngineeringVersion");
		return major+"."+minor+(char)(eng+'A'-1);
	}
	
	public String getInFwVersion(){
		int major = this.getIntValue("InternalFirmwarePackageMajorVersion");
		int minor = this.getIntValue("InternalFirmwarePackageMinorVersion");
		int eng = this.getIntValue("InternalFirmwarePackageEngineeringVersion");
		int inter = this.getIntValue("InternalFirmwarePackageFirmwareInternalVersion");
		String strInter = String.valueOf(inter);
		if(inter < 10)
			strInter = "0" + strInter;
		return major+"."+minor+(char)(eng+'A'-1)+"."+strInter;
	}

	/**
	 * These three getters read the internal package fields, not the external ones.
	 */
	public int getFwVerMin(){
		return getIntValue("InternalFirmwarePackageMinorVersion");
	}
	
	public int getFwVerMaj(){
		return getIntValue("InternalFirmwarePackageMajorVersion");
	}
	
	public int getFwVerEng(){
		return getIntValue("InternalFirmwarePackageEngineeringVersion");
	}

}
