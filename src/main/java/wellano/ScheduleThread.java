package wellano;

import jalterix.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;

import ndmp.data.Rule;
import ndmp.data.Schedule;
import ndmp.data.ScheduleTask;
import ndmp.data.nEvent;

import org.apache.log4j.Logger;

import tool.Tool;

/**
 * The schedules of the server, kept in schedule.dat of its working folder (the list, Java
 * serialization, as nEvent keeps the event log). A main schedule (CREATEBAT, STARTSYNC, STARTSPLIT,
 * VOLUMECOPY, STARTSYNCA, STARTSYNCASNAP) runs at its next_time on a timer, each run on a thread of
 * its own; the others of its group (CREATEBATS, DELBAT, THEN*, a mirror type + "S") only go with it.
 * status: 1 scheduled, 2 running, 0 finished (no next run), 3 error (till the next run), 4 disabled.
 */
public class ScheduleThread {
  public static String TYPE_STARTSPLIT = "STARTSPLIT";
  public static String TYPE_STARTSYNC = "STARTSYNC";
  public static String TYPE_STARTSYNCA = "STARTSYNCA";
  public static String TYPE_STARTSYNCASNAP = "STARTSYNCASNAP";
  public static String TYPE_VOLCOPY = "VOLUMECOPY";
  static final String TYPE_CREATEBAT = "CREATEBAT";
  static final String FILE = "schedule.dat";
  static final String[] MAIN_TYPES = {TYPE_CREATEBAT, TYPE_STARTSYNC, TYPE_STARTSPLIT, TYPE_VOLCOPY, TYPE_STARTSYNCA, TYPE_STARTSYNCASNAP};
  static Logger log = Logger.getLogger("ndmp_log");

  Server server;
  ArrayList schedules;
  HashMap tasks = new HashMap(); // Long uid -> the ScheduleTask of a main schedule
  HashMap locks = new HashMap(); // "LD/LV id:partition tag" -> the SnapshotHandle holding it
  Timer timer = new Timer("schedule timer", true);

  public ScheduleThread(Server server) {
    this.server = server;
    schedules = nEvent.load(FILE);
    for (Iterator i = schedules.iterator(); i.hasNext(); )
      plan((Schedule) i.next());
    save();
  }

  public synchronized ArrayList getAllTask() {
    return new ArrayList(tasks.values());
  }

  /**
   * @return the THENSPLIT/THENSYNC schedules of the group
   */
  public ArrayList getMirrorThenSchedules(long group) {
    return ofGroup(group, "THEN.*");
  }

  /**
   * @return the CREATEBATS schedules of the group: the other sets its CREATEBAT takes images of
   */
  public ArrayList getMultiCreateSchedules(long group) {
    return ofGroup(group, "CREATEBATS");
  }

  /**
   * @return the other pairs of the group's mirror schedule of type bu_type: schedules of type bu_type + "S"
   */
  public ArrayList getMultiMirrorSchedules(long group, String bu_type) {
    return ofGroup(group, bu_type + "S");
  }

  synchronized ArrayList ofGroup(long group, String types) {
    ArrayList rc = new ArrayList();
    for (Iterator i = schedules.iterator(); i.hasNext(); ) {
      Schedule s = (Schedule) i.next();
      if (s.group == group && s.bu_type.matches(types))
        rc.add(s);
    }
    return rc;
  }

  /**
   * @return how many snapshot schedules (CREATEBAT, CREATEBATS) take images of the BAS
   */
  public synchronized int getScheduleCountByBASID(long basUid) {
    int n = 0;
    for (Iterator i = schedules.iterator(); i.hasNext(); ) {
      Schedule s = (Schedule) i.next();
      if (s.bu_type.startsWith(TYPE_CREATEBAT) && s.targetAuth.pwd.equals(String.valueOf(basUid)))
        n++;
    }
    return n;
  }

