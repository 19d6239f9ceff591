/*
 * Shows the current device's snapshot objects in tabbed trees, with a two-column Item/Description
 * table below them and a pie chart for a chosen SAS. Every table view goes through
 * reinitInforTable. It clears the one shared table model and refills it according to the runtime
 * type of the object passed in; a HashMap selects the global-attribute rows. Three background
 * threads keep the view current. SnapshotInfoThread re-reads the trees' current selection every
 * five seconds unless paused, UpdateLicenceInfoThread polls licence days about once an hour, and
 * SasPieChartThrd reloads the chart while a SAS is chosen. Ancestor events pause and resume
 * polling, and setText relabels everything from the parent's properties.
 */
package veltevan.snapshot;

import jalterix.Device;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.DummySMS;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.PieChartObj;
import veltevan.view.layout.PanelTitle;

import tool.IftThread;
import tool.SwingWorker;
import tool.Tool;

/**
 * One MyTableModel instance is shared by the event thread and the polling threads. Every view
 * rebuilds it in place rather than swapping models, so per-column settings on tabSummary must be
 * put back whenever its column set is recreated.
 */
public class DataServicePane extends JPanel implements SetTextCall {

    /**
     * The label of this node is the arraySnapshotString property. NaviTreeSelectionListener
     * compares the selected node's user object against the same property, and setText resets both
     * from the same key so the match keeps working after relabelling.
     */
    DefaultMutableTreeNode rootNode;
    /**
     * A single listener instance, handed out by getTreeSelectionListener so another tree can
     * report selections of the snapshot root to this pane.
     */
    NaviTreeSelectionListener treeListener;

    /* variable */
    MainFrame parent;

    /* main panel component */
    JScrollPane scrollInforSummary = new JScrollPane();
    /**
     * Column 0 holds the item label and column 1 its value. reinitInforTable addresses column 1 by
     * index, which is why refresh and setText forbid column reordering.
     */
    public JTable tabSummary;
    JTableHeader tHeadSum;

    JPopupMenu jPopupMenuShowSasMe = new JPopupMenu();
    JMenuItem jMenuItemShowSasMe = new JMenuItem();
    ButtonGroup groupInforType = new ButtonGroup();
    JPopupMenu jPopupMenu2 = new JPopupMenu();
    BorderLayout borderLayout2 = new BorderLayout();
    BoxLayout2 boxLayout22 = new BoxLayout2();
    FlowLayout fLayoutType = new FlowLayout();
    FlowLayout fLayoutRadioButton = new FlowLayout();

    JPanel panType = new JPanel();

    JPanel jPanel11 = new JPanel();
    JLabel lab_Type = new JLabel();
    /**
     * SnapshotInfoThread reads which of these two buttons is selected on each pass to decide
     * whether to re-read a tree selection or the global attributes.
     */
    public JRadioButton rb_snapshotInfor = new JRadioButton();
    public JRadioButton rb_globalAttri = new JRadioButton();
    JPanel panSnapshotInfor = new JPanel();
    JScrollPane pan1 = new JScrollPane();
    JScrollPane pan2 = new JScrollPane();
    JScrollPane pan3 = new JScrollPane();
    JPanel panBAS = new JPanel();
    JPanel panSMS = new JPanel();
    JPanel panMediaExtent = new JPanel();

    String[] piePioStr = { "Others" };
    /**
     * This chart is updated both from reinitInforTable on the caller's thread and from pieCharThrd
     * every five seconds.
     */
    PieChartObj pieChart = new PieChartObj("Not Used", piePioStr);
    JPanel piePanel = null;
    /**
     * Started at the end of the constructor. It stays parked on its mutex until reinitInforTable
     * gives it a SAS.
     */
    SasPieChartThrd pieCharThrd = new SasPieChartThrd();

    ButtonGroup buttonGroup1 = new ButtonGroup();
    PanelTitle panTitleSAS;
    PanelTitle panTitleInforSummary;
    PanelTitle panTitleGlobalAttribute;
    FlowLayout flowLayout4 = new FlowLayout();
    VerticalFlowLayout vFlowLayout1 = new VerticalFlowLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    BorderLayout borderLayout7 = new BorderLayout();
    JOptionPanel msg;

    Icon rb;

    Icon rbs;

    Icon rbp;

    Icon rbr;

    Icon rbrs;

    /**
     * Tab order is BAS tree at index 0, media extent tree at index 1, and SMS tree at index 2 only
     * when supported. The switch in SnapshotInfoThread relies on exactly this order.
     */
    public JTabbedPane tabPaneSasInfor = new JTabbedPane();

    MyCellRenderer cellRenderer = new MyCellRenderer();
    public DummySAS selectedSAS = null;

    /**
     * Stays null unless the device supports both volume copy and split mirror.
     * jTabbedPane_stateChanged and setText check it before use.
     */
    SnapshotTreePanel smsTreePane;

    public SnapshotTreePanel basTreePane;

    public SnapshotTreePanel sasMediaExtentTreePane;

    /**
     * Created in jbInit before tabSummary, because the table is constructed on top of it.
     */
    MyTableModel tableModel;
    MyTableCellRender tableCellRenderer = new MyTableCellRender();
    UpdateLicenceInfoThread updateLicenceInfoThread;
    /**
     * Uses an English weekday and month pattern whatever the default locale is. Its zone stays the
     * JVM default until initDateFmt sets GMT+0.
     */
    SimpleDateFormat DATE_FMT = new SimpleDateFormat("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
    TableCellFileInput tce;
    SnapshotInfoThread snapshotInforThread;
    /**
     * Holds the last non-null object passed to reinitInforTable. MyTableModel reads it, through
     * parent.dataServicePane, to decide whether a cell is editable.
     */
    public Object using;

    /**
     * msg is copied from the parent before jbInit runs. Order matters: jbInit creates tableModel,
     * tabSummary and the tree panes that refresh and setText then use. Any exception is only
     * logged, so a failure leaves a partly built pane and pieCharThrd not started.
     */
    public DataServicePane(MainFrame parent) {
        this.parent = parent;
        msg = this.parent.msg;
        try {
            jbInit();
            refresh();
            this.setText();
            pieCharThrd.start();
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Called on every selection of the snapshot root. The SMS time rows formatted before the first
     * call therefore use the JVM's default zone.
     */
    public void initDateFmt() {
        TimeZone Ctlr_TIME_ZONE = TimeZone.getTimeZone("GMT+0");
        DATE_FMT.setTimeZone(Ctlr_TIME_ZONE);
    }

    /**
     * Removes rows from last to first so the indices of the rows still waiting stay valid. Each
     * removeRow fires its own delete event.
     */
    public void reinit() {
        for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
            tableModel.removeRow(i);
        }
    }

    // toAddObj can be HashMap, DummySAS, DummyBAS, DummySASMediaExtent, DummyBAT or DummySMS
    public void reinitInforTable(Object toAddObj) {
        // Clearing the model's own vector fires no event. The null branch fires one explicitly,
        // while the typed branches rely on the insert events from addRow. For any other type the
        // rows are gone but the view is only told when a later fireTableDataChanged arrives, such
        // as the one SnapshotInfoThread sends after each pass.
        Vector data = tableModel.getDataVector();
        data.clear();
        if (toAddObj == null) {
            tableModel.fireTableDataChanged();
            return;
        }
        using = toAddObj;
        // Stops the chart thread from reloading the previously shown SAS. Only the DummySAS branch
        // gives it a new target.
        pieCharThrd.updateSasObj(null);
        // The map's contents are not read here: every global-attribute row comes from getters on
        // the current device.
        if (toAddObj instanceof HashMap) {
            piePanel.setVisible(false);
            HashMap globalAttri = (HashMap) toAddObj;
            Vector rowData = new Vector();

            // The expire-day row is left out when the value is 0 or 65535. A value of 65534 prints
            // the Expired text, and any other value prints the count, so 30 becomes "30 " followed
            // by the Days text.
            if (parent.getCurrentDevice().getDataServiceExpiredDay() == 0 || parent.getCurrentDevice().getDataServiceExpiredDay() == 65535) {
                ;
            } else {
                rowData.addElement(parent.getProperty("snapshotInfor_DataServiceExpireDay"));

                if (parent.getCurrentDevice().getDataServiceExpiredDay() == 65534) {
                    rowData.addElement(parent.getProperty("Expired"));
                } else {
                    rowData.addElement(Integer.toString(parent.getCurrentDevice().getDataServiceExpiredDay()) + " " + parent.getProperty("Days"));

                }
                tableModel.addRow(rowData);

            }
            rowData = new Vector();
            rowData.addElement(parent.getProperty("snapshotInfor_DataServiceSupportLev"));
            rowData.addElement(parent.getCurrentDevice().getProductLevelString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("snapshotInfor_DataServiceSASExtendSupport"));
            // For product level 0, this row and each capability row after it show the
            // not-supported text instead of a device value.
            if (parent.getCurrentDevice().getProductLevel() == 0) {
                rowData.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
            } else {
                rowData
                        .addElement(parent.getCurrentDevice().isSnapshotSASExtendSupported() ? parent
                                .getProperty("snapshotInfor_DataServiceSuport") : parent.getProperty("snapshotInfor_DataServiceNotSuport"));
            }
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("snapshotInfor_DataServiceMaxBATperBAS"));
            if (parent.getCurrentDevice().getProductLevel() == 0) {
                rowData.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
            } else {
                rowData.addElement(Integer.toString(parent.getCurrentDevice().getMaxBATPerBAS()));
            }
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("snapshotInfor_DataServiceMaxBATperSys"));
            if (parent.getCurrentDevice().getProductLevel() == 0) {
                rowData.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
            } else {
                rowData.addElement(Integer.toString(parent.getCurrentDevice().getMaxBATPerSys()));
            }
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("snapshotInfor_DataServiceMaxBATCanBeMapped"));
            if (parent.getCurrentDevice().getProductLevel() == 0) {
                rowData.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
            } else {
                rowData.addElement(Integer.toString(parent.getCurrentDevice().getMaxBATcanMap()));
            }
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("snapshotInfor_DataServiceMaxBASperSys"));
            if (parent.getCurrentDevice().getProductLevel() == 0) {
                rowData.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
            } else {
                rowData.addElement(Integer.toString(parent.getCurrentDevice().getMaxBASPerSys()));

            }
            tableModel.addRow(rowData);

