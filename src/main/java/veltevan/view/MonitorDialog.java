package veltevan.view;

import veltevan.MainFrame;

public class MonitorDialog {
  public MonitorDialog(MainFrame mainFrame, int i, String str, boolean flag) {
    // GAP: not written yet
  }
}
