package veltevan.logicalVolume;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobKeyObject;
import veltevan.view.layout.PanelTitle;

import tool.Tool;

/**
 * The selected logical volume of the LvPane: its data, member logical drives, and its
 * write policy and controller assignment
 */
public class LvViewPane extends JPanel implements SetTextCall {
  MainFrame parent;
  LvPane lvPane;
  DummyLV lv;
  String lvId;

  PanelTitle panTitle;
  JPanel panInfo = new JPanel();
  GridLayout glayInfo = new GridLayout(0, 2, 10, 2);
  JLabel labId = new JLabel();
  JLabel valId = new JLabel();
  JLabel labRaid = new JLabel();
  JLabel valRaid = new JLabel();
  JLabel labSize = new JLabel();
  JLabel valSize = new JLabel();
  JLabel labStatus = new JLabel();
  JLabel valStatus = new JLabel();
  JPanel panMember = new JPanel();
  JLabel labMember = new JLabel();
  JList listLd = new JList();
  JScrollPane scpanLd = new JScrollPane();
  JPanel panOption = new JPanel();
  GridLayout glayOption = new GridLayout(0, 2, 10, 4);
  JLabel labPolicy = new JLabel();
  JComboBox cboxPolicy = new JComboBox();
  JLabel labAssign = new JLabel();
  JComboBox cboxAssign = new JComboBox();
  JPanel panButton = new JPanel();
  JButton butApply = new JButton();

  public LvViewPane(MainFrame parent, LvPane lvPane) {
    this.parent = parent;
    this.lvPane = lvPane;
    try {
      jbInit();
      setText();
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    setLayout(new VerticalFlowLayout());
    setBackground(MainFrame.mainBackground);
    panTitle = new PanelTitle(parent, "");
    panInfo.setLayout(glayInfo);
    panInfo.setBackground(MainFrame.secondBackground);
    panInfo.add(labId);
    panInfo.add(valId);
    panInfo.add(labRaid);
    panInfo.add(valRaid);
    panInfo.add(labSize);
    panInfo.add(valSize);
    panInfo.add(labStatus);
    panInfo.add(valStatus);

    panMember.setLayout(new BorderLayout());
    panMember.setBackground(MainFrame.secondBackground);
    scpanLd.setPreferredSize(new Dimension(300, 80));
    scpanLd.getViewport().add(listLd, null);
    panMember.add(labMember, BorderLayout.NORTH);
    panMember.add(scpanLd, BorderLayout.CENTER);

    panOption.setLayout(glayOption);
    panOption.setBackground(MainFrame.secondBackground);
    cboxPolicy.setPreferredSize(new Dimension(150, 23));
    cboxAssign.setPreferredSize(new Dimension(150, 23));
    panOption.add(labPolicy);
    panOption.add(cboxPolicy);
    panOption.add(labAssign);
    panOption.add(cboxAssign);

    panButton.setLayout(new FlowLayout(FlowLayout.LEFT));
    panButton.setBackground(MainFrame.secondBackground);
    butApply.setBackground(MainFrame.buttonColor);
    butApply.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butApply_actionPerformed(e);
      }
    });
    panButton.add(butApply);

    add(panTitle, null);
    add(panInfo, null);
    add(panMember, null);
    add(panOption, null);
    add(panButton, null);
  }

  public void setText() {
    labId.setText(parent.getProperty("arrayLdInfoPanel_LdListTableHeader_ID") + ":");
    labRaid.setText(parent.getProperty("arrayLdInfoPanel_LdListTableHeader_RaidLevel") + ":");
    labSize.setText(parent.getProperty("SizeWithUnitLabel_MB") + ":");
    labStatus.setText(parent.getProperty("arrayLdInfoPanel_LdListTableHeader_Status") + ":");
    labMember.setText(parent.getProperty("configCreateLvPanel_LogicalDriveListTitle"));
    labPolicy.setText(parent.getProperty("WritePolicy_Label") + ":");
    labAssign.setText(parent.getProperty("LV") + " " + parent.getProperty("ControllerAssignment_Label") + ":");
    butApply.setText(parent.getProperty("ButApply"));
    cboxPolicy.removeAllItems();
    cboxPolicy.addItem(parent.getProperty("WritePolicy_Default"));
    cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
    cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
    cboxAssign.removeAllItems();
    cboxAssign.addItem(parent.getCtlrAssignItem(0, true));
    cboxAssign.addItem(parent.getCtlrAssignItem(1, true));
    show(lvId);
  }

  /**
   * Shows the logical volume whose id (hex) is given, nothing for null
   */
  public void show(String lvId) {
    this.lvId = lvId;
    lv = lvId == null ? null : parent.getCurrentDevice().getLv(lvId);
    if (lv == null) {
      setVisible(false);
      return;
    }
    panTitle.setTitle(parent.getProperty("LV") + " " + lv.getIdString());
    valId.setText(lv.getIdString());
    valRaid.setText(lv.getRaidLvString());
    valSize.setText(Long.toString(lv.getSize()));
    valStatus.setText(lv.getStatusString());
    listLd.setModel(lv.getLdListModel());
    cboxPolicy.setSelectedIndex(lv.getPolicy());
    cboxAssign.setSelectedIndex(lv.getAssign());
    cboxAssign.setEnabled(parent.getCurrentDevice().isRedundantEnabled() && lv.getMapCount() == 0);
    setVisible(true);
    revalidate();
    repaint();
  }

  void butApply_actionPerformed(ActionEvent e) {
    if (lv == null) return;
    if (0 == parent.msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
                                          parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION)) {
      try {
        lv.setPolicy(cboxPolicy.getSelectedIndex());
        lv.setAssign(cboxAssign.getSelectedIndex());
      }
      catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
        parent.msg.showMessageDialog(ex.toString(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
      }
      show(lvId);
    }
  }

  /**
   * Adds to the job pool the initialization, parity regeneration and LD addition that
   * run on the logical volumes
   */
  public void createPreviousJob() {
    Iterator iter = parent.getCurrentDevice().LVs.values().iterator();
    while (iter.hasNext()) {
      DummyLV lv = (DummyLV) iter.next();
      Date start = new Date();
      Date predict = new Date(start.getTime() + 20000);
      if (lv.isInitOnline() || lv.isInitOffline()) {
        String description = parent.getProperty("configCreateLvPanel_Msg_OnLineInit").replaceAll("#LogicalVolumeID#", lv.getIdString());
        parent.getCurrentDevice().JobPool.addJob(3, description, start, predict,
                                                 new JobKeyObject(false, 3, 23, 0xa4, lv.getId(), parent.lvPane1), false);
      }
      if (lv.isParity()) {
        String description = parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ParityCheck").replaceAll("#LogicalDriveID#", lv.getIdString());
        parent.getCurrentDevice().JobPool.addJob(3, description, start, predict,
                                                 new JobKeyObject(false, 3, 24, 0xa6, lv.getId(), parent.lvPane1), true);
      }
      if (lv.isAddDrive()) {
        String description = parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AddDisk").replaceAll("#LogicalDriveID#", lv.getIdString());
        parent.getCurrentDevice().JobPool.addJob(3, description, start, predict,
                                                 new JobKeyObject(false, 3, 25, 0xa8, lv.getId(), parent.lvPane1), false);
      }
    }
  }
}
