/*
 * Stand-in for the RAID controller (a host program this project can't have), written for
 * this project's tests and tries: its logical drives, logical volumes and partitions. It
 * builds them from the controller's disks, runs their operations (initialisation, rebuild,
 * parity, expansion, adding drives, migration) and those of drives (media scans, clones and
 * copies, low-level formats and read/write tests) over a few seconds in the background, keeps
 * deleted logical drives for undeleting, and logs an event and notifies the agent's clients
 * for each change. Sizes are MB on the wire and sectors in the records.
 */
package standin;

import jalterix.Code;
import jalterix.EIException;
import jalterix.data.Disk;
import jalterix.data.EIObject;
import jalterix.data.ScheduleDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import tool.Tool;

class LogicalDrives {
  static final int TICK = 200;      // ms between two steps of the running operations
  static final int STEP = 2;        // percent a step: an operation takes 10 s
  static final int MAX_PARTITIONS = 64;
  static final int PARTITION_RECORD_SIZE = 40;
  static final int RESERVED_SPACE = 256; // MB a drive keeps for the controller once it is used

  Controller c;
  int step = STEP;
  Random random = new Random();
  int nextTag = 1;
  int nextTaskId = 1;
  ArrayList running = new ArrayList();      // Operation
  HashMap driveSizes = new HashMap();       // LD id -> Integer MB used on each member
  HashMap lvMembers = new HashMap();        // LV id -> ArrayList of Integer LD ids
  HashMap deletedPartitions = new HashMap(); // deleted LD id -> its partitions
  HashMap taskDue = new HashMap();          // media-scan task id -> Long seconds from 1970 when it runs next (none: ran once)
  HashMap driveTests = new HashMap();       // disk key -> int {1 running, action of the last low-level format or test}

  /**
   * An operation running on a logical drive or volume, or a media scan on a drive
   */
  class Operation {
    int kind;
    int id;
    Record disk;
    int percent = 0;
    int pass = 1;
    boolean continuous = false;
    long diskStatus;  // a rebuild or clone: what its spare was; a drive test: the drive's status before
    long diskLd;
    Record source;    // a clone or copy: the drive copied
    int mode;         // a clone: Disk.CLONE, CLONE_REPLACE or COPY_REPLACE; a drive test: its action

    Operation(int kind, int id, Record disk) {
      this.kind = kind;
      this.id = id;
      this.disk = disk;
    }
  }

  LogicalDrives(Controller c) {
    this.c = c;
    Thread ticker = new Thread("controller stand-in operations") {
      public void run() {
        try {
          while (true) {
            Thread.sleep(TICK);
            step();
          }
        } catch (InterruptedException e) {
        }
      }
    };
    ticker.setDaemon(true);
    ticker.start();
  }

  //---------------- helpers ----------------

  static EIException invalid(int opcode) {
    return new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
  }

  static int param(byte[] params, int index) {
    return Tool.getInt(params, index * 4, 4);
  }

  static long mb(Record r, String key) {
    return r.get(key) * 512 >> 20;
  }

  static Record set(Record r, String key, long value) {
    return r.set(key, value);
  }

  Record find(ArrayList records, int id) {
    for (Iterator i = records.iterator(); i.hasNext(); ) {
      Record r = (Record) i.next();
      if ((int) r.get("LogicalDriveID") == id)
        return r;
    }
    return null;
  }

  Record getLogicalDrive(int opcode, int id) throws EIException {
    Record r = find(c.logicalDrives, id);
    if (r == null)
      throw Controller.notFound(opcode);
    return r;
  }

  /**
   * @return the logical drive or volume with the id
   */
  Record getArray(int opcode, int id) throws EIException {
    Record r = find(c.logicalDrives, id);
    if (r == null)
      r = find(c.logicalVolumes, id);
    if (r == null)
      throw Controller.notFound(opcode);
    return r;
  }

  static boolean isVolume(Record r) {
    return (r.get("IdentifierEntry") & 0x80) != 0;
  }

  Record getDisk(int opcode, int chl, int id, int lun) throws EIException {
    ArrayList d = Controller.select(c.disks, new String[] {"LogicalChannelNumber", "SCSIID", "SCSILUN"},
                                    new int[] {chl, id, lun});
    if (d.size() == 0)
      throw Controller.notFound(opcode);
    return (Record) d.get(0);
  }

  /**
   * @param at index of the drive count in params; logical channel, id, lun of each drive follow
   */
  ArrayList getDisks(int opcode, byte[] params, int at) throws EIException {
    ArrayList rc = new ArrayList();
    for (int i = 0; i < param(params, at); i++) {
      Record d = getDisk(opcode, param(params, at + 1 + i * 3), param(params, at + 2 + i * 3), param(params, at + 3 + i * 3));
      if (!rc.contains(d))
        rc.add(d);
    }
    return rc;
  }

  static boolean isFree(Record disk) {
    int status = (int) disk.get("DriveStatus");
    return disk.get("LogicalDriveID") == 0 && (status == 0 || status == 2);
  }

  static long diskMB(Record disk) {
    return disk.get("DriveCapacity") >> 11;
  }

  /**
   * @return whether the disk counts among the members of its logical drive (spares and clones do not)
   */
  static boolean isMember(Record d) {
    long status = d.get("DriveStatus");
    return status != 3 && status != 9 && (status < 17 || status > 19);
  }

  ArrayList members(int ldId) {
    ArrayList rc = new ArrayList();
    for (Iterator i = c.disks.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      if ((int) d.get("LogicalDriveID") == ldId && isMember(d))
        rc.add(d);
    }
    return rc;
  }

  /**
   * The disk joins a logical drive (or becomes a spare): it gets its reserved space
   */
  static Record join(Record d, long ldId, long status) {
    d.set("LogicalDriveID", ldId).set("DriveStatus", status);
    if (d.get("ReservedSpaceSize") == 0)
      d.set("ReservedSpaceSize", RESERVED_SPACE);
    return d;
  }

  int countDisks(int ldId, int status) {
    int n = 0;
    for (Iterator i = c.disks.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      if ((int) d.get("LogicalDriveID") == ldId && d.get("DriveStatus") == status)
        n++;
    }
    return n;
  }

  /**
   * @return the capacity in MB of an array of n data members of size MB each
   */
  static long capacity(int raidLevel, int n, long size) {
    switch (raidLevel & 0x0F) {
      case 0: return size;
      case 3: return n / 2 * size;
      case 4: case 5: case 6: return (n - 1) * size;
      case 7: return (n - 2) * size;
    }
    return n * size;
  }

  /**
   * @return the fewest data members the RAID level takes
   */
  static int minimum(int raidLevel) {
    switch (raidLevel & 0x0F) {
      case 3: return 2;
      case 4: case 5: case 6: return 3;
      case 7: return 4;
    }
    return 1;
  }

  int newId() {
    while (true) {
      int id = 0x10000000 + random.nextInt(0x6FFFFFFF);
      if (find(c.logicalDrives, id) == null && find(c.logicalVolumes, id) == null && find(c.deletedLogicalDrives, id) == null)
        return id;
    }
  }

  int newIndex(ArrayList records) {
    for (int index = 1; ; index++) {
      if (Controller.select(records, new String[] {"IndexAssignedToLogicalDrive"}, new int[] {index}).size() == 0)
        return index;
    }
  }

  Record newArray(int id, int raidLevel, int stripeIndex, int writePolicy, int assign) {
    return new Record(EIObject.LOGICAL_DRIVE_347, "logicalDrive347.def").set("LogicalDriveID", id)
        .set("LogicalDriveRAIDLevelBeforeMigration", raidLevel).set("LogicalDriveRAIDLevelAfterMigration", raidLevel)
        .set("StripeBlockSizeIndexBeforeMigration", stripeIndex).set("StripeBlockSizeIndexAfterMigration", stripeIndex)
        .set("LogicalDriveOperatingModes", writePolicy | (assign == 1 ? 0x0C : 0))
        .set("LogicalDriveNameMaximumLength", 32).set("LogicalDriveNameStartingOffset", 40);
  }

  static void setSize(Record r, long current, long toBe) {
    r.set("CurrentUsableLogicalDriveSize", current << 11).set("Size-to-beofLogicalDrive", toBe << 11);
  }

