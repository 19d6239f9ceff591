package veltevan.statistics;

import javax.swing.table.DefaultTableModel;

/**
 * Rows of the statistics pane: check box, description, value label, graph.
 * The check box of a row pauses or continues its monitor.
 */
public class StatisticsTableModel extends DefaultTableModel {
  public Class getColumnClass(int column) {
    if (column == 0) {
      return Boolean.class;
    }
    return Object.class;
  }

  public boolean isCellEditable(int row, int column) {
    return column == 0;
  }
}
