package wellano;

/**
 * Started first by the server: registers a shutdown hook that, when the JVM ends (a signal, an exit),
 * stops the schedules' runs (their devices closed) and closes the client connections; then it ends.
 */
public class CheckService extends Thread {
  Server server;

  public CheckService(Server server) {
    super("CheckService");
    this.server = server;
  }

  public void run() {
    Runtime.getRuntime().addShutdownHook(new Thread("Ndmp server shutdown") {
      public void run() {
        if (server.scheduleThread != null)
          server.closeAllSchedules();
        server.closeAllConnect();
        Server.log.debug("Ndmp server shutdown");
      }
    });
  }
}
