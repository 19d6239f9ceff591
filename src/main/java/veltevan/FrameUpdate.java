package veltevan;

import javax.swing.JInternalFrame;

public class FrameUpdate implements Runnable {
  public JInternalFrame frame;

  public FrameUpdate(JInternalFrame jInternalFrame) {
    // GAP: not written yet
  }
}
