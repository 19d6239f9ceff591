package veltevan.snapshot;

import javax.swing.JDialog;
import veltevan.DummySAS;
import veltevan.MainFrame;

public class SASSpaceConfigFrame extends JDialog {
  public SASSpaceConfigFrame(SnapshotPane snapshotPane, MainFrame mainFrame) {
    // GAP: not written yet
  }

  public void showIt(DummySAS dummySAS) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
