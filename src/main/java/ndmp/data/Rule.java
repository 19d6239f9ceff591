package ndmp.data;

import java.text.SimpleDateFormat;

public class Rule {
  public static SimpleDateFormat FORMAT_DAY;
  public static SimpleDateFormat FORMAT_HOUR;
  public static SimpleDateFormat FORMAT_TIME;
  public static SimpleDateFormat FORMAT_TIME2;
  public static SimpleDateFormat FORMAT_WEEK;
  public int every_time;
  public int interval_from_time;
  public int interval_to_time;
  public String name;
  public long on_time;
  public int period;
  public int type;

  public Rule(String str, int i, int i2, int i3, long l, long l2, long l3) {
    // GAP: not written yet
  }
}
