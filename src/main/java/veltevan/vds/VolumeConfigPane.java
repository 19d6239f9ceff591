package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.data.VdsVolume;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * Volume configuration of the host: its volumes, deleting one, and creating a volume
 * of a type and size on disks with free space.
 */
public class VolumeConfigPane extends VdsPane
{
    static final int[] VOLUME_TYPES = {VdsVolume.VDS_VT_SIMPLE, VdsVolume.VDS_VT_SPAN, VdsVolume.VDS_VT_STRIPE};

    Vector shownVolumes = new Vector(); // the VdsVolume of each row of volumeTable
    Vector shownDisks = new Vector();   // the VdsDisk of each row of diskTable

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    DefaultTableModel volumeModel = new VdsInforTableModel();
    JTable volumeTable = new JTable(volumeModel);
    JScrollPane volumeSP = new JScrollPane();
    TitledBorder volumeBorder = BorderFactory.createTitledBorder("");
    JPanel deletePane = new JPanel();
    JButton deleteButton = new JButton();
    JPanel createPane = new JPanel();
    TitledBorder createBorder = BorderFactory.createTitledBorder("");
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel typeLabel = new JLabel();
    JComboBox typeCombo = new JComboBox();
    JLabel sizeLabel = new JLabel();
    JTextField sizeField = new JTextField(10);
    JLabel diskLabel = new JLabel();
    DefaultTableModel diskModel = new VdsInforTableModel();
    JTable diskTable = new JTable(diskModel);
    JScrollPane diskSP = new JScrollPane();
    JButton createButton = new JButton();

    public VolumeConfigPane(VdsMainFrame frame)
    {
        super(frame, "VolumeConfigPane_RootNode");
        init();
    }

