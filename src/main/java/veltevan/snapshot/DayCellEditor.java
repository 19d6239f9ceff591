package veltevan.snapshot;

import java.awt.Component;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DayCellEditor extends AbstractCellEditor implements TableCellEditor {
  public DayCellEditor(CalendarPane calendarPane) {
    // GAP: not written yet
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getCellEditorValue() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
