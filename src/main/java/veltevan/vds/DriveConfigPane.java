package veltevan.vds;

import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.vds.VdsSystem;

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
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * Drive configuration of a subsystem: its drives, the extents of the selected drive,
 * and setting or clearing the hot spare flag of a drive.
 */
public class DriveConfigPane extends VdsPane
{
    Vector shownDrives = new Vector(); // the VdsDrive of each row of driveTable

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel sysLabel = new JLabel();
    JComboBox sysCombo = new JComboBox();
    DefaultTableModel driveModel = new VdsInforTableModel();
    JTable driveTable = new JTable(driveModel);
    JScrollPane driveSP = new JScrollPane();
    TitledBorder driveBorder = BorderFactory.createTitledBorder("");
    DefaultTableModel extentModel = new VdsInforTableModel();
    JTable extentTable = new JTable(extentModel);
    JScrollPane extentSP = new JScrollPane();
    TitledBorder extentBorder = BorderFactory.createTitledBorder("");
    JPanel buttonPane = new JPanel();
    JButton setSpareButton = new JButton();
    JButton clearSpareButton = new JButton();

    public DriveConfigPane(VdsMainFrame frame)
    {
        super(frame, "DriveConfigPane_RootNode");
        init();
    }

    void jbInit() throws Exception
    {
        this.setLayout(gridBagLayout1);
        this.setBackground(MainFrame.mainBackground);
        driveTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        driveTable.getSelectionModel().addListSelectionListener(new DriveConfigPane_driveTable_listSelectionAdapter(this));
        extentTable.setRowSelectionAllowed(false);
        initSP(driveSP, driveTable, driveBorder);
        initSP(extentSP, extentTable, extentBorder);
        sysCombo.addActionListener(new DriveConfigPane_sysCombo_actionAdapter(this));
        setSpareButton.addActionListener(new DriveConfigPane_setSpareButton_actionAdapter(this));
        clearSpareButton.addActionListener(new DriveConfigPane_clearSpareButton_actionAdapter(this));
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.setOpaque(false);
        buttonPane.add(setSpareButton, null);
        buttonPane.add(clearSpareButton, null);

        this.add(sysLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        this.add(sysCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0));
        this.add(driveSP, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.6,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        this.add(extentSP, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.4,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        this.add(buttonPane, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
    }

    public void setText()
    {
        root.setUserObject(frame.getProperty("DriveConfigPane_RootNode"));
        sysLabel.setText(frame.getProperty("VdsConfigPane_Label_Subsystem"));
        driveBorder.setTitle(frame.getProperty("DriveConfigPane_Label_Drives"));
        extentBorder.setTitle(frame.getProperty("DriveConfigPane_Label_Extents"));
        setSpareButton.setText(frame.getProperty("DriveConfigPane_Button_SetSpare"));
        clearSpareButton.setText(frame.getProperty("DriveConfigPane_Button_ClearSpare"));
        driveModel.setColumnIdentifiers(frame.getDriveModelCol());
        extentModel.setColumnIdentifiers(frame.getExtentModelCol());
        repaint();
    }

    void showPane()
    {
        initSysCombo(sysCombo);
        initDriveTable();
    }

    VdsSystem getSelectedSystem()
    {
        return getSystem(sysCombo.getSelectedIndex());
    }

    void initDriveTable()
    {
        int sel = driveTable.getSelectedRow();
        shownDrives = new Vector();
        Vector rows = new Vector();
        VdsSystem sys = getSelectedSystem();
        if (sys != null)
        {
            for (int i = 0; i < sys.drives.size(); i++)
            {
                VdsDrive drive = (VdsDrive) sys.drives.get(i);
                shownDrives.add(drive);
                rows.add(drive.toTableVector());
            }
        }
        driveModel.setDataVector(rows, frame.getDriveModelCol());
        if (sel >= 0 && sel < rows.size())
            driveTable.setRowSelectionInterval(sel, sel);
        initExtentTable();
    }

    void initExtentTable()
    {
        Vector rows = new Vector();
        VdsDrive drive = getSelectedDrive();
        if (drive != null)
        {
            for (int i = 0; i < drive.extents.size(); i++)
                rows.add(((VdsExtent) drive.extents.get(i)).toTableVector());
        }
        extentModel.setDataVector(rows, frame.getExtentModelCol());
    }

    VdsDrive getSelectedDrive()
    {
        int sel = driveTable.getSelectedRow();
        if (sel < 0 || sel >= shownDrives.size())
            return null;
        return (VdsDrive) shownDrives.get(sel);
    }

    void sysCombo_actionPerformed(ActionEvent e)
    {
        if (loading)
            return;
        driveTable.clearSelection();
        initDriveTable();
    }

    void driveTable_valueChanged(ListSelectionEvent e)
    {
        if (!e.getValueIsAdjusting())
            initExtentTable();
    }

    void setSpareButton_actionPerformed(ActionEvent e)
    {
        setHotSpare(true);
    }

    void clearSpareButton_actionPerformed(ActionEvent e)
    {
        setHotSpare(false);
    }

    void setHotSpare(final boolean set)
    {
        final VdsSystem sys = getSelectedSystem();
        final VdsDrive drive = getSelectedDrive();
        if (sys == null || drive == null)
        {
            showWarning(frame.getProperty("DriveConfigPane_Msg_NoDrive"));
            return;
        }
        if (set && (drive.getFlag() & VdsDrive.VDS_DRF_ASSIGNED) != 0)
        {
            showWarning(frame.getProperty("DriveConfigPane_Msg_Assigned"));
            return;
        }
        runCommand(new Command()
        {
            void run() throws Exception
            {
                sys.setDriveFlags(drive, VdsDrive.VDS_DRF_HOTSPARE, set);
            }
        }, true, false);
    }
}

class DriveConfigPane_sysCombo_actionAdapter implements ActionListener
{
    DriveConfigPane adaptee;

    DriveConfigPane_sysCombo_actionAdapter(DriveConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.sysCombo_actionPerformed(e);
    }
}

class DriveConfigPane_driveTable_listSelectionAdapter implements ListSelectionListener
{
    DriveConfigPane adaptee;

    DriveConfigPane_driveTable_listSelectionAdapter(DriveConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        adaptee.driveTable_valueChanged(e);
    }
}

class DriveConfigPane_setSpareButton_actionAdapter implements ActionListener
{
    DriveConfigPane adaptee;

    DriveConfigPane_setSpareButton_actionAdapter(DriveConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.setSpareButton_actionPerformed(e);
    }
}

class DriveConfigPane_clearSpareButton_actionAdapter implements ActionListener
{
    DriveConfigPane adaptee;

    DriveConfigPane_clearSpareButton_actionAdapter(DriveConfigPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.clearSpareButton_actionPerformed(e);
    }
}
