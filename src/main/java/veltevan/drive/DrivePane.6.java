package veltevan.drive;

import com.borland.jbcl.control.GroupBox;
import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MouseInputAdapter;
import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import tool.Tool;

public class DrivePane extends JPanel implements JobCreater, SetTextCall
{
	MainFrame parent;

    public FrontViewPane frontView;
        
    DummyDevice device;
    
    JTabbedPane jTabbedPane1 = new JTabbedPane();
          
    JComboBox cboxScanOm;
    JComboBox cboxScanOp;
           
    GroupBox spareGb = new GroupBox();
    GroupBox copyGb = new GroupBox();
    
    JButton spareFinBut = new JButton();
    JButton spareNextBut = new JButton();
    JButton sparePrevBut = new JButton();
    JLabel spareStepMsgLab = new JLabel();
    JPanel spareStep1Pane = new JPanel();
    JPanel spareStep2Pane = new JPanel();
    JPanel spareStep3Pane = new JPanel();
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    JRadioButton jRadioButton3 = new JRadioButton();
    JTextField spareLdTxt = new JTextField();
    
    JButton copyPrevBut = new JButton();
    JButton copyNextBut = new JButton();
    JButton copyFinBut = new JButton();
    JLabel copyStepMsgLab = new JLabel();
    JPanel copyStep1Pane = new JPanel();
    JPanel copyStep2Pane = new JPanel();
    JPanel copyStep3Pane = new JPanel();
    
    JTextField copyTargetDriveTxt = new JTextField();
    JTextField copySourceDriveTxt = new JTextField();
    JLabel spareResultLab = new JLabel();
    JLabel copyResultLab = new JLabel();
    JTextField spareSpareDriveTxt = new JTextField();

    JOptionPanel msg;
    
 	class MouseListenerOnDrives extends MouseInputAdapter
	{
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

	void spareNextBut_actionPerformed(ActionEvent e)
	{
		long minDriveSize = 0;
		if(spareGb.getLabel().equalsIgnoreCase(parent.getProperty("maintainPhyDriveActionStep1")))
		{
			try
			{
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
			if(spareLdTxt.getText().trim().equals(""))
			{
				JOptionPane.showInternalMessageDialog(parent, parent.getProperty("maintainPhyDriveActionStep1_err2"),
					parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			DummyDrive spareDrive = (DummyDrive)device.drives.get(new Integer(spareSpareDriveTxt.getText()));
			DummyLD ld = device.getLd(Integer.parseInt(spareLdTxt.getText().toUpperCase(), 16));
			
			if(jRadioButton1.isSelected() && !device.realDevice.isSupportMixDrive() && spareDrive.realDrive.getType() 
				!= ((DummyDrive)ld.drives.get(0)).realDrive.getType())
			{
				msg.showMessageDialog(parent.getProperty("maintainPhyDriveAddSpareMag_LocalSpareNotEqualToLD"),
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
				
				return;
			}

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

	void spareFinBut_actionPerformed(ActionEvent e)
	{
		sparePrevBut.setEnabled(false);		
		spareNextBut.setEnabled(false);
		spareFinBut.setEnabled(false);

		DummyDrive spareDrive = (DummyDrive)device.drives.get(new Integer(spareSpareDriveTxt.getText()));

		try
		{
			if(jRadioButton1.isSelected())
			{
				DummyLD ld = device.getLd(Integer.parseInt(spareLdTxt.getText().toUpperCase(), 16));
				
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
}
