/*
 * Shows the current device's drives as grids of tray icons, one tab for the RAID enclosure and one
 * per JBOD, with optional rear and LCD panes. init fills the shared disks[tab][row][col] array
 * through transferToDisksArray and then builds the panels, tables and models for each tab.
 * setDriveGroup sets each drive's color and selection flags for the view mode. initTableModel
 * rotates each grid by the tab's rotate angle and gives it to a JTable, whose renderer picks icons
 * by color, direction and status. Selection lives on the DummyDrive objects, so the selection
 * methods, the mouse adapter and the renderer all share it. The constructor calls init first,
 * since setDriveGroup needs disks; notify later rebuilds everything.
 */
package veltevan.view;

import jalterix.event.Event;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.MainFrame;

import tool.Tool;

public class FrontViewPane extends JPanel{
	String localOsName="";
	/**
	 * Replaced for each tab inside init; initTableModel attaches whatever instance is current, so
	 * it must be set before initTableModel(i) runs.
	 */
	MyTableCellRender tableRender;

	myMouseInputAdapter mAdapter;

	/**
	 * Indexed [tab][row][col]. After transferToDisksArray no cell is null: unfilled cells hold
	 * placeholder drives with slot -1, so every loop below can dereference cells without checks.
	 */
	DummyDrive[][][] disks;

	public JTabbedPane jTabbedPane = new JTabbedPane();
	JPanel[] frontPanes;
	JTable[] driveTables;
	JPanel[] drivePanes;
	JPanel[] rearviewPanes;
	JPanel[] lcdPanes;
	MyTableModel[] tableModels;

	String[] tabTitle;

	PaneLayout paneLayout1 = new PaneLayout();
    FlowLayout flayViewPane = new FlowLayout();
    /**
     * Kept as the field value; the renderer re-applies it through setViewMode on every cell it
     * paints.
     */
    int mode=STATUS_VIEW;
	/**
	 * Maps a logical drive or volume id to its color index; cleared at the start of every
	 * setDriveGroup call.
	 */
	HashMap groupMap=new HashMap();
	MainFrame parent;

	ArrayList migrateDest=new ArrayList();
	boolean rearVisible=false;
	public int preWidth=360;
    public boolean showSelected=true;
    public boolean multiSelected=true;
    TitledBorder titledBorder1;
    MouseInputAdapter mouseInputAdapter;
	int diskDirection;
	/**
	 * Rotate angle last applied to each tab's table; frontPane_ancestorAdded compares it with the
	 * device's rotate_angel so it rebuilds only the tabs whose angle changed.
	 */
	int[] angel;
	/**
	 * Highest usable tray color index; group colors cycle through 1..maxColor, and 0 means
	 * uncolored.
	 */
	int maxColor=0;
	JLabel[] labDir;
	/**
	 * Direction icons for 0, 90, 180 and 270 degrees, indexed by rotate angle / 90.
	 */
	BufferedImage[] biDir=new BufferedImage[4];
	RearViewPane[] rearView=null;
	RearViewPane[] tailView=null;
	LcdViewPane[] lcdView=null;
	public FrontViewPane(MainFrame parent){
		this(parent,false);
	}

