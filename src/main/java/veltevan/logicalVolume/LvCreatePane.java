/*
 * Lets the user build a logical volume from logical drives on the current device. A list of drives
 * that allow "createLV" is shown in an LdListViewPane, and the list model it uses is shared with
 * this panel. Left-clicking a drive adds it to, or removes it from, a read-only two-column table
 * of ID and size. The OK button re-checks the table rows against the device's drives, sums their
 * sizes and builds a DummyLV on a SwingWorker while a modal freeze dialog blocks the UI. Reset,
 * refresh and tree-node selection all clear the table and rebuild the drive list.
 */
package veltevan.logicalVolume;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.LdListViewPane;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

public class LvCreatePane extends JPanel implements JobCreater, SetTextCall{
	public FrontViewPane frontView;
	MouseListenerOnDrives drivesListener;
	
	
	/**
	 * Filled by reInitValue with one String[2] per table row (ID text, size text), copied from the
	 * table as it stood at that moment.
	 */
	ArrayList disks = new ArrayList();			// per selected row: drive ID, size
	ArrayList selectDisks = new ArrayList();	

	MainFrame parent;

	int raidLevel = 0;			// default RAID0
	int ridx=-1;					// current selected row
	/**
	 * Set by initSize to the summed size of the chosen drives, passed to DummyLV as the volume
	 * size, and reset to 0 by reInitValue.
	 */
	int maxSize = 0;			// the maximum LV size
	
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	
	JPanel panOption = new JPanel();
	JPanel panRaidLev = new JPanel();
	JPanel panPolicy = new JPanel();
	JPanel panAssign = new JPanel();
	
	
	JTable tableSelectList;
	JPanel panButton = new JPanel();
	
	JComboBox cboxAssign = new JComboBox();
	JLabel  labAssign = new JLabel();	
	JComboBox cboxPolicy = new JComboBox();
	JLabel  labPolicy = new JLabel();
	JComboBox cboxRaidLev = new JComboBox();
	JLabel labRaidLev = new JLabel();	
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	FlowLayout flowLayout5 = new FlowLayout();
	FlowLayout flowLayout6 = new FlowLayout();
	FlowLayout flowLayout7 = new FlowLayout();
	FlowLayout flowLayout8 = new FlowLayout();
	FlowLayout flowLayout9 = new FlowLayout();

	GridBagLayout gbLayOption = new GridBagLayout();
	GridBagConstraints cLayOption = new GridBagConstraints();
	
	JButton butOk = new JButton();
	JPanel pan1 = new JPanel();
	JScrollPane spanSelectList = new JScrollPane();
	JButton butReset = new JButton();
	
	ArrayList selDisks = new ArrayList();

	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;

	LdListViewPane ldView;
	
