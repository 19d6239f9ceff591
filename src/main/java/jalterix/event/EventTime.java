package jalterix.event;

public class EventTime {
  public long controllerIndex;
  public int day;
  public int hour;
  public String ip;
  public int minute;
  public int month;
  public int proMaj;
  public int proMin;
  public int second;
  public Object serial;
  public int severity;
  public int source;
  public int state;
  public int year;
}
