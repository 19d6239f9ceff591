package veltevan.job;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

/**
 * Monitoring pane "tasks under process": the jobs of the device's job pool with their progress
 */
public class JobStatusPane extends JPanel implements SetTextCall {
  MainFrame parent;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
  PanelTitle panTitle;
  JScrollPane scpanJobs = new JScrollPane();
  DefaultTableModel tmodJobs = new DefaultTableModel() {
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  };
  JTable tabJobs = new JTable(tmodJobs);
  Vector colJobs = new Vector();
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

  public JobStatusPane(MainFrame parent) {
    this.parent = parent;
    jbInit();
    setText();
  }

  void jbInit() {
    rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayJobStatusString"));
    panTitle = new PanelTitle(parent, parent.getProperty("arrayJobStatusString"));
    setLayout(new BorderLayout());
    setBackground(MainFrame.mainBackground);
    scpanJobs.getViewport().setBackground(MainFrame.mainBackground);
    tabJobs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    tabJobs.setRowHeight(20);
    JTableHeader head = tabJobs.getTableHeader();
    head.setBackground(MainFrame.tableHeaderBackground);
    head.setForeground(MainFrame.tableHeaderForeground);
    head.setReorderingAllowed(false);
    tabJobs.setBackground(MainFrame.tableRowBackground);
    tabJobs.setForeground(MainFrame.tableRowForeground);
    tabJobs.setSelectionBackground(MainFrame.selectedBackground);
    tabJobs.setSelectionForeground(MainFrame.selectedForeground);
    scpanJobs.getViewport().add(tabJobs, null);
    add(panTitle, BorderLayout.NORTH);
    add(scpanJobs, BorderLayout.CENTER);
    addAncestorListener(new AncestorListener() {
      public void ancestorAdded(AncestorEvent e) {
        this_ancestorAdded(e);
      }

      public void ancestorMoved(AncestorEvent e) {
      }

      public void ancestorRemoved(AncestorEvent e) {
      }
    });
  }

  public void setText() {
    rootNode.setUserObject(parent.getProperty("arrayJobStatusString"));
    panTitle.setTitle(parent.getProperty("arrayJobStatusString"));
    colJobs.clear();
    colJobs.add(parent.getProperty("colTaskList_typeString"));
    colJobs.add(parent.getProperty("colTaskList_description"));
    colJobs.add(parent.getProperty("colTaskList_startTime"));
    colJobs.add(parent.getProperty("JobStatusPaneProgress"));
    refresh();
  }

  /**
   * Shows the jobs of the job pool again
   */
  public void refresh() {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          refresh();
        }
      });
      return;
    }
    Vector data = new Vector();
    ArrayList jobs = new ArrayList(parent.getCurrentDevice().JobPool.getJobList().values());
    Collections.sort(jobs, new Comparator() {
      public int compare(Object o1, Object o2) {
        return ((Date) ((Vector) o1).get(3)).compareTo((Date) ((Vector) o2).get(3));
      }
    });
    for (Iterator i = jobs.iterator(); i.hasNext(); ) {
      Vector job = (Vector) i.next();
      Vector row = new Vector();
      row.add(getTypeString(((Integer) job.get(1)).intValue()));
      row.add(job.get(2));
      row.add(sdf.format((Date) job.get(3)));
      row.add(job.get(5));
      data.add(row);
    }
    tmodJobs.setDataVector(data, colJobs);
    tabJobs.getColumnModel().getColumn(3).setCellRenderer(new ProgressRenderer());
    tabJobs.getColumnModel().getColumn(0).setPreferredWidth(100);
    tabJobs.getColumnModel().getColumn(1).setPreferredWidth(300);
    tabJobs.getColumnModel().getColumn(2).setPreferredWidth(130);
    revalidate();
    repaint();
  }

  String getTypeString(int type) {
    switch (type) {
      case 0: return parent.getProperty("LogicalDrive");
      case 1: return parent.getProperty("PhysicalDrive");
      case 3: return parent.getProperty("LogicalVolume");
      default: return parent.getProperty("dataServiceString");
    }
  }

  /**
   * Called when the jobs list is shown
   */
  public void reInitJobPanel() {
    refresh();
  }

  public void this_ancestorAdded(Object e) {
    refresh();
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) e.getSource()).getLastSelectedPathComponent();
      if (node == null) return;
      if (node.getUserObject().equals(parent.getProperty("arrayJobStatusString"))) {
        refresh();
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(JobStatusPane.this);
        parent.actionViewPane.revalidate();
        parent.actionViewPane.repaint();
      }
    }
  }

  class ProgressRenderer extends JProgressBar implements TableCellRenderer {
    ProgressRenderer() {
      super(0, 100);
      setStringPainted(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
      setValue(((Integer) value).intValue());
      return this;
    }
  }
}
