package veltevan.parameter;

import jalterix.data.DataManager;
import jalterix.data.EIObject;

import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * The event-triggered operations of the controller (page 5/1): for each event, whether it
 * switches the cache to write-through; bit i of the page's TriggerFlags stands for TRIGGERS[i]
 */
public class TriggerParamPanel extends PageParamPanel {
  static final String[] TRIGGERS = {"TriggerParaPane_CtlrFailure", "TriggerParaPane_BBULowOrFailed",
      "TriggerParaPane_UPSACPowerLoss", "TriggerParaPane_PowerSupplyFailed", "TriggerParaPane_FanFailure",
      "TriggerParaPane_TempExceedThreshold"};

  public TriggerParamPanel(MainFrame parent) {
    super(parent, 5, 1);
  }

  void addRows() throws Exception {
    panMain.add(new PanelTitle(parent, parent.getProperty("cfgParaPaneTrigger")), null);
    long mode = 0x3F;
    if (!parent.dummyMode) {
      EIObject page = parent.getCurrentDevice().realDevice.dataManager.getEIObject(DataManager.PAGE51);
      mode = page.getLongValue("TriggerFlags");
    }
    for (int i = 0; i < TRIGGERS.length; i++)
      addRow(parent.getProperty(TRIGGERS[i]), 1, 1L << i, mode, new int[] {0, 1 << i}, enabled());
  }
}
