package jalterix.data;

public class PAGE52 extends EIObject {
  public int getCurrentRedundantConCfg() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getNumOfRcc() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getRccBitmap() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] getSupportRCC() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isAssignByCtlrRole() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isAutoAssignLd() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
