/*
 * Models one drive slot in a device view, holding display fields (slot, status category, IDs,
 * vendor, size) that may be backed by a Disk from the agent library. mapping() copies the Disk's
 * values, folds its raw drive status code into one of the STATUS_* categories, and derives the
 * enclosure index from the slot through an idMap. Drive operations go to the Disk or to the
 * device's realDevice unless mainFrame.dummyMode is set, and then adjust the local status or
 * state. getStatusString and getInfoString build display text from the main frame's localized
 * properties.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class DummyDrive
{
    public int logicalDriveID = 0;
    public int logicalVolumeID = 0;
    /**
     * Read only by toString.
     */
    public int color;
    public static final int STATUS_NOT_USE=-1;
    public static final int STATUS_EMPTY=0;
    public static final int STATUS_GOOD = 1;
    public static final int STATUS_BAD = 2;
    public static final int STATUS_SPARE = 3;
    /**
     * Category used for display, one of the STATUS_* constants; diskStatus keeps the raw code it
     * was derived from.
     */
    public int status;
    public int diskStatus = 0;
    /**
     * Raw drive state; bit 0 is treated as a running media scan by setMediaScan, setMediaScanAbort
     * and isMediaScan.
     */
    public int diskState = 0;
    public boolean selected=false;
    public int diskDirection = 0;
    public int slot;
    public int logicalChlNum=-1;
    public int physicakChlNum = -1;
    public int scsiID = -1;
    public int lun;
    public int enclosure = 0;
    public String vendor = "IBM DTLA 3200";
    public long size = 20000;
    public String speed = "100 MB";
    /**
     * Logical channel, SCSI ID and LUN of the clone source; mapping fills them for raw codes 17,
     * 18 and 19 and resets them to -1 otherwise.
     */
    public int CloneSrcChNo = -1;
    public int CloneSrcScsiId = -1;
    public int CloneSrcScsiLun = -1;
    /**
     * Derived in mapping from the Disk's reserved space size being positive, and flipped locally
     * by setFormat.
     */
    public boolean isFormated = true;
    public int lowLevelFormatStatus = 0;
    public int readOnlyTestStatus = 0;
    public int readWtireTestStatus = 0;
    
    /**
     * Set in mapping from the device's "support_Enclosure_Spare" capability; it changes how codes
     * 3 and 9 fold into STATUS_SPARE.
     */
    boolean supportSparePool = false;
    	
    public Disk realDrive;
    DesktopFrame desk;
    DummyDevice device;
    /**
     * Nonzero selects mapEncoluse_1, which finds the owning container through desk by this code;
     * zero selects mapEncoluse, which uses the device field.
     */
    int MPIOMainHashCode=0;
    /**
     * Index into the container's raid_devices list, read only by mapEncoluse_1.
     */
    int deviceIdx=-1;
    
    public DummyDrive(int slot, DesktopFrame desk, int mpioMainHashCode, int _deviceIdx)
    {
        this.slot = slot;
        this.desk = desk;
        this.MPIOMainHashCode = mpioMainHashCode;
        deviceIdx = _deviceIdx;
    }
    
    public DummyDrive(int slot,int status)
    {
        this.slot=slot;
        this.status=status;
    }
    
    /**
     * mapping runs at once, so the Disk must already carry its device and status data.
     */
    public DummyDrive(Disk disk,int slot, DesktopFrame desk, int mpioMainHashCode, int _deviceIdx)
    {
        this.realDrive=disk;
        this.slot=slot;
        this.desk = desk;
        this.MPIOMainHashCode = mpioMainHashCode;
        deviceIdx = _deviceIdx;
        this.mapping();
    }
    
    public DummyDrive(int slot,DummyDevice device)
    {
        this.slot=slot;
        this.device=device;
    }
    
    public DummyDrive(int slot,DummyDevice device,int status)
    {
        this.slot = slot;
        this.device = device;
        this.status=status;
    }
    
    /**
     * Leaves MPIOMainHashCode at 0, so mapping takes the enclosure lookup through the device field
     * set just before.
     */
    public DummyDrive(Disk disk,int slot,DummyDevice device)
    {
        this.realDrive = disk;
        this.slot = slot;
        this.device = device;
        this.mapping();
    }
    
    /**
     * Counts every position in the three-level idMap (enclosure, row, column), whether or not a
     * drive is present; two enclosures of 4 rows by 4 columns give 32.
     */
    public int getTotalDriveNumber()
    {
        int total=0;
        for(int i=0;i<device.idMap.length;i++)
            for(int j=0;j<device.idMap[i].length;j++)
                for(int k=0;k<device.idMap[i][j].length;k++)
                    total++;
        return total;
    }
    
    /**
     * Builds one table row in the order slot, size, speed, LD ID, LV ID, vendor, status category.
     */
    public Vector toTableVector()
    {
        Vector rc=new Vector();
        rc.addElement(new Integer(slot));
        rc.addElement(new Long(size));
        rc.addElement(speed);
        rc.addElement(new Integer(logicalDriveID));
        rc.addElement(new Integer(logicalVolumeID));
        rc.addElement(getVendor());
        rc.addElement(new Integer(status));
        return rc;
    }
    
    /**
     * Returns an empty string for any status outside the five STATUS_* values.
     */
    public String getStatusString()
    {
        String txt="";
        switch(status)
        {
        case STATUS_GOOD:
        	// The cloning, copying, adding, migrating and rebuilding checks each test one raw code
        	// (17, 19, 6, 7, 5), so at most one matches; the offline check is reached only when
        	// none of the listed codes apply.
        	if(isCloning())
        	{	txt=device.mainFrame.getProperty("DriveStatus_Cloning");	}
        	else if(isCopyReplace())
        	{	txt=device.mainFrame.getProperty("DriveStatus_Copying");	}
        	else if(isAdding())
        	{	txt=device.mainFrame.getProperty("DriveStatus_Adding");	}
        	else if(isMigrating())
        	{	txt=device.mainFrame.getProperty("DriveStatus_Ceding");	}
        	else if(isRebuilding())
        	{	txt=device.mainFrame.getProperty("DriveStatus_Rebuilding"); }
        	else if(diskStatus==15)
        	{	txt=device.mainFrame.getProperty("DriveStatus_NotReady");	}
        	else if(diskStatus == 25)
        	{   txt=device.mainFrame.getProperty("DriveStatus_FormatRwTest"); }
        	else if(realDrive!=null&&realDrive.isOffline())
            {	txt=device.mainFrame.getProperty("DriveStatus_OffLine");	}
        	else
            {	txt=device.mainFrame.getProperty("DriveStatus_Good");		  }
            break;
        case STATUS_BAD:
        	// Raw code 63 on a bad drive is shown as an absent drive rather than a bad one.
        	if(realDrive!=null&&realDrive.getDriveStatus() == 63)
        	{	txt=device.mainFrame.getProperty("DriveStatus_DriveAbsent");	}
        	else
            {	txt=device.mainFrame.getProperty("DriveStatus_Bad");		   }
            break;
        case STATUS_SPARE:
        	// Raw code 18 is a cloned spare; the label carries the source slot, or -1 when no
        	// drive matches the clone source address.
        	if(diskStatus == 18)
        	{	txt=device.mainFrame.getProperty("DriveStatus_Cloned")+"("+device.mainFrame.getProperty("DriveStatus_ClonedSourceSlot")+":"+getSourceSlotOfCloned()+")";	}
        	else if(!device.realDevice.isEISupport("support_Enclosure_Spare","")) {
        		// Without enclosure spare support, any nonzero LD ID means a local spare and 0
        		// means a global spare.
        		if((int)logicalDriveID!=0)
        		{	txt=device.mainFrame.getProperty("DriveStatus_LSapre");		}
        		else
        		{	txt=device.mainFrame.getProperty("DriveStatus_GSpare");		}
        	}
        	else if(diskStatus==9 && (int)logicalDriveID == 1) {
        		txt=device.mainFrame.getProperty("DriveStatus_EnSpare");
        	}
        	else if(diskStatus==9 && (int)logicalDriveID == 0) {
        		txt=device.mainFrame.getProperty("DriveStatus_GSpare");
        	}
            else
        	{	txt=device.mainFrame.getProperty("DriveStatus_LSapre");		}
            break;
        case STATUS_NOT_USE:
            txt=device.mainFrame.getProperty("DriveStatus_NotUse");
            break;
        case STATUS_EMPTY:
            txt=device.mainFrame.getProperty("DriveStatus_Empty");
            break;
        }
        return txt;
    }
    
    public int getRealStatus()
    {
        return diskStatus;
    }
    
    public int getRealState()
    {
    	return diskState;
    }
    
    public String getVendor()
    {
        // NOT_USE and EMPTY slots show no vendor even if the field still holds a value.
        if(status<=0)
            return "";
        return vendor;
    }
    
    public int[][] getAltPathPhyChlNo()
    {
    	if(realDrive!=null)
    	{
    		return realDrive.getAltPathPhyChlNo();
    	}
    	return (int[][]) null;
    }
    
    public String getLdIdString()
    {
        // Hex upper case, so an LD ID of 26 shows as "1A".
        return Integer.toHexString(logicalDriveID).toUpperCase();
    }
    
    public String getLvIdString()
    {
        return Integer.toHexString(logicalVolumeID).toUpperCase();
    }
    
    public String toString()
    {
        return "" + slot + ":" + color + "-" + status;
    }
    
    /**
     * Works in two passes: first find a channel with this drive's physical number that has a
     * redundant channel and read its alternate logical channel, then find the channel with that
     * logical number and return its physical number; -1 if either pass finds nothing.
     */
    public int getRedundantPhyChl()
    {
    	int AltLogiChl=-1;
    	int rc=-1;
    	Iterator i=device.DCs.values().iterator();
    	while(i.hasNext())
    	{
    		DummyChannel chl=(DummyChannel)i.next();
    		if(chl.physicalNum==physicakChlNum)
    		{
    			// A matching channel without redundancy is skipped so that a later match can still
    			// supply the alternate.
    			if(chl.getRedundantPhyChl()==-1)
    			{	continue;	}
    			AltLogiChl=chl.realChannel.getAltLogicalChannelNumber();
    			break;
    		}
    	}
    	if(AltLogiChl==-1)
    	{	return rc;	}
    	i=device.DCs.values().iterator();
    	while(i.hasNext())
    	{
    		DummyChannel chl=(DummyChannel)i.next();
    		if(chl.realChannel.getLogicalChannelNumber()==AltLogiChl)
    		{
    			rc=chl.realChannel.getPhysicalChannelNumber();
    			break;
    		}
    	}
    	return rc;
    }
    
    /**
     * HTML text with one line for slot, channel, ID and vendor, one for status, and further lines
     * for detail and membership.
     */
    public String getInfoString()
    {
        String ret="<html>" +
        			device.mainFrame.getProperty("DriveInfor_Slot") + " " +slot+", "+
        			"(" + device.mainFrame.getProperty("DriveInfor_Chl") + "" +(realDrive==null?""+physicakChlNum:realDrive.getAltPhysicalChlString())+","+
        			device.mainFrame.getProperty("DriveInfor_ID") + "" +scsiID+") "+
        			getVendor().trim()+"<br>";
        ret+= device.mainFrame.getProperty("DriveInfor_Status") + " " +getStatusString();
        // Size, speed and firmware revision appear only for GOOD and SPARE, since status 2 is
        // STATUS_BAD and values of 0 or less are empty or unused slots.
        if(status>0&&status!=2)
        {
        	ret+= ", "+device.mainFrame.getProperty("DriveInfor_Size") + " " +size+", "+	device.mainFrame.getProperty("DriveInfor_Speed") + " " +speed;
        	ret+="<br>"+device.mainFrame.getProperty("DriveInfor_Revision") + ": " + (realDrive==null?"":this.realDrive.getFWString());
        }
        // Only the first matching label is added: LV, then LD, then a used drive (live mode and
        // Disk code 2), then formatted, then new (GOOD and not code 25).
        if((int)logicalVolumeID!=0)
        	ret+="<br>"+device.mainFrame.getProperty("DriveInfor_LV")+" "+this.getLvIdString();
        else if((int)logicalDriveID!=0)
        	ret+="<br>"+device.mainFrame.getProperty("DriveInfor_LD")+" "+this.getLdIdString();
        else if(device.mainFrame.dummyMode==false&&realDrive!=null&&realDrive.getDriveStatus()==2)
        {	ret+="<br>"+device.mainFrame.getProperty("DriveInfor_UsedDrive"); }
        else if(this.isFormated == true)
            ret+="<br>"+device.mainFrame.getProperty("DriveInfor_FDrive");
        else if(status == DummyDrive.STATUS_GOOD && diskStatus != 25)
        	ret+="<br>"+device.mainFrame.getProperty("DriveInfor_NDrive");
        // A nonzero deleted-LD index from the Disk is appended in hex.
        if(realDrive!=null&&realDrive.delLogicalDriveIdx!=0) {
        	ret +=  ", "+device.mainFrame.getProperty("DriveInfor_DeletedLD") + " " + Integer.toHexString(realDrive.delLogicalDriveIdx).toUpperCase();
        }
        ret+="</html>";
        return ret;
    }
    
    
    public void setMediaScan(int op,int priority) throws AgentException, EIException
    {
        if(device.mainFrame.dummyMode)
            return;
        // The local flag is set only after the Disk call returns; if it throws, diskState stays as
        // it was.
        realDrive.setMediaScan(op,priority);
        // bit 0 of the drive state marks a running media scan
        this.setState(diskState | 1);
    }
    
    public void setMediaScanAbort() throws AgentException, EIException
    {
        if(device.mainFrame.dummyMode)
            return;
        // The abort goes to the Disk only when bit 0 says a scan is running; otherwise the state
        // is just printed.
        if((diskState&1)==1)
        {
            realDrive.setMediaScanAbort();
            // Masking with 0xfe clears bit 0 and keeps bits 1 to 7.
            this.setState(diskState&0xfe);
        }
        else
        {	System.out.println("setMediaScanAbort() this.diskState "+diskState);  }
    }
    
    
    public void setSpare(int LDid) throws AgentException, EIException
    {
        if(device.mainFrame.dummyMode)
            return;
        // LD ID 0 makes a global spare; any other ID a local spare for that LD.
        if(LDid==0)
            realDrive.setGlobalSpare();
        else
        {	realDrive.setLocalSpareDrive(LDid);	}
    }
    
    public void setSpare(int LDid, boolean setSpareFlag, boolean sparePoolFlag) throws AgentException, EIException
    {
    	// Bit 0 carries setSpareFlag and bit 1 sparePoolFlag, so both true give modeFlag 3.
    	int modeFlag=0x00;
        if(device.mainFrame.dummyMode)
            return;
        
        if(setSpareFlag==true)	modeFlag|=0x01;
        if(sparePoolFlag==true)	modeFlag|=0x02;
        // The spare-pool case always sends LD ID 1, matching mapping's rule that code 9 with LD ID
        // 1 counts as a spare under spare pool support.
        if(sparePoolFlag == true)
        	LDid = 1;
        
        realDrive.setSpareDrive(modeFlag,LDid);
    }
    
    /**
     * Changes only local fields and makes no agent call: the target takes this drive's LD ID, LV
     * ID and status category, and this drive becomes GOOD with no LD or LV.
     */
    public void setReplaceClone(DummyDrive target)
    {
        int tmpLdId=logicalDriveID;
        logicalDriveID=0;
        target.logicalDriveID=tmpLdId;
        int tmpLvId=logicalVolumeID;
        logicalVolumeID=0;
        target.logicalVolumeID=tmpLvId;
        int tmpStatus=status;
        status=STATUS_GOOD;
        target.status=tmpStatus;
    }
    
    public void setCopyAndReplace(DummyDrive source) throws AgentException, EIException
    {
        if(device.mainFrame.dummyMode)
            return;
        Disk realSource=source.realDrive;
        // The source is addressed by its Disk's logical channel, SCSI ID and LUN, so both drives
        // need a Disk.
        this.realDrive.setCopyAndReplace(realSource.getLogicalChannelNumber(),realSource.getScsiID(),realSource.getScsiLun());
        // Code 19 makes isCopyReplace true and the status label "copying" until the next mapping
        // reads the real code.
        this.setStatus(19);
    }
    
    public void setCopyAndReplaceAbort(DummyDrive source) throws AgentException, EIException
    {
        if(device.mainFrame.dummyMode)
            return;
        Disk realSource=source.realDrive;
        this.realDrive.setCopyAndReplaceAbort(realSource.getLogicalChannelNumber(),realSource.getScsiID(),realSource.getScsiLun());
        // Code 2 folds to GOOD in setStatus.
        this.setStatus(2);
    }
    
    
    public void mapping()
    {
    	// Read first because the status fold below depends on it.
    	supportSparePool = ((Disk)this.realDrive).device.isEISupport("support_Enclosure_Spare","");
        logicalDriveID=realDrive.getLogicalDriveID();
        logicalChlNum=realDrive.getLogicalChannelNumber();
        physicakChlNum = realDrive.getPhysicalChannelNumber();
        scsiID=realDrive.getScsiID();
        lun = realDrive.getScsiLun();
        // Reset so that a drive without an LD, or whose LD object is not found, shows no LV.
        logicalVolumeID=0;
        if(logicalDriveID!=0)
        {
            LogicalDrive ld = ((Disk)this.realDrive).device.getLogicalDriveObject(logicalDriveID); 
            if(ld != null) 
            	logicalVolumeID = ld.getLogicalVolumeID(); 
        }
        vendor=realDrive.getVendor();
        size=realDrive.getDiskSize();
        speed=realDrive.getSpeedString();
        diskState = this.realDrive.getDriveState();
        
        int sts=realDrive.getDriveStatus();
        diskStatus=sts;
        // Fold of the raw code: above 19 except 25 is BAD; 18 is SPARE; 3 with any nonzero LD ID
        // and 9 with LD ID 0 are SPARE in both modes; 9 with LD ID 1 is SPARE only with spare pool
        // support; all else is GOOD. For example, code 25 and code 9 with LD ID 2 both give GOOD.
        if(sts>19&&sts!=25)
        {
        	status=STATUS_BAD;
        }
        else if(sts==18)
        {
        	status=STATUS_SPARE;
        }
        else if(supportSparePool==false&&sts==3&&(int)this.logicalDriveID!=0)
        {
        	status=STATUS_SPARE;
        }
        else if(supportSparePool==false&&sts==9&&(int)this.logicalDriveID==0)
        {
        	status=STATUS_SPARE;
        }
        else if(supportSparePool==true&&sts==9&&(int)this.logicalDriveID==1)
        {
        	status=STATUS_SPARE;
        }
        else if(supportSparePool==true&&sts== 3 && (int)this.logicalDriveID!=0)
        {
        	status=STATUS_SPARE;
        }
        else if(supportSparePool==true&&sts== 9 && (int)this.logicalDriveID==0)
        {
        	status=STATUS_SPARE;
        }
        else
            status=STATUS_GOOD;
        
        // Codes 17, 18 and 19 are the ones getStatusString shows as cloning, cloned and copying,
        // so only these keep a clone source address.
        if(sts==17||sts == 18||sts == 19)
        {
            CloneSrcChNo=realDrive.getLdChannelNumOfCloned();
            CloneSrcScsiId=realDrive.getScsiIDOfCloned();
            CloneSrcScsiLun=realDrive.getScsiLunOfCloned();
        }
        else
        {
            CloneSrcChNo=-1;
            CloneSrcScsiId=-1;
            CloneSrcScsiLun=-1;
        }
        
        int isFormattedSize = realDrive.getReservedSpaceSize();
        if(isFormattedSize > 0)
        	isFormated = true;
        else
        	isFormated = false;
        
        if(MPIOMainHashCode!=0)
        {
        	mapEncoluse_1();
        }
        else
        {
        	mapEncoluse();
        }
    }
    
    /**
     * Same arithmetic as mapEncoluse, but the idMap comes from the Device at deviceIdx in the
     * raid_devices of the container looked up through desk.
     */
    private void mapEncoluse_1()
    {
    	EonPathMainFrame parent = (EonPathMainFrame)desk.getContainer(MPIOMainHashCode);
    	Device dev = (Device)parent.eonpath.raid_devices.get(deviceIdx);
    	int col, row;
    	int slotTemp = slot;
    	int enc = 0;
        // Starts from the first enclosure that has rows; if none has, enclosure is left unchanged.
        while(dev.idMap[enc].length == 0)
        {
        	enc++;
        	if(enc == dev.idMap.length)
        		return;
        }
        // Replaces the starting enclosure only when the slot falls between (i+1) times the sizes
        // of enclosures i and i+1; with two 4x4 enclosures, only slot 16 matches, at i 0.
        for(int i = 0; i < dev.idMap.length -1; i++)
        {
        	if(slot <= (i+1)*(dev.idMap[i+1].length==0 ? 0 : (dev.idMap[i+1].length * dev.idMap[i+1][0].length)) && slot >= (i+1)*(dev.idMap[i].length==0 ? 0 : (dev.idMap[i].length * dev.idMap[i][0].length))){
        		enc = i;
        		break;
        	}
        }
    	if(dev.idMap[enc].length == 0)
    		return;
    	
    	row = (slot-1) / dev.idMap[enc][0].length;
        while(row >= 4){
        	row -= 4;
        }
        col = (slot-1)%dev.idMap[enc][0].length;
        if(dev.idMap[0].length == 0)
        {
        	slotTemp += (dev.idMap[enc].length * dev.idMap[enc][0].length);
        }
        // The final index is (slot - 1) divided by the chosen enclosure's capacity, with one
        // enclosure's worth added to the slot when enclosure 0 is empty; with two 4x4 enclosures,
        // slot 20 gives 19 / 16 = 1 and slot 16 gives 0.
        enc = (slotTemp-1)/(dev.idMap[enc].length * dev.idMap[enc][0].length);
        
        this.enclosure = enc;
    }

    private void mapEncoluse()
    {
    	int col, row;
    	int slotTemp = slot;
    	int enc = 0;
        // Skips leading enclosures with no rows and returns without setting enclosure if every one
        // is empty.
        while(device.idMap[enc].length == 0)
        {
        	enc++;
        	if(enc == device.idMap.length)
        		return;
        }
        // Picks an enclosure only when the slot lies between (i+1) times the sizes of enclosures i
        // and i+1; otherwise the first non-empty one stays.
        for(int i = 0; i < device.idMap.length -1; i++)
        {
        	if(slot <= (i+1)*(device.idMap[i+1].length==0 ? 0 : (device.idMap[i+1].length * device.idMap[i+1][0].length)) && slot >= (i+1)*(device.idMap[i].length==0 ? 0 : (device.idMap[i].length * device.idMap[i][0].length))){
        		enc = i;
        		break;
        	}
        }
    	if(device.idMap[enc].length == 0)
    		return;
    	
    	row = (slot-1) / device.idMap[enc][0].length;
        while(row >= 4){
        	row -= 4;
        }
        col = (slot-1)%device.idMap[enc][0].length;
        if(device.idMap[0].length == 0)
        {
        	slotTemp += (device.idMap[enc].length * device.idMap[enc][0].length);
        }
        // Enclosure index from slot and capacity: with 4x4 enclosures, slot 33 gives 32 / 16 = 2.
        enc = (slotTemp-1)/(device.idMap[enc].length * device.idMap[enc][0].length);
        
        this.enclosure = enc;
    }
    
    /**
     * Asks the device to refresh the Disk from the agent, then rebuilds every mapped field from
     * it.
     */
    public void update() throws AgentException, EIException
    {
        if(this.realDrive==null)
            return;
        ((Disk)this.realDrive).device.refreshEIObjectData(this.realDrive);
        this.mapping();
    }
    
    /**
     * Rebuilds the fields from the Disk's current values without asking the agent.
     */
    public void updateOnlyMapping() throws AgentException, EIException
    {
    	if(this.realDrive==null)
    		return;
    	this.mapping();
    }
    

    
	public boolean getIsFormated() {
		return this.isFormated;
	}
	/**
	 * 0x19 is 25, so a new drive is a GOOD one not in the code-25 format or read/write test state,
	 * the same rule as the info text.
	 */
	public boolean getIsNewDrv()
	{
		boolean rc=false;
		if(status==1&&diskStatus!=0x19)
			rc=true;
		return rc;
	}
	/**
	 * Passes the current flag to the Disk, then inverts it locally; a true flag is sent as true
	 * and becomes false. The flag flips only when the call returns without throwing.
	 */
	public void setFormat() throws AgentException, EIException
	{
		if (this.realDrive != null)
		{
			this.realDrive.setReservedSpace(this.isFormated);
			this.isFormated = !this.isFormated;
		}
	}
	
    /**
     * Sets the raw code and refolds the category. Here code 18 is not checked, and with spare pool
     * support code 3 with any LD ID, or 9 with LD ID 1, is SPARE; so 21 gives BAD, while 19 and 25
     * give GOOD.
     */
    public void setStatus(int Status)
    {
        this.diskStatus=Status;
        if(Status>19&&Status!=25)
        	this.status=STATUS_BAD;
        else if(supportSparePool==false&&Status==3&&(int)this.logicalDriveID!=0)
        	this.status=STATUS_SPARE;
        else if(supportSparePool==false&&Status==9&&(int)this.logicalDriveID==0)
        	this.status=STATUS_SPARE;
        else if(supportSparePool==true&&Status==9&&(int)this.logicalDriveID==1)
        	this.status=STATUS_SPARE;
        else if(supportSparePool==true&&Status==3&&(int)this.logicalDriveID!=0)
        	this.status=STATUS_SPARE;
        else if(supportSparePool==true&&Status==3&&(int)this.logicalDriveID==0)
        	this.status=STATUS_SPARE;
        else
            this.status=STATUS_GOOD;
    }
    
    public void setState(int State)
    {
        this.diskState=State;
    }

	/**
	 * True for BAD and EMPTY, and for any other value outside NOT_USE, GOOD and SPARE.
	 */
	public boolean isFailed()
	{
		if(status!=STATUS_NOT_USE&&status!=STATUS_GOOD&&status!=STATUS_SPARE)
			return true;
		return false;
	}
	
	public boolean isMediaScan()
	{
		if((diskState&1)==1)
			return true;
		return false;
	}
	
	public boolean isCopyReplace()
	{
		if(diskStatus==19)
			return true;
		return false;
	}
	
	public boolean isCloning()
	{
		if(diskStatus==17)
			return true;
		return false;
	}
	
	/**
	 * Only a spare with raw code 18 has a source; each drive in device.drives is compared on its
	 * Disk's channel, ID and LUN, so every entry must have a Disk. Returns -1 when nothing
	 * matches.
	 */
	public int getSourceSlotOfCloned()
	{
		int srcSlot=-1;
		DummyDrive d;
		if(status==STATUS_SPARE&&diskStatus==18)
		{
			Iterator i=device.drives.values().iterator();
			while(i.hasNext())
			{
				d=(DummyDrive)i.next();
				if(d.realDrive.getLogicalChannelNumber()==CloneSrcChNo&&
					d.realDrive.getScsiID()==CloneSrcScsiId&&
					d.realDrive.getScsiLun()==CloneSrcScsiLun)
				{
					srcSlot=d.slot;
					break;
				}
			}
		}
		return srcSlot;
	}
	
	/**
	 * True when any drive in the device records this drive's logical channel, SCSI ID and LUN as
	 * its clone source.
	 */
	public boolean isBeenClonedOrCopyed()
	{
		DummyDrive d;
		Iterator i=device.drives.values().iterator();
		while(i.hasNext())
		{
			d=(DummyDrive)i.next();
			if(d.CloneSrcChNo==logicalChlNum&&
				d.CloneSrcScsiId==scsiID&&
				d.CloneSrcScsiLun==lun)
				return true;
		}
		return false;
	}
	
    public boolean isRebuilding()
    {
        if(diskStatus==5)
            return true;
        return false;
    }
    
    public boolean isAdding()
    {
        if(diskStatus==6)
            return true;
        return false;
    }
    
    public boolean isMigrating()
    {
        if(diskStatus==7)
            return true;
        return false;
    }
    
    /**
     * Refreshes first, but failures are ignored, so the answer may rest on the last known raw
     * code; only code 15 counts as not ready.
     */
    public boolean isReady()
    {
        try
        {
            update();
        }
        catch(Exception ex){}
        if(diskStatus==15)
            return false;
        return true;
    }
    
    /**
     * One value goes into all three test and format status fields.
     */
    public void setSCSIDriveAdditionStatus(int value)
    {
    	lowLevelFormatStatus = value;
    	readOnlyTestStatus = value;
    	readWtireTestStatus = value;
    }
    
    /**
     * Sends a scan, add/clear, low-level format, read/write test or status query for this slot to
     * the device. Only operation 9 with action 0 returns a result; every other path returns null.
     */
    public int[] setScsiDeviceOperation(int operation, int action, int modeFlag) throws AgentException, EIException{
    	DummyChannel chl = null;
    	int[] formatRWStatus = null;
    	// An empty slot has no physical channel, so the first channel in DCs is taken, then the
    	// first in DRCs; a used slot looks up its physical channel in DCs, then DRCs.
    	if(this.status == STATUS_EMPTY)
    	{	if(!device.DCs.isEmpty())
    			chl = (DummyChannel)(new ArrayList(device.DCs.values())).get(0);
    		if(chl==null && !device.DRCs.isEmpty())
    			chl= (DummyChannel)(new ArrayList(device.DRCs.values())).get(0);
    	}
    	else {
    		chl = (DummyChannel)device.DCs.get(new Integer(physicakChlNum));
    		if(chl==null)
    			chl= (DummyChannel)device.DRCs.get(new Integer(physicakChlNum));
    	}
    	// Operations 0 and 5 run only on channel types 0, 2 and 5; every other operation runs on
    	// any channel found.
    	if(chl!=null && (chl.getChannelType()==0||chl.getChannelType()==5||
    			chl.getChannelType()==2||(operation != 0 && operation != 5)))
    	{
    		// In dummy mode, about four calls in five just mark the slot GOOD and return null; the
    		// rest take the same path as live mode.
    		if(device.mainFrame.dummyMode == true && Math.random()>0.2)
    		{
        		status=DummyDrive.STATUS_GOOD;
    		}
    		else
    		{
		    	// An empty slot has no channel, ID or LUN of its own, so they are read from idMap
		    	// and LUN 0 is used.
		    	if(status == STATUS_EMPTY){
		            // empty slot: resolve channel and id from the slot map
		            int col, row;
		            int slotTemp = this.slot;
		            int enc = 0;
		        	for(int i = 0; i < device.idMap.length -1; i++)
		        	{
		        		// Same enclosure test as mapEncoluse; with two 4x4 enclosures, only slot
		        		// 16 matches.
		        		if(this.slot <= (i+1)*(device.idMap[i+1].length==0 ? 0 : (device.idMap[i+1].length * device.idMap[i+1][0].length)) && this.slot >= (i+1)*(device.idMap[i].length==0 ? 0 : (device.idMap[i].length * device.idMap[i][0].length))){
		        			enc = i;
		        			break;
		        		}
		        	}
		        	
		        	// Steps past enclosures with no rows, stopping at the last one.
		        	while(device.idMap[enc].length == 0 && enc < device.idMap.length - 1)
		        		enc++;
		        	// With two 4x4 enclosures and slot 21: row is 20 / 4 = 5, wrapped to 1; col is
		        	// 20 % 4 = 0; enc is 20 / 16 = 1; so idMap[1][1][0] gives the channel and ID.
		        	row = (this.slot-1) / device.idMap[enc][0].length;
		            while(row >= device.idMap[enc].length){
		            	row -= device.idMap[enc].length;
		            }
		            col = (this.slot-1)%device.idMap[enc][0].length;
		            if(device.idMap[0].length == 0)
		            	slotTemp += (device.idMap[enc].length * device.idMap[enc][0].length);
		            enc = (slotTemp-1)/(device.idMap[enc].length * device.idMap[enc][0].length);
		            
		            DummyDevice.SlotInfor slotInfo = device.idMap[enc][row][col];
		            chl = (DummyChannel)device.DCs.get(new Integer(slotInfo.chl));
		            if(chl==null)
		    			chl= (DummyChannel)device.DRCs.get(new Integer(slotInfo.chl));
		            if(chl != null) {
		            	// Operations 0, 1 and 17 scan, taking no action argument for action -1 or
		            	// 0 and passing actions 1 to 3; other actions send nothing.
		            	switch(operation) {
		              		case 0:
		              		case 1:
		              		case 17:
		              			switch(action)
		              			{
		              				case -1:
		              				case 0:
		              					device.realDevice.scanScsiDevice(chl.logicalNum, slotInfo.id, 0, operation);
		              					break;
		              				case 1:
		              				case 2:
		              				case 3:
		              					device.realDevice.scanScsiDevice(chl.logicalNum, slotInfo.id, 0, operation, action);
		              					break;
		              			}
		              			break;
		              		case 5:
		              			device.realDevice.addClearScsiDevice(chl.logicalNum, slotInfo.id, 0, operation, action);
		              			break;
		              		// Operation 9 splits by action: 1, 16 and 17 low-level format; 20 and
		              		// 23 read/write test with modeFlag; 0 reads the format and test
		              		// status.
		              		case 9:
		              			
		              			switch(action)
		              			{
		              				case 1:
		              				case 16: 
		              				case 17:
		              					device.realDevice.lowLevelFormatDrive(chl.logicalNum, slotInfo.id, 0, operation, action);
		              					break;
		              				case 20:
		              				case 23:
		              					device.realDevice.readWriteTestDrive(chl.logicalNum, slotInfo.id, 0, operation, action, modeFlag);
		              					break;
		              				case 0:
		              					formatRWStatus = device.realDevice.getFormatReadWriteStatus(chl.logicalNum, slotInfo.id, 0, operation, action);
		              					break;
		              			}
		              			
		              			break;
		            	}
		            }
		    	} else {
		    		// Same dispatch for a used slot, addressed by its own logical channel, SCSI ID
		    		// and LUN.
		    		switch(operation) {
	              		case 0:
	              		case 1:
	              		case 17:
	              			switch(action)
	              			{
	              				case -1:
	              				case 0:
	              					device.realDevice.scanScsiDevice(logicalChlNum, scsiID, lun, operation);
	              					break;
	              				case 1:
	              				case 2:
	              				case 3:
	              					device.realDevice.scanScsiDevice(logicalChlNum, scsiID, lun, operation, action);
	              					break;
	              			}
	              			break;
	              		case 5:
	              			device.realDevice.addClearScsiDevice(logicalChlNum, scsiID, lun, operation, action);
	              			break;
	              		case 9:
	              			
	              			switch(action)
	              			{
	              				case 1:
	              				case 16: 
	              				case 17:
	              					device.realDevice.lowLevelFormatDrive(logicalChlNum, scsiID, lun, operation, action);
	              					break;
	              				case 20:
	              				case 23:
	              					device.realDevice.readWriteTestDrive(logicalChlNum, scsiID, lun, operation, action, modeFlag);
	              					break;
	              				case 0:
	              					formatRWStatus = device.realDevice.getFormatReadWriteStatus(logicalChlNum, scsiID, lun, operation, action);
	              					break;
	              			}
	              			
	              			break;
	            	}
		    	}
    		}
    		return formatRWStatus;
    	}
    	// Reached when no channel was found, or when it cannot take operation 0 or 5.
    	return null;
    }
    
    
}
