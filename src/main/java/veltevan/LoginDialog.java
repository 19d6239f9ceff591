/*
 * Presents a login dialog that collects a controller address, port, SSL flag and user credentials,
 * then connects on a SwingWorker and hands over to a main frame. The constructors pick the mode: a
 * code-base start locked to one address, a normal start with remembered addresses, a typed start
 * for VDS or EonPath, and two silent starts that fill the fields and run the OK path at once.
 * okBut_actionPerformed branches on usevds and eonpathMIPO; the plain branch logs in with an
 * Agent, counts devices, and either opens a MainFrame directly or lets the user pick devices and
 * then calls connect. The inner AgentModelBox turns the editor text into sel, uid, deviceId, port
 * and SSL state, which every branch reads. this_windowClosed writes the used address to the
 * .record file that initRecord loads on the next start.
 */
package veltevan;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Device;
import jalterix.DeviceEntry;
import jalterix.EonPath.EonPathMain;
import jalterix.IPEntry;
import jalterix.vds.VdsMain;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import veltevan.view.AgentListDialog;

import tool.SwingWorker;
import tool.Tool;

public class LoginDialog extends JDialog {
	JPanel         panel1 = new JPanel();
	BorderLayout   borderLayout1 = new BorderLayout();
	JPanel         jPanel1 = new JPanel();
	JPanel         jPanel2 = new JPanel();
	JPanel         jPanel2_1 = new JPanel();
	JPanel         jPanel2_2 = new JPanel();
	JPanel         jPanel3 = new JPanel();
	JButton        cancelBut = new JButton();
	JButton        okBut = new JButton();
	JLabel         picLab;
	JTextField     portTxt = new JTextField();
	JLabel         jLabel3 = new JLabel();
	/**
	 * Editable address box; calling its getIp also rewrites uid, deviceId, the port text and the
	 * SSL box from the chosen entry.
	 */
	AgentModelBox       ipTxt = new AgentModelBox();
	JLabel         jLabel2 = new JLabel();
	DesktopFrame       frame;
	JLabel SSLLab = new JLabel();
	JCheckBox SSLCheckBox = new JCheckBox();
	public LoginUserDlg userLoginPanel;
	Dimension      frameSize;
	String         title;
	BorderLayout borderLayout2 = new BorderLayout();
	JButton demoBut = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	VerticalFlowLayout flowLayout2 = new VerticalFlowLayout();
	FlowLayout flowLayout2_1 = new FlowLayout();
	FlowLayout flowLayout2_2 = new FlowLayout();
	JPanel jPanel4 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JButton refreshBut = new JButton();
	public GetPrimaryAgentList  agentList;
	JButton seeProxyBut = new JButton();
	/**
	 * Set to true when the editor text is taken as a typed address rather than a list entry.
	 */
	boolean newIP = false;
	/**
	 * Starts true; the plain OK branch and the refresh worker clear it, and the demo button leaves
	 * it unchanged.
	 */
	boolean dummyMode = true;
	/**
	 * Cleared by cancel so that this_windowClosed skips saving the address.
	 */
	boolean processContinue = true;
	/**
	 * uid and deviceId are filled from a single found device or from the resolved list entry, and
	 * they name the device that the main frame is opened for.
	 */
	int uid  = 0;
	int deviceId = 0;
	/**
	 * Non-empty only in the code-base constructor; a non-empty value keeps the demo button out and
	 * stops the address from being saved on close.
	 */
	String appletIp = "";
	/**
	 * Relative path, so it is resolved against the process working directory.
	 */
	final String recordFile = ".record";
	/**
	 * Remembered DeviceEntry items, one per ip, loaded by initRecord and extended on close.
	 */
	ArrayList records = new ArrayList();
	/**
	 * Lets each connect attempt show at most one failure message; every OK branch sets it back to
	 * true before starting its worker.
	 */
	public boolean initShow = true;
	public boolean usevds = false;
	public boolean eonpathMIPO = false;
	public VdsMain vds;
	public EonPathMain mpio;
	/**
	 * Packs and centres on the screen on every show or hide. For example, a 400x300 dialog on a
	 * 1280x1024 screen is placed at (440, 362). The clamp only changes the copy used for
	 * placement, so an oversized dialog is placed at (0, 0) but keeps its size.
	 */
	public void setVisible(boolean bl) {
        this.pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - frameSize.width) / 2,
                         (screenSize.height - frameSize.height) / 2);
        super.setVisible(bl);
	}

	/**Construct the dialog*/
	public LoginDialog(DesktopFrame frame, String title, boolean modal, String codeBase) {
		// Code-base start: the controller address is taken from the host of the applet code base.
		super(frame, title, modal);
		this.frame = frame;
		this.title = title;
		userLoginPanel = new LoginUserDlg(frame);
		try {
			String ip = "";
			try {
				// The lookup only checks that the host resolves; a malformed URL or an unknown
				// host falls back to loopback.
				ip = new URL(codeBase).getHost();
				InetAddress.getByName(ip);
			} catch (Exception e) {
				ip = "127.0.0.1";
			}
			// A URL with no host part, such as a file URL, gives an empty host, which also maps to
			// loopback.
			if (ip.equals("")) {
				ip = "127.0.0.1";
			}
			appletIp = ip;
			// The box holds only this address and is disabled, and the agent-list buttons are
			// disabled too, so the user cannot pick another controller.
			ipTxt.addItem(ip);
			portTxt.setText("58632");
			ipTxt.setEnabled(false);
			seeProxyBut.setEnabled(false);
			refreshBut.setEnabled(false);
			// jbInit runs after appletIp is set, so the demo button is not added in this mode.
			jbInit();
			pack();
			/*center dialog*/
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			frameSize = this.getSize();
			if (frameSize.height > screenSize.height) {
				frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width) {
				frameSize.width = screenSize.width;
			}
			this.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			// If the dialog is modal, this call blocks until the dialog is hidden.
			this.setVisible(true);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	/**Construct the dialog*/
	public LoginDialog(DesktopFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		this.frame = frame;
		this.title = title;
		userLoginPanel = new LoginUserDlg(frame);
		// The refresh and proxy buttons read the agent list.
		agentList = new GetPrimaryAgentList(frame, this);
		appletIp = "";
		try {
			jbInit();
			pack();
			portTxt.setText("58632");
			// Runs after jbInit has built the box, so the remembered addresses can be loaded into
			// it.
			initRecord();
			/*center dialog*/
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			frameSize = this.getSize();
			if (frameSize.height > screenSize.height) {
				frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width) {
				frameSize.width = screenSize.width;
			}
			this.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			this.setVisible(true);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}
	/**Construct the dialog*/
	public LoginDialog(DesktopFrame frame, String title, boolean modal, int type) {
		super(frame, title, modal);
		this.frame = frame;
		this.title = title;
		// Type 1 selects VDS and type 2 selects EonPath; any other value leaves the plain
		// controller path.
		if (type == 1)
			usevds = true;
		else if (type == 2)
			eonpathMIPO = true;
		userLoginPanel = new LoginUserDlg(frame,type);
		agentList = new GetPrimaryAgentList(frame, this);
		try {
			// jbInit reads eonpathMIPO, so the flags must be set first; for type 2 the SSL row is
			// left out.
			jbInit();
			pack();
			portTxt.setText("58632");
			initRecord();
			// The agent-list and demo buttons do not apply to these modes, so they are hidden.
			refreshBut.setVisible(false);
			seeProxyBut.setVisible(false);
			demoBut.setVisible(false);
			/*center dialog*/
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			frameSize = this.getSize();
			if (frameSize.height > screenSize.height) {
				frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width) {
				frameSize.width = screenSize.width;
			}
			this.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			this.setVisible(true);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}
	/**
	 * Fallback values that AgentModelBox uses when the text names a list entry but no device list
	 * has been loaded.
	 */
	String myIp, myPort;
	boolean mySsl;
	int myUid, myDid;
	/*not show panel*/
	public LoginDialog(DesktopFrame frame, String title, boolean modal, int uid, String ip, int devId, String port, boolean isSsl, int userLev, String password) {
		// Silent start: the dialog stays hidden, the fields are filled from the arguments and the
		// plain connect path is triggered without user input.
		super(frame, title, modal);
		this.setVisible(false);

		myIp = ip;
		myPort = port;
		mySsl = isSsl;
		this.uid  = uid;
        this.deviceId = devId;

		this.frame = frame;
		this.title = title;
		userLoginPanel = new LoginUserDlg(frame);
		agentList = new GetPrimaryAgentList(frame, this);
		appletIp = "";
		try {
			jbInit();
			pack();
			DeviceEntry entry  = null;
			try
			{
				// If building the entry fails, the user can choose to quit the application at
				// once; otherwise entry stays null.
				entry = new DeviceEntry(ip, Integer.parseInt(port), devId, uid, isSsl, eonpathMIPO);
			}catch(AgentException ae)
			{
				if (JOptionPane.showConfirmDialog(frame, frame.getProperty("MessageCtlrDown"),frame.getProperty("notificationDialogTitle_Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
					System.exit(0);
			}

			ArrayList entrys = new ArrayList();
			entrys.add(entry);
			// Loads just this device, in the type 0 text form that is also used for devices picked
			// from the list.
			ipTxt.setData(entrys, 0);
			portTxt.setText(port);
			SSLCheckBox.setSelected(isSsl);

			userLoginPanel.setUsetLevel(userLev);
			userLoginPanel.setPassword(password);
			// usevds and eonpathMIPO are both false here, so this takes the plain controller
			// branch.
			okBut_actionPerformed(null);
			// Puts the raw IP in the editor after the worker has been started, replacing the entry
			// text.
			ipTxt.setIpStirng(ip);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
			// On any failure, shows the remembered addresses in the type 1 form instead.
			initRecord();
			ipTxt.setData(records,1);
		}
	}

	/**
	 * Fixed port for EonPath connections; the EonPath branch ignores the port field.
	 */
	static final int MPIO_PORT = 58670;
	public LoginDialog(DesktopFrame frame, String title, boolean modal, String ip, String password) {
		super(frame, title, modal);
		this.setVisible(false);

		myIp = ip;
		myPort = MPIO_PORT + "";
		mySsl = false;
		this.uid  = 0;

		this.frame = frame;
		this.title = title;
		userLoginPanel = new LoginUserDlg(frame);
		appletIp = "";
		try {
			jbInit();
			pack();

			SSLCheckBox.setSelected(false);

			userLoginPanel.setPassword(password);
			// getIp later reads this editor text back as the address.
			ipTxt.setIpStirng(ip);
            // Set after jbInit, so the SSL row is already in place, but before the OK call, so the
            // call takes the EonPath branch.
            eonpathMIPO = true;
			okBut_actionPerformed(null);
		}
		catch (Exception e) {
			Tool.printDebugMsg(e);
			initRecord();
			ipTxt.setData(records,1);
		}
	}

	/**Load the previously used addresses from the record file*/
	private void initRecord() {
		// If the file is missing, records stay empty and the box is not touched.
		if(new File(this.recordFile).exists()) {
			BufferedReader in = null;
			try {
				String line = null;
				Hashtable rec = new Hashtable();
				in = new BufferedReader(new FileReader(recordFile));
				while((line = in.readLine()) != null) {
					if(line.length() == 0)
						continue;
					int delima = line.indexOf(":");
					String ip = line.substring(0, delima);
					int port = Integer.parseInt(line.substring(delima + 1, line.length()));
					// For a repeated ip only the first line's port is kept; this_windowClosed
					// writes the latest address first, so the latest port wins.
					if(!rec.containsKey(ip)) {
						// Remembered entries carry uid and device id -1, with SSL off.
						this.records.add(new DeviceEntry(ip, port, -1, -1, false, eonpathMIPO));
						rec.put(ip, ip);
					}
				}
				in.close();
				// Type 1 selects the toString2 text form for remembered entries.
				ipTxt.setData(this.records,1);
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
				ipTxt.setData(this.records,1);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	//Overridden so the dialog is cancelled when the window is closing
	protected void processWindowEvent(WindowEvent e) {
		// The superclass handles the event first; a close request then runs cancel, which clears
		// processContinue so the address is not saved.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			cancelBut_actionPerformed(null);
		}
	}

	/**Component initialization*/
	private void jbInit() throws Exception  {
		// Required so that processWindowEvent receives window events.
		this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		picLab = new JLabel(frame.getImageIcon("userLoginDialogHostIcon"));
		userLoginPanel.setBackground(MainFrame.mainBackground);
		panel1.setBackground(MainFrame.mainBackground);
		panel1.setDebugGraphicsOptions(0);
		panel1.setLayout(borderLayout1);
		getContentPane().setLayout(borderLayout2);
		demoBut.setText("Demo Mode");
		demoBut.setVisible(true);
		demoBut.addActionListener(new LoginDialog_demoBut_actionAdapter(this));
		demoBut.setBackground(MainFrame.buttonColor);
		borderLayout2.setHgap(5);
		borderLayout2.setVgap(5);
		borderLayout1.setHgap(5);
		borderLayout1.setVgap(5);
		cancelBut.setText(frame.getProperty("userLoginDialogCancelButton"));
		cancelBut.addActionListener(new AddHostDialog_cancelBut_actionAdapter(this));
		cancelBut.setBackground(MainFrame.buttonColor);
		okBut.setText("  " + frame.getProperty("ButtonOk") + "  ");
		okBut.addActionListener(new AddHostDialog_okBut_actionAdapter(this));
		okBut.setBackground(MainFrame.buttonColor);
		jPanel2.setLayout(flowLayout2);
		jLabel3.setText(frame.getProperty("userLoginDialogIpAddress") + ":");
		jLabel3.setVerticalAlignment(SwingConstants.CENTER);
		ipTxt.addKeyListener(new AddHostDialog_ipTxt_keyAdapter(this));
		ipTxt.setPreferredSize(new Dimension(120, 26));
		ipTxt.setMaximumSize(new Dimension(120, 26));
		ipTxt.setMinimumSize(new Dimension(120, 26));
		portTxt.addKeyListener(new AddHostDialog_ipTxt_keyAdapter(this));
		jLabel2.setText(frame.getProperty("userLoginDialogPortNumber") + ":");
		SSLLab.setRequestFocusEnabled(true);
		SSLLab.setText(frame.getProperty("userLoginDialogEnableSSL") + ":");
		SSLCheckBox.setBackground(MainFrame.mainBackground);
		SSLCheckBox.setText("");
		SSLCheckBox.setPreferredSize(new Dimension(120, 26));
		SSLCheckBox.setMaximumSize(new Dimension(120, 26));
		SSLCheckBox.setMinimumSize(new Dimension(120, 26));
		jPanel2.addComponentListener(new LoginDialog_jPanel2_componentAdapter(this));
		flowLayout1.setHgap(0);
		flowLayout1.setVgap(0);
		jPanel4.setLayout(flowLayout1);
		jLabel1.setMaximumSize(new Dimension(8, 15));
		jLabel1.setMinimumSize(new Dimension(8, 15));
		jLabel1.setPreferredSize(new Dimension(8, 15));
		jLabel1.setText("  ");
		refreshBut.setText(frame.getProperty("userLoginDialogRetrieveIP"));
		refreshBut.addActionListener(new LoginDialog_refreshBut_actionAdapter(this));
		refreshBut.setBackground(MainFrame.buttonColor);
		seeProxyBut.setBackground(MainFrame.buttonColor);
		seeProxyBut.setText(frame.getProperty("userLoginDialogShowRootAgent"));
		seeProxyBut.addActionListener(new LoginDialog_seeProxyBut_actionAdapter(this));
		this.getContentPane().setBackground(MainFrame.mainBackground);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.addWindowListener(new LoginDialog_this_windowAdapter(this));
		jPanel4.setBackground(MainFrame.mainBackground);
		jPanel2.setBackground(MainFrame.mainBackground);
		jPanel2_1.setBackground(MainFrame.mainBackground);
		jPanel2_2.setBackground(MainFrame.mainBackground);
		jPanel3.setBackground(MainFrame.mainBackground);
		jPanel3.setForeground(Color.black);
		panel1.add(jPanel1, BorderLayout.WEST);
		jPanel1.add(picLab, null);
		// The icon panel is built but kept hidden.
		jPanel1.setVisible(false);
		jPanel2_1.add(jLabel3, null);
		jPanel2_1.add(ipTxt, null);
		jPanel2_2.add(SSLLab, null);
		jPanel2_2.add(SSLCheckBox, null);
		jPanel2.add(jPanel2_1, null);
		// The SSL row is added only outside EonPath mode, so eonpathMIPO has to be set before
		// jbInit is called.
		if(!eonpathMIPO)
			jPanel2.add(jPanel2_2, null);
		panel1.add(jPanel2, BorderLayout.NORTH);
		panel1.add(userLoginPanel, BorderLayout.CENTER);
		panel1.add(jPanel3, BorderLayout.SOUTH);
		// Frame settings decide the buttons: supportReal adds OK, proxy and cancel, and
		// supportDemo adds demo and proxy but only when appletIp is empty. If both are true the
		// proxy button is added twice, and Swing keeps a component only at its last add, so it
		// then sits after demo.
		if(frame.getSets("supportReal").equals("true")) {
			jPanel3.add(okBut, null);
			jPanel3.add(seeProxyBut, null);
			jPanel3.add(cancelBut, null);
		}
		if(frame.getSets("supportDemo").equals("true") && appletIp.equals("")) {
			jPanel3.add(demoBut, null);
			jPanel3.add(seeProxyBut, null);
		}
		getContentPane().add(jPanel4, BorderLayout.NORTH);
		jPanel4.add(jLabel1, null);
		// Connects the embedded user panel's password field, its buttons and its key events to
		// this dialog's handlers.
		userLoginPanel.txt_password.addKeyListener(new LoginUserDlg_txt_password_keyAdapter(this));
		userLoginPanel.btn_cancel.addActionListener(new LoginUserDlg_btn_cancel_actionAdapter(this));
		userLoginPanel.btn_ok.addActionListener(new LoginUserDlg_btn_ok_actionAdapter(this));
		userLoginPanel.addKeyListener(new LoginUserDlg_this_keyAdapter(this));
		getContentPane().add(panel1, BorderLayout.CENTER);
		// Pressing Enter where no component consumes it presses OK through the root pane default
		// button.
		this.getRootPane().setDefaultButton(okBut);
		KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		AbstractAction a = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				cancelBut_actionPerformed(null);
			}
		};
	}

	/**
	 * Enables or disables only these address, port, SSL and button controls; the dialog window
	 * itself, the agent-list buttons and the user panel are left as they are.
	 */
	public void setEnabled(boolean enabled) {
		jLabel3.setEnabled(enabled);
		jLabel2.setEnabled(enabled);
		SSLLab.setEnabled(enabled);
		SSLCheckBox.setEnabled(enabled);
		portTxt.setEnabled(enabled);
		ipTxt.setEnabled(enabled);
		okBut.setEnabled(enabled);
		cancelBut.setEnabled(enabled);
		demoBut.setEnabled(enabled);
	}

	void okBut_actionPerformed(ActionEvent e) {
		// getIp also copies uid, deviceId, the port and the SSL state from the resolved entry into
		// the fields.
		final String ip = ipTxt.getIp();
		// An empty or invalid address stops here with an error, before any worker starts.
		if(ip == null || !MainFrame.isValidIp(ip)) {
			JOptionPane.showMessageDialog(this,this.frame.getProperty("addIPAddrInvalid") + " !",frame.getProperty("hostLunMapMenu_AddIQN"),JOptionPane.ERROR_MESSAGE);
			return ;
		}
    if(usevds)
    {
      // Checks the raw editor text, not the resolved address.
      if(ipTxt.getSelectedValue() == null || ipTxt.getSelectedValue().length() == 0)
      {
        JOptionPane.showMessageDialog(this,frame.getProperty("mainFrameUserLoginDialog_inputIP"),frame.getProperty("MessageTitleInfo"),JOptionPane.INFORMATION_MESSAGE);
        return ;
      }
      // Copies the user name and password into the user panel before the worker starts.
      btn_ok_actionPerformed(e);
      initShow = true;
      // Each attempt gets a new progress panel; the worker checks its abort flag once the frame
      // has been built.
      frame.initscreenpanel = new InitScreenPanel(this, frame);
      frame.initscreenpanel.setProgress(frame.getProperty("OpenDeviceLoading"));
	  SwingWorker worker = new SwingWorker() {
	   	public Object construct() {
		  	try {
			  	frame.initscreenpanel.showIt(this);
			  	// The port comes from the text field; a non-numeric value goes to the general
			  	// catch and shows the connection failure message.
			  	vds = new VdsMain(ipTxt.getIp(), Integer.parseInt(portTxt.getText()), SSLCheckBox.isSelected());
			  	VdsMainFrame f = frame.addVdsMainFrame(LoginDialog.this);
			  	// After an abort the new frame is hidden and disposed and the login dialog stays;
			  	// otherwise the login dialog closes and the frame's reference to it is cleared.
			  	if(frame.initscreenpanel.abort) {
			  		frame.initscreenpanel.dispose();
            f.setVisible(false);
            f.dispose();
			  	} else {
                    setVisible(false);
					dispose();
					frame.dlgLogin = null;
			  	}
          frame.initscreenpanel.connectCtlr = true;
		  	} catch (AgentException ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
        // Status 371 or 348 shows the not-supported message instead of the general connection
        // failure.
        if(ex.status == 371 || ex.status == 348)
        {
          if(initShow) {
            initShow = false;
            JOptionPane.showMessageDialog(LoginDialog.this, frame.getProperty("VdsNotSupportError") + " (" + ip + ")",frame.getProperty("notificationDialogTitle_Info"),JOptionPane.INFORMATION_MESSAGE);
        	}
        }else
        {
			  	if(initShow) {
				  	initShow = false;
				  	JOptionPane.showMessageDialog(LoginDialog.this, frame.getProperty("SysConnectFail") + " (" + ip + ")",frame.getProperty("notificationDialogTitle_Info"),JOptionPane.INFORMATION_MESSAGE);
			  	}
        }
      }
			catch(Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
        if(initShow) {
  				initShow = false;
  				JOptionPane.showMessageDialog(LoginDialog.this, frame.getProperty("SysConnectFail") + " (" + ip + ")",frame.getProperty("notificationDialogTitle_Info"),JOptionPane.INFORMATION_MESSAGE);
			  	}
		  	}
			return this;
	   	}
	  };
	  worker.start();
	}
	else if(eonpathMIPO)
	{
		if(ipTxt.getSelectedValue() == null || ipTxt.getSelectedValue().length() == 0)
		{ 
			JOptionPane.showMessageDialog(this,frame.getProperty("mainFrameUserLoginDialog_inputIP"),frame.getProperty("MessageTitleInfo"),JOptionPane.INFORMATION_MESSAGE);
			return ;
		}
		btn_ok_actionPerformed(e);
	  	initShow = true;
	  	frame.initscreenpanel = new InitScreenPanel(this, frame);
	  	frame.initscreenpanel.setProgress(frame.getProperty("OpenDeviceLoading"));
	  	SwingWorker worker = new SwingWorker() {
	   		public Object construct() {
		  		try {
			  		frame.initscreenpanel.showIt(this);
			  		// Uses the fixed MPIO_PORT rather than the port field, and passes two frame
			  		// settings through as flags.
			  		mpio = new EonPathMain(ipTxt.getIp(), MPIO_PORT, SSLCheckBox.isSelected(),frame.getSets("supportMPIOFrontView").equals("true"),frame.getSets("supportEonPathInWindows").equals("true"));
			  		EonPathMainFrame f = frame.addEonPathMainFrame(LoginDialog.this);
			  		// Unlike the VDS branch, connectCtlr is set here before the abort check.
			  		frame.initscreenpanel.connectCtlr = true;
			  		// After an abort the frame is disposed and its closed handler is called
			  		// directly.
			  		if(frame.initscreenpanel.abort) {
			  			f.dispose();
			  			f.this_internalFrameClosed(null);
			  		} else {
			  			setVisible(false);
				  		dispose();
				  		frame.dlgLogin = null;
			  		}
		  		} catch (AgentException ex) {
		  			Tool.printDebugMsg(ex);
		  			ex.printStackTrace();
		  			if(ex.status == 371 || ex.status == 348) {
		  				if(initShow) {
		  					initShow = false;
		  					JOptionPane.showMessageDialog(LoginDialog.this, frame.getProperty("MPIONotSupportError") + " (" + ip + ")",frame.getProperty("notificationDialogTitle_Info"),JOptionPane.INFORMATION_MESSAGE);
		  				}
		  			} else {
		  				if(initShow) {
		  					initShow = false;
		  					JOptionPane.showMessageDialog(LoginDialog.this, frame.getProperty("SysConnectFail") + " (" + ip + ")",frame.getProperty("notificationDialogTitle_Info"),JOptionPane.INFORMATION_MESSAGE);
		  				}
		  			}
				}catch(Exception ex) {
	  				Tool.printDebugMsg(ex);
	  				ex.printStackTrace();
	  				if(initShow) {
	  					initShow = false;
	  					JOptionPane.showMessageDialog(LoginDialog.this, frame.getProperty("SysConnectFail") + " (" + ip + ")",frame.getProperty("notificationDialogTitle_Info"),JOptionPane.INFORMATION_MESSAGE);
	  				}
	  			}
		  		return this;
	   		}
	  	};
	  	worker.start();
	}else
    {
			// While the frame reports connection saturation, a warning is shown and no new
			// connection is started.
			if(frame.ConnectSaturation) {
				JOptionPane.showMessageDialog(LoginDialog.this, frame.getProperty("userLoginDialogShowOutOfMemory"),frame.getProperty("SystemConnectInformation"),JOptionPane.WARNING_MESSAGE);
				okBut.setEnabled(true);
				return ;
			}
			// OK stays disabled until the worker ends, and dummyMode is cleared for a real
			// connection.
			okBut.setEnabled(false);
			dummyMode = false;
			btn_ok_actionPerformed(e);
			initShow = true;
			frame.initscreenpanel = new InitScreenPanel(this, frame);
			frame.initscreenpanel.setProgress(frame.getProperty("OpenDeviceSearch"));
			// Editor text containing "device" in any case skips the device search and opens the
			// frame at once, using the uid and deviceId that getIp has already set.
			if(ipTxt.getEditor().getItem().toString().toLowerCase().indexOf("device") == -1) {
	  			SwingWorker worker = new SwingWorker() {
				// Kept as a field so that interrupt can end the session.
				Agent agent = null;
						public Object construct() {
							try {
								MainFrame f = null;
								frame.initscreenpanel.showIt(this);
								try {
										agent = new Agent(ipTxt.getIp(), Integer.parseInt(portTxt.getText()), (byte) 4, SSLCheckBox.isSelected());
										// The abort flag is checked after each network step; in
										// portal mode the frame is hidden and its exit menu action
										// runs, otherwise the progress panel is closed before the
										// logout call.
										if (frame.initscreenpanel.abort) {
									  		if(frame.isPortal()) {
									  			frame.setVisible(false);
									  			frame.extMenuItem_actionPerformed(null);
									  			return this;
									  		}
										 	frame.initscreenpanel.dispose();
										 	f.actionPerformed_MnuSysLogout(null);
										 	return this;
										}
										frame.initscreenpanel.setProgress(frame.getProperty("OpenDeviceConnect"));
										agent.login();
										if(frame.initscreenpanel.abort) {
								  			if(frame.isPortal()) {
								  				frame.setVisible(false);
								  				frame.extMenuItem_actionPerformed(null);
								  				return this;
								  			}
								  			frame.initscreenpanel.dispose();
								  			f.actionPerformed_MnuSysLogout(null);
								  			return this;
								 		}
									  		agent.getAllComm();
										 	if(frame.initscreenpanel.abort) {
									  		if(frame.isPortal()) {
									  			frame.setVisible(false);
									  			frame.extMenuItem_actionPerformed(null);
									  			return this;
									  		}
										 	frame.initscreenpanel.dispose();
										 	f.actionPerformed_MnuSysLogout(null);
										 	return this;
										 	}
										 	System.err.println("got " + agent.devices.size() + " devices");
											// Finding no devices throws, which leads to the single
											// failure message in the catch below.
											if(agent.devices.size() < 1)
												throw new Exception("cannot find device!!");
										 	// Exactly one device: its uid and deviceID are stored
										 	// and the search session is closed before addMainFrame
										 	// is called with this dialog.
										 	if(agent.devices.size() == 1) {
										 		uid = ((Device)agent.devices.get(0)).uid;
										 		deviceId = ((Device)agent.devices.get(0)).deviceID;
												agent.logout();
										 		agent.close();
												f = frame.addMainFrame(LoginDialog.this);
												System.out.println("connect finish");
												if(frame.initscreenpanel.abort) {
									  				if(frame.isPortal()) {
									  					setVisible(false);
												  		dispose();
									  					frame.setVisible(false);
									  					frame.extMenuItem_actionPerformed(null);
									  					return this;
									  				}
										  			frame.initscreenpanel.dispose();
										  			f.actionPerformed_MnuSysLogout(null);
										  			return this;
												}
												setVisible(false);
												dispose();
												frame.dlgLogin = null;
												f.setVisible(true);
												frame.initscreenpanel.connectCtlr = true;
										 	} else {
										 		// Several devices: one DeviceEntry is built per
										 		// device with the current ip, port and SSL state,
										 		// and the session is closed before the chooser is
										 		// shown while this dialog is hidden.
										 		ArrayList allDevices = new ArrayList();
										 		for (int i = 0; i< agent.devices.size() ; i++) {
											 		allDevices.add(new DeviceEntry(ipTxt.getIp(), Integer.parseInt(portTxt.getText()), ((Device)agent.devices.get(i)).deviceID, ((Device)agent.devices.get(i)).uid, SSLCheckBox.isSelected(), "", "", "", true, eonpathMIPO));
										 		}
												agent.logout();
										 		agent.close();
										 		AgentListDialog dlgAgentList = new AgentListDialog(LoginDialog.this, frame, new IPEntry(ipTxt.getIp()), allDevices);
										 		initShow = false;
										 		setVisible(false);
										 		dlgAgentList.show();
										 		// If any devices were picked, the box is reloaded
										 		// with them in type 0 form and actionPerformed
										 		// resolves the selection; connect then opens the
										 		// frame for the first picked device.
										 		if(dlgAgentList.getDevices().size() > 0) {
											 		ipTxt.setData(dlgAgentList.getDevices(),0);
									 		  		ipTxt.actionPerformed(null);
											 		DeviceEntry device = (DeviceEntry)dlgAgentList.getDevices().iterator().next();
											 		connect(device.ip);
										 		}
										 		dlgAgentList = null;
												setVisible(true);
										 	}
										 	okBut.setEnabled(true);
								} catch (Exception ee) {
									Tool.printDebugMsg(ee);
									ee.printStackTrace();
									if(frame.isPortal()) {
							  	  		frame.setVisible(false);
							  	  		frame.extMenuItem_actionPerformed(null);
							  	  		return this;
							  		}
									okBut.setEnabled(true);
									if(initShow) {
										initShow = false;
										JOptionPane.showMessageDialog(LoginDialog.this, frame.getProperty("SysConnectFail") + " (" + ip + ")",frame.getProperty("notificationDialogTitle_Info"),JOptionPane.INFORMATION_MESSAGE);
									}
									if(f != null) {
										System.out.println("MainFrame dispose and logout!");
							  	  		f.actionPerformed_MnuSysLogout(null);
							  		}
								}
				  		// After a real connection to a single device, past events are loaded; the
				  		// final logout and close repeat the session shutdown, and any exception
				  		// from this part is ignored.
				  		if(f != null && !f.dummyMode)
				  			f.getCurrentDevice().getPastEvents_2(f.getSets("supportEventDescend").equals("true"));
					  		agent.logout();
								agent.close();
							} catch (Exception ex) {
							}
								return this;
							}
							 // Interrupting the worker also logs out and closes the agent, so a
							 // cancelled search ends its login.
							 public void interrupt() {
						 		if(agent != null) {
									try {
							  			agent.logout();
							   			agent.close();
									} catch (AgentException ex) {
							  			Tool.printDebugMsg(ex);
							   			ex.printStackTrace();
									}
						 		}
						 		super.interrupt();
							}
			  	};
			  	worker.start();
			} else
			connect(ip);
		}
	}

	/**
	 * Opens a MainFrame on a SwingWorker for the device already named by uid and deviceId; ip is
	 * used only in the failure message. On success the dialog closes, and past events are loaded
	 * if the frame is visible. On failure the controls are enabled again, one message is shown,
	 * and the dialog is centred and shown again.
	 */
	public void connect(final String ip) {
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				try {
				     if(frame.initscreenpanel != null) {
			         	frame.initscreenpanel.showIt(this);
			         }
					 MainFrame f = frame.addMainFrame(LoginDialog.this);
					 if(frame.initscreenpanel.abort) {
						if(frame.isPortal()) {
		  					setVisible(false);
		  					dispose();
		  					frame.setVisible(false);
		  					frame.extMenuItem_actionPerformed(null);
		  					return this;
						}
						frame.initscreenpanel.dispose();
		   				f.actionPerformed_MnuSysLogout(null);
		   				return this;
					 }
			 		setVisible(false);
			 		dispose();
			 		frame.dlgLogin = null;
					f.setVisible(true);
					frame.initscreenpanel.connectCtlr = true;

					if(f.isVisible())
					  	f.getCurrentDevice().getPastEvents_2(f.getSets("supportEventDescend").equals("true"));
				} catch (Exception ee) {
		  			Tool.printDebugMsg(ee);
					if(frame.isPortal()) {
				  		frame.setVisible(false);
				  		frame.extMenuItem_actionPerformed(null);
				  		return this;
					}
		  			setEnabled(true);
		  			ee.printStackTrace();
					if(initShow) {
						initShow = false;
						JOptionPane.showMessageDialog(LoginDialog.this, frame.getProperty("SysConnectFail") + " (" + ip + ")",frame.getProperty("notificationDialogTitle_Info"),JOptionPane.INFORMATION_MESSAGE);
					}
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					frameSize = getSize();
					if (frameSize.height > screenSize.height) {
						frameSize.height = screenSize.height;
					}
					if (frameSize.width > screenSize.width) {
						frameSize.width = screenSize.width;
					}
					setLocation((screenSize.width - frameSize.width) / 2,(screenSize.height - frameSize.height) / 2);
					setVisible(true);
					validate();
					repaint();
				}
		 		return this;
			}
	  	};
	  	worker.start();
	}

	/**
	 * Clears processContinue before dispose, so the close handler skips saving; it then hides the
	 * dialog, disposes it and clears the frame's reference, and the application keeps running.
	 */
	void cancelBut_actionPerformed(ActionEvent e) {
		processContinue = false;
                setVisible(false);
		dispose();
		frame.dlgLogin = null;
	}

	/**
	 * Opens a main frame with no address check and no connection; dummyMode stays true unless an
	 * earlier real attempt cleared it.
	 */
	void demoBut_actionPerformed(ActionEvent e) {
		btn_ok_actionPerformed(e);
		frame.initscreenpanel = new InitScreenPanel(this, frame);
		frame.initscreenpanel.setProgress(frame.getProperty("OpenDeviceSearch"));
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
	  			MainFrame f = null;
				frame.initscreenpanel.showIt(this);
				frame.initscreenpanel.setProgress(frame.getProperty("OpenDeviceConnect"));
				try {
	   				f =  frame.addMainFrame(LoginDialog.this);
					f.setVisible(true);
		    		frame.dlgLogin = null;
		    		LoginDialog.this.setVisible(false);
		    		dispose();
	   			} catch (Exception ex) {
	    				Tool.printDebugMsg(ex);
	    				ex.printStackTrace();
	   			}
				// Set even when building the frame failed, so the progress panel is released in
				// every case.
				frame.initscreenpanel.connectCtlr = true;
	   			return this;
			}
	  	};
	 	 worker.start();
	}

	/**
	 * Escape quits the whole application, unlike the cancel button; Enter submits with the address
	 * box as the event source.
	 */
	void ipTxt_keyPressed(KeyEvent e) {
		 if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
		   setVisible(false);
               dispose();
		   frame.dlgLogin = null;
		   System.exit(0);
		 } else if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			okBut_actionPerformed(new ActionEvent(ipTxt,0,""));
		 }
	}

	/**
	 * Every connect branch calls this first, so the user panel holds the chosen user name and the
	 * password, converted from its char array to a String.
	 */
	void btn_ok_actionPerformed(ActionEvent e) {
		userLoginPanel.username = userLoginPanel.cbxUserName.getSelectedItem().toString();
		userLoginPanel.password = new String(userLoginPanel.txt_password.getPassword());
	}

	/**
	 * The user panel's cancel button quits the application, not just the dialog.
	 */
	void btn_cancel_actionPerformed(ActionEvent e) {
		setVisible(false);
               dispose();
		frame.dlgLogin = null;
		System.exit(0);
	}

	/**
	 * Enter here only copies the credentials; it does not start a connection.
	 */
	void this_keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
			btn_ok_actionPerformed(null);
	}

	void txt_username_keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
			userLoginPanel.txt_password.requestFocus();
	}

	/**
	 * Like this_keyPressed, Enter in the password field only stores the credentials.
	 */
	void txt_password_keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ENTER)
			btn_ok_actionPerformed(null);
	}

	/**
	 * Any key sends the focus back to the address box.
	 */
	void panel1_keyPressed(KeyEvent e) {
		ipTxt.requestFocus();
	}

	/**
	 * Gives the address box the focus whenever the address row is shown.
	 */
	void jPanel2_componentShown(ComponentEvent e) {
		ipTxt.requestFocus();
	}

	/**
	 * If no root agent is known, asks for one; cancelling the prompt stops here.
	 */
	void refreshBut_actionPerformed(ActionEvent e) {
		if(agentList.allProxys.size() == 0) {
			int rsp = JOptionPane.showConfirmDialog(this,frame.getProperty("mainFrameUserLoginDialog_enterOoneRootAgent"),frame.getProperty("mainFrameUserLoginDialog_noRootAgent"), JOptionPane.OK_CANCEL_OPTION);
			if (rsp == JOptionPane.CANCEL_OPTION)
				return;
			agentList.showInputDialog();
		}else {
			SwingWorker worker = new SwingWorker() {
			 public Object construct() {
			   dummyMode = false;
			   refreshBut.setEnabled(false);
			   seeProxyBut.setEnabled(false);
			   // The chooser lists the devices behind every known proxy; this dialog hides while
			   // the chooser is open and comes back afterwards.
			   AgentListDialog dlgAgentList = new AgentListDialog(LoginDialog.this, frame, agentList.getProxys());
			   setVisible(false);
			   refreshBut.setEnabled(true);
			   seeProxyBut.setEnabled(true);
			   dlgAgentList.show();
			   // If a device was picked, a new progress panel is made and the box is reloaded,
			   // then connect opens the first picked device.
			   if(dlgAgentList.getDevices().size() > 0) {
				frame.initscreenpanel = new InitScreenPanel(LoginDialog.this, frame);
				frame.initscreenpanel.setProgress(frame.getProperty("OpenDeviceSearch"));
			   	ipTxt.setData(dlgAgentList.getDevices(),0);
			  	ipTxt.actionPerformed(null);
			   	DeviceEntry device = (DeviceEntry)dlgAgentList.getDevices().iterator().next();
			   	connect(device.ip);
			   }
			   dlgAgentList = null;
			   setVisible(true);
			   return this;
			  }
			  public void afterInterrupt() {
			  	System.out.println("abort!!!");
			  }
			 };
			 worker.start();
		}
	}


	 /**
	  * Editable combo box that shows device entries as text and maps the editor text back to an
	  * address, port, SSL flag and ids; as the user types, it completes to the first item that
	  * starts with the text before the caret.
	  */
	 class AgentModelBox extends JComboBox  implements ActionListener {

	   /**
	    * itemStrings and deviceList share their index order, so an item's index finds its
	    * DeviceEntry.
	    */
	   public String[] itemStrings;
	   public DeviceEntry [] deviceList;
	   /**
	    * Caret position saved in keyReleased and used by setSelectedIndex to place the selection.
	    */
	   public int caretPos = 0;
	   public JTextField tf = null;
	   /**
	    * Address resolved by the last actionPerformed call; null when the editor was empty.
	    */
	   String sel;
	   String targetString;

	   public AgentModelBox(){
			super();

		   //Lets the user type in values that aren't in the list.
		   setEditable(true);

		   //Get selection change events from the combo box.
		   addActionListener(this);
		   setEditor(new BasicComboBoxEditor());
	   }

	   public void setSelectedIndex(int ind) {
		super.setSelectedIndex(ind);
		tf.setText(getItemAt(ind).toString());
		tf.setSelectionEnd(caretPos+tf.getText().length());
		tf.moveCaretPosition(caretPos);
	   }

	   public void setEditor(ComboBoxEditor anEditor){
		   super.setEditor(anEditor);
		   if(anEditor.getEditorComponent() instanceof JTextField) {
			   tf = (JTextField)anEditor.getEditorComponent();
			   // When the editor gets the focus its whole text is selected, so new typing replaces
			   // it.
			   tf.addFocusListener(new FocusAdapter() { public void focusGained(FocusEvent e) { if (tf.isFocusOwner()) tf.selectAll(); } });
			   tf.addKeyListener(new KeyAdapter() {
			    public void keyPressed(KeyEvent e) {
				 // Enter in the editor submits the login with the address box as the source.
				 if(e.getKeyCode() == KeyEvent.VK_ENTER)
					okBut_actionPerformed(new ActionEvent(LoginDialog.this.ipTxt,0,""));
			   }

			    public void keyReleased(KeyEvent ev){
				  char key = ev.getKeyChar();
				  String text;
				  // Only letters, digits and spaces start completion; a dot or Backspace, for
				  // example, does not.
				  if ((!Character.isLetterOrDigit(key) && !Character.isSpaceChar(key))) {
					return;
				  }

				  text = tf.getText();
				  caretPos = tf.getCaretPosition();
				  text = "";

				  try {
					 text = tf.getText(0,caretPos);

				  } catch (Exception ex) {
					  Tool.printDebugMsg(ex);
					  ex.printStackTrace();
				  }

					int n = getItemCount();
					for(int i = 0; i < n; i++){
					   // Prefix match through indexOf == 0; the first matching item in list order
					   // is chosen.
					   int ind = ((String)getItemAt(i)).indexOf(text);
					   if(ind == 0){
						  setSelectedIndex(i);
						  return;
					   }
					}
				 }
			  });
		   }
		}

	   /**
	    * Type 0 uses toString and type 1 uses toString2; any other type stores and adds null
	    * items.
	    */
	   public void setData(Collection list,int type) {
		 deviceList = new DeviceEntry[list.size()];
		 itemStrings = new String[list.size()];
		 list.toArray(deviceList);
		 this.removeAllItems();
		 for(int i = 0; i< deviceList.length; i++) {
			 if(type ==0 )
		    	itemStrings[i] = deviceList[i].toString();
		     else if(type ==1)
		    	itemStrings[i] = deviceList[i].toString2();
		     this.addItem(itemStrings[i]);
		 }
	   }

	   /**
	    * Returns the raw editor text, not the resolved address.
	    */
	   public String getSelectedValue() {
		 return (String)getEditor().getItem().toString();
	   }

	   /**
	    * Runs the resolution and returns sel, which is null for an empty editor.
	    */
	   public String getIp() {
		 actionPerformed(null);
		 return sel;
	  }

	  /** Responds to the user's selection. */
	   public void actionPerformed(ActionEvent e) {
		  // An empty editor clears sel and changes none of the fields.
		  if(this.getEditor().getItem().toString().length() == 0) {
			  sel = null;
			  return;
		  }
		  int selIdx = this.getSelectedIndex();
		  if(this.getEditor().getItem().toString().indexOf("IP") == -1) {
			sel = this.getEditor().getItem().toString();
			if(deviceList != null && selIdx >= 0)
				portTxt.setText(String.valueOf(deviceList[selIdx].port));
			newIP = true;
		  } else if(deviceList != null) {
			sel = deviceList[selIdx].ip;
			uid = deviceList[selIdx].uid;
            deviceId = deviceList[selIdx].deviceID;
			portTxt.setText(String.valueOf(deviceList[selIdx].port));
			SSLCheckBox.setSelected(deviceList[selIdx].useSSL);
		  } else {
			sel = myIp;
			uid = myUid;
		    deviceId = myDid;
			portTxt.setText(myPort);
			SSLCheckBox.setSelected(mySsl);
		  }
		  // A list entry locks the port and SSL controls to its stored values; a typed address
		  // unlocks them.
		  if (this.getEditor().getItem().toString().indexOf("IP") != -1) {
			portTxt.setEnabled(false);
			SSLCheckBox.setEnabled(false);
		  } else {
			portTxt.setEnabled(true);
			SSLCheckBox.setEnabled(true);
		   }
	   }

	 /**
	  * Replaces the editor text only; the items and the selected index stay as they are.
	  */
	 public void setIpStirng(String strIp){

             this.getEditor().setItem(strIp);
	 }

  }

	void seeProxyBut_actionPerformed(ActionEvent e) {
		// Reloads the proxy list from its file, opens the agent list frame on a worker thread, and
		// hides this dialog.
		agentList.readProxyFile();
		SwingWorker worker = new SwingWorker() {
					@Override
					public Object construct() {
		  				AgentListFrame f = new AgentListFrame(LoginDialog.this, frame, agentList.getProxys());
					 return this;
					}
			};
			worker.start();
			setVisible(false);
	}

	void this_windowClosed(WindowEvent e) {
		// Nothing is saved after cancel, for a code-base start, for empty text, or for a list
		// entry whose text contains "IP".
		if(!processContinue || !appletIp.equals(""))
			return;
		String ip = ipTxt.getIp();
		if(ip.length() == 0)
			return;
		if(ipTxt.getEditor().getItem().toString().indexOf("IP") != -1)
			return;
		PrintWriter out = null;
		// A non-numeric port throws here, before the file is opened, so the file is left
		// unchanged.
		int port = Integer.parseInt(portTxt.getText());
		try {
    		out = new PrintWriter(new FileOutputStream(recordFile));
    		DeviceEntry entry = null;
    		out.println(ip + ":" + port);
		// The current entry is added to records, and the loop's ip check stops it being written a
		// second time.
		this.records.add(new DeviceEntry(ip, port, -1, -1, false, eonpathMIPO));
    		for(Iterator i = this.records.iterator(); i.hasNext();) {
    			entry = (DeviceEntry)i.next();
    			if(!entry.ip.equals(ip))
    				out.println(entry.ip + ":" + entry.port);
    		}
		} catch (Exception ee) {
    		Tool.printDebugMsg(ee);
    		ee.printStackTrace();
		} finally {
    		if(out != null)
    			out.close();
		}
	}
}
