package veltevan.snapshot;
import jalterix.Device;
import jalterix.dataService.BAT;
import jalterix.event.Event;
import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummySAS;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;

import tool.IftThread;
import tool.Tool;

public class SnapshotPane
    extends JPanel implements JobCreater, SetTextCall {

  MainFrame parent;

  SimpleDateFormat DATE_FMT = new SimpleDateFormat("EEE, MMM dd HH:mm:ss yyyy",
      Locale.ENGLISH);
  int typeToUse;

  class MyRendererForBasBatTable
      extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {

      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                          row, column);

      if (column == 0) {
        if (isSelected)
          setIcon(parent.getImageIcon("listViewSelectedIcon"));
        else
          setIcon(parent.getImageIcon("listViewIcon"));
      }

      else if (column == 1) {
        setIcon(parent.getImageIcon("listViewOnlyIcon"));
      }

      else {
        setIcon(null);
      }
      return this;
    }

  }

  class MyColorRenderer
      extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {

      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                          row, column);

      Object obj = table.getModel().getValueAt(row, 0);

      if (obj instanceof DummySAS) {
        if ( ( (DummySAS) obj).isLDLVFail()) {
          setForeground(Color.RED);
          setToolTipText(parent.getProperty("LogicalDriveVolumeStatus_Dead"));
        }
        else {
          if (isSelected)
            setForeground(Color.WHITE);
          else
            setForeground(Color.BLACK);

          setToolTipText("");
        }
      }

      else if (obj instanceof DummyBAS) {
        if ( ( (DummyBAS) obj).isLDLVFail()) {
          setForeground(Color.RED);
          setToolTipText(parent.getProperty("LogicalDriveVolumeStatus_Dead"));
        }
        else {
          if (isSelected)
            setForeground(Color.WHITE);
          else
            setForeground(Color.BLACK);

          setToolTipText("");
        }
      }

      else if (obj instanceof DummyBAT) {

        DummyBAS dBAS = ( (DummyBAT) obj).getOwnBAS();

        if (dBAS != null && (dBAS.isLDLVFail() ||
                 dBAS.getOwnSAS().isLDLVFail() ||
                 ( (DummyBAT) obj).realBAT.showBADonGUI())) {
          setForeground(Color.RED);
          setToolTipText(parent.getProperty("SnapshotImageMightBeBroken"));
        }
        else {
          if (isSelected)
            setForeground(Color.WHITE);
          else
            setForeground(Color.BLACK);

          setToolTipText("");
        }
      }

      return this;
    }

  }

  class MyRenderer2
      extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                          row, column);
      long time;
      if (column == 6) {
        boolean schedule = false;
        String str = value.toString();
        if (str.indexOf("+") > 0) {
          time = Integer.parseInt(str.substring(0, str.length() - 1));
          schedule = true;
        }
        else {
          time = Integer.parseInt(str);
        }

        if (time > 0) {
          time = (time + Device.BASETIME) * 1000;
          Date d = new Date(time);
          if (schedule)
            setText(DATE_FMT.format(d) + "(Scheduled)");
          else
            setText(DATE_FMT.format(d));
        }
        else
          setText("Not Actived");
      }

      else if (column == 7) {
        time = Integer.parseInt(value.toString());

        if (time > 0) {
          time = (time + Device.BASETIME) * 1000;
          Date d = new Date(time);
          setText(DATE_FMT.format(d));
        }
        else
          setText("No Modified");
      }

      return this;
    }

  }

  class MyRendererSAS
      extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {

      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                          row, column);

      if (column == 0) {
        if (isSelected)
          setIcon(parent.getImageIcon("listViewSelectedIcon"));
        else
          setIcon(parent.getImageIcon("listViewIcon"));
      }

      else if (column == 1) {
        setIcon(parent.getImageIcon("listViewOnlyIcon"));
      }

      else {
        setIcon(null);

        if (column == 6)
          setText(value.toString() + "K");
      }
      return this;
    }

  }

  public class SelectionListener
      implements ListSelectionListener {
    JTable table;

    SelectionListener(JTable table) {
      this.table = table;
    }

    public void valueChanged(ListSelectionEvent e) {
      if (e.getSource() == table.getSelectionModel() &&
          table.getRowSelectionAllowed()) {
        SASTable_mouseClicked(null);
      }
    }
  }

  class MyRendererSASME
      extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                          row, column);
      if (column == 0) {
        if (isSelected)
          setIcon(parent.getImageIcon("listViewSelectedIcon"));
        else
          setIcon(parent.getImageIcon("listViewIcon"));
      }

      else if (column == 1) {
        setIcon(parent.getImageIcon("listViewOnlyIcon"));
      }

      else {
        setIcon(null);

        if (column == 7)
          setText(value.toString() + "MB");
      }
      return this;
    }

  }

  public void notify(List newEvts) {

    Iterator i = newEvts.iterator();

    DummyLD ld = null;
    DummyLV lv = null;

    while (i.hasNext()) {
      Event evt = (Event) i.next();

      if (evt.evtType == 33) {
        ld = parent.getCurrentDevice().getLd(evt.LD_getLDId());
        lv = parent.getCurrentDevice().getLv(evt.LD_getLDId());

        try {

          if (ld != null) {
            synchronized (ld.drives) {
              Iterator drives = ld.drives.iterator();
              while (drives.hasNext()) {
                DummyDrive memberDrv = (DummyDrive) drives.next();
                memberDrv.update();
              }

            }

            ld.update();

            if (ld.isFatalFail()) {
              Iterator sasIt = parent.getCurrentDevice().SASs.values().iterator();
              while (sasIt.hasNext()) {
                DummySAS dSAS = (DummySAS) sasIt.next();
                DummyLD realLD = null;

                try {
                  realLD = (DummyLD) dSAS.getLdLv(ld.getId());
                }
                catch (Exception ex) {
                  Tool.printDebugMsg(ex);
                  ex.printStackTrace();
                }
                finally {
                  if (realLD != null) {
                    dSAS.initModels();
                    parent.getCurrentDevice().tabmodSAS.fireTableDataChanged();
                    repaint();
                    break;
                  }
                }
              }

              Iterator basIt = parent.getCurrentDevice().BASs.values().iterator();
              while (basIt.hasNext()) {
                DummyBAS dBAS = (DummyBAS) basIt.next();
                DummyLD realLD = null;

                try {
                  realLD = (DummyLD) dBAS.getLdLv(ld.getId());
                }
                catch (Exception ex) {
                  Tool.printDebugMsg(ex);
                  ex.printStackTrace();
                }
                finally {
                  if (realLD != null) {
                    parent.getCurrentDevice().tabmodBAS.fireTableDataChanged();
                    repaint();
                    break;
                  }
                }
              }
            }
          }

          if (lv != null) {
            Iterator lvLDs = lv.LDs.iterator();

            while (lvLDs.hasNext()) {
              DummyLD memberLD = (DummyLD) lvLDs.next();

              synchronized (memberLD.drives) {
                Iterator drives = memberLD.drives.iterator();
                while (drives.hasNext()) {
                  DummyDrive memberDrv = (DummyDrive) drives.next();
                  memberDrv.update();
                }
              }

              memberLD.update();
            }

            lv.update();

            if (lv.isFatalFail()) {
              Iterator sasIt = parent.getCurrentDevice().SASs.values().iterator();
              while (sasIt.hasNext()) {
                DummySAS dSAS = (DummySAS) sasIt.next();
                DummyLV realLV = null;
                try {
                  realLV = (DummyLV) dSAS.getLdLv(lv.getId());
                }
                catch (Exception ex) {
                  Tool.printDebugMsg(ex);
                  ex.printStackTrace();
                }
                finally {
                  if (realLV != null) {
                    dSAS.initModels();
                    parent.getCurrentDevice().tabmodSAS.fireTableDataChanged();
                    repaint();
                    break;
                  }
                }
              }

              Iterator basIt = parent.getCurrentDevice().BASs.values().iterator();
              while (basIt.hasNext()) {
                DummyBAS dBAS = (DummyBAS) basIt.next();
                DummyLV realLV = null;
                try {
                  realLV = (DummyLV) dBAS.getLdLv(lv.getId());
                }
                catch (Exception ex) {
                  Tool.printDebugMsg(ex);
                  ex.printStackTrace();
                }
                finally {
                  if (realLV != null) {
                    parent.getCurrentDevice().tabmodBAS.fireTableDataChanged();
                    repaint();
                    break;
                  }
                }
              }
            }
          }
        }
        catch (Exception ex) {
          Tool.printDebugMsg(ex);
          ex.printStackTrace();
        }
      }
    }
  }

  class SnapshotPaneInfoThread
      extends IftThread {
    public synchronized void run() {
      if (parent.dummyMode)
        return;

      Tool.printDebugMsg("thread start SnapshotPaneInfoThread " +
                               hashCode());
      try {
        while (true) {
          sleep(20000);
          if (status == STATUS_RUN) {
            try {
              // check the status of every BAT in the table
              if (typeToUse == 0) {
                boolean batBad = false;
                for (int i = 0; i < parent.getCurrentDevice().tabmodBAT.getRowCount(); i++) {
                  DummyBAT bat = (DummyBAT) parent.getCurrentDevice().tabmodBAT.getValueAt(
                      i, 0);
                  // a BAT whose data cannot be refreshed is skipped
                  try {
                    ( (BAT) bat.realBAT).device.refreshEIObjectData(bat.realBAT);
                  }
                  catch (Exception ex) {
                    continue;
                  }
                  DummyBAS dBAS = bat.getOwnBAS();
                  if (dBAS != null && (dBAS.isLDLVFail() ||
                      dBAS.getOwnSAS().isLDLVFail() ||
                      bat.realBAT.showBADonGUI())) {
                    batBad = true;
                  }
                }

                if (batBad) {
                  parent.getCurrentDevice().tabmodBAT.fireTableDataChanged();
                }
              }

            }
            catch (Exception ex) {
              Tool.printDebugMsg(ex);
              ex.printStackTrace();
            }
          }
          else if (status == STATUS_PAUSE) {
            wait();
          }
          if (status == STATUS_STOP) {
            break;
          }
        }
      }
      catch (InterruptedException ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
      }
    }
  }

}
