package veltevan.tool;

import java.awt.Desktop;
import java.net.URI;

import tool.Tool;

/**
 * Opens a page in the system's web browser
 */
public class BrowserControl {
  public static void displayURL(String url) {
    try {
      Desktop.getDesktop().browse(new URI(url));
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }
}
