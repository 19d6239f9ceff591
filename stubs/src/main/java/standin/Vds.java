/*
 * Stand-in for the VDS service of the agent's host (a host program this project can't have), written
 * for this project's tests and tries: the host-side VDS commands of jalterix.vds.VdsMain, carried by
 * the agent's NdPassThrough. One hardware provider presents the stand-in's controller as one storage
 * subsystem: its controller, its drives and its logical drives as LUNs, which it makes, deletes and
 * turns into spares through the controller's own EI commands (so the controller logs and notifies as
 * for the GUI); it keeps each LUN's unmasking list. One software provider stands for the host: one
 * pack of basic disks, a disk for each logical drive mapped to a host LUN (with its LUN's ID), the
 * volumes made on them (kept here, none at first) and the host's two HBA ports, which it also
 * reports to the asker's HBA listener (MiscRequest 74). Each change is logged as a VDS event
 * (jalterix.vds.event.VdsEvent) for the VDS clients. Answers hold the command at 2, int status at 4
 * and int HRESULT at 8, then a short count at 12 and records from 14 (jalterix.vds.VdsCode).
 */
package standin;

import jalterix.Code;
import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsDrive;
import jalterix.data.VdsLun;
import jalterix.data.VdsVolume;
import jalterix.vds.VdsCode;
import jalterix.vds.event.VdsEvent;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import tool.Tool;

class Vds {
  static final byte[] HW_PROVIDER = {(byte) 0xee, (byte) 0xea, (byte) 0x9f, 0x6c, (byte) 0x93, (byte) 0x81, 0x0b, 0x40,
    (byte) 0x88, 0x2c, 0x49, (byte) 0xa8, 0x3b, 0x50, (byte) 0xfa, 0x6a};
  static final byte[] SW_PROVIDER = {(byte) 0xee, (byte) 0xea, (byte) 0x9f, 0x6c, (byte) 0x93, (byte) 0x81, 0x0b, 0x40,
    (byte) 0x88, 0x2c, 0x49, (byte) 0xa8, 0x3b, 0x50, (byte) 0xf8, 0x62};
  static final int FAILED = 1;
  static final int E_NOT_SUPPORTED = 0x80042400;
  static final int E_OBJECT_NOT_FOUND = 0x80042405;
  static final int E_NO_SPACE = 0x80042414;
  static final int HEALTHY = 1, ONLINE = 1, STABLE = 1;
  static final int CONTROLLER = 1, DRIVE = 2, LUN = 3, PLEX = 4, PACK = 5, VOLUME = 6, PORT = 7; // kinds of IDs
  static final int PLEX_SIZE = 48, EXTENT_SIZE = 48, PACK_SIZE = 56, VOLUME_SIZE = 112, PORT_SIZE = 48;
  static final int STRIPE_INDEX = 17; // 128 KB stripes for the logical drives it makes
  static final String HOST_NAME = "STANDIN-HOST"; // not the agent's host name: VdsMain ignores a report of that one
  static final String HBA_MODEL = "Stand-in FC HBA";
  static final int HBA_LISTENER_PORT = 58629;
  static final byte[] WWNN = wwn("20000000C9A1B200");
  static final byte[][] WWPNS = {wwn("10000000C9A1B201"), wwn("10000000C9A1B202")};
  static final String DEFAULT_MASK = "10000000C9A1B201,10000000C9A1B202";

  Controller c;
  HashMap masks = new HashMap();       // LD id -> unmasking list of its LUN
  HashMap diskFlags = new HashMap();   // LD id -> Integer flags of its host disk
  ArrayList volumes = new ArrayList(); // Volume
  int nextVolume = 1;

  /**
   * A volume of the host: its pieces on the disks
   */
  class Volume {
    int number;
    int type;
    char letter;
    ArrayList members = new ArrayList(); // long[] {LD id of the disk, offset, size, member index}

    byte[] id() {
      return guid(VOLUME, number);
    }

    long size() {
      long size = 0;
      for (Iterator i = members.iterator(); i.hasNext(); )
        size += ((long[]) i.next())[2];
      return size;
    }

    boolean on(int ldId) {
      for (Iterator i = members.iterator(); i.hasNext(); )
        if (((long[]) i.next())[0] == ldId)
          return true;
      return false;
    }
  }

  /**
   * A command the service refuses, with its HRESULT
   */
  static class Refusal extends Exception {
    int hresult;

    Refusal(int hresult) {
      super("HRESULT 0x" + Integer.toHexString(hresult));
      this.hresult = hresult;
    }
  }

  Vds(Controller c) {
    this.c = c;
  }

