package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import org.junit.Test;
import standin.AgentStandIn;
import standin.Controller;
import veltevan.channel.HostChannelPanel;
import veltevan.view.ChannelListViewPane;

/** F-2 to F-5: a channel's default clock, target IDs, LIP and iSCSI group are set on the controller. */
public class ChannelTest extends LogicalDriveTestBase {
  HostChannelPanel pane;

  /** Clicks the channel in the list of Configuration > Channel */
  DummyChannel open(int index) throws Exception {
    ChannelListViewPane view = (ChannelListViewPane) field(pane, HostChannelPanel.class, "chlView");
    JList channels = (JList) field(view, ChannelListViewPane.class, "listChl");
    for (int i = 0; i < 100 && channels.getModel().getSize() <= index; i++)
      Thread.sleep(100);
    click(channels, index);
    return (DummyChannel) channels.getModel().getElementAt(index);
  }

  /** A left click on an item of a list, as a user does */
  static void click(final JList list, final int index) throws Exception {
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        list.setSelectedIndex(index);
        Rectangle r = list.getCellBounds(index, index);
        MouseEvent e = new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1);
        MouseListener[] ls = list.getMouseListeners();
        for (int i = 0; i < ls.length; i++)
          ls[i].mouseClicked(e);
      }
    });
  }

  void tab(String key) throws Exception {
    final JTabbedPane tabs = (JTabbedPane) field(pane, HostChannelPanel.class, "tabPaneChannelInfo");
    final int index = tabs.indexOfTab(f.getProperty(key));
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        tabs.setSelectedIndex(index);
      }
    });
  }

  /** Presses Apply and confirms; @return the message that follows (null when none does) */
  JOptionPane apply() throws Exception {
    GuiTestSupport.press((AbstractButton) field(pane, HostChannelPanel.class, "btn_apply"));
    JOptionPane question = GuiTestSupport.waitForOptionPane();
    assertEquals(f.getProperty("hostChannelListPanelApplyConfirmMsg"), question.getMessage());
    GuiTestSupport.answer(question, null, JOptionPane.YES_OPTION);
    return GuiTestSupport.optionPaneWithin(30);
  }

  void assertResetNeeded(JOptionPane message) throws Exception {
    assertNotNull(message);
    assertEquals(f.getProperty("notificationResetAfterOperation") + " " + f.getProperty("Success") + "!", message.getMessage());
    GuiTestSupport.answer(message, null, JOptionPane.OK_OPTION);
  }

  EIObject channel(int physical) throws Exception {
    for (Iterator i = ((java.util.ArrayList) field(standIn.controller, Controller.class, "channels")).iterator(); i.hasNext(); ) {
      EIObject ch = (EIObject) i.next();
      if (ch.getIntValue("PhysicalChannelNumber") == physical)
        return ch;
    }
    return null;
  }

  @Test
  public void channelSettingsReachTheController() throws Exception {
    login();
    selectNode(f.getProperty("configChannelString"));
    pane = f.chlNode;

    // F-2
    DummyChannel chl = open(1);
    final JComboBox clock = (JComboBox) field(pane, HostChannelPanel.class, "cbb_defTxClock");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        clock.setSelectedItem("2 GHz");
      }
    });
    assertResetNeeded(apply());
    assertEquals(0x10, channel(1).getIntValue("DefaultTransferClock"));
    assertEquals(8, channel(1).getIntValue("CurrentTransferClock")); // after a reset
    for (int i = 0; i < 50 && !"2 GHz".equals(chl.getDefSyncTransferClockString()); i++)
      Thread.sleep(100);
    assertEquals("2 GHz", chl.getDefSyncTransferClockString());

    // F-3
    open(1);
    tab("hostChannelListPanelIdTab");
    JList ids = (JList) field(pane, HostChannelPanel.class, "list_pid");
    assertEquals(14, ids.getModel().getSize()); // 112 to 125, the block of the controller's ID
    click(ids, 0); // 112 off: every ID can be chosen
    assertEquals(126, ids.getModel().getSize());
    click(ids, 113);
    assertResetNeeded(apply());
    byte[] bitmap = channel(1).getByteValue("PrimaryHostIDBitmap");
    assertEquals(1 << 1, bitmap[14]); // 113 only
    for (int i = 0; i < 50 && chl.getPID()[0] != 113; i++)
      Thread.sleep(100);
    assertArrayEquals(new int[] {113}, chl.getPID());
    assertEquals(112, chl.getFibreIdBase());

    // F-4
    open(0);
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          ((AbstractButton) field(pane, HostChannelPanel.class, "rbIssueLipYes")).setSelected(true);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    assertNull(apply()); // nothing to reset
    LinkedList log = (LinkedList) field(standIn, AgentStandIn.class, "eventLog");
    byte[] last = (byte[]) log.getLast();
    assertEquals(0x12, last[24]);
    assertEquals(0, last[0x1C]);
    assertEquals(0x01, last[0x20]); // channel reset

    // F-5
    chl = open(5);
    tab("hostChannelListPanelGroupTab");
    JList groups = (JList) field(pane, HostChannelPanel.class, "list_group");
    assertEquals(4, groups.getModel().getSize());
    assertEquals(3, chl.getIscsiGroupIdx());
    click(groups, 2); // channel 4's group
    assertResetNeeded(apply());
    assertEquals(2, channel(5).getIntValue("ChannelGroupFlags") >> 5);
    for (int i = 0; i < 50 && chl.getIscsiGroupIdx() != 2; i++)
      Thread.sleep(100);
    assertEquals(2, chl.getIscsiGroupIdx());
  }
}
