package veltevan.logicalVolume;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobKeyObject;
import veltevan.view.layout.PanelTitle;

import tool.Tool;

/**
 * The selected logical volume of the LvPane: its data and member logical drives; its write
 * policy and controller assignment, expansion, logical drives to add or remove, and parity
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
  JTabbedPane tpanOption = new JTabbedPane();
  JPanel panProperty = new JPanel();
  JPanel panExpand = new JPanel();
  GridLayout glayExpand = new GridLayout(0, 2, 10, 4);
  JLabel labAvailable = new JLabel();
  JLabel labExpandSize = new JLabel();
  JTextField txtExpandSize = new JTextField();
  JButton butExpand = new JButton();
  JPanel panLds = new JPanel();
  GridLayout glayLds = new GridLayout(0, 2, 10, 4);
  JLabel labFreeLd = new JLabel();
  JLabel labMemberLd = new JLabel();
  DefaultListModel lstmodFreeLd = new DefaultListModel();
  JList listFreeLd = new JList(lstmodFreeLd);
  JScrollPane scpanFreeLd = new JScrollPane();
  JList listMemberLd = new JList();
  JScrollPane scpanMemberLd = new JScrollPane();
  JButton butAddLd = new JButton();
  JButton butRemoveLd = new JButton();
  JPanel panParity = new JPanel();
  GridLayout glayParity = new GridLayout(0, 2, 10, 4);
  JLabel labParityMode = new JLabel();
  JComboBox cboxParityMode = new JComboBox();
  JLabel labParityEvent = new JLabel();
  JComboBox cboxParityEvent = new JComboBox();
  JButton butParity = new JButton();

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
    panProperty.setLayout(new VerticalFlowLayout());
    panProperty.setBackground(MainFrame.secondBackground);
    panProperty.add(panOption, null);
    panProperty.add(panButton, null);

    panExpand.setLayout(glayExpand);
    panExpand.setBackground(MainFrame.secondBackground);
    txtExpandSize.setPreferredSize(new Dimension(150, 23));
    butExpand.setBackground(MainFrame.buttonColor);
    butExpand.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butExpand_actionPerformed(e);
      }
    });
    panExpand.add(labAvailable);
    panExpand.add(new JLabel());
    panExpand.add(labExpandSize);
    panExpand.add(txtExpandSize);
    panExpand.add(butExpand);

    LdCellRenderer renderer = new LdCellRenderer();
    listLd.setCellRenderer(renderer);
    listFreeLd.setCellRenderer(renderer);
    listMemberLd.setCellRenderer(renderer);
    panLds.setLayout(glayLds);
    panLds.setBackground(MainFrame.secondBackground);
    scpanFreeLd.setPreferredSize(new Dimension(250, 80));
    scpanFreeLd.getViewport().add(listFreeLd, null);
    scpanMemberLd.setPreferredSize(new Dimension(250, 80));
    scpanMemberLd.getViewport().add(listMemberLd, null);
    butAddLd.setBackground(MainFrame.buttonColor);
    butAddLd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butAddLd_actionPerformed(e);
      }
    });
    butRemoveLd.setBackground(MainFrame.buttonColor);
    butRemoveLd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butRemoveLd_actionPerformed(e);
      }
    });
    panLds.add(labFreeLd);
    panLds.add(labMemberLd);
    panLds.add(scpanFreeLd);
    panLds.add(scpanMemberLd);
    panLds.add(butAddLd);
    panLds.add(butRemoveLd);

    panParity.setLayout(glayParity);
    panParity.setBackground(MainFrame.secondBackground);
    butParity.setBackground(MainFrame.buttonColor);
    butParity.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butParity_actionPerformed(e);
      }
    });
    panParity.add(labParityMode);
    panParity.add(cboxParityMode);
    panParity.add(labParityEvent);
    panParity.add(cboxParityEvent);
    panParity.add(butParity);

    tpanOption.add(panProperty, "");
    tpanOption.add(panExpand, "");
    tpanOption.add(panLds, "");
    tpanOption.add(panParity, "");

    add(panTitle, null);
    add(panInfo, null);
    add(panMember, null);
    add(tpanOption, null);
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
    tpanOption.setTitleAt(0, parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Property"));
    tpanOption.setTitleAt(1, parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_Expand"));
    tpanOption.setTitleAt(2, parent.getProperty("configCreateLvPanel_LogicalDriveListTitle"));
    tpanOption.setTitleAt(3, parent.getProperty("maintainLdPanel_LdViewPanel_LdOption_RegenParity"));
    labExpandSize.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_ExpandSizeLabel") + ":");
    butExpand.setText(parent.getProperty("ButtonExpand"));
    labFreeLd.setText(parent.getProperty("configCreateLvPanel_LogicalDriveListTitle"));
    labMemberLd.setText(parent.getProperty("LV") + " " + parent.getProperty("configCreateLvPanel_LogicalDriveListTitle"));
    butAddLd.setText(parent.getProperty("LvViewPanel_AddLD"));
    butRemoveLd.setText(parent.getProperty("LvViewPanel_RemoveLD"));
    labParityMode.setText(parent.getProperty("maintainLdPanel_LdViewPanel_OpModeLabel") + ":");
    labParityEvent.setText(parent.getProperty("maintainLdPanel_LdViewPanel_IssueEventLabel") + ":");
    cboxParityMode.removeAllItems();
    cboxParityMode.addItem(parent.getProperty("maintainLdPanel_LdViewPanel_OpMode_Parity_CheckRegen"));
    cboxParityMode.addItem(parent.getProperty("maintainLdPanel_LdViewPanel_OpMode_parity_CheckOnly"));
    cboxParityEvent.removeAllItems();
    cboxParityEvent.addItem(parent.getProperty("Disabled"));
    cboxParityEvent.addItem(parent.getProperty("Enabled"));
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
    labAvailable.setText(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AvailableExpandSize")
                         .replaceAll("#AvailableExpandSize#", Long.toString(lv.getExpandableSize())));
    txtExpandSize.setText(Long.toString(lv.getExpandableSize()));
    butExpand.setEnabled(lv.canDoOp("lv_expand") && lv.getExpandableSize() > 0);
    lstmodFreeLd.removeAllElements();
    DefaultListModel free = parent.getCurrentDevice().lstmodLdFreeForLv;
    for (int i = 0; i < free.size(); i++) {
      DummyLD ld = (DummyLD) free.get(i);
      if (ld.canDoOp("createLV"))
        lstmodFreeLd.addElement(ld);
    }
    listMemberLd.setModel(lv.getLdListModel());
    butAddLd.setEnabled(lv.canDoOp("lv_add"));
    butRemoveLd.setEnabled(lv.canDoOp("lv_remove"));
    butParity.setText(parent.getProperty(lv.isParity() ? "maintainLdPanel_LdViewPanel_AbortButton"
                                                       : "maintainLdPanel_LdViewPanel_ParityButton"));
    butParity.setEnabled(lv.isParity() || lv.canDoOp("lv_parity"));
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

  void butExpand_actionPerformed(ActionEvent e) {
    long size = -1;
    try {
      size = Long.parseLong(txtExpandSize.getText().trim());
    }
    catch (NumberFormatException ex) {
    }
    if (size <= 0 || size > lv.getExpandableSize()) {
      parent.msg.showMessageDialog(parent.getProperty("maintainLdPanel_LdViewPanel_Msg_AvailableExpandSizeWarnning")
                                   .replaceAll("#AvailableExpandSize#", Long.toString(lv.getExpandableSize())),
                                   parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
      return;
    }
    try {
      lv.setExpand(size);
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
      parent.msg.showMessageDialog(ex.toString(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
    }
    show(lvId);
  }

  void butAddLd_actionPerformed(ActionEvent e) {
    changeLds(listFreeLd, true);
  }

  void butRemoveLd_actionPerformed(ActionEvent e) {
    changeLds(listMemberLd, false);
  }

  /**
   * Adds the logical drives selected in the list to the volume, or removes them
   */
  void changeLds(JList list, boolean add) {
    Object[] selected = list.getSelectedValues();
    if (selected.length == 0) {
      parent.msg.showMessageDialog(parent.getProperty("configExistLvPanel_Msg_NoLdSelected"),
                                   parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
      return;
    }
    ArrayList lds = new ArrayList();
    for (int i = 0; i < selected.length; i++)
      lds.add(selected[i]);
    try {
      if (add)
        lv.addLD(0, 0, lds);
      else
        lv.removeLD(0, 0, lds);
      createPreviousJob();
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
      parent.msg.showMessageDialog(ex.toString(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
    }
    show(lvId);
  }

  void butParity_actionPerformed(ActionEvent e) {
    try {
      if (lv.isParity())
        lv.setGenerateParityCheckAbort();
      else
        lv.setGenerateParityCheck(cboxParityMode.getSelectedIndex(), cboxParityEvent.getSelectedIndex());
      createPreviousJob();
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
      parent.msg.showMessageDialog(ex.toString(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
    }
    show(lvId);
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

  /**
   * Shows a logical drive by its id and size
   */
  class LdCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (value instanceof DummyLD) {
        DummyLD ld = (DummyLD) value;
        setText(parent.getProperty("IdLabel") + ": " + ld.getIdString() + ", " + parent.getProperty("SizeLabel") + ": " +
                ld.getSize() + parent.getProperty("SizeUnitLabel_MB"));
      }
      return this;
    }
  }
}