  static byte[] partition(long start, long size, int tag, int attribute, String name) {
    byte[] rc = new byte[PARTITION_RECORD_SIZE];
    Tool.setValue(rc, start, 0, 8);
    Tool.setValue(rc, size, 8, 8);
    Tool.setValue(rc, tag, 16, 4);
    Tool.setValue(rc, attribute, 20, 4);
    System.arraycopy(name.getBytes(), 0, rc, 24, Math.min(name.length(), 16));
    return rc;
  }

  ArrayList newPartitions(long size) {
    ArrayList rc = new ArrayList();
    rc.add(partition(0, size, nextTag++, 0, ""));
    return rc;
  }

  /**
   * Adds a partition at the end for capacity the array gained
   */
  void appendPartition(int id, long added) {
    ArrayList parts = (ArrayList) c.partitions.get(new Integer(id));
    if (added <= 0 || parts == null)
      return;
    byte[] last = (byte[]) parts.get(parts.size() - 1);
    parts.add(partition(Tool.getLong(last, 0, 8) + Tool.getLong(last, 8, 8), added, nextTag++, 0, ""));
  }

  /**
   * A logical volume's member keeps one partition: the first takes in the others
   */
  void joinPartitions(int id) {
    ArrayList parts = (ArrayList) c.partitions.get(new Integer(id));
    byte[] first = (byte[]) parts.get(0);
    while (parts.size() > 1)
      Tool.setValue(first, Tool.getLong(first, 8, 8) + Tool.getLong((byte[]) parts.remove(1), 8, 8), 8, 8);
  }

  Operation getOperation(int kind, int id) {
    for (Iterator i = running.iterator(); i.hasNext(); ) {
      Operation op = (Operation) i.next();
      if (op.kind == kind && op.id == id)
        return op;
    }
    return null;
  }

  Operation start(int kind, int id, Record disk) {
    Operation op = new Operation(kind, id, disk);
    running.add(op);
    return op;
  }

  //---------------- events and notifications ----------------

  /**
   * Logs a logical drive/volume event (EventHandler: id at 0x1C, LV flag bit7 of 0x1B, code at 0x20,
   * operation state at 0x21) and notifies that the array changed
   * @param code below 0x10 an operation (its state in state), else an LD event
   */
  void arrayEvent(Record r, int code, int state, int severity) {
    byte[] body = new byte[AgentStandIn.EVENT_RECORD_SIZE - 24];
    if (isVolume(r))
      body[0x1B - 24] = (byte) 0x80;
    Tool.setValue(body, r.get("LogicalDriveID"), 0x1C - 24, 4);
    body[0x20 - 24] = (byte) code;
    body[0x21 - 24] = (byte) state;
    c.agent.addEvent(severity, 0x21, body);
    changed(r);
    if (state != 0) // an operation ended or went on: the array's own notice follows its partitions'
      c.agent.notifyUpdate(Code.LDLV_UPDATE, (int) r.get("LogicalDriveID"), isVolume(r) ? 2 : 0, 0, 0, 0);
  }

  void changed(Record r) {
    c.agent.notifyUpdate(Code.PARTITION_UPDATE, (int) r.get("LogicalDriveID"), isVolume(r) ? 2 : 0, 0, 0, 0);
  }

  /**
   * Logs a drive event (EventHandler: channel at 0x20, id at 0x21, code at 0x24) and notifies the drive changed
   */
  void diskEvent(Record d, int code) {
    byte[] body = new byte[AgentStandIn.EVENT_RECORD_SIZE - 24];
    body[0x20 - 24] = (byte) d.get("LogicalChannelNumber");
    body[0x21 - 24] = (byte) d.get("SCSIID");
    body[0x24 - 24] = (byte) code;
    c.agent.addEvent(1, 0x11, body);
    diskChanged(d);
  }

  void diskChanged(Record d) {
    c.agent.notifyUpdate(Code.DISK_UPDATE, (int) d.get("LogicalChannelNumber"), (int) d.get("SCSIID"), 0, 0, 0);
  }

  //---------------- commands ----------------

  /**
   * @return the answer, null when the opcode is not one of these commands
   */
  byte[] command(int opcode, int sub, byte[] params) throws EIException {
    switch (opcode) {
      case Code.EI_CREATE_LOGICAL_DRIVE:
        return createLogicalDrive(opcode, params);
      case Code.EI_DELETE_LOGICAL_DRIVE:
        deleteLogicalDrive(opcode, param(params, 0));
        return new byte[0];
      case Code.EI_UNDELETE_LOGICAL_DRIVE:
        undeleteLogicalDrive(opcode, param(params, 0));
        return new byte[0];
      case Code.EI_LOGICAL_DRIVE_OPERATION:
        return operation(opcode, sub, getArray(opcode, param(params, 0)), params);
      case Code.EI_GET_OPERATION_PROGRESS:
        if (sub == Code.LD_OP_MEDIA_SCAN || sub == Code.LD_OP_CLONE || sub == Code.LD_OP_DRIVE_TEST) {
          Operation on = getOperation(sub, diskKey(getDisk(opcode, param(params, 0), param(params, 1), param(params, 2))));
          if (sub == Code.LD_OP_CLONE)
            return Controller.ints(new int[] {on == null ? 100 : on.percent});
          return Controller.ints(on == null ? new int[] {0, 100} : new int[] {sub == Code.LD_OP_MEDIA_SCAN ? on.pass : 1, on.percent});
        }
        Operation op = getOperation(sub, param(params, 0));
        return Controller.ints(new int[] {op == null ? 100 : op.percent});
      case Code.EI_SET_PARTITIONS:
        if (sub == 1)
          namePartition(opcode, param(params, 0), param(params, 1), new String(params, 8, params.length - 8).trim());
        else
          setPartitions(opcode, params);
        return new byte[0];
      case Code.EI_CREATE_LOGICAL_VOLUME:
        return createLogicalVolume(opcode, params);
      case Code.EI_DELETE_LOGICAL_VOLUME:
        deleteLogicalVolume(opcode, param(params, 0));
        return new byte[0];
      case Code.EI_GET_LOGICAL_VOLUME_MEMBERS:
        ArrayList ids = (ArrayList) lvMembers.get(new Integer(param(params, 0)));
        if (ids == null)
          throw Controller.notFound(opcode);
        int[] rc = new int[ids.size()];
        for (int i = 0; i < rc.length; i++)
          rc[i] = ((Integer) ids.get(i)).intValue();
        return Controller.ints(rc);
      case Code.EI_SCSI_DEVICE_OPERATION:
        return scsiDeviceOperation(opcode, params);
      case Code.EI_DISK_OPERATION:
        diskOperation(opcode, sub, getDisk(opcode, param(params, 0), param(params, 1), param(params, 2)), params);
        return new byte[0];
      case Code.EI_ADD_SCHEDULED_TASK:
        if (sub == ScheduleDescriptor.TASK_MEDIA_SCAN)
          addMediaScanTask(opcode, params);
        else
          addTasks(params);
        return new byte[0];
      case Code.EI_CLEAR_SCHEDULED_TASK:
        if (sub == 1)
          return Controller.ints(new int[] {clearPowerSavingTasks()});
        clearTask(opcode, param(params, 0));
        return new byte[0];
    }
    return null;
  }

