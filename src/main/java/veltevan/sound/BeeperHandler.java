package veltevan.sound;

import veltevan.MainFrame;

public class BeeperHandler {
  public void addEvent(MainFrame mainFrame, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteEvent(MainFrame mainFrame) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
