/*
 * Abstract view of a RAID logical volume decoded from a raw byte record, with firmware-specific
 * subclasses supplying the field accessors. The constructor asks the device to fill partitionData
 * and partitionName, and getPartitionList retries that fill if it is still null. The status
 * predicates decode bit fields of getStatus and getState, and each returns false unless
 * device.support349FW is set. Member logical drives are found by scanning the device's data
 * manager for drives whose volume ID equals getId.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

/**
  *	A Logical Volume is a container of one or more Logical Drives.
  */

public abstract class LogicalVolume extends EIObject{

 
  /**
   * Rows filled by device.updatePartitionData; getPartitionList copies columns 0 to 2 of each row,
   * and LogicalVolume347 reads column 2 as the partition tag.
   */
  public long[][] partitionData;
  /**
   * Indexed by partition index; getPartitionCount returns its length.
   */
  public String [] partitionName;

  /**
   * Codes for setWritePolicy; LogicalVolume347.getWritePolicy yields a 2-bit value in this same 0
   * to 3 range.
   */
  public static final int WRITE_POLICY_DEFAULT=0;
  public static final int WRITE_THROUGH=2;
  public static final int WRITE_BACK=3;

  /**
   * Values for setAssignController; LogicalVolume347.getAssignController returns bit 7 of the
   * operating modes, so only 0 or 1.
   */
  public static final int ASSIGN_PRIMARY=0;
  public static final int ASSIGN_SECONDARY=1;

