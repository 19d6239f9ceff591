package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import veltevan.MainFrame;
import veltevan.statistics.StatisticMonitor;
import veltevan.statistics.StatisticsPanel;
import veltevan.statistics.StatisticsThread;

import tool.Tool;

/**
 * A larger window with the graph of one statistics row; its own monitor
 * thread runs until the window is closed.
 */
public class MonitorDialog extends JDialog {
  MainFrame parent;
  StatisticMonitor monitor;
  StatisticsThread thread;
  JLabel labValue = new JLabel();

  public MonitorDialog(MainFrame parent, int row, String title, boolean getFromPrimary) {
    super(parent.desk, title, false);
    this.parent = parent;
    try {
      jbInit(row, getFromPrimary);
      pack();
      setLocationRelativeTo(parent);
      setVisible(true);
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  void jbInit(int row, boolean getFromPrimary) throws Exception {
    labValue.setFont(new Font("SansSerif", Font.BOLD, 14));
    labValue.setHorizontalAlignment(SwingConstants.CENTER);
    monitor = new StatisticMonitor(labValue, StatisticsPanel.maxVal[row % StatisticsPanel.maxVal.length]);
    monitor.setPreferredSize(new Dimension(500, 250));
    this.getContentPane().setBackground(MainFrame.mainBackground);
    this.getContentPane().add(labValue, BorderLayout.NORTH);
    this.getContentPane().add(monitor, BorderLayout.CENTER);
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        parent.unregisterThread(thread);
      }
    });
    if (parent.dummyMode) {
      thread = new StatisticsThread(parent, Integer.toString(row), monitor, getFromPrimary);
    }
    else {
      thread = new StatisticsThread(parent, Integer.toString(row),
                                    StatisticsPanel.pageStat[row % StatisticsPanel.pageStat.length],
                                    monitor, getFromPrimary);
    }
  }
}
