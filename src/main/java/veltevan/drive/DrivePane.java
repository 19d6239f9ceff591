/*
 * Builds the physical-drive maintenance panel: a front view of the current device's drives on the
 * left and a tabbed set of operations on the right. The fixed tabs are media scan, spare
 * assignment, copy and replace, clone, format and identify; a drive click can add tabs for SCSI
 * scan/add/clear, low-level format and read/write test. A click stores the drive in the shared
 * disk field, rebuilds the tab set for that drive's status and fills in the selected tab, and the
 * buttons then act on disk or on the slots written into the wizard text fields. The spare, copy
 * and clone wizards keep their current step only in their group box label, so Next, Previous and
 * Finish branch on that label's text. Long operations are queued in the device's JobPool with this
 * pane as job creator, and jobFinish, jobAbort and createPreviousJob link running drive operations
 * back to the tabs.
 */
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
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import tool.SwingWorker;
import java.awt.Point;
import java.awt.event.MouseEvent;
import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import veltevan.DummyChannel;
import veltevan.DummyLD;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import java.util.Date;
import veltevan.job.JobKeyObject;

public class DrivePane extends JPanel implements JobCreater, SetTextCall {

	/**
	 * Tree node this pane contributes to the navigation tree. setText relabels it, and
	 * NaviTreeSelectionListener finds it by comparing its user object with the same property
	 * string, so both places must keep using the same key.
	 */
	DefaultMutableTreeNode rootNode;

	JScrollPane driveTablePane = new JScrollPane();

	/**
	 * Parallel lists read by DriveTableModel.compare: entry i of sortingFilter is a column number
	 * and entry i of sortingDescendFilter says whether that column sorts descending. sort1 clears
	 * both and adds one pair, so only one sort key is active at a time.
	 */
	ArrayList sortingFilter = new ArrayList();
	ArrayList sortingDescendFilter = new ArrayList();

	/**
	 * Created in jbInit and handed out through getTreeSelectionListener; it reacts only when this
	 * pane's root node is selected.
	 */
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
	/**
	 * The four combo boxes are created in jbInit, not at declaration, so they are null until
	 * jbInit runs. setText refills them, and the scan and read/write test handlers turn their
	 * selected indexes into device codes, so their entry order matters.
	 */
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

	/**
	 * The label of spareGb doubles as the spare wizard's step marker. Handlers compare it,
	 * ignoring case, with the Step1, Step2 and Step3 property strings, so it must only ever be set
	 * to one of those strings.
	 */
	GroupBox spareGb = new GroupBox();
	JPanel jPanel2 = new JPanel();
	/**
	 * copyGb's label holds the copy-and-replace wizard step in the same way as spareGb, with Step1
	 * for the target, Step2 for the source and Step3 for the summary.
	 */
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

	/**
	 * The drive last clicked in the front view, or, after createPreviousJob, the last drive it
	 * visited. initTabFunction, initFormatValue, initCopyPane, initClonePane and
	 * scanBut_actionPerformed test it for null; the other handlers rely on a click or
	 * createPreviousJob having set it.
	 */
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

	/**
	 * Message helper taken from the main frame in the constructor, before jbInit. Most warnings
	 * and errors go through it; a few go straight to JOptionPane.showInternalMessageDialog.
	 */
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

	/**
	 * cloneGb's label holds the clone wizard step. The panels run one ahead of the label: Step1
	 * shows cloneStep2Pane (source), Step2 shows cloneStep3Pane (clone type) and Step3 shows
	 * cloneStep4Pane (summary).
	 */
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

	/**
	 * targetSize is taken from the target drive's size when the copy target is picked.
	 * sourceUsedSize is taken from the source drive's logical drive used size when the source is
	 * picked. copyFinBut_actionPerformed refuses the copy when the used size is larger, for
	 * example 600 used against a 500 target.
	 */
	long targetSize;

	// used for tabbedSelect
	int tabSelectIdx = 0;

	/**
	 * The order matters. jbInit creates frontView, the combo boxes and the tabs; refresh needs
	 * frontView and the tabs; setText needs the combo boxes and at least five tabs. Any exception
	 * is logged and printed, which leaves a partly built panel instead of failing construction.
	 */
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

	/**
	 * SetTextCall entry point: it rewrites every caption from parent.getProperty, overwriting the
	 * texts jbInit set. Tab titles are set by position, so they rely on the tab order fixed in
	 * jbInit.
	 */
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
		// Emptying and refilling each combo box drops any earlier choice, so after setText every
		// box shows its first entry. The entry order here must match jbInit because handlers turn
		// the selected index into device codes.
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

		// Property texts use "\n" for line breaks, and a JLabel in HTML mode ignores plain
		// newlines. Each newline therefore becomes <br> inside an <html> wrapper; the same
		// conversion is repeated wherever multi-line wizard messages are shown.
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

		// Indexes 0 to 4 match the order in which jbInit adds the scan, spare, copy, clone and
		// format tabs. Tabs appended later by a drive click come after these and keep their own
		// titles.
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

    
    /**
     * Returns the panel to its starting state. It reloads the front view in view mode 0, selects
     * the media scan tab and reinitialises the drive-dependent tabs for whatever disk currently
     * holds.
     */
    public void refresh(){
        
        frontView.reInit();
        frontView.setViewMode(0);
        // Selecting index 0 fires the tab change listener when the index actually changes.
        // jTabbedPane1_stateChanged then resets the scan combo boxes and clears the drive
        // selection before initTabFunction runs.
        jTabbedPane1.setSelectedIndex(0);
        initTabFunction();
        frontView.refresh();
        revalidate();
        repaint();
    }
    
    /**
     * Only the scan, format, read/write test and low-level format tabs are refreshed here; spare,
     * copy, clone and identify are reset by the tab change handler. Nothing happens until a drive
     * has been chosen.
     */
    private void initTabFunction(){
        
        if(disk != null) {
            initScanValue();
            initFormatValue();
            initRWTestPane();
            initLowLevelFormatPane();
        }
    }
    
    /**
     * Resets the label and button caption, and keeps the button disabled unless the drive is not
     * busy, has status 1 and has logicalDriveID 0. For such a drive the caption offers the
     * opposite of its current state: a formatted drive gets the unformat caption and an
     * unformatted one the format caption.
     */
    private void initFormatValue() {
		
		labFormatStatus.setText("<html>"+parent.getProperty("maintainPhyDriveFormatMsg_notify").replaceAll("\n", "<br>")+"</html>");
		butFormat.setText(parent.getProperty("maintainPhyDriveFormatButton_unformate"));
		
		butFormat.setEnabled(false);
		// disk status 25: the drive is busy with a test or low level format
		if(disk != null && disk.diskStatus == 25){
			labFormatStatus.setText(parent.getProperty("maintainPhyDriveRWTestLowLevelFormat_notify"));
		}else if(disk != null && disk.status == 1 && disk.logicalDriveID == 0) {
			butFormat.setEnabled(true);
			if(disk.getIsFormated()) {
				labFormatStatus.setText(parent.getProperty("maintainPhyDriveFormatMsg_formated"));
				butFormat.setText(parent.getProperty("maintainPhyDriveFormatButton_unformate"));
			}else {
				labFormatStatus.setText(parent.getProperty("maintainPhyDriveFormatMsg_unformated"));
				butFormat.setText(parent.getProperty("maintainPhyDriveFormatButton_formate"));
			}
		}
	}
    
    /**
     * Rebuilds the low-level format tab from the drive's additional status pair, with a state in
     * status[0] and an operation code in status[1]. There are three layouts: busy (status panel
     * centred, button disabled with the abort caption), state 0 with operation 17 (button offers
     * clearing the status), and state 0 with operation 0 (group box visible, apply caption).
     */
    private void initLowLevelFormatPane(){
        
    	if(!parent.support347FW){
    		return;
    	}
        if(jTabbedPane1.getSelectedComponent().toString().equals(parent.getProperty("maintainPhyDrive_LowLevelFormatDevice"))){
            frontView.setViewMode(0);
        }
        
        // The pair is fetched before the state checks so every branch can read it. If the query
        // fails it comes back as {0, 0}, which matches the idle branch when the drive is not busy.
        int [] status = this.getDiskAdditionalStatus(disk);
        
        // The status panel is detached first and each branch re-adds it where it needs it. The
        // label is hidden and emptied so that text from a previously clicked drive does not
        // linger.
        lowLevelFormatPane.remove(lowLevelFormatGb);
        lowLevelFormatPane.remove(panLowLevelFormatStatus);
        lowLevelFormatSlotTxt.setText("");
        lowLevelFormatStatusLab.setVisible(false);
        lowLevelFormatStatusLab.setText("");
        lowLevelFormatBut.setText(parent.getProperty("maintainPhyDriveLowLevelFormatDrive_ButtonApply"));
        
        // Only an unformatted drive with status 1 gets the tab filled in. For any other drive the
        // tab keeps the cleared slot and label set above.
        if(disk != null && disk.status == 1 && !disk.isFormated){
        
            lowLevelFormatBut.setEnabled(true);
            lowLevelFormatSlotTxt.setText("");
		
		    // Example: diskStatus 25 with status {1, 23} shows the read/write testing text, and
		    // {1, 17} shows the formatting text. The button is disabled in every busy case, so
		    // nothing can be started or stopped from this tab while the drive is busy.
		    if(disk.diskStatus == 25){
		        lowLevelFormatPane.add(panLowLevelFormatCenter, BorderLayout.NORTH);
		        lowLevelFormatGb.setVisible(false);
		        lowLevelFormatPane.add(panLowLevelFormatStatus, BorderLayout.CENTER);
		        lowLevelFormatStatusLab.setVisible(true);
		        lowLevelFormatBut.setEnabled(false);
		        lowLevelFormatBut.setText(parent.getProperty("maintainPhyDrive_RWTestAbortButton"));
		        if(status[0] ==  1 && status[1] == 20){
		        	lowLevelFormatStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusReadOnlyTestingLab")));
		        }else if(status[0] ==  1 && status[1] == 23){
		        	lowLevelFormatStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusReadWriteTestingLab")));
		        }else if(status[0] ==  1 && status[1] == 17){
		        	lowLevelFormatStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusFormattingLab")));
		        }
		    }else if(status[0] ==  0 && status[1] == 17){
		        // State 0 with operation 17 shows the successful text and switches the button to
		        // the clear-status caption. butLowLevelFormat_actionPerformed then sends the clear
		        // command for this same pair.
		        lowLevelFormatPane.add(panLowLevelFormatCenter, BorderLayout.NORTH);
		        lowLevelFormatGb.setVisible(false);
		        lowLevelFormatPane.add(panLowLevelFormatStatus, BorderLayout.CENTER);
		        lowLevelFormatStatusLab.setVisible(true);
		        lowLevelFormatBut.setEnabled(true);
		        lowLevelFormatBut.setText(parent.getProperty("maintainPhySCSIDrive_ButtonClearStatus"));
		        lowLevelFormatStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusSuccessfulLab")));
		    }else if(status[0] ==  0 && status[1] == 0){
		        // Idle drive: the empty status panel goes to the top and the group box with the
		        // slot field fills the centre.
		        lowLevelFormatPane.add(panLowLevelFormatStatus, BorderLayout.NORTH);
		        lowLevelFormatPane.add(panLowLevelFormatCenter, BorderLayout.CENTER);
		        lowLevelFormatGb.setVisible(true);
		        lowLevelFormatBut.setEnabled(true);
		        lowLevelFormatStatusLab.setText("");
		        lowLevelFormatStatusLab.setVisible(false);
		        lowLevelFormatBut.setText(parent.getProperty("maintainPhyDriveLowLevelFormatDrive_ButtonApply"));
		    }
            
        }
        
    }
    
	/**
	 * Resets the identify tab. The slot field is cleared and made read-only because only a drive
	 * click fills it, and flashing the selected drive becomes the chosen mode again.
	 */
	private void initIdentifyPane(){
        
        if(jTabbedPane1.getSelectedComponent().toString().equals(parent.getProperty("maintainPhyDrive_IdentifyDevice"))){
            frontView.setViewMode(0);
        }
        identifySlotTxt.setText("");
        identifySlotTxt.setEditable(false);
        
        rbFlashSelect.setSelected(true);
        
    }
    
    /**
     * Uses the same three-way layout as the low-level format tab and is driven by the same status
     * pair. A busy read-only or read/write test keeps the button enabled as an abort, while a busy
     * format disables it. Finished tests (state 0 with operation 20 or 23) offer a status clear,
     * and state 0 with operation 17 or 0 counts as idle here.
     */
    private void initRWTestPane(){
        
        if(!parent.support347FW){
    		return;
    	}
        if(jTabbedPane1.getSelectedComponent().toString().equals(parent.getProperty("maintainPhyDrive_RWTestDevice"))){
            frontView.setViewMode(0);
        }
        
        int [] status = this.getDiskAdditionalStatus(disk);
        
        // Every rebuild puts the test options back to read-only test, the first error option and
        // the first recovery option, so choices made for a previous drive are not kept.
        rbReadTest.setSelected(true);
        cbErrorOccur.setSelectedIndex(0);
        cbRecoveryProcess.setSelectedIndex(0);
        
        
        rwTestPane.remove(rwTestGb);
        rwTestPane.remove(panRWTestStatus);
        rwTestSlotTxt.setText("");
        rwTestBut.setText(parent.getProperty("maintainPhyDriveScanSCSIDrive_ButtonApply"));
              
        // As with low-level format, the tab is only filled for an unformatted drive with status 1.
        if(disk != null && disk.status == 1 && !disk.isFormated){
        
            rwTestBut.setEnabled(true);
            rwTestStatusLab.setVisible(true);
            rwTestSlotTxt.setText("");
		
		    if(disk.diskStatus == 25){
		        rwTestPane.add(panRWTestCenter, BorderLayout.NORTH);
		        rwTestGb.setVisible(false);
		        rwTestPane.add(panRWTestStatus, BorderLayout.CENTER);
		        rwTestStatusLab.setVisible(true);
		        lowLevelFormatStatusLab.setVisible(true);
		        rwTestBut.setText(parent.getProperty("maintainPhyDrive_RWTestAbortButton"));
		        // 20, 23 and 17 are the operation codes that butRWTestDevice_actionPerformed
		        // compares in hex as 0x14, 0x17 and 0x11.
		        if(status[0] ==  1 && status[1] == 20){
		        	rwTestStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusReadOnlyTestingLab")));
		        	rwTestBut.setEnabled(true);
		        }else if(status[0] ==  1 && status[1] == 23){
		        	rwTestStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusReadWriteTestingLab")));
		        	rwTestBut.setEnabled(true);
		        }else if(status[0] ==  1 && status[1] == 17){
		        	rwTestStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusFormattingLab")));
		        	rwTestBut.setEnabled(false);
		        }
		    }else if(status[0] ==  0 && (status[1] == 20 || status[1] == 23)){
		        // A finished test switches the button to the clear-status caption; the matching
		        // clear command is sent by butRWTestDevice_actionPerformed.
		        rwTestPane.add(panRWTestCenter, BorderLayout.NORTH);
		        rwTestGb.setVisible(false);
		        rwTestPane.add(panRWTestStatus, BorderLayout.CENTER);
		        rwTestStatusLab.setVisible(true);
		        rwTestBut.setEnabled(true);
		        rwTestBut.setText(parent.getProperty("maintainPhySCSIDrive_ButtonClearStatus"));
		        rwTestStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusSuccessfulLab")));
		    }else if(status[0] ==  0 && (status[1] == 17 || status[1] == 0)){
		        // Idle layout: the status label is emptied and hidden, and the option group box
		        // with its slot, mode, error and recovery fields fills the centre.
		        rwTestPane.add(panRWTestStatus, BorderLayout.NORTH);
		        rwTestPane.add(panRWTestCenter, BorderLayout.CENTER);
		        rwTestGb.setVisible(true);
		        rwTestBut.setEnabled(true);
		        rwTestStatusLab.setText("");
		        rwTestStatusLab.setVisible(false);
		        rwTestBut.setText(parent.getProperty("maintainPhyDriveScanSCSIDrive_ButtonApply"));
		    }
            
        }
    }
    
