package veltevan.view;

import java.awt.Color;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.MouseInputAdapter;
import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.channel.FibreChannelStatusPanel;
import veltevan.channel.HostChannelPanel;

public class ChannelListViewPane extends JPanel {
  public int listSelectedIdx;
  public JScrollPane spanMain;

  public ChannelListViewPane(MainFrame mainFrame, FibreChannelStatusPanel fibreChannelStatusPanel) {
    // GAP: not written yet
  }

  public ChannelListViewPane(MainFrame mainFrame, HostChannelPanel hostChannelPanel) {
    // GAP: not written yet
  }

  public void addCellRenderer(ListCellRenderer listCellRenderer) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addMouseListenerOnChannelList(MouseInputAdapter mouseInputAdapter) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public DefaultListModel getListModel() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public DummyChannel getSelectedChannel() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getSelectedIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Color getUnselectionBackground() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Color getUnselectionForeground() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void refresh() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public DummyChannel setSelectedIndex(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
