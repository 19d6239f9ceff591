/*
 * Wraps one jalterix LogicalDrive as a model for the UI. It copies the drive's level, sizes, name,
 * write policy and status words, and it gathers its member DummyDrive objects from the owning
 * DummyDevice. It also keeps the partition list and the host mappings. When mainFrame.dummyMode is
 * set it works without a real drive, so many methods return early or use fixed values. The status
 * predicates read either the fullStatus/state pair or the status347/state347 pair, depending on
 * support347Firmware, and canDoOp and getCodeOfCanDoOp build on them. Mutators call the real drive
 * first, then patch local state and call initModels, which pushes this object into the device's
 * list models and table rows.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import tool.Tool;

/**
 * Instances are registered in device.LDs under getIdString(), and equals compares that same
 * string. So list-model contains and removeElement calls treat two instances with the same id as
 * one entry.
 */
public class DummyLD{
  int raidLv;
  public int logicalVolumeId;
  long usedSize;
  long expandableSize;
  /**
   * ldSize is the current capacity and ldSizeToBe the capacity once a pending expansion completes.
   * mapping copies ldSizeToBe into ldSize when the firmware reports a current size of 0.
   */
  long ldSize,ldSizeToBe;
  int id;
  int index;
  /**
   * Held in local form: real policy 0 stays 0 and any other real value is stored minus one.
   * mapping converts real to local, and setPolicy and newDummyLD add one back.
   */
  int writePolicy = 0;
  public int  assignCtlr = 0;
  /**
   * Used only when support347Firmware is false. getStatus reads its low three bits (0 to 7),
   * mapping and setShutdown use bit 0x80 as the offline flag, and setStatus preserves bits 0x08 to
   * 0x80.
   */
  int fullStatus = 0;
  /**
   * Older state word. The predicates test bits 0x01, 0x02, 0x04 and 0x40 of it.
   */
  long state = 0L;
  /**
   * Newer state word. Bits 0x0c form a two-bit field that separates init (0x08) from offline
   * expansion (0x04) and online expansion (0x0c); 0x01, 0x10, 0x20 and 0x100000 are separate
   * flags.
   */
  long state347 = 0L;
  int status347 = 0;
  int stateCondition347 = 0;
  int stripeIdx = 0;
  public  int spareCount = 0;
  String name = "";
  /**
   * Synchronized list, so every multi-step walk over it in this class holds its monitor. The list
   * is refilled by mapping and appended to by migrateLD, addDisk and addSpareDisk.
   */
  public List drives = Collections.synchronizedList(new ArrayList());
  public ArrayList partition = new ArrayList();
  public ArrayList partitionName = new ArrayList();
  /**
   * partNo in these entries is shifted by addPartition and delPartition when partitions are
   * inserted or removed in front of it.
   */
  public ArrayList partitionMapped = new ArrayList(); //  partNo, channel, scsi id, scsi lun
  public ArrayList partitionMappedFilter = new ArrayList(); //  partNo, channel, scsi id, scsi lun
  /**
   * Both arrays are filled by mapPartition from the same getPartitionAttributeIdx call, and only
   * when the device supports snapshots; otherwise they stay null.
   */
  public int[] allocForSAS = null;//SAS by partition
  public int[] allocForBASOrBAT = null;//BAS/BAT by partition
  DummyDevice device;
  /**
   * Member with the smallest size. getUsedSize depends on it, and it stays null until at least one
   * member is seen. Scans only ever replace it with a smaller drive.
   */
  DummyDrive smallestDisk;
  public LogicalDrive realLD;

  private boolean offLine = false;
  private boolean isJbodLd = false;
  /**
   * Set true by mapping and by dummy-mode creation. While false, canDoOp("delete") allows deletion
   * without asking the real drive.
   */
  public boolean canUse = false;
  private boolean mapLun = false;
  boolean support347Firmware = false;
  /**
   * Only isShutdown reads this flag. The real-drive constructor sets it, and newDummyLD leaves it
   * false.
   */
  boolean support349Firmware = false;

  /**
   * Result codes of getCodeOfCanDoOp, which returns -1 for any operation it does not handle.
   */
  public static final int CODE_ALLOW = 1;
  public static final int CODE_SIZE_TOO_SMALL = 2;
  public static final int CODE_STATE_ONLINE_INIT = 3; //OnLine Init
  public static final int CODE_STATE_OFFLINE_INIT = 4; //OffLine Init
  public static final int CODE_SAS_PARTITION = 5;
  public static final int CODE_BAS_PARTITION = 6;
  public static final int CODE_BELONG_BAS_NOT_SHUTDOWN = 7; //LD|LV belongs to BAS,and shutdown question.
  public static final int CODE_BELONG_SMS_NOT_SHUTDOWN = 8; //LD|LV belongs to local snapshot,and shutdown question.
  public static final int CODE_NOT_COPY_NOT_SYNC_COMPLETE = 9; //ld notcopy notsynccomplete
  public static final int CODE_NOT_MIRROR_NOT_SPLIT = 16; //ld notmirror notsplit
  public static final int CODE_NOT_MIRROR_NOT_SYNC_COMPLETE = 17; //ld notmirror notsynccomplete
  public static final int CODE_DENY = 15;

  /**
   * Wraps an existing real drive. mapping(false) copies its fields and finds members without
   * refreshing each drive. initModels(false) adds the object to the models even though it is not
   * yet in LDs. The LDs registration happens only outside dummy mode.
   */
  public DummyLD(LogicalDrive ld, DummyDevice device){
    this.realLD = ld;
    this.device = device;
    support347Firmware = device.realDevice.support347FW;
    support349Firmware = device.realDevice.support349FW;
    mapping(false);
    initModels(false);
    if (!device.mainFrame.dummyMode)
      device.LDs.put(Integer.toHexString(this.id).toUpperCase(),this);
  }

  /**
   * Short form: no local spare, stripe index 0, online init, write policy 0, and mapLun false.
   */
  public DummyLD(int id, int raidLv, int raidVariation, int raidNLev, int totalSize, long usedSize, final String name, int assign, List drives, DummyDevice device, int index) throws Exception{
    this.newDummyLD(id, raidLv, raidVariation,raidNLev,  totalSize, usedSize, name, assign ,drives, 0, 0, 1, 0, device, false, index);
  }

  public DummyLD(int id, int raidLv, int raidVariation, int raidNLev, int totalSize, long usedSize, final String name, int assign, List drives, int localSpare, int stripeIndex, int onlineInit, int writePolicy, DummyDevice device, int index) throws Exception{
    this.newDummyLD(id, raidLv, raidVariation,raidNLev,  totalSize, usedSize, name, assign ,drives, localSpare, stripeIndex, onlineInit, writePolicy, device, false, index);
  }

  public DummyLD(int id, int raidLv, int raidVariation, int raidNLev, int totalSize, long usedSize, final String name, int assign, List drives,
      int localSpare, int stripeIndex, int onlineInit, int writePolicy, DummyDevice device, boolean mapLun) throws Exception{
    this.newDummyLD(id, raidLv, raidVariation,raidNLev,  totalSize, usedSize, name, assign ,drives, localSpare, stripeIndex, onlineInit, writePolicy, device, mapLun, index);
  }
  /**
   * Shared body of the creating constructors. Outside dummy mode it creates the real drive through
   * the 342 or 347 firmware call, adopts the id the firmware assigns, and then reloads everything
   * through mapping.
   */
  private void newDummyLD(int id, int raidLv, int raidVariation, int raidNLev, int totalSize, long usedSize, final String name, int assign, List drives,
      int localSpare, int stripeIndex, int onlineInit, int writePolicy, DummyDevice device, boolean mapLun, int index) throws Exception{
    this.device = device;
    this.id = id;
    this.raidLv = raidLv;
    this.name = name;
    this.assignCtlr = assign;
    this.drives.addAll(drives);
    this.spareCount = localSpare;
    // For example, totalSize 1000 and usedSize 400 leave 600 expandable. getExpandableSize clamps
    // a negative result to 0.
    this.expandableSize = totalSize - usedSize;
    this.writePolicy = writePolicy;
    this.usedSize = usedSize;
    this.stripeIdx = stripeIndex;
    long size = 0L;
    this.mapLun = mapLun;
    this.index = index;
    // Unlike the other constructor, the firmware flag comes from mainFrame rather than
    // device.realDevice.
    this.support347Firmware = device.mainFrame.support347FW;
    // Offline init (onlineInit 0) sets status code 2 in whichever status word the Support_RAID6
    // customization selects, and isInitOffline later reads that code as offline init. The choice
    // follows the customization, not support347Firmware.
    if (!device.mainFrame.isCustomizedActive("Support_RAID6")) {
      fullStatus |= (onlineInit==0) ? 0x02 : 0;
    }else {
      status347 |= (onlineInit==0) ? 0x02 : 0;
    }
    if(!device.mainFrame.dummyMode){
      // The firmware call needs the jalterix drives, so each DummyDrive is unwrapped to its
      // realDrive in list order.
      ArrayList realDrives = new ArrayList();
      for(int i=0; i<drives.size(); i++){
        DummyDrive disk= (DummyDrive)drives.get(i);
        realDrives.add(disk.realDrive);
      }
      
      // Local write policy is converted to firmware form by adding one to any non-zero value, so
      // local 1 is sent as 2. localSpare is passed both as a flag (greater than 0) and as a count.
      if(!device.mainFrame.support347FW){
        realLD = device.realDevice.createAndGetLogicalDrive342(raidLv,
            stripeIndex,
            mapLun,
            (localSpare>0),
            false,
            (onlineInit==1),
            (writePolicy==0)? 0: writePolicy+1,
                assign,
                usedSize,
                realDrives,
                localSpare,
                0);
        // Bit 0x02 of state is what isInitOnline tests in the older encoding.
        state = 0x02;
      }else{
        realLD = device.realDevice.createAndGetLogicalDrive347(raidLv,
          raidVariation,
          raidNLev,
          stripeIndex,
          mapLun,
          (localSpare>0),
          false,
          (onlineInit==1),
          (writePolicy==0)? 0: writePolicy+1,
              assign,
              usedSize,
              realDrives,
              localSpare,
              0,
              index);
        // 0x08 makes ((state347 & 0x0c) >> 2) equal 2, which is the field value isInitOnline
        // requires.
        state347 = 0x08;
      }
      // The firmware may assign an id other than the one requested, so the member drives are
      // tagged with the returned id. That tag is the same logicalDriveID mapping later uses to
      // find them again.
      this.id = realLD.getLogicalDriveID();
      for(int i=0; i<drives.size(); i++){
        DummyDrive disk= (DummyDrive)drives.get(i);
        disk.logicalDriveID = this.id;
        if(smallestDisk==null || smallestDisk.size > disk.size)
          smallestDisk = disk;
      }
    }else{
      // With no real drive behind it, the object is usable at once, and later status comes only
      // from ComposeStatusString.
      canUse = true;
    }
    // Only online init computes a size here. Offline init leaves ldSize 0, and getSize then
    // recomputes it from usedSize on demand.
    if(onlineInit==1)
      size = calcLdSizefromDriveUsedSize(raidLv, usedSize);
    ldSize = size;
    ldSizeToBe = ldSize;
    device.initDeletedLD();
    // Outside dummy mode, mapping re-reads id, sizes, status and partitions from the new real
    // drive, overwriting the values set above.
    if (device.mainFrame.dummyMode) ComposeStatusString(); else mapping(false);
    initModels(false);
    // The key is the upper-case hex id, so id 26 is stored as "1A". The same key is used by
    // initModels' lookup and by every removal.
    device.LDs.put(Integer.toHexString(this.id).toUpperCase(),this);
  }

