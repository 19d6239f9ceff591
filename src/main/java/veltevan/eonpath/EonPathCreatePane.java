/*
 * Lists the LUNs of the multipath frame in a read-only table and offers a button that opens
 * MPIOCreateWizard. The frame is looked up from the desktop by the integer key passed to the
 * constructor, and its eonpath.luns list feeds the table. initView builds the button first, then
 * calls initLunTable, which builds the table and sets whether the button is enabled. Table cells
 * hold only each LUN's unique id, and the custom renderer reads the displayed text from the LUN at
 * the same row index in the list. setText relabels the button, the title and the column headers.
 */
package veltevan.eonpath;

import jalterix.data.EonPathLun;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import veltevan.DesktopFrame;
import veltevan.EonPathMainFrame;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelWithTitle;

public class EonPathCreatePane extends JPanel implements SetTextCall{

	DesktopFrame parent;
	/**
	 * Passed to parent.getContainer every time the EonPathMainFrame, and with it the current LUN
	 * list, is needed.
	 */
	int MPIOMainFrameCode = 0;

	Color defaultColor = new Color(255, 255, 255);

	MPIOCreateWizard createWz;

	PanelWithTitle panTitle;

	JScrollPane jScrollLunTable = new JScrollPane();
	/**
	 * Created in initView before initLunTable runs, because initLunTable sets its enabled state.
	 */
	JButton btnCreate = null;

	/**
	 * initLunTable replaces this with a new JTable on each call.
	 */
	JTable tabLuns;

	public EonPathCreatePane(DesktopFrame desk, int mpioMainHashCode) {
		parent = desk;
		MPIOMainFrameCode = mpioMainHashCode;
		initView();

	}