  /**
   * params RAID level byte, stripe index, 1 on-line init, write policy, assign, MB per drive, spare count,
   * index, 1 map to a host LUN, then the drives (spares last)
   */
  byte[] createLogicalDrive(int opcode, byte[] params) throws EIException {
    int raidLevel = param(params, 0);
    int stripeIndex = param(params, 1);
    int spares = param(params, 6);
    ArrayList disks = getDisks(opcode, params, 9);
    int data = disks.size() - spares;
    if ((raidLevel & 0x0F) == 1 && data == 1) // an NRAID of one drive is a single drive
      raidLevel &= ~0x0F;
    if (data < minimum(raidLevel) || (raidLevel & 0x0F) == 3 && data % 2 != 0 || (raidLevel & 0x0F) == 0 && data != 1)
      throw invalid(opcode);
    long size = Long.MAX_VALUE;
    for (Iterator i = disks.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      if (!isFree(d))
        throw invalid(opcode);
      size = Math.min(size, diskMB(d));
    }
    if (param(params, 5) > 0 && param(params, 5) < size)
      size = param(params, 5);
    Record stripes = (Record) c.stripeValues.get(0);
    if (stripeIndex < stripes.get("BaseIndex")) // a position in the stripe value list, from 1
      stripeIndex += (int) stripes.get("BaseIndex") - 1;
    int id = newId();
    long total = capacity(raidLevel, data, size);
    boolean init = (raidLevel & 0x0F) > 2;
    boolean online = param(params, 2) == 1;
    Record ld = newArray(id, raidLevel, stripeIndex, param(params, 3), param(params, 4))
        .set("IndexAssignedToLogicalDrive", newIndex(c.logicalDrives)).set("LogicalDriveStatus", init ? 2 : 0)
        .set("LogicalDriveState", init && online ? 0x08 : 0).set("On-LineSCSIDriveCount", data)
        .set("SpareSCSIDriveCount", spares);
    setSize(ld, init && !online ? 0 : total, total);
    c.logicalDrives.add(ld);
    driveSizes.put(new Integer(id), new Integer((int) size));
    c.partitions.put(new Integer(id), newPartitions(total));
    for (int i = 0; i < disks.size(); i++) {
      Record d = (Record) disks.get(i);
      dropDeleted((int) d.get("SlotNumber"));
      join(d, id, i < data ? 1 : 3);
      diskChanged(d);
    }
    arrayEvent(ld, 0x10, 0, 1);
    if (init) {
      start(Code.LD_OP_INIT, id, null);
      arrayEvent(ld, Code.LD_OP_INIT, 0, 1);
    }
    if (param(params, 8) == 1)
      c.hosts.mapNew(id);
    return ld.source;
  }

  /**
   * A new logical drive takes a drive of a deleted one: that one can't come back
   */
  void dropDeleted(int slot) {
    for (Iterator i = c.deletedLdMembers.iterator(); i.hasNext(); ) {
      byte[] rec = (byte[]) i.next();
      if (Tool.getInt(rec, 4 + 4, 2) == slot) {
        int id = Tool.getInt(rec, 0, 4);
        c.deletedLogicalDrives.remove(find(c.deletedLogicalDrives, id));
        deletedPartitions.remove(new Integer(id));
        for (Iterator j = c.deletedLdMembers.iterator(); j.hasNext(); )
          if (Tool.getInt((byte[]) j.next(), 0, 4) == id)
            j.remove();
        return;
      }
    }
  }

  boolean isMapped(int id) {
    return Controller.select(c.lunMaps, new String[] {"LogicalVolumeID"}, new int[] {id}).size() > 0;
  }

  int volumeOf(int ldId) {
    for (Iterator i = lvMembers.keySet().iterator(); i.hasNext(); ) {
      Integer lv = (Integer) i.next();
      if (((ArrayList) lvMembers.get(lv)).contains(new Integer(ldId)))
        return lv.intValue();
    }
    return 0;
  }

  void deleteLogicalDrive(int opcode, int id) throws EIException {
    Record ld = getLogicalDrive(opcode, id);
    if (isMapped(id) || volumeOf(id) != 0)
      throw invalid(opcode);
    if (c.data.holds(id)) // a snapshot container or source is on it
      throw DataService.refused(opcode);
    boolean initializing = getOperation(Code.LD_OP_INIT, id) != null;
    for (Iterator i = running.iterator(); i.hasNext(); ) {
      Operation op = (Operation) i.next();
      if (op.id == id)
        i.remove();
    }
    c.logicalDrives.remove(ld);
    Object parts = c.partitions.remove(new Integer(id));
    if (!initializing) { // it holds data: keep it for undeleting
      Record deleted = new Record(EIObject.LOGICAL_DRIVE_347, "logicalDrive347.def");
      System.arraycopy(ld.source, 0, deleted.source, 0, ld.source.length);
      deleted.set("LogicalDriveStateConditions", ld.get("LogicalDriveStateConditions") | 0x04);
      c.deletedLogicalDrives.add(deleted);
      deletedPartitions.put(new Integer(id), parts);
    }
    for (Iterator i = c.disks.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      if ((int) d.get("LogicalDriveID") != id)
        continue;
      if (!initializing) {
        byte[] member = new byte[4 + d.source.length];
        Tool.setValue(member, id, 0, 4);
        System.arraycopy(d.source, 0, member, 4, d.source.length);
        c.deletedLdMembers.add(member);
      }
      d.set("LogicalDriveID", 0).set("DriveStatus", 2);
      diskChanged(d);
    }
    clearTasksOf(id);
    arrayEvent(ld, 0x11, 0, 1);
  }

  void undeleteLogicalDrive(int opcode, int id) throws EIException {
    Record deleted = find(c.deletedLogicalDrives, id);
    if (deleted == null)
      throw Controller.notFound(opcode);
    ArrayList restore = new ArrayList(); // {disk, its record when deleted}
    for (Iterator i = c.deletedLdMembers.iterator(); i.hasNext(); ) {
      byte[] rec = (byte[]) i.next();
      if (Tool.getInt(rec, 0, 4) != id)
        continue;
      Record d = getDisk(opcode, rec[4], rec[4 + 2], rec[4 + 3]);
      if (!isFree(d))
        throw invalid(opcode);
      restore.add(new Object[] {d, rec});
    }
    for (Iterator i = restore.iterator(); i.hasNext(); ) {
      Object[] r = (Object[]) i.next();
      Record d = (Record) r[0];
      d.set("LogicalDriveID", id).set("DriveStatus", ((byte[]) r[1])[4 + 6]);
      c.deletedLdMembers.remove(r[1]);
      diskChanged(d);
    }
    c.deletedLogicalDrives.remove(deleted);
    deleted.set("LogicalDriveStateConditions", deleted.get("LogicalDriveStateConditions") & ~0x04);
    c.logicalDrives.add(deleted);
    c.partitions.put(new Integer(id), deletedPartitions.remove(new Integer(id)));
    arrayEvent(deleted, 0x1B, 0, 1);
    c.agent.notifyUpdate(Code.LDLV_UPDATE, id, 0, 0, 0, 0);
  }

  /**
   * params id, then the arguments of the operation
   * @return ints
   */
  byte[] operation(int opcode, int sub, Record r, byte[] params) throws EIException {
    int id = (int) r.get("LogicalDriveID");
    long state = r.get("LogicalDriveState");
    switch (sub) {
      case Code.LD_OP_NAME:
        String name = new String(params, 4, Math.min(params.length - 4, 32));
        r.set("LogicalDriveName", name).set("LogicalDriveNameCurrentLength", name.length());
        arrayEvent(r, 0x14, 0, 1);
        break;
      case Code.LD_OP_WRITE_POLICY:
        r.set("LogicalDriveOperatingModes", r.get("LogicalDriveOperatingModes") & ~0x03 | param(params, 1) & 0x03);
        arrayEvent(r, 0x15, 0, 1);
        break;
      case Code.LD_OP_ASSIGN:
        r.set("LogicalDriveOperatingModes", r.get("LogicalDriveOperatingModes") & 0x03 | (param(params, 1) == 1 ? 0x0C : 0));
        arrayEvent(r, 0x1C, 0, 1);
        break;
      case Code.LD_OP_SHUTDOWN:
      case Code.LD_OP_RESTART:
        boolean shutdown = sub == Code.LD_OP_SHUTDOWN;
        if (((r.get("LogicalDriveStateConditions") & 0x02) != 0) != shutdown) {
          r.set("LogicalDriveStateConditions", r.get("LogicalDriveStateConditions") & ~0x02 | (shutdown ? 0x02 : 0));
          arrayEvent(r, shutdown ? 0x19 : 0x1A, 0, 1);
          if (shutdown)
            c.data.shutDown(id);
          ArrayList lds = (ArrayList) lvMembers.get(new Integer(id));
          for (int i = 0; lds != null && i < lds.size(); i++)
            c.agent.notifyUpdate(Code.PARTITION_UPDATE, ((Integer) lds.get(i)).intValue(), 0, 0, 0, 0);
        }
        return Controller.ints(new int[] {0});
      case Code.LD_OP_CLEAR_STATE:
        r.set("LogicalDriveStateConditions", r.get("LogicalDriveStateConditions") & ~0x03);
        if (r.get("LogicalDriveStatus") == 4)
          r.set("LogicalDriveStatus", r.get("FailedSCSIDriveCount") > 0 ? 3 : 0);
        arrayEvent(r, 0x1D, 0, 1);
        break;
      case Code.LD_OP_CONTINUE:
        if ((state & 0x100000) == 0)
          throw invalid(opcode);
        r.set("LogicalDriveState", state & ~0x100000);
        arrayEvent(r, (state & 0x20) != 0 ? Code.LD_OP_MIGRATE : Code.LD_OP_ADD_DRIVES, 5, 1);
        break;
      case Code.LD_OP_ABORT:
        abort(opcode, r, param(params, 1));
        break;
      case Code.LD_OP_REBUILD:
        rebuild(opcode, r);
        break;
      case Code.LD_OP_PARITY:
        if (r.get("LogicalDriveStatus") != 0 || (r.get("LogicalDriveRAIDLevelAfterMigration") & 0x0F) < 3 || busy(r))
          throw invalid(opcode);
        r.set("LogicalDriveState", state | 0x01);
        start(Code.LD_OP_PARITY, id, null);
        arrayEvent(r, Code.LD_OP_PARITY, 0, 1);
        break;
      case Code.LD_OP_EXPAND:
        expand(opcode, r, param(params, 1), param(params, 2) == 1);
        break;
      case Code.LD_OP_ADD_DRIVES:
        if (isVolume(r))
          setVolumeMembers(opcode, r, param(params, 1), params, 2);
        else
          addDrives(opcode, r, getDisks(opcode, params, 1));
        break;
      case Code.LD_OP_MIGRATE:
        migrate(opcode, r, param(params, 1), param(params, 2), param(params, 3), getDisks(opcode, params, 4));
        break;
      case Code.LD_OP_ASSOCIATE:
        associate(opcode, r, param(params, 1), param(params, 2), getDisk(opcode, param(params, 3), param(params, 4), param(params, 5)));
        break;
      default:
        throw invalid(opcode);
    }
    return new byte[0];
  }

