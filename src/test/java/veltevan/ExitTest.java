package veltevan;

import static org.junit.Assert.*;

import java.security.Permission;
import org.junit.Test;

/** System > Exit ends the program. */
public class ExitTest {
  static Integer exitStatus;

  @Test
  public void exitMenuEndsTheProgram() throws Exception {
    final LoginDialog dlg = GuiTestSupport.startDesktop();
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission perm) {
      }

      public void checkExit(int status) {
        exitStatus = new Integer(status);
        throw new SecurityException("exit");
      }
    });
    try {
      GuiTestSupport.onEdt(new Runnable() {
        public void run() {
          try {
            dlg.frame.extMenuItem.doClick();
          } catch (SecurityException e) {
          }
        }
      });
    } finally {
      System.setSecurityManager(null);
    }
    assertEquals(new Integer(0), exitStatus);
  }
}
