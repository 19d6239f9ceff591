package veltevan.parameter;

import jalterix.Device;
import jalterix.data.PAGE62;
import jalterix.data.ValidValueList;

import veltevan.DummyDevice;
import veltevan.MainFrame;

/**
 * The drive-side parameters of the controller (page 6/2)
 */
public class DrvSideParamPanel extends PageParamPanel {
  static final int[] PERIODS = {0, 50, 100, 200, 500, 1000, 3000, 6000};
  static final int[] IO_TIMEOUTS = {50, 100, 200, 400, 600, 700, 800, 1000, 1500, 2000, 3000};

  public DrvSideParamPanel(MainFrame parent) {
    super(parent, 6, 2);
  }

  String seconds(String label) {
    return parent.getProperty(label) + "(" + parent.getProperty("Sec") + ")";
  }

  String period(int value) {
    return value == 0 ? parent.getProperty("Disabled") : Float.toString(value / 100f);
  }

  String[] periods(int[] values) {
    String[] rc = new String[values.length];
    for (int i = 0; i < values.length; i++)
      rc[i] = period(values[i]);
    return rc;
  }

  void addRows() throws Exception {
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
      return;
    }
    Device realDevice = device.realDevice;
    PAGE62 page = realDevice.getPage62();
    long mode = page.getMode();
    int[] values = new int[16]; // units of 5 s
    String[] items = new String[values.length];
    for (int i = 0; i < values.length; i++) {
      values[i] = i;
      items[i] = i == 0 ? parent.getProperty("DriveSideDiskAccNoDelay") : "" + (5 * i);
    }
    addRow(seconds("DriveSideAccDelayTime"), 2, 0, page.getCurrentTimeDelayToAccess(), values, items);
    if (!realDevice.support361FW) {
      addRow(seconds("DriveSideCheckPeriod"), 3, 0, page.getCurrentSCSICheckPeriod(), PERIODS, periods(PERIODS));
    }
    ValidValueList safteList = realDevice.getPageDataValueList(6, 2, 6);
    if (!parent.support347FW || safteList.getNumberOfValue() != 0) {
      values = safteList.getNumberOfValue() != 0 ? safteList.getValueList() : PERIODS;
      addRow(seconds("DriveSideSFDeviceCheckPeriod"), 6, 0, page.getCurrentSAFTEPollingPeriod(), values, periods(values));
    }
    addRow(seconds("DriveSideFailSwapCheckPeriod" + (realDevice.support361FW ? "_361" : "")), 7, 0,
           page.getCurrentAutoDetectFailedDrivePeriod(), PERIODS, periods(PERIODS));
    items = new String[IO_TIMEOUTS.length];
    for (int i = 0; i < items.length; i++)
      items[i] = Float.toString(IO_TIMEOUTS[i] / 100f);
    addRow(seconds("DriveSideDiskIoTimeout"), 4, 0, page.getCurrentSCSIIOTimeout(), IO_TIMEOUTS, items);
    addRow(parent.getProperty("DriveSideAutoAssignGlobalSpare"), 1, 0x00040000, mode, new int[] {0, 0x00040000}, enabled());
    if (device.isDrvSpinUp()) {
      addRow(parent.getProperty("DriveSideDriveSpinUp"), 1, 0x00000001, mode, new int[] {0, 1}, enabled());
    }
    if (device.isSupportSMART()) {
      values = new int[9]; // 0 disabled, else 2^(index-1) tags
      items = new String[values.length];
      for (int i = 0; i < values.length; i++) {
        values[i] = i;
        items[i] = i == 0 ? parent.getProperty("Disabled") : "" + (1 << (i - 1));
      }
      addRow(parent.getProperty("DriveSideMaxTag"), 5, 0, page.getCurrentGlobalSCSITags(), values, items);
      String[] smartModes = {parent.getProperty("Disabled"), parent.getProperty("DriveSideDetectOnly"),
          parent.getProperty("DriveSideCloneOnly"), parent.getProperty("DriveSideCopyAndReplace")};
      addRow(parent.getProperty("DriveSideSmart"), 1, 0x00030000, mode, new int[] {0, 0x10000, 0x20000, 0x30000}, smartModes);
      ValidValueList spinDownList = realDevice.getPageDataValueList(6, 2, 8);
      if ((realDevice.support348FW && (!parent.support347FW || spinDownList.getNumberOfValue() != 0))
          || (device.hasSATADrvChl() && parent.support347FW)) {
        values = spinDownList.getValueList(); // units of 1/4 s
        items = new String[values.length];
        for (int i = 0; i < values.length; i++)
          items[i] = values[i] == 0 ? parent.getProperty("Disabled") : Float.toString(values[i] * 0.25f);
        addRow(seconds("DriveSideSpindownIdleDelay"), 8, 0, page.getCurrentDriveSpindownIdlePeriod(), values, items);
      }
      if (realDevice.support348FW || (parent.support347FW && device.hasSATADrvChl())) {
        addRow(parent.getProperty("DriveSideCacheDelayWrite"), 1, 0x00000004, mode, new int[] {4, 0}, enabled());
      }
    }
  }
}