	/**
	 * Installed on ldView so a drive's highlight follows the selection table rather than the
	 * list's own selection.
	 */
	MyCellRenderer cellRenderer=new MyCellRenderer();	
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	PanelTitle panTitle_0;
	PanelTitle panTitle_1;
	PanelTitle panTitle_2;

	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	/**
	 * The same model is handed to ldView in jbInit, so initMyListModel and the click listener
	 * change it in place and the view shows those changes.
	 */
	DefaultListModel myListModel = new DefaultListModel();	
	FlowLayout fLayoutRaidLev = new FlowLayout();
	JOptionPanel msg;
	
	
	/**
	 * jbInit builds the components and already calls initValue. refresh then clears the table
	 * again, and setText runs last so the localized strings replace those set during building. An
	 * exception is only logged, and the pane is still revalidated.
	 */
	public LvCreatePane(MainFrame parent) {
		super();

		this.parent = parent;
		this.msg = this.parent.msg;
		
		try {
			jbInit();

			refresh();
			setText();
		}
		catch(Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
		
		revalidate();
		repaint();	
	}
	/**
	 * Called at construction and whenever strings must be reapplied. Each combo is emptied before
	 * it is filled so repeated calls don't stack duplicate items. The assignment combo's jbInit
	 * items are replaced by parent.getCtlrAssignItem entries. rootNode's user object must stay
	 * equal to the string NaviTreeSelectionListener compares against.
	 */
	public void setText(){
		rootNode.setUserObject(parent.getProperty("configCreateLvString"));
		butOk.setText(parent.getProperty("ButtonOk"));
		butReset.setText(parent.getProperty("ButtonReset"));
		panTitle_0.setTitle(parent.getProperty("configCreateLvPanel_Title"));
		panTitle_1.setTitle(parent.getProperty("configExistLvPanel_SelectedDiskListTitle"));
		panTitle_2.setTitle(parent.getProperty("configCreateLvPanel_LogicalDriveListTitle"));
		labPolicy.setText(parent.getProperty("WritePolicy_Label")+": ");
		labAssign.setText("          "+ parent.getProperty("ControllerAssignment_Label")+": ");
		labPolicy.setToolTipText(parent.getProperty("WritePolicy_Label"));
		labAssign.setToolTipText(parent.getProperty("ControllerAssignment_Label"));
		labRaidLev.setText(parent.getProperty("Ld_Create_Panel_RaidLevel")+": ");
		cboxPolicy.removeAllItems();
		cboxPolicy.addItem(parent.getProperty("WritePolicy_Default"));
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
		cboxRaidLev.removeAllItems();
		cboxRaidLev.addItem(parent.getProperty("Ld_Create_Panel_RaidLevelRAID0"));
		cboxRaidLev.addItem(parent.getProperty("Ld_Create_Panel_RaidLevelRAID1"));
		cboxAssign.removeAllItems();
		cboxAssign.addItem(parent.getCtlrAssignItem(0,true));
		cboxAssign.addItem(parent.getCtlrAssignItem(1,true));

		String[] column = {parent.getProperty("IdLabel"), parent.getProperty("SizeWithUnitLabel_MB")};

		((DefaultTableModel)tableSelectList.getModel()).setColumnIdentifiers(column);
	}

	private void jbInit() throws Exception {

		// Cells can never be edited, so rows change only through the drive click listener and the
		// reset paths.
		tableSelectList = new JTable() {
			public boolean isCellEditable(int rowIndex, int vColIndex) {
				return false;
			}
		};	
		frontView = new FrontViewPane(parent);
		
		// The model must be filled before LdListViewPane receives it at the next step.
		initMyListModel();
		
		ldView = new LdListViewPane(parent,myListModel);
				
		drivesListener = new MouseListenerOnDrives();
		ldView.addMouseListenerOnDrives(drivesListener);

		rootNode = new DefaultMutableTreeNode(parent.getProperty("configCreateLvString"));
		treeListener = new NaviTreeSelectionListener();
		
		
		panOption.setBackground(parent.mainBackground);
		panOption.setDebugGraphicsOptions(0);
		panOption.setLayout(gbLayOption);
		panRaidLev.setBackground(parent.secondBackground);
		panPolicy.setBackground(parent.secondBackground);
		panAssign.setBackground(parent.secondBackground);		
		panRaidLev.setLayout(fLayoutRaidLev);
		panPolicy.setLayout(flowLayout8);
		panAssign.setLayout(flowLayout9);		
		panButton.setLayout(flowLayout1);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		flowLayout5.setHgap(5);
		flowLayout6.setAlignment(FlowLayout.LEFT);
		flowLayout7.setAlignment(FlowLayout.LEFT);

		labPolicy.setMinimumSize(new Dimension(100, 23));
		labPolicy.setPreferredSize(new Dimension(100, 23));
		labRaidLev.setMinimumSize(new Dimension(100, 23));
		labRaidLev.setPreferredSize(new Dimension(100, 23));		
		labAssign.setMinimumSize(new Dimension(150, 23));
		labAssign.setPreferredSize(new Dimension(150, 23));		
		labAssign.setMaximumSize(new Dimension(150, 23));
		labAssign.setRequestFocusEnabled(true);
		labAssign.setToolTipText("");
		cboxPolicy.setMinimumSize(new Dimension(150, 23));
		cboxPolicy.setPreferredSize(new Dimension(150, 23));
		cboxPolicy.setPopupVisible(false);
		cboxRaidLev.setMinimumSize(new Dimension(150, 23));
		cboxRaidLev.setPreferredSize(new Dimension(150, 23));
		cboxRaidLev.setPopupVisible(false);		
		cboxAssign.setMinimumSize(new Dimension(150, 23));
		cboxAssign.setOpaque(true);
		cboxAssign.setPreferredSize(new Dimension(150, 23));
		cboxAssign.setPopupVisible(false);
		butOk.setBackground(parent.buttonColor);
		butOk.setText(parent.getProperty("ButtonOk"));
		pan1.setLayout(gridBagLayout1);

		pan1.setBackground(parent.mainBackground);
		pan1.setDebugGraphicsOptions(0);
		pan1.setMaximumSize(new Dimension(32767, 300));
		pan1.setMinimumSize(new Dimension(400, 54));
		pan1.setPreferredSize(new Dimension(400, 247));
		spanSelectList.getViewport().setBackground(parent.mainBackground);
		spanSelectList.setMaximumSize(new Dimension(32767, 32767));
		spanSelectList.setMinimumSize(new Dimension(400, 200));
		spanSelectList.setPreferredSize(new Dimension(400, 120));
		spanSelectList.setRequestFocusEnabled(true);
		frontView.setForeground(Color.black);
		frontView.setMaximumSize(new Dimension(32767, 32767));
		frontView.setMinimumSize(new Dimension(400, 200));
		frontView.setOpaque(true);
		frontView.setPreferredSize(new Dimension(400, 200));
		frontView.setRequestFocusEnabled(true);
		frontView.setToolTipText("");
		butReset.setBackground(parent.buttonColor);
		butReset.setHorizontalAlignment(SwingConstants.CENTER);
		butReset.setHorizontalTextPosition(SwingConstants.TRAILING);
		butReset.setText(parent.getProperty("ButtonReset"));
		butReset.setVerticalAlignment(SwingConstants.CENTER);
		
		butReset.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butReset_actionPerformed();
			}
		});
		ldView.setBackground(parent.mainBackground);
		ldView.setMinimumSize(new Dimension(300, 200));
		ldView.setPreferredSize(new Dimension(400, 200));
		panButton.setBackground(parent.mainBackground);

		this.setBackground(parent.mainBackground);
		this.setLayout(verticalFlowLayout3);
		this.panTitle_0 = new PanelTitle(parent,parent.getProperty("configCreateLvPanel_Title"));
		this.panTitle_1 = new PanelTitle(parent,parent.getProperty("configExistLvPanel_SelectedDiskListTitle"));
		this.panTitle_2 = new PanelTitle(parent,parent.getProperty("configCreateLvPanel_LogicalDriveListTitle"));
		ldView.setEnableMultipleSelect(true);
		panButton.setMaximumSize(new Dimension(32767, 32767));
		labPolicy.setToolTipText("");
		labPolicy.setText(parent.getProperty("WritePolicy_Label")+": ");
		labAssign.setText("          "+ parent.getProperty("ControllerAssignment_Label")+": ");
		labRaidLev.setText(parent.getProperty("Ld_Create_Panel_RaidLevel")+": ");
		cboxPolicy.addItem(parent.getProperty("WritePolicy_Default"));
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
		cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
		cboxRaidLev.addItem(parent.getProperty("Ld_Create_Panel_RaidLevelRAID0"));
		cboxRaidLev.addItem(parent.getProperty("Ld_Create_Panel_RaidLevelRAID1"));
		cboxAssign.addItem(parent.getProperty("PrimaryController"));
		cboxAssign.addItem(parent.getProperty("SecondaryController"));

		panButton.add(butOk, null);
		panButton.add(butReset, null);
		// Row 0 of pan1 holds the two titles and row 1 holds the drive list (column 0) and the
		// selection table (column 1). Both columns have weight 0.5, so they share the width
		// equally.
		pan1.add(ldView,          new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
		this.add(panTitle_0, null);			
		pan1.add(spanSelectList,          new GridBagConstraints(1, 1, 1, 1, 0.5, 0.5
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 20, 0, 0), 0, 0));
		pan1.add(panTitle_1,  new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5
         ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pan1.add(panTitle_2,  new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5
         ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 20, 0, 0), 0, 0));      
		spanSelectList.getViewport().add(tableSelectList, null);
		panPolicy.add(labPolicy, null);
		panPolicy.add(cboxPolicy, null);
		panAssign.add(labAssign, null);
		panAssign.add(cboxAssign, null);
		panRaidLev.add(labRaidLev, null);
		panRaidLev.add(cboxRaidLev, null);



		// The shared constraints object is reused, so gridx and gridy are set again before every
		// add.
		cLayOption.gridx = 0;
		cLayOption.gridy = 0;
		panOption.add(panPolicy, cLayOption);
		cLayOption.gridx = 1;
		cLayOption.gridy = 0;
		panOption.add(panAssign, cLayOption);
		cLayOption.gridx = 0;
		cLayOption.gridy = 1;
		// The RAID-level row is added only under this customization. butOk's RAID1 size check
		// requires it too; otherwise the combo stays on its first item and raidLev becomes 2.
		if(parent.isCustomizedActive("Support_RAID1_LV")) panOption.add(panRaidLev, cLayOption);


		JTableHeader tabHeadHw = tableSelectList.getTableHeader();
		tabHeadHw.setBackground(parent.tableHeaderBackground);
		tabHeadHw.setForeground(parent.tableHeaderForeground);
		tabHeadHw.setReorderingAllowed(false);
		tableSelectList.setSelectionBackground(MainFrame.selectedBackground);
		tableSelectList.setSelectionForeground(MainFrame.selectedForeground);
		tableSelectList.setBackground(MainFrame.tableRowBackground);
		tableSelectList.setForeground(MainFrame.tableRowForeground);		
		this.add(pan1, null);
		this.add(panOption, null);
		this.add(panButton, null);
		butOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				butOk_ActionPerformed(e);
			}
		});

		// The controller-assignment control stays hidden and disabled unless the current device
		// reports redundancy enabled.
		cboxAssign.setEnabled(false);
		cboxAssign.setVisible(false);
		labAssign.setVisible(false);
		if(this.parent.getCurrentDevice().isRedundantEnabled()) {	
			cboxAssign.setVisible(true);
			labAssign.setVisible(true);
		}
		if(this.parent.getCurrentDevice().isRedundantEnabled()){ 
			cboxAssign.setEnabled(true);
		}
		this.ldView.addCellRenderer(cellRenderer);
		initValue();
	}

	/**
	 * Restores the panel to a fresh state: the front view is reset, the table loses all rows but
	 * keeps its columns, the counters are cleared, and the drive list is rebuilt from the device.
	 */
	public void initValue() {
		frontView.reInit();
		frontView.setViewMode(1);
		frontView.unSelectedAllDrives();
		String[] column = {parent.getProperty("IdLabel"), parent.getProperty("SizeWithUnitLabel_MB")};
		DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
		// A null data array leaves the model with no rows and only these column headers.
		tableModel.setDataVector(null, column);
		tableSelectList.setModel(tableModel);
		tableModel.fireTableStructureChanged();
		// reInitValue runs after the table was emptied, so disks ends up empty here.
		this.reInitValue();
		frontView.refresh();
		initMyListModel();
		this.revalidate();
		this.repaint();			
	}

	/**
	 * Copies the table's current rows into disks and resets raidLevel, ridx and maxSize. It reads
	 * only columns 0 and 1, which are always Strings because the click listener inserts them as
	 * Strings.
	 */
	private void reInitValue() {
		DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();

		disks.clear();

		String [] 	disk;
		for(int i=0; i<tableModel.getRowCount(); i++){
			disk = new String[2];

			for(int j=0; j<2; j++){
				disk[j] = (String) tableModel.getValueAt(i, j);
			}
			disks.add(disk);
		}

		raidLevel = 0;
		ridx = -1;
		maxSize = 0;
		ldView.repaint();
	}
	/**
	 * Builds a filtered copy first and then swaps the contents of myListModel. The view therefore
	 * keeps the same model object. Drives whose canDoOp("createLV") is false are skipped.
	 */
	private void initMyListModel() {
		DefaultListModel tmpListModel = new DefaultListModel();
		
		for( int i = 0;i < parent.getCurrentDevice().lstmodLdFreeForLv.getSize();i ++ ) {
			DummyLD ld = (DummyLD)parent.getCurrentDevice().lstmodLdFreeForLv.get(i);
			if(!ld.canDoOp("createLV"))	continue;
			tmpListModel.addElement(parent.getCurrentDevice().lstmodLdFreeForLv.get(i));
		}
		myListModel.removeAllElements();
		for(int i = 0;i < tmpListModel.size(); i++ ) myListModel.addElement(tmpListModel.get(i));	
		tmpListModel=null;
	}

	/**
	 * Same as pressing Reset, followed by a layout pass.
	 */
	public void refresh() {
		butReset_actionPerformed();
		revalidate();
		repaint();
	}

	/**
	 * The two cheap checks, volume count against the device maximum and an empty selection, run on
	 * the event thread. Everything else runs on a SwingWorker.
	 */
	void butOk_ActionPerformed(ActionEvent e) {
		DefaultTableModel tableModel = (DefaultTableModel)tableSelectList.getModel();
		if (this.parent.getCurrentDevice().LVs.size() >= parent.getCurrentDevice().getMaxSupportLV()) {
			msg.showMessageDialog(
				parent.getProperty("configExistLvPanel_Msg_LvCountError"),
				parent.getProperty("notificationDialogTitle_Warning"),
				JOptionPane.WARNING_MESSAGE);
		}
		else if (tableModel.getRowCount() == 0) {
			msg.showMessageDialog(
				parent.getProperty("configExistLvPanel_Msg_NoLdSelected"),
				parent.getProperty("notificationDialogTitle_Warning"),
				JOptionPane.WARNING_MESSAGE);
		}
		else {
			// The freeze dialog is made modal and given its text before the worker starts. It is
			// shown only after start() so that the event thread blocks there until the worker
			// hides it.
			parent.setCursorStartWait();
			parent.m_freezeDlg.setModal(true);
			parent.m_freezeDlg.setMsg(parent.getProperty("configCreateLvPanel_Msg_Creating"));
			new SwingWorker () {
				public Object construct() {
					try{
				DefaultTableModel tableModel = (DefaultTableModel)tableSelectList.getModel();
	
				// Table IDs are matched against every drive on the device, not only the listed
				// ones, so a stale row still resolves to a current DummyLD.
				ArrayList lds = new ArrayList(parent.getCurrentDevice().LDs.values());
				ArrayList addLds = new ArrayList();
	
				boolean canCreate = true;				
				for(int i = 0;i <tableModel.getRowCount();i++) {
					String selId = (String)tableModel.getValueAt(i,0);
					for(int j =0;j<lds.size();j++) {
						DummyLD ld =(DummyLD)lds.get(j);
						if(ld.getIdString().equals(selId)) {					/* current drive ID == select drive ID */
							// A drive that cannot be used, has size 0 or whose real drive is shut
							// down makes creation fail as a whole. It is still added to addLds, so
							// initSize counts it.
							if( (!ld.canUse) || ld.getSize() == 0 || ld.realLD.isShutdown()) canCreate = false;
							
							addLds.add(ld);
						}
					}
				}

				initSize(addLds);

				// Applies only when RAID1 is chosen and parent.support349FW is set. It rejects
				// fewer than 2 or more than 3 drives, so 4 selected drives give the warning and 2
				// or 3 pass.
				if(parent.isCustomizedActive("Support_RAID1_LV") && cboxRaidLev.getSelectedItem().toString().equalsIgnoreCase(
					parent.getProperty("Ld_Create_Panel_RaidLevelRAID1"))
					&& (( parent.support349FW && addLds.size() > 3 ) || ( parent.support349FW && addLds.size() < 2 ) )
				) {
					parent.m_freezeDlg.setVisible(false);
					parent.setCursorStopWait();
					msg.showMessageDialog(
							parent.getProperty("configExistLvPanel_Msg_Exceed3Less2")+ " !", 
							parent.getProperty("MessageTitleWarning"), 
							JOptionPane.WARNING_MESSAGE
					);
					return this;
				}
				// The hex text of a random double's bits is cut to 8 digits and parsed as base 16.
				// The same text is later put into the job description.
				String idStr = Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase();
				if(idStr.length() > 8) idStr = idStr.substring(0,8);
				int id = Integer.parseInt(idStr, 16);
				int index = 0;
				try{
					if(!canCreate) {
						parent.m_freezeDlg.setVisible(false);
						parent.setCursorStopWait();
						msg.showMessageDialog(parent.getProperty("configExistLvPanel_Msg_CreateLvFail"), parent.getProperty("MessageTitleWarning"), JOptionPane.ERROR_MESSAGE);
					}	
					else {
						// Maps combo index to policy code: 0 stays 0, 1 becomes 2, 2 becomes 3.
						int policy = (cboxPolicy.getSelectedIndex() == 0) ? 0 : cboxPolicy.getSelectedIndex()+1;
						// The first RAID item gives 2 and the second gives 3.
						int raidLev = cboxRaidLev.getSelectedIndex()+2;
						for(int i =0;i<addLds.size();i++) {	
							DummyLD ld = (DummyLD)addLds.get(i);
							// Creation is abandoned if any chosen drive is adding a drive or has
							// that paused. The return still passes through the outer finally,
							// which hides the dialog.
							if(ld.isAddDrive() || ld.isAddDrivePause()) {
								parent.m_freezeDlg.setVisible(false);
								parent.setCursorStopWait();
								msg.showMessageDialog(parent.getProperty("configExistLvPanel_Msg_AddDrvNow")+ " !", parent.getProperty("MessageTitleWarning"), JOptionPane.INFORMATION_MESSAGE);
								return this;
							}
						}	
						// Arguments are the random ID, the summed size from initSize, the drive
						// list, the assignment combo index, the policy and RAID codes, the device
						// and index 0.
						DummyLV newLv = new DummyLV(
							id, 
							maxSize, 
							addLds, 
							cboxAssign.getSelectedIndex(), 
							policy, 
							raidLev,
							parent.getCurrentDevice(),
							index
							);
						if(parent.support349FW) {
							String description = "";
							Date start = new Date();
							// The predicted finish is 20000 ms after start, that is 20 seconds.
							// The job is marked not abortable.
							long sec = start.getTime() + 20000;
							boolean abortable = true;
							Date predict = new Date(sec);
							description = parent.getProperty("configCreateLvPanel_Msg_OnLineInit").replaceAll("#LogicalVolumeID#", idStr);
							abortable = false;
							
							// Action type 23 is the value jobFinish and jobAbort test for.
							JobKeyObject jobKey = new JobKeyObject(false, 3, 23, 0xa4, newLv.getId(), parent.lvPane1);
							parent.getCurrentDevice().JobPool.addJob(3, description, start, predict, jobKey, abortable);		
						}						

							try {
								// The table is cleared before waiting so the panel already shows
								// an empty selection. A failure here is logged and does not stop
								// the wait.
								butReset_actionPerformed();
							}
							catch(Exception butE) {
								parent.m_freezeDlg.setVisible(false);
								parent.setCursorStopWait();
								Tool.printDebugMsg(butE);
								butE.printStackTrace();
							}
							
							
							// Spins on the worker thread, printing each pass, until getStatus()
							// returns 0. The freeze dialog stays up until then.
							while (true){		// busy-wait until the new LV reports status 0
								System.out.println("status of LV=" + newLv.getStatusString() + " int="+ newLv.getStatus() + " size=" +newLv.getSize());
								if(newLv.getStatus()==0) break;
							}
							parent.m_freezeDlg.setVisible(false);
							parent.setCursorStopWait();
							msg.showMessageDialog(parent.getProperty("configExistLvPanel_Msg_CreateLvComplete"), parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
						}
				}
				catch(Exception ee){
					parent.m_freezeDlg.setVisible(false);
					parent.setCursorStopWait();
					Tool.printDebugMsg(ee);
					ee.printStackTrace();
					msg.showMessageDialog(parent.getProperty("configExistLvPanel_Msg_CreateLvFail"), parent.getProperty("MessageTitleWarning"), JOptionPane.ERROR_MESSAGE);
				}
				
				// Runs after success, warning or failure, so the list drops drives that have just
				// joined the volume.
				initMyListModel();
			} catch(Exception e){
					e.printStackTrace();
				}finally {
				// Hides the dialog and restores the cursor on every path out of the worker,
				// including the early returns.
				parent.m_freezeDlg.setVisible(false);
				parent.setCursorStopWait();
			}
		   return this;
		}    
		}.start();
			// Blocks here, because the dialog is modal, until the worker's finally hides it.
			parent.m_freezeDlg.setVisible(true);
			
		}					
	}

	/**
	 * Adds every drive's getSize() into cur and also stores the total in maxSize. Drives of 1000
	 * and 2000 give 3000; an empty list gives 0.
	 */
	public int initSize(ArrayList lds) {
		int cur = 0;

		for(int i =0;i<lds.size();i++) {
			DummyLD ld = (DummyLD)lds.get(i);
			cur += ld.getSize();
		}
		maxSize = cur;
		return cur;
	}

	/**
	 * Removes row 0 once per original row, because each removal shifts the rest up. Three rows
	 * take three removeRow(0) calls. initValue then resets the rest of the state.
	 */
	void butReset_actionPerformed() {
		DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
		int rowCount = tableModel.getRowCount();
		for (int i=0; i<rowCount; i++) 
			tableModel.removeRow(0);
		tableSelectList.setModel(tableModel);
		tableModel.fireTableStructureChanged();
		
		initValue();
		this.revalidate();
		this.repaint();
	}

	/**
	 * The tree that registers this listener must contain rootNode for the selection test to match.
	 */
	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	/**
	 * Registered on ldView's drive list. Each left click with a list selection toggles that drive
	 * in the selection table.
	 */
	class MouseListenerOnDrives extends MouseInputAdapter{
		public void mouseClicked(MouseEvent e) {

			int i;

			JList list = (JList) e.getSource();

			if(e.getButton() == MouseEvent.BUTTON1 && list.getSelectedIndex() >=0){
				DummyLD ld = (DummyLD) list.getSelectedValue();
				DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();

				boolean isSelected = false;

				// On a match the loop breaks with i holding the row to remove; otherwise i ends at
				// the row count.
				for(i=0; i<tableModel.getRowCount(); i++){
					if ( ld.getIdString().equals((String)tableModel.getValueAt(i, 0)) ){
						isSelected = true;
						break;
					}
				}
				// Get current controller assignment
				int assign = ld.getAssign();
				// Without 347 firmware support, the controller assignment follows this LD
				if(!parent.support347FW && !parent.getCurrentDevice().isAssignByCtlrRole()){
					cboxAssign.setSelectedIndex(assign);
					cboxAssign.setEnabled(false);
				}
				// When assignment follows controller role, drives with a different assignment are
				// removed from the shared list. j is decremented so the element that shifts into
				// slot j is not skipped. This runs before the toggle, so it happens on deselect
				// too and even when the drive is then rejected.
				if(parent.getCurrentDevice().isAssignByCtlrRole()) { 
					for(int j=0; j < myListModel.getSize(); j++){
						DummyLD tld = (DummyLD) myListModel.get(j);	
						if(tld.getAssign() != assign) {
							myListModel.removeElementAt(j);
							j--;
							
						}
					}
				}
				
				// A drive that is expanding or initializing offline gets a warning and is not
				// added.
				if(!isSelected){
					if (ld.isExpand()) {
						msg.showMessageDialog(
							parent.getProperty("configExistLvPanel_Msg_specifiedLdIsOffLineExpanding"),
							parent.getProperty("MessageTitleWarning"),
							JOptionPane.WARNING_MESSAGE
						);
						return;
					}
					if (ld.isInitOffline()) {
						msg.showMessageDialog(
							parent.getProperty("partitionPanelWarnMsg_LDIsOfflineInit"),
							parent.getProperty("MessageTitleWarning"),
							JOptionPane.WARNING_MESSAGE
						);
						return;
					}

					Vector rowData = new Vector();
					rowData.add(ld.getIdString());
					rowData.add(Long.toString(ld.getSize()));					
					// Rows are appended as Strings, the ID and the size, which is the form
					// reInitValue and butOk read back.
					tableModel.insertRow(tableModel.getRowCount(), rowData);
				}
				else{
					// Uses the row index the search loop left in i.
					tableModel.removeRow(i);
				}
				// Repainting the list lets MyCellRenderer restyle drives by table membership.
				ldView.repaint();

	
			}
		}
	}
	/**
	 * Acts only when the selected node's user object equals the current "configCreateLvString"
	 * text, that is rootNode as set by jbInit or setText.
	 */
	class NaviTreeSelectionListener implements TreeSelectionListener{
		public void valueChanged(TreeSelectionEvent e) {
			  JTree naviTree = (JTree) e.getSource();
			  DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
			  if(node==null) return;

			  if(node.getUserObject().equals(parent.getProperty("configCreateLvString"))){
					parent.m_freezeDlg.setModal(true);
					parent.setCursorStartWait();
					parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
					new SwingWorker () {
						public Object construct() {
							try{
								DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
		
								int rowCount = tableModel.getRowCount();
								// Removes row 0 repeatedly, as butReset_actionPerformed does, so
								// every row goes.
								for (int i=0; i<rowCount; i++) tableModel.removeRow(0);					
							initMyListModel();
							// This pane replaces whatever the main frame's action view was
							// showing.
							parent.actionViewPane.getViewport().removeAll();
							parent.actionViewPane.getViewport().add(LvCreatePane.this);
						}catch(Exception e){
							Tool.printDebugMsg(e);
						}finally {
							parent.m_freezeDlg.setVisible(false);
							parent.setCursorStopWait();
							
						}
					   return this;
					}    
				}.start();
					// Modal show after the worker starts, as in butOk_ActionPerformed; the
					// worker's finally closes it.
					parent.m_freezeDlg.setVisible(true);
					
				}				
		  	
		  }	
	}

	/**
	 * Renders each drive as "ID: x, Size: yMB" and styles it by whether its ID is present in the
	 * selection table.
	 */
	class MyCellRenderer extends JLabel implements ListCellRenderer{
		public MyCellRenderer(){}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
			DummyLD ld = (DummyLD) value;

			if(value != null && value instanceof DummyLD){
				setText(parent.getProperty("IdLabel")+": "+ld.getIdString() + ", " + parent.getProperty("SizeLabel")+": "+ld.getSize()+parent.getProperty("SizeUnitLabel_MB"));
			}

			DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();

			// The list's own selection flag is discarded. A drive counts as selected only if its
			// ID matches a row in column 0 of the table.
			isSelected = false;
			for(int i=0; i<tableModel.getRowCount(); i++){
				if ( ld.getIdString().equals((String)tableModel.getValueAt(i, 0)) ){
					isSelected = true;
					break;
				}
			}

			// Selected drives get the selected icon, the list's selection background, blue text
			// and a bold italic font. Others get the plain icon, the list's colors and a plain
			// font.
			if(isSelected){
		        setIcon(parent.getImageIcon("logicalDriveListSelectedIcon"));
				setBackground(ldView.listLd.getSelectionBackground());
				setForeground(Color.blue);
				setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
			}
			else{
				setIcon(parent.getImageIcon("logicalDriveListIcon"));
				setBackground(ldView.listLd.getBackground());
				setForeground(ldView.listLd.getForeground());
				setFont(getFont().deriveFont(Font.PLAIN));
			}
			return this;
		}
	}
	/**
	 * Type 23, the creation job, needs no action when it finishes.
	 */
	public void jobFinish(JobKeyObject jobKey) {
		if(jobKey.getActionType() == 23) {
		}				
	}
	/**
	 * For a type 23 job the volume is looked up by ID. Each member's logicalVolumeID is set to 0
	 * before the volume is deleted. Any exception is only logged.
	 */
	public void jobAbort(JobKeyObject jobKey) {
		if(jobKey.getActionType() == 23) {
			try {
				DummyLV lv = (DummyLV)parent.getCurrentDevice().getLv(jobKey.getLogicalVolumeID());
				for(int i =0;i<lv.LDs.size();i++) {
					((DummyDrive)lv.LDs.get(i)).logicalVolumeID=0;
				}
				lv.delMe(true);
			}
			catch(Exception ee) {
				Tool.printDebugMsg(ee);
				ee.printStackTrace();
			}
		}
	}
}