    /**
     * Shows the scan controls when canScan is set, otherwise only the target notice.
     */
    void initScanPane(boolean canScan){
        
        cboxScanOp.setVisible(canScan);
        cboxScanOm.setVisible(canScan);
        jLabel2.setVisible(canScan);
        jLabel1.setVisible(canScan);
        scanTargetDriveTxt.setVisible(canScan);
        jLabel5.setVisible(canScan);
        jLabScanTargetNotify.setVisible(!canScan);
        scanBut.setEnabled(canScan);
    }
    
    /**
     * Lays out the media scan tab for disk and expects disk to be non-null. When bit 0 of the real
     * state is set, the progress label is shown, the options are hidden and the OK button takes
     * the abort caption; otherwise the options show. For example, state 0x05 gives 0x05 & 1 = 1
     * and the progress layout, while 0x04 gives 0 and the options layout. The target field is
     * always cleared, and only a drive click refills it.
     */
    private void initScanValue(){
        if(jTabbedPane1.getSelectedComponent().toString().equals(parent.getProperty("maintainPhyDriveTab_CopyReplace"))){
            frontView.setViewMode(1);
        }
        
        scanTargetDriveTxt.setText("");
        
        DummyDrive [] disks = new DummyDrive[1];
        
        disks[0] = disk;
        
        scanPane.remove(scanGb);
        scanPane.remove(panScanProgress);
        // lowest state bit set: a copy/replace is running
        if((disk.getRealState() & 0x01) == 1){
            scanPane.add(panScanCenter, BorderLayout.NORTH);
            scanGb.setVisible(false);
            scanPane.add(panScanProgress, BorderLayout.CENTER);
            labScanning.setVisible(true);
            scanBut.setText(parent.getProperty("maintainPhyDriveAbortButton"));
        }else{
            scanPane.add(panScanProgress, BorderLayout.NORTH);
            labScanning.setVisible(false);
            scanPane.add(panScanCenter, BorderLayout.CENTER);
            scanGb.setVisible(true);
            scanBut.setText(parent.getProperty("ButtonOk"));
        }
    }

