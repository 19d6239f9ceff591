package veltevan.snapshot;

import java.util.Date;

public interface CalendarPaneListener {
  public void notifyDate(Date date);
}
