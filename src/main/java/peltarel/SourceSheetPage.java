/*
 * Builds a Swing property sheet that shows and edits the source settings of a backup record: nine
 * string properties held in the nested Bean. BeanBeanInfo declares the properties and keeps their
 * descriptors in static fields. The constructor wires the sheet to the bean through a change
 * listener and a BeanBinder, and the public setters push values into the sheet by property index.
 * The descriptors, the device choice list and the file editor's frame references are static, so
 * every page shares them, and they must be set before an editor is built from them.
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
import java.util.HashSet;

import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class SourceSheetPage extends JPanel
{
    /**
     * Owning frame; setSourceFileSelect copies its file-selection dialog and restore pane into
     * FilesPropertyEditor before building that editor.
     */
    MainFrame mFrame;

    // 浏览本类时要首先要了解与此相关的两个概念PropertyEditor,PropertyEditorManager
    final Bean data = new Bean();
    final PropertySheetPanel sheetPanel;
    PropertySheetTable m_table;
    /**
     * Sheet properties indexed in the addProperty order of BeanBeanInfo, from 0 for
     * sourceDataServer to 8 for backupRecFiles. Each setter re-reads the array before writing, and
     * every index below depends on that order.
     */
    Property[] properties;
    /**
     * Installed as the renderer of the whole value column, so the row-3 branch of the table
     * override finds it as the column renderer.
     */
    PasswordRenderer myTableRenderer = new PasswordRenderer();
    HashSet dataServers;
    /**
     * Write methods of the nine descriptors, captured before any setReadOnly call; only indexes 1
     * to 4 are handed back when fields are re-enabled.
     */
    Method[] writeMethod;

    public SourceSheetPage(MainFrame _mFrame)
    {
        mFrame = _mFrame;
        this.setLayout(LookAndFeelTweaks.createVerticalPercentLayout());

        sheetPanel = new PropertySheetPanel();
        sheetPanel.setToolBarVisible(false);

        // When the value column has no renderer of its own, the row-3 branch falls back to the
        // default renderer for the column class. If that class is Object and the cell is non-null,
        // it uses the cell value's class instead.
        m_table = new PropertySheetTable()
        {
            // Row 3, value column: resolve the renderer like a plain JTable
            public TableCellRenderer getCellRenderer(int row, int column)
            {
                if (row == 3 && column == 1)
                {
                    TableColumn tableColumn = getColumnModel().getColumn(
                        column);
                    TableCellRenderer renderer = tableColumn.getCellRenderer();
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
                } else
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

        // Each edit in the sheet is written back into data, which keeps the bean in step with the
        // displayed values.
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

        // Must come before getProperties and the write-method capture: constructing BeanBeanInfo
        // fills the static descriptor fields that those lines read.
        sheetPanel.setBeanInfo(new BeanBeanInfo());

        properties = sheetPanel.getProperties();

        // Column 1 is the value column; from here on, the row-3 branch above returns this renderer
        // rather than a default one.
        sheetPanel.getTable().getColumnModel().getColumn(1).setCellRenderer(myTableRenderer);

        // 为了在InputField Enable的时候用到
        writeMethod = new Method[9];
        writeMethod[0] = BeanBeanInfo.sourceDataServerDesc.getWriteMethod();
        writeMethod[1] = BeanBeanInfo.idDesc.getWriteMethod();
        writeMethod[2] = BeanBeanInfo.passwordDesc.getWriteMethod();
        writeMethod[3] = BeanBeanInfo.deviceDesc.getWriteMethod();
        writeMethod[4] = BeanBeanInfo.sourceFileSelectDesc.getWriteMethod();
        writeMethod[5] = BeanBeanInfo.backupRecNameDesc.getWriteMethod();
        writeMethod[6] = BeanBeanInfo.backupRecTypeDesc.getWriteMethod();
        writeMethod[7] = BeanBeanInfo.backupRecTimeDesc.getWriteMethod();
        writeMethod[8] = BeanBeanInfo.backupRecFilesDesc.getWriteMethod();

        new BeanBinder(data, sheetPanel);
    }

    /**
     * Enabling hands the saved setters back to the ID, password, device and file-select
     * descriptors; disabling marks those same four read-only. The data server and backup record
     * fields are not touched. A descriptor exception is printed and the clear step still runs.
     * Clearing blanks ID and password, leaves the device combo with one empty choice and resets
     * the file selection to "*".
     */
    public void setInputFieldEnableAndClean(boolean enable, boolean clear)
    {
        try
        {
            if (enable)
            {
                BeanBeanInfo.idDesc.setWriteMethod(writeMethod[1]);
                BeanBeanInfo.passwordDesc.setWriteMethod(writeMethod[2]);
                BeanBeanInfo.deviceDesc.setWriteMethod(writeMethod[3]);
                BeanBeanInfo.sourceFileSelectDesc.setWriteMethod(writeMethod[4]);
            }
            else
            {
                BeanBeanInfo.idDesc.setReadOnly();
                BeanBeanInfo.passwordDesc.setReadOnly();
                BeanBeanInfo.deviceDesc.setReadOnly();
                BeanBeanInfo.sourceFileSelectDesc.setReadOnly();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // clear
        if (clear)
        {
            this.setId("");
            this.setPassword("");
            this.setDevice(new String[]{""});
            this.setSourceFileSelect("*");
        }
    }

    /**
     * Writes to the sheet property at index 0, not to the bean directly.
     */
    public void setSourceDataServer(String sourceDataServer)
    {
        properties = sheetPanel.getProperties();
        properties[0].setValue(sourceDataServer);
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
     * The static list must be assigned before the editor is constructed, because the constructor
     * reads it. Registering the editor class means any editor built from it later offers the same
     * list. The first entry becomes the shown value: {"", "tape0"} shows an empty device, with
     * tape0 as the other choice. An empty array throws at index 0, and the exception is only
     * printed.
     */
    public void setDevice(String[] device)
    {
        DeviceComboBoxEditor.values = device;
        DeviceComboBoxEditor devEditor = new DeviceComboBoxEditor();
        try
        {
            BeanBeanInfo.deviceDesc.setPropertyEditorClass(devEditor.getClass());
            properties = sheetPanel.getProperties();
            properties[3].setValue(DeviceComboBoxEditor.values[0]);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The dialog and pane are copied into the editor's static fields before the editor class is
     * registered, so editors built from that class can use them. SourceFiles is then shown at
     * index 4.
     */
    public void setSourceFileSelect(String SourceFiles)
    {
        FilesPropertyEditor.dialog_fileSelView = mFrame.dialog_fileSelView;
        FilesPropertyEditor.restoreNodePane = mFrame.restoreNodePane;
        FilesPropertyEditor filesEditor = new FilesPropertyEditor();

        try
        {
            BeanBeanInfo.sourceFileSelectDesc.
            setPropertyEditorClass(filesEditor.getClass());
            properties = sheetPanel.getProperties();
            properties[4].setValue(SourceFiles);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The four backup record setters write indexes 5 to 8. setInputFieldEnableAndClean neither
     * locks nor clears these fields.
     */
    public void setBackupRecName(String backupRecName)
    {
        properties = sheetPanel.getProperties();
        properties[5].setValue(backupRecName);
    }

    public void setBackupRecType(String backupRecType)
    {
        properties = sheetPanel.getProperties();
        properties[6].setValue(backupRecType);
    }

    public void setBackupRecTime(String backupRecTime)
    {
        properties = sheetPanel.getProperties();
        properties[7].setValue(backupRecTime);
    }

    public void setBackupRecFile(String backupRecFile)
    {
        properties = sheetPanel.getProperties();
        properties[8].setValue(backupRecFile);
    }

    /**
     * Combo editor that takes its choices from the static values array when constructed; every
     * instance and every page shares that array.
     */
    public static class DeviceComboBoxEditor
        extends ComboBoxPropertyEditor
    {
        public static String[] values;

        public DeviceComboBoxEditor()
        {
            setAvailableValues(values);
        }
    }

    /**
     * Declares the nine properties in display order under one category and stores each descriptor
     * in a static field. Each new instance overwrites those fields, so they always refer to the
     * most recently built bean info.
     */
    public static class BeanBeanInfo
        extends BaseBeanInfo
    {
        public static ExtendedPropertyDescriptor sourceDataServerDesc;
        public static ExtendedPropertyDescriptor idDesc;
        public static ExtendedPropertyDescriptor passwordDesc;
        public static ExtendedPropertyDescriptor deviceDesc;
        public static ExtendedPropertyDescriptor sourceFileSelectDesc;
        public static ExtendedPropertyDescriptor backupRecNameDesc;
        public static ExtendedPropertyDescriptor backupRecTypeDesc;
        public static ExtendedPropertyDescriptor backupRecTimeDesc;
        public static ExtendedPropertyDescriptor backupRecFilesDesc;

        public BeanBeanInfo()
        {
            super(Bean.class);

            sourceDataServerDesc = addProperty("sourceDataServer").setCategory("Source Setting");
            sourceDataServerDesc.setName("Source Data Server");

            idDesc = addProperty("id").setCategory("Source Setting");
            idDesc.setName("ID");

            passwordDesc = addProperty("password").setCategory("Source Setting");
            passwordDesc.setName("Password");
            // Only the password property gets a dedicated editor class at declaration.
            passwordDesc.setPropertyEditorClass(PwdStringPropertyEditor.class);

            // The device editor class is attached later, by setDevice.
            deviceDesc = addProperty("device").setCategory("Source Setting");
            deviceDesc.setName("Device");

            // The file-select editor class is attached later, by setSourceFileSelect.
            sourceFileSelectDesc = addProperty("sourceFileSelect").setCategory("Source Setting");
            sourceFileSelectDesc.setName("Source File Select");

            backupRecNameDesc = addProperty("backupRecName").setCategory("Source Setting");
            backupRecNameDesc.setName("Backup Record Name");

            backupRecTypeDesc = addProperty("backupRecType").setCategory("Source Setting");
            backupRecTypeDesc.setName("Backup Record Type");

            backupRecTimeDesc = addProperty("backupRecTime").setCategory("Source Setting");
            backupRecTimeDesc.setName("Backup Record Time");

            backupRecFilesDesc = addProperty("backupRecFiles").setCategory("Source Setting");
            backupRecFilesDesc.setName("Backup Record Files");

        }
    }

    /**
     * JavaBean mirrored by the sheet. Each property name in BeanBeanInfo matches a getter and
     * setter pair here, so renaming either side breaks the link. All fields start as null.
     */
    public static class Bean
    {
        private String sourceDataServer;
        private String id;
        private String password;
        private String device;
        private String sourceFileSelect;
        private String backupRecName;
        private String backupRecType;
        private String backupRecTime;
        private String backupRecFiles;

        public Bean()
        {
        }

        public String getSourceDataServer()
        {
            return sourceDataServer;
        }

        public void setSourceDataServer(String sourceDataServer)
        {
            this.sourceDataServer = sourceDataServer;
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

        public String getDevice()
        {
            return device;
        }

        public void setDevice(String device)
        {
            this.device = device;
        }

        public String getSourceFileSelect()
        {
            return sourceFileSelect;
        }

        public void setSourceFileSelect(String sourceFileSelect)
        {
            this.sourceFileSelect = sourceFileSelect;
        }

        public String getBackupRecName()
        {
            return backupRecName;
        }

        public void setBackupRecName(String backupRecName)
        {
            this.backupRecName = backupRecName;
        }

        public String getBackupRecType()
        {
            return backupRecType;
        }

        public void setBackupRecType(String backupRecType)
        {
            this.backupRecType = backupRecType;
        }

        public String getBackupRecTime()
        {
            return backupRecTime;
        }

        public void setBackupRecTime(String backupRecTime)
        {
            this.backupRecTime = backupRecTime;
        }

        public String getBackupRecFiles()
        {
            return backupRecFiles;
        }

        public void setBackupRecFiles(String backupRecFiles)
        {
            this.backupRecFiles = backupRecFiles;
        }

    }
}