            // This row appears only when the setting string is exactly "true".
            if (parent.getSets("supportSnapshotSchedule").equals("true")) {
                rowData = new Vector();
                rowData.addElement(parent.getProperty("snapshotInfor_DataServiceSchedulingSupport"));
                if (parent.getCurrentDevice().getProductLevel() == 0) {
                    rowData.addElement(parent.getProperty("snapshotInfor_DataServiceLevNotSupport"));
                } else {
                    rowData.addElement(parent.getCurrentDevice().isSnapshotSchedulingSupported() ? parent
                            .getProperty("snapshotInfor_DataServiceSuport") : parent.getProperty("snapshotInfor_DataServiceNotSuport"));
                }
                tableModel.addRow(rowData);
            }

            // Resetting the column identifiers fires a structure change. With JTable's default
            // auto-creation this rebuilds tabSummary's TableColumns, so column 1's renderer is
            // installed again just below.
            DefaultTableModel model = (DefaultTableModel) tabSummary.getModel();
            model.setColumnIdentifiers(new String[] { parent.getProperty("tableHeader_Item"), parent.getProperty("tableHeader_Description") });

            model.fireTableDataChanged();

            tce = new TableCellFileInput(parent);
            TableColumn column = tabSummary.getColumn(parent.getProperty("tableHeader_Description"));
            tce.setColumn(parent, column);
            tabSummary.getColumnModel().getColumn(1).setCellRenderer(new TableCellFileInput(parent));

