package veltevan;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;
import javax.swing.JMenuItem;
import org.junit.Test;

/** S-2: choosing a language from the Language menu relabels the desktop and is remembered. */
public class LanguageTest {

  static void write(String name, String text) throws Exception {
    OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(name), "UTF-16");
    out.write(text);
    out.close();
  }

  @Test
  public void languageMenuSwitchesTheTexts() throws Exception {
    new File("userconfig.ini").delete();
    write("lang.ini", "defaultLang=lang1\nstorMgrLang1=en,lang/en.lang,English\n"
        + "storMgrLang2=xx,lang/xx.lang,Test Language\n");
    write("lang/xx.lang", "menuSystem=Test System\n");
    try {
      final LoginDialog dlg = GuiTestSupport.startDesktop();
      final DesktopFrame desk = dlg.frame;
      assertFalse("Test System".equals(desk.sysMenu.getText()));
      final JMenuItem item = (JMenuItem) desk.m_langMap.get("storMgrLang2");
      assertEquals("Test Language", item.getText());
      GuiTestSupport.onEdt(new Runnable() {
        public void run() {
          item.doClick();
        }
      });
      Properties config = new Properties();
      for (int i = 0; i < 100 && !"xx".equals(config.getProperty("languageCode")); i++) {
        Thread.sleep(100);
        config.clear();
        FileInputStream in = new FileInputStream("userconfig.ini");
        config.load(in);
        in.close();
      }
      assertEquals("Test System", desk.sysMenu.getText());
      assertEquals("xx", config.getProperty("languageCode"));
    } finally {
      new File("lang.ini").delete();
      new File("lang/xx.lang").delete();
    }
  }
}
