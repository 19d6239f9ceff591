package wellano;

import java.net.Socket;

public class SessionHandle implements Runnable {
  public IftNotifier ift;

  public SessionHandle(Server server, Socket socket) {
    // GAP: not written yet
  }

  public void sessionExit() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void run() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
