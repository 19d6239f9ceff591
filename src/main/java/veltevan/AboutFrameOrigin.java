package veltevan;

public class AboutFrameOrigin {
  public AboutFrameOrigin(DesktopFrame desktopFrame) {
    // GAP: not written yet
  }
}
