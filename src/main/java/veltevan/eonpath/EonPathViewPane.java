/*
 * Shows the multipath devices held by the EonPathMainFrame as a table, with a path graph for the
 * selected device and a right-click menu to delete a device, change its load-balance policy or
 * open statistics. The constructor calls jbInit to build the widgets; jbInit calls initView, which
 * fills the table through initMDTable and labels it through setText. A mouse press on the table
 * goes to MDTable_mouseClicked, which sets selectedMD, ticks the matching load-balance item, gives
 * the device ID to the polling thread and redraws the graph. Menu choices then act on selectedMD
 * in jPopupMenu1_actionPerformed. Once started, the nested pollThread redraws or reloads every ten
 * seconds, and it is paused while a deletion runs in a background worker.
 */
package veltevan.eonpath;

import jalterix.AgentException;
import jalterix.EonPath.EonPathException;
import jalterix.EonPath.EonPathMain;
import jalterix.data.EonPathMultipathDev;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import veltevan.DesktopFrame;
import veltevan.EonPathMainFrame;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.FreezePanel;
import veltevan.view.layout.PanelWithTitle;

import tool.SwingWorker;
import tool.Tool;

public class EonPathViewPane extends JPanel implements SetTextCall {
    /**
     * These DEF_ constants are property keys, not display text; each one is looked up through
     * desk.getProperty to get the label or message in the current language.
     */
    private static final String DEF_SET_LOAD_BALANCE = "MultiPathSetLoadBalance";
    private static final String DEF_SET_LOAD_BALANCE_SET_FAILOVER = "MultiPathSetLbFailOver";
    private static final String DEF_SET_LOAD_BALANCE_SET_MINI_QUEUE = "MultiPathSetLbMiniQueue";
    private static final String DEF_SET_LOAD_BALANCE_SET_ROUND_ROBIN = "MultiPathSetLbRoundRobin";
    private static final String DEF_SET_LOAD_BALANCE_SET_VENDOR_SPEC = "MultiPathSetLbVendorSpec";
    private static final String DEF_SET_LOAD_BALANCE_CONFIRM = "MultiPathSetLbConfirm";
    private static final String DEF_SET_LOAD_BALANCE_SUCCESS = "MultiPathSetLbSuccess";
    private static final String DEF_SET_LOAD_BALANCE_FAIL = "MultiPathSetLbFail";
    private static final String DEF_SET_LOAD_BALANCE_INVALID_MD = "MultiPathSetLbInvalidMd";
    private static final String DEF_SET_LOAD_BALANCE_INVALID_STATUS = "MultiPathSetLbInvalidStatus";
    private static final String DEF_ADD_PATH_CONFIRM = "MultiPathAddPathConfirm";
    private static final String DEF_ADD_PATH_SUCCESS = "MultiPathAddPathSuccess";
    private static final String DEF_ADD_PATH_FAIL = "MultiPathAddPathFail";
    private static final String DEF_ADD_PATH_INVALID_MD = "MultiPathAddPathInvalidMd";
    private static final String DEF_ADD_PATH_INVALID_LUN = "MultiPathAddPathInvalidLun";
    private static final String DEF_ADD_PATH_NOT_SUPPORT = "MultiPathAddPathNotSupport";

    
    private static final String DEF_NOTIFY_TITLE = "MessageTitleNotify";
    private static final String DEF_ERROR_TITLE = "MessageTitleError";
    private static final String DEF_CONFIRM_TITLE = "MessageTitleQuestion";
    
	/**
	 * Supplies localized strings and icons, and resolves MPIOMainFrameCode to the EonPathMainFrame
	 * that owns the device list.
	 */
	DesktopFrame      			desk;
	public MultiPathOpFrame      eonpathMDOpFrame;

	/**
	 * Key passed to desk.getContainer to find the EonPathMainFrame whose eonpath.MDs list feeds
	 * the table, the renderer and the polling thread.
	 */
	int                          MPIOMainFrameCode = 0;
	
	 BorderLayout borderLayout1 = new BorderLayout();


    VerticalFlowLayout[] vFlowLayout;
    PanelWithTitle panTitle;

    JTable tabMD;

    JScrollPane jScrollMDsTable = new JScrollPane();

    TableMDsCellRender tableMDsRender = new TableMDsCellRender();

    JPopupMenu jPopupMenu1 = new JPopupMenu();
    JMenuItem jMenuItem11 = new JMenuItem();
    JMenuItem jMenuItem12 = new JMenuItem();
    JMenuItem jMenuItem13 = new JMenuItem();
    JMenuItem jMenuItem15 = new JMenuItem();
    JMenu mnuLb = new JMenu();
    JCheckBoxMenuItem mnuLbFailover = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mnuLbMiniQueue = new JCheckBoxMenuItem();
    JCheckBoxMenuItem mnuLbRoundRobin = new JCheckBoxMenuItem();
    /**
     * Header strings for the seven columns. Its size also sets how many cells each row built in
     * initMDTable gets.
     */
    Vector   tabmodMDColumn;


