/*
 * Stand-in for the RAID controller (a host program this project can't have), written for
 * this project's tests and tries: the split mirrors and volume copies of its data service. A
 * mirror volume (SMS) of a snapshot container takes a whole partition, or reads an activated
 * snapshot image; a pair (SMP) joins a source SMS to a target SMS at least as large that is in no
 * other pair. Synchronising and copying run over the source's 1 MB blocks with the logical drives'
 * operations (LogicalDrives.step percent a tick) and halt while either volume's array is down; no
 * record of written blocks is kept, so each runs over the whole source. A copy, and a synchronise
 * that splits, split the pair as they start; the target of a pair not split can't be mapped nor
 * written by a host. Each change is logged and notified: an SMS by its uid, a pair created or deleted
 * by its source SMS's uid, a pair's state (also every 10 % of a run) by its uid.
 */
package standin;

import static standin.DataService.*;

import jalterix.EIException;
import jalterix.dataService.dataServiceCode;

import java.util.Iterator;

import tool.Tool;

class Mirrors {
  static final String STATE = "OperationalStateFlags", DONE = "Numberofdatablocksalreadysync",
      TOTAL = "Totalnumberofdatablockstosync", BLOCKS = "Totalnumberofdatablocks", TARGET = "DestinationSMSUniqueID";
  static final int SPLIT = 1, SYNC = 2, PAUSED = 4, COPY = 8, NO_INIT = 16; // operational state
  static final int MAX_PAIRS = 16, MAX_TARGETS = 8;            // in all, of one source
  static final int[][] OPS = {{26, 2}, {26, 18}, {27, 11}, {27, 19}, {1, 1}, {4, 4}, {4, 0}}; // mask, value
  static final String[] DONE_TEXTS = {"synchronising", "re-synchronising", "split off, copying", "split off, synchronising",
                                      "split off", "paused", "continued"};

  DataService d;

  Mirrors(DataService d) {
    this.d = d;
  }

  void log(Record r, String text) {
    d.c.agent.log(1, name(r) + text);
  }

  /**
   * CREATE_OBJECT of an SMS in the SAS up, or of a pair of the source SMS up
   * @return its record
   */
  byte[] create(int opcode, int k, Record up, byte[] params) throws EIException {
    return k == SMS ? createVolume(opcode, up, params) : createPair(opcode, up, params);
  }

  /**
   * more long image uid (0 a partition), int LD/LV id, int partition, int data block index (0: 1 MB, the only
   * size kept), int VBUT count, int maximum VLTs; DataBlockSize in sectors
   */
  byte[] createVolume(int opcode, Record sas, byte[] params) throws EIException {
    if (params.length < 56)
      throw LogicalDrives.invalid(opcode);
    long image = Tool.getLong(params, 28, 8);
    Record bat = d.find(BAT, image);
    int[] m = bat == null ? new int[] {param(params, 9), 0} : media(d.find(BAS, bat.get(UIDS[BAS])));
    int idx = bat == null ? param(params, 10) : d.index(m[0], m[1]);
    byte[] p = d.partition(m[0], idx);
    long mb = p == null ? 0 : Tool.getLong(p, 8, 8);
    long at = image != 0 ? image : mb == 0 ? 0 : Tool.getLong(p, 16, 4) << 32 | m[0] & 0xFFFFFFFFL;
    if ((sas.get(STATUS[SAS]) & 1) != 0 || mb < MIN_MB || param(params, 11) != 0 || reader(at) != null
        || (image == 0 ? d.c.arrays.volumeOf(m[0]) != 0 || d.holder(ME, m[0], (int) (at >> 32)) != null
            : bat == null || bat.get(SEQ) == 0))
      throw refused(opcode);
    Record sms = d.add(SMS, uid(sas)).set("SASFileUniqueID", ++d.nextUid).set(MEDIA[SMS], at)
        .set("MaximumnumberofVLT", param(params, 13)).set("DataBlockSize", 1 << SECTION_SIZE).set(BLOCKS, mb);
    log(sms, " created " + (image != 0 ? "of snapshot image " + hex(image)
                                       : "on LD " + Integer.toHexString(m[0]).toUpperCase() + " partition " + idx));
    d.notify(dataServiceCode.CREATE_OBJECT, SMS, uid(sms));
    if (image == 0)
      d.partitionChanged(m[0]);
    return sms.source;
  }

  /**
   * more long target SMS uid: not an image's, in no pair, at least as large as the source, which is no target
   */
  byte[] createPair(int opcode, Record src, byte[] params) throws EIException {
    Record dst = params.length < 36 ? null : d.find(SMS, Tool.getLong(params, 28, 8));
    if (dst == null)
      throw Controller.notFound(opcode);
    if (dst == src || pair(dst) != null || image(dst) != null || select(SMP, TARGET, uid(src)) != null || d.smps.size() >= MAX_PAIRS
        || d.children(SMP, uid(src)).size() >= MAX_TARGETS || dst.get(BLOCKS) < src.get(BLOCKS))
      throw refused(opcode);
    Record smp = d.add(SMP, uid(src)).set("SASUniqueID", src.get(UIDS[SAS])).set(TARGET, uid(dst))
        .set("SMPCreationTime", now()).set(TOTAL, src.get(BLOCKS));
    log(smp, " created: " + name(src) + " to " + name(dst));
    d.notify(dataServiceCode.CREATE_OBJECT, SMP, uid(src));
    return smp.source;
  }

