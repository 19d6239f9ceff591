package veltevan.snapshot;

import com.borland.jbcl.control.GroupBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.view.layout.PanelTitle;

public class SnapshotPane extends JPanel
		implements JobCreater, SetTextCall {

	DefaultMutableTreeNode rootNode;
	MainFrame parent;

	int typeToUse;

	JTable BATTable;
	JTable BASTable;
	JTable SMSTable;
	JTable SASTable;
	JTable MediaExtentTable;

	public CreateSASFrame sasFrame;
	public CreateBASFrame basFrame;

	JMenuItem jMenuItem31 = new JMenuItem();
	JMenuItem jMenuItem32 = new JMenuItem();
	JMenuItem jMenuItem33 = new JMenuItem();
	JMenuItem jMenuItem34 = new JMenuItem();
	JMenuItem jMenuItem35 = new JMenuItem();
	JMenuItem jMenuItemBringOnlineSAS = new JMenuItem();
	JMenuItem jMenuItemRecoverSAS = new JMenuItem();
	JMenuItem jMenuItemClearSuspectDataSAS = new JMenuItem();

	JMenuItem jMenuItem31_mnu = new JMenuItem();
	JMenuItem jMenuItem32_mnu = new JMenuItem();
	JMenuItem jMenuItem33_mnu = new JMenuItem();
	JMenuItem jMenuItem34_mnu = new JMenuItem();
	JMenuItem jMenuItem35_mnu = new JMenuItem();
	JMenuItem jMenuItemBringOnlineSAS_mnu = new JMenuItem();
	JMenuItem jMenuItemRecoverSAS_mnu = new JMenuItem();
	JMenuItem jMenuItemClearSuspectDataSAS_mnu = new JMenuItem();

	JMenuItem jMenuItem21 = new JMenuItem();
	JMenuItem jMenuItem22 = new JMenuItem();
	JMenuItem jMenuItem23 = new JMenuItem();
	JMenuItem jMenuItem24 = new JMenuItem();
	JMenuItem jMenuItem26 = new JMenuItem();
	JMenuItem jMenuItem27 = new JMenuItem();
	JMenuItem jMenuItem28 = new JMenuItem();
	JMenuItem jMenuItem29 = new JMenuItem();
	JMenuItem jMenuItem210 = new JMenuItem();
	JMenuItem jMenuItem211 = new JMenuItem();
	JMenu jmenuLunMap = new JMenu();

	JMenuItem jMenuItem21_mnu = new JMenuItem();
	JMenuItem jMenuItem22_mnu = new JMenuItem();
	JMenuItem jMenuItem23_mnu = new JMenuItem();
	JMenuItem jMenuItem24_mnu = new JMenuItem();
	JMenuItem jMenuItem26_mnu = new JMenuItem();
	JMenuItem jMenuItem27_mnu = new JMenuItem();
	JMenuItem jMenuItem28_mnu = new JMenuItem();
	JMenuItem jMenuItem29_mnu = new JMenuItem();
	JMenuItem jMenuItem210_mnu = new JMenuItem();
	JMenuItem jMenuItem211_mnu = new JMenuItem();
	JMenu jmenuLunMap_mnu = new JMenu();

	JMenuItem jMenuItemBASBringOnline = new JMenuItem();
	JMenuItem jMenuItemRecoverBAS = new JMenuItem();
	JMenuItem jMenuItemClearSuspectDataBAS = new JMenuItem();
	JMenuItem jMenuItemRecoverBASOwnedSAS = new JMenuItem();
	JMenuItem jMenuItemClearSuspectDataBASOwnedSAS = new JMenuItem();

	JMenuItem jMenuItemBASBringOnline_mnu = new JMenuItem();
	JMenuItem jMenuItemRecoverBAS_mnu = new JMenuItem();
	JMenuItem jMenuItemClearSuspectDataBAS_mnu = new JMenuItem();
	JMenuItem jMenuItemRecoverBASOwnedSAS_mnu = new JMenuItem();
	JMenuItem jMenuItemClearSuspectDataBASOwnedSAS_mnu = new JMenuItem();

	JMenuItem jMenuItem1 = new JMenuItem();
	JMenuItem jMenuItem11 = new JMenuItem();
	JMenuItem jMenuItem12 = new JMenuItem();
	JMenuItem jMenuItem13 = new JMenuItem();
	JMenuItem jMenuItem14 = new JMenuItem();
	JMenuItem jMenuItem15 = new JMenuItem();
	JMenu jMenuBatUnmap = new JMenu();

	JMenuItem jMenuItem1_mnu = new JMenuItem();
	JMenuItem jMenuItem11_mnu = new JMenuItem();
	JMenuItem jMenuItem12_mnu = new JMenuItem();
	JMenuItem jMenuItem13_mnu = new JMenuItem();
	JMenu jMenuBatUnmap_mnu = new JMenu();

	GroupBox groupBoxBAT = new GroupBox();

	PanelTitle panTitleSAS;
	PanelTitle panTitleMaintainBAS;
	PanelTitle panTitleCfgBAS;

	GroupBox groupBoxSAS = new GroupBox();
	GroupBox groupBoxSasMe = new GroupBox();
	GroupBox groupBoxBAS = new GroupBox();

		public void setText() {

				jMenuItemRecoverBASOwnedSAS.setText(parent.getProperty("configSnapshot_recoverBAS"));
        		jMenuItemClearSuspectDataBASOwnedSAS.setText(parent.getProperty("configSnapshot_clearSuspectDataBASinSAS"));
							
        		jMenuItemRecoverBAS.setText(parent.getProperty("configSnapshot_recoverSAS"));
        		jMenuItemClearSuspectDataBAS.setText(parent.getProperty("configSnapshot_clearSuspectData"));
        		jMenuItemBASBringOnline.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));		        								

				jMenuItem1.setText(parent.getProperty("configSnapshot_deleteBAT"));

				if(!parent.getCurrentDevice().isRedundantEnabled())
				{
					jMenuItem11.setText(parent.getProperty("configSnapshot_hostLunMap"));
					jMenuItem11.setActionCommand("hostLunMap");
				}
				else
				{
					if(parent.getCurrentDevice().isAssignByLocation()==false)
					{
						jMenuItem11.setText(parent.getProperty("hostLunMapMenu_MapPidLun"));
						jMenuItem11.setActionCommand("hostLunMap");
						
						jMenuItem13.setText(parent.getProperty("hostLunMapMenu_MapSidLun"));
						jMenuItem13.setActionCommand("hostLunMapB");
					}
					else
					{
						jMenuItem11.setText(parent.getProperty("hostLunMapMenu_MapSlotALun"));
						jMenuItem11.setActionCommand("hostLunMap");
						
						jMenuItem13.setText(parent.getProperty("hostLunMapMenu_MapSlotBLun"));
						jMenuItem13.setActionCommand("hostLunMapB");
					}	
				}	
				
				
				jMenuItem12.setText(parent.getProperty("configSnapshot_setName"));
				jMenuItem14.setText(parent.getProperty("configSnapshot_rollback"));
				jMenuItem15.setText(parent.getProperty("configSnapshot_volcpy"));
				
        		jMenuItemRecoverSAS.setText(parent.getProperty("configSnapshot_recoverSAS"));
        		jMenuItemClearSuspectDataSAS.setText(parent.getProperty("configSnapshot_clearSuspectData"));
        		jMenuItemBringOnlineSAS.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));

				jMenuItem31.setText(parent.getProperty("configSnapshot_createSAS"));
				jMenuItem32.setText(parent.getProperty("configSnapshot_extendSAS"));
				jMenuItem33.setText(parent.getProperty("configSnapshot_spaceSAS"));
				jMenuItem34.setText(parent.getProperty("configSnapshot_deleteSAS"));
				jMenuItem35.setText(parent.getProperty("configSnapshot_createBAS"));

				
				jMenuItem21.setText(parent.getProperty("configSnapshot_deleteBAS"));
				jMenuItem22.setText(parent.getProperty("configSnapshot_spaceBAS"));
				jMenuItem23.setText(parent.getProperty("configSnapshot_backupBAS"));
				jMenuItem24.setText(parent.getProperty("configSnapshot_pruneBAS"));
				jMenuItem26.setText(parent.getProperty("configSnapshot_resetBAS"));
				jMenuItem27.setText(parent.getProperty("configSnapshot_takeSnapshot"));
				jMenuItem211.setText(parent.getProperty("configSnapshot_setGroupLun"));
				
				if(!parent.getCurrentDevice().isRedundantEnabled())
					jMenuItem28.setText(parent.getProperty("configSnapshot_MapLun"));
				else
				{
					if(parent.getCurrentDevice().isAssignByLocation()==false)
					{
						jMenuItem28.setText(parent.getProperty("configSnapshot_MapPidLun"));
						jMenuItem29.setText(parent.getProperty("configSnapshot_MapSidLun"));
					}
					else
					{
						jMenuItem28.setText(parent.getProperty("configSnapshot_MapSlotALun"));
						jMenuItem29.setText(parent.getProperty("configSnapshot_MapSlotBLun"));
					}
				}
				
				jMenuBatUnmap.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
				jmenuLunMap.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
				jMenuItem210.setText(parent.getProperty("configSnapshot_setName"));

        		jMenuItemRecoverBASOwnedSAS_mnu.setText(parent.getProperty("configSnapshot_recoverBAS"));
        		jMenuItemClearSuspectDataBASOwnedSAS_mnu.setText(parent.getProperty("configSnapshot_clearSuspectDataBASinSAS"));
         		jMenuItemRecoverBAS_mnu.setText(parent.getProperty("configSnapshot_recoverSAS"));
        		jMenuItemClearSuspectDataBAS_mnu.setText(parent.getProperty("configSnapshot_clearSuspectData"));
        		jMenuItemBASBringOnline_mnu.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));

				jMenuItem1_mnu.setText(parent.getProperty("configSnapshot_deleteBAT"));
				
				if(!parent.getCurrentDevice().isRedundantEnabled())
				{
					jMenuItem11_mnu.setText(parent.getProperty("configSnapshot_hostLunMap"));
					jMenuItem11_mnu.setActionCommand("hostLunMap");
				}
				else
				{
					if(parent.getCurrentDevice().isAssignByLocation()==false)
					{
						jMenuItem11_mnu.setText(parent.getProperty("hostLunMapMenu_MapPidLun"));
						jMenuItem11_mnu.setActionCommand("hostLunMap");
						
						jMenuItem13_mnu.setText(parent.getProperty("hostLunMapMenu_MapSidLun"));
						jMenuItem13_mnu.setActionCommand("hostLunMapB");
					}
					else
					{
						jMenuItem11_mnu.setText(parent.getProperty("hostLunMapMenu_MapSlotALun"));
						jMenuItem11_mnu.setActionCommand("hostLunMap");
						
						jMenuItem13_mnu.setText(parent.getProperty("hostLunMapMenu_MapSlotBLun"));
						jMenuItem13_mnu.setActionCommand("hostLunMapB");
					}	
				}
				
				
				jMenuItem12_mnu.setText(parent.getProperty("configSnapshot_setName"));


        		jMenuItemRecoverSAS_mnu.setText(parent.getProperty("configSnapshot_recoverSAS"));
        		jMenuItemClearSuspectDataSAS_mnu.setText(parent.getProperty("configSnapshot_clearSuspectData"));
        		jMenuItemBringOnlineSAS_mnu.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));
 
				jMenuItem31_mnu.setText(parent.getProperty("configSnapshot_createSAS"));
				jMenuItem32_mnu.setText(parent.getProperty("configSnapshot_extendSAS"));
				jMenuItem33_mnu.setText(parent.getProperty("configSnapshot_spaceSAS"));
				jMenuItem34_mnu.setText(parent.getProperty("configSnapshot_deleteSAS"));
				jMenuItem35_mnu.setText(parent.getProperty("configSnapshot_createBAS"));
				
				jMenuItem21_mnu.setText(parent.getProperty("configSnapshot_deleteBAS"));
				jMenuItem22_mnu.setText(parent.getProperty("configSnapshot_spaceBAS"));
				jMenuItem23_mnu.setText(parent.getProperty("configSnapshot_backupBAS"));
				jMenuItem24_mnu.setText(parent.getProperty("configSnapshot_pruneBAS"));
				jMenuItem26_mnu.setText(parent.getProperty("configSnapshot_resetBAS"));
				jMenuItem27_mnu.setText(parent.getProperty("configSnapshot_takeSnapshot"));
				jMenuItem211_mnu.setText(parent.getProperty("configSnapshot_setGroupLun"));

				if(!parent.getCurrentDevice().isRedundantEnabled())
					jMenuItem28_mnu.setText(parent.getProperty("configSnapshot_MapLun"));
				else
				{
					if(parent.getCurrentDevice().isAssignByLocation()==false)
					{
						jMenuItem28_mnu.setText(parent.getProperty("configSnapshot_MapPidLun"));
						jMenuItem29_mnu.setText(parent.getProperty("configSnapshot_MapSidLun"));
					}
					else
					{
						jMenuItem28_mnu.setText(parent.getProperty("configSnapshot_MapSlotALun"));
						jMenuItem29_mnu.setText(parent.getProperty("configSnapshot_MapSlotBLun"));
					}
				}
				
				
				jMenuBatUnmap_mnu.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
				jmenuLunMap_mnu.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
				jMenuItem210_mnu.setText(parent.getProperty("configSnapshot_setName"));
				
				butSASClose.setText(parent.getProperty("ButReturn"));
		
				if(typeToUse==0)	// 0 means "maintainSnapshotString" and 1 means "configSnapshotString"
					rootNode.setUserObject(parent.getProperty("maintainSnapshotString"));
				else if(typeToUse==1)
					rootNode.setUserObject(parent.getProperty("configSnapshotString"));

				panTitleSAS.setTitle(parent.getProperty("configSnapShotPanel_TitleSAS"));
        		panTitleCfgBAS.setTitle(parent.getProperty("configSnapShotPanel_TitleMaintenance"));
        		panTitleMaintainBAS.setTitle(parent.getProperty("configSnapShotPanel_TitleBAS"));
				
				groupBoxSasMe.setLabel(parent.getProperty("configDataServiceMediaExtent_GroupTitle"));
				groupBoxSAS.setLabel(parent.getProperty("configDataServiceSAS_GroupTitle"));
				groupBoxBAS.setLabel(parent.getProperty("configDataServiceBAS_GroupTitle"));
				groupBoxSMS.setLabel(parent.getProperty("configDataServiceSMS_GroupTitle"));
				groupBoxBAT.setLabel(parent.getProperty("configDataServiceBAT_GroupTitle"));
				
				//Set ToolTip For SAS Table
				sasHeaderTips.setToolTip(SASTable.getColumnModel().getColumn(2),parent.getProperty("configDSSAS_TableHeader_SASID"));
				sasHeaderTips.setToolTip(SASTable.getColumnModel().getColumn(3),parent.getProperty("configDSSAS_TableHeader_SASStatus"));
				sasHeaderTips.setToolTip(SASTable.getColumnModel().getColumn(4),parent.getProperty("configDSSAS_TableHeader_MaxMediaExtentNo"));
				sasHeaderTips.setToolTip(SASTable.getColumnModel().getColumn(5),parent.getProperty("configDSSAS_TableHeader_DataAreaSecSize"));

				JTableHeader sasHeader = SASTable.getTableHeader();
             	sasHeader.addMouseMotionListener(sasHeaderTips);
		
				//Set ToolTip For Media Extent Table
				sasMeHeaderTips.setToolTip(MediaExtentTable.getColumnModel().getColumn(2),parent.getProperty("configDSMediaExtent_TableHeader_Index"));
				sasMeHeaderTips.setToolTip(MediaExtentTable.getColumnModel().getColumn(3),parent.getProperty("configDSMediaExtent_TableHeader_MEUID"));
				sasMeHeaderTips.setToolTip(MediaExtentTable.getColumnModel().getColumn(4),parent.getProperty("configDSMediaExtent_TableHeader_Status"));
				sasMeHeaderTips.setToolTip(MediaExtentTable.getColumnModel().getColumn(5),parent.getProperty("configDSMediaExtent_TableHeader_LogicalOffset"));
				sasMeHeaderTips.setToolTip(MediaExtentTable.getColumnModel().getColumn(6),parent.getProperty("configDSMediaExtent_TableHeader_Size"));

				JTableHeader sasMeHeader = MediaExtentTable.getTableHeader();
				sasMeHeader.addMouseMotionListener(sasMeHeaderTips);
				
				//Set ToolTip For BAS Table
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(2),parent.getProperty("configDS_SnapShot_TableHeader_BASID"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(3),parent.getProperty("configDSSAS_TableHeader_SASID"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(4),parent.getProperty("configDS_SnapShot_TableHeader_Name"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(5),parent.getProperty("configDS_SnapShot_TableHeader_BAS_LdLvID"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(6),parent.getProperty("configDS_SnapShot_TableHeader_BAS_PartTag"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(7),parent.getProperty("configDS_SnapShot_TableHeader_BAS_BATCount"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(8),parent.getProperty("configDS_SnapShot_TableHeader_BAS_Active"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(9),parent.getProperty("configDS_SnapShot_TableHeader_BAS_MapTo"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(10),parent.getProperty("configDS_SnapShot_TableHeader_Comment"));
				basHeaderTips.setToolTip(BASTable.getColumnModel().getColumn(11),parent.getProperty("configDS_SnapShot_TableHeader_MountStatus"));
				
				JTableHeader basHeader = BASTable.getTableHeader();
             	basHeader.addMouseMotionListener(basHeaderTips);
			 
				//Set ToolTip For BAT Table
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(2),parent.getProperty("configDS_SnapShot_TableHeader_BASIndex"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(3),parent.getProperty("configDS_SnapShot_TableHeader_BATID"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(4),parent.getProperty("configDS_SnapShot_TableHeader_BASID"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(5),parent.getProperty("configDS_SnapShot_TableHeader_Name"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(6),parent.getProperty("configDS_SnapShot_TableHeader_BAT_Time_Active"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(7),parent.getProperty("configDS_SnapShot_TableHeader_BAT_Time_LastModify"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(8),parent.getProperty("configDS_SnapShot_TableHeader_BAT_MapTo"));
				batHeaderTips.setToolTip(BATTable.getColumnModel().getColumn(9),parent.getProperty("configDS_SnapShot_TableHeader_Comment"));
				
				JTableHeader batHeader = BATTable.getTableHeader();
             	batHeader.addMouseMotionListener(batHeaderTips);					
		
				SASTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
				SASTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);
				SASTable.getColumnModel().getColumn(5).setCellRenderer(toolIconRender);
			 	SASTable.getTableHeader().setBackground(parent.tableHeaderBackground);
			 	SASTable.getTableHeader().setForeground(parent.tableHeaderForeground);
			 	SASTable.getTableHeader().setReorderingAllowed(false);
			 	SASTable.setSelectionBackground(parent.selectedBackground);
			 	SASTable.setSelectionForeground(parent.selectedForeground);
				SASTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			 
				MyRendererSASME toolIconRender2 = new MyRendererSASME();
				MediaExtentTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender2);
				MediaExtentTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender2);
			 	MediaExtentTable.getTableHeader().setBackground(parent.tableHeaderBackground);
			 	MediaExtentTable.getTableHeader().setForeground(parent.tableHeaderForeground);
			 	MediaExtentTable.getTableHeader().setReorderingAllowed(false);
			 	MediaExtentTable.setSelectionBackground(parent.selectedBackground);
			 	MediaExtentTable.setSelectionForeground(parent.selectedForeground);
				MediaExtentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			 
				BATTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
				BATTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);
				BATTable.getColumnModel().getColumn(3).setCellRenderer(colorRender);
				BATTable.getColumnModel().getColumn(6).setCellRenderer(timeRender);
				BATTable.getColumnModel().getColumn(7).setCellRenderer(timeRender);
				BATTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			 
			 	BATTable.getTableHeader().setBackground(parent.tableHeaderBackground);
			 	BATTable.getTableHeader().setForeground(parent.tableHeaderForeground);
			 	BATTable.getTableHeader().setReorderingAllowed(false);
			 	BATTable.setSelectionBackground(parent.selectedBackground);
			 	BATTable.setSelectionForeground(parent.selectedForeground);

				BASTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
				BASTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);
			 	BASTable.getTableHeader().setBackground(parent.tableHeaderBackground);
			 	BASTable.getTableHeader().setForeground(parent.tableHeaderForeground);
			 	BASTable.getTableHeader().setReorderingAllowed(false);
			 	BASTable.setSelectionBackground(parent.selectedBackground);
			 	BASTable.setSelectionForeground(parent.selectedForeground);	
				
				BASTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				if (typeToUse==0)
				{
					if(parent.getCurrentDevice().realDevice.isVolCopySupported_EI() == true)	// Extended function for VolCopy
					{
						BASTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);		
			 		}
				}	
				
				if (typeToUse==1)
				{		
					if(parent.getCurrentDevice().realDevice.isVolCopySupported_EI() == true)	// Extended function for VolCopy
					{
						SMSTable.getTableHeader().setBackground(parent.tableHeaderBackground);
						SMSTable.getTableHeader().setForeground(parent.tableHeaderForeground);
						SMSTable.getTableHeader().setReorderingAllowed(false);
						SMSTable.setSelectionBackground(parent.selectedBackground);
						SMSTable.setSelectionForeground(parent.selectedForeground);
						SMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
						
						SMSTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
						
						SMSTable.revalidate();	
						SMSTable.repaint();		
					}
				}
				
				
				rb_AllBAT.setText(parent.getProperty("configSnapshot_createImages"));
				rb_Manual.setText(parent.getProperty("configSnapshot_createByManual"));
				rb_Scheduling.setText(parent.getProperty("configSnapshot_createBySchedule"));

				sasFrame.setText();
				basFrame.setText();
				reinit();
				
			 	SASTable.revalidate();
			 	SASTable.repaint();
				
			 	BASTable.revalidate();
			 	BASTable.repaint();
				
			 	BATTable.revalidate();
			 	BATTable.repaint();

			 	MediaExtentTable.revalidate();
			 	MediaExtentTable.repaint();
		}
	
}
