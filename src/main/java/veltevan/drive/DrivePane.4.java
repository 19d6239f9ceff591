package veltevan.drive;

import com.borland.jbcl.control.GroupBox;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.DummyDrive;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.view.FrontViewPane;

import tool.SwingWorker;
import tool.Tool;

public class DrivePane extends JPanel implements JobCreater, SetTextCall {

	DefaultMutableTreeNode rootNode;
	ArrayList sortingFilter = new ArrayList();
	ArrayList sortingDescendFilter = new ArrayList();
	NaviTreeSelectionListener treeListener;
	MainFrame parent;

	public FrontViewPane frontView;

	GroupBox spareGb = new GroupBox();
	GroupBox copyGb = new GroupBox();
	JButton spareFinBut = new JButton();
	JButton spareNextBut = new JButton();
	JButton sparePrevBut = new JButton();
	JPanel jPanel5 = new JPanel();
	JLabel spareStepMsgLab = new JLabel();
	JLabel spareStepDeleteMsgLab = new JLabel();
	JPanel spareStep1Pane = new JPanel();
	JRadioButton jRadioButton2 = new JRadioButton();
	JTextField spareLdTxt = new JTextField();
	JButton copyPrevBut = new JButton();
	JButton copyNextBut = new JButton();
	JButton copyFinBut = new JButton();
	JLabel copyStepMsgLab = new JLabel();
	JPanel jPanel6 = new JPanel();
	JPanel copyStep1Pane = new JPanel();
	JTextField copyTargetDriveTxt = new JTextField();
	JTextField copySourceDriveTxt = new JTextField();
	JTextField spareSpareDriveTxt = new JTextField();
	DummyDrive disk;
	JButton copyAbortBut = new JButton();
	JPanel jPanel7 = new JPanel();
	JLabel labCopy = new JLabel();
	JButton cloneFinBut = new JButton();
	JPanel cloneStep2Pane = new JPanel();
	JPanel jPanel8 = new JPanel();
	JButton cloneAbortBut = new JButton();
	JTextField cloneTargetDriveTxt = new JTextField();
	JPanel jPanel10 = new JPanel();
	JButton cloneNextBut = new JButton();
	JLabel labClone = new JLabel();
	GroupBox cloneGb = new GroupBox();
	JLabel cloneStepMsgLab = new JLabel();
	JTextField cloneSourceDriveTxt = new JTextField();
	JButton clonePrevBut = new JButton();

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	private void initSparePane() {
		spareGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
		spareGb.removeAll();
		spareGb.add(spareStep1Pane, BorderLayout.CENTER);
		spareGb.add(jPanel5, BorderLayout.NORTH);
		sparePrevBut.setEnabled(false);
		spareNextBut.setEnabled(true);
		spareFinBut.setEnabled(false);
		spareStepDeleteMsgLab.setVisible(false);
		String str = parent.getProperty("maintainPhyDriveAddSpareMsg_Step1");
		str = "<html>" + str.replaceAll("\n", "<br>") + "</html>";
		spareStepMsgLab.setText(str);
		spareSpareDriveTxt.setText("");
		spareLdTxt.setText("");
		jRadioButton2.setSelected(true);
	}

	private void initCopyPane() {
		if (disk != null && disk.isCopyReplace()) {
			jPanel7.setVisible(true);
			copyGb.setVisible(false);
			copyPrevBut.setVisible(false);
			copyNextBut.setVisible(false);
			copyFinBut.setVisible(false);
			copyAbortBut.setVisible(true);
			labCopy.setVisible(true);
		} else {
			jPanel7.setVisible(false);
			copyGb.setVisible(true);
			copyGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
			copyGb.removeAll();
			copyGb.add(copyStep1Pane, BorderLayout.CENTER);
			copyGb.add(jPanel6, BorderLayout.NORTH);
			copyPrevBut.setVisible(true);
			copyNextBut.setVisible(true);
			copyFinBut.setVisible(true);
			copyPrevBut.setEnabled(false);
			copyNextBut.setEnabled(true);
			copyFinBut.setEnabled(false);
			copyAbortBut.setVisible(false);
			copyStepMsgLab.setText("<html>"
					+ parent.getProperty("maintainPhyDriveCopyReplaceMsg_Step1").replaceAll("\n", "<br>") + "</html>");
			copyTargetDriveTxt.setText("");
			copySourceDriveTxt.setText("");
			labCopy.setVisible(false);
		}
	}