  public LogicalVolume(byte[] source,int dataIndex,String defFile,Device device){
    super(source,dataIndex,defFile,device);
    // Runs after super has parsed the source, so getId is readable; a failure is only printed and
    // leaves partitionData null for getPartitionList to retry.
    try {
      device.updatePartitionData(this,getId());
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  abstract public int getId();
  abstract public String getIdString();
  abstract public int getLdCount();
  abstract public int getMode();
  abstract public int getLvRaidLev();
  abstract public int getIndex();
  abstract public String[] getLdsIdString();
  abstract public int[] getLdsId();
  abstract public boolean isLdStringIncluded(String id);
  abstract public boolean isLdIncluded(int id);

  abstract public void setWritePolicy(int writePolicy) throws AgentException,EIException;
  abstract public void setAssignController(int assign)throws AgentException,EIException;
  abstract public void abortRegenerateParity()throws AgentException,EIException;
  abstract public void MigrateLDs(int variation, int raidNLevel, ArrayList Lds) throws AgentException,EIException;
  /**
  * shutdown itsself
  *
  */
  public int shutdownLogicalVolume() throws AgentException,EIException{
    // Takes the volume offline by its ID and returns the device's result code unchanged.
    return device.setLogicalDriveOffline(getId());
  }
  
	public int restartMe() throws AgentException, EIException {
		return device.setLogicalDriveOnline(getId());
	}

  abstract public long getExpandableSize();
  abstract public int getStatus();
  abstract public long getState();
  abstract public int getStateConditions();
  abstract public long getSize();
  abstract public long getNumberOfBlock();
  abstract public long getBlockSize();
  abstract public void setLogicalVolumeExpand(long expandSize,boolean online)throws AgentException,EIException;
  
  abstract public int getWritePolicy();
  abstract public int getAssignController();
  abstract public void setPartition(ArrayList partData)throws AgentException,EIException;
  
  abstract public int partIdx2partTag(int partIdx);
  
  //input:partTag return:partIdx 
  abstract public int partTag2partIdx(int partTag);
  abstract public int getStripeIndex();
  abstract public boolean isShutdown();
  abstract public boolean isFatalFail();
  abstract public void setRegenerateParity(int flag)throws AgentException,EIException;
  /**
   * A shut-down volume is never mappable; otherwise any one listed state suffices, and without
   * 349FW support every predicate is false.
   */
  public boolean canMap(){
  	boolean rc=false;
  	if(isShutdown()){
  		return rc;
  	}
  	if(isDrvDegraded()||isGood()||isInitOnline()||isAddDrive()||isMigrateDrive()||isParity())
  		rc=true;
  	return rc;
  }	
  
  //349FW status check methods
  public boolean isDrvDegraded(){
  	// Shared guard: with no 349FW support every status check below answers false; a low status
  	// byte of 3 means degraded.
  	if(! device.support349FW) return false;
  	if( (getStatus()&0xff) == 3	) return true;
  	return false;
  }
  public boolean isExpandOnline(){
  	if(! device.support349FW) return false;
  	// Both state bits 2 and 3 (0x0c) must be set.
  	if( (getState()&0x0c) == 0x0c ) return true;
  	return false;
  }
  public boolean isExpand(){
  	if(! device.support349FW) return false;
  	if(isExpandOffline()) return true;
  	// Also true for bit 2 alone, which covers expand-online too, or for bits 1 and 4 together;
  	// e.g. state 0x0c gives 0x04 and returns true.
  	if( (getState()&0x04) == 0x04 ||(getState()&0x12) == 0x12) return true;
  	return false;
  } 
  public boolean isExpandOffline(){
  	if(! device.support349FW) return false;
  	// Bit 2 set with bit 3 clear.
  	if( (getState()&0x0c) == 0x04 ) return true; 
  	return false;
  } 
  public boolean isInitOnline(){
  	if(! device.support349FW) return false;
  	boolean rc=false;
  	if( ( (getStatus()&0xff) == 2) || ( (getStatus()&0xff) == 0) ){
  		// Bits 2 and 3 shifted down equal 2 exactly when bit 3 is set and bit 2 clear.
  		if(( (getState()&0x0c) >>2 ) == 2) rc=true;
  		else rc=false;
  	} 
  	return rc;
  }
  public boolean isInitOffline(){
  	if(! device.support349FW) return false;
  	boolean rc=false;
  	// This bit pattern is the one isInitOnline accepts, so for status 2 the two checks never both
  	// answer true.
  	if( (getState()&0x0c) == 0x08){
  		rc=false; //if expand offline
  	}else if( (getStatus()&0xff) == 2){
  		rc=true;
  	}
  	return rc;
  }
  public boolean isGood(){
  	if(! device.support349FW) return false;
  	// && binds tighter than ||, so stateConditions bit 1 alone makes it good; else status 0 and
  	// none of 0x10003d (bits 0, 2-5, 20), e.g. state 0x02 passes.
  	if( ((getStatus()&0xff) == 0) && (getState()&0x10003d)==0 ||(getStateConditions()&0x02) == 2) return true;
  	return false;
  }
  
  public boolean isRebuild(){
  	if(! device.support349FW) return false;
  	// State bit 0 means rebuild when the status is degraded (3) and parity (see isParity) when the
  	// status is 0.
  	if( (getStatus()&0xff) == 3 && (getState()&0x01) == 1 ) return true;
  	return false;
  }
  public boolean isParity(){
  	if(! device.support349FW) return false;
  	if( (getStatus()&0xff) == 0 && (getState()&0x01) == 1 ) return true;
  	return false;  	
  }
  public boolean isAddDrive(){
  	if(! device.support349FW) return false;
  	// Bit 4 or bit 20 (0x100000) counts as adding drives.
  	if( (getState()&0x10) > 0 || (getState()&0x100000) > 0 ) return true;
  	return false;  	
  }
  public boolean isAddDrivePause(){
  	if(! device.support349FW) return false;
  	// The second branch covers the first, so the result is bit 20 alone, the same bit
  	// isMigrateDrivePause tests.
  	if( (getState()&0x100000) > 0 && (getState()&0x10) > 0 ) return true;
  	else if( (getState()&0x100000) > 0 ) return true;
  	return false;  
  }
  public boolean isMigrateDrive(){
  	if(! device.support349FW) return false;
  	// Bit 5 (0x20) marks migration.
  	if( (getState()&0x20) > 0 ) return true;
  	return false;  	
  }
  public ArrayList getPartitionList(){
    ArrayList tmp= new ArrayList();
    // Retries the fill once; if the data is still null an empty list is returned.
    if (partitionData==null)
      try {
        device.updatePartitionData(this,getId());
      }catch (Exception e){
        Tool.printDebugMsg("LogicalVolume getPartitionList update fail");
        e.printStackTrace();  
      }
    if (partitionData==null)
      return tmp;
    for (int i=0;i<partitionData.length;i++){
      // Each entry is a Vector of three Longs holding columns 0, 1 and 2 of the row, in that
      // order.
      Vector vect=new Vector();
      vect.add(new Long(partitionData[i][0]));
      vect.add(new Long(partitionData[i][1]));
      vect.add(new Long(partitionData[i][2]));
      tmp.add(vect);
    }
    return tmp;
  }

  
	public String getPartitionName(int i) {
		String rtvalue = "";
		try {
			// A null array or an out-of-range index is printed and yields "".
			rtvalue = partitionName[i];
		} catch (Exception ee) {
			ee.printStackTrace();
			rtvalue = "";
		}
        return rtvalue;
	}

  // return LDs string
  public String getLDMemberString(){
    // Each ID is followed by a comma that the final deleteCharAt removes, e.g. IDs 1A and 2B give
    // "LD 1A,2B"; with no drives the trailing space is removed, leaving "LD".
    StringBuffer LDs=new StringBuffer("LD ");
    for (Iterator i=getLDskList().iterator();i.hasNext();){
      LogicalDrive ld=(LogicalDrive)i.next();
      LDs.append(String.valueOf(ld.getIdString()));
      LDs.append(",");
    }
    return LDs.deleteCharAt(LDs.length()-1).toString();
  }
  /**
   * @return the logical drives belonging to this volume
   */
  public ArrayList getLDskList(){
    ArrayList retDisks=new ArrayList();
    // Builds a new list on every call by scanning every object of category 12 and keeping those
    // whose volume ID matches.
    for (Iterator i = device.dataManager.getEIObjects(12).iterator();i.hasNext();) {
      LogicalDrive ld = (LogicalDrive) i.next();
      if(ld.getLogicalVolumeID()==getId())
        retDisks.add(ld);
    }
    return retDisks;
  }

  public int getPartitionCount(){
    return partitionName.length;
  }
  /**
  * return the LD array usable space
  *
  */
  public long getUsedSize(){
    // Per-drive share of the volume size, divided by "On-LineSCSIDriveCount"; a count of zero or
    // less, or any RAID level code other than 2 and 3, gives 0. Example: level code 3, size 1000
    // and 4 online drives give 1000*2/4 = 500.
    long curSize=0;
    ArrayList LDskList=getLDskList();
    int onlineDisk=getIntValue("On-LineSCSIDriveCount");
    if (onlineDisk<=0)	//this LV don't have a LD
      return curSize;
    switch(getLvRaidLev()){
      case 2:{
        if (onlineDisk!=0)
          curSize=getSize()/(long)onlineDisk;
        else
          curSize=0;
        break;
      }
      case 3:{
        if (onlineDisk!=0)
          curSize=getSize()*2/(long)onlineDisk;
        else
          curSize=0;
        break;
      }
    }
    return curSize;
  }

  /**
   * As with isAddDrivePause, the result equals bit 20 alone.
   */
  public boolean isMigrateDrivePause(){
  	if(! device.support349FW) return false;
  	if( (getState()&0x100000) > 0 && (getState()&0x20) > 0 ) return true;
  	else if( (getState()&0x100000) > 0 ) return true;
  	return false;
  }

  abstract public String toString();
}
