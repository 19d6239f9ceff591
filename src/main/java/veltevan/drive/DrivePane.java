package veltevan.drive;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;
import tool.Tool;

public class DrivePane extends JPanel implements JobCreater, SetTextCall {

	DefaultMutableTreeNode rootNode;

	JScrollPane driveTablePane = new JScrollPane();

	ArrayList sortingFilter = new ArrayList();
	ArrayList sortingDescendFilter = new ArrayList();

	NaviTreeSelectionListener treeListener;

	MainFrame parent;

	// -----------view items

	public FrontViewPane frontView;

	// end view items ------------

	DummyDevice device;
	JPanel PanegroupBox = new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

	PaneLayout paneLayout1 = new PaneLayout();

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
	JLabel scanAddClearSlotLab = new JLabel();
	JLabel formatSlotLab = new JLabel();
	JLabel identifySlotLab = new JLabel();
	JLabel recoveryProcessLab = new JLabel();
	JLabel errorOccurLab = new JLabel();
	JLabel lowLevelFormatSlotLab = new JLabel();
	JLabel lowLevelFormatStatusLab = new JLabel();
	JLabel rwTestStatusLab = new JLabel();

	JTextField spareSpareDriveTxt = new JTextField();
	JTextField scanAddClearSlotTxt = new JTextField();
	JTextField rwTestSlotTxt = new JTextField();
	JTextField identifySlotTxt = new JTextField();

	JTextField lowLevelFormatSlotTxt = new JTextField();

	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout4 = new GridBagLayout();

	BorderLayout blayScanAddClear = new BorderLayout();
	BorderLayout blayRWTest = new BorderLayout();
	BorderLayout blayLowLevelFormat = new BorderLayout();
	JTextField scanTargetDriveTxt = new JTextField();
	JLabel jLabel5 = new JLabel();

	DummyDrive disk;

	JPanel panScanProgress = new JPanel();

	JPanel panLowLevelFormatStatus = new JPanel();

	JPanel panRWTestStatus = new JPanel();

	JLabel labScanning = new JLabel();

	JPanel panIdentifySlot = new JPanel();

	JPanel panScanCenter = new JPanel();

	JPanel panScanAddClearCenter = new JPanel();

	JPanel panRWTestCenter = new JPanel();

	JPanel panLowLevelFormatCenter = new JPanel();

	BorderLayout borderLayout5 = new BorderLayout();

	GridBagLayout gblayScanAddClear = new GridBagLayout();

	GridBagLayout gblayIdentify = new GridBagLayout();

	GridBagLayout gblayRWTest = new GridBagLayout();

	GridBagLayout gblayLowLevelFormat = new GridBagLayout();

	JPanel panScanNewDrive = new JPanel();

	JButton butScanNew = new JButton();

	JPanel jPanel4 = new JPanel();

	BorderLayout borderLayout8 = new BorderLayout();

	PanelTitle panTitle_1;

	PanelTitle panTitle_2;

	JButton copyAbortBut = new JButton();

	JPanel jPanel7 = new JPanel();

	JLabel labCopy = new JLabel();

	JPanel identifyCenterPane = new JPanel();

	JPanel formatCenterPane = new JPanel();

	BorderLayout vlayFormat = new BorderLayout();

	BorderLayout vlayIdentify = new BorderLayout();

	JPanel formatButtonPane = new JPanel();

	JPanel identifyButtonPane = new JPanel();

	JButton butFormat = new JButton();

	JButton identifyBut = new JButton();

	JLabel labFormatStatus = new JLabel();

	BorderLayout bglayIdentifyCenter = new BorderLayout();

	FlowLayout flowLayout1 = new FlowLayout();

	VerticalFlowLayout vlayScanDeviceCenter = new VerticalFlowLayout();

	JOptionPanel msg;

	JButton cloneFinBut = new JButton();

	JPanel cloneStep1Pane = new JPanel();

	JPanel cloneStep2Pane = new JPanel();

	JPanel cloneStep3Pane = new JPanel();

	JPanel cloneStep4Pane = new JPanel();

	JPanel jPanel8 = new JPanel();

	JPanel jPanel9 = new JPanel();

	JButton cloneAbortBut = new JButton();

	JPanel clonePane = new JPanel();

	JTextField cloneTargetDriveTxt = new JTextField();

	BorderLayout borderLayout9 = new BorderLayout();

	JPanel jPanel10 = new JPanel();

	JButton cloneNextBut = new JButton();

	JLabel labClone = new JLabel();

	JLabel jLabel7 = new JLabel();

	JLabel jLabel8 = new JLabel();

	JLabel jLabel9 = new JLabel();

	JLabel cloneResultLab = new JLabel();

	GroupBox cloneGb = new GroupBox();

