/*
 * Wraps one raw logical-drive record held in a byte array and reads its fields by name through the
 * inherited getIntValue, getByteValue and getLongValue lookups, using the layout named in the
 * constructor. The status, state and operating-mode bytes are split by bit masks into a RAID
 * level, a write policy, a controller assignment and condition flags such as rebuild, degraded or
 * expanding. canDoOp and canAbortOp combine those flags with member-disk states and the device's
 * chkLdOp checker to decide which actions may be offered. Most changes are delegated to the owning
 * Device, passing either this object or its ID.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;
import java.util.Iterator;

import tool.Tool;

public class LogicalDrive342 extends LogicalDrive {
    public LogicalDrive342( byte[] source , Device device){
       super(source, 12 ,"logicalDrive342.def",  device);

    }


    public void printAll(){
        // Dumps the raw record in hex, labelled with the uppercase hex drive ID.
        Tool.printHexBytes(source, "LD 342 " + getIdString());
    }


    public int getLogicalDriveID(){
        // ~0 is -1 with every bit set, so the mask leaves the value unchanged and this returns the
        // same number as getId.
        return ~0 & getIntValue("LogicalDriveID");
    }
    public int getIndex(){
        return -1;
    }
    public int getId(){
        return getIntValue("LogicalDriveID");
    }
    public String getIdString(){
        // For example, an ID of 255 gives "FF".
        return Integer.toHexString(getId()).toUpperCase();
    }
    public int getLogicalVolumeID(){
        // Returns the ID of the first volume whose isLdIncluded accepts this drive's ID, or 0 when
        // no volume held under code 13 includes it.
        int rc = 0;

        int ldid = getId();
        Iterator lvs = device.dataManager.getEIObjects(13).iterator();
        while(lvs.hasNext()) {
            LogicalVolume lv = (LogicalVolume) lvs.next();
            if (lv.isLdIncluded(ldid)) {
                rc = lv.getId();
                break;
            }
        }
        return rc;
    }
    public String getLogicalDriveName(){
        // The name is not a fixed field: its offset and current length inside the record are read
        // first, and the string is cut from those positions.
        int NO = getIntValue("LogicalDriveNameStartingOffset");
        int NL = getIntValue("LogicalDriveNameCurrentLength");
        return getStringValue(NO,NL);
    }
    public void setLogicalDriveName(String name) throws AgentException, EIException  {
         device.setLogicalDriveName(this, name);
    }
    public int getLogicalDriveMode(){
        return getIntValue("LogicalDriveOperatingModes");
    }
    public int getLogicalDriveStatus(){
        return getIntValue("LogicalDriveStatus");
    }
    public int getLogicalDriveState(){
        return getIntValue("LogicalDriveState");
    }
    public int getTolDriveCount(){
        return getIntValue("TotalSCSIDriveCount");
    }
    public int getOnlineDriveCount(){
        return getIntValue("On-LineSCSIDriveCount");
    }
    public int getFailedDriveCount(){
        return getIntValue("FailedSCSIDriveCount");
    }
    public int getSpareDriveCount(){
        return getIntValue("SpareSCSIDriveCount");
    }

    public int getMaxLogicalDriveName(){
        return getIntValue("LogicalDriveNameMaximumLength");
    }
    /**
     * get status
     * @return int 
     */
    public int getStatus(){
        // Only the low three bits of the first status byte are kept, so the result is 0 to 7; the
        // is* checks below compare against these codes.
        byte[] status = getByteValue("LogicalDriveStatus");
        return (status[0] & 7);
    }
    /**
     * getFullStatus
     * @return int
     */
    public  int getFullStatus(){
        byte[] status = getByteValue("LogicalDriveStatus");
        // 199 is 0xC7, which keeps bits 0 to 2 (the same code getStatus returns) plus bits 6 and
        // 7; isShutdown tests bit 7 of this value.
        return (status[0] & 199);
    }
    /**
     * getState
     * @return long
     */
    public long getState(){
        byte[] state = getByteValue("LogicalDriveState");
        // The byte is signed, so it is sign-extended to long; a byte of 0x80 gives -128. Tests on
        // the low bits with small masks are unaffected.
        return state[0];
    }

    /**
     * get logical driver write policy  01: Write Thru   00: Write back
     * @return int logical drive write policy
     */
    public int getWritePolicy(){
        byte[] status = getByteValue("LogicalDriveOperatingModes");
        // 96 is 0x60, bits 5 and 6 of the operating-mode byte, shifted down to a value from 0 to
        // 3.
        return (status[0] & 96) >> 5;
    }
    /**
     * set logical drive write policy  01: Write Thru   00: Write back
     * @param writePolicy policy
     */
    public void setWritePolicy(int writePolicy) throws AgentException, EIException {
        device.setLogicalDriveWritePolicy(this ,writePolicy);
    }
    /**
     * get assign logical controller 1:secondary assign    0:primary assign
     * @return int assign controller id
     */
    public int getAssignController(){
        int assign = getIntValue("LogicalDriveOperatingModes");
        // Bit 7 of the operating-mode byte, shifted down to 0 or 1.
        assign =  (assign & 128) >> 7;
        return assign;
    }
    /**
     * set assign logical controller 1:secondary assign    0:primary assign
     * @param assign assign
     */
    public void setAssignController( int assign) throws AgentException, EIException {
        device.setLogicalDriveAssignController(this, assign);
    }

     public int shutdownLogicalDrive() throws AgentException, EIException {
         return device.setLogicalDriveOffline(getLogicalDriveID());
    }
    public int restartMe() throws AgentException ,EIException {
        return device.setLogicalDriveOnline(getLogicalDriveID());
    }
   public void clearState() throws AgentException, EIException {
        device.clearLogicalDriveState(getLogicalDriveID());
   }
    /**
     *  get LogicalDrive Available AddSpace Size ---MB
     *  return long
     */
    public long getExpandableSize(){
            // Returns how much more each member disk could hold: the smallest positive disk size,
            // minus the share of the current drive size that each disk already carries for the
            // RAID level.
            long freeSize = 0L;
            long defSize = 0L;
            long curSize = 0L;
        ArrayList disks = this.getDiskList();  //All disk
        for (int i = 0; i < disks.size(); i++ ){
           Disk dsk = (Disk)disks.get(i);
           // Disks reporting size 0 or less are skipped; defSize == 0 lets the first positive size
           // seed the minimum.
           if (dsk.getDiskSize() > 0 && (defSize == 0 || dsk.getDiskSize() < defSize)) {
               defSize = dsk.getDiskSize();
           }
        }
        int onlineDisk = getIntValue("On-LineSCSIDriveCount");
        // With no online disks there is no per-disk share to compute, and 0 is returned.
        if (onlineDisk > 0){
           switch(getRaidLevel()) {
               // Example for case 4: a drive size of 2000, 3 online disks and a smallest disk of
               // 1500 give curSize 2000/2 = 1000 and a free size of 500.
               case 2: curSize = getLogicalDriveSize()/onlineDisk; break;
               case 3: curSize = getLogicalDriveSize() * 2 /onlineDisk ; break;
               case 4: case  6:
                   if (disks.size() > 1){
                      curSize = getLogicalDriveSize()/(onlineDisk - 1);
                   } else {
                      curSize = 0;
                   }
                   break;
           }
           freeSize = defSize - curSize;
        } else {
          freeSize = 0L;
        }
        return freeSize;
    }

   public int getStateConditions(){
        return -1;
   }
  public boolean isOffLine(){
       return false;
   }
   public boolean isDeleted(){
      return false;
   }
   /**
     * start expand subsystem operation for LogicalDrive
     */
    public void setLogicalDriveExpand(long expandSize, boolean online) throws AgentException, EIException{
        // A size of zero or less returns silently without contacting the device.
        if (expandSize <= 0) return;
        device.setLogicalDriveExpand(this, expandSize, online);
    }

    public void setLogicalDriveExpandAbort() throws AgentException, EIException {
        device.setLogicalDriveExpandAbort(this);
    }

    public void setLogicalDriveRebuildAbort() throws AgentException, EIException{
        device.setLogicalDriveRebuildAbort(this);
    }

    public void setRebuildAddConti() throws AgentException , EIException {
        device.setRebuildAddConti(this);
    }

    /**
     * get logical drive raid level
     * @return int
     */
    public int getRaidLevel(){
        int lv = 0;
        // The low four bits of the operating-mode byte hold the RAID level; bits 5 to 7 are read
        // by getWritePolicy and getAssignController.
        lv = getIntValue("LogicalDriveOperatingModes") & 15;
        return lv;
    }
    /**
     * get LogicalDrive size
     * @return long LogicalDrive size
     */
    public long getLogicalDriveSize(){
        // Block count times the block size 2^index, shifted right by 20 bits to get megabytes:
        // 2,097,152 blocks with index 9 (512 bytes) gives 2^30 >> 20 = 1024.
        long ldSize = getLongValue("CurrentUsableLogicalDriveSize")* (1 << getIntValue("StripeBlockSizeIndex")) >> 20;
        return ldSize;
    }

     public long getBlockSize(){
        return  1L<< getIntValue("StripeBlockSizeIndex");
    }
    public long getNumberOfBlock(){
        return getLongValue("CurrentUsableLogicalDriveSize");
    }
    public long getSizeToBeSize(){
        // Converts the target size from blocks to megabytes in the same way; isExpandOffline
        // compares this value against getSize.
        long toBeSize = getLongValue("Size-to-beofLogicalDrive")* (1 << getIntValue("StripeBlockSizeIndex")) >> 20;
        return  toBeSize;
    }

    public void AddDisks(ArrayList disks) throws AgentException, EIException {
         // An empty list returns without a device call.
         if(disks.size() <= 0) return;
         device.setLogicalDriveAddDisks(this, disks);
    }

    public void AddSpareDisks(ArrayList disks) throws AgentException, EIException {
       if (disks.size() <= 0) return;
       // Each disk is marked as a local spare for this drive through Disk rather than Device; if
       // one call throws, the disks before it stay marked.
       for(int i = 0; i < disks.size(); i++){
          Disk disk = (Disk)disks.get(i);
          disk.setLocalSpareDrive(getLogicalDriveID());
       }
    }

    public void setRegenerateParity(int flag) throws AgentException, EIException{
        device.setLogicalDriveRegenerateParity(this, flag);
    } //setRegenerateParity

    public void setLogicalDriveRebuild() throws AgentException, EIException{
      device.setLogicalDriveRebuild(this);
    } //setLogicalDriveRebuild

    public void abortRegenerateParity() throws AgentException, EIException{
        device.setLogicalDriveRegenerateParityAbort(this);
    }//abortRegenerateParity
    /**
     * getMapCfg
     * @return int[]
     */
    public int[] getMapCfg(){
        int[] cfg = null;
        DataManager dataManager = device.dataManager;
        DataManager dataManager1 = device.dataManager;
        ArrayList chlList = dataManager.getEIObjects(10);

        for (int i = 0; i < chlList.size(); i++){
            Channel chl = (Channel)chlList.get(i);
            int chlMode = (chl.getIntValue("ChannelModeFlags") & 1);
            if (chlMode == Channel.HOST){
            }
        }
        return cfg;
    }

     public void setPartition(ArrayList partData) throws AgentException, EIException{
      if (partData.size() == 0) return;
      // The partition layout is written first, and this object's partition data is updated only if
      // that call returns without an exception.
      device.setPartition(getLogicalDriveID(), partData);
      device.updatePartitionData(this, getLogicalDriveID());
    }

    public boolean isAddingDrive() {
       // True when state bit 2 (0x4) or bit 6 (0x40) is set; isMigrateDrive and isAddDrive apply
       // the same test.
       if((getState() & 0x4L) > 0 || (getState() & 0x40L) > 0) return true;
      return false;
    }


     public boolean isMigrateDrive(){
        if((getState() & 0x4L) > 0 || (getState() & 0x40L) > 0) return true;
       return false;
     }
    public boolean isAddDrivePause() {
       // Bit 6 alone marks the paused case; isMigrateDrivePause applies the same test.
       if ((getState() & 0x40L) > 0) return true;
       return false;
    } //isAddDrivePause

    public boolean isAddDrive() {
        if((getState() & 0x4L) > 0 || (getState() & 0x40L) > 0) return true;
      return false;
    } //isAddDrive

    public boolean isMigrateDrivePause(){
        if ((getState() & 0x40L) > 0) return true;
        return false;
    }

    public int getStripeIndex() {
        return getIntValue("StripeBlockSizeIndex");
    }
    public boolean isInitOnline(){
        boolean rc = false;
        // Status code 2 is the offline-initialisation code tested by isInitOffline, so it wins
        // over the online check; otherwise state bit 1 decides.
        if ((getStatus() & 7) == 2){
            rc = false;
        } else if((getState() & 2) > 0) {
            rc = true;
        }
        return rc;
    }

    public boolean isInitOffline(){
        int status = getStatus();
        boolean rc = false;
        if ((status & 7) == 2 ) rc = true;

        return rc;
    }

    public boolean isGood(){
       if (((getStatus() & 0x87) == 0 && (getState() & 0x47L) == 0) || ((getStatus() & 0x80) == 0x80)) {
          return true;
       }
       return false;
    }

    public boolean isPseudoFatal(){
        return false;
    }
    public boolean isFatalFail(){
       // Fatal failure is status code 4 in the low three bits.
       if((getFullStatus() & 0x7) == 0x4) return true;
       return false;
    }

    public boolean isRebuild(){
        int status = getStatus();
        // Status code 1 always counts as rebuilding; code 3 counts only when state bit 0 is set.
        // Code 3 with that bit clear is reported by isDrvDegraded instead.
        if((status & 0x7) == 0x1) return true;
        if((status & 0x7) == 0x3 && (getState() & 1L) == 1L) return true;
       return false;
    }

    public boolean isParity(){
         int status = getStatus();
        // State bit 0 is also read as a parity run, but only while the status code is 0.
        if(getStatus() == 0 && (getState() & 0x1L) == 0x1L) return true;
      return false;
    }

    public boolean isExpand(){
        int status = getStatus();
        if(isExpandOffline()) return true;
       if(status == 0xFF && getState() == 0xFF) return true;
        return false;
    }
    public boolean isExpandOnline(){
        return false;
    }
      public boolean isExpandOffline() {
        int status = getStatus();
        // Offline expansion needs a status other than 2, state bit 1 set, and a current size still
        // below the target size, so it stops once getSize reaches getSizeToBeSize.
        if(status != 2 && (getState() & 0x2L) > 0 && getSize() < getSizeToBeSize()) return true;

      return false;
    }

    public boolean isSpareDrive(){
      boolean isSpare = false;
        if (getStatus() == 3){
           if (getLogicalDriveID() != 0 ) isSpare = true;
        } else if (getStatus() == 9){
           if (getLogicalDriveID() == 0 ) isSpare = true;
        }
      return isSpare;
    }
  public boolean isDrvDegraded() {
      if((getFullStatus() & 7) == 3 && (getState() & 1L) == 0L) return true;
    return false;
  }
  public boolean isDrvMissing(){
        // Code 7 in the low three bits of the full status.
        if((getFullStatus() & 7) == 7) return true;

        return false;
    }

    public boolean isShutdown(){
        // Bit 7 of the full status byte.
        if((getFullStatus() & 0x80) == 128) return true;
        return false;
    }

    /**
     * Dispatches on a case-insensitive operation name and returns whether that operation may be
     * offered. Unknown names return false.
     */
    public boolean canDoOp(String op){
        if(op.equalsIgnoreCase("rebuild"))  {
                // A drive in offline initialisation refuses rebuild, add, migrate, parity and
                // expand.
                if(isInitOffline()) return false;

                if(isGood() && isRebuild()) {
                        boolean canRebuild = false;
                       Iterator i = getDiskList().iterator();
                       while(i.hasNext()) {
                           Disk drive = (Disk)i.next();
                             // Disks whose status is already 19 or below, or 25, are skipped.
                             // Every other disk is refreshed from the device and checked again,
                             // and one that changes into that range enables the rebuild.
                             if (drive.getDriveStatus() <= 19 || drive.getDriveStatus() == 25){
                                 continue;
                            }
                            try {
                               device.refreshEIObjectData(drive);
                               if(drive.getDriveStatus() <= 19 || drive.getDriveStatus() == 25){
                                      canRebuild = true;
                               }
                             } catch (Exception Ex){
                             }
                       }
                        if (!canRebuild) {
                         // Otherwise any disk held under code 11 with status 3 that belongs to
                         // this drive, or to drive 0, also enables the rebuild.
                         for(int i1 = 0; i1 < device.dataManager.getEIObjects(11).size(); i1 ++){
                            Disk drive = (Disk) device.dataManager.getEIObjects(11).get(i1);
                            if (drive.getDriveStatus() == 3 &&
                             (drive.getLogicalDriveID() == getLogicalDriveID() || drive.getLogicalDriveID() == 0)){
                                 canRebuild = true;
                            }
                         }
                        }
                        if (canRebuild){
                          canRebuild = !device.chkLdOp.notPermit("rebuild", this);
                       }
                         // Even when the checker vetoes a rebuild, it is still offered if it can
                         // be aborted.
                         return (canRebuild || canAbortOp("rebuild"));
                }
                 // A drive that does not meet the good-and-rebuilding test is always allowed a
                 // rebuild.
                 return true;
        } else if(op.equalsIgnoreCase("add")) {
                if(isInitOffline()) return false;
                return !device.chkLdOp.notPermit("add", this);
        } else if((device.isCustomizedActive("Support_LDMigration"))&& (op.equalsIgnoreCase("migrate")) ) {
                if(isInitOffline()) return false;
                return !device.chkLdOp.notPermit("migrate", this);
        } else if(op.equalsIgnoreCase("parity")) {
                if(isInitOffline()) return false;

                return !device.chkLdOp.notPermit("parity", this);
        } else if(op.equalsIgnoreCase("expand")) {
                 boolean canExpand = true;
                if(isInitOffline()) return false;
              // Each disk of this drive is refreshed; status 17, 18 or 19 on any of them blocks
              // expansion, and a refresh that throws skips that disk.
              for (int i = 0; i < device.dataManager.getEIObjects(11).size(); i++){
                 Disk drive = (Disk)device.dataManager.getEIObjects(11).get(i);
                 if (drive.getLogicalDriveID() == getLogicalDriveID()){
                    try {
                      device.refreshEIObjectData(drive);
                      if(drive.getDriveStatus() == 17 || drive.getDriveStatus() == 18 || drive.getDriveStatus() == 19){
                         canExpand = false;
                         break;
                      }
                    } catch(Exception Ex){
                    }
                 }
              }

                if(canExpand) {
                        canExpand = !device.chkLdOp.notPermit("expand", this);
                }

                return (canExpand || canAbortOp("expand"));
        } else if(op.equalsIgnoreCase("scan")) {
                return !device.chkLdOp.notPermit("scan", this);
        } else if(op.equalsIgnoreCase("spare")) {
                return !device.chkLdOp.notPermit("spare", this);
        } else if(op.equalsIgnoreCase("shutdown")) {
              // Shutdown needs bit 7 of the full status clear, a positive size, a drive ID of 0
              // and no expansion in progress.
              if((getFullStatus() & 0x80) != 0x80 && getSize() > 0 && getLogicalDriveID() == 0) {
                    if (isExpand()){
                       return false;
                    }
                    return true;
               }
               return false;
        } else if (op.equalsIgnoreCase("partition")) {
           // Partitioning needs a status code below 4 (not failed or missing), a RAID level above
           // 0, drive ID 0 and no offline initialisation.
           if(getStatus() < 4 && getRaidLevel() > 0 && getLogicalDriveID() == 0 && !isInitOffline()) return true;
           return false;
        } else if(op.equalsIgnoreCase("delete")) {
           // Delete is refused only when the size is not positive and the drive is not
           // initialising.
           if (getSize() <= 0 && !isInit()) return false;
           return true;
         } else if(op.equalsIgnoreCase("copy")) {
                   // Copy is refused during offline expansion or on fatal status 4.
                   if (isExpandOffline() || (getFullStatus() & 7) == 4) return false;

                return true;
        }
        return false;
    }

   /**
    * Returns whether a running operation can be cancelled. Rebuild, parity and expand need their
    * matching condition, scan is always abortable, add never is, and create is abortable only
    * while the status code is 2.
    */
   public boolean canAbortOp(String op) {
        if(isRebuild() && op.equalsIgnoreCase("rebuild")) return true;
        else if(op.equalsIgnoreCase("add")) return false;
        else if(isParity() && op.equalsIgnoreCase("parity")) return true;
        else if(isExpandOffline() && op.equalsIgnoreCase("expand")) return true;
        else if(op.equalsIgnoreCase("scan")) return true;
        else if(op.equalsIgnoreCase("create")) {

                if(getStatus() == 2) return true;

                return false;
        } else return false;
   }

        public String toString() {
                String name = getLogicalDriveName();
                // An empty name is left as it is; any other name gets parentheses and a trailing
                // space. A name "DATA" with ID 26 gives "LD: (DATA) 1A", and no name gives "LD:
                // 1A".
                if(name.equals("")) {
                } else name = "(" + name + ") ";
                return "LD: "+name+Long.toString(getLogicalDriveID(),16).toUpperCase();
        }

}
