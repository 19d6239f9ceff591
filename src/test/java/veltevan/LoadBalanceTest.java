package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EonPathDevStats;
import jalterix.data.EonPathMemberDevStats;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import org.junit.Test;
import veltevan.eonpath.EonPathViewPane;

/**
 * N-9: the device's load balance goes from fail over, where the agent's traffic takes the first path only, to
 * round robin, where it takes both.
 */
public class LoadBalanceTest extends EonPathTestBase {

  @Test
  public void roundRobinSpreadsTheTraffic() throws Exception {
    openEonPath();
    createMd();
    assertEquals(0, md().getLoadBalancePolicy());
    device.realDevice.initAllChannels(); // in-band traffic to the controller
    assertEquals(0, requests(1));
    assertTrue(requests(0) > 0);

    final EonPathViewPane view = ep.eonPathViewPane;
    view.polling.setMD(md().getUniqueId());
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        view.polling.paintRightAway(); // the device's graph, as the view's poll draws it
      }
    });
    GuiTestSupport.press((AbstractButton) field(view, EonPathViewPane.class, "mnuLbRoundRobin"));
    JOptionPane ask = GuiTestSupport.waitForOptionPane();
    assertTrue(ask.getMessage().toString().indexOf(f.getProperty("MultiPathSetLbRoundRobin")) >= 0);
    GuiTestSupport.answer(ask, null, JOptionPane.OK_OPTION);
    said("MultiPathSetLbSuccess", JOptionPane.OK_OPTION);
    assertEquals(2, md().getLoadBalancePolicy());
    device.realDevice.initAllChannels();
    assertTrue(requests(1) > 0);
  }

  int requests(int path) throws Exception {
    EonPathDevStats stats = (EonPathDevStats) ep.eonpath.agent.EonPathGetStats().get(0);
    return ((EonPathMemberDevStats) stats.memberDevStats.get(path)).getRequestsCount();
  }
}
