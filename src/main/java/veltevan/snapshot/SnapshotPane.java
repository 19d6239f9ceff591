package veltevan.snapshot;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.ColumnHeaderToolTips;
import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.message.JOptionPanel;
import veltevan.view.layout.PanelTitle;
import tool.SwingWorker;
import tool.Tool;

/*
 * Description: this class is for Snapshot Pane. 
 */

public class SnapshotPane extends JPanel implements JobCreater, SetTextCall {

    public static final int TYPE_MAINTENANCE = 0;

    public static final int TYPE_CONFIG = 1;

    int typeToUse;

    FlowLayout fLayout1 = new FlowLayout();

    VerticalFlowLayout vFlowLayout1 = new VerticalFlowLayout();

    VerticalFlowLayout vLayoutSASDetails = new VerticalFlowLayout();

    VerticalFlowLayout vLayoutSasMeDetails = new VerticalFlowLayout();

    DefaultMutableTreeNode rootNode;

    NaviTreeSelectionListener treeListener;

    MainFrame parent;

    JScrollPane jScrollPane1 = new JScrollPane();

    JTable BATTable, BASTable, SMSTable, SASTable, MediaExtentTable;

    public DummySAS selectedSAS = null;

    public DummySASMediaExtent selectedSASMe = null;

    public DummyBAS selectedBAS = null;

    public DummyBAT selectedBAT = null;

    ArrayList selectedBASs = new ArrayList();

    SchedulePane purgeFrame;

    public SpaceThresholdFrame spaceFrame;

    public SASSpaceConfigFrame sasspaceFrame;

    public CreateSASFrame sasFrame;

    public CreateBASFrame basFrame;

    JPopupMenu jPopupMenu3 = new JPopupMenu();

    JMenuItem jMenuItem31 = new JMenuItem();

    JMenuItem jMenuItem32 = new JMenuItem();

    JMenuItem jMenuItem33 = new JMenuItem();

    JMenuItem jMenuItem34 = new JMenuItem();

    JMenuItem jMenuItem35 = new JMenuItem();

    JMenuItem jMenuItemBringOnlineSAS = new JMenuItem();

    JMenuItem jMenuItemRecoverSAS = new JMenuItem();

    JMenuItem jMenuItemClearSuspectDataSAS = new JMenuItem();

    JPopupMenu jPopupMenu3_mnu = new JPopupMenu();

    JMenuItem jMenuItem31_mnu = new JMenuItem();

    JMenuItem jMenuItem32_mnu = new JMenuItem();

    JMenuItem jMenuItem33_mnu = new JMenuItem();

    JMenuItem jMenuItem34_mnu = new JMenuItem();

    JMenuItem jMenuItem35_mnu = new JMenuItem();

    JMenuItem jMenuItemBringOnlineSAS_mnu = new JMenuItem();

    JMenuItem jMenuItemRecoverSAS_mnu = new JMenuItem();

    JMenuItem jMenuItemClearSuspectDataSAS_mnu = new JMenuItem();

    JPopupMenu jPopupMenu2 = new JPopupMenu();

    JMenuItem jMenuItem21 = new JMenuItem();

    JMenuItem jMenuItem22 = new JMenuItem();

    JMenuItem jMenuItem23 = new JMenuItem();

    JMenuItem jMenuItem24 = new JMenuItem();

    JMenuItem jMenuItem26 = new JMenuItem();

    JMenuItem jMenuItem27 = new JMenuItem();

    JMenuItem jMenuItem28 = new JMenuItem();

    JMenuItem jMenuItem29 = new JMenuItem();

    JMenuItem jMenuItem210 = new JMenuItem();

    JMenuItem jMenuItem211 = new JMenuItem();

    JMenu jmenuLunMap = new JMenu();

    JPopupMenu jPopupMenu2_mnu = new JPopupMenu();

    JMenuItem jMenuItem21_mnu = new JMenuItem();

    JMenuItem jMenuItem22_mnu = new JMenuItem();

    JMenuItem jMenuItem23_mnu = new JMenuItem();

    JMenuItem jMenuItem24_mnu = new JMenuItem();

    JMenuItem jMenuItem26_mnu = new JMenuItem();

