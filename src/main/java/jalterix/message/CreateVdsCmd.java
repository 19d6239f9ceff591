package jalterix.message;

public class CreateVdsCmd {
  public static void checkVDSStatus(byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
