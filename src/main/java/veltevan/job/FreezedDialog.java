/*
 * An undecorated modal dialog shows a bold message centered on the screen, with close and reset
 * buttons that stay hidden until a caller reveals them. Both constructors build the layout, pack,
 * and center the dialog, and setMsg repeats that sizing so a new message resizes and re-centers
 * it. A hide requested off the event thread is queued onto it. The reset button disposes the
 * dialog and, unless mainFrame is in dummy mode, starts a controller reset job, closes mainFrame's
 * threads and, five seconds later, shows a notice and disposes mainFrame.
 */
package veltevan.job;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import veltevan.DesktopFrame;
import veltevan.MainFrame;

import tool.SwingWorker;
import tool.Tool;

public class FreezedDialog extends JDialog {
  MainFrame mainFrame;
  String msg;
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JLabel l_info = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JPanel jPanel3 = new JPanel();
  JButton btn_close = new JButton();
  /**
   * Packed size clamped to the screen; it only feeds the centering math, and the dialog itself is
   * never resized to it.
   */
  Dimension frameSize;
  JButton btn_reset = new JButton();
  FlowLayout flowLayout2 = new FlowLayout();
  JOptionPane msg1;
  /**
   * Must be set before jbInit runs, because jbInit reads it to pick the SunOS label sizing.
   */
  String osname = "";
  public FreezedDialog(MainFrame mainFrame, String msg) {
    // The owner is mainFrame.desk, and the dialog is modal; jbInit later casts the owner to
    // DesktopFrame to read the button labels.
    super(mainFrame.desk,"",true);
    setUndecorated(true);
    this.mainFrame = mainFrame;
    this.msg = msg;
    osname = System.getProperty("os.name").toUpperCase();

    try {
      jbInit();
      // pack has to follow jbInit so that the size reflects the label and the buttons that were
      // just added.
      pack();
      this.setResizable(false);
      repaint();

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      // With a 1280x1024 screen and a 400x100 dialog, the location is ((1280-400)/2, (1024-100)/2)
      // = (440, 462); the clamping keeps an oversized dialog from getting a negative x or y.
      this.setLocation( (screenSize.width - frameSize.width) / 2,
      (screenSize.height - frameSize.height) / 2);
      // 0 is DO_NOTHING_ON_CLOSE, so the dialog only goes away through code or its buttons.
      this.setDefaultCloseOperation(0);

    }
    catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }
  public FreezedDialog(DesktopFrame deskFrame, String msg) {
  super(deskFrame,"",true);
    setUndecorated(true);
    this.msg = msg;
    osname = System.getProperty("os.name").toUpperCase();

    try {
      jbInit();
      pack();
      this.setResizable(false);
      repaint();

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation( (screenSize.width - frameSize.width) / 2,
      (screenSize.height - frameSize.height) / 2);
      this.setDefaultCloseOperation(0);

    }
    catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  // A hide asked for off the event thread is done there, after the show its caller makes
  public void setVisible(boolean b) {
    if (b || SwingUtilities.isEventDispatchThread()) {
      super.setVisible(b);
      return;
    }
    // The call returns before the hide takes place, because the hide is queued to run later on the
    // event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        FreezedDialog.super.setVisible(false);
      }
    });
  }

  /**
   * Forwards to setModal; this should be called before the dialog is shown for it to apply to that
   * showing.
   */
  public void setModel(boolean model) {
      super.setModal(model);
  }

    Color backColor = new Color(189, 190, 214);
  private void jbInit() throws Exception {
      jPanel1.setLayout(verticalFlowLayout1);
      jPanel1.setBackground(backColor);
      jPanel3.setAlignmentX((float) 0.5);
      jPanel3.setLayout(flowLayout2);
      jPanel1.add(jPanel2, null);
      jPanel1.add(jPanel3, null);
      jPanel2.setLayout(flowLayout1);
      jPanel2.setBackground(backColor);
      jPanel2.add(l_info, null);
      jPanel3.setBackground(backColor);
      jPanel3.add(btn_reset, null);
      jPanel3.add(btn_close, null);
      l_info.setFont(new java.awt.Font("Dialog", 1, 18));
      l_info.setText(msg);
      l_info.setForeground(mainFrame.mainForeground);
      l_info.setBackground(new Color(115, 147, 225));

      // On SunOS the label gets a fixed 600x40 box with centered text; on other systems it sizes
      // itself to the text.
      if (osname.startsWith("SUNOS")) {
        int width=600, height=40;
        l_info.setPreferredSize(new Dimension(width, height));

        l_info.setHorizontalTextPosition(JLabel.CENTER);
        l_info.setHorizontalAlignment(JLabel.CENTER);
        l_info.setVerticalAlignment(JLabel.CENTER);
        l_info.setVerticalTextPosition(JLabel.CENTER);
      }
      btn_close.setText(((DesktopFrame) getOwner()).getProperty("ButClose"));
      btn_close.setBackground(mainFrame.buttonColor);
      btn_close.addActionListener(new veltevan.job.FreezedDialog_btn_close_actionAdapter(this));
      // Both buttons start hidden and disabled, so by default the dialog has no way for the user
      // to close it.
      btn_close.setEnabled(false);
      btn_close.setVisible(false);
      btn_reset.setSelectedIcon(null);
      btn_reset.addActionListener(new veltevan.job.FreezedDialog_btn_reset_actionAdapter(this));
      btn_reset.setText(((DesktopFrame) getOwner()).getProperty("ButReset"));
      btn_reset.setBackground(mainFrame.buttonColor);
      btn_reset.setVisible(false);
      btn_reset.setEnabled(false);
      this.getContentPane().add(jPanel1, BorderLayout.NORTH);
      this.setBackground(backColor);
      this.getRootPane().setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
  }

  /**
   * Showing or hiding the button changes the content, so the dialog is repacked; it is not
   * re-centered.
   */
  public void setCloseButtonState(boolean Enable) {
    btn_close.setEnabled(Enable);
    btn_close.setVisible(Enable);
    pack();
  }

  public void setResetButtonState(boolean Enable) {
    btn_reset.setVisible(Enable);
    btn_reset.setEnabled(Enable);
    pack();
  }

  public void setMsg(String msg) {
    this.msg = msg;
    try {
      l_info.setText(msg);
      pack();
      this.setResizable(false);
      repaint();

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // The same clamp-and-center steps as in the constructors, so a longer message grows the
      // dialog around the screen's middle.
      frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation( (screenSize.width - frameSize.width) / 2,
                       (screenSize.height - frameSize.height) / 2);
      this.setDefaultCloseOperation(0);

    }
    catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
    this.invalidate();
    this.repaint();
  }

  public void setDispose(){
             dispose();
  }

  void btn_close_actionPerformed(ActionEvent e) {
    setDispose();
  }

