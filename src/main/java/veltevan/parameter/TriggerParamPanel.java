package veltevan.parameter;

import jalterix.data.DataManager;
import jalterix.data.EIObject;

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
 * The event-triggered operations of the controller (page 5/1): for each event, whether it
 * switches the cache to write-through; bit i of the page's TriggerFlags stands for TRIGGERS[i]
 */
public class TriggerParamPanel extends JPanel implements SetTextCall {
  static final String[] TRIGGERS = {"TriggerParaPane_CtlrFailure", "TriggerParaPane_BBULowOrFailed",
      "TriggerParaPane_UPSACPowerLoss", "TriggerParaPane_PowerSupplyFailed", "TriggerParaPane_FanFailure",
      "TriggerParaPane_TempExceedThreshold"};

  MainFrame parent;
  JPanel panMain = new JPanel();
  VerticalFlowLayout vlayMain = new VerticalFlowLayout();

  public TriggerParamPanel(MainFrame parent) {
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

  public void refresh() {
    panMain.removeAll();
    panMain.add(new PanelTitle(parent, parent.getProperty("cfgParaPaneTrigger")), null);
    try {
      long mode = 0x3F;
      if (!parent.dummyMode) {
        EIObject page = parent.getCurrentDevice().realDevice.dataManager.getEIObject(DataManager.PAGE51);
        mode = page.getLongValue("TriggerFlags");
      }
      for (int i = 0; i < TRIGGERS.length; i++) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
        row.setBackground(MainFrame.secondBackground);
        JLabel lab = new JLabel(parent.getProperty(TRIGGERS[i]) + ":");
        lab.setPreferredSize(new Dimension(330, 20));
        row.add(lab);
        row.add(new JLabel(parent.getProperty((mode & (1L << i)) == 0 ? "Disabled" : "Enabled")));
        panMain.add(row, null);
      }
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
    revalidate();
    repaint();
  }
}
