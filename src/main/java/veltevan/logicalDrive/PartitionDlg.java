package veltevan.logicalDrive;

import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;

public class PartitionDlg {
  public PartitionDlg(MainFrame mainFrame, DummyLD dummyLD) {
    // GAP: not written yet
  }

  public PartitionDlg(MainFrame mainFrame, DummyLV dummyLV) {
    // GAP: not written yet
  }
}
