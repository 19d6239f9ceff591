/*
 * Hosts the multipath management screen as a borderless internal frame inside the DesktopFrame. A
 * task pane on the left holds actions, and each one swaps one of four panels into the right-hand
 * scroll pane. The constructor registers with the desktop, lays out components, optionally builds
 * per-device drive maps, creates the panels and starts the view pane's polling. The Refresh menu
 * reloads agent data through eonpath and then repaints the panels. Agent notifications arrive
 * through notifyCall, where a connection-down event can close the frame, and closing stops polling
 * and releases the agent connection.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EonPath.EonPathMain;
import jalterix.NotifyHandler;
import jalterix.data.Disk;

import com.l2fprod.common.swing.JTaskPane;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import veltevan.eonpath.EonPathCreatePane;
import veltevan.eonpath.EonPathInfoPane;
import veltevan.eonpath.EonPathViewPane;
import veltevan.eonpath.StatisticsPanel;
import veltevan.message.JOptionPanel;

import tool.SwingWorker;
import tool.Tool;

public class EonPathMainFrame
    extends JInternalFrame implements SetTextCall ,NotifyHandler
{
	 /**
	  * Shared static value; secondBackground starts as white and is public, so other classes can
	  * change it.
	  */
	 private static Color defaultColor = new Color(255,255,255);
	  public static Color secondBackground = defaultColor;
    BorderLayout borderLayout1 = new BorderLayout();
    public DesktopFrame desk;
    LoginDialog dialog;
    public EonPathMain eonpath ;
    JSplitPane jSplitPane1 = new JSplitPane();
    JSplitPane jSplitPane2 = new JSplitPane();
    public JScrollPane contentViewSP = new JScrollPane();
    L2FPanel_TaskPane L2_JTaskPane;
    JMenuItem refresh = new JMenuItem();
    public JOptionPanel msg;
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu sysMenu = new JMenu();
    JMenuItem logoutMenuItem = new JMenuItem();
    JPanel evtViewPane = new JPanel();
    
    boolean userClose = false;
    public  InitScreenPanel  initscreenpanel ;
    /**
     * Key returned by the desktop's registry; each panel is given it so it can find this frame
     * again.
     */
    public  int thisHashCode = 0 ;
    EonPathInfoPane eonPathInfoPane;
    public EonPathViewPane eonPathViewPane;
    EonPathCreatePane createEonPathPane;
    StatisticsPanel statisticsPane;
    /**
     * One map per RAID device, in the order of eonpath.raid_devices, keyed by 1-based slot number
     * and holding a DummyDrive; left null unless initDrivesAndView runs.
     */
    public HashMap [] drives;
    
    public EonPathMainFrame(DesktopFrame desk, LoginDialog dialog ) {
        super("", false, false, false, false);
        this.desk = desk;
        // Registration happens before the panels are created, because initPanel passes
        // thisHashCode to each of them.
        thisHashCode = this.desk.registerContainerObject(this);
        this.dialog = dialog ;
        eonpath = dialog.mpio;
        msg = new JOptionPanel(this);
        
        initscreenpanel = new InitScreenPanel(this.desk);
        // If jbInit throws, initValue is skipped and the panel fields stay null; setThisHelp below
        // checks for null for that reason.
        try {
            jbInit();
            initValue();
            dialog.initShow = false;
            Dimension screenSize = desk.getContentPane().getSize();
            this.setSize(screenSize);		    
        }catch (Exception ex) {
		    Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
        setThisHelp();
    }

    /**
     * The drive maps are built before the panels, so panels built in initPanel can read drives;
     * this only happens when the supportMPIOFrontView setting is "true".
     */
    private void initValue() {
        if(dialog.frame.getSets("supportMPIOFrontView").equals("true")){
            initDrivesAndView();
        }
        initPanel();
    }

    /**
     * Requires that the panels already exist, since rePaintAll dereferences all four of them.
     */
    public void reInitAll() throws AgentException{
        reFetchData();
        rePaintAll();
    }

    void setThisHelp(){
        setHelpId(jSplitPane2,"NaviTree.cfg.EonPathMain");
        if( eonPathInfoPane != null )
            setHelpId(eonPathInfoPane,"NaviTree.cfg.EonPathMain");
        if( eonPathViewPane != null )
            setHelpId(eonPathViewPane,"NaviTree.cfg.EonPathMain");
        if( createEonPathPane != null )
            setHelpId(createEonPathPane,"NaviTree.cfg.EonPathMain");
        if( statisticsPane != null )
            setHelpId(statisticsPane,"NaviTree.cfg.EonPathMain");
    }
    
    public void setHelpId(Component component , String targetId ){
        desk.setHelpId(component ,targetId );
    }
    
    /**
     * Reloads eonpath's LUN and MD lists in this fixed order, then rebuilds the drive maps under
     * the same setting check as initValue; an AgentException from any step stops the rest.
     */
    public void reFetchData() throws AgentException{
		System.err.println("=============================initLuns==================================");
		eonpath.initLuns();
        System.err.println("=============================initMDs==================================");
        eonpath.initMDs();
		System.err.println("=============================init Available Luns==================================");        
        eonpath.initAvailableLuns();
		System.err.println("=============================init Not Used LUNs==================================");
        eonpath.initNotUsedLUNs();
		if(dialog.frame.getSets("supportMPIOFrontView").equals("true")){
			initDrivesAndView();
		}

        eonpath.agent.setIOTimeout(5);
    }

    /**
     * Only redraws from data already fetched; call reFetchData first to pick up agent changes.
     */
    public void rePaintAll(){
       eonPathInfoPane.rePaintOnly();
       eonPathViewPane.rePaintOnly();
       createEonPathPane.rePaintOnly();
       statisticsPane.rePaintOnly();
    }

    /**
     * Builds the layout: a horizontal split with the task pane on the left and contentViewSP on
     * the right, plus a tabbed event-log area in jSplitPane1, which is never added to the content
     * pane here.
     */
    void jbInit() throws Exception {
        desk.setTitle(desk.getProperty("MultiPathSubTitle").replace("#IP#",eonpath.agent.ip));

        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.getContentPane().setLayout(borderLayout1);
        // Routes frame events to this frame, where this_internalFrameClosed does the cleanup.
        this.addInternalFrameListener(new MPIOMainFrame_this_internalFrameAdapter(this));
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setDividerSize(1);
        jSplitPane2.setDividerSize(1);
        jSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        this.getContentPane().add(jSplitPane2, BorderLayout.CENTER);
        jSplitPane1.add(jTabbedPane1, JSplitPane.BOTTOM);
        jSplitPane2.setDividerLocation(250);
        jSplitPane1.setDividerLocation(650);
        jSplitPane1.setLastDividerLocation(650);
        jSplitPane2.setContinuousLayout(true);
        jSplitPane1.setContinuousLayout(true);
        jSplitPane1.setOneTouchExpandable(true);
        jSplitPane2.setOneTouchExpandable(true);

        L2_JTaskPane = new L2FPanel_TaskPane();
        jSplitPane2.add( L2_JTaskPane , JSplitPane.TOP );


        jSplitPane2.add( contentViewSP, JSplitPane.BOTTOM);
        
        sysMenu.setText(desk.getProperty("SystemMenu"));
        logoutMenuItem.setText(desk.getProperty("LogoutMenuItem"));
        logoutMenuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                actionPerformed_logoutMenuItem(e);
            }
        });
        
        refresh.setText(desk.getProperty("RefreshMenuItem"));
        refresh.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                
                // Runs reInitAll inside the worker's construct; an exception is only printed, so
                // the cursor is always reset afterwards.
                new tool.SwingWorker()
                {
                    public Object construct()
                    {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        try
                        {
                            reInitAll();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        return this;
                    }
                }.start();
            }
        }); 
        
        
        jMenuBar1.add(sysMenu);
        sysMenu.add(refresh);
        sysMenu.addSeparator();
        sysMenu.add(logoutMenuItem);

        evtViewPane.setLayout(new BorderLayout());
        jTabbedPane1.setTabPlacement(JTabbedPane.BOTTOM);
        jTabbedPane1.setBackground(MainFrame.mainBackground);        
        jTabbedPane1.add(evtViewPane, "Event Log List");
        this.getContentPane().setBackground(MainFrame.mainBackground);        
        contentViewSP.getViewport().setBackground(MainFrame.mainBackground);
        evtViewPane.setBackground(MainFrame.mainBackground);
        // Registered last, so agent notifications reach notifyCall only once the layout exists.
        eonpath.agent.setNotifyHandler(this);
    }

    /**
     * Builds drives[m] for each device m. Each disk's slot is resolved, and the empty slots are
     * then filled with placeholder DummyDrive objects. For example, with driveCount 16 and 4
     * unused id map entries, slots 1–12 get placeholders tied to the desk, and slots 13–16 that
     * have no disk get DummyDrive(slot, -1).
     */
    public void initDrivesAndView(){
        drives = new HashMap[eonpath.raid_devices.size()];
        ArrayList devs = eonpath.raid_devices;
        for(int m =0; m<devs.size(); m++){
                drives[m] = new HashMap();
                Device dev =(Device)devs.get(m);

                // The map entry is created before the driveCount check, so a device without drives
                // still gets an empty map rather than null.
                ArrayList disks = dev.dataManager.getEIObjects(11);
                if(dev.driveCount ==0 )continue;

                DummyDrive[]  rc= new DummyDrive[dev.driveCount];
                    Iterator ii = disks.iterator();
                    while(ii.hasNext()){
                        Disk disk = (Disk)ii.next();
                        int slot = disk.getSlotNumber();
                        // Slot 0 means the disk did not report one; the next try looks it up from
                        // the physical channel and SCSI id.
                        if(slot ==0 )slot = dev.getSlotByScsiID(disk.getPhysicalChannelNumber(), disk.getScsiID());
                        if(slot ==0 ){
                            // fall back to the alternate paths to find the slot
                            int[][] altLogiChlNo = disk.getAltPathLogicalChlNo();
                            
                            if(altLogiChlNo !=null){
                                    for(int k =0; k<altLogiChlNo.length; k++){
                                            // Only alternate paths whose first element is 0 are
                                            // tried; element 1 is turned from a logical to a
                                            // physical channel, and the first non-zero slot found
                                            // wins.
                                            if((slot ==0) &&(altLogiChlNo[k][0] ==0)){
                                                    slot = dev.getSlotByScsiID( dev.getDrivePhyChByLogiCh(altLogiChlNo[k][1]), disk.getScsiID());
                                            }
                                    }
                            }
                        }
                        // Disks whose slot still cannot be resolved are left out of the map.
                        if(slot <=0)continue;
                        try{
                            // Slot numbers are 1-based, while rc is indexed from 0; a slot above
                            // driveCount throws here and ends the disk loop for this device
                            // through the break.
                            rc[slot-1] = new DummyDrive(disk,slot,desk,thisHashCode,m);
                        }catch (Exception ex) {
		                    Tool.printDebugMsg(ex);
                            ex.printStackTrace();
                            break;
                        }
                    }
                // count the id map entries that are not in use
                int notUsed =0;
		        // Counts id map entries across every dimension whose id is negative; that count
		        // sets how many trailing slots become -1 placeholders.
		        for(int i=0;i<dev.idMap.length;i++){
		        	for(int j=0;j<dev.idMap[i].length;j++){
		        		for(int k=0;k<dev.idMap[i][j].length;k++){
		        			if((dev.idMap[i][j][k].id < 0))
		        				notUsed++;
		        		}
		        	}
		        }
                int i;
                // If notUsed is at least driveCount, this loop does nothing and every slot goes to
                // the second loop.
                for(i =0; i<dev.driveCount -notUsed ; i++){
                    if(rc[i] == null)
                        rc[i] = new DummyDrive(i+1, desk, thisHashCode,m);
                    drives[m].put( new Integer(i+1),  rc[i]);
                }
                // Continues from where the first loop stopped, using the shared index i declared
                // outside it.
                for(; i<dev.driveCount; i++){
                	if(rc[i] == null){
                        rc[i] = new DummyDrive(i+1,-1);
                        drives[m].put( new Integer(i+1),  rc[i]);
                	}		                        	
                    
                }
        }


    }

    /**
     * Each panel gets desk and thisHashCode; polling on the view pane starts at once, so it runs
     * before any panel is first shown.
     */
    public void initPanel(){
        eonPathInfoPane = new EonPathInfoPane(desk, thisHashCode);
        eonPathViewPane = new EonPathViewPane(desk, thisHashCode);
        createEonPathPane = new EonPathCreatePane(desk, thisHashCode);
        // check OS support or not.
        if(!eonpath.isOSSupport){
            createEonPathPane.setEnabled(false);
        }else{ // OS support!!
            createEonPathPane.setEnabled(true);
        }
        statisticsPane = new StatisticsPanel(desk, thisHashCode);
        eonPathViewPane.polling.startPolling();
    }

    public boolean isOSSupport(){
        return eonpath.isOSSupport;
    }


    /**
     * Reapplies localized text after a language change, then rebuilds the task pane, because its
     * action titles are fixed when makeAction creates them.
     */
    public void setText() {
        desk.setTitle(desk.getProperty("MultiPathSubTitle").replace("#IP#",eonpath.agent.ip));
        refresh.setText(desk.getProperty("RefreshMenuItem"));
        sysMenu.setText(desk.getProperty("SystemMenu"));
        logoutMenuItem.setText(desk.getProperty("LogoutMenuItem"));
      
        eonPathInfoPane.setText();
        eonPathViewPane.setText();
        createEonPathPane.setText();
        statisticsPane.setText();
        // The divider position and both group expansion states are saved first, so the new task
        // pane looks the same as the old one.
        int divLoc = jSplitPane2.getDividerLocation();
        boolean sysExp = L2_JTaskPane.isSystemGroupExpanded();
       
        boolean offExp = L2_JTaskPane.isOfficeGroupExpanded();
        L2FPanel_TaskPane TaskPaneTmp = new L2FPanel_TaskPane( sysExp , offExp );
        jSplitPane2.add( TaskPaneTmp , JSplitPane.TOP );
        jSplitPane2.setDividerLocation(divLoc);
        jSplitPane2.remove(L2_JTaskPane);
        L2_JTaskPane = TaskPaneTmp;
        setMenubarAndTitle();
        jSplitPane2.validate();
        jSplitPane2.repaint();
    }


    /**
     * Disposes the MD operation frame and interrupts polling before the agent is closed, so no
     * poll runs against a closed connection; userClose records that the close was local.
     */
    void this_internalFrameClosed(InternalFrameEvent e) {
        eonPathViewPane.eonpathMDOpFrame.dispose();
        eonPathViewPane.polling.interrupt();
        userClose = true;
        desk.resetMenubarAndTilte();
        desk.allFrames.remove(this);
        desk.removeWinMenu(this);
        if( eonpath.agent != null )
            eonpath.agent.removeAllEvtListener();
        eonpath.close();
        System.gc();
    }


    /**
     * Logout just disposes the frame; with DISPOSE_ON_CLOSE this leads to the closed-frame
     * cleanup.
     */
    public void actionPerformed_logoutMenuItem(ActionEvent e)
    {
        dispose();
    }

    
    /**
     * Task pane with two groups: the system group has the information action, and the
     * configuration group has the create, list and statistics actions.
     */
    class L2FPanel_TaskPane
    extends JTaskPane
    {
	
	JTaskPaneGroup systemGroup = new JTaskPaneGroup();
	JTaskPaneGroup officeGroup = new JTaskPaneGroup();
	public boolean isSystemGroupExpanded(){
	    return systemGroup.isExpanded();
	}
	public boolean isOfficeGroupExpanded(){
	    return officeGroup.isExpanded();
	}
	public void setSystemGroupExpanded(boolean expanded){
	    systemGroup.setExpanded(expanded);
	}
	public void setOfficeGroupExpanded(boolean expanded){
	    officeGroup.setExpanded(expanded);
	}
	public L2FPanel_TaskPane( ){
	    this( true  , false  );
	}
	/**
	 * The two flags set the starting expansion of each group; the no-argument form opens only the
	 * system group.
	 */
	public L2FPanel_TaskPane(boolean sysExp , boolean offExp ){
	    
	    
	    JTaskPane taskPane = new JTaskPane();
	    systemGroup.setTitle(desk.getProperty("MultiPathTitle"));
	    systemGroup.setSpecial(true);
	    systemGroup.setIcon(desk.getImageIcon("eonpath/MPIO.gif","eonpath/MPIO.gif"));
	    systemGroup.add(makeAction(desk.getProperty("MultiPathInformation"),"","MPIO-information.gif"));
	    systemGroup.setExpanded(sysExp);
	    taskPane.add(systemGroup);
	    officeGroup.setTitle(desk.getProperty("MultiPathConfiguration"));
	    officeGroup.setIcon(desk.getImageIcon("eonpath/Configuration.gif","eonpath/Configuration.gif"));
			officeGroup.add(makeAction(desk.getProperty("MultiPathCreateMD"),"","Create.gif"));
	    officeGroup.add(makeAction(desk.getProperty("MultiPathListMD"),"","list.gif"));
	    officeGroup.add(makeAction(desk.getProperty("MultiPathStatistic"),"","Multipathstatic.gif"));
	    officeGroup.setExpanded(offExp);
	    officeGroup.setScrollOnExpand(true);
	    taskPane.add(officeGroup);
	    JScrollPane scroll = new JScrollPane(taskPane);
	    scroll.setBorder(null);
	    this.setLayout(new BorderLayout());
	    this.add("Center", scroll);
	    this.setBorder(null);
	}
	/**
	 * The action's title is captured as given and compared with the current localized strings when
	 * clicked, so the titles and the property values must match.
	 */
	Action makeAction(final String title,String tooltiptext,String iconName) {
	    Action action = new AbstractAction(title) {
		public void actionPerformed(ActionEvent e) {
		    // Clears the viewport first, so exactly one panel shows; a title that matches none of
		    // the four leaves it empty.
		    contentViewSP.getViewport().removeAll();
		    if(title.equalsIgnoreCase(desk.getProperty("MultiPathInformation"))){
			contentViewSP.getViewport().add(eonPathInfoPane);
		    }
		    else if(title.equalsIgnoreCase(desk.getProperty("MultiPathCreateMD"))){
			contentViewSP.getViewport().add(createEonPathPane);
		    }
		    else if(title.equalsIgnoreCase(desk.getProperty("MultiPathListMD"))){
			contentViewSP.getViewport().add(eonPathViewPane);
		    }
		    else if(title.equalsIgnoreCase(desk.getProperty("MultiPathStatistic"))){
				contentViewSP.getViewport().add(statisticsPane);
			    }
		    contentViewSP.revalidate();
		    contentViewSP.repaint();
		}
	    };

	    // The icon is loaded from the given name, with the "eonpath/" path passed as the second
	    // argument.
	    action.putValue(Action.SMALL_ICON, desk.getImageIcon(iconName,"eonpath/"+iconName));
	    action.putValue(Action.SHORT_DESCRIPTION, tooltiptext);
			return action;
		    }
		}
    
    
    
    
    
    
    
	    /**
	     * @param notifyCode   告知代碼
	     * @param notifyType  告知類別
	     * @param deviceUID  裝置ID
	     * @param dataUpdate1  -
	     * @param dataUpdate2  -
	     * @param dataUpdate3  -
	     * @param dataUpdate4  -
	     * @param cmdCode 命令封包編號
	     */
	    public void notifyCall(int notifyCode, int notifyType, int deviceUID, int dataUpdate1, int dataUpdate2, long dataUpdate3, int dataUpdate4, int cmdCode) {
	    }

	    /**
	     * @param notifyCode   告知代碼
	     * @param notifyType  告知類別
	     * @param deviceUID  裝置ID
	     * @param cmdCode 命令封包編號
	     */
	    public void notifyCall(int notifyCode, int notifyType, int deviceUID, int cmdCode)
	    {
	        // Only codes 350, 362 and 902 are handled; all others are ignored, and any exception
	        // is logged and swallowed.
	        try{
	            switch (notifyCode){
	                case 350:
	                    Tool.printDebugMsg("notifyCall agent_ok");
	                    break;

	                case 362:  
	                    Tool.printDebugMsg("notifyCall agent_not_in_active_mode!!");
			    break;
	                case 902: // agent connection down
									// A hidden frame ignores connection loss, so no dialog appears
									// for a frame that is not shown.
									if(!isVisible())break;
				                    System.out.println("AgentConnectDown!!");
				                    // A YES answer equals OK_OPTION (both are 0), so choosing Yes
				                    // closes the agent and disposes the frame; No leaves the frame
				                    // open.
				                    if( JOptionPane.OK_OPTION 
				                    		== JOptionPane.showConfirmDialog( desk, 
			                                desk.getProperty("MessageCtlrDown") ,
			                                desk.getProperty("notificationDialogTitle_Warning"),
			                                JOptionPane.YES_NO_OPTION, 
			                                JOptionPane.WARNING_MESSAGE )){
				                        eonpath.agent.close();
				                        this.dispose();
				                    }
				                    break;
				}
			} catch (Exception ex) {
			    Tool.printDebugMsg(ex);
			    ex.printStackTrace();
			    return;
			}
	    }

    
    /**
     * Removes the title bar and border on every repaint, so the frame looks embedded; the cast
     * assumes a BasicInternalFrameUI.
     */
    @Override
	public void repaint() {
		super.repaint();
		((javax.swing.plaf.basic.BasicInternalFrameUI)getUI()).setNorthPane(null);
		setBorder(null);
	}

	/**
	 * Inserts the Refresh item two positions before the end of the desktop's system menu; with 5
	 * items it goes at index 3.
	 */
	public void setMenubarAndTitle() {
        desk.sysMenu.add(refresh,desk.sysMenu.getItemCount()-2);
    }

}
