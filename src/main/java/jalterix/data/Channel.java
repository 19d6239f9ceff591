package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;
import java.util.Iterator;

import tool.Tool;

/**
 * A host or drive channel of the controller
 */
public class Channel extends EIObject {
	// channel mode & 0x201
	public static final int DRIVE = 0;
	public static final int HOST = 1;
	public static final int DrvRCC = 0x200;
	// channel type & 0x3f
	public static final int SCSI = 0;
	public static final int FIBER = 2;
	public static final int PATA = 3;
	public static final int SATA = 4;
	public static final int SAS = 5;
	public static final int Network = 0x11;

	static final String[] CHIP_LABELS = {"Chip Type", "Chip Revision", "Chip Firmware Version"};
	static final String[] CHIP_KEYS = {"ChipType", "ChipRevision", "ChipFirmwareVersion"};

	public boolean canChangeChlMode;
	public boolean queryChangeModeSuccess;

	public Channel(byte[] source,Device device) {
		super(source, CHANNEL, "channel.def",device);
	}

	public int getPhysicalChannelNumber(){
		return getIntValue("PhysicalChannelNumber");
	}

	public int getLogicalChannelNumber(){
		return getIntValue("LogicalChannelNumber");
	}

	/**
	 * @return type in bits 0-5, bit6 = fixed redundant communication channel
	 */
	public int getChannelType(){
		return getIntValue("ChannelType");
	}

	/**
	 * @return bit0 host, bit1 termination, bit2 parity check, bit9 RCC
	 */
	public int getChannelMode(){
		return getIntValue("ChannelModeFlags");
	}

	public String getChannelModeString(){
		switch(getChannelMode() & 0x201){
			case HOST: return "Host";
			case DrvRCC: return "Drive+RCC";
			case DrvRCC | HOST: return "RCC";
		}
		return "Drive";
	}

	public boolean isHost(){
		return (getChannelMode() & 0x201) == HOST;
	}

	public boolean isNetHost(){
		return (getChannelType() & 0x3f) == Network && isHost();
	}

	public int getCurrentXferClock(){
		return getIntValue("CurrentTransferClock");
	}

	public int getCurrentXferWidth(){
		return getIntValue("CurrentTransferWidth");
	}

	public int getDefaultXferClock(){
		return getIntValue("DefaultTransferClock");
	}

	public int getDefaultXferWidth(){
		return getIntValue("DefaultTransferWidth");
	}

	public int getMinXferClock(){
		return getIntValue("MinimumTransferClock");
	}

	public int getCurrentNetXferSpeed(){
		return getIntValue("CurrentNetworkLinkSpeed");
	}

	public int getFiberHostIDBase(){
		return getIntValue("FibreHostIDBase");
	}

	public int getFibreConnectionMode(){
		return getIntValue("FibreConnectionMode");
	}

	public int getIscsiGroupIdx(){
		return (getIntValue("ChannelGroupFlags") & 0xE0) >> 5;
	}

	public boolean getTerminatorEnable(){
		return (getChannelMode() & 0x02) != 0;
	}

	/**
	 * @return the IDs the primary (or secondary) controller takes on this host channel
	 */
	public int[] getHostIdList(boolean primary){
		byte[] map = getByteValue(primary ? "PrimaryHostIDBitmap" : "SecondaryHostIDBitmap");
		ArrayList ids = new ArrayList();
		for (int i = 0; i < map.length * 8; i++)
			if ((map[i / 8] & (1 << (i % 8))) != 0)
				ids.add(new Integer(i));
		int[] rc = new int[ids.size()];
		for (int i = 0; i < rc.length; i++)
			rc[i] = ((Integer)ids.get(i)).intValue();
		return rc;
	}

	/**
	 * @return the ID of the primary (or secondary) controller on this drive channel, 0x7f auto, 0xff none
	 */
	public int getDriveId(boolean primary){
		return getIntValue(primary ? "PrimaryDriveID" : "SecondaryDriveID");
	}

	public int getAltChlStatus(){
		return getIntValue("AlternateChannelStatus");
	}

