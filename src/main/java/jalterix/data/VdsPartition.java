package jalterix.data;

public class VdsPartition {
  public static String getStyleByInt(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
