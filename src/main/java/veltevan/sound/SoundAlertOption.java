package veltevan.sound;

import veltevan.DesktopFrame;

public class SoundAlertOption {
  public SoundAlertOption(DesktopFrame desktopFrame) {
    // GAP: not written yet
  }

  public void setText() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
