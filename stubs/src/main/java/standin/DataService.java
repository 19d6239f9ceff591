/*
 * Stand-in for the RAID controller (a host program this project can't have), written for
 * this project's tests and tries: its data service (Code.EI_DATA_SERVICE). Snapshot containers
 * (SAS) take whole partitions, their media extents (ME); snapshot sets (BAS) name a source
 * partition and hold snapshot images (BAT). Objects are created, activated and deleted at once,
 * each change logged as a text event and notified (Code.DATA_SERVICE, op, type, uid; a BAS or
 * BAT created, deleted or activated by its parent's uid). Every change is refused
 * (Code.EI_OPERATION_REFUSED) while DataServicesSupportLevel of Controller.dsAttributes is 0, and
 * every SMS and SMP change also while VolumeCopySplitMirrorSupportLevel is.
 * Space: 1 section = 1 MB; an ME, a BAS and an image take one each, an activated image also one
 * per 256 MB of its source. SAS, ME, BAS and SMS records end with their mount status block.
 * Mirror volumes (SMS) and pairs (SMP) are kept in these tables too; Mirrors makes their changes.
 */
package standin;

import jalterix.Code;
import jalterix.EIException;
import jalterix.data.EIObject;
import jalterix.dataService.dataServiceCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import tool.Tool;

class DataService {
  static final int SAS = 0, ME = 1, BAS = 2, BAT = 3, SMS = 4, SMP = 5; // kinds: indexes of the tables below
  static final int[] TYPES = {dataServiceCode.OBJ_SAS, dataServiceCode.OBJ_ME, dataServiceCode.OBJ_BAS, dataServiceCode.OBJ_BAT,
                              dataServiceCode.OBJ_SMS, dataServiceCode.OBJ_SMP};
  static final int[] DATA_INDEXES = {EIObject.DATA_SERVICE_SAS, EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT, EIObject.DATA_SERVICE_BAS,
                                     EIObject.DATA_SERVICE_BAT, EIObject.DATA_SERVICE_SMS, EIObject.DATA_SERVICE_SMP};
  static final String[] DEFS = {"dsSAS.def", "dsSASMediaExtent.def", "dsBAS.def", "dsBAT.def", "dsSMS.def", "dsSMP.def"};
  static final String[] UIDS = {"SectionAllocationSystemUniqueID", "MediaExtentUniqueID", "BlockAssociationSystemUniqueID",
                                "BlockAssociationTableUniqueID", "SMSUniqueID", "SMPUniqueID"};
  static final String[] PARENTS = {null, UIDS[SAS], UIDS[SAS], UIDS[BAS], UIDS[SAS], "SourceSMSUniqueID"};
  static final String[] STATUS = {"SASStatusFlags", "MediaExtentStatusFlags", "BASStatusFlags", null, "SMSStatusFlags", null};
  static final String[] MSEI = {"SASMountStatusExtraInforOffset", "MediaExtentMountStatusExtraInforOffset",
                                "BASMountStatusExtraInformationOffset", null, "SMSMountStatusExtraInformationOffset", null};
  // LD/LV id (4) + partition tag (4); an SMS's may be an image uid
  static final String[] MEDIA = {null, "LogicalMediaID", "AffiliatedLogicalMediaID", null, "AffiliatedLogicalMediaID", null};
  static final String[] NAMES = {"Snapshot container", "Media extent", "Snapshot set", "Snapshot image", "Mirror volume", "Mirror pair"};
  static final String BACKUP = dataServiceCode.DataService_Key_BAS_Backup_Schedule;
  static final String PRIORITY = dataServiceCode.DataService_Key_SMP_Sync_Priority;
  static final String[][] ATTRIBUTES = {{dataServiceCode.DataService_Key_SAS_Space_Util_Thresholds}, {},
      {"BASName", "BASComment", BACKUP, dataServiceCode.DataService_Key_BAS_Space_Alloc_Thresholds},
      {"BATName", "BATComment", dataServiceCode.DataService_Key_BAT_Prune_Group}, {"ExtAplSpc"}, {"ExtAplSpc", PRIORITY}};
  static final String SEQ = "ActivationSequenceNumber", CURRENT = "CurrentlyActiveBlockAssociationTableUniqueID";
  static final int PURGED = 162;     // notified for an image the controller purges itself
  static final int MSEI_SIZE = 24;   // mount status (16 bytes) + consistency check information (8)
  static final int MOUNTED = 0x10;   // status bits 4-5 mount state 1 (2 failed); 0x1 off-line, 0x100 inconsistent, 0x200 data suspect
  static final int MAX_SAS = 16, MAX_ME = 8, MIN_MB = 16, MAX_LABEL = 32, MAX_AGE = 4233600; // 7 weeks in s
  static final int INODES = 1024;    // per media extent
  static final int SECTION_SIZE = 11; // 2^11 sectors = 1 MB