	JLabel cloneStepMsgLab = new JLabel();

	BorderLayout borderLayout10 = new BorderLayout();

	BorderLayout borderLayout11 = new BorderLayout();

	FlowLayout flayIdentifySlot = new FlowLayout();

	BorderLayout blayFormatCenter = new BorderLayout();

	BorderLayout blayLowLevelFormatCenter = new BorderLayout();

	BorderLayout blayAddClear = new BorderLayout();

	JTextField cloneSourceDriveTxt = new JTextField();

	JButton clonePrevBut = new JButton();

	JRadioButton perCloneBut = new JRadioButton();

	JRadioButton cloneAndReplaceBut = new JRadioButton();

	ButtonGroup cloneButGroup = new ButtonGroup();

	// copydrive info
	long sourceUsedSize;

	long targetSize;

	// used for tabbedSelect
	int tabSelectIdx = 0;

	public DrivePane(MainFrame parent) {
		this.parent = parent;
		msg = this.parent.msg;
		try {
			jbInit();
			refresh();
			setText();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	public void setText() {

		// identifyPane
		identifyBut.setText(parent.getProperty("maintainPhyDrive_IdentifyButton"));
		labScanning.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_MediaScanning"));
		rootNode.setUserObject(parent.getProperty("maintainPhyDriveString"));
		panTitle_1.setTitle(parent.getProperty("maintainPhyDriveFrontViewTitle"));
		panTitle_2.setTitle(parent.getProperty("maintainPhyDriveOptionTitle"));

		jLabel4.setText(parent.getProperty("maintainPhyDriveSourceDriveSlot") + ": ");
		spareSlotLab.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");
		jLabel5.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");

		butScanNew.setText(parent.getProperty("maintainPhyDriveScanButton"));
		scanAddClearSlotLab.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");
		identifySlotLab.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");
		lowLevelFormatSlotLab.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");
		recoveryProcessLab.setText(parent.getProperty("maintainPhyDriveRecoveryProcessLab") + ": ");
		errorOccurLab.setText(parent.getProperty("maintainPhyDriveErrorOccur") + ": ");
		formatSlotLab.setText(parent.getProperty("maintainPhyDriveSelectedDriveSlot") + ": ");
		// init
		cboxScanOm.removeAllItems();
		cboxScanOm.addItem(parent.getProperty("maintainPhyDriveMediaScan_continuous"));
		cboxScanOm.addItem(parent.getProperty("maintainPhyDriveMediaScan_onePass"));
		cboxScanOp.removeAllItems();
		cboxScanOp.addItem(parent.getProperty("PriorityLow"));
		cboxScanOp.addItem(parent.getProperty("PriorityNormal"));
		cboxScanOp.addItem(parent.getProperty("PriorityImproved"));
		cboxScanOp.addItem(parent.getProperty("PriorityHigh"));
		cbErrorOccur.removeAllItems();
		cbErrorOccur.addItem(parent.getProperty("maintainPhyDriveErrorOccur_NoAction"));
		cbErrorOccur.addItem(parent.getProperty("maintainPhyDriveErrorOccur_AbortOnAnyError"));
		cbErrorOccur.addItem(parent.getProperty("maintainPhyDriveErrorOccur_AbortOnHardError"));
		cbRecoveryProcess.removeAllItems();
		cbRecoveryProcess.addItem(parent.getProperty("maintainPhyDriveRecovery_NoRecovery"));
		cbRecoveryProcess.addItem(parent.getProperty("maintainPhyDriveRecovery_MarkingBadBlock"));
		cbRecoveryProcess.addItem(parent.getProperty("maintainPhyDriveRecovery_AutoReassignment"));
		cbRecoveryProcess.addItem(parent.getProperty("maintainPhyDriveRecovery_AttemptingTOReassignFirst"));

		labFormatStatus.setText("<html>" + parent.getProperty("maintainPhyDriveFormatMsg_notify").replaceAll("\n", "<br>") + "</html>");

		// end
		scanDeviceLab.setText(parent.getProperty("maintainPhyDrive_ScanScsiDevice") + "?");
		rwTestBut.setText(parent.getProperty("maintainPhyDriveScanSCSIDrive_ButtonApply"));
		lowLevelFormatBut.setText(parent.getProperty("maintainPhyDriveLowLevelFormatDrive_ButtonApply"));
		scanDeviceBut.setText(parent.getProperty("maintainPhyDriveScanSCSIDrive_ButtonApply"));
		jLabScanTargetNotify.setText(parent.getProperty("maintainPhyDriveScanNotify") + "!");
		jLabel1.setText(parent.getProperty("maintainPhyDriveMediaScan_ModeTitle"));
		jLabel2.setText(parent.getProperty("maintainPhyDriveMediaScan_PriorityTitle"));
		scanBut.setText(parent.getProperty("ButtonOk"));

		spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
		copyGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));

		spareDeleteBut.setText(parent.getProperty("maintainPhyDriveDeleteButton"));
		spareFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));
		spareNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));
		sparePrevBut.setText(parent.getProperty("maintainPhyDrivePreviousButton"));

		String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step1");
		str = "<html>" + str.replaceAll("\n", "<br>") + "</html>";
		spareStepMsgLab.setText(str);
		spareStepDeleteMsgLab.setText(parent.getProperty("maintainPhyDriveAddSpareMsg_Step_Delete_Spare"));
		jRadioButton1.setText(parent.getProperty("maintainPhyDriveAddSpareType_LocalSpare"));
		jRadioButton2.setText(parent.getProperty("maintainPhyDriveAddSpareType_GlobalSpare"));
		jRadioButton3.setText(parent.getProperty("maintainPhyDriveAddSpareType_EnclosureSpare"));
		rbScan.setText(parent.getProperty("maintainPhyDrive_ScanScsiDevice"));
		rbAdd.setText(parent.getProperty("maintainPhyDrive_AddDevice"));
		rbFlashAllButSelect.setText(parent.getProperty("maintainPhyDrive_IdentifyFlashAllButSelecte"));
		rbClear.setText(parent.getProperty("maintainPhyDrive_ClearDevice"));
		rbFlashAll.setText(parent.getProperty("maintainPhyDrive_IdentifyFlashAll"));
		rbFlashSelect.setText(parent.getProperty("maintainPhyDrive_IdentifyFlashSelectDrive"));
		rbReadTest.setText(parent.getProperty("maintainPhyDrive_ReadTestDevice"));
		rbReadWriteTest.setText(parent.getProperty("maintainPhyDrive_ReadWriteTestDevice"));
		jLabel3.setText(parent.getProperty("maintainPhyDriveAddLocalSpareLdID") + ": ");

		copyPrevBut.setText(parent.getProperty("maintainPhyDrivePreviousButton"));
		copyNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));
		copyFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));
		copyStepMsgLab
				.setText("<html>" + parent.getProperty("maintainPhyDriveCopyReplaceMsg_Step1").replaceAll("\n", "<br>") + "</html>");

		jLabel6.setText(parent.getProperty("maintainPhyDriveTargetDriveSlot") + ": ");

		copyAbortBut.setText(parent.getProperty("maintainPhyDriveAbortButton"));

		labCopy.setText(parent.getProperty("maintainPhyDriveCopyReplaceMsg_Copying"));

		perCloneBut.setText(parent.getProperty("maintainPhyDriveCloneMsg_PerClone"));

		cloneAndReplaceBut.setText(parent.getProperty("maintainPhyDriveCloneMsg_CloneReplace"));

		cloneFinBut.setText(parent.getProperty("maintainPhyDriveFinishButton"));

		cloneAbortBut.setText(parent.getProperty("maintainPhyDriveAbortButton"));

		cloneNextBut.setText(parent.getProperty("maintainPhyDriveNextButton"));

		labClone.setText(parent.getProperty("maintainPhyDriveCloneMsg_Cloning"));

		jLabel7.setText(parent.getProperty("maintainPhyDriveTargetDriveSlot") + ": ");

		jLabel8.setText(parent.getProperty("maintainPhyDriveSourceDriveSlot") + ": ");

		jLabel9.setText(parent.getProperty("maintainPhyDriveTargetDriveSlot") + ": ");
		cloneResultLab.setText(parent.getProperty("maintainPhyDriveTargetDriveSlot") + ": ");

		cloneStepMsgLab
				.setText("<html>" + parent.getProperty("maintainPhyDriveCloneMsg_Step1").replaceAll("\n", "<br>") + "</html>");
		clonePrevBut.setText(parent.getProperty("maintainPhyDrivePreviousButton"));

		jTabbedPane1.setTitleAt(0, parent.getProperty("maintainPhyDriveTab_MediaScan"));
		jTabbedPane1.setTitleAt(1, parent.getProperty("maintainPhyDriveTab_MaintainSpareDrive"));
		jTabbedPane1.setTitleAt(2, parent.getProperty("maintainPhyDriveTab_CopyReplace"));
		jTabbedPane1.setTitleAt(3, parent.getProperty("maintainPhyDriveTab_Clone"));
		jTabbedPane1.setTitleAt(4, parent.getProperty("maintainPhyDriveTab_Format"));
		// the identify tab only exists on firmware that supports it
		if (parent.support347FW)
			jTabbedPane1.setTitleAt(5, parent.getProperty("maintainPhyDrive_IdentifyDevice"));
		this.revalidate();
		this.repaint();
	}

}
