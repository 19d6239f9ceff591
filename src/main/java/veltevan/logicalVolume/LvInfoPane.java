package veltevan.logicalVolume;

import jalterix.event.Event;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.partition.PartitionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

import tool.Tool;

/**
 * Monitoring pane of the logical volumes: the list, the drives and partitions of the
 * selected volume and the events about it
 */
public class LvInfoPane extends JPanel implements SetTextCall {
  MainFrame parent;
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
  DummyLV lv;

  JTable tabLvList;
  JScrollPane spanLvList = new JScrollPane();
  FrontViewPane frontView;
  PartitionPanel panPartition;
  JPanel panInfo = new JPanel();
  JScrollPane scpanMsg = new JScrollPane();
  JTable tabMsg;
  DefaultTableModel tmodMsg;
  Vector msgColName = new Vector();
  PanelTitle paneTitle1, paneTitle2, paneTitle3;

  public LvInfoPane(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
      refresh();
      setText();
    }
    catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    setBackground(MainFrame.mainBackground);
    setLayout(new VerticalFlowLayout());
    rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayLvInfoString"));
    tabLvList = new JTable(parent.getCurrentDevice().tabmodLvs) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    tabLvList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JTableHeader lvHeader = tabLvList.getTableHeader();
    lvHeader.setBackground(MainFrame.tableHeaderBackground);
    lvHeader.setForeground(MainFrame.tableHeaderForeground);
    lvHeader.setReorderingAllowed(false);
    tabLvList.setBackground(MainFrame.tableRowBackground);
    tabLvList.setForeground(MainFrame.tableRowForeground);
    tabLvList.setSelectionBackground(MainFrame.selectedBackground);
    tabLvList.setSelectionForeground(MainFrame.selectedForeground);
    tabLvList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) initValue();
      }
    });
    spanLvList.getViewport().setBackground(MainFrame.mainBackground);
    spanLvList.setPreferredSize(new Dimension(250, 100));
    spanLvList.getViewport().add(tabLvList, null);

    frontView = new FrontViewPane(parent);
    panPartition = new PartitionPanel(parent);
    panPartition.setBackground(MainFrame.mainBackground);
    panInfo.setLayout(new BorderLayout());
    panInfo.setBackground(MainFrame.mainBackground);
    panInfo.add(frontView, BorderLayout.WEST);
    panInfo.add(panPartition, BorderLayout.CENTER);

    tmodMsg = new DefaultTableModel();
    tabMsg = new JTable(tmodMsg) {
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    tabMsg.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JTableHeader msgHeader = tabMsg.getTableHeader();
    msgHeader.setBackground(MainFrame.tableHeaderBackground);
    msgHeader.setForeground(MainFrame.tableHeaderForeground);
    msgHeader.setReorderingAllowed(false);
    tabMsg.setBackground(MainFrame.tableRowBackground);
    tabMsg.setForeground(MainFrame.tableRowForeground);
    scpanMsg.getViewport().setBackground(MainFrame.mainBackground);
    scpanMsg.setBorder(BorderFactory.createLoweredBevelBorder());
    scpanMsg.getViewport().add(tabMsg, null);

    paneTitle1 = new PanelTitle(parent, parent.getProperty("arrayLvInfoPanel_LvListLable"));
    paneTitle2 = new PanelTitle(parent, parent.getProperty("arrayLdInfoPanel_PhyDriveView"));
    paneTitle3 = new PanelTitle(parent, parent.getProperty("arrayLdInfoPanel_LdMsg"));
    add(paneTitle1, null);
    add(spanLvList, null);
    add(paneTitle2, null);
    add(panInfo, null);
    add(paneTitle3, null);
    add(scpanMsg, null);

    if (!parent.dummyMode) {
      parent.getCurrentDevice().registerListenEvent(this);
    }
  }

  public void setText() {
    rootNode.setUserObject(parent.getProperty("arrayLvInfoString"));
    paneTitle1.setTitle(parent.getProperty("arrayLvInfoPanel_LvListLable"));
    paneTitle2.setTitle(parent.getProperty("arrayLdInfoPanel_PhyDriveView"));
    paneTitle3.setTitle(parent.getProperty("arrayLdInfoPanel_LdMsg"));
    msgColName.clear();
    msgColName.add(parent.getProperty("arrayLdInfoPanel_LdMsgTableHeader_ID"));
    msgColName.add(parent.getProperty("arrayLdInfoPanel_LdMsgTableHeader_Time"));
    msgColName.add(parent.getProperty("arrayLdInfoPanel_LdMsgTableHeader_Description"));
    tmodMsg.setColumnIdentifiers(msgColName);
    initTabLvList();
  }

  void initTabLvList() {
    tabLvList.getColumnModel().getColumn(0).setCellRenderer(new MyRenderer());
    tabLvList.getColumnModel().getColumn(0).setPreferredWidth(19);
    tabLvList.getColumnModel().getColumn(0).setMaxWidth(19);
    tabLvList.getColumnModel().getColumn(0).setMinWidth(19);
    if (!parent.support349FW) {
      tabLvList.getColumnModel().getColumn(1).setMinWidth(0);
      tabLvList.getColumnModel().getColumn(1).setMaxWidth(0);
      tabLvList.getColumnModel().getColumn(1).setPreferredWidth(0);
    }
  }

  /**
   * Shows the drives, partitions and events of the selected logical volume
   */
  void initValue() {
    int row = tabLvList.getSelectedRow();
    lv = row >= 0 ? parent.getCurrentDevice().getLv((String) tabLvList.getModel().getValueAt(row, 2)) : null;
    boolean show = lv != null;
    if (show) {
      frontView.setViewMode(1);
      frontView.setSelectedByLDLVID(lv.getId());
      frontView.showSelected = true;
      panPartition.setPartition(lv);
      panPartition.setModifiable(0);
      notify(null);
    }
    panInfo.setVisible(show);
    paneTitle2.setVisible(show);
    scpanMsg.setVisible(show);
    paneTitle3.setVisible(show);
    revalidate();
    repaint();
  }

  public void refresh() {
    frontView.reInit();
    tabLvList.setModel(parent.getCurrentDevice().tabmodLvs);
    initTabLvList();
    tabLvList.changeSelection(-1, 0, false, false);
    initValue();
    frontView.refresh();
    revalidate();
    repaint();
  }

  /**
   * Shows again the events about the selected logical volume
   */
  public void notify(List newEvts) {
    if (lv == null) return;
    tmodMsg.setRowCount(0);
    if (parent.dummyMode) return;
    for (Iterator i = parent.getCurrentDevice().getAllEvents().iterator(); i.hasNext(); ) {
      Event evt = (Event) i.next();
      String targetId = Integer.toHexString(evt.LD_getLDId()).toUpperCase();
      if (evt.evtType == 33 && evt.LD_isLV() && targetId.equals(lv.getIdString())) {
        Vector rowData = new Vector();
        rowData.add(targetId);
        rowData.add(evt.getDate() + " " + evt.getTime());
        rowData.add(evt.evtString);
        tmodMsg.addRow(rowData);
      }
    }
    Rectangle rect = tabMsg.getCellRect(tabMsg.getRowCount() - 1, 0, true);
    tabMsg.scrollRectToVisible(rect);
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return treeListener;
  }

  class NaviTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent e) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((JTree) e.getSource()).getLastSelectedPathComponent();
      if (node == null) return;
      if (node.getUserObject().equals(parent.getProperty("arrayLvInfoString"))) {
        initValue();
        parent.actionViewPane.getViewport().removeAll();
        parent.actionViewPane.getViewport().add(LvInfoPane.this);
        parent.actionViewPane.revalidate();
        parent.actionViewPane.repaint();
      }
    }
  }

  class MyRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      setText("");
      setIcon(parent.getImageIcon("listViewOnlyIcon"));
      return this;
    }
  }
}