  /**
   * @return whether an operation that changes the layout or the data runs on the array
   */
  boolean busy(Record r) {
    return r.get("LogicalDriveStatus") == 2 || (r.get("LogicalDriveState") & 0x3D) != 0;
  }

  void abort(int opcode, Record r, int kind) throws EIException {
    int id = (int) r.get("LogicalDriveID");
    Operation op = getOperation(kind, id);
    if (op == null)
      throw invalid(opcode);
    running.remove(op);
    long state = r.get("LogicalDriveState");
    if (kind == Code.LD_OP_EXPAND) {
      r.set("LogicalDriveState", state & ~0x0C).set("Size-to-beofLogicalDrive", r.get("CurrentUsableLogicalDriveSize"));
      if (volumeOf(id) != 0)
        ((ArrayList) c.partitions.get(new Integer(id))).remove(1);
    } else if (kind == Code.LD_OP_REBUILD) {
      r.set("LogicalDriveState", state & ~0x01);
      op.disk.set("DriveStatus", op.diskStatus).set("LogicalDriveID", op.diskLd);
      if (op.diskLd == id)
        r.set("SpareSCSIDriveCount", r.get("SpareSCSIDriveCount") + 1);
      diskChanged(op.disk);
    } else if (kind == Code.LD_OP_PARITY) {
      r.set("LogicalDriveState", state & ~0x01);
    } else {
      throw invalid(opcode);
    }
    arrayEvent(r, kind, 3, 2);
  }

  void rebuild(int opcode, Record r) throws EIException {
    int id = (int) r.get("LogicalDriveID");
    if (r.get("LogicalDriveStatus") != 3 || (r.get("LogicalDriveState") & 0x01) != 0)
      throw invalid(opcode);
    Record spare = null;
    for (Iterator i = c.disks.iterator(); i.hasNext() && spare == null; ) {
      Record d = (Record) i.next();
      if (d.get("DriveStatus") == 3 && d.get("LogicalDriveID") == id)
        spare = d;
    }
    for (Iterator i = c.disks.iterator(); i.hasNext() && spare == null; ) {
      Record d = (Record) i.next();
      if (d.get("DriveStatus") == 9 && d.get("LogicalDriveID") == 0)
        spare = d;
    }
    if (spare == null)
      throw invalid(opcode);
    Operation op = start(Code.LD_OP_REBUILD, id, spare);
    op.diskStatus = spare.get("DriveStatus");
    op.diskLd = spare.get("LogicalDriveID");
    if (op.diskLd == id)
      r.set("SpareSCSIDriveCount", r.get("SpareSCSIDriveCount") - 1);
    spare.set("DriveStatus", 5).set("LogicalDriveID", id);
    diskChanged(spare);
    r.set("LogicalDriveState", r.get("LogicalDriveState") | 0x01);
    arrayEvent(r, Code.LD_OP_REBUILD, 0, 1);
  }

  void expand(int opcode, Record r, long perMember, boolean online) throws EIException {
    int id = (int) r.get("LogicalDriveID");
    if (perMember <= 0 || busy(r) || r.get("LogicalDriveStatus") != 0)
      throw invalid(opcode);
    int raid = (int) r.get("LogicalDriveRAIDLevelAfterMigration");
    long added;
    if (isVolume(r)) { // the member logical drives must have grown first
      ArrayList lds = (ArrayList) lvMembers.get(new Integer(id));
      long size = ((Integer) driveSizes.get(new Integer(id))).intValue();
      for (Iterator i = lds.iterator(); i.hasNext(); )
        if (mb(find(c.logicalDrives, ((Integer) i.next()).intValue()), "CurrentUsableLogicalDriveSize") - size < perMember)
          throw invalid(opcode);
      driveSizes.put(new Integer(id), new Integer((int) (size + perMember)));
      added = capacity(raid, lds.size(), perMember);
    } else {
      ArrayList disks = members(id);
      long size = ((Integer) driveSizes.get(new Integer(id))).intValue();
      for (Iterator i = disks.iterator(); i.hasNext(); )
        if (diskMB((Record) i.next()) - size < perMember)
          throw invalid(opcode);
      driveSizes.put(new Integer(id), new Integer((int) (size + perMember)));
      added = capacity(raid, disks.size(), perMember);
    }
    r.set("Size-to-beofLogicalDrive", r.get("CurrentUsableLogicalDriveSize") + (added << 11))
        .set("LogicalDriveState", r.get("LogicalDriveState") | (online ? 0x0C : 0x04));
    if (volumeOf(id) != 0) // a member shows the capacity it is given as a partition of its own until the end
      appendPartition(id, added);
    start(Code.LD_OP_EXPAND, id, null);
    arrayEvent(r, Code.LD_OP_EXPAND, 0, 1);
  }

  void addDrives(int opcode, Record r, ArrayList disks) throws EIException {
    int id = (int) r.get("LogicalDriveID");
    if (disks.size() == 0 || busy(r) || r.get("LogicalDriveStatus") != 0)
      throw invalid(opcode);
    long size = ((Integer) driveSizes.get(new Integer(id))).intValue();
    for (Iterator i = disks.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      if (!isFree(d) || diskMB(d) < size)
        throw invalid(opcode);
    }
    for (Iterator i = disks.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      join(d, id, 6);
      diskChanged(d);
    }
    int n = (int) r.get("On-LineSCSIDriveCount") + disks.size();
    r.set("On-LineSCSIDriveCount", n).set("LogicalDriveState", r.get("LogicalDriveState") | 0x10)
        .set("Size-to-beofLogicalDrive", capacity((int) r.get("LogicalDriveRAIDLevelAfterMigration"), n, size) << 11);
    start(Code.LD_OP_ADD_DRIVES, id, null);
    arrayEvent(r, Code.LD_OP_ADD_DRIVES, 0, 1);
  }