  /**
   * An SMS in no pair, or a pair, whatever it runs
   */
  void delete(int opcode, Record r) throws EIException {
    int k = kind(r);
    if (k == SMS && pair(r) != null)
      throw refused(opcode);
    d.lists[k].remove(r);
    d.forget(uid(r));
    log(r, " deleted");
    d.notify(dataServiceCode.DELETE_OBJECT, k, k == SMS ? uid(r) : r.get(PARENTS[SMP]));
    if (k == SMS && image(r) == null)
      d.partitionChanged(media(r)[0]);
  }

  /**
   * SET_OBJECT_PARM of a pair: more int 6 (its operational state), int mask, int value, as Device.executeSMPCmd
   * gives them. A run starts on a pair not running whose target is not mapped; synchronise-and-split (19) is for a
   * split mirror; splitting off for a synchronised pair not split; pausing for a run, continuing for a paused one.
   */
  void operate(int opcode, Record smp, byte[] params) throws EIException {
    int mask = param(params, 8), value = param(params, 9), op = 0;
    while (op < OPS.length && (OPS[op][0] != mask || OPS[op][1] != value))
      op++;
    if (kind(smp) != SMP || params.length != 40 || param(params, 7) != 6 || op == OPS.length)
      throw refused(opcode);
    Record src = d.find(SMS, smp.get(PARENTS[SMP])), dst = d.find(SMS, smp.get(TARGET));
    long s = smp.get(STATE), t = now();
    boolean start = (value & SYNC) != 0, up = !down(src) && !down(dst);
    if (start ? (s & SYNC) != 0 || !up || mapped(dst) || value == 19 && (s & (SPLIT | COPY)) != SPLIT
        : mask == SPLIT ? (s & (SPLIT | SYNC)) != 0 || smp.get("SMPSyncCompletionTime") == 0
        : value == PAUSED ? (s & (SYNC | PAUSED)) != SYNC : (s & PAUSED) == 0 || !up)
      throw refused(opcode);
    s = s & ~mask | value;
    if (start) {
      if ((value & SPLIT) == 0)
        s &= ~SPLIT;
      smp.set("SMPSplitTime", (value & SPLIT) == 0 ? 0 : t).set("SMPSyncCommenceTime", t).set("SMPSyncCompletionTime", 0)
          .set(DONE, 0).set(TOTAL, src.get(BLOCKS));
    } else if (mask == SPLIT) {
      smp.set("SMPSplitTime", t);
    }
    smp.set(STATE, s);
    log(smp, ": " + DONE_TEXTS[op]);
    d.changed(smp);
  }

  /**
   * One tick of the runs not paused whose volumes are up
   * @param percent of the source a run copies a tick
   */
  void step(int percent) {
    for (Iterator i = d.smps.iterator(); i.hasNext(); ) {
      Record smp = (Record) i.next();
      long s = smp.get(STATE), total = smp.get(TOTAL), done = smp.get(DONE);
      if ((s & (SYNC | PAUSED)) != SYNC || down(d.find(SMS, smp.get(PARENTS[SMP]))) || down(d.find(SMS, smp.get(TARGET))))
        continue;
      long next = Math.min(total, done + Math.max(1, total * percent / 100));
      smp.set(DONE, next);
      if (next == total) {
        smp.set(STATE, s & ~(SYNC | NO_INIT)).set("SMPSyncCompletionTime", now());
        log(smp, (s & COPY) != 0 ? ": copy done" : ": synchronised");
      }
      if (next == total || next * 10 / total != done * 10 / total)
        d.changed(smp);
    }
  }

  //---------------- places ----------------

  /**
   * @return the image an SMS reads, null for one on a partition
   */
  Record image(Record sms) {
    return d.find(BAT, sms.get(MEDIA[SMS]));
  }

  Record reader(long media) {
    return media == 0 ? null : select(SMS, MEDIA[SMS], media);
  }

  Record select(int k, String key, long value) {
    for (Iterator i = d.lists[k].iterator(); i.hasNext(); ) {
      Record r = (Record) i.next();
      if (r.get(key) == value)
        return r;
    }
    return null;
  }

  /**
   * @return a pair an SMS is the source or target of
   */
  Record pair(Record sms) {
    Record rc = select(SMP, TARGET, uid(sms));
    return rc != null ? rc : select(SMP, PARENTS[SMP], uid(sms));
  }

  /**
   * @return LD/LV id and partition tag where an SMS's data is (an image's: its source's)
   */
  int[] place(Record sms) {
    Record bat = image(sms);
    return media(bat == null ? sms : d.find(BAS, bat.get(UIDS[BAS])));
  }

  boolean down(Record sms) {
    return d.down(place(sms)[0]);
  }

  boolean mapped(Record sms) {
    int[] m = place(sms);
    return d.mapped(m[0], d.index(m[0], m[1]));
  }

  boolean unsplitTarget(int ldLvId, int tag) {
    for (Iterator i = d.smps.iterator(); i.hasNext(); ) {
      Record smp = (Record) i.next(), dst = d.find(SMS, smp.get(TARGET));
      if ((smp.get(STATE) & SPLIT) == 0 && place(dst)[0] == ldLvId && place(dst)[1] == tag)
        return true;
    }
    return false;
  }
}
