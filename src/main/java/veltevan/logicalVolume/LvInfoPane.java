package veltevan.logicalVolume;

import java.util.List;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.MainFrame;

public class LvInfoPane extends JPanel {
  public LvInfoPane(MainFrame mainFrame) {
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

  public void notify(List list) {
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
}
