/*
 * Builds a quick-install screen that turns the device's available disks into one new logical
 * drive, with a RAID level picked from a list sized to the disk count. The tree listener reacts
 * when the navigation node whose text is the quick-install string is selected. It turns the
 * controls and enableQInstall on or off from the existing logical drive count and the available
 * disks, then loads disks and runs initValue in a worker before showing the panel. initValue fills
 * the drive type and level lists and calls RefreshView, which marks qualifying disks in the front
 * view, lists them in the table, gathers them in selDisks and sets maxSize to the smallest size.
 * Apply confirms, checks limits, builds the drive, queues its initialization job, maps it to a
 * SCSI ID and locks the controls; an aborted job releases the member drives and deletes the drive.
 */
package veltevan.Installation;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummySCSIID;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.channel.ChannelComparator;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

public class QuickInstallPane extends JPanel implements JobCreater,SetTextCall
{
    /**
     * Every disk the device reports as available; it is cleared on each tree selection change and
     * reloaded from parent.getAvailableDisk for the quick-install node and after apply.
     */
    ArrayList disks=new ArrayList();
    ArrayList selDisks=new ArrayList(); // the disks of the list, those of the drive type picked

    /**
     * Owning frame that supplies localized text, colours, the current device, dialogs and the view
     * pane this panel is placed into.
     */
    MainFrame parent;

    NaviTreeSelectionListener treeListener;

    /**
     * Node handed out by getRootNode; setText refreshes its user object from the same property key
     * that valueChanged compares against.
     */
    DefaultMutableTreeNode rootNode;

    JPanel panOption = new JPanel();
    JTable tableSelectList = new JTable();

    JLabel labLevel = new JLabel();
    JComboBox cbxLevel = new JComboBox();
    JLabel labDriveType = new JLabel();
    JComboBox cbxDriveType = new JComboBox();

    JPanel panButton = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton butApply = new JButton();

    JPanel panContent = new JPanel();

    JPanel pan1 = new JPanel();
    JScrollPane spanSelectList = new JScrollPane();
    JButton butDef = new JButton();
    JTableHeader tabHeadHw;    
    public FrontViewPane frontView;
    JPanel panFrontView = new JPanel();
    PanelTitle panTitle_0;
    PanelTitle panTitle_1;
    PanelTitle panTitle_2;
    TitledBorder titledBorder1;

    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    JOptionPanel msg;
    VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
    
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout6 = new VerticalFlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();

    /**
     * Table header labels built in initValue; until then the field is null, so setText's
     * setColumnIdentifiers call leaves the table with no columns.
     */
    String[] column;
    /**
     * Smallest size among selDisks, recomputed by RefreshView and passed as the new drive's size
     * values; 0 when nothing is listed or the panel is disabled.
     */
    int maxSize =0;
    /**
     * SCSI ID picked by the last setMap call.
     */
    int scsiid;
    /**
     * Set by the tree listener only when no logical drive exists and at least one disk is
     * available; RefreshView highlights and lists disks only while it is true, and apply clears
     * it.
     */
    private boolean enableQInstall=false;
    /**
     * Drive built by the last createLD call; but_apply hands it to setMap right afterwards.
     */
    DummyLD newLd;

