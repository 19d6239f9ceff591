package veltevan.drive;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

public class DrivePane extends JPanel implements JobCreater,SetTextCall {

	DefaultMutableTreeNode rootNode;

	NaviTreeSelectionListener treeListener;

	MainFrame parent;

	public FrontViewPane frontView;

	DummyDevice device;

	JPanel PanegroupBox = new JPanel();

	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

	JPanel panegroupBox3 = new JPanel();

	JPanel panegroupBox4 = new JPanel();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	JTabbedPane jTabbedPane1 = new JTabbedPane();

	JPanel scanSCSIDevicePane = new JPanel();

	JPanel identifyPane = new JPanel();

	JPanel formatPane = new JPanel();

	JPanel rwTestPane = new JPanel();

	JPanel lowLevelFormatPane = new JPanel();

	JPanel scanDeviceCenterPane = new JPanel();

	JPanel panRWTestBut = new JPanel();

	JPanel panLowLevelBut = new JPanel();

	JPanel scanDeviceButPane = new JPanel();

	JPanel addClearButPane = new JPanel();

	JLabel scanDeviceLab = new JLabel();

	JButton lowLevelFormatBut = new JButton();

	JButton rwTestBut = new JButton();

	JButton scanDeviceBut = new JButton();

	GroupBox scanGb = new GroupBox();

	GroupBox rwTestGb = new GroupBox();

	GroupBox identifyGb = new GroupBox();

	GroupBox lowLevelFormatGb = new GroupBox();

	GroupBox scanDeviceGb = new GroupBox();

	JPanel scanPane = new JPanel();

	JPanel sparePane = new JPanel();

	JPanel copyPane = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();

	JLabel jLabel1 = new JLabel();

	JLabel jLabScanTargetNotify = new JLabel();

	JLabel jLabel2 = new JLabel();

	JComboBox cboxScanOm;

	JComboBox cboxScanOp;

	JComboBox cbErrorOccur;

	JComboBox cbRecoveryProcess;

	GridBagLayout gridBagLayout3 = new GridBagLayout();

	BorderLayout borderLayout2 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	JButton scanBut = new JButton();

	BorderLayout borderLayout3 = new BorderLayout();

	BorderLayout borderLayout4 = new BorderLayout();

	GroupBox spareGb = new GroupBox();

	JPanel jPanel2 = new JPanel();

	GroupBox copyGb = new GroupBox();

	JButton spareDeleteBut = new JButton();

	JButton spareFinBut = new JButton();

	JButton spareNextBut = new JButton();

	JButton sparePrevBut = new JButton();

	JPanel jPanel5 = new JPanel();

	JLabel spareStepMsgLab = new JLabel();

	JLabel spareStepDeleteMsgLab = new JLabel();

	JPanel spareStep1Pane = new JPanel();

	JPanel spareStep2Pane = new JPanel();

	JPanel spareStep3Pane = new JPanel();

	BorderLayout borderLayout6 = new BorderLayout();

	JRadioButton jRadioButton1 = new JRadioButton();

	JRadioButton jRadioButton2 = new JRadioButton();

	JRadioButton jRadioButton3 = new JRadioButton();

	JRadioButton rbScan = new JRadioButton();

	JRadioButton rbAdd = new JRadioButton();

	JRadioButton rbClear = new JRadioButton();

	JRadioButton rbFlashAll = new JRadioButton();

	JRadioButton rbFlashAllButSelect = new JRadioButton();

	JRadioButton rbFlashSelect = new JRadioButton();

	JRadioButton rbReadTest = new JRadioButton();

	JRadioButton rbReadWriteTest = new JRadioButton();

	JLabel jLabel3 = new JLabel();

	JTextField spareLdTxt = new JTextField();

	ButtonGroup buttonGroup1 = new ButtonGroup();

	ButtonGroup bgScanAddClear = new ButtonGroup();

	ButtonGroup bgIdentify = new ButtonGroup();

	ButtonGroup bgRWTest = new ButtonGroup();

	JButton copyPrevBut = new JButton();

	JPanel jPanel3 = new JPanel();

	JButton copyNextBut = new JButton();

	JButton copyFinBut = new JButton();