  /**
   * @param disks every drive of the logical drive after the migration
   */
  void migrate(int opcode, Record r, int stripeIndex, int raidLevel, long size, ArrayList disks) throws EIException {
    int id = (int) r.get("LogicalDriveID");
    if (busy(r) || r.get("LogicalDriveStatus") != 0 || disks.size() < minimum(raidLevel))
      throw invalid(opcode);
    for (Iterator i = disks.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      if (d.get("LogicalDriveID") != id && !isFree(d) || diskMB(d) < size)
        throw invalid(opcode);
    }
    for (Iterator i = disks.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      if (d.get("LogicalDriveID") != id) {
        join(d, id, 7);
        diskChanged(d);
      }
    }
    driveSizes.put(new Integer(id), new Integer((int) size));
    r.set("LogicalDriveRAIDLevelAfterMigration", raidLevel).set("StripeBlockSizeIndexAfterMigration", stripeIndex)
        .set("On-LineSCSIDriveCount", disks.size()).set("LogicalDriveState", r.get("LogicalDriveState") | 0x20)
        .set("Size-to-beofLogicalDrive", capacity(raidLevel, disks.size(), size) << 11);
    start(Code.LD_OP_MIGRATE, id, null);
    arrayEvent(r, Code.LD_OP_MIGRATE, 0, 1);
  }

  void associate(int opcode, Record r, int writePolicy, int assign, Record disk) throws EIException {
    int id = (int) r.get("LogicalDriveID");
    if ((r.get("LogicalDriveRAIDLevelAfterMigration") & 0x0F) != 0 || r.get("LogicalDriveStatus") < 4 || !isFree(disk))
      throw invalid(opcode);
    for (Iterator i = c.disks.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      if ((int) d.get("LogicalDriveID") == id) {
        d.set("LogicalDriveID", 0);
        diskChanged(d);
      }
    }
    join(disk, id, 1);
    diskChanged(disk);
    long size = diskMB(disk);
    driveSizes.put(new Integer(id), new Integer((int) size));
    r.set("LogicalDriveStatus", 0).set("On-LineSCSIDriveCount", 1).set("FailedSCSIDriveCount", 0)
        .set("LogicalDriveOperatingModes", writePolicy | (assign == 1 ? 0x0C : 0));
    setSize(r, size, size);
    c.partitions.put(new Integer(id), newPartitions(size));
    arrayEvent(r, 0x1C, 0, 1);
  }

  //---------------- logical volumes ----------------

  /**
   * params RAID level byte, stripe index, 1 on-line init, write policy, assign, LD count, LD ids
   */
  byte[] createLogicalVolume(int opcode, byte[] params) throws EIException {
    int raidLevel = param(params, 0);
    ArrayList lds = new ArrayList();
    long size = Long.MAX_VALUE;
    for (int i = 0; i < param(params, 5); i++) {
      Record ld = getLogicalDrive(opcode, param(params, 6 + i));
      int ldId = (int) ld.get("LogicalDriveID");
      ArrayList parts = (ArrayList) c.partitions.get(new Integer(ldId));
      if (ld.get("LogicalDriveStatus") != 0 || busy(ld) || volumeOf(ldId) != 0 || isMapped(ldId) || parts.size() > 1
          || lds.contains(new Integer(ldId)))
        throw invalid(opcode);
      if (c.data.holds(ldId))
        throw DataService.refused(opcode);
      lds.add(new Integer(ldId));
      size = Math.min(size, mb(ld, "CurrentUsableLogicalDriveSize"));
    }
    if (lds.size() < ((raidLevel & 0x0F) == 3 ? 2 : 1))
      throw invalid(opcode);
    int id = newId();
    long total = capacity(raidLevel, lds.size(), size);
    boolean online = param(params, 2) == 1;
    Record lv = newArray(id, raidLevel, param(params, 1), param(params, 3), param(params, 4)).set("IdentifierEntry", 0x80)
        .set("IndexAssignedToLogicalDrive", newIndex(c.logicalVolumes)).set("LogicalDriveStatus", online ? 0 : 2)
        .set("LogicalDriveState", online ? 0x08 : 0).set("On-LineSCSIDriveCount", lds.size());
    setSize(lv, online ? total : 0, total);
    c.logicalVolumes.add(lv);
    lvMembers.put(new Integer(id), lds);
    driveSizes.put(new Integer(id), new Integer((int) size));
    c.partitions.put(new Integer(id), newPartitions(total));
    arrayEvent(lv, 0x10, 0, 1);
    start(Code.LD_OP_INIT, id, null);
    arrayEvent(lv, Code.LD_OP_INIT, 0, 1);
    for (int i = 0; i < lds.size(); i++)
      c.agent.notifyUpdate(Code.PARTITION_UPDATE, ((Integer) lds.get(i)).intValue(), 0, 0, 0, 0);
    return lv.source;
  }

  void deleteLogicalVolume(int opcode, int id) throws EIException {
    Record lv = find(c.logicalVolumes, id);
    if (lv == null)
      throw Controller.notFound(opcode);
    if (isMapped(id))
      throw invalid(opcode);
    if (c.data.holds(id))
      throw DataService.refused(opcode);
    for (Iterator i = running.iterator(); i.hasNext(); )
      if (((Operation) i.next()).id == id)
        i.remove();
    c.logicalVolumes.remove(lv);
    c.partitions.remove(new Integer(id));
    ArrayList lds = (ArrayList) lvMembers.remove(new Integer(id));
    arrayEvent(lv, 0x11, 0, 1);
    for (int i = 0; i < lds.size(); i++)
      c.agent.notifyUpdate(Code.PARTITION_UPDATE, ((Integer) lds.get(i)).intValue(), 0, 0, 0, 0);
  }

  /**
   * Adds or removes members: at = index in params of the LD count, the LD ids the volume ends with follow
   */
  void setVolumeMembers(int opcode, Record lv, int raidLevel, byte[] params, int at) throws EIException {
    int id = (int) lv.get("LogicalDriveID");
    ArrayList old = (ArrayList) lvMembers.get(new Integer(id));
    ArrayList lds = new ArrayList();
    long size = Long.MAX_VALUE;
    for (int i = 0; i < param(params, at); i++) {
      Integer ldId = new Integer(param(params, at + 1 + i));
      if (lds.contains(ldId))
        continue;
      Record ld = getLogicalDrive(opcode, ldId.intValue());
      if (!old.contains(ldId) && (ld.get("LogicalDriveStatus") != 0 || busy(ld) || volumeOf(ldId.intValue()) != 0 || isMapped(ldId.intValue())))
        throw invalid(opcode);
      if (!old.contains(ldId) && c.data.holds(ldId.intValue()))
        throw DataService.refused(opcode);
      lds.add(ldId);
      size = Math.min(size, mb(ld, "CurrentUsableLogicalDriveSize"));
    }
    if (lds.size() == 0 || busy(lv) || lds.equals(old))
      throw invalid(opcode);
    lvMembers.put(new Integer(id), lds);
    driveSizes.put(new Integer(id), new Integer((int) size));
    long total = capacity(raidLevel, lds.size(), size);
    lv.set("LogicalDriveRAIDLevelAfterMigration", raidLevel).set("On-LineSCSIDriveCount", lds.size())
        .set("LogicalDriveState", lv.get("LogicalDriveState") | 0x10)
        .set("Size-to-beofLogicalDrive", Math.max(total << 11, lv.get("CurrentUsableLogicalDriveSize")));
    start(Code.LD_OP_ADD_DRIVES, id, null);
    arrayEvent(lv, Code.LD_OP_ADD_DRIVES, 0, 1);
    ArrayList all = new ArrayList(old);
    all.addAll(lds);
    for (int i = 0; i < all.size(); i++)
      c.agent.notifyUpdate(Code.PARTITION_UPDATE, ((Integer) all.get(i)).intValue(), 0, 0, 0, 0);
  }

  //---------------- partitions ----------------

