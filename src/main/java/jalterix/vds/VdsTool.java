package jalterix.vds;

import tool.Tool;

public class VdsTool {
  /** the GUID as {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX}: its first three fields little-endian */
  public static String getGUID(byte[] id) {
    StringBuffer s = new StringBuffer("{");
    s.append(hex(Tool.getLong(id, 0, 4), 8)).append('-').append(hex(Tool.getLong(id, 4, 2), 4)).append('-');
    s.append(hex(Tool.getLong(id, 6, 2), 4)).append('-');
    for (int i = 8; i < 16; i++) {
      if (i == 10)
        s.append('-');
      s.append(hex(id[i] & 0xff, 2));
    }
    return s.append('}').toString();
  }

  static String hex(long v, int digits) {
    String h = Long.toHexString(v).toUpperCase();
    while (h.length() < digits)
      h = "0" + h;
    return h;
  }

  public static boolean isNullGUID(byte[] id) {
    for (int i = 0; i < id.length; i++)
      if (id[i] != 0)
        return false;
    return true;
  }
}
