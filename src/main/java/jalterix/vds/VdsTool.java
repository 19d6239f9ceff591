package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.message.CreateVdsCmd;

import java.util.ArrayList;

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

  /** sends a VDS command naming an object (id may be null) with its arguments; its answer, checked */
  public static byte[] command(Agent agent, int cmd, byte[] id, byte[] args) throws VdsException, AgentException {
    byte[] command = new byte[20 + (args == null ? 0 : args.length)];
    byte[] out = new byte[65536];
    Tool.setValue(command, cmd, 2, 2);
    if (id != null)
      System.arraycopy(id, 0, command, 4, 16);
    if (args != null)
      System.arraycopy(args, 0, command, 20, args.length);
    agent.ndPassThrough(command, out, 0);
    CreateVdsCmd.checkVDSStatus(out);
    return out;
  }

  /** the records of an answer: count at 12, from 14, each of size bytes, or each starting with its int length when size is 0 */
  public static ArrayList records(byte[] out, int size) {
    ArrayList rc = new ArrayList();
    int offset = 14;
    for (int n = Tool.getInt(out, 12, 2); n > 0; n--) {
      int len = size > 0 ? size : Tool.getInt(out, offset, 4);
      rc.add(Tool.getByte(out, offset, len));
      offset += len;
    }
    return rc;
  }

  /** the arguments of a set or clear of flags */
  static byte[] flags(int flags, boolean set) {
    byte[] args = new byte[8];
    Tool.setValue(args, flags, 0, 4);
    Tool.setValue(args, set ? 1 : 0, 4, 4);
    return args;
  }
}