    void jbInit() throws Exception
    {
        this.setLayout(gridBagLayout1);
        this.setBackground(MainFrame.mainBackground);
        volumeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        initSP(volumeSP, volumeTable, volumeBorder);
        deleteButton.addActionListener(new VolumeConfigPane_deleteButton_actionAdapter(this));
        deletePane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        deletePane.setOpaque(false);
        deletePane.add(deleteButton, null);

        for (int i = 0; i < VOLUME_TYPES.length; i++)
            typeCombo.addItem(VdsVolume.TYPES[VOLUME_TYPES[i] - VdsVolume.VDS_VT_SIMPLE]);
        diskTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        initSP(diskSP, diskTable, null);
        createButton.addActionListener(new VolumeConfigPane_createButton_actionAdapter(this));
        createPane.setLayout(gridBagLayout2);
        createPane.setBorder(createBorder);
        createPane.setOpaque(false);
        createPane.add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        createPane.add(typeCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        createPane.add(sizeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        createPane.add(sizeField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        createPane.add(diskLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        createPane.add(diskSP, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        createPane.add(createButton, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        this.add(volumeSP, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
        this.add(deletePane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
        this.add(createPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.5,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));
    }

    public void setText()
    {
        root.setUserObject(frame.getProperty("VolumeConfigPane_RootNode"));
        volumeBorder.setTitle(frame.getProperty("VolumeConfigPane_Label_Volumes"));
        deleteButton.setText(frame.getProperty("VolumeConfigPane_Button_Delete"));
        createBorder.setTitle(frame.getProperty("VolumeConfigPane_Label_Create"));
        typeLabel.setText(frame.getProperty("VolumeConfigPane_Label_Type"));
        sizeLabel.setText(frame.getProperty("SizeWithUnitLabel_MB"));
        diskLabel.setText(frame.getProperty("VolumeConfigPane_Label_Disks"));
        createButton.setText(frame.getProperty("VolumeConfigPane_Button_Create"));
        volumeModel.setColumnIdentifiers(frame.getVolumeModelCol());
        diskModel.setColumnIdentifiers(frame.getDiskModelCol2());
        repaint();
    }

    void showPane()
    {
        initTables();
    }

    /** the volumes of the host, and its disks that have free space */
    void initTables()
    {
        shownVolumes = new Vector();
        shownDisks = new Vector();
        Vector volumeRows = new Vector();
        Vector diskRows = new Vector();
        if (frame.vds.vdsHosts.size() > 0)
        {
            VdsHostSystem host = (VdsHostSystem) frame.vds.vdsHosts.get(0);
            for (int i = 0; i < host.volumes.size(); i++)
            {
                VdsVolume volume = (VdsVolume) host.volumes.get(i);
                shownVolumes.add(volume);
                volumeRows.add(volume.toTableVector());
            }
            for (int i = 0; i < host.disks.size(); i++)
            {
                VdsDisk disk = (VdsDisk) host.disks.get(i);
                if (disk.getFreeExtentSize() > 0)
                {
                    shownDisks.add(disk);
                    diskRows.add(disk.toTableVector2());
                }
            }
        }
        volumeModel.setDataVector(volumeRows, frame.getVolumeModelCol());
        diskModel.setDataVector(diskRows, frame.getDiskModelCol2());
    }

    void deleteButton_actionPerformed(ActionEvent e)
    {
        int sel = volumeTable.getSelectedRow();
        if (sel < 0 || sel >= shownVolumes.size() || frame.vds.vdsHosts.size() == 0)
        {
            showWarning(frame.getProperty("VolumeConfigPane_Msg_NoVolume"));
            return;
        }
        if (!confirm(frame.getProperty("VolumeConfigPane_Msg_AskDelete")))
            return;
        final VdsVolume volume = (VdsVolume) shownVolumes.get(sel);
        final VdsHostSystem host = (VdsHostSystem) frame.vds.vdsHosts.get(0);
        runCommand(new Command()
        {
            void run() throws Exception
            {
                host.deleteVolume(volume);
            }
        }, false, true);
    }

    void createButton_actionPerformed(ActionEvent e)
    {
        if (frame.vds.vdsHosts.size() == 0)
            return;
        final long bytes = getBytes(sizeField);
        if (bytes < 0)
            return;
        int[] rows = diskTable.getSelectedRows();
        if (rows.length == 0)
        {
            showWarning(frame.getProperty("VolumeConfigPane_Msg_NoDisk"));
            return;
        }
        final int type = VOLUME_TYPES[typeCombo.getSelectedIndex() < 0 ? 0 : typeCombo.getSelectedIndex()];
        int n = rows.length;
        if ((type == VdsVolume.VDS_VT_SIMPLE && n != 1) || (type == VdsVolume.VDS_VT_STRIPE && n < 2))
        {
            showWarning(frame.getProperty("VolumeConfigPane_Msg_DiskCount"));
            return;
        }
        VdsDisk[] chosen = new VdsDisk[n];
        long[] perDisk = new long[n];
        long remain = bytes;
        for (int i = 0; i < n; i++)
        {
            chosen[i] = (VdsDisk) shownDisks.get(rows[i]);
            long free = chosen[i].getFreeExtentSize();
            if (type == VdsVolume.VDS_VT_SPAN)
                perDisk[i] = Math.min(free, remain); // fill the disks in order
            else
                perDisk[i] = bytes / n + (i < bytes % n ? 1 : 0); // split evenly
            if (perDisk[i] > free)
            {
                showWarning(frame.getProperty("VolumeConfigPane_Msg_NoSpace"));
                return;
            }
            remain -= perDisk[i];
        }
        if (remain > 0)
        {
            showWarning(frame.getProperty("VolumeConfigPane_Msg_NoSpace"));
            return;
        }
        // a span leaves out the disks it did not need
        int used = 0;
        for (int i = 0; i < n; i++)
        {
            if (perDisk[i] > 0)
                used++;
        }
        final VdsDisk[] disks = new VdsDisk[used];
        final long[] sizes = new long[used];
        for (int i = 0, k = 0; i < n; i++)
        {
            if (perDisk[i] > 0)
            {
                disks[k] = chosen[i];
                sizes[k++] = perDisk[i];
            }
        }
        final VdsHostSystem host = (VdsHostSystem) frame.vds.vdsHosts.get(0);
        runCommand(new Command()
        {
            void run() throws Exception
            {
                host.createVolume(type, bytes, disks, sizes);
            }
        }, false, true);
    }
}

class VolumeConfigPane_deleteButton_actionAdapter implements ActionListener
{
    VolumeConfigPane adaptee;

    VolumeConfigPane_deleteButton_actionAdapter(VolumeConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.deleteButton_actionPerformed(e);
    }
}

class VolumeConfigPane_createButton_actionAdapter implements ActionListener
{
    VolumeConfigPane adaptee;

    VolumeConfigPane_createButton_actionAdapter(VolumeConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.createButton_actionPerformed(e);
    }
}
