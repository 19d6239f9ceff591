package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.ScheduleDescriptor;

public class DummyScheduleDescriptor {
  public DummyScheduleDescriptor(MainFrame mainFrame, DummyDevice dummyDevice, int i, int i2, long l, int i3, String str, DummyScheduleMediaScan dummyScheduleMediaScan) {
    // GAP: not written yet
  }

  public DummyScheduleDescriptor(MainFrame mainFrame, DummyDevice dummyDevice, ScheduleDescriptor scheduleDescriptor) throws AgentException, EIException {
    // GAP: not written yet
  }

  public void delMe(boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getIdentifierString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean getIsExeOnCtlrInit() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getParameter() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPeriod() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getStartingTime() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
