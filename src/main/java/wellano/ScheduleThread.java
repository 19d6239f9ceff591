package wellano;

import java.util.ArrayList;

public class ScheduleThread {
  public static String TYPE_STARTSPLIT;
  public static String TYPE_STARTSYNC;
  public static String TYPE_STARTSYNCA;
  public static String TYPE_STARTSYNCASNAP;
  public static String TYPE_VOLCOPY;

  public ScheduleThread(Server server) {
    // GAP: not written yet
  }

  public ArrayList getAllTask() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList getMirrorThenSchedules(long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList getMultiCreateSchedules(long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList getMultiMirrorSchedules(long l, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getScheduleCountByBASID(long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void lockLockVol(int[] ints, int[] ints2, SnapshotHandle snapshotHandle, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void unLockLockVol(int[] ints, int[] ints2, SnapshotHandle snapshotHandle, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
