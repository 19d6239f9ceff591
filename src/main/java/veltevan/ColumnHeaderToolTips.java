package veltevan;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Mouse motion listener of a table header that shows the tool tip set for the column
 * under the mouse
 */
public class ColumnHeaderToolTips extends MouseMotionAdapter {
  HashMap tips = new HashMap();

  public void setToolTip(TableColumn column, String tip) {
    if (tip == null) {
      tips.remove(column);
    }
    else {
      tips.put(column, tip);
    }
  }

  public void mouseMoved(MouseEvent e) {
    JTableHeader header = (JTableHeader) e.getSource();
    TableColumnModel columnModel = header.getTable().getColumnModel();
    int index = columnModel.getColumnIndexAtX(e.getX());
    if (index >= 0) {
      header.setToolTipText((String) tips.get(columnModel.getColumn(index)));
    }
  }
}
