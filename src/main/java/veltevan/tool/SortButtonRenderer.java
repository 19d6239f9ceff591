package veltevan.tool;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table header renderer that keeps the sort state of each column: pressing a column
 * selects it (DOWN, ascending) or turns its state over (DOWN / UP)
 */
public class SortButtonRenderer extends JButton implements TableCellRenderer {
  public static final int NONE = 0;
  public static final int DOWN = 1;
  public static final int UP = 2;

  HashMap state = new HashMap();
  int pushedColumn = -1;

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column) {
    setText(value == null ? "" : value.toString());
    getModel().setPressed(column == pushedColumn);
    getModel().setArmed(column == pushedColumn);
    return this;
  }

  public void setPressedColumn(int col) {
    pushedColumn = col;
  }

  public void setSelectedColumn(int col) {
    if (col < 0) return;
    Integer key = new Integer(col);
    int value = getState(col) == DOWN ? UP : DOWN;
    state.clear();
    state.put(key, new Integer(value));
  }

  public int getState(int col) {
    Integer value = (Integer) state.get(new Integer(col));
    return value == null ? NONE : value.intValue();
  }
}
