/*
 * Edits the source side of a backup task: the chosen data server, an ID and password, the source
 * path and a compression choice. These are edited in a property sheet whose changes are copied
 * into the nested Bean. It reads the owning MainFrame for the list of known servers, and for the
 * dialog and task pane handed to the path editor. setInputFieldEnableAndClear toggles the fields
 * between writable and read-only by swapping descriptor write methods, and can reset every field.
 * Because setSourcePath looks up the selected server, the server selection should be set before
 * the path, as the clear branch does.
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

class SourceDataSheetPage extends JPanel {
	
	/**
	 * Owner frame that supplies dataServers, dialog_fileSelView and taskNodePane.
	 */
	MainFrame mFrame;

	final Bean data = new Bean();
	public final PropertySheetPanel sheetPanel;
	PropertySheetTable m_table;

	//properties of the sheet
	Property[] properties;

	PasswordRenderer myTableRenderer = new PasswordRenderer();
	
	//for setInputField
	Method[] writeMethod;

	public SourceDataSheetPage(MainFrame _mFrame) {

		mFrame = _mFrame;

		// we use a vertical percent layout to arrange the components
		setLayout(LookAndFeelTweaks.createVerticalPercentLayout());

		sheetPanel = new PropertySheetPanel();
		// no toolbar
		sheetPanel.setToolBarVisible(false);

		//for use PasswordRenderer
		m_table = new PropertySheetTable() {

			// Row 3, column 1 takes the column's own renderer, which is myTableRenderer once set,
			// and falls back to a default renderer for the value's class. All other cells are
			// resolved by PropertySheetTable.
			public TableCellRenderer getCellRenderer(int row, int column) {

				if ((row == 3) && (column == 1)) {

					TableColumn tableColumn = getColumnModel().getColumn(column);
					TableCellRenderer renderer = tableColumn.getCellRenderer();
					if (renderer == null) {

						Class c = getColumnClass(column);

						// An Object column falls back to the value's runtime class, unless the
						// value is null.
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
		sheetPanel.setTable(m_table);
		sheetPanel.getTable().setRowHeight(20);
		sheetPanel.setMode(1);
		sheetPanel.setToolBarVisible(false);
		sheetPanel.setDescriptionVisible(false);

		PropertyChangeListener listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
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

		// PasswordRenderer covers the whole value column, but the override above returns it only
		// for row 3.
		sheetPanel.getTable().getColumnModel().getColumn(1).setCellRenderer(myTableRenderer); 

		// keep the original write methods so the fields can be made writable again
		writeMethod = new Method[6];
		// Read after setBeanInfo, so the static descriptors are those of the BeanBeanInfo just
		// built; slots 0 to 4 match the order restored in setInputFieldEnableAndClear.
		writeMethod[0] = BeanBeanInfo.dataServerDesc.getWriteMethod();
		writeMethod[1] = BeanBeanInfo.idDesc.getWriteMethod();
		writeMethod[2] = BeanBeanInfo.passwordDesc.getWriteMethod();
		writeMethod[3] = BeanBeanInfo.sourcePathDesc.getWriteMethod();
		writeMethod[4] = BeanBeanInfo.compressionDesc.getWriteMethod();
		
		new BeanBinder(data, sheetPanel);
	}
	
	/**
	 * Enabling puts back the write methods saved by the constructor; disabling calls setReadOnly
	 * on each descriptor. With clear set, every field is blanked, and the server choice is reset
	 * before the path and compression.
	 */
	public void setInputFieldEnableAndClear(BackupTask task, boolean enable, boolean clear) {

		//properties set enable
		try {
			
			if (enable) {			
				
				BeanBeanInfo.dataServerDesc.setWriteMethod(writeMethod[0]);
				BeanBeanInfo.idDesc.setWriteMethod(writeMethod[1]);
				BeanBeanInfo.passwordDesc.setWriteMethod(writeMethod[2]);
				BeanBeanInfo.sourcePathDesc.setWriteMethod(writeMethod[3]);
				BeanBeanInfo.compressionDesc.setWriteMethod(writeMethod[4]);
			}
			else {
				
				BeanBeanInfo.dataServerDesc.setReadOnly();
				BeanBeanInfo.idDesc.setReadOnly();
				BeanBeanInfo.passwordDesc.setReadOnly();
				BeanBeanInfo.sourcePathDesc.setReadOnly();
				BeanBeanInfo.compressionDesc.setReadOnly();
			}			
		}
		catch(Exception ex) {

			ex.printStackTrace();
		}

		if (clear) {

			// Runs before setSourcePath, which resolves the path editor's server from the current
			// selection.
			setDataServer(new String[]{""});

			setId("");

			setPassword("");

			setSourcePath("");

			setCompression(task, new String[]{""});

		}
	}

	/**
	 * Returns the first server in mFrame.dataServers whose toString equals the selected name
	 * ignoring case, or null when none matches. For example, a selection of "HOST1" matches a
	 * server printing as "host1".
	 */
	public DataServer getDataServer() {

		properties = sheetPanel.getProperties();

		Iterator i = mFrame.dataServers.iterator();
		while (i.hasNext()) {

			DataServer server = (DataServer) i.next();
			if (data.getDataServerSelect().equalsIgnoreCase(server.toString()))
				return server;
		}

		return null;
	}

	/**
	 * The static choice list is filled before the editor is created, because its constructor reads
	 * the list. values[0] is then preselected; an empty array throws inside the try and is only
	 * printed.
	 */
	public void setDataServer(String[] dataServer) {

		DataServerComboBoxEditor.values = dataServer;
		DataServerComboBoxEditor dataServerEditor = new DataServerComboBoxEditor();

		try {
			BeanBeanInfo.dataServerDesc.setPropertyEditorClass(dataServerEditor.getClass());

			properties = sheetPanel.getProperties();
			properties[0].setValue(DataServerComboBoxEditor.values[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}	

	}

	public void setId(String id) {

		properties = sheetPanel.getProperties();
		properties[1].setValue(id);

	}

	public void setPassword(String password) {

		properties = sheetPanel.getProperties();
		properties[2].setValue(password);
	}

	public void setSourcePath(String sourcePath) {

		// These static fields on PathPropertyEditor are filled before the instance is created and
		// its class registered. The server is whatever getDataServer returns for the current
		// selection, which is null when nothing matches.
		PathPropertyEditor.dialog_fileSelView = mFrame.dialog_fileSelView;
		PathPropertyEditor.server = getDataServer();
		PathPropertyEditor.taskNodePane = mFrame.taskNodePane;
		PathPropertyEditor pathEditor = new PathPropertyEditor();

		try {
			BeanBeanInfo.sourcePathDesc.setPropertyEditorClass(pathEditor.getClass());

			properties = sheetPanel.getProperties();
			properties[3].setValue(sourcePath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}	

	}

	public void setCompression(BackupTask task, String[] compression) {
	
		CompressionComboBoxEditor.values = compression;
		CompressionComboBoxEditor compressionEditor = new CompressionComboBoxEditor();

		try {
			BeanBeanInfo.compressionDesc.setPropertyEditorClass(compressionEditor.getClass());

			properties = sheetPanel.getProperties();
			
			// task must be non-null, since status is read first; a status of -1, or a TYPE
			// containing "dump", both select values[0].
			if (task.status == -1)
				properties[4].setValue(CompressionComboBoxEditor.values[0]);
			else if (task.TYPE.indexOf("dump") >= 0)  //dump
				properties[4].setValue(CompressionComboBoxEditor.values[0]);
			else {
				
				// the level digit is the fourth character of the type
				int lev = Integer.parseInt(task.TYPE.charAt(3) + "");
				// Skips values[0], which the two branches above use; a digit 2 picks values[3].
				// values needs at least lev + 2 entries. A shorter array, a non-digit, or a TYPE
				// under four characters throws, and the catch below only prints it.
				properties[4].setValue(CompressionComboBoxEditor.values[lev + 1]);
				
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
	}

	/**
	 * Combo editor that reads the static values at construction; setCompression replaces those
	 * values on every call.
	 */
	public static class CompressionComboBoxEditor extends ComboBoxPropertyEditor {

		public static String[] values;

		public CompressionComboBoxEditor() {
			setAvailableValues(values);
		}
	}

	public static class DataServerComboBoxEditor extends ComboBoxPropertyEditor {

		public static String[] values;

		public DataServerComboBoxEditor() {
			setAvailableValues(values);
		}
	}

	/**
	 * The descriptors are static so the page can swap their editor classes and write methods after
	 * construction; each new BeanBeanInfo replaces them.
	 */
	public static class BeanBeanInfo extends BaseBeanInfo {

		public static ExtendedPropertyDescriptor dataServerDesc;
		public static ExtendedPropertyDescriptor idDesc;
		public static ExtendedPropertyDescriptor compressionDesc;
		public static ExtendedPropertyDescriptor passwordDesc;
		public static ExtendedPropertyDescriptor sourcePathDesc;

		public BeanBeanInfo() {
			super(Bean.class);

			dataServerDesc = addProperty("dataServerSelect").setCategory("Source Data Setting");
			dataServerDesc.setName("Data Server Select");

			idDesc = addProperty("id").setCategory("Source Data Setting");
			idDesc.setName("ID");

			passwordDesc = addProperty("password").setCategory("Source Data Setting");
			passwordDesc.setName("Password");
			// Only the password's editor is fixed here; the server, path and compression editors
			// are registered by the page's setters.
			passwordDesc.setPropertyEditorClass(PwdStringPropertyEditor.class);

			sourcePathDesc = addProperty("sourcePath").setCategory("Source Data Setting");
			sourcePathDesc.setName("Source Path");

			compressionDesc = addProperty("compression").setCategory("Source Data Setting");
			compressionDesc.setName("Compression");

		}
	}


	/**
	 * The names passed to addProperty (dataServerSelect, id, password, sourcePath, compression)
	 * must match these getters and setters; getDataServer reads dataServerSelect straight from
	 * this bean.
	 */
	public static class Bean {

		// STRINGS
		private String dataServerSelect;
		private String id;
		private String password;
		private String sourcePath;
		private String compression;


		public Bean() {

		}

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

		public String getSourcePath() {
			return sourcePath;
		}

		public void setSourcePath(String sourcePath) {
			this.sourcePath = sourcePath;
		}

		public String getCompression() {
			return compression;
		}

		public void setCompression(String compression) {
			this.compression = compression;
		}
	}

}
