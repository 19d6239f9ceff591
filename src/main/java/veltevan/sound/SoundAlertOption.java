package veltevan.sound;

import veltevan.DesktopFrame;

/**
 * Sound alert options of the desktop. No window of the program opens them yet, so they hold no
 * text of their own.
 */
public class SoundAlertOption {
  DesktopFrame desk;

  public SoundAlertOption(DesktopFrame desk) {
    this.desk = desk;
  }

  public void setText() {
  }
}
