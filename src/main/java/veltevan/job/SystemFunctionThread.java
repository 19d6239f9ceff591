package veltevan.job;

import veltevan.MainFrame;

public class SystemFunctionThread extends Thread {
  public static int THREAD_TYPE_RESET_CONTROLLER;

  public SystemFunctionThread(MainFrame mainFrame, int i) {
    // GAP: not written yet
  }

  public void jobFinish() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
