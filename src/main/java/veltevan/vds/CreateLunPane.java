package veltevan.vds;

import jalterix.data.VdsDrive;
import jalterix.data.VdsHbaPort;
import jalterix.data.VdsLun;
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
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * Creates a LUN on a subsystem: the type, the size, the unassigned drives it is made of
 * and the host ports that see it.
 */
public class CreateLunPane extends VdsPane
{
    static final int[] LUN_TYPES = {VdsLun.VDS_LT_SIMPLE, VdsLun.VDS_LT_SPAN, VdsLun.VDS_LT_STRIPE,
        VdsLun.VDS_LT_MIRROR, VdsLun.VDS_LT_PARITY};

    Vector shownDrives = new Vector(); // the VdsDrive of each row of driveTable
    Vector portBoxes = new Vector();   // a JCheckBox for each host HBA port, its text the WWPN

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel sysLabel = new JLabel();
    JComboBox sysCombo = new JComboBox();
    JLabel typeLabel = new JLabel();
    JComboBox typeCombo = new JComboBox();
    JLabel sizeLabel = new JLabel();
    JTextField sizeField = new JTextField(10);
    DefaultTableModel driveModel = new VdsInforTableModel();
    JTable driveTable = new JTable(driveModel);
    JScrollPane driveSP = new JScrollPane();
    TitledBorder driveBorder = BorderFactory.createTitledBorder("");
    JPanel portPane = new JPanel();
    JScrollPane portSP = new JScrollPane();
    TitledBorder portBorder = BorderFactory.createTitledBorder("");
    JPanel buttonPane = new JPanel();
    JButton applyButton = new JButton();

    public CreateLunPane(VdsMainFrame frame)
    {
        super(frame, "CreateLunPane_RootNode");
        init();
    }

    void jbInit() throws Exception
    {
        this.setLayout(gridBagLayout1);
        this.setBackground(MainFrame.mainBackground);
        for (int i = 0; i < LUN_TYPES.length; i++)
            typeCombo.addItem(VdsLun.TYPES[LUN_TYPES[i]]);
        sysCombo.addActionListener(new CreateLunPane_sysCombo_actionAdapter(this));
        driveTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        initSP(driveSP, driveTable, driveBorder);
        portPane.setLayout(new GridLayout(0, 1));
        portPane.setBackground(MainFrame.mainBackground);
        initSP(portSP, portPane, portBorder);
        applyButton.addActionListener(new CreateLunPane_applyButton_actionAdapter(this));
        buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPane.setOpaque(false);
        buttonPane.add(applyButton, null);

        this.add(sysLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        this.add(sysCombo, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0));
        this.add(typeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        this.add(typeCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
        this.add(sizeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        this.add(sizeField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
        this.add(driveSP, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.6,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        this.add(portSP, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.4,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        this.add(buttonPane, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
    }

    public void setText()
    {
        root.setUserObject(frame.getProperty("CreateLunPane_RootNode"));
        sysLabel.setText(frame.getProperty("VdsConfigPane_Label_Subsystem"));
        typeLabel.setText(frame.getProperty("CreateLunPane_Label_Type"));
        sizeLabel.setText(frame.getProperty("SizeWithUnitLabel_MB"));
        driveBorder.setTitle(frame.getProperty("CreateLunPane_Label_Drives"));
        portBorder.setTitle(frame.getProperty("VdsConfigPane_Label_Ports"));
        applyButton.setText(frame.getProperty("ButtonApply"));
        driveModel.setColumnIdentifiers(frame.getDriveModelCol2());
        repaint();
    }

    void showPane()
    {
        initSysCombo(sysCombo);
        initDriveTable();
        initPortBoxes();
    }

    VdsSystem getSelectedSystem()
    {
        return getSystem(sysCombo.getSelectedIndex());
    }

    /** the unassigned drives of the chosen subsystem that are not hot spares */
    void initDriveTable()
    {
        shownDrives = new Vector();
        Vector rows = new Vector();
        VdsSystem sys = getSelectedSystem();
        if (sys != null)
        {
            for (int i = 0; i < sys.drives.size(); i++)
            {
                VdsDrive drive = (VdsDrive) sys.drives.get(i);
                int flag = drive.getFlag();
                if ((flag & VdsDrive.VDS_DRF_UNASSIGNED) != 0 && (flag & VdsDrive.VDS_DRF_HOTSPARE) == 0)
                {
                    shownDrives.add(drive);
                    rows.add(drive.toTableVector2());
                }
            }
        }
        driveModel.setDataVector(rows, frame.getDriveModelCol2());
    }

    /** a check box for each HBA port of the host, all ticked */
    void initPortBoxes()
    {
        portPane.removeAll();
        portBoxes = new Vector();
        if (frame.vds.vdsHosts.size() > 0)
        {
            VdsHostSystem host = (VdsHostSystem) frame.vds.vdsHosts.get(0);
            for (int i = 0; i < host.hbaPorts.size(); i++)
            {
                JCheckBox box = new JCheckBox(((VdsHbaPort) host.hbaPorts.get(i)).getWWPN(), true);
                box.setOpaque(false);
                portBoxes.add(box);
                portPane.add(box);
            }
        }
        portPane.revalidate();
        portPane.repaint();
    }

    void sysCombo_actionPerformed(ActionEvent e)
    {
        if (!loading)
            initDriveTable();
    }

    void applyButton_actionPerformed(ActionEvent e)
    {
        final VdsSystem sys = getSelectedSystem();
        if (sys == null)
        {
            showWarning(frame.getProperty("VdsConfigPane_Msg_NoSubsystem"));
            return;
        }
        final long bytes = getBytes(sizeField);
        if (bytes < 0)
            return;
        int[] rows = driveTable.getSelectedRows();
        if (rows.length == 0)
        {
            showWarning(frame.getProperty("CreateLunPane_Msg_NoDrive"));
            return;
        }
        final int type = LUN_TYPES[typeCombo.getSelectedIndex() < 0 ? 0 : typeCombo.getSelectedIndex()];
        int n = rows.length;
        boolean countOk;
        switch (type)
        {
            case VdsLun.VDS_LT_SIMPLE:
                countOk = n == 1;
                break;
            case VdsLun.VDS_LT_MIRROR:
                countOk = n >= 2 && n % 2 == 0;
                break;
            case VdsLun.VDS_LT_PARITY:
                countOk = n >= 3;
                break;
            default: // span, stripe
                countOk = n >= 1;
        }
        if (!countOk)
        {
            showWarning(frame.getProperty("CreateLunPane_Msg_DriveCount"));
            return;
        }
        final VdsDrive[] drives = new VdsDrive[n];
        for (int i = 0; i < n; i++)
            drives[i] = (VdsDrive) shownDrives.get(rows[i]);
        final String unmaskingList = getTickedList(portBoxes);
        runCommand(new Command()
        {
            void run() throws Exception
            {
                sys.createLun(type, bytes, drives, unmaskingList);
            }
        }, true, true);
    }
}

class CreateLunPane_sysCombo_actionAdapter implements ActionListener
{
    CreateLunPane adaptee;

    CreateLunPane_sysCombo_actionAdapter(CreateLunPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.sysCombo_actionPerformed(e);
    }
}

class CreateLunPane_applyButton_actionAdapter implements ActionListener
{
    CreateLunPane adaptee;

    CreateLunPane_applyButton_actionAdapter(CreateLunPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.applyButton_actionPerformed(e);
    }
}