  /**
   * Copies the real drive's fields into this object, then rebuilds the member list and partitions,
   * and finally recomputes the status string. With initMemberDrv true, each device drive is
   * refreshed before its logicalDriveID is compared; update() uses this.
   */
  public void mapping(boolean initMemberDrv){
    this.id = realLD.getId();
    this.canUse = true;
    this.raidLv = realLD.getRaidLevel();

    this.ldSize = realLD.getLogicalDriveSize();
    this.ldSizeToBe = realLD.getSizeToBeSize();
    this.name = realLD.getLogicalDriveName();
    // Inverse of setPolicy: real 0 stays 0, and real 3 becomes local 2.
    this.writePolicy = (realLD.getWritePolicy()==0)? 0: realLD.getWritePolicy()-1;
    this.assignCtlr = realLD.getAssignController();
    this.spareCount = realLD.getSpareDriveCount();
    this.stripeIdx = realLD.getStripeIndex();

    // Level codes 0 and 1 (Single Drive and NRAID in getRaidLvString) are given no expandable
    // size. Other levels take the firmware's value.
    if(raidLv <= 1 )
      expandableSize = 0;

    else{
      expandableSize = realLD.getExpandableSize();
    }
    // The offline flag comes from bit 0x80 of fullStatus in the older encoding or bit 0x02 of
    // stateCondition347 in the newer one.
    if(!support347Firmware){
      fullStatus = realLD.getFullStatus();
      offLine = ((realLD.getFullStatus() & 0x80)>0);
      state = realLD.getState();
    }else{
      status347 = realLD.getStatus();
      stateCondition347 = realLD.getStateConditions();
      offLine = ((stateCondition347 & 0x02)>0);
      state347 = realLD.getState();
    }

    // Members are found by scanning every device drive for a logicalDriveID equal to this id. A
    // refresh failure is logged, and the drive is still compared using its old data.
    List tmpDrives = new ArrayList();
    tmpDrives.clear();
    for(Iterator i=device.drives.values().iterator(); i.hasNext();){
      DummyDrive drive = (DummyDrive)i.next();
      try{
        if(initMemberDrv)drive.update();
      }catch(Exception ex){
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
      }
      if(drive.logicalDriveID==this.id){
        tmpDrives.add(drive);
      }
    }

    drives.clear();
    // a deleted LD keeps its members through the disks' deleted-LD index
    if(device.realDevice.supportLGHostOnlining() && this.isDeleted()){
      tmpDrives.clear();
      ArrayList mem = device.realDevice.dataManager.getEIObjects(16);
      for(Iterator i=mem.iterator(); i.hasNext();){
        Disk drv = (Disk)i.next();
        if(drv.delLogicalDriveIdx==this.getId()){
          tmpDrives.add(device.getDrive(drv.getSlotNumber()));
        }
      }
    }

    drives.addAll(tmpDrives);

    // A current size of 0 is replaced by the to-be size, so getSize does not fall back to its own
    // calculation.
    if(ldSize==0)
      ldSize = ldSizeToBe;

    // Level code 0 always counts as JBOD. Code 1 counts only when the SCSI device list for this id
    // has exactly one row whose fourth column is 254; a failing query leaves the flag unchanged.
    if(raidLv==0) isJbodLd = true;
    else if(raidLv == 1){
      try{
        int rc[][] = ((DummyDevice)device).realDevice.getSCSIDriveDeviceList(255, 0, id);
        if(rc.length==1 && rc[0][3]==254)
          isJbodLd = true;
      }catch(Exception ex){
      }
    }

    // Partitions are reloaded before the status string is composed, so getPartition and initModels
    // see the firmware's layout.
    mapPartition();
    synchronized(drives){
      for(int i=0; i<drives.size(); i++){
        DummyDrive disk= (DummyDrive)drives.get(i);
        if(smallestDisk==null || smallestDisk.size > disk.size)
          smallestDisk = disk;
      }
    }
    ComposeStatusString();
  }
  /**
   * Rebuilds partition sizes from column 1 of each partitionData row and stores column 2 in
   * partTags at the same index. Names are copied only when the device supports partition names.
   * partitionMapped is left as it is, and a null partitionData keeps both lists empty.
   */
  private synchronized void mapPartition(){
    partition.clear();
    partitionName.clear();
    long [][] partList = realLD.partitionData;
    String [] partName = realLD.partitionName;
    if(partList != null){
      for(int i=0; i<partList.length; i++){
        partition.add(new Long(partList[i][1]));
        partTags[i] = partList[i][2];
        if(device.realDevice.supportPartitionName()){
          partitionName.add(partName[i]);
        }
      }
      // Errors from the attribute query are swallowed, leaving both arrays at their previous
      // values.
      if(device.supportSnapshot){
        try{
          allocForSAS = device.realDevice.getPartitionAttributeIdx(this.getId(), this.getPartition().size());
          allocForBASOrBAT = device.realDevice.getPartitionAttributeIdx(this.getId(), this.getPartition().size());
        }catch(Exception ex){
        }
      }
    }
  }
  /**
   * Returns true at the first member whose status is 3, and false for an empty member list.
   */
  public boolean hasLocalSpareDrive(){

    boolean rc = false;
    synchronized(drives){
      for(int i=0; i<drives.size(); i++){
        DummyDrive drive = (DummyDrive)drives.get(i);
        if(drive.status == 3){ //local spare
          rc = true;
          break;
        }
      }

      return rc;

    }
  }

  /**
   * Does nothing in dummy mode. Otherwise it refreshes the real object's data and remaps with
   * member refresh; initModels(true) then updates rows only if this id is still in LDs or the
   * drive is deleted.
   */
  public void update()throws AgentException, EIException{

    if(device.mainFrame.dummyMode)
      return;

    realLD.device.refreshEIObjectData(realLD);
    mapping(true);
    initModels(true);
  }

  public String getJListModelKey(){
    return getIdString();
  }
  public int getId(){
    return id;
  }
  public LogicalDrive getRealLogicalDrive(){
    return realLD;
  }
  /**
   * Returns -1 on older firmware.
   */
  public int getIndex(){
    if(support347Firmware)
      return realLD.getIndex();
    else return -1;
  }

  /**
   * For example, id 255 gives "FF". This string is the LDs key, the table key in column 2, and the
   * basis of equals.
   */
  public String getIdString(){

    return Integer.toHexString(id).toUpperCase();
  }

  public int getRaidLv(){
    return raidLv;
  }

  public int getLocalSpareCount(){
    return spareCount;
  }

  public String getRaidLvString(){
    return getRaidLvString(raidLv);
  }
  /**
   * Maps level codes 0 to 7 to display names and returns an empty string for any other code.
   */
  public static String getRaidLvString(int raid){
    String lv = "";
    switch (raid) {
    case 0: lv = "Single Drive"; break;
    case 1: lv = "NRAID"; break;
    case 2: lv = "RAID 0"; break;
    case 3: lv = "RAID 1"; break;
    case 4: lv = "RAID 3"; break;
    case 5: lv = "RAID 4"; break;
    case 6: lv = "RAID 5"; break;
    case 7: lv = "RAID 6"; break;
    default: break;
    }
    return lv;
  }
  /**
   * Inverse of getRaidLvString: returns -1 for a name it does not know and throws
   * NullPointerException for null.
   */
  public static int getRaidLvIdx(final String raid){
    int levIdx = -1;
    if (raid.equals("Single Drive") )
      levIdx = 0;
    else if (raid.equals("NRAID") )
      levIdx = 1;
    else if (raid.equals("RAID 0") )
      levIdx = 2;
    else if (raid.equals("RAID 1") )
      levIdx = 3;
    else if (raid.equals("RAID 3") )
      levIdx = 4;
    else if (raid.equals("RAID 4") )
      levIdx = 5;
    else if (raid.equals("RAID 5") )
      levIdx = 6;
    else if (raid.equals("RAID 6") )
    levIdx = 7;
    return levIdx;
  }
  public int getLvId(){
    return logicalVolumeId;
  }

  public String getLvIdString(){
    return Integer.toHexString(logicalVolumeId).toUpperCase();
  }
  /**
   * Smallest member size minus expandableSize. It needs at least one member so that smallestDisk
   * is set.
   */
  public long getUsedSize(){
    return smallestDisk.size - expandableSize;
  }

  /**
   * Halves the value for level codes 3, 4, 6 and 7, so 800 becomes 400; other codes return it
   * unchanged.
   */
  public long getUsedSizeForOneDrv() {
    long totalUsedSize = getUsedSize();
    int raid = getRaidLv();
    long usedSize = 0;
    switch (raid) {
      case 3: //RAID 1
      case 4: //RAID 3
      case 6: //RAID 5
      case 7: //RAID 6
        usedSize = totalUsedSize / 2;
        break;
      default:
        usedSize = totalUsedSize;
    }
    return usedSize;
  }
  public String getName(){
    return name;
  }


  /**
   * Older firmware gives the low three bits of fullStatus (0 to 7); newer firmware gives status347
   * unmasked.
   */
  public int getStatus(){
    if(!support347Firmware)return fullStatus & 0x0007;
    else return getStatus347();
  }



  /**
   * In the older encoding, bits 0x08 to 0x80 are kept and the low three replaced: fullStatus 0x83
   * with Status 1 becomes 0x81. Which word is written follows the Support_RAID6 customization
   * rather than support347Firmware.
   */
  public void setStatus(int Status){
    if (!device.mainFrame.isCustomizedActive("Support_RAID6")) {
      fullStatus = fullStatus & 0x00f8;
      fullStatus = fullStatus | Status;
    }else status347 = Status;
  }
  /**
   * Writes state or state347 according to the Support_RAID6 customization, regardless of
   * support347Firmware.
   */
  public void setState(long State){
    if (!device.mainFrame.isCustomizedActive("Support_RAID6")) {
      state = State;
    }
    else{
      state347 = State;
    }
  }
  public void setState347(long State){
    state347 = State;

  }
  public int getFullStatus(){
    return fullStatus;
  }
  public int getStatus347(){
    return status347;
  }
  public int getStateCondition347(){
    return stateCondition347;
  }
  public long getState347(){
    return state347;
  }
  public long getState(){
    return state;
  }

