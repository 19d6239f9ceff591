package veltevan.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A message that shows for a while and then goes away by itself.
 */
public class DlgMessage extends JDialog {
  static final int DEFAULT_TIME = 3000;
  JLabel labMessage = new JLabel();
  Timer timer;

  public DlgMessage(String message) {
    setUndecorated(true);
    labMessage.setText(message);
    labMessage.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
        BorderFactory.createEmptyBorder(15, 20, 15, 20)));
    getContentPane().add(labMessage, BorderLayout.CENTER);
    timer = new Timer(DEFAULT_TIME, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    timer.setRepeats(false);
  }

  /**
   * Shows the message for a time.
   *
   * @param message "milliseconds,text", or only the text for the default time
   */
  public void setMessageWithTime(String message) {
    int time = DEFAULT_TIME;
    int idx = message.indexOf(",");
    if (idx > 0) {
      try {
        time = Integer.parseInt(message.substring(0, idx).trim());
        message = message.substring(idx + 1);
      } catch (NumberFormatException ex) {
        time = DEFAULT_TIME;
      }
    }
    final String text = message;
    final int delay = time;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        labMessage.setText(text);
        pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        setVisible(true);
        toFront();
        timer.setInitialDelay(delay);
        timer.restart();
      }
    });
  }
}