	private void initClonePane() {
		if (disk != null && disk.isCloning()) {
			jPanel8.setVisible(true);
			cloneGb.setVisible(false);
			clonePrevBut.setVisible(false);
			cloneNextBut.setVisible(false);
			cloneFinBut.setVisible(false);
			cloneAbortBut.setVisible(true);
			labClone.setVisible(true);
		} else {
			jPanel8.setVisible(false);
			cloneGb.setVisible(true);
			cloneGb.setLabel(parent.getProperty("maintainPhyDriveActionStep1"));
			cloneGb.removeAll();
			cloneGb.add(cloneStep2Pane, BorderLayout.CENTER);
			cloneGb.add(jPanel10, BorderLayout.NORTH);
			clonePrevBut.setVisible(true);
			cloneNextBut.setVisible(true);
			cloneFinBut.setVisible(true);
			clonePrevBut.setEnabled(false);
			cloneNextBut.setEnabled(true);
			cloneFinBut.setEnabled(false);
			cloneAbortBut.setVisible(false);
			cloneStepMsgLab.setText("<html>"
					+ parent.getProperty("maintainPhyDriveCopyReplaceMsg_Step2").replaceAll("\n", "<br>") + "</html>");
			cloneTargetDriveTxt.setText("");
			cloneSourceDriveTxt.setText("");
			labClone.setVisible(false);
		}
	}

	class NaviTreeSelectionListener implements TreeSelectionListener {

		public void valueChanged(TreeSelectionEvent e) {
			JTree naviTree = (JTree) e.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree
					.getLastSelectedPathComponent();
			if (node == null)
				return;
			if (node.getUserObject().equals(
					parent.getProperty("maintainPhyDriveString"))) {

				frontView.setViewMode(0);
				frontView.showSelected = true;
				frontView.multiSelected = false;
				frontView.unSelectedAllDrives();

				parent.m_freezeDlg.setModal(true);
				parent.setCursorStartWait();
				parent.m_freezeDlg.setMsg(parent
						.getProperty("LoadingMsg"));
				new SwingWorker() {
					public Object construct() {
						try {

							refresh();
							parent.actionViewPane.getViewport().removeAll();
							parent.actionViewPane.getViewport().add(
									DrivePane.this);
							DrivePane.this.repaint();
						} catch (Exception e) {
							Tool.printDebugMsg(e);
						} finally {
							parent.m_freezeDlg.setVisible(false);
							parent.setCursorStopWait();
						}
						return this;
					}// construct
				}.start();
				parent.m_freezeDlg.setVisible(true);
			}// if
		}
	}


	class DriveTableModel extends DefaultTableModel {
		int indexes[];

		boolean descending = false; // 默认为升序