  /**
   * True when the device's DeletedLDs map holds this object, or, outside dummy mode, when the real
   * drive reports itself deleted.
   */
  public boolean isDeleted(){
    if(device.DeletedLDs.containsValue(this) || (!device.mainFrame.dummyMode && realLD.isDeleted()))
      return true;
    else return false;
  }
  /**
   * Counts offline expansion first. Newer firmware also counts a state347 field of 0x04 or 0x0c,
   * and the older branch compares getStatus() and state with 0x00ff.
   */
  public boolean isExpand(){
    int status = getStatus();
    if(isExpandOffline())
      return true;
    if(!support347Firmware && status==0x00ff && state == 0x00ff)
      return true;
    else if(support347Firmware && ((state347&0x0c)==0x04 || (state347&0x0c)==0x0c))
      return true;
    else return false;
  }

  /**
   * Needs an add-drive pause together with a rebuild sign: status code 1 on older firmware, or
   * state347 bit 0x01 on newer.
   */
  public boolean isAddDrivePauseandRebuild(){

    int status = getStatus();
    if(!support347Firmware && status==0x0001 && isAddDrivePause()) return true;
    if(support347Firmware && (state347&0x01)>0x00 && isAddDrivePause()) {
      return true;
    }
    else return false;

  }

  /**
   * Reads state347 only, whatever the firmware flag.
   */
  public boolean isMigrateDrivePauseandRebuild(){

    if((state347&0x01)>0x00 && isMigrateDrivePause()) return true;
    else return false;

  }
  /**
   * Online expansion is the state347 field with both bits 0x0c set; it is never reported in dummy
   * mode.
   */
  public boolean isExpandOnline(){
    if(support347Firmware &&(state347 & 0x0c)==0x0c && !device.mainFrame.dummyMode)
      return true;
    else return false;

  }

  /**
   * Older firmware needs status other than 2, state bit 0x02, and a current size below the to-be
   * size (500 against 800 counts). Newer firmware needs a state347 field of exactly 0x04. Dummy
   * mode never counts.
   */
  public boolean isExpandOffline(){
    int status = getStatus();
    if(!support347Firmware && (status!=2) && (state & 0x02)>0x0 && !device.mainFrame.dummyMode && (getSize()<getSizeToBe()))
      return true;

    else if(support347Firmware &&(state347 & 0x0c)==0x04 && !device.mainFrame.dummyMode)
      return true;
    else return false;

  }

  /**
   * Older firmware counts status 1, or status 3 with state bit 0x01. Newer firmware counts
   * status347 low byte 3 with state347 bit 0x01.
   */
  public boolean isRebuild(){
    int status = getStatus();
    if(!support347Firmware && (status & 0x0007)==1)
      return true;
    else if(!support347Firmware &&(status & 0x0007)==3 && (state&0x01) == 1)
      return true;
    else if(support347Firmware &&(status347 & 0xff)==3 && (state347&0x01) == 1)
      return true;
    else return false;
  }

  /**
   * True as soon as any member has diskState bit 0x01 set.
   */
  public boolean isMediaScan(){
    synchronized(drives){
      for(Iterator iter = drives.iterator(); iter.hasNext(); ){
        DummyDrive drive = (DummyDrive)iter.next();
        if((drive.diskState & 0x01)==0x01){
          return true;
        }
      }

      return false;
    }
  }

  public boolean isInit(){
    return (isInitOnline() || isInitOffline());
  }

  /**
   * In the older encoding, status 2 rules out online init; otherwise state bit 0x02 signals it. In
   * the newer encoding, status347 low byte 0 or 2 plus a field value of 2 (state347 0x08 without
   * 0x04) signals it.
   */
  public boolean isInitOnline(){
    boolean rc = false;
    if(!support347Firmware && (getStatus() & 0x0007)==2)
      rc = false;
    else if(!support347Firmware && (state & 0x02) > 0x0)
      rc = true;
    else if(support347Firmware && (((status347 & 0xff)==2) || ((status347 & 0xff) == 0) ) && ((state347 & 0x0c) >> 2) ==0x2 ){
      rc = true;
    }
    else rc = false;
    return rc;
  }
  /**
   * Status 2 in the older encoding; in the newer one, status347 2 with a zero expansion/init
   * field.
   */
  public boolean isInitOffline(){
    int status = getStatus();
    boolean rc = false;
    if(!support347Firmware && (status & 0x0007)==2)
      rc = true;
    else if(support347Firmware && (status347 & 0xff)==2 && ((state347 & 0x0c) >> 2) ==0x0){
      rc = true;
    }
    else rc = false;
    return rc;
  }
  ///sub-status good
  public boolean isGood(){
    // Older firmware tests the status bits under 0x87 and the state bits under 0x47. Newer
    // firmware needs status347 low byte 0 and a zero expansion/init field.
    int status = getStatus();
    if(!support347Firmware && (((status & 0x87)==0x00 && (state & 0x47)==0x00) || (status & 0x80)==0x80))
      return true;
    if(support347Firmware && ((status347 & 0xff)==0x00 && ((state347 & 0x0c) >> 2) ==0x0 ))
      return true;
    else return false;
  }
  /**
   * Status code 0 with bit 0x01 set in the state word of the active encoding.
   */
  public boolean isParity(){
    int status = getStatus();
    if(!support347Firmware && (status & 0x0007)==0 && ((state & 0x01) == 0x01))
      return true;
    if(support347Firmware && (status347 & 0xff)==0 && ((state347 & 0x01) == 0x01))
      return true;
    else return false;
  }
  /**
   * Older firmware uses the same test here as isMigrateDrive (state bit 0x04 or 0x40). Newer
   * firmware separates add (0x10) from migrate (0x20).
   */
  public boolean isAddDrive(){
    if(!support347Firmware &&((state&0x04)>0x00 || ((state&0x40)>0x00)))
      return true;
    if(support347Firmware && ((state347&0x10)>0x00))
      return true;
    else return false;
  }
  public boolean isMigrateDrive(){
    if(!support347Firmware &&((state&0x04)>0x0 || ((state&0x40)>0x0)))
      return true;
    if(support347Firmware && ((state347&0x20) > 0x0))
      return true;
    else return false;
  }
  /**
   * On newer firmware, the pause bit 0x100000 counts only together with the add bit 0x10.
   */
  public boolean isAddDrivePause(){
    if(!support347Firmware && ((state&0x40)>0x0))
      return true;
    if(support347Firmware &&((state347&0x100000) > 0x0) && ((state347&0x10)>0x00))
      return true;
    else return false;
  }
  /**
   * Same pause bit as isAddDrivePause, paired with the migrate bit 0x20.
   */
  public boolean isMigrateDrivePause(){
    if(!support347Firmware && ((state&0x40)>0x0))
      return true;
    if(support347Firmware &&((state347&0x100000)>0x0) && ((state347&0x20) > 0x0))
      return true;
    else return false;
  }
  /**
   * On 349 firmware, a member of a volume takes its shutdown state from the matching DummyLV's
   * real volume. It returns false when the device has no volumes or the lookup fails. Otherwise it
   * asks the real drive, and dummy mode gives false.
   */
  public boolean isShutdown(){
    boolean ret = false;
    if(support349Firmware && logicalVolumeId != 0){
      if(device.LVs.size()!=0){
        DummyLV lv = (DummyLV)device.getLv(logicalVolumeId);
        if(lv != null && this.getLvId()==lv.getId())
          ret = lv.realLV.isShutdown();
      }
    }
    else
      ret = !device.mainFrame.dummyMode && realLD.isShutdown();
    return ret;
  }
  /**
   * Status 3 with the init bit: state 0x02 on older firmware, state347 0x08 on newer.
   */
  public boolean isInitDegraded(){
    if(!support347Firmware && (getStatus() & 0x0007)==0x03 && ((state & 0x02) > 1))
      return true;
    if(support347Firmware && (getStatus() & 0xff)==0x03 && ((state347 & 0x08) > 1))
      return true;
    else return false;
  }
  /**
   * Older firmware needs status 3 without the rebuild bit 0x01; newer firmware needs only status
   * 3.
   */
  public boolean isDrvDegraded(){
    if(!support347Firmware && ((fullStatus & 0x0007)==0x03) && ((state & 0x01) ==0x0))
      return true;
    if(support347Firmware && ((status347 & 0xff)==0x03) )
      return true;
    else return false;
  }


  /**
   * Status code 6 in the active encoding.
   */
  public boolean isInComplete(){
    if(!support347Firmware && (fullStatus & 0x0007)==0x06)
      return true;
    if(support347Firmware && (status347 & 0xff)==0x06)
      return true;
    else return false;
  }

  public boolean isPseudoFatal(){
    if(device.mainFrame.dummyMode) return false;
    return (realLD.isPseudoFatal());
  }
  /**
   * Status code 4 in the active encoding.
   */
  public boolean isFatalFail(){
    if(!support347Firmware && (fullStatus & 0x0007)==0x0004)
      return true;
    if(support347Firmware && (status347 & 0xff)==0x04 )
      return true;
    else return false;
  }
  /**
   * Status code 7 in the active encoding.
   */
  public boolean isDrvMissing(){
    int status = getStatus();
    if(!support347Firmware && (status & 0x0007)==0x07)
      return true;
    if(support347Firmware && (status & 0xff)==0x07 )
      return true;
    else return false;
  }

  /**
   * Any status code from 4 to 7 counts as bad; for example 5 gives true and 3 gives false.
   */
  public boolean isBad(){
    int status = getStatus();
    if((!support347Firmware && (status & 0x0007)==0x04)|| (support347Firmware &&  ((status & 0xff)==0x04)))
      return true;
    if((!support347Firmware && (status & 0x0007)==0x05)|| (support347Firmware &&  ((status & 0xff)==0x05)))
      return true;
    if((!support347Firmware && (status & 0x0007)==0x06)|| (support347Firmware &&  ((status & 0xff)==0x06)))
      return true;
    if((!support347Firmware && (status & 0x0007)==0x07)|| (support347Firmware &&  ((status & 0xff)==0x07)))
      return true;
    else return false;
  }

  /**
   * Operable means not in offline init, not deleted and not shut down.
   */
  public boolean canOperate(){
    if( !isInitOffline() && !isDeleted() && !isShutdown() )
      return true;
    else return false;
  }
  /**
   * Incomplete (code 6) is refused first, before any of the states that would otherwise allow
   * mapping.
   */
  public boolean canMap(){
    boolean rc = false;
    if(isInComplete())
      return rc;
    else if(isDrvDegraded() || isGood() || isInitOnline() || isDrvMissing() || isAddDrive() || isMigrateDrive() || isParity() || isExpandOffline() ||isExpandOnline())
      rc = true;
    return rc;
  }
  /**
   * Order matters here. "rebuild" is checked before "add", which is never abortable. "scan" is
   * always abortable, and "create" only while status is 2. On newer firmware an online expansion
   * is not abortable. Unknown names give false.
   */
  public boolean canAbortOp(String op){

    if(this.isRebuild() && op.equalsIgnoreCase("rebuild"))
      return true;
    if(op.equalsIgnoreCase("add"))
      return false;
    if(this.isParity() && op.equalsIgnoreCase("parity"))
      return true;
    if(this.isExpandOffline() && op.equalsIgnoreCase("expand"))
      return true;
    if(support347Firmware && this.isExpandOnline() && op.equalsIgnoreCase("expand"))
      return false;
    if(op.equalsIgnoreCase("scan"))
      return true;
    if(op.equalsIgnoreCase("create")){
      if (this.getStatus()==0x2) return true;
      else return false;
    }

    return false;
  }

