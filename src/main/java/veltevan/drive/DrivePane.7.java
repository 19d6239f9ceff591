package veltevan.drive;

import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import tool.Tool;

public class DrivePane
    extends JPanel implements JobCreater, SetTextCall {
    MainFrame parent;
    public FrontViewPane frontView;
    DummyDevice device;

    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel scanPane = new JPanel();
    JComboBox cboxScanOm;
    JComboBox cboxScanOp;
    JComboBox cbErrorOccur;
    JComboBox cbRecoveryProcess;
    JRadioButton rbScan = new JRadioButton();
    JRadioButton rbAdd = new JRadioButton();
    JRadioButton rbFlashAll = new JRadioButton();
    JRadioButton rbFlashAllButSelect = new JRadioButton();
    JRadioButton rbFlashSelect = new JRadioButton();
    JRadioButton rbReadTest = new JRadioButton();
    JRadioButton rbReadWriteTest = new JRadioButton();
    JButton copyPrevBut = new JButton();
    JButton copyNextBut = new JButton();
    JButton copyFinBut = new JButton();
    JTextField copyTargetDriveTxt = new JTextField();
    JTextField copySourceDriveTxt = new JTextField();
    JTextField rwTestSlotTxt = new JTextField();
    JTextField identifySlotTxt = new JTextField();
    JTextField lowLevelFormatSlotTxt = new JTextField();
    JTextField scanTargetDriveTxt = new JTextField();
    DummyDrive disk;


    JButton copyAbortBut = new JButton();
    JOptionPanel msg;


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

    long sourceUsedSize;
    long targetSize;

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
        initCopyPane();
        frontView.unSelectedAllDrives();
        frontView.repaint();
    }

    void scanBut_actionPerformed(ActionEvent e) {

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
            int op = cboxScanOm.getSelectedIndex() == 0 ?
                     17 :
                     18;
            int pri = ( (cboxScanOp.getSelectedIndex() + 1) * 3);
                try {
                    disk.setMediaScan(op, pri);
              } catch (Exception ee) {
                Tool.printDebugMsg(ee);
                ee.printStackTrace();
                }
        }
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

    void butLowLevelFormat_actionPerformed(ActionEvent e){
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
           lowLevelFormatSlotTxt.setText("");
           return;
       }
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
                                            82,
                                            198,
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

       jTabbedPane1.setSelectedIndex(0);

       initFormatValue();
       frontView.unSelectedAllDrives();
       frontView.repaint();
       revalidate();
       repaint();

    }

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

       recover=cbRecoveryProcess.getSelectedIndex()==3?5:cbRecoveryProcess.getSelectedIndex();
       // low nibble: error handling, high nibble: recovery process
       modeFlag=err+(recover<<4);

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
                   jobKey = new JobKeyObject(2,
                                            82,
                                            198,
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
       jTabbedPane1.setSelectedIndex(0);
        initRWTestPane();
       frontView.unSelectedAllDrives();
       frontView.repaint();
       revalidate();
       repaint();

    }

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
       frontView.reInit();
       jTabbedPane1.setSelectedIndex(0);
       frontView.unSelectedAllDrives();
       frontView.refresh();
       jTabbedPane1.remove(jTabbedPane1.getTabCount() - 1);
       revalidate();
       repaint();

    }


    public void jobFinish(JobKeyObject jobKey){
       frontView.unSelectedAllDrives();
       frontView.repaint();

       initScanValue();
       jTabbedPane1_stateChanged(null);
    }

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

}
