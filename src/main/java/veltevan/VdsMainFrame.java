/*
 * Builds and runs the desktop window for one connected storage system: a navigation tree on the
 * left, the selected pane on the right and an event log tab below. Construction loads the initial
 * event records and the enclosure layout file. jbInit then creates the tree skeleton and menus,
 * and initPanel hangs each information and configuration pane's root node under that skeleton and
 * registers the pane's selection listener on the tree. The refresh and jump methods work by
 * setting a tree selection, which notifies those listeners. Agent callbacks arrive through
 * notifyCall and update, and closing the frame removes the listeners and closes the connection.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.NotifyHandler;
import jalterix.data.VdsHbaPort;
import jalterix.data.VdsLun;
import jalterix.vds.VdsException;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsMain;
import jalterix.vds.VdsSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import veltevan.message.JOptionPanel;
import veltevan.vds.CreateLunPane;
import veltevan.vds.DiskConfigPane;
import veltevan.vds.DriveConfigPane;
import veltevan.vds.HostDeviceInfoPane;
import veltevan.vds.HostSystemInforPane;
import veltevan.vds.LunConfigPane;
import veltevan.vds.ProviderInforPanel;
import veltevan.vds.SubSystemInforPane;
import veltevan.vds.VdsEvtPane;
import veltevan.vds.VdsStatus;
import veltevan.vds.ViewConfigPane;
import veltevan.vds.VolumeConfigPane;
import veltevan.view.ProgressDialog;

import tool.SwingWorker;


/**
 * Acts as the localized-text callback through setText, as the Observer that receives new event
 * lists in update, and as the agent's notify handler through notifyCall.
 */
public class VdsMainFrame extends JInternalFrame implements SetTextCall,Observer,NotifyHandler
{
    /**
     * White, used only to seed secondBackground.
     */
    private static Color defaultColor = new Color(255,255,255);

    /**
     * Static, so the value is shared by every frame instance.
     */
    public static Color secondBackground = defaultColor;

    BorderLayout borderLayout1 = new BorderLayout();
    public DesktopFrame desk;
    LoginDialog dialog;
    public VdsMain vds;
    JSplitPane jSplitPane1 = new JSplitPane();
    JSplitPane jSplitPane2 = new JSplitPane();
    JScrollPane treeViewSP = new JScrollPane(); // navigation tree scroll panel
    public JScrollPane contentViewSP = new JScrollPane();//VDS content scroll panel
    /**
     * Fixed tree skeleton created in jbInit: a root with an information branch and a configuration
     * branch, which splits into disk-array and host children. initPanel adds the panes' own root
     * nodes below these.
     */
    DefaultMutableTreeNode rootNode;
    DefaultMutableTreeNode inforNode;  //information node
    DefaultMutableTreeNode configNode; // Config menu node

    DefaultMutableTreeNode configDiskarrayNode; //config disk array
    DefaultMutableTreeNode configHostNode;    //config host storage

    /**
     * Placed in this frame's system menu by jbInit; setMenubarAndTitle later inserts the same item
     * into the desktop's system menu.
     */
    JMenuItem refresh = new JMenuItem(); // refresh menu item
    public JOptionPanel msg;
    JTabbedPane jTabbedPane1= new JTabbedPane();
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu sysMenu = new JMenu();
    JMenuItem logoutMenuItem = new JMenuItem();
    JPanel evtViewPane = new JPanel();

    JTree naviTree;
    DefaultTreeModel treeModel;
    /**
     * Once true, later controller-down notifications return without asking again. It is set when
     * the user confirms closing and again when the frame has closed.
     */
    boolean userClose = false;//protect user cancel action
    /**
     * Holds every event record this frame has seen: seeded from vds.initAllEvents at construction
     * and extended by update. getAllEvents hands out this same list.
     */
    private java.util.ArrayList evtList=new java.util.ArrayList();//event records
    /**
     * Filled through registerListenEvent and cleared on close; update forwards new events only to
     * entries that are VdsEvtPane instances.
     */
    private java.util.ArrayList evtListener=new java.util.ArrayList();//for register listen event

    //连续操作执行时显示时钟动画
    public VdsStatus statusTool;
    /**
     * Waiting display shown by the refresh menu action and stopped by reInitAll and
     * updateAllAndScreen when they finish.
     */
    public InitScreenPanel initscreenpanel;

    ///////Standard pane
    ProviderInforPanel providerInfor;
    /**
     * initPanel creates each of these panes except evtPane, which jbInit creates; setText forwards
     * the language refresh to them.
     */
    SubSystemInforPane sysInfor;
    CreateLunPane lunCreatePane;
    LunConfigPane lunConfigPane;
    VdsEvtPane evtPane;
    DriveConfigPane driveConfigPane;
    HostSystemInforPane hostInforPane;
    DiskConfigPane diskConfigPane;
    VolumeConfigPane volConfigPane;
    HostDeviceInfoPane hostDeviceInfoPane;
    ViewConfigPane viewConfigPane;
    
	/**
	 * Created in the constructor with an empty title and message.
	 */
	public ProgressDialog dlgProgress; //progress dialog


