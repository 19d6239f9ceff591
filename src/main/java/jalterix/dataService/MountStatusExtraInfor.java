package jalterix.dataService;

import jalterix.Device;

public class MountStatusExtraInfor {
  public CheckExtraInfor checkExtraInfor;

  public MountStatusExtraInfor(byte[] bytes, Device device) {
    // GAP: not written yet
  }

  public Object getConsCheckResultString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getDataSuspectedString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getFailureEncounteredString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMountCompStatusCode() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
