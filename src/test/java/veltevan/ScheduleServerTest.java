package veltevan;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;
import ndmp.data.AuthData;
import ndmp.data.Rule;
import ndmp.data.Schedule;
import ndmp.data.nEvent;
import org.junit.Test;
import peltarel.data.DataServer;
import xdr.Data;
import xdr.XdrException;

/**
 * the scheduling server, started as its own program, serves several clients at once: it refuses a client
 * that has not logged in, keeps schedules over its restart, works out their next runs, logs a run that fails and
 * tells every client of each change.
 */
public class ScheduleServerTest extends ScheduleTestBase {
  final ArrayList notes = new ArrayList();

  @Test
  public void serverKeepsRunsAndLogsSchedulesForSeveralClients() throws Exception {
    DataServer a = client(), b = client();
    b.addObserver(new Observer() {
      public void update(Observable o, Object note) {
        synchronized (notes) {
          notes.add(note);
        }
      }
    });
    DataServer c = new DataServer("127.0.0.1");
    c.connect(7);
    try {
      c.IFT_SCHEDULE_GETALL(0, new ArrayList());
      fail("a request before the login is served");
    } catch (XdrException e) {
    }
    try {
      c.NDMP_CONNECT_CLIENT_AUTH(1, "root", "wrong");
      fail("a wrong password is taken");
    } catch (XdrException e) {
    }

    // the next runs, as the GUI's calendar works them out: [type, period, every, on time, next run]
    long now = System.currentTimeMillis(), min = 60000L, hour = 60 * min, day = 24 * hour;
    Calendar month = Calendar.getInstance();
    month.add(Calendar.MONTH, -1);
    month.add(Calendar.MINUTE, 1);
    long[][] cases = {
      {2, 1, 1, now + hour, now + hour},                       // hourly, not yet begun
      {2, 1, 3, now - 3 * hour + min, now + min},              // every 3 hours
      {2, 2, 0, now - 2 * day + min, now + min},               // daily
      {2, 3, 0, now - 7 * day + min, now + min},               // weekly
      {2, 4, 0, month.getTimeInMillis(), 0},                   // monthly: a month on
      {0, 0, 0, now - min, 0},                                 // once, passed: finished
      {1, 1, 1, now - 5 * hour + min, 0}};                     // an interval that has ended
    month.add(Calendar.MONTH, 1);
    cases[4][4] = month.getTimeInMillis();
    ArrayList adds = new ArrayList();
    for (int i = 0; i < cases.length; i++)
      adds.add(schedule(cases[i], now - hour));
    for (int i = 0; i < 5; i++) // eleven in all: two pages
      adds.add(schedule(cases[0], 0));
    a.IFT_SCHEDULE_ADD(adds);
    ArrayList all = all(b);
    assertEquals(12, all.size());
    for (int i = 0; i < cases.length; i++) {
      Schedule s = (Schedule) all.get(i);
      assertEquals("case " + i, cases[i][4], s.next_time);
      assertEquals("case " + i, cases[i][4] > 0 ? 1 : 0, s.status);
    }
    waitForNote(Data.IFT_NOTIFY_SCHEDULE_REQUEST.class, 12);

    // a run that fails (no such snapshot set) ends in error and is logged; the log is cleared
    Schedule failing = schedule(new long[] {0, 0, 0, System.currentTimeMillis() + 1500}, 0);
    ArrayList one = new ArrayList();
    one.add(failing);
    a.IFT_SCHEDULE_ADD(one);
    waitForNote(Data.IFT_NOTIFY_EVENT_REQUEST.class, 1);
    assertEquals(0, ((Data.IFT_NOTIFY_EVENT_REQUEST) last(Data.IFT_NOTIFY_EVENT_REQUEST.class)).index);
    ArrayList events = new ArrayList();
    a.IFT_GET_EVENT(0, 10, events);
    assertEquals(1, events.size());
    assertEquals(3, ((nEvent) events.get(0)).type);
    for (int i = 0; i < 50 && ((Schedule) all(a).get(12)).status != 3; i++)
      Thread.sleep(100);
    assertEquals(3, ((Schedule) all(a).get(12)).status);
    a.IFT_REMOVE_EVENT(0);
    waitForNote(Data.IFT_NOTIFY_EVENT_REQUEST.class, 2);
    assertEquals(-1, ((Data.IFT_NOTIFY_EVENT_REQUEST) last(Data.IFT_NOTIFY_EVENT_REQUEST.class)).index);
    events.clear();
    b.IFT_GET_EVENT(0, 10, events);
    assertEquals(0, events.size());

    // a restart: the clients hear of the broken link, log in again on the same objects and find the schedules kept
    stopServer();
    waitForNote(Data.IFT_CONNECT_BROKEN_REQUEST.class, 1);
    launch();
    b.connect(7);
    b.NDMP_CONNECT_CLIENT_AUTH(1, "root", "<ndmp-password>");
    a.connect(7);
    a.NDMP_CONNECT_CLIENT_AUTH(1, "root", "<ndmp-password>");
    all = all(b);
    assertEquals(13, all.size());

    // a delete that names a schedule twice takes each once
    all.add(all.get(0));
    a.IFT_SCHEDULE_DEL(all);
    assertEquals(0, all(b).size());
  }

  static DataServer client() throws Exception {
    DataServer ds = new DataServer("127.0.0.1");
    ds.connect(7);
    ds.NDMP_CONNECT_CLIENT_AUTH(1, "root", "<ndmp-password>");
    return ds;
  }

  /** @return every schedule, page by page as the GUI reads them */
  static ArrayList all(DataServer ds) throws Exception {
    ArrayList all = new ArrayList(), page = new ArrayList();
    Data.IFT_SCHEDULE_GETALL_REPLY reply;
    int start = 0;
    do {
      reply = (Data.IFT_SCHEDULE_GETALL_REPLY) ds.IFT_SCHEDULE_GETALL(start, page);
      start += reply.return_count;
      all.addAll(page);
      page.clear();
    } while (start < reply.total_count);
    return all;
  }

  /** A snapshot schedule of a set the controller lacks, its rule [type, period, every, on time] ending at the time given */
  static Schedule schedule(long[] rule, long to) throws Exception {
    ArrayList rules = new ArrayList();
    rules.add(new Rule("case", (int) rule[0], (int) rule[1], (int) rule[2], rule[3] - 1, to, rule[3]));
    Thread.sleep(2); // a schedule's uid is the time it is made
    Schedule s = new Schedule(rules, "", "", "", "CREATEBAT", null, null, new AuthData("1", "12345"), false);
    s.group = s.uid;
    return s;
  }

  void waitForNote(Class type, int count) throws Exception {
    for (int i = 0; i < 100 && count(type) < count; i++)
      Thread.sleep(100);
    assertTrue(type.getName() + " " + count(type), count(type) >= count);
  }

  int count(Class type) {
    synchronized (notes) {
      int n = 0;
      for (int i = 0; i < notes.size(); i++)
        if (type.isInstance(notes.get(i)))
          n++;
      return n;
    }
  }

  Object last(Class type) {
    synchronized (notes) {
      for (int i = notes.size() - 1; i >= 0; i--)
        if (type.isInstance(notes.get(i)))
          return notes.get(i);
      return null;
    }
  }
}