  /**
   * params id, count, size in MB of each partition: they must cover the array. A partition that keeps its
   * start keeps its tag and name, and the LUN maps follow their partitions.
   */
  void setPartitions(int opcode, byte[] params) throws EIException {
    int id = param(params, 0);
    Record r = getArray(opcode, id);
    ArrayList old = (ArrayList) c.partitions.get(new Integer(id));
    int count = param(params, 1);
    long total = 0;
    for (int i = 0; i < count; i++) {
      if (param(params, 2 + i) <= 0)
        throw invalid(opcode);
      total += param(params, 2 + i);
    }
    if (count < 1 || count > MAX_PARTITIONS || total != mb(r, "Size-to-beofLogicalDrive"))
      throw invalid(opcode);
    ArrayList parts = new ArrayList();
    long start = 0;
    for (int i = 0; i < count; i++) {
      byte[] was = startingAt(old, start);
      parts.add(was != null ? partition(start, param(params, 2 + i), Tool.getInt(was, 16, 4), Tool.getInt(was, 20, 4),
                                        new String(was, 24, 16).trim())
                            : partition(start, param(params, 2 + i), nextTag++, 0, ""));
      start += param(params, 2 + i);
    }
    for (Iterator i = old.iterator(); i.hasNext(); ) { // a snapshot container, source or mirror keeps its partition
      byte[] p = (byte[]) i.next(), now = startingAt(parts, Tool.getLong(p, 0, 8));
      if (c.data.holds(id, Tool.getInt(p, 16, 4)) && (now == null || Tool.getLong(now, 8, 8) != Tool.getLong(p, 8, 8)))
        throw DataService.refused(opcode);
    }
    for (Iterator i = Controller.select(c.lunMaps, new String[] {"LogicalVolumeID"}, new int[] {id}).iterator(); i.hasNext(); ) {
      Record map = (Record) i.next();
      long mapStart = Tool.getLong((byte[]) old.get((int) map.get("PartitionNumber")), 0, 8);
      for (int k = 0; k < parts.size(); k++)
        if (Tool.getLong((byte[]) parts.get(k), 0, 8) == mapStart)
          map.set("PartitionNumber", k);
    }
    c.partitions.put(new Integer(id), parts);
    arrayEvent(r, 0x16, 0, 1);
  }

  static byte[] startingAt(ArrayList parts, long start) {
    for (Iterator i = parts.iterator(); i.hasNext(); ) {
      byte[] p = (byte[]) i.next();
      if (Tool.getLong(p, 0, 8) == start)
        return p;
    }
    return null;
  }

  void namePartition(int opcode, int id, int index, String name) throws EIException {
    Record r = getArray(opcode, id);
    ArrayList parts = (ArrayList) c.partitions.get(new Integer(id));
    if (index < 0 || index >= parts.size() || name.length() > 16)
      throw invalid(opcode);
    byte[] p = (byte[]) parts.get(index);
    parts.set(index, partition(Tool.getLong(p, 0, 8), Tool.getLong(p, 8, 8), Tool.getInt(p, 16, 4), Tool.getInt(p, 20, 4), name));
    changed(r);
  }

  //---------------- drives ----------------

  static int diskKey(Record d) {
    return (int) (d.get("LogicalChannelNumber") << 16 | d.get("SCSIID") << 8 | d.get("SCSILUN"));
  }

  void diskOperation(int opcode, int sub, Record d, byte[] params) throws EIException {
    switch (sub) {
      case Code.DISK_OP_SPARE:
        int mode = param(params, 3);
        int ldId = param(params, 4);
        if ((mode & 1) == 1) {
          Record ld = ldId > 1 ? getLogicalDrive(opcode, ldId) : null;
          if (!isFree(d) || ld != null && diskMB(d) < ((Integer) driveSizes.get(new Integer(ldId))).intValue())
            throw invalid(opcode);
          join(d, ld != null ? ldId : (mode & 2) != 0 ? 1 : 0, ld != null ? 3 : 9);
          if (ld != null) {
            ld.set("SpareSCSIDriveCount", ld.get("SpareSCSIDriveCount") + 1);
            changed(ld);
          }
          diskEvent(d, ld != null ? 0x05 : (mode & 2) != 0 ? 0x13 : 0x04);
        } else {
          int status = (int) d.get("DriveStatus");
          if (status != 3 && status != 9)
            throw invalid(opcode);
          Record ld = status == 3 ? find(c.logicalDrives, (int) d.get("LogicalDriveID")) : null;
          d.set("DriveStatus", 2).set("LogicalDriveID", 0);
          if (ld != null) {
            ld.set("SpareSCSIDriveCount", ld.get("SpareSCSIDriveCount") - 1);
            changed(ld);
          }
          diskEvent(d, 0x06);
        }
        break;
      case Code.DISK_OP_MEDIA_SCAN:
        if (!mediaScan(d, param(params, 3) == 17))
          throw invalid(opcode);
        break;
      case Code.DISK_OP_CLONE:
        clone(opcode, d, param(params, 3), getDisk(opcode, param(params, 4), param(params, 5), param(params, 6)));
        break;
      case Code.DISK_OP_RESERVED_SPACE:
        if (!isFree(d) || driveTests.containsKey(new Integer(diskKey(d))) && ((int[]) driveTests.get(new Integer(diskKey(d))))[0] == 1)
          throw invalid(opcode);
        boolean remove = param(params, 3) == 1;
        d.set("ReservedSpaceSize", remove ? 0 : RESERVED_SPACE);
        if (remove)
          diskEvent(d, 0x15);
        else
          diskChanged(d);
        break;
      case Code.DISK_OP_MEDIA_SCAN_ABORT:
        Operation scan = getOperation(Code.LD_OP_MEDIA_SCAN, diskKey(d));
        if (scan == null)
          throw invalid(opcode);
        running.remove(scan);
        d.set("DriveState", d.get("DriveState") & ~1);
        diskEvent(d, 0x09);
        break;
      default:
        throw invalid(opcode);
    }
  }

  /**
   * @param other the drive copied (of a clone started on a member, the member itself)
   */
  void clone(int opcode, Record d, int operation, Record other) throws EIException {
    switch (operation) {
      case Disk.CLONE: // onto a spare the controller picks
      case Disk.CLONE_REPLACE:
      case Disk.COPY_REPLACE: // onto this free drive
        Record source = operation == Disk.COPY_REPLACE ? other : d;
        int ldId = (int) source.get("LogicalDriveID");
        Record ld = find(c.logicalDrives, ldId);
        if (ld == null || source.get("DriveStatus") != 1 || busy(ld) || ld.get("LogicalDriveStatus") >= 4)
          throw invalid(opcode);
        long size = ((Integer) driveSizes.get(new Integer(ldId))).intValue();
        Record target = operation == Disk.COPY_REPLACE ? d : null;
        for (int pass = 0; pass < 2 && target == null; pass++) // a local spare first, then a global one
          for (Iterator i = c.disks.iterator(); i.hasNext() && target == null; ) {
            Record s = (Record) i.next();
            if (pass == 0 ? s.get("DriveStatus") == 3 && s.get("LogicalDriveID") == ldId
                          : s.get("DriveStatus") == 9 && s.get("LogicalDriveID") == 0)
              target = diskMB(s) >= size ? s : null;
          }
        if (target == null || operation == Disk.COPY_REPLACE && (!isFree(target) || diskMB(target) < size))
          throw invalid(opcode);
        Operation op = start(Code.LD_OP_CLONE, diskKey(target), target);
        op.diskStatus = target.get("DriveStatus");
        op.diskLd = target.get("LogicalDriveID");
        op.source = source;
        op.mode = operation;
        if (op.diskStatus == 3)
          ld.set("SpareSCSIDriveCount", ld.get("SpareSCSIDriveCount") - 1);
        join(target, ldId, operation == Disk.COPY_REPLACE ? 19 : 17).set("ClonedLogicalChannelNumber", source.get("LogicalChannelNumber"))
            .set("ClonedSCSIID", source.get("SCSIID")).set("ClonedSCSILUN", source.get("SCSILUN"));
        diskEvent(target, 0x0A);
        changed(ld);
        break;
      case Disk.COPY_REPLACE_ABORT:
      case Disk.CLONE_DELETE: // stop the clone, or drop the one made
        Operation copying = getOperation(Code.LD_OP_CLONE, diskKey(d));
        long status = d.get("DriveStatus");
        if (operation == Disk.COPY_REPLACE_ABORT ? status != 19 : status != 17 && status != 18)
          throw invalid(opcode);
        Record owner = find(c.logicalDrives, (int) d.get("LogicalDriveID"));
        running.remove(copying);
        if (operation == Disk.COPY_REPLACE_ABORT) {
          d.set("DriveStatus", 2).set("LogicalDriveID", 0);
        } else if (owner != null && (copying == null || copying.diskStatus == 3)) { // back to a local spare
          d.set("DriveStatus", 3);
          owner.set("SpareSCSIDriveCount", owner.get("SpareSCSIDriveCount") + 1);
        } else {
          d.set("DriveStatus", 9).set("LogicalDriveID", copying == null ? 0 : copying.diskLd);
        }
        d.set("ClonedLogicalChannelNumber", 0).set("ClonedSCSIID", 0).set("ClonedSCSILUN", 0);
        diskEvent(d, 0x0C);
        if (owner != null)
          changed(owner);
        break;
      case Disk.CLONE_REPLACE_SOURCE: // the clone takes the place of the drive cloned
        if (d.get("DriveStatus") != 18)
          throw invalid(opcode);
        replace(d, other);
        break;
      default:
        throw invalid(opcode);
    }
  }

