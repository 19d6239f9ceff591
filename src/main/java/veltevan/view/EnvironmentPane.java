/*
 * Builds a panel that summarises the current device's environment: a title, a front view, and a
 * read-only two-column table with one row each for the controller, every channel in mode 1, every
 * logical drive, every logical volume and every mapped LUN. The constructor runs jbInit to create
 * the widgets, then setText, which applies property text to the tree root, titles and column
 * headers and calls refresh to rebuild the rows. refresh reads everything from the parent frame's
 * current device, adds rows in a fixed order, registers this pane with the device and the parent,
 * and refreshes the front view. The tree selection listener rebuilds the pane and installs it in
 * the parent's action view when the root node is picked. The cell renderer picks a first-column
 * icon by matching the row label text.
 */
package veltevan.view;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyLun;
import veltevan.DummySCSIID;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

public class EnvironmentPane extends JPanel implements SetTextCall {
  /**
   * User object is the "arrayEnvironmentString" property; the tree listener compares the selected
   * node against that same property, so the two must stay in step.
   */
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  /**
   * Host for frontView; the tree listener empties it and re-adds frontView on each root selection.
   */
  JPanel frontviewPane = new JPanel();
  MainFrame parent;
  public FrontViewPane frontView;
  MouseListenerOnDrives drivesListener;

  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  FlowLayout flayFrontView = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  JScrollPane scpanSumMsg = new JScrollPane();
  JTable tabSummary;
  MyTableModel tableModel;
  MyTableCellRender tableCellRenderer = new MyTableCellRender();
  PanelTitle panTitle;
  PanelTitle panSumTitle;
  TitledBorder titledBorder1;
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  JPanel panSumMsg = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JTableHeader tHeadSum;
  TitledBorder titledBorder4;

