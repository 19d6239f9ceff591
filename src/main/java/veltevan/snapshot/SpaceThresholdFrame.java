package veltevan.snapshot;

import javax.swing.JDialog;
import veltevan.DummyBAS;
import veltevan.MainFrame;

public class SpaceThresholdFrame extends JDialog {
  public SpaceThresholdFrame(SnapshotPane snapshotPane, MainFrame mainFrame) {
    // GAP: not written yet
  }

  public void showIt(DummyBAS dummyBAS) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
