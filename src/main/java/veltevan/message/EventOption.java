package veltevan.message;

import veltevan.DesktopFrame;

public class EventOption {
  public EventOption(DesktopFrame desktopFrame) {
    // GAP: not written yet
  }

  public void setEventFilter(EvtPane evtPane) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setText() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