  Controller c;
  ArrayList sass = new ArrayList(), mes = new ArrayList(), bass = new ArrayList(), bats = new ArrayList(); // Records, creation order
  ArrayList smss = new ArrayList(), smps = new ArrayList();
  ArrayList[] lists = {sass, mes, bass, bats, smss, smps};
  Mirrors mirrors = new Mirrors(this);
  HashMap attributes = new HashMap(); // Long uid -> HashMap name -> byte[]
  HashMap reported = new HashMap();   // Long SAS/BAS uid -> Integer space threshold (percent) last reached
  long nextUid;
  int nextSeq, nextScheduleUid = 1;
  Record mount = new Record(EIObject.DATA_SERVICE_MOUNT_STATUS_EXTRA_INFORMATION, "dsMountStatusExtraInfor.def", 16);
  Record check = new Record(EIObject.DATA_SERVICE_CONSISTENCY_CHECK_EXTRA_INFORMATION, "dsConsistencyCheckExtraInfor.def", 8);

  DataService(Controller c) {
    this.c = c;
    nextUid = (long) c.uid << 32;
    mount.set("MSEILength", 16).set("CCEIOffset", 16).set("CCEILength", 8);
    check.set("CheckProgress", 100);
  }

  static int param(byte[] params, int index) {
    return Tool.getInt(params, index * 4, 4);
  }

  static EIException refused(int opcode) {
    return new EIException(Code.EI_OPERATION_REFUSED, 0, opcode);
  }

  int attribute(String name) {
    return ((Integer) c.dsAttributes.get(name)).intValue();
  }

  //---------------- commands ----------------

  /**
   * params (checked by Controller.dataService) int interface id, int group, int type, long object id,
   * long parent id, more by command; types other than SAS, ME, BAS, BAT, SMS and SMP have no objects. SMS and SMP
   * changes are refused while VolumeCopySplitMirrorSupportLevel is 0 too.
   */
  byte[] command(int opcode, int sub, byte[] params) throws EIException {
    if (params.length < 28)
      throw LogicalDrives.invalid(opcode);
    int k = Arrays.binarySearch(TYPES, param(params, 2));
    long id = Tool.getLong(params, 12, 8), parent = Tool.getLong(params, 20, 8);
    if (k < 0 && sub == dataServiceCode.GET_NEXT)
      return new byte[0];
    account();
    if (sub == dataServiceCode.GET_NEXT)
      return next(k, id, parent);
    boolean creates = sub == dataServiceCode.CREATE_OBJECT || sub == dataServiceCode.EXTEND_OBJECT;
    Record r = k < 0 ? null : find(k, id), up = find(k == BAT ? BAS : k == SMP ? SMS : SAS, parent);
    if (creates ? k > SAS && up == null : r == null)
      throw Controller.notFound(opcode);
    if (sub == dataServiceCode.GET_OBJECT_PARM)
      return r.source;
    if (sub == dataServiceCode.GET_OBJECT_ATTRI) {
      byte[] value = (byte[]) attributes(id).get(new String(params, 28, params.length - 28).trim());
      return value == null ? new byte[0] : value;
    }
    if (attribute("DataServicesSupportLevel") == 0 || k >= SMS && attribute(dataServiceCode.DataService_Global_Attribute_VC) == 0
        || creates && (k < 0 || id != 0 || (sub == dataServiceCode.EXTEND_OBJECT) != (k == ME)))
      throw refused(opcode);
    byte[] rc = new byte[0];
    switch (sub) {
      case dataServiceCode.SET_OBJECT_ATTRI:
        setAttribute(opcode, r, params);
        break;
      case dataServiceCode.SET_OBJECT_PARM:
        if (k >= SMS)
          mirrors.operate(opcode, r, params);
        else
          repair(opcode, r, param(params, 7), param(params, 8));
        break;
      case dataServiceCode.CREATE_OBJECT:
      case dataServiceCode.EXTEND_OBJECT:
        rc = k == SAS || k == ME ? createExtent(opcode, k == ME ? up : null, params) : k == BAS ? createBAS(opcode, up, params)
             : k == BAT ? createBAT(opcode, up) : mirrors.create(opcode, k, up, params);
        break;
      case dataServiceCode.DELETE_OBJECT:
        if (k >= SMS)
          mirrors.delete(opcode, r);
        else
          delete(opcode, r);
        break;
      case dataServiceCode.ACTIVE_OBJECT:
        if (k != BAS)
          throw refused(opcode);
        rc = activate(opcode, r, param(params, 7), param(params, 8));
        break;
      case dataServiceCode.DELETE_ALL_OBJECT:
        if (k != BAT)
          throw refused(opcode);
        rollBack(opcode, r);
        break;
      default:
        throw LogicalDrives.invalid(opcode);
    }
    account();
    Object[] all = sass.toArray();
    for (int i = 0; i < all.length; i++)
      thresholds((Record) all[i]);
    return rc;
  }

  /**
   * @param prev uid of the object before, 0 for the first
   * @param parent 0 for all, else the SAS of an ME or BAS, the BAS of a BAT
   * @return the record after prev, empty at the end
   */
  byte[] next(int k, long prev, long parent) {
    boolean after = prev == 0;
    for (Iterator i = lists[k].iterator(); i.hasNext(); ) {
      Record r = (Record) i.next();
      if (after && (parent == 0 || PARENTS[k] != null && r.get(PARENTS[k]) == parent))
        return r.source;
      after |= uid(r) == prev;
    }
    return new byte[0];
  }

