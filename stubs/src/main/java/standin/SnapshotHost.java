/*
 * Stand-in for the snapshot host agent (a host program this project can't have), written for
 * this project's tests and tries: what jalterix.snapshot.SnapshotCmd asks through the agent's
 * NdPassThrough on the host the in-band agent runs on. The host sees one volume per mapped LUN
 * of the controller; locking a volume (flushing it before a snapshot) gives a handle, unlocking
 * forgets it; the host owns every disk (no cluster) and lists no partitions of a volume. It keeps
 * the database flush settings (jalterix.snapshot.DBSetting records) in memory. Packets are
 * little-endian: int 0xFDFA0000, byte, byte, short command, arguments; the answer echoes the
 * first 6 bytes, then short command, short status, 2 bytes, data.
 */
package standin;

import jalterix.data.EIObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import tool.Tool;

class SnapshotHost {
  static final int HEAD_CODE = 0xFDFA0000;
  static final int LOGIN = 1, GET_VOLUMES = 2, GET_PARTS = 3, LOCK = 16, UNLOCK = 17, CHECK_CLUSTER = 18;
  static final int ADD_DB = 256, REMOVE_DB = 257, GET_DBS = 258;
  static final int UNSUPPORTED = 0xFFFF; // status; a lock reads it as "nothing to lock"
  static final int VOLUME_SIZE = 32;
  static final int NAME_SIZE = 50;
  static final int DB_SIZE = 176, DBS_PER_ANSWER = 5; // a get-all answer fits 1024 bytes

  Controller c;
  int nextHandle = 1;
  HashMap handles = new HashMap(); // Integer handle -> int[] {LD/LV id, partition tag} locked
  ArrayList dbs = new ArrayList(); // byte[] DB setting records

  SnapshotHost(Controller c) {
    this.c = c;
  }

  /**
   * @return the answer, null when the request is not one for the snapshot host agent
   */
  byte[] answer(byte[] request) {
    if (request.length < 8 || Tool.getInt(request, 0, 4) != HEAD_CODE)
      return null;
    int cmd = Tool.getInt(request, 6, 2), status = 0;
    int at = 8 + NAME_SIZE; // after the volume name of a lock or unlock
    byte[] data = new byte[0];
    if (cmd == LOGIN) {
      data = new byte[8]; // short version major, short minor, short length of the OS name, 2 bytes; no name
    } else if (cmd == GET_VOLUMES) {
      data = volumes();
    } else if (cmd == GET_PARTS) {
      data = new byte[4]; // short count 0, 2 bytes
    } else if ((cmd == ADD_DB || cmd == REMOVE_DB) && request.length >= 10) { // short count, the records
      for (int i = 0; i < Tool.getInt(request, 8, 2) && 10 + (i + 1) * DB_SIZE <= request.length; i++) {
        byte[] db = Tool.getByte(request, 10 + i * DB_SIZE, DB_SIZE);
        if (cmd == ADD_DB)
          dbs.add(db);
        else
          for (Iterator j = dbs.iterator(); j.hasNext(); )
            if (Arrays.equals((byte[]) j.next(), db))
              j.remove();
      }
    } else if (cmd == GET_DBS && request.length >= 10) { // short index of the first, short 0
      int first = Tool.getInt(request, 8, 2), count = Math.max(0, Math.min(DBS_PER_ANSWER, dbs.size() - first));
      data = new byte[4 + count * DB_SIZE]; // short total, short count, the records
      Tool.setValue(data, dbs.size(), 0, 2);
      Tool.setValue(data, count, 2, 2);
      for (int i = 0; i < count; i++)
        System.arraycopy((byte[]) dbs.get(first + i), 0, data, 4 + i * DB_SIZE, DB_SIZE);
    } else if (cmd == LOCK && request.length >= at + 12) { // int action, int LD/LV id, int partition tag
      int handle = nextHandle++;
      handles.put(new Integer(handle), new int[] {Tool.getInt(request, at + 4, 4), Tool.getInt(request, at + 8, 4)});
      data = Controller.ints(new int[] {1, handle}); // int count, the handles
    } else if (cmd == UNLOCK && request.length >= at + 6) { // short 0, int count, the handles, int LD/LV id, int tag
      for (int i = 0; i < Tool.getInt(request, at + 2, 4) && at + 10 + i * 4 <= request.length; i++)
        handles.remove(new Integer(Tool.getInt(request, at + 6 + i * 4, 4)));
    } else if (cmd != CHECK_CLUSTER) {
      status = UNSUPPORTED;
    }
    byte[] reply = new byte[12 + data.length];
    System.arraycopy(request, 0, reply, 0, 6);
    Tool.setValue(reply, cmd, 6, 2);
    Tool.setValue(reply, status, 8, 2);
    System.arraycopy(data, 0, reply, 12, data.length);
    return reply;
  }

  /**
   * @return short count, 2 bytes, then a snap_vol.def record per LUN: the partitions first (volume type 0,
   * LD/LV id, partition tag), then the snapshot images (type 1, the image's uid)
   */
  byte[] volumes() {
    ArrayList seen = new ArrayList(); // "channel id lun"
    ArrayList vols = new ArrayList();
    long serial = ((Record) c.pages.get(new Integer(0))).get("serialnumber");
    for (int images = 0; images < 2; images++)
      for (Iterator i = c.lunMaps.iterator(); i.hasNext(); ) {
        Record m = (Record) i.next();
        long image = m.get("SnapshotLogicalVolumeID");
        int chl = (int) m.get("LogicalHostChannelNumber"), id = (int) m.get("SCSIID"), lun = (int) m.get("LUN");
        if ((image != -1) != (images == 1) || seen.contains(chl + " " + id + " " + lun))
          continue;
        seen.add(chl + " " + id + " " + lun);
        Record v = new Record(EIObject.SNAP_VOL, "snap_vol.def", VOLUME_SIZE).set("PhysicalDiskNO", vols.size() + 1)
            .set("PhysicalChannelNO", chl).set("SCSIID", id).set("SCSILUN", lun).set("ControllerSerialNumber", serial);
        if (image == -1) {
          int ldLvId = (int) m.get("LogicalVolumeID");
          byte[] p = c.data.partition(ldLvId, (int) m.get("PartitionNumber"));
          v.set("LDLVID", ldLvId).set("PartitionTag", p == null ? 0 : Tool.getInt(p, 16, 4));
        } else {
          v.set("BASBATUID", image).set("VolumeType", 1);
        }
        vols.add(v.source);
      }
    byte[] rc = new byte[4 + vols.size() * VOLUME_SIZE];
    Tool.setValue(rc, vols.size(), 0, 2);
    for (int i = 0; i < vols.size(); i++)
      System.arraycopy((byte[]) vols.get(i), 0, rc, 4 + i * VOLUME_SIZE, VOLUME_SIZE);
    return rc;
  }
}
