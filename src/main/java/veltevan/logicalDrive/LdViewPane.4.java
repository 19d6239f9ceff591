package veltevan.logicalDrive;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;

import veltevan.DummyChannel;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummySCSIID;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;

import tool.Tool;

public class LdViewPane
    extends JPanel
    implements JobCreater,
    SetTextCall {

    DummyLD ld;
    JTabbedPane tpanViewLogicalDrive = new JTabbedPane();
    JPanel panAddDisk = new JPanel(), panMigrateLD = new JPanel();
    JTable tabDisk = new JTable();
    JTable tabMigrateDisk;

    MainFrame parent;
    JOptionPanel msg;
    public FrontViewPane frontView;
    JTextField txtExpand = new JTextField();

    LdPane ldPane;
    JComboBox cbExpandOp = new JComboBox();

    JLabel labAssSlotSelected = new JLabel();

    Integer[] extraInfo = null;

    DefaultTableModel tableModel1;


    public ArrayList newDestDrives = new ArrayList();

    ArrayList migrateDisks = new ArrayList();

    DummyLD sourceLD;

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
       if (cbExpandOp.getSelectedItem().toString().equals(parent.getProperty("maintainLdPanel_LdViewPanel_ExecuteExpand_OnLine"))) {
         extraInfo[0] = new Integer(1);
       }
       else {
         extraInfo[0] = new Integer(0);
       }
       extraInfo[1] = new Integer(Integer.parseInt(txtExpand.getText()));
       boolean canExpand=true;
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
       if (!ld.canDoOp("expand") && !parent.dummyMode) {
         msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_NotAvailableExpandWarnning").replaceAll("#Ldstatus#", ld.getStatusString()),
                               parent.getProperty("notificationDialogTitle_Warning"),
                               JOptionPane.ERROR_MESSAGE
                               );
         return;
       }
       else {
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
        if (parent.getCurrentDevice().getLd(jobKey.getLogicalDriveID()).getSize() == 0) {
          if (parent.getCurrentDevice().getLd(jobKey.getLogicalDriveID()).getMapCount() != 0) {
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
  public void createPreviousJob() {
    Iterator iter = parent.getCurrentDevice().LDs.values().iterator() ;
    while (iter.hasNext() && ldPane.typeToUse == 1) {
      DummyLD ld = (DummyLD) iter.next();
      int status = ld.getFullStatus();
      int status347 = ld.getStatus347();
      long state = ld.getState();
      long state347 = ld.getState347();

     if( ( !parent.support347FW && ( (status & 0x0007) == 1 || (status & 0x0007) == 2 || (state & 0x0047) > 0 ) ) || ( parent.support347FW && ( (status347 & 0x00FF) == 2 || (state347 & 0x10003D) > 0 ) ) )
      {
        boolean abortable = true;
        JobKeyObject jobKey = null;
        String description = "";
        Date start = new Date();
        long sec = start.getTime() + 20000;
        Date predict = new Date(sec);

        if (ld.isAddDrive()) {
          description = parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddDisk").
              replaceAll("#LogicalDriveID#", ld.getIdString());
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
          extraInfo[1] = new Integer( ( int) ( ld.getRealLogicalDrive().getSizeToBeSize() - ld.getRealLogicalDrive().getLogicalDriveSize()));
          jobKey = new JobKeyObject(true, 1, 19, 136, ld.getId(), extraInfo, this);
          if( ld.isExpandOffline() )
              abortable = true;
          parent.getCurrentDevice().JobPool.addJob(0, description, start, predict, jobKey, abortable);
        }
        else if (ld.isInitOffline()) {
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
    jobFinish(null);
  }


	class MouseListenerOnDrives extends MouseInputAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			JTable table = (JTable) e.getSource();
			int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
			int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
			DummyDrive value = (DummyDrive) table.getValueAt(row, col);
			if (ldPane==null)
			{
				frontView.unSelectedAllDrives();
				return;
			}

			if( ldPane.getUsingType()==1 && tpanViewLogicalDrive.getSelectedIndex()!=-1 )
			{
				if( tpanViewLogicalDrive.getTitleAt(tpanViewLogicalDrive.getSelectedIndex())
							.equals(parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Associate")) )
				{
					frontView.unSelectedAllDrives();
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
							if (value.status == 1 && value.logicalDriveID == 0 &&
									value.size >= ld.getUsedSizeForOneDrv() &&
									value.diskStatus != 0x19 &&
									ld.canDoOp("add")
							)
							{
								DefaultTableModel tableModel = (DefaultTableModel) tabDisk.getModel();
								String selSlot = Integer.toString(value.slot);
								int rowCount = tableModel.getRowCount();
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
}
