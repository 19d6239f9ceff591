package ntool;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Calendar;
import ndmp.data.Rule;
import ndmp.data.Schedule;
import org.junit.Test;

/** The schedule dialogs read back the rules they made: the days, times, window and dates a user picked. */
public class SchedulerLibTest {

  @Test
  public void rulesAreReadBackAsTheDialogsMadeThem() {
    long start = 1000000000000L, stop = start + 86400000L * 10;

    // once a day on Mondays and Wednesdays until the stop date: one rule a day taken
    ArrayList rules = new ArrayList();
    rules.add(new Rule("weekly", 1, 3, Calendar.MONDAY, start, stop, start));
    rules.add(new Rule("weekly", 1, 3, Calendar.WEDNESDAY, start, stop, start + 2 * 86400000L));
    ArrayList got = SchedulerLib.parseSchedules(new Schedule[] {schedule(rules)});
    assertEquals("weekly", got.get(0));
    int[] week = (int[]) got.get(1);
    assertArrayEquals(new int[] {1, 0, 1, 0, 1, 0, 0, 0}, week);
    assertEquals(0, ((int[]) got.get(2))[0]);
    assertArrayEquals(new long[] {start, 0}, (long[]) got.get(3));
    assertArrayEquals(new long[] {start, stop}, (long[]) got.get(5));

    // every 30 minutes in a window, repeated, on the 15th of each month: filter rules name the days left out
    rules = new ArrayList();
    rules.add(new Rule("monthly", 2, 0, 30, start, stop, start));
    rules.add(new Rule("monthly", 5, 0, -1, 8 * 60, 17 * 60, start));
    for (int day = 1; day <= 31; day++)
      if (day != 15)
        rules.add(new Rule("monthly", 5, 2, day, -1, -1, start));
    got = SchedulerLib.parseSchedules(new Schedule[] {schedule(rules)});
    int[] month = (int[]) got.get(2);
    assertEquals(1, month[0]);
    for (int day = 1; day <= 31; day++)
      assertEquals("day " + day, day == 15 ? 1 : 0, month[day]);
    assertEquals(0, ((int[]) got.get(1))[0]);
    assertArrayEquals(new long[] {start, stop}, (long[]) got.get(3));
    assertArrayEquals(new long[] {30}, (long[]) got.get(4));
    assertArrayEquals(new long[] {start, 0}, (long[]) got.get(5));
  }

  static Schedule schedule(ArrayList rules) {
    return new Schedule(rules, "", "", "", "test", null, null, null, false);
  }
}
