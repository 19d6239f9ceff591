package veltevan.vds;

import jalterix.data.VdsHbaPort;
import jalterix.vds.VdsHostMachine;
import jalterix.vds.VdsHostSystem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * VDS information: the HBA ports of this host, and the hosts known to VDS with their port names.
 */
public class HostSystemInforPane extends VdsPane
{
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    DefaultTableModel portModel = new VdsInforTableModel();
    public JTable portTable = new JTable(portModel);
    JScrollPane portSP = new JScrollPane();
    TitledBorder portBorder = BorderFactory.createTitledBorder("");
    DefaultTableModel hostModel = new VdsInforTableModel();
    JTable hostTable = new JTable(hostModel);
    JScrollPane hostSP = new JScrollPane();
    TitledBorder hostBorder = BorderFactory.createTitledBorder("");

    public HostSystemInforPane(VdsMainFrame frame)
    {
        super(frame, "HostSystemInforPane_RootNode");
        waitForShow = true;
        init();
    }

    void jbInit() throws Exception
    {
        this.setLayout(gridBagLayout1);
        this.setBackground(MainFrame.mainBackground);
        initTable(portTable);
        initSP(portSP, portTable, portBorder);
        portSP.setPreferredSize(new Dimension(500, 180));
        initTable(hostTable);
        initSP(hostSP, hostTable, hostBorder);
        hostSP.setPreferredSize(new Dimension(500, 180));
        this.add(portSP, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
        this.add(hostSP, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));
    }

    public void setText()
    {
        root.setUserObject(frame.getProperty("HostSystemInforPane_RootNode"));
        portBorder.setTitle(frame.getProperty("HostSystemInforPane_Label_Ports"));
        hostBorder.setTitle(frame.getProperty("HostSystemInforPane_Label_Hosts"));
        portModel.setColumnIdentifiers(frame.getPortModelCol());
        hostModel.setColumnIdentifiers(getHostModelCol());
        repaint();
    }

    Vector getHostModelCol()
    {
        Vector rc = new Vector();
        rc.add(frame.getProperty("HostSystemInforPane_Col_Name"));
        rc.add(frame.getProperty("HostSystemInforPane_Col_Priority"));
        rc.add(frame.getProperty("HostSystemInforPane_Col_Ports"));
        return rc;
    }

    void showPane()
    {
        initPortTable();
        initHostTable();
    }

    /** the HBA ports of the host, row = port index */
    void initPortTable()
    {
        Vector rows = new Vector();
        if (frame.vds.vdsHosts.size() > 0)
        {
            VdsHostSystem host = (VdsHostSystem) frame.vds.vdsHosts.get(0);
            for (int i = 0; i < host.hbaPorts.size(); i++)
                rows.add(((VdsHbaPort) host.hbaPorts.get(i)).toTableVector());
        }
        portModel.setDataVector(rows, frame.getPortModelCol());
    }

    /** the hosts: name, priority and the WWPNs of their ports */
    void initHostTable()
    {
        Vector rows = new Vector();
        synchronized (frame.vds) // the HBA listener adds hosts
        {
            for (int i = 0; i < frame.vds.hosts.size(); i++)
            {
                VdsHostMachine host = (VdsHostMachine) frame.vds.hosts.get(i);
                StringBuffer wwpns = new StringBuffer();
                for (int n = 0; n < host.ports.size(); n++)
                {
                    if (n > 0)
                        wwpns.append(", ");
                    wwpns.append(host.ports.get(n));
                }
                Vector row = new Vector();
                row.add(host.getHostName());
                row.add(new Integer(host.getPriority()));
                row.add(wwpns.toString());
                rows.add(row);
            }
        }
        hostModel.setDataVector(rows, getHostModelCol());
    }
}
