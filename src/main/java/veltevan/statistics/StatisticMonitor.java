package veltevan.statistics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The value and graph of one statistics row; the value is shown in the unit the row's
 * description names (MB/s or %)
 */
public class StatisticMonitor extends JPanel {
  public Surface surf;
  JLabel value;

  /**
   * @param value label showing the current value
   * @param max maximum of the graph at first; a larger value raises it
   */
  public StatisticMonitor(JLabel value, int max) {
    this.value = value;
    setLayout(new BorderLayout());
    add(surf = new Surface(max));
  }

  /**
   * The graph: the last values, newest on the right
   */
  public class Surface extends JPanel {
    double max;
    double current;
    double[] history = new double[0];
    boolean paintable = false;

    Surface(double max) {
      this.max = max > 0 ? max : 1;
      setBackground(Color.black);
    }

    public Dimension getPreferredSize() {
      return new Dimension(300, 150);
    }

    /**
     * @param v the value now; not a number (no time passed) counts as 0
     */
    public synchronized void setCounterCurrentValue(double v) {
      if (Double.isNaN(v) || Double.isInfinite(v) || v < 0)
        v = 0;
      current = v;
      if (v > max)
        max = v * 1.1;
      value.setText(String.valueOf(Math.round(v * 10) / 10.0));
      double[] h = new double[Math.min(history.length + 1, 1000)];
      System.arraycopy(history, history.length + 1 - h.length, h, 0, h.length - 1);
      h[h.length - 1] = v;
      history = h;
    }

    public void setPaintable(boolean paintable) {
      this.paintable = paintable;
    }

    public synchronized void paint(Graphics g) {
      int w = getWidth(), h = getHeight();
      g.setColor(getBackground());
      g.fillRect(0, 0, w, h);
      g.setColor(new Color(46, 139, 87));
      int gw = w - 45, gh = h - 10;
      g.drawRect(5, 5, gw, gh);
      for (int y = 5 + gh; y > 5; y -= 10)
        g.drawLine(5, y, 5 + gw, y);
      g.setColor(Color.white);
      g.drawString(String.valueOf(Math.round(max)), 10 + gw, 15);
      g.setColor(Color.yellow);
      for (int i = history.length - 1, x = 5 + gw; i > 0 && x - 2 > 5; i--, x -= 2)
        g.drawLine(x - 2, y(history[i - 1], gh), x, y(history[i], gh));
    }

    int y(double v, int gh) {
      return 5 + gh - (int) (gh * v / max);
    }
  }
}
