/*
 * Builds the Swing panel that lists the current device's SAS, media-extent, BAS, SMS and BAT
 * objects in tables and runs commands on them. The constructor type picks the layout: TYPE_CONFIG
 * shows SAS and media-extent tables above the BAS (and optionally SMS) tables of the selected SAS,
 * while TYPE_MAINTENANCE shows every BAS above the BAT table of the selected BAS. A table click
 * stores the clicked object in shared fields such as selectedSAS, selectedBAS, selectedBAT,
 * selectedBASs or NeedDelBAT. It also rebuilds the dependent tables and refills two menus: a
 * right-click popup, and a twin menu whose items are moved into the main frame's command menu.
 * Menu actions dispatch on action-command strings to operations that call the device in
 * SwingWorker threads while the frame's freeze dialog is shown. In maintenance mode a background
 * thread rechecks BAT health every 20 seconds while the pane has a showing ancestor, and notify
 * reacts to device events.
 */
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
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableColumn;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import veltevan.DummySMS;
import javax.swing.JOptionPane;
import veltevan.DummyDevice;
import veltevan.DummyLD;
import veltevan.DummyLV;
import java.util.Map;
import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummyLun;
import veltevan.DummySCSIID;
import veltevan.dialog.DialogInput;
import jalterix.EIException;
import jalterix.AgentException;
import jalterix.snapshot.SnapshotException;
import java.util.Date;
import veltevan.DummySMP;
import veltevan.job.JobKeyObject;
import javax.swing.table.JTableHeader;
import jalterix.Device;
import jalterix.dataService.BAT;
import jalterix.event.Event;
import java.util.List;
import veltevan.DummyDrive;
import tool.IftThread;

/*
 * Description: this class is for Snapshot Pane. 
 */

public class SnapshotPane extends JPanel implements JobCreater, SetTextCall {

    /**
     * Constructor type value for the maintenance layout: the BAS table over all of the device's
     * BAS, the BAT view radio buttons, and the BAT table of the selected BAS.
     */
    public static final int TYPE_MAINTENANCE = 0;

    /**
     * Constructor type value for the configuration layout: SAS and media-extent tables side by
     * side, then the BAS table of the selected SAS, split with the SMS table when the device
     * supports volume copy.
     */
    public static final int TYPE_CONFIG = 1;

    /**
     * Layout type fixed by the constructor; jbInit, reinit, the click handlers and the menu
     * dispatchers branch on it, in places through the literals 0 and 1 rather than the named
     * constants, so both spellings must stay in step with the constants.
     */
    int typeToUse;

    FlowLayout fLayout1 = new FlowLayout();

    VerticalFlowLayout vFlowLayout1 = new VerticalFlowLayout();

    VerticalFlowLayout vLayoutSASDetails = new VerticalFlowLayout();

    VerticalFlowLayout vLayoutSasMeDetails = new VerticalFlowLayout();

    /**
     * Root node handed to the frame's navigation tree through getRootNode; setText sets its label
     * to the same localized string that NaviTreeSelectionListener compares against, so the label
     * key and the comparison must change together.
     */
    DefaultMutableTreeNode rootNode;

    /**
     * Listener the frame attaches to its navigation tree; selecting the node for this pane's type
     * puts this pane into the frame's action view.
     */
    NaviTreeSelectionListener treeListener;

    /**
     * Main frame that supplies the current device, localized strings, settings, colours, icons,
     * the freeze dialog, the message helper and the shared command menu mnuCmd that every click
     * handler refills.
     */
    MainFrame parent;

    JScrollPane jScrollPane1 = new JScrollPane();

    /**
     * SASTable, MediaExtentTable and BATTable are bound to the device's shared table models.
     * BASTable is bound to tabmodBasBelongSas or tabmodBAS depending on typeToUse, and SMSTable,
     * created only in the configuration layout, to a model built from the device's SMS column
     * list.
     */
    JTable BATTable, BASTable, SMSTable, SASTable, MediaExtentTable;

    /**
     * Row object behind the current SASTable choice, set by SASTable_mouseClicked and read by
     * every SAS command and by the BAS-of-SAS rebuilds; null when no usable row was found.
     */
    public DummySAS selectedSAS = null;

    /**
     * Row object behind the last media-extent click, set by SASMeTable_mouseClicked and read by
     * bringOnlineSASME.
     */
    public DummySASMediaExtent selectedSASMe = null;

    /**
     * Row object behind the last BASTable click; single-BAS commands act on it, while setGroupLun
     * acts on selectedBASs instead.
     */
    public DummyBAS selectedBAS = null;

    /**
     * Row object behind the last BATTable click, used by mapping, naming, unmapping, rollback and
     * volume copy; deletion uses NeedDelBAT so that it covers the whole selection.
     */
    public DummyBAT selectedBAT = null;

    /**
     * Distinct BAS objects of every selected BASTable row, rebuilt at the start of each BAS click.
     * setGroupLun iterates over it, and the group-LUN item is enabled only while it holds more
     * than one entry.
     */
    ArrayList selectedBASs = new ArrayList();

    /**
     * Schedule dialog shared by the backup and prune BAS commands; purgeBAS fills the BAS's backup
     * list before showing it.
     */
    SchedulePane purgeFrame;

    /**
     * Space-threshold dialogs for a BAS and for a SAS; spaceBAS and spaceSAS refresh the threshold
     * from the device before showing them.
     */
    public SpaceThresholdFrame spaceFrame;

    public SASSpaceConfigFrame sasspaceFrame;

    /**
     * Creation frames built once in jbInit and reused; createSAS and extendSAS open sasFrame in
     * different modes, createBAS opens basFrame, and setText relocalizes both.
     */
    public CreateSASFrame sasFrame;

    public CreateBASFrame basFrame;

    /**
     * Right-click popup of SASTable. Every item placed here has a twin in jPopupMenu3_mnu with the
     * same text, action command and listener, so a command behaves the same whether it comes from
     * the popup or from the frame's command menu.
     */
    JPopupMenu jPopupMenu3 = new JPopupMenu();

    JMenuItem jMenuItem31 = new JMenuItem();

    JMenuItem jMenuItem32 = new JMenuItem();

    JMenuItem jMenuItem33 = new JMenuItem();

    JMenuItem jMenuItem34 = new JMenuItem();

    JMenuItem jMenuItem35 = new JMenuItem();

    JMenuItem jMenuItemBringOnlineSAS = new JMenuItem();

    JMenuItem jMenuItemRecoverSAS = new JMenuItem();

    JMenuItem jMenuItemClearSuspectDataSAS = new JMenuItem();

    /**
     * Staging menu for the SAS twins. SASTable_mouseClicked adds the twins here and then moves
     * them one by one into parent.mnuCmd, so this menu is normally empty between clicks.
     */
    JPopupMenu jPopupMenu3_mnu = new JPopupMenu();

    JMenuItem jMenuItem31_mnu = new JMenuItem();

    JMenuItem jMenuItem32_mnu = new JMenuItem();

    JMenuItem jMenuItem33_mnu = new JMenuItem();

    JMenuItem jMenuItem34_mnu = new JMenuItem();

    JMenuItem jMenuItem35_mnu = new JMenuItem();

    JMenuItem jMenuItemBringOnlineSAS_mnu = new JMenuItem();

    JMenuItem jMenuItemRecoverSAS_mnu = new JMenuItem();

    JMenuItem jMenuItemClearSuspectDataSAS_mnu = new JMenuItem();

    /**
     * Right-click popup of BASTable. jbInit fills it according to typeToUse, user level and
     * redundancy, and in maintenance mode BASTable_mouseClicked replaces its content depending on
     * how many rows are selected.
     */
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

    /**
     * Submenu of BAS unmap entries, one per LUN mapping of the selected BAS, emptied and rebuilt
     * on every BAS click and hidden while the BAS has no mapping.
     */
    JMenu jmenuLunMap = new JMenu();

    /**
     * Staging menu for the BAS twins, rebuilt on every BAS click and then emptied by moving its
     * items into parent.mnuCmd.
     */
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

    /**
     * Right-click popup of BATTable; BATTable_mouseClicked rebuilds it so that a multi-row
     * selection offers only the delete item.
     */
    JPopupMenu jPopupMenu1 = new JPopupMenu();

    JMenuItem jMenuItem1 = new JMenuItem();

    JMenuItem jMenuItem11 = new JMenuItem();

    JMenuItem jMenuItem12 = new JMenuItem();

    JMenuItem jMenuItem13 = new JMenuItem();

    JMenuItem jMenuItem14 = new JMenuItem();

    JMenuItem jMenuItem15 = new JMenuItem();

    /**
     * Submenu of BAT unmap entries, one per LUN mapping of the selected BAT; each entry's action
     * command carries the mapping's index in the BAT's LUN map.
     */
    JMenu jMenuBatUnmap = new JMenu();

    /**
     * Staging menu for the BAT twins, filled and then moved into parent.mnuCmd by
     * BATTable_mouseClicked; rollback and volume copy have no twin and appear only in the popup.
     */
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

    /**
     * Message helper taken from the frame; every confirmation, warning and error dialog in this
     * pane goes through it.
     */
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

