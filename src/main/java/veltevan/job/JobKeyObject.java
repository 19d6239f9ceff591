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

public class JobKeyObject {
  public int actionType;
  public JobCreater creater;

  public JobKeyObject(boolean flag, int i, int i2, int i3, int i4, Integer[] integers, LdViewPane ldViewPane) {
    // GAP: not written yet
  }

  public JobKeyObject(boolean flag, int i, int i2, int i3, int i4, QuickInstallPane quickInstallPane) {
    // GAP: not written yet
  }

  public JobKeyObject(boolean flag, int i, int i2, int i3, int i4, LdCreatePane ldCreatePane) {
    // GAP: not written yet
  }

  public JobKeyObject(boolean flag, int i, int i2, int i3, int i4, LdViewPane ldViewPane) {
    // GAP: not written yet
  }

  public JobKeyObject(boolean flag, int i, int i2, int i3, int i4, LvCreatePane lvCreatePane) {
    // GAP: not written yet
  }

  public JobKeyObject(int i, int i2, int i3, long l, SnapshotPane snapshotPane) {
    // GAP: not written yet
  }

  public JobKeyObject(int i, int i2, int i3, long l, SplitMirrorPane splitMirrorPane) {
    // GAP: not written yet
  }

  public JobKeyObject(int i, int i2, int i3, long l, VolumeCopyPane volumeCopyPane) {
    // GAP: not written yet
  }

  public JobKeyObject(int i, int i2, int i3, DummyDrive[] dummyDrives, DrivePane drivePane) {
    // GAP: not written yet
  }

  public JobKeyObject(int i, int i2, int i3, DummyDrive[] dummyDrives, DrivePane drivePane, int i4, int i5) {
    // GAP: not written yet
  }

  public int getAction() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getActionType() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalDriveID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalVolumeID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getOperation() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getScsiChannelNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getScsiID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getScsiLun() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getSplitMirrorPairID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getUserObject() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
