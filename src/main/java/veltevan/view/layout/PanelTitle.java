package veltevan.view.layout;

import javax.swing.JPanel;
import veltevan.MainFrame;

public class PanelTitle extends JPanel {
  public PanelTitle(String str) {
    // GAP: not written yet
  }

  public PanelTitle(MainFrame mainFrame, String str) {
    // GAP: not written yet
  }

  public void setTitle(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