    //colors for LUNs
    public static Color[] colorIndex =
    {
        new Color(255, 158, 96),
        new Color(255, 170, 0),
        new Color(255, 255, 0),
        new Color(255, 255, 170),
        new Color(159, 123, 0),
        new Color(100, 0, 0),
        new Color(159, 62, 0),
        new Color(0, 255, 0),
        new Color(200, 255, 0),
        new Color(200, 255, 200),
        new Color(8, 127, 0),
        new Color(0, 191, 105),
        new Color(107, 191, 0),
        new Color(96, 255, 158),
        new Color(0, 84, 96),
        new Color(0, 0, 255),
        new Color(127, 163, 255),
        new Color(96, 245, 255),
        new Color(135, 127, 255),
        new Color(67, 0, 159),
        new Color(32, 143, 255),
        new Color(0, 139, 159),
        new Color(159, 255, 243),
        new Color(154, 0, 191),
        new Color(255, 32, 199),
        new Color(127, 0, 91),
        new Color(255, 87, 117),
        new Color(255, 96, 151),
        new Color(255, 182, 93),
        new Color(81, 0, 96),
        new Color(163, 96, 255),
    };

    //view define file
    public static String FRONT_DEFINE = ".vdslayout";
    /**
     * Layout key suffixes read by setViewDef and written by initFrontViewDefine. Indexes 4 and 5
     * also take a tab suffix, such as NumOfRow_0, and every key carries a subsystem prefix or the
     * "default." prefix.
     */
    public static String[] props={"Select_Type","Enclosure_Count","Rule1","Rule2","NumOfRow","NumOfCol","Manual_Map"};

