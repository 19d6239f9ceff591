package jalterix.data;

public class PAGE31 extends EIObject {
  public long getMode() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
