package veltevan.vds;

import jalterix.data.VdsController;
import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.vds.VdsSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * VDS information: one tab per storage subsystem, showing the front view of its first enclosure,
 * the subsystem, its controllers, its LUNs with the plexes of the selected LUN,
 * and its drives with the extents of the selected drive.
 */
public class SubSystemInforPane extends VdsPane
{
    Vector shownLuns = new Vector();   // the VdsLun of each row of lunTable (list order = lun.index)
    Vector shownDrives = new Vector(); // the VdsDrive of each row of driveTable

    BorderLayout borderLayout1 = new BorderLayout();
    JTabbedPane sysTabs = new JTabbedPane();
    JPanel viewPane = new JPanel(); // moved into the selected tab
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    JPanel frontPane = new JPanel();
    TitledBorder frontBorder = BorderFactory.createTitledBorder("");

    DefaultTableModel sysModel = new VdsInforTableModel();
    JTable sysTable = new JTable(sysModel);
    JScrollPane sysSP = new JScrollPane();
    TitledBorder sysBorder = BorderFactory.createTitledBorder("");

    DefaultTableModel controllerModel = new VdsInforTableModel();
    JTable controllerTable = new JTable(controllerModel);
    JScrollPane controllerSP = new JScrollPane();
    TitledBorder controllerBorder = BorderFactory.createTitledBorder("");

    DefaultTableModel lunModel = new VdsInforTableModel();
    public JTable lunTable = new JTable(lunModel);
    JScrollPane lunSP = new JScrollPane();
    TitledBorder lunBorder = BorderFactory.createTitledBorder("");

    DefaultTableModel plexModel = new VdsInforTableModel();
    JTable plexTable = new JTable(plexModel);
    JScrollPane plexSP = new JScrollPane();
    TitledBorder plexBorder = BorderFactory.createTitledBorder("");

    DefaultTableModel driveModel = new VdsInforTableModel();
    JTable driveTable = new JTable(driveModel);
    JScrollPane driveSP = new JScrollPane();
    TitledBorder driveBorder = BorderFactory.createTitledBorder("");

    DefaultTableModel extentModel = new VdsInforTableModel();
    JTable extentTable = new JTable(extentModel);
    JScrollPane extentSP = new JScrollPane();
    TitledBorder extentBorder = BorderFactory.createTitledBorder("");

    public SubSystemInforPane(VdsMainFrame frame)
    {
        super(frame, "SubSystemInforPane_RootNode");
        waitForShow = true;
        init();
    }

    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        this.setBackground(MainFrame.mainBackground);
        viewPane.setLayout(gridBagLayout1);
        viewPane.setBackground(MainFrame.mainBackground);
        sysTabs.setBackground(MainFrame.mainBackground);
        sysTabs.addChangeListener(new SubSystemInforPane_sysTabs_changeAdapter(this));

        frontPane.setBorder(frontBorder);
        frontPane.setBackground(MainFrame.mainBackground);
        initTableSP(sysTable, sysSP, sysBorder, 60);
        initTableSP(controllerTable, controllerSP, controllerBorder, 90);
        initTableSP(lunTable, lunSP, lunBorder, 140);
        initTableSP(plexTable, plexSP, plexBorder, 140);
        initTableSP(driveTable, driveSP, driveBorder, 160);
        initTableSP(extentTable, extentSP, extentBorder, 160);
        lunTable.getSelectionModel().addListSelectionListener(new SubSystemInforPane_lunTable_listSelectionAdapter(this));
        driveTable.getSelectionModel().addListSelectionListener(new SubSystemInforPane_driveTable_listSelectionAdapter(this));

