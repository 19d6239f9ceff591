/*
 * Concrete LogicalVolume whose fields are read by name from "logicalVolume.def" at data index 13.
 * Member drive IDs are read directly from source as 4-byte values starting at byte 20. getStatus,
 * getState and getStateConditions return -1, canMap is fixed to true and isShutdown to false.
 * Settings changes go to the device, and migration and parity operations always throw.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;
import java.util.Iterator;

import tool.Tool;

/**
  *	A Logical Volume is a container of one or more Logical Drives.
  */

public class LogicalVolume347 extends LogicalVolume{
  
  public LogicalVolume347(byte[] source,Device device){
    super(source,13,"logicalVolume.def",device);
  }
  /**
   * Always true, so the 349FW bit checks in the base class are skipped.
   */
  public boolean canMap(){return true;}
  public boolean isShutdown(){return false;}
  public boolean isFatalFail(){ 
  	// Checks every logical drive whose volume ID matches, not the ID list in source.
  	for (Iterator i = device.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).iterator();i.hasNext();) {
      LogicalDrive ld = (LogicalDrive) i.next();
      if(ld.getLogicalVolumeID()==getId()){
      	if(ld.isFatalFail()) return true;
      }  
    }
  	return false;}
  public int getId(){
    // The mask is the int -1, so the value passes unchanged.
    return 0xffffffff&getIntValue("LogicalVolumeID");
  }
  public String getIdString(){
    // Widening a negative int sign-extends, giving 16 hex digits; e.g. 0x1A gives "1A".
    return Long.toHexString(getId()).toUpperCase();
  }
  public int getLdCount(){
    return getIntValue("LogicalDriveCount");
  }
  public int getMode(){
    return getIntValue("LogicalVolumeOperatingModes");
  }
  public int getStripeIndex(){
    // No stripe index exists in this layout.
    return -1;
  }
  public int getLvRaidLev(){
    return getIntValue("RAIDLevel");
  }
  public int getIndex(){
    return getIntValue("IndexofLogicalVolume");
  }
  public String[] getLdsIdString(){
    int count=getLdCount();
    String[] lds=new String[count];
    for (int i=0;i<count;i++){
      // The i-th ID is at byte 20+4*i, e.g. the third one at 28; isLdStringIncluded matches these
      // uppercase strings exactly, with no leading zeros.
      int id=Tool.getInt(source,20+4*i,4);
      lds[i]=Integer.toHexString(id).toUpperCase();
    }
    return lds;
  }
  public int[] getLdsId(){
    int count=getLdCount();
    int[] lds=new int[count];
    for (int i=0;i<count;i++){
      lds[i]=Tool.getInt(source,20+4*i,4);
    }
    return lds;
  }
  public boolean isLdStringIncluded(String id){
    String [] lds= getLdsIdString();
    for (int i=0;i<lds.length;i++){
      if (id.equals(lds[i])) return true;
    }
    return false;
  }
  public boolean isLdIncluded(int id){
    int [] lds= getLdsId();
    for (int i=0;i<lds.length;i++){
      if (id==lds[i]) return true;
    }
    return false;
  }

  public void setWritePolicy(int writePolicy)throws AgentException,EIException{
    device.setLogicalVolumeWritePolicy(this,writePolicy);
  }
  public void setAssignController(int assign)throws AgentException,EIException{
    device.setLogicalVolumeAssignController(this,assign);
  }

  public long getExpandableSize(){
    // Smallest member drive size, minus the volume size split evenly over the members, clamped at
    // 0. Example: 2 members, smallest 600, volume size 1000 give 600 - 500 = 100.
    long freeSize=0,defSize=0,curSize=0;
    ArrayList ld_all=device.dataManager.getEIObjects(12);
    ArrayList lds=new ArrayList();
    String[] LdIDs=getLdsIdString();
    for (int i=0;i<ld_all.size();i++){
      LogicalDrive LD = (LogicalDrive)ld_all.get(i);
      for (int j=0;j<LdIDs.length;j++){
        if(LD.getIdString().equals(LdIDs[j])){
          if (defSize==0||(LD.getLogicalDriveSize() < defSize))
            defSize =LD.getLogicalDriveSize();
        }
      }
    }
    curSize=getSize();
    curSize = curSize / LdIDs.length;
    freeSize = (defSize - curSize) > 0 ? (defSize - curSize) : 0; 
    return freeSize;
  }

  //size in Mbyte
  public long getSize(){
    long size=0;
    // * binds tighter than >>, so blocks times 2^index is shifted right by 20; e.g. 2,097,152
    // blocks at index 9 give 1024.
    size=getLongValue("LogicalVolumeSize")*(1<<getIntValue("BlockSizeIndex"))>>20;
    return size;
  }

  public long getNumberOfBlock(){
    return getLongValue("LogicalVolumeSize");
  }
  public long getBlockSize(){
    return 1L<<getIntValue("BlockSizeIndex");
  }
  public int getStatus(){
    // These -1 values mean every bit looks set whenever the base-class predicates examine them.
    return -1;
  }
  public long getState(){
    return -1L;
  }
  public int getStateConditions(){
    return -1;
  }  
  
  public void setLogicalVolumeExpand(long expandSize,boolean online)throws AgentException,EIException{
    // Non-positive sizes are ignored; the block size index lets the device read expandSize in its
    // units.
    if (expandSize<=0) return;
    device.setLogicalVolumeExpandSize(this,getIntValue("BlockSizeIndex"),expandSize,online);
  }
  public int getWritePolicy(){
    byte[] status=getByteValue("LogicalVolumeOperatingModes");
    // Bits 5 and 6 of the first operating-modes byte, a value from 0 to 3.
    return (status[0]&0x60)>>5;
  }

  public int getAssignController(){
    int assign=getIntValue("LogicalVolumeOperatingModes");
    assign=(assign&0x80)>>7;
    return assign;
  }

  public void setPartition(ArrayList partData)throws AgentException,EIException{
    // After the device applies the change, the partition arrays are reloaded so the index and tag
    // lookups see the new layout.
    if (partData.size()==0) return;//fail safe
    device.setPartition(getId(),partData);
    //update partition data
    device.updatePartitionData(this,getId());
  }

  public void MigrateLDs(int variation, int raidNLevel, ArrayList Lds) throws AgentException,EIException{
  	// Fails with code 99, as do the two parity operations below.
  	throw new EIException(99,"Not support Add LD, only for RAID 1 LVs on 349FW !");
  }
  public void setRegenerateParity(int flag)throws AgentException,EIException{
  	throw new EIException(99,"Not support Regenerate Parity, only for RAID 1 LVs on 349FW !");
  }
  public void abortRegenerateParity()throws AgentException,EIException{
  	throw new EIException(99,"Not support Abort Regenerate Parity, only for RAID 1 LVs on 349FW !");
  }
  
  public int partIdx2partTag(int partIdx){
    // Column 2 holds the tag; partTag2partIdx searches linearly, returning the first match or -1.
    return (int)partitionData[partIdx][2];
  }
 
  public int partTag2partIdx(int partTag){
    for (int i=0;i<partitionData.length;i++){
      if ((int)partitionData[i][2]==partTag) return i;
    }
    return -1;
  }
  public java.lang.String toString(){
    return new StringBuffer("LV: ").append(Long.toString(getId(),16).toUpperCase()).toString();
  }
}