  /**
   * A new SAS (CREATE_OBJECT, more int LD/LV id, int partition, long ME uid 0, long offset MB, long size MB)
   * or a SAS's next ME (EXTEND_OBJECT, more int LD/LV id, int partition, long offset MB, long size MB) on a
   * whole partition of at least 16 MB: offset 0, size 0 or the partition's
   * @return the SAS record, or the ME's
   */
  byte[] createExtent(int opcode, Record sas, byte[] params) throws EIException {
    int ld = param(params, 7), part = param(params, 8), at = sas == null ? 44 : 36;
    byte[] p = partition(ld, part);
    long mb = p == null ? 0 : Tool.getLong(p, 8, 8), size = Tool.getLong(params, at + 8, 8);
    if (p == null || c.arrays.volumeOf(ld) != 0 || mapped(ld, part) || holder(ME, ld, Tool.getInt(p, 16, 4)) != null
        || holder(BAS, ld, Tool.getInt(p, 16, 4)) != null || holder(SMS, ld, Tool.getInt(p, 16, 4)) != null
        || Tool.getLong(params, at, 8) != 0 || size != 0 && size != mb || mb < MIN_MB
        || (sas == null ? sass.size() >= MAX_SAS || Tool.getLong(params, 36, 8) != 0
            : (sas.get(STATUS[SAS]) & 1) != 0 || children(ME, uid(sas)).size() >= MAX_ME || attribute("SectAllocSysExtendSupport") != 1))
      throw refused(opcode);
    boolean extend = sas != null;
    if (!extend)
      sas = add(SAS, 0).set("MaximumMediaExtentCount", MAX_ME).set("DataAreaSectionSize", SECTION_SIZE).set("InodeTableEntrySize", 8);
    Record me = add(ME, uid(sas)).set("MediaExtentIndexInSAS", children(ME, uid(sas)).size() - 1)
        .set("DataAreaSectionSize", SECTION_SIZE).set("InodeTableEntrySize", 8).set("TotalNumberofInodesinMediaExtent", INODES);
    setMedia(me, ld, Tool.getInt(p, 16, 4));
    c.agent.log(1, name(sas) + (extend ? " extended" : " created") + " on LD " + Integer.toHexString(ld).toUpperCase() + " partition " + part);
    notify(extend ? dataServiceCode.EXTEND_OBJECT : dataServiceCode.CREATE_OBJECT, SAS, uid(sas));
    if (extend)
      changed(sas);
    partitionChanged(ld);
    return extend ? me.source : sas.source;
  }

  /**
   * more int LD/LV id, int partition, int data block size (2^n sectors), int maximum images
   */
  byte[] createBAS(int opcode, Record sas, byte[] params) throws EIException {
    int ld = param(params, 7), part = param(params, 8), blk = param(params, 9), maxBat = param(params, 10);
    byte[] p = partition(ld, part);
    if ((sas.get(STATUS[SAS]) & 1) != 0 || p == null || c.arrays.volumeOf(ld) != 0 || holder(ME, ld, Tool.getInt(p, 16, 4)) != null
        || holder(BAS, ld, Tool.getInt(p, 16, 4)) != null || maxBat < 1 || maxBat > attribute("MaxBlkAssocTablesPerBlkAssocSet")
        || bass.size() >= attribute("MaxSourceVolumes") || blk < 1 || blk > SECTION_SIZE || free(sas) < 1)
      throw refused(opcode);
    Record bas = add(BAS, uid(sas)).set("SASFileUniqueID", ++nextUid).set("MaximumNumberOfBlockAssociationTables", maxBat)
        .set("DataBlockSize", blk);
    setMedia(bas, ld, Tool.getInt(p, 16, 4));
    c.agent.log(1, name(bas) + " created of LD " + Integer.toHexString(ld).toUpperCase() + " partition " + part);
    notify(dataServiceCode.CREATE_OBJECT, BAS, uid(sas));
    changed(sas);
    partitionChanged(ld);
    return bas.source;
  }

  /**
   * An image not activated yet, of the lowest free index
   */
  byte[] createBAT(int opcode, Record bas) throws EIException {
    Record sas = find(SAS, bas.get(UIDS[SAS]));
    ArrayList images = children(BAT, uid(bas));
    if ((bas.get(STATUS[BAS]) & 1) != 0 || images.size() >= bas.get("MaximumNumberOfBlockAssociationTables")
        || bats.size() >= attribute("MaxBlkAssocTablesPerSystem") || free(sas) < 1)
      throw refused(opcode);
    int index = 0;
    while (Controller.select(images, new String[] {"IndexOfBATInSetOfBATs"}, new int[] {index}).size() > 0)
      index++;
    Record bat = add(BAT, uid(bas)).set(UIDS[SAS], uid(sas)).set("IndexOfBATInSetOfBATs", index)
        .set("BATCreationTime", now()).set("BATLastModificationTime", now());
    c.agent.log(1, name(bat) + " created in snapshot set " + hex(uid(bas)));
    notify(dataServiceCode.CREATE_OBJECT, BAT, uid(bas));
    changed(sas);
    return bat.source;
  }

