package jalterix.vds;

public class VdsTool {
  public static Object getGUID(byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public static boolean isNullGUID(byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
