package ntool;

public class Tool {
  /**
   * @return value written in radix, left-padded with pad to width characters
   */
  public static String num2str(int value, int width, int radix, char pad) {
    String s = Integer.toString(value, radix);
    while (s.length() < width)
      s = pad + s;
    return s;
  }
}
