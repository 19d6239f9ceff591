package veltevan.snapshot;

import jalterix.dataService.SpaceThresholdDes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.*;
import javax.swing.table.DefaultTableModel;

import tool.SwingWorker;
import tool.Tool;
import veltevan.DummySAS;
import veltevan.MainFrame;
import veltevan.message.JOptionPanel;

/** The space thresholds of a SAS (enabled, percent, action); SpaceThresholdFrame edits those of a BAS with it. */
public class SASSpaceConfigFrame extends JDialog {
    MainFrame parent;
    JOptionPanel msg;
    DummySAS selSAS;
    SpaceThresholdDes shown;
    JLabel lab_id = new JLabel();
    JComboBox cbx_action = new JComboBox();
    DefaultTableModel tableModel = new DefaultTableModel(0, 3) {
        public Class getColumnClass(int col) {
            return col == 0 ? Boolean.class : String.class;
        }
    };
    JTable table = new JTable(tableModel);
    JPanel butPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton but_add = new JButton();
    JButton but_remove = new JButton();
    JButton but_ok = new JButton();
    JButton but_cancel = new JButton();

    public SASSpaceConfigFrame(SnapshotPane sPanel, MainFrame parent) {
        this(parent, "configSnapshot_spaceSAS");
    }

    SASSpaceConfigFrame(MainFrame parent, String title) {
        super(parent.desk, parent.getProperty(title), true);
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
        tableModel.setColumnIdentifiers(new Object[] {parent.getProperty("Enabled"),
            parent.getProperty("cfgParaPaneThreshold") + " (%)", parent.getProperty("menuAction")});
        cbx_action.addItem(parent.getProperty("maintainLdPanel_LdViewPanel_IssueEventLabel"));
        cbx_action.addItem(parent.getProperty("configSnapshot_spaceActionPurge"));
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(cbx_action));
        table.getColumnModel().getColumn(2).setPreferredWidth(220);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(420, 180));
        but_add.setText(parent.getProperty("ButtonAdd"));
        but_remove.setText(parent.getProperty("ButDel"));
        but_ok.setText(parent.getProperty("ButOk"));
        but_cancel.setText(parent.getProperty("ButCancel"));
        butPane.add(but_add, null);
        butPane.add(but_remove, null);
        butPane.add(but_ok, null);
        butPane.add(but_cancel, null);
        getContentPane().add(lab_id, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(butPane, BorderLayout.SOUTH);
        but_add.addActionListener(new SASSpaceConfigFrame_but_add_actionAdapter(this));
        but_remove.addActionListener(new SASSpaceConfigFrame_but_remove_actionAdapter(this));
        but_ok.addActionListener(new SASSpaceConfigFrame_but_ok_actionAdapter(this));
        but_cancel.addActionListener(new SASSpaceConfigFrame_but_cancel_actionAdapter(this));
        pack();
    }

    int getMax() {
        return shown != null ? shown.getMax() : 9;
    }

    public void showIt(DummySAS dummySAS) {
        selSAS = dummySAS;
        showThresholds(dummySAS.realSAS.getSASIdString(), dummySAS.realSAS.spaceThres);
    }

    void store(SpaceThresholdDes thres) {
        selSAS.realSAS.spaceThres = thres;
    }

    void save() throws Exception {
        parent.getCurrentDevice().realDevice.setSpaceThreadHold(selSAS.realSAS);
    }

    void showThresholds(String id, SpaceThresholdDes thres) {
        shown = thres;
        lab_id.setText(" " + parent.getProperty("IdLabel") + ": " + id);
        tableModel.setRowCount(0);
        for (int i = 0; thres != null && i < thres.getThresholdCount(); i++)
            tableModel.addRow(new Object[] {Boolean.valueOf(thres.isEnabled(i)), String.valueOf(thres.getPercent(i)),
                cbx_action.getItemAt(thres.getAction(i) == SpaceThresholdDes.ACTION_PURGE ? 1 : 0)});
        but_add.setEnabled(tableModel.getRowCount() < getMax());
        setLocationRelativeTo(parent.desk);
        setVisible(true);
    }

    void but_add_actionPerformed(ActionEvent e) {
        if (tableModel.getRowCount() < getMax())
            tableModel.addRow(new Object[] {Boolean.TRUE, "", cbx_action.getItemAt(0)});
        but_add.setEnabled(tableModel.getRowCount() < getMax());
    }

    void but_remove_actionPerformed(ActionEvent e) {
        if (table.isEditing())
            table.getCellEditor().cancelCellEditing();
        if (table.getSelectedRow() >= 0)
            tableModel.removeRow(table.getSelectedRow());
        but_add.setEnabled(tableModel.getRowCount() < getMax());
    }

    void but_ok_actionPerformed(ActionEvent e) {
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        final SpaceThresholdDes old = shown;
        SpaceThresholdDes thres = new SpaceThresholdDes(getMax());
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            String percent = String.valueOf(tableModel.getValueAt(i, 1)).trim();
            if (!percent.matches("[0-9]{1,2}") || Integer.parseInt(percent) < 1) {
                table.changeSelection(i, 1, false, false);
                msg.showMessageDialog(parent.getProperty("installationWizard_msg_percentage_1_99"),
                                      parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            thres.createNew(Integer.parseInt(percent), cbx_action.getItemAt(1).equals(tableModel.getValueAt(i, 2))
                ? SpaceThresholdDes.ACTION_PURGE : SpaceThresholdDes.ACTION_EVENT,
                Boolean.TRUE.equals(tableModel.getValueAt(i, 0)) ? 1 : 0);
        }
        store(thres);
        parent.m_freezeDlg.setModal(true);
        new SwingWorker() {
            Exception failure;
            public Object construct() {
                try {
                    save();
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
                    store(old);
                    msg.showMessageDialog(parent.getProperty("configSnapshot_spaceSetFailed"),
                                          parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        }.start();
        parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
        parent.m_freezeDlg.setVisible(true);
    }

    void but_cancel_actionPerformed(ActionEvent e) {
        if (table.isEditing())
            table.getCellEditor().cancelCellEditing();
        setVisible(false);
    }
}

class SASSpaceConfigFrame_but_add_actionAdapter implements java.awt.event.ActionListener {
    SASSpaceConfigFrame adaptee;
    SASSpaceConfigFrame_but_add_actionAdapter(SASSpaceConfigFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.but_add_actionPerformed(e); }
}

class SASSpaceConfigFrame_but_remove_actionAdapter implements java.awt.event.ActionListener {
    SASSpaceConfigFrame adaptee;
    SASSpaceConfigFrame_but_remove_actionAdapter(SASSpaceConfigFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.but_remove_actionPerformed(e); }
}

class SASSpaceConfigFrame_but_ok_actionAdapter implements java.awt.event.ActionListener {
    SASSpaceConfigFrame adaptee;
    SASSpaceConfigFrame_but_ok_actionAdapter(SASSpaceConfigFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.but_ok_actionPerformed(e); }
}

class SASSpaceConfigFrame_but_cancel_actionAdapter implements java.awt.event.ActionListener {
    SASSpaceConfigFrame adaptee;
    SASSpaceConfigFrame_but_cancel_actionAdapter(SASSpaceConfigFrame adaptee) { this.adaptee = adaptee; }
    public void actionPerformed(ActionEvent e) { adaptee.but_cancel_actionPerformed(e); }
}
