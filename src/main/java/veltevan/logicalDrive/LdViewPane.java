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

public class LdViewPane extends JPanel implements JobCreater, SetTextCall {
	
	class StripeComboBox extends MyComboBox {
		
		public void makeItemStrings() {
			itemStrings = new String[valueList.length];
			for( int i=0; i<valueList.length; i++ ) {
				itemStrings[i] = ((1<<(valueList[i]-1)))+"K";
				if( valueList[i]==defValue ) itemStrings[i] += "(Default)";
				addItem( itemStrings[i] );
			}
		}

		// 用stripe size,而不是slected index
		public void setSelectedByItemString(int size) {
			int shift = itemStrings.length - valueList.length;
			for( int i=0; i<itemStrings.length; i++ )
			 	if( itemStrings[i].indexOf( Integer.toString(size) ) != -1 ) {
			 		setSelectedIndex(i+shift);
			 		break;
			 	}
		}
	}
	
	String logicalDriveId;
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
	StripeComboBox cboxMigrateStripeSize = new StripeComboBox();
	MainFrame parent;
	JOptionPanel msg;
	public FrontViewPane frontView;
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
	DefaultTableModel tableModel1;
	public ArrayList newDestDrives = new ArrayList();
	ArrayList diskSize = new ArrayList();
	ArrayList migrateDisks = new ArrayList();
	DummyLD sourceLD;
	int maxSize = 0;
	int sourceRaidLev = 0;
	int frontViewDrvCount = 0;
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
	int[] idleTimeInSec;
	int idleTimeBaseIdx = 0;
	int[] sleepTimeInSec;
	int sleepTimeBaseIdx = 0;
	
	////////////////////////  Constructor  //////////////////////////////
	public LdViewPane (MainFrame parent, LdPane ldPane) {
		this.parent = parent;
		msg = parent.msg;
		
		this.ldPane = ldPane;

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
		tableModel1.setDataVector(tableModel1.getDataVector(), columnTitle1);
		
		l_powerSavingIdleTime.setText(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSavingIdleTime")+":");
		l_powerSavingSleepTime.setText(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSavingThen")+"     "+parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSavingSleepTime")+":");
		try {
			initIdleAndSleepTimeBox( );
		} catch (AgentException e) {
			e.printStackTrace();
		}

		butPowerSavingApply.setText(parent.getProperty("maintainLdPanel_LdViewPanel_ApplyButton"));		

		initValue();
		
		validate();
		repaint();
	}
	
}
