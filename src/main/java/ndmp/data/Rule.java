package ndmp.data;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One rule of a schedule: when it runs (or, for prune rules, what it keeps)
 */
public class Rule implements java.io.Serializable {
    public static SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static SimpleDateFormat FORMAT_TIME2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    public static SimpleDateFormat FORMAT_HOUR = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat FORMAT_WEEK = new SimpleDateFormat("EEEE", Locale.ENGLISH);
    public static SimpleDateFormat FORMAT_DAY = new SimpleDateFormat("d");

    public String name;
    public int type;
    public int period;
    public int every_time;
    public long interval_from_time;
    public long interval_to_time;
    public long on_time;

    public Rule(String name, int type, int period, int every_time,
                long interval_from_time, long interval_to_time, long on_time) {
        this.name = name;
        this.type = type;
        this.period = period;
        this.every_time = every_time;
        this.interval_from_time = interval_from_time;
        this.interval_to_time = interval_to_time;
        this.on_time = on_time;
    }
}
