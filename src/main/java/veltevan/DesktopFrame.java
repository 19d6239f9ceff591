/*
 * Builds and runs the application's main desktop window. It loads layered settings, draws the
 * shared disk-tray icons, creates the menus and a JDesktopPane, and hosts the internal frames
 * opened for devices and services. The constructors that build the window run initProperty, then
 * jbInit, then help, user config, the memory monitor, the option objects and a login dialog, in
 * that order. Text, settings and images are looked up through getProperty, getSets, getConfSets
 * and getImageIcon, and each falls back through several property layers. allFrames and frameMenu
 * track the open internal frames and their window-menu items, and a UDP sender and listener thread
 * collect device replies into autoDevices.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.DeviceEntry;

import helpUtil.IftHelp;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import veltevan.dialog.DlgMessage;
import veltevan.message.EventOption;
import veltevan.message.RootAgentLogDialog;
import veltevan.sound.AlertSound;
import veltevan.sound.BeeperHandler;
import veltevan.sound.SoundAlertOption;
import veltevan.vds.VdsEventOption;

import tool.SwingWorker;
import tool.Tool;
import tool.UnicodeProperties;

/**
 * Desktop Frame of application.
 *
 * <p>
 * Description: Desktop Frame of application. It is used to hold all component
 * and control all component of application.
 * </p>
 *
 */
public class DesktopFrame extends JFrame implements SetTextCall {

    public int TEST_CASE_LEVEL = 0;
    IftHelp helpObj = null;
    /**
     * Paired custom and default tables filled by loadCustomIni: the custom table holds the
     * working-directory file, and the default table holds the bundled copy that lookups fall back
     * to.
     */
    UnicodeProperties customHelp = new UnicodeProperties();
    UnicodeProperties defaultHelp = new UnicodeProperties();
    UnicodeProperties customTxt = new UnicodeProperties();
    UnicodeProperties defaultTxt = new UnicodeProperties();
    /**
     * Contents of the lang.ini file, loaded as UTF-16; entries keyed "storMgr..." hold
     * comma-separated values of language code, colon-separated file paths and a menu label.
     */
    UnicodeProperties langSetting = new UnicodeProperties();
    /**
     * Active language table read first by getProperty; initProperty points it at langDef itself,
     * and setLanguage later replaces it with a freshly loaded table.
     */
    public UnicodeProperties lang = new UnicodeProperties();
    public UnicodeProperties langDef = new UnicodeProperties();
    public UnicodeProperties customIni = new UnicodeProperties();
    /**
     * Firmware and EI requirement tables consulted by isFwSupport and isEISupport; a key that is
     * absent counts as supported.
     */
    public UnicodeProperties fwDef = new UnicodeProperties();
    public UnicodeProperties EIDef = new UnicodeProperties();
    /**
     * customize.sets, the first layer that getSets consults before the bundled default sets.
     */
    public Properties sets = new Properties();
    public Properties setsDef = new Properties();
    public Properties setsSANWatchDef = new Properties();
    /**
     * Values from config.ini, read through getConfSets, which returns an empty string for a
     * missing key.
     */
    public UnicodeProperties confSetting = new UnicodeProperties();
    /**
     * Model list from modellist.sets; gotModelList turns false when that file cannot be loaded.
     */
    public Properties setsModels = new Properties();
    public LdOpSetting chkLdOp;
    /**
     * Directory prefix tried for the language file when no path from lang.ini is used.
     */
    public static String langPath = "lang/";
    /**
     * Resource folder prefix used by getImageIcon and getUrl to find bundled images and sounds.
     */
    public static String theme = "/defaultTheme"; // global parameter : theme name
    public JDesktopPane deskPane;
    public JMenuBar sysMenuBar = new JMenuBar();
    JMenu sysMenu = new JMenu();
    JMenuItem openHostMenuItem = new JMenuItem();
    JCheckBoxMenuItem autoDiscoveryMenuItem = new JCheckBoxMenuItem();
    JMenuItem extMenuItem = new JMenuItem();
    JMenu winMenu = new JMenu();
    JMenu helpMenu = new JMenu();
    JMenuItem aboutMenuItem = new JMenuItem();
    JMenuItem whatMenuItem = new JMenuItem();
    JMenuItem topicMenuItem = new JMenuItem();
    JMenuItem nextWinMenuItem = new JMenuItem();
    JMenuItem tileWinMenuItem = new JMenuItem();
    JMenuItem casWinMenuItem = new JMenuItem();
    JMenuItem hideWinMenuItem = new JMenuItem();
    JMenu langMenu = new JMenu();
    JMenuItem langDeutschMenuItem = new JMenuItem();
    JMenuItem langEnglishMenuItem = new JMenuItem();
    JMenuItem langJapanMenuItem = new JMenuItem();
    JMenuItem langSpanishMenuItem = new JMenuItem();
    JMenu soundMenu = new JMenu();
    ButtonGroup bgroupSeverityLv = new ButtonGroup();
    JMenuItem initVdsMenuItem = new JMenuItem();
    JMenuItem initMPIOMenuItem = new JMenuItem();
    JMenuItem menuItem_backupService = new JMenuItem();
    DesktopMgr deskMgr;
    JMenuItem closeWinMenuItem = new JMenuItem();
    /**
     * Every internal frame added through the add...Frame methods; setLanguage and the memory
     * monitor thread iterate it.
     */
    public ArrayList allFrames = new ArrayList();
    /**
     * Maps each internal frame to its entry in the window menu so removeWinMenu can find and drop
     * that item.
     */
    HashMap frameMenu = new HashMap();
    boolean isApplet = false;
    public String codebase = "";
    public EventOption evtOp;
    public VdsEventOption vdsEvtOp;
    SoundAlertOption soundOp;
    /**
     * Language indices; langType picks an entry of the language array, which holds four codes,
     * when initHelp builds the help path.
     */
    static final int ENGLISH_LANG = 0;
    static final int JAPAN_LANG = 1;
    static final int DEUTSCH_LANG = 2;
    static final int SPANISH_LANG = 3;
    static final int SIMPLECHINESE_LANG = 4;
    int langType = ENGLISH_LANG;
    /**
     * Version number taken from the jar file name in initProperty; 131 stays in place only if
     * every parse attempt there fails before replacing it.
     */
    int jarVer = 131;
    String[] language = new String[]{"en", "jp", "de", "sp"};
    /**
     * Language code used for the #LANG# placeholder in initProperty and replaced by setLanguage
     * before it starts loading.
     */
    String langCode = "en"; // default
    String currentLanguage = "";
    AutoDiscoveryListenerThread threadAutoDiscovery = null;
    MemoryMonitorThread threadMemoryMonitor = null;
    /**
     * Time of the last forced garbage collection, in milliseconds; the memory monitor compares it
     * with the current time.
     */
    public long lastGcTime = 0;
    /**
     * Devices reported by the auto-discovery listener; cleared each time a listener thread starts.
     */
    public ArrayList autoDevices = new ArrayList();
    AlertSound alertSound;
    public BeeperHandler beeperHandler;
    PrintStream log;
    /**
     * Language menu items built by jbInit, keyed by the same "storMgr..." keys as lang.ini, so
     * initLanguageCode can click the configured default.
     */
    HashMap m_langMap = new HashMap();
    public LoginDialog dlgLogin;
    /**
     * Synchronized image cache written by getImageIcon, keyed by property name.
     */
    private Map imageMap = Collections.synchronizedMap(new HashMap());
    /**
     * Set by the memory monitor when free heap drops below 12 percent of the current heap size.
     */
    public boolean ConnectSaturation = false;
    /**
     * Tray icons built by initTrayImages: the empty arrays hold one icon per rotation, and imgTray
     * and smallImgTray are indexed by color, rotation and drive status.
     */
    public javax.swing.ImageIcon[] imgTrayEmpty = new javax.swing.ImageIcon[4];
    public javax.swing.ImageIcon[][][] imgTray;
    public javax.swing.ImageIcon[] smallImgTrayEmpty = new javax.swing.ImageIcon[4];
    public javax.swing.ImageIcon[][][] smallImgTray;
    public boolean gotModelList = true;
    public boolean supportBeeper = false;
    public AboutFrame aboutFrame;
    public InitScreenPanel initscreenpanel;
    boolean isSANWatchPortal = false;
    boolean isEonPath = false;
    public String verEonPath = null;
    /**
     * Login types passed to LoginDialog by the menu actions for the extra login dialogs.
     */
    public static final int LOGIN_TYPE_VDS = 1;
    public static final int LOGIN_TYPE_MPIO = 2;
    public DlgMessage m_dlgMsg = new DlgMessage("");
    /**
     * Desktop background label; the multipath constructor fills it before jbInit, and jbInit
     * creates it in every other mode.
     */
    JLabel back = null;
    HashMap menus = new HashMap();
    /**
     * Last title given to setTitle; resetMenubarAndTilte restores it and titleAppend builds on it.
     */
    String title;
    /**
     * Keys looked up in config.ini to log the product version at the end of initProperty.
     */
    public String mainVerKey = "mainVer_StrMgr132";
    public String subVerKey = "subVer_StrMgr132";

