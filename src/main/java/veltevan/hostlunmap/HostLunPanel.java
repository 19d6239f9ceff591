/*
 * Builds the host LUN mapping panel: a table of mapped LUNs, a table of the selected LUN's filters
 * and a table of WWN names or iSCSI IQN entries, above a drive and volume list with a partition
 * view, all filled from parent.getCurrentDevice(). reinit and updateLunTable walk channels, then
 * primary and secondary SCSI ids, then LUN indexes, in one shared order. Selecting a LUN row
 * parses its channel, SCSI id and LUN text back into objects kept in shared fields, which the
 * filter table, the list renderer and the unmap actions read. Menu items are dispatched by their
 * localized label text, and lunframe dialogs perform the mapping before refresh reloads the
 * tables.
 */
package veltevan.hostlunmap;

import jalterix.AgentException;
import jalterix.EIException;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.BoxLayout2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummyIscsiIQN;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyLun;
import veltevan.DummySCSIID;
import veltevan.DummyWWName;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.partition.PartitionPanel;
import veltevan.view.LdListViewPane;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

/**
 * Holds the tables, split panes, popup and current selection state of the host LUN view. jbInit
 * must run before any update method, because those methods all read the tables, lunframe and
 * partition panel that it creates.
 */
public class HostLunPanel extends JPanel implements SetTextCall
{
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Navigation node labelled with the configHostLunMapString property. NaviTreeSelectionListener
	 * reacts only when a node with that same text is picked, and setText resets the text on a
	 * language change.
	 */
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;
	DefaultTableModel tableModel = new DefaultTableModel();
	TitledBorder titledBorder1;
	Border border1;
	Border border2;
	JSplitPane jSplitPane1 = new JSplitPane();
	MainFrame parent;
	/**
	 * Backing models for the LUN, filter and non-iSCSI WWN tables. setText swaps their column
	 * names but keeps their row data.
	 */
	DefaultTableModel LUNtableModels;
	DefaultTableModel FiltertableModels;
	DefaultTableModel wwnametableModels;
	JScrollPane jScrollPane1 = new JScrollPane();
	JComboBox jComboBox3 = new JComboBox<>();
	JComboBox jComboBox4 = new JComboBox<>();
	JComboBox jComboBox7 = new JComboBox<>();
	Border border3;
	Border border4;
	JSplitPane jSplitPane2 = new JSplitPane();
	JScrollPane jScrollPane3 = new JScrollPane();
	public JTable HostLunTable;
	public JTable HostLunFilterTable;
	public JTable WWNTable;
	JScrollPane jScrollPane4 = new JScrollPane();
	JPopupMenu jPopupMenu1 = new JPopupMenu();
	JMenuItem jMenuItem1 = new JMenuItem();
	JMenuItem jMenuItem2 = new JMenuItem();
	JMenuItem jMenuItem3 = new JMenuItem();
	JMenuItem jMenuItem4 = new JMenuItem();
	JMenuItem jMenuItem5 = new JMenuItem();
	BoxLayout2 boxLayout22 = new BoxLayout2();
	JPanel jPanel1 = new JPanel();
	/**
	 * Dialog used for every map, add and edit action. It must exist before updateWwnameTable runs,
	 * because that method pushes the WWN list into it.
	 */
	public LunMapFrame lunframe;
	GroupBox groupBox1 = new GroupBox();
	GroupBox groupBox2 = new GroupBox();
	GroupBox groupBox3 = new GroupBox();
	/**
	 * Current selection, set by reinit and by both table selection listeners. dummyscsiid and
	 * dummylun are later read by the unmap actions and by MyCellRenderer, and they keep their
	 * values until the next selection or reinit.
	 */
	DummyChannel dummyhostchannelid = null;
	public DummySCSIID dummyscsiid = null;
	DummyLun dummylun = null;


	public PartitionPanel partitionpanel;
	public LdListViewPane ldView;
	ButtonGroup buttonGroup1 = new ButtonGroup();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	MyCellRenderer cellRenderer = new MyCellRenderer();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout8 = new BorderLayout();
	PanelTitle panTitle;
	PanelTitle panTitle2;
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout5 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	FlowLayout flowLayout4 = new FlowLayout();
	BorderLayout borderLayout6 = new BorderLayout();
	BorderLayout borderLayout7 = new BorderLayout();
	BorderLayout borderLayout9 = new BorderLayout();
	FlowLayout flowLayout5 = new FlowLayout();



	/**
	 * One renderer instance paints the icon column of all three tables and several filter columns,
	 * which is why it clears its icon for text-only columns.
	 */
	MyRenderer toolIconRender = new MyRenderer();

	JOptionPanel msg;

	/**
	 * Per-table listeners that refresh menu state whenever that table's selection changes.
	 */
	SelectionListener listenerLun;
	SelectionListener listenerLunFilter;
	SelectionListener listenerWwn;

	/* LUN filter Type of use */
	static final int TYPE_nnn = 0;
	static final int TYPE_nnF = 1;
	static final int TYPE_nSn = 2;
	static final int TYPE_nSF = 3;
	static final int TYPE_Inn = 4;
	static final int TYPE_InF = 5;
	static final int TYPE_ISn = 6;
	static final int TYPE_ISF = 7;
	/**
	 * Layout variant chosen by initTypeOfUse. It stays -1 only until jbInit starts.
	 */
	public int typeOfUse = -1;


	/**
	 * jbInit builds and fills the tables, refresh reloads them and sets the partition panel state,
	 * and setText applies the localized labels. Any exception is printed and swallowed, so the
	 * constructor returns even if the panel is only partly built.
	 */
	public HostLunPanel(MainFrame parent)
	{
		this.parent = parent;
		this.msg = this.parent.msg;
		try
		{
			jbInit();
			refresh();
			setText();
		}
		catch(Exception ex)
		{
			Tool.printDebugMsg(ex);
			 ex.printStackTrace();
		}
	}

	/**
	 * Rewrites the LUN table with one row per mapped LUN. Channels are visited in HCs order, then
	 * primary SCSI ids before secondary ones, then LUN indexes lowlun through maxlun. Existing
	 * rows are overwritten from index 0 and the model is trimmed at the end. For example, with 5
	 * old rows and 2 mapped LUNs the model grows to 7, rows 0 and 1 get the new data, and
	 * setRowCount(2) drops the rest.
	 */
	public void updateLunTable()
	{
		DefaultTableModel model = (DefaultTableModel)HostLunTable.getModel();

		Iterator chls = parent.getCurrentDevice().HCs.entrySet().iterator();
		int count = 0;

		while (chls.hasNext())
		{
			Map.Entry e = (Map.Entry)chls.next();
			DummyChannel chl = (DummyChannel)e.getValue();
			// Channels with no SCSI ids in either map add no rows.
			if(chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty()) continue;

			// Both maps are copied to arrays so that one index j can run across them. A j below
			// the primary count picks pids[j], and a higher j picks sids[j minus that count]. With
			// 2 primary ids and 1 secondary id, j = 2 reads sids[0].
			DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
			DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
			chl.pscsiid.values().toArray(pids);
			chl.sscsiid.values().toArray(sids);

			for (int j=0; j<(chl.pscsiid.size() + chl.sscsiid.size()); j++)
			{
				DummySCSIID scsi;
				if (j < chl.pscsiid.size())
					scsi = pids[j];
				else
					scsi = sids[j-chl.pscsiid.size()];

				// Every index from lowlun to maxlun is read from scsi.dummylun, so each SCSI id's
				// array must hold an entry for each of them.
				for (int i=DummySCSIID.lowlun; i<=DummySCSIID.maxlun; i++)
				{
					DummyLun lun = scsi.dummylun[i];
					// Only mapped LUNs get a row, so table row numbers are not LUN numbers. The
					// selection listeners recover the LUN from columns 1 to 3 instead.
					if (!lun.mapped)
						continue;

					model.setRowCount(model.getRowCount()+1);

					model.setValueAt("", count, 0);

					// Columns 1 to 3 are written as plain integer strings because the selection
					// listeners and the unmap actions parse them back with Integer.parseInt.
					// Column 1 holds the physical channel number, which the unmap code converts to
					// the logical one.
					model.setValueAt(
						Integer.toString(chl.getChannelPhysicalNum()),
						count, 1);
					model.setValueAt(
						Integer.toString(scsi.scsiid),
						count, 2);
					model.setValueAt(
						Integer.toString(lun.lunno),
						count, 3);
					// A nonzero logicalDriveID shows the drive id and its RAID level string.
					// Otherwise a positive logicalVolumeID shows the volume id with a blank RAID
					// level.
					if (lun.logicalDriveID!=0)
					{
						DummyLD ld = parent.getCurrentDevice().getLd(lun.logicalDriveID);
						if (!lun.extended)
							model.setValueAt(ld.getIdString(), count, 4);
						else
							model.setValueAt(" ", count, 4);
						model.setValueAt(DummyLD.getRaidLvString(lun.raidlvl), count, 7);
					} else if (lun.logicalVolumeID>0) {
						DummyLV lv = parent.getCurrentDevice().getLv(lun.logicalVolumeID);
						if (!lun.extended)
							model.setValueAt(lv.getIdString(), count, 4);
						else
							model.setValueAt(" ", count, 4);
						model.setValueAt(" ", count, 7);
					}

					// A negative partitionno means no partition and is shown as a single space,
					// which remove_actionPerformed checks for before parsing column 5.
					if (lun.partitionno>=0)
					{
						model.setValueAt(
							Integer.toString(lun.partitionno), count, 5);
						model.setValueAt(Long.toString(lun.size), count, 6);
					} else {
						model.setValueAt(" ", count, 5);
						model.setValueAt(" ", count, 6);
					}

					// Column 8 holds the codes the menus test: R for an extended LUN in read-only
					// mode, Y for other extended LUNs, and N otherwise. Extended rows also have
					// columns 4 and 7 blanked, overriding what was written above.
					if (lun.extended)
					{
						if (lun.isReadOnlyMode())
							model.setValueAt("R", count, 8);
						else
							model.setValueAt("Y", count, 8);
						model.setValueAt(" ", count, 4);
						model.setValueAt(" ", count, 7);

					} else {
						model.setValueAt("N", count, 8);

					}

					model.fireTableRowsUpdated(count,count);

					count++;
				} //for i
			} //for j
		} //while

		model.setRowCount(count);
	}

	/**
		Refresh filter table on frame and interface.
		@param lun The LUN to refresh.
	*/
	public void updateFilterTable(DummyLun lun)
	{

		// Clears the model and refills it with one row per entry of lun.Filters, in list order, so
		// filter row i is Filters.get(i). The filter selection listener, the list renderer and the
		// unmap-filter action all rely on that index match.
		DefaultTableModel model=(DefaultTableModel)HostLunFilterTable.getModel();
		for(int i=0;i<model.getRowCount();i++)
		{
			model.removeRow(i);
		}

		model.setRowCount(0);

		// A null LUN leaves the table empty, as when no mapped LUN exists or the selected row
		// cannot be resolved.
		if(lun == null) return;

		for(int i=0; i<lun.Filters.size(); i++)
		{

			DummyFilter filter = (DummyFilter)lun.Filters.get(i);
			model.setRowCount(model.getRowCount()+1);

			model.setValueAt("", i, 0);

			// Ids are shown in uppercase hex, so a logicalDriveId of 26 becomes 1A. The partition
			// column is filled only for drive filters; on volume filter rows it stays null.
			if (filter.logicalDriveId>0)
			{
				model.setValueAt(Integer.toHexString(filter.logicalDriveId).toUpperCase(), i, 1);
				model.setValueAt(Integer.toString(filter.partitionNo), i, 2);
			} else {
				model.setValueAt(Integer.toHexString(filter.logicalVolumeId).toUpperCase(), i, 1);
			}

			// Column 3 shows the snapshot volume id in hex only when isBATMapped accepts it.
			// Otherwise the cell gets an empty string.
			if (parent.getCurrentDevice().isBATMapped(filter.snapshotLVolId))
				model.setValueAt(Long.toHexString(filter.snapshotLVolId).toUpperCase(), i, 3);
			else
				model.setValueAt("", i, 3);

			model.setValueAt(filter.groupname, i, 4);


			// Looks up the first WWN entry with the same host id and appends its alias in
			// parentheses, so host id 10 with alias srv1 shows as 10 (srv1). The parenthesis is
			// how HostLunFilterTable_mouseClicked tells aliased host ids from plain ones. If j
			// reaches WNs.size(), no entry matched and the plain id is shown.
			int j=0;
			for(; j<parent.getCurrentDevice().WNs.size(); j++)
			{
				DummyWWName wwn = (DummyWWName)parent.getCurrentDevice().WNs.get(j);
				if(wwn.hostid.equals(filter.hostid))
				{
					model.setValueAt(filter.hostid + " (" + wwn.wwname + ")", i, 5);
					break;
				}
			}
			if(j==parent.getCurrentDevice().WNs.size())
				model.setValueAt(filter.hostid, i, 5);

			// For a BAT-mapped snapshot id whose mask equals the literal tested here, columns 4 to
			// 8 are blanked. MyRenderer then leaves the type and mode columns empty instead of
			// translating them.
			if (parent.getCurrentDevice().isBATMapped(filter.snapshotLVolId) && filter.hostidmask.equals("0000000000000000"))
			{
				model.setValueAt("", i, 4);
				model.setValueAt("", i, 5);
				model.setValueAt("", i, 6);
				model.setValueAt("", i, 7);
				model.setValueAt("", i, 8);
			} else {
				model.setValueAt(filter.hostidmask, i, 6);
				model.setValueAt(Integer.toString(filter.filtertype), i, 7);
				model.setValueAt(Integer.toString(filter.accessmode), i, 8);
			}

			model.fireTableRowsUpdated(i, i);
		}
		model.fireTableDataChanged();
	}

