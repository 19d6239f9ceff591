/*
 * Shows a modal, screen-centred dialog listing license information for a device in a read-only
 * property sheet. It can show official and trial activation rows, an MPIO license group, and
 * further groups when the current device supports snapshots or volume copy. Each entry is first
 * built as a "label=value" string from localized texts looked up through mainFrame.getProperty.
 * These strings are then split at the first "=" into sheet properties, with sub-properties nested
 * under each license type. The OK button disposes the dialog.
 */
package veltevan;

import jalterix.Device;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.swing.LookAndFeelTweaks;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import tool.Tool;

public class AboutLicense extends JDialog 
{
  private static final long serialVersionUID = 1L;
private JPanel jContentPane = null;
  private JButton btnOK = null;
  private MainFrame mainFrame = null;
   Device realDev = null;
  /**
   * The dialog is modal to the parent dialog. Its title is set later in initialize.
   */
  public AboutLicense(JDialog parent, MainFrame mainframe, Device dev) 
  {
	  super(parent, "", true);
	  mainFrame = mainframe;
      realDev = dev;
      
    // initialize calls pack, so it must run before getSize is read for centring.
    initialize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    // The size is clamped to the screen before centring. For example, on a 1920x1080 screen a
    // 320x240 dialog is placed at (800, 420).
    if (frameSize.height > screenSize.height)
    	frameSize.height = screenSize.height;
    if (frameSize.width > screenSize.width)
    	frameSize.width = screenSize.width;
    this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
  }

  private void initialize() 
  {
    this.setContentPane(getJContentPane());
    this.setTitle(mainFrame.getProperty("aboutLicense_licneseInfo"));
    pack();
  }

	private JPanel getJContentPane() 
	{
	    // The content pane is built lazily, once.
	    if (jContentPane == null) 
	    {
	        jContentPane = new JPanel();
	        jContentPane.setLayout(new VerticalFlowLayout());
	        jContentPane.add(getPanel(), null);
	        jContentPane.add(getBtnPanel(), null);
	    }
	    return jContentPane;
	}
	
	private JPanel getBtnPanel()
	{
	    JPanel tmp = new JPanel();
	    tmp.add(getBtnOK(), null);
	    return tmp;
	}
	private JButton getBtnOK() 
	{
	    if (btnOK == null) 
	    {
	        btnOK = new JButton("OK");
	        btnOK.addActionListener(new ActionListener() 
	        {
	          public void actionPerformed(ActionEvent e) 
	          {
	            dispose();
	          }
	        });
	    }
	    // The preferred size is reapplied on every call, not only when the button is created.
	    btnOK.setPreferredSize(new Dimension(75, 30));
	    return btnOK;
	}
	
