package veltevan.parameter;

import jalterix.Device;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

import tool.Tool;

/**
 * The controller's names (page 1/8) and caching parameters (page 3/1)
 */
public class CtlrParamPanel extends JPanel implements SetTextCall {
  MainFrame parent;
  JPanel panMain = new JPanel();
  VerticalFlowLayout vlayMain = new VerticalFlowLayout();

  public CtlrParamPanel(MainFrame parent) {
    this.parent = parent;
    setLayout(new BorderLayout());
    setBackground(MainFrame.secondBackground);
    panMain.setLayout(vlayMain);
    vlayMain.setVgap(5);
    vlayMain.setHgap(3);
    panMain.setBackground(MainFrame.mainBackground);
    add(panMain, BorderLayout.CENTER);
    refresh();
  }

  public void setText() {
    refresh();
  }

  void addRow(String label, String value) {
    JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
    row.setBackground(MainFrame.secondBackground);
    JLabel lab = new JLabel(parent.getProperty(label) + ":");
    lab.setPreferredSize(new Dimension(330, 20));
    row.add(lab);
    row.add(new JLabel(value));
    panMain.add(row, null);
  }

  public void refresh() {
    panMain.removeAll();
    String name = parent.getCurrentDevice().ctlrParameter.controllerParam.getControllerName();
    long mode = 1;
    panMain.add(new PanelTitle(parent, parent.getProperty("ControllerSetting")), null);
    try {
      addRow("CtlrParaPaneCtlrName", name.equals("") ? parent.getProperty("N/A") : name);
      if (!parent.dummyMode) {
        Device realDevice = parent.getCurrentDevice().realDevice;
        addRow("CtlrParaPaneCtlrLogo", realDevice.getLogoName());
        addRow("CtlrParaPaneCtlrVendor", realDevice.getVendorName());
        mode = realDevice.getPage31().getMode();
      }
      addRow("CtlrParaPaneCtlrModel", parent.getCurrentDevice().getModelName());
      panMain.add(new PanelTitle(parent, parent.getProperty("CtlrParaPaneCache")), null);
      addRow("CtlrParaPaneCacheWb", parent.getProperty((mode & 1) == 0 ? "Disabled" : "Enabled"));
      addRow("CtlrParaPaneOptimize", parent.getProperty((mode & 0x100) == 0 ? "CtlrParaPaneRandomIo" : "CtlrParaPaneSeqIo"));
      int flush = (int) ((mode & 0x00070000) >> 16);
      String[] flushTimes = {parent.getProperty("Disabled"), parent.getProperty("CtlrParaPaneContinuous"),
          "30", "60", "120", "300", "600"};
      addRow("CtlrParaPanePeriodCacheFlushTime", flush < flushTimes.length ? flushTimes[flush] : "");
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
    revalidate();
    repaint();
  }
}
