/*
 * Wraps one controller channel, either backed by a jalterix Channel read from the device or built
 * from explicit values in dummy mode. In real mode mapping() copies and decodes the Channel's
 * fields into local ints, rebuilds the primary and secondary id maps, and registers the channel in
 * its DummyDevice's list models; update() refreshes the Channel and repeats that. Getters turn
 * stored codes into display strings, and getPeriodFromClockString() turns a chosen label back into
 * a code. Most setters write to the Channel in real mode but only to local fields in dummy mode,
 * so real changes show up locally only after update().
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;

import veltevan.channel.ChannelComparator;

import tool.Tool;

public class DummyChannel
{
	/**
	 * After mapping() only bit 0 and bit 9 survive, so it holds one of the four MODE_ constants;
	 * the dummy constructors and setChannelMode() store the value they are given as is.
	 */
	int modeOfHostOrDrive;
	
	/**
	 * True for the two constructors that take explicit id lists; the setters then change only
	 * local fields and the name listings built from realChannel return nothing.
	 */
	boolean dummyMode = false;
	int channelType;
	/**
	 * Set to 1 by mapping() when bit 0x40 of the raw channel type is set, else 0; a nonzero value
	 * makes getChannelModeString() use the RCC labels.
	 */
	int fixRcc = 0;
	int physicalNum;
	public int logicalNum;
	/**
	 * After mapping() this is 0 or 1, decoded from bit 1 of the raw mode; setTermination() encodes
	 * it back into that bit.
	 */
	int termination;
	int parity;
	int syncTransferClock;
	int transferWidth;
	int defSyncTransferClock;  // default sync xfer clock
	int defTransferWidth;      // default transfer width
	int fibreIdBase = 0;
	int iscsiGroupIdx = 0;
	int fibreConnectionMode = -1;
	
	/**
	 * Owner whose channel list models are read by mapping() and replaced by initModels().
	 */
	DummyDevice device;
	
	/**
	 * Primary ids keyed by their Integer id value, each a DummySCSIID; setPID() keeps it in step
	 * with an id list.
	 */
	public HashMap pscsiid = new HashMap();
	/**
	 * Secondary ids in the same form, kept in step by setSID().
	 */
	public HashMap sscsiid = new HashMap();

	/**
	 * Rows from getHostIdentifier(logicalNum, 0); getHostWwpn() reads column 2. Stays null unless
	 * the device's showPortNameList() was true during mapping().
	 */
	private String[][] hostIdentifier;
	/**
	 * One row per id, column 1 a node name and column 2 a port name; setPID() reads row i for the
	 * i-th new primary id and setSID() continues after the primary count.
	 */
	private String[][] ctlrIdentifier;
	private boolean enableTerminator;
	

	/**
	 * Null when either dummy constructor is used; every method that reads it directly then needs
	 * real mode.
	 */
	public Channel realChannel;
	
	public static final int TYPE_SCSI = 0;
	public static final int TYPE_FIBRE = 2;
	
	public static final int TYPE_PATA = 3;
	public static final int TYPE_SATA = 4;
	public static final int TYPE_SAS = 5;
	public static final int TYPE_LAN_PORT = 0x11;
	public static final int TYPE_iSCSI = 0x20;

	public static final int MODE_DRIVE = 0x00;
	public static final int MODE_HOST = 0x01;
	/**
	 * Bit 0 as in MODE_HOST plus bit 9; MODE_DriveRCC is bit 9 alone. mapping() keeps exactly
	 * these two bits, so its result is always one of the four mode values.
	 */
	public static final int MODE_RCC  = (1 | (1<<9));
	public static final int MODE_DriveRCC = (0 | (1<<9));
	
	public static final int WIDTH_NARROW = 0;
	public static final int WIDTH_WIDE   = 1;
	public static final int WIDTH_PATA = 2;
	public static final int WIDTH_SATA = 3;

	public static final int TERMINATION_NONE    = -1;
	public static final int TERMINATION_DISABLE = 0;
	public static final int TERMINATION_ENABLE  = 1;

	public static final int PARITY_CHECK_DISABLE = 0;
	public static final int PARITY_CHECK_ENABLE  = 1;
	
	public static final int DRIVE_AUTO_ID = 0x7f;
	public static final int DRIVE_DISABLE_ID = 0xff;

	/**
	 * Bytes from the device in which bit n stands for physical channel n, tested by
	 * isSupportRCC(); null means no channel reports support.
	 */
	byte[] supportRcc = null;
	
	/**
	 * Filled by setCtlrNodeNames() and setCtlrPortNames(), which append without clearing.
	 */
	public DefaultListModel nNameListMod = new DefaultListModel();  // Node Name List
	public DefaultListModel pNameListMod = new DefaultListModel();  // Port Name List

	/**
	 * Fields are set before setPID()/setSID() because those read device, logicalNum and the mode.
	 * ctlrIdentifier stays null here, so the new ids get no names; initModels() then puts this
	 * channel into the device's sorted list models.
	 */
	public DummyChannel(int physicalNum, int logicalNum, int modeOfHostOrDrive, 
			int[] pid, int[] sid, int channelType, int termination, 
			int syncTransferClock, int transferWidth, DummyDevice device)
	{
		this.physicalNum        = physicalNum;
		this.logicalNum         = logicalNum;
		this.modeOfHostOrDrive  = modeOfHostOrDrive;
		this.channelType        = channelType;
		this.termination        = termination;
		this.transferWidth      = transferWidth;
		this.syncTransferClock  = syncTransferClock;
		this.device = device;
		dummyMode = true;
		
		setPID(pid);
		setSID(sid);
		initModels();
	}

	/**
	 * Builds one identifier row with the given node and port names (column 0 unset), so only the
	 * first primary id can get them, and only when the mode equals MODE_HOST. Unlike the other
	 * constructors it appends itself straight to the device lists instead of calling initModels(),
	 * so the lists are not re-sorted and an entry with the same physical number is not replaced.
	 */
	public DummyChannel(int physicalNum, int logicalNum, int modeOfHostOrDrive, 
								int[] pid, int[] sid, int channelType, int termination, 
								int syncTransferClock, int transferWidth, String nodeName, String portName,
								DummyDevice device)
	{
		this.physicalNum        = physicalNum;
		this.logicalNum         = logicalNum;
		this.modeOfHostOrDrive  = modeOfHostOrDrive;
		
		this.channelType        = channelType;
		this.termination        = termination;
		this.transferWidth      = transferWidth;
		this.syncTransferClock  = syncTransferClock;
		
		ctlrIdentifier = new String[1][3];
		ctlrIdentifier[0][1] = nodeName;
		ctlrIdentifier[0][2] = portName;
		
		this.device = device;
		dummyMode = true;
		
		setPID(pid);
		setSID(sid);

		device.lstmodChannelList.addElement(this);
		// Fibre host channels also go into the fibre list, the same rule initModels() applies.
		if(this.channelType == DummyChannel.TYPE_FIBRE && this.modeOfHostOrDrive == DummyChannel.MODE_HOST)
		{
			this.device.lstmodfibreChannelList.addElement(this);
		}
		
	}
	
	/**
	 * Real-mode constructor: device must be set before mapping(), which reads its support bytes,
	 * identifiers and lists.
	 */
	public DummyChannel(Channel realChannel, DummyDevice device)
	{
		this.realChannel = realChannel;
		this.device = device;
		dummyMode = false;
		
		mapping();
		initModels();
	}

	/**
	 * Called by the real-mode constructor and by update(); realChannel and device must both be
	 * set.
	 */
	public void mapping()
	{
		physicalNum = realChannel.getPhysicalChannelNumber();
		logicalNum  = realChannel.getLogicalChannelNumber();
		
		int mode = realChannel.getChannelMode();
		// Keeps bits 0 and 9. Example: raw mode 0x207 gives modeOfHostOrDrive 0x201 (MODE_RCC),
		// termination 1 and parity 1.
		modeOfHostOrDrive = (mode & (0x01 | (0x01 << 9)));
		// The low six bits are the type and bit 0x40 becomes fixRcc; raw 0x42 gives channelType 2
		// (TYPE_FIBRE) and fixRcc 1.
		channelType       = realChannel.getChannelType() & 0x3f;
		fixRcc = (realChannel.getChannelType() & 0x40) > 0 ? 1 : 0;
		termination       = (mode & 0x02) >> 1;
		parity            = (mode & 0x04) >> 2;
		transferWidth     = realChannel.getCurrentXferWidth();
		defTransferWidth  = realChannel.getDefaultXferWidth();
		syncTransferClock = realChannel.getCurrentXferClock();
		defSyncTransferClock = realChannel.getDefaultXferClock();
		
		// A LAN port in host mode is shown as iSCSI, and its clock field then holds the network
		// speed code that getSyncTransferClockString() renders as link status text.
		if(channelType == TYPE_LAN_PORT && modeOfHostOrDrive == MODE_HOST)
		{
			channelType = TYPE_iSCSI;
			syncTransferClock = realChannel.getCurrentNetXferSpeed();
		}
		
		fibreIdBase = realChannel.getFiberHostIDBase();
		iscsiGroupIdx = realChannel.getIscsiGroupIdx();
		fibreConnectionMode = realChannel.getFibreConnectionMode();
		
		supportRcc = device.getSupportRCC();
		
		// Identifiers must be loaded before setPID()/setSID() below copy names from them. Errors
		// are ignored, leaving the previous arrays (null on the first call); if the first call
		// throws, the second one is skipped.
		try
		{
			if(device.showPortNameList())
				hostIdentifier = device.realDevice.getHostIdentifier(logicalNum, 0);
			ctlrIdentifier = device.realDevice.getHostIdentifier(logicalNum, 1);
		}
		catch(EIException eiEx){}
		catch(AgentException aEx)  {}

		// Host and RCC modes (bit 0 set) take both host id lists; drive modes wrap the single
		// primary and secondary drive id in one-element arrays.
		if((modeOfHostOrDrive & 0x01) == 1)
		{
			setPID(realChannel.getHostIdList(true));
			setSID(realChannel.getHostIdList(false));			
		}else
		{
			int[] priDrvId = {realChannel.getDriveId(true)};
			int[] secDrvId = {realChannel.getDriveId(false)};
			setPID(priDrvId);
			setSID(secDrvId);
		}
		
		enableTerminator = realChannel.getTerminatorEnable();
		
		// Adds this channel only if no listed channel has the same physical number; an existing
		// entry stays here and is replaced later by initModels().
		boolean find = false;
		Enumeration chls = device.lstmodChannelList.elements();
		while(chls.hasMoreElements())
		{
			DummyChannel lsChl  = (DummyChannel)chls.nextElement();
			if(lsChl.physicalNum == this.physicalNum)
			{
				find = true;
				break;
			}
		}
		if(!find)
		{
			device.lstmodChannelList.addElement(this);
		}
		
		// The fibre list takes only fibre channels whose mode is exactly MODE_HOST, again skipping
		// a physical number already present.
		if(channelType == TYPE_FIBRE)
		{
			find = false;
			chls = device.lstmodfibreChannelList.elements();
			while(chls.hasMoreElements())
			{
				DummyChannel lsChl  = (DummyChannel)chls.nextElement();
				if(lsChl.physicalNum == this.physicalNum)
				{
					find = true;
					break;
				}
			}
			if(!find && modeOfHostOrDrive == MODE_HOST)
			{
				device.lstmodfibreChannelList.addElement(this);
			}
		}
	}
	
	/**
	 * Labels for the transfer clock combo box. The branch follows parent.dummyMode, not this
	 * channel's flag; the dummy branch reads the device's value arrays and the real branch needs
	 * realChannel. Types not listed give an empty list.
	 */
	public Vector getTransferClockList(MainFrame parent)
	{
		Vector list = new Vector();
		if(parent.dummyMode)
		{
			switch(channelType)
			{
				case TYPE_SCSI:
				case TYPE_iSCSI:
					for(int i=0;i<device.SyncTxClockValueListScsi.length;i++)
						list.add(device.SyncTxClockValueListScsi[i] + " MHz");
					break;
				case TYPE_FIBRE:
				case TYPE_SATA:
				case TYPE_SAS:
					for(int i=0;i<device.SyncTxClockValueListFibre.length;i++)
						list.add(getSyncTransferClockString(device.SyncTxClockValueListFibre[i], false));
					break;
				case TYPE_PATA:
					for(int i=0;i<device.SyncTxClockValueListATA.length;i++)
						list.add(device.SyncTxClockValueListATA[i] + " MB");
					break;
				default:
					break;
			}
		}else
		{
			// The channel's minimum period caps the speed: a smaller value lets faster labels in.
			// SCSI with 10 lists every label up to "40 MHz" but not "80 MHz"; fibre with 16 gives
			// Auto, 1 GHz and 2 GHz, and fibre values other than 32, 16 or 8 give an empty list.
			int maxClk = realChannel.getMinXferClock();
			// Accepts the type code with or without bit 0x40, though mapping() strips that bit.
			if(channelType == TYPE_SCSI || channelType == (TYPE_SCSI | 0x40) || channelType == TYPE_iSCSI)
			{
				list.addElement(parent.getProperty("hostChannelListPanelCurTxClock_Async"));
				list.addElement("2.5 MHz");
				list.addElement("2.8 MHz");
				list.addElement("3.3 MHz");
				list.addElement("4.0 MHz");
				list.addElement("5.0 MHz");
				list.addElement("5.8 MHz");
				list.addElement("6.7 MHz");
				list.addElement("8.0 MHz");
				list.addElement("10.0 MHz");
				list.addElement("13.8 MHz");
				list.addElement("16.6 MHz");
				if(maxClk <= 12) list.addElement("20 MHz");
				if(maxClk <= 11) list.addElement("33 MHz");
				if(maxClk <= 10) list.addElement("40 MHz");
				if(maxClk <= 9)  list.addElement("80 MHz");
				if(maxClk <= 8)  list.addElement("160 MHz");
				if(maxClk <= 7)  list.addElement("320 MHz");
			}else if(channelType == TYPE_FIBRE || channelType == (TYPE_FIBRE | 0x40))
			{
				if(maxClk == 32)        // 1G only
					list.addElement("1 GHz");
				else if(maxClk == 16)   // 1G and 2G
				{
					list.addElement("Auto");
					list.addElement("1 GHz");
					list.addElement("2 GHz");
				}else if(maxClk == 8)   // 1G, 2G and 4G
				{
					list.addElement("Auto");
					list.addElement("1 GHz");
					list.addElement("2 GHz");
					list.addElement("4 GHz");
				}
			}else if(channelType == TYPE_SATA)
			{
				list.addElement("Auto");
				list.addElement("330 MHz");
				list.addElement("440 MHz");
				list.addElement("660 MHz");
				list.addElement("1 GHz");
				list.addElement("1.33 GHz");
				list.addElement("1.5 GHz");
				// SATA and SAS add 3.0 GHz at 10 or less and 4 GHz at 8 or less.
				if(maxClk <= 10) list.addElement("3.0 GHz");
				if(maxClk <= 8) list.addElement("4 GHz");
			}else if(channelType == TYPE_SAS)
			{
				list.addElement("Auto");
				list.addElement("1.5 GHz");
				if(maxClk <= 10) list.addElement("3.0 GHz");
				if(maxClk <= 8) list.addElement("4 GHz");				
			}else if(channelType == TYPE_PATA)
			{
				list.addElement("Auto");
				list.addElement("33 MB");		// this is really MHz but UI displays it
				list.addElement("44 MB");		// with this unit
				list.addElement("66 MB");
				list.addElement("100 MB");
				list.addElement("133 MB");
			}
		}
		return list;
	}

	// populate the combo box for transfer width
	public Vector getTransferWideList(MainFrame parent)
	{
		// Labels come from parent's properties: SCSI and iSCSI get narrow and wide, fibre, PATA,
		// SATA and SAS one label each, and LAN or other types an empty list.
		Vector list = new Vector();
		if(channelType == TYPE_SCSI || channelType == TYPE_iSCSI)
		{
			list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_scsi_narrow"));
			list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_scsi_wide"));
		}else if(channelType == TYPE_FIBRE)
			list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_fibre"));
		else if(channelType == TYPE_PATA)
			list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_PATA"));
		else if(channelType == TYPE_SATA)
			list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_SATA"));			
		else if(channelType == TYPE_SAS)
			list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_SATA"));	// UI has no property for SAS; it uses same as SATA			
		return list;
	}
	
	public void update() throws AgentException, EIException
	{
		// Checks the main frame's dummy flag, not this channel's. The Channel is refreshed first
		// so mapping() reads current values, then initModels() rebuilds and re-sorts the device
		// lists.
		if(device.mainFrame.dummyMode)
			return;
		device.realDevice.refreshEIObjectData(realChannel);
		mapping();
		initModels();
	}
	
	/**
	 * The order follows HashMap iteration, not insertion or numeric order; getSID() works the same
	 * way on the secondary map.
	 */
	public int[] getPID()
	{
		int[] rc = new int[pscsiid.size()];
		int ii = 0;
		for(Iterator i=pscsiid.values().iterator(); i.hasNext();)
		{
			DummySCSIID id = (DummySCSIID)i.next();
			rc[ii++] = (int)id.scsiid;
		}
		return(rc);
	}
	
	public int[] getSID()
	{
		int[] rc = new int[sscsiid.size()];
		int ii = 0;
		for(Iterator i=sscsiid.values().iterator(); i.hasNext();)
		{
			DummySCSIID id = (DummySCSIID)i.next();
			rc[ii++] = (int)id.scsiid;
		}
		return(rc);
	}
	
	/**
	 * Each primary then each secondary id followed by ", ", leaving a trailing separator: primary
	 * {0} and secondary {1} give "0, 1, ". With no ids the result is empty.
	 */
	public String getIdString()
	{
		StringBuffer buf = new StringBuffer();
		for(Iterator i=pscsiid.values().iterator(); i.hasNext();)
		{
			DummySCSIID id = (DummySCSIID)i.next();
			buf.append(id.scsiid+", ");
		}
		
		for(Iterator i=sscsiid.values().iterator(); i.hasNext();)
		{
			DummySCSIID id = (DummySCSIID)i.next();
			buf.append(id.scsiid+", ");
		}
		
		return(buf.toString());
	}

	public int getChannelType()
	{
		return(channelType);
	}

	public int getFixedRedundantCommChannel()
	{
		return fixRcc;
	}
	
	/**
	 * Host-mode LAN ports read by mapping() come out as iSCSI; unlisted codes give an empty
	 * string.
	 */
	public String getChannelTypeString()
	{
		String ret="";
		if(channelType == TYPE_SCSI)
			ret = "SCSI";
		else if(channelType == TYPE_FIBRE)
			ret = "Fibre";
		else if(channelType == TYPE_LAN_PORT)
			ret = "LAN";
		else if(channelType == TYPE_PATA)
			ret = "PATA";
		else if(channelType == TYPE_SATA)
			ret = "SATA";
		else if(channelType == TYPE_SAS)
			ret = "SAS";
		else if(channelType == TYPE_iSCSI)
			ret = "iSCSI";
		return(ret);
	}

	public int getChannelMode()
	{
		return(modeOfHostOrDrive);
	} 
	
	public boolean isHostChannel()
	{
		// Only the low six bits are compared, so MODE_RCC (0x201) counts as a host channel while
		// MODE_DriveRCC (0x200) does not.
		return((modeOfHostOrDrive & 0x3f) == MODE_HOST);
	}

	public String getChannelModeString()
	{
		String ret="";
		// With fixRcc set, bit 0 alone picks between the two RCC labels; otherwise the mode must
		// equal a constant exactly, and any other value gives "".
		if(getFixedRedundantCommChannel() > 0)
		{
			// RCC channel has extra info field which can have 'Host' bit.
			// So we have to check int this order.
			if((getChannelMode() & MODE_HOST) == MODE_DRIVE)
				ret = device.mainFrame.getProperty("ChannelModeRccDrive");
			else
				ret = device.mainFrame.getProperty("ChannelModeRcc");
		}else
		{
			if(modeOfHostOrDrive == MODE_DRIVE)
				ret = device.mainFrame.getProperty("ChannelModeDrive");
			else if(modeOfHostOrDrive == MODE_HOST)
				ret = device.mainFrame.getProperty("ChannelModeHost");
			else if(modeOfHostOrDrive == MODE_DriveRCC)
				ret = device.mainFrame.getProperty("ChannelModeRccDrive");
			else if(modeOfHostOrDrive == MODE_RCC)
				ret = device.mainFrame.getProperty("ChannelModeRcc");
		}
		
		return(ret);		
	}
	
	public int getChannelLogicalNum()
	{
		return(logicalNum);
	}
	
	/**
	 * Needs realChannel, so real mode only.
	 */
	public String[] getChipInformation(int type)
	{
		return(realChannel.getChipInformation(type));
	}
	
	public int getChannelPhysicalNum()
	{
		return(physicalNum);
	}

	public int getTermination()
	{
		return(termination);
	}

	public int getParity()
	{
		return(parity);
	}

	public int getSyncTransferClock()
	{
		return(syncTransferClock);
	}

	public int getTransferWidth()
	{
		return(transferWidth);
	}
	
	public int getIscsiGroupIdx() { return iscsiGroupIdx; }
	public int getFibreIdBase() { return fibreIdBase; }
	
	public String getDefTransferWidthString()
	{
		return (getTransferWidthString(defTransferWidth));
	}
	
	public String getTransferWidthString()
	{
		return (getTransferWidthString(transferWidth));
	}
	
	public String getTransferWidthString(int width)
	{
		// Only SCSI looks at width (0 narrow, anything else wide); the other types give a fixed
		// label, or "" when the current clock string is empty. Example: a fibre channel whose
		// current period is 0 gives "", and so does an iSCSI channel whose speed code is not in
		// the table.
		String ret="";
		
		if(channelType == TYPE_SCSI)
		{
			if(width == 0)
				ret = "Narrow";
			else
				ret = "Wide";
		}else if(channelType == TYPE_FIBRE)
		{
			if(getSyncTransferClockString().equals(""))  // Agent return 0 value if the clock is empty.
				ret ="";
			else
				ret = "Serial";
		}else if(channelType == TYPE_LAN_PORT)
		{
			ret = "Network I/O";
		}else if (channelType == TYPE_PATA)
		{
			if(getSyncTransferClockString().equals(""))  // Agent return 0 value if the clock is empty.
				ret ="";
			else
				ret = "PATA";
		}else if (channelType == TYPE_SATA)
		{
			if(getSyncTransferClockString().equals(""))  // Agent return 0 value if the clock is empty.
				ret ="";
			else
				ret = "SATA";			
		}else if (channelType == TYPE_SAS)
		{
			if(getSyncTransferClockString().equals(""))  // Agent return 0 value if the clock is empty.
				ret ="";
			else
				ret = "SAS";			
		}else if(channelType == TYPE_iSCSI)
		{
			if(getSyncTransferClockString().equals(""))  // Agent return 0 value if the clock is empty.
				ret ="";
			else
				ret = "iSCSI";
		}
		return(ret);
	}
	
	public String getDefSyncTransferClockString()
	{
		// isCurrent false makes a zero period read "Auto" instead of "".
		return(getSyncTransferClockString(defSyncTransferClock, false));
	}
	
	public String getSyncTransferClockString()
	{
		return(getSyncTransferClockString(syncTransferClock, true));
	}
	
	public int getFibreConnectionMode() { return fibreConnectionMode; }
	
	// implement the actual logic for getSyncTransferClockString()
	// When this is invoked by getDefSyncTransferClockString(),
	// pass isCurrent = false
	public String getSyncTransferClockString(int syncTxPeriod, boolean isCurrent)
	{
		// One code means different speeds per type family: 0x20 is 1 GHz for fibre, SATA and SAS
		// but 100 MHz for PATA, and 0x8 is 4 GHz there but 160 MHz for SCSI. Codes missing from
		// the tables fall back to a division, except for iSCSI, where they give "". Zero is
		// handled before each division.
		String ret="";
		if(channelType == TYPE_FIBRE || channelType == TYPE_SATA || channelType == TYPE_SAS)
		{
			if(syncTxPeriod == 0)
			{
				if(isCurrent)
					ret ="";
				else
					ret = "Auto";
			}
			// fibre
			else if(syncTxPeriod == 0x60)
			{
				ret = "330 MHz";
			}else if(syncTxPeriod == 0x48)
			{
				ret = "440 MHz";
			}else if(syncTxPeriod == 0x30)
			{
				ret = "660 MHz";
			}else if(syncTxPeriod == 0x20)
			{
				ret = "1 GHz";
			}else if(syncTxPeriod == 0x18)
			{
				ret = "1.33 GHz";
			}else if(syncTxPeriod == 0x15)
			{
				ret = "1.5 GHz";
			}else if(syncTxPeriod == 0x10)
			{
				ret = "2 GHz";
			}else if(syncTxPeriod == 0xA)
			{
				ret = "3.0 GHz";
			}else if(syncTxPeriod == 0x8)
			{
				ret = "4 GHz";
			}else
			{
				// value here is 32 times larger than 1G value
				// e.g. 1GFC = 0x20; 2GFC = 0x10; 4GFC = 8
				int clk = 32000/syncTxPeriod;  // divide by one more zero to avoid floating point number
				// Example: 0x40 gives 32000/64 = "500 MHz"; integer division truncates, so 0x07
				// gives "4571 MHz".
				ret = clk + " MHz";
			}
		}else if(channelType == TYPE_PATA)
		{
			if(syncTxPeriod == 0x00)
			{
				if(isCurrent)
					ret ="";
				else
					ret = "Auto";
			}else if(syncTxPeriod == 0x60)
			{
				ret = "33 MHz";
			}else if(syncTxPeriod == 0x48)
			{
				ret = "44 MHz";
			}else if(syncTxPeriod == 0x30)
			{
				ret = "66 MHz";
			}else if(syncTxPeriod == 0x20)
			{
				ret = "100 MHz";
			}else if(syncTxPeriod == 0x18)
			{
				ret = "133 MHz";
			}else if(syncTxPeriod == 0x15)
			{
				ret = "150 MHz";
			}else
			{
				// Example: 0x40 gives 3200/64 = "50 MHz".
				int clk = 3200/syncTxPeriod;  // divide by one more zero to avoid floating point number
				ret = clk + " MHz";
			}
		} else if (channelType == TYPE_iSCSI)
		{
			// Actual link speed:
			if (syncTxPeriod == 0x0)
			{
				// Codes not listed in this branch, such as 0x5, leave the result empty.
				ret = "Link not detected";
			}else if (syncTxPeriod == 0x1)
			{
				ret = "Link detected - currently negotiating";
			}else if (syncTxPeriod == 0x2)
			{
				ret = "Negotiated to 10Mb/sec, Half Duplex";
			}else if (syncTxPeriod == 0x3)
			{
				ret = "Negotiated to 100Mb/sec, Half Duplex";
			}else if (syncTxPeriod == 0x4)
			{
				ret = "Negotiated to 1Gb/sec, Half Duplex";
			}else if (syncTxPeriod == 0x8)
			{
				ret = "Negotiated to 10Mb/sec, Full Duplex";
			}else if (syncTxPeriod == 0x9)
			{
				ret = "Negotiated to 100Mb/sec, Full Duplex";
			}else if (syncTxPeriod == 0xA)
			{
				ret = "Negotiated to 1Gb/sec, Full Duplex";
			}else if (syncTxPeriod == 0xFF)
			{
				ret = "Link detected but negotiation failed";
			}
		}else
		{
			// Zero reads "Async" and every other code yields some label, so this branch never
			// returns "".
			if(syncTxPeriod == 0x0)	
			{
				ret = "Async";
			}else if(syncTxPeriod == 0x64)
			{
				ret = "2.5 MHz";
			}else if(syncTxPeriod == 0x57)
			{
				ret = "2.8 MHz";
			}else if(syncTxPeriod == 0x4b)
			{
				ret = "3.3 MHz";
			}else if(syncTxPeriod == 0x3E)
			{
				ret = "4.0 MHz";
			}else if(syncTxPeriod == 0x32)
			{
				ret = "5.0 MHz";
			}else if(syncTxPeriod == 0x2b)
			{
				ret = "5.8 MHz";
			}else if(syncTxPeriod == 0x25)
			{
				ret = "6.7 MHz";
			}else if(syncTxPeriod == 0x1f)
			{
				ret = "8.0 MHz";
			}else if(syncTxPeriod == 0x19)
			{
				ret = "10.0 MHz";
			}else if(syncTxPeriod == 0x12)
			{
				ret = "13.8 MHz";
			}else if(syncTxPeriod == 0xf)
			{
				ret = "16.6 MHz";
			}else if(syncTxPeriod == 0xc)
			{
				ret = "20 MHz";
			}else if(syncTxPeriod == 0xb)
			{
				ret = "33 MHz";
			}else if(syncTxPeriod == 0xa)
			{
				ret = "40 MHz";
			}else if(syncTxPeriod == 0x9)
			{
				ret = "80 MHz";
			}else if(syncTxPeriod == 0x8)
			{
				ret = "160 MHz";
			}else if(syncTxPeriod == 0x7)
			{
				ret = "320 MHz";
			}else
			{
				// Example: 0x05 gives 250/5 = "50 MHz"; 0x64 would give 2 here but is matched
				// above as "2.5 MHz".
				int clk = 250/syncTxPeriod;  // divide by one more zero to avoid floating point number
				ret = clk + " MHz";
			}
		}
		return(ret);
	}
	
    /**
     * Turns a combo box label back into a period code for this channel's type. Fibre, SATA and SAS
     * match "Auto" ignoring case; every other comparison is exact. The last branch covers SCSI and
     * also accepts the iSCSI link status texts, returning their iSCSI codes. A label outside the
     * tables must read "<integer> MHz", or Integer.parseInt throws NumberFormatException.
     */
    public int getPeriodFromClockString(String strClock)
    {
    	int ret = -1;
	    if(channelType == TYPE_FIBRE || channelType == TYPE_SATA || channelType == TYPE_SAS)
        {
        	if(strClock.equalsIgnoreCase("Auto"))	
        	{
        		ret = 0;
        		
        	// fibre
	    	}else if(strClock.equals("330 MHz"))
	    	{
	    		ret = 0x60;
	    	}else if(strClock.equals("440 MHz"))
	    	{
	    		ret = 0x48;
	    	}else if(strClock.equals("660 MHz"))
	    	{
	    		ret = 0x30;
	    	}else if(strClock.equals("1 GHz"))
	    	{
	    		ret = 0x20;
	    	}else if(strClock.equals("1.33 GHz"))
	    	{
	    		ret = 0x18;
	    	}else if(strClock.equals("1.5 GHz"))
	    	{
	    		ret = 0x15;
	    	}else if(strClock.equals("2 GHz"))
	    	{
	    		ret = 0x10;
	    	}else if(strClock.equals("3.0 GHz"))
	    	{
	    		ret = 0xA;
	    	}else if(strClock.equals("4 GHz"))
	    	{
	    		ret = 0x8;
	    	}else
	    	{
	    		int clk = Integer.parseInt(strClock.replaceAll(" MHz",""));
	    		// Example: "500 MHz" gives 1000 × 32/500 = 64 (0x40), undoing the display
	    		// fallback.
	    		ret = (int)(1000.0f*(32.0f/clk));
	    	}
        }else if(channelType == TYPE_PATA)
        {
        	if(strClock.equals("Auto"))	
        	{
        		ret = 0;
        	}else if(strClock.equals("33 MB"))
	    	{
	    		ret = 0x60;
	    	}else if(strClock.equals("44 MB"))
	    	{
	    		ret = 0x48;
	    	}else if(strClock.equals("66 MB"))
	    	{
	    		ret = 0x30;
	    	}else if(strClock.equals("100 MB"))
	    	{
	    		ret = 0x20;
	    	}else if(strClock.equals("133 MB"))
	    	{
	    		ret = 0x18;
	    	}else if(strClock.equals("150 MB"))
	    	{
	    		ret = 0x15;
	    	}else
	    	{
	    		// PATA labels shown in MHz by getSyncTransferClockString() arrive here: "33 MHz"
	    		// gives 3200/33 = 96 = 0x60, the same code as "33 MB", and "133 MHz" gives 24 =
	    		// 0x18.
	    		int clk = Integer.parseInt(strClock.replaceAll(" MHz","").trim());
	    		ret = 3200/clk;
	    	}
        } else
        {
        	if(strClock.equals("Async"))	
        	{
        		ret = 0;
        	}else if(strClock.equals("2.5 MHz"))
        	{
        		ret  = 0x64;
        	}else if(strClock.equals("2.8 MHz"))
        	{
        		ret  = 0x57;
        	}else if(strClock.equals("3.3 MHz"))
        	{
        		ret  = 0x4b;
        	}else if(strClock.equals("4.0 MHz"))
        	{
        		ret  = 0x3d;
        	}else if(strClock.equals("5.0 MHz"))
        	{
        		ret  = 0x32;
        	}else if(strClock.equals("5.8 MHz"))
        	{
        		ret  = 0x2b;
        	}else if(strClock.equals("6.7 MHz"))
        	{
        		ret  = 0x25;
        	}else if(strClock.equals("8.0 MHz"))
        	{
        		ret  = 0x1f;
        	}else if(strClock.equals("10.0 MHz"))
        	{
        		ret  = 0x19;
        	}else if(strClock.equals("13.8 MHz"))
        	{
        		ret  = 0x12;
        	}else if(strClock.equals("16.6 MHz"))
        	{
        		ret  = 0xf;
        	}else if(strClock.equals("20 MHz"))
        	{
        		ret  = 0xc;
        	}else if(strClock.equals("33 MHz"))
        	{
        		ret  = 0xb;
        	}else if(strClock.equals("40 MHz"))
        	{
        		ret  = 0xa;
        	}else if(strClock.equals("80 MHz"))
        	{
        		ret  = 0x9;
        	}else if(strClock.equals("160 MHz"))
        	{
        		ret  = 0x8;
        	}else if(strClock.equals("320 MHz"))
        	{
        		ret  = 0x7;
        	}else if (strClock.equals("Link not detected"))
        	{
        		ret = 0x0;
        	}else if (strClock.equals("Link detected - currently negotiating"))
        	{
        		ret = 0x1;
        	}else if (strClock.equals("Negotiated to 10Mb/sec, Half Duplex"))
        	{
        		ret = 0x2;
        	}else if (strClock.equals("Negotiated to 100Mb/sec, Half Duplex"))
        	{
        		ret = 0x3;
        	}else if (strClock.equals("Negotiated to 1Gb/sec, Half Duplex"))
        	{
        		ret = 0x4;
        	}else if (strClock.equals("Negotiated to 10Mb/sec, Full Duplex"))
        	{
        		ret = 0x8;
        	}else if (strClock.equals("Negotiated to 100Mb/sec, Full Duplex"))
        	{
        		ret = 0x9;
        	}else if (strClock.equals("Negotiated to 1Gb/sec, Full Duplex"))
        	{
        		ret = 0xA;
        	}else if (strClock.equals("Link detected but negotiation failed"))
        	{
        		ret = 0xFF;
        	}else
        	{
        		int clk = Integer.parseInt(strClock.replaceAll(" MHz",""));
        		// "0 MHz" returns 0 without dividing; "50 MHz" gives 250/50 = 5.
        		if (clk == 0) ret = 0; else ret = 250/clk;
        	}
        }
    	return(ret);		
    }
	
	public String getCtlrNodeName(boolean isPrimary, int chlId)
	{
		// An id missing from the map makes get() return null and the dereference throw; the
		// exception is logged through Tool and as a stack trace, and "" is returned.
		try
		{
			if(isPrimary)
			{
				DummySCSIID id = (DummySCSIID)pscsiid.get(new Integer(chlId));
				return(id.nodeName);
			}else
			{
				DummySCSIID id = (DummySCSIID)sscsiid.get(new Integer(chlId));
				return(id.nodeName);
			}
		}catch(Exception ex)
		{
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Builds "PREFIX<id>: <name>; " entries from the Channel's current host id lists rather than
	 * the maps, so an id not yet in the maps shows an empty name. Primary ids use ID when
	 * redundancy is off and PID or AID when on, by isAssignByLocation(); secondary ids use SID or
	 * BID. Example: redundant, not by location, primary 3 named n gives "PID3: n; ". Dummy mode
	 * gives "".
	 */
	public String getCtlrNodeNames()
	{
		StringBuffer ret = new StringBuffer();
		if(!dummyMode)
		{
			int[] pids = realChannel.getHostIdList(true);
			for(int i=0;i<pids.length;i++)
			{
				if(device.isRedundantEnabled())
				{
					if(!device.isAssignByLocation())
						ret.append("PID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]) + "; ");
					else
						ret.append("AID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]) + "; ");
				}else
					ret.append("ID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]) + "; ");
			}
			int[] sids = realChannel.getHostIdList(false);
			for(int i=0;i<sids.length;i++)
			{
				if(!device.isAssignByLocation())
					ret.append("SID" + sids[i] + ": " + getCtlrNodeName(false, sids[i]) + "; ");
				else
					ret.append("BID" + sids[i] + ": " + getCtlrNodeName(false, sids[i]) + "; ");
			}
		}
		return(ret.toString());
	}
	
	/**
	 * Same prefixes without "; ", appended to nNameListMod; the model is not cleared first, so
	 * each call adds another full set.
	 */
	public void setCtlrNodeNames()
	{
		if(!dummyMode)
		{
			int[] pids = realChannel.getHostIdList(true);
			for(int i=0;i<pids.length;i++)
			{
				if(device.isRedundantEnabled())
				{
					if(!device.isAssignByLocation())
						nNameListMod.addElement("PID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]));
					else
						nNameListMod.addElement("AID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]));
				}else
					nNameListMod.addElement("ID" + pids[i] + ": " + getCtlrNodeName(true, pids[i]));
			}
			int[] sids = realChannel.getHostIdList(false);
			for(int i=0;i<sids.length;i++)
			{
				if(!device.isAssignByLocation())
					nNameListMod.addElement("SID" + sids[i] + ": " + getCtlrNodeName(false, sids[i]));
				else
					nNameListMod.addElement("BID" + sids[i] + ": " + getCtlrNodeName(false, sids[i]));
			}
		}
	}
	
	public String getCtlrPortName(boolean isPrimary, int chlId)
	{
		// Same lookup as getCtlrNodeName(), but a failure returns "" without logging.
		try
		{
			if(isPrimary)
			{
				DummySCSIID id = (DummySCSIID)pscsiid.get(new Integer(chlId));
				return(id.portName);
			}else
			{
				DummySCSIID id = (DummySCSIID)sscsiid.get(new Integer(chlId));
				return(id.portName);
			}
		}catch(Exception ex)
		{
			return "";
		}
	}
	
	public String getCtlrPortNames()
	{
		// Port-name version of getCtlrNodeNames(), with the same prefixes and format.
		StringBuffer ret = new StringBuffer();
		if(!dummyMode)
		{
			int[] pids = realChannel.getHostIdList(true);
			for(int i=0;i<pids.length;i++)
			{
				if(device.isRedundantEnabled())
				{
					if(!device.isAssignByLocation())
						ret.append("PID" + pids[i] + ": " + getCtlrPortName(true, pids[i]) + "; ");
					else
						ret.append("AID" + pids[i] + ": " + getCtlrPortName(true, pids[i]) + "; ");
				}else
					ret.append("ID" + pids[i] + ": " + getCtlrPortName(true, pids[i]) + "; ");
			}
			
			int[] sids = realChannel.getHostIdList(false);
			for(int i=0;i<sids.length;i++)
			{
				if(!device.isAssignByLocation())
					ret.append("SID" + sids[i] + ": " + getCtlrPortName(false, sids[i]) + "; ");
				else
					ret.append("BID" + sids[i] + ": " + getCtlrPortName(false, sids[i]) + "; ");
			}
		}
		return(ret.toString());
	}
	
	public void setCtlrPortNames()
	{
		// Port-name version of setCtlrNodeNames(), appending to pNameListMod without clearing it.
		if(!dummyMode)
		{
			int[] pids = realChannel.getHostIdList(true);
			for(int i=0;i<pids.length;i++)
			{
				if(device.isRedundantEnabled())
				{
					if(!device.isAssignByLocation())
						pNameListMod.addElement("PID" + pids[i] + ": " + getCtlrPortName(true, pids[i]));
					else
						pNameListMod.addElement("AID" + pids[i] + ": " + getCtlrPortName(true, pids[i]));
				}else
					pNameListMod.addElement("ID" + pids[i] + ": " + getCtlrPortName(true, pids[i]));
			}
			
			int[] sids = realChannel.getHostIdList(false);
			for(int i=0;i<sids.length;i++)
			{
				if(!device.isAssignByLocation())
					pNameListMod.addElement("SID" + sids[i] + ": " + getCtlrPortName(false, sids[i]));
				else
					pNameListMod.addElement("BID" + sids[i] + ": " + getCtlrPortName(false, sids[i]));
			}
		}
	}
	
	public boolean isTermEnable()
	{
		return enableTerminator;
	}
	
	public void setChannelMode(int mode) throws AgentException, EIException
	{
		// The second argument differs when isSupportRCC() is true. Unlike the other setters, the
		// local mode is updated in both modes.
		if(!dummyMode)
		{
			if(isSupportRCC())
				realChannel.setChannelParameter(
					 1,
					 513,
					 mode);
			else
				realChannel.setChannelParameter(
					1,
					1,
					mode );
		}
		modeOfHostOrDrive = mode;
	}

	// Pass old and new parameters to this function. It then remove old object
	// from hashmap and recreate new ones. 
	public boolean setPID(int[] PidList) {
		// Makes pscsiid match PidList while keeping the existing DummySCSIID objects, and their
		// state, for ids that stay. Removal walks a copy of the values so the map can change
		// during the loop. A new id gets names from ctlrIdentifier row i, i being its position in
		// PidList, only when the mode is exactly MODE_HOST and that row exists. Example: map {1,2}
		// and list [2,5] remove 1, keep 2 and add 5 with row 1. A duplicate id is added once and
		// an empty list clears the map; the result is always true.
		boolean rc = true;

		// Refresh HashMap - remove old id instances which have been changed.
		HashMap pscsiidClone = (HashMap) pscsiid.clone();
		ArrayList ids = new ArrayList(pscsiidClone.values());
		for(int i=0; i<ids.size(); i++) {
			DummySCSIID scsiId = (DummySCSIID) ids.get(i);
			int id = scsiId.scsiid;

			int j;
			for(j=0; j<PidList.length; j++) {
				if(PidList[j] == id)
					break;
			}
			// Remove ids that are no longer in the list
			if(j == PidList.length)
			   pscsiid.remove(new Integer(scsiId.scsiid));
		}

		// Update and instantiate New id objects
		for(int i=0;i<PidList.length;i++) {
			Integer key = new Integer(PidList[i]);
			if (!pscsiid.containsKey(key)) { // We want to instantiate new one
				DummySCSIID dummy = new DummySCSIID(device, logicalNum, PidList[i]);
				pscsiid.put(key, dummy);

				// If it is in host mode, Agent has to return Identifiers
				if(getChannelMode() == MODE_HOST && ctlrIdentifier != null && ctlrIdentifier.length > i)
					dummy.setIdentifier(ctlrIdentifier[i][1], ctlrIdentifier[i][2]);
			}
		}
		return rc;
	}

	public boolean setSID(int[] SidList) {
		// Works like setPID() on sscsiid, except that identifier rows start after the primary
		// ones: with two primary ids the first new secondary id reads row 2. The offset uses the
		// current pscsiid size, so setPID() must run first, as the constructors and mapping() do.
		boolean rc = true;

		// Refresh HashMap - remove old id instances which have been changed.
		HashMap sscsiidClone = (HashMap) sscsiid.clone();
		ArrayList ids = new ArrayList(sscsiidClone.values());
		for(int i=0; i<ids.size(); i++) {
			DummySCSIID scsiId = (DummySCSIID) ids.get(i);
			int id = scsiId.scsiid;

			int j;
			for(j=0; j<SidList.length; j++) {
				if(SidList[j] == id)
					break;
			}
			// Remove from hashmap
			if(j == SidList.length)
			   sscsiid.remove(new Integer(scsiId.scsiid));
		}

		// Update and instantiate New id objects
		for(int i=0;i<SidList.length;i++) {
			Integer key = new Integer(SidList[i]);
			if (!sscsiid.containsKey(key)) { // We want to instantiate new one
				DummySCSIID dummy = new DummySCSIID(device, logicalNum, SidList[i]);
				sscsiid.put(key, dummy);

				// If it is in host mode, Agent has to return Identifiers
				if(getChannelMode() == MODE_HOST && ctlrIdentifier != null && ctlrIdentifier.length > pscsiid.size()+i)
					dummy.setIdentifier(ctlrIdentifier[i+pscsiid.size()][1], ctlrIdentifier[i+pscsiid.size()][2]);
			}
		}
		return rc;
	}

	public void setScsiId(int[] pids, int[] sids) throws AgentException, EIException
	{
		// Real mode writes only the Channel; the maps change once update() runs mapping(). Dummy
		// mode updates the maps directly.
		if(!dummyMode)
			realChannel.setScsiId(pids, sids);
		else{
			setPID(pids);
			setSID(sids);
		}
	}

	public void setSyncTransferClock(int syncTransferClock) throws AgentException, EIException
	{
		// Real mode sends the code without touching syncTransferClock, so the getters show the old
		// value until update().
		if(dummyMode)
		{
			this.syncTransferClock = syncTransferClock;
		}else
		{
			realChannel.setChannelParameter(
				 15,
				 0,
				 syncTransferClock);
		}
	}
	
	public void setTermination(int termination) throws AgentException, EIException
	{
		// Real mode sends the value shifted into bit 1, the bit mapping() reads termination from.
		if(dummyMode)
		{
			this.termination = termination;
		}else
		{
			realChannel.setChannelParameter(
				 1,
				 2,
				 termination << 1);	    	
		}
	}
	
	public void setTransferWidth(int transferWidth) throws AgentException, EIException
	{
		if(dummyMode)
		{
			this.transferWidth = transferWidth;
		}else
		{
		    realChannel.setChannelParameter(
				 17,
				 0,
				 transferWidth);
		}
	}

	public void setIscsiGroup(int idx) throws AgentException, EIException {
		// Real mode sends the index shifted left by five; dummy mode only stores it.
		if(dummyMode) {
			this.iscsiGroupIdx = idx;
		}else {
			realChannel.setChannelIscsiGroup(3, 224, idx<<5);
		}
	}
	
	public void setParity(int parity) throws AgentException, EIException
	{
		// Real mode sends the value shifted into bit 2, the bit mapping() reads parity from.
		if(dummyMode)
		{
			this.parity = parity;
		}else
		{
			realChannel.setChannelParameter(
				1,
				4,
				parity << 2);
		}
	}
	
	public void setFibreIdBase(int fibreIdBase) {
		// Local only in both modes; the next mapping() overwrites it from the Channel.
		this.fibreIdBase = fibreIdBase;
	}
	
	public boolean isSupportRCC()
	{
		// Each byte is tested for this channel's bit; physical channel 2 uses mask 4 and matches
		// any byte with bit 2 set.
		if(supportRcc == null)
			return false;
		
		int chlno = getChannelPhysicalNum();
		int chlbit = 1<<chlno;
		for(int i=0;i<supportRcc.length;i++)
		{
			if((chlbit & supportRcc[i]) == chlbit)
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean isMapped()
	{
		// True if an id on a host channel whose channelId equals this logical number has a mapped
		// LUN in slots lowlun to maxlun inclusive; a non-host channel always gives false.
		for(Iterator i=pscsiid.values().iterator(); i.hasNext();)
		{
			DummySCSIID scsiId = (DummySCSIID)i.next();
			if(isHostChannel() && scsiId.channelId == getChannelLogicalNum())
			{
				for(int j=DummySCSIID.lowlun;j<=DummySCSIID.maxlun;j++)
				{
					if(scsiId.dummylun[j].mapped)
						return(true);
				}
			}
		}
		
		for(Iterator i=sscsiid.values().iterator(); i.hasNext();)
		{
			DummySCSIID scsiId = (DummySCSIID)i.next();
			if(isHostChannel() && scsiId.channelId == getChannelLogicalNum())
			{
				for(int j=DummySCSIID.lowlun;j<=DummySCSIID.maxlun;j++)
				{
					if(scsiId.dummylun[j].mapped)
						return(true);
				}
			}
		}
		return(false);
	}

	public boolean isChlIDMapped(int id)
	{
		// Selects entries by id value instead of channel number, so it tells whether that one id
		// has a mapped LUN on a host channel.
		for(Iterator i=pscsiid.values().iterator(); i.hasNext();)
		{
			DummySCSIID scsiId = (DummySCSIID)i.next();
			if(isHostChannel() && scsiId.scsiid == id)
			{
				for(int j=DummySCSIID.lowlun;j<=DummySCSIID.maxlun;j++)
				{
					if(scsiId.dummylun[j].mapped)
						return(true);
				}
			}
		}
		
		for(Iterator i=sscsiid.values().iterator(); i.hasNext();)
		{
			DummySCSIID scsiId = (DummySCSIID)i.next();
			if(isHostChannel() && scsiId.scsiid == id)
			{
				for(int j=DummySCSIID.lowlun;j<=DummySCSIID.maxlun;j++)
				{
					if(scsiId.dummylun[j].mapped)
						return(true);
				}
			}
		}
		return(false);
	}
	
	public boolean canChangeId()
	{
		// Needs realChannel, so real mode only.
		return realChannel.canChangeId();
	}
	
	public void initModels()
	{
		// Rebuilds both device lists: each channel with a different physical number is copied and
		// this one appended, so it replaces any stale entry with its own number. The fibre list
		// gets this channel only as a fibre channel in exactly MODE_HOST, so a channel that left
		// that state drops out. Both lists are sorted with ChannelComparator("Physical").
		DefaultListModel tmpmodel = new DefaultListModel();
		DefaultListModel tmpfibremodel = new DefaultListModel();
		
		for(int i=0;i<device.lstmodChannelList.getSize();i++)
		{
			DummyChannel chl = (DummyChannel)device.lstmodChannelList.get(i);
			if(chl.getChannelPhysicalNum() != getChannelPhysicalNum())
				tmpmodel.addElement(chl);
		}
		tmpmodel.addElement(this);
		
		for(int i=0;i<device.lstmodfibreChannelList.getSize();i++)
		{
			DummyChannel chl = (DummyChannel)device.lstmodfibreChannelList.get(i);
			if(chl.getChannelPhysicalNum() != getChannelPhysicalNum())
				tmpfibremodel.addElement(chl);
		}

		if(getChannelMode() == DummyChannel.MODE_HOST && (getChannelType() == DummyChannel.TYPE_FIBRE))
		{	
			tmpfibremodel.addElement(this);
		}
		
		ChannelComparator c = new ChannelComparator("Physical");
		
		ArrayList chlsForSort = new ArrayList();
		for(int i=0;i<tmpmodel.getSize();i++)
			chlsForSort.add(tmpmodel.get(i));
		Collections.sort(chlsForSort, c);
		tmpmodel.removeAllElements();
		for(int i=0;i<chlsForSort.size();i++)
			tmpmodel.addElement(chlsForSort.get(i));
		
		chlsForSort.clear();
		for(int i=0;i<tmpfibremodel.getSize();i++)
			chlsForSort.add(tmpfibremodel.get(i));
		Collections.sort(chlsForSort, c);
		tmpfibremodel.removeAllElements();
		for(int i=0;i<chlsForSort.size();i++)
			tmpfibremodel.addElement(chlsForSort.get(i));
		
		// New model objects are assigned instead of changing the old ones, so a reference kept to
		// a previous model keeps its old contents.
		device.lstmodChannelList = tmpmodel;
		device.lstmodfibreChannelList = tmpfibremodel;
	}

	public int getHostWwpnCount()
	{
		// Counts hostIdentifier rows; 0 while they were never loaded.
		if(hostIdentifier != null)
			return hostIdentifier.length;
		else
			return 0;
	}
	public String getHostWwpn(int idx)
	{
		// Reads column 2 of row idx; idx must be below getHostWwpnCount().
		if(hostIdentifier != null)
			return hostIdentifier[idx][2];
		else
			return "";
	}
	
	public int getRedundantPhyChl()
	{
		// Gives -1 in dummy mode, when the Channel reports its alternate as neither active nor
		// inactive, or when the mode is not exactly MODE_DRIVE. Otherwise it returns the physical
		// number of the device.DCs channel whose logical number equals this channel's alternate
		// logical number, or -1 if none matches.
		int rc = -1;
		if(dummyMode || (!realChannel.getAltChannelActive() && !realChannel.getAltChannelInactive()) || getChannelMode() != DummyChannel.MODE_DRIVE)
			return rc;
		
		for(Iterator i=device.DCs.values().iterator(); i.hasNext();)
		{
			DummyChannel chl = (DummyChannel)i.next();
			if(chl.realChannel.getLogicalChannelNumber() == realChannel.getAltLogicalChannelNumber())
			{
				rc = chl.realChannel.getPhysicalChannelNumber();
				break;
			}
		}
		return rc;
	}
	
	public String getRccAlt()
	{
		// Gives null in dummy mode and whenever the mode is not exactly MODE_RCC; the alternate is
		// looked up among device.RCs by logical number.
		String rc = null;
		DummyChannel altChl = null;
		if(dummyMode)
			return rc;
		
		for(Iterator i=device.RCs.values().iterator(); i.hasNext();)
		{
			DummyChannel chl = (DummyChannel)i.next();
			if(chl.realChannel.getLogicalChannelNumber() == realChannel.getAltLogicalChannelNumber())
			{
				altChl = chl;
				break;
			}
		}
		if(modeOfHostOrDrive == DummyChannel.MODE_RCC)
		{
			if(altChl != null && getChannelMode() == DummyChannel.MODE_DRIVE)
			{
				rc = realChannel.getPhysicalChannelNumber() + ", " + (realChannel.getAltChlStatus() == 1 ? "C" : "D");
			}else
			{
				// In this branch the result is "C" when the Channel's current transfer clock
				// exceeds 1, else "D".
				rc = realChannel.getCurrentXferClock() > 1 ? "C" : "D";
			}
		}
		return rc;
	}
}
