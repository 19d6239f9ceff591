/*
 * Shows the configured root agents, plus one auto-discovery entry, as icons inside a desktop
 * internal frame, each linked by drawn lines to the devices it reports. The user can add or remove
 * agents, open an agent log, or connect to a device at one of three user levels. jbInit builds the
 * menus, starts a daemon thread that animates the progress bar and calls refreshGUI. refreshGUI
 * builds a new AgentListPanel in a worker, then has each agent query its devices in the
 * background, and each query ends in reArrange. reArrange re-places the icons and redraws the
 * connector lines into imgBuf, which the panel paints behind its children. The agent set is
 * written back to proxy.txt whenever it changes.
 */
package veltevan;

import jalterix.Agent;
import jalterix.DeviceEntry;
import jalterix.IPEntry;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import veltevan.message.RootAgentLogDialog;

import tool.SwingWorker;
import tool.Tool;

public class AgentListFrame extends JInternalFrame {
    /**
     * The panel shown in the scroll pane; refreshGUI replaces it and reArrange lays it out again,
     * and it stays null until the first refresh has built one.
     */
    AgentListPanel panThis = null;
    JScrollPane spanAgentList = new JScrollPane();

    //parameter
    DesktopFrame dFrame;
    /**
     * Devices the user chose to connect to; actionPerformed_MnuConnect adds to it and it is handed
     * to the login dialog through getDevices.
     */
    Set targets = new HashSet();
    LoginDialog dlg;
    /**
     * IPEntry set of root agents; the add and remove menus change it, saveAgentList persists it,
     * and each refresh rebuilds the panel from it.
     */
    Set agents;

    //Gui Component
    BorderLayout blayThis = new BorderLayout();
    JPanel panStatus = new JPanel();
    final JProgressBar prgbar = new JProgressBar();
    BorderLayout blayStatus = new BorderLayout();

    //thread
    GetRootAgentThread threadGetAgent = new GetRootAgentThread();

    //for draw Line
    final int hGap = 100;
    /**
     * hGap is the horizontal gap in pixels between the agent column and the device column; vGap is
     * the vertical space between rows.
     */
    final int vGap = 50;
    /**
     * Buffer size shared with AgentListPanel, whose constructor and initGUI also write these
     * fields.
     */
    int width;
    int height;

    /**
     * Created by AgentListPanel.initGUI and reused by reArrange, so reArrange needs a panel to
     * have been built first.
     */
    JLabel labTitle;
    /**
     * Off-screen image of the connector lines; g draws into it and AgentListPanel.paintComponent
     * copies it onto the panel.
     */
    BufferedImage imgBuf;
    Graphics g = null;

    //refresh GUI
    SwingWorker refreshThread = null;

