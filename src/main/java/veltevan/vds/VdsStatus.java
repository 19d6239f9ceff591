package veltevan.vds;

import veltevan.DesktopFrame;

public class VdsStatus {
  public VdsStatus(DesktopFrame desktopFrame) {
    // GAP: not written yet
  }
}
