/*
 * Builds a Swing panel that shows live statistics for the main frame's current device as a table
 * with one row per statistic. Each row holds a run flag, a localized name, a text label and a
 * StatisticMonitor, and each row gets its own StatisticsThread that feeds that monitor. There are
 * two rows when redundant statistics are unavailable and three when they are available, and the
 * third row reads from the secondary side. Clicking column 0 pauses or continues a row's thread,
 * and clicking column 3 opens a MonitorDialog for that row. A tree selection listener swaps this
 * panel into the frame's view pane on a background worker while a modal freeze dialog is shown.
 */
package veltevan.statistics;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDevice;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.MonitorDialog;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

public class StatisticsPanel extends JPanel implements SetTextCall{
    JTable tabStatistics;

    /**
     * Slots are indexed by table row, and createStatistics fills only the first desStat.length of
     * them.
     */
    StatisticsThread thread[] = new StatisticsThread[6];
    JScrollPane scpanMain = new JScrollPane();
    MainFrame parent;
    DummyDevice device;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    PanelTitle panTitle;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    MyTableCellRenderer tableRender = new MyTableCellRenderer();
    MonitorDialog dlg;

	/**
	 * Per-row scale maxima, read at index row modulo length. jbInit overwrites entry 0 with the
	 * device's maximum drive speed, so row 0 and row 2 use that value and row 1 uses 100. The
	 * array is static, so every instance shares it.
	 */
	public static int[] maxVal = {200,100};

    String[] desStat;
   final String[] desStatSingle = {
           "statisticsRwPerformance",
           "statisticsCacheDirty"
           };   
   final String[] desStatDual = {
            "statisticsRwPerformance_Primary",
            "statisticsCacheDirty",
           "statisticsRwPerformance_Secondary"};
   /**
    * Read by row index with no wrap, so it must have at least as many entries as the longest row
    * list, which is three.
    */
   final int[] StatType = {1,0,1};
   /**
    * Read at row modulo length, so row 0 gets 2, row 1 gets 0x104 and row 2 wraps back to 2.
    */
   public static final int[] pageStat = {2,0x104};
   JLabel[] labStat;
    /**
     * Set once in jbInit, and it decides both the row list and which rows read from the secondary
     * side.
     */
    boolean isRedundantExist = false;