    /**
     * Construction order matters: agent hooks and events come first, then the layout file, then
     * jbInit creates the tree, then initPanel fills it, and only then can change2Infor select the
     * provider node.
     */
    public VdsMainFrame(DesktopFrame desk, LoginDialog dialog)
    {

        // The JInternalFrame arguments are title, resizable, closable, maximizable and
        // iconifiable; jbInit replaces the empty title with vds.toString.
        super("", true, true, true, true);
        this.desk = desk;
        this.dialog = dialog;
        // The connection is taken from the login dialog, so that dialog must already hold a
        // connected vds with an agent.
        this.vds = dialog.vds;
        msg = new JOptionPanel(this);

        statusTool = new VdsStatus(this.desk);//连续操作执行时显示时钟动画
        initscreenpanel = new InitScreenPanel(this.desk);//连续操作执行时显示时钟动画

        //注册此Agent监听器，接收事件
        vds.agent.setNotifyHandler(this);

           dlgProgress = new ProgressDialog(this,"","",null);
        try
        {
            // Removed again in this_internalFrameClosed through removeAllEvtListener.
            vds.agent.addEvtListener(this);
            try
            {
                // If loading fails, the frame still builds with an empty event list.
                evtList.addAll( vds.initAllEvents());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            try
            {
                // A missing or malformed layout only prints a trace, and the subsystems keep
                // whatever layout values they already had.
                initFrontViewDefine(); //init front view definitions
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // jbInit must run first, because initPanel adds nodes under the branches and adds
            // listeners to the tree that jbInit creates.
            jbInit();
            initPanel();
            dialog.initShow = false;

            //set the size
            Dimension screenSize = desk.getContentPane().getSize();

            // Sized once, to the desktop content area as it is at this moment.
            this.setSize(screenSize);
            // Needs providerInfor, which initPanel has just created.
            change2Infor();
        }
        catch (Exception ex)
        {
            // Any failure above is only printed, so the frame can appear partly built.
            ex.printStackTrace();
        }


    }

    /**
     * Selecting the provider node notifies every selection listener registered in initPanel, and
     * it is the first view shown after construction.
     */
    public void change2Infor()
    {
        // The path must name each node from the root down, matching how initPanel attached the
        // provider root under inforNode.
        naviTree.setSelectionPath(new TreePath(new Object[]{rootNode, inforNode,providerInfor.getRootNode()}));
    }


    /**********************vds notify event*************************/
    public void notifyCall(int eventType,int phy,int num,int channel,int target,long lunNum,int varEventType,int per){}

    /**
     * Only event type 902 is handled here; every other type is ignored.
     */
    public void notifyCall(int eventType,int phy,int num,int channel)
    {
        switch (eventType)
        {
            case 902://controller down
            {
                if (userClose) //protect user cancel action
                {
                    return;
                }
                // A return value of 0 is taken as the user confirming; any other answer leaves the
                // frame open.
                if (0 == msg.showConfirmDialog(this.getProperty("MessageCtlrDown"),
                                   this.getProperty("notificationDialogTitle_Warning"),
                                   JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE))
                {
                    // The flag is set before dispose, so any further 902 that arrives while
                    // closing returns early.
                    userClose = true;
                    this.dispose();
                }
                break;
            }
        }
    }

    /**
     * Refreshes data and then re-shows the current pane. Host data comes from the first entry of
     * vds.vdsHosts, with re-enumeration. Every storage system is refreshed, but its provider is
     * refreshed only for the first system that uses it: with providers A, A and B the calls are
     * (sys0, true), (sys1, false), (sys2, true).
     */
    public void updateAllAndScreen(boolean includeVds,boolean includeHost)
    {
        // Saved so the same pane can be reselected after the refresh.
        TreePath path = naviTree.getSelectionPath();
        if(includeHost)
            refreshVdsHostSystem((VdsHostSystem)vds.vdsHosts.get(0),true);
        if(includeVds)
        {
            // Collects the provider objects already refreshed in this pass; contains compares them
            // with equals.
            ArrayList processProvider = new ArrayList();
            for(int i=0;i<vds.vdss.size();i++)
            {
                VdsSystem selVds = (VdsSystem)vds.vdss.get(i);
                if(!processProvider.contains(selVds.hwProvider))
                {
                    refreshVdsSystem(selVds,true);
                    processProvider.add(selVds.hwProvider);
                }
                else
                    refreshVdsSystem(selVds,false);
            }
        }

        //stop waiting timer
        initscreenpanel.stop();
        //reinit tree
        naviTree.setSelectionPath(new TreePath(new Object[] {rootNode}));
        // Selecting the root first turns the restore into a real selection change, because JTree
        // does not notify listeners when the same path is set again. The listeners then rebuild
        // from the refreshed data.
        naviTree.setSelectionPath(path);
    }

    /**
     * Re-enumerates and reinitialises the whole connection, then reselects the current pane. The
     * refresh menu runs this on a SwingWorker thread while the waiting display shows.
     */
    public void reInitAll()
    {
        TreePath path = naviTree.getSelectionPath();
        try
        {
            // Re-enumeration, provider refresh and init run in this order; if one throws, the
            // later ones are skipped.
            vds.reenumerate();
            vds.refreshHwProvider();
            vds.init();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            msg.showMessageDialog(ex.getMessage(), getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            // The return skips the tree reselection, while the finally block still stops the
            // waiting display.
            return;
        }
        finally
        {
            //stop waiting timer
            initscreenpanel.stop();
        }
        //reinit tree
        naviTree.setSelectionPath(new TreePath(new Object[] {rootNode}));
        // Same root-then-restore step as in updateAllAndScreen, so the selected pane reloads.
        naviTree.setSelectionPath(path);
    }

    /******************************************************
     * jbInit
     * init component
     *
     */
    void jbInit() throws Exception
    {
            //Set Navigation tree Renderer
            NaviTreeRenderer renderer = new NaviTreeRenderer();
            // Renderer colours come from the shared MainFrame settings.
            renderer.setBackgroundNonSelectionColor(MainFrame.mainBackground);
            renderer.setBackgroundSelectionColor(MainFrame.selectedBackground);
            // The event pane is built here rather than in initPanel, because the event tab further
            // down in this method needs it.
            evtPane = new VdsEvtPane(this);
            this.setTitle(vds.toString());

            // Closing disposes the frame; the internal frame listener added next handles the
            // teardown.
            this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

            this.getContentPane().setLayout(borderLayout1);
            this.addInternalFrameListener(new VdsMainFrame_this_internalFrameAdapter(this));
            // The outer split is vertical, with navigation and content on top and event tabs
            // below. The inner split is horizontal with the tree on the left, because JSplitPane
            // treats the TOP constraint as the left component.
            jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
            jSplitPane1.setDividerSize(1);
            jSplitPane2.setDividerSize(1);
            jSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            this.getContentPane().add(jSplitPane1, BorderLayout.CENTER);
            jSplitPane1.add(jSplitPane2, JSplitPane.TOP);
            jSplitPane2.add(treeViewSP, JSplitPane.TOP);
            treeViewSP.getViewport().add(naviTree, null);
            jSplitPane2.add(contentViewSP, JSplitPane.BOTTOM);
            jSplitPane1.add(jTabbedPane1, JSplitPane.BOTTOM);

            // Pixel positions: the tree gets 250 pixels of width and the upper part 650 pixels of
            // height.
            jSplitPane2.setDividerLocation(250);
            jSplitPane1.setDividerLocation(650);

            // One-touch expand restores the outer divider to this same 650.
            jSplitPane1.setLastDividerLocation(650);

            jSplitPane2.setContinuousLayout(true);
            jSplitPane1.setContinuousLayout(true);
            jSplitPane1.setOneTouchExpandable(true);
            jSplitPane2.setOneTouchExpandable(true);
            sysMenu.setText(desk.getProperty("SystemMenu"));
            logoutMenuItem.setText(desk.getProperty("LogoutMenuItem"));
            // Logout disposes the frame and so follows the normal close path.
            logoutMenuItem.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    actionPerformed_logoutMenuItem(e);
                }
            });
            refresh.setText(desk.getProperty("RefreshMenuItem"));
            // Shows the waiting display on the event thread, then runs reInitAll and re-reads the
            // layout file on a worker thread. The layout is read after re-enumeration, so it
            // applies to the refreshed list of systems.
            refresh.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    //refresh menu item
                    initscreenpanel.showIt2();

                    new SwingWorker()
                    {
                        public Object construct()
                        {
                            reInitAll();
                            try
                            {
                                initFrontViewDefine();
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            return this;
                        }
                    }.start();

                }
            });
            jMenuBar1.add(sysMenu);
            sysMenu.add(refresh);
            sysMenu.addSeparator();
            sysMenu.add(logoutMenuItem);

            // Node labels are the localized strings themselves, and NaviTreeRenderer picks a
            // node's icon by comparing its label, so these labels must differ from one another.
            rootNode = new DefaultMutableTreeNode( desk.getProperty("VdsMainFrame_RootNode"));
            inforNode  = new DefaultMutableTreeNode( desk.getProperty("VdsMainFrame_InforNode"));

            configNode = new DefaultMutableTreeNode( desk.getProperty("VdsMainFrame_CofigNode"));

            configDiskarrayNode = new DefaultMutableTreeNode( desk.getProperty("VdsMainFrame_CofigDiskarrayNode"));
            configHostNode = new DefaultMutableTreeNode( desk.getProperty("VdsMainFrame_CofigHostNode"));

            configNode.add(configDiskarrayNode);
            configNode.add(configHostNode);


            naviTree = new JTree(rootNode);

            //Set Navigation tree node

            rootNode.add(inforNode);
            // Resulting skeleton: root, then information, then configuration with its disk-array
            // and host children.
            rootNode.add(configNode);

            //Default expand configNode
            naviTree.scrollPathToVisible(new TreePath(configNode.getPath()));

            //Set Navigation tree Renderer
            naviTree.setCellRenderer(renderer);

            // naviTree exists at this point, and the viewport shows it as its view.
            treeViewSP.getViewport().add(naviTree, null);//navigation tree scroll panel
            evtViewPane.setLayout(new BorderLayout());
            evtViewPane.add(evtPane,  BorderLayout.CENTER);
            jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
            jTabbedPane1.setBackground(MainFrame.mainBackground);
            // This tab is index 0, the index setText uses when it renames it.
            jTabbedPane1.add(evtViewPane,getProperty("mainFrameEventLogListTitle"));
            this.getContentPane().setBackground(MainFrame.mainBackground);
            naviTree.setBackground(MainFrame.mainBackground);

            treeViewSP.getViewport().setBackground(MainFrame.mainBackground);
            contentViewSP.getViewport().setBackground(MainFrame.mainBackground);
            evtViewPane.setBackground(MainFrame.mainBackground);
    }

    /**
     * change2SelLun
     *
     * @param lun VdsLun
     */
    public void change2SelLun(VdsLun lun)
    {
        // Jumps to the subsystem information pane, picks the screen of the LUN's system and
        // selects the LUN's row. This needs sysInfor's root node to have been added in initPanel.
        TreePath tp = new TreePath(new Object[] {rootNode, inforNode,
                                    sysInfor.getRootNode()});
        naviTree.setSelectionPath(tp);
        // The owning system's index selects which screen sysInfor shows.
        int selScreeIndex = lun.vds.index;
        //screen select
        sysInfor.initSysSelView(selScreeIndex);
        // lun.index must be a valid row of the table, because JTable rejects a row interval
        // outside its rows with an IllegalArgumentException.
        sysInfor.lunTable.setRowSelectionInterval(lun.index,lun.index);
    }

    /**
     * change2SelPort
     *
     * @param port VdsHbaPort
     */
    public void change2SelPort(VdsHbaPort port)
    {
        // Same jump for a host port: the host information pane is selected, then the row given by
        // port.index.
        TreePath tp = new TreePath(new Object[] {rootNode, inforNode,
                                    hostInforPane.getRootNode()});
        naviTree.setSelectionPath(tp);
        hostInforPane.portTable.setRowSelectionInterval(port.index,port.index);
    }



    /**
     * Each pane is created, its root node is appended under its branch and its selection listener
     * is added to the tree; the order of appending is the order shown in the tree. The subsystem
     * and host information panes are attached only when they return a root node. Every listener
     * sees every selection.
     */
    public void initPanel()
    {
        //information panes
        providerInfor = new ProviderInforPanel(this);
        inforNode.add(providerInfor.getRootNode());
        naviTree.addTreeSelectionListener(providerInfor.getTreeSelectionListener());
        sysInfor = new SubSystemInforPane(this);
            	// A null root node leaves the pane out of the tree and without a listener.
            	if(sysInfor.getRootNode()!=null)
            	{
            		inforNode.add(sysInfor.getRootNode());
            		naviTree.addTreeSelectionListener(sysInfor.getTreeSelectionListener());
				}  	
        hostInforPane = new HostSystemInforPane(this);
        if(hostInforPane.getRootNode()!=null)
    	{
            inforNode.add(hostInforPane.getRootNode());
            naviTree.addTreeSelectionListener(hostInforPane.getTreeSelectionListener());
		}
        hostDeviceInfoPane = new HostDeviceInfoPane(this);
        inforNode.add(hostDeviceInfoPane.getRootNode());
        naviTree.addTreeSelectionListener(hostDeviceInfoPane.getTreeSelectionListener());

        //config panes
        lunCreatePane = new CreateLunPane(this);
        configDiskarrayNode.add(lunCreatePane.getRootNode());
        naviTree.addTreeSelectionListener(lunCreatePane.getTreeSelectionListener());

        lunConfigPane = new LunConfigPane(this);
        configDiskarrayNode.add(lunConfigPane.getRootNode());
        naviTree.addTreeSelectionListener(lunConfigPane.getTreeSelectionListener());

        driveConfigPane = new DriveConfigPane(this);
        configDiskarrayNode.add(driveConfigPane.getRootNode());
        naviTree.addTreeSelectionListener(driveConfigPane.getTreeSelectionListener());

        viewConfigPane = new ViewConfigPane(this);
        configDiskarrayNode.add(viewConfigPane.getRootNode());
        naviTree.addTreeSelectionListener(viewConfigPane.getTreeSelectionListener());

        diskConfigPane = new DiskConfigPane(this);
        configHostNode.add(diskConfigPane.getRootNode());
        naviTree.addTreeSelectionListener(diskConfigPane.getTreeSelectionListener());

        volConfigPane = new VolumeConfigPane(this);
        configHostNode.add(volConfigPane.getRootNode());
        naviTree.addTreeSelectionListener(volConfigPane.getTreeSelectionListener());
    }

    /**
     * Maps an error string to a localized message whose key is the text after the first "0x",
     * matched without regard to case. For "Error 0x1234" the index of "0X" in the upper-cased text
     * is 6, so the key is "1234". A null string, or any exception during the lookup, gives
     * "not-defined".
     */
    public String getVdsMessage(String exStr)
    {
        String vdsMessage = "";
        try
        {
            // Without any "0X", indexOf gives -1, so the key starts at index 1 of the string.
            vdsMessage = exStr.substring(exStr.toUpperCase().indexOf("0X") +
                                         2,
                                         exStr.length());
            vdsMessage = desk.getProperty(vdsMessage);
        }
        catch (Exception ex)
        {
            vdsMessage = "not-defined";
        }
        return vdsMessage;

    }

    /**
     * setText
     * @describe set text to frame and menu
    */
    public void setText()
    {
		// Re-reads every label after a language change: tree node user objects, menu texts, the
		// event tab title and each pane's own texts.
		this.setTitle(vds.toString());

        rootNode.setUserObject(this.desk.getProperty("VdsMainFrame_RootNode"));
        configNode.setUserObject(desk.getProperty("VdsMainFrame_CofigNode"));
        sysMenu.setText(desk.getProperty("SystemMenu"));
        logoutMenuItem.setText(desk.getProperty("LogoutMenuItem"));


        rootNode.setUserObject(desk.getProperty("VdsMainFrame_RootNode"));
        inforNode.setUserObject(desk.getProperty("VdsMainFrame_InforNode"));
        configNode.setUserObject(desk.getProperty("VdsMainFrame_CofigNode"));

        // Tab 0 is the event log tab added in jbInit.
        jTabbedPane1.setTitleAt(0,this.getProperty("mainFrameEventLogListTitle"));
        providerInfor.setText();
        sysInfor.setText();
        lunCreatePane.setText();
        lunConfigPane.setText();
        driveConfigPane.setText();
        viewConfigPane.setText();
        evtPane.setText();
        hostInforPane.setText();
        diskConfigPane.setText();
        volConfigPane.setText();
        hostDeviceInfoPane.setText();
        viewConfigPane.setText();

    }



    /****************************************/
    public synchronized void registerListenEvent(Object obj)
    {
        //Register desk or table
        evtListener.add(obj);
    }

    /**
     * Called on close, so update no longer forwards events to panes of the closed frame.
     */
    public void removeAllRegisterListenEvent()
    {
        evtListener.clear();
    }

    /**
     * Returns the live list, so callers also see later additions made by update.
     */
    public List getAllEvents()
    {
        return evtList;
    }

    /**
     * Turns "#P#" into a blank line and "#BR#" into a line break: "A#P#B#BR#C" becomes "A", a
     * blank line, "B", then "C". The renderer compares node labels set from desk.getProperty with
     * this result, so they match only for texts without these markers.
     */
    public String getProperty(String propName)
    {
        return desk.getProperty(propName).replaceAll("#P#", "\n\n").replaceAll("#BR#","\n");//line break markers for display
    }
    
    public String getSets(String propName)
    {
        return desk.getSets(propName);
    }

    public ImageIcon getImageIcon(String propName)
    {
        return desk.getImageIcon(propName);
    }

    /**
     * Column headers for the subsystem table. The order here is the column order, so it must match
     * the order of each row's values.
     */
    public Vector getSysModelCol()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("SubSystem_Col_Name"));
        rc.add(desk.getProperty("SubSystem_Col_Identification"));
        rc.add(desk.getProperty("SubSystem_Col_Status"));
        rc.add(desk.getProperty("SubSystem_Col_Health"));
        rc.add(desk.getProperty("SubSystem_Col_Flag"));
        rc.add(desk.getProperty("SubSystem_Col_Bus"));
        rc.add(desk.getProperty("SubSystem_Col_Slot"));
        rc.add(desk.getProperty("SubSystem_Col_Controller"));
        rc.add(desk.getProperty("SubSystem_Col_Rebuild"));
        return rc;
    }

    /**
     * Full drive table headers; getDriveModelCol2 and getDriveModelCol3 are shorter selections of
     * the same keys.
     */
    public Vector getDriveModelCol()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("Drive_Col_Index"));
        rc.add(desk.getProperty("Drive_Col_Name"));
        rc.add(desk.getProperty("Drive_Col_Slot"));
        rc.add(desk.getProperty("Drive_Col_Size"));
        rc.add(desk.getProperty("Drive_Col_Status"));
        rc.add(desk.getProperty("Drive_Col_Health"));

        rc.add(desk.getProperty("Drive_Col_Flag"));

        return rc;
    }

    public Vector getDriveModelCol2()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("Drive_Col_Index"));
        rc.add(desk.getProperty("Drive_Col_Size"));
        rc.add(desk.getProperty("Drive_Col_Status"));

        return rc;
    }

    public Vector getDriveModelCol3()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("Drive_Col_Index"));
        rc.add(desk.getProperty("Drive_Col_Size"));

        return rc;
    }



    /**
     * Headers, in column order, for LUN tables; the plex variants below follow the same pattern
     * with fewer columns.
     */
    public Vector getLunModelCol()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("Lun_Col_Index"));
        rc.add(desk.getProperty("Lun_Col_Name"));
        rc.add(desk.getProperty("Lun_Col_Size"));
        rc.add(desk.getProperty("Lun_Col_Status"));
        rc.add(desk.getProperty("Lun_Col_Health"));

        rc.add(desk.getProperty("Lun_Col_Flag"));
        rc.add(desk.getProperty("Lun_Col_Type"));
        rc.add(desk.getProperty("Lun_Col_State"));
        return rc;
    }

    public Vector getLunPlexModelCol()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("LunPlex_Col_Index"));
        rc.add(desk.getProperty("LunPlex_Col_Size"));
        rc.add(desk.getProperty("LunPlex_Col_Status"));
        rc.add(desk.getProperty("LunPlex_Col_Health"));

        rc.add(desk.getProperty("LunPlex_Col_Flag"));
        rc.add(desk.getProperty("LunPlex_Col_Type"));
        rc.add(desk.getProperty("LunPlex_Col_State"));
        rc.add(desk.getProperty("LunPlex_Col_Rebuild"));
        return rc;
    }

    public Vector getLunPlexModelCol2()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("LunPlex_Col_Index"));
        rc.add(desk.getProperty("LunPlex_Col_Size"));
        rc.add(desk.getProperty("LunPlex_Col_Status"));

        return rc;
    }

    public Vector getControllerModelCol()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("Controller_Col_Name"));
        rc.add(desk.getProperty("Controller_Col_Identification"));
        rc.add(desk.getProperty("Controller_Col_Status"));
        rc.add(desk.getProperty("Controller_Col_Health"));
        return rc;
    }

    public Vector getControllerModelCol2()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("Controller_Col_Index"));
        rc.add(desk.getProperty("Controller_Col_Name"));
        rc.add(desk.getProperty("Controller_Col_Status"));
        return rc;
    }

    public Vector getExtentModelCol()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("Extent_Col_Size"));
        rc.add(desk.getProperty("Extent_Col_Used"));
        return rc;
    }

    /**
     * Disk headers; the second variant replaces status and flag with free and used sizes.
     */
    public Vector getDiskModelCol()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("Disk_Col_Index"));
        rc.add(desk.getProperty("Disk_Col_Size"));

        rc.add(desk.getProperty("Disk_Col_Status"));
        rc.add(desk.getProperty("Disk_Col_Flag"));
        return rc;
    }

    public Vector getDiskModelCol2()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("Disk_Col_Index"));
        rc.add(desk.getProperty("Disk_Col_FreeSize"));
        rc.add(desk.getProperty("Disk_Col_UseSize"));
        return rc;
    }

    public Vector getVolumeModelCol()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("Volume_Col_Index"));
        rc.add(desk.getProperty("Volume_Col_AccessPath"));
        rc.add(desk.getProperty("Volume_Col_Size"));
        rc.add(desk.getProperty("Volume_Col_Type"));
        rc.add(desk.getProperty("Volume_Col_Status"));
        rc.add(desk.getProperty("Volume_Col_Flag"));
        rc.add(desk.getProperty("Volume_Col_Health"));
        rc.add(desk.getProperty("Volume_Col_State"));
        return rc;
    }



    public Vector getPortModelCol()
    {
        Vector rc = new Vector();
        rc.add(desk.getProperty("Port_Col_Index"));
        rc.add(desk.getProperty("Port_Col_WWPN"));
        rc.add(desk.getProperty("Port_Col_WWNN"));
        rc.add(desk.getProperty("Port_Col_Type"));
        rc.add(desk.getProperty("Port_Col_Status"));
        rc.add(desk.getProperty("Port_Col_Speed"));
        return rc;
    }



    /**
     * Loads the enclosure front-view layout from the file named by FRONT_DEFINE, resolved against
     * the working directory, and applies it to every storage system. When the file is missing, it
     * writes a default section: select type 0, one enclosure tab of 4 rows by 4 columns, and rule1
     * and rule2 both 0.
     */
    public void initFrontViewDefine() throws IOException
    {
        Properties viewProp = new Properties();
        File f = new File(FRONT_DEFINE);
        if(f.exists()){
            viewProp.load(new FileInputStream(FRONT_DEFINE));
        } else {
            //just create a non-exist front define file and do layout default
            String def = "default.";
            viewProp.setProperty(def+props[0],"0");
            viewProp.setProperty(def+props[1],"1");
            viewProp.setProperty(def+props[2],"0");
            viewProp.setProperty(def+props[3],"0");
            viewProp.setProperty(def+props[4]+"_0","4");
            viewProp.setProperty(def+props[5]+"_0","4");
            // Storing the defaults means the next start loads this file instead of recreating it.
            viewProp.store(new FileOutputStream(FRONT_DEFINE),"Vds Enclosure Front View Config");
        }

        // Each system gets either its own section or the default one, chosen in setViewDef.
        Iterator i = vds.vdss.iterator();
        while(i.hasNext()){
            VdsSystem sys = (VdsSystem)i.next();
            setViewDef(sys,viewProp);
        }
    }

    /**
     * Applies one section of the layout properties to a storage system. The prefix is the
     * subsystem name, trimmed, with spaces turned into underscores: "Array One" uses keys such as
     * "Array_One.Select_Type". A section without its Select_Type key falls back entirely to
     * "default.", and every other key it needs must be present, because Integer.parseInt throws
     * NumberFormatException for a missing or non-numeric value.
     */
    public void setViewDef(VdsSystem sys,Properties prop) throws IOException
    {
        String def = sys.subs.getName().trim().replaceAll(" ","_")+".";
        if(prop.getProperty(def + props[0]) == null) def = "default.";
        sys.sortType = Integer.parseInt(prop.getProperty(def + props[0]));
        sys.numOfTab = Integer.parseInt(prop.getProperty(def + props[1]));
        // Rows and columns are kept per tab, and the keys carry the tab number: NumOfRow_0,
        // NumOfRow_1 and so on.
        sys.numOfRow = new int[sys.numOfTab];
        sys.numOfCol = new int[sys.numOfTab];

        for(int i=0;i<sys.numOfTab;i++){
            sys.numOfRow[i] = Integer.parseInt(prop.getProperty(def + props[4]+"_"+i));
            sys.numOfCol[i] = Integer.parseInt(prop.getProperty(def + props[5]+"_"+i));
        }

        sys.rule1 = Integer.parseInt(prop.getProperty(def + props[2]));

        //rule1 above 3 reads the manual index map, otherwise rule2 is used
        if(sys.rule1>3){
            // Manual map values are read as one comma-separated list, filled tab by tab, then row
            // by row, then column by column. Extra values are ignored and missing ones leave 0:
            // one tab of 2 by 2 with "3,1,2" gives the rows [3,1] and [2,0].
            int mapcount = 0;
            String[] maps = prop.getProperty(def + props[6]).split(",");
            sys.indexMap = new int[sys.numOfTab][][];

            for(int i=0;i<sys.numOfTab;i++){
                sys.indexMap[i] = new int[sys.numOfRow[i]][sys.numOfCol[i]];
                for(int j=0;j<sys.numOfRow[i];j++){
                    for(int k=0;k<sys.numOfCol[i];k++){
                        if(mapcount<maps.length)
                            sys.indexMap[i][j][k] = Integer.parseInt(maps[mapcount++]);
                    }
                }
            }
        } else {
            // rule2 is read only when rule1 is 3 or less.
            sys.rule2 = Integer.parseInt(prop.getProperty(def + props[3]));
        }
    }


    /**
     * refreshVdsSystem
     * @param selVds VdsSystem
     * @param refreshProvider boolean
     */
    public synchronized void refreshVdsSystem(VdsSystem selVds,boolean refreshProvider)
    {
        // Makes up to two attempts. A VdsException waits 100 ms and retries, and shows an error
        // dialog only when the second attempt also fails; an AgentException ends the loop at once
        // with a dialog. The provider refresh repeats on the retry. Both this method and
        // refreshVdsHostSystem are synchronized on the frame, so on one frame they never run at
        // the same time.
        int count = 2;
        while(count>0)
        {
            try
            {
                if(refreshProvider)
                    selVds.refreshProvider();

                selVds.refresh();
                // A zero count ends the loop after a successful refresh.
                count=0;
            }
            catch (VdsException ex)
            { //try again when exception happened
                try
                {
                    Thread.currentThread().sleep(100);
                }
                catch(Exception e){}
                System.out.println("refresh process exception:"+ex.getMessage());
                count--;
                if(count<=0)
                {
                    ex.printStackTrace();
                    msg.showMessageDialog(ex.getMessage(),
                                       getProperty(
                        "notificationDialogTitle_Error"),
                                       JOptionPane.ERROR_MESSAGE);
                }
            }
            catch(AgentException ex)
            {
                count=0;
                ex.printStackTrace();
                msg.showMessageDialog(ex.getMessage(),
                                       getProperty(
                        "notificationDialogTitle_Error"),
                                       JOptionPane.ERROR_MESSAGE);
            }
        }
         System.out.println("------refreshVdsSystem finish-------------");
    }

    /**
     * refreshVdsHostSystem
     */
    public synchronized void refreshVdsHostSystem(VdsHostSystem selHost,boolean reenumerate)
    {
        // With reenumerate set, the whole connection is re-enumerated before this host refreshes;
        // a failure in either step shows one error dialog.
        try
        {
            if(reenumerate)
                vds.reenumerate();
            selHost.refresh();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            msg.showMessageDialog(ex.getMessage(),
                                       getProperty(
                    "notificationDialogTitle_Error"),
                                       JOptionPane.ERROR_MESSAGE);
        }
        System.out.println("------refreshVdsHostSystem finish-------------");
    }


    /**********************event records********************************/
	public void update(Observable ob,Object o)
	{
		// The Observable's argument is expected to be a List of new event records. It is appended
		// to the full list first and then passed to each registered VdsEvtPane; other registered
		// objects are skipped.
		java.util.List newEvts = (java.util.List)o;//new events
        evtList.addAll(newEvts);//Append temp list to total event list

		for(int i=0;i<evtListener.size();i++)
		{
			Object listener=evtListener.get(i);
			if(listener instanceof VdsEvtPane)
			{
				((VdsEvtPane)listener).notify(newEvts);
			}
		}
	}
    /*********************************************************************************************/

    void this_internalFrameClosed(InternalFrameEvent e)
    {
        // Marks the frame as closed so no controller-down dialog appears afterwards. Then the
        // desktop menus and frame list are reset, the agent's listeners and the local
        // registrations are removed, and the connection is closed last.
        userClose = true; //protect user cancel action

        //deleted create frame menu
        desk.resetMenubarAndTilte();
        desk.allFrames.remove(this);
        desk.removeWinMenu(this); //remove this window base on windowMenu & sysMenu
        // The agent may already be gone, so its listeners are removed only when it exists.
        if(vds.agent != null)
            vds.agent.removeAllEvtListener();
        removeAllRegisterListenEvent();
        vds.close();

        // Only a hint to the JVM to collect the released objects.
        System.gc();
    }

    public void actionPerformed_logoutMenuItem(ActionEvent e)
    {
        this.dispose();
    }

    /**
     * Picks the icon and tooltip of a tree node by comparing its label with the localized node
     * names; a label that matches none of them keeps the default icon set by the superclass.
     */
    class NaviTreeRenderer extends DefaultTreeCellRenderer
    {
        /**
         * When the node is null, the label from the previous call is reused.
         */
        public String leafString = "";
        public NaviTreeRenderer()
        {
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
    		super.getTreeCellRendererComponent(tree, value,
    			sel, expanded, leaf, row, hasFocus);
            // Get our Node, where the data is stored
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            // Selected rows use the shared selected foreground colour, and other rows use the main
            // one.
            if(sel)
                setForeground(MainFrame.selectedForeground);
            else
                setForeground(MainFrame.mainForeground);

            // If we found a Node, get the label
            if(node != null)
                leafString = node.getUserObject().toString();
            if (leafString.equals(getProperty("VdsMainFrame_RootNode")))
            {
                setIcon(getImageIcon("iconVdsSystem"));
                setToolTipText(getProperty("VdsMainFrame_RootTip"));
            }
            else if (leafString.equals(getProperty("VdsMainFrame_InforNode")))
            {
                setIcon(getImageIcon("iconInformation"));
                setToolTipText(getProperty("VdsMainFrame_InforTip"));
            }
            else if (leafString.equals(getProperty("ProviderInforPanel_RootNode")))
            {
                setIcon(getImageIcon("iconInfoProviderInfo"));
                setToolTipText(getProperty("ProviderInforPanel_RootNode"));
            }
            else if (leafString.equals(getProperty("SubSystemInforPane_RootNode")))
            {
                setIcon(getImageIcon("iconInfoSubSysInfo"));
                setToolTipText(getProperty("SubSystemInforPane_RootNode"));
            }
            else if (leafString.equals(getProperty("HostSystemInforPane_RootNode")))
            {
                setIcon(getImageIcon("iconInfoHostView"));
                setToolTipText(getProperty("HostSystemInforPane_RootNodeTip"));
            }
            else if (leafString.equals(getProperty("HostDeviceInforPane_RootNode")))
            {
                setIcon(getImageIcon("iconInfoHostDeviceView")); 
                setToolTipText(getProperty("HostDeviceInforPane_RootNodeTip"));
            }
            else if(leafString.equals(getProperty("VdsMainFrame_CofigNode")))
            {
                setIcon(getImageIcon("iconConfiguration"));
                setToolTipText(getProperty("VdsMainFrame_CofigTip"));
            }
            else if (leafString.equals(getProperty("VdsMainFrame_CofigDiskarrayNode")))
            {
                setIcon(getImageIcon("iconConfigDiskarray"));
                setToolTipText(getProperty("VdsMainFrame_CofigDiskarrayTip"));
            }
            else if (leafString.equals(getProperty("VdsMainFrame_CofigHostNode")))
            {
                setIcon(getImageIcon("iconConfigHost"));
                setToolTipText( getProperty("VdsMainFrame_CofigHostTip"));
            }

            else if (leafString.equals(getProperty("CreateLunPane_RootNode")))
            {
                setIcon(getImageIcon("iconConfigCreateLun"));
                setToolTipText(getProperty("CreateLunPane_RootNodeTip"));
            }
            else if (leafString.equals(getProperty("LunConfigPane_RootNode")))
            {
                setIcon(getImageIcon("iconConfigConfigLun"));
                setToolTipText(getProperty("LunConfigPane_RootNodeTip"));
            }
            else if (leafString.equals(getProperty("DriveConfigPane_RootNode")))
            {
                setIcon(getImageIcon("iconConfigConfigDrive"));
                setToolTipText(getProperty("DriveConfigPane_RootNodeTip"));
            }
            else if (leafString.equals(getProperty("ViewConfigPane_RootNode")))
            {
                setIcon(getImageIcon("iconConfigConfigView"));
                setToolTipText(getProperty("ViewConfigPane_RootNodeTip"));
            }
            else if (leafString.equals(getProperty("DiskConfigPane_RootNode")))
            {
                setIcon(getImageIcon("iconConfigConfigDisk"));
                setToolTipText(getProperty("DiskConfigPane_RootNodeTip"));
            }
            else if (leafString.equals(getProperty("VolumeConfigPane_RootNode")))
            {
                setIcon(getImageIcon("iconConfigConfigVolume"));
                setToolTipText(getProperty("VolumeConfigPane_RootNodeTip"));
            }
            // Expanding each row as it is painted keeps every branch open; the row height is fixed
            // at 26 pixels.
            naviTree.expandRow(row);
            naviTree.setRowHeight(26);
            return this;
        }
    }



    /*******************************for close internal multiple management*********************************/
    public void repaint()
    {
        // Runs on every repaint, so the title bar and border stay removed whenever the frame is
        // drawn. The cast needs a look and feel whose internal frame UI extends
        // BasicInternalFrameUI; otherwise it throws ClassCastException.
        super.repaint();
        ((BasicInternalFrameUI)this.getUI()).setNorthPane(null);  //To remove title bar
        this.setBorder(null);//To remove border
    }

    /**
     * Adds this frame's title to the desktop title unless the two are already equal.
     */
    public void setMenubarAndTitle()
    {
    	//Don't process the same title
		if(desk.getTitle().compareTo(getTitle())!=0)
			desk.titleAppend(getTitle());
        // Inserts the refresh item two places before the end of the desktop system menu: with 5
        // items it goes to index 3. A Swing component has only one parent, so the item leaves this
        // frame's own system menu.
        desk.sysMenu.add(refresh, desk.sysMenu.getItemCount()-2);
    }



}
