package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import org.junit.Test;
import standin.AgentStandIn;
import standin.Controller;

/** G-5: a controller with Fibre host channels only names the hosts by their WWN. */
public class HostWwnNameTest extends HostLunMapTestBase {

  @Test
  public void hostNameIsAddedAndRemoved() throws Exception {
    standIn.stop();
    standIn = new AgentStandIn(AgentStandIn.DEFAULT_PORT, Controller.FIBRE_MODEL);
    standIn.start();
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "password");
    AboutFrame licence = (AboutFrame) GuiTestSupport.waitForWindow(AboutFrame.class);
    GuiTestSupport.press(licence.butSkip);
    JOptionPane partner = GuiTestSupport.waitForOptionPane();
    assertEquals(dlg.frame.getProperty("ConnectDualDevice"), partner.getMessage());
    GuiTestSupport.answer(partner, null, JOptionPane.NO_OPTION);
    f = GuiTestSupport.waitForDeviceWindow(dlg.frame);
    selectNode(f.getProperty("configHostLunMapString"));
    panel = f.hostlunpanel;
    ArrayList names = list("wwnNames");

    command(panel.WWNTable, -1, "hostLunMapMenu_MapWWN");
    frame();
    set("jTextField4", "backup-host");
    press("jButton2"); // the host port seen on channel 0 is offered first
    waitForSize(names, 1);
    EIObject name = (EIObject) names.get(0);
    assertEquals("210000E08B0A1B2C", tool.Tool.getHexBytesString(name.getByteValue("byteID-Template")));
    assertEquals("backup-host", name.getStringValue("NameLabel").trim());
    assertEquals("backup-host", panel.WWNTable.getValueAt(0, 1));

    command(panel.WWNTable, 0, "hostLunMapMenu_UnmapWWN");
    answer("hostLunMapFrameTitle_UnmapWWN", JOptionPane.YES_OPTION);
    waitForSize(names, 0);
    for (int i = 0; i < 50 && panel.WWNTable.getRowCount() != 0; i++) // the table follows the controller's answer
      Thread.sleep(100);
    assertEquals(0, panel.WWNTable.getRowCount());
  }
}
