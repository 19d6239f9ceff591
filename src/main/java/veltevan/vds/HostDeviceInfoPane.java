package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsHbaPort;
import jalterix.data.VdsLun;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsSystem;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * VDS information: the disks of the host; for the selected disk its partition style, bus type
 * and extents, and links to the LUN behind the disk and to the host port that LUN is unmasked to.
 */
public class HostDeviceInfoPane extends VdsPane
{
    static final String[] BUS_TYPES = {"Unknown", "SCSI", "ATAPI", "ATA", "1394", "SSA", "Fibre", "USB", "RAID"};

    Vector shownDisks = new Vector(); // the VdsDisk of each row of diskTable
    VdsLun selLun;                    // the LUN behind the selected disk
    VdsHbaPort selPort;               // the host port that LUN is unmasked to

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    DefaultTableModel diskModel = new VdsInforTableModel();
    JTable diskTable = new JTable(diskModel);
    JScrollPane diskSP = new JScrollPane();
    TitledBorder diskBorder = BorderFactory.createTitledBorder("");
    JLabel styleLabel = new JLabel();
    JLabel styleValue = new JLabel();
    JLabel busLabel = new JLabel();
    JLabel busValue = new JLabel();
    DefaultTableModel extentModel = new VdsInforTableModel();
    JTable extentTable = new JTable(extentModel);
    JScrollPane extentSP = new JScrollPane();
    TitledBorder extentBorder = BorderFactory.createTitledBorder("");
    JPanel buttonPane = new JPanel();
    JButton showLunButton = new JButton();
    JButton showPortButton = new JButton();

    public HostDeviceInfoPane(VdsMainFrame frame)
    {
        super(frame, "HostDeviceInforPane_RootNode");
        waitForShow = true;
        init();
    }

