package jalterix.data;

import jalterix.Device;

public class PAGE18 extends EIObject {

	public PAGE18(byte[] source,Device device) {
		super(source, 0x02, "page18.def",device);
	}

	public String getModelName(){
		return getStringValue("ModelName").trim();
	}

	public String getControllerName(){
		return getStringValue("ControllerName").trim();
	}

	public String getAppendFileId(){
		return getStringValue("AppendFileId").trim();
	}

	public String getVendorName(){
		return getStringValue("VendorName").trim();
	}

	public String getLogoName(){
		return getStringValue("LogoName").trim();
	}
}