    /**
     * Formatter for the BAT time columns, also handed to the current device in jbInit. The English
     * locale keeps the weekday and month abbreviations the same whatever the default locale is.
     */
    SimpleDateFormat DATE_FMT = new SimpleDateFormat(
            "EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

    /**
     * Horizontal split between the BAS and SMS group boxes, created only in the configuration
     * layout when the device supports volume copy.
     */
    JSplitPane splitPane;

    /**
     * Horizontal split between the SAS and media-extent group boxes, created only in the
     * configuration layout.
     */
    JSplitPane LeftRightPane;

    /**
     * Selection listener built for SASTable at the end of jbInit.
     */
    SelectionListener listenerSAS;

    /**
     * Stores the type and frame, then runs jbInit, refresh and setText in that order, since reinit
     * and setText use tables, renderers, frames and titles that jbInit creates. An exception in
     * any step is logged and printed but not rethrown, so the pane can end up partly built.
     */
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

    /**
     * Reapplies default selections and column widths through reinit, then asks Swing to lay out
     * and paint the pane again.
     */
    public void refresh() {
        reinit();
        revalidate();
        repaint();
    }

    /**
     * Restores the default selection and column widths for the current layout. Selecting row 0 and
     * calling a click handler with a null event makes the handler treat row 0 as clicked, so the
     * dependent tables and menus follow the first SAS (configuration) or first BAS (maintenance).
     * Setting minimum, maximum, preferred and current width to one value pins a column, and
     * setting all four to 0 hides it while its data stays in the model. Column 1, which the init
     * methods fill with a blank, is hidden in every table.
     */
    private void reinit() {
        if (typeToUse == TYPE_CONFIG) {
            // SAS Table
            if (SASTable.getRowCount() > 0) {
                // Selecting the first SAS and replaying a click rebuilds the media-extent, BAS and
                // SMS tables for it before the widths below are applied.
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
                // The command menu stays visible while there are media extents, since the SAS
                // twins were just moved into it.
                parent.mnuCmd.setVisible(true);
            }

            // BAS Table
            if (BASTable.getRowCount() > 0) {
                BASTable.changeSelection(0, 0, false, false);
                parent.mnuCmd.setVisible(true);
            }

            // SAS column 0 holds the row object, drawn as an icon by toolIconRender, and is pinned
            // to 19 pixels; column 1 is collapsed to zero width.
            SASTable.getColumnModel().getColumn(0).setMinWidth(19);
            SASTable.getColumnModel().getColumn(0).setMaxWidth(19);
            SASTable.getColumnModel().getColumn(0).setPreferredWidth(19);
            SASTable.getColumnModel().getColumn(0).setWidth(19);
            SASTable.getColumnModel().getColumn(1).setMinWidth(0);
            SASTable.getColumnModel().getColumn(1).setMaxWidth(0);
            SASTable.getColumnModel().getColumn(1).setPreferredWidth(0);
            SASTable.getColumnModel().getColumn(1).setWidth(0);
            // Column 2 shows the SAS id, gets at least 90 pixels and is coloured by
            // MyColorRenderer, which turns it red when the SAS reports isLDLVFail.
            SASTable.getColumnModel().getColumn(2).setMinWidth(90);
            SASTable.getColumnModel().getColumn(2).setCellRenderer(colorRender);
            MediaExtentTable.getColumnModel().getColumn(0).setMinWidth(19);
            MediaExtentTable.getColumnModel().getColumn(0).setMaxWidth(19);
            MediaExtentTable.getColumnModel().getColumn(0).setPreferredWidth(
                    19);
            MediaExtentTable.getColumnModel().getColumn(0).setWidth(19);

            // Media-extent columns follow the row layout written by initSasMeTableModel: column 1
            // is collapsed, column 2 (index within the SAS) is pinned to 50 pixels and column 3
            // (extent id) gets at least 90.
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
            // SMS columns follow initSMSTableModel's row layout: 0 is the 19-pixel icon, 1 is
            // collapsed and 5, the owning SAS id, is collapsed as well.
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
            // Maintenance mode always starts on the all-BAT view, so the first initBATTableModel
            // call below lists every BAT of the BAS.
            rb_AllBAT.setSelected(true);
            // When the enableSnapshotLabel setting is false the BAT name column 5 is hidden,
            // matching the BAS name column 4 hidden further down under the same setting.
            if (parent.getSets("enableSnapshotLabel").equals("false")) {
                BATTable.getColumnModel().getColumn(5).setMinWidth(0);
                BATTable.getColumnModel().getColumn(5).setMaxWidth(0);
                BATTable.getColumnModel().getColumn(5).setPreferredWidth(0);
                BATTable.getColumnModel().getColumn(5).setWidth(0);
            }
            // Columns 6 and 7 hold the activation and last-modify times that timeRender turns into
            // dates, so they get minimum widths.
            BATTable.getColumnModel().getColumn(6).setMinWidth(100);
            BATTable.getColumnModel().getColumn(7).setMinWidth(80);
            groupBoxBAT.setVisible(true);
            // BAS Table
            if (BASTable.getRowCount() > 0) {
                // Selecting and replaying a click on the first BAS fills the BAT table with that
                // BAS's BATs before the BAT widths are applied.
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

            // BAT columns follow initBATTableModel's row layout: 0 is the 19-pixel icon, 1 is
            // collapsed, 2 (index within the BAS) is pinned to 80 pixels, 3 (BAT id) is coloured
            // by health and 4 (owning BAS id) is collapsed.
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
        // BAS columns shared by both layouts follow initBasBelongSasTableModel's row layout: 0
        // icon, 1 collapsed, 2 BAS id coloured by health, 3 owning SAS id collapsed, 4 name hidden
        // when labels are off, and 5 and 6 (LdLv id and partition) with minimum widths.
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
        // In maintenance mode column 9 is hidden. In configuration mode with volume copy support
        // columns 7 to 11 start hidden, and the split-pane listener installed in jbInit widens or
        // hides them again when the divider is dragged far enough.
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

    /**
     * Runs when the pane gains a showing ancestor; it resumes snapshotPaneInforThread by calling
     * setContinue from a SwingWorker thread instead of the event thread. The method is
     * synchronized on the pane.
     */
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

    /**
     * Pauses the info thread when the pane loses its ancestor; the thread then waits inside its
     * loop until this_ancestorAdded resumes it.
     */
    void this_ancestorRemoved(AncestorEvent e) {
        snapshotPaneInforThread
                .setPause();
    }

    JButton butSASClose = new JButton();

    JPanel radioButPane = new JPanel();

    javax.swing.ButtonGroup groupBATViewType = new javax.swing.ButtonGroup();

    /**
     * BAT view filters: all BATs, only manually created ones, or only scheduled ones. They form
     * one button group, and each one's action adapter rebuilds the BAT table through
     * initBATTableModel.
     */
    JRadioButton rb_AllBAT = new JRadioButton();

    JRadioButton rb_Manual = new JRadioButton();

    JRadioButton rb_Scheduling = new JRadioButton();

    /**
     * Radio-button icons for the none, selected, pressed, rollover and rollover-selected states,
     * loaded in jbInit and shared by all three view buttons.
     */
    Icon rb;

    Icon rbs;

    Icon rbp;

    Icon rbr;

    Icon rbrs;

    /**
     * Renderer that colours id cells by the health of the row's object; one instance serves the
     * SAS, BAS and BAT tables.
     */
    MyColorRenderer colorRender = new MyColorRenderer();

    /**
     * Renderer that turns the BAT time columns 6 and 7 into formatted dates or fixed texts.
     */
    MyRenderer2 timeRender = new MyRenderer2();

    /**
     * Icon renderer used for columns 0 and 1 of the SAS, BAS, BAT and SMS tables, and for SAS
     * column 5.
     */
    MyRendererSAS toolIconRender = new MyRendererSAS();

    /**
     * Header tooltip providers, one per table; setText fills each with per-column texts and
     * attaches it as a mouse-motion listener on its table's header.
     */
    ColumnHeaderToolTips sasHeaderTips = new ColumnHeaderToolTips();

    ColumnHeaderToolTips sasMeHeaderTips = new ColumnHeaderToolTips();

    ColumnHeaderToolTips basHeaderTips = new ColumnHeaderToolTips();

    ColumnHeaderToolTips batHeaderTips = new ColumnHeaderToolTips();

    /**
     * Cell renderer for the icon columns: column 0 shows a list icon that changes with row
     * selection, column 1 a fixed icon, and any other column no icon. Text in column 6 gets a K
     * suffix, so a value of 512 renders as 512K.
     */
    class MyRendererSAS extends DefaultTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {

            // The superclass call sets text, colours and selection state first. Icon and suffix
            // are applied on top, and because one component is reused for every cell, the icon
            // must be reset to null for columns that have none.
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
    
    /**
     * Shared action adapters of the BAS and BAT menus, kept in fields because the click handlers
     * attach them to unmap items that they create on every click.
     */
    SnapshotPane_jPopupMenu2_actionAdapter menu2Action = null;

    SnapshotPane_jPopupMenu1_actionAdapter menu1Action = null;

    /**
     * Characters typed into SASTable or BASTable since the last mouse press on that table. A mouse
     * release compares the word with secreteAnswer, ignoring case, and on a match offers a reset.
     */
    String secreteWord = "";

    String secreteAnswer = "resetbart";

    /**
     * BAT objects of every selected BATTable row, refilled on each BAT click and consumed by
     * delBAT, so a delete acts on the whole selection rather than on selectedBAT alone.
     */
    ArrayList NeedDelBAT = new ArrayList();

    /**
     * Background thread that rechecks BAT health; created and started at the end of jbInit and
     * paused or resumed by the ancestor listener.
     */
    SnapshotPaneInfoThread snapshotPaneInforThread;

    /**
     * Forwards selection changes of one table to SASTable_mouseClicked. The handler receives a
     * null event and therefore treats row 0 as the clicked row.
     */
    public class SelectionListener implements ListSelectionListener {
        JTable table;

        // It is necessary to keep the table
        // since it is not possible
        // to determine the table from the event's source
        SelectionListener(JTable table) {
            this.table = table;
        }

        public void valueChanged(ListSelectionEvent e) {
            // Only events coming from this table's own selection model count, and only while row
            // selection is enabled on it.
            if ((e.getSource() == table.getSelectionModel())
                    && table.getRowSelectionAllowed()) {
                SASTable_mouseClicked(null);
            }
        }
}

  /**
   * Builds the pane's components: radio buttons, every popup item and its twin with action
   * commands and listeners, the tables bound to device models, the layout chosen by typeToUse,
   * renderers and listeners, and finally the info thread. The action commands set here are the
   * strings the jPopupMenu*_actionPerformed methods compare against, so both sides must change
   * together. The tables must exist before any renderer or width is set on their columns.
   */
  void jbInit() throws Exception {
    // The device is given the same formatter object the BAT time renderer uses.
    parent.getCurrentDevice().setDateFmt(DATE_FMT);
    rb = parent.getImageIcon("radioButton_none");
    rbs = parent.getImageIcon("radioButton_select");
    rbp = parent.getImageIcon("radioButton_press");
    rbr = parent.getImageIcon("radioButton_mouseIn");
    rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");
    // rb_AllBAT
    rb_AllBAT.setIcon(rb);
    rb_AllBAT.setPressedIcon(rbp);
    rb_AllBAT.setRolloverIcon(rbr);
    rb_AllBAT.setRolloverSelectedIcon(rbrs);
    rb_AllBAT.setSelectedIcon(rbs);
    rb_AllBAT.setBackground(parent.secondBackground);
    rb_AllBAT.setSelected(true);
    //////////////////////////////////////////////////////
    // rb_Manual
    rb_Manual.setIcon(rb);
    rb_Manual.setPressedIcon(rbp);
    rb_Manual.setRolloverIcon(rbr);
    rb_Manual.setRolloverSelectedIcon(rbrs);
    rb_Manual.setSelectedIcon(rbs);
    rb_Manual.setBackground(parent.secondBackground);
    //////////////////////////////////////////////////////
    // rb_Scheduling
    rb_Scheduling.setIcon(rb);
    rb_Scheduling.setPressedIcon(rbp);
    rb_Scheduling.setRolloverIcon(rbr);
    rb_Scheduling.setRolloverSelectedIcon(rbrs);
    rb_Scheduling.setSelectedIcon(rbs);
    rb_Scheduling.setBackground(parent.secondBackground);
    //////////////////////////////////////////////////////
    fLayout1.setAlignment(0);
    radioButPane.setLayout(fLayout1);
    radioButPane.add(rb_AllBAT);
    radioButPane.add(rb_Manual);
    radioButPane.add(rb_Scheduling);
    // When connectedNdmpServer is false only the all-BAT view can be chosen; the manual and
    // scheduled views stay disabled, matching initBATTableModel, which only updates schedules when
    // that flag is true.
    if (! parent.getCurrentDevice().connectedNdmpServer) {
      rb_AllBAT.setEnabled(true);
      rb_Manual.setEnabled(false);
      rb_Scheduling.setEnabled(false);
    }
    // The button group makes the three view buttons mutually exclusive, so initBATTableModel finds
    // exactly one of them selected.
    groupBATViewType.add(rb_AllBAT);
    groupBATViewType.add(rb_Manual);
    groupBATViewType.add(rb_Scheduling);
    rb_AllBAT.addActionListener(new SnapshotPane_rb_AllBAT_actionAdapter(this));
    rb_Manual.addActionListener(new SnapshotPane_rb_Manual_actionAdapter(this));
    rb_Scheduling.addActionListener(new SnapshotPane_rb_Scheduling_actionAdapter(this));

    rb_AllBAT.setText(parent.getProperty("configSnapshot_createImages"));
    rb_Manual.setText(parent.getProperty("configSnapshot_createByManual"));
    rb_Scheduling.setText(parent.getProperty("configSnapshot_createBySchedule"));

    radioButPane.setBackground(parent.secondBackground);

    // Creation frames are built once with this pane and the frame, and reused for every later
    // create or extend.
    basFrame = new CreateBASFrame(this, parent);
    sasFrame = new CreateSASFrame(this, parent);

    // --------------------------》SAS
    jMenuItemRecoverSAS.setText(parent.getProperty("configSnapshot_recoverSAS"));
    jMenuItemRecoverSAS.setActionCommand("recoverSAS");

    jMenuItemClearSuspectDataSAS.setText(parent.
                                         getProperty(
        "configSnapshot_clearSuspectData"));
    jMenuItemClearSuspectDataSAS.setActionCommand("clearSuspectDataSAS");

    jMenuItemBringOnlineSAS.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));
    jMenuItemBringOnlineSAS.setActionCommand("bringOnlineSAS");

    jMenuItem31.setText(parent.getProperty("configSnapshot_createSAS"));
    jMenuItem31.setActionCommand("createSAS");
    jMenuItem32.setText(parent.getProperty("configSnapshot_extendSAS"));
    jMenuItem32.setActionCommand("extend");
    jMenuItem33.setText(parent.getProperty("configSnapshot_spaceSAS"));
    jMenuItem33.setActionCommand("space");
    jMenuItem34.setText(parent.getProperty("configSnapshot_deleteSAS"));
    jMenuItem34.setActionCommand("del");
    jMenuItem35.setText(parent.getProperty("configSnapshot_createBAS"));
    jMenuItem35.setActionCommand("createBAS");

    // One adapter instance serves all SAS items and their twins; it forwards to
    // jPopupMenu3_actionPerformed.
    SnapshotPane_jPopupMenu3_actionAdapter sas_pupMenu = new
        SnapshotPane_jPopupMenu3_actionAdapter(this);
    jMenuItemBringOnlineSAS.addActionListener(sas_pupMenu);
    jMenuItem31.addActionListener(sas_pupMenu);
    jMenuItem32.addActionListener(sas_pupMenu);
    jMenuItem33.addActionListener(sas_pupMenu);
    jMenuItem34.addActionListener(sas_pupMenu);
    jMenuItem35.addActionListener(sas_pupMenu);
    jMenuItemRecoverSAS.addActionListener(sas_pupMenu);
    jMenuItemClearSuspectDataSAS.addActionListener(sas_pupMenu);

    // The extend item is added only when the device supports extending a SAS;
    // SASTable_mouseClicked applies the same rule to the twin.
    jPopupMenu3.add(jMenuItem31);
    if (parent.getCurrentDevice().isSnapshotSASExtendSupported()) {
      jPopupMenu3.add(jMenuItem32);
    }
    jPopupMenu3.add(jMenuItem33);
    jPopupMenu3.add(jMenuItem34);
    jPopupMenu3.add(jMenuItem35);
    jPopupMenu3.add(jMenuItemBringOnlineSAS);
    jPopupMenu3.add(jMenuItemRecoverSAS);
    jPopupMenu3.add(jMenuItemClearSuspectDataSAS);

    // The twins repeat the same texts and commands and share sas_pupMenu, so both entry points
    // dispatch identically.
    jMenuItemRecoverSAS_mnu.setText(parent.getProperty("configSnapshot_recoverSAS"));
    jMenuItemRecoverSAS_mnu.setActionCommand("recoverSAS");

    jMenuItemClearSuspectDataSAS_mnu.setText(parent.
                                             getProperty(
        "configSnapshot_clearSuspectData"));
    jMenuItemClearSuspectDataSAS_mnu.setActionCommand("clearSuspectDataSAS");

    jMenuItemBringOnlineSAS_mnu.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));
    jMenuItemBringOnlineSAS_mnu.setActionCommand("bringOnlineSAS");
    jMenuItem31_mnu.setText(parent.getProperty("configSnapshot_createSAS"));
    jMenuItem31_mnu.setActionCommand("createSAS");
    jMenuItem32_mnu.setText(parent.getProperty("configSnapshot_extendSAS"));
    jMenuItem32_mnu.setActionCommand("extend");
    jMenuItem33_mnu.setText(parent.getProperty("configSnapshot_spaceSAS"));
    jMenuItem33_mnu.setActionCommand("space");
    jMenuItem34_mnu.setText(parent.getProperty("configSnapshot_deleteSAS"));
    jMenuItem34_mnu.setActionCommand("del");
    jMenuItem35_mnu.setText(parent.getProperty("configSnapshot_createBAS"));
    jMenuItem35_mnu.setActionCommand("createBAS");

    jMenuItemBringOnlineSAS_mnu.addActionListener(sas_pupMenu);
    jMenuItem31_mnu.addActionListener(sas_pupMenu);
    jMenuItem32_mnu.addActionListener(sas_pupMenu);
    jMenuItem33_mnu.addActionListener(sas_pupMenu);
    jMenuItem34_mnu.addActionListener(sas_pupMenu);
    jMenuItem35_mnu.addActionListener(sas_pupMenu);
    jMenuItemRecoverSAS_mnu.addActionListener(sas_pupMenu);
    jMenuItemClearSuspectDataSAS_mnu.addActionListener(sas_pupMenu);

    // Both tables are read only. getScrollableTracksViewportHeight returns true only when the
    // viewport is taller than the table's preferred height, so a short table stretches to fill the
    // viewport and a long one scrolls.
    MediaExtentTable = new JTable(parent.getCurrentDevice().tabmodMediaExtent) {
        public boolean isCellEditable(int rowIndex, int vColIndex) {
          return false;
      }
      public boolean getScrollableTracksViewportHeight() {
        Component parent = getParent();
        if (parent instanceof JViewport) {
          return ( (JViewport) parent).getHeight() > getPreferredSize().height;
        }
        return false;
      }
    };
    SASTable = new JTable(parent.getCurrentDevice().tabmodSAS) {
        public boolean isCellEditable(int rowIndex, int vColIndex) {
          return false;
      }
      public boolean getScrollableTracksViewportHeight() {
        Component parent = getParent();
        if (parent instanceof JViewport) {
          return ( (JViewport) parent).getHeight() > getPreferredSize().height;
        }
        return false;
      }
    };

    // 初始化表格行颜色
    SASTable.setBackground(parent.tableRowBackground);
    // Row colours come from the frame so every table in the application shares one theme.
    SASTable.setForeground(parent.tableRowForeground);

    SASTable.setMinimumSize(new Dimension(200, 200));
    SASTable.setRequestFocusEnabled(true);
    SASTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    SASTable.setCellSelectionEnabled(false);
    SASTable.setRowSelectionAllowed(true);
    // Separate mouse adapters for the SAS and media-extent tables; they route press, release and
    // click events to the matching handlers of this pane.
    SnapshotPane_SASTable_mouseAdapter pop = new
        SnapshotPane_SASTable_mouseAdapter(this);
    SnapshotPane_SASMeTable_mouseAdapter pop2 =
        new SnapshotPane_SASMeTable_mouseAdapter(this);
    SASTable.addMouseListener(pop);
    MediaExtentTable.addMouseListener(pop2);
    // Every typed character is appended to secreteWord. SASTable_mousePressed clears the word and
    // SASTable_mouseReleased checks it, so only characters typed while a mouse button is held down
    // on the table reach the check.
    SASTable.addKeyListener(new KeyListener() {
        public void keyTyped(KeyEvent ke) {
          secreteWord = secreteWord + ke.getKeyChar();
      }
      public void keyPressed(KeyEvent e) {
      }
      public void keyReleased(KeyEvent e) {
      }
    });
    // 添加Icon显示类
    SASTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
    // Columns 0 and 1 carry the row object and a blank string that toolIconRender draws as icons;
    // column 5 uses the same renderer.
    SASTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);
    SASTable.getColumnModel().getColumn(5).setCellRenderer(toolIconRender);

    // 初始化头背景/前景颜色
    SASTable.getTableHeader().setBackground(parent.tableHeaderBackground);
    // Column reordering is disabled because the handlers, renderers and width code address columns
    // by fixed index.
    SASTable.getTableHeader().setForeground(parent.tableHeaderForeground);
    SASTable.getTableHeader().setReorderingAllowed(false);

    SASTable.setSelectionBackground(parent.selectedBackground);
    SASTable.setSelectionForeground(parent.selectedForeground);

    // Only one SAS row can be selected at a time, so selectedSAS always refers to a single row.
    SASTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Media-extent icon columns use their own renderer instance of MyRendererSASME.
    MyRendererSASME rend = new MyRendererSASME();
    MediaExtentTable.getColumnModel().getColumn(0).setCellRenderer(rend);
    MediaExtentTable.getColumnModel().getColumn(1).setCellRenderer(rend);

    MediaExtentTable.getTableHeader().setBackground(parent.tableHeaderBackground);
    MediaExtentTable.getTableHeader().setForeground(parent.tableHeaderForeground);
    MediaExtentTable.getTableHeader().setReorderingAllowed(false);

    MediaExtentTable.setSelectionBackground(parent.selectedBackground);
    MediaExtentTable.setSelectionForeground(parent.selectedForeground);
    MediaExtentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The first SAS row is preselected when the device model already has rows.
    if (SASTable.getRowCount() > 0) {
      SASTable.changeSelection(0, 0, false, false);
    }

    //------------》BAT
    purgeFrame = new SchedulePane(parent.getProperty(
        "snapshotSchedule_titlePurgeThreshold"), parent);
    // Dialogs used by the BAS and SAS space commands, built once with this pane and the frame.
    spaceFrame = new SpaceThresholdFrame(this, parent);
    sasspaceFrame = new SASSpaceConfigFrame(this, parent);

    // BATTable uses the device's shared BAT model, which initBATTableModel clears and refills for
    // the selected BAS.
    BATTable = new JTable(parent.getCurrentDevice().tabmodBAT) {
        public boolean isCellEditable(int rowIndex, int vColIndex) {
          return false;
      }
      public boolean getScrollableTracksViewportHeight() {
        Component parent = getParent();
        if (parent instanceof JViewport) {
          return ( (JViewport) parent).getHeight() > getPreferredSize().height;
        }
        return false;
      }
    };
    // In configuration mode BASTable shows tabmodBasBelongSas, which initBasBelongSasTableModel
    // refills for the selected SAS, and SMSTable is created over an empty row vector with the
    // device's SMS columns. In maintenance mode BASTable shows tabmodBAS and SMSTable is not
    // created.
    if (typeToUse == 1) {
      BASTable = new JTable(parent.getCurrentDevice().tabmodBasBelongSas) {
          public boolean isCellEditable(int rowIndex, int vColIndex) {
            return false;
        }
        public boolean getScrollableTracksViewportHeight() {
          Component parent = getParent();
          if (parent instanceof JViewport) {
            return ( (JViewport) parent).getHeight() > getPreferredSize().height;
          }
          return false;
        }
      };
      SMSTable = new JTable(new Vector(), parent.getCurrentDevice().colSMS) {
          public boolean isCellEditable(int rowIndex, int vColIndex) {
            return false;
        }
        public boolean getScrollableTracksViewportHeight() {
          Component parent = getParent();
          if (parent instanceof JViewport) {
            return ( (JViewport) parent).getHeight() > getPreferredSize().height;
          }
          return false;
        }
      };
    } else {
      BASTable = new JTable(parent.getCurrentDevice().tabmodBAS) {
          public boolean isCellEditable(int rowIndex, int vColIndex) {
            return false;
        }
        public boolean getScrollableTracksViewportHeight() {
          Component parent = getParent();
          if (parent instanceof JViewport) {
            return ( (JViewport) parent).getHeight() > getPreferredSize().height;
          }
          return false;
        }
      };
    }

    // The root node starts with the maintenance label; setText then sets the label that belongs to
    // typeToUse.
    rootNode = new DefaultMutableTreeNode(parent.getProperty(
        "maintainSnapshotString"));

    // Section titles: SAS title and BAS title for the configuration layout, maintenance title for
    // the maintenance layout; setText relocalizes all three.
    panTitleSAS = new PanelTitle(parent, parent.getProperty(
        "configSnapShotPanel_TitleSAS"));
    panTitleCfgBAS = new PanelTitle(parent, parent.getProperty(
        "configSnapShotPanel_TitleMaintenance"));
    panTitleMaintainBAS = new PanelTitle(parent, parent.getProperty(
        "configSnapShotPanel_TitleBAS"));

    treeListener = new NaviTreeSelectionListener();
    // The pane stacks its sections vertically with the JBCL vertical flow layout.
    this.setLayout(vFlowLayout1);
    this.setBackground(parent.mainBackground);
    jScrollPane1.getViewport().setBackground(parent.mainBackground);
    jScrollPane2.getViewport().setBackground(parent.mainBackground);
    jScrollPane3.getViewport().setBackground(parent.mainBackground);
    BATTable.setBackground(parent.tableRowBackground);
    BATTable.setForeground(parent.tableRowForeground);
    BASTable.setBackground(parent.tableRowBackground);
    BASTable.setForeground(parent.tableRowForeground);
    // SMS table styling applies only in configuration mode with volume copy support, the same
    // condition under which the SMS box is placed on screen.
    if (typeToUse == 1 &&
        parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
      SMSTable.setForeground(parent.tableRowForeground);
      SMSTable.setBackground(parent.tableRowBackground);
      SMSTable.setMinimumSize(new Dimension(200, 200));
      SMSTable.setRequestFocusEnabled(true);
      SMSTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      SMSTable.setRowSelectionAllowed(true);
      SMSTable.setCellSelectionEnabled(false);
    }

    // BAT and BAS tables share the same minimum size, focus and resize settings, and select whole
    // rows rather than cells.
    BATTable.setMinimumSize(new Dimension(200, 200));
    BASTable.setMinimumSize(new Dimension(200, 200));
    BATTable.setRequestFocusEnabled(true);
    BASTable.setRequestFocusEnabled(true);
    BATTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    BASTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    BATTable.setCellSelectionEnabled(false);
    BATTable.setRowSelectionAllowed(true);
    BASTable.setCellSelectionEnabled(false);
    BASTable.setRowSelectionAllowed(true);
    // BAT and BAS mouse adapters route press, release and click events to the matching handlers of
    // this pane.
    SnapshotPane_BATTable_mouseAdapter pop3 = new
        SnapshotPane_BATTable_mouseAdapter(this);
    BATTable.addMouseListener(pop3);
    SnapshotPane_BASTable_mouseAdapter pop4 = new
        SnapshotPane_BASTable_mouseAdapter(this);
    BASTable.addMouseListener(pop4);
    // Same typed-key capture as on SASTable, checked by BASTable_mouseReleased.
    BASTable.addKeyListener(new KeyListener() {
        public void keyTyped(KeyEvent ke) {
          secreteWord = secreteWord + ke.getKeyChar();
      }
      public void keyPressed(KeyEvent e) {
      }
      public void keyReleased(KeyEvent e) {
      }
    });

    // The SAS and media-extent scroll panes share the main background and a 200 by 200 minimum
    // size.
    jScrollPaneSAS.getViewport().setBackground(parent.mainBackground);
    jScrollPaneSAS.setAutoscrolls(true);

    jScrollPaneSAS.setMinimumSize(new Dimension(200, 200));
    jScrollPaneSAS.setRequestFocusEnabled(true);
    // ----------------SAS
    jScrollPaneSAS.getViewport().add(SASTable, null);

    // Each table goes into the viewport of its own scroll pane so headers stay visible while rows
    // scroll.
    jScrollPaneSasMe.getViewport().setBackground(parent.mainBackground);
    jScrollPaneSasMe.setAutoscrolls(true);

    jScrollPaneSasMe.setMinimumSize(new Dimension(200, 200));
    jScrollPaneSasMe.setRequestFocusEnabled(true);
    jScrollPaneSasMe.getViewport().add(MediaExtentTable, null);

    // -------------------BAT
    jScrollPane1.setAutoscrolls(true);
    // Scroll panes 1, 2 and 3 host the BAT, BAS and SMS tables.
    jScrollPane1.setMinimumSize(new Dimension(200, 200));

    jScrollPane2.setAutoscrolls(true);
    jScrollPane2.setMinimumSize(new Dimension(200, 200));

    jScrollPane3.setMinimumSize(new Dimension(200, 200));

    jScrollPane1.setRequestFocusEnabled(true);
    jScrollPane2.setRequestFocusEnabled(true);
    jScrollPane3.setRequestFocusEnabled(true);

    // A black line border frames the whole pane.
    this.setBorder(BorderFactory.createLineBorder(Color.black));
    this.setOpaque(true);

    // BAT popup items. Without redundancy there is one map item with command hostLunMap. With
    // redundancy there are two, hostLunMap and hostLunMapB, whose labels come from the Pid/Sid
    // keys or the SlotA/SlotB keys depending on isAssignByLocation. setText applies the same rules
    // again.
    jMenuItem1.setText(parent.getProperty("configSnapshot_deleteBAT"));
    jMenuItem1.setActionCommand("delBAT");
    if (! parent.getCurrentDevice().isRedundantEnabled()) {
      jMenuItem11.setText(parent.getProperty("configSnapshot_hostLunMap"));
      jMenuItem11.setActionCommand("hostLunMap");
    } else {
      if (! parent.getCurrentDevice().isAssignByLocation()) {
        jMenuItem11.setText(parent.getProperty("hostLunMapMenu_MapPidLun"));
        jMenuItem11.setActionCommand("hostLunMap");
        jMenuItem13.setText(parent.getProperty("hostLunMapMenu_MapSidLun"));
        jMenuItem13.setActionCommand("hostLunMapB");
      } else {
        jMenuItem11.setText(parent.getProperty("hostLunMapMenu_MapSlotALun"));
        jMenuItem11.setActionCommand("hostLunMap");
        jMenuItem13.setText(parent.getProperty("hostLunMapMenu_MapSlotBLun"));
        jMenuItem13.setActionCommand("hostLunMapB");
      }
    }
    jMenuItem12.setText(parent.getProperty("configSnapshot_setName"));
    jMenuItem12.setActionCommand("setName");
    jMenuItem14.setText(parent.getProperty("configSnapshot_rollback"));
    jMenuItem14.setActionCommand("rollback");
    jMenuItem15.setText(parent.getProperty("configSnapshot_volcpy"));
    jMenuItem15.setActionCommand("volcpy");
    jMenuBatUnmap.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
    // One adapter serves every BAT item, every twin and the BAT unmap entries created on click; it
    // forwards to jPopupMenu1_actionPerformed.
    menu1Action = new
                  SnapshotPane_jPopupMenu1_actionAdapter(this);
    jMenuItem1.addActionListener(menu1Action);
    jMenuItem11.addActionListener(menu1Action);
    jMenuItem12.addActionListener(menu1Action);
    jMenuItem13.addActionListener(menu1Action);
    jMenuItem14.addActionListener(menu1Action);
    jMenuItem15.addActionListener(menu1Action);

    // Mapping items are offered only to user level 0 in maintenance mode, and the second map item
    // only with redundancy; BATTable_mouseClicked rebuilds this popup later under the same rule.
    jPopupMenu1.add(jMenuItem1);
    if (parent.UserLevel == 0 && typeToUse == 0) {
      jPopupMenu1.add(jMenuItem11);
      if (parent.getCurrentDevice().isRedundantEnabled()) {
        jPopupMenu1.add(jMenuItem13);
      }
    }
    jPopupMenu1.add(jMenuBatUnmap);
    jPopupMenu1.add(jMenuItem12);
    // BAT twins repeat texts and commands; rollback and volume copy have no twin.
    jMenuItem1_mnu.setText(parent.getProperty("configSnapshot_deleteBAT"));
    jMenuItem1_mnu.setActionCommand("delBAT");
    if (! parent.getCurrentDevice().isRedundantEnabled()) {
      jMenuItem11_mnu.setText(parent.getProperty("configSnapshot_hostLunMap"));
      jMenuItem11_mnu.setActionCommand("hostLunMap");
    } else {
      if (! parent.getCurrentDevice().isAssignByLocation()) {
        jMenuItem11_mnu.setText
            (parent.getProperty("hostLunMapMenu_MapPidLun"));
        jMenuItem11_mnu.setActionCommand("hostLunMap");
        jMenuItem13_mnu.setText
            (parent.getProperty("hostLunMapMenu_MapSidLun"));
        jMenuItem13_mnu.setActionCommand("hostLunMapB");
      } else {
        jMenuItem11_mnu.setText
            (parent.getProperty("hostLunMapMenu_MapSlotALun"));
        jMenuItem11_mnu.setActionCommand("hostLunMap");
        jMenuItem13_mnu.setText
            (parent.getProperty("hostLunMapMenu_MapSlotBLun"));
        jMenuItem13_mnu.setActionCommand("hostLunMapB");
      }
    }
    jMenuItem12_mnu.setText(parent.getProperty("configSnapshot_setName"));
    jMenuItem12_mnu.setActionCommand("setName");
    jMenuBatUnmap_mnu.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
    jMenuItem1_mnu.addActionListener(menu1Action);
    jMenuItem11_mnu.addActionListener(menu1Action);
    jMenuItem12_mnu.addActionListener(menu1Action);
    jMenuItem13_mnu.addActionListener(menu1Action);
    // --------------------BAS
    jMenuItemRecoverBASOwnedSAS.setText(parent.
                                        getProperty("configSnapshot_recoverBAS"));
    // BAS popup items include recover and clear-suspect-data commands both for the BAS itself and
    // for its owning SAS; all share menu2Action and are told apart only by action command.
    jMenuItemRecoverBASOwnedSAS.setActionCommand("recoverBASOwnedSAS");

    jMenuItemClearSuspectDataBASOwnedSAS.setText(parent.
        getProperty(
            "configSnapshot_clearSuspectDataBASinSAS"));
    jMenuItemClearSuspectDataBASOwnedSAS.setActionCommand(
        "clearSuspectDataBASOwnedSAS");

    jMenuItemRecoverBAS.setText(parent.getProperty(
        "configSnapshot_recoverSAS"));
    jMenuItemRecoverBAS.setActionCommand("recoverBAS");

    jMenuItemClearSuspectDataBAS.setText(parent.getProperty(
        "configSnapshot_clearSuspectData"));
    jMenuItemClearSuspectDataBAS.setActionCommand("clearSuspectDataBAS");

    jMenuItemBASBringOnline.setText(parent.
                                    getProperty(
        "configSnapshot_bringOnlineSAS"));
    jMenuItemBASBringOnline.setActionCommand("bringOnlineBAS");
    jMenuItem21.setText(parent.getProperty("configSnapshot_deleteBAS"));
    jMenuItem21.setActionCommand("del");
    jMenuItem22.setText(parent.getProperty("configSnapshot_spaceBAS"));
    jMenuItem22.setActionCommand("space");
    jMenuItem23.setText(parent.getProperty("configSnapshot_backupBAS"));
    jMenuItem23.setActionCommand("backup");
    jMenuItem24.setText(parent.getProperty("configSnapshot_pruneBAS"));
    jMenuItem24.setActionCommand("prune");
    jMenuItem26.setText(parent.getProperty("configSnapshot_resetBAS"));
    jMenuItem26.setActionCommand("resetBAS");
    jMenuItem27.setText(parent.getProperty("configSnapshot_takeSnapshot"));
    jMenuItem27.setActionCommand("takeSnapshot");
    jMenuItem28.setText(parent.getProperty("configSnapshot_hostLunMap"));
    jMenuItem28.setActionCommand("hostLunMapA");
    jmenuLunMap.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
    jmenuLunMap.setActionCommand("hostLunUnmap");
    jMenuItem29.setText(parent.getProperty("configSnapshot_hostLunMap"));
    jMenuItem29.setActionCommand("hostLunMapB");
    jMenuItem210.setText(parent.getProperty("configSnapshot_setName"));
    jMenuItem210.setActionCommand("setName");
    jMenuItem211.setText(parent.getProperty("configSnapshot_setGroupLun"));
    jMenuItem211.setActionCommand("setGroupLun");

    // One adapter serves every BAS item, every twin and the BAS unmap entries created on click; it
    // forwards to jPopupMenu2_actionPerformed.
    menu2Action = new
                  SnapshotPane_jPopupMenu2_actionAdapter(this);
    jMenuItem21.addActionListener(menu2Action);
    jMenuItem22.addActionListener(menu2Action);
    jMenuItem23.addActionListener(menu2Action);
    jMenuItem24.addActionListener(menu2Action);
    jMenuItem26.addActionListener(menu2Action);
    jMenuItem27.addActionListener(menu2Action);
    jMenuItem28.addActionListener(menu2Action);
    jMenuItem29.addActionListener(menu2Action);
    jMenuItem210.addActionListener(menu2Action);
    jMenuItem211.addActionListener(menu2Action);

    jMenuItemRecoverBASOwnedSAS.addActionListener(menu2Action);
    jMenuItemClearSuspectDataBASOwnedSAS.addActionListener(menu2Action);

    jMenuItemRecoverBAS.addActionListener(menu2Action);
    jMenuItemClearSuspectDataBAS.addActionListener(menu2Action);
    jMenuItemBASBringOnline.addActionListener(menu2Action);

    // Delete and space items exist only in the configuration popup.
    if (typeToUse == 1) {
      jPopupMenu2.add(jMenuItem21);
      jPopupMenu2.add(jMenuItem22);
    }

    // Map items are offered only to user level 0 in configuration mode. Their labels follow the
    // same redundancy and location rules as the BAT items, and the second map item and the unmap
    // submenu are added only inside this branch.
    if (parent.UserLevel == 0 && typeToUse == 1) {
      if (! parent.getCurrentDevice().isRedundantEnabled()) {
        jMenuItem28.setText(parent.getProperty("configSnapshot_MapLun"));
        jMenuItem28_mnu.setText(parent.getProperty("configSnapshot_MapLun"));
      } else {
        if (! parent.getCurrentDevice().isAssignByLocation()) {
          jMenuItem28.setText(parent.getProperty("configSnapshot_MapPidLun"));
          jMenuItem28_mnu.setText(parent.
                                  getProperty("configSnapshot_MapPidLun"));
        } else {
          jMenuItem28.setText(parent.getProperty("configSnapshot_MapSlotALun"));
          jMenuItem28_mnu.setText(parent.
                                  getProperty("configSnapshot_MapSlotALun"));
        }
      }
      jPopupMenu2.add(jMenuItem28);
      if (parent.getCurrentDevice().isRedundantEnabled()) {
        if (! parent.getCurrentDevice().isAssignByLocation()) {
          jMenuItem29.setText(parent.getProperty("configSnapshot_MapSidLun"));
          jMenuItem29_mnu.setText(parent.getProperty(
              "configSnapshot_MapSidLun"));
        } else {
          jMenuItem29.setText(parent.getProperty("configSnapshot_MapSlotBLun"));
          jMenuItem29_mnu.setText(parent.
                                  getProperty("configSnapshot_MapSlotBLun"));
        }
        jPopupMenu2.add(jMenuItem29);
      }
      jPopupMenu2.add(jmenuLunMap);
    }
    // Set-name is added to the popup only in the configuration layout; the rename handler also
    // refuses in maintenance mode.
    if (typeToUse == 1) {
      jPopupMenu2.add(jMenuItem210);
    }

    // BAS twins repeat the texts and action commands of the popup items and share menu2Action.
    jMenuItemRecoverBASOwnedSAS_mnu.setText(parent.getProperty(
        "configSnapshot_recoverBAS"));
    jMenuItemRecoverBASOwnedSAS_mnu.setActionCommand("recoverBASOwnedSAS");

    jMenuItemClearSuspectDataBASOwnedSAS_mnu.setText(parent.
        getProperty(
            "configSnapshot_clearSuspectDataBASinSAS"));
    jMenuItemClearSuspectDataBASOwnedSAS_mnu.setActionCommand(
        "clearSuspectDataBASOwnedSAS");

    jMenuItemRecoverBAS_mnu.setText(parent.getProperty(
        "configSnapshot_recoverSAS"));
    jMenuItemRecoverBAS_mnu.setActionCommand("recoverBAS");

    jMenuItemClearSuspectDataBAS_mnu.setText(parent.getProperty(
        "configSnapshot_clearSuspectData"));
    jMenuItemClearSuspectDataBAS_mnu.setActionCommand("clearSuspectDataBAS");

    jMenuItemBASBringOnline_mnu.setText(parent.
                                        getProperty(
        "configSnapshot_bringOnlineSAS"));
    jMenuItemBASBringOnline_mnu.setActionCommand("bringOnlineBAS");
    jMenuItem21_mnu.setText(parent.getProperty("configSnapshot_deleteBAS"));
    jMenuItem21_mnu.setActionCommand("del");
    jMenuItem22_mnu.setText(parent.getProperty("configSnapshot_spaceBAS"));
    jMenuItem22_mnu.setActionCommand("space");
    jMenuItem23_mnu.setText(parent.getProperty("configSnapshot_backupBAS"));
    jMenuItem23_mnu.setActionCommand("backup");
    jMenuItem24_mnu.setText(parent.getProperty("configSnapshot_pruneBAS"));
    jMenuItem24_mnu.setActionCommand("prune");
    jMenuItem26_mnu.setText(parent.getProperty("configSnapshot_resetBAS"));
    jMenuItem26_mnu.setActionCommand("resetBAS");
    jMenuItem27_mnu.setText(parent.getProperty("configSnapshot_takeSnapshot"));
    jMenuItem27_mnu.setActionCommand("takeSnapshot");
    jMenuItem28_mnu.setText(parent.getProperty("configSnapshot_hostLunMap"));
    jMenuItem28_mnu.setActionCommand("hostLunMapA");
    jMenuItem29_mnu.setText((parent.getProperty("configSnapshot_hostLunMap")));
    jMenuItem29_mnu.setActionCommand("hostLunMapB");

    jmenuLunMap_mnu.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
    jmenuLunMap_mnu.setActionCommand("hostLunUnmap");

    jMenuItem210_mnu.setText(parent.getProperty("configSnapshot_setName"));
    jMenuItem210_mnu.setActionCommand("setName");
    jMenuItem211_mnu.setText(parent.getProperty("configSnapshot_setGroupLun"));
    jMenuItem211_mnu.setActionCommand("setGroupLun");

    jMenuItem21_mnu.addActionListener(menu2Action);
    jMenuItem22_mnu.addActionListener(menu2Action);
    jMenuItem23_mnu.addActionListener(menu2Action);
    jMenuItem24_mnu.addActionListener(menu2Action);
    jMenuItem26_mnu.addActionListener(menu2Action);
    jMenuItem27_mnu.addActionListener(menu2Action);
    jMenuItem28_mnu.addActionListener(menu2Action);
    jMenuItem29_mnu.addActionListener(menu2Action);
    jMenuItem210_mnu.addActionListener(menu2Action);
    jMenuItem211_mnu.addActionListener(menu2Action);

    jMenuItemRecoverBASOwnedSAS_mnu.addActionListener(menu2Action);
    jMenuItemClearSuspectDataBASOwnedSAS_mnu.addActionListener(menu2Action);
    jMenuItemRecoverBAS_mnu.addActionListener(menu2Action);
    jMenuItemClearSuspectDataBAS_mnu.addActionListener(menu2Action);
    jMenuItemBASBringOnline_mnu.addActionListener(menu2Action);

    // Configuration layout: SAS title, then a 50/50 SAS and media-extent split that can be
    // collapsed with one touch. Below it comes either a BAS/SMS split (volume copy supported) or
    // the BAS box alone, and the BAS title is added only without volume copy.
    if (typeToUse == 1) {
      LeftRightPane = new JSplitPane(1, groupBoxSAS, groupBoxSasMe);
      LeftRightPane.setResizeWeight(0.5);
      LeftRightPane.setDividerLocation(0.5);
      LeftRightPane.setOneTouchExpandable(true);
      this.add(panTitleSAS, null);
      this.add(LeftRightPane, null);

      if (! parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
        this.add(panTitleMaintainBAS, null);
      }
      if (parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
        splitPane = new JSplitPane(1, groupBoxBAS, groupBoxSMS);
        splitPane.setResizeWeight(0.5);
        splitPane.setDividerLocation(0.5);
        splitPane.setOneTouchExpandable(true);
        // widen or hide the extra BAS columns when the divider is dragged far
        PropertyChangeListener pl = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
              // Only lastDividerLocation changes are handled: the event's new value is the divider
              // position before the move and getDividerLocation gives the position after it.
              JSplitPane sourceSplitPane = (JSplitPane) e.getSource();
              String propertyName = e.getPropertyName();
              if (propertyName.equals("lastDividerLocation")) {
                int current = sourceSplitPane.getDividerLocation();
                Integer last = (Integer) e.getNewValue();
                Integer priorLast = (Integer) e.getOldValue();
                // A negative previous location is ignored.
                if (last.intValue() < 0) {
                  return;
                }
                // A move of more than 350 pixels to the right shows BAS columns 7 and above at 100
                // pixels (column 7 at 120); a move of more than 350 pixels to the left collapses
                // them. Example: previous 200 and current 600 give com 400, so the columns appear;
                // previous 600 and current 200 hide them; a move of 300 changes nothing.
                int com = current - last.intValue();
                if (com > 350) {
                  for (int i = 0; i < BASTable.getColumnCount(); i++) {
                    if (i > 6) {
                      int width = 100;
                      TableColumn col = BASTable.getColumnModel().getColumn(i);
                      if (i == 7) {
                        width = 120;
                      }
                      col.setMinWidth(width);
                      col.setMaxWidth(width);
                      col.setPreferredWidth(width);
                      col.setWidth(width);
                    }
                  }
                } else if (last.intValue() - current > 350) {
                  for (int i = 0; i < BASTable.getColumnCount(); i++) {
                    if (i > 6) {
                      TableColumn col = BASTable.getColumnModel().getColumn(i);
                      col.setMinWidth(0);
                      col.setMaxWidth(0);
                      col.setPreferredWidth(0);
                      col.setWidth(0);
                    }
                  }
                }
              }
              // The BAS box is revalidated and repainted after every property change of the split
              // pane, not only after divider moves.
              groupBoxBAS.revalidate();
              groupBoxBAS.repaint();
            }
        };
        splitPane.addPropertyChangeListener(pl);
        this.add(splitPane, null);
        splitPane.setVisible(true);
      } else {
        this.add(groupBoxBAS, null);
      }

