package veltevan.logicalDrive;

import com.borland.jbcl.control.GroupBox;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.view.FrontViewPane;

import tool.Tool;

public class LdViewPane extends JPanel implements JobCreater, SetTextCall {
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
	JPanel panMigrateButton = new JPanel();
	JPanel panMigrateProgress = new JPanel();
	JPanel panAssign = new JPanel();

	JTextField txtName = new JTextField();
	JComboBox cboxPolicy = new JComboBox();
	JComboBox cboxAssign = new JComboBox();

	GroupBox gboxAddDisk = new GroupBox();
	GroupBox gboxMigrate = new GroupBox();
	JTable tabDisk = new JTable();
	JTable tabMigrateDisk;

	JPanel panAddButton = new JPanel();
	JButton butAddDisk = new JButton();
	MainFrame parent;
	public FrontViewPane frontView;
	JPanel panParity = new JPanel();
	JPanel panExpand = new JPanel();
	JPanel panScan = new JPanel();
	JLabel labExpand = new JLabel();
	JTextField txtExpand = new JTextField();
	JPanel panExpSize = new JPanel();
	JPanel panExpButton = new JPanel();
	JButton butExpand = new JButton();

	JPanel panParCenter = new JPanel();
	JButton butParOk = new JButton();
	JComboBox cboxParOm = new JComboBox();
	JLabel labParOm = new JLabel();
	JComboBox cboxParEv = new JComboBox();
	JLabel labParEv = new JLabel();

	JPanel panScanCenter = new JPanel();
	JButton butScanOk = new JButton();
	JComboBox cboxScanOm = new JComboBox();
	JComboBox cboxScanOp = new JComboBox();

	JLabel labScanOm = new JLabel();
	JLabel labScanOp = new JLabel();
	LdPane ldPane;
	DeletedLdPane delLdPane;

	JPanel panExpProgress = new JPanel();
	JPanel panParProgress = new JPanel();
	JProgressBar prgParity = new JProgressBar();
	JPanel panScanProgress = new JPanel();

	JPanel panAddDiskPause = new JPanel();
	JLabel labMediaScan = new JLabel();
	JLabel labParity = new JLabel();
	JLabel labRebuild = new JLabel();
	JPanel panAddDiskProgress = new JPanel();
	JLabel labAvailableExpand = new JLabel();
	JComboBox cbExpandOp = new JComboBox();

	JLabel labExpandOp = new JLabel();
	JLabel labExpanding = new JLabel();
	JPanel panAssociate = new JPanel();
	JPanel panAssAssign = new JPanel();

	int curPolicy = -1;
	int curAssign = -1;
	JPanel panRebuild = new JPanel();
	JPanel panRebuildProgress = new JPanel();
	JPanel panRebuildBut = new JPanel();
	JButton butRebuild = new JButton();
	ArrayList diskSize = new ArrayList();

	JPanel panPowerSaving = new JPanel();

	public void show(String logicalDriveId) {
		this.logicalDriveId = logicalDriveId;
		frontView.unSelectedAllDrives();
		initValue();
		setVisible(true);
		revalidate();
		repaint();
	}

	public void initValue() {

		if (logicalDriveId == null)
			return;

		String[] column = {
				parent.getProperty("maintainLdPanel_LdViewPanel_SelectedDiskTableHeader_Slot"),
				parent.getProperty("SizeWithUnitLabel_MB")
		};

		DefaultTableModel tableModel = (DefaultTableModel)tabDisk.getModel();
		tableModel.setDataVector((Object[][])null,column);
		tabDisk.setModel(tableModel);
		tableModel.fireTableStructureChanged();

		DummyLD ld = parent.getCurrentDevice().getLd(logicalDriveId);

		tpanViewLogicalDrive.removeAll();

		if (ld != null) {
			this.ld = ld;

			if (ldPane != null) {
				if (ldPane.getUsingType()==0) {
					tpanViewLogicalDrive.add(panScan,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MediaScan"));
					tpanViewLogicalDrive.add(panParity,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_RegenParity"));
					tpanViewLogicalDrive.add(panRebuild,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Rebuild"));
				}
				else {
					tpanViewLogicalDrive.add(panOption,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Property"));
					tpanViewLogicalDrive.add(panAdd,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_AddDisk"));
					if (ld.getRaidLv() > 1)
						tpanViewLogicalDrive.add(panExpand,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Expand"));
					if (ld.getRaidLv() == 0)
						tpanViewLogicalDrive.add(panAssociate,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Associate"));
					if (parent.isCustomizedActive("Support_LDMigration") && ld.drives.size() > 1 )
						tpanViewLogicalDrive.add(panMigrate,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_MigrateLD"));
					if(parent.getCurrentDevice().supportPowerSaving)
						tpanViewLogicalDrive.add(panPowerSaving,parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSaving"));
				}

				frontView.setViewMode(1);
				frontView.setSelectedByLDLVID(ld.getId());

				if (ld.getStatus() < 4) {
					cboxAssign.setEnabled(false);
					panAssign.setVisible(false);
					if (parent.getCurrentDevice().isRedundantEnabled())
						panAssign.setVisible(true);
					if (parent.getCurrentDevice().isRedundantEnabled() && ld.getMapCount() == 0)
						cboxAssign.setEnabled(true);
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
						Iterator LDs = parent.getCurrentDevice().LDs.values().iterator();
						DummyLD tmpLD;
						while (LDs.hasNext()) {
							tmpLD = (DummyLD) LDs.next();
							if (tmpLD.getLvId() == lv.getId()) {
								tmpLD.assignCtlr = lv.getAssign();
							}
						}
						cboxAssign.setEnabled(false);
						cboxPolicy.setSelectedIndex(lv.getPolicy());
						cboxPolicy.setEnabled(false);
					}
					else {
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
					if (ld.canDoOp("expand")) {
							initExpandValue();
					} else {
						tpanViewLogicalDrive.remove(panExpand);
					}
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


					if (ld.canDoOp("scan")) {
							initMediaScanValue();
					} else if (ld.isRebuild()){
						boolean isScanning = false;
						DummyDrive disk;
						synchronized(ld.drives){
							for (int i = 0; i < (ld.drives).size(); i++) {
								disk = (DummyDrive) (ld.drives).get(i);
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


	public void refresh() {
		frontView.reInit();
		initValue();
		frontView.refresh();
		validate();
		repaint();

	}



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

	private void initMediaScanValue() {
		boolean isScanning = false;
		boolean canScan = false;
		DummyDrive disk;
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



	private void initAssociateValue() {
		if (parent.getCurrentDevice().isRedundantEnabled()) {
			panAssociate.remove(panAssAssign);
		}
	}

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
			if (ld.isRebuild() || ld.isDrvDegraded()) {
				butAddDisk.setEnabled(false);
			}
		}
	}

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

	private void initExpandValue() {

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

}
