package veltevan;

import javax.swing.DefaultDesktopManager;

public class DesktopMgr extends DefaultDesktopManager {
  public DesktopMgr(DesktopFrame desktopFrame) {
    // GAP: not written yet
  }

  public void cascadeFrame() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void closeAllFrame() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void hideFrame() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void showNextFrame() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void tileFrame() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
