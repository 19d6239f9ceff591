package veltevan;

import static org.junit.Assert.*;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;
import veltevan.hostlunmap.HostLunPanel;
import veltevan.hostlunmap.LunMapFrame;

/** Reaches the host LUN mapping pane and its dialog as a user does. */
public class HostLunMapTestBase extends LogicalDriveTestBase {
  HostLunPanel panel;

  LunMapFrame frame() throws Exception {
    LunMapFrame frame = panel.lunframe;
    for (int i = 0; i < 50 && !frame.isVisible(); i++)
      Thread.sleep(100);
    assertTrue(frame.isVisible());
    return frame;
  }

  /**
   * Types into a text field or picks the item of a combo box of the mapping dialog. A combo box gets the focus
   * first, as a click on it gives it: the channel's choice refills the IDs only then, and the dialog may not have
   * the focus yet when it has just opened.
   */
  void set(final String name, final String value) throws Exception {
    final Object c = field(panel.lunframe, LunMapFrame.class, name);
    for (int i = 0; i < 50 && c instanceof JComboBox && !((JComboBox) c).isEditable() && !((JComboBox) c).isFocusOwner();
         i++, Thread.sleep(100))
      GuiTestSupport.onEdt(new Runnable() {
        public void run() {
          ((JComboBox) c).requestFocusInWindow();
        }
      });
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        if (c instanceof JComboBox) {
          JComboBox box = (JComboBox) c;
          box.setSelectedItem(value);
          for (int i = 0; i < box.getItemCount(); i++)
            if (String.valueOf(box.getItemAt(i)).equals(value))
              box.setSelectedIndex(i);
        } else
          ((JTextComponent) c).setText(value);
      }
    });
  }

  void press(String name) throws Exception {
    GuiTestSupport.press((AbstractButton) field(panel.lunframe, LunMapFrame.class, name));
  }

  /** Waits until the button of the mapping dialog shows and can be pressed */
  void waitFor(String name) throws Exception {
    AbstractButton button = (AbstractButton) field(panel.lunframe, LunMapFrame.class, name);
    for (int i = 0; i < 50 && !(button.isShowing() && button.isEnabled()); i++)
      Thread.sleep(100);
  }
}
