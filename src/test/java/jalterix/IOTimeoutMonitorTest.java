package jalterix;

import static org.junit.Assert.*;

import org.junit.Test;

/** IOService's timeout monitor: a request that has its answer leaves the monitor ready for the next at once. */
public class IOTimeoutMonitorTest {

  @Test
  public void answeredRequestsDoNotWaitForTheMonitor() throws Exception {
    IOService.IOTimeoutThread monitor = new IOService.IOTimeoutThread(null);
    monitor.start();
    long start = System.currentTimeMillis();
    for (int id = 1; id <= 200; id++) {
      monitor.setReqId(id);
      monitor.setResGot(id);
    }
    long took = System.currentTimeMillis() - start;
    monitor.setStop();
    assertTrue("200 answered requests took " + took + " ms", took < 1000);
  }
}
