package jalterix.data;

public class HBAcard {
  public HBAport[] hbaport;

  public HBAcard(int portCount) {
    hbaport = new HBAport[portCount];
  }

  public void parseData(byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
