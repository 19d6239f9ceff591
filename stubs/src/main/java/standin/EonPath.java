/*
 * Stand-in for the EonPath multipath driver and its service (a host program this project can't
 * have), written for this project's tests and tries. The host sees each LUN map of the controller
 * over its two HBA ports, so every map gives two paths (SCSI disks, major 8) with the LUN's serial
 * number (controller uid, LD/LV id, partition in hex). A multipath device (major 253) takes every
 * path of one serial number; paths are added, removed, made passive or active, and the device's
 * load-balance policy set, as the commands say. The agent's in-band traffic to the controller goes
 * through the first multipath device, path by path as its policy picks, and is counted there.
 * Commands (agent function Code.EonPath_Command): int command, long device, long path, int value;
 * the answer is int status (0 done, 1 failed, 2 invalid device, 3 invalid path, 4 invalid value),
 * then the data.
 */
package standin;

import jalterix.Code;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import tool.Tool;

class EonPath {
  static final String VERSION = "1.0";
  static final int USED = 1, OK = 2, PASSIVE = 4;
  static final int FAILED = 1, INVALID_MD = 2, INVALID_LUN = 3, INVALID_VALUE = 4;

  Controller c;
  HashMap paths = new HashMap();	// "chl/id/lun/port" -> Path, kept while its map stays
  ArrayList mds = new ArrayList();
  int nextDisk = 0, nextMd = 0, turn = 0;

  class Path {
    int minor, state = OK;
    String sn;
    long size, requests, read, written;
    Md md;

    long id() {
      return ((long) 8 << 32) | minor;
    }
  }

  class Md {
    int minor, policy;
    String sn;
    long size;

    long id() {
      return ((long) 253 << 32) | minor;
    }
  }

  EonPath(Controller c) {
    this.c = c;
  }

  /** the paths of the present LUN maps, in map order */
  ArrayList paths() {
    ArrayList list = new ArrayList();
    HashMap seen = new HashMap();
    for (Iterator i = c.lunMaps.iterator(); i.hasNext(); ) {
      Record r = (Record) i.next();
      int ld = (int) r.get("LogicalVolumeID"), part = (int) r.get("PartitionNumber");
      ArrayList parts = (ArrayList) c.partitions.get(new Integer(ld));
      for (int port = 0; port < 2 && parts != null && part < parts.size(); port++) {
        String key = r.get("LogicalHostChannelNumber") + "/" + r.get("SCSIID") + "/" + r.get("LUN") + "/" + port;
        Path p = (Path) paths.get(key);
        if (p == null) {
          p = new Path();
          p.minor = 16 * nextDisk++;
          p.sn = hex(c.getUid() & 0xffffff, 6) + hex(ld, 8) + hex(part, 2);
          p.size = Tool.getLong((byte[]) parts.get(part), 8, 8) << 20; // the partition's MB, in bytes
          paths.put(key, p);
        }
        seen.put(key, p);
        list.add(p);
      }
    }
    paths = seen;
    for (Iterator i = mds.iterator(); i.hasNext(); ) { // a device whose LUN is unmapped goes
      Md md = (Md) i.next();
      if (members(md, list).size() == 0)
        i.remove();
    }
    return list;
  }

  static String hex(long v, int digits) {
    String s = Long.toHexString(v).toUpperCase();
    while (s.length() < digits)
      s = "0" + s;
    return s;
  }

  ArrayList members(Md md, ArrayList all) {
    ArrayList list = new ArrayList();
    for (Iterator i = all.iterator(); i.hasNext(); ) {
      Path p = (Path) i.next();
      if (p.md == md && (p.state & USED) != 0)
        list.add(p);
    }
    return list;
  }

