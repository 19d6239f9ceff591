package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.vds.VdsHostSystem;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * Disk configuration of the host: its disks, and setting or clearing a flag of the selected disk.
 */
public class DiskConfigPane extends VdsPane
{
    Vector shownDisks = new Vector(); // the VdsDisk of each row of diskTable

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    DefaultTableModel diskModel = new VdsInforTableModel();
    JTable diskTable = new JTable(diskModel);
    JScrollPane diskSP = new JScrollPane();
    TitledBorder diskBorder = BorderFactory.createTitledBorder("");
    JList flagList = new JList(VdsDisk.getAvailableFlag());
    JScrollPane flagSP = new JScrollPane();
    TitledBorder flagBorder = BorderFactory.createTitledBorder("");
    JPanel buttonPane = new JPanel();
    JButton setButton = new JButton();
    JButton clearButton = new JButton();

    public DiskConfigPane(VdsMainFrame frame)
    {
        super(frame, "DiskConfigPane_RootNode");
        init();
    }

    void jbInit() throws Exception
    {
        this.setLayout(gridBagLayout1);
        this.setBackground(MainFrame.mainBackground);
        diskTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        initSP(diskSP, diskTable, diskBorder);
        flagList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        flagList.setVisibleRowCount(4);
        initSP(flagSP, flagList, flagBorder);
        setButton.addActionListener(new DiskConfigPane_setButton_actionAdapter(this));
        clearButton.addActionListener(new DiskConfigPane_clearButton_actionAdapter(this));
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.setOpaque(false);
        buttonPane.add(setButton, null);
        buttonPane.add(clearButton, null);

        this.add(diskSP, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.7,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
        this.add(flagSP, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.3,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        this.add(buttonPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
    }

    public void setText()
    {
        root.setUserObject(frame.getProperty("DiskConfigPane_RootNode"));
        diskBorder.setTitle(frame.getProperty("DiskConfigPane_Label_Disks"));
        flagBorder.setTitle(frame.getProperty("DiskConfigPane_Label_Flags"));
        setButton.setText(frame.getProperty("DiskConfigPane_Button_Set"));
        clearButton.setText(frame.getProperty("DiskConfigPane_Button_Clear"));
        diskModel.setColumnIdentifiers(frame.getDiskModelCol());
        repaint();
    }

    void showPane()
    {
        initDiskTable();
    }

    void initDiskTable()
    {
        int sel = diskTable.getSelectedRow();
        shownDisks = new Vector();
        Vector rows = hostDiskRows(shownDisks);
        diskModel.setDataVector(rows, frame.getDiskModelCol());
        if (sel >= 0 && sel < rows.size())
            diskTable.setRowSelectionInterval(sel, sel);
    }

    void setButton_actionPerformed(ActionEvent e)
    {
        setDiskFlags(true);
    }

    void clearButton_actionPerformed(ActionEvent e)
    {
        setDiskFlags(false);
    }

    void setDiskFlags(final boolean set)
    {
        int sel = diskTable.getSelectedRow();
        if (sel < 0 || sel >= shownDisks.size() || frame.vds.vdsHosts.size() == 0)
        {
            showWarning(frame.getProperty("DiskConfigPane_Msg_NoDisk"));
            return;
        }
        int[] names = flagList.getSelectedIndices();
        int value = 0;
        for (int i = 0; i < names.length; i++)
            value |= VdsDisk.getFlagValueByString((String) flagList.getModel().getElementAt(names[i]));
        if (value == 0)
        {
            showWarning(frame.getProperty("DiskConfigPane_Msg_NoFlag"));
            return;
        }
        final VdsDisk disk = (VdsDisk) shownDisks.get(sel);
        final VdsHostSystem host = (VdsHostSystem) frame.vds.vdsHosts.get(0);
        final int flags = value;
        runCommand(new Command()
        {
            void run() throws Exception
            {
                host.setDiskFlags(disk, flags, set);
            }
        }, false, true);
    }
}

class DiskConfigPane_setButton_actionAdapter implements ActionListener
{
    DiskConfigPane adaptee;

    DiskConfigPane_setButton_actionAdapter(DiskConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.setButton_actionPerformed(e);
    }
}

class DiskConfigPane_clearButton_actionAdapter implements ActionListener
{
    DiskConfigPane adaptee;

    DiskConfigPane_clearButton_actionAdapter(DiskConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.clearButton_actionPerformed(e);
    }
}
