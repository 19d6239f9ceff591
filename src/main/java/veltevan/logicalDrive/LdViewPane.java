package veltevan.logicalDrive;

import jalterix.AgentException;
import jalterix.data.MyComboBox;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.LdListViewPane;
import veltevan.view.layout.PanelTitle;

import tool.Tool;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import veltevan.tool.ListTransferHandler;
import java.util.Iterator;
import veltevan.DummyDrive;
import veltevan.DummyLV;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Date;
import javax.swing.JOptionPane;
import javax.swing.event.MouseInputAdapter;
import veltevan.DummyChannel;
import veltevan.DummySCSIID;
import veltevan.job.JobKeyObject;
import jalterix.EIException;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;
import veltevan.DummyDevice;
import jalterix.data.ValidValueList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Passes itself into every JobKeyObject it creates and implements the jobFinish and jobAbort
 * callbacks of JobCreater; setText, from SetTextCall, reloads every caption and localized combo
 * item.
 */
public class LdViewPane extends JPanel implements JobCreater, SetTextCall {
	
	/**
	 * Stripe-size combo box whose item labels are computed from the valueList and defValue fields
	 * it inherits from MyComboBox.
	 */
	class StripeComboBox extends MyComboBox {
		
		/**
		 * Rebuilds itemStrings with one label per allowed value and adds each label as an item in
		 * valueList order, so item i matches valueList[i] when the box was empty before the call.
		 */
		public void makeItemStrings() {
			itemStrings = new String[valueList.length];
			for( int i=0; i<valueList.length; i++ ) {
				// Each value is treated as an exponent: the size in kilobytes is 1 shifted left by
				// value-1, so 5 gives 1<<4 = 16 and the label "16K", and the entry equal to
				// defValue gets "(Default)" appended, for example "64K(Default)".
				itemStrings[i] = ((1<<(valueList[i]-1)))+"K";
				if( valueList[i]==defValue ) itemStrings[i] += "(Default)";
				addItem( itemStrings[i] );
			}
		}

		// 用stripe size,而不是slected index
		public void setSelectedByItemString(int size) {
			// Picks the first label whose text contains the size's decimal digits, e.g. size 64
			// selects "64K", shifted by the difference between the label and value counts, which
			// is 0 when makeItemStrings built the labels; when nothing matches, the selection is
			// left as it was.
			int shift = itemStrings.length - valueList.length;
			for( int i=0; i<itemStrings.length; i++ )
			 	if( itemStrings[i].indexOf( Integer.toString(size) ) != -1 ) {
			 		setSelectedIndex(i+shift);
			 		break;
			 	}
		}
}
	
	/**
	 * ID string of the drive on display, set by show; initValue returns without doing anything
	 * while it is null, and butAssOk parses it as hexadecimal.
	 */
	String logicalDriveId;
	/**
	 * Drive found by the most recent successful lookup in initValue; a failed lookup leaves the
	 * previous drive here, and most button handlers require it to be set.
	 */
	DummyLD ld;
	JTabbedPane tpanViewLogicalDrive = new JTabbedPane();
	JPanel panOption = new JPanel();
	JPanel panAdd = new JPanel();
	JPanel panAddDisk = new JPanel();
	JPanel panMigrate = new JPanel();
	JPanel panMigrateLD = new JPanel();
	JPanel panMigratePause = new JPanel();
	JPanel panMigrateContent = new JPanel();
	JPanel panMigrateRaidLev = new JPanel();
	JPanel panMigrateDrvSize = new JPanel();
	JPanel panMigrateStripSize = new JPanel();
	JPanel panMigrateButton = new JPanel();
	JPanel panMigrateProgress = new JPanel();
	JPanel panMigrateContiTxt = new JPanel();
	JPanel panMigrateContiButton = new JPanel();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JPanel panAssign = new JPanel();
	JPanel panPolicy = new JPanel();
	JPanel panName = new JPanel();
	JTextField txtName = new JTextField();
	JLabel labName = new JLabel();
	JLabel labMigrateRaidLev = new JLabel();
	JLabel labMigrateDrvSize = new JLabel();
	JLabel labMigrateStripeSize = new JLabel();
	JLabel labMigrateProgress = new JLabel();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	JComboBox cboxPolicy = new JComboBox();
	JLabel labPolicy = new JLabel();
	FlowLayout flowLayout3 = new FlowLayout();
	JComboBox cboxAssign = new JComboBox();
	JLabel labAssign = new JLabel();
	/**
	 * Undelete list of the deleted-drive variant; butUndelete_actionPerformed and
	 * clearUndeleteList cast its list model back to DefaultListModel.
	 */
	LdListViewPane ldView;
	GroupBox gboxDelLD = new GroupBox();
	GroupBox gboxAddDisk = new GroupBox();
	GroupBox gboxMigrate = new GroupBox();
	JPanel panOptButton = new JPanel();
	FlowLayout flowLayout4 = new FlowLayout();
	JButton butOptOk = new JButton();
	JButton butUndel = new JButton();
	JButton butReset = new JButton();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	JTable tabDisk = new JTable();
	JTable tabMigrateDisk;
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout15 = new BorderLayout();
	JPanel panAddButton = new JPanel();
	FlowLayout flowLayout5 = new FlowLayout();
	JButton butAddSpare = new JButton();
	JButton butAddDisk = new JButton();
	JButton butMigrateOk = new JButton();
	JPanel jPanel1 = new JPanel();
	JComboBox cboxMigrateRaidLev = new JComboBox();
	JTextField txtMigrateDrvSize = new JTextField();
	/**
	 * Stripe choices for migration; initMigrateStripeComboBox reloads them whenever the target
	 * level or source drive changes, and butMigrateDisk passes the selected value-list index to
	 * migrateLD.
	 */
	StripeComboBox cboxMigrateStripeSize = new StripeComboBox();
	MainFrame parent;
	/**
	 * Dialog helper taken from the parent frame; the warnings and result messages of this pane go
	 * through it or through parent.msg, the same object.
	 */
	JOptionPanel msg;
	public FrontViewPane frontView;
	/**
	 * Click handler attached to the front view in jbInit; it fills the add-disk and migrate tables
	 * from the drives being selected.
	 */
	MouseListenerOnDrives drivesListener;
	JPanel panParity = new JPanel();
	JPanel panExpand = new JPanel();
	JPanel panScan = new JPanel();
	JLabel labExpand = new JLabel();
	JTextField txtExpand = new JTextField();
	JPanel panExpSize = new JPanel();
	JPanel panAddContiTxt = new JPanel();
	JPanel panExpButton = new JPanel();
	JPanel panAddContiButton = new JPanel();
	JButton butExpand = new JButton();
	JButton butAddConti = new JButton();
	JButton butMigrateConti = new JButton();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel panParButton = new JPanel();
	JPanel panParCenter = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JButton butParOk = new JButton();
	JPanel panParEv = new JPanel();
	JPanel panParOm = new JPanel();
	VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
	JComboBox cboxParOm = new JComboBox();
	JLabel labParOm = new JLabel();
	JComboBox cboxParEv = new JComboBox();
	JLabel labParEv = new JLabel();
	FlowLayout flowLayout7 = new FlowLayout();
	FlowLayout flowLayout8 = new FlowLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	JPanel panScanCenter = new JPanel();
	JPanel panScanButton = new JPanel();
	JButton butScanOk = new JButton();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	JComboBox cboxScanOm = new JComboBox();
	JComboBox cboxScanOp = new JComboBox();
	JLabel labScanOm = new JLabel();
	JLabel labScanOp = new JLabel();
	VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
	FlowLayout flowLayout9 = new FlowLayout();
	FlowLayout flowLayout10 = new FlowLayout();
	JPanel jPanel3 = new JPanel();
	JPanel buttonPane = new JPanel();
	JPanel jPanel12 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
	JScrollPane jScrollPaneMigrate = new JScrollPane();
	/**
	 * Each constructor sets only one of these two panes; jbInit, initValue, the click handler and
	 * the tab handler branch on which one is non-null.
	 */
	LdPane ldPane;
	DeletedLdPane delLdPane;
	FlowLayout flayExpSize = new FlowLayout();
	JPanel panExpProgress = new JPanel();
	JPanel panParProgress = new JPanel();
	JProgressBar prgParity = new JProgressBar();
	JPanel panScanProgress = new JPanel();
	JPanel panAddDiskPause = new JPanel();
	PaneLayout paneLayout2 = new PaneLayout();
	PaneLayout paneLayout1 = new PaneLayout();
	JLabel labMediaScan = new JLabel();
	JLabel labAddDiskPause = new JLabel();
	JLabel labMigrateConti = new JLabel();
	JLabel labParity = new JLabel();
	JLabel labRebuild = new JLabel();
	JLabel labAddDisk = new JLabel();
	JPanel panAddDiskProgress = new JPanel();
	PanelTitle panTitle_1;
	PanelTitle panTitle_2;
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel6 = new JPanel();
	JPanel jPanel7 = new JPanel();
	JLabel labAvailableExpand = new JLabel();
	JComboBox cbExpandOp = new JComboBox();
	JLabel labExpandOp = new JLabel();
	BorderLayout borderLayout1 = new BorderLayout();
	FlowLayout flowLayout6 = new FlowLayout();
	FlowLayout flowLayout11 = new FlowLayout();
	FlowLayout flowLayout12 = new FlowLayout();
	VerticalFlowLayout verticalFlowLayout6 = new VerticalFlowLayout();
	JPanel jPanel8 = new JPanel();
	JLabel labExpanding = new JLabel();
	FlowLayout flowLayout13 = new FlowLayout();
	JPanel panAssociate = new JPanel();
	VerticalFlowLayout vlayAssociate = new VerticalFlowLayout();
	JPanel panAssSlot = new JPanel();
	FlowLayout flayAssSlot = new FlowLayout();
	JLabel labAssSlot = new JLabel();
	JPanel panAssPolicy = new JPanel();
	FlowLayout flayAssPolicy = new FlowLayout();
	JLabel labAssPolicy = new JLabel();
	JComboBox cbxAssPolicy = new JComboBox();
	JPanel panAssAssign = new JPanel();
	FlowLayout flayAssAssign = new FlowLayout();
	JLabel labAssAssign = new JLabel();
	JComboBox cbxAssAssign = new JComboBox();
	JPanel panAssButton = new JPanel();
	FlowLayout flayAssButton = new FlowLayout();
	JButton butAssOk = new JButton();
	JLabel labAssSlotSelected = new JLabel();
	/**
	 * Last write policy and controller assignment loaded or applied for the drive, -1 until
	 * initValue records them; butOptOk sends a change only when the matching combo box is enabled
	 * and differs from these values.
	 */
	int curPolicy = -1;
	int curAssign = -1;
	JPanel panRebuild = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel panRebuildProgress = new JPanel();
	JPanel panRebuildBut = new JPanel();
	JButton butRebuild = new JButton();
	FlowLayout flowLayout14 = new FlowLayout();
	FlowLayout flowLayout15 = new FlowLayout();
	FlowLayout flowLayout16 = new FlowLayout();
	FlowLayout flowLayout17 = new FlowLayout();
	FlowLayout flowLayout18 = new FlowLayout();
	FlowLayout flowLayout19 = new FlowLayout();
	FlowLayout flowLayout20 = new FlowLayout();
	/**
	 * Filled by butExpOk: element 0 is 1 for an online and 0 for an offline expansion, element 1
	 * the requested size taken from txtExpand.
	 */
	Integer[] extraInfo = null;
	VerticalFlowLayout verticalFlowLayout7 = new VerticalFlowLayout();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel10 = new JPanel();
	JPanel jPanel11 = new JPanel();
	VerticalFlowLayout verticalFlowLayout8 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout9 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout10 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout11 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout12 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout13 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout14 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout15 = new VerticalFlowLayout();
	BorderLayout borderLayout7 = new BorderLayout();
	BorderLayout borderLayout8 = new BorderLayout();
	BorderLayout borderLayout9 = new BorderLayout();
	BorderLayout borderLayout10 = new BorderLayout();
	BorderLayout borderLayout11 = new BorderLayout();
	BorderLayout borderLayout12 = new BorderLayout();
	BorderLayout borderLayout13 = new BorderLayout();
	GridBagLayout gbLayMigrate = new GridBagLayout();
	GridBagConstraints cLayMigrate = new GridBagConstraints();
	/**
	 * Model of the migrate table: tabMigrateDisk is built over it in jbInit, so code writing
	 * tableModel1 directly and code calling tabMigrateDisk.getModel() work on the same rows.
	 */
	DefaultTableModel tableModel1;
	/**
	 * Candidate destination drives for a migration, filled by initDestDrives and offered in the
	 * front view; the tab handler makes migrateDisks refer to this same list object.
	 */
	public ArrayList newDestDrives = new ArrayList();
	/**
	 * Copy of the migrate table's rows as {slot, size in MB} string pairs, rebuilt from the table
	 * by initMigrateValue and reInitNewMigrateValue.
	 */
	ArrayList diskSize = new ArrayList();
	/**
	 * Drives handed to migrateLD after sorting; the click handler rebuilds it from the slots
	 * listed in the migrate table.
	 */
	ArrayList migrateDisks = new ArrayList();
	/**
	 * Drive selected in the owning pane's list when the migrate tab was opened; the level, total
	 * size and selection count below are captured at the same moment.
	 */
	DummyLD sourceLD;
	/**
	 * Reset to 0 in reInitNewMigrateValue; butMigrateDisk uses maxSize + 1 as the fallback size
	 * when the size text does not parse.
	 */
	int maxSize = 0;
	int sourceRaidLev = 0;
	/**
	 * Front-view selection count right after the migrate tab was prepared; butMigrateDisk compares
	 * the current count with it to tell whether an extra drive was picked for a RAID 6 target.
	 */
	int frontViewDrvCount = 0;
	/**
	 * Size from column 4 of the owning pane's list for the source drive; -1 until the migrate tab
	 * has been opened once.
	 */
	long sourceTolDrvSize = -1L;
	JPanel panPowerSaving = new JPanel();
	JPanel panPowerSavingIdleTime = new JPanel();
	JPanel panPowerSavingSleepTime = new JPanel();
	JPanel panPowerSavingApply = new JPanel();
	FlowLayout flowLayoutPowerSavingIdleTime = new FlowLayout();
	FlowLayout flowLayoutPowerSavingSleepTime = new FlowLayout();
	FlowLayout flowLayoutPowerSavingApply = new FlowLayout();
	JLabel l_powerSavingIdleTime = new JLabel();
	JLabel l_powerSavingSleepTime = new JLabel();
	JLabel l_powerSavingEmpty = new JLabel();
	public JComboBox cb_powerSavingIdleTime = new JComboBox();
	public JComboBox cb_powerSavingSleepTime = new JComboBox();
	JButton butPowerSavingApply = new JButton();
	/**
	 * Seconds behind each idle-time item in combo order, as reported by the device, with
	 * idleTimeBaseIdx holding the header value rv[2]; the sleep-time pair is filled the same way
	 * by initIdleAndSleepTimeBox.
	 */
	int[] idleTimeInSec;
	int idleTimeBaseIdx = 0;
	int[] sleepTimeInSec;
	int sleepTimeBaseIdx = 0;
	
