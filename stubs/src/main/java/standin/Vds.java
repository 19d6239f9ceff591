/*
 * Stand-in for the VDS service of the agent's host (a host program this project can't have), written
 * for this project's tests and tries: the host-side VDS commands of jalterix.vds.VdsMain, carried by
 * the agent's NdPassThrough. One hardware provider presents the stand-in's controller as one storage
 * subsystem; one software provider stands for the host's disks. Answers hold the command at 2, int
 * status at 4 and int HRESULT at 8, then a short count at 12 and records from 14, each starting with
 * its int length (jalterix.vds.VdsCode).
 */
package standin;

import jalterix.vds.VdsCode;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import tool.Tool;

class Vds {
  static final byte[] HW_PROVIDER = {(byte) 0xee, (byte) 0xea, (byte) 0x9f, 0x6c, (byte) 0x93, (byte) 0x81, 0x0b, 0x40,
    (byte) 0x88, 0x2c, 0x49, (byte) 0xa8, 0x3b, 0x50, (byte) 0xfa, 0x6a};
  static final byte[] SW_PROVIDER = {(byte) 0xee, (byte) 0xea, (byte) 0x9f, 0x6c, (byte) 0x93, (byte) 0x81, 0x0b, 0x40,
    (byte) 0x88, 0x2c, 0x49, (byte) 0xa8, 0x3b, 0x50, (byte) 0xf8, 0x62};
  static final int FAILED = 1;
  static final int E_OBJECT_NOT_FOUND = 0x80042405;
  static final int HEALTHY = 1, ONLINE = 1;

  Controller c;

  Vds(Controller c) {
    this.c = c;
  }

  byte[] answer(byte[] request) {
    int cmd = Tool.getInt(request, 2, 2);
    byte[] id = request.length >= 20 ? Tool.getByte(request, 4, 16) : new byte[16];
    ByteArrayOutputStream records = new ByteArrayOutputStream();
    int count = 0, status = 0, hresult = 0;
    switch (cmd) {
      case VdsCode.QUERY_HW_PROVIDERS:
        write(records, provider(HW_PROVIDER, 2, 0, "RAID Hardware Provider"));
        count = 1;
        break;
      case VdsCode.QUERY_SW_PROVIDERS:
        write(records, provider(SW_PROVIDER, 1, 1, "Host Software Provider"));
        count = 1;
        break;
      case VdsCode.QUERY_SUB_SYSTEMS:
        if (!Arrays.equals(id, HW_PROVIDER)) {
          status = FAILED;
          hresult = E_OBJECT_NOT_FOUND;
        } else {
          write(records, subSystem());
          count = 1;
        }
        break;
      case VdsCode.REFRESH_HW_PROVIDER:
      case VdsCode.ENUMERATE_HW_PROVIDER:
        if (!Arrays.equals(id, HW_PROVIDER)) {
          status = FAILED;
          hresult = E_OBJECT_NOT_FOUND;
        }
        break;
      case VdsCode.REENUMERATE:
        break;
      default:
        return null;
    }
    byte[] out = new byte[14 + records.size()];
    Tool.setValue(out, cmd, 2, 2);
    Tool.setValue(out, status, 4, 4);
    Tool.setValue(out, hresult, 8, 4);
    Tool.setValue(out, count, 12, 2);
    System.arraycopy(records.toByteArray(), 0, out, 14, records.size());
    return out;
  }

  static void write(ByteArrayOutputStream out, byte[] b) {
    out.write(b, 0, b.length);
  }

  /** vdsProvider.def: the fixed part, then name and version */
  static byte[] provider(byte[] id, int type, int flags, String name) {
    byte[] r = withStrings(58, new String[] {name, "1.0"}, 50);
    System.arraycopy(id, 0, r, 4, 16);
    Tool.setValue(r, type, 36, 4);
    Tool.setValue(r, flags, 40, 4);
    return r;
  }

  /** subsystem.def: the controller as a subsystem, named by its model, identified by its uid */
  byte[] subSystem() {
    byte[] r = withStrings(52, new String[] {c.getModelName(), Integer.toHexString(c.getUid()).toUpperCase()}, 44);
    Tool.setValue(r, c.getUid(), 4, 4);
    Tool.setValue(r, ONLINE, 20, 4);
    Tool.setValue(r, HEALTHY, 32, 4);
    Tool.setValue(r, 2, 36, 2);  // drive channels 2 and 3
    Tool.setValue(r, 16, 38, 2); // slots of the enclosure
    Tool.setValue(r, 1, 40, 2);
    return r;
  }

  /** a record of fixed bytes, then the strings, their short offset and length pairs from at, its length at 0 */
  static byte[] withStrings(int fixed, String[] strings, int at) {
    int size = fixed;
    for (int i = 0; i < strings.length; i++)
      size += strings[i].length();
    byte[] r = new byte[size];
    Tool.setValue(r, size, 0, 4);
    int offset = fixed;
    for (int i = 0; i < strings.length; i++) {
      byte[] s = strings[i].getBytes();
      Tool.setValue(r, offset, at + 4 * i, 2);
      Tool.setValue(r, s.length, at + 4 * i + 2, 2);
      System.arraycopy(s, 0, r, offset, s.length);
      offset += s.length;
    }
    return r;
  }
}
