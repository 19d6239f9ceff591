package veltevan.message;

import jalterix.IPEntry;
import javax.swing.JInternalFrame;
import veltevan.DesktopFrame;
import veltevan.LoginDialog;

public class RootAgentLogDialog extends JInternalFrame {
  public RootAgentLogDialog(DesktopFrame desktopFrame, IPEntry iPEntry, LoginDialog loginDialog) {
    // GAP: not written yet
  }
}