  synchronized byte[] answer(byte[] req) {
    int cmd = Tool.getInt(req, 0, 4);
    long mdId = Tool.getLong(req, 4, 8), pathId = Tool.getLong(req, 12, 8);
    int value = Tool.getInt(req, 20, 4);
    ArrayList all = paths();
    Md md = null;
    Path path = null;
    for (Iterator i = mds.iterator(); i.hasNext(); ) {
      Md m = (Md) i.next();
      if (m.id() == mdId)
        md = m;
    }
    for (Iterator i = all.iterator(); i.hasNext(); ) {
      Path p = (Path) i.next();
      if (p.id() == pathId)
        path = p;
    }
    Buffer out = new Buffer();
    int status = 0;
    switch (cmd) {
      case Code.EONPATH_PING:
        break;
      case Code.EONPATH_GET_VERSION:
        out.put(VERSION.getBytes(), VERSION.length() + 1);
        break;
      case Code.EONPATH_LIST_LUN:
        out.putInt(all.size());
        for (Iterator i = all.iterator(); i.hasNext(); ) {
          Path p = (Path) i.next();
          out.putInt(8).putInt(p.minor).putInt(p.state).putInt(0).putLong(p.size);
          out.put(p.sn.getBytes(), 32).put(("/dev/sd" + (char) ('a' + p.minor / 16 % 26)).getBytes(), 64);
        }
        break;
      case Code.EONPATH_LIST_MD:
        out.putInt(mds.size());
        for (Iterator i = mds.iterator(); i.hasNext(); ) {
          Md m = (Md) i.next();
          out.putInt(253).putInt(m.minor).putInt(m.policy).putInt(members(m, all).size()).putInt(0);
          out.putLong(m.size).put(m.sn.getBytes(), 32).put(("/dev/mpath" + m.minor).getBytes(), 64);
        }
        break;
      case Code.EONPATH_GET_STATISTICS:
        out.putInt(mds.size());
        for (Iterator i = mds.iterator(); i.hasNext(); ) {
          Md m = (Md) i.next();
          ArrayList members = members(m, all);
          out.putInt(253).putInt(m.minor).putInt(members.size()).putInt(0);
          for (Iterator k = members.iterator(); k.hasNext(); ) {
            Path p = (Path) k.next();
            out.putInt(8).putInt(p.minor).putInt((int) p.requests).putInt(0).putLong(p.read).putLong(p.written);
          }
        }
        break;
      case Code.EONPATH_MAKE_MD:
        if (path == null || (path.state & USED) != 0 || mdOf(path.sn) != null)
          status = INVALID_LUN;
        else {
          md = new Md();
          md.minor = nextMd++;
          md.sn = path.sn;
          md.size = path.size;
          mds.add(md);
          for (Iterator i = all.iterator(); i.hasNext(); ) {
            Path p = (Path) i.next();
            if (p.sn.equals(md.sn)) {
              p.md = md;
              p.state = USED | OK;
            }
          }
        }
        break;
      case Code.EONPATH_DELETE_MD:
        if (md == null)
          status = INVALID_MD;
        else {
          for (Iterator i = members(md, all).iterator(); i.hasNext(); )
            ((Path) i.next()).state = OK;
          mds.remove(md);
        }
        break;
      case Code.EONPATH_ADD_PATH:
        status = md == null ? INVALID_MD : path == null || (path.state & USED) != 0 || !path.sn.equals(md.sn) ? INVALID_LUN : 0;
        if (status == 0) {
          path.md = md;
          path.state = USED | OK;
        }
        break;
      case Code.EONPATH_REMOVE_PATH:
        status = md == null ? INVALID_MD : path == null || path.md != md || (path.state & USED) == 0 ? INVALID_LUN
            : members(md, all).size() == 1 ? FAILED : 0;
        if (status == 0)
          path.state = OK;
        break;
      case Code.EONPATH_SET_DISK: // 0 active, 1 passive, 2 OK
        status = md == null ? INVALID_MD : path == null || path.md != md || (path.state & USED) == 0 ? INVALID_LUN
            : value < 0 || value > 2 ? INVALID_VALUE : 0;
        if (status == 0)
          path.state = value == 0 ? path.state & ~PASSIVE : value == 1 ? path.state | PASSIVE : path.state | OK;
        break;
      case Code.EONPATH_SET_LB:
        status = md == null ? INVALID_MD : value < 0 || value > 3 ? INVALID_VALUE : 0;
        if (status == 0)
          md.policy = value;
        break;
      default:
        status = -1;
    }
    byte[] data = out.toByteArray();
    byte[] reply = new byte[4 + data.length];
    Tool.setValue(reply, status, 0, 4);
    System.arraycopy(data, 0, reply, 4, data.length);
    return reply;
  }

  Md mdOf(String sn) {
    for (Iterator i = mds.iterator(); i.hasNext(); ) {
      Md m = (Md) i.next();
      if (m.sn.equals(sn))
        return m;
    }
    return null;
  }

  /**
   * One in-band transfer to the controller, through the first multipath device: fail over takes its
   * first active path, round robin the next in turn, the others the path with the fewest requests
   */
  synchronized void transfer(int written, int read) {
    if (mds.size() == 0)
      return;
    ArrayList active = new ArrayList();
    for (Iterator i = members((Md) mds.get(0), new ArrayList(paths.values())).iterator(); i.hasNext(); ) {
      Path p = (Path) i.next();
      if ((p.state & PASSIVE) == 0)
        active.add(p);
    }
    if (active.size() == 0)
      return;
    java.util.Collections.sort(active, new java.util.Comparator() {
      public int compare(Object a, Object b) {
        return ((Path) a).minor - ((Path) b).minor;
      }
    });
    int policy = ((Md) mds.get(0)).policy;
    Path p = (Path) active.get(0);
    if (policy == 2)
      p = (Path) active.get(turn++ % active.size());
    else if (policy != 0)
      for (Iterator i = active.iterator(); i.hasNext(); ) {
        Path q = (Path) i.next();
        if (q.requests < p.requests)
          p = q;
      }
    p.requests++;
    p.read += read;
    p.written += written;
  }

  /** little-endian answer data */
  static class Buffer extends java.io.ByteArrayOutputStream {
    Buffer putInt(int v) {
      return put(v, 4);
    }

    Buffer putLong(long v) {
      return put(v, 8);
    }

    Buffer put(long v, int len) {
      byte[] b = new byte[len];
      Tool.setValue(b, v, 0, len);
      write(b, 0, len);
      return this;
    }

    /** b in a field of len bytes, NUL padded */
    Buffer put(byte[] b, int len) {
      byte[] f = new byte[len];
      System.arraycopy(b, 0, f, 0, Math.min(b.length, len));
      write(f, 0, len);
      return this;
    }
  }
}
