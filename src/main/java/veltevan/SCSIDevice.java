package veltevan;

public class SCSIDevice {
  public SCSIDevice(MainFrame mainFrame, int i, int i2, int i3, Object obj) {
    // GAP: not written yet
  }
}