		public void setDataVector(List data, String[] column) {

			Vector v = new Vector();
			synchronized (data) {
				Iterator i = data.iterator();
				while (i.hasNext()) {
					DummyDrive drive = (DummyDrive) i.next();
					v.addElement(drive.toTableVector());
				}
			}
			dataVector = v;
			this.columnIdentifiers = convertToVector(column);
			reallocateIndexes();

		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

		public int transferIndexRowToViewRow(int index) {
			int rc = 0;
			for (int i = 0; i < indexes.length; i++) {
				if (indexes[i] == index) {
					rc = i;
					break;
				}

			}
			return rc;
		}

		public void updateRowData(DummyDrive data, int rowInDataVector) {
			Vector v = (Vector) dataVector.get(rowInDataVector);
			v.clear();
			v.addAll(data.toTableVector());
			fireTableDataChanged();
		}

		/**
		 * 返回表在第row行，第column列的对象
		 * 
		 * @param row
		 *            int
		 * @param column
		 *            int
		 * @return Object
		 */
		public Object getValueAt(int row, int column) {
			Vector rowVector = (Vector) dataVector.elementAt(indexes[row]);
			return rowVector.elementAt(column);
		}

		/**
		 * 返回表在第row行，第column列的对象
		 * 
		 * @param row
		 *            int
		 * @param column
		 *            int
		 * @return Object
		 */
		public Object getViewValueAt(int row, int column) {
			Vector rowVector = (Vector) dataVector.elementAt(row);
			return rowVector.elementAt(column);
		}

		/**
		 * 按byColumn列排序，每次调用切换升序与降序
		 * 
		 * @param byColumn
		 *            int
		 */
		public void sort1(int byColumn) {

			sortingFilter.clear();
			sortingDescendFilter.clear();
			sortingFilter.add(new Integer(byColumn));
			sortingDescendFilter.add(new Boolean(descending));
			descending = !descending;
			shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
			fireTableDataChanged();
		}

		public void sort() {

			shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
		}

		/**
		 * 归并排序方法
		 * 
		 * @param from
		 *            int[]
		 * @param to
		 *            int[]
		 * @param low
		 *            int 低
		 * @param high
		 *            int 高
		 */
		public void shuttlesort(int from[], int to[], int low, int high) {
			if (high - low < 2)
				return;
			int middle = (low + high) / 2;
			shuttlesort(to, from, low, middle);
			shuttlesort(to, from, middle, high);

			int p = low;
			int q = middle;

			/* This is a optional tiny gain */
			if (high - low >= 4
					&& compare(from[middle - 1], from[middle]) <= 0) {
				for (int i = low; i < high; i++) {
					to[i] = from[i];
				}
				return;
			}

			// A normal merge.

			for (int i = low; i < high; i++) {
				if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
					to[i] = from[p++];
				} else {
					to[i] = from[q++];
				}
			}
		}

		/**
		 * 比较row1 row2是否升序：
		 * row1等于row2 返回0 ；
		 * row1 大于 row2 返回 1
		 * row1小于row2 返回-1
		 * @param row1
		 *            int
		 * @param row2
		 *            int
		 * @return int
		 */
		public int compare(int row1, int row2) {
			//比较几列数据
			for (int level = 0; level < sortingFilter.size(); level++) {
				//得到第level列的比较结果
				int result = compareRowsByColumn(row1, row2,
						((Integer) sortingFilter.get(level)).intValue());
				//判断第level列是否是降序
				boolean descend = ((Boolean) sortingDescendFilter.get(level))
						.booleanValue();
				
				if (result != 0) {
					//如果是降序，
					return descend ? -result : result;
				}
			}

			return 0;
		}

		/**
		 * 比较row1 row2 升序情况下是否相等，
		 * 若相等则返回0；
		 * 若第一个大返回1；
		 * 若第一个小返回-1；
		 * @param row1
		 *            int
		 * @param row2
		 *            int
		 * @param column
		 *            int
		 * @return int
		 */
		public int compareRowsByColumn(int row1, int row2, int column) {
			//取出两行中要比较的值
			Object o1 = getViewValueAt(row1, column);
			Object o2 = getViewValueAt(row2, column);
			//如果都为空，则都相等
			if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == null) { // Define null less than everything.
				return -1;
			} else if (o2 == null) {
				//o1的值要大
				return 1;
			}

			long result = 0;
			if (o1 instanceof Number) {
				long n1 = ((Number) o1).longValue();
				long n2 = ((Number) o2).longValue();
				//前者大则为正 ,小为负  相等为0
				result = n1 - n2;
			} else {
				String s1 = o1.toString();
				String s2 = o2.toString();
				//前者大则为正 ,小为负  相等为0
				result = s1.compareTo(s2);
			}
			if (result < 0)
				return -1;
			else if (result > 0)
				return 1;
			else
				return 0;
		}

		public void reallocateIndexes() {
			int rowCount = getRowCount();

			// Set up a new array of indexes with the right number of elements
			// for the new data model.
			indexes = new int[rowCount];

			// Initialise with the identity mapping.
			for (int row = 0; row < rowCount; row++)
				indexes[row] = row;
		}
	}

}
