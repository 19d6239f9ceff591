package veltevan.eonpath;

import javax.swing.JDialog;
import veltevan.DesktopFrame;

public class MPIOCreateWizard extends JDialog {
  public MPIOCreateWizard(DesktopFrame desktopFrame, int i) {
    // GAP: not written yet
  }
}
