package veltevan.view;

import veltevan.VdsMainFrame;

public class ProgressDialog {
  public ProgressDialog(VdsMainFrame vdsMainFrame, String str, String str2, Object obj) {
    // GAP: not written yet
  }
}
