package veltevan;

import javax.swing.JDialog;

public class InternalDialog extends JDialog {
  public InternalDialog(EonPathMainFrame eonPathMainFrame, String str, boolean flag, boolean flag2) {
    // GAP: not written yet
  }

  public InternalDialog(MainFrame mainFrame, String str, boolean flag, boolean flag2) {
    // GAP: not written yet
  }
}