    JPanel panPathView = new JPanel();
    MultiPathGraphPanel graphPane = null;

    JPanel explainPanel = new JPanel();
    public pollThread polling = null;

    /**
     * The device that the popup menu acts on. It is set only by MDTable_mouseClicked and keeps its
     * old value when a click lands outside the table rows.
     */
    EonPathMultipathDev selectedMD = null;
    /**
     * The polling thread is created here but not started; a caller has to run startPolling. jbInit
     * then builds the UI and fills the table.
     */
    public EonPathViewPane(DesktopFrame desk, int MPIOMainFrameCode) {
        this.desk = desk;
        this.MPIOMainFrameCode = MPIOMainFrameCode;
        polling = new pollThread();
        jbInit();
    }



    /**
     * Relabels the menus and column headers from the current properties, so the pane can follow a
     * language change without being rebuilt. It also resets the graph.
     */
    public void setText(){
		panTitle.setTitle(desk.getProperty("MultiPathViewMDTitle"));

        this.jMenuItem11.setText(desk.getProperty("MultiPathViewMenuItemDelMD"));
        this.jMenuItem12.setText(desk.getProperty("MultiPathAddPath"));
        this.jMenuItem13.setText(desk.getProperty("MultiPathRemovePath"));
        this.jMenuItem15.setText(desk.getProperty("MultiPathViewStatistics"));

        this.mnuLb.setText(desk.getProperty(DEF_SET_LOAD_BALANCE));
        this.mnuLbFailover.setText(desk.getProperty(DEF_SET_LOAD_BALANCE_SET_FAILOVER));
        this.mnuLbMiniQueue.setText(desk.getProperty(DEF_SET_LOAD_BALANCE_SET_MINI_QUEUE));
        this.mnuLbRoundRobin.setText(desk.getProperty(DEF_SET_LOAD_BALANCE_SET_ROUND_ROBIN));

        this.mnuLbFailover.setText(desk.getProperty(DEF_SET_LOAD_BALANCE_SET_FAILOVER));
        this.mnuLbMiniQueue.setText(desk.getProperty(DEF_SET_LOAD_BALANCE_SET_MINI_QUEUE));
        this.mnuLbRoundRobin.setText(desk.getProperty(DEF_SET_LOAD_BALANCE_SET_ROUND_ROBIN));

        String[] tabCols = {
            "MultiPathViewTabMDIdx",
            "MultiPathViewTabMDDev",
            "MultiPathViewTabMDEnclosureID",
            "MultiPathViewTabMDLDID",
            "MultiPathViewTabMDPath",
            "MultiPathViewTabMDLB",
            "MultiPathViewTabMDSize"
        };

        // Header i is taken from tabCols[i], so the model must not have more columns than tabCols
        // has entries (seven).
        TableModel tabmod = tabMD.getModel();
        for (int i = 0; i < tabmod.getColumnCount(); i++) {
            tabMD.getColumnModel().getColumn(i).setHeaderValue(desk.getProperty(tabCols[i]));
        }

        graphPane.generateGraph(-1L);
        revalidate();
		repaint();
	}
  
