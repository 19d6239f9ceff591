package veltevan;

import static org.junit.Assert.*;

import javax.swing.JOptionPane;
import org.junit.Test;
import standin.AgentStandIn;

/** a controller of a dual-single pair asks for its partner's address and connects both. */
public class DualSingleTest extends StandInTestBase {

  @Test
  public void partnerIsAskedForAndConnected() throws Exception {
    standIn.stop();
    standIn = new AgentStandIn(AgentStandIn.DEFAULT_PORT, "ES F16F-S2A2A");
    standIn.start();
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "password");
    AboutFrame licence = (AboutFrame) GuiTestSupport.waitForWindow(AboutFrame.class);
    GuiTestSupport.press(licence.butSkip);

    JOptionPane question = GuiTestSupport.waitForOptionPane();
    assertEquals(dlg.frame.getProperty("ConnectDualDevice"), question.getMessage());
    GuiTestSupport.answer(question, null, JOptionPane.YES_OPTION);
    GuiTestSupport.answer(GuiTestSupport.waitForOptionPane(), "127.0.0.1", JOptionPane.OK_OPTION);
    JOptionPane error = GuiTestSupport.waitForOptionPane(); // the partner has an address of its own
    assertEquals(dlg.frame.getProperty("ConnectDualDeviceERR_CanNotConnect"), error.getMessage());
    GuiTestSupport.answer(error, null, JOptionPane.OK_OPTION);
    GuiTestSupport.answer(GuiTestSupport.waitForOptionPane(), "localhost", JOptionPane.OK_OPTION);

    MainFrame f = GuiTestSupport.waitForDeviceWindow(dlg.frame);
    assertEquals("127.0.0.1", f.getCurrentDevice().ip);
    assertEquals("localhost", f.getDualDevice().ip);
    assertEquals(standIn.controller.getUid(), f.getDualDevice().realDevice.uid);
  }
}