  /**
   * A SAS without BAS and SMS (with its MEs), a BAS none of whose images is mapped or read (with them) or such an image
   */
  void delete(int opcode, Record r) throws EIException {
    int k = kind(r);
    Record sas = find(SAS, r.get(UIDS[SAS]));
    ArrayList gone = children(k == SAS ? ME : BAT, uid(r)); // what goes with it
    if (k == ME || k == SAS && children(BAS, uid(r)).size() + children(SMS, uid(r)).size() > 0 || k == BAT && imageMaps(uid(r)) > 0)
      throw refused(opcode);
    for (Iterator i = gone.iterator(); k == BAS && i.hasNext(); )
      if (imageMaps(uid((Record) i.next())) > 0)
        throw refused(opcode);
    c.agent.log(1, name(r) + " deleted");
    gone.add(r);
    for (Iterator i = gone.iterator(); i.hasNext(); ) {
      Record o = (Record) i.next();
      if (kind(o) == BAT) {
        removeImage(o, dataServiceCode.DELETE_OBJECT);
        continue;
      }
      lists[kind(o)].remove(o);
      forget(uid(o));
      if (kind(o) != SAS)
        partitionChanged(media(o)[0]);
    }
    if (k != BAT)
      notify(dataServiceCode.DELETE_OBJECT, k, k == SAS ? uid(r) : uid(sas));
    else
      changed(find(BAS, r.get(UIDS[BAS])));
    if (k != SAS)
      changed(sas);
  }

  /**
   * Takes a snapshot: activates the never-activated image of the lowest index, then purges by the
   * BAS's backup schedule when purgeId is its uid (more int schedule time, int purgeId)
   * @return long uid of the image
   */
  byte[] activate(int opcode, Record bas, int scheduleTime, int purgeId) throws EIException {
    Record sas = find(SAS, bas.get(UIDS[SAS])), bat = null;
    for (Iterator i = children(BAT, uid(bas)).iterator(); i.hasNext(); ) {
      Record b = (Record) i.next();
      if (b.get(SEQ) == 0 && (bat == null || b.get("IndexOfBATInSetOfBATs") < bat.get("IndexOfBATInSetOfBATs")))
        bat = b;
    }
    if (((bas.get(STATUS[BAS]) | sas.get(STATUS[SAS])) & 1) != 0)
      throw refused(opcode);
    if (bat == null)
      throw Controller.notFound(opcode);
    if (free(sas) < (sourceMB(bas) + 255) / 256)
      throw refused(opcode);
    bat.set("BATActivationActualTime", now()).set("BATActivationScheduleTime", scheduleTime).set(SEQ, ++nextSeq)
        .set("BATLastModificationTime", now());
    bas.set(CURRENT, uid(bat));
    c.agent.log(1, name(bat) + " taken of snapshot set " + hex(uid(bas)));
    notify(dataServiceCode.ACTIVE_OBJECT, BAT, uid(bas));
    byte[] schedule = (byte[]) attributes(uid(bas)).get(BACKUP);
    if (purgeId != 0 && schedule != null && schedule.length >= 20 && Tool.getInt(schedule, 4, 4) == purgeId
        && attribute("BlkAssocTablePurgingSupport") == 1) {
      int value = Tool.getInt(schedule, 12, 4), by = Tool.getInt(schedule, 16, 4);
      ArrayList taken = activated(uid(bas));
      for (int n = 0; n < taken.size(); n++) {
        Record b = (Record) taken.get(n);
        if (b != bat && imageMaps(uid(b)) == 0 && (by == 0 ? b.get("BATActivationActualTime") < now() - value : n >= value)) {
          c.agent.log(1, name(b) + " purged (purge policy)");
          removeImage(b, PURGED);
        }
      }
    }
    changed(bas);
    changed(sas);
    byte[] rc = new byte[8];
    Tool.setValue(rc, uid(bat), 0, 8);
    return rc;
  }

  /**
   * Rolls the BAS of an activated image back to it: the images activated after it and the idle ones go
   */
  void rollBack(int opcode, Record target) throws EIException {
    Record bas = find(BAS, target.get(UIDS[BAS]));
    int[] source = media(bas);
    long seq = target.get(SEQ);
    boolean refused = seq == 0 || mapped(source[0], index(source[0], source[1]));
    ArrayList gone = new ArrayList();
    for (Iterator i = children(BAT, uid(bas)).iterator(); i.hasNext(); ) {
      Record b = (Record) i.next();
      if (b.get(SEQ) == 0 || b.get(SEQ) > seq) {
        gone.add(b);
        refused |= imageMaps(uid(b)) > 0;
      }
    }
    if (refused)
      throw refused(opcode);
    for (Iterator i = gone.iterator(); i.hasNext(); )
      removeImage((Record) i.next(), dataServiceCode.DELETE_OBJECT);
    bas.set(CURRENT, uid(target));
    c.agent.log(1, name(bas) + " rolled back to image " + hex(uid(target)));
    changed(bas);
    changed(find(SAS, bas.get(UIDS[SAS])));
  }