   /**
    * Builds the widgets in an order that matters: graphPane, panTitle and tabMD must exist before
    * initView runs, because initView places them in the layout and then calls initMDTable and
    * setText, which use them.
    */
   private void jbInit() {
       this.tabmodMDColumn = new Vector();
       tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDIdx"));
       tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDDev"));
       tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDEnclosureID"));
       tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDLDID"));
       tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDPath"));
       tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDLB"));
       tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDSize"));

       // The cast assumes the container registered under this code is an EonPathMainFrame; its
       // eonpath data is read throughout the pane.
       EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(this.MPIOMainFrameCode);
       eonpathMDOpFrame = new MultiPathOpFrame(desk,MPIOMainFrameCode);
       graphPane = new MultiPathGraphPanel(desk,MPIOMainFrameCode);

       // Holds one layout slot for each RAID device known when the pane is built.
       this.vFlowLayout = new VerticalFlowLayout[mpioMainFrame.eonpath.raid_devices.size()];

       this.setLayout(borderLayout1);
       
   	   panTitle = new PanelWithTitle(desk.getProperty("MultiPathViewMDTitle"), 0,
   	   							   desk.getImageIcon("","eonpath/list.gif"));
       // Cells are read-only because each one is redrawn from the device list by
       // TableMDsCellRender.
       tabMD = new JTable(new Vector(),tabmodMDColumn) {
           @Override
           public boolean isCellEditable(int row, int col) {
               return false;
           }

           @Override
           public boolean getScrollableTracksViewportHeight() {
               // When the viewport is taller than the rows, the table stretches to fill it. Once
               // the rows outgrow the viewport, the table keeps its own height and the vertical
               // scroll bar takes over.
               Component parent = getParent();
               if (parent instanceof JViewport) {
                 return (((JViewport) parent).getHeight() > getPreferredSize().height);
               }
               return false;
             }
       };
       jScrollMDsTable.getViewport().add(tabMD);
       jScrollMDsTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
       
       jScrollMDsTable.getViewport().setBackground(MainFrame.mainBackground);
       // Minimum, preferred and maximum are all set to 280x210, so the table area keeps that size
       // however the title panel lays it out.
       jScrollMDsTable.setMinimumSize(new Dimension(280, 210));
       jScrollMDsTable.setPreferredSize(new Dimension(280, 210));
       jScrollMDsTable.setMaximumSize(new Dimension(280, 210));

       JTableHeader tabHeadHw1 = tabMD.getTableHeader();
       tabHeadHw1.setBackground(MainFrame.tableHeaderBackground);
       tabHeadHw1.setForeground(MainFrame.tableHeaderForeground);
       // Column reordering is turned off because the renderer and the width code pick columns by
       // fixed position (0 index, 4 path count, 6 size). With reordering off, view and model
       // positions stay the same.
       tabHeadHw1.setReorderingAllowed(false);

       // Only one row can be selected, because the menu and the graph each work on a single device
       // at a time.
       tabMD.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
       tabMD.setSelectionBackground(MainFrame.selectedBackground);
       tabMD.setSelectionForeground(MainFrame.selectedForeground);
       tabMD.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

       EonPathViewPane_MDTable_mouseAdapter MDMouseListener = new EonPathViewPane_MDTable_mouseAdapter(this);
       EonPathViewPane_jPopupMenu1_actionAdapter menu1Action = new EonPathViewPane_jPopupMenu1_actionAdapter(this);
       
       tabMD.addMouseListener(MDMouseListener);
       this.jMenuItem11.setText(desk.getProperty("MultiPathViewMenuItemDelMD"));
       this.jMenuItem11.setActionCommand("delMD");
       this.jMenuItem11.addActionListener(menu1Action);
       this.jMenuItem12.setText(desk.getProperty("MultiPathAddPath"));
       this.jMenuItem12.setActionCommand("addPath");
       this.jMenuItem12.addActionListener(menu1Action);
       this.jMenuItem13.setText(desk.getProperty("MultiPathRemovePath"));
       this.jMenuItem13.setActionCommand("removePath");
       this.jMenuItem13.addActionListener(menu1Action);

       this.mnuLb.setText(desk.getProperty(DEF_SET_LOAD_BALANCE));

       this.jMenuItem15.setText(desk.getProperty("MultiPathViewStatistics"));
       this.jMenuItem15.setActionCommand("statistic");
       this.jMenuItem15.addActionListener(menu1Action);
       
       this.mnuLbFailover.setText(desk.getProperty(DEF_SET_LOAD_BALANCE_SET_FAILOVER));
       this.mnuLbFailover.setActionCommand("failOver");
       this.mnuLbFailover.addActionListener(menu1Action);
       this.mnuLbMiniQueue.setText(desk.getProperty(DEF_SET_LOAD_BALANCE_SET_MINI_QUEUE));
       this.mnuLbMiniQueue.setActionCommand("miniQueue");
       this.mnuLbMiniQueue.addActionListener(menu1Action);
       this.mnuLbRoundRobin.setText(desk.getProperty(DEF_SET_LOAD_BALANCE_SET_ROUND_ROBIN));
       this.mnuLbRoundRobin.setActionCommand("roundRobin");
       this.mnuLbRoundRobin.addActionListener(menu1Action);

       EonPathMain eonpath = mpioMainFrame.eonpath;
       // When the OS is reported as unsupported, the delete item stays in the menu but is
       // disabled.
       if( !EonPathMain.isOSSupport )
       { 
           this.jMenuItem11.setEnabled(false);
       }
       // The popup holds delete, the load-balance submenu and statistics. The add-path and
       // remove-path items get listeners but are not added to this menu.
       jPopupMenu1.add(jMenuItem11);

       mnuLb.add(mnuLbFailover);
       mnuLb.add(mnuLbMiniQueue);
       mnuLb.add(mnuLbRoundRobin);
       jPopupMenu1.add(mnuLb);

       jPopupMenu1.add(jMenuItem15);

       this.setBackground(MainFrame.mainBackground);
       this.setAlignmentX((float) 1.0);
     
       initView();

       Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();

		// initialize table layout
		int width;
		int width2;
		int remainwidth;
		// Auto-resize is turned off so the preferred widths below stay as set instead of being
		// spread across the viewport.
		tabMD.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// The index column gets twice the width of its header text; the path column gets its
		// header width plus 30 pixels.
		width = tabMD.getFontMetrics(tabMD.getFont()).stringWidth(desk.getProperty("MultiPathViewTabMDIdx")) * 2;
		width2 = tabMD.getFontMetrics(tabMD.getFont()).stringWidth(desk.getProperty("MultiPathViewTabMDPath"))+30;
		tabMD.getColumnModel().getColumn(0).setPreferredWidth(width);
		tabMD.getColumnModel().getColumn(4).setPreferredWidth(width2);
		// Before the first layout the viewport width is 0, so the width is taken as the screen
		// width minus 282 pixels.
		int totalwidth = jScrollMDsTable.getViewport().getWidth();
        if(totalwidth == 0)
            totalwidth = screenSize.width - 250 - 32;
		// The space that remains is shared among five columns: 1, 2, 3, 5 and 6. Example: screen
		// 1280 gives a total of 998; with width 40 and width2 70, 888 is left and remainwidth is
		// 177.
		remainwidth = (totalwidth - width - width2) / 5;
		
		TableColumnModel columnModel = tabMD.getColumnModel();
        for(int i = 1; i < columnModel.getColumnCount(); i++)
        {
        	if(i == 4)
        		continue;
        	if(i == (columnModel.getColumnCount() - 1))
        	{
        		// The last column takes whatever is left, so the integer-division remainder is not
        		// lost. With the numbers above: 998 - 40 - 70 - 177 * 4 = 180, and 177 * 4 + 180 =
        		// 888.
        		int lastwidth = totalwidth - width - width2 - remainwidth * (columnModel.getColumnCount() - 3);
        		columnModel.getColumn(i).setPreferredWidth(lastwidth);
        	}
        	else
        		columnModel.getColumn(i).setPreferredWidth(remainwidth);
        }
   }
   
