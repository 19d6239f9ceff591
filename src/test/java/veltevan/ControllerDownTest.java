package veltevan;

import static org.junit.Assert.*;

import java.awt.Window;
import javax.swing.JDialog;
import org.junit.Test;

/** S-4: losing the agent while connected is reported. */
public class ControllerDownTest extends StandInTestBase {

  @Test
  public void controllerDownIsReported() throws Exception {
    LoginDialog dlg = GuiTestSupport.startDesktop();
    GuiTestSupport.login(dlg, 0, "password");
    MainFrame f = skipLicence(dlg.frame);
    standIn.stop();
    boolean shown = false;
    for (int i = 0; i < 100 && !shown; i++) {
      Window[] w = Window.getWindows();
      for (int k = 0; k < w.length; k++)
        if (w[k].isShowing() && w[k] instanceof JDialog &&
            DeviceViewsTest.texts(w[k]).indexOf(f.getProperty("MessageCtlrDown")) >= 0)
          shown = true;
      Thread.sleep(100);
    }
    assertTrue(shown);
  }
}
