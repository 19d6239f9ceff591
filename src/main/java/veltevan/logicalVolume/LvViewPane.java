package veltevan.logicalVolume;

import javax.swing.JPanel;
import veltevan.MainFrame;

public class LvViewPane extends JPanel {
  public LvViewPane(MainFrame mainFrame, LvPane lvPane) {
    // GAP: not written yet
  }

  public void createPreviousJob() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setText() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void show(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
