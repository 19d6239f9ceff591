package jalterix.data;

public class HBAcard {
  public HBAport[] hbaport;

  public HBAcard(int i) {
    // GAP: not written yet
  }

  public void parseData(byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