    void jbInit() throws Exception
    {
        this.setLayout(gridBagLayout1);
        this.setBackground(MainFrame.mainBackground);
        initTable(diskTable);
        diskTable.getSelectionModel().addListSelectionListener(new HostDeviceInfoPane_diskTable_listSelectionAdapter(this));
        initSP(diskSP, diskTable, diskBorder);
        diskSP.setPreferredSize(new Dimension(500, 180));
        initTable(extentTable);
        extentTable.setRowSelectionAllowed(false);
        initSP(extentSP, extentTable, extentBorder);
        extentSP.setPreferredSize(new Dimension(500, 150));
        showLunButton.addActionListener(new HostDeviceInfoPane_showLunButton_actionAdapter(this));
        showPortButton.addActionListener(new HostDeviceInfoPane_showPortButton_actionAdapter(this));
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.setOpaque(false);
        buttonPane.add(showLunButton, null);
        buttonPane.add(showPortButton, null);

        this.add(diskSP, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.6,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
        this.add(styleLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        this.add(styleValue, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
        this.add(busLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        this.add(busValue, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
        this.add(extentSP, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.4,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        this.add(buttonPane, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
        initDiskDetail();
    }

    public void setText()
    {
        root.setUserObject(frame.getProperty("HostDeviceInforPane_RootNode"));
        diskBorder.setTitle(frame.getProperty("HostDeviceInforPane_Label_Disks"));
        styleLabel.setText(frame.getProperty("HostDeviceInforPane_Label_PartitionStyle"));
        busLabel.setText(frame.getProperty("HostDeviceInforPane_Label_BusType"));
        extentBorder.setTitle(frame.getProperty("HostDeviceInforPane_Label_Extents"));
        showLunButton.setText(frame.getProperty("HostDeviceInforPane_Button_ShowLun"));
        showPortButton.setText(frame.getProperty("HostDeviceInforPane_Button_ShowPort"));
        diskModel.setColumnIdentifiers(frame.getDiskModelCol());
        extentModel.setColumnIdentifiers(getExtentModelCol());
        repaint();
    }

    /** the columns of VdsDiskExtent.toTableVector */
    Vector getExtentModelCol()
    {
        Vector rc = new Vector();
        rc.add(frame.getProperty("HostDeviceInforPane_Col_Index"));
        rc.add(frame.getProperty("HostDeviceInforPane_Col_Offset"));
        rc.add(frame.getProperty("HostDeviceInforPane_Col_Size"));
        rc.add(frame.getProperty("HostDeviceInforPane_Col_Status"));
        rc.add(frame.getProperty("HostDeviceInforPane_Col_Type"));
        return rc;
    }

    void showPane()
    {
        initDiskTable();
    }

    /** the disks of the host */
    void initDiskTable()
    {
        shownDisks = new Vector();
        Vector rows = hostDiskRows(shownDisks);
        diskModel.setDataVector(rows, frame.getDiskModelCol());
        initDiskDetail();
    }

    VdsDisk getSelectedDisk()
    {
        int sel = diskTable.getSelectedRow();
        if (sel < 0 || sel >= shownDisks.size())
            return null;
        return (VdsDisk) shownDisks.get(sel);
    }

    /** partition style, bus type and extents of the selected disk; its LUN and port for the buttons */
    void initDiskDetail()
    {
        VdsDisk disk = getSelectedDisk();
        Vector rows = new Vector();
        selLun = null;
        selPort = null;
        if (disk != null)
        {
            styleValue.setText(disk.getPartitionStyleString());
            int bus = disk.getBusType();
            busValue.setText(bus >= 0 && bus < BUS_TYPES.length ? BUS_TYPES[bus] : BUS_TYPES[0]);
            for (int i = 0; i < disk.extents.size(); i++)
                rows.add(((VdsDiskExtent) disk.extents.get(i)).toTableVector());
            selLun = findLun(disk);
            selPort = findPort(selLun);
        }
        else
        {
            styleValue.setText("");
            busValue.setText("");
        }
        extentModel.setDataVector(rows, getExtentModelCol());
        showLunButton.setEnabled(selLun != null);
        showPortButton.setEnabled(selPort != null);
    }

    /** the LUN of a subsystem with the same ID as the disk, or null */
    VdsLun findLun(VdsDisk disk)
    {
        for (int i = 0; i < frame.vds.vdss.size(); i++)
        {
            VdsSystem sys = (VdsSystem) frame.vds.vdss.get(i);
            for (int n = 0; n < sys.luns.size(); n++)
            {
                VdsLun lun = (VdsLun) sys.luns.get(n);
                if (Arrays.equals(lun.getID(), disk.getID()))
                    return lun;
            }
        }
        return null;
    }

    /** the host port of the first WWPN in the unmasking list of the LUN, or null */
    VdsHbaPort findPort(VdsLun lun)
    {
        if (lun == null || frame.vds.vdsHosts.size() == 0)
            return null;
        VdsHostSystem host = (VdsHostSystem) frame.vds.vdsHosts.get(0);
        String[] wwpns = lun.getUnmaskingList().split(",");
        for (int i = 0; i < wwpns.length; i++)
        {
            for (int n = 0; n < host.hbaPorts.size(); n++)
            {
                VdsHbaPort port = (VdsHbaPort) host.hbaPorts.get(n);
                if (wwpns[i].trim().equalsIgnoreCase(port.getWWPN()))
                    return port;
            }
        }
        return null;
    }

    void diskTable_valueChanged(ListSelectionEvent e)
    {
        if (!e.getValueIsAdjusting())
            initDiskDetail();
    }

    void showLunButton_actionPerformed(ActionEvent e)
    {
        if (selLun != null)
            frame.change2SelLun(selLun);
    }

    void showPortButton_actionPerformed(ActionEvent e)
    {
        if (selPort != null)
            frame.change2SelPort(selPort);
    }
}

class HostDeviceInfoPane_diskTable_listSelectionAdapter implements ListSelectionListener
{
    HostDeviceInfoPane adaptee;

    HostDeviceInfoPane_diskTable_listSelectionAdapter(HostDeviceInfoPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        adaptee.diskTable_valueChanged(e);
    }
}

class HostDeviceInfoPane_showLunButton_actionAdapter implements ActionListener
{
    HostDeviceInfoPane adaptee;

    HostDeviceInfoPane_showLunButton_actionAdapter(HostDeviceInfoPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.showLunButton_actionPerformed(e);
    }
}

class HostDeviceInfoPane_showPortButton_actionAdapter implements ActionListener
{
    HostDeviceInfoPane adaptee;

    HostDeviceInfoPane_showPortButton_actionAdapter(HostDeviceInfoPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.showPortButton_actionPerformed(e);
    }
}
