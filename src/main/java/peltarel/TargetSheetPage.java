/*
 * Builds a panel holding a property sheet that edits four strings of an inner Bean: the selected
 * data server, an ID, a password and a destination path. Edits made in the table reach the Bean
 * through a change listener, while the public setters push values the other way by writing into
 * the sheet's Property array at fixed indexes 0 to 3; these indexes assume the sheet lists the
 * properties in the order BeanBeanInfo adds them. The descriptors and editor inputs are static, so
 * they are shared by every instance, and each setter sets that static state before registering the
 * editor class.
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

import peltarel.data.DataServer;

class TargetSheetPage extends JPanel 
{
	MainFrame mFrame;
	final Bean data;
    final PropertySheetPanel sheetPanel;
    PropertySheetTable m_table;
    Property[] properties;
    PasswordRenderer myTableRenderer = new PasswordRenderer();
    
    Method writeMethod[];
    
    public TargetSheetPage(MainFrame _mFrame) 
    {
    	mFrame = _mFrame;
    	data = new Bean();
    	this.setLayout(LookAndFeelTweaks.createVerticalPercentLayout());
        sheetPanel = new PropertySheetPanel();
        sheetPanel.setToolBarVisible(false);
        m_table = new PropertySheetTable(){
			// the destination path cell skips the column's password renderer
			public TableCellRenderer getCellRenderer(int row, int column) 
			{
				if(row == 3 && column == 1)
				{
					// When the destination path cell has no column renderer, the code falls back
					// to the table's default renderer for the column class, or for the cell
					// value's class when the column class is Object and the cell holds a value.
					TableColumn tableColumn = getColumnModel().getColumn(column);
					TableCellRenderer renderer = tableColumn.getCellRenderer();
					if(renderer == null) 
					{
						Class c = getColumnClass(column);
						if(c.equals(Object.class)) 
						{
							Object o = getValueAt(row, column);
							if(o != null) {
								// cells containing some not null data have to be rendered
								// using the corresponding renderer component
								c = getValueAt(row, column).getClass();
							}
						}
						renderer = getDefaultRenderer(c);
					}
					return renderer;
				}
				// Every other cell goes through the table's normal renderer lookup.
				return super.getCellRenderer(row, column);
			}
        };
        sheetPanel.setTable(m_table);
        sheetPanel.getTable().setRowHeight(20);
        sheetPanel.setMode(1);
        sheetPanel.setToolBarVisible(false);
        sheetPanel.setDescriptionVisible(false);
        PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                Property prop = (Property) evt.getSource();
                // This copies the edited value into the Bean, which getDataServer later reads.
                prop.writeToObject(data);
            }
        };
        sheetPanel.addPropertySheetChangeListener(listener);
        add(sheetPanel, "*");        
        // Constructing BeanBeanInfo assigns its static descriptors. The write methods saved below
        // must therefore be read after this line, or they could still be null on the first
        // instance.
        sheetPanel.setBeanInfo(new BeanBeanInfo());
        sheetPanel.getTable().getColumnModel().getColumn(1).setCellRenderer(myTableRenderer);
        
        // The original write methods are kept so that enabling can restore them after the
        // descriptors were made read-only.
        writeMethod = new Method[4];
        writeMethod[0] = BeanBeanInfo.dataServerDesc.getWriteMethod();
        writeMethod[1] = BeanBeanInfo.idDesc.getWriteMethod();
        writeMethod[2] = BeanBeanInfo.passwordDesc.getWriteMethod();
        writeMethod[3] = BeanBeanInfo.destinationDesc.getWriteMethod();
        new BeanBinder(data, sheetPanel);
     }
    
    /**
     * The descriptors are static, so enabling or disabling here affects every page built from
     * BeanBeanInfo. Exceptions are printed and ignored, and clearing still runs afterwards.
     */
    public void setInputFieldEnableAndClean(boolean enable, boolean clear)
    {
    	try 
    	{
    		if(enable)
    		{
    			BeanBeanInfo.dataServerDesc.setWriteMethod(writeMethod[0]);
    			BeanBeanInfo.idDesc.setWriteMethod(writeMethod[1]);
    			BeanBeanInfo.passwordDesc.setWriteMethod(writeMethod[2]);
    			BeanBeanInfo.destinationDesc.setWriteMethod(writeMethod[3]);
    		}
    		else
    		{
    			BeanBeanInfo.dataServerDesc.setReadOnly();
    			BeanBeanInfo.idDesc.setReadOnly();	
    			BeanBeanInfo.passwordDesc.setReadOnly();	
    			BeanBeanInfo.destinationDesc.setReadOnly();	
    		}
		} 
    	catch (Exception ex) {ex.printStackTrace();}
    	
    	if(clear)
    	{
	    	// A one-element array with an empty string leaves the combo box with a single choice
	    	// and sets the data server value to "".
	    	setDataServer(new String[]{""});
	    	setId("");
	    	setPassword("");
	    	setDestinationPath("");	    	
    	}
    }

    public void setId(String id)
    {
    	// The properties are fetched again on each call, and index 1 is the ID property.
    	properties = sheetPanel.getProperties();
		properties[1].setValue(id);
    }
    public void setPassword(String password)
    {
    	properties = sheetPanel.getProperties();
		properties[2].setValue(password);
    }
    /**
     * Compares the Bean's selected text, ignoring case, with each server's toString. It returns
     * the first server that matches, or null when none does.
     */
    public DataServer getDataServer()
    {
		properties = sheetPanel.getProperties();
		Iterator i = mFrame.dataServers.iterator();
		while(i.hasNext())
		{
			DataServer server = (DataServer) i.next();
			if(data.getDataServerSelect().equalsIgnoreCase(server.toString()))
			{
				return server;
			}
		}
		return null;
    }
    public void setDataServer(String dataServer[])
    {
    	// The static values must be set before the editor is created, because its constructor
    	// reads them.
    	DataServerComboBoxEditor.values = dataServer;
		final DataServerComboBoxEditor dataServerEditor = new DataServerComboBoxEditor();
    	try
    	{
			BeanBeanInfo.dataServerDesc.setPropertyEditorClass(dataServerEditor.getClass());
	        properties = sheetPanel.getProperties();
			// The first choice is selected. An empty array makes values[0] throw, and the catch
			// only prints that exception.
			properties[0].setValue(DataServerComboBoxEditor.values[0]);
    	}
    	catch(Exception ex) {ex.printStackTrace();}
    }
    public void setDestinationPath(String destPath)
    {
		// Inputs for the destination editor are passed through static fields. The server comes
		// from the Bean's current selection and is null when nothing matches, so a data server
		// should be chosen before this call.
		DestinationPropertyEditor.dialog_dirSelView = mFrame.dialog_dirSelView;
		DestinationPropertyEditor.server = getDataServer();
    	DestinationPropertyEditor.restoreNodePane = mFrame.restoreNodePane;
		final DestinationPropertyEditor destEditor = new DestinationPropertyEditor();
    	try
    	{
			BeanBeanInfo.destinationDesc.setPropertyEditorClass(destEditor.getClass());
	        properties = sheetPanel.getProperties();
	        properties[3].setValue(destPath);
    	}
    	catch(Exception ex) {ex.printStackTrace();}
    }
    
    /**
     * Each instance takes its choices from the static values at construction, so editors created
     * after a setDataServer call all share that list.
     */
    public static class DataServerComboBoxEditor extends ComboBoxPropertyEditor 
    {
    	public static String values[];
        public DataServerComboBoxEditor() 
        {
        	setAvailableValues(values);
        }
    }

    /**
     * Every construction overwrites the four static descriptors. The order of the addProperty
     * calls sets the positions that the page's index-based setters rely on.
     */
    public static class BeanBeanInfo extends BaseBeanInfo 
    {
        public static ExtendedPropertyDescriptor dataServerDesc;
        public static ExtendedPropertyDescriptor idDesc;
        public static ExtendedPropertyDescriptor passwordDesc;
        public static ExtendedPropertyDescriptor destinationDesc;
        		
        public BeanBeanInfo() 
        {
            super(Bean.class);
            dataServerDesc = addProperty("dataServerSelect").setCategory("Destination path");
            dataServerDesc.setName("Data Server Select");

            idDesc = addProperty("id").setCategory("Destination path");
            idDesc.setName("ID");
            
            passwordDesc = addProperty("password").setCategory("Destination path");
            passwordDesc.setName("Password");
            passwordDesc.setPropertyEditorClass(PwdStringPropertyEditor.class);
            destinationDesc = addProperty("destinationPath").setCategory("Destination path");
            destinationDesc.setName("Destination Path");
        }
    }

    /**
     * The getter and setter names match the strings passed to addProperty, which is how the
     * descriptors find these accessors.
     */
    public static class Bean 
    {
        private String dataServerSelect;
        private String id;
        private String password;
        private String destinationPath;
        
        public String getDataServerSelect() {
			return dataServerSelect;
		}
		public void setDataServerSelect(String dataServerSelect) {
			this.dataServerSelect = dataServerSelect;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getPassword() {
			return password;
		}
		public void setPassword(String password) {
			this.password = password;
		}
		public String getDestinationPath() {
			return destinationPath;
		}
		public void setDestinationPath(String destinationPath) {
			this.destinationPath = destinationPath;
		}
    }
}
