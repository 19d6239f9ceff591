package veltevan.snapshot;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor of a day of the calendar: the DayCell itself, so that its job panels take the mouse
 */
public class DayCellEditor extends AbstractCellEditor implements TableCellEditor {
  CalendarPane pane;
  DayCell cell;

  public DayCellEditor(CalendarPane pane) {
    this.pane = pane;
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    cell = (DayCell) value;
    return cell;
  }

  public Object getCellEditorValue() {
    return cell;
  }
}
