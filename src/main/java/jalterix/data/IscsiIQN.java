package jalterix.data;

import jalterix.Device;

import tool.Tool;

/**
 * An iSCSI initiator (host) the controller knows
 */
public class IscsiIQN extends EIObject {

	public IscsiIQN(byte[] source,Device device) {
		super(source, ISCSI_IQN, "iscsiIQN.def",device);
	}

	public int getId(){
		return getIntValue("InitiatorID");
	}

	public String getHostIQN(){
		return getStringValue("HostIQN").trim();
	}

	public String getAliasName(){
		return getStringValue("AliasName").trim();
	}

	public String getIp(){
		return Tool.getIPString(source, getKeyValue("IPAddress", 0));
	}

	public String getNetMask(){
		return Tool.getIPString(source, getKeyValue("NetMask", 0));
	}

	public String getUserName(){
		return getStringValue("UserName").trim();
	}

	public String getUserPassword(){
		return getStringValue("UserPassword").trim();
	}

	public String getTargetName(){
		return getStringValue("TargetName").trim();
	}

	public String getTargetPassword(){
		return getStringValue("TargetPassword").trim();
	}
}