    JMenuItem jMenuItem27_mnu = new JMenuItem();

    JMenuItem jMenuItem28_mnu = new JMenuItem();

    JMenuItem jMenuItem29_mnu = new JMenuItem();

    JMenuItem jMenuItem210_mnu = new JMenuItem();

    JMenuItem jMenuItem211_mnu = new JMenuItem();

    JMenu jmenuLunMap_mnu = new JMenu();

    JMenuItem jMenuItemBASBringOnline = new JMenuItem();

    JMenuItem jMenuItemRecoverBAS = new JMenuItem();

    JMenuItem jMenuItemClearSuspectDataBAS = new JMenuItem();

    JMenuItem jMenuItemRecoverBASOwnedSAS = new JMenuItem();

    JMenuItem jMenuItemClearSuspectDataBASOwnedSAS = new JMenuItem();

    JMenuItem jMenuItemBASBringOnline_mnu = new JMenuItem();

    JMenuItem jMenuItemRecoverBAS_mnu = new JMenuItem();

    JMenuItem jMenuItemClearSuspectDataBAS_mnu = new JMenuItem();

    JMenuItem jMenuItemRecoverBASOwnedSAS_mnu = new JMenuItem();

    JMenuItem jMenuItemClearSuspectDataBASOwnedSAS_mnu = new JMenuItem();

    JPopupMenu jPopupMenu1 = new JPopupMenu();

    JMenuItem jMenuItem1 = new JMenuItem();

    JMenuItem jMenuItem11 = new JMenuItem();

    JMenuItem jMenuItem12 = new JMenuItem();

    JMenuItem jMenuItem13 = new JMenuItem();

    JMenuItem jMenuItem14 = new JMenuItem();

    JMenuItem jMenuItem15 = new JMenuItem();

    JMenu jMenuBatUnmap = new JMenu();

    JPopupMenu jPopupMenu1_mnu = new JPopupMenu();

    JMenuItem jMenuItem1_mnu = new JMenuItem();

    JMenuItem jMenuItem11_mnu = new JMenuItem();

    JMenuItem jMenuItem12_mnu = new JMenuItem();

    JMenuItem jMenuItem13_mnu = new JMenuItem();

    JMenu jMenuBatUnmap_mnu = new JMenu();

    BoxLayout2 boxLayout22 = new BoxLayout2();

    ButtonGroup groupInforTypeSAS = new ButtonGroup();

    GroupBox groupBoxBAT = new GroupBox();

    ButtonGroup buttonGroup1 = new ButtonGroup();

    PanelTitle panTitleSAS;

    PanelTitle panTitleMaintainBAS;

    PanelTitle panTitleCfgBAS;

    BorderLayout borderLayout6 = new BorderLayout();

    BorderLayout borderLayout7 = new BorderLayout();

    BorderLayout borderLayout11 = new BorderLayout();

    BorderLayout bLayoutSAS = new BorderLayout();

    JOptionPanel msg;

    VerticalFlowLayout vLayoutBASDetails = new VerticalFlowLayout();

    VerticalFlowLayout vFlowLayoutBASDetails = new VerticalFlowLayout();

    GroupBox groupBoxSAS = new GroupBox();

    GroupBox groupBoxSasMe = new GroupBox();

    GroupBox groupBoxBAS = new GroupBox();

    GroupBox groupBoxSMS = new GroupBox();

    GroupBox groupBASInforType = new GroupBox();

    ButtonGroup groupInforType2 = new ButtonGroup();

    JScrollPane jScrollPane2 = new JScrollPane();

    JScrollPane jScrollPane3 = new JScrollPane();

    JScrollPane jScrollPaneSAS = new JScrollPane();

    JScrollPane jScrollPaneSasMe = new JScrollPane();