  /**
   * jbInit must run before setText, because setText uses rootNode, both titles and the table that
   * jbInit creates. Any exception is logged and swallowed, so a failed build leaves a partly built
   * pane instead of throwing.
   */
  public EnvironmentPane(MainFrame parent) {
    try {
      this.parent = parent;
      jbInit();
      setText();
    } catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  /**
   * Expects parent.getCurrentDevice() to return a device. In dummy mode only the controller row
   * uses fixed text; channels, LDs and LVs are still read from the device.
   */
  public void refresh() {
    //reset the front view and clear the summary table
    frontView.reInit();
    // Removing from the last row down keeps the indexes of the rows not yet removed valid.
    for (int i = tableModel.getRowCount() - 1; i >= 0; --i) {
      tableModel.removeRow(i);
    }

    Vector rowData = new Vector();

    //Dev Ctlr rows
    rowData.addElement(parent.getProperty("environmentPaneSumDevCtlr"));
    if (parent.dummyMode) {
      rowData.addElement("CPU:PPC750, Cache:256MB, Firmware:3.34B, Bootrecord:1.31K, SN:12345");
    }
    else {
      // Fills the "#...#" tokens of the controller template one by one; replaceAll reads each
      // token as a regular expression, and these tokens contain no metacharacters, so they match
      // literally.
      rowData.addElement(parent.getProperty("environmentPaneSumCtlr").replaceAll("#CPU#",
          parent.getCurrentDevice().ctlrParameter.controllerParam.getCputype()).replaceAll("#CACHE#",
              parent.getCurrentDevice().ctlrParameter.controllerParam.getCacheSize()).replaceAll("#FIRMWARE#",
              parent.getCurrentDevice().ctlrParameter.controllerParam.getFwVersion()).replaceAll("#BOOTRECORD#",
              parent.getCurrentDevice().ctlrParameter.controllerParam.getBrVersion()).replaceAll("#SN#",
              parent.getCurrentDevice().ctlrParameter.controllerParam.getSerialNumber()));
    }
    tableModel.addRow(rowData);

    //Channel rows; mapped LUN rows are collected for later
    ArrayList luns = new ArrayList();
    for (int i = 0; i < parent.getCurrentDevice().lstmodChannelList.size(); i++) {
      rowData = new Vector();
      DummyChannel chl = (DummyChannel) parent.getCurrentDevice().lstmodChannelList.elementAt(i);
      // Only channels whose mode is 1 get a row; any other channel adds neither a channel row nor
      // LUN rows.
      if (chl.getChannelMode() == 1) {
        rowData.addElement(parent.getProperty("environmentPaneSumDevChannel"));
        rowData.addElement(parent.getProperty("environmentPaneSumChannel").replaceAll("#PID#",
            Integer.toString(chl.getChannelPhysicalNum())).replaceAll("#MODE#", chl.getChannelModeString()).replaceAll(
                "#TYPE#", chl.getChannelTypeString()).replaceAll("#CLOCK#", chl.getSyncTransferClockString()));
        tableModel.addRow(rowData);

        // Copies the primary and secondary ID maps into arrays sized from size(), so the loop
        // below can index both; order follows the maps' values() iteration.
        DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
        DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
        chl.pscsiid.values().toArray(pids);
        chl.sscsiid.values().toArray(sids);

        // One index walks both arrays: with 2 primary and 3 secondary IDs, j of 0 to 1 reads
        // pids[0..1] and j of 2 to 4 reads sids[0..2].
        for (int j = 0; j < chl.pscsiid.size() + chl.sscsiid.size(); j++) {
          DummySCSIID scsi = null;
          if (j < chl.pscsiid.size()) {
            scsi = pids[j];
          }
          else {
            scsi = sids[j - chl.pscsiid.size()];
          }
          DummySCSIID scsiid = scsi;
          // The range lowlun..maxlun is inclusive, so dummylun must hold a LUN at every index in
          // it.
          for (int k = DummySCSIID.lowlun; k <= DummySCSIID.maxlun; k++) {
            DummyLun lun = scsi.dummylun[k];
            if (lun.mapped) {
              rowData = new Vector();
              rowData.addElement(parent.getProperty("environmentPaneSumDevLun"));
              rowData.addElement(parent.getProperty("environmentPaneSumLun").replaceAll("#CHL#",
                  Integer.toString(chl.getChannelPhysicalNum())).replaceAll("#SCSI#", Integer.toString(scsi.scsiid)).
                  replaceAll("#LUN#", Integer.toString(lun.lunno)));
              // Held back rather than added now, so that all LUN rows land after the LD and LV
              // rows.
              luns.add(rowData);
            }
          }
        }
      }
    }

    //LDs
    ArrayList lds = new ArrayList(parent.getCurrentDevice().LDs.values());
    // LD rows follow the iteration order of the device's LDs values().
    for (int i = 0; i < lds.size(); i++) {
      DummyLD ld = (DummyLD) lds.get(i);
      rowData = new Vector();
      rowData.addElement(parent.getProperty("environmentPaneSumDevLd"));
      rowData.addElement(parent.getProperty("environmentPaneSumLd").replaceAll("#ID#", ld.getIdString()).
          replaceAll("#RAIDLV#", ld.getRaidLvString()).replaceAll("#SIZE#", Long.toString(ld.getSize())));
      tableModel.addRow(rowData);
    }

    //LVs
    ArrayList lvs = new ArrayList(parent.getCurrentDevice().LVs.values());
    for (int i = 0; i < lvs.size(); i++) {
      DummyLV lv = (DummyLV) lvs.get(i);
      rowData = new Vector();
      rowData.addElement(parent.getProperty("environmentPaneSumDevLv"));
      rowData.addElement(parent.getProperty("environmentPaneSumLv").replaceAll("#ID#", lv.getIdString()).replaceAll("#SIZE#",
          Long.toString(lv.getSize())));
      tableModel.addRow(rowData);
    }

    //LUN rows go after LDs and LVs, not interleaved with them
    for (int i = 0; i < luns.size(); i++) {
      rowData = (Vector) luns.get(i);
      tableModel.addRow(rowData);
    }

    // Equal min, max and preferred widths pin column 0 at 120 pixels; its renderer adds the type
    // icon.
    tabSummary.getColumnModel().getColumn(0).setMaxWidth(120);
    tabSummary.getColumnModel().getColumn(0).setMinWidth(120);
    tabSummary.getColumnModel().getColumn(0).setPreferredWidth(120);
    tabSummary.getColumnModel().getColumn(0).setCellRenderer(tableCellRenderer);
    tabSummary.setRowHeight(24);
    tHeadSum = tabSummary.getTableHeader();
    tHeadSum.setBackground(MainFrame.tableHeaderBackground);
    tHeadSum.setReorderingAllowed(false);

    // Runs on every refresh, so this pane is registered with the device and the parent each time
    // the table is rebuilt.
    parent.getCurrentDevice().registerListenEvent(this);
    parent.registerListenNotify(this);
    // Tells the table to re-read all rows after the bulk changes, before the front view and layout
    // are redone.
    tableModel.fireTableDataChanged();
    frontView.refresh();
    revalidate();
    repaint();
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }
  
  public void removeHardwareFailTableList() {}
  
  /**
   * Reapplies every property text, then rebuilds the rows through refresh.
   */
  public void setText(){
    rootNode.setUserObject(parent.getProperty("arrayEnvironmentString"));
    panTitle.setTitle(parent.getProperty("environmentPaneTitle"));
    panSumTitle.setTitle(parent.getProperty("environmentPaneHwFailListTitle"));

    String[] column = { parent.getProperty("environmentPaneHwFailColumnType"),
      parent.getProperty("environmentPaneHwFailColumnStatus") };
    // setColumnIdentifiers rebuilds the table's columns, which discards column 0's width and
    // renderer; that is why they are set again right after.
    tableModel.setColumnIdentifiers(column);
    
    tabSummary.getColumnModel().getColumn(0).setMaxWidth(120);
    tabSummary.getColumnModel().getColumn(0).setMinWidth(120);
    tabSummary.getColumnModel().getColumn(0).setPreferredWidth(120);
    tabSummary.getColumnModel().getColumn(0).setCellRenderer(tableCellRenderer);
    tabSummary.setRowHeight(24);
    tHeadSum = tabSummary.getTableHeader();
    tHeadSum.setBackground(MainFrame.tableHeaderBackground);
    tHeadSum.setReorderingAllowed(false);

    refresh();

    revalidate();
    repaint();
  }

  /**
   * Stacks four children vertically with horizontal fill: the title, the front view host, the
   * summary title and the summary panel.
   */
  void jbInit() throws Exception {
    rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayEnvironmentString"));
    frontView = new FrontViewPane(parent, true);
    drivesListener = new MouseListenerOnDrives();
    treeListener = new NaviTreeSelectionListener();
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    titledBorder3 = new TitledBorder("");
    titledBorder4 = new TitledBorder("");
    this.setLayout(verticalFlowLayout1);
    frontviewPane.setLayout(flayFrontView);
    scpanSumMsg.getViewport().setBackground(MainFrame.mainBackground);
    scpanSumMsg.setBorder(BorderFactory.createRaisedBevelBorder());
    this.setBackground(MainFrame.mainBackground);
    this.setBorder(null);
    frontviewPane.setBackground(MainFrame.mainBackground);
    frontviewPane.setAlignmentY( (float) .5);
    flayFrontView.setAlignment(FlowLayout.LEFT);
    panTitle = new PanelTitle(parent, parent.getProperty("environmentPaneTitle"));
    panSumTitle = new PanelTitle(parent, parent.getProperty("environmentPaneHwFailListTitle"));
    panSumMsg.setBackground(MainFrame.mainBackground);
    panSumMsg.setLayout(borderLayout1);
    verticalFlowLayout1.setHorizontalFill(true);
    this.add(panTitle, null);
    this.add(frontviewPane, null);
    this.add(panSumTitle, null);
    this.add(panSumMsg, null);
    // A component has only one parent, so this add moves panSumTitle out of the outer stack and
    // into the summary panel's north slot.
    panSumMsg.add(panSumTitle, BorderLayout.NORTH);
    panSumMsg.add(scpanSumMsg, BorderLayout.CENTER);

    String[] column = { parent.getProperty("environmentPaneHwFailColumnType"),
        parent.getProperty("environmentPaneHwFailColumnStatus") };
    // A null data array gives a model with the two named columns and zero rows.
    Object[][] hareFailList = null;
    tableModel = new MyTableModel(hareFailList, column);
    tableModel.fireTableDataChanged();

    // Created after the model so the table starts from those two columns; it sits inside the
    // raised-bevel scroll pane.
    tabSummary = new JTable(tableModel);
    scpanSumMsg.getViewport().add(tabSummary, null);
    tabSummary.setSelectionBackground(MainFrame.selectedBackground);
    tabSummary.setSelectionForeground(MainFrame.selectedForeground);
    tabSummary.setBackground(MainFrame.tableRowBackground);
    tabSummary.setForeground(MainFrame.tableRowForeground);
    tabSummary.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  /**
   * Reacts only when the selected node's user object equals the environment property; a null
   * selection or any other node is ignored.
   */
  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
      if (node == null) {
        return;
      }
        if (node.getUserObject().equals(parent.getProperty("arrayEnvironmentString"))) {
          // Resets the front view to mode 0 with no drive selected and no multi-selection before
          // reattaching it to its host.
          frontView.setViewMode(0);
          frontView.unSelectedAllDrives();
          frontView.multiSelected = false;
          frontView.showSelected=false;
          frontviewPane.removeAll();
          frontviewPane.add(frontView, new PaneConstraints("frontView", "frontView", "Root", (float) 0.5));
          
          // The freeze dialog is made modal here and shown only after the worker starts; the
          // finally block hides it and restores the cursor even if refresh throws.
          parent.m_freezeDlg.setModal(true);
          parent.setCursorStartWait();
          parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
          new SwingWorker() {
            public Object construct() {
              try {
                refresh();
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(EnvironmentPane.this);
              }
              catch (Exception e) {
                Tool.printDebugMsg(e);
              }
              finally {
                parent.m_freezeDlg.setVisible(false);
                parent.setCursorStopWait();
              }
              // The return value is not used by the code shown.
              return this;
            }
          }.start();
                  // On a modal dialog, setVisible(true) blocks until the dialog is hidden, which
                  // the worker's finally block does.
                  parent.m_freezeDlg.setVisible(true);        
        }
    }

  }