  /**
   * An image goes; if it was its BAS's current one, the newest activated image left is
   * @param op notified: DELETE_OBJECT or PURGED
   */
  void removeImage(Record bat, int op) {
    bats.remove(bat);
    forget(uid(bat));
    Record bas = find(BAS, bat.get(UIDS[BAS]));
    ArrayList left = activated(uid(bas));
    if (bas.get(CURRENT) == uid(bat))
      bas.set(CURRENT, left.size() == 0 ? 0 : uid((Record) left.get(0)));
    notify(op, BAT, uid(bas));
  }

  /**
   * SET_OBJECT_PARM: more int param index (SAS 8, ME 6, BAS 3), int action: 1 bring on-line (its arrays
   * up), 256 recover, 512 clear suspect data; of a BAS also 4096/8192 the same for its SAS's part. A SAS's
   * media extents follow it.
   */
  void repair(int opcode, Record r, int index, int bits) throws EIException {
    int k = kind(r);
    if (k == BAT || index != new int[] {8, 6, 3}[k] || bits != 1 && bits != 256 && bits != 512 && (k != BAS || bits != 4096 && bits != 8192))
      throw refused(opcode);
    ArrayList extents = k == SAS ? children(ME, uid(r)) : new ArrayList();
    boolean down = k != SAS && down(media(r)[0]);
    for (Iterator i = extents.iterator(); i.hasNext(); )
      down |= down(media((Record) i.next())[0]);
    long s = r.get(STATUS[k]);
    if (repaired(s, bits) == s || bits == 1 && down)
      throw refused(opcode);
    r.set(STATUS[k], repaired(s, bits));
    for (Iterator i = extents.iterator(); i.hasNext(); ) {
      Record me = (Record) i.next();
      me.set(STATUS[ME], repaired(me.get(STATUS[ME]), bits));
    }
    c.agent.log(1, name(r) + (bits == 1 ? " brought on-line" : bits == 256 || bits == 4096 ? " recovered" : ": suspect data cleared"));
    changed(r);
  }

  /**
   * @return the status after the action, the same when there is nothing to do
   */
  static long repaired(long s, int bits) {
    if ((s & bits) == 0)
      return s;
    return bits == 1 ? s & ~0x31 | MOUNTED : bits == 256 || bits == 4096 ? s & ~bits | bits << 1 : s & ~bits;
  }

  /**
   * A logical drive or volume shut down: the MEs on it (or on its volume) with their SAS, and the
   * BAS with their source there, go off-line, mount failed, inconsistent; the other BAS of such a SAS
   * are marked (0x1000)
   */
  void shutDown(int id) {
    int lv = c.arrays.volumeOf(id);
    for (int k = ME; k <= BAS; k++) {
      Object[] all = lists[k].toArray();
      for (int i = 0; i < all.length; i++) {
        Record r = (Record) all[i], sas = find(SAS, ((Record) all[i]).get(UIDS[SAS]));
        if (media(r)[0] != id && (lv == 0 || media(r)[0] != lv))
          continue;
        offline(r);
        boolean first = k == ME && offline(sas);
        for (Iterator j = children(BAS, uid(sas)).iterator(); first && j.hasNext(); ) {
          Record bas = (Record) j.next();
          bas.set(STATUS[BAS], bas.get(STATUS[BAS]) | 0x1000);
          changed(bas);
        }
      }
    }
    account();
  }

  /**
   * @return false when it was off-line already
   */
  boolean offline(Record r) {
    long s = r.get(STATUS[kind(r)]);
    if ((s & 1) != 0)
      return false;
    r.set(STATUS[kind(r)], s & ~0x30 | 0x20 | 0x100 | 0x1);
    c.agent.log(3, name(r) + " off-line");
    changed(r);
    return true;
  }

  boolean down(int id) {
    Record r = c.arrays.getArrayOrNull(id);
    boolean rc = r == null || (r.get("LogicalDriveStateConditions") & 0x02) != 0;
    ArrayList lds = (ArrayList) c.arrays.lvMembers.get(new Integer(id));
    for (int i = 0; lds != null && i < lds.size(); i++)
      rc |= down(((Integer) lds.get(i)).intValue());
    return rc;
  }

  //---------------- named attributes and space thresholds ----------------

  HashMap attributes(long uid) {
    HashMap rc = (HashMap) attributes.get(new Long(uid));
    if (rc == null)
      attributes.put(new Long(uid), rc = new HashMap());
    return rc;
  }

  void forget(long uid) {
    attributes.remove(new Long(uid));
    reported.remove(new Long(uid));
  }

