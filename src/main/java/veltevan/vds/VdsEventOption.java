package veltevan.vds;

import veltevan.DesktopFrame;

public class VdsEventOption {
  public VdsEventOption(DesktopFrame desktopFrame) {
    // GAP: not written yet
  }

  public void setText() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