  byte[] answer(byte[] request) {
    int cmd = Tool.getInt(request, 2, 2);
    byte[] id = request.length >= 20 ? Tool.getByte(request, 4, 16) : new byte[16];
    ArrayList records = new ArrayList();
    int status = 0, hresult = 0;
    try {
      switch (cmd) {
        case VdsCode.QUERY_HW_PROVIDERS:
          records.add(provider(HW_PROVIDER, 2, 0, "RAID Hardware Provider"));
          break;
        case VdsCode.QUERY_SW_PROVIDERS:
          records.add(provider(SW_PROVIDER, 1, 0, "Host Software Provider"));
          break;
        case VdsCode.QUERY_SUB_SYSTEMS:
          check(id, HW_PROVIDER);
          records.add(subSystem());
          break;
        case VdsCode.REFRESH_HW_PROVIDER:
        case VdsCode.ENUMERATE_HW_PROVIDER:
          check(id, HW_PROVIDER);
          break;
        case VdsCode.REENUMERATE:
          break;
        case VdsCode.QUERY_CONTROLLERS:
          check(id, subSystemId());
          records.add(controller());
          break;
        case VdsCode.QUERY_DRIVES:
          check(id, subSystemId());
          for (Iterator i = c.disks.iterator(); i.hasNext(); )
            records.add(drive((Record) i.next()));
          break;
        case VdsCode.QUERY_LUNS:
          check(id, subSystemId());
          for (Iterator i = c.logicalDrives.iterator(); i.hasNext(); )
            records.add(lun((Record) i.next()));
          break;
        case VdsCode.QUERY_LUN_PLEXES:
          records.add(plex(lunOf(id)));
          break;
        case VdsCode.QUERY_DRIVE_EXTENTS:
          driveExtents(driveOf(id), records);
          break;
        case VdsCode.CREATE_LUN:
          check(id, subSystemId());
          records.add(lun(createLun(request)));
          break;
        case VdsCode.DELETE_LUN:
          deleteLun(lunOf(id));
          break;
        case VdsCode.SET_LUN_MASK:
          Record ld = lunOf(id);
          masks.put(new Integer((int) ld.get("LogicalDriveID")), text(request, 20));
          c.agent.addVdsEvent(VdsEvent.VDS_NTT_LUN, VdsEvent.VDS_NF_LUN_MODIFY, id);
          break;
        case VdsCode.SET_DRIVE_FLAGS:
          setDriveFlags(driveOf(id), Tool.getInt(request, 20, 4), Tool.getInt(request, 24, 4) == 1);
          break;
        case VdsCode.QUERY_PACKS:
          check(id, SW_PROVIDER);
          records.add(pack());
          break;
        case VdsCode.QUERY_DISKS:
          check(id, guid(PACK, 1));
          for (Iterator i = disks().iterator(); i.hasNext(); )
            records.add(disk((Record) i.next()));
          break;
        case VdsCode.QUERY_DISK_EXTENTS:
          diskExtents(diskOf(id), records);
          break;
        case VdsCode.QUERY_VOLUMES:
          check(id, guid(PACK, 1));
          for (Iterator i = volumes.iterator(); i.hasNext(); )
            records.add(volume((Volume) i.next()));
          break;
        case VdsCode.QUERY_HBA_PORTS:
          for (int i = 0; i < WWPNS.length; i++)
            records.add(port(i));
          break;
        case VdsCode.SET_DISK_FLAGS:
          setDiskFlags(diskOf(id), Tool.getInt(request, 20, 4), Tool.getInt(request, 24, 4) == 1);
          break;
        case VdsCode.CREATE_VOLUME:
          check(id, guid(PACK, 1));
          records.add(volume(createVolume(request)));
          break;
        case VdsCode.DELETE_VOLUME:
          volumes.remove(volumeOf(id));
          c.agent.addVdsEvent(VdsEvent.VDS_NTT_VOLUME, VdsEvent.VDS_NF_VOLUME_DEPART, id);
          break;
        default:
          return null;
      }
    } catch (Refusal e) {
      status = FAILED;
      hresult = e.hresult;
      records.clear();
    }
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    for (Iterator i = records.iterator(); i.hasNext(); )
      write(data, (byte[]) i.next());
    byte[] out = new byte[14 + data.size()];
    Tool.setValue(out, cmd, 2, 2);
    Tool.setValue(out, status, 4, 4);
    Tool.setValue(out, hresult, 8, 4);
    Tool.setValue(out, records.size(), 12, 2);
    System.arraycopy(data.toByteArray(), 0, out, 14, data.size());
    return out;
  }

  static void write(ByteArrayOutputStream out, byte[] b) {
    out.write(b, 0, b.length);
  }

  static void check(byte[] id, byte[] expected) throws Refusal {
    if (!Arrays.equals(id, expected))
      throw new Refusal(E_OBJECT_NOT_FOUND);
  }

