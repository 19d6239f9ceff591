package veltevan;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import standin.AgentStandIn;

/** Runs the stand-in agent on 127.0.0.1:58632 around each test; each test class runs in its own JVM. */
public class StandInTestBase {
  AgentStandIn standIn;

  @Before
  public void startStandIn() throws Exception {
    new File("userconfig.ini").delete();
    new File("proxy.txt").delete();
    standIn = new AgentStandIn(AgentStandIn.DEFAULT_PORT);
    standIn.start();
  }

  @After
  public void stopStandIn() {
    standIn.stop();
  }

  /** Writes the root agents of the map, one a line, into proxy.txt of the working folder. */
  public static void writeProxies(String lines) throws Exception {
    FileWriter out = new FileWriter("proxy.txt");
    out.write(lines);
    out.close();
  }

  public static Object field(Object owner, Class type, String name) throws Exception {
    Field f = type.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }

  public static MainFrame skipLicence(DesktopFrame desk) throws Exception {
    AboutFrame licence = (AboutFrame) GuiTestSupport.waitForWindow(AboutFrame.class);
    GuiTestSupport.press(licence.butSkip);
    return GuiTestSupport.waitForDeviceWindow(desk);
  }
}
