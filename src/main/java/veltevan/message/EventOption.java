package veltevan.message;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import veltevan.DesktopFrame;
import veltevan.MainFrame;

/**
 * Filter options of an event list: which severities and types to show, and which columns.
 * The bits are those of EvtPane: severity 1 notification, 2 warning, 4 critical; type 1 controller,
 * 2 drive, 4 channel, 8 logical drive, 16 system; column 1 index, 2 severity, 4 type, 8 time.
 */
public class EventOption extends JDialog {
  static final String[] severityKeys = {"EvtOptSeverityNotification", "EvtOptSeverityWarning", "EvtOptSeverityCritical"};
  static final String[] typeKeys = {"EvtOptTypeCtlr", "EvtOptTypeDrive", "EvtOptTypeChannel", "EvtOptTypeLD", "EvtOptTypeSys"};
  static final String[] columnKeys = {"EvtPaneColumnIndex", "EvtPaneColumnSeverity", "EvtPaneColumnType", "EvtPaneColumnTime"};

  DesktopFrame desk;
  EvtPane evtPane;
  JCheckBox[] chkSeverity = new JCheckBox[severityKeys.length];
  JCheckBox[] chkType = new JCheckBox[typeKeys.length];
  JCheckBox[] chkColumn = new JCheckBox[columnKeys.length];
  JPanel panOption = new JPanel();
  JPanel panSeverity = new JPanel();
  JPanel panType = new JPanel();
  JPanel panColumn = new JPanel();
  JPanel panButton = new JPanel();
  TitledBorder borderSeverity = BorderFactory.createTitledBorder("");
  TitledBorder borderType = BorderFactory.createTitledBorder("");
  JButton butOk = new JButton();
  JButton butCancel = new JButton();

  public EventOption(DesktopFrame desk) {
    super(desk, "", true);
    this.desk = desk;
    jbInit();
  }

  private void jbInit() {
    panOption.setLayout(new VerticalFlowLayout());
    panSeverity.setLayout(new GridLayout(0, 1));
    panType.setLayout(new GridLayout(0, 1));
    panColumn.setLayout(new GridLayout(0, 1));
    panSeverity.setBorder(borderSeverity);
    panType.setBorder(borderType);
    panColumn.setBorder(BorderFactory.createEtchedBorder());
    for (int i = 0; i < chkSeverity.length; i++) {
      panSeverity.add(chkSeverity[i] = new JCheckBox());
    }
    for (int i = 0; i < chkType.length; i++) {
      panType.add(chkType[i] = new JCheckBox());
    }
    for (int i = 0; i < chkColumn.length; i++) {
      panColumn.add(chkColumn[i] = new JCheckBox());
    }
    butOk.setBackground(MainFrame.buttonColor);
    butOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butOk_actionPerformed(e);
      }
    });
    butCancel.setBackground(MainFrame.buttonColor);
    butCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    panButton.setLayout(new FlowLayout());
    panButton.add(butOk, null);
    panButton.add(butCancel, null);
    panOption.add(panSeverity, null);
    panOption.add(panType, null);
    panOption.add(panColumn, null);
    this.getContentPane().add(panOption, BorderLayout.CENTER);
    this.getContentPane().add(panButton, BorderLayout.SOUTH);
    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    setText();
  }

  public void setText() {
    this.setTitle(desk.getProperty("EvtPaneMnuFilterOpt"));
    borderSeverity.setTitle(desk.getProperty("EvtPaneColumnSeverity"));
    borderType.setTitle(desk.getProperty("EvtPaneColumnType"));
    for (int i = 0; i < chkSeverity.length; i++) {
      chkSeverity[i].setText(desk.getProperty(severityKeys[i]));
    }
    for (int i = 0; i < chkType.length; i++) {
      chkType[i].setText(desk.getProperty(typeKeys[i]));
    }
    for (int i = 0; i < chkColumn.length; i++) {
      chkColumn[i].setText(desk.getProperty(columnKeys[i]));
    }
    butOk.setText(desk.getProperty("ButtonOk"));
    butCancel.setText(desk.getProperty("ButCancel"));
  }

  /**
   * Shows the options of an event list and applies them to it when the user confirms.
   */
  public void setEventFilter(EvtPane evtPane) {
    this.evtPane = evtPane;
    setBits(chkSeverity, evtPane.getSeverityFilter());
    setBits(chkType, evtPane.getTypeFilter());
    setBits(chkColumn, evtPane.getColumnFilter());
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    setVisible(true);
  }

  void butOk_actionPerformed(ActionEvent e) {
    evtPane.setSeverityFilter(getBits(chkSeverity));
    evtPane.setTypeFilter(getBits(chkType));
    evtPane.setColumnFilter(getBits(chkColumn));
    setVisible(false);
    evtPane.applyView();
  }

  void setBits(JCheckBox[] chk, int bits) {
    for (int i = 0; i < chk.length; i++) {
      chk[i].setSelected((bits & (1 << i)) != 0);
    }
  }

  int getBits(JCheckBox[] chk) {
    int bits = 0;
    for (int i = 0; i < chk.length; i++) {
      if (chk[i].isSelected()) {
        bits |= 1 << i;
      }
    }
    return bits;
  }
}