      groupBoxBAS.setVisible(true);
      panTitleMaintainBAS.setVisible(true);
    } else if (typeToUse == 0) {
      this.add(panTitleCfgBAS, null);
      this.add(groupBoxBAS, null);
      this.add(radioButPane, null);
      this.add(groupBoxBAT, null);
      groupBoxBAT.setVisible(false);
    }

    // Pausing and resuming the info thread is tied to the pane being added to or removed from a
    // showing hierarchy.
    this.addAncestorListener(new AncestorListener() {
        public void ancestorAdded(AncestorEvent event) {
          this_ancestorAdded(event);
      }
      public void ancestorMoved(AncestorEvent event) {
      }
      public void ancestorRemoved(AncestorEvent event) {
        this_ancestorRemoved(event);
      }
    });
    //==============
    groupBoxBAT.setLayout(borderLayout6);
    // Group boxes share a 13-point plain sans-serif font and black label colour; their labels are
    // set by setText.
    groupBoxBAT.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 13));
    groupBoxBAT.setForeground(Color.black);
    groupBoxBAT.setLabel(parent.getProperty("configDataServiceBAT_GroupTitle"));
    //==============
    groupBoxBAS.setLayout(borderLayout7);
    groupBoxBAS.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 13));
    groupBoxBAS.setForeground(Color.black);
    groupBoxBAS.setBackground(parent.secondBackground);

    //==============
    groupBoxSMS.setLayout(borderLayout11);
    groupBoxSMS.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 13));
    groupBoxSMS.setForeground(Color.black);
    groupBoxSMS.setBackground(parent.secondBackground);

    //==============
    groupBoxBAT.add(jScrollPane1, BorderLayout.CENTER);
    // Each group box holds its table's scroll pane in the centre of a border layout.
    groupBoxBAS.add(jScrollPane2, BorderLayout.CENTER);
    groupBoxSMS.add(jScrollPane3, BorderLayout.CENTER);

    //==============
    groupBoxSAS.setLayout(bLayoutSAS);
    groupBoxSAS.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 13));
    groupBoxSAS.setForeground(Color.black);
    groupBoxSAS.setBackground(parent.secondBackground);
    groupBoxSAS.add(jScrollPaneSAS, BorderLayout.CENTER);

    //==============
    groupBoxSasMe.setLayout(new BorderLayout());
    groupBoxSasMe.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 13));
    groupBoxSasMe.setForeground(Color.black);
    groupBoxSasMe.setBackground(parent.secondBackground);
    groupBoxSasMe.add(jScrollPaneSasMe, BorderLayout.CENTER);

    // Tables are placed into their scroll panes' viewports after the group boxes are laid out.
    jScrollPane1.getViewport().add(BATTable, null);
    jScrollPane2.getViewport().add(BASTable, null);
    jScrollPane3.getViewport().add(SMSTable, null);

    groupBoxSasMe.setPreferredSize(new Dimension(200, 200));
    groupBoxSAS.setPreferredSize(new Dimension(200, 200));
    groupBoxBAT.setPreferredSize(new Dimension(200, 200));
    groupBoxBAS.setPreferredSize(new Dimension(200, 200));
    groupBoxSMS.setPreferredSize(new Dimension(200, 200));

    // BAT columns 0 and 1 get icons, 6 and 7 the date renderer and 3 the health colouring; setText
    // reapplies the same renderers.
    BATTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
    BATTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);
    BATTable.getColumnModel().getColumn(6).setCellRenderer(timeRender);
    BATTable.getColumnModel().getColumn(7).setCellRenderer(timeRender);

    // 初始化头背景/前景颜色
    BATTable.getTableHeader().setBackground(parent.tableHeaderBackground);
    BATTable.getTableHeader().setForeground(parent.tableHeaderForeground);
    BATTable.getTableHeader().setReorderingAllowed(false);

    BATTable.setSelectionBackground(parent.selectedBackground);
    BATTable.setSelectionForeground(parent.selectedForeground);

    // Id columns of the SAS, BAS and BAT tables are coloured by the health of their row objects.
    SASTable.getColumnModel().getColumn(2).setCellRenderer(colorRender);
    BASTable.getColumnModel().getColumn(2).setCellRenderer(colorRender);
    BATTable.getColumnModel().getColumn(3).setCellRenderer(colorRender);
    BASTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
    BASTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);

    // BAS rows are single-select except in maintenance mode with volume copy support, where
    // several rows can be selected for the group-LUN command.
    BASTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    if (typeToUse == 0 &&
        parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
      BASTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
    // SMS table header, selection colours and icon column are set only where the SMS table is
    // shown.
    if (typeToUse == 1 &&
        parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
      SMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      SMSTable.getTableHeader().setBackground(parent.tableHeaderBackground);
      SMSTable.getTableHeader().setForeground(parent.tableHeaderForeground);
      SMSTable.getTableHeader().setReorderingAllowed(false);

      SMSTable.setSelectionBackground(parent.selectedBackground);
      SMSTable.setSelectionForeground(parent.selectedForeground);
      SMSTable.getColumnModel().getColumn(0).
          setCellRenderer(toolIconRender);
    }

    BASTable.getTableHeader().setBackground(parent.tableHeaderBackground);
    BASTable.getTableHeader().setForeground(parent.tableHeaderForeground);
    BASTable.getTableHeader().setReorderingAllowed(false);

    BASTable.setSelectionBackground(parent.selectedBackground);
    BASTable.setSelectionForeground(parent.selectedForeground);

    listenerSAS = new SelectionListener(SASTable);
    // In maintenance mode the first BAS row is preselected; reinit later replays a click on it.
    if (typeToUse == 0 && BASTable.getRowCount() > 0) {
      BASTable.changeSelection(0, 0, false, false);
    }
    if (typeToUse == 1 &&
        parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
      SMSTable.changeSelection(0, 0, false, false);
    }
    if (BATTable.getRowCount() > 0) {
      BATTable.changeSelection(0, 0, false, false);
    }
    // Outside dummy mode the pane registers with the device for events, which arrive through
    // notify.
    if (! parent.dummyMode) {
      parent.getCurrentDevice().registerListenEvent(this);
    }

    // The info thread is registered with the frame under a name and started last, after every
    // table and model it reads exists.
    snapshotPaneInforThread = new SnapshotPaneInfoThread();
    parent.registerThread(snapshotPaneInforThread, "SnapshotPaneInfo");
    snapshotPaneInforThread.start();

  }

  // the divider is the child that is neither the left nor the right component
  private static Component getSplitDivider(JSplitPane splitPane) {
    Component left = splitPane.getLeftComponent();
    Component right = splitPane.getRightComponent();
    for (int i = 0; i < splitPane.getComponentCount(); i++) {
      Component component = splitPane.getComponent(i);
      if (component != left && component != right) {
        return component;
      }
    }
    return null;
  }

  /**
   * Puts this pane into the frame's action view when the navigation node for its type is selected.
   */
  class NaviTreeSelectionListener
      implements TreeSelectionListener {

    public void valueChanged(final TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode
          node = (DefaultMutableTreeNode) (naviTree.getLastSelectedPathComponent());
      // The node's label must be the maintenance string for type 0 or the configuration string for
      // type 1. The user level must be 0 or 1 for maintenance and exactly 0 for configuration; any
      // other selection is ignored.
      if (node != null
          && ( ( (typeToUse == 0) &&
                node.getUserObject().equals(
                               parent.getProperty("maintainSnapshotString"))
                )
              || (
                  (typeToUse == 1) &&
                  node.getUserObject().equals(
                                 parent.getProperty("configSnapshotString"))
                  )
             )
          &&
          ( ( (typeToUse == 0) && (parent.UserLevel <= 1) &&
             (parent.UserLevel >= 0)
             )
           ||
           ( (typeToUse == 1) && (parent.UserLevel == 0)
            )
           )) {
        // The freeze dialog is set modal, the worker is started and only then is the dialog shown;
        // the worker hides it in its finally block after reinit and the pane swap, whether or not
        // they failed.
        parent.m_freezeDlg.setModal(true);
        parent.setCursorStartWait();

        parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
        final SwingWorker worker = new SwingWorker() {
          public Object construct() {
            try {
              reinit();
              parent.actionViewPane.getViewport().removeAll();
              // The action view shows one pane at a time, so its viewport is emptied before this
              // pane is added.
              parent.actionViewPane.getViewport().add(SnapshotPane.this);
              SnapshotPane.this.repaint();
            } catch (Exception ex) {
              Tool.printDebugMsg(ex);
            }
            finally {
              parent.m_freezeDlg.setVisible(false);
              parent.setCursorStopWait();
            }
            return this;
          }
        };
        worker.start();
        parent.m_freezeDlg.setVisible(true);
      }

    }
  }

  public DefaultMutableTreeNode getRootNode() {
    return this.rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return this.treeListener;
  }



  /**
   * Rebuilds the BAS, SMS and media-extent tables for the current selectedSAS; does nothing while
   * no SAS is selected.
   */
  public void reinitBelongSASTables() {
    if (selectedSAS != null) {
      initBasBelongSasTableModel(selectedSAS);
      initSMSTableModel(selectedSAS);

      //sasme table
      initSasMeTableModel(selectedSAS);
    }
  }


  /**
   * Rebuilds the shared media-extent model for one SAS. The data vector is cleared without an
   * event, so the row count starts at 0, and the search index i carries over between extents.
   * Example with extents A and B: A finds no rows, i 0 equals the count 0, so A goes to row 0; B
   * checks row 0, i becomes 1, equals the count, and B goes to row 1. A row with a matching id
   * instead gets columns 2, 4, 5 and 6 overwritten. Extents marked deleting are skipped.
   */
  public void initSasMeTableModel(DummySAS dSAS) {
    int i = 0;
    if (dSAS == null) {
      return;
    }
    ArrayList SasMes = dSAS.getBelongMediaExtent(); // Real SASMe belong to this SAS

    parent.getCurrentDevice().tabmodMediaExtent.getDataVector().clear();
    for (int m = 0; m < SasMes.size(); m++) {
      DummySASMediaExtent dSASMe = (DummySASMediaExtent) SasMes.get(m);
      for (; i < parent.getCurrentDevice().tabmodMediaExtent.getRowCount();
           i++) {
        String rowSASMEId = (String) parent.getCurrentDevice().tabmodMediaExtent.getValueAt(
            i, 3);

        if (rowSASMEId.equals(dSASMe.realSASMediaExtent.getMediaExtendIdString()) &&
            !dSASMe.deleting) {
          parent.getCurrentDevice().tabmodMediaExtent.setValueAt(
              dSASMe.realSASMediaExtent.getMediaExtentIndexInSAS() + "",
              i, 2);
          parent.getCurrentDevice().tabmodMediaExtent.setValueAt(dSASMe.
              getStatusString(), i, 4);
          parent.getCurrentDevice().tabmodMediaExtent.setValueAt(
              dSASMe.realSASMediaExtent.getLogicalOffsetOfBaseOfMediaExtent() +
              "", i, 5);
          parent.getCurrentDevice().tabmodMediaExtent.setValueAt(
              dSASMe.realSASMediaExtent.getMediaExtentSize() + "", i, 6);
          break;
        }
      }
      if (i == parent.getCurrentDevice().tabmodMediaExtent.getRowCount() &&
          !dSASMe.deleting) {
        // Row layout: extent object, blank, index within the SAS, extent id, status, logical
        // offset, size, blank; columns 0 and 1 are drawn as icons.
        Vector rowData = new Vector();

        rowData.addElement(dSASMe);
        rowData.addElement(" ");
        rowData.addElement(dSASMe.realSASMediaExtent.
                            getMediaExtentIndexInSAS() + "");
        rowData.addElement(dSASMe.realSASMediaExtent.getMediaExtendIdString());
        rowData.addElement(dSASMe.getStatusString());
        rowData.addElement(dSASMe.realSASMediaExtent.
                            getLogicalOffsetOfBaseOfMediaExtent() + "");
        rowData.addElement(dSASMe.realSASMediaExtent.getMediaExtentSize() +
                           "");
        rowData.addElement(" ");

        // insertRow fires its own insert event, so no separate data-changed event is needed after
        // this loop.
        parent.getCurrentDevice().tabmodMediaExtent.insertRow(i, rowData);
      }
    }
  }

  public JTable getSMSTable() {
    return SMSTable;
  }

  /**
   * Rebuilds the SMS model for a SAS. A null SAS only empties the table. An SMS gets a row only
   * when it is not deleting and has neither a source BAT nor a destination BAS; a row that stays
   * empty is not added.
   */
  public void initSMSTableModel(DummySAS dSAS) {
    if (dSAS == null) {
      Vector data = ( (DefaultTableModel) SMSTable.getModel()).
          getDataVector();
      data.clear();
      ( (DefaultTableModel) SMSTable.getModel()).fireTableDataChanged();

      return;
    }
    ArrayList SMSs = dSAS.getBelongSMS();
    Vector data = ( (DefaultTableModel) SMSTable.getModel()).getDataVector();
    // The model is emptied and announced before the rows are rebuilt, so an early return below
    // still leaves an empty table on screen.
    data.clear();
    ( (DefaultTableModel) SMSTable.getModel()).fireTableDataChanged();
    if (SMSs.size() == 0) {
      return;
    }
    Iterator a = SMSs.iterator();
    while (a.hasNext()) {
      Vector row = new Vector();
      DummySMS tmpSMS = (DummySMS) a.next();
      for (int b = 0; b < parent.getCurrentDevice().colSMS.size(); b++) {
        if (!tmpSMS.deleting && tmpSMS.getSrcBAT() == null &&
            tmpSMS.getDestBAS() == null) {
          row.addElement(tmpSMS);
          row.addElement(" ");
          row.addElement(tmpSMS.realSMS.getSMSIdString());
          row.addElement(tmpSMS.realSMS.getLdLvIdString());
          // A partition index of -1 is shown as N/A; any other index is stored as an Integer.
          row.addElement(tmpSMS.realSMS.getPartitionIndex() != -1 ?
                         Integer.valueOf(tmpSMS.realSMS.getPartitionIndex()) :
                         "N/A");
          row.addElement(tmpSMS.realSMS.getSASIdString());
        }
      }
      if (row.size() > 0) {
        data.add(row);
      }
    }
    ( (DefaultTableModel) SMSTable.getModel()).fireTableDataChanged();

  }



  /**
   * Refills the shared BAS-of-SAS model with each non-deleting BAS of the SAS and fires one
   * data-changed event. Row layout: object, blank, BAS id, SAS id, name, LdLv id, partition or
   * N/A, activated-and-valid BAT count over the global maximum, active Yes/No, mapped Y/N,
   * comment, mount state.
   */
  public void initBasBelongSasTableModel(DummySAS dSAS) {
    if (dSAS == null) {
      return;
    }
    ArrayList BASs = dSAS.getBelongBAS();
    Vector data = parent.getCurrentDevice().tabmodBasBelongSas.getDataVector();
    data.clear();
    Iterator a = BASs.iterator();
    while (a.hasNext()) {
      Vector row = new Vector();
      DummyBAS tmpBAS = (DummyBAS) a.next();
      for (int b = 0; b < parent.getCurrentDevice().colBAS.size(); b++) {
        if (!tmpBAS.deleting) {
          row.addElement(tmpBAS);
          row.addElement(" ");
          row.addElement(tmpBAS.realBAS.getBASIdString() + "");
          row.addElement(tmpBAS.realBAS.getSASIdString() + "");
          row.addElement(tmpBAS.realBAS.getName());
          row.addElement(tmpBAS.realBAS.getLdLvIdString());
          row.addElement(tmpBAS.realBAS.getPartitionIndex() != -1 ? new Integer(
              tmpBAS.realBAS.getPartitionIndex()) : (Object) new String("N/A"));
          // Example: 2 activated and valid BATs with a global maximum of 8 give the text 2 / 8.
          row.addElement(tmpBAS.realBAS.getCurrentActivatedAndValidBATCnt() +
                         " / " + tmpBAS.getGlobalMaxActBATCount()
                         );
          row.addElement(tmpBAS.realBAS.isActive() ? "Yes" : "No");
          Vector mapTo = tmpBAS.getLunMap();

          // Y when the BAS has at least one LUN mapping, N otherwise.
          if (mapTo.size() > 0) {
            row.addElement("Y");
          }
          else {
            row.addElement("N");
          }
          row.addElement(tmpBAS.realBAS.getComment());

          row.addElement(tmpBAS.getMountStateString());
        }
      }

      if (row.size() > 0) {
        data.add(row);
      }
    }
    parent.getCurrentDevice().tabmodBasBelongSas.fireTableDataChanged();
  }


  /**
   * Builds the BAT table for one BAS. It collects the device's non-deleting BATs whose BAS uid
   * matches, sorts them, splits them into scheduled and manual groups and takes the group chosen
   * by the radio buttons. It then writes one row per BAT that has been created and activated, and
   * fires one data-changed event.
   */
  public void initBATTableModel(DummyBAS dBAS) {
    if (dBAS == null) {
      return;
    }
    ArrayList belongBATs = new ArrayList();
    Iterator i = parent.getCurrentDevice().BATs.values().iterator(
        );
    while (i.hasNext()) {
      DummyBAT dbat = (DummyBAT) i.next();
      if (dbat.realBAT.getBASUid() == dBAS.realBAS.getBASUid() &&
          !dbat.deleting) {
        belongBATs.add(dbat);
      }
    }

    // Sorted with the comparator's batIndex key; the same comparator re-sorts the chosen group
    // below.
    SnapshotComparator c = new SnapshotComparator("batIndex");
    Collections.sort(belongBATs, c);
    HashMap batsByScheduler = new HashMap();
    ArrayList batsByManual = new ArrayList();

    if (parent.getCurrentDevice().connectedNdmpServer) { //update the auto schedule
      // Any failure of the schedule update is ignored, so the table is still built from the data
      // the device already holds.
      try {
        parent.getCurrentDevice().updateSchedules();
      }
      catch (Exception ex) {
      }
    }

    for (Iterator m = belongBATs.iterator(); m.hasNext(); ) {
      DummyBAT tmp = (DummyBAT) m.next();
      // A BAT counts as scheduled when both its name and its comment are non-empty; every other
      // BAT counts as manual. Example: a name with an empty comment puts the BAT in the manual
      // group.
      if ( (tmp.realBAT.getName().length() > 0) &&
          (tmp.realBAT.getComment().length() > 0)) {
        // Scheduled BATs are keyed by their id string.
        batsByScheduler.put(tmp.realBAT.getBATIdString(), tmp);
      }
    }
    for (Iterator n = belongBATs.iterator(); n.hasNext(); ) {
      DummyBAT Sche1 = (DummyBAT) n.next();
      // containsValue scans the whole map, so each BAT's membership test costs one pass over the
      // scheduled group.
      if (!batsByScheduler.containsValue(Sche1)) {
        batsByManual.add(Sche1);
      }
    }
    ArrayList BATs = null;
    if (rb_AllBAT.isSelected()) {
      BATs = belongBATs;
    }
    else if (rb_Manual.isSelected()) {
      ArrayList batsByManualSorted = new ArrayList();

      for (Iterator m1 = batsByManual.iterator(); m1.hasNext(); ) {
        batsByManualSorted.add( (DummyBAT) m1.next());
      }
      Collections.sort(batsByManualSorted, c);
      BATs = batsByManualSorted;
    }
    else if (rb_Scheduling.isSelected()) {
      // The scheduled group comes from a HashMap, whose iteration order is unspecified, so it is
      // re-sorted to restore index order.
      ArrayList batsBySchedulerSorted = new ArrayList();
      for (Iterator m1 = batsByScheduler.values().iterator(); m1.hasNext(); ) {
        batsBySchedulerSorted.add( (DummyBAT) m1.next());
      }
      Collections.sort(batsBySchedulerSorted, c);
      BATs = batsBySchedulerSorted;
    }

    // The shared model's vector is cleared and refilled in place; the single event at the end
    // tells the table about every change at once.
    Vector data = parent.getCurrentDevice().tabmodBAT.getDataVector();
    data.clear();

    for (Iterator a = BATs.iterator(); a.hasNext(); ) {
      Vector row = new Vector();
      DummyBAT tmpBAT = (DummyBAT) a.next();
      for (int b = 0; b < parent.getCurrentDevice().colBAT.size(); b++) {
        // A row is written only for a BAT that is active or has an activation time, is not being
        // deleted and has a creation time; other BATs leave the row empty and it is skipped.
        if ( (tmpBAT.realBAT.isActive() || tmpBAT.realBAT.getActActualTime() > 0) &&
            (tmpBAT.deleting == false) &&
            (tmpBAT.realBAT.getCreateTime() > 0)) {
          row.addElement(tmpBAT);
          row.addElement(" ");
          row.addElement(tmpBAT.realBAT.getIndexOfBAT() + "");
          row.addElement(tmpBAT.realBAT.getBATIdString());
          row.addElement(tmpBAT.realBAT.getBASIdString());
          row.addElement(tmpBAT.realBAT.getName());
          // A non-zero scheduled time adds a trailing + to the activation time, which MyRenderer2
          // strips before formatting and reports as scheduled. Example: activation time 100 with a
          // schedule is stored as 100+.
          if (tmpBAT.realBAT.getActScheduleTime() != 0) {
            row.addElement(tmpBAT.realBAT.getActActualTime() + "+");
          }
          else {
            row.addElement(tmpBAT.realBAT.getActActualTime() + "");
          }
          row.addElement(tmpBAT.realBAT.getLastModifyTime() + "");
          // Y when the BAT has at least one LUN mapping, N otherwise.
          Vector mapTo = tmpBAT.getLunMap();
          if (mapTo.size() > 0) {
            row.addElement("Y");
          }
          else {
            row.addElement("N");
          }
          row.addElement(tmpBAT.realBAT.getComment());
        }
      }
      if (row.size() > 0) {
        data.add(row);
      }
    }
    parent.getCurrentDevice().tabmodBAT.fireTableDataChanged();
  }



  /**
   * Restores the media-extent box to just its scroll pane at the default 200 by 200 preferred
   * size.
   */
  void closeSasMeDetails_actionPerformed(ActionEvent e) {
    groupBoxSasMe.removeAll();
    groupBoxSasMe.add(jScrollPaneSasMe);
    groupBoxSasMe.setPreferredSize(new Dimension(200, 200));
    groupBoxSasMe.revalidate();
    groupBoxSasMe.repaint();
  }

  /**
   * Restores the SAS box to just its scroll pane at the default 200 by 200 preferred size.
   */
  void closeSASDetails_actionPerformed(ActionEvent e) {
    groupBoxSAS.removeAll();
    groupBoxSAS.add(jScrollPaneSAS);
    groupBoxSAS.setPreferredSize(new Dimension(200, 200));
    groupBoxSAS.revalidate();
    groupBoxSAS.repaint();
  }

  /**
   * Sets selectedSASMe from a click. With an event the row under the pointer is used; without one,
   * row 0. A row outside the table, such as a click below the last row where rowAtPoint gives -1,
   * falls back to the previously selected row, and that fallback is row 0 when nothing was
   * selected.
   */
  public void SASMeTable_mouseClicked(MouseEvent e) {
    int selectedIndex = MediaExtentTable.getSelectedRow();
    if ( (selectedIndex == -1) ||
        (selectedIndex >= MediaExtentTable.getRowCount())) {
      selectedIndex = 0;
    }

    int col = 0;
    int eIndex = 0;
    if (e != null) {
      eIndex = MediaExtentTable.rowAtPoint(
          new Point(e.getX(), e.getY()));
      col = MediaExtentTable.columnAtPoint(new Point(e.getX(),
          e.getY()));
    }
    else {
      eIndex = 0;
    }
    // The clicked cell is selected first so the highlighted row matches the chosen object.
    MediaExtentTable.changeSelection(eIndex, col, false, false);
    if ( (eIndex >= 0) &&
        ( (eIndex) < MediaExtentTable.getRowCount())) {
      selectedSASMe = (DummySASMediaExtent)
          MediaExtentTable.getModel().getValueAt(
          eIndex, 0);
    }
    else {
      selectedSASMe = null;
    }

    if (selectedSASMe == null) {
      if ( (selectedIndex >= 0) &&
          ( (selectedIndex) < MediaExtentTable.getRowCount())) {
        selectedSASMe = (DummySASMediaExtent)
            MediaExtentTable.getModel().getValueAt(
            selectedIndex, 0);
      }
    }
  }

  /**
   * A mouse press starts a new capture of typed characters.
   */
  public void SASTable_mousePressed(MouseEvent e)
  {
    secreteWord = "";
  }

  /**
   * A release whose captured word matches secreteAnswer, ignoring case, asks for confirmation and
   * on yes resets the selected SAS. The literals 0, 3 and 0 equal JOptionPane.YES_NO_OPTION,
   * QUESTION_MESSAGE and YES_OPTION, which the BAS version passes by name.
   */
  public void SASTable_mouseReleased(MouseEvent e)
  {
    if (secreteWord.equalsIgnoreCase(secreteAnswer))
    {
      if (msg.showConfirmDialog(
          parent.getProperty("configSnapshotPanel_askResetSC"),
          parent.getProperty("notificationDialogTitle_Question"),
          0, 3) ==
          0) {
        resetSAS();
      }
    }
  }

    /**
     * Central SAS selection handler, also replayed with a null event by reinit and the selection
     * listener. It resolves selectedSAS like SASMeTable_mouseClicked, enables SAS items from the
     * SAS's state and rebuilds the media-extent, BAS and, with volume copy, SMS tables. It then
     * moves the twins into parent.mnuCmd and shows the popup for a right click or a left click on
     * the icon column.
     */
    public void SASTable_mouseClicked(MouseEvent e) {
        int selectedIndex = SASTable.getSelectedRow();
        if (selectedIndex == -1 || selectedIndex >= SASTable.getRowCount()) {
            selectedIndex = 0;
        }
        int col = 0;
        int eIndex = 0;
        if (e != null) {
            eIndex = SASTable.rowAtPoint(new Point(e.getX(), e.getY()));
            col = SASTable.columnAtPoint(new Point(e.getX(), e.getY()));
        }
        else {
            eIndex = 0;
        }

        // The clicked cell is selected before the object is read so the highlight and selectedSAS
        // agree.
        SASTable.changeSelection(eIndex, col, false, false);

        if (eIndex >= 0 && eIndex < SASTable.getRowCount()) {
            selectedSAS =
                    (DummySAS) SASTable.getModel().
                    getValueAt(eIndex, 0);
        }
        else {
            selectedSAS = null;
        }
        // A click outside the rows falls back to the row that was selected before the click.
        if (selectedSAS == null && selectedIndex >= 0 &&
            selectedIndex < SASTable.getRowCount()) {
            selectedSAS =
                    (DummySAS) SASTable.getModel().
                    getValueAt(selectedIndex, 0);
        }
        // With no SAS, only create stays usable; every item that acts on a SAS is disabled in both
        // menus.
        if (selectedSAS == null) {
            jMenuItem32.setEnabled(false);
            jMenuItem33.setEnabled(false);
            jMenuItem34.setEnabled(false);
            jMenuItem35.setEnabled(false);
            jMenuItemBringOnlineSAS.setEnabled(false);
            jMenuItemRecoverSAS.setEnabled(false);
            jMenuItemClearSuspectDataSAS.setEnabled(false);

            jMenuItem32_mnu.setEnabled(false);
            jMenuItem33_mnu.setEnabled(false);
            jMenuItem34_mnu.setEnabled(false);
            jMenuItem35_mnu.setEnabled(false);
            jMenuItemBringOnlineSAS_mnu.setEnabled(false);
            jMenuItemRecoverSAS_mnu.setEnabled(false);
            jMenuItemClearSuspectDataSAS_mnu.setEnabled(false);
        }
        else {
            jMenuItem32.setEnabled(true);
            jMenuItem33.setEnabled(true);
            jMenuItem34.setEnabled(true);
            jMenuItem35.setEnabled(true);

            jMenuItem32_mnu.setEnabled(true);
            jMenuItem33_mnu.setEnabled(true);
            jMenuItem34_mnu.setEnabled(true);
            jMenuItem35_mnu.setEnabled(true);
            // Bring-online is enabled only when the supportBringOnline setting is true and the SAS
            // is offline; recover only when the SAS reports inconsistencies; clear-suspect-data
            // only when it reports data suspected after recovery.
            if (parent.getSets("supportBringOnline").equals("true") &&
                !selectedSAS.realSAS.isOnline()) {
                jMenuItemBringOnlineSAS.setEnabled(true);
                jMenuItemBringOnlineSAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemBringOnlineSAS.setEnabled(false);
                jMenuItemBringOnlineSAS_mnu.setEnabled(false);
            }
            if (selectedSAS.realSAS.isInconsistencies()) {
                jMenuItemRecoverSAS.setEnabled(true);
                jMenuItemRecoverSAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemRecoverSAS.setEnabled(false);
                jMenuItemRecoverSAS_mnu.setEnabled(false);
            }
            if (selectedSAS.realSAS.isRecoveredButDataSuspected()) {
                jMenuItemClearSuspectDataSAS.setEnabled(true);
                jMenuItemClearSuspectDataSAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemClearSuspectDataSAS.setEnabled(false);
                jMenuItemClearSuspectDataSAS_mnu.setEnabled(false);
            }

            if (selectedSAS != null) {
                initSasMeTableModel(selectedSAS);
                initBasBelongSasTableModel(selectedSAS);
                if (parent.getCurrentDevice().realDevice.
                    isVolCopySupported_EI()) {
                    initSMSTableModel(selectedSAS);
                }
            }
            // The dependent tables are revalidated and repainted because their models were
            // refilled in place.
            BASTable.revalidate();
            BASTable.repaint();
            SMSTable.revalidate();
            SMSTable.repaint();
            MediaExtentTable.revalidate();
            MediaExtentTable.repaint();
        }

        // The twins are collected back into the staging menu. An item has one parent, so adding it
        // here takes it out of mnuCmd, where the previous click left it, and the extend twin again
        // follows the device's support rule.
        jPopupMenu3_mnu.add(jMenuItem31_mnu);
        if (parent.getCurrentDevice().isSnapshotSASExtendSupported()) {
            jPopupMenu3_mnu.add(jMenuItem32_mnu);
        }
        jPopupMenu3_mnu.add(jMenuItem33_mnu);
        jPopupMenu3_mnu.add(jMenuItem34_mnu);
        jPopupMenu3_mnu.add(jMenuItem35_mnu);
        jPopupMenu3_mnu.add(jMenuItemBringOnlineSAS_mnu);
        jPopupMenu3_mnu.add(jMenuItemRecoverSAS_mnu);
        jPopupMenu3_mnu.add(jMenuItemClearSuspectDataSAS_mnu);

        parent.mnuCmd.removeAll();
        // adding an item to mnuCmd moves it out of the popup menu
        while (jPopupMenu3_mnu.getComponentCount() > 0) {
            parent.mnuCmd.add((JMenuItem) jPopupMenu3_mnu.getComponent(0));
        }
        parent.mnuCmd.setVisible(true);

        // The popup opens for a platform popup trigger, a button-3 click, or a button-1 click on
        // column 0, the icon column.
        if (e != null &&
            (e.isPopupTrigger() || e.getButton() == 3 ||
             (col == 0 && e.getButton() == 1))) {
            jPopupMenu3.show(SASTable, e.getX(), e.getY());
        }

        // Unless the device's expired-day value is 0xffff or 0xfffe, the create, extend and
        // create-BAS items keep the state set above; for either of those two values they are
        // disabled in both menus.
        if(parent.getCurrentDevice().getDataServiceExpiredDay() != 0xffff &&
           parent.getCurrentDevice().getDataServiceExpiredDay() != 0xfffe) {
            if(jMenuItem31.isEnabled()) jMenuItem31.setEnabled(true);
            if(jMenuItem32.isEnabled()) jMenuItem32.setEnabled(true);
            if(jMenuItem35.isEnabled()) jMenuItem35.setEnabled(true);

            if(jMenuItem31_mnu.isEnabled()) jMenuItem31_mnu.setEnabled(true);
            if(jMenuItem32_mnu.isEnabled()) jMenuItem32_mnu.setEnabled(true);
            if(jMenuItem35_mnu.isEnabled()) jMenuItem35_mnu.setEnabled(true);
        }else {
            jMenuItem31.setEnabled(false);
            jMenuItem32.setEnabled(false);
            jMenuItem35.setEnabled(false);

            jMenuItem31_mnu.setEnabled(false);
            jMenuItem32_mnu.setEnabled(false);
            jMenuItem35_mnu.setEnabled(false);


        }

    }

    //---------------------BAS TABLE ACTION----------------------------//
    HashMap toolTipHM = new HashMap();

    /**
     * A mouse press starts a new capture of typed characters for the BAS reset check.
     */
    public void BASTable_mousePressed(MouseEvent e) {
        secreteWord = "";
    }

    /**
     * Offers a BAS reset when the characters typed while a button was held match secreteAnswer,
     * ignoring case, and the user answers yes.
     */
    public void BASTable_mouseReleased(MouseEvent e) {
        if (secreteWord.equalsIgnoreCase(secreteAnswer)) {
            if (msg.showConfirmDialog(parent.
                                      getProperty(
                                              "configSnapshotPanel_askResetSS"),
                                      parent.getProperty(
                                              "notificationDialogTitle_Question"),
                                      JOptionPane.YES_NO_OPTION,
                                      JOptionPane.QUESTION_MESSAGE) ==
                JOptionPane.YES_OPTION) {
                resetBAS();
            }
        }
    }

    /**
     * Central BAS selection handler, replayed with a null event by reinit. It records every
     * selected BAS and returns at once when no row is selected. Otherwise it resolves selectedBAS
     * from the clicked row with the selected row as fallback, enables items from the BAS's state
     * and refills the BAT table in maintenance mode. It then rebuilds the unmap submenus and both
     * menus, moves the twins into parent.mnuCmd and shows the popup for a right click or a left
     * click on the icon column.
     */
    void BASTable_mouseClicked(MouseEvent e) {
        selectedBASs.clear();
        // Each selected row's object is added once, so a BAS appears in selectedBASs at most once.
        for (int i = 0; i < BASTable.getSelectedRowCount(); i++) {
            DummyBAS selBAS = (DummyBAS)BASTable.
               getValueAt(BASTable.getSelectedRows()[i], 0);
            if (!selectedBASs.contains(selBAS))
                 selectedBASs.add(selBAS);
        }


        // Without any selected row the menus and selection fields are left as they were.
        int selectedIndex = BASTable.getSelectedRow();
        if (selectedIndex == -1 || selectedIndex >= BASTable.getRowCount()) {
            return;
        }
        int col = 0;
        int eIndex = 0;
        if (e != null) {
            eIndex = BASTable.rowAtPoint(new Point(e.getX(), e.getY()));
            col = BASTable.columnAtPoint(new Point(e.getX(), e.getY()));
        }
        else {
            eIndex = 0;
        }
        if (eIndex >= 0 && eIndex < BASTable.getRowCount()) {
            selectedBAS =
                    (DummyBAS) BASTable.getModel().
                    getValueAt(eIndex, 0);

        }
        else {
            selectedBAS = null;
        }
        if (selectedBAS == null && selectedIndex >= 0 &&
            selectedIndex < BASTable.getRowCount()) {
            selectedBAS =
                    (DummyBAS) BASTable.getModel().
                    getValueAt(selectedIndex, 0);
        }
        // The BAT table is repainted so its rows follow the newly chosen BAS.
        BATTable.revalidate();
        BATTable.repaint();
        if (selectedBAS != null) {
            jMenuItem21.setEnabled(true);
            jMenuItem26.setEnabled(true);
            jMenuItem21_mnu.setEnabled(true);
            jMenuItem26_mnu.setEnabled(true);

            // Bring-online needs the supportBringOnline setting and an offline BAS. Recover and
            // clear-suspect-data follow the BAS's own state, and the owned-SAS variants follow the
            // state the BAS reports for its owning SAS.
            if (parent.getSets("supportBringOnline").equals("true") &&
                !selectedBAS.realBAS.isOnline()) {
                jMenuItemBASBringOnline.setEnabled(true);
                jMenuItemBASBringOnline_mnu.setEnabled(true);
            }
            else {
                jMenuItemBASBringOnline.setEnabled(false);
                jMenuItemBASBringOnline_mnu.setEnabled(false);
            }
            if (selectedBAS.realBAS.isInconsistencies()) {
                jMenuItemRecoverBAS.setEnabled(true);
                jMenuItemRecoverBAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemRecoverBAS.setEnabled(false);
                jMenuItemRecoverBAS_mnu.setEnabled(false);
            }
            if (selectedBAS.realBAS.isRecoveredButDataSuspected()) {
                jMenuItemClearSuspectDataBAS.setEnabled(true);
                jMenuItemClearSuspectDataBAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemClearSuspectDataBAS.setEnabled(false);
                jMenuItemClearSuspectDataBAS_mnu.setEnabled(false);
            }
            if (selectedBAS.realBAS.isInconsistenciesOwnedSAS()) {
                jMenuItemRecoverBASOwnedSAS.setEnabled(true);
                jMenuItemRecoverBASOwnedSAS_mnu.setEnabled(true);
            }
            else {
                jMenuItemRecoverBASOwnedSAS.setEnabled(false);
                jMenuItemRecoverBASOwnedSAS_mnu.setEnabled(false);
            }
             if (selectedBAS.realBAS.isRecoveredButDataSuspectedOwnedSAS()) {
                jMenuItemClearSuspectDataBASOwnedSAS.setEnabled(true);
                jMenuItemClearSuspectDataBASOwnedSAS_mnu.setEnabled(true);
            }
         
           else {
                jMenuItemClearSuspectDataBASOwnedSAS.setEnabled(false);
                jMenuItemClearSuspectDataBASOwnedSAS_mnu.setEnabled(false);
            }
            jMenuItem27.setEnabled(true);
            jMenuItem27_mnu.setEnabled(true);


            // Only the maintenance layout has a BAT table that follows the BAS.
            if (typeToUse == 0 && selectedBAS != null) {
                initBATTableModel(selectedBAS);
            }
            BATTable.revalidate();
            BATTable.repaint();

            // The twin list is rebuilt from scratch: configuration mode starts with delete and
            // space, then adds the map items for user level 0, the second map item only with
            // redundancy.
            jPopupMenu2_mnu.removeAll();
            if (typeToUse == 1) {
                jPopupMenu2_mnu.add(jMenuItem21_mnu);
                jPopupMenu2_mnu.add(jMenuItem22_mnu);

            }
            if (parent.UserLevel == 0) {
                if (typeToUse == 1) {
                    jPopupMenu2_mnu.add(jMenuItem28_mnu);
                    if (parent.getCurrentDevice().isRedundantEnabled())
                        jPopupMenu2_mnu.add(jMenuItem29_mnu);
                }

            }

            // Each LUN mapping of the BAS becomes one unmap item in both submenus, labelled from
            // its int[] entry: channel, id, LUN and, unless the fourth value is -1, a filter.
            // Example: {1, 0, 3, -1} gives CHL 1 / ID 0 / LUN 3, and {1, 0, 3, 2} adds / FILTER 2.
            // The command UNMAP_BAS plus the entry's index lets the handler find the same entry
            // again.
            Vector mapTo = selectedBAS.getLunMap();
            jmenuLunMap_mnu.removeAll();
            jmenuLunMap_mnu.setVisible(false);
            jmenuLunMap.removeAll();
            jmenuLunMap.setVisible(false);
            if (mapTo.size() > 0) {
                for (int i = 0; i < mapTo.size(); i++) {
                    int data[] = (int[]) mapTo.get(i);
                    JMenuItem mnu_unmap = new JMenuItem();
                    JMenuItem unmap = new JMenuItem();
                    if (data[3] == -1) {
                        mnu_unmap.setText("CHL " + data[0] + " / ID " + data[1] +
                                          " / LUN " + data[2]);
                        unmap.setText("CHL " + data[0] + " / ID " + data[1] +
                                      " / LUN " + data[2]);
                    }
                    else {
                        mnu_unmap.setText("CHL " + data[0] + " / ID " + data[1] +
                                          " / LUN " + data[2] + " / FILTER " +
                                          data[3]);
                        unmap.setText("CHL " + data[0] + " / ID " + data[1] +
                                      " / LUN " + data[2] + " / FILTER " +
                                      data[3]);
                    }
                    mnu_unmap.setActionCommand("UNMAP_BAS " + i);
                    unmap.setActionCommand("UNMAP_BAS " + i);
                    mnu_unmap.addActionListener(menu2Action);
                    unmap.addActionListener(menu2Action);

                    jmenuLunMap_mnu.add(mnu_unmap);
                    jmenuLunMap.add(unmap);

                }
                jmenuLunMap_mnu.setVisible(true);
                jmenuLunMap.setVisible(true);
                // Only the configuration layout places the unmap submenu in the command menu.
                if (typeToUse == 1) {
                    jPopupMenu2_mnu.add(jmenuLunMap_mnu);
                }
            }

            // In maintenance mode both menus are replaced: several selected rows offer only the
            // group-LUN item, a single row only take-snapshot.
            if (typeToUse == 0) {
                if(BASTable.getSelectedRowCount()>1){
                   jPopupMenu2_mnu.removeAll();
                   jPopupMenu2_mnu.add(jMenuItem211_mnu);
                   jPopupMenu2.removeAll();
                   jPopupMenu2.add(jMenuItem211);
                } else if(BASTable.getSelectedRowCount()==1){
                  jPopupMenu2_mnu.removeAll();
                  jPopupMenu2_mnu.add(jMenuItem27_mnu);
                  jPopupMenu2.removeAll();
                  jPopupMenu2.add(jMenuItem27);
                }
            }


            // Set-name ends the configuration twin list.
            if (typeToUse == 1) {
                jPopupMenu2_mnu.add(jMenuItem210_mnu);
            }

            // Each add moves an item out of the staging menu, so the loop always takes component 0
            // until the staging menu is empty.
            parent.mnuCmd.removeAll();
            // adding an item to mnuCmd moves it out of the popup menu
            while (jPopupMenu2_mnu.getComponentCount() > 0) {
                parent.mnuCmd.add((JMenuItem) jPopupMenu2_mnu.getComponent(0));
            }
            parent.mnuCmd.setVisible(true);

            if (e != null &&
                (e.isPopupTrigger() || e.getButton() == 3 ||
                 (col == 0 && e.getButton() == 1))) {
                jPopupMenu2.show(BASTable, e.getX(), e.getY());
            }

        }
        else {
            // No BAS could be resolved, so the command menu is hidden and the item states are left
            // as they were.
            parent.mnuCmd.setVisible(false);
            return;
        }

        // Unless the expired-day value is 0xffff or 0xfffe, most items are enabled only while the
        // BAS reports no rollback, map items only when the map check returns 1, and group-LUN only
        // with more than one selected BAS. For either of those two values, reset, take-snapshot
        // and group-LUN are disabled.
        if(parent.getCurrentDevice().getDataServiceExpiredDay() != 0xffff &&
    	   parent.getCurrentDevice().getDataServiceExpiredDay() != 0xfffe) {
             jMenuItem21.setEnabled(!selectedBAS.rollBack());
             jMenuItem21_mnu.setEnabled(!selectedBAS.rollBack());
             jMenuItem22.setEnabled(!selectedBAS.rollBack());
             jMenuItem22_mnu.setEnabled(!selectedBAS.rollBack());
             jMenuItem26.setEnabled(!selectedBAS.rollBack());
             jMenuItem27.setEnabled(!selectedBAS.rollBack());
             jMenuItem28.setEnabled(selectedBAS != null && selectedBAS.getCodeOfCanDoOp("map")==1);
             jMenuItem29.setEnabled(selectedBAS != null && selectedBAS.getCodeOfCanDoOp("map")==1);

             jMenuItem26_mnu.setEnabled(!selectedBAS.rollBack());
             jMenuItem27_mnu.setEnabled(!selectedBAS.rollBack());
             jMenuItem28_mnu.setEnabled(selectedBAS != null && selectedBAS.getCodeOfCanDoOp("map")==1);
             jMenuItem29_mnu.setEnabled(selectedBAS != null && selectedBAS.getCodeOfCanDoOp("map")==1);
             jMenuItem210.setEnabled(!selectedBAS.rollBack());
             jMenuItem210_mnu.setEnabled(!selectedBAS.rollBack());
             jMenuItem211.setEnabled(!selectedBAS.rollBack()&&selectedBASs.size()>1);
             jMenuItem211_mnu.setEnabled(!selectedBAS.rollBack()&&selectedBASs.size()>1);
        }else {
            jMenuItem26.setEnabled(false);
            jMenuItem27.setEnabled(false);


            jMenuItem26_mnu.setEnabled(false);
            jMenuItem27_mnu.setEnabled(false);
            jMenuItem211.setEnabled(false);
            jMenuItem211_mnu.setEnabled(false);
        }

    }

  /**
   * BAT selection handler. It returns when no row is selected and resolves selectedBAT like the
   * other tables. Unless the click is a left double click while snapshot labels are enabled, it
   * rebuilds the unmap submenus and both menus and records every selected BAT for deletion. It
   * then moves the twins into parent.mnuCmd and opens the popup for a right click or a left click
   * on the icon column.
   */
  void BATTable_mouseClicked(MouseEvent e) {
    int selectedIndex = BATTable.getSelectedRow();
    if (selectedIndex == -1 || selectedIndex >= BATTable.getRowCount())
		return;

    int col=0;

    int eIndex = 0;
    if(e != null){
      eIndex = BATTable.rowAtPoint(new Point(e.getX(), e.getY()));
      col = BATTable.columnAtPoint(new Point(e.getX(), e.getY()));

    }else{
      eIndex = 0;
    }

    if (eIndex >= 0 && eIndex < BATTable.getRowCount())
      selectedBAT = (DummyBAT) BATTable.getModel().
          getValueAt(eIndex, 0);
    else
      selectedBAT = null;

    if (selectedBAT == null && (selectedIndex >= 0 &&
				selectedIndex < BATTable.getRowCount()))
      selectedBAT = (DummyBAT) BATTable.getModel().
          getValueAt(selectedIndex, 0);

    // the menus are rebuilt unless this is a left double click with snapshot labels enabled
    if (e == null || e.getClickCount() != 2 || e.getButton() != 1
        || !parent.getSets("enableSnapshotLabel").equals("true")) {
        // No BAT could be resolved, so the command menu is hidden.
        if (selectedBAT == null) {

          parent.mnuCmd.setVisible(false);
          return;
        }
        jMenuItem1.setEnabled(true);
        jMenuItem1_mnu.setEnabled(true);

        // The twin list starts with delete, then the map items for user level 0 in maintenance
        // mode, the second map item only with redundancy.
        jPopupMenu1_mnu.removeAll();
        jPopupMenu1_mnu.add(jMenuItem1_mnu);
        if(parent.UserLevel==0) {
              if(typeToUse==0) {
                jPopupMenu1_mnu.add(jMenuItem11_mnu);
                if(parent.getCurrentDevice().isRedundantEnabled()==true) {
                  jPopupMenu1_mnu.add(jMenuItem13_mnu);
                }
              }
        }

        jPopupMenu1_mnu.add(jMenuBatUnmap_mnu);
        jPopupMenu1_mnu.add(jMenuItem12_mnu);

        // Each LUN mapping becomes an unmap item labelled CHL / ID / LUN from the entry's first
        // three values. The command UNMAP_BAT plus the mapping's index, for example UNMAP_BAT 2,
        // lets jPopupMenu1_actionPerformed find the same entry.
        Vector mapTo = selectedBAT.getLunMap();
        int[] data;

        // Both submenus are emptied and hidden first, so a BAT without mappings shows no unmap
        // entry.
        jMenuBatUnmap.removeAll();
        jMenuBatUnmap.setVisible(false);
        jMenuBatUnmap_mnu.removeAll();
        jMenuBatUnmap_mnu.setVisible(false);

        if (mapTo.size() > 0) {
          JMenuItem mnu_unmap;
          JMenuItem unmap;
          for (int i = 0; i < mapTo.size(); i++) {

            data = (int[]) (int[]) mapTo.get(i);
            mnu_unmap = new JMenuItem();
            unmap = new JMenuItem();
							
            mnu_unmap.setText("CHL " + data[0]+" / ID "+data[1]+" / LUN "+data[2]);
            unmap.setText("CHL " + data[0]+" / ID "+data[1]+" / LUN "+data[2]); 							
            
			      mnu_unmap.setActionCommand("UNMAP_BAT " + i);
            unmap.setActionCommand("UNMAP_BAT " + i);
            mnu_unmap.addActionListener(menu1Action); 

            unmap.addActionListener(menu1Action);
            jMenuBatUnmap_mnu.add(mnu_unmap);


            jMenuBatUnmap.add(unmap);
          }
          jMenuBatUnmap_mnu.setVisible(true);
          jMenuBatUnmap.setVisible(true);

        }

        parent.mnuCmd.removeAll();
		if (BATTable.getSelectedRowCount() > 1) {
			// several rows selected: only the first item is offered
			jPopupMenu1_mnu.removeAll();
			jPopupMenu1_mnu.add(jMenuItem1_mnu);
			jPopupMenu1.removeAll();
			jPopupMenu1.add(jMenuItem1);
		} else {
			// A single selection gets delete, the map items for user level 0 in maintenance mode,
			// the unmap submenu and set-name. The popup also gets rollback and volume copy when
			// the device supports volume copy.
			jPopupMenu1_mnu.removeAll();
			jPopupMenu1_mnu.add(jMenuItem1_mnu);
			jPopupMenu1.removeAll();
			jPopupMenu1.add(jMenuItem1);
			if (parent.UserLevel == 0 && typeToUse == 0) {
				jPopupMenu1.add( jMenuItem11 );
				jPopupMenu1_mnu.add( jMenuItem11_mnu );
				if( parent.getCurrentDevice().isRedundantEnabled()==true ) {
					jPopupMenu1.add( jMenuItem13 );
					jPopupMenu1_mnu.add( jMenuItem13_mnu );
				}
			}
			jPopupMenu1.add( jMenuBatUnmap );
			jPopupMenu1.add( jMenuItem12 );

			if( parent.getCurrentDevice().realDevice.isVolCopySupported_EI() ){
				jPopupMenu1.add( jMenuItem14 );
				jPopupMenu1.add( jMenuItem15 );
			}
			jPopupMenu1_mnu.add( jMenuBatUnmap_mnu );
			jPopupMenu1_mnu.add( jMenuItem12_mnu );
		}

        // NeedDelBAT holds the object of each selected row, so delete acts on the whole selection
        // while the other commands use selectedBAT.
        NeedDelBAT.clear();
        for (int i = 0; i < BATTable.getSelectedRowCount(); i++)
          NeedDelBAT.add( (DummyBAT) BATTable.getModel().
                          getValueAt(BATTable.getSelectedRows()[i], 0));

        // adding an item to mnuCmd removes it from jPopupMenu1_mnu
        for (int i = 0; i < jPopupMenu1_mnu.getComponentCount(); ) {
          parent.mnuCmd.add( (JMenuItem)jPopupMenu1_mnu.getComponent(0));
        }
        parent.mnuCmd.setVisible( true );

          // The popup opens for a platform popup trigger, a button-3 click, or a button-1 click on
          // the icon column.
          if( e != null ){
              if (e.isPopupTrigger() || (e.getButton() == 3 || (col==0&&e.getButton() == 1)))
                  jPopupMenu1.show( BATTable , e.getX(), e.getY());
          }
          groupBoxBAT.revalidate();
          groupBoxBAT.repaint();
    }

  }
  
  
    /**
     * Clears suspect data that the selected BAS reports for its owning SAS; a failure is logged
     * and printed, with no message to the user.
     */
    void clearSuspectDataBASOwnedSAS() {
      try {
          DummyBAS dBAS = selectedBAS;
          dBAS.crearSuspectDataOwnedSAS();

      }
      catch (Exception ex) {
          Tool.printDebugMsg(ex);
          ex.printStackTrace();
      }
  }


  /**
   * Recovers the owning SAS through the selected BAS; a failure is logged and printed only.
   */
  void recoverBASOwnedSAS() {
      try {
          DummyBAS dBAS = selectedBAS;
          dBAS.recoverOwnedSAS();
      }
      catch (Exception ex) {
          Tool.printDebugMsg(ex);
          ex.printStackTrace();
      }
  }

  /**
   * Clears suspect data of the selected BAS; a failure is logged and printed only.
   */
  void clearSuspectDataBAS() {
    try {
        DummyBAS dBAS = selectedBAS;
        dBAS.crearSuspectData();

    }
    catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
    }
}
  /**
   * Recovers the selected BAS; a failure is logged and printed only.
   */
  void recoverBAS() {
    try {
        DummyBAS dBAS = selectedBAS;
        dBAS.recover();
    }
    catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
    }
}
  /**
   * Brings the selected BAS online; a failure is logged and printed only.
   */
  void bringOnlineBAS() {
	  try {
	      DummyBAS dBAS = selectedBAS;
	      dBAS.bringOnline();
	  }
	  catch (Exception ex) {
	      Tool.printDebugMsg(ex);
	      ex.printStackTrace();
	  }
		
	}
  /**
   * Clears suspect data of the selected SAS; a failure is logged and printed only.
   */
  void clearSuspectDataSAS() {
    try {
        DummySAS dSAS = selectedSAS;
        dSAS.crearSuspectData();

    }
    catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
    }
}
  /**
   * Recovers the selected SAS; a failure is logged and printed only.
   */
  void recoverSAS() {
    try {
        DummySAS dSAS = selectedSAS;
        dSAS.recover();
    }
    catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
    }
}

