package veltevan.tool;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A table model whose rows can be sorted by one column
 */
public class SortableTableModel extends DefaultTableModel {
  public void sortByColumn(final int column, final boolean isAscent) {
    Collections.sort(getDataVector(), new Comparator() {
      public int compare(Object o1, Object o2) {
        Object v1 = ((Vector) o1).get(column);
        Object v2 = ((Vector) o2).get(column);
        int rc;
        if (v1 == null || v2 == null) {
          rc = v1 == v2 ? 0 : (v1 == null ? -1 : 1);
        }
        else if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
          rc = ((Comparable) v1).compareTo(v2);
        }
        else {
          rc = v1.toString().compareTo(v2.toString());
        }
        return isAscent ? rc : -rc;
      }
    });
    fireTableDataChanged();
  }
}
