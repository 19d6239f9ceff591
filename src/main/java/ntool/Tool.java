package ntool;

public class Tool {
  public static Object num2str(int i, int i2, int i3, char c) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
