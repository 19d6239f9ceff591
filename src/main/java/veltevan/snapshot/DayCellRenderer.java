package veltevan.snapshot;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a day of the calendar: the DayCell itself, shown selected or not
 */
public class DayCellRenderer implements TableCellRenderer {
  CalendarPane pane;

  public DayCellRenderer(CalendarPane pane) {
    this.pane = pane;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    DayCell cell = (DayCell) value;
    if (isSelected != (pane.selCell == cell) && cell.getDay() > 0) {
      cell.beSelected(isSelected);
    }
    return cell;
  }
}
