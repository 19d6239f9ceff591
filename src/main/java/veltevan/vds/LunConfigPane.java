package veltevan.vds;

import jalterix.data.VdsHbaPort;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.vds.VdsHostMachine;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsSystem;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * LUN configuration of a subsystem: its LUNs, the plexes of the selected LUN, deleting it
 * and the host ports it is unmasked to.
 */
public class LunConfigPane extends VdsPane
{
    Vector shownLuns = new Vector();  // the VdsLun of each row of lunTable
    Vector portBoxes = new Vector();  // a JCheckBox for each known host port, its text the WWPN

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel sysLabel = new JLabel();
    JComboBox sysCombo = new JComboBox();
    DefaultTableModel lunModel = new VdsInforTableModel();
    JTable lunTable = new JTable(lunModel);
    JScrollPane lunSP = new JScrollPane();
    TitledBorder lunBorder = BorderFactory.createTitledBorder("");
    DefaultTableModel plexModel = new VdsInforTableModel();
    JTable plexTable = new JTable(plexModel);
    JScrollPane plexSP = new JScrollPane();
    TitledBorder plexBorder = BorderFactory.createTitledBorder("");
    JPanel deletePane = new JPanel();
    JButton deleteButton = new JButton();
    JPanel portPane = new JPanel();
    JScrollPane portSP = new JScrollPane();
    TitledBorder portBorder = BorderFactory.createTitledBorder("");
    JPanel applyPane = new JPanel();
    JButton applyButton = new JButton();

    public LunConfigPane(VdsMainFrame frame)
    {
        super(frame, "LunConfigPane_RootNode");
        init();
    }

