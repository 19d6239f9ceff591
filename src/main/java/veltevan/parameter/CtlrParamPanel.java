package veltevan.parameter;

import jalterix.Device;

import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * The controller's names (page 1/8) and caching parameters (page 3/1)
 */
public class CtlrParamPanel extends PageParamPanel {

  public CtlrParamPanel(MainFrame parent) {
    super(parent, 3, 1);
  }

  void addRows() throws Exception {
    String name = parent.getCurrentDevice().ctlrParameter.controllerParam.getControllerName();
    long mode = 1;
    panMain.add(new PanelTitle(parent, parent.getProperty("ControllerSetting")), null);
    addRow(parent.getProperty("CtlrParaPaneCtlrName"), name.equals("") ? parent.getProperty("N/A") : name);
    if (!parent.dummyMode) {
      Device realDevice = parent.getCurrentDevice().realDevice;
      addRow(parent.getProperty("CtlrParaPaneCtlrLogo"), realDevice.getLogoName());
      addRow(parent.getProperty("CtlrParaPaneCtlrVendor"), realDevice.getVendorName());
      mode = realDevice.getPage31().getMode();
    }
    addRow(parent.getProperty("CtlrParaPaneCtlrModel"), parent.getCurrentDevice().getModelName());
    panMain.add(new PanelTitle(parent, parent.getProperty("CtlrParaPaneCache")), null);
    addRow(parent.getProperty("CtlrParaPaneCacheWb"), 1, 1, mode, new int[] {0, 1}, enabled());
    addRow(parent.getProperty("CtlrParaPaneOptimize"), 1, 0x100, mode, new int[] {0, 0x100},
           new String[] {parent.getProperty("CtlrParaPaneRandomIo"), parent.getProperty("CtlrParaPaneSeqIo")});
    String[] flushTimes = {parent.getProperty("Disabled"), parent.getProperty("CtlrParaPaneContinuous"),
        "30", "60", "120", "300", "600"};
    int[] flushValues = new int[flushTimes.length];
    for (int i = 0; i < flushValues.length; i++)
      flushValues[i] = i << 16;
    addRow(parent.getProperty("CtlrParaPanePeriodCacheFlushTime"), 1, 0x00070000, mode, flushValues, flushTimes);
  }
}