    SimpleDateFormat DATE_FMT = new SimpleDateFormat(
            "EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

    JSplitPane splitPane;

    JSplitPane LeftRightPane;

    SelectionListener listenerSAS;

    public SnapshotPane(MainFrame parent, int type) {
        typeToUse = type;
        this.parent = parent;

        msg = this.parent.msg;

        try {
            jbInit();

            refresh();

            setText();

        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    public void refresh() {
        reinit();
        revalidate();
        repaint();
    }

    private void reinit() {
        if (typeToUse == TYPE_CONFIG) {
            // SAS Table
            if (SASTable.getRowCount() > 0) {
                SASTable.changeSelection(0, 0, false, false);
                parent.mnuCmd.setVisible(true);
                SASTable_mouseClicked(null);
                if (selectedSAS != null) {
                    initSasMeTableModel(selectedSAS);
                    initBasBelongSasTableModel(selectedSAS);
                }
            }

            // SAS Media Table
            if (MediaExtentTable.getRowCount() > 0) {
                parent.mnuCmd.setVisible(true);
            }

            // BAS Table
            if (BASTable.getRowCount() > 0) {
                BASTable.changeSelection(0, 0, false, false);
                parent.mnuCmd.setVisible(true);
            }

            SASTable.getColumnModel().getColumn(0).setMinWidth(19);
            SASTable.getColumnModel().getColumn(0).setMaxWidth(19);
            SASTable.getColumnModel().getColumn(0).setPreferredWidth(19);
            SASTable.getColumnModel().getColumn(0).setWidth(19);
            SASTable.getColumnModel().getColumn(1).setMinWidth(0);
            SASTable.getColumnModel().getColumn(1).setMaxWidth(0);
            SASTable.getColumnModel().getColumn(1).setPreferredWidth(0);
            SASTable.getColumnModel().getColumn(1).setWidth(0);
            SASTable.getColumnModel().getColumn(2).setMinWidth(90);
            SASTable.getColumnModel().getColumn(2).setCellRenderer(colorRender);
            MediaExtentTable.getColumnModel().getColumn(0).setMinWidth(19);
            MediaExtentTable.getColumnModel().getColumn(0).setMaxWidth(19);
            MediaExtentTable.getColumnModel().getColumn(0).setPreferredWidth(
                    19);
            MediaExtentTable.getColumnModel().getColumn(0).setWidth(19);

            MediaExtentTable.getColumnModel().getColumn(1).setMinWidth(0);
            MediaExtentTable.getColumnModel().getColumn(1).setMaxWidth(0);
            MediaExtentTable.getColumnModel().getColumn(1).setPreferredWidth(0);
            MediaExtentTable.getColumnModel().getColumn(1).setWidth(0);
            MediaExtentTable.getColumnModel().getColumn(2).setMinWidth(50);
            MediaExtentTable.getColumnModel().getColumn(2).setMaxWidth(50);
            MediaExtentTable.getColumnModel().getColumn(2).setPreferredWidth(50);
            MediaExtentTable.getColumnModel().getColumn(2).setWidth(50);

            MediaExtentTable.getColumnModel().getColumn(3).setMinWidth(90);
            // SAS Media Spare Table
            SMSTable.getColumnModel().getColumn(0).setMinWidth(19);
            SMSTable.getColumnModel().getColumn(0).setMaxWidth(19);
            SMSTable.getColumnModel().getColumn(0).setPreferredWidth(19);
            SMSTable.getColumnModel().getColumn(0).setWidth(19);
            SMSTable.getColumnModel().getColumn(1).setMinWidth(0);
            SMSTable.getColumnModel().getColumn(1).setMaxWidth(0);
            SMSTable.getColumnModel().getColumn(1).setPreferredWidth(0);
            SMSTable.getColumnModel().getColumn(1).setWidth(0);
            SMSTable.getColumnModel().getColumn(5).setMinWidth(0);
            SMSTable.getColumnModel().getColumn(5).setMaxWidth(0);
            SMSTable.getColumnModel().getColumn(5).setPreferredWidth(0);
            SMSTable.getColumnModel().getColumn(5).setWidth(0);
        } else if (typeToUse == TYPE_MAINTENANCE) {
            rb_AllBAT.setSelected(true);
            if (parent.getSets("enableSnapshotLabel").equals("false")) {
                BATTable.getColumnModel().getColumn(5).setMinWidth(0);
                BATTable.getColumnModel().getColumn(5).setMaxWidth(0);
                BATTable.getColumnModel().getColumn(5).setPreferredWidth(0);
                BATTable.getColumnModel().getColumn(5).setWidth(0);
            }
            BATTable.getColumnModel().getColumn(6).setMinWidth(100);
            BATTable.getColumnModel().getColumn(7).setMinWidth(80);
            groupBoxBAT.setVisible(true);
            // BAS Table
            if (BASTable.getRowCount() > 0) {
                BASTable.changeSelection(0, 0, false, false);
                parent.mnuCmd.setVisible(true);
                BASTable_mouseClicked(null);
                if (selectedBAS != null) {
                    initBATTableModel(selectedBAS);
                }
            }

            // BAT Table
            if (BATTable.getRowCount() > 0) {
                parent.mnuCmd.setVisible(true);
            }

            BATTable.getColumnModel().getColumn(0).setMinWidth(19);
            BATTable.getColumnModel().getColumn(0).setMaxWidth(19);
            BATTable.getColumnModel().getColumn(0).setPreferredWidth(19);
            BATTable.getColumnModel().getColumn(0).setWidth(19);
            BATTable.getColumnModel().getColumn(1).setMinWidth(0);
            BATTable.getColumnModel().getColumn(1).setMaxWidth(0);
            BATTable.getColumnModel().getColumn(1).setPreferredWidth(0);
            BATTable.getColumnModel().getColumn(1).setWidth(0);
            BATTable.getColumnModel().getColumn(2).setMinWidth(80);
            BATTable.getColumnModel().getColumn(2).setMaxWidth(80);
            BATTable.getColumnModel().getColumn(2).setPreferredWidth(80);
            BATTable.getColumnModel().getColumn(2).setWidth(80);
            BATTable.getColumnModel().getColumn(3).setCellRenderer(colorRender);
            BATTable.getColumnModel().getColumn(4).setMinWidth(0);
            BATTable.getColumnModel().getColumn(4).setMaxWidth(0);
            BATTable.getColumnModel().getColumn(4).setPreferredWidth(0);
            BATTable.getColumnModel().getColumn(4).setWidth(0);

        }
        BASTable.getColumnModel().getColumn(0).setMinWidth(19);
        BASTable.getColumnModel().getColumn(0).setMaxWidth(19);
        BASTable.getColumnModel().getColumn(0).setPreferredWidth(19);
        BASTable.getColumnModel().getColumn(0).setWidth(19);

        BASTable.getColumnModel().getColumn(1).setMinWidth(0);
        BASTable.getColumnModel().getColumn(1).setMaxWidth(0);
        BASTable.getColumnModel().getColumn(1).setPreferredWidth(0);
        BASTable.getColumnModel().getColumn(1).setWidth(0);

        BASTable.getColumnModel().getColumn(2).setMinWidth(90);
        BASTable.getColumnModel().getColumn(2).setCellRenderer(colorRender);
        BASTable.getColumnModel().getColumn(3).setMinWidth(0);
        BASTable.getColumnModel().getColumn(3).setMaxWidth(0);
        BASTable.getColumnModel().getColumn(3).setPreferredWidth(0);
        BASTable.getColumnModel().getColumn(3).setWidth(0);
        if (parent.getSets("enableSnapshotLabel").equals("false")) {
            BASTable.getColumnModel().getColumn(4).setMinWidth(0);
            BASTable.getColumnModel().getColumn(4).setMaxWidth(0);
            BASTable.getColumnModel().getColumn(4).setPreferredWidth(0);
            BASTable.getColumnModel().getColumn(4).setWidth(0);
        }
        BASTable.getColumnModel().getColumn(5).setMinWidth(60);
        BASTable.getColumnModel().getColumn(6).setMinWidth(60);
        if (typeToUse == TYPE_MAINTENANCE) {
            BASTable.getColumnModel().getColumn(9).setMinWidth(0);
            BASTable.getColumnModel().getColumn(9).setMaxWidth(0);
            BASTable.getColumnModel().getColumn(9).setPreferredWidth(0);
            BASTable.getColumnModel().getColumn(9).setWidth(0);
        } else if (typeToUse == TYPE_CONFIG && parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
            BASTable.getColumnModel().getColumn(7).setMinWidth(0);
            BASTable.getColumnModel().getColumn(7).setMaxWidth(0);
            BASTable.getColumnModel().getColumn(7).setPreferredWidth(0);
            BASTable.getColumnModel().getColumn(7).setWidth(0);

            BASTable.getColumnModel().getColumn(8).setMinWidth(0);
            BASTable.getColumnModel().getColumn(8).setMaxWidth(0);
            BASTable.getColumnModel().getColumn(8).setPreferredWidth(0);
            BASTable.getColumnModel().getColumn(8).setWidth(0);

            BASTable.getColumnModel().getColumn(9).setMinWidth(0);
            BASTable.getColumnModel().getColumn(9).setMaxWidth(0);
            BASTable.getColumnModel().getColumn(9).setPreferredWidth(0);
            BASTable.getColumnModel().getColumn(9).setWidth(0);

            BASTable.getColumnModel().getColumn(10).setMinWidth(0);
            BASTable.getColumnModel().getColumn(10).setMaxWidth(0);
            BASTable.getColumnModel().getColumn(10).setPreferredWidth(0);
            BASTable.getColumnModel().getColumn(10).setWidth(0);

            BASTable.getColumnModel().getColumn(11).setMinWidth(0);
            BASTable.getColumnModel().getColumn(11).setMaxWidth(0);
            BASTable.getColumnModel().getColumn(11).setPreferredWidth(0);
            BASTable.getColumnModel().getColumn(11).setWidth(0);
        }
    }

    synchronized void this_ancestorAdded(AncestorEvent e) {
        // resume the info scan thread while the pane is shown
        new SwingWorker() {
            @Override
            public Object construct() {
                snapshotPaneInforThread.setContinue();
                return this;
            }
        }.start();
    }

    void this_ancestorRemoved(AncestorEvent e) {
        snapshotPaneInforThread
                .setPause();
    }

    JButton butSASClose = new JButton();

    JPanel radioButPane = new JPanel();

    javax.swing.ButtonGroup groupBATViewType = new javax.swing.ButtonGroup();

    JRadioButton rb_AllBAT = new JRadioButton();

    JRadioButton rb_Manual = new JRadioButton();

    JRadioButton rb_Scheduling = new JRadioButton();

    Icon rb;

    Icon rbs;

    Icon rbp;

    Icon rbr;

    Icon rbrs;

    MyColorRenderer colorRender = new MyColorRenderer();

    MyRenderer2 timeRender = new MyRenderer2();

    MyRendererSAS toolIconRender = new MyRendererSAS();

    ColumnHeaderToolTips sasHeaderTips = new ColumnHeaderToolTips();

    ColumnHeaderToolTips sasMeHeaderTips = new ColumnHeaderToolTips();

    ColumnHeaderToolTips basHeaderTips = new ColumnHeaderToolTips();

    ColumnHeaderToolTips batHeaderTips = new ColumnHeaderToolTips();

    class MyRendererSAS extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            if (column == 0) {
                if (isSelected) {
                    setIcon(parent.getImageIcon("listViewSelectedIcon"));
                } else {
                    setIcon(parent.getImageIcon("listViewIcon"));
                }
            } else if (column == 1) {
                setIcon(parent.getImageIcon("listViewOnlyIcon"));
            } else {
                setIcon(null);
                if (column == 6) {
                    setText("" + value.toString() + "K");
                }
            }

            return this;
        }
    }
    
    SnapshotPane_jPopupMenu2_actionAdapter menu2Action = null;

    SnapshotPane_jPopupMenu1_actionAdapter menu1Action = null;

    String secreteWord = "";

    String secreteAnswer = "resetbart";

    ArrayList NeedDelBAT = new ArrayList();

    SnapshotPaneInfoThread snapshotPaneInforThread;

    public class SelectionListener implements ListSelectionListener {
        JTable table;

        // It is necessary to keep the table
        // since it is not possible
        // to determine the table from the event's source
        SelectionListener(JTable table) {
            this.table = table;
        }

        public void valueChanged(ListSelectionEvent e) {
            if ((e.getSource() == table.getSelectionModel())
                    && table.getRowSelectionAllowed()) {
                SASTable_mouseClicked(null);
            }
        }
    }
}
