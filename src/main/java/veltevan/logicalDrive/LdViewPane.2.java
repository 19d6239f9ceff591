package veltevan.logicalDrive;

import jalterix.AgentException;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.tool.ListTransferHandler;
import veltevan.view.FrontViewPane;
import veltevan.view.LdListViewPane;
import veltevan.view.layout.PanelTitle;

public class LdViewPane extends JPanel implements JobCreater, SetTextCall {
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
	JTable tabDisk=new JTable();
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
	FlowLayout flowLayout10= new FlowLayout();
	JPanel jPanel3 = new JPanel();
	
	private void jbInit() throws Exception {
		String column1title[]={parent.getProperty("maintainLdPanel_LdViewPanel_SelectedDiskTableHeader_Slot"),parent.getProperty("SizeWithUnitLabel_MB")};
		tableModel1=new DefaultTableModel(column1title,0);
		
		tabDisk=new JTable(){
			public boolean isCellEditable(int rowIndex,int vColIndex){
				return false;
			}
		};
		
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
		if(parent.getCurrentDevice().isRedundantEnabled())//check controller supports redundant mode
			panOption.add(panAssign, null);
		panPolicy.add(labPolicy, null);
		panPolicy.add(cboxPolicy, null);
		panOption.add(panOptButton, null);
		panOptButton.add(butOptOk, null);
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
		ldView = new LdListViewPane(parent, new DefaultListModel(),
				new ListTransferHandler());
		ldView.setMinimumSize(new Dimension(155, 105));
		ldView.setPreferredSize(new Dimension(155, 105));
		ldView.setMaximumSize(new Dimension(155, 105));
		
		this.add(jPanel9,  BorderLayout.WEST);
		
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
	    panMigrateDrvSize.setVisible(false);
	    panMigrateStripSize.setVisible(false);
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
	
}
