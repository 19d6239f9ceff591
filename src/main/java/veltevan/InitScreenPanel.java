/*
 * Shows a borderless splash dialog with an image from DesktopFrame and an animated progress bar
 * below it while the program starts or connects. One of three show methods opens it and starts a
 * SwingWorker that steps the bar every 200 ms. The worker runs until the shared abort flag is set
 * by stop or exit, or, for showIt, until the LoginDialog clears its initShow flag. setProgress
 * turns the bar's caption into a stage number. A click on the image during any stage past the
 * first asks whether to abandon the connection, and exit tears the splash down and gives
 * DesktopFrame a fresh LoginDialog.
 */
package veltevan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import tool.SwingWorker;
import tool.Tool;

public class InitScreenPanel extends JDialog
{
    /**
     * Read by every progress loop; setting it true ends the loop, which then hides the dialog.
     * Each show method resets it to false first.
     */
    public boolean abort = false;
    JPanel contentPane;
  JLabel jLabel1 = new JLabel();
  LoginDialog dialog;
  DesktopFrame parent;
      ImageIcon imageicon;
  JPanel statusBar = new JPanel();
  public JProgressBar prgBar = new JProgressBar();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout1 = new BorderLayout();

    private Color defaultColor = new Color(255, 255, 255);
    private Color mainBackground = defaultColor;
    private Color secondBackground = defaultColor;
    private Color mainForeground = defaultColor;
    private Color buttonColor = defaultColor;
    /**
     * While true, clicks on the image are ignored; both constructors reset it to false.
     */
    public boolean connectCtlr = false;
    /**
     * Kept by showIt so that exit and an abandoned connection can interrupt the connection work.
     */
    private SwingWorker connectWorker;
    
    /**
     * Static so it can be set before construction; both constructors pass it to
     * getInitScrPanelImage, so a change only affects dialogs built afterwards.
     */
    private static boolean useEonPathIcon = false;

