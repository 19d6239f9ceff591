/*
 * Builds a property sheet for choosing the target of a backup task: a data server, login ID,
 * password and target device, held in the nested Bean. Besides the listener that copies edits into
 * the bean, the page listens to its own sheet. Picking a data server rebuilds the device choices
 * from that server's tape devices, and picking a device toggles the frame's rewind checkbox. The
 * combo editors read their choices from static arrays, which setDataServer and setTargetDevice
 * fill before registering the editor class. The descriptors in BeanBeanInfo are static too.
 */
package peltarel;

import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.beans.ExtendedPropertyDescriptor;
import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;
import com.l2fprod.common.demo.BeanBinder;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTable;
import com.l2fprod.common.swing.LookAndFeelTweaks;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ndmp.data.BackupTask;

import peltarel.data.DataServer;

class TargetDataSheetPage
    extends JPanel
    implements PropertyChangeListener
{
    /**
     * Owning frame; supplies the dataServers collection and the rewind checkbox on taskNodePane.
     */
    MainFrame mFrame;

    // 浏览本类时要首先要了解与此相关的两个概念PropertyEditor,PropertyEditorManager
    final Bean data = new Bean();
    final PropertySheetPanel sheetPanel;
    PropertySheetTable m_table;
    /**
     * Indexes follow the addProperty order: 0 dataServerSelect, 1 id, 2 password, 3
     * targetDeviceSelect.
     */
    Property[] properties;
    PasswordRenderer myTableRenderer = new PasswordRenderer();
    /**
     * Write methods of all four descriptors, captured before any setReadOnly call; all four are
     * restored when fields are re-enabled.
     */
    Method[] writeMethod;
    /**
     * Task passed in through setDataServer; the rewind checkbox is re-enabled only when this task
     * is non-null and its status is -1.
     */
    BackupTask task;
    TargetDevComboBoxEditor targetDevEditor;

    public TargetDataSheetPage(MainFrame _mFrame)
    {
        mFrame = _mFrame;
        this.setLayout(LookAndFeelTweaks.createVerticalPercentLayout());

        sheetPanel = new PropertySheetPanel();
        sheetPanel.setToolBarVisible(false);

        // Same override as the source page: row 3 of the value column uses the column renderer, or
        // the default renderer for the column or value class.
        m_table = new PropertySheetTable()
        {
            // Row 3, value column: resolve the renderer like a plain JTable
            public TableCellRenderer getCellRenderer(int row, int column)
            {
                if (row == 3 && column == 1)
                {
                    TableColumn tableColumn =
                        getColumnModel().getColumn(column);
                    TableCellRenderer renderer =
                        tableColumn.getCellRenderer();
                    if (renderer == null)
                    {
                        Class c = getColumnClass(column);
                        if (c.equals(Object.class))
                        {
                            Object o = getValueAt(row, column);
                            if (o != null)
                            {
                                c = getValueAt(row, column).getClass();
                            }
                        }
                        renderer = getDefaultRenderer(c);
                    }
                    return renderer;
                }
                else
                {
                    return super.getCellRenderer(row, column);
                }
            }
        };
        sheetPanel.setTable(m_table);
        sheetPanel.getTable().setRowHeight(20);

        sheetPanel.setMode(1);
        sheetPanel.setToolBarVisible(false);
        sheetPanel.setDescriptionVisible(false);

        // Copies each edit into data; the device branch of propertyChange reads its choice from
        // data, so it depends on this copy.
        PropertyChangeListener listener = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                Property prop = (Property) evt.getSource();
                prop.writeToObject(data);
            }
        };

        sheetPanel.addPropertySheetChangeListener(listener);
        add(sheetPanel, "*");

        // Must precede getProperties and the write-method capture, which read the static
        // descriptors filled here.
        sheetPanel.setBeanInfo(new BeanBeanInfo());


        properties = sheetPanel.getProperties();

        sheetPanel.getTable().getColumnModel().getColumn(1).
            setCellRenderer(myTableRenderer);

        // The page is also a listener on its own sheet and reacts to server and device selections.
        sheetPanel.addPropertySheetChangeListener(this);

        // 为了在InputField Enable的时候用到
        writeMethod = new Method[4];
        writeMethod[0] = BeanBeanInfo.dataServerDesc.getWriteMethod();
        writeMethod[1] = BeanBeanInfo.idDesc.getWriteMethod();
        writeMethod[2] = BeanBeanInfo.passwordDesc.getWriteMethod();
        writeMethod[3] = BeanBeanInfo.targetDevDesc.getWriteMethod();

        new BeanBinder(data, sheetPanel);
    }

    /**
     * Enabling restores the saved setters of all four descriptors; disabling marks them read-only.
     * Clearing stores task through setDataServer with one empty server choice, blanks ID and
     * password, and swaps in a single empty device choice. The device row's value is not reset,
     * because setTargetDevice only replaces the editor.
     */
    public void setInputFieldEnableAndClear(BackupTask task, boolean enable, boolean clear)
    {
        try
        {
            if (enable)
            {
                BeanBeanInfo.dataServerDesc.setWriteMethod(writeMethod[0]);
                BeanBeanInfo.idDesc.setWriteMethod(writeMethod[1]);
                BeanBeanInfo.passwordDesc.setWriteMethod(writeMethod[2]);
                BeanBeanInfo.targetDevDesc.setWriteMethod(writeMethod[3]);
            }
            else
            {
                BeanBeanInfo.dataServerDesc.setReadOnly();
                BeanBeanInfo.idDesc.setReadOnly();
                BeanBeanInfo.passwordDesc.setReadOnly();
                BeanBeanInfo.targetDevDesc.setReadOnly();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // clear
        if (clear)
        {
            this.setDataServer(task, new String[]{""});
            this.setId("");
            this.setPassword("");
            this.setTargetDevice(new String[]{""});
        }
    }

    /**
     * Dispatches on the display name of the changed property, as set in BeanBeanInfo. A server
     * change rebuilds the device list from the first matching server only. A device change adjusts
     * the rewind checkbox.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getSource() instanceof Property)
        {
            if (((Property) evt.getSource()).getName().
                endsWith("Data Server Select"))
            {
                if (mFrame.dataServers != null)
                {
                    for (Iterator serverIterator = mFrame.dataServers.iterator();
                        serverIterator.hasNext(); )
                    {
                        DataServer server = (DataServer) serverIterator.next();
                        if (((Property) evt.getSource()).getValue().
                            toString().equals(server.toString()))
                        {
                            // Starts at 1 to leave room for "SYSTEM". For example, tape devices
                            // with 2 and 1 caplist entries give 4 slots: SYSTEM, then the three
                            // devices in order.
                            int tapSize = 1;
                            for (int i = 0;
                                server.tape_devices != null &&
                                i < server.tape_devices.length;
                                i++)
                            {
                                for (int j = 0;
                                    j < server.tape_devices[i].caplist.length;
                                    j++)
                                {
                                    tapSize++;
                                }
                            }
                            // The second pass walks the devices in the same order as the count, so
                            // n ends equal to tapSize.
                            String[] targetDev = new String[tapSize];
                            int n = 0;
                            targetDev[n++] = "SYSTEM";
                            for (int i = 0;
                                server.tape_devices != null && i < server.tape_devices.length; i++)
                            {
                                for (int j = 0;
                                    j < server.tape_devices[i].caplist.length; j++)
                                {
                                    targetDev[n++] =
                                        server.tape_devices[i].caplist[j].device;
                                }
                            }
                            // Only replaces the choices; the device row keeps whatever value it
                            // had.
                            setTargetDevice(targetDev);
                            break;
                        }
                    }
                }
            }
            else if (((Property) evt.getSource()).getName().
                     endsWith("Target Device Select"))
            {
                // An empty selection, such as the one left by clearing, leaves the checkbox as it
                // is.
                if (data.getTargetDeviceSelect().equals(""))
                {
                    // wrong choice
                    return;
                }
                // The match is by substring, so any device value containing SYSTEM disables
                // rewind.
                if (data.getTargetDeviceSelect().indexOf("SYSTEM") >= 0)
                {
                    mFrame.taskNodePane.chk_rewind.setEnabled(false);
                }
                else
                {
                    // A null task or any other status leaves the checkbox unchanged.
                    if (task != null && task.status == -1)
                    {
                        mFrame.taskNodePane.chk_rewind.setEnabled(true);
                    }
                }
            }
        }
    }

    public void setId(String id)
    {
        properties = sheetPanel.getProperties();
        properties[1].setValue(id);
    }

    public void setPassword(String password)
    {
        properties = sheetPanel.getProperties();
        properties[2].setValue(password);
    }

    /**
     * Compares the bean's selection case-insensitively with each server's toString and returns the
     * first match, or null when none matches. mFrame.dataServers must be non-null here.
     */
    public DataServer getDataServer()
    {
        properties = sheetPanel.getProperties();
        DataServer server = null;
        for (Iterator serverIterator = mFrame.dataServers.iterator();
            serverIterator.hasNext(); )
        {
            server = (DataServer) serverIterator.next();
            if (data.dataServerSelect.equalsIgnoreCase(server.toString()))
            {
                return server;
            }
        }
        return null;
    }

    /**
     * Stores the task for the rewind rule. The static list is assigned before the editor is built,
     * because the constructor reads it, and the first entry is shown as the selected server. An
     * empty array throws at index 0 and the exception is only printed.
     */
    public void setDataServer(BackupTask _task, String[] dataServer)
    {
        task = _task;
        DataServerComboBoxEditor.values = dataServer;
        DataServerComboBoxEditor dataServerEditor = new
            DataServerComboBoxEditor();
        try
        {
            BeanBeanInfo.dataServerDesc.
                setPropertyEditorClass(dataServerEditor.getClass());
            properties = sheetPanel.getProperties();
            properties[0].setValue(DataServerComboBoxEditor.values[0]);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Registers a new device editor offering targetDev but sets no value; setTargetDeviceByIndex
     * or setTargetDeviceByValue picks one afterwards.
     */
    public void setTargetDevice(String[] targetDev)
    {
        TargetDevComboBoxEditor.values = targetDev;
        targetDevEditor = new TargetDevComboBoxEditor();
        try
        {
            BeanBeanInfo.targetDevDesc.
                setPropertyEditorClass(targetDevEditor.getClass());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * index must lie within the array last passed to setTargetDevice.
     */
    public void setTargetDeviceByIndex(int index)
    {
        properties = sheetPanel.getProperties();
        properties[3].setValue(TargetDevComboBoxEditor.values[index]);
    }

    /**
     * Picks the first choice that targetTape ends with: choices {"SYSTEM", "tape0"} and
     * "host:tape0" select index 1. With no match the row is left unchanged. An empty choice is a
     * suffix of every string, so it wins whenever it comes before the real match.
     */
    public void setTargetDeviceByValue(String targetTape)
    {
        properties = sheetPanel.getProperties();
        int i = 0;
        for (i = 0; i < TargetDevComboBoxEditor.values.length; i++)
        {
            if (targetTape.endsWith(TargetDevComboBoxEditor.values[i]))
            {
                break;
            }
        }
        if (i >= TargetDevComboBoxEditor.values.length)
        {
            return;
        }

        properties[3].setValue(TargetDevComboBoxEditor.values[i]);
    }

    /**
     * Combo editor reading the static values at construction; every instance shares that array.
     */
    public static class TargetDevComboBoxEditor
        extends ComboBoxPropertyEditor
    {
        public static String[] values;

        public TargetDevComboBoxEditor()
        {
            setAvailableValues(values);
        }
    }

    public static class DataServerComboBoxEditor
        extends ComboBoxPropertyEditor
    {
        public static String[] values;

        public DataServerComboBoxEditor()
        {
            setAvailableValues(values);
        }
    }

    /**
     * Declares four properties under one category in static descriptors, which each new instance
     * overwrites.
     */
    public static class BeanBeanInfo
        extends BaseBeanInfo
    {
        public static ExtendedPropertyDescriptor dataServerDesc;
        public static ExtendedPropertyDescriptor idDesc;
        public static ExtendedPropertyDescriptor passwordDesc;
        public static ExtendedPropertyDescriptor targetDevDesc;

        public BeanBeanInfo()
        {
            super(Bean.class);

            dataServerDesc = addProperty("dataServerSelect").setCategory("Target Data Setting");
            // propertyChange matches this display name with endsWith, so changing it changes that
            // dispatch; the same holds for the device name below.
            dataServerDesc.setName("Data Server Select");
            idDesc = addProperty("id").setCategory("Target Data Setting");
            idDesc.setName("ID");

            passwordDesc = addProperty("password").setCategory("Target Data Setting");
            passwordDesc.setName("Password");
            passwordDesc.setPropertyEditorClass(PwdStringPropertyEditor.class);

            targetDevDesc = addProperty("targetDeviceSelect").setCategory("Target Data Setting");
            targetDevDesc.setName("Target Device Select");

        }
    }

    /**
     * Bean edited through the sheet; getDataServer reads dataServerSelect directly, which Java
     * allows from the enclosing class.
     */
    public static class Bean
    {
        private String dataServerSelect;
        private String id;
        private String password;
        private String targetDeviceSelect;

        public Bean()
        {
        }

        public String getDataServerSelect()
        {
            return dataServerSelect;
        }

        public void setDataServerSelect(String dataServerSelect)
        {
            this.dataServerSelect = dataServerSelect;
        }

        public String getId()
        {
            return id;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public String getPassword()
        {
            return password;
        }

        public void setPassword(String password)
        {
            this.password = password;
        }

        public String getTargetDeviceSelect()
        {
            return targetDeviceSelect;
        }

        public void setTargetDeviceSelect(String targetDeviceSelect)
        {
            this.targetDeviceSelect = targetDeviceSelect;
        }
    }
}