    /**
     * An exception during setup is only logged and printed, so the panel can remain partly built.
     */
    public StatisticsPanel(MainFrame parent) {
        this.parent = parent;
        device = parent.getCurrentDevice();
        try {
            jbInit();
        } catch (Exception e) {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
		// This must run before createStatistics, because the monitors take their maxima from
		// maxVal when they are built.
		maxVal[0] = parent.getCurrentDevice().getMaxDriveSpeed();

        // The table wraps a model owned by the device, so rows and run flags left by an earlier
        // panel are still there when this one is built.
        tabStatistics = new JTable(device.tmodStatistics);
		tabStatistics.getTableHeader().setReorderingAllowed(false); 
        panTitle = new PanelTitle(parent, parent.getProperty("statisticPaneltitle"));
        rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayStatisticString"));
        treeListener = new NaviTreeSelectionListener();
        setLayout(verticalFlowLayout1);
        setBackground(parent.mainBackground);
        scpanMain.getViewport().setBackground(parent.mainBackground);
        verticalFlowLayout1.setVerticalFill(true);

        add(panTitle, null);
        tabStatistics.addMouseListener(new
                        StatisticsPanel_tabStatistics_mouseAdapter(this));
        add(scpanMain, null);
        scpanMain.getViewport().add(tabStatistics, null);

        // This must come before desStat is chosen, because the row list depends on the result.
        isRedundantExist = CheckRedundantExist();

        if (isRedundantExist) {
            desStat = new String[desStatDual.length];
            for (int i = 0; i < desStat.length; i++)
                desStat[i] = desStatDual[i];
        } else {
            desStat = new String[desStatSingle.length];
            for (int i = 0; i < desStat.length; i++) {
                desStat[i] = desStatSingle[i];
            }

        }
        // One label per row; createStatistics stores each label here and also places it in column
        // 2.
        labStat = new JLabel[desStat.length];

        createStatistics();
        initValue();
    }

    private void initValue() {
    }

    /**
     * Returns true only outside dummy mode, when the real device supports redundant statistics and
     * redundancy is enabled. The short-circuit keeps realDevice from being consulted in dummy
     * mode.
     */
    private boolean CheckRedundantExist() {
        if ((!parent.dummyMode && device.realDevice.supportRedundantStatistics())
             && (device.isRedundantEnabled())
        ) {
            return true;
        } else
            return false;

    }

     /**
      * Rereads the property strings for the title, the tree root's text and the row names.
      */
     public void setText() {
         panTitle.setTitle(parent.getProperty("statisticPaneltitle"));
         rootNode.setUserObject(parent.getProperty("arrayStatisticString"));
         ChangeTableText();
     }

    /**
     * Writes each row's localized name into column 1, then applies the same fixed sizes and
     * colours as createStatistics: column 0 is 19 wide, column 2 is 200, column 3 is 171, and rows
     * are 71 high.
     */
    private void ChangeTableText() {
		for (int i = 0; i < desStat.length; i++)
            device.tmodStatistics.setValueAt(parent.getProperty(desStat[i]),
                    i, 1);

		tabStatistics.setRowHeight(71);
        tabStatistics.getColumnModel().getColumn(0).setPreferredWidth(19);
        tabStatistics.getColumnModel().getColumn(0).setMinWidth(19);
        tabStatistics.getColumnModel().getColumn(0).setMaxWidth(19);
        tabStatistics.getColumnModel().getColumn(2).setCellRenderer(tableRender);
        tabStatistics.getColumnModel().getColumn(2).setPreferredWidth(200);
        tabStatistics.getColumnModel().getColumn(2).setMinWidth(200);
        tabStatistics.getColumnModel().getColumn(2).setMaxWidth(200);
        tabStatistics.getColumnModel().getColumn(3).setCellRenderer(tableRender);
        tabStatistics.getColumnModel().getColumn(3).setPreferredWidth(171);
        tabStatistics.getColumnModel().getColumn(3).setMinWidth(171);
        tabStatistics.getColumnModel().getColumn(3).setMaxWidth(171);

        tabStatistics.getTableHeader().setBackground(parent.tableHeaderBackground);
        tabStatistics.getTableHeader().setForeground(parent.tableHeaderForeground);
        tabStatistics.setBackground(parent.tableRowBackground);
        tabStatistics.setForeground(parent.tableRowForeground);
        tabStatistics.setSelectionBackground(parent.selectedBackground);
        tabStatistics.setSelectionForeground(parent.selectedForeground);

	}

    private void createStatistics() {

        // Prints the agent's inband flag only outside dummy mode, where realDevice is available.
        if (!parent.dummyMode) System.out.println("is inband?  " +  device.realDevice.getAgent().inband);
        // Record current statistic status
        Vector curStatus = new Vector();
        // Saves each existing row's column 0 run flag before setDataVector replaces the rows. The
        // list is empty when the model has no rows yet.
        for (int j = 0; j < device.tmodStatistics.getRowCount(); j++)
            curStatus.add(device.tmodStatistics.getValueAt(j, 0));

        Vector tabData = new Vector();
        boolean getFromPrimary = true;
        for (int i = 0; i < desStat.length; i++) {
            Vector rowData = new Vector();

            // Column layout per row: a run flag that starts false, the localized name, a label,
            // and a monitor that is given the same label.
            rowData.add(new Boolean(false));
            rowData.add(parent.getProperty(desStat[i]));
            rowData.add(labStat[i] = new JLabel());

            StatisticMonitor monitor = new StatisticMonitor(labStat[i],
                    maxVal[i % maxVal.length]);
            rowData.add(monitor);
            tabData.add(rowData);
            // The flag is reset for every row. With redundancy, rows at index 2 or more, which
            // here is only the secondary performance row, read from the secondary side.
            getFromPrimary = true;
                    if (isRedundantExist) {
                     if (i >= desStatSingle.length)
                         getFromPrimary = false;
                }
            // Threads in dummy mode are built without a page or a type.
            if ( parent.dummyMode ){ 
            thread[i] = new StatisticsThread( parent, Integer.toString(
                    i), monitor , getFromPrimary);}
            else
            {
                // The thread previously held in this slot is unregistered from the frame before
                // the slot is replaced.
                parent.unregisterThread(thread[i]);
                thread[i] = new StatisticsThread( parent, Integer.toString(i), pageStat[i % pageStat.length],StatType[i],monitor , getFromPrimary);
            }
        }
        // Replacing the data vector makes JTable recreate its column model, which drops the widths
        // and renderers. That is why they are all set again below.
        device.tmodStatistics.setDataVector(tabData, device.tmodStatisticsColumn);
        tabStatistics.setRowHeight(71);
        tabStatistics.getColumnModel().getColumn(0).setPreferredWidth(19);
        tabStatistics.getColumnModel().getColumn(0).setMinWidth(19);
        tabStatistics.getColumnModel().getColumn(0).setMaxWidth(19);
        tabStatistics.getColumnModel().getColumn(2).setCellRenderer(tableRender);
        tabStatistics.getColumnModel().getColumn(2).setPreferredWidth(200);
        tabStatistics.getColumnModel().getColumn(2).setMinWidth(200);
        tabStatistics.getColumnModel().getColumn(2).setMaxWidth(200);
        tabStatistics.getColumnModel().getColumn(3).setCellRenderer(tableRender);
        tabStatistics.getColumnModel().getColumn(3).setPreferredWidth(171);
        tabStatistics.getColumnModel().getColumn(3).setMinWidth(171);
        tabStatistics.getColumnModel().getColumn(3).setMaxWidth(171);

        tabStatistics.getTableHeader().setBackground(parent.tableHeaderBackground);
        tabStatistics.getTableHeader().setForeground(parent.tableHeaderForeground);
        tabStatistics.setBackground(parent.tableRowBackground);
        tabStatistics.setForeground(parent.tableRowForeground);
        tabStatistics.setSelectionBackground(parent.selectedBackground);
        tabStatistics.setSelectionForeground(parent.selectedForeground);
        // Restore status
        for (int i = 0; i < device.tmodStatistics.getRowCount() &&
                        i < curStatus.size(); i++) {
            Boolean running = (Boolean) curStatus.get(i);
            if (running.equals(new Boolean(true))) {
                device.tmodStatistics.setValueAt(running, i, 0);
                device.tmodStatistics.fireTableCellUpdated(i, 0);
                tabStatistics_mouseClicked(i, 0);
            }
        }
    }

    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Maps the click point to a cell. A point below the last row gives -1 and is ignored, as are
     * buttons other than button 1.
     */
    void tabStatistics_mouseClicked(MouseEvent e) {
       int row = tabStatistics.rowAtPoint(new Point(e.getX(), e.getY()));
        int col = tabStatistics.columnAtPoint(new Point(e.getX(), e.getY()));
        if (row >= 0 && e.getButton() == 1) { // left button only
            tabStatistics_mouseClicked(row, col);
        }
    }

    /**
     * In column 0 the handler reads the row's current flag: false leads to setContinue and true
     * leads to setPause. In column 3 it opens a new dialog titled with the row's name, using the
     * same primary or secondary rule as createStatistics. Clicks in other columns do nothing.
     */
    void tabStatistics_mouseClicked(int row, int col) {
        if (row >= 0) {
            switch (col) {
            case 0:
                Boolean op =
                        (Boolean) device.tmodStatistics.getValueAt(row, 0);
                if (op == false) {
                    thread[row].setContinue();
                } else {
                    thread[row].setPause();
                }
                break;
            case 3:
                if ( dlg != null )  dlg	= null;
                boolean getFromPrimary = true;
                    if (isRedundantExist) {
                     if (row >= desStatSingle.length)
                         getFromPrimary = false;
                }
		 			dlg = new MonitorDialog(parent ,row, (String)parent.getCurrentDevice().tmodStatistics.getValueAt(row,1), getFromPrimary );
                break;
            }
        }
    }

   /**
    * Acts only when the selected node's text equals the current "arrayStatisticString" property,
    * which setText keeps in step on the root node.
    */
   class NaviTreeSelectionListener implements TreeSelectionListener {
       public void valueChanged(TreeSelectionEvent e) {
           JTree naviTree = (JTree)e.getSource();
           DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                   naviTree.getLastSelectedPathComponent();
           if (node == null )
               return;
           if (node.getUserObject().
               equals(parent.getProperty("arrayStatisticString"))) {
               parent.m_freezeDlg.setModal(true);
               parent.setCursorStartWait();
               parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
               // The worker installs this panel as the view pane's only content. Its finally block
               // hides the freeze dialog and restores the cursor even if that step fails.
               SwingWorker worker = new SwingWorker() {
                   public Object construct() {
                       try {
                           initValue();
                           parent.actionViewPane.getViewport().removeAll();
                           parent.actionViewPane.getViewport().add(StatisticsPanel.this);
                       } catch (Exception e) {
                          Tool.printDebugMsg(e);
                       } finally {
                           parent.m_freezeDlg.setVisible(false);
                           parent.setCursorStopWait();
                       }
                       return this;
                   }
               };
               worker.start();
               // The dialog is modal and was shown after the worker started, so this call blocks
               // the event thread until the worker hides it.
               parent.m_freezeDlg.setVisible(true);
           }
       }
   }

   /**
    * For column 2 it shows the label's text through the default renderer. In the other columns it
    * is used for, which is column 3, it returns the cell value itself, so those values must be
    * JComponents.
    */
   class MyTableCellRenderer extends DefaultTableCellRenderer {

       public  Component getTableCellRendererComponent(JTable table, Object value,
       boolean isSelected, boolean hasFocus, int row, int column) {
           super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
           if (column == 2){
               JLabel lab = (JLabel)value;
               setText(lab.getText());
               return this;
           }
           else return (JComponent)value;
       }
   }
}
