/*
 * Builds the volume-copy view: two read-only tables, one for SMS entries and one for copies, each
 * with a right-click popup menu whose items are enabled according to the row that was clicked. A
 * click handler records the selected DummySMS in a field and rebuilds the menu state. The popup
 * handlers then act on that field to delete, shut down, pause or continue sync, rename, or map and
 * unmap host LUNs on the current device. Cell renderers format sync times and states from the
 * DummySMP paired with each row. A tree listener swaps the pane into the main view on a background
 * worker while a modal wait dialog is shown. Jobs are registered for pairs that are still syncing.
 */
package veltevan.snapshot;

import jalterix.Device;
import jalterix.dataService.dataServiceCode;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyBAT;
import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyLun;
import veltevan.DummySAS;
import veltevan.DummySCSIID;
import veltevan.DummySMP;
import veltevan.DummySMS;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.dialog.SMPDialogInput;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.tool.SortButtonRenderer;
import veltevan.tool.SortableTableModel;
import veltevan.view.layout.PanelTitle;

import tool.IftThread;
import tool.SwingWorker;
import tool.Tool;

/**
 * Swing panel bound to the current device's SMS and copy table models. It implements JobCreater so
 * that sync jobs it registers can report back, and SetTextCall so that its labels can be refreshed
 * when the language changes.
 */