	/**
	 *	Refresh WWN table on the interface.
	 */
	public void updateWwnameTable()
	{
		// Chooses the row layout by whether the device has an iSCSI channel. Without one, rows
		// hold the WWN alias and host id; with one, rows hold the nine IQN columns.
		if (!parent.getCurrentDevice().hasIscsiChl())
		{
			DefaultTableModel model = (DefaultTableModel)WWNTable.getModel();

			// Rows are removed from the last index down, so each removal leaves the lower indexes
			// unchanged.
			for(int i=model.getRowCount()-1; i>=0; i--)
				model.removeRow(i);

			model.setRowCount(0);

			for(int i=0; i<parent.getCurrentDevice().WNs.size(); i++)
			{
				DummyWWName dummywwname = (DummyWWName)parent.getCurrentDevice().WNs.get(i);
				model.setRowCount(model.getRowCount()+1);
				model.setValueAt("", i, 0);
				model.setValueAt(dummywwname.wwname, i, 1);
				model.setValueAt(dummywwname.hostid, i, 2);
			}

			model.fireTableDataChanged();

			// Only the WWN branch passes the list to lunframe, with zeros for channel, SCSI id and
			// LUN. add_actionPerformed calls setHostIdList again with the selected row's values
			// before it maps a filter.
			lunframe.setHostIdList(parent.getCurrentDevice().WNs, 0, 0, 0);
		}
		else
		{
			DefaultTableModel model = (DefaultTableModel)WWNTable.getModel();

			for(int i=model.getRowCount()-1; i>=0; i--)
				model.removeRow(i);

			model.setRowCount(0);

			for(int i=0; i<parent.getCurrentDevice().IQNs.size(); i++)
			{
				DummyIscsiIQN dIQN = (DummyIscsiIQN)parent.getCurrentDevice().IQNs.get(i);
				model.setRowCount(model.getRowCount()+1);
				// Column 0 stores the IQN object itself rather than text, because
				// remove_actionPerformed reads it back to delete that entry. Columns 4 and 6 are
				// masked on screen by IQNRenderer, and column 7 is blanked by it when it holds
				// 0.0.0.0.
				model.setValueAt(dIQN, i, 0);
				model.setValueAt(dIQN.getAliasName(), i, 1);
				model.setValueAt(dIQN.getHostIQN(), i, 2);
				model.setValueAt(dIQN.getUserName(), i, 3);
				model.setValueAt(dIQN.getUserPassword(), i, 4);
				model.setValueAt(dIQN.getTargetName(), i, 5);
				model.setValueAt(dIQN.getTargetPassword(), i, 6);
				model.setValueAt(dIQN.getIp(), i, 7);
				model.setValueAt(dIQN.getNetMask(), i, 8);
			}

			model.fireTableDataChanged();
		}
	}

	/**
	 * Calls the device's initLun, then finds the first mapped LUN in the same traversal order that
	 * updateLunTable uses and stores it as the current selection. It then fills the filter table
	 * and partition view for that LUN and rebuilds the LUN and WWN tables.
	 */
	public void reinit()
	{
		parent.getCurrentDevice().initLun();
		Iterator iter = parent.getCurrentDevice().HCs.entrySet().iterator();
		DummyLun lun = null;

		while (iter.hasNext())
		{
			Map.Entry e = (Map.Entry)iter.next();
			DummyChannel chl = (DummyChannel)e.getValue();
			if(chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty()) continue;

			DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
			DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
			chl.pscsiid.values().toArray(pids);
			chl.sscsiid.values().toArray(sids);

			for (int j=0; j<(chl.pscsiid.size() + chl.sscsiid.size()); j++)
			{
				DummySCSIID scsi;
				if (j < chl.pscsiid.size())
					scsi = pids[j];
				else
					scsi = sids[j-chl.pscsiid.size()];
				for (int i=DummySCSIID.lowlun; i<=DummySCSIID.maxlun; i++)
				{
					lun = scsi.dummylun[i];
					// On a match the three selection fields are set, and the filter table is
					// enabled when the LUN is extended.
					if (lun.mapped) {
						dummyhostchannelid = chl;
						dummyscsiid = scsi;
						dummylun = lun;
						if (lun.extended)
						{
							HostLunFilterTable.setEnabled(true);
						}
						break;
					} // if
					// Resetting lun after each miss means lun is non-null after the inner loop
					// only on a match, which lets the two outer breaks stop the search. If nothing
					// is mapped, lun ends as null.
					lun = null;
				}//for i
				if (lun!=null) break;
			}//for j
			if (lun!=null) break;
		}//while
		// With lun null the filter table is emptied and the partition view is not touched.
		updateFilterTable(lun);
		if (lun !=null)
		{
			if (lun.logicalDriveID !=0 || lun.logicalVolumeID !=0)
			{
				updateLdLabelPanel(lun);
			}
		}
		updateLunTable();
		updateWwnameTable();
		// Selecting row 0 lets the selection listeners repeat the LUN lookup for that row, and it
		// shows the command menu.
		if(HostLunTable.getRowCount()>0)
		{
			HostLunTable.changeSelection(0,0,false,false);
			parent.mnuCmd.setVisible(true);
		}
	}

	/**
	 * After reinit, the partition panel is visible only if the drive list has a selected entry.
	 * setModifiable(0) is applied on every call.
	 */
	public void refresh()
	{
		reinit();

		if(ldView.getSelectedObj() != null)
			partitionpanel.setVisible(true);
		else
			partitionpanel.setVisible(false);
		partitionpanel.setModifiable(0);
	}

	/**
	 * Clears the drive list selection, then selects the first list entry whose id matches the
	 * LUN's drive id (for drive entries) or volume id (for volume entries). It shows that entry's
	 * partitions and selects the LUN's partition index. If both ids are zero the partition panel
	 * is hidden; if no entry matches, the list stays unselected and the panel keeps its previous
	 * visibility.
	 */
	void updateLdLabelPanel(DummyLun lun)
	{
		ldView.unSelectLdLv();
		repaint();
		partitionpanel.setModifiable(0);
		if(lun.logicalDriveID + lun.logicalVolumeID==0)
		{
			partitionpanel.setVisible(false);
			return;
		}

		for(int i=0; i<parent.getCurrentDevice().lstmodLdLvAll.size(); i++)
		{
			Object obj = parent.getCurrentDevice().lstmodLdLvAll.elementAt(i);
			if(obj instanceof DummyLD)
			{
				DummyLD ld = (DummyLD)obj;
				if(ld.getId()== lun.logicalDriveID)
				{
					ldView.setSelectedLdLv(ld);
					partitionpanel.setVisible(true);
					partitionpanel.setPartition(ld);
					partitionpanel.setSelectedIndex(lun.partitionno);
					return;
				}
			}
			else if(obj instanceof DummyLV)
			{
				DummyLV lv = (DummyLV)obj;
				if(lv.getId() == lun.logicalVolumeID)
				{
					ldView.setSelectedLdLv(lv);
					partitionpanel.setVisible(true);
					partitionpanel.setPartition(lv);
					partitionpanel.setSelectedIndex(lun.partitionno);
					return;
				}
			}
		}
	}

	/**
	 * Runs the same search as the LUN overload, driven by a filter's ids and partition number. The
	 * partition index is reset to 0 first, so a filter with no matching entry does not keep the
	 * previous partition selected.
	 */
	void updateLdLabelPanel(DummyFilter filter)
	{

		ldView.unSelectLdLv();
		partitionpanel.setSelectedIndex(0);
		partitionpanel.setModifiable(0);

		repaint();

		if(filter.logicalDriveId+filter.logicalVolumeId==0)
		{
			partitionpanel.setVisible(false);
			return;
		}

		for(int i=0; i<parent.getCurrentDevice().lstmodLdLvAll.size(); i++)
		{
			Object obj = parent.getCurrentDevice().lstmodLdLvAll.elementAt(i);
			if(obj instanceof DummyLD)
			{
				DummyLD ld = (DummyLD)obj;
				if(ld.getId()==filter.logicalDriveId)
				{
					ldView.setSelectedLdLv(ld);
					partitionpanel.setVisible(true);
					partitionpanel.setPartition(ld);
					partitionpanel.setSelectedIndex(filter.partitionNo);
					break;
				}
			}
			else if(obj instanceof DummyLV)
			{
				DummyLV ld = (DummyLV)obj;
				if(ld.getId()==filter.logicalVolumeId)
				{
					ldView.setSelectedLdLv(ld);
					partitionpanel.setVisible(true);
					partitionpanel.setPartition(ld);
					partitionpanel.setSelectedIndex(filter.partitionNo);
					break;
				}
			}
		}
		repaint();
	}

	/**
	 * Encodes three device flags in typeOfUse as a sum: iSCSI IQN support adds 4, snapshot support
	 * adds 2 and showFilterPanel adds 1. For example, a device with snapshots and a filter panel
	 * but no IQN support gets 2 + 1 = 3, which is TYPE_nSF. Any value of 4 or more means IQN
	 * support, which jbInit tests with typeOfUse < TYPE_Inn.
	 */
	private void initTypeOfUse()
	{

		if (!parent.getCurrentDevice().supportIscsiIQN())
		{
			if (!parent.getCurrentDevice().supportSnapshot)
			{
				if (!parent.getCurrentDevice().showFilterPanel())
					typeOfUse = TYPE_nnn;
				else
					typeOfUse = TYPE_nnF;
			} else {
				if (!parent.getCurrentDevice().showFilterPanel())
					typeOfUse = TYPE_nSn;
				else
					typeOfUse = TYPE_nSF;
			}

		} else {
			if (!parent.getCurrentDevice().supportSnapshot)
			{
				if (!parent.getCurrentDevice().showFilterPanel())
					typeOfUse = TYPE_Inn;
				else
					typeOfUse = TYPE_InF;
			} else {
				if (!parent.getCurrentDevice().showFilterPanel())
					typeOfUse = TYPE_ISn;
				else
					typeOfUse = TYPE_ISF;
			}

		}

	}