  /**
   * Returns -1 for any operation other than delete, abortInit and shutdown. For delete, a size of
   * 0 or less is reported before the partition checks, which pass -1 as the partition number.
   */
  public int getCodeOfCanDoOp(String op){
    int code = -1;
    if( op.equalsIgnoreCase("delete") ){
      if( getSize() <= 0 )
        code = DummyLD.CODE_SIZE_TOO_SMALL;
      else if( device.isSASPartition(this.getId(),-1) ){
        code = DummyLD.CODE_SAS_PARTITION;
      }
      else if( device.isBASSourcePartition(this.getId() , -1) ) { //dummy LD is BAS source
        code = DummyLD.CODE_BAS_PARTITION;
      }
      else code = DummyLD.CODE_ALLOW;
    }else if( op.equalsIgnoreCase("abortInit") ){
      if( isInitOffline() )
        code = DummyLD.CODE_STATE_OFFLINE_INIT;
      else code = DummyLD.CODE_ALLOW;
    }else if( op.equalsIgnoreCase("shutdown") ){
      // With volume-copy support, each SMP that has both a source and a destination and involves
      // this id is checked, and the first blocking condition returns its code at once.
      if( device.mainFrame.getCurrentDevice().realDevice.isVolCopySupported_EI()){
        for(Iterator i=device.SMPs.values().iterator(); i.hasNext(); ){
          DummySMP dSMP = (DummySMP)i.next();
          if((dSMP.realSMP.getSrcSMS()!=null && dSMP.realSMP.getDestSMS()!=null)){
            if( dSMP.realSMP.disableUpdateTracking() ){ //ld nomirror
              if( ( dSMP.realSMP.getSrcSMSLdLvUid() == getId() || dSMP.realSMP.getDestSMSLdLvUid() == getId() ) && !dSMP.realSMP.syncComplete() ){
                return DummyLD.CODE_NOT_COPY_NOT_SYNC_COMPLETE;
              }
            } else{ //ld mirror
              if( ( dSMP.realSMP.getSrcSMSLdLvUid() == getId() || dSMP.realSMP.getDestSMSLdLvUid() == getId() ) ){
                if(!dSMP.realSMP.isVolSplit()){//ld mirror is not split
                  return DummyLD.CODE_NOT_MIRROR_NOT_SPLIT;
                }
                if( !dSMP.realSMP.syncComplete() ){//ld mirror is not sync complete
                  return DummyLD.CODE_NOT_MIRROR_NOT_SYNC_COMPLETE;
                }
              }
            }
          }
        }
      }
      // who belongs bas
      code = DummyLD.CODE_ALLOW;
      if( !device.isDsLDLVBeShutdown(realLD.getId()) ){
        code = DummyLD.CODE_BELONG_BAS_NOT_SHUTDOWN;
      }
      // who belongs sms
      if( !device.isVcLDLVBeShutdown(realLD.getId()) ){
        code = DummyLD.CODE_BELONG_SMS_NOT_SHUTDOWN;
      }
    }
    return code;
  }
  /**
   * Dispatches on the operation name, ignoring case, and returns false for an unknown name. Most
   * branches refuse during offline init before consulting the desk's chkLdOp rules.
   */
  public boolean canDoOp(String op){

    if(op.equalsIgnoreCase("rebuild")){
      if(isInitOffline() )
        return false;
      // Level codes below 3 (Single Drive, NRAID and RAID 0 in getRaidLvString) are never
      // rebuildable.
      if(isInitOffline()|| ((getRaidLv() < 3)))
        return false;
      if(isGood() || isRebuild())
        return false;

      // A rebuild becomes a candidate when the real drive reports failed drives or any member has
      // status 2.
      boolean canRebuild = false;
      if(realLD.getFailedDriveCount() != 0){
        canRebuild = true;
      }
      synchronized(drives){
        for(Iterator i = drives.iterator();i.hasNext(); ){
          DummyDrive drive = (DummyDrive)i.next();

          if(drive.status==2)
            canRebuild = true;
        }
      }
      if(canRebuild){
        for(Iterator i = device.drives.values().iterator(); i.hasNext();){
          DummyDrive drive = (DummyDrive)i.next();
          if(drive.status==3 && (drive.logicalDriveID==id || drive.logicalDriveID==0)){
            canRebuild = true;
          }
          if(drive.status==1 || drive.status==3){
            canRebuild = true;
          }
        }
      }

      // The final answer for a candidate comes from the desk-level notPermit check on this object.
      if(canRebuild)
        canRebuild = !device.mainFrame.desk.chkLdOp.notPermit("rebuild", this);
      return ( canRebuild || canAbortOp("rebuild"));

    }

    if(op.equalsIgnoreCase("add")){
      if(isInitOffline())
        return false;
      return !device.mainFrame.desk.chkLdOp.notPermit("add", this);
    }

    if(op.equalsIgnoreCase("clone")){
      if(isInitOffline())
        return false;
      boolean canClone = false;
      // Newer firmware leaves cloning entirely to the device's chkLdOp on the real drive. Older
      // firmware allows it unless an offline expansion is running.
      if(device.mainFrame.support347FW)
        return !device.realDevice.chkLdOp.notPermit("clone", realLD);
      else if(!isExpandOffline() )
        canClone = true;
      return canClone;
    }

    // Handled only when the Support_LDMigration customization is active; otherwise "migrate" falls
    // through and ends as false. It is refused during any init or rebuild, and always in dummy
    // mode.
    if(device.mainFrame.isCustomizedActive("Support_LDMigration") && op.equalsIgnoreCase("migrate")){
      if(isInitOffline() )
        return false;

      boolean canClone = !(isInit() || isRebuild());
      if(canClone)
        canClone = !device.mainFrame.dummyMode && !device.realDevice.chkLdOp.notPermit("migrate", realLD);

      return (canClone);
    }

    if(op.equalsIgnoreCase("parity")){
      if(isInitOffline())
        return false;
      return !device.mainFrame.desk.chkLdOp.notPermit("parity", this);
    }

    if(op.equalsIgnoreCase("expand")){
      if(isInitOffline())
        return false;

      boolean canExpand = true;

      // With snapshot support, drives that are offline or below level code 2 are refused. (1 <<
      // status) & 0x89 is non-zero only for status 0, 3 or 7: status 3 gives 8 and passes, status
      // 1 gives 2 and is refused.
      if(device.supportSnapshot){
        if(isOffLine() || raidLv < 2){
          canExpand = false;
        }else if((1 << getStatus() &0x89) == 0){
          canExpand = false;
        }else if(isInit() || isExpand() || isAddDrive() || isAddDrivePause() || isMigrateDrive() || isMigrateDrivePause()){
          canExpand = false;
        }else{
          // Any member that is cloning or copy-replacing blocks expansion.
          for(Iterator i = device.drives.values().iterator(); i.hasNext();){
            DummyDrive drive = (DummyDrive)i.next();
            if(drive.logicalDriveID == id && (drive.isCloning() || drive.isCopyReplace())){
              canExpand = false;
              break;
            }
          }
        }
      }else{

        // Without snapshot support, each member is refreshed first, and a real status of 17, 18 or
        // 19 blocks expansion; refresh errors are ignored.
        if(isInitOffline())
          canExpand = false;
        else{
          for(Iterator i = device.drives.values().iterator(); i.hasNext();){
            DummyDrive drive = (DummyDrive)i.next();
            if(drive.logicalDriveID==id){
              try{
                drive.update();
                if(drive.getRealStatus()==19 || drive.getRealStatus()==18 || drive.getRealStatus()==17 ){
                  canExpand = false;
                  break;
                }
              }catch(Exception Ex){
              }
              continue;
            }
          }
        }
      }
      if(canExpand)
        canExpand = !device.mainFrame.desk.chkLdOp.notPermit("expand", this);
      // A running offline expansion that can be aborted also keeps "expand" true.
      return (canExpand || canAbortOp("expand"));
    }

    if(op.equalsIgnoreCase("scan")){
      if(isInitOffline())
        return false;
      // True while any member is scanning, without consulting notPermit.
      if(isMediaScan())
        return true;
      return !device.mainFrame.desk.chkLdOp.notPermit("scan", this);
    }

    if(op.equalsIgnoreCase("spare")){
      if(isInitOffline())
        return false;
      return !device.mainFrame.desk.chkLdOp.notPermit("spare", this);
    }

    if(op.equalsIgnoreCase("shutdown")){
      return !device.mainFrame.dummyMode && realLD.canDoOp("shutdown");
    }

    if(op.equalsIgnoreCase("restart")){
      return !device.mainFrame.dummyMode && realLD.canDoOp("restart");
    }


    if(op.equalsIgnoreCase("partition")){
      if(isInitOffline())
        return false;
      if(this.isShutdown())
        return false;
      // Needs status below 4, a level code above 0, and no volume membership.
      return (getStatus()<4 && getRaidLv()>0 && logicalVolumeId==0 && !isInitOffline());
    }

    if(op.equalsIgnoreCase("delete")){
      // True when canUse is false or in dummy mode; otherwise the real drive decides.
      if(!canUse || device.mainFrame.dummyMode || realLD.canDoOp("delete"))
        return true;
      else return false;
    }

    // Refused during offline expansion or fatal status 4; otherwise the device's chkLdOp decides,
    // and dummy mode gives false.
    if(op.equalsIgnoreCase("copy")){
      boolean canCopy = true;
      if(isInitOffline())
        canCopy = false;
      else if(isExpandOffline() || ((!support347Firmware)&&(fullStatus & 0x07)==0x04) || (support347Firmware && ((status347 & 0xff)==0x04 )))
        canCopy = false;
      if(canCopy)
        return !device.mainFrame.dummyMode && !device.realDevice.chkLdOp.notPermit("copy", realLD);
      else return canCopy;
    }
    if(op.equalsIgnoreCase("clearState")){
      return !device.mainFrame.dummyMode && realLD.canDoOp("clearState");
    }
    if(op.equalsIgnoreCase("createLV")){
      // Always allowed in dummy mode.
      return device.mainFrame.dummyMode || realLD.canDoOp("createLV");
    }

    return false;
  }