    /**
     * Builds the widgets, then applies the localized text; an exception from either is only
     * logged, so the panel can come up partly built.
     */
    public QuickInstallPane(MainFrame parent)
    {
        this.parent = parent;
        msg=this.parent.msg;
        try
        {
            jbInit();
            setText();
        }
        catch(Exception e)
        {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
        this.revalidate();
        this.repaint();
    }

	/**
	 * Reapplies localized strings to the tree node, buttons, titles, labels and table header on
	 * each call, then relays out the panel.
	 */
	public void setText()
	{
		rootNode.setUserObject(parent.getProperty("configQuickInstallString")); 
		butApply.setText(parent.getProperty("ButApply"));
		butDef.setText(parent.getProperty("ButDefault"));		
		
		panTitle_0.setTitle(parent.getProperty("configQuickInstallationPanel_Title"));
		panTitle_1.setTitle(parent.getProperty("configCreateLdPanel_PhyDriveViewTitle"));
		panTitle_2.setTitle(parent.getProperty("configCreateLdPanel_SelectedDiskList"));		

		labLevel.setText(parent.getProperty("configCreateLdPanel_RaidLevelLabel")+":");
		labDriveType.setText(parent.getProperty("configCreateLdPanel_DriveType")+":");
		((DefaultTableModel)tableSelectList.getModel()).setColumnIdentifiers(column);
		this.revalidate();
		this.repaint();
	}

    /**
     * Builds the layout: panContent stacks pan1 (front view on the left, selected disk table in
     * the centre), the option grid and the button row, and wires the combo box and button
     * listeners.
     */
    private void jbInit() throws Exception
    {
        // The anonymous subclass makes every cell read-only; the table only mirrors the disks
        // RefreshView picked.
        tableSelectList = new JTable(){
          public boolean isCellEditable(int rowIndex, int vColIndex) {
            return false;
          }
        };
        this.treeListener = new QuickInstallPane.NaviTreeSelectionListener();
        rootNode = new DefaultMutableTreeNode(this.parent.getProperty("configQuickInstallString"));

        frontView = new FrontViewPane(this.parent);
        // The front view is display-only here; the slots it highlights are set by RefreshView, not
        // by clicks.
        frontView.setClickable(false);
        titledBorder1 = new TitledBorder("");
        panOption.setBackground(parent.mainBackground);
        panOption.setFont(new java.awt.Font("SansSerif", Font.BOLD, 18));
        panOption.setForeground(SystemColor.textHighlight);

        panOption.setMinimumSize(new Dimension(555, 119));

        panOption.setPreferredSize(new Dimension(555, 119));
        panOption.setLayout(new GridBagLayout());
        panButton.setLayout(flowLayout1);
        labLevel.setBackground(parent.mainBackground);
        labLevel.setMaximumSize(new Dimension(150, 23));
        labLevel.setMinimumSize(new Dimension(150, 23));
        labLevel.setOpaque(true);
        labLevel.setRequestFocusEnabled(true);
        labLevel.setText(parent.getProperty("configCreateLdPanel_RaidLevelLabel")+":");
        labLevel.setPreferredSize(new Dimension(150, 23));
        cbxLevel.setMinimumSize(new Dimension(150, 23));
        cbxLevel.setPreferredSize(new Dimension(150, 23));
        cbxLevel.addActionListener(new java.awt.event.ActionListener()
        {

            // Any level change rebuilds the front view and disk table through refresh.
            public void actionPerformed(ActionEvent e)
            {
                refresh();
            }

        });
               
        labDriveType.setBackground(parent.mainBackground);
        labDriveType.setMaximumSize(new Dimension(150, 23));
        labDriveType.setMinimumSize(new Dimension(150, 23));
        labDriveType.setOpaque(true);
        labDriveType.setPreferredSize(new Dimension(150, 23));
        labDriveType.setRequestFocusEnabled(true);
        labDriveType.setText(parent.getProperty("configCreateLdPanel_DriveType")+":");
        cbxDriveType.setMinimumSize(new Dimension(150, 23));
        cbxDriveType.setPreferredSize(new Dimension(150, 23));
        cbxDriveType.addActionListener(new java.awt.event.ActionListener()
        {

            // The level list depends on how many drives have the chosen type, so a type change
            // rebuilds it before refreshing the view.
            public void actionPerformed(ActionEvent e)
            {
                initLevel();
                refresh();
            }

        });

        
        butApply.setBackground(parent.buttonColor);
        butApply.setText(parent.getProperty("ButtonApply"));
        
        panContent.setLayout(verticalFlowLayout3);
        pan1.setLayout(borderLayout2);
        pan1.setBackground(parent.mainBackground);
        pan1.setMinimumSize(new Dimension(210, 54));
        spanSelectList.getViewport().setBackground(parent.mainBackground);
        spanSelectList.setBorder(BorderFactory.createLineBorder(Color.black));        
        spanSelectList.setPreferredSize(new Dimension(400, 200));
        spanSelectList.setRequestFocusEnabled(true);
        butDef.setBackground(parent.buttonColor);
        butDef.setHorizontalAlignment(SwingConstants.CENTER);
        butDef.setHorizontalTextPosition(SwingConstants.TRAILING);
        butDef.setText(parent.getProperty("ButtonDefault"));
        butDef.setVerticalAlignment(SwingConstants.CENTER);
        butDef.addActionListener(new java.awt.event.ActionListener()
        {

            // The default button reruns list setup and refresh on the disks already loaded.
            public void actionPerformed(ActionEvent e)
            {
                butReset_actionPerformed();
            }

        });
        panFrontView.setBackground(parent.mainBackground);
        panFrontView.setMinimumSize(new Dimension(400, 200));
        panFrontView.setRequestFocusEnabled(true);
        panFrontView.setToolTipText("");
          
        panTitle_0 = new PanelTitle(parent,parent.getProperty("configQuickInstallationPanel_Title"));
        this.add(panTitle_0,null);
        panTitle_1 = new PanelTitle(parent,parent.getProperty("configCreateLdPanel_PhyDriveViewTitle"));                
        panTitle_2 = new PanelTitle(parent,parent.getProperty("configCreateLdPanel_SelectedDiskList")); 
        panContent.setBackground(parent.mainBackground);
        panContent.setAlignmentX((float) 0.5);
        panButton.setBackground(parent.mainBackground);
        this.setBackground(parent.mainBackground);
        this.setLayout(verticalFlowLayout4);

        verticalFlowLayout3.setAlignment(0);
        
        jPanel1.setLayout(verticalFlowLayout5);
        jPanel2.setLayout(verticalFlowLayout6);
        
        // Row 0 of the option grid holds the level label and list; row 1 holds the drive type pair
        // only when the condition below adds it.
        this.panOption.add(labLevel,
					   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
											  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 15, 2), 0, 0));

