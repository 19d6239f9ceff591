/*
 * Modal warning dialog whose message comes from the parent DesktopFrame's properties, shown and
 * hidden by other code through a visible flag. Two polling threads started by the constructor
 * check the flag every two seconds: one shows the dialog and the other hides it. Two are needed
 * because a modal setVisible(true) blocks its calling thread until the dialog closes. Once exit
 * sets stop, both threads hide the dialog and end.
 */
package veltevan;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;

import tool.Tool;

class JScanLunPanel extends JDialog
{
    JLabel labPassword = new JLabel();
    JLabel labMsg = new JLabel();
    VerticalFlowLayout vlayMain = new VerticalFlowLayout();
    String password = null;
    Frame parent = null;
    boolean visible = false;
    boolean stop = false;
    
    /**
     * The parent must be a DesktopFrame, because jbInit casts it to read property strings.
     */
    public JScanLunPanel(Frame parent) {
        super(parent, "Warning ", true);
        this.parent = parent;
        
        try {
            jbInit();
            pack();
        } catch (Exception e) {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        } 
        // The window's close button does nothing; only a cleared visible flag or exit hides the
        // dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        
        Thread t1 = new Thread() {
            public void run() {
                setName("JScanLunPanel1");
                while( !stop ) {
                    if( visible ) {
                        setVisible(true);
                    }
                    
                    try {
                        Thread.currentThread().sleep(2 * 1000);
                    } catch (Exception ex) {}
                }
                setVisible(false);
            }
        };
        t1.start();
        
        Thread t2 = new Thread() {
            public void run() {
                setName("JScanLunPanel2");
                while( !stop ) {
                    if( !visible ) {
                        setVisible(false);
                    }
                    
                    try {
                        Thread.currentThread().sleep(2 * 1000);
                    } catch (Exception ex) {}
                }
                setVisible(false);
            }
        };
        t2.start();
}

    private void jbInit() throws Exception {
        labMsg.setText(((DesktopFrame)parent).getProperty("Snapshot_LunIsScanningMsg"));
      labPassword.setText(((DesktopFrame)parent).getProperty("Snapshot_CtlrPwd"));
      getContentPane().setLayout(vlayMain);
      getContentPane().add(labMsg, null);
    }

    public void exit() {
        try {
            visible = false;
            stop = true;
            dispose();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Only records the request; a polling thread acts on it within about two seconds.
     */
    public void showIt(boolean showMe) {
        visible = showMe;
    }

    /**
     * Reached through setVisible(true); clears password, then centers the dialog over the parent
     * frame rather than the screen.
     */
    public void show() {
        password = null;

        //Center the window
        Dimension screenSize = parent.getSize();
        Dimension frameSize = this.getSize();

        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        
        this.setLocation(parent.getX() + (screenSize.width - frameSize.width) / 2, parent.getY() +  (screenSize.height - frameSize.height) / 2);
        super.show();
    }

    /**
     * An empty string rather than null tells a caller that OK was chosen.
     */
    void butOk_actionPerformed(ActionEvent e) {
        if( password == null) password = "";
        dispose();
    }

    void butCancel_actionPerformed(ActionEvent e) {
        password = null;
        dispose();
    }
}
