package veltevan.job;

import jalterix.Device;

import veltevan.MainFrame;

import tool.Tool;

/**
 * Runs a system function of the controller (reset, ...) away from the GUI, then calls jobFinish().
 */
public class SystemFunctionThread extends Thread {
  // the codes of Device.miscResetShutdownController
  public static final int THREAD_TYPE_RESET_CONTROLLER = 2;

  Device device;
  int type;

  public SystemFunctionThread(MainFrame mainFrame, int type) {
    // taken now: the window may be closed before the thread runs
    this.device = mainFrame.getCurrentDevice().realDevice;
    this.type = type;
  }

  public void run() {
    try {
      device.miscResetShutdownController(type);
    } catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
    jobFinish();
  }

  /**
   * Called when the function has been sent to the controller.
   */
  public void jobFinish() {
  }
}
