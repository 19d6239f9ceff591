package veltevan.vds;

import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.VdsMainFrame;

public class CreateLunPane {
  public CreateLunPane(VdsMainFrame vdsMainFrame) {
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

  public void setText() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
