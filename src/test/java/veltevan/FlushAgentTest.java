package veltevan;

import static org.junit.Assert.*;

import java.util.ArrayList;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import jalterix.snapshot.DBSetting;
import org.junit.Test;
import standin.Controller;
import veltevan.snapshot.SnapshotAgentPane;

/** The Flush Agent: database flush settings of two databases on a host disk that holds a snapshot set are saved to the host agent, and one is removed. */
public class FlushAgentTest extends DataServiceTestBase {
  SnapshotAgentPane agent;

  @Test
  public void settingsAreSavedAndRemoved() throws Exception {
    loginLicensed(2);
    device.realDevice.setHostLun(1, 112, 3, -1, -1, ld.getId(), 1); // partition 1 is a disk of the host
    snapshotPane("configSnapshotString");
    createContainer(0, 1);
    created();

    selectNode("Flush Agent");
    agent = f.snapshotAgentPane;
    JComboBox disks = (JComboBox) field(agent, SnapshotAgentPane.class, "cbx_settingDisks");
    for (int i = 0; i < 100 && disks.getItemCount() == 0; i++)
      Thread.sleep(100);
    assertEquals(1, disks.getItemCount());

    save("DB_MYSQL", "orders", "3306");
    save("DB_ORACLE", "ledger", "1521");
    ArrayList dbs = (ArrayList) field(field(standIn.controller, Controller.class, "snapshotHost"), Class.forName("standin.SnapshotHost"), "dbs");
    assertEquals(2, dbs.size());
    JComboBox settings = (JComboBox) field(agent, SnapshotAgentPane.class, "cbx_dbSettings");
    DBSetting ledger = (DBSetting) settings.getSelectedItem();
    assertEquals("ledger", ledger.dbName);

    GuiTestSupport.press((AbstractButton) field(agent, SnapshotAgentPane.class, "but_removeSetting"));
    answer("configSnapShotAgent_OpSuccess_Message", JOptionPane.OK_OPTION);
    assertEquals(1, dbs.size());
    assertEquals(2, settings.getItemCount()); // <Add New> and orders
    assertEquals("orders", ((DBSetting) settings.getItemAt(1)).dbName);
  }

  /** A new setting on the host disk: the type, the database, its port, user and password */
  void save(final String type, final String db, final String port) throws Exception {
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        try {
          ((JComboBox) field(agent, SnapshotAgentPane.class, "cbx_dbSettings")).setSelectedIndex(0);
          ((JComboBox) field(agent, SnapshotAgentPane.class, "cbx_settingDisks")).setSelectedIndex(0);
          ((JComboBox) field(agent, SnapshotAgentPane.class, "cbx_setttingDbType")).setSelectedItem(type);
          ((JTextField) field(agent, SnapshotAgentPane.class, "txt_settingDbPort")).setText(port);
          ((JTextField) field(agent, SnapshotAgentPane.class, "txt_settingDbName")).setText(db);
          ((JTextField) field(agent, SnapshotAgentPane.class, "txt_settingDbUser")).setText("backup");
          ((JPasswordField) field(agent, SnapshotAgentPane.class, "pwd_settingDbPwd")).setText("secret");
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    GuiTestSupport.press((AbstractButton) field(agent, SnapshotAgentPane.class, "but_saveSetting"));
    JOptionPane done = GuiTestSupport.waitForOptionPane();
    assertEquals("Operation Successful", done.getMessage());
    GuiTestSupport.answer(done, null, JOptionPane.OK_OPTION);
  }
}
