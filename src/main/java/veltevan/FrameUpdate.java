package veltevan;

import javax.swing.JInternalFrame;

public class FrameUpdate implements Runnable {
  public JInternalFrame frame;

  public FrameUpdate(JInternalFrame frame) {
    this.frame = frame;
  }

  public void run() {
    frame.validate();
  }
}
