package veltevan.snapshot;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import veltevan.MainFrame;

/**
 * Renderer of the description column of the data service summary: the text, with the
 * whole text as tool tip for the values that do not fit
 */
public class TableCellFileInput extends DefaultTableCellRenderer {
  MainFrame parent;

  public TableCellFileInput(MainFrame parent) {
    this.parent = parent;
  }

  public void setColumn(MainFrame parent, TableColumn column) {
    this.parent = parent;
    column.setCellRenderer(this);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    setToolTipText(value == null ? null : value.toString());
    return this;
  }
}
