/*
 * Builds and runs a Swing panel for split-mirror configuration. It holds a source table (SMSTable)
 * whose selected row fills a destination table (belongSMSTable), plus SAS and SMP tables, all
 * backed by table models owned by the current device. Mouse handlers store the clicked row object
 * in the selected* fields, enable, relabel or add pop-up menu items, and show the pop-up. The menu
 * adapters then send each action command to a jPopupMenu*_actionPerformed method, which acts on
 * those stored objects and usually rebuilds the destination rows. Long operations such as
 * split-off, shutdown polling and pane switching run in SwingWorker instances while message boxes
 * or a freeze dialog report progress. Inner renderers turn raw cell values into icons, colours and
 * formatted times, and an inner thread refreshes SMP data every 20 seconds while it is not paused.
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
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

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
 * Implements JobCreater so the pane itself can be stored as the owner inside each JobKeyObject
 * that createPreviousJob builds, and SetTextCall so the localized texts can be reapplied through
 * setText.
 */
public class SplitMirrorPane extends JPanel implements JobCreater,SetTextCall {

    FlowLayout fLayout1 = new FlowLayout();
    VerticalFlowLayout vFlowLayout1 = new VerticalFlowLayout();
    VerticalFlowLayout vLayoutSASDetails = new VerticalFlowLayout();
    VerticalFlowLayout vLayoutSasMeDetails = new VerticalFlowLayout();

    /**
     * Label node for a navigation tree; NaviTreeSelectionListener compares the selected node's
     * user object with the same localized string to decide when to show this pane, and setText
     * resets it so the two stay equal after a language change.
     */
    DefaultMutableTreeNode rootNode;
    /**
     * Created in jbInit and handed out through getTreeSelectionListener; the pane does not attach
     * it to a tree itself.
     */
    NaviTreeSelectionListener treeListener;

    MainFrame parent;
    
    
    /**
     * jbInit builds all four tables on models owned by the current device. Rows of the first three
     * are filled outside this class, while initDestSMSTableModel rebuilds the rows of
     * belongSMSTable from the selected source.
     */
    JTable SASTable;
    JTable SMSTable;
    JTable SMPTable;
    JTable belongSMSTable;
    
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
    GroupBox groupBoxBelongSMS = new GroupBox();
    GroupBox groupBoxSMP = new GroupBox();
    GroupBox groupBoxSAS = new GroupBox();
    ButtonGroup groupInforType2 = new ButtonGroup();
    JScrollPane jScrollPaneSAS = new JScrollPane();
    JScrollPane jScrollPaneSMS = new JScrollPane();
    JScrollPane jScrollPaneSMP = new JScrollPane();
    JScrollPane jScrollPaneBelongSMS = new JScrollPane();

    JSplitPane LeftRightPane;

    /**
     * These four adapters are built with this pane in jbInit and attached as action listeners, so
     * each menu's commands reach the matching jPopupMenu*_actionPerformed method. The same command
     * string can therefore mean different things depending on which adapter receives it.
     */
    SplitMirrorPane_jPopupMenuSAS_actionAdapter menuActionSAS;
    SplitMirrorPane_jPopupMenuSMS_actionAdapter menuActionSMS;
    SplitMirrorPane_jPopupMenuSMP_actionAdapter menuActionSMP;
    SplitMirrorPane_jPopupMenuBelongSMS_actionAdapter menuActionDestSMS;

    JMenuItem jMenuItem1 = new JMenuItem();     //*createSMP(from SAS)

    JMenuItem jMenuItem11 = new JMenuItem();    //createSMS(from SMS)
    JMenuItem jMenuItem12 = new JMenuItem();    //deleteSMS
    JMenuItem jMenuItem13 = new JMenuItem();    //createSMP
    JMenuItem jMenuItem14 = new JMenuItem();    //shutdown
    JMenuItem jMenuItem15 = new JMenuItem();    //Map_LUN
    JMenuItem jMenuItem16 = new JMenuItem();    //Map_LUN
    JMenuItem jMenuItem17 = new JMenuItem();    //Create_Mirror
    /**
     * Unmap submenu for the source table; SMSTable_mouseClicked clears it and refills it with one
     * item per current LUN mapping on every click.
     */
    JMenu jmenuLunMap = new JMenu();

    JMenuItem jMenuItem21 = new JMenuItem();    //deleteSMP(from SMP)
    JMenuItem jMenuItem22 = new JMenuItem();    //StartSync/RE-Mirror
    JMenuItem jMenuItem23 = new JMenuItem();    //startCopy
    JMenuItem jMenuItem24 = new JMenuItem();    //splitOff
    JMenuItem jMenuItem25 = new JMenuItem();    //ContiPauseSync
    JMenuItem jMenuItem26 = new JMenuItem();    //Create
    JMenuItem jMenuItem27 = new JMenuItem();    //shutdown Source
    JMenuItem jMenuItem28 = new JMenuItem();    //shutdown Destination

    JMenuItem jMenuItem31 = new JMenuItem();    //Delete Mirror from Dest_SMS   
    JMenuItem jMenuItem32 = new JMenuItem();    //Sync from Dest_SMS
    JMenuItem jMenuItem33 = new JMenuItem();    //Copy from Dest_SMS
    JMenuItem jMenuItem34 = new JMenuItem();    //SplitOff SMP from Dest_SMS
    JMenuItem jMenuItem35 = new JMenuItem();    //ContiPauseSync from Dest_SMS
    JMenuItem jMenuItem36 = new JMenuItem();    //CreateSMP from Dest_SMS
    JMenuItem jMenuItem37 = new JMenuItem();    //shutdown Dest LD
    JMenuItem jMenuItem38 = new JMenuItem();    //A Map_LUN
    JMenuItem jMenuItem39 = new JMenuItem();    //B Map_LUN
    JMenuItem jMenuItem40 = new JMenuItem();    //Naming SMP
    JMenu jmenuLunMap1 = new JMenu();           //Dest Unmap_LUN
    
