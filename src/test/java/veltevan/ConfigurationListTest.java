package veltevan;

import static org.junit.Assert.*;

import jalterix.data.EIObject;
import jalterix.message.SetPageData;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Element;
import standin.Controller;

/** B-6, B-7: the configuration list is saved as text and XML files, and restored from the XML file. */
public class ConfigurationListTest extends HostLunMapTestBase {
  JTree tree;

  /** Right-clicks the Configuration List, picks the item and chooses the file in the file dialog; @return the dialog */
  JFileChooser popup(String key, final File file) throws Exception {
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, 10, 1, false,
                                          MouseEvent.BUTTON3));
      }
    });
    GuiTestSupport.press(GuiTestSupport.item(MenuSelectionManager.defaultManager().getSelectedPath()[0], f.getProperty(key)));
    JFileChooser found = null;
    for (int i = 0; i < 100 && found == null; i++) {
      Thread.sleep(100);
      Window[] windows = Window.getWindows();
      for (int k = 0; k < windows.length; k++)
        if (windows[k].isShowing() && chooser(windows[k]) != null)
          found = chooser(windows[k]);
    }
    final JFileChooser dialog = found;
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        dialog.setSelectedFile(file);
        dialog.approveSelection();
      }
    });
    GuiTestSupport.onEdt(new Runnable() { // the item has written the file by now
      public void run() {
      }
    });
    return dialog;
  }

  static JFileChooser chooser(Component c) {
    if (c instanceof JFileChooser)
      return (JFileChooser) c;
    Component[] kids = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
    for (int i = 0; i < kids.length; i++)
      if (chooser(kids[i]) != null)
        return chooser(kids[i]);
    return null;
  }

  /** @return the text of each node the Configuration List shows, one a line */
  String shown() {
    StringBuffer buf = new StringBuffer();
    synchronized (f.inforPane.cfgInfoList) { // not while a notice rebuilds it
      for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration(); e.hasMoreElements(); )
        buf.append(e.nextElement()).append('\n');
    }
    return buf.toString();
  }

  static Element xml(File file) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
  }

  static String text(Element e, String tag) {
    return e.getElementsByTagName(tag).item(0).getTextContent().trim();
  }

  int lunsPerId() throws Exception {
    HashMap pages = (HashMap) field(standIn.controller, Controller.class, "pages");
    return ((EIObject) pages.get(new Integer(6 << 8 | 1))).getIntValue("LUNsperHostSCSIIDIndex");
  }

  void answer(String key) throws Exception {
    JOptionPane pane = GuiTestSupport.waitForOptionPane();
    assertEquals(f.getProperty(key), pane.getMessage());
    GuiTestSupport.answer(pane, null, JOptionPane.OK_OPTION);
  }

  @Test
  public void configurationIsSavedAndRestored() throws Exception {
    login();
    DummyLD ld = createRaid5(new int[] {1, 2, 3});
    String ldId = Integer.toHexString(ld.getId()).toUpperCase();
    ArrayList maps = list("lunMaps"), names = list("wwnNames");
    device.addWwn(f, new DummyWWName("backup&host", "210000E08B000001"));
    device.realDevice.setHostLun(0, 112, 0, -1, -1, ld.getId(), 0);
    device.realDevice.addHostLunFilter(0, 112, 1, 0, 1, ld.getId(), 0, "FFFFFFFFFFFFFFFF", "210000E08B000001", "web-servers");
    waitForSize(maps, 2);
    final JTabbedPane tabs = (JTabbedPane) field(f, MainFrame.class, "jTabbedPane1");
    GuiTestSupport.onEdt(new Runnable() {
      public void run() {
        tabs.setSelectedIndex(1);
      }
    });
    assertEquals(f.getProperty("mainFrameDeviceConfigurationList"), tabs.getTitleAt(1));
    tree = (JTree) field(f.inforPane, com.lib.xmlobject.InfoTreePanel.class, "jTree1");
    for (int i = 0; i < 50 && shown().indexOf("web-servers") < 0; i++)
      Thread.sleep(100);
    String before = shown();
    for (int i = 0; i < 10; i++) { // the list has settled when it stays the same for a second
      Thread.sleep(1000);
      if (before.equals(shown()))
        break;
      before = shown();
    }
    assertTrue(before, before.indexOf("web-servers") >= 0);

    // B-6 the list as text, as XML and its host LUN part as XML
    File dir = new File("cfg-list");
    dir.mkdirs();
    File txt = new File(dir, "cfg.txt"), all = new File(dir, "cfg.xml"), luns = new File(dir, "luns.xml");
    txt.delete();
    all.delete();
    luns.delete();
    popup("InfoPaneMnuCfgToFileTxt", new File(dir, "cfg"));
    String saved = new String(java.nio.file.Files.readAllBytes(txt.toPath()));
    assertTrue(saved, saved.startsWith(" " + device + "\n\tSystem Information\n"));
    assertTrue(saved, saved.indexOf(Controller.MODEL) > 0 && saved.indexOf(ldId) > 0 && saved.indexOf("web-servers") > 0);
    popup("InfoPaneMnuCfgToFileXML", new File(dir, "cfg"));
    Element root = xml(all);
    assertEquals("Controller_Device", root.getTagName());
    assertEquals(Controller.MODEL, text(root, "Model_Name"));
    Element lun = (Element) root.getElementsByTagName("Host_Lun_Number").item(0);
    assertEquals("0", lun.getAttribute("attrib"));
    assertEquals(ldId, text(lun, "Host_Lun_LdLvID"));
    Element filter = (Element) root.getElementsByTagName("Host_Lun_Filter").item(0);
    assertEquals("210000E08B000001", text(filter, "Host_Lun_Filter_Host_ID"));
    assertEquals(f.getProperty("hostLunMapFrameAccessMode_ReadOnly"), text(filter, "Host_Lun_Filter_Access_Mode"));
    assertEquals("backup&host", text(root, "WWN_Name"));
    popup("InfoPaneMnuLunSettingToFileXML", luns);
    root = xml(luns);
    Element part = (Element) root.getElementsByTagName("*").item(0);
    assertEquals("Host_Lun_Setting", part.getTagName());
    assertEquals(part.getElementsByTagName("*").getLength() + 1, root.getElementsByTagName("*").getLength()); // nothing else
    assertTrue(part.isEqualNode(xml(all).getElementsByTagName("Host_Lun_Setting").item(0)));
    assertEquals(before, shown());
    final boolean[] saving = {true}; // notices rebuild the list on their own thread meanwhile
    Thread notices = new Thread() {
      public void run() {
        while (saving[0])
          f.inforPane.refresh();
      }
    };
    notices.setDaemon(true);
    notices.start();
    for (int i = 0; i < 100; i++)
      assertTrue(new String(f.inforPane.cfgInfoList.outputAsByteArray_XML("rootNode")).indexOf("web-servers") > 0);
    saving[0] = false;
    notices.join();

    // B-7 the maps, a host-side parameter and the host's name change on the controller, and come back from the file
    int modes = ((EIObject) maps.get(1)).getIntValue("modes");
    device.realDevice.deleteHostLun(0, 112, 0);
    device.realDevice.deleteHostLun(0, 112, 1);
    device.deleteWwn(f, 0);
    SetPageData page = new SetPageData(6, 1);
    page.addDataBlock(3, 0, 4); // 8 LUNs per ID
    device.realDevice.setPageData(page);
    waitForSize(maps, 0);
    assertEquals(0, names.size());
    assertEquals(4, lunsPerId());
    for (int i = 0; i < 50 && shown().indexOf("web-servers") >= 0; i++) // the GUI has heard of the change
      Thread.sleep(100);
    assertTrue(popup("InfoPaneMnuCfgFromFileXML", all).accept(all)); // the dialog lists the XML files
    answer("InfoPaneRestoreFromXml_msg0");
    assertEquals(2, maps.size());
    EIObject map = (EIObject) maps.get(0);
    assertEquals(0, map.getIntValue("LUN"));
    assertEquals(ld.getId(), map.getIntValue("LogicalVolumeID"));
    EIObject restored = (EIObject) maps.get(1);
    assertEquals("210000E08B000001", tool.Tool.getHexBytesString(restored.getByteValue("HostID")));
    assertEquals("web-servers", restored.getStringValue("NameLabel").trim());
    assertEquals(modes, restored.getIntValue("modes"));
    assertEquals(6, lunsPerId());
    assertEquals(1, names.size());
    assertEquals("backup&host", ((EIObject) names.get(0)).getStringValue("NameLabel").trim());
    for (int i = 0; i < 50 && !before.equals(shown()); i++)
      Thread.sleep(100);
    assertEquals(before, shown());

    // B-7 a file that is not a configuration XML file
    popup("InfoPaneMnuCfgFromFileXML", txt);
    answer("InfoPaneRestoreFromXml_msg1");
    assertEquals(2, maps.size());
  }
}
