package veltevan.message;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Code;
import jalterix.IPEntry;
import jalterix.event.Event;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;

import veltevan.DesktopFrame;
import veltevan.LoginDialog;
import veltevan.MainFrame;

import tool.Tool;

/**
 * The event log of a root agent, read once when the frame opens.
 */
public class RootAgentLogDialog extends JInternalFrame {
  DesktopFrame dFrame;
  IPEntry ip;
  Vector column = new Vector();
  Vector logList = new Vector();
  DefaultTableModel logTableModel = new DefaultTableModel();
  JTable logTable = new JTable(logTableModel);
  JScrollPane spanLog = new JScrollPane();
  BorderLayout blayThis = new BorderLayout();
  final int[] COLUMN_WIDTH = {50, 90, 90, 70, 450};

  /**
   * @throws AgentException, IOException when the root agent can't be reached
   */
  public RootAgentLogDialog(DesktopFrame dFrame, IPEntry ip, LoginDialog dlg) throws AgentException, IOException {
    super("", true, true, true, true);
    this.dFrame = dFrame;
    this.ip = ip;
    readLog();
    try {
      jbInit();
    } catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  void readLog() throws AgentException, IOException {
    Agent agent = new Agent(ip.ip, 58699, (byte) 4, false);
    try {
      int size = Tool.getInt(agent.call(Code.PROXY_GET_EVENT_LOG_SIZE, 0, null).getData(), 0, 4);
      ArrayList evts = new ArrayList();
      agent.getEvent(0, size, evts, 0);
      for (int i = 0; i < evts.size(); i++) {
        Event evt = (Event) evts.get(i);
        Vector row = evt.toTableVector();
        row.set(1, evt.getSeverity());
        logList.add(row);
      }
    } finally {
      agent.close();
    }
  }

  private void jbInit() throws Exception {
    this.addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameClosed(InternalFrameEvent e) {
        RootAgentLogDialog.this.this_internalFrameClosed(e);
      }
    });
    setTitle(dFrame.getProperty("RootAgentLogDialog_title") + " - " + ip.ip);
    column.add(dFrame.getProperty("EvtPaneColumnIndex"));
    column.add(dFrame.getProperty("EvtPaneColumnSeverity"));
    column.add(dFrame.getProperty("EvtPaneColumnDate"));
    column.add(dFrame.getProperty("EvtPaneColumnTime"));
    column.add(dFrame.getProperty("EvtPaneColumnDescript"));
    logTableModel.setDataVector(logList, column);
    logTable.setEnabled(false);
    for (int i = 0; i < COLUMN_WIDTH.length; i++)
      logTable.getColumnModel().getColumn(i).setPreferredWidth(COLUMN_WIDTH[i]);
    spanLog.getViewport().setBackground(MainFrame.mainBackground);
    spanLog.getViewport().add(logTable, null);
    getContentPane().setLayout(blayThis);
    getContentPane().add(spanLog, BorderLayout.CENTER);
    setSize(new Dimension(800, 400));

    dFrame.addLogFrame(this);
    Dimension deskSize = dFrame.getContentPane().getSize();
    setLocation(Math.max(0, (deskSize.width - 800) / 2), Math.max(0, (deskSize.height - 400) / 2));
    setVisible(true);
  }

  void this_internalFrameClosed(InternalFrameEvent e) {
    dFrame.removeWinMenu(this);
    dFrame.allFrames.remove(this);
  }
}