  /**
   * Waits until no other run holds one of the volumes (LD/LV id and partition tag; 0/0 is none), then
   * holds them for owner. An owner may take them again; unLockLockVol frees all it holds.
   */
  public void lockLockVol(int[] ldid, int[] ldtag, SnapshotHandle owner, String name) {
    synchronized (locks) {
      for (int i = 0; i < ldid.length; i++) {
        Object holder = locks.get(ldid[i] + ":" + ldtag[i]);
        if (holder != null && holder != owner) {
          log.debug("Schedule Name:" + name + " waits for volume " + Integer.toHexString(ldid[i]) + ":" + ldtag[i]);
          try {
            locks.wait();
          } catch (InterruptedException e) {
            throw new RuntimeException("Schedule Name:" + name + " interrupted");
          }
          i = -1;
        }
      }
      for (int i = 0; i < ldid.length; i++)
        if (ldid[i] != 0 || ldtag[i] != 0)
          locks.put(ldid[i] + ":" + ldtag[i], owner);
    }
  }

  public void unLockLockVol(int[] ldid, int[] ldtag, SnapshotHandle owner, String name) {
    synchronized (locks) {
      locks.values().removeAll(Collections.singleton(owner));
      locks.notifyAll();
    }
  }

  /**
   * @return a copy of the schedules, in order
   */
  public synchronized ArrayList getSchedules() {
    return new ArrayList(schedules);
  }

  /**
   * Adds the schedules, or replaces those of the same uid, and plans them
   */
  public void addSchedules(ArrayList list) {
    synchronized (this) {
      for (Iterator i = list.iterator(); i.hasNext(); ) {
        Schedule s = (Schedule) i.next();
        Schedule old = find(s.uid);
        if (old != null) {
          s.tasks = old.tasks; // the images its runs took stay the server's to prune
          schedules.set(schedules.indexOf(old), s);
        }
        else
          schedules.add(s);
        if (s.status != 4)
          s.status = 1;
        plan(s);
      }
      save();
    }
    for (Iterator i = list.iterator(); i.hasNext(); )
      server.issueSchduleUpdate((Schedule) i.next());
  }

  /**
   * Deletes the schedules of these uids (unknown ones and repeats are passed over); a run under way goes on
   */
  public void delSchedules(ArrayList list) {
    ArrayList gone = new ArrayList();
    synchronized (this) {
      for (Iterator i = list.iterator(); i.hasNext(); ) {
        Schedule s = find(((Schedule) i.next()).uid);
        if (s == null)
          continue;
        schedules.remove(s);
        ScheduleTask task = (ScheduleTask) tasks.remove(new Long(s.uid));
        if (task != null)
          task.cancel();
        gone.add(s);
      }
      save();
    }
    for (Iterator i = gone.iterator(); i.hasNext(); )
      server.issueSchduleUpdate((Schedule) i.next());
  }

  Schedule find(long uid) {
    for (Iterator i = schedules.iterator(); i.hasNext(); ) {
      Schedule s = (Schedule) i.next();
      if (s.uid == uid)
        return s;
    }
    return null;
  }

  synchronized void save() {
    nEvent.save(FILE, schedules);
  }

  /**
   * Sets next_time and status of a schedule and puts its next run on the timer. Only main schedules run;
   * the others stay scheduled (1) with no time of their own. An error (3) shows till the next run ends.
   */
  synchronized void plan(Schedule s) {
    ScheduleTask old = (ScheduleTask) tasks.remove(new Long(s.uid));
    if (old != null)
      old.cancel();
    boolean main = Arrays.asList(MAIN_TYPES).contains(s.bu_type);
    s.next_time = main && s.status != 4 ? nextTime(s, new Date().getTime()) : 0;
    if (s.status != 3 && s.status != 4)
      s.status = s.next_time > 0 || !main ? 1 : 0;
    if (s.next_time <= 0)
      return;
    ScheduleTask task = new ScheduleTask(this, s);
    tasks.put(new Long(s.uid), task);
    timer.schedule(task, new Date(s.next_time));
  }

  /**
   * The time of the first run at or after from, as the GUI computes it (CalendarPane.getScheduleNextExecTime):
   * a rule runs at on_time (type 0); Interval (1) and Repeatedly (2) rules step on from on_time, every every_time
   * hours (period 1), a day (2), a week (3) or a month (4), an Interval rule not past interval_to_time
   * @return 0 when there is none
   */
  static long nextTime(Schedule s, long from) {
    int[] fields = {-1, Calendar.HOUR, Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_MONTH, Calendar.MONTH};
    Calendar cur = Calendar.getInstance();
    cur.setTimeInMillis(from);
    long next = 0;
    for (Iterator i = s.rules.iterator(); i.hasNext(); ) {
      Rule rule = (Rule) i.next();
      Calendar tmp = (Calendar) cur.clone();
      tmp.setTimeInMillis(rule.on_time);
      if (tmp.before(cur) && (rule.type == 1 || rule.type == 2)) {
        int field = rule.period >= 1 && rule.period <= 4 ? fields[rule.period] : -1;
        int inc = rule.period == 1 ? rule.every_time : 1;
        if (field < 0 || inc <= 0)
          continue;
        do {
          tmp.add(field, inc);
        } while (tmp.before(cur));
        if (rule.type == 1 && tmp.getTimeInMillis() > rule.interval_to_time)
          continue;
      }
      if (!tmp.before(cur) && (next == 0 || tmp.getTimeInMillis() < next))
        next = tmp.getTimeInMillis();
    }
    return next;
  }