  /*Drives Mouse action*/
  class MouseListenerOnDrives extends MouseInputAdapter {
    /**
     * Casts the event source to JTable, so it can only be attached to tables; a left click
     * currently does nothing.
     */
    public void mouseClicked(MouseEvent e) {
      JTable table = (JTable) e.getSource();
      if (e.getButton() == MouseEvent.BUTTON1) {

      }
    }
  }

  /**
   * Only repaints the front view; no other state changes.
   */
  void jComboBox1_actionPerformed(ActionEvent e) {
    frontView.repaint();
  }
  /**
   * Column 0 only: each label is compared with the same properties refresh uses as row labels, so
   * a label with no match gets no icon set here.
   */
  class MyTableCellRender extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
      // The superclass sets the text and the selection and focus colours; this method then only
      // adds an icon.
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      switch (column) {
        case 0:
          if (value.toString().equals(parent.getProperty("environmentPaneSumDevCtlr"))) {
            setIcon(parent.getImageIcon("arrayLdInfoIcon"));
          }
          else if (value.toString().equals(parent.getProperty("environmentPaneSumDevChannel"))) {
            setIcon(parent.getImageIcon("configHostChannelIcon"));
          }
          else if (value.toString().equals(parent.getProperty("environmentPaneSumDevLd"))) {
            setIcon(parent.getImageIcon("maintainLogicalDriveIcon"));
          }
          else if (value.toString().equals(parent.getProperty("environmentPaneSumDevLv"))) {
            setIcon(parent.getImageIcon("maintainLogicalVolumeIcon"));
          }
          else if (value.toString().equals(parent.getProperty("environmentPaneSumDevLun"))) {
            setIcon(parent.getImageIcon("configHostLunMapIcon"));
          }
          break;
      }
      return this;
    }
  }

  class MyTableModel
      extends DefaultTableModel {
    public MyTableModel(Object[][] hardwareFailList, Object[] column) {
      super(hardwareFailList, column);
    }

    /**
     * Every cell reports as not editable, so the summary table is read-only.
     */
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  }
}
