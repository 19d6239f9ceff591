package veltevan.parameter;

import jalterix.Device;
import jalterix.data.PAGE62;
import jalterix.data.ValidValueList;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.DummyDevice;
import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.Tool;

/**
 * The drive-side parameters of the controller (page 6/2)
 */
public class DrvSideParamPanel extends JPanel implements SetTextCall {
  MainFrame parent;
  JPanel panMain = new JPanel();
  VerticalFlowLayout vlayMain = new VerticalFlowLayout();

  public DrvSideParamPanel(MainFrame parent) {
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
    JLabel lab = new JLabel(label + ":");
    lab.setPreferredSize(new Dimension(330, 20));
    row.add(lab);
    row.add(new JLabel(value));
    panMain.add(row, null);
  }

  String seconds(String label) {
    return parent.getProperty(label) + "(" + parent.getProperty("Sec") + ")";
  }

  String period(int value) {
    return value == 0 ? parent.getProperty("Disabled") : Float.toString(value / 100f);
  }

  String enabled(boolean enabled) {
    return parent.getProperty(enabled ? "Enabled" : "Disabled");
  }

  public void refresh() {
    panMain.removeAll();
    DummyDevice device = parent.getCurrentDevice();
    if (parent.dummyMode) {
      addRow(seconds("DriveSideAccDelayTime"), "15");
      addRow(seconds("DriveSideCheckPeriod"), parent.getProperty("Disabled"));
      addRow(seconds("DriveSideSFDeviceCheckPeriod"), "1.0");
      addRow(seconds("DriveSideFailSwapCheckPeriod"), parent.getProperty("Disabled"));
      addRow(seconds("DriveSideDiskIoTimeout"), "7.0");
      addRow(parent.getProperty("DriveSideAutoAssignGlobalSpare"), parent.getProperty("Disabled"));
      addRow(parent.getProperty("DriveSideMaxTag"), "32");
      addRow(parent.getProperty("DriveSideSmart"), parent.getProperty("DriveSideDetectOnly"));
    }
    else {
      try {
        Device realDevice = device.realDevice;
        PAGE62 page = realDevice.getPage62();
        long mode = page.getMode();
        int delay = page.getCurrentTimeDelayToAccess();
        addRow(seconds("DriveSideAccDelayTime"), delay == 0 ? parent.getProperty("DriveSideDiskAccNoDelay") : "" + (5 * delay));
        if (!realDevice.support361FW) {
          addRow(seconds("DriveSideCheckPeriod"), period(page.getCurrentSCSICheckPeriod()));
        }
        ValidValueList safteList = realDevice.getPageDataValueList(6, 2, 6);
        if (!parent.support347FW || safteList.getNumberOfValue() != 0) {
          addRow(seconds("DriveSideSFDeviceCheckPeriod"), period(page.getCurrentSAFTEPollingPeriod()));
        }
        addRow(seconds("DriveSideFailSwapCheckPeriod" + (realDevice.support361FW ? "_361" : "")),
               period(page.getCurrentAutoDetectFailedDrivePeriod()));
        addRow(seconds("DriveSideDiskIoTimeout"), Float.toString(page.getCurrentSCSIIOTimeout() / 100f));
        addRow(parent.getProperty("DriveSideAutoAssignGlobalSpare"), enabled((mode & 0x00040000) != 0));
        if (device.isDrvSpinUp()) {
          addRow(parent.getProperty("DriveSideDriveSpinUp"), enabled((mode & 0x00000001) != 0));
        }
        if (device.isSupportSMART()) {
          int tags = page.getCurrentGlobalSCSITags();
          addRow(parent.getProperty("DriveSideMaxTag"), tags == 0 ? parent.getProperty("Disabled") : "" + (1 << (tags - 1)));
          String[] smartModes = {"Disabled", "DriveSideDetectOnly", "DriveSideCloneOnly", "DriveSideCopyAndReplace"};
          addRow(parent.getProperty("DriveSideSmart"), parent.getProperty(smartModes[(int) ((mode & 0x00030000) >> 16)]));
          ValidValueList spinDownList = realDevice.getPageDataValueList(6, 2, 8);
          if ((realDevice.support348FW && (!parent.support347FW || spinDownList.getNumberOfValue() != 0))
              || (device.hasSATADrvChl() && parent.support347FW)) {
            int idle = page.getCurrentDriveSpindownIdlePeriod();
            addRow(seconds("DriveSideSpindownIdleDelay"), idle == 0 ? parent.getProperty("Disabled") : Float.toString(idle * 0.25f));
          }
          if (realDevice.support348FW || (parent.support347FW && device.hasSATADrvChl())) {
            addRow(parent.getProperty("DriveSideCacheDelayWrite"), enabled((mode & 0x00000004) == 0));
          }
        }
      }
      catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
      }
    }
    revalidate();
    repaint();
  }
}
