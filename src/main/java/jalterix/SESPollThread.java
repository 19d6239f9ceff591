package jalterix;

import java.util.HashSet;

/**
 * While a pane showing the enclosure (SAF-TE/SES) devices is open, asks the
 * agent's NotifyHandler to re-read their status every POLL_PERIOD.
 * Each pane registers with its own magic number.
 */
public class SESPollThread implements Runnable {
  public static int POLL_PERIOD = 10 * 1000;

  Agent agent;
  HashSet pollers = new HashSet();
  boolean stop = false;

  public SESPollThread(Agent agent) {
    this.agent = agent;
  }

  public synchronized void setPollSafteDevices(long magicNo, boolean canUpdate) {
    if (!canUpdate)
      pollers.remove(new Long(magicNo));
    else if (pollers.add(new Long(magicNo)) && pollers.size() == 1)
      notifyAll();
  }

  public synchronized void setStop() {
    stop = true;
    notifyAll();
  }

  public void run() {
    boolean poll;
    while (!stop) {
      synchronized (this) {
        try {
          if (pollers.isEmpty())
            wait();
          if (!stop)
            wait(POLL_PERIOD);
        } catch (InterruptedException e) {
          break;
        }
        poll = !stop && !pollers.isEmpty();
      }
      if (poll && !agent.IO_DOWN && agent.handler != null)
        agent.handler.notifyCall(Code.SES_UPDATE, 0, agent.getDeviceUID(), 0);
    }
  }
}
