package veltevan.parameter;

import jalterix.data.MyComboBox;
import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

/**
 * A tab of the fields of one controller page: a row a field, with a combo box of the field's values
 * where it can be set; Apply writes the changed ones through Device.setPageData
 */
public class PageParamPanel extends JPanel implements SetTextCall {
  MainFrame parent;
  int page;
  int subpage;
  JPanel panMain = new JPanel();
  VerticalFlowLayout vlayMain = new VerticalFlowLayout();
  JPanel panButton = new JPanel();
  JButton butApply = new JButton();
  JOptionPanel msg;
  Vector fields = new Vector();

  public PageParamPanel(MainFrame parent, int page, int subpage) {
    this.parent = parent;
    this.page = page;
    this.subpage = subpage;
    jbInit();
    refresh();
  }

  void jbInit() {
    msg = parent.msg;
    setLayout(new BorderLayout());
    setBackground(MainFrame.secondBackground);
    panMain.setLayout(vlayMain);
    vlayMain.setVgap(5);
    vlayMain.setHgap(3);
    panMain.setBackground(MainFrame.mainBackground);
    panButton.setBackground(MainFrame.secondBackground);
    butApply.setBackground(MainFrame.buttonColor);
    butApply.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butApply_actionPerformed(e);
      }
    });
    panButton.add(butApply, null);
    add(panMain, BorderLayout.CENTER);
  }

  public void setText() {
    refresh();
  }

  public void refresh() {
    panMain.removeAll();
    fields.clear();
    try {
      addRows();
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
    butApply.setText(parent.getProperty("ButApply"));
    if (!fields.isEmpty())
      panMain.add(panButton, null);
    revalidate();
    repaint();
  }

  /**
   * Adds the rows of the page's fields
   */
  void addRows() throws Exception {
  }

  void addRow(String label, Component value) {
    JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
    row.setBackground(MainFrame.secondBackground);
    JLabel lab = new JLabel(label + ":");
    lab.setPreferredSize(new Dimension(330, 20));
    row.add(lab);
    row.add(value);
    panMain.add(row, null);
  }

  void addRow(String label, String value) {
    addRow(label, new JLabel(value));
  }

  /**
   * A row of a field that can be set
   * @param mask the field's bits (0: the whole field)
   * @param value the field as the page holds it
   * @param values the values of the items, in the field's bits
   */
  void addRow(String label, int setIndex, long mask, long value, int[] values, String[] items) {
    FieldComboBox box = new FieldComboBox();
    box.setIndex = setIndex;
    box.mask = mask;
    box.value = mask == 0 ? value : value & mask;
    box.valueList = values;
    box.itemStrings = items;
    for (int i = 0; i < items.length; i++)
      box.addItem(items[i]);
    box.setSelectedByValue((int) box.value);
    box.setPreferredSize(new Dimension(160, 24));
    fields.add(box);
    addRow(label, box);
  }

  String[] enabled() {
    return new String[] {parent.getProperty("Disabled"), parent.getProperty("Enabled")};
  }

  void butApply_actionPerformed(ActionEvent e) {
    if (0 == msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
                                   parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION)) {
      if (ApplySetting())
        msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
    }
  }

  public boolean ApplySetting() {
    if (parent.dummyMode)
      return false;
    SetPageData pageData = parent.getCurrentDevice().ctlrParameter.setPageData;
    pageData.clearPageData();
    pageData.setPageNumber(page, subpage);
    boolean changed = false;
    for (Iterator i = fields.iterator(); i.hasNext(); ) {
      FieldComboBox box = (FieldComboBox) i.next();
      if (box.getSelectedValue() != box.value) {
        pageData.addDataBlock(box.setIndex, box.mask, box.getSelectedValue());
        changed = true;
      }
    }
    if (!changed)
      return false;
    try {
      parent.getCurrentDevice().realDevice.setPageData(pageData);
      return true;
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
      msg.showMessageDialog(ex.toString(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
    }
    return false;
  }

  class FieldComboBox extends MyComboBox {
    int setIndex;
    long mask;
    long value;
  }
}
