package veltevan.job;

import javax.swing.JPanel;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.MainFrame;

public class JobStatusPane extends JPanel {
  public JobStatusPane(MainFrame mainFrame) {
    // GAP: not written yet
  }

  public DefaultMutableTreeNode getRootNode() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public TreeSelectionListener getTreeSelectionListener() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void reInitJobPanel() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void refresh() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setText() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void this_ancestorAdded(Object obj) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
