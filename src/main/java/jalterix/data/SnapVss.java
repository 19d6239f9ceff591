package jalterix.data;

import jalterix.Agent;

public class SnapVss {
  public String exposeName;

  public SnapVss(byte[] bytes, Agent agent) {
    // GAP: not written yet
  }

  public long getCreateTimeStamp() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] getSnapshotID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
