package veltevan.vds;

import jalterix.data.VdsProvider;
import jalterix.vds.VdsTool;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * VDS information: the hardware and software providers of the VDS service,
 * with their name, GUID, version, type and whether they are dynamic.
 */
public class ProviderInforPanel extends VdsPane
{
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultTableModel providerModel = new VdsInforTableModel();
    JTable providerTable = new JTable(providerModel);
    JScrollPane providerSP = new JScrollPane();
    TitledBorder providerBorder = BorderFactory.createTitledBorder("");

    public ProviderInforPanel(VdsMainFrame frame)
    {
        super(frame, "ProviderInforPanel_RootNode");
        waitForShow = true;
        init();
    }

    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        this.setBackground(MainFrame.mainBackground);
        initTable(providerTable);
        initSP(providerSP, providerTable, providerBorder);
        this.add(providerSP, BorderLayout.CENTER);
    }

    public void setText()
    {
        root.setUserObject(frame.getProperty("ProviderInforPanel_RootNode"));
        providerBorder.setTitle(frame.getProperty("ProviderInforPanel_RootNode"));
        try
        {
            initProviderTable(); // the type texts are translated too
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        repaint();
    }

    Vector getProviderModelCol()
    {
        Vector rc = new Vector();
        rc.add(frame.getProperty("ProviderInforPanel_Col_Name"));
        rc.add(frame.getProperty("ProviderInforPanel_Col_GUID"));
        rc.add(frame.getProperty("ProviderInforPanel_Col_Version"));
        rc.add(frame.getProperty("ProviderInforPanel_Col_Type"));
        rc.add(frame.getProperty("ProviderInforPanel_Col_Dynamic"));
        return rc;
    }

    void showPane()
    {
        initProviderTable();
    }

    /** one row per provider of frame.vds */
    void initProviderTable()
    {
        Vector rows = new Vector();
        for (int i = 0; i < frame.vds.providers.size(); i++)
        {
            VdsProvider provider = (VdsProvider) frame.vds.providers.get(i);
            Vector row = new Vector();
            row.add(provider.getName());
            row.add(VdsTool.getGUID(provider.getID()));
            row.add(provider.getVersion());
            row.add(frame.getProperty(provider.isHardware() ? "ProviderInforPanel_Hardware"
                                                             : "ProviderInforPanel_Software"));
            row.add(frame.getProperty(provider.isDynamic() ? "ProviderInforPanel_Dynamic"
                                                            : "ProviderInforPanel_Basic"));
            rows.add(row);
        }
        providerModel.setDataVector(rows, getProviderModelCol());
    }
}
