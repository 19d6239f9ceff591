package jalterix.data;

public class HBAport {
  public void parseData(byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