       this.panOption.add(cbxLevel,
					   new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
											  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));
	
       // The drive type selector is only shown when drive types are mixed but cannot be combined
       if(!parent.dummyMode && !parent.getCurrentDevice().realDevice.isSupportMixDrive() &&
          parent.getCurrentDevice().realDevice.isAnyMixedDrive()) {
           this.panOption.add(labDriveType,
					   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
											  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 15, 2), 0, 0));
           this.panOption.add(cbxDriveType,
					   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
											  , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 0, 2), 0, 0));
        }
       panContent.add(pan1, null);
       panContent.add(panOption, null);
       panContent.add(panButton, null);
       
       jPanel1.add(panTitle_1,null);
       jPanel1.add(panFrontView, null);
       panFrontView.add(frontView, null);
       
       pan1.add(jPanel1,BorderLayout.WEST);
       pan1.add(jPanel2,BorderLayout.CENTER);
       
       jPanel2.add(panTitle_2, null);
       jPanel2.add(spanSelectList, null);
       spanSelectList.getViewport().add(tableSelectList, null);
       
       panButton.add(butApply, null);     
       panButton.add(butDef, null);       
       panButton.setMaximumSize(new Dimension(32767, 32767));
       
       this.add(panContent,BorderLayout.CENTER);
		butApply.addActionListener(new java.awt.event.ActionListener()
		{

		  public void actionPerformed(ActionEvent e)
		  {
			  but_apply_actionPerformed(e);
		  }

	  });
      
       
       // Header columns cannot be dragged, so the slot and size columns keep their order.
       tabHeadHw = tableSelectList.getTableHeader();
       tabHeadHw.setBackground(parent.tableHeaderBackground);       
       tabHeadHw.setForeground(parent.tableHeaderForeground);       
       tabHeadHw.setReorderingAllowed(false);
       tableSelectList.setSelectionBackground(parent.selectedBackground);
       tableSelectList.setSelectionForeground(parent.selectedForeground);      
       tableSelectList.setBackground(parent.tableRowBackground);
       tableSelectList.setForeground(parent.tableRowForeground);
       
       jPanel1.setBackground(parent.mainBackground);
       jPanel2.setBackground(parent.mainBackground);
       this.revalidate();
	   this.repaint();
    }

    /**
     * Resets the table to the two localized columns with no rows, then fills the drive type list,
     * rebuilds the level list and redraws the selection. The order matters: initLevel and
     * RefreshView both read the selected drive type that initDisks sets up.
     */
    public void initValue()
    {
      
        column = new String[]
           {
           parent.getProperty("configCreateLdPanel_selectedDiskTableHeader_Slot"),
           parent.getProperty("SizeWithUnitLabel_MB")
           };
           
        DefaultTableModel tableModel = (DefaultTableModel)tableSelectList.getModel();
        // Passing null data together with the header array empties the rows while keeping the
        // columns.
        tableModel.setDataVector((Object[][])null,column);
        tableSelectList.setBorder(BorderFactory.createLoweredBevelBorder());
        tableSelectList.setModel(tableModel);
        tableModel.fireTableStructureChanged();
       
        initDisks();
        initLevel();
        RefreshView();
    }

    /**
     * Resets maxSize first, so it stays 0 when quick install is disabled. When enabled, the view
     * switches to mode 0, drops earlier highlights, table rows and selDisks, and adds each
     * qualifying disk; otherwise it shows mode 1 with nothing highlighted.
     */
    private void RefreshView()
    {
        maxSize =0;
      
        if(enableQInstall)
        {
           frontView.setViewMode(0);
           frontView.unSelectedAllDrives();
           DefaultTableModel tableModel = (DefaultTableModel)tableSelectList.getModel();
           tableModel.setDataVector((Object[][])null,column);
           selDisks.clear();
           for(int j=0;j<disks.size();j++)
           {
			DummyDrive disk = (DummyDrive)disks.get(j);
			// With mixed drives allowed, or in dummy mode, every disk qualifies; otherwise only
			// disks whose type string equals the selected drive type, ignoring case.
			if (parent.dummyMode || parent.getCurrentDevice().realDevice.isSupportMixDrive()) {
					frontView.setMuitiSelectedSlot(disk.slot);
					initSelectList(disk);
			} else { 
					// This branch needs a selected drive type, because getSelectedItem is
					// dereferenced directly.
					if (disk.realDrive.getTypeString().equalsIgnoreCase(cbxDriveType.getSelectedItem().toString())) {
						frontView.setMuitiSelectedSlot(disk.slot);
						initSelectList(disk);
					}
				}
           }
           // maxSize is taken only from the disks just listed, not from every available disk.
           initSize();
        }
        else
        {
           frontView.setViewMode(1);
           frontView.unSelectedAllDrives();
        }
        frontView.refresh();
        frontView.revalidate();
        frontView.repaint();
    }
    
    /**
     * Appends one row of slot number and size and records the disk in selDisks, so table rows and
     * selDisks keep the same order.
     */
    private void initSelectList(DummyDrive disk)
    {
		DefaultTableModel tableModel = (DefaultTableModel)tableSelectList.getModel();
		Vector rowData = new Vector();
		rowData.add(Integer.toString(disk.slot));
		rowData.add(Long.toString(disk.size));
		tableModel.addRow(rowData);
		selDisks.add(disk);
		tableSelectList.setModel(tableModel);
		tableModel.fireTableStructureChanged();
    }
    
    /**
     * Reinitializes the front view and resets the table headers from a fresh local array rather
     * than the column field, then lets RefreshView fill the rows; the level and type listeners and
     * the default button all land here.
     */
    public void refresh()
    {
       frontView.reInit();
       String[] column =
           {
           parent.getProperty("configCreateLdPanel_selectedDiskTableHeader_Slot"),
           parent.getProperty("SizeWithUnitLabel_MB")
           };
       DefaultTableModel tableModel = (DefaultTableModel)tableSelectList.getModel();
       tableModel.setDataVector((Object[][])null,column);
       tableSelectList.setBorder(BorderFactory.createLoweredBevelBorder());
       tableSelectList.setModel(tableModel);
       tableModel.fireTableStructureChanged();
       RefreshView();
       frontView.refresh();
       this.revalidate();
       this.repaint();
    }
    
    private void initDisks()
	{
		// The type list is filled only once per panel, and never in dummy mode, where disks are
		// not filtered by type.
		if (cbxDriveType.getItemCount() != 0 || parent.dummyMode)
			return;

		ArrayList drives = parent.getCurrentDevice().realDevice.getExistDriveTypes();
		int size = drives.size();
		for (int i=0; i < size; ++i)
		{
			// Adding the first item selects it, which fires the type listener, so initLevel and
			// refresh also run from inside this loop.
			cbxDriveType.addItem((String)drives.get(i));
		}
	 }
		
    /**
     * Counts the drives a new logical drive could use (all disks when mixing is allowed or in
     * dummy mode, otherwise those of the selected type) and offers the levels allowed for that
     * count. Selection changes made here fire cbxLevel's listener, so refresh runs as a side
     * effect.
     */
    private void initLevel()
    {
      int drvSelected=0;
        
      if(parent.dummyMode || parent.getCurrentDevice().realDevice.isSupportMixDrive()) {
        drvSelected = disks.size();
      } else {
        for(int j=0;j<disks.size();j++) {
          DummyDrive disk = (DummyDrive)disks.get(j);
          if (disk.realDrive.getTypeString().equalsIgnoreCase(cbxDriveType.getSelectedItem().toString())) 
            ++drvSelected;
        }
      }

      // The list is cleared before refilling, so entries never pile up across calls.
      cbxLevel.removeAllItems();

      // Counts 0 to 5 have fixed lists, for example 1 drive allows only non-RAID and 3 drives add
      // RAID 0, RAID 1 with spare, RAID 3 and RAID 5; RAID 6 entries appear only while the
      // Support_RAID6 option is active.
      switch(drvSelected) {
          case 0: //do nothing, for no drive exist
                  break;
          case 1: cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
                  break;
          case 2: cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1"));
		  break;
          case 3: cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1Spare"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
		  break;
          case 4: cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3Spare"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5Spare"));
		  if (this.parent.isCustomizedActive("Support_RAID6"))
            cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
		  break;
          case 5: cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1Spare"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3Spare"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5Spare"));
		  if (this.parent.isCustomizedActive("Support_RAID6"))
		  {
			  	cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
			  	cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6Spare"));
		  }
		  break;
          // Above five drives, an even count offers plain RAID 1 and an odd count RAID 1 with
          // spare; for example 6 drives give NonRaid, Raid0 and Raid1 followed by the RAID 3 and
          // RAID 5 pairs.
          default: if (drvSelected % 2 ==0) {
                    cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
		    cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
		    cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1"));
		   } else {
                    cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
                   cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
                   cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1Spare"));
                  }
                  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3Spare"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
		  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5Spare"));
		  if (this.parent.isCustomizedActive("Support_RAID6"))
			{
			  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
			  cbxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6Spare"));
			  }
		  break;
      }//End switch
      // The last entry added becomes the default; for example four drives select Raid6 with RAID 6
      // support and Raid5Spare without it.
      if (cbxLevel.getItemCount() > 0) cbxLevel.setSelectedIndex(cbxLevel.getItemCount() -1);
    }

    /**
     * Takes the minimum size over selDisks, using 0 to mean no size taken yet; sizes 500, 300 and
     * 400 give 300, and an empty list gives 0. Each size is narrowed from long to int before
     * comparing.
     */
    private void initSize()
    {
        int cur=0;
        int thisSize;
        Iterator i = selDisks.iterator();
        while(i.hasNext())
        {
          DummyDrive drive = (DummyDrive)i.next();
          thisSize = (int)drive.size;
          if(cur == 0)
            cur = thisSize;
          else
          {
            if(thisSize<cur)
              cur = thisSize;
          }
        }
        maxSize = cur;
    }

    /**
     * Builds the new logical drive from the listed disks and queues its online-initialization job
     * in the device's job pool, provided the device limits allow it.
     */
    private void createLD()
    {
       DefaultTableModel tableModel = (DefaultTableModel)tableSelectList.getModel();
       int raidVariation = 0;
       int raidNLev = 0;

       // The id comes from the hex form of a random double's bits, cut to eight digits; 0.5 has
       // bits 3FE0000000000000, which gives 3FE00000, or 1071644672. For values below 1 the first
       // hex digit is at most 3, so the result fits in an int.
       String idStr=Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase();
       if( idStr.length()>8 )
          idStr=idStr.substring(0,8);
       int id=Integer.parseInt(idStr,16);
       // The existing drive count must not exceed the device maximum, and the listed disks must
       // not exceed the per-drive disk maximum; otherwise only a warning is shown and nothing is
       // built.
       if((parent.getCurrentDevice().LDs.size()<=parent.getCurrentDevice().getMaxSupportLD()) &&
          (tableModel.getRowCount()<=parent.getCurrentDevice().getMaxDisksPerLD()))
       {
          try
          {
		// With RAID 6 support and level code 7, raidVariation is 1 and raidNLev 2; every other
		// case passes 0 for both.
		if (parent.isCustomizedActive("Support_RAID6") && (getRaidLevel() == 7))
		{
                 	raidVariation = 1;
                 	raidNLev = 2;
            	}
		else
            	{
			raidVariation = 0;
	    		raidNLev = 0;
          	}
            	// The smallest listed disk size fills both size arguments, selDisks supplies the
            	// member disks, and the spare count and stripe index come from the selected level
            	// label.
            	newLd = new DummyLD(id, getRaidLevel(),raidVariation,raidNLev,
						maxSize, maxSize, "", 0, selDisks, getSpareCount(),
						getStripeIndex(), 1, 0, parent.getCurrentDevice(), true);

	    		String description =  "";
	    		Date start = new Date();
	    		// The job's predicted end is set 20 seconds after its start.
	    		long sec = start.getTime()+1000*20;
	    		boolean abortable = true;
	    		Date predict = new Date(sec);
	    		idStr = Integer.toHexString(newLd.getId()).toUpperCase();
	    		// The description puts the new drive's id, in uppercase hex, in place of the
	    		// #LogicalDriveID# placeholder.
	    		description = parent.getProperty("configCreateLdPanel_Msg_OnLineInit").replaceAll("#LogicalDriveID#", idStr);

	    		abortable = false;

	    		// The 16 here is the value that jobFinish and jobAbort compare with getActionType,
	    		// which lets jobAbort undo this drive.
	    		JobKeyObject jobKey = new JobKeyObject(true, 1, 16, 130, newLd.getId(),this);

	    		parent.getCurrentDevice().JobPool.addJob(0,description,start,predict,jobKey,abortable);

	}
         catch(Exception ee)
         {
           // A failure while building the drive or queuing the job is only logged.
           Tool.printDebugMsg(ee);
           ee.printStackTrace();
         }
        }
        else
          msg.showMessageDialog(parent.getProperty("configCreateLdPanel_Msg_LdCountError"),parent.getProperty("notificationDialogTitle_Warning"),JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Maps the selected level to a stripe index by comparing only the first six characters of its
     * label with each level label: Raid3 gives 1, the other listed levels give 4, and no match
     * gives 0. Labels shorter than six characters make substring throw.
     */
    private int getStripeIndex()
    {
        String raidLv = (cbxLevel.getSelectedItem().toString()).substring(0,6);
        int stripe=0;
        if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid").substring(0,6)))
          stripe = 4;
        else if(raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0").substring(0,6)))
          stripe = 4;
        else if(raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1").substring(0,6)))
          stripe = 4;
        else if(raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3").substring(0,6)))
          stripe = 1;
        else if(raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5").substring(0,6)))
          stripe = 4;
        else if(raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6").substring(0,6)))
          stripe = 4;

        return stripe;
    }

    /**
     * Maps the new drive to a host address on the first channel in ChannelComparator "Physical"
     * order, and only index 0 is examined. If that channel has neither primary nor secondary IDs
     * nothing is mapped; if it has only secondary IDs it is skipped.
     */
    void setMap(DummyLD ld)
    {
        boolean first=true;

        ArrayList chls = new ArrayList (parent.getCurrentDevice().HCs.values ());
        chls.addAll (parent.getCurrentDevice().HCs.values());
        ChannelComparator c = new ChannelComparator ("Physical");
        // get(0) below needs the device to have at least one host channel.
        Collections.sort (chls, c);

        for (int k = 0; k < 1; ++k)
        {
            DummyChannel chl = (DummyChannel) chls.get (k);

            if (chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty ()) break;
            if (chl.pscsiid.isEmpty ()) continue;

            DummySCSIID[] pids = new DummySCSIID[ chl.pscsiid.size () ];
            chl.pscsiid.values().toArray (pids);

            ArrayList pidList = new ArrayList ();

            for (Iterator iter = chl.pscsiid.values().iterator (); iter.hasNext ();)
                pidList.add ((DummySCSIID) iter.next ());

            // Sorts the primary IDs by number in ascending order, so index 0 is the lowest; IDs 5,
            // 0 and 2 give 0.
            Collections.sort (pidList, new Comparator () {
                public int compare (Object o1, Object o2) {
                    return ((DummySCSIID) o1).scsiid - ((DummySCSIID) o2).scsiid; }});

            // Map the new logical drive to the lowest SCSI ID of the first channel
            if(first==true)
            {

              chl.pscsiid.values ().toArray (pids);
              DummySCSIID rc2 = (DummySCSIID) pidList.get(0);
              scsiid = rc2.scsiid;

              // Records the map on the drive, then marks LUN 0 of the chosen ID as holding it,
              // with its id, partition 0, size and RAID level, which the LUN table reread after
              // apply shows.
              ld.setMap (0, chl.getChannelPhysicalNum (), scsiid, 0);

              for (Iterator iter = chl.pscsiid.values ().iterator (); iter.hasNext ();)
              {
                DummySCSIID id = (DummySCSIID) iter.next ();
                if (id.scsiid != scsiid) continue;
                for (int index = 0; index < 1; ++index)
                {
                  id.dummylun[index].mapped = true;
                  id.dummylun[index].logicalDriveID = ld.getId ();
                  id.dummylun[index].partitionno = 0;
                  id.dummylun[index].size = ld.getSize ();
                  id.dummylun[index].raidlvl = ld.getRaidLv ();
                }
              }

              first=false;
            }
        }
    }

      /**
       * Uses the same six-character prefix matching as getStripeIndex, giving 1 for non-RAID, 2
       * for RAID 0, 3 for RAID 1, 4 for RAID 3, 6 for RAID 5, 7 for RAID 6 and 0 for no match. The
       * first matching label wins, so a spare variant whose label shares six characters with its
       * base level gets that level's code.
       */
      private int getRaidLevel()
      {

        String raidLv = (cbxLevel.getSelectedItem().toString()).substring(0,6);
        int raid=0;
        if(raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid").substring(0,6)))
          raid = 1;
        else if(raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0").substring(0,6)))
          raid = 2;
        else if(raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1").substring(0,6)))
          raid = 3;
        else if(raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3").substring(0,6)))
          raid = 4;
        else if(raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5").substring(0,6)))
          raid = 6;
        else if(raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6").substring(0,6)))
          raid = 7;

        return raid;
      }

      /**
       * Returns 0 unless the selected label contains the spare label text; then it returns 1, or 2
       * when the label also starts with the RAID 1 label.
       */
      private int getSpareCount()
      {
        int spare=0;

        if( (cbxLevel.getSelectedItem().toString()).indexOf(parent.getProperty("configCreateLdPanel_RaidLevel_Spare"))>=0)
        {
            spare =1;
            if ((cbxLevel.getSelectedItem().toString()).startsWith(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1")))
            spare = 2;
        }

        return spare;
      }

      /**
       * Proceeds only when the confirm dialog returns 0. It then checks the drive count and the
       * number of disks in disks, meaning every available disk and not just the listed ones,
       * against the device limits. With a maximum of 8 per drive, 9 available disks are refused
       * even if fewer share the chosen type.
       */
      void but_apply_actionPerformed(ActionEvent e)
      {
        if(0==msg.showConfirmDialog(parent.getProperty("configQuickInstallMessage_createLD_confirm"),
						  parent.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION))
	{
          if(parent.getCurrentDevice().LDs.size()>parent.getCurrentDevice().getMaxSupportLD())
            msg.showMessageDialog(parent.getProperty("configCreateLdPanel_Msg_LdCountError"),parent.getProperty("notificationDialogTitle_Warning"),JOptionPane.WARNING_MESSAGE);
          else
          {
              if(disks.size()==0||disks.size()>parent.getCurrentDevice().getMaxDisksPerLD())
                msg.showMessageDialog(parent.getProperty("configCreateLdPanel_Msg_DisksCountError").replaceAll("#MAX#",String.valueOf(parent.getCurrentDevice().getMaxDisksPerLD())),parent.getProperty("notificationDialogTitle_Warning"),JOptionPane.WARNING_MESSAGE);
              else
              {
                 // The order matters: createLD sets newLd, setMap maps it, and the LUN table is
                 // then reread.
                 createLD();
                 setMap(newLd);
				 parent.hostlunpanel.updateLunTable();
                  // After one install the controls are locked and enableQInstall is cleared, so
                  // the reload through initValue shows the front view in mode 1 with no disks
                  // listed.
                  cbxLevel.setEnabled(false);
                  butApply.setEnabled(false);
                  butDef.setEnabled(false);
                  enableQInstall=false;
                 disks = parent.getAvailableDisk();
                 initValue();
              }
          }
        }
      }

    /**
     * Rebuilds the level list and the view from the disks already loaded; initDisks returns at
     * once because the type list is already filled.
     */
    void butReset_actionPerformed()
    {
	initDisks();
	initLevel();
	this.refresh();
    }

    //Navigation Tree TreeSelectionListener. In Inner Class
    class NaviTreeSelectionListener implements TreeSelectionListener
    {

        /**
         * Acts only when the selected node's text is the quick-install string. It enables the
         * controls when the device has no logical drives and some disk is available, otherwise it
         * shows the reason and disables them; either way it reloads disks and rebuilds the panel
         * behind a modal wait dialog.
         */
        public void valueChanged(TreeSelectionEvent e)
        {
          // Cleared on every selection change, including other nodes and an empty selection.
          disks.clear();
          JTree naviTree = (JTree)e.getSource();
          DefaultMutableTreeNode node = (DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
          if(node == null)
            return;
          else
          {
            if(node.getUserObject().equals(parent.getProperty("configQuickInstallString")))
            {
               if(parent.getCurrentDevice().lstmodLdAll.size()==0)
               {
                    if(parent.getAvailableDisk().size()!=0)
                    {
                         cbxLevel.setEnabled(true);
						  cbxDriveType.setEnabled(true);
                          butApply.setEnabled(true);
                          butDef.setEnabled(true);
                          enableQInstall=true;

                    }
                    else
                    {
                          msg.showMessageDialog(parent.getProperty("configQuickInstallMessage_availableDrive"),parent.getProperty("notificationDialogTitle_Info"),JOptionPane.INFORMATION_MESSAGE);
                          cbxLevel.setEnabled(false);
						   cbxDriveType.setEnabled(false);
                          butApply.setEnabled(false);
                          butDef.setEnabled(false);
                          enableQInstall=false;
                    }
               }
               else
               {
            	  parent.desk.m_dlgMsg.setMessageWithTime(parent.getProperty("configQuickInstallMessage_LDalreadyExist")); 
                  cbxLevel.setEnabled(false);
				  cbxDriveType.setEnabled(false);
                  butApply.setEnabled(false);
                  butDef.setEnabled(false);
                  enableQInstall=false;
               }
               // Reloaded whatever the enable decision was, so the disabled view is still built
               // from current data.
               disks=parent.getAvailableDisk();
               parent.m_freezeDlg.setModal(true);
               parent.setCursorStartWait();
               parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));

              // The worker runs initValue and swaps this panel into the action view; its finally
              // block hides the wait dialog and restores the cursor even when initValue throws.
              SwingWorker worker = new SwingWorker() {
                public Object construct() {
					          try {
						           initValue();
						           parent.actionViewPane.getViewport().removeAll();
                          parent.actionViewPane.getViewport().add(QuickInstallPane.this);
					          } catch (Exception e1) {
						           Tool.printDebugMsg(e1);
						           return this;
					          } finally {
						           parent.m_freezeDlg.setVisible(false);
						           parent.setCursorStopWait();
                    }
                    return this;
                }//End construct

            };

                // The worker is started before the modal dialog is shown, because setVisible(true)
                // on a modal dialog does not return until something hides it.
                worker.start();//load View!
                parent.m_freezeDlg.setVisible(true);
            }//End if
          }//End else
        }//End valueChanged

      }//Navigation Tree Selection Listener
    
    /**
     * Returns the listener to register on the navigation tree; it is the one place here that loads
     * the panel into the action view.
     */
    public TreeSelectionListener getTreeSelectionListener()
    {
        return this.treeListener;
    }

    void cbxLevel_actionPerformed(ActionEvent e)
    {

    }

    /**
     * Returns the node whose user object valueChanged matches against.
     */
    public DefaultMutableTreeNode getRootNode()
    {
        return this.rootNode;
    }

    /**
     * Nothing further happens when a type 16 job finishes.
     */
    public void jobFinish(JobKeyObject jobKey)
    {
      if(jobKey.getActionType()==16)
      {
        //QuickInstall Done!!
      }
    }

    /**
     * On abort of a type 16 job, looks up the drive by id, resets logicalDriveID to 0 on each
     * member drive while holding the lock on the drive list, then deletes the logical drive; any
     * error is only logged.
     */
    public void jobAbort(JobKeyObject jobKey)
    {
      if(jobKey.getActionType()==16)
      {
           try
           {
             DummyLD ld =parent.getCurrentDevice().getLd(jobKey.getLogicalDriveID());
             synchronized (ld.drives) {
		for(int i=0;i<ld.drives.size();i++)
               		((DummyDrive)ld.drives.get(i)).logicalDriveID=0;
             }
             ld.delMe(true);
           }
           catch(Exception ee)
           {
             Tool.printDebugMsg(ee);
             ee.printStackTrace();
           }
      }
    }

}//End QuickInstallPane
