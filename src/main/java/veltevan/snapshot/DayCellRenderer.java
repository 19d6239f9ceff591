package veltevan.snapshot;

import javax.swing.table.TableCellRenderer;

public class DayCellRenderer implements TableCellRenderer {
  public DayCellRenderer(CalendarPane calendarPane) {
    // GAP: not written yet
  }
}
