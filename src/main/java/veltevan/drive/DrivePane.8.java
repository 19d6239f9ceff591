package veltevan.drive;

import com.borland.jbcl.control.GroupBox;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import tool.Tool;

public class DrivePane  extends JPanel implements JobCreater, SetTextCall {



    MainFrame parent;
    public FrontViewPane frontView;
    DummyDevice device;
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel rwTestPane = new JPanel();
    JPanel lowLevelFormatPane = new JPanel();
    JButton spareDeleteBut = new JButton();
    JButton spareNextBut = new JButton();
    JLabel spareStepMsgLab = new JLabel();
    JLabel spareStepDeleteMsgLab = new JLabel();
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    JRadioButton jRadioButton3 = new JRadioButton();
    JTextField spareSpareDriveTxt = new JTextField();
    DummyDrive disk;
    JOptionPanel msg;
    JButton cloneFinBut = new JButton();
    JPanel cloneStep2Pane = new JPanel();
    JPanel cloneStep3Pane = new JPanel();
    JPanel cloneStep4Pane = new JPanel();
    JButton cloneAbortBut = new JButton();
    JButton cloneNextBut = new JButton();
    JLabel cloneResultLab = new JLabel();
    GroupBox cloneGb = new GroupBox();
    JLabel cloneStepMsgLab = new JLabel();
    JTextField cloneSourceDriveTxt = new JTextField();
    JButton clonePrevBut = new JButton();
    JRadioButton perCloneBut = new JRadioButton();
    JRadioButton cloneAndReplaceBut = new JRadioButton();

    // Queries the additional status of the currently selected disk
    private int[] getDiskAdditionalStatus(DummyDrive disk) {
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


        Iterator iter = device.drives.values().iterator();
        while (iter.hasNext()) {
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
        if (device.drives.size() > 0) {
            jobFinish(null);
        }
    }


    //Diskにフォーマットを行う
    void butFormat_actionPerformed(ActionEvent e) {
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

    void cloneFinBut_actionPerformed(ActionEvent e) {
        clonePrevBut.setEnabled(false);
        cloneNextBut.setEnabled(false);
        cloneFinBut.setEnabled(false);
        DummyDrive source = (DummyDrive)device.drives.get(new Integer(
                cloneSourceDriveTxt.getText()));
        try {
            boolean replace = !(perCloneBut.isSelected());

                source.realDrive.setClone(replace, source.logicalChlNum,
                        source.scsiID, source.lun);

             DummyDrive[] disks = new DummyDrive[2];
             disks[1] = source;

             parent.getCurrentDevice().realDevice.initAllDisks();
             parent.getCurrentDevice().realDevice.initDeletedLdMember();

            cloneAbortBut.setVisible(true);

        } catch (Exception ee) {
            Tool.printDebugMsg(ee);
  ee.printStackTrace();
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

    void spareDeleteBut_actionPerformed(ActionEvent e) {
        try {
            DummyDrive spareDrive = (DummyDrive)device.drives.get(
                    new Integer(spareSpareDriveTxt.getText()));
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
