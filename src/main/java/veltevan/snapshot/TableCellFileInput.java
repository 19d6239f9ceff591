package veltevan.snapshot;

import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import veltevan.MainFrame;

public class TableCellFileInput extends DefaultTableCellRenderer {
  public TableCellFileInput(MainFrame mainFrame) {
    // GAP: not written yet
  }

  public void setColumn(MainFrame mainFrame, TableColumn tableColumn) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
