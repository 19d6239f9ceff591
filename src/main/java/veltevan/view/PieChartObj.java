package veltevan.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A pie chart of how a container's space is used: one slice for each entry of the
 * map given to update() (label -> percent), the rest of 100% as the "not used" slice.
 * Labels starting with one of the priority strings come last, before "not used".
 */
public class PieChartObj {
  String notUsed;
  String[] priority;
  ArrayList labels = new ArrayList();
  ArrayList values = new ArrayList();
  JPanel panel;
  int pieWidth, pieHeight;
  static final Color[] COLORS = { new Color(70, 130, 180), new Color(255, 165, 0),
      new Color(60, 179, 113), new Color(220, 20, 60), new Color(147, 112, 219),
      new Color(210, 180, 140), new Color(0, 139, 139), new Color(199, 21, 133) };

  public PieChartObj(String notUsed, String[] priority) {
    this.notUsed = notUsed;
    this.priority = priority;
  }

  public JPanel createPanel(String title, int width, int height, int pieWidth, int pieHeight,
                            int maxWidth, int maxHeight) {
    this.pieWidth = pieWidth;
    this.pieHeight = pieHeight;
    panel = new JPanel() {
      protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintChart(g);
      }
    };
    panel.setBorder(BorderFactory.createTitledBorder(title));
    panel.setPreferredSize(new Dimension(width, height));
    panel.setMaximumSize(new Dimension(Math.max(width, maxWidth), Math.max(height, maxHeight)));
    panel.setVisible(false);
    return panel;
  }

  public void update(HashMap map) {
    ArrayList names = new ArrayList(map.keySet());
    Object[] sorted = names.toArray();
    Arrays.sort(sorted);
    ArrayList l = new ArrayList(), v = new ArrayList(), last = new ArrayList();
    double used = 0;
    for (int i = 0; i < sorted.length; i++) {
      boolean low = false;
      for (int k = 0; k < priority.length; k++)
        if (((String) sorted[i]).startsWith(priority[k])) low = true;
      (low ? last : l).add(sorted[i]);
    }
    l.addAll(last);
    for (Iterator i = l.iterator(); i.hasNext(); ) {
      double d = ((Double) map.get(i.next())).doubleValue();
      used += d;
      v.add(new Double(d));
    }
    l.add(notUsed);
    v.add(new Double(Math.max(0, 100 - used)));
    synchronized (this) {
      labels = l;
      values = v;
    }
    if (panel != null) panel.repaint();
  }

  synchronized void paintChart(Graphics g) {
    int x = 20, y = 30, angle = 90;
    for (int i = 0; i < values.size(); i++) {
      double d = ((Double) values.get(i)).doubleValue();
      int arc = (i == values.size() - 1) ? 360 - (angle - 90) : (int) Math.round(d * 3.6);
      g.setColor(i == values.size() - 1 ? Color.lightGray : COLORS[i % COLORS.length]);
      g.fillArc(x, y, pieWidth, pieHeight, angle, arc);
      angle += arc;
      g.fillRect(x + pieWidth + 20, y + i * 18, 12, 12);
      g.setColor(Color.black);
      g.drawString((String) labels.get(i), x + pieWidth + 38, y + i * 18 + 11);
    }
  }
}