   /**
    * Rebuilds the rows, then re-runs the selection handling with no mouse event. That updates
    * selectedMD, the load-balance ticks and the polling target for the row that is still selected,
    * without redrawing the graph or showing the popup.
    */
   public void rePaintOnly() {
       initMDTable();
       MDTable_mouseClicked( null );
   }

   /**
    * Rebuilds every row from eonpath.MDs and restores a selection. Any exception is printed and
    * swallowed, so a failed refresh leaves the table partly updated instead of stopping the
    * caller.
    */
   public void initMDTable() {

        try {
           int oldcnt = tabMD.getRowCount();
           tabmodMDColumn.clear();
   			System.out.println("row" + tabMD.getSelectedRow()); 
   			// With no selection, the first row is chosen if there are rows, or none (-1) if the
   			// table is empty, and the graph is reset. Otherwise the selected row is kept.
   			if( tabMD.getSelectedRow() == -1 ) {
   				if( tabMD.getRowCount() > 0 ) {
   					tableSelectedIdx = 0;
   				} else {
   					tableSelectedIdx = -1;
   				}
   				graphPane.generateGraph(-1L);
   			} else {
   				tableSelectedIdx = tabMD.getSelectedRow();
   			}
           
           
           // The header vector is refilled so its size, seven, again gives the number of cells per
           // row.
           tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDIdx"));
           tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDDev"));
           tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDEnclosureID"));
           tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDLDID"));
           tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDPath"));
           tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDLB"));
           tabmodMDColumn.add(desk.getProperty("MultiPathViewTabMDSize"));

           EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(this.MPIOMainFrameCode);
           ArrayList MDs = mpioMainFrame.eonpath.MDs;

           DefaultTableModel model = (DefaultTableModel) tabMD.getModel();
           // Rows are written straight into the model's data vector, which raises no change
           // events. That is why fireTableDataChanged is called after the loop.
           Vector data = model.getDataVector();
           data.clear();
           Iterator i = MDs.iterator();
           while( i.hasNext() ) {
               Vector row1 = new Vector();
               EonPathMultipathDev tmpMD = (EonPathMultipathDev)i.next();
               // Each cell holds only the device's unique ID; TableMDsCellRender supplies the
               // visible text by looking up the device in MDs at the row index.
               for( int j = 0; j < tabmodMDColumn.size(); j++ ) {
                   row1.add(tmpMD.getUniqueId());
               }
               data.add(row1);
           }
           
           // Every column holds the same IDs, so sorting each one ascending gives every column the
           // same order and a row's cells stay alike. The MDs list itself is not reordered.
           for( int j = 0; j < tabmodMDColumn.size(); j++ ) {
               sortColumn(model,j,true);
               tabMD.getColumnModel().getColumn(j).setCellRenderer(tableMDsRender);
           }
        
           model.fireTableDataChanged();
           // When the number of devices has changed, the remembered row index may point at a
           // different device or past the end, so selection goes back to the first row. It stays
           // -1 if nothing was selected.
           if( tabMD.getRowCount() != oldcnt ) {
               if( tableSelectedIdx != -1 )
                   tableSelectedIdx = 0;
           }
           tabMD.changeSelection(tableSelectedIdx,0, false, false);
           revalidate();
           repaint();

           // initialize table layout
           Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();

           int width;
           int width2;
           int remainwidth;
           // Repeats the column-width split from jbInit so the widths are recomputed from the
           // viewport's real width once it has been laid out.
           tabMD.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
           width = tabMD.getFontMetrics(tabMD.getFont()).stringWidth(desk.getProperty("MultiPathViewTabMDIdx")) * 2;
           width2 = tabMD.getFontMetrics(tabMD.getFont()).stringWidth(desk.getProperty("MultiPathViewTabMDPath"))+30;
           tabMD.getColumnModel().getColumn(0).setPreferredWidth(width);
           tabMD.getColumnModel().getColumn(4).setPreferredWidth(width2);
           int totalwidth = jScrollMDsTable.getViewport().getWidth();
           if(totalwidth == 0)
           	totalwidth = screenSize.width - 250 - 32;
           remainwidth = (totalwidth - width - width2) / 5;
           
           TableColumnModel columnModel = tabMD.getColumnModel();
           for(int i1 = 1; i1 < columnModel.getColumnCount(); i1++)
           {
               if(i1 == 4)
                   continue;
               if(i1 == (columnModel.getColumnCount() - 1))
               {
                   int lastwidth = totalwidth - width - width2 - remainwidth * (columnModel.getColumnCount() - 3);
                   columnModel.getColumn(i1).setPreferredWidth(lastwidth);
               }
               else
                   columnModel.getColumn(i1).setPreferredWidth(remainwidth);
           }
        } catch( Exception ee ) {
           ee.printStackTrace();
        }
   }

