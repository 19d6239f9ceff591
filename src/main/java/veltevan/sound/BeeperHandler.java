package veltevan.sound;

import java.awt.Toolkit;
import java.util.HashSet;
import veltevan.MainFrame;

/**
 * Beeps once a second while a device window holds a warning or critical event
 * that the user has not looked at yet (clicking the event list acknowledges it).
 */
public class BeeperHandler {
  HashSet frames = new HashSet();
  Thread beeper;

  public synchronized void addEvent(MainFrame mainFrame, int severity) {
    if (severity < 2) {
      return;
    }
    frames.add(mainFrame);
    if (beeper == null) {
      beeper = new Thread() {
        public void run() {
          try {
            while (true) {
              synchronized (BeeperHandler.this) {
                if (frames.isEmpty()) {
                  beeper = null;
                  return;
                }
              }
              Toolkit.getDefaultToolkit().beep();
              sleep(1000);
            }
          }
          catch (InterruptedException ex) {
          }
        }
      };
      beeper.setDaemon(true);
      beeper.start();
    }
  }

  public synchronized void deleteEvent(MainFrame mainFrame) {
    frames.remove(mainFrame);
  }
}
