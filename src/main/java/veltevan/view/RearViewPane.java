package veltevan.view;

import javax.swing.JPanel;
import tool.IftThread;
import veltevan.MainFrame;

public class RearViewPane extends JPanel {
  public IftThread rearviewThread;

  public RearViewPane(MainFrame mainFrame, JPanel jPanel, int i) {
    // GAP: not written yet
  }

  public RearViewPane(MainFrame mainFrame, JPanel jPanel, int i, String str) {
    // GAP: not written yet
  }
}
