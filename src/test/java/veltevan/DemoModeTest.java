package veltevan;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.tree.TreeModel;
import org.junit.Test;

/** the program starts, its login dialog shows its texts, Demo Mode opens a device window. */
public class DemoModeTest {

  static void assertTextsDefined(Component c) {
    String text = null;
    if (c instanceof JLabel) text = ((JLabel) c).getText();
    if (c instanceof AbstractButton) text = ((AbstractButton) c).getText();
    assertFalse(c.toString(), text != null && text.indexOf("not-defined") >= 0);
    if (c instanceof Container) {
      Component[] children = ((Container) c).getComponents();
      for (int i = 0; i < children.length; i++)
        assertTextsDefined(children[i]);
    }
  }

  static void collect(TreeModel tree, Object node, ArrayList labels) {
    labels.add(String.valueOf(node));
    for (int i = 0; i < tree.getChildCount(node); i++)
      collect(tree, tree.getChild(node, i), labels);
  }

  @Test
  public void demoModeOpensTheDemoDevice() throws Exception {
    LoginDialog dlg = GuiTestSupport.startDesktop();
    assertTextsDefined(dlg);
    assertTextsDefined(dlg.frame.getJMenuBar());

    MainFrame f = GuiTestSupport.openDemo(dlg);
    assertTrue(f.dummyMode);
    TreeModel tree = (f.naviTree != null ? f.naviTree : f.rootTree).getModel();
    ArrayList labels = new ArrayList();
    collect(tree, tree.getRoot(), labels);
    assertTrue(labels.contains(f.getProperty("arrayInfoString")));
    assertTrue(labels.contains(f.getProperty("maintainString")));
    assertTrue(labels.contains(f.getProperty("configString")));
    for (int i = 0; i < labels.size(); i++)
      assertFalse((String) labels.get(i), ((String) labels.get(i)).indexOf("not-defined") >= 0);
    assertFalse(f.getCurrentDevice().drives.isEmpty());
  }
}
