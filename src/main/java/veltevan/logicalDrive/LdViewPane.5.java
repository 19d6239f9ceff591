package veltevan.logicalDrive;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.Disk;
import jalterix.data.LogicalDrive;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.LdListViewPane;

import tool.Tool;

public class LdViewPane extends JPanel implements JobCreater, SetTextCall {
    DummyLD ld;

    JComboBox cboxParOm = new JComboBox();
    JComboBox cboxParEv = new JComboBox();
    JComboBox cboxScanOm = new JComboBox();
    JComboBox cboxScanOp = new JComboBox();
    public JComboBox cb_powerSavingIdleTime = new JComboBox();
    public JComboBox cb_powerSavingSleepTime = new JComboBox();

    DeletedLdPane delLdPane;
    int[] idleTimeInSec;
    int idleTimeBaseIdx = 0;
    int[] sleepTimeInSec;
    int sleepTimeBaseIdx = 0;
    LdListViewPane ldView;
    MainFrame parent;

    ArrayList migrateDisks = new ArrayList();
    DummyLD sourceLD;

    public FrontViewPane frontView;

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
                if (tempDevice.getScheduledTaskSeqNumber() != -1) { // Clear current setting
                    if (selectedLd.getPowerSavingIdleIdentifier() != -1) {
                        tempDevice.realDevice.clearScheduledTask(selectedLd.getPowerSavingIdleIdentifier());
                    }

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
        int[] rv = null;

        if (!parent.dummyMode) {
            try {
                rv = parent.getCurrentDevice().realDevice.getPowerSavingValueList(15,
                        2);
            } catch (EIException eiEx) {
                parent.getCurrentDevice().supportPowerSaving = false;
            }
        } else {
            parent.getCurrentDevice().supportPowerSaving = false;
        }

        if (parent.getCurrentDevice().supportPowerSaving) {
            cb_powerSavingIdleTime.removeAllItems();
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

    void butReset_actionPerformed(ActionEvent e) {
        clearUndeleteList();
    }

    public void clearUndeleteList() {
        DefaultListModel model = (DefaultListModel) ldView.listLd.getModel();
        model.removeAllElements();
        ldView.revalidate();
        ldView.repaint();
    }

    void butUndelete_actionPerformed(ActionEvent e) {
        DefaultListModel model = (DefaultListModel) ldView.listLd.getModel();
        int failure = -1;
        for (int i = 0; i < model.getSize(); i++) {
            DummyLD dLD = (DummyLD) model.getElementAt(i);
            try {
                dLD.undeleteMe(true);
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

        if (selectRaidLev.equalsIgnoreCase(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"))
                && frontViewDrvCount == frontView.getSelectedCount()) {
            msg.showMessageDialog(
                    parent.getProperty("maintainLdPanel_LdViewPanel_Msg_R5Migration") + " !",
                    parent.getProperty("MessageTitleNotify"), JOptionPane.WARNING_MESSAGE);

            return;
        }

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

    JTextField txtName = new JTextField();
    JComboBox cboxPolicy = new JComboBox();
    JComboBox cboxAssign = new JComboBox();
    JTable tabDisk = new JTable();
    int curPolicy = -1;
    int curAssign = -1;

    JComboBox cboxMigrateRaidLev = new JComboBox();
    JTextField txtMigrateDrvSize = new JTextField();
    JTable tabMigrateDisk;
    StripeComboBox cboxMigrateStripeSize = new StripeComboBox();

    ArrayList diskSize = new ArrayList();
    JOptionPanel msg;

    int maxSize = 0;
    int sourceRaidLev = 0;
    int frontViewDrvCount = 0;
    long sourceTolDrvSize = -1;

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

    JPanel panParity = new JPanel();
    JPanel panScan = new JPanel();

    JPanel panRebuild = new JPanel();

}
