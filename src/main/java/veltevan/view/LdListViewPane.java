package veltevan.view;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.MouseInputAdapter;
import veltevan.MainFrame;
import veltevan.tool.ListTransferHandler;

public class LdListViewPane extends JPanel {
  public JList listLd;

  public LdListViewPane(MainFrame mainFrame, DefaultListModel defaultListModel) {
    // GAP: not written yet
  }

  public LdListViewPane(MainFrame mainFrame, DefaultListModel defaultListModel, ListTransferHandler listTransferHandler) {
    // GAP: not written yet
  }

  public void addCellRenderer(ListCellRenderer listCellRenderer) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addMouseListenerOnDrives(MouseInputAdapter mouseInputAdapter) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getSelectedObj() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setEnableMultipleSelect(boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setListModel(DefaultListModel defaultListModel) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setSelectable(boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setSelectedLdLv(Object obj) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void unSelectLdLv() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
