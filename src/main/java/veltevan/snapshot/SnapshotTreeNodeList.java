package veltevan.snapshot;

import java.util.ArrayList;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.MainFrame;

public class SnapshotTreeNodeList {
  public SnapshotTreeNodeList(MainFrame mainFrame, DefaultMutableTreeNode defaultMutableTreeNode, ArrayList arrayList, int i) {
    // GAP: not written yet
  }

  public void initTreeData() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
