package jalterix.message;

public class SetPageData {
  public SetPageData(int i, int i2) {
    // GAP: not written yet
  }

  public void addDataBlock(int i, long l, byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addDataBlock(int i, long l, long l2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void clearPageData() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPageNumber(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