	private JPanel getPanel()
		{
		    JPanel tmp = new JPanel();
		    tmp.setLayout(LookAndFeelTweaks.createVerticalPercentLayout());
		    // If the license query throws, r keeps its two zeros, and the MPIO status then shows
		    // not installed.
		    int r[] = new int[2];
		    try {
		    	r = realDev.miscGetMPIOLicenseInfo();
			} catch (Exception e) {
				Tool.printDebugMsg(e);
			}
			ArrayList<ArrayList> licenseTypeS = new ArrayList();
			ArrayList<String> licenseType = new ArrayList();
			String licenseInfo = "";
			
			String ActivationStatusOfOfficial = "";
			String ActivationStatusOfTrial = "";
			int activated = 0;
			int valid = 0;
			
			// Activation rows are filled only when the "enableSANWatch" setting equals "true",
			// ignoring case.
			if(mainFrame.getSets("enableSANWatch").equalsIgnoreCase("true")){
				
					try {  //Activation
					// The third element equal to 1 selects the activated or not-activated text
					// from the second element. Any other value shows not installed. The trial
					// block below follows the same rule.
					valid = realDev.miscGetOfficialLicenseInfo()[2];
					if(valid == 1){
						activated = realDev.miscGetOfficialLicenseInfo()[1];
						ActivationStatusOfOfficial = mainFrame.getProperty("ActivationStatusOfOfficial") + "=" + ((activated == 1) ? mainFrame.getProperty("ActivationStatus_Activated") : mainFrame.getProperty("ActivationStatus_NotActivated"));
					}
					else{
						ActivationStatusOfOfficial = mainFrame.getProperty("ActivationStatusOfOfficial") + "=" + mainFrame.getProperty("LicenseStatus_NotInstalled");
					}
					
					valid = realDev.miscGetTrialLicenseInfo()[2];
					if(valid == 1){
						activated = realDev.miscGetTrialLicenseInfo()[1];
						ActivationStatusOfTrial = mainFrame.getProperty("ActivationStatusOfTrial") + "=" + ((activated == 1) ? mainFrame.getProperty("ActivationStatus_Activated") : mainFrame.getProperty("ActivationStatus_NotActivated"));
					}
					else{
						ActivationStatusOfTrial = mainFrame.getProperty("ActivationStatusOfTrial") + "=" + mainFrame.getProperty("LicenseStatus_NotInstalled");
					}
				} catch (Exception e) {
					Tool.printDebugMsg(e);
					e.printStackTrace();
				}
				
			}
			
			String tmpDays = "";
			// The expiry value maps 0 to Never, 65534 to Expired and 65535 to NotAvailible. Any
			// other number becomes a day count; for example, 30 gives "30 " followed by the Days
			// text.
			if(mainFrame.getCurrentDevice().getMPIOExpiredDay() == 0)
				tmpDays = mainFrame.getProperty("Never");
			else if(mainFrame.getCurrentDevice().getMPIOExpiredDay() == 65534)
				tmpDays = mainFrame.getProperty("Expired");
			else if(mainFrame.getCurrentDevice().getMPIOExpiredDay() == 65535)
				tmpDays = mainFrame.getProperty("NotAvailible");
			else
				tmpDays = Integer.toString(mainFrame.getCurrentDevice().getMPIOExpiredDay()) + " " + mainFrame.getProperty("Days");
			
			// Each license group is a list whose first entry names the type, followed by the
			// status and the expiry entries.
			licenseInfo = mainFrame.getProperty("LicenseType") + "=" + mainFrame.getProperty("LicenseType_MPIO");
			licenseType.add(licenseInfo);
			// The MPIO license shows installed only when r[0] is 4 and r[1] is 1.
			licenseInfo = mainFrame.getProperty("LicenseStatus") + "=" + ((r[0] == 4 && r[1] == 1) ? mainFrame.getProperty("LicenseStatus_Installed") : mainFrame.getProperty("LicenseStatus_NotInstalled"));
			licenseType.add(licenseInfo);
			licenseInfo = mainFrame.getProperty("DueToExpire") + "=" + tmpDays;
			licenseType.add(licenseInfo);
			licenseTypeS.add(licenseType);

			if(mainFrame.getCurrentDevice().supportSnapshot){
				
				// A product level of 0 marks this group not available and not installed, whatever
				// the expiry day is.
				if(mainFrame.getCurrentDevice().getProductLevel() == 0)
					tmpDays = mainFrame.getProperty("NotAvailible");
				else
				{
					if(mainFrame.getCurrentDevice().getDataServiceExpiredDay() == 0)
						tmpDays = mainFrame.getProperty("Never");
					else if(mainFrame.getCurrentDevice().getDataServiceExpiredDay() == 65534)
						tmpDays = mainFrame.getProperty("Expired");
					else if(mainFrame.getCurrentDevice().getDataServiceExpiredDay() == 65535)
						tmpDays = mainFrame.getProperty("NotAvailible");
					else
						tmpDays = Integer.toString(mainFrame.getCurrentDevice().getDataServiceExpiredDay()) + " " + mainFrame.getProperty("Days");
			    }
		
				licenseType = new ArrayList();
			 	licenseInfo = mainFrame.getProperty("LicenseType") + "=" + mainFrame.getProperty("LicenseType_DataService");
				licenseType.add(licenseInfo);	
				licenseInfo = mainFrame.getProperty("LicenseStatus") + "=" + ((mainFrame.getCurrentDevice().getProductLevel() == 0) ? mainFrame.getProperty("LicenseStatus_NotInstalled") : mainFrame.getProperty("LicenseStatus_Installed"));
				licenseType.add(licenseInfo);
				licenseInfo = mainFrame.getProperty("DueToExpire") + "=" + tmpDays;
				licenseType.add(licenseInfo);
				licenseTypeS.add(licenseType);
		    }
			if(mainFrame.getCurrentDevice().realDevice.isVolCopySupported_EI()){
				
				// Besides a non-zero product level, this group also needs split mirror support
				// before the expiry day is used.
				if(mainFrame.getCurrentDevice().getProductLevel() == 0 || mainFrame.getCurrentDevice().isSplitMirrorSupported() == false)
					tmpDays = mainFrame.getProperty("NotAvailible");
				else
				{
					if(mainFrame.getCurrentDevice().getDataServiceExpiredDay() == 0)
						tmpDays = mainFrame.getProperty("Never");
					else if(mainFrame.getCurrentDevice().getDataServiceExpiredDay() == 65534)
						tmpDays = mainFrame.getProperty("Expired");
					else if(mainFrame.getCurrentDevice().getDataServiceExpiredDay() == 65535)
						tmpDays = mainFrame.getProperty("NotAvailible");
					else
						tmpDays = Integer.toString(mainFrame.getCurrentDevice().getDataServiceExpiredDay()) + " " + mainFrame.getProperty("Days");
			    }
		
				licenseType = new ArrayList();
			 	licenseInfo = mainFrame.getProperty("LicenseType") + "=" + mainFrame.getProperty("LicenseType_VolCopySplitMirror");
				licenseType.add(licenseInfo);	
				licenseInfo = mainFrame.getProperty("LicenseStatus") + "=" + ((mainFrame.getCurrentDevice().getProductLevel() == 0 || mainFrame.getCurrentDevice().isSplitMirrorSupported() == false) ? mainFrame.getProperty("LicenseStatus_NotInstalled") : mainFrame.getProperty("LicenseStatus_Installed"));
				licenseType.add(licenseInfo);
				licenseInfo = mainFrame.getProperty("DueToExpire") + "=" + tmpDays;
				licenseType.add(licenseInfo);
				licenseTypeS.add(licenseType);
		    }
			
			DefaultProperty rootOfficial = new DefaultProperty();
			// The text before the first "=" becomes the name and the rest becomes the value, so
			// "A=B" gives name A and value B.
			rootOfficial.setDisplayName(ActivationStatusOfOfficial.substring(0, ActivationStatusOfOfficial.indexOf("=")));
			rootOfficial.setValue(ActivationStatusOfOfficial.substring(ActivationStatusOfOfficial.indexOf("=")+1, ActivationStatusOfOfficial.length()));
			DefaultProperty rootTrial = new DefaultProperty();
			rootTrial.setDisplayName(ActivationStatusOfTrial.substring(0, ActivationStatusOfTrial.indexOf("=")));
			rootTrial.setValue(ActivationStatusOfTrial.substring(ActivationStatusOfTrial.indexOf("=")+1, ActivationStatusOfTrial.length()));
			
			DefaultProperty[] type = new DefaultProperty[licenseTypeS.size()];
			DefaultProperty info = new DefaultProperty();
			
			String tmpStr = "";
			for(int i = 0; i < licenseTypeS.size(); i++)
			{
				type[i] = new DefaultProperty();
				tmpStr = (String) licenseTypeS.get(i).get(0);
				// Only the value part of a group's first entry is used, as the label of the group
				// node. The remaining entries become its child properties, split into name and
				// value.
				type[i].setDisplayName(tmpStr.substring(tmpStr.indexOf("=") + 1, tmpStr.length()));
				
				for(int j = 1; j < (licenseTypeS.get(i)).size(); j++)
				{
					info = new DefaultProperty();
					tmpStr = (String) licenseTypeS.get(i).get(j);
					info.setDisplayName(tmpStr.substring(0, tmpStr.indexOf("=")));
					info.setValue(tmpStr.substring(tmpStr.indexOf("=") + 1, tmpStr.length()));
					
					type[i].addSubProperty(info);					
				}
			}
			
			PropertySheetPanel sheet = new PropertySheetPanel();
			sheet.setMode(0);
			// Each later setProperties call replaces the list, so the last condition that holds
			// decides which license groups are shown.
			sheet.setProperties(new Property[] { rootOfficial, rootTrial, type[0]});
			if(mainFrame.getCurrentDevice().supportSnapshot)
				sheet.setProperties(new Property[] { rootOfficial, rootTrial, type[0], type[1]});
			if(mainFrame.getCurrentDevice().realDevice.isVolCopySupported_EI())
				sheet.setProperties(new Property[] { rootOfficial, rootTrial, type[0], type[1], type[2]});
			sheet.setToolBarVisible(false);

			// The sheet gets a fixed preferred size of 300x150 inside the vertical percent layout.
			sheet.setPreferredSize(new Dimension(300, 150));

		    tmp.add(sheet, "");
		
		    return tmp;
		}
}