            // This is the same support test that decides whether the SMS tab and tree exist. The
            // row is added after fireTableDataChanged, but addRow fires its own insert event, so
            // it still shows.
            if (parent.getCurrentDevice().realDevice.isVolCopySupported_EI() && parent.getCurrentDevice().isSplitMirrorSupported()) {
                rowData = new Vector();
                rowData.addElement(parent.getProperty("snapshotInfor_DataServiceVCSupport"));
                rowData.addElement(parent.getCurrentDevice().isSplitMirrorSupported() ? parent.getProperty("snapshotInfor_DataServiceSuport")
                        : parent.getProperty("snapshotInfor_DataServiceNotSuport"));
                tableModel.addRow(rowData);
            }

        } else if (toAddObj instanceof DummySAS) {
            // Passing null makes JTable fall back to its default renderer for column 1, replacing
            // the TableCellFileInput renderer set for the global-attribute view.
            tabSummary.getColumnModel().getColumn(1).setCellRenderer(null);
            Vector rowData = new Vector();

            DummySAS dSAS = (DummySAS) toAddObj;

            rowData.addElement(parent.getProperty("configDSSAS_TableHeader_SASID"));
            rowData.addElement(dSAS.realSAS.getSASIdString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSSAS_TableHeader_SASStatus"));
            rowData.addElement(dSAS.getStatusString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSSAS_TableHeader_DataAreaSecSize"));
            // The data area section size is shown with a "K" suffix, and the inode size below with
            // "bytes".
            rowData.addElement(String.valueOf(dSAS.realSAS.getDASsize()) + "K");
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSSAS_TableHeader_SASMountStatus"));
            rowData.addElement(dSAS.getMountStateString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSSAS_TableHeader_CurrentOverMaxMediaExtentNo"));
            // Shown as actual over maximum media extent count, for example "3 / 8".
            rowData.addElement(String.valueOf(dSAS.realSAS.getActualMECount()) + " / " + String.valueOf(dSAS.realSAS.getMaxMECount()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSSAS_TableHeader_InodeSectionSize"));
            rowData.addElement(String.valueOf(dSAS.realSAS.getInodeTableSize()) + "bytes");
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSSAS_TableHeader_NumberOfInodes"));
            rowData.addElement(String.valueOf(dSAS.realSAS.getInodesCountMECombined()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSSAS_TableHeader_NoOfInodeAlloc"));
            rowData.addElement(String.valueOf(dSAS.realSAS.getInodesCountAllocated()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSSAS_TableHeader_NumberOfDataAreaSection"));
            rowData.addElement(String.valueOf(dSAS.realSAS.getDataAreaSectionsCountMECombined()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSSAS_TableHeader_NoOfDataSecAlloc"));
            rowData.addElement(String.valueOf(dSAS.realSAS.getDataAreaSectionsAllocatedCount()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            // These mount rows appear only when the SAS carries mount extra information. The
            // consistency-check detail row additionally needs checkExtraInfor.
            if (dSAS.realSAS.mountExtraInfor != null) {
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_MountCompletionStatus"));
                rowData.addElement(String.valueOf(dSAS.realSAS.mountExtraInfor.getMountCompStatusCode()));
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_MountExtentFailureEncounter"));
                rowData.addElement(dSAS.realSAS.mountExtraInfor.getFailureEncounteredString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_SASConsistencyCheck"));
                rowData.addElement(dSAS.realSAS.mountExtraInfor.getConsCheckResultString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
                rowData.addElement(dSAS.realSAS.mountExtraInfor.getDataSuspectedString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
                rowData.addElement(dSAS.realSAS.mountExtraInfor.getDataSuspectedString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                if (dSAS.realSAS.mountExtraInfor.checkExtraInfor != null) {
                    rowData.addElement(parent.getProperty("configDSSAS_MountExtra_ConsistencyCheckExtraInfor"));
                    rowData.addElement(dSAS.realSAS.mountExtraInfor.checkExtraInfor.getSCEIString());
                    tableModel.addRow(rowData);

                    rowData = new Vector();
                }
            }
            // The first chart is computed right away from the cached values (reload false), so it
            // appears together with the table rows.
            HashMap capMap = pieCharThrd.refresh(dSAS, false);
            pieChart.update(capMap);
            piePanel.setVisible(true);
            revalidate();
            repaint();
            // Only after the chart is drawn is the thread given this SAS. The notify below wakes
            // it from its mutex wait so it resumes reloading every five seconds.
            pieCharThrd.updateSasObj(dSAS);
            // notifyAll must be called while holding the mutex's monitor, otherwise Java throws
            // IllegalMonitorStateException.
            synchronized (pieCharThrd.mutex) {
                pieCharThrd.mutex.notifyAll();
                capMap = null;
            }

        } else if (toAddObj instanceof DummyBAS) {
            piePanel.setVisible(false);
            tabSummary.getColumnModel().getColumn(1).setCellRenderer(null);
            Vector rowData = new Vector();

            DummyBAS dBAS = (DummyBAS) toAddObj;

            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BASID"));
            rowData.addElement(dBAS.realBAS.getBASIdString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_Status"));
            rowData.addElement(dBAS.getStatusString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_LdLvID"));
            rowData.addElement(dBAS.realBAS.getLdLvIdString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_PartTag"));
            // A partition index of -1 is shown as "N/A"; any other index is put in the cell as an
            // Integer.
            rowData.addElement(dBAS.realBAS.getPartitionIndex() != -1 ? new Integer(dBAS.realBAS.getPartitionIndex()) : new String("N/A"));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_BATCount"));
            // Shows the BAS's activated and valid BAT count over the global maximum, for example
            // "2 / 16".
            rowData.addElement(dBAS.realBAS.getCurrentActivatedAndValidBATCnt() + " / " + dBAS.getGlobalMaxActBATCount());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_Active"));
            rowData.addElement(dBAS.realBAS.isActive() ? "Yes" : "No");
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_MountStatus"));
            rowData.addElement(dBAS.getMountStateString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_UnrecoveredInconsistency"));
            rowData
                    .addElement(dBAS.realBAS.isInconsistencies() ? parent
                            .getProperty("configSnapshot_viewBATHasUncorrectedInconsistency") : parent
                            .getProperty("configSnapshot_viewBATNoUncorrectedInconsistency"));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_SASUnrecoveredInconsistency"));
            rowData.addElement(dBAS.realBAS.isInconsistenciesOwnedSAS() ? parent
                    .getProperty("configSnapshot_viewBATSASHasUncorrectedInconsistency") : parent
                    .getProperty("configSnapshot_viewBATNoUncorrectedInconsistency"));
            tableModel.addRow(rowData);

            int dataBlkSize;
            String unit;
            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_DataBlockSize"));
            // The index gives a power of two in 512-byte units. Index 0 gives 1, shown as
            // "512bytes". Index 3 gives 8, which shifted right once is 4 and shows as "4K".
            dataBlkSize = 1 << dBAS.realBAS.getDataBlockSizeIndex();
            if (dataBlkSize == 1) {
                unit = "bytes";
                dataBlkSize = 512;
            } else {
                unit = "K";
                dataBlkSize = dataBlkSize >> 1;
            }
            rowData.addElement(String.valueOf(dataBlkSize) + unit);
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_CurrentActiveBATUid"));
            rowData.addElement(dBAS.realBAS.getCurrentActiveBATIdString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_NumOfDataBlockAllocated"));
            rowData.addElement(String.valueOf(dBAS.realBAS.getTotalNumOfDataBlocksAllocated()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAS_NumOfBATAllocated"));
            rowData.addElement(String.valueOf(dBAS.realBAS.getTotalBATEntriesAllocatedCount()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            // This is the same mount-information block as for SAS, read from the BAS's own
            // mountExtraInfor.
            if (dBAS.realBAS.mountExtraInfor != null) {
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_MountCompletionStatus"));
                rowData.addElement(String.valueOf(dBAS.realBAS.mountExtraInfor.getMountCompStatusCode()));
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_MountExtentFailureEncounter"));
                rowData.addElement(dBAS.realBAS.mountExtraInfor.getFailureEncounteredString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_SASConsistencyCheck"));
                rowData.addElement(dBAS.realBAS.mountExtraInfor.getConsCheckResultString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
                rowData.addElement(dBAS.realBAS.mountExtraInfor.getDataSuspectedString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
                rowData.addElement(dBAS.realBAS.mountExtraInfor.getDataSuspectedString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                if (dBAS.realBAS.mountExtraInfor.checkExtraInfor != null) {
                    rowData.addElement(parent.getProperty("configDSSAS_MountExtra_ConsistencyCheckExtraInfor"));
                    rowData.addElement(dBAS.realBAS.mountExtraInfor.checkExtraInfor.getSCEIString());
                    tableModel.addRow(rowData);

                    rowData = new Vector();
                }
            }
        } else if (toAddObj instanceof DummySASMediaExtent) {
            piePanel.setVisible(false);
            tabSummary.getColumnModel().getColumn(1).setCellRenderer(null);
            Vector rowData = new Vector();

            DummySASMediaExtent dSASMe = (DummySASMediaExtent) toAddObj;

            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_MEUID"));
            rowData.addElement(dSASMe.realSASMediaExtent.getMediaExtendIdString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_Index"));
            rowData.addElement(String.valueOf(dSASMe.realSASMediaExtent.getMediaExtentIndexInSAS()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_Status"));
            rowData.addElement(dSASMe.getStatusString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_LdLvID"));
            // The LdLv id is shown in upper-case hexadecimal, so 255 becomes "FF".
            rowData.addElement(Integer.toHexString(dSASMe.realSASMediaExtent.getLdLvId()).toUpperCase());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_PartTag"));
            rowData.addElement(new Integer(dSASMe.realSASMediaExtent.getPartitionTag()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            // This label and the next are literal English text rather than property lookups, so
            // setText does not change them.
            rowData.addElement("Logical Offset from Head");
            // Offsets and the extent size are printed as the raw value followed by " MB".
            rowData.addElement(String.valueOf(dSASMe.realSASMediaExtent.getLogicalOffsetOfBaseOfMediaExtent()) + " MB");
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement("Media Extent Base Offset");
            rowData.addElement(String.valueOf(dSASMe.realSASMediaExtent.getMediaExtendBaseOffset()) + " MB");
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_Size"));
            rowData.addElement(String.valueOf(dSASMe.realSASMediaExtent.getMediaExtentSize()) + " MB");
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_LogicalMediaID"));
            rowData.addElement(dSASMe.realSASMediaExtent.getLogicalMediaIDString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_MountState"));
            rowData.addElement(dSASMe.getMountStateString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_DataAreaSecSize"));
            rowData.addElement(String.valueOf(dSASMe.realSASMediaExtent.getDASsize()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_InodeTableEntrySize"));
            rowData.addElement(String.valueOf(dSASMe.realSASMediaExtent.getInodeTableSize()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_TotalNumOfInode"));
            rowData.addElement(String.valueOf(dSASMe.realSASMediaExtent.getTotalNumberofInodesinMediaExtent()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_NumOfInodeAlloc"));
            rowData.addElement(String.valueOf(dSASMe.realSASMediaExtent.getNumberOfInodesAlreadyAllocated()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_NumOfDAS"));
            rowData.addElement(String.valueOf(dSASMe.realSASMediaExtent.getTotalNumberOfDataAreaSectionsInMediaExtent()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDSMediaExtent_TableHeader_NumOfDASAlloc"));
            rowData.addElement(String.valueOf(dSASMe.realSASMediaExtent.getDataAreaSectionsAlreadyAllocatedCount()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            // This is the same mount-information block again, read from the media extent.
            if (dSASMe.realSASMediaExtent.mountExtraInfor != null) {
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_MountCompletionStatus"));
                rowData.addElement(String.valueOf(dSASMe.realSASMediaExtent.mountExtraInfor.getMountCompStatusCode()));
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_MountExtentFailureEncounter"));
                rowData.addElement(dSASMe.realSASMediaExtent.mountExtraInfor.getFailureEncounteredString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_SASConsistencyCheck"));
                rowData.addElement(dSASMe.realSASMediaExtent.mountExtraInfor.getConsCheckResultString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
                rowData.addElement(dSASMe.realSASMediaExtent.mountExtraInfor.getDataSuspectedString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("configDSSAS_MountExtra_SASDataSuspected"));
                rowData.addElement(dSASMe.realSASMediaExtent.mountExtraInfor.getDataSuspectedString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                if (dSASMe.realSASMediaExtent.mountExtraInfor.checkExtraInfor != null) {
                    rowData.addElement(parent.getProperty("configDSSAS_MountExtra_ConsistencyCheckExtraInfor"));
                    rowData.addElement(dSASMe.realSASMediaExtent.mountExtraInfor.checkExtraInfor.getSCEIString());
                    tableModel.addRow(rowData);

                    rowData = new Vector();
                }
            }
        } else if (toAddObj instanceof DummyBAT) {
            piePanel.setVisible(false);
            tabSummary.getColumnModel().getColumn(1).setCellRenderer(null);
            Vector rowData = new Vector();

            DummyBAT dBAT = (DummyBAT) toAddObj;

            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BATID"));
            rowData.addElement(dBAT.realBAT.getBATIdString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BASIndex"));
            rowData.addElement(String.valueOf(dBAT.realBAT.getIndexOfBAT()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_Time_LastModify"));
            rowData.addElement(dBAT.realBAT.getLastModifyTimeString() + "");
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_ActSeqNum"));
            rowData.addElement(String.valueOf(dBAT.realBAT.getActSeqNum()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_CreateTime"));
            rowData.addElement(dBAT.realBAT.getCreateTimeString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_LastModifyTime"));
            rowData.addElement(dBAT.realBAT.getLastModifyTimeString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_ActualActTime"));
            // A "+" is appended to the actual activation time whenever a schedule time is set,
            // that is, when it is non-zero.
            rowData.addElement(dBAT.realBAT.getActScheduleTime() != 0 ? (dBAT.realBAT.getActActualTimeString() + "+") : (dBAT.realBAT
                    .getActActualTimeString() + ""));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_ActScheduleTime"));
            rowData.addElement(dBAT.realBAT.getActScheduleTimeString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_NumOfDataBlock"));
            rowData.addElement(String.valueOf(dBAT.realBAT.getTotalDataBlockEntrySize()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_DataBlockAlreadyFilled"));
            rowData.addElement(String.valueOf(dBAT.realBAT.getNumOfDataBlockFilled()));
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("configDS_SnapShot_TableHeader_BAT_AlreadyFilled"));
            rowData.addElement(String.valueOf(dBAT.realBAT.getNumOfBATFilled()));
            tableModel.addRow(rowData);
        } else if (toAddObj instanceof DummySMS) {
            piePanel.setVisible(false);
            tabSummary.getColumnModel().getColumn(1).setCellRenderer(null);
            Vector rowData = new Vector();

            DummySMS dSMS = (DummySMS) toAddObj;

            rowData.addElement(parent.getProperty("SplitMirror_SMSTable_SMS_Id"));
            rowData.addElement(dSMS.realSMS.getSMSIdString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("SplitMirror_SMSTable_LDLV_Id"));
            rowData.addElement(dSMS.realSMS.getLdLvIdString());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("SplitMirror_SMSTable_PartitionIdx"));
            // The partition index is put in the cell as returned, not converted to a string first.
            rowData.addElement(dSMS.realSMS.getPartitionIndex());
            tableModel.addRow(rowData);

            rowData = new Vector();
            rowData.addElement(parent.getProperty("SplitMirror_SMSTable_SAS_Id"));
            rowData.addElement(dSMS.realSMS.getSASIdString());
            tableModel.addRow(rowData);

            // The source SMS and pair id rows appear only for a destination SMS.
            if (dSMS.isDestSMS()) {
                rowData = new Vector();
                rowData.addElement(parent.getProperty("SplitMirror_SMPTable_SrcSMSId"));
                rowData.addElement(dSMS.getSMP().realSMP.getSrcSMSIdString());
                tableModel.addRow(rowData);

                rowData = new Vector();
                rowData.addElement(parent.getProperty("SplitMirror_SMPTable_SMPId"));
                rowData.addElement(dSMS.getSMP().realSMP.getSMPIdString());
                tableModel.addRow(rowData);
            }
            // All four time rows appear only when the SMS belongs to a pair.
            if (dSMS.getSMP() != null) {
                long time = dSMS.getSMP().realSMP.getCreateTime();
                String strTime = "";
                if (time != 0) {
                    // The device time is in seconds relative to Device.BASETIME. The sum is
                    // multiplied by 1000 because Date takes milliseconds. A creation time of 0
                    // leaves the cell empty.
                    strTime = DATE_FMT.format(new Date((time + Device.BASETIME) * 1000));
                }
                rowData = new Vector();
                rowData.addElement(parent.getProperty("SplitMirror_SMPTable_CreationTime"));
                rowData.addElement(strTime);
                tableModel.addRow(rowData);

                time = dSMS.getSMP().realSMP.getSplitTime();
                // The split time is formatted only when the volume is split. Otherwise the
                // not-split text is shown, whatever the time holds.
                if (!dSMS.getSMP().realSMP.isVolSplit()) {
                    strTime = parent.getProperty("SplitMirror_SMPTable_NotSplit");
                } else {
                    strTime = DATE_FMT.format(new Date((time + Device.BASETIME) * 1000));
                }
                rowData = new Vector();
                rowData.addElement(parent.getProperty("SplitMirror_SMPTable_SplitTime"));
                rowData.addElement(strTime);
                tableModel.addRow(rowData);

                time = dSMS.getSMP().realSMP.getSyncCommenceTime();
                // A commence time of 0 shows the not-initialised text.
                if (time == 0) {
                    strTime = parent.getProperty("SplitMirror_SMPTable_HasNotBeenInit");
                } else {
                    strTime = DATE_FMT.format(new Date((time + Device.BASETIME) * 1000));
                }
                rowData = new Vector();
                rowData.addElement(parent.getProperty("SplitMirror_SMPTable_SyncCommenceTime"));
                rowData.addElement(strTime);
                tableModel.addRow(rowData);

                time = dSMS.getSMP().realSMP.getSyncCompleteTime();
                // With no completion time, the text says either that a sync is in progress or that
                // none has been started.
                if (time == 0) {
                    if (dSMS.getSMP().realSMP.syncIsInProgress()) {
                        strTime = parent.getProperty("SplitMirror_SMPTable_SyncInProgress");
                    } else {
                        strTime = parent.getProperty("SplitMirror_SMPTable_NoSyncOpHasBeenInit");
                    }
                } else {
                    // A paused sync keeps its time but gets a fixed English "Paused Time: "
                    // prefix.
                    if (dSMS.getSMP().realSMP.syncIsPaused()) {
                        strTime = "Paused Time: " + DATE_FMT.format(new Date((time + Device.BASETIME) * 1000));
                    } else {
                        strTime = DATE_FMT.format(new Date((time + Device.BASETIME) * 1000));
                    }
                }
                rowData = new Vector();
                rowData.addElement(parent.getProperty("SplitMirror_SMPTable_SyncCompleteTime"));
                rowData.addElement(strTime);
                tableModel.addRow(rowData);
            }
            rowData = new Vector();
            rowData.addElement(parent.getProperty("SplitMirror_SMSTable_ContainingInvalidData"));
            rowData.addElement(dSMS.realSMS.getBlocksContainingInvalidData());
            tableModel.addRow(rowData);
        }
    }

    /**
     * min, max and preferred width are all set to 300, which pins column 0 at that width.
     * Disabling reordering keeps column 1 as the value column that reinitInforTable addresses by
     * index.
     */
    public void refresh() {
        this.reinit();
        tabSummary.getColumnModel().getColumn(0).setMaxWidth(300);
        tabSummary.getColumnModel().getColumn(0).setMinWidth(300);
        tabSummary.getColumnModel().getColumn(0).setPreferredWidth(300);
        tabSummary.getColumnModel().getColumn(0).setCellRenderer(tableCellRenderer);
        tabSummary.setRowHeight(24);
        tHeadSum = tabSummary.getTableHeader();
        tHeadSum.setBackground(MainFrame.tableHeaderBackground);
        tHeadSum.setReorderingAllowed(false);

        tableModel.fireTableDataChanged();
        this.revalidate();
        repaint();
    }

    void jbInit() throws Exception {
        // No data rows are supplied, so the model starts with zero rows and these two header
        // names.
        String[] column = { parent.getProperty("tableHeader_Item"), parent.getProperty("tableHeader_Description") };
        String[][] data = null;

        tableModel = new MyTableModel(data, column);

        tableModel.fireTableDataChanged();

        lab_Type.setMaximumSize(new Dimension(140, 20));
        lab_Type.setMinimumSize(new Dimension(140, 20));
        lab_Type.setPreferredSize(new Dimension(140, 20));
        lab_Type.setText(parent.getProperty("snapshotInfor_ComboBox_InformationType") + " :");
        groupInforType.add(rb_snapshotInfor);
        groupInforType.add(rb_globalAttri);
        panSnapshotInfor.add(rb_snapshotInfor);
        panSnapshotInfor.add(rb_globalAttri);
        panSnapshotInfor.setLayout(fLayoutRadioButton);
        fLayoutRadioButton.setAlignment(FlowLayout.LEFT);
        panSnapshotInfor.setBackground(MainFrame.mainBackground);
        // The same five icons are shared by both radio buttons for normal, selected, pressed,
        // rollover and rollover-selected states.
        rb = parent.getImageIcon("radioButton_none");
        rbs = parent.getImageIcon("radioButton_select");
        rbp = parent.getImageIcon("radioButton_press");
        rbr = parent.getImageIcon("radioButton_mouseIn");
        rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");
        rb_snapshotInfor.setIcon(rb);
        rb_snapshotInfor.setPressedIcon(rbp);
        rb_snapshotInfor.setRolloverIcon(rbr);
        rb_snapshotInfor.setRolloverSelectedIcon(rbrs);
        rb_snapshotInfor.setSelectedIcon(rbs);
        rb_globalAttri.setIcon(rb);
        rb_globalAttri.setPressedIcon(rbp);
        rb_globalAttri.setRolloverIcon(rbr);
        rb_globalAttri.setRolloverSelectedIcon(rbrs);
        rb_globalAttri.setSelectedIcon(rbs);
        // The snapshot view is the default, and SnapshotInfoThread keys its polling off this
        // selection.
        rb_snapshotInfor.setSelected(true);
        rootNode = new DefaultMutableTreeNode(parent.getProperty("arraySnapshotString"));
        panTitleSAS = new PanelTitle(parent, parent.getProperty("configDataServicePanel_Title"));
        panTitleInforSummary = new PanelTitle(parent, parent.getProperty("configDataServicePanel_InformationTitle"));
        panTitleGlobalAttribute = new PanelTitle(parent, parent.getProperty("configDataServicePanel_GLobalAttributeTitle"));
        treeListener = new NaviTreeSelectionListener();
        this.setLayout(vFlowLayout1);
        this.setBackground(MainFrame.mainBackground);
        rb_snapshotInfor.setBackground(MainFrame.secondBackground);
        rb_snapshotInfor.setText(parent.getProperty("snapshotInfor_ComboBox_SnapshotInformation"));
        rb_snapshotInfor.addActionListener(new DataServicePane_rb_snapshotInfor_actionAdapter(this));
        rb_globalAttri.setBackground(MainFrame.secondBackground);
        rb_globalAttri.setText(parent.getProperty("snapshotInfor_ComboBox_GlobalAttribute"));
        rb_globalAttri.addActionListener(new DataServicePane_rb_globalAttri_actionAdapter(this));
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        this.setOpaque(true);
        jMenuItemShowSasMe.setText(parent.getProperty("configSnapshot_showSAS_ME"));
        jMenuItemShowSasMe.setActionCommand("showSasMe");
        jPopupMenuShowSasMe.add(jMenuItemShowSasMe);

        tabSummary = new JTable(tableModel);
        tabSummary.setSelectionBackground(MainFrame.selectedBackground);
        tabSummary.setSelectionForeground(MainFrame.selectedForeground);
        tabSummary.setBackground(MainFrame.tableRowBackground);
        tabSummary.setForeground(MainFrame.tableRowForeground);
        tabSummary.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollInforSummary.setBackground(MainFrame.mainBackground);
        scrollInforSummary.setBorder(BorderFactory.createRaisedBevelBorder());
        scrollInforSummary.getViewport().setBackground(MainFrame.mainBackground);
        scrollInforSummary.getViewport().add(tabSummary, null);

        panType.setLayout(fLayoutType);
        fLayoutType.setAlignment(FlowLayout.LEFT);
        panType.setBackground(MainFrame.mainBackground);
        jPanel11.setLayout(borderLayout2);
        jPanel11.setBackground(MainFrame.mainBackground);

        jPanel11.setMinimumSize(new Dimension(660, 150));
        jPanel11.setPreferredSize(new Dimension(660, 150));
        jPanel11.add(tabPaneSasInfor, BorderLayout.CENTER);
        tabPaneSasInfor.setTabPlacement(JTabbedPane.TOP);
        tabPaneSasInfor.setBackground(MainFrame.secondBackground);
        tabPaneSasInfor.setFont(new java.awt.Font("Dialog", 1, 13));
        tabPaneSasInfor.setForeground(SystemColor.textHighlight);
        tabPaneSasInfor.add(pan1, parent.getProperty("snapshotInformation_BASTab"));
        tabPaneSasInfor.add(pan2, parent.getProperty("snapshotInformation_MediaExtentTab"));
        // The SMS tab exists only under this support test, which is why tab index 2 can be reached
        // only when smsTreePane was created.
        if (parent.getCurrentDevice().realDevice.isVolCopySupported_EI() && parent.getCurrentDevice().isSplitMirrorSupported()) {
            tabPaneSasInfor.add(pan3, parent.getProperty("snapshotInformation_SMSTab"));
        }
        tabPaneSasInfor.addChangeListener(new DataServicePane_TabbedPane_changeAdapter(this));
        panBAS.setLayout(new GridBagLayout());
        panBAS.setBackground(MainFrame.secondBackground);
        panBAS.setBorder(BorderFactory.createEtchedBorder());
        panBAS.setDebugGraphicsOptions(0);
        panSMS.setLayout(new GridBagLayout());
        panSMS.setBackground(MainFrame.secondBackground);
        panSMS.setBorder(BorderFactory.createEtchedBorder());
        panSMS.setDebugGraphicsOptions(0);
        panMediaExtent.setLayout(new GridBagLayout());
        panMediaExtent.setBackground(MainFrame.secondBackground);
        panMediaExtent.setBorder(BorderFactory.createEtchedBorder());
        panMediaExtent.setDebugGraphicsOptions(0);

        pan1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        pan1.getViewport().setBackground(MainFrame.mainBackground);
        pan1.setAutoscrolls(true);
        pan1.getViewport().setView(panBAS);
        pan2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        pan2.getViewport().setBackground(MainFrame.mainBackground);
        pan2.setAutoscrolls(true);
        pan2.getViewport().setView(panMediaExtent);
        pan3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        pan3.getViewport().setBackground(MainFrame.mainBackground);
        pan3.setAutoscrolls(true);
        pan3.getViewport().setView(panSMS);

        // tree types: 1 = BAS, 2 = SAS/media extent, 3 = SMS
        if (parent.getCurrentDevice().realDevice.isVolCopySupported_EI() && parent.getCurrentDevice().isSplitMirrorSupported()) {
            smsTreePane = new SnapshotTreePanel(parent, 3);
        }
        basTreePane = new SnapshotTreePanel(parent, 1);
        sasMediaExtentTreePane = new SnapshotTreePanel(parent, 2);

        // The constraints make each tree fill its panel's single cell with 5-pixel insets. One
        // object can serve all three panels because GridBagLayout clones constraints when a
        // component is added.
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(5, 5, 5, 5);

        panBAS.add(basTreePane, c);
        if (smsTreePane != null) {
            panSMS.add(smsTreePane, c);
        }
        panMediaExtent.add(sasMediaExtentTreePane, c);
        this.add(panTitleSAS, null);

        this.add(panSnapshotInfor, null);
        this.add(jPanel11, null);
        this.add(panTitleInforSummary, null);
        this.add(scrollInforSummary, null);
        piePanel = pieChart.createPanel(parent.getProperty("configSnapshot_containerUsage"), 500, 400, 200, 150, 400, 300);
        this.add(piePanel, null);
        // Adding the pane to a visible hierarchy resumes polling. Removing it clears the chart
        // target and pauses polling.
        this.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent e) {
                this_ancestorAdded(e);
            }

            public void ancestorMoved(AncestorEvent e) {
            }

            public void ancestorRemoved(AncestorEvent e) {
                // With sas cleared, the chart thread stops reloading and parks on its mutex at its
                // next check.
                pieCharThrd.sas = null;
                this_ancestorRemoved(e);
            }
        });

        // Both threads start from inside jbInit, before the constructor has run refresh and
        // setText. The licence thread refills the global-attribute rows on its first pass without
        // waiting.
        updateLicenceInfoThread = new UpdateLicenceInfoThread();
        updateLicenceInfoThread.start();
        snapshotInforThread = new SnapshotInfoThread();
        // The polling thread is registered with the parent under "SnapshotInfo" before it starts.
        parent.registerThread(snapshotInforThread, "SnapshotInfo");
        snapshotInforThread.start();

    }

    /**
     * setContinue is called from the SwingWorker's background thread, not from the event thread
     * that delivers the ancestor event.
     */
    synchronized void this_ancestorAdded(AncestorEvent e) {
        final SwingWorker worker = new SwingWorker() {
            public Object construct() {
                snapshotInforThread.setContinue();
                return this;
            }
        };
        worker.start();
    }

    /**
     * After setPause, the polling loop waits at its next status check instead of refreshing.
     */
    void this_ancestorRemoved(AncestorEvent e) {
        snapshotInforThread.setPause();
    }

    /**
     * Rebuilds the stack in display order, because VerticalFlowLayout places children in the order
     * they were added. This view includes the tree tabs in jPanel11. refresh empties the table
     * until the next poll fills it.
     */
    public void rb_snapshotInfor_actionPerformed(ActionEvent e) {
        this.removeAll();
        this.add(panTitleSAS, null);
        this.add(panSnapshotInfor, null);
        this.add(jPanel11, null);
        this.add(panTitleInforSummary, null);

        this.add(scrollInforSummary, null);
        this.add(piePanel, null);
        piePanel.setVisible(false);
        refresh();
        this.revalidate();
        repaint();
    }

    /**
     * The global view leaves out the tree tabs and uses the global-attribute title. Unlike the
     * snapshot view, it fills the table at once from the device.
     */
    public void rb_globalAttri_actionPerformed(ActionEvent e) {
        this.removeAll();
        this.add(panTitleSAS, null);
        this.add(panSnapshotInfor, null);
        this.add(panTitleGlobalAttribute, null);

        this.add(scrollInforSummary, null);
        this.add(piePanel, null);
        piePanel.setVisible(false);
        reinitInforTable(parent.getCurrentDevice().globalAttributeMap);
        this.revalidate();
        repaint();
    }

    class NaviTreeSelectionListener implements TreeSelectionListener {

        /**
         * Reacts only to selecting the snapshot root node itself. It loads the trees and swaps
         * this pane into the main view behind a modal wait dialog.
         */
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            // The node is matched by label text, and only users whose UserLevel is 0, 1 or 2 get
            // the pane.
            if ((node != null) && node.getUserObject().equals(parent.getProperty("arraySnapshotString")) && (parent.UserLevel <= 2)
                    && (parent.UserLevel >= 0)) {
                parent.m_freezeDlg.setModal(true);
                parent.setCursorStartWait();
                parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
                // The refresh runs on the worker's thread so the event thread can keep serving the
                // modal dialog while the trees reload.
                final SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        try {
                            initDateFmt();
                            basTreePane.refresh();
                            sasMediaExtentTreePane.refresh();
                            reinitInforTable(null);
                            repaint();
                            // This replaces whatever the main view showed with this pane.
                            parent.actionViewPane.getViewport().removeAll();
                            parent.actionViewPane.getViewport().add(DataServicePane.this);

                        } catch (Exception e) {
                            Tool.printDebugMsg(e);
                        } finally {
                            // The dialog is hidden even when loading fails, which releases the
                            // setVisible(true) call below.
                            parent.m_freezeDlg.setVisible(false);
                            parent.setCursorStopWait();
                        }
                        return this;
                    }
                };
                // The worker has to be started first, because setVisible(true) on a modal dialog
                // blocks this thread until the worker hides it.
                worker.start();
                parent.m_freezeDlg.setVisible(true);
            }
        }
    }

    /**
     * Root node labelled by the arraySnapshotString property, which setText keeps current.
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Any tab change reloads every tree and empties the table, so details from one tab never stay
     * under another.
     */
    public void jTabbedPane_stateChanged(ChangeEvent e) {
        if (smsTreePane != null) {
            smsTreePane.refresh();
        }
        basTreePane.refresh();
        sasMediaExtentTreePane.refresh();
        this.reinitInforTable(null);
        repaint();
    }

    /**
     * Reapplies every label from the parent's properties. It also repeats the column-0 setup,
     * because new column identifiers recreate the table columns.
     */
    public void setText() {
        String[] column = { parent.getProperty("tableHeader_Item"), parent.getProperty("tableHeader_Description") };
        tableModel.setColumnIdentifiers(column);
        // Adding a component the tabbed pane already holds moves its tab. Re-adding all of them in
        // the original order keeps the order and applies the new titles.
        tabPaneSasInfor.add(pan1, parent.getProperty("snapshotInformation_BASTab"));
        tabPaneSasInfor.add(pan2, parent.getProperty("snapshotInformation_MediaExtentTab"));
        if (parent.getCurrentDevice().realDevice.isVolCopySupported_EI() && parent.getCurrentDevice().isSplitMirrorSupported()) {
            tabPaneSasInfor.add(pan3, parent.getProperty("snapshotInformation_SMSTab"));
        }
        rb_snapshotInfor.setText(parent.getProperty("snapshotInfor_ComboBox_SnapshotInformation"));
        rb_globalAttri.setText(parent.getProperty("snapshotInfor_ComboBox_GlobalAttribute"));
        lab_Type.setText(parent.getProperty("snapshotInfor_ComboBox_InformationType") + " :");
        rootNode.setUserObject(parent.getProperty("arraySnapshotString"));
        panTitleSAS.setTitle(parent.getProperty("configDataServicePanel_Title"));
        panTitleInforSummary.setTitle(parent.getProperty("configDataServicePanel_InformationTitle"));
        panTitleGlobalAttribute.setTitle(parent.getProperty("configDataServicePanel_GLobalAttributeTitle"));
        basTreePane.setText();
        sasMediaExtentTreePane.setText();
        if (smsTreePane != null) {
            smsTreePane.setText();
        }
        // The constructor runs refresh and then setText, so column 0 ends up pinned at 350 rather
        // than refresh's 300.
        tabSummary.getColumnModel().getColumn(0).setMaxWidth(350);
        tabSummary.getColumnModel().getColumn(0).setMinWidth(350);
        tabSummary.getColumnModel().getColumn(0).setPreferredWidth(350);
        tabSummary.getColumnModel().getColumn(0).setCellRenderer(tableCellRenderer);
        tabSummary.setRowHeight(24);
        tHeadSum = tabSummary.getTableHeader();
        tHeadSum.setBackground(MainFrame.tableHeaderBackground);
        tHeadSum.setReorderingAllowed(false);
    }

    /**
     * An interrupt during the one-second sleeps makes run return. One that arrives during the
     * device calls leaves the flag set, so the next sleep throws at once and the thread still
     * ends.
     */
    public void stopLicenceInfoThread() {
        updateLicenceInfoThread.interrupt();
    }

    /**
     * Polls the device every five seconds and redraws the table for whatever the visible tab or
     * global view has selected. Its status comes from IftThread and is changed through
     * setContinue, setPause and the stop state.
     */
    class SnapshotInfoThread extends IftThread {
        public SnapshotInfoThread() {
            super();
        }

        /**
         * In dummy mode the thread ends immediately and never polls. run holds this thread's
         * monitor, and the wait() in the pause branch releases it until notified.
         */
        public synchronized void run() {
            if (parent.dummyMode) {
                return;
            }
            try {
                do {
                    // Sleeping comes first, so the first refresh happens five seconds after start
                    // or after a resume.
                    sleep(5000);
                    if (status == IftThread.STATUS_RUN) {
                        try {
                            if (rb_snapshotInfor.isSelected()) {
                                // The index follows the tab order built in jbInit.
                                switch (tabPaneSasInfor.getSelectedIndex()) {
                                case 0:
                                    // bas tab

                                    if (basTreePane.getSelectedSAS() != null) {
                                        // In the BAS tree the checks run in the order SAS, BAS,
                                        // BAT, media extent. The object returned by update() is
                                        // what reinitInforTable dispatches on.
                                        reinitInforTable(basTreePane.getSelectedSAS().update());
                                    } else if (basTreePane.getSelectedBAS() != null) {
                                        reinitInforTable(basTreePane.getSelectedBAS().update());
                                    } else if (basTreePane.getSelectedBAT() != null) {
                                        reinitInforTable(basTreePane.getSelectedBAT().update());
                                    } else if (basTreePane.getSelectedMediaExtent() != null) {
                                        reinitInforTable(basTreePane.getSelectedMediaExtent().update());
                                    }
                                    break;
                                case 1:
                                    // media extent tab

                                    if (sasMediaExtentTreePane.getSelectedSAS() != null) {
                                        reinitInforTable(sasMediaExtentTreePane.getSelectedSAS().update());
                                    } else if (sasMediaExtentTreePane.getSelectedMediaExtent() != null) {
                                        reinitInforTable(sasMediaExtentTreePane.getSelectedMediaExtent().update());
                                    }
                                    break;
                                case 2:
                                    // sms tab
                                    if (smsTreePane.getSelectedSAS() != null) {
                                        reinitInforTable(smsTreePane.getSelectedSAS().update());
                                    } else if (smsTreePane.getSelectedSMS() != null) {
                                        reinitInforTable(smsTreePane.getSelectedSMS().update());
                                    }
                                    break;
                                default:
                                }
                            } else if (rb_globalAttri.isSelected()) {
                                // In the global view each pass simply rebuilds the attribute rows
                                // from the device.
                                reinitInforTable(parent.getCurrentDevice().globalAttributeMap);
                            }
                        } catch (Exception ex) {
                            // A failure in one pass is logged and the loop carries on with the
                            // next sleep.
                            Tool.printDebugMsg(ex);
                            ex.printStackTrace();
                        }
                        // This event is sent even when nothing was added, so a table that was
                        // cleared, or filled, without a data-changed event still repaints.
                        tableModel.fireTableDataChanged();
                    } else if (status == IftThread.STATUS_PAUSE) {
                        wait();
                    }
                } while (status != IftThread.STATUS_STOP);

            } catch (InterruptedException ex) {
                // An interrupt while sleeping or waiting ends the thread for good.
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            } // end of try-catch statement
        }
        // end of run() method
    }

    /**
     * Checks the data service and MPIO licences about once an hour and warns once when either
     * turns to 65534. Each time it writes the values back to the device and refills the global
     * rows.
     */
    class UpdateLicenceInfoThread extends Thread {
        int count = 0;
        /**
         * Starting at 65535 means the first reading is compared with 65535. A first reading of
         * 65534 therefore already triggers the warning.
         */
        int expired = 65535;
        int old_expired = 0;
        int expiredMPIO = 65535;
        int old_expiredMPIO = 0;

        public void run() {
            while (true) {
                try {
                    try {
                        old_expired = expired;
                        // Only element [1] of each returned array is used as the remaining-days
                        // value.
                        expired = parent.getCurrentDevice().realDevice.miscGetDataServiceLicenseRemainingDays()[1];
                        old_expiredMPIO = expiredMPIO;
                        expiredMPIO = parent.getCurrentDevice().realDevice.miscGetMPIOLicenseRemainingDays()[1];
                        // 65534 means the licence has expired
                        if ((expired != old_expired) && (expired == 65534)) {
                            // The warning is shown only on the change into 65534, so later hourly
                            // readings of 65534 do not prompt again. The OK or Cancel answer is
                            // ignored.
                            JOptionPane.showConfirmDialog(parent.desk, parent.getProperty("snapshotInfor_DataServiceLicenseExpired"), parent
                                    .getProperty("MessageTitleWarning"), JOptionPane.OK_CANCEL_OPTION);
                        }
                        if ((expiredMPIO != old_expiredMPIO) && (expiredMPIO == 65534)) {
                            JOptionPane.showConfirmDialog(parent.desk, parent.getProperty("MPIO_LicenseExpired"), parent
                                    .getProperty("MessageTitleWarning"), JOptionPane.OK_CANCEL_OPTION);
                        }

                    } catch (Exception ex) {
                        Tool.printDebugMsg(ex);
                        ex.printStackTrace();
                    } // end of try-catch statement

                    // These run even if a read above threw. In that case expired still holds the
                    // previous pass's value and is written back unchanged.
                    parent.getCurrentDevice().setDataServiceExpiredDay(expired);
                    parent.getCurrentDevice().setMPIOExpiredDay(expiredMPIO);
                    // Refills the table with global-attribute rows on every pass.
                    reinitInforTable(parent.getCurrentDevice().globalAttributeMap);
                } catch (Exception e) {
                    Tool.printDebugMsg(e);
                    e.printStackTrace();
                }

                // 3600 one-second sleeps give roughly an hour between checks while still reacting
                // to an interrupt within a second.
                count = 0;
                while (count < 3600) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    count++;
                }
            } // end of while loop

        } // end of run() method

    }

    /**
     * List renderer that shows a DummySAS as a label plus its SAS id with a repository icon, and
     * any other value by its toString.
     */
    class MyCellRenderer extends JLabel implements ListCellRenderer {

        public MyCellRenderer() {

        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value != null) {
                if (value instanceof DummySAS) {
                    DummySAS sas = (DummySAS) value;
                    String text = parent.getProperty("informationDataService_listSas") + " " + sas.realSAS.getSASIdString();
                    setText(text);
                } else
                    setText(value.toString());
            }
            // Selected rows get the selection colours, a bold font and the selected repository
            // icon. Unselected rows are made plain again, because the same label instance draws
            // every row.
            if (isSelected) {

                if (value instanceof DummySAS) {
                    setIcon(parent.getImageIcon("icnoInfoSnapshotRepositorySelected"));
                }
                setOpaque(true);
                setBackground(MainFrame.selectedBackground);
                setForeground(MainFrame.selectedForeground);
                setFont(getFont().deriveFont(Font.BOLD));
            } else {
                if (value instanceof DummySAS)
                    setIcon(parent.getImageIcon("icnoInfoSnapshotRepository"));
                setFont(getFont().deriveFont(Font.PLAIN));
            }
            return this;
        }

    }

    /**
     * Adds an icon to the first label cell depending on which kind of object the table is showing.
     */
    class MyTableCellRender extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            switch (column) {
            case 0:
                // The kind is inferred from row 0's item text, which contains the SAS, BAS, media
                // extent or BAT-list id header of the current view.
                if (row == 0) {
                    if (value.toString().indexOf(parent.getProperty("configDSSAS_TableHeader_SASID")) != -1) {
                        setIcon(parent.getImageIcon("icnoInfoSnapshotRepository"));
                    } else if (value.toString().indexOf(parent.getProperty("configDS_SnapShot_TableHeader_BASID")) != -1) {
                        setIcon(parent.getImageIcon("icnoInfoSnapshotVolume"));
                    } else if (value.toString().indexOf(parent.getProperty("configDSMediaExtent_TableHeader_MEUID")) != -1) {
                        setIcon(parent.getImageIcon("icnoInfoMediaExtent"));
                    } else if (value.toString().indexOf(parent.getProperty("configSnapshot_LunFilterBatListUid")) != -1) {
                        setIcon(parent.getImageIcon("icnoInfoSnapshotImage"));
                    }
                } else {
                    // The icon is cleared because one renderer component paints every cell.
                    // Otherwise the row-0 icon would be repeated down the column.
                    setIcon(null);
                }
            default:
            }
            return this;
        }
    }

    /**
     * Wraps DefaultTableModel only to restrict which cells can be edited.
     */
    class MyTableModel extends DefaultTableModel {

        public MyTableModel(Object[][] hardwareFailList, Object[] column) {
            super(hardwareFailList, column);

        }

        /**
         * Only the value in the first row, in the global-attribute view, can be edited. That is
         * the cell whose column 1 uses TableCellFileInput.
         */
        public boolean isCellEditable(int row, int column) {
            if (row == 0 && column == 1 && parent.dataServicePane.using instanceof HashMap)
                return true;
            return false;
        }

    }

    /**
     * The chart loop checks this flag on every pass. It is set before the interrupt so the loop
     * exits even when the interrupt is swallowed by sleep.
     */
    boolean stopPieCharThrd = false;

    /**
     * Notifying the mutex wakes the thread if it is parked with no SAS, so it can see the flag and
     * end.
     */
    public void stopPieCharThrd() {
        stopPieCharThrd = true;
        pieCharThrd.interrupt();
        synchronized (pieCharThrd.mutex) {
            pieCharThrd.mutex.notifyAll();
        }
    }

    /**
     * Keeps the pie chart of space use inside the chosen SAS current, sleeping five seconds
     * between reloads and parking on mutex while no SAS is set.
     */
    class SasPieChartThrd extends Thread {
        /**
         * Monitor used only for parking and waking the thread. Both reinitInforTable and
         * stopPieCharThrd notify on it.
         */
        Object mutex = new Object();
        /**
         * Set by reinitInforTable through updateSasObj and cleared when the pane leaves its
         * hierarchy or the loop ends.
         */
        DummySAS sas = null;

        public SasPieChartThrd() {
        }

        public void updateSasObj(DummySAS sas) {
            this.sas = sas;
        }

        /**
         * Builds a map from a label such as "id 12.5%" to the Double share of the SAS taken by
         * each BAS. It adds one "Others" entry for space that is allocated but not counted under
         * any BAS. With reload true, each BAS's data is refreshed first.
         */
        public HashMap refresh(DummySAS dSAS, boolean reload) {

            HashMap capMap = new HashMap();

            // Locks are taken in the order SAS, its BAS list, then each BAS's realBAS, holding all
            // of them while the ratios are computed.
            synchronized (dSAS) {
                ArrayList basObjs = dSAS.getBelongBAS();
                String dr = "";
                double basSize = 0;
                double totalBasSize = 0;
                // Both sizes scale section counts by a power of two: 100 sections with size index
                // 4 give 100 × 16 = 1600. A zero size gives infinite or NaN ratios in double
                // arithmetic.
                double sasSize = dSAS.realSAS.getDataAreaSectionsCountMECombined()
                        * (1 << dSAS.realSAS.getDataAreaSectionSize());
                double allocSize = dSAS.realSAS.getDataAreaSectionsAllocatedCount()
                        * (1 << dSAS.realSAS.getDataAreaSectionSize());
                synchronized (basObjs) {
                    Iterator it = basObjs.iterator();
                    while (it.hasNext()) {
                        DummyBAS bas = (DummyBAS) it.next();
                        synchronized (bas.realBAS) {
                            try {
                                if (reload)
                                    bas.realBAS.refreshData();
                            } catch (Exception e) {
                            }
                            basSize = bas.realBAS.getTotalNumOfDataBlocksAllocated()
                                    * (1 << bas.realBAS.getDataBlockSizeIndex());
                            totalBasSize += basSize;
                            // This is a percentage of the SAS size: 400 units out of 1600 gives
                            // 25.0.
                            double ratio = basSize * 100 / sasSize;
                            // Short strings are kept as they are, so 25.0 stays "25.0" and 12.5
                            // stays "12.5". Longer ones go through "0.0#", so 33.333333… becomes
                            // "33.33".
                            if (("" + ratio).length() > 4)
                                dr = new java.text.DecimalFormat("0.0#").format(ratio);
                            else
                                dr = "" + ratio;
                            System.out.println(bas.realBAS.getBASIdString() + ":" + dr);
                            // The label text is the map key, so two BAS with the same id and
                            // percentage would share one entry.
                            capMap.put(bas.realBAS.getBASIdString() + " " + dr + "%", new Double(ratio));
                        }
                    }
                }
                // Whatever is allocated beyond the BAS totals is shown as "Others": 1000 allocated
                // minus 400 counted, over 1600, gives 37.5.
                double ratio = (allocSize - totalBasSize) * 100 / sasSize;
                if (("" + ratio).length() > 4)
                    dr = new java.text.DecimalFormat("0.0#").format(ratio);
                else
                    dr = "" + ratio;
                capMap.put("Others " + dr + "%", new Double(ratio));
            }
            return capMap;
        }

        /**
         * Each pass checks the stop flag and the interrupt status, sleeps five seconds, then
         * either reloads the current SAS into the chart or waits on mutex until given one.
         */
        public void run() {
            while (!stopPieCharThrd) {
                this.currentThread();
                // Thread.interrupted also clears the flag, so an interrupt ends the loop only if
                // it is seen here.
                if (Thread.interrupted()) {
                    break;
                }
                try {
                    this.currentThread();
                    // An interrupt that lands in the sleep is swallowed here and clears the
                    // interrupt status. Exit then depends on stopPieCharThrd having been set
                    // first.
                    Thread.sleep(5000);
                } catch (Exception e) {
                }
                // sas is read once for the test and again for the call, and another thread may
                // change it between the two.
                if (sas != null) {
                    pieChart.update(refresh(sas, true));
                } else {
                    synchronized (mutex) {
                        try {
                            mutex.wait();
                        } catch (Exception e) {
                        }
                    }

                }
            }
            // Clearing sas on exit leaves no target behind for the ended thread.
            sas = null;
            System.out.println("SasPieChartThrd stop");
        }

    }
}