    /**
     * Exceptions from building the GUI are only logged, so a failure can leave a partly built
     * frame on the desktop.
     */
    public AgentListFrame(LoginDialog dlg, DesktopFrame dFrame, Set agents) {
        super("", true, true, true, true);
        this.dlg = dlg;
        this.dFrame = dFrame;
        this.agents = agents;
        try {
            jbInit();
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Order matters here: the frame registers with the desktop and gets its size before it is
     * shown, and refreshGUI runs last, once the scroll pane and progress bar exist.
     */
    private void jbInit() throws Exception {
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                AgentListFrame.this.this_componentResized(e);
            }
        });
        this.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosed(InternalFrameEvent e) {
                AgentListFrame.this.this_internalFrameClosed(e);
            }
        });

        getContentPane().setLayout(blayThis);
        spanAgentList.getViewport().setBackground(MainFrame.mainBackground);
        panStatus.setBorder(BorderFactory.createEtchedBorder());
        panStatus.setDebugGraphicsOptions(0);
        panStatus.setLayout(blayStatus);

        JMenuBar menuBar = new JMenuBar();
        JMenu mnuAgent = new JMenu();
        JMenuItem mnuAgentAdd = new JMenuItem();
        JMenuItem mnuAgentRefresh = new JMenuItem();
        JMenuItem mnuExit = new JMenuItem();

        mnuAgent.setText(dFrame.getProperty("AgentListFrame_Agent"));
        mnuAgentAdd.setText(dFrame.getProperty("AgentListFrame_AddAgent"));
        mnuAgentAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AgentListFrame.this.actionPerformed_MnuAgentAdd(e);
            }
        });
        mnuAgent.add(mnuAgentAdd);
        mnuAgentRefresh.setText(dFrame.getProperty("AgentListFrame_Refresh"));
        mnuAgentRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AgentListFrame.this.actionPerformed_MnuRefresh(e);
            }
        });
        mnuAgent.add(mnuAgentRefresh);

        mnuExit.setText(dFrame.getProperty("AgentListFrame_Exit"));
        mnuExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AgentListFrame.this.actionPerformed_MnuExit(e);
            }
        });
        mnuAgent.addSeparator();
        mnuAgent.add(mnuExit);
        menuBar.add(mnuAgent);
        setJMenuBar(menuBar);
        // The frame and the scroll pane's maximum size are both taken from the desktop's content
        // area, not from the physical screen.
        Dimension screenSize = dFrame.getContentPane().getSize();
        spanAgentList.setMaximumSize(screenSize);
        setTitle(dFrame.getProperty("AgentListDlg_title"));

        dFrame.addAgentFrame(this);
        setThisHelp();

        panStatus.add(prgbar, "Center");
        prgbar.setStringPainted(true);

        getContentPane().add(spanAgentList, "Center");
        getContentPane().add(panStatus, "South");

        pack();
        setSize(screenSize);
        setVisible(true);
        //start update progress bar
        Thread thrPrg = new Thread(threadGetAgent);
        thrPrg.setDaemon(true);
        thrPrg.start();
        thrPrg.setName("GetRootAgentThread");
        refreshGUI();
    }

    /**
     * Centers the frame on the screen, clamping the size used for placement to the screen. For
     * example, a 1400x900 frame on a 1280x1024 screen is treated as 1280x900 and placed at (0,
     * 62). Only the location changes; the frame's real size does not.
     */
    public void setVisible(boolean visible) {
        //center the frame on the screen, clipped to the screen size
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();

        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        setLocation((screenSize.width - frameSize.width) / 2,(screenSize.height - frameSize.height) / 2);
        super.setVisible(visible);
    }

    /**
     * Only one refresh runs at a time: a running worker is interrupted first, and the overridden
     * interrupt below only stops the progress animation.
     */
    private void refreshGUI(){
        if(refreshThread != null){
            refreshThread.interrupt();
        }
        refreshThread = new SwingWorker() {

            public boolean isRunning = false;

            // Runs in the worker: it starts the progress animation, builds the new panel and swaps
            // it into the viewport. panThis is reassigned only after the new panel exists, so
            // AgentListPanel.initGUI still sees the old panel and takes its size.
            public Object construct() {
                threadGetAgent.setStart();
                AgentListPanel newPanThis = new AgentListPanel(dFrame,agents);
                if(panThis != null){
                    spanAgentList.getViewport().remove(panThis);
                }
                spanAgentList.getViewport().add(newPanThis);
                panThis = newPanThis;
                return this;
            }

            // Every agent with a proxy starts its own background device query, and each query
            // calls reArrange when it ends. The auto-discovery agent has no proxy and already
            // holds its devices, so it is arranged at once. The progress bar is stopped here,
            // before those queries finish.
            public synchronized void finished(){
                ArrayList myAgents = panThis.getAgents();
                for(int i=0; i<myAgents.size(); i++){
                    MyAgent myAgent = (MyAgent)myAgents.get(i);
                    if(myAgent.proxy != null){//not Auto Discovery
                        myAgent.queryDevices();
                    }else{
                        reArrange();
                    }
                }
                threadGetAgent.setStop();
            }

            // Replaces the worker's interrupt: closing or refreshing the frame stops only the
            // progress bar and does not cancel the panel build.
            public void interrupt(){
                threadGetAgent.setStop();
            }
        };
        refreshThread.start();
    }

    void setThisHelp(){
        setHelpId(this,"RootAgentFrame.config");
    }

    public void setHelpId(Component component, String targetId){
        dFrame.setHelpId(component, targetId);
    }

    /**
     * Lays out the whole panel again and redraws all connector lines. Several device queries may
     * finish at about the same time, and synchronized keeps their calls from running together. It
     * returns at once while no panel has been built.
     */
    public synchronized void reArrange(){
        if(panThis == null){
            return;
        }
        Dimension screenSize = panThis.getSize();
        // Centers the agent-plus-device block horizontally using the invalid-agent and device icon
        // widths. For example, with a panel 800 wide, icons 48 and 32 wide and hGap 100, this
        // gives (800-100-48-32)/2 = 310. A result under 20 is raised to 20.
        int startX = (int)(screenSize.getWidth()-hGap-dFrame.getImageIcon("agentListDialog_agentInvalid").getIconWidth()-dFrame.getImageIcon("Devices").getIconWidth())/2;


        if(startX < 20){
            startX = 20;
        }

        int startY = 40;

        ArrayList myAgents = panThis.getAgents();
        width = (int)dFrame.getContentPane().getSize().getWidth();
        height = 0;

        // Buffer height: each device row adds its icon height plus 100, an agent with no devices
        // adds 200, and every agent adds its own icon height. The auto-discovery agent is always
        // in the list, so the height is never zero and BufferedImage accepts the size.
        for(int i=0; i<myAgents.size(); i++){
            MyAgent myAgent = (MyAgent)myAgents.get(i);
            ArrayList devices = myAgent.getDevices();
            if(devices != null && devices.size() > 0){
                for(int j=0; j<devices.size(); j++){
                    MyDevice myDevice = (MyDevice)devices.get(j);
                    height += myDevice.height + 100;
                }
            }else{
                height += 200;
            }
            height += myAgent.height;
        }

        imgBuf = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
        g = imgBuf.createGraphics();
        g.setColor(MainFrame.mainBackground);
        g.fillRect(0,0,width,height);

        g.setColor(Color.BLACK);
        float[] dashvalues = {6,6};


        labTitle.setText(dFrame.getProperty("AgentListDlg_description"));

        // All children are removed and added again, so icons from agents whose device list changed
        // show up in their new places.
        panThis.removeAll();
        panThis.add(labTitle, new XYConstraints(0,0,-1,-1));

        int k=0;
        for(int i=0; i<myAgents.size(); i++){
            MyAgent myAgent = (MyAgent)myAgents.get(i);
            panThis.add(myAgent.myIcon, new XYConstraints(startX, startY,-1,-1));
            panThis.add(myAgent.myLabel, new XYConstraints(startX, startY + myAgent.height, -1, -1));
            ArrayList devices = myAgent.getDevices();
            if(devices != null && devices.size() > 0){
                for(int j=0; j<devices.size(); j++){
                    MyDevice myDevice = (MyDevice)devices.get(j);
                    panThis.add(myDevice.myIcon, new XYConstraints(startX + myAgent.width + hGap, startY,-1,-1));
                    panThis.add(myDevice.myLabel, new XYConstraints(startX + myAgent.width + hGap, startY + myDevice.height, -1, -1));

                    int x1,x2,y1,y2;
                    // The first device gets a straight line from the agent's right edge, at the
                    // agent's mid-height, running hGap pixels to the right.
                    if(j == 0){
                        x1 = startX + myAgent.width;
                        y1 = startY + myAgent.height/2;
                        x2 = x1 + hGap;
                        y2 = y1;
                        g.drawLine(x1,y1,x2,y2);
                    }
                    else{
                        x1 = startX + myAgent.width + hGap/2;
                        y1 = startY + myAgent.height/2;
                        x2 = x1 + hGap;
                        y2 = y1;
                        g.drawLine(x1,y1,x2,y2);

                        x2 = x1;
                        y2 = startY - vGap - myAgent.height/2;
                        g.drawLine(x1,y1,x2,y2);
                    }
                    startY = startY + myDevice.height + vGap;
                    k++;
                }
            }else{
                // An agent with no devices still takes one row, so the agent below it does not
                // overlap it.
                startY = startY + myAgent.height + vGap;
            }
        }
        // The height is cleared so that the next layout adds up the row heights from zero.
        height = 0;
        panThis.revalidate();
        panThis.repaint();
        this.revalidate();
        this.repaint();
    }

    public Set getDevices(){
        return targets;
    }

    /**
     * Stops the progress animation and removes this frame from the desktop's list, so the desktop
     * no longer holds it.
     */
    void this_internalFrameClosed(InternalFrameEvent e) {
        if(refreshThread != null){
            refreshThread.interrupt();
        }
        dFrame.allFrames.remove(this);
    }

    /**
     * Asks for an agent address until one resolves with InetAddress.getByName. Cancel or an empty
     * entry returns at once without a refresh. An address that does not resolve, or a failed save,
     * shows an error and asks again. The entry is added to the set before saving, so after a
     * failed save it stays in the set.
     */
    void actionPerformed_MnuAgentAdd(ActionEvent e) {
        boolean pass = false;
        do{
            String ip = JOptionPane.showInputDialog(null,dFrame.getProperty("AgentListFrame_inputAgentIp"),dFrame.getProperty("MessageTitleQuestion"), JOptionPane.QUESTION_MESSAGE);
            try{
                if(ip == null || ip.length() == 0){
                    return;
                }else{
                    System.out.println("add root agent "+ip);
                    InetAddress.getByName(ip);
                    agents.add(new IPEntry(ip));
                    saveAgentList();
                    pass = true;
                }
            }catch(Exception ee){
                Tool.printDebugMsg(ee);
                ee.printStackTrace();
                JOptionPane.showInternalMessageDialog(this,dFrame.getProperty("AgentListFrame_errIp_1"),dFrame.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
            }
        }while(!pass);
        refreshGUI();
    }

    void actionPerformed_MnuRefresh(ActionEvent e) {
        refreshGUI();
    }

    void actionPerformed_MnuExit(ActionEvent e) {
        this.dispose();
    }

    /**
     * The device is added to targets, and the login dialog is then fed with the whole targets set
     * and connects to the chosen device's IP in the background. userLevel comes from the device
     * popup: 0 for configuration, 1 for maintenance and 2 for information. The frame is disposed
     * at once, while the worker keeps running.
     */
    void actionPerformed_MnuConnect(ActionEvent e, DeviceEntry device, final int userLevel){
        targets.add(device);
        new SwingWorker(){
            public Object construct(){
                dlg.dummyMode = false;
                dFrame.initscreenpanel = new InitScreenPanel(dlg,dFrame);
                dFrame.initscreenpanel.setProgress(dFrame.getProperty("OpenDeviceSearch"));
                dlg.userLoginPanel.setUsetLevel(userLevel);
                dlg.ipTxt.setData(getDevices(),0);
                dlg.ipTxt.actionPerformed(null);
                dlg.connect(device.ip);
                return this;
            }
        }.start();
        this.dispose();
    }

    /**
     * Any exception, including a failed save, is swallowed. In that case the refresh after the
     * failing step is skipped, but the agent has already been taken out of the set.
     */
    void actionPerformed_MnuAgentRemove(ActionEvent e, IPEntry ip){
        try{
            agents.remove(ip);
            saveAgentList();
            refreshGUI();
        }catch(Exception ex){}
    }

    /**
     * dlg.initShow is cleared after a successful open. After a failure the error message appears
     * only while initShow is still set, and is cleared once shown, so repeated failures show at
     * most one message until something sets initShow again.
     */
    void actionPerformed_MnuShowLog(ActionEvent e,final IPEntry ip){
        new InitScreenPanel(dlg,dFrame);
        new SwingWorker(){
            public Object construct(){
                try{
                    RootAgentLogDialog rootAgentLogDialog = new RootAgentLogDialog(dFrame,ip,dlg);
                    dlg.initShow = false;
                }catch(Exception ee){
                    Tool.printDebugMsg(ee);
                    ee.printStackTrace();
                    if(dlg.initShow){
                        dlg.initShow = false;
                        JOptionPane.showMessageDialog(dlg, dFrame.getProperty("SysConnectFail2") + " (" + ip.ip + ")", dFrame.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                return this;
            }
        }.start();
    }

    /**
     * Rewrites proxy.txt in the working directory with one agent IP per line, in the set's
     * iteration order, replacing what was there before. A failure to create the file is only
     * logged; a failure to open or write it goes to the caller.
     */
    void saveAgentList() throws Exception{
        String proxyFile = "proxy.txt";
        if(!new File(proxyFile).exists()){
            try{
                (new File(proxyFile)).createNewFile();
            }catch(IOException exIo){
                Tool.printDebugMsg(exIo);
                exIo.printStackTrace();
            }
        }
        BufferedWriter out = new BufferedWriter(new FileWriter(proxyFile));
        for(Iterator i=agents.iterator(); i.hasNext(); ){
            IPEntry ipEntry = (IPEntry)i.next();
            out.write(ipEntry.ip+"\n");
        }
        out.close();
    }

    void this_componentResized(ComponentEvent e) {
        if(panThis != null){
        }
    }

    /**
     * Drives the progress bar animation on its own thread; setStart and setStop from the refresh
     * worker switch it on and off through the shared stop flag.
     */
    class GetRootAgentThread implements Runnable{
        boolean stop = true;

        public GetRootAgentThread(){
        }

        /**
         * Clears the flag and wakes run, which is waiting on this same object's monitor.
         */
        public synchronized void setStart(){
            stop = false;
            prgbar.setValue(0);
            prgbar.setString(dFrame.getProperty("agentListFrame_GettingRootData"));
            notifyAll();
        }

        /**
         * Does not notify; run sees the flag on its next pass and goes back to waiting.
         */
        public void setStop(){
            stop = true;
            prgbar.setValue(0);
            prgbar.setString("");
        }

        public void setStatusString(String status){
            prgbar.setString(status);
        }

        /**
         * While running, the value goes up one step every 500 ms and wraps to 0 after 99, since
         * (99+1)%100 = 0. An interrupt during the sleep is ignored, but one during wait ends the
         * thread.
         */
        synchronized public void run(){
            try{
                while(true){
                    if(stop){
                        wait();
                    }
                    try{
                        prgbar.setValue((prgbar.getValue()+1)%100);
                        Thread.sleep(500);
                    }catch(InterruptedException ex){
                    }
                }
            }catch(InterruptedException ex1){
                return;
            }
        }
    }

    /**
     * Holds the agent and device icons in an XY layout and paints the outer imgBuf under them, so
     * the connector lines show behind the labels.
     */
    class AgentListPanel extends JPanel{
        DesktopFrame dFrame=null;
        ArrayList agents = new ArrayList();
        XYLayout xylayThis = new XYLayout();
        Set targets = new HashSet();
        JScrollPane spanAgentList = new JScrollPane();
        JPanel panContainer;

        /**
         * Builds one MyAgent per IPEntry. If one cannot be built, an error-state agent with no
         * devices takes its place, so every configured entry still appears. The auto-discovery
         * agent is added last, taking its devices from the desktop's autoDevices.
         */
        public AgentListPanel(DesktopFrame dFrame,Set agentList){
            this.dFrame = dFrame;
            // Sets the outer frame's shared buffer size from the desktop content area; initGUI may
            // replace it with the old panel's size.
            width = (int)dFrame.getContentPane().getSize().getWidth();
            height = (int)dFrame.getContentPane().getSize().getHeight();
            for(Iterator i=agentList.iterator(); i.hasNext(); ){
                IPEntry proxy = (IPEntry)i.next();
                try{
                    agents.add(new MyAgent(proxy));
                }catch(Exception e){
                    Tool.printDebugMsg(e);
                    agents.add(new MyAgent(proxy,null));
                    e.printStackTrace();
                }
            }
            agents.add(new MyAgent(dFrame.autoDevices));

            threadGetAgent.setStatusString(dFrame.getProperty("OpenDeviceInitialize"));
            initValue();
            initGUI();
            threadGetAgent.setStatusString(dFrame.getProperty(""));
        }

        /**
         * Builds a panel for one agent whose device list is already known. It does not set the
         * shared width and height.
         */
        public AgentListPanel(DesktopFrame dFrame, IPEntry ip, ArrayList devices){
            this.dFrame = dFrame;
            agents.add(new MyAgent(ip,devices));
            initValue();
            initGUI();
        }


        private void initValue(){
        }

        /**
         * First layout: only the title and the agent icons, stacked down one column, each row
         * agent.height + vGap apart. Device icons and lines are added later by reArrange.
         */
        private void initGUI(){
            Dimension screenSize = this.getSize();
            int startX = (int)(screenSize.getWidth()-hGap-dFrame.getImageIcon("agentListDialog_agentInvalid").getIconWidth()-dFrame.getImageIcon("Devices").getIconWidth())/2;

            if(startX < 20){
                startX = 20;
            }

            int startY = 40;
            this.setLayout(xylayThis);
            this.setBackground(MainFrame.mainBackground);

            // panThis is still the previous panel here, so the new buffer takes its size; on the
            // first refresh the desktop size set in the constructor is used.
            if(panThis !=  null){
                width = (int)panThis.getSize().getWidth();
                height = (int)panThis.getSize().getHeight();
            }
            imgBuf = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
            g = imgBuf.createGraphics();
            g.setColor(MainFrame.mainBackground);
            g.fillRect(0,0,width,height);

            float[] dashvalues = {6,6};
            labTitle = new JLabel(dFrame.getProperty("AgentListDlg_description"));
            this.add(labTitle, new XYConstraints(0,0,-1,-1));

            int k=0;
            for(int i=0; i<agents.size(); i++){
                MyAgent myAgent = (MyAgent)agents.get(i);
                this.add(myAgent.myIcon, new XYConstraints(startX, startY,-1,-1));
                this.add(myAgent.myLabel, new XYConstraints(startX, startY + myAgent.height, -1, -1));
                startY = startY + myAgent.height + vGap;
            }
            this.repaint();
            dlg.repaint();
        }

        public ArrayList getAgents(){
            return agents;
        }

        /**
         * The child labels are painted after this, on top of the line image.
         */
        public void paintComponent(Graphics g){
            super.paintComponent(g);
            g.drawImage(imgBuf, 0, 0, null);
        }

    }

    /**
     * Wraps one root agent, or the auto-discovery entry, with its icon, its label and its device
     * list. The STATE values 0, 1 and 2 match the cases in setImageIcon. width and height come
     * from the icon and drive the layout in reArrange.
     */
    class MyAgent implements MouseListener{
        IPEntry proxy = null;
        ArrayList devices = null;
        JLabel myIcon = null;
        JLabel myLabel = null;
        public int width = 0;
        public int height = 0;
        JPopupMenu pmnu = new JPopupMenu();
        int STATE_NORMAL = 0;
        int STATE_ERROR = 1;
        int STATE_CONNECTING = 2;
        int state = STATE_NORMAL;

        /**
         * Agent whose devices are not yet known: it starts in the connecting state with a null
         * device list until queryDevices fills it in.
         */
        MyAgent(IPEntry proxy){
            this.proxy = proxy;
            state = STATE_CONNECTING;
            ImageIcon icon = dFrame.getImageIcon("multiPath_Device");
            myIcon = new JLabel(icon);
            myIcon.addMouseListener(this);
            myIcon.setToolTipText(proxy.ip);
            myLabel = new JLabel(proxy.ip);
            myLabel.setToolTipText(proxy.ip);
            myLabel.addMouseListener(this);
            width = icon.getIconWidth();
            height = icon.getIconHeight();
            setImageIcon(state);
        }

        /**
         * A null controller list means the agent could not be reached: invalid icon, error state
         * and null devices. Otherwise each DeviceEntry is wrapped as a MyDevice.
         */
        MyAgent(IPEntry proxy, ArrayList ctlrs){
            this.proxy = proxy;
            ImageIcon icon = null;
            if(ctlrs == null){
                icon = dFrame.getImageIcon("agentListDialog_agentInvalid");
                state = STATE_ERROR;
            }else{
                icon = dFrame.getImageIcon("agentListDialog_agent");
                devices = new ArrayList();
                for(int i=0; i<ctlrs.size(); i++){
                    devices.add(new MyDevice((DeviceEntry)ctlrs.get(i)));
                }
                state = STATE_NORMAL;
            }
            myIcon = new JLabel(icon);
            myIcon.addMouseListener(this);
            myIcon.setToolTipText(proxy.ip);
            myLabel = new JLabel(proxy.ip);
            myLabel.setToolTipText(proxy.ip);
            myLabel.addMouseListener(this);
            width = icon.getIconWidth();
            height = icon.getIconHeight();
            setImageIcon(state);
        }

        /**
         * Auto-discovery entry: no proxy and no mouse listener, so refreshGUI never queries it and
         * its labels open no popup.
         */
        MyAgent(ArrayList ctlrs){
            ImageIcon icon = null;
            if(ctlrs == null){
                icon = dFrame.getImageIcon("agentListDialog_agentInvalid");
            }else{
                icon = dFrame.getImageIcon("agentListDialog_agent");
                devices = new ArrayList();
                for(int i=0; i<ctlrs.size(); i++){
                    devices.add(new MyDevice((DeviceEntry)ctlrs.get(i)));
                }
            }
            myIcon = new JLabel(icon);
            myIcon.setToolTipText(dFrame.getProperty("AgentListFrame_AutoDiscovery"));
            myLabel = new JLabel(dFrame.getProperty("AgentListFrame_AutoDiscovery"));
            myLabel.setToolTipText(dFrame.getProperty("AgentListFrame_AutoDiscovery"));
            width = icon.getIconWidth();
            height = icon.getIconHeight();
        }

        public void setImageIcon(int state){
            ImageIcon icon = null;
            switch(state){
                case 0:
                    icon = dFrame.getImageIcon("agentListDialog_agent");
                    myIcon.setIcon(icon);
                    break;
                case 1:
                    icon = dFrame.getImageIcon("agentListDialog_agentInvalid");
                    myIcon.setIcon(icon);
                    break;
                case 2:
                    icon = dFrame.getImageIcon("multiPath_Device");
                    myIcon.setIcon(icon);
                    break;
            }
        }

        /**
         * A non-null list replaces the devices; null sets only the invalid icon and leaves the old
         * list. The size is taken again from the new icon, since the icons may differ in size.
         */
        public void setDevice(ArrayList ctlrs){
            ImageIcon icon = null;
            if(ctlrs == null){
                icon = dFrame.getImageIcon("agentListDialog_agentInvalid");
            }else{
                icon = dFrame.getImageIcon("agentListDialog_agent");
                devices = new ArrayList();
                for(int i=0; i<ctlrs.size(); i++){
                    devices.add(new MyDevice((DeviceEntry)ctlrs.get(i)));
                }
            }
            myIcon.setIcon(icon);
            width = icon.getIconWidth();
            height = icon.getIconHeight();
        }

        /**
         * Runs on a worker so that slow agents do not hold up the GUI. It connects to the agent's
         * IP on port 58699 and asks for all devices. If this fails, the error is only logged and
         * the device list stays as it was. When done, the icon shows normal if at least one device
         * came back and error otherwise, and the whole panel is laid out again.
         */
        public void queryDevices(){
            new SwingWorker(){
                public Object construct(){
                    try{
                        Agent agent = new Agent(proxy.ip,58699, (byte)4, false);
                        ArrayList devs = agent.getAllDevices(0);
                        setDevice(devs);
                        agent.close();
                    }catch(Exception ex){
                        Tool.printDebugMsg(ex);
                        ex.printStackTrace();
                    }
                    return this;
                }

                public void finished(){
                    ArrayList devices = getDevices();
                    if(devices != null && devices.size() > 0){
                        setImageIcon(STATE_NORMAL);
                    }else{
                        setImageIcon(STATE_ERROR);
                    }
                    reArrange();
                }

                // Empty on purpose: an agent query can't be cancelled through interrupt.
                public void interrupt(){
                }
            }.start();
        }

        public ArrayList getDevices(){
            return devices;
        }

        /**
         * Does nothing while the menu is already open. Its items are rebuilt on each open. Show
         * Log is offered only once the agent has a device list, while Remove is always offered.
         */
        private void showPopMenu(java.awt.event.MouseEvent e){
            if(pmnu.isVisible()){
                return;
            }
            pmnu.removeAll();
            if(devices != null){
                JMenuItem mnuShowLog = new JMenuItem();
                mnuShowLog.setText(dFrame.getProperty("AgentListFrame_ShowAgentLog"));
                mnuShowLog.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        actionPerformed_MnuShowLog(e,proxy);
                    }
                });
                pmnu.add(mnuShowLog);
            }
            JMenuItem mnuRemove = new JMenuItem();
            mnuRemove.setText(dFrame.getProperty("AgentListFrame_RemoveAgent"));
            mnuRemove.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    actionPerformed_MnuAgentRemove(e,proxy);
                }
            });
            pmnu.add(mnuRemove);
            pmnu.show(e.getComponent(),e.getX(),e.getY());
        }

        public void mouseClicked(MouseEvent e) {}

        public void mouseEntered(MouseEvent e) {
            myLabel.setForeground(Color.RED);
        }

        public void mouseExited(MouseEvent e) {
            myLabel.setForeground(Color.BLACK);
        }

        public void mouseReleased(MouseEvent e){
        }

        /**
         * A right-button press or the platform popup trigger opens the menu, whichever comes
         * first.
         */
        public void mousePressed(MouseEvent e) {
            if(e.isPopupTrigger() || e.getButton()==MouseEvent.BUTTON3){
                showPopMenu(e);
            }
        }
    }

    /**
     * Wraps one DeviceEntry as an icon and a label under its agent; a click on either opens the
     * connect menu.
     */
    class MyDevice implements MouseListener{
        DeviceEntry device = null;
        JLabel myIcon = null;
        JLabel myLabel = null;
        public int width = 0;
        public int height = 0;
        JPopupMenu pmnu = new JPopupMenu();

        MyDevice(DeviceEntry device){
            this.device = device;
            ImageIcon icon = dFrame.getImageIcon("Devices");
            myIcon = new JLabel(icon);
            myIcon.addMouseListener(this);
            // Label format: an optional "ctlrName, " prefix, then the uid in uppercase hex, the
            // model name when set, and the IP in upper case. For example, uid 255 with no
            // controller or model name gives "ID:FF, IP:" followed by the IP.
            String strLabel = "";
            if(!device.ctlrName.equals("")){
                strLabel = device.ctlrName + ", ";
            }
            
            if(device.modelName.equals("")){
                strLabel += "ID:"+Integer.toHexString(device.uid).toUpperCase()+", IP:"+device.ip.toUpperCase();
            }else{                
                strLabel += "ID:"+Integer.toHexString(device.uid).toUpperCase()+", "+device.modelName+", IP:"+device.ip.toUpperCase();
            }
            
            
            
            myLabel = new JLabel(strLabel);
            myLabel.setToolTipText(strLabel);
            myIcon.setToolTipText(strLabel);
            myLabel.addMouseListener(this);
            width = icon.getIconWidth();
            height = icon.getIconHeight();
        }

        /**
         * A Connect submenu with one item per user level; each passes its level number to
         * actionPerformed_MnuConnect.
         */
        private void showPopMenu(java.awt.event.MouseEvent e){
            if(pmnu.isVisible()){
                return;
            }
            pmnu.removeAll();
            JMenu mnuConnect = new JMenu();
            mnuConnect.setText(dFrame.getProperty("AgentListFrame_Connect"));
            pmnu.add(mnuConnect);

            JMenuItem mnuConnectInformation = new JMenuItem();
            mnuConnectInformation.setText(dFrame.getProperty("LoginUserLevel_Information"));
            mnuConnectInformation.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    actionPerformed_MnuConnect(e,device,2);
                }
            });
            mnuConnect.add(mnuConnectInformation);

            JMenuItem mnuConnectMaintenance = new JMenuItem();
            mnuConnectMaintenance.setText(dFrame.getProperty("LoginUserLevel_Maintenance"));
            mnuConnectMaintenance.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    actionPerformed_MnuConnect(e,device,1);
                }
            });
            mnuConnect.add(mnuConnectMaintenance);

            JMenuItem mnuConnectConfiguration = new JMenuItem();
            mnuConnectConfiguration.setText(dFrame.getProperty("LoginUserLevel_Configuration"));
            mnuConnectConfiguration.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    actionPerformed_MnuConnect(e,device,0);
                }
            });
            mnuConnect.add(mnuConnectConfiguration);
            pmnu.show(e.getComponent(),e.getX(),e.getY());
        }

        /**
         * Any button click opens the menu, unlike agents, which use the press of the right button.
         */
        public void mouseClicked(MouseEvent e) {
            showPopMenu(e);
        }

        public void mouseEntered(MouseEvent e) {
            myLabel.setForeground(Color.RED);
        }

        public void mouseExited(MouseEvent e) {
            myLabel.setForeground(Color.BLACK);
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e){
        }
    }
}