	////////////////////////  Constructor  //////////////////////////////
	public LdViewPane (MainFrame parent, LdPane ldPane) {
		this.parent = parent;
		msg = parent.msg;
		
		// Must be assigned before jbInit, which attaches the option tabs to the center only when
		// ldPane is non-null.
		this.ldPane = ldPane;

		// refresh calls initValue, which returns at once here because show has not yet set
		// logicalDriveId; setText then empties and reloads the combo boxes jbInit filled, so each
		// ends with one set of items. Any exception is only logged, which can leave the pane
		// partly built.
		try {
			jbInit();
			refresh();
			setText();
		}
		catch(Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
		
	}
	
	public LdViewPane (MainFrame parent, DeletedLdPane delLdPane) {
		this.parent = parent;
		msg = parent.msg;

		// Set before jbInit so that the undelete list with its Undelete and Reset buttons, rather
		// than the option tabs, fills the center.
		this.delLdPane = delLdPane;
		
		try {
			jbInit();
			refresh();
			setText();
		}
		catch(Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Reloads every caption and localized combo item from the parent's property table. Each combo
	 * box is emptied before its items are added, so repeated calls do not stack items, but a
	 * choice the user had made falls back to the first item.
	 */
	public void setText(){
		panTitle_1.setTitle(parent.getProperty("maintainLdPanel_LdViewPanel_PhyViewLabel"));
		
		panTitle_2.setTitle(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption"));

		butExpand.setText(parent.getProperty("ButtonExpand"));
		
		butAddConti.setText(parent.getProperty("ButtonAddContinue"));
		
		butMigrateConti.setText(parent.getProperty("ButtonMigrateContinue"));
		
		butParOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ParityButton"));
		butRebuild.setText(parent.getProperty("maintainLdPanel_LdViewPanel_RebuildButton"));
		labParOm.setText(parent.getProperty("maintainLdPanel_LdViewPanel_OpModeLabel")+":");
		labParEv.setText(parent.getProperty("maintainLdPanel_LdViewPanel_IssueEventLabel")+":");
		labParOm.setToolTipText(parent.getProperty("maintainLdPanel_LdViewPanel_OpModeLabel"));
		labParEv.setToolTipText(parent.getProperty("maintainLdPanel_LdViewPanel_IssueEventLabel"));

		butScanOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_MediaScanButton"));
		labScanOm.setText(parent.getProperty("maintainLdPanel_LdViewPanel_OpModeLabel")+":");
		labScanOp.setText(parent.getProperty("maintainLdPanel_LdViewPanel_OpPriorityLavel")+":");
		
		labName.setText(parent.getProperty("maintainLdPanel_LdViewPanel_LdNameLabel")+":");
		labPolicy.setText(parent.getProperty("WritePolicy_Label")+":");		
		labAssign.setText(parent.getProperty("LD")+" "+parent.getProperty("ControllerAssignment_Label")+":");
		
		butOptOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ApplyButton"));
		butUndel.setText(parent.getProperty("configUndeleteLDsButton"));
		butReset.setText(parent.getProperty("ButReset"));

		butAddSpare.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AddSpareButton"));
		butMigrateOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_MigrateLDButton"));
		butAddDisk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AddDiskButton"));
		
		labMediaScan.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_MediaScanning"));
		// With support347FW set, the add-disk and migrate pause panels share one combined message;
		// otherwise each uses its own key.
		labAddDiskPause.setText(parent.support347FW?
				parent.getProperty("maintainLdPanel_LdviewPanel_msg_Add_MigrateLDPause") : 
				parent.getProperty("maintainLdPanel_LdviewPanel_msg_AddDiskPause"));
		
		labMigrateConti.setText(parent.support347FW?
				parent.getProperty("maintainLdPanel_LdviewPanel_msg_Add_MigrateLDPause") : 
				parent.getProperty("maintainLdPanel_LdviewPanel_msg_MigrateLDPause"));
		labAddDisk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_DiskAdding"));
		labMigrateProgress.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_LDMigrating"));
		
		labParity.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ParityChecking"));
		labRebuild.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_Rebuilding"));
		labExpandOp.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpandLabel")+":");
		labMigrateRaidLev.setText(parent.getProperty("maintainLdPanel_LdViewPanel_MigrateRaidLevel")+":");
		labMigrateDrvSize.setText(parent.getProperty("maintainLdPanel_LdViewPanel_MigrateDriveSize")+":");
		labMigrateStripeSize.setText(parent.getProperty("maintainLdPanel_LdViewPanel_MigrateStripeSize")+":");
		
		cbExpandOp.removeAllItems();
		
		cbExpandOp.addItem( parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpand_OnLine") );
		cbExpandOp.addItem( parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpand_OffLine") );
		
		cboxScanOp.removeAllItems();
		
		cboxScanOp.addItem( parent.getProperty("PriorityLow") );
		cboxScanOp.addItem( parent.getProperty("PriorityNormal") );
		cboxScanOp.addItem( parent.getProperty("PriorityImproved") );
		cboxScanOp.addItem( parent.getProperty("PriorityHigh") );

		cboxScanOm.removeAllItems();
		
		cboxScanOm.addItem( parent.getProperty("maintainPhyDriveMediaScan_continuous") );
		cboxScanOm.addItem( parent.getProperty("maintainPhyDriveMediaScan_onePass") );
		
		cboxParOm.removeAllItems();
		
		cboxParOm.addItem( parent.getProperty("maintainLdPanel_LdViewPanel_OpMode_Parity_CheckRegen") );
		cboxParOm.addItem( parent.getProperty("maintainLdPanel_LdViewPanel_OpMode_parity_CheckOnly") );
		
		cboxParEv.removeAllItems();
		
		cboxParEv.addItem( parent.getProperty("Disabled") );
		cboxParEv.addItem( parent.getProperty("Enabled") );

		cboxAssign.removeAllItems();
		// Both assignment choices come from the parent frame for indexes 0 and 1, so the selected
		// index is the value later passed to setAssign.
		cboxAssign.addItem( parent.getCtlrAssignItem( 0, true ) );
		cboxAssign.addItem( parent.getCtlrAssignItem( 1, true ) );
		
		cboxPolicy.removeAllItems();

		cboxPolicy.addItem( parent.getProperty("Default") );
		cboxPolicy.addItem( parent.getProperty("WritePolicy_WriteThrough") );
		cboxPolicy.addItem( parent.getProperty("WritePolicy_WriteBack") );
		
		labAssSlot.setText(parent.getProperty("Associate_diskSlot")+":");
		labAssPolicy.setText(parent.getProperty("WritePolicy_Label")+":");
		butAssOk.setText(parent.getProperty("ButOk"));
		cbxAssPolicy.removeAllItems();
		cbxAssPolicy.addItem( parent.getProperty("Default") );
		cbxAssPolicy.addItem( parent.getProperty("WritePolicy_WriteThrough") );
		cbxAssPolicy.addItem( parent.getProperty("WritePolicy_WriteBack") );
		cbxAssAssign.removeAllItems();
		cbxAssAssign.addItem( parent.getCtlrAssignItem( 0, true ) );
		cbxAssAssign.addItem( parent.getCtlrAssignItem( 1, true ) );
		Vector columnTitle1 = new Vector();
		columnTitle1.add(parent.getProperty("maintainLdPanel_LdViewPanel_SelectedDiskTableHeader_Slot"));
		columnTitle1.add(parent.getProperty("SizeWithUnitLabel_MB"));
		// Passing the model's own data vector back keeps any rows already in the migrate table and
		// replaces only the two column titles.
		tableModel1.setDataVector(tableModel1.getDataVector(), columnTitle1);
		
		l_powerSavingIdleTime.setText(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSavingIdleTime")+":");
		l_powerSavingSleepTime.setText(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSavingThen")+"     "+parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSavingSleepTime")+":");
		// Queries the device again for the power-saving choices; an AgentException is only
		// printed.
		try {
			initIdleAndSleepTimeBox( );
		} catch (AgentException e) {
			e.printStackTrace();
		}

		butPowerSavingApply.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ApplyButton"));		

		// Runs last so the tab titles it adds are read from the current properties; it does
		// nothing while no drive ID has been set.
		initValue();
		
		validate();
		repaint();
	}
	
	/**
	 * Creates, styles and wires every widget once. The combo items added here are replaced by the
	 * constructor's following setText call, and only one of the two center panels is attached,
	 * chosen by which pane the constructor stored.
	 */
	private void jbInit() throws Exception {
		String column1title[]={parent.getProperty("maintainLdPanel_LdViewPanel_SelectedDiskTableHeader_Slot"),parent.getProperty("SizeWithUnitLabel_MB")};
		// Starts with the slot and size headers and no rows; setText later swaps only the headers.
		tableModel1=new DefaultTableModel(column1title,0);
		
		// Both tables refuse cell edits, so their rows change only through the model calls in this
		// class.
		tabDisk=new JTable(){
			public boolean isCellEditable(int rowIndex,int vColIndex){
				return false;
			}
		};
		
		// Built directly over tableModel1, so the click handler's writes to tableModel1 appear in
		// this table.
		tabMigrateDisk=new JTable(tableModel1){
			public boolean isCellEditable(int rowIndex,int vColIndex){
				return false;
			}
		};
		
		this.panTitle_1 = new PanelTitle(parent, parent.getProperty("maintainLdPanel_LdViewPanel_PhyViewLabel"));
		this.panTitle_2 = new PanelTitle(parent, parent.getProperty("maintainLdPanel_LdViewPanel_LdOption"));
		txtName.setMaximumSize(new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE));
		txtName.setRequestFocusEnabled(true);
		frontView = new FrontViewPane(parent);
		this.setLayout(borderLayout7);
		txtExpand.setMinimumSize(new Dimension(100, 26));
		txtExpand.setPreferredSize(new Dimension(100, 26));
		txtExpand.setText("0");
		this.panExpand.setLayout(verticalFlowLayout1);
		butExpand.setBackground(parent.buttonColor);
		butExpand.setText(this.parent.getProperty("ButtonExpand"));
		// The Expand button both starts and aborts: butExpOk_ActionPerformed checks whether the
		// drive is already expanding before deciding which.
		butExpand.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butExpOk_ActionPerformed();
			}
		});
		butAddConti.setBackground(parent.buttonColor);
		butAddConti.setText(this.parent.getProperty("ButtonAddContinue"));
		butAddConti.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butAddConti_ActionPerformed();
			}
		});
		butMigrateConti.setBackground(parent.buttonColor);
		butMigrateConti.setText(this.parent.getProperty("ButtonMigrateContinue"));
		butMigrateConti.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butMigrateConti_ActionPerformed();
			}
		});
		panExpSize.setBackground(parent.secondBackground);
		this.panExpSize.setLayout(borderLayout1);
		panParity.setLayout(borderLayout5);
		butParOk.setBackground(parent.buttonColor);
		butParOk.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_ParityButton"));
		butParOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butParOk_ActionPerformed(e);
			}
		});
		butRebuild.setBackground(parent.buttonColor);
		butRebuild.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_RebuildButton"));
		butRebuild.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butRebuild_ActionPerformed(e);
			}
		});
		panParCenter.setLayout(verticalFlowLayout4);
		labParOm.setBackground(parent.secondBackground);
		labParOm.setMaximumSize(new Dimension(135, 20));
		labParOm.setMinimumSize(new Dimension(135, 20));
		labParOm.setPreferredSize(new Dimension(135, 20));
		labParOm.setRequestFocusEnabled(true);
		labParOm.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_OpModeLabel") + ":");
		labParEv.setBackground(parent.secondBackground);
		labParEv.setMaximumSize(new Dimension(135, 20));
		labParEv.setMinimumSize(new Dimension(135, 20));
		labParEv.setPreferredSize(new Dimension(135, 20));
		labParEv.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_IssueEventLabel")+":");
		panParOm.setLayout(flowLayout7);
		panParEv.setLayout(flowLayout8);
		flowLayout7.setAlignment(FlowLayout.LEFT);
		flowLayout8.setAlignment(FlowLayout.LEFT);
		panScan.setLayout(borderLayout6);
		panAdd.setLayout(borderLayout8);
		panMigrate.setLayout(borderLayout10);
		butScanOk.setBackground(parent.buttonColor);
		butScanOk.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_MediaScanButton"));
		butScanOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butScanOk_actionPerformed(e);
			}
		});
		labScanOm.setBackground(parent.secondBackground);
		labScanOm.setMaximumSize(new Dimension(105, 20));
		labScanOm.setMinimumSize(new Dimension(105, 20));
		labScanOm.setOpaque(false);
		labScanOm.setPreferredSize(new Dimension(105, 20));
		labScanOm.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_OpModeLabel") + ":");
		labScanOp.setBackground(parent.secondBackground);
		labScanOp.setMinimumSize(new Dimension(105, 20));
		labScanOp.setPreferredSize(new Dimension(105, 20));
		labScanOp.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_OpPriorityLavel")+":");
		panScanCenter.setLayout(verticalFlowLayout5);
		jPanel5.setLayout(flowLayout9);
		flowLayout9.setAlignment(FlowLayout.LEFT);
		jPanel4.setLayout(flowLayout10);
		flowLayout10.setAlignment(FlowLayout.LEFT);
		buttonPane.setBackground(parent.mainBackground);
		butReset.setBackground(parent.mainBackground);
		buttonPane.add(butUndel);
		buttonPane.add(butReset);
		jPanel3.setBackground(parent.mainBackground);
		jPanel3.setToolTipText("");
		jPanel3.setVerifyInputWhenFocusTarget(true);
		jPanel3.setLayout(paneLayout2);
		jPanel12.setBackground(parent.mainBackground);
		jPanel12.setLayout(borderLayout13);
		tpanViewLogicalDrive.setBackground(parent.secondBackground);
		tpanViewLogicalDrive.setRequestFocusEnabled(true);
		// Every tab switch clears the add-disk rows, reselects the drive's members and re-runs the
		// panel setup in tpanViewLogicalDrive_stateChanged.
		tpanViewLogicalDrive
				.addChangeListener(new javax.swing.event.ChangeListener() {
					public void stateChanged(ChangeEvent e) {
						tpanViewLogicalDrive_stateChanged(e);
					}
				});
		jScrollPane1.getViewport().setBackground(parent.secondBackground);
		jScrollPane1.setBorder(BorderFactory.createRaisedBevelBorder());
		jScrollPane1.setMinimumSize(new Dimension(24, 28));
		jScrollPane1.setPreferredSize(new Dimension(300, 90));
		jScrollPaneMigrate.getViewport().setBackground(parent.secondBackground);
		jScrollPaneMigrate.setBorder(BorderFactory.createRaisedBevelBorder());
		jScrollPaneMigrate.setMinimumSize(new Dimension(24, 28));
		jScrollPaneMigrate.setPreferredSize(new Dimension(300, 90));
		butMigrateOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butMigrateDisk_actionPerformed(e);
			}
		});
		butUndel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butUndelete_actionPerformed(e);
			}
		});
		butReset.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butReset_actionPerformed(e);
			}
		});
		butOptOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butOptOk_actionPerformed(e);
			}
		});
		butAddDisk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butAddDisk_actionPerformed(e);
			}
		});
		butAddSpare.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butAddSpare_actionPerformed(e);
			}
		});
		this.setBackground(parent.mainBackground);
		jPanel1.setBackground(parent.secondBackground);
		jPanel1.setOpaque(true);
		jPanel1.setLayout(paneLayout1);
		panExpProgress.setBackground(parent.secondBackground);
		panExpProgress.setMaximumSize(new Dimension(320, 100));
		panExpProgress.setMinimumSize(new Dimension(320, 100));
		panExpProgress.setPreferredSize(new Dimension(320, 100));
		panExpProgress.setLayout(verticalFlowLayout7);
		panParProgress.setBackground(parent.secondBackground);
		panParProgress.setMaximumSize(new Dimension(32767, 32767));
		panParProgress.setMinimumSize(new Dimension(20, 40));
		panParProgress.setPreferredSize(new Dimension(160, 40));
		panParProgress.setRequestFocusEnabled(true);
		panRebuildProgress.setBackground(parent.secondBackground);
		panRebuildProgress.setMinimumSize(new Dimension(20, 40));
		panRebuildProgress.setPreferredSize(new Dimension(160, 40));
		panRebuildProgress.setRequestFocusEnabled(true);
		panRebuildProgress.setLayout(flowLayout14);
		prgParity.setBackground(parent.mainBackground);
		prgParity.setStringPainted(true);
		// Gives the parity progress bar a tooltip naming the drive while it is on screen and
		// clears it when it is removed.
		prgParity.addAncestorListener(new javax.swing.event.AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {
				prgParity_ancestorAdded(event);
			}
			public void ancestorMoved(AncestorEvent event) {
			}
			public void ancestorRemoved(AncestorEvent event) {
				prgParity_ancestorRemoved(event);
			}
		});
		panParCenter.setBackground(parent.secondBackground);
		panParOm.setBackground(parent.secondBackground);
		panParEv.setBackground(parent.secondBackground);
		panAddDiskProgress.setBackground(parent.secondBackground);
		panAddDiskProgress.setMinimumSize(new Dimension(10, 40));
		panAddDiskProgress.setPreferredSize(new Dimension(10, 40));
		panMigrateProgress.setBackground(parent.secondBackground);
		panMigrateProgress.setMinimumSize(new Dimension(320, 100));
		panMigrateProgress.setPreferredSize(new Dimension(320, 100));
		panMigrateProgress.setLayout(verticalFlowLayout14);
		panScanProgress.setBackground(parent.secondBackground);
		panScanProgress.setMinimumSize(new Dimension(10, 40));
		panScanProgress.setPreferredSize(new Dimension(10, 40));
		panAddDiskPause.setBackground(parent.secondBackground);
		panAddDiskPause.setMaximumSize(new Dimension(320, 100));
		panAddDiskPause.setMinimumSize(new Dimension(320, 100));
		panAddDiskPause.setPreferredSize(new Dimension(320, 100));
		panAddDiskPause.setLayout(verticalFlowLayout12);
		verticalFlowLayout12.setAlignment(FlowLayout.CENTER);
		verticalFlowLayout12.setVgap(28);
		panMigratePause.setMaximumSize(new Dimension(320, 100));
		panMigratePause.setMinimumSize(new Dimension(320, 100));
		panMigratePause.setPreferredSize(new Dimension(320, 100));
		panMigratePause.setBackground(parent.secondBackground);
		panMigratePause.setLayout(verticalFlowLayout13);
		jPanel4.setBackground(parent.secondBackground);
		jPanel5.setBackground(parent.secondBackground);
		panScanCenter.setBackground(parent.secondBackground);
		panOption.setLayout(verticalFlowLayout2);
		panOption.setBackground(parent.secondBackground);
		panOption.setDebugGraphicsOptions(0);
		txtName.setMinimumSize(new Dimension(150, 23));
		txtName.setPreferredSize(new Dimension(150, 23));
		txtName.setText("");
		labName.setMinimumSize(new Dimension(160, 23));
		labName.setPreferredSize(new Dimension(160, 23));
		labName.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_LdNameLabel")+":");
		panName.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		panPolicy.setLayout(flowLayout2);
		labPolicy.setMinimumSize(new Dimension(160, 23));
		labPolicy.setPreferredSize(new Dimension(160, 23));
		labPolicy.setText(this.parent.getProperty("WritePolicy_Label") + ":");
		panAssign.setLayout(flowLayout3);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		labAssign.setMaximumSize(new Dimension(86, 17));
		labAssign.setMinimumSize(new Dimension(160, 23));
		labAssign.setPreferredSize(new Dimension(160, 23));
		labAssign.setText(this.parent.getProperty("LD")+" "+this.parent.getProperty("ControllerAssignment_Label") + ":");
		cboxPolicy.setMinimumSize(new Dimension(150, 23));
		cboxPolicy.setPreferredSize(new Dimension(150, 23));
		cboxAssign.setMinimumSize(new Dimension(150, 23));
		cboxAssign.setPreferredSize(new Dimension(150, 23));
		panOptButton.setLayout(flowLayout4);
		butUndel.setBackground(parent.buttonColor);
		butUndel.setText(this.parent.getProperty("configUndeleteLDsButton"));
		butReset.setText(this.parent.getProperty("ButReset"));
		butOptOk.setBackground(parent.buttonColor);
		butOptOk.setMnemonic('0');
		butOptOk.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_ApplyButton"));
		panAddDisk.setLayout(verticalFlowLayout3);
		panMigrateLD.setLayout(verticalFlowLayout9);
		gboxDelLD.setLayout(borderLayout15);
		gboxDelLD.setFont(new java.awt.Font("SansSerif", 1, 13));
		gboxDelLD.setLabel(this.parent.getProperty("configUndeleteLDs"));
		gboxAddDisk.setLayout(borderLayout2);
		gboxMigrate.setLayout(borderLayout11);
		panAddButton.setLayout(flowLayout5);
		butAddSpare.setBackground(parent.buttonColor);
		butAddSpare.setToolTipText("");
		butAddSpare.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_AddSpareButton"));
		butAddDisk.setBackground(parent.buttonColor);
		butAddDisk.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_AddDiskButton"));
		butMigrateOk.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_MigrateLDButton"));
		panAddDisk.setBackground(parent.secondBackground);
		panAddButton.setBackground(parent.secondBackground);
		panAssign.setBackground(parent.secondBackground);
		panName.setBackground(parent.secondBackground);
		panName.setAlignmentY((float) 0.5);
		panOptButton.setBackground(parent.secondBackground);
		panPolicy.setBackground(parent.secondBackground);
		panExpand.setBackground(parent.secondBackground);
		panExpButton.setBackground(parent.secondBackground);
		panAddContiButton.setBackground(parent.secondBackground);
		panParity.setBackground(parent.secondBackground);
		panRebuild.setBackground(parent.secondBackground);
		panParButton.setBackground(parent.secondBackground);
		panRebuildBut.setBackground(parent.secondBackground);
		panScan.setBackground(parent.secondBackground);
		panAdd.setBackground(parent.secondBackground);
		panMigrate.setBackground(parent.secondBackground);
		panAddContiTxt.setBackground(parent.secondBackground);
		panAddContiTxt.setLayout(flowLayout19);
		panAddContiTxt.setMaximumSize(new Dimension(320, 26));
		panMigrateContiTxt.setBackground(parent.secondBackground);
		panMigrateContiTxt.setLayout(flowLayout20);
		panMigrateContiTxt.setMaximumSize(new Dimension(320, 26));
		panMigrateContiButton.setBackground(parent.secondBackground);
		panScanButton.setBackground(parent.secondBackground);
		frontView.setMinimumSize(new java.awt.Dimension(400, 264));
		labMediaScan.setToolTipText("");
		labMediaScan.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_Msg_MediaScanning"));
		labAddDiskPause.setToolTipText("");
		labAddDiskPause.setText(parent.support347FW ? parent.getProperty("maintainLdPanel_LdviewPanel_msg_Add_MigrateLDPause") : parent.getProperty("maintainLdPanel_LdviewPanel_msg_AddDiskPause"));
		labMigrateConti.setToolTipText("");
		labMigrateConti.setText(parent.support347FW ? parent.getProperty("maintainLdPanel_LdviewPanel_msg_Add_MigrateLDPause") : parent.getProperty("maintainLdPanel_LdviewPanel_msg_MigrateLDPause"));
		labAddDisk.setToolTipText("");
		labAddDisk.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_Msg_DiskAdding"));
		labMigrateProgress.setToolTipText("");
		labMigrateProgress.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_Msg_LDMigrating"));
		labParity.setToolTipText("");
		labParity.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ParityChecking"));
		labRebuild.setToolTipText("");
		labRebuild.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_Msg_Rebuilding"));
		verticalFlowLayout3.setAlignment(VerticalFlowLayout.CENTER);
		verticalFlowLayout1.setAlignment(VerticalFlowLayout.LEFT);
		labExpandOp.setMaximumSize(new Dimension(135, 26));
		labExpandOp.setMinimumSize(new Dimension(135, 26));
		labExpandOp.setPreferredSize(new Dimension(135, 26));
		labExpandOp.setHorizontalAlignment(SwingConstants.LEFT);
		labExpandOp.setHorizontalTextPosition(SwingConstants.LEFT);
		labExpandOp.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpandLabel")+":");
		jPanel7.setLayout(flowLayout6);
		flowLayout6.setAlignment(FlowLayout.LEFT);
		jPanel2.setLayout(flowLayout11);
		flowLayout11.setAlignment(FlowLayout.LEFT);
		jPanel6.setLayout(flowLayout12);
		flowLayout12.setAlignment(FlowLayout.LEFT);
		labExpand.setMaximumSize(new Dimension(135, 26));
		labExpand.setMinimumSize(new Dimension(135, 26));
		labExpand.setPreferredSize(new Dimension(135, 26));
		verticalFlowLayout6.setAlignment(VerticalFlowLayout.CENTER);
		labExpanding.setBackground(parent.secondBackground);
		labExpanding.setPreferredSize(new Dimension(300, 24));
		labExpanding.setHorizontalAlignment(SwingConstants.CENTER);
		jPanel8.setLayout(flowLayout13);
		jPanel8.setMinimumSize(new Dimension(320, 26));
		vlayAssociate.setVerticalFill(true);
		butAssOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butAssOk_actionPerformed(e);
			}
		});
		panRebuild.setLayout(verticalFlowLayout11);
		verticalFlowLayout7.setAlignment(1);
		jPanel10.setLayout(verticalFlowLayout8);
		jPanel11.setBackground(parent.mainBackground);
		jPanel11.setLayout(verticalFlowLayout15);
		jPanel9.setLayout(verticalFlowLayout9);
		panAddDisk.add(gboxAddDisk, null);
		gboxAddDisk.add(jScrollPane1, BorderLayout.CENTER);
		gboxMigrate.add(jScrollPaneMigrate, BorderLayout.CENTER);
		panAddDisk.add(panAddButton, null);
		jScrollPane1.getViewport().add(tabDisk, null);
		jScrollPaneMigrate.getViewport().add(tabMigrateDisk, null);
		panName.add(labName, null);
		panName.add(txtName, null);
		panOption.add(panPolicy, null);
		panOption.add(panName, null);
		// The controller-assignment row is attached only when the device runs in redundant mode.
		if(parent.getCurrentDevice().isRedundantEnabled())//check controller supports redundant mode
			panOption.add(panAssign, null);
		panPolicy.add(labPolicy, null);
		panPolicy.add(cboxPolicy, null);
		panOption.add(panOptButton, null);
		panOptButton.add(butOptOk, null);
		// Tabs added during construction only hold the panels; initValue removes every tab and
		// adds back the applicable ones under localized titles.
		tpanViewLogicalDrive.add(panExpand, "panExpand");
		panAssign.add(labAssign, null);
		panAssign.add(cboxAssign, null);
		panAddButton.add(butAddDisk, null);
		panAddButton.add(butAddSpare, null);
		panAddDisk.add(panAddDiskProgress, null);
		panAddDiskProgress.add(labAddDisk, null);
		tpanViewLogicalDrive.add(panOption, "panOption");
		jPanel2.setBackground(parent.secondBackground);
		jPanel6.setBackground(parent.secondBackground);
		jPanel7.setBackground(parent.secondBackground);
		jPanel8.setBackground(parent.secondBackground);
		jPanel6.add(labExpand, null);
		jPanel6.add(txtExpand, null);
		tpanViewLogicalDrive.add(panAssociate, "panAssociate");
		jPanel7.add(labExpandOp,null);
		jPanel7.add(cbExpandOp, null);
		panExpSize.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(labAvailableExpand, null);
		panExpSize.add(jPanel6, BorderLayout.CENTER);
		panExpSize.add(jPanel7, BorderLayout.SOUTH);
		cbExpandOp.addItem(this.parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpand_OnLine"));
		cbExpandOp.addItem(this.parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpand_OffLine"));
		cbExpandOp.setMinimumSize(new Dimension(100, 26));
		cbExpandOp.setPreferredSize(new Dimension(100, 26));
		panExpand.add(panExpButton, BorderLayout.SOUTH);
		panExpButton.add(butExpand, null);
		panAddContiButton.add(butAddConti, null);
		panMigrateContiButton.add(butMigrateConti, null);
		panExpand.add(panExpProgress, BorderLayout.NORTH);
		panExpProgress.add(jPanel8, null);
		jPanel8.add(labExpanding, null);
		panExpand.add(panExpSize, BorderLayout.CENTER);
		panParOm.add(labParOm, null);
		panParOm.add(cboxParOm, null);
		tpanViewLogicalDrive.add(panScan, "panScan");
		tpanViewLogicalDrive.add(panParity, "panParity");
		panParEv.add(labParEv, null);
		panParEv.add(cboxParEv, null);
		panParCenter.add(panParOm, null);
		panParCenter.add(panParEv, null);
		panRebuild.add(panRebuildProgress,null);
		panRebuildProgress.add(labRebuild,null);
		panRebuild.add(panRebuildBut,null);
		panRebuildBut.add(butRebuild,null);
		panParProgress.add(prgParity, null);
		panParProgress.add(labParity, null);
		panParity.add(panParButton, BorderLayout.SOUTH);
		panParButton.add(butParOk, null);
		panParity.add(panParCenter, BorderLayout.CENTER);
		panParity.add(panParProgress, BorderLayout.NORTH);
		jPanel5.add(labScanOm, null);
		jPanel5.add(cboxScanOm, null);
		tpanViewLogicalDrive.add(panAdd, "panAddDisk");
		jPanel4.add(labScanOp, null);
		jPanel4.add(cboxScanOp, null);
		panScanCenter.add(jPanel4, null);
		panScanCenter.add(jPanel5, null);
		// The undelete list starts with an empty DefaultListModel, which the undelete and reset
		// handlers cast back and use.
		ldView = new LdListViewPane(parent, new DefaultListModel(),
				new ListTransferHandler());
		ldView.setMinimumSize(new Dimension(155, 105));
		ldView.setPreferredSize(new Dimension(155, 105));
		ldView.setMaximumSize(new Dimension(155, 105));
		
		this.add(jPanel9,  BorderLayout.WEST);
		
		// The option tabs go to the center for the maintenance pane, the undelete list for the
		// deleted-drive pane.
		if(ldPane!=null){
			this.add(jPanel10,  BorderLayout.CENTER);
			jPanel10.add(panTitle_2,null);
			jPanel10.add(jPanel3, null);	
		}
		
		if(delLdPane!=null){
			this.add(jPanel11,  BorderLayout.CENTER);
			jPanel11.add(panTitle_2,null);
			jPanel11.add(jPanel12, null);
		}
		gboxDelLD.add(ldView, BorderLayout.CENTER);
		jPanel12.add(gboxDelLD, BorderLayout.CENTER);
		jPanel12.add(buttonPane, BorderLayout.SOUTH);
		jPanel3.add(
				tpanViewLogicalDrive,
				new com.borland.jbcl.layout.PaneConstraints(
						"tpanViewLogicalDrive", "tpanViewLogicalDrive", "Root",
						1.0f));
		jPanel9.add(panTitle_1, null);
		jPanel9.add(jPanel1, null);
		jPanel1.add(
				frontView,
				new com.borland.jbcl.layout.PaneConstraints("frontView",
						"frontView", "Root", 1.0f));
		panScan.add(panScanProgress, java.awt.BorderLayout.NORTH);
		panScanProgress.add(labMediaScan, null);
		panAddContiTxt.add(labAddDiskPause, null);
		panMigrateContiTxt.add(labMigrateConti, null);
		panAddDiskPause.add(panAddContiTxt, null);
		panAddDiskPause.add(panAddContiButton, null);
		panScan.add(panScanButton, java.awt.BorderLayout.SOUTH);
		panScanButton.add(butScanOk, null);
		panScan.add(panScanCenter, java.awt.BorderLayout.CENTER);
		panAdd.add(panAddDiskPause,  BorderLayout.NORTH);
		panAdd.add(panAddDisk,  BorderLayout.CENTER);
		
		// Front-view clicks reach MouseListenerOnDrives, which depends on ld and the currently
		// selected tab.
		drivesListener = new MouseListenerOnDrives();
		frontView.addMouseListenerOnDrives(drivesListener);
		cboxScanOp.addItem(this.parent.getProperty("PriorityLow"));
		cboxScanOp.addItem(this.parent.getProperty("PriorityNormal"));
		cboxScanOp.addItem(this.parent.getProperty("PriorityImproved"));
		cboxScanOp.addItem(this.parent.getProperty("PriorityHigh"));
		cboxScanOm.addItem(this.parent.getProperty("maintainPhyDriveMediaScan_continuous"));
		cboxScanOm.addItem(this.parent.getProperty("maintainPhyDriveMediaScan_onePass"));
		cboxParOm.addItem(this.parent.getProperty("maintainLdPanel_LdViewPanel_OpMode_Parity_CheckRegen"));
		cboxParOm.addItem(this.parent.getProperty("maintainLdPanel_LdViewPanel_OpMode_parity_CheckOnly"));
		cboxParEv.addItem(this.parent.getProperty("Disabled"));
		cboxParEv.addItem(this.parent.getProperty("Enabled"));
		cboxAssign.addItem(this.parent.getCtlrAssignItem(0, true));
		cboxAssign.addItem(this.parent.getCtlrAssignItem(1, true));
		cboxPolicy.addItem(this.parent.getProperty("Default"));
		cboxPolicy.addItem(this.parent.getProperty("WritePolicy_WriteThrough"));
		cboxPolicy.addItem(this.parent.getProperty("WritePolicy_WriteBack"));
		JTableHeader tabHeadHw = tabDisk.getTableHeader();
		tabHeadHw.setBackground(parent.tableHeaderBackground);
		tabHeadHw.setForeground(parent.tableHeaderForeground);
		tabHeadHw.setReorderingAllowed(false);
		tabDisk.setSelectionBackground(parent.selectedBackground);
		tabDisk.setSelectionForeground(parent.selectedForeground);
		tabDisk.setBackground(parent.tableRowBackground);
		tabDisk.setForeground(parent.tableRowForeground);
		
		tabMigrateDisk.setSelectionBackground(parent.selectedBackground);
		tabMigrateDisk.setSelectionForeground(parent.selectedForeground);
		tabMigrateDisk.setBackground(parent.tableRowBackground);
		tabMigrateDisk.setForeground(parent.tableRowForeground);
		
		panAssociate.setLayout(vlayAssociate);
		panAssSlot.setLayout(flayAssSlot);
		flayAssSlot.setAlignment(FlowLayout.LEFT);
		labAssSlot.setText(this.parent.getProperty("Associate_diskSlot") + ":");
		panAssPolicy.setLayout(flayAssPolicy);
		flayAssPolicy.setAlignment(FlowLayout.LEFT);
		labAssPolicy.setText(this.parent.getProperty("WritePolicy_Label") + ":");
		panAssButton.setLayout(flayAssButton);
		butAssOk.setText(this.parent.getProperty("ButOk"));
		labAssSlotSelected.setText("");
		panAssSlot.add(labAssSlot, null);
		panAssSlot.add(labAssSlotSelected, null);
		panAssociate.add(panAssPolicy, null);
		panAssociate.add(panAssSlot, null);
		cbxAssPolicy.addItem(this.parent.getProperty("Default"));
		cbxAssPolicy.addItem(this.parent.getProperty("WritePolicy_WriteThrough"));
		cbxAssPolicy.addItem(this.parent.getProperty("WritePolicy_WriteBack"));
		panAssAssign.add(labAssAssign, null);
		panAssAssign.add(cbxAssAssign, null);
		cbxAssAssign.addItem(this.parent.getCtlrAssignItem(0, true));
		cbxAssAssign.addItem(this.parent.getCtlrAssignItem(1, true));
		panAssPolicy.add(labAssPolicy, null);
		panAssPolicy.add(cbxAssPolicy, null);
		panAssociate.add(panAssButton, null);
		panAssButton.add(butAssOk, null);
		tpanViewLogicalDrive.add(panRebuild, "panRebuild");
		panAssociate.setBackground(parent.secondBackground);
		panAssSlot.setBackground(parent.secondBackground);
		panAssPolicy.setBackground(parent.secondBackground);
		panAssButton.setBackground(parent.secondBackground);
		butAssOk.setBackground(parent.buttonColor);
		// ld is still null during construction, so in live mode cboxAssign stays disabled here and
		// only initValue can enable it for an unmapped drive.
		if(!parent.dummyMode){
			cboxAssign.setEnabled(false);
			panAssign.setVisible(false);
			//check controller supports redundant mode
			if(parent.getCurrentDevice().isRedundantEnabled())
				panAssign.setVisible(true);
			
			//controller supports redundant mode and the ld is not mapped yet
			if(parent.getCurrentDevice().isRedundantEnabled() && ld!=null && ld.getMapCount()==0)
				cboxAssign.setEnabled(true);
		}
		jPanel9.setBackground(parent.mainBackground);
		jPanel10.setBackground(parent.mainBackground);
		labMigrateRaidLev.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_MigrateRaidLevel")+":");
	    labMigrateDrvSize.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_MigrateDriveSize")+":");
	    labMigrateStripeSize.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_MigrateStripeSize")+":");
	    tpanViewLogicalDrive.add(panMigrate, "panMigrate");
	    panMigrateContent.setBackground(parent.secondBackground);
	    panMigrateButton.setBackground(parent.secondBackground);
	    panMigrateButton.setLayout(flowLayout18);
	    panMigrateLD.setBackground(parent.secondBackground);
	    panMigrateRaidLev.setBackground(parent.secondBackground);
	    panMigrateDrvSize.setBackground(parent.secondBackground);
	    panMigrateStripSize.setBackground(parent.secondBackground);
	    panMigrateRaidLev.setLayout(flowLayout15);
	    panMigrateDrvSize.setLayout(flowLayout16);
	    panMigrateStripSize.setLayout(flowLayout17);
	    labMigrateRaidLev.setMinimumSize(new Dimension(100, 23));
	    labMigrateRaidLev.setPreferredSize(new Dimension(100, 23));
	    labMigrateDrvSize.setMinimumSize(new Dimension(100, 23));
	    labMigrateDrvSize.setPreferredSize(new Dimension(100, 23));
	    labMigrateStripeSize.setMinimumSize(new Dimension(100, 23));
	    labMigrateStripeSize.setPreferredSize(new Dimension(100, 23));
	    cboxMigrateRaidLev.setMinimumSize(new Dimension(150, 23));
	    cboxMigrateRaidLev.setPreferredSize(new Dimension(150, 23));
	    cboxMigrateRaidLev.addActionListener(new ActionListener(){
	    	public void actionPerformed(ActionEvent e){
	    		 cboxMigrateRaidLev_actionPerformed(e);
	    	}
	    });
	    txtMigrateDrvSize.setHorizontalAlignment(SwingConstants.RIGHT);
	    txtMigrateDrvSize.setMinimumSize(new Dimension(150, 23));
	    txtMigrateDrvSize.setPreferredSize(new Dimension(150, 23));
	    cboxMigrateStripeSize.setMinimumSize(new Dimension(150, 23));
	    cboxMigrateStripeSize.setPreferredSize(new Dimension(150, 23));
	    butMigrateOk.setBackground(parent.buttonColor);
	    panMigrateRaidLev.add(labMigrateRaidLev,null);
	    panMigrateRaidLev.add(cboxMigrateRaidLev,null);
	    panMigrateDrvSize.add(labMigrateDrvSize,null);
	    panMigrateDrvSize.add(txtMigrateDrvSize,null);
	    panMigrateStripSize.add(labMigrateStripeSize,null);
	    panMigrateStripSize.add(cboxMigrateStripeSize,null);
	    panMigrateContent.setLayout(gbLayMigrate);
	    panMigrateLD.add(gboxMigrate,null);
	    panMigrateLD.add(panMigrateContent,null);
	    // The migrate form is a grid: RAID level at column 0 row 0, drive size at column 0 row 1,
	    // stripe size at column 1 row 0.
	    cLayMigrate.gridx = 0;
	    cLayMigrate.gridy = 0;
	    panMigrateContent.add(panMigrateRaidLev, cLayMigrate);
	    cLayMigrate.gridx = 0;
	    cLayMigrate.gridy = 1;
	    panMigrateContent.add(panMigrateDrvSize, cLayMigrate);
	    cLayMigrate.gridx = 1;
	    cLayMigrate.gridy = 0;
	    panMigrateContent.add(panMigrateStripSize, cLayMigrate);
	    panMigrateButton.add(butMigrateOk,null);
	    panMigrateLD.add(panMigrateButton,null);
	    panMigrateLD.add(panMigrateProgress,null);
	    // The size and stripe rows are built but hidden; their controls are still filled and read
	    // by the migration code.
	    panMigrateDrvSize.setVisible(false);
	    panMigrateStripSize.setVisible(false);
	    // The large gaps set next center the migrating message inside the progress area.
	    panMigrateProgress.add(labMigrateProgress,verticalFlowLayout14);
	    verticalFlowLayout14.setHgap(80);
	    verticalFlowLayout14.setVgap(45);
	    panMigrate.add(panMigrateLD, BorderLayout.CENTER);
	    panMigratePause.add(panMigrateContiTxt, null);
		panMigratePause.add(panMigrateContiButton, null);
		panMigrate.add(panMigratePause, java.awt.BorderLayout.NORTH);
		JTableHeader tableHeader = tabMigrateDisk.getTableHeader();
	    tableHeader.setBackground(parent.tableHeaderBackground);
	    tableHeader.setForeground(parent.tableHeaderForeground);
	    
	    panPowerSaving.setLayout(verticalFlowLayout2);
		panPowerSaving.setBackground(parent.secondBackground);
		panPowerSaving.setDebugGraphicsOptions(0);
		l_powerSavingIdleTime.setMinimumSize(new Dimension(100, 23));
		l_powerSavingIdleTime.setPreferredSize(new Dimension(100, 23));
		l_powerSavingIdleTime.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSavingIdleTime")+":");
		l_powerSavingEmpty.setMaximumSize(new Dimension(20, 20));
		l_powerSavingEmpty.setMinimumSize(new Dimension(20, 20));
		l_powerSavingEmpty.setPreferredSize(new Dimension(20, 20));
		l_powerSavingSleepTime.setMinimumSize(new Dimension(100, 23));
		l_powerSavingSleepTime.setPreferredSize(new Dimension(100, 23));
		l_powerSavingSleepTime.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSavingThen")+"     "+this.parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSavingSleepTime")+":");
		cb_powerSavingIdleTime.setMinimumSize(new Dimension(100, 23));
		cb_powerSavingIdleTime.setPreferredSize(new Dimension(100, 23));
		cb_powerSavingSleepTime.setMinimumSize(new Dimension(100, 23));
		cb_powerSavingSleepTime.setPreferredSize(new Dimension(100, 23));
		// May switch the device's supportPowerSaving flag off, which initValue checks before
		// adding the power-saving tab.
		try {
			initIdleAndSleepTimeBox();
		} catch (AgentException e1) {e1.printStackTrace();}
		panPowerSavingIdleTime.setBackground(parent.secondBackground);
		panPowerSavingIdleTime.setLayout(flowLayoutPowerSavingIdleTime);
		flowLayoutPowerSavingIdleTime.setAlignment(FlowLayout.LEFT);
		panPowerSavingIdleTime.add(l_powerSavingIdleTime, null);
		panPowerSavingIdleTime.add(cb_powerSavingIdleTime, null);
		panPowerSavingIdleTime.add(l_powerSavingEmpty,null);
		panPowerSavingIdleTime.add(l_powerSavingSleepTime, null);
		panPowerSavingIdleTime.add(cb_powerSavingSleepTime, null);
	    
		butPowerSavingApply.setText(this.parent.getProperty("maintainLdPanel_LdViewPanel_ApplyButton"));
	    butPowerSavingApply.setBackground(parent.buttonColor);
	    butPowerSavingApply.setMnemonic('0');
	    butPowerSavingApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butPowerSavingApply_actionPerformed(e);
			}
		});
	    panPowerSavingApply.setBackground(parent.secondBackground);
	    panPowerSavingApply.setLayout(flowLayoutPowerSavingApply);
	    panPowerSavingApply.add(butPowerSavingApply, null);
	    
	    panPowerSaving.add(panPowerSavingIdleTime, null);
	    panPowerSaving.add(panPowerSavingApply, null);
	    
		this.revalidate();
		this.repaint();
	}

	/**
	 * Entry point for displaying a drive: stores its ID, clears any front-view selection and
	 * rebuilds the tabs through initValue before making the pane visible.
	 */
	public void show(String logicalDriveId) {
		this.logicalDriveId = logicalDriveId;
		frontView.unSelectedAllDrives();
		initValue();
		setVisible(true);
		revalidate();
		repaint();
	}

	/**
	 * Rebuilds the pane for logicalDriveId. It empties the add-disk table, looks the drive up,
	 * removes every tab and adds back the tabs for the owning pane's using type: type 0 gets scan,
	 * parity and rebuild, other types get properties and add disk plus, depending on level,
	 * customization and device support, expand, associate, migrate and power saving. The drive's
	 * status then decides which tabs survive and which init...Value helpers run. When the lookup
	 * fails the tab set stays empty and ld keeps the previous drive.
	 */
	public void initValue() {

		if (logicalDriveId == null)
			return;

		String[] column = {
				parent.getProperty("maintainLdPanel_LdViewPanel_SelectedDiskTableHeader_Slot"),
				parent.getProperty("SizeWithUnitLabel_MB")
		};

		// Clearing the rows on every call discards a half-made add-disk selection whenever the
		// pane is rebuilt, so rows picked for an earlier view do not carry over.
		DefaultTableModel tableModel = (DefaultTableModel)tabDisk.getModel();
		tableModel.setDataVector((Object[][])null,column);
		tabDisk.setModel(tableModel);
		tableModel.fireTableStructureChanged();

		DummyLD ld = parent.getCurrentDevice().getLd(logicalDriveId);

		tpanViewLogicalDrive.removeAll();

		if (ld != null) {
			this.ld = ld;

			if (ldPane != null) {
				// Using type 0 shows the background-task tabs; any other value shows the
				// configuration tabs.
				if (ldPane.getUsingType()==0) {
					tpanViewLogicalDrive.add(panScan,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan"));
					tpanViewLogicalDrive.add(panParity,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_RegenParity"));
					tpanViewLogicalDrive.add(panRebuild,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Rebuild"));
				}
				else {
					tpanViewLogicalDrive.add(panOption,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Property"));
					tpanViewLogicalDrive.add(panAdd,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_AddDisk"));
					// Expand is offered only above level value 1 and associate only at level value
					// 0; both can still be removed further down.
					if (ld.getRaidLv() > 1)
						tpanViewLogicalDrive.add(panExpand,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Expand"));
					if (ld.getRaidLv() == 0)
						tpanViewLogicalDrive.add(panAssociate,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Associate"));
					// Migration needs the "Support_LDMigration" customization and a drive with
					// more than one member.
					if (parent.isCustomizedActive("Support_LDMigration") && ld.drives.size() > 1 )
						tpanViewLogicalDrive.add(panMigrate,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MigrateLD"));
					if(parent.getCurrentDevice().supportPowerSaving)
						tpanViewLogicalDrive.add(panPowerSaving,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSaving"));
				}

				// View mode 1 with the drive's members selected is this pane's default front view;
				// the migrate tab later switches to mode 8.
				frontView.setViewMode(1);
				frontView.setSelectedByLDLVID(ld.getId());

				// A status below 4 gets the full property handling below; at 4 or above every tab
				// except associate and power saving is removed and only initAssociateValue runs.
				if (ld.getStatus() < 4) {
					cboxAssign.setEnabled(false);
					panAssign.setVisible(false);
					if (parent.getCurrentDevice().isRedundantEnabled())
						panAssign.setVisible(true);
					if (parent.getCurrentDevice().isRedundantEnabled() && ld.getMapCount() == 0)
						cboxAssign.setEnabled(true);
					// Write policy cannot be changed while the drive initializes offline; butOptOk
					// also refuses the change in that state.
					if (ld.isInitOffline()) {
						cboxPolicy.setEnabled(false);
					}
					else if (!ld.isInitOffline()){
						cboxPolicy.setEnabled(true);
					}
					txtName.setText(ld.getName());
					// an LD inside a logical volume takes the volume's assignment and policy
					if (ld.logicalVolumeId != 0) {
						DummyLV lv = parent.getCurrentDevice().getLv(ld.logicalVolumeId);
						cboxAssign.setSelectedIndex(lv.getAssign());
						// Every LD of the same logical volume gets the volume's controller
						// assignment in assignCtlr, keeping the members consistent with the value
						// shown in the combo box.
						Iterator LDs = parent.getCurrentDevice().LDs.values().iterator();
						DummyLD tmpLD;
						while (LDs.hasNext()) {
							tmpLD = (DummyLD) LDs.next();
							if (tmpLD.getLvId() == lv.getId()) {
								tmpLD.assignCtlr = lv.getAssign();
							}
						}
						// Inside a logical volume neither combo box is editable and curPolicy and
						// curAssign are left as they were, so butOptOk skips both and only
						// renames.
						cboxAssign.setEnabled(false);
						cboxPolicy.setSelectedIndex(lv.getPolicy());
						cboxPolicy.setEnabled(false);
					}
					else {
						// A mapped drive keeps its controller assignment locked and only curPolicy
						// is recorded; an unmapped drive records both so butOptOk can detect
						// changes.
						if (ld.getMapCount() > 0) {
							cboxAssign.setSelectedIndex(ld.getAssign());
							cboxPolicy.setSelectedIndex(ld.getPolicy());
							cboxAssign.setEnabled(false);
							this.curPolicy = ld.getPolicy();
						}
						else{
							cboxAssign.setSelectedIndex(ld.getAssign());
							cboxPolicy.setSelectedIndex(ld.getPolicy());
							this.curAssign = ld.getAssign();
							this.curPolicy = ld.getPolicy();
						}
					}

					parent.getCurrentDevice().getMaxPartition();
					ld.getPartition().size();

					// Each of the following tabs is kept only when the drive's canDoOp or
					// canAbortOp allows the operation; otherwise it is removed even if it was
					// added above.
					if (ldPane.getUsingType() == 1 && ld.canDoOp("add")){
							initAddDiskValue();
					} else {
						tpanViewLogicalDrive.remove(panAdd);;
					}
					if (ldPane.getUsingType() == 1 && ld.canDoOp("migrate")) {
							initMigrateValue();
					} else {
						tpanViewLogicalDrive.remove(panMigrate);
					}
					// No using-type check is needed here because the expand tab was only added for
					// types other than 0.
					if (ld.canDoOp("expand")) {
							initExpandValue();
					} else {
						tpanViewLogicalDrive.remove(panExpand);
					}
					// Parity and rebuild stay when the operation can be started or aborted, so a
					// running job keeps its Abort button.
					if (ldPane.getUsingType() == 0 &&
						(ld.canDoOp("parity")||ld.canAbortOp("parity"))) {
							initParityValue();
					} else {
						tpanViewLogicalDrive.remove(panParity);
					}
					if (ldPane.getUsingType() == 0 &&
						(ld.canDoOp("rebuild")||ld.canAbortOp("rebuild"))) {
							initRebuildValue();
					} else {
						tpanViewLogicalDrive.remove(panRebuild);
					}


					// When scanning cannot be started but the drive is rebuilding, the tab stays
					// only if some member still scans, and then it shows just the progress message
					// and an Abort button.
					if (ld.canDoOp("scan")) {
							initMediaScanValue();
					} else if (ld.isRebuild()){
						boolean isScanning = false;
						DummyDrive disk;
						synchronized(ld.drives){
							for (int i = 0; i < (ld.drives).size(); i++) {
								disk = (DummyDrive) (ld.drives).get(i);
								// Bit 0 of a drive's real state is what this branch and
								// initMediaScanValue treat as scanning.
								if ((disk.getRealState() & 1) == 1) {
									isScanning = true;
								}
							}
						}
						panScan.remove(panScanCenter);
						panScan.remove(panScanProgress);
						if (isScanning) {
							panScan.add(panScanCenter,"North");
							labScanOm.setVisible(false);
							cboxScanOm.setVisible(false);
							labScanOp.setVisible(false);
							cboxScanOp.setVisible(false);
							panScan.add(panScanProgress,"Center");
							labMediaScan.setVisible(true);
							butScanOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AbortButton"));
						} else {
							tpanViewLogicalDrive.remove(panScan);
						}
					} else {
						tpanViewLogicalDrive.remove(panScan);
					}
					tpanViewLogicalDrive.remove(panAssociate);

				}
				else {
					// For status 4 or above only the association setup remains configurable.
					tpanViewLogicalDrive.remove(panOption);
					tpanViewLogicalDrive.remove(panAdd);
					tpanViewLogicalDrive.remove(panParity);
					tpanViewLogicalDrive.remove(panRebuild);
					tpanViewLogicalDrive.remove(panExpand);
					tpanViewLogicalDrive.remove(panScan);
					tpanViewLogicalDrive.remove(panMigrate);
					initAssociateValue();
				}
			}
			else if (delLdPane != null) {
				// View mode 9 is used for deleted drives; the deleted drive's members are selected
				// when it is still listed on the device.
				frontView.setViewMode(9);
				frontView.unSelectedAllDrives();
				DummyLD dLD = parent.getCurrentDevice().getDeletedLd(logicalDriveId);

				if (dLD != null) {
					frontView.setSelectedByDelLDLVID(dLD.getId());
				}
			}
		}

		validate();
		repaint();
	}


	/**
	 * Reinitializes the front view before initValue selects drives in it, then refreshes the front
	 * view so the new selection is drawn.
	 */
	public void refresh() {
		frontView.reInit();
		initValue();
		frontView.refresh();
		validate();
		repaint();

	}



	/**
	 * Called on each tab change while a drive is shown: refreshes the add-disk, associate, expand,
	 * scan, parity and migrate panels from ld; the rebuild panel is not included.
	 */
	private void initPanel() {
		if (ld != null) {
			initAddDiskValue();
			initAssociateValue();
			initExpandValue();
			initMediaScanValue();
			initParityValue();
			initMigrateValue();
		}

		repaint();
	}

	/**
	 * Rearranges the scan tab: if any member scans, the option rows are hidden and the button
	 * becomes Abort; otherwise, if at least one member has status 1, the options are shown with
	 * the start caption. If neither holds, both sub-panels stay removed and only the button row
	 * remains.
	 */
	private void initMediaScanValue() {
		boolean isScanning = false;
		boolean canScan = false;
		DummyDrive disk;
		// Holds the drives list's monitor while iterating, as the other loops over ld.drives in
		// this class do.
		synchronized(ld.drives){
			for (int i = 0; i < (ld.drives).size(); i++) {
				disk = (DummyDrive) (ld.drives).get(i);
				if ((disk.getRealState() & 1) == 1) {
					isScanning = true;
				}
				if (disk.status == 1)
					canScan = true;
			}
		}
		panScan.remove(panScanCenter);
		panScan.remove(panScanProgress);
		if (isScanning) {
			panScan.add(panScanCenter,"North");
			labScanOm.setVisible(false);
			cboxScanOm.setVisible(false);
			labScanOp.setVisible(false);
			cboxScanOp.setVisible(false);
			panScan.add(panScanProgress,"Center");
			labMediaScan.setVisible(true);
			butScanOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AbortButton"));
		} else if (canScan){
			panScan.add(panScanProgress,"North");
			labMediaScan.setVisible(false);
			panScan.add(panScanCenter,"Center");
			labScanOm.setVisible(true);
			cboxScanOm.setVisible(true);
			labScanOp.setVisible(true);
			cboxScanOp.setVisible(true);
			butScanOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_MediaScanButton"));
		}
	}



	/**
	 * In redundant mode the controller-assignment row is taken out of the associate panel;
	 * otherwise the panel stays as built.
	 */
	private void initAssociateValue() {
		if (parent.getCurrentDevice().isRedundantEnabled()) {
			panAssociate.remove(panAssAssign);
		}
	}

	/**
	 * Snapshots the migrate table into diskSize, then picks the view: a paused migration shows the
	 * pause panel with its continue button, a running one only the progress message, and an idle
	 * drive the table, the form and the migrate button.
	 */
	void initMigrateValue() {
		DefaultTableModel tableModel = (DefaultTableModel)tabMigrateDisk.getModel();

		diskSize.clear();
		String[] disk;
		for (int i=0;i<tableModel.getRowCount();i++){
			disk = new String[2];
			for(int j=0;j<2;j++){
				disk[j] = (String)tableModel.getValueAt(i, j);
			}
			diskSize.add(disk);
		}

		panMigrate.remove(panMigrateLD);
		panMigrate.remove(panMigratePause);
		if (ld.isMigrateDrive()) {
			if (ld.isMigrateDrivePause()) {
				panMigrate.add(panMigratePause,"Center");
				panMigratePause.setVisible(true);
			}
			else {
				panMigrate.add(panMigrateLD,"Center");
				gboxMigrate.setVisible(false);
				panMigrateProgress.setVisible(true);
				panMigrateContent.setVisible(false);
				panMigrateButton.setVisible(false);
			}
		}
		else {
			panMigrate.add(panMigrateLD,"Center");
			gboxMigrate.setVisible(true);
			panMigrateContent.setVisible(true);
			panMigrateButton.setVisible(true);
			panMigrateProgress.setVisible(false);
		}
	}

	/**
	 * Picks the add-disk view the same way: a paused addition shows the continue panel, a running
	 * one only the progress message, and an idle drive the table with the Add Disk and Add Spare
	 * buttons.
	 */
	private void initAddDiskValue() {
		panAdd.remove(panAddDisk);
		panAdd.remove(panAddDiskPause);
		if (ld.isAddDrive()) {
			if (ld.isAddDrivePause()) {
				panAdd.add(panAddDiskPause,"Center");
				panAddDiskPause.setVisible(true);
			}
			else {
				panAdd.add(panAddDisk,"Center");
				gboxAddDisk.setVisible(false);
				panAddDiskProgress.setVisible(true);
				panAddButton.setVisible(false);
			}
		}
		else {
			panAdd.add(panAddDisk,"Center");
			gboxAddDisk.setVisible(true);
			panAddButton.setVisible(true);
			panAddDiskProgress.setVisible(false);
			// Adding members is blocked while the drive rebuilds or is degraded, but spares can
			// still be added.
			if (ld.isRebuild() || ld.isDrvDegraded()) {
				butAddDisk.setEnabled(false);
			}
		}
	}

	/**
	 * While parity runs, the option rows are hidden and the button turns into Abort, enabled only
	 * if the drive can abort it; otherwise the options return with the start caption. The progress
	 * bar is hidden in both cases, so only the message label marks a running job.
	 */
	private void initParityValue() {
		panParity.remove(panParCenter);
		panParity.remove(panParProgress);
		if (ld.isParity()) {
			panParity.add(panParCenter,"North");
			labParOm.setVisible(false);
			cboxParOm.setVisible(false);
			labParEv.setVisible(false);
			cboxParEv.setVisible(false);
			panParity.add(panParProgress,"Center");
			prgParity.setValue(0);
			prgParity.setVisible(false);
			labParity.setVisible(true);
			butParOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AbortButton"));
			if (ld.canAbortOp("parity"))
				butParOk.setEnabled(true);
			else
				butParOk.setEnabled(false);
		} else {
			panParity.add(panParProgress,"North");
			prgParity.setValue(100);
			prgParity.setVisible(false);
			labParity.setVisible(false);
			panParity.add(panParCenter,"Center");
			labParOm.setVisible(true);
			cboxParOm.setVisible(true);
			labParEv.setVisible(true);
			cboxParEv.setVisible(true);
			butParOk.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ParityButton"));
		}
	}

	/**
	 * Both sub-panels are re-added in the same order either way; only the message, the button
	 * caption and the button's enabled state follow ld.isRebuild().
	 */
	private void initRebuildValue() {
		panRebuild.remove(panRebuildProgress);
		panRebuild.remove(panRebuildBut);
		if (ld.isRebuild()) {
		panRebuild.add(panRebuildProgress, null);
		panRebuild.add(panRebuildBut, null);
		labRebuild.setVisible(true);
			butRebuild.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AbortButton"));
			if (ld.canAbortOp("rebuild"))
				butRebuild.setEnabled(true);
			else
				butRebuild.setEnabled(false);
		} else {
		panRebuild.add(panRebuildProgress, null);
		panRebuild.add(panRebuildBut, null);
		labRebuild.setVisible(false);
			butRebuild.setText(parent.getProperty("maintainLdPanel_LdViewPanel_RebuildButton"));
			butRebuild.setEnabled(true);
		}
	}

	/**
	 * Shows the expand form, prefilled with the whole expandable size, when the drive is neither
	 * expanding, initializing nor paused in an add with rebuild; otherwise it shows a status
	 * message and turns the button into Abort, enabled only when canAbortOp("expand") allows.
	 */
	private void initExpandValue() {

		// The placeholder in the localized text is replaced by ld.getExpandableSize(); the busy
		// branch below blanks this label again.
		labAvailableExpand.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AvailableExpandSize").
								   replaceAll("#AvailableExpandSize#",
								   Long.toString(ld.getExpandableSize()))
								   );
		panExpand.removeAll();
		if (!ld.isExpand() && !ld.isInit() && !ld.isAddDrivePauseandRebuild()) {
			txtExpand.setText(Long.toString(ld.getExpandableSize()));
			labExpand.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ExpandSizeLabel") + ": ");
			labExpand.setEnabled(true);
			txtExpand.setEnabled(true);
			butExpand.setEnabled(true);
			labAvailableExpand.setEnabled(true);
			labExpandOp.setEnabled(true);
			cbExpandOp.setEnabled(true);

			panExpand.add(panExpSize, "Center");
			panExpand.add(panExpButton, "South");
			butExpand.setText(parent.getProperty("ButtonExpand"));
			butExpand.setEnabled(true);
		} else {
			// In the add-pause-and-rebuild case neither message is set, so labExpanding keeps its
			// previous text.
			if (ld.isExpand())
				labExpanding.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_Expanding"));
			else if (ld.isInit())
				labExpanding.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_Initing"));

			labExpand.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ExpandSizeLabel") + ": ");
			txtExpand.setText("");
			labAvailableExpand.setText("");
			labExpand.setEnabled(false);
			txtExpand.setEnabled(false);
			labAvailableExpand.setEnabled(false);
			labExpandOp.setEnabled(false);
			cbExpandOp.setEnabled(false);
			panExpand.add(panExpProgress, "Center");
			panExpand.add(panExpButton, "South");

			butExpand.setText(parent.getProperty("maintainLdPanel_LdViewPanel_AbortButton"));
			if (ld.canAbortOp("expand"))
				butExpand.setEnabled(true);
			else
				butExpand.setEnabled(false);

		}
		panExpand.invalidate();
		panExpand.repaint();
	}


	/**
	 * Resumes a paused disk addition; an exception is only logged and the tabs are rebuilt either
	 * way.
	 */
	void butAddConti_ActionPerformed() {
		try{
			ld.setRebuildAddConti();
		}
		catch(Exception ee){
			Tool.printDebugMsg(ee);
			ee.printStackTrace();
		}
		frontView.setViewMode(1);
		repaint();
		initValue();
	}

	/**
	 * Same flow for a paused migration.
	 */
	void butMigrateConti_ActionPerformed() {
		try{
			ld.setMigrateConti();
		}
		catch(Exception ee){
			Tool.printDebugMsg(ee);
			ee.printStackTrace();
		}
		frontView.setViewMode(1);
		repaint();
		initValue();
	}

    /**
     * Starts an expansion when none runs, otherwise aborts the running one. A start needs free
     * capacity, a whole number from 1 to the expandable size, no member in real status 17 or 19
     * (the copy-or-clone warning) and canDoOp("expand") unless in dummy mode. Example: with 500
     * expandable, "600" and "0" get the available-size warning and "abc" the invalid-value
     * warning.
     */
    void butExpOk_ActionPerformed() {
      if(!ld.isExpand()){
          if (ld.getExpandableSize()==0){
              msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_NoFreeCapacity"),
                                    parent.getProperty("notificationDialogTitle_Warning"),
                                    JOptionPane.WARNING_MESSAGE
                                    );
              return;
          }


          long expandSize=0 ;
       try {
           expandSize= Long.parseLong(txtExpand.getText());

     }catch (NumberFormatException ne){
       msg.showMessageDialog(
                             parent.getProperty("maintainLdPanel_LdViewPanel_Msg_InvalidValue"),
                             parent.getProperty("notificationDialogTitle_Warning"),
                             JOptionPane.WARNING_MESSAGE
                             );
       return ;
     }
     if (expandSize > 0 && expandSize <= ld.getExpandableSize()) {
       extraInfo = new Integer[2];
       // Online or offline is decided by comparing the selected item's text with the localized
       // online label, so the combo items must come from the same property key.
       if (cbExpandOp.getSelectedItem().toString().equals(parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpand_OnLine"))) {
         extraInfo[0] = new Integer(1);
       }
       else {
         extraInfo[0] = new Integer(0);
       }
       extraInfo[1] = new Integer(Integer.parseInt(txtExpand.getText()));
       boolean canExpand=true;
       // Scans all drives of the device, not just ld.drives, for those whose logicalDriveID is
       // this drive.
       for (Iterator iter = parent.getCurrentDevice().drives.values().iterator(); iter.hasNext(); ) {
         DummyDrive drv = (DummyDrive) iter.next();
         if (drv.logicalDriveID == ld.getId() && (drv.getRealStatus() == 17 || drv.getRealStatus() == 19)) {
           canExpand = false;
           break;
         }
       }
       if (!canExpand) {
         msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_NotAvailableExpandWarnningForCopyOrClone"),
                               parent.getProperty("notificationDialogTitle_Warning"),
                               JOptionPane.ERROR_MESSAGE
                               );
         return;
       }
       // Dummy mode skips this permission check.
       if (!ld.canDoOp("expand") && !parent.dummyMode) {
         msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_NotAvailableExpandWarnning").replaceAll("#Ldstatus#", ld.getStatusString()),
                               parent.getProperty("notificationDialogTitle_Warning"),
                               JOptionPane.ERROR_MESSAGE
                               );
         return;
       }
       else {
      // Sends the size and true for an online expansion, then redraws the tabs through initValue.
      ld.setExpand(extraInfo[1].intValue(), extraInfo[0].intValue()!=0);
      initValue();
       }
     }else{
       msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AvailableExpandSizeWarnning").replaceAll("#AvailableExpandSize#", Long.toString(ld.getExpandableSize())),
                             parent.getProperty("notificationDialogTitle_Warning"),
                             JOptionPane.WARNING_MESSAGE
                             );
       return;
 }
      }else{
        try {ld.setExpandAbort();}catch (Exception ee) {
              Tool.printDebugMsg(ee);
              ee.printStackTrace();
        }
      }
   }


  /**
   * Re-reads every panel from ld after a job ends; jobKey is not consulted, so createPreviousJob
   * calls it with null to sync the panels once.
   */
  public void jobFinish(JobKeyObject jobKey) {
    if (ld != null) {
      initParityValue();
      initMediaScanValue();
      initAddDiskValue();
      initExpandValue();
      initRebuildValue();
      initMigrateValue();
      tpanViewLogicalDrive.invalidate();
      tpanViewLogicalDrive.repaint();
    }
  }
  /**
   * Dispatches on the job's action type: 18 aborts parity generation, 21 aborts the media scan of
   * the first drive in the key's user object, 19 aborts expansion and deletes the drive when its
   * size is then 0, 17 aborts a rebuild and 16 deletes the drive. Each branch only logs
   * exceptions.
   */
  public void jobAbort(JobKeyObject jobKey) {
    if (jobKey.getActionType() == 18) {
      try {
        parent.getCurrentDevice().getLd(jobKey.getLogicalDriveID()).setGenerateParityCheckAbort();
      }
      catch (Exception ee) {
        Tool.printDebugMsg(ee);
        ee.printStackTrace();
      }
    }
    else if(jobKey.getActionType() == 21 ){
      try {
           ( (DummyDrive[]) jobKey.getUserObject())[0].setMediaScanAbort();
      }
      catch (Exception ee) {
        Tool.printDebugMsg(ee);
        ee.printStackTrace();
      }
    }
    else if (jobKey.getActionType() == 19) {
      try {
        parent.getCurrentDevice().getLd(jobKey.getLogicalDriveID()).setExpandAbort();
        // A size of 0 after the abort leads to deleting the drive; when it is mapped to hosts, the
        // mapping in the first row of the host LUN table is removed first.
        if (parent.getCurrentDevice().getLd(jobKey.getLogicalDriveID()).getSize() == 0) {
          if (parent.getCurrentDevice().getLd(jobKey.getLogicalDriveID()).getMapCount() != 0) {
            // Columns 1, 2, 3 and 5 of that row are parsed as channel physical number, SCSI ID,
            // LUN and partition; the channel number is also converted to its logical number for
            // removelun.
            int channelPhyId=Integer.parseInt((String) parent.hostlunpanel.HostLunTable.getValueAt(0, 1));
            int channelId = parent.hostlunpanel.getChannelLogicalFromPhysicalNumber(channelPhyId);
            int scsiId=Integer.parseInt((String)parent.hostlunpanel.HostLunTable.getValueAt(0,2));
            int lunno=Integer.parseInt((String)parent.hostlunpanel.HostLunTable.getValueAt(0,3));
            int partNo = Integer.parseInt( ( (String) parent.hostlunpanel.HostLunTable.getValueAt(0, 5)));
            DummyChannel chl = null;
            ArrayList chls=new ArrayList(parent.getCurrentDevice().HCs.values());
            for(int i=0;i<chls.size();i++){
               chl=(DummyChannel)chls.get(i) ;
               if(chl.getChannelPhysicalNum()==channelPhyId){
                 break;
               }
            }
            DummySCSIID dummyscsiid=null;
            // The SCSI ID is looked up first in the channel's pscsiid map and, when not found
            // there, in sscsiid.
            for(Iterator scsis=chl.pscsiid.values().iterator();scsis.hasNext();){
               DummySCSIID id=(DummySCSIID)scsis.next();
              if(id.getscsiid()==scsiId){
                dummyscsiid=id;
                break;
              }
            }
            if(dummyscsiid==null){
                for(Iterator scsis=chl.sscsiid.values().iterator();scsis.hasNext();){
                        dummyscsiid=(DummySCSIID)scsis.next();
                        if(dummyscsiid.getscsiid()==scsiId){
                                break;
                        }
                }
            }
            if (dummyscsiid.removelun(lunno, channelId, partNo,parent)) {
            }
          }
            try {
              // Deletes the drive; when the device supports power saving,
              // clearInvalidPowerSavingScheduledTask is called repeatedly until it returns true,
              // and an exception ends the loop with a printed message.
              parent.getCurrentDevice().getLd(jobKey.getLogicalDriveID()).delMe(true);

              			  if(parent.getCurrentDevice().supportPowerSaving){
					try {
					 	 	while( !parent.getCurrentDevice().realDevice.clearInvalidPowerSavingScheduledTask() );
					} catch (Exception e) {
						System.err.println("Auto delete Power Saving Failed!");
					}
				 }

            }
            catch (Exception ee) {
              Tool.printDebugMsg(ee);
              ee.printStackTrace();
            }
        }

      }
      catch (Exception ee) {
        Tool.printDebugMsg(ee);
        ee.printStackTrace();
      }
    }
    else if (jobKey.getActionType() == 17) {
      try {
        parent.getCurrentDevice().getLd(jobKey.getLogicalDriveID()).setRebuildAbort();
      }
      catch (Exception ee) {
        Tool.printDebugMsg(ee);
        ee.printStackTrace();
      }
    }
    else if (jobKey.getActionType() == 16) {
      try {
        // Same delete-and-clean-up sequence as the zero-size expansion case.
        parent.getCurrentDevice().getLd(jobKey.getLogicalDriveID()).delMe(true);
			  if(parent.getCurrentDevice().supportPowerSaving){
					try {
					 	 	while( !parent.getCurrentDevice().realDevice.clearInvalidPowerSavingScheduledTask() );
					} catch (Exception e) {
						System.err.println("Auto delete Power Saving Failed!");
					}
				 }
      }
      catch (Exception ee) {
        Tool.printDebugMsg(ee);
        ee.printStackTrace();
      }
    }
  }
  /**
   * Registers a job in the device's JobPool for each LD whose status or state shows a running
   * task, but only while the owning pane's typeToUse is 1. Each job starts now with a predicted
   * end 20 seconds later, and the abortable flag carries over from one check to the next: parity
   * plus rebuild without add or migrate registers parity as abortable and rebuild as not, while
   * rebuild alone is abortable.
   */
  public void createPreviousJob() {
    Iterator iter = parent.getCurrentDevice().LDs.values().iterator() ;
    while (iter.hasNext() && ldPane.typeToUse == 1) {
      DummyLD ld = (DummyLD) iter.next();
      int status = ld.getFullStatus();
      int status347 = ld.getStatus347();
      long state = ld.getState();
      long state347 = ld.getState347();

     // Without 347 firmware an LD qualifies when the low three status bits equal 1 or 2 or any bit
     // of 0x0047 is set in its state; with 347 firmware, when the low status byte equals 2 or any
     // bit of 0x10003D is set in the 347 state.
     if( ( !parent.support347FW && ( (status & 0x0007) == 1 || (status & 0x0007) == 2 || (state & 0x0047) > 0 ) ) || ( parent.support347FW && ( (status347 & 0x00FF) == 2 || (state347 & 0x10003D) > 0 ) ) )
      {
        boolean abortable = true;
        JobKeyObject jobKey = null;
        String description = "";
        Date start = new Date();
        // The predicted end is 20000 ms after the start time.
        long sec = start.getTime() + 20000;
        Date predict = new Date(sec);

        if (ld.isAddDrive()) {
          description = parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddDisk").
              replaceAll("#LogicalDriveID#", ld.getIdString());
          // Add and migrate jobs are registered as not abortable.
          jobKey = new JobKeyObject(true, 1, 20, 138, ld.getId(), this);
          abortable = false;
          parent.getCurrentDevice().JobPool.addJob(0, description, start, predict, jobKey, abortable);
        }
        if (ld.isMigrateDrive()) {
          description = parent.getProperty("maintainLdPanel_LdViewPanel_Msg_MigrateLogicalDrives").
              replaceAll("#LogicalDriveID#", ld.getIdString());
          jobKey = new JobKeyObject(true, 1, 20, 138, ld.getId(), this);
          abortable = false;
          parent.getCurrentDevice().JobPool.addJob(0, description, start, predict, jobKey, abortable);
        }
        // The parity job is registered as abortable in every case: the flag is either still true
        // or reset to true after an add or migrate, and drops to false afterwards.
        if (ld.isParity()) {
          if (ld.isAddDrive() || ld.isMigrateDrive()) {
            abortable = true;
          }
          description = parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ParityCheck").
              replaceAll("#LogicalDriveID#", ld.getIdString());
          jobKey = new JobKeyObject(true, 1, 18, 134, ld.getId(), this);
          parent.getCurrentDevice().JobPool.addJob(0, description, start, predict, jobKey, abortable);
          abortable = false;
        }
        if (ld.isRebuild()) {
          if (ld.isAddDrive()) {
            abortable = true;
          }
          description = parent.getProperty("maintainLdPanel_LdViewPanel_Msg_Rebuild").
              replaceAll("#LogicalDriveID#", ld.getIdString());
          jobKey = new JobKeyObject(true, 1, 17, 132, ld.getId(), this);
          parent.getCurrentDevice().JobPool.addJob(0, description, start, predict, jobKey, abortable);
          abortable = false;
        }
        // For expansion, a running parity resets the flag to true, 347 firmware with online
        // expansion forces false and offline expansion forces true; the online description
        // replaces the offline one only with 347 firmware.
        if (ld.isExpand()) {
          if (ld.isParity()) {
            abortable = true;
          }
          if( parent.support347FW &&  ld.isExpandOnline() )  abortable = false ;
          description = parent.getProperty("maintainLdPanel_LdViewPanel_Msg_OffLineExpand").
              replaceAll("#LogicalDriveID#", ld.getIdString());
          if( parent.support347FW && ld.isExpandOnline() ) description = parent.getProperty("maintainLdPanel_LdViewPanel_Msg_OnLineExpand").
              replaceAll("#LogicalDriveID#", ld.getIdString());

          Integer[] extraInfo = new Integer[2];
          extraInfo[0] = new Integer(0);
          // Element 1 is the size still to be added, the target size minus the current size, cut
          // to an int.
          extraInfo[1] = new Integer( ( int) ( ld.getRealLogicalDrive().getSizeToBeSize() - ld.getRealLogicalDrive().getLogicalDriveSize()));
          jobKey = new JobKeyObject(true, 1, 19, 136, ld.getId(), extraInfo, this);
          if( ld.isExpandOffline() )
              abortable = true;
          parent.getCurrentDevice().JobPool.addJob(0, description, start, predict, jobKey, abortable);
        }
        else if (ld.isInitOffline()) {
          // Initialization jobs are registered only when no expansion runs; offline init keeps the
          // carried flag, while online init is registered as not abortable.
          description = parent.getProperty("configCreateLdPanel_Msg_OffLineInit").
              replaceAll("#LogicalDriveID#", ld.getIdString());
          Integer[] extraInfo = new Integer[2];
          extraInfo[0] = new Integer(0);
          extraInfo[1] = new Integer(0);
          jobKey = new JobKeyObject(true, 1, 16, 130, ld.getId(), extraInfo, this);
          parent.getCurrentDevice().JobPool.addJob(0, description, start, predict, jobKey, abortable);
        }
        else if (ld.isInitOnline()) {
          description = parent.getProperty("configCreateLdPanel_Msg_OnLineInit").
              replaceAll("#LogicalDriveID#", ld.getIdString());
          Integer[] extraInfo = new Integer[2];
          extraInfo[0] = new Integer(1);
          extraInfo[1] = new Integer(0);
          jobKey = new JobKeyObject(true, 1, 16, 130, ld.getId(), extraInfo, this);
          abortable = false;
          parent.getCurrentDevice().JobPool.addJob(0, description, start, predict, jobKey, abortable);
        }
      }
    }
    // Runs once after the loop so every panel matches the drives' current state.
    jobFinish(null);
  }


	/**
	 * Handles clicks on the front view. It acts only for the maintenance pane with using type 1
	 * and uses the selected tab's localized title to decide: associate picks one free drive, add
	 * disk edits the add-disk table, migrate edits the migrate table and destination list, and any
	 * other case clears the selection.
	 */
	class MouseListenerOnDrives extends MouseInputAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			JTable table = (JTable) e.getSource();
			int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
			int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
			// The clicked cell holds a DummyDrive whose selected flag is the front view's state
			// when this listener runs; the branches below read and correct that flag.
			DummyDrive value = (DummyDrive) table.getValueAt(row, col);
			// The deleted-drive variant allows no selection at all.
			if (ldPane==null)
			{
				frontView.unSelectedAllDrives();
				return;
			}

			// Tabs are told apart by their localized titles, so the property keys compared here
			// must be the ones initValue uses for the titles.
			if( ldPane.getUsingType()==1 && tpanViewLogicalDrive.getSelectedIndex()!=-1 )
			{
				if( tpanViewLogicalDrive.getTitleAt(tpanViewLogicalDrive.getSelectedIndex())
							.equals(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Associate")) )
				{
					frontView.unSelectedAllDrives();
					// Only a drive in no LD with status 1 can be associated; its slot is shown and
					// later parsed by butAssOk.
					if (value.logicalDriveID == 0 && value.status == 1)
					{
						value.selected = true;
						labAssSlotSelected.setText(Integer.toString(value.slot));
					}
					else
					{
						frontView.unSelectedAllDrives();
						labAssSlotSelected.setText("");
					}
				}
				else if( tpanViewLogicalDrive.getTitleAt(tpanViewLogicalDrive.getSelectedIndex())
							.equals(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_AddDisk")) )
				{
					// Without mixed-drive support, a newly selected drive whose type differs from
					// the LD's first member is rejected with a warning and deselected.
					if (parent.getCurrentDevice().realDevice.isSupportMixDrive() == false &&
						  value.selected == true &&
						  value.realDrive.getType() != ( (DummyDrive) ld.drives.get(0)).realDrive.getType())
					{
						parent.msg.showMessageDialog(
							parent.getProperty("ViewPanel_FrontView_ClickOnDiffTypeDrive")
							,parent.getProperty("notificationDialogTitle_Warning")
							, JOptionPane.WARNING_MESSAGE
						);
						value.selected = false;
						return;
					}
					else
					{
						if (e.getButton() == MouseEvent.BUTTON1)
						{
							// A drive qualifies when it belongs to no LD, has status 1, is at
							// least as large as the space each member uses, its diskStatus is not
							// 0x19 and the LD allows adding; otherwise it is deselected through
							// unSelectedLogicalDrives.
							if (value.status == 1 && value.logicalDriveID == 0 &&
									value.size >= ld.getUsedSizeForOneDrv() &&
									value.diskStatus != 0x19 &&
									ld.canDoOp("add")
							)
							{
								DefaultTableModel tableModel = (DefaultTableModel) tabDisk.getModel();
								String selSlot = Integer.toString(value.slot);
								int rowCount = tableModel.getRowCount();
								// A selected drive is appended once, after searching the table for
								// its slot; a deselected drive has its row removed. Rows hold slot
								// and size as strings, which butAddDisk and butAddSpare parse
								// back.
								if (value.selected == true)
								{
									boolean hasSelected = false;
									for (int i = rowCount - 1; i >= 0; i--)
									{
										if (selSlot.equals( (String) tableModel.getValueAt(i, 0)))
										{
											hasSelected = true;
											break;
										}
									}
									if (hasSelected == false)
									{
										Vector rowData = new Vector();
										rowData.add(Integer.toString(value.slot));
										rowData.add(Long.toString(value.size));
										tableModel.addRow(rowData);
									}
								}
								else
								{
									for (int i = 0; i < rowCount; i++)
									{
										if (selSlot.equals( (String) tableModel.getValueAt(i, 0)))
										{
											tableModel.removeRow(i);
											break;
										}
									}
								}
								panAddDisk.revalidate();
								panAddDisk.repaint();
							}
							else
							{
								ArrayList lds = new ArrayList();
								lds.add(new Integer(value.logicalDriveID));
								frontView.unSelectedLogicalDrives(lds);
								value.selected = false;
							}
						}
					}
				}
				else if( tpanViewLogicalDrive.getTitleAt(tpanViewLogicalDrive.getSelectedIndex())
							.equals(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MigrateLD"))
				)
				{
		        		if (parent.getCurrentDevice().realDevice.isSupportMixDrive() == false &&
		                            value.selected == true &&
		                            value.realDrive.getType() != ( (DummyDrive) ld.drives.get(0)).realDrive.getType())
					{
						parent.msg.showMessageDialog(
							parent.getProperty("ViewPanel_FrontView_ClickOnDiffTypeDrive")
							,parent.getProperty("notificationDialogTitle_Warning")
							, JOptionPane.WARNING_MESSAGE
						);
						value.selected = false;
						return;
					}
					else
					{
		                    if (e.getButton() == MouseEvent.BUTTON1)
		                    {
		                        DefaultTableModel tableModel = (DefaultTableModel) tabMigrateDisk.getModel();//drv tab
		                        String selSlot = Integer.toString(value.slot);
		                        int rowCount = tableModel.getRowCount(); //drv tab row count

		                        // Two lookups by slot: whether the clicked drive is a destination
		                        // candidate and whether it already belongs to the source drive.
		                        boolean selectedDestMember = false;
		                        boolean selectedLDMember = false;

		                        for(int i=0 ; i<newDestDrives.size() ; i++)
		                        {
		                            DummyDrive drv = (DummyDrive)newDestDrives.get(i);
		                            if(drv.slot == value.slot)
		                            {
		                                selectedDestMember = true;
		                                break;
		                            }
		                        }

		                        synchronized(sourceLD.drives)
		                        {
		                            for(int i=0 ; i<sourceLD.drives.size() ; i++)
		                            {
		                                DummyDrive drv = (DummyDrive)sourceLD.drives.get(i);
		                                if(drv.slot == value.slot)
		                                {
		                                    selectedLDMember = true;
		                                    break;
		                                }
		                            }
		                        }

		                        if(selectedDestMember) //drvs in Current frontView display is new dest member
		                        {
		                            // Level value 6 is the one getMigrateRaidLev returns for the
		                            // RAID 5 label.
		                            if(sourceLD.getRaidLv() == 6)
		                            {
		                                if(selectedLDMember) //drvs in Current frontView display is belong to src LD
		                                {
		                                    if(!value.selected)  //members of src LD stay selected
		                                        value.selected = true;
		                                }
		                                else //drvs in Current frontView NOT belong to src LD
		                                {
		                                    if(value.selected)
		                                    {
		                                        // One drive may be added beyond the source's online
		                                        // plus failed members. Example: 3 online and 0
		                                        // failed give a limit of 4, so the first extra click
		                                        // (4 selected) adds a table row and a second extra
		                                        // click (5 selected) is undone.
		                                        if(frontView.getSelectedCount() > sourceLD.realLD.getOnlineDriveCount() +sourceLD.realLD.getFailedDriveCount()+1)
		                                            value.selected = false;
		                                        else if (frontView.getSelectedCount() == sourceLD.realLD.getOnlineDriveCount() +sourceLD.realLD.getFailedDriveCount()+1)
		                                        {
		                                            Vector rowData = new Vector();
													rowData.add(Integer.toString(value.slot));
													rowData.add(Long.toString(value.size));
													tableModel.addRow(rowData);
		                                        }
		                                    }
		                                    else // unselect drvs in Current frontView => remove from tab drv
		                                    {
		                                        for (int i = 0; i < rowCount; i++)
		                                        {
		                                            if (selSlot.equals( (String) tableModel.getValueAt(i, 0)))
		                                            {
		                                                tableModel.removeRow(i);
		                                                break;
		                                            }
		                                        }
		                                    }
		                                }
		                            }
		                            else if(sourceLD.getRaidLv() == 7)
		                            {
		                                // For level value 7 only source members are kept selected;
		                                // the table is not changed here.
		                                if(selectedLDMember)
		                                {
		                                    if(!value.selected)
		                                        value.selected = true;
		                                }
		                            }
		                            panMigrateLD.revalidate();
		                            panMigrateLD.repaint();
		                        }
		                        else //drvs in Current frontView NOT new dest member
		                            value.selected = false;

		                        //refresh tab drv
		                        ArrayList disks = new ArrayList(parent.getCurrentDevice().drives.values());
		                        // Rebuilds migrateDisks from the table's slots by matching each
		                        // slot against all device drives; tableModel1 is this table's own
		                        // model, so both names refer to the same rows.
		                        int diskCount = tableModel.getRowCount();
		                        migrateDisks = new ArrayList();
		                        for (int i = 0; i < diskCount; i++) {
		                          int addSlot = Integer.parseInt( ( String) tableModel1.getValueAt(i, 0));
		                          for (int j = 0; j < disks.size(); j++) {
		                            DummyDrive disk = (DummyDrive) disks.get(j);
		                            if(disk.slot == addSlot){
		                            	migrateDisks.add(disk);
		                            }
		                          }
		                        }
		                        // Refreshes the snapshot and the RAID level choices for the new
		                        // selection.
		                        reInitNewMigrateValue();
		                    }
					}
				}
				else
				{
					frontView.unSelectedAllDrives();
				}
			}
			else
				frontView.unSelectedAllDrives();
		}
	}

    /**
     * Copies the migrate table into diskSize, resets maxSize and reloads the RAID level box, whose
     * selection in turn reloads the stripe list through the combo's action listener.
     */
    private void reInitNewMigrateValue() {
        int i, j;
        DefaultTableModel tableModel = (DefaultTableModel) tabMigrateDisk.getModel();
        diskSize.clear();
        for (i = 0; i < tableModel.getRowCount(); i++) {
            String[] disk = new String[2];
            for (j = 0; j < 2; j++)
                disk[j] = (String) tableModel.getValueAt(i, j);
            diskSize.add(disk);
        }
        maxSize = 0;
        reInitMigrateRaidLev(sourceRaidLev, migrateDisks, sourceLD.getUsedSize(), sourceTolDrvSize);
    }

    /**
     * Aborts a running parity job or starts one with the chosen mode and event indexes after
     * checking canDoOp("parity") unless in dummy mode; unless the check fails, the tabs are
     * rebuilt so the button caption follows the new state.
     */
    void butParOk_ActionPerformed(ActionEvent e)
    {
        parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ParityCheck").replaceAll("#LogicalDriveID#",
                ld.getIdString());
        if (ld.isParity()) {
            try {
                ld.setGenerateParityCheckAbort();
            } catch (Exception ee) {
                Tool.printDebugMsg(ee);
                ee.printStackTrace();
            }
        } else {
            if (     
            !ld.canDoOp("parity") && !parent.dummyMode) {
                msg
                        .showMessageDialog(
                                parent
                                        .getProperty("maintainLdPanel_LdViewPanel_Msg_NotAvailableRegeneratingWarnning")
                                        .replaceAll("#Ldstatus#", ld.getStatusString()),
                                parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            try {
                ld.setGenerateParityCheck(cboxParOm.getSelectedIndex(), cboxParEv.getSelectedIndex());
            } catch (Exception ee) {
                Tool.printDebugMsg(ee);
                ee.printStackTrace();
            }
        }

        initValue();
        panParity.revalidate();
        panParity.repaint();
    }

    /**
     * Aborts a running rebuild or starts one after the same kind of permission check, then
     * rebuilds the tabs.
     */
    void butRebuild_ActionPerformed(ActionEvent e)
    {
        if (ld.isRebuild()) {
            try {
                ld.setRebuildAbort();
            } catch (Exception ee) {
                Tool.printDebugMsg(ee);
                ee.printStackTrace();
            }
        } else {
            if (     
            !ld.canDoOp("rebuild") && !parent.dummyMode) {
                msg
                        .showMessageDialog(
                                parent
                                        .getProperty("maintainLdPanel_LdViewPanel_Msg_NotAvailableRebuildWarnning")
                                        .replaceAll("#Ldstatus#", ld.getStatusString()),
                                parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (parent.getCurrentDevice().realDevice.getPage62().getCurrentAutoDetectFailedDrivePeriod() != 0
                    && ld.isRebuild()) {
                return;
            }
            try {
                ld.setRebuild();
            } catch (Exception ee) {
                Tool.printDebugMsg(ee);
                ee.printStackTrace();
            }
        }

        initValue();
        panRebuild.revalidate();
        panRebuild.repaint();
    }

    /**
     * If the drive is not scanning, each member that is not scanning and not in real status 18
     * gets a scan request; otherwise every scanning member gets an abort. The permission check
     * sits inside the loop, so when it fails for the first eligible member nothing is started.
     */
    void butScanOk_actionPerformed(ActionEvent e)
    {
        if (!ld.isMediaScan()) {
            synchronized (ld.drives) {
                for (int i = 0; i < ld.drives.size(); i++) {
                    DummyDrive disk = (DummyDrive) ld.drives.get(i);
                    if (!disk.isMediaScan() && disk.getRealStatus() != 18) {
                        if (    
                        !ld.canDoOp("scan") && !parent.dummyMode) {
                            msg
                                    .showMessageDialog(
                                            parent
                                                    .getProperty("maintainLdPanel_LdViewPanel_Msg_NotAvailableMediaScanWarnning")
                                                    .replaceAll("#Ldstatus#", ld.getStatusString()),
                                            parent.getProperty("notificationDialogTitle_Warning"),
                                            JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        try {
                            // Mode index 0 sends 17 and index 1 sends 18; priority is (index + 1)
                            // * 3, so Low through High send 3, 6, 9 and 12.
                            int op = (cboxScanOm.getSelectedIndex() == 0) ? 17 : 18;
                            int pri = (cboxScanOp.getSelectedIndex() + 1) * 3;
                            disk.setMediaScan(op, pri);
                        } catch (Exception ee) {
                            Tool.printDebugMsg(ee);
                            ee.printStackTrace();
                        }
                    }
                }
            }
        } else {
            synchronized (ld.drives) {
                for (int i = 0; i < ld.drives.size(); i++) {
                    DummyDrive disk = (DummyDrive) ld.drives.get(i);
                    if (disk.isMediaScan()) {
                        try {
                            disk.setMediaScanAbort();
                        } catch (Exception ee) {
                            Tool.printDebugMsg(ee);
                            ee.printStackTrace();
                        }
                    }
                }
            }
        }

        initValue();
        panScan.revalidate();
        panScan.repaint();
    }

    /**
     * Applies idle and sleep times for the shown drive separately, each only when its combo index
     * differs from the drive's current index. A change reloads the task parameters, clears the
     * existing scheduled task if one is recorded and schedules the new one; the success message
     * appears if either request was sent.
     */
    void butPowerSavingApply_actionPerformed(ActionEvent e) {
        if(ld==null)
            return;
        String powerSavingIdleTime = "";
        String powerSavingSleepTime = "";
        int idleTimeIndex = 0;
        int sleepTimeIndex = 0;
        int[] argv = new int[1];
        argv[0] = ld.getId();
        DummyDevice tempDevice = parent.getCurrentDevice();
        boolean changePowerSaving= false;
        LogicalDrive selectedLd = tempDevice.realDevice.getLogicalDriveObject(ld.getId());

        idleTimeIndex = cb_powerSavingIdleTime.getSelectedIndex();
        sleepTimeIndex = cb_powerSavingSleepTime.getSelectedIndex();

        if (idleTimeIndex != selectedLd.getPowerSavingIdleTimeIndex()) {
            try {
                tempDevice.initPowerSavingTaskParameter();
                // A sequence number of -1 means the setting cannot be applied, and only a message
                // is printed.
                if (tempDevice.getScheduledTaskSeqNumber() != -1) { // Clear current setting
                    if (selectedLd.getPowerSavingIdleIdentifier() != -1) {
                        tempDevice.realDevice.clearScheduledTask(selectedLd.getPowerSavingIdleIdentifier());
                    }

                    // The idle request passes 3 and the sleep request 2 in the same position; both
                    // carry the drive ID in argv.
                    tempDevice.setPowerSaving(parent, 0, 3, idleTimeIndex,
                            17, argv);
                    changePowerSaving = true;
                } else {
                    System.err.println("[Dev Test] Can't Get Correct Sequence Number !");
                }
            } catch (AgentException e1) {
                e1.printStackTrace();
            } catch (EIException e1) {
                e1.printStackTrace();
            }
        }

        // Handled independently of the idle time, so one of the two can be applied while the other
        // fails.
        if (sleepTimeIndex != selectedLd.getPowerSavingSleepTimeIndex()) {
            try {
                tempDevice.initPowerSavingTaskParameter();
                if (tempDevice.getScheduledTaskSeqNumber() != -1) { // Clear current setting
                    if (selectedLd.getPowerSavingSleepIdentifier() != -1) {
                        tempDevice.realDevice.clearScheduledTask(selectedLd.getPowerSavingSleepIdentifier());
                    }
                    tempDevice.setPowerSaving(parent, 0, 2, sleepTimeIndex,
                            17, argv);
                    changePowerSaving = true;
                } else {
                    System.err.println("[Dev Test] Can't Get Correct Sequence Number !");
                }
            } catch (AgentException e1) {
                e1.printStackTrace();
            } catch (EIException e1) {
                e1.printStackTrace();
            }            
        }
        if(changePowerSaving)
            msg.showMessageDialog(parent.getProperty("cfgParaPaneMsgPowerSavingApplySuccess")); 
        
    }
    
    /**
     * Applies the name first, then the write policy and controller assignment only when their
     * boxes are enabled and differ from curPolicy and curAssign. A policy change during offline
     * initialization stops with an error before the assignment is looked at; any exception is
     * logged and reported as a failed update.
     */
    void butOptOk_actionPerformed(ActionEvent e)
    {
        boolean ok = true;
        if (ld == null)
            return;
        try {
            ld.setName(txtName.getText());
            if ((curPolicy != cboxPolicy.getSelectedIndex()) && cboxPolicy.isEnabled()) {
                if (ld.isInitOffline()) {
                    msg.showMessageDialog(parent
                            .getProperty("maintainLdPanel_LdViewPanel_Msg_WritePolicyChangeFaile"), parent
                            .getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                    return;

                }
                ld.setPolicy(cboxPolicy.getSelectedIndex());
                curPolicy = cboxPolicy.getSelectedIndex();
            }

            if ((cboxAssign.getSelectedIndex() != curAssign) && cboxAssign.isEnabled()) {
                ld.setAssign(cboxAssign.getSelectedIndex());
                curAssign = cboxAssign.getSelectedIndex();
            }
            tabDisk.revalidate();
            tabDisk.repaint();
        } catch (Exception ee) {
            Tool.printDebugMsg(ee);
            ee.printStackTrace();
            ok = false;
        }

        if (ok) {
            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_UpdatePropertySuccess"), parent
                    .getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_UpdatePropertyFailure"), parent
                    .getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Fills the idle time and sleep time combo boxes from the device's power saving value lists.
     */
    private void initIdleAndSleepTimeBox() throws AgentException {
        // rv holds three header values followed by the choices in seconds; rv[2] becomes the base
        // index and the rest fill the seconds array and the combo items in order. Each value is
        // shown in the largest unit that divides it evenly, e.g. 0, 600, 7200 and 1209600 become
        // Disabled, "After 10 Mins", "After 2 Hours" and "After 2 Weeks".
        int[] rv = null;

        if (!parent.dummyMode) {
            try {
                rv = parent.getCurrentDevice().realDevice.getPowerSavingValueList(15,
                        2);
            } catch (EIException eiEx) {
                // A failed query, or dummy mode, turns supportPowerSaving off for the whole
                // device, and initValue then leaves out the power-saving tab.
                parent.getCurrentDevice().supportPowerSaving = false;
            }
        } else {
            parent.getCurrentDevice().supportPowerSaving = false;
        }

        if (parent.getCurrentDevice().supportPowerSaving) {
            cb_powerSavingIdleTime.removeAllItems();
            // The seconds array is three shorter than rv because the header values are skipped.
            idleTimeInSec = new int[rv.length - 3];
            idleTimeBaseIdx = rv[2];

            for (int i = 3; i < rv.length; i++) {
                idleTimeInSec[i - 3] = rv[i];
                if (rv[i] == 0) {
                    cb_powerSavingIdleTime.addItem(parent.getProperty("Disabled"));
                } else {
                    if (rv[i] % 604800 == 0) {
                        if (rv[i] == 604800) {
                            cb_powerSavingIdleTime.addItem(parent.getProperty("After") + " 1 "
                                    + parent.getProperty("Week"));
                        } else {
                            cb_powerSavingIdleTime.addItem(parent.getProperty("After") + " " + rv[i] / 604800 + " "
                                    + parent.getProperty("Weeks"));
                        }
                    } else if (rv[i] % 86400 == 0) {
                        if (rv[i] == 86400) {
                            cb_powerSavingIdleTime
                                    .addItem(parent.getProperty("After") + " 1 " + parent.getProperty("Day"));
                        } else {
                            cb_powerSavingIdleTime
                                    .addItem(parent.getProperty("After") + " " + rv[i] / 86400 + " " + parent.getProperty("Days"));
                        }
                    } else if (rv[i] % 3600 == 0) {
                        if (rv[i] == 3600) {
                            cb_powerSavingIdleTime
                                    .addItem(parent.getProperty("After") + " 1 " + parent.getProperty("Hour"));
                        } else {
                            cb_powerSavingIdleTime
                                    .addItem(parent.getProperty("After") + " " + rv[i] / 3600 + " " + parent.getProperty("Hours"));
                        }
                    } else if (rv[i] % 60 == 0) {
                        if (rv[i] == 60) {
                            cb_powerSavingIdleTime.addItem(parent.getProperty("After") + " 1 "
                                    + parent.getProperty("Min"));
                        } else {
                            cb_powerSavingIdleTime
                                    .addItem(parent.getProperty("After") + " " + rv[i] / 60 + " " + parent.getProperty("Mins"));
                        }
                    } else {
                        if (rv[i] == 1) {
                            cb_powerSavingIdleTime.addItem(parent.getProperty("After") + " 1 "
                                    + parent.getProperty("Sec"));
                        } else {
                            cb_powerSavingIdleTime.addItem(parent.getProperty("After") + " " + rv[i] + " "
                                    + parent.getProperty("Secs"));
                        }
                    }
                }
            }

        }

        // The sleep-time list is fetched and formatted the same way as the idle-time list.
        if (!parent.dummyMode) {
            try {
                rv = parent.getCurrentDevice().realDevice.getPowerSavingValueList(15,
                        3);
            } catch (EIException eiEx) {
                parent.getCurrentDevice().supportPowerSaving = false;
            }
        } else {
            parent.getCurrentDevice().supportPowerSaving = false;
        }
        if (parent.getCurrentDevice().supportPowerSaving) {
            cb_powerSavingSleepTime.removeAllItems();
            sleepTimeInSec = new int[rv.length - 3];
            sleepTimeBaseIdx = rv[2];

            for (int i = 3; i < rv.length; i++) {
                sleepTimeInSec[i - 3] = rv[i];
                if (rv[i] == 0) {
                    cb_powerSavingSleepTime.addItem(parent.getProperty("Disabled"));
                } else {
                    if (rv[i] % 604800 == 0) {
                        if (rv[i] == 604800) {
                            cb_powerSavingSleepTime.addItem(parent.getProperty("After") + " 1 "
                                    + parent.getProperty("Week"));
                        } else {
                            cb_powerSavingSleepTime.addItem(parent.getProperty("After")
                                    + " " + rv[i] / 604800 + " " + parent.getProperty("Weeks"));
                        }
                    } else if (rv[i] % 86400 == 0) {
                        if (rv[i] == 86400) {
                            cb_powerSavingSleepTime.addItem(parent.getProperty("After") + " 1 "
                                    + parent.getProperty("Day"));
                        } else {
                            cb_powerSavingSleepTime.addItem(parent.getProperty("After")
                                    + " " + rv[i] / 86400 + " " + parent.getProperty("Days"));
                        }
                    } else if (rv[i] % 3600 == 0) {
                        if (rv[i] == 3600) {
                            cb_powerSavingSleepTime.addItem(parent.getProperty("After") + " 1 "
                                    + parent.getProperty("Hour"));
                        } else {
                            cb_powerSavingSleepTime.addItem(parent.getProperty("After")
                                    + " " + rv[i] / 3600 + " " + parent.getProperty("Hours"));
                        }
                    } else if (rv[i] % 60 == 0) {
                        if (rv[i] == 60) {
                            cb_powerSavingSleepTime
                                    .addItem(parent.getProperty("After") + " 1 " + parent.getProperty("Min"));
                        } else {
                            cb_powerSavingSleepTime.addItem(parent.getProperty("After")
                                    + " " + rv[i] / 60 + " " + parent.getProperty("Mins"));
                        }
                    } else {
                        if (rv[i] == 1) {
                            cb_powerSavingSleepTime
                                    .addItem(parent.getProperty("After") + " 1 " + parent.getProperty("Sec"));
                        } else {
                            cb_powerSavingSleepTime.addItem(parent.getProperty("After") + " " + rv[i] + " "
                                    + parent.getProperty("Secs"));
                        }
                    }
                }
            }
        }
    }

    /**
     * Reset only empties the undelete list; nothing is sent to the device.
     */
    void butReset_actionPerformed(ActionEvent e) {
        clearUndeleteList();
    }

    public void clearUndeleteList() {
        DefaultListModel model = (DefaultListModel) ldView.listLd.getModel();
        model.removeAllElements();
        ldView.revalidate();
        ldView.repaint();
    }

    /**
     * Undeletes each listed drive in turn. failure stays -1 for an empty list, which shows no
     * message, becomes 0 after the first success, and otherwise holds the ID of the latest failing
     * drive, since 0 is only assigned while the value is negative. The failure message shows that
     * ID in uppercase hexadecimal, e.g. 26 as "1A"; afterwards the list is cleared and the
     * deleted-drive pane refreshed.
     */
    void butUndelete_actionPerformed(ActionEvent e) {
        DefaultListModel model = (DefaultListModel) ldView.listLd.getModel();
        int failure = -1;
        for (int i = 0; i < model.getSize(); i++) {
            DummyLD dLD = (DummyLD) model.getElementAt(i);
            try {
                dLD.undeleteMe(true);
                if (failure < 0)
                    failure = 0;
            } catch (Exception ex) {
                ex.printStackTrace();
                failure = dLD.getId();
            }
        }
        if (failure > 0) {
            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_UndeleteLDFailure").replaceAll(
                    "#LD_ID#", Integer.toHexString(failure)).toUpperCase(), parent.getProperty("notificationDialogTitle_Error"),
                    JOptionPane.ERROR_MESSAGE);
        } else if (failure == 0) {
            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_UndeleteLDSuccess"), parent.getProperty("MessageTitleInfo"),
                    JOptionPane.INFORMATION_MESSAGE);

        }

        clearUndeleteList();
        delLdPane.refresh();
    }

    /* Orders the destination drives of a migration by the device's drive list */
    ArrayList sortingDiskList(ArrayList migrateList) {
        // Works on a copy, so the caller's list keeps its order. For each disk the device lists
        // for this drive, the first matching entry by channel, SCSI ID and LUN is moved to the
        // result; an exception ends the matching early without a message.
        ArrayList tmpList = new ArrayList(migrateList);
        ArrayList retDisks = new ArrayList();
        int i = 0, j = 0;
        try {
            int[][] dd = parent.getCurrentDevice().realDevice.getSCSIDriveDeviceList(255, 0, ld.realLD
                    .getLogicalDriveID());
            for (i = 0; i < dd.length; i++) {
                Disk disk = parent.getCurrentDevice().realDevice.getDiskObject(dd[i][0], dd[i][1]);
                for (j = 0; j < tmpList.size(); j++) {
                    Disk mDisk = ((DummyDrive) tmpList.get(j)).realDrive;
                    if (disk.getLogicalChannelNumber() == mDisk.getLogicalChannelNumber()
                            && disk.getScsiID() == mDisk.getScsiID() && disk.getScsiLun() == mDisk.getScsiLun()) {
                        retDisks.add(tmpList.get(j));
                        tmpList.remove(tmpList.get(j));
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Drives not found in the device list keep their order at the end
        retDisks.addAll(tmpList);
        return retDisks;
    }

    /**
     * Checks permission, a non-empty destination table and, for a RAID 6 target, that a drive was
     * added since the tab was prepared, then calls migrateLD with the stripe index, the level code
     * from getMigrateRaidLev, variation and N-level values (1 and 2 for RAID 6, otherwise 0 and
     * 0), the size text and the sorted destination drives. The result is reported and the front
     * view and tabs are reset either way.
     */
    void butMigrateDisk_actionPerformed(ActionEvent e)
    {
        boolean migrateFlag = true;
        boolean ok = true;
        int size = 0;
        int varitaion = 0;
        int raidNLevel = 0;

        String selectRaidLev = (String) cboxMigrateRaidLev.getSelectedItem();
        if (     
        !ld.canDoOp("migrate") && !parent.dummyMode) {
            msg
                    .showMessageDialog(
                            parent.getProperty("maintainLdPanel_LdViewPanel_Msg_NotAvailableMigrateLDWarnning")
                                    .replaceAll("#Ldstatus#", ld.getStatusString()),
                            parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        DefaultTableModel tableModel = (DefaultTableModel) tabMigrateDisk.getModel();
        int rowCount = tableModel.getRowCount();
        if (rowCount == 0) {
            msg.showMessageDialog(
                    parent.getProperty("maintainLdPanel_LdViewPanel_Msg_DestDrvMigrateLDWarnning") + " !", parent
                            .getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // An unchanged selection count means no drive was added, so the R5Migration notice is
        // shown instead of migrating.
        if (selectRaidLev.equalsIgnoreCase(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"))
                && frontViewDrvCount == frontView.getSelectedCount()) {
            msg.showMessageDialog(
                    parent.getProperty("maintainLdPanel_LdViewPanel_Msg_R5Migration") + " !",
                    parent.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);

            return;
        }

        // A parsable entry is written back in plain form, e.g. "0100" becomes "100"; migrateLD
        // parses the text again, so an unparsable entry ends as an exception and the failure
        // message.
        try {
            size = Integer.parseInt(txtMigrateDrvSize.getText());
            txtMigrateDrvSize.setText(String.valueOf(size));
        } catch (Exception ex) {
            size = maxSize + 1;
        }

        if (selectRaidLev.equalsIgnoreCase(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"))) {
            varitaion = 1;
            raidNLevel = 2;
        }

        try {
            ld.migrateLD(cboxMigrateStripeSize.getSelectedValueListIndex(), getMigrateRaidLev(), varitaion, raidNLevel,
                    Long.parseLong(txtMigrateDrvSize.getText()), sortingDiskList(migrateDisks)); // sorted dest drive
        } catch (Exception ee) {
            Tool.printDebugMsg(ee);
            ee.printStackTrace();
            ok = false;
         }

        if (ok) {
            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_MigrateLDSuccess"), parent
                    .getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_MigrateLDFailure"), parent
                    .getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
        }

        frontView.unSelectedAllDrives();
        frontView.setViewMode(1);
        repaint();

        initValue();
    }

    /**
     * Compares the first six characters of the selected item with those of each localized level
     * label and returns 1 for non-RAID, 2 for RAID 0, 3 for RAID 1, 4 for RAID 3, 6 for RAID 5 and
     * 7 for RAID 6, or 0 when nothing matches.
     */
    private int getMigrateRaidLev() {
        String raidLv = cboxMigrateRaidLev.getSelectedItem().toString().substring(0, 6);
        int raid = 0;
        if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid").substring(0, 6))) {
            raid = 1;
        } else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0").substring(0, 6))) {
            raid = 2;
        } else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1").substring(0, 6))) {
            raid = 3;
        } else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3").substring(0, 6))) {
            raid = 4;
        } else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5").substring(0, 6))) {
            raid = 6;
        } else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6").substring(0, 6))) {
            raid = 7;
        }
        return raid;
    }
	/**
	 * Adds the drives listed in the add-disk table as members. Level value 3, which
	 * getMigrateRaidLev returns for the RAID 1 label, needs an even row count, and at least one
	 * row is required. After the request the table is cleared whatever the outcome, the result is
	 * shown and the tabs rebuilt.
	 */
	void butAddDisk_actionPerformed(ActionEvent e) {
		if (!ld.canDoOp("add") && !parent.dummyMode) {
			msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_NotAvailableAddDriveWarnning").replaceAll("#Ldstatus#", ld.getStatusString()),
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		DefaultTableModel tableModel = (DefaultTableModel) tabDisk.getModel();
        int rowCount = tableModel.getRowCount();
        if (ld.getRaidLv() == 3) {
			if (rowCount % 2 != 0) {
				msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddEvenDisks"),
						parent.getProperty("notificationDialogTitle_Error"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
        }
		if (rowCount == 0) {
			msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddAtLestADisk"),
					parent.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		boolean ok = true;
		ArrayList addDisks = new ArrayList();
		for (int i = 0; i < rowCount; i++) {
			// Slots are parsed back from the table and used as keys into the device's drive map.
			int selSlot = Integer.parseInt((String) tableModel.getValueAt(i, 0));
			DummyDrive disk = (DummyDrive) parent.getCurrentDevice().drives.get(
					new Integer(selSlot));
			addDisks.add(disk);
		}
		try {
			ld.addDisk(addDisks);
			for(int j=0;j<addDisks.size();j++) {
				DummyDrive spareDrv=(DummyDrive)addDisks.get(j);
				// The local drive objects are marked as members of this LD at once, so the
				// reinitialized front view shows them as members.
				spareDrv.logicalDriveID=ld.getId();
			}
			frontView.reInit();
			frontView.refresh();
		} catch (Exception ee) {
			Tool.printDebugMsg(ee);
			ee.printStackTrace();
			ok = false;
		}
		for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
			tableModel.removeRow(i);
		}
		if (ok) {
			msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddDiskSuccess"),
					parent.getProperty("notificationDialogTitle_Notify"),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddDiskFailure"),
					parent.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
		}
		frontView.unSelectedAllDrives();
		frontView.setViewMode(1);
		repaint();
		initValue();
	}

	/**
	 * Adds the listed drives as spares with the same checks as butAddDisk except the even count.
	 * The table is cleared by removing the first row once per original row, and the tabs are
	 * rebuilt only after success.
	 */
	void butAddSpare_actionPerformed(ActionEvent e) {
		if (!ld.canDoOp("spare") && !parent.dummyMode) {
			msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_NotAvailableAddSpareWarnning").replaceAll("#Ldstatus#", ld.getStatusString()),
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		DefaultTableModel tableModel = (DefaultTableModel) tabDisk.getModel();
		int rowCount = tableModel.getRowCount();
		if (rowCount == 0) {
			msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddAtLestADisk"),
					parent.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		boolean ok = true;
		ArrayList addDisks = new ArrayList();
		for (int i = 0; i < rowCount; i++) {
			int selSlot = Integer.parseInt((String) tableModel.getValueAt(i, 0));
			DummyDrive disk = (DummyDrive) parent.getCurrentDevice().drives.get(
					new Integer(selSlot));
			addDisks.add(disk);
		}
		try {
			ld.addSpareDisk(addDisks);
			for(int j=0;j<addDisks.size();j++) {
				DummyDrive spareDrv=(DummyDrive)addDisks.get(j);
				// Status 3 is the value this method gives added spares; initDestDrives leaves
				// drives with status 3 out of migration candidates.
				spareDrv.status=3;
			}
			frontView.reInit();
			frontView.refresh();
		} catch (Exception ee) {
			Tool.printDebugMsg(ee);
			ee.printStackTrace();
			ok = false;
		}
		
		for (int i = 0; i < rowCount; i++) {
			tableModel.removeRow(0);
		}

		tabDisk.setModel(tableModel);
		tableModel.fireTableStructureChanged();

		frontView.repaint();

		if (ok) {
			msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddSpareSuccess"),
					parent.getProperty("notificationDialogTitle_Notify"),
					JOptionPane.INFORMATION_MESSAGE);
			initValue();
		} else {
			msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddSpareFailure"),
					parent.getProperty("notificationDialogTitle_Error"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	void prgParity_ancestorRemoved(AncestorEvent e) {
		prgParity.setToolTipText("");
	}

	void prgParity_ancestorAdded(AncestorEvent e) {
		prgParity.setToolTipText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ParityCheck").replaceAll("#LogicalDriveID#", ld.getIdString()));
	}
	/**
	 * Runs on each tab switch. It clears the front-view and add-disk selections, reselects the
	 * drive's members and refreshes the panels, then prepares the selected tab: migrate, when no
	 * migration runs, loads the source from the owning pane's list and builds the candidates;
	 * power saving selects the drive's current idle and sleep indexes; other tabs return the front
	 * view to mode 1.
	 */
	void tpanViewLogicalDrive_stateChanged(ChangeEvent e) {
		frontView.unSelectedAllDrives();
		String selectTabTitle = "maintainLdPanel_LdViewPanel_LdOption_Property";
		if(tpanViewLogicalDrive.getSelectedIndex() != -1) {
			selectTabTitle = tpanViewLogicalDrive.getTitleAt(tpanViewLogicalDrive.getSelectedIndex());
		}
		if(ld!=null){
			frontView.setSelectedByLDLVID(ld.getId());
			initPanel();
		}
		DefaultTableModel tabModel = (DefaultTableModel)tabDisk.getModel();
		for (int i = tabModel.getRowCount() - 1; i >= 0; i--) {
			tabModel.removeRow(i);
		}
		if(selectTabTitle.equals(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MigrateLD")) && !panMigrateProgress.isVisible()) {
			DefaultTableModel tabModel1 = (DefaultTableModel)tabMigrateDisk.getModel();
			for (int i = tabModel1.getRowCount() - 1; i >= 0; i--) {
				tabModel1.removeRow(i);
			}
			frontView.unSelectedAllDrives();
			// The source comes from the owning pane's selected row: column 2 is the LD ID string,
			// column 3 the level text and column 4 the total size.
			int row=ldPane.tabLdList.getSelectedRow();
			String sourceLev = "";
			DefaultTableModel tableModel = (DefaultTableModel) ldPane.tabLdList.getModel();
			sourceLD=parent.getCurrentDevice().getLd((String)tableModel.getValueAt(row, 2));
			sourceLev = (String) tableModel.getValueAt(row, 3);
			sourceTolDrvSize= Long.parseLong((String) tableModel.getValueAt(row, 4));
			sourceRaidLev = DummyLD.getRaidLvIdx(sourceLev);
			initNewMigrateDrvView(sourceRaidLev, sourceLD, sourceTolDrvSize);
			// The stripe list index is the level index minus 2, e.g. 6 uses list 4; this runs
			// after the RAID level box has already loaded a list through its action listener, so
			// the source level's list is what remains, and other levels leave the box unchanged.
			switch (sourceRaidLev) {
				case 2:
					initMigrateStripeComboBox(0);
					break;
				case 3:
					initMigrateStripeComboBox(1);
					break;
				case 4:
					initMigrateStripeComboBox(2);
					break;
				case 5:
					initMigrateStripeComboBox(3);
					break;
				case 6:
					initMigrateStripeComboBox(4);
					break;
				case 7:
					initMigrateStripeComboBox(5);
					break;
				default:

			}
			// Reselects the drive's current stripe size, prefills the per-drive size and records
			// the selection count that butMigrateDisk compares against.
			cboxMigrateStripeSize.setSelectedByItemString(ld.getStripeSize());
			initNewMigrateDrvSize();
			frontViewDrvCount=frontView.getSelectedCount();
        }else if(selectTabTitle.equals(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSaving"))){
            frontView.setViewMode(1);
        	if(this.ld!=null){
				frontView.setSelectedByLDLVID(ld.getId());
			}
        	// The power-saving boxes are indexed directly by the drive's stored indexes, which
        	// must lie within the item counts loaded by initIdleAndSleepTimeBox.
        	LogicalDrive selectedLD = parent.getCurrentDevice().realDevice.getLogicalDriveObject(ld.getId());
        	cb_powerSavingIdleTime.setSelectedIndex(selectedLD.getPowerSavingIdleTimeIndex());
        	cb_powerSavingSleepTime.setSelectedIndex(selectedLD.getPowerSavingSleepTimeIndex());
		}else{
			frontView.setViewMode(1);
			if(this.ld!=null){
				frontView.setSelectedByLDLVID(ld.getId());
			}
		}
		// Assigns the list object, not a copy, so until a click rebuilds migrateDisks, clearing or
		// refilling newDestDrives changes it too.
		migrateDisks=newDestDrives;
	}
	/**
	 * Builds the candidate list, switches the front view to mode 8 with those drives available,
	 * preselects drives and fills the migrate table, then sets the migrate view and the RAID level
	 * choices. With no candidate it warns and returns before touching the front view.
	 */
	private void initNewMigrateDrvView(int sourceLev,DummyLD sourceLD,long curTolDrvSize)
	{
		initDestDrives(false,sourceLD,ld.getUsedSize(),curTolDrvSize);
		if (newDestDrives.size() == 0) {
			msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_MigrateLDAvailableDrive"),
					parent.getProperty("notificationDialogTitle_Warning"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (sourceLev == 7) { // drop the highest-slot drive from the candidates
			// The candidates are put in device order by sortingDiskList before the last one is
			// removed, and newDestDrives is replaced by that new list.
			ArrayList raid6List = new ArrayList(sortingDiskList(newDestDrives));
			raid6List.remove(raid6List.size() - 1);
			newDestDrives = raid6List;
		}
		// Set FrontView
		frontView.setAvailableMigrate(newDestDrives);
		frontView.setViewMode(8);
		frontView.unSelectedAllDrives();
		for(int j=0;j<newDestDrives.size();j++) {
			DummyDrive disk = (DummyDrive) newDestDrives.get(j);
			// For level value 6 only drives already in the source are preselected and listed; for
			// other levels every candidate is.
			if ((sourceLev == 6)) {
                    synchronized (sourceLD.drives) {
                        for (int k = 0; k < sourceLD.drives.size(); k++) {
                            DummyDrive sourceDisk = (DummyDrive) sourceLD.drives.get(k);
                            if (sourceDisk.slot == disk.slot) {
                                frontView.setMuitiSelectedSlot(disk.slot);
                                initSelectList(disk);
                                break;
                            }
                        }
                    }
            } else {
				frontView.setMuitiSelectedSlot(disk.slot);
				initSelectList((DummyDrive) disk);
			}
		}
		initMigrateValue();
		initNewMigrateRaidLev(sourceLev, newDestDrives,sourceLD.getUsedSize(),curTolDrvSize);
		
	}
	/**
	 * Collects source members that are not status 3, not rebuilding, adding or cloning, and at
	 * least the used size, or the total size when destLev1 is true. For level value 6, free drives
	 * that are large enough and of the source's type, unless mixed drives are supported, are added
	 * too and the list is sorted by slot.
	 */
	private void initDestDrives(boolean destLev1,DummyLD sourceLD,long curUsedSize,long curTolSize) {
		 newDestDrives.clear();
	     synchronized (sourceLD.drives) {
	    	  for (int i = 0; i < sourceLD.drives.size(); i++) {
		            DummyDrive sourcedrive = (DummyDrive) sourceLD.drives.get(i);
		            if ( sourcedrive.status != 3
		                    && !sourcedrive.isRebuilding() && !sourcedrive.isAdding() && !sourcedrive.isCloning() 
		                && sourcedrive.size >= (!destLev1?curUsedSize:curTolSize)) {
		            	newDestDrives.add(sourcedrive);
		            }
	        	}
	     }
	        
	        if (parent.getAvailableNonLdDisk().size() != 0 && (sourceLD.getRaidLv() == 6)) {
	            ArrayList availDrvs = new ArrayList(parent.getAvailableNonLdDisk());
	            for (int j = 0; j < availDrvs.size(); j++) {
	                DummyDrive avaiDrv = (DummyDrive) availDrvs.get(j);
	                boolean found = false;
	                int size=newDestDrives.size();
	                if (avaiDrv.size >= (!destLev1?curUsedSize:curTolSize)) {
		                for (int k = 0; k < size; k++) {
		                    // A free drive is appended at most once, and only when the list
		                    // already holds an entry with a different slot and the type check
		                    // passes, so with no source candidates no free drive is added.
		                    if (((DummyDrive) newDestDrives.get(k)).slot != avaiDrv.slot && (parent.getCurrentDevice().realDevice.isSupportMixDrive() || ((DummyDrive)sourceLD.drives.get(0)).realDrive.getType() == avaiDrv.realDrive.getType())) {
		                    	newDestDrives.add(avaiDrv);
		                        break;
		                    }
		                }
	                }
	            }
	            // Sorting by ascending slot only happens in the level-6 case; other levels keep
	            // the source order.
	            Collections.sort(newDestDrives,new Comparator() {
	                public int compare(Object o1, Object o2) {
	                    DummyDrive drv1=(DummyDrive)o1;
	                    DummyDrive drv2=(DummyDrive)o2;
	                    return drv1.slot-drv2.slot;
	                }
	            });
	        }
	}
	/**
	 * Per-drive size is the total divided by the data drives: online plus failed members minus 2
	 * for level value 7, minus 1 for level value 6, and 0 for other levels. Example: 6 members and
	 * 4000 total at level value 7 give 4000 / 4 = 1000.
	 */
	void initNewMigrateDrvSize() {
		 	int drvCnt=sourceLD.realLD.getOnlineDriveCount()+sourceLD.realLD.getFailedDriveCount();
	        long totalSize = sourceLD.getSize();
	        long cur = 0;
	        if(sourceLD.getRaidLv()==7)
	        	cur=totalSize/(drvCnt-2);
	        else if(sourceLD.getRaidLv()==6)
	        	cur=totalSize/(drvCnt-1);
	        txtMigrateDrvSize.setText(Long.toString(cur));
	}
	 /**
	  * In dummy mode a fixed list from 16K to 1024K is shown; otherwise the device's stripe list
	  * for the given index is loaded and the drive's current stripe reselected.
	  */
	 private void initMigrateStripeComboBox(int raidLevIndex) {
        cboxMigrateStripeSize.removeAllItems();
        if (parent.dummyMode) {
        	 cboxMigrateStripeSize.addItem("16K");
             cboxMigrateStripeSize.addItem("32K");
             cboxMigrateStripeSize.addItem("64K");
             cboxMigrateStripeSize.addItem("128K");
             cboxMigrateStripeSize.addItem("256K");
             cboxMigrateStripeSize.addItem("512K");
             cboxMigrateStripeSize.addItem("1024K");
            
        } else {
            ValidValueList value=parent.getCurrentDevice().ldStripeSizeList[raidLevIndex];
            cboxMigrateStripeSize.setData(value);
            cboxMigrateStripeSize.setSelectedByItemString(ld.getStripeSize());
        }
    }
	/**
	 * Appends one slot-and-size row to the migrate table and notifies listeners that the structure
	 * changed.
	 */
	private void initSelectList(DummyDrive disk) {
		Vector rowData = new Vector();
		rowData.add(Integer.toString(disk.slot));
		rowData.add(Long.toString(disk.size));
		tableModel1.addRow(rowData);
		tableModel1.fireTableStructureChanged();
	}
	/**
	 * The only target offered is RAID 5 for level value 7 and RAID 6 for level value 6; other
	 * levels leave the box empty. Selecting the last item fires the combo's action listeners,
	 * which load the stripe list.
	 */
	private void initNewMigrateRaidLev(int sourceLev,ArrayList destDrv, long curUsedDrvSize,long curTolDrvSize) {
		
		cboxMigrateRaidLev.removeAllItems();
			if(sourceLev == 7){
				cboxMigrateRaidLev.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
            }else if(sourceLev == 6){
            	cboxMigrateRaidLev.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
            }
		if(cboxMigrateRaidLev.getItemCount()>0)
			cboxMigrateRaidLev.setSelectedIndex(cboxMigrateRaidLev.getItemCount()-1);
    }
	   /**
	    * Enables the size field and stripe box and loads the stripe list for the selected level,
	    * with RAID 5 and RAID 6 both loading list 4. An empty box, as right after removeAllItems,
	    * disables the size field and clears the stripe box.
	    */
	   void cboxMigrateRaidLev_actionPerformed(ActionEvent e) {
	        if (cboxMigrateRaidLev.getItemCount() > 0) {
					String selItem = cboxMigrateRaidLev.getSelectedItem().toString().substring(0, 6);
					if (selItem.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0").substring(0, 6))) {
						txtMigrateDrvSize.setEditable(true);
						cboxMigrateStripeSize.setEnabled(true); //Raid0 has stripe
						initMigrateStripeComboBox(0);
					} else if (selItem.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1").substring(0, 6))) {
						txtMigrateDrvSize.setEditable(true);
						cboxMigrateStripeSize.setEnabled(true);
						initMigrateStripeComboBox(1);
					} else if (selItem.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3").substring(0, 6))) {
						txtMigrateDrvSize.setEditable(true);
						cboxMigrateStripeSize.setEnabled(true);
						initMigrateStripeComboBox(2);
					} else if (selItem.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5").substring(0, 6))) {
						txtMigrateDrvSize.setEditable(true);
						cboxMigrateStripeSize.setEnabled(true);
						initMigrateStripeComboBox(4);
					} else if (selItem.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6").substring(0, 6))) {
						txtMigrateDrvSize.setEditable(true);
						cboxMigrateStripeSize.setEnabled(true);
						initMigrateStripeComboBox(4);
					}
	        	} else{
	        		txtMigrateDrvSize.setEditable(false);
	        		cboxMigrateStripeSize.setEnabled(false);
	        		cboxMigrateStripeSize.removeAllItems();
	        }
	    }
	   
	/**
	 * Offers the same choices as initNewMigrateRaidLev; called after each click in the migrate
	 * tab.
	 */
	private void reInitMigrateRaidLev(int sourceLev,ArrayList destDrv, long curUsedDrvSize,long curTolDrvSize) {

		cboxMigrateRaidLev.removeAllItems();
		if(sourceLev == 7){
			cboxMigrateRaidLev.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
		 }else if(sourceLev == 6){
			 cboxMigrateRaidLev.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
		}
		if(cboxMigrateRaidLev.getItemCount()>0)
			cboxMigrateRaidLev.setSelectedIndex(cboxMigrateRaidLev.getItemCount()-1);
}
	/**
	 * Acts only against a live device: it parses the slot shown in labAssSlotSelected, converts
	 * the drive ID and write policy, sends the association and updates the local objects. An empty
	 * slot label throws and leads to the failure message.
	 */
	void butAssOk_actionPerformed(ActionEvent e) { //action when click "OK" at Add Associate Single to LD
		if (!parent.dummyMode) { //in live device mode
            try {
                int slot = Integer.parseInt(labAssSlotSelected.getText());
                DummyDrive disk = parent.getCurrentDevice().getDrive(slot);
                int ldId = 0;
                try {
                    // IDs that do not fit a signed int are parsed as a long and narrowed by the
                    // compound assignment to their low 32 bits, e.g. "80000000" becomes
                    // -2147483648.
                    ldId = Integer.parseInt(logicalDriveId, 16);
                } catch (Exception ex) {
                    ldId += 0xffffffff & Long.parseLong(logicalDriveId, 16);
                }
                int writePolicy = 0;
                // Index 0 sends 0 and higher indexes are shifted up by one, so Write-Through sends
                // 2 and Write-Back sends 3.
                if (cbxAssPolicy.getSelectedIndex() > 0) {
                    writePolicy = cbxAssPolicy.getSelectedIndex() + 1;
                }
                parent.getCurrentDevice().realDevice.setAssociateSingleDrive(ldId, writePolicy, cbxAssAssign.getSelectedIndex(), disk.realDrive);
                ld.update();
                disk.update();
                initValue();
                msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_AssociateLDSuccess"), parent.getProperty("notificationDialogTitle_Question"), JOptionPane.INFORMATION_MESSAGE);
            }
            catch (Exception ex) {
            	Tool.printDebugMsg(ex);
            	ex.printStackTrace();
                msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdMsg_AssociateLDFail"), parent.getProperty("notificationDialogTitle_Question"), JOptionPane.ERROR_MESSAGE);
            }
        }
	}
}
