/*
 * Shows a device's configuration as a Swing tree inside a scroll pane, fully expanded after each
 * rebuild, and offers right-click export and import of that configuration. The tree's root node
 * describes the device, and an InfoTreeNodeList built on that same root fills in the children and
 * produces the text and XML output. Each rebuild asks the list to reinitialise its data, reloads
 * the tree model and expands every row. The MainFrame constructors run jbInit before the first
 * rebuild because jbInit creates the model that the rebuild reloads.
 */
package com.lib.xmlobject;

import jalterix.CfgDatTree.CfgInfoObject;
import jalterix.Device;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.OutputFileFilter;

import tool.UnicodeProperties;

public class InfoTreePanel
    extends JScrollPane implements SetTextCall {
  JTree jTree1;
  MainFrame parent;
  /**
   * Set only by the device constructor; the MainFrame constructors leave it null and take the
   * device from the parent instead.
   */
  Device device = null;
  public InfoTreeNodeList cfgInfoList;
  DefaultMutableTreeNode rootNode;
  DefaultTreeModel treeModel;
  InfoTreeRenderer treeRenderer;
  InfoTreePanel_mouseAdapter ada;
  /**
   * Handed to InfoTreeNodeList when the list is built, so it must hold its final value before
   * jbInit runs; the device constructor always passes Unknown.
   */
  InfoTreeNodeList.SWType currentSWType=InfoTreeNodeList.SWType.Unknown;

  /**
   * Builds the tree and fills it at once; an exception during setup is only printed, which can
   * leave the panel partly built.
   */
  public InfoTreePanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
      refresh();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public InfoTreePanel(Device device, Properties sets, UnicodeProperties property,
                       UnicodeProperties fwDef) {
    this.device = device;

    rootNode = new DefaultMutableTreeNode(new CfgInfoObject(device, "",
        device.
        getModelName() +
        " Array ("
        + device.
        getAgent().
        ip + ")",
        "XML_TAG_Controller_Device"));
    cfgInfoList = new InfoTreeNodeList(device, rootNode, sets, property, fwDef,currentSWType);
  }
  public InfoTreePanel(MainFrame parent,InfoTreeNodeList.SWType swtype) {
    this.parent = parent;
    try {
      // Assigned before jbInit because jbInit passes this value on to the new InfoTreeNodeList.
      currentSWType=swtype;
      jbInit();
      refresh();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public void setText(){
    // Same rebuild as refresh; the event argument is unused by this_ancestorAdded, so null is
    // passed.
    this_ancestorAdded(null);
  };
  void jbInit() throws Exception {

    rootNode = new DefaultMutableTreeNode(new CfgInfoObject(parent.
        getCurrentDevice(), "",
        parent.getCurrentDevice().toString(),
        "XML_TAG_Controller_Device")
        );
    jTree1 = new JTree(rootNode);
    // JTree built from a TreeNode wraps it in a DefaultTreeModel, so this cast holds and the model
    // shares rootNode with the list.
    treeModel = (DefaultTreeModel) jTree1.getModel();
    // The list gets the same rootNode the tree shows, so the nodes it adds under that root appear
    // in the tree after a model reload.
    cfgInfoList =  new InfoTreeNodeList(parent, rootNode,currentSWType);
    treeRenderer = new InfoTreeRenderer();
    treeRenderer.setBackgroundSelectionColor(parent.selectedBackground);
    treeRenderer.setBackgroundNonSelectionColor(parent.mainBackground);
    jTree1.setCellRenderer(treeRenderer);
    jTree1.setExpandsSelectedPaths(true);
    jTree1.setRootVisible(true);
    jTree1.setRowHeight(16);
    jTree1.addTreeExpansionListener(new
                                    InfoTreePanel_jTree1_treeExpansionAdapter(this));
    jTree1.setBackground(parent.mainBackground);
    jTree1.setEnabled(true);
    ada=new InfoTreePanel_mouseAdapter(this);
    jTree1.addMouseListener(ada);

    this.getViewport().setBackground(parent.mainBackground);
    // The adapter receives this panel so it can react when the panel is added to a displayed
    // hierarchy.
    this.addAncestorListener(new InfoTreePanel_this_ancestorAdapter(this));
    this.getViewport().add(jTree1);
  }

  public void refresh() {
    this_ancestorAdded(null);
  }

  void evtTable_mousePressed(MouseEvent e) {
    // Checks the platform popup trigger and also the right button directly, so a right-button
    // press opens the menu on any platform.
    if (e.isPopupTrigger() || e.getButton() == java.awt.event.MouseEvent.BUTTON3) {
      maybeShowPopup(e);
    }
  }

  void jTable1_mouseReleased(MouseEvent e) {
  }

  private void maybeShowPopup(MouseEvent e) {
    if (e.isPopupTrigger() || e.getButton() == java.awt.event.MouseEvent.BUTTON3) {
      // A new menu is built on every click, so the item list reflects the parent's current
      // settings and user level each time.
      JPopupMenu popup = new JPopupMenu();
      JMenuItem output = new JMenuItem(parent.getProperty(
          "InfoPaneMnuCfgToFileTxt"));
      output.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          JFileChooser fc = new JFileChooser(".");
          OutputFileFilter filter = new OutputFileFilter("txt", "Text Files");
          fc.setFileFilter(filter);
          int rc = fc.showSaveDialog(parent);

          if (rc == JFileChooser.APPROVE_OPTION) {
            String name = fc.getSelectedFile().toString();
            // The suffix test ignores case, so "cfg.TXT" is kept as it is while "cfg" becomes
            // "cfg.txt".
            if (!name.toLowerCase().endsWith(".txt")) {
              name = name + ".txt";
            }
            File f = new File(name);
            try {
              BufferedOutputStream out = new BufferedOutputStream(new
                  FileOutputStream(f));
              // The whole text rendering is built in memory by the list and written in one call.
              out.write(cfgInfoList.outputAsByteArray_Text());
              out.close();
            }
            catch (IOException ee) {
              // A write failure is shown to the user with the file name as the dialog title.
              JOptionPane.showMessageDialog(parent, ee.toString(), name,
                  JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      });
      popup.add(output);

      output = new JMenuItem(parent.getProperty(
          "InfoPaneMnuCfgToFileXML"));
      output.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          JFileChooser fc = new JFileChooser(".");
          OutputFileFilter filter = new OutputFileFilter("XML", "XML Files");
          fc.setFileFilter(filter);
          int rc = fc.showSaveDialog(parent);

          if (rc == JFileChooser.APPROVE_OPTION) {
            String name = fc.getSelectedFile().toString();
            if (!name.toLowerCase().endsWith(".xml")) {
              name += ".xml";
            }
            File f = new File(name);
            try {
              BufferedOutputStream out = new BufferedOutputStream(new
                  FileOutputStream(f));
              // Same export as the text item, but XML output produced with the "rootNode"
              // argument.
              out.write(cfgInfoList.outputAsByteArray_XML("rootNode"));
              out.close();
            }
            catch (IOException ee) {
              JOptionPane.showMessageDialog(parent, ee.toString(), name,
                  JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      });
      popup.add(output);
      output = new JMenuItem(parent.getProperty(
          "InfoPaneMnuLunSettingToFileXML"));
      output.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          JFileChooser fc = new JFileChooser(".");
          OutputFileFilter filter = new OutputFileFilter("XML", "XML Files");
          fc.setFileFilter(filter);
          int rc = fc.showSaveDialog(parent);

          if (rc == JFileChooser.APPROVE_OPTION) {
            String name = fc.getSelectedFile().toString();
            if (!name.toLowerCase().endsWith(".xml")) {
              name += ".xml";
            }
            File f = new File(name);
            try {
              BufferedOutputStream out = new BufferedOutputStream(new
                  FileOutputStream(f));
              // Differs from the previous item only in passing "HostLunSetting" to the XML output.
              out.write(cfgInfoList.outputAsByteArray_XML("HostLunSetting"));
              out.close();
            }
            catch (IOException ee) {
              JOptionPane.showMessageDialog(parent, ee.toString(), name,
                  JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      });
      // This export item is added to the menu when the parent reports key-show support.
      if (parent==null || parent.isKeyShowSupport()) {
        popup.add(output);
      }
      output = new JMenuItem(parent.getProperty("InfoPaneMnuCfgFromFileXML"));
      output.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          JFileChooser fc = new JFileChooser(".");
          OutputFileFilter filter = new OutputFileFilter("XML", "XML Files");
          fc.setFileFilter(filter);
          // Uses an open dialog, and the chosen name is used as given, with no extension appended.
          int rc = fc.showOpenDialog(parent);
          if (rc == JFileChooser.APPROVE_OPTION) {
            String name = fc.getSelectedFile().toString();
            try {
				// Any exception from reading or applying the file is caught and shown in an error
				// dialog.
				cfgInfoList.readXmlAndSetting(name);
            }
            catch (Exception ee) {
              JOptionPane.showMessageDialog(parent, ee.toString(), name,
                  JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      });
      // Restore is offered only when the "supportXmlRestore" setting is exactly "true" and the
      // user level is not 2.
      if (parent.getSets("supportXmlRestore").equals("true")&&parent.UserLevel !=2) {
        popup.add(output);
      }
      // Coordinates are relative to the clicked component, so the menu opens at the pointer.
      popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  class InfoTreeRenderer
      extends DefaultTreeCellRenderer {
    public InfoTreeRenderer() {
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
      // The superclass call sets text, icon and selection state first; only the foreground is then
      // replaced with the parent's colours.
      super.getTreeCellRendererComponent(tree, value, sel,
                                         expanded, leaf, row, hasFocus);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
      if (sel) {
        setForeground(parent.selectedForeground);
      }
      else {
        setForeground(parent.mainForeground);
      }
      return this;
    }
  }

  void jTree1_treeCollapsed(TreeExpansionEvent e) {
    // Re-expands the currently selected path after any collapse; with no selection the path is
    // null and JTree expands nothing.
    jTree1.expandPath(jTree1.getSelectionPath());
  }

  void this_ancestorAdded(AncestorEvent e) {
    // The list rebuilds the nodes under rootNode, and the reload then tells the tree that its
    // structure changed.
    cfgInfoList.initTreeData();
    treeModel.reload();
    // getRowCount is read again on every pass, so rows revealed by expanding one row are expanded
    // later in the same loop. For a root with two children of three each, the count goes 1, 3, 6,
    // 9 as rows 0, 1 and 5 are expanded.
    for (int i = 0; i < jTree1.getRowCount(); i++) {
      jTree1.expandRow(i);
    }
    this.getViewport().repaint();
  }

}
