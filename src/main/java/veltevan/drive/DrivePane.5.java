package veltevan.drive;

import com.borland.jbcl.control.GroupBox;
import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

import veltevan.DummyChannel;
import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.view.FrontViewPane;

public class DrivePane extends JPanel implements JobCreater, SetTextCall {
  MainFrame parent;
  public FrontViewPane frontView;

  DummyDevice device;

  JPanel panegroupBox4 = new JPanel();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel scanSCSIDevicePane = new JPanel();
  JPanel rwTestPane = new JPanel();
  JPanel lowLevelFormatPane = new JPanel();
  GroupBox spareGb = new GroupBox();
  GroupBox copyGb = new GroupBox();
  JButton spareNextBut = new JButton();
  JButton spareDeleteBut = new JButton();
  JLabel spareStepMsgLab = new JLabel();
  JLabel spareStepDeleteMsgLab = new JLabel();
  JRadioButton jRadioButton1 = new JRadioButton();
  JRadioButton jRadioButton2 = new JRadioButton();
  JRadioButton jRadioButton3 = new JRadioButton();
  JRadioButton rbScan = new JRadioButton();
  JRadioButton rbAdd = new JRadioButton();
  JRadioButton rbClear = new JRadioButton();
  JTextField spareLdTxt = new JTextField();
  JTextField copyTargetDriveTxt = new JTextField();
  JTextField copySourceDriveTxt = new JTextField();
  JTextField spareSpareDriveTxt = new JTextField();
  JTextField scanAddClearSlotTxt = new JTextField();
  JTextField rwTestSlotTxt = new JTextField();
  JTextField identifySlotTxt = new JTextField();
  JTextField lowLevelFormatSlotTxt = new JTextField();
  JTextField scanTargetDriveTxt = new JTextField();

  DummyDrive disk;

  JButton identifyBut = new JButton();

  GroupBox cloneGb = new GroupBox();
  JTextField cloneSourceDriveTxt = new JTextField();

  long sourceUsedSize, targetSize;

  int tabSelectIdx = 0;

	// Fills in the maintenance tabs for the drive clicked in the drive table
	class MouseListenerOnDrives extends MouseInputAdapter {
    @Override
    public void mouseClicked (MouseEvent e) {
    	JTable table = (JTable)e.getSource();
      if (e.getButton() == MouseEvent.BUTTON1) {
      	int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
      	int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
        disk = (DummyDrive)table.getValueAt(row, col);
        initTabFunction();
        String selectTabTitle = jTabbedPane1.getTitleAt(jTabbedPane1.getSelectedIndex());
        jTabbedPane1.setVisible(true);
        if (disk.status == 0) {
          jTabbedPane1.remove(lowLevelFormatPane);
          jTabbedPane1.remove(rwTestPane);
          panegroupBox4.add(jTabbedPane1, BorderLayout.CENTER);
          DummyChannel chl = (DummyChannel) new ArrayList(parent.getCurrentDevice().DCs.values()).get(0);
          if (chl == null)
            chl = (DummyChannel) new ArrayList(parent.getCurrentDevice().DRCs.values()).get(0);
          if (chl != null && (chl.getChannelType() == 0 || chl.getChannelType() == 2)) {
            jTabbedPane1.add(scanSCSIDevicePane, parent.getProperty("maintainPhyDriveTab_ScanDevice"));
            jTabbedPane1.setTitleAt(jTabbedPane1.getTabCount() - 1, parent.getProperty("maintainPhyDrive_ScanAddClearScsiDevice"));
            scanAddClearSlotTxt.setText(String.valueOf(disk.slot));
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
            disk.selected = true;
          } else {
            frontView.unSelectedAllDrives();
            scanAddClearSlotTxt.setText("");
            scanTargetDriveTxt.setText("");
          }
        } else if (disk.status == 1 || disk.status == 3) {
        	tabSelectIdx = jTabbedPane1.getSelectedIndex();
          jTabbedPane1.remove(scanSCSIDevicePane);
          jTabbedPane1.remove(lowLevelFormatPane);
          jTabbedPane1.remove(rwTestPane);
          panegroupBox4.add(jTabbedPane1, BorderLayout.CENTER);
          jTabbedPane1.add(lowLevelFormatPane, parent.getProperty("maintainPhyDrive_LowLevelFormatDevice"));
          jTabbedPane1.setTitleAt(jTabbedPane1.getTabCount() - 1, parent.getProperty("maintainPhyDrive_LowLevelFormatDevice"));
          jTabbedPane1.add(rwTestPane, parent.getProperty("maintainPhyDrive_RWTestDevice"));
          jTabbedPane1.setTitleAt(jTabbedPane1.getTabCount() - 1, parent.getProperty("maintainPhyDrive_RWTestDevice"));
          if (!parent.dummyMode) {
            if (!disk.realDrive.canDiskFormat())
              jTabbedPane1.remove(lowLevelFormatPane);
          }
          if (!parent.support347FW || disk.isFormated) {
            jTabbedPane1.remove(lowLevelFormatPane);
            jTabbedPane1.remove(rwTestPane);
          }
          jTabbedPane1.setSelectedIndex(tabSelectIdx);
          if (jTabbedPane1.getSelectedIndex() == 0) {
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
        	spareStepMsgLab.setVisible(true);
            spareStepDeleteMsgLab.setVisible(false);
            jRadioButton1.setEnabled(true);
            jRadioButton2.setEnabled(true);
            jRadioButton3.setEnabled(true);
            jRadioButton1.setVisible(true);
            jRadioButton2.setVisible(true);
            jRadioButton3.setVisible(true);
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
			if (disk.logicalDriveID != 0 || disk.status != 1) {
				ArrayList lds = new ArrayList();
				lds.add(new Integer(disk.logicalDriveID));
                frontView.unSelectedLogicalDrives(lds);
			}          	
          } else if (selectTabTitle.equals(parent.getProperty("maintainPhyDrive_IdentifyDevice"))) {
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
            lowLevelFormatSlotTxt.setText(String.valueOf(disk.slot));
            disk.selected = true;
          } else if (selectTabTitle.equals(parent.getProperty("maintainPhyDrive_RWTestDevice"))) {
            rwTestSlotTxt.setText(String.valueOf(disk.slot));
            disk.selected = true;
          }
          frontView.revalidate();
          frontView.repaint();
          revalidate();
          repaint();
        }
      }
    }
	}
	
	
}