    /**
     * refresh multi-path information
     */
	public void refresh() {
		initMDTable();
	}

	/**
	 * Clears the pane and rebuilds it: the table and graph go into the title panel, the rows are
	 * loaded and the labels are set. Calling it again starts from an empty pane because of
	 * removeAll.
	 */
	public void initView()  {
		removeAll();
		
		panTitle.setContentLayout(new VerticalFlowLayout());
		panTitle.addContent(jScrollMDsTable);
		panTitle.addContent(graphPane);
		
		this.add(panTitle);
		
		this.setAutoscrolls(false);

		initMDTable();
		setText();
		
		revalidate();
		repaint();
    }

   /**
    * The row whose graph is now shown; the mouse handler compares it with the new row to skip
    * redrawing when the same row is clicked again.
    */
   static long lastTimeMDID = 0;
   int tableSelectedIdx = -1;
    /**
     * Handles a mouse press, or a null event from rePaintOnly. The row comes from the click point,
     * or from the current selection when there is no event. The device is taken from MDs at that
     * row index, so the table rows and the list must be in the same order.
     */
    private void MDTable_mouseClicked(MouseEvent e) {
        try {
        int selectedIndex = tabMD.getSelectedRow();
        
        // Nothing happens until a row has been selected, so the first press on an unselected table
        // that does not select a row is ignored.
        if( selectedIndex == -1 || selectedIndex >= tabMD.getRowCount() ) {
           return;
        }
        int col = 0;
        int       eIndex = 0;
        
        if( e != null ) {
               eIndex = tabMD.rowAtPoint(new Point(e.getX(), e.getY()));
               col = tabMD.columnAtPoint(new Point(e.getX(), e.getY()));
        } 
        else {
          eIndex = selectedIndex;
        }
        
        // A press outside any row or column gives -1 and is ignored.
        if( eIndex == -1 || col == -1 ) {
                return;
        }

        EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(this.MPIOMainFrameCode);
        ArrayList MDs = mpioMainFrame.eonpath.MDs;
       if( eIndex >= 0 && eIndex < tabMD.getRowCount() )
           selectedMD = (EonPathMultipathDev)MDs.get(eIndex);
       
       if( selectedMD == null )
           return;
       
       // All three check items are cleared first, so at most one is ticked. A policy value outside
       // 0 to 3 leaves all of them unticked.
       mnuLbFailover.setSelected(false);
       mnuLbRoundRobin.setSelected(false);
       mnuLbMiniQueue.setSelected(false);
       
       // policy 0: failover
       if( selectedMD.getLoadBalancePolicy() == 0 )
           mnuLbFailover.setSelected(true);
       
       // policy 2: round robin
       if( selectedMD.getLoadBalancePolicy() == 2 )
           mnuLbRoundRobin.setSelected(true);
       
       // policies 1 and 3 are both shown as the mini-queue item
       if( selectedMD.getLoadBalancePolicy() == 1 || 
               selectedMD.getLoadBalancePolicy() == 3 )
           mnuLbMiniQueue.setSelected(true);
       
       // From now on the polling thread redraws this device's graph instead of reloading the whole
       // device list.
       polling.setMD(selectedMD.getUniqueId());
       // A left press on a different row redraws the graph right away on the event thread. The
       // wait cursor is shown while generateGraph runs.
       if( e != null && e.getButton() == MouseEvent.BUTTON1 && tableSelectedIdx != selectedIndex) {
               tableSelectedIdx = selectedIndex;
               setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
               
                graphPane.generateGraph(selectedMD.getUniqueId());
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); 
       }

       // A right press or the platform popup trigger also switches the graph to this row if
       // needed, then shows the menu at the press point so it acts on the device just chosen.
       if( e != null && (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) ) {
            if(tableSelectedIdx != eIndex) {
                    tableSelectedIdx = eIndex;
                    setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
               
                    graphPane.generateGraph(selectedMD.getUniqueId());
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); 
            }
            jPopupMenu1.show(tabMD, e.getX(), e.getY());
       }
        
