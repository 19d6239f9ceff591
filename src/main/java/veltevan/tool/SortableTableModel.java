package veltevan.tool;

import javax.swing.table.DefaultTableModel;

public class SortableTableModel extends DefaultTableModel {
  public void sortByColumn(int i, boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
