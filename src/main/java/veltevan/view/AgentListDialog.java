package veltevan.view;

import jalterix.IPEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;
import javax.swing.JDialog;
import veltevan.DesktopFrame;
import veltevan.LoginDialog;

public class AgentListDialog extends JDialog {
  public AgentListDialog(LoginDialog loginDialog, DesktopFrame desktopFrame, IPEntry iPEntry, ArrayList arrayList) {
    // GAP: not written yet
  }

  public AgentListDialog(LoginDialog loginDialog, DesktopFrame desktopFrame, Set set) {
    // GAP: not written yet
  }

  public Collection getDevices() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
