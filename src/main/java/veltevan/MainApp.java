/*
 * Starts the program either as a desktop application through main or as an applet through init.
 * The constructor first opens the start-up splash with showIt3 on a DesktopFrame that supplies its
 * image and strings. jbInit then sets the system look and feel and 12-point dialog fonts and
 * checks the Java version. Last, it builds the real DesktopFrame from the command-line arguments,
 * stops the splash and shows the desktop.
 */
package veltevan;

import java.applet.Applet;
import java.awt.Font;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class MainApp extends Applet
{
  boolean packFrame = false;
  MainFrame frame;
  DesktopFrame desk;
  DesktopFrame initD;
  public static URL classPath;
  boolean isSANWatchPortal = false;
  /**
   * Static so the splash stays reachable beyond this instance; jbInit stops and closes it once the
   * desktop frame is built.
   */
  public static InitScreenPanel initscreenpanel;
  /**Construct the application*/

    public MainApp() {
    }

public MainApp(boolean isApplet, String codeBase, String[] args) {

        // Exactly two arguments switch the splash to the alternate image; the switch must come
        // before the splash is built, because the setting is read during construction.
        if( args != null && args.length == 2) {
            InitScreenPanel.setUseEonPathIcon(true);
        }
        initscreenpanel = new InitScreenPanel(initD = new DesktopFrame(true, isApplet, codeBase));
  initscreenpanel.showIt3();
  initscreenpanel.toFront();
  if( args != null && args.length != 0 )
  {
    initscreenpanel.setProgress("Connecting...");
  }
  jbInit(isApplet, codeBase, args);
}

/**
 * Applet entry point: passes the code base URL as text and no arguments, so jbInit uses the plain
 * DesktopFrame constructor.
 */
public void init() {
    try { 
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch(Exception e) { e.printStackTrace(); }
    System.out.println("applet " + getCodeBase());
    new MainApp(true, getCodeBase().toString(), null);
}

  private void jbInit(boolean isApplet, String codeBase, String[] args){
  try  {

      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      
      int fontSize=12;
      
      
      UIManager.getDefaults().put("Button.font", new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("JButton.font", new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("Label.font", new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("TextField.font", new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("JTextField.font", new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("TextArea.font", new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("RadioButton.font", new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("CheckBox.font", new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("TabbedPane.font", new Font("dialog",Font.BOLD,fontSize));
      UIManager.getDefaults().put("TitledBorder.font", new Font("dialog",Font.BOLD,fontSize));
      UIManager.getDefaults().put("Spinner.font", new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("FormattedTextField",new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("JFormattedTextField",new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("AbstractButton",new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("JComboBox",new Font("dialog",Font.PLAIN,fontSize));
      UIManager.getDefaults().put("JList",new Font("dialog",Font.PLAIN,fontSize));

      } catch(Exception e) { e.printStackTrace(); }

      String javaVersion = System.getProperty("java.version");
      // Reads at most the first three characters as a number: 1.4.2 gives 1.4, which is below 1.5
      // and exits, while 17 gives 17.
      double javaVer = Double.parseDouble( javaVersion.substring(0, Math.min(3, javaVersion.length())));
      if( javaVer < 1.5 ) {
	  JOptionPane.showInternalMessageDialog(null, "Java version : " + javaVer + ".\n" + "This Application work with JRE v1.5 or above.", "Error", JOptionPane.ERROR_MESSAGE );
	  System.exit(0);
      }

    // Two arguments mean an address plus a boolean flag. Otherwise args[0], [2] and [4] to [7] are
    // parsed in order over the defaults 0, 0, false, 2, false and empty; a parse failure leaves
    // that field and every later one at its default, while args[1] and args[3] pass through as
    // text.
    if( args != null && args.length != 0 )
    {
        if( args.length == 2)
        {
            String ip = args[0];
            isSANWatchPortal = Boolean.valueOf(args[1]).booleanValue();
            desk = new DesktopFrame(isApplet, codeBase, ip, "", isSANWatchPortal);
        } else {
            int uid = 0;
            int deviceId = 0;
            boolean isSsl = false;
            int userLev = 2;
            String password = "";
            try {
                uid = Integer.parseInt(args[0]);
                deviceId = Integer.parseInt(args[2]);
                isSsl = Boolean.parseBoolean(args[4]);
                userLev = Integer.parseInt(args[5]);
                isSANWatchPortal = Boolean.valueOf(args[6]).booleanValue();
                password = args[7];
            }
            catch (Exception ex) {}

            desk = new DesktopFrame(isApplet, codeBase, uid, args[1], deviceId, args[3], isSsl, userLev, password, isSANWatchPortal);
        }
    }
    else
    {
      desk = new DesktopFrame(isApplet, codeBase);
    }
    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info, e.g. from their layout
    if (packFrame)
    {
      desk.pack();
    }
    else
    {
      desk.validate();
    }
      // Both calls set the splash's abort flag, which ends its animation loop before the desktop
      // frame appears.
      initscreenpanel.stop();
      initscreenpanel.exit();
          
    desk.setVisible(true);
  }
  /**Main method*/
  public static void main(String[] args) {
    new MainApp(false, "", args);
  }

  public void start() {}
  public void stop() {}
  /**
   * Asks the main frame to log out when the applet is destroyed; any exception is ignored.
   */
  public void destroy(){
  try
  {
      frame.actionPerformed_MnuSysLogout(null);
  }
  catch (Exception ex)
  {}
  }
}
