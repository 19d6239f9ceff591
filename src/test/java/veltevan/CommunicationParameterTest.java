package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;
import org.junit.Test;
import standin.Controller;
import veltevan.parameter.CommunicationParamPanel;

/** H-1 to H-3: the serial port, the LAN port's addresses and the iSNS servers are set on the controller. */
public class CommunicationParameterTest extends LogicalDriveTestBase {
  CommunicationParamPanel pane;

  Object control(String name) throws Exception {
    return field(pane, CommunicationParamPanel.class, name);
  }

  void type(String name, final String text) throws Exception {
    final JTextField field = (JTextField) control(name);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        field.setText(text);
      }
    });
  }

  /** Presses Apply and confirms */
  void apply() throws Exception {
    GuiTestSupport.press((AbstractButton) control("bt_apply"));
    answer("MessageContentApply", JOptionPane.YES_OPTION);
  }

  void answer(String key, int option) throws Exception {
    JOptionPane pane = GuiTestSupport.waitForOptionPane();
    assertTrue(pane.getMessage().toString().startsWith(f.getProperty(key)));
    GuiTestSupport.answer(pane, null, option);
  }

  EIObject page(int page, int subpage) throws Exception {
    return (EIObject) ((HashMap) field(standIn.controller, Controller.class, "pages")).get(new Integer(page << 8 | subpage));
  }

  EIObject lan() throws Exception {
    for (Iterator i = ((java.util.ArrayList) field(standIn.controller, Controller.class, "channels")).iterator(); i.hasNext(); ) {
      EIObject ch = (EIObject) i.next();
      if (ch.getIntValue("PhysicalChannelNumber") == 8)
        return ch;
    }
    return null;
  }

  @Test
  public void serialNetworkAndIsnsSettingsReachTheController() throws Exception {
    login();
    selectNode(f.getProperty("configParameterString"));
    pane = f.paramNode.commParamPanel;

    // H-1 COM1 without terminal emulation at 9600 baud
    final JComboBox emulation = (JComboBox) control("cb_rs232Emulation");
    final JComboBox baud = (JComboBox) control("cb_baudrate");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        emulation.setSelectedItem(f.getProperty("Disabled"));
        baud.setSelectedItem("9600");
      }
    });
    apply();
    EIObject serial = page(2, 1);
    for (int i = 0; i < 50 && serial.getIntValue("COM1BaudRateIndex") != 5; i++)
      Thread.sleep(100);
    assertEquals(5, serial.getIntValue("COM1BaudRateIndex")); // 300 * 2^5
    assertEquals(0, serial.getIntValue("COM1Mode") & 1);
    Thread.sleep(1500); // the pane shows the controller's settings again

    // H-2 a mistyped address is refused by the pane, then a static IPv4 and IPv6 address are set
    type("tf_ipAddress", "127.0.0.300");
    apply();
    answer("addIPAddrInvalid", JOptionPane.OK_OPTION);
    type("tf_ipAddress", "127.0.0.2");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          ((AbstractButton) control("rb_V6static")).doClick();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    type("tf_V6ipAddress", "fe80::10");
    type("tf_V6subnetMask", "64");
    apply();
    answer("cfgParaPaneMsg_2", JOptionPane.OK_OPTION);
    EIObject lan = lan();
    assertEquals("127.0.0.2", tool.Tool.getIPString(lan.getByteValue("IPEntry"), 0));
    assertEquals(0, lan.getIntValue("IPv6AssignmentMechanisms"));
    assertEquals(64, lan.getIntValue("IPv6PrefixLength"));
    assertEquals("fe80:0:0:0:0:0:0:10", ((String[]) device.ctlrParameter.getNetworkParameter().get(0))[14]);
    Thread.sleep(1500);

    // H-3 an iSNS server is added, then deleted
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          ((AbstractButton[]) control("rbCommOpt"))[1].doClick();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    GuiTestSupport.press((AbstractButton) control("ISNSAddBtn"));
    JDialog ask = (JDialog) GuiTestSupport.waitForWindow(JDialog.class);
    assertEquals(f.getProperty("cfgParaPaneISNS_AddAServerIP"), ask.getTitle());
    JTextField ip = (JTextField) find(ask, JTextField.class);
    ip.setText("127.0.0.50");
    GuiTestSupport.press(ask.getRootPane().getDefaultButton());
    answer("cfgParaPaneMsg_2", JOptionPane.OK_OPTION);
    EIObject iscsi = page(6, 9);
    assertEquals(8, iscsi.getIntValue("ISNSL"));
    final JList servers = (JList) control("ISNSIPs");
    for (int i = 0; i < 50 && servers.getModel().getSize() != 1; i++)
      Thread.sleep(100);
    assertEquals("127.0.0.50", servers.getModel().getElementAt(0));
    final AbstractButton delete = (AbstractButton) control("ISNSDelBtn");
    Thread.sleep(1500); // the controller's notice of the new server refreshes the list, which drops a selection
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        servers.setSelectedIndex(0);
        delete.setEnabled(true); // the list enables it once it holds the focus, which this window never gets here
        delete.doClick();
      }
    });
    answer("cfgParaPaneISNS_askAServerIP", JOptionPane.YES_OPTION);
    answer("cfgParaPaneMsg_2", JOptionPane.OK_OPTION);
    assertEquals(0, iscsi.getIntValue("ISNSL"));
  }

  static java.awt.Component find(java.awt.Container c, Class type) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      if (type.isInstance(c.getComponent(i)))
        return c.getComponent(i);
      if (c.getComponent(i) instanceof java.awt.Container) {
        java.awt.Component found = find((java.awt.Container) c.getComponent(i), type);
        if (found != null)
          return found;
      }
    }
    return null;
  }
}
