package ntool;

import java.util.ArrayList;
import ndmp.data.Schedule;

public class SchedulerLib {
  public static ArrayList parseSchedules(Schedule[] schedules) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
