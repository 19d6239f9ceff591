package veltevan.view;

import javax.swing.JPanel;
import tool.IftThread;
import veltevan.MainFrame;

public class LcdViewPane extends JPanel {
  public IftThread threadLcdView;

  public LcdViewPane(MainFrame mainFrame, JPanel jPanel, int i) {
    // GAP: not written yet
  }
}
