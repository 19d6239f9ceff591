package veltevan.view.layout;

import javax.swing.JDialog;
import veltevan.DesktopFrame;

public class FreezePanel extends JDialog {
  public FreezePanel(DesktopFrame desktopFrame, String str) {
    // GAP: not written yet
  }
}
