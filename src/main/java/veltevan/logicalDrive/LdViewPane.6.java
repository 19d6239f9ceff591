package veltevan.logicalDrive;
import jalterix.data.LogicalDrive;
import jalterix.data.MyComboBox;
import jalterix.data.ValidValueList;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;

import tool.Tool;

public class LdViewPane extends JPanel implements JobCreater,SetTextCall {
	String logicalDriveId;
	DummyLD ld;
	JTabbedPane tpanViewLogicalDrive = new JTabbedPane();
	JPanel panMigrateProgress = new JPanel();
	JTable tabDisk = new JTable();
	JTable tabMigrateDisk;
	JComboBox cboxMigrateRaidLev = new JComboBox();
	MainFrame parent ;
	JOptionPanel msg;
	public FrontViewPane frontView;
	LdPane ldPane;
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
			int selSlot = Integer.parseInt((String) tableModel.getValueAt(i, 0));
			DummyDrive disk = (DummyDrive) parent.getCurrentDevice().drives.get(
					new Integer(selSlot));
			addDisks.add(disk);
		}
		try {
			ld.addDisk(addDisks);
			for(int j=0;j<addDisks.size();j++) {
				DummyDrive spareDrv=(DummyDrive)addDisks.get(j);
				spareDrv.logicalDriveID=ld.getId();
			}
			frontView.reInit();
			frontView.refresh();
		} catch (Exception ee) {
			Tool.printDebugMsg(ee);
			ee.printStackTrace();
			ok = false;
		}
		for (int i = rowCount - 1; i >= 0; i--) {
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

	JProgressBar prgParity = new JProgressBar();

	void prgParity_ancestorRemoved(AncestorEvent e) {
		prgParity.setToolTipText("");
	}

	void prgParity_ancestorAdded(AncestorEvent e) {
		prgParity.setToolTipText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ParityCheck").replaceAll("#LogicalDriveID#", ld.getIdString()));
	}

	JComboBox cbxAssPolicy = new JComboBox();
	JComboBox cbxAssAssign = new JComboBox();
	JLabel labAssSlotSelected = new JLabel();

	public ArrayList newDestDrives=new ArrayList();
	ArrayList migrateDisks=new ArrayList();
	DummyLD sourceLD;
	int sourceRaidLev=0;
	int frontViewDrvCount=0;
	long sourceTolDrvSize=-1;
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
			int row=ldPane.tabLdList.getSelectedRow();
			String sourceLev = "";
			DefaultTableModel tableModel = (DefaultTableModel) ldPane.tabLdList.getModel();
			sourceLD=parent.getCurrentDevice().getLd((String)tableModel.getValueAt(row, 2));
			sourceLev = (String) tableModel.getValueAt(row, 3);
			sourceTolDrvSize= Long.parseLong((String) tableModel.getValueAt(row, 4));
			sourceRaidLev = DummyLD.getRaidLvIdx(sourceLev);
			initNewMigrateDrvView(sourceRaidLev, sourceLD, sourceTolDrvSize);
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
			cboxMigrateStripeSize.setSelectedByItemString(ld.getStripeSize());
			initNewMigrateDrvSize();
			frontViewDrvCount=frontView.getSelectedCount();
        }else if(selectTabTitle.equals(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_PowerSaving"))){
            frontView.setViewMode(1);
        	if(this.ld!=null){
				frontView.setSelectedByLDLVID(ld.getId());
			}
        	LogicalDrive selectedLD = parent.getCurrentDevice().realDevice.getLogicalDriveObject(ld.getId());
        	cb_powerSavingIdleTime.setSelectedIndex(selectedLD.getPowerSavingIdleTimeIndex());
        	cb_powerSavingSleepTime.setSelectedIndex(selectedLD.getPowerSavingSleepTimeIndex());
		}else{
			frontView.setViewMode(1);
			if(this.ld!=null){
				frontView.setSelectedByLDLVID(ld.getId());
			}
		}
		migrateDisks=newDestDrives;
	}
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
		                    if (((DummyDrive) newDestDrives.get(k)).slot != avaiDrv.slot && (parent.getCurrentDevice().realDevice.isSupportMixDrive() || ((DummyDrive)sourceLD.drives.get(0)).realDrive.getType() == avaiDrv.realDrive.getType())) {
		                    	newDestDrives.add(avaiDrv);
		                        break;
		                    }
		                }
	                }
	            }
	            Collections.sort(newDestDrives,new Comparator() {
	                public int compare(Object o1, Object o2) {
	                    DummyDrive drv1=(DummyDrive)o1;
	                    DummyDrive drv2=(DummyDrive)o2;
	                    return drv1.slot-drv2.slot;
	                }
	            });
	        }
	}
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
	 StripeComboBox cboxMigrateStripeSize = new StripeComboBox();
	 JTextField txtMigrateDrvSize = new JTextField();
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
	 class StripeComboBox extends MyComboBox{
			
		 @Override
		public void makeItemStrings() {
			itemStrings=new String[valueList.length];
			for(int i=0;i<valueList.length;i++)
			{
				itemStrings[i]=(1<<(valueList[i]-1))+"K";
				if(valueList[i]==defValue)
				{
					itemStrings[i]+="(Default)";
				}
				addItem(itemStrings[i]);
			}
		}
		public void setSelectedByItemString(int value)
		{
			int shift=itemStrings.length-valueList.length;
			for(int i=0;i<itemStrings.length;i++)
			{
				if(itemStrings[i].indexOf(Integer.toString(value))!=-1)
				{
					setSelectedIndex(i+shift);
					break;
				}
			}
		}

	}
	DefaultTableModel tableModel1;
	private void initSelectList(DummyDrive disk) {
		Vector rowData = new Vector();
		rowData.add(Integer.toString(disk.slot));
		rowData.add(Long.toString(disk.size));
		tableModel1.addRow(rowData);
		tableModel1.fireTableStructureChanged();
	}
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
	void butAssOk_actionPerformed(ActionEvent e) { //action when click "OK" at Add Associate Single to LD
		if (!parent.dummyMode) { //in live device mode
            try {
                int slot = Integer.parseInt(labAssSlotSelected.getText());
                DummyDrive disk = parent.getCurrentDevice().getDrive(slot);
                int ldId = 0;
                try {
                    ldId = Integer.parseInt(logicalDriveId, 16);
                } catch (Exception ex) {
                    ldId += 0xffffffff & Long.parseLong(logicalDriveId, 16);
                }
                int writePolicy = 0;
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
	public JComboBox cb_powerSavingIdleTime = new JComboBox();
	public JComboBox cb_powerSavingSleepTime = new JComboBox();
	
}
