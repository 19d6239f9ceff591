package jalterix.data;

import java.util.HashMap;

public class AvOptimizationDescriptor {
  public HashMap getAvOpMap() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getOpIdx() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String[] getValueList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
