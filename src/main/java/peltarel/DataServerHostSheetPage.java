/*
 * Shows a data server's vendor, product, revision, supported connection and authentication types,
 * and its host name and OS details in a property sheet. BeanBeanInfo declares the eight
 * properties, their display names, categories and order, and the sheet builds its rows from it.
 * Each edit is copied into the Bean held in data. The public setters push values in by fixed
 * position in the sheet's property array, so that array must follow the order of the addProperty
 * calls. The two list setters install combo box editors whose choices come from static arrays
 * shared by every instance of this page.
 */
package peltarel;

import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.beans.ExtendedPropertyDescriptor;
import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;
import com.l2fprod.common.demo.BeanBinder;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.swing.LookAndFeelTweaks;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;

import javax.swing.JPanel;

class DataServerHostSheetPage extends JPanel {

	/**
	 * Backing bean for the sheet; the listener below writes each changed property into it.
	 */
	final Bean data = new Bean();
	final PropertySheetPanel sheetPanel;

	//properties of the sheet
	Property[] properties;
	
	//data server host
	HashSet dataServers;

	public DataServerHostSheetPage() {
		// we use a vertical percent layout to arrange the components
		setLayout(LookAndFeelTweaks.createVerticalPercentLayout());

		sheetPanel = new PropertySheetPanel();
		// no toolbar
		sheetPanel.setToolBarVisible(false);
		sheetPanel.getTable().setRowHeight(20);
		// Mode 1 switches the sheet to its category view, so rows appear under the Data Server
		// Information and Host Information headings set in BeanBeanInfo.
		sheetPanel.setMode(1);
		sheetPanel.setToolBarVisible(false);
		sheetPanel.setDescriptionVisible(false);

		PropertyChangeListener listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// The event source is the edited Property; writeToObject calls the matching Bean
				// setter, which keeps data in step with the table.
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

		//get properties defined in BeanBeanInfo
		properties = sheetPanel.getProperties();

		// Created last, once the sheet already holds the properties defined by BeanBeanInfo.
		new BeanBinder(data, sheetPanel);
	}

	public void setVendorName(String vendorName) {
		
		// The array is fetched again on each call rather than reusing the one stored by the
		// constructor; index 0 is vendorName, the first property added in BeanBeanInfo.
		properties = sheetPanel.getProperties();
		properties[0].setValue(vendorName);
		
	}
	
	public void setProductName(String productName) {
		
		properties = sheetPanel.getProperties();
		properties[1].setValue(productName);
		
	}

	public void setRevisionNum(String revisionNum) {
		
		properties = sheetPanel.getProperties();
		properties[2].setValue(revisionNum);
		
	}

