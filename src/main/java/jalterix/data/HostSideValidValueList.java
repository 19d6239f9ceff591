package jalterix.data;

import java.util.HashMap;

public class HostSideValidValueList {
  public int getBaseIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getDefaultIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getDefaultValue() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getDefaultValueString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String[] getTypeValueList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getValueList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long[] getcylinderValueList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public HashMap getvalueCountMap() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
