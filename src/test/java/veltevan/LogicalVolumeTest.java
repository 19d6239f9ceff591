package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Test;
import veltevan.job.JobKeyObject;
import veltevan.logicalDrive.LdViewPane;
import veltevan.logicalVolume.LvViewPane;

/** D-1 to D-9 (and B-5, C-7 of a member): a logical volume of logical drives is created, viewed, changed, shut down and deleted. */
public class LogicalVolumeTest extends LogicalDriveTestBase {

  static ArrayList list(Object o) {
    ArrayList rc = new ArrayList();
    rc.add(o);
    return rc;
  }

  void waitForSize(DummyLV lv, long size) throws Exception {
    for (int i = 0; i < 100 && lv.getSize() != size; i++) {
      Thread.sleep(100);
      waitForNotices(); // the window updates the volume as it handles them
      lv.update();
    }
    assertEquals(size, lv.getSize());
  }

  void waitForTask(int action, int id) throws Exception {
    boolean task = false;
    for (int i = 0; i < 50 && !task; i++, Thread.sleep(100))
      for (Iterator k = device.JobPool.getJobList().keySet().iterator(); k.hasNext(); ) {
        JobKeyObject key = (JobKeyObject) k.next();
        task |= key.getActionType() == action && key.getLogicalVolumeID() == id;
      }
    assertTrue("no task of the volume", task);
  }

