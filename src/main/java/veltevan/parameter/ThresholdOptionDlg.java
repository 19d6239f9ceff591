package veltevan.parameter;

import veltevan.MainFrame;

public class ThresholdOptionDlg {
  public ThresholdOptionDlg(MainFrame mainFrame) {
    // GAP: not written yet
  }

  public void show(Object obj) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
