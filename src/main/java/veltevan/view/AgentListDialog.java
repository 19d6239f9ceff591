package veltevan.view;

import jalterix.Agent;
import jalterix.DeviceEntry;
import jalterix.IPEntry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import veltevan.DesktopFrame;
import veltevan.LoginDialog;
import veltevan.MainFrame;

import tool.Tool;

/**
 * Lets the user pick the device to connect to when an agent (or the root agents) report several.
 */
public class AgentListDialog extends JDialog {
  DesktopFrame desk;
  ArrayList allDevices = new ArrayList();
  ArrayList selected = new ArrayList();
  DefaultListModel model = new DefaultListModel();
  JList lstDevice = new JList(model);
  JScrollPane spanDevice = new JScrollPane();
  JPanel panButton = new JPanel();
  JButton butOk = new JButton();
  JButton butCancel = new JButton();

  /**
   * @param agent the agent that reported the devices
   * @param devices DeviceEntry of every device behind it
   */
  public AgentListDialog(LoginDialog dlg, DesktopFrame desk, IPEntry agent, ArrayList devices) {
    super(desk, desk.getProperty("AgentListDlg_title") + " - " + agent.ip, true);
    this.desk = desk;
    allDevices.addAll(devices);
    init();
  }

  /**
   * @param agents IPEntry of the root agents; the devices of all of them are listed
   */
  public AgentListDialog(LoginDialog dlg, DesktopFrame desk, Set agents) {
    super(desk, desk.getProperty("AgentListDlg_title"), true);
    this.desk = desk;
    for (Iterator i = agents.iterator(); i.hasNext(); ) {
      IPEntry proxy = (IPEntry) i.next();
      try {
        Agent agent = new Agent(proxy.ip, 58699, (byte) 4, false);
        ArrayList devs = agent.getAllDevices(0);
        agent.close();
        if (devs != null) {
          allDevices.addAll(devs);
        }
      } catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
      }
    }
    init();
  }

  void init() {
    try {
      jbInit();
      pack();
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = this.getSize();
      this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    } catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    for (int i = 0; i < allDevices.size(); i++) {
      model.addElement(getLabel((DeviceEntry) allDevices.get(i)));
    }
    this.getContentPane().setLayout(new BorderLayout(5, 5));
    this.getContentPane().setBackground(MainFrame.mainBackground);
    lstDevice.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    if (model.size() > 0) {
      lstDevice.setSelectedIndex(0);
    }
    lstDevice.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          butOk_actionPerformed(null);
        }
      }
    });
    spanDevice.setPreferredSize(new Dimension(420, 160));
    spanDevice.getViewport().add(lstDevice, null);
    butOk.setText(desk.getProperty("ButtonOk"));
    butOk.setBackground(MainFrame.buttonColor);
    butOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butOk_actionPerformed(e);
      }
    });
    butCancel.setText(desk.getProperty("ButCancel"));
    butCancel.setBackground(MainFrame.buttonColor);
    butCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butCancel_actionPerformed(e);
      }
    });
    panButton.setLayout(new FlowLayout());
    panButton.setBackground(MainFrame.mainBackground);
    panButton.add(butOk, null);
    panButton.add(butCancel, null);
    this.getContentPane().add(spanDevice, BorderLayout.CENTER);
    this.getContentPane().add(panButton, BorderLayout.SOUTH);
    this.getRootPane().setDefaultButton(butOk);
  }

  String getLabel(DeviceEntry device) {
    String label = "";
    if (device.ctlrName != null && device.ctlrName.length() > 0) {
      label = device.ctlrName + ", ";
    }
    label += "ID:" + Integer.toHexString(device.uid).toUpperCase();
    if (device.modelName != null && device.modelName.length() > 0) {
      label += ", " + device.modelName;
    }
    return label + ", IP:" + device.ip;
  }

  void butOk_actionPerformed(ActionEvent e) {
    selected.clear();
    int idx = lstDevice.getSelectedIndex();
    if (idx >= 0) {
      selected.add(allDevices.get(idx));
    }
    setVisible(false);
    dispose();
  }

  void butCancel_actionPerformed(ActionEvent e) {
    selected.clear();
    setVisible(false);
    dispose();
  }

  /**
   * @return the DeviceEntry the user chose, empty when cancelled
   */
  public Collection getDevices() {
    return selected;
  }
}