	/**
	 * Creates the dialog, partition panel, table models, tables and drive list, fills them through
	 * reinit, then lays out the split panes by typeOfUse and installs renderers, widths and
	 * listeners. The order matters: typeOfUse, lunframe, partitionpanel and ldView must all exist
	 * before reinit, because reinit and the update methods it calls use them.
	 */
	void jbInit() throws Exception
	{

		initTypeOfUse();

		lunframe = new LunMapFrame(this, this.parent);
		partitionpanel = new PartitionPanel(this.parent);
		this.partitionpanel.setSelectedIndex(0);
		this.partitionpanel.setModifiable(0);

		// Nine LUN columns, in the order updateLunTable writes them: icon, channel, SCSI id, LUN,
		// drive or volume id, partition index, partition size, RAID level and extended flag.
		String[] luntitle =
		{" ",this.parent.getProperty("hostLunMapTableHeader_ChannelID"),
		this.parent.getProperty("hostLunMapTableHeader_ScsiID"),
		this.parent.getProperty("hostLunMapTableHeader_Lun"),
		this.parent.getProperty("hostLunMapTableHeader_LdLvID"),
		this.parent.getProperty("hostLunMapTableHeader_PartitionIndex"),
		this.parent.getProperty("hostLunMapTableHeader_PartitionSize"),
		this.parent.getProperty("hostLunMapTableHeader_RaidLevel"),
		this.parent.getProperty("hostLunMapTableHeader_ExtendedFilter")
		};
		// Nine filter columns, matching updateFilterTable's indexes 0 to 8.
		String[] filtertitle =
		{" ",this.parent.getProperty("hostLunMapTableHeader_LdLvID"),
		this.parent.getProperty("hostLunMapTableHeader_PartitionIndex"),
		this.parent.getProperty("configSnapshot_LunFilterLogicalVolId"),
		this.parent.getProperty("hostLunMapTableHeader_GroupName"),
		this.parent.getProperty("hostLunMapTableHeader_HostID"),
		this.parent.getProperty("hostLunMapTableHeader_IdMask"),
		this.parent.getProperty("hostLunMapTableHeader_FilterType"),
		this.parent.getProperty("hostLunMapTableHeader_AccessMode")
		};
		String[] wwnametitle =
		{" ",this.parent.getProperty("hostLunMapTableHeader_WWNaliasName"),
		this.parent.getProperty("hostLunMapTableHeader_HostID")
		};

		LUNtableModels = new DefaultTableModel(luntitle,0);
		FiltertableModels = new DefaultTableModel(filtertitle,0);
		wwnametableModels = new DefaultTableModel(wwnametitle,0);

		// All three tables override isCellEditable to return false, so cells change only through
		// the update methods.
		HostLunTable = new JTable(LUNtableModels)
		{
			public boolean isCellEditable(int rowIndex, int vColIndex)
			{
				return false;
			}
		};

		HostLunFilterTable = new JTable(FiltertableModels)
		{
			public boolean isCellEditable(int rowIndex, int vColIndex)
			{
				return false;
			}
		};

		// Without IQN support the WWN table uses the local three-column model. With IQN support it
		// shows the device's tabmodIscsiInit model directly, which is why setText leaves those
		// headers alone.
		if (!this.parent.getCurrentDevice().supportIscsiIQN())
		{

			WWNTable = new JTable(wwnametableModels)
			{
				public boolean isCellEditable(int rowIndex, int vColIndex)
				{
						return false;
				}
			};
		} else {


			WWNTable = new JTable(parent.getCurrentDevice().tabmodIscsiInit)
			{
				public boolean isCellEditable(int rowIndex, int vColIndex)
				{
						return false;
				}
			};


		}

		// The drive list is built on the device's lstmodLdLvAll, the same list that
		// updateLdLabelPanel searches.
		this.ldView = new LdListViewPane(parent,
			this.parent.getCurrentDevice().lstmodLdLvAll);


		HostLunFilterTable.setBackground(MainFrame.tableRowBackground);
		HostLunFilterTable.setForeground(MainFrame.tableRowForeground);
		// The filter table starts disabled. reinit and the LUN selection listener enable it only
		// for an extended LUN, and HostLunFilterTable_mouseClicked offers no menu while it is
		// disabled.
		HostLunFilterTable.setEnabled(false);
		// Caps the table at Integer.MAX_VALUE wide and 0 high.
		HostLunFilterTable.setMaximumSize(new Dimension(2147483647, 0));
		HostLunFilterTable.setMinimumSize(new Dimension(75, 90));
		// The tables are filled here, before layout, so the initial selection at the end of this
		// method has rows to pick.
		reinit();
		updateWwnameTable();
		rootNode = new DefaultMutableTreeNode(this.parent.getProperty("configHostLunMapString"));
		panTitle = new PanelTitle(this.parent,this.parent.getProperty("hostLunMapPanelTitle"));
		panTitle2 = new PanelTitle(this.parent,this.parent.getProperty("hostLunMapPanelLdLvListTitle"));
		titledBorder1 = new TitledBorder("");
		border1 =
			BorderFactory.createCompoundBorder(
				BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.green, MainFrame.mainBackground,new Color(103, 101, 98), new Color(148, 145, 140)),
				BorderFactory.createEmptyBorder(6, 6, 6, 6));
		border2 = BorderFactory.createMatteBorder( 6, 6, 6, 6,Color.orange);
		treeListener=new NaviTreeSelectionListener();
		border3 = BorderFactory.createMatteBorder(6, 6, 6, 6,Color.green);
		border4 = BorderFactory.createMatteBorder(6, 6, 6, 6,Color.orange);
		this.setLayout(borderLayout1);

		this.setBackground(MainFrame.mainBackground);
		// When the panel joins a visible hierarchy, this_ancestorAdded reapplies the LUN
		// selection.
		this.addAncestorListener(new HostLunPanel_this_ancestorAdapter(this));

		jPanel1.setBackground(MainFrame.mainBackground);
		jPanel2.setBackground(MainFrame.mainBackground);
		jSplitPane1.setBackground(MainFrame.mainBackground);
		jScrollPane1.getViewport().setBackground(MainFrame.mainBackground);
		// Clicks on the empty viewport area around each table reach the same handler as clicks on
		// the table itself.
		jScrollPane1.addMouseListener(new HostLunPanel_jScrollPane1_mouseAdapter(this));
		jSplitPane2.setBackground(MainFrame.mainBackground);
		jSplitPane2.setDebugGraphicsOptions(0);
		jScrollPane4.getViewport().setBackground(MainFrame.mainBackground);
		jScrollPane4.setAlignmentY((float) 0.5);
		jScrollPane4.addMouseListener(new HostLunPanel_jScrollPane4_mouseAdapter(this));
		WWNTable.setBackground(MainFrame.tableRowBackground);
		WWNTable.setForeground(MainFrame.tableRowForeground);
		jScrollPane3.getViewport().setBackground(MainFrame.mainBackground);
		HostLunTable.setBackground(MainFrame.tableRowBackground);
		HostLunTable.setForeground(MainFrame.tableRowForeground);
		ldView.setBackground(MainFrame.mainBackground);
		ldView.setMaximumSize(new Dimension(250, 150));
		ldView.setMinimumSize(new Dimension(250, 150));
		ldView.setPreferredSize(new Dimension(250, 150));
		partitionpanel.setBackground(MainFrame.mainBackground);
		partitionpanel.setMaximumSize(new Dimension(250, 150));
		partitionpanel.setMinimumSize(new Dimension(250, 150));
		partitionpanel.setPreferredSize(new Dimension(250, 150));
		groupBox1.setLayout(borderLayout6);
		jPanel3.setLayout(borderLayout5);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		jPanel4.setLayout(flowLayout5);
		jPanel4.setBackground(MainFrame.mainBackground);
		this.add(panTitle, BorderLayout.NORTH);
		HostLunTable.setMinimumSize(new Dimension(120, 100));
		HostLunTable.setRequestFocusEnabled(true);
		HostLunTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		HostLunTable.setCellSelectionEnabled(false);
		HostLunTable.setRowSelectionAllowed(true);
		HostLunTable.setShowHorizontalLines(false);
		HostLunTable.setShowVerticalLines(false);
		HostLunTable.addMouseListener(new HostLunPanel_HostLunTable_mouseAdapter(this));
		jScrollPane1.setAutoscrolls(true);
		jScrollPane1.setMinimumSize(new Dimension(715, 90));
		jScrollPane1.setRequestFocusEnabled(true);
		jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane1.setMinimumSize(new Dimension(26, 63));
		jSplitPane1.setPreferredSize(new Dimension(400, 270));
		jSplitPane1.setRequestFocusEnabled(true);
		jSplitPane1.setContinuousLayout(true);
		jSplitPane1.setDividerSize(5);
		jSplitPane1.setLastDividerLocation(0);
		jSplitPane1.setOneTouchExpandable(true);
		jSplitPane1.setResizeWeight(0.5);
		this.setBorder(BorderFactory.createLineBorder(Color.black));
		this.setOpaque(true);
		HostLunFilterTable.setRequestFocusEnabled(true);
		HostLunFilterTable.setVerifyInputWhenFocusTarget(true);
		HostLunFilterTable.setShowHorizontalLines(false);
		HostLunFilterTable.setShowVerticalLines(false);
		HostLunFilterTable.addMouseListener(new HostLunPanel_HostLunFilterTable_mouseAdapter(this));
		jSplitPane2.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		jSplitPane2.setMinimumSize(new Dimension(400, 136));
		jSplitPane2.setPreferredSize(new Dimension(400, 300));
		jSplitPane2.setDividerSize(5);
		jSplitPane2.setLeftComponent(jScrollPane3);
		jSplitPane2.setOneTouchExpandable(true);
		jSplitPane2.setResizeWeight(0.7);
		jSplitPane2.setResizeWeight(0.5);
		jSplitPane2.setRightComponent(jScrollPane4);
		WWNTable.setMinimumSize(new Dimension(30, 90));
		WWNTable.setOpaque(true);
		WWNTable.setRequestFocusEnabled(true);
		WWNTable.setVerifyInputWhenFocusTarget(true);
		WWNTable.setShowHorizontalLines(false);
		WWNTable.setShowVerticalLines(false);
		WWNTable.addMouseListener(new HostLunPanel_WWNTable_mouseAdapter(this));
		jScrollPane3.addMouseListener(new HostLunPanel_jScrollPane3_mouseAdapter(this));
		// Placeholder labels; each click handler sets the real localized text before it shows the
		// popup. The items set no action command, so Swing reports the label text as the command,
		// and the action methods dispatch on that text.
		jMenuItem1.setText("1");
		jMenuItem1.addActionListener(new HostLunPanel_jMenuItem1_actionAdapter(this));
		jMenuItem2.setText("2");
		jMenuItem2.addActionListener(new HostLunPanel_jMenuItem2_actionAdapter(this));
		jMenuItem3.setText("3");
		jMenuItem3.addActionListener(new HostLunPanel_jMenuItem3_actionAdapter(this));
		jMenuItem4.setText("4");
		jMenuItem4.addActionListener(new HostLunPanel_jMenuItem4_actionAdapter(this));
		jMenuItem5.setText("5");
		jMenuItem5.addActionListener(new HostLunPanel_jMenuItem5_actionAdapter(this));
		jPanel1.setLayout(borderLayout4);
		jPanel1.setBorder(BorderFactory.createLoweredBevelBorder());

		groupBox1.setLabel(this.parent.getProperty("hostLunMapGroupTitle_HostLun"));
		groupBox1.setFont(new java.awt.Font("SansSerif", 0, 13));
		groupBox2.setFont(new java.awt.Font("SansSerif", 0, 13));
		groupBox2.setForeground(Color.black);
		groupBox2.setLabel(this.parent.getProperty("hostLunMapGroupTitle_HostLunFilter"));
		groupBox2.setLayout(borderLayout7);
		jScrollPane3.setMinimumSize(new Dimension(430, 90));
		jScrollPane3.setRequestFocusEnabled(true);
		groupBox3.setFont(new java.awt.Font("SansSerif", 0, 13));
		groupBox3.setForeground(Color.black);
		// Values below TYPE_Inn are the types without IQN support.
		if (typeOfUse < TYPE_Inn)
			groupBox3.setLabel(this.parent.getProperty("hostLunMapGroupTitle_WWNalias"));
		else
			groupBox3.setLabel(this.parent.getProperty("hostLunMapGroupTitle_IQN"));
		groupBox3.setOpaque(true);
		groupBox3.setTextureName("");
		groupBox3.setLayout(borderLayout9);
		jScrollPane4.setAutoscrolls(true);
		jScrollPane4.setMinimumSize(new Dimension(240, 90));
		jPanel2.setLayout(borderLayout8);
		jPanel2.setMinimumSize(new Dimension(400, 170));
		jPanel2.setPreferredSize(new Dimension(400, 170));
		jPanel2.setRequestFocusEnabled(true);
		groupBox1.add(jScrollPane1, BorderLayout.CENTER);

		ArrayList chls = new ArrayList(parent.getCurrentDevice().HCs.values());
		DummyChannel chl = (DummyChannel)chls.get(0);

