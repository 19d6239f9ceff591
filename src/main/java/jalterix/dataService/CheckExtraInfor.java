package jalterix.dataService;

public class CheckExtraInfor {
  public byte[] getSCEI() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getSCEIString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
