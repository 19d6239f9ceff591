package ndmp.data;

import jalterix.EIException;

public class nEvent {
  public long index;
  public String msg;
  public long time;
  public int type;

  public String getTypeString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long issueEvent(int i, String str) throws EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
