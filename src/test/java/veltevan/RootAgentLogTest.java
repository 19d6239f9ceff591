package veltevan;

import static org.junit.Assert.*;

import javax.swing.JTable;
import javax.swing.table.TableModel;
import org.junit.Test;
import veltevan.message.RootAgentLogDialog;

/** P-5: Show Agent Log lists the root agent's events in a window of the desktop. */
public class RootAgentLogTest extends StandInTestBase {

  static RootAgentLogDialog waitForLog(DesktopFrame desk) throws Exception {
    for (int i = 0; i < 300; i++) {
      for (int k = 0; k < desk.allFrames.size(); k++)
        if (desk.allFrames.get(k) instanceof RootAgentLogDialog)
          return (RootAgentLogDialog) desk.allFrames.get(k);
      Thread.sleep(100);
    }
    throw new AssertionError("no root agent log showed");
  }

  @Test
  public void logListsTheRootAgentEvents() throws Exception {
    writeProxies("127.0.0.1\n");
    LoginDialog dlg = GuiTestSupport.startDesktop();
    DesktopFrame desk = dlg.frame;
    AgentListFrame map = GuiTestSupport.openRootAgentMap(dlg);
    AgentListFrame.MyAgent agent = GuiTestSupport.rootAgent(map, "127.0.0.1");
    GuiTestSupport.mouse(agent.myLabel, true);
    GuiTestSupport.press(GuiTestSupport.item(agent.pmnu, desk.getProperty("AgentListFrame_ShowAgentLog")));
    final RootAgentLogDialog log = waitForLog(desk);

    assertEquals("Root Agent Log - 127.0.0.1", log.getTitle());
    TableModel rows = ((JTable) field(log, RootAgentLogDialog.class, "logTable")).getModel();
    assertEquals(3, rows.getRowCount());
    assertEquals("Notification", rows.getValueAt(0, 1));
    assertEquals("Root agent started", rows.getValueAt(0, 4));
    assertEquals("Agent 127.0.0.1:58632 added, controller 2A6F1C (ES F16F-R2A2A)", rows.getValueAt(1, 4));
    assertEquals("Controller list sent to 127.0.0.1", rows.getValueAt(2, 4));
    assertNotNull(GuiTestSupport.item(desk.winMenu, log.getTitle()));

    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        log.doDefaultCloseAction();
      }
    });
    assertFalse(desk.allFrames.contains(log));
    assertNull(GuiTestSupport.item(desk.winMenu, log.getTitle()));

  }
}
