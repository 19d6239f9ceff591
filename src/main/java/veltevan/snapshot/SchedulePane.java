package veltevan.snapshot;

import jalterix.dataService.BackupSchedule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.*;

import tool.SwingWorker;
import tool.Tool;
import veltevan.DummyBAS;
import veltevan.MainFrame;
import veltevan.message.JOptionPanel;

/** The purge threshold of a BAS: the prune-only backup schedule, by time (seconds, by 0) or by image count (by 1). */
public class SchedulePane extends JDialog {
    static final int[] UNITS = {3600, 86400, 604800}; // seconds of an hour, a day, a week
    MainFrame parent;
    JOptionPanel msg;
    DummyBAS selBAS;
    JLabel lab_id = new JLabel();
    JComboBox cbx_purgeType = new JComboBox();
    JTextField txt_purgeValue = new JTextField(6);
    JComboBox cbxPeriod = new JComboBox();
    JButton but_ok = new JButton();
    JButton but_cancel = new JButton();

    public SchedulePane(String title, MainFrame parent) {
        super(parent.desk, title, true);
        this.parent = parent;
        msg = parent.msg;
        try {
            jbInit();
        } catch (Exception e) {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        cbx_purgeType.addItem(parent.getProperty("snapshotSchedule_inTime"));
        cbx_purgeType.addItem(parent.getProperty("snapshotSchedule_inBATCount"));
        cbxPeriod.addItem(parent.getProperty("Hour"));
        cbxPeriod.addItem(parent.getProperty("Day"));
        cbxPeriod.addItem(parent.getProperty("Week"));
        JPanel valuePane = new JPanel(new BorderLayout());
        valuePane.add(txt_purgeValue, BorderLayout.CENTER);
        valuePane.add(cbxPeriod, BorderLayout.EAST);
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel(parent.getProperty("snapshotSchedule_purgeThresholdType") + " :"));
        fields.add(cbx_purgeType);
        fields.add(new JLabel(parent.getProperty("snapshotSchedule_purgeThresholdValue") + " :"));
        fields.add(valuePane);
        but_ok.setText(parent.getProperty("ButOk"));
        but_cancel.setText(parent.getProperty("ButCancel"));
        JPanel butPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        butPane.add(but_ok, null);
        butPane.add(but_cancel, null);
        getContentPane().add(lab_id, BorderLayout.NORTH);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(butPane, BorderLayout.SOUTH);
        cbx_purgeType.addActionListener(new SchedulePane_cbx_purgeType_actionAdapter(this));
        but_ok.addActionListener(new SchedulePane_but_ok_actionAdapter(this));
        but_cancel.addActionListener(new SchedulePane_but_cancel_actionAdapter(this));
    }

    public void setReadWrite() {
        cbx_purgeType.setEnabled(true);
        txt_purgeValue.setEditable(true);
        cbxPeriod.setEnabled(true);
        but_ok.setEnabled(true);
    }

    /** Shows the first of dummyBAS.realBAS.backups (7 weeks by time when there is none) */
    public void show(DummyBAS dummyBAS) {
        selBAS = dummyBAS;
        lab_id.setText(" " + parent.getProperty("IdLabel") + ": " + dummyBAS.realBAS.getBASIdString());
        BackupSchedule sch = dummyBAS.realBAS.backups.size() > 0 ? (BackupSchedule) dummyBAS.realBAS.backups.get(0) : null;
        int by = sch != null ? sch.by : 0, value = sch != null ? sch.value : 7 * UNITS[2], unit = 2;
        while (by == 0 && unit > 0 && value % UNITS[unit] != 0)
            unit--;
        cbx_purgeType.setSelectedIndex(by == 1 ? 1 : 0);
        cbxPeriod.setSelectedIndex(unit);
        txt_purgeValue.setText(String.valueOf(by == 1 ? value : value / UNITS[unit]));
        cbx_purgeType_actionPerformed(null);
        setLocationRelativeTo(parent.desk);
        setVisible(true);
    }

    void cbx_purgeType_actionPerformed(ActionEvent e) {
        cbxPeriod.setVisible(cbx_purgeType.getSelectedIndex() == 0);
        pack();
    }

    void but_ok_actionPerformed(ActionEvent e) {
        int value;
        try {
            value = Integer.parseInt(txt_purgeValue.getText().trim());
            if (value <= 0)
                throw new NumberFormatException();
        } catch (NumberFormatException ex) {
            msg.showMessageDialog(parent.getProperty("configSnapshot_createPurgeInteger"),
                                  parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        final ArrayList old = new ArrayList(selBAS.realBAS.backups);
        BackupSchedule sch = BackupSchedule.createEmpty();
        if (old.size() > 0)
            sch.uid = ((BackupSchedule) old.get(0)).uid;
        int by = cbx_purgeType.getSelectedIndex();
        sch.setPruneOnly(by == 0 ? value * UNITS[cbxPeriod.getSelectedIndex()] : value, by);
        selBAS.realBAS.backups.clear();
        selBAS.realBAS.backups.add(sch);
        parent.m_freezeDlg.setModal(true);
        new SwingWorker() {
            Exception failure;
            public Object construct() {
                try {
                    parent.getCurrentDevice().realDevice.setBackupSchedule(selBAS.realBAS);
                } catch (Exception ex) {
                    Tool.printDebugMsg(ex);
                    ex.printStackTrace();
                    failure = ex;
                }
                return this;
            }
            public void finished() {
                parent.m_freezeDlg.setVisible(false);
                if (failure == null)
                    setVisible(false);
                else {
                    selBAS.realBAS.backups.clear();
                    selBAS.realBAS.backups.addAll(old);
                    msg.showMessageDialog(parent.getProperty("snapshotSchedule_setFailed_message"),
                                          parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }.start();
        parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
        parent.m_freezeDlg.setVisible(true);
    }

    void but_cancel_actionPerformed(ActionEvent e) {
        setVisible(false);
    }
}

class SchedulePane_cbx_purgeType_actionAdapter implements java.awt.event.ActionListener {
    SchedulePane adaptee;
    SchedulePane_cbx_purgeType_actionAdapter(SchedulePane adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.cbx_purgeType_actionPerformed(e); }
}

class SchedulePane_but_ok_actionAdapter implements java.awt.event.ActionListener {
    SchedulePane adaptee;
    SchedulePane_but_ok_actionAdapter(SchedulePane adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.but_ok_actionPerformed(e); }
}

class SchedulePane_but_cancel_actionAdapter implements java.awt.event.ActionListener {
    SchedulePane adaptee;
    SchedulePane_but_cancel_actionAdapter(SchedulePane adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.but_cancel_actionPerformed(e); }
}
