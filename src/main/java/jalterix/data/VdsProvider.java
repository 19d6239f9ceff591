package jalterix.data;

public class VdsProvider {
  public VdsProvider(byte[] bytes, Object obj) {
    // GAP: not written yet
  }

  public byte[] getID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isDynamic() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isHardware() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