	BorderLayout borderLayout7 = new BorderLayout();

	JLabel copyStepMsgLab = new JLabel();

	JPanel jPanel6 = new JPanel();

	JPanel copyStep1Pane = new JPanel();

	JPanel copyStep2Pane = new JPanel();

	JPanel copyStep3Pane = new JPanel();

	JLabel jLabel6 = new JLabel();

	JTextField copyTargetDriveTxt = new JTextField();

	JLabel jLabel4 = new JLabel();

	JTextField copySourceDriveTxt = new JTextField();

	JLabel spareResultLab = new JLabel();

	JLabel copyResultLab = new JLabel();

	JLabel spareSlotLab = new JLabel();

	void jbInit() throws Exception {

		frontView = new FrontViewPane(parent);
		labScanning.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_MediaScanning"));

		frontView.addMouseListenerOnDrives(new MouseListenerOnDrives());

		device = parent.getCurrentDevice();
		rootNode = new DefaultMutableTreeNode(parent.getProperty("maintainPhyDriveString"));
		treeListener = new NaviTreeSelectionListener();

		ArrayList driveList = new ArrayList(device.drives.values());

		// order drives by slot number
		Collections.sort(driveList, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((DummyDrive) o1).slot - ((DummyDrive) o2).slot;
			}
		});

		panTitle_1 = new PanelTitle(parent, parent.getProperty("maintainPhyDriveFrontViewTitle"));
		panTitle_2 = new PanelTitle(parent, parent.getProperty("maintainPhyDriveOptionTitle"));

		spareSpareDriveTxt.setBackground(parent.secondBackground);
		spareSpareDriveTxt.setEditable(false);
		spareLdTxt.setBackground(parent.secondBackground);
		identifySlotTxt.setBackground(parent.secondBackground);
		scanAddClearSlotTxt.setBackground(parent.secondBackground);
		rwTestSlotTxt.setBackground(parent.secondBackground);
		lowLevelFormatSlotTxt.setBackground(parent.secondBackground);
		spareLdTxt.setEditable(false);
		copyTargetDriveTxt.setBackground(parent.secondBackground);
		copyTargetDriveTxt.setEditable(false);
		copySourceDriveTxt.setBackground(parent.secondBackground);
		copySourceDriveTxt.setEditable(false);
		jTabbedPane1.setBackground(parent.secondBackground);
		panegroupBox3.setBackground(parent.mainBackground);
		panegroupBox4.setBackground(parent.mainBackground);

		spareStep2Pane.setBackground(parent.secondBackground);
		spareStep3Pane.setBackground(parent.secondBackground);
		copyStep2Pane.setBackground(parent.secondBackground);
		copyStep3Pane.setBackground(parent.secondBackground);
		scanPane.setBackground(parent.secondBackground);
		sparePane.setBackground(parent.secondBackground);
		spareStep1Pane.setBackground(parent.secondBackground);
		jPanel5.setBackground(parent.secondBackground);
		jPanel2.setBackground(parent.secondBackground);
		copyPane.setBackground(parent.secondBackground);
		jPanel6.setBackground(parent.secondBackground);
		jPanel7.setBackground(parent.secondBackground);
		copyStep1Pane.setBackground(parent.secondBackground);
		panScanNewDrive.setBackground(parent.secondBackground);
		jPanel4.setBackground(parent.secondBackground);
		panScanCenter.setBackground(parent.secondBackground);
		panLowLevelFormatCenter.setBackground(parent.secondBackground);
		panRWTestCenter.setBackground(parent.secondBackground);
		panScanAddClearCenter.setBackground(parent.secondBackground);
		panIdentifySlot.setBackground(parent.secondBackground);
		panIdentifySlot.setLayout(flayIdentifySlot);
		panScanAddClearCenter.setLayout(borderLayout11);
		panLowLevelFormatCenter.setLayout(blayLowLevelFormatCenter);
		panRWTestCenter.setLayout(blayFormatCenter);

		jPanel1.setBackground(parent.secondBackground);
		scanTargetDriveTxt.setBackground(parent.secondBackground);
		panScanProgress.setBackground(parent.secondBackground);
		panRWTestStatus.setBackground(parent.secondBackground);
		panLowLevelFormatStatus.setBackground(parent.secondBackground);

		flayIdentifySlot.setAlignment(FlowLayout.LEFT);
		jRadioButton1.setBackground(parent.secondBackground);
		jRadioButton2.setBackground(parent.secondBackground);
		jRadioButton3.setBackground(parent.secondBackground);
		rbFlashAllButSelect.setBackground(parent.secondBackground);
		rbFlashAll.setBackground(parent.secondBackground);
		rbReadTest.setBackground(parent.secondBackground);
		rbFlashSelect.setBackground(parent.secondBackground);
		rbReadWriteTest.setBackground(parent.secondBackground);
		rbScan.setBackground(parent.secondBackground);
		rbAdd.setBackground(parent.secondBackground);
		rbClear.setBackground(parent.secondBackground);
		jPanel3.setBackground(parent.secondBackground);
		this.setBackground(parent.mainBackground);
		PanegroupBox.setBackground(parent.mainBackground);
		scanBut.setBackground(parent.buttonColor);

		sparePrevBut.setBackground(parent.buttonColor);
		spareDeleteBut.setBackground(parent.buttonColor);
		spareNextBut.setBackground(parent.buttonColor);
		spareFinBut.setBackground(parent.buttonColor);

		copyPrevBut.setBackground(parent.buttonColor);
		copyNextBut.setBackground(parent.buttonColor);
		copyFinBut.setBackground(parent.buttonColor);
		copyAbortBut.setBackground(parent.buttonColor);

		butScanNew.setBackground(parent.buttonColor);

		jLabel4.setText(parent.getProperty("maintainPhyDriveSourceDriveSlot") + ": ");
		copySourceDriveTxt.setText("");
		copySourceDriveTxt.setColumns(10);
		errorOccurLab.setText(parent.getProperty("maintainPhyDriveErrorOccur") + ": ");
		recoveryProcessLab.setText(parent.getProperty("maintainPhyDriveRecoveryProcessLab") + ": ");
		identifySlotLab.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");
		lowLevelFormatSlotLab.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");
		spareSlotLab.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");
		formatSlotLab.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");
		scanAddClearSlotLab.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");

		spareStep1Pane.setLayout(gridBagLayout2);

		scanSCSIDevicePane.setLayout(blayScanAddClear);
		rwTestPane.setLayout(blayRWTest);
		lowLevelFormatPane.setLayout(blayLowLevelFormat);
		spareSpareDriveTxt.setText("");
		rwTestSlotTxt.setText("");
		scanAddClearSlotTxt.setText("");
		lowLevelFormatSlotTxt.setColumns(10);
		lowLevelFormatSlotTxt.setEditable(false);

		rwTestSlotTxt.setMaximumSize(new Dimension(100, 24));
		rwTestSlotTxt.setMinimumSize(new Dimension(100, 24));
		rwTestSlotTxt.setPreferredSize(new Dimension(100, 24));

		identifySlotTxt.setMaximumSize(new Dimension(100, 24));
		identifySlotTxt.setMinimumSize(new Dimension(100, 24));
		identifySlotTxt.setPreferredSize(new Dimension(100, 24));
		spareSpareDriveTxt.setColumns(10);
		scanAddClearSlotTxt.setColumns(10);
		scanTargetDriveTxt.setEditable(false);
		scanTargetDriveTxt.setText("");
		jLabel5.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");

		scanBut.addActionListener(new DrivePane_scanBut_actionAdapter(this));
		lowLevelFormatBut.addActionListener(new DrivePane_lowLevelFormatBut_actionAdapter(this));

		panScanCenter.setLayout(borderLayout5);
		identifyGb.setLayout(gblayIdentify);
		scanDeviceGb.setLayout(gblayScanAddClear);
		rwTestGb.setLayout(gblayRWTest);
		lowLevelFormatGb.setLayout(gblayLowLevelFormat);
		panScanNewDrive.setLayout(borderLayout8);
		butScanNew.setText(parent.getProperty("maintainPhyDriveScanButton"));
		butScanNew.addActionListener(new DrivePane_butScanNew_actionAdapter(this));
		scanDeviceBut.addActionListener(new DrivePane_butScanDevice_actionAdapter(this));
		rwTestBut.addActionListener(new DrivePane_butRWTestDevice_actionAdapter(this));

		String op1[] = { parent.getProperty("maintainPhyDriveMediaScan_continuous"),
				parent.getProperty("maintainPhyDriveMediaScan_onePass") };
		String op2[] = { parent.getProperty("PriorityLow"), parent.getProperty("PriorityNormal"),
				parent.getProperty("PriorityImproved"), parent.getProperty("PriorityHigh") };
		String errOcc[] = { parent.getProperty("maintainPhyDriveErrorOccur_NoAction"),
				parent.getProperty("maintainPhyDriveErrorOccur_AbortOnAnyError"),
				parent.getProperty("maintainPhyDriveErrorOccur_AbortOnHardError") };
		String recovery[] = { parent.getProperty("maintainPhyDriveRecovery_NoRecovery"),
				parent.getProperty("maintainPhyDriveRecovery_MarkingBadBlock"),
				parent.getProperty("maintainPhyDriveRecovery_AutoReassignment"),
				parent.getProperty("maintainPhyDriveRecovery_AttemptingTOReassignFirst") };
		cboxScanOm = new JComboBox(op1);
		cboxScanOp = new JComboBox(op2);
		cbErrorOccur = new JComboBox(errOcc);
		cbRecoveryProcess = new JComboBox(recovery);
		panegroupBox4.setLayout(borderLayout1);
		jLabScanTargetNotify.setText(parent.getProperty("maintainPhyDriveScanNotify") + "!");
		jLabel1.setText(parent.getProperty("maintainPhyDriveMediaScan_ModeTitle"));
		jLabel2.setText(parent.getProperty("maintainPhyDriveMediaScan_PriorityTitle"));
		scanGb.setLayout(gridBagLayout3);
		scanPane.setLayout(borderLayout2);
		scanBut.setMnemonic('O');
		scanBut.setText(parent.getProperty("ButtonOk"));
		sparePane.setLayout(borderLayout3);
		copyPane.setLayout(borderLayout4);

		spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
		spareGb.setLayout(borderLayout6);

		copyGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
		copyGb.setLayout(borderLayout7);

		spareDeleteBut.setText(parent.getProperty("maintainPhyDriveDeleteButton"));
		spareDeleteBut.setEnabled(false);
		spareFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));
		spareFinBut.setEnabled(false);
		spareDeleteBut.addActionListener(new DrivePane_spareDeleteBut_actionAdapter(this));
		spareFinBut.addActionListener(new DrivePane_spareFinBut_actionAdapter(this));
		spareNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));
		spareNextBut.addActionListener(new DrivePane_spareNextBut_actionAdapter(this));
		sparePrevBut.setText(parent.getProperty("maintainPhyDrivePreviousButton"));
		sparePrevBut.setEnabled(false);
		sparePrevBut.addActionListener(new DrivePane_sparePrevBut_actionAdapter(this));
		String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step1");
		str = "<html>" + str.replaceAll("\n", "<br>") + "</html>";
		spareStepMsgLab.setText(str);
		spareStepDeleteMsgLab.setText(parent.getProperty("maintainPhyDriveAddSpareMsg_Step_Delete_Spare"));
		jRadioButton1.setText(parent.getProperty("maintainPhyDriveAddSpareType_LocalSpare"));
		jRadioButton2.setText(parent.getProperty("maintainPhyDriveAddSpareType_GlobalSpare"));
		jRadioButton3.setText(parent.getProperty("maintainPhyDriveAddSpareType_EnclosureSpare"));
		jLabel3.setText(parent.getProperty("maintainPhyDriveAddLocalSpareLdID") + ": ");
		spareLdTxt.setColumns(10);
		jTabbedPane1.addChangeListener(new DrivePane_jTabbedPane1_changeAdapter(this));
		copyPrevBut.addActionListener(new DrivePane_copyPrevBut_actionAdapter(this));
		copyPrevBut.setEnabled(false);
		copyPrevBut.setText(parent.getProperty("maintainPhyDrivePreviousButton"));
		copyPrevBut.addActionListener(new DrivePane_copyPrevBut_actionAdapter(this));
		copyNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));
		copyNextBut.addActionListener(new DrivePane_copyNextBut_actionAdapter(this));
		copyFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));
		copyFinBut.addActionListener(new DrivePane_copyFinBut_actionAdapter(this));
		copyFinBut.setEnabled(false);
		copyStepMsgLab.setText("<html>"
				+ parent.getProperty("maintainPhyDriveCopyReplaceMsg_Step1").replaceAll("\n", "<br>") + "</html>");
		jLabel6.setText(parent.getProperty("maintainPhyDriveTargetDriveSlot") + ": ");
		copyTargetDriveTxt.setColumns(10);
		this.setLayout(verticalFlowLayout1);
		PanegroupBox.setLayout(gridBagLayout1);
		copyAbortBut.setText(parent.getProperty("maintainPhyDriveAbortButton"));
		copyAbortBut.addActionListener(new DrivePane_copyAbortBut_actionAdapter(this));
		jPanel7.setMinimumSize(new Dimension(10, 50));
		jPanel7.setPreferredSize(new Dimension(10, 50));
		labCopy.setText(" ");
		labCopy.setText(parent.getProperty("maintainPhyDriveCopyReplaceMsg_Copying"));
		labCopy.setVisible(false);
		formatPane.setLayout(vlayFormat);
		identifyPane.setLayout(vlayIdentify);
		identifyCenterPane.setLayout(bglayIdentifyCenter);
		formatCenterPane.setLayout(flowLayout1);

		bglayIdentifyCenter.setHgap(20);
		bglayIdentifyCenter.setVgap(20);
		identifyBut.addActionListener(new DrivePane_butIdentify_actionAdapter(this));
		butFormat.addActionListener(new DrivePane_butFormat_actionAdapter(this));
		perCloneBut.setBackground(parent.secondBackground);
		cloneAndReplaceBut.setBackground(parent.secondBackground);
		perCloneBut.setText(parent.getProperty("maintainPhyDriveCloneMsg_PerClone"));
		cloneAndReplaceBut.setText(parent.getProperty("maintainPhyDriveCloneMsg_CloneReplace"));
		cloneButGroup.add(perCloneBut);
		cloneButGroup.add(cloneAndReplaceBut);
		cloneFinBut.setEnabled(false);
		cloneFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));
		cloneFinBut.addActionListener(new DrivePane_cloneFinBut_actionAdapter(this));
		cloneFinBut.setBackground(parent.buttonColor);
		cloneStep1Pane.setBackground(parent.secondBackground);
		cloneStep2Pane.setBackground(parent.secondBackground);
		cloneStep3Pane.setBackground(parent.secondBackground);
		cloneStep3Pane.setLayout(gridBagLayout4);
		cloneStep4Pane.setBackground(parent.secondBackground);
		jPanel8.setBackground(parent.secondBackground);
		jPanel8.setMinimumSize(new Dimension(10, 50));
		jPanel8.setPreferredSize(new Dimension(10, 50));
		jPanel9.setBackground(parent.secondBackground);
		cloneAbortBut.setBackground(parent.buttonColor);
		cloneAbortBut.setText(parent.getProperty("maintainPhyDriveAbortButton"));
		cloneAbortBut.addActionListener(new DrivePane_cloneAbortBut_actionAdapter(this));

		clonePane.setBackground(parent.secondBackground);
		clonePane.setLayout(borderLayout9);
		cloneTargetDriveTxt.setBackground(parent.secondBackground);
		cloneTargetDriveTxt.setEditable(false);
		cloneTargetDriveTxt.setColumns(10);
		cloneSourceDriveTxt.setBackground(parent.secondBackground);
		cloneSourceDriveTxt.setEditable(false);
		cloneSourceDriveTxt.setColumns(10);
		jPanel10.setBackground(parent.secondBackground);
		cloneNextBut.setBackground(parent.buttonColor);
		cloneNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));
		cloneNextBut.addActionListener(new DrivePane_cloneNextBut_actionAdapter(this));
		labClone.setText(parent.getProperty("maintainPhyDriveCloneMsg_Cloning"));
		labClone.setVisible(false);
		jLabel7.setText(parent.getProperty("maintainPhyDriveTargetDriveSlot") + ": ");
		jLabel8.setText(parent.getProperty("maintainPhyDriveSourceDriveSlot") + ": ");
		jLabel9.setText(parent.getProperty("maintainPhyDriveTargetDriveSlot") + ": ");
		cloneResultLab.setText(parent.getProperty("maintainPhyDriveTargetDriveSlot") + ": ");
		cloneGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
		cloneGb.setLayout(borderLayout10);
		cloneStepMsgLab.setText("<html>"
				+ parent.getProperty("maintainPhyDriveCloneMsg_Step1").replaceAll("\n", "<br>") + "</html>");
		clonePrevBut.setBackground(parent.buttonColor);
		clonePrevBut.setEnabled(false);
		clonePrevBut.setText(parent.getProperty("maintainPhyDrivePreviousButton"));
		clonePrevBut.addActionListener(new DrivePane_clonePrevBut_actionAdapter(this));
		PanegroupBox.add(panegroupBox3, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
				, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(10, 0, 0, 10), 0, 0));
		panegroupBox3.add(this.frontView, null);
		PanegroupBox.add(panegroupBox4, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
				, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(10, 0, 0, 0), 0, 0));
		panegroupBox4.add(jTabbedPane1, BorderLayout.CENTER);
		PanegroupBox.add(panTitle_1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
		PanegroupBox.add(panTitle_2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		scanGb.add(cboxScanOp, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		scanGb.add(cboxScanOm, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		scanGb.add(jLabel2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 20, 0, 10), 0, 0));
		scanGb.add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 20, 0, 10), 0, 0));
		scanGb.add(jLabScanTargetNotify, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 30, 0), 0, 0));
		scanGb.add(scanTargetDriveTxt, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 26, 0), 0, 0));
		scanGb.add(jLabel5, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 26, 0), 0, 0));

		scanPane.add(panScanCenter, BorderLayout.CENTER);
		panScanCenter.add(scanGb, BorderLayout.CENTER);

		scanPane.add(panScanProgress, BorderLayout.NORTH);
		scanPane.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(scanBut, null);
		jTabbedPane1.add(scanPane, parent.getProperty("maintainPhyDriveTab_MediaScan"));
		jTabbedPane1.add(sparePane, parent.getProperty("maintainPhyDriveTab_MaintainSpareDrive"));
		jTabbedPane1.add(copyPane, parent.getProperty("maintainPhyDriveTab_CopyReplace"));
		jTabbedPane1.add(clonePane, parent.getProperty("maintainPhyDriveTab_Clone"));
		jTabbedPane1.add(formatPane, parent.getProperty("maintainPhyDriveTab_Format"));
		if (parent.support347FW) {
			jTabbedPane1.add(identifyPane, parent.getProperty("maintainPhyDrive_IdentifyDevice"));
		}
		sparePane.add(spareGb, BorderLayout.CENTER);
		copyPane.add(copyGb, BorderLayout.CENTER);

		jPanel3.add(copyPrevBut, null);
		jPanel3.add(copyNextBut, null);
		jPanel3.add(copyFinBut, null);
		jPanel3.add(this.copyAbortBut, null);
		panScanNewDrive.add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(this.butScanNew, null);

		spareGb.add(spareStep1Pane, BorderLayout.CENTER);
		jPanel2.add(sparePrevBut, null);
		jPanel2.add(spareNextBut, null);
		jPanel2.add(spareFinBut, null);
		jPanel2.add(spareDeleteBut, null);

		spareStep1Pane.add(spareSlotLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		spareStep1Pane.add(jRadioButton1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		spareStep1Pane.add(spareSpareDriveTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		spareStep1Pane.add(jRadioButton2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 17, 0, 0), 0, 0));
		if (parent.isEISupport("support_Enclosure_Spare", "")) {
			spareStep1Pane.add(jRadioButton3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(0, 17, 0, 0), 0, 0));
		}
		scanDeviceGb.add(scanAddClearSlotLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		scanDeviceGb.add(scanAddClearSlotTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		scanDeviceGb.add(rbScan, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 17, 0, 0), 0, 0));
		scanDeviceGb.add(rbAdd, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		scanDeviceGb.add(rbClear, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 17, 0, 0), 0, 0));
		panScanAddClearCenter.add(scanDeviceGb, BorderLayout.CENTER);

		rwTestGb.add(formatSlotLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		rwTestGb.add(rwTestSlotTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		rwTestGb.add(rbReadTest, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		rwTestGb.add(rbReadWriteTest, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 17, 10, 0), 0, 0));
		rwTestGb.add(errorOccurLab, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		rwTestGb.add(cbErrorOccur, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		rwTestGb.add(recoveryProcessLab, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		rwTestGb.add(cbRecoveryProcess, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		panRWTestCenter.add(rwTestGb, BorderLayout.CENTER);

		identifyGb.add(panIdentifySlot, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(20, 0, 10, 0), 0, 0));
		panIdentifySlot.add(identifySlotLab, null);
		panIdentifySlot.add(identifySlotTxt, null);
		identifyGb.add(rbFlashSelect, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 30, 10, 0), 0, 0));
		identifyGb.add(rbFlashAll, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 30, 10, 0), 0, 0));
		identifyGb.add(rbFlashAllButSelect, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 30, 10, 0), 0, 0));
		if (!parent.getCurrentDevice().is232EIIdentifyDrive()) {
			rbFlashSelect.setVisible(false);
			rbFlashAll.setVisible(false);
			rbFlashAllButSelect.setVisible(false);
		}
		identifyCenterPane.add(identifyGb, BorderLayout.CENTER);

		lowLevelFormatGb.add(lowLevelFormatSlotLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		lowLevelFormatGb.add(lowLevelFormatSlotTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		panLowLevelFormatCenter.add(lowLevelFormatGb, BorderLayout.CENTER);
		rbScan.setSelected(true);

		spareGb.add(jPanel5, BorderLayout.NORTH);
		jPanel5.add(spareStepMsgLab, null);
		jPanel5.add(spareStepDeleteMsgLab, null);
		spareStepDeleteMsgLab.setVisible(false);
		sparePane.add(jPanel2, BorderLayout.SOUTH);
		bgScanAddClear.add(rbScan);
		bgScanAddClear.add(rbAdd);
		bgScanAddClear.add(rbClear);
		bgIdentify.add(rbFlashAll);
		bgIdentify.add(rbFlashSelect);
		bgIdentify.add(rbFlashAllButSelect);
		bgRWTest.add(rbReadTest);
		bgRWTest.add(rbReadWriteTest);
		buttonGroup1.add(jRadioButton1);
		buttonGroup1.add(jRadioButton2);
		buttonGroup1.add(jRadioButton3);

		spareStep2Pane.add(jLabel3, null);
		spareStep2Pane.add(spareLdTxt, null);

		copyGb.add(jPanel6, BorderLayout.NORTH);
		jPanel6.add(copyStepMsgLab, null);
		copyGb.add(copyStep1Pane, BorderLayout.CENTER);
		copyStep1Pane.add(jLabel6, null);
		copyStep1Pane.add(copyTargetDriveTxt, null);
		copyPane.add(jPanel7, BorderLayout.NORTH);
		jPanel7.add(labCopy, null);
		copyPane.add(jPanel3, BorderLayout.SOUTH);
		copyStep2Pane.add(jLabel4, null);
		copyStep2Pane.add(copySourceDriveTxt, null);
		spareStep3Pane.add(spareResultLab, null);
		copyStep3Pane.add(copyResultLab, null);
		panScanProgress.add(labScanning, null);
		panRWTestStatus.add(rwTestStatusLab, null);
		panLowLevelFormatStatus.add(lowLevelFormatStatusLab, null);

		this.add(PanegroupBox, null);

		labScanning.setVisible(false);
		identifyPane.setBackground(parent.secondBackground);
		formatPane.setBackground(parent.secondBackground);
		formatPane.add(formatCenterPane,BorderLayout.CENTER);
		identifyPane.add(identifyCenterPane, BorderLayout.CENTER);
		identifyPane.add(identifyButtonPane,BorderLayout.SOUTH);
		labFormatStatus.setText("");
		identifyCenterPane.setBackground(parent.secondBackground);
		flowLayout1.setVgap(45);
		formatCenterPane.add(labFormatStatus);
		formatCenterPane.setBackground(parent.secondBackground);
		formatButtonPane.setBackground(parent.secondBackground);
		identifyButtonPane.setBackground(parent.secondBackground);
		formatPane.add(formatButtonPane,BorderLayout.SOUTH);
		identifyBut.setBackground(parent.buttonColor);
		identifyBut.setText(parent.getProperty("maintainPhyDrive_IdentifyButton"));
		butFormat.setText("...");
		identifyBut.setBackground(parent.buttonColor);
		butFormat.setBackground(parent.buttonColor);
		formatButtonPane.add(butFormat,null);
		identifyButtonPane.add(identifyBut,null);

		cloneStep1Pane.add(jLabel7, null);
		cloneStep1Pane.add(cloneTargetDriveTxt, null);
		cloneStep2Pane.add(jLabel8, null);
		cloneStep2Pane.add(cloneSourceDriveTxt, null);
		cloneStep3Pane.add(perCloneBut, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		cloneStep3Pane.add(cloneAndReplaceBut, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		cloneStep4Pane.add(cloneResultLab, null);
		jPanel8.add(labClone, null);
		jPanel9.add(clonePrevBut, null);
		jPanel9.add(cloneNextBut, null);
		jPanel9.add(cloneFinBut, null);
		jPanel9.add(cloneAbortBut, null);
		clonePane.add(cloneGb, BorderLayout.CENTER);
		clonePane.add(jPanel8, BorderLayout.NORTH);
		clonePane.add(jPanel9, BorderLayout.SOUTH);
		jPanel10.add(cloneStepMsgLab, null);
		cloneGb.add(jPanel10, BorderLayout.NORTH);
		cloneGb.add(cloneStep1Pane, BorderLayout.CENTER);
		scanDeviceBut.setBackground(parent.buttonColor);
		scanDeviceBut.setMinimumSize(new Dimension(79, 27));
		scanDeviceBut.setPreferredSize(new Dimension(79, 27));
		rwTestBut.setBackground(parent.buttonColor);
		rwTestBut.setMinimumSize(new Dimension(79, 27));
		rwTestBut.setPreferredSize(new Dimension(79, 27));
		lowLevelFormatBut.setBackground(parent.buttonColor);
		scanDeviceCenterPane.setLayout(vlayScanDeviceCenter);
		vlayScanDeviceCenter.setHgap(30);
		vlayScanDeviceCenter.setVgap(65);
		scanDeviceCenterPane.setBackground(parent.secondBackground);
		scanSCSIDevicePane.setBackground(parent.secondBackground);
		addClearButPane.setBackground(parent.secondBackground);
		scanDeviceButPane.setBackground(parent.secondBackground);
		panLowLevelBut.setBackground(parent.secondBackground);
		panRWTestBut.setBackground(parent.secondBackground);
		scanDeviceCenterPane.add(scanDeviceLab, BorderLayout.CENTER);
		rwTestPane.add(panRWTestCenter, BorderLayout.CENTER);
		rwTestPane.add(panRWTestBut, BorderLayout.SOUTH);
		rwTestPane.setBackground(parent.secondBackground);
		lowLevelFormatPane.add(panLowLevelFormatCenter, BorderLayout.CENTER);
		lowLevelFormatPane.add(panLowLevelBut, BorderLayout.SOUTH);
		lowLevelFormatPane.setBackground(parent.secondBackground);
		scanDeviceButPane.add(scanDeviceBut, null);
		panRWTestBut.add(rwTestBut, null);
		panLowLevelBut.add(lowLevelFormatBut, null);
		scanSCSIDevicePane.add(panScanAddClearCenter, BorderLayout.CENTER);
		scanSCSIDevicePane.add(scanDeviceButPane, BorderLayout.SOUTH);
		initScanPane(true);

		this.revalidate();
		this.repaint();
	}

}
