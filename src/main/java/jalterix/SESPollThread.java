package jalterix;

import jalterix.SAFTE.SAFTEDevice;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * While a pane showing the enclosure (SAF-TE/SES) devices is open, re-reads their
 * status every POLL_PERIOD and tells the agent's NotifyHandler when one changed.
 * Each pane registers with its own magic number.
 */
public class SESPollThread implements Runnable {
  public static int POLL_PERIOD = 10 * 1000;

  Agent agent;
  Device device; // the device whose enclosure is polled, set by Device.setPollSafteDevicesStatus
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
      if (poll && !agent.IO_DOWN && agent.handler != null && statusChanged())
        agent.handler.notifyCall(Code.SES_UPDATE, 0, agent.getDeviceUID(), 0);
    }
  }

  /**
   * @return whether the status of an enclosure device changed since it was last read
   */
  boolean statusChanged() {
    boolean changed = false;
    try {
      for (Iterator i = device.SAFTEDevices.values().iterator(); i.hasNext(); ) {
        for (Iterator j = ((List) i.next()).iterator(); j.hasNext(); ) {
          SAFTEDevice dev = (SAFTEDevice) j.next();
          int old = dev.status;
          device.getDeviceStatus(dev);
          changed |= dev.status != old;
        }
      }
    } catch (Exception e) {
    }
    return changed;
  }
}
