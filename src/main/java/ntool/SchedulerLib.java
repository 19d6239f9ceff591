package ntool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import ndmp.data.Rule;
import ndmp.data.Schedule;

public class SchedulerLib {
    /**
     * Reads back the rules that the schedule dialogs build (getScheduleRules).
     * @return [0] name, [1] int[8] week ([0] 1 = by day of week, [1..7] the days taken),
     * [2] int[32] month ([0] 1 = by day of month, [1..31] the days taken),
     * [3] long[2] {start time, last task time or 0 = once}, [4] long[1] {backup window in minutes},
     * [5] long[2] {start date, stop date or 0 = repeat}
     */
    public static ArrayList parseSchedules(Schedule[] schedules) {
        int[] week = new int[8];
        int[] month = new int[32];
        Rule first = (Rule) schedules[0].rules.get(0);
        boolean once = first.period != 0; // taken once a day: one rule a day; else filter rules name the days left out
        Calendar cal = Calendar.getInstance();
        for (Iterator i = schedules[0].rules.iterator(); i.hasNext(); ) {
            Rule r = (Rule) i.next();
            if (r.period == 3 && (once || r.type == 5))
                week[r.every_time] = week[0] = 1;
            else if (once && r.period == 4) {
                cal.setTimeInMillis(r.on_time);
                month[cal.get(Calendar.DAY_OF_MONTH)] = month[0] = 1;
            } else if (!once && r.type == 5 && r.period == 2)
                month[r.every_time] = month[0] = 1;
        }
        int[] days = week[0] == 1 ? week : month[0] == 1 ? month : null;
        for (int i = 1; !once && days != null && i < days.length; i++)
            days[i] = 1 - days[i];
        ArrayList list = new ArrayList();
        list.add(first.name);
        list.add(week);
        list.add(month);
        list.add(new long[] {first.on_time, once ? 0 : first.interval_to_time});
        list.add(new long[] {once ? 0 : first.every_time});
        list.add(new long[] {first.interval_from_time, first.type == 2 ? 0 : first.interval_to_time});
        return list;
    }
}
