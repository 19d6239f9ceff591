/*
 * Collects the settings for a database connection: the physical drive and database type, the
 * manager server's IP and port, the database name, user name and password. They are edited in a
 * property sheet and copied into the nested Bean. BeanBeanInfo defines the seven properties and
 * their editors: drive and type are combo boxes fed from static arrays, and the password uses
 * PwdStringPropertyEditor. The page installs its own PropertySheetTable so that a single cell can
 * be drawn by PasswordRenderer. Public setters write by fixed index into the sheet's properties,
 * which must follow the order of the addProperty calls.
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

import javax.swing.JPanel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

class FlushDBPage extends JPanel {

	final Bean data = new Bean();
	final PropertySheetPanel sheetPanel;
	/**
	 * Custom table installed into the sheet; its renderer override is what lets PasswordRenderer
	 * reach one cell.
	 */
	PropertySheetTable m_table;

	//properties of the sheet
	Property[] properties;

	/**
	 * Set on the whole of column 1 at construction, but only row 7 consults it, because other rows
	 * go through the superclass lookup.
	 */
	PasswordRenderer myTableRenderer = new PasswordRenderer();

	public FlushDBPage() {
		// we use a vertical percent layout to arrange the components
		setLayout(LookAndFeelTweaks.createVerticalPercentLayout());

		sheetPanel = new PropertySheetPanel();
		// no toolbar
		sheetPanel.setToolBarVisible(false);

		//for use PasswordRenderer
		m_table = new PropertySheetTable() {

			// For row 7, column 1, returns the column's own renderer, which is myTableRenderer
			// once the constructor has set it. It falls back to a default renderer for the value's
			// class only when no column renderer exists. Every other cell is resolved by
			// PropertySheetTable as usual.
			public TableCellRenderer getCellRenderer(int row, int column) {

				if ((row == 7) && (column == 1)) {

					TableColumn tableColumn = getColumnModel().getColumn(column);
					TableCellRenderer renderer = tableColumn.getCellRenderer();
					if (renderer == null) {

						Class c = getColumnClass(column);

						// When the column reports Object, the cell value's runtime class picks the
						// default renderer; a null value keeps Object.
						if (c.equals(Object.class)) {

							Object o = getValueAt(row, column);
							if (o != null) {

								c = getValueAt(row, column).getClass();
							}
						}
						renderer = getDefaultRenderer(c);
					}
					return renderer;
				}
				else {
					return super.getCellRenderer(row, column);
				}
			}
		};
		// Replaces the sheet's default table, so the later getTable() calls and the rows built by
		// setBeanInfo use m_table.
		sheetPanel.setTable(m_table);
		sheetPanel.getTable().setRowHeight(20);
		// Mode 1 switches the sheet to its category view.
		sheetPanel.setMode(1);
		sheetPanel.setToolBarVisible(false);
		sheetPanel.setDescriptionVisible(false);

		PropertyChangeListener listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Copies the edited value into data through the Bean setter named by the property.
				Property prop = (Property) evt.getSource();
				prop.writeToObject(data);
			}
		};

		sheetPanel.addPropertySheetChangeListener(listener);

		//add the PropertySheetPanel to the container
		add(sheetPanel, "*");

		//set beaninfo to populate the property sheet
		//with properties and their custom editors
		sheetPanel.setBeanInfo(new BeanBeanInfo());

		// Assigns PasswordRenderer to the whole value column; the table override above hands it
		// out only for row 7.
		sheetPanel.getTable().getColumnModel().getColumn(1).setCellRenderer(myTableRenderer); 

		new BeanBinder(data, sheetPanel);
	}

	/**
	 * The drive choices go into the static array before the editor is made, since its constructor
	 * reads them; an empty array makes values[0] throw, and the catch only prints the trace.
	 */
	public void setDBOnPhyDrive(String[] dbOnPhyDrive) {
		
		DBOnPhyDriveComboBoxEditor.values = dbOnPhyDrive;
		DBOnPhyDriveComboBoxEditor onPhyDriveEditor = new DBOnPhyDriveComboBoxEditor();

		try {
			BeanBeanInfo.dbOnPhyDriveDesc.setPropertyEditorClass(onPhyDriveEditor.getClass());

			properties = sheetPanel.getProperties();
			// Index 0 is onPhyDrive, the first descriptor added in BeanBeanInfo.
			properties[0].setValue(DBOnPhyDriveComboBoxEditor.values[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
		
	}

	public void setDBType(String[] dbType) {

		DBTypeComboBoxEditor.values = dbType;
		DBTypeComboBoxEditor typeEditor = new DBTypeComboBoxEditor();

		try {
			BeanBeanInfo.dbTypeDesc.setPropertyEditorClass(typeEditor.getClass());

			properties = sheetPanel.getProperties();
			properties[1].setValue(DBTypeComboBoxEditor.values[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}	

	}

	public void setIP(String ip) {

		properties = sheetPanel.getProperties();
		// Index 2 is the Bean's server property, labelled as the server IP.
		properties[2].setValue(ip);

	}

	public void setPort(String port) {
		
		properties = sheetPanel.getProperties();
		properties[3].setValue(port);

	}
	
	public void setDatabaseName(String databaseName) {
		
		properties = sheetPanel.getProperties();
		properties[4].setValue(databaseName);
		
	}
	
	public void setUserName(String userName) {
		
		properties = sheetPanel.getProperties();
		properties[5].setValue(userName);
		
	}
	
	public void setPassword(String pwd) {
		
		properties = sheetPanel.getProperties();
		// Index 6 is pwd, whose cell is edited with PwdStringPropertyEditor.
		properties[6].setValue(pwd);
		
	}

	/**
	 * Combo editor built from the static values at construction; the sheet creates it from the
	 * class registered on the descriptor.
	 */
	public static class DBTypeComboBoxEditor extends ComboBoxPropertyEditor {

		public static String[] values;

		public DBTypeComboBoxEditor() {
			setAvailableValues(values);
		}
	}

	public static class DBOnPhyDriveComboBoxEditor extends ComboBoxPropertyEditor {

		public static String[] values;

		public DBOnPhyDriveComboBoxEditor() {
			setAvailableValues(values);
		}
	}

	/**
	 * The drive, type and password descriptors get their editor classes here; the drive and type
	 * setters later register the same combo classes again after filling their values. No
	 * categories are set, and each static field is replaced whenever another BeanBeanInfo is
	 * built.
	 */
	public static class BeanBeanInfo extends BaseBeanInfo {

		public static ExtendedPropertyDescriptor dbOnPhyDriveDesc;
		public static ExtendedPropertyDescriptor dbTypeDesc;
		public static ExtendedPropertyDescriptor ipDesc;
		public static ExtendedPropertyDescriptor portDesc;
		public static ExtendedPropertyDescriptor databaseNameDesc;
		public static ExtendedPropertyDescriptor userNameDesc;
		public static ExtendedPropertyDescriptor passwordDesc;

		public BeanBeanInfo() {
			super(Bean.class);

			dbOnPhyDriveDesc = addProperty("onPhyDrive");
			dbOnPhyDriveDesc.setName("DataBase On Physical Drive");
			dbOnPhyDriveDesc.setPropertyEditorClass(DBOnPhyDriveComboBoxEditor.class);

			dbTypeDesc = addProperty("type");
			dbTypeDesc.setName("DataBase Type");
			dbTypeDesc.setPropertyEditorClass(DBTypeComboBoxEditor.class);

			ipDesc = addProperty("server");
			ipDesc.setName("DataBase Mgr. Server IP");

			portDesc = addProperty("port");
			portDesc.setName("DataBase Mgr. Server Port");

			databaseNameDesc = addProperty("databaseName");
			databaseNameDesc.setName("DataBase Name");

			userNameDesc = addProperty("userName");
			userNameDesc.setName("User Name");

			passwordDesc = addProperty("pwd");
			passwordDesc.setName("Password");
			passwordDesc.setPropertyEditorClass(PwdStringPropertyEditor.class);

		}
	}

	/**
	 * The names passed to addProperty (onPhyDrive, type, server, port, databaseName, userName,
	 * pwd) must match these getter and setter names for the sheet to bind them.
	 */
	public static class Bean {

		// STRINGS
		private String onPhyDrive;
		private String type;
		private String server;
		private String port;
		private String databaseName;
		private String userName;
		private String pwd;

		public String getOnPhyDrive() {
			return onPhyDrive;
		}
		public void setOnPhyDrive(String onPhyDrive) {
			this.onPhyDrive = onPhyDrive;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getServer() {
			return server;
		}
		public void setServer(String server) {
			this.server = server;
		}
		public String getPort() {
			return port;
		}
		public void setPort(String port) {
			this.port = port;
		}
		public String getDatabaseName() {
			return databaseName;
		}
		public void setDatabaseName(String databaseName) {
			this.databaseName = databaseName;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getPwd() {
			return pwd;
		}
		public void setPwd(String pwd) {
			this.pwd = pwd;
		}
	
	}

}
