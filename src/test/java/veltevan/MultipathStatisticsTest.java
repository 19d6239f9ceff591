package veltevan;

import static org.junit.Assert.*;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import org.junit.Test;
import veltevan.eonpath.EonPathViewPane;
import veltevan.eonpath.MonitorDialog;

/** N-10: the device's pop-up shows a live monitor of the bytes that cross it. */
public class MultipathStatisticsTest extends EonPathTestBase {

  @Test
  public void monitorShowsTheTraffic() throws Exception {
    openEonPath();
    createMd();
    EonPathViewPane view = selectMd();
    GuiTestSupport.press((AbstractButton) field(view, EonPathViewPane.class, "jMenuItem15"));
    MonitorDialog monitor = (MonitorDialog) GuiTestSupport.waitForWindow(MonitorDialog.class);
    JLabel value = (JLabel) field(monitor, MonitorDialog.class, "labValue");
    String shown = "";
    for (int i = 0; i < 100 && (shown.length() == 0 || shown.startsWith("0.0")); i++) {
      device.realDevice.initAllChannels();
      Thread.sleep(100);
      shown = value.getText();
    }
    assertFalse(shown, shown.length() == 0 || shown.startsWith("0.0"));
  }
}
