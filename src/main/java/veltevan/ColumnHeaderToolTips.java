package veltevan;

import java.awt.event.MouseMotionAdapter;
import javax.swing.table.TableColumn;

public class ColumnHeaderToolTips extends MouseMotionAdapter {
  public void setToolTip(TableColumn tableColumn, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
