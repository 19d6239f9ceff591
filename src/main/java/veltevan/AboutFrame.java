/*
 * Shows a modal licence dialog for one storage device and runs the licence actions the user picks
 * from it. The constructor calls jbInit, which only sets texts, layouts and listeners.
 * showWithDevice then reads the device's licence state, decides whether Activate is enabled, adds
 * the components and shows the dialog. actionPerformed handles each button: Choose leads to a
 * prompt whose Yes calls buttonDownload_actionPerformed to upload a licence file; Activate runs
 * the activation exchange and then resetParamter plus a controller-reset job. The handlers share
 * dev, mainframe, licenseFile, activated and isTrial, so showWithDevice must run before any button
 * is used.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.message.SetPageData;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import veltevan.job.SystemFunctionThread;

import tool.SwingWorker;
import tool.Tool;

/**
 * Dialog showing the licence state of a device, letting the user activate,
 * download or export licence information.
 */
public
class AboutFrame extends JDialog implements ActionListener {
	// type of using
	public static final int TYPE_TRIAL = -1;
	/**
	 * Values for typeOfUse, which showWithDevice copies from its type argument.
	 */
	public static final int TYPE_TRADITIONAL = 0;
	public static final int TYPE_REGISTERED_EXPRESS = 1;
	public static final int TYPE_REGISTERED_PRO = 2;

	/**
	 * Device whose licence is shown. It is set only by showWithDevice and is read by most button
	 * handlers, so those handlers rely on that call having run first.
	 */
	private Device dev = null;
	// 给别人展示执照状态
	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	JPanel insetsPanel1 = new JPanel();
	JPanel insetsPanel2 = new JPanel();
	JPanel insetsPanel3 = new JPanel();
	/**
	 * Left-aligned row that holds the Copy and Info buttons, placed below the serial-number label.
	 */
	JPanel SNAndCopyBtn = new JPanel();
	JButton butActivate = new JButton();
	JButton butChoose = new JButton();
	JButton butSkip = new JButton();
	JButton butAbort = new JButton();
	JButton butCancel = new JButton();
	JButton butCopy = new JButton();
	JButton butInfo = new JButton();
	JButton butDownload = new JButton();
	JLabel imageLabel = new JLabel();
	JLabel label1 = new JLabel();
	JLabel label2 = new JLabel();
	JLabel label3 = new JLabel();
	/**
	 * Serial-number label, filled in by showWithDevice. The Choose handler also adds it to its
	 * prompt dialog, and because a Swing component has only one parent, that takes it out of
	 * groupBox1.
	 */
	JLabel lbSN = new JLabel();
	JLabel lblFileInfo = new JLabel();
	JLabel lblFileInfoPath = new JLabel();

	BorderLayout borderLayout2 = new BorderLayout();
	FlowLayout flowLayout1 = new FlowLayout();

	// 父亲窗口
	DesktopFrame parent;
	/**
	 * Window set by showWithDevice. The activation worker and AboutLicense use it, and the reset
	 * job hides and disposes it.
	 */
	MainFrame mainframe;
	GroupBox groupBox1 = new GroupBox();
	BorderLayout borderLayout3 = new BorderLayout();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JTextPane jTextPane2 = new JTextPane();
	JScrollPane jScrollPane1 = new JScrollPane();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	/**
	 * Set from showWithDevice's type argument; the shown code compares it with nothing.
	 */
	public int typeOfUse = TYPE_TRADITIONAL;
	/**
	 * File picked with Choose and read by buttonDownload_actionPerformed. It is set to null after
	 * a successful activation.
	 */
	File licenseFile = null;
	int[] activated = new int[5]; // licence info read from the device; activated[1] == 0 enables activation
	/**
	 * True when Activate was enabled because of the trial record rather than the official one. It
	 * makes Activate call miscActivateLTrail instead of miscActivateLicense.
	 */
	boolean isTrial = false;

