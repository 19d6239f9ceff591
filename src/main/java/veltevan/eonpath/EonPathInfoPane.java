/*
 * Shows the multipath driver information in a single-selection, read-only two-column table inside
 * a titled panel. jbInit builds the model, table and title panel, then calls initView. initView
 * places the table in the panel and calls refresh and setText. refresh empties the model and adds
 * one row holding the driver version fetched from the frame's agent. The frame is looked up from
 * the desktop by the integer key given to the constructor.
 */
package veltevan.eonpath;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import veltevan.DesktopFrame;
import veltevan.EonPathMainFrame;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelWithTitle;

public class EonPathInfoPane extends JPanel implements SetTextCall{
	
	DesktopFrame desk;
	
	/**
	 * Passed to desk.getContainer in refresh to reach the EonPathMainFrame whose agent reports the
	 * version.
	 */
	int MPIOMainFrameCode = 0;
	BorderLayout borderLayout1 = new BorderLayout();
	PanelWithTitle panTitle;
	JTable tabInfo;
	JScrollPane jScrollInfoTable = new JScrollPane();
	/**
	 * A read-only model whose rows are replaced by refresh.
	 */
	MyTableModel tableModel;
	JPanel panPathView = new JPanel();
	JTableHeader tHeadSum;

	
	public EonPathInfoPane(DesktopFrame desk, int mpioMainHashCode) {
		this.desk = desk;
		MPIOMainFrameCode = mpioMainHashCode;
		jbInit();
		
	}

	public void setText() {
		panTitle.setTitle(desk.getProperty("MultiPathInformationTitle"));
		
		String tabCols[] = { "tableHeader_Item",
				"tableHeader_Description"};

		TableModel tabmod = this.tabInfo.getModel();
		for (int i = 0; i < tabmod.getColumnCount(); i++) {
			tabInfo.getColumnModel().getColumn(i).setHeaderValue(
					desk.getProperty(tabCols[i]));
		}
		
		revalidate();
		repaint();
	}

	private void jbInit() {
		
		// The headers are localized once here; setText re-reads them later.
		String[] column = { desk.getProperty("tableHeader_Item"), desk.getProperty("tableHeader_Description")};
		String[][] data = null;

		tableModel = new MyTableModel(data, column);
		tableModel.fireTableDataChanged();// refresh the table
		tabInfo = new JTable(tableModel);
		
		this.setLayout(borderLayout1);

		panTitle = new PanelWithTitle(
				desk.getProperty("MultiPathInformationTitle"),
				0,
				desk.getImageIcon("", "eonpath/MPIO-information.gif"));

		jScrollInfoTable.getViewport().add(tabInfo);
		jScrollInfoTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jScrollInfoTable.getViewport().setBackground(
				MainFrame.mainBackground);
		jScrollInfoTable.setAutoscrolls(true);
		jScrollInfoTable.setMinimumSize(new Dimension(280, 210));
		jScrollInfoTable.setPreferredSize(new Dimension(280, 210));

		
		JTableHeader tableHeader = tabInfo.getTableHeader();
		tableHeader.setBackground(MainFrame.tableHeaderBackground);
		tableHeader.setForeground(MainFrame.tableHeaderForeground);
		// Column reordering is turned off so the item column stays first.
		tableHeader.setReorderingAllowed(false);
		tabInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tabInfo.setSelectionBackground(MainFrame.selectedBackground);
		tabInfo.setSelectionForeground(MainFrame.selectedForeground);
		tabInfo.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		// view
		this.setBackground(MainFrame.mainBackground);
		this.setAlignmentX((float) 1.0);
		this.setLayout(new BorderLayout());
		// initView runs last because it needs panTitle and the styled table, and it calls refresh.
		initView();

	}

	public void rePaintOnly() {
		refresh();
	}

	public void refresh() {
		
		try {
			
			EonPathMainFrame  mpioMainFrame = (EonPathMainFrame) desk.getContainer(MPIOMainFrameCode);
			// Rows are removed from the last index down, so each removal leaves the lower indices
			// valid.
			for(int i=(tableModel.getRowCount() -1 ) ; i>=0  ; i--) {
				tableModel.removeRow(i);
			}
			Vector rowData= new Vector();
			rowData.addElement("Driver Version");
			try {
				// If the version call throws, the row holds only the label. DefaultTableModel pads
				// it to the column count, which leaves the description cell empty.
				rowData.addElement( mpioMainFrame.eonpath.agent.EonPathGetVersion());
			}catch(Exception ex){
				ex.printStackTrace();
			}
			tableModel.addRow(rowData);		
			
			// Setting the minimum, maximum and preferred widths all to 120 pins the item column at
			// 120 pixels.
			tabInfo.getColumnModel().getColumn(0).setMaxWidth(120);
			tabInfo.getColumnModel().getColumn(0).setMinWidth(120);
			tabInfo.getColumnModel().getColumn(0).setPreferredWidth(120);

			tabInfo.setRowHeight(24);
			tHeadSum = tabInfo.getTableHeader();
			tHeadSum.setBackground(MainFrame.tableHeaderBackground);
			tHeadSum.setReorderingAllowed(false);
			
			tableModel.fireTableDataChanged();
			this.revalidate();
			this.repaint();
		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}

	public void initView() {
		// removeAll clears the pane first, so calling initView again does not add the title panel
		// twice.
		this.removeAll();
		panTitle.setContentLayout(new BorderLayout());
		panTitle.addContent(jScrollInfoTable, BorderLayout.NORTH);

		this.add(panTitle);
	
		refresh();
		// setText runs after refresh and re-applies the localized column headers.
		setText();
		this.revalidate();
		this.repaint();
	}

	/**
	 * A DefaultTableModel whose cells can never be edited.
	 */
	class MyTableModel extends DefaultTableModel {
		public MyTableModel(Object[][] rows, Object[] column) {
			super(rows, column);
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

}
