package veltevan.view;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;

import veltevan.MainFrame;
import veltevan.tool.ListTransferHandler;

/**
 * A scrolled list of logical drives / logical volumes (or other data
 * service objects) from which the user picks one or more.
 */
public class LdListViewPane extends JPanel {
  MainFrame parent;
  boolean selectable = true;
  public JList listLd = new JList() {
    protected void processMouseEvent(MouseEvent e) {
      if (selectable) {
        super.processMouseEvent(e);
      }
    }

    protected void processMouseMotionEvent(MouseEvent e) {
      if (selectable) {
        super.processMouseMotionEvent(e);
      }
    }
  };
  JScrollPane spanMain = new JScrollPane();
  BorderLayout borderLayout1 = new BorderLayout();
  MouseInputAdapter mouseAdapter;

  public LdListViewPane(MainFrame parent, DefaultListModel model) {
    this.parent = parent;
    try {
      jbInit(model);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public LdListViewPane(MainFrame parent, DefaultListModel model, ListTransferHandler handler) {
    this(parent, model);
    listLd.setTransferHandler(handler);
    listLd.setDragEnabled(true);
  }

  void jbInit(DefaultListModel model) throws Exception {
    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.mainBackground);
    listLd.setModel(model);
    listLd.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listLd.setBackground(MainFrame.tableRowBackground);
    listLd.setForeground(MainFrame.tableRowForeground);
    listLd.setSelectionBackground(MainFrame.selectedBackground);
    listLd.setSelectionForeground(MainFrame.selectedForeground);
    spanMain.getViewport().setBackground(MainFrame.mainBackground);
    spanMain.getViewport().add(listLd, null);
    this.add(spanMain, BorderLayout.CENTER);
  }

  public void addCellRenderer(ListCellRenderer renderer) {
    listLd.setCellRenderer(renderer);
  }

  public void addMouseListenerOnDrives(MouseInputAdapter ada) {
    if (mouseAdapter != null) {
      listLd.removeMouseListener(mouseAdapter);
    }
    mouseAdapter = ada;
    listLd.addMouseListener(ada);
  }

  public Object getSelectedObj() {
    return listLd.getSelectedValue();
  }

  public void setEnableMultipleSelect(boolean multiple) {
    listLd.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION :
                            ListSelectionModel.SINGLE_SELECTION);
  }

  public void setListModel(DefaultListModel model) {
    listLd.setModel(model);
  }

  /** A list that is not selectable only shows the selection the pane sets. */
  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  public void setSelectedLdLv(Object obj) {
    listLd.setSelectedValue(obj, true);
  }

  public void unSelectLdLv() {
    listLd.clearSelection();
  }
}
