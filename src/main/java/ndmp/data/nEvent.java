package ndmp.data;

import jalterix.EIException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * An event of the schedule log and, as the server's evtMgr, the log itself. The log is kept in
 * event.dat of the server's working folder (the list, Java serialization), at most MAX_EVENTS
 * (what the GUI shows), the oldest going first; an event's index is always its position in the log.
 */
public class nEvent implements Serializable {
  public static final String FILE = "event.dat";
  public static final int MAX_EVENTS = 1024;
  public long index;
  public String msg;
  public long time;
  public int type;
  transient ArrayList events; // of the log, read on first use

  /**
   * @return the label of the event type, as the schedule event table shows it
   */
  public String getTypeString() {
    switch (type) {
      case 1:
        return "Take Snapshot";
      case 2:
        return "Prune Snapshot";
      case 3:
      case 7:
        return "Error";
      case 4:
        return "Sync Volume";
      case 5:
        return "Split Volume";
      case 6:
        return "Sync+Split Volume";
      case 8:
        return "Copy Volume";
      default:
        return "";
    }
  }

  /**
   * Appends an event of now and keeps the log
   * @return its index
   */
  public synchronized long issueEvent(int type, String msg) throws EIException {
    nEvent e = new nEvent();
    e.type = type;
    e.msg = msg;
    e.time = new Date().getTime();
    events().add(e);
    if (events.size() > MAX_EVENTS)
      events.remove(0);
    renumber();
    return e.index;
  }

  /**
   * @return the events from index start on, at most count
   */
  public synchronized ArrayList getEvents(int start, int count) {
    int from = Math.max(0, Math.min(start, events().size()));
    return new ArrayList(events.subList(from, from + Math.max(0, Math.min(count, events.size() - from))));
  }

  /**
   * Removes the events up to index, and keeps the log
   */
  public synchronized void removeEvents(long index) {
    events().subList(0, (int) Math.max(0, Math.min(index + 1, events.size()))).clear();
    renumber();
  }

  ArrayList events() {
    if (events == null)
      events = load(FILE);
    return events;
  }

  void renumber() {
    for (int i = 0; i < events.size(); i++)
      ((nEvent) events.get(i)).index = i;
    save(FILE, events);
  }

  /**
   * @return the list kept in the file of the working folder, empty when there is none
   */
  public static ArrayList load(String file) {
    try {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
      try {
        return (ArrayList) in.readObject();
      } finally {
        in.close();
      }
    } catch (Exception e) {
      return new ArrayList();
    }
  }

  /**
   * Keeps the list in the file of the working folder
   */
  public static void save(String file, ArrayList list) {
    try {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
      try {
        out.writeObject(list);
      } finally {
        out.close();
      }
    } catch (Exception e) {
      Logger.getLogger("ndmp_log").debug("can't keep " + file, e);
    }
  }
}