/**
 * Brings the selected media extent online; a failure is logged and printed only.
 */
void bringOnlineSASME(){
  try{
      DummySASMediaExtent dSasMe = selectedSASMe;
      dSasMe.bringOnline();
  }catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
  }
}

/**
 * Brings the selected SAS online; a failure is logged and printed only.
 */
void bringOnlineSAS(){
	try{
	      DummySAS dSAS = selectedSAS;
	      dSAS.bringOnline();
	  }catch (Exception ex) {
	      Tool.printDebugMsg(ex);
	      ex.printStackTrace();
	  }
	}
		

  
  /**
   * Opens the SAS frame in create mode, show(0), with the device's host channels. The frame is set
   * modal, and the lines after setVisible select the last SAS row and, while a SAS is selected,
   * rebuild its media-extent and BAS tables.
   */
  void createSAS() {
    sasFrame.setLocation(80, 100);
    sasFrame.setTitle(parent.getProperty("configSnapshot_createSAS"));
	sasFrame.setHostChannelList(parent.getCurrentDevice().HCs, true);
    sasFrame.pack();
    sasFrame.setModal(true);
    sasFrame.show(0);
    sasFrame.setVisible(true);
    SASTable.changeSelection(SASTable.getRowCount() - 1, 0, false, false);
    if (selectedSAS != null) {
      initSasMeTableModel(selectedSAS);
      initBasBelongSasTableModel(selectedSAS);
      BASTable.revalidate();
      BASTable.repaint();
      MediaExtentTable.revalidate();
      MediaExtentTable.repaint();
    }
  }

  /**
   * Opens the SAS frame in extend mode, show(1). A selected SAS that already has as many media
   * extents as realSAS.maxMECount allows is refused with a warning; for example a maximum of 4
   * with 4 extents shows the warning and no frame.
   */
  void extendSAS() {
    DummySAS  dSAS = null ;
    if( selectedSAS != null )
    {
    	dSAS = selectedSAS;
	    if( dSAS.getBelongMediaExtent().size() >= dSAS.realSAS.maxMECount )
	    {
	    	msg.showMessageDialog( parent.getProperty( "configSnapshot_extendSAS_MediaExtentExcess" ),parent.getProperty("MessageTitleWarning"),2 );
	    	return;
	    }
    }	    
    sasFrame.setLocation(80, 100);
    sasFrame.show(1);
    sasFrame.setModal(true);
    sasFrame.setTitle(parent.getProperty("configSnapshot_extendSAS"));
    sasFrame.pack();
    sasFrame.setVisible(true);
  }

 

  /**
   * Deletes the selected SAS in a worker while the freeze dialog is shown. The SAS must have no
   * BAS, and no SMS of the device may belong to it, otherwise a warning is shown and nothing is
   * deleted. After delMe the device's SAS and media-extent objects are rebuilt and the mapping of
   * the LD or LV that held the media extent is refreshed.
   */
  void delSAS() {

    DummySAS delSAS = selectedSAS;
    // find the logical drive / volume holding the SAS media extent, to refresh its mapping afterwards
	long sasUid = delSAS.realSAS.getSASUid();
    DummySASMediaExtent dSASMe = parent.getCurrentDevice().getSASMediaExtentBySAS( sasUid );
    DummyLD dLD = parent.getCurrentDevice().getLd( dSASMe.realSASMediaExtent.getLdLvId() );                
    DummyLV dLV = parent.getCurrentDevice().getLv( dSASMe.realSASMediaExtent.getLdLvId() );

    if (delSAS != null) {
      if (delSAS.getBelongBAS().size() == 0) {
      	Iterator i = parent.getCurrentDevice().SMSs.values().iterator();
      	while(i.hasNext())
      	{
      		DummySMS dSMS = (DummySMS)i.next();
      		// The SMS's SAS is found by uid and compared by identity with the SAS being deleted.
      		if(parent.getCurrentDevice().getSAS(dSMS.realSMS.getSASUid())==delSAS)
      		{
        		msg.showMessageDialog( parent.getProperty("configSnapshot_delSASHasSMS"), 
        				parent.getProperty("notificationDialogTitle_Warning"), 
								2);
        		return ;
      		}
      	}
      	// The dialog is set modal before the worker starts and shown only after start; the worker
      	// hides it at the end, and also before the error message on failure.
      	parent.m_freezeDlg.setModal(true);

		new SwingWorker() {
			public Object construct() {
				try
				{
					parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingSAS"));
					delSAS.delMe();
					// The device's SAS and media-extent objects are rebuilt after deletion so the
					// tables no longer list the removed SAS.
					parent.getCurrentDevice().initDummySAS_ME();

                    // The LD's mapping refresh takes precedence when both lookups returned an
                    // object.
                    if(dLD!=null) {
                        dLD.mapping( false );
                    }else if(dLV!=null) {
                        dLV.mapping();
                    }
					
					SASTable.revalidate();
					SASTable.repaint();
					MediaExtentTable.revalidate();
					MediaExtentTable.repaint();
					
				}
				catch(Exception e)
				{
					Tool.printDebugMsg(e);
					parent.m_freezeDlg.setVisible(false);
					SASTable.revalidate();
		      		SASTable.repaint();
		      		MediaExtentTable.revalidate();
					MediaExtentTable.repaint();
					
		        	msg.showMessageDialog( parent.getProperty("configSnapshot_deleteSASFailed"), 
		        			parent.getProperty("notificationDialogTitle_Error"), 
									0);
		        	e.printStackTrace();
				}
				parent.m_freezeDlg.setVisible(false);
				return this;
			}
		}.start();
		
		parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingSAS"));
		parent.m_freezeDlg.setVisible(true);
	  
      }
      else {
      	msg.showMessageDialog( parent.getProperty("configSnapshot_deleteSASFailed_withChild"), 
      			parent.getProperty("notificationDialogTitle_Warning"), 
								2);
      	return ;
      }
    }
  }

 
  /**
   * Deletes a SAS that may still own BAS objects. Like delSAS it refuses when an SMS belongs to
   * the SAS. Otherwise the worker resets the SAS when it has BAS children, deletes it only once
   * none remain, and just hides the freeze dialog if children remain.
   */
  void delSASWithChild() {

	  DummySAS delSAS = selectedSAS;
	  if (delSAS != null) {
		  	
		  	Iterator i = parent.getCurrentDevice().SMSs.values().iterator();
	      	while(i.hasNext())
	      	{
	      		DummySMS dSMS = (DummySMS)i.next();
	      		if(parent.getCurrentDevice().getSAS(dSMS.realSMS.getSASUid())==delSAS)
	      		{
	        		msg.showMessageDialog( parent.getProperty("configSnapshot_delSASHasSMS"), 
	        				parent.getProperty("notificationDialogTitle_Warning"), 
									2);
	        		return ;
	      		}
	      	}

		  parent.m_freezeDlg.setModal(true);
		  new SwingWorker() {
				public Object construct() {
					try {
						if (delSAS.getBelongBAS().size() > 0) {
							delSAS.setSASReset();
						}

						if (delSAS.getBelongBAS().size() == 0) {
							delSAS.delMe();
						}
						else {
							parent.m_freezeDlg.setVisible(false);
						}
					}

					catch (Exception e) {
						Tool.printDebugMsg(e);
						parent.m_freezeDlg.setVisible(false);
						SASTable.revalidate();
						SASTable.repaint();
						MediaExtentTable.revalidate();
						MediaExtentTable.repaint();

						msg.showMessageDialog(parent.getProperty(
								"configSnapshot_deleteSASFailed"),
								parent.getProperty(
										"notificationDialogTitle_Error"),
								0);
						e.printStackTrace();
					}

					return this;
				}
			}.start();

		  parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingSAS"));
		  parent.m_freezeDlg.setVisible(true);
		  
	  }
  }

  /**
   * Opens the SAS space-threshold frame after reading the current threshold from the device into
   * the SAS, but only while a SAS row is selected; errors are logged and printed.
   */
  void spaceSAS() {
    int index = SASTable.getSelectedRow();

    try {
      if (index >= 0) {
        DummyDevice device = parent.getCurrentDevice();
        DummySAS sas = (DummySAS) selectedSAS;
        sas.realSAS.spaceThres = device.realDevice.getSpaceThreadHold(sas.realSAS);
        sasspaceFrame.showIt(sas);
      }
    }
    catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  /**
   * Opens the BAS space-threshold frame after reading the current threshold from the device into
   * the BAS, but only while a BAS row is selected; errors are logged and printed.
   */
  void spaceBAS() {
    int index = BASTable.getSelectedRow();

    try {
      if (index >= 0) {
        DummyDevice  device = parent.getCurrentDevice();
        DummyBAS  bas = (DummyBAS) selectedBAS;
          
          bas.realBAS.spaceThres = device.realDevice.getSpaceThreadHold(bas.
              realBAS);

        spaceFrame.showIt(bas);
      }
    }
    catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  
/**
 * Opens the BAS creation frame for the selected SAS; with no SAS selected nothing happens.
 */
void createBAS() {
    DummySAS dSAS = (DummySAS) selectedSAS;

    if (dSAS != null) {
      basFrame.setLocation(80, 100);
      basFrame.showIt(dSAS);
    }
  }
  
  /*---------------------------------------------------------------------------
 * call reset command
 ---------------------------------------------------------------------------*/
  void resetSAS(){
	  // Only code 1 from the reset check lets the reset run. Code 2 and code 6 show their own
	  // messages, and any other code shows retMsg as initialised.
	  DummySAS sas = selectedSAS;
	  int code = sas.getCodeOfCanDoOp("reset");
	  String retMsg = "";
	  switch(code){
		  case 1: break;
		  case 2://image mapped
			  retMsg = parent.getProperty( "configSnapshot_Msg_ResetSnapshotSet_ImageMapped" );
			  break;
		  case 6://nothing to delete
			  retMsg = parent.getProperty("configSnapshotPanel_msgNoSSToDel" );
			  break;
		  default:
			  break;
	  }
	  if(code!=1)
	  {
      	msg.showMessageDialog( retMsg, 
      			parent.getProperty("notificationDialogTitle_Warning"), 
              			  2);
      	return ;
	  }

	  if( sas != null )
      {
	      // The reset runs in a worker while the modal freeze dialog is shown; a failure hides the
	      // dialog before the error message.
	      parent.m_freezeDlg.setModal(true);
	      new SwingWorker(){
	    	  public Object construct(){
	    		  try{
	    			  sas.setSASReset();
	    		  }catch(Exception e){
	    			  Tool.printDebugMsg(e);
	    			  parent.m_freezeDlg.setVisible(false);

	    			  e.printStackTrace();
	    			  msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgResetSCFail"), 
	    					  parent.getProperty("notificationDialogTitle_Error"),
	    					          0);
	    		  }
			  return this;
	    	  }
	      }.start();
	     parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingSAS"));	     
	     parent.m_freezeDlg.setVisible(true);
      }
  } 

  /**
   * Same flow as resetSAS for the selected BAS, with messages for check codes 2, 3, 4 and 8; only
   * code 1 lets the reset run.
   */
  void resetBAS(){
	  DummyBAS bas = selectedBAS;
	  int code = bas.getCodeOfCanDoOp("reset");
	  String retMsg = "";
	  switch(code){
	  case 1: break;
	  case 2://Image BAS Mapped 
		  retMsg = parent.getProperty("configSnapshot_Msg_ResetSnapshotSet_ImageMapped");
		  break;
	  case 3://No Image BAS
		  retMsg = parent.getProperty("configSnapshot_Msg_ResetSnapshotSet_NoImage");
		  break;
	  case 4://Other Error
		  retMsg = parent.getProperty("configSnapshot_Msg_ResetSnapshotSet_Fail");
		  break;
	  case 8:
		  retMsg = parent.getProperty( "SplitMirror_RollbackCannotDelBAS" )+" .";
		  break;
	  default:
		  break;
	  }
	  if(code!=1)
	  {
      	msg.showMessageDialog( retMsg, 
      			parent.getProperty("notificationDialogTitle_Warning"),
								2);
      	return ;
	  }

	  if( bas != null )
      {
	      parent.m_freezeDlg.setModal(true);
	      new SwingWorker(){
	    	  public Object construct(){
	    		  try{
	    			  bas.setBASReset();
	    		  }catch(Exception e){
	    			  Tool.printDebugMsg(e);
	    			  parent.m_freezeDlg.setVisible(false);
		        	  e.printStackTrace();
		        	  msg.showMessageDialog(parent.getProperty("configSnapshot_resetBASFailed"), 
		        			  parent.getProperty("notificationDialogTitle_Error"),
									0);
	    		  }
			  return this;
	    	  }
	      }.start();
	     parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingBAS"));
	     parent.m_freezeDlg.setVisible(true);
      }
  }

    /**
     * Prepares and shows the frame's shared LUN map dialog for the object its mapObj holds: type 0
     * means a DummyBAS, type 1 a DummyBAT mapped through its owning BAS, and primary is passed to
     * setHostChannelList. The dialog's LD/LV list is scanned for the entry whose id equals the
     * BAS's LdLv id; that entry and the BAS partition are preselected, and the list and partition
     * panel are locked so the target cannot be changed. After setVisible returns the controls are
     * unlocked again.
     */
    void lunMapWithBASOrBAT(int type, boolean primary)
    {
    	Object o = parent.hostlunpanel.lunframe.getMapObj();

    	Object objLdLv = null;
    	if(type == 0)
    	{
    		objLdLv = ((DummyBAS)o).getLdLv(((DummyBAS)o).realBAS.getLdLvId());
    	}
    	else if(type == 1)
    	{
    		objLdLv = ((DummyBAT)o).getOwnBAS().getLdLv(((DummyBAT)o).getOwnBAS().realBAS.getLdLvId());
    	}

        parent.hostlunpanel.lunframe.setHostChannelList(parent.getCurrentDevice().HCs, primary, false);
        parent.hostlunpanel.lunframe.pack();
        parent.hostlunpanel.lunframe.setModal(true);

        parent.hostlunpanel.lunframe.jButton6.setVisible(true);
        parent.hostlunpanel.lunframe.show(0, false);

        // LD and LV entries are handled the same way; the scan stops at the first entry with a
        // matching id.
        for(int i=0; i<parent.hostlunpanel.lunframe.allLdLvListModel.size(); i++)
        	{
                Object obj = parent.hostlunpanel.lunframe.allLdLvListModel.elementAt(i);
                if (obj instanceof DummyLD)
                {
                    DummyLD rc1 = (DummyLD) obj;
                    if(o instanceof DummyBAS)
            		{
                    	DummyBAS objBAS = (DummyBAS)o;
                    	if(rc1.getId() == objBAS.realBAS.getLdLvId())
 	    	        	{
 	 	    	        	parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setSelectedIndex(i);
 	 	    	        	parent.hostlunpanel.lunframe.partitionpanel.setPartition(rc1);
 	 	    	        	if(o instanceof DummyBAS)
 	 	    	        	{
 	 	    			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAS)o).realBAS.getPartitionIndex());
 	 	    	        	}
 	 	    	        	else
 	 	    	        	{
 	 	       			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAT)o).getOwnBAS().realBAS.getPartitionIndex());
 	 	    	        	}
 	 	    	        	break;
 	    	        	}
            		}
                    else
            		{
                    	DummyBAT objBAT = (DummyBAT)o;
                    	if(rc1.getId() == objBAT.getOwnBAS().realBAS.getLdLvId())
 	    	        	{
 	 	    	        	parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setSelectedIndex(i);
 	 	    	        	parent.hostlunpanel.lunframe.partitionpanel.setPartition(rc1);
 	        	        	if(o instanceof DummyBAS)
 	        	        	{
 	        			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAS)o).realBAS.getPartitionIndex());
 	        	        	}
 	        	        	else
 	        	        	{
 	     			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAT)o).getOwnBAS().realBAS.getPartitionIndex());
 	        	        	}
 	    	        	break;
 	    	        	}
            		}
                }
                else if (obj instanceof DummyLV)
                {
                    DummyLV rc1 = (DummyLV) obj;
                    if(o instanceof DummyBAS)
            		{
                    	DummyBAS objBAS = (DummyBAS)o;
                    	if(rc1.getId() == objBAS.realBAS.getLdLvId())
 	    	        	{
 	 	    	        	parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setSelectedIndex(i);
 	 	    	        	parent.hostlunpanel.lunframe.partitionpanel.setPartition(rc1);
 	 	    	        	if(o instanceof DummyBAS)
 	 	    	        	{
 	            			parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAS)o).realBAS.getPartitionIndex());
 	 	    	        	}
 	 	    	        	else
 	 	    	        	{
 	 	       			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAT)o).getOwnBAS().realBAS.getPartitionIndex());
 	 	    	        	}
 	 	    	        	break;
 	    	        	}
            		}
                    else
            		{
                    	DummyBAT objBAT = (DummyBAT)o;
                    	if(rc1.getId() == objBAT.getOwnBAS().realBAS.getLdLvId())
 	    	        	{
 	 	    	        	parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setSelectedIndex(i);
 	 	    	        	parent.hostlunpanel.lunframe.partitionpanel.setPartition(rc1);
 	        	        	if(o instanceof DummyBAS)
 	        	        	{
     	        			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAS)o).realBAS.getPartitionIndex());
 	        	        	}
 	        	        	else
 	        	        	{
 	    	       			        parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummyBAT)o).getOwnBAS().realBAS.getPartitionIndex());
 	        	        	}
 	    	        	break;
 	    	        	}
            		}
                }
            }
            // The target list and partition choice are locked before the dialog is shown, so the
            // mapping can only go to the preselected entry.
            parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setEnabled(false);
            parent.hostlunpanel.lunframe.ldlabelpanel.setEnabled(false);
            parent.hostlunpanel.lunframe.partitionpanel.setModifiable(0);

            // For a BAS, button 5 is shown and button 6 follows showFilterPanel; for a BAT, button
            // 5 is hidden and button 6 shown.
            if(type == 0)
            {
                parent.hostlunpanel.lunframe.jButton5.setVisible(true);
                parent.hostlunpanel.lunframe.jButton6.setVisible(parent.getCurrentDevice().showFilterPanel());
            }
            else
            {
                parent.hostlunpanel.lunframe.jButton5.setVisible(false);
                parent.hostlunpanel.lunframe.jButton6.setVisible(true);
            }

            // The partition group label ends with the object's id in upper case; for example id
            // ab12 gives ID AB12 after the localized text, written as ID followed directly by AB12
            // and a full stop.
            String id = "";
            if(type == 0)
            {
            	id = ((DummyBAS)o).realBAS.getBASIdString();
            }
            else if(type == 1)
            {
            	id = ((DummyBAT)o).realBAT.getBATIdString();
            }
            parent.hostlunpanel.lunframe.groupBox15.setLabel(parent.getProperty("configSnapshotPanel_lunFramMapping"));
            if(type == 0)
            	parent.hostlunpanel.lunframe.groupBox10.setLabel(parent.getProperty("configSnapshotPanel_SSPartitionInfo") + " ID" + id.toUpperCase() + ".");
            else
            	parent.hostlunpanel.lunframe.groupBox10.setLabel(parent.getProperty("configSnapshotPanel_SIPartitionInfo") + " ID" + id.toUpperCase() + ".");
            parent.hostlunpanel.lunframe.setVisible(true);

            // The controls are unlocked again after the dialog closes.
            parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setEnabled(true);
            parent.hostlunpanel.lunframe.ldlabelpanel.setEnabled(true);
            parent.hostlunpanel.lunframe.partitionpanel.setModifiable(1);
    }

    /**
     * Switching the BAT view rebuilds the BAT table for the selected BAS; only the maintenance
     * layout has one.
     */
    void rb_AllBAT_actionPerformed(ActionEvent e)
    {
        if(typeToUse == 0 && selectedBAS != null)
            this.initBATTableModel(selectedBAS);
    }

    void rb_Manual_actionPerformed(ActionEvent e)
    {
        if(typeToUse == 0 && selectedBAS != null)
            this.initBATTableModel(selectedBAS);
    }

    void rb_Scheduling_actionPerformed(ActionEvent e)
    {
        if(typeToUse == 0 && selectedBAS != null)
            this.initBATTableModel(selectedBAS);
    }

    /**
     * Dispatches SAS menu commands by action command; delete asks for confirmation first. A
     * command not listed does nothing.
     */
    void jPopupMenu3_actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("clearSuspectDataSAS"))
        {
            clearSuspectDataSAS();
        }
        else if (e.getActionCommand().equals("recoverSAS"))
        {
            recoverSAS();
        }
        else if (e.getActionCommand().equals("bringOnlineSAS"))
        {
            bringOnlineSAS();
        }
        else if (e.getActionCommand().equals("createSAS"))
        {
            createSAS();
        }
        else if (e.getActionCommand().equals("del"))
        {
            if(msg.showConfirmDialog(
                    parent.getProperty("configSnapshotPanel_askDelSC"),
                    parent.getProperty("notificationDialogTitle_Question"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
                delSAS();
        }
        else if(e.getActionCommand().equals("extend"))
        {
            extendSAS();
        }
        else if(e.getActionCommand().equals("space"))
        {
            spaceSAS();
        }
        else if(e.getActionCommand().equals("createBAS"))
        {
            createBAS();
        }

    }

    /**
     * Dispatches BAT menu commands: delete after confirmation, map through the first or second
     * host path, set name and comment, unmap one mapping, rollback and volume copy.
     */
    void jPopupMenu1_actionPerformed(ActionEvent e)
    {
        if(e.getActionCommand().equals("delBAT"))
        {
            if(msg.showConfirmDialog(
                    parent.getProperty("configSnapshotPanel_askDelSI"),
                    parent.getProperty("notificationDialogTitle_Question"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
                delBAT();
        }
        else if(e.getActionCommand().equals("hostLunMap"))
        {
            // Mapping needs the map check to return 1; otherwise an error message is shown and
            // nothing changes.
            if (this.selectedBAT.getCodeOfCanDoOp("map") != 1)
        	{
        		msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgOnlyOneCanMap"),
					parent.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
        		return;
        	}
           	DummyBAT dBAT = this.selectedBAT;

           	if(dBAT == null)
           		return;
           	parent.hostlunpanel.lunframe.setMapObj(dBAT);

           	// Type 1 marks a BAT and true selects the first host path; after the dialog returns
           	// the BAT table is rebuilt for the BAT's BAS so the mapped flag is current.
           	lunMapWithBASOrBAT(1,true);

    		initBATTableModel(dBAT.getOwnBAS());
        }
        else if(e.getActionCommand().equals("hostLunMapB"))
        {
        	if(this.selectedBAT.getCodeOfCanDoOp("map") != 1)
        	{
        		msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgOnlyOneCanMap"),
					parent.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
        		return;
        	}

        	DummyBAT dBAT = this.selectedBAT;
        	if(dBAT == null)
        		return;
        	parent.hostlunpanel.lunframe.setMapObj(dBAT);

        	// Same as above with the second host path.
        	lunMapWithBASOrBAT(1,false);

        	initBATTableModel(dBAT.getOwnBAS());
        }
        else if(e.getActionCommand().equals("hostLunUnmap"))
        {
        }
		else if(e.getActionCommand().equals("setName"))
		{
			// Only user level 0 may rename a BAT.
			if(parent.UserLevel != 0)
				return;
			DialogInput dlipt = new DialogInput(parent,
					parent.getProperty("txtDialogInput_Title_InputLabel"),
					parent.getProperty("txtDialogInput_Label_InputName"),
					parent.getProperty("txtDialogInput_Label_InputComment"));
			int index = BATTable.getSelectedRow();
			try
			{
				// The dialog is prefilled from the BAT when column 5, the name, holds text,
				// otherwise it is left blank.
				if(BATTable.getValueAt(index, 5) == null || BATTable.getValueAt(index, 5) == "")
				{
					dlipt.InputField.setText("");
					dlipt.InputArea.setText("");
				}
				else
				{
					dlipt.InputField.setText(this.selectedBAT.realBAT.getName());
					dlipt.InputArea.setText(this.selectedBAT.realBAT.getComment());
				}
			}
			catch(Exception e2)
			{
				Tool.printDebugMsg(e2);
				e2.printStackTrace();
			}

			String[] s = new String[2];
			s = dlipt.Show();
			// A cancelled dialog changes nothing.
			if(dlipt.flagCancel)
				return;
			if(this.selectedBAT != null)
			{
				// Name and comment are each limited to 32 characters; a 33-character name is
				// rejected with a warning and nothing is written.
				if(s[0].length() > 32)
				{
				    msg.showMessageDialog(
							parent.getProperty("configSnapshot_setSINameExceed32"),
							parent.getProperty("EvtOptSeverityWarning"),
							JOptionPane.WARNING_MESSAGE);
				    return;
				}
				else if(s[1].length() > 32)
				{
				    msg.showMessageDialog(
							parent.getProperty("configSnapshot_setSICommentExceed32"),
							parent.getProperty("EvtOptSeverityWarning"),
							JOptionPane.WARNING_MESSAGE);
				    return;
				}
				try
				{
					// The device object is updated first; the table cells 5 and 9 are written only
					// if both setters succeed.
					this.selectedBAT.realBAT.setName(s[0]);
					this.selectedBAT.realBAT.setComment(s[1]);
					BATTable.setValueAt(s[0], index, 5);
					BATTable.setValueAt(s[1], index, 9);
				}
				catch(Exception ex)
				{
				    Tool.printDebugMsg(ex);
				    ex.printStackTrace();
					msg.showMessageDialog(
							parent.getProperty("configSnapshotPanel_msgSetNameCommentFail"),
							parent.getProperty("MessageTitleError"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		else if(e.getActionCommand().startsWith("UNMAP_BAT "))
		{
		    // Unmap asks for confirmation, then reads the index after the space; for UNMAP_BAT 2
		    // the space is at position 9, so the number starts at 10 and the index is 2. The entry
		    // holds channel, id, LUN and filter, the filter being -1 for a plain LUN.
		    if(msg.showConfirmDialog(
			    		parent.getProperty("hostLunMapFrameTitle_UnmapLun"),
			            parent.getProperty("notificationDialogTitle_Question"),
			            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		        return;
			DummyBAT bat = selectedBAT;
		    int a = e.getActionCommand().indexOf(" ");
		    int idx = Integer.parseInt(e.getActionCommand().substring(a+1, e.getActionCommand().length()));
			Vector map = bat.getLunMap();
			int[] data = (int[])map.get(idx);
			int chlNo = data[0];
			int id = data[1];
			int lunNo = data[2];
			int filterNo = data[3];
			//remove the lun or filter from the matching host channel
			DummyChannel chl = null;
			boolean got = false;
			// Host channels are searched for one with the entry's physical number and at least one
			// id. Its primary ids are tried before its secondary ids, with j counting through
			// both: with 2 primary and 1 secondary id, j 0 and 1 pick primaries and j 2 the
			// secondary. got stops every loop after the first removal.
			Iterator chls = parent.getCurrentDevice().HCs.entrySet().iterator();
			while(chls.hasNext() && !got)
			{
				Map.Entry en = (Map.Entry)chls.next();
				chl = (DummyChannel)en.getValue();
				if((!chl.pscsiid.isEmpty() || !chl.sscsiid.isEmpty())
					&& chl.getChannelPhysicalNum() == chlNo) //the HostChannel to remove from
				{
					DummySCSIID scsi = null;
					DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
					DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
					chl.pscsiid.values().toArray(pids);
					chl.sscsiid.values().toArray(sids);
					for(int j=0; j<(chl.pscsiid.size() + chl.sscsiid.size()) && !got; j++)
					{
						if(j < chl.pscsiid.size())
							scsi = pids[j];
						else
							scsi = sids[j - chl.pscsiid.size()];
						if(scsi.scsiid == id)
						{
						    DummySCSIID scsiid = scsi;
							for(int i=DummySCSIID.lowlun; i<=DummySCSIID.maxlun && !got; i++)
							{
							    DummySCSIID scsiid1 = scsi;
								DummyLun lun = scsi.dummylun[i];
								if(lun.lunno == lunNo)
								{
									// A plain LUN is removed only when the entry has no filter
									// (-1). An extended LUN only has its filterNo-th filter
									// removed, counting from 0 in iteration order; for filterNo 1
									// the second filter goes.
									if(!lun.extended && filterNo == -1)
									{
										scsi.removelun(lunNo,chl.logicalNum,lun.partitionno,parent);
										got = true;
										reinit();
									}
									else if(lun.extended && filterNo >= 0)
									{
										//removefilter
										int fIdx = 0;
										Iterator filters = lun.Filters.iterator();
										while(filters.hasNext() && !got)
										{
										    DummyFilter filter = (DummyFilter)filters.next();
											if(fIdx == filterNo)
											{
												lun.removefilter(chl.logicalNum,id,fIdx, filter);
												got = true;
												reinit();
											}
											fIdx++;
										}
									}
								}
							}
						}
					}

				}
			}

			// The host LUN panel is refreshed whether or not a matching LUN or filter was found.
			parent.hostlunpanel.refresh();
		}
		else if(e.getActionCommand().equals("rollback"))
		{
			// Rollback is refused for check codes 6, 7 and 8, each with its message; any other
			// code proceeds to the rollback in a worker while the freeze dialog shows the BAT id.
			int status = this.selectedBAT.getCodeOfCanDoOp("rollBack");
			if(status == 6)
		    {
				msg.showMessageDialog(
						parent.getProperty("configSnapshotPanel_msgRollBackInProgress") +
						" .",
						parent.getProperty("MessageTitleWarning"),
						JOptionPane.WARNING_MESSAGE);
		        return;
		    }
			else if(status == 7)
		    {
				msg.showMessageDialog(
						parent.getProperty("configSnapshotPanel_msgRollBackSSMapped") +
						" .",
						parent.getProperty("MessageTitleWarning"),
						JOptionPane.WARNING_MESSAGE);
		        return;
		    }
			else if(status == 8)
		    {
				msg.showMessageDialog(
						parent.getProperty("configSnapshotPanel_msgRollbackUnmapFirst") +
						" .",
						parent.getProperty("MessageTitleWarning"),
						JOptionPane.WARNING_MESSAGE);
		        return;
		    }
		    parent.m_freezeDlg.setModal(true);
			new SwingWorker()
			{
		        public Object construct()
		        {
		            try
		            {
		            	selectedBAT.rollback();
		            }
		            catch (Exception e)
		            {
			    		e.printStackTrace();
						Tool.printDebugMsg(e);
				        parent.m_freezeDlg.setVisible(false);
				           	msg.showMessageDialog(
				                   	parent.getProperty("SplitMirror_RollbackFailed") +
				                    " !",
				                    parent.getProperty("MessageTitleError"),
				        			JOptionPane.ERROR_MESSAGE);
		            }
		            parent.m_freezeDlg.setVisible(false);
		            return this;
		        };
			}.start();
	        parent.m_freezeDlg.setMsg(parent.getProperty("SplitMirror_SMPTable_RollBackInProgress") +
	                ": " + this.selectedBAT.realBAT.getBATIdString());
	        parent.m_freezeDlg.setVisible(true);
		}
		else if(e.getActionCommand().equals("volcpy"))
		{
			// Volume copy starts the SMS creation frame from this BAT. If the first step fails its
			// error message is shown, and the frame is shown after it in either case.
			try
			{
				parent.splitMirrorPane.createSMSFrame.createSrcDataStep1(this.selectedBAT);
			}
			catch(Exception ex)
			{
				msg.showMessageDialog(
						parent.getProperty("configSnapshotPanel_msgVolcpySASFail"),
						parent.getProperty("MessageTitleError"),
						JOptionPane.ERROR_MESSAGE);
			}
			parent.splitMirrorPane.createSMSFrame.show(3, 2, 2);
		}
    }

    /**
     * Dispatches BAS menu commands by action command. backup and prune both open the schedule
     * dialog, and setGroupLun matches any command starting with that word. UNMAP_BAS followed by
     * an index removes one mapping the same way as the BAT unmap.
     */
    void jPopupMenu2_actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equals("resetBAS")) {

        } else if (e.getActionCommand().equals("del")) {
            // Delete asks for confirmation first.
            if (msg.showConfirmDialog(parent.getProperty("configSnapshotPanel_askDelSS"),
                                      parent.getProperty("notificationDialogTitle_Question"),
                                      JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) ==
                JOptionPane.YES_OPTION) {
                delBAS();
            }
        } else if (e.getActionCommand().equals("space")) {
            spaceBAS();
        } else if (e.getActionCommand().equals("backup")) {
            purgeBAS();
        } else if (e.getActionCommand().equals("prune")) {
            purgeBAS();
            System.out.println("prune");
        } else if (e.getActionCommand().equals("clearSuspectDataBAS")) {
            clearSuspectDataBAS();
        } else if (e.getActionCommand().equals("recoverBAS")) {
            recoverBAS();
        } else if (e.getActionCommand().equals("bringOnlineBAS")) {
            bringOnlineBAS();
        } else if (e.getActionCommand().equals("clearSuspectDataBASOwnedSAS")) {
            clearSuspectDataBASOwnedSAS();
        } else if (e.getActionCommand().equals("recoverBASOwnedSAS")) {
            recoverBASOwnedSAS();
        }

        else if (e.getActionCommand().equals("takeSnapshot")) {
            takeSnapshot();
        } else if (e.getActionCommand().startsWith("setGroupLun")) {
            setGroupLun();
        } else if (e.getActionCommand().equals("hostLunMapA")) {
            // The BAS is looked up again by uid so the map dialog works on the device's current
            // object; if it is no longer there nothing happens. After the dialog returns the BAS's
            // models and the BAS table are rebuilt.
            long BASUid = selectedBAS.realBAS.getBASUid();
            DummyBAS dBAS = parent.getCurrentDevice().getBAS(BASUid);
            if (dBAS == null) {
                return;
            }
            parent.hostlunpanel.lunframe.setMapObj(dBAS);
            lunMapWithBASOrBAT(0, true);
            dBAS.initModels();
            if (selectedSAS != null) {
                initBasBelongSasTableModel(selectedSAS);
            }
        } else if (e.getActionCommand().equals("hostLunMapB")) {
            long BASUid = selectedBAS.realBAS.getBASUid();
            DummyBAS dBAS = parent.getCurrentDevice().getBAS(BASUid);
            if (dBAS == null) {
                return;
            }
            parent.hostlunpanel.lunframe.setMapObj(dBAS);
            lunMapWithBASOrBAT(0, false);
            dBAS.initModels();
            if (selectedSAS != null) {
                initBasBelongSasTableModel(selectedSAS);
            }

        } else if (e.getActionCommand().equals("hostLunUnmap")) {

        } else if (e.getActionCommand().equals("setName")) {

            // Renaming from this menu works only in the configuration layout; the row is
            // reselected so the highlight matches the edited BAS.
            if (typeToUse != 0) {
                int index = BASTable.getSelectedRow();
                DialogInput dlipt = new DialogInput(parent,
                        parent.getProperty("txtDialogInput_Title_InputLabel"),
                        parent.getProperty("txtDialogInput_Label_InputName"),
                        parent.getProperty("txtDialogInput_Label_InputComment"));
                BASTable.changeSelection(index, 0, false, false);
                DummyBAS bas = selectedBAS;

                try {

                    // The dialog is prefilled from the BAS when column 4, the name, holds text.
                    if ((BASTable.getValueAt(index, 4) == null) || (BASTable.getValueAt(index, 4) == "")) {
                        dlipt.InputField.setText("");
                        dlipt.InputArea.setText("");
                    } else {
                        dlipt.InputField.setText(bas.realBAS.getName());
                        dlipt.InputArea.setText(bas.realBAS.getComment());
                    }
                } catch (Exception nameEx) {
                    Tool.printDebugMsg(nameEx);
                    nameEx.printStackTrace();
                }
                String[] inputs = new String[2];
                inputs = dlipt.Show();
                if (dlipt.flagCancel)
                    return;
                if (bas != null) {
                    // Name and comment are each limited to 32 characters; longer input shows a
                    // warning and nothing is written.
                    if (inputs[0].length() > 32) {
                        msg.showMessageDialog(parent.getProperty("configSnapshot_setNameExceed32"),
                                parent.getProperty("EvtOptSeverityWarning"), 2);
                        return;
                    }
                    if (inputs[1].length() > 32) {
                        msg.showMessageDialog(parent.getProperty("configSnapshot_setCommentExceed32"),
                                parent.getProperty("EvtOptSeverityWarning"), 2);
                        return;
                    }

                    // The device object is updated first, then the BAS table and models are
                    // rebuilt; a failure shows the set-name error.
                    try {
                        bas.realBAS.setName(inputs[0]);
                        bas.realBAS.setComment(inputs[1]);
                        if (selectedSAS != null) {
                            initBasBelongSasTableModel(selectedSAS);
                        }
                        bas.initModels();

                        BASTable.setValueAt(inputs[0], index, 4);
                        BASTable.setValueAt(inputs[1], index, 9);
                    } catch (Exception ex) {
                        Tool.printDebugMsg(ex);
                        ex.printStackTrace();
                        msg.showMessageDialog(parent.getProperty("configSnapshot_setNameFail"),
                                parent.getProperty("EvtOptSeverityCritical"), 0);
                    }
                }
                // reinit restores selections and widths after the rename.
                reinit();
            }

        } else if (e.getActionCommand().startsWith("UNMAP_BAS ")) {
            if (msg.showConfirmDialog(parent.getProperty("hostLunMapFrameTitle_UnmapLun"),
                                      parent.getProperty("notificationDialogTitle_Question"),
                                      JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return;
            }

            DummyBAS bas = selectedBAS;
            // As for BAT unmap, the index after the space picks the entry: UNMAP_BAS 3 gives index
            // 3.
            int spaceIndex = e.getActionCommand().indexOf(" ");
            final int idx = Integer.parseInt(e.getActionCommand().substring(spaceIndex + 1,
                                                                        e.getActionCommand().length()));
            Vector mapTo = bas.getLunMap();
            int[] data = (int[])mapTo.get(idx);
            final int chlNo = data[0];
            final int id = data[1];
            final int lunNo = data[2];
            final int filterNo = data[3];

            // The channel search mirrors the BAT unmap: channels without ids or with another
            // physical number are skipped, primary ids are tried before secondary ones, and the
            // first LUN or filter removed ends the search.
            boolean got = false;
            Iterator chls = parent.getCurrentDevice().HCs.entrySet().iterator();
            while (chls.hasNext() && !got){
                Map.Entry en = (Map.Entry)chls.next();
                DummyChannel chl = (DummyChannel)en.getValue();
                if ((chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty()) || chl.getChannelPhysicalNum() != chlNo)
                    continue;
                DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
                DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
                chl.pscsiid.values().toArray(pids);
                chl.sscsiid.values().toArray(sids);
                for (int j = 0; j < chl.pscsiid.size() + chl.sscsiid.size() && !got; j++){
                    DummySCSIID scsi;
                    if (j < chl.pscsiid.size()){
                        scsi = pids[j];
                    }
                    else{
                        scsi = sids[j - chl.pscsiid.size()];
                    }
                    if (scsi.scsiid == id){
                        for (int i = DummySCSIID.lowlun;i <= DummySCSIID.maxlun && !got; i++){
                            DummyLun lun = scsi.dummylun[i];
                            if (lun.lunno == lunNo){
                                if (!lun.extended && filterNo == -1){ // lun
                                    scsi.removelun(lunNo, chl.logicalNum, lun.partitionno, parent);
                                    got = true;
                                    reinit();
                                }
                                else if (lun.extended && filterNo >= 0){ // filter
                                    int fIdx = 0;
                                    Iterator filters = lun.Filters.iterator();
                                    while (filters.hasNext() && !got) {
                                        DummyFilter filter = (DummyFilter)filters.next();
                                        if (fIdx == filterNo) {
                                            lun.removefilter(chl.logicalNum, id, fIdx, filter);
                                            got = true;
                                            reinit();
                                        }
                                        fIdx++;
                                    }
                                }
                            }

                        }
                    }
                 }
            }
            // The host LUN panel is refreshed whether or not a match was found.
            parent.hostlunpanel.refresh();
        }

    }


    /**
     * Deletes every BAT in NeedDelBAT. All of them are checked first, and the first whose delete
     * check is not 1 stops the whole operation with a warning (2 for mapped, 6 for rollback in
     * progress). The worker then deletes each BAT, creates a replacement BAT in its BAS when all
     * of that BAS's BAT slots were activated, ends the multi-delete on the last BAT and refreshes
     * the BAS tree.
     */
    private void delBAT() {
        DummyBAT bat = null;
        int code = 1;
        String retMsg = "";

        Iterator i = NeedDelBAT.iterator();
        while (i.hasNext()) {
            bat = (DummyBAT) i.next();
            code = bat.getCodeOfCanDoOp("delete");
            if (code != 1) {
                if (bat != null) {
                    switch (code) {
                    case 2:
                        retMsg = parent.getProperty("hostLunMapFrameMsg_HasMapped");
                        break;
                    case 6:
                        retMsg = parent.getProperty("configSnapshotPanel_msgRollBackInProgress");
                        break;
                    }
                    break;
                }
            }
        }

        if (code != 1) {
            msg.showMessageDialog(retMsg, parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The batch size tells duringMultiDelMe whether it is part of a multi-row delete: its
        // first argument is true only for more than one BAT.
        final int batssize = NeedDelBAT.size();
        if (NeedDelBAT.size() >= 1) {
            try {
                parent.m_freezeDlg.setModal(true);

                new SwingWorker() {
                    public Object construct() {
                        try {
                            DummyBAT bat = null;
                            Iterator i = NeedDelBAT.iterator();
                            while (i.hasNext()) {
                                bat = (DummyBAT) i.next();
                                System.out.println("bat id:" + bat.realBAT.getBATIdString());
                                boolean needCreateOneBAT = false;

                                DummyBAS dBAS = bat.getOwnBAS();
                                ArrayList belongBATs = null;
                                int belongBATCnt = 0;
                                int belongActivatedBATCnt = 0;

                                belongBATs = dBAS.getBelongBAT();
                                belongBATCnt = belongBATs.size();

                                // A BAT counts as activated when it is active or has an activation
                                // time. Example: a BAS with a maximum of 4 BATs and 4 activated
                                // gives needCreateOneBAT true, so after this BAT is removed a new
                                // one is created and the BAS updated.
                                belongActivatedBATCnt = 0;
                                Iterator belongIter = belongBATs.iterator();
                                while (belongIter.hasNext()) {
                                    DummyBAT dbat = (DummyBAT) belongIter.next();
                                    if (dbat.realBAT.isActive() || dbat.realBAT.getActActualTime() > 0) {
                                        belongActivatedBATCnt++;
                                    }
                                }
                                // all BAT slots of the BAS are in use: a new one is created after deletion
                                if (belongActivatedBATCnt == dBAS.realBAS.getMaximumNumOfBAT()) {
                                    needCreateOneBAT = true;
                                }

                                if (batssize > 1) {
                                    bat.duringMultiDelMe(true, true);
                                } else {
                                    bat.duringMultiDelMe(false, true);
                                }
                                if (needCreateOneBAT) {
                                    dBAS.createBAT();
                                    dBAS.update();
                                }
                            }

                            // endMultiDelMe is called once, on the last BAT processed.
                            bat.endMultiDelMe();

                            // The BAS tree elsewhere in the frame is refreshed so it no longer
                            // lists the deleted BATs.
                            parent.dataServicePane.basTreePane.refresh();
                            parent.dataServicePane.basTreePane.revalidate();
                            parent.dataServicePane.basTreePane.repaint();
                        } catch (EIException ei) {
                            parent.m_freezeDlg.setVisible(false);
                            // Status 1 gets the operation-in-progress message; other EIException
                            // statuses hide the dialog without a message.
                            if (ei.status == 1) {
                                msg.showMessageDialog(parent.getProperty("configSnapshot_operationIsInProgress"),
                                                      parent.getProperty("notificationDialogTitle_Error"),
                                                      JOptionPane.ERROR_MESSAGE);
                            }
                        } catch (Exception e) {
                            Tool.printDebugMsg(e);
                            e.printStackTrace();
                            parent.m_freezeDlg.setVisible(false);
                            msg.showMessageDialog(parent.getProperty("configSnapshot_deleteBATFailed") +
                                                  " while deleting...",
                                                  parent.getProperty("notificationDialogTitle_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                        }
                        return this;
                    }
                }.start();
                parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingBAT"));
                parent.m_freezeDlg.setVisible(true);
            } catch (Exception e) {
                Tool.printDebugMsg(e);
                e.printStackTrace();
                parent.m_freezeDlg.setVisible(false);
                msg.showMessageDialog(parent.getProperty("configSnapshot_deleteBATFailed"),
                                      parent.getProperty("notificationDialogTitle_Error"),
                                      JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Takes one snapshot on each selected BAS at once. The worker checks each BAS and its SAS and
     * creates a BAT where the BAS has a free slot, then works on the first BAT of every BAS. It
     * fetches purge ids; with an in-band agent it locks every volume, activates every BAT and
     * unlocks every volume in three separate passes, so all activations happen while all volumes
     * are locked. Out of band the BATs are activated without locking. A refusal or failure shows a
     * message, hides the freeze dialog and ends the worker.
     */
    private void setGroupLun()
    {

      parent.m_freezeDlg.setModal(true);
      parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingBAT") );

      final SwingWorker worker = new SwingWorker() {
        public Object construct()
        {
          if(selectedBASs.size()>0){

            DummyBAS dBAS;
            ArrayList belongBATs ;
            DummyBAT dBAT;

            Iterator i = selectedBASs.iterator();

            while( i.hasNext()){
              dBAS = (DummyBAS)i.next();

              int code = -1;
              // The BAT count is taken before creation so the poll below can see the new BAT
              // arrive.
              int belongBATCnt = dBAS.getBelongBAT().size();
              int canCreateCnt =0;
              long activateID = -1;

              //get DummySAS for checking the canDoOp of object SnapShot
              DummySAS sas = parent.getCurrentDevice().getSAS(dBAS.realBAS.getSASUid());

                // SAS code 5 blocks the whole group; BAS codes 8, 4 and 5 block it with their own
                // messages.
                code = sas.getCodeOfCanDoOp("takeSnapshot");
                if(code == 5){
                    msg.showMessageDialog( parent.getProperty("configSnapshotPanel_msgCreateMEFail") ,
                                       parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);

                    parent.m_freezeDlg.setVisible(false);
                    return this;
                }

                code = dBAS.getCodeOfCanDoOp("takeSnapshot");
                canCreateCnt = dBAS.realBAS.getMaximumNumOfBAT();

                if(code == 8){
                  msg.showMessageDialog(parent.getProperty("SplitMirror_RollbackCannotTakeSnapshot") ,
                                           parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                  parent.m_freezeDlg.setVisible(false);
                  return this;
                }else if(code == 4){
                                  msg.showMessageDialog(parent.getProperty("configSnapshot_createBATExceedLtd") ,
                                                        parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                                   parent.m_freezeDlg.setVisible(false);
                                   return this;
                }else if(code == 5){
                 msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgCreateSSFail") ,
                                parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                 parent.m_freezeDlg.setVisible(false);
                 return this;
                }
                  //if current count is less than the maximum number of BATs
                  if(belongBATCnt < dBAS.realBAS.getMaximumNumOfBAT())
                  {
                    try
                    {
                      // After createBAT the worker polls every 500 milliseconds until the BAS's
                      // BAT count differs from the count taken before; the loop ends only when the
                      // count changes.
                      dBAS.createBAT();
                      while( true){
                        try{Thread.currentThread().sleep(500L);
                        }catch(Exception e){ e.printStackTrace();}
                                  //exit the loop, when it's created ok.
                         if( dBAS.getBelongBAT().size() != belongBATCnt) break;
                      } //while

                    }catch( Exception ex)
                    {   Tool.printDebugMsg(ex);
                        ex.printStackTrace();
                        // EIException status 1 gets the operation-in-progress message; every other
                        // failure gets the create-failed message.
                        if( ex instanceof EIException)
                        {
                            if( ((EIException)ex).status == 1){
                              msg.showMessageDialog( parent.getProperty( "configSnapshot_operationIsInProgress") ,
                                          parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                            }else{
                              msg.showMessageDialog(
                                  parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                          parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);

                            }
                        }else{
                            msg.showMessageDialog(
                                parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                        parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);

                        }
                        parent.m_freezeDlg.setVisible(false);
                        return this;
                      }
                    }
            } //while

          //do setActive
          ArrayList BATs = new ArrayList();
          i = selectedBASs.iterator();

          //calc the selected target
          while( i.hasNext() ){
            // BATs.get(s) is the first BAT of selectedBASs.get(s), so purgeId, retVol and the
            // later passes stay aligned by index.
            dBAS = (DummyBAS)i.next();
            belongBATs = dBAS.getBelongBAT();
            dBAT = (DummyBAT)belongBATs.get(0);
            BATs.add(dBAT);

          } //while

          //Check if the activated BAT is available
          if (parent.getCurrentDevice().getAvailableActivatedBATCnt() == 0 ) {
            // When the device reports no available activated BAT, nothing is activated.
            msg.showMessageDialog(
                parent.getProperty("configSnapshot_takeSnapshotFailed"),
                parent.getProperty("MessageTitleWarning"),
                JOptionPane.ERROR_MESSAGE);
            parent.m_freezeDlg.setVisible(false);
            return  -1;

          }

          //setAct
          int[] purgeId = new int[BATs.size()];
          byte[][] retVol = new byte[BATs.size()][];

          //get purgeId
          for (int s = 0; s < BATs.size(); s++) {
            dBAT = (DummyBAT) BATs.get(s);
            try {
              // A failed purge id fetch is only logged, and purgeId[s] then keeps its default of 0
              // for the activation.
              purgeId[s] = dBAT.ownBASSetPurge();
            }
            catch (Exception ex) {
              Tool.printDebugMsg("can't get purgeId!!! " + ex.toString());
              System.out.println("can't get purgeId!!!");
              ex.printStackTrace();
            }
          }

          // The lock and unlock passes apply only when the device's agent is in band.
          if (parent.getCurrentDevice().realDevice.getAgent().inband) {
            //Lock BAT's PVOL then activate snapshot
            for (int s = 0; s < selectedBASs.size(); s++) {
              dBAS = (DummyBAS) selectedBASs.get(s);
              belongBATs = null;
              belongBATs = dBAS.getBelongBAT();
              dBAT = (DummyBAT) belongBATs.get(0);
              try {
                //Lock BAT's PVOL
                retVol[s] = dBAT.lock();
              }
              catch (SnapshotException sEx) {
                // Each lock failure status has its own message key; after the message the dialog
                // is hidden and the worker ends.
                if (sEx.status == 65534) {
                  msg.showMessageDialog(
                      parent.getProperty("configSnapshot_filterError"),
                      parent.getProperty("MessageTitleError"),
                      JOptionPane.ERROR_MESSAGE);
                }
                else if (sEx.status == 65533) {
                  msg.showMessageDialog(
                      parent.getProperty("configSnapshot_flushFail"),
                      parent.getProperty("MessageTitleError"),
                      JOptionPane.ERROR_MESSAGE);
                }
                else if (sEx.status == 65532){
                  msg.showMessageDialog(
                      parent.getProperty("configSnapshot_fsLocked"),
                      parent.getProperty("MessageTitleError"),
                      JOptionPane.ERROR_MESSAGE);
                }
                else if (sEx.status == 65531){
                  msg.showMessageDialog(
                      parent.getProperty("configSnapshot_flushTimeout"),
                      parent.getProperty("MessageTitleError"),
                      JOptionPane.ERROR_MESSAGE);
                }

                parent.m_freezeDlg.setVisible(false);
                return this;

              }
              catch (Exception ex) {

                // Only AgentException stops the worker here; any other exception from lock is not
                // reported and the pass goes on.
                if( ex instanceof AgentException){
                  Tool.printDebugMsg(ex);
                  ex.printStackTrace();

                    msg.showMessageDialog(
                                      parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                              parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);

                    parent.m_freezeDlg.setVisible(false);
                    return this;
                }
              }
            }//for


            //Do activate snapshot
            for (int s = 0; s < selectedBASs.size(); s++) {
              dBAS = (DummyBAS) selectedBASs.get(s);
              belongBATs = null;
              belongBATs = dBAS.getBelongBAT();
              dBAT = (DummyBAT) belongBATs.get(0);
              try{
                // Each BAT is activated with the purge id fetched for it above.
                dBAT.act(purgeId[s]);
              }catch(Exception ex){
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                //Unlock every PVOL locked above
                for (int u = 0; u < selectedBASs.size(); u++) {
                  try {
                    ((DummyBAT) ((DummyBAS) selectedBASs.get(u)).getBelongBAT().get(0)).unlock(retVol[u]);
                  }
                  catch (Exception unlockEx) {
                    Tool.printDebugMsg(unlockEx);
                  }
                }
                msg.showMessageDialog(
                    parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                            parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                parent.m_freezeDlg.setVisible(false);
                return this;
              }

            }

            //Do Unlock PVOL
            for (int s = 0; s < selectedBASs.size(); s++) {
              dBAS = (DummyBAS) selectedBASs.get(s);
              belongBATs = null;
              belongBATs = dBAS.getBelongBAT();
              dBAT = (DummyBAT) belongBATs.get(0);
              try {
                dBAT.unlock(retVol[s]);
              }
              catch (Exception ex) {
                // An unlock failure stops the worker only for AgentException or SnapshotException.
                if( ex instanceof AgentException || ex instanceof SnapshotException) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                msg.showMessageDialog(
                    parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                            parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                parent.m_freezeDlg.setVisible(false);
                return this;
                }
              }//catch
            }//for
          }else{
            //Out of band: activate without dBAT.lock() and dBAT.unlock()
            for (int s = 0; s < selectedBASs.size(); s++) {
              dBAS = (DummyBAS) selectedBASs.get(s);
              belongBATs = null;
              belongBATs = dBAS.getBelongBAT();
              dBAT = (DummyBAT) belongBATs.get(0);
              try{
                dBAT.act(purgeId[s]);
              }catch(Exception ex){
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                msg.showMessageDialog(
                    parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                            parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                parent.m_freezeDlg.setVisible(false);
                return this;
              }

            }



          }




          // On the success path the dialog is hidden here; each early return hides it itself.
          parent.m_freezeDlg.setVisible(false);
        }
        return this ;
      }
    };
    worker.start();

    parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingBAT") );
    parent.m_freezeDlg.setVisible(true);
  }


    /**
     * Takes one snapshot on the selected BAS in a worker: checks the SAS and BAS, creates a BAT
     * when the BAS is below its maximum, then activates the first BAT with setAct and keeps the
     * returned id. After a fixed 2-second pause the freeze dialog is hidden and, when an id came
     * back, a timed message shows it in upper-case hex.
     */
    void takeSnapshot()
    {
        parent.m_freezeDlg.setModal(true);
         parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingBAT") );


        final SwingWorker exec = new SwingWorker() {
            public Object construct()  {

                DummyBAS dBAS = selectedBAS;

                long activateID = -1;

                if ( dBAS != null )
                {
                    int code = -1;
                    ArrayList belongBATs = null;
                    int belongBATCnt = 0;
                    int canCreateCnt =0;
                    //get DummySAS for checking the canDoOp of object SnapShot
                    DummySAS sas = parent.getCurrentDevice().getSAS(dBAS.realBAS.getSASUid());
                    // SAS code 5 blocks; BAS codes 8, 4 and 5 block with their own messages.
                    code = sas.getCodeOfCanDoOp("takeSnapshot");
                    if(code == 5){
                      msg.showMessageDialog( parent.getProperty("configSnapshotPanel_msgCreateMEFail") ,
                                         parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                      parent.m_freezeDlg.setVisible(false);
                      return this;
                    }

                    //get DummyBAS for checking the canDoOp of object SnapShot
                    code = dBAS.getCodeOfCanDoOp("takeSnapshot");
                    canCreateCnt = dBAS.realBAS.getMaximumNumOfBAT();
                    belongBATs = dBAS.getBelongBAT();
                    belongBATCnt = belongBATs.size();
                    if(code == 8){
                      msg.showMessageDialog(parent.getProperty("SplitMirror_RollbackCannotTakeSnapshot") ,
                                               parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                      parent.m_freezeDlg.setVisible(false);
                      return this;
                    }else if(code == 4){
                      msg.showMessageDialog(parent.getProperty("configSnapshot_createBATExceedLtd") ,
                                            parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                       parent.m_freezeDlg.setVisible(false);
                       return this;
                    }else if(code == 5){
                     msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgCreateSSFail") ,
                                    parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                     parent.m_freezeDlg.setVisible(false);
                     return this;
                    }
                    try
                    {
                        //if current count of BAT is less than the maximum number of BATs:
                        if(belongBATCnt < canCreateCnt)

                        {

                            // A creation failure shows a message and ends the worker before any
                            // activation.
                            try
                            {
                                dBAS.createBAT( );
                            }
                            catch( Exception ex)
                            {
                              Tool.printDebugMsg(ex);
                              ex.printStackTrace();
                              msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                                   parent.getProperty("notificationDialogTitle_Warning") ,  JOptionPane.WARNING_MESSAGE);
                              parent.m_freezeDlg.setVisible(false);
                              return this;
                            }
                        } //do create

                        //check SetActive
                        belongBATs = dBAS.getBelongBAT();
                        // setAct always runs on the first BAT in the BAS's list, whether or not
                        // one was just created.
                        DummyBAT dBAT = (DummyBAT)belongBATs.get(0);
                        activateID = dBAT.setAct();

                    } //end try
                    catch( Exception e )
                    {
                        Tool.printDebugMsg(e);
                        e.printStackTrace();
                        // EIException status 1 gets the operation-in-progress message; other
                        // statuses and other exceptions get the create-failed message. activateID
                        // then stays -1, so no id message is shown.
                        if( e instanceof EIException)
                            {
                                if( ((EIException)e).status == 1) //STATUS_STILL_IN_PROGRESS :
                                   {
                                       msg.showMessageDialog( parent.getProperty("configSnapshot_operationIsInProgress") ,
                                                               parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                                   }else{ //other code
                                       msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                                              parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                                   }
                            }else { //other exception

                                 msg.showMessageDialog(parent.getProperty("configSnapshotPanel_msgCreateSIFail") ,
                                                        parent.getProperty("notificationDialogTitle_Error") ,  JOptionPane.ERROR_MESSAGE);
                             }

                    } //end catch
                } //do operation

                try {
                    // The 2-second pause runs on the worker thread after the activation, before
                    // the dialog is hidden.
                    Thread.currentThread().sleep(2000);
                } catch (Exception e) {
                }
                parent.m_freezeDlg.setVisible(false);

                if ( activateID != -1 ) {

                    // The message string starts with 2000 and a comma before the localized text.
                    // Example: activateID 255 is shown as FF after that text.
                    parent.desk.m_dlgMsg.setMessageWithTime(
                        "2000," + parent.getProperty("configSnapshot_setActiveWithID") +
                        " " + Long.toHexString(activateID).toUpperCase());

                }


                return this;
            } //end construct
        }; //end SwingWorker inner class

          exec.start();

        parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingBAT") );
        parent.m_freezeDlg.setVisible(true);
    } //end takeSnapshot


    /**
     * Opens the schedule dialog for the selected BAS after replacing its backup list with the
     * device's current schedule; nothing happens while no BAS row is selected.
     */
    void purgeBAS()
    {
            DummyDevice device = parent.getCurrentDevice();
            DummyBAS bas = selectedBAS;
            try
            {
                if( BASTable.getSelectedRow() >= 0 )
                {
                    bas.realBAS.backups.clear();
                    bas.realBAS.backups.addAll( device.realDevice.getBackupSchedule(bas.realBAS) );
                    purgeFrame.setReadWrite();
                    purgeFrame.show(bas);
                }

            } catch (Exception e) {
               Tool.printDebugMsg(e);
               e.printStackTrace();
            }


    }


    /**
     * Deletes the selected BAS once its delete check returns 1; codes 2, 8 and 6 get their own
     * warnings. The worker deletes it, rebuilds the device's BAS objects and refreshes the BAS
     * tree, and a failure hides the dialog before the error message.
     */
    void delBAS(){

      DummyBAS delBAS = selectedBAS;

      int code = delBAS.getCodeOfCanDoOp("delete");
      String retMsg = "";
      if(code!=1){

        switch(code){
          case 2:
            retMsg = parent.getProperty("hostLunMapFrameMsg_HasMapped");
            break;
          case 8:
            retMsg = parent.getProperty("SplitMirror_RollbackCannotDelBAS") + " .";
            break;
          case 6:
           retMsg = parent.getProperty("configSnapshotPanel_msgSelBATTryAgain");
           break;

        }
        msg.showMessageDialog(retMsg,
                              parent.getProperty("notificationDialogTitle_Warning"),
                              JOptionPane.WARNING_MESSAGE);

        return;
      }


        if( delBAS != null ) {

          try {

            parent.m_freezeDlg.setModal(true);
            // The dialog is set modal before the worker starts and shown after start; the worker
            // hides it at the end.
            final SwingWorker exec =  new SwingWorker() {
                  public Object construct() {

                    try {
                      delBAS.delMe();
                      parent.getCurrentDevice().initDummyBAS();
                      parent.dataServicePane.basTreePane.refresh();
                      parent.dataServicePane.basTreePane.revalidate();
                      parent.dataServicePane.basTreePane.repaint();
                    } catch (Exception e) {
                      Tool.printDebugMsg(e);
                      parent.m_freezeDlg.setVisible(false);
                      msg.showMessageDialog(parent.getProperty(
                          "configSnapshot_deleteBASFailed"),
                                            parent.getProperty("notificationDialogTitle_Error"),
                                            JOptionPane.ERROR_MESSAGE);

                      e.printStackTrace();
                    }

                          parent.m_freezeDlg.setVisible(false);
                          return this;
                    } //construct
                };
                exec.start();

             parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingBAS") );
             parent.m_freezeDlg.setVisible(true);

            } catch (Exception ex) {
               Tool.printDebugMsg(ex);
               ex.printStackTrace();
                msg.showMessageDialog( parent.getProperty("configSnapshot_deleteBASFailed") + " !" ,
                                       parent.getProperty("notificationDialogTitle_Error"),
                                       JOptionPane.ERROR_MESSAGE);
            }
        }
    } // end delBAS()


    /**
     * Deletes the selected BAS like delBAS, with a different message for check code 6 and without
     * rebuilding the BAS objects or the tree afterwards.
     */
    void delBASWithChild(){

      DummyBAS delBAS = selectedBAS;

      //get DummyBAS for checking the canDoOp of object SnapShot
      int code = delBAS.getCodeOfCanDoOp("delete");
      String retMsg = "";
      if(code!=1){

        switch(code){
          case 2:
            retMsg = parent.getProperty("hostLunMapFrameMsg_HasMapped");
            break;
          case 8:
            retMsg = parent.getProperty("SplitMirror_RollbackCannotDelBAS") + " .";
            break;
          case 6:
           retMsg = parent.getProperty("hostLunMapFrameMsg_delMemberImage");
           break;

        }
        msg.showMessageDialog(retMsg,
                              parent.getProperty("notificationDialogTitle_Warning"),
                              JOptionPane.WARNING_MESSAGE);

        return;
      }


        if( delBAS != null ) {
            parent.m_freezeDlg.setModal(true);
            final SwingWorker exec = new SwingWorker() {
                public Object construct()
                 {

                    try {
                      delBAS.delMe();
                    } catch (Exception e) {
                        Tool.printDebugMsg(e);
                        parent.m_freezeDlg.setVisible(false);
                        msg.showMessageDialog(parent.getProperty(
                            "configSnapshot_deleteBASFailed"),
                                              parent.getProperty(
                            "notificationDialogTitle_Error"),
                                              JOptionPane.ERROR_MESSAGE);

                        e.printStackTrace();
                    }
                    return this;
                }
            };
            exec.start();
             parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_deletingBAS") );
             parent.m_freezeDlg.setVisible(true);
        }
    } // end delBASWithChild

    /**
    * Create a job for each SMP whose sync is in progress
    */
    public void createPreviousJob() {
      //Check all SMPs and create a job for each syncing one
      Iterator iter = parent.getCurrentDevice().SMPs.values().iterator();

      // Each SMP with a sync in progress gets a job in the device's job pool that cannot be
      // aborted and whose predicted end is 20 seconds (20000 ms) after now. The description
      // replaces #SMP_ID# in the localized text with the SMP id, and the job key ties the job back
      // to this pane.
      while ( iter.hasNext() ) {
        DummySMP dSMP = (DummySMP)iter.next();

        if ( dSMP.realSMP.syncIsInProgress() ) {

          boolean abortable = true;
          JobKeyObject jobKey = null;
          String description = "";
          Date start = new Date();
          long sec = start.getTime()+20000L;
          Date predict = new Date(sec);

          //Job description
          description = parent.getProperty("SplitMirror_Msg_Syning").replaceAll("#SMP_ID#",dSMP.realSMP.getSMPIdString());

          jobKey = new JobKeyObject(4, 32, 208, dSMP.realSMP.getSMPUid(), this);
          abortable = false;

          //Create job
          parent.getCurrentDevice().JobPool.addJob(
            4,
            description,
            start,
            predict,
            jobKey,
            abortable);
        }

      }
    }

    /**
     * JobCreater callback; this pane does nothing when one of its jobs finishes.
     */
    public void jobFinish(JobKeyObject jobKey) {

    }

    /**
     * JobCreater callback; this pane does nothing when one of its jobs is aborted.
     */
    public void jobAbort(JobKeyObject jobKey) {

    }

		/**
		 * Reapplies every localized text: menu items and twins, mapping labels and commands by
		 * redundancy and location, titles, group labels, the root node label and the header
		 * tooltips. It also reapplies renderers, colours and selection modes and ends with reinit,
		 * so one call restores the visual setup as well as the texts. Each call attaches the
		 * header tooltip listeners again.
		 */
		public void setText() {

				jMenuItemRecoverBASOwnedSAS.setText(parent.getProperty("configSnapshot_recoverBAS"));
        		jMenuItemClearSuspectDataBASOwnedSAS.setText(parent.getProperty("configSnapshot_clearSuspectDataBASinSAS"));
							
        		jMenuItemRecoverBAS.setText(parent.getProperty("configSnapshot_recoverSAS"));
        		jMenuItemClearSuspectDataBAS.setText(parent.getProperty("configSnapshot_clearSuspectData"));
        		jMenuItemBASBringOnline.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));		        								

				jMenuItem1.setText(parent.getProperty("configSnapshot_deleteBAT"));

				// The BAT map items get the same labels and action commands as in jbInit, so
				// jPopupMenu1_actionPerformed keeps matching them.
				if(!parent.getCurrentDevice().isRedundantEnabled())
				{
					jMenuItem11.setText(parent.getProperty("configSnapshot_hostLunMap"));
					jMenuItem11.setActionCommand("hostLunMap");
				}
				else
				{
					if(parent.getCurrentDevice().isAssignByLocation()==false)
					{
						jMenuItem11.setText(parent.getProperty("hostLunMapMenu_MapPidLun"));
						jMenuItem11.setActionCommand("hostLunMap");
						
						jMenuItem13.setText(parent.getProperty("hostLunMapMenu_MapSidLun"));
						jMenuItem13.setActionCommand("hostLunMapB");
					}
					else
					{
						jMenuItem11.setText(parent.getProperty("hostLunMapMenu_MapSlotALun"));
						jMenuItem11.setActionCommand("hostLunMap");
						
						jMenuItem13.setText(parent.getProperty("hostLunMapMenu_MapSlotBLun"));
						jMenuItem13.setActionCommand("hostLunMapB");
					}	
				}	
				
				
				jMenuItem12.setText(parent.getProperty("configSnapshot_setName"));
				jMenuItem14.setText(parent.getProperty("configSnapshot_rollback"));
				jMenuItem15.setText(parent.getProperty("configSnapshot_volcpy"));
				
        		jMenuItemRecoverSAS.setText(parent.getProperty("configSnapshot_recoverSAS"));
        		jMenuItemClearSuspectDataSAS.setText(parent.getProperty("configSnapshot_clearSuspectData"));
        		jMenuItemBringOnlineSAS.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));

				jMenuItem31.setText(parent.getProperty("configSnapshot_createSAS"));
				jMenuItem32.setText(parent.getProperty("configSnapshot_extendSAS"));
				jMenuItem33.setText(parent.getProperty("configSnapshot_spaceSAS"));
				jMenuItem34.setText(parent.getProperty("configSnapshot_deleteSAS"));
				jMenuItem35.setText(parent.getProperty("configSnapshot_createBAS"));

				
				jMenuItem21.setText(parent.getProperty("configSnapshot_deleteBAS"));
				jMenuItem22.setText(parent.getProperty("configSnapshot_spaceBAS"));
				jMenuItem23.setText(parent.getProperty("configSnapshot_backupBAS"));
				jMenuItem24.setText(parent.getProperty("configSnapshot_pruneBAS"));
				jMenuItem26.setText(parent.getProperty("configSnapshot_resetBAS"));
				jMenuItem27.setText(parent.getProperty("configSnapshot_takeSnapshot"));
				jMenuItem211.setText(parent.getProperty("configSnapshot_setGroupLun"));
				
				// BAS map labels depend on redundancy and location exactly as in jbInit.
				if(!parent.getCurrentDevice().isRedundantEnabled())
					jMenuItem28.setText(parent.getProperty("configSnapshot_MapLun"));
				else
				{
					if(parent.getCurrentDevice().isAssignByLocation()==false)
					{
						jMenuItem28.setText(parent.getProperty("configSnapshot_MapPidLun"));
						jMenuItem29.setText(parent.getProperty("configSnapshot_MapSidLun"));
					}
					else
					{
						jMenuItem28.setText(parent.getProperty("configSnapshot_MapSlotALun"));
						jMenuItem29.setText(parent.getProperty("configSnapshot_MapSlotBLun"));
					}
				}
				
				jMenuBatUnmap.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
				jmenuLunMap.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
				jMenuItem210.setText(parent.getProperty("configSnapshot_setName"));

        		jMenuItemRecoverBASOwnedSAS_mnu.setText(parent.getProperty("configSnapshot_recoverBAS"));
        		jMenuItemClearSuspectDataBASOwnedSAS_mnu.setText(parent.getProperty("configSnapshot_clearSuspectDataBASinSAS"));
         		jMenuItemRecoverBAS_mnu.setText(parent.getProperty("configSnapshot_recoverSAS"));
        		jMenuItemClearSuspectDataBAS_mnu.setText(parent.getProperty("configSnapshot_clearSuspectData"));
        		jMenuItemBASBringOnline_mnu.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));

				jMenuItem1_mnu.setText(parent.getProperty("configSnapshot_deleteBAT"));
				
				if(!parent.getCurrentDevice().isRedundantEnabled())
				{
					jMenuItem11_mnu.setText(parent.getProperty("configSnapshot_hostLunMap"));
					jMenuItem11_mnu.setActionCommand("hostLunMap");
				}
				else
				{
					if(parent.getCurrentDevice().isAssignByLocation()==false)
					{
						jMenuItem11_mnu.setText(parent.getProperty("hostLunMapMenu_MapPidLun"));
						jMenuItem11_mnu.setActionCommand("hostLunMap");
						
						jMenuItem13_mnu.setText(parent.getProperty("hostLunMapMenu_MapSidLun"));
						jMenuItem13_mnu.setActionCommand("hostLunMapB");
					}
					else
					{
						jMenuItem11_mnu.setText(parent.getProperty("hostLunMapMenu_MapSlotALun"));
						jMenuItem11_mnu.setActionCommand("hostLunMap");
						
						jMenuItem13_mnu.setText(parent.getProperty("hostLunMapMenu_MapSlotBLun"));
						jMenuItem13_mnu.setActionCommand("hostLunMapB");
					}	
				}
				
				
				jMenuItem12_mnu.setText(parent.getProperty("configSnapshot_setName"));


        		jMenuItemRecoverSAS_mnu.setText(parent.getProperty("configSnapshot_recoverSAS"));
        		jMenuItemClearSuspectDataSAS_mnu.setText(parent.getProperty("configSnapshot_clearSuspectData"));
        		jMenuItemBringOnlineSAS_mnu.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));
 
				jMenuItem31_mnu.setText(parent.getProperty("configSnapshot_createSAS"));
				jMenuItem32_mnu.setText(parent.getProperty("configSnapshot_extendSAS"));
				jMenuItem33_mnu.setText(parent.getProperty("configSnapshot_spaceSAS"));
				jMenuItem34_mnu.setText(parent.getProperty("configSnapshot_deleteSAS"));
				jMenuItem35_mnu.setText(parent.getProperty("configSnapshot_createBAS"));
				
				jMenuItem21_mnu.setText(parent.getProperty("configSnapshot_deleteBAS"));
				jMenuItem22_mnu.setText(parent.getProperty("configSnapshot_spaceBAS"));
				jMenuItem23_mnu.setText(parent.getProperty("configSnapshot_backupBAS"));
				jMenuItem24_mnu.setText(parent.getProperty("configSnapshot_pruneBAS"));
				jMenuItem26_mnu.setText(parent.getProperty("configSnapshot_resetBAS"));
				jMenuItem27_mnu.setText(parent.getProperty("configSnapshot_takeSnapshot"));
				jMenuItem211_mnu.setText(parent.getProperty("configSnapshot_setGroupLun"));

				if(!parent.getCurrentDevice().isRedundantEnabled())
					jMenuItem28_mnu.setText(parent.getProperty("configSnapshot_MapLun"));
				else
				{
					if(parent.getCurrentDevice().isAssignByLocation()==false)
					{
						jMenuItem28_mnu.setText(parent.getProperty("configSnapshot_MapPidLun"));
						jMenuItem29_mnu.setText(parent.getProperty("configSnapshot_MapSidLun"));
					}
					else
					{
						jMenuItem28_mnu.setText(parent.getProperty("configSnapshot_MapSlotALun"));
						jMenuItem29_mnu.setText(parent.getProperty("configSnapshot_MapSlotBLun"));
					}
				}
				
				
				jMenuBatUnmap_mnu.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
				jmenuLunMap_mnu.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
				jMenuItem210_mnu.setText(parent.getProperty("configSnapshot_setName"));
				
				butSASClose.setText(parent.getProperty("ButReturn"));
		
				if(typeToUse==0)	// 0 means "maintainSnapshotString" and 1 means "configSnapshotString"
					rootNode.setUserObject(parent.getProperty("maintainSnapshotString"));
				else if(typeToUse==1)
					rootNode.setUserObject(parent.getProperty("configSnapshotString"));

				panTitleSAS.setTitle(parent.getProperty("configSnapShotPanel_TitleSAS"));
        		panTitleCfgBAS.setTitle(parent.getProperty("configSnapShotPanel_TitleMaintenance"));
        		panTitleMaintainBAS.setTitle(parent.getProperty("configSnapShotPanel_TitleBAS"));
				
				groupBoxSasMe.setLabel(parent.getProperty("configDataServiceMediaExtent_GroupTitle"));
				groupBoxSAS.setLabel(parent.getProperty("configDataServiceSAS_GroupTitle"));
				groupBoxBAS.setLabel(parent.getProperty("configDataServiceBAS_GroupTitle"));
				groupBoxSMS.setLabel(parent.getProperty("configDataServiceSMS_GroupTitle"));
				groupBoxBAT.setLabel(parent.getProperty("configDataServiceBAT_GroupTitle"));
				
				//Set ToolTip For SAS Table
				sasHeaderTips.setToolTip(SASTable.getColumnModel().getColumn(2),parent.getProperty("configDSSAS_TableHeader_SASID"));
				// Header tooltips follow each table's column order; columns 0 and 1, the icon
				// columns, get none.
				sasHeaderTips.setToolTip(SASTable.getColumnModel().getColumn(3),parent.getProperty("configDSSAS_TableHeader_SASStatus"));
				sasHeaderTips.setToolTip(SASTable.getColumnModel().getColumn(4),parent.getProperty("configDSSAS_TableHeader_MaxMediaExtentNo"));
				sasHeaderTips.setToolTip(SASTable.getColumnModel().getColumn(5),parent.getProperty("configDSSAS_TableHeader_DataAreaSecSize"));

				JTableHeader sasHeader = SASTable.getTableHeader();
             	sasHeader.addMouseMotionListener(sasHeaderTips);
		
				//Set ToolTip For Media Extent Table
				sasMeHeaderTips.setToolTip(MediaExtentTable.getColumnModel().getColumn(2),parent.getProperty("configDSMediaExtent_TableHeader_Index"));
				sasMeHeaderTips.setToolTip(MediaExtentTable.getColumnModel().getColumn(3),parent.getProperty("configDSMediaExtent_TableHeader_MEUID"));
				sasMeHeaderTips.setToolTip(MediaExtentTable.getColumnModel().getColumn(4),parent.getProperty("configDSMediaExtent_TableHeader_Status"));
				sasMeHeaderTips.setToolTip(MediaExtentTable.getColumnModel().getColumn(5),parent.getProperty("configDSMediaExtent_TableHeader_LogicalOffset"));
				sasMeHeaderTips.setToolTip(MediaExtentTable.getColumnModel().getColumn(6),parent.getProperty("configDSMediaExtent_TableHeader_Size"));

				JTableHeader sasMeHeader = MediaExtentTable.getTableHeader();
				sasMeHeader.addMouseMotionListener(sasMeHeaderTips);
				
				//Set ToolTip For BAS Table
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(2),parent.getProperty("configDS_SnapShot_TableHeader_BASID"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(3),parent.getProperty("configDSSAS_TableHeader_SASID"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(4),parent.getProperty("configDS_SnapShot_TableHeader_Name"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(5),parent.getProperty("configDS_SnapShot_TableHeader_BAS_LdLvID"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(6),parent.getProperty("configDS_SnapShot_TableHeader_BAS_PartTag"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(7),parent.getProperty("configDS_SnapShot_TableHeader_BAS_BATCount"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(8),parent.getProperty("configDS_SnapShot_TableHeader_BAS_Active"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(9),parent.getProperty("configDS_SnapShot_TableHeader_BAS_MapTo"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(10),parent.getProperty("configDS_SnapShot_TableHeader_Comment"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(11),parent.getProperty("configDS_SnapShot_TableHeader_MountStatus"));
				
				JTableHeader basHeader = BASTable.getTableHeader();
             	basHeader.addMouseMotionListener(basHeaderTips);
			 
				//Set ToolTip For BAT Table
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(2),parent.getProperty("configDS_SnapShot_TableHeader_BASIndex"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(3),parent.getProperty("configDS_SnapShot_TableHeader_BATID"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(4),parent.getProperty("configDS_SnapShot_TableHeader_BASID"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(5),parent.getProperty("configDS_SnapShot_TableHeader_Name"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(6),parent.getProperty("configDS_SnapShot_TableHeader_BAT_Time_Active"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(7),parent.getProperty("configDS_SnapShot_TableHeader_BAT_Time_LastModify"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(8),parent.getProperty("configDS_SnapShot_TableHeader_BAT_MapTo"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(9),parent.getProperty("configDS_SnapShot_TableHeader_Comment"));
				
				JTableHeader batHeader = BATTable.getTableHeader();
             	batHeader.addMouseMotionListener(batHeaderTips);					
		
				SASTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
				SASTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);
				SASTable.getColumnModel().getColumn(5).setCellRenderer(toolIconRender);
			 	SASTable.getTableHeader().setBackground(parent.tableHeaderBackground);
			 	SASTable.getTableHeader().setForeground(parent.tableHeaderForeground);
			 	SASTable.getTableHeader().setReorderingAllowed(false);
			 	SASTable.setSelectionBackground(parent.selectedBackground);
			 	SASTable.setSelectionForeground(parent.selectedForeground);
				SASTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			 
				// A new media-extent icon renderer replaces the one set in jbInit; both draw the
				// same icons.
				MyRendererSASME toolIconRender2 = new MyRendererSASME();
				MediaExtentTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender2);
				MediaExtentTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender2);
			 	MediaExtentTable.getTableHeader().setBackground(parent.tableHeaderBackground);
			 	MediaExtentTable.getTableHeader().setForeground(parent.tableHeaderForeground);
			 	MediaExtentTable.getTableHeader().setReorderingAllowed(false);
			 	MediaExtentTable.setSelectionBackground(parent.selectedBackground);
			 	MediaExtentTable.setSelectionForeground(parent.selectedForeground);
				MediaExtentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			 
				BATTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
				BATTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);
				BATTable.getColumnModel().getColumn(3).setCellRenderer(colorRender);
				BATTable.getColumnModel().getColumn(6).setCellRenderer(timeRender);
				BATTable.getColumnModel().getColumn(7).setCellRenderer(timeRender);
				// BAT rows allow multi-row selection, which BATTable_mouseClicked and delBAT use
				// to collect NeedDelBAT.
				BATTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			 
			 	BATTable.getTableHeader().setBackground(parent.tableHeaderBackground);
			 	BATTable.getTableHeader().setForeground(parent.tableHeaderForeground);
			 	BATTable.getTableHeader().setReorderingAllowed(false);
			 	BATTable.setSelectionBackground(parent.selectedBackground);
			 	BATTable.setSelectionForeground(parent.selectedForeground);

				BASTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
				BASTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);
			 	BASTable.getTableHeader().setBackground(parent.tableHeaderBackground);
			 	BASTable.getTableHeader().setForeground(parent.tableHeaderForeground);
			 	BASTable.getTableHeader().setReorderingAllowed(false);
			 	BASTable.setSelectionBackground(parent.selectedBackground);
			 	BASTable.setSelectionForeground(parent.selectedForeground);	
				
				// BAS rows are reset to single selection, then widened to multiple selection only
				// in maintenance mode with volume copy support.
				BASTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				if (typeToUse==0)
				{
					if(parent.getCurrentDevice().realDevice.isVolCopySupported_EI() == true)	// Extended function for VolCopy
					{
						BASTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
			 		}
				}	
				
				if (typeToUse==1)
				{		
					if(parent.getCurrentDevice().realDevice.isVolCopySupported_EI() == true)	// Extended function for VolCopy
					{
						SMSTable.getTableHeader().setBackground(parent.tableHeaderBackground);
						SMSTable.getTableHeader().setForeground(parent.tableHeaderForeground);
						SMSTable.getTableHeader().setReorderingAllowed(false);
						SMSTable.setSelectionBackground(parent.selectedBackground);
						SMSTable.setSelectionForeground(parent.selectedForeground);
						SMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
						
						SMSTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
						
						SMSTable.revalidate();	
						SMSTable.repaint();		
					}
				}
				
				
				rb_AllBAT.setText(parent.getProperty("configSnapshot_createImages"));
				rb_Manual.setText(parent.getProperty("configSnapshot_createByManual"));
				rb_Scheduling.setText(parent.getProperty("configSnapshot_createBySchedule"));

				sasFrame.setText();
				basFrame.setText();
				// reinit runs after the renderers and texts are in place so the restored
				// selections repaint with them.
				reinit();
				
			 	SASTable.revalidate();
			 	SASTable.repaint();
				
			 	BASTable.revalidate();
			 	BASTable.repaint();
				
			 	BATTable.revalidate();
			 	BATTable.repaint();

			 	MediaExtentTable.revalidate();
			 	MediaExtentTable.repaint();
		}

  /**
   * Icon renderer like MyRendererSAS without the K suffix: selection-dependent icon in column 0,
   * fixed icon in column 1, none elsewhere.
   */
  class MyRendererForBasBatTable
      extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {

      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                          row, column);

      if (column == 0) {
        if (isSelected)
          setIcon(parent.getImageIcon("listViewSelectedIcon"));
        else
          setIcon(parent.getImageIcon("listViewIcon"));
      }

      else if (column == 1) {
        setIcon(parent.getImageIcon("listViewOnlyIcon"));
      }

      else {
        setIcon(null);
      }
      return this;
    }

  }

  /**
   * Colours a cell from the object in column 0 of its row. A SAS or BAS whose isLDLVFail is true
   * is red with the dead-status tooltip. A BAT is red with the might-be-broken tooltip when its
   * BAS or that BAS's SAS fails, or the BAT reports showBADonGUI. Otherwise the text is white on
   * selected rows and black elsewhere, and the tooltip is cleared because the component is reused
   * for every cell.
   */
  class MyColorRenderer
      extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {

      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                          row, column);

      Object obj = table.getModel().getValueAt(row, 0);

      if (obj instanceof DummySAS) {
        if ( ( (DummySAS) obj).isLDLVFail()) {
          setForeground(Color.RED);
          setToolTipText(parent.getProperty("LogicalDriveVolumeStatus_Dead"));
        }
        else {
          if (isSelected)
            setForeground(Color.WHITE);
          else
            setForeground(Color.BLACK);

          setToolTipText("");
        }
      }

      else if (obj instanceof DummyBAS) {
        if ( ( (DummyBAS) obj).isLDLVFail()) {
          setForeground(Color.RED);
          setToolTipText(parent.getProperty("LogicalDriveVolumeStatus_Dead"));
        }
        else {
          if (isSelected)
            setForeground(Color.WHITE);
          else
            setForeground(Color.BLACK);

          setToolTipText("");
        }
      }

      else if (obj instanceof DummyBAT) {

        DummyBAS dBAS = ( (DummyBAT) obj).getOwnBAS();

        if (dBAS != null && (dBAS.isLDLVFail() ||
                 dBAS.getOwnSAS().isLDLVFail() ||
                 ( (DummyBAT) obj).realBAT.showBADonGUI())) {
          setForeground(Color.RED);
          setToolTipText(parent.getProperty("SnapshotImageMightBeBroken"));
        }
        else {
          if (isSelected)
            setForeground(Color.WHITE);
          else
            setForeground(Color.BLACK);

          setToolTipText("");
        }
      }

      return this;
    }

  }

  /**
   * Formats the BAT time columns. Column 6 accepts a number with an optional trailing + marking a
   * scheduled time, column 7 a plain number. A positive value is offset by Device.BASETIME and
   * multiplied by 1000 to give milliseconds for DATE_FMT; zero or less shows Not Actived or No
   * Modified.
   */
  class MyRenderer2
      extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                          row, column);
      long time;
      if (column == 6) {
        boolean schedule = false;
        String str = value.toString();
        // indexOf greater than 0 requires at least one digit before the +. Example: 100+ gives
        // time 100 and the (Scheduled) suffix; 0 gives Not Actived.
        if (str.indexOf("+") > 0) {
          time = Integer.parseInt(str.substring(0, str.length() - 1));
          schedule = true;
        }
        else {
          time = Integer.parseInt(str);
        }

        if (time > 0) {
          time = (time + Device.BASETIME) * 1000;
          Date d = new Date(time);
          if (schedule)
            setText(DATE_FMT.format(d) + "(Scheduled)");
          else
            setText(DATE_FMT.format(d));
        }
        else
          setText("Not Actived");
      }

      else if (column == 7) {
        // The last-modify column never carries a + and is parsed directly.
        time = Integer.parseInt(value.toString());

        if (time > 0) {
          time = (time + Device.BASETIME) * 1000;
          Date d = new Date(time);
          setText(DATE_FMT.format(d));
        }
        else
          setText("No Modified");
      }

      return this;
    }

  }

  /**
   * Icon renderer for the media-extent table: selection-dependent icon in column 0, fixed icon in
   * column 1, and an MB suffix on the text of column 7.
   */
  class MyRendererSASME
      extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                          row, column);
      if (column == 0) {
        if (isSelected)
          setIcon(parent.getImageIcon("listViewSelectedIcon"));
        else
          setIcon(parent.getImageIcon("listViewIcon"));
      }

      else if (column == 1) {
        setIcon(parent.getImageIcon("listViewOnlyIcon"));
      }

      else {
        setIcon(null);

        if (column == 7)
          setText(value.toString() + "MB");
      }
      return this;
    }

  }

  /**
   * Handles device events of type 33. For the LD or LV named in the event it updates its member
   * drives, then the LD or LV itself. If that object has failed fatally, the first SAS and the
   * first BAS that use it get their table models refreshed and the pane is repainted. Exceptions
   * are caught per event, so one failing event does not stop the others.
   */
  public void notify(List newEvts) {

    Iterator i = newEvts.iterator();

    DummyLD ld = null;
    DummyLV lv = null;

    while (i.hasNext()) {
      Event evt = (Event) i.next();

      if (evt.evtType == 33) {
        // The event's id is looked up both as an LD and as an LV; whichever lookup returns an
        // object is handled.
        ld = parent.getCurrentDevice().getLd(evt.LD_getLDId());
        lv = parent.getCurrentDevice().getLv(evt.LD_getLDId());

        try {

          if (ld != null) {
            // Drives are updated while holding the drive collection's monitor.
            synchronized (ld.drives) {
              Iterator drives = ld.drives.iterator();
              while (drives.hasNext()) {
                DummyDrive memberDrv = (DummyDrive) drives.next();
                memberDrv.update();
              }

            }

            ld.update();

            if (ld.isFatalFail()) {
              Iterator sasIt = parent.getCurrentDevice().SASs.values().iterator();
              while (sasIt.hasNext()) {
                DummySAS dSAS = (DummySAS) sasIt.next();
                DummyLD realLD = null;

                // A lookup or cast failure is logged and the loop moves on to the next SAS; the
                // finally block stops at the first SAS whose lookup returned an object.
                try {
                  realLD = (DummyLD) dSAS.getLdLv(ld.getId());
                }
                catch (Exception ex) {
                  Tool.printDebugMsg(ex);
                  ex.printStackTrace();
                }
                finally {
                  if (realLD != null) {
                    dSAS.initModels();
                    parent.getCurrentDevice().tabmodSAS.fireTableDataChanged();
                    repaint();
                    break;
                  }
                }
              }

              // Same search over the device's BAS objects; only the BAS model is refreshed.
              Iterator basIt = parent.getCurrentDevice().BASs.values().iterator();
              while (basIt.hasNext()) {
                DummyBAS dBAS = (DummyBAS) basIt.next();
                DummyLD realLD = null;

                try {
                  realLD = (DummyLD) dBAS.getLdLv(ld.getId());
                }
                catch (Exception ex) {
                  Tool.printDebugMsg(ex);
                  ex.printStackTrace();
                }
                finally {
                  if (realLD != null) {
                    parent.getCurrentDevice().tabmodBAS.fireTableDataChanged();
                    repaint();
                    break;
                  }
                }
              }
            }
          }

          if (lv != null) {
            // For an LV, each member LD and its drives are updated before the LV itself.
            Iterator lvLDs = lv.LDs.iterator();

            while (lvLDs.hasNext()) {
              DummyLD memberLD = (DummyLD) lvLDs.next();

              synchronized (memberLD.drives) {
                Iterator drives = memberLD.drives.iterator();
                while (drives.hasNext()) {
                  DummyDrive memberDrv = (DummyDrive) drives.next();
                  memberDrv.update();
                }
              }

              memberLD.update();
            }

            lv.update();

            // The SAS and BAS searches repeat for the failed LV, using the LV id.
            if (lv.isFatalFail()) {
              Iterator sasIt = parent.getCurrentDevice().SASs.values().iterator();
              while (sasIt.hasNext()) {
                DummySAS dSAS = (DummySAS) sasIt.next();
                DummyLV realLV = null;
                try {
                  realLV = (DummyLV) dSAS.getLdLv(lv.getId());
                }
                catch (Exception ex) {
                  Tool.printDebugMsg(ex);
                  ex.printStackTrace();
                }
                finally {
                  if (realLV != null) {
                    dSAS.initModels();
                    parent.getCurrentDevice().tabmodSAS.fireTableDataChanged();
                    repaint();
                    break;
                  }
                }
              }

              Iterator basIt = parent.getCurrentDevice().BASs.values().iterator();
              while (basIt.hasNext()) {
                DummyBAS dBAS = (DummyBAS) basIt.next();
                DummyLV realLV = null;
                try {
                  realLV = (DummyLV) dBAS.getLdLv(lv.getId());
                }
                catch (Exception ex) {
                  Tool.printDebugMsg(ex);
                  ex.printStackTrace();
                }
                finally {
                  if (realLV != null) {
                    parent.getCurrentDevice().tabmodBAS.fireTableDataChanged();
                    repaint();
                    break;
                  }
                }
              }
            }
          }
        }
        catch (Exception ex) {
          Tool.printDebugMsg(ex);
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * Health poller. In dummy mode it returns at once. Otherwise it sleeps 20 seconds per round.
   * While running in maintenance mode it refreshes each BAT row's device data and fires one
   * data-changed event if any BAT shows as bad, so MyColorRenderer repaints it red. While paused
   * it waits, and the stop status ends the loop.
   */
  class SnapshotPaneInfoThread
      extends IftThread {
    /**
     * run is synchronized so that wait can be called on the thread object; the monitor is released
     * while it waits.
     */
    public synchronized void run() {
      if (parent.dummyMode)
        return;

      Tool.printDebugMsg("thread start SnapshotPaneInfoThread " +
                               hashCode());
      try {
        while (true) {
          sleep(20000);
          // Status is checked only after each 20-second sleep, so a pause or stop takes effect at
          // the next round.
          if (status == STATUS_RUN) {
            try {
              // check the status of every BAT in the table
              if (typeToUse == 0) {
                boolean batBad = false;
                for (int i = 0; i < parent.getCurrentDevice().tabmodBAT.getRowCount(); i++) {
                  DummyBAT bat = (DummyBAT) parent.getCurrentDevice().tabmodBAT.getValueAt(
                      i, 0);
                  // a BAT whose data cannot be refreshed is skipped
                  try {
                    ( (BAT) bat.realBAT).device.refreshEIObjectData(bat.realBAT);
                  }
                  catch (Exception ex) {
                    continue;
                  }
                  // A BAT is bad when its BAS or that BAS's SAS reports isLDLVFail or the BAT
                  // reports showBADonGUI, the same rule MyColorRenderer applies.
                  DummyBAS dBAS = bat.getOwnBAS();
                  if (dBAS != null && (dBAS.isLDLVFail() ||
                      dBAS.getOwnSAS().isLDLVFail() ||
                      bat.realBAT.showBADonGUI())) {
                    batBad = true;
                  }
                }

                // One event for the whole table is fired only when at least one BAT is bad.
                if (batBad) {
                  parent.getCurrentDevice().tabmodBAT.fireTableDataChanged();
                }
              }

            }
            catch (Exception ex) {
              Tool.printDebugMsg(ex);
              ex.printStackTrace();
            }
          }
          else if (status == STATUS_PAUSE) {
            // While paused the thread waits on itself until it is notified.
            wait();
          }
          if (status == STATUS_STOP) {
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
