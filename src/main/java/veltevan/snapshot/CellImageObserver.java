package veltevan.snapshot;

import java.awt.image.ImageObserver;
import javax.swing.JTable;

public class CellImageObserver implements ImageObserver {
  public int col;
  public int row;
  public JTable table;

  public CellImageObserver(Object obj, int i, int i2) {
    // GAP: not written yet
  }
}