	/**
	 * Builds all components once: colours, layouts, listeners, combo contents, the tab set and the
	 * nested panels. Only the scan, spare, copy, clone, format and, when parent.support347FW is
	 * set, identify tabs are added here. The scan/add/clear, low-level format and read/write test
	 * panels are built here but reach the tab set later, through a drive click or
	 * butFormat_actionPerformed.
	 */
	void jbInit() throws Exception {

		// frontView must exist before the mouse listener is attached and before refresh runs;
		// every drive click arrives through the MouseListenerOnDrives registered on it.
		frontView = new FrontViewPane(parent);
		labScanning.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_MediaScanning"));

		frontView.addMouseListenerOnDrives(new MouseListenerOnDrives());

		// device is read once here, while later handlers use both this field and
		// parent.getCurrentDevice().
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
		// The combo boxes are created only here, from the arrays above. Their entry order fixes
		// the codes sent later: the error index goes out unchanged, and recovery index 3 is sent
		// as 5.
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
		// The change listener is registered before any tab exists. Adding the first tab below
		// selects it and fires the listener, so jTabbedPane1_stateChanged already runs during
		// jbInit and needs frontView and the scan combo boxes created above.
		jTabbedPane1.addChangeListener(new DrivePane_jTabbedPane1_changeAdapter(this));
		copyPrevBut.addActionListener(new DrivePane_copyPrevBut_actionAdapter(this));
		copyPrevBut.setEnabled(false);
		copyPrevBut.setText(parent.getProperty("maintainPhyDrivePreviousButton"));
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
		// Outer grid: row 0 holds the two panel titles, and row 1 holds the front view in column 0
		// and the tab set in column 1.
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
		// This insertion order fixes the tab indexes the drive-click handler relies on: 0 media
		// scan, 1 spare, 2 copy and replace, 3 clone, 4 format, and 5 identify when present.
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
		// The enclosure spare option is placed in the step 1 panel only when the device reports
		// that feature, so otherwise only local and global spare can be chosen.
		// spareFinBut_actionPerformed uses the same check to pick the setSpare overload.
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
		// Without is232EIIdentifyDrive support, only the slot field stays visible.
		// butIdentify_actionPerformed then runs in flash-selected mode, which initIdentifyPane
		// selects by default.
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
		// Grouping makes each set of options mutually exclusive, so handlers can test isSelected
		// on each option in turn and at most one will be set.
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
		// rwTestPane and lowLevelFormatPane get their initial layout here. initRWTestPane and
		// initLowLevelFormatPane later move their centre and status panels between the NORTH and
		// CENTER positions.
		rwTestPane.add(panRWTestCenter, BorderLayout.CENTER);
		rwTestPane.add(panRWTestBut, BorderLayout.SOUTH);
		rwTestPane.setBackground(parent.secondBackground);
		lowLevelFormatPane.add(panLowLevelFormatCenter, BorderLayout.CENTER);
		lowLevelFormatPane.add(panLowLevelBut, BorderLayout.SOUTH);
		lowLevelFormatPane.setBackground(parent.secondBackground);
		scanDeviceButPane.add(scanDeviceBut, null);
		panRWTestBut.add(rwTestBut, null);
		panLowLevelBut.add(lowLevelFormatBut, null);
		// scanSCSIDevicePane is complete here but becomes a tab only when a drive with status 0 on
		// a suitable channel is clicked. butScanDevice_actionPerformed removes it again as the
		// last tab.
		scanSCSIDevicePane.add(panScanAddClearCenter, BorderLayout.CENTER);
		scanSCSIDevicePane.add(scanDeviceButPane, BorderLayout.SOUTH);
		// The scan controls start visible; a later drive click hides them when that drive is not
		// eligible for scanning.
		initScanPane(true);

		this.revalidate();
		this.repaint();
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	/**
	 * Resets the spare wizard to step 1. It restores the group box label and its two children,
	 * enables only Next and preselects global spare. It runs on every entry to the spare tab and
	 * after Finish and Delete.
	 */
	private void initSparePane() {
		spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
		spareGb.removeAll();
		spareGb.add(spareStep1Pane, BorderLayout.CENTER);
		spareGb.add(jPanel5, BorderLayout.NORTH);
		sparePrevBut.setEnabled(false);
		spareNextBut.setEnabled(true);
		spareFinBut.setEnabled(false);
		spareStepDeleteMsgLab.setVisible(false);
		String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step1");
		str = "<html>" + str.replaceAll("\n", "<br>") + "</html>";
		spareStepMsgLab.setText(str);
		spareSpareDriveTxt.setText("");
		spareLdTxt.setText("");
		jRadioButton2.setSelected(true);
	}

	/**
	 * While disk reports isCopyReplace, the tab shows only the progress panel and Abort; otherwise
	 * the wizard goes back to step 1 with empty slots. It runs on tab change, on every step-1
	 * click and after Finish, so a running copy on the clicked drive always takes over the tab.
	 */
	private void initCopyPane() {
		if (disk != null && disk.isCopyReplace()) {
			jPanel7.setVisible(true);
			copyGb.setVisible(false);
			copyPrevBut.setVisible(false);
			copyNextBut.setVisible(false);
			copyFinBut.setVisible(false);
			copyAbortBut.setVisible(true);
			labCopy.setVisible(true);
		} else {
			jPanel7.setVisible(false);
			copyGb.setVisible(true);
			copyGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
			copyGb.removeAll();
			copyGb.add(copyStep1Pane, BorderLayout.CENTER);
			copyGb.add(jPanel6, BorderLayout.NORTH);
			copyPrevBut.setVisible(true);
			copyNextBut.setVisible(true);
			copyFinBut.setVisible(true);
			copyPrevBut.setEnabled(false);
			copyNextBut.setEnabled(true);
			copyFinBut.setEnabled(false);
			copyAbortBut.setVisible(false);
			copyStepMsgLab.setText("<html>"
					+ parent.getProperty("maintainPhyDriveCopyReplaceMsg_Step1").replaceAll("\n", "<br>") + "</html>");
			copyTargetDriveTxt.setText("");
			copySourceDriveTxt.setText("");
			labCopy.setVisible(false);
		}
	}

	/**
	 * Mirrors initCopyPane for cloning. Its first step shows the source panel (cloneStep2Pane)
	 * with the copy-and-replace step 2 message. The drive-click handler calls it on every click,
	 * so the clone wizard is always back at its first step when a new source is picked.
	 */
	private void initClonePane() {
		if (disk != null && disk.isCloning()) {
			jPanel8.setVisible(true);
			cloneGb.setVisible(false);
			clonePrevBut.setVisible(false);
			cloneNextBut.setVisible(false);
			cloneFinBut.setVisible(false);
			cloneAbortBut.setVisible(true);
			labClone.setVisible(true);
		} else {
			jPanel8.setVisible(false);
			cloneGb.setVisible(true);
			cloneGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
			cloneGb.removeAll();
			cloneGb.add(cloneStep2Pane, BorderLayout.CENTER);
			cloneGb.add(jPanel10, BorderLayout.NORTH);
			clonePrevBut.setVisible(true);
			cloneNextBut.setVisible(true);
			cloneFinBut.setVisible(true);
			clonePrevBut.setEnabled(false);
			cloneNextBut.setEnabled(true);
			cloneFinBut.setEnabled(false);
			cloneAbortBut.setVisible(false);
			cloneStepMsgLab.setText("<html>"
					+ parent.getProperty("maintainPhyDriveCopyReplaceMsg_Step2").replaceAll("\n", "<br>") + "</html>");
			cloneTargetDriveTxt.setText("");
			cloneSourceDriveTxt.setText("");
			labClone.setVisible(false);
		}
	}

	/**
	 * Reacts to selections in the navigation tree. Only selecting this pane's root node does
	 * anything: it reloads the pane and swaps it into the main frame's action view.
	 */
	class NaviTreeSelectionListener implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent e) {
			JTree naviTree = (JTree) e.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree
					.getLastSelectedPathComponent();
			if (node == null)
				return;
			// The comparison uses the current property text, which setText also writes into the
			// root node, so the match still holds after setText has run again.
			if (node.getUserObject().equals(
					parent.getProperty("maintainPhyDriveString"))) {

				frontView.setViewMode(0);
				frontView.showSelected = true;
				frontView.multiSelected = false;
				frontView.unSelectedAllDrives();

				// The freeze dialog is modal, so its setVisible(true) after start() blocks this
				// handler until the worker's finally block hides it. The worker must therefore be
				// started before the dialog is shown.
				parent.m_freezeDlg.setModal(true);
				parent.setCursorStartWait();
				parent.m_freezeDlg.setMsg(parent
						.getProperty("LoadingMsg"));
				new SwingWorker() {
					public Object construct() {
						try {

							// refresh and the viewport swap run inside SwingWorker.construct. The
							// finally block hides the dialog and restores the cursor even when
							// either of them throws.
							refresh();
							parent.actionViewPane.getViewport().removeAll();
							parent.actionViewPane.getViewport().add(
									DrivePane.this);
							DrivePane.this.repaint();
						} catch (Exception e) {
							Tool.printDebugMsg(e);
						} finally {
							parent.m_freezeDlg.setVisible(false);
							parent.setCursorStopWait();
						}
						return this;
					}// construct
				}.start();
				parent.m_freezeDlg.setVisible(true);
			}// if
		}
	}


	/**
	 * Table model that keeps its rows in dataVector in load order and shows them through indexes,
	 * a map from view row to data row; sorting only permutes indexes. It reads the enclosing
	 * pane's sortingFilter lists, so every instance shares the same sort settings.
	 */
	class DriveTableModel extends DefaultTableModel {
		/**
		 * indexes[v] is the dataVector row shown at view row v. Right after reallocateIndexes it
		 * is the identity, for example {0, 1, 2}.
		 */
		int indexes[];

		boolean descending = false; // 默认为升序

		/**
		 * Each drive becomes one row through toTableVector, with iteration done while holding the
		 * list's monitor. The view map is then reset to the identity, which discards any earlier
		 * sort order.
		 */
		public void setDataVector(List data, String[] column) {

			Vector v = new Vector();
			synchronized (data) {
				Iterator i = data.iterator();
				while (i.hasNext()) {
					DummyDrive drive = (DummyDrive) i.next();
					v.addElement(drive.toTableVector());
				}
			}
			dataVector = v;
			this.columnIdentifiers = convertToVector(column);
			reallocateIndexes();

		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

		/**
		 * Linear search for the view row that shows data row index. If no view row maps to it, the
		 * result is 0, the first row, and no error is raised. Example: with indexes {2, 0, 1},
		 * index 1 gives view row 2.
		 */
		public int transferIndexRowToViewRow(int index) {
			int rc = 0;
			for (int i = 0; i < indexes.length; i++) {
				if (indexes[i] == index) {
					rc = i;
					break;
				}

			}
			return rc;
		}

		/**
		 * rowInDataVector is a dataVector position, not a view row. The existing row Vector is
		 * refilled in place, so indexes stays valid, and a full data-changed event follows.
		 */
		public void updateRowData(DummyDrive data, int rowInDataVector) {
			Vector v = (Vector) dataVector.get(rowInDataVector);
			v.clear();
			v.addAll(data.toTableVector());
			fireTableDataChanged();
		}

		/**
		 * 返回表在第row行，第column列的对象
		 * 
		 * @param row
		 *            int
		 * @param column
		 *            int
		 * @return Object
		 */
		public Object getValueAt(int row, int column) {
			// row is a view row and is mapped through indexes; with indexes {2, 0, 1}, view row 0
			// reads dataVector row 2.
			Vector rowVector = (Vector) dataVector.elementAt(indexes[row]);
			return rowVector.elementAt(column);
		}

		/**
		 * 返回表在第row行，第column列的对象
		 * 
		 * @param row
		 *            int
		 * @param column
		 *            int
		 * @return Object
		 */
		public Object getViewValueAt(int row, int column) {
			// Reads dataVector directly. compare and compareRowsByColumn use it because they
			// receive entries of indexes, which are already dataVector rows.
			Vector rowVector = (Vector) dataVector.elementAt(row);
			return rowVector.elementAt(column);
		}

		/**
		 * 按byColumn列排序，每次调用切换升序与降序
		 * 
		 * @param byColumn
		 *            int
		 */
		public void sort1(int byColumn) {

			// Only one sort key is kept: both lists are cleared, the column is added with the
			// current direction, and then the direction flips. Calling sort1(2) twice sorts column
			// 2 ascending and then descending. The flag is shared across columns, so the first
			// sort of a newly chosen column can be descending.
			sortingFilter.clear();
			sortingDescendFilter.clear();
			sortingFilter.add(new Integer(byColumn));
			sortingDescendFilter.add(new Boolean(descending));
			descending = !descending;
			// shuttlesort reads from the clone and writes into indexes, so the merge source is
			// never overwritten part-way through.
			shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
			fireTableDataChanged();
		}

		/**
		 * Re-sorts with the last sort1 settings without flipping the direction or firing an event.
		 * Before any sort1 call, compare finds no keys and returns 0 everywhere, so the order
		 * stays as it is.
		 */
		public void sort() {

			shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
		}

		/**
		 * 归并排序方法
		 * 
		 * @param from
		 *            int[]
		 * @param to
		 *            int[]
		 * @param low
		 *            int 低
		 * @param high
		 *            int 高
		 */
		public void shuttlesort(int from[], int to[], int low, int high) {
			// Merge sort that ping-pongs between the two arrays: each half is sorted into from,
			// using to as scratch, and then merged into to. Ranges of fewer than two entries are
			// already sorted. Ties take the lower half first, so equal rows keep their relative
			// order. Example, ascending on values {30, 10, 40, 20} at rows 0 to 3: indexes {0, 1,
			// 2, 3} becomes {1, 3, 0, 2}.
			if (high - low < 2)
				return;
			int middle = (low + high) / 2;
			shuttlesort(to, from, low, middle);
			shuttlesort(to, from, middle, high);

			int p = low;
			int q = middle;

			/* This is a optional tiny gain */
			if (high - low >= 4
					&& compare(from[middle - 1], from[middle]) <= 0) {
				// When the last entry of the lower half is not greater than the first entry of the
				// upper half, the halves are already in order and are copied across instead of
				// merged. This check is made only for ranges of four or more.
				for (int i = low; i < high; i++) {
					to[i] = from[i];
				}
				return;
			}

			// A normal merge.

			for (int i = low; i < high; i++) {
				// Takes from the lower half while it has entries and its head is not greater than
				// the upper head. Once the upper half is used up (q reaches high), everything else
				// comes from the lower half.
				if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
					to[i] = from[p++];
				} else {
					to[i] = from[q++];
				}
			}
		}

		/**
		 * 比较row1 row2是否升序：
		 * row1等于row2 返回0 ；
		 * row1 大于 row2 返回 1
		 * row1小于row2 返回-1
		 * @param row1
		 *            int
		 * @param row2
		 *            int
		 * @return int
		 */
		public int compare(int row1, int row2) {
			//比较几列数据
			for (int level = 0; level < sortingFilter.size(); level++) {
				//得到第level列的比较结果
				int result = compareRowsByColumn(row1, row2,
						((Integer) sortingFilter.get(level)).intValue());
				//判断第level列是否是降序
				boolean descend = ((Boolean) sortingDescendFilter.get(level))
						.booleanValue();
				
				// Example with one key on column 1 marked descending: rows holding 5 and 9 compare
				// as -1 ascending, which is returned as 1, so the 9 row sorts first. A later key
				// is consulted only when every earlier key ties.
				if (result != 0) {
					//如果是降序，
					return descend ? -result : result;
				}
			}

			return 0;
		}

		/**
		 * 比较row1 row2 升序情况下是否相等，
		 * 若相等则返回0；
		 * 若第一个大返回1；
		 * 若第一个小返回-1；
		 * @param row1
		 *            int
		 * @param row2
		 *            int
		 * @param column
		 *            int
		 * @return int
		 */
		public int compareRowsByColumn(int row1, int row2, int column) {
			//取出两行中要比较的值
			Object o1 = getViewValueAt(row1, column);
			Object o2 = getViewValueAt(row2, column);
			//如果都为空，则都相等
			if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == null) { // Define null less than everything.
				return -1;
			} else if (o2 == null) {
				//o1的值要大
				return 1;
			}

			long result = 0;
			// When the first value is a Number, the second is cast to Number too. Both compare by
			// their long values, so 2.9 and 2.1 both become 2 and tie.
			if (o1 instanceof Number) {
				long n1 = ((Number) o1).longValue();
				long n2 = ((Number) o2).longValue();
				//前者大则为正 ,小为负  相等为0
				result = n1 - n2;
			} else {
				// Any other type compares by its text, so numbers held as strings sort character
				// by character: "10" comes before "9".
				String s1 = o1.toString();
				String s2 = o2.toString();
				//前者大则为正 ,小为负  相等为0
				result = s1.compareTo(s2);
			}
			// The raw difference is reduced to -1, 0 or 1, whatever its size.
			if (result < 0)
				return -1;
			else if (result > 0)
				return 1;
			else
				return 0;
		}

		/**
		 * rowCount comes from getRowCount, which for DefaultTableModel is the size of dataVector.
		 * This must therefore run after dataVector is replaced, as setDataVector does.
		 */
		public void reallocateIndexes() {
			int rowCount = getRowCount();

			// Set up a new array of indexes with the right number of elements
			// for the new data model.
			indexes = new int[rowCount];

			// Initialise with the identity mapping.
			for (int row = 0; row < rowCount; row++)
				indexes[row] = row;
		}
	}

	// Fills in the maintenance tabs for the drive clicked in the drive table
	class MouseListenerOnDrives extends MouseInputAdapter {
    /**
     * Handles the left button only. The drive under the pointer becomes disk, the tab set is
     * rebuilt for that drive's status and the selected tab is filled in. Only status 0 and status
     * 1 or 3 are handled; for any other status, only initTabFunction runs and the tabs stay as
     * they were.
     */
    @Override
    public void mouseClicked (MouseEvent e) {
    	JTable table = (JTable)e.getSource();
      if (e.getButton() == MouseEvent.BUTTON1) {
      	int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
      	int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
        // Cells of the front view's table hold DummyDrive objects. The one under the pointer
        // becomes the shared disk that every tab handler reads.
        disk = (DummyDrive)table.getValueAt(row, col);
        initTabFunction();
        // The title is read before any tab is removed or added. The format, identify, low-level
        // format and read/write test branches below therefore act on the tab that was selected at
        // the moment of the click.
        String selectTabTitle = jTabbedPane1.getTitleAt(jTabbedPane1.getSelectedIndex());
        jTabbedPane1.setVisible(true);
        // A status 0 drive gets no low-level format or read/write test tab. The channel that
        // decides about the scan/add/clear tab is the first entry of DCs, or of DRCs when DCs is
        // empty. Only channel types 0 and 2 get that tab; otherwise every drive is deselected and
        // the slot fields are cleared.
        if (disk.status == 0) {
          jTabbedPane1.remove(lowLevelFormatPane);
          jTabbedPane1.remove(rwTestPane);
          panegroupBox4.add(jTabbedPane1, BorderLayout.CENTER);
          DummyChannel chl = null;
          if (!parent.getCurrentDevice().DCs.isEmpty())
            chl = (DummyChannel) new ArrayList(parent.getCurrentDevice().DCs.values()).get(0);
          if (chl == null && !parent.getCurrentDevice().DRCs.isEmpty())
            chl = (DummyChannel) new ArrayList(parent.getCurrentDevice().DRCs.values()).get(0);
          if (chl != null && (chl.getChannelType() == 0 || chl.getChannelType() == 2)) {
            // JTabbedPane moves an already present component instead of duplicating it, so
            // repeated clicks keep a single scan/add/clear tab, always in last position.
            jTabbedPane1.add(scanSCSIDevicePane, parent.getProperty("maintainPhyDriveTab_ScanDevice"));
            jTabbedPane1.setTitleAt(jTabbedPane1.getTabCount() - 1, parent.getProperty("maintainPhyDrive_ScanAddClearScsiDevice"));
            scanAddClearSlotTxt.setText(String.valueOf(disk.slot));
            // Without support347FW only the scan option is offered. Clear stays disabled for these
            // status 0 drives.
            if (!parent.support347FW) {
              rbAdd.setVisible(false);
              rbClear.setVisible(false);
            }
            if (disk.status == 0) {
              rbClear.setEnabled(false);
              rbScan.setEnabled(true);
              rbAdd.setEnabled(true);
            }
            rbScan.setSelected(true);
            revalidate();
            repaint();
            jTabbedPane1.setSelectedIndex(jTabbedPane1.getTabCount() - 1);
            // disk.selected is set only after the tab is selected, because the change handler
            // triggered by setSelectedIndex calls frontView.unSelectedAllDrives.
            disk.selected = true;
          } else {
            frontView.unSelectedAllDrives();
            scanAddClearSlotTxt.setText("");
            scanTargetDriveTxt.setText("");
          }
        } else if (disk.status == 1 || disk.status == 3) {
        	// The selected index is saved before the per-drive tabs are removed and re-added;
        	// removing the selected tab would otherwise move the selection.
        	tabSelectIdx = jTabbedPane1.getSelectedIndex();
          jTabbedPane1.remove(scanSCSIDevicePane);
          jTabbedPane1.remove(lowLevelFormatPane);
          jTabbedPane1.remove(rwTestPane);
          panegroupBox4.add(jTabbedPane1, BorderLayout.CENTER);
          jTabbedPane1.add(lowLevelFormatPane, parent.getProperty("maintainPhyDrive_LowLevelFormatDevice"));
          jTabbedPane1.setTitleAt(jTabbedPane1.getTabCount() - 1, parent.getProperty("maintainPhyDrive_LowLevelFormatDevice"));
          jTabbedPane1.add(rwTestPane, parent.getProperty("maintainPhyDrive_RWTestDevice"));
          jTabbedPane1.setTitleAt(jTabbedPane1.getTabCount() - 1, parent.getProperty("maintainPhyDrive_RWTestDevice"));
          // Pruning rules: outside dummy mode, a drive that cannot be low-level formatted loses
          // that tab. Without support347FW, or when the drive is formatted, both per-drive tabs
          // go. So an unformatted drive on supporting firmware gets up to two extra tabs and a
          // formatted drive gets none.
          if (!parent.dummyMode) {
            if (!disk.realDrive.canDiskFormat())
              jTabbedPane1.remove(lowLevelFormatPane);
          }
          if (!parent.support347FW || disk.isFormated) {
            jTabbedPane1.remove(lowLevelFormatPane);
            jTabbedPane1.remove(rwTestPane);
          }
          // The saved index is clamped to the new tab count. Example: with six fixed tabs and the
          // read/write test tab at index 7 selected, clicking a formatted drive leaves six tabs
          // and selects min(7, 5) = 5.
          jTabbedPane1.setSelectedIndex(Math.min(tabSelectIdx, jTabbedPane1.getTabCount() - 1));
          if (jTabbedPane1.getSelectedIndex() == 0) {
            // On the media scan tab, a drive whose logical drive ID resolves to an LD gets no scan
            // controls. Any other drive is offered for scanning only with real status 1, 3 or 9 or
            // while rebuilding, and its slot then fills the target field that
            // scanBut_actionPerformed requires.
            DummyLD ld = parent.getCurrentDevice().getLd(disk.logicalDriveID);
            if (ld != null) {
              initScanPane(false);
            } else {
              if (disk.getRealStatus() == 1 || disk.getRealStatus() == 3 || disk.getRealStatus() == 9 || disk.isRebuilding()) {
                scanTargetDriveTxt.setText(String.valueOf(disk.slot));
                initScanPane(true);
              }
              else
                initScanPane(false);
            }
          } else if (jTabbedPane1.getSelectedIndex() == 1) {
        	// Each click on the spare tab first restores the add-spare message and all three type
        	// options, undoing any delete mode a previous click set.
        	spareStepMsgLab.setVisible(true);
            spareStepDeleteMsgLab.setVisible(false);
            jRadioButton1.setEnabled(true);
            jRadioButton2.setEnabled(true);
            jRadioButton3.setEnabled(true);
            jRadioButton1.setVisible(true);
            jRadioButton2.setVisible(true);
            jRadioButton3.setVisible(true);
            // In step 1 the clicked drive falls into one of four cases. A spare not in diskStatus
            // 18 switches the wizard to delete mode with its slot filled. A member of a logical
            // drive is rejected. A drive with status 1 or 3 outside any LD is accepted, unless it
            // has status 1 and is busy (diskStatus 25). Anything else is rejected. A rejected
            // drive leaves the slot empty, which spareNextBut_actionPerformed reports as an error.
            if (spareGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep1"))) {
        		if (disk.status == 3 && disk.diskStatus != 18) {//remove
        			if (disk.logicalDriveID != 0) {
        				ArrayList lds = new ArrayList();
        				lds.add(new Integer(disk.logicalDriveID));
                        frontView.unSelectedLogicalDrives(lds);
          			}
        			initSparePane();
        			jTabbedPane1.setSelectedIndex(1);
        			spareNextBut.setEnabled(false);
        			spareDeleteBut.setEnabled(true);
        			spareStepMsgLab.setVisible(false);
        			spareStepDeleteMsgLab.setVisible(true);
					jRadioButton1.setVisible(false);
					jRadioButton2.setVisible(false);
					jRadioButton3.setVisible(false);
					disk.selected = true;
					spareSpareDriveTxt.setText(String.valueOf(disk.slot));
					spareSpareDriveTxt.setEnabled(false);
				} else if (disk.logicalDriveID!= 0){					
    				ArrayList lds = new ArrayList();
    				lds.add(new Integer(disk.logicalDriveID));
                  frontView.unSelectedLogicalDrives(lds);
  					spareSpareDriveTxt.setText("");
					spareNextBut.setEnabled(true);
					spareDeleteBut.setEnabled(false);
				} else if (disk.status == 1 || disk.status == 3) {
					if (disk.status == 1 && disk.diskStatus == 25) {
						disk.selected = false;
						spareSpareDriveTxt.setText("");
						spareNextBut.setEnabled(true);
						spareDeleteBut.setEnabled(false);
					} else {
						spareNextBut.setEnabled(true);
						spareDeleteBut.setEnabled(false);
						spareSpareDriveTxt.setText(String.valueOf(disk.slot));
					}
				} else {
					disk.selected = false;
					spareSpareDriveTxt.setText("");
					spareNextBut.setEnabled(true);
					spareDeleteBut.setEnabled(false);
				}
            } else if (spareGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep2"))) {
        		// In step 2 the click picks the logical drive for a local spare. Only a member of
        		// an LD with RAID level 3 or higher counts. Its ID is written as uppercase hex, so
        		// 26 becomes "1A", which spareNextBut_actionPerformed parses back with radix 16.
        		if (disk.logicalDriveID == 0) {
        			ArrayList lds = new ArrayList();
      				lds.add(new Integer(disk.logicalDriveID));
                  frontView.unSelectedLogicalDrives(lds);
  					spareLdTxt.setText("");
        		} else  {
            	    DummyLD selLd = parent.getCurrentDevice().getLd(disk.logicalDriveID);
            	    if (selLd != null && selLd.getRaidLv() >= 3)
            	      spareLdTxt.setText(Integer.toHexString(disk.logicalDriveID).toUpperCase());
            	    else {
            	      ArrayList lds = new ArrayList();
        				lds.add(new Integer(disk.logicalDriveID));
                    frontView.unSelectedLogicalDrives(lds);
    					spareLdTxt.setText("");
            	    }        			
        		} 
            } 
          } else if (jTabbedPane1.getSelectedIndex() == 2) {
            // In copy step 1 the click picks the target. It must be outside any logical drive and
            // have status 1, and its size is kept in targetSize for the capacity check at Finish.
            if (copyGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep1"))) {
              initCopyPane();
              if (disk.logicalDriveID != 0) {
        				ArrayList lds = new ArrayList();
        				lds.add(new Integer(disk.logicalDriveID));
                frontView.unSelectedLogicalDrives(lds);
                copyTargetDriveTxt.setText("");
              } else {
                if (disk.status == 1) {
                  copyTargetDriveTxt.setText(String.valueOf(disk.slot));
                  targetSize = disk.size;
                } else {
                  disk.selected = false;
                  copyTargetDriveTxt.setText("");
                }                							
              }
            } else if (copyGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep2"))) {
              // In copy step 2 the click picks the source. It must be in a logical drive, not in
              // real status 17, 18 or 19, and not a spare. Only when the further LD checks pass is
              // its slot shown and the LD's used size kept in sourceUsedSize.
              if (disk.logicalDriveID == 0 || disk.getRealStatus() == 17 || disk.getRealStatus() == 18 || disk.getRealStatus() == 19 || disk.status == 3) {
		  		ArrayList lds = new ArrayList();
	  			lds.add(new Integer(disk.logicalDriveID));
                frontView.unSelectedLogicalDrives(lds);
				copySourceDriveTxt.setText("");
              } else if (disk.logicalDriveID != 0 && device.getLd(disk.logicalDriveID).getRaidLv() <= 1) {   //copy source ld needs a raid level above 1
		  		ArrayList lds = new ArrayList();
	  			lds.add(new Integer(disk.logicalDriveID));
                frontView.unSelectedLogicalDrives(lds);
				copySourceDriveTxt.setText("");              	
              } else {            	  
                DummyLD ld = parent.getCurrentDevice().getLd(disk.logicalDriveID);
                if (!ld.canDoOp("copy")) {						//copy source ld must allow a copy
			  		ArrayList lds = new ArrayList();
		  			lds.add(new Integer(disk.logicalDriveID));
                    frontView.unSelectedLogicalDrives(lds);
					copySourceDriveTxt.setText("");
                } else {
        			ArrayList lds = new ArrayList();
        			lds.add(new Integer(disk.logicalDriveID));
                  frontView.unSelectedLogicalDrives(lds);
                  frontView.setSelectedBySlot(disk.slot);
          				copySourceDriveTxt.setText(String.valueOf(disk.slot));					
                  sourceUsedSize = ld.getUsedSize();
          			}
              }
            } 
          } else if (jTabbedPane1.getSelectedIndex() == 3) {
            // initClonePane resets the wizard on every click, so the Step1 label always matches
            // here and only the source choice is handled. The checks mirror copy step 2, with the
            // clone rules and the "clone" operation, and a migrating drive is rejected as well.
            initClonePane();
            if (cloneGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep1"))) {
              DummyDrive source = (DummyDrive)device.drives.get(new Integer(String.valueOf(disk.slot)));
              if (disk.status == 3 || disk.logicalDriveID == 0 || disk.getRealStatus() == 17 || disk.getRealStatus() == 18 || disk.getRealStatus() == 19 || disk.isMigrating()) {
		  			ArrayList lds = new ArrayList();
	  				lds.add(new Integer(disk.logicalDriveID));
                    frontView.unSelectedLogicalDrives(lds);
					cloneSourceDriveTxt.setText("");				
                } else if (disk.logicalDriveID != 0 && (device.getLd(disk.logicalDriveID).getRaidLv() == 1 || (!parent.support347FW  && device.getLd(disk.logicalDriveID).isInitOnline()))) {   //clone source ld cannot be raid level 1, nor an online init ld without 347FW support
          	  			ArrayList lds = new ArrayList();
	  					lds.add(new Integer(disk.logicalDriveID));
                        frontView.unSelectedLogicalDrives(lds);
						cloneSourceDriveTxt.setText("");                	
                } else {                	  
                    DummyLD ld = parent.getCurrentDevice().getLd(disk.logicalDriveID);
                    if (!ld.canDoOp("clone")) {						//clone source ld must allow a clone
                    	ArrayList lds = new ArrayList();
	  					lds.add(new Integer(disk.logicalDriveID));
                        frontView.unSelectedLogicalDrives(lds);
						cloneSourceDriveTxt.setText("");
                    } else {
            			ArrayList lds = new ArrayList();
	  					lds.add(new Integer(disk.logicalDriveID));
                        frontView.unSelectedLogicalDrives(lds);
                        frontView.setSelectedBySlot(disk.slot);
              			cloneSourceDriveTxt.setText(String.valueOf(disk.slot));
              		}
                }           
            }
          } else if (selectTabTitle.equals(parent.getProperty("maintainPhyDriveTab_Format"))) {
			// On the format tab the click is used only to deselect drives that are in a logical
			// drive or do not have status 1. initFormatValue, run earlier through initTabFunction,
			// has already set the button for the clicked drive.
			if (disk.logicalDriveID != 0 || disk.status != 1) {
				ArrayList lds = new ArrayList();
				lds.add(new Integer(disk.logicalDriveID));
                frontView.unSelectedLogicalDrives(lds);
			}          	
          } else if (selectTabTitle.equals(parent.getProperty("maintainPhyDrive_IdentifyDevice"))) {
        	// A busy drive (diskStatus 25) cannot be identified: its slot is cleared and the
        	// button is disabled.
        	if (disk.diskStatus != 25) {
            	identifySlotTxt.setText(String.valueOf(disk.slot));
            	disk.selected = true;
            	identifyBut.setEnabled(true);
        	} else {
        		identifySlotTxt.setText("");
        		disk.selected = false;
        		identifyBut.setEnabled(false);
        	}
          } else if (selectTabTitle.equals(parent.getProperty("maintainPhyDrive_LowLevelFormatDevice"))) {
            // The low-level format and read/write test tabs only record the slot here. Their state
            // and button for this drive were set by initTabFunction at the start of the click.
            lowLevelFormatSlotTxt.setText(String.valueOf(disk.slot));
            disk.selected = true;
          } else if (selectTabTitle.equals(parent.getProperty("maintainPhyDrive_RWTestDevice"))) {
            rwTestSlotTxt.setText(String.valueOf(disk.slot));
            disk.selected = true;
          }
          // Tabs were added, removed and relabelled above, so both the front view and this pane
          // are revalidated before repainting.
          frontView.revalidate();
          frontView.repaint();
          revalidate();
          repaint();
        }
      }
    }
		/**
		 * Catches the right button or the platform popup trigger. Only drives with status 0, 2 or
		 * 3 go on to maybeShowPopup, and the popup itself appears only for real status 18.
		 */
		public void mousePressed(MouseEvent e)
		{
			if(e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
			{
				JTable table = (JTable)e.getSource();
				int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
				int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
				final DummyDrive drive = (DummyDrive)table.getValueAt(row, col);

				if(drive.status == 0 || drive.status == 2 || drive.status == 3)
					maybeShowPopup(e, drive, drive.getRealStatus());
			}
		}

		private void maybeShowPopup(MouseEvent e, final DummyDrive drive, int realStatus)
		{
			if (e.getButton() == MouseEvent.BUTTON3 || e.isPopupTrigger()) 
			{
				JPopupMenu popup = new JPopupMenu();
				// The popup offers to delete the clone or to make it the replacement. Both actions
				// work on the captured drive, not on disk, so a right click does not change the
				// pane's selection.
				if(realStatus == 18)
				{
					JMenuItem delClone = new JMenuItem(parent.getProperty("maintainPhyDriveCloneMsg_DelClone"));
					JMenuItem replaceClone = new JMenuItem(parent.getProperty("maintainPhyDriveCloneMsg_ReplaceClone"));

					popup.add(delClone);
					popup.add(replaceClone);

					delClone.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							try
							{
								// After the clone is deleted, the three source address fields are
								// set to -1. A drive in a logical drive whose LD allows the
								// "spare" operation gets status 3 and diskStatus 3 and stays
								// linked. Otherwise it gets status 3 and diskStatus 9, is removed
								// from the LD's drive list and its logicalDriveID returns to 0.
								drive.realDrive.deleteClone();

								drive.CloneSrcChNo = -1;
								drive.CloneSrcScsiId = -1;
								drive.CloneSrcScsiLun = -1;
								
								if(drive.logicalDriveID != 0) //in LD
								{
									DummyLD ld = device.getLd(drive.logicalDriveID);
									if(ld.canDoOp("spare"))
									{
										drive.status = 3;
										drive.diskStatus = 3;
									}
									else
									{
										drive.status = 3;
										drive.diskStatus = 9;
										
										ld.drives.remove(drive);
										drive.logicalDriveID = 0;
									}
								}
							}
							catch(Exception ee)
							{
								Tool.printDebugMsg(ee);
								ee.printStackTrace();
							}
						}
					});
					
					replaceClone.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							try
							{
								// The logical drive is told to replace the clone source,
								// identified by the CloneSrc fields, with this drive, identified
								// by its own channel, SCSI ID and LUN.
								drive.realDrive.setReplaceClone();
								
								if(drive.logicalDriveID != 0) //in LD
								{
									DummyLD ld = device.getLd(drive.logicalDriveID);
									ld.setReplaceClone(drive.CloneSrcChNo, drive.CloneSrcScsiId, drive.CloneSrcScsiLun, 
												drive.logicalChlNum, drive.scsiID, drive.lun);
								}
							}
							catch(Exception ee)
							{
								Tool.printDebugMsg(ee);
								ee.printStackTrace();
							}
						}
					});

					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		}
}    

	/**
	 * Runs on every tab change; a null event returns at once. Tabs are matched by title, so their
	 * order does not matter here. Spare, copy, clone and format put the front view in view mode 1
	 * and the other tabs use mode 0, and each tab's init method resets its wizard or status
	 * layout. Every change ends with all drives deselected, so a drive must be clicked again after
	 * switching tabs.
	 */
	void jTabbedPane1_stateChanged(ChangeEvent e)
	{
		if(e == null) return;
		
        String selectTabTitle = jTabbedPane1.getTitleAt(jTabbedPane1.getSelectedIndex());
	
        if (selectTabTitle.equals(parent.getProperty("maintainPhyDriveTab_MediaScan")))
        {
        	frontView.setViewMode(0);
        	cboxScanOm.setSelectedIndex(0);
        	cboxScanOp.setSelectedIndex(0);
        }
        else if (selectTabTitle.equals(parent.getProperty("maintainPhyDriveTab_MaintainSpareDrive")))
        {
            frontView.setViewMode(1);

            initSparePane();
        }
        else if (selectTabTitle.equals(parent.getProperty("maintainPhyDriveTab_CopyReplace")))
        {
        	frontView.setViewMode(1);
            initCopyPane();
        }				
        else if (selectTabTitle.equals(parent.getProperty("maintainPhyDriveTab_Clone")))
        {
        	frontView.setViewMode(1);
            initClonePane();
        }		
        else if (selectTabTitle.equals(parent.getProperty("maintainPhyDriveTab_Format")))
        {
        	frontView.setViewMode(1);
        	initFormatValue();
        }				
        else if (selectTabTitle.equals(parent.getProperty("maintainPhyDrive_ScanAddClearScsiDevice")))
        {
        	frontView.setViewMode(0);
        }
        else if (selectTabTitle.equals(parent.getProperty("maintainPhyDrive_LowLevelFormatDevice")))
        {
        	frontView.setViewMode(0);
        	initLowLevelFormatPane();
        }        
        else if (selectTabTitle.equals(parent.getProperty("maintainPhyDrive_RWTestDevice")))
        {
        	frontView.setViewMode(0);
        	initRWTestPane();
        }        
        else if (selectTabTitle.equals(parent.getProperty("maintainPhyDrive_IdentifyDevice")))
        {
        	frontView.setViewMode(0);
        	initIdentifyPane();
        }        
        
        frontView.unSelectedAllDrives();
        frontView.repaint();
	}	

	/**
	 * Goes back one step by swapping the step panel and the label. Step 2 returns to the drive and
	 * type panel and clears the drive selection; step 3 returns to the logical drive panel.
	 */
	void sparePrevBut_actionPerformed(ActionEvent e)
	{
		if(spareGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep2")))
		{
			spareGb.remove(spareStep2Pane);
			spareGb.remove(spareStep3Pane);
			spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
			spareGb.add(spareStep1Pane, BorderLayout.CENTER);

			sparePrevBut.setEnabled(false);
			spareNextBut.setEnabled(true);
			spareFinBut.setEnabled(false);

            String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step1");
         	str = "<html>" + str.replaceAll("\n", "<br>") + "</html>";
			spareStepMsgLab.setText(str);
			
			frontView.unSelectedAllDrives();
			frontView.repaint();
		}
		else if(spareGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep3")))
		{
			spareGb.remove(spareStep3Pane);
			spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep2"));
			spareGb.add(spareStep2Pane, BorderLayout.CENTER);

			sparePrevBut.setEnabled(true);
			spareNextBut.setEnabled(true);
			spareFinBut.setEnabled(false);

            String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step2");
         	str = "<html>" + str.replaceAll("\n", "<br>") + "</html>";
            spareStepMsgLab.setText(str + ":");
		}
	}

	/**
	 * Step 1 requires a numeric slot and then branches on the spare type. A local spare goes to
	 * step 2 to pick a logical drive; global and enclosure spares jump straight to step 3 with the
	 * summary and Finish enabled. Step 2 validates the chosen logical drive before moving on to
	 * step 3.
	 */
	void spareNextBut_actionPerformed(ActionEvent e)
	{
		long minDriveSize = 0;
		if(spareGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep1")))
		{
			try
			{
				// The parsed value is discarded; the call only checks that the slot field holds a
				// number. An empty field, meaning no drive was accepted yet, shows the step 1
				// error and the wizard stays where it is.
				Integer.parseInt(spareSpareDriveTxt.getText().trim());
			}
			catch(Exception ex)
			{
				Tool.printDebugMsg(ex);
				msg.showMessageDialog(parent.getProperty("maintainPhyDriveActionStep1_err1"),
					parent.getProperty("notificationDialogTitle_Error"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			spareGb.remove(spareStep1Pane);
			spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep2"));
			sparePrevBut.setEnabled(true);

			if(jRadioButton1.isSelected())
			{
                String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step2");
             	str = "<html>" + str.replaceAll("\n", "<br>") + "</html>";
				spareStepMsgLab.setText(str + ":");
				spareGb.add(spareStep2Pane, BorderLayout.CENTER);
			}
			else if(jRadioButton2.isSelected())
			{
				spareStepMsgLab.setText(parent.getProperty("maintainPhyDriveAddSpareMsg_Step3"));
				spareResultLab.setText(parent.getProperty("maintainPhyDriveAddSpareMsg_Assign") + ": " + spareSpareDriveTxt.getText() + " " 
					+ parent.getProperty("maintainPhyDriveAddSpareMsg_AssignGlobalSpare"));
				
				spareGb.add(spareStep3Pane, BorderLayout.CENTER);
				
				spareNextBut.setEnabled(false);
				spareFinBut.setEnabled(true);
			}
			else if(jRadioButton3.isSelected())
			{
				spareStepMsgLab.setText(parent.getProperty("maintainPhyDriveAddSpareMsg_Step3"));
				spareResultLab.setText(parent.getProperty("maintainPhyDriveAddSpareMsg_Assign") + ": " + spareSpareDriveTxt.getText() 
					+ " " + parent.getProperty("maintainPhyDriveAddSpareMsg_AssignEnclosureSpare"));
				
				spareGb.add(spareStep3Pane, BorderLayout.CENTER);
				
				spareNextBut.setEnabled(false);
				spareFinBut.setEnabled(true);
			}
		}
		else if(spareGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep2")))
		{
			// No logical drive has been accepted for the local spare yet, so the wizard stays at
			// step 2.
			if(spareLdTxt.getText().trim().equals(""))
			{
				JOptionPane.showInternalMessageDialog(parent, parent.getProperty("maintainPhyDriveActionStep1_err2"),
					parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			DummyDrive spareDrive = (DummyDrive)device.drives.get(new Integer(spareSpareDriveTxt.getText()));
			// The LD field holds the ID in uppercase hex, so "1A" selects logical drive 26.
			DummyLD ld = device.getLd(Integer.parseInt(spareLdTxt.getText().toUpperCase(), 16));
			
			// Unless the device supports mixed drive types, a local spare must have the same drive
			// type as the logical drive's first member.
			if(jRadioButton1.isSelected() && !device.realDevice.isSupportMixDrive() && spareDrive.realDrive.getType() 
				!= ((DummyDrive)ld.drives.get(0)).realDrive.getType())
			{
				msg.showMessageDialog(parent.getProperty("maintainPhyDriveAddSpareMag_LocalSpareNotEqualToLD"),
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
				
				return;
			}

			// The spare must be at least as large as what the logical drive uses per member drive;
			// for example, a drive of size 300 is refused for an LD using 400 per drive.
			if(spareDrive.size < ld.getUsedSizeForOneDrv())
			{
				msg.showMessageDialog(parent.getProperty("maintainPhyDriveAddSpareMag_DriveSize2Small"),
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
				
				return;
			}

			spareGb.remove(spareStep2Pane);
			spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep3"));
			spareStepMsgLab.setText(parent.getProperty("maintainPhyDriveAddSpareMsg_Step3"));
			spareResultLab.setText(parent.getProperty("maintainPhyDriveAddSpareMsg_Assign") + ": " 
				+ spareSpareDriveTxt.getText() + " " + parent.getProperty("maintainPhyDriveAddSpareMsg_AssignLocalSpare") + ": "  + spareLdTxt.getText());
			
			spareGb.add(spareStep3Pane, BorderLayout.CENTER);
			
			spareNextBut.setEnabled(false);
			spareFinBut.setEnabled(true);
		}
	}

	/**
	 * All three buttons are disabled while the command runs. Whatever the outcome, initSparePane
	 * then puts the wizard back at step 1 and the drive selection is cleared.
	 */
	void spareFinBut_actionPerformed(ActionEvent e)
	{
		sparePrevBut.setEnabled(false);		
		spareNextBut.setEnabled(false);
		spareFinBut.setEnabled(false);

		// The slot text was validated in step 1; the drive is looked up by that slot number as an
		// Integer key.
		DummyDrive spareDrive = (DummyDrive)device.drives.get(new Integer(spareSpareDriveTxt.getText()));

		try
		{
			if(jRadioButton1.isSelected())
			{
				DummyLD ld = device.getLd(Integer.parseInt(spareLdTxt.getText().toUpperCase(), 16));
				
				// With enclosure spare support the three-argument setSpare form is used. In both
				// variants the drive joins the LD's drive list and copies the logical drive ID and
				// colour of the LD's first member.
				if(!parent.isEISupport("support_Enclosure_Spare", ""))
				{
					spareDrive.setSpare(ld.getId());
					
					DummyDrive ad = (DummyDrive)ld.drives.get(0);
					ld.drives.add(spareDrive);
					spareDrive.logicalDriveID = ad.logicalDriveID;
					spareDrive.color = ad.color;

					spareDrive.status = 3;
					spareDrive.isFormated = true;
				}
				else
				{
					spareDrive.setSpare(ld.getId(), true, false);
					
					DummyDrive ad = (DummyDrive)ld.drives.get(0);
					ld.drives.add(spareDrive);
					spareDrive.logicalDriveID = ad.logicalDriveID;
					spareDrive.color = ad.color;

					spareDrive.status = 3;
					spareDrive.isFormated = true;
				}
			}
			else if(jRadioButton2.isSelected())
			{
				if(!parent.isEISupport("support_Enclosure_Spare", ""))
				{
					spareDrive.logicalDriveID = 0;
					spareDrive.setSpare(0);
					spareDrive.status = 3;
					spareDrive.isFormated = true;
				}
				else
				{
					spareDrive.logicalDriveID = 0;
					spareDrive.setSpare(0, true, false);
					spareDrive.status = 3;
					spareDrive.isFormated = true;
				}
			}
			else if(jRadioButton3.isSelected())
			{
				// An enclosure spare is recorded with logicalDriveID 1.
				// spareDeleteBut_actionPerformed later checks that value, together with diskStatus
				// 9, to choose the enclosure form of setSpare.
				spareDrive.logicalDriveID = 1;
				spareDrive.setSpare(1, true, true);
				
				spareDrive.status = 3;
				spareDrive.isFormated = true;
			}

			spareDrive.update();
			
			if(spareDrive.status == 3 && spareDrive.logicalDriveID == 0)
				spareDrive.isFormated = true;
		}
		catch(Exception ee)
		{
			Tool.printDebugMsg(ee);
			ee.printStackTrace();
		}

		initSparePane();
		frontView.unSelectedAllDrives();
		frontView.repaint();
	}

	/**
	 * Goes back one copy step. Step 2 returns to target selection and step 3 to source selection,
	 * and both clear the drive highlight in the front view.
	 */
	void copyPrevBut_actionPerformed(ActionEvent e)
	{
		if(copyGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep2")))
		{
			copyGb.remove(copyStep2Pane);
			copyGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
			copyGb.add(copyStep1Pane, BorderLayout.CENTER);

			copyPrevBut.setEnabled(false);
			copyNextBut.setEnabled(true);
			copyStepMsgLab.setText("<html>" + parent.getProperty("maintainPhyDriveCopyReplaceMsg_Step1").replaceAll("\n", "<br>") + "</html>");
			
			frontView.unSelectedAllDrives();
			frontView.repaint();
		}
		else if(copyGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep3")))
		{
			copyGb.remove(copyStep3Pane);
			copyGb.setLabel(parent.getProperty("maintainPhyDriveActionStep2"));
			copyGb.add(copyStep2Pane, BorderLayout.CENTER);

			copyStepMsgLab.setText("<html>" + parent.getProperty("maintainPhyDriveCopyReplaceMsg_Step2").replaceAll("\n", "<br>") + "</html>");
			copyPrevBut.setEnabled(true);
			copyNextBut.setEnabled(true);
			copyFinBut.setEnabled(false);

			frontView.unSelectedAllDrives();
			frontView.repaint();
		}
	}

	/**
	 * Step 1 only checks that a target slot was accepted (numeric text). Step 2 requires a source,
	 * refuses mismatched drive types unless mixed drives are supported, and refuses a source that
	 * has already been cloned or copied. Step 3 shows the summary and enables Finish.
	 */
	void copyNextBut_actionPerformed(ActionEvent e)
	{
		if(copyGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep1")))
		{
			try
			{
				Integer.parseInt(copyTargetDriveTxt.getText().trim());		
			}
			catch(Exception ex)
			{
				Tool.printDebugMsg(ex);
				JOptionPane.showInternalMessageDialog(parent, parent.getProperty("maintainPhyDriveActionStep1_err1"), 
					parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}			

			copyGb.remove(copyStep1Pane);			
			copyGb.setLabel(parent.getProperty("maintainPhyDriveActionStep2"));
			
			copyGb.add(copyStep2Pane, BorderLayout.CENTER);
				
			copyPrevBut.setEnabled(true);
			copyStepMsgLab.setText("<html>" + parent.getProperty("maintainPhyDriveCopyReplaceMsg_Step2").replaceAll("\n", "<br>") + "</html>");
		}
		else if(copyGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep2")))
		{
			if(copySourceDriveTxt.getText().trim().equals(""))
			{
				msg.showMessageDialog(parent.getProperty("maintainPhyDriveActionStep1_err2"), 
					parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
					
				return;
			}

			// Both drives are looked up by the slot numbers the click handler wrote into the two
			// fields.
			DummyDrive source = (DummyDrive)device.drives.get(new Integer(copySourceDriveTxt.getText().trim()));
			DummyDrive target = (DummyDrive)device.drives.get(new Integer(copyTargetDriveTxt.getText().trim()));
			
			if(!device.realDevice.isSupportMixDrive() && source.realDrive.getType() != target.realDrive.getType())
			{
				msg.showMessageDialog(parent.getProperty("maintainPhyDriveAddSpareMag_ScourNotEqualToTarget"),
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
				
				return;
			}
			
			if(source.isBeenClonedOrCopyed())
			{
				msg.showMessageDialog(parent.getProperty("maintainPhyDriveCloneMsg_HasCloned"), 
					parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);

				return;
			}
			
			copyGb.remove(copyStep2Pane);
			copyGb.setLabel(parent.getProperty("maintainPhyDriveActionStep3"));			
			
			// The step 3 message and the result label embed the source and target slot numbers
			// into HTML text between the localised phrases.
			copyStepMsgLab.setText("<html>" + parent.getProperty("maintainPhyDriveCopyReplaceMsg_Step31").replaceAll("\n", "<br>") 
				+ copySourceDriveTxt.getText() + " " + parent.getProperty("maintainPhyDriveCopyReplaceMsg_Step32")
				+ copyTargetDriveTxt.getText() + "</html>");
			copyGb.add(copyStep3Pane, BorderLayout.CENTER);

			copyResultLab.setText("<html>" + parent.getProperty("maintainPhyDriveCopyReplaceMsg_CopyFrom") + ": " + "<font color=\"blue\">"
				+ copySourceDriveTxt.getText() + "</font>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;      "
				+ parent.getProperty("maintainPhyDriveCopyReplaceMsg_CopyTo") + ": " + "<font color=\"blue\">" 
				+ copyTargetDriveTxt.getText() + "</font>       ");	

			copyNextBut.setEnabled(false);
			copyFinBut.setEnabled(true);
		}
	}


    /**
     * Aborts the copy running on disk. The source is found from the CloneSrc channel, SCSI ID and
     * LUN that copyFinBut_actionPerformed stored on the target. The target's colour and its
     * logical drive and volume IDs are then reset to 0.
     */
    void copyAbortBut_actionPerformed(ActionEvent e) {
        DummyDrive source = (DummyDrive) device.getDrive(disk.CloneSrcChNo, disk.CloneSrcScsiId,disk.CloneSrcScsiLun);
        try {
            disk.setCopyAndReplaceAbort(source);
            disk.color = 0;
            disk.logicalDriveID = 0;
            disk.logicalVolumeID = 0;
            frontView.unSelectedAllDrives();
            frontView.repaint();
        } catch (Exception ee) {
            Tool.printDebugMsg(ee);
            ee.printStackTrace();
        }
    }

    /**
     * The capacity check compares the source LD's used size with the target drive's size, both
     * captured by the click handler. When it fails, the wizard restarts from step 1.
     */
    void copyFinBut_actionPerformed(ActionEvent e) {
        if (sourceUsedSize > targetSize) {
            msg.showMessageDialog(parent.getProperty("maintainPhyDriveCopyReplaceMsg_CopyCapacity2Small"),
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
            initCopyPane();
            frontView.unSelectedAllDrives();
            frontView.repaint();
            return;
        }

        copyPrevBut.setEnabled(false);
        copyNextBut.setEnabled(false);
        copyFinBut.setEnabled(false);
        DummyDrive source = (DummyDrive) device.drives.get(new Integer(copySourceDriveTxt.getText()));
        DummyDrive target = (DummyDrive) device.drives.get(new Integer(copyTargetDriveTxt.getText()));
        try {
           DummyDrive[] disks = new DummyDrive[2];
           disks[0] = target;
           disks[1] = source;
           // disk is switched to the target so the tab and the abort button act on the drive being
           // written. The target records the source address, takes status 19, and adopts the
           // source's colour and logical drive and volume IDs; createPreviousJob treats real
           // status 19 as a copy job.
           disk=target;
           target.setCopyAndReplace(source);
           target.CloneSrcChNo = source.logicalChlNum;
           target.CloneSrcScsiId = source.scsiID;
           target.CloneSrcScsiLun = source.lun;
           target.setStatus(19);
           target.color=source.color;
           target.logicalDriveID=source.logicalDriveID;
           target.logicalVolumeID=source.logicalVolumeID;


         copyAbortBut.setVisible(true);
        } catch (Exception ee) {
            Tool.printDebugMsg(ee);
            ee.printStackTrace();
            msg.showMessageDialog(parent.getProperty("maintainPhyDriveCopyReplaceMsg_CopyFailed"),
                                  parent.getProperty("notificationDialogTitle_Error"),
                                  JOptionPane.ERROR_MESSAGE);
        }
        // initCopyPane runs after both success and failure. After success disk is the target, so
        // if it reports isCopyReplace the tab switches to the progress view with Abort.
        initCopyPane();
        frontView.unSelectedAllDrives();
        frontView.repaint();
    }

    /**
     * With bit 0 of disk's real state set, the button acts as abort. Otherwise it starts a scan,
     * but only on a formatted drive that has status 1, or status 3 without real status 18, and
     * whose slot the click handler put into the target field.
     */
    void scanBut_actionPerformed(ActionEvent e) {
        if (disk == null)
            return;
        DummyDrive[] disks = new DummyDrive[1];
        disks[0] = disk;
        if ( (1 & disk.getRealState()) ==
            1) {
            try {
                disk.setMediaScanAbort();

             } catch (Exception ee) {
                 Tool.printDebugMsg(ee);
                 ee.printStackTrace();
             }
        } else {
            if (!disk.isFormated) {
                msg.showMessageDialog(parent.getProperty("maintainPhyDriveMediaScanMag_NotUnFormatDisk"),
                                      parent.getProperty("notificationDialogTitle_Error"),
                                      JOptionPane.ERROR_MESSAGE);
                return;
            }
            else if (! (disk.status == 1 ||
                        (disk.status == 3 &&
                         disk.getRealStatus() != 18))) {
                msg.showMessageDialog(parent.getProperty("maintainPhyDriveMediaScanMag_NotUnFormatDisk"),
                                      parent.getProperty("notificationDialogTitle_Warning"),
                                      JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (scanTargetDriveTxt.getText().equals("")) {
                msg.showMessageDialog(parent.getProperty("maintainPhyDriveMediaScanMag_NotSelect"),
                                      parent.getProperty("notificationDialogTitle_Warning"),
                                      JOptionPane.WARNING_MESSAGE);
                return;
            }
            // The first mode entry sends 17 and the second sends 18.
            int op = cboxScanOm.getSelectedIndex() == 0 ?
                     17 :
                     18;
            // The priority code is (index + 1) * 3: Low gives 3, Normal 6, Improved 9 and High 12.
            int pri = ( (cboxScanOp.getSelectedIndex() + 1) * 3);
                try {
                    disk.setMediaScan(op, pri);
              } catch (Exception ee) {
                Tool.printDebugMsg(ee);
                ee.printStackTrace();
                }
        }
        // The layout is rebuilt from disk's real state after the command, which switches between
        // the option view and the progress view.
        initScanValue();
        scanPane.revalidate();
        scanPane.repaint();
    }

    void butScanNew_actionPerformed(ActionEvent e) {

        if (Math.random() > 0.5) {
            disk.status = 1;
            frontView.repaint();
            msg.showMessageDialog(parent.getProperty("maintainPhyDriveMediaScanMsg_Success"),
                                  parent.getProperty("notificationDialogTitle_Notify"),
                                  JOptionPane.INFORMATION_MESSAGE);
            refresh();
        }
        else {
            msg.showMessageDialog(parent.getProperty("maintainPhyDriveMediaScanMsg_Failure"),
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Acts on the pair returned by getDiskAdditionalStatus, where state 0xffff is handled like 0.
     * With operation 0x11 (17) it clears the finished status using 9 / 1; with operation 0 it
     * starts a low-level format using 9 / 17 and queues a job of action type 80. A busy drive
     * (diskStatus 0x19, which is 25) passes the first check only while the pair reads {1, 0x11},
     * and then neither branch applies, so no command is sent.
     */
    void butLowLevelFormat_actionPerformed(ActionEvent e){
       DummyDrive[] disks = new DummyDrive[2];
       disks[0] = disk;
       // disks[1] is the drive looked up again by disk's own channel, SCSI ID and LUN. Its slot
       // goes into the job description, and both entries go into the job key.
       disks[1] = (DummyDrive) device.getDrive(disk.logicalChlNum,disk.scsiID,disk.lun);
       int[] status;
       String description = "";
       JobKeyObject jobKey = null;
       Date start,predict;
       long sec;
       status = getDiskAdditionalStatus(disk);
       start = new Date();
       // The predicted end is 20 seconds (20 * 1000 ms) after the start, the same 20000 ms that
       // createPreviousJob uses.
       sec = start.getTime() + 20*1000;
       predict = new Date(sec);
       if (!parent.support347FW) {
           lowLevelFormatSlotTxt.setText("");
           return;
       }
       // The slot field is the selection marker: a drive click fills it, so an empty field means
       // no drive was picked for this tab.
       if(lowLevelFormatSlotTxt.getText().length() == 0){
           msg.showMessageDialog(parent.getProperty("maintainPhyDriveAddSpareMag_NotSelect") + "!",
                                 parent.getProperty("EvtOptSeverityWarning"),
                                 JOptionPane.OK_OPTION);
           lowLevelFormatSlotTxt.setText("");
           return;
       }
       if(disk.diskStatus == 0x19){
           if(status[0] != 1 || status[1] != 0x11){
               lowLevelFormatSlotTxt.setText("");
               return;
           }
       }
       if(((status[0] == 0) || (status[0] == 0xffff)) && status[1] == 0x11){
           try{
               disk.setScsiDeviceOperation(9,1,-1);
               disk.diskStatus = 0x00;
           }catch(Exception ex){
               Tool.printDebugMsg(ex);
               ex.printStackTrace();
               msg.showMessageDialog(parent.getProperty("maintainPhyDriveClearStatusMsg_cmdFail") + "!",
                                     parent.getProperty("EvtOptSeverityWarning"),
                                     JOptionPane.OK_OPTION);
           }
           disk.setSCSIDriveAdditionStatus(0);
       }
       else if((status[0] == 0) || (status[0] == 0xffff))
       {
           if(status[1] == 0){
               try{
                   disk.setScsiDeviceOperation(9,17,-1);
                   disk.diskStatus = 0x19;
                   description = parent.getProperty("maintainPhyDriveLowLevelFormatMsg_JobDescription").replaceAll("#Source#",java.lang.Integer.toString(disks[1].slot));
                   jobKey = new JobKeyObject(2,
                                            80,
                                            194,
                                            disks,this, 9,0);
                   device.JobPool.addJob(1,
                                        description,start,predict,jobKey,false);
                   disk.readOnlyTestStatus = 1;
               }catch(Exception ex){
                   Tool.printDebugMsg(ex);
                   ex.printStackTrace();
                   msg.showMessageDialog(parent.getProperty("maintainPhyDriveLowLevelFormatMsg_cmdFail") + "!",
                                       parent.getProperty("EvtOptSeverityWarning"),
                                       JOptionPane.OK_OPTION);
               }
           }
       }

       // Moving to tab 0 fires the tab change listener when the index changes. initFormatValue
       // then refreshes the format tab for the drive's new diskStatus.
       jTabbedPane1.setSelectedIndex(0);

       initFormatValue();
       frontView.unSelectedAllDrives();
       frontView.repaint();
       revalidate();
       repaint();

    }

    /**
     * Supports three modes: flash the selected drive, all drives, or all drives except the
     * selected one. With is232EIIdentifyDrive, a single command on disk carries the mode as 1, 3
     * or 2. Without it, the all-drives modes loop over every drive sending operation 0x11 (17) one
     * at a time, and selected-drive mode sends -1. Failures in a loop are gathered into a single
     * warning after the loop.
     */
    void butIdentify_actionPerformed(ActionEvent e){
        if (! parent.support347FW) {
            identifySlotTxt.setText("");
            return;
        }
        if(rbFlashSelect.isSelected()){
            if(identifySlotTxt.getText().length() == 0){
                msg.showMessageDialog(parent.getProperty("maintainPhyDriveAddSpareMag_NotSelect") + "!",
                                      parent.getProperty("EvtOptSeverityWarning"),
                                      JOptionPane.OK_OPTION);
                identifySlotTxt.setText("");
                return;
            }
            try{
               disk.setScsiDeviceOperation(0x11,parent.getCurrentDevice().is232EIIdentifyDrive() ? 1 : -1,-1);
           }catch(Exception ex){
               Tool.printDebugMsg(ex);
               ex.printStackTrace();
               msg.showMessageDialog(parent.getProperty("maintainPhyDriveIdentifyDriveMsg_cmdFail"),
                                     parent.getProperty("EvtOptSeverityWarning"),
                                     JOptionPane.OK_OPTION);
           }
        }else if(rbFlashAll.isSelected()){
            boolean err = false;
            if (! parent.getCurrentDevice().is232EIIdentifyDrive()){
                for(Iterator iter = device.drives.values().iterator(); iter.hasNext();){
                    DummyDrive drive = (DummyDrive)iter.next();
                    try{
                       drive.setScsiDeviceOperation(0x11,-1,-1);
                   }catch(Exception ex){
                       Tool.printDebugMsg(ex);
                       ex.printStackTrace();
                       err = true;
                   }
               }
            } else {
                try{
                   disk.setScsiDeviceOperation(0x11,3,-1);
               }catch(Exception ex){
                   Tool.printDebugMsg(ex);
                   ex.printStackTrace();
                   err = true;
               }

            }
            if (err)
               msg.showMessageDialog(parent.getProperty("maintainPhyDriveIdentifyDriveMsg_cmdFail"),
                                     parent.getProperty("EvtOptSeverityWarning"),
                                     JOptionPane.OK_OPTION);
        }else if(rbFlashAllButSelect.isSelected()){
            boolean err = false;
            if (! parent.getCurrentDevice().is232EIIdentifyDrive()){
                for(Iterator iter = device.drives.values().iterator(); iter.hasNext();){
                    DummyDrive drive = (DummyDrive)iter.next();
                    // The selected drive is skipped by comparing slot numbers.
                    if(drive.slot != disk.slot){
                        try{
                            drive.setScsiDeviceOperation(0x11,-1,-1);
                        }catch(Exception ex){
                            Tool.printDebugMsg(ex);
                            ex.printStackTrace();
                            err = true;
                        }
                    }
                }
            } else {
                try{
                   disk.setScsiDeviceOperation(0x11,2,-1);
               }catch(Exception ex){
                   Tool.printDebugMsg(ex);
                   ex.printStackTrace();
                   err = true;
               }
            }
            if (err)
                msg.showMessageDialog(parent.getProperty("maintainPhyDriveIdentifyDriveMsg_cmdFail"),
                                      parent.getProperty("EvtOptSeverityWarning"),
                                      JOptionPane.OK_OPTION);
        }
       initIdentifyPane();
       frontView.unSelectedAllDrives();
       frontView.repaint();
       revalidate();
       repaint();
    }
     /**
      * Works like butLowLevelFormat_actionPerformed on the same status pair, with three outcomes.
      * It aborts a running test (9 / 16) when the busy drive reports operation 0x17 or 0x14 (23 or
      * 20). It clears a finished test's status (9 / 1). Or, when idle, it starts a read-only (9 /
      * 20) or read/write (9 / 23) test with the mode flag and queues a job of action type 81 or
      * 82.
      */
     void butRWTestDevice_actionPerformed(ActionEvent e){
       DummyDrive[] disks = new DummyDrive[2];
       disks[0] = disk;
       disks[1] = (DummyDrive) device.getDrive(disk.logicalChlNum,disk.scsiID,disk.lun);
       int[] status;
       String description = "";
       JobKeyObject jobKey = null;
       Date start,predict;
       long sec;
       status = getDiskAdditionalStatus(disk);
       start = new Date();
       sec = start.getTime() + 20*1000;
       predict = new Date(sec);
       if (!parent.support347FW) {
           rwTestSlotTxt.setText("");
           return;
       }
       if(rwTestSlotTxt.getText().length() == 0){
           msg.showMessageDialog(parent.getProperty("maintainPhyDriveAddSpareMag_NotSelect") + "!",
                                 parent.getProperty("EvtOptSeverityWarning"),
                                 JOptionPane.OK_OPTION);
           rwTestSlotTxt.setText("");
           return;
       }

       int modeFlag=0;
       int err=0;
       int recover=0;
       err=cbErrorOccur.getSelectedIndex();

       // Example: abort on hard error (index 2) with the last recovery option (index 3, sent as 5)
       // gives 2 + (5 << 4) = 2 + 80 = 82. No action with no recovery gives 0.
       recover=cbRecoveryProcess.getSelectedIndex()==3?5:cbRecoveryProcess.getSelectedIndex();
       // low nibble: error handling, high nibble: recovery process
       modeFlag=err+(recover<<4);

       // A busy drive whose pair is not a running read-only or read/write test, for example a
       // running format {1, 0x11}, is left alone and only its slot field is cleared.
       if(disk.diskStatus == 0x19){
           if(status[0] != 1 || (status[1] != 0x17 && status[1] != 0x14)){
               rwTestSlotTxt.setText("");
               return;
           }
       }
       if(disk.diskStatus == 0x19 && status[0] == 1 && (status[1] == 0x17 || status[1] == 0x14)){
           try{
               disk.setScsiDeviceOperation(9,16,-1);
               disk.diskStatus = 0x00;
           }catch(Exception ex){
               Tool.printDebugMsg(ex);
               ex.printStackTrace();
               msg.showMessageDialog(parent.getProperty("maintainPhyDriveAbortRWTestMsg_cmdFail") + "!",
                                     parent.getProperty("EvtOptSeverityWarning"),
                                     JOptionPane.OK_OPTION);
           }
           disk.setSCSIDriveAdditionStatus(0);
       }
       else if(((status[0] == 0) || (status[0] == 0xffff)) && (status[1] == 0x14 || status[1] == 0x17)){
           try{

               disk.setScsiDeviceOperation(9,1,-1);
               disk.diskStatus = 0x00;
           }catch(Exception ex){
               Tool.printDebugMsg(ex);
               ex.printStackTrace();
               msg.showMessageDialog(parent.getProperty("maintainPhyDriveClearStatusMsg_cmdFail") + "!",
                                     parent.getProperty("EvtOptSeverityWarning"),
                                     JOptionPane.OK_OPTION);
           }
           disk.setSCSIDriveAdditionStatus(0);
       }
       else if(((status[0] == 0) || (status[0] == 0xffff)) && status[1] == 0x00){
           if(rbReadTest.isSelected()){
               try{
                   disk.setScsiDeviceOperation(9,20,modeFlag);
                   disk.diskStatus = 0x19;
                   description = parent.getProperty("maintainPhyDriveReadOnlyTestMsg_JobDescription").replaceAll("#Source#",java.lang.Integer.toString(disks[1].slot));
                   // The job key carries both drives, this pane as creator, and action type 81 for
                   // read-only tests (82 for read/write); jobAbort recognises those two types.
                   jobKey = new JobKeyObject(2,
                                            81,
                                            196,
                                            disks,this, 9,0);
                   device.JobPool.addJob(1,
                                        description,start,predict,jobKey,true);
               }catch(Exception ex){
                   Tool.printDebugMsg(ex);
                   ex.printStackTrace();
                   msg.showMessageDialog(parent.getProperty("maintainPhyDriveReadOnlyTestMsg_cmdFail") + "!",
                                       parent.getProperty("EvtOptSeverityWarning"),
                                       JOptionPane.OK_OPTION);
               }
               disk.readOnlyTestStatus = 1;
           }else if(rbReadWriteTest.isSelected()){
               try{
                   disk.setScsiDeviceOperation(9,23,modeFlag);
                   disk.diskStatus = 0x19;
                   description = parent.getProperty("maintainPhyDriveReadWriteTestMsg_JobDescription").replaceAll("#Source#",java.lang.Integer.toString(disks[1].slot));
                   jobKey = new JobKeyObject(2,
                                            82,
                                            198,
                                            disks,this, 9,0);
                   device.JobPool.addJob(1,
                                        description,start,predict,jobKey,true);
               }catch(Exception ex){
                   Tool.printDebugMsg(ex);
                   ex.printStackTrace();
                   msg.showMessageDialog(parent.getProperty("maintainPhyDriveReadWriteTestMsg_cmdFail") + "!",
                                       parent.getProperty("EvtOptSeverityWarning"),
                                       JOptionPane.OK_OPTION);
               }
               disk.readWtireTestStatus = 1;
           }
           disk.diskStatus = 0x19;
       }
       // The view returns to tab 0 and the read/write test tab is rebuilt, so it shows the new
       // state when the user goes back to it; the drive selection is cleared.
       jTabbedPane1.setSelectedIndex(0);
        initRWTestPane();
       frontView.unSelectedAllDrives();
       frontView.repaint();
       revalidate();
       repaint();

    }

    /**
     * The scan option sends operation 0 with argument 0. Add and clear both use operation 5, with
     * argument 1 for add and 2 for clear. After either of them, the device's disks, stripe list,
     * logical drives and SES data are reloaded in that order.
     */
    void butScanDevice_actionPerformed(ActionEvent e){

       if(rbScan.isSelected()){
           try{
               disk.setScsiDeviceOperation(0,0,-1);
           }catch(Exception ee){
               Tool.printDebugMsg(ee);
               msg.showMessageDialog(parent.getProperty("maintainPhyDrive_ScanScsiDevice_error_01"),
                                     parent.getProperty("notificationDialogTitle_Error"),
                                     JOptionPane.ERROR_MESSAGE);
           }
       }else{
           try{
              disk.setScsiDeviceOperation(5,rbAdd.isSelected() ? 1 : 2,-1);
              parent.getCurrentDevice().realDevice.initAllDisks();
              parent.getCurrentDevice().realDevice.getLogicalDriveStripeValueList();
              parent.getCurrentDevice().realDevice.initAllLogicalDrives();
              parent.getCurrentDevice().refreshSes();
           }catch(Exception ee){
               Tool.printDebugMsg(ee);
               msg.showMessageDialog(parent.getProperty("maintainPhyDrive_AddClearScsiDevice_error") + " !",
                                     parent.getProperty("notificationDialogTitle_Error"),
                                     JOptionPane.ERROR_MESSAGE);
           }
       }
       // The front view is reloaded before tab 0 is selected. The last tab is then removed; on the
       // status 0 path that is the scan/add/clear tab, because the click handler appends nothing
       // after it.
       frontView.reInit();
       jTabbedPane1.setSelectedIndex(0);
       frontView.unSelectedAllDrives();
       frontView.refresh();
       jTabbedPane1.remove(jTabbedPane1.getTabCount() - 1);
       revalidate();
       repaint();

    }


    /**
     * Clears the drive selection and rebuilds the scan tab from disk once a job ends. disk must
     * already be set; createPreviousJob guarantees this when it calls here.
     */
    public void jobFinish(JobKeyObject jobKey){
       frontView.unSelectedAllDrives();
       frontView.repaint();

       initScanValue();
       jTabbedPane1_stateChanged(null);
    }

    /**
     * Undoes drive state for an aborted job according to its action type, reading the drives from
     * the job's user object. Type 22 is the copy or clone job (entry 0 target, entry 1 source, as
     * built in createPreviousJob), 21 is the media scan job, and 81 and 82 are the read-only and
     * read/write tests. Type 80, the low-level format job, has no branch here.
     */
    public void jobAbort(JobKeyObject jobKey){
      if (jobKey.getActionType()==22){
            try {
                ((DummyDrive[])jobKey.getUserObject())[0].setCopyAndReplaceAbort(((DummyDrive[]) jobKey.getUserObject())[1]);
                DummyDrive target=((DummyDrive[])jobKey.getUserObject())[0];
                target.color = 0;
                target.logicalDriveID = 0;
                target.logicalVolumeID = 0;
                frontView.unSelectedAllDrives();
                frontView.repaint();
            }catch (Exception ee) {
                Tool.printDebugMsg(ee);
                ee.printStackTrace();
            }
      }else if(jobKey.getActionType()==21){

          try {
              ((DummyDrive[])jobKey.getUserObject())[0].setMediaScanAbort();
          }catch (Exception ee) {
              Tool.printDebugMsg(ee);
              ee.printStackTrace();
          }

      }else if(jobKey.getActionType()==81 ||
               jobKey.getActionType()==82){
          // Sends the same abort command (9 / 16) as the abort path of
          // butRWTestDevice_actionPerformed, then clears the stored addition status.
          try{
              ((DummyDrive[])jobKey.getUserObject())[0].setScsiDeviceOperation(9,16,-1);
              ((DummyDrive[])jobKey.getUserObject())[0].diskStatus = 0x00;
          }catch(Exception ex){
              Tool.printDebugMsg(ex);
              ex.printStackTrace();
          }
          ((DummyDrive[])jobKey.getUserObject())[0].setSCSIDriveAdditionStatus(0);

          jTabbedPane1.setSelectedIndex(0);
           initRWTestPane();
          frontView.unSelectedAllDrives();
          frontView.repaint();
          revalidate();
          repaint();
      }

    }

    // Queries the additional status of the currently selected disk
    private int[] getDiskAdditionalStatus(DummyDrive disk) {
        // The result starts as {0, 0} and stays that way if the query throws, which callers read
        // as state 0 with operation 0, the idle case. The query is made on the disk field. Every
        // call in this class passes that same field, and createPreviousJob sets it to the drive
        // being checked before calling.
        int[] status = new int[2];
        try {
            status = this.disk.setScsiDeviceOperation(9, 0, -1);
        } catch (Exception ex1) {
            Tool.printDebugMsg(ex1);
            ex1.printStackTrace();
        }
        return status;
    }

    // Creates jobs for drives that already have an operation running
    public void createPreviousJob() {


        // Walks every drive of the device and queues a job for each operation already running.
        // Copy (real status 19) and clone (17) get an action 22 job. A busy drive (25) gets a
        // low-level format, read-only or read/write test job, chosen by its operation code. A
        // drive with state bit 0 set also gets a media scan job (action 21), possibly alongside
        // one of the others.
        Iterator iter = device.drives.values().iterator();
        while (iter.hasNext()) {
            // The loop uses the disk field as its variable, so when it ends disk is the last drive
            // visited; jobFinish below then rebuilds the scan tab for that drive.
            disk = (DummyDrive) iter.next();
            int diskStatus = disk.getRealStatus();
            int diskState = disk.getRealState();
            if (diskStatus == 17 || diskStatus == 19 || diskStatus == 25 ||
                    (diskState & 0x01) == 0x01) {
                JobKeyObject jobKey = null;
                String description = "";


                Date start = new Date();
                long sec = start.getTime() + 20000; // 20 seconds
                Date predict = new Date(sec);
                if (diskStatus == 19 || diskStatus == 17) {
                    DummyDrive[] disks = new DummyDrive[2];
                    disks[0] = disk;
                    disks[1] = device.getDrive(disk.CloneSrcChNo, disk.CloneSrcScsiId,
                            disk.CloneSrcScsiLun);

                    // Entry 0 is the drive being visited (the target) and entry 1 is the source
                    // found from its CloneSrc address, the order jobAbort expects for action 22.
                    // The descriptions replace #Source# and #Target# with the two slot numbers.
                    jobKey = new JobKeyObject(2, 22,
                            162,
                            disks, this);


                    if (diskStatus == 19) {

                        description = parent.getProperty("maintainPhyDriveCopyReplaceMsg_JobDescription").
                                replaceAll("#Source#", Integer.toString(disks[1].slot));
                        description = description.replaceAll("#Target#",Integer.toString(disk.slot) );
                        } else if (diskStatus == 17) {

                        description = parent.getProperty("maintainPhyDriveCloneMsg_JobDescription").
                                replaceAll("#Source#", Integer.toString(disks[1].slot));
                        description = description.replaceAll("#Target#",Integer.toString(disk.slot) );
                    }

                    device.JobPool.addJob(1, description, start,
                            predict, jobKey);
                }

                else{
                if (diskStatus == 25) {

                    DummyDrive[] disks = new DummyDrive[2];
                    disks[0] = disk;
                    disks[1] = device.getDrive(disk.logicalChlNum, disk.scsiID,
                            disk.lun);

                    int[] status = this.getDiskAdditionalStatus(disk);
                    // With state 1, the case the tabs label as testing or formatting, the stored
                    // addition status is reset to 0 and a job is built from the operation code 17,
                    // 20 or 23. Any other state is stored as it is and no job is queued; this
                    // includes the {0, 0} returned when the query fails.
                    if (status[0] != 1) {
                        disk.setSCSIDriveAdditionStatus(status[0]);
                    } else{
                        disk.setSCSIDriveAdditionStatus(0);

                    switch (status[1]) {
                    case 17:
                        disk.lowLevelFormatStatus = status[0];

                        jobKey = new JobKeyObject(2, 80,
                                194, disks,
                                this, 9, 0);
                        description = parent.getProperty("maintainPhyDriveLowLevelFormatMsg_JobDescription").
                                replaceAll("#Source#", Integer.toString(disks[1].slot));
                        device.JobPool.addJob(1, description, start,
                                              predict, jobKey, false);
                        break;

                    case 20:
                        disk.readOnlyTestStatus = status[0];
                        jobKey = new JobKeyObject(2, 81,
                                                  196,
                                                  disks, this, 9, 0);

                        description = parent.getProperty("maintainPhyDriveReadOnlyTestMsg_JobDescription").
                                replaceAll("#Source#", Integer.toString(disks[1].slot));
                        device.JobPool.addJob(1, description, start,
                                              predict, jobKey);
                        break;

                    case 23:
                        disk.readWtireTestStatus = status[0];
                        jobKey = new JobKeyObject(2, 82,
                                                  198,
                                                  disks, this, 9, 0);

                        description = parent.getProperty("maintainPhyDriveReadWriteTestMsg_JobDescription").replaceAll("#Source#", Integer.toString(disks[1].slot));
                        device.JobPool.addJob(1, description, start,
                                              predict, jobKey);
                        break;
                    default:
                        break;
                    }// end of switch
                    }// end of else
              }
                }
                if ((diskState & 0x01) == 0x01) {
                    DummyDrive[] disks = new DummyDrive[1];
                    disks[0] = disk;

                    jobKey = new JobKeyObject(2, 21,
                                              140,
                                              disks, this);
                    description = parent.getProperty("maintainLdPanel_LdViewPanel_Msg_DriveMediaScan").
                                  replaceAll("#DriveSlotNumber#", Integer.toString(disks[0].slot));
                    device.JobPool.addJob(1, description, start,
                                          predict, jobKey);
                }

            }
        }
        // jobFinish is called only when the device has at least one drive, so disk is non-null
        // when initScanValue runs.
        if (device.drives.size() > 0) {
            jobFinish(null);
        }
    }


    //Diskにフォーマットを行う
    void butFormat_actionPerformed(ActionEvent e) {
        // Sends setFormat for disk, then refreshes the format tab and the drive's data. It
        // rebuilds the two per-drive tabs with the same pruning rules as the drive-click handler,
        // since the format state decides whether low-level format and read/write test apply. A
        // drive without realDrive only gets a prompt to select a drive. The wait cursor is cleared
        // on both the success path and the failure path.
        try {
            if (disk.realDrive == null) {
                msg.
                        showMessageDialog(parent.getProperty(
                                "maintainPhyDriveFormatMsg_pleaseSelectDrive"),
                                parent.getProperty(
                                        "maintainPhyDriveFormatMsg_cmdTitle"),
                                JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            parent.setCursorStartWait();

            disk.setFormat();

            initFormatValue();
            disk.realDrive.refreshData();
            jTabbedPane1.remove(lowLevelFormatPane);
            jTabbedPane1.remove(rwTestPane);
            jTabbedPane1.add(lowLevelFormatPane,
                             parent.getProperty(
                                     "maintainPhyDrive_LowLevelFormatDevice"));
            jTabbedPane1.setTitleAt(jTabbedPane1.getTabCount() - 1,
                                    parent.getProperty(
                                            "maintainPhyDrive_LowLevelFormatDevice"));



            jTabbedPane1.add(rwTestPane,
                             parent.getProperty("maintainPhyDrive_RWTestDevice"));
            jTabbedPane1.setTitleAt(jTabbedPane1.getTabCount() - 1, parent.getProperty(
                    "maintainPhyDrive_RWTestDevice"));
             if (!parent.dummyMode && !disk.realDrive.canDiskFormat())
                 jTabbedPane1.remove( lowLevelFormatPane);
             if (!parent.support347FW || disk.isFormated) {
                 jTabbedPane1.remove( lowLevelFormatPane);
                 jTabbedPane1.remove( rwTestPane);

            }
            frontView.unSelectedAllDrives();
            frontView.revalidate();
            frontView.repaint();
            parent.setCursorStopWait();
            msg.showMessageDialog(parent.getProperty(
                    "maintainPhyDriveFormatMsg_cmdSuccess"),
                                  parent.getProperty(
                                          "maintainPhyDriveFormatMsg_cmdTitle"),
                                  JOptionPane.INFORMATION_MESSAGE);

        } catch (Exception ep) {
            parent.setCursorStopWait();
            Tool.printDebugMsg(ep);
           ep.printStackTrace();
            msg.showMessageDialog(parent.getProperty(
                    "maintainPhyDriveFormatMsg_cmdFail"),
                                  parent.getProperty(
                                          "maintainPhyDriveFormatMsg_cmdTitle"),
                                  JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Goes back one clone step. Because the panels run one ahead of the label, Step2 returns to
     * the source panel (cloneStep2Pane) and Step3 to the type panel (cloneStep3Pane). Each move
     * clears the drive selection.
     */
    void clonePrevBut_actionPerformed(ActionEvent e) {
        if (cloneGb.getLabel().equalsIgnoreCase(parent.getProperty(
                "maintainPhyDriveActionStep2"))) {
            cloneGb.remove(cloneStep3Pane);
            cloneGb.setLabel(parent.getProperty(
                    "maintainPhyDriveActionStep1"));
            cloneGb.add(cloneStep2Pane, BorderLayout.CENTER);
            clonePrevBut.setEnabled(false);
            cloneNextBut.setEnabled(true);
            cloneStepMsgLab.setText("<html>" + parent.getProperty(
                    "maintainPhyDriveCloneMsg_Step2").replaceAll("\n",
                    "<br>") + "</html>");
        } else if (cloneGb.getLabel().equalsIgnoreCase(parent.getProperty(
                "maintainPhyDriveActionStep3"))) {
            cloneGb.remove(cloneStep4Pane);
            cloneGb.setLabel(parent.getProperty(
                    "maintainPhyDriveActionStep2"));

            cloneGb.add(cloneStep3Pane, BorderLayout.CENTER);

            cloneStepMsgLab.setText("<html>" + parent.getProperty(
                    "maintainPhyDriveCloneMsg_Step3").replaceAll("\n",
                    "<br>") + "</html>");
            clonePrevBut.setEnabled(true);
            cloneNextBut.setEnabled(true);
        } else if (cloneGb.getLabel().equalsIgnoreCase(parent.getProperty(
                "maintainPhyDriveActionStep4"))) {

            cloneGb.remove(cloneStep4Pane);
            cloneGb.setLabel(parent.getProperty(
                    "maintainPhyDriveActionStep3"));
            cloneGb.add(cloneStep3Pane, BorderLayout.CENTER);
            cloneStepMsgLab.setText("<html>" + parent.getProperty(
                    "maintainPhyDriveCopyReplaceMsg_Step3").replaceAll("\n",
                    "<br>") + "</html>");
            clonePrevBut.setEnabled(true);
            cloneNextBut.setEnabled(true);
            cloneFinBut.setEnabled(false);
        }
        frontView.unSelectedAllDrives();
        frontView.repaint();
    }

    /**
     * Step 1 needs a source slot that has not already been cloned or copied. Step 2 needs a clone
     * type; it then shows the summary with the source slot and the chosen type, and enables
     * Finish.
     */
    void cloneNextBut_actionPerformed(ActionEvent e) {
        if (cloneGb.getLabel().equalsIgnoreCase(parent.getProperty(
                "maintainPhyDriveActionStep1"))) {
            if (cloneSourceDriveTxt.getText().trim().equals("")) {
                msg.
                        showMessageDialog(parent.getProperty(
                                "maintainPhyDriveCloneMsg_Step2_NotSelect"),
                                parent.getProperty(
                                        "notificationDialogTitle_Warning"),
                                JOptionPane.WARNING_MESSAGE);
                return;
            }
            DummyDrive source = (DummyDrive)device.drives.get(new Integer(
                    cloneSourceDriveTxt.getText().trim()));
            if (source.isBeenClonedOrCopyed()) {
                msg.showMessageDialog(parent.getProperty(
                        "maintainPhyDriveCloneMsg_HasCloned"),
                                      parent.getProperty(
                                              "notificationDialogTitle_Warning"),
                                      JOptionPane.WARNING_MESSAGE);
                return;
            }
            cloneGb.remove(cloneStep2Pane);
            cloneGb.setLabel(parent.getProperty(
                    "maintainPhyDriveActionStep2"));
            cloneStepMsgLab.setText("<html>" + parent.getProperty(
                    "maintainPhyDriveCloneMsg_Step3").replaceAll("\n",
                    "<br>") + "</html>");

            cloneGb.add(cloneStep3Pane, BorderLayout.CENTER);
            clonePrevBut.setEnabled(true);
        } else if (cloneGb.getLabel().equalsIgnoreCase(parent.getProperty(
                "maintainPhyDriveActionStep2"))) {
            if (!perCloneBut.isSelected() && !cloneAndReplaceBut.isSelected()) {
                msg.
                        showMessageDialog(parent.getProperty(
                                "maintainPhyDriveCloneMsg_Step3_NotSelect"),
                                parent.getProperty(
                                        "notificationDialogTitle_Warning"),
                                JOptionPane.WARNING_MESSAGE);
                return;
            }

            cloneGb.remove(cloneStep3Pane);
            cloneGb.setLabel(parent.getProperty(
                    "maintainPhyDriveActionStep3"));
            cloneStepMsgLab.setText("<html>" + parent.getProperty(
                    "maintainPhyDriveCloneMsg_Step43") + "</html>");
            cloneGb.add(cloneStep4Pane, BorderLayout.CENTER);
            String type = "";
            if (perCloneBut.isSelected()) {
                type = parent.getProperty(
                        "maintainPhyDriveCloneMsg_PerClone");
            } else {
                type = parent.getProperty(
                        "maintainPhyDriveCloneMsg_CloneReplace");
            }
            cloneResultLab.setText(
                    "<html>" +
                    parent.getProperty("maintainPhyDriveCloneMsg_CloneFrom") +
                    ": <font color=\"blue\">" + cloneSourceDriveTxt.getText() +
                    "</font>" +
                    "&nbsp;&nbsp;&nbsp;&nbsp;" +
                    "&nbsp;&nbsp;" + "   " +
                    "</font> <br>" + "(" + type +
                    ")");
            cloneNextBut.setEnabled(false);
            cloneFinBut.setEnabled(true);
        }
    }

    /**
     * Disables the wizard buttons, sends the clone request on the source drive and reloads the
     * device's drives. initClonePane then runs in every case, showing the progress view when disk
     * reports cloning.
     */
    void cloneFinBut_actionPerformed(ActionEvent e) {
        clonePrevBut.setEnabled(false);
        cloneNextBut.setEnabled(false);
        cloneFinBut.setEnabled(false);
        DummyDrive source = (DummyDrive)device.drives.get(new Integer(
                cloneSourceDriveTxt.getText()));
        try {
            // perCloneBut selects a plain clone (replace false), and cloneAndReplaceBut sends
            // replace true. The source drive's own channel, SCSI ID and LUN are passed to setClone
            // on that drive.
            boolean replace = !(perCloneBut.isSelected());

                source.realDrive.setClone(replace, source.logicalChlNum,
                        source.scsiID, source.lun);

             DummyDrive[] disks = new DummyDrive[2];
             disks[1] = source;

             // After the command, the device's disks and deleted LD members are reloaded from the
             // device.
             parent.getCurrentDevice().realDevice.initAllDisks();
             parent.getCurrentDevice().realDevice.initDeletedLdMember();

            cloneAbortBut.setVisible(true);

        } catch (Exception ee) {
            Tool.printDebugMsg(ee);
  ee.printStackTrace();
            // On failure, the message depends on whether any drive has status 3: with none, the
            // user is told there is no spare; otherwise a general failure is shown. The loop
            // variable disk hides the field only inside the loop.
            boolean hasSpare = false;
            ArrayList disks = new ArrayList(parent.getCurrentDevice().drives.values());
            for (int i=0; i < disks.size(); i++){
                DummyDrive disk = (DummyDrive)disks.get(i);
                if (disk.status == 3) {
                    hasSpare = true;
                    break;
                }
            }
            if (!hasSpare)
                msg.showMessageDialog(parent.getProperty(
                        "maintainPhyDriveCloneMsg_CloneNoSpare"),
                                      parent.getProperty(
                                              "notificationDialogTitle_Warning"),
                                      JOptionPane.WARNING_MESSAGE);

            else
                msg.showMessageDialog(parent.getProperty(
                        "maintainPhyDriveCloneMsg_CloneFailed"),
                                      parent.getProperty(
                                              "notificationDialogTitle_Error"),
                                      JOptionPane.ERROR_MESSAGE);
        }

        initClonePane();

        frontView.unSelectedAllDrives();
        frontView.repaint();
    }

    /**
     * Removes the spare role from disk. Without enclosure spare support, setSpare(-1) is used.
     * With it, the form depends on spareDrive, looked up from the slot field that the click
     * handler filled with disk's slot. diskStatus 9 with logicalDriveID 1 uses the enclosure form,
     * and diskStatus 9 with 0 uses the global form; these are the same ID values
     * spareFinBut_actionPerformed writes. Anything else is treated as a local spare of its LD.
     */
    void spareDeleteBut_actionPerformed(ActionEvent e) {
        try {
            DummyDrive spareDrive = (DummyDrive)device.drives.get(
                    new Integer(spareSpareDriveTxt.getText()));
            // A media scan on a drive outside any logical drive is aborted first. A failure there
            // is only logged, and the spare removal goes on.
            if (disk.isMediaScan() && disk.logicalDriveID == 0) {
                try {
                    disk.setMediaScanAbort();
                } catch (Exception ex) {
                    Tool.printDebugMsg(ex);
                   ex.printStackTrace();
                }
            }

            if (!parent.isEISupport("support_Enclosure_Spare", "")) {
                disk.setSpare( -1);
} else if (spareDrive.diskStatus == 9 &&
                      spareDrive.logicalDriveID == 1)  {
                disk.setSpare(1, false, true);
            } else if (spareDrive.diskStatus == 9 &&
                       spareDrive.logicalDriveID == 0) {
                disk.setSpare(0, false, false);

            } else {
                DummyLD ld = device.getLd(spareDrive.logicalDriveID);
                disk.setSpare(ld.getId(), false, false);
            }

            // Afterwards the drive has status 1 and colour 0. A local spare is taken out of its
            // LD's drive list, the LD's spare count drops by one and its logicalDriveID returns to
            // 0. A drive with ID 1 and diskStatus 9 only has its ID reset.
            disk.status = 1;
            disk.color = 0;
            if (disk.logicalDriveID != 0 &&
                disk.logicalDriveID != 1 &&
                disk.diskStatus !=
                9) {
                DummyLD ld = device.getLd(disk.logicalDriveID);
                ld.drives.remove(disk);
                ld.spareCount--;

                disk.logicalDriveID = 0;
            }
            else if(disk.logicalDriveID != 0 && disk.logicalDriveID == 1 &&
                    disk.diskStatus ==
                    9)   {
                disk.logicalDriveID = 0;
            }
        } catch (Exception ee) {
            Tool.printDebugMsg(ee);
            ee.printStackTrace();
        }
        // Besides resetting to step 1, this undoes the delete mode the click handler set: Next,
        // the message and the type options come back and Delete is disabled.
        initSparePane();
        spareNextBut.setEnabled(true);
        spareStepMsgLab.setVisible(true);
        spareStepDeleteMsgLab.setVisible(false);
        jRadioButton1.setEnabled(true);
        jRadioButton2.setEnabled(true);
        jRadioButton3.setEnabled(true);
        spareDeleteBut.setEnabled(false);
        frontView.unSelectedAllDrives();
        frontView.repaint();
    }

    /**
     * Deletes the clone on disk and applies the same state rules to disk as the popup's delete
     * action: with an LD that allows "spare" it gets status 3 and diskStatus 3, otherwise it gets
     * diskStatus 9 and leaves the LD.
     */
    void cloneAbortBut_actionPerformed(ActionEvent e) {
        try {
            disk.realDrive.deleteClone();
            if (disk.logicalDriveID != 0) {
                DummyLD ld = device.getLd(disk.
                        logicalDriveID);
                if (ld.canDoOp("spare")) {
                    disk.status = 3;
                    disk.diskStatus = 3;
                } else {
                    disk.status =  3;
                    disk.diskStatus =   9;
                    ld.drives.remove(disk);
                    disk.logicalDriveID = 0;
                }
            }

            frontView.unSelectedAllDrives();
            frontView.repaint();
        } catch (Exception ee) {
            Tool.printDebugMsg(ee);
            ee.printStackTrace();
        }
    }
}