	public
	AboutFrame(DesktopFrame parent) {
		// Modal dialog owned by parent. The empty title is replaced in jbInit.
		super(parent,"",true);

	    this.parent = parent;
	    try {
	    	// Nothing is packed yet, so getSize is still 0x0 here. The dialog's corner therefore
	    	// lands at the screen centre, for example (960,540) on a 1920x1080 screen. setVisible
	    	// centres it again after showWithDevice packs it.
	    	jbInit();

			// 尺寸居中
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = this.getSize();

			// 限制在屏幕尺寸内
			if(frameSize.height > screenSize.height) frameSize.height = screenSize.height;
			if(frameSize.width > screenSize.width) frameSize.width = screenSize.width;

			// setLocation可以移动window位置
			this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	    }
		catch(Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	/**
	 * Centres the dialog on every call, using its size at that moment. showWithDevice packs before
	 * calling this, so the real size is used. For example, a 400x300 dialog on a 1920x1080 screen
	 * goes to (760,390).
	 */
	@Override
	public void
    setVisible(boolean bool) {
    	// 尺寸居中
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Clamping the size to the screen keeps the offsets from going negative. For example, a
		// dialog 1200 high on a 1080-high screen is treated as 1080 high, so y becomes 0.
		Dimension frameSize = this.getSize();

		// 限制在屏幕尺寸内
		if(frameSize.height > screenSize.height) frameSize.height = screenSize.height;
		if(frameSize.width > screenSize.width) frameSize.width = screenSize.width;

		// setLocation可以移动window位置
		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		// This dialog is modal, so showing it blocks the caller until the dialog is hidden or
		// disposed.
		super.setVisible(bool);
	}

	private void
	jbInit() throws Exception {
		// Runs once from the constructor, so each listener is registered only once. Containers are
		// filled later, in showWithDevice.
		isTrial = false;
		// The icon and every visible string are looked up by key through parent.
		imageLabel.setIcon(parent.getImageIcon("aboutFrameIcon"));
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.setTitle(parent.getProperty("aboutFrameInstallLicenseKeyTitle"));
		panel1.setLayout(verticalFlowLayout2);
		panel2.setLayout(borderLayout2);
		insetsPanel1.setLayout(flowLayout1);
		// insetsPanel1 and insetsPanel2 share one FlowLayout. FlowLayout keeps only its alignment
		// and gaps, not per-container state, so the sharing works.
		insetsPanel2.setLayout(flowLayout1);
		insetsPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		SNAndCopyBtn.setLayout(new FlowLayout(FlowLayout.LEFT));

		label1.setText(parent.getConfSets("productName_StrMgr"));
		// Joins two configured values with a dot; for example "3" and "2" give "3.2".
		label2.setText(parent.getConfSets("mainVer_StrMgr132") + "." + parent.getConfSets("subVer_StrMgr132"));
		label3.setText(parent.getSets("copyRight"));

		insetsPanel3.setLayout(borderLayout3);
		insetsPanel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// 安裝licence金鑰，或安裝licence憑證
		butActivate.setText(parent.getProperty("aboutFrameActivate"));
		butActivate.addActionListener(this);
		butChoose.setText(parent.getProperty("aboutFrameChoose"));
		butChoose.addActionListener(this);
		butSkip.setText(parent.getProperty("aboutFrameSkip"));
		butSkip.addActionListener(this);
		butAbort.setText(parent.getProperty("aboutFrameAbort"));
		butAbort.addActionListener(this);
		butCancel.setText(parent.getProperty("aboutFrameCancel"));
		butCancel.addActionListener(this);
		butCopy.setText(parent.getProperty("aboutFrameCopy"));
		butCopy.addActionListener(this);
		butInfo.setText(parent.getProperty("aboutFrameInfo"));
		butInfo.addActionListener(this);
		groupBox1.setLayout(verticalFlowLayout1);
		groupBox1.setLabel("");
		verticalFlowLayout1.setHgap(5);
		verticalFlowLayout1.setVerticalFill(true);
		jTextPane2.setText(parent.getSets("RwLicence"));
    	jScrollPane1.setPreferredSize(new Dimension(300, 200));
    	// With no horizontal scroll bar, the JTextPane wraps its text to the 300-pixel-wide
    	// viewport.
    	jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.getViewport().scrollRectToVisible(new Rectangle(300, 200));
		jScrollPane1.getViewport().add(jTextPane2, null);
		jTextPane2.setEditable(false);
		// Puts the caret at offset 0 so the text is shown from its start.
		jTextPane2.setSelectionStart(0);
		jTextPane2.setSelectionEnd(0);
	}

	// isConnecting: shown while connecting to the device (Skip/Abort), otherwise opened manually (Cancel)
	public void showWithDevice(MainFrame mainframe, Device dev, int type, boolean isConnecting) {
		// Relative path, resolved against the working directory. The Skip handler appends to this
		// same file.
		String filename = "userconfig.ini";

		// Only on the connect path: stores the remaining-days values on the current device and
		// checks whether this serial number was skipped before.
		if(isConnecting) {
			try {
				int exp = 0;
				int exp_mpio = 0;
				// Element 1 of each returned array is the value passed to the matching expired-day
				// setter.
				exp = dev.miscGetDataServiceLicenseRemainingDays()[1];
				mainframe.getCurrentDevice().setDataServiceExpiredDay(exp);
				exp_mpio = dev.miscGetMPIOLicenseRemainingDays()[1];
				mainframe.getCurrentDevice().setMPIOExpiredDay(exp_mpio);

				Properties customProps = new Properties();
				customProps.load(new FileInputStream(filename));
				// The Skip handler writes lines of the form "SN = Skipped", and Properties reads
				// them back here. A match returns before anything is built or shown. A missing
				// file throws, the exception is logged, and the dialog carries on.
				if(customProps.containsKey(dev.backplaneSN) && customProps.getProperty(dev.backplaneSN).equalsIgnoreCase("Skipped"))
					return; // equals ignore case
			} catch(Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
		}

		if(dev == null) {
			System.err.println("Device Not Connected!");
			return;
		}
		this.mainframe = mainframe;

		// check should enable butActivate or not
		try {
			isTrial = false;
			// Activate is enabled when index 1 of the official record is 0. Failing that, it is
			// enabled when index 1 of the trial record is 0, and isTrial is then set. Otherwise it
			// is disabled. If a device call throws, the button keeps its previous state and
			// isTrial stays false.
			activated = dev.miscGetOfficialLicenseInfo();
			if(activated[1] == 0) { // official one
				butActivate.setEnabled(true);
			} else {
				// check trial?
				butActivate.setEnabled(false);
				activated = new int[5];
				activated = dev.miscGetTrialLicenseInfo();
				if(activated[1] == 0) { // trial one
					butActivate.setEnabled(true);
					isTrial = true;
				}
			}
		} catch(AgentException e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		} catch(EIException e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}

		// 显示SN
		String SNDecStr = "";
		// Adds the decimal form of the hexadecimal serial number: "1A2B" shows as "SN:
		// 1A2B(6699)". A serial number that does not parse gets no suffix.
		if(dev.backplaneSN.trim().length() != 0) {
			try{
				SNDecStr = "(" + Integer.parseInt(dev.backplaneSN, 16)+")"; // int type is TOO SHORT, may OVERFLOW
			}catch(Exception ee){
				SNDecStr = "";
			}
		}
		lbSN.setText(parent.getProperty("aboutFrameSN") + ": " + dev.backplaneSN + SNDecStr);

		typeOfUse = type;
		groupBox1.add(label1, null);
		groupBox1.add(label2, null);
		groupBox1.add(label3, null);
		// 是否有金鑰及如何使用
		this.dev = dev;
		groupBox1.add(jScrollPane1, null);
		lblFileInfo.setText(parent.getProperty("aboutFrameLicenseFileLabel") + ": ");
		lblFileInfoPath.setText("");
		// Components are added to their containers on each call, not in jbInit.
		SNAndCopyBtn.add(butCopy, null);
		SNAndCopyBtn.add(butInfo, null);

		groupBox1.add(lbSN, null);
		groupBox1.add(SNAndCopyBtn, null);

		insetsPanel1.add(butActivate, null);
		insetsPanel1.add(butChoose, null);
		insetsPanel1.add(butSkip, null);
		insetsPanel1.add(butAbort, null);
		insetsPanel1.add(butCancel, null);
		// All five buttons are added and the unused ones removed. The connect path shows Activate,
		// Choose, Skip and Abort; the manual path shows Activate, Choose and Cancel.
		if(isConnecting)
			insetsPanel1.remove(butCancel);
		else {
			insetsPanel1.remove(butSkip);
			insetsPanel1.remove(butAbort);
		}
		insetsPanel2.add(imageLabel, null);
		// Final layout: icon at the top, the info group box in the middle, and the button row at
		// the bottom.
		insetsPanel3.add(groupBox1, BorderLayout.SOUTH);
		panel2.add(insetsPanel2, BorderLayout.NORTH);
		panel2.add(insetsPanel3, BorderLayout.CENTER);
		panel2.add(insetsPanel1, BorderLayout.SOUTH);
		panel1.add(panel2, null);
		getContentPane().add(panel1, null);

		// Sizes the dialog to its preferred size so that setVisible centres it correctly. Because
		// the dialog is modal, this method returns only after it closes.
		this.pack();

		this.setVisible(true);
	}

	// 结束这个类，不过并不退出程序
	void
	cancel() {
		// Hides the dialog but keeps it, so it can be shown again. Skip and Cancel both end here.
		this.setVisible(false);
	}

	/**
	 * Method inherited from {@link ActionListener}.
	 * @param e
	 */
	public void
	actionPerformed(ActionEvent e) {
		// Finds the clicked button by comparing the event source with each button field.
		if(e.getSource() == butActivate) {
			// 0 is YES_OPTION. Answering No or closing the confirmation stops the activation.
			if(0 != JOptionPane.showConfirmDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_confirmActivate"), parent.getProperty("notificationDialogTitle_Info"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE))
				return;
			int result[] = new int[2];
			try {
				// Only result[0] == 0 from this first exchange lets activation go ahead. Any other
				// value shows the generic activation error.
				result = dev.miscDownloadLicense(32);
				if(result[0] == 0) {
					if(!isTrial)
						result = dev.miscActivateLicense();
					else
						result = dev.miscActivateLTrail();

					// Polls every 500 ms while the status in result[0] is 1. The first other value
					// ends the loop, and 0 then counts as success. The sleep also follows the
					// final poll.
					dev.getAgent().setIOTimeout(0); // 0: no IO timeout while polling
					while(true) {
						result = dev.miscDownloadLicense(0);
						Thread.currentThread().sleep(500);
						if(result[0] != 1)
							break;
					}
					if(result[0] == 0) {
						JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_activateSucc"), parent.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
						this.setVisible(false);
						// The worker's construct waits, calls resetParamter, then starts a
						// reset-controller job whose jobFinish force-closes the device connection.
						SwingWorker worker = new SwingWorker() {
							public Object construct() {
								// 等待啟用完成後，再執行 resetParamter
								try {
									Thread.currentThread().sleep(1000); // 1sec.
								} catch(InterruptedException ex) {
									Tool.printDebugMsg(ex);
									ex.printStackTrace();
								}
								
								// 開啟Write Cache並設定Page 06
	 							resetParamter();

								SystemFunctionThread jobThread = new SystemFunctionThread(mainframe, SystemFunctionThread.THREAD_TYPE_RESET_CONTROLLER) {
									public void jobFinish() {
										// 关闭连接，之后重新读取
										AboutFrame.this.mainframe.getCurrentDevice().realDevice.forceClose();
									}
								};
								jobThread.setName("AbortFrame");
								
								// Both branches hide the main window, start the job and dispose
								// the window. When the window was already hidden, the parent's
								// initscreenpanel is also exited.
								if(mainframe.isVisible()) {
								mainframe.setVisible(false);
								jobThread.start();
								mainframe.dispose();
								} else {
									mainframe.setVisible(false);
									jobThread.start();
									parent.initscreenpanel.exit();
									mainframe.dispose();
								}
								return this;
							}
						};
						worker.start();
						// This dialog is disposed while the worker is still pending. The worker
						// reaches mainframe through AboutFrame.this, and that field is not cleared
						// here.
						licenseFile = null;
						this.dispose();
					} else {
						// Codes 1 to 3 in result[1] each pick their own message key; any other
						// code gets the generic activation error.
						if(result[1] == 1)
							JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameActivate_error_1"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
						else if(result[1] == 2)
							JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameActivate_error_2"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
						else if(result[1] == 3)
							JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameActivate_error_3"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
						else
							JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameActivate_error"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameActivate_error"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
				}
			} catch(AgentException ex) {
				Tool.printDebugMsg(ex);
				ex.printStackTrace();
			} catch(EIException ex) {
				Tool.printDebugMsg(ex);
				ex.printStackTrace();
			} catch(InterruptedException ex) {
				Tool.printDebugMsg(ex);
				ex.printStackTrace();
			}
		} else if(e.getSource() == butChoose) {
			// The chooser starts in the working directory.
			JFileChooser fc = new JFileChooser(".");
			fc.setDialogTitle(parent.getProperty("aboutFrameInstallLicenseKeyTitle"));
			int rc = fc.showOpenDialog(parent);

			// If the chooser is cancelled, licenseFile keeps its earlier value, so the download
			// prompt still appears for a file chosen before.
			if(rc == JFileChooser.APPROVE_OPTION) {
				licenseFile = fc.getSelectedFile();
			}

			if(licenseFile != null) {
				lblFileInfo.setText(parent.getProperty("aboutFrameLicenseFileName") + ": " + licenseFile.getName());
				// Shows the directory part up to and including the last backslash:
				// "C:\lic\key.lic" gives "C:\lic\". A path with no backslash gives lastIndexOf -1,
				// and so an empty string.
				lblFileInfoPath.setText(parent.getProperty("aboutFrameLicenseFilePath") + ": " + licenseFile.getAbsolutePath().substring(0, licenseFile.getAbsolutePath().lastIndexOf("\\") + 1));

				// 问是否检测lic授权
				final JDialog downloadDialog = new JDialog(this, parent.getProperty("aboutFrameLicenseCheckDownload"));
				downloadDialog.setResizable(false);
				GroupBox basePane = new GroupBox();
				JPanel btnPane = new JPanel();
				JButton btnYes = new JButton(parent.getProperty("ButYes"));
				JButton btnNo = new JButton(parent.getProperty("ButNo"));
				JLabel checkMsg = new JLabel();

				basePane.setLayout(new VerticalFlowLayout());
				btnPane.setLayout(new FlowLayout());
				btnYes.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Starts the download, then checks Activate's state right away. The prompt
						// closes only when Activate is disabled at that moment; otherwise it stays
						// open.
						buttonDownload_actionPerformed();
						// Activate 不可用时关閉
						if(butActivate.isEnabled() == false) {
							downloadDialog.setVisible(false);
							downloadDialog.dispose();
						}
					}
				});
				btnNo.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						downloadDialog.setVisible(false);
						downloadDialog.dispose();
					}
				});
				btnPane.add(btnYes, null);
				btnPane.add(btnNo, null);
				checkMsg.setText(parent.getProperty("aboutFrameMsg_checkLicenseDownload"));
				checkMsg.setHorizontalAlignment(JLabel.CENTER);
				// Moving these labels here takes lbSN out of groupBox1, because a Swing component
				// has only one parent.
				basePane.add(lbSN, null);
				basePane.add(lblFileInfo, null);
				basePane.add(lblFileInfoPath, null);
				basePane.add(checkMsg, null);
				basePane.add(btnPane, null);
				downloadDialog.getContentPane().add(basePane);
				// Packed, then centred with the same clamping as the main dialog.
				downloadDialog.pack();
				// 尺寸居中
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension frameSize = downloadDialog.getSize();

				// 限制在屏幕尺寸内
				if (frameSize.height > screenSize.height) frameSize.height = screenSize.height;
				if (frameSize.width > screenSize.width) frameSize.width = screenSize.width;

				// setLocation可以移动window位置
				downloadDialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

				downloadDialog.setVisible(true);
			}
			// frame修正
			this.pack();
		} else if((e.getSource() == butSkip) || (e.getSource() == butCancel)) {
			// Skip records the serial number so that showWithDevice returns early on later
			// connections. Cancel only hides the dialog.
			if(e.getSource() == butSkip) {
				// 記錄此Storage的SN，之後連線時若已記載則不再提示
				String filename = "userconfig.ini";

				try {
					// Create file
					FileOutputStream file = new FileOutputStream(filename, true);
					DataOutputStream out = new DataOutputStream(file);
					// Write String
					out.writeBytes(dev.backplaneSN + " = Skipped\n");
					out.flush();
					// Close file output stream
					out.close();
				}
				// Catch exception if any
				catch (IOException ex) {
					Tool.printDebugMsg(ex);
					ex.printStackTrace();
				}
            }
			cancel();
		} else if(e.getSource() == butAbort) {
			// Disposes the dialog, releases the device lock and exits the parent's
			// initscreenpanel. A failed unLock is only logged, and the exit still happens.
			dispose();
			try{
				dev.unLock();
			}catch(AgentException exp) {
				Tool.printDebugMsg(exp);
				exp.printStackTrace();
			}
			parent.initscreenpanel.exit();
		} else if(e.getSource() == butCopy) {
			// 先給他一個警告訊息
			if(dev.getCachesize() < 512) {
				int ret = JOptionPane.showConfirmDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_ramNotEnough"), parent.getProperty("aboutFrameSaveSNTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if(ret != 0)	return;
			}
			JOptionPane.showMessageDialog(this, parent.getProperty("aboutFrameCopyWarning"), "", JOptionPane.WARNING_MESSAGE);

			File snFile = null;
			JFileChooser fc = new JFileChooser(".");
			// The suggested name is the licenseFilename setting, an underscore and the decimal
			// serial number; with "lic" and "1A2B" it becomes "lic_6699".
			fc.setSelectedFile(new File(parent.getSets("licenseFilename") + "_" + Integer.parseInt(dev.backplaneSN, 16))); // int type IS TOO SHORT, may OVERFLOW
			fc.setDialogTitle(parent.getProperty("aboutFrameSaveSNTitle"));
			int rc = fc.showSaveDialog(parent);

			if(rc == JFileChooser.APPROVE_OPTION) {
				snFile = fc.getSelectedFile();

				// 如果存在文件，警告一下是否需要覆盖原文件
				if(snFile.exists()) {
					int ret = JOptionPane.showConfirmDialog(parent.aboutFrame, parent.getProperty("aboutFrameFileExists"), parent.getProperty("aboutFrameSaveSNTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
					if(ret != 0)	return;
				}

				if(snFile != null) {
					// Create file, 写入 OFF_KEYSEQ、FW_SUPPORT_VER、TRIAL_KEYSEQ、ESN、MODEL、RAMSIZE
					try {
						int off_tmp[] = new int[5];
						int trial_tmp[] = new int[5];
						// A query that throws leaves its array zero-filled, so the file is still
						// written, with 0 in the affected fields.
						try {
							off_tmp = dev.miscGetOfficialLicenseInfo();
							trial_tmp = dev.miscGetTrialLicenseInfo();
						} catch (AgentException ex) {
							Tool.printDebugMsg(ex);
							ex.printStackTrace();
						} catch (EIException ex) {
							Tool.printDebugMsg(ex);
							ex.printStackTrace();
						}
						FileOutputStream outs = new FileOutputStream(snFile);
						// Writes "KEY = value" lines: index 0 of the official record, index 4 of
						// the official record, index 0 of the trial record, then the decimal
						// serial number, the model and the cache size.
						outs.write(("OFF_KEYSEQ = " + off_tmp[0] + "\n").getBytes());
						outs.write(("FW_SUPPORT_VER = " + off_tmp[4] + "\n").getBytes());
						outs.write(("TRIAL_KEYSEQ = " + trial_tmp[0] + "\n").getBytes());
						outs.write(("ESN = " + Integer.valueOf(dev.backplaneSN, 16) + "\n").getBytes());
						outs.write(("MODEL = " + dev.getModelName() + "\n").getBytes());
						outs.write(("RAMSIZE = " + dev.getCachesize() + "\n").getBytes());
						outs.close();
						JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_writeSNFileSucc"), parent.getProperty("aboutFrameSaveSNTitle"), JOptionPane.INFORMATION_MESSAGE);
						// After a successful export the whole licence dialog is disposed.
						this.dispose();
					} catch(IOException ex) {
						ex.printStackTrace();
						Tool.printDebugMsg(ex);
						System.err.println("Error while writing Serial Number to file.");
						JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_writeSNFileError"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		} else if(e.getSource() == butInfo) {
			// Opens the licence details with this dialog as owner, kept above other windows.
			AboutLicense aboutLicense = new AboutLicense(this, mainframe, dev);
			aboutLicense.setAlwaysOnTop(true);
			aboutLicense.setVisible(true);
		}
	}
	/**
	 * Sends licenseFile to the device in the worker's construct. The size is sent first, then the
	 * bytes, and then the status is polled. The outcome is reported in message boxes, and the
	 * Activate and isTrial state is refreshed on success.
	 */
	void
	buttonDownload_actionPerformed() {
    	// File - RW_LICENSE_KEY
    	if(licenseFile == null || licenseFile.getName().equals(""))
    		JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_pleaseChooseFile"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
    	else {
    		// An empty file does nothing and shows no message.
    		if(licenseFile.length() > 0) {	// file is not empty
    			SwingWorker worker = new SwingWorker() {
    				public Object construct() {
    					try {
    						FileInputStream ins = new FileInputStream(licenseFile);
    						int[] result = new int[2];
    						// read file into buffer
    						byte[] data = new byte[(int)licenseFile.length()];
    						// Communicate with Storage
    						result = dev.miscDownloadLicense((int)licenseFile.length());
    						if(result[0] != 0) {
    							JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_fileSizeError"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
    							return this;
    						}
    						// The data is filled by a single read call before it is sent.
    						ins.read(data);
    						result = dev.miscDownloadLicense(data, 0);
    						if(result[0] != 0) {
    							JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_licenseError"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
    							return this;
    						}
    						// Same polling as activation: every 500 ms while result[0] is 1.
    						dev.getAgent().setIOTimeout(0); // 0: no IO timeout while polling
    						while(true) {
    							result = dev.miscDownloadLicense(0);
			     	            Thread.currentThread().sleep(500);
    							if(result[0] != 1)
    								break;
    						}
    						if(result[0] == 0) { // success
    							// 下载成功
								JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_downloadSucc"), parent.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
								// After success, this repeats the official-then-trial check from
								// showWithDevice. When neither record has 0 at index 1, Activate
								// is disabled and the user is asked to restart.
								boolean needRestart = false;
								// 下载licence憑證成功，設定按鈕可用
								try {
									isTrial = false;
									activated = new int[5];
									activated = dev.miscGetOfficialLicenseInfo();
									if(activated[1] == 0) { // official one
										butActivate.setEnabled(true);
									} else {
										needRestart = true;
										// check trial?
										butActivate.setEnabled(false);
										activated = new int[5];
										activated = dev.miscGetTrialLicenseInfo();
										if(activated[1] == 0) { // trial one
											butActivate.setEnabled(true);
											isTrial = true;
											needRestart = false;
										}else
											needRestart = true;
									}
									// 显示重启提示
									if(needRestart)
										JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_resetPlease"), parent.getProperty("notificationDialogTitle_Info"), JOptionPane.INFORMATION_MESSAGE);
								} catch(AgentException e1) {
									Tool.printDebugMsg(e1);
									e1.printStackTrace();
								} catch(EIException e1) {
									Tool.printDebugMsg(e1);
									e1.printStackTrace();
								}
							} else if(result[0] == 0xFFFF) { // command parameter error
								JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_cmdParaError"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
							} else if(result[0] == 0xFFFE) { // command failed
								// Codes 1 to 5 and 7 to 11 in result[1] pick downloadError_N
								// messages. Code 6 and every other code get cmdFailDuringInit. Any
								// result[0] other than 0, 0xFFFF and 0xFFFE shows no message.
								if(result[1] == 1)
									JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_downloadError_1"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
								else if(result[1] == 2)
									JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_downloadError_2"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
								else if(result[1] == 3)
									JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_downloadError_3"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
								else if(result[1] == 4)
    								JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_downloadError_4"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
    							else if(result[1] == 5)
    								JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_downloadError_5"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
    							else if(result[1] == 7)
    								JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_downloadError_7"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
								else if(result[1] == 8)
									JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_downloadError_8"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
								else if(result[1] == 9)
									JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_downloadError_9"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
								else if(result[1] == 10)
									JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_downloadError_10"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
								else if(result[1] == 11)
									JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_downloadError_11"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
								else
									JOptionPane.showMessageDialog(parent.aboutFrame, parent.getProperty("aboutFrameMsg_cmdFailDuringInit"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
							}
    					} catch(Exception e) { // including FileNotFoundException and AgentException
    						// Any failure, from opening the file to the device calls, is only
    						// logged.
    						Tool.printDebugMsg(e);
    						e.printStackTrace();
    					}
    					return this;
    				}
    			};
    			worker.start();
    		}
    	}
    }
	/**
	 * 開啟Write Cache，並設定Page 06的host-side參數
	 */
	private void resetParamter(){
		// dataMask and dataValue are used only for the page 0x03 block.
		long dataValue = 0;
		long dataMask = 0;
		long mode = mainframe.getCurrentDevice().getPage31Mode();	// bit0=1表示啟用write back
		// A page-data object shared through the controller parameters. It is cleared before each
		// use so that earlier blocks do not carry over.
		SetPageData pageData = mainframe.getCurrentDevice().ctlrParameter.setPageData;

		// write back未啟用時，先開啟Write Cache
		if(1 != (int)(mode & 1)){
			dataMask |= 1;
			dataValue |= 1;
			pageData.clearPageData();
			pageData.setPageNumber(0x03, 1);
			pageData.addDataBlock(1, dataMask, dataValue);
			try{				
				mainframe.getCurrentDevice().realDevice.setPageData(pageData);
			} catch (Exception e){
				System.err.println("Error while set controller write back to Enable");
				e.printStackTrace();
			}
		}

		// The page 0x06 block is always sent. Bit 2 (mask 0x4) is set when the firmware reports
		// Drv_Side_SpinDown and cleared otherwise.
		pageData.clearPageData();
		pageData.setPageNumber(0x06, 2);
		if (mainframe.isFwSupport("Drv_Side_SpinDown")){
			pageData.addDataBlock(1, 0x4, 0x4);
		}else{
			pageData.addDataBlock(1, 0x4, 0x0);
		}
		// Each setPageData failure is only logged, so a failure in the page 0x03 step does not
		// stop this one.
		try{
			mainframe.getCurrentDevice().realDevice.setPageData(pageData);
		} catch (Exception e){
			Tool.printDebugMsg("Error while set host-side dealyed write to Disable " + e.toString());
			e.printStackTrace();
		}

	}
}