  /**
   * The copy takes the place of the drive copied, which leaves its logical drive
   */
  void replace(Record copy, Record source) {
    copy.set("DriveStatus", 1).set("ClonedLogicalChannelNumber", 0).set("ClonedSCSIID", 0).set("ClonedSCSILUN", 0);
    source.set("DriveStatus", 2).set("LogicalDriveID", 0);
    diskEvent(copy, 0x0B);
    diskChanged(source);
    Record ld = find(c.logicalDrives, (int) copy.get("LogicalDriveID"));
    if (ld != null)
      changed(ld);
  }

  /**
   * params logical channel, id, lun, operation, action[, mode flag]
   */
  byte[] scsiDeviceOperation(int opcode, byte[] params) throws EIException {
    int operation = param(params, 3);
    int action = param(params, 4);
    if (operation == 1) { // LIP of the channel
      Record ch = null;
      for (Iterator i = c.channels.iterator(); i.hasNext(); ) {
        Record r = (Record) i.next();
        if (r.get("LogicalChannelNumber") == param(params, 0))
          ch = r;
      }
      if (ch == null)
        throw Controller.notFound(opcode);
      byte[] body = new byte[AgentStandIn.EVENT_RECORD_SIZE - 24];
      body[0x1C - 24] = (byte) param(params, 0);
      body[0x20 - 24] = 0x01; // channel reset
      c.agent.addEvent(1, 0x12, body);
      return new byte[0];
    }
    String[] address = {"LogicalChannelNumber", "SCSIID", "SCSILUN"};
    int[] at = {param(params, 0), param(params, 1), param(params, 2)};
    ArrayList found = Controller.select(c.disks, address, at);
    Record d = found.size() > 0 ? (Record) found.get(0) : null;
    Integer key = d == null ? null : new Integer(diskKey(d));
    switch (operation) {
      case 0: // scan the address: only a drive that is there answers; one not known yet comes in, in place of an absent one
        ArrayList sits = Controller.select(c.unscanned, address, at);
        if (sits.size() > 0) {
          c.disks.remove(d);
          d = (Record) sits.get(0);
          c.unscanned.remove(d);
          c.disks.add(d);
          diskEvent(d, 0x14);
          return new byte[0];
        }
        if (d == null)
          throw Controller.notFound(opcode);
        diskChanged(d);
        return new byte[0];
      case 5: // add (1) a place for a drive absent at an address, or clear (2) it
        if (action == 1 && d == null) {
          d = new Record(EIObject.DISK, "disk.def").set("LogicalChannelNumber", at[0]).set("PhysicalChannelNumber", at[0])
              .set("SCSIID", at[1]).set("SCSILUN", at[2]).set("DriveStatus", 63); // no slot: the GUI finds the one of the address
          c.disks.add(d);
          diskEvent(d, 0x02);
          return new byte[0];
        }
        if (action == 2 && d != null && d.get("DriveStatus") == 63) {
          c.disks.remove(d);
          diskEvent(d, 0x03);
          return new byte[0];
        }
        throw invalid(opcode);
      case 17: // identify: flash the drive (1), all but it (2) or all (3)
        if (d == null || action < 1 || action > 3)
          throw invalid(opcode);
        diskEvent(d, 0x12);
        return new byte[0];
      case 9:
        int[] test = key == null || !driveTests.containsKey(key) ? new int[] {0, 0} : (int[]) driveTests.get(key);
        if (action == 0)
          return Controller.ints(test);
        if (d == null)
          throw Controller.notFound(opcode);
        if (action == 1) { // clear the result
          if (test[0] == 1)
            throw invalid(opcode);
          driveTests.remove(key);
        } else if (action == 16) { // abort the test
          Operation op = getOperation(Code.LD_OP_DRIVE_TEST, key.intValue());
          if (op == null || op.mode == 17)
            throw invalid(opcode);
          running.remove(op);
          d.set("DriveStatus", op.diskStatus);
          driveTests.remove(key);
          diskEvent(d, 0x0F);
        } else if (action == 17 || action == 20 || action == 23) {
          if (!isFree(d) || d.get("ReservedSpaceSize") != 0 || test[0] == 1)
            throw invalid(opcode);
          Operation op = start(Code.LD_OP_DRIVE_TEST, key.intValue(), d);
          op.diskStatus = d.get("DriveStatus");
          op.mode = action;
          d.set("DriveStatus", 25);
          driveTests.put(key, new int[] {1, action});
          diskEvent(d, action == 17 ? 0x10 : 0x0D);
        } else {
          throw invalid(opcode);
        }
        return new byte[0];
    }
    throw invalid(opcode);
  }

  //---------------- power-saving tasks ----------------

  /**
   * params task type, mode, priority, destination type, count, destination ids: one task each
   */
  void addTasks(byte[] params) {
    for (int i = 0; i < param(params, 4); i++) {
      c.tasks.add(new Record(EIObject.SCHEDULE_DESCRIPTOR, "scheduleDescriptor.def").set("ScheduleIdentifier", nextTaskId++)
          .set("TaskType", param(params, 0)).set("Mode", param(params, 1)).set("Priority", param(params, 2))
          .set("DestinationIdentifierType", param(params, 3)).set("LogicalDriveID", param(params, 5 + i)));
    }
    tasksChanged(0x0C);
  }

  void clearTask(int opcode, int identifier) throws EIException {
    ArrayList task = Controller.select(c.tasks, new String[] {"ScheduleIdentifier"}, new int[] {identifier});
    if (task.size() == 0)
      throw Controller.notFound(opcode);
    c.tasks.remove(task.get(0));
    taskDue.remove(new Integer(identifier));
    tasksChanged(0x0D);
  }

  void clearTasksOf(int ldId) {
    if (c.tasks.removeAll(Controller.select(c.tasks, new String[] {"TaskType", "LogicalDriveID"},
                                            new int[] {ScheduleDescriptor.TASK_POWER_SAVING, ldId})))
      tasksChanged(0x0D);
  }

  /**
   * @return the power-saving tasks left to clear: those of logical drives that are gone go at once
   */
  int clearPowerSavingTasks() {
    for (Iterator i = Controller.select(c.tasks, new String[] {"TaskType"}, new int[] {ScheduleDescriptor.TASK_POWER_SAVING}).iterator(); i.hasNext(); ) {
      Record task = (Record) i.next();
      if (find(c.logicalDrives, (int) task.get("LogicalDriveID")) == null)
        clearTasksOf((int) task.get("LogicalDriveID"));
    }
    return 0;
  }

  void tasksChanged(int code) {
    c.taskSeqNumber++;
    byte[] body = new byte[AgentStandIn.EVENT_RECORD_SIZE - 24];
    body[0x1C - 24] = (byte) code;
    c.agent.addEvent(1, 0x01, body);
    c.agent.notifyUpdate(Code.TASK_SCHEDULE, 0, 0, 0, 0, 0);
  }

  //---------------- media-scan tasks ----------------

