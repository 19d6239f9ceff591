package veltevan.view;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.channel.FibreChannelStatusPanel;
import veltevan.channel.HostChannelPanel;

/**
 * The channel list of the channel panes: all channels for the host channel
 * pane, the fibre host channels for the fibre channel status pane.
 */
public class ChannelListViewPane extends JPanel {
  public int listSelectedIdx = -1;
  public JScrollPane spanMain = new JScrollPane();
  MainFrame parent;
  boolean fibreOnly;
  JList listChl = new JList();
  BorderLayout borderLayout1 = new BorderLayout();

  public ChannelListViewPane(MainFrame parent, FibreChannelStatusPanel pane) {
    this(parent, true);
  }

  public ChannelListViewPane(MainFrame parent, HostChannelPanel pane) {
    this(parent, false);
  }

  ChannelListViewPane(MainFrame parent, boolean fibreOnly) {
    this.parent = parent;
    this.fibreOnly = fibreOnly;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    this.setBackground(MainFrame.mainBackground);
    listChl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    listChl.setBackground(MainFrame.tableRowBackground);
    listChl.setForeground(MainFrame.tableRowForeground);
    listChl.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        listSelectedIdx = listChl.getSelectedIndex();
      }
    });
    spanMain.getViewport().setBackground(MainFrame.mainBackground);
    spanMain.getViewport().add(listChl, null);
    this.add(spanMain, BorderLayout.CENTER);
    refresh();
  }

  public void addCellRenderer(ListCellRenderer renderer) {
    listChl.setCellRenderer(renderer);
  }

  public void addMouseListenerOnChannelList(MouseInputAdapter ada) {
    listChl.addMouseListener(ada);
  }

  public DefaultListModel getListModel() {
    return (DefaultListModel) listChl.getModel();
  }

  public DummyChannel getSelectedChannel() {
    return (DummyChannel) listChl.getSelectedValue();
  }

  public int getSelectedIndex() {
    return listChl.getSelectedIndex();
  }

  public Color getUnselectionBackground() {
    return listChl.getBackground();
  }

  public Color getUnselectionForeground() {
    return listChl.getForeground();
  }

  /** The device replaces its channel list models when a channel changes. */
  public void refresh() {
    if (fibreOnly) {
      listChl.setModel(parent.getCurrentDevice().lstmodfibreChannelList);
    }
    else {
      listChl.setModel(parent.getCurrentDevice().lstmodChannelList);
    }
    spanMain.revalidate();
    spanMain.repaint();
  }

  public DummyChannel setSelectedIndex(int i) {
    refresh();
    if (i < 0 || i >= listChl.getModel().getSize()) {
      listChl.clearSelection();
      return null;
    }
    listChl.setSelectedIndex(i);
    listChl.ensureIndexIsVisible(i);
    return (DummyChannel) listChl.getSelectedValue();
  }
}