		// Default layout: the LUN group on top of a vertical split, whose bottom holds a
		// horizontal split with the filter group on the left and the WWN or IQN group on the
		// right.
		jSplitPane1.add(jPanel2, JSplitPane.BOTTOM);
		jScrollPane1.getViewport().add(HostLunTable,null);
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jSplitPane1,BorderLayout.NORTH);
		jSplitPane1.add(groupBox1, JSplitPane.TOP);
		jPanel2.add(jSplitPane2, BorderLayout.CENTER);


		// With no filter panel, no snapshots and no IQN support, the vertical split is dropped and
		// the LUN group sits alone at the top of jPanel1.
		if (typeOfUse==TYPE_nnn)
		{
			jSplitPane1.remove(groupBox1);
			jPanel1.remove(jSplitPane1);
			jPanel1.add(groupBox1,BorderLayout.NORTH);
			groupBox1.setPreferredSize(new Dimension(200,300));
		}

		jSplitPane2.add(groupBox3, JSplitPane.BOTTOM);

		groupBox3.add(jScrollPane4, BorderLayout.CENTER);
		jSplitPane2.add(groupBox2, JSplitPane.TOP);
		groupBox2.add(jScrollPane3, BorderLayout.CENTER);
		jScrollPane3.getViewport().add(HostLunFilterTable, null);
		jScrollPane4.getViewport().add(WWNTable, null);

		// With snapshots but no filter panel and no IQN support, the bottom area shows only the
		// filter group and the WWN group is taken out.
		if (typeOfUse==TYPE_nSn)
		{
			jPanel1.remove(groupBox1);
			jSplitPane1.add(groupBox1, JSplitPane.TOP);
			jPanel1.add(jSplitPane1,BorderLayout.NORTH);
			jSplitPane2.remove(groupBox2);
			jSplitPane2.remove(groupBox3);
			jPanel2.remove(jSplitPane2);
			jPanel2.add(groupBox2,BorderLayout.CENTER);
			groupBox3.setPreferredSize(new Dimension(200,300));
		}

		// With IQN support but no snapshots and no filter panel, the bottom area shows only the
		// IQN group and the filter group is taken out.
		if (typeOfUse==TYPE_Inn)
		{
			jPanel1.remove(groupBox1);
			jSplitPane1.add(groupBox1, JSplitPane.TOP);
			jPanel1.add(jSplitPane1,BorderLayout.NORTH);
			jSplitPane2.remove(groupBox2);
			jSplitPane2.remove(groupBox3);
			jPanel2.remove(jSplitPane2);
			jPanel2.add(groupBox3,BorderLayout.CENTER);
			groupBox3.setPreferredSize(new Dimension(200,300));
		}

		// The popup order is item 1, 3, 2, 4, 5, so the second map entry sits between the map
		// entry and the unmap entry.
		jPopupMenu1.add(jMenuItem1);
		jPopupMenu1.add(jMenuItem3);
		jPopupMenu1.add(jMenuItem2);
		jPopupMenu1.add(jMenuItem4);
		jPopupMenu1.add(jMenuItem5);

		DefaultTableCellRenderer rightaligncellrender = new DefaultTableCellRenderer();
		DefaultTableCellRenderer centeraligncellrender = new DefaultTableCellRenderer();
		rightaligncellrender.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
		centeraligncellrender.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);


		// Column 0 is a fixed 19-pixel icon column painted by MyRenderer.
		HostLunTable.getColumnModel().getColumn(0).setCellRenderer(this.toolIconRender);
		HostLunTable.getColumnModel().getColumn(0).setPreferredWidth(19);
		HostLunTable.getColumnModel().getColumn(0).setMaxWidth(19);
		HostLunTable.getColumnModel().getColumn(0).setMinWidth(19);
		for(int i=1; i<=8; i++)
			HostLunTable.getColumnModel().getColumn(i).setCellRenderer(rightaligncellrender);


		HostLunTable.getColumnModel().getColumn(1).setMinWidth(90);
		HostLunTable.getColumnModel().getColumn(2).setMinWidth(65);
		HostLunTable.getColumnModel().getColumn(3).setMinWidth(50);
		HostLunTable.getColumnModel().getColumn(4).setMinWidth(150);
		HostLunTable.getColumnModel().getColumn(5).setMinWidth(80);
		HostLunTable.getColumnModel().getColumn(6).setMinWidth(90);
		HostLunTable.getColumnModel().getColumn(7).setMinWidth(80);
		// Without a filter panel or snapshots, the extended-flag column is collapsed to zero width
		// but kept in the model, since the menu code still reads its text.
		if (!parent.getCurrentDevice().showFilterPanel() &&
				!parent.getCurrentDevice().supportSnapshot)
		{
			HostLunTable.getColumnModel().getColumn(8).setMinWidth(0);
			HostLunTable.getColumnModel().getColumn(8).setMaxWidth(0);
			HostLunTable.getColumnModel().getColumn(8).setPreferredWidth(0);
			HostLunTable.getColumnModel().getColumn(8).setWidth(0);
		}
		else
		{
			HostLunTable.getColumnModel().getColumn(8).setMinWidth(70);
		}
		HostLunTable.getColumnModel().getColumn(8).setCellRenderer(centeraligncellrender);


		HostLunTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
		HostLunTable.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
		HostLunTable.getTableHeader().setReorderingAllowed(false);
		HostLunTable.setSelectionBackground(MainFrame.selectedBackground);
		HostLunTable.setSelectionForeground(MainFrame.selectedForeground);


		HostLunFilterTable.getColumnModel().getColumn(0).setCellRenderer(this.toolIconRender);
		HostLunFilterTable.getColumnModel().getColumn(0).setPreferredWidth(19);
		HostLunFilterTable.getColumnModel().getColumn(0).setMaxWidth(19);
		HostLunFilterTable.getColumnModel().getColumn(0).setMinWidth(19);

		// The snapshot volume column is collapsed when snapshots are unsupported.
		if (!parent.getCurrentDevice().supportSnapshot)
		{
			HostLunFilterTable.getColumnModel().getColumn(3).setMinWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(3).setMaxWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(3).setPreferredWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(3).setWidth(0);
		} else {
			HostLunFilterTable.getColumnModel().getColumn(3).setMinWidth(130);
		}

		// With IQN support the group name column is collapsed.
		if (this.parent.getCurrentDevice().supportIscsiIQN())
		{
			HostLunFilterTable.getColumnModel().getColumn(4).setMinWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(4).setMaxWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(4).setPreferredWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(4).setWidth(0);
		}

		// Column 3 uses MyRenderer to add the snapshot icon, and the other columns are
		// right-aligned. Columns 7 and 8, and column 5 under IQN support, are reassigned below.
		for(int i=1; i<=8; i++)
		{
			if(i==3)
				HostLunFilterTable.getColumnModel().getColumn(i).setCellRenderer(this.toolIconRender);
			else
				HostLunFilterTable.getColumnModel().getColumn(i).setCellRenderer(rightaligncellrender);
		}

		// With IQN support, column 5 shows the IQN alias for the stored host id, and the mask
		// column 6 is collapsed.
		if (this.parent.getCurrentDevice().supportIscsiIQN())
		{
			IQNFilterRenderer iqnFilterRenderer = new IQNFilterRenderer();
			HostLunFilterTable.getColumnModel().getColumn(5).setCellRenderer(iqnFilterRenderer);

			HostLunFilterTable.getColumnModel().getColumn(6).setMinWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(6).setMaxWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(6).setPreferredWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(6).setWidth(0);
		}
		// MyRenderer turns the numeric filter type and access mode into localized words.
		HostLunFilterTable.getColumnModel().getColumn(7).setCellRenderer(this.toolIconRender);
		HostLunFilterTable.getColumnModel().getColumn(8).setCellRenderer(this.toolIconRender);


		HostLunTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		jSplitPane1.setDividerLocation(130);

		HostLunFilterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		HostLunFilterTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
		HostLunFilterTable.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
		HostLunFilterTable.getTableHeader().setReorderingAllowed(false);
		HostLunFilterTable.setSelectionBackground(MainFrame.selectedBackground);
		HostLunFilterTable.setSelectionForeground(MainFrame.selectedForeground);


		WWNTable.getColumnModel().getColumn(0).setCellRenderer(this.toolIconRender);
		WWNTable.getColumnModel().getColumn(0).setPreferredWidth(19);
		WWNTable.getColumnModel().getColumn(0).setMaxWidth(19);
		WWNTable.getColumnModel().getColumn(0).setMinWidth(19);

		// IQNRenderer masks the two password columns, 4 and 6, and blanks column 7 when it holds
		// 0.0.0.0.
		if (this.parent.getCurrentDevice().supportIscsiIQN())
		{
			IQNRenderer iqnPwdRender = new IQNRenderer();
			WWNTable.getColumnModel().getColumn(4).setCellRenderer(iqnPwdRender);
			WWNTable.getColumnModel().getColumn(6).setCellRenderer(iqnPwdRender);
			WWNTable.getColumnModel().getColumn(7).setCellRenderer(iqnPwdRender);
		}

		WWNTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		WWNTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
		WWNTable.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
		WWNTable.getTableHeader().setReorderingAllowed(false);
		WWNTable.setSelectionBackground(MainFrame.selectedBackground);
		WWNTable.setSelectionForeground(MainFrame.selectedForeground);

		jSplitPane2.setDividerLocation(470);

		// Resolves the selected LUN row back to its objects. Columns 1 to 3 are parsed, then
		// channels and SCSI ids are walked in updateLunTable's order until the physical channel
		// number, the SCSI id and the lunno all match. A parse failure, such as when no row is
		// selected, leaves the ids at -1.
		HostLunTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener()
			{ //refresh filter and lun when lun changed
				public void valueChanged(ListSelectionEvent e)
				{
					int rowSelectNo = HostLunTable.getSelectedRow();
					int channelId = -1;
					int scsiId = -1;
					int lunNo = -1;
					try
					{
						channelId = Integer.parseInt((String)HostLunTable.getValueAt(rowSelectNo, 1));
						scsiId = Integer.parseInt((String)HostLunTable.getValueAt(rowSelectNo, 2));
						lunNo = Integer.parseInt((String)HostLunTable.getValueAt(rowSelectNo, 3));
					}
					catch (Exception ex) { }

					DummyLun lun = null;
					Iterator iter = parent.getCurrentDevice().HCs.entrySet().iterator();
					while (iter.hasNext())
					{
						Map.Entry entry = (Map.Entry) iter.next();
						DummyChannel chl = (DummyChannel)entry.getValue();
						if(chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty()) continue;

						DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
						DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
						chl.pscsiid.values().toArray(pids);
						chl.sscsiid.values().toArray(sids);

						for (int j=0; j<(chl.pscsiid.size() + chl.sscsiid.size()); j++)
						{
							DummySCSIID scsi;
							if (j < chl.pscsiid.size())
								scsi = pids[j];
							else
								scsi = sids[j-chl.pscsiid.size()];
							for (int i=DummySCSIID.lowlun; i<=DummySCSIID.maxlun; i++)
							{
								lun = scsi.dummylun[i];
								// As in reinit, lun is reset after each miss, so a non-null value
								// after the inner loop signals a match. The three selection fields
								// are set only on a match.
								if (chl.getChannelPhysicalNum() == channelId &&
										scsi.scsiid == scsiId &&
										lun.lunno == lunNo) {
									dummyhostchannelid = chl;
									dummyscsiid = scsi;
									dummylun = lun;
									break;
								} // if
								lun=null;
							}//for i
							if (lun!=null) break;
						}//for j
						if (lun!=null) break;
					} // while
					// The filter table follows the resolved LUN and is enabled only when that LUN
					// is extended. An unresolved row empties and disables it.
					updateFilterTable(lun);

					if (lun !=null)
					{
						updateLdLabelPanel(lun);
						if (lun.extended)
							HostLunFilterTable.setEnabled(true);
						else
							HostLunFilterTable.setEnabled(false);
					} else
							HostLunFilterTable.setEnabled(false);

				} // valueChange
			});

		// Repeats the LUN lookup from the LUN table's selected row, refreshing the shared
		// selection fields. It then shows the drive or volume of the selected filter when filters
		// or snapshots are in use.
		HostLunFilterTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					int lunselectno = HostLunTable.getSelectedRow();
					int channelid = -1;
					int scsiid = -1;
					int lunno = -1;
					try
					{
						channelid = Integer.parseInt((String)HostLunTable.getValueAt(lunselectno, 1));
						scsiid = Integer.parseInt((String)HostLunTable.getValueAt(lunselectno, 2));
						lunno = Integer.parseInt((String)HostLunTable.getValueAt(lunselectno, 3));
					}
					catch (Exception ex) { }

					Iterator iter = parent.getCurrentDevice().HCs.entrySet().iterator();
					DummyLun lun = null;
					while (iter.hasNext())
					{
						Map.Entry entry = (Map.Entry) iter.next();
						DummyChannel chl = (DummyChannel)entry.getValue();
						if(chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty()) continue;

						DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
						DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
						chl.pscsiid.values().toArray(pids);
						chl.sscsiid.values().toArray(sids);

						for (int j=0; j<(chl.pscsiid.size() + chl.sscsiid.size()); j++)
						{
							DummySCSIID scsi;
							if (j < chl.pscsiid.size())
								scsi = pids[j];
							else
								scsi = sids[j-chl.pscsiid.size()];
							for (int i=DummySCSIID.lowlun; i<=DummySCSIID.maxlun; i++)
							{
								lun = scsi.dummylun[i];
								if (chl.getChannelPhysicalNum() == channelid &&
										scsi.scsiid == scsiid &&
										lun.lunno == lunno) {
									dummyhostchannelid = chl;
									dummyscsiid = scsi;
									dummylun = lun;
									break;
								} // if
								lun = null;
							}//for i
							if (lun!=null) break;
						}//for j
						if (lun!=null) break;
					}//while


					// update LD label panel according to filter.
					if (parent.getCurrentDevice().showFilterPanel() || parent.getCurrentDevice().supportSnapshot)
					{
						int filterselectno = HostLunFilterTable.getSelectedRow();


						// Nothing is shown when the LUN is unresolved, has no filters, or has no
						// filter row selected.
						if (lun != null && lun.Filters.size() > 0 && filterselectno>=0)
						{
							// The selected filter row is clamped to the last filter, so with 2
							// filters and row 3 selected, filter 1 is used.
							if (lun.Filters.size()-1 < filterselectno)
								filterselectno = lun.Filters.size()-1;
							DummyFilter filter = (DummyFilter)lun.Filters.get(filterselectno);
							updateLdLabelPanel(filter);
						} //if



					} //show filter panel

				} //valuechanged
			});

		// Area below the tables: a title above the drive list and the partition panel.
		jPanel3.add(panTitle2,BorderLayout.NORTH);
		jPanel4.add(ldView, null);
		jPanel4.add(partitionpanel,null);
		jPanel3.add(jPanel4,BorderLayout.CENTER);
		jPanel1.add(jPanel3,BorderLayout.CENTER);
		ldView.addCellRenderer(this.cellRenderer);
		ldView.listLd.setSelectionForeground(Color.blue);
		// The list is not user-selectable; its highlight comes from updateLdLabelPanel and
		// MyCellRenderer.
		ldView.setSelectable(false);


		// These listeners are added after the ones above, and each one refreshes menu state for
		// its own table.
		listenerLun = new SelectionListener(HostLunTable);
		HostLunTable.getSelectionModel().addListSelectionListener(listenerLun);

		listenerLunFilter = new SelectionListener(HostLunFilterTable);
		HostLunFilterTable.getSelectionModel().addListSelectionListener(listenerLunFilter);

		listenerWwn = new SelectionListener(WWNTable);
		WWNTable.getSelectionModel().addListSelectionListener(listenerWwn);

		// Selecting row 0 resolves the first mapped LUN and shows the command menu.
		if(HostLunTable.getRowCount()>0)
		{
			HostLunTable.changeSelection(0,0,false,false);
			parent.mnuCmd.setVisible(true);
		}
	}

	/**
	 * Opens this panel when the navigation tree selects the node whose text equals the
	 * configHostLunMapString property. refresh and the swap into actionViewPane are handed to a
	 * SwingWorker while the freeze dialog shows the loading message. The finally block hides the
	 * dialog and restores the cursor even when refresh throws.
	 */
	class NaviTreeSelectionListener implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			JTree naviTree = (JTree) e.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
			if( (node != null) &&
				node.getUserObject().equals(parent.getProperty("configHostLunMapString")))
			{
				parent.m_freezeDlg.setModal(true);
				parent.setCursorStartWait();
				parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
				new SwingWorker()
				{
					public Object construct()
					{
						try
						{
							refresh();
							parent.actionViewPane.getViewport().removeAll();
							parent.actionViewPane.getViewport().add(HostLunPanel.this);
							HostLunPanel.this.repaint();
						}
						catch(Exception ex)
						{
							Tool.printDebugMsg(ex);
						}
						finally
						{
							parent.m_freezeDlg.setVisible(false);
							parent.setCursorStopWait();
						}
						return this;
					}
				}.start();
				// The modal freeze dialog is shown after the worker is started; the worker's
				// finally block is what hides it.
				parent.m_freezeDlg.setVisible(true);
			}
		}
	}

	public DefaultMutableTreeNode getRootNode() { return rootNode; }
	public TreeSelectionListener getTreeSelectionListener() {return treeListener; }


	/**
	 * Handles clicks on the LUN table, and also calls from SelectionListener that pass a null
	 * event. With an event, the clicked cell is selected, and a left or right click rebuilds
	 * parent.mnuCmd. A popup trigger, a right click or a left click on the icon column also shows
	 * jPopupMenu1. With a null event, only the current row is reselected at column 0 and the menu
	 * is made visible.
	 */
	void HostLunTable_mouseClicked(MouseEvent e)
	{
		int index = HostLunTable.getSelectedRow();
		int col = 0;
		parent.mnuCmd.setVisible(true);
		if (e != null)
		{
			index = HostLunTable.rowAtPoint(new Point(e.getX(), e.getY()));
			col = HostLunTable.columnAtPoint(new Point(e.getX(), e.getY()));
		}

		HostLunTable.changeSelection(index,col, false,false);

		if(e!=null && ((e.getButton() == MouseEvent.BUTTON1) || (e.getButton()== MouseEvent.BUTTON3)))
		{
			parent.mnuCmd.removeAll();
			JMenuItem mnuItem;


			// The first map entry's label depends on redundancy and assign-by-location, and that
			// label later picks the branch in add_actionPerformed.
			if(!parent.getCurrentDevice().isRedundantEnabled())
				mnuItem=new JMenuItem(parent.getProperty("hostLunMapMenu_MapLun"));
			else if(!parent.getCurrentDevice().isAssignByLocation())
				mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_MapPidLun"));
			else
				mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_MapSlotALun"));
			mnuItem.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						add_actionPerformed(e,false);
					}
				});
			parent.mnuCmd.add(mnuItem);

			// Redundant devices get a second map entry, whose label routes add_actionPerformed to
			// the other channel list.
			if(parent.getCurrentDevice().isRedundantEnabled())
			{
				if(!parent.getCurrentDevice().isAssignByLocation())
				mnuItem=new JMenuItem(parent.getProperty("hostLunMapMenu_MapSidLun"));
				else
					mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_MapSlotBLun"));
				mnuItem.addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							add_actionPerformed(e,false);
						}
					});
				parent.mnuCmd.add(mnuItem);
			}
			if(HostLunTable.getSelectedRow()>=0)
			{
				mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_UnmapLun"));
				mnuItem.addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							remove_actionPerformed(e);
						}
					});
				parent.mnuCmd.add(mnuItem);
			}
			// Map filter is offered only when filters or snapshots are in use and the row's column
			// 8 is Y, meaning extended and not read-only.
			if ((parent.getCurrentDevice().showFilterPanel() ||
					parent.getCurrentDevice().supportSnapshot) &&
					HostLunTable.getSelectedRow()>=0)
			{
				DefaultTableModel tableModel = (DefaultTableModel)HostLunTable.getModel();
				// Column 8 must hold a String; updateLunTable writes one of R, Y or N to every
				// row.
				if (((String)tableModel.getValueAt(HostLunTable.getSelectedRow(), 8)).equals("Y"))
				{
					mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_MapFilterToLun"));
					mnuItem.addActionListener(
						new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								add_actionPerformed(e,true);
							}
						});
					parent.mnuCmd.add(mnuItem);
				} // if
			} // if

		} // if
		if((e!=null) && (
			e.isPopupTrigger() ||
			(e.getButton()==MouseEvent.BUTTON3) ||
			(col==0 && e.getButton()==MouseEvent.BUTTON1)))
		{
			if(!parent.getCurrentDevice().isRedundantEnabled())
				jMenuItem1.setText(parent.getProperty("hostLunMapMenu_MapLun"));
			else if(!parent.getCurrentDevice().isAssignByLocation())
				jMenuItem1.setText(parent.getProperty("hostLunMapMenu_MapPidLun"));
			else
				jMenuItem1.setText(parent.getProperty("hostLunMapMenu_MapSlotALun"));

			jMenuItem2.setText(parent.getProperty("hostLunMapMenu_UnmapLun"));
			if(!parent.getCurrentDevice().isAssignByLocation())
				jMenuItem3.setText(parent.getProperty("hostLunMapMenu_MapSidLun"));
			else
				jMenuItem3.setText(parent.getProperty("hostLunMapMenu_MapSlotBLun"));
			jMenuItem4.setText(parent.getProperty("hostLunMapMenu_MapFilterToLun"));
			// Items are reset to a default state first, then hidden according to redundancy, the
			// selection and the row's column 8 code.
			jMenuItem1.setVisible(true);
			jMenuItem1.setEnabled(true);
			jMenuItem2.setVisible(true);
			jMenuItem2.setEnabled(true);
			jMenuItem3.setVisible(false);
			jMenuItem3.setEnabled(false);
			jMenuItem4.setVisible(true);
			jMenuItem4.setEnabled(true);
			jMenuItem5.setVisible(false);
			jMenuItem5.setEnabled(false);


			if(parent.getCurrentDevice().isRedundantEnabled())
			{
				jMenuItem3.setVisible(true);
				jMenuItem3.setEnabled(true);
			}
			DefaultTableModel tableModel = (DefaultTableModel)HostLunTable.getModel();
			if (HostLunTable.getSelectedRowCount()<=0) {
				jMenuItem2.setVisible(false);
				jMenuItem2.setEnabled(false);
			}
			// Map filter is hidden when no row is selected, for N or R rows, or when there is no
			// filter panel.
			if (HostLunTable.getSelectedRow()<0) {
				jMenuItem4.setVisible(false);
				jMenuItem4.setEnabled(false);

			}
			else if(((String)tableModel.getValueAt(HostLunTable.getSelectedRow(),8)).equals("N") ||
					((String)tableModel.getValueAt(HostLunTable.getSelectedRow(),8)).equals("R") ||
					!parent.getCurrentDevice().showFilterPanel()) {
				jMenuItem4.setVisible(false);
				jMenuItem4.setEnabled(false);

			}
			jPopupMenu1.show(HostLunTable, (int)e.getX(), (int)e.getY());
		}
	}

	/**
	 * On a left click in a drive or volume JList, shows the partitions of the selected entry. Any
	 * selected value that is not a DummyLD is cast to DummyLV.
	 */
	class MouseListenerOnDrives extends MouseInputAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			JList table = (JList) e.getSource();

			if(e.getButton()==MouseEvent.BUTTON1)
			{
				if(table.getSelectedIndex()>=0)
				{
					if(table.getSelectedValue() instanceof DummyLD)
					{
						DummyLD ld = (DummyLD)table.getSelectedValue();
						partitionpanel.setPartition(ld);
					}
					else
					{
						DummyLV lv = (DummyLV)table.getSelectedValue();
						partitionpanel.setPartition(lv);
					}
					partitionpanel.setModifiable(0);
					ldView.repaint();
				}
			}
		}
	}

	/**
	 * Linear scan of HCs for the first channel with the given logical number. It returns that
	 * channel's physical number, or -1 when none matches.
	 */
	public int getChannelPhysicalFromLogicalNumber(int logical)
	{
		int ret = -1;
		Iterator iter = parent.getCurrentDevice().HCs.values().iterator();

		while(iter.hasNext())
		{
			DummyChannel ch = (DummyChannel)iter.next();

			if(ch.getChannelLogicalNum() == logical)
			{
				ret = ch.getChannelPhysicalNum();
				break;
			}
		}

		return ret;
	}

	/**
	 * Reverse of the lookup above. The unmap actions use it to turn the physical number shown in
	 * the LUN table into the logical number that removelun and removefilter take.
	 */
	public int getChannelLogicalFromPhysicalNumber(int physical)
	{
		int ret = -1;
		Iterator iter = parent.getCurrentDevice().HCs.values().iterator();

		while(iter.hasNext())
		{
			DummyChannel ch = (DummyChannel)iter.next();

			if(ch.getChannelPhysicalNum() == physical)
			{
				ret = ch.getChannelLogicalNum();
				break;
			}
		}
		return ret;
	}
	/**
	 * Reapplies the current LUN selection, or selects row 0, so the selection listeners can
	 * rebuild the filter table and partition view. With an empty table it clears the partition
	 * panel and the list selection instead.
	 */
	private void reSelectLun()
	{
		if (HostLunTable.getSelectedRow()>=0)
		{
			HostLunTable.changeSelection(HostLunTable.getSelectedRow(),0, false,false);
		} else if (HostLunTable.getRowCount()>0) {
			HostLunTable.changeSelection(0,0,false,false);
		} else {
			partitionpanel.setPartition(null);
			ldView.unSelectLdLv();
		}
	}
	void jScrollPane1_mouseClicked(MouseEvent e)
	{
		HostLunTable_mouseClicked(e);
	}

	/**
	 * Builds the filter table's command menu and popup. No menu is offered while the table is
	 * disabled, when no LUN row is selected, or when that row's column 8 is N. Otherwise the
	 * clicked filter row is selected and its host id is pushed into lunframe's host id combo box
	 * before the menus are built.
	 */
	void HostLunFilterTable_mouseClicked(MouseEvent e)
	{
		if (!HostLunFilterTable.isEnabled() || HostLunTable.getSelectedRow()<0 )
		{
			parent.mnuCmd.setVisible(false);
		} else {
			DefaultTableModel tableModel = (DefaultTableModel)HostLunTable.getModel();
			if(((String)tableModel.getValueAt(HostLunTable.getSelectedRow(),8)).equals("N"))
			{
				parent.mnuCmd.setVisible(false);

			} else {

				int index = HostLunFilterTable.getSelectedRow();
				int col = 0;

				if (e != null)
				{
					index = HostLunFilterTable.rowAtPoint(new Point(e.getX(), e.getY()));
					col = HostLunFilterTable.columnAtPoint(new Point(e.getX(), e.getY()));
				}
				HostLunFilterTable.changeSelection(index, col, false,false);

				// A click below the last row gives index -1 and hides the menu.
				if (index == -1)
				{
					parent.mnuCmd.setVisible(false);
					return;
				}

				// Column 5 keeps the raw host id text, possibly followed by an alias in
				// parentheses, even when IQNFilterRenderer displays something else.
				String hostId = (String)((DefaultTableModel)HostLunFilterTable.getModel()).getValueAt(index, 5);

				lunframe.setWwNameList();
				boolean found = false;
				// If the host id is missing from the combo box it is appended, and because i then
				// equals the old item count, i indexes the new item. For example, with 3 items and
				// no match the id goes to index 3, and index 3 is selected. Only ids without an
				// alias are selected.
				int i=0;
				for(; i<lunframe.jComboBox10.getItemCount(); i++)
				{
					if(lunframe.jComboBox10.getItemAt(i).toString().equals(hostId))
					{
						found = true;
						break;
					}
				}

				if(!found)
					lunframe.jComboBox10.addItem(hostId);
				if(hostId.indexOf("(")<0)
					lunframe.jComboBox10.setSelectedIndex(i);


				if((e!=null) && (e.getButton() == MouseEvent.BUTTON1))
				{
					parent.mnuCmd.removeAll();
					JMenuItem mnuItem;

					// R rows get no map-filter entry. Map WWN needs a plain host id, a non-R row
					// and no IQN support, and unmap filter needs a selected filter row.
					if(!((String)tableModel.getValueAt(HostLunTable.getSelectedRow(),8)).equals("R"))
					{
						mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_MapFilterToLun"));
						mnuItem.addActionListener(
							new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
								{
									add_actionPerformed(e,true);
								}
							});
						parent.mnuCmd.add(mnuItem);
					}

					if(hostId.indexOf("(")<0 &&
							!((String)tableModel.getValueAt(HostLunTable.getSelectedRow(),8)).equals("R") &&
							!this.parent.getCurrentDevice().supportIscsiIQN())
					{
						mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_MapWWN"));
						mnuItem.addActionListener(
							new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
								{
									add_actionPerformed(e,false);
								}
							});
						parent.mnuCmd.add(mnuItem);
					}

					if(HostLunFilterTable.getSelectedRow()>=0)
					{
						mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_UnmapFilter"));
						mnuItem.addActionListener(
							new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
								{
									remove_actionPerformed(e);
								} //action
							});//actionlistenr
						parent.mnuCmd.add(mnuItem);
					}
				}

				if((e!=null) && (e.isPopupTrigger() ||
					(e.getButton()==MouseEvent.BUTTON3) ||
					(col==0 && e.getButton()==MouseEvent.BUTTON1) ))
				{
					jMenuItem1.setText(parent.getProperty("hostLunMapMenu_MapFilterToLun"));
					jMenuItem2.setText(parent.getProperty("hostLunMapMenu_UnmapFilter"));
					jMenuItem3.setText(parent.getProperty("hostLunMapMenu_MapWWN"));
					jMenuItem1.setVisible(true);
					jMenuItem1.setEnabled(true);
					jMenuItem2.setVisible(true);
					jMenuItem2.setEnabled(true);
					// Popup item 3 (map WWN) is shown only for a plain host id and never with IQN
					// support. Items 2 and 3 are hidden without a filter selection, and items 1
					// and 3 are hidden for R rows.
					if(hostId.indexOf('(')<0)
					{
						jMenuItem3.setVisible(true);
						jMenuItem3.setEnabled(true);
					}
					else
					{
						jMenuItem3.setVisible(false);
						jMenuItem3.setEnabled(false);
					}
					if (this.parent.getCurrentDevice().supportIscsiIQN())
					{
						jMenuItem3.setVisible(false);
						jMenuItem3.setEnabled(false);
					}
					jMenuItem4.setVisible(false);
					jMenuItem5.setVisible(false);

					if (HostLunFilterTable.getSelectedRow() <0)
					{
						jMenuItem2.setVisible(false);
						jMenuItem2.setEnabled(false);
						jMenuItem3.setVisible(false);
						jMenuItem3.setEnabled(false);
					}

					if(((String)tableModel.getValueAt(HostLunTable.getSelectedRow(),8)).equals("R"))
					{
						jMenuItem1.setVisible(false);
						jMenuItem1.setEnabled(false);
						jMenuItem3.setVisible(false);
						jMenuItem3.setEnabled(false);
					}

					jPopupMenu1.show(HostLunFilterTable,(int)e.getX(), (int)e.getY());
				} //end if(sure popup)
			}
		}
	}

	void jScrollPane3_mouseClicked(MouseEvent e)
	{
		HostLunFilterTable_mouseClicked(e);
	}

	/**
	 * Builds the WWN or IQN command menu and popup. Without IQN support it offers map WWN and,
	 * with a selected row, unmap WWN. With IQN support it offers add IQN and, with a selected row,
	 * delete IQN and edit IQN. lunframe.setWwNameList runs on every call, including the null-event
	 * calls from SelectionListener.
	 */
	void WWNTable_mouseClicked(MouseEvent e)
	{
		int index = WWNTable.getSelectedRow();
		int col = 0;
		parent.mnuCmd.setVisible(true);

		if (e != null)
		{
			index = WWNTable.rowAtPoint(new Point(e.getX(), e.getY()));
			col = WWNTable.columnAtPoint(new Point(e.getX(), e.getY()));
		}

		WWNTable.changeSelection(index, col, false,false);

		lunframe.setWwNameList();
		if((e!=null) && ((e.getButton() == MouseEvent.BUTTON1) || (e.getButton()== MouseEvent.BUTTON3)))
		{
			parent.mnuCmd.removeAll();
			JMenuItem mnuItem;


			if (!this.parent.getCurrentDevice().supportIscsiIQN())
			{
				mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_MapWWN"));
				mnuItem.addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							add_actionPerformed(e,false);
						}//action
					});//actionlistenr
				parent.mnuCmd.add(mnuItem);
				if(WWNTable.getSelectedRow()>=0)
				{
					mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_UnmapWWN"));
					mnuItem.addActionListener(
						new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								remove_actionPerformed(e);
							} //action
						});//actionlistenr
					parent.mnuCmd.add(mnuItem);
				}
			} else {
				mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_AddIQN"));
				mnuItem.addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							add_actionPerformed(e,false);
						}//action
					});//actionlistenr
				parent.mnuCmd.add(mnuItem);

				if(WWNTable.getSelectedRow()>=0)
				{
					mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_DeleteIQN"));
					mnuItem.addActionListener(
						new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								remove_actionPerformed(e);
							} //action
						});//actionlistenr
					parent.mnuCmd.add(mnuItem);
					mnuItem = new JMenuItem(parent.getProperty("hostLunMapMenu_EditIQN"));
					mnuItem.addActionListener(
						new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
								add_actionPerformed(e,false);
							}//action
						});//actionlistenr
					parent.mnuCmd.add(mnuItem);

				}

			}

		} //if in popupmenu
		// In the popup, item 5 carries edit IQN and is shown only with IQN support and a selected
		// row. Items 3 and 4 are always hidden here.
		if((e!=null) && (e.isPopupTrigger() ||
			(e.getButton()==MouseEvent.BUTTON3) ||
			(col==0 && e.getButton()==MouseEvent.BUTTON1) ))
		{
			if(!this.parent.getCurrentDevice().supportIscsiIQN())
			{
				jMenuItem1.setText(parent.getProperty("hostLunMapMenu_MapWWN"));
				jMenuItem2.setText(parent.getProperty("hostLunMapMenu_UnmapWWN"));
			} else {
				jMenuItem1.setText(parent.getProperty("hostLunMapMenu_AddIQN"));
				jMenuItem2.setText(parent.getProperty("hostLunMapMenu_DeleteIQN"));
				jMenuItem5.setText(parent.getProperty("hostLunMapMenu_EditIQN"));

			}
			jMenuItem1.setVisible(true);
			jMenuItem1.setEnabled(true);
			jMenuItem2.setVisible(true);
			jMenuItem2.setEnabled(true);
			jMenuItem3.setVisible(false);
			jMenuItem3.setEnabled(false);
			jMenuItem4.setVisible(false);
			jMenuItem4.setEnabled(false);
			jMenuItem5.setVisible(true);
			jMenuItem5.setEnabled(true);

			if(!this.parent.getCurrentDevice().supportIscsiIQN())
			{
				jMenuItem5.setVisible(false);
				jMenuItem5.setEnabled(false);
			}

			if (WWNTable.getSelectedRow() <0)
			{
				jMenuItem2.setVisible(false);
				jMenuItem2.setEnabled(false);
				jMenuItem5.setVisible(false);
				jMenuItem5.setEnabled(false);
			}

			jPopupMenu1.show(WWNTable,(int)e.getX(), (int)e.getY());
		} //end if(sure popup)
	}

	/**
	 * Opens lunframe for the action whose menu label equals the event's command, testing each
	 * localized label in turn. Each branch makes lunframe modal and passes its own integer to
	 * lunframe.show. isFilter is forwarded to setHostChannelList. Whichever branch runs, refresh
	 * and repaint reload the tables afterwards.
	 */
	void add_actionPerformed(ActionEvent e, boolean isFilter)
	{

		lunframe.setLocation(0,100);
		// jButton6 is shown only when the device has a filter panel.
		if ( !parent.getCurrentDevice().showFilterPanel() )
			lunframe.jButton6.setVisible(false);
		else
			lunframe.jButton6.setVisible(true);



		if(e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_MapWWN")))
		{
			lunframe.show(1, true);
			lunframe.setModal(true);
			lunframe.setTitle(parent.getProperty("hostLunMapFrameTitle_MapWWN"));
			lunframe.pack();
			lunframe.setVisible(true);
		}

		if(e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_AddIQN")))
		{

			lunframe.show(7, true);
			lunframe.setModal(true);
			lunframe.setTitle(parent.getProperty("hostLunMapFrameGroupBox_IQNValue"));
			lunframe.gBoxIQN.setLabel(parent.getProperty("hostLunMapMenu_AddIQN"));
			lunframe.pack();
			lunframe.setVisible(true);
		}


		if(e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_EditIQN")))
		{

			lunframe.show(8, true);
			lunframe.setModal(true);
			lunframe.setTitle(parent.getProperty("hostLunMapFrameGroupBox_IQNValue"));
			lunframe.gBoxIQN.setLabel(parent.getProperty("hostLunMapMenu_EditIQN"));
			lunframe.pack();
			lunframe.setVisible(true);
		}



		// First-map labels pass true to setHostChannelList and second-map labels pass false, so
		// the label text decides which channel list the dialog gets.
		if(e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_MapSlotALun")) ||
			e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_MapPidLun")) ||
			e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_MapLun")))
		{
			lunframe.setTitle(parent.getProperty("hostLunMapFrameTitle_MapLun"));
			lunframe.setHostChannelList(parent.getCurrentDevice().HCs, true,isFilter);
			lunframe.pack();
			lunframe.setModal(true);
			lunframe.show(0, true);
			lunframe.setVisible(true);
		}

		if(e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_MapSidLun")) ||
			e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_MapSlotBLun")))
		{
			lunframe.setTitle(parent.getProperty("hostLunMapFrameTitle_MapLun"));
			lunframe.setHostChannelList(parent.getCurrentDevice().HCs, false,isFilter);


			lunframe.pack();
			lunframe.setModal(true);
			lunframe.show(0, true);
			lunframe.setVisible(true);
		}


		// Map filter reads the channel, SCSI id and LUN from the selected LUN row, then finds the
		// channel whose getChannelMode is 1 and whose physical number matches. It passes true to
		// setHostChannelList when the SCSI id is among that channel's getPID values, and false
		// otherwise; pids {0, 1} with SCSI id 1 give true, and SCSI id 2 gives false.
		if(e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_MapFilterToLun")))
		{
			int select = HostLunTable.getSelectedRow();
			int channelid = Integer.parseInt((String)HostLunTable.getValueAt(select, 1));
			int scsiid = Integer.parseInt((String)HostLunTable.getValueAt(select, 2));
			int lunno = Integer.parseInt((String)HostLunTable.getValueAt(select, 3));

			ArrayList chls = new ArrayList(parent.getCurrentDevice().HCs.values());

			DummyChannel chl = null;

			for(int i=0; i<chls.size(); i++)
			{
				chl = (DummyChannel)chls.get(i);
				if(chl.getChannelMode() == 1 &&
					chl.getChannelPhysicalNum() ==channelid) break;
			}

			int[] pids = chl.getPID();
			int i=0;
			for(; i<pids.length; i++)
			{
				if(pids[i] == scsiid) break;
			}

			if(i<pids.length)
			{
				lunframe.setHostChannelList(parent.getCurrentDevice().HCs, true, isFilter);
			}
			else
			{
				lunframe.setHostChannelList(parent.getCurrentDevice().HCs, false, isFilter);
			}
			// The selected row's channel, SCSI id and LUN go to setHostIdList, so the dialog
			// targets that LUN.
			lunframe.setHostIdList(parent.getCurrentDevice().WNs, channelid, scsiid, lunno);

			lunframe.setTitle(parent.getProperty("hostLunMapFrameTitle_MapFilter"));
			lunframe.pack();
			lunframe.setModal(true);
			lunframe.show(3, true);
			lunframe.setVisible(true);
		}
		refresh();
		repaint();
	}

	/**
	 * Handles unmap WWN, delete IQN, unmap LUN and unmap filter, chosen by comparing the action
	 * command with each localized label. Every removal asks for confirmation first, and
	 * parent.lvPane is refreshed at the end whichever branch ran.
	 */
	void remove_actionPerformed(ActionEvent e)
	{
		// Row of the WWN table, used by both WWN and IQN deletion; -1 means there is nothing to
		// delete.
		int selectedWWN = WWNTable.getSelectedRow();
		if(e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_UnmapWWN")))
		{
			if (selectedWWN<0) return;

			if(msg.showConfirmDialog(parent.getProperty("hostLunMapFrameTitle_UnmapWWN"),parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
			{
				// deleteWwn takes the table row index. This matches the index into WNs, because
				// updateWwnameTable fills row i from WNs.get(i).
				parent.getCurrentDevice().deleteWwn(parent, selectedWWN);
				updateWwnameTable();
			}
		}
		
		if(e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_DeleteIQN")))
		{
			if (selectedWWN<0) return;

			if(msg.showConfirmDialog(parent.getProperty("hostLunMapFrameTitle_RemoveIQN") + " ?",parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
			{

				if (selectedWWN>=0)
				{
					DefaultTableModel tableModel = (DefaultTableModel)WWNTable.getModel();
					// Column 0 holds the IQN object placed there by updateWwnameTable.
					DummyIscsiIQN selIQN = (DummyIscsiIQN)tableModel.getValueAt(selectedWWN, 0);
					if (selIQN != null)
					{
						try {
							// On success the deletion is reported, and both this table and the
							// information pane are refreshed. On an exception the table is left as
							// it was.
							selIQN.delMe();
							msg.showMessageDialog(parent.getProperty("hostLunMapDeleteIQN_MessageOk") + ".",parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
							updateWwnameTable();
							parent.inforPane.refresh();
						} catch (EIException eex)
						{
							Tool.printDebugMsg(eex);
							eex.printStackTrace();

							// 65535 -> FFFF
							if (eex.status == 65535)
							{
								// Only the status value tested above gets a specific message,
								// chosen by addStatus from seven property keys. Other status or
								// addStatus values are only printed.
								switch (eex.addStatus)
								{
									case 65529:
										msg.showMessageDialog(parent.getProperty("hostLunMap_Message_IntiatorNameDuplicated"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
									break;
									case 65530:
										msg.showMessageDialog(parent.getProperty("hostLunMap_Message_AliasNameDuplicated"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
									break;
									case 65531:
										msg.showMessageDialog(parent.getProperty("hostLunMap_Message_IlledalEIRequest"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
									break;
									case 65532:
										msg.showMessageDialog(parent.getProperty("hostLunMap_Message_NotEnoughNVRAM"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
									break;
									case 65533:
										msg.showMessageDialog(parent.getProperty("hostLunMap_Message_InvalidAttributeData"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
									break;
									case 65534:
										msg.showMessageDialog(parent.getProperty("hostLunMap_Message_TooManyEntryAdded"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
									break;
									case 65535:
										msg.showMessageDialog(parent.getProperty("hostLunMap_Message_EntryNotFound"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
									break;
								}
							}
						} catch (AgentException aex)
						{
							// An agent failure shows the generic delete-failed message.
							Tool.printDebugMsg(aex);
							aex.printStackTrace();
							msg.showMessageDialog(parent.getProperty("hostLunMapDeleteIQN_MessageFail") + ".",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
						}
					}
					else
					{
							System.out.println("null");
					} //selItem

				} // (selectedWWN>=0)


			} //if msg
		} //end of delete iscsi

		if(e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_UnmapLun")))
		{
			int select = HostLunTable.getSelectedRow();
			if (select<0) return;

			int lunno1 = Integer.parseInt((String)HostLunTable.getValueAt(select, 3));
			DummyLun dummylun = dummyscsiid.dummylun[lunno1];
			// If a filter row is selected and its filter has isDataServiceAlloc set, the unmap is
			// refused with a warning.
			if(HostLunFilterTable.getSelectedRow()!=-1)
			{
				DummyFilter filter = (DummyFilter)dummylun.Filters.get(HostLunFilterTable.getSelectedRow());
				if(dummylun != null && filter.isDataServiceAlloc)
				{
					msg.showMessageDialog(parent.getProperty("removeLunFilter_message"), parent.getProperty("EvtOptSeverityWarning"), JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
			if(msg.showConfirmDialog(parent.getProperty("hostLunMapFrameTitle_UnmapLun"),parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
			{
				int channelPhyId = Integer.parseInt((String)HostLunTable.getValueAt(select, 1));
				// The table shows physical channel numbers, but removelun takes the logical one.
				int channelId = getChannelLogicalFromPhysicalNumber(channelPhyId);
				// Column 5 is the partition index written by updateLunTable. A single space,
				// meaning no partition, leaves partNo at -1, and a parse failure is printed and
				// also leaves -1.
				String idMask = (String)HostLunTable.getValueAt(select, 5);
				int scsiId = Integer.parseInt((String)HostLunTable.getValueAt(select, 2));
				int lunno = Integer.parseInt((String)HostLunTable.getValueAt(select, 3));

				int partNo = -1;
				try
				{
					if(!idMask.equalsIgnoreCase("FFFFFFFFFFFFFFFF") &&
							!((String)HostLunTable.getValueAt(select, 5)).equalsIgnoreCase(" "))
						partNo = Integer.parseInt((String)HostLunTable.getValueAt(select, 5));
				}
				catch(Exception ex){ Tool.printDebugMsg(ex); ex.printStackTrace(); }

				// Finds the channel by its physical number, then looks for the SCSI id in the
				// primary map and, if it is absent there, in the secondary map. dummyscsiid is
				// reset first so that the result of the primary search can be tested.
				DummyChannel chl = null;
				ArrayList chls = new ArrayList(parent.getCurrentDevice().HCs.values());
				for(int i=0; i<chls.size(); i++)
				{
					chl = (DummyChannel)chls.get(i);
					if(chl.getChannelPhysicalNum() == channelPhyId) break;
				}

				dummyscsiid = null;
				Iterator scsis = chl.pscsiid.values().iterator();
				while (scsis.hasNext())
				{
					DummySCSIID id = (DummySCSIID)scsis.next();

					if(id.getscsiid() == scsiId)
					{
						dummyscsiid = id;
						break;
					} // if id
				} // while

				if(dummyscsiid == null)
				{
					scsis = chl.sscsiid.values().iterator();
					while (scsis.hasNext())
					{
						dummyscsiid = (DummySCSIID)scsis.next();

						if(dummyscsiid.getscsiid() == scsiId) break;
					} // while
				} // if



				// Only when removelun reports success is the row dropped. The previous row is then
				// selected so the listeners resolve it; removing row 0 clears the partition view,
				// the list selection and the filter table instead.
				if(dummyscsiid.removelun(lunno, channelId, partNo, parent))
				{
					DefaultTableModel tableModel = (DefaultTableModel)HostLunTable.getModel();
					tableModel.removeRow(select);

					if(select>0)
					{
						HostLunTable.changeSelection(select-1,0,false,false);
					}
					else
					{
						partitionpanel.setPartition(null);
						ldView.unSelectLdLv();
						updateFilterTable(null);
					}
				}
			}
		}

		if(e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_UnmapFilter")))
		{
			int select = HostLunTable.getSelectedRow();
			if (select<0) return;

			if(msg.showConfirmDialog(parent.getProperty("hostLunMapFrameTitle_UnmapFilter"),parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
			{
				int chl = getChannelLogicalFromPhysicalNumber(Integer.parseInt((String)HostLunTable.getValueAt(select, 1)));
				int scsi = Integer.parseInt((String)HostLunTable.getValueAt(select, 2));
				int lunno = Integer.parseInt((String)HostLunTable.getValueAt(select, 3));

				// The LUN comes from dummyscsiid, set by the last LUN selection, indexed by the
				// parsed LUN number. The filter is the one at the selected filter row, which
				// matches updateFilterTable's row order.
				DummyLun dummylun = dummyscsiid.dummylun[lunno];

				DummyFilter filter = (DummyFilter)dummylun.Filters.get(HostLunFilterTable.getSelectedRow());

				if(dummylun != null)
				{
					// After removal the filter table is rebuilt. If the removal left the LUN
					// unmapped, the LUN table is rebuilt too.
					dummylun.removefilter(chl,scsi,HostLunFilterTable.getSelectedRow(),filter);
					updateFilterTable(dummylun);
					if(!dummylun.mapped) updateLunTable();
				}

			}
		}
		this.parent.lvPane.refresh();
	}

	/**
	 * Item 1 carries a map-LUN, map-filter, map-WWN or add-IQN label, depending on which table
	 * opened the popup. isFilter is true only for the map-filter label.
	 */
	void jMenuItem1_actionPerformed(ActionEvent e)
	{
		add_actionPerformed(e, e.getActionCommand().equals(parent.getProperty("hostLunMapMenu_MapFilterToLun")));
	}

	void jMenuItem2_actionPerformed(ActionEvent e)
	{
		remove_actionPerformed(e);
	}

	void jMenuItem3_actionPerformed(ActionEvent e)
	{
		add_actionPerformed(e,false);
	}

	/**
	 * Item 4 only ever carries the map-filter label.
	 */
	void jMenuItem4_actionPerformed(ActionEvent e)
	{
		add_actionPerformed(e,true);
	}

	void jMenuItem5_actionPerformed(ActionEvent e)
	{
		add_actionPerformed(e,false);
	}



	/**
	 * Masks password columns 4 and 6 with one asterisk per character, so a 6-character value shows
	 * as ******. Column 7 is shown blank when it holds 0.0.0.0.
	 */
	class IQNRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column)

		{

			super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			if (column == 4 || column == 6)
			{
				int length = value.toString().length();
				String pwd = "";
				for (int i=0;i<length;i++)
				{
					pwd = pwd.concat("*");
				}

				this.setText(pwd);
			}

			if (column == 7 && value.toString().equals("0.0.0.0"))
			{

				this.setText("");
			}
			return this;
		} //render
	} //class


	/**
	 * Shows the alias of the IQN whose id equals the host id in column 5. The host id text is read
	 * as hex after its leading zeros are stripped, so 000A gives id 10 and text made only of zeros
	 * gives 0. The last IQN with that id wins, and no match shows an empty cell.
	 */
	class IQNFilterRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column)

		{

			super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			if (column == 5)
			{

				String tmp = "";

				// strip leading zeros from the host id
				for (int i=0; i<value.toString().length();i++ )
				{
					// Each leading 0 moves tmp to the text after it; the first other character
					// stops the loop.
					if (value.toString().substring(i,i+1).endsWith("0"))
						tmp = value.toString().substring(i+1,value.toString().length());
					else
						break;

				}

				if (tmp.length()==0)
						tmp="0";

				long id = Long.parseLong(tmp,16);
				String tmp1 = "";

				for (int i=0;i<parent.getCurrentDevice().IQNs.size();i++)
				{
					DummyIscsiIQN dIQN = (DummyIscsiIQN)parent.getCurrentDevice().IQNs.get(i);
					if (dIQN.getId() == id)
					{
						tmp1 = dIQN.getAliasName();
					}

				}
				this.setText(tmp1);
			}
			return this;
		} //render
	} //class


	/**
	 * Shared renderer keyed on the view column. Column 0 shows the selected or plain list icon,
	 * and column 3 adds the snapshot icon. Columns 7 and 8 turn 0 into include or read-write and
	 * any other number into exclude or read-only, leaving empty text alone. Columns 6, 7 and 8
	 * clear the icon because the same instance paints column 3 with one.
	 */
	class MyRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column)

		{
			super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

			if(column == 0)
			{
				if(isSelected) this.setIcon(parent.getImageIcon("listViewSelectedIcon")) ;
				else this.setIcon(parent.getImageIcon("listViewIcon"));
			}
			else if (column ==3)
			{
				this.setText(value.toString());
				this.setIcon(parent.getImageIcon("snapshotImageIcon")) ;
			}
			else if (column == 6)
			{
				this.setIcon(null);
			}

			else if (column == 7)
			{
				if (!value.toString().equals(""))
				{
					// Nonempty text here must be an integer, since Integer.parseInt is applied to
					// it.
					if (Integer.parseInt(value.toString()) == 0)
					{
						this.setText(parent.getProperty("hostLunMapFrameFilterType_Include"));
					}
					else
					{
						this.setText(parent.getProperty("hostLunMapFrameFilterType_Exclude"));
					}
				}
				this.setIcon(null);
			}

			else if (column == 8)
			{
				if (!value.toString().equals(""))
				{
					if (Integer.parseInt(value.toString()) == 0)
					{
						this.setText(parent.getProperty("hostLunMapFrameAccessMode_ReadWrite"));
					}
					else
					{
						this.setText(parent.getProperty("hostLunMapFrameAccessMode_ReadOnly"));
					}

				} //if
				this.setIcon(null);

			}

			return this;
		}
	}



	/**
	 * Renders each drive or volume entry as its id and its size with the SizeUnitLabel_MB unit,
	 * plus its list icon. An entry is drawn bold, with the selected icon and colours, only when
	 * the list marks it selected and it matches the current LUN: its drive or volume id for a
	 * plain LUN, or the selected filter's id for an extended LUN. With no current LUN or no
	 * selected filter row, the entry keeps the plain look.
	 */
	class MyCellRenderer extends JLabel implements ListCellRenderer
	{
		public MyCellRenderer(){};

		public Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if(value!=null)
			{
				if(value instanceof DummyLD)
				{
					DummyLD ld = (DummyLD)value;
					setText(
						parent.getProperty("IdLabel") + ": " + ld.getIdString() + ", " +
						parent.getProperty("SizeLabel") + ": " + ld.getSize()+
						parent.getProperty("SizeUnitLabel_MB") );
				}
				else
				{
					DummyLV lv = (DummyLV)value;
						setText(
							parent.getProperty("IdLabel") + ": " + lv.getIdString() + ", " +
							parent.getProperty("SizeLabel") + ": " + lv.getSize()+
							parent.getProperty("SizeUnitLabel_MB") );
				}
				if(value instanceof DummyLD) setIcon(parent.getImageIcon("logicalDriveListIcon"));
				else if(value instanceof DummyLV) setIcon(parent.getImageIcon("logicalVolumeListIcon"));

				// Colours and font are reset on every call because one label instance paints every
				// entry.
				setBackground(ldView.listLd.getBackground());
				setForeground(ldView.listLd.getForeground());
				setFont(getFont().deriveFont(Font.PLAIN));

				if(isSelected)
				{
					if (dummylun == null)
					{
						return this;
					}
					if (!dummylun.extended)
					{
						if (value instanceof DummyLD)
						{
							if ( dummylun.logicalDriveID !=((DummyLD)value).getId() )
							{
								return this;
							}

							setIcon(parent.getImageIcon("logicalDriveListSelectedIcon"));
						}
						else
						{
							if (dummylun.logicalVolumeID !=((DummyLV)value).getId())
							{
								return this;
							}
							setIcon(parent.getImageIcon("logicalVolumeListSelectedIcon"));
						}

					}
					else
					{
						if (HostLunFilterTable.getSelectedRow()<0 )
						{
							return this;
						}

						// The filter row index equals the index into Filters, because
						// updateFilterTable fills both in the same order.
						DummyFilter dummyfilter = (DummyFilter)dummylun.Filters.get(HostLunFilterTable.getSelectedRow());
						if (value instanceof DummyLD)
						{
							if ( dummyfilter.logicalDriveId !=((DummyLD)value).getId() )
							{
								return this;
							}
							setIcon(parent.getImageIcon("logicalDriveListSelectedIcon"));
						}
						else
						{
							if (dummyfilter.logicalVolumeId != ((DummyLV)value).getId())
							{
								return this;
							}
							setIcon(parent.getImageIcon("logicalVolumeListSelectedIcon"));
						}
					}
					setOpaque(true);
					setBackground(MainFrame.selectedBackground);
					setForeground(MainFrame.selectedForeground);
					setFont(getFont().deriveFont(Font.BOLD));
				}
			}
			return this;
		}
	}

	void jScrollPane4_mouseClicked(MouseEvent e)
	{
		WWNTable_mouseClicked(e);
	}

	/**
	 * Runs when the panel joins a visible hierarchy, so the filter table and partition view match
	 * the LUN selection again.
	 */
	void this_ancestorAdded(AncestorEvent e)
	{
		reSelectLun();
	}

	/**
	 * Keeps menu state in step with a table's selection. On a change in the watched table's
	 * selection model while row selection is allowed, it calls the click handlers with a null
	 * event. Those calls build no menu items but reselect rows, update lunframe's host lists and
	 * set parent.mnuCmd visibility. The last handler called decides visibility: with filters in
	 * use, the filter handler may hide the menu, but the WWN handler then shows it again.
	 */
	public class SelectionListener implements ListSelectionListener
	{
		JTable table;

		SelectionListener(JTable table)
		{
			this.table = table;
		}

		public void valueChanged(ListSelectionEvent e)
		{
			if (e.getSource() == table.getSelectionModel() &&
				table.getRowSelectionAllowed())
			{
				HostLunTable_mouseClicked(null);
				if (parent.getCurrentDevice().showFilterPanel() || parent.getCurrentDevice().supportSnapshot)
				{
					HostLunFilterTable_mouseClicked(null);
					WWNTable_mouseClicked(null);
				}

				// With IQN support the WWN handler runs regardless of filter or snapshot support,
				// so it can run twice per change.
				if (parent.getCurrentDevice().supportIscsiIQN())
				{
					WWNTable_mouseClicked(null);
				}

			} //if(e.getSo...
		} //void valueChanged

	} //class SelectionListener


	/**
	 * Reapplies all localized text: the tree node, the titles, the group labels and the table
	 * headers. setDataVector with the existing rows and new header names makes each table recreate
	 * its columns, which drops custom renderers and widths. That is why the column settings from
	 * jbInit are applied again afterwards.
	 */
	public void setText()
	{
		ArrayList chls = new ArrayList(parent.getCurrentDevice().HCs.values());
		DummyChannel chl = (DummyChannel)chls.get(0);

		rootNode.setUserObject(parent.getProperty("configHostLunMapString"));

		this.panTitle.setTitle(parent.getProperty("hostLunMapPanelTitle"));
		this.panTitle2.setTitle(parent.getProperty("hostLunMapPanelLdLvListTitle"));
		this.groupBox1.setLabel(parent.getProperty("hostLunMapGroupTitle_HostLun"));
		this.groupBox2.setLabel(parent.getProperty("hostLunMapGroupTitle_HostLunFilter"));

		if (!this.parent.getCurrentDevice().supportIscsiIQN())
			this.groupBox3.setLabel(parent.getProperty("hostLunMapGroupTitle_WWNalias"));
		else
			this.groupBox3.setLabel(parent.getProperty("hostLunMapGroupTitle_IQN"));


		DefaultTableCellRenderer rightaligncellrender = new DefaultTableCellRenderer();
		DefaultTableCellRenderer centeraligncellrender = new DefaultTableCellRenderer();


		Vector colLun = new Vector();
		colLun.add(" ");
		colLun.add(parent.getProperty("hostLunMapTableHeader_ChannelID"));
		colLun.add(parent.getProperty("hostLunMapTableHeader_ScsiID"));
		colLun.add(parent.getProperty("hostLunMapTableHeader_Lun"));
		colLun.add(parent.getProperty("hostLunMapTableHeader_LdLvID"));
		colLun.add(parent.getProperty("hostLunMapTableHeader_PartitionIndex"));
		colLun.add(parent.getProperty("hostLunMapTableHeader_PartitionSize"));
		colLun.add(parent.getProperty("hostLunMapTableHeader_RaidLevel"));
		colLun.add(parent.getProperty("hostLunMapTableHeader_ExtendedFilter"));

		LUNtableModels.setDataVector(LUNtableModels.getDataVector(), colLun);


		HostLunTable.getColumnModel().getColumn(0).setCellRenderer(this.toolIconRender);
		HostLunTable.getColumnModel().getColumn(0).setPreferredWidth(19);
		HostLunTable.getColumnModel().getColumn(0).setMaxWidth(19);
		HostLunTable.getColumnModel().getColumn(0).setMinWidth(19);
		for(int i=1; i<=8; i++)
			HostLunTable.getColumnModel().getColumn(i).setCellRenderer(rightaligncellrender);


		HostLunTable.getColumnModel().getColumn(1).setMinWidth(90);
		HostLunTable.getColumnModel().getColumn(2).setMinWidth(65);
		HostLunTable.getColumnModel().getColumn(3).setMinWidth(50);
		HostLunTable.getColumnModel().getColumn(4).setMinWidth(150);
		HostLunTable.getColumnModel().getColumn(5).setMinWidth(80);
		HostLunTable.getColumnModel().getColumn(6).setMinWidth(90);
		HostLunTable.getColumnModel().getColumn(7).setMinWidth(80);

		if (!parent.getCurrentDevice().showFilterPanel() &&
				!parent.getCurrentDevice().supportSnapshot)
		{

			HostLunTable.getColumnModel().getColumn(8).setMinWidth(0);
			HostLunTable.getColumnModel().getColumn(8).setMaxWidth(0);
			HostLunTable.getColumnModel().getColumn(8).setPreferredWidth(0);
			HostLunTable.getColumnModel().getColumn(8).setWidth(0);
		}
		else
		{

			HostLunTable.getColumnModel().getColumn(8).setMinWidth(70);
		}

		HostLunTable.getColumnModel().getColumn(8).setCellRenderer(centeraligncellrender);
		HostLunTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
		HostLunTable.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
		HostLunTable.getTableHeader().setReorderingAllowed(false);
		HostLunTable.setSelectionBackground(MainFrame.selectedBackground);
		HostLunTable.setSelectionForeground(MainFrame.selectedForeground);

		Vector colFilters = new Vector();
		colFilters.add(" ");
		colFilters.add(parent.getProperty("hostLunMapTableHeader_LdLvID"));
		colFilters.add(parent.getProperty("hostLunMapTableHeader_PartitionIndex"));
		colFilters.add(parent.getProperty("configSnapshot_LunFilterLogicalVolId"));
		colFilters.add(parent.getProperty("hostLunMapTableHeader_GroupName"));
		// With IQN support the host id column is headed with the alias label, matching what
		// IQNFilterRenderer shows.
		if (!this.parent.getCurrentDevice().supportIscsiIQN())
			colFilters.add(parent.getProperty("hostLunMapTableHeader_HostID"));
		else
			colFilters.add(parent.getProperty("hostLunMapFrameMapFilter_AliasName"));
		colFilters.add(parent.getProperty("hostLunMapTableHeader_IdMask"));
		colFilters.add(parent.getProperty("hostLunMapTableHeader_FilterType"));
		colFilters.add(parent.getProperty("hostLunMapTableHeader_AccessMode"));
		FiltertableModels.setDataVector(FiltertableModels.getDataVector(), colFilters);


		HostLunFilterTable.getColumnModel().getColumn(0).setCellRenderer(this.toolIconRender);
		HostLunFilterTable.getColumnModel().getColumn(0).setPreferredWidth(19);
		HostLunFilterTable.getColumnModel().getColumn(0).setMaxWidth(19);
		HostLunFilterTable.getColumnModel().getColumn(0).setMinWidth(19);

		if (!parent.getCurrentDevice().supportSnapshot)
		{
			HostLunFilterTable.getColumnModel().getColumn(3).setMinWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(3).setMaxWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(3).setPreferredWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(3).setWidth(0);
		} else {
			HostLunFilterTable.getColumnModel().getColumn(3).setMinWidth(130);
		}

		if (this.parent.getCurrentDevice().supportIscsiIQN())
		{
			HostLunFilterTable.getColumnModel().getColumn(4).setMinWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(4).setMaxWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(4).setPreferredWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(4).setWidth(0);
		}

		for(int i=1; i<=8; i++)
		{
			if(i==3)
				HostLunFilterTable.getColumnModel().getColumn(i).setCellRenderer(this.toolIconRender);
			else
				HostLunFilterTable.getColumnModel().getColumn(i).setCellRenderer(rightaligncellrender);
		}

		if (this.parent.getCurrentDevice().supportIscsiIQN())
		{
			IQNFilterRenderer iqnFilterRender = new IQNFilterRenderer();
			HostLunFilterTable.getColumnModel().getColumn(5).setCellRenderer(iqnFilterRender);

			HostLunFilterTable.getColumnModel().getColumn(6).setMinWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(6).setMaxWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(6).setPreferredWidth(0);
			HostLunFilterTable.getColumnModel().getColumn(6).setWidth(0);

		}

		HostLunFilterTable.getColumnModel().getColumn(7).setCellRenderer(this.toolIconRender);
		HostLunFilterTable.getColumnModel().getColumn(8).setCellRenderer(this.toolIconRender);

		HostLunTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jSplitPane1.setDividerLocation(130);
		HostLunFilterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		HostLunFilterTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
		HostLunFilterTable.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
		HostLunFilterTable.getTableHeader().setReorderingAllowed(false);
		HostLunFilterTable.setSelectionBackground(MainFrame.selectedBackground);
		HostLunFilterTable.setSelectionForeground(MainFrame.selectedForeground);

		// Only the local WWN model is renamed; in IQN mode the table shows the device's own model.
		if (!this.parent.getCurrentDevice().supportIscsiIQN())
		{
			Vector colWwn = new Vector();
			colWwn.add(" ");
			colWwn.add(parent.getProperty("hostLunMapTableHeader_WWNaliasName"));
			colWwn.add(parent.getProperty("hostLunMapTableHeader_HostID"));
			wwnametableModels.setDataVector(wwnametableModels.getDataVector(),colWwn);
		}

		WWNTable.getColumnModel().getColumn(0).setCellRenderer(this.toolIconRender);
		WWNTable.getColumnModel().getColumn(0).setPreferredWidth(19);
		WWNTable.getColumnModel().getColumn(0).setMaxWidth(19);
		WWNTable.getColumnModel().getColumn(0).setMinWidth(19);

		if (this.parent.getCurrentDevice().supportIscsiIQN())
		{
			IQNRenderer iqnPwdRender = new IQNRenderer();
			WWNTable.getColumnModel().getColumn(3).setCellRenderer(iqnPwdRender);
			WWNTable.getColumnModel().getColumn(5).setCellRenderer(iqnPwdRender);
		}

		WWNTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		WWNTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
		WWNTable.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
		WWNTable.getTableHeader().setReorderingAllowed(false);
		WWNTable.setSelectionBackground(MainFrame.selectedBackground);
		WWNTable.setSelectionForeground(MainFrame.selectedForeground);
		// lunframe updates its own labels as well.
		lunframe.setText();
	}
}
