package veltevan.job;

import veltevan.DummyDrive;
import veltevan.Installation.QuickInstallPane;
import veltevan.drive.DrivePane;
import veltevan.logicalDrive.LdCreatePane;
import veltevan.logicalDrive.LdViewPane;
import veltevan.logicalVolume.LvCreatePane;
import veltevan.snapshot.SnapshotPane;
import veltevan.snapshot.SplitMirrorPane;
import veltevan.snapshot.VolumeCopyPane;

/**
 * Names one job that runs on the controller: what it works on (a logical drive or volume,
 * drives, a split mirror pair), its action type (16 LD initialization, 17 rebuild, 18 parity
 * regeneration, 19 expand, 20 add drives / migrate, 21 media scan, 22 clone, 23 LV initialization,
 * 24 LV parity regeneration, 25 LV add LD, 32 split mirror copy, 80-82 drive format / read-write
 * tests) and the pane that created it
 */
public class JobKeyObject {
  public int actionType;
  public JobCreater creater;
  int objectType;
  int opcode;
  boolean isLD;
  int id;
  long smpID;
  DummyDrive[] drives;
  int operation;
  int action;
  Integer[] extraInfo;

  public JobKeyObject(boolean isLD, int objectType, int actionType, int opcode, int id, Integer[] extraInfo, LdViewPane creater) {
    this(isLD, objectType, actionType, opcode, id, (JobCreater) creater);
    this.extraInfo = extraInfo;
  }

  public JobKeyObject(boolean isLD, int objectType, int actionType, int opcode, int id, QuickInstallPane creater) {
    this(isLD, objectType, actionType, opcode, id, (JobCreater) creater);
  }

  public JobKeyObject(boolean isLD, int objectType, int actionType, int opcode, int id, LdCreatePane creater) {
    this(isLD, objectType, actionType, opcode, id, (JobCreater) creater);
  }

  public JobKeyObject(boolean isLD, int objectType, int actionType, int opcode, int id, LdViewPane creater) {
    this(isLD, objectType, actionType, opcode, id, (JobCreater) creater);
  }

  public JobKeyObject(boolean isLD, int objectType, int actionType, int opcode, int id, LvCreatePane creater) {
    this(isLD, objectType, actionType, opcode, id, (JobCreater) creater);
  }

  JobKeyObject(boolean isLD, int objectType, int actionType, int opcode, int id, JobCreater creater) {
    this.isLD = isLD;
    this.objectType = objectType;
    this.actionType = actionType;
    this.opcode = opcode;
    this.id = id;
    this.creater = creater;
  }

  public JobKeyObject(int objectType, int actionType, int opcode, long smpID, SnapshotPane creater) {
    this(objectType, actionType, opcode, smpID, (JobCreater) creater);
  }

  public JobKeyObject(int objectType, int actionType, int opcode, long smpID, SplitMirrorPane creater) {
    this(objectType, actionType, opcode, smpID, (JobCreater) creater);
  }

  public JobKeyObject(int objectType, int actionType, int opcode, long smpID, VolumeCopyPane creater) {
    this(objectType, actionType, opcode, smpID, (JobCreater) creater);
  }

  JobKeyObject(int objectType, int actionType, int opcode, long smpID, JobCreater creater) {
    this.objectType = objectType;
    this.actionType = actionType;
    this.opcode = opcode;
    this.smpID = smpID;
    this.creater = creater;
  }

  public JobKeyObject(int objectType, int actionType, int opcode, DummyDrive[] drives, DrivePane creater) {
    this.objectType = objectType;
    this.actionType = actionType;
    this.opcode = opcode;
    this.drives = drives;
    this.creater = creater;
  }

  public JobKeyObject(int objectType, int actionType, int opcode, DummyDrive[] drives, DrivePane creater, int operation, int action) {
    this(objectType, actionType, opcode, drives, creater);
    this.operation = operation;
    this.action = action;
  }

  public int getActionType() {
    return actionType;
  }

  public int getLogicalDriveID() {
    return id;
  }

  public int getLogicalVolumeID() {
    return id;
  }

  public long getSplitMirrorPairID() {
    return smpID;
  }

  public int getScsiChannelNumber() {
    return drives[0].logicalChlNum;
  }

  public int getScsiID() {
    return drives[0].scsiID;
  }

  public int getScsiLun() {
    return drives[0].lun;
  }

  public int getOperation() {
    return operation;
  }

  public int getAction() {
    return action;
  }

  /**
   * @return the drives the job works on (DummyDrive[])
   */
  public Object getUserObject() {
    return drives;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof JobKeyObject)) return false;
    JobKeyObject key = (JobKeyObject) obj;
    return key.objectType == objectType && key.actionType == actionType && key.id == id && key.smpID == smpID
        && getDriveSlot() == key.getDriveSlot();
  }

  public int hashCode() {
    return objectType * 31 * 31 + actionType * 31 + id + (int) smpID + getDriveSlot();
  }

  int getDriveSlot() {
    return drives == null ? -1 : drives[0].slot;
  }

  public String toString() {
    return objectType + ":" + actionType + ":" + Integer.toHexString(id).toUpperCase()
        + (smpID != 0 ? ":" + Long.toHexString(smpID).toUpperCase() : "") + (drives != null ? ":" + getDriveSlot() : "");
  }
}