public class VolumeCopyPane
    extends JPanel implements JobCreater, SetTextCall {
  FlowLayout fLayout1 = new FlowLayout();
  VerticalFlowLayout vFlowLayout1 = new VerticalFlowLayout();
  VerticalFlowLayout vLayoutSASDetails = new VerticalFlowLayout();
  VerticalFlowLayout vLayoutSasMeDetails = new VerticalFlowLayout();
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  MainFrame parent;
  JTable SMSTable;
  JTable copySMSTable;
  BoxLayout2 boxLayout22 = new BoxLayout2();
  ButtonGroup groupInforTypeSAS = new ButtonGroup();
  ButtonGroup buttonGroup1 = new ButtonGroup();
  PanelTitle panTitleSMS;
  PanelTitle panTitleSMP;
  BorderLayout borderLayout6 = new BorderLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  BorderLayout bLayoutSAS = new BorderLayout();
  JOptionPanel msg;
  VerticalFlowLayout vLayoutBASDetails = new VerticalFlowLayout();
  VerticalFlowLayout vFlowLayoutBASDetails = new VerticalFlowLayout();
  GroupBox groupBoxSMS = new GroupBox();
  GroupBox groupBoxCopySMS = new GroupBox();
  ButtonGroup groupInforType2 = new ButtonGroup();
  JScrollPane jScrollPaneSMS = new JScrollPane();
  JScrollPane jScrollPaneCopySMS = new JScrollPane();
  VolumeCopyPane_jPopupMenuSMS_actionAdapter menuActionSMS;
  VolumeCopyPane_jPopupMenuCopySMS_actionAdapter menuActionCopySMS;
  JMenuItem jMenuItem1 = new JMenuItem();
  JMenuItem jMenuItem11 = new JMenuItem();
  JMenuItem jMenuItem12 = new JMenuItem();
  JMenuItem jMenuItem13 = new JMenuItem();
  JMenuItem jMenuItem14 = new JMenuItem();
  JMenuItem jMenuItem41 = new JMenuItem();
  JMenuItem jMenuItem42 = new JMenuItem();
  JMenuItem jMenuItem43 = new JMenuItem();
  JMenuItem jMenuItem44 = new JMenuItem();
  JMenuItem jMenuItem45 = new JMenuItem();
  JMenuItem jMenuItem46 = new JMenuItem();
  JMenuItem jMenuItem47 = new JMenuItem();
  JMenu jmenuLunMap = new JMenu();
  JPopupMenu jPopupMenuSMS = new JPopupMenu();
  JPopupMenu jPopupMenuCopySMS = new JPopupMenu();
  /**
   * Borrowed from parent.splitMirrorPane in jbInit rather than created here, so the create menu
   * items open the same frame instance that the other pane uses.
   */
  CreateSplitMirrorFrame createSMSFrame;
  CreateSMPDialog createSMPDialog;
  /**
   * The selected* fields hold the row last clicked in each table. The popup handlers read them
   * later, so every handler's behaviour depends on the most recent mouse click.
   */
  DummySAS selectedSAS = null;
  DummySMS selectedSMS = null;
  DummySMS selectedDestSMS = null;
  DummySMS selectedCopySMS = null;
  DummySMP selectedSMP = null;
  SMPDialogInput dialogName;

  /**
   * Renderer instances are shared by every cell they draw. Each one must reset any icon, text or
   * colour it may have changed, or a value set for one cell carries over into the next.
   */
  ToolRenderer toolRenderer = new ToolRenderer();
  CopySMSRenderer copySMSRenderer = new CopySMSRenderer();
  DestSyncTableCellRender destSyncRenderer = new DestSyncTableCellRender();
  /**
   * Shared with the device in jbInit through setDateFmt. The fixed English locale keeps day and
   * month names the same whatever the platform's default locale is.
   */
  SimpleDateFormat DATE_FMT = new SimpleDateFormat(
      "EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

  /**
   * Builds the widgets, applies column widths, then applies localized text, in that order. setText
   * and reinit both dereference the tables that jbInit creates. Any exception is logged and
   * printed, and the pane is left only partly built.
   */
  public VolumeCopyPane(MainFrame parent) {
    this.parent = parent;
    msg = this.parent.msg;
    try {
      jbInit();
      refresh();
      setText();
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  /**
   * Reapplies the column layout for both tables. Column settings can be lost when a table's model
   * structure changes, so this runs from refresh, setText, the tree listener and after each unmap.
   */
  private void reinit() {
    // Column 0 is pinned to 19 pixels by setting min, max, preferred and current width together.
    // It holds only the selection icon drawn by ToolRenderer.
    SMSTable.getColumnModel().getColumn(0).setCellRenderer(toolRenderer);
    SMSTable.getColumnModel().getColumn(0).setMinWidth(19);
    SMSTable.getColumnModel().getColumn(0).setMaxWidth(19);
    SMSTable.getColumnModel().getColumn(0).setPreferredWidth(19);
    SMSTable.getColumnModel().getColumn(0).setWidth(19);
    // Setting all four widths of column 1 to 0 hides that column while keeping it in the model, so
    // code that reads the model can still use it.
    SMSTable.getColumnModel().getColumn(1).setMinWidth(0);
    SMSTable.getColumnModel().getColumn(1).setMaxWidth(0);
    SMSTable.getColumnModel().getColumn(1).setPreferredWidth(0);
    SMSTable.getColumnModel().getColumn(1).setWidth(0);
    SMSTable.getColumnModel().getColumn(2).setMinWidth(90);

    copySMSTable.getColumnModel().getColumn(0).setCellRenderer(toolRenderer);
    copySMSTable.getColumnModel().getColumn(0).setMinWidth(19);
    copySMSTable.getColumnModel().getColumn(0).setMaxWidth(19);
    copySMSTable.getColumnModel().getColumn(0).setPreferredWidth(19);
    copySMSTable.getColumnModel().getColumn(0).setWidth(19);
    copySMSTable.getColumnModel().getColumn(1).setMinWidth(0);
    copySMSTable.getColumnModel().getColumn(1).setMaxWidth(0);
    copySMSTable.getColumnModel().getColumn(1).setPreferredWidth(0);
    copySMSTable.getColumnModel().getColumn(1).setWidth(0);
    // In the copy table, column 2 shows the sync-state icon, while columns 3 and 8 to 10 are
    // filled by CopySMSRenderer from the row's pair rather than from the cell value.
    copySMSTable.getColumnModel().getColumn(2).setCellRenderer(
        destSyncRenderer);
    copySMSTable.getColumnModel().getColumn(2).setMinWidth(90);
    copySMSTable.getColumnModel().getColumn(3).setCellRenderer(
        copySMSRenderer);

    copySMSTable.getColumnModel().getColumn(8).setCellRenderer(
        copySMSRenderer);
    copySMSTable.getColumnModel().getColumn(9).setCellRenderer(
        copySMSRenderer);
    copySMSTable.getColumnModel().getColumn(10).setCellRenderer(
        copySMSRenderer);

  }

  /**
   * Walks every DummySMP of the current device and, for each one whose sync is in progress, adds a
   * job to the device JobPool. contiSync and pauseSync call it again after changing a pair's
   * state.
   */
  public void createPreviousJob() {
    Iterator iter = parent.getCurrentDevice().SMPs.values().iterator();
    while (iter.hasNext()) {
      DummySMP dSMP = (DummySMP) iter.next();
      // Pairs that are not syncing add nothing, so with no active sync this method has no effect.
      if (dSMP.realSMP.syncIsInProgress()) {
        boolean abortable = true;
        JobKeyObject jobKey = null;
        String description = "";
        Date start = new Date();
        // The predicted end is the start time plus 20000 ms, which is 20 seconds. For example, a
        // start of 1000000 ms gives a prediction of 1020000 ms.
        long sec = start.getTime() + 20000;
        Date predict = new Date(sec);
        description = parent.getProperty("SplitMirror_Msg_Syning").
            replaceAll("#SMP_ID#", dSMP.realSMP.getSMPIdString());
        // The key carries the pair's UID and this pane as its creator, so the job can be traced
        // back to the pair. The abortable flag is cleared before the job is added, so the job is
        // registered as not abortable.
        jobKey = new JobKeyObject(4, 32, 208,
                                  dSMP.realSMP.getSMPUid(), this);
        abortable = false;
        parent.getCurrentDevice().JobPool.addJob(4, description,
                                                 start, predict, jobKey, abortable);
      }
    }
  }

  /**
   * Both job callbacks are empty, so a finished or aborted sync job changes nothing in this pane.
   */
  public void jobFinish(JobKeyObject jobKey) {
  }

  public void jobAbort(JobKeyObject jobKey) {
  }

  /**
   * Reapplies every localized string and the table colours, then runs reinit and repaints. It can
   * be called again after a language change, and it also renames the tree root node.
   */
  public void setText() {
    panTitleSMS.setTitle(parent.getProperty("SplitMirror_Title_SMS"));
    panTitleSMP.setTitle(parent.
        getProperty("SplitMirror_Title_VolCopy"));
    rootNode.setUserObject(parent.
                           getProperty("configVolumeCopyString"));

    jMenuItem1.setText(parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
    jMenuItem11.setText(parent.getProperty("SplitMirror_MenuItem_CrateSMS"));
    jMenuItem12.setText(parent.getProperty("SplitMirror_MenuItem_DeleteSMS"));
    jMenuItem13.setText(parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
    jMenuItem14.setText(parent.getProperty("SplitMirror_MenuItem_ShutdownSrc"));
    jMenuItem41.setText(parent.getProperty("SplitMirror_MenuItem_DeleteVolCopy"));
    jMenuItem42.setText(parent.getProperty("SplitMirror_MenuItem_ShutdownDest"));
    jMenuItem43.setText(parent.getProperty("SplitMirror_MenuItem_CreateVolCopy"));
    jMenuItem47.setText(parent.getProperty("SplitMirror_MenuItem_NamingSMP"));

    jMenuItem44.setText(parent.
                        getProperty("SplitMirror_MenuItem_ContiPauseSync"));

    // The labels of the two map items depend on the device: one generic label when redundancy is
    // off; a primary-ID and a secondary-ID label when redundancy is on without assign-by-location;
    // otherwise a slot A and a slot B label. jMenuItem46 is relabelled only in the last two cases.
    if (!parent.getCurrentDevice().isRedundantEnabled()) {
      jMenuItem45.setText(parent.getProperty(
          "configSnapshot_MapLun"));
    }
    else if (!parent.getCurrentDevice().isAssignByLocation()) {
      jMenuItem45.setText(parent.getProperty(
          "configSnapshot_MapTargetPidLun"));
      jMenuItem46.setText(parent.getProperty(
          "configSnapshot_MapTargetSidLun"));
    }
    else {
      jMenuItem45.setText(parent.getProperty(
          "configSnapshot_MapTargetSlotALun"));
      jMenuItem46.setText(parent.getProperty(
          "configSnapshot_MapTargetSlotBLun"));
    }

    groupBoxSMS.setLabel(parent.getProperty("SplitMirror_GroupLabelSMS"));
    groupBoxCopySMS.setLabel(parent.
                             getProperty("SplitMirror_GroupLabelCopySMS"));

    // Setting the column-0 renderer here is repeated by reinit below. reinit must still run last
    // so that the widths are reapplied after the header settings.
    SMSTable.getColumnModel().getColumn(0).setCellRenderer(toolRenderer);
    SMSTable.getColumnModel().getColumn(1).setCellRenderer(toolRenderer);

    SMSTable.getTableHeader().setBackground(parent.tableHeaderBackground);
    SMSTable.getTableHeader().setForeground(parent.tableHeaderForeground);
    SMSTable.getTableHeader().setReorderingAllowed(false);
    SMSTable.setSelectionBackground(parent.selectedBackground);
    SMSTable.setSelectionForeground(parent.selectedForeground);
    SMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    copySMSTable.getColumnModel().getColumn(0).setCellRenderer(toolRenderer);

    copySMSTable.getTableHeader().setBackground(parent.tableHeaderBackground);
    copySMSTable.getTableHeader().setForeground(parent.tableHeaderForeground);
    copySMSTable.getTableHeader().setReorderingAllowed(false);
    copySMSTable.setSelectionBackground(parent.selectedBackground);
    copySMSTable.setSelectionForeground(parent.selectedForeground);
    copySMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    reinit();

    SMSTable.revalidate();
    SMSTable.repaint();

    copySMSTable.revalidate();
    copySMSTable.repaint();
  }

  /**
   * Reapplies the column layout and repaints. It does not reload any data; the tables show
   * whatever their device models hold.
   */
  public void refresh() {
    reinit();

    this.revalidate();
    this.repaint();
  }

  /**
   * Creates both tables over the current device's models, wires the popup menus and their action
   * commands, and lays out the panel. It must run before setText, refresh or any click handler,
   * because they all assume the tables and menus exist.
   */
  void jbInit() throws Exception {
    // Gives the device the same date format that the renderers here use, so dates look the same
    // wherever they are shown.
    parent.getCurrentDevice().setDateFmt(DATE_FMT);
    createSMSFrame = parent.splitMirrorPane.createSMSFrame;
    menuActionSMS = new VolumeCopyPane_jPopupMenuSMS_actionAdapter(this);
    menuActionCopySMS = new VolumeCopyPane_jPopupMenuCopySMS_actionAdapter(
        this);
    panTitleSMS = new PanelTitle(parent,
                                 parent.getProperty(
        "SplitMirror_Title_SMS"));

    fLayout1.setAlignment(FlowLayout.LEFT);

    // Both tables override isCellEditable so that no cell can be edited. Clicks therefore only
    // select a row and open a menu.
    SMSTable = new JTable(parent.getCurrentDevice().tabmodSMS) {
      public boolean isCellEditable(int rowIndex, int vColIndex) {
        return false;
      }

      // When the table reports that it tracks the viewport height, it is stretched to fill the
      // scroll pane. Clicks below the last row then still land on the table and reach its mouse
      // listener.
      public boolean getScrollableTracksViewportHeight() {
        // Only expand to fit the viewport if the table is smaller than
        // the viewport.
        Component parent = getParent();
        if (parent instanceof JViewport) {
          return parent.getHeight() > getPreferredSize().height;
        }
        return false;
      }
    };

    copySMSTable = new JTable(parent.getCurrentDevice().tabmodCopySMS) {
      public boolean isCellEditable(int rowIndex, int vColIndex) {
        return false;
      }

      public boolean getScrollableTracksViewportHeight() {
        // Only expand to fit the viewport if the table is smaller than
        // the viewport.
        Component parent = getParent();
        if (parent instanceof JViewport) {
          return parent.getHeight() > getPreferredSize().height;
        }
        return false;
      }
    };

    // The mouse adapters forward clicks to SMSTable_mouseClicked and copySMSTable_mouseClicked,
    // which update the selection fields and the menu state.
    SMSTable.addMouseListener(new
                                                  VolumeCopyPane_SMSTable_mouseAdapter(this));
    copySMSTable.addMouseListener(new
                           VolumeCopyPane_copySMSTable_mouseAdapter(this));

    jMenuItem11.setText(parent.getProperty("SplitMirror_MenuItem_CrateSMS"));
    jMenuItem12.setText(parent.getProperty("SplitMirror_MenuItem_DeleteSMS"));
    jMenuItem13.setText(parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
    jMenuItem14.setText(parent.getProperty("SplitMirror_MenuItem_ShutdownSrc"));

    jMenuItem41.setText(parent.getProperty("SplitMirror_MenuItem_DeleteVolCopy"));
    jMenuItem42.setText(parent.getProperty("SplitMirror_MenuItem_ShutdownDest"));
    jMenuItem43.setText(parent.getProperty("SplitMirror_MenuItem_CreateVolCopy"));
    jMenuItem44.setText(parent.
                        getProperty("SplitMirror_MenuItem_ContiPauseSync"));
    jMenuItem45.setText(parent.getProperty("configSnapshot_hostLunMap"));
    jMenuItem46.setText(parent.getProperty("configSnapshot_hostLunMap"));

    jMenuItem47.setText(parent.
                        getProperty("SplitMirror_MenuItem_NamingSMP"));
    jmenuLunMap.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
    // The popup handlers dispatch on these command strings. jMenuItem44's command is switched to
    // pauseSync or contiSync at click time, and the unmap items get UNMAP_SMS followed by an
    // index, so these names must match the string checks in the two actionPerformed methods.
    jMenuItem11.setActionCommand("createSMS");
    jMenuItem12.setActionCommand("deleteSMS");
    jMenuItem13.setActionCommand("createSMP");
    jMenuItem14.setActionCommand("shutdownSrcLd");
    jMenuItem41.setActionCommand("deleteCopy");
    jMenuItem42.setActionCommand("shutdownDestLd");
    jMenuItem43.setActionCommand("createCopy");
    jMenuItem44.setActionCommand("contiPauseSync");
    jMenuItem45.setActionCommand("hostLunMapA");
    jMenuItem46.setActionCommand("hostLunMapB");
    jMenuItem47.setActionCommand("namingSMP");
    jmenuLunMap.setActionCommand("hostLunUnmap");

    // Items 11 to 14 go to the SMS handler and items 41 to 47 to the copy handler. The same
    // JMenuItem must not be added to both listeners, or one click would run two handlers.
    jMenuItem11.addActionListener(menuActionSMS);
    jMenuItem12.addActionListener(menuActionSMS);
    jMenuItem13.addActionListener(menuActionSMS);
    jMenuItem14.addActionListener(menuActionSMS);

    jMenuItem41.addActionListener(menuActionCopySMS);
    jMenuItem42.addActionListener(menuActionCopySMS);
    jMenuItem43.addActionListener(menuActionCopySMS);
    jMenuItem44.addActionListener(menuActionCopySMS);
    jMenuItem45.addActionListener(menuActionCopySMS);
    jMenuItem46.addActionListener(menuActionCopySMS);
    jMenuItem47.addActionListener(menuActionCopySMS);

    // The SMS popup holds only delete and shutdown-source. The copy popup starts with five items;
    // the map items and the unmap submenu are added on each click, depending on the user level and
    // the selection.
    jPopupMenuSMS.add(jMenuItem12);
    jPopupMenuSMS.add(jMenuItem14);

    jPopupMenuCopySMS.add(jMenuItem43);
    jPopupMenuCopySMS.add(jMenuItem41);
    jPopupMenuCopySMS.add(jMenuItem44);
    jPopupMenuCopySMS.add(jMenuItem47);
    jPopupMenuCopySMS.add(jMenuItem42);

    SMSTable.setBackground(parent.tableRowBackground);
    SMSTable.setForeground(parent.tableRowForeground);
    SMSTable.setMinimumSize(new Dimension(200, 200));
    SMSTable.setRequestFocusEnabled(true);
    SMSTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    SMSTable.setCellSelectionEnabled(false);
    SMSTable.setRowSelectionAllowed(true);
    SMSTable.getTableHeader().
        setBackground(parent.tableHeaderBackground);
    SMSTable.getTableHeader().
        setForeground(parent.tableHeaderForeground);
    SMSTable.getTableHeader().setReorderingAllowed(false);
    SMSTable.setSelectionBackground(parent.selectedBackground);
    SMSTable.setSelectionForeground(parent.selectedForeground);
    jScrollPaneSMS.getViewport().add(SMSTable, null);

    SMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    copySMSTable.getTableHeader().
        setBackground(parent.tableHeaderBackground);
    copySMSTable.getTableHeader().
        setForeground(parent.tableHeaderForeground);
    copySMSTable.getTableHeader().setReorderingAllowed(false);
    copySMSTable.setSelectionBackground(parent.selectedBackground);
    copySMSTable.setSelectionForeground(parent.selectedForeground);

    copySMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Selects the first row at startup when there is one. This only sets the table selection;
    // selectedSMS stays null until a click handler runs.
    if (SMSTable.getRowCount() > 0) {
      SMSTable.changeSelection(0, 0, false, false);
    }

    rootNode = new DefaultMutableTreeNode(parent.
                                          getProperty(
        "configVolumeCopyString"));

    panTitleSMP = new PanelTitle(parent,
                                 parent.getProperty(
        "SplitMirror_Title_VolCopy"));

    // The listener is handed to the navigation tree through getTreeSelectionListener. The root
    // node returned by getRootNode is what that tree shows for this pane.
    treeListener = new NaviTreeSelectionListener();

    this.setLayout(vFlowLayout1);
    this.setBackground(parent.mainBackground);
    jScrollPaneSMS.getViewport().setBackground(parent.
                                               mainBackground);
    jScrollPaneSMS.setAutoscrolls(true);
    jScrollPaneSMS.setMinimumSize(new Dimension(200, 200));
    jScrollPaneSMS.setRequestFocusEnabled(true);
    jScrollPaneCopySMS.getViewport().setBackground(parent.
        mainBackground);
    jScrollPaneCopySMS.setAutoscrolls(true);
    jScrollPaneCopySMS.setMinimumSize(new Dimension(200, 200));
    jScrollPaneCopySMS.setRequestFocusEnabled(true);

    jScrollPaneCopySMS.getViewport().add(copySMSTable, null);
    this.setBorder(BorderFactory.createLineBorder(Color.black));
    this.setOpaque(true);

    // Only the copy title and the copy group box are added to this panel, and the vertical flow
    // layout stacks them top to bottom.
    this.add(panTitleSMP, null);
    this.add(groupBoxCopySMS, null);

    panTitleSMP.setVisible(true);

    groupBoxSMS.setLayout(bLayoutSAS);
    groupBoxSMS.setFont(new java.awt.Font("SansSerif", 0, 13));
    groupBoxSMS.setLabel(parent.getProperty(
        "SplitMirror_GroupLabelSMS"));
    groupBoxCopySMS.setLabel(parent.getProperty(
        "SplitMirror_Title_CopySMS"));
    groupBoxSMS.setForeground(java.awt.Color.black);
    groupBoxSMS.setBackground(parent.secondBackground);
    groupBoxSMS.add(jScrollPaneSMS, BorderLayout.CENTER);

    groupBoxCopySMS.setLayout(new BorderLayout());
    groupBoxCopySMS.setFont(new java.awt.Font("SansSerif", 0, 13));
    groupBoxCopySMS.setForeground(java.awt.Color.black);
    groupBoxCopySMS.setBackground(parent.secondBackground);
    groupBoxCopySMS.add(jScrollPaneCopySMS, BorderLayout.CENTER);

    groupBoxCopySMS.setPreferredSize(new Dimension(200, 200));
    groupBoxSMS.setPreferredSize(new Dimension(200, 200));
  }

  /**
   * Shows the popup on a right click, a platform popup trigger, or a left click in the icon column
   * 0. It then reads the selected row's DummySMS and enables or relabels each menu item for it. A
   * null event is accepted: the popup is skipped and only the menu state is recomputed.
   */
  public void copySMSTable_mouseClicked(MouseEvent e) {
    int col = 0;
    if (e != null) {
      col = copySMSTable.columnAtPoint(new Point(e.getX(), e.getY()));
    }

    if (e != null) {
      if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3
          || (col == 0 && e.getButton() == MouseEvent.BUTTON1)) {
        jPopupMenuCopySMS.show(copySMSTable, e.getX(), e.getY());
      }
    }

    // Column 0 of the model holds the DummySMS itself, and its renderer draws only an icon. With
    // no selected row, selectedCopySMS becomes null, and every item below that needs a selection
    // is disabled.
    DefaultTableModel model = (DefaultTableModel) copySMSTable.getModel();
    if (copySMSTable.getSelectedRow() != -1) {
      selectedCopySMS = (DummySMS) model.getValueAt(copySMSTable.
                                                    getSelectedRow(), 0);
    }
    else {
      selectedCopySMS = null;
    }

    // Delete, shutdown-destination and naming are allowed only when the copy has a pair that is
    // not a scheduled volume copy.
    jMenuItem41.
        setEnabled(selectedCopySMS != null && selectedCopySMS.getSMP() != null &&
                   !selectedCopySMS.getSMP().isScheduledVolCopy());
    jMenuItem42.
        setEnabled(selectedCopySMS != null && selectedCopySMS.getSMP() != null &&
                   !selectedCopySMS.getSMP().isScheduledVolCopy());
    jMenuItem47.setEnabled(selectedCopySMS != null && selectedCopySMS.getSMP() != null && !selectedCopySMS.getSMP().isScheduledVolCopy());
    // Refines the shutdown-destination item. A copy that is not complete always disables it. A
    // complete copy enables it only if its LD can do shutdown or its LV can do lv_shutdown. Any
    // other kind of target keeps the state set above.
    if (selectedCopySMS != null) {
      if (selectedCopySMS.realSMS.isCopyComplete()) {
        DummyLD destLD = null;
        DummyLV destLV = null;
        if (selectedCopySMS.getLdLv() instanceof DummyLD) {
          destLD = (DummyLD) selectedCopySMS.getLdLv();
          jMenuItem42.setEnabled(destLD.realLD.canDoOp("shutdown"));
        }
        else if (selectedCopySMS.getLdLv() instanceof DummyLV) {
          destLV = (DummyLV) selectedCopySMS.getLdLv();
          jMenuItem42.setEnabled(destLV.canDoOp("lv_shutdown"));
        }
      }
      else {
        jMenuItem42.setEnabled(false);
      }
    }

    // The sync item switches between pause and continue. A syncing pair gets pauseSync. A pair
    // whose canDoOp("resumeSync") returns 0 gets contiSync. Otherwise only the text changes, and
    // the action command keeps its previous value.
    if (selectedCopySMS != null && selectedCopySMS.getSMP() != null) {
      if (selectedCopySMS.getSMP().realSMP.syncIsInProgress()) {
        jMenuItem44.setText(parent.
                            getProperty("SplitMirror_MenuItem_PauseSync"));
        jMenuItem44.setActionCommand("pauseSync");
      } else if (selectedCopySMS.getSMP().realSMP.canDoOp("resumeSync") == 0) {
        jMenuItem44.setText(parent.
                            getProperty("SplitMirror_MenuItem_ContiSync"));
        jMenuItem44.setActionCommand("contiSync");
      }
      else {
        jMenuItem44.setText(parent.getProperty(
            "SplitMirror_MenuItem_ContiPauseSync"));
      }
    }

    // Enabled only while the pair is syncing or paused, which is also the only time the pause or
    // continue commands make sense.
    jMenuItem44.
        setEnabled(selectedCopySMS != null && selectedCopySMS.getSMP() != null &&
                   (selectedCopySMS.getSMP().realSMP.syncIsInProgress() || selectedCopySMS.getSMP().realSMP.syncIsPaused()));

    // Map and unmap entries are built only when UserLevel is 0. For other levels the copy popup
    // keeps only its five fixed items.
    if (parent.UserLevel == 0) {

      if (!parent.getCurrentDevice().isRedundantEnabled()) {
        jMenuItem45.setText(parent.getProperty(
            "configSnapshot_MapLun"));
      }
      else if (!parent.getCurrentDevice().isAssignByLocation()) {
        jMenuItem45.setText(parent.getProperty(
            "configSnapshot_MapTargetPidLun"));
      }
      else {
        jMenuItem45.setText(parent.getProperty(
            "configSnapshot_MapTargetSlotALun"));
      }

      // Adding a component that is already in the popup moves it to the end instead of duplicating
      // it. Calling this on every click therefore keeps one map item, placed after the fixed ones.
      if (selectedCopySMS != null && selectedCopySMS.getSMP() != null && !selectedCopySMS.getSMP().isScheduledVolCopy()) {
        jPopupMenuCopySMS.add(jMenuItem45);
      }
      // The second map item exists only when redundancy is enabled, and it follows the same
      // location rule as the first.
      if (parent.getCurrentDevice().isRedundantEnabled()) {

        if (!parent.getCurrentDevice().isAssignByLocation()) {
          jMenuItem46.setText(parent.getProperty(
              "configSnapshot_MapTargetSidLun"));
        }
        else {
          jMenuItem46.setText(parent.getProperty(
              "configSnapshot_MapTargetSlotBLun"));
        }
        if (selectedCopySMS != null && selectedCopySMS.getSMP() != null && !selectedCopySMS.getSMP().isScheduledVolCopy()) {
          jPopupMenuCopySMS.add(jMenuItem46);
        }
      }

      // The unmap submenu is rebuilt from the copy's current LUN map on every click, so its
      // indexes always match getLunMap at the moment the menu is opened.
      if (selectedCopySMS != null && selectedCopySMS.getSMP() != null && !selectedCopySMS.getSMP().isScheduledVolCopy()) {

        Vector mapTo = selectedCopySMS.getLunMap();

        // Emptying and hiding the submenu first means a copy with no mappings shows no unmap
        // entry, even though the submenu is still added to the popup.
        jmenuLunMap.removeAll();
        jmenuLunMap.setVisible(false);


        // Each map entry is an int array: channel, ID, LUN, and a filter number, with -1 meaning
        // no filter. For example, {0, 112, 3, -1} becomes "CHL 0 / ID 112 / LUN 3".
        if (mapTo.size() > 0) {
          for (int i = 0; i < mapTo.size(); i++) {
            int []data = (int []) mapTo.get(i);
            JMenuItem mnu_unmap = new JMenuItem();
            JMenuItem unmap = new JMenuItem();
            if (data[3] == -1) {
              // Has no FILTER Number
              mnu_unmap.setText("CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2]);
              unmap.setText("CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2]);

            }
            else {
              // Has FILTER Number
              mnu_unmap.setText("CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2] +
                                " / FILTER " + data[3]);
              unmap.setText("CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2] +
                            " / FILTER " + data[3]);

            }

            // The command carries the entry's position in the vector. For example, the third
            // mapping gets "UNMAP_SMS 2", which the copy handler parses back into an index.
            mnu_unmap.setActionCommand("UNMAP_SMS " + i);
            unmap.setActionCommand("UNMAP_SMS " + i);
            mnu_unmap.addActionListener(menuActionCopySMS);
            unmap.addActionListener(menuActionCopySMS);
            jmenuLunMap.add(unmap);


          }
          jmenuLunMap.setVisible(true);
        }
        jPopupMenuCopySMS.add(jmenuLunMap);
      }


    }
  }

  /**
   * Does for the SMS table what copySMSTable_mouseClicked does for copies: it shows the popup on a
   * right click, a popup trigger or a left click in column 0, then reads the DummySMS in model
   * column 0 of the selected row.
   */
  public void SMSTable_mouseClicked(MouseEvent e) {
    int col = 0;
    if (e != null) {
      col = SMSTable.columnAtPoint(new Point(e.getX(), e.getY()));
    }

    if (e != null) {
      if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3
          || (col == 0 && e.getButton() == MouseEvent.BUTTON1)) {
        jPopupMenuSMS.show(SMSTable, e.getX(), e.getY());
      }
    }

    DefaultTableModel model = (DefaultTableModel) SMSTable.getModel();
    if (SMSTable.getSelectedRow() != -1) {
      selectedSMS = (DummySMS) model.getValueAt(SMSTable.getSelectedRow(),
                                                0);
    }
    else {
      selectedSMS = null;
    }
    jMenuItem12.setEnabled(selectedSMS != null);
    // Create-pair depends only on the table having rows, not on which row is selected.
    jMenuItem13.setEnabled(SMSTable.getRowCount() > 0);
    jMenuItem14.setEnabled(selectedSMS != null);

    DummyLD srcLD = null;
    if (selectedSMS != null) {
      // For an LD source, shutdown-source follows the LD's canDoOp("shutdown"). For any other
      // source it stays enabled whenever a row is selected.
      if (selectedSMS.getLdLv() instanceof DummyLD) {
        srcLD = (DummyLD) selectedSMS.getLdLv();
        jMenuItem14.setEnabled(srcLD.canDoOp("shutdown"));
      }
    }

    this.repaint();
  }

  /**
   * Reacts to the navigation tree and shows this pane in the main view when its root node is
   * chosen.
   */
  class NaviTreeSelectionListener
      implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)
          naviTree.getLastSelectedPathComponent();

      // Acts only for a non-null node, UserLevel 0, and a device that supports split mirror. The
      // node is matched by comparing its user object with the current localized root text, which
      // setText keeps in step.
      if (node != null &&
          parent.UserLevel == 0 &&
          parent.getCurrentDevice().isSplitMirrorSupported()) {
        if (node.getUserObject().equals(parent.
                                        getProperty(
            "configVolumeCopyString"))) {
          // The wait dialog is made modal and given its message before the worker starts, because
          // it is shown afterwards from this thread.
          parent.m_freezeDlg.setModal(true);
          parent.setCursorStartWait();
          parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));

          // The worker resets the column layout and replaces the contents of the main viewport
          // with this pane. Its finally block always hides the wait dialog and restores the
          // cursor, even if the swap throws.
          new SwingWorker() {
            public Object construct() {
              try {
                reinit();

                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(
                    VolumeCopyPane.this);
              }
              catch (Exception e) {
                Tool.printDebugMsg(e);
              }
              finally {
                parent.m_freezeDlg.setVisible(false);
                parent.setCursorStopWait();
                VolumeCopyPane.this.repaint();
              }

              return this;
            }
          }.start();

          // setVisible on a modal dialog blocks this thread until the worker hides it. The worker
          // therefore has to be started first, or it would never run to close the dialog.
          parent.m_freezeDlg.setVisible(true);

        }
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
   * Sorts the table when a header is pressed. The renderer draws the pressed column, and its state
   * for that column chooses the direction.
   */
  class HeaderListener
      extends MouseAdapter {
    JTableHeader header;
    SortButtonRenderer renderer;

    HeaderListener(JTableHeader header, SortButtonRenderer renderer) {
      this.header = header;
      this.renderer = renderer;
    }

    /**
     * The view column is converted to a model column for sorting, while the renderer keeps the
     * view index. Any open cell edit is stopped first so that a value being edited is not left in
     * a sorted-away row.
     */
    public void mousePressed(MouseEvent e) {
      int col = header.columnAtPoint(e.getPoint());
      int sortCol = header.getTable().convertColumnIndexToModel(col);
      renderer.setPressedColumn(col);
      renderer.setSelectedColumn(col);
      header.repaint();

      if (header.getTable().isEditing()) {
        header.getTable().getCellEditor().stopCellEditing();
      }

      boolean isAscent;
      // A renderer state of 1 sorts ascending; every other state sorts descending.
      if (1 == renderer.getState(col)) {
        isAscent = true;
      }
      else {
        isAscent = false;
      }
      ( (SortableTableModel) header.getTable().getModel()).
          sortByColumn(sortCol, isAscent);
    }

    /**
     * Releasing the mouse clears the pressed marker by passing -1 and repaints the header, so the
     * column no longer looks pressed.
     */
    public void mouseReleased(MouseEvent e) {
      header.columnAtPoint(e.getPoint());
      renderer.setPressedColumn( -1);
      header.repaint();
    }
  }

  /* Draws the selection icons in the first two columns. */
  class ToolRenderer
      extends DefaultTableCellRenderer {
    /**
     * Column 0 shows a selected or unselected list icon, column 1 a fixed icon, and any other
     * column no icon. The icon is cleared there because this renderer instance is reused for every
     * cell.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected,
                                          hasFocus, row, column);

      if (column == 0) {
        if (isSelected) {
          this.setIcon(parent.getImageIcon("listViewSelectedIcon"));
        }
        else {
          this.setIcon(parent.getImageIcon("listViewIcon"));
        }
      }
      else if (column == 1) {
        this.setIcon(parent.getImageIcon("listViewOnlyIcon"));
      }
      else {
        this.setIcon(null);
      }

      return this;
    }
  }

  /**
   * Formats the time columns 4 to 7 of a table whose column 1 holds a DummySMP.
   */
  class TargetSMSRenderer
      extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected,
                                          hasFocus, row, column);
      // Reads the pair from column 1 of the view row. Any column other than 4 to 7 keeps the text
      // that the superclass set from the cell value.
      DummySMP dSMP = (DummySMP) table.getValueAt(row, 1);
      if (column == 4) {
        long time = dSMP.realSMP.getCreateTime();
        if (time == 0) {
          setText("");
        }
        else {
          // The pair's time is added to Device.BASETIME, and the sum, treated as seconds, is
          // multiplied by 1000 to give milliseconds for Date. A time of 0 is shown as an empty
          // string.
          setText(DATE_FMT.format(new Date((time + Device.BASETIME) * 1000))); //ms
        }
      }
      else if (column == 5) {
        long time = dSMP.realSMP.getSplitTime();
        // The split column shows the not-split text whenever the volume is not split, whatever its
        // stored split time.
        if (!dSMP.realSMP.isVolSplit()) {
          setText(parent.
                  getProperty("SplitMirror_SMPTable_NotSplit"));
        }
        else {
          setText(DATE_FMT.format(new Date((time + Device.BASETIME) * 1000))); //ms
        }

      }
      else if (column == 6) {
        long time = dSMP.realSMP.getSyncCommenceTime();
        if (time == 0) {
          setText(parent.
                  getProperty("SplitMirror_SMPTable_HasNotBeenInit"));
        }
        else {
          setText(DATE_FMT.format(new Date((time + Device.BASETIME) * 1000))); //ms
        }
      }
      else if (column == 7) {
        long time = dSMP.realSMP.getSyncCompleteTime();
        if (time == 0) {
          if (dSMP.realSMP.syncIsInProgress()) {
            setText(parent.
                    getProperty("SplitMirror_SMPTable_SyncInProgress"));
          }
          else {
            setText(parent.
                    getProperty(
                "SplitMirror_SMPTable_NoSyncOpHasBeenInit"));
          }
        }
        else {
          // A completed time on a paused pair is shown with the prefix "Paused Time: ", so the
          // same column shows either a completion time or a pause time.
          if (dSMP.realSMP.syncIsPaused()) {
            setText("Paused Time: " + DATE_FMT.format(new Date((time + Device.BASETIME) * 1000)));
          }
          else {
            setText(DATE_FMT.format(new Date((time + Device.BASETIME) * 1000)));
          }
        }
      }
      return this;
    }
  }

  /**
   * Draws the copy table's source, sync-start, sync-complete and status columns from the pair of
   * the row's DummySMS. Other columns keep the cell value.
   */
  class CopySMSRenderer
      extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected,
                                          hasFocus, row, column);
      // Model column 0 holds the copy's DummySMS. When the copy has no pair, columns 8 to 10 are
      // shown empty.
      DummySMS target = (DummySMS) table.getValueAt(row, 0);
      DummySMS src = null;
      DummySMP pair = null;
      pair = target.getSMP();
      if (column == 3) {
        DummyBAT bat = null;
        if (pair != null) {
          src = parent.getCurrentDevice().getSMS(pair.realSMP.
              getSrcSMSUid());
        }
        // The source is first looked up by the pair's source UID. If that source has a BAT, its ID
        // is shown. Otherwise the pair's own source SMS supplies the LD/LV ID and partition index.
        // If neither exists, the cell keeps its plain value.
        if (pair != null && src != null &&
            (bat = src.getSrcBAT()) != null) {
          setText(parent.getProperty(
              "SplitMirror_SMSTable_SrcImage") + ": " +
                  bat.realBAT.getBASIdString());
        }
        else if (pair != null &&
                 (src = pair.getSrcSMS()) != null) {
          setText(parent.getProperty(
              "SplitMirror_SMSTable_LDLV_Id") + ": " +
                  src.realSMS.getLdLvIdString() + ", " + parent.getProperty(
              "SplitMirror_SMSTable_PartitionIdx") + ": " +
                  src.realSMS.getPartitionIndex());
        }
      }
      else if (column == 8) {
        if (pair != null) {
          long time = pair.realSMP.getSyncCommenceTime();
          // A start time of either 0 or -1 means sync has not been initialised. Any other value is
          // converted to a date the same way as in TargetSMSRenderer.
          if (time == 0 || time == -1) {
            setText(parent.getProperty(
                "SplitMirror_SMPTable_HasNotBeenInit"));
          }
          else {
            setText(DATE_FMT.format(new Date( (time + Device.BASETIME) *
            1000))); //ms
          }
        }
        else {
          setText("");
        }
      }
      else if (column == 9) {
        if (pair != null) {
          long time = pair.realSMP.getSyncCompleteTime();
          // A completion time of 0 shows either the in-progress text or the no-sync text. A
          // non-zero time is shown as a date, prefixed with "Paused Time: " when the pair is
          // paused.
          if (time == 0) {
            if (pair.realSMP.syncIsInProgress()) {
              setText(parent.
                      getProperty(
                  "SplitMirror_SMPTable_SyncInProgress"));
            }
            else {
              setText(parent.
                      getProperty(
                  "SplitMirror_SMPTable_NoSyncOpHasBeenInit"));
            }
          }
          else {
            if (pair.realSMP.syncIsPaused()) {
              setText("Paused Time: " + DATE_FMT.format(new Date((time + Device.BASETIME) * 1000)));
            }
            else {
              setText(DATE_FMT.format(new Date((time + Device.BASETIME) * 1000)));
            }
          }
        }
        else {
          setText("");
        }
      }
      else if (column == 10) {
        // The status column takes its text from the pair's status string rather than from the
        // model cell.
        if (pair != null) {
          setText(pair.getStatusString());
        }
        else {
          setText("");
        }
      }

      return this;
    }
  }

  /**
   * Draws column 2 of the copy table with an icon for the pair's sync state and red text when the
   * copy may hold bad data.
   */
  class DestSyncTableCellRender
      extends DefaultTableCellRenderer {

    /**
     * A single observer is shared by every cell this renderer draws. Its table, row and column are
     * overwritten before each use, so it always refers to the cell drawn last.
     */
    CellImageObserver cellImg = new CellImageObserver(null, 0, 0);

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {

      super.getTableCellRendererComponent(table, value, isSelected,
                                          hasFocus, row, column);
      // Recreates the observer if the field has been cleared, so the assignments below always have
      // an object.
      if (cellImg == null) {
        cellImg = new CellImageObserver(null, 0, 0);
      }

      ImageIcon iconSync = null;
      cellImg.table = table;
      cellImg.col = column;
      cellImg.row = row;
      DummySMS copy = (DummySMS) table.getValueAt(row, 0);
      DummySMP pair = copy.getSMP();
      try {
        switch (column) {
          case 2:
            this.setHorizontalAlignment(SwingConstants.LEFT);
            // A paused pair ends up with the pause icon even if it also reports sync in progress,
            // because that check runs second. A pair in neither state gets its icon cleared.
            if (pair.realSMP.syncIsInProgress()) {
              iconSync = parent.getImageIcon("listViewSyncRotateIcon");
              iconSync.setImageObserver(cellImg);
              setIcon(iconSync);
            }
            if (pair.realSMP.syncIsPaused()) {
              iconSync = parent.getImageIcon("listViewPauseSyncIcon");
              iconSync.setImageObserver(cellImg);
              setIcon(iconSync);

            }
            if (!pair.realSMP.syncIsInProgress() &&
                !pair.realSMP.syncIsPaused()
                ) {
              setIcon(null);
            }
            // Red text and a warning tooltip are shown when the copy has any blocks with invalid
            // data or has mount state 3. Otherwise the foreground follows the selection, and the
            // tooltip is cleared so it does not carry over from another cell.
            if (copy.realSMS.getBlocksContainingInvalidData() > 0 ||
                copy.realSMS.getMountState() == 3) {
              setForeground(Color.RED);
              setToolTipText(parent.getProperty(
                  "SnapshotImageMightBeShutdownSyncErr"));
            }
            else {
              // The colour is set explicitly in both branches, because an earlier red cell would
              // otherwise leave this shared component red.
              if (isSelected) {
                setForeground(Color.WHITE);
              } else {
                setForeground(Color.BLACK);
              }
              setToolTipText("");
            }
            setText(value.toString());
            break;
          default:
            setText(value.toString());
            break;
        }
      }
      catch (Exception ex) {}

      return this;
    }

  }

  /**
   * Runs the copy popup's commands against selectedCopySMS. The commands come from jbInit, from
   * the click handler for pause and continue, and from the UNMAP_SMS items built at click time.
   */
  void jPopupMenuCopySMS_actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("namingSMP")) {
      if (selectedCopySMS == null) {
        return;
      }
      dialogName = new SMPDialogInput(parent,
                                      parent.getProperty(
                                          "txtDialogInput_Title_InputNamePriority"),
                                      parent.getProperty(
                                          "txtDialogInput_Label_InputName")+":",
                                      parent.getProperty(
                                          "txtDialogInput_Label_InputPriority")+":");
      String originName = selectedCopySMS.getSMP().realSMP.getName();
      int originPriority=selectedCopySMS.getSMP().realSMP.getPriority();
      dialogName.InputField.setText(originName);
      // The stored priority and the combo index are converted with p = 2 * index + 1. For example,
      // priority 5 selects index (5 - 1) / 2 = 2, and choosing index 2 saves 2 * 2 + 1 = 5.
      dialogName.priorityComboBox.setSelectedIndex((originPriority-1)/2);
      String[] s = new String[2];
      s = dialogName.Show();
      // Names longer than 16 characters are refused with a warning before the cancel flag is
      // checked, and nothing is saved.
      if(s[0].length()>16)
      {
          msg.showMessageDialog(parent.getProperty(
                                        "SplitMirror_Msg_VCNaming2Long") + " !",
                                    parent.getProperty(
                                        "notificationDialogTitle_Warning"),
                                    JOptionPane.WARNING_MESSAGE);
          return;
      }
      // Cancelling the dialog leaves the name and priority unchanged.
      if (dialogName.flagCancel) {
        return;
      }
      try {
        // The name and the priority are sent to the device only when they differ from the values
        // read before the dialog opened. A failure on either shows one naming-failed error.
        if(!s[0].equals(originName))
          selectedCopySMS.getSMP().realSMP.setName(
              dataServiceCode.preDefinedObjAttribute[0], s[0]);
        if((Integer.valueOf(s[1]).intValue()*2+1)!=originPriority)
          selectedCopySMS.getSMP().realSMP.setPriority(Integer.valueOf(s[1]).intValue()*2+1);
      }
      catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
        msg.showMessageDialog(parent.getProperty(
            "SplitMirror_Msg_VMNamingFailed") + " !",
                              parent.getProperty(
            "MessageTitleError"),
                              JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    else if (e.getActionCommand().equals("contiSync")) {
      try {
        selectedCopySMS.getSMP().realSMP.continueSync();
        // After pausing or continuing, createPreviousJob adds a job for every pair that is syncing
        // at that moment, not only the selected one.
        createPreviousJob();
      }
      catch (Exception ex) {
        ex.printStackTrace();
        msg.showMessageDialog(parent.getProperty(
            "SplitMirror_ContiSyncFailed") + " !",
                              parent.getProperty(
            "notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
      }
    }
    else if (e.getActionCommand().equals("pauseSync")) {
      try {
        selectedCopySMS.getSMP().realSMP.pauseSync();
        createPreviousJob();
      }
      catch (Exception ex) {
        ex.printStackTrace();
        msg.showMessageDialog(parent.getProperty(
            "SplitMirror_PausedSyncFailed") + " !",
                              parent.getProperty(
            "notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
      }
    }
    else if (e.getActionCommand().equals("createCopy")) {
      // Opens the shared create frame with the arguments 2, 1, 2, while the SMS menu's create uses
      // 1, 1, 0.
      createSMSFrame.show(2, 1, 2);

    }
    else if (e.getActionCommand().equals("deleteCopy")) {
      if (msg.showConfirmDialog(parent.
                                getProperty("SplitMirror_Msg_askDelVC") +
                                " ?",
                                parent.getProperty(
          "notificationDialogTitle_Question"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE) ==
          JOptionPane.YES_OPTION) {
        try {
          DummySMP dSMP = null;
          // Only the copy's pair is deleted. A copy without a pair makes the confirmed delete do
          // nothing.
          if ( (dSMP = selectedCopySMS.getSMP()) != null) {
            dSMP.delMe();
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
          msg.showMessageDialog(parent.getProperty(
              "SplitMirror_DelCopyFailed") + " !",
                                parent.getProperty(
              "notificationDialogTitle_Error"),
                                JOptionPane.ERROR_MESSAGE);
        }
      }

    }
    else if (e.getActionCommand().equals("shutdownDestLd")) {
      // The copy's target is shut down through shutdownLD when it is a DummyLD, and through
      // shutdownLV otherwise.
      if (selectedCopySMS != null) {
        Object ldlvObj = selectedCopySMS.getLdLv();
        if (ldlvObj instanceof DummyLD) {
          shutdownLD( (DummyLD) ldlvObj);
        }
        else {
          shutdownLV( (DummyLV) ldlvObj);
        }
      }

    }
    else if (e.getActionCommand().equals("hostLunMapA")) {
        if (selectedCopySMS == null) {
            return;
          }
          // Both map commands point the LUN frame at the selected copy and call lunMapWithSMS: A
          // passes true and B passes false. The copy's models are then reloaded with initModels.
          parent.hostlunpanel.lunframe.setMapObj(selectedCopySMS);
          parent.splitMirrorPane.lunMapWithSMS(true);
          selectedCopySMS.initModels();
    }
    else if (e.getActionCommand().equals("hostLunMapB")) {
      if (selectedCopySMS == null) {
        return;
      }
      parent.hostlunpanel.lunframe.setMapObj(selectedCopySMS);
      parent.splitMirrorPane.lunMapWithSMS(false);
      selectedCopySMS.initModels();
    }
    else if (e.getActionCommand().startsWith("UNMAP_SMS ")) {
      if (msg.showConfirmDialog(parent.getProperty(
          "hostLunMapFrameTitle_UnmapLun"),
                                parent.getProperty("notificationDialogTitle_Question"),
                                JOptionPane.YES_NO_OPTION) !=
          JOptionPane.YES_OPTION) {
        return;
      }

      // The index follows the first space. For example, "UNMAP_SMS 2" has its space at position 9,
      // so substring(10) gives "2" and the third entry of getLunMap is used.
      int a = e.getActionCommand().indexOf(" ");
      int idx = Integer.parseInt(e.getActionCommand().substring(a + 1,
          e.getActionCommand().length()));

      // The LUN map is read again here. It must still be in the order it had when the menu was
      // built, or the index would point at a different mapping.
      Vector mapTo = selectedCopySMS.getLunMap();

      int []data = (int []) mapTo.get(idx);
      int chlNo = data[0], id = data[1], lunNo = data[2];
      int filterNo = data[3];

      DummyChannel chl = null;
      DummyLun lun = null;
      DummyFilter filter = null;

      // got stops every nested loop as soon as one mapping has been removed, so at most one LUN or
      // filter is removed per command.
      boolean got = false;

      // Find the mapping on the matching channel / SCSI ID / LUN and remove it
      for (Iterator chls = parent.getCurrentDevice().HCs.entrySet().iterator();
           chls.hasNext() && !got; ) {
        Map.Entry en = (Map.Entry) chls.next();
        chl = (DummyChannel) en.getValue();
        // A channel is searched only if it has at least one primary or secondary SCSI ID and its
        // physical number equals the mapping's channel.
        if ( (!chl.pscsiid.isEmpty() || !chl.sscsiid.isEmpty()) &&
            chl.getChannelPhysicalNum() == chlNo) {
          DummySCSIID []pids = new DummySCSIID[chl.pscsiid.size()];
          DummySCSIID []sids = new DummySCSIID[chl.sscsiid.size()];
          chl.pscsiid.values().toArray(pids);
          chl.sscsiid.values().toArray(sids);
          // Primary and secondary IDs are walked as one sequence. With 2 primary IDs and 1
          // secondary ID, j = 0 and 1 read pids, and j = 2 reads sids[2 - 2] = sids[0].
          for (int j = 0; j < chl.pscsiid.size() + chl.sscsiid.size() && !got; j++) {
            DummySCSIID scsi = null;
            if (j < chl.pscsiid.size()) {
              scsi = pids[j];
            }
            else {
              scsi = sids[j - chl.pscsiid.size()];
            }
            if (scsi.scsiid == id) {
              // Every LUN slot of the matching SCSI ID, from lowlun to maxlun, is checked for the
              // mapping's LUN number.
              for (int i = DummySCSIID.lowlun; i <= DummySCSIID.maxlun && !got; i++) {
                lun = scsi.dummylun[i];
                if (lun.lunno != lunNo) {
                  continue;
                }
                else {
                  // A plain LUN is removed only when the mapping has no filter (-1), and a filter
                  // only when the LUN is extended and the mapping names a filter. A mismatch in
                  // either direction removes nothing.
                  if (!lun.extended && filterNo == -1) {
                    scsi.removelun(lunNo, chl.logicalNum, lun.partitionno, parent);
                    got = true;
                    reinit();
                  }
                  else if (lun.extended && filterNo >= 0) {
                    // fIdx counts the filters in iteration order, so filter number 1 removes the
                    // second filter of that LUN.
                    int fIdx = 0;
                    for (Iterator filters = lun.Filters.iterator(); filters.hasNext() && !got; fIdx++) {
                      filter = (DummyFilter) filters.next();
                      if (fIdx == filterNo) {
                        lun.removefilter(chl.logicalNum, id, fIdx,
                                         filter);
                        got = true;
                        reinit();
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // The host LUN panel is refreshed even when no matching mapping was found.
      parent.hostlunpanel.refresh();
    }

  }

  /**
   * Runs the SMS popup's commands. Delete requires a confirmed dialog and a selected SMS; any
   * failure in delMe shows an error dialog.
   */
  void jPopupMenuSMS_actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("createSMS")) {
      createSMSFrame.show(1, 1, 0);
    }
    else if (e.getActionCommand().equals("deleteSMS")) {
      if (msg.showConfirmDialog(parent.getProperty("SplitMirror_Msg_askDelVS") + " ?",
                                parent.getProperty(
          "notificationDialogTitle_Question"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE) ==
          JOptionPane.YES_OPTION && selectedSMS != null) {
        try {
          selectedSMS.delMe();
        }
        catch (Exception ex) {
          ex.printStackTrace();
          msg.showMessageDialog(parent.getProperty(
              "SplitMirror_DelSMSFailed") + " !",
                                parent.getProperty(
              "notificationDialogTitle_Error"),
                                JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    else if (e.getActionCommand().equals("createSMP")) {
      createSMPDialog.setVisible(true);
    }
  }

  /**
   * Checks whether the LV can be shut down, asks for confirmation, and asks a second time if it is
   * mapped to a host. It then shuts it down on a worker thread, polling until the command
   * finishes.
   */
  private void shutdownLV(DummyLV Lv) {
    final DummyLV dLV = Lv;
    int code = 0;
    boolean map = false;
    if (dLV != null) {
      // Codes 2 to 6 each stop the shutdown with a warning. Any other code goes on to the
      // confirmation dialogs.
      code = dLV.getCodeOfCanDoOp("lv_shutdown");
      map = dLV.getMapCount() > 0;

      String ret = "";
      switch (code) {
        case 2:
          ret = parent.getProperty(
              "maintainLdPanel_LvMsg_ShutdownSrcFirst") + " .";
          break;
        case 3:
          ret = parent.getProperty(
              "maintainLdPanel_LvMsg_ShutdownSrcFirst") + " .";
          break;
        case 4:
          ret = parent.getProperty(
              "maintainLdPanel_LdMsg_ShutdownNotSyncComplete") + " .";
          break;
        case 5:
          ret = parent.getProperty(
              "maintainLdPanel_LdMsg_ShutdownNotSplit") + " .";
          break;
        case 6:
          ret = parent.getProperty(
              "maintainLdPanel_LdMsg_ShutdownMirrorNotSyncComplete") + " .";
          break;
        default:
          break;
      }
      // A non-empty message means one of the blocking codes was returned, so the user only sees
      // the warning and nothing is sent.
      if (! (ret.equals(""))) {
        msg.showMessageDialog(ret,
                              parent.getProperty("notificationDialogTitle_Warning"),
                              JOptionPane.WARNING_MESSAGE);
        return;
      }

      if (msg.showConfirmDialog(parent.getProperty(
          "maintainLdPanel_LvMsg_AskShutdownLV"),
                                parent.getProperty("notificationDialogTitle_Question"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE) ==
          JOptionPane.YES_OPTION) {
        // A mapped LV needs a second yes. Answering no to either question cancels the shutdown.
        if (map) {
          if (msg.showConfirmDialog(parent.getProperty(
              "maintainLdPanel_LdMsg_AskShutdownMappedLV"),
                                    parent.getProperty(
              "notificationDialogTitle_Question"),
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE) !=
              JOptionPane.YES_OPTION)
            return;
        }
        // The polling runs off the event thread, so the interface keeps responding during the 500
        // ms sleeps.
        SwingWorker worker = new SwingWorker() {
          public Object construct() {
            int status = 0;
            try {
              status = dLV.setShutdown();
              // Poll until the command is no longer in progress
              do {
                try {
                  Thread.currentThread().sleep(500);
                }
                catch (Exception ex) {}

                // setShutdown is called again on every pass, and its return value is the new
                // status.
                status = dLV.setShutdown();
                System.out.println("EI Status " + status);
              }
              // Polling continues while the status is 1 or 2. For example, a sequence of 1, 2, 0
              // makes two extra calls and then reports success. Only an exception leads to the
              // failure message.
              while (status == 1 ||
                     status == 2);
            }
            catch (Exception ex) {
              ex.printStackTrace();
              msg.showMessageDialog(parent.getProperty(
                  "maintainLdPanel_LvMsg_ShutdownFail"),
                                    parent.getProperty(
                  "notificationDialogTitle_Error"),
                                    JOptionPane.ERROR_MESSAGE);
              return this;
            }

            msg.showMessageDialog(parent.getProperty(
                "maintainLdPanel_LvMsg_ShutdownCmdOk"),
                                  parent.getProperty("notificationDialogTitle_Info"),
                                  JOptionPane.INFORMATION_MESSAGE);
            return this;
          }
        };

        worker.start();
      }
    }
  }

  /**
   * Same flow as shutdownLV for a DummyLD, but the LD operation name is shutdown and the blocking
   * codes are 7, 8, 9, 16 and 17.
   */
  private void shutdownLD(DummyLD Ld) {
    final DummyLD dLD = Ld;
    int code = dLD.getCodeOfCanDoOp("shutdown");
    boolean map = dLD.getMapCount() > 0;

    String ret = "";
    // Codes 7 and 8 share one message, and codes 9, 16 and 17 each have their own. Every other
    // code continues to the confirmation.
    switch (code) {
      case 7:
        ret = parent.getProperty(
            "maintainLdPanel_LdMsg_ShutdownSrcFirst") + " .";
        break;
      case 8:
        ret = parent.getProperty(
            "maintainLdPanel_LdMsg_ShutdownSrcFirst") + " .";
        break;
      case 9:
        ret = parent.getProperty(
            "maintainLdPanel_LdMsg_ShutdownNotSyncComplete") + " .";
        break;
      case 16:
        ret = parent.getProperty(
            "maintainLdPanel_LdMsg_ShutdownNotSplit") + " .";
        break;
      case 17:
        ret = parent.getProperty(
            "maintainLdPanel_LdMsg_ShutdownMirrorNotSyncComplete") + " .";
        break;
      default:
        break;
    }

    if (! (ret.equals(""))) {
      msg.showMessageDialog(ret,
                            parent.getProperty("notificationDialogTitle_Warning"),
                            JOptionPane.WARNING_MESSAGE);
      return;
    }

    if (msg.showConfirmDialog(parent.getProperty(
        "maintainLdPanel_LdMsg_AskShutdownLD"),
                              parent.getProperty("notificationDialogTitle_Question"),
                              JOptionPane.YES_NO_OPTION,
                              JOptionPane.QUESTION_MESSAGE) ==
        JOptionPane.YES_OPTION) {
      // A mapped LD needs a second confirmation before the worker starts.
      if (map) {
        if (msg.showConfirmDialog(parent.getProperty(
            "maintainLdPanel_LdMsg_AskShutdownMappedLD"),
                                  parent.getProperty(
            "notificationDialogTitle_Question"),
                                  JOptionPane.YES_NO_OPTION,
                                  JOptionPane.QUESTION_MESSAGE) !=
            JOptionPane.YES_OPTION)
          return;
      }
      // The worker polls setShutdown every 500 ms while the status is 1 or 2, then shows success.
      // If an exception is thrown, it shows the failure message instead.
      SwingWorker worker = new SwingWorker() {
        public Object construct() {
          int status = 0;
          try {
            status = dLD.setShutdown();
            // Poll until the command is no longer in progress
            do {
              try {
                Thread.currentThread().sleep(500);
              }
              catch (Exception ex) {}

              status = dLD.setShutdown();
              System.out.println("EI Status " + status);
            }
            while (status == 1 ||
                   status == 2);
          }
          catch (Exception ex) {
            ex.printStackTrace();
            msg.showMessageDialog(parent.getProperty(
                "maintainLdPanel_LdMsg_ShutdownFail"),
                                  parent.getProperty(
                "notificationDialogTitle_Error"),
                                  JOptionPane.ERROR_MESSAGE);
            return this;
          }

          msg.showMessageDialog(parent.getProperty(
              "maintainLdPanel_LdMsg_ShutdownCmdOk"),
                                parent.getProperty("notificationDialogTitle_Info"),
                                JOptionPane.INFORMATION_MESSAGE);
          return this;
        }
      };

      worker.start();
    }
  }

  /**
   * A background loop that, every 20 seconds while running, refreshes each pair of the device SMP
   * model that is syncing and then notifies the table.
   */
  class SplitMirrorInfoThread
      extends IftThread {
    public synchronized void run() {
      // In dummy mode the thread returns at once and never polls.
      if (parent.dummyMode) {
        return;
      }
      try {
        while (true) {
          // The status is checked only after each 20-second sleep, so a stop request can take up
          // to 20 seconds to take effect.
          sleep(20000);
          if (status == IftThread.STATUS_RUN) {
            try {
              boolean changed = false;
              for (int i = 0; i < parent.getCurrentDevice().tabmodSMP.getRowCount(); i++) {
                DummySMP smp = (DummySMP) parent.getCurrentDevice().tabmodSMP.getValueAt(i, 0);
                Tool.printDebugMsg("smp id:" + smp.realSMP.getSMPIdString()
                    + " blk:" + smp.realSMP.getNumberBlksAlreadySync() + ","
                    + smp.realSMP.getTotalNumberBlksToSync());
                // Only pairs that are syncing are refreshed. A refresh that throws is ignored, and
                // that pair does not set changed.
                if (smp.realSMP.syncIsInProgress()) {
                  try {
                    parent.getCurrentDevice().realDevice.refreshEIObjectData(smp.realSMP);
                    changed = true;
                  }
                  catch (Exception ex) {}
                }
              }
              // The model change is fired once per pass, and only when at least one pair was
              // refreshed.
              if (changed) {
                parent.getCurrentDevice().tabmodSMP.fireTableDataChanged();
              }
            }
            catch (Exception ex) {
              Tool.printDebugMsg(ex);
              ex.printStackTrace();
            }
          }
          else if (status == IftThread.STATUS_PAUSE) {
            // wait() gives up the monitor held by the synchronized run until the thread is
            // notified. The status is then read again after the next sleep.
            wait();
          }
          // A stop request is honoured after a running pass or after waking from a pause, and the
          // loop ends there.
          if (status == IftThread.STATUS_STOP) {
            break;
          }
        }
      }
      catch (InterruptedException ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
      }
    }
  }
}