	/**
	 * Exceptions are logged and swallowed, so a partly built pane can still be returned. init must
	 * run before setDriveGroup because it creates disks, and jbInit registers this pane for device
	 * events last.
	 */
	public FrontViewPane(MainFrame parent,boolean rearVisible){
		try{
			this.parent=parent;
			this.rearVisible=rearVisible;
			maxColor=parent.desk.imgTray.length-1;
			mAdapter = new myMouseInputAdapter();
			init();
			setDriveGroup(mode);
			jbInit();
		}catch(Exception ex){
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Adds the adapter to every tab. The single-tab variant stores the adapter so refresh and
	 * rotation can put it back on rebuilt tables.
	 */
	public void addMouseListenerOnDrives(MouseInputAdapter ada){
		for(int i=0;i<driveTables.length;i++)
			addMouseListenerOnDrives(ada,i);
	}

	/**
	 * Removing before adding keeps repeated calls from registering the same adapter twice. Tabs
	 * whose table was never created are skipped.
	 */
	public void addMouseListenerOnDrives(MouseInputAdapter ada,int i){
		mouseInputAdapter=ada;

		if(driveTables[i]!=null){
			driveTables[i].removeMouseListener(ada);
			driveTables[i].addMouseListener(ada);
		}
	}
	public int getNumOfViews(){
		return disks.length;
	}

	/**
	 * The NullPointerException is swallowed for tabs whose model was never created, because
	 * initTableModel only builds a model when that tab has rows.
	 */
	public void refresh(){
		for(int i=0;i<tableModels.length;i++){
			try{
				tableModels[i].fireTableDataChanged();
			}catch(NullPointerException nullEx){}
			addMouseListenerOnDrives(mouseInputAdapter,i);

			revalidate();
			repaint();
		}
	}

	/**
	 * Only the field and the drive colors change here; nothing is repainted. The renderer calls
	 * this on every paint anyway.
	 */
	public void setViewMode(int mode){
		this.mode=mode;
		setDriveGroup(mode);
	}

    public void setViewTab(int index){
        jTabbedPane.setSelectedIndex(index);
    }

	/**
	 * Clears the flag on placeholder cells as well; colors are left untouched.
	 */
	public void unSelectedAllDrives(){
		for(int i=0;i<disks.length;i++)
			for(int j=0;j<disks[i].length;j++)
				for(int k=0;k<disks[i][j].length;k++){
					disks[i][j][k].selected=false;
				}
	}

	/**
	 * Matches with ArrayList.contains, so the list must hold Integer slot numbers; the logical
	 * drive and logical volume variants below work the same way on their ids.
	 */
	public void unSelectedDrives(ArrayList slots){
		for(int i=0;i<disks.length;i++)
			for(int j=0;j<disks[i].length;j++)
				for(int k=0;k<disks[i][j].length;k++){
					Integer slot=new Integer(disks[i][j][k].slot);
					if(slots.contains(slot))
						disks[i][j][k].selected=false;
				}
	}

	public void unSelectedLogicalDrives(ArrayList lds){
		for(int i=0;i<disks.length;i++)
			for(int j=0;j<disks[i].length;j++)
				for(int k=0;k<disks[i][j].length;k++){
					Integer ldId=new Integer(disks[i][j][k].logicalDriveID);
					if(lds.contains(ldId))
						disks[i][j][k].selected=false;
				}
	}

	public void unSelectedLogicalVolumes(ArrayList lvs){
		for(int i=0;i<disks.length;i++)
			for(int j=0;j<disks[i].length;j++)
				for(int k=0;k<disks[i][j].length;k++){
					Integer lvId=new Integer(disks[i][j][k].logicalVolumeID);
					if(lvs.contains(lvId))
						disks[i][j][k].selected=false;
				}
	}

	/**
	 * Sorts the drives by slot and deals them into the grid cells in tab, row, column order.
	 * Arrays are reused when their sizes still match the device. A cell whose idMap id is negative
	 * gets no drive, and the held drive moves on to the next cell. Example: with idMap ids
	 * [0,-1][1,2] and slots 1,2,3, cell (0,0) gets slot 1, (0,1) stays empty, (1,0) gets slot 2
	 * and (1,1) gets slot 3. Drives left over after all cells are filled are not placed.
	 */
	private void transferToDisksArray(Collection drives){
			ArrayList list=new ArrayList(drives);
			Collections.sort(list,new Comparator(){
				public int compare(Object o1, Object o2) {
					return ((DummyDrive)o1).slot-((DummyDrive)o2).slot;
				}
			});
			Iterator drivesIter=list.iterator();

			if(angel==null || angel.length!=parent.getCurrentDevice().numOfTab){
				angel=null;
				angel=new int[parent.getCurrentDevice().numOfTab];
			}


			if(disks==null || disks.length!=parent.getCurrentDevice().numOfTab){
				disks=null;
				disks=new DummyDrive[parent.getCurrentDevice().numOfTab][][];
			}

			for(int i=0;i<disks.length;i++){
				// Example: a rotate angle of 270 gives direction 3. initTableModel later
				// overwrites this with the model's own direction added in.
				diskDirection=(int)Math.floor(parent.getCurrentDevice().rotate_angel[i]/(double)90);
				// The grid is reallocated only when the row or column count changed; the length>0
				// guard avoids indexing row 0 of an empty grid.
				if(disks[i]==null ||
				   disks[i].length!=parent.getCurrentDevice().numOfRow[i] ||
				   (disks[i].length>0 && disks[i][0].length!=parent.getCurrentDevice().numOfCol[i])){
					disks[i]=null;
					disks[i]=new DummyDrive[parent.getCurrentDevice().numOfRow[i]][parent.getCurrentDevice().numOfCol[i]];
				}

				// Tells whether the held drive has been placed, so the next one is fetched only
				// then and a skipped cell does not lose a drive.
				boolean next=true;
				DummyDrive disk=null;

				for(int j=0;j<disks[i].length;j++)
					for(int k=0;k<disks[i][j].length;k++)
						if(drivesIter.hasNext()){
							if(next){
								disk=(DummyDrive)drivesIter.next();
								next=false;
							}
							disk.diskDirection=diskDirection;
							if(parent.getCurrentDevice().idMap[i][j][k].id>=0){
								disks[i][j][k]=disk;
								next=true;
							}
						}
			}
			// Every empty cell gets a placeholder with slot -1, so the renderer shows it as "Not
			// Used" and the loops stay free of null checks.
			for(int i=0;i<disks.length;i++)
				for(int j=0;j<disks[i].length;j++)
					for(int k=0;k<disks[i][j].length;k++){
						if(disks[i][j][k]==null){
							disks[i][j][k]=new DummyDrive(-1,
														  parent.getCurrentDevice(),-1);
						}
					}
	}

    /**
     * Holds DummyLD objects for SELECTED_LDS_VIEW; the drives of the entry at position l get color
     * l+1.
     */
    ArrayList selectedLDs=new ArrayList();
	public void setSelectedLD(ArrayList Lds){
		this.selectedLDs = Lds;
	}
	/**
	 * Migration and deleted-LD views are colored like the logical drive view. The change is to the
	 * parameter only, so the mode field keeps its value. No branch clears a selected flag, so
	 * selections made earlier persist. Returns the number of distinct groups, which is nonzero
	 * only in the logical drive and volume views, the only ones that fill groupMap.
	 */
	private int setDriveGroup(int mode){
		if(mode==MIGRATION_VIEW ||
		   mode==DELETED_LD_VIEW)
			mode=LOGICAL_DRIVE_VIEW;
		groupMap.clear();
		for(int i=0;i<disks.length;i++)
			for(int j=0;j<disks[i].length;j++)
				for(int k=0;k<disks[i][j].length;k++){
                    // Example: with selectedLDs [LD 7, LD 3], a drive in LD 3 gets color 2.
                    // Membership is tested with contains, and the inner loop then matches by id.
                    if(mode==this.SELECTED_LDS_VIEW){
						DummyLD dLD = null;
						if((dLD = parent.getCurrentDevice().getLd(disks[i][j][k].logicalDriveID))!=null
							&& selectedLDs.contains(dLD)){
							for(int l=0; l<selectedLDs.size(); l++){
								DummyLD selLD = (DummyLD)selectedLDs.get(l);
								if(dLD.getId() == selLD.getId()){
									disks[i][j][k].color = l+1;
									if(showSelected){
										disks[i][j][k].selected = true;
									}
								}
							}
					    }else{
							disks[i][j][k].color = 0;
						}
                    }
					else if(mode==STATUS_VIEW)                      // The Status View
						disks[i][j][k].color=0;
					else if(mode==ALL_LOGICAL_DRIVE_WITH_ONE_COLOR		// The All Logical Drives View
							|| mode== ALL_Assign_DRIVE_WITH_ONE_COLOR){		// all address spare drive view
						if(disks[i][j][k].logicalDriveID!=0){
							// With enclosure-spare support, drives with diskStatus 9 in logical
							// drive 1 are left uncolored here. In the assign view, drives with
							// diskStatus 17 or 18 are also left uncolored.
							if(parent.isEISupport("support_Enclosure_Spare","") && disks[i][j][k].diskStatus==9 && disks[i][j][k].logicalDriveID==1){
								disks[i][j][k].color=0;
                            }
							else if((disks[i][j][k].diskStatus ==17
									|| disks[i][j][k].diskStatus ==18)
									&& mode==ALL_Assign_DRIVE_WITH_ONE_COLOR){
                                disks[i][j][k].color=0;
                            }
                            else{
                                disks[i][j][k].color=1;
                                if(showSelected){
                                    disks[i][j][k].selected=true;
                                }
                            }
                        }
						else{
							disks[i][j][k].color=0;
						}
                        // The All Logical Volume View
                    }else if(mode==ALL_LOGICAL_VOLUME_WITH_ONE_COLOR){
                        if(disks[i][j][k].logicalVolumeID!=0){
                            disks[i][j][k].color=1;
                            if(showSelected)
                                disks[i][j][k].selected=true;
                        }
						else
                            disks[i][j][k].color=0;
                        }
					else if(mode==ALL_GLOBALSPARE_WITH_ONE_COLOR){   // The All Global Spare View
						// Global spares are drives with status 3 that belong to no logical drive;
						// enclosure spares count too when the real device supports them.
						if ((disks[i][j][k].status== 3)&&disks[i][j][k].logicalDriveID==0){
							disks[i][j][k].color=1;
							if(showSelected)
								disks[i][j][k].selected=true;
						}
						else if(parent.getCurrentDevice().realDevice.isEISupport("support_Enclosure_Spare","")
								&& disks[i][j][k].diskStatus==9 && disks[i][j][k].logicalDriveID==1){
							disks[i][j][k].color=1;
							if(showSelected)
								disks[i][j][k].selected=true;
						}
						else
							disks[i][j][k].color=0;
					}
					else if(mode==ALL_ELIGIBLE_DRIVE_WITH_ONE_COLOR){ // The All Eligible Drive View
						// Eligible drives are status 1 drives in a logical drive, or any status 3
						// drive.
						if ((disks[i][j][k].status==1 && disks[i][j][k].logicalDriveID!=0) || (disks[i][j][k].status == 3)) {
							disks[i][j][k].color=1;
							if(showSelected)
								disks[i][j][k].selected=true;
						}
						else
							disks[i][j][k].color=0;
					}
					else if(mode==ONLY_SELECTED_LD_COLORED){  //The Migration View
						// Only sets color 1 on drives whose slot matches a migration destination
						// and whose status is not 3. All other drives keep the color they already
						// had.
						for(int m=0;m<migrateDest.size();m++){
							DummyDrive destDrv=(DummyDrive)migrateDest.get(m);
							if(disks[i][j][k].slot==destDrv.slot && disks[i][j][k].status != 3){
								disks[i][j][k].color=1;
							}
						}
					}
                    else{                   //The Logical Drive View or Logical Volume View
						// This branch also takes any mode value not handled above. For those, id
						// stays 0 and every drive is uncolored.
						int id=0;
						if (mode==LOGICAL_DRIVE_VIEW)
							id=disks[i][j][k].logicalDriveID;
						else if(mode==LOGICAL_VOLUME_VIEW)
							id=disks[i][j][k].logicalVolumeID;

						if(id==0 || disks[i][j][k].status==0 ||
								(parent.isEISupport("support_Enclosure_Spare","") && disks[i][j][k].diskStatus==9
								&& disks[i][j][k].logicalDriveID==1)){//unconfigured disk
							disks[i][j][k].color=0;
                        }
						else{
							// Groups get colors in the order their ids are first seen: the nth new
							// id gets (n-1) % maxColor + 1. With maxColor 4 and ids 5,2,9,7,8, the
							// colors are 1,2,3,4,1. Later drives with an id already seen reuse its
							// color.
							Integer color=(Integer)groupMap.get(new Integer(id));
							if(groupMap.size()==0 || color==null)
								color=new Integer(groupMap.size() % maxColor+ 1);
							groupMap.put(new Integer(id),color);
							disks[i][j][k].color=color.intValue();
						}
					}
				}
		return groupMap.size();
	}

	/**
	 * Toggles the clicked drive, then copies its new state to every drive with the same logical
	 * drive id (in LOGICAL_DRIVE_VIEW) or logical volume id (otherwise) whose status is above 0.
	 * Empty and placeholder cells are left alone.
	 */
	private void selectGroup(DummyDrive one,int mode){
		one.selected=!one.selected;//keep the appearance of click directly.
		int id1,id2;
		if(mode==LOGICAL_DRIVE_VIEW)
			id1=one.logicalDriveID;
		else
			id1=one.logicalVolumeID;

		for(int i=0;i<disks.length;i++)
			for(int j=0;j<disks[i].length;j++)
				for(int k=0;k<disks[i][j].length;k++){
					if(mode==LOGICAL_DRIVE_VIEW)
						id2=disks[i][j][k].logicalDriveID;
					else
						id2=disks[i][j][k].logicalVolumeID;
					if(id1==id2 &&disks[i][j][k].status>0){
						disks[i][j][k].selected=one.selected;
					}
				}
	}

	public int getSelectedCount(){
		int count=0;
		for(int i=0;i<disks.length;i++)
			for(int j=0;j<disks[i].length;j++)
				for(int k=0;k<disks[i][j].length;k++)
					if(disks[i][j][k].selected)
						count++;
		return count;
	}
	/**
	 * Exclusive: the matching drive is selected and colored, and every other drive is cleared and
	 * uncolored. Passing -1 selects the placeholder cells.
	 */
	public void setSelectedBySlot(int $slotId){
		for(int i=0;i<disks.length;i++)
			for(int j=0;j<disks[i].length;j++)
				for(int k=0;k<disks[i][j].length;k++)
					if(disks[i][j][k].slot==$slotId){
						disks[i][j][k].selected=true;
						disks[i][j][k].color=1;
					}
					else{
						disks[i][j][k].selected=false;
						disks[i][j][k].color=0;
					}

	}
	/**
	 * Additive: unlike setSelectedBySlot, drives that do not match keep their state.
	 */
	public void setMuitiSelectedSlot(int  $slotId){
		for(int i=0;i<disks.length;i++)
			for(int j=0;j<disks[i].length;j++)
				for(int k=0;k<disks[i][j].length;k++)
					if(disks[i][j][k].slot == $slotId){
						disks[i][j][k].selected=true;
						disks[i][j][k].color=1;
					}
	}

	/**
	 * The list is stored by reference, so later changes by the caller show up the next time the
	 * colors are computed.
	 */
	public void setAvailableMigrate(ArrayList migrateDest){
		this.migrateDest=migrateDest;
	}
	/**
	 * Matches either a logical drive id or a logical volume id equal to the argument. The loop
	 * walks backward, so the last setViewTab call is for the lowest tab with a match, and that tab
	 * ends up shown.
	 */
	public void setSelectedByLDLVID(int ldlvID){
		for(int i=disks.length-1;i>=0;i--)
			for(int j=disks[i].length-1;j>=0;j--)
				for(int k=disks[i][j].length-1;k>=0;k--){
					if(disks[i][j][k].logicalDriveID==ldlvID || disks[i][j][k].logicalVolumeID==ldlvID){
						disks[i][j][k].selected=true;
						disks[i][j][k].color=1;
                        setViewTab(i);
                    }
					else{
						disks[i][j][k].selected=false;
						disks[i][j][k].color=0;
					}
				}
	}
	/**
	 * Same backward walk as above, but it matches the real drive's delLogicalDriveIdx. Drives
	 * without a realDrive are always cleared.
	 */
	public void setSelectedByDelLDLVID(int delldlvID){
		for(int i=disks.length-1;i>=0;i--)
			for(int j=disks[i].length-1;j>=0;j--)
				for(int k=disks[i][j].length-1;k>=0;k--){
					if(disks[i][j][k].realDrive!=null && disks[i][j][k].realDrive.delLogicalDriveIdx==delldlvID){
						disks[i][j][k].selected=true;
						disks[i][j][k].color=1;
                        setViewTab(i);
                    }
					else{
						disks[i][j][k].selected=false;
						disks[i][j][k].color=0;
					}
				}

	}

    /**
     * View mode values passed to setViewMode and tested by setDriveGroup, the mouse adapter and
     * the renderer.
     */
    public static final int STATUS_VIEW=0;
    public static final int LOGICAL_DRIVE_VIEW=1;
    public static final int LOGICAL_VOLUME_VIEW=2;
    public static final int ALL_LOGICAL_DRIVE_WITH_ONE_COLOR=3;
    public static final int ALL_LOGICAL_VOLUME_WITH_ONE_COLOR=4;
    public static final int ALL_GLOBALSPARE_WITH_ONE_COLOR=5;
    public static final int ALL_ELIGIBLE_DRIVE_WITH_ONE_COLOR=6;
    public static final int MIGRATION_VIEW=7;
    public static final int ONLY_SELECTED_LD_COLORED=8;
    public static final int DELETED_LD_VIEW=9;
    public static final int SELECTED_LDS_VIEW=10;
    public static final int ALL_Assign_DRIVE_WITH_ONE_COLOR=11;

	class myMouseInputAdapter extends MouseInputAdapter {
		/**
		 * Handles left-button clicks only. The current state is saved before unSelectedAllDrives,
		 * so in single-select mode clicking an already selected plain drive clears it. Group
		 * clicks there always select, because selectGroup toggles a flag that was just cleared. In
		 * multi-select mode a group click toggles the whole group. Mode is read from the field, so
		 * migration view toggles single drives.
		 */
		public void mouseClicked(MouseEvent e) {
			// ignore clicks while the pane is not clickable
            if(!canClick)return;
			JTable table = (JTable) e.getSource();
			if (e.getButton() == MouseEvent.BUTTON1) {
				int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
				int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
				DummyDrive value = (DummyDrive) table.getValueAt(row, col);
				boolean tmp=value.selected;
				if(!multiSelected)
					unSelectedAllDrives();
			if ((!parent.getCurrentDevice().realDevice.isEISupport("support_Enclosure_Spare","") && mode == LOGICAL_DRIVE_VIEW && value.logicalDriveID>0)
				|| (parent.getCurrentDevice().realDevice.isEISupport("support_Enclosure_Spare","") && mode == LOGICAL_DRIVE_VIEW && value.logicalDriveID>0 && value.diskStatus != 9)
				|| mode == LOGICAL_VOLUME_VIEW && value.logicalVolumeID>0)
					selectGroup(value, mode);
				else
					value.selected = !tmp;
				table.repaint();
			}
		}
	}

	private Object Init_Lock_Object=new Object();
	ArrayList allPanes=new ArrayList();
	ArrayList allTitle=new ArrayList();
	/**
	 * Rebuilds every tab from the current device. The lock keeps two rebuilds from running at
	 * once. The direction icons are made first, then disks, and disks.length then sizes every
	 * per-tab array.
	 */
	private void init() {
		synchronized (Init_Lock_Object) {
			allPanes.clear();
			allTitle.clear();

			for (int i = 0; i < 4; i++) {
				ImageIcon icon = parent.getImageIcon("enclosureRotate");
				BufferedImage bi = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g2d = bi.createGraphics();
				g2d.drawImage(icon.getImage(), 0, 0, null);
				g2d.setBackground(MainFrame.secondBackground);

				ParameterBlock pb = new ParameterBlock();
				pb.addSource(bi);
				pb.add(0.0F);
				pb.add(0.0F);
				// Rotates about the origin by i times 90 degrees in radians: 0, π/2, π and 3π/2
				// for the four icons.
				pb.add((float) (i * 90 * Math.PI / 180.0));
				pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
				biDir[i] = null;
				biDir[i] = JAI.create("Rotate", pb, null).getAsBufferedImage();
			}
			//initial all tables.
			transferToDisksArray(parent.getCurrentDevice().drives.values());
			if (tableModels == null || tableModels.length != disks.length) {
				tableModels = null;
				tableModels = new MyTableModel[disks.length];
			}

			if (lcdPanes == null || lcdPanes.length != disks.length) {
				lcdPanes = null;
				lcdPanes = new JPanel[disks.length];
			}

			if (labDir == null || labDir.length != disks.length) {
				labDir = null;
				labDir = new JLabel[disks.length];
			}

			// Tab 0 is always "RAID". Each further tab reads JBOD entry i-1: element 0 is the
			// channel and element 1 the id. Channel 0 with id 0 gives plain "JBOD"; channel 1 with
			// id 3 gives "JBOD(Chl:1,ID:3)" unless support347FW holds, in which case element 4
			// goes in the title.
			Vector vv = new Vector(disks.length);
			vv.addElement("RAID");
			for (int i = 1; i < disks.length; i++) {
				int chl = Integer.parseInt( ( (Vector) parent.getCurrentDevice().JBODs.get(i - 1)).get(0).toString());
				int id = Integer.parseInt( ( (Vector) parent.getCurrentDevice().JBODs.get(i - 1)).get(1).toString());
				if (chl == 0 && id == 0)
					vv.addElement("JBOD");
				else {
					if (!parent.support347FW)
						vv.addElement("JBOD(Chl:" + chl + ",ID:" + id + ")");
					else
						vv.addElement("JBOD" + i + "(" + ( (Vector) parent.getCurrentDevice().JBODs.get(i - 1)).get(4) + ")");
				}
			}

			if (tabTitle == null || tabTitle.length != vv.size()) {
				tabTitle = null;
				tabTitle = new String[vv.size()];
			}

			vv.toArray(tabTitle);

			if (driveTables == null || driveTables.length != disks.length) {
				driveTables = null;
				driveTables = new JTable[disks.length];
			}

			if (frontPanes == null || frontPanes.length != disks.length) {
				frontPanes = null;
				frontPanes = new JPanel[disks.length];
			}

			if (drivePanes == null || drivePanes.length != disks.length) {
				drivePanes = null;
				drivePanes = new JPanel[disks.length];
			}
			// Threads of the old rear, tail and LCD views are unregistered from the parent before
			// the views are dropped, so the parent keeps no thread for a discarded view.
			if (rearView != null) {
				for (int i = 0; i < rearView.length; i++) {
					if (rearView[i] != null) {
						parent.unregisterThread(rearView[i].rearviewThread);
						rearView[i] = null;
					}
				}
			}
			if (rearView == null || rearView.length != disks.length) {
				rearView = null;
				rearView = new RearViewPane[disks.length];
			}
			if (tailView != null) {
				for (int i = 0; i < tailView.length; i++) {
					if (tailView[i] != null) {
						parent.unregisterThread(tailView[i].rearviewThread);
						tailView[i] = null;
					}
				}
			}
			if (tailView == null || tailView.length != disks.length) {
				tailView = null;
				tailView = new RearViewPane[disks.length];
			}
			if (rearviewPanes != null) {
				for (int i = 0; i < rearviewPanes.length; i++) {
					if (rearviewPanes[i] != null)
						rearviewPanes[i].removeAll();
				}
			}
			if (rearviewPanes == null || rearviewPanes.length != disks.length) {
				rearviewPanes = null;
				rearviewPanes = new JPanel[disks.length];
			}

			if (lcdView != null) {
				for (int i = 0; i < lcdView.length; i++) {
					if (lcdView[i] != null) {
						parent.unregisterThread(lcdView[i].threadLcdView);
						lcdView[i] = null;
					}
				}
			}
			if (lcdView == null || lcdView.length != disks.length) {
				lcdView = null;
				lcdView = new LcdViewPane[disks.length];
			}
			// In dummy mode the board ID is empty, so the board ID checks below never match and
			// only rearVisible and the model name decide.
			String boardID = parent.dummyMode ? "" : parent.getCurrentDevice().realDevice.getBoardID();
			for (int i = 0; i < disks.length; i++) {
				JPanel pane = new JPanel();
				pane.setBackground(MainFrame.secondBackground);
				pane.setLayout(new BorderLayout(5, 5));
				// initial lcdViewer
				if (parent.getCurrentDevice().modelDef[i].getLcdPicture() != null) {
					if (lcdPanes[i] == null)
						lcdPanes[i] = new JPanel();
					else
						lcdPanes[i].removeAll();

					lcdPanes[i].setBackground(MainFrame.frontViewBackground);
					lcdPanes[i].setLayout(new VerticalFlowLayout(1, false, false));
					lcdView[i] = new LcdViewPane(parent, lcdPanes[i], i);
					lcdPanes[i].add(lcdView[i], BorderLayout.CENTER);
				}
				// initial main view panel
				if (frontPanes[i] == null) {
					frontPanes[i] = new JPanel();
					frontPanes[i].setLayout(new BorderLayout(0, 0));
					frontPanes[i].setBackground(MainFrame.frontViewBackground);
				}
				// initial table panel
				if (drivePanes[i] != null) {
					AncestorListener[] ls = drivePanes[i].getAncestorListeners();
					for (int l = 0; l < ls.length; l++) {
						drivePanes[i].removeAncestorListener(ls[l]);
					}
				}

				drivePanes[i] = new JPanel();
				drivePanes[i].setLayout(new VerticalFlowLayout(1, false, false));
				drivePanes[i].setBackground(MainFrame.frontViewBackground);

				// initialize table render
				tableRender = new MyTableCellRender(parent.getCurrentDevice().modelDef[i].isSmallDiskType());

				// initialize table model
				initTableModel(i);
				pane.add(frontPanes[i], BorderLayout.WEST);

				// When the new drive panel becomes visible, frontPane_ancestorAdded applies any
				// rotation that is still pending.
				drivePanes[i].addAncestorListener(new FrontViewPane_frontPane_ancestorAdapter(this));
				rearviewPanes[i] = new JPanel();
				rearviewPanes[i].setBackground(MainFrame.frontViewBackground);
				rearviewPanes[i].setLayout(new VerticalFlowLayout(1, false, false));

				pane.add(rearviewPanes[i], BorderLayout.CENTER);
				// For this model prefix, the rear view of tab 0 takes the front pane's place on
				// the west side. A second RearViewPane, built from a named definition file, goes
				// into a fresh center panel whose visibility follows rearVisible.
				if (rearVisible || (parent.getCurrentDevice().getModelName().startsWith("ER2510FS") )) {
					// initialize center rear view panel
					if (rearView[i] != null)
						parent.unregisterThread(rearView[i].rearviewThread);

					rearView[i] = new RearViewPane(parent, rearviewPanes[i], i);
					if(parent.getCurrentDevice().getModelName().startsWith("ER2510FS")){
						rearviewPanes[i].add(rearView[i], BorderLayout.CENTER);
					}
					if (i == 0 && (parent.getCurrentDevice().getModelName().startsWith("ER2510FS") )) {
						pane.remove(frontPanes[i]);
						pane.remove(rearviewPanes[i]);
						// From here frontPanes[0] refers to the panel holding the rear view, so
						// later calls that fill frontPanes[0] work on that panel.
						frontPanes[i] = rearviewPanes[i];
						pane.add(frontPanes[i], BorderLayout.WEST);

						if (tailView[i] != null)
							parent.unregisterThread(tailView[i].rearviewThread);
						tailView[i] = new RearViewPane(parent, rearviewPanes[i], 0, "ER2510_rear.def");
						rearviewPanes[i] = new JPanel();
						rearviewPanes[i].setVisible(rearVisible);
						rearviewPanes[i].setBackground(MainFrame.frontViewBackground);
						rearviewPanes[i].setLayout(new VerticalFlowLayout(1, false, false));

						rearviewPanes[i].add(tailView[i], BorderLayout.CENTER);

						pane.add(rearviewPanes[i], BorderLayout.CENTER);
					}
				}

				// A second set of conditions, on board IDs and model names. If both this and the
				// branch above hold, this one replaces the rear view, unregistering its thread
				// first. The name checks are tried in order, so a name ending in "2021" takes the
				// first definition file.
				if (rearVisible || (boardID.equals("0x4F")
						|| boardID.equals("0x73") || parent.getCurrentDevice().getModelName().endsWith("2021")|| parent.getCurrentDevice().getModelName().endsWith("FF-R2021-4") || parent.getCurrentDevice().getModelName().endsWith("FF-S2021-4") || parent.getCurrentDevice().getModelName().startsWith("FF-R4030-6") || parent.getCurrentDevice().getModelName().startsWith("FF-S4030-6"))) {
					// initialize center rear view panel
					if (rearView[i] != null)
						parent.unregisterThread(rearView[i].rearviewThread);

					rearView[i] = new RearViewPane(parent, rearviewPanes[i], i);
					rearviewPanes[i].add(rearView[i], BorderLayout.CENTER);

					if (i == 0 && (boardID.equals("0x4F")
							|| boardID.equals("0x73") || parent.getCurrentDevice().getModelName().endsWith("2021") || parent.getCurrentDevice().getModelName().endsWith("FF-R2021-4") || parent.getCurrentDevice().getModelName().endsWith("FF-S2021-4")
							|| parent.getCurrentDevice().getModelName().startsWith("FF-R4030-6") || parent.getCurrentDevice().getModelName().startsWith("FF-S4030-6")) ) {
						pane.remove(frontPanes[i]);
						pane.remove(rearviewPanes[i]);
						frontPanes[i] = rearviewPanes[i];
						pane.add(frontPanes[i], BorderLayout.WEST);

						if (parent.getCurrentDevice().getModelName().endsWith("2021")) {
							if (tailView[i] != null)
								parent.unregisterThread(tailView[i].rearviewThread);
							tailView[i] = new RearViewPane(parent, rearviewPanes[i], 0, "FF-R2021_rear.def");
						}else if (parent.getCurrentDevice().getModelName().endsWith("FF-R2021-4") || parent.getCurrentDevice().getModelName().endsWith("FF-S2021-4")) {
							if (tailView[i] != null)
								parent.unregisterThread(tailView[i].rearviewThread);
							tailView[i] = new RearViewPane(parent, rearviewPanes[i], 0, "FF-R2021_4_rear.def");
						}
						else if(boardID.equals("0x73") || parent.getCurrentDevice().getModelName().startsWith("FF-R4030-6") || parent.getCurrentDevice().getModelName().startsWith("FF-S4030-6")){
							if (tailView[i] != null)
								parent.unregisterThread(tailView[i].rearviewThread);
							tailView[i] = new RearViewPane(parent, rearviewPanes[i], 0, "FF-R4030-6_rear.def");
						}

						rearviewPanes[i] = new JPanel();
						rearviewPanes[i].setVisible(rearVisible);
						rearviewPanes[i].setBackground(MainFrame.frontViewBackground);
						rearviewPanes[i].setLayout(new VerticalFlowLayout(1, false, false));
						rearviewPanes[i].add(tailView[i], BorderLayout.CENTER);

						pane.add(rearviewPanes[i], BorderLayout.CENTER);
					}
				}

				// Every tab's direction label starts at the 0-degree icon. A click rotates the
				// selected tab unless the OS name starts with "MAC OS X" or setRotateAble(false)
				// was called.
				labDir[i] = new JLabel();
				labDir[i].setBackground(MainFrame.secondBackground);
				labDir[i].setIcon(new ImageIcon(biDir[0]));
				labDir[i].addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						//mac OS can not rotate the enclosure.
						if(!localOsName.startsWith("MAC OS X") && rotateAble)
							labRotate_mouseClicked(e);
					}
				});

				allPanes.add(pane);
				allTitle.add(tabTitle[i]);
			}

			// Tabs are re-added from the collected panes; the size check stops the loop if the
			// pane and title lists ever differ in length.
			jTabbedPane.removeAll();
			for (int i = 0; i < allPanes.size() && allPanes.size() == allTitle.size(); i++) {
				jTabbedPane.add( (JPanel) allPanes.get(i), (String) allTitle.get(i));
			}

			// Needs one tab per disks entry, because setRearViewVisible reads each tab's panel
			// with getComponentAt(i).
			setRearViewVisible(rearVisible);
		}
	}

	boolean rotateAble=true;
	public void setRotateAble(boolean bl){
		rotateAble=bl;
	}
	public void reInit() {
		this.init();
	}

	/**
	 * When visible, the direction label goes on the east side. When hidden, the rear panel is
	 * removed from the tab and the label takes the center.
	 */
	public void setRearViewVisible(boolean isVisible){
		for(int i=0;i<disks.length;i++){
			rearviewPanes[i].setVisible(isVisible);
			JPanel pane=(JPanel)jTabbedPane.getComponentAt(i);
			if(isVisible){
				pane.add(labDir[i],BorderLayout.EAST);
			}
			else{
				pane.remove(rearviewPanes[i]);
				pane.add(labDir[i],BorderLayout.CENTER);
			}
		}

		revalidate();
		repaint();
	}

	/**
	 * The OS name is stored in upper case for the Mac check in the label click handler.
	 * Registering with the device is what later brings events to notify.
	 */
	void jbInit() throws Exception {
		localOsName = System.getProperty("os.name").toUpperCase();
		titledBorder1 = new TitledBorder("");
		this.setLayout(paneLayout1);
		jTabbedPane.setBackground(MainFrame.secondBackground);
		jTabbedPane.setFont(new java.awt.Font("SansSerif", Font.BOLD, 15));
		jTabbedPane.setForeground(SystemColor.textHighlight);
		jTabbedPane.setAlignmentY((float) 0.5);
		this.setBackground(MainFrame.mainBackground);
		this.add(jTabbedPane,new PaneConstraints("jTabbedPane", "jTabbedPane", "Root", 0.5f));

		parent.getCurrentDevice().registerListenEvent(this);
	}

	/**
	 * One matching event of type 17 or 33 is enough to trigger a single refresh per batch. Drive
	 * data is reloaded on a new thread, and reInit and refresh are then run through invokeLater so
	 * the Swing components are rebuilt on the event thread.
	 */
	public void notify(List newEvts){
		Iterator iter = newEvts.iterator();
		boolean update = false;
		while (iter.hasNext()) {
			Event evt = ( (Event) iter.next());
			if (evt.evtType == 17 || evt.evtType == 33) {
				update = true;
				break;
			}
		}

		if (update)
			new Thread() {
				public void run() {
					parent.getCurrentDevice().updateAllDrive();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							reInit();
							refresh();
						}
					});
				}
			}.start();
	}

	/**
	 * Adds 90 degrees to the selected tab's device angle, wrapping 270 back to 0. The ancestor
	 * handler is called directly to apply the change at once.
	 */
	void labRotate_mouseClicked(MouseEvent e) {
		int i=jTabbedPane.getSelectedIndex();
		//rotate angel+=90, when angel=360, reset angel=0.
		parent.getCurrentDevice().rotate_angel[i]=((parent.getCurrentDevice().rotate_angel[i]+90)%360);
		this.frontPane_ancestorAdded(null);
	}

	/**
	 * Only tabs whose device angle differs from the last applied angle get a new table model and
	 * have the external mouse adapter added again. The direction icon and repaint are refreshed
	 * for every tab. Angles are expected to be 0, 90, 180 or 270 so that the icon index stays
	 * within 0 to 3.
	 */
	void frontPane_ancestorAdded(AncestorEvent e) {
		for(int i=0;i<disks.length;i++){
			if(parent.getCurrentDevice().rotate_angel[i]!=angel[i]){
				angel[i]=parent.getCurrentDevice().rotate_angel[i];

				initTableModel(i);
				addMouseListenerOnDrives(mouseInputAdapter,i);
			}
			int idx=(int)Math.floor(parent.getCurrentDevice().rotate_angel[i]/90);
			if(labDir[i]!=null){
				labDir[i].setIcon(new ImageIcon(biDir[idx]));
			}

			if(rearviewPanes[i]!=null){
				rearviewPanes[i].revalidate();
				rearviewPanes[i].repaint();
			}
		}
		revalidate();
		repaint();
	}

	/**
	 * Cell size comes from the empty-tray icon, large or small by model. The direction adds the
	 * model's disk direction to the rotation steps: a direction of 1 rotated 270 degrees gives
	 * (1+3)%4 = 0. Odd directions lie sideways, so width and height are swapped.
	 */
	void initTableModel(int i){
		int colWidth=-1;
		int rowHeight=-1;

		if(!parent.getCurrentDevice().modelDef[i].isSmallDiskType()){
			colWidth=parent.desk.imgTrayEmpty[0].getIconWidth();
			rowHeight=parent.desk.imgTrayEmpty[0].getIconHeight();
		}else{
			colWidth=parent.desk.smallImgTrayEmpty[0].getIconWidth();
			rowHeight=parent.desk.smallImgTrayEmpty[0].getIconHeight();
		}

		int dir=(parent.getCurrentDevice().modelDef[i].getDiskDirection()+parent.getCurrentDevice().rotate_angel[i]/90)%4;
		// trays lying sideways swap width and height
		if(dir!=0 && dir!=2){
			int tmp=colWidth;
			colWidth=rowHeight;
			rowHeight=tmp;
		}

		if(disks[i]!=null && disks[i].length>0){
			DummyDrive[][] rotateDisks=null;
			// Builds a rotated copy of the grid. Example for 90 degrees on 2 rows by 3 columns:
			// the result has 3 rows by 2 columns, (0,0) goes to (0,1) and (1,2) goes to (2,0). For
			// 270 degrees, (0,0) goes to (2,0). The 180-degree case keeps the shape and mirrors
			// both indices.
			switch((int)Math.floor(parent.getCurrentDevice().rotate_angel[i]/(double)90)){
				case 0:{
					rotateDisks=disks[i];
					for(int j=0;j<disks[i].length;j++){
						for(int k=0;k<disks[i][j].length;k++){
							disks[i][j][k].diskDirection=dir;
						}
					}
					break;
				}
				case 1:{
					rotateDisks=new DummyDrive[disks[i][0].length][disks[i].length];
					for(int j=0;j<disks[i].length;j++){
						for(int k=0;k<disks[i][j].length;k++){
							//rotate 90 degree:(x,y)=>(y,n-x)
							rotateDisks[k][disks[i].length-1-j]=disks[i][j][k];
							disks[i][j][k].diskDirection=dir;
						}
					}
					break;
				}
				case 2:{
					rotateDisks=new DummyDrive[disks[i].length][disks[i][0].length];
					for(int j=0;j<disks[i].length;j++){
						for(int k=0;k<disks[i][j].length;k++){
							//rotate 180 degree:(x,y)=>(m-x,n-y)
							rotateDisks[disks[i].length-1-j][disks[i][0].length-1-k]=disks[i][j][k];
							disks[i][j][k].diskDirection=dir;
						}
					}
					break;
				}
				case 3:{
					rotateDisks=new DummyDrive[disks[i][0].length][disks[i].length];
					for(int j=0;j<disks[i].length;j++){
						for(int k=0;k<disks[i][j].length;k++){
							//rotate 270 degree:(x,y)=>(m-y,x)
							rotateDisks[disks[i][0].length-1-k][j]=disks[i][j][k];
							disks[i][j][k].diskDirection=dir;
						}
					}
					break;
				}
				default:
					break;
			}

			// The first rotated row serves as the column identifiers, so the column count equals
			// the rotated row width. An existing model is reloaded in place; a new table is
			// created only together with a new model.
			if(tableModels[i]!=null){
				tableModels[i].setDataVector(rotateDisks,rotateDisks[0]);
				tableModels[i].fireTableDataChanged();
			}
			else{
				tableModels[i]=new MyTableModel(rotateDisks,rotateDisks[0]);
				driveTables[i]=new JTable(tableModels[i]);
			}

			// The internal click adapter is removed before it is added, so rebuilding the same tab
			// never registers it twice.
			driveTables[i].setCellSelectionEnabled(true);
			driveTables[i].setRowHeight(rowHeight);
			driveTables[i].removeMouseListener(mAdapter);
			driveTables[i].addMouseListener(mAdapter);

			// Set Width of Columns for the Front View
			DefaultTableColumnModel tcm=(DefaultTableColumnModel)driveTables[i].getColumnModel();
			// Min, max and preferred widths are all set to the icon width, so each column stays
			// exactly one tray wide.
			for(int j=0;j<tcm.getColumnCount();j++){
				TableColumn tm=tcm.getColumn(j);
				tm.setCellRenderer(tableRender);
				tm.setPreferredWidth(colWidth);
				tm.setMaxWidth(colWidth);
				tm.setMinWidth(colWidth);
			}
		}

		// The drive panel goes in the center of the front pane. The LCD pane is added only when
		// rearVisible is set, on the side that follows the rotation: 0 west, 90 north, 180 east,
		// 270 south.
		if(driveTables[i]!=null){
			drivePanes[i].removeAll();
			drivePanes[i].add(driveTables[i]);

			frontPanes[i].removeAll();
			frontPanes[i].add(drivePanes[i],BorderLayout.CENTER);

			if(lcdPanes[i]!=null && rearVisible){
					switch((int)Math.floor(parent.getCurrentDevice().rotate_angel[i]/(double)90)){
						case 0:{
							frontPanes[i].add(lcdPanes[i],BorderLayout.WEST);
							break;
						}
						case 1:{
							frontPanes[i].add(lcdPanes[i],BorderLayout.NORTH);
							break;
						}
						case 2:{
							frontPanes[i].add(lcdPanes[i],BorderLayout.EAST);
							break;
						}
						case 3:{
							frontPanes[i].add(lcdPanes[i],BorderLayout.SOUTH);
							break;
						}
						default:
							break;
					}
			}
		}
	}

    /**
     * Set to false to make the internal mouse adapter ignore every click.
     */
    boolean canClick=true;
    public void setClickable(boolean bl){
        this.canClick=bl;
    }
	/**
	 * Chooses the large or small icon sets once, at construction. Tray icons are indexed
	 * [color][direction][status-1], except that enclosure spares use [status]. Status -1 marks a
	 * placeholder and 0 an empty slot.
	 */
	class MyTableCellRender extends DefaultTableCellRenderer {
		public ImageIcon[] imgTrayEmpty = new ImageIcon[4];
		public ImageIcon[][][] imgTray;

		MyTableCellRender(boolean smallDisktype) {
			if (!smallDisktype) {
				imgTrayEmpty = parent.desk.imgTrayEmpty;
				imgTray = parent.desk.imgTray;
			} else {
				imgTrayEmpty = parent.desk.smallImgTrayEmpty;
				imgTray = parent.desk.smallImgTray;
			}
		}

		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			DummyDrive d = (DummyDrive) value;

			// Recomputes the colors of the whole grid for the current mode before each cell is
			// drawn, so color changes show without an explicit setViewMode call.
			setViewMode(mode);
			if (d.status == -1) //not used
			{
				setIcon(imgTrayEmpty[d.diskDirection]);
				setToolTipText("Not Used");
			} else if (d.status == 0) { //empty
				if(d.selected && showSelected)
					setIcon(drawSelected(imgTrayEmpty[d.diskDirection]));
				else
					setIcon(imgTrayEmpty[d.diskDirection]);

				setToolTipText("Slot:" + d.slot + ", Empty");

			} else {
				// The selection frame is drawn only while showSelected is set; otherwise selected
				// drives look like unselected ones.
				if (d.selected && showSelected){//selected
					if(parent.isEISupport("support_Enclosure_Spare","") && d.diskStatus==9 && d.logicalDriveID==1){
							setIcon(drawSelected(imgTray[d.color][d.diskDirection][d.status]));
					}
					else
						setIcon(drawSelected(imgTray[d.color][d.diskDirection][d.status - 1]));
					setToolTipText(d.getInfoString());
				}
				else if(d.status == 3 && d.logicalVolumeID==0 && d.logicalDriveID==0){//global spare
					setIcon(imgTray[0][d.diskDirection][d.status - 1]);
					setToolTipText(d.getInfoString());
				}
				else if(parent.isEISupport("support_Enclosure_Spare","") && d.diskStatus==9 && d.logicalDriveID==1){//enclosure spare
					setIcon(imgTray[0][d.diskDirection][d.status]);
					setToolTipText(d.getInfoString());
				}
				else {

					setIcon(imgTray[d.color][d.diskDirection][d.status - 1]);
					setToolTipText(d.getInfoString());

				}
			}
			return super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row, column);
		}

		/**
		 * Copies the icon into a new RGB image and draws two nested frames in the selected-drive
		 * color. A 40x20 icon gets a 35x15 frame at (2,2) and a 33x13 frame at (3,3), a border two
		 * pixels thick.
		 */
		ImageIcon drawSelected(ImageIcon image){
			int w=image.getIconWidth();
			int h=image.getIconHeight();
			BufferedImage buf=new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
			Graphics g=buf.getGraphics();
			g.drawImage(image.getImage(),0,0,null);
			g.setColor(MainFrame.frontViewSelectedDrive);
			g.drawRect(2,2,w-5,h-5);
			g.drawRect(3,3,w-7,h-7);
			return new ImageIcon(buf);
		}
	}

	/**
	 * Cells are never editable, so clicks go only to the mouse adapters and never start an editor.
	 */
	class MyTableModel extends DefaultTableModel {
		public MyTableModel(Object[][] data, Object[] col) {
			super(data, col);
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	/**
	 * Forwards only ancestorAdded, which runs when a drive panel is added to a showing hierarchy;
	 * the other two events are ignored.
	 */
	class FrontViewPane_frontPane_ancestorAdapter implements javax.swing.event.AncestorListener {
		FrontViewPane adaptee;

		FrontViewPane_frontPane_ancestorAdapter(FrontViewPane adaptee) {
			this.adaptee = adaptee;
		}

		public void ancestorAdded(AncestorEvent e) {
			adaptee.frontPane_ancestorAdded(e);
		}

		public void ancestorRemoved(AncestorEvent e) {}

		public void ancestorMoved(AncestorEvent e) {}
	}
}
