/*
 * Presents a modal dialog that creates a BAS under a chosen DummySAS on the current device. showIt
 * resets the form and fills the list with eligible logical drives and volumes. A left click on an
 * entry shows that entry's partitions in a PartitionPanel and enables the purge controls and OK.
 * OK runs a chain of checks, then a SwingWorker calls selSAS.createBAS and, when the device
 * supports snapshot scheduling, attaches a prune-only BackupSchedule. Device state is read through
 * parent.getCurrentDevice() at each use, and parent.m_freezeDlg covers the window while the worker
 * runs.
 */
package veltevan.snapshot;

import jalterix.EIException;
import jalterix.dataService.BackupSchedule;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.MouseInputAdapter;

import veltevan.DummyBAS;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummySAS;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.partition.PartitionPanel;
import veltevan.view.LdListViewPane;

import tool.SwingWorker;
import tool.Tool;

public class CreateBASFrame
    extends InternalDialog implements SetTextCall {
  /**
   * Used three ways: as the initial text of the max count field, as the upper bound when OK
   * validates that field, and as the count actually passed to createBAS, whatever the field holds.
   */
  static public int DEFAULT_MAX_BATS = 128;

  MainFrame parent;
  /**
   * Set only by the first constructor; sPanel is set only by the second, so at most one of the two
   * is non-null.
   */
  DataServicePane dsPanel;
  SnapshotPane sPanel;
  /**
   * Lists the drives and volumes, and its selection drives everything after it; listLd's model is
   * swapped for the filtered allLdLvListModel in reInitLdLvListModel.
   */
  LdListViewPane sourceldlabelpanel;
  /**
   * Removed from ingroupBox2 on reset and added back on each mouse click, so partitions only
   * appear once the user has clicked an entry.
   */
  PartitionPanel sourcePartitionpanel;

  JPanel groupBox1 = new JPanel();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  GroupBox groupBox2 = new GroupBox();
  JPanel ingroupBox2 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JButton but_cancel = new JButton();
  JButton but_ok = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel jLabel3 = new JLabel();
  JTextField txt_maxBatCount = new JTextField(5);
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();

  MyCellRenderer sourceCellRenderer = new MyCellRenderer();
  /**
   * Set by showIt; OK creates the BAS through it, so showIt must run before OK is pressed.
   */
  DummySAS selSAS;
  JLabel jLabel4 = new JLabel();
  JOptionPanel msg;
  /**
   * Holds only the entries that pass the filter in reInitLdLvListModel, not the device's full
   * lstmodLdLvAll.
   */
  DefaultListModel allLdLvListModel = new DefaultListModel();
  JLabel lab_pruneUnit = new JLabel();
  JPanel purgePane = new JPanel();
  JLabel jLabelType = new JLabel();
  JComboBox cbx_purgeType = new JComboBox();
  JLabel jLabelValue = new JLabel();
  JTextField txt_purgeValue = new JTextField();
  JComboBox cbxPeriod = new JComboBox();
  JPanel jPanelValue = new JPanel();
  JLabel lab_purgeUnit = new JLabel();
  int[] rv = null;

  /**
   * Unlike the other constructor, this one does not centre the dialog itself; setVisible centres
   * it when it is shown.
   */
  public CreateBASFrame(DataServicePane dsPanel, MainFrame parent) {
    super(parent, "", true, false);
    this.parent = parent;
    this.dsPanel = dsPanel;
    msg = parent.msg;
    try {
      jbInit();
      setText();
    }
    catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  /**
   * Centres using the size known before showIt packs the dialog; setVisible centres again with the
   * packed size.
   */
  public CreateBASFrame(SnapshotPane sPanel, MainFrame parent) {
    super(parent, "", true, false);
    this.parent = parent;
    this.sPanel = sPanel;
    msg = parent.msg;
    try {
      jbInit();
      setText();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation( (screenSize.width - frameSize.width) / 2,
                       (screenSize.height - frameSize.height) / 2);
    }
    catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  /**
   * Clamps the dialog size to the screen only for the offset sum, then centres it. For example, a
   * 800x400 dialog on a 1280x1024 screen lands at (240, 312). Resizing is turned off after the
   * dialog is shown.
   */
  public void setVisible(boolean boo) {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    this.setLocation( (screenSize.width - frameSize.width) / 2,
                     (screenSize.height - frameSize.height) / 2);
    super.setVisible(boo);
    setResizable(false);
  }

  /**
   * Called from jbInit and again from the first two constructors, so the purge type items are
   * cleared before they are added to avoid duplicates. Removing the items fires an item event with
   * no selection, which the index < 0 check in the listener ignores. Index 0 must stay the time
   * entry and index 1 the BAT count entry, because the listener and the worker branch on those
   * indexes.
   */
  public void setText() {
    setTitle(parent.getProperty("configSnapshot_createBAS"));
    groupBox2.setLabel(parent.getProperty("configSnapshot_LDLVGroup"));
    but_ok.setText(parent.getProperty("ButOk"));
    but_cancel.setText(parent.getProperty("ButCancel"));
    jLabel3.setText(parent.getProperty("configSnapshot_MaxBATCount") + " :");
    jLabelType.setText(parent.getProperty("snapshotSchedule_purgeThresholdType") + " :");
    jLabelValue.setText(parent.getProperty("snapshotSchedule_purgeThresholdValue") + " :");
    cbx_purgeType.removeAllItems();
    cbx_purgeType.addItem(parent.getProperty("snapshotSchedule_inTime"));
    cbx_purgeType.addItem(parent.getProperty("snapshotSchedule_inBATCount"));
  }

  /**
   * Resets the form for a new BAS. All inputs and OK stay disabled until the mouse listener sees a
   * left click on an entry, and the partition panel is taken out until then.
   */
  public void showIt(DummySAS sas) {
    selSAS = sas;
    reInitLdLvListModel();
    // reInitLdLvListModel already removed the panel; removing a component that is not present
    // leaves the container unchanged.
    ingroupBox2.remove(sourcePartitionpanel);
    sourceldlabelpanel.unSelectLdLv();
    txt_maxBatCount.setText(DEFAULT_MAX_BATS + "");
    txt_maxBatCount.setEnabled(false);
    cbx_purgeType.setEnabled(false);
    txt_purgeValue.setEditable(false);
    cbxPeriod.setEnabled(false);
    but_ok.setEnabled(false);
    pack();
    setVisible(true);
  }

  /**
   * Rebuilds the list from the device's full model. An LD is skipped when it is bad with a nonzero
   * getRaidLv(), when canOperate() is false, or when its logicalVolumeId is nonzero. Every LV is
   * kept, and entries of any other type are dropped.
   */
  void reInitLdLvListModel() {
    allLdLvListModel.removeAllElements();
    ingroupBox2.remove(sourcePartitionpanel);
    for (int i = 0; i < parent.getCurrentDevice().lstmodLdLvAll.size(); i++) {
      Object obj = parent.getCurrentDevice().lstmodLdLvAll.elementAt(i);
      if (obj instanceof DummyLD) {
        DummyLD ld = (DummyLD) obj;
        if (ld.isBad() && ld.getRaidLv() != 0)
          continue;
        if (! ld.canOperate())
          continue;
        if (ld.logicalVolumeId != 0)
          continue;
        allLdLvListModel.addElement(ld);
      }
      else if (obj instanceof DummyLV) {
        DummyLV lv = (DummyLV) obj;
        allLdLvListModel.addElement(lv);
      }
    }
    sourceldlabelpanel.listLd.setModel(allLdLvListModel);
  }



  /**
   * Builds the layout. The purge type and purge value rows (grid rows 1 and 2) are added only when
   * snapshot scheduling is supported, while the max count row (row 3) is always added. The group
   * box height changes to match: 310 with the purge rows, 260 without them.
   */
  private void jbInit() throws Exception {
    sourcePartitionpanel = new PartitionPanel(parent, 440);
    sourceldlabelpanel = new LdListViewPane(parent, parent.getCurrentDevice().
                                            lstmodLdLvAll);
    jPanel1.setLayout(new com.borland.jbcl.layout.VerticalFlowLayout());
    groupBox2.setLayout(new com.borland.jbcl.layout.VerticalFlowLayout());
    ingroupBox2.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jPanel2.setLayout(gridBagLayout1);
    flowLayout2.setAlignment(FlowLayout.RIGHT);
    jPanel3.setLayout(flowLayout2);
    getContentPane().setBackground(SystemColor.control);
    getContentPane().add(groupBox1, null);
    groupBox1.add(jPanel1, null);
    jPanel1.add(groupBox2, null);
    purgePane.setLayout(new GridBagLayout());
    jPanelValue.setLayout(new BorderLayout());

    // Index 0 is time-based: the period combo is shown and defaults to its third entry with a
    // value of 7. Index 1 is count-based: the period combo is hidden and the value defaults to the
    // device's max BATs per BAS.
    cbx_purgeType.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        int index = cbx_purgeType.getSelectedIndex();
        if (index < 0)
          return;
        if (index == 0) {
          cbxPeriod.setVisible(true);
          cbxPeriod.setSelectedIndex(2);
          txt_purgeValue.setText("7");
        }
        else {
          cbxPeriod.setVisible(false);
          txt_purgeValue.setText(String.valueOf(parent.getCurrentDevice().getMaxBATPerBAS()));
        }
      }
    });
    // Sets the starting value to match the time-based default of 7 units of the third period
    // entry.
    txt_purgeValue.setText("7");
    if (parent.getCurrentDevice().isSnapshotSchedulingSupported()) {
      purgePane.add(jLabelType,
                    new GridBagConstraints(0, 1, 1, 1, 0, 0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 10, 15), 0, 0));
      purgePane.add(cbx_purgeType,
                    new GridBagConstraints(1, 1, 1, 1, 0, 0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 10, 0), 0, 0));
      purgePane.add(jLabelValue,
                    new GridBagConstraints(0, 2, 1, 1, 0, 0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(0, 0, 10, 15), 0, 0));
      purgePane.add(jPanelValue,
                    new GridBagConstraints(1, 2, 1, 1, 0, 0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 10, 0), 0, 0));
      jPanelValue.add(cbxPeriod, BorderLayout.EAST);
      jPanelValue.add(txt_purgeValue, BorderLayout.CENTER);
    }

    purgePane.add(jLabel3,
                  new GridBagConstraints(0, 3, 1, 1, 0, 0
                                         , GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 0, 10, 15), 0, 0));
    purgePane.add(txt_maxBatCount,
                  new GridBagConstraints(1, 3, 1, 1, 0, 0
                                         , GridBagConstraints.WEST,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 0, 10, 0), 0, 0));
    // These items must exist before setText runs at the end of jbInit, because the purge type
    // listener calls cbxPeriod.setSelectedIndex(2), which fails on a combo with fewer than three
    // items. The worker reads indexes 0, 1 and 2 as hours, days and weeks.
    cbxPeriod.addItem(parent.getProperty("Hour"));
    cbxPeriod.addItem(parent.getProperty("Day"));
    cbxPeriod.addItem(parent.getProperty("Week"));
    cbxPeriod.setSelectedIndex(2);
    jPanelValue.setBackground(parent.mainBackground);
    purgePane.setBackground(parent.mainBackground);

    jPanel1.add(jPanel3, null);
    jPanel3.add(but_ok, null);
    jPanel3.add(but_cancel, null);
    ingroupBox2.add(sourceldlabelpanel, null);
    ingroupBox2.add(sourcePartitionpanel, null);
    groupBox2.add(ingroupBox2, null);
    groupBox2.add(purgePane, null);
    sourceldlabelpanel.setBackground(parent.mainBackground);
    // Minimum, maximum and preferred sizes are all fixed to 250x150, so the list keeps that size
    // when pack() runs after a click.
    sourceldlabelpanel.setMaximumSize(new Dimension(250, 150));
    sourceldlabelpanel.setMinimumSize(new Dimension(250, 150));
    sourceldlabelpanel.setOpaque(true);
    sourceldlabelpanel.setPreferredSize(new Dimension(250, 150));
    sourceldlabelpanel.addCellRenderer(sourceCellRenderer);
    if (parent.getCurrentDevice().isSnapshotSchedulingSupported()) {
      groupBox2.setPreferredSize(new Dimension(760, 310));
      groupBox2.setMaximumSize(new Dimension(760, 310));
      groupBox2.setMinimumSize(new Dimension(760, 310));
    }
    else {
      groupBox2.setPreferredSize(new Dimension(760, 260));
      groupBox2.setMaximumSize(new Dimension(760, 260));
      groupBox2.setMinimumSize(new Dimension(760, 260));
    }
    // Enables the form and shows partitions once an entry is clicked.
    MouseListenerOnSourceDrives sourceDrivesListener = new
        MouseListenerOnSourceDrives();
    sourceldlabelpanel.addMouseListenerOnDrives(sourceDrivesListener);
    jPanel1.setBackground(parent.mainBackground);
    jPanel2.setBackground(parent.mainBackground);
    jPanel3.setBackground(parent.mainBackground);
    groupBox1.setBackground(parent.mainBackground);
    groupBox2.setBackground(parent.mainBackground);
    ingroupBox2.setBackground(parent.mainBackground);
    but_ok.setBackground(parent.buttonColor);
    but_cancel.setBackground(parent.buttonColor);
    setText();
    but_ok.addActionListener(new CreateBASFrame_but_ok_actionAdapter(this));
    but_cancel.addActionListener(new CreateBASFrame_but_cancel_actionAdapter(this));
  }

  /**
   * Renders each entry with its id, an optional assignment tag, its RAID level (LDs only) and its
   * size in MB. The tag is "(P), " when getAssign() is 0 and "(S), " otherwise, and it appears
   * only when the device assigns by controller role.
   */
  class MyCellRenderer
      extends JLabel implements ListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index, boolean isSelected,
                                                  boolean cellHasFocus) {
      if (value != null) {
        if (value instanceof DummyLD) {
          DummyLD ld = (DummyLD) value;
          String assign = "";
          if (! parent.getCurrentDevice().isAssignByCtlrRole()) {
            assign = "";
          }
          else if (ld.getAssign() == 0) {
            assign = "(P), ";
          }
          else {
            assign = "(S), ";
          }
          setText(parent.getProperty("IdLabel") + ": " + ld.getIdString() +
                  ", " + assign + ld.getRaidLvString() + ", " +
                  parent.getProperty("SizeLabel") +
                  ": " + ld.getSize() +
                  parent.getProperty("SizeUnitLabel_MB"));
        }
        else {
          // Any value that is not a DummyLD is treated as a DummyLV.
          DummyLV lv = (DummyLV) value;
          String assign = "";
          if (! parent.getCurrentDevice().isAssignByCtlrRole()) {
            assign = "";
          }
          else if (lv.getAssign() == 0) {
            assign = "(P), ";
          }
          else {
            assign = "(S), ";
          }
          setText(parent.getProperty("IdLabel") + ": " + lv.getIdString() +
                  ", " + assign + parent.getProperty("SizeLabel") +
                  ": " + lv.getSize() +
                  parent.getProperty("SizeUnitLabel_MB"));
        }
      }
      // A selected cell gets the selected icon variant, the parent's selection colours and a bold
      // font. An unselected cell takes the list's own colours and a plain font.
      if (isSelected) {
        if (value instanceof DummyLD) {
          setIcon(parent.getImageIcon("logicalDriveListSelectedIcon"));
        }
        else if (value instanceof DummyLV) {
          setIcon(parent.getImageIcon("logicalVolumeListSelectedIcon"));
        }
        setBackground(parent.selectedBackground);
        setForeground(parent.selectedForeground);
        setFont(getFont().deriveFont(Font.BOLD));
        setOpaque(true);
      }
      else {
        if (value instanceof DummyLD) {
          setIcon(parent.getImageIcon("logicalDriveListIcon"));
        }
        else if (value instanceof DummyLV) {
          setIcon(parent.getImageIcon("logicalVolumeListIcon"));
        }
        setFont(getFont().deriveFont(Font.PLAIN));
        setBackground(sourceldlabelpanel.listLd.getBackground());
        setForeground(sourceldlabelpanel.listLd.getForeground());
      }
      return this;
    }
  }

  /**
   * The partition panel is added back on every click with any button. Only a left click that
   * leaves a selection loads partitions and enables the inputs.
   */
  class MouseListenerOnSourceDrives
      extends MouseInputAdapter {

    public void mouseClicked(MouseEvent e) {
      JList table = (JList) e.getSource();
      ingroupBox2.add(sourcePartitionpanel, null);
      if (e.getButton() == MouseEvent.BUTTON1) {
        if (table.getSelectedIndex() >= 0) {
          if (table.getSelectedValue() instanceof DummyLD) {
            DummyLD ld = (DummyLD) table.getSelectedValue();
            sourcePartitionpanel.setPartition(ld);
            // The same entry is loaded for both LDs and LVs, and the first partition is
            // preselected.
            sourcePartitionpanel.setModifiable(1);
          }
          else {
            DummyLV lv = (DummyLV) table.getSelectedValue();
            sourcePartitionpanel.setPartition(lv);
            sourcePartitionpanel.setModifiable(1);
          }
          sourcePartitionpanel.setSelectedIndex(0);
          // The max count field stays disabled even after a selection, so it always holds the
          // DEFAULT_MAX_BATS text that showIt wrote.
          txt_maxBatCount.setEnabled(false);
          cbx_purgeType.setEnabled(true);
          txt_purgeValue.setEditable(true);
          cbxPeriod.setEnabled(true);
          but_ok.setEnabled(true);
          sourcePartitionpanel.revalidate();
          sourcePartitionpanel.setVisible(true);
          sourcePartitionpanel.setModifiable(1);
          sourceldlabelpanel.repaint();
        }
        // Repacks after any left click, so the dialog grows to fit the partition panel once it has
        // been added back.
        pack();
      }
    }
  }

  /**
   * Returns the floor of the base-2 logarithm by counting right shifts. For example, 128 gives 7
   * and 100 gives 6, while any value of 1 or less, including 0 and negatives, gives 0.
   */
  int log2(int val) {
    int rc = 0;
    while (val > 1) {
      val >>= 1;
      rc++;
    }
    return rc;
  }

  /**
   * True when the partition selected in the panel is already flagged as a SAS, which blocks using
   * it for a BAS.
   */
  boolean checkIsSourceAsSAS() {
    return (sourcePartitionpanel.getIsSAS(sourcePartitionpanel.getSelectedIndex()));
  }

  /**
   * Looks up whether the selected partition of the selected LD or LV is mapped. Any selection that
   * is not a DummyLD is cast to DummyLV.
   */
  boolean checkIfMappedPartForBAS() {
    boolean result = false;
    Object selectObj = sourceldlabelpanel.listLd.getSelectedValue();
    int partIndex = sourcePartitionpanel.getSelectedIndex();
    if (selectObj instanceof DummyLD) {
      DummyLD ld = (DummyLD) selectObj;
      if (ld.isPartitionMapped(partIndex))
        result = true;
    }
    else {
      DummyLV lv = (DummyLV) selectObj;
      if (lv.isPartitionMapped(partIndex))
        result = true;
    }
    return result;
  }

  /**
   * Returns true when any existing BAS on the device already uses the same LD or LV id together
   * with the same partition index. Only the id and the partition index are compared.
   */
  boolean checkIsBASUsed() {
    Object sourceObj = sourceldlabelpanel.listLd.getSelectedValue();
    int sasLdId = 0;
    int basLdId = 0;
    int basPartIndex = 0;

    int sasLdId_tmp = 0;
    int basLdId_tmp = 0;
    int sasPartIndex_tmp = 0;
    int basPartIndex_tmp = 0;

    basPartIndex = sourcePartitionpanel.getSelectedIndex();
    if (sourceObj instanceof DummyLD) {
      DummyLD ld = (DummyLD) sourceObj;
      basLdId = ld.getId();
    }
    else {
      DummyLV lv = (DummyLV) sourceObj;
      basLdId = lv.getId();
    }

    Iterator i = parent.getCurrentDevice().BASs.values().iterator();
    DummyBAS dBAS;
    while (i.hasNext()) {
      dBAS = (DummyBAS) i.next();
      basLdId_tmp = dBAS.realBAS.getLdLvId();
      basPartIndex_tmp = dBAS.realBAS.getPartitionIndex();

      if (basLdId == basLdId_tmp && basPartIndex == basPartIndex_tmp)
        return true;
    }
    return false;
  }

  /**
   * Validates in order and returns at the first failure, with a message. The checks are: the
   * system BAS limit, a partition already used as a SAS, a partition already used by a BAS, then
   * the max count (it must be an integer in 1..DEFAULT_MAX_BATS). When scheduling is supported,
   * the purge value must also be an integer, and for the count type it must not exceed the max
   * count; for example, a value of 200 against a max of 128 is rejected.
   */
  void but_ok_actionPerformed(ActionEvent e) {
    if (parent.getCurrentDevice().BASs.size() >=
        parent.getCurrentDevice().getMaxBASPerSys()) {
      msg.showMessageDialog(parent.getProperty(
          "configSnapshot_createBASExceedLtd"),
                            parent.getProperty("MessageTitleError"),
                            JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (checkIsSourceAsSAS()) {
      msg.showMessageDialog(parent.getProperty(
          "configSnapshot_createSAS_AllocatedForSAS")
                            + ".",
                            parent.getProperty("MessageTitleWarning"),
                            JOptionPane.WARNING_MESSAGE);
      return;
    }

    if (checkIsBASUsed()) {
      msg.showMessageDialog(parent.getProperty(
          "configSnapshot_createBAS_haveBeenUsed")
                            + ".",
                            parent.getProperty("MessageTitleWarning"),
                            JOptionPane.WARNING_MESSAGE);
      return;
    }
    int tmp = 0;
    try {
      tmp = Integer.parseInt(txt_maxBatCount.getText().trim());
    }
    catch (Exception ex) {
      msg.showMessageDialog(parent.getProperty(
          "configSnapshot_createImageNotInteger"),
                            parent.getProperty("MessageTitleError"),
                            JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (tmp <= 0) {
      msg.showMessageDialog(parent.getProperty(
          "configSnapshot_createImageLargerThanZero"),
                            parent.getProperty("MessageTitleError"),
                            JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (tmp > DEFAULT_MAX_BATS) {
      msg.showMessageDialog(parent.getProperty(
          "configSnapshot_createImageLessThan") + " " + DEFAULT_MAX_BATS,
                            parent.getProperty("MessageTitleError"),
                            JOptionPane.ERROR_MESSAGE);
      return;
    }
    int tmp_purge = 0;
    if (parent.getCurrentDevice().isSnapshotSchedulingSupported()) {
      try {
        tmp_purge = Integer.parseInt(txt_purgeValue.getText().trim());
      }
      catch (Exception ex) {
        msg.showMessageDialog(parent.getProperty(
            "configSnapshot_createPurgeInteger"),
                              parent.getProperty("MessageTitleError"),
                              JOptionPane.ERROR_MESSAGE);
        return;
      }
      // The purge type is matched by its localised label here, while the worker matches by index.
      if (cbx_purgeType.getSelectedItem().toString().
          equalsIgnoreCase(parent.
                           getProperty("snapshotSchedule_inBATCount")) &&
          tmp_purge > tmp) {
        msg.showMessageDialog(parent.getProperty(
            "configSnapshot_createPurgeLessThanMax"),
                              parent.getProperty("MessageTitleError"),
                              JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // The worker is started before the modal freeze dialog is shown at the end of this method,
    // because showing a modal dialog blocks this call until the dialog is hidden. The creation
    // path hides it when it finishes.
    parent.m_freezeDlg.setModal(true);
    SwingWorker worker = new SwingWorker() {
      public Object construct() {
          // Parsed again here, so in the time-based case the value is the number of hours, days or
          // weeks that the user typed.
          int purgeValue = Integer.parseInt(txt_purgeValue.getText().trim());
          // The limit expressed in each unit is 7 weeks: 1176 hours (49*24), 49 days or 7 weeks.
          // Within the limit, the value is converted to seconds; for example, 2 days becomes
          // 2*60*60*24 = 172800 and 7 weeks becomes 4233600.
          if (cbx_purgeType.getSelectedIndex() == 0) {
            // time-based purge is limited to 7 weeks
            if ((cbxPeriod.getSelectedIndex() == 0 && purgeValue > 49 * 24) ||
                (cbxPeriod.getSelectedIndex() == 1 && purgeValue > 49) ||
                (cbxPeriod.getSelectedIndex() == 2 && purgeValue > 7)) {
              parent.m_freezeDlg.setVisible(false);
              JOptionPane.showMessageDialog(parent,
                                            parent.getProperty("snapshotSchedule_setFailed_outOfRange_7weeks"),
                                            parent.getProperty("snapshotSchedule_setFailed_message"),
                                            JOptionPane.ERROR_MESSAGE);
              return this;
            }
            else {
              if (cbxPeriod.getSelectedIndex() == 0)
                purgeValue = purgeValue * 60 * 60; //unit=second
              else if (cbxPeriod.getSelectedIndex() == 1)
                purgeValue = purgeValue * 60 * 60 * 24; //unit=second
              else if (cbxPeriod.getSelectedIndex() == 2)
                purgeValue = purgeValue * 60 * 60 * 24 * 7; //unit=second
            }
          }
          // Repeats the system limit check right before creation, against the device's BAS count
          // at this moment.
          if (parent.getCurrentDevice().BASs.size() >=
              parent.getCurrentDevice().getMaxBASPerSys()) {
            msg.showMessageDialog(parent.getProperty(
                "configSnapshot_createBASExceedLtd"),
                                  parent.getProperty("MessageTitleError"),
                                  JOptionPane.ERROR_MESSAGE);
            return this;
          }
          // Passing false forwards showMsg to selSAS.createBAS. A null result means creation
          // failed and its message has already been shown.
          DummyBAS newBAS = createBAS(false);
          if (newBAS == null) {
            return this;
          }
          // Builds a schedule with a single prune-only entry: seconds plus type index 0 for time,
          // or the raw count plus index 1 for BAT count. It replaces the new BAS's backup list
          // with that entry and sends it to the device. If sending fails, a message is shown but
          // the BAS already created remains.
          if (parent.getCurrentDevice().isSnapshotSchedulingSupported()) {
            BackupSchedule purgeOnly = null;
            purgeOnly = BackupSchedule.createEmpty();
            if (cbx_purgeType.getSelectedIndex() == 0)
              purgeOnly.setPruneOnly(purgeValue,
                                     cbx_purgeType.getSelectedIndex());
            else
              purgeOnly.setPruneOnly(purgeValue,
                                     cbx_purgeType.getSelectedIndex());

            ArrayList tmpList = new ArrayList();
            tmpList.add(purgeOnly);
            newBAS.realBAS.backups.clear();
            newBAS.realBAS.backups.addAll(tmpList);
            try {
              parent.getCurrentDevice().realDevice.
                  setBackupSchedule(newBAS.realBAS);
            }
            catch (Exception ex) {
              Tool.printDebugMsg(ex);
              ex.printStackTrace();
              msg.showMessageDialog(parent.getProperty(
                  "snapshotSchedule_setFailed_message"),
                                    parent.getProperty("MessageTitleError"),
                                    JOptionPane.ERROR_MESSAGE);
            }
            parent.m_freezeDlg.setVisible(false);
          }
        return this;
      }
    };

    worker.start();
    parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingBAS"));
    parent.m_freezeDlg.setVisible(true);
    return;
  }

  /**
   * Same flow as createBAS(boolean) below, but it calls the four-argument selSAS.createBAS without
   * a showMsg flag.
   */
  private DummyBAS createBAS() {
    long BASUid = 0;
    int maxBat = DEFAULT_MAX_BATS;
    DummyBAS newBAS = null;
    Object sourceObj = sourceldlabelpanel.listLd.getSelectedValue();
    try {
      int ldId;
      if (sourceObj instanceof DummyLD) {
        DummyLD ld = (DummyLD) sourceObj;
        ldId = ld.getId();
      }
      else {
        DummyLV lv = (DummyLV) sourceObj;
        ldId = lv.getId();
      }
      parent.getCurrentDevice().setIOTimeout(4);
      setVisible(false);
      newBAS = selSAS.createBAS(ldId, sourcePartitionpanel.getSelectedIndex(), 9,
                                DEFAULT_MAX_BATS);

      parent.getCurrentDevice().setIOTimeout(2);
    }
    catch (Exception ee) {
      Tool.printDebugMsg(ee);
      ee.printStackTrace();
      parent.m_freezeDlg.setVisible(false);
      if ( (ee instanceof EIException) &&
          (((EIException) ee).status == 1)) {
        msg.showMessageDialog(parent.getProperty(
            "configSnapshot_operationIsInProgress"),
                              parent.getProperty(
                                  "notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
      }
      else {
        msg.showMessageDialog(parent.getProperty(
            "configSnapshot_createBASFailed"),
                              parent.getProperty(
                                  "notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
      }
    }
    parent.m_freezeDlg.setVisible(false);
    return newBAS;
  }

  /**
   * Resolves the id of the selected LD or LV, hides this dialog, then asks selSAS to create the
   * BAS on the selected partition with DEFAULT_MAX_BATS. The device I/O timeout is set to 4 before
   * the call and to 2 after it returns. On an exception the freeze dialog is hidden, and an
   * EIException with status 1 shows the operation-in-progress message while any other failure
   * shows a generic error. The method then returns null.
   */
  private DummyBAS createBAS(boolean showMsg) {
    long BASUid = 0;
    int maxBat = DEFAULT_MAX_BATS;
    DummyBAS newBAS = null;
    Object sourceObj = sourceldlabelpanel.listLd.getSelectedValue();

    try {
      int ldId;
      if (sourceObj instanceof DummyLD) {
        DummyLD ld = (DummyLD) sourceObj;
        ldId = ld.getId();
      }
      else {
        DummyLV lv = (DummyLV) sourceObj;
        ldId = lv.getId();
      }
      parent.getCurrentDevice().setIOTimeout(4);
      setVisible(false);
      newBAS = selSAS.createBAS(ldId, sourcePartitionpanel.getSelectedIndex(), 9,
                                DEFAULT_MAX_BATS, showMsg);

      parent.getCurrentDevice().setIOTimeout(2);
    }
    catch (Exception ee) {
      Tool.printDebugMsg(ee);
      ee.printStackTrace();
      parent.m_freezeDlg.setVisible(false);
      if ( (ee instanceof EIException) &&
          (((EIException) ee).status == 1)) {
        msg.showMessageDialog(parent.getProperty(
            "configSnapshot_operationIsInProgress"),
                              parent.getProperty(
                                  "notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
      }
      else {
        msg.showMessageDialog(parent.getProperty(
            "configSnapshot_createBASFailed"),
                              parent.getProperty(
                                  "notificationDialogTitle_Error"),
                              JOptionPane.ERROR_MESSAGE);
      }
    }
    // Hides the freeze dialog on both the success and the failure path, so the caller does not
    // have to.
    parent.m_freezeDlg.setVisible(false);
    return newBAS;
  }

  /**
   * Only hides the dialog. The next showIt resets every field and the list.
   */
  void but_cancel_actionPerformed(ActionEvent e) {
    this.setVisible(false);
  }

}

/**
 * Forwards OK clicks to the dialog's package-private handler.
 */
class CreateBASFrame_but_ok_actionAdapter
    implements java.awt.event.ActionListener {
  CreateBASFrame adaptee;

  CreateBASFrame_but_ok_actionAdapter(CreateBASFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.but_ok_actionPerformed(e);
  }
}

/**
 * Forwards Cancel clicks to the dialog's package-private handler.
 */
class CreateBASFrame_but_cancel_actionAdapter
    implements java.awt.event.ActionListener {
  CreateBASFrame adaptee;

  CreateBASFrame_but_cancel_actionAdapter(CreateBASFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.but_cancel_actionPerformed(e);
  }
}
