package veltevan.eonpath;

import veltevan.DesktopFrame;

public class MonitorDialog {
  public MonitorDialog(DesktopFrame desktopFrame, int i, long l, String str) {
    // GAP: not written yet
  }

  public MonitorDialog(DesktopFrame desktopFrame, int i, long l, long l2, String str) {
    // GAP: not written yet
  }
}
