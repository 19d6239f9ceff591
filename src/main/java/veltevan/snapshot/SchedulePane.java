package veltevan.snapshot;

import veltevan.DummyBAS;
import veltevan.MainFrame;

public class SchedulePane {
  public SchedulePane(String str, MainFrame mainFrame) {
    // GAP: not written yet
  }

  public void setReadWrite() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void show(DummyBAS dummyBAS) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
