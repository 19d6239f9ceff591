package jalterix.event;

/**
 * Header fields of one event record (the 24 bytes in front of the event body)
 */
public class EventTime {
  public int state;
  public int severity;
  public int proMaj;
  public int proMin;
  public long controllerIndex;
  public int source;
  public int year;
  public int month;
  public int day;
  public int hour;
  public int minute;
  public int second;
  public int serial;
  public String ip;
}
