package jalterix.data;

import jalterix.Agent;

public class SnapPart {
  public SnapPart(byte[] bytes, Agent agent) {
    // GAP: not written yet
  }

  public Object getDrvLetter() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getVolumeName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