	public void setSupportConnType(String[] supportConnType) {
		
		// The static array must be set before the editor is created, because the constructor reads
		// it in setAvailableValues; only the editor's class is registered, and it carries no
		// values of its own.
		ConnTypeComboBoxEditor.values = supportConnType;
		ConnTypeComboBoxEditor connTypeEditor = new ConnTypeComboBoxEditor();

		try {
			BeanBeanInfo.supportConnTypeDesc.setPropertyEditorClass(connTypeEditor.getClass());

			properties = sheetPanel.getProperties();
			// Preselects the first choice; an empty array makes values[0] throw
			// ArrayIndexOutOfBoundsException, which the catch only prints, leaving the cell
			// unchanged.
			properties[3].setValue(ConnTypeComboBoxEditor.values[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
		
	}

	public void setSupportAuthType(String[] supportAuthType) {
		
		// Same steps as setSupportConnType, for index 4, the supportAuthType property.
		AuthTypeComboBoxEditor.values = supportAuthType;
		AuthTypeComboBoxEditor authTypeEditor = new AuthTypeComboBoxEditor();

		try {
			BeanBeanInfo.supportAuthTypeDesc.setPropertyEditorClass(authTypeEditor.getClass());

			properties = sheetPanel.getProperties();
			properties[4].setValue(AuthTypeComboBoxEditor.values[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
		
	}

	public void setHostName(String hostName) {
		
		properties = sheetPanel.getProperties();
		// Index 5 is hostName, the first of the Host Information properties.
		properties[5].setValue(hostName);
		
	}

	public void setOSType(String osType) {
		
		properties = sheetPanel.getProperties();
		// Index 6 maps to the Bean's osType property through getOsType and setOsType.
		properties[6].setValue(osType);
		
	}

	public void setOSVersion(String osVersion) {
		
		properties = sheetPanel.getProperties();
		properties[7].setValue(osVersion);
		
	}

	/**
	 * Combo editor whose choices are read from the static values array when it is constructed;
	 * changing values affects editors built afterwards, not ones already built.
	 */
	public static class ConnTypeComboBoxEditor extends ComboBoxPropertyEditor {

		public static String[] values;

		public ConnTypeComboBoxEditor() {
			setAvailableValues(values);
		}
	}
	
	public static class AuthTypeComboBoxEditor extends ComboBoxPropertyEditor {

		public static String[] values;

		public AuthTypeComboBoxEditor() {
			setAvailableValues(values);
		}
	}
	
	/**
	 * Each descriptor is also kept in a static field so the page can swap its editor class later;
	 * every new BeanBeanInfo overwrites these fields, so they always refer to the most recently
	 * built one.
	 */
	public static class BeanBeanInfo extends BaseBeanInfo {
		
		public static ExtendedPropertyDescriptor vendorNameDesc;
		public static ExtendedPropertyDescriptor productNameDesc;
		public static ExtendedPropertyDescriptor revisionNumDesc;
		public static ExtendedPropertyDescriptor supportConnTypeDesc;
		public static ExtendedPropertyDescriptor supportAuthTypeDesc;
		public static ExtendedPropertyDescriptor hostNameDesc;
		public static ExtendedPropertyDescriptor osTypeDesc;
		public static ExtendedPropertyDescriptor osVersionDesc;

		public BeanBeanInfo() {
			super(Bean.class);
			
			//DataServerInfo
			vendorNameDesc = addProperty("vendorName").setCategory("Data Server Information");
			vendorNameDesc.setName("Vendor Name");
			
			productNameDesc = addProperty("productName").setCategory("Data Server Information");
			productNameDesc.setName("Product Name");
			
			revisionNumDesc = addProperty("revisionNum").setCategory("Data Server Information");
			revisionNumDesc.setName("Revision Num");
			
			supportConnTypeDesc = addProperty("supportConnType").setCategory("Data Server Information");
			supportConnTypeDesc.setName("Support Connection Type");
			
			supportAuthTypeDesc = addProperty("supportAuthType").setCategory("Data Server Information");
			supportAuthTypeDesc.setName("Support Authenticate Type");
			
			//HostInfo
			hostNameDesc = addProperty("hostName").setCategory("Host Information");
			hostNameDesc.setName("Host Name");
			
			osTypeDesc = addProperty("osType").setCategory("Host Information");
			osTypeDesc.setName("OS Type");
			
			osVersionDesc = addProperty("osVersion").setCategory("Host Information");
			osVersionDesc.setName("OS Version");

		}
	}

	/**
	 * Plain holder of the sheet's strings; its getter and setter names must match the names given
	 * to addProperty, such as osType to getOsType.
	 */
	public static class Bean {

		// STRINGS
		private String vendorName;
		private String productName;
		private String revisionNum;
		private String supportConnType;
		private String supportAuthType;
		private String hostName;
		private String osType;
		private String osVersion;

		public String getVendorName() {
			return vendorName;
		}
		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}
		public String getProductName() {
			return productName;
		}
		public void setProductName(String productName) {
			this.productName = productName;
		}
		public String getRevisionNum() {
			return revisionNum;
		}
		public void setRevisionNum(String revisionNum) {
			this.revisionNum = revisionNum;
		}
		public String getSupportConnType() {
			return supportConnType;
		}
		public void setSupportConnType(String supportConnType) {
			this.supportConnType = supportConnType;
		}
		public String getSupportAuthType() {
			return supportAuthType;
		}
		public void setSupportAuthType(String supportAuthType) {
			this.supportAuthType = supportAuthType;
		}
		public String getHostName() {
			return hostName;
		}
		public void setHostName(String hostName) {
			this.hostName = hostName;
		}
		public String getOsType() {
			return osType;
		}
		public void setOsType(String osType) {
			this.osType = osType;
		}
		public String getOsVersion() {
			return osVersion;
		}
		public void setOsVersion(String osVersion) {
			this.osVersion = osVersion;
		}
		
	}

}
