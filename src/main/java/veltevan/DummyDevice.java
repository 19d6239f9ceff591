/*
 * Mirrors one storage controller, or a fixed demo layout when no controller is connected, as
 * client-side wrapper objects plus the Swing list and table models that panes display. The demo
 * constructor fabricates drives, two LDs, channels and enclosure layouts. The connecting
 * constructor opens a Device and repeats the password step until it passes or is cancelled;
 * initAllData then loads controller pages and objects, and refreshSes rebuilds channels,
 * enclosures, the slot grid, drives, LDs, LVs, LUN maps and snapshot wrappers in a fixed order.
 * Lookups share hex-string-keyed maps, and the idMap grid turns enclosure cells into 1-based slot
 * numbers. Controller events reach update as an Observer and are cached and forwarded to panes
 * registered through registerListenEvent.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.SAFTE.Slot;
import jalterix.concurrent.ConcurrentHashMap;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.data.Channel;
import jalterix.data.Disk;
import jalterix.data.IscsiIQN;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.data.LunPackage;
import jalterix.data.PAGE00;
import jalterix.data.PAGE110;
import jalterix.data.PAGE31;
import jalterix.data.PAGE52;
import jalterix.data.PeripheralDevice;
import jalterix.data.ScheduleDescriptor;
import jalterix.data.SnapPart;
import jalterix.data.SnapVol;
import jalterix.data.ValidValueList;
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.SAS;
import jalterix.dataService.SASMediaExtent;
import jalterix.dataService.SMP;
import jalterix.dataService.SMS;
import jalterix.dataService.dataServiceCode;
import jalterix.event.Event;
import jalterix.snapshot.SnapshotCmd;
import jalterix.view.model.ParseDef;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.table.DefaultTableModel;

import ndmp.data.Schedule;
import ndmp.data.nEvent;

import peltarel.RecvHandle;
import peltarel.data.DataServer;

import veltevan.drive.DriveIssue;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.logicalDrive.LDIssue;
import veltevan.logicalDrive.LdInfoPane;
import veltevan.logicalVolume.LvInfoPane;
import veltevan.message.EvtPane;
import veltevan.snapshot.ScheduleAgentPane;
import veltevan.snapshot.SnapshotPane;
import veltevan.sound.AlertSound;
import veltevan.statistics.StatisticsTableModel;
import veltevan.tool.SortableTableModel;
import veltevan.view.FrontViewPane;

import tool.Tool;

import xdr.Data;
import xdr.XdrException;

public class DummyDevice implements Observer, JobCreater, SetTextCall {
    /**
     * Codes returned by getModelSupport; on its first pass setUpViewByModelName switches on them
     * to warn, ask for confirmation, or close the connection.
     */
    static final int MODEL_NOT_SUPPORT = 0;
    static final int MODEL_SUPPORT = 1;
    static final int MODEL_NEEDS_CONFIRM = 2;
    static final int MODEL_LIST_NOT_EXISTS = 3;
    static final int MODEL_FW_CANNOT_CONNECT = 4;

    /**
     * Distinct powers of two, so any combination can be OR-ed into one int mask and each kind
     * tested by its own bit.
     */
    static int CONTROLLER_EVT = 1;
    static int DRIVE_EVT = 2;
    static int HOST_EVT = 4;
    static int LD_EVT = 8;
    static int LV_EVT = 16;
    static int GENERALIZED_EVT = 32;

    /**
     * Most getters below test this for null and return fixed demo values instead, such as 123 for
     * the serial number or 16 for the LD limit.
     */
    public Device realDevice; //if noConnect then realDevcie==null
    /**
     * Controller model name
     */
    String modelName = "ES_F16F-R2A2A";
    /**
     * The leading frame of SANWatch
     */
    MainFrame mainFrame;
    /**
     * Controller IP address
     */
    public String ip;
    /**
     * The operation mode of Controller
     */
    public long page31Mode;

    /**
     * Listeners registered through registerListenEvent, keyed by the Integer hash code of the
     * listener object. Registering the same object again replaces its entry. update dispatches to
     * a copy of the values, so changes to this map during dispatch do not disturb that loop.
     */
    HashMap evtListener = new HashMap();

    /**
     * Tab 0 is the controller enclosure and tab i is JBODs entry i - 1. These literal defaults
     * size the demo drives in createDrives; setUpViewByModelName later recomputes all three from
     * JBODs.size() + 1.
     */
    public int numOfTab = 3;
    public int[] numOfRow = {4, 4, 4};
    public int[] numOfCol = {4, 4, 4};

    // drive id map
    public SlotInfor[][][] idMap;
    /**
     * One parsed layout definition per tab; its row count, column count and cell map feed
     * numOfRow, numOfCol and idMap.
     */
    public ParseDef[] modelDef;
    /**
     * Sum of rows times columns over every tab; initDrivesAndView allocates its slot array with
     * this length and returns early when it is 0.
     */
    int driveCount;
    /**
     * Number of host channels
     */
    int hostchannelCount = 2;

    // jbod list: channel number; device id; inquiry string; ArrayList of
    // Slots; enclosure id
    public ArrayList JBODs = new ArrayList();
    /**
     * Controller enclosure: channel, id, inquiry string and (if any) an
     * ArrayList of Slots
     */
    public Vector enclosure = new Vector();

    /**
     * One entry per tab; refreshSes reallocates it as JBODs.size() + 1 ints whenever the enclosure
     * lists are rebuilt.
     */
    public int[] rotate_angel=new int[3];
    
    public HashMap threads = new HashMap();
    /**
     * Simulated disks' set
     */
    public ConcurrentHashMap drives = new ConcurrentHashMap();
    /**
     * Simulated LDs' set
     */
    public ConcurrentHashMap LDs = new ConcurrentHashMap();
    /**
     * Simulated deleted LDs' set
     */
    public ConcurrentHashMap DeletedLDs = new ConcurrentHashMap();
    /**
     * Simulated LVs' set
     */
    public HashMap LVs = new HashMap();
    /**
     * Simulated Host channels' set
     */
    public HashMap HCs = new HashMap();//only not RCCOM channls
    /**
     * Simulated Drive channels' set
     */
    public HashMap DCs = new HashMap();//only not RCCOM channls
    /**
     * Simulated RCCOM channels' set;
     */
    public HashMap RCs = new HashMap();
    /**
     * Filled by initChannel with channels whose type has bit 0x40 and whose host bit is clear, or
     * whose mode has bit 0x200 with the host bit clear. getChannel checks it last, and
     * setJBODAndEnclosure keeps controller slots only on these channels or on DCs.
     */
    public HashMap DRCs = new HashMap();
    /**
     * All hosts
     */
    public HashMap hostids = new HashMap(); // table of HostWWN/CHLs/hosts/WWN

    /**
     * Snapshot wrappers keyed by Long.toHexString of the object uid, the same lower-case form that
     * getSAS, getSMS, getSMP, getSASMediaExtent, getBAS and getBAT build for their lookups.
     */
    public ConcurrentHashMap SASs = new ConcurrentHashMap();
    public ConcurrentHashMap SMSs = new ConcurrentHashMap();
    public ConcurrentHashMap SMPs = new ConcurrentHashMap();
    public ConcurrentHashMap SASMEs = new ConcurrentHashMap();
    public ConcurrentHashMap BASs = new ConcurrentHashMap();
    public ConcurrentHashMap BATs = new ConcurrentHashMap();
    /**
     * All WWN nodes information
     */
    public ArrayList WNs = new ArrayList();
    /**
     * DummyIscsiIQN wrappers rebuilt by initIscsiIQN; getIQNByName and getIQN scan it linearly.
     */
    public ArrayList IQNs = new ArrayList();
    /**
     * Replaced by one built from realDevice in initAllData; the demo constructor keeps the one
     * made without arguments.
     */
    public DummyParameter ctlrParameter;
    /**
     * Created only when still null, so later calls to initAllData keep using the same pools.
     */
    public DummyJobPool JobPool = null;
    public DummyStatisticsPool statPool = null;
    /**
     * Scheduled tasks keyed by Integer identifier for getScheduledTask; initTasks clears it and
     * reads taskMaxCount and taskSeqNum from the controller.
     */
    public HashMap tasks = new HashMap();
    public int taskMaxCount = 0;
    public int taskSeqNum = 0;
    /**
     * Models shared with panes. The refresh methods empty and refill these same objects rather
     * than replacing them, so views bound to them stay bound.
     */
    public DefaultListModel lstmodLdAll = new DefaultListModel();
    public DefaultListModel lstmodLdFreeForLv = new DefaultListModel();
    public Vector tabmodLdsColumn;
    public Vector tabmodLvsColumn;
    public DefaultTableModel tabmodLds = new DefaultTableModel();
    public DefaultTableModel tabmodDeletedLds = new DefaultTableModel();
    public DefaultListModel lstmodLdLvAll = new DefaultListModel();
    public DefaultTableModel tabmodLvs = new DefaultTableModel();
    public DefaultTableModel tabmodlunMap = new DefaultTableModel();
    public DefaultTableModel tabmodSAS = new DefaultTableModel();
    public DefaultListModel lstmodSASlList = new DefaultListModel();
    public DefaultTableModel tabmodMediaExtent = new DefaultTableModel();
    public DefaultTableModel tabmodBAS = new DefaultTableModel();
    public DefaultTableModel tabmodBasBelongSas = new DefaultTableModel();
    public DefaultTableModel tabmodBAT = new DefaultTableModel();
    public DefaultTableModel tabmodSMS = new DefaultTableModel();
    public DefaultListModel lstmodSMSAll = new DefaultListModel();
    public SortableTableModel tabmodSMP = new SortableTableModel();
    public SortableTableModel tabmodVolMirror = new SortableTableModel();
    public SortableTableModel tabmodDestSMS = new SortableTableModel();
    public SortableTableModel tabmodCopySMS = new SortableTableModel();
    public DefaultListModel lstmodChannelList = new DefaultListModel();
    public DefaultListModel lstmodfibreChannelList = new DefaultListModel();
    public DefaultTableModel tmodTaskList = new DefaultTableModel();
    public DefaultTableModel tabmodIscsiInit = new DefaultTableModel();
    public Vector colTaskList = new Vector();
    public Vector colSAS = new Vector();
    public Vector colBAS = new Vector();
    public Vector colBAT = new Vector();
    public Vector colMediaExtent = new Vector();
    public Vector colSMS = new Vector();
    public Vector colDestSMS = new Vector();
    public Vector colCopySMS = new Vector();
    public Vector colSMP = new Vector();
    public Vector colIscsiInit = new Vector();
    /**
     * Column titles for the snapshot agent tables, filled in jbInit.
     */
    public String[] tableCol_raids = new String[3];
    
    // valid sync transfer rates
    public int[] SyncTxClockValueListScsi = new int[] {
        0, 100, 87, 75, 62, 50, 43, 37, 31, 25, 18, 15, 12, 11, 10, 9, 8, 7
    };
    public int[] SyncTxClockValueListFibre = new int[] {
        0, 32, 16
    };
    public int[] SyncTxClockValueListATA = new int[] {
        0, 96, 72, 48, 32, 24, 21
    };
    /**
     * Column titles set on tmodStatistics in jbInit and again in setText.
     */
    public Vector tmodStatisticsColumn = new Vector();
    public StatisticsTableModel tmodStatistics =new StatisticsTableModel();

    /**
     * Event cache. update appends every event list it receives, getPastEvents_2 fills it in
     * batches, and getAllEvents hands out this same list rather than a copy.
     */
    private ArrayList evtList=new ArrayList();
    /**
     * Modal password dialog created in jbInit; the connecting constructor shows it after each
     * rejected password.
     */
    public JPasswordPanel panPw;
    /**
     * Counted by setJBODAndEnclosure over the enclosure units; when i2cTotal is 0, a type-4 unit
     * may act as the controller enclosure.
     */
    public int i2cTotal=0;
    public int sesTotal=0;
    /**
     * Capability flags: initTasks clears supportTaskSchedule on an EIException, initAllData sets
     * supportSparePool, and initSnapshot sets supportSnapshot.
     */
    public boolean supportTaskSchedule=true;
    public boolean supportSparePool = false;
    public boolean supportSnapshot=false;
    public boolean supportPowerSaving=true;    
    /**
     * Global data-service attributes, loaded by initSnapshot only when supportSnapshot is true.
     * The getMax... getters read it without a null check, while getProductLevel and
     * isSplitMirrorSupported fall back on any failure.
     */
    public HashMap globalAttributeMap;
    /**
     * True only until the first setUpViewByModelName call has shown its model-support dialog, so
     * later refreshes do not ask again.
     */
    private boolean isInit=true;
    /**
     * Event cursor for getPastEvents_2: 0 means a new start position must be computed, and the
     * method sets it back to 0 when it finishes.
     */
    int getIndex = 0;
    /**
     * Number of filter-type LUN packages carrying a snapshot volume id, as counted by the latest
     * initLun call.
     */
    int snapshotFilterCnt = 0;
    
    /**
     * Stripe size choices read from the controller during initAllData.
     */
    public ValidValueList[] ldStripeSizeList;
    public Vector iscsiDiscoveryList=null;
    
    /**
     * Page selection passed to initControllerPagesData for each device that updateRAIDInfo opens.
     */
    int[][] cfg_pages = new int[][] {
        {0,0,0x60},
        {1,0x08,0x6c},
    };
    /**
     * Filled by updateRAIDInfo: the devices opened there, the snapshot database settings, and a
     * map from each SnapVol to the LD, LV, BAS or BAT it resolved to.
     */
    public ArrayList raid_devices = new ArrayList();
    public ArrayList dbsettings = new ArrayList();
    public HashMap disk2ld=new HashMap();
    public RecvHandle recvHandle;    
    /**
     * Schedule data server connection; it stays null unless every schedule condition in the
     * connecting constructor holds.
     */
    public DataServer dataServer=null;
    
    /**
     * Values handed to setIOTimeout, which passes them on to the agent.
     */
    public final int NO_TIMEOUT = 0;
    public final int UTILITY_DEFAULT = 1;
    public final int UTILITY_RAIDWATCH = 2;
    public final int UTILITY_CENTRALIZE_MANAGEMENT = 3;
    public final int UTILITY_SANWATCH = 4;
    
    /**
     * Schedules of this controller kept by updateSchedules. As a copy-on-write list, its iterators
     * see a fixed snapshot while updateSchedules clears and refills it.
     */
    public CopyOnWriteArrayList schedules=new CopyOnWriteArrayList();
    /**
     * Events from the schedule data server, capped by getScheduleEvent at NumOfScheduleEvts
     * entries.
     */
    public ArrayList ScheduleEventList=new ArrayList();
    int keySeq=0;
    public boolean connectedNdmpServer=false;
    static final int NumOfScheduleEvts=1024;
    
    /**
     * Monitor objects exposed so callers can synchronize LD and LV work on a shared object.
     */
    public Object LD_Lock_Object = new Object();
    public Object LV_Lock_Object = new Object();
    /**
     * Construct a "Device" with absent controller and drives
     *
     * @param main
     *            The leading Frame
     * @param name
     *            The name of controller model
     */
    public DummyDevice(MainFrame main, String name) {
        // Demo path. createDrives runs before any layout is parsed, so it sizes itself from the
        // field defaults: 3 tabs of 4 by 4 give 48 drives. The loop below reads JBODs.get(i - 1)
        // for tabs 1 and 2, which exist only because jbInit added two placeholder entries.
        this.modelName = name;
        mainFrame = main;
        jbInit();
        createDrives();
        // LD operation rules depend on the firmware flag and the cross-level migration setting
        // held by mainFrame.
        initLDOpProperty(mainFrame.support347FW, mainFrame.getSets("supportCrossLevMigrate").equals("true"));
        ctlrParameter = new DummyParameter();
        if (JobPool == null) JobPool = new DummyJobPool(main);
        if (statPool == null) statPool = new DummyStatisticsPool(main);
        createDummyChannel();
        modelDef = new ParseDef[numOfTab];
        numOfRow = new int[numOfTab];
        numOfCol = new int[numOfTab];
        idMap = new SlotInfor[numOfTab][][];
        for (int i = 0; i < numOfTab; i++) {
            modelDef[i] = new ParseDef(mainFrame.getLedImageMap(), mainFrame.desk.codebase);
            if (i == 0) {
                // Settings keys use underscores for spaces, so a model "A B" is looked up as
                // "A_B". A missing key yields "not-defined", which falls back to defaultModel.
                String modelName = getModelName().trim();
                String def = mainFrame.getSets(modelName.replaceAll(" ", "_"));
                if (def.equals("not-defined")) {
                    def = mainFrame.getSets("defaultModel");
                }
                modelDef[i].parseCtlrDef(def);
                System.out.println("model: " + modelName + " (" + def + ")");
                numOfRow[i] = modelDef[i].getNumOfRow();
                numOfCol[i] = modelDef[i].getNumOfCol();
                int map[][] = modelDef[i].getMap();

                // The demo has no enclosure slots, so every cell gets channel -1 and the raw map
                // value as its id; getSlotByScsiID then matches such cells by id alone.
                idMap[i] = new SlotInfor[numOfRow[i]][numOfCol[i]];
                for (int j = 0; j < map.length; j++) {
                    for (int jj = 0; jj < map[j].length; jj++) {
                        idMap[i][j][jj] = new SlotInfor(-1, map[j][jj]);
                    }
                }
            }
            else {
                // Element 2 of the placeholder entry is modelName, so the lookup tries "JBOD-"
                // plus that name first and then the bare name, with no defaultJbod fallback here.
                String modelName = ( (Vector) JBODs.get(i - 1)).get(2).
                    toString().trim();
                String def = mainFrame.getSets("JBOD-" +
                                               modelName.replaceAll(" ", "_"));
                if (def.equals("not-defined")) {
                    def = mainFrame.getSets(modelName.replaceAll(" ", "_"));
                }
                System.out.println("jbod" + i + ": " + modelName + " (" + def +
                                   ")");
                modelDef[i].parseJBODDef(def);
                numOfRow[i] = modelDef[i].getNumOfRow();
                numOfCol[i] = modelDef[i].getNumOfCol();
                int map[][] = modelDef[i].getMap();

                idMap[i] = new SlotInfor[numOfRow[i]][numOfCol[i]];
                for (int j = 0; j < map.length; j++) {
                    for (int jj = 0; jj < map[j].length; jj++) {
                        idMap[i][j][jj] = new SlotInfor(-1, map[j][jj]);
                    }
                }
            }

        }
    }
    public DummyDevice(MainFrame main, String ip, String port,boolean useSSL,String pw,String codeBase) throws Exception {
        // uid 0 with deviceId 0 selects the Device constructor that takes neither.
        this(main,ip,port,useSSL,pw,codeBase,0,0);//0,0 = default device
    }
    /**
     * Construct a "Device" with real controller
     *
     * @param main
     *            The leading Frame
     * @param ip
     *            IP address
     */
    public DummyDevice(MainFrame main, String ip, String port,boolean useSSL,
                       String pw, String codeBase,int uid,int deviceId) throws Exception {
        mainFrame = main;
        this.ip = ip;

        // newpw holds the password for the current attempt and is replaced by each dialog answer.
        String newpw = new String(pw);
        // jbInit must come first here because it creates panPw, which the password loop below
        // shows.
        jbInit();
        Device.codeBase = codeBase;
        try {
            if(uid==0 && deviceId==0 ) {
                realDevice = new Device(main, ip, Integer.parseInt(port),
                                        (byte) 4, useSSL);
            } else
                realDevice = new Device(main, ip, Integer.parseInt(port),
                                        uid,deviceId,(byte) 4, useSSL);
        }
        catch (Exception ex) {
            // Connection failures are logged and rethrown unchanged, so the caller sees the
            // original exception.
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
            throw ex;
        }
        // Repeats until a password passes. Below user level 2 the controller checks it through
        // forceLock; at level 2 it is only compared with the local informationPassword setting.
        // Status 354 closes the device and ends with ConnectException, status 345 falls through to
        // the dialog, and any other failure propagates.
        boolean pass=false;
        do {
            try {
                if(mainFrame.UserLevel != 2) {
                    realDevice.forceLock(newpw, mainFrame.UserLevel);
                    pass=true;
                } else if(mainFrame.UserLevel == 2) {
                    if(newpw.compareTo(mainFrame.getSets("informationPassword"))==0)
                        pass=true;
                }


            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                if(ex instanceof AgentException &&
                   ((AgentException)ex).status == 354)
                { 
                    realDevice.forceClose();
                    throw new ConnectException();
                } else if(ex instanceof AgentException &&
                          ((AgentException)ex).status == 345) {
                    // wrong password: ask for it again below
                }
                else
                    throw ex;

            }
            // show blocks because the dialog is modal. Cancel leaves password null, which closes
            // the device and throws ConnectException; OK returns the typed text, at least an empty
            // string.
            if (!pass) {
                panPw.toFront();
                panPw.setAlwaysOnTop(true);
                panPw.toFront();
                panPw.show();

                newpw = panPw.password;
                panPw.setAlwaysOnTop(false);
                panPw.dispose();
                if (newpw == null) {
                    realDevice.forceClose();
                    throw new ConnectException();
                }
                mainFrame.desk.initscreenpanel.toFront();
            }
        }
        while (!pass);
        // initSnapshot must run before initAllData, which loads SAS, BAS, BAT, SMS and SMP objects
        // only when supportSnapshot is already set.
        if(realDevice.support361FW)
            initSnapshot();
        initAllData();

        // The schedule server connection needs an inband agent with snapshot support, the
        // supportAgentSchedule setting, product level 2 and user level 0. Any failure only leaves
        // connectedNdmpServer false, so construction still completes.
        if(realDevice.getAgent().inband && realDevice.supportSnapshot) {
            try {
                if (mainFrame.getSets("supportAgentSchedule").equals("true") &&
                    getProductLevel() == 2) {
                    if(mainFrame.UserLevel==0) {
                        dataServer = new DataServer(ip);
                        dataServer.connect(7);
                        dataServer.NDMP_CONNECT_CLIENT_AUTH(1,mainFrame.getSets("ndmpUser"),mainFrame.getSets("ndmpPassword"));
                        connectedNdmpServer=true;
                        updateSchedules();
                    }
                }
             }
             catch(Exception ex) {
                 Tool.printDebugMsg(ex);
                 connectedNdmpServer=false;
                 ex.printStackTrace();
             }
        }       
        // Registered last, so update cannot run before the device data has been loaded.
        realDevice.addEvtListener(this);
    }
    
    public void setNdmpConnectionStatus(boolean connected) {
        connectedNdmpServer=connected;
    }
    
    public boolean isNdmpConnected() {
        return connectedNdmpServer;
    }
    
    /**
     * Pages events from offset 0 in blocks of 10 until an empty block comes back, then drops the
     * oldest entries so at most NumOfScheduleEvts remain: with 1030 events fetched, the first 6
     * are removed. Synchronized with updateSchedules on this object.
     */
    synchronized public void getScheduleEvent() throws XdrException {
        ScheduleEventList.clear();
        ArrayList list=new ArrayList();
        int size;
        size = 0;
        do {
            list.clear();
            dataServer.IFT_GET_EVENT(size,10,list);
            size += list.size();
            Iterator i=list.iterator();
            while(i.hasNext()) {
                nEvent evt=(nEvent)i.next();
                ScheduleEventList.add(evt);
            }
        } while(list.size()>0);
        System.out.print("ndmp-server has evt count:" + size );
        int SELsize=ScheduleEventList.size();
        if (size > NumOfScheduleEvts) {
            int i=0;
            for(;i<SELsize-NumOfScheduleEvts;i++)
                ScheduleEventList.remove(0);
        }
        System.out.print("show evt count:" +ScheduleEventList.size() );
    }
    
    /**
     * Rebuilds schedules from the data server: fetches every page, marks stale entries, keeps this
     * controller's unmarked entries, deletes the marked ones on the server, and makes SMS wrappers
     * rebuild their models when a volume copy schedule remains.
     */
    synchronized public void updateSchedules() throws XdrException {
        schedules.clear();
        ArrayList tmp=new ArrayList();
        ArrayList tmp2=new ArrayList();
        try {
            int st_index=0;
            Data.IFT_SCHEDULE_GETALL_REPLY rep6=null;
            // Paging: st_index advances by return_count until it reaches total_count. A failure on
            // any page is logged and the entries gathered so far are still processed below.
            do {
                rep6=(Data.IFT_SCHEDULE_GETALL_REPLY)dataServer.IFT_SCHEDULE_GETALL(st_index,tmp);
                st_index+=rep6.return_count;
                tmp2.addAll(tmp);
                tmp.clear();
            } while(st_index<rep6.total_count);
        }
        catch(Exception e) {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
        ArrayList delList=new ArrayList();
        Iterator i=tmp2.iterator();
        while(i.hasNext()) {
            Schedule sche=(Schedule)i.next();
            // Volume copy schedules name their SMP in the part of targetAuth.pwd after the first
            // '+', so "x+42" gives SMP 42. Such an entry is stale when it belongs to this
            // controller but the SMP wrapper is gone, or when its status is 0 or 4; then every
            // schedule in its group is marked too.
            if(ScheduleAgentPane.isVolumeCopySche(sche) || sche.bu_type.equals("VOLUMECOPY")) {
                if(ScheduleAgentPane.isVolumeCopyMainSche(sche) || sche.bu_type.equals("VOLUMECOPY")) {
                    int suid=Integer.valueOf(sche.targetAuth.id).intValue();
                    long smpId=Long.valueOf(sche.targetAuth.pwd.split("[+]")[1]).longValue();
                    DummySMP dSmp=getSMP(smpId);
                    if((suid==realDevice.uid && dSmp==null) || sche.status==0 || sche.status==4) {
                        delList.add(sche);
                        for(int j=0;j<tmp2.size();j++) {
                            Schedule sch=(Schedule)tmp2.get(j);
                            if(sch.group==sche.group)
                                delList.add(sch);
                        }
                    }
                }
            }
            else {
                // Other schedules hold a BAS uid in targetAuth.pwd and the owning controller uid
                // in targetAuth.id. The same staleness test applies, and a stale CREATEBAT entry
                // also marks the non-CREATEBAT entries of its group.
                int suid=Integer.valueOf(sche.targetAuth.id).intValue();
                long basId=Long.valueOf(sche.targetAuth.pwd).longValue();
                DummyBAS dBas=getBAS(basId);                
                if((suid==realDevice.uid && dBas==null) || sche.status==0 || sche.status==4) {
                    delList.add(sche);
                    if(sche.bu_type.equals("CREATEBAT")) {
                        for(int j=0;j<tmp2.size();j++) {
                            Schedule sch=(Schedule)tmp2.get(j);
                            if(!sch.bu_type.equals("CREATEBAT") && sch.group==sche.group)
                                delList.add(sch);
                        }
                    }
                }
            }
        }
        // Only entries whose uid matches this controller and that are not marked go into
        // schedules; delList.contains relies on Schedule.equals.
        i=tmp2.iterator();
        while(i.hasNext()) {
            Schedule sche=(Schedule)i.next();
            int suid=Integer.valueOf(sche.targetAuth.id).intValue();
            if(suid==realDevice.uid && !delList.contains(sche))
                schedules.add(sche);
        }
        // The server is asked to delete only when something was marked.
        if(delList.size()!=0)
            dataServer.IFT_SCHEDULE_DEL(delList);
        //add for volume Copy by SMP
        boolean refresh =false;
        // Any remaining volume copy schedule makes every DummySMS rebuild its models once.
        i=schedules.iterator();
        while(i.hasNext()) {
            Schedule sche=(Schedule)i.next();
            if(ScheduleAgentPane.isVolumeCopySche(sche) || sche.bu_type.equals("VOLUMECOPY")) {
                refresh = true;
                break;
            }
        }
        if(refresh) {
            Iterator j=SMSs.values().iterator();
            while(j.hasNext()) {
                DummySMS sms=(DummySMS)j.next();
                sms.initModels();
            }
        }
    }
    /**
     * Loads controller state in dependency order: pages first, then the EI spec version check,
     * which throws when unsuitable, then firmware flags, channels, peripherals, enclosures, disks,
     * LDs and LVs, before refreshSes wraps them all.
     */
    public void initAllData() throws AgentException,EIException {
        realDevice.initControllerPagesData();
        System.out.println("EI Spec. ver: "+realDevice.getEISpecVersion());
        realDevice.chkEIVersion(realDevice.getEISpecVersion());
        supportSparePool = realDevice.isEISupport("support_Enclosure_Spare", "");
        // init condition
        realDevice.initLDOpProperty(false);
        // Copied to mainFrame before initLDOpProperty, which reads support347FW to choose the LD
        // operation settings.
        mainFrame.support347FW = realDevice.support347FW;
        mainFrame.support348FW = realDevice.support348FW;
        mainFrame.support349FW = realDevice.support349FW;
        mainFrame.support361FW = realDevice.support361FW;
        mainFrame.customizeActive = (realDevice.getPage110() != null);
        initLDOpProperty(mainFrame.support347FW,
        mainFrame.getSets("supportCrossLevMigrate").equals("true"));

        realDevice.initAllChannels();
        realDevice.initPeripheralDevice();
        realDevice.initAllSAFTEDevices();
        realDevice.initAllDisks();
        ldStripeSizeList= realDevice.getLogicalDriveStripeValueList();
        realDevice.initAllLogicalDrives();
        realDevice.initAllLogicalVolumes();
        realDevice.register();
        modelName = realDevice.getModelName();
        // LUN loops run from 0 to maxlun inclusive, so a controller reporting 32 current LUNs
        // gives maxlun 31.
        DummySCSIID.maxlun = realDevice.getPage61().getCurrentLuns() - 1;

        ctlrParameter = new DummyParameter(realDevice);
        // SAS, BAS and BAT loading failures are swallowed so initialisation continues; SMS and SMP
        // objects load only when volume copy is supported.
        if(supportSnapshot) {
            try {
                realDevice.initAllSASAndBASAndBAT();
            }
            catch (Exception ex) {}
            if(realDevice.isVolCopySupported_EI())
                realDevice.initAllSMSAndSMP();
        }
        // Must follow the loading above, since it wraps what those calls loaded.
        refreshSes();

        if (JobPool == null) JobPool = new DummyJobPool(mainFrame);
        if (statPool == null) statPool = new DummyStatisticsPool(mainFrame);
        initWWNLabel();
        // iSCSI host data is optional here: failures are logged and initialisation goes on.
        if(supportIscsiIQN()) {
            try {
                initIscsiIQN();
            } catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
        }
        initTasks();
        if(supportPowerSaving)
            initPowerSavingTaskParameter();
    }
    /**
     * Sets supportSnapshot only when the device reports snapshot support, the enable property in
     * the desk definitions is "true", and support361FW holds; global attributes (object type 24)
     * are loaded only in that case. A failure in initObjInterfaceIdentifierCode is logged and does
     * not stop the check.
     */
    public void initSnapshot() throws Exception {
        try {
            realDevice.initObjInterfaceIdentifierCode();
        } catch (Exception ex1) {
            Tool.printDebugMsg(ex1);
            ex1.printStackTrace();
        }
        
        if (realDevice.supportSnapshot &&
            mainFrame.desk.setsSANWatchDef.getProperty("enableSANWatch").equals("true") &&
            realDevice.support361FW)
            supportSnapshot=true;
        else
            supportSnapshot=false;

        if (supportSnapshot){
            globalAttributeMap = realDevice.dataManager.getEIObjectsInMap(24);            
        }
    }
    /**
     * Acts only at product level 0 with snapshot support: reads the official and trial license
     * info, and when element 2 of both is 0, including when a read failed and left it 0, opens the
     * about frame for this device.
     */
    public void showLicenseINFO() {
        if( supportSnapshot ){
            System.out.println("dummydevice product level = " + getProductLevel() + " snap="+supportSnapshot);
            switch (getProductLevel()) {
                case 0:
                    // Check official and trial licenses
                    int found = 0;
                    int foundT = 0;
                    try {
                        found= realDevice.miscGetOfficialLicenseInfo()[2];
                        foundT = realDevice.miscGetTrialLicenseInfo()[2];
                    } catch (AgentException ex) {
                        ex.printStackTrace();
                    } catch (EIException ex) {
                        ex.printStackTrace();
                    }
                    if( (found==0) && (foundT==0) ){
                        mainFrame.desk.aboutFrame.showWithDevice(mainFrame, realDevice, 0, true);
                    }

                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Rebuild order matters: initChannel fills DCs and DRCs, which setJBODAndEnclosure uses to
     * keep controller slots; the JBOD count then sets the tabs and idMap in setUpViewByModelName,
     * which initDrivesAndView needs; initLDLV fills LDs and LVs before initLun clears their
     * mapping records. JBODs and enclosure are cleared first because setJBODAndEnclosure only
     * appends.
     */
    public void refreshSes() {
        JBODs.clear();
        enclosure.clear();
        initChannel();
        setJBODAndEnclosure();
        rotate_angel=new int[JBODs.size()+1];
        setUpViewByModelName();
        initDrivesAndView();
        initLDLV();
        initLun();
        if (supportSnapshot) {
            initDummySAS();
            initDummyBAS();
            initDummyBAT();
            if(realDevice.isVolCopySupported_EI()) {
                initDummySMP();
                initDummySMS();
            }
            // Media extents are linked once all snapshot wrappers exist; a failure on one SAS is
            // logged and the next is still processed.
            Iterator j=SASs.values().iterator();
            while(j.hasNext()) {
                DummySAS sas=(DummySAS)j.next();
                try {
                    sas.initBelongMediaExtent();
                }
                catch (Exception ex) {
                    Tool.printDebugMsg(ex);
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Reloads localized column titles. Most vectors are cleared and refilled so the models keep
     * the same column objects, while colBAT and colIscsiInit are replaced by new vectors. JobPool
     * must already exist, since its setText is called at the end.
     */
    public void setText() {
        tabmodLdsColumn.clear();
        tabmodLdsColumn.add(" ");
        tabmodLdsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_Index"));
        tabmodLdsColumn.
            add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_ID"));
        tabmodLdsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel"));
        tabmodLdsColumn.add(mainFrame.getProperty("SizeWithUnitLabel_MB"));
        tabmodLdsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_StripeSize"));
        tabmodLdsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_Status"));
        tabmodLdsColumn.
            add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Name"));
        tabmodLds.setColumnIdentifiers(tabmodLdsColumn);
        tabmodDeletedLds.setColumnIdentifiers(tabmodLdsColumn);

        tabmodLvsColumn.clear();
        tabmodLvsColumn.add(" ");
        tabmodLvsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_Index"));
        tabmodLvsColumn.
            add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_ID"));
        tabmodLvsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel"));
        tabmodLvsColumn.add(mainFrame.getProperty("SizeWithUnitLabel_MB"));
        tabmodLvsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_Status"));
        tabmodLvsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LvListTableHeader_Name"));
        tabmodLvs.setColumnIdentifiers(tabmodLvsColumn);
        
        tmodStatisticsColumn.clear();
        tmodStatisticsColumn.add(" ");
        tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Description"));
        tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Value"));
        tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Graph"));
        tmodStatistics.setColumnIdentifiers(tmodStatisticsColumn);

        colTaskList.clear();
        colTaskList.add(mainFrame.getProperty("colTaskList_id"));
        colTaskList.add(mainFrame.getProperty("colTaskList_typeString"));
        colTaskList.add(mainFrame.getProperty("colTaskList_startTime"));
        colTaskList.add(mainFrame.getProperty("colTaskList_period"));
        colTaskList.add(mainFrame.getProperty("colTaskList_description"));
        tmodTaskList.setColumnIdentifiers(colTaskList);

        colSAS.clear();
        colSAS.add(" ");
        colSAS.add(" ");
        colSAS.add(mainFrame.getProperty("configDSSAS_TableHeader_SASID"));
        colSAS.add(mainFrame.getProperty("configDSSAS_TableHeader_SASStatus"));
        colSAS.add(mainFrame.
                   getProperty("configDSSAS_TableHeader_MaxMediaExtentNo"));
        colSAS.add(mainFrame.
                   getProperty("configDSSAS_TableHeader_DataAreaSecSize"));
        tabmodSAS.setColumnIdentifiers(colSAS);

        colBAS.clear();
        colBAS.add(" ");
        colBAS.add(" ");
        colBAS.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_BASID"));
        colBAS.add(mainFrame.getProperty("configDSSAS_TableHeader_SASID"));
        colBAS.add(mainFrame.
                   getProperty("configDS_SnapShot_TableHeader_Name"));
        colBAS.add(mainFrame.
                getProperty("configDS_SnapShot_TableHeader_BAS_LdLvID"));
        colBAS.add(mainFrame.
                getProperty("configDS_SnapShot_TableHeader_BAS_PartTag"));
        colBAS.add(mainFrame.
                getProperty("configDS_SnapShot_TableHeader_BAS_BATCount"));
        colBAS.add(mainFrame.
                getProperty("configDS_SnapShot_TableHeader_BAS_Active"));
        colBAS.add(mainFrame.
                getProperty("configDS_SnapShot_TableHeader_BAS_MapTo"));
        colBAS.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_Comment"));
        colBAS.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_MountStatus"));
        tabmodBasBelongSas.setColumnIdentifiers(colBAS);
        tabmodBAS.setColumnIdentifiers(colBAS);

        colMediaExtent.clear();
        colMediaExtent.add(" ");
        colMediaExtent.add(" ");
        colMediaExtent.add(mainFrame.
                           getProperty("configDSMediaExtent_TableHeader_Index"));
        colMediaExtent.add(mainFrame.
                           getProperty("configDSMediaExtent_TableHeader_MEUID"));
        colMediaExtent.add(mainFrame.
                           getProperty("configDSMediaExtent_TableHeader_Status"));
        colMediaExtent.add(mainFrame.
                           getProperty("configDSMediaExtent_TableHeader_LogicalOffset"));
        colMediaExtent.add(mainFrame.
                           getProperty("configDSMediaExtent_TableHeader_Size"));
        tabmodMediaExtent.setColumnIdentifiers(colMediaExtent);

        colBAT = new Vector();
        colBAT.clear();
        colBAT.add(" ");
        colBAT.add(" ");
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_BASIndex"));
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_BATID"));
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_BASID"));
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_Name"));
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_BAT_Time_Active"));
        colBAT.add(mainFrame.
                getProperty("configDS_SnapShot_TableHeader_BAT_Time_LastModify"));
        colBAT.add(mainFrame.
                getProperty("configDS_SnapShot_TableHeader_BAT_MapTo"));
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_Comment"));
        tabmodBAT.setColumnIdentifiers(colBAT);

        colSMS.clear();
        colSMS.add(" ");
        colSMS.add(" ");
        colSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_SMS_Id"));
        colSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_LDLV_Id"));
        colSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_PartitionIdx"));
        colSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_SAS_Id"));
        tabmodSMS.setColumnIdentifiers(colSMS);

        colSMP.clear();
        colSMP.add(" ");
        colSMP.add(" ");
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SMPGroup"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SMPId"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SrcSMSId"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_DestSMSId"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_CreationTime"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SplitTime"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SyncCommenceTime"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SyncCompleteTime"));
        tabmodSMP.setColumnIdentifiers(colSMP);
        tabmodVolMirror.setColumnIdentifiers(colSMP);

        colDestSMS.clear();
        colDestSMS.add(" ");
        colDestSMS.add(" ");
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_SMS_Id"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_LDLV_Id"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_PartitionIdx"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SMPId"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SMPName"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMPTable_CreationTime"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SplitTime"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SyncCommenceTime"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SyncCompleteTime"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMPTable_Status"));
        tabmodDestSMS.setColumnIdentifiers(colDestSMS);
        
        colCopySMS.clear();
        colCopySMS.add(" ");
        colCopySMS.add(" ");
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SrcSMSId"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMSTable_MediaId"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_DestSMSId"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMSTable_LDLV_Id"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMSTable_PartitionIdx"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SMPName"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_StartTime"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_CompleteTime"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_Status"));
        tabmodCopySMS.setColumnIdentifiers(colCopySMS);        

        colIscsiInit = new Vector();
        colIscsiInit.add(" ");
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSAliasName"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSIIQN"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSIUserName"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSIUserPwd"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSITargetName"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSITargetPwd"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSIIPAddr"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSINetMask"));
        tabmodIscsiInit.setColumnIdentifiers(colIscsiInit);
        JobPool.setText();
    }
    /**
     * In demo mode the first test short-circuits, so realDevice, null then, is never touched.
     */
    public boolean supportIscsiIQN() {
        return !mainFrame.dummyMode && realDevice.supportIscsiIQN();
    }
    /**
     * Clears tasks and the task table from the last row backwards, then reads the task limit and
     * the scheduled list, whose element 0 is the sequence number and whose later elements are
     * descriptors. An EIException means the controller lacks scheduling and clears
     * supportTaskSchedule; in demo mode nothing happens.
     */
    public void initTasks() {
        if(realDevice!=null) {
            tasks.clear();
            int rowCount=tmodTaskList.getRowCount();
            for (int i=rowCount-1;i>=0;i--) tmodTaskList.removeRow(i);
            try {
                taskMaxCount=realDevice.getScheduleValueList(0)[0];
                java.util.Vector rv=realDevice.getScheduledTaskList();
                taskSeqNum=((Integer)rv.get(0)).intValue();
                for(int i=1;i<rv.size();i++) {
                    new DummyScheduleDescriptor(mainFrame,this,(ScheduleDescriptor)rv.get(i));
                }
            }
            catch(AgentException aEx) {
                Tool.printDebugMsg(aEx);
                aEx.printStackTrace();
            }
            catch(EIException eiEx) {
                supportTaskSchedule=false;
            }
        }
    }
    public synchronized void initPowerSavingTaskParameter() {
        if(realDevice!=null) {
            try {
                realDevice.initPowerSavingTaskParameter();
            }
            catch(AgentException aEx) {
                aEx.printStackTrace();
            }
            catch(EIException eiEx) {
                eiEx.printStackTrace();
            }
        }
    }
    /**
     * With a controller, the start time goes out in milliseconds minus the controller time offset.
     * In demo mode a local descriptor is built with the time in seconds and the concurrent flag
     * turned into 0 for true and 1 for false. initTasks then reloads the list, which only affects
     * the controller path.
     */
    public void addMediaScanSchedule(MainFrame parent,int scheduleId,boolean exeCtlrInit,Date startTime,int period,boolean exeCtlrConcurrent,int priority,int idType,int[] argv) throws AgentException,EIException {
        if(realDevice!=null) {
            realDevice.setMediaScanSchedule(taskSeqNum,scheduleId,exeCtlrInit,startTime.getTime()-ctlrParameter.controllerParam.getCtlrTimeOffset(),period,exeCtlrConcurrent,priority,idType,argv);
        }
        else {
            DummyScheduleMediaScan ms=new DummyScheduleMediaScan(parent,exeCtlrConcurrent?0:1,priority,idType,argv);
            new DummyScheduleDescriptor(parent,this,scheduleId,idType,startTime.getTime()/1000,period,"MediaScan",ms);
        }
        initTasks();
    }
    /**
     * -1 signals demo mode.
     */
    public int getScheduledTaskSeqNumber() throws AgentException,EIException {
        if(realDevice!=null)
            return realDevice.getScheduledTaskSeqNumber();
        return -1;
    }
    public void setPowerSaving(MainFrame parent, int id,
                               int powerSavingModeIndex, int time,int idType,int[] argv) throws
        AgentException, EIException {
        if(realDevice!=null)
            realDevice.setPowerSaving(id,powerSavingModeIndex,time,idType,argv);
    }
    /**
     * Clears IQNs and the initiator table, loads host attributes and the discovery list, then
     * wraps each object of type 30, cast as IscsiIQN, in a DummyIscsiIQN.
     */
    private void initIscsiIQN() throws AgentException, EIException {
        IQNs.clear();
        for (int i=tabmodIscsiInit.getRowCount()-1;i>=0;i--) tabmodIscsiInit.removeRow(i);
        realDevice.getAllISCSIHostAttribute();
        initIscsiDiscoveryList();
        ArrayList realIQNs = realDevice.dataManager.
                getEIObjects(30);
        for (int i = 0; i < realIQNs.size(); i++) {
            IscsiIQN realIQN = (IscsiIQN) realIQNs.get(i);
            DummyIscsiIQN dIQN = new DummyIscsiIQN(this, realIQN);
            IQNs.add(dIQN);
        }
    }
    public void initIscsiDiscoveryList() throws AgentException, EIException {
        iscsiDiscoveryList=realDevice.getCurrentDiscoveryList();
    }
    /**
     * Rebuilds WNs from the LunPackage entries the controller returns for this query, pairing each
     * entry's name with its host id.
     */
    private void initWWNLabel() throws AgentException, EIException {
        WNs.clear();
        java.util.Vector v = realDevice.getHostLun(255, 0, 255);
        Iterator i = v.iterator();
        while (i.hasNext()) {
            LunPackage entry = (LunPackage) i.next();
            DummyWWName wwn = new DummyWWName(entry.getName(),
                                              entry.getHostId());
            WNs.add(wwn);
        }
    }
    /**
     * Sorts the controller's channels into DCs, HCs, RCs and DRCs. Network channels without the
     * host bit are skipped. Type bit 0x40 is tested first, then the host bit and mode bit 0x200:
     * mode 0x200 without type bit 0x40 lands in DRCs, and mode 0 lands in DCs. The live maps are
     * refilled only after every channel has been classified.
     */
    private void initChannel() {
        HashMap DCsTmp = new HashMap();
        HashMap HCsTmp = new HashMap();
        HashMap RCsTmp = new HashMap();
        HashMap DRCsTmp = new HashMap();
        lstmodChannelList.removeAllElements();
        lstmodfibreChannelList.removeAllElements();
        List chls = realDevice.dataManager.getEIObjects(10);
        Iterator i = chls.iterator();

        // mode bit 0x1: host mode, mode bit 0x200: drive port,
        // type bit 0x40: replication channel
        while (i.hasNext()) {
            Channel ch = (Channel) i.next();
            if (ch.getChannelType() == Channel.Network && (ch.getChannelMode() & 1) == 0) continue;
            DummyChannel dch = new DummyChannel(ch, this);
            int mode = ch.getChannelMode();
            // With type bit 0x40, the host bit decides between DRCs (clear) and RCs (set).
            if ( (ch.getChannelType() & 0x40) > 0) {
                if ( (mode & 1) == 0)
                    DRCsTmp.put(new Integer(ch.getPhysicalChannelNumber()), dch);
                else
                    RCsTmp.put(new Integer(ch.getPhysicalChannelNumber()), dch);
            }
            else if ( ( (mode & 1) == 1) &&
                     ( (mode & 0x200) == 0)) {
                HCsTmp.put(new Integer(ch.getPhysicalChannelNumber()), dch);
            }
            else if ( ( (mode & 1) == 0) &&
                     ( (mode & 0x200) == 0) &&
                     (ch.getChannelType() != Channel.PATA || ch.getChannelType() != Channel.SATA
                      || ch.getChannelType() != Channel.SAS)) {
                DCsTmp.put(new Integer(ch.getPhysicalChannelNumber()), dch);
            }
            else if ( ( (mode & 1) == 0) &&
                     ( (mode & 0x200) == 512)) {
                DRCsTmp.put(new Integer(ch.getPhysicalChannelNumber()), dch);
            }
        }
        DCs.clear();
        DCs.putAll(DCsTmp);
        HCs.clear();
        HCs.putAll(HCsTmp);
        RCs.clear();
        RCs.putAll(RCsTmp);
        DRCs.clear();
        DRCs.putAll(DRCsTmp);
    }
    public int getSnapshotFilterCount() {
        return snapshotFilterCnt;
    }
    /**
     * Drops LUN mapping records from every LD and LV wrapper. A channel of -1 clears all records;
     * otherwise records are int arrays whose elements 1, 2 and 3 are compared with channel, target
     * id and LUN, and matches are removed through the iterator so the loop stays valid.
     */
    public void removeLdLvMapInfo(int logicalChl,int scsiid,int lun) {
            Iterator ldIter = LDs.values().iterator();
            while(ldIter.hasNext()) {
                DummyLD ld=(DummyLD)ldIter.next();
                if(logicalChl==-1) {
                    ld.partitionMapped.clear();
                    ld.partitionMappedFilter.clear();
                }
                else {
                    Iterator ldMapIter=ld.partitionMapped.iterator();
                    while(ldMapIter.hasNext()) {
                        int map[]=(int[])ldMapIter.next();
                        if(map[1]==logicalChl && map[2]==scsiid && map[3]==lun)
                            ldMapIter.remove();
                    }
                    ldMapIter=ld.partitionMappedFilter.iterator();
                    while(ldMapIter.hasNext()) {
                        int map[]=(int[])ldMapIter.next();
                        if(map[1]==logicalChl && map[2]==scsiid && map[3]==lun)
                            ldMapIter.remove();
                    }
                }
            }
            Iterator lvIter = LVs.values().iterator();
            while(lvIter.hasNext()) {
                DummyLV lv=(DummyLV)lvIter.next();
                if(logicalChl==-1) {
                    lv.partitionMapped.clear();
                    lv.partitionMappedFilter.clear();
                }
                else {
                    Iterator lvMapIter=lv.partitionMapped.iterator();
                    while(lvMapIter.hasNext()) {
                        int map[]=(int[])lvMapIter.next();
                        if(map[1]==logicalChl && map[2]==scsiid && map[3]==lun)
                            lvMapIter.remove();
                    }
                    lvMapIter=lv.partitionMappedFilter.iterator();
                    while(lvMapIter.hasNext()) {
                        int map[]=(int[])lvMapIter.next();
                        if(map[1]==logicalChl && map[2]==scsiid && map[3]==lun)
                            lvMapIter.remove();
                    }
                }
            }
    }
    /**
     * Refreshes one LUN address. The target id is offset per channel by its fibre id base, so base
     * 32 and id 2 give 34. For the matching channel, id and LUN it clears the wrapper and the
     * LD/LV records, queries the controller, and then leaves that id list. snapshotFilterCnt is
     * reset first, so afterwards it counts only filters found for this address.
     */
    public void initLun(long chlNo,long scsiIdNo,long lunNo) {
        int chlNoInt = (int) chlNo;
        int scsiIdInt = 0;
        int lunInt = (int) lunNo;
        snapshotFilterCnt = 0;
        ArrayList chls = new ArrayList(HCs.values());
        for (int j = 0; j < chls.size(); j++) {
            DummyChannel chl = (DummyChannel) chls.get(j);
            scsiIdInt = chl.getFibreIdBase() + (int) scsiIdNo;
            if (chl.modeOfHostOrDrive == 1) {
                Iterator i = chl.pscsiid.values().iterator();
                pscsiLoop:  while (i.hasNext()) {
                    DummySCSIID scsiid = (DummySCSIID) i.next();
                    for (int lun = 0; lun <= DummySCSIID.maxlun; lun++) {
                        try {
                            Vector v = null;
                            if (chlNoInt == chl.logicalNum &&
                                scsiIdInt == scsiid.scsiid && lunInt == lun) {
                                scsiid.dummylun[lun].remove();
                                removeLdLvMapInfo(chlNoInt, scsiIdInt, lunInt);
                                v = realDevice.getHostLun(chlNoInt, scsiIdInt,lunInt);
                                if(v.size()>0) {
                                    LunPackage lunPack=(LunPackage)v.get(0);
                                    // Package type 0 is a single mapping and type 2 a filter set;
                                    // filters replace the previous set rather than adding to it,
                                    // and only those with a snapshot volume id count toward
                                    // snapshotFilterCnt.
                                    switch(lunPack.getPackageType()) {
                                        case 0:
                                            scsiid.dummylun[lun].add(lunPack);
                                        break;
                                        case 2:
                                            scsiid.dummylun[lun].Filters.clear();
                                            scsiid.dummylun[lun].addfilters(v);
                                            if(lunPack.getSnapshotLVolId() != -1)
                                                snapshotFilterCnt++;
                                        break;
                                        default: break;

                                    }
                                }
                                break pscsiLoop;
                            }
                        }
                        catch (Exception ex) {
                            Tool.printDebugMsg(ex);
                            ex.printStackTrace();
                        }
                    }
                }
                // Same handling for the secondary ids of the channel.
                Iterator i1 = chl.sscsiid.values().iterator();
                sscsiLoop: while (i1.hasNext()) {
                    DummySCSIID scsiid = (DummySCSIID) i1.next();
                    for (int lun = 0; lun <= DummySCSIID.maxlun; lun++) {
                        try {
                            Vector v = null;
                            if (chlNoInt == chl.logicalNum &&
                                scsiIdInt == scsiid.scsiid && lunInt == lun) {
                                scsiid.dummylun[lun].remove();
                                removeLdLvMapInfo(chlNoInt, scsiIdInt, lunInt);
                                v = realDevice.getHostLun(chlNoInt, scsiIdInt,lunInt);
                                if(v.size()>0) {
                                    LunPackage lunPack=(LunPackage)v.get(0);
                                    switch(lunPack.getPackageType()) {
                                        case 0:
                                            scsiid.dummylun[lun].add(lunPack);
                                        break;
                                        case 2:
                                            scsiid.dummylun[lun].Filters.clear();
                                            scsiid.dummylun[lun].addfilters(v);
                                            if(lunPack.getSnapshotLVolId() != -1)
                                                snapshotFilterCnt++;
                                        break;
                                        default: break;
                                    }
                                }
                                break sscsiLoop;
                            }
                        }
                        catch (Exception ex) {
                            Tool.printDebugMsg(ex);
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    /**
     * Full LUN refresh: clears every LD and LV mapping record, then queries each LUN from 0 to
     * maxlun on every primary and secondary id of every host-mode channel, one controller call
     * each; 32 LUNs on 2 ids cost 64 calls per channel. A failing LUN is logged and the rest
     * continue. Does nothing in demo mode.
     */
    public void initLun() {
        if (mainFrame.dummyMode) return;
        snapshotFilterCnt = 0;
        ArrayList chls = new ArrayList(HCs.values());
        removeLdLvMapInfo(-1, -1, -1);
        for (int j = 0; j < chls.size(); j++) {
            DummyChannel chl = (DummyChannel) chls.get(j);
            if (chl.modeOfHostOrDrive == 1) {
                Iterator i = chl.pscsiid.values().iterator();
                while (i.hasNext()) {
                    DummySCSIID scsiid = (DummySCSIID) i.next();
                    for (int lun = 0; lun <= DummySCSIID.maxlun; lun++) {
                        scsiid.dummylun[lun].remove();
                        try {
                            Vector v=realDevice.getHostLun(chl.logicalNum, scsiid.scsiid,lun);
                            if(v.size()>0) {
                                LunPackage lunPack=(LunPackage)v.get(0);
                                switch(lunPack.getPackageType()) {
                                    case 0:
                                        scsiid.dummylun[lun].add(lunPack);
                                    break;
                                    case 2:
                                        scsiid.dummylun[lun].Filters.clear();
                                        scsiid.dummylun[lun].addfilters(v);
                                        if(lunPack.getSnapshotLVolId() != -1)
                                            snapshotFilterCnt++;
                                    break;
                                    default: break;
                                }
                            }
                        }
                        catch (Exception ex) {
                            Tool.printDebugMsg(ex);
                            ex.printStackTrace();
                        }
                    }
                }
                Iterator i1 = chl.sscsiid.values().iterator();
                while (i1.hasNext()) {
                    DummySCSIID scsiid = (DummySCSIID) i1.next();
                    for (int lun = 0; lun <= DummySCSIID.maxlun; lun++) {
                        scsiid.dummylun[lun].remove();
                        try {
                            Vector v=realDevice.getHostLun(chl.logicalNum, scsiid.scsiid,lun);
                            if(v.size()>0) {
                                LunPackage lunPack=(LunPackage)v.get(0);
                                switch(lunPack.getPackageType()) {
                                    case 0:
                                        scsiid.dummylun[lun].add(lunPack);
                                    break;
                                    case 2:
                                        scsiid.dummylun[lun].Filters.clear();
                                        scsiid.dummylun[lun].addfilters(v);
                                        if(lunPack.getSnapshotLVolId() != -1)
                                            snapshotFilterCnt++;
                                    break;
                                    default: break;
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
        }
    }
    /**
     * Rebuilds SAS wrappers. DummySAS entries leave the list model while other entries stay. A SAS
     * whose existing wrapper is marked deleting is skipped. At the end the old wrapper values are
     * removed from SASs, so only entries added during this pass remain.
     */
    public void initDummySAS() {
        HashMap tmpSASs = new HashMap(SASs); // listed until its new one is in: a lookup meanwhile still finds the SAS
        for (int i = lstmodSASlList.size() - 1; i >= 0; i--) {
            if (lstmodSASlList.getElementAt(i) instanceof DummySAS) {
                lstmodSASlList.removeElementAt(i);
            }
        }
        tabmodSAS.getDataVector().clear();
        tabmodSAS.fireTableDataChanged();
        List realSASlist = (List) realDevice.dataManager.getEIObjects(20);
        Iterator i = realSASlist.iterator();
        while (i.hasNext()) {
            SAS sas = (SAS) i.next();
            try {
                DummySAS odsas;
                if ( (odsas = (DummySAS) tmpSASs.get(Long.toHexString(sas.getSASUid())))!=null) {
                    if (odsas.deleting)
                        continue;
                }
                new DummySAS(this, sas);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
        }
        SASs.values().removeAll(tmpSASs.values());
    }
    /**
     * Replaces all media extent wrappers and table rows from the objects of type 21.
     */
    public void initDummySAS_ME() {
        SASMEs.clear();
        tabmodMediaExtent.getDataVector().clear();
        for (int i = tabmodMediaExtent.getRowCount() - 1; i >= 0; i--)
            tabmodMediaExtent.removeRow(i);
        List SASMElist = (List) realDevice.dataManager.getEIObjects(21);
        Iterator j = SASMElist.iterator();
        while (j.hasNext()) {
            SASMediaExtent sasME = (SASMediaExtent) j.next();
            try {
                new DummySASMediaExtent(this, sasME);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
        }
    }
    /**
     * Unlike initDummySAS, BASs is emptied at once, so getBAS finds nothing until each new wrapper
     * is in. A BAS whose old wrapper was marked deleting gets no new wrapper and so drops out of
     * BASs.
     */
    public void initDummyBAS() {
        HashMap tmpBASs=new HashMap(BASs);
        BASs.clear();
        tabmodBasBelongSas.getDataVector().clear();
        tabmodBasBelongSas.fireTableDataChanged();
        tabmodBAS.getDataVector().clear();
        tabmodBAS.fireTableDataChanged();
        List BASlist = (List) realDevice.dataManager.getEIObjects(22);
        Iterator j = BASlist.iterator();
        while (j.hasNext()) {
            BAS bas = (BAS) j.next();
            DummyBAS odbas = null;
            try {
                if ((odbas = (DummyBAS) tmpBASs.get(Long.toHexString(bas.getBASUid())))!=null) {
                    if (odbas.deleting)
                        continue;
                }
                new DummyBAS(this, bas);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
        }
    }
    /**
     * Same pattern as initDummyBAS for SMS objects of type 31, also emptying lstmodSMSAll.
     */
    public void initDummySMS() {
        HashMap tmpSMSs = new HashMap(SMSs);
        SMSs.clear();
        lstmodSMSAll.removeAllElements();
        tabmodSMS.getDataVector().clear();
        tabmodSMS.fireTableDataChanged();
        List SMSlist = realDevice.dataManager.getEIObjects(31);
        Iterator j = SMSlist.iterator();
        while (j.hasNext()) {
            SMS sms = (SMS) j.next();
            DummySMS odsms = null;
            try {
                if ((odsms = (DummySMS) tmpSMSs.get(Long.toHexString(sms.getSMSUid())))!=null) {
                    if (odsms.deleting)
                        continue;
                }
                new DummySMS(this, sms);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
        }
    }
    /**
     * Same pattern for SMP objects of type 32; synchronized on this device, and it empties both
     * tables that use colSMP.
     */
    public synchronized void initDummySMP() {
        HashMap tmpSMPs = new HashMap(SMPs);
        SMPs.clear();
        tabmodSMP.getDataVector().clear();
        tabmodSMP.fireTableDataChanged();
        tabmodVolMirror.getDataVector().clear();
        tabmodVolMirror.fireTableDataChanged();
        List SMPlist = realDevice.dataManager.getEIObjects(32);
        Iterator j = SMPlist.iterator();
        while (j.hasNext()) {
            SMP smp = (SMP) j.next();
            DummySMP odsmp = null;
            try {
                if ((odsmp = (DummySMP) tmpSMPs.get(Long.toHexString(smp.getSMPUid())))!=null) {
                    if (odsmp.deleting)
                        continue;
                }
                new DummySMP(this, smp);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
        }
    }
    /**
     * Unlike the other snapshot builders, this one stores each new wrapper in BATs itself, keyed
     * by the hex BAT uid, and has no deleting check.
     */
    public void initDummyBAT() {
        BATs.clear();
        tabmodBAT.getDataVector().clear();
        for (int i = tabmodBAT.getRowCount() - 1; i >= 0; i--)
            tabmodBAT.removeRow(i);
        List BATList = (List) realDevice.dataManager.getEIObjects(23);
        Iterator j = BATList.iterator();
        while (j.hasNext()) {
            BAT bat = (BAT) j.next();
            try {
                DummyBAT dbat = new DummyBAT(this, bat);
                BATs.put(Long.toHexString(dbat.realBAT.getBATUid()),dbat);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
        }
    }
    /**
     * Rebuilds LD and LV wrappers after emptying their list and table models. Keys are upper-case
     * hex ids, so id 63 becomes "3F", matching what getLd and getLv look up. With 349 firmware
     * every LD then builds its models, once all LDs exist.
     */
    public void initLDLV() {
        LDs.clear();
        LVs.clear();
        lstmodLdAll.removeAllElements();
        lstmodLdFreeForLv.removeAllElements();
        for (int i = tabmodLds.getRowCount() - 1; i >= 0; i--)
            tabmodLds.removeRow(i);
        lstmodLdLvAll.removeAllElements();
        for (int i = tabmodLvs.getRowCount() - 1; i >= 0; i--)
            tabmodLvs.removeRow(i);
        List lds = Collections.synchronizedList(realDevice.dataManager.
                                                getEIObjects(12));
        Iterator i = lds.iterator();
        while (i.hasNext()) {
            LogicalDrive ld = (LogicalDrive) i.next();

            DummyLD LD = new DummyLD(ld, this);
            LDs.put(Integer.toHexString(ld.getId()).toUpperCase(), LD);
        }
        List lvs = Collections.synchronizedList(realDevice.dataManager.getEIObjects(13));
        Iterator j = lvs.iterator();
        while(j.hasNext()) {
            LogicalVolume lv=(LogicalVolume)j.next();
            DummyLV dld = new DummyLV(lv, this);
            LVs.put(Integer.toHexString(lv.getId()).toUpperCase(), dld);
        }
        if (mainFrame.support349FW) {
            Iterator ldIter=LDs.values().iterator();
            while(ldIter.hasNext()) {
                DummyLD ld=(DummyLD)ldIter.next();
                ld.initModels(true);
            }
        }
    }
    /**
     * Demo mode skips this. The deleted-LD table is always emptied, but DeletedLDs is rebuilt only
     * when the controller supports host onlining; otherwise it keeps its previous wrappers.
     */
    public void initDeletedLD() throws AgentException,EIException {
        if (mainFrame.dummyMode) return;
        realDevice.initAllDeletedLDs();
        tabmodDeletedLds.getDataVector().clear();
        tabmodDeletedLds.fireTableDataChanged();
        if (realDevice.supportLGHostOnlining()) {
            DeletedLDs.clear();
            List deletedlds = Collections.synchronizedList(realDevice.
                dataManager.getEIObjects(15));
            Iterator i = deletedlds.iterator();
            while (i.hasNext()) {
                LogicalDrive deletedld = (LogicalDrive) i.next();
                DummyLD deletedLD = new DummyLD(deletedld, this);
                DeletedLDs.put(Integer.toHexString(deletedld.getId()).toUpperCase(), deletedLD);
            }
        }
    }
    
    /**
     * Loads the controller's event history into evtList in batches and refreshes the event pane as
     * it goes; skipped when the earliest and current indexes are equal. Errors end the load, and
     * the label reset, sort and refresh at the end still run.
     */
    public void getPastEvents_2(final boolean descending){
        try {
            mainFrame.labEventFresh.setText(mainFrame.getProperty("mainFrameInitEvent") + "...");
            if(realDevice.getAgent().earliestEvtIndex!=realDevice.getAgent().curEvtIndex) {
                evtList.clear();
                LinkedList evtGet = new LinkedList();
                LinkedList evtLList=new LinkedList();
                eventLoop: while (true) {
                    try {
                        // Starts six events before the current index, or at the earliest index
                        // when that would be 0 or below, asking for up to 1024.
                        realDevice.getAgent().getEvent(realDevice.getAgent().curEvtIndex-6<=0?
                                    realDevice.getAgent().earliestEvtIndex:realDevice.getAgent().curEvtIndex-6,
                                                       1024, evtLList, realDevice.deviceID);

                    }
                    catch (AgentException aEx) {
                        Tool.printDebugMsg(aEx);
                        aEx.printStackTrace();
                        // server busy: wait and retry
                        if(aEx.status==355) {
                            try {
                                Thread.sleep(3000);
                            }
                            catch (Exception Ex) {
                                throw Ex;
                            }
                            continue;
                        } else throw aEx;
                    }

                    // Toggles membership: an event already in the list is removed, any other is
                    // added.
                    Iterator i = evtLList.iterator();
                    while (i.hasNext()) {
                        Event evt = (Event) i.next();
                        if (evtList.contains(evt)) evtList.remove(evt);
                        else evtList.add(evt);
                    }
                    if (descending) {
                        Collections.sort(evtList, new Comparator() {
                            public int compare(Object o1, Object o2) {
                                return (int) ( ( (Event) o2).index -
                                      ( (Event) o1).index);
                            }
                        });
                    }
                    mainFrame.evtPane.refresh(false);
                    evtList.clear();
                    // Only a zero cursor picks a new start: with earliest 100 and current 2000 the
                    // gap 1900 exceeds 1024, so the cursor becomes 976 and the first fetch starts
                    // at 977; a gap of 1024 or less starts just before the earliest event.
                    if ((realDevice.getAgent().curEvtIndex -
                         realDevice.getAgent().earliestEvtIndex) > 1024)
                        getIndex = (getIndex == 0) ?
                                   (int) (realDevice.getAgent().curEvtIndex -
                                          1024) : getIndex;
                    else
                        getIndex = (getIndex == 0) ?
                                   (int) (realDevice.getAgent().
                                          earliestEvtIndex - 1) : getIndex;

                    int getEventNum = 0;
                    while (true) {
                        evtGet.clear();
                        // One fetch per pass: up to 4000 events after the cursor, which moves to
                        // the highest index seen while only valid events are kept. A busy reply
                        // waits five seconds and retries, an interrupted pause or an empty fetch
                        // ends the load, and the pane refreshes after more than 600 kept events.
                        while (true) {
                            try {
                            realDevice.getAgent().getEvent(getIndex + 1, 4000, evtGet, realDevice.deviceID);
                            }
                            catch(AgentException aEx) {
                                Tool.printDebugMsg(aEx);
                                aEx.printStackTrace();
                                if(aEx.status==355) {
                                    try {
                                        Thread.sleep(5000);
                                    }
                                    catch (Exception Ex) {
                                        throw Ex;
                                    }
                                    continue;
                                } else throw aEx;
                            }
                            int evtSize = evtGet.size();
                            for (int idx = 0; idx < evtSize; idx++) {
                                Event evt = (Event) evtGet.get(idx);
                                if (getIndex < evt.index) getIndex = (int) evt.index;
                                if (evt.isValid()) {
                                    evtList.add(evt);
                                    getEventNum++;
                                }
                            }
                            try {
                                Thread.sleep(500);
                            }
                            catch (InterruptedException ex1) {
                                break eventLoop;
                            }
                            if (getEventNum > 600) {
                                mainFrame.evtPane.refresh(false);
                                getEventNum = 0;
                            }
                            if (evtGet.size() <= 0) break eventLoop;
                            break;
                        }
                    }
                }
            }
            mainFrame.labEventFresh.setText("");
            mainFrame.evtPane.refresh(false);
            
        }
        catch (Exception agE) {
            Tool.printDebugMsg(agE);
            agE.printStackTrace();
        }
        // Sorts by index, highest first; the comparator casts the index difference to int.
        if (descending) {
            Collections.sort(evtList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return (int) ( ( (Event) o2).index -
                          ( (Event) o1).index);
                }
            });
        }
        mainFrame.evtPane.refresh(false);
        // Resetting the cursor makes the next call compute a fresh start.
        getIndex = 0;
    }
    public void clearAllScheEvent() {
        ScheduleEventList.clear();
    }
    public void clearAllEvent() {
        evtList.clear();
    }
    /**
     * Returns the live cache; changes made by callers affect what update and the panes see.
     */
    public List getAllEvents() {
        return evtList;
    }
    /**
     * Rebuilds drives keyed by 1-based slot. Each disk's slot comes from its own slot number, else
     * its physical channel and id, else the first alternate path whose element 0 is 0, else its id
     * alone; disks without a slot are skipped. Needs setUpViewByModelName to have set idMap and
     * driveCount.
     */
    public void initDrivesAndView() {
        drives.clear();
        List disks = Collections.synchronizedList(realDevice.dataManager.
                                                  getEIObjects(11));
        if (driveCount == 0) {
            System.out.println("DummyDevice initDrivesAndView Drivecount = 0 !!!!!!!!");
            return;
        }
        else {
            DummyDrive rc[] = new DummyDrive[driveCount];
            Iterator diskIter = disks.iterator();
            while (diskIter.hasNext()) {
                Disk disk = (Disk) diskIter.next();
                int slot = disk.getSlotNumber();
                if (slot == 0)
                    slot = getSlotByScsiID(disk.getPhysicalChannelNumber(),
                                           disk.getScsiID());
                if (slot == 0) {
                    int[][] altLogiChlNo = disk.getAltPathLogicalChlNo();
                    if (altLogiChlNo != null) {
                        for (int k = 0; k < altLogiChlNo.length; k++) {
                            if (slot == 0 && altLogiChlNo[k][0] == 0)
                                slot = getSlotByScsiID(realDevice.
                                    getDrivePhyChByLogiCh(altLogiChlNo[k][1]),
                                                       disk.getScsiID());
                        }
                    }
                }
                if (slot == 0)
                    slot = getSlotByScsiID( -1, disk.getScsiID());
                // A failure while wrapping a disk stops the scan, and the remaining disks are left
                // out.
                if (slot <= 0) continue;
                try {
                    rc[slot - 1] = new DummyDrive(disk, slot, this);
                }
                catch (Exception ex) {
                    Tool.printDebugMsg(ex);
                    ex.printStackTrace();
                    break;
                }
            }
            // Cells with a negative id are unused layout positions. Slots up to driveCount -
            // notUsed always get an entry, with a placeholder where no disk resolved; later slots
            // get a -1 placeholder only when empty. With 24 cells and 4 unused, slots 1 to 20
            // always get an entry.
            int notUsed = 0;
            for (int i = 0; i < idMap.length; i++) {
                for (int j = 0; j < idMap[i].length; j++) {
                    for (int k = 0; k < idMap[i][j].length; k++) {
                        if (idMap[i][j][k].id < 0) {
                            notUsed++;
                        }
                    }
                }
            }
            for (int i = 0; i < driveCount - notUsed; i++) {
                if (rc[i] == null) {
                    rc[i] = new DummyDrive(i + 1, this);
                }
                drives.put(new Integer(i + 1), rc[i]);
            }
            for (int i = driveCount - notUsed; i < driveCount; i++) {
                if (rc[i] == null) {
                    rc[i] = new DummyDrive(i + 1, this, -1);
                    drives.put(new Integer(i + 1), rc[i]);
                }
            }
        }
    }
    public void setIOTimeout(int utility) {
        realDevice.getAgent().setIOTimeout(utility);
    }
    /**
     * Rebuilds the tab layout: one tab for the controller enclosure plus one per JBOD, each with a
     * parsed definition, size and idMap grid, and driveCount as the sum of their cells. On the
     * first call the model support code decides whether to warn, ask or close; closing does not
     * stop the layout from being built.
     */
    private void setUpViewByModelName() {
        driveCount = 0;
        numOfTab = JBODs.size() + 1;
        numOfRow = new int[numOfTab];
        numOfCol = new int[numOfTab];
        idMap = new SlotInfor[numOfTab][][];
        modelDef = new ParseDef[numOfTab];
        for (int i = 0; i <= JBODs.size(); i++) {
            modelDef[i] = new ParseDef(mainFrame.getLedImageMap(), mainFrame.desk.codebase);
            if (i == 0) {
                String modelName = getModelName().trim();
                int support = getModelSupport(modelName.replaceAll(" ", "_"));
                int ret = -1;
                if(isInit) {
                    switch (support) {
                        case MODEL_NOT_SUPPORT:
                            mainFrame.msg.showMessageDialog(mainFrame.userLoginDlg, modelName+": "+mainFrame.getProperty("NotSupportModel"),
                                mainFrame.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                            try {
                             realDevice.close();
                            }
                            catch(AgentException ex1) {}
                            mainFrame.this_internalFrameClosed(null);
                            break;
                        case MODEL_NEEDS_CONFIRM:
                            ret = JOptionPane.showConfirmDialog(mainFrame.userLoginDlg, modelName+": "+mainFrame.getProperty("NotInSupportList_Msg"),
                                                mainFrame.getProperty("notificationDialogTitle_Warning"),
                                                JOptionPane.YES_NO_OPTION);
                            if (ret == JOptionPane.YES_OPTION) {
                                mainFrame.desk.initscreenpanel.toFront();
                                mainFrame.desk.initscreenpanel.show();
                            }
                            else {
                                try {
                                 realDevice.close();
                                }
                                catch(AgentException ex1) {}
                                mainFrame.this_internalFrameClosed(null);
                            }
                            break;
                        case MODEL_LIST_NOT_EXISTS:
                            mainFrame.msg.showMessageDialog(mainFrame.userLoginDlg, mainFrame.getProperty("CannotFindSupportList_Msg"),
                                mainFrame.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                            try {
                             realDevice.close();
                            }
                            catch(AgentException ex1) {}
                            mainFrame.this_internalFrameClosed(null);
                            break;
                        // When the desk definitions set the enable property to "false", this case
                        // shows nothing and the connection stays.
                        case MODEL_FW_CANNOT_CONNECT:
                                if(mainFrame.desk.setsSANWatchDef.
                                  getProperty("enableSANWatch").equals("false"))
                                    break;
                           ret = JOptionPane.showConfirmDialog(mainFrame.userLoginDlg,
                                                mainFrame.getProperty("FWNotInSupportList_Msg"),
                                                mainFrame.getProperty("notificationDialogTitle_Warning"),
                                                JOptionPane.YES_NO_OPTION);
                            if (ret == JOptionPane.YES_OPTION) {
                                mainFrame.desk.initscreenpanel.toFront();
                                mainFrame.desk.initscreenpanel.show();
                            }
                            else {
                                try {
                                 realDevice.close();
                                }
                                catch(AgentException ex1) {}
                                mainFrame.this_internalFrameClosed(null);
                            }
                            break;
                        case MODEL_SUPPORT:
                            break;
                    }
                    isInit=false;   
                }
                // An unknown model falls back to defaultModel, warns and closes the connection,
                // yet the default layout is still parsed.
                String def = mainFrame.getSets(modelName.replaceAll(" ", "_"));
                if (def.equals("not-defined")) {
                    def = mainFrame.getSets("defaultModel");
                    mainFrame.msg.showMessageDialog(mainFrame.userLoginDlg, modelName+": "+mainFrame.getProperty("NotSupportModel"),
                        mainFrame.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                    try {
                     realDevice.close();
                    }
                    catch(AgentException ex1) {}
                    mainFrame.this_internalFrameClosed(null);
                }
                System.out.println("model: " + modelName + " (" + def + ")");
                modelDef[i].parseCtlrDef(def);
                numOfRow[i] = modelDef[i].getNumOfRow();
                numOfCol[i] = modelDef[i].getNumOfCol();
                idMap[i] = new SlotInfor[numOfRow[i]][numOfCol[i]];
                int map[][] = modelDef[i].getMap();
                // The enclosure vector holds channel, id and name, plus a slot list at index 3
                // only when one was found. Without it, cells get channel -1 and the raw map value;
                // with it, each map value indexes the slot list and the cell takes that slot's
                // channel and device id. A failed lookup leaves the cell unset.
                if (enclosure.size() <= 3) {
                    if(map!=null) {
                    for (int j = 0; j < map.length; j++) {
                        for (int jj = 0; jj < map[j].length; jj++) {
                            idMap[i][j][jj] = new SlotInfor( -1, map[j][jj]);
                        }
                    }
                    }
                }
                else {
                    ArrayList slots = (ArrayList) enclosure.get(3);
                    if(map!=null) {
                    for (int j = 0; j < map.length; j++) {
                        for (int jj = 0; jj < map[j].length; jj++) {
                            try {
                                Slot slot = (Slot) slots.get(map[j][jj]);
                                idMap[i][j][jj] = new SlotInfor(slot.channelNum, slot.deviceID);
                            }
                            catch (Exception e) {
                                Tool.printDebugMsg(e);
                                e.printStackTrace();
                            }
                        }
                    }
                    }
                }
            }
            else {
                String modelName = ( (Vector) JBODs.get(i - 1)).get(2).
                    toString().trim();
                String def = mainFrame.getSets("JBOD-" +
                                               modelName.replaceAll(" ", "_"));
                // JBODs without their own definition fall back to defaultJbod; a map value outside
                // the slot list gives the cell (-1, -1), which counts as unused.
                if (def.equals("not-defined")) {
                    def = mainFrame.getSets("defaultJbod");
                }
                System.out.println("jbod(" + i + " C" +
                                   ( (Vector) JBODs.get(i - 1)).get(0).
                                   toString() +
                                   " I" + ( (Vector) JBODs.get(i - 1)).get(1).
                                   toString() +
                                   "): " + modelName + " (" + def + ")");
                modelDef[i].parseJBODDef(def);
                numOfRow[i] = modelDef[i].getNumOfRow();
                numOfCol[i] = modelDef[i].getNumOfCol();
                int map[][] = modelDef[i].getMap();

                idMap[i] = new SlotInfor[numOfRow[i]][numOfCol[i]];
                ArrayList slots = (ArrayList) ( (Vector) JBODs.get(i - 1)).get(3);
                for (int j = 0; j < map.length; j++) {
                    for (int jj = 0; jj < map[j].length; jj++) {
                        try {
                            Slot slot = (Slot) slots.get(map[j][jj]);
                            idMap[i][j][jj] = new SlotInfor(slot.channelNum,
                                slot.deviceID);
                        }
                        catch (Exception ex) {
                            Tool.printDebugMsg(ex);
                            idMap[i][j][jj] = new SlotInfor( -1, -1);
                            ex.printStackTrace();
                        }
                    }
                }
            }
            // For example a 2-by-12 controller tab plus one 4-by-4 JBOD gives driveCount 40.
            driveCount += numOfRow[i] * numOfCol[i];
        }
    }

    /**
     * Returns the logical channel of the second alternate path of the disk at the unit's channel
     * and id, when that disk has more than one path entry and that entry's element 0 is 0;
     * otherwise -1. When several disks match, the last one decides.
     */
    public int getJBODAltPath(SAFTEUnit unit) {
        int JBODAltPath = -1;
        List realDisks = Collections.synchronizedList(realDevice.dataManager.
            getEIObjects(11));
        int[][] altChlNo = null;

        for (int k = 0; k < realDisks.size(); k++) {
            Disk drv = (Disk) realDisks.get(k);
            if (drv.getPhysicalChannelNumber() == unit.channelNum &&
                drv.getScsiID() == unit.deviceID) {
                altChlNo = drv.getAltPathLogicalChlNo();
                if (altChlNo != null && altChlNo.length != 1 &&
                    altChlNo[1][0] == 0) {
                    JBODAltPath = altChlNo[1][1];
                }
            }
        }
        return JBODAltPath;
    }

    /**
     * First counts type-3 units and type-4 units with a non-empty id string. Then the type-3 unit
     * with I2CIndex 0, or, when there are no type-3 units, the type-4 unit with SESIndex 0,
     * becomes the controller enclosure, and the other such units become JBOD entries. Tab order
     * follows the key set's iteration order.
     */
    public void setJBODAndEnclosure() {
        Set units = realDevice.SAFTEDevices.keySet();
        Iterator i = units.iterator();
        while(i.hasNext()) {
            SAFTEUnit unit=(SAFTEUnit)i.next();
            if(unit.typeCode==3)
                i2cTotal++;
            else if(unit.typeCode==4) {
                if(unit.logicalUnitIDString!=null && unit.logicalUnitIDString.length()>0)
                    sesTotal++;
            }
        }
        Iterator i1 = units.iterator();
        while (i1.hasNext()) {        
            SAFTEUnit unit = (SAFTEUnit) i1.next();
            if ((unit.typeCode == 3 && unit.I2CIndex == 0) ||
                (i2cTotal==0 && unit.typeCode == 4 && unit.logicalUnitIDString!=null && unit.logicalUnitIDString.length()>0 && unit.SESIndex==0)) {
                // Channel and id are the fixed strings "0". The slot list keeps only slots on DCs
                // or DRCs channels and is appended only when not empty, which setUpViewByModelName
                // detects by the vector's size.
                enclosure.add("0");
                enclosure.add("0");
                enclosure.add(unit.logicalUnitIDString.trim());
                // The unit's device list is copied before iterating.
                CopyOnWriteArrayList devices = new CopyOnWriteArrayList();
                devices.addAll( (CopyOnWriteArrayList) realDevice.SAFTEDevices.
                               get(unit));

                ArrayList slots = new ArrayList();
                Iterator j = devices.iterator();

                while (j.hasNext()) {
                    SAFTEDevice dev = (SAFTEDevice) j.next();
                    if (dev instanceof Slot) {
                        Slot s = (Slot) dev;
                        if (DCs.get(new Integer(s.channelNum)) == null &&
                            DRCs.get(new Integer(s.channelNum)) == null)
                            continue;
                        slots.add(s);
                    }
                }
                if(slots.size()>0) enclosure.add(slots);
            }
            else if ( (unit.typeCode == 4 &&
                       unit.logicalUnitIDString!=null && unit.logicalUnitIDString.length()>0) || (unit.typeCode == 3 && unit.I2CIndex > 0) ) {
                // JBOD entry layout: channel, id, trimmed name, slot list, enclosure id;
                // setUpViewByModelName reads index 3 and isJBODIdConflict reads index 4.
                Vector v = new Vector();
                v.add(new Integer(unit.channelNum));
                v.add(new Integer(unit.deviceID));
                v.add(unit.logicalUnitIDString.trim());
                CopyOnWriteArrayList devices = new CopyOnWriteArrayList();
                devices.addAll( (CopyOnWriteArrayList) realDevice.SAFTEDevices.
                               get(unit));
                ArrayList slots = new ArrayList();
                Iterator j = devices.iterator();
                while (j.hasNext()) {
                    SAFTEDevice dev = (SAFTEDevice) j.next();
                    if (dev instanceof Slot) {
                        Slot s = (Slot) dev;
                        slots.add(s);
                    }
                }
                v.add(slots);
                v.add(new Integer(unit.enclosureID));
                JBODs.add(v);
            }
        }
    }
    /**
     * Builds every column vector and gives each table an empty data vector with those columns;
     * tabmodBAS only gets its identifiers. It reads mainFrame, so both constructors set that field
     * first.
     */
    private void jbInit() {
        tabmodLdsColumn = new Vector();
        tabmodLdsColumn.add(" ");
        tabmodLdsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_Index"));
        tabmodLdsColumn.
            add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_ID"));
        tabmodLdsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel"));
        tabmodLdsColumn.add(mainFrame.getProperty("SizeWithUnitLabel_MB"));
        tabmodLdsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_StripeSize"));
        tabmodLdsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_Status"));
        tabmodLdsColumn.
            add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_Name"));
        tabmodLds.setDataVector(null, tabmodLdsColumn);
        tabmodDeletedLds.setDataVector(null, tabmodLdsColumn);
        tabmodLvsColumn = new Vector();
        tabmodLvsColumn.add(" ");
        tabmodLvsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_Index"));
        tabmodLvsColumn.
            add(mainFrame.getProperty("arrayLdInfoPanel_LdListTableHeader_ID"));
        tabmodLvsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel"));
        tabmodLvsColumn.add(mainFrame.getProperty("SizeWithUnitLabel_MB"));
        tabmodLvsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LdListTableHeader_Status"));
        tabmodLvsColumn.
            add(mainFrame.
                getProperty("arrayLdInfoPanel_LvListTableHeader_Name"));
        tabmodLvs.setDataVector(null, tabmodLvsColumn);
        tmodStatisticsColumn = new Vector();
        tmodStatisticsColumn.add(" ");
        tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Description"));
        tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Value"));
        tmodStatisticsColumn.add(mainFrame.getProperty("arrayStatisticPanel_ListTableHeader_Graph"));
        tmodStatistics.setDataVector(null,tmodStatisticsColumn);
        colTaskList = new Vector();
        colTaskList.add(mainFrame.getProperty("colTaskList_id"));
        colTaskList.add(mainFrame.getProperty("colTaskList_typeString"));
        colTaskList.add(mainFrame.getProperty("colTaskList_startTime"));
        colTaskList.add(mainFrame.getProperty("colTaskList_period"));
        colTaskList.add(mainFrame.getProperty("colTaskList_description"));
        tmodTaskList.setDataVector(null, colTaskList);
        colSAS = new Vector();
        colSAS.add(" ");
        colSAS.add(" ");
        colSAS.add(mainFrame.getProperty("configDSSAS_TableHeader_SASID"));
        colSAS.add(mainFrame.getProperty("configDSSAS_TableHeader_SASStatus"));
        colSAS.add(mainFrame.
                   getProperty("configDSSAS_TableHeader_MaxMediaExtentNo"));
        colSAS.add(mainFrame.
                   getProperty("configDSSAS_TableHeader_DataAreaSecSize"));
        tabmodSAS.setDataVector(null, colSAS);
        colMediaExtent = new Vector();
        colMediaExtent.add(" ");
        colMediaExtent.add(" ");
        colMediaExtent.add(mainFrame.
                           getProperty("configDSMediaExtent_TableHeader_Index"));
        colMediaExtent.add(mainFrame.
                           getProperty("configDSMediaExtent_TableHeader_MEUID"));
        colMediaExtent.add(mainFrame.
                           getProperty("configDSMediaExtent_TableHeader_Status"));
        colMediaExtent.add(mainFrame.
                           getProperty("configDSMediaExtent_TableHeader_LogicalOffset"));
        colMediaExtent.add(mainFrame.
                           getProperty("configDSMediaExtent_TableHeader_Size"));
        tabmodMediaExtent.setDataVector(null, colMediaExtent);
        colBAS = new Vector();
        colBAS.add(" ");
        colBAS.add(" ");
        colBAS.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_BASID"));
        colBAS.add(mainFrame.getProperty("configDSSAS_TableHeader_SASID"));
        colBAS.add(mainFrame.
                   getProperty("configDS_SnapShot_TableHeader_Name"));
        colBAS.add(mainFrame.
                   getProperty("configDS_SnapShot_TableHeader_BAS_LdLvID"));
        colBAS.add(mainFrame.
                   getProperty("configDS_SnapShot_TableHeader_BAS_PartTag"));
        colBAS.add(mainFrame.
                   getProperty("configDS_SnapShot_TableHeader_BAS_BATCount"));
        colBAS.add(mainFrame.
                   getProperty("configDS_SnapShot_TableHeader_BAS_Active"));
        colBAS.add(mainFrame.
                   getProperty("configDS_SnapShot_TableHeader_BAS_MapTo"));
        colBAS.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_Comment"));
        colBAS.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_MountStatus"));
        tabmodBasBelongSas.setDataVector(null, colBAS);
        tabmodBAS.setColumnIdentifiers(colBAS);
        colBAT = new Vector();
        colBAT.add(" ");
        colBAT.add(" ");
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_BASIndex"));
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_BATID"));
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_BASID"));
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_Name"));
        colBAT.add(mainFrame.
                   getProperty("configDS_SnapShot_TableHeader_BAT_Time_Active"));
        colBAT.add(mainFrame.
                   getProperty("configDS_SnapShot_TableHeader_BAT_Time_LastModify"));
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_BAT_MapTo"));
        colBAT.add(mainFrame.getProperty("configDS_SnapShot_TableHeader_Comment"));
        tabmodBAT.setDataVector(null, colBAT);
        colSMS = new Vector();
        colSMS.add(" ");
        colSMS.add(" ");
        colSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_SMS_Id"));
        colSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_LDLV_Id"));
        colSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_PartitionIdx"));
        colSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_SAS_Id"));
        tabmodSMS.setDataVector(null, colSMS);
        colSMP = new Vector();
        colSMP.add(" ");
        colSMP.add(" ");
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SMPGroup"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SMPId"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SrcSMSId"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_DestSMSId"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_CreationTime"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SplitTime"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SyncCommenceTime"));
        colSMP.add(mainFrame.getProperty("SplitMirror_SMPTable_SyncCompleteTime"));
        tabmodSMP.setDataVector(null, colSMP);
        tabmodVolMirror.setDataVector(null, colSMP);
        colDestSMS = new Vector();
        colDestSMS.add(" ");
        colDestSMS.add(" ");
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_SMS_Id"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMSTable_LDLV_Id"));
        colDestSMS.add(mainFrame.
                       getProperty("SplitMirror_SMSTable_PartitionIdx"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SMPId"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SMPName"));
        colDestSMS.
            add(mainFrame.getProperty("SplitMirror_SMPTable_CreationTime"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SplitTime"));
        colDestSMS.add(mainFrame.
                       getProperty("SplitMirror_SMPTable_SyncCommenceTime"));
        colDestSMS.add(mainFrame.
                       getProperty("SplitMirror_SMPTable_SyncCompleteTime"));
        colDestSMS.add(mainFrame.getProperty("SplitMirror_SMPTable_Status"));
        tabmodDestSMS.setDataVector(null, colDestSMS);
        
        // add for volumeCopy
        colCopySMS.clear();
        colCopySMS.add(" ");
        colCopySMS.add(" ");
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SrcSMSId"));
        colCopySMS.add(mainFrame.
                       getProperty("SplitMirror_SMSTable_MediaId"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_DestSMSId"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMSTable_LDLV_Id"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMSTable_PartitionIdx"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_SMPName"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_StartTime"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_CompleteTime"));
        colCopySMS.add(mainFrame.getProperty("SplitMirror_SMPTable_Status"));
        tabmodCopySMS.setDataVector(null, colCopySMS);

        tableCol_raids[0] = mainFrame.getProperty(
            "configSnapShotAgent_tableHead_PhyDisk");
        tableCol_raids[1] = mainFrame.getProperty(
            "configSnapShotAgent_tableHead_RAIDController");
        tableCol_raids[2] = mainFrame.getProperty(
            "configSnapShotAgent_tableHead_Status");
        colIscsiInit = new Vector();
        colIscsiInit.add(" ");
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSAliasName"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSIIQN"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSIUserName"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSIUserPwd"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSITargetName"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSITargetPwd"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSIIPAddr"));
        colIscsiInit.add(mainFrame.getProperty("hostLunMapTableHeader_ISCSINetMask"));
        tabmodIscsiInit.setDataVector(null, colIscsiInit);

        // Two placeholder JBOD entries with channel 0, ids 16 and 32, and the model name, holding
        // only three elements. The demo constructor takes its JBOD tab names from them; refreshSes
        // clears them on the connecting path.
        for (int i = 0; i < 2; i++) {
            Vector v = new Vector();
            v.add(new Integer(0));
            v.add(new Integer(0x10 + i * 0x10));
            v.add(modelName);
            JBODs.add(v);
        }
        // Needs mainFrame.desk as its owner frame.
        panPw = new DummyDevice.JPasswordPanel();
    }
    /**
     * Sets GMT+0 on the caller's formatter itself; nothing is returned.
     */
    public void setDateFmt(SimpleDateFormat DATE_FMT) {
        TimeZone Ctlr_TIME_ZONE = TimeZone.getTimeZone("GMT+0");

        DATE_FMT.setTimeZone(Ctlr_TIME_ZONE);//hard code the timezone
    }
    /**
     * Fixed demo channels: host channels 0 and 1 with fibre id bases 32 and 112, channels 2 and 3
     * into DCs, and channels 4 to 8 with mode 513 into RCs. The same pid and sid arrays are
     * rewritten before each construction; in the loops channel i gets ids 2i and 2i+1, so channel
     * 2 gets 4 and 5.
     */
    public void createDummyChannel() {
        int pid[] = new int[1];
        int sid[] = new int[1];
        pid[0] = 42;
        sid[0] = 47;
        DummyChannel ch1 = new DummyChannel(0, 0,
                                            1, pid, sid,
                                            2, -1,
                                            32, 1,"1000002064A12345","2000002064A12345",this);
        ch1.setFibreIdBase(32);
        HCs.put(new Integer(0), ch1);
        pid[0] = 112;
        sid[0] = 113;
        DummyChannel ch2 = new DummyChannel(1, 1,
                                            1, pid, sid,
                                            2, -1,
                                            32, 1,this);
        ch2.setFibreIdBase(112);
        HCs.put(new Integer(1), ch2);
        for (int i = 2; i < 4; i++) {
            pid[0] = 2 * i + 0;
            sid[0] = 2 * i + 1;
            DummyChannel ch3 = new DummyChannel(i, i - 2, 0,
                                                pid, sid, 5, -1,
                                                32, 1,this);
            DCs.put(new Integer(i), ch3);
        }
        for (int i = 4; i < 9; i++) {
            pid[0] = 2 * i + 0;
            sid[0] = 2 * i + 1;
            DummyChannel ch3 = new DummyChannel(i, i - 2, 513,
                                                pid, sid, 5, -1,
                                                32, 1,this);
            RCs.put(new Integer(i), ch3);
        }

    }
    /**
     * Chooses between the default LD operation settings and the definition file for 347 firmware,
     * which also takes the migration flag.
     */
    public void initLDOpProperty(boolean support347Firmware, boolean isSupportLDMigration) {
        if (!support347Firmware) {
            mainFrame.desk.chkLdOp = new LdOpSetting();
        }
        else {
            mainFrame.desk.chkLdOp = new LdOpSetting("ldOPSettingFW347.def", isSupportLDMigration);
        }
    }
    /**
     * Uses numOfTab, numOfRow and numOfCol as they are at call time: 48 drives from the field
     * defaults in the demo constructor. Drives 1-3 and 15-17 become members of two demo LDs; an
     * exception while building them is ignored, and the WWN entry after it is then skipped.
     */
    public void createDrives() {
        for (int i = 0; i < numOfTab; i++) {
            driveCount += numOfRow[i] * numOfCol[i];
        }
        DummyDrive rc[] = new DummyDrive[driveCount];
        for (int i = 0; i < driveCount; i++) {
            rc[i] = new DummyDrive(i + 1, this);
            rc[i].status = 1;
            rc[i].size = 200;
            drives.put(new Integer(i + 1), rc[i]);
        }
        int ld_id = 1064583702;
        rc[0].logicalDriveID=ld_id;
        rc[1].logicalDriveID=ld_id;
        rc[2].logicalDriveID=ld_id;
        rc[0].status=1;
        rc[1].status=1;
        rc[2].status=1;
        ArrayList ds = new ArrayList();
        ds.add(rc[0]);
        ds.add(rc[1]);
        ds.add(rc[2]);
        try{
        DummyLD ld = new DummyLD(ld_id, 0, 0, 1, (int) (200), 200L, "Ld 1", 0,
                                ds, this,0);
        LDs.put(Integer.toHexString(ld_id).toUpperCase(), ld);
        ld_id = 1054587301;
        rc[14].logicalDriveID=ld_id;
        rc[15].logicalDriveID=ld_id;
        rc[16].logicalDriveID=ld_id;
        rc[14].status=1;
        rc[15].status=1;
        rc[16].status=1;
        ds = new ArrayList();
        ds.add(rc[14]);
        ds.add(rc[15]);
        ds.add(rc[16]);
        ld = new DummyLD(ld_id, 0, 0, 4, (int) (200), 100L, "Ld 2", 0, ds,
                                this,0);
        LDs.put(Integer.toHexString(ld_id).toUpperCase(), ld);

        DummyWWName dummywwname = new DummyWWName("demo raid", "9989890232890344");
        WNs.add(dummywwname);
        } catch(Exception e) {}
    }
    public String getModelName() {
        return modelName;
    }

    /**
     * Looks in HCs, DCs, RCs and DRCs in that order and returns the first hit, or null.
     */
    public DummyChannel getChannel(int phyChl) {
        DummyChannel chl = null;
        chl = (DummyChannel) HCs.get(new Integer(phyChl));
        if (chl == null) {
            chl = (DummyChannel) DCs.get(new Integer(phyChl));
        }
        if (chl == null) {
            chl = (DummyChannel) RCs.get(new Integer(phyChl));
        }
        if (chl == null) {
            chl = (DummyChannel) DRCs.get(new Integer(phyChl));
        }
        return chl;
    }

    public DummyDrive getDrive(int slot) {
        DummyDrive disk = null;
        disk = (DummyDrive) drives.get(new Integer(slot));
        return disk;
    }

    /**
     * Linear scan; the first wrapper in map order whose channel, id and LUN all match wins, and
     * null means none.
     */
    public DummyDrive getDrive(int logicalChlNum, int scsiID, int lun) {
        DummyDrive disk = null;
        Iterator i = drives.values().iterator();
        while (i.hasNext()) {
            DummyDrive sel = (DummyDrive) i.next();
            if (sel.logicalChlNum == logicalChlNum && sel.scsiID == scsiID &&
                sel.lun == lun) {
                disk = sel;
                break;
            }
        }
        return disk;
    }
    /**
     * Returns the first deleted LD with a member in the slot; every member wrapper needs a
     * realDrive.
     */
    public DummyLD getDeletedLdBySlot(int slot) {
        Iterator i = DeletedLDs.values().iterator();
        while (i.hasNext()) {
            DummyLD dLD = (DummyLD) i.next();
            Iterator j = dLD.drives.iterator();
            while (j.hasNext()) {
                DummyDrive drv = (DummyDrive) j.next();
                if (drv.realDrive.getSlotNumber() == slot)
                    return dLD;
            }
        }
        return null;
    }
    /**
     * toHexString gives lower case; the String overload upper-cases it to match the keys, so 255
     * becomes "ff" and then "FF".
     */
    public DummyLD getDeletedLd(int ldId) {
        return getDeletedLd(Integer.toHexString(ldId));
    }
    public DummyLD getLd(int ldId) {
        return getLd(Integer.toHexString(ldId));
    }

    public DummyLV getLv(int lvId) {
        return getLv(Integer.toHexString(lvId));
    }
    /**
     * Long.toHexString gives the same key form as the snapshot builders use, so uid 255 is looked
     * up as "ff".
     */
    public DummySAS getSAS(long sasId) {
        return (DummySAS) SASs.get(Long.toHexString(sasId));
    }
    /**
     * First non-deleting SAS whose real object contains the partition; null otherwise.
     */
    public DummySAS getSAS(int ld, int part) {
        DummySAS ret = null;
        Iterator i = SASs.values().iterator();
        while (i.hasNext()) {
            DummySAS dSAS = (DummySAS) i.next();
            if (dSAS.realSAS.containsPartition(ld, part) && !dSAS.deleting) {
                ret = dSAS;
                break;
            }
        }
        return ret;
    }
    public DummySASMediaExtent getSASMediaExtent(long sasMeId) {
        return (DummySASMediaExtent) SASMEs.get(Long.toHexString(sasMeId));
    }
    /**
     * First extent whose SAS uid matches, or null.
     */
    public DummySASMediaExtent getSASMediaExtentBySAS(long sasId) {
        Iterator i = SASMEs.values().iterator();
        while (i.hasNext()) {
            DummySASMediaExtent sasMe = (DummySASMediaExtent) i.next();
            if (sasMe.realSASMediaExtent.getSASUid() == sasId)
                return sasMe;
        }
        return null;
    }
    public DummyBAS getBAS(long basId) {
        return (DummyBAS) BASs.get(Long.toHexString(basId));
    }
    public DummyBAT getBAT(long batId) {
        return (DummyBAT) BATs.get(Long.toHexString(batId));
    }
    /**
     * First SMS whose affiliated logical media id equals the given BAT uid, or null.
     */
    public DummySMS getSMSByBATUid(long BATUid) {
        DummySMS ret = null;
        Iterator i = SMSs.values().iterator();
        while (i.hasNext()) {
            DummySMS dSMS = (DummySMS) i.next();
            if (dSMS.realSMS.getAffLogicalMediaId() == BATUid) {
                ret = dSMS;
                break;
            }
        }
        return ret;
    }
    /**
     * Returns {LD/LV id, partition index} of the first media extent of the SAS owning the matching
     * SMS, re-reading that SAS's extents first; {0, 0} when nothing matches. The break leaves only
     * the SMS loop, so a match under a later SAS overwrites an earlier one.
     */
    public int[] getSASInfoBySMSPartition(int ldlvId, int part) {
        int sasld = 0;
        int sasldpart = 0;
        DummySMS dSMS;
        DummySAS dSAS;
        DummySASMediaExtent dMe;
        Iterator i;
        Iterator j;
        int[] ret = new int[2];
        j = SASs.values().iterator();
        while (j.hasNext()) {
            dSAS = (DummySAS) j.next();
            ArrayList belongSMSs = dSAS.getBelongSMS();
            i = belongSMSs.iterator();
            while (i.hasNext()) {
                dSMS = (DummySMS) i.next();
                if (dSMS.realSMS.getLdLvId() == ldlvId &&
                    dSMS.realSMS.getPartitionIndex() == part) {
                    try {
                        dSAS.initBelongMediaExtent();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    dMe = (DummySASMediaExtent) dSAS.getBelongMediaExtent().
                        get(0);
                    sasld = dMe.realSASMediaExtent.getLdLvId();
                    sasldpart = dMe.realSASMediaExtent.getPartitionIndex();
                    break;
                }
            }
        }
        ret[0] = sasld;
        ret[1] = sasldpart;
        return ret;
    }
    /**
     * Skips SMS wrappers marked deleting; null when none match.
     */
    public DummySMS getSMS(int ldlvId, int part) {
        DummySMS ret = null;
        Iterator i = SMSs.values().iterator();
        while (i.hasNext()) {
            DummySMS dSMS = (DummySMS) i.next();
            if (dSMS.realSMS.getLdLvId() == ldlvId &&
                dSMS.realSMS.getPartitionIndex() == part && !dSMS.deleting) {
                ret = dSMS;
                break;
            }
        }
        return ret;
    }
    public DummySMS getSMS(long smsId) {
        return (DummySMS) SMSs.get(Long.toHexString(smsId));
    }
    public DummySMP getSMP(long smpId) {
        return (DummySMP) SMPs.get(Long.toHexString(smpId));
    }
    /**
     * First SMP whose source SMS uid matches, or null.
     */
    public DummySMP getSmpBySrcSms(long srcSMSUid) {
        DummySMP ret = null;
        Iterator i = SMPs.values().iterator();
        while (i.hasNext()) {
            DummySMP dSMP = (DummySMP) i.next();
            if (dSMP.realSMP.getSrcSMSUid() == srcSMSUid) {
                ret = dSMP;
                break;
            }
        }
        return ret;
    }
    public DummySMP getSmpByDestSms(long destSmsId) {
        DummySMP ret = null;
        Iterator i = SMPs.values().iterator();
        while (i.hasNext()) {
            DummySMP dSMP = (DummySMP) i.next();
            if (dSMP.realSMP.getDstSMSUid() == destSmsId) {
                ret = dSMP;
                break;
            }
        }
        return ret;
    }
    /**
     * Collects the source SMS of each SMP writing to this destination; an SMP whose source wrapper
     * is missing adds nothing.
     */
    public ArrayList getSrcSMSList(long dstSMSUid) {
        ArrayList ret = new ArrayList();
        Iterator i = SMPs.values().iterator();
        while (i.hasNext()) {
            DummySMP dSMP = (DummySMP) i.next();
            if (dSMP.realSMP.getDstSMSUid() == dstSMSUid) {
                DummySMS srcSMS = null;
                if ( (srcSMS = getSMS(dSMP.realSMP.getSrcSMSUid())) != null)
                    ret.add(srcSMS);
            }
        }
        return ret;
    }
    /**
     * Collects the destination SMS of each SMP reading from this source; missing destination
     * wrappers add nothing.
     */
    public ArrayList getDestSMSList(long srcSMSUid) {
        ArrayList ret = new ArrayList();
        Iterator i = SMPs.values().iterator();
        while (i.hasNext()) {
            DummySMP dSMP = (DummySMP) i.next();
            if (dSMP.realSMP.getSrcSMSUid() == srcSMSUid) {
                DummySMS dstSMS = null;
                if ( (dstSMS = getSMS(dSMP.realSMP.getDstSMSUid())) != null)
                    ret.add(dstSMS);
            }
        }
        return ret;
    }
    /**
     * name must not be null; the first exact match on the host IQN wins.
     */
    public DummyIscsiIQN getIQNByName(String name) {
        DummyIscsiIQN ret = null;
        for (int i = 0; i < IQNs.size(); i++) {
            if (name.equals( ( (DummyIscsiIQN) IQNs.get(i)).getHostIQN())) {
                ret = (DummyIscsiIQN) IQNs.get(i);
                break;
            }
        }
        return ret;
    }
    public DummyIscsiIQN getIQN(int Id) {
        DummyIscsiIQN ret = null;
        for (int i = 0; i < IQNs.size(); i++) {
            if (Id ==
                ( (DummyIscsiIQN) IQNs.get(i)).getId()) {
                ret = (DummyIscsiIQN) IQNs.get(i);
                break;
            }
        }
        return ret;
    }
    public DummyLD getDeletedLd(String ldId) {
        DummyLD ld = null;
        ld = (DummyLD) DeletedLDs.get(ldId.toUpperCase());
        return ld;
    }
    public DummyLD getLd(String ldId) {
        DummyLD ld = null;
        ld = (DummyLD) LDs.get(ldId.toUpperCase());
        return ld;
    }

    public DummyLV getLv(String lvId) {
        DummyLV lv = null;
        lv = (DummyLV) LVs.get(lvId.toUpperCase());
        return lv;
    }

    public DummyScheduleDescriptor getScheduledTask(int identifier) {
        DummyScheduleDescriptor $task = null;
        $task = (DummyScheduleDescriptor)tasks.get(new Integer(identifier));
        return $task;
    }

    /**
     * True only with a controller whose page-52 redundant configuration value is 1 or 2.
     */
    public boolean isRedundantEnabled() {
        boolean ret = false;
        if (!mainFrame.dummyMode) {
            PAGE52 p52 = (PAGE52)realDevice.dataManager.getEIObject(7);
                ret = p52.getCurrentRedundantConCfg() == 1 ||
                    p52.getCurrentRedundantConCfg() == 2;
        }
        return ret;
    }

    /**
     * Keeps the low three bits, so 0x0D gives 5; demo mode answers 1.
     */
    public int getRedundantCfg() {
        if (mainFrame.dummyMode) {
            return 1;
        }
        return realDevice.getRedundantCfg() & 0x7;
    }

    /**
     * Keeps the low six bits, so 0x47 gives 7; demo mode answers 1.
     */
    public int getRedundantStatus() {
        if (mainFrame.dummyMode) {
            return 1;
        }
        return realDevice.getRedundantStatus() & 0x3F;
    }

    /**
     * With a controller the WWN goes to it first, and a failure shows an error and leaves WNs
     * unchanged; demo mode only adds it locally.
     */
    public void addWwn(MainFrame parent, DummyWWName wwn) {
        if (realDevice != null) {
            try {
                realDevice.addWwn(wwn.hostid, wwn.wwname);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                mainFrame.msg.showMessageDialog(parent.getProperty("hostLunMapMenu_MapWWN") +
                              " " + parent.getProperty("Fail") +
                              "!", parent.getProperty("hostLunMapMenu_MapWWN"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        WNs.add(wwn);
    }

    /**
     * entryIndex serves both as the controller entry and as the WNs position, so WNs must stay in
     * the controller's order; a failure leaves WNs unchanged.
     */
    public void deleteWwn(MainFrame parent, int entryIndex) {
        if (realDevice != null) {
            try {
                realDevice.deleteWwn(entryIndex);
            }
            catch (Exception ex) {
                mainFrame.msg.showMessageDialog(parent.getProperty("hostLunMapMenu_UnmapWWN") +
                              " " + parent.getProperty("Fail") +
                              "!", parent.getProperty("hostLunMapMenu_UnmapWWN"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        WNs.remove(entryIndex);
    }

    public void askForReset(MainFrame parent) {
        if (0 == mainFrame.msg.showConfirmDialog(parent.getProperty(
            "questResetCtlr"), parent.getProperty(""), JOptionPane.YES_NO_OPTION)) {
        }
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    /**
     * Gives "<model> Array (Demo)" without a controller, otherwise the ip in the parentheses.
     */
    @Override
    public String toString() {
        String name = modelName + " Array ";
        if (realDevice == null) {
            name += "(Demo)";
        }
        else {
            name += "(" + ip + ")";
        }
        return name;
    }
    /**
     * Observer callback. Only List arguments are handled: the events are appended to the cache and
     * the same list goes to each registered pane by type. Sound listeners get it only when the
     * supportSound setting is "true", snapshot panes only when mainFrame's current device supports
     * snapshots. Listeners are copied first, so registrations during dispatch do not disturb the
     * loop.
     */
    public void update(Observable observable, Object arg) {
        ArrayList listeners = new ArrayList(evtListener.values());
        if (arg instanceof List) {
            List evtList = (List) arg;
            this.evtList.addAll(evtList);
            for (int i = 0; i < listeners.size(); i++) {
                Object listener = listeners.get(i);
                if (listener instanceof EvtPane) {
                    ( (EvtPane) listener).notify(evtList);
                }
                else if (listener instanceof LdInfoPane) {
                    ( (LdInfoPane) listener).notify(evtList);
                }
                else if (listener instanceof LvInfoPane) {
                    ( (LvInfoPane) listener).notify(evtList);
                }
                else if (listener instanceof AlertSound &&
                         mainFrame.getSets("supportSound").equals("true")) {
                    ( (AlertSound) listener).notify(evtList);
                }
                else if (listener instanceof FrontViewPane) {
                    ( (FrontViewPane) listener).notify(evtList);
                }
                else if (listener instanceof SnapshotPane && mainFrame.getCurrentDevice().supportSnapshot) {
                    ( (SnapshotPane) listener).notify(evtList);
                }
            }
        }
    }
    /**
     * For each issue with no known drive and an id below 112, fetches the new disk and attaches it
     * to its slot wrapper; failures are logged. Then all disks and deleted-LD members are
     * reloaded, the slot view rebuilt, and every open front view refreshed. An empty set returns
     * at once.
     */
    public void updateDriveSet(Set issue) {
        if (issue.size() == 0)
            return;
        Iterator i = issue.iterator();
        DummyDrive drive;
        while (i.hasNext()) {
            DriveIssue iss = (DriveIssue) i.next();
            System.out.println("Issue:" + iss.logicalChlNum + "," + iss.scsiID);
            drive = getDrive(iss.logicalChlNum, iss.scsiID, iss.lun);
            if (drive == null) {
                try {
                    if (iss.scsiID < 112) {
                        System.out.println("iss new drive, chl:" +
                                           iss.logicalChlNum + ",id:" +
                                           iss.scsiID);
                        Disk newDisk = realDevice.getAndSetNewDisk(iss.logicalChlNum,
                            iss.scsiID, iss.lun);
                        drive = setNewDisk(newDisk);
                    }
                } catch (Exception e) {
                    Tool.printDebugMsg(e);
                    e.printStackTrace();
                }
            }
        }
        try {
            realDevice.initAllDisks();
            realDevice.initDeletedLdMember();
            initDrivesAndView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        updateFrontViewComponent();
    }
    /**
     * When host onlining is supported, refreshes the deleted-LD and LD panes once per issue naming
     * a known LD; then rebuilds drives and front views. An empty set returns at once.
     */
    public void updateLDEvent(Set issue) {
        if (issue.size() == 0)
            return;
        if (realDevice.supportLGHostOnlining()) {
            Iterator i = issue.iterator();
            DummyLD dLD;
            while (i.hasNext()) {
                LDIssue iss = (LDIssue) i.next();
                dLD = getLd(iss.logicalID);
                if (dLD != null) {
                    mainFrame.delLdPane.refresh();
                    mainFrame.ldPane.refresh();
                }
            }
        }
        initDrivesAndView();
        updateFrontViewComponent();
    }
    /**
     * Each pane is refreshed only if it has been created; the LD view panes also reload their
     * values.
     */
    private void updateFrontViewComponent() {
        if (mainFrame.quickInstallPane != null) {
            mainFrame.quickInstallPane.frontView.refresh();
        }
        if (mainFrame.ldPane1 != null) {
            mainFrame.ldPane1.frontView.refresh();
        }
        if (mainFrame.panLdInfo != null) {
            mainFrame.panLdInfo.frontView.refresh();
        }
        if (mainFrame.env != null) {
            mainFrame.env.frontView.refresh();
        }
        if (mainFrame.drivePane != null) {
            mainFrame.drivePane.frontView.refresh();
        }
        if (mainFrame.panLdInfo != null) {
            mainFrame.panLdInfo.frontView.refresh();
        }
        if (mainFrame.lvPane1 != null) {
            mainFrame.lvPane1.frontView.refresh();
        }
        if (mainFrame.ldPane != null) {
            mainFrame.ldPane.ldView.frontView.refresh();
            mainFrame.ldPane.ldView.initValue();
        }
        if (mainFrame.delLdPane != null) {
            mainFrame.delLdPane.getLdViewPane().frontView.refresh();
            mainFrame.delLdPane.getLdViewPane().initValue();
        }
        if (mainFrame.ldCfgPane1 != null) {
            mainFrame.ldCfgPane1.ldView.frontView.refresh();
            mainFrame.ldCfgPane1.ldView.initValue();
        }
    }
    /**
     * Updates the wrapper of each drive the controller lists for this id; any failure, including
     * an unknown drive, ends the loop silently.
     */
    private void updateMemberDrive(int id) {
        try {
            int list[][] = realDevice.getSCSIDriveDeviceList(255, 0, id);
            for (int i = 0; i < list.length; i++) {
                ( (DummyDrive) getDrive(list[i][0], list[i][1], list[i][2])).
                    update();
            }
        }
        catch (Exception e) {}

    }
    /**
     * A failure on one drive is logged and the others still update.
     */
    public void updateAllDrive() {
        Iterator i = drives.values().iterator();
        while (i.hasNext()) {
            DummyDrive drive = (DummyDrive) i.next();
            try {
                drive.update();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The resolved slot must already have a wrapper in drives; the disk is attached to it and
     * mapped.
     */
    private DummyDrive setNewDisk(Disk disk) {
        int slot = disk.getSlotNumber();
        if (slot == 0)
            slot = getSlotByScsiID(disk.getPhysicalChannelNumber(),
                                   disk.getScsiID());
        DummyDrive d = getDrive(slot);
        d.realDrive = disk;
        d.mapping();
        return d;
    }
    /**
     * Slots are numbered tab by tab over used cells (id 0 or more) in row order: the slot is the
     * used-cell count of all earlier tabs plus the position among used cells in this tab. Tabs are
     * searched from last to first, so a JBOD match wins over the controller. A channel of -1 on
     * either side compares ids only. Returns 0 when nothing matches.
     */
    private int getSlotByScsiID(int chl, int scsiid) {
        int slot = 0;
        int total[] = new int[idMap.length];
        for (int i = 0; i < idMap.length; i++) {
            int count = 0;
            for (int j = 0; j < idMap[i].length; j++) {
                for (int k = 0; k < idMap[i][j].length; k++) {
                    if (idMap[i][j][k].id >= 0) {
                        count++;
                    }
                }
            }
            total[i] = count;
        }
        for (int i = idMap.length - 1; i >= 0; i--) {
            int count = 0;
            for (int j = 0; j < idMap[i].length; j++) {
                for (int k = 0; k < idMap[i][j].length; k++) {
                    boolean found = false;
                    if (chl == -1 || idMap[i][j][k].chl == -1) {
                        if (idMap[i][j][k].id == scsiid)
                            found = true;
                    }
                    else if (idMap[i][j][k].chl == chl &&
                             idMap[i][j][k].id == scsiid) {
                        found = true;
                    }
                    if (idMap[i][j][k].id >= 0) {
                        count++;
                    }
                    // With 16 used cells in tab 0 and a match at the third used cell of tab 1, the
                    // slot is 16 + 3 = 19.
                    if (found) {
                        for (int c = 0; c < i; c++) {
                            slot += total[c];
                        }
                        slot += count;
                        return slot;
                    }
                }
            }
        }
        return slot;
    }
    public void jobAbort(JobKeyObject jobKey) {
    }
    public void jobFinish(JobKeyObject jobKey) {
    }
    /**
     * The Set drops a repeated issue only as far as DriveIssue's equals allows.
     */
    private void chkDriveIssue(Event evt, Set container) {
        container.add(new DriveIssue(evt.Drive_getLogicalChlNum(),
            evt.Drive_getScsiID(), evt.Drive_getScsiLun()));
    }

    /**
     * Keyed by hash code, so registering the same object twice keeps one entry.
     */
    public synchronized void registerListenEvent(Object obj) {
        evtListener.put(new Integer(obj.hashCode()), obj);
    }
    public void removeAllRegisterListenEvent() {
        evtListener.clear();
    }

    /**
     * Scans logical drive channel ids from 0 up to the reported count and returns the first
     * existing channel's type, 0 if none; demo mode answers 2.
     */
    public int getDriveChannelType() {
        int driveChlType = 0;
        if (realDevice != null) {
            int count = realDevice.getPage00().getDriveChannelCount();
            Channel ch;
            for (int id = 0; count > 0; count--, id++) {
                if ( (ch = realDevice.getChannelObject(id, 0)) != null) {
                    driveChlType = ch.getChannelType();
                    break;
                }
            }
        }
        else { //demo mode
            driveChlType = 2;
        }
        return driveChlType;
    }

    public byte[] getSupportRCC() {
        if (realDevice != null) {
            return realDevice.getPage52().getSupportRCC();
        }
        return null;
    }

    public long getPage31Mode() {
        if (realDevice != null) {
            PAGE31 page31 = realDevice.getPage31();
            return page31.getMode();
        }
        return 0;
    }

    public long getSerialNumber() {
        if (realDevice != null) {
            PAGE00 page00 = realDevice.getPage00();
            return page00.getSerialNum();
        }
        return 123;
    }
    /**
     * One layout cell: chl is -1 when the cell has no channel binding and matches by id alone; an
     * id below 0 marks an unused position.
     */
    public class SlotInfor {
        public int chl;
        public int id;
        public SlotInfor(int chl, int id) {
            this.chl = chl;
            this.id = id;
        }
    }
    /**
     * Modal password prompt: password is null after Cancel or before any answer, and the typed
     * text after OK.
     */
    public class JPasswordPanel
        extends JDialog {
        JLabel labPassword = new JLabel();
        JLabel labMsg = new JLabel();
        JPasswordField txtPassword = new JPasswordField();
        JPanel panPassword = new JPanel();
        VerticalFlowLayout vlayMain = new VerticalFlowLayout();
        JButton butOk = new JButton();
        JButton butCancel = new JButton();
        String password = null;
        public JPasswordPanel() {
            super(mainFrame.desk, true);
            try {
                jbInit();
                pack();
            }
            catch (Exception e) {
                Tool.printDebugMsg(e);
                e.printStackTrace();
            }
        }
        private void jbInit() throws Exception {
            labMsg.setText("Connect failed! Maybe the password is wrong, please input the password again.");
            labPassword.setText(mainFrame.getProperty("userLoginDialogPassword") + ":");
            txtPassword.setText("");
            txtPassword.enableInputMethods(true);
            txtPassword.setPreferredSize(new Dimension(100, 25));
            this.getContentPane().setLayout(vlayMain);
            butOk.setText(mainFrame.getProperty("ButOk"));
            butOk.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    butOk_actionPerformed(e);
                }
            });

            butCancel.setText(mainFrame.getProperty("ButCancel"));
            butCancel.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    butCancel_actionPerformed(e);
                }
            });

            panPassword.add(labPassword, null);
            panPassword.add(txtPassword, null);
            panPassword.add(butOk, null);
            panPassword.add(butCancel, null);

            this.getContentPane().add(labMsg, null);
            this.getContentPane().add(panPassword, null);

            getRootPane().setDefaultButton(butOk);
        }
        /**
         * Clears the previous answer, selects leftover text, clamps the dialog size to the desk
         * size and centres it over the desk area offset from mainFrame's position: a 300x100
         * dialog on an 800x600 desk goes 250 right and 250 down. Blocks because the dialog is
         * modal.
         */
        @Override
        public void show() {
            password = null;
            if (txtPassword.getText().length() != 0) {
                txtPassword.selectAll();
            }
            txtPassword.requestFocus(true);
            Dimension screenSize = mainFrame.desk.getSize();
            Dimension frameSize = getSize();
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            setLocation(mainFrame.getX() +
                        (screenSize.width - frameSize.width) / 2,
                        mainFrame.getY() +
                        (screenSize.height - frameSize.height) / 2);
            toFront();
            super.show();
        }
        /**
         * A null text becomes "", so only Cancel yields null.
         */
        void butOk_actionPerformed(ActionEvent e) {
            password = txtPassword.getText();
            if (password == null)
                password = "";
            this.dispose();
        }
        void butCancel_actionPerformed(ActionEvent e) {
            password = null;
            this.dispose();
        }
    }
    /**
     * Reads the page-00 tick field as a fraction in the low 25 bits and an exponent from bit 26
     * up: tick = (1 + low / 2^25) * 2^(value >> 26). Value 0 gives 1.0, 0x01000000 gives 1.5,
     * 0x04000000 gives 2.0. Demo mode answers 0.125.
     */
    public float getTickPeriod() {
        float tick = (float) 0.125;
        if (realDevice != null) {
            int period = realDevice.getPage00().getIntValue(
                "EventStatisticsClockTickPeriod");
            tick = ( ( (period & 0x1ffffff) + 0x02000000) / (float) 0x02000000) *
                (float) Math.pow(2, (period >> 26));
        }
        return tick;
    }
    /**
     * 8 in demo mode; otherwise the page-00 limit per LV.
     */
    public int getMaxPartition() {
        int maxParCount = 8;
        if (realDevice != null)
            maxParCount = (realDevice.getPage00().getIntValue(
                "MaxSupportedPartitionCountPerLogicalVolume"));
        return maxParCount;
    }
    public int getMaxSupportLD() {
        int maxLDs = 16;
        if (realDevice != null)
            maxLDs = (realDevice.getPage00().getIntValue(
                "MaxSupportedLogicalDriveCount"));
        return maxLDs;
    }
    public int getControllerSlot() {
        int ctlrSlot = 0;
        if (realDevice != null)
            ctlrSlot = ( (PeripheralDevice) realDevice.dataManager.getEIObject(
                14)).getControllerSlot();
        return ctlrSlot;
    }
    public int getMaxSupportLV() {
        int maxLVs = 16;
        if (realDevice != null)
            maxLVs = (realDevice.getPage00().getIntValue(
                "MaxSupportedLogicalVolumeCount"));
        return maxLVs;
    }
    public int getMaxDisksPerLD() {
        int maxDisks = 128;
        if (realDevice != null)
            maxDisks = (realDevice.getPage00().getIntValue(
                "MaxSupportedSCSIDriveCountperLogicalDrive"));
        return maxDisks;
    }
    /**
     * Counts BATs that are inactive and have an actual activation time of 0; an empty map returns
     * 0.
     */
    public int getAvailableActivatedBATCnt() {
        int cnt = 0;
        if (BATs.size() == 0)
            return 0;
        Iterator i = BATs.values().iterator();
        DummyBAT dBAT;
        while (i.hasNext()) {
            dBAT = (DummyBAT) i.next();
            if (!dBAT.realBAT.isActive() &&
                dBAT.realBAT.getActActualTime() == 0) {
                cnt++;
            }
        }
        return cnt;
    }
    
    /**
     * Reads version.sets next to this class. Lines starting with "//" or "#" are skipped; "default
     * true" or "default false" sets the fallback, and a line whose first token equals appVer[2]
     * marks support and stops the scan. Throws IOException when neither gives support. With fewer
     * than three parts there is no token to match, so only the default counts.
     */
    public boolean checkVersion(String[] appVer)
        throws IOException {
        BufferedReader in = null;
        boolean defSupport=false;
        boolean support=false;
        String append=appVer.length>2?appVer[2]:"";
        try
        {
            in=new BufferedReader(new InputStreamReader(
                    getClass().getResourceAsStream(
                            "version.sets")));
            String line=null;
            while((line=in.readLine())!=null)
            {
                line=line.trim();
                if(line.startsWith("//") || line.startsWith("#"))
                    continue;
                String []srs=line.split("\\s");
                if(srs[0].equalsIgnoreCase("default"))
                    defSupport=(new Boolean(srs[1])).booleanValue();
                else if(!append.equals("") && srs[0].equals(append)) {
                    support=true;
                    break;
                }
            }
            if(support==false && defSupport==false)
                throw new IOException(
                            "Can't find suitable version for model:"
                            +modelName+" append:"+appVer);
            if(support==false) support=defSupport;
            Tool.printDebugMsg("model:"+modelName+" append:"+appVer);
            return support;
        }
        finally {
            try {
                in.close();
            }
            catch(Exception e) { }
        }
    }
    /**
     * Maps the models setting for propName: "yes" gives supported, or firmware-not-connectable
     * when supportCompatible is "true" and checkVersion failed; "no" gives not supported; "check"
     * asks for confirmation; a missing key gives not supported when the model list was loaded,
     * list-missing otherwise; other values stay not supported. An append id "A.B.C" checks token
     * "C".
     */
    public int getModelSupport(String propName) {
        int ret = MODEL_NOT_SUPPORT;
        boolean chk=false;
        String append=realDevice.getPage18().getAppendFileId().trim();
        String tmp[]=append.split("\\.");
        try {
            chk=checkVersion(tmp);
        }
        catch(Exception ex) {
            Tool.printDebugMsg(ex);
        }
        String strSupport = mainFrame.desk.setsModels.getProperty(propName, "not-defined");
        if (strSupport.trim().equalsIgnoreCase("yes")) {
            if (mainFrame.getSets("supportCompatible").equals("true")&& !chk)
                ret = MODEL_FW_CANNOT_CONNECT;
            else 
                ret = MODEL_SUPPORT;
        }
        else if (strSupport.trim().equalsIgnoreCase("no")) {
            ret = MODEL_NOT_SUPPORT;
        }
        else if (strSupport.trim().equalsIgnoreCase("check")) {
            ret = MODEL_NEEDS_CONFIRM;
        }
        else if (strSupport.trim().equalsIgnoreCase("not-defined")) {
            if (mainFrame.desk.gotModelList) ret = MODEL_NOT_SUPPORT;
            else ret = MODEL_LIST_NOT_EXISTS;
        }
        return ret;
    }
    /**
     * Compares the EI spec version as a float with 2.32: "02.40" gives 2.4 and true; demo mode
     * gives false.
     */
    public boolean is232EIIdentifyDrive() {
        String fw348 = "02.32";
        if (!mainFrame.dummyMode) {
            float ei = Float.parseFloat(realDevice.getEISpecVersion());
            if (ei >= Float.parseFloat(fw348))
                return true;
            else
                return false;
        }
        return false;
    }
    /**
     * True when a JBOD entry at another index has the same enclosure id in element 4.
     */
    public boolean isJBODIdConflict(int idx, int enclosureID) {
        boolean rc = false;
        ArrayList tJbods = (ArrayList) JBODs.clone();
        for (int i = 0; i < tJbods.size(); i++) {
            if (idx != i) {
                Vector vec = (Vector) tJbods.get(i);
                if (enclosureID == Integer.parseInt(vec.get(4).toString())) {
                    rc = true;
                    break;
                }
            }
        }
        return rc;
    }
    /**
     * Demo mode answers true.
     */
    public boolean isAssignByCtlrRole() {
        if (realDevice != null) {
            return realDevice.getPage52().isAssignByCtlrRole();
        }
        else
            return true;
    }
    public boolean isAutoAssignLd() {
        if (realDevice != null) {
            return realDevice.getPage52().isAutoAssignLd();
        }
        else
            return true;
    }
    /**
     * True when a host channel has type 2, alone or with bit 64 (66), and a minimum transfer clock
     * of 8; demo mode gives false.
     */
    public boolean isHostFC4G() {
        boolean rc = false;
        ArrayList hostCh = new ArrayList(HCs.values());
        if (!mainFrame.dummyMode) {
            for (int i = 0; i < hostCh.size(); i++) {
                DummyChannel hCh = (DummyChannel) hostCh.get(i);
                if ( (hCh.channelType == 2 ||
                      (hCh.channelType - 64) == 2) &&
                    hCh.realChannel.getMinXferClock() == 8) {
                    rc = true;
                    break;
                }
            }
        }
        return rc;
    }

    /**
     * Returns 0 to allow, 1 without snapshot support, 2 when the partition is not a BAS source.
     * With the customized supportLunFilter option active, every partition is allowed.
     */
    public int isBAS_LUN_Can_Map_Filter(int LdLvId, int partIndex) {
        final int TYPE_ALLOW = 0;
        final int TYPE_SYSTEM_NOT_SUPPORT = 1;
        final int TYPE_NOT_BAS_PARTITION = 2;
        int code=-1;
        if (supportSnapshot) {
            if( !mainFrame.isCustomizedActive( "supportLunFilter" ) ){
                // only a BAS source partition may be filter mapped
                boolean basLun = false;
                Iterator j=BASs.values().iterator();
                while(j.hasNext()) {
                    DummyBAS bas=(DummyBAS)j.next();
                    if(bas.realBAS.getLdLvId()==LdLvId && bas.realBAS.getPartitionIndex()==partIndex) {
                        basLun=true; break;
                    }
                }
                if(basLun) {
                    code=TYPE_ALLOW;
                }
                else
                    code=TYPE_NOT_BAS_PARTITION;
            }else{
                code=TYPE_ALLOW;
            }
        }
        else
            code=TYPE_SYSTEM_NOT_SUPPORT;
        return code;
    }
    /**
     * For each media extent on this LD/LV, checks the BASs of the same SAS: if any sits on a
     * different LD or LV that is not shut down, the answer is false. Extents whose LD/LV wrapper
     * is missing are skipped, and with no matching extent the answer is true.
     */
    boolean isDsLDLVBeShutdown(int id) {
        int ldLvId = 0;
        boolean rc = true;
        DummyLD dLD = null;
        DummyLV dLV = null;
        Iterator i = SASMEs.values().iterator();
        DummySASMediaExtent dME = null;
        while (i.hasNext()) {
            dME = (DummySASMediaExtent) i.next();
            ldLvId = dME.realSASMediaExtent.getLdLvId();
            if (id == ldLvId) {
                if (getLd(ldLvId) == null &&
                    getLv(ldLvId) == null) {
                    Tool.printDebugMsg("isDsLDLVBeShutdown(): " + id);
                    continue;
                }
                DummyBAS dBAS = null;
                int basLdLvId = 0;
                Iterator j = BASs.values().iterator();
                while (j.hasNext()) {
                    dBAS = (DummyBAS) j.next();
                    if (dBAS.realBAS.getSASUid() == dME.realSASMediaExtent.getSASUid()) {
                        basLdLvId = dBAS.realBAS.getLdLvId();
                        if ((dLD= getLd(basLdLvId))!= null) {
                            if (basLdLvId != id &&
                                dLD.isShutdown() == false) {
                                rc = false;
                                break;
                            }
                        }
                        //Checking shutdown for LV
                        else if((dLV=getLv(basLdLvId))!=null) {
                           if (basLdLvId != id &&
                               dLV.isShutdown() == false) {
                               rc = false;
                               break;
                           }
                        }
                    }
                }
            }
        }
        return rc;
    }

    /**
     * Same check as isDsLDLVBeShutdown, but through the SMS wrappers sharing the extent's SAS.
     */
    boolean isVcLDLVBeShutdown(int id) {
        int ldLvId = 0;
        boolean rc = true;
        DummyLD dLD = null;
        DummyLV dLV = null;
        Iterator i = SASMEs.values().iterator();
        DummySASMediaExtent dME = null;
        while (i.hasNext()) {
            dME = (DummySASMediaExtent) i.next();
            ldLvId = dME.realSASMediaExtent.getLdLvId();
            if (id == ldLvId) {
                if (getLd(ldLvId) == null &&
                    getLv(ldLvId) == null) {
                    Tool.printDebugMsg("isVcLDLVBeShutdown(): " + id);
                    continue;
                }
                DummySMS dSMS = null;
                int smsLdLvId = 0;
                Iterator j = SMSs.values().iterator();
                while (j.hasNext()) {
                    dSMS = (DummySMS) j.next();
                    if (dSMS.realSMS.getSASUid() == dME.realSASMediaExtent.
                        getSASUid()) {
                        smsLdLvId = dSMS.realSMS.getLdLvId();
                        // Checking shutdown for LD
                        if ((dLD = getLd(smsLdLvId)) != null) {
                            if (smsLdLvId != id && dLD.isShutdown() == false) {
                                rc = false;
                                break;
                            }
                        }
                        // Checking shutdown for Logical Volume
                        else if ((dLV = getLv(smsLdLvId)) != null) {
                            if (smsLdLvId != id && dLV.isShutdown() == false) {
                                rc = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return rc;
    }
    /**
     * Reads mainFrame's current device, not necessarily this one; false without page 24, and only
     * customized controllers can return true.
     */
    public boolean showNetProtocal(){
        boolean rc = false;
        
        if(mainFrame.getCurrentDevice().realDevice.getPage24() == null){
            return false;
        }
        
        if( mainFrame.customizeActive ){
            PAGE110 page = mainFrame.getCurrentDevice().realDevice.getPage110();
            rc = page.isNotworkProtocolEnable();
        }
        
        return rc;
    }
    /**
     * Fibre hosts with extended LUN support qualify. SAS hosts also need an EI version string
     * ordering at or after "03.04", compared as text ignoring case, so "03.10" qualifies and
     * "03.00" does not. Demo mode gives false.
     */
    public boolean showPortNameList(){
        if(mainFrame.dummyMode) return false;
        
        String fwSupportHCSAS_Filter="03.04";
        
        PAGE110 page = realDevice.getPage110();
        if( page!=null && page.isSupportExtendLun() ){
            if( realDevice.isHCFibre() ){
                return true;
            }
            else{
                if( realDevice.isHCSAS() ){
                    if( realDevice.getEISpecVersion().compareToIgnoreCase(fwSupportHCSAS_Filter) >= 0  )
                        return true;
                }
            }
        }
        return false;
    }
    /**
     * Needs extended LUN support, 348 firmware and an iSCSI controller; demo mode gives false.
     */
    public boolean showAliasName(){
        if(mainFrame.dummyMode) return false;

        PAGE110 page = realDevice.getPage110();
        if( page!=null && page.isSupportExtendLun() && realDevice.support348FW ){
            if( realDevice.isISCSI() ){
                return true;
            }
        }
        return false;
    }
    public boolean showFilterPanel(){
        if(mainFrame.dummyMode) return false;

        if(!showPortNameList() && !showAliasName()) return false;

        return true;
    }
    /**
     * All three conditions must hold.
     */
    public boolean supportAgentSchedule() {
        if (mainFrame.getSets("supportAgentSchedule").equals("true") &&
            getProductLevel() == 2
            && mainFrame.UserLevel == 0)
            return true;
        else
            return false;
    }
    
    /**
     * With the firmware flag, drive channels of type 0, 2, 4 or 5 or drive-RCC channels of type 0,
     * 2 or 4 qualify; without it only drive channels of type 0 or 2.
     */
    public boolean isSupportSMART() {
        boolean smart = false;
        ArrayList drvCh = new ArrayList(DCs.values());
        ArrayList drccCh = new ArrayList(DRCs.values());
        if( mainFrame.isFwSupport("SATA_support_SMART") ){
            // check drive channels and RCC drive channels
            for (int i = 0; i < drvCh.size(); i++) {
                DummyChannel dch = (DummyChannel) drvCh.get(i);
                if (dch.getChannelType() == 2 ||dch.getChannelType() == 0 || dch.getChannelType() == 4 || dch.getChannelType() == 5) {
                    smart = true;
                    break;
                }
            }
            for (int i = 0; i < drccCh.size(); i++) {
                DummyChannel rch = (DummyChannel) drccCh.get(i);
                if (rch.getChannelType() == 2 ||
                    rch.getChannelType() == 0 ||
                    rch.getChannelType() == 4) {
                    smart = true;
                    break;
                }
            }
        }
        else {
            // only check drive channels
            for (int i = 0; i < drvCh.size(); i++) {
                DummyChannel dch = (DummyChannel) drvCh.get(i);
                if (dch.getChannelType() == 2 || dch.getChannelType() == 0) {
                    smart = true;
                    break;
                }
            }
        }
        return smart;
    }

    /**
     * Only with the spin-up flag: drive channels of type 0, 2 or 5, or drive-RCC channels of type
     * 0, 2 or 4.
     */
    public boolean isDrvSpinUp() {
        boolean spinup = false;
        ArrayList drvCh = new ArrayList(DCs.values());
        ArrayList drccCh = new ArrayList(DRCs.values());
        if( mainFrame.isFwSupport("SAS_support_DrvMotorSpinUp") ){
            for (int i = 0; i < drvCh.size(); i++) {
                DummyChannel dch = (DummyChannel) drvCh.get(i);
                if (dch.getChannelType() == 2 ||dch.getChannelType() == 0 || dch.getChannelType() == 5 ) {
                    spinup = true;
                    break;
                }
            }
            for (int i = 0; i < drccCh.size(); i++) {
                DummyChannel rch = (DummyChannel) drccCh.get(i);
                if (rch.getChannelType() == 2 ||
                    rch.getChannelType() == 0 ||
                    rch.getChannelType() == 4) {
                    spinup = true;
                    break;
                }
            }
        }
        return spinup;
    }
    public int getCtlrSlot() {
        if(realDevice!=null)
            return realDevice.getControllerSlot();
        return 0;
    }
    
    public boolean hasIscsiChl() {
        Iterator i = HCs.values().iterator();
        while (i.hasNext()) {
            DummyChannel chl = (DummyChannel) i.next();
            if (chl.getChannelType() == 32) {
                return true;
            }
        }
        return false;
    }
    public boolean hasFibreDriveChl() {
        Iterator i = DCs.values().iterator();
        while (i.hasNext()) {
            DummyChannel chl = (DummyChannel) i.next();
            if (chl.getChannelType() == 2) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFibreHostChl() {
        Iterator i = HCs.values().iterator();
        while (i.hasNext()) {
            DummyChannel chl = (DummyChannel) i.next();
            if (chl.getChannelType() == 2) {
                return true;
            }
        }
        return false;
    }
    public boolean hasSATAorSASDriveChl() {
        Iterator i = DCs.values().iterator();
        while (i.hasNext()) {
            DummyChannel chl = (DummyChannel) i.next();
            if (chl.getChannelType() == 4 || chl.getChannelType() == 5) {
                return true;
            }
        }
        return false;
    }
    public boolean hasSATADrvChl() {
        Iterator i = DCs.values().iterator();
        while (i.hasNext()) {
            DummyChannel chl = (DummyChannel) i.next();
            if (chl.getChannelType() == 4) {
                return true;
            }
        }
        return false;
    }
    public int getMaxNumberOfSC() {
        return 16;
    }
    /**
     * Any failure, such as a missing map or key, gives 0.
     */
    public int getProductLevel() {
        try {
            return ( (Integer) globalAttributeMap.get("DataServicesSupportLevel")).
                intValue();
        }catch(Exception ex) {
            return 0;
        }
    }
    /**
     * Expiry counters stored for callers; nothing here computes them.
     */
    int licence_expired=0;
    public void setDataServiceExpiredDay(int expired){
        licence_expired=expired;
    }
    public int getDataServiceExpiredDay(){
        return licence_expired;
    }
    int licenceMPIO_expired=0;
    public void setMPIOExpiredDay(int expired){
        licenceMPIO_expired=expired;
    }
    public int getMPIOExpiredDay(){
        return licenceMPIO_expired;
    }
    /**
     * null for levels other than 0, 1 and 2.
     */
    public String getProductLevelString() {
        String rc = null;
        int lev=getProductLevel();
        switch(lev){
        case 0:
            rc = mainFrame.getProperty("snapshotInfor_DataServiceLevNotSupport");
            break;
        case 1:
            rc = mainFrame.getProperty("snapshotInfor_DataServiceLevExpress");
            break;
        case 2:
            rc = mainFrame.getProperty("snapshotInfor_DataServiceLevPro");
            break;
        default:
            break;
        }
        return rc;
    }
    /**
     * Counts BAS wrappers whose real BAS is active.
     */
    public int getActivedBATCount(){
        int cnt = 0;
        DummyBAS dBAS = null;
        Iterator j = BASs.values().iterator();
        while (j.hasNext()) {
            dBAS = (DummyBAS) j.next();
            if( dBAS.realBAS.isActive() ){
                cnt++;
            }
        }
        return cnt;
    }
    /**
     * These read globalAttributeMap directly, so initSnapshot must have loaded it and the key must
     * hold an Integer.
     */
    public int getMaxBATPerBAS(){
        return ( (Integer) globalAttributeMap.get("MaxBlkAssocTablesPerBlkAssocSet")).intValue();
    }
    public int getMaxBATPerSys(){
        return ( (Integer) globalAttributeMap.get("MaxBlkAssocTablesPerSystem")).intValue();
    }
    public int getMaxBATcanMap(){
        return ( (Integer) globalAttributeMap.get("MaxBlkAssocTableMapsPerSystem")).intValue();
    }
    public int getMaxBASPerSys(){
        return ( (Integer) globalAttributeMap.get("MaxSourceVolumes")).intValue();
    }
    /**
     * String.valueOf accepts any stored type; a missing key yields "null", which Integer.parseInt
     * rejects with NumberFormatException.
     */
    public boolean isSnapshotSchedulingSupported(){
        boolean rc = false;
        int val = Integer.parseInt( String.valueOf(globalAttributeMap.get(dataServiceCode.GlobalAttribute[5])) );
        if( val == 1 )
            rc = true;
        return rc;
    }
    public boolean isSnapshotPruningSupported(){
        boolean rc = false;
        int val = Integer.parseInt( String.valueOf(globalAttributeMap.get(dataServiceCode.GlobalAttribute[6])) );
        if( val == 1 )
            rc = true;
        return rc;
    }
    public boolean isSnapshotPurgingSupported(){
        boolean rc = false;
        int val = Integer.parseInt( String.valueOf(globalAttributeMap.get(dataServiceCode.GlobalAttribute[7])) );
        if( val == 1 )
            rc = true;
        return rc;
    }
    /**
     * "" when the level is neither 1 nor 2.
     */
    public String getSnapshotRoutingMode(){
        if( getProductLevel() == 1 ){
            return "Basic";
        }
        if( getProductLevel() == 2 ){
            return "Enhance";
        }
        return "";
    }
    public boolean isSnapshotSASExtendSupported(){
        boolean rc = false;
        int val = Integer.parseInt( String.valueOf(globalAttributeMap.get(dataServiceCode.GlobalAttribute[9])) );
        if( val == 1 )
            rc = true;
        return rc;
    }
    /**
     * Any failure, including a missing map, counts as unsupported.
     */
    public boolean isSplitMirrorSupported(){
        boolean rc = false;
        try{
            rc = Integer.parseInt( String.valueOf(globalAttributeMap.get("VolumeCopySplitMirrorSupportLevel")) ) == 1;
        }catch(Exception e){ rc = false; }
        return rc;
    }
    public boolean isAssignByLocation(){
        boolean rc = false;
        if( !mainFrame.dummyMode ){
            rc = realDevice.isAssignByLocation();
        }
        return rc;
    }
    /**
     * Fastest speed among drives with a real drive and status 1 or 3, parsing the speed text with
     * "MB" removed: "300MB" gives 300. Unparsable strings are ignored; the result is truncated to
     * int, 0 when none qualify.
     */
    public int getMaxDriveSpeed() {
        float speed = 0f;
        Iterator i = drives.values().iterator();
        while(i.hasNext()) {
            DummyDrive disk=(DummyDrive)i.next();
            if (disk.realDrive != null) {
                if (disk.status == 1 || disk.status == 3) {
                    try {
                        float mySpeed = Float.parseFloat(disk.realDrive.getSpeedString().replaceAll("MB", ""));
                        if(mySpeed > speed) speed = mySpeed;
                    }
                    catch (Exception ex) {
                    }
                }
            }
        }
        return (int) speed;
    }
    /**
     * Does nothing in demo mode.
     */
    public void addEvtListener() {
        if (realDevice != null) {
            realDevice.addEvtListener(this);
        }
    }
    public void removeEvtListener() {
        if (realDevice != null) {
            realDevice.removeEvtListener(this);
        }
    }
    /**
     * Position of the first matching tag; -1 when absent or when partTag is null.
     */
    public int getPartIndexByTag(int[] partTag, int selTag) {
        for (int i = 0;
             partTag != null && i < partTag.length; i++) {
            if (partTag[i] == selTag)
                return i;
        }
        return -1;
    }

    public DummyBAS getBASByLdLvIdPartIndex(int LdLvId, int partIdx) {
        DummyBAS dBAS = null;
        Iterator i = BASs.values().iterator();
        while(i.hasNext()) {
            DummyBAS tmpBAS = (DummyBAS) i.next();
            if (tmpBAS.realBAS.getLdLvId() == LdLvId &&
                tmpBAS.realBAS.getPartitionIndex() == partIdx) {
                dBAS = tmpBAS;
                break;
            }
        }
        return dBAS;
    }

    /**
     * The result is sized to the count of all BASs and prefilled with -1; partition indexes of
     * this LD/LV's BASs are packed from the front in map order. With 3 BASs, two on this LD at tag
     * positions 0 and 2, it could be [0, 2, -1]. If the tags cannot be read, nothing matches.
     */
    public int[] getSnapshotPartByLdLvId(int LdLvId, int partCnt) {
        int[] dsAlloc = new int[BASs.size()];
        for (int k = 0; k < dsAlloc.length; k++)
            dsAlloc[k] = -1;
        int idx = 0;
        int[] partTag = null;
        try {
            partTag = realDevice.getPartitionTags(LdLvId, partCnt);
        }
        catch (Exception e) {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
        Iterator i = BASs.values().iterator();
        while(i.hasNext()) {
            DummyBAS bas = (DummyBAS) i.next();
            if (bas.realBAS.getLdLvId() == LdLvId) {
                int partIdx = getPartIndexByTag(partTag, bas.realBAS.getPartitionTag());
                if (partIdx != -1)
                    dsAlloc[idx++] = partIdx;
            }
        }
        return dsAlloc;
    }
    
    /**
     * Scans every host channel's primary then secondary ids, LUNs lowlun to maxlun: a mapped LUN
     * whose LD id, or LV id when the LD id is 0, and partition match gives true.
     */
    public boolean isBASMapped(long basldlvId, int partIdx) {
        Iterator chls = HCs.entrySet().iterator();
        while (chls.hasNext()) {
            Map.Entry e = (Map.Entry) chls.next();
            DummyChannel chl = (DummyChannel) e.getValue();
            if (chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty())
                continue;
            DummySCSIID scsi;
            DummySCSIID pids[] = new DummySCSIID[chl.pscsiid.size()];
            DummySCSIID sids[] = new DummySCSIID[chl.sscsiid.size()];
            chl.pscsiid.values().toArray(pids);
            chl.sscsiid.values().toArray(sids);
            for (int j = 0; j < chl.pscsiid.size() + chl.sscsiid.size(); j++) {
                if (j < chl.pscsiid.size())
                    scsi = pids[j];
                else
                    scsi = sids[j - chl.pscsiid.size()];
                DummySCSIID scsiid = scsi;
                for (int i = DummySCSIID.lowlun; i <= DummySCSIID.maxlun; i++) {
                    DummyLun lun = scsi.dummylun[i];
                    if (lun.mapped) {
                        if (lun.logicalDriveID != 0) {
                            DummyLD ld = getLd(lun.logicalDriveID);
                            if (lun.logicalDriveID == basldlvId &&
                                lun.partitionno == partIdx)
                            {
                                return true;
                            }
                        }
                        else if (lun.logicalVolumeID > 0) {
                            if (lun.logicalVolumeID == basldlvId &&
                                lun.partitionno == partIdx) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean getCanBATMap(long basid) {
        return true;
    }

    /**
     * False when any LUN at this address on any host channel is in read-only mode; true otherwise,
     * including when no LUN matches.
     */
    public boolean isLUNMappable(int chlId, int scsiId, int lunId) {
        Iterator chls = HCs.entrySet().iterator();
        while (chls.hasNext()) {
            Map.Entry e = (Map.Entry) chls.next();
            DummyChannel chl = (DummyChannel) e.getValue();
            if (chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty())
                continue;
            DummySCSIID pids[] = new DummySCSIID[chl.pscsiid.size()];
            DummySCSIID sids[] = new DummySCSIID[chl.sscsiid.size()];
            chl.pscsiid.values().toArray(pids);
            chl.sscsiid.values().toArray(sids);
            for (int j = 0; j < chl.pscsiid.size() + chl.sscsiid.size(); j++) {
                DummySCSIID scsi;
                if (j < chl.pscsiid.size())
                    scsi = pids[j];
                else
                    scsi = sids[j - chl.pscsiid.size()];
                DummySCSIID scsiid = scsi;
                for (int i = DummySCSIID.lowlun; i <= DummySCSIID.maxlun; i++) {
                    DummyLun lun = scsi.dummylun[i];
                    if (lun.channelId == chlId &&
                        lun.scsiId == scsiId &&
                        lun.lunno == lunId && lun.isReadOnlyMode()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * True when a mapped, extended LUN sits at this address on any host channel.
     */
    public boolean checkMapInputFilter(int chlId, int scsiId, int lunId) {
        boolean rc = false;
        Iterator chls = HCs.entrySet().iterator();
        while (chls.hasNext()) {
            Map.Entry e = (Map.Entry) chls.next();
            DummyChannel chl = (DummyChannel) e.getValue();
            if (chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty())
                continue;
            DummySCSIID pids[] = new DummySCSIID[chl.pscsiid.size()];
            DummySCSIID sids[] = new DummySCSIID[chl.sscsiid.size()];
            chl.pscsiid.values().toArray(pids);
            chl.sscsiid.values().toArray(sids);
            for (int j = 0; j < chl.pscsiid.size() + chl.sscsiid.size(); j++) {
                DummySCSIID scsi;
                if (j < chl.pscsiid.size())
                    scsi = pids[j];
                else
                    scsi = sids[j - chl.pscsiid.size()];
                DummySCSIID scsiid = scsi;
                for (int i = DummySCSIID.lowlun; i <= DummySCSIID.maxlun; i++) {
                    DummyLun lun = scsi.dummylun[i];
                    if (lun.channelId == chlId &&
                        lun.scsiId == scsiId &&
                        lun.lunno == lunId && lun.mapped &&
                        lun.extended) {
                        return true;
                    }
                }
            }
        }
        return rc;
    }

    /**
     * An unknown BAT gives false at once; otherwise true when any mapped, extended LUN has a
     * filter whose snapshot volume id equals the BAT uid.
     */
    public boolean isBATMapped(long batid) {
        Iterator i = BATs.values().iterator();
        boolean chkId = false;
        DummyBAT dBAT;
        while(i.hasNext()) {
            dBAT = (DummyBAT) i.next();
            if (dBAT.realBAT.getBATUid() == batid) {
                chkId = true;
                break;
            }
        }
        if (!chkId)
            return false;
        boolean rc = false;
        Iterator chls = HCs.entrySet().iterator();
        while(chls.hasNext()) {
            Map.Entry e = (Map.Entry) chls.next();
            DummyChannel chl = (DummyChannel) e.getValue();
            if (chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty())
                continue;
            DummySCSIID scsi;
            DummySCSIID pids[] = new DummySCSIID[chl.pscsiid.size()];
            DummySCSIID sids[] = new DummySCSIID[chl.sscsiid.size()];
            chl.pscsiid.values().toArray(pids);
            chl.sscsiid.values().toArray(sids);
            for (int j = 0; j < chl.pscsiid.size() + chl.sscsiid.size(); j++) {
                if (j < chl.pscsiid.size())
                    scsi = pids[j];
                else
                    scsi = sids[j - chl.pscsiid.size()];
                DummySCSIID scsiid = scsi;
                for (int lunIdx = DummySCSIID.lowlun; lunIdx <= DummySCSIID.maxlun; lunIdx++) {
                    DummyLun lun = scsi.dummylun[lunIdx];
                    if (lun.mapped && lun.extended) {
                        Iterator filters = lun.Filters.iterator();
                        DummyFilter filter;
                        while(filters.hasNext()) {
                            filter = (DummyFilter) filters.next();
                            if (filter.snapshotLVolId == batid)
                                return true;
                        }
                    }
                }
            }
        }
        return rc;
    }

    /**
     * SAS wrappers marked deleting are ignored.
     */
    public boolean isSASPartition(int ldlvid, int partIndex) {
        Iterator i = SASs.values().iterator();
        DummySAS sas;
        while(i.hasNext()) {
            sas = (DummySAS) i.next();
            if (sas.realSAS.containsPartition(ldlvid, partIndex) &&
                !sas.deleting)
                return true;
        }
        return false;
    }
    public boolean isBASSourcePartition(int ldlvid, int partIndex) {
        Iterator i = BASs.values().iterator();
        DummyBAS bas;
        while(i.hasNext()) {
            bas = (DummyBAS) i.next();
            if (bas.realBAS.isSourcePartition(ldlvid, partIndex) &&
                !bas.deleting)
                return true;
        }
        return false;
    }
    /**
     * getSMS already ignores wrappers marked deleting.
     */
    public boolean isSMSPart(int ldlvid, int partIndex) {
        DummySMS sms = null;
        return(sms=getSMS(ldlvid,partIndex))!=null;
    }
    public boolean isDestSMSOfSMP(long SMSUid) {
        Iterator i = SMPs.values().iterator();
        DummySMP smp;
        while(i.hasNext()) {
            smp = (DummySMP) i.next();
            if (smp.realSMP.getDstSMSUid() == SMSUid)
                return true;
        }
        return false;
    }
    public boolean isSrcSMSOfSMP(long SMSUid) {
        Iterator i = SMPs.values().iterator();
        DummySMP smp;
        while(i.hasNext()) {
            smp = (DummySMP) i.next();
            if (smp.realSMP.getSrcSMSUid() == SMSUid)
                return true;
        }
        return false;
    }
    /**
     * Counts through getDestSMSList, so SMPs whose destination wrapper is missing are not counted.
     */
    public int getDestSMSCnt(long srcSMSId) {
        return getDestSMSList(srcSMSId).size();
    }
    /**
     * Collects snapshot inventory across every device the agent knows: each is opened as its own
     * connection to the same ip on a fixed port, loaded with cfg_pages plus channels, disks, LDs,
     * LVs and snapshot objects, closed and kept; uid 69 is closed and skipped. A snapshot command
     * session then logs in with stored credentials and reads volumes, partitions and database
     * settings. Any failure stops the remaining steps, leaving the lists partly filled.
     */
    public void updateRAIDInfo() {
        raid_devices.clear();
        dbsettings.clear();
        disk2ld.clear();
		try {
            realDevice.getAgent().getAllComm();
            Iterator i = realDevice.getAgent().devices.iterator();
            while (i.hasNext()) {
                Device d = (Device) i.next();
                Device dev = new Device(ip, 58632, d.uid, d.deviceID, (byte) 4, false);
                if(dev.uid==69) {
                    dev.close();
                    continue;
                }
                dev.initControllerPagesData(cfg_pages);
                dev.initAllChannels();
                dev.initAllDisks();
                dev.initAllLogicalDrives();
                dev.initAllLogicalVolumes();
                dev.initObjInterfaceIdentifierCode();
                dev.initAllSASAndBASAndBAT();
                dev.initAllSMSAndSMP();
                dev.close();
                raid_devices.add(dev);
            }
            SnapshotCmd snap_cmd = new SnapshotCmd(realDevice.getAgent());
            snap_cmd.login(mainFrame.getSets("snapshotUser"), mainFrame.getSets("snapshotPassword"));
            System.out.println(snap_cmd.server_os);
            ArrayList vols = snap_cmd.getVols();
                Iterator vv = vols.iterator();
                while(vv.hasNext()) {
                    SnapVol vol = (SnapVol) vv.next();
                    if(vol.getVolType()==0)
                        System.out.println("SnapVol sn:" + vol.getControllerSn() +" nodename:0x"+Long.toHexString(vol.getHostNode())+ " disk:"
                            + vol.getPhysicalDiskNum() + " ld:0x"+Integer.toHexString(vol.getLdLvId())+" partTag:"+vol.getPartTag());
                    else
                        System.out.println("SnapVol sn:" + vol.getControllerSn() + " disk:"
                            + vol.getPhysicalDiskNum() + " BAT:0x"+Long.toHexString(vol.getUId()));
                    vol.parts.addAll(snap_cmd.getParts(vol));
                    Iterator pp=vol.parts.iterator();
                    while(pp.hasNext()) {
                        SnapPart part=(SnapPart)pp.next();
                    }
                }
                dbsettings.addAll(snap_cmd.getAllDBSet());
            mapDisk2Ld(vols, raid_devices);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
        }
    }
    /**
     * For each volume, scans devices in order and, within each, LDs, LVs, BASs and BATs. An LD or
     * LV with the volume's id is recorded and the scan moves to the next type. A BAS match (id and
     * partition tag for volume type 0, else uid) sets snap_value 1 and a BAT uid match sets 2;
     * either ends the search for that volume, replacing an earlier LD/LV entry.
     */
    private void mapDisk2Ld(ArrayList snapVols, ArrayList devices) {
        // logical drive, logical volume, BAS, BAT
        int type[] = new int[] {
            12, 13, 22, 23};
        Iterator i = snapVols.iterator();
        while (i.hasNext()) {
            SnapVol disk = (SnapVol) i.next();
            int tt=disk.getVolType();
            Iterator d = devices.iterator();
            devLoop: while (d.hasNext()) {
                Device dev = (Device) d.next();
                for (int off = 0; off < type.length; off++) {
                    Iterator objs = dev.dataManager.getEIObjects(type[off]).iterator();
                    while (objs.hasNext()) {
                        switch (type[off]) {
                            case 12:
                                LogicalDrive ld = (LogicalDrive)objs.next();
                                if (ld.getId() ==
                                    disk.getLdLvId())
                                {
                                    disk2ld.put(disk, ld);
                                }
                                else
                                    continue;
                                break;
                            case 13:
                                LogicalVolume lv = (LogicalVolume)objs.next();
                                if (lv.getId() ==
                                    disk.getLdLvId())
                                {
                                    disk2ld.put(disk, lv);
                                }
                                else
                                    continue;
                                break;
                            case 22:
                                BAS bas = (BAS)objs.next();
                                if(tt==0 && disk.getLdLvId()==bas.getLdLvId()) {
                                    if (disk.getPartTag() == bas.getPartitionTag())
                                    {
                                        disk.snap_value = 1;
                                        disk2ld.put(disk, bas);
                                        break devLoop;
                                    }
                                }
                                else {
                                    if (bas.getBASUid() == disk.getUId())
                                    {
                                        disk2ld.put(disk, bas);
                                        disk.snap_value = 1;
                                        break devLoop;
                                    }
                                }
                                    continue;
                            case 23:
                                BAT bat = (BAT)objs.next();
                                if (bat.getBATUid() ==
                                    disk.getUId())
                                {
                                    disk2ld.put(disk, bat);
                                    disk.snap_value = 2;
                                    break devLoop;
                                }
                                else
                                    continue;
                            default:
                                continue;
                        }
                        break;
                    }
                }
            }
            // A volume that found no BAS or BAT match and still holds -1 is set to 0.
            if (disk.snap_value == -1)
                disk.snap_value = 0;
        }
    }
    /**
     * Linear scan of the mapped volumes; null if none has this uid.
     */
    public SnapVol getSnapVolByUID(long uid) {
        Iterator i=disk2ld.keySet().iterator();
        SnapVol disk;
        while(i.hasNext()) {
            disk=(SnapVol)i.next();
            if(disk.getUId()==uid)
                return disk;
        }
        return null;
    }
    
    /**
     * Returns the first VOLUMECOPY schedule of this controller whose targetAuth.pwd names this SMP
     * after its '+', as "x+42" does for SMP 42; null otherwise.
     */
    public Schedule isSMPVolumeCopySchedule(long SMPuid) {
        Schedule sch=null;
        long smpId=0;
        Iterator i=schedules.iterator();
        while(i.hasNext()) {
            sch=(Schedule)i.next();
            if(sch.bu_type.equals("VOLUMECOPY") && Integer.valueOf(sch.targetAuth.id).intValue()==realDevice.uid) {
                smpId=Long.valueOf(sch.targetAuth.pwd.split("[+]")[1]).longValue();
                if(smpId==SMPuid)
                    return sch;
            }
        }
        return null;
    }
}