  /**
   * more int name length, name, value; a backup schedule without uid gets one
   */
  void setAttribute(int opcode, Record r, byte[] params) throws EIException {
    int len = params.length >= 32 ? param(params, 7) : -1;
    if (len < 0 || 32 + len > params.length)
      throw LogicalDrives.invalid(opcode);
    String name = new String(params, 32, len);
    byte[] value = Tool.getByte(params, 32 + len, params.length - 32 - len);
    if (!Arrays.asList(ATTRIBUTES[kind(r)]).contains(name) || value.length > dataServiceCode.MAX_ATTRIBUTE_LEN || !valid(name, value))
      throw refused(opcode);
    if (name.equals(BACKUP) && value.length > 4 && Tool.getInt(value, 4, 4) == 0)
      Tool.setValue(value, nextScheduleUid++, 4, 4);
    attributes(uid(r)).put(name, value);
    c.agent.log(1, name(r) + ": " + name + " set");
    notify(dataServiceCode.SET_OBJECT_ATTRI, kind(r), uid(r));
  }

  /**
   * Labels: text of at most 32 bytes. Thresholds: int count (at most 9), then int percent (1..99),
   * int action (1 event, 2 also purge), int enabled. Backup schedule: int count (at most 1), then int uid,
   * int type (1 prune only), int value > 0, int by (0 seconds, at most 7 weeks; 1 images).
   */
  static boolean valid(String name, byte[] v) {
    boolean schedule = name.equals(BACKUP);
    if (name.equals(PRIORITY))
      return Arrays.asList(dataServiceCode.priority).contains(new String(v));
    if (!schedule && !name.endsWith("Thresholds"))
      return v.length <= MAX_LABEL;
    int n = v.length >= 4 ? Tool.getInt(v, 0, 4) : -1, size = schedule ? 16 : 12;
    boolean ok = n >= 0 && n <= (schedule ? 1 : 9) && v.length == 4 + n * size;
    for (int i = 0; ok && i < n; i++) {
      int at = 4 + i * size, x = Tool.getInt(v, at, 4), y = Tool.getInt(v, at + 4, 4), z = Tool.getInt(v, at + 8, 4);
      int by = schedule ? Tool.getInt(v, at + 12, 4) : 0;
      ok = schedule ? y == 1 && z > 0 && (by == 1 || by == 0 && z <= MAX_AGE) : x >= 1 && x <= 99 && (y == 1 || y == 2);
    }
    return ok;
  }

  /**
   * Reports each enabled threshold newly reached by the SAS's usage or a BAS's share of it; action 2
   * also purges the oldest activated image of the SAS that is neither mapped nor current
   */
  void thresholds(Record sas) {
    long total = sas.get("TotalNumberOfDataAreaSections");
    boolean purge = total > 0 && crossed(sas, dataServiceCode.DataService_Key_SAS_Space_Util_Thresholds,
                                         sas.get("NumberOfDataAreaSectionsAlreadyAllocated") * 100 / total);
    Record oldest = null;
    for (Iterator i = children(BAS, uid(sas)).iterator(); total > 0 && i.hasNext(); ) {
      Record bas = (Record) i.next();
      purge |= crossed(bas, dataServiceCode.DataService_Key_BAS_Space_Alloc_Thresholds, sections(bas) * 100 / total);
      for (Iterator j = activated(uid(bas)).iterator(); j.hasNext(); ) {
        Record b = (Record) j.next();
        if (uid(b) != bas.get(CURRENT) && imageMaps(uid(b)) == 0 && (oldest == null || b.get(SEQ) < oldest.get(SEQ)))
          oldest = b;
      }
    }
    if (purge && oldest != null) {
      c.agent.log(1, name(oldest) + " purged (space threshold)");
      removeImage(oldest, PURGED);
      changed(find(BAS, oldest.get(UIDS[BAS])));
      changed(sas);
      account();
    }
  }

  boolean crossed(Record r, String key, long usage) {
    byte[] t = (byte[]) attributes(uid(r)).get(key);
    Integer last = (Integer) reported.get(new Long(uid(r)));
    int top = 0;
    boolean purge = false;
    for (int i = 0; t != null && i < Tool.getInt(t, 0, 4); i++) {
      int percent = Tool.getInt(t, 4 + i * 12, 4);
      if (Tool.getInt(t, 12 + i * 12, 4) == 0 || percent > usage)
        continue;
      top = Math.max(top, percent);
      if (last == null || percent > last.intValue()) {
        c.agent.log(2, name(r) + " space usage " + usage + "% reached threshold " + percent + "%");
        purge |= Tool.getInt(t, 8 + i * 12, 4) == 2;
      }
    }
    reported.put(new Long(uid(r)), new Integer(top));
    return purge;
  }

  //---------------- objects, places and space ----------------

  static int kind(Record r) {
    return Arrays.asList(DEFS).indexOf(r.defFile);
  }

  static long uid(Record r) {
    return r.get(UIDS[kind(r)]);
  }

  static String hex(long uid) {
    return String.format("%016X", new Object[] {new Long(uid)});
  }

  static String name(Record r) {
    return NAMES[kind(r)] + " " + hex(uid(r));
  }

  static int now() {
    return (int) (System.currentTimeMillis() / 1000);
  }