  /** a short length at offset, then the text */
  static String text(byte[] request, int offset) throws Refusal {
    int len = Tool.getInt(request, offset, 2);
    if (offset + 2 + len > request.length)
      throw new Refusal(E_NOT_SUPPORTED);
    return new String(request, offset + 2, len);
  }

  /** the 8 bytes of a world wide name written as 16 hex digits, first byte first */
  static byte[] wwn(String hex) {
    byte[] rc = new byte[8];
    for (int i = 0; i < 8; i++)
      rc[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    return rc;
  }

  /** an ID of the stand-in's: the object's number, its kind and the controller's uid; never all zero */
  byte[] guid(int kind, int number) {
    byte[] rc = new byte[16];
    Tool.setValue(rc, number, 0, 4);
    Tool.setValue(rc, kind, 4, 2);
    Tool.setValue(rc, 0x4000, 6, 2);
    rc[8] = (byte) 0x80;
    Tool.setValue(rc, c.getUid(), 12, 4);
    return rc;
  }

  static int driveNumber(Record d) {
    return (int) (d.get("LogicalChannelNumber") << 8 | d.get("SCSIID"));
  }

  //---------------- the subsystem ----------------

  /** vdsProvider.def: the fixed part, then name and version */
  static byte[] provider(byte[] id, int type, int flags, String name) {
    byte[] r = withStrings(58, new String[] {name, "1.0"}, 50);
    System.arraycopy(id, 0, r, 4, 16);
    Tool.setValue(r, type, 36, 4);
    Tool.setValue(r, flags, 40, 4);
    return r;
  }

  byte[] subSystemId() {
    byte[] rc = new byte[16];
    Tool.setValue(rc, c.getUid(), 0, 4);
    return rc;
  }

  /** subsystem.def: the controller as a subsystem, named by its model, identified by its uid */
  byte[] subSystem() {
    byte[] r = withStrings(52, new String[] {c.getModelName(), Integer.toHexString(c.getUid()).toUpperCase()}, 44);
    System.arraycopy(subSystemId(), 0, r, 4, 16);
    Tool.setValue(r, ONLINE, 20, 4);
    Tool.setValue(r, HEALTHY, 32, 4);
    Tool.setValue(r, 2, 36, 2);  // drive channels 2 and 3
    Tool.setValue(r, 16, 38, 2); // slots of the enclosure
    Tool.setValue(r, 1, 40, 2);
    return r;
  }

  /** vdsController.def: named by the controller's name (its model when it has none), identified by its serial number */
  byte[] controller() {
    Record page0 = (Record) c.pages.get(new Integer(0));
    String name = c.getControllerName();
    byte[] r = withStrings(38, new String[] {name.length() > 0 ? name : c.getModelName(),
                                             String.valueOf(page0.get("serialnumber"))}, 30);
    System.arraycopy(guid(CONTROLLER, c.getUid()), 0, r, 4, 16);
    Tool.setValue(r, ONLINE, 20, 4);
    Tool.setValue(r, HEALTHY, 24, 4);
    Tool.setValue(r, page0.get("HostChannelCount"), 28, 2);
    return r;
  }

  Record memberOf(Record d) {
    return LogicalDrives.isMember(d) ? c.arrays.find(c.logicalDrives, (int) d.get("LogicalDriveID")) : null;
  }

  static boolean isSpare(Record d) {
    long status = d.get("DriveStatus");
    return status == 3 || status == 9;
  }

  /** vdsDrive.def: a drive behind the controller, on its channel as bus and its id as slot */
  byte[] drive(Record d) {
    int flags = (memberOf(d) != null ? VdsDrive.VDS_DRF_ASSIGNED : VdsDrive.VDS_DRF_UNASSIGNED)
        | (isSpare(d) ? VdsDrive.VDS_DRF_HOTSPARE : 0);
    byte[] r = withStrings(52, new String[] {"Drive " + d.get("SCSIID"), d.getStringValue("SerialNumber").trim()}, 44);
    System.arraycopy(guid(DRIVE, driveNumber(d)), 0, r, 4, 16);
    Tool.setValue(r, d.get("DriveCapacity") * 512, 20, 8);
    Tool.setValue(r, flags, 28, 4);
    Tool.setValue(r, ONLINE, 32, 4);
    Tool.setValue(r, HEALTHY, 36, 4);
    Tool.setValue(r, d.get("LogicalChannelNumber"), 40, 2);
    Tool.setValue(r, d.get("SCSIID"), 42, 2);
    return r;
  }

  static long lunSize(Record ld) {
    return ld.get("Size-to-beofLogicalDrive") * 512;
  }

  int lunType(Record ld) {
    switch ((int) ld.get("LogicalDriveRAIDLevelAfterMigration") & 0x0F) {
      case 1: // NRAID
        return c.arrays.members((int) ld.get("LogicalDriveID")).size() > 1 ? VdsLun.VDS_LT_SPAN : VdsLun.VDS_LT_SIMPLE;
      case 2:
        return VdsLun.VDS_LT_STRIPE;
      case 3:
        return VdsLun.VDS_LT_MIRROR;
      case 4: case 5: case 6: case 7:
        return VdsLun.VDS_LT_PARITY;
    }
    return VdsLun.VDS_LT_SIMPLE;
  }

  /** vdsLun.def: a logical drive, named by its name or its id in hex */
  byte[] lun(Record ld) {
    int id = (int) ld.get("LogicalDriveID");
    String hex = Integer.toHexString(id).toUpperCase();
    String name = ld.getStringValue("LogicalDriveName").trim();
    String mask = (String) masks.get(new Integer(id));
    byte[] r = withStrings(62, new String[] {name.length() > 0 ? name : hex, hex, mask == null ? DEFAULT_MASK : mask}, 50);
    System.arraycopy(guid(LUN, id), 0, r, 4, 16);
    Tool.setValue(r, lunSize(ld), 20, 8);
    Tool.setValue(r, lunType(ld), 32, 4);
    Tool.setValue(r, ONLINE, 36, 4);
    Tool.setValue(r, HEALTHY, 40, 4);
    Tool.setValue(r, STABLE, 44, 4);
    return r;
  }

  /** vdsLunPlex.def: the one plex of a LUN */
  byte[] plex(Record ld) {
    byte[] r = new byte[PLEX_SIZE];
    System.arraycopy(guid(PLEX, (int) ld.get("LogicalDriveID")), 0, r, 0, 16);
    Tool.setValue(r, lunSize(ld), 16, 8);
    Tool.setValue(r, lunType(ld), 24, 4);
    Tool.setValue(r, ONLINE, 28, 4);
    Tool.setValue(r, HEALTHY, 32, 4);
    Tool.setValue(r, STABLE, 36, 4);
    return r;
  }

  /** vdsExtent.def: what its logical drive takes of the drive, then the rest of it as free space (null LUN) */
  void driveExtents(Record d, ArrayList records) {
    long size = d.get("DriveCapacity") * 512, used = 0;
    Record ld = memberOf(d);
    if (ld != null) {
      int id = (int) ld.get("LogicalDriveID");
      Integer mb = (Integer) c.arrays.driveSizes.get(new Integer(id));
      used = mb == null ? size : Math.min(size, (long) mb.intValue() << 20);
      records.add(extent(guid(LUN, id), guid(PLEX, id), 0, used));
    }
    if (size > used)
      records.add(extent(new byte[16], new byte[16], used, size - used));
  }

  static byte[] extent(byte[] lunId, byte[] plexId, long offset, long size) {
    byte[] r = new byte[EXTENT_SIZE];
    System.arraycopy(lunId, 0, r, 0, 16);
    System.arraycopy(plexId, 0, r, 16, 16);
    Tool.setValue(r, offset, 32, 8);
    Tool.setValue(r, size, 40, 8);
    return r;
  }

  Record lunOf(byte[] id) throws Refusal {
    for (Iterator i = c.logicalDrives.iterator(); i.hasNext(); ) {
      Record ld = (Record) i.next();
      if (Arrays.equals(id, guid(LUN, (int) ld.get("LogicalDriveID"))))
        return ld;
    }
    throw new Refusal(E_OBJECT_NOT_FOUND);
  }

  Record driveOf(byte[] id) throws Refusal {
    for (Iterator i = c.disks.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      if (Arrays.equals(id, guid(DRIVE, driveNumber(d))))
        return d;
    }
    throw new Refusal(E_OBJECT_NOT_FOUND);
  }

  /**
   * An EI command through the controller's own path, as the GUI's jalterix.Device sends it
   * @throws Refusal when the controller refuses it
   */
  byte[] ei(int opcode, int sub, int[] params) throws Refusal {
    byte[] p = Controller.ints(params);
    byte[] payload = new byte[8 + p.length];
    Tool.setValue(payload, opcode, 0, 2);
    Tool.setValue(payload, sub, 2, 2);
    Tool.setValue(payload, p.length, 4, 4);
    System.arraycopy(p, 0, payload, 8, p.length);
    byte[] reply = c.passThrough(payload);
    if (Tool.getInt(reply, 4, 2) != 0)
      throw new Refusal(E_NOT_SUPPORTED);
    return Tool.getByte(reply, Code.EI_HEADLEN, reply.length - Code.EI_HEADLEN);
  }

  /**
   * int type at 20, long bytes at 24 (0: all the drives give), short length and the unmasking list at 32,
   * short count and the drives' IDs; the logical drive is made (on-line initialisation) and mapped to a
   * host LUN as the GUI makes one. Simple (1 drive) and span are NRAID, stripe RAID 0 (2 drives or more),
   * mirror RAID 1 (an even count), parity RAID 5 (3 or more).
   */
  Record createLun(byte[] request) throws Refusal {
    int type = Tool.getInt(request, 20, 4);
    long bytes = Tool.getLong(request, 24, 8);
    String mask = text(request, 32);
    int at = 34 + Tool.getInt(request, 32, 2), count = Tool.getInt(request, at, 2);
    if (at + 2 + 16 * count > request.length)
      throw new Refusal(E_NOT_SUPPORTED);
    ArrayList drives = new ArrayList();
    for (int i = 0; i < count; i++) {
      Record d = driveOf(Tool.getByte(request, at + 2 + 16 * i, 16));
      if (drives.contains(d))
        throw new Refusal(E_NOT_SUPPORTED);
      drives.add(d);
    }
    int level = -1, data = count; // the RAID level byte (jalterix.Device) and the members that hold data
    switch (type) {
      case VdsLun.VDS_LT_SIMPLE:
        level = count == 1 ? 1 : -1;
        break;
      case VdsLun.VDS_LT_SPAN:
        level = count >= 1 ? 1 : -1;
        break;
      case VdsLun.VDS_LT_STRIPE:
        level = count >= 2 ? 2 : -1;
        break;
      case VdsLun.VDS_LT_MIRROR:
        level = count >= 2 && count % 2 == 0 ? 3 : -1;
        data = count / 2;
        break;
      case VdsLun.VDS_LT_PARITY:
        level = count >= 3 ? 6 : -1;
        data = count - 1;
        break;
    }
    if (level < 0)
      throw new Refusal(E_NOT_SUPPORTED);
    long free = Long.MAX_VALUE;
    for (Iterator i = drives.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      if (!LogicalDrives.isFree(d))
        throw new Refusal(E_NO_SPACE);
      free = Math.min(free, LogicalDrives.diskMB(d));
    }
    long mb = bytes <= 0 ? free : (((bytes + (1 << 20) - 1) >> 20) + data - 1) / data; // MB on each drive
    if (mb > free)
      throw new Refusal(E_NO_SPACE);
    int[] params = new int[10 + 3 * count];
    int[] head = {level, STRIPE_INDEX, 1, 0, 0, (int) mb, 0, 0, 1, count}; // on-line init, default policy, map it
    System.arraycopy(head, 0, params, 0, head.length);
    for (int i = 0; i < count; i++) {
      Record d = (Record) drives.get(i);
      params[10 + 3 * i] = (int) d.get("LogicalChannelNumber");
      params[11 + 3 * i] = (int) d.get("SCSIID");
      params[12 + 3 * i] = (int) d.get("SCSILUN");
    }
    ei(Code.EI_CREATE_LOGICAL_DRIVE, 0, params);
    Record ld = (Record) c.logicalDrives.get(c.logicalDrives.size() - 1);
    int id = (int) ld.get("LogicalDriveID");
    masks.put(new Integer(id), mask);
    c.agent.addVdsEvent(VdsEvent.VDS_NTT_LUN, VdsEvent.VDS_NF_LUN_ARRIVE, guid(LUN, id));
    return ld;
  }

  /**
   * Deletes the LUN's host LUN maps, then the logical drive, through the controller; the host loses
   * its disk and the volumes on it
   */
  void deleteLun(Record ld) throws Refusal {
    int id = (int) ld.get("LogicalDriveID");
    if (c.arrays.volumeOf(id) != 0 || c.data.holds(id)) // what the controller refuses, before any map goes
      throw new Refusal(E_NOT_SUPPORTED);
    for (Iterator i = Controller.select(c.lunMaps, new String[] {"LogicalVolumeID"}, new int[] {id}).iterator(); i.hasNext(); ) {
      Record m = (Record) i.next();
      if (c.lunMaps.contains(m)) // else gone with an earlier entry of its address
        ei(Code.EI_DELETE_HOST_LUN, 0, new int[] {(int) m.get("LogicalHostChannelNumber"), (int) m.get("SCSIID"), (int) m.get("LUN")});
    }
    ei(Code.EI_DELETE_LOGICAL_DRIVE, 0, new int[] {id});
    for (Iterator i = volumes.iterator(); i.hasNext(); ) {
      Volume v = (Volume) i.next();
      if (v.on(id)) {
        i.remove();
        c.agent.addVdsEvent(VdsEvent.VDS_NTT_VOLUME, VdsEvent.VDS_NF_VOLUME_DEPART, v.id());
      }
    }
    masks.remove(new Integer(id));
    diskFlags.remove(new Integer(id));
    c.agent.addVdsEvent(VdsEvent.VDS_NTT_LUN, VdsEvent.VDS_NF_LUN_DEPART, guid(LUN, id));
  }

  /**
   * Makes the drive a global spare or a free drive again through the controller's disk operation
   * (what the GUI's add and clear spare send); a drive of a logical drive can't become one
   */
  void setDriveFlags(Record d, int flags, boolean set) throws Refusal {
    if (flags != VdsDrive.VDS_DRF_HOTSPARE)
      throw new Refusal(E_NOT_SUPPORTED);
    if (isSpare(d) == set)
      return;
    if (set && !LogicalDrives.isFree(d))
      throw new Refusal(E_NOT_SUPPORTED);
    ei(Code.EI_DISK_OPERATION, Code.DISK_OP_SPARE, new int[] {(int) d.get("LogicalChannelNumber"), (int) d.get("SCSIID"),
                                                              (int) d.get("SCSILUN"), set ? 1 : 0, 0});
    c.agent.addVdsEvent(VdsEvent.VDS_NTT_DRIVE, VdsEvent.VDS_NF_DRIVE_MODIFY, guid(DRIVE, driveNumber(d)));
  }

  //---------------- the host ----------------

  /** vdsPack.def: the host's basic disks */
  byte[] pack() {
    byte[] r = new byte[PACK_SIZE];
    System.arraycopy(guid(PACK, 1), 0, r, 0, 16);
    Tool.setValue(r, ONLINE, 16, 4);
    byte[] name = "Basic Disks".getBytes();
    System.arraycopy(name, 0, r, 24, name.length);
    return r;
  }

  /** the logical drives the host sees as disks: those mapped to a host LUN, in the order of their first map */
  ArrayList disks() {
    ArrayList rc = new ArrayList();
    for (Iterator i = c.lunMaps.iterator(); i.hasNext(); ) {
      Record m = (Record) i.next();
      Record ld = m.get("SnapshotLogicalVolumeID") != -1 ? null : c.arrays.find(c.logicalDrives, (int) m.get("LogicalVolumeID"));
      if (ld != null && !rc.contains(ld))
        rc.add(ld);
    }
    return rc;
  }

  Record diskOf(byte[] id) throws Refusal {
    Record ld = lunOf(id);
    if (!disks().contains(ld))
      throw new Refusal(E_OBJECT_NOT_FOUND);
    return ld;
  }

  /** vdsDisk.def: a Fibre Channel disk of the host, with its LUN's ID */
  byte[] disk(Record ld) {
    int id = (int) ld.get("LogicalDriveID");
    Integer flags = (Integer) diskFlags.get(new Integer(id));
    byte[] r = new byte[VdsDisk.VDS_DISK_SIZE];
    System.arraycopy(guid(LUN, id), 0, r, 0, 16);
    Tool.setValue(r, VdsDisk.VDS_DS_ONLINE, 16, 4);
    Tool.setValue(r, flags == null ? 0 : flags.intValue(), 20, 4);
    Tool.setValue(r, HEALTHY, 24, 4);
    Tool.setValue(r, VdsDisk.FILE_DEVICE_DISK, 28, 4);
    Tool.setValue(r, 12, 32, 4); // fixed media
    Tool.setValue(r, lunSize(ld), 36, 8);
    Tool.setValue(r, 512, 44, 4);
    Tool.setValue(r, 63, 48, 4);
    Tool.setValue(r, VdsDisk.VDSBusTypeFibre, 52, 4);
    Tool.setValue(r, 1, 56, 4); // MBR
    Tool.setValue(r, 255, 60, 4);
    return r;
  }

  /**
   * @return the volumes' pieces on the disk, long[] {offset, size, member index, volume number}, in offset order
   */
  ArrayList pieces(int ldId) {
    ArrayList rc = new ArrayList();
    for (Iterator i = volumes.iterator(); i.hasNext(); ) {
      Volume v = (Volume) i.next();
      for (Iterator j = v.members.iterator(); j.hasNext(); ) {
        long[] m = (long[]) j.next();
        if (m[0] != ldId)
          continue;
        int at = 0;
        while (at < rc.size() && ((long[]) rc.get(at))[0] < m[1])
          at++;
        rc.add(at, new long[] {m[1], m[2], m[3], v.number});
      }
    }
    return rc;
  }

  /** vdsDiskExtent.def: the volumes' data extents and the free space between and after them */
  void diskExtents(Record ld, ArrayList records) {
    int id = (int) ld.get("LogicalDriveID");
    long at = 0;
    for (Iterator i = pieces(id).iterator(); i.hasNext(); ) {
      long[] p = (long[]) i.next();
      if (p[0] > at)
        records.add(diskExtent(id, VdsDiskExtent.VDS_DET_FREE, at, p[0] - at, null, 0));
      records.add(diskExtent(id, VdsDiskExtent.VDS_DET_DATA, p[0], p[1], guid(VOLUME, (int) p[3]), (int) p[2]));
      at = p[0] + p[1];
    }
    if (at < lunSize(ld))
      records.add(diskExtent(id, VdsDiskExtent.VDS_DET_FREE, at, lunSize(ld) - at, null, 0));
  }

  byte[] diskExtent(int ldId, int type, long offset, long size, byte[] volumeId, int member) {
    byte[] r = new byte[VdsDiskExtent.VDS_DISK_EXTENT_SIZE];
    System.arraycopy(guid(LUN, ldId), 0, r, 0, 16);
    Tool.setValue(r, type, 16, 4);
    Tool.setValue(r, type == VdsDiskExtent.VDS_DET_DATA ? ONLINE : 0, 20, 4);
    Tool.setValue(r, offset, 24, 8);
    Tool.setValue(r, size, 32, 8);
    if (volumeId != null)
      System.arraycopy(volumeId, 0, r, 40, 16);
    Tool.setValue(r, member, 56, 4);
    return r;
  }

  /**
   * @return the offset of the first free space of the disk that holds size bytes, -1 when none does
   */
  long place(Record ld, long size) {
    long at = 0;
    for (Iterator i = pieces((int) ld.get("LogicalDriveID")).iterator(); i.hasNext(); ) {
      long[] p = (long[]) i.next();
      if (p[0] - at >= size)
        return at;
      at = p[0] + p[1];
    }
    return lunSize(ld) - at >= size ? at : -1;
  }

  void setDiskFlags(Record ld, int flags, boolean set) throws Refusal {
    if (flags != VdsDisk.VDS_DF_HOTSPARE)
      throw new Refusal(E_NOT_SUPPORTED);
    Integer id = new Integer((int) ld.get("LogicalDriveID"));
    int old = diskFlags.containsKey(id) ? ((Integer) diskFlags.get(id)).intValue() : 0;
    int now = set ? old | flags : old & ~flags;
    diskFlags.put(id, new Integer(now));
    if (now != old)
      c.agent.addVdsEvent(VdsEvent.VDS_NTT_DISK, VdsEvent.VDS_NF_DISK_MODIFY, guid(LUN, id.intValue()));
  }

  /**
   * int type at 20 (simple: 1 disk, span: 1 or more, stripe: 2 or more), long bytes at 24, int count at 32,
   * then the 48-byte input disks (disk ID at 0, long bytes at 16, member index at 40; bytes 0 takes an
   * equal part of the whole); the volume gets the next free drive letter from E:
   */
  Volume createVolume(byte[] request) throws Refusal {
    int type = Tool.getInt(request, 20, 4);
    long bytes = Tool.getLong(request, 24, 8);
    int count = Tool.getInt(request, 32, 4);
    if (count < 1 || 36 + VdsDisk.VDS_INPUT_DISK_SIZE * count > request.length
        || (type == VdsVolume.VDS_VT_SIMPLE ? count != 1 : type == VdsVolume.VDS_VT_STRIPE ? count < 2 : type != VdsVolume.VDS_VT_SPAN))
      throw new Refusal(E_NOT_SUPPORTED);
    Volume v = new Volume();
    v.type = type;
    ArrayList lds = new ArrayList();
    long min = Long.MAX_VALUE;
    for (int i = 0; i < count; i++) {
      int at = 36 + VdsDisk.VDS_INPUT_DISK_SIZE * i;
      Record ld = diskOf(Tool.getByte(request, at, 16));
      long size = Tool.getLong(request, at + 16, 8);
      if (size <= 0)
        size = bytes / count;
      if (lds.contains(ld) || size <= 0)
        throw new Refusal(E_NOT_SUPPORTED);
      lds.add(ld);
      v.members.add(new long[] {ld.get("LogicalDriveID"), 0, size, Tool.getLong(request, at + 40, 8)});
      min = Math.min(min, size);
    }
    for (int i = 0; i < count; i++) {
      long[] m = (long[]) v.members.get(i);
      if (type == VdsVolume.VDS_VT_STRIPE) // the members of a stripe are alike
        m[2] = min;
      m[1] = place((Record) lds.get(i), m[2]);
      if (m[1] < 0)
        throw new Refusal(E_NO_SPACE);
    }
    for (v.letter = 'E'; v.letter <= 'Z' && letterUsed(v.letter); v.letter++)
      ;
    if (v.letter > 'Z')
      throw new Refusal(E_NOT_SUPPORTED);
    v.number = nextVolume++;
    volumes.add(v);
    c.agent.addVdsEvent(VdsEvent.VDS_NTT_VOLUME, VdsEvent.VDS_NF_VOLUME_ARRIVE, v.id());
    return v;
  }

  boolean letterUsed(char letter) {
    for (Iterator i = volumes.iterator(); i.hasNext(); )
      if (((Volume) i.next()).letter == letter)
        return true;
    return false;
  }

  Volume volumeOf(byte[] id) throws Refusal {
    for (Iterator i = volumes.iterator(); i.hasNext(); ) {
      Volume v = (Volume) i.next();
      if (Arrays.equals(id, v.id()))
        return v;
    }
    throw new Refusal(E_OBJECT_NOT_FOUND);
  }

  /** vdsVolume.def: no file system, its drive letter as access path */
  byte[] volume(Volume v) {
    byte[] r = new byte[VOLUME_SIZE];
    System.arraycopy(v.id(), 0, r, 0, 16);
    Tool.setValue(r, v.type, 16, 4);
    Tool.setValue(r, ONLINE, 20, 4);
    Tool.setValue(r, HEALTHY, 24, 4);
    Tool.setValue(r, STABLE, 28, 4);
    Tool.setValue(r, v.size(), 32, 8);
    byte[] path = (v.letter + ":\\").getBytes();
    System.arraycopy(path, 0, r, 48, path.length);
    return r;
  }

  /** vdsHbaPort.def: a Fibre Channel port of the host's HBA, 4 Gbit/s */
  byte[] port(int i) {
    byte[] r = new byte[PORT_SIZE];
    System.arraycopy(guid(PORT, i + 1), 0, r, 0, 16);
    System.arraycopy(WWNN, 0, r, 16, 8);
    System.arraycopy(WWPNS[i], 0, r, 24, 8);
    Tool.setValue(r, 1, 32, 4);
    Tool.setValue(r, ONLINE, 36, 4);
    Tool.setValue(r, 4, 40, 4);
    Tool.setValue(r, 4, 44, 4);
    return r;
  }

  /**
   * The host reports its HBA to the HBA listener of the asker (jalterix.HBAListener), tried 5 times
   * 200 ms apart; a failure is ignored
   */
  void reportHbas(final InetAddress to) {
    Thread report = new Thread("VDS stand-in HBA report") {
      public void run() {
        for (int i = 0; i < 5; i++) {
          try {
            Thread.sleep(200);
            Socket so = new Socket(to, HBA_LISTENER_PORT);
            try {
              OutputStream out = so.getOutputStream();
              out.write(hbaReport());
              out.flush();
            } finally {
              so.close();
            }
            return;
          } catch (Exception e) {
          }
        }
      }
    };
    report.setDaemon(true);
    report.start();
  }

  /**
   * The report as jalterix.ClientThread reads it, in one write: packets of FA AE, 6 bytes, the kind at 8;
   * kind 0: short length and the host name, HBA count, the port count of each; kind 1: HBA id, short
   * length and the model; kind 2: HBA id, port id, WWNN, WWPN, type, state, int speed (Gbit/s).
   * No FA AE is in a packet after its offset 10.
   */
  static byte[] hbaReport() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] name = HOST_NAME.getBytes();
    byte[] p = hbaPacket(0, 4 + name.length);
    Tool.setValue(p, name.length, 9, 2);
    System.arraycopy(name, 0, p, 11, name.length);
    p[11 + name.length] = 1;
    p[12 + name.length] = (byte) WWPNS.length;
    write(out, p);
    byte[] model = HBA_MODEL.getBytes();
    p = hbaPacket(1, 3 + model.length);
    Tool.setValue(p, model.length, 10, 2);
    System.arraycopy(model, 0, p, 12, model.length);
    write(out, p);
    for (int i = 0; i < WWPNS.length; i++) {
      p = hbaPacket(2, 24);
      p[10] = (byte) i;
      System.arraycopy(WWNN, 0, p, 11, 8);
      System.arraycopy(WWPNS[i], 0, p, 19, 8);
      p[27] = 1;
      p[28] = 1;
      Tool.setValue(p, 4, 29, 4);
      write(out, p);
    }
    return out.toByteArray();
  }

  /** a packet of the HBA report of that kind, HBA id 0, size bytes after the kind */
  static byte[] hbaPacket(int kind, int size) {
    byte[] p = new byte[9 + size];
    p[0] = (byte) 0xFA;
    p[1] = (byte) 0xAE;
    p[8] = (byte) kind;
    return p;
  }

  /** a record of fixed bytes, then the strings, their short offset and length pairs from at, its length at 0 */
  static byte[] withStrings(int fixed, String[] strings, int at) {
    byte[][] texts = new byte[strings.length][];
    int size = fixed;
    for (int i = 0; i < strings.length; i++)
      size += (texts[i] = strings[i].getBytes()).length;
    byte[] r = new byte[size];
    Tool.setValue(r, size, 0, 4);
    int offset = fixed;
    for (int i = 0; i < texts.length; i++) {
      Tool.setValue(r, offset, at + 4 * i, 2);
      Tool.setValue(r, texts[i].length, at + 4 * i + 2, 2);
      System.arraycopy(texts[i], 0, r, offset, texts[i].length);
      offset += texts[i].length;
    }
    return r;
  }
}