    /**
     * With init true only the settings are loaded and no window is built. With init false the full
     * window is built, but the splash screen is left alone and auto-discovery is not started.
     */
    public DesktopFrame(boolean init, boolean isApplet, String codeBase) {
        this.isApplet = isApplet;
        codebase = codeBase;

        try {
            if (init == true) {
                // just load data
                this.initProperty();
            } else {
                this.initProperty();    // reload properties

                this.deskPane = new JDesktopPane();
                this.setContentPane(deskPane);
                this.deskMgr = new DesktopMgr(this);
                this.deskPane.setDesktopManager(deskMgr);

                this.jbInit();  // initial components

                // Help is set up in stand-alone mode, or in applet mode when supportAppletHelp is
                // "true"; otherwise helpObj stays null.
                if (isApplet == false || ((String) this.getSets("supportAppletHelp")).equals("true") == true) {
                    this.helpObj = new IftHelp();

                    this.initHelp();    // initial help components
                }

                // Must follow jbInit: initUserConfig ends in initLanguageCode, which clicks an
                // item from m_langMap, and only jbInit fills that map.
                this.initUserConfig();  // initial user config file

                threadMemoryMonitor = new MemoryMonitorThread();
                threadMemoryMonitor.start();
                threadMemoryMonitor.setName("MemoryMonitorThread");

                // The window is shown before the option objects exist, which is why setText only
                // touches them when they are non-null.
                this.setVisible(true);

                this.evtOp = new EventOption(this);
                this.soundOp = new SoundAlertOption(this);
                this.vdsEvtOp = new VdsEventOption(this);

                this.aboutFrame = new AboutFrame(this);

                dlgLogin = new LoginDialog(this, (String) this.getProperty("mainFrameUserLoginDialogTitle"), true);
            }
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Standard start-up for stand-alone or applet mode; it closes the splash screen once jbInit
     * has built the menus and images.
     */
    public DesktopFrame(boolean isApplet, String codeBase) {
        try {
            this.isApplet = isApplet;
            codebase = codeBase;

            this.initProperty();    // reload properties

            this.deskPane = new JDesktopPane();
            this.setContentPane(deskPane);
            this.deskMgr = new DesktopMgr(this);
            this.deskPane.setDesktopManager(deskMgr);

            this.jbInit();  // initial components

            MainApp.initscreenpanel.stop();	// stop initial screen thread
            MainApp.initscreenpanel.exit();	// exit initial screen

            //if applet mode but supportAppletHelp is equal to true OR normal mode
            if (isApplet == false || ((String) this.getSets("supportAppletHelp")).equals("true") == true) {
                this.helpObj = new IftHelp();

                this.initHelp();    // initial help components

                // Auto-discovery starts only inside the help branch, and only when
                // supportInitAutoDiscovery is "true" outside portal mode.
                if (((String) this.getSets("supportInitAutoDiscovery")).equals("true") && isSANWatchPortal == false) {
                    this.initAutoDiscovery(); //check auto discovery
                }
            }
            // In applet mode this returns at once, so the user config file and the default
            // language are skipped.
            this.initUserConfig();  // initial user config file

            threadMemoryMonitor = new MemoryMonitorThread();
            threadMemoryMonitor.start();

            this.setVisible(true);

            this.evtOp = new EventOption(this);
            this.soundOp = new SoundAlertOption(this);
            this.vdsEvtOp = new VdsEventOption(this);

            this.aboutFrame = new AboutFrame(this);

            // Applet logins get the code base so the dialog can reach the server the applet came
            // from.
            if (isApplet == true) {
                this.dlgLogin = new LoginDialog(this, (String) this.getProperty("mainFrameUserLoginDialogTitle"), true, codeBase);
            } else {
                this.dlgLogin = new LoginDialog(this, (String) this.getProperty("mainFrameUserLoginDialogTitle"), true);
            }

        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    // portal mode
    public DesktopFrame(boolean isApplet, String codeBase, int uid, String ip, int deviceId, String port, boolean isSsl, int userLev, String password, boolean isSANWatchPortal) {
        try {

            this.isApplet = isApplet;
            codebase = codeBase;
            this.initProperty();    // reload properties

            Tool.printDebugMsg("IP=" + ip
                    + ",D=" + deviceId
                    + ",U=" + uid
                    + ",P=" + port
                    + ",S=" + isSsl
                    + ",L=" + userLev
                    + ",PORTAL=" + isSANWatchPortal);

            this.deskPane = new JDesktopPane();
            this.setContentPane(deskPane);
            this.deskMgr = new DesktopMgr(this);
            this.deskPane.setDesktopManager(deskMgr);

            // jbInit reads this flag to disable host, multipath and discovery menu items and to
            // apply the default language itself.
            this.isSANWatchPortal = isSANWatchPortal; // need before jbInit
            this.jbInit();  // initial components

            MainApp.initscreenpanel.stop();	// stop initial screen thread
            MainApp.initscreenpanel.exit();	// exit initial screen

            //if applet mode but supportAppletHelp is equal to true OR normal mode
            if (isApplet == false || ((String) this.getSets("supportAppletHelp")).equals("true") == true) {
                this.helpObj = new IftHelp();

                this.initHelp();    // initial help components
            }

            // The user config and auto-discovery are only used when running stand-alone.
            if (isApplet == false) {
                this.initUserConfig();  // initial user config file

                if (((String) this.getSets("supportInitAutoDiscovery")).equals("true") && isSANWatchPortal == false) {
                    this.initAutoDiscovery(); //check auto discovery
                }
            }
            threadMemoryMonitor = new MemoryMonitorThread();
            threadMemoryMonitor.start();

            this.setVisible(true);

            this.evtOp = new EventOption(this);
            this.soundOp = new SoundAlertOption(this);
            this.vdsEvtOp = new VdsEventOption(this);

            this.aboutFrame = new AboutFrame(this);

            this.dlgLogin = new LoginDialog(this, (String) this.getProperty("mainFrameUserLoginDialogTitle"), true, uid, ip, deviceId, port, isSsl, userLev, password);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // multipath (EonPath) mode
    public DesktopFrame(boolean isApplet, String codeBase, String ip, String password, boolean isSANWatchPortal) {
        try {
            this.isApplet = isApplet;
            codebase = codeBase;
            this.initProperty();    // reload properties

            Tool.printDebugMsg("IP=" + ip + ",PORTAL=" + isSANWatchPortal);
            this.isSANWatchPortal = isSANWatchPortal;
            this.deskPane = new JDesktopPane();
            this.setContentPane(deskPane);
            this.deskMgr = new DesktopMgr(this);
            this.deskPane.setDesktopManager(deskMgr);
            // The background label and isEonPath must be set before jbInit, which keeps this label
            // and chooses the multipath title when the flag is set.
            back = new JLabel(this.getImageIcon("eonPathBackground"));
            isEonPath = true;
            this.jbInit();  // initial components

            //if applet mode but supportAppletHelp is equal to true OR normal mode
            if (isApplet == false || ((String) this.getSets("supportAppletHelp")).equals("true") == true) {
                this.helpObj = new IftHelp();
                this.initHelp();    // initial help components
            }

            if (isApplet == false) {
                this.initUserConfig();  // initial user config file
                if (((String) this.getSets("supportInitAutoDiscovery")).equals("true") && isSANWatchPortal == false) {
                    this.initAutoDiscovery(); //check auto discovery
                }
            }

            threadMemoryMonitor = new MemoryMonitorThread();
            threadMemoryMonitor.start();

            this.setVisible(true);

            this.evtOp = new EventOption(this);
            this.soundOp = new SoundAlertOption(this);
            this.vdsEvtOp = new VdsEventOption(this);

            this.aboutFrame = new AboutFrame(this);

            this.dlgLogin = new LoginDialog(this, (String) this.getProperty("MultiPathMainFrameUserLoginDialogTitle"), true, ip, password);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isPortal() {
        return this.isSANWatchPortal;
    }

    /**
     * Loads filename from the working directory into customObj, then loads the bundled default
     * into defaultObj. For type "text" the bundled default is defaultconfig.ini and
     * currentLanguage is read; for other types the bundled file has the same name. When any step
     * fails, the bundled file is copied into the working directory and loaded, and the program
     * exits with -1 if that also fails.
     */
    void loadCustomIni(UnicodeProperties customObj, UnicodeProperties defaultObj, String filename, String type, String charset) {
        try {
            String orgFile = filename;
            customObj.clear();
            if (charset != null) {
                customObj.load(new FileInputStream(filename), charset);
            } else {
                customObj.load(new FileInputStream(filename));
            }

            // For the user config, the language code is read from the just-loaded custom table
            // before the default table is filled, so the value comes from the custom file only.
            if (type.equals("text")) {
                try {
                    currentLanguage = loadCustomTextMsg("languageCode");
                    orgFile = "defaultconfig.ini";
                } catch (NumberFormatException e) {
                    System.err.println("Default custom file language code error!  Please check " + filename);
                    System.exit(-2);
                }
            }
            defaultObj.clear();
            if (charset != null) {
                defaultObj.load((InputStream) DesktopFrame.class.getResourceAsStream(orgFile),
                        charset);
            } else {
                defaultObj.load((InputStream) DesktopFrame.class.getResourceAsStream(orgFile));
            }
        } catch (Exception e) {
            // Example: when userconfig.ini is missing, defaultconfig.ini is read from the jar,
            // written out as userconfig.ini, and then loaded.
            if (type.equals("text")) {
                System.out.println(filename + " not found, using default setting");
                filename = "defaultconfig.ini";
            } else {
                System.out.println(filename + " not found, using default online-help");
            }

            try {
                // copy the bundled default file out to the working directory
                InputStream in = (InputStream) DesktopFrame.class.getResourceAsStream(filename);
                byte[] b = new byte[in.available()];
                in.read(b);
                in.close();
                if (type.equals("text")) {
                    filename = "userconfig.ini";
                }
                FileOutputStream file = new FileOutputStream(filename);
                file.write(b);
                file.flush();
                file.close();

                FileInputStream newfile = new FileInputStream(filename);
                defaultObj.clear();
                if (charset != null) {
                    defaultObj.load(newfile, charset);
                } else {
                    defaultObj.load(newfile);
                }
                customObj.clear();
                customObj = defaultObj;
                if (type.equals("text")) {
                    currentLanguage = loadCustomTextMsg("languageCode");
                }
                newfile.close();
            } catch (Exception e1) {
                System.err.println("Default " + filename + " not found!");
                System.exit(-1);
            }
        }
    }

    /**
     * Initialize separated images of the disk tray.
     *
     * @param count The requested number of colors
     * @param type 0 for the normal tray images, otherwise the small ones
     */
    private void initTrayImages(int count, int type) {
        // Builds the tray icons, using type 0 for the normal set and any other value for the small
        // set. It draws the empty tray and the unassigned tray, then the trays blended with each
        // color, each one painted with four drive-status marks and rotated to 0, 90, 180 and 270
        // degrees.
        HashMap listColors = MyColorTool.getColorList(count);
        // count is replaced by the number of colors actually returned, so the color dimension of
        // the arrays matches the list.
        count = listColors.size();
        Iterator colors = listColors.values().iterator();

        ParameterBlock pb = null;
        PlanarImage image = null;
// Initial empty tray
        ImageIcon imgEmpty = null;
        if (type == 0) {
            imgEmpty = getImageIcon("disktray_Empty");
        } else {
            imgEmpty = getImageIcon("small_disktray_Empty");
        }

        // r selects the rotation; for example r = 1 gives 90 * PI / 180, about 1.5708 radians,
        // about the image origin.
        for (int r = 0; r < 4; r++) { // rotation 0, 90, 180, 270 degrees
            BufferedImage bi = new BufferedImage(imgEmpty.getIconWidth(), imgEmpty.getIconHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = bi.createGraphics();
            g2d.drawImage(imgEmpty.getImage(), 0, 0, null);

            pb = new ParameterBlock();
            pb.addSource(bi);
            image = JAI.create("multiplyconst", pb, null);

            pb = new ParameterBlock();
            pb.addSource(bi);
            pb.add(0.0F); // x origin.
            pb.add(0.0F); // y origin.
            pb.add((float) ((r * 90) * Math.PI / 180)); // angle
            pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST)); // Interpolation method

            image = JAI.create("Rotate", pb, null);

            if (type == 0) {
                imgTrayEmpty[r] = new ImageIcon(image.getAsBufferedImage());
            } else {
                smallImgTrayEmpty[r] = new ImageIcon(image.getAsBufferedImage());
            }

        }

//Initial original LD tray, no assignment.
        if (type == 0) {
            // Index 0 of the first dimension is the unassigned tray; indices 1 to count hold the
            // colored trays filled in the loop further down.
            imgTray = new ImageIcon[count + 1][4][4];
        } else {
            smallImgTray = new ImageIcon[count + 1][4][4]; // first dimension: color, second: rotation (0,90,180,270), third: drive status
        }
        int iconX = -1;
        int iconY = -1;
        int iconWidth = -1;
        ImageIcon imgOriginal = null;
        if (type == 0) {
            imgOriginal = getImageIcon("disktray_Original");
            // Position and size of the drive-status mark, read from the sets as integers; a
            // missing key yields "not-defined" and a NumberFormatException.
            iconX = Integer.parseInt((String) getSets("disktray_ptX"));
            iconY = Integer.parseInt((String) getSets("disktray_ptY"));
            iconWidth = Integer.parseInt((String) getSets("disktray_ptWidth"));
        } else {
            imgOriginal = getImageIcon("small_disktray_Original");
            iconX = Integer.parseInt((String) getSets("small_disktray_ptX"));
            iconY = Integer.parseInt((String) getSets("small_disktray_ptY"));
            iconWidth = Integer.parseInt((String) getSets("small_disktray_ptWidth"));
        }

        for (int r = 0; r < 4; r++) { // rotation
            for (int s = 0; s < 4; s++) { // drive status
                BufferedImage bi = new BufferedImage(imgOriginal.getIconWidth(), imgOriginal.getIconHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g2d = bi.createGraphics();
                g2d.drawImage(imgOriginal.getImage(), 0, 0, null);

                // Status marks: 0 is a green square, 1 a red square, 2 an orange cross made of two
                // overlapping bars, and 3 thin orange outline strokes.
                switch (s) {
                    case 0:
                        g2d.setColor(Color.GREEN);
                        g2d.fillRect(iconX, iconY, iconWidth, iconWidth);
                        break;
                    case 1:
                        g2d.setColor(Color.red);
                        g2d.fillRect(iconX, iconY, iconWidth, iconWidth);
                        break;
                    case 2:
                        g2d.setColor(Color.ORANGE);
                        g2d.fillRect(iconX + iconWidth / 3, iconY - iconWidth / 3, iconWidth * 2 / 3, iconWidth * 2);
                        g2d.fillRect(iconX - iconWidth / 3, iconY + iconWidth / 3, iconWidth * 2, iconWidth * 2 / 3);
                        break;
                    case 3:
                        g2d.setColor(Color.ORANGE);
                        g2d.fillRect(iconX + iconWidth / 3, iconY - iconWidth / 3, 1, iconWidth - 1);
                        g2d.fillRect(iconY - iconWidth / 3 + 1, iconY - iconWidth / 3, 1, iconWidth - 1);
                        g2d.fillRect(iconX + iconWidth / 3, iconY + iconWidth - 1, 1, iconWidth - 1);
                        g2d.fillRect(iconY - iconWidth / 3 + 1, iconY + iconWidth - 1, 1, iconWidth - 1);

                        g2d.fillRect(iconX - iconWidth / 3, iconY + iconWidth / 3, iconWidth - 1, 1);
                        g2d.fillRect(iconX - iconWidth / 3, iconY + iconWidth - 1, iconWidth - 1, 1);
                        g2d.fillRect(iconY - 1, iconY + iconWidth / 3, iconWidth - 1, 1);
                        g2d.fillRect(iconY - 1, iconY + iconWidth - 1, iconWidth - 1, 1);

                        g2d.fillRect(iconX + iconWidth / 3, iconY - iconWidth / 3, 4, 1);
                        g2d.fillRect(iconX + iconWidth / 3, iconY + 5 * iconWidth / 3 - 1, 4, 1);
                        g2d.fillRect(iconX - iconWidth / 3, iconY + iconWidth / 3, 1, 4);
                        g2d.fillRect(iconY + iconWidth / 3 + 1, iconY + iconWidth / 3, 1, 4);
                        break;
                }

                pb = new ParameterBlock();
                pb.addSource(bi);
                image = JAI.create("multiplyconst", pb, null);

                pb.removeSources();
                pb.removeParameters();
                pb.addSource(bi);
                pb.add(0.0F); // x origin.
                pb.add(0.0F); // y origin.
                pb.add((float) ((r * 90) * Math.PI / 180)); // angle
                pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST)); // Interpolation method
                image = JAI.create("Rotate", pb, null);

                if (type == 0) {
                    imgTray[0][r][s] = new ImageIcon(image.getAsBufferedImage());
                } else {
                    smallImgTray[0][r][s] = new ImageIcon(image.getAsBufferedImage());
                }
            }
        }


//Initial assigned LD tray
        ImageIcon imgMask = null;
        if (type == 0) {
            imgMask = getImageIcon("disktray_Mask");
        } else {
            imgMask = getImageIcon("small_disktray_Mask");
        }
        // Each band is halved, so the color image and the mask image add up to an even blend. For
        // example, color (200, 100, 0) over a white mask pixel gives about (227, 177, 127).
        double[] constants = {0.5, 0.5, 0.5};
        ColorModel colorModel = null;
        WritableRaster raster = null;
        Vector targets = null;
        // Color slot counter; it starts at 1 because slot 0 holds the unassigned tray.
        int c = 1;

        while (colors.hasNext()) {
            Color color = (Color) colors.next();

            for (int r = 0; r < 4; r++) { // rotation
                for (int s = 0; s < 4; s++) { // drive status

                    BufferedImage bi = new BufferedImage(imgMask.getIconWidth(), imgMask.getIconHeight(), BufferedImage.TYPE_INT_RGB);
                    Graphics2D g2d = bi.createGraphics();
                    g2d.setColor(color);
                    g2d.fillRect(0, 0, imgMask.getIconWidth(), imgMask.getIconHeight());
                    pb.removeSources();
                    pb.removeParameters();
                    pb.addSource(bi);
                    pb.add(constants);
                    image = JAI.create("multiplyconst", pb, null);
                    targets = new Vector();
                    targets.add(image);

                    bi = new BufferedImage(imgMask.getIconWidth(), imgMask.getIconHeight(), BufferedImage.TYPE_INT_RGB);
                    g2d = bi.createGraphics();
                    g2d.drawImage(imgMask.getImage(), 0, 0, null);
                    pb.removeSources();
                    pb.removeParameters();
                    pb.addSource(bi);
                    // The mask is passed once through multiplyconst and then rebuilt from that
                    // result's color model and raster as a plain BufferedImage before it is
                    // halved.
                    image = JAI.create("multiplyconst", pb, null);
                    colorModel = image.getColorModel();
                    raster = image.getAsBufferedImage().getRaster();
                    bi = new BufferedImage(colorModel, raster, colorModel.isAlphaPremultiplied(), null);
                    pb.removeSources();
                    pb.removeParameters();
                    pb.addSource(bi);
                    pb.add(constants);
                    image = JAI.create("multiplyconst", pb, null);
                    targets.add(image);

                    pb.removeSources();
                    pb.removeParameters();
                    pb.addSource(targets);
                    // addcollection sums the halved color image and the halved mask pixel by
                    // pixel.
                    image = JAI.create("addcollection", pb, null);

                    bi = image.getAsBufferedImage();
                    g2d = bi.createGraphics();

                    switch (s) {
                        case 0:
                            g2d.setColor(Color.GREEN);
                            g2d.fillRect(iconX, iconY, iconWidth, iconWidth);
                            break;
                        case 1:
                            g2d.setColor(Color.red);
                            g2d.fillRect(iconX, iconY, iconWidth, iconWidth);
                            break;
                        case 2:
                            g2d.setColor(Color.ORANGE);
                            g2d.fillRect(iconX + iconWidth / 3, iconY - iconWidth / 3, iconWidth * 2 / 3, iconWidth * 2);
                            g2d.fillRect(iconX - iconWidth / 3, iconY + iconWidth / 3, iconWidth * 2, iconWidth * 2 / 3);
                            break;
                        case 3:
                            g2d.setColor(Color.ORANGE);
                            g2d.fillRect(iconX + iconWidth / 3, iconY - iconWidth / 3, 1, iconWidth - 1);
                            g2d.fillRect(iconY - iconWidth / 3 + 1, iconY - iconWidth / 3, 1, iconWidth - 1);
                            g2d.fillRect(iconX + iconWidth / 3, iconY + iconWidth - 1, 1, iconWidth - 1);
                            g2d.fillRect(iconY - iconWidth / 3 + 1, iconY + iconWidth - 1, 1, iconWidth - 1);

                            g2d.fillRect(iconX - iconWidth / 3, iconY + iconWidth / 3, iconWidth - 1, 1);
                            g2d.fillRect(iconX - iconWidth / 3, iconY + iconWidth - 1, iconWidth - 1, 1);
                            g2d.fillRect(iconY - 1, iconY + iconWidth / 3, iconWidth - 1, 1);
                            g2d.fillRect(iconY - 1, iconY + iconWidth - 1, iconWidth - 1, 1);

                            g2d.fillRect(iconX + iconWidth / 3, iconY - iconWidth / 3, 4, 1);
                            g2d.fillRect(iconX + iconWidth / 3, iconY + 5 * iconWidth / 3 - 1, 4, 1);
                            g2d.fillRect(iconX - iconWidth / 3, iconY + iconWidth / 3, 1, 4);
                            g2d.fillRect(iconY + iconWidth / 3 + 1, iconY + iconWidth / 3, 1, 4);
                            break;
                    }

                    pb.removeSources();
                    pb.removeParameters();
                    pb.addSource(bi);
                    image = JAI.create("multiplyconst", pb, null);

                    pb.removeSources();
                    pb.removeParameters();
                    pb.addSource(bi);
                    pb.add(0.0F); // x origin.
                    pb.add(0.0F); // y origin.
                    pb.add((float) ((r * 90) * Math.PI / 180)); // angle
                    pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST)); // Interpolation method
                    image = JAI.create("Rotate", pb, null);

                    if (type == 0) {
                        imgTray[c][r][s] = new ImageIcon(image.getAsBufferedImage());
                    } else {
                        smallImgTray[c][r][s] = new ImageIcon(image.getAsBufferedImage());
                    }

                }
            }

            // Advances to the next color slot; the loop ends when the color iterator runs out.
            c++;
        }
    }

    /**
     * Reloads the file into a fresh Properties, changes one key and writes the whole file back.
     * Properties.store adds a header comment and a timestamp line, and a failure is only logged.
     */
    void setCustomIni(UnicodeProperties customObj, String filename, String keyword, String value) {
        try {
            Properties customProps = new Properties();
            customProps.load(new FileInputStream(filename));
            customProps.setProperty(keyword, value);
            customProps.store(new FileOutputStream(filename),"User Configuration in RAIDWatch");
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Setting userconfig.ini failed! ");
        }
    }

    public String loadCustomTextMsg(String strKey) // return String for
    // customized option.
    {
        String str = null;

        // Returns the custom value, or the default value when the key is absent, or null when
        // neither table has the key.
        str = customTxt.getProperty(strKey, defaultTxt.getProperty(strKey));

        return str;
    }

    /**
     * Loads userconfig.ini in stand-alone mode and then applies the configured default language;
     * in applet mode the early return skips both steps.
     */
    void initUserConfig() {
        try {
            if (this.isApplet == true) {
                return;
            }

            this.loadCustomIni(this.customTxt, this.defaultTxt, "userconfig.ini", "text", null);

        } catch (Exception ee) {
            // On failure the custom table is pointed at the default table, so later lookups see
            // only default values.
            this.customTxt = this.defaultTxt;

            ee.printStackTrace();
        }

        this.initLanguageCode();
    }

    private void initLanguageCode() {
        // The key is "storMgr" plus defaultLang with each lowercase "l" turned into "L"; for
        // example, defaultLang "lang3" gives "storMgrLang3". Clicking the matching item runs
        // setLanguage, and when no item matches, nothing happens.
        JMenuItem jMenu = (JMenuItem) m_langMap.get(new String("storMgr" + this.langSetting.getProperty("defaultLang").replaceAll("l", "L")));
        if (jMenu != null) {
            jMenu.doClick();
        }
    }

    /**
     * Reloads the help text tables and binds the help menu items to the help set. It can be called
     * more than once because it first strips the old listeners. It returns true in every case.
     */
    boolean initHelp() {
        try {
            // remove old action listeners
            while (this.topicMenuItem.getActionListeners().length > 0) {
                this.topicMenuItem.removeActionListener(this.topicMenuItem.getActionListeners()[0]);
            }
            while (this.whatMenuItem.getActionListeners().length > 0) {
                this.whatMenuItem.removeActionListener(this.whatMenuItem.getActionListeners()[0]);
            }

            if (this.isApplet == true) {
                this.defaultHelp.load((InputStream) DesktopFrame.class.getResourceAsStream("RaidHelp.ini"));
                // Applets take the bundled default from the jar and the custom help file from the
                // server root of the code base.
                this.customHelp.load(new URL(new URL(codebase), "/RaidHelp.ini").openStream());
            } else {
                this.loadCustomIni(this.customHelp, this.defaultHelp, "RaidHelp.ini", "help", null);
            }

        } catch (Exception e) {

            this.customHelp = this.defaultHelp;

            System.err.println("customize-help file not found, using default setting");
        }

        String helpsetURL = null;
        if (this.isApplet == true) {
            // In applet mode the #CODEBASE# placeholder is filled in. Otherwise the path is
            // helpFileURL, then the language code for langType, then "contents", joined by the
            // platform separator; langType 0 gives ".../en/contents".
            helpsetURL = ((String) this.getSets("helpAppletURL")).replaceAll("#CODEBASE#", codebase);
        } else {
            helpsetURL = ((String) getSets("helpFileURL")) + File.separatorChar + this.language[this.langType] + File.separatorChar + "contents";
        }
        // A negative result from setWorkingHS means the help set failed to load; the help key and
        // help buttons are then not bound.
        if (this.helpObj.setWorkingHS(helpsetURL, (String) this.getSets("helpsetHeader"), this.language[this.langType], "") < 0) {
            System.err.println("Initial Help failed: file " + ((String) this.getSets("helpFile")));
        } else {
            this.helpObj.getHelpSet().setTitle((String) this.getSets("helpTitle"));

            try {
                // On SunOS the what's-this action is skipped for Java versions starting with
                // 1.4.0.
                if (System.getProperty("os.name").toUpperCase().equals("SUNOS")) {
                    if (!System.getProperty("java.version").startsWith("1.4.0")) {
                        this.whatMenuItem.addActionListener(this.helpObj.DisplayHelpAfterTracking(IftHelp.SECONDARY_WINDOW, null));
                    }
                } else {
                    this.whatMenuItem.addActionListener(this.helpObj.DisplayHelpAfterTracking(IftHelp.SECONDARY_WINDOW, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Binds the help key on the root pane and the help topic item to the page named by
            // helpIndexHTMLpage; this is how the topic item opens help.
            this.helpObj.getHelpBroker().enableHelpKey(this.getRootPane(), loadCustomHelp("helpIndexHTMLpage"), null);

            this.helpObj.getHelpBroker().enableHelpOnButton(this.topicMenuItem, loadCustomHelp("helpIndexHTMLpage"), null);
        }

        return true;
    }

    /**
     * The listener is started before the broadcast so that replies to port 58641 are already being
     * received. If that port cannot be bound, the constructor throws, the exception is dropped,
     * and no broadcast is sent.
     */
    private void initAutoDiscovery() {
        try {
            this.threadAutoDiscovery = new AutoDiscoveryListenerThread();
            this.threadAutoDiscovery.start();
            this.AutoDiscoverySender();
        } catch (Exception ex) {
        }
    }

    public IftHelp getHelpObj() {
        return (this.helpObj);
    }

    /**
     * Does nothing unless the help set loaded; the target id is first mapped through the help
     * tables.
     */
    public void setHelpId(Component component, String targetId) {
        if (this.helpObj.isLoadSucceeded() == true) {
            IftHelp.setHelpIDString(component, loadCustomHelp(targetId));
        }
    }

    public String loadCustomHelp(String strKey) // return String for customized
    // option.
    {
        String str = null;

        str = customHelp.getProperty(strKey, defaultHelp.getProperty(strKey));

        return (str);
    }

    /**
     * Reads only the custom help table, not defaultHelp, and uses defaultStr when the key is
     * missing.
     */
    public String loadCustomHelp(String strKey, String defaultStr) {
        String str = null;

        if (customHelp != null) {
            str = customHelp.getProperty(strKey);
        }

        if (str == null) {
            str = defaultStr;
        }

        return (str);
    }

    /**
     * Switches the language. The new file, read as UTF-16, replaces lang, then the desktop and
     * every frame in allFrames refresh their text, the code is saved to userconfig.ini, and the
     * components are validated. The steps run in the construct method of a tool.SwingWorker.
     */
    public void setLanguage(final String key, final String langCode, final String path) {
        this.langCode = langCode;
        final Component desk = this;

        new SwingWorker() {

            public Object construct() {
                try {
                    String fullPath = path;
                    if (new File(fullPath).exists() == false) {
                        // A missing file skips the reload and refresh, but the following block
                        // still saves the language code.
                        throw new Exception("Can not found specified language file !");
                    }
                    // help id for all components
                    if (isApplet == false) {
                        setHelpId(sysMenuBar, "deskTopMeun");
                    }
                    lang = new UnicodeProperties();
                    lang.load(new FileInputStream(fullPath), "UTF-16");
                    System.out.println("set to: " + fullPath);
                    // Desktop text and the menu bar are rebuilt before the frames, so the frames
                    // see the new table through getProperty.
                    DesktopFrame.this.setText();
                    resetMenubarAndTilte();

                    Iterator i = allFrames.iterator();
                    while (i.hasNext()) {
                        Object c = i.next();
                        if (c instanceof MainFrame) {
                            ((MainFrame) c).setMenubarAndTitle();
                        }
                        ((SetTextCall) c).setText();
                        ((Component) c).repaint();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    // Runs in its own try block so the code is saved even when loading the
                    // language file failed.
                    setCustomIni(customTxt, "userconfig.ini", "languageCode", langCode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {

                    desk.validate();
                    sysMenuBar.validate();

                    for (int i = 0; i < allFrames.size(); i++) {

                        final JInternalFrame f = ((JInternalFrame) (allFrames.get(i)));
                        // Each frame is validated later on the event thread through a FrameUpdate
                        // built with that frame.
                        SwingUtilities.invokeLater(new FrameUpdate(f) {

                            public void run() {
                                frame.validate();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return this;
            }
        }.start();
    }

    /**
     * Loads every settings layer and derives startup values: the bundled default sets, config.ini,
     * the jar version, customize.sets, the model list, lang.ini, the default language file and the
     * MainFrame color scheme. A missing file is mostly logged and skipped, but a missing lang.ini
     * that cannot be restored from the jar ends the program.
     */
    public void initProperty() {

        try {

            this.setsDef.load((InputStream) DesktopFrame.class.getResourceAsStream("default.sets"));
            this.setsSANWatchDef.load((InputStream) DesktopFrame.class.getResourceAsStream("default.SANWatch.sets"));

            this.confSetting.load(new FileInputStream("config.ini"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // jarVer is the text between the first "r" and the first "." of the jar or class
            // directory name; for example, "mgr141.jar" gives 141.
            File moduleFile = new File(DesktopFrame.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            System.out.println("jar file:" + moduleFile.getName());
            String module = moduleFile.getName();
            try {
                jarVer = Integer.valueOf(module.substring(
                        moduleFile.getName().indexOf("r") + 1,
                        moduleFile.getName().indexOf(".")));
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    // If the whole name parses as a number, jarVer keeps its previous value;
                    // otherwise it is read from the jarVer setting.
                    Integer.valueOf(module);
                } catch (Exception ee) {
                    ee.printStackTrace();
                    jarVer = Integer.valueOf(((String) getSets("jarVer")));
                }
            }
            System.out.println("jarVer " + jarVer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Loads Device.setsDef, the last layer that getSets checks before "not-defined".
        Device.initProperties();
        try {
            System.out.println("isApplet " + isApplet);
            if (this.isApplet == true) {
                // The customize.sets file is optional; applets fetch it from the code base root,
                // stand-alone runs from the working directory.
                sets.load(new URL(new URL(codebase), "/customize.sets").openStream());
            } else {
                sets.load(new FileInputStream(new File("customize.sets")));
            }
            Tool.printDebugMsg(("customized-set file found."));
        } catch (Exception ex) {
            Tool.printDebugMsg(
                    ("customized-set file not found, use default sets."));
        }
        try {
            if (this.isApplet == true) {
                setsModels.load(new URL(new URL(codebase), "/modellist.sets").openStream());
            } else {
                setsModels.load(new FileInputStream(new File("modellist.sets")));
            }
            Tool.printDebugMsg(("modellist-set file found."));
        } catch (Exception ex) {
            Tool.printDebugMsg(("modellist-set file not found"));
            gotModelList = false;
        }

        // check lang.ini in same dir
        String langIni = getSets("langIniFile");
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(langIni);
        } catch (Exception e) {

            System.out.println("[Dev Test] " + langIni);
            // copy the bundled lang.ini out to the working directory
            InputStream in = (InputStream) DesktopFrame.class.getResourceAsStream(langIni);
            try {
                byte[] b = new byte[in.available()];
                DesktopFrame.read2Buffer(in, b);
                in.close();
                FileOutputStream file = new FileOutputStream(langIni);
                file.write(b);
                file.flush();
                file.close();
                inputStream = new FileInputStream(langIni);
            } catch (Exception e1) {

                e1.printStackTrace();
                Tool.printDebugMsg("Load the deafult lang.ini failed, exit program", e1);
                System.exit(-1);
            }
        }

        try {
            langSetting.load(inputStream, "UTF-16");
            inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {

            this.langDef.clear();
            String file = "";
            String defPath = "";
            String languageSetting = null;
            // The last character of the default key is replaced by 1, so the first lang.ini entry
            // picks the startup file; for example, defaultLang "lang3" reads "storMgrLang1".
            String tmpkey = "storMgr" + langSetting.getProperty("defaultLang").replaceAll("l", "L");
            tmpkey = tmpkey.substring(0, tmpkey.length() - 1);
            String key = tmpkey + 1;
            languageSetting = langSetting.getProperty(key);
            // values[1] lists colon-separated paths. For example, with
            // "en,lang/en.txt:lang/en141.txt,English", jarVer 141 picks lang/en141.txt and jarVer
            // 131 picks lang/en.txt.
            String[] values = languageSetting.split("[,]");
            String[] path = values[1].split("[:]");
            if (jarVer >= 141) {
                for (int i = 0; i < path.length; i++) {
                    if (path[i].indexOf(String.valueOf(141)) != -1) {
                        defPath = path[i];
                        break;
                    }
                }
                if (defPath.equals("")) {
                    defPath = path[0];
                }
                if (defPath.equals("")) {
                    // Used only when no path was found; the placeholders are filled with langCode
                    // and jarVer.
                    file = getSets("newLangFile").replaceAll("#LANG#", langCode).
                            replaceAll("#VER#", String.valueOf(jarVer));
                }
            } else {
                for (int i = 0; i < path.length; i++) {
                    if (path[i].indexOf(String.valueOf(141)) == -1) {
                        defPath = path[i];
                        break;
                    }
                }
                if (defPath.equals("") && path.length > 1) {
                    defPath = path[1];
                }
                if (defPath.equals("")) {
                    file = getSets("LangFile").replaceAll("#LANG#", langCode);
                }
            }
            try {
                // A chosen lang.ini path is used only if that file exists; a file name built from
                // the sets pattern is tried under langPath.
                if (!defPath.equals("")) {
                    // check old path first
                    if (new File(defPath).exists()) {
                        file = defPath;
                    }
                } else if (new File(langPath + file).exists()) {
                    file = langPath + file;
                }

                langDef.load(new FileInputStream(file));
                // lang and langDef now refer to the same table until setLanguage loads a new one.
                this.lang = this.langDef;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The colors come from _R, _G and _B entries in the sets; a missing entry fails the
        // integer parse, and the exception leaves initProperty.
        MainFrame.mainBackground = new Color(Integer.
                parseInt((String) getSets("mainBackgroundColor_R")),
                Integer.parseInt((String) getSets("mainBackgroundColor_G")),
                Integer.parseInt((String) getSets("mainBackgroundColor_B")));
        MainFrame.secondBackground = new Color(Integer.
                parseInt((String) getSets("secondBackgroundColor_R")),
                Integer.parseInt((String) getSets("secondBackgroundColor_G")),
                Integer.parseInt((String) getSets("secondBackgroundColor_B")));
        MainFrame.mainForeground = new Color(Integer.
                parseInt((String) getSets("mainForegroundColor_R")),
                Integer.parseInt((String) getSets("mainForegroundColor_G")),
                Integer.parseInt((String) getSets("mainForegroundColor_B")));
        MainFrame.buttonColor = new Color(Integer.
                parseInt((String) getSets("buttonColor_R")),
                Integer.parseInt((String) getSets("buttonColor_G")),
                Integer.parseInt((String) getSets("buttonColor_B")));
        MainFrame.selectedBackground = new Color(Integer.
                parseInt((String) getSets("SelectedBackgroundColor_R")),
                Integer.parseInt((String) getSets("SelectedBackgroundColor_G")),
                Integer.parseInt((String) getSets("SelectedBackgroundColor_B")));
        MainFrame.selectedForeground = new Color(Integer.
                parseInt((String) getSets("SelectedForegroundColor_R")),
                Integer.parseInt((String) getSets("SelectedForegroundColor_G")),
                Integer.parseInt((String) getSets("SelectedForegroundColor_B")));
        MainFrame.listSelectedForeground = new Color(Integer.
                parseInt((String) getSets("listSelectedForegroundColor_R")),
                Integer.parseInt((String) getSets("listSelectedForegroundColor_G")),
                Integer.parseInt((String) getSets("listSelectedForegroundColor_B")));

        MainFrame.tableHeaderBackground = new Color(Integer.
                parseInt((String) getSets("tableHeaderBackgroundColor_R")),
                Integer.parseInt((String) getSets("tableHeaderBackgroundColor_G")),
                Integer.parseInt((String) getSets("tableHeaderBackgroundColor_B")));


        MainFrame.tableHeaderForeground = new Color(Integer.
                parseInt((String) getSets("tableHeaderForegroundColor_R")),
                Integer.parseInt((String) getSets("tableHeaderForegroundColor_G")),
                Integer.parseInt((String) getSets("tableHeaderForegroundColor_B")));

        MainFrame.tableRowBackground = new Color(Integer.
                parseInt((String) getSets("tableRowBackgroundColor_G")),
                Integer.parseInt((String) getSets("tableRowBackgroundColor_G")),
                Integer.parseInt((String) getSets("tableRowBackgroundColor_B")));


        MainFrame.tableRowForeground = new Color(Integer.
                parseInt((String) getSets("tableRowForegroundColor_R")),
                Integer.parseInt((String) getSets("tableRowForegroundColor_G")),
                Integer.parseInt((String) getSets("tableRowForegroundColor_B")));

        MainFrame.titleBackground = new Color(Integer.
                parseInt((String) getSets("titleBackgroundColor_R")),
                Integer.parseInt((String) getSets("titleBackgroundColor_G")),
                Integer.parseInt((String) getSets("titleBackgroundColor_B")));

        MainFrame.titleForeground = new Color(Integer.
                parseInt((String) getSets("titleForegroundColor_R")),
                Integer.parseInt((String) getSets("titleForegroundColor_G")),
                Integer.parseInt((String) getSets("titleForegroundColor_B")));

        MainFrame.frontViewBackground = new Color(Integer.
                parseInt((String) getSets("frontViewBackgroundColor_R")),
                Integer.parseInt((String) getSets("frontViewBackgroundColor_G")),
                Integer.parseInt((String) getSets("frontViewBackgroundColor_B")));

        MainFrame.frontViewSelectedDrive = new Color(Integer.
                parseInt((String) getSets("frontViewSelectedDrive_R")),
                Integer.parseInt((String) getSets("frontViewSelectedDrive_G")),
                Integer.parseInt((String) getSets("frontViewSelectedDrive_B")));

        Tool.printDebugMsg(System.getProperty("java.version"));
        Tool.printDebugMsg(System.getProperty("os.name") + " "
                + System.getProperty("os.arch") + " "
                + System.getProperty("os.version"));
        Tool.printDebugMsg(getConfSets("productName_StrMgr") + " " + getConfSets(mainVerKey) + "."
                + getConfSets(subVerKey));
    }

    /**
     * Fills b from the stream, starting with the count from available(). It stops when read
     * returns 0 or -1, and the remaining length reaches 0 once everything is in. For example, with
     * 1000 bytes available, a 600-byte read then a 400-byte read leave 0, and the next call
     * returns 0. It pauses 100 ms between reads and exits the program on IOException.
     */
    public static void read2Buffer(InputStream in, byte[] b) {
        try {
            int offset = 0;
            int length = in.available();
            while (true) {
                int readlen = in.read(b, offset, length);
                if (readlen == 0 || readlen == -1) {
                    break;
                }
                offset += readlen;
                length -= readlen;
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    Tool.printDebugMsg("", e);
                }
            }
        } catch (java.io.IOException e) {
            Tool.printDebugMsg("Reading InputStream error!");
            System.exit(-1);
        }
    }

    /**
     * Rebuilds the menu bar from scratch so that it reflects the current mode and settings, and
     * resets the title to the stored one, which drops any titleAppend suffix.
     */
    public void resetMenubarAndTilte() {

        super.setTitle(this.title);

        this.sysMenuBar.removeAll();
        this.sysMenu.removeAll();

        // In portal mode the system menu holds only the separator and the exit item.
        if (isSANWatchPortal == false) {
            this.sysMenu.add(this.openHostMenuItem);
            if (!isApplet && ((String) this.getSets("supportVds")).equals("true")) {
                this.sysMenu.add(this.initVdsMenuItem);
            }
            if (!isApplet && ((String) this.getSets("supportMPIO")).equals("true")) {
                this.sysMenu.add(this.initMPIOMenuItem);
            }
            if (!isApplet && ((String) this.getSets("supportBackupService")).equals("true")) {
                this.sysMenu.add(this.menuItem_backupService);
            }
            if (!isApplet) {
                this.sysMenu.add(this.autoDiscoveryMenuItem);
            }
        }
        this.sysMenu.addSeparator();
        this.sysMenu.add(this.extMenuItem);

        this.sysMenuBar.add(sysMenu);

        if (((String) getSets("supprotMultiLanguage")).equals("true")) {
            this.sysMenuBar.add(this.langMenu);
        }
        this.sysMenuBar.add(this.winMenu);

        this.sysMenuBar.add(this.helpMenu);

        this.sysMenuBar.validate();

        this.sysMenuBar.repaint();
    }

    /**
     * Adds a device frame: it is put on the desktop, listed in the window menu and allFrames, and
     * then selected. Maximizing happens both before and after selection; a veto on the first call
     * propagates to the caller.
     */
    public MainFrame addMainFrame(LoginDialog dialog) throws Exception {
        MainFrame f = new MainFrame(this, dialog, isApplet);
        deskPane.add(f);
        f.setMaximum(true);

        this.addWinMenu(f);

        this.allFrames.add(f);

        this.resetMenubarAndTilte();

        f.setMenubarAndTitle();
        try {
            f.setSelected(true);
            f.setMaximum(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (f);
    }

    /**
     * Removes the frame from the desktop and from allFrames only; its window-menu entry is dropped
     * through removeWinMenu.
     */
    public void removeMainFrame(MainFrame frame) {
        deskPane.remove(frame);
        allFrames.remove(frame);
        frame = null;
        System.out.println("removeMainFrame allframes:" + deskPane.getAllFrames());
        System.out.println("removeMainFrame allframes:" + deskPane.getComponentCount());
    }

    public void addAgentFrame(AgentListFrame dialog) {
        deskPane.add(dialog);
        this.addWinMenu(dialog);

        this.allFrames.add(dialog);
    }

    public void addLogFrame(RootAgentLogDialog dialog) {
        deskPane.add(dialog);
        this.addWinMenu(dialog);

        this.allFrames.add(dialog);
    }

    /**
     * Multipath frames go into allFrames but get no window-menu item. The version is read from the
     * agent before the frame is shown, and verEonPath keeps its previous value if that call fails.
     */
    public EonPathMainFrame addEonPathMainFrame(LoginDialog dialog) {
        EonPathMainFrame f = new EonPathMainFrame(this, dialog);

        this.allFrames.add(f);
        try {
            this.verEonPath = f.eonpath.agent.EonPathGetVersion();
        } catch (AgentException e1) {
            e1.printStackTrace();
        }
        deskPane.add(f);
        f.setVisible(true);
        this.resetMenubarAndTilte();

        f.setMenubarAndTitle();
        try {
            f.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setHelpId(this.topicMenuItem, "NaviTree.cfg.EonPathMain");
        return (f);
    }

    public VdsMainFrame addVdsMainFrame(LoginDialog dialog) {
        VdsMainFrame f = new VdsMainFrame(this, dialog);

        deskPane.add(f);
        this.addWinMenu(f);
        this.allFrames.add(f);
        f.setVisible(true);
        this.resetMenubarAndTilte();

        f.setMenubarAndTitle();
        try {
            f.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (f);
    }

    /**
     * Creates a window-menu item labeled with the device name for a MainFrame, or with the title
     * for the other handled frame types, and records it in frameMenu. Choosing the item restores
     * the frame from an icon when it is not closed, then selects it; a failed selection is
     * ignored.
     */
    public void addWinMenu(final JInternalFrame f) {
        JMenuItem item = null;

        if (f instanceof MainFrame) {
            item = new JMenuItem(((MainFrame) f).getCurrentDevice().toString());
        } else if (f instanceof RootAgentLogDialog) {
            item = new JMenuItem(((RootAgentLogDialog) f).getTitle());
        } else if (f instanceof VdsMainFrame) {
            item = new JMenuItem(((VdsMainFrame) f).getTitle());
        } else if (f instanceof AgentListFrame) {
            item = new JMenuItem(((AgentListFrame) f).getTitle());
        }
        frameMenu.put(f, item);

        winMenu.add(item);
        item.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (!f.isClosed() && f.isIcon()) {
                    try {
                        f.setIcon(false);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                try {
                    f.setSelected(true);
                } catch (Exception ee) {
                }
            }
        });
    }

    public void removeWinMenu(JInternalFrame f) {
        JMenuItem item = (JMenuItem) frameMenu.remove(f);
        if (item != null) {
            winMenu.remove(item);
        }
    }

    /**
     * Get the localized name of a controller assignment.
     *
     * @param type 0: primary/secondary, 1: slot A/B
     * @param idx 0:P/A, otherwise S/B
     * @return localized name
     */
    
    public String getCtlrAssignItem(int type, int idx) {
        String propName = null;
        switch (type){
        case 0:
            if (idx == 0){
                propName = "PrimaryController";
            } else {
                propName = "SecondaryController";
            }
            break;
        case 1:
            if (idx == 0){
                propName = "SlotAController";
            } else {
                propName = "SlotBController";
            }
            break;
        }
        return this.getProperty(propName);
    }
    
    /**
     * Returns fixed, unlocalized letters: type 0 gives P or S, type 1 gives A or B, and any other
     * type gives null.
     */
    public String getShortCtlrAssignItem(int type, int idx) {
        String propName = null;
        switch (type){
        case 0:
            if (idx == 0){
                propName = "P";
            } else {
                propName = "S";
            }
            break;
        case 1:
            if (idx == 0){
                propName = "A";
            } else {
                propName = "B";
            }
            break;
        }
        return propName;
    }


    public String getProperty(String propName) {
        // Looks in the active language table, then in the default language file, then falls back
        // to "not-defined".
        String prop = this.lang.getProperty(propName,
                this.langDef.getProperty(propName, "not-defined"));

        return prop;
    }

    /**
     * Read parameter value from config.ini.
     *
     * @param propName key name of .ini.
     * @return value
     */
    public String getConfSets(String propName) {
        return this.confSetting.getProperty(propName, "");
    }

    /**
     * Read parameter value from customize.sets, falling back to the default sets.
     *
     * @param propName key name of .sets.
     * @return value
     */
    public String getSets(String propName) {
        // When the SAN defaults set enableSANWatch to "true", the order is customize.sets,
        // setsSANWatchDef, default.sets, Device.setsDef, then "not-defined"; otherwise
        // setsSANWatchDef is skipped. In the result, #P# becomes a blank line and #BR# a line
        // break, so "A#P#B#BR#C" yields "A\n\nB\nC".
        if(setsSANWatchDef.getProperty("enableSANWatch").equals("true"))
            return sets.getProperty(propName, setsSANWatchDef.getProperty(propName,setsDef.getProperty(propName, Device.setsDef.getProperty(propName, "not-defined")))).replaceAll("#P#", "\n\n").replaceAll("#BR#", "\n");
        return sets.getProperty(propName, setsDef.getProperty(propName, Device.setsDef.getProperty(propName, "not-defined"))).replaceAll("#P#", "\n\n").replaceAll("#BR#", "\n");
    }

    /**
     * A missing requirement counts as supported. A six-character requirement whose first five
     * characters match curFW, ignoring case, is supported. A trailing "+" means curFW must sort
     * after the requirement and "-" means before; an equal comparison or a requirement with no
     * suffix stays supported. For example, with "ABCDE+", curFW "ABCDA1" is unsupported and
     * "ABCDEF" is supported.
     */
    public boolean isFwSupport(String propName, String curFW) {
        boolean fwSupport = true;

        String supportFW = this.fwDef.getProperty(propName, "not-defined");
        if (supportFW == "not-defined") {
            fwSupport = true;
            return fwSupport;
        }

        if (supportFW.length() == 6) {
            String supportFWtmp = supportFW.substring(0, 5);
            String curFWtmp = curFW.substring(0, 5);

            if (supportFWtmp.equalsIgnoreCase(curFWtmp)) {
                fwSupport = true;
                return fwSupport;
            }
        }

        if (supportFW.endsWith("+")) {
            if (curFW.compareToIgnoreCase(supportFW) < 0) {
                fwSupport = false;
            } else if (curFW.compareToIgnoreCase(supportFW) > 0) {
                fwSupport = true;
            }
        } else if (supportFW.endsWith("-")) {
            if (curFW.compareToIgnoreCase(supportFW) < 0) {
                fwSupport = true;
            } else if (curFW.compareToIgnoreCase(supportFW) > 0) {
                fwSupport = false;
            }

        }
        return fwSupport;
    }

    /**
     * Applies the same prefix and sign rules as isFwSupport, but against EIDef.
     */
    public boolean isEISupport(String propName, String curFW)
    {
        boolean EISupport = true;  // default is supported.

        String strSupportEI = this.EIDef.getProperty(propName, "not-defined");
        if (strSupportEI == "not-defined") {
            EISupport = true;
            return EISupport;
        }
// 1st stage check: same model prefix
        if (strSupportEI.length() == 6) {
            String supportFWtmp = strSupportEI.substring(0, 5);
            String curFWtmp = curFW.substring(0, 5);

            if (supportFWtmp.equalsIgnoreCase(curFWtmp)) {
                EISupport = true;
                return EISupport;
            }
        }
// 2nd stage check: "+" means this version and later, "-" means this version and earlier
        if (strSupportEI.endsWith("+")) {
            if (curFW.compareToIgnoreCase(strSupportEI) < 0) {
                EISupport = false;
            } else if (curFW.compareToIgnoreCase(strSupportEI) > 0) {
                EISupport = true;
            }
        } else if (strSupportEI.endsWith("-")) {
            if (curFW.compareToIgnoreCase(strSupportEI) < 0) {
                EISupport = true;
            } else if (curFW.compareToIgnoreCase(strSupportEI) > 0) {
                EISupport = false;
            }
        }
        return EISupport;
    }

    public ImageIcon getInitScrPanelImage(boolean isEonPath) {
        String propName;
        if (isEonPath == true) {
            propName = "logoLaunchEonPath";
        } else {
            propName = "logoGif";
        }
        return getImageIcon(propName,null);
    }

    /**
     * Get an image by its name in the sets.
     *
     * @param propName name in file: default.sets
     * @return ImageIcon
     */
    public ImageIcon getImageIcon(String propName)
    {
        return getImageIcon(propName,null);
    }

    /**
     * Applets build the URL from the code base plus the sets value; stand-alone runs look for the
     * file under the sound folder of the theme. When neither yields a URL, the value is tried as a
     * full URL string, and null is returned if that fails too.
     */
    public URL getUrl(String propName) {
        URL url = null;
        try {
            if (isApplet == true) {
                url = new URL(codebase + this.getSets(propName));
            } else {
                url = DesktopFrame.class.getResource("sound/" + theme + "/" + this.getSets(propName));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (propName != null) {
                System.out.println("url (" + propName + ") not found: " + this.getSets(propName));
            } else {
                System.out.println("url not found: " + this.getSets(propName));
            }
        }

        if (url == null) {
            String filePath = "sound/" + theme + "/" + this.getSets(propName);
            try {
                url = new URL(filePath);
            } catch (Exception ex) {
                if (propName != null) {
                    System.out.println("url (" + propName + ") not found in default sets: " + filePath);
                } else {
                    System.out.println("url not found in default sets: " + filePath);
                }
            }
        }

        return url;
    }

    /**
     * Get an image by its name in the sets or by its path.
     *
     * @param propName name in file: default.sets
     * @param iconPath path of the image, or null to look it up by propName
     * @return ImageIcon
     */
    public ImageIcon getImageIcon(String propName, String iconPath) {
        ImageIcon icon = null;

        if (iconPath == null) {
            iconPath = this.getSets(propName);
        }
        if (iconPath != null) {
            if (imageMap.containsKey(iconPath)) {
                icon = (ImageIcon) imageMap.get(propName);
            } else {
                try {
                    if (isApplet == true) {

                        icon = new ImageIcon(new URL(codebase + iconPath));

                    } else {
                        if (new File(iconPath).isFile()) {
                            icon = new ImageIcon(iconPath);
                        } else {
                            icon = new ImageIcon(getClass().getResource(theme + "/" + iconPath));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (propName != null) {
                        System.err.println("icon (" + propName + ") not found: " + iconPath);
                    } else {
                        System.err.println("icon not found: " + iconPath);
                    }
                }
                // fall back to the theme resources
                if (icon == null || icon.getIconWidth() <= 0) {
                    if (propName != null) {
                        iconPath = theme + "/" + this.getSets(propName);
                    } else {
                        iconPath = theme + "/" + iconPath;
                    }
                    try {
                        icon = new ImageIcon(getClass().getResource(iconPath));
                    } catch (Exception ex) {
                        if (propName != null) {
                            System.err.println("icon (" + propName + ") not found in default sets: " + iconPath);
                        } else {
                            System.err.println("icon not found in default sets: " + iconPath);
                        }
                    }
                }

                if (icon != null) {
                    imageMap.put(propName, icon);
                }
            }
        }

        return icon;
    }

    /**
     * Window events are enabled in jbInit; closing the main window ends the whole program with
     * status 0.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);

        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    /**
     * Reapplies every desktop label from the current language table. The option objects are
     * refreshed only once they exist, because setLanguage can run before the constructor creates
     * them.
     */
    public void setText() {
        if (isEonPath) {
            this.setTitle(this.getSets("productEonPath"));
        } else {
            this.setTitle(this.getConfSets("productName_StrMgr"));
        }

        this.sysMenu.setText(this.getProperty("menuSystem"));
        this.extMenuItem.setText(this.getProperty("menuSysExit"));
        this.openHostMenuItem.setText(this.getProperty("menuSysOpenHost"));
        this.autoDiscoveryMenuItem.setText(this.getProperty("menuSysAutoDiscovery"));

        this.initVdsMenuItem.setText(this.getProperty("initVdsMenuItem"));
        this.menuItem_backupService.setText(this.getProperty("initBackupServiceMenuItem"));
        this.initMPIOMenuItem.setText(this.getProperty("initEonPathMenuItem"));

        this.winMenu.setText(this.getProperty("menuWindow"));
        this.nextWinMenuItem.setText(this.getProperty("menuWinNext"));
        this.tileWinMenuItem.setText(this.getProperty("menuWinTile"));
        this.casWinMenuItem.setText(this.getProperty("menuWinCascade"));
        this.hideWinMenuItem.setText(this.getProperty("menuWinHide"));
        this.closeWinMenuItem.setText(this.getProperty("menuWinClose"));

        this.langDeutschMenuItem.setText(this.getProperty("germanMenuItem"));
        this.langSpanishMenuItem.setText(this.getProperty("spanishMenuItem"));
        this.langEnglishMenuItem.setText(this.getProperty("englishMenuItem"));
        this.langJapanMenuItem.setText(this.getProperty("japanMenuItem"));

        this.helpMenu.setText(this.getProperty("menuHelp"));
        this.aboutMenuItem.setText(this.getProperty("menuAbout"));
        this.whatMenuItem.setText(this.getProperty("menuWhat"));
        this.topicMenuItem.setText(this.getProperty("memuHelpTopic"));
        this.soundMenu.setText(this.getProperty("menuSound"));

        if (evtOp != null && vdsEvtOp != null)
        {
            evtOp.setText();
            vdsEvtOp.setText();
            soundOp.setText();
        }
    }

    /**
     * Builds the window contents: tray icons in both sizes, full-screen size, title, menus and
     * their listeners, the language menu taken from lang.ini, the help menu and the background
     * label. It reads isSANWatchPortal and isEonPath, so those must be set before it is called.
     */
    void jbInit() throws Exception {
        // 32 colors are requested; initTrayImages sizes the arrays by the number of colors
        // actually returned.
        this.initTrayImages(32, 0);
        this.initTrayImages(32, 1);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(screenSize);


        if (isEonPath) {
            this.setTitle(this.getSets("productEonPath"));
        } else {
            this.setTitle(this.getConfSets("productName_StrMgr"));
        }
        this.setIconImage((this.getImageIcon("mainFrameIcon")).getImage());

        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.setJMenuBar(sysMenuBar);
        this.setExtendedState(JFrame.MAXIMIZED_BOTH);

        this.sysMenu.setText(this.getProperty("menuSystem"));
        this.winMenu.setVisible(isSANWatchPortal == false);
        this.extMenuItem.setText(this.getProperty("menuSysExit"));
        this.openHostMenuItem.setText(this.getProperty("menuSysOpenHost"));
        this.openHostMenuItem.setEnabled(isSANWatchPortal == false);
        this.autoDiscoveryMenuItem.setText(this.getProperty("menuSysAutoDiscovery"));

        if (isSANWatchPortal) {
            this.autoDiscoveryMenuItem.setEnabled(false);
        }

        this.initVdsMenuItem.setText(this.getProperty("initVdsMenuItem"));
        this.initMPIOMenuItem.setText(this.getProperty("initEonPathMenuItem"));
        this.initMPIOMenuItem.setEnabled(isSANWatchPortal == false);
        this.menuItem_backupService.setText(this.getProperty("initBackupServiceMenuItem"));
        this.openHostMenuItem.addActionListener(new DesktopFrame_openHostMenuItem_actionAdapter(this));
        if (isSANWatchPortal == false) {
            this.autoDiscoveryMenuItem.addActionListener(new DesktopFrame_autoDiscoveryMenuItem_actionAdapter(this));
        }
        this.extMenuItem.addActionListener(new DesktopFrame_extMenuItem_actionAdapter(this));
        this.initVdsMenuItem.addActionListener(new DesktopFrame_initVdsMenuItem_actionAdapter(this));
        this.initMPIOMenuItem.addActionListener(new DesktopFrame_initMPIOMenuItem_actionAdapter(this));
        this.menuItem_backupService.addActionListener(new DesktopFrame_backupServiceitem_actionAdapter(this));

        // --------------------------------------------------------------------
        this.winMenu.setText(this.getProperty("menuWindow"));

        this.nextWinMenuItem.setText(this.getProperty("menuWinNext"));
        this.nextWinMenuItem.addActionListener(new DesktopFrame_nextWinMenuItem_actionAdapter(this));

        this.tileWinMenuItem.setText(this.getProperty("menuWinTile"));
        this.tileWinMenuItem.addActionListener(new DesktopFrame_tileWinMenuItem_actionAdapter(this));

        this.casWinMenuItem.setText(this.getProperty("menuWinCascade"));
        this.casWinMenuItem.addActionListener(new DesktopFrame_casWinMenuItem_actionAdapter(this));

        this.hideWinMenuItem.setText(this.getProperty("menuWinHide"));
        this.hideWinMenuItem.addActionListener(new DesktopFrame_hideWinMenuItem_actionAdapter(this));

        this.closeWinMenuItem.setText(this.getProperty("menuWinClose"));
        this.closeWinMenuItem.addActionListener(new DesktopFrame_closeWinMenuItem_actionAdapter(this));

        this.winMenu.add(nextWinMenuItem);
        this.winMenu.add(tileWinMenuItem);
        this.winMenu.add(casWinMenuItem);
        this.winMenu.add(hideWinMenuItem);
        this.winMenu.add(closeWinMenuItem);
        this.winMenu.addSeparator();

        //Initial language menu
        this.langMenu.setText(this.getProperty("languageMenu"));

        this.langSpanishMenuItem.setText(this.getProperty("spanishMenuItem"));

        this.langEnglishMenuItem.setText(this.getProperty("englishMenuItem"));

        this.langJapanMenuItem.setText(this.getProperty("japanMenuItem"));

        this.langDeutschMenuItem.setText(this.getProperty("germanMenuItem"));
        int i = 1;
        // Walks keys "storMgr<X>1", "storMgr<X>2" and so on, built like initLanguageCode's key,
        // until the first missing key; only entries with exactly three comma fields get a menu
        // item.
        while (true) {
            String tmpkey = "storMgr" + langSetting.getProperty("defaultLang").replaceAll("l", "L");
            tmpkey = tmpkey.substring(0, tmpkey.length() - 1);
            final String key = tmpkey + i;
            final String languageSettingUSE;
            if ((languageSettingUSE = langSetting.getProperty(key)) == null) {
                break;
            }
            final String[] values = languageSettingUSE.split("[,]");
            final String[] path = values[1].split("[:]");

            if (values.length == 3) {
                final JMenuItem jMenu = new JMenuItem();
                int idx = 0;
                // Picks the first path containing the jarVer digits, otherwise the first path; for
                // example, jarVer 131 with "a.txt:b131.txt" chooses b131.txt.
                for (int j = 0; j < path.length; j++) {
                    if (path[j].indexOf(String.valueOf(jarVer)) != -1) {
                        idx = j;
                        break;
                    }
                }
                final String newPath = path[idx];
                jMenu.setActionCommand(newPath);
                jMenu.setText(values[2]);
                jMenu.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        setLanguage(key, values[0], newPath);
                    }
                });
                m_langMap.put(key, jMenu);
                this.langMenu.add(jMenu);
            }
            i++;
        }
        if (isPortal()) {
            // Portal applets skip initUserConfig, so the default language is applied here; in
            // portal stand-alone runs it is applied again later.
            this.initLanguageCode();
        }
        this.aboutMenuItem.addActionListener(new DesktopFrame_aboutMenuItem_actionAdapter(this));
        this.topicMenuItem.addActionListener(new DesktopFrame_topicMenuItem_actionAdapter(this));

        //Initial help menu
        this.helpMenu.setText(this.getProperty("menuHelp"));
        this.aboutMenuItem.setText(this.getProperty("menuAbout"));
        this.whatMenuItem.setText(this.getProperty("menuWhat"));
        this.topicMenuItem.setText(this.getProperty("memuHelpTopic"));



        this.helpMenu.add(aboutMenuItem);

        if (getSets("supportAppletHelp").equals("true") || isApplet == false) {
            helpMenu.add(whatMenuItem);
            helpMenu.add(topicMenuItem);
        }

        //Initial sound menu
        this.soundMenu.setText(this.getProperty("menuSound"));

        //InitialBackground
        if (!isEonPath) {
            this.back = new JLabel(this.getImageIcon("desktopbackground"));
        }
        this.back.setBounds(0, 0, this.getSize().width, this.getSize().height);
        // Integer.MIN_VALUE puts the background in the lowest layer so every internal frame draws
        // above it; it is sized to the frame's size at this point.
        this.deskPane.add(back, new Integer(Integer.MIN_VALUE));
        this.deskPane.setBackground(Color.WHITE);
        this.setBackground(Color.WHITE);

        resetMenubarAndTilte();

    }

    void extMenuItem_actionPerformed(ActionEvent e) {
        // Flushes and closes the log stream only when the "log" setting is "true" outside applet
        // mode, then exits.
        if (this.getSets("log").equals("true") && isApplet == false) {
            log.flush();
            log.close();
        }

        System.exit(0);
    }

    /**
     * Each call opens a new login dialog; applets pass the code base.
     */
    void openHostMenuItem_actionPerformed(ActionEvent e) {
        if (this.isApplet == true) {
            new LoginDialog(this, (String) this.getProperty("mainFrameUserLoginDialogTitle"), true, codebase);
        } else {
            new LoginDialog(this, (String) this.getProperty("mainFrameUserLoginDialogTitle"), true);
        }
    }

    void autoDiscoveryMenuItem_actionPerformed(ActionEvent e) {
        // The setting and the portal flag are checked again, so the menu item does nothing when
        // discovery is turned off.
        if (this.getSets("supportInitAutoDiscovery").equals("true") && isSANWatchPortal == false) {
            this.initAutoDiscovery();
        }
    }

    void aboutMenuItem_actionPerformed(ActionEvent e) {
        new AboutFrameOrigin(this);
    }

    /**
     * Left empty because enableHelpOnButton in initHelp already makes this item open the help
     * topics.
     */
    void topicMenuItem_actionPerformed(ActionEvent e) {
    }

    void nextWinMenuItem_actionPerformed(ActionEvent e) {
        this.deskMgr.showNextFrame();
    }

    void tileWinMenuItem_actionPerformed(ActionEvent e) {
        this.deskMgr.tileFrame();
    }

    void casWinMenuItem_actionPerformed(ActionEvent e) {
        this.deskMgr.cascadeFrame();
    }

    void closeWinMenuItem1_actionPerformed(ActionEvent e) {
        this.deskMgr.closeAllFrame();
    }

    void hideWinMenuItem_actionPerformed(ActionEvent e) {
        this.deskMgr.hideFrame();
    }

    void initVdsMenuItem_actionPerformed(ActionEvent e) {
        new LoginDialog(this, (String) this.getProperty("VdsMainFrameUserLoginDialogTitle"), true, LOGIN_TYPE_VDS);
    }

    void initMPIOMenuItem_actionPerformed(ActionEvent e) {
        new LoginDialog(this, (String) this.getProperty("MultiPathMainFrameUserLoginDialogTitle"), true, LOGIN_TYPE_MPIO);
    }

    public void initbackupServiceMenuItem_actionPerformed(ActionEvent e) {
        // The backup service frame is added to this window itself, not to the desktop pane, and is
        // not tracked in allFrames.
        peltarel.MainFrame f = new peltarel.MainFrame(this);
        this.add(f);
        f.setVisible(true);
    }

    /**
     * Send auto discovery UDP message to port:58640 of every host in the local subnet
     *
     */
    private void AutoDiscoverySender() {
        InetAddress server = null;
        DatagramSocket ds = null;
        byte[] msg = new byte[8];
        msg[0] = (byte) 0xfa;    //-6
        msg[1] = (byte) 0xae;    //-82
        try {
            server = InetAddress.getLocalHost();
            System.arraycopy(server.getAddress(), 0, msg, 4, 4);
            ds = new DatagramSocket();
        } catch (UnknownHostException ex1) {
            System.out.println("AutoDiscovery fatal error: UnknownHostException!!");
            return;
        } catch (SocketException ex) {
            System.out.println("AutoDiscovery fatal error: SocketException!!");
            return;
        }
        byte[] myIp = server.getAddress();
        for (int i = 1; i < 255; i++) {
            try {
                myIp[3] = (byte) i;
                server = InetAddress.getByAddress(myIp);
                ds.send(new DatagramPacket(msg, msg.length, server, 58640));
            } catch (UnknownHostException ex) {
            } catch (IOException ex2) {
            }

        }
        ds.close();
    }

    /**
     * Listen auto discovery UDP message from port:58641
     *
     */
    class AutoDiscoveryListenerThread extends Thread {

        DatagramSocket ds = null;

        AutoDiscoveryListenerThread() throws SocketException, UnknownHostException {
            ds = new DatagramSocket(58641);
            ds.setSoTimeout(60 * 1000);


        }

        public void run() {
            byte[] ans = new byte[1024];
            // The discovery item stays checked and disabled while the listener runs, so the menu
            // cannot start a second listener.
            autoDiscoveryMenuItem.setSelected(true);
            autoDiscoveryMenuItem.setEnabled(false);
            try {
                autoDevices.clear();
                this.setName("AutoDiscoveryListenerThread");
                while (true) {
                    DatagramPacket in = new DatagramPacket(ans, ans.length);
                    ds.receive(in);
                    byte[] inBytes = Tool.getByte(in.getData(), 0, in.getLength());
                    // Replies shorter than 21 bytes are skipped; 21 bytes cover the fixed fields
                    // up to and including the name length at offset 20.
                    if (inBytes == null || inBytes.length < 21) {
                        continue;
                    }

                    String qip = Tool.getIPString(inBytes, 2);
                    // The sender address is the text between the first character and the first
                    // colon of the socket address string, which has the form "/a.b.c.d:port".
                    String aip = in.getSocketAddress().toString().substring(1, in.getSocketAddress().toString().indexOf(":"));
                    int port = Tool.getInt(inBytes, 10, 2);
                    int uid = Tool.getInt(inBytes, 16, 4);
                    int did = uid;
                    int nl = Tool.getInt(inBytes, 20, 1);
                    // The name length nl must leave room for the model-length byte, and the model
                    // length ml must fit as well. For example, nl = 4 and ml = 3 put the name at
                    // 21-24, the model length at 25 and the model at 26-28, needing 29 bytes, or
                    // 22 + nl + ml.
                    if (nl < 0 || inBytes.length < 22 + nl) {
                        continue;
                    }
                    String name = new String(Tool.getByte(inBytes, 21, nl));
                    int ml = Tool.getInt(inBytes, 21 + nl, 1);
                    if (ml < 0 || inBytes.length < 22 + nl + ml) {
                        continue;
                    }
                    String model = new String(Tool.getByte(inBytes, 22 + nl, ml));

                    System.out.println("AutoDiscovery detect Device(" + autoDevices.size() + "): "
                            + "Q=" + qip
                            + ", A=" + aip
                            + ", P=" + port
                            + ", D=" + did
                            + ", U=" + uid
                            + ", N=" + name
                            + ", M=" + model);

                    boolean had = false;

                    if (had == false) {
                        autoDevices.add(
                                new DeviceEntry(aip, port, did, uid, false, model, name, "unknow", false, false));
                    }
                }
            } catch (Exception ex) {
                System.out.println("AutoDiscovery Stop!");
                ds.close();
                autoDiscoveryMenuItem.setSelected(false);
                autoDiscoveryMenuItem.setEnabled(true);
            }

        }
    }

    /**
     * Thread that monitor memory usage
     *
     */
    class MemoryMonitorThread extends Thread {

        MemoryMXBean membean = ManagementFactory.getMemoryMXBean();

        public void run() {
            double maxMem = 0, totalMem = 0, freeMem = 0;

            maxMem = Runtime.getRuntime().maxMemory();

            try {
                while (true) {
                    Thread.sleep(1000);

                    freeMem = Runtime.getRuntime().freeMemory();
                    totalMem = Runtime.getRuntime().totalMemory();
                    long current = new Date().getTime();

                    // lastGcTime starts at 0, so the first check forces a collection at once.
                    if ((current - lastGcTime) > 1000 * 30) {
                        System.gc();
                        lastGcTime = current;
                    }

                    // For example, with a 256 MiB maximum, 212 MiB in use plus 45 MiB reaches 257
                    // MiB and triggers the shutdown. The frames stay in allFrames, so the check
                    // repeats each second while usage stays high.
                    if (membean.getHeapMemoryUsage().getUsed() + 1024 * 1024 * 45 >= maxMem) {
                        Iterator i = allFrames.iterator();
                        while (i.hasNext() == true) {
                            Object o = i.next();
                            if (o instanceof MainFrame) {
                                MainFrame f = (MainFrame) o;
                                f.dispose();
                            } else if (o instanceof EonPathMainFrame) {
                                EonPathMainFrame f = (EonPathMainFrame) o;
                                f.dispose();
                            } else if (o instanceof VdsMainFrame) {
                                VdsMainFrame f = (VdsMainFrame) o;
                                f.dispose();
                            } else if (o instanceof AgentListFrame) {
                                AgentListFrame f = (AgentListFrame) o;
                                f.dispose();
                            } else if (o instanceof RootAgentLogDialog) {
                                RootAgentLogDialog f = (RootAgentLogDialog) o;
                                f.dispose();
                            }
                        }

                        JOptionPane.showMessageDialog(DesktopFrame.this, (String) DesktopFrame.this.getProperty("MessageShutdown_outOfMem"),
                                (String) DesktopFrame.this.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
                    }

                    // The values are doubles, so the ratio is not truncated; for example, 10 MB
                    // free of 100 MB gives 10 percent, which sets the flag.
                    DesktopFrame.this.ConnectSaturation = ((freeMem / totalMem * 100)) < 12;
                }
            } catch (Exception ex) {
                return;
            }
        }
    }
    /**
     * Registry of objects keyed by their hash code, filled by registerContainerObject and read by
     * getContainer.
     */
    HashMap containers = new HashMap();

    /**
     * Register an object with DesktopFrame under its hash code. Null and
     * already registered objects are rejected with zero.
     *
     * @param container object to register
     * @return identifier, or 0 on failure
     * @see Object#hashCode()
     */
    public int registerContainerObject(Object container) {
        if (container == null || containers.containsValue(container)) {
            return 0;
        } else {
            int hashCode = container.hashCode();
            containers.put(new Integer(hashCode), container);
            return hashCode;
        }
    }

    /**
     * remove the object being assigned from the storage.
     *
     * @param hashcode identifier that assigned to the object
     * @return true if unregister is successful or false when failed
     */
    public boolean unregisterContainerObject(int hashcode) {
        Object container = containers.get(new Integer(hashcode));
        // Succeeds only if the id maps to an object that is still stored; unknown ids return
        // false.
        if (containers.containsValue(container)) {
            if (containers.remove(new Integer(hashcode)) != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * get object from containers
     *
     * @param hashcode assigned identifier id
     * @return object
     */
    public Object getContainer(int hashcode) {
        return containers.get(new Integer(hashcode));
    }

    /**
     * Appends " - str" to the stored title without changing it, so setTitle or
     * resetMenubarAndTilte later shows the plain title again.
     */
    public void titleAppend(String str) {
         super.setTitle(this.title + " - " + str);
    }

    /**
     * Records the title so resetMenubarAndTilte and titleAppend can rebuild from it.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        this.title = title;
    }

}
