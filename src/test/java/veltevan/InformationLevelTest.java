package veltevan;

import static org.junit.Assert.*;

import org.junit.Test;

/** the Information user level sees only the Monitoring group. */
public class InformationLevelTest extends StandInTestBase {

  @Test
  public void informationLevelOnlyMonitors() throws Exception {
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 2, "");
    MainFrame f = skipLicence(dlg.frame);
    assertTrue(f.monitorNode.getChildCount() > 0);
    assertEquals(0, f.maintainNode.getChildCount());
    assertEquals(0, f.cfgNode.getChildCount());
  }
}
