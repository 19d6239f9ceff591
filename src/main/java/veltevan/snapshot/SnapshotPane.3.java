package veltevan.snapshot;

import com.borland.jbcl.control.GroupBox;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.DummySMS;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.message.JOptionPanel;
import tool.SwingWorker;
import tool.Tool;

public class SnapshotPane
    extends JPanel
    implements JobCreater, SetTextCall
{



  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;

  MainFrame parent;

  // the divider is the child that is neither the left nor the right component
  private static Component getSplitDivider(JSplitPane splitPane) {
    Component left = splitPane.getLeftComponent();
    Component right = splitPane.getRightComponent();
    for (int i = 0; i < splitPane.getComponentCount(); i++) {
      Component component = splitPane.getComponent(i);
      if (component != left && component != right) {
        return component;
      }
    }
    return null;
  }

  //the belong SMS table
  JTable SMSTable;
  //the belong mediaextent table
  JTable MediaExtentTable;

  //the current SAS, and the current Selected SASMe
  public DummySAS selectedSAS = null;

  public DummySASMediaExtent selectedSASMe = null;

  JOptionPanel msg;

  GroupBox groupBoxSAS = new GroupBox();
  GroupBox groupBoxSasMe = new GroupBox();
  JScrollPane jScrollPaneSAS = new JScrollPane();
  JScrollPane jScrollPaneSasMe = new JScrollPane();

  JRadioButton rb_AllBAT = new JRadioButton();
  JRadioButton rb_Manual = new JRadioButton();
  JRadioButton rb_Scheduling = new JRadioButton();
  int typeToUse;
  String secreteWord = "";
  String secreteAnswer = "resetbart";

  class NaviTreeSelectionListener
      implements TreeSelectionListener {

    public void valueChanged(final TreeSelectionEvent e) {
      JTree naviTree = (JTree) e.getSource();
      DefaultMutableTreeNode
          node = (DefaultMutableTreeNode) (naviTree.getLastSelectedPathComponent());
      if (node != null
          && ( ( (typeToUse == 0) &&
                node.getUserObject().equals(
                               parent.getProperty("maintainSnapshotString"))
                )
              || (
                  (typeToUse == 1) &&
                  node.getUserObject().equals(
                                 parent.getProperty("configSnapshotString"))
                  )
             )
          &&
          ( ( (typeToUse == 0) && (parent.UserLevel <= 1) &&
             (parent.UserLevel >= 0)
             )
           ||
           ( (typeToUse == 1) && (parent.UserLevel == 0)
            )
           )) {
        parent.m_freezeDlg.setModal(true);
        parent.setCursorStartWait();

        parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
        final SwingWorker worker = new SwingWorker() {
          public Object construct() {
            try {
              reinit();
              parent.actionViewPane.getViewport().removeAll();
              parent.actionViewPane.getViewport().add(SnapshotPane.this);
              SnapshotPane.this.repaint();
            } catch (Exception ex) {
              Tool.printDebugMsg(ex);
            }
            finally {
              parent.m_freezeDlg.setVisible(false);
              parent.setCursorStopWait();
            }
            return this;
          }
        };
        worker.start();
        parent.m_freezeDlg.setVisible(true);
      }

    }
  }

  public DefaultMutableTreeNode getRootNode() {
    return this.rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener() {
    return this.treeListener;
  }



  public void reinitBelongSASTables() {
    if (selectedSAS != null) {
      initBasBelongSasTableModel(selectedSAS);
      initSMSTableModel(selectedSAS);

      //sasme table
      initSasMeTableModel(selectedSAS);
    }
  }


  public void initSasMeTableModel(DummySAS dSAS) {
    int i = 0;
    if (dSAS == null) {
      return;
    }
    ArrayList SasMes = dSAS.getBelongMediaExtent(); // Real SASMe belong to this SAS

    parent.getCurrentDevice().tabmodMediaExtent.getDataVector().clear();
    for (int m = 0; m < SasMes.size(); m++) {
      DummySASMediaExtent dSASMe = (DummySASMediaExtent) SasMes.get(m);
      for (; i < parent.getCurrentDevice().tabmodMediaExtent.getRowCount();
           i++) {
        String rowSASMEId = (String) parent.getCurrentDevice().tabmodMediaExtent.getValueAt(
            i, 3);

        if (rowSASMEId.equals(dSASMe.realSASMediaExtent.getMediaExtendIdString()) &&
            !dSASMe.deleting) {
          parent.getCurrentDevice().tabmodMediaExtent.setValueAt(
              dSASMe.realSASMediaExtent.getMediaExtentIndexInSAS() + "",
              i, 2);
          parent.getCurrentDevice().tabmodMediaExtent.setValueAt(dSASMe.
              getStatusString(), i, 4);
          parent.getCurrentDevice().tabmodMediaExtent.setValueAt(
              dSASMe.realSASMediaExtent.getLogicalOffsetOfBaseOfMediaExtent() +
              "", i, 5);
          parent.getCurrentDevice().tabmodMediaExtent.setValueAt(
              dSASMe.realSASMediaExtent.getMediaExtentSize() + "", i, 6);
          break;
        }
      }
      if (i == parent.getCurrentDevice().tabmodMediaExtent.getRowCount() &&
          !dSASMe.deleting) {
        Vector rowData = new Vector();

        rowData.addElement(dSASMe);
        rowData.addElement(" ");
        rowData.addElement(dSASMe.realSASMediaExtent.
                            getMediaExtentIndexInSAS() + "");
        rowData.addElement(dSASMe.realSASMediaExtent.getMediaExtendIdString());
        rowData.addElement(dSASMe.getStatusString());
        rowData.addElement(dSASMe.realSASMediaExtent.
                            getLogicalOffsetOfBaseOfMediaExtent() + "");
        rowData.addElement(dSASMe.realSASMediaExtent.getMediaExtentSize() +
                           "");
        rowData.addElement(" ");

        parent.getCurrentDevice().tabmodMediaExtent.insertRow(i, rowData);
      }
    }
  }

  public JTable getSMSTable() {
    return SMSTable;
  }

  public void initSMSTableModel(DummySAS dSAS) {
    if (dSAS == null) {
      Vector data = ( (DefaultTableModel) SMSTable.getModel()).
          getDataVector();
      data.clear();
      ( (DefaultTableModel) SMSTable.getModel()).fireTableDataChanged();

      return;
    }
    ArrayList SMSs = dSAS.getBelongSMS();
    Vector data = ( (DefaultTableModel) SMSTable.getModel()).getDataVector();
    data.clear();
    ( (DefaultTableModel) SMSTable.getModel()).fireTableDataChanged();
    if (SMSs.size() == 0) {
      return;
    }
    Iterator a = SMSs.iterator();
    while (a.hasNext()) {
      Vector row = new Vector();
      DummySMS tmpSMS = (DummySMS) a.next();
      for (int b = 0; b < parent.getCurrentDevice().colSMS.size(); b++) {
        if (!tmpSMS.deleting && tmpSMS.getSrcBAT() == null &&
            tmpSMS.getDestBAS() == null) {
          row.addElement(tmpSMS);
          row.addElement(" ");
          row.addElement(tmpSMS.realSMS.getSMSIdString());
          row.addElement(tmpSMS.realSMS.getLdLvIdString());
          row.addElement(tmpSMS.realSMS.getPartitionIndex() != -1 ?
                         Integer.valueOf(tmpSMS.realSMS.getPartitionIndex()) :
                         "N/A");
          row.addElement(tmpSMS.realSMS.getSASIdString());
        }
      }
      if (row.size() > 0) {
        data.add(row);
      }
    }
    ( (DefaultTableModel) SMSTable.getModel()).fireTableDataChanged();

  }



  public void initBasBelongSasTableModel(DummySAS dSAS) {
    if (dSAS == null) {
      return;
    }
    ArrayList BASs = dSAS.getBelongBAS();
    Vector data = parent.getCurrentDevice().tabmodBasBelongSas.getDataVector();
    data.clear();
    Iterator a = BASs.iterator();
    while (a.hasNext()) {
      Vector row = new Vector();
      DummyBAS tmpBAS = (DummyBAS) a.next();
      for (int b = 0; b < parent.getCurrentDevice().colBAS.size(); b++) {
        if (!tmpBAS.deleting) {
          row.addElement(tmpBAS);
          row.addElement(" ");
          row.addElement(tmpBAS.realBAS.getBASIdString() + "");
          row.addElement(tmpBAS.realBAS.getSASIdString() + "");
          row.addElement(tmpBAS.realBAS.getName());
          row.addElement(tmpBAS.realBAS.getLdLvIdString());
          row.addElement(tmpBAS.realBAS.getPartitionIndex() != -1 ? new Integer(
              tmpBAS.realBAS.getPartitionIndex()) : (Object) new String("N/A"));
          row.addElement(tmpBAS.realBAS.getCurrentActivatedAndValidBATCnt() +
                         " / " + tmpBAS.getGlobalMaxActBATCount()
                         );
          row.addElement(tmpBAS.realBAS.isActive() ? "Yes" : "No");
          Vector mapTo = tmpBAS.getLunMap();

          if (mapTo.size() > 0) {
            row.addElement("Y");
          }
          else {
            row.addElement("N");
          }
          row.addElement(tmpBAS.realBAS.getComment());

          row.addElement(tmpBAS.getMountStateString());
        }
      }

      if (row.size() > 0) {
        data.add(row);
      }
    }
    parent.getCurrentDevice().tabmodBasBelongSas.fireTableDataChanged();
  }


  public void initBATTableModel(DummyBAS dBAS) {
    if (dBAS == null) {
      return;
    }
    ArrayList belongBATs = new ArrayList();
    Iterator i = parent.getCurrentDevice().BATs.values().iterator(
        );
    while (i.hasNext()) {
      DummyBAT dbat = (DummyBAT) i.next();
      if (dbat.realBAT.getBASUid() == dBAS.realBAS.getBASUid() &&
          !dbat.deleting) {
        belongBATs.add(dbat);
      }
    }

    SnapshotComparator c = new SnapshotComparator("batIndex");
    Collections.sort(belongBATs, c);
    HashMap batsByScheduler = new HashMap();
    ArrayList batsByManual = new ArrayList();

    if (parent.getCurrentDevice().connectedNdmpServer) { //update the auto schedule
      try {
        parent.getCurrentDevice().updateSchedules();
      }
      catch (Exception ex) {
      }
    }

    for (Iterator m = belongBATs.iterator(); m.hasNext(); ) {
      DummyBAT tmp = (DummyBAT) m.next();
      if ( (tmp.realBAT.getName().length() > 0) &&
          (tmp.realBAT.getComment().length() > 0)) {
        batsByScheduler.put(tmp.realBAT.getBATIdString(), tmp);
      }
    }
    for (Iterator n = belongBATs.iterator(); n.hasNext(); ) {
      DummyBAT Sche1 = (DummyBAT) n.next();
      if (!batsByScheduler.containsValue(Sche1)) {
        batsByManual.add(Sche1);
      }
    }
    ArrayList BATs = null;
    if (rb_AllBAT.isSelected()) {
      BATs = belongBATs;
    }
    else if (rb_Manual.isSelected()) {
      ArrayList batsByManualSorted = new ArrayList();

      for (Iterator m1 = batsByManual.iterator(); m1.hasNext(); ) {
        batsByManualSorted.add( (DummyBAT) m1.next());
      }
      Collections.sort(batsByManualSorted, c);
      BATs = batsByManualSorted;
    }
    else if (rb_Scheduling.isSelected()) {
      ArrayList batsBySchedulerSorted = new ArrayList();
      for (Iterator m1 = batsByScheduler.values().iterator(); m1.hasNext(); ) {
        batsBySchedulerSorted.add( (DummyBAT) m1.next());
      }
      Collections.sort(batsBySchedulerSorted, c);
      BATs = batsBySchedulerSorted;
    }

    Vector data = parent.getCurrentDevice().tabmodBAT.getDataVector();
    data.clear();

    for (Iterator a = BATs.iterator(); a.hasNext(); ) {
      Vector row = new Vector();
      DummyBAT tmpBAT = (DummyBAT) a.next();
      for (int b = 0; b < parent.getCurrentDevice().colBAT.size(); b++) {
        if ( (tmpBAT.realBAT.isActive() || tmpBAT.realBAT.getActActualTime() > 0) &&
            (tmpBAT.deleting == false) &&
            (tmpBAT.realBAT.getCreateTime() > 0)) {
          row.addElement(tmpBAT);
          row.addElement(" ");
          row.addElement(tmpBAT.realBAT.getIndexOfBAT() + "");
          row.addElement(tmpBAT.realBAT.getBATIdString());
          row.addElement(tmpBAT.realBAT.getBASIdString());
          row.addElement(tmpBAT.realBAT.getName());
          if (tmpBAT.realBAT.getActScheduleTime() != 0) {
            row.addElement(tmpBAT.realBAT.getActActualTime() + "+");
          }
          else {
            row.addElement(tmpBAT.realBAT.getActActualTime() + "");
          }
          row.addElement(tmpBAT.realBAT.getLastModifyTime() + "");
          Vector mapTo = tmpBAT.getLunMap();
          if (mapTo.size() > 0) {
            row.addElement("Y");
          }
          else {
            row.addElement("N");
          }
          row.addElement(tmpBAT.realBAT.getComment());
        }
      }
      if (row.size() > 0) {
        data.add(row);
      }
    }
    parent.getCurrentDevice().tabmodBAT.fireTableDataChanged();
  }



  void closeSasMeDetails_actionPerformed(ActionEvent e) {
    groupBoxSasMe.removeAll();
    groupBoxSasMe.add(jScrollPaneSasMe);
    groupBoxSasMe.setPreferredSize(new Dimension(200, 200));
    groupBoxSasMe.revalidate();
    groupBoxSasMe.repaint();
  }

  void closeSASDetails_actionPerformed(ActionEvent e) {
    groupBoxSAS.removeAll();
    groupBoxSAS.add(jScrollPaneSAS);
    groupBoxSAS.setPreferredSize(new Dimension(200, 200));
    groupBoxSAS.revalidate();
    groupBoxSAS.repaint();
  }

  public void SASMeTable_mouseClicked(MouseEvent e) {
    int selectedIndex = MediaExtentTable.getSelectedRow();
    if ( (selectedIndex == -1) ||
        (selectedIndex >= MediaExtentTable.getRowCount())) {
      selectedIndex = 0;
    }

    int col = 0;
    int eIndex = 0;
    if (e != null) {
      eIndex = MediaExtentTable.rowAtPoint(
          new Point(e.getX(), e.getY()));
      col = MediaExtentTable.columnAtPoint(new Point(e.getX(),
          e.getY()));
    }
    else {
      eIndex = 0;
    }
    MediaExtentTable.changeSelection(eIndex, col, false, false);
    if ( (eIndex >= 0) &&
        ( (eIndex) < MediaExtentTable.getRowCount())) {
      selectedSASMe = (DummySASMediaExtent)
          MediaExtentTable.getModel().getValueAt(
          eIndex, 0);
    }
    else {
      selectedSASMe = null;
    }

    if (selectedSASMe == null) {
      if ( (selectedIndex >= 0) &&
          ( (selectedIndex) < MediaExtentTable.getRowCount())) {
        selectedSASMe = (DummySASMediaExtent)
            MediaExtentTable.getModel().getValueAt(
            selectedIndex, 0);
      }
    }
  }

  public void SASTable_mousePressed(MouseEvent e)
  {
    secreteWord = "";
  }

  public void SASTable_mouseReleased(MouseEvent e)
  {
    if (secreteWord.equalsIgnoreCase(secreteAnswer))
    {
      if (msg.showConfirmDialog(
          parent.getProperty("configSnapshotPanel_askResetSC"),
          parent.getProperty("notificationDialogTitle_Question"),
          0, 3) ==
          0) {
        resetSAS();
      }
    }
  }

}