void btn_reset_actionPerformed(ActionEvent e) {
   // The dialog is disposed first, so it is already gone before the reset work starts.
   dispose();
    if(!mainFrame.dummyMode)
    {
       SwingWorker rc= new SwingWorker()
        {
            public Object construct()
            {
                 // The job is started and not waited for, and its jobFinish hook does nothing, so
                 // the code never learns when the reset completes.
                 SystemFunctionThread jobThread = new SystemFunctionThread(mainFrame, SystemFunctionThread.THREAD_TYPE_RESET_CONTROLLER)
                 {
                     public void jobFinish()
                     {
                     }
                 };
                 jobThread.start();
                 return this;
            }

        };
        rc.start();
        // Runs right after the reset job starts, without waiting for that job.
        mainFrame.closeAllThreads();

        // After the reset, tell the user and close the main window
        SwingWorker closer= new SwingWorker()
        {
          public Object construct()
          {
             try
             {
                 // This fixed five-second wait is not tied to the job finishing. If mainFrame is
                 // already hidden, nothing is shown, and an interrupt skips both the notice and
                 // the dispose.
                 Thread.sleep(5000);
                 if(mainFrame.isVisible())
                 {
                   JOptionPane.showMessageDialog(mainFrame, mainFrame.desk.getProperty("SysFunMsgAfterReset"));
                   mainFrame.dispose();
                 }
             }
             catch(InterruptedException e)
             {

             }
              return this;
          }
       };
       closer.start();

   }
  }
}
