package veltevan;

import static org.junit.Assert.*;

import jalterix.EIException;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import javax.swing.JLabel;
import javax.swing.JTable;
import org.junit.Test;
import standin.Controller;
import tool.IftThread;
import veltevan.statistics.StatisticMonitor;
import veltevan.statistics.StatisticsPanel;
import veltevan.statistics.StatisticsThread;
import veltevan.view.MonitorDialog;

/** K-1, K-2: the statistics pane shows the controller's host traffic; a row pauses, and opens in a window of its own. */
public class StatisticsTest extends LogicalDriveTestBase {

  /** Presses, releases and clicks the left mouse button on a cell, as a user does */
  static void click(final JTable table, final int row, final int col) throws Exception {
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        Rectangle r = table.getCellRect(row, col, true);
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
        for (int i = 0; i < ids.length; i++)
          table.dispatchEvent(new MouseEvent(table, ids[i], System.currentTimeMillis(), 0, (int) r.getCenterX(),
                                             (int) r.getCenterY(), 1, false, MouseEvent.BUTTON1));
      }
    });
  }

  static long sectors(Object statistics) throws Exception {
    return ((Long) field(statistics, statistics.getClass(), "sectorsRead")).longValue() +
        ((Long) field(statistics, statistics.getClass(), "sectorsWritten")).longValue();
  }

  /** @return the values a graph of the pane has shown */
  static double[] history(Object surface) throws Exception {
    return (double[]) field(surface, surface.getClass(), "history");
  }

  @Test
  public void statisticsShowTheControllersTraffic() throws Exception {
    login();
    selectNode(f.getProperty("arrayStatisticString"));
    StatisticsPanel panel = f.panStatistics;
    JTable table = (JTable) field(panel, StatisticsPanel.class, "tabStatistics");
    JLabel[] values = (JLabel[]) field(panel, StatisticsPanel.class, "labStat");
    StatisticsThread row0 = ((StatisticsThread[]) field(panel, StatisticsPanel.class, "thread"))[0];
    Object surface = ((StatisticMonitor) field(row0, StatisticsThread.class, "monitor")).surf;
    Object statistics = field(standIn.controller, Controller.class, "statistics");

    // K-1 two rows of numbers; the stand-in counts the GUI's own traffic and the GUI shows its rate
    assertEquals(2, table.getRowCount());
    assertEquals("Read/Write Performance (MB/s)", table.getValueAt(0, 1));
    assertEquals("Cache Dirty (%)", table.getValueAt(1, 1));
    Thread.sleep(1500); // a first sample, with nothing to compare it with, shows 0
    int samples = history(surface).length;
    long before = sectors(statistics), start = System.currentTimeMillis();
    for (int i = 0; i < 200 && history(surface).length < samples + 5; i++)
      Thread.sleep(100);
    double rate = (sectors(statistics) - before) / 2048.0 * 1000 / (System.currentTimeMillis() - start), shown = 0;
    double[] history = history(surface);
    for (int i = samples; i < history.length; i++)
      shown += history[i] / (history.length - samples);
    assertTrue(shown + " MB/s shown, " + rate + " counted", rate > 0 && shown > rate / 2 && shown < rate * 2);
    assertTrue(values[0].getText(), values[0].getText().matches("\\d+\\.\\d"));
    assertTrue(values[1].getText(), values[1].getText().matches("\\d+\\.\\d"));

    // K-1 a checked row is paused, unchecking continues it
    click(table, 0, 0);
    assertEquals(Boolean.TRUE, table.getValueAt(0, 0));
    assertEquals(IftThread.STATUS_PAUSE, row0.status);
    click(table, 0, 0);
    assertEquals(Boolean.FALSE, table.getValueAt(0, 0));
    assertEquals(IftThread.STATUS_RUN, row0.status);

    // K-2 the graph column opens the row in a window of its own; closing the window stops its monitor
    click(table, 0, 3);
    final MonitorDialog dialog = (MonitorDialog) GuiTestSupport.waitForWindow(MonitorDialog.class);
    assertEquals("Read/Write Performance (MB/s)", dialog.getTitle());
    JLabel value = (JLabel) field(dialog, MonitorDialog.class, "labValue");
    for (int i = 0; i < 30 && value.getText().length() == 0; i++)
      Thread.sleep(100);
    assertTrue(value.getText(), value.getText().matches("\\d+\\.\\d"));
    Thread thread = (Thread) field(dialog, MonitorDialog.class, "thread");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
      }
    });
    thread.join(5000);
    assertFalse(thread.isAlive());

    // the stand-in has no secondary controller to ask
    try {
      device.realDevice.getStatistics(2, 8, 1, new byte[8], new byte[8], new byte[180], (byte) 2);
      fail("the secondary controller answered");
    } catch (EIException e) {
    }
  }
}