    /**
     * Non-modal child of the login dialog; the only constructor that sets dialog, which showIt and
     * exit both dereference.
     */
    public InitScreenPanel(LoginDialog dialog, DesktopFrame parent) {
        super(dialog, false);
        try {
            connectCtlr = false;
            this.dialog = dialog;
            this.parent = parent;
        // The image must be loaded before jbInit, which sizes the content pane from the icon's
        // width and height.
        imageicon = parent.getInitScrPanelImage(useEonPathIcon);
      jbInit();
      pack();
            //Center the window
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = this.getSize();
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            // Centers on the screen after pack; clamping the size to the screen keeps both offsets
            // at zero or above, e.g. a 500x440 dialog on a 1920x1080 screen lands at (710, 320).
            this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Non-modal child of the desktop frame, used for the start-up splash; dialog stays null here.
     */
    public InitScreenPanel(DesktopFrame parent) {
        super(parent, false);
        try {
            connectCtlr = false;
            this.parent = parent;
            imageicon = parent.getInitScrPanelImage(useEonPathIcon);
            jbInit();
            pack();
            //Center the window
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = this.getSize();
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
            
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }

    /**
     * Moves the bar one step per 200 ms tick and wraps to 0 once the value passes 99, so a full
     * sweep takes about 20 s; the worker hides the dialog once stop sets abort.
     */
    public void showIt2() {
    abort = false;
    this.prgBar.setValue(0);
        this.setVisible(true);

        SwingWorker worker = new SwingWorker() {

            public Object construct()
            {
                try {
                    while(!abort)
                    {
                        Thread.sleep(200);
                        prgBar.setValue( prgBar.getValue() + 1);
                        if (prgBar.getValue() > 99) prgBar.setValue(0);
                    }
                    setVisible(false);
                } catch (Exception e) {}

                return this;
            }
        };

        System.out.println("connectWorker start");
        worker.start();
    }
    
    /**
     * Like showIt2, but the dialog is kept on top and each tick refreshes the caption from the
     * LaunchStarting property and adds three steps, so a sweep takes about 34 ticks, roughly 7 s.
     */
    public void showIt3() {
    abort = false;
    this.prgBar.setValue(0);
        this.setVisible(true);
        this.setAlwaysOnTop(true);

        SwingWorker worker = new SwingWorker() {

            public Object construct()
            {
                try {
                    while(!abort)
                    {
                        Thread.sleep(200);
                        prgBar.setString( parent.getProperty("LaunchStarting") );
                        prgBar.setValue( prgBar.getValue() + 3);
                        if (prgBar.getValue() > 99) prgBar.setValue(0);
                    }
                    
                    // Cleared before hiding so the dialog does not keep the always-on-top state
                    // set when it was shown.
                    setAlwaysOnTop(false);
                    setVisible(false);
                } catch (Exception e) {e.printStackTrace();}

                return this;
            }
        };

        System.out.println("connectWorker start");
        worker.start();
    }
    
    /**
     * Only sets the flag; the dialog hides on the worker's next check, up to 200 ms later.
     */
    public void stop()
    {
        this.abort = true;
    }

    /**
     * Sets the login dialog's initShow, so the worker runs until the login side clears it or abort
     * is set; it then hides and disposes this dialog and restores the default cursor.
     */
    public void showIt(SwingWorker connectWorker) {
    this.connectWorker = connectWorker;
    abort = false;
    dialog.initShow = true;
        this.setVisible(true);
        this.toFront();

    final LoginDialog parent = dialog;

    SwingWorker worker = new SwingWorker() {

            public Object construct()
            {
                try {
                    while(parent.initShow && !abort)
                    {
                        // Reapplied on each tick so the wait cursor stays in place while the loop
                        // runs.
                        InitScreenPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        Thread.sleep(200);
                        prgBar.setValue( prgBar.getValue() + 1);
                        if (prgBar.getValue() > 99) prgBar.setValue(0);
                    }
                    setVisible(false);
                    dispose();
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                } catch (Exception e) {}

                return this;
            }
        };

        worker.start();
  }

  /**
   * Builds the borderless layout, with the image label in the center and the status panel holding
   * the caption-painted bar at the bottom. The content pane is then sized to the icon, so pack
   * fits the dialog to the image.
   */
  void jbInit() throws Exception
  {
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
          this.setLocale(Locale.getDefault());
          this.setUndecorated(true);
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    statusBar.setLayout(borderLayout2);
          prgBar.setBackground(mainBackground);
          prgBar.setBorder(BorderFactory.createEtchedBorder());
          prgBar.setStringPainted(true);
          jLabel1.addMouseListener(new InitScreenPanel_jLabel1_mouseAdapter(this));
    contentPane.setBackground(mainBackground);
    contentPane.setAlignmentY((float) 0.5);
    jLabel1.setPreferredSize(new Dimension(500, 425));
    jLabel1.setRequestFocusEnabled(true);
    contentPane.add(jLabel1,  BorderLayout.CENTER);
    contentPane.add(statusBar, BorderLayout.SOUTH);
          // A blank caption stops string painting from showing a percentage before setProgress
          // supplies text.
          prgBar.setString(" ");
    statusBar.add(prgBar, BorderLayout.SOUTH);
    prgBar.setValue(0);
          contentPane.setPreferredSize(new Dimension(imageicon.getIconWidth(),  imageicon.getIconHeight()));
          contentPane.setSize(new Dimension(imageicon.getIconWidth(), imageicon.getIconHeight()));
          jLabel1.setIcon(imageicon);
  }
  
  
  /**
   * Ignored while connectCtlr is set or in stage 0, which covers the search stage and any caption
   * setProgress did not recognise. The confirm dialog runs on a SwingWorker thread so the click
   * handler returns at once, and a yes answer calls System.exit(0), ending the JVM.
   */
  void jLabel1_mouseClicked(MouseEvent e) {
      if( connectCtlr ) return;
        int state = getProgress();
        if( state == 0) return;
      
        SwingWorker worker = new SwingWorker() {

            public Object construct() {
                int option = JOptionPane.showConfirmDialog(InitScreenPanel.this, parent.getProperty("mainFrameUserLoginDialogAbortConnect") + " ?", parent.getProperty("mainFrameUserLoginDialogAbortConnectTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if( option == JOptionPane.YES_OPTION ) {
                    System.exit(0);
                    abort = true;
                    dialog.initShow = false;
                    InitScreenPanel.this.setVisible(false);
                    if(!connectCtlr) {
                        connectWorker.interrupt();
                        dialog.setVisible(false);
                        dialog.dispose();
                        if( parent.isApplet ) {
                            parent.dlgLogin = null;
                            parent.dlgLogin = new LoginDialog(parent, parent.getProperty("mainFrameUserLoginDialogTitle"), true, parent.codebase);
                        } else {
                            parent.dlgLogin = null;
                            parent.dlgLogin = new LoginDialog(parent, parent.getProperty("mainFrameUserLoginDialogTitle"), true);
                        }
                    }
                }

                return this;
            }
        };

        worker.start();
  }
  /**
   * Ends the showIt loop through both abort and initShow, hides and disposes this dialog, and
   * interrupts the connection worker. It then closes the login dialog and stores a new one in
   * DesktopFrame, passing codebase when running as an applet. It needs dialog to be set, and any
   * exception silently ends the teardown at that step.
   */
  public void exit()
  {
      try {
          abort = true;
          dialog.initShow = false;
          setVisible(false);
          dispose();
          connectWorker.interrupt();
          
          dialog.setVisible(false);
          dialog.dispose();
          if( parent.isApplet ) {
              parent.dlgLogin = new LoginDialog(parent, parent.getProperty("mainFrameUserLoginDialogTitle"), true, parent.codebase);
          } else {
              parent.dlgLogin = new LoginDialog(parent, parent.getProperty("mainFrameUserLoginDialogTitle"), true);
          }
      } catch (Exception ex) {}
  }
  
  /**
   * Stage taken from the last caption: 0 is search, 1 connect, 2 initialize and 3 loading.
   */
  private int state = 0;
  /**
   * Shows the text as the caption and compares it, ignoring case, with the localized property
   * strings; e.g. the OpenDeviceLoading text gives 3, while any unmatched text falls back to 0,
   * the same as the search stage.
   */
  public void setProgress(String description) {
      prgBar.setString( description);
      if (description.equalsIgnoreCase( parent.getProperty("OpenDeviceSearch") ))
          state = 0;
      else if (description.equalsIgnoreCase( parent.getProperty("OpenDeviceConnect") ))
          state = 1;
      else if (description.equalsIgnoreCase( parent.getProperty("OpenDeviceInitialize") ))
          state = 2;
      else if (description.equalsIgnoreCase( parent.getProperty("OpenDeviceLoading") ))
          state = 3;
      else
          state = 0;
      
  }
  
  public int getProgress() {
      return state;
  }

    /**
     * Must be called before construction to change the image; MainApp sets it when given exactly
     * two arguments.
     */
    public static void setUseEonPathIcon(boolean ans) {
        useEonPathIcon = ans;
    }
}
