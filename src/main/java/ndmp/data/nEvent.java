package ndmp.data;

import jalterix.EIException;

public class nEvent {
  public long index;
  public String msg;
  public long time;
  public int type;

  /**
   * @return the label of the event type, as the schedule event table shows it
   */
  public String getTypeString() {
    switch (type) {
      case 1:
        return "Take Snapshot";
      case 2:
        return "Prune Snapshot";
      case 3:
      case 7:
        return "Error";
      case 4:
        return "Sync Volume";
      case 5:
        return "Split Volume";
      case 6:
        return "Sync+Split Volume";
      case 8:
        return "Copy Volume";
      default:
        return "";
    }
  }

  public long issueEvent(int type, String msg) throws EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