  Record find(int k, long uid) {
    for (Iterator i = lists[k].iterator(); uid != 0 && i.hasNext(); ) {
      Record r = (Record) i.next();
      if (uid(r) == uid)
        return r;
    }
    return null;
  }

  ArrayList children(int k, long parent) {
    ArrayList rc = new ArrayList();
    for (Iterator i = lists[k].iterator(); i.hasNext(); ) {
      Record r = (Record) i.next();
      if (r.get(PARENTS[k]) == parent)
        rc.add(r);
    }
    return rc;
  }

  /**
   * @return the activated images of a BAS, newest first
   */
  ArrayList activated(long basUid) {
    ArrayList rc = new ArrayList();
    for (Iterator i = children(BAT, basUid).iterator(); i.hasNext(); ) {
      Record b = (Record) i.next();
      int at = 0;
      while (at < rc.size() && ((Record) rc.get(at)).get(SEQ) > b.get(SEQ))
        at++;
      if (b.get(SEQ) > 0)
        rc.add(at, b);
    }
    return rc;
  }

  /**
   * A new object, done and mounted
   */
  Record add(int k, long parent) {
    Record r = new Record(DATA_INDEXES[k], DEFS[k], MSEI[k] == null ? 0 : Record.getDefSize(DEFS[k]) + MSEI_SIZE).set(UIDS[k], ++nextUid);
    if (parent != 0)
      r.set(PARENTS[k], parent);
    if (MSEI[k] != null)
      r.set(MSEI[k], r.source.length - MSEI_SIZE).set(STATUS[k], MOUNTED);
    lists[k].add(r);
    return r;
  }

  void setMedia(Record r, int ldLvId, int tag) {
    Tool.setValue(r.source, ldLvId, r.getOffset(MEDIA[kind(r)]), 4);
    Tool.setValue(r.source, tag, r.getOffset(MEDIA[kind(r)]) + 4, 4);
  }

  /**
   * @return LD/LV id and partition tag of an ME or a BAS's source
   */
  static int[] media(Record r) {
    int at = r.getOffset(MEDIA[kind(r)]);
    return new int[] {Tool.getInt(r.source, at, 4), Tool.getInt(r.source, at + 4, 4)};
  }

  Record holder(int k, int ldLvId, int tag) {
    for (Iterator i = lists[k].iterator(); i.hasNext(); ) {
      Record r = (Record) i.next();
      if (media(r)[0] == ldLvId && media(r)[1] == tag)
        return r;
    }
    return null;
  }

  /**
   * @return whether an ME, a BAS source or an SMS is on the logical drive or volume
   */
  boolean holds(int ldLvId) {
    return holds(ldLvId, -1);
  }

  /**
   * @param tag of the partition, -1 any
   */
  boolean holds(int ldLvId, int tag) {
    for (int k = ME; k <= SMS; k++)
      for (Iterator i = lists[k].iterator(); MEDIA[k] != null && i.hasNext(); ) {
        Record r = (Record) i.next();
        if (media(r)[0] == ldLvId && (tag == -1 || media(r)[1] == tag) && (k != SMS || mirrors.image(r) == null))
          return true;
      }
    return false;
  }

  /**
   * @return whether hosts may not see the partition: a media extent's, or the target of a pair not split off
   */
  boolean unmappable(int ldLvId, int idx) {
    byte[] p = partition(ldLvId, idx);
    return p != null && (holder(ME, ldLvId, Tool.getInt(p, 16, 4)) != null || mirrors.unsplitTarget(ldLvId, Tool.getInt(p, 16, 4)));
  }

  byte[] partition(int ldLvId, int idx) {
    ArrayList parts = (ArrayList) c.partitions.get(new Integer(ldLvId));
    return parts == null || idx < 0 || idx >= parts.size() ? null : (byte[]) parts.get(idx);
  }

  int index(int ldLvId, int tag) {
    ArrayList parts = (ArrayList) c.partitions.get(new Integer(ldLvId));
    for (int i = 0; parts != null && i < parts.size(); i++)
      if (Tool.getInt((byte[]) parts.get(i), 16, 4) == tag)
        return i;
    return -1;
  }

  long sourceMB(Record bas) {
    int[] m = media(bas);
    byte[] p = partition(m[0], index(m[0], m[1]));
    return p == null ? 0 : Tool.getLong(p, 8, 8);
  }

  /**
   * @return sections a BAS takes: its own, one per image and the block tables of the activated ones
   */
  long sections(Record bas) {
    return 1 + children(BAT, uid(bas)).size() + activated(uid(bas)).size() * ((sourceMB(bas) + 255) / 256);
  }

  long free(Record sas) {
    return sas.get("TotalNumberOfDataAreaSections") - sas.get("NumberOfDataAreaSectionsAlreadyAllocated");
  }

  /**
   * @return whether a plain LUN map or filter presents the partition
   */
  boolean mapped(int ldLvId, int idx) {
    for (Iterator i = c.lunMaps.iterator(); i.hasNext(); ) {
      Record m = (Record) i.next();
      if (m.get("SnapshotLogicalVolumeID") == -1 && (int) m.get("LogicalVolumeID") == ldLvId && m.get("PartitionNumber") == idx)
        return true;
    }
    return false;
  }