    void jbInit() throws Exception
    {
        this.setLayout(gridBagLayout1);
        this.setBackground(MainFrame.mainBackground);
        sysCombo.addActionListener(new LunConfigPane_sysCombo_actionAdapter(this));
        lunTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lunTable.getSelectionModel().addListSelectionListener(new LunConfigPane_lunTable_listSelectionAdapter(this));
        initSP(lunSP, lunTable, lunBorder);
        plexTable.setRowSelectionAllowed(false);
        initSP(plexSP, plexTable, plexBorder);
        deleteButton.addActionListener(new LunConfigPane_deleteButton_actionAdapter(this));
        deletePane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        deletePane.setOpaque(false);
        deletePane.add(deleteButton, null);
        portPane.setLayout(new GridLayout(0, 1));
        portPane.setBackground(MainFrame.mainBackground);
        initSP(portSP, portPane, portBorder);
        applyButton.addActionListener(new LunConfigPane_applyButton_actionAdapter(this));
        applyPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        applyPane.setOpaque(false);
        applyPane.add(applyButton, null);

        this.add(sysLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        this.add(sysCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0));
        this.add(lunSP, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.4,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        this.add(plexSP, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.3,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        this.add(deletePane, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
        this.add(portSP, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.3,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        this.add(applyPane, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
    }

    public void setText()
    {
        root.setUserObject(frame.getProperty("LunConfigPane_RootNode"));
        sysLabel.setText(frame.getProperty("VdsConfigPane_Label_Subsystem"));
        lunBorder.setTitle(frame.getProperty("LunConfigPane_Label_Luns"));
        plexBorder.setTitle(frame.getProperty("LunConfigPane_Label_Plexes"));
        portBorder.setTitle(frame.getProperty("LunConfigPane_Label_Unmasking"));
        deleteButton.setText(frame.getProperty("LunConfigPane_Button_Delete"));
        applyButton.setText(frame.getProperty("ButtonApply"));
        lunModel.setColumnIdentifiers(frame.getLunModelCol());
        plexModel.setColumnIdentifiers(frame.getLunPlexModelCol2());
        repaint();
    }

    void showPane()
    {
        initSysCombo(sysCombo);
        initLunTable();
    }

    VdsSystem getSelectedSystem()
    {
        return getSystem(sysCombo.getSelectedIndex());
    }

    void initLunTable()
    {
        int sel = lunTable.getSelectedRow();
        shownLuns = new Vector();
        Vector rows = new Vector();
        VdsSystem sys = getSelectedSystem();
        if (sys != null)
        {
            for (int i = 0; i < sys.luns.size(); i++)
            {
                VdsLun lun = (VdsLun) sys.luns.get(i);
                shownLuns.add(lun);
                rows.add(lun.toTableVector());
            }
        }
        lunModel.setDataVector(rows, frame.getLunModelCol());
        if (sel >= 0 && sel < rows.size())
            lunTable.setRowSelectionInterval(sel, sel);
        initLunView();
    }

    VdsLun getSelectedLun()
    {
        int sel = lunTable.getSelectedRow();
        if (sel < 0 || sel >= shownLuns.size())
            return null;
        return (VdsLun) shownLuns.get(sel);
    }

    /** the plexes and the unmasking of the selected LUN */
    void initLunView()
    {
        VdsLun lun = getSelectedLun();
        Vector rows = new Vector();
        if (lun != null)
        {
            for (int i = 0; i < lun.plexes.size(); i++)
                rows.add(((VdsLunPlex) lun.plexes.get(i)).toTableVector2());
        }
        plexModel.setDataVector(rows, frame.getLunPlexModelCol2());
        initPortBoxes(lun);
    }

    /**
     * a check box for each known host port: the host's HBA ports and the ports of every host machine,
     * and the ports the LUN is unmasked to; ticked as the LUN's unmasking list says
     */
    void initPortBoxes(VdsLun lun)
    {
        Vector wwpns = new Vector();
        if (frame.vds.vdsHosts.size() > 0)
        {
            VdsHostSystem host = (VdsHostSystem) frame.vds.vdsHosts.get(0);
            for (int i = 0; i < host.hbaPorts.size(); i++)
                addWwpn(wwpns, ((VdsHbaPort) host.hbaPorts.get(i)).getWWPN());
        }
        for (int i = 0; i < frame.vds.hosts.size(); i++)
        {
            VdsHostMachine machine = (VdsHostMachine) frame.vds.hosts.get(i);
            for (int n = 0; n < machine.ports.size(); n++)
                addWwpn(wwpns, String.valueOf(machine.ports.get(n)));
        }
        Vector unmasked = new Vector();
        if (lun != null)
        {
            String[] list = lun.getUnmaskingList().split(",");
            for (int i = 0; i < list.length; i++)
            {
                addWwpn(unmasked, list[i]);
                addWwpn(wwpns, list[i]);
            }
        }
        portPane.removeAll();
        portBoxes = new Vector();
        for (int i = 0; i < wwpns.size(); i++)
        {
            JCheckBox box = new JCheckBox((String) wwpns.get(i), unmasked.contains(wwpns.get(i)));
            box.setOpaque(false);
            box.setEnabled(lun != null);
            portBoxes.add(box);
            portPane.add(box);
        }
        portPane.revalidate();
        portPane.repaint();
    }

    void addWwpn(Vector list, String wwpn)
    {
        if (wwpn == null)
            return;
        wwpn = wwpn.trim().toUpperCase();
        if (wwpn.length() > 0 && !list.contains(wwpn))
            list.add(wwpn);
    }

    void sysCombo_actionPerformed(ActionEvent e)
    {
        if (loading)
            return;
        lunTable.clearSelection();
        initLunTable();
    }

    void lunTable_valueChanged(ListSelectionEvent e)
    {
        if (!e.getValueIsAdjusting())
            initLunView();
    }

    void deleteButton_actionPerformed(ActionEvent e)
    {
        final VdsSystem sys = getSelectedSystem();
        final VdsLun lun = getSelectedLun();
        if (sys == null || lun == null)
        {
            showWarning(frame.getProperty("LunConfigPane_Msg_NoLun"));
            return;
        }
        if (!confirm(frame.getProperty("LunConfigPane_Msg_AskDelete")))
            return;
        runCommand(new Command()
        {
            void run() throws Exception
            {
                sys.deleteLun(lun);
            }
        }, true, true);
    }

    void applyButton_actionPerformed(ActionEvent e)
    {
        final VdsSystem sys = getSelectedSystem();
        final VdsLun lun = getSelectedLun();
        if (sys == null || lun == null)
        {
            showWarning(frame.getProperty("LunConfigPane_Msg_NoLun"));
            return;
        }
        final String unmaskingList = getTickedList(portBoxes);
        if (!confirm(frame.getProperty("MessageContentApply")))
            return;
        runCommand(new Command()
        {
            void run() throws Exception
            {
                sys.setUnmaskingList(lun, unmaskingList);
            }
        }, true, true);
    }
}

class LunConfigPane_sysCombo_actionAdapter implements ActionListener
{
    LunConfigPane adaptee;

    LunConfigPane_sysCombo_actionAdapter(LunConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.sysCombo_actionPerformed(e);
    }
}

class LunConfigPane_lunTable_listSelectionAdapter implements ListSelectionListener
{
    LunConfigPane adaptee;

    LunConfigPane_lunTable_listSelectionAdapter(LunConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        adaptee.lunTable_valueChanged(e);
    }
}

class LunConfigPane_deleteButton_actionAdapter implements ActionListener
{
    LunConfigPane adaptee;

    LunConfigPane_deleteButton_actionAdapter(LunConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.deleteButton_actionPerformed(e);
    }
}

class LunConfigPane_applyButton_actionAdapter implements ActionListener
{
    LunConfigPane adaptee;

    LunConfigPane_applyButton_actionAdapter(LunConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.applyButton_actionPerformed(e);
    }
}
