package veltevan.view;

import java.util.HashMap;
import javax.swing.JPanel;

public class PieChartObj {
  public PieChartObj(String str, String[] strings) {
    // GAP: not written yet
  }

  public JPanel createPanel(String str, int i, int i2, int i3, int i4, int i5, int i6) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void update(HashMap hashMap) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
