package jalterix.data;

public class PAGE21 extends EIObject {
  public int getCurrentBaudRateIndex(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMaxBaudRateIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMinBaudRateIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMode(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getRs232Count() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