  /**
   * params sequence number, identifier (0 new), 1 run at controller init, starting time in seconds from 1970,
   * period index, mode (0 concurrent, 1 sequential), priority index, destination type, count, destination ids
   */
  void addMediaScanTask(int opcode, byte[] params) throws EIException {
    int[] periods = (int[]) c.scheduleValues.get(new Integer(20));
    int[] priorities = (int[]) c.scheduleValues.get(new Integer(12));
    int period = param(params, 4), priority = param(params, 6), type = param(params, 7), count = param(params, 8);
    if (param(params, 0) != c.taskSeqNumber || param(params, 1) != 0
        || c.tasks.size() >= ((int[]) c.scheduleValues.get(new Integer(0)))[0]
        || period != periods[3] && (period < periods[2] || period >= periods[2] + periods[0])
        || priority < priorities[2] || priority >= priorities[2] + priorities[0]
        || count != (type == 0 ? 3 : type == 1 || type == 17 ? 1 : 0) || type > 1 && type < 17 || type > 18 && type < 25 || type > 26)
      throw invalid(opcode);
    if (type == 17 && param(params, 9) != 0)
      getLogicalDrive(opcode, param(params, 9));
    Record task = new Record(EIObject.SCHEDULE_DESCRIPTOR, "scheduleDescriptor.def").set("ScheduleIdentifier", nextTaskId++)
        .set("TaskType", ScheduleDescriptor.TASK_MEDIA_SCAN).set("ModeFlags", param(params, 2) & 1)
        .set("StartingTime", param(params, 3)).set("Period", period == periods[3] ? 0 : periods[5 + period - periods[2]])
        .set("Mode", param(params, 5) & 1).set("Priority", priorities[3 + priority - priorities[2]])
        .set("DestinationIdentifierType", type);
    if (type == 0)
      task.set("LogicalChannelNumber", param(params, 9)).set("DriveID", param(params, 10)).set("LUN", param(params, 11));
    else if (type == 1)
      task.set("SlotNumber", param(params, 9));
    else if (type == 17)
      task.set("LogicalDriveID", param(params, 9));
    c.tasks.add(task);
    taskDue.put(new Integer((int) task.get("ScheduleIdentifier")), new Long(task.get("StartingTime")));
    tasksChanged(0x0C);
  }

  /**
   * Starts the scans of the media-scan tasks that fall due: at the starting time, then each period after it
   */
  void runDueTasks() {
    long now = System.currentTimeMillis() / 1000;
    for (Iterator i = c.tasks.iterator(); i.hasNext(); ) {
      Record task = (Record) i.next();
      Integer id = new Integer((int) task.get("ScheduleIdentifier"));
      Long due = (Long) taskDue.get(id);
      if (due == null || due.longValue() > now)
        continue;
      long period = task.get("Period");
      if (period == 0)
        taskDue.remove(id);
      else
        taskDue.put(id, new Long(due.longValue() + ((now - due.longValue()) / period + 1) * period));
      runMediaScan(task);
    }
  }

  /**
   * Starts a media scan, one pass, on each drive the task names that can take one
   */
  void runMediaScan(Record task) {
    int type = (int) task.get("DestinationIdentifierType");
    for (Iterator i = c.disks.iterator(); i.hasNext(); ) {
      Record d = (Record) i.next();
      long status = d.get("DriveStatus"), ldId = d.get("LogicalDriveID");
      boolean member = isMember(d) && find(c.logicalDrives, (int) ldId) != null;
      if (type == 0 && d.get("PhysicalChannelNumber") == task.get("LogicalChannelNumber") && d.get("SCSIID") == task.get("DriveID")
          && d.get("SCSILUN") == task.get("LUN")
          || type == 1 && d.get("SlotNumber") == task.get("SlotNumber")
          || type == 17 && member && (task.get("LogicalDriveID") == 0 || task.get("LogicalDriveID") == ldId)
          || type == 18 && (status == 3 || status == 9)
          || type == 25 && member
          || type == 26 && isFree(d))
        mediaScan(d, false);
    }
  }

  /**
   * The controller starts: the media-scan tasks marked to run then run
   */
  void runInitTasks() {
    for (Iterator i = Controller.select(c.tasks, new String[] {"TaskType"}, new int[] {ScheduleDescriptor.TASK_MEDIA_SCAN}).iterator(); i.hasNext(); ) {
      Record task = (Record) i.next();
      if ((task.get("ModeFlags") & 1) != 0)
        runMediaScan(task);
    }
  }

  /**
   * @return false when the drive scans already or can't be scanned
   */
  boolean mediaScan(Record d, boolean continuous) {
    if ((d.get("DriveState") & 1) != 0 || d.get("DriveStatus") > 19)
      return false;
    d.set("DriveState", d.get("DriveState") | 1);
    start(Code.LD_OP_MEDIA_SCAN, diskKey(d), d).continuous = continuous;
    diskEvent(d, 0x07);
    return true;
  }

  //---------------- running operations ----------------

  void step() {
    synchronized (c) {
      runDueTasks();
      if (c.data != null)
        c.data.mirrors.step(step);
      Object[] ops = running.toArray();
      for (int i = 0; i < ops.length; i++) {
        Operation op = (Operation) ops[i];
        Record r = op.disk != null && op.kind != Code.LD_OP_REBUILD ? null : getArrayOrNull(op.id);
        if (r != null && (r.get("LogicalDriveState") & 0x100000) != 0)
          continue; // paused
        op.percent += step;
        if (op.percent < 100)
          continue;
        if (op.continuous) {
          op.percent = 0;
          op.pass++;
          continue;
        }
        running.remove(op);
        finish(op, r);
      }
    }
  }

  Record getArrayOrNull(int id) {
    Record r = find(c.logicalDrives, id);
    return r != null ? r : find(c.logicalVolumes, id);
  }

  void finish(Operation op, Record r) {
    if (op.kind == Code.LD_OP_MEDIA_SCAN) {
      op.disk.set("DriveState", op.disk.get("DriveState") & ~1);
      diskEvent(op.disk, 0x08);
      return;
    }
    if (op.kind == Code.LD_OP_DRIVE_TEST) {
      op.disk.set("DriveStatus", op.diskStatus);
      driveTests.put(new Integer(op.id), new int[] {0, op.mode});
      diskEvent(op.disk, op.mode == 17 ? 0x11 : 0x0E);
      return;
    }
    if (op.kind == Code.LD_OP_CLONE) {
      if (op.mode == 1) { // a clone kept beside its drive
        op.disk.set("DriveStatus", 18);
        diskEvent(op.disk, 0x0B);
      } else {
        replace(op.disk, op.source);
      }
      return;
    }
    long state = r.get("LogicalDriveState");
    long current = r.get("CurrentUsableLogicalDriveSize");
    long toBe = r.get("Size-to-beofLogicalDrive");
    switch (op.kind) {
      case Code.LD_OP_INIT:
        r.set("LogicalDriveStatus", 0).set("LogicalDriveState", state & ~0x0C).set("CurrentUsableLogicalDriveSize", toBe);
        break;
      case Code.LD_OP_PARITY:
        r.set("LogicalDriveState", state & ~0x01);
        break;
      case Code.LD_OP_REBUILD:
        int id = (int) r.get("LogicalDriveID");
        for (Iterator i = c.disks.iterator(); i.hasNext(); ) {
          Record d = (Record) i.next();
          if ((int) d.get("LogicalDriveID") == id && d.get("DriveStatus") > 19 && d.get("DriveStatus") != 25) {
            d.set("LogicalDriveID", 0);
            diskChanged(d);
          }
        }
        op.disk.set("DriveStatus", 1);
        diskChanged(op.disk);
        r.set("LogicalDriveStatus", 0).set("LogicalDriveState", state & ~0x01).set("FailedSCSIDriveCount", 0)
            .set("On-LineSCSIDriveCount", members(id).size());
        break;
      case Code.LD_OP_EXPAND:
      case Code.LD_OP_ADD_DRIVES:
      case Code.LD_OP_MIGRATE:
        for (Iterator i = c.disks.iterator(); i.hasNext(); ) {
          Record d = (Record) i.next();
          if ((int) d.get("LogicalDriveID") == op.id && (d.get("DriveStatus") == 6 || d.get("DriveStatus") == 7)) {
            d.set("DriveStatus", 1);
            diskChanged(d);
          }
        }
        r.set("LogicalDriveState", state & ~(op.kind == Code.LD_OP_EXPAND ? 0x0C : 0x100030))
            .set("CurrentUsableLogicalDriveSize", toBe)
            .set("LogicalDriveRAIDLevelBeforeMigration", r.get("LogicalDriveRAIDLevelAfterMigration"))
            .set("StripeBlockSizeIndexBeforeMigration", r.get("StripeBlockSizeIndexAfterMigration"));
        if (volumeOf(op.id) == 0 || op.kind != Code.LD_OP_EXPAND)
          appendPartition(op.id, (toBe - current) >> 11);
        if (volumeOf(op.id) != 0)
          joinPartitions(op.id);
        break;
    }
    arrayEvent(r, op.kind, 1, 1);
  }
}
