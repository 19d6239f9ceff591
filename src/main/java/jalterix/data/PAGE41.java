package jalterix.data;

public class PAGE41 extends EIObject {
  public int getAVOptimizationValidOptionDescList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCurrentRebuildPriIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMaximumDriveResponseTimeout() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getWriteVeriMode() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
