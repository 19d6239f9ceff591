package veltevan.view;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.view.model.Led;
import jalterix.view.model.ParseDef;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import veltevan.DummyDevice;
import veltevan.MainFrame;

import tool.IftThread;
import tool.Tool;

/**
 * Rear view of an enclosure: the rear picture of its def file with the LEDs
 * of the SAF-TE/SES devices (power supplies, fans, ...) drawn on it.
 * It turns with the front view of the same enclosure.
 */
public class RearViewPane extends JPanel {
  public IftThread rearviewThread;
  MainFrame parent;
  JPanel owner;
  int idx;
  ArrayList leds = new ArrayList();
  BufferedImage[] biRear = new BufferedImage[4];
  private long myMagicNo = 0L;

  public RearViewPane(MainFrame parent, JPanel owner, int i) {
    this.parent = parent;
    this.owner = owner;
    this.idx = i;
    try {
      jbInit(parent.getCurrentDevice().modelDef[i]);
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  public RearViewPane(MainFrame parent, JPanel owner, int i, String defFile) {
    this.parent = parent;
    this.owner = owner;
    this.idx = i;
    try {
      ParseDef def = new ParseDef(parent.getLedImageMap(), parent.desk.codebase);
      def.parseCtlrDef(defFile);
      jbInit(def);
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  void jbInit(ParseDef def) throws Exception {
    this.setBackground(owner.getBackground());
    this.setToolTipText("");
    ImageIcon icon = def.getRearPicture();
    if (icon != null) {
      BufferedImage bi = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g2d = bi.createGraphics();
      g2d.drawImage(icon.getImage(), 0, 0, null);
      for (int i = 0; i < 4; i++) {
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(bi);
        pb.add(0.0F);
        pb.add(0.0F);
        pb.add((float) (i * 90 * Math.PI / 180.0));
        pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
        biRear[i] = JAI.create("Rotate", pb, null).getAsBufferedImage();
      }
      leds = def.getLeds();
      for (int i = 0; i < leds.size(); i++) {
        ((Led) leds.get(i)).recalPos(bi.getWidth(), bi.getHeight(), false);
      }
    }
    bindDevices();

    this.addAncestorListener(new AncestorListener() {
      public void ancestorAdded(AncestorEvent e) {
        this_ancestorAdded(e);
      }

      public void ancestorMoved(AncestorEvent e) {
      }

      public void ancestorRemoved(AncestorEvent e) {
        this_ancestorRemoved(e);
      }
    });
    rearviewThread = new RearViewThread();
    parent.registerThread(rearviewThread, "RearView");
    rearviewThread.start();
    rearviewThread.setPause(); // runs while the pane is shown
  }

  /** Each LED shows the index-th device of its type in this enclosure. */
  void bindDevices() {
    DummyDevice device = parent.getCurrentDevice();
    if (device.realDevice == null || device.realDevice.SAFTEDevices == null) {
      return;
    }
    ArrayList devs = new ArrayList();
    Iterator units = device.realDevice.SAFTEDevices.keySet().iterator();
    while (units.hasNext()) {
      SAFTEUnit unit = (SAFTEUnit) units.next();
      boolean mine;
      if (idx == 0) {
        mine = unit.typeCode == 2 || (unit.typeCode == 3 && unit.I2CIndex == 0) ||
            (device.i2cTotal == 0 && unit.typeCode == 4 && unit.SESIndex == 0);
      }
      else {
        List jbod = (List) device.JBODs.get(idx - 1);
        mine = (unit.typeCode == 3 || unit.typeCode == 4) &&
            unit.channelNum == Integer.parseInt(jbod.get(0).toString()) &&
            unit.deviceID == Integer.parseInt(jbod.get(1).toString());
      }
      if (mine) {
        devs.addAll( (List) device.realDevice.SAFTEDevices.get(unit));
      }
    }
    for (int i = 0; i < leds.size(); i++) {
      Led led = (Led) leds.get(i);
      int n = Integer.parseInt(led.name);
      for (int j = 0; j < devs.size(); j++) {
        SAFTEDevice dev = (SAFTEDevice) devs.get(j);
        if (dev.typeCode == led.type && n-- == 0) {
          led.setDevice(dev);
          break;
        }
      }
    }
  }

  int getDirection() {
    return parent.getCurrentDevice().rotate_angel[idx] / 90 % 4;
  }

  Led getLedAt(int x, int y) {
    int dir = getDirection();
    for (int i = 0; i < leds.size(); i++) {
      Led led = (Led) leds.get(i);
      if (x >= led.paintX[dir] - 2 && x <= led.paintX[dir] + led.SIZE + 2 &&
          y >= led.paintY[dir] - 2 && y <= led.paintY[dir] + led.SIZE + 2) {
        return led;
      }
    }
    return null;
  }

  public String getToolTipText(MouseEvent e) {
    Led led = getLedAt(e.getX(), e.getY());
    if (led == null) {
      return null;
    }
    if (led.device == null) {
      return led.toString();
    }
    return led.device.getStatusString();
  }

  public Dimension getPreferredSize() {
    BufferedImage bi = biRear[getDirection()];
    if (bi == null) {
      return new Dimension(0, 0);
    }
    return new Dimension(bi.getWidth(), bi.getHeight());
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Dimension getMaximumSize() {
    return getPreferredSize();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    int dir = getDirection();
    if (biRear[dir] == null) {
      return;
    }
    Graphics2D g2d = (Graphics2D) g;
    g2d.drawImage(biRear[dir], 0, 0, null);
    for (int i = 0; i < leds.size(); i++) {
      Led led = (Led) leds.get(i);
      if (led.device != null) {
        if (led.device.isFail()) {
          led.status = Led.FLASH;
          led.color = Led.RED;
        }
        else {
          led.status = Led.ON;
          led.color = Led.GREEN;
        }
      }
      led.draw(g2d, dir, 0, 0);
    }
  }

  synchronized void this_ancestorAdded(AncestorEvent e) {
    if (parent.getCurrentDevice().realDevice != null && leds.size() > 0) {
      if (myMagicNo == 0L) {
        myMagicNo = new Random().nextLong();
      }
      parent.getCurrentDevice().realDevice.setPollSafteDevicesStatus(myMagicNo, true);
    }
    rearviewThread.setContinue();
  }

  void this_ancestorRemoved(AncestorEvent e) {
    if (myMagicNo != 0L) {
      parent.getCurrentDevice().realDevice.setPollSafteDevicesStatus(myMagicNo, false);
    }
    rearviewThread.setPause();
  }

  /** Repaints the LEDs once a second, so that failing ones flash. */
  class RearViewThread extends IftThread {
    public synchronized void run() {
      try {
        do {
          wait(1000L);
          if (status == IftThread.STATUS_RUN) {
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
