package veltevan.vds;

import jalterix.data.VdsDisk;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsSystem;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import tool.SwingWorker;
import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * A pane of the VDS window: its node in the navigation tree, showing the pane when that node is
 * selected, and the helpers the panes share.
 */
public abstract class VdsPane extends JPanel
{
    VdsMainFrame frame;
    DefaultMutableTreeNode root;
    boolean loading = false;
    boolean waitForShow = false; // the thread that selects the node waits until the pane is shown

    VdsPane(VdsMainFrame frame, String rootKey)
    {
        this.frame = frame;
        root = new DefaultMutableTreeNode(frame.getProperty(rootKey));
    }

    /** called by the constructor of the pane once its fields are made */
    void init()
    {
        try
        {
            jbInit();
            setText();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    abstract void jbInit() throws Exception;

    public abstract void setText();

    /** fills the pane from frame.vds before it is shown, on the event thread */
    abstract void showPane();

    public DefaultMutableTreeNode getRootNode()
    {
        return root;
    }

    public TreeSelectionListener getTreeSelectionListener()
    {
        return new VdsPane_treeSelectionAdapter(this);
    }

    void tree_valueChanged(TreeSelectionEvent e)
    {
        TreePath path = e.getNewLeadSelectionPath();
        if (path == null || path.getLastPathComponent() != root)
            return;
        runOnEdt(new Runnable()
        {
            public void run()
            {
                showPane();
                frame.contentViewSP.setViewportView(VdsPane.this);
            }
        }, waitForShow);
    }

    /** runs r on the event thread, at once when on it: the tree may be changed from a worker thread */
    static void runOnEdt(Runnable r, boolean wait)
    {
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else if (!wait)
            SwingUtilities.invokeLater(r);
        else
        {
            try
            {
                SwingUtilities.invokeAndWait(r);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /** the look of the read-only tables of the VDS information panes */
    static void initTable(JTable table)
    {
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setSelectionBackground(MainFrame.selectedBackground);
        table.setSelectionForeground(MainFrame.selectedForeground);
        table.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
        table.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(24);
    }

    /** puts the view into the scroll pane on the pane background, with the border if there is one */
    static void initSP(JScrollPane sp, Component view, Border border)
    {
        sp.getViewport().add(view, null);
        sp.getViewport().setBackground(MainFrame.mainBackground);
        if (border != null)
            sp.setBorder(border);
    }

    /** the subsystem names of frame.vds, keeping the chosen one */
    void initSysCombo(JComboBox combo)
    {
        loading = true;
        int sel = combo.getSelectedIndex();
        combo.removeAllItems();
        for (int i = 0; i < frame.vds.vdss.size(); i++)
            combo.addItem(((VdsSystem) frame.vds.vdss.get(i)).subs.getName());
        if (sel < 0 || sel >= combo.getItemCount())
            sel = combo.getItemCount() > 0 ? 0 : -1;
        combo.setSelectedIndex(sel);
        loading = false;
    }

    /** the subsystem sel of frame.vds, or null */
    VdsSystem getSystem(int sel)
    {
        if (sel < 0 || sel >= frame.vds.vdss.size())
            return null;
        return (VdsSystem) frame.vds.vdss.get(sel);
    }

    /** @return the size of MB in the field in bytes, or -1 after a warning when it is no size */
    long getBytes(JTextField field)
    {
        long mb = -1;
        try
        {
            mb = Long.parseLong(field.getText().trim());
        }
        catch (NumberFormatException ex)
        {
        }
        if (mb > 0 && mb <= (Long.MAX_VALUE >> 20))
            return mb << 20;
        showWarning(frame.getProperty("VdsConfigPane_Msg_SizeError"));
        return -1;
    }

    /** the rows of the host's disks (getDiskModelCol), the disks added to shown in their order */
    Vector hostDiskRows(Vector shown)
    {
        Vector rows = new Vector();
        if (frame.vds.vdsHosts.size() > 0)
        {
            VdsHostSystem host = (VdsHostSystem) frame.vds.vdsHosts.get(0);
            for (int i = 0; i < host.disks.size(); i++)
            {
                VdsDisk disk = (VdsDisk) host.disks.get(i);
                shown.add(disk);
                rows.add(disk.toTableVector());
            }
        }
        return rows;
    }

    /** the texts (WWPNs) of the ticked check boxes, comma separated */
    static String getTickedList(Vector boxes)
    {
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < boxes.size(); i++)
        {
            JCheckBox box = (JCheckBox) boxes.get(i);
            if (box.isSelected())
            {
                if (list.length() > 0)
                    list.append(",");
                list.append(box.getText());
            }
        }
        return list.toString();
    }

    void showWarning(String text)
    {
        frame.msg.showMessageDialog(text, frame.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
    }

    boolean confirm(String text)
    {
        return frame.msg.showConfirmDialog(text, frame.getProperty("notificationDialogTitle_Question"),
                                           JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    void showError(Exception ex)
    {
        ex.printStackTrace();
        frame.initscreenpanel.stop();
        String text = frame.getVdsMessage(ex.getMessage());
        if ("not-defined".equals(text))
            text = ex.getMessage();
        frame.msg.showMessageDialog(text, frame.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
    }

    /** a change of the VDS configuration, run by runCommand */
    abstract class Command
    {
        abstract void run() throws Exception; // VdsException, AgentException
    }

    /** runs the command on a worker thread while the busy clock shows, then reads the VDS data again */
    void runCommand(final Command command, final boolean includeVds, final boolean includeHost)
    {
        frame.initscreenpanel.showIt2();
        new SwingWorker()
        {
            public Object construct()
            {
                try
                {
                    command.run();
                    frame.updateAllAndScreen(includeVds, includeHost);
                }
                catch (Exception ex)
                {
                    showError(ex);
                }
                return this;
            }
        }.start();
    }
}

/** a read-only table model for the VDS panes */
class VdsInforTableModel extends DefaultTableModel
{
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}

class VdsPane_treeSelectionAdapter implements TreeSelectionListener
{
    VdsPane adaptee;

    VdsPane_treeSelectionAdapter(VdsPane adaptee)
    {
        this.adaptee = adaptee;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        adaptee.tree_valueChanged(e);
    }
}
