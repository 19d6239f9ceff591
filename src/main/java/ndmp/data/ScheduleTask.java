package ndmp.data;

import java.util.TimerTask;

import wellano.ScheduleThread;
import wellano.SnapshotHandle;

/**
 * The next run of a schedule on the ScheduleThread's timer; when due, the run goes on workThread
 */
public class ScheduleTask extends TimerTask {
  public Schedule schedule;
  public SnapshotHandle snapshotH;
  public Thread workThread;
  ScheduleThread owner;

  public ScheduleTask(ScheduleThread owner, Schedule schedule) {
    this.owner = owner;
    this.schedule = schedule;
  }

  public void run() {
    workThread = new Thread("schedule " + schedule.uid) {
      public void run() {
        owner.runSchedule(ScheduleTask.this);
      }
    };
    workThread.start();
  }
}
