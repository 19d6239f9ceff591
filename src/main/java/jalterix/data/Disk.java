package jalterix.data;

public class Disk extends EIObject {
  public int delLogicalDriveIdx;

  public boolean canDiskFormat() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteClone() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getActiveAltLogicalChl() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[][] getAltPathLogicalChlNo() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[][] getAltPathPhyChlNo() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getAltPhysicalChlString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getDiskSize() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getDriveState() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getDriveStatus() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getDriveStatusString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getFWString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLdChannelNumOfCloned() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalChannelNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalDriveID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getLogicalDriveIdString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPhysicalChannelNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getReservedSpaceSize() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getScsiID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getScsiIDOfCloned() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getScsiLun() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getScsiLunOfCloned() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getSerialNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getSlotNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getSpeedString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getType() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getTypeString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getVendor() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isGood() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isOffline() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setClone(boolean flag, int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setCopyAndReplace(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setCopyAndReplaceAbort(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setGlobalSpare() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLocalSpareDrive(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setMediaScan(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setMediaScanAbort() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setReplaceClone() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setReservedSpace(boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setSpareDrive(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
