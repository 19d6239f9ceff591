package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *	A Logical Drive is a RAID array of disks, cut into partitions.
 */

public abstract class LogicalDrive extends EIObject{

  public long[][] partitionData;
  public String[] partitionName;

  // scheduled power saving tasks of this drive, set by Device.initPowerSavingTaskParameter()
  int powerSavingIdleIdentifier=-1;
  int powerSavingIdleTimeIndex=0;
  int powerSavingSleepIdentifier=-1;
  int powerSavingSleepTimeIndex=0;

  public LogicalDrive(byte[] source,int dataIndex,String defFile,Device device){
    super(source,dataIndex,defFile,device);
    try {
      device.updatePartitionData(this,getId());
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  abstract public int getId();
  abstract public String getIdString();
  abstract public int getIndex();
  abstract public int getLogicalDriveID();
  abstract public int getLogicalVolumeID();
  abstract public String getLogicalDriveName();
  abstract public long getLogicalDriveSize();
  abstract public long getSizeToBeSize();
  abstract public long getExpandableSize();
  abstract public int getRaidLevel();
  abstract public int getStripeIndex();
  abstract public int getWritePolicy();
  abstract public int getAssignController();
  abstract public int getOnlineDriveCount();
  abstract public int getFailedDriveCount();
  abstract public int getSpareDriveCount();
  abstract public int getStatus();
  abstract public int getFullStatus();
  abstract public long getState();
  abstract public int getStateConditions();

  abstract public boolean isGood();
  abstract public boolean isOffLine();
  abstract public boolean isShutdown();
  abstract public boolean isDeleted();
  abstract public boolean isFatalFail();
  abstract public boolean isPseudoFatal();
  abstract public boolean isDrvDegraded();
  abstract public boolean isRebuild();
  abstract public boolean isInitOnline();
  abstract public boolean isInitOffline();
  abstract public boolean isExpand();
  abstract public boolean isExpandOffline();
  abstract public boolean isAddDrive();
  abstract public boolean isAddDrivePause();
  abstract public boolean isMigrateDrive();
  abstract public boolean isMigrateDrivePause();
  abstract public boolean canDoOp(String op);

  abstract public void setLogicalDriveName(String name) throws AgentException,EIException;
  abstract public void setWritePolicy(int writePolicy) throws AgentException,EIException;
  abstract public void setAssignController(int assign) throws AgentException,EIException;
  abstract public int shutdownLogicalDrive() throws AgentException,EIException;
  abstract public int restartMe() throws AgentException,EIException;
  abstract public void clearState() throws AgentException,EIException;
  abstract public void setLogicalDriveExpand(long expandSize,boolean online) throws AgentException,EIException;
  abstract public void setLogicalDriveExpandAbort() throws AgentException,EIException;
  abstract public void setLogicalDriveRebuild() throws AgentException,EIException;
  abstract public void setLogicalDriveRebuildAbort() throws AgentException,EIException;
  abstract public void setRebuildAddConti() throws AgentException,EIException;
  abstract public void setRegenerateParity(int flag) throws AgentException,EIException;
  abstract public void abortRegenerateParity() throws AgentException,EIException;
  abstract public void AddDisks(ArrayList disks) throws AgentException,EIException;
  abstract public void AddSpareDisks(ArrayList disks) throws AgentException,EIException;
  abstract public void setPartition(ArrayList partData) throws AgentException,EIException;

  /**
   * @return the member disks (spares left out)
   */
  public ArrayList getDiskList(){
    ArrayList rc=new ArrayList();
    for (Iterator i=device.dataManager.getEIObjects(DataManager.DISKS).iterator();i.hasNext();){
      Disk disk=(Disk)i.next();
      if (disk.getLogicalDriveID()==getLogicalDriveID() && disk.getDriveStatus()!=3 && disk.getDriveStatus()!=9
          && (disk.getDriveStatus()<17 || disk.getDriveStatus()>19))
        rc.add(disk);
    }
    return rc;
  }

  /**
   * size in MByte
   */
  public long getSize(){
    return getLogicalDriveSize();
  }

  public boolean isInit(){
    return isInitOnline() || isInitOffline();
  }

  //migration: 0 before, 1 after; RAID level byte bits 4-5 variation, bits 6-7 N level
  int getRAIDLevelByte(int migration){
    return getIntValue(migration==0 ? "LogicalDriveRAIDLevelBeforeMigration" : "LogicalDriveRAIDLevelAfterMigration");
  }

  public int getRAIDLvVariation(int migration){
    return (getRAIDLevelByte(migration)>>4)&0x03;
  }

  public int getRAIDNLevel(int migration){
    return (getRAIDLevelByte(migration)>>6)&0x03;
  }

  /**
   * stripe size in KByte
   */
  public long getStripeSize(){
    return (1L<<getStripeIndex())>>10;
  }

  /**
   * return the space used on each member disk, MByte
   */
  public long getUsedSize(){
    int onlineDisk=getOnlineDriveCount();
    if (onlineDisk<=0)
      return 0;
    switch(getRaidLevel()){
      case 2: return getLogicalDriveSize()/onlineDisk;
      case 3: return getLogicalDriveSize()*2/onlineDisk;
      case 4: case 5: case 6: return onlineDisk==1 ? 0 : getLogicalDriveSize()/(onlineDisk-1);
      case 7: return onlineDisk<=2 ? 0 : getLogicalDriveSize()/(onlineDisk-2);
    }
    return getLogicalDriveSize();
  }

  //input:partTag return:partIdx
  public int partTag2partIdx(int partTag){
    for (int i=0;i<partitionData.length;i++){
      if ((int)partitionData[i][2]==partTag) return i;
    }
    return -1;
  }

  public void MigrateLD(int stripeIdx,int raidLevel,int variation,int raidNLevel,long driveSize,ArrayList disks) throws AgentException,EIException{
    device.setLogicalDriveMigrate(this,stripeIdx,raidLevel,variation,raidNLevel,driveSize,disks);
  }

  /**
   * continue a paused migration
   */
  public void MigrateLDConti() throws AgentException,EIException{
    setRebuildAddConti();
  }

  /**
   * keep a scheduled power saving task of this drive
   * @param mode 2 sleep, 3 idle
   * @param identifier the task, -1 for none
   */
  public void setPowerSaving(int mode,int identifier,int timeIndex){
    if (mode==2){
      powerSavingSleepIdentifier=identifier;
      powerSavingSleepTimeIndex=timeIndex;
    }else{
      powerSavingIdleIdentifier=identifier;
      powerSavingIdleTimeIndex=timeIndex;
    }
  }

  public int getPowerSavingIdleIdentifier(){
    return powerSavingIdleIdentifier;
  }

  public int getPowerSavingIdleTimeIndex(){
    return powerSavingIdleTimeIndex;
  }

  public int getPowerSavingSleepIdentifier(){
    return powerSavingSleepIdentifier;
  }

  public int getPowerSavingSleepTimeIndex(){
    return powerSavingSleepTimeIndex;
  }
}
