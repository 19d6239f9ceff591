package veltevan;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;

import tool.Tool;

/**
 * Desktop manager of the desktop frame; carries out the Window menu.
 */
public class DesktopMgr extends DefaultDesktopManager {
  DesktopFrame desk;
  static final int CASCADE_OFFSET = 25;

  public DesktopMgr(DesktopFrame desk) {
    this.desk = desk;
  }

  /**
   * @param withIcons true to also return iconified frames
   * @return the open frames of the desktop, front first
   */
  ArrayList getFrames(boolean withIcons) {
    ArrayList frames = new ArrayList();
    JInternalFrame[] all = desk.deskPane.getAllFrames();
    for (int i = 0; i < all.length; i++) {
      if (all[i].isClosed() || (!withIcons && all[i].isIcon())) {
        continue;
      }
      if (all[i].isIcon() || all[i].isVisible()) {
        frames.add(all[i]);
      }
    }
    return frames;
  }

  void restore(JInternalFrame f) {
    try {
      if (f.isIcon()) {
        f.setIcon(false);
      }
      if (f.isMaximum()) {
        f.setMaximum(false);
      }
    } catch (PropertyVetoException ex) {
      Tool.printDebugMsg(ex);
    }
  }

  /**
   * Brings the rearmost frame to the front, so that repeated calls go through all frames.
   */
  public void showNextFrame() {
    ArrayList frames = getFrames(true);
    if (frames.size() < 2) {
      return;
    }
    JInternalFrame f = (JInternalFrame) frames.get(frames.size() - 1);
    try {
      if (f.isIcon()) {
        f.setIcon(false);
      }
      f.moveToFront();
      f.setSelected(true);
    } catch (PropertyVetoException ex) {
      Tool.printDebugMsg(ex);
    }
  }

  public void tileFrame() {
    ArrayList frames = getFrames(false);
    if (frames.size() == 0) {
      return;
    }
    int cols = (int) Math.ceil(Math.sqrt(frames.size()));
    int rows = (int) Math.ceil((double) frames.size() / cols);
    Dimension size = desk.deskPane.getSize();
    int width = size.width / cols;
    int height = size.height / rows;
    for (int i = 0; i < frames.size(); i++) {
      JInternalFrame f = (JInternalFrame) frames.get(i);
      restore(f);
      f.setBounds((i % cols) * width, (i / cols) * height, width, height);
      f.validate();
    }
  }

  public void cascadeFrame() {
    ArrayList frames = getFrames(false);
    Dimension size = desk.deskPane.getSize();
    int width = size.width * 3 / 4;
    int height = size.height * 3 / 4;
    int x = 0;
    int y = 0;
    for (int i = frames.size() - 1; i >= 0; i--) {
      JInternalFrame f = (JInternalFrame) frames.get(i);
      restore(f);
      if (x + width > size.width || y + height > size.height) {
        x = 0;
        y = 0;
      }
      f.setBounds(x, y, width, height);
      f.validate();
      f.moveToFront();
      x += CASCADE_OFFSET;
      y += CASCADE_OFFSET;
    }
  }

  /**
   * Iconifies the selected frame; its item in the Window menu brings it back.
   */
  public void hideFrame() {
    JInternalFrame f = desk.deskPane.getSelectedFrame();
    if (f == null) {
      return;
    }
    try {
      f.setIcon(true);
    } catch (PropertyVetoException ex) {
      Tool.printDebugMsg(ex);
    }
  }

  /**
   * Closes every frame of the desktop the way its own close action does (device windows log out).
   */
  public void closeAllFrame() {
    ArrayList frames = getFrames(true);
    for (int i = 0; i < frames.size(); i++) {
      ((JInternalFrame) frames.get(i)).doDefaultCloseAction();
    }
  }
}
