package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import org.junit.Test;
import standin.AgentStandIn;
import standin.Controller;
import veltevan.job.FreezedDialog;

/** H-10: the reset button of the freeze dialog resets the controller, which comes back with its new clock. */
public class ControllerResetTest extends LogicalDriveTestBase {

  @Test
  public void controllerIsReset() throws Exception {
    login();
    EIObject fibre = null;
    for (Iterator i = ((java.util.ArrayList) field(standIn.controller, Controller.class, "channels")).iterator(); i.hasNext(); ) {
      EIObject ch = (EIObject) i.next();
      if (ch.getIntValue("PhysicalChannelNumber") == 0)
        fibre = ch;
    }
    device.realDevice.setChannelParameter(device.realDevice.getChannelObject(0, 2), 15, 0, 0x10); // 2 GHz after a reset

    final FreezedDialog freeze = f.m_freezeDlg;
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        freeze.setResetButtonState(true);
      }
    });
    GuiTestSupport.press((AbstractButton) field(freeze, FreezedDialog.class, "btn_reset"));
    JOptionPane after = GuiTestSupport.waitForOptionPane();
    assertEquals(f.desk.getProperty("SysFunMsgAfterReset"), after.getMessage());
    GuiTestSupport.answer(after, null, JOptionPane.OK_OPTION);
    for (int i = 0; i < 20 && f.isVisible(); i++)
      Thread.sleep(100);
    assertFalse(f.isVisible()); // the device window closes

    LinkedList log = (LinkedList) field(standIn, AgentStandIn.class, "eventLog");
    for (int i = 0; i < 50 && ((byte[]) log.getLast())[0x1C] != 0x01; i++)
      Thread.sleep(100);
    byte[] reset = (byte[]) log.get(log.size() - 2);
    assertEquals(0x01, reset[24]); // a controller event
    assertEquals(0x02, reset[0x1C]); // controller reset
    assertEquals(0x01, ((byte[]) log.getLast())[0x1C]); // initialization completed
    assertEquals(0x10, fibre.getIntValue("CurrentTransferClock"));
  }
}