    JPopupMenu jPopupMenuSAS = new JPopupMenu();
    JPopupMenu jPopupMenuSMS = new JPopupMenu();
    JPopupMenu jPopupMenuBelongSMS = new JPopupMenu();
    JPopupMenu jPopupMenuSMP = new JPopupMenu();
        
    
    /**
     * Created once in jbInit and reused. Each menu opens it through show with a fixed triple of
     * arguments, passed unchanged: (2,1,0) for create-SMP from the SAS and SMP menus, (2,1,1) for
     * create-mirror and dest create-SMP, and (1,1,0) for create-SMS.
     */
    CreateSplitMirrorFrame createSMSFrame;
    CreateSMPDialog createSMPDialog;
    SMPDialogInput dialogName;
    /**
     * The mouse handlers set these selection fields from column 0 of the clicked table, or reset
     * them to null when no row is selected (the SAS handler keeps its old value instead). The
     * action handlers then read them, so a menu action always works on the row from the most
     * recent click.
     */
    DummySAS selectedSAS = null;
    DummySMS selectedSMS = null;
    DummySMS selectedDestSMS = null;    //This is the SMS selected in the belongSMSTable.
    DummySMS selectedCopySMS = null;
    DummySMP selectedSMP = null;    
    /**
     * One shared instance of each renderer serves every column it is assigned to. The renderers
     * therefore reset icon, colour and tooltip on each call instead of keeping per-cell state.
     */
    ColorRenderer cRenderer = new ColorRenderer(true);
    TargetSMSRenderer targetRenderer = new TargetSMSRenderer();
    ToolRenderer toolRenderer = new ToolRenderer();
    TimeRenderer timeRenderer = new TimeRenderer();
    SMSColorRenderer smsColorRenderer = new SMSColorRenderer();
    DestSyncTableCellRender destSyncRenderer = new DestSyncTableCellRender();
    /**
     * The English locale keeps weekday and month names independent of the default locale. jbInit
     * also hands this same formatter to the device, so both format times with the pattern weekday,
     * month, day, 24-hour time, year.
     */
    SimpleDateFormat DATE_FMT = new SimpleDateFormat("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

    /**
     * The ancestor handlers pause and resume this thread as the panel leaves and re-enters a
     * visible hierarchy.
     */
    SplitMirrorInfoThread splitMirrorInfoThread;
    
    /**
     * jbInit must run first because refresh and setText dereference the tables, menus and title
     * panels it creates. Any exception is only logged, which can leave the pane partly built.
     */
    public SplitMirrorPane(MainFrame parent) {
        
        this.parent = parent;
        this.msg = parent.msg;
        try {
            jbInit();
            refresh();
            setText();
        }
        catch(Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Resumes the SMP refresh thread when the panel is added to a showing hierarchy. The call runs
     * inside a SwingWorker, so the event thread does not wait on the thread's monitor.
     */
    void this_ancestorAdded(AncestorEvent e) {
        
        SwingWorker t = new SwingWorker() {
                public Object construct() {
                    splitMirrorInfoThread.setContinue();

                    return this;
                }
            };
        t.start();
    }

    /**
     * Pauses the refresh thread, which then blocks in wait() inside run until it is resumed.
     */
    void this_ancestorRemoved(AncestorEvent e) {

        splitMirrorInfoThread.setPause();
    }

    /**
     * Reapplies column renderers and widths to all four tables, then selects the first source row
     * and replays its click. It is called from refresh, setText, the navigation listener and after
     * each unmap, so each of these resets the source selection to row 0.
     */
    private void reinit(){

        // Column 0 of the SAS table is a fixed 19-pixel icon column holding the row object, and
        // column 1 is squeezed to zero width so its value stays in the model without taking screen
        // space. Min and max are set before preferred and current width because TableColumn clamps
        // those two into the min..max range.
        this.SASTable.getColumnModel().getColumn(0).setCellRenderer(this.toolRenderer);
        this.SASTable.getColumnModel().getColumn(1).setCellRenderer(this.toolRenderer);
        this.SASTable.getColumnModel().getColumn(0).setMinWidth(19);
        this.SASTable.getColumnModel().getColumn(0).setMaxWidth(19);
        this.SASTable.getColumnModel().getColumn(0).setPreferredWidth(19);
        this.SASTable.getColumnModel().getColumn(0).setWidth(19);
        this.SASTable.getColumnModel().getColumn(1).setMinWidth(0);
        this.SASTable.getColumnModel().getColumn(1).setMaxWidth(0);
        this.SASTable.getColumnModel().getColumn(1).setPreferredWidth(0);
        this.SASTable.getColumnModel().getColumn(1).setWidth(0);
        this.SASTable.getColumnModel().getColumn(2).setMinWidth(90);
        
        
        // Same hidden-column layout as the SAS table. Column 2 additionally gets SMSColorRenderer,
        // which turns the text red when the SMS reports invalid data.
        this.SMSTable.getColumnModel().getColumn(0).setCellRenderer(this.toolRenderer);
        this.SMSTable.getColumnModel().getColumn(0).setMinWidth(19);
        this.SMSTable.getColumnModel().getColumn(0).setMaxWidth(19);
        this.SMSTable.getColumnModel().getColumn(0).setPreferredWidth(19);
        this.SMSTable.getColumnModel().getColumn(0).setWidth(19);
        this.SMSTable.getColumnModel().getColumn(1).setMinWidth(0);
        this.SMSTable.getColumnModel().getColumn(1).setMaxWidth(0);
        this.SMSTable.getColumnModel().getColumn(1).setPreferredWidth(0);
        this.SMSTable.getColumnModel().getColumn(1).setWidth(0);
        this.SMSTable.getColumnModel().getColumn(2).setMinWidth(90);
        this.SMSTable.getColumnModel().getColumn(2).setCellRenderer(smsColorRenderer);
        
        // In the SMP table, columns 1 and 2 use ColorRenderer and columns 6 to 9 use TimeRenderer,
        // which formats their second counts. Because reinit runs after setText assigns
        // toolRenderer to column 1, the ColorRenderer set here is the one that stays.
        this.SMPTable.getColumnModel().getColumn(0).setCellRenderer(this.toolRenderer);
        this.SMPTable.getColumnModel().getColumn(2).setCellRenderer(cRenderer);
        this.SMPTable.getColumnModel().getColumn(1).setCellRenderer(cRenderer);
        this.SMPTable.getColumnModel().getColumn(6).setCellRenderer(timeRenderer);
        this.SMPTable.getColumnModel().getColumn(7).setCellRenderer(timeRenderer);
        this.SMPTable.getColumnModel().getColumn(8).setCellRenderer(timeRenderer);
        this.SMPTable.getColumnModel().getColumn(9).setCellRenderer(timeRenderer);
        
        this.SMPTable.getColumnModel().getColumn(0).setMinWidth(19);
        this.SMPTable.getColumnModel().getColumn(0).setMaxWidth(19);
        this.SMPTable.getColumnModel().getColumn(0).setPreferredWidth(19);
        this.SMPTable.getColumnModel().getColumn(0).setWidth(19);

        // Column 1 of the SMP table is kept narrow at 19 pixels and column 2 is collapsed to zero,
        // which is the reverse of the other tables.
        this.SMPTable.getColumnModel().getColumn(1).setMinWidth(19);
        this.SMPTable.getColumnModel().getColumn(1).setMaxWidth(19);
        this.SMPTable.getColumnModel().getColumn(1).setPreferredWidth(19);
        this.SMPTable.getColumnModel().getColumn(1).setWidth(19);

        this.SMPTable.getColumnModel().getColumn(2).setMinWidth(0);
        this.SMPTable.getColumnModel().getColumn(2).setMaxWidth(0);
        this.SMPTable.getColumnModel().getColumn(2).setPreferredWidth(0);
        this.SMPTable.getColumnModel().getColumn(2).setWidth(0);
 
        // Destination table: column 2 gets the sync-state icon renderer, and columns 7 to 11,
        // which initDestSMSTableModel fills with empty strings, get their text from
        // TargetSMSRenderer using the SMP stored in column 1.
        this.belongSMSTable.getColumnModel().getColumn(0).setCellRenderer(this.toolRenderer);
        this.belongSMSTable.getColumnModel().getColumn(0).setMinWidth(19);
        this.belongSMSTable.getColumnModel().getColumn(0).setMaxWidth(19);
        this.belongSMSTable.getColumnModel().getColumn(0).setPreferredWidth(19);
        this.belongSMSTable.getColumnModel().getColumn(0).setWidth(19);
        this.belongSMSTable.getColumnModel().getColumn(1).setMinWidth(0);
        this.belongSMSTable.getColumnModel().getColumn(1).setMaxWidth(0);
        this.belongSMSTable.getColumnModel().getColumn(1).setPreferredWidth(0);
        this.belongSMSTable.getColumnModel().getColumn(1).setWidth(0);
        this.belongSMSTable.getColumnModel().getColumn(2).setCellRenderer(destSyncRenderer);
        this.belongSMSTable.getColumnModel().getColumn(7).setCellRenderer(targetRenderer);
        this.belongSMSTable.getColumnModel().getColumn(8).setCellRenderer(targetRenderer);
        this.belongSMSTable.getColumnModel().getColumn(9).setCellRenderer(targetRenderer);
        this.belongSMSTable.getColumnModel().getColumn(10).setCellRenderer(targetRenderer);
        this.belongSMSTable.getColumnModel().getColumn(11).setCellRenderer(targetRenderer);
        
        // With at least one source row, row 0 is selected and the parent's command menu is made
        // visible. The click handler is then called with a null event, which updates selectedSMS,
        // the menus and the destination rows without opening a pop-up.
        if ( this.SMSTable.getRowCount() > 0 ){
            this.SMSTable.changeSelection(0, 0, false, false);
            this.parent.mnuCmd.setVisible(true);            
            SMSTable_mouseClicked(null);

            if (this.selectedSMS != null) {    
                this.initDestSMSTableModel(selectedSMS);

            }
        }
    }
    
    
    /**
     * Walks every SMP on the current device and registers a non-abortable job for each one whose
     * sync is in progress. The sync, copy, pause and continue actions call it afterwards, so the
     * job pool picks up any mirror that is now syncing.
     */
    public void createPreviousJob(){

        Iterator iter = parent.getCurrentDevice().SMPs.values().iterator();
        while( iter.hasNext()){
            DummySMP dSMP = (DummySMP)iter.next();
            
            //*發現目前也只管SyncInProgress時create job
            if ( dSMP.realSMP.syncIsInProgress() ){
                boolean abortable = true;
                JobKeyObject jobKey = null;
                String description = "";
                
                Date start = new Date();
                // The predicted end is fixed at 20 seconds after now: start milliseconds plus 20 *
                // 1000 = 20000.
                long sec = start.getTime() + (20 * 1000L);
                Date predict = new java.util.Date(sec);
                
                description = parent.getProperty("SplitMirror_Msg_Syning");
                // The localized description carries a #SMP_ID# placeholder, and every occurrence
                // is replaced by this SMP's ID string.
                description = description.replaceAll("#SMP_ID#",dSMP.realSMP.getSMPIdString());
                // The first three arguments are fixed codes passed through unchanged, the SMP UID
                // ties the key to this SMP, and this pane is recorded as the job's creator.
                jobKey = new JobKeyObject(4, 32, 208, dSMP.realSMP.getSMPUid(), this);
                abortable = false;
                parent.getCurrentDevice().JobPool.addJob(4,description,start,predict,jobKey,abortable);
    
            }
        }        
    }

        
    public void jobFinish(JobKeyObject jobKey){
    }
    
    
    public void  jobAbort(JobKeyObject jobKey){
    }

        
    /**
     * Reapplies every localized label, resets the table header, selection and renderer settings,
     * then calls reinit and repaints all four tables. It is also the SetTextCall entry used when
     * the language changes.
     */
    public void setText() {
        
        panTitleSMS.setTitle(this.parent.getProperty("SplitMirror_Title_SMS"));
        panTitleSMP.setTitle(this.parent.getProperty("SplitMirror_Title_DestSMS"));
        
        rootNode.setUserObject(this.parent.getProperty("configSplitMirrorString"));
        
        this.jMenuItem1.setText(this.parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
        
        this.jMenuItem11.setText(this.parent.getProperty("SplitMirror_MenuItem_CrateSMS"));
        this.jMenuItem12.setText(this.parent.getProperty("SplitMirror_MenuItem_DeleteSMS"));
        this.jMenuItem13.setText(this.parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
        this.jMenuItem14.setText(this.parent.getProperty("SplitMirror_MenuItem_ShutdownSrc"));
        // Map item labels depend on device mode. A non-redundant device gets a single map label. A
        // redundant device labels items 15/16 and 38/39 either by primary and secondary ID, or by
        // slot A and slot B when assignment is by location.
        if ( !this.parent.getCurrentDevice().isRedundantEnabled() ){
            this.jMenuItem15.setText(this.parent.getProperty("configSnapshot_MapLun"));
        
            this.jMenuItem38.setText(this.parent.getProperty("configSnapshot_MapLun"));
        }
        else{
            if ( !this.parent.getCurrentDevice().isAssignByLocation() ){
                this.jMenuItem15.setText(this.parent.getProperty("configSnapshot_MapPidLun"));
                this.jMenuItem16.setText(this.parent.getProperty("configSnapshot_MapSidLun"));
                
                this.jMenuItem38.setText(this.parent.getProperty("configSnapshot_MapTargetPidLun"));
                this.jMenuItem39.setText(this.parent.getProperty("configSnapshot_MapTargetSidLun"));
            }
            else{
                this.jMenuItem15.setText(this.parent.getProperty("configSnapshot_MapSlotALun"));
                this.jMenuItem16.setText(this.parent.getProperty("configSnapshot_MapSlotBLun"));

                this.jMenuItem38.setText(this.parent.getProperty("configSnapshot_MapTargetSlotALun"));
                this.jMenuItem39.setText(this.parent.getProperty("configSnapshot_MapTargetSlotBLun"));
            }
        }
        this.jMenuItem17.setText(this.parent.getProperty("SplitMirror_MenuItem_CreateMirror"));
        this.jmenuLunMap.setText(this.parent.getProperty("configSnapshot_hostLunUnmap"));
    
        this.jMenuItem21.setText(this.parent.getProperty("SplitMirror_MenuItem_DeleteSMP"));
        this.jMenuItem22.setText(this.parent.getProperty("SplitMirror_MenuItem_StartReMirroring"));
        this.jMenuItem23.setText(this.parent.getProperty("SplitMirror_MenuItem_StartCopyVol"));
        this.jMenuItem24.setText(this.parent.getProperty("SplitMirror_MenuItem_SplitOff"));
        this.jMenuItem25.setText(this.parent.getProperty("SplitMirror_MenuItem_ContiPauseSync"));
        this.jMenuItem26.setText(this.parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
        this.jMenuItem27.setText(this.parent.getProperty("SplitMirror_MenuItem_ShutdownSrc"));
        this.jMenuItem28.setText(this.parent.getProperty("SplitMirror_MenuItem_ShutdownDest"));
        
        this.jMenuItem31.setText(this.parent.getProperty("SplitMirror_MenuItem_DeleteMirror"));
        this.jMenuItem32.setText(this.parent.getProperty("SplitMirror_MenuItem_StartReMirroring"));
        this.jMenuItem33.setText(this.parent.getProperty("SplitMirror_MenuItem_StartCopyVol"));
        this.jMenuItem34.setText(this.parent.getProperty("SplitMirror_MenuItem_SplitOff"));
        this.jMenuItem35.setText(this.parent.getProperty("SplitMirror_MenuItem_ContiPauseSync"));
        this.jMenuItem36.setText(this.parent.getProperty("SplitMirror_MenuItem_CreateMirror"));
        this.jMenuItem37.setText(this.parent.getProperty("SplitMirror_MenuItem_ShutdownDest"));
        this.jMenuItem40.setText(this.parent.getProperty("SplitMirror_MenuItem_NamingSMP"));
        

        groupBoxSMS.setLabel(this.parent.getProperty("SplitMirror_GroupLabelSMS"));
        groupBoxSAS.setLabel(this.parent.getProperty("configDataServiceSAS_GroupTitle"));
        groupBoxSMP.setLabel(this.parent.getProperty("SplitMirror_GroupLabelSMP"));
        groupBoxBelongSMS.setLabel(this.parent.getProperty("SplitMirror_GroupLabelDestSMS"));
                
        SASTable.getColumnModel().getColumn(0).setCellRenderer(this.toolRenderer);
        SASTable.getColumnModel().getColumn(1).setCellRenderer(this.toolRenderer);
        SASTable.getTableHeader().setBackground(parent.tableHeaderBackground);
        SASTable.getTableHeader().setForeground(parent.tableHeaderForeground);
        SASTable.getTableHeader().setReorderingAllowed(false);
        SASTable.setSelectionBackground(parent.selectedBackground);
        SASTable.setSelectionForeground(parent.selectedForeground);
        SASTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        SMSTable.getColumnModel().getColumn(0).setCellRenderer(this.toolRenderer);
        SMSTable.getColumnModel().getColumn(1).setCellRenderer(this.toolRenderer);
        SMSTable.getTableHeader().setBackground(parent.tableHeaderBackground);
        SMSTable.getTableHeader().setForeground(parent.tableHeaderForeground);
        SMSTable.getTableHeader().setReorderingAllowed(false);
        SMSTable.setSelectionBackground(parent.selectedBackground);
        SMSTable.setSelectionForeground(parent.selectedForeground);
        SMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Column 1 briefly gets toolRenderer here; the reinit call below replaces it with
        // ColorRenderer.
        SMPTable.getColumnModel().getColumn(0).setCellRenderer(toolRenderer);
        SMPTable.getColumnModel().getColumn(1).setCellRenderer(toolRenderer);
        SMPTable.getTableHeader().setBackground(parent.tableHeaderBackground);
        SMPTable.getTableHeader().setForeground(parent.tableHeaderForeground);
        SMPTable.getTableHeader().setReorderingAllowed(false);
        SMPTable.setSelectionBackground(parent.selectedBackground);
        SMPTable.setSelectionForeground(parent.selectedForeground);
        SMPTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        belongSMSTable.getColumnModel().getColumn(0).setCellRenderer(this.toolRenderer);
        belongSMSTable.getTableHeader().setBackground(parent.tableHeaderBackground);
        belongSMSTable.getTableHeader().setForeground(parent.tableHeaderForeground);
        belongSMSTable.getTableHeader().setReorderingAllowed(false);
        belongSMSTable.setSelectionBackground(parent.selectedBackground);
        belongSMSTable.setSelectionForeground(parent.selectedForeground);
        belongSMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                
        // Runs after the renderer and colour setup above, so its renderer choices and first-row
        // selection are the final state.
        reinit();

        SASTable.revalidate();
        SASTable.repaint();
        SMSTable.revalidate();
        SMSTable.repaint();
        SMPTable.revalidate();
        SMPTable.repaint();
        belongSMSTable.revalidate();
        belongSMSTable.repaint();
    }

    
    /**
     * Public hook for other code to rebuild the destination rows for the current source selection;
     * nothing is rebuilt when no source SMS is selected.
     */
    public void reinitDestSMSTable(){
        
        if (this.selectedSMS != null) {    
            this.initDestSMSTableModel(this.selectedSMS);
        }
        
        this.revalidate();
        this.repaint();
    }
    
    
    
    /**
     * Reapplies layout and selection through reinit, then revalidates and repaints the whole
     * panel.
     */
    public void refresh() {

        reinit();
        this.revalidate();
        this.repaint();
    }
    
    
    /**
     * Builds the dialogs, tables, menus and layout once; nothing here reads a selection.
     */
    void jbInit()
            throws Exception {

        // Handed to the device before any table is built, so device-side formatting uses the same
        // English pattern as the renderers here.
        parent.getCurrentDevice().setDateFmt(DATE_FMT);
        
        // Both dialogs are created once and reused for every create action instead of being
        // rebuilt per click.
        createSMSFrame = new CreateSplitMirrorFrame(parent,this);
        createSMPDialog = new CreateSMPDialog(parent);

        menuActionSAS = new SplitMirrorPane_jPopupMenuSAS_actionAdapter(this);
        menuActionSMS = new SplitMirrorPane_jPopupMenuSMS_actionAdapter(this);
        menuActionSMP = new SplitMirrorPane_jPopupMenuSMP_actionAdapter(this);
        menuActionDestSMS  = new SplitMirrorPane_jPopupMenuBelongSMS_actionAdapter(this);
        
        panTitleSMS = new PanelTitle(parent,parent.getProperty("SplitMirror_Title_SMS") );
        fLayout1.setAlignment(FlowLayout.LEFT);
        
        // Each table is built directly on a device-owned model, so device code that changes those
        // models updates these views without this pane copying data.
        SASTable = new JTable(this.parent.getCurrentDevice().tabmodSAS){

            // All cells are read-only; row objects are only selected, never edited in place.
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }

            // Returns true only when the viewport is taller than the table's preferred height, so
            // a short table is stretched to fill the viewport while a tall one keeps its size and
            // scrolls. Example: viewport 300 px and table prefers 120 px gives true; table prefers
            // 500 px gives false.
            public boolean getScrollableTracksViewportHeight() {
                
                Component parent = getParent();
                if (parent instanceof JViewport) {
                    return (parent.getHeight() > getPreferredSize().height);
                }
                return false;
            }
        };
             
        SMSTable = new JTable(this.parent.getCurrentDevice().tabmodSMS) {

            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }

            public boolean getScrollableTracksViewportHeight() {

                Component parent = getParent();
                if (parent instanceof JViewport) {
                    return (parent.getHeight() > getPreferredSize().height);
                }
                return false;
            }
        };
        
        SMPTable = new JTable(this.parent.getCurrentDevice().tabmodSMP){

            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }

            public boolean getScrollableTracksViewportHeight() {

                Component parent = getParent();
                if (parent instanceof JViewport) {
                    return (parent.getHeight() > getPreferredSize().height);
                }
                return false;
            }
        };
        
        belongSMSTable = new JTable(this.parent.getCurrentDevice().tabmodDestSMS) {

            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }

            public boolean getScrollableTracksViewportHeight() {

                Component parent = getParent();
                if (parent instanceof JViewport) {
                    return (parent.getHeight() > getPreferredSize().height);
                }
                return false;
            }
        };
         
        // This renderer is given only to HeaderListener, which records the pressed and selected
        // column on it and asks it for the sort direction.
        SortButtonRenderer renderer = new SortButtonRenderer();
        
        JTableHeader header = SMPTable.getTableHeader();
         
        // Only the SMP table sorts on header clicks. Its model must be a SortableTableModel,
        // because HeaderListener casts to that type.
        header.addMouseListener(new HeaderListener(header,renderer));

        SASTable.addMouseListener(new SplitMirrorPane_SASTable_mouseAdapter(this));
        SMSTable.addMouseListener(new SplitMirrorPane_SMSTable_mouseAdapter(this));
        SMPTable.addMouseListener(new SplitMirrorPane_SMPTable_mouseAdapter(this));
        belongSMSTable.addMouseListener(new SplitMirrorPane_belongSMSTable_mouseAdapter(this));

        // Set early so the SMP table renders before the first reinit; reinit later sets it again.
        SMPTable.getColumnModel().getColumn(2).setCellRenderer(cRenderer);
                
        this.jMenuItem1.setText(parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
        this.jMenuItem1.setActionCommand("createSMP");
        jMenuItem1.addActionListener(this.menuActionSAS);
                
        // Placeholder labels; setText replaces the map entries with mode-specific texts once the
        // device mode is known.
        this.jMenuItem11.setText(parent.getProperty("SplitMirror_MenuItem_CrateSMS"));
        this.jMenuItem12.setText(parent.getProperty("SplitMirror_MenuItem_DeleteSMS"));
        this.jMenuItem13.setText(parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
        this.jMenuItem14.setText(parent.getProperty("SplitMirror_MenuItem_ShutdownSrc"));
        this.jMenuItem15.setText(parent.getProperty("configSnapshot_hostLunMap"));
        this.jMenuItem16.setText(parent.getProperty("configSnapshot_hostLunMap"));
        this.jMenuItem17.setText(parent.getProperty("SplitMirror_MenuItem_CreateMirror"));
        this.jmenuLunMap.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
        
        this.jMenuItem21.setText(parent.getProperty("SplitMirror_MenuItem_DeleteSMP"));
        this.jMenuItem22.setText(parent.getProperty("SplitMirror_MenuItem_StartReMirroring"));
        this.jMenuItem23.setText(parent.getProperty("SplitMirror_MenuItem_StartCopyVol"));
        this.jMenuItem24.setText(parent.getProperty("SplitMirror_MenuItem_SplitOff"));
        this.jMenuItem25.setText(parent.getProperty("SplitMirror_MenuItem_ContiPauseSync"));
        this.jMenuItem26.setText(parent.getProperty("SplitMirror_MenuItem_CrateSMP"));
        this.jMenuItem27.setText(parent.getProperty("SplitMirror_MenuItem_ShutdownSrc"));
        this.jMenuItem28.setText(parent.getProperty("SplitMirror_MenuItem_ShutdownDest"));
        
        this.jMenuItem31.setText(parent.getProperty("SplitMirror_MenuItem_DeleteMirror"));
        this.jMenuItem32.setText(parent.getProperty("SplitMirror_MenuItem_StartReMirroring"));
        this.jMenuItem33.setText(parent.getProperty("SplitMirror_MenuItem_StartCopyVol"));
        this.jMenuItem34.setText(parent.getProperty("SplitMirror_MenuItem_SplitOff"));
        this.jMenuItem35.setText(parent.getProperty("SplitMirror_MenuItem_ContiPauseSync"));
        this.jMenuItem36.setText(parent.getProperty("SplitMirror_MenuItem_CreateMirror"));
        this.jMenuItem37.setText(parent.getProperty("SplitMirror_MenuItem_ShutdownDest"));
        this.jMenuItem38.setText(parent.getProperty("configSnapshot_hostLunMap"));
        this.jMenuItem39.setText(parent.getProperty("configSnapshot_hostLunMap"));
        this.jMenuItem40.setText(parent.getProperty("SplitMirror_MenuItem_NamingSMP"));
        this.jmenuLunMap1.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
        
        // Several items share one command string (createSMP, deleteSMP, startSync, and others).
        // The adapter attached below decides which handler, and so which selected object, the
        // command applies to.
        this.jMenuItem11.setActionCommand("createSMS");
        this.jMenuItem12.setActionCommand("deleteSMS");
        this.jMenuItem13.setActionCommand("createSMP");
        this.jMenuItem14.setActionCommand("shutdownSrcLd");
        this.jMenuItem15.setActionCommand("hostLunMapA");
        this.jMenuItem16.setActionCommand("hostLunMapB");
        this.jMenuItem17.setActionCommand("createVolMirror");
        this.jmenuLunMap.setActionCommand("hostLunUnmap");
         
        this.jMenuItem21.setActionCommand("deleteSMP");
        this.jMenuItem22.setActionCommand("startSync");
        this.jMenuItem23.setActionCommand("startCopy");
        this.jMenuItem24.setActionCommand("splitOff");
        this.jMenuItem25.setActionCommand("contiPauseSync");
        this.jMenuItem26.setActionCommand("createSMP");
        this.jMenuItem27.setActionCommand("shutdownSrcLd");
        this.jMenuItem28.setActionCommand("shutdownDestLd");
                
        this.jMenuItem31.setActionCommand("deleteSMP");
        this.jMenuItem32.setActionCommand("startSync");
        this.jMenuItem33.setActionCommand("startCopy");
        this.jMenuItem34.setActionCommand("splitOff");
        this.jMenuItem35.setActionCommand("contiPauseSync");
        this.jMenuItem36.setActionCommand("createSMP");
        this.jMenuItem37.setActionCommand("shutdownDestLd");
        this.jMenuItem38.setActionCommand("hostLunMapA");
        this.jMenuItem39.setActionCommand("hostLunMapB");
        this.jMenuItem40.setActionCommand("namingSMP");
        this.jmenuLunMap1.setActionCommand("hostLunUnmap");


        // Items 11 to 17 go to the source-table handler, 21 to 28 to the SMP handler, and 31 to 40
        // to the destination handler. Items 13, 23 and 33 get listeners but are not placed in the
        // pop-ups built below.
        jMenuItem11.addActionListener(this.menuActionSMS);
        jMenuItem12.addActionListener(this.menuActionSMS);
        jMenuItem13.addActionListener(this.menuActionSMS);
        jMenuItem14.addActionListener(this.menuActionSMS);
        jMenuItem15.addActionListener(this.menuActionSMS);
        jMenuItem16.addActionListener(this.menuActionSMS);
        jMenuItem17.addActionListener(this.menuActionSMS);
        jMenuItem21.addActionListener(this.menuActionSMP);
        jMenuItem22.addActionListener(this.menuActionSMP);
        jMenuItem23.addActionListener(this.menuActionSMP);
        jMenuItem24.addActionListener(this.menuActionSMP);
        jMenuItem25.addActionListener(this.menuActionSMP);
        jMenuItem26.addActionListener(this.menuActionSMP);
        jMenuItem27.addActionListener(this.menuActionSMP);
        jMenuItem28.addActionListener(this.menuActionSMP);
        jMenuItem31.addActionListener(this.menuActionDestSMS);
        jMenuItem32.addActionListener(this.menuActionDestSMS);
        jMenuItem33.addActionListener(this.menuActionDestSMS);
        jMenuItem34.addActionListener(this.menuActionDestSMS);
        jMenuItem35.addActionListener(this.menuActionDestSMS);
        jMenuItem36.addActionListener(this.menuActionDestSMS);
        jMenuItem37.addActionListener(this.menuActionDestSMS);
        jMenuItem38.addActionListener(this.menuActionDestSMS);
        jMenuItem39.addActionListener(this.menuActionDestSMS);
        jMenuItem40.addActionListener(this.menuActionDestSMS);
        
        // Starting pop-up contents. The map items 15/16 and 38/39 and the unmap submenus are added
        // later by the click handlers, and only for user level 0.
        jPopupMenuSAS.add( jMenuItem1 );
        this.jPopupMenuSMS.add( this.jMenuItem17 );
        this.jPopupMenuSMS.add( this.jMenuItem12 );
        this.jPopupMenuSMS.add( this.jMenuItem14 );
        
        this.jPopupMenuSMP.add( this.jMenuItem26 );
        this.jPopupMenuSMP.add( this.jMenuItem21 );
        this.jPopupMenuSMP.add( this.jMenuItem27 );
        this.jPopupMenuSMP.add( this.jMenuItem28 );
        this.jPopupMenuSMP.add( this.jMenuItem22 );
        this.jPopupMenuSMP.add( this.jMenuItem24 );
        this.jPopupMenuSMP.add( this.jMenuItem25 );
                
        this.jPopupMenuBelongSMS.add( this.jMenuItem32 );
        this.jPopupMenuBelongSMS.add( this.jMenuItem34 );
        this.jPopupMenuBelongSMS.add( this.jMenuItem35);
        this.jPopupMenuBelongSMS.add( this.jMenuItem37 );
        this.jPopupMenuBelongSMS.add( this.jMenuItem31 );
        this.jPopupMenuBelongSMS.add( this.jMenuItem40);
        
        SMSTable.setBackground(parent.tableRowBackground);
        SMSTable.setForeground(parent.tableRowForeground);
        SMSTable.setMinimumSize(new Dimension(200, 200));
        SMSTable.setRequestFocusEnabled(true);
        SMSTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        SMSTable.setCellSelectionEnabled(false);
        SMSTable.setRowSelectionAllowed(true);
        SMSTable.getTableHeader().setBackground(parent.tableHeaderBackground);
        SMSTable.getTableHeader().setForeground(parent.tableHeaderForeground);
        SMSTable.getTableHeader().setReorderingAllowed(false);
        SMSTable.setSelectionBackground(parent.selectedBackground);
        SMSTable.setSelectionForeground(parent.selectedForeground);
        jScrollPaneSMS.getViewport().add(SMSTable, null);
        SMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


        SMPTable.getTableHeader().setBackground(parent.tableHeaderBackground);
        SMPTable.getTableHeader().setForeground(parent.tableHeaderForeground);
        SMPTable.getTableHeader().setReorderingAllowed(false);
        SMPTable.setSelectionBackground(parent.selectedBackground);
        SMPTable.setSelectionForeground(parent.selectedForeground);
        SMPTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        
        belongSMSTable.getTableHeader().setBackground(parent.tableHeaderBackground);
        belongSMSTable.getTableHeader().setForeground(parent.tableHeaderForeground);
        belongSMSTable.getTableHeader().setReorderingAllowed(false);
        belongSMSTable.setSelectionBackground(parent.selectedBackground);
        belongSMSTable.setSelectionForeground(parent.selectedForeground);
        belongSMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Only moves the table selection. selectedSMS stays null until reinit replays the click
        // handler.
        if ( SMSTable.getRowCount() > 0 ){
            SMSTable.changeSelection(0, 0, false, false); 
        }

        
        // Node label uses the same property the tree listener compares against, so the two must
        // stay in sync.
        rootNode = new DefaultMutableTreeNode(parent.getProperty("configSplitMirrorString"));
        panTitleSMP = new PanelTitle(parent,parent.getProperty("SplitMirror_Title_DestSMS") );
        treeListener = new NaviTreeSelectionListener();
        this.setLayout(vFlowLayout1);
        this.setBackground(parent.mainBackground);
        jScrollPaneSAS.getViewport().setBackground(parent.mainBackground);
        SASTable.setBackground(parent.tableRowBackground);
        SASTable.setForeground(parent.tableRowForeground);
        SASTable.setMinimumSize(new Dimension(200, 200));
        SASTable.setRequestFocusEnabled(true);
        SASTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        SASTable.setCellSelectionEnabled(false);
        SASTable.setRowSelectionAllowed(true);
        jScrollPaneSMS.getViewport().setBackground(parent.mainBackground);
        jScrollPaneSMS.setAutoscrolls(true);
        jScrollPaneSMS.setMinimumSize(new Dimension(200, 200));
        jScrollPaneSMS.setRequestFocusEnabled(true);
        jScrollPaneSMP.getViewport().setBackground(parent.mainBackground);
        jScrollPaneSMP.setAutoscrolls(true);
        jScrollPaneSMP.setMinimumSize(new Dimension(200, 200));
        jScrollPaneSMP.setRequestFocusEnabled(true);
         jScrollPaneSMP.getViewport().add(SMPTable, null);
        jScrollPaneBelongSMS.getViewport().setBackground(parent.mainBackground);
        jScrollPaneBelongSMS.setAutoscrolls(true);
        jScrollPaneBelongSMS.setMinimumSize(new Dimension(200, 200));
        jScrollPaneBelongSMS.setRequestFocusEnabled(true);
        jScrollPaneBelongSMS.getViewport().add(this.belongSMSTable, null);
        jScrollPaneSAS.setAutoscrolls(true);
        jScrollPaneSAS.setMinimumSize(new Dimension(200, 200));
        jScrollPaneSAS.setRequestFocusEnabled(true);
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        this.setOpaque(true);
        // Split pane with SAS on the left and SMS on the right. A resize weight of 0.5 gives each
        // side half of any extra width, and the divider starts in the middle.
        LeftRightPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,this.groupBoxSAS, this.groupBoxSMS);
        LeftRightPane.setResizeWeight(0.5);
        LeftRightPane.setDividerLocation(0.5);
        LeftRightPane.setOneTouchExpandable(true);


        // The panel stacks its children with VerticalFlowLayout: SMS title, SMS group, destination
        // title, destination group.
        this.add(panTitleSMS, null);
        this.add(this.groupBoxSMS , null);
        
        
        this.add(panTitleSMP, null);
        this.add(this.groupBoxBelongSMS, null);

        this.groupBoxSAS.setVisible(true);
        this.panTitleSMP.setVisible(true);

        
        this.groupBoxSAS.setLayout(borderLayout7);
        this.groupBoxSAS.setFont(new java.awt.Font("SansSerif", 0, 13));                
        this.groupBoxSAS.setForeground(Color.black);
        this.groupBoxSAS.setBackground(parent.secondBackground);
        
        //Add the SASTable scroll pane into groupBoxSAS (GroupBox)
        this.groupBoxSAS.add(this.jScrollPaneSAS , BorderLayout.CENTER);
        
        this.groupBoxSMS.setLayout(this.bLayoutSAS);
        this.groupBoxSMS.setFont(new java.awt.Font("SansSerif", 0, 13));
        this.groupBoxSMS.setLabel(this.parent.getProperty("SplitMirror_GroupLabelSMS"));
        this.groupBoxSAS.setLabel(this.parent.getProperty("configDataServiceSAS_GroupTitle"));
        this.groupBoxSMP.setLabel(this.parent.getProperty("SplitMirror_GroupLabelSMP"));
        this.groupBoxBelongSMS.setLabel(this.parent.getProperty("SplitMirror_GroupLabelDestSMS"));
        this.groupBoxSMS.setForeground(Color.black);
        this.groupBoxSMS.setBackground(parent.secondBackground);
        this.groupBoxSMS.add(jScrollPaneSMS, BorderLayout.CENTER);
        
        
        this.groupBoxSMP.setLayout(new BorderLayout());
        this.groupBoxSMP.setFont(new java.awt.Font("SansSerif", 0, 13));
        this.groupBoxSMP.setForeground(Color.black);
        this.groupBoxSMP.setBackground(parent.secondBackground);
        this.groupBoxSMP.add(jScrollPaneSMP, BorderLayout.CENTER);

        this.groupBoxBelongSMS.setLayout(new BorderLayout());
        this.groupBoxBelongSMS.setFont(new java.awt.Font("SansSerif", 0, 13));
        this.groupBoxBelongSMS.setForeground(Color.black);
        this.groupBoxBelongSMS.setBackground(parent.secondBackground);
        this.groupBoxBelongSMS.add(jScrollPaneBelongSMS, BorderLayout.CENTER);
       jScrollPaneSAS.getViewport().add(SASTable, null);
       

        // Each group box asks for 200 by 200 pixels, matching the minimum sizes set on the scroll
        // panes and tables.
        this.groupBoxBelongSMS.setPreferredSize(new Dimension(200, 200));
        this.groupBoxSMP.setPreferredSize(new Dimension(200, 200));
        this.groupBoxSMS.setPreferredSize(new Dimension(200, 200));
        this.groupBoxSAS.setPreferredSize(new Dimension(200, 200));
        
        SASTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        SASTable.getTableHeader().setBackground(parent.tableHeaderBackground);
        SASTable.getTableHeader().setForeground(parent.tableHeaderForeground);
        SASTable.getTableHeader().setReorderingAllowed(false);
        SASTable.setSelectionBackground(parent.selectedBackground);
        SASTable.setSelectionForeground(parent.selectedForeground);
       
        
    }

    /**
     * Rebuilds the destination table rows for one source SMS. It clears the device-owned data
     * vector in place, appends one row per qualifying destination, and fires fireTableDataChanged
     * so the table redraws. A null source returns without touching the model.
     */
    public void initDestSMSTableModel(DummySMS srcSMS) {
        
        if ( srcSMS == null )    return;
                        
        // Destinations are looked up by the source SMS UID, so the list reflects whatever pairings
        // the device currently holds.
        ArrayList destSMSs = this.parent.getCurrentDevice().getDestSMSList(srcSMS.realSMS.getSMSUid());
        // Clearing the live vector empties the table immediately; the final fire call is what
        // tells the JTable to reload.
        Vector data = this.parent.getCurrentDevice().tabmodDestSMS.getDataVector();
        data.clear();

        for ( Iterator destIt = destSMSs.iterator() ; destIt.hasNext() ; ){
            
            Vector row = new Vector();
            DummySMS destSMS = (DummySMS)destIt.next();
            
            // Each destination's SMP is fetched by the destination UID and then dereferenced below
            // without a null test, so every listed destination must have one.
            DummySMP smp = this.parent.getCurrentDevice().getSmpByDestSms(destSMS.realSMS.getSMSUid());
            
            //*Check if the SMP is one of a VolCopy or not
            if ( !smp.realSMP.disableUpdateTracking() && this.parent.getCurrentDevice().isSMPVolumeCopySchedule( smp.realSMP.getSMPUid() ) == null ){
                for (int k = 0; k < this.parent.getCurrentDevice().colDestSMS.size(); k++) {
                    
                    // An SMP marked as deleting adds nothing, leaving the row empty so the size
                    // check below drops it.
                    if (!smp.deleting) {
                    
                        // Row layout: 0 = destination SMS object (icon column), 1 = SMP object
                        // (hidden), 2 = destination ID text, 3 = LD/LV ID, 4 = partition index or
                        // "N/A" when it is -1, 5 = SMP ID, 6 = name, then five empty strings for
                        // columns 7 to 11.
                        row.addElement(destSMS);
                        row.addElement(smp);
                        row.addElement( String.valueOf(smp.realSMP.getDstSMSIdString()));
                        row.addElement( destSMS.realSMS.getLdLvIdString());
                        row.addElement( (destSMS.realSMS.getPartitionIndex() != -1)? String.valueOf(destSMS.realSMS.getPartitionIndex()) : "N/A");
                        row.addElement( String.valueOf(smp.realSMP.getSMPIdString()));
                        row.addElement( destSMS.getSMP().realSMP.getName());
                        row.addElement("");
                        row.addElement("");
                        row.addElement("");
                        row.addElement("");
                        row.addElement("");
                    }
                }

                // Only non-empty rows are added, so skipped or deleting entries never leave blank
                // lines.
                if (row.size() > 0) {
                    data.add(row);
                }
            }
        }
        
        this.parent.getCurrentDevice().tabmodDestSMS.fireTableDataChanged();
    }

    
    /**
     * Handles clicks on the destination table. It may show the pop-up, records the selected
     * destination, then enables, relabels and adds menu items to match that destination's SMP, LD
     * or LV, and LUN mappings.
     */
    public void belongSMSTable_mouseClicked(MouseEvent e) {

        // Without an event the column stays 0, but the event null checks below keep the pop-up
        // from opening.
        int col = 0;
        if (e != null) {
            col = belongSMSTable.columnAtPoint(new Point(e.getX(), e.getY()));
        }

        // The pop-up opens on the platform pop-up trigger, on a right click, or on a left click in
        // icon column 0. A left click on any other column only changes the selection.
        if ((e != null)
            && (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3 || (col == 0 && e.getButton() == MouseEvent.BUTTON1))) {
            this.jPopupMenuBelongSMS.show(this.belongSMSTable, e.getX(), e.getY());

        }
        DefaultTableModel model = (DefaultTableModel) belongSMSTable.getModel();
        
        if (belongSMSTable.getSelectedRow() != -1) {
            // Column 0 holds the destination DummySMS. No sorter is attached to this table, so the
            // view row index is also the model row index.
            this.selectedDestSMS = (DummySMS) model.getValueAt(belongSMSTable.getSelectedRow(), 0);

        }else {
            this.selectedDestSMS = null;
        }
                
        // Each of these items needs a selected destination whose SMP is initialized; the block
        // below then narrows split-off, sync toggle and shutdown further.
        this.jMenuItem31.setEnabled((this.selectedDestSMS != null && !this.selectedDestSMS.getSMP().notInit()));    // Delete SMP
        this.jMenuItem32.setEnabled((this.selectedDestSMS != null && !this.selectedDestSMS.getSMP().notInit()));    // Start Sync
        this.jMenuItem34.setEnabled((this.selectedDestSMS != null && !this.selectedDestSMS.getSMP().notInit()));    // Split SMP
        this.jMenuItem35.setEnabled((this.selectedDestSMS != null && !this.selectedDestSMS.getSMP().notInit()));    // Conti./Pause Sync
        this.jMenuItem37.setEnabled((this.selectedDestSMS != null && !this.selectedDestSMS.getSMP().notInit()));    // Shutdown
        this.jMenuItem40.setEnabled((this.selectedDestSMS != null && !this.selectedDestSMS.getSMP().notInit()));    //NamingSMP

        if ( this.selectedDestSMS != null && !this.selectedDestSMS.getSMP().notInit() ){
            // Split-off is allowed only when the SMP's canDoOp check for it returns 0.
            this.jMenuItem34.setEnabled( this.selectedDestSMS.realSMS.getSMP().canDoOp("splitOff") == 0 );
            
            //*Resume Sync or Pause Sync
            this.jMenuItem35.setVisible(false);
            // The single item toggles. It becomes "continue" with command contiSync when
            // resumeSync is allowed, otherwise "pause" with pauseSync while a sync runs, and
            // otherwise it stays hidden.
            if (this.selectedDestSMS.realSMS.getSMP().canDoOp("resumeSync") == 0){
                this.jMenuItem35.setText(this.parent.getProperty("SplitMirror_MenuItem_ContiSync"));
                this.jMenuItem35.setActionCommand("contiSync");
                this.jMenuItem35.setVisible(true);
            }
            else if (this.selectedDestSMS.realSMS.getSMP().syncIsInProgress()){
                this.jMenuItem35.setText(this.parent.getProperty("SplitMirror_MenuItem_PauseSync"));
                this.jMenuItem35.setActionCommand("pauseSync");
                this.jMenuItem35.setVisible(true);
            }
            else{
                this.jMenuItem35.setVisible(false);
            }
            
            //start to verify the label setting
            DummyLD destLD = null;
            DummyLV destLV = null;
            //set the Shutdown//
            if (this.selectedDestSMS != null){ 
                // Shutdown follows the destination volume's own check: "shutdown" for an LD,
                // "lv_shutdown" for an LV.
                if ( (this.selectedDestSMS.getLdLv()) instanceof DummyLD    ){
                    destLD = (DummyLD)this.selectedDestSMS.getLdLv();
                    this.jMenuItem37.setEnabled(destLD.canDoOp("shutdown") );
                }
                else if ( (this.selectedDestSMS.getLdLv()) instanceof DummyLV ){
                    destLV = (DummyLV)this.selectedDestSMS.getLdLv();
                    this.jMenuItem37.setEnabled(destLV.canDoOp("lv_shutdown") );
                }
            }
            
            //set the LUN Mapping setting//
            if ( this.parent.UserLevel == 0 ){
                if ( !this.parent.getCurrentDevice().isRedundantEnabled() ){
                    this.jMenuItem38.setText( this.parent.getProperty("configSnapshot_MapLun") );
                }
                else{
                    if ( !this.parent.getCurrentDevice().isAssignByLocation() ){
                        this.jMenuItem38.setText( this.parent.getProperty("configSnapshot_MapTargetPidLun") );
                    }
                    else{
                        this.jMenuItem38.setText( this.parent.getProperty("configSnapshot_MapTargetSlotALun") );
                    }
                }
                // JPopupMenu.add on a component it already contains removes it first, so repeated
                // clicks move the item to the end instead of duplicating it.
                this.jPopupMenuBelongSMS.add( this.jMenuItem38 );
                
                if ( this.parent.getCurrentDevice().isRedundantEnabled() ){
                    if ( !this.parent.getCurrentDevice().isAssignByLocation() ){
                        this.jMenuItem39.setText( this.parent.getProperty("configSnapshot_MapTargetSidLun") );
                    }
                    else{
                        this.jMenuItem39.setText( this.parent.getProperty("configSnapshot_MapTargetSlotBLun") );
                    }
                    this.jPopupMenuBelongSMS.add( this.jMenuItem39 );
                }
                // Both map items require canDoOp("map", -1) to return 0 for the selected
                // destination.
                this.jMenuItem38.setEnabled( (this.selectedDestSMS != null && selectedDestSMS.canDoOp("map", -1) == 0) );
                this.jMenuItem39.setEnabled( (this.selectedDestSMS != null && selectedDestSMS.canDoOp("map", -1) == 0) );
                
    //set the Unmap//
                Vector mapTo = selectedDestSMS.getLunMap();
                this.jmenuLunMap1.removeAll();
                this.jmenuLunMap1.setVisible(false);
                if (mapTo.size() > 0){
                    for ( int i = 0;i < mapTo.size(); i++){
                        int[] data = (int[])mapTo.get(i);
                        JMenuItem mnu_unmap = new JMenuItem();
                        JMenuItem unmap = new JMenuItem();
    
                        // A filter of -1 means no filter. For example, {0, 112, 3, -1} is labelled
                        // "CHL 0 / ID 112 / LUN 3", while filter 1 appends " / FILTER 1".
                        if ( data[3] == -1 ){
                            mnu_unmap.setText( "CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2]);
                            unmap.setText( "CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2]);
                        }
                        else{
                            mnu_unmap.setText( "CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2] + " / FILTER " + data[3]);
                            unmap.setText( "CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2] + " / FILTER " + data[3]);
                        }
                        // The command carries the mapping's position in getLunMap(), such as
                        // "UNMAP_SMS 2". The handler looks the entry up again by that index, so
                        // the list must be in the same order when the item is clicked.
                        mnu_unmap.setActionCommand("UNMAP_SMS "+i);
                        unmap.setActionCommand("UNMAP_SMS "+i);
                        mnu_unmap.addActionListener( this.menuActionDestSMS );
                        unmap.addActionListener( this.menuActionDestSMS );
                        this.jmenuLunMap1.add(unmap);
                    }
                    this.jmenuLunMap1.setVisible(true);
                }
                this.jPopupMenuBelongSMS.add( this.jmenuLunMap1 );            
            }
        }
        
    }
    
    
    /**
     * Handles clicks on the SMP table. It may show the pop-up, records the selected SMP, and sets
     * enable state and labels from that SMP's sync state and from the shutdown checks on its
     * source and destination LDs.
     */
    public void SMPTable_mouseClicked(MouseEvent e) {

        int col = 0;
        if (e != null) {
            col = SMPTable.columnAtPoint(new Point(e.getX(), e.getY()));
        }

        if ((e != null)
            && (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3 || (col == 0 && e.getButton() == MouseEvent.BUTTON1))) {
            this.jPopupMenuSMP.show(SMPTable, e.getX(), e.getY());


        }
        DefaultTableModel model = (DefaultTableModel) SMPTable.getModel();
        
        // SortableTableModel sorts the model itself, so view rows and model rows stay aligned and
        // column 0 gives the clicked SMP.
        if (SMPTable.getSelectedRow() != -1) {
            this.selectedSMP = (DummySMP) model.getValueAt(SMPTable.getSelectedRow(), 0);            
            // These items are re-appended in a fixed order on each click with a selection. Because
            // add moves an item that is already present, the pop-up ends up in this order after
            // the first selected click.
            this.jPopupMenuSMP.add( this.jMenuItem26 );
            this.jPopupMenuSMP.add( this.jMenuItem21 );
            this.jPopupMenuSMP.add( this.jMenuItem22 );
            this.jPopupMenuSMP.add( this.jMenuItem24 );
            this.jPopupMenuSMP.add( this.jMenuItem25 );
            this.jPopupMenuSMP.add( this.jMenuItem27 );
            this.jPopupMenuSMP.add( this.jMenuItem28 );
        }
        else{
            this.selectedSMP = null;
        }
        
        // Basic enable state only depends on whether an SMP is selected; split-off and the sync
        // toggle are narrowed below.
        this.jMenuItem21.setEnabled( this.selectedSMP != null );
        this.jMenuItem22.setEnabled( this.selectedSMP != null );
        this.jMenuItem23.setEnabled( this.selectedSMP != null );
        this.jMenuItem24.setEnabled( this.selectedSMP != null );
        
        if (this.selectedSMP != null ){
            if ( this.selectedSMP.realSMP.canDoOp("splitOff") == 0 ){
                this.jMenuItem24.setEnabled( true );
            }      
            else{
                this.jMenuItem24.setEnabled( false );
            }

            // The toggle becomes "pause" while syncing and "continue" while paused. Otherwise it
            // gets the combined label and keeps its previous command, but it is disabled further
            // down in that case.
            if (this.selectedSMP.realSMP.syncIsInProgress() ){
                this.jMenuItem25.setText( this.parent.getProperty("SplitMirror_MenuItem_PauseSync") );
                this.jMenuItem25.setActionCommand("pauseSync");
            }
            else if(this.selectedSMP.realSMP.syncIsPaused() ){
                this.jMenuItem25.setText( this.parent.getProperty("SplitMirror_MenuItem_ContiSync") );
                this.jMenuItem25.setActionCommand("contiSync");
            }        
            else{
                this.jMenuItem25.setText( this.parent.getProperty("SplitMirror_MenuItem_ContiPauseSync") );
            }
        
            DummyLD srcLD =null;    
            DummyLD destLD =null;
            
            //*Set the shutdown item on Source LD.
            if (this.selectedSMP.getSrcSMS() != null){ 
                if ( (this.selectedSMP.getSrcSMS().getLdLv()) instanceof DummyLD    ){
                    srcLD = (DummyLD)this.selectedSMP.getSrcSMS().getLdLv();
                    if ( srcLD.canDoOp("shutdown") ){
                        this.jMenuItem27.setEnabled(true);
                    }
                    else{
                        this.jMenuItem27.setEnabled(false);
                    }
                }
            }

            //*Set the shutdown item on Dest LD.
            if (this.selectedSMP.getDestSMS() != null){ 
                    if ( (this.selectedSMP.getDestSMS().getLdLv()) instanceof DummyLD    ){
                        destLD = (DummyLD)this.selectedSMP.getDestSMS().getLdLv();
                        if ( destLD.canDoOp("shutdown") )    this.jMenuItem28.setEnabled(true);
                        else    this.jMenuItem28.setEnabled(false);
                    }
            }
        }
        else{            
            this.jMenuItem27.setEnabled(false);
            this.jMenuItem28.setEnabled(false);
        }

        // The sync toggle is usable only while a sync is running or paused.
        this.jMenuItem25.setEnabled( this.selectedSMP != null && (this.selectedSMP.realSMP.syncIsInProgress() || this.selectedSMP.realSMP.syncIsPaused()));

    }
    
    
    /**
     * Handles clicks on the source table. It records the selected SMS, rebuilds the destination
     * rows for it, and updates the source pop-up: shutdown state, mode-specific map labels and a
     * fresh unmap submenu.
     */
    public void SMSTable_mouseClicked(MouseEvent e) {

        int col = 0;
        if (e != null) {
            col = SMSTable.columnAtPoint(new Point(e.getX(), e.getY()));
        }

        if ((e != null)
            && (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3 || (col == 0 && e.getButton() == MouseEvent.BUTTON1))) {
            this.jPopupMenuSMS.show(SMSTable, e.getX(), e.getY());

        }
        DefaultTableModel model = (DefaultTableModel) SMSTable.getModel();
        if (SMSTable.getSelectedRow() != -1) {
            this.selectedSMS = (DummySMS) model.getValueAt(SMSTable.getSelectedRow(), 0);            
        }
        else
            this.selectedSMS = null;
        
        // Rebuilding here keeps the lower table tied to the current source row, and reinit's
        // null-event call uses this path too.
        if (this.selectedSMS != null)    this.initDestSMSTableModel(this.selectedSMS);

        this.jMenuItem17.setEnabled( true);    //Create Mirror
        this.jMenuItem12.setEnabled( this.selectedSMS != null);    //Delete SMS
        this.jMenuItem13.setEnabled( this.SMSTable.getRowCount() > 0);    //Create SMP
        this.jMenuItem14.setEnabled( this.selectedSMS != null );    //shutdownSrcLd
         
    //start to verify the label setting
        DummyLD srcLD = null;
        DummyLV srcLV = null;
    //set the Shutdown//
        if (this.selectedSMS != null){ 
            // Source shutdown follows the volume type: canDoOp("shutdown") for an LD,
            // canDoOp("lv_shutdown") for an LV.
            if  ( (this.selectedSMS.getLdLv()) instanceof DummyLD    ){
                srcLD = (DummyLD)this.selectedSMS.getLdLv();
                this.jMenuItem14.setEnabled(srcLD.canDoOp("shutdown")) ;
            }
            else if ( (this.selectedSMS.getLdLv()) instanceof DummyLV ){
                srcLV = (DummyLV)this.selectedSMS.getLdLv();
                this.jMenuItem14.setEnabled(srcLV.canDoOp("lv_shutdown"));
            }
        }
                    
    //set the LUN Mapping setting//
        if ( this.parent.UserLevel == 0 ){
            if ( !this.parent.getCurrentDevice().isRedundantEnabled() ){
                this.jMenuItem15.setText( this.parent.getProperty("configSnapshot_MapLun") );
            }
            else{
                if ( !this.parent.getCurrentDevice().isAssignByLocation() ){
                    this.jMenuItem15.setText( this.parent.getProperty("configSnapshot_MapPidLun") );
                }
                else{
                    this.jMenuItem15.setText( this.parent.getProperty("configSnapshot_MapSlotALun") );
                }
            }
            
            // The map item is appended only when a row is selected; re-adding it moves it to the
            // end of the pop-up.
            if (this.selectedSMS != null)    this.jPopupMenuSMS.add( this.jMenuItem15 );

            if ( this.parent.getCurrentDevice().isRedundantEnabled() ){
                if ( !this.parent.getCurrentDevice().isAssignByLocation() ){
                    this.jMenuItem16.setText( this.parent.getProperty("configSnapshot_MapSidLun"));
                }
                else{
                    this.jMenuItem16.setText( this.parent.getProperty("configSnapshot_MapSlotBLun"));
                }

                if (this.selectedSMS != null)    this.jPopupMenuSMS.add( this.jMenuItem16 );
            }

    //set the Unmap//
            if (this.selectedSMS != null){
                // Same rebuild as the destination table's unmap submenu, but the items report to
                // the source-table adapter, so UNMAP_SMS here indexes selectedSMS's mappings.
                Vector mapTo = selectedSMS.getLunMap();         
                this.jmenuLunMap.removeAll();
                this.jmenuLunMap.setVisible(false);
        
                if (mapTo.size() > 0){
                    for ( int i = 0;i < mapTo.size(); i++){
                        int[] data = (int[])mapTo.get(i);
                        JMenuItem mnu_unmap = new JMenuItem();
                        JMenuItem unmap = new JMenuItem();
                        if ( data[3] == -1 ){
                            mnu_unmap.setText( "CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2]);
                            unmap.setText( "CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2]);
                        }
                        else{
                            mnu_unmap.setText( "CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2] + " / FILTER " + data[3]);
                            unmap.setText( "CHL " + data[0] + " / ID " + data[1] + " / LUN " + data[2] + " / FILTER " + data[3]);
                        }
                        mnu_unmap.setActionCommand("UNMAP_SMS "+i);
                        unmap.setActionCommand("UNMAP_SMS "+i);
                        mnu_unmap.addActionListener( this.menuActionSMS );
                        unmap.addActionListener( this.menuActionSMS );
                        this.jmenuLunMap.add(unmap);
                    }
                    this.jmenuLunMap.setVisible(true);
                }
                this.jPopupMenuSMS.add(this.jmenuLunMap);
            }    
        }
        
        belongSMSTable.revalidate();
        this.repaint();
    }


    /**
     * Records the clicked SAS row for the SAS pop-up. When no row is selected, selectedSAS keeps
     * its previous value rather than being cleared.
     */
    public void SASTable_mouseClicked(MouseEvent e) {
        
        int col = 0;
        if (e != null) {
            col = SASTable.columnAtPoint(new Point(e.getX(), e.getY()));
        }

        if ((e != null)
            && (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3 || (col == 0 && e.getButton() == MouseEvent.BUTTON1))) {
            this.jPopupMenuSAS.show(SASTable, e.getX(), e.getY());

        }
        DefaultTableModel model = (DefaultTableModel) SASTable.getModel();
        if (SASTable.getSelectedRow() != -1) {
            this.selectedSAS = (DummySAS) model.getValueAt(SASTable.getSelectedRow(), 0);
        }
        
    }


    /**
     * Same rebuild as reinitDestSMSTable, without the revalidate and repaint.
     */
    public void initTargetSMSTableModel() {
    	if (this.selectedSMS != null) initDestSMSTableModel(this.selectedSMS);
    }

    /**
     * Swaps this pane into the parent's action view when the split-mirror node is selected in a
     * JTree. This happens only for user level 0 on a device that supports split mirror.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {

            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            if (node != null) {
                if (parent.UserLevel == 0 && parent.getCurrentDevice().isSplitMirrorSupported()) {
                    // Matching is by the localized label text, so the node's user object must be
                    // the same property string this pane uses.
                    if ( node.getUserObject().equals(parent.getProperty("configSplitMirrorString")) ) {
                        if ( parent.UserLevel == 0 )    {
                            parent.m_freezeDlg.setModal(true);
                            parent.setCursorStartWait();
                            parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
                    
                    
                            // The worker runs reinit and swaps the viewport content. Its finally
                            // block hides the freeze dialog and restores the cursor even when
                            // reinit throws.
                            SwingWorker worker = new SwingWorker() {
                                public Object construct() {
                                    
                                    try {
                                        reinit();
                                    parent.actionViewPane.getViewport().removeAll();                    
                                    parent.actionViewPane.getViewport().add(SplitMirrorPane.this);
                                    repaint();
                                    }
                                    catch(Exception e){
                                        Tool.printDebugMsg(e);
                                    }
                                    finally{
                                        parent.m_freezeDlg.setVisible(false);
                                        parent.setCursorStopWait();
                                    }
                                    
                                    return this;
                                }
                            };
                            worker.start();
                            // The worker starts before the modal freeze dialog is shown, because
                            // showing a modal dialog blocks this call until the worker hides it.
                            parent.m_freezeDlg.setVisible(true);
                        }
                    }
                }
            }
        }
    }


    /**
     * Runs the SMP table's pop-up commands on selectedSMP. Each operation failure is caught and
     * reported in an error dialog instead of being passed on.
     */
    void jPopupMenuSMP_actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equals("deleteSMP")) {
            if ( msg.showConfirmDialog(parent.getProperty("SplitMirror_Msg_askDelVP") + " ?", parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION){
                try {
                    // After deletion only the destination rows are rebuilt; the SMP table itself
                    // comes from the device model.
                    this.selectedSMP.delMe();
                
                    if (this.selectedSMS != null){
                        this.initDestSMSTableModel(this.selectedSMS);
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                    msg.showMessageDialog(parent.getProperty("SplitMirror_DelSMPFailed") + " !",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else if (e.getActionCommand().equals("startSync")) {
            try {
                // After sync, copy, continue or pause, createPreviousJob rescans every SMP and
                // registers a job for each one that reports sync in progress.
                this.selectedSMP.startSync(false);                                
                createPreviousJob();
            }catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                msg.showMessageDialog(parent.getProperty("SplitMirror_StartSyncFailed") + " !",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }            
        }
        else if (e.getActionCommand().equals("startCopy")) {
            try {
                this.selectedSMP.startCopy();       
                createPreviousJob();
            }catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                msg.showMessageDialog(parent.getProperty("SplitMirror_StartCopyFailed") + " !",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (e.getActionCommand().equals("splitOff")) {
                
    //*Add SwingWorker to handle Freezing Window
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    try {
                        selectedSMP.splitOff();
                    }
                    catch (Exception ex) {
                        Tool.printDebugMsg(ex);
                        ex.printStackTrace();
                        msg.showMessageDialog(parent.getProperty("SplitMirror_SplitOffFailed") + " !",
                                              parent.getProperty("notificationDialogTitle_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                        parent.m_freezeDlg.setVisible(false);
                        return this;
                    }
                    parent.m_freezeDlg.setVisible(false);
                    
                    return this;
                }
            };
            worker.start();
            // The message is set before the dialog is shown, so the user sees the split-off text
            // rather than an earlier message.
            parent.m_freezeDlg.setMsg(parent.getProperty("SplitMirror_Msg_SplitOffInProgress"));
            parent.m_freezeDlg.setVisible(true);
        }
        else if (e.getActionCommand().equals("contiSync")) {
            try {
                this.selectedSMP.realSMP.continueSync();
                createPreviousJob();
            }catch (Exception ex) {
                ex.printStackTrace();
                msg.showMessageDialog(parent.getProperty("SplitMirror_ContiSyncFailed") + " !",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (e.getActionCommand().equals("pauseSync")) {
            try {
                this.selectedSMP.realSMP.pauseSync();
                createPreviousJob();
                
            }catch (Exception ex) {
                ex.printStackTrace();
                msg.showMessageDialog(parent.getProperty("SplitMirror_PausedSyncFailed") + " !",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (e.getActionCommand().equals("createSMP")) {
            // Same frame and arguments as the SAS pop-up's create-SMP item.
            this.createSMSFrame.show(2,1,0); 
        }
        
    }

    
    /**
     * Runs the destination table's pop-up commands on selectedDestSMS and its SMP: renaming,
     * priority, delete, sync, copy, split-off, shutdown, LUN map and unmap.
     */
    void jPopupMenuBelongSMS_actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equals("namingSMP")) {
            // Renaming needs a selected destination; without one the command does nothing.
            if ( this.selectedDestSMS == null )    return;
            
            this.dialogName = new SMPDialogInput(parent,
                        parent.getProperty("txtDialogInput_Title_InputNamePriority"),
                        parent.getProperty("txtDialogInput_Label_InputName") + ":", 
                        parent.getProperty("txtDialogInput_Label_InputPriority") + ":" );

            String originName = this.selectedDestSMS.getSMP().realSMP.getName();
            int originPriority = this.selectedDestSMS.getSMP().realSMP.getPriority();
            this.dialogName.InputField.setText(originName);
            // Stored priorities are odd numbers that map to combo indexes through (p-1)/2. For
            // example, priority 5 preselects index 2.
            this.dialogName.priorityComboBox.setSelectedIndex((originPriority-1)/2);
            
            String[] s = new String[2];
            s = this.dialogName.Show();
            // Names over 16 characters are rejected with a warning. This check runs before the
            // cancel flag is read.
            if (s[0].length() > 16) {
                msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_VMNaming2Long") + " !",
                                            parent.getProperty("notificationDialogTitle_Warning"),
                                            JOptionPane.WARNING_MESSAGE);
                return;
            }
            else{
                // Cancelling the dialog returns without writing the name or the priority.
                if (dialogName.flagCancel)    return;

            try{
                // The name is written only when it changed, under the first predefined attribute
                // key.
                if ( !s[0].equals(originName)){
                    this.selectedDestSMS.getSMP().realSMP.setName( dataServiceCode.preDefinedObjAttribute[0], s[0]);
                }
                
                // The combo value is turned back with n*2+1, the inverse of the preselect. Index 2
                // gives 5, and it is written only when this differs from the original priority.
                if ( ( Integer.valueOf(s[1]).intValue()*2 +1) != originPriority)    //*To shift value of priority
                    this.selectedDestSMS.getSMP().realSMP.setPriority( Integer.valueOf(s[1]).intValue()*2 +1);
            }
            catch(Exception ex){
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_VMNamingFailed") + " !",parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        }
        else if (e.getActionCommand().equals("deleteSMP")) {
            // Deletes the destination's SMP after confirmation. The destination rows are not
            // rebuilt in this branch.
            if ( msg.showConfirmDialog(parent.getProperty("SplitMirror_Msg_askDelVM") + " ?",
                                            parent.getProperty("notificationDialogTitle_Question"),
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE) ==     JOptionPane.YES_OPTION ){
                try {
                    this.selectedDestSMS.getSMP().delMe();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    msg.showMessageDialog(parent.getProperty("SplitMirror_DelSMPFailed") + " !",
                                            parent.getProperty("notificationDialogTitle_Error"),
                                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else if (e.getActionCommand().equals("startSync")) {
            
            DummySMP smp = this.selectedDestSMS.getSMP();
            // The reSync check code picks a warning text: 2, 4, 5, 6, 7, 8 and 9 each map to a
            // message key. Any nonzero code stops the sync; an unlisted one shows only " !".
            int code = smp.realSMP.canDoOp("reSync");
            String ret = "";    
            switch ( code ) {
                case 2: ret = parent.getProperty("SplitMirror_Msg_SyncingCannotSync"); break;
                case 4: ret = parent.getProperty("SplitMirror_Msg_SrcShutdownCannotSync"); break;
                case 5: ret = parent.getProperty("SplitMirror_Msg_TargetShutdownCannotSync"); break;
                case 6: ret = parent.getProperty("SplitMirror_Msg_SrcSMSSizeTooLarge"); break;
                case 7: ret = parent.getProperty("SplitMirror_Msg_VCCannotSync"); break;
                case 8: ret = parent.getProperty("SplitMirror_Msg_DestSMSMapped"); break;
                case 9: ret = parent.getProperty("SplitMirror_Msg_SyncNotComplete"); break;
            }

            if ( code != 0 ){
                msg.showMessageDialog(ret + " !",parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            
            try{
                smp.startSync(false);
                createPreviousJob();
            }catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                msg.showMessageDialog(parent.getProperty("SplitMirror_StartSyncFailed") + " !",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
        
        else if (e.getActionCommand().equals("startCopy")) {
            // Copy has no pre-check here; any failure from startCopy is reported as a start-copy
            // error.
            try {
                this.selectedDestSMS.getSMP().startCopy();
                createPreviousJob();
            }catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                msg.showMessageDialog(parent.getProperty("SplitMirror_StartCopyFailed") + " !",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (e.getActionCommand().equals("splitOff")) {
                
        //*Add SwingWorker to handle Freezing Window
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    try {
                        selectedDestSMS.getSMP().splitOff();
                    }
                    catch (Exception ex) {
                        Tool.printDebugMsg(ex);
                        ex.printStackTrace();
                        msg.showMessageDialog(parent.getProperty("SplitMirror_SplitOffFailed") + " !",
                                              parent.getProperty("notificationDialogTitle_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                        parent.m_freezeDlg.setVisible(false);
                        return this;
                    }
                    parent.m_freezeDlg.setVisible(false);
                    
                    return this;
                }
            };
            worker.start();
            parent.m_freezeDlg.setMsg(parent.getProperty("SplitMirror_Msg_SplitOffInProgress"));
            parent.m_freezeDlg.setVisible(true);
            
        }
        else if (e.getActionCommand().equals("contiSync")) {
            try {
                 this.selectedDestSMS.getSMP().realSMP.continueSync();
                createPreviousJob();
            }catch (Exception ex) {
                ex.printStackTrace();
                msg.showMessageDialog(parent.getProperty("SplitMirror_ContiSyncFailed") + " !",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (e.getActionCommand().equals("pauseSync")) {
            try {
                this.selectedDestSMS.getSMP().realSMP.pauseSync();
                createPreviousJob();
            }catch (Exception ex) {
                ex.printStackTrace();
                msg.showMessageDialog(parent.getProperty("SplitMirror_PausedSyncFailed") + " !",
                                        parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
        else if (e.getActionCommand().equals("createSMP")) {
            // Same frame and arguments as the source menu's create-mirror item.
            this.createSMSFrame.show(2,1,1);

        }

        else if (e.getActionCommand().equals("shutdownDestLd")) {
                
            // Picks the shutdown routine by the destination volume type; any other type does
            // nothing.
            if (this.selectedDestSMS != null){
                Object destVol = this.selectedDestSMS.getLdLv();
                if ( destVol instanceof DummyLD ){
                    shutdownLD( (DummyLD)destVol );                
                
                }
                else if ( destVol instanceof DummyLV ){
                    shutdownLV( (DummyLV)destVol );
                
                }
            }
        }
        else if (e.getActionCommand().equals("hostLunMapA")) {
            // Sets the destination as the LUN frame's map object and opens the frame for the
            // primary side. It then reloads the SMS's own models and rebuilds the rows, so the new
            // mapping shows.
            if ( this.selectedDestSMS == null )    return;
            
            this.parent.hostlunpanel.lunframe.setMapObj(this.selectedDestSMS);
            this.lunMapWithSMS(true);
            this.selectedDestSMS.initModels();
            if (this.selectedSMS != null){
                this.initDestSMSTableModel(this.selectedSMS);
            }
        }
        else if (e.getActionCommand().equals("hostLunMapB")) {
            if ( this.selectedDestSMS == null )    return;
        
            this.parent.hostlunpanel.lunframe.setMapObj(this.selectedDestSMS);
            // Same as the A branch with primary set to false, so the frame gets the secondary
            // channel view.
            this.lunMapWithSMS(false);

            this.selectedDestSMS.initModels();
            if (this.selectedSMS != null){
                this.initDestSMSTableModel(this.selectedSMS);
            }
        }
        else if (e.getActionCommand().startsWith("UNMAP_SMS ")){        
            // Unmap starts only after a yes; any other answer returns with nothing changed.
            if ( msg.showConfirmDialog(parent.getProperty("hostLunMapFrameTitle_UnmapLun"), 
                                        parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION )    return;
            // The mapping index follows the first space. "UNMAP_SMS 2" gives 2, which then selects
            // getLunMap().get(2).
            int spaceIdx = e.getActionCommand().indexOf(" ");
            int idx = Integer.parseInt( e.getActionCommand().substring(spaceIdx + 1, e.getActionCommand().length()) );
            Vector mapTo = selectedDestSMS.getLunMap();
            int[] data = (int[])mapTo.get(idx);
            int chlNo = data[0];
            int id = data[1];
            int lunNo = data[2];
            int filterNo = data[3];
            
            boolean got = false;
            // Searches the host channels for the LUN or filter matching the mapping and removes
            // exactly one. The got flag stops every nested loop after the first removal.
            Iterator chls = parent.getCurrentDevice().HCs.entrySet().iterator();
                    
            while( chls.hasNext() && !got ){
            
                Map.Entry en = (Map.Entry)chls.next();
                DummyChannel chl = (DummyChannel)en.getValue();
                
                // Skips channels with no primary or secondary IDs, and channels whose physical
                // number differs from the mapping's channel.
                if ( ( chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty() ) || chl.getChannelPhysicalNum() != chlNo ){
                    continue;
                }
                
                // Primary and secondary IDs are copied into arrays so the loop below can walk both
                // with one index.
                DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
                DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
                chl.pscsiid.values().toArray(pids);
                chl.sscsiid.values().toArray(sids);
                
                // j covers primary IDs first, then secondary IDs. With 3 primary and 2 secondary
                // IDs, j = 0..2 reads pids[0..2] and j = 3, 4 reads sids[0], sids[1].
                for ( int j=0 ; (j < chl.pscsiid.size() + chl.sscsiid.size()) && !got ; j++ ){                

                    DummySCSIID scsi;
                    if ( j < chl.pscsiid.size() )    scsi = pids[j];
                    else                             scsi = sids[j-chl.pscsiid.size()];

                    if ( scsi.scsiid == id ){

                        // Scans the ID's LUN slots from lowlun through maxlun inclusive, looking
                        // for the mapping's LUN number.
                        for ( int i=DummySCSIID.lowlun ; i <= DummySCSIID.maxlun && !got ; i++){
                            DummyLun lun = (DummyLun)scsi.dummylun[i];
                                                
                            if ( lun.lunno == lunNo ){
                                // A plain LUN is removed only when the mapping has no filter (-1).
                                // An extended LUN is handled only when the mapping names a filter
                                // index of 0 or more; any other combination removes nothing.
                                if ( ( lun.extended == false ) && ( filterNo == -1 ) ){
                                    scsi.removelun( lunNo, chl.logicalNum, lun.partitionno, this.parent);

                                    got = true;    //*jump out flag
                                    reinit();
                                }
                                else if ( ( lun.extended == true ) && ( filterNo >= 0 ) ) {
                                    // fIdx counts the LUN's filters in iteration order, and the
                                    // filter at the mapping's index is removed. For example,
                                    // filter 1 removes the second filter.
                                    int fIdx = 0;
                                    
                                    Iterator filters = lun.Filters.iterator();                                    
                                    while( filters.hasNext() && !got ){
                                        
                                        DummyFilter filter = (DummyFilter)filters.next();

                                        if ( fIdx == filterNo ){                                                
                                             lun.removefilter(chl.logicalNum, id, fIdx, filter);

                                            got = true; //*jump out flag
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
            
            // The host LUN panel is refreshed even when nothing matched.
            this.parent.hostlunpanel.refresh();        
        }
    }

    
    /**
     * Shuts down an LV after its checks and confirmations. The actual shutdown runs in a worker
     * that keeps calling setShutdown until the status leaves 1 and 2.
     */
    private void shutdownLV(final DummyLV Lv) {
        final DummyLV dLV = Lv;
        if (dLV != null) {
            // Listed codes block with a warning; 2 and 3 share one text. Any other code, 0
            // included, goes on to the confirmation.
            int code = dLV.getCodeOfCanDoOp("lv_shutdown");
            // The mapping count is read before the dialogs; a mapped LV needs a second
            // confirmation.
            boolean map = (dLV.getMapCount() > 0);
            String ret = "";
            switch (code) {
            case 2:
                ret = parent.getProperty("maintainLdPanel_LvMsg_ShutdownSrcFirst") + " .";
                break;

            case 3:
                ret = parent.getProperty("maintainLdPanel_LvMsg_ShutdownSrcFirst") + " .";
                break;

            case 4:
                ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownNotSyncComplete") + " .";
                break;

            case 5:
                ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownNotSplit") + " .";
                break;
                
            case 6:
                ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownMirrorNotSyncComplete") + " .";
                break;
            }
            if (!ret.equals("")) {
                msg.showMessageDialog(ret,
                                      parent.getProperty("notificationDialogTitle_Warning"),
                                      JOptionPane.WARNING_MESSAGE);
                return;
            }
            // Two yes answers are needed for a mapped LV, and one for an unmapped LV; any other
            // answer returns without shutting down.
            if (msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LvMsg_AskShutdownLV"),
                                      parent.getProperty("notificationDialogTitle_Question"),
                                      JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) ==
                JOptionPane.YES_OPTION) {
                if (map) {
                    if (msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LdMsg_AskShutdownMappedLV"),
                                              parent.getProperty("notificationDialogTitle_Question"),
                                              JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
                        !=
                        JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        int status = 0;
                        try {
                            // The first call starts the shutdown. Each loop pass then waits 500 ms
                            // and calls setShutdown again to read the current status.
                            status = dLV.setShutdown();
                            // poll until the job is no longer new (1) or in progress (2)
                            do {
                                try {
                                    Thread.currentThread();
                                    Thread.sleep(500);
                                } catch (Exception ex) { }
                                status = dLV.setShutdown();
                                System.out.println("EI Status " + status);
                            } while (status == 1 ||
                                status == 2);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LvMsg_ShutdownFail"),
                                                    parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                            return this;
                        }

                        // Shown once the status leaves 1 and 2, whatever value it then has. Only
                        // an exception leads to the failure message instead.
                        msg.showMessageDialog(parent.getProperty("maintainLdPanel_LvMsg_ShutdownCmdOk"),
                                                parent.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);

                        return this;
                    }
                };
                worker.start();
            }
        }
    }
        
        
    /**
     * Same flow as shutdownLV for an LD, using the "shutdown" check and its own codes: 7 and 8
     * share a message, then 9, 16 and 17.
     */
    private void shutdownLD(final DummyLD Ld) {
                
        final DummyLD dLD = Ld;
        // Codes other than the five listed, 0 included, fall through to the confirmation.
        int code = Ld.getCodeOfCanDoOp("shutdown");
        boolean map = (dLD.getMapCount() > 0);
        String ret = "";
        switch (code) {
        case 7:
            ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownSrcFirst") + " .";
            break;

        case 8:
            ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownSrcFirst") + " .";
            break;

        case 9:
            ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownNotSyncComplete") + " .";
            break;

        case 16:
            ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownNotSplit") + " .";
            break;
            
        case 17:
            ret = parent.getProperty("maintainLdPanel_LdMsg_ShutdownMirrorNotSyncComplete") + " .";
            break;
        }
        if (!ret.equals("")) {
            msg.showMessageDialog(ret,
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            return;
        }
        // A mapped LD needs a second yes before the worker starts.
        if (msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LdMsg_AskShutdownLD"),
                                  parent.getProperty("notificationDialogTitle_Question"),
                                  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) ==
            JOptionPane.YES_OPTION) {
            if (map) {
                if (msg.showConfirmDialog(parent.getProperty("maintainLdPanel_LdMsg_AskShutdownMappedLD"),
                                          parent.getProperty("notificationDialogTitle_Question"),
                                          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
                    !=
                    JOptionPane.YES_OPTION) {
                    return;
                }
            }
            // Same polling loop as for LVs: repeat every 500 ms while setShutdown returns 1 or 2,
            // then report.
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    int status = 0;
                    try {
                        status = dLD.setShutdown();
                        // poll until the job is no longer new (1) or in progress (2)
                        do {
                            try {
                                Thread.currentThread();
                                Thread.sleep(500);
                            } catch (Exception ex) { }
                            status = dLD.setShutdown();
                            System.out.println("EI Status " + status);
                        } while (status == 1 ||
                            status == 2);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_ShutdownFail"),
                                                parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                        return this;
                    }

                    msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_ShutdownCmdOk"),
                                            parent.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);

                    return this;
                }
            };
            worker.start();
        }
    }
        

    /**
     * Runs the source table's pop-up commands on selectedSMS: create mirror or SMS or SMP, delete,
     * shutdown, LUN map and unmap.
     */
    void jPopupMenuSMS_actionPerformed(ActionEvent e) {
            
        if (e.getActionCommand().equals("createVolMirror")) {
            // Create-mirror and create-SMS both open the shared frame, with argument triples
            // (2,1,1) and (1,1,0).
            this.createSMSFrame.show(2,1,1);
        }
        else if (e.getActionCommand().equals("createSMS")) {
            this.createSMSFrame.show(1,1,0);

        }
        else if (e.getActionCommand().equals("deleteSMS")) {
            // && binds tighter than ||, so this is true when either (a) the SMS has an SMP, is its
            // destination, and the SMP's source SMS cannot be found, or (b) it is an SMP source
            // whose destination SMS cannot be found. It is evaluated before the confirmation
            // dialog.
            boolean shutdownSMS =(this.selectedSMS.getSMP() !=null && this.parent.getCurrentDevice().isDestSMSOfSMP(this.selectedSMS.realSMS.getSMSUid()) &&
                                  this.parent.getCurrentDevice().getSMS(this.selectedSMS.getSMP().realSMP.getSrcSMSUid()) == null ||
                                  this.parent.getCurrentDevice().isSrcSMSOfSMP(this.selectedSMS.realSMS.getSMSUid()) &&
                                  this.parent.getCurrentDevice().getSMS(this.selectedSMS.getSMP().realSMP.getDstSMSUid()) == null );
            if (this.selectedSMS != null && msg.showConfirmDialog(parent.getProperty("SplitMirror_Msg_askDelVS") + " ?",
                                                                  parent.getProperty("notificationDialogTitle_Question"),
                                                                  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                // In that case a second confirmation deletes the SMP first and then the SMS;
                // answering no there leaves both.
                if (shutdownSMS) {
                    if (msg.showConfirmDialog(parent.getProperty("SplitMirror_Msg_askDelVSwithShutdownVP") + " ?",
                                                                      parent.getProperty("notificationDialogTitle_Question"),
                                                                      JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        try {
                            this.selectedSMS.getSMP().delMe();
                            this.selectedSMS.delMe();
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            msg.showMessageDialog(parent.getProperty("SplitMirror_DelSMSFailed") + " !",
                                                  parent.getProperty("notificationDialogTitle_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                else {
                    try {
                        this.selectedSMS.delMe();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        msg.showMessageDialog(parent.getProperty("SplitMirror_DelSMSFailed") + " !",
                                                parent.getProperty("notificationDialogTitle_Error"),
                                                JOptionPane.ERROR_MESSAGE);
                    }
                }
            }

        }
        
        else if (e.getActionCommand().equals("createSMP")) {

            // The create-SMP dialog lists every SMS from column 0 of the device's SMS model, not
            // just the selected one.
            DefaultListModel listmodel = new DefaultListModel();
            for (int i = 0; i < this.parent.getCurrentDevice().tabmodSMS.getRowCount(); i++) {
                listmodel.addElement(  this.parent.getCurrentDevice().tabmodSMS.getValueAt(i, 0));
            }
            this.createSMPDialog.smsViewPane.setListModel(listmodel);
            this.createSMPDialog.setVisible(true);

      }
        
        else if (e.getActionCommand().equals("shutdownSrcLd")) {
                
            // Shutdown picks the LD or LV routine from the source volume type.
            if (this.selectedSMS != null){
                Object ldlvObj = this.selectedSMS.getLdLv();
                if ( ldlvObj instanceof DummyLD ){
                    shutdownLD( (DummyLD)ldlvObj );                
                
                }
                else if ( ldlvObj instanceof DummyLV ){
                    shutdownLV( (DummyLV)ldlvObj );
                
                }
            }
        }
        else if (e.getActionCommand().equals("hostLunMapA")) {
            
            // Sets the source SMS as the frame's map object and opens it for the primary side,
            // then reloads the SMS models and rebuilds the destination rows.
            if ( this.selectedSMS == null )    return;
            
            this.parent.hostlunpanel.lunframe.setMapObj(this.selectedSMS);
            this.lunMapWithSMS(true);
            this.selectedSMS.initModels();

            if (this.selectedSMS != null){
                this.initDestSMSTableModel(this.selectedSMS);
            }
        }
        else if (e.getActionCommand().equals("hostLunMapB")) {            
            if ( this.selectedSMS == null )    return;

            // Secondary-side counterpart of the branch above.
            this.parent.hostlunpanel.lunframe.setMapObj(this.selectedSMS);
            this.lunMapWithSMS(false);
            this.selectedSMS.initModels();

            if (this.selectedSMS != null){
                this.initDestSMSTableModel(this.selectedSMS);
            }
        }
        else if (e.getActionCommand().startsWith("UNMAP_SMS ")){
            // Same channel, ID, LUN and filter search as the destination unmap. Here the index
            // refers to selectedSMS's mappings.
            if ( msg.showConfirmDialog(parent.getProperty("hostLunMapFrameTitle_UnmapLun"), 
                                        parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION )    return;
            int spaceIdx = e.getActionCommand().indexOf(" ");
            int idx = Integer.parseInt( e.getActionCommand().substring(spaceIdx + 1, e.getActionCommand().length()) );
            Vector mapTo = selectedSMS.getLunMap();
            int[] data = (int[])mapTo.get(idx);
            int chlNo = data[0];
            int id = data[1];
            int lunNo = data[2];
            int filterNo = data[3];
            
            boolean got = false;
            Iterator chls = parent.getCurrentDevice().HCs.entrySet().iterator();
                    
            while( chls.hasNext() && !got ){
            
                Map.Entry en = (Map.Entry)chls.next();
                DummyChannel chl = (DummyChannel)en.getValue();
                
                if ( ( chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty() ) || chl.getChannelPhysicalNum() != chlNo ){
                    continue;
                }
                
                DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
                DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
                chl.pscsiid.values().toArray(pids);
                chl.sscsiid.values().toArray(sids);
                
                for ( int j=0 ; (j < chl.pscsiid.size() + chl.sscsiid.size()) && !got ; j++ ){                

                    DummySCSIID scsi;
                    if ( j < chl.pscsiid.size() )    scsi = pids[j];
                    else                             scsi = sids[j-chl.pscsiid.size()];

                    if ( scsi.scsiid == id ){

                        for ( int i=DummySCSIID.lowlun ; i <= DummySCSIID.maxlun && !got ; i++){
                            DummyLun lun = (DummyLun)scsi.dummylun[i];
                            
                            if ( lun.lunno == lunNo ){
                                if ( ( lun.extended == false ) && ( filterNo == -1 ) ){
                                    scsi.removelun( lunNo, chl.logicalNum, lun.partitionno, this.parent);

                                    got = true;    //*jump out flag
                                    reinit();
                                }
                                else if ( ( lun.extended == true ) && ( filterNo >= 0 ) ) {                                
                                    int fIdx = 0;
                                    
                                    Iterator filters = lun.Filters.iterator();                                    
                                    while( filters.hasNext() && !got ){
                                        
                                        DummyFilter filter = (DummyFilter)filters.next();

                                        if ( fIdx == filterNo ){                                                
                                             lun.removefilter(chl.logicalNum, id, fIdx, filter);

                                            got = true; //*jump out flag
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
            
            this.parent.hostlunpanel.refresh();        
        }
    }

    /**
     * Prepares the shared LUN-mapping frame for the SMS set as its map object and shows it
     * modally. It locks the LD list and partition panel to that SMS while the frame is open, and
     * unlocks them afterwards.
     */
    public void lunMapWithSMS(boolean primary) {
        
        // The map object must be a DummySMS set through setMapObj beforehand; the casts below
        // assume it.
        Object o = this.parent.hostlunpanel.lunframe.getMapObj();
        Object objLdLv = null;
        // The SMS volume is looked up as an LD first, with the LV table as a fallback for the same
        // ID.
        objLdLv = this.parent.getCurrentDevice().getLd(((DummySMS)o).realSMS.getLdLvId());
        
        if ( objLdLv == null ){

                objLdLv = this.parent.getCurrentDevice().getLv(((DummySMS)o).realSMS.getLdLvId());
        }

        // The channel list is built for the primary or the secondary side according to the
        // argument.
        this.parent.hostlunpanel.lunframe.setHostChannelList(this.parent.getCurrentDevice().HCs, primary, false);
        this.parent.hostlunpanel.lunframe.pack();
        this.parent.hostlunpanel.lunframe.setModal(true);
        this.parent.hostlunpanel.lunframe.jButton6.setVisible(true);

        this.parent.hostlunpanel.lunframe.show(0, false);

        // Selects the first LD or LV list entry whose ID equals the SMS's LD/LV ID, and points the
        // partition panel at that volume and the SMS's partition index.
        for ( int i=0 ; i < this.parent.hostlunpanel.lunframe.allLdLvListModel.size() ; i++ ){

            Object obj = this.parent.hostlunpanel.lunframe.allLdLvListModel.elementAt(i);
            
            if ( obj instanceof DummyLD ){
                
                DummyLD ld = (DummyLD)obj;
                
                if ( o instanceof DummySMS ){
                    
                    DummySMS objSMS = (DummySMS)o;
                    
                    if ( ld.getId() == objSMS.realSMS.getLdLvId() ){
                        
                        this.parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setSelectedIndex(i);
                        this.parent.hostlunpanel.lunframe.partitionpanel.setPartition(ld);
                        this.parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummySMS)o).realSMS.getPartitionIndex());
                        
                        break;
                    }
                }
            }
            
            else if ( obj instanceof DummyLV ){
                
                DummyLV lv = (DummyLV)obj;
                
                if ( o instanceof DummySMS ){
                    
                    DummySMS objSMS = (DummySMS)o;
                    
                    if ( lv.getId() == objSMS.realSMS.getLdLvId() ){
                        
                        this.parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setSelectedIndex(i);
                        this.parent.hostlunpanel.lunframe.partitionpanel.setPartition(lv);
                        this.parent.hostlunpanel.lunframe.partitionpanel.setSelectedIndex(((DummySMS)o).realSMS.getPartitionIndex());
                        
                        break;
                    }
                }
            }
        }
        
        // The list and partition panel are locked so the mapping stays on the preselected volume
        // and partition while the frame is open.
        this.parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setEnabled(false);
        this.parent.hostlunpanel.lunframe.ldlabelpanel.setEnabled(false);
        this.parent.hostlunpanel.lunframe.partitionpanel.setModifiable(0);
        this.parent.hostlunpanel.lunframe.jButton5.setVisible(true);
        this.parent.hostlunpanel.lunframe.jButton6.setVisible(this.parent.getCurrentDevice().showFilterPanel());
        String id = "";
        
        id = ((DummySMS)o).realSMS.getSMSIdString();
        
        this.parent.hostlunpanel.lunframe.groupBox15.setLabel(this.parent.getProperty("configSnapshotPanel_lunFramMapping"));
        // The label is the property text followed by " ID", the uppercased SMS ID and a period. An
        // ID string "ab" gives " IDAB.".
        this.parent.hostlunpanel.lunframe.groupBox10.setLabel(this.parent.getProperty("configSnapshotPanel_SMSPartitionInfo") +
                                                              " ID" + id.toUpperCase() + ".");
        
        // Since the frame was made modal, setVisible returns only after it closes; the lines below
        // then unlock the shared list and partition panel.
        this.parent.hostlunpanel.lunframe.setVisible(true);
        this.parent.hostlunpanel.lunframe.ldlabelpanel.listLd.setEnabled(true);
        this.parent.hostlunpanel.lunframe.ldlabelpanel.setEnabled(true);
        this.parent.hostlunpanel.lunframe.partitionpanel.setModifiable(1);
    }
    
    /**
     * The SAS pop-up's only command opens the create frame with (2,1,0).
     */
    void jPopupMenuSAS_actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("createSMP")) {
            this.createSMSFrame.show(2,1,0);

        }
    }


    /**
     * Node for an outside navigation tree; its label is kept current by setText.
     */
    public DefaultMutableTreeNode getRootNode() {

        return rootNode;
    }

    /**
     * The listener casts the event source to JTree, so it must be registered on a JTree.
     */
    public TreeSelectionListener getTreeSelectionListener() {

        return treeListener;
    }

    
    /**
     * Sorts the SMP table when its header is pressed, and drives the pressed and selected look of
     * SortButtonRenderer.
     */
    class HeaderListener extends MouseAdapter{
        SortButtonRenderer renderer;
        JTableHeader     header;
        HeaderListener(JTableHeader header,SortButtonRenderer renderer) {
            this.header   = header;
            this.renderer = renderer;
        }

        public void mousePressed(MouseEvent e) {
            int col = header.columnAtPoint(e.getPoint());
            // The clicked view column is turned into a model column so sorting uses the right data
            // even if columns were moved.
            int sortCol = header.getTable().convertColumnIndexToModel(col);
            renderer.setPressedColumn(col);
            renderer.setSelectedColumn(col);
            header.repaint();

            // Any open editor is stopped before sorting so an edited value is not written into a
            // moved row.
            if (header.getTable().isEditing()) {
                header.getTable().getCellEditor().stopCellEditing();}

            boolean isAscent;
            // A renderer state of 1 sorts ascending; any other state sorts descending.
            if (1 == renderer.getState(col)) {
                isAscent  = true;}
            else{
                isAscent  = false;}
            ((SortableTableModel)header.getTable().getModel()).sortByColumn(sortCol,isAscent);
        }

        public void mouseReleased(MouseEvent e) {
            int col = header.columnAtPoint(e.getPoint());
            // Only the pressed look is cleared on release; the selected column and sort order
            // remain.
            renderer.setPressedColumn(-1);                     // clear
            header.repaint();
        }
    }
    
    
    /**
     * Icon renderer for the first columns: column 0 shows a selected or unselected list icon,
     * column 1 a fixed icon, and other columns none. Since one instance is reused for every cell,
     * the icon is reset each time.
     */
    class ToolRenderer extends DefaultTableCellRenderer{

        public Component getTableCellRendererComponent(javax.swing.JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

            super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
             if (column == 0) {
                  if (isSelected) {
                     this.setIcon((ImageIcon)parent.getImageIcon("listViewSelectedIcon"));
                  }
                 else{
                     this.setIcon((ImageIcon)parent.getImageIcon("listViewIcon"));
                 }
              }
             else if ( column == 1) {
                 this.setIcon((ImageIcon)parent.getImageIcon("listViewOnlyIcon"));
             }
             else{
                 this.setIcon(null);
             }
             return this;
          }
    }
    
    
    /**
     * Sets the cell background from the cell value, which is cast to Color. When bordered, it
     * always shows the pause-sync icon.
     */
    public class ColorRenderer extends JLabel implements TableCellRenderer {
        Border unselectedBorder = null;
        Border selectedBorder = null;
        boolean isBordered = true;

        public ColorRenderer(boolean isBordered) {
          this.isBordered = isBordered;
          setOpaque(true); //MUST do this for background to show up.
        }

        public Component getTableCellRendererComponent(
                                JTable table, Object color,
                                boolean isSelected, boolean hasFocus,
                                int row, int column) {
            Color newColor = (Color)color;
            setBackground(newColor);
            // The pane creates this renderer with isBordered true, so the icon branch runs for
            // every cell it paints.
            if (isBordered) {
              if (isSelected)    {
                if (selectedBorder == null) {
                  selectedBorder = BorderFactory.createMatteBorder(2,3,2,3,
                                            table.getSelectionBackground());
                }
              }
              else {
                if (unselectedBorder == null) {
                  unselectedBorder = BorderFactory.createMatteBorder(2,3,2,3,
                                            table.getBackground());
                }
              }
              this.setIcon((ImageIcon)parent.getImageIcon("listViewPauseSyncIcon"));

            }

            return this;
        }
    }
    
    
    /**
     * Text for destination columns 7 to 11. The cell value is ignored, and the SMP stored in
     * column 1 of the same row supplies create, split, sync-start and sync-complete times and
     * status.
     */
    class TargetSMSRenderer extends DefaultTableCellRenderer{

        public Component getTableCellRendererComponent(javax.swing.JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

            super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
            
            // Column 1 is the hidden SMP column that initDestSMSTableModel fills, so it is still
            // readable even at zero width.
            DummySMP dSMP = (DummySMP)table.getValueAt(row,1);

            // Times are seconds counted from Device.BASETIME: (t + BASETIME) * 1000 gives epoch
            // milliseconds for Date. A create time of 0 shows an empty cell.
            if (column == 7) {

                if ( dSMP.realSMP.getCreateTime() == 0 )   this.setText("");
                else    this.setText(DATE_FMT.format(new Date((dSMP.realSMP.getCreateTime() + Device.BASETIME) * 1000L)));
            }
            else if (column == 8) {
            
                // The split time is shown only after the volume is split; before that the cell
                // shows the not-split text.
                if ( !dSMP.realSMP.isVolSplit() ){
                    this.setText( parent.getProperty("SplitMirror_SMPTable_NotSplit") );
                 }
              else   this.setText ( DATE_FMT.format(new Date((dSMP.realSMP.getSplitTime() + Device.BASETIME) * 1000L) ) );
            }
            else if (column == 9) {

                // A sync start time of 0 means no sync has started, and the cell shows the
                // not-initialized text.
                if ( dSMP.realSMP.getSyncCommenceTime() == 0 )   this.setText( parent.getProperty("SplitMirror_SMPTable_HasNotBeenInit"));
                else   this.setText( DATE_FMT.format( new Date((dSMP.realSMP.getSyncCommenceTime() + Device.BASETIME) * 1000L)));
            }
            else if (column == 10) {
                // With no completion time, the cell shows the in-progress text while syncing and
                // the no-operation text otherwise. A paused SMP's time gets the "Paused Time: "
                // prefix.
                if ( dSMP.realSMP.getSyncCompleteTime() == 0 ){

                    if ( dSMP.realSMP.syncIsInProgress() ){
                        this.setText( parent.getProperty("SplitMirror_SMPTable_SyncInProgress" ));
                    }
                    else{
                        this.setText( parent.getProperty("SplitMirror_SMPTable_NoSyncOpHasBeenInit" ));
                    }
                }
                else{    
                    if ( dSMP.realSMP.syncIsPaused() ){
                        this.setText( "Paused Time: " +  DATE_FMT.format(new Date((dSMP.realSMP.getSyncCompleteTime() +  Device.BASETIME) *  1000L)));
                    }
                    else{
                        this.setText( DATE_FMT.format(new Date((dSMP.realSMP.getSyncCompleteTime() +  Device.BASETIME) *  1000L)) );
                    }
                }
            }
            else if (column == 11){
                this.setText( dSMP.getStatusString());
            }

            return this;
          }
    }
    /**
     * Formats SMP table time columns 6 to 9 from the cell value parsed as a second count. It uses
     * the SMP from column 1 for the split, in-progress and paused states.
     */
    class TimeRenderer extends DefaultTableCellRenderer{

        public Component getTableCellRendererComponent(javax.swing.JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

            super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
            DummySMP dSMP = (DummySMP)table.getValueAt(row,1);
            
            // The value's text must parse as a long; a non-numeric value throws here.
            long time = Long.parseLong (value.toString());
            // Column 6 is blank for 0 and otherwise (time + BASETIME) * 1000 ms, the same
            // conversion TargetSMSRenderer uses.
            if (column == 6) {

                if ( time == 0 )   this.setText("");
                else    this.setText(DATE_FMT.format(new Date((time  + Device.BASETIME) * 1000L)));
            }
            else if ( column == 7 || column == 4 ) {

                if ( !dSMP.realSMP.isVolSplit() ){
                    this.setText( parent.getProperty("SplitMirror_SMPTable_NotSplit") );
                 }
              else   this.setText ( DATE_FMT.format(new Date((time + Device.BASETIME) * 1000L) ) );
            
            }
            else if (column == 8) {

                // Both 0 and -1 count as never started.
                if ( time == 0 || time == -1)   this.setText( parent.getProperty("SplitMirror_SMPTable_HasNotBeenInit"));
                else   this.setText( DATE_FMT.format( new Date((time + Device.BASETIME) * 1000L)));
            }
            else if (column == 9) {
                // Same completion logic as TargetSMSRenderer's column 10, driven by this cell's
                // own time value.
                if ( time == 0 ){

                    if ( dSMP.realSMP.syncIsInProgress() ){
                        this.setText( parent.getProperty("SplitMirror_SMPTable_SyncInProgress" ));
                    }
                    else{
                        this.setText( parent.getProperty("SplitMirror_SMPTable_NoSyncOpHasBeenInit" ));
                    }
                }
                else{    
                    if ( dSMP.realSMP.syncIsPaused() ){
                        this.setText( "Paused Time: " +  DATE_FMT.format(new Date((time +  Device.BASETIME) *  1000L)));
                    }
                    else{
                        this.setText( DATE_FMT.format(new Date((time +  Device.BASETIME) *  1000L)) );
                    }
                }
            }

            return this;
          }
    }
    
//*IFT Thread for running SplitMirror Info. Refresh
    class SplitMirrorInfoThread extends IftThread {
        SplitMirrorInfoThread() {
        }

        /**
         * Refresh loop: sleep 20 seconds; when running, refresh every SMP row from the device and
         * fire one data change if any refresh succeeded; when paused, wait. The loop ends when the
         * status becomes stop. The method is synchronized because wait() needs this object's
         * monitor.
         */
        public synchronized void run()  {
            // In dummy mode the thread ends at once and never refreshes.
            if ( parent.dummyMode )    return;
            try {
                do {
                    // The status is checked only after each 20000 ms sleep, so a pause or stop
                    // takes effect at the next wake-up.
                    sleep(20000);
                    if (status == STATUS_RUN) {
                        try {
                            boolean changed = false;
                            // Column 0 of the device's SMP model holds each DummySMP; its ID,
                            // block progress and state are logged before the refresh.
                            for (int i=0;i<parent.getCurrentDevice().tabmodSMP.getRowCount();i++) {
                                DummySMP smp = (DummySMP)parent.getCurrentDevice().tabmodSMP.getValueAt(i, 0);
                                Tool.printDebugMsg("smp id:" + smp.realSMP.getSMPIdString() +
                                        " blk:" + smp.realSMP.getNumberBlksAlreadySync() + "," + smp.realSMP.getTotalNumberBlksToSync() +
                                        " state:" + smp.realSMP.getStateValue());
                                // A failed refresh of one SMP is ignored so the others are still
                                // refreshed. One success is enough to fire the table update.
                                try {
                                    parent.getCurrentDevice().realDevice.refreshEIObjectData(smp.realSMP);
                                    changed = true;
                                }
                                catch (Exception ex) {}
                            }

                            if (changed)    parent.getCurrentDevice().tabmodSMP.fireTableDataChanged();
                            
                        } catch (Exception ex) {
                            Tool.printDebugMsg(ex);
                            ex.printStackTrace();
                        }
                    }
                    else
                        if (status == STATUS_PAUSE) {
                        // Blocks until another thread notifies this object; the loop then rechecks
                        // the status.
                        wait();
                    }
                }
                while (status != STATUS_STOP);
            }
            catch (InterruptedException ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
        }
    }

    
    /**
     * Sync-state renderer for destination column 2. It shows a rotating icon while syncing, a
     * pause icon while paused, and none otherwise, and turns the text red when the SMS reports
     * invalid blocks or mount state 3.
     */
    class DestSyncTableCellRender extends DefaultTableCellRenderer {

        /**
         * One image observer is shared by every cell this renderer paints.
         */
        CellImageObserver cellImg = new CellImageObserver(null, 0, 0);

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if(cellImg == null)
                cellImg = new CellImageObserver(null, 0, 0);
            ImageIcon iconSync = null;

            // Before any icon is attached, the shared observer is pointed at the table, row and
            // column being painted now.
            cellImg.table = table;
            cellImg.col = column;
            cellImg.row = row;

            // Column 1 holds the row's SMP and column 0 its destination SMS, as laid out by
            // initDestSMSTableModel.
            DummySMP dSMP = ((DummySMP)table.getValueAt(row, 1));
            DummySMS dSMS = ((DummySMS)table.getValueAt(row, 0));
            
            try{
                switch (column) {
                    case 2:
                        
                        this.setHorizontalAlignment(SwingConstants.LEFT);
                        
                        if ( dSMP.realSMP.syncIsInProgress() ){
                            iconSync = (ImageIcon)parent.getImageIcon("listViewSyncRotateIcon");
                            iconSync.setImageObserver(cellImg);
                            this.setIcon(iconSync);
                        }
                        
                        if ( dSMP.realSMP.syncIsPaused() ){
                            iconSync = (ImageIcon)parent.getImageIcon("listViewPauseSyncIcon");
                            iconSync.setImageObserver(cellImg);
                            this.setIcon(iconSync);
                        }
     
                        if ( !dSMP.realSMP.syncIsInProgress() && !dSMP.realSMP.syncIsPaused() ){
                            this.setIcon((ImageIcon)null);
                        }
                        
            //*To judge if the Sync is tempered due to SMS shutdown, then turn over red.
                        if ( dSMS.realSMS.getBlocksContainingInvalidData() > 0 || dSMS.realSMS.getMountState() == 3 ){
                            this.setForeground(Color.RED);
                            this.setToolTipText( parent.getProperty("SnapshotImageMightBeShutdownSyncErr"));
                        }
                        else{
                            // Without the error condition, text is white on selected rows and
                            // black otherwise, and the tooltip is cleared so a reused renderer
                            // drops an earlier warning.
                            if (isSelected)        this.setForeground(Color.WHITE);
                            else            this.setForeground(Color.BLACK);
                            this.setToolTipText("");
                        }
                            this.setText(value.toString());
                        break;

                    default:
                        this.setText(value.toString());
                        break;
                    }
            }catch (Exception ex){}
            
            return this;
        }
    }

    
    /**
     * Colours the SMS ID column red and adds a warning tooltip when the SMS reports invalid blocks
     * or mount state 3. Every other cell is rendered as plain text.
     */
    public class SMSColorRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // The SMS is read from model column 0 using the view row index. The source table has
            // no sorter, so the two indexes match.
            Object obj = table.getModel().getValueAt(row, 0);
            if ( column == 2 && obj instanceof DummySMS ){
            
//*To judge if the Sync is tempered due to SMS shutdown, then turn over red.
                if ( ((DummySMS)obj).realSMS.getBlocksContainingInvalidData() > 0 || ((DummySMS)obj).realSMS.getMountState() == 3 ){
                    this.setForeground(Color.RED);
                    this.setToolTipText( parent.getProperty("SnapshotImageMightBeShutdownSyncErr"));
                }
                else{
                    if (isSelected)        this.setForeground(Color.WHITE);
                    else            this.setForeground(Color.BLACK);
                    this.setToolTipText("");
                }
            }
            // Text comes from the cell value's toString for every column, so a null cell value
            // would throw here.
            this.setText(value.toString());

            return this;
        }
    }
}
