package veltevan.vds;

import veltevan.DesktopFrame;

/**
 * Event options of the VDS windows. No window of the program opens them yet, so they hold no
 * text of their own.
 */
public class VdsEventOption {
  DesktopFrame desk;

  public VdsEventOption(DesktopFrame desk) {
    this.desk = desk;
  }

  public void setText() {
  }
}
