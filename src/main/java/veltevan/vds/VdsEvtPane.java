package veltevan.vds;

import jalterix.vds.event.VdsEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import veltevan.VdsMainFrame;

/**
 * The VDS event list of the VDS window: index, type, date, time and text of each event.
 * It is filled from the events the frame holds and gets the new ones through notify.
 */
public class VdsEvtPane extends JScrollPane
{
    VdsMainFrame frame;

    DefaultTableModel evtModel = new VdsInforTableModel();
    JTable evtTable = new JTable(evtModel);

    public VdsEvtPane(VdsMainFrame frame)
    {
        this.frame = frame;
        try
        {
            jbInit();
            Vector rows = new Vector();
            addRows(rows, new ArrayList(frame.getAllEvents()));
            evtModel.setDataVector(rows, getEvtModelCol());
            frame.registerListenEvent(this);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        VdsPane.initTable(evtTable);
        VdsPane.initSP(this, evtTable, null);
    }

    Vector getEvtModelCol()
    {
        Vector rc = new Vector();
        rc.add(frame.getProperty("EvtPaneColumnIndex"));
        rc.add(frame.getProperty("EvtPaneColumnType"));
        rc.add(frame.getProperty("EvtPaneColumnDate"));
        rc.add(frame.getProperty("EvtPaneColumnTime"));
        rc.add(frame.getProperty("EvtPaneColumnDescript"));
        return rc;
    }

    /** a row for each VdsEvent of the list */
    void addRows(Vector rows, List events)
    {
        for (int i = 0; i < events.size(); i++)
        {
            if (!(events.get(i) instanceof VdsEvent))
                continue;
            VdsEvent evt = (VdsEvent) events.get(i);
            Vector row = new Vector();
            row.add(new Long(evt.index));
            row.add(VdsEvent.getTypeString(evt.type));
            row.add(evt.getDate());
            row.add(evt.getTime());
            row.add(evt.evtString);
            rows.add(row);
        }
    }

    /** appends the rows of new events, on the event thread */
    public void notify(List list)
    {
        final Vector rows = new Vector();
        addRows(rows, list);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                for (int i = 0; i < rows.size(); i++)
                    evtModel.addRow((Vector) rows.get(i));
            }
        });
    }

    public void setText()
    {
        evtModel.setColumnIdentifiers(getEvtModelCol());
        repaint();
    }
}