  @Test
  public void logicalVolumeLivesThroughItsJobs() throws Exception {
    login();
    DummyLD ld1 = createRaid5(new int[] {1, 2, 3});
    DummyLD ld2 = createRaid5(new int[] {4, 5, 6});
    DummyLD ld3 = createRaid5(new int[] {7, 8, 9});

    // D-1 RAID 1 of two, as the create pane builds it; RAID 1 takes two or three
    ArrayList lds = new ArrayList();
    lds.add(ld1);
    lds.add(ld2);
    DummyLV lv = new DummyLV(0, 200000, lds, 0, 0, 3, device, 0);
    int id = lv.getId();
    assertEquals(0x80, record("logicalVolumes", id).getIntValue("IdentifierEntry"));
    assertTrue(device.realDevice.isLvMember(ld1.getId()));
    assertFalse(ld1.canDoOp("createLV"));
    for (int i = 0; i < 100 && record("logicalVolumes", id).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);
    waitForSize(lv, 200000);

    // D-2 the view of the existing volumes
    f.lvPane.panLvView.show(lv.getIdString());
    assertTrue(f.lvPane.panLvView.isVisible());
    for (int i = 0; i < 50 && lv.getLdListModel().size() != 2; i++) // the volume's members as the controller's update gives them
      Thread.sleep(100);
    assertEquals(2, lv.getLdListModel().size());

    // D-3 write-back
    lv.setPolicy(2);
    assertEquals(3, record("logicalVolumes", id).getIntValue("LogicalDriveOperatingModes") & 0x03);

    // D-6 parity of the mirror from the view's Regenerate Parity tab, a task under process (B-5) until the view
    // offers it again; these tasks and expansions take 5 s, as long as the view's own work may take
    speed(4);
    AbstractButton parity = button(f.lvPane.panLvView, LvViewPane.class, "butParity");
    for (int i = 0; i < 200 && !parity.isEnabled(); i++) // the view offers parity once it has the initialisation's end
      Thread.sleep(100);
    GuiTestSupport.press(parity);
    waitForText(parity, "maintainLdPanel_LdViewPanel_AbortButton");
    waitForTask(24, id);
    waitForText(parity, "maintainLdPanel_LdViewPanel_ParityButton");
    assertEquals(0, record("logicalVolumes", id).getIntValue("LogicalDriveState"));

    // D-5 a third logical drive joins from the view's Logical Drives tab, a task under process, then leaves
    final JList free = (JList) field(f.lvPane.panLvView, LvViewPane.class, "listFreeLd");
    final AbstractButton add = button(f.lvPane.panLvView, LvViewPane.class, "butAddLd");
    final DummyLD third = ld3;
    waitForNotices(); // the view shows anew as the window handles the parity's end, which sets the list and the button
    SwingUtilities.invokeLater(new Runnable() { // the click on the list and the button, before the view shows anew
      public void run() {
        free.setSelectedValue(third, false);
        add.doClick();
      }
    });
    waitForTask(25, id);
    for (int i = 0; i < 100 && record("logicalVolumes", id).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);
    assertEquals(3, device.realDevice.getLogicalDriveList(id).length);
    lv.removeLD(0, 0, list(ld3));
    for (int i = 0; i < 100 && record("logicalVolumes", id).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);
    assertEquals(2, device.realDevice.getLogicalDriveList(id).length);
    assertFalse(device.realDevice.isLvMember(ld3.getId()));

    // D-4 the members grow first, one from its Expand tab (C-7 of a member, which keeps one partition), then the
    // volume by 100000 MB a member
    final Throwable[] thrown = new Throwable[1];
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      public void uncaughtException(Thread t, Throwable e) {
        StackTraceElement[] st = e.getStackTrace();
        for (int i = 0; i < st.length; i++) // the program's own code; not Swing painting a model the notices change
          if (st[i].getClassName().startsWith("veltevan.") || st[i].getClassName().startsWith("jalterix."))
            thrown[0] = e;
      }
    });
    LdViewPane view = showLd("configExistLdString", f.ldCfgPane1, ld1);
    assertTrue(tab(view, "maintainLdPanel_LdViewPanel_LdOption_Expand"));
    final JTextField expand = (JTextField) field(view, LdViewPane.class, "txtExpand");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        expand.setText("100000");
      }
    });
    GuiTestSupport.press(button(view, LdViewPane.class, "butExpand"));
    ld2.getRealLogicalDrive().setLogicalDriveExpand(100000, true);
    for (int i = 0; i < 100 && (ld1.getSize() != 400000 || ld2.getSize() != 400000
                                || record("logicalDrives", ld1.getId()).getIntValue("LogicalDriveState") != 0); i++)
      Thread.sleep(100);
    assertNull(thrown[0]);
    speed(20);
    waitForNotices();
    lv.update();
    assertTrue(lv.getExpandableSize() >= 100000);
    lv.setExpand(100000);
    waitForSize(lv, 300000);

    // D-7, D-8
    assertEquals(0, lv.setShutdown());
    for (int i = 0; i < 100 && !lv.isShutdown(); i++) {
      Thread.sleep(100);
      waitForNotices();
      lv.update();
    }
    assertTrue(ld1.realLD.isShutdown());
    assertEquals(0, lv.restartMe());
    assertEquals(0, record("logicalVolumes", id).getIntValue("LogicalDriveStateConditions"));

    // D-9 refused: another client has mapped the volume, which this window has not heard of yet
    Object map = lunMap(id, 0);
    selects = true;
    selectNode(f.getProperty("configExistLvString"));
    command(f.lvPane.tabLvList, 0, "configExistLvPanel_Menu_DeleteLv");
    JOptionPane ask = GuiTestSupport.waitForOptionPane();
    list("lunMaps").add(map);
    GuiTestSupport.answer(ask, null, JOptionPane.YES_OPTION);
    JOptionPane refused = GuiTestSupport.waitForOptionPane();
    assertEquals(JOptionPane.ERROR_MESSAGE, refused.getMessageType());
    GuiTestSupport.answer(refused, null, JOptionPane.OK_OPTION);
    assertNotNull(device.getLv(id));
    list("lunMaps").remove(map);
    lv.partitionMapped.clear(); // and of the map, if the window has read it since

    // D-9 its drives are free for a new volume
    lv.delMe(true);
    assertNull(record("logicalVolumes", id));
    assertFalse(device.realDevice.isLvMember(ld1.getId()));
    EIObject rec = record("logicalDrives", ld1.getId());
    assertEquals(0, rec.getIntValue("LogicalDriveStatus"));

    // D-5 two logical drives of three leave at once: the volume keeps the one left
    ArrayList three = list(ld1);
    three.add(ld2);
    three.add(ld3);
    DummyLV lv2 = new DummyLV(0, 200000, three, 0, 0, 3, device, 0);
    int id2 = lv2.getId();
    for (int i = 0; i < 100 && record("logicalVolumes", id2).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);
    ArrayList two = list(ld2);
    two.add(ld3);
    lv2.removeLD(0, 0, two);
    for (int i = 0; i < 100 && record("logicalVolumes", id2).getIntValue("LogicalDriveState") != 0; i++)
      Thread.sleep(100);
    assertEquals(1, device.realDevice.getLogicalDriveList(id2).length);
    assertTrue(device.realDevice.isLvMember(ld1.getId()));
  }
}
