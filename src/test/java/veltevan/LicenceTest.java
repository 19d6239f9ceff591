package veltevan;

import static org.junit.Assert.*;

import java.awt.Desktop;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Properties;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import org.junit.Test;

/**
 * no licence is installed, so the licence window opens at connect; its information shows none,
 * activation and a licence file are refused (no key for the controller exists), the serial-number file
 * is saved, and Skip is remembered for the controller's serial number; Q-8 the how-to page.
 */
public class LicenceTest extends StandInTestBase {

  /** Waits for the file chooser of the licence window, picks the file and approves it. */
  static void choose(final File file) throws Exception {
    JFileChooser found = null;
    for (int i = 0; i < 100 && found == null; i++) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int k = 0; k < windows.length; k++)
        if (windows[k].isShowing() && found == null)
          found = (JFileChooser) GuiTestSupport.find(windows[k], JFileChooser.class, null);
    }
    final JFileChooser chooser = found;
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        chooser.setSelectedFile(file);
        chooser.approveSelection();
      }
    });
  }

  static void expect(String text) throws Exception {
    JOptionPane message = GuiTestSupport.waitForOptionPane();
    assertEquals(text, message.getMessage());
    GuiTestSupport.answer(message, null, JOptionPane.OK_OPTION);
  }

  @Test
  public void licenceWindowRefusesAndRemembersSkip() throws Exception {
    LoginDialog dlg = GuiTestSupport.startDesktop();
    DesktopFrame desk = dlg.frame;
    GuiTestSupport.login(dlg, 0, "password");
    AboutFrame licence = (AboutFrame) GuiTestSupport.waitForWindow(AboutFrame.class);
    String sn = ((jalterix.Device) field(licence, AboutFrame.class, "dev")).backplaneSN;

    // Q-6 nothing installed
    GuiTestSupport.press(licence.butInfo);
    AboutLicense info = (AboutLicense) GuiTestSupport.waitForWindow(AboutLicense.class);
    String shown = DeviceViewsTest.texts(info.getContentPane());
    assertTrue(shown, shown.indexOf(desk.getProperty("LicenseStatus_NotInstalled")) >= 0);
    assertTrue(shown, shown.indexOf(desk.getProperty("LicenseStatus_Installed") + "\n") < 0);
    info.dispose();

    // Q-4 activation is refused
    GuiTestSupport.press(licence.butActivate);
    JOptionPane ask = GuiTestSupport.waitForOptionPane();
    assertEquals(desk.getProperty("aboutFrameMsg_confirmActivate"), ask.getMessage());
    GuiTestSupport.answer(ask, null, JOptionPane.YES_OPTION);
    expect(desk.getProperty("aboutFrameActivate_error_1"));

    // Q-4 a licence file is sent and refused
    File key = File.createTempFile("licence", ".key");
    key.deleteOnExit();
    FileWriter out = new FileWriter(key);
    out.write("not a key for this controller");
    out.close();
    GuiTestSupport.press(licence.butChoose);
    choose(key);
    JDialog download = null;
    for (int i = 0; i < 100 && download == null; i++) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int k = 0; k < windows.length; k++)
        if (windows[k].isShowing() && windows[k] instanceof JDialog && desk.getProperty("aboutFrameLicenseCheckDownload").equals(((JDialog) windows[k]).getTitle()))
          download = (JDialog) windows[k];
    }
    GuiTestSupport.press((JButton) GuiTestSupport.find(download, JButton.class, desk.getProperty("ButYes")));
    expect(desk.getProperty("aboutFrameMsg_downloadError_1"));

    // Q-5 the serial-number file
    File request = new File(System.getProperty("java.io.tmpdir"), "LicenseRequest_" + System.nanoTime());
    request.deleteOnExit();
    GuiTestSupport.press(licence.butCopy);
    expect(desk.getProperty("aboutFrameCopyWarning"));
    choose(request);
    expect(desk.getProperty("aboutFrameMsg_writeSNFileSucc"));
    Properties saved = new Properties();
    saved.load(new FileInputStream(request));
    assertEquals(String.valueOf(Integer.parseInt(sn, 16)), saved.getProperty("ESN"));
    assertEquals("ES F16F-R2A2A", saved.getProperty("MODEL"));
    assertEquals("0", saved.getProperty("OFF_KEYSEQ"));

    // Q-7 Skip is kept for this serial number: the next connect opens no licence window
    GuiTestSupport.press(licence.butSkip);
    GuiTestSupport.waitForDeviceWindow(desk);
    Properties config = new Properties();
    config.load(new FileInputStream("userconfig.ini"));
    assertEquals("Skipped", config.getProperty(sn));
    GuiTestSupport.press(desk.closeWinMenuItem);
    for (int i = 0; i < 100 && desk.deskPane.getAllFrames().length > 0; i++)
      Thread.sleep(100);
    GuiTestSupport.press(GuiTestSupport.item(desk.sysMenuBar, desk.getProperty("menuSysOpenHost")));
    GuiTestSupport.login((LoginDialog) GuiTestSupport.waitForWindow(LoginDialog.class), 0, "password");
    MainFrame f = GuiTestSupport.waitForDeviceWindow(desk);
    assertFalse(licence.isShowing());

    // Q-8 the how-to page goes to the system's browser; a test opens it only where none exists, as here
    if (!Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
      ByteArrayOutputStream err = new ByteArrayOutputStream();
      PrintStream old = System.err;
      System.setErr(new PrintStream(err, true));
      try {
        GuiTestSupport.press(f.mnuHow);
        for (int i = 0; i < 50 && err.toString().indexOf("displayURL") < 0; i++)
          Thread.sleep(100);
      } finally {
        System.setErr(old);
      }
      assertTrue(err.toString(), err.toString().indexOf("at veltevan.tool.BrowserControl.displayURL") >= 0);
    }
  }
}
