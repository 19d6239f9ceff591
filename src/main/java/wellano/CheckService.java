package wellano;

public class CheckService extends Thread {
  public CheckService(Server server) {
    // GAP: not written yet
  }
}
