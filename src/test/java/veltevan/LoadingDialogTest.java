package veltevan;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;
import org.junit.Test;
import tool.SwingWorker;

/**
 * The panes' loading dialog: a pane starts its worker, then shows the modal dialog, which the worker hides
 * when it is done. A worker done before the show (the stand-in answers at once) must not leave it open.
 */
public class LoadingDialogTest {

  @Test
  public void loadingDialogClosesWhenTheWorkEndedBeforeTheShow() throws Exception {
    final MainFrame f = GuiTestSupport.openDemo(GuiTestSupport.startDesktop());
    final Object lock = new Object();
    final boolean[] state = new boolean[2]; // worker done, show returned
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new SwingWorker() {
          public Object construct() {
            f.m_freezeDlg.setVisible(false);
            synchronized (lock) {
              state[0] = true;
              lock.notifyAll();
            }
            return this;
          }
        }.start();
        try {
          synchronized (lock) {
            while (!state[0])
              lock.wait();
          }
        } catch (InterruptedException e) {
        }
        f.m_freezeDlg.setVisible(true);
        state[1] = true;
      }
    });
    for (int i = 0; i < 50 && !state[1]; i++)
      Thread.sleep(100);
    boolean open = f.m_freezeDlg.isVisible();
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        f.m_freezeDlg.setVisible(false);
      }
    });
    assertTrue("the loading dialog stays open", state[1] && !open);
  }
}
