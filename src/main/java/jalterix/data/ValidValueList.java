package jalterix.data;

public class ValidValueList {
  public int getBaseIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getNumberOfValue() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getValueList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
