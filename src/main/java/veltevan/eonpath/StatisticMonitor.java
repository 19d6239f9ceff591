/*
 * Shows a byte-rate reading as a scaled text value plus a scrolling line graph. Callers push each
 * new sample through surf.setCounterCurrentValue, which chooses a unit, writes the rounded value
 * into the label passed to the constructor and marks the surface paintable. Each later paint draws
 * the grid into an offscreen image, appends or shifts the sample history, and draws one 2-pixel
 * step per stored sample, with the newest sample at the right edge. The unit chosen for the label
 * also scales the maximum shown beside the graph.
 */
package veltevan.eonpath;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;

import tool.Tool;

/**
 * The value and graph showing in statistics panel
 */
public class StatisticMonitor extends JPanel
{
  /**
   * Binary unit sizes. A value is switched to a larger unit only once it exceeds ten of that unit.
   */
  private final long KB = 1024L;
  private final long MB = 1024L * 1024L;
  private final long GB = 1024L * 1024L * 1024L;
  public Surface surf;
  boolean doControls;
  JLabel value = new JLabel("");
  /**
   * Divisor and suffix from the last setCounterCurrentValue call. paint reuses them for the
   * maximum label, so the label and the axis always share one unit.
   */
  long unit = 1;
  String strUnit = "Bytes";

  /**
   * Constructor of StatisticMonitor class
   * @param value label showing the current value
   * @param max initial maximum value of the graph
   */
  public StatisticMonitor(JLabel value, double max)
  {
    this.value = value;
    this.setLayout(new BorderLayout());
    this.add(surf = new Surface());
    // The maximum only grows after this, when a sample exceeds it.
    surf.setCounterMaximumValue(max);
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
  }

  /**
   * Surface the graph is drawn on
   */
  public class Surface extends JPanel
  {

    public long sleepAmount = 1000;
    private int w, h;
    private BufferedImage bimg;
    private Graphics2D big;
    private Font font = new Font("Serif", Font.PLAIN, 12);
    private int columnInc;
    /**
     * Sample history with one slot per 2 pixels of graph width. ptNum indexes the newest sample,
     * and -1 marks a slot that has not yet been filled.
     */
    private double[] pts;
    private int ptNum;
    private double counterCurrent = 0;
    private double counterMax = 1000;
    private Rectangle graphOutlineRect = new Rectangle();
    private Rectangle2D mfRect = new Rectangle2D.Float();
    private Rectangle2D muRect = new Rectangle2D.Float();
    private Line2D graphLine = new Line2D.Float();
    private Color graphColor = new Color(46, 139, 87);
    private Color mfColor = new Color(0, 100, 0);
    private String usedStr;
    /**
     * Set true by every new sample. While it is true, each paint appends a slot and scrolls the
     * grid; while it is false, the graph is redrawn without advancing.
     */
    private boolean paintable = false;
    /**
     * Grid spacing in pixels, and also the reset value for the scrolling column offset.
     */
    int width = 10;

    public Surface()
    {
      setBackground(Color.black);
      getSize();
    }

    public Dimension getMinimumSize()
    {
      return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
      return getPreferredSize();
    }

    public Dimension getPreferredSize()
    {
      return new Dimension(300, 150);
    }

    /**
     *
     * @return the current counter value
     */
    public int getCounterCurrentValue()
    {
      return (int) counterCurrent;
    }

    /**
     * Sets the current value, picks the display unit and updates the value label
     * @param current double
     */
    public void setCounterCurrentValue(double current)
    {
      // The headroom is 10 %, so with a maximum of 100 a sample of 500 raises the maximum to 550.
      if (counterMax < current) counterMax = current * 1.1;
      if (current < 0) current = 0;
      double show = current;
      // A sample of 12000 exceeds 10240 (10 KB), so it is divided by 1024 to give 11.71875, and
      // the label is cut to "11.7KB". A sample of exactly 10240 stays in Bytes.
      if (show > GB * 10)
      {
        unit = GB;
        strUnit = "GB";
      }
      else if (show > MB * 10)
      {
        unit = MB;
        strUnit = "MB";
      }
      else if (show > KB * 10)
      {
        unit = KB;
        strUnit = "KB";
      }
      else
      {
        unit = 1;
        strUnit = "Bytes";
      }
      show /= unit;
      String tmp_show = String.valueOf(show);
      // keep one digit after the decimal point
      if (tmp_show.indexOf(".") != -1)
        StatisticMonitor.this.value.setText(tmp_show.substring(0, tmp_show.indexOf(".") + 1 + 1) + strUnit);
      else
        StatisticMonitor.this.value.setText(String.valueOf(show) + strUnit);
      // Stored only after the negative clamp, so the graph never receives a value below 0.
      counterCurrent = current;
      paintable = true;
    }

    /**
     *
     * @param max maximum value of the graph
     */
    public void setCounterMaximumValue(double max)
    {
      this.counterMax = max;
    }

    public void setPaintable(boolean paintable)
    {
      this.paintable = paintable;
    }