  /**
   * One run of a main schedule, on the task's workThread: CREATEBAT takes images of its group's sets and
   * prunes them by the group's DELBAT rules, the mirror types run makeMirror. An error ends in status 3 and an
   * event (3 snapshot, 7 mirror). Then the schedule is planned again, unless it was deleted or replaced meanwhile.
   */
  public void runSchedule(ScheduleTask task) {
    Schedule s = task.schedule;
    boolean snapshot = s.bu_type.equals(TYPE_CREATEBAT);
    s.status = 2;
    s.last_time = new Date().getTime();
    server.issueSchduleUpdate(s);
    int status = 1;
    SnapshotHandle h = task.snapshotH = new SnapshotHandle(server);
    try {
      if (snapshot) {
        h.makeSnapshot2("agent_" + s.targetAuth.id, s);
        for (int i = 0; h.snap_bat_data[0] != null && i < h.schedules.length; i++) // none taken: not the disk's owner
          h.snapshot_close(pruneBATs(h, i), i);
      } else
        h.makeMirror("agent_" + s.targetAuth.id, s);
    } catch (Exception e) {
      log.debug("", e);
      status = 3;
      try {
        server.issueNewEvent(server.evtMgr.issueEvent(snapshot ? 3 : 7, "Schedule Name:" + ((Rule) s.rules.get(0)).name + " "
                                                                     + (e.getMessage() == null ? e.toString() : e.getMessage())));
      } catch (Exception ex) {
        log.debug("", ex);
      }
    } finally {
      h.close();
      for (int i = 0; h.rDevice != null && i < h.rDevice.length; i++)
        try {
          if (h.rDevice[i] != null)
            h.rDevice[i].close();
        } catch (Exception e) {
        }
    }
    synchronized (this) {
      s.status = status;
      if (schedules.contains(s))
        plan(s);
      save();
    }
    server.issueSchduleUpdate(s);
  }

  /**
   * @return the images of set i of a CREATEBAT run that the DELBAT rules of its group prune, among the activated
   * images taken for the group (the set's tasks): beyond the newest every_time (type 3), or activated more than
   * every_time seconds ago (type 4; a BAT's activation time, raw offset 40, is seconds after Device.BASETIME)
   */
  ArrayList pruneBATs(SnapshotHandle h, int i) {
    ArrayList taken = new ArrayList(), prune = new ArrayList();
    for (Iterator b = h.belongBATs[i].iterator(); b.hasNext(); ) {
      byte[] bat = (byte[]) b.next();
      if (Tool.getInt(bat, 40, 4) != 0 && h.schedules[i].tasks.contains(Tool.getLong(bat, 16, 8) + ""))
        taken.add(0, bat); // the image just taken comes last: first of those of the same second
    }
    Collections.sort(taken, new Comparator() {
      public int compare(Object a, Object b) {
        return Tool.getInt((byte[]) b, 40, 4) - Tool.getInt((byte[]) a, 40, 4);
      }
    });
    long now = new Date().getTime() / 1000 - Device.BASETIME;
    for (Iterator d = ofGroup(h.schedules[0].group, "DELBAT").iterator(); d.hasNext(); )
      for (Iterator r = ((Schedule) d.next()).rules.iterator(); r.hasNext(); ) {
        Rule rule = (Rule) r.next();
        for (int n = 0; n < taken.size(); n++)
          if ((rule.type == 3 && n >= rule.every_time || rule.type == 4 && Tool.getInt((byte[]) taken.get(n), 40, 4) < now - rule.every_time)
              && !prune.contains(taken.get(n)))
            prune.add(taken.get(n));
      }
    return prune;
  }
}
