/*
 * Interprets one logical drive's raw record: getters read named fields, then mask bits or scale
 * sizes into status codes, state flags, sizes and a RAID level code. Predicates such as isGood,
 * isRebuild and isPseudoFatal combine those values. canDoOp and canAbortOp combine the predicates
 * with the Device and the object lists in its DataManager to decide whether an operation is
 * allowed. The action methods do no local work beyond skipping empty input, and hand this drive or
 * its ID to Device.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;
import java.util.Iterator;

import tool.Tool;

public class LogicalDrive347 extends LogicalDrive 
{
	public LogicalDrive347(byte []data, Device device)
	{
		// Hands the raw record, the number 15, the definition resource name and the owning device
		// to LogicalDrive; every getter below reads that record by field name.
		super(data, 15, "logicalDrive347.def", device);
	}
    public void printAll()
    {
    	Tool.printHexBytes(source, "LD 347 "+getIdString());
	}

	public boolean isLd()
	{
		int idEntry = getIntValue("IdentifierEntry");
		// Bit 0x80 of the identifier entry marks the record as not a logical drive; any value
		// without it counts as one.
		if((idEntry & 0x80) == 0x80)
		{
			return false;
		}
		else
		{
			return true;
		}		
	}

	public int getLogicalDriveID()
	{
		// Masking with ~0 keeps every bit, so the result always equals the raw LogicalDriveID
		// field.
		return (int)~0 & getIntValue("LogicalDriveID");
	}

	public long getLogicalDriveSize()
	{
		// Treats the field as 512-byte units and shifts down to 2^20-byte units, e.g. 2,097,152 *
		// 512 = 1,073,741,824 >> 20 = 1024.
		long ldSize = (getLongValue("CurrentUsableLogicalDriveSize")*512) >> 20;

		return ldSize;
	}
	public int getLogicalDriveMode()
	{
		return getIntValue("LogicalDriveOperatingModes");
	}
	public int getLogicalDriveStatus()
	{
		return getIntValue("LogicalDriveStatus");
	}
	public int getLogicalDriveStateConditions()
	{
		return getIntValue("LogicalDriveStateConditions");
	}

	public int getIndex()
	{
		return getIntValue("IndexAssignedToLogicalDrive");
	}
	public int getLogicalDriveState()
	{
		return getIntValue("LogicalDriveState");
	}
	public int getOnlineDriveCount()
	{
		return getIntValue("On-LineSCSIDriveCount");
	}
	public int getFailedDriveCount()
	{
		return getIntValue("FailedSCSIDriveCount");
	}
	public int getSpareDriveCount()
	{
		return getIntValue("SpareSCSIDriveCount");
	}
	public long getSizeToBeSize()
	{
		long toBeSize = (getLongValue("Size-to-beofLogicalDrive")*512) >> 20;
		return toBeSize;
	}
	public int getWritePolicy()
	{
		byte[] status;
		status = getByteValue("LogicalDriveOperatingModes");
		// Only the low two bits of the first byte of the operating-modes field are returned, so
		// the result is 0 to 3.
		return (status[0] & 0x03);
	}
	public int getAssignController()
	{
		int assign = getIntValue("LogicalDriveOperatingModes");
		// Shifting by 2 and comparing to 3 needs bits 2 and 3 set and no higher bit: 0x0D gives 3,
		// so 1; 0x1C gives 7, so 0.
		if((assign>>2) == 3)
		{
			assign = 1;
		}
		else
		{
			assign = 0;
		}
		
		return assign;
	}
	public int getStatus()
	{
		byte[] status;
		status =getByteValue("LogicalDriveStatus");
		// Masking with 0xFF turns the signed byte into 0..255, so status codes above 127 do not
		// come back negative.
		return status[0] & 0x00FF;
	}
	public int getFullStatus()
	{
		return getStatus();
	}
	public long getState()
	{
		long state=getLongValue("LogicalDriveState");
		return state;
	}
	
	public boolean isOffLine()
	{
		// Offline needs both bit 0x01 and bit 0x02 of the state conditions; bit 0x02 alone only
		// means shut down (see isShutdown).
		if(((getIntValue("LogicalDriveStateConditions") & 0x01) == 1) &&
            	((getIntValue("LogicalDriveStateConditions")& 0x02) == 2))
        	return true;
		return false;
	}
	
	public boolean isShutdown()
	{
		// A drive that belongs to a logical volume also counts as shut down when that volume is
		// shut down. getLogicalVolumeID returns 0 when no volume contains this ID, so 0 skips the
		// lookup.
		if(device.support349FW && getLogicalVolumeID() != 0)
		{
			ArrayList LVs = device.dataManager.getEIObjects(13);
			for(int i = 0; i < LVs.size(); i++)
			{
				jalterix.data.LogicalVolume lv = (jalterix.data.LogicalVolume)LVs.get(i);
				if(lv.getId() == getLogicalVolumeID() && lv.isShutdown())
					return true;
			}
		}
		// Without a shut-down volume, bit 0x02 of the state conditions decides.
		return ((getIntValue("LogicalDriveStateConditions")& 0x02) == 0x02);
	}
	
	public boolean isDeleted()
    {
        ArrayList  delLds = device.dataManager.getEIObjects(15);
        // Without host onlining support the answer is always false, even for a drive in the
        // deleted list.
        if(!device.supportLGHostOnlining())
            return false;
        // Either presence in list 15 (by equals) or bit 0x04 of the state conditions marks the
        // drive deleted.
        if(delLds.contains(this) || (getIntValue("LogicalDriveStateConditions") & 0x04) == 0x04)
            return true;
        return false;
    }
	
	public int getfullState()
	{
		byte[] state;
		state = getByteValue("LogicalDriveState");
		return state[0]&0x00010001D;
	}

	public long getExpandableSize()
	{
		long freeSize=0;
		long defSize=0;
		long curSize=0;
		
		// defSize becomes the smallest positive member disk size; disks that report 0 or less are
		// skipped.
		ArrayList disks = getDiskList();
		
		for(int i=0;i<disks.size();i++)
		{
			Disk dsk = (Disk)disks.get(i);
			
			if(dsk.getDiskSize()>0 && (defSize==0 || dsk.getDiskSize()<defSize))
				defSize=dsk.getDiskSize();
		}
				
		int onlineDisk = getIntValue("On-LineSCSIDriveCount");
		if(onlineDisk>0)
		{
			// curSize is this drive's share per online disk for the level code. Example: size
			// 3000, code 4, 4 online disks gives 3000 / 3 = 1000; a smallest disk of 1500 leaves
			// 500. Code 3 doubles first: 2000 * 2 / 4 = 1000. Code 0 leaves curSize at 0, so the
			// whole smallest disk is expandable.
			switch ( getRaidLevel() )
			{
				case 0: break;
				case 2: curSize = getLogicalDriveSize() / onlineDisk; break;
				case 3: curSize = (getLogicalDriveSize()*2) / onlineDisk; break;
				case 4: 
				case 6: 
				        // The ternary avoids dividing by zero when only one disk is online; with
				        // code 7 the same guard covers two online disks.
				        if(disks.size()>1)
				        	curSize = (onlineDisk==1?0 :
				        	getLogicalDriveSize() / (onlineDisk - 1));
				        else curSize = 0;
					    break;
				case 7: 
					    if(disks.size()>2)
				        	curSize = (onlineDisk== 2 ?0 :
				        	getLogicalDriveSize() / (onlineDisk - 2));
				        else curSize = 0;
							break;

			}
			// The result can be negative if the computed share exceeds the smallest disk.
			freeSize = defSize - curSize;
			}else
				freeSize=0;

		return freeSize;
	}

	public long getExpandableSize(int migration)
	{
		long freeSize=0;
		long defSize=0;
		long curSize=0;
		
		ArrayList disks = getDiskList();
		
		for(int i=0;i<disks.size();i++)
		{
			Disk dsk = (Disk)disks.get(i);
			
			if(dsk.getDiskSize()>0 && (defSize==0 || dsk.getDiskSize()<defSize))
				defSize=dsk.getDiskSize();
		}
				
		int onlineDisk = getIntValue("On-LineSCSIDriveCount");
		if(onlineDisk>0)
		{
			// Same calculation as above, but the level comes from the caller's value masked to
			// four bits. This switch has no case 7, so code 7 keeps curSize at 0.
			switch ( getRaidLevel(migration) )
			{
				case 0: break;
				case 2: curSize = getLogicalDriveSize() / onlineDisk; break;
				case 3: curSize = (getLogicalDriveSize()*2) / onlineDisk; break;
				case 4: 
				case 6: if(disks.size()>1)
                            curSize = (onlineDisk==1?0:
                            getLogicalDriveSize() / (onlineDisk - 1));
                        else curSize = 0;
                        break;

			}
			freeSize = defSize - curSize;
			}else
				freeSize=0;

		return freeSize;
	}

    public int getMaxLogicalDriveName()
	{
		return getIntValue("LogicalDriveNameMaximumLength");
	}
	public String getLogicalDriveName()
	{
		int NO = getIntValue("LogicalDriveNameStartingOffset");
		int NL = getIntValue("LogicalDriveNameCurrentLength");
		// The name is sliced from the record at the stored offset with the current length, not the
		// maximum length.
		return getStringValue(NO, NL);
	}

	public int getId()
	{
		return getIntValue("LogicalDriveID");
	}

	public String getIdString()
    {
        return Integer.toHexString(getId()).toUpperCase();
    }
	
	public int getLogicalVolumeID()
	{
		int ldid = getId();
		int rc = 0;
		// Returns the ID of the first volume in list 13 that includes this drive, or 0 when none
		// does.
		for(Iterator lvs = device.dataManager.getEIObjects(13).iterator(); lvs.hasNext(); )
		{
			LogicalVolume lv = (LogicalVolume)lvs.next();
			if(lv.isLdIncluded(ldid))
			{
				rc = lv.getId();
				break;
			}
		}
	
		return rc;
	}
	/////////////////////////from EIdata to Operation////////////////////

	public void setLogicalDriveName(String name) throws AgentException, EIException
	{
		device.setLogicalDriveName(this,name);
	}
	public void setWritePolicy(int writePolicy) throws AgentException, EIException
	{
		device.setLogicalDriveWritePolicy(this,writePolicy);
	}

	public void setAssignController(int assign) throws AgentException, EIException
	{
		device.setLogicalDriveAssignController(this,assign);
	}

	public int shutdownLogicalDrive() throws AgentException, EIException
	{
		return device.setLogicalDriveOffline(getLogicalDriveID());
	}

	public int restartMe() throws AgentException, EIException
	{
		return device.setLogicalDriveOnline(getLogicalDriveID());
	}

	public void clearState() throws AgentException, EIException
	{
		device.clearLogicalDriveState(getLogicalDriveID());
	}

	public void setLogicalDriveExpand(long expandSize,boolean online) throws AgentException, EIException
	{
		// A zero or negative size is ignored without a call to the device.
		if (expandSize<=0)
			return;
		device.setLogicalDriveExpand(this,expandSize,online);
	}

	public void setLogicalDriveExpandAbort() throws AgentException, EIException
	{
		device.setLogicalDriveExpandAbort(this);
	}

	public void setLogicalDriveRebuildAbort() throws AgentException, EIException
	{
		device.setLogicalDriveRebuildAbort(this);
	}

	public void setRebuildAddConti() throws AgentException, EIException
	{
		device.setRebuildAddConti(this);
	}



	public int getRaidLevel()
	{
		int lv = 0;

		// Only the low four bits of the after-migration level field form the level code used by
		// every switch in this class.
		lv = (getIntValue("LogicalDriveRAIDLevelAfterMigration"))&0x000F ;

		return lv;
	}

	public int getRaidLevel(int level)
	{
		return level & 0x000F;
	}


	public long getBlockSize()
	{
		// The stripe index is a power of two in bytes, e.g. index 16 gives 65536.
		return 1L << getIntValue("StripeBlockSizeIndexBeforeMigration") ;
	}

	public long getNumberOfBlock()
	{
		// Subtracting 9 divides the sector count by stripe size / 512; index 16 shifts by 7, so
		// 1,048,576 sectors give 8192 blocks.
		return getNumberOfSector() >> (getIntValue("StripeBlockSizeIndexBeforeMigration")-9);
	}


	public long getNumberOfSector()
	{
		return getLongValue("CurrentUsableLogicalDriveSize");
	}

	public void AddDisks(ArrayList disks) throws AgentException, EIException
	{
		// Empty lists are ignored; a null list would throw on size().
		if(disks.size()<=0)
			return;
		device.setLogicalDriveAddDisks(this,disks);
	}

	public void AddSpareDisks(ArrayList disks) throws AgentException, EIException
	{
		if(disks.size()<=0)
			return;
		// Each disk is marked as a local spare for this drive through its own call; a failure
		// stops the loop and leaves earlier disks already assigned.
		for(int i=0;i<disks.size();i++)
		{
			Disk disk = (Disk)disks.get(i);
			disk.setLocalSpareDrive(getLogicalDriveID());
		}
	}

	public void setRegenerateParity(int flag)
		throws AgentException, EIException
	{
		device.setLogicalDriveRegenerateParity(this,flag);
	}

	public void setLogicalDriveRebuild() throws AgentException,EIException
	{
		device.setLogicalDriveRebuild(this);
	}

	public void abortRegenerateParity()
		throws AgentException, EIException
	{
		device.setLogicalDriveRegenerateParityAbort(this);
	}

	public int[] getMapCfg()
	{
		int[] cfg=null;

		DataManager dataManager = device.dataManager;
		ArrayList chlList = dataManager.getEIObjects(10);

		for (int i=0; i<chlList.size(); i++)
		{
			Channel chl = (Channel)chlList.get(i);
			int chlMode = chl.getIntValue("ChannelModeFlags") & 0x01;

			if ( chlMode == Channel.HOST )
			{
			}
		}
		return cfg;
	}

	public void setPartition(ArrayList partData)
	throws AgentException, EIException
	{
		if(partData.size()==0)
			return;
		// Partition data is refreshed only after the new partitions have been set.
		device.setPartition(getLogicalDriveID(),partData);
		device.updatePartitionData(this,getLogicalDriveID());
	}

    public int getStripeIndex() {
        return getIntValue("StripeBlockSizeIndexAfterMigration");
    }

    public boolean isAddingDrive() {
        if ((getState() & 0x10L) == 0x10L) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMigrateDrive() {
        if ((getState() & 0x20L) == 0x20L) {
            return true;
        } else {
            return false;
        }
    }
    public boolean isAddDrivePause() {
        // Bit 0x100000 marks a pause; together with 0x10 (adding drives) it means the add is
        // paused.
        if (((getState() & 0x100000L) == 0x100000L) && ((getState() & 0x10L) == 0x10L)) {
            return true;
        } else {
            return false;
        }
    }
    public boolean isPseudoFatal()
    {
    	
    	// Only a drive with status 4 and host onlining support can be pseudo-fatal; the level code
    	// then decides whether enough disks remain.
    	if(!device.supportLGHostOnlining())
    		return false;
    	
    	if (getStatus() == 4)
    	{
    		switch(getRaidLevel()) {
    		case 0 : return false;
    		case 1:
    		case 2 : if(getFailedDriveCount()==0) return true;
    			else return false;
    		case 3 : 
    				// cnt counts online plus failed disks; e.g. 4 + 2 gives offset 3, pairing
    				// disks 0-3, 1-4 and 2-5.
    				int cnt = getOnlineDriveCount()+getFailedDriveCount();
            	    int offset=cnt/2;
            	    try {
                     int[][] dd = device.getSCSIDriveDeviceList(0xFF, 0, getLogicalDriveID());
                     // each drive in the first half is paired with its mirror in the second half
                     for(int i=0; i<offset; i++)
                     {
                   	    jalterix.data.Disk diskA = device.getDiskObject(dd[i][0], dd[i][1]);
                   	    jalterix.data.Disk diskB = device.getDiskObject(dd[i+offset][0], dd[i+offset][1]);
                   	    // Every pair needs at least one disk that is good and whose drive status
                   	    // is not 5; one pair with neither returns false.
                   	    if(!((diskA.isGood() && diskA.getDriveStatus()!=5) || (diskB.isGood() && diskB.getDriveStatus()!=5)))
                   	    	return false;
                     }
                   }catch (Exception e) { e.printStackTrace(); return false; }
                    return true;
    		case 4:
    		// These codes tolerate at most one failed disk.
    		case 6: if(getFailedDriveCount() == 0 || getFailedDriveCount() == 1) return true;
    			else return false;
    		// Code 7 qualifies only with variation 1 and sub-level 2, then tolerates up to two
    		// failed disks.
    		case 7: 	if(getRAIDLvVariation(1) == 1 && getRAIDNLevel(1) == 2) {
    					if(getFailedDriveCount() == 0 || getFailedDriveCount() == 1 || getFailedDriveCount() == 2) return true;
    					else return false;
    				}else return false;
    		default : return false;
    		}
    	}
    	return false;
    }
    
    public boolean isFatalFail()
    {
        // Status 4 is reported as fatal at once, before the pseudo-fatal check runs.
        if ((getStatus() & 0xff)==4) {
            return true;
        }
        if(isPseudoFatal() && (getIntValue("LogicalDriveStateConditions")& 0x02) == 0x02){
            return true;
        }
        return false;
    }

    public boolean isAddDrive() {
        if((getState() & 0x10L) == 0x10L) {	
            return true;
        } else {
            return false;
        }
    }

    public boolean isMigrateDrivePause() {
        if (((getState() & 0x100000L) == 0x100000L) && ((getState() & 0x20L) == 0x20L)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isInitOnline() {
        boolean rc = false;

        if ( (getStatus() & 0xff) ==2 || (getStatus() & 0xff) == 0 ) {
            // Bits 2 and 3 of the state form a two-bit value: 0 when idle, 1 for offline
            // expansion, 3 for online expansion; 2 means initialising online here.
            if ( ((getState() & 0x0CL) >> 2) == 2L )
                rc = true;
            else
                rc = false;
        } else
            rc = false;

        return rc;
    }

    public boolean isInitOffline() {
        boolean rc = false;

        if ( (getStatus() & 0xff)  ==2 ) {
            if ( ((getState() & 0x0CL) >> 2) == 0L )
                rc = true;
            else
                rc = false;
        } else
            rc = false;

        return rc;
    }

    public boolean isGood() {
        if ( (getStatus() & 0xff) ==0 &&
            ((getState() & 0x0CL) >> 2) == 0L )
            return true;
        else
            return false;
    }

    /**
     * The same state bit 0x1 means rebuild when status is nonzero and parity regeneration when
     * status is 0.
     */
    public boolean isRebuild() {
        if ( (getStatus() & 0xff) !=0 && (getState() & 0x1) == 0x1 )
            return true;
        else
            return false;
    }

    public boolean isParity() {
        if ( (getStatus() & 0xff) ==0 && (getState() & 0x1) == 0x1)
            return true;
        else
            return false;
    }

    public boolean isExpand() {
        if(isExpandOffline())
            return true;
        // Bit 4 covers both expansion values of bits 2-3; 0x12 needs bits 0x10 and 0x02 together.
        if ((getState() & 4) == 4 || (getState() & 0x12) == 0x12)
            return true;
        else
            return false;
    }

    public boolean isExpandOnline() {
        if ((getState() & 0x0CL) == 12L)
            return true;
        else
            return false;
    }

    public boolean isExpandOffline() {
        if ((getState() & 0x0CL) == 4L)
            return true;
        else
            return false;
    }

     public boolean isSpareDrive() {
         // Spare pool support changes which status and ID pairs count as a spare: status 3 counts
         // at any ID with pool support, but only at nonzero IDs without it.
         boolean supportSparePool = device.isEISupport("support_Enclosure_Spare", "");
         boolean isSpare = false;
         if (!supportSparePool && getStatus() == 3 && getLogicalDriveID()!= 0)
        	 isSpare = true;
         else if (!supportSparePool && getStatus() == 9 && getLogicalDriveID() == 0)
        	 isSpare = true;
         else if (supportSparePool && getStatus() == 9 && getLogicalDriveID() == 1)
        	 isSpare = true;
         else if (supportSparePool && getStatus() == 3 && getLogicalDriveID() != 0)
        	 isSpare = true;
         else if (supportSparePool && getStatus() == 3 && getLogicalDriveID() == 0)
        	 isSpare = true;
         
         return isSpare;
     }
     
     public boolean isDrvMissing()
     {
    	 return (getStatus()& 0xff) ==7;
     }
     
     public boolean isDrvDegraded() {
        if ((getStatus() & 0xff) ==3) {
            return true;
        } else {
            return false;
        }
    }

    public int getStateConditions()
    {
        return (getIntValue("LogicalDriveStateConditions") & 0x07);
    }

	public boolean canDoOp(String op)
	{
		// Names are matched ignoring case, and the first matching branch returns; an unknown name
		// gives false.
		if(op.equalsIgnoreCase("rebuild"))
		{
			if(isInitOffline())
				return false;
			
			if(isGood() && isRebuild())
			{
				boolean canRebuild = false;
				for(Iterator i=getDiskList().iterator(); i.hasNext();)
				{
					Disk drive = (Disk)i.next();
					// Disks with status above 19 (except 25) are refreshed and rechecked; one that
					// drops to 19 or below, or to 25, allows a rebuild. Refresh failures are
					// ignored.
					if (drive.getDriveStatus() > 19 &&
						drive.getDriveStatus() != 25)
						//can be rebuild disk
						try
						{
							device.refreshEIObjectData(drive);
							if (drive.getDriveStatus() <= 19 ||
								drive.getDriveStatus() == 25)
							{
								canRebuild = true;
							}
						}
						catch (Exception Ex)
						{
						}
				}
				if ( !canRebuild )
				{
					ArrayList disks 
			 			= device.dataManager.getEIObjects(11);
					// Otherwise a disk with status 3 that belongs to this drive or to ID 0 allows
					// a rebuild.
					for ( int i=0; i< disks.size(); i++)
					{
						Disk drive = (Disk)disks.get(i);
						if ( drive.getDriveStatus()==3 &&
							(drive.getLogicalDriveID() ==getLogicalDriveID() ||
							 drive.getLogicalDriveID() == 0) )
						{
							canRebuild = true;
						}
					}
				}
				if ( canRebuild )
				{
					// Even when disks allow it, the device's operation checker can veto the
					// rebuild.
					canRebuild = !device.chkLdOp.notPermit("rebuild", this);
				}
				// A vetoed or impossible rebuild is still offered when it can be aborted.
				return canRebuild || canAbortOp("rebuild");
			}
			// Drives that are not both good and rebuilding skip the checks above and allow a
			// rebuild.
			return true;
		}		
	
		if(op.equalsIgnoreCase("add"))
		{
			if(isInitOffline())
	        	return false;

			return !device.chkLdOp.notPermit("add", this);
		}

        if (device.isCustomizedActive("Support_LDMigration") &&
            op.equalsIgnoreCase("migrate"))
		{
			if(isInitOffline())
	        	return false;

			return !device.chkLdOp.notPermit("migrate", this);
		}

        if (op.equalsIgnoreCase("parity"))
        {
			if(isInitOffline())
            	return false;

			return !device.chkLdOp.notPermit("parity", this);
        }

        if (op.equalsIgnoreCase("expand"))
        {
        	boolean canExpand=true;
            if(isInitOffline())
                return false;

            //check disk status.
			for(int i=0;i<device.dataManager.getEIObjects(11).size();i++)
			{
				Disk drive = 
					(Disk)device.dataManager.getEIObjects(11).get(i);
				// Only this drive's own disks are refreshed; status 0x11, 0x12 or 0x13 on any of
				// them blocks expansion. A disk whose refresh throws does not block.
				if(drive.getLogicalDriveID()==getLogicalDriveID())
				{
					try
					{
						device.refreshEIObjectData(drive);
						if (drive.getDriveStatus() == 0x11 ||
							drive.getDriveStatus() == 0x12 ||
							drive.getDriveStatus() == 0x13)
						{
							canExpand=false;
							break;
						}
					}
					catch (Exception Ex)
					{
					}
				}
			}
			if ( canExpand )
			{
				canExpand = !device.chkLdOp.notPermit("expand", this);
			}
			return canExpand || canAbortOp("expand");
        }

		if(op.equalsIgnoreCase("scan"))
		{
			return !device.chkLdOp.notPermit("scan", this);
		}

		if(op.equalsIgnoreCase("spare"))
		{
			return !device.chkLdOp.notPermit("spare", this);
		}

		if(op.equalsIgnoreCase("shutdown"))
		{
			// Status 2 or 5, or an offline pseudo-fatal drive, cannot be shut down.
			if(getStatus()==2 ||
			   getStatus() == 5 || (isPseudoFatal() && isOffLine()))
				return false;
			
			// Volume members and drives already shut down are excluded.
			if(device.isLvMember(getId()) || isShutdown())
				return false;
			
			return true;
		}

		if(op.equalsIgnoreCase("restart"))
		{
			if(getStatus()==4||getStatus() == 6)
				return false;
			
			// Restart needs the reverse of shutdown: the drive must already be shut down.
			if(device.isLvMember(getId()) || !isShutdown())
				return false;
			
			return true;
		}

		if(op.equalsIgnoreCase("partition"))
		{
			// Partitioning needs status below 4, a level code above 0, ID 0 and no offline
			// initialisation.
			if(getStatus() < 4 && 
				getRaidLevel() > 0 &&
				getLogicalDriveID() == 0 && !isInitOffline())
			{
				return true;
			}
			return false;
		}
		if(op.equalsIgnoreCase("delete"))
		{
			// Each delete check can block on its own; the offline test comes last.
			if(getSize() <= 0)
				return false;
			
			if(device.isLvMember(getId()))
				return false;
			
			if(device.IsLdLvMapped(getId()))
			    return false;
			
			if(device.isSASPartition(getId(), -1))
				return false;
			
			if(device.isBASSourcePartition(getId(), -1))
				return false;
			
			if(isOffLine())
				return false;
			
			return true;
		}
		if(op.equalsIgnoreCase("undelete"))
		{
		    return isDeleted();
		}
		if(op.equalsIgnoreCase("restore"))
		{
			ArrayList delLds = device.dataManager.getEIObjects(15);
			// Restore needs presence in list 15 with bit 0x04 clear, while isDeleted accepts
			// either one.
			if(delLds.contains(this) && ((getIntValue("LogicalDriveStateConditions") & 0x04) == 0))
			{
				return true;
			}
            return false;
		}
		if(op.equalsIgnoreCase("copy"))
		{
			if(isExpandOffline() ||(getStatus() & 0xff)==4)
                return false;
			return true;
		}
		if(op.equalsIgnoreCase("clearState"))
		{
            if(!device.supportLGHostOnlining())
                return false;   
            boolean pseudoFatal = isPseudoFatal();
            boolean isOffline = isOffLine();
            // A pseudo-fatal drive can have its state cleared when it is not a volume member, or
            // when it is a member and also offline.
            if(pseudoFatal && isOffline && device.isLvMember(getId())){
               return true; 
            }
            if(pseudoFatal && !device.isLvMember(getId())){
               return true; 
            }
            return false;
		}

		if(op.equalsIgnoreCase("createLV"))
		{
			if (getSize() <= 0 ||
                    device.IsLdLvMapped(getId()) ||
					device.isSASPartition(getId(), -1) ||
					device.isBASSourcePartition(getId(), -1))
                return false;
			if (device.isLvMember(getId()))
			    return false;
            // Drives with more than one partition entry, or busy adding, migrating or expanding,
            // cannot form a volume.
            if(partitionData.length>1 || isAddDrive() || 
               isMigrateDrive() ||isExpandOnline() || isExpandOffline())
                return false;
	
            //check status
            if (isOffLine() || getStatus()!=0)
				return false;

            return true;
		}

		return false;
	}

	public boolean canAbortOp(String op)
	{
		if (isRebuild() && op.equalsIgnoreCase("rebuild")) return true;
		// Add is never abortable. Offline expansion is checked before online expansion, so only
		// online expansion returns false for expand.
		if (op.equalsIgnoreCase("add")) return false;
		if (isParity() && op.equalsIgnoreCase("parity")) return true;
		if (isExpandOffline() && op.equalsIgnoreCase("expand")) return true;
		if (isExpandOnline() && op.equalsIgnoreCase("expand")) return false;
		// Scan is always abortable, whatever the state.
		if (op.equalsIgnoreCase("scan")) return true;
		if (op.equalsIgnoreCase("create"))
		{
			if ( getStatus() == 0x02)
				return true;
			return false;
		}
		return false;
	}
	
	public String toString()
    {
        String name = getLogicalDriveName();
        // A nonempty name is wrapped as "(name) ", so ID 0x1A named DATA prints "LD: (DATA) 1A".
        if(!name.equals("")) name = new StringBuffer().append("(").append(name).append(") ").toString();
        return new StringBuffer().append("LD: ").append(name).append(Long.toString(getLogicalDriveID(), 16).toUpperCase()).toString();
    }
}
