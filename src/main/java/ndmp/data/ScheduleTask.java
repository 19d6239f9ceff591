package ndmp.data;

import wellano.SnapshotHandle;

public class ScheduleTask {
  public SnapshotHandle snapshotH;
  public Thread workThread;

  public void cancel() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