    /**
     *
     * @param g Graphics
     */
    @Override
	public void paint(Graphics g)
    {
      Dimension d = getSize();
      // The offscreen image is rebuilt only when the component size changes; on other paints the
      // image is cleared and reused.
      if (d.width != w || d.height != h)
      {
        w = d.width;
        h = d.height;
        bimg = (BufferedImage) createImage(w, h);
        big = bimg.createGraphics();
        big.setFont(font);
      }
      if (big == null) return;
      big.setBackground(getBackground());
      big.clearRect(0, 0, w, h);
      if (counterCurrent < 0) counterCurrent = 0;
      big.setColor(graphColor);
      int graphX = 5;
      int graphY = 5;
      // The plot area is inset 5 px on the top, left and bottom, and leaves 40 px on the right for
      // the maximum and unit labels.
      int graphW = w - graphX - 40;
      int graphH = h - graphY - 5;
      graphOutlineRect.setRect(graphX, graphY, graphW, graphH);
      big.draw(graphOutlineRect);
      for (int i = graphH + graphY; i > graphY; i -= width)
      {
        graphLine.setLine(graphX, i, graphX + graphW, i);
        big.draw(graphLine);
      }
      big.setColor(Color.WHITE);
      big.drawString(String.valueOf(Math.round(counterMax / unit)), graphX + graphW + 5, 15);
      // Removing "s" turns "Bytes" into "Byte" and leaves "KB", "MB" and "GB" unchanged.
      big.drawString(strUnit.replace("s",""), graphX + graphW + 5, graphY+graphH);
      big.setColor(Color.blue);
      big.setColor(graphColor);
      if (columnInc <= 0)
      {
        columnInc = width;
      }
      // Subtracting 2 per advancing paint moves the vertical grid lines left in step with the
      // 2-pixel samples; the offset wraps back to width once it reaches 0.
      if (paintable) columnInc -= 2;
      for (int i = graphX + columnInc; i < graphW + graphX; i += width)
      {
        graphLine.setLine(i, graphY, i, graphY + graphH);
        big.draw(graphLine);
      }
      // ptsLength holds one sample per 2 px plus one more. shift is 1 when graphW is odd, so the
      // newest point still lands on the right border.
      int shift = (graphW - (graphW / 2) * 2);
      int ptsLength = (1 + (graphW / 2));
      if (pts == null)
      {
        pts = new double[ptsLength];
        ptNum = 0;
        pts[ptNum] = -1;
      }
      else if (pts.length != ptsLength)
      {
        // After a resize, samples that still fit keep their positions from the front. When there
        // are too many, only the newest ptsLength values are kept, and ptNum moves to the last
        // slot. No curve is drawn on this paint.
        double[] tmp = null;
        if (ptNum < ptsLength)
        {
          tmp = new double[ptNum];
          System.arraycopy(pts, 0, tmp, 0, tmp.length);
        }
        else
        {
          tmp = new double[ptsLength];
          System.arraycopy(pts, pts.length - tmp.length, tmp, 0, tmp.length);
          ptNum = tmp.length - 1;
        }
        pts = new double[ptsLength];
        System.arraycopy(tmp, 0, pts, 0, tmp.length);
      }
      else
      {
        big.setColor(Color.yellow);
		if(paintable)
		{
		  // When the buffer is full, every sample shifts one slot toward index 0 and the newest
		  // slot is reused; otherwise a new slot is opened and marked -1.
		  if ((ptNum + 1) == pts.length)
		  {
			for (int i = 1; i <= ptNum; i++)
			{
			  pts[i - 1] = pts[i];
			}
		  }
		  else
		  {
			ptNum++;
			pts[ptNum] = -1;
		  }
		}
        // A non-advancing paint still fills a slot that is marked -1, so a freshly opened slot
        // never stays empty.
        if(paintable || pts[ptNum]==-1)
		{
          pts[ptNum] = counterCurrent;
    	  System.out.println("c "+ptNum+", "+pts[ptNum]+", "+counterCurrent+", "+counterMax);
		}
        // x starts 2*ptNum pixels left of the right border, so after the loop the last point lands
        // at graphX+graphW-shift.
        int x = graphX + graphW - (ptNum * 2) - shift;
        for (int i = 0; i <= ptNum; i++)
        {
          if (i > 1)
          {
            // This maps a value to a y coordinate, measured down from the top. For graphH 140, max
            // 1000 and value 250: 5 + 140*750/1000 = 110.
            int p1 = (int) (graphY + graphH *
                      ( ( (counterMax - pts[i]) * 100) / counterMax) / 100);
            int p2 = (int) (graphY + graphH *
                      ( ( (counterMax - pts[i - 1]) * 100) / counterMax) / 100);
            // Equal neighbours are drawn as a 2x1 block instead of a zero-slope line. Segments
            // start at i=2, so slot 0 never contributes to the curve.
            if(pts[i]!=pts[i-1])
              big.drawLine(x - 2, p2,
                        x , p1);
            else
              big.fillRect(x,p1,2,1);
          }
          x += 2;
        }
      	System.out.println("p "+ptNum+", "+pts[ptNum]);
      }

      // The image is copied in one call, so the panel never shows a partly drawn frame.
      g.drawImage(bimg, 0, 0, this);
    }


  }
}