  /**
   * Matches on partition number only.
   */
  public boolean isPartitionMappedFilter(int partNo){
    if(partitionMappedFilter.size()==0) return false;
    boolean found = false;
    for(int i=0; i<partitionMappedFilter.size(); i++){
      int [] oldMap = (int[]) partitionMappedFilter.get(i);
      if(oldMap[0] == partNo ){
        return true;
      }
    }
    return found;
  }
  public boolean isPartitionMapped(int partNo){
    boolean rc = false;
    for(int i=0; i<partitionMapped.size(); i++){
      int [] oldMap = (int[]) partitionMapped.get(i);
      if(oldMap[0] == partNo){
        rc = true;
        break;
      }
    }
    return rc;
  }
  /**
   * The entry's logical channel is converted to a physical one before the host channel lookup. The
   * first entry for partNo whose channel is missing ends the search with false; otherwise its SCSI
   * id is compared with the channel's primary ids.
   */
  public boolean isMappedToPrimary(int partNo){
    for(int i=0; i<partitionMapped.size(); i++){
      int [] oldMap = (int[]) partitionMapped.get(i);
      if(oldMap[0] == partNo){
        //check mapped on primary or secondary
        DummyChannel chl = (DummyChannel)device.HCs.get(new Integer(device.realDevice.transferLogicalChannelToPhysical(oldMap[1]) ));
        if(chl==null) return false;
        int [] pids = chl.getPID();
        for(int j=0; pids!=null && j<pids.length; j++){
          if(pids[j]==oldMap[2])
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Same search as isMappedToPrimary, but against the channel's secondary ids.
   */
  public boolean isMappedToSecondary(int partNo){
    for(int i=0; i<partitionMapped.size(); i++){
      int [] oldMap = (int[]) partitionMapped.get(i);
      if(oldMap[0] == partNo){
        //check mapped on primary or secondary
        DummyChannel chl = (DummyChannel)device.HCs.get(new Integer(device.realDevice.transferLogicalChannelToPhysical(oldMap[1]) ));
        if(chl==null) return false;
        int [] sids = chl.getSID();
        for(int j=0; sids!=null && j<sids.length; j++){
          if(sids[j]==oldMap[2])
            return true;
        }
      }
    }
    return false;
  }
  public boolean isPartSMS(int partNo){
    if(device.isSMSPart(getId(), partNo)) return true;

    return false;
  }
  public boolean isPartitionSASorBAS(int partNo){
    if(device.isSASPartition(this.getId(), partNo) || device.isBASSourcePartition(this.getId(), partNo)){
      return true;
    }else return false;
  }
  public boolean isPartitionSAS(int partNo){
    if(device.isSASPartition(this.getId(), partNo)){
      return true;
    }else return false;
  }
  public boolean isPartitionBAS(int partNo){
    if(device.isBASSourcePartition(this.getId(), partNo)){
      return true;
    }else return false;
  }
  /**
   * Lists the real drive's disk slots, so slots 1 and 3 give "Slot 1,3". The last character is
   * dropped to remove the trailing comma, so with no disks the space goes and "Slot" is returned.
   */
  public String getLDMemberString() {

    StringBuffer diskSlots = new StringBuffer("Slot ");
    for(Iterator i = realLD.getDiskList().iterator(); i.hasNext();){
      Disk dk = (Disk)i.next();
      diskSlots.append(String.valueOf(dk.getSlotNumber()) );
      diskSlots.append(",");
    }

    return diskSlots.deleteCharAt(diskSlots.length()-1).toString();

  }
  public String getStatusString(){
    return CurrentStatusString;
  }
  private String CurrentStatusString = "";
  /**
   * Deleted, dead, offline and shutdown each replace the whole text, checked in that order.
   * Otherwise the state labels from the main frame's properties are appended, each followed by a
   * comma, and the trailing comma is kept.
   */
  public void ComposeStatusString(){
    String ret = "";
    if(!device.mainFrame.dummyMode && device.realDevice.supportLGHostOnlining() && this.isDeleted()){
      ret = device.mainFrame.getProperty("LogicalDriveStatus_Deleted");
    }else if(!device.mainFrame.dummyMode && realLD.isFatalFail()){
      ret = device.mainFrame.getProperty("LogicalDriveStatus_Dead");
    }else if(!device.mainFrame.dummyMode && realLD.isOffLine()){
      ret = device.mainFrame.getProperty("LogicalDriveStatus_OffLine");
    }else if(!device.mainFrame.dummyMode && realLD.isShutdown()){
      ret = device.mainFrame.getProperty("LogicalDriveStatus_Shutdown");
    }else{
      if(support347Firmware && isDrvDegraded()) {
        ret += device.mainFrame.getProperty("LogicalDriveStatus_Degrad") + ",";
      }

      // At most one of expand, online expand, offline expand, online init, offline init or good is
      // added; later labels are added independently.
      if(!support347Firmware && isExpand())
        ret += device.mainFrame.getProperty("LogicalDriveStatus_Expand") + ",";

      else if(support347Firmware && ((state347&0x0c)==0x0c))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_OnLineExpand") + ",";
      else if(support347Firmware && ((state347&0x0c)==0x04))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_OffLineExpand") + ",";

      else if(isInitOnline()) {
        ret += device.mainFrame.getProperty("LogicalDriveStatus_OnLineInit") + ",";
      }else if(isInitOffline())
        ret += device.mainFrame.getProperty("LogicalDriveStatus_OffLineInit") + ",";
      else if(isGood()) {
        ret += device.mainFrame.getProperty("LogicalDriveStatus_Good") + ",";
      }

      // Rebuild is read from status code 1 on older firmware and from isRebuild on newer.
      if(!support347Firmware && (fullStatus & 0x0007)==0x01)
        ret += device.mainFrame.getProperty("LogicalDriveStatus_Rebuild") + ",";
      if(support347Firmware && isRebuild())
        ret += device.mainFrame.getProperty("LogicalDriveStatus_Rebuild") + ",";


      if(!support347Firmware && (fullStatus & 0x0007)==0x03 && ((state & 0x01) == 0x0))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_DriveFail") + ",";
      else if(support347Firmware && ((status347 & 0xff)==0x03) && ((state347 & 0x01) == 0x0))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_DriveFail") + ",";

      if(!support347Firmware && (fullStatus & 0x0007)==0x05)
        ret += device.mainFrame.getProperty("LogicalDriveStatus_Invalid") + ",";
      else if(support347Firmware && (status347 & 0xff)==0x05)
        ret += device.mainFrame.getProperty("LogicalDriveStatus_Invalid") + ",";

      if(!support347Firmware && (fullStatus & 0x0007)==0x06)
        ret += device.mainFrame.getProperty("LogicalDriveStatus_Incomplete") + ",";
      else if(support347Firmware && ((status347 & 0xff)==6))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_Incomplete") + ",";

      if(!support347Firmware && (fullStatus & 0x0007)==0x07)
        ret += device.mainFrame.getProperty("LogicalDriveStatus_DriveAbsent") + ",";
      else if(support347Firmware && ((status347 & 0xff)==7))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_DriveAbsent") + ",";
      // Only the older encoding has a separate degraded-rebuild label, for status 3 with state bit
      // 0x01.
      if(!support347Firmware && (fullStatus & 0x0007)==0x03 && ((state & 0x01) == 0x01))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_DegradRebuild") + ",";

      if(!support347Firmware && (fullStatus & 0x0007)==0x00 && ((state & 0x01) == 0x01))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_Parity") + ",";
      else if(support347Firmware && ((status347 & 0xff)==0x00) && ((state347 & 0x01) == 0x01))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_Parity") + ",";

      // For newer firmware the add-drive label follows isAddDrive.
      if(!support347Firmware && ((state&0x04)==0x04))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_AddDrive") + ",";
      else if(support347Firmware &&(isAddDrive() && isAddDrive()))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_AddDrive") + ",";

      if(!support347Firmware && ((state&0x40)==0x40))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_AddDrivePause") + ",";
      else if(support347Firmware &&(isAddDrivePause()) )
        ret += device.mainFrame.getProperty("LogicalDriveStatus_AddDrivePause") + ",";
      // Migrate and migrate-paused are exclusive, and both appear only on newer firmware.
      if(support347Firmware && (isMigrateDrive() && !isMigrateDrivePause()))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_MigrateLD") + ",";
      if(support347Firmware && ((isMigrateDrivePause())))
        ret += device.mainFrame.getProperty("LogicalDriveStatus_MigrateLDPause") + ",";
    }
    CurrentStatusString = ret;
  }
  /**
   * An empty list gets one partition covering the whole size. This changes the stored list, not
   * just the returned view.
   */
  public ArrayList getPartition(){
    if(partition.size() == 0)
      partition.add(new Long(getSize()));
    return partition;
  }
  public int getPolicy(){
    return writePolicy;
  }
  public int getAssign(){
    return assignCtlr;
  }
  /**
   * All four fields must match one stored entry.
   */
  public boolean getIsMap(int channelId, int scsiId, int lunNo, int partNo){
    boolean rc = false;
    for(int i=0; i<partitionMapped.size(); i++){
      int [] oldMap = (int[]) partitionMapped.get(i);
      if(oldMap[0] == partNo && oldMap[1] == channelId && oldMap[2] == scsiId && oldMap[3] == lunNo){
        rc = true;
        break;
      }
    }
    return rc;
  }
  public int getMapCount(){
    return partitionMapped.size();
  }
  /**
   * Dummy mode always reports 5000. Otherwise a zero ldSize is recomputed from level and usedSize
   * each time.
   */
  public long getSize(){
    long rc = 0;
    if(device.mainFrame.dummyMode)
      rc = 5000L;
    else rc = (ldSize==0)? calcLdSizefromDriveUsedSize(raidLv, usedSize): ldSize;
    return rc;
  }

  public long getSizeToBe(){
    return ldSizeToBe;
  }
  public long getExpandableSize(){
    return (expandableSize<0)? 0: expandableSize;
  }
  public boolean isOffLine(){
    return offLine;
  }

  // ----- property change -----

  public void setName(String name) throws AgentException, EIException{
    // The firmware is called only when the name changes, and a failure there throws before the
    // local name is touched.
    if(!device.mainFrame.dummyMode && !this.name.equals(name))
      realLD.setLogicalDriveName(name);
    this.name = name;
    initModels(true);
  }

  /**
   * Appends at the end and, through initLun, lets the device rebuild its LUN data.
   */
  private void addPartition(long size){
    int idx = partition.size();
    addPartition(true, idx, size, true);
  }
  /**
   * Inserts a size at idx and shifts every mapping on partition idx or later up by one, so
   * mappings on 1 and 2 move to 2 and 3 after an insert at 1.
   */
  private void addPartition(boolean initLun, int idx, long size, boolean update){
    partition.add(idx, new Long(size));
    for(int i=0; i< partitionMapped.size(); i++){
      int [] oldMap = (int[])partitionMapped.get(i);
      if(oldMap[0] >= idx) oldMap[0]++;
    }
    if(update) initModels(true);
    if(initLun) device.initLun();
  }

  /**
   * An idx past the end removes nothing. Mappings on idx or later are shifted down, so one on the
   * removed partition moves to idx-1.
   */
  private void delPartition(int idx, boolean update){
    if(idx < partition.size()){
      partition.remove(idx);
      for(int i=0; i< partitionMapped.size(); i++){
        int [] oldMap = (int[])partitionMapped.get(i);
        if(oldMap[0] >= idx) oldMap[0]--;
      }
    }
    if(update) initModels(true);
  }

  /**
   * Replaces partition idx by two parts, size and the rest. Splitting [100, 300] at 1 with 120
   * goes [100, 120, 300], then [100, 120], then [100, 120, 180]. A size at or above the original
   * throws. If the firmware update fails, the cloned list is restored and the exception rethrown.
   */
  public synchronized void splitPartition(int idx, long size) throws Exception{
    ArrayList oldPats = (ArrayList)partition.clone();
    if(idx < partition.size()){
      long oriSize = ( (Long) partition.get(idx)).intValue();
      if( (oriSize-size)<=0){
        throw new Exception("SplitPartition Error");
      }
      addPartition(false, idx, size, false);
      delPartition(idx+1, false);
      addPartition(false, idx+1, oriSize-size, true);
      //set partition to the real LD
      if (!device.mainFrame.dummyMode) {
        try{
          setRealPartition();
        }catch(Exception e){
          Tool.printDebugMsg(e);
          e.printStackTrace();
          delPartition(idx+1, false);
          partition = oldPats;// restore old partition
          initModels(true);
          throw e;
        }
      }
    }
  }

  /**
   * Sends each partition as a Vector of base offset and size, so [100, 120, 180] becomes (0,100),
   * (100,120) and (220,180).
   */
  public void setRealPartition() throws AgentException, EIException{
    long base = 0L;
    ArrayList partData = new ArrayList();

    for (Iterator i=partition.iterator(); i.hasNext();) {
      Vector vec = new Vector();
      Long s = (Long)i.next();
      vec.add( new Long(base)); // base position
      vec.add(s); // size
      partData.add(vec);
      base += s.longValue();
    }
    realLD.setPartition(partData);
  }
  /**
   * Merges partition idx into idx-1, with idx 0 treated as 1. Merging [100, 120, 180] at 2 goes
   * [100, 120], then [100, 300, 120], then [100, 300]. The firmware is updated only when the drive
   * is not in a volume; on failure the cloned list is restored and the error is only logged.
   */
  public synchronized void mergePartition(int idx){
    ArrayList oldPats = (ArrayList)partition.clone();
    if(partition.size() > 1){
      if(idx==0) idx =1;
      int newSize = (int)((Long)partition.get(idx)).intValue() + (int)((Long)partition.get(idx-1)).intValue();
      delPartition(idx, false);
      addPartition(false, idx-1, newSize, false);
      delPartition(idx, true);
      if(!device.mainFrame.dummyMode && logicalVolumeId==0){
        try{
          setRealPartition();
        }catch(Exception e){
          Tool.printDebugMsg(e);
          e.printStackTrace();
          partition = oldPats;// restore old partition
        }
      }
    }
  }

  /**
   * Local policy 0 is sent as 0 and any other value plus one; the firmware is skipped when the
   * policy is unchanged.
   */
  public void setPolicy(int policy) throws AgentException, EIException{
    if(!device.mainFrame.dummyMode && writePolicy != policy)
      realLD.setWritePolicy((policy==0)? 0: policy+1);
    writePolicy = policy;
  }

  /**
   * Volume members keep only the local value; the firmware call is made outside volumes when the
   * assignment changes.
   */
  public void setAssign(int assign) throws AgentException, EIException{
    if(!device.mainFrame.dummyMode && logicalVolumeId==0 && assignCtlr != assign)
      realLD.setAssignController(assign);
    assignCtlr = assign;
  }

  /**
   * After the real migration and a remap, new members are tagged, and the growth from the
   * recomputed size is appended as a partition. In a volume, the fold below collapses [A, B] into
   * [A+B] by inserting the sum at 0 and deleting the next two entries.
   */
  public void migrateLD(int stripIdx, int raidLev, int variation, int raidNLevel, long drvSize, ArrayList disks)  throws AgentException, EIException{
    if(!device.mainFrame.dummyMode){
      ArrayList realDisks = new ArrayList();
      for(Iterator iter = disks.iterator(); iter.hasNext(); ){
        realDisks.add( ((DummyDrive)iter.next()).realDrive);
      }
      realLD.MigrateLD(stripIdx, raidLev, variation, raidNLevel, drvSize, realDisks);
      this.update();
      this.setState(this.state347|0x20);
    }

    for(Iterator i = disks.iterator(); i.hasNext(); ){
      DummyDrive disk = (DummyDrive)i.next();
      disk.logicalDriveID = id;
      drives.add(disk);
      if(smallestDisk==null || smallestDisk.size > disk.size)
        smallestDisk = disk;
    }
    long newLdSize = calcLdSizefromDriveUsedSize(this.raidLv, this.usedSize);
    // The difference uses ldSize before it is updated, so a size from 900 to 1200 appends a
    // partition of 300.
    addPartition(newLdSize - ldSize);
    if(logicalVolumeId != 0){//lv
      int idx = 1;
      int newSize = (int)((Long)partition.get(idx)).intValue() + (int)((Long)partition.get(idx-1)).intValue();
      addPartition(true, idx-1, newSize, false);
      delPartition(idx, false);
      delPartition(idx, true);
    }
    ldSize = newLdSize;
    this.update();
  }

  /**
   * After the firmware call it marks the add-drive bit for the active encoding, tags the new
   * members and grows the size the same way migrateLD does. The new size is taken from the real
   * drive's used size.
   */
  public void addDisk(ArrayList disks)  throws AgentException, EIException{
    if(!device.mainFrame.dummyMode){
      ArrayList realDisks = new ArrayList();
      for(Iterator iter = disks.iterator(); iter.hasNext(); ){
        realDisks.add( ((DummyDrive)iter.next()).realDrive);
      }
      realLD.AddDisks(realDisks);
      if (!device.mainFrame.isCustomizedActive("Support_RAID6")) {
        setState(this.state | 0x04);
      } else if(device.mainFrame.isCustomizedActive("Support_RAID6")){
        this.update();
        setState(this.state | 0x10);
      }
    }

    for(Iterator i = disks.iterator(); i.hasNext(); ){
      DummyDrive disk = (DummyDrive)i.next();
      disk.logicalDriveID = id;
      drives.add(disk);
      if(smallestDisk==null || smallestDisk.size > disk.size)
        smallestDisk = disk;
    }
    long newLdSize = calcLdSizefromDriveUsedSize(this.raidLv, realLD.getUsedSize());
    addPartition(newLdSize - ldSize);
    if(logicalVolumeId != 0){//lv
      int idx = 1;
      int newSize = (int)((Long)partition.get(idx)).intValue() + (int)((Long)partition.get(idx-1)).intValue();
      addPartition(true, idx-1, newSize, false);
      delPartition(idx, false);
      delPartition(idx, true);
    }
    ldSize = newLdSize;
    initModels(true);
  }

  /**
   * Each new drive copies the first member's color, so at least one member must already exist.
   * Each one gets status 3 and adds one to spareCount.
   */
  public void addSpareDisk(ArrayList disks)  throws AgentException, EIException{
    if(!device.mainFrame.dummyMode){
      ArrayList realDisks = new ArrayList();
      for(Iterator i = disks.iterator(); i.hasNext(); ){
        DummyDrive disk = (DummyDrive)i.next();
        realDisks.add(disk.realDrive);
      }
      realLD.AddSpareDisks(realDisks);
    }

    for(Iterator i = disks.iterator(); i.hasNext(); ){
      spareCount++;
      DummyDrive disk = (DummyDrive)i.next();
      disk.color = ((DummyDrive)drives.get(0)).color;
      disk.status = 3; // Local Spare
      disk.logicalDriveID = id;
      drives.add(disk);
      if(smallestDisk==null || smallestDisk.size > disk.size)
        smallestDisk = disk;
    }
    initModels(true);
  }

  /**
   * Members carry the volume id too. initModels then adds this object to, or removes it from, the
   * free-for-volume list.
   */
  public void setLvId(int id){
    logicalVolumeId = id;
    for(int i=0; i<drives.size(); i++){
      DummyDrive disk= (DummyDrive)drives.get(i);
      disk.logicalVolumeID = id;
    }
    initModels(true);
  }

  /**
   * Returns false and stores nothing when the same four values are already present; unlike setMap
   * it does not refresh the models.
   */
  public boolean setMapFilter(int partNo, int channelId, int scsiId, int lunNo){
    boolean rc = true;

    for(int i=0; i<partitionMappedFilter.size(); i++){
      int [] oldMap = (int[]) partitionMappedFilter.get(i);
      if(oldMap[0] == partNo && oldMap[1] == channelId && oldMap[2] == scsiId && oldMap[3] == lunNo ){
        rc = false;
        break;
      }
    }
    if(rc){
      int [] newMapFilter = new int[4];
      newMapFilter[0] = partNo;
      newMapFilter[1] = channelId;
      newMapFilter[2] = scsiId;
      newMapFilter[3] = lunNo;
      partitionMappedFilter.add(newMapFilter);
    }

    return rc;

  }

  /**
   * Returns false for a duplicate entry; only a new entry triggers initModels.
   */
  public boolean setMap(int partNo, int channelId, int scsiId, int lunNo){
    boolean rc = true;

    for(int i=0; i<partitionMapped.size(); i++){
      int [] oldMap = (int[]) partitionMapped.get(i);
      if(oldMap[0] == partNo && oldMap[1] == channelId && oldMap[2] == scsiId && oldMap[3] == lunNo ){
        rc = false;
        break;
      }
    }
    if(rc){
      int [] newMap = new int[4];
      newMap[0] = partNo;
      newMap[1] = channelId;
      newMap[2] = scsiId;
      newMap[3] = lunNo;
      partitionMapped.add(newMap);
      initModels(true);
    }

    return rc;

  }
  /**
   * A negative partNo matches any partition, and only the first matching entry is removed.
   */
  public void delMapFilter(int partNo, int channelId, int scsiId, int lunNo){
    for(int i=0; i<partitionMappedFilter.size(); i++){
      int [] oldMap = (int[]) partitionMappedFilter.get(i);
      if(partNo>=0){
        if(oldMap[0] == partNo && oldMap[1] == channelId && oldMap[2] == scsiId && oldMap[3] == lunNo ){
          partitionMappedFilter.remove(i);
          break;
        }
      }else{
        if(oldMap[1] == channelId && oldMap[2] == scsiId && oldMap[3] == lunNo ){
          partitionMappedFilter.remove(i);
          break;
        }
      }
    }
  }
  /**
   * Same matching as delMapFilter; initModels runs whether or not anything was removed.
   */
  public void delMap(int partNo, int channelId, int scsiId, int lunNo){
    for(int i=0; i<partitionMapped.size(); i++){
      int [] oldMap = (int[]) partitionMapped.get(i);
      if(partNo>=0){
        if(oldMap[0] == partNo && oldMap[1] == channelId && oldMap[2] == scsiId && oldMap[3] == lunNo ){
          partitionMapped.remove(i);
          break;
        }
      }else{
        if(oldMap[1] == channelId && oldMap[2] == scsiId && oldMap[3] == lunNo ){
          partitionMapped.remove(i);
          break;
        }
      }
    }

    initModels(true);

  }
  /**
   * If the firmware call fails, the error is logged and the local sizes are left unchanged. The |=
   * updates the state word before setState stores it again.
   */
  public void setExpand(int expandSize, boolean isOnLine){
    if(!device.mainFrame.dummyMode){
      try{
        realLD.setLogicalDriveExpand(expandSize, isOnLine);
        if (!device.mainFrame.isCustomizedActive("Support_RAID6")) {
          setState(this.state |= 0x02);
        }else if(device.mainFrame.isCustomizedActive("Support_RAID6") && isOnLine){
          setState(this.state347 |= 0x0c);
        }else if(device.mainFrame.isCustomizedActive("Support_RAID6") && !isOnLine)
          setState(this.state347 |= 0x04);
      }catch(Exception ex){
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
        return;
      }
    }
    setSizeAfterExpand(expandSize, isOnLine);

  }
  /**
   * Older firmware masks state to its low byte with bit 0x02 cleared; newer firmware clears field
   * bits 0x0c of state347.
   */
  public void setExpandAbort() throws AgentException, EIException{
    if(device.mainFrame.dummyMode)
      return;
    realLD.setLogicalDriveExpandAbort();
    if (!device.mainFrame.isCustomizedActive("Support_RAID6")) {
      setState(this.state &= 0xfd);// clear bit 0x02
    } else setState(this.state347 &= 0xfffffffffffffff3L);

  }
  /**
   * For level code 6 with 4 members, no spares and expandSize 100, size is 300, and an ldSize of
   * 900 gives a to-be size of 1200. Online expansion applies it at once. The volume fold after it
   * runs whether or not isOnline is set.
   */
  public synchronized void setSizeAfterExpand(int expandSize, boolean isOnline){
    /* update ldSize and partition */
    long size = calcLdSizefromDriveUsedSize(getRaidLv(), expandSize);
    expandableSize -= (long) expandSize;
    usedSize += (long) expandSize;
    addPartition(size);
    ldSizeToBe = ldSize + size;
    if(isOnline){
      ldSize = ldSizeToBe;
    }if(logicalVolumeId != 0){//lv
      int idx = 1;
      int newSize = (int)((Long)partition.get(idx)).intValue() + (int)((Long)partition.get(idx-1)).intValue();
      addPartition(true, idx-1, newSize, false);
      delPartition(idx, false);
      delPartition(idx, false);
    }
    initModels(true);
  }
  /**
   * Moves the clone relation from the old member to the free drive and swaps them in the member
   * list; the models are not refreshed here.
   */
  public void setReplaceClone(int oldLogicalchl, int oldScsiID, int oldScsiLun,
      int newLogicalchl, int newScsiID, int newScsiLun){
    DummyDrive myOldDisk = device.getDrive(oldLogicalchl, oldScsiID, oldScsiLun);
    DummyDrive newFreeDisk = device.getDrive(newLogicalchl, newScsiID, newScsiLun);
    myOldDisk.setReplaceClone(newFreeDisk);
    drives.remove(myOldDisk);
    drives.add(newFreeDisk);
  }

  public void setGenerateParityCheck(int checkMode, int evtMode)throws AgentException, EIException{
    if(device.mainFrame.dummyMode)
      return;
    // The event mode goes above bit 3, so checkMode 1 and evtMode 2 give 1 | 16 = 17.
    int flag = checkMode | (evtMode<<3);
    realLD.setRegenerateParity(flag);
    if (!device.mainFrame.isCustomizedActive("Support_RAID6")) {
      setState(this.state | 0x01);
    }else if(device.mainFrame.isCustomizedActive("Support_RAID6")){
      setState(this.state347 | 0x01);
    }
  }
  public void setRebuild()throws AgentException, EIException{
    if(device.mainFrame.dummyMode)
      return;
    realLD.setLogicalDriveRebuild();
    // A degraded drive (status 3) gets the rebuild bit set in its state word; any other status
    // becomes status 1.
    if (!device.mainFrame.isCustomizedActive("Support_RAID6") && this.getStatus()==3 ) {
      setState(this.state |= 0x01);
    }else if(!device.mainFrame.isCustomizedActive("Support_RAID6") && this.getStatus()!= 3 ){
      this.setStatus(0x01);
    }else  if(device.mainFrame.isCustomizedActive("Support_RAID6") && (this.getStatus()&0xff)==3 ){
      setState(this.state347 |= 0x01);
    }else  if(device.mainFrame.isCustomizedActive("Support_RAID6") && (this.getStatus()&0xff)!=3 ){
      this.setStatus(0x01);
    }
  }
  public void setRebuildAddConti()throws AgentException, EIException{
    if(device.mainFrame.dummyMode)
      return;
    realLD.setRebuildAddConti();
    if (!device.mainFrame.isCustomizedActive("Support_RAID6")) {
      // 0x05 sets the rebuild and add-drive bits of state; 0x11 sets the rebuild and add bits of
      // state347.
      setState(this.state |= 0x05);
    }else setState(this.state347 |= 0x11);
  }
  public void setMigrateConti()throws AgentException, EIException{
    if(device.mainFrame.dummyMode)
      return;
    realLD.MigrateLDConti();
    // & binds before |, so this clears the pause bit 0x100000 and then sets 0x21, the migrate and
    // rebuild bits.
    setState(this.state347 & 0xffffffffffefffffL | 0x21);
  }
  public void setGenerateParityCheckAbort()throws AgentException, EIException{
    if(device.mainFrame.dummyMode)
      return;
    realLD.abortRegenerateParity();
    if (!device.mainFrame.isCustomizedActive("Support_RAID6")) {
      // Clears bit 0x01, the bit isParity tests.
      setState(this.state &= 0xfe);
    }else setState(this.state347 & 0xfffffffffffffffeL);
  }

  public void setRebuildAbort()throws AgentException, EIException{
    if(device.mainFrame.dummyMode)
      return;
    realLD.setLogicalDriveRebuildAbort();
    if (!device.mainFrame.isCustomizedActive("Support_RAID6")) {
      // If the state word had the rebuild bit, the drive returns to status 3 with the bit cleared;
      // otherwise it takes status 7 in the older encoding.
      if( (this.state&0x01)==1 ){
        this.setStatus(0x03);
        this.setState(this.state&0xfe);
      }else if( (this.state&0x01)!=1 ){
        this.setStatus(0x07);
      }
    }else{
      if( (this.state347&0x01)==1 ){
        this.setStatus(0x08);
        this.setState(this.state347&0xfffffffffffffffeL);
      }else if( (this.state347&0x01)!=1 ){
        this.setStatus(0x80);
      }
    }
  }

  /**
   * With AssumeDummyLDExist true, an undeleted object missing from LDs returns before touching any
   * model. The free-for-volume list holds only drives outside volumes with a single partition and
   * no mappings. lstmodLdLvAll gains operable, non-bad drives (or level code 0) and loses none
   * here.
   */
  public void initModels(boolean AssumeDummyLDExist){
    if(!isDeleted() && AssumeDummyLDExist && device.LDs.get(Integer.toHexString(id).toUpperCase())==null){
      return;
    }

    if(!device.lstmodLdAll.contains(this)){
      device.lstmodLdAll.addElement(this);
    }

    if(logicalVolumeId == 0){//ld
      if(!(partition.size()>1 || partitionMapped.size()>0)){
        if(!device.lstmodLdFreeForLv.contains(this)){
          device.lstmodLdFreeForLv.addElement(this);
        }
      }else{
        device.lstmodLdFreeForLv.removeElement(this);
      }
    }else{//lv
      device.lstmodLdFreeForLv.removeElement(this);
    }

    if( !device.lstmodLdLvAll.contains(this) && (!this.isBad()||this.getRaidLv()==0) && this.canOperate() ){
      device.lstmodLdLvAll.addElement(this);
    }

    // add or set row value
    int i=0;
    int j=0;
    if(!isDeleted()) {
      // Rows are found by the hex id in column 2. Column 1 is written with getIndex()-1 and then
      // overwritten with an empty string.
      while(i<device.tabmodLds.getRowCount()){
        String rowLdId = (String)device.tabmodLds.getValueAt(i, 2);
        if(!rowLdId.equals(this.getIdString())){
          i++;
          continue;
        }
        device.tabmodLds.setValueAt(this, i, 0);
        device.tabmodLds.setValueAt(String.valueOf(this.getIndex()-1), i, 1);
        device.tabmodLds.setValueAt("", i, 1);
        device.tabmodLds.setValueAt(this.getRaidLvString(), i, 3);
        device.tabmodLds.setValueAt(String.valueOf(this.getSize()), i, 4);
        device.tabmodLds.setValueAt(String.valueOf(this.getStripeSize()), i, 5);
        device.tabmodLds.setValueAt(this.getStatusString(), i, 6);
        device.tabmodLds.setValueAt(this.getName(), i, 7);
        break;
      }
      // No row was found, so one is appended: the object, an empty column, then id, level, size,
      // stripe size, status, name and the id again.
      if(i==device.tabmodLds.getRowCount()){
        Vector rowData = new Vector();
        rowData.addElement(this);//key
        rowData.addElement("");
        rowData.addElement(this.getIdString());
        rowData.addElement(this.getRaidLvString());
        rowData.addElement(String.valueOf(this.getSize()));
        rowData.addElement(String.valueOf(this.getStripeSize()));
        rowData.addElement(this.getStatusString());
        rowData.addElement(this.getName());
        rowData.addElement(this.getIdString());
        device.tabmodLds.insertRow(i, rowData);
      }
    }if(!device.mainFrame.dummyMode && device.realDevice.supportLGHostOnlining() && this.isDeleted()){
        while(j<device.tabmodDeletedLds.getRowCount()){
          String rowLdId = (String)device.tabmodDeletedLds.getValueAt(j, 2);
          if(!rowLdId.equals(this.getIdString())){
          j++;
          continue;
        }
        device.tabmodDeletedLds.setValueAt(this, j, 0);
        device.tabmodDeletedLds.setValueAt(String.valueOf(this.getIndex()-1), j, 1);
        device.tabmodDeletedLds.setValueAt("", j, 1);
        device.tabmodDeletedLds.setValueAt(this.getRaidLvString(), j, 3);
        device.tabmodDeletedLds.setValueAt(String.valueOf(this.getSize()), j, 4);
        device.tabmodDeletedLds.setValueAt(String.valueOf(this.getStripeSize()), j, 5);
        device.tabmodDeletedLds.setValueAt(this.getStatusString(), j, 6);
        device.tabmodDeletedLds.setValueAt(this.getName(), j, 7);
        break;
      }
        if(j==device.tabmodDeletedLds.getRowCount()){
            Vector rowData = new Vector();
            rowData.addElement(this);//key
            rowData.addElement("");
            rowData.addElement(this.getIdString());
            rowData.addElement(this.getRaidLvString());
            rowData.addElement(String.valueOf(this.getSize()));
            rowData.addElement(String.valueOf(this.getStripeSize()));
            rowData.addElement(this.getStatusString());
            rowData.addElement(this.getName());
            rowData.addElement(this.getIdString());
            device.tabmodDeletedLds.insertRow(j, rowData);
        }
    }
  }

  /**
   * Calls the firmware only when delNow is set and the drive is deleted. It clears each member's
   * deleted-drive index and removes this object from lstmodLdAll and the deleted table; it does
   * not register the object in LDs or tabmodLds.
   */
  public void undeleteMe(boolean delNow) throws AgentException, EIException{

    if(delNow && isDeleted())
      device.realDevice.undeleteLogicalDrive(realLD);

    device.DeletedLDs.remove(Integer.toHexString(getId()).toUpperCase());
    synchronized(drives){
      for(int i=0; i<drives.size(); i++){
        DummyDrive disk= (DummyDrive)drives.get(i);
        disk.realDrive.delLogicalDriveIdx = 0;
      }
    }
    device.lstmodLdAll.removeElement(this);
    for(int i=0; i<device.tabmodDeletedLds.getRowCount(); i++){
      String rowLdId = (String)device.tabmodDeletedLds.getValueAt(i, 2);
      if(!rowLdId.equals(this.getIdString())) continue;
      device.tabmodDeletedLds.removeRow(i);
      break;
    }
    device.tabmodDeletedLds.fireTableDataChanged();
    device.mainFrame.delLdPane.refresh();
  }
  /**
   * Refusals come back as message text, and an empty string means success or that delNow was
   * false. A firmware failure returns its text before any local change. Scheduled MediaScan tasks
   * for this id are deleted from a copied list, walked from the end.
   */
  public String delMe(boolean delNow){
    if(logicalVolumeId!=0){
      return "LD("+getIdString()+") is a member of LV("+this.getLvIdString()+"), so it cannot be deleted.";
    }

    if(getMapCount()>0){
      return "LD("+getIdString()+") has been mapped, so it cannot be deleted.";
    }

    try{
      if(delNow){
        if(!device.mainFrame.dummyMode){
          try{
            device.realDevice.deleteLogicalDrive(realLD);
            ArrayList tasks = new ArrayList(device.tasks.values());
            for ( int i = tasks.size() - 1; i >= 0; --i ) {
              try{
                DummyScheduleDescriptor task = (DummyScheduleDescriptor) tasks.get(i);
                if(task.getIdentifierString().equals("MediaScan")){
                  DummyScheduleMediaScan scan = (DummyScheduleMediaScan) task.getParameter();
                  if(scan.getLdId()==this.getId())
                    task.delMe(true);
                }
              }catch(Exception ex){
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
              }
            }
          }catch(Exception e){
            Tool.printDebugMsg(e);
            e.printStackTrace();
            return e.toString();
          }
        }
        // Members are refreshed and untagged, so a later mapping on any drive no longer finds them
        // here.
        device.LDs.remove(Integer.toHexString(getId()).toUpperCase());
        synchronized(drives){
          for(int i=0; i<drives.size(); i++){
            DummyDrive disk= (DummyDrive)drives.get(i);
            try{
              disk.update();
            }catch(Exception ex1){
              Tool.printDebugMsg(ex1);
              ex1.printStackTrace();
            }
            disk.logicalDriveID =0;
          }
        }

        device.lstmodLdAll.removeElement(this);
        device.lstmodLdFreeForLv.removeElement(this);
        device.lstmodLdLvAll.removeElement(this);
        for(int i=0; i<device.tabmodLds.getRowCount(); i++){
          String rowLdId = (String)device.tabmodLds.getValueAt(i, 2);
          if(!rowLdId.equals(this.getIdString()))continue;
          device.tabmodLds.removeRow(i);
          device.tabmodLds.fireTableDataChanged();
          break;
        }


      }
    }catch(Exception eeee){
      Tool.printDebugMsg(eeee);
      Tool.printDebugMsg("DummyLD delMe()");
    }

    return "";
  }
  /**
   * Proceeds only while getCodeOfCanDoOp("abortInit") reports offline init. It then aborts through
   * the firmware and removes the drive locally in the same steps as delMe.
   */
  public String abortInitExpandMe(boolean delNow){
    if(this.getCodeOfCanDoOp("abortInit") != DummyLD.CODE_STATE_OFFLINE_INIT){
      return "LD("+getIdString()+") cannot be aborted.";
    }

    try{
      if(delNow){


        if(!device.mainFrame.dummyMode){
          try{
            device.realDevice.abortLogicalDrive(realLD);
            ArrayList tasks = new ArrayList(device.tasks.values());
            for ( int i = tasks.size() - 1; i >= 0; --i ) {
              try{
                DummyScheduleDescriptor task = (DummyScheduleDescriptor) tasks.get(i);
                if(task.getIdentifierString().equals("MediaScan")){
                  DummyScheduleMediaScan scan = (DummyScheduleMediaScan) task.getParameter();
                  if(scan.getLdId()==this.getId())
                    task.delMe(true);
                }
              }catch(Exception ex){
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
              }
            }
          }catch(Exception e){
            Tool.printDebugMsg(e);
            e.printStackTrace();
            return e.toString();
          }
        }
        device.LDs.remove(Integer.toHexString(getId()).toUpperCase());
        synchronized(drives){
          for(int i=0; i<drives.size(); i++){
            DummyDrive disk= (DummyDrive)drives.get(i);
            try{
              disk.update();
            }catch(Exception ex1){
              Tool.printDebugMsg(ex1);
              ex1.printStackTrace();
            }
            disk.logicalDriveID =0;
          }
        }

        device.lstmodLdAll.removeElement(this);
        device.lstmodLdFreeForLv.removeElement(this);
        device.lstmodLdLvAll.removeElement(this);
        for(int i=0; i<device.tabmodLds.getRowCount(); i++){
          String rowLdId = (String)device.tabmodLds.getValueAt(i, 2);
          if(!rowLdId.equals(this.getIdString()))continue;
          device.tabmodLds.removeRow(i);
          device.tabmodLds.fireTableDataChanged();
          break;
        }


      }
    }catch(Exception eeee){
      Tool.printDebugMsg(eeee);
      Tool.printDebugMsg("DummyLD abortInitExpandMe()");
    }

    return "";
  }

  /**
   * Removes the drive locally without calling the firmware: it drops the real object from the list
   * returned by getEIObjects(12), resets members to status 0x01 and deletes its MediaScan tasks.
   */
  public void forceDelMe(){
    device.LDs.remove(Integer.toHexString(getId()).toUpperCase());
    ((LogicalDrive)realLD).device.dataManager.getEIObjects(12).remove(realLD);

    synchronized(drives){
      for(int i=0; i<drives.size(); i++){
        DummyDrive disk= (DummyDrive)drives.get(i);
        disk.logicalDriveID =0;
        disk.status = 0x01;
      }
    }
    ArrayList tasks = new ArrayList(device.tasks.values());
    for ( int i = tasks.size() - 1; i >= 0; --i ) {
      try{
        DummyScheduleDescriptor task = (DummyScheduleDescriptor) tasks.get(i);
        if(task.getIdentifierString().equals("MediaScan")){
          DummyScheduleMediaScan scan = (DummyScheduleMediaScan) task.getParameter();
          if(scan.getLdId()==this.getId())
            task.delMe(true);
        }
      }catch(Exception ex){
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
      }
    }
    device.lstmodLdAll.removeElement(this);
    device.lstmodLdFreeForLv.removeElement(this);
    device.lstmodLdLvAll.removeElement(this);
    for(int i=0; i<device.tabmodLds.getRowCount(); i++){
      String rowLdId = (String)device.tabmodLds.getValueAt(i, 2);
      if(!rowLdId.equals(this.getIdString()))continue;
      device.tabmodLds.removeRow(i);
      device.tabmodLds.fireTableDataChanged();
      break;
    }
  }

  /**
   * Level code 1 sums member sizes and ignores usedSize. With usedSize 100: code 2 with 4 members
   * gives 400; code 3 with 5 members and 1 spare gives (4 / 2) * 100 = 200; codes 4 and 6 with 5
   * members and 1 spare give 300; code 7 with 6 members and 1 spare gives 300. Code 0 and unknown
   * codes give 0.
   */
  private long calcLdSizefromDriveUsedSize(final int RaidLv, final long usedSize){
    long size = 0;
    switch(RaidLv) {
    case 1: // NRAID
	  synchronized (drives) {
	    for (int i = 0; i < drives.size(); i++) {
	      DummyDrive disk = (DummyDrive) drives.get(i);
	      size += disk.size;
	    }
	  }
      break;
    case 2: // RAID 0
      size = usedSize * drives.size();
      break;
    case 3: // RAID 1
      size = usedSize * ((drives.size() - spareCount) / 2);
      break;
    case 4: // RAID 3
    case 6: // RAID 5
      size = (drives.size() - (1 + spareCount)) * usedSize;
      break;
    case 7: // RAID 6
      size = (drives.size() - (2 + spareCount)) * usedSize;
      System.err.println("drivesize=" + drives.size() + "  spareCnt=" + spareCount);
      break;
    default:
    }
    return size;
  }

  /**
   * Fixed at 256 entries; mapPartition writes one tag per partition index.
   */
  private long[] partTags = new long[256];

  public boolean getIsJbodLd() {
    return isJbodLd;
  }

  public void clearState() throws AgentException, EIException {
    if(realLD!=null)
      realLD.clearState();
  }
  /**
   * Without a real drive it sets the offline flag of the active encoding locally and returns 3;
   * otherwise it returns the firmware's result.
   */
  public int setShutdown() throws AgentException, EIException{
    if(realLD!=null)
      return realLD.shutdownLogicalDrive();
    else
      if(!device.mainFrame.isCustomizedActive("Support_RAID6"))
        fullStatus |= 0x80;
      else this.stateCondition347 |= 0x02;
    return 3;
  }
  /**
   * Returns 0 when there is no real drive.
   */
  public int restartMe() throws AgentException, EIException{
    if(realLD!=null)
      return realLD.restartMe();
    else return 0;
  }
  public int getStripeIdx(){
    return stripeIdx;
  }
  /**
   * 2 to the power of (stripeIdx - 10), so 16 gives 64. An index below 10 gives a fraction that
   * the cast truncates to 0.
   */
  public int getStripeSize(){
    return (int) Math.pow(2, stripeIdx-10);

  }
  /**
   * Looks up each mapping's channel number directly in HCs, then RCs, with no logical-to-physical
   * conversion. Slot A compares primary ids and the other slot secondary ids, and any single match
   * gives true.
   */
  public boolean hasMapToSlot(boolean isSlotA) {
    boolean mapped = false;
    for (int i=0; i<partitionMapped.size(); i++) {
      int[] map = (int[]) partitionMapped.get(i);
      int chlNo = map[1];
      int scsiId = map[2];
      DummyChannel chl = (DummyChannel) device.HCs.get(new Integer(chlNo));
      if (chl == null)
        chl = (DummyChannel) device.RCs.get(new Integer(chlNo));
      if (chl != null) {
        if (isSlotA) {
          int[] pids = chl.getPID();
          for (int j=0; pids!=null && j<pids.length; j++) {
            if (pids[j]==scsiId) {
              mapped = true;
              break;
            }
          }
        } else {
          int[] sids = chl.getSID();
          for (int j=0; sids!=null && j<sids.length; j++) {
            if (sids[j]==scsiId) {
              mapped = true;
              break;
            }
          }
        }
      }
    }
    return mapped;
  }
  /**
   * Two objects are equal when their hex id strings match, whatever their other fields hold.
   */
  @Override
  public boolean equals(Object obj){
    if(obj instanceof DummyLD){
      DummyLD ld = (DummyLD)obj;
      if(ld.getIdString().equals(this.getIdString()))
        return true;
      else return false;
    }else return false;
  }
}