	void initView() {

		JPanel btnPanel = new JPanel();
		btnCreate = new JButton(parent.getProperty("MultiPathCreateMD"));
		// Each click builds a new MPIOCreateWizard with the same desktop and frame key.
		btnCreate.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {

				createWz = new MPIOCreateWizard( parent
						, MPIOMainFrameCode);

				createWz.setVisible(true);

			}

		});

		btnPanel.setBackground(defaultColor);

		btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		btnPanel.add(btnCreate, null);
		
		initLunTable();
		
		EonPathMainFrame  mpioMainFrame = (EonPathMainFrame) parent.getContainer(MPIOMainFrameCode);
		// The button is enabled only when the OS is supported and the table has at least one LUN
		// row.
		if( mpioMainFrame.isOSSupport() &&  tabLuns.getRowCount()!=0) 
			btnCreate.setEnabled(true);
		else
			btnCreate.setEnabled(false);
		
		panTitle = new PanelWithTitle(
				parent.getProperty("MultiPathCreateMDTitle"),
				0,
				parent.getImageIcon("", "eonpath/Create.gif"));
		panTitle.setContentLayout(new BorderLayout());
		panTitle.addContent(jScrollLunTable, BorderLayout.NORTH);
		panTitle.addContent(btnPanel, BorderLayout.CENTER);

		this.setLayout(new BorderLayout());
		this.add(panTitle);
		this.revalidate();
		this.repaint();
	}

	/**
	 * Rebuilds the table from the frame's current LUN list without rebuilding the rest of the
	 * pane.
	 */
	public void rePaintOnly() {
		initLunTable();
	}

	/**
	 * Builds a new table with six localized columns and one row per LUN, sorts it, installs the
	 * renderer, updates the create button and sizes the columns. Any exception is printed and the
	 * rest of the step is skipped.
	 */
	public synchronized void initLunTable() {
		try {
			Vector tabmodLunColumn = new Vector();
			tabmodLunColumn.clear();
			tabmodLunColumn.add(parent.getProperty("MultiPathCreateTabLunIdx"));
			tabmodLunColumn.add(parent.getProperty("MultiPathCreateTabLunDev"));
			tabmodLunColumn
					.add(parent.getProperty("MultiPathCreateTabLunEnclosureID"));
			tabmodLunColumn.add(parent.getProperty("MultiPathCreateTabLunLDID"));
			tabmodLunColumn
					.add(parent.getProperty("MultiPathCreateTabLunStatus"));
			tabmodLunColumn.add(parent.getProperty("MultiPathCreateTabLunSize"));

			// Cells are read-only. getScrollableTracksViewportHeight returns true only while the
			// viewport is taller than the table's preferred height, so a short table fills the
			// viewport and a long one scrolls.
			tabLuns = new JTable(new Vector(), tabmodLunColumn) {
				public boolean isCellEditable(int row, int col) {
					return false;
				}

				public boolean getScrollableTracksViewportHeight() {
					Component parent = getParent();

					if (parent instanceof JViewport)
						return (parent.getHeight() > getPreferredSize().height);
					else
						return false;
				}
			};

			// The new table is added to the viewport on every call.
			jScrollLunTable.getViewport().add(tabLuns);
			jScrollLunTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			jScrollLunTable.getViewport().setBackground(
					MainFrame.mainBackground);
			jScrollLunTable.setAutoscrolls(true);
			jScrollLunTable.setMinimumSize(new Dimension(280, 210));
			jScrollLunTable.setPreferredSize(new Dimension(280, 210));

			EonPathMainFrame  mpioMainFrame = (EonPathMainFrame) parent.getContainer(MPIOMainFrameCode);
			ArrayList luns = mpioMainFrame.eonpath.luns;

			TableLunCellRender tableLunRender = new TableLunCellRender();

			DefaultTableModel model = (DefaultTableModel) tabLuns.getModel();
			Vector data = model.getDataVector();
			data.clear();

			// processing lun information

			for (Iterator i = luns.iterator(); i.hasNext();) {
				EonPathLun tmpLUN = (EonPathLun) i.next();

				Vector row = new Vector();
				for (int j = 0; j < tabmodLunColumn.size(); j++) {
					// Every cell of a row gets the same Long unique id. The visible text comes
					// from the renderer, not from these values.
					row.add(new Long(tmpLUN.getUniqueId()));
				}

				data.add(row);
			}
			// setDataVector rebuilds the column model, so the renderers and widths are set after
			// this call; set before it, they would be lost.
			model.setDataVector(data, tabmodLunColumn);

			for (int j = 0; j < tabmodLunColumn.size(); j++) {
				// Each column is sorted on its own. Because every cell in a row holds the same id,
				// all columns end up in the same ascending id order.
				sortColumn(model, j, true);
				tabLuns.getColumnModel().getColumn(j).setCellRenderer(
						tableLunRender);
			}
			model.fireTableDataChanged();
			
			if( mpioMainFrame.isOSSupport() &&  tabLuns.getRowCount()!=0) 
				btnCreate.setEnabled(true);
			else
				btnCreate.setEnabled(false);
			
			revalidate();
			repaint();

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// AUTO_RESIZE_OFF keeps the preferred widths below instead of spreading the table
			// across the viewport.
			tabLuns.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// The index column gets twice the pixel width of its header text.
			int width = (tabLuns
					.getFontMetrics(tabLuns.getFont())
					.stringWidth(parent.getProperty("MultiPathCreateTabLunIdx")) * 2);
			tabLuns.getColumnModel().getColumn(0).setPreferredWidth(width);
			int totalwidth = (jScrollLunTable.getViewport().getWidth());
			// The viewport width is 0 before the first layout, so the screen width minus 272
			// pixels is used instead.
			if (totalwidth == 0)
				totalwidth = screenSize.width - 250 - 22;
			// The other five columns share what is left. For example, with totalwidth 1003 and
			// width 80 this gives (1003 - 80) / 5 = 184.
			int remainwidth = (totalwidth - width) / 5;

			TableColumnModel columnModel = tabLuns.getColumnModel();
			for (int col = 1; col < columnModel.getColumnCount(); col++) {
				if (col == columnModel.getColumnCount() - 1) {
					// The last column takes the rounding remainder so the widths add up to
					// totalwidth. With the example above, the last column gets 1003 - 80 - 184 * 4
					// = 187.
					int lastwidth = totalwidth
							- width
							- (remainwidth * (columnModel.getColumnCount() - 2));
					columnModel.getColumn(col).setPreferredWidth(lastwidth);
				} else {
					columnModel.getColumn(col).setPreferredWidth(remainwidth);
				}
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	class TableLunCellRender extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// The superclass call applies the selection and focus colors and the default text,
			// which stays when no LUN matches the row.
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			EonPathMainFrame  mpioMainFrame = (EonPathMainFrame) parent.getContainer(MPIOMainFrameCode);
			ArrayList luns = mpioMainFrame.eonpath.luns;

			// Rows past the end of the list, and null entries, keep the text set by the
			// superclass.
			if (row >= luns.size())
				return this;
			
			EonPathLun lun = (EonPathLun) luns.get(row);
			if(lun==null)
				return this;
			
			if (column == 0) {
				setText(Long.toString(lun.index));
				setIcon(null);
			}else if (column == 1) {
				setText(lun.getDevPathName());
			} else if (column == 2) {
				// The UID is shown as uppercase hex with a 0x prefix, so 255 becomes "0xFF".
				setText("0x"+Integer.toHexString(lun.getLunUid()).toUpperCase());
			}else if (column == 3) {
				setText("0x"+Integer.toHexString(lun.getLunLDId()).toUpperCase());
			}else if (column == 4) {
				setText(lun.getStateString());
			}else if (column == 5) {
				// The size is suffixed with the unit, so 1024 shows as "1024(MB)".
				setText(Long.toString(lun.getDevSize())+"(MB)");
			}
			return this;
		}
	}

	/**
	 * Copies one column out of the model's data vector, sorts it, and writes it back in place.
	 * Only that column is reordered; the other cells in each row stay where they are.
	 */
	public void sortColumn(DefaultTableModel model, int colIndex,
			boolean ascending) {
		Vector data = model.getDataVector();
		Object[] colData = new Object[model.getRowCount()];

		for (int i = 0; i < colData.length; i++) {
			colData[i] = ((Vector) data.get(i)).get(colIndex);
		}

		Arrays.sort(colData, new ColumnSorter(ascending));
		for (int i = 0; i < colData.length; i++) {
			((Vector) data.get(i)).set(colIndex, colData[i]);
		}
	}

	public class ColumnSorter implements Comparator {
		boolean ascending;

		ColumnSorter(boolean ascending) {
			this.ascending = ascending;
		}

		/**
		 * Empty strings count as null, and nulls sort after all other values in both directions.
		 * Comparable values use compareTo; anything else is compared by toString.
		 */
		public int compare(Object a, Object b) {
			// Treat empty strings like nulls

			if (a instanceof String && ((String) a).length() == 0) {
				a = null;
			}

			if (b instanceof String && ((String) b).length() == 0) {
				b = null;
			}

			// Sort nulls so they appear last, regardless of sort order
			if (a == null && b == null) {
				return 0;
			} else if (a == null) {
				return 1;
			} else if (b == null) {
				return -1;
			} else if (a instanceof Comparable) {
				if (ascending)
					return ((Comparable) a).compareTo(b);
				else
					return ((Comparable) b).compareTo(a);

			} else {
				if (ascending)
					return a.toString().compareTo(b.toString());
				else
					return b.toString().compareTo(a.toString());

			}
		}
	}

	public void setText() {
		btnCreate.setText(parent.getProperty("MultiPathCreateMD"));
		panTitle.setTitle(parent.getProperty("MultiPathCreateMDTitle"));
		// These keys must be in the same order as the columns added in initLunTable, since header
		// i gets key i.
		String tabCols[] = { "MultiPathCreateTabLunIdx", "MultiPathCreateTabLunDev",
				"MultiPathCreateTabLunEnclosureID",
				"MultiPathCreateTabLunLDID", 
				"MultiPathCreateTabLunStatus",
				"MultiPathCreateTabLunSize"
				};

		TableModel tabmod = this.tabLuns.getModel();
		for (int i = 0; i < tabmod.getColumnCount(); i++) {
			tabLuns.getColumnModel().getColumn(i).setHeaderValue(
					parent.getProperty(tabCols[i]));
		}

		revalidate();
		repaint();
	}
}