       // The clicked cell is selected again after the menu has been shown, so the highlighted row
       // stays the device the menu acts on.
       tabMD.changeSelection(eIndex, col, false, false);
       revalidate();
       repaint();

        }catch( Exception ee ) {
           ee.printStackTrace();
        }
    }

    /**
     * Asks the agent to delete the device. Returns 0 on success, -1 on an EonPathException (status
     * -1, 1 or 2 shows a specific error; status 3 or any other value is silent), -2 on an
     * AgentException and -3 on any other exception.
     */
    private int delMD( long uidOfMD ) {
		EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(this.MPIOMainFrameCode);
		ArrayList MDs = mpioMainFrame.eonpath.MDs;
		DefaultTableModel model = (DefaultTableModel) this.tabMD.getModel();

		try {
            mpioMainFrame.eonpath.agent.EonPathDelMD(uidOfMD);
			return 0;
		} catch(EonPathException eex) {
			Tool.printDebugMsg(eex);
			eex.printStackTrace();
			switch(eex.status) {
				case -1:
					mpioMainFrame.msg.showMessageDialog(desk.getProperty("MultiPathCreateSelectMsg9"),desk.getProperty("notificationDialogTitle_Error"),JOptionPane.ERROR_MESSAGE);
					break;
				case 1:
					mpioMainFrame.msg.showMessageDialog(desk.getProperty("MultiPathDeleteMDMsg1"),desk.getProperty(EonPathViewPane.DEF_ERROR_TITLE),JOptionPane.ERROR_MESSAGE);
					break;
				case 2:
					mpioMainFrame.msg.showMessageDialog(desk.getProperty("MultiPathDeleteMDMsg2"),desk.getProperty(EonPathViewPane.DEF_ERROR_TITLE),JOptionPane.ERROR_MESSAGE);
					break;
				case 3:
				default:
					break;
			}
			return -1;
		} catch(AgentException aex) {
			Tool.printDebugMsg(aex);
			aex.printStackTrace();
			mpioMainFrame.msg.showMessageDialog(desk.getProperty("MultiPathDeleteMDMsg1"),desk.getProperty(EonPathViewPane.DEF_ERROR_TITLE),JOptionPane.ERROR_MESSAGE);
			return -2;
		} catch(Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
			return -3;
		}
    }
    
    /**
     * Runs the chosen menu command against selectedMD. The wait cursor set here is reset at the
     * end; a delete only starts a background worker, so the cursor comes back before the delete
     * has finished.
     */
    private void jPopupMenu1_actionPerformed(ActionEvent e) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
		EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(this.MPIOMainFrameCode);
        if (e.getActionCommand().equals("delMD")) {
            if( mpioMainFrame.msg.showConfirmDialog(desk.getProperty("MultiPathDeleteMDMsg6"), 
                          desk.getProperty(DEF_CONFIRM_TITLE),
                          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION ) {


            	// The FreezePanel shows a "deleting" message while the SwingWorker does the delete
            	// off the event thread.
            	FreezePanel fp = new FreezePanel(mpioMainFrame.desk,mpioMainFrame.desk.getProperty("MessageDeletingMPIO"));
				SwingWorker work = new SwingWorker() {
					public Object construct() {
                        // Polling is paused so the poll thread does not reload or redraw devices
                        // while one is being deleted and the frame is reinitialized. It is turned
                        // back on at the end of construct.
                        polling.setKeepPolling( false );
						int rc = -1;
                        try {
                            // rc stays -1 if delMD throws, so the success message is shown only
                            // for a return of 0.
                            rc = delMD(selectedMD.getUniqueId());
                        } catch( Exception ee ) {
                             ee.printStackTrace();
                        } 
                        
                       try {
                           // The frame is reinitialized after every delete attempt, whether it
                           // worked or not, so the table shows what the agent now reports.
                           mpioMainFrame.reInitAll();
                       } catch (AgentException aex) {
                           aex.printStackTrace();
                       } catch( Exception ex ) {
                           ex.printStackTrace();
                       }
                		fp.setVisible(false);
							
				   		if( rc == 0 ) {
    		    				mpioMainFrame.msg.showMessageDialog(desk.getProperty("MultiPathDeleteMDMsg5"),
                                     desk.getProperty("MessageTitleInfo"),JOptionPane.INFORMATION_MESSAGE);
						}
                        polling.setKeepPolling( true);
						return this;
					}
				};
				work.start();
        		fp.setVisible(true);

            }
       } else if (e.getActionCommand().equals("addPath")) {
           // Mode 1 opens the operation frame to add a path and mode 2 to remove one, each for the
           // selected device's index. The frame is then reinitialized to pick up the change.
           this.eonpathMDOpFrame.show(1,selectedMD.index);
           try {
               mpioMainFrame.reInitAll();
           } catch (AgentException ex) {
               ex.printStackTrace();
           }
       } else if (e.getActionCommand().equals("removePath")) {
           this.eonpathMDOpFrame.show(2,selectedMD.index);
           try {
               mpioMainFrame.reInitAll();
           } catch (AgentException ex) {
               ex.printStackTrace();
           }
       }  else if (e.getActionCommand().equals("failOver")) {
           // Load-balance changes are passed on to the device object held by the graph panel, not
           // applied here.
           graphPane.myMpDev.actionPerformed_mnuLbFailover(e);
       }  else if (e.getActionCommand().equals("miniQueue")) {
           graphPane.myMpDev.actionPerformed_mnuLbMiniQueue(e);
       }  else if (e.getActionCommand().equals("roundRobin")) {
           graphPane.myMpDev.actionPerformed_mnuLbRoundRobin(e);
       }  else if (e.getActionCommand().equals("statistic")) {
           if(mpioMainFrame == null)
               return;
           if(selectedMD == null)
               return;
           new MonitorDialog(desk,this.MPIOMainFrameCode,selectedMD.getUniqueId(),selectedMD.toString());
       }

        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Draws each cell from the device at the same row in eonpath.MDs, not from the cell value. If
     * the row is past the end of the list, or the entry is null, the default text is kept, which
     * is the stored device ID.
     */
    class TableMDsCellRender extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected,boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(MPIOMainFrameCode);
        ArrayList MDs = mpioMainFrame.eonpath.MDs;
        
        if( row >= MDs.size() ) return this;
        EonPathMultipathDev md = (EonPathMultipathDev)MDs.get(row);
        if( md == null ) return this;
        
        if( column == 0 ) {
            this.setText(Long.toString(md.index));
        } else if( column == 1 ) {
            this.setText(md.getDevName());
        } else if( column == 2 ) {
            // The first six characters of the LUN serial are parsed as hex and shown again in
            // upper-case hex, with leading zeros dropped; for example "00A1B2" gives 0xA1B2.
            String LunSN = md.getLunSN();
            int Eid = Integer.valueOf(LunSN.substring(0,6),16);
            this.setText("0x"+Integer.toHexString(Eid).toUpperCase());
        } else if( column == 3) {
            String LunSN = md.getLunSN();
            int LDid = 0;
            // In a 22-character serial the logical-drive ID is the last eight hex characters (14
            // to 21). In any other length it is taken from characters 6 to 13.
            if( LunSN.length() == 22 ) {
                LDid = Integer.valueOf(LunSN.substring(14,22),16);
            } else {
                LDid = Integer.valueOf(LunSN.substring(6,14),16);
            }
            this.setText("0x"+Integer.toHexString(LDid).toUpperCase());
        } else if( column == 4 ) {
            this.setText( Integer.toString(md.getDevDeviceCount()) );
        } else if( column == 5 ) {
            this.setText( md.getLBString() );
        } else if( column == 6 ) {
            this.setText( Long.toString(md.getDevSize())+"(MB)");
        }
        return this;
    }
  }

    /**
     * Sends every popup item's action to jPopupMenu1_actionPerformed, which tells the items apart
     * by their action command string.
     */
    class EonPathViewPane_jPopupMenu1_actionAdapter implements ActionListener {
        EonPathViewPane adaptee;

        EonPathViewPane_jPopupMenu1_actionAdapter(EonPathViewPane adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.jPopupMenu1_actionPerformed(e);
        }
    }

     class EonPathViewPane_MDTable_mouseAdapter
         extends MouseAdapter {
         EonPathViewPane adaptee;

         EonPathViewPane_MDTable_mouseAdapter(EonPathViewPane adaptee) {
             this.adaptee = adaptee;
         }

          /**
           * The handler runs on press, not on click, so selection, graph update and popup all
           * happen as soon as a button goes down.
           */
          @Override
          public void mousePressed(MouseEvent e) {
            adaptee.MDTable_mouseClicked(e);
         }

     }

    /**
     * Sorts the values of one column and writes them back into the same column. Other columns are
     * not moved with it, so rows keep matching only when their columns sort the same way.
     */
    public void sortColumn(DefaultTableModel model, int colIndex, boolean ascending) {
            Vector data = model.getDataVector();
            Object[] colData = new Object[model.getRowCount()];

            // Copy the column data to an array
            for (int i = 0; i < colData.length; i++) {
                colData[i] = ((Vector)data.get(i)).get(colIndex);
            }

            // Sort the column data
            Arrays.sort(colData, new ColumnSorter(ascending));

            // Copy the data back to the table model
            for (int i = 0; i < colData.length; i++) {
                ((Vector)data.get(i)).set(colIndex, colData[i]);
            }
        }

        /**
         * Orders cell values for sortColumn. Empty strings count as nulls and always go last.
         * Comparable values use compareTo, with the order swapped for descending, and anything
         * else compares by toString. Example, ascending: [3, "", 1] becomes [1, 3, ""].
         */
        public class ColumnSorter implements Comparator {
            boolean ascending;
            ColumnSorter(boolean ascending) {
                this.ascending=ascending;
            }
            public int compare(Object a, Object b) {

                // Treat empty strings like nulls
                if (a instanceof String && ((String)a).length() == 0) {
                    a = null;
                }
                if (b instanceof String && ((String)b).length() == 0) {
                    b = null;
                }

                // Sort nulls so they appear last, regardless
                // of sort order
                if (a == null && b == null) {
                    return 0;
                } else if (a == null) {
                    return 1;
                } else if (b == null) {
                    return -1;
                } else if (a instanceof Comparable) {

                     if (ascending) {
                        return ((Comparable)a).compareTo(b);
                     } else {
                        return ((Comparable)b).compareTo(a);
                     }
                } else {
                    if (ascending) {
                        return a.toString().compareTo(b.toString());
                    } else {
                        return b.toString().compareTo(a.toString());
                    }
                }
            }
	}

    /**
     * Background refresher. workMD is the device whose graph is redrawn; 0 means no device has
     * been chosen, and then the LUN and device lists are reloaded instead. The thread must be
     * started once through startPolling.
     */
    public class pollThread extends Thread {
        long workMD = 0;
        long old_workMD = 0;
        /**
         * When false, each cycle only sleeps. A deletion sets it false while it runs.
         */
        boolean keepPollng = true;

        pollThread() {
            workMD = 0;
        }

        public void startPolling() {
            // Thread.start works only once; a second call throws IllegalThreadStateException.
            start();
        }

        @Override
        public void run() {
            // Runs until the sleep is interrupted or the owning frame can no longer be found. Each
            // cycle either redraws workMD's graph or reloads LUNs and devices and repaints the
            // frame, then waits ten seconds.
            while(true) {
                if( keepPollng == true) {
                    if (workMD != 0) {
                        graphPane.generateGraph(workMD);
                    } else {
                        EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(MPIOMainFrameCode);

                        // If the owning frame is gone, run returns and the thread ends for good.
                        if(mpioMainFrame == null)
                            return;

                        try {
                            mpioMainFrame.eonpath.initLuns();
                            mpioMainFrame.eonpath.initMDs();
                            mpioMainFrame.rePaintAll();
                        } catch (AgentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    /* poll every 10 seconds */
                    sleep(1000 * 10);
                } catch (InterruptedException e) {return;}
            }
        }

        /**
         * Chooses the device to redraw on each cycle. Passing 0 switches the thread back to
         * reloading the full device list.
         */
        public void setMD(long id) {
                workMD = id;
        }

        public void setKeepPolling( boolean isPolling ) {
            this.keepPollng = isPolling;
        }
        
        /**
         * Redraws the chosen device's graph right away on the calling thread instead of waiting
         * for the next cycle. It does nothing while no device is chosen.
         */
        public void paintRightAway() {
            System.out.println("id="+workMD);
            
            if (workMD != 0)
                graphPane.generateGraph(workMD);

        }

    }
}