  /**
   * @param batUid 0 for any image
   * @return the LUN filters presenting the image, and the SMS reading it (not counted for 0)
   */
  int imageMaps(long batUid) {
    int rc = 0;
    for (Iterator i = c.lunMaps.iterator(); i.hasNext(); ) {
      long image = ((Record) i.next()).get("SnapshotLogicalVolumeID");
      if (image != -1 && (batUid == 0 || image == batUid))
        rc++;
    }
    for (Iterator i = smss.iterator(); batUid != 0 && i.hasNext(); )
      if (((Record) i.next()).get(MEDIA[SMS]) == batUid)
        rc++;
    return rc;
  }

  /**
   * A new LUN filter presents an activated image (at most MaxBlkAssocTableMapsPerSystem filters do)
   * @return the image's source: LD/LV id, partition index
   */
  int[] imageSource(int opcode, long batUid) throws EIException {
    Record bat = find(BAT, batUid);
    if (bat == null || bat.get(SEQ) == 0 || imageMaps(0) >= attribute("MaxBlkAssocTableMapsPerSystem"))
      throw refused(opcode);
    int[] m = media(find(BAS, bat.get(UIDS[BAS])));
    return new int[] {m[0], index(m[0], m[1])};
  }

  /**
   * Derives the counts and the space of every object, and their mount status blocks
   */
  void account() {
    for (Iterator i = sass.iterator(); i.hasNext(); ) {
      Record sas = (Record) i.next();
      ArrayList extents = children(ME, uid(sas));
      long used = extents.size(), inodes = 0, total = 0;
      for (Iterator j = children(BAS, uid(sas)).iterator(); j.hasNext(); ) {
        Record bas = (Record) j.next();
        ArrayList images = children(BAT, uid(bas));
        int shift = SECTION_SIZE - (int) bas.get("DataBlockSize");
        long entries = sourceMB(bas) << shift;
        for (Iterator b = images.iterator(); b.hasNext(); )
          ((Record) b.next()).set("TotalNumberOfDataBlockEntries", entries);
        bas.set("ActualNumberOfBATs", images.size()).set("TotalNumberOfDataBlocksAllocated", sections(bas) << shift)
            .set("TotalNumberOfBATEntriesAllocated", activated(uid(bas)).size() * entries);
        used += sections(bas);
        inodes += 1 + images.size();
      }
      sas.set("ActualMediaExtentCount", extents.size()).set("TotalNumberOfInodes", INODES * extents.size())
          .set("NumberOfInodesAlreadyAllocated", inodes).set("NumberOfDataAreaSectionsAlreadyAllocated", used);
      for (Iterator j = extents.iterator(); j.hasNext(); ) { // filled one after the other
        Record me = (Record) j.next();
        int[] m = media(me);
        byte[] p = partition(m[0], index(m[0], m[1]));
        long mb = p == null ? 0 : Tool.getLong(p, 8, 8), sections = Math.min(used, mb), in = Math.min(inodes, INODES);
        me.set("LogicalOffsetOfBaseOfMediaExtent", p == null ? 0 : Tool.getLong(p, 0, 8) << SECTION_SIZE)
            .set("MediaExtentSize", mb << SECTION_SIZE).set("TotalNumberOfDataAreaSectionsInMediaExtent", mb)
            .set("NumberOfDataAreaSectionsAlreadyAllocated", sections).set("NumberOfInodesAlreadyAllocated", in);
        used -= sections;
        inodes -= in;
        total += mb;
      }
      sas.set("TotalNumberOfDataAreaSections", total);
    }
    for (int k = SAS; k <= SMS; k++)
      for (Iterator i = lists[k].iterator(); MSEI[k] != null && i.hasNext(); ) {
        Record r = (Record) i.next();
        long s = r.get(STATUS[k]);
        mount.set("MountCompletionStatusCode", (s & 0x30) >> 4).set("FailureEncounteredFlags", s & 1)
            .set("ConsistencyCheckResult", (s & 0x100) >> 8).set("DataSuspectedFlags", (s & 0x200) >> 9);
        System.arraycopy(mount.source, 0, r.source, r.source.length - MSEI_SIZE, 16);
        System.arraycopy(check.source, 0, r.source, r.source.length - 8, 8);
      }
  }

  //---------------- notifications ----------------

  void notify(int op, int k, long id) {
    c.agent.notifyUpdate(Code.DATA_SERVICE, op, TYPES[k], id, 0, 0);
  }

  /**
   * An object's record changed (an ME's is notified as its SAS's)
   */
  void changed(Record r) {
    int k = kind(r);
    notify(dataServiceCode.SET_OBJECT_PARM, k == ME ? SAS : k, k == ME ? r.get(UIDS[SAS]) : uid(r));
  }

  void partitionChanged(int ldLvId) {
    Record r = c.arrays.getArrayOrNull(ldLvId);
    if (r != null)
      c.arrays.changed(r);
  }
}
