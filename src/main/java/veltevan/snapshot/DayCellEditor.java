package veltevan.snapshot;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

public class DayCellEditor extends AbstractCellEditor implements TableCellEditor {
  public DayCellEditor(CalendarPane calendarPane) {
    // GAP: not written yet
  }
}
