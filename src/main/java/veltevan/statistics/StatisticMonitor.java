package veltevan.statistics;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatisticMonitor {
  public StatisticMonitor.Surface surf;

  public StatisticMonitor(JLabel jLabel, int i) {
    // GAP: not written yet
  }

  public static class Surface extends JPanel {
    public void setCounterCurrentValue(double d) {
      // GAP: not written yet
      throw new UnsupportedOperationException();
    }

    public void setPaintable(boolean flag) {
      // GAP: not written yet
      throw new UnsupportedOperationException();
    }
  }
}