        viewPane.add(frontPane, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        viewPane.add(sysSP, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        viewPane.add(controllerSP, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        viewPane.add(lunSP, new GridBagConstraints(0, 3, 1, 1, 0.6, 0.5,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        viewPane.add(plexSP, new GridBagConstraints(1, 3, 1, 1, 0.4, 0.5,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        viewPane.add(driveSP, new GridBagConstraints(0, 4, 1, 1, 0.6, 0.5,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        viewPane.add(extentSP, new GridBagConstraints(1, 4, 1, 1, 0.4, 0.5,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        this.add(sysTabs, BorderLayout.CENTER);
    }

    void initTableSP(JTable table, JScrollPane sp, TitledBorder border, int height)
    {
        initTable(table);
        initSP(sp, table, border);
        sp.setPreferredSize(new Dimension(400, height));
    }

    public void setText()
    {
        root.setUserObject(frame.getProperty("SubSystemInforPane_RootNode"));
        frontBorder.setTitle(frame.getProperty("SubSystemInforPane_Label_FrontView"));
        sysBorder.setTitle(frame.getProperty("SubSystemInforPane_Label_Subsystem"));
        controllerBorder.setTitle(frame.getProperty("SubSystemInforPane_Label_Controllers"));
        lunBorder.setTitle(frame.getProperty("SubSystemInforPane_Label_Luns"));
        plexBorder.setTitle(frame.getProperty("SubSystemInforPane_Label_Plexes"));
        driveBorder.setTitle(frame.getProperty("SubSystemInforPane_Label_Drives"));
        extentBorder.setTitle(frame.getProperty("SubSystemInforPane_Label_Extents"));
        sysModel.setColumnIdentifiers(frame.getSysModelCol());
        controllerModel.setColumnIdentifiers(frame.getControllerModelCol());
        lunModel.setColumnIdentifiers(frame.getLunModelCol());
        plexModel.setColumnIdentifiers(frame.getLunPlexModelCol());
        driveModel.setColumnIdentifiers(frame.getDriveModelCol());
        extentModel.setColumnIdentifiers(frame.getExtentModelCol());
        repaint();
    }

    void showPane()
    {
        initTabs(sysTabs.getSelectedIndex());
    }

    /** selects the tab of subsystem i and fills its view at once */
    public void initSysSelView(final int i)
    {
        runOnEdt(new Runnable()
        {
            public void run()
            {
                initTabs(i);
            }
        }, true);
    }

    /** one tab per subsystem of frame.vds, tab sel selected and filled */
    void initTabs(int sel)
    {
        loading = true;
        sysTabs.removeAll();
        for (int i = 0; i < frame.vds.vdss.size(); i++)
            sysTabs.addTab(((VdsSystem) frame.vds.vdss.get(i)).subs.getName(), new JPanel(new BorderLayout()));
        if (sel < 0 || sel >= sysTabs.getTabCount())
            sel = sysTabs.getTabCount() > 0 ? 0 : -1;
        if (sel >= 0)
            sysTabs.setSelectedIndex(sel);
        loading = false;
        initSysView();
    }

    VdsSystem getSelectedSystem()
    {
        return getSystem(sysTabs.getSelectedIndex());
    }

    /** fills the view of the selected subsystem and puts it into its tab */
    void initSysView()
    {
        VdsSystem sys = getSelectedSystem();
        Vector sysRows = new Vector();
        Vector controllerRows = new Vector();
        Vector lunRows = new Vector();
        Vector driveRows = new Vector();
        shownLuns = new Vector();
        shownDrives = new Vector();
        if (sys != null)
        {
            sysRows.add(sys.subs.toTableVector());
            for (int i = 0; i < sys.controllers.size(); i++)
                controllerRows.add(((VdsController) sys.controllers.get(i)).toTableVector());
            for (int i = 0; i < sys.luns.size(); i++)
            {
                VdsLun lun = (VdsLun) sys.luns.get(i);
                shownLuns.add(lun);
                lunRows.add(lun.toTableVector());
            }
            for (int i = 0; i < sys.drives.size(); i++)
            {
                VdsDrive drive = (VdsDrive) sys.drives.get(i);
                shownDrives.add(drive);
                driveRows.add(drive.toTableVector());
            }
        }
        sysModel.setDataVector(sysRows, frame.getSysModelCol());
        controllerModel.setDataVector(controllerRows, frame.getControllerModelCol());
        lunModel.setDataVector(lunRows, frame.getLunModelCol());
        driveModel.setDataVector(driveRows, frame.getDriveModelCol());
        initPlexTable();
        initExtentTable();
        initFrontView(sys);
        if (sysTabs.getSelectedComponent() != null)
            ((JPanel) sysTabs.getSelectedComponent()).add(viewPane, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /** the plexes of the selected LUN */
    void initPlexTable()
    {
        Vector rows = new Vector();
        int sel = lunTable.getSelectedRow();
        if (sel >= 0 && sel < shownLuns.size())
        {
            VdsLun lun = (VdsLun) shownLuns.get(sel);
            for (int i = 0; i < lun.plexes.size(); i++)
                rows.add(((VdsLunPlex) lun.plexes.get(i)).toTableVector());
        }
        plexModel.setDataVector(rows, frame.getLunPlexModelCol());
    }

    /** the extents of the selected drive */
    void initExtentTable()
    {
        Vector rows = new Vector();
        int sel = driveTable.getSelectedRow();
        if (sel >= 0 && sel < shownDrives.size())
        {
            VdsDrive drive = (VdsDrive) shownDrives.get(sel);
            for (int i = 0; i < drive.extents.size(); i++)
                rows.add(((VdsExtent) drive.extents.get(i)).toTableVector());
        }
        extentModel.setDataVector(rows, frame.getExtentModelCol());
    }

    /**
     * The front view of the first enclosure: numOfRow x numOfCol drive slots. The slot of a cell is
     * the manual index map (rule1 above 3) or the plain row order; a slot whose drive holds a LUN
     * takes the colour of that LUN.
     */
    void initFrontView(VdsSystem sys)
    {
        frontPane.removeAll();
        if (sys == null || sys.numOfTab < 1 || sys.numOfRow == null || sys.numOfCol == null
            || sys.numOfRow[0] < 1 || sys.numOfCol[0] < 1)
        {
            frontPane.setVisible(false);
            return;
        }
        int rows = sys.numOfRow[0];
        int cols = sys.numOfCol[0];
        frontPane.setLayout(new GridLayout(rows, cols, 2, 2));
        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < cols; c++)
            {
                int slot = r * cols + c;
                if (sys.rule1 > 3 && sys.indexMap != null)
                    slot = sys.indexMap[0][r][c];
                JLabel cell = new JLabel(String.valueOf(slot), SwingConstants.CENTER);
                cell.setPreferredSize(new Dimension(40, 30));
                cell.setOpaque(true);
                cell.setBorder(BorderFactory.createLineBorder(Color.gray));
                cell.setBackground(MainFrame.frontViewBackground);
                if (slot >= 0 && slot < sys.drives.size())
                {
                    VdsDrive drive = (VdsDrive) sys.drives.get(slot);
                    VdsLun lun = getLunOfDrive(sys, drive);
                    cell.setToolTipText(lun == null ? drive.getName() : drive.getName() + " / " + lun.getName());
                    if (lun != null)
                        cell.setBackground(VdsMainFrame.colorIndex[lun.index % VdsMainFrame.colorIndex.length]);
                }
                else
                    cell.setText("");
                frontPane.add(cell);
            }
        }
        frontPane.setVisible(true);
    }

    /** the first LUN that has an extent on the drive, or null */
    VdsLun getLunOfDrive(VdsSystem sys, VdsDrive drive)
    {
        for (int i = 0; i < drive.extents.size(); i++)
        {
            VdsExtent extent = (VdsExtent) drive.extents.get(i);
            if (!extent.isUsed())
                continue;
            byte[] lunId = extent.getByteValue("LunID");
            for (int n = 0; n < sys.luns.size(); n++)
            {
                VdsLun lun = (VdsLun) sys.luns.get(n);
                if (Arrays.equals(lun.getID(), lunId))
                    return lun;
            }
        }
        return null;
    }

    void sysTabs_stateChanged(ChangeEvent e)
    {
        if (loading)
            return;
        lunTable.clearSelection();
        driveTable.clearSelection();
        initSysView();
    }

    void lunTable_valueChanged(ListSelectionEvent e)
    {
        if (!e.getValueIsAdjusting())
            initPlexTable();
    }

    void driveTable_valueChanged(ListSelectionEvent e)
    {
        if (!e.getValueIsAdjusting())
            initExtentTable();
    }
}

class SubSystemInforPane_sysTabs_changeAdapter implements ChangeListener
{
    SubSystemInforPane adaptee;

    SubSystemInforPane_sysTabs_changeAdapter(SubSystemInforPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e)
    {
        adaptee.sysTabs_stateChanged(e);
    }
}

class SubSystemInforPane_lunTable_listSelectionAdapter implements ListSelectionListener
{
    SubSystemInforPane adaptee;

    SubSystemInforPane_lunTable_listSelectionAdapter(SubSystemInforPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        adaptee.lunTable_valueChanged(e);
    }
}

class SubSystemInforPane_driveTable_listSelectionAdapter implements ListSelectionListener
{
    SubSystemInforPane adaptee;

    SubSystemInforPane_driveTable_listSelectionAdapter(SubSystemInforPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        adaptee.driveTable_valueChanged(e);
    }
}
