package veltevan;

import java.io.File;
import java.net.Socket;
import org.junit.After;
import org.junit.Before;

/**
 * Runs the snapshot-scheduling server as its own program (wellano.Server on TCP 59683, as the README starts it)
 * in a fresh folder around each test; it runs its jobs against this test's stand-in on 127.0.0.1:58632.
 */
public class ScheduleTestBase extends MirrorTestBase {
  Process server;
  File folder;

  @Before
  public void startServer() throws Exception {
    folder = new File("schedule-server");
    File[] old = folder.listFiles();
    for (int i = 0; old != null && i < old.length; i++)
      old[i].delete();
    folder.mkdirs();
    java.nio.file.Files.copy(new File("../classes/ndmp_log.properties").toPath(), new File(folder, "ndmp_log.properties").toPath());
    launch();
  }

  /** Starts the server in its folder as it stands and waits for its port */
  void launch() throws Exception {
    server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "wellano.Server")
        .directory(folder).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File(folder, "server.log"))).start();
    final Process started = server;
    Runtime.getRuntime().addShutdownHook(new Thread() { // the server goes with this JVM, however it ends
      public void run() {
        started.destroy();
      }
    });
    for (int i = 0; i < 150; i++)
      try {
        new Socket("127.0.0.1", 59683).close();
        return;
      } catch (java.io.IOException e) {
        Thread.sleep(100);
      }
    throw new AssertionError("the scheduling server did not start");
  }

  @After
  public void stopServer() throws Exception {
    server.destroy();
    server.waitFor();
  }
}