	public boolean getAltChannelActive(){
		return getAltChlStatus() == 1;
	}

	public boolean getAltChannelInactive(){
		return getAltChlStatus() == 2;
	}

	public int getAltLogicalChannelNumber(){
		return getIntValue("AlternateLogicalChannelNumber");
	}

	/**
	 * @return the physical number of the redundant path channel, null if there is none
	 */
	public Object getRedundantPhyChl(){
		if (!getAltChannelActive() && !getAltChannelInactive())
			return null;
		for (Iterator i = device.dataManager.getEIObjects(DataManager.CHANNELS).iterator(); i.hasNext();) {
			Channel chl = (Channel)i.next();
			if (chl != this && chl.isHost() == isHost() && chl.getLogicalChannelNumber() == getAltLogicalChannelNumber())
				return new Integer(chl.getPhysicalChannelNumber());
		}
		return null;
	}

	/**
	 * @param type 0 the names, 1 the values
	 */
	public String[] getChipInformation(int type){
		String[] rc = new String[CHIP_KEYS.length];
		for (int i = 0; i < rc.length; i++)
			rc[i] = type == 0 ? CHIP_LABELS[i] : getStringValue(CHIP_KEYS[i]).trim();
		return rc;
	}

	public boolean canChangeId(){
		int fixRcc = getChannelType() & 0x40;
		int chlType = getChannelType() & 0x3f;
		int chlMode = getChannelMode() & 0x201;
		if (fixRcc > 0 && (chlMode & HOST) == 0)
			return true;
		if (fixRcc == 0 && (chlType == FIBER || chlType == SCSI || (chlType == Network && chlMode == HOST)) && chlMode != (DrvRCC | HOST))
			return true;
		return chlType == SAS && chlMode == HOST;
	}

	public boolean canChlChangeSyncClk(){
		return (getIntValue("ChannelCapabilityFlags") & 0x02) != 0;
	}

	public boolean enableIssueLip(){
		return (getIntValue("ChannelCapabilityFlags") & 0x04) != 0;
	}

	/**
	 * Asks whether the channel mode may be changed
	 */
	public boolean initChangeChlModeFunc(){
		canChangeChlMode = (getIntValue("ChannelCapabilityFlags") & 0x01) != 0;
		queryChangeModeSuccess = true;
		return canChangeChlMode;
	}

	/**
	 * @param mechList gets the IP assignment mechanisms set: 1 DHCP, 2 BOOTP, 3 RARP (none: static)
	 * @return address, net mask and gateway of a LAN channel
	 */
	public byte[] getIPEntry(ArrayList mechList){
		int mech = getIntValue("IPAssignmentMechanisms");
		for (int i = 1; i <= 3; i++)
			if ((mech & (1 << i)) != 0)
				mechList.add(new Integer(i));
		return getByteValue("IPEntry");
	}

	public String getIPString(byte[] entry){
		return Tool.getIPString(entry, 0);
	}

	public String getIPMaskString(byte[] entry){
		return Tool.getIPString(entry, 4);
	}

	public String getIPGateString(byte[] entry){
		return Tool.getIPString(entry, 8);
	}

	public String getMacHexString(){
		byte[] mac = getByteValue("MACAddress");
		StringBuffer rc = new StringBuffer();
		for (int i = 0; i < mac.length; i++) {
			if (i > 0)
				rc.append(':');
			rc.append(Tool.getHexBytesString(mac, i, 1));
		}
		return rc.toString();
	}

	/**
	 * Changes a field of the channel, named by its set index in channel.def
	 */
	public void setChannelParameter(int setIndex,int mask,int value) throws AgentException, EIException{
		device.setChannelParameter(this, setIndex, mask, value);
	}

	public void setChannelIscsiGroup(int setIndex,int mask,int value) throws AgentException, EIException{
		device.setChannelParameter(this, setIndex, mask, value);
	}

	public void setScsiId(int[] pids,int[] sids) throws AgentException, EIException{
		device.setChannelScsiId(this, pids, sids);
	}
}
