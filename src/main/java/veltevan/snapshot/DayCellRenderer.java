package veltevan.snapshot;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DayCellRenderer implements TableCellRenderer {
  public DayCellRenderer(CalendarPane calendarPane) {
    // GAP: not written yet
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
