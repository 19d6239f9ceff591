package veltevan.view;

import jalterix.view.model.ParseDef;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;

import tool.IftThread;
import tool.Tool;

/**
 * The LCD panel of a controller enclosure: the LCD picture of its def file
 * with two lines of 16 characters, the model name and the array status.
 * It turns with the front view of the same enclosure.
 */
public class LcdViewPane extends JPanel {
  public IftThread threadLcdView;
  MainFrame parent;
  JPanel owner;
  int idx;
  ImageIcon imgLcd;
  Rectangle areaText;
  String[] lines = {"", ""};
  Color lcdForeground = new Color(16, 40, 16);

  public LcdViewPane(MainFrame parent, JPanel owner, int i) {
    this.parent = parent;
    this.owner = owner;
    this.idx = i;
    try {
      jbInit();
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    ParseDef def = parent.getCurrentDevice().modelDef[idx];
    imgLcd = def.getLcdPicture();
    areaText = def.getLcdTextArea();
    this.setBackground(owner.getBackground());
    updateText();
    this.addAncestorListener(new AncestorListener() {
      public void ancestorAdded(AncestorEvent e) {
        threadLcdView.setContinue();
      }

      public void ancestorMoved(AncestorEvent e) {
      }

      public void ancestorRemoved(AncestorEvent e) {
        threadLcdView.setPause();
      }
    });
    threadLcdView = new LcdViewThread();
    parent.registerThread(threadLcdView, "LcdView");
    threadLcdView.start();
    threadLcdView.setPause(); // runs while the pane is shown
  }

  /** Line 1: the model name, line 2: the worst state of the LDs and drives. */
  void updateText() {
    DummyDevice device = parent.getCurrentDevice();
    String status = "Ready";
    Iterator i = device.drives.values().iterator();
    while (i.hasNext()) {
      if ( ( (DummyDrive) i.next()).status == DummyDrive.STATUS_BAD) {
        status = "Drive Failure";
      }
    }
    i = device.LDs.values().iterator();
    while (i.hasNext()) {
      DummyLD ld = (DummyLD) i.next();
      if (ld.isFatalFail()) {
        status = "LD Failed";
        break;
      }
      else if (ld.isRebuild()) {
        status = "LD Rebuilding";
      }
      else if (ld.isDrvDegraded() && !status.equals("LD Rebuilding")) {
        status = "LD Degraded";
      }
    }
    String name = device.getModelName().replaceAll("_", " ");
    lines[0] = name.length() > 16 ? name.substring(0, 16) : name;
    lines[1] = status;
  }

  int getDirection() {
    return parent.getCurrentDevice().rotate_angel[idx] / 90 % 4;
  }

  public Dimension getPreferredSize() {
    if (imgLcd == null) {
      return new Dimension(0, 0);
    }
    if (getDirection() % 2 == 0) {
      return new Dimension(imgLcd.getIconWidth(), imgLcd.getIconHeight());
    }
    return new Dimension(imgLcd.getIconHeight(), imgLcd.getIconWidth());
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Dimension getMaximumSize() {
    return getPreferredSize();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (imgLcd == null) {
      return;
    }
    Graphics2D g2d = (Graphics2D) g.create();
    int w = imgLcd.getIconWidth();
    int h = imgLcd.getIconHeight();
    switch (getDirection()) {
      case 1:
        g2d.translate(h, 0);
        break;
      case 2:
        g2d.translate(w, h);
        break;
      case 3:
        g2d.translate(0, w);
        break;
      default:
        break;
    }
    g2d.rotate(getDirection() * Math.PI / 2);
    g2d.drawImage(imgLcd.getImage(), 0, 0, null);
    if (areaText != null) {
      int lineHeight = areaText.height / 2;
      g2d.setFont(new Font("Monospaced", Font.BOLD, lineHeight - 2));
      g2d.setColor(lcdForeground);
      g2d.clipRect(areaText.x, areaText.y, areaText.width, areaText.height);
      for (int i = 0; i < lines.length; i++) {
        g2d.drawString(lines[i], areaText.x + 2, areaText.y + (i + 1) * lineHeight - 3);
      }
    }
    g2d.dispose();
  }

  /** Brings the LCD text up to date every two seconds. */
  class LcdViewThread extends IftThread {
    public synchronized void run() {
      try {
        do {
          wait(2000L);
          if (status == IftThread.STATUS_RUN) {
            updateText();
            repaint();
          }
          else if (status == IftThread.STATUS_PAUSE) {
            wait();
          }
        }
        while (status != IftThread.STATUS_STOP);
      }
      catch (InterruptedException ex) {
      }
    }
  }
}
