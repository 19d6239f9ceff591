package veltevan;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import standin.Controller;
import veltevan.hostlunmap.HostLunPanel;
import veltevan.hostlunmap.LunMapFrame;

/** Reaches the host LUN mapping pane and its dialog as a user does. */
public class HostLunMapTestBase extends LogicalDriveTestBase {
  HostLunPanel panel;

  /** A left click on a row of a table of the pane (-1: below its rows), then the item of the Command menu */
  void command(final JTable table, final int row, String key) throws Exception {
    Thread.sleep(500); // the pane's refresh after the last change
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        Rectangle r = row >= 0 ? table.getCellRect(row, 1, true) : new Rectangle(5, table.getRowCount() * table.getRowHeight() + 5, 1, 1);
        MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 3, r.y + 3, 1, false, MouseEvent.BUTTON1);
        MouseListener[] ls = table.getMouseListeners();
        for (int i = 0; i < ls.length; i++)
          ls[i].mouseClicked(e);
      }
    });
    GuiTestSupport.press(GuiTestSupport.item(f.mnuCmd, f.getProperty(key)));
  }

  LunMapFrame frame() throws Exception {
    LunMapFrame frame = panel.lunframe;
    for (int i = 0; i < 50 && !frame.isVisible(); i++)
      Thread.sleep(100);
    assertTrue(frame.isVisible());
    return frame;
  }

  /** Types into a text field or picks the item of a combo box of the mapping dialog */
  void set(final String name, final String value) throws Exception {
    final Object c = field(panel.lunframe, LunMapFrame.class, name);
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

  void answer(String key, int option) throws Exception {
    JOptionPane pane = GuiTestSupport.waitForOptionPane();
    assertTrue(pane.getMessage().toString().startsWith(f.getProperty(key)));
    GuiTestSupport.answer(pane, null, option);
  }

  ArrayList list(String name) throws Exception {
    return (ArrayList) field(standIn.controller, Controller.class, name);
  }

  void waitForSize(ArrayList list, int size) throws Exception {
    for (int i = 0; i < 50 && list.size() != size; i++)
      Thread.sleep(100);
    assertEquals(size, list.size());
  }
}
