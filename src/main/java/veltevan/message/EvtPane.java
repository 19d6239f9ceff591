/*
 * Shows a device's event log in a sortable, filterable Swing table and lets the user export it or
 * clear it. Each row is a five-element vector of index, signed severity, type code, time in
 * milliseconds and description, and all rows are kept in evtList. refresh fills that list from the
 * current device or from sample rows, notify adds incoming events, and both hand the list to the
 * inner table model. The model sorts through an index permutation instead of moving rows, while
 * applyView swaps in a filtered copy chosen by isShowEvent. Positive severities mark unread events
 * and get animated icons until readedEvent negates them.
 */
package veltevan.message;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.event.Event;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.Tool;

public class EvtPane extends JScrollPane implements EventFilter,SetTextCall {
  JTable evtTable;
  EvtTableModel evtTableModel;
  MainFrame parent;
  /**
   * Bit mask of visible severities read by isShowEvent: 4 for critical (±3), 2 for warning (±2), 1
   * for notification (±1). defaultFilter sets it to 7, which shows all three.
   */
  private int severityFilter;
  /**
   * Bit mask of visible type codes: 16 for 63, 8 for 33, 4 for 18, 2 for 17, 1 for 1. The default
   * of 31 shows all five.
   */
  private int typeFilter;
  /**
   * Bits 0x01 to 0x08 show columns 0 to 3 in applyView; a cleared bit shrinks that column to zero
   * width. The description column has no bit and is never hidden.
   */
  private int columnFilter;
  /**
   * Two-element range of lower and upper time bounds; a null element leaves that side open.
   */
  private Date[] timeFilter;
  final int COLUMN_WIDTH_INDEX = 50;
  final int COLUMN_WIDTH_SEVERITY = 70;
  final int COLUMN_WIDTH_TYPE = 70;
  final int COLUMN_WIDTH_TIME = 180;
  final int COLUMN_WIDTH_DESCRIPTION = 600;
  /**
   * Set when notify passes events to the beeper, and cleared by evtTable_mousePressed after it
   * removes them, so the beeper is only told to stop when it was started from here.
   */
  boolean AlertSound = false;
  static final int BUFFER = 2048;
  /**
   * Localized header names, in the same order as the row vector fields; the table model receives
   * this vector as its column identifiers.
   */
  Vector column = new Vector();
  /**
   * Full list of row vectors for the device; the model may hold this same vector or a filtered
   * copy of it.
   */
  Vector evtList = new Vector();
  /**
   * Parallel to sortingDescendFilter: entry n is the model column compared at sort level n, and
   * the matching entry says whether that level is reversed.
   */
  ArrayList sortingFilter = new ArrayList();
  ArrayList sortingDescendFilter = new ArrayList();

  /**
   * Any exception during construction is logged and swallowed, so the pane can end up only partly
   * built instead of failing its caller.
   */
  public EvtPane(MainFrame rn) {
    parent = rn;
    try {
      jbInit();
      refresh(false);
      setText();
    } catch(Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  /**
   * setColumnIdentifiers makes the JTable rebuild its columns, which drops the renderers and
   * widths. They are therefore set again here, column by column. Only columns 1 to 4 get the
   * custom renderer; column 0 keeps the default one.
   */
  public void setText() {
    column.clear();
    column.add(parent.getProperty("EvtPaneColumnIndex"));
    column.add(parent.getProperty("EvtPaneColumnSeverity"));
    column.add(parent.getProperty("EvtPaneColumnType"));
    column.add(parent.getProperty("EvtPaneColumnTime"));
    column.add(parent.getProperty("EvtPaneColumnDescript"));
    evtTableModel.setColumnIdentifiers(column);

    TableColumn tc = evtTable.getColumnModel().getColumn(0);
    tc.setPreferredWidth(COLUMN_WIDTH_INDEX);
    tc.setMinWidth(COLUMN_WIDTH_INDEX);
    tc = evtTable.getColumnModel().getColumn(1);
    tc.setPreferredWidth(COLUMN_WIDTH_SEVERITY);
    tc.setMinWidth(COLUMN_WIDTH_SEVERITY);
    tc.setCellRenderer(new EvtTableCellRender());
    tc = evtTable.getColumnModel().getColumn(2);
    tc.setPreferredWidth(COLUMN_WIDTH_TYPE);
    tc.setMinWidth(COLUMN_WIDTH_TYPE);
    tc.setCellRenderer(new EvtTableCellRender());
    tc = evtTable.getColumnModel().getColumn(3);
    tc.setPreferredWidth(COLUMN_WIDTH_TIME);
    tc.setMinWidth(COLUMN_WIDTH_TIME);
    tc.setCellRenderer(new EvtTableCellRender());
    tc = evtTable.getColumnModel().getColumn(4);
    tc.setCellRenderer(new EvtTableCellRender());
    tc.setMinWidth(COLUMN_WIDTH_DESCRIPTION);

    revalidate();
    repaint();

  }

  /**
   * Rebuilds evtList from scratch, then resets filters, column visibility and sort keys to their
   * defaults, so any view set earlier through applyView is lost. When getEvent is true the device
   * is first asked to fetch its past events, using the supportEventDescend setting as the order
   * flag.
   */
  public void refresh(boolean getEvent) {
    evtList.removeAllElements();

    // In dummy mode no device is touched; four fixed rows with the current time are shown instead.
    // Their severities and type codes match cases handled by the renderer.
    if(parent.dummyMode) {
      Date now = new Date();

      Vector rowData = new Vector();
      rowData.add(new Integer(1));
      rowData.add(new Integer(1));
      rowData.add(new Integer(33));
      rowData.add(new Long(now.getTime()));
      rowData.add("Logical Drive init.");
      evtList.add(rowData);

      rowData = new Vector();
      rowData.add(new Integer(2));
      rowData.add(new Integer(1));
      rowData.add(new Integer(33));
      rowData.add(new Long(now.getTime()));
      rowData.add("Logical Drive init.");
      evtList.add(rowData);

      rowData = new Vector();
      rowData.add(new Integer(3));
      rowData.add(new Integer(3));
      rowData.add(new Integer(63));
      rowData.add(new Long(now.getTime()));
      rowData.add("Fan 0 failed.");
      evtList.add(rowData);

      rowData = new Vector();
      rowData.add(new Integer(4));
      rowData.add(new Integer(2));
      rowData.add(new Integer(63));
      rowData.add(new Long(now.getTime()));
      rowData.add("Temperature over limit.");
      evtList.add(rowData);
    }
    else {
      // Registers this pane as the device's event listener on every non-dummy refresh.
      parent.getCurrentDevice().registerListenEvent(this);


      if(getEvent) {
        parent.getCurrentDevice().getPastEvents_2(parent.getSets("supportEventDescend").equals("true"));
        evtList.removeAllElements();
      }

      try {
        Iterator i = parent.getCurrentDevice().getAllEvents().iterator();
        while(i.hasNext()) {
          Event evt = (Event)i.next();
          // Only events that report themselves as valid become rows; toTableVector2 supplies the
          // five-field row vector.
          if(evt.isValid()) {
            evtList.add(evt.toTableVector2());
          }
        }
      }catch(Exception e) {
        Tool.printDebugMsg(e);
        e.printStackTrace();
      }

    }

    // The two-argument setDataVector trims evtList itself to its newest 1024 entries and resets
    // the sort permutation. It also rebuilds the columns, which is why widths and renderers are
    // applied again below.
    evtTableModel.setDataVector(evtList, column);
    evtTable.setModel(evtTableModel);
    evtTableModel.fireTableDataChanged();
    evtTable.setSelectionBackground(parent.selectedBackground);
    evtTable.setSelectionForeground(parent.selectedForeground);
    evtTable.setBackground(parent.tableRowBackground);
    evtTable.setForeground(parent.tableRowForeground);
    evtTable.getTableHeader().setBackground(parent.tableHeaderBackground);
    evtTable.getTableHeader().setForeground(parent.tableHeaderForeground);
    evtTable.setRowHeight(24);

    TableColumn tc = evtTable.getColumnModel().getColumn(0);
    tc.setMinWidth(COLUMN_WIDTH_INDEX);
    tc.setPreferredWidth(COLUMN_WIDTH_INDEX);
    tc = evtTable.getColumnModel().getColumn(1);
    tc.setPreferredWidth(COLUMN_WIDTH_SEVERITY);
    tc.setMinWidth(COLUMN_WIDTH_SEVERITY);
    tc.setCellRenderer(new EvtTableCellRender());
    tc = evtTable.getColumnModel().getColumn(2);
    tc.setPreferredWidth(COLUMN_WIDTH_TYPE);
    tc.setMinWidth(COLUMN_WIDTH_TYPE);
    tc.setCellRenderer(new EvtTableCellRender());
    tc = evtTable.getColumnModel().getColumn(3);
    tc.setPreferredWidth(COLUMN_WIDTH_TIME);
    tc.setMinWidth(COLUMN_WIDTH_TIME);
    tc.setCellRenderer(new EvtTableCellRender());
    tc = evtTable.getColumnModel().getColumn(4);
    tc.setCellRenderer(new EvtTableCellRender());
    tc.setMinWidth(COLUMN_WIDTH_DESCRIPTION);

    // Resetting filters here also clears the sort keys, so a later applyView will not re-sort
    // until a header is clicked.
    defaultFilter();
    defaultColumn();

    Rectangle rect = null;
    if(evtTable.getRowCount()!=0) {
      rect = evtTable.getCellRect(evtTable.getRowCount() - 1, 0, true);
      getViewport().scrollRectToVisible(rect);
    }

    // Every row is marked read as soon as the table is loaded, so events fetched by refresh never
    // show the animated unread icons.
    readedEvent();
    revalidate();
    repaint();
    // Moves the scrollbar to its bottom (maximum minus visible amount) so the last row stays in
    // view after the layout pass.
    verticalScrollBar.setValue(verticalScrollBar.getMaximum() - verticalScrollBar.getVisibleAmount());
  }

  public int getSeverityFilter() {
    return severityFilter;
  }
  public int getTypeFilter() {
    return typeFilter;
  }
  public int getColumnFilter() {
    return columnFilter;
  }
  public Date[] getTimeFilter() {
    return timeFilter;
  }
  public void setSeverityFilter(int s) {
    severityFilter = s;
  }
  public void setTypeFilter(int s) {
    typeFilter = s;
  }
  public void setColumnFilter(int s) {
    columnFilter = s;
  }
  public void setTimeFilter(Date[] time) {
    timeFilter = time;
  }


  /**
   * Adds a batch of incoming events to evtList and shows the whole list again. In descending mode
   * each event is inserted at the front, so a batch [a, b] ends up as b, a at the top. Otherwise
   * events are appended in order. max tracks the highest severity in the batch: severities 1, 3, 2
   * give 3, and that value is passed to the beeper.
   */
  public void notify(List newEvt) {
    int max = 0;
    Vector tmp_evt = new Vector();
    if(parent.getSets("supportEventDescend").equals("true")) {
      Iterator i = newEvt.iterator();
      while(i.hasNext()) {
        Event evt = (Event)i.next();
        tmp_evt = evt.toTableVector2();
        if( ((Integer)tmp_evt.elementAt(1)).intValue()> max) {
          max = (Integer)tmp_evt.elementAt(1);
        }
        evtList.insertElementAt(tmp_evt, 0);
      }
    }
    else {
      Iterator i = newEvt.iterator();
      while(i.hasNext()) {
        Event evt = (Event)i.next();
        tmp_evt = evt.toTableVector2();
        if( ((Integer)tmp_evt.elementAt(1)).intValue()> max) {
          max = (Integer)tmp_evt.elementAt(1);
        }
        evtList.add(tmp_evt);
      }
    }
    if(parent.desk.supportBeeper) {
      parent.desk.beeperHandler.addEvent(parent,max);
      AlertSound = true;
    }

    // The one-argument setDataVector makes the model share evtList directly and resets the sort
    // permutation to identity. Rows hidden by an earlier applyView therefore show again here, and
    // no trimming to 1024 happens.
    evtTableModel.setDataVector(evtList);
    evtTableModel.fireTableDataChanged();
    Rectangle rect;
    // Scrolls to where the new rows went: the first row in descending mode, the last row
    // otherwise.
    if(parent.getSets("supportEventDescend").equals("true")) {
      rect = evtTable.getCellRect( 0, 0, true);
    }
    else {
      rect = evtTable.getCellRect( evtTableModel.getRowCount() - 1, 0, true
                                 );
    }

    getViewport().scrollRectToVisible(rect);
    revalidate();
    repaint();
  }

  /**
   * Builds the table and its listeners once. Callers then run refresh and setText to load rows and
   * headers.
   */
  void jbInit() throws Exception {


    column.add(parent.getProperty("EvtPaneColumnIndex"));
    column.add(parent.getProperty("EvtPaneColumnSeverity"));
    column.add(parent.getProperty("EvtPaneColumnType"));
    column.add(parent.getProperty("EvtPaneColumnTime"));
    column.add(parent.getProperty("EvtPaneColumnDescript"));
    ada = new EvtPane_evtTable_mouseAdapter(this);
    evtTableModel = new EvtTableModel();
    evtTable = new JTable(evtTableModel);
    // Removing the adapter before adding it keeps it registered only once, even if this code runs
    // on a table that already has it.
    evtTable.removeMouseListener(ada);
    evtTable.addMouseListener(ada);

    evtTable.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if( (e.isPopupTrigger()) || (e.getButton() == MouseEvent.BUTTON3) ) {
          maybeShowPopup(e);
          return;
        }

        // Only a left-button click sorts; right clicks are handled above and other buttons are
        // ignored.
        if(e.getButton()!=1) {
          return;
        }

        TableColumnModel columnModel = evtTable.getColumnModel();
        // getColumnIndexAtX gives -1 when the click is past the last column, and
        // convertColumnIndexToModel passes that -1 through, which the check below filters out.
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        int column = evtTable.convertColumnIndexToModel(viewColumn);
        if(e.getClickCount()==1 && column!=-1) {
          ( (EvtTableModel)evtTable.getModel()).sort1(column);
        }
      }
    });

    // Reordering is disabled because applyView and the renderer address columns by fixed position
    // (0 to 4). Moving a header would break that mapping.
    evtTable.getTableHeader().setReorderingAllowed(false);
    // Mode 0 is single selection; the clear-log menus read exactly one selected row.
    evtTable.setSelectionMode(0);

    this.getViewport().setBackground(parent.mainBackground);
    // Handles clicks on the viewport area outside the table rows: pressing marks events read, and
    // a right press opens the popup.
    this.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        this_mousePressed(e);
      }

      public void mouseReleased(MouseEvent e) {
        this_mouseReleased(e);
      }

      public void mouseClicked(MouseEvent e) {

      }
    });

    this.getViewport().add(evtTable);
    revalidate();
    repaint();
  }

  /**
   * Hides columns by setting min, max, preferred and current width to the same value, 0 or the
   * normal width. For example, columnFilter 0x0b shows index, severity and time but collapses
   * type. It then loads only the rows that pass isShowEvent into the model, and re-sorts by the
   * stored keys if any exist.
   */
  public void applyView() {
    int width = 0;

    TableColumn tc = evtTable.getColumnModel().getColumn(0);

    if( (columnFilter & 0x01) >0) {
      width = COLUMN_WIDTH_INDEX;
    }
    tc.setMinWidth(width);
    tc.setMaxWidth(width);
    tc.setPreferredWidth(width);
    tc.setWidth(width);

    width = 0;
    tc = evtTable.getColumnModel().getColumn(1);
    if( (columnFilter & 0x02) >0) {
      width = COLUMN_WIDTH_SEVERITY;
    }
    tc.setMinWidth(width);
    tc.setMaxWidth(width);
    tc.setPreferredWidth(width);
    tc.setWidth(width);

    width = 0;
    tc = evtTable.getColumnModel().getColumn(2);
    if( (columnFilter & 0x04) >0) {
      width = COLUMN_WIDTH_TYPE;
    }
    tc.setMinWidth(width);
    tc.setMaxWidth(width);
    tc.setPreferredWidth(width);
    tc.setWidth(width);

    width = 0;
    tc = evtTable.getColumnModel().getColumn(3);
    if( (columnFilter & 0x08) >0) {
      width = COLUMN_WIDTH_TIME;
    }
    tc.setMinWidth(width);
    tc.setMaxWidth(width);
    tc.setPreferredWidth(width);
    tc.setWidth(width);

    // The filtered rows go into a new vector, so evtList itself keeps every event while the model
    // shows the subset.
    Vector newData = new Vector();
    for(int i = 0; i < evtList.size(); i++) {
      if(isShowEvent( (Vector)evtList.elementAt(i))) {
        newData.add(evtList.elementAt(i));
      }
    }
    ( (EvtTableModel)evtTable.getModel()).setDataVector(newData);
    if(sortingFilter.size() > 0) {
      ( (EvtTableModel)evtTable.getModel()).sort();
    }
    ( (EvtTableModel)evtTable.getModel()).fireTableDataChanged();
    revalidate();
    repaint();
  }

  /**
   * Default masks 7 and 31 have every defined bit set, and the time range is two nulls, so nothing
   * is filtered out.
   */
  public void defaultFilter() {
    severityFilter=7;
    typeFilter=31;
    sortingFilter.clear();
    sortingDescendFilter.clear();
    timeFilter=new Date[2];
  }

  public void defaultColumn() {
    columnFilter = 0x0f;
  }

  /**
   * Maps each field to its bit and tests it against the masks. For example, severity -2 gives bit
   * 2 and type 33 gives bit 8, so with severityFilter 5 the row is rejected at the first test. A
   * type code outside the five cases keeps chk from the severity step, so typeFilter is then
   * tested with that bit.
   */
  private boolean isShowEvent(Vector evt) {
    boolean rc = true;
    int chk =0;
    switch( (Integer) evt.get(1)) {
      case 3:
      case -3:
        chk=4;
        break;
      case 2:
      case -2:
        chk=2;
        break;
      case 1:
      case -1:
        chk=1;
        break;
    }
    if( (chk & severityFilter)==0) {
      return false;
    }

    switch( (Integer) evt.get(2)) {
      case 63:
        chk=16;
        break;
      case 33:
        chk=8;
        break;
      case 18:
        chk=4;
        break;
      case 17:
        chk=2;
        break;
      case 1:
        chk=1;
        break;
    }
    if( (chk & typeFilter)==0) {
      return false;
    }

    // Time bounds are inclusive: a row exactly at either bound is kept. Any exception here, such
    // as a null timeFilter array, is swallowed and the row is shown.
    try {
      if(timeFilter[0]!=null) {
        if( (Long) evt.get(3) < timeFilter[0].getTime()) {
          return false;
        }
      }
      if(timeFilter[1]!=null) {
        if( (Long) evt.get(3) >timeFilter[1].getTime()) {
          return false;
        }
      }
    }catch(Exception e) {
    }

    return rc;
  }

  CellImageObserver cellImg = null;

  /**
   * Draws the severity and type columns as centered icons with localized tooltips, the time column
   * as a formatted date, and the description as text. Each column receives its own renderer
   * instance, so the icon and alignment set for one column are not carried into another column's
   * cells.
   */
  class EvtTableCellRender extends DefaultTableCellRenderer {

    CellImageObserver cellImg = new CellImageObserver(null, 0, 0);

    public Component getTableCellRendererComponent(JTable table, Object
        value, boolean isSelected, boolean hasFocus, int row, int column) {

      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // One observer per renderer is reused for every cell it draws, so its row and column always
      // point at the most recently rendered cell.
      if(cellImg == null) {
        cellImg = new CellImageObserver(null, 0, 0);
      }
      ImageIcon iconSeverity = null;
      cellImg.table = table;
      cellImg.col = column;
      cellImg.row = row;
      try {
        switch (column) {
          case 1:
            setHorizontalAlignment(SwingConstants.CENTER);
            // Negative severities are already read; positive ones blink
            switch(Integer.parseInt(value.toString())) {
              case -3:
                setIcon(parent.getImageIcon("eventErrorIcon"));
                setToolTipText(parent.getProperty("EvtOptSeverityCritical"));
                break;
              case -2:
                setIcon(parent.getImageIcon("eventWarningIcon"));
                setToolTipText(parent.getProperty("EvtOptSeverityWarning"));
                break;
              case -1:
                setIcon(parent.getImageIcon("eventInfoIcon"));
                setToolTipText(parent.getProperty("EvtOptSeverityNotification"));
                break;
              case 1:
                iconSeverity = parent.getImageIcon("eventInfoBlinkIcon");
                // Attaching the observer makes each new frame of the animated unread icon repaint
                // this cell.
                iconSeverity.setImageObserver(cellImg);
                setIcon(iconSeverity);
                setToolTipText(parent.getProperty("EvtOptSeverityNotification"));
                break;
              case 2:
                iconSeverity = parent.getImageIcon("eventWarningBlinkIcon");
                iconSeverity.setImageObserver(cellImg);
                setIcon(iconSeverity);
                setToolTipText(parent.getProperty("EvtOptSeverityWarning"));
                break;
              case 3:
                iconSeverity = parent.getImageIcon("eventErrorBlinkIcon");
                iconSeverity.setImageObserver(cellImg);
                setIcon(iconSeverity);
                setToolTipText(parent.getProperty("EvtOptSeverityCritical"));
                break;
            }
            setText("");
            break;
          case 2:
            setHorizontalAlignment(SwingConstants.CENTER);
            // Type codes match the type mask in isShowEvent (1, 17, 18, 33, 63); any other code
            // gets the system icon with the general tooltip.
            switch(Integer.parseInt(value.toString())) {
              case 1:
                setIcon(parent.getImageIcon("arrayInfoIcon"));
                setToolTipText(parent.getProperty("EvtOptTypeCtlr"));
                break;
              case 0x11:
                setIcon(parent.getImageIcon("maintainPhyDriveIcon"));
                setToolTipText(parent.getProperty("EvtOptTypeDrive"));
                break;
              case 0x12:
                setIcon(parent.getImageIcon("configHostChannelIcon"));
                setToolTipText(parent.getProperty("EvtOptTypeChannel"));
                break;
              case 0x21:
                setIcon(parent.getImageIcon("maintainLogicalDriveIcon"));
                setToolTipText(parent.getProperty("EvtOptTypeLD"));
                break;
              case 0x3f:
                setIcon(parent.getImageIcon("arraySystemInfoIcon"));
                setToolTipText(parent.getProperty("EvtOptTypeSys"));
                break;
              default:
                setIcon(parent.getImageIcon("arraySystemInfoIcon"));
                setToolTipText(parent.getProperty("EvtOptTypeGeneral"));
                break;
            }
            setText("");
            break;
          case 3:
            // Column 3 holds a Long of epoch milliseconds, shown in local time with an abbreviated
            // month name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMM dd HH:mm:ss");
            setText(sdf.format(new Date( ( (Long) value).longValue())));
            break;
          default:
            setToolTipText(value.toString());
            setText(value.toString());
            break;
        }

      }catch(Exception ex) {
      }

      return this;
    }
  }

  /**
   * Sorts without moving rows: indexes maps each view row to a row of dataVector, and getValueAt
   * reads through that map. Any call that replaces the data resets the map to identity.
   */
  class EvtTableModel extends DefaultTableModel {
    /**
     * Permutation of dataVector row numbers; indexes[viewRow] is the stored row shown at that
     * position.
     */
    int[] indexes;
    /**
     * Direction for the next header click. It starts false, so the first click sorts ascending and
     * each later click flips the direction.
     */
    boolean descending = false;

    public void setDataVector(Vector evtList, Vector column) {
      final int NumOfEvts = 1024;
      int size = evtList.size();

      // Keep only the newest events
      if(size > NumOfEvts) {
        // Removes from the front of the caller's vector, so the vector passed in is trimmed in
        // place. With 1030 events, the first 6 are removed.
        for(int i = 0; i < size - NumOfEvts; i++) {
          evtList.removeElementAt(0);
        }
      }


      super.setDataVector(evtList, column);
      reallocateIndexes();
    }

    /**
     * Takes the caller's vector as the model's data without copying or trimming it, and fires no
     * event; callers fire fireTableDataChanged themselves.
     */
    public void setDataVector(Vector evtList) {
      this.dataVector = evtList;
      reallocateIndexes();
    }

    public Vector getDataVector() {
      return this.dataVector;
    }

    public boolean isCellEditable(int row, int column) {
      return false;
    }

    /**
     * Reads through the sort permutation. A row outside the current indexes array, or any other
     * failure, yields null instead of an exception.
     */
    public Object getValueAt(int row, int column) {
      Object obj = null;

      try {
        Vector rowVector = (Vector) dataVector.elementAt(indexes[row]);
        obj = rowVector.elementAt(column);
      }catch(Exception ex) {
      }

      return obj;
    }

    /**
     * Reads dataVector directly by stored row number, bypassing indexes; the sort comparisons and
     * readedEvent rely on that.
     */
    public Object getViewValueAt(int row, int column) {
      Vector rowVector = (Vector) dataVector.elementAt(row);
      return rowVector.elementAt(column);
    }

    /**
     * A header click replaces all sort levels with this single column, then sorts the current
     * permutation. Sorting starts from the existing order instead of from identity, and the merge
     * is stable, so rows with equal keys keep their previous relative order.
     */
    public void sort1(int byColumn) {
      sortingFilter.clear();
      sortingDescendFilter.clear();
      sortingFilter.add(new Integer(byColumn));
      sortingDescendFilter.add(new Boolean(descending));
      descending = !descending;

      shuttlesort( (int[]) indexes.clone(), indexes, 0, indexes.length);
      fireTableDataChanged();
    }

    public void sort() {
      shuttlesort( (int[]) indexes.clone(), indexes, 0, indexes.length);
    }

    /**
     * Merge sort that swaps the roles of from and to at each recursion level, so each half ends up
     * sorted in from before being merged into to. For column values 5, 2, 9 in rows 0 to 2,
     * indexes becomes [1, 0, 2].
     */
    public void shuttlesort(int[] from, int[] to, int low, int high) {
      if(high - low < 2) {
        return;
      }
      int middle = (low + high) / 2;
      shuttlesort(to, from, low, middle);
      shuttlesort(to, from, middle, high);

      int p = low;
      int q = middle;

      // For ranges of four or more, if the last element of the left half is not greater than the
      // first of the right half, the halves are already in order and are copied across without
      // merging.
      if(high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
        for(int i = low; i < high; i++) {
          to[i] = from[i];
        }
        return;
      }

      for(int i = low; i < high; i++) {
        // Taking from the left half on equal keys (<= 0) keeps the merge stable.
        if(q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
          to[i] = from[p++];
        }
        else {
          to[i] = from[q++];
        }
      }
    }

    /**
     * Walks the sort levels in order, and the first level with a difference decides the result,
     * negated when that level is descending. If every level ties, the result is 0.
     */
    public int compare(int row1, int row2) {
      for(int level = 0; level < sortingFilter.size(); level++) {
        int result = compareRowsByColumn(row1, row2, ((Integer) sortingFilter.
                                                      get(level)).intValue());

        boolean descend = ( (Boolean) sortingDescendFilter.get(level)).
            booleanValue();
        if(result != 0) {
          return descend ? -result : result;
        }
      }
      return 0;
    }

    /**
     * Nulls sort before any value. Numbers compare by the difference of their long values, and
     * anything else by string order. The result is reduced to -1, 0 or 1.
     */
    public int compareRowsByColumn(int row1, int row2, int column) {
      Class type = this.getColumnClass(column);
      Object o1 = this.getViewValueAt(row1, column);
      Object o2 = this.getViewValueAt(row2, column);

      if(o1 == null && o2 == null) {
        return 0;
      }
      else if(o1 == null) {
        return -1;
      }
      else if(o2 == null) {
        return 1;
      }

      long result = 0;
      if(o1 instanceof Number) {
        long n1 = ( (Number) o1).longValue();
        long n2 = ( (Number) o2).longValue();
        result = n1 - n2;
      }
      else {
        String s1 = o1.toString();
        String s2 = o2.toString();
        result = s1.compareTo(s2);
      }

      if(result < 0) {
        return -1;
      }
      else if(result > 0) {
        return 1;
      }
      return 0;
    }

    /**
     * getRowCount is the size of dataVector, so the permutation always covers exactly the current
     * rows.
     */
    public void reallocateIndexes() {
      int rowCount = this.getRowCount();
      indexes = new int[rowCount];
      for(int row = 0; row < rowCount; row++) {
        indexes[row] = row;
      }
    }

    /**
     * Builds a plain-text report: time, model name, serial number in hex and controller name (N/A
     * when empty), then a header line and one line per row. Rows are written in dataVector order,
     * not in sorted view order, and only the rows the model currently holds are included. The type
     * column is left out, and severities are written the same whether read or unread. PrintWriter
     * encodes the text with the platform default charset.
     */
    public byte[] outputAsByteArray() {
      ByteArrayOutputStream buf = new ByteArrayOutputStream();
      PrintWriter out = new PrintWriter(buf);
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      out.write(parent.getProperty("Time") + ":" + sdf.format(new Date()) +
                "\r\n");


      out.write(parent.getProperty("EvtPaneLogFileModelName") + ":" +
    	 	parent.getCurrentDevice().getModelName() + "\r\n");
      out.write(parent.getProperty("EvtPaneLogFileSN") + ":" +
    		  Long.toHexString(parent.getCurrentDevice().getSerialNumber()) + "\r\n");
      out.write(parent.getProperty("EvtPaneLogFileCtlrName") + ":" +
    		  (parent.getCurrentDevice().ctlrParameter.controllerParam.
                               getControllerName().compareTo("") == 0 ?
                               parent.getProperty("N/A") : parent.getCurrentDevice().ctlrParameter.controllerParam.
                               getControllerName()) + "\r\n\r\n");

      Formatter fmt = new Formatter();
      // Fixed-width layout: index padded to 10 characters, severity to 15, time to 25, then the
      // description; every line ends in CRLF.
      fmt.format("%-10s %-15s %-25s %s\r\n",
                 columnIdentifiers.get(0).toString(),
                 columnIdentifiers.get(1).toString(),
                 columnIdentifiers.get(3).toString(),
                 columnIdentifiers.get(4).toString());

      out.write(fmt.toString());

      for(int i = 0; i < dataVector.size(); i++) {
        String serverity = "";
        Vector row = (Vector) dataVector.get(i);
        Object obj = row.get(0);
        String index = obj.toString();
        fmt = new Formatter();

        if(row.get(1).toString().equals("1")) {
          serverity = parent.getProperty("EvtOptSeverityNotification");
        }
        else if(row.get(1).toString().equals("-1")) {
          serverity = parent.getProperty("EvtOptSeverityNotification");
        }
        else if(row.get(1).toString().equals("2")) {
          serverity = parent.getProperty("EvtOptSeverityWarning");
        }
        else if(row.get(1).toString().equals("-2")) {
          serverity = parent.getProperty("EvtOptSeverityWarning");
        }
        else if(row.get(1).toString().equals("3")) {
          serverity = parent.getProperty("EvtOptSeverityCritical");
        }
        else if(row.get(1).toString().equals("-3")) {
          serverity = parent.getProperty("EvtOptSeverityCritical");
        }

        fmt.format("%-10s %-15s %-25s %s\r\n", index, serverity,
                   sdf.format(new Date( ( (Long) row.get(3)).longValue())),
                   row.get(4).toString());
        out.write(fmt.toString());
      }

      // Flushing is required because PrintWriter buffers; without it the returned byte array could
      // be missing the tail of the report.
      out.flush();
      return buf.toByteArray();
    }
  }

  /**
   * Index 0 empties evtList and the device's event list. Otherwise evtList keeps entries whose
   * index is at least the given one. In ascending order removal stops at the first kept entry:
   * indexes 1 to 10 cleared at 4 leave 4 to 10. In descending mode the whole list is scanned,
   * removing every entry below the index.
   */
  public void clearViewLog(long index) {
    if(index == 0) {
      evtList.clear();
      parent.getCurrentDevice().clearAllEvent();
    }
    // Removal goes through the iterator while holding evtList's lock, so other synchronized Vector
    // calls on it wait until the scan finishes.
    synchronized(evtList) {
      for(java.util.Iterator i = evtList.iterator(); i.hasNext(); ) {
        Vector evt = (Vector)i.next();
        if(!parent.getSets("supportEventDescend").
           endsWith("false")) {
          if(Long.parseLong(evt.get(0).toString()) >= index) {
            continue;
          }
          i.remove();
        } else {
          if(Long.parseLong(evt.get(0).toString()) >= index)  {
            break;
          }
          i.remove();
        }
      }
    }
    // The model is pointed back at the full evtList with identity order, so any filter or sort in
    // effect is dropped.
    evtTableModel.setDataVector(evtList);
    evtTableModel.fireTableDataChanged();

  }

  EvtPane_evtTable_mouseAdapter ada;
  /**
   * Builds a new popup on each right click. Clear-log entries appear only when rows exist and
   * UserLevel is not 2. In ascending mode, selecting row 0 offers clear-all, and a later row
   * offers a submenu to clear all or clear up to that row. In descending mode the last row takes
   * row 0's place.
   */
  private void maybeShowPopup(MouseEvent e) {
    if( (e.isPopupTrigger()) || (e.getButton() == MouseEvent.BUTTON3)) {
      JPopupMenu popup = new JPopupMenu();
      JMenuItem output = new JMenuItem(parent.getProperty("EvtPaneMnuEvtToFile"));
      output.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          JFileChooser fc = new JFileChooser(".");

          OutputFileFilter filter = new OutputFileFilter("txt", "Text Files");
          fc.setFileFilter(filter);

          int rc = fc.showSaveDialog(parent);
          if(rc == JFileChooser.APPROVE_OPTION) {
            String name = fc.getSelectedFile().toString();
            // The .txt extension is added case-insensitively, so a name such as LOG.TXT is left as
            // it is.
            if(name.toLowerCase().endsWith(".txt") == false) {
              name = name + ".txt";
            }
            File f = new File(name);

            try {
              BufferedOutputStream out = new BufferedOutputStream(new
                  FileOutputStream(f));
              out.write(( (EvtTableModel) evtTableModel).outputAsByteArray());
              out.close();
            }catch(IOException ee) {
              Tool.printDebugMsg(ee);
              ee.printStackTrace();
              JOptionPane.showMessageDialog(parent, ee.toString(), name,
                  JOptionPane.ERROR_MESSAGE);
            }
          }
        }
      });
      popup.add(output);

      output = new JMenuItem(parent.getProperty("EvtPaneMnuEvtConfDataToFile"));
      output.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          exportToZip("");
        }
      });
      popup.add(output);

      output = new JMenuItem(parent.getProperty("EvtPaneMnuFilterOpt"));
      output.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          parent.desk.evtOp.setEventFilter(EvtPane.this);
        }
      });
      popup.add(output);

      if(parent.getSets("supportEventDescend").equals("false")) {
        // Selecting the first row, which holds the oldest event in ascending order, offers only
        // clear-all; there is nothing before it to clear by index.
        if(evtTableModel != null && evtTableModel.getRowCount() > 0 && evtTable.getSelectedRow() == 0 && parent.UserLevel != 2) {
          output = new JMenuItem(parent.getProperty("EvtPaneMnuClearAllLogOpt"));
          output.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              try {
                // The device log is cleared first; if that call throws, clearViewLog is skipped
                // and the view keeps its rows.
                parent.getCurrentDevice().realDevice.clearAgentEventLog(0);
                clearViewLog(0);
              }catch(Exception ee) {
                JOptionPane.showMessageDialog(parent,
                    parent.getProperty("EvtPaneLog_AgentBusy"),
                    parent.getProperty("notificationDialogTitle_Warning"),
                    JOptionPane.WARNING_MESSAGE);
              }
            }
          });
          popup.add(output);

        }
        if(evtTableModel != null && evtTableModel.getRowCount() > 0 && evtTable.getSelectedRow() > 0 && parent.UserLevel != 2) {

          JMenu logMenu = new JMenu(parent.getProperty("EvtPaneMnuClearLogOpt"));

          JMenuItem item11 = new JMenuItem(parent.getProperty("EvtPaneMnuClearAllLogOpt"));
          item11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              try {
                parent.getCurrentDevice().realDevice.clearAgentEventLog(0);
                clearViewLog(0);

              }catch(Exception ee) {
                JOptionPane.showMessageDialog(parent,
                    parent.getProperty("EvtPaneLog_AgentBusy"),
                    parent.getProperty("notificationDialogTitle_Warning"),
                    JOptionPane.WARNING_MESSAGE);
              }
            }
          });

          logMenu.add(item11);

          // The index is read through getValueAt, so it is taken from the sorted view row the user
          // selected, and it is fixed when the menu is built.
          final long index = Long.parseLong(evtTableModel.getValueAt(evtTable.
              getSelectedRow(), 0).toString());

          JMenuItem item21 = new JMenuItem(parent.getProperty("EvtPaneMnuClearIndexLogOpt") + index);
          item21.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

              try {
                parent.getCurrentDevice().realDevice.clearAgentEventLog(index);
                clearViewLog(index);
              }catch(Exception ee) {
                JOptionPane.showMessageDialog(parent,
                    parent.getProperty("EvtPaneLog_AgentBusy"),
                    parent.getProperty("notificationDialogTitle_Warning"),
                    JOptionPane.WARNING_MESSAGE);
              }
            }
          });

          logMenu.add(item21);
          popup.add(logMenu);

        }
      }
      else {
        // In descending mode the last row plays the role row 0 has in ascending mode, and a failed
        // clear is only logged instead of shown in a dialog.
        if(evtTableModel != null && evtTableModel.getRowCount() > 0 && evtTable.getSelectedRow() == evtTable.getRowCount() - 1 && parent.UserLevel != 2) {
          output = new JMenuItem(parent.getProperty("EvtPaneMnuClearAllLogOpt"));
          output.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              try {
                parent.getCurrentDevice().realDevice.clearAgentEventLog(0);
                clearViewLog(0);
              }catch(Exception ee) {
                Tool.printDebugMsg(ee);
                ee.printStackTrace();
              }
            }
          });
          popup.add(output);

        }
        if(evtTableModel != null && evtTableModel.getRowCount() > 0 && evtTable.getSelectedRow() < evtTable.getRowCount() - 1 && parent.UserLevel != 2) {

          JMenu logMenu = new JMenu(parent.getProperty("EvtPaneMnuClearLogOpt"));

          JMenuItem item11 = new JMenuItem(parent.getProperty("EvtPaneMnuClearAllLogOpt"));
          item11.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              try {
                parent.getCurrentDevice().realDevice.clearAgentEventLog(0);
                clearViewLog(0);
              }catch(Exception ee) {
                Tool.printDebugMsg(ee);
                ee.printStackTrace();
              }
            }
          });

          logMenu.add(item11);

          final long index = Long.parseLong(evtTableModel.getValueAt(evtTable.
              getSelectedRow(), 0).toString());

          JMenuItem item21 = new JMenuItem(parent.getProperty("EvtPaneMnuClearIndexLogOpt") + index);
          item21.addActionListener(new ActionListener() {

          	 public void actionPerformed(ActionEvent e) {
                try {
                  parent.getCurrentDevice().realDevice.clearAgentEventLog(index);
                  clearViewLog(index);
                }catch(Exception ee) {
                  Tool.printDebugMsg(ee);
                  ee.printStackTrace();
                }
              }
            });

          logMenu.add(item21);
          popup.add(logMenu);
        }
      }

      popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  /**
   * A press on a table row stops any beeper alert started by notify, and may write to an attention
   * LED on the device. It then marks all rows read, selects the clicked row and rebuilds the
   * shared command menu. That menu applies the row 0 rule for clear-all whatever the descend
   * setting. A right press also opens the popup.
   */
  void evtTable_mousePressed(MouseEvent e) {
    try {
      if(parent.desk.supportBeeper && AlertSound) {
        parent.desk.beeperHandler.deleteEvent(parent);
        AlertSound = false;
      }

      SAFTEUnit unit = null;
      int ledDesc = 0;
      boolean isAttLEDPresent = false;
      // Each unit's device list is scanned until the first entry with type code 0x0c named
      // "attention led". The flag is set if any matching entry has status bit 0x80 clear, and
      // ledDesc keeps the descriptor from the last unit that had one.
      for(Iterator units = parent.getCurrentDevice().realDevice.SAFTEDevices.keySet().iterator(); units.hasNext(); ) {
        unit = (SAFTEUnit)units.next();
        for(Iterator devs = ((CopyOnWriteArrayList)parent.getCurrentDevice().realDevice.SAFTEDevices.get(unit)).iterator();
            devs.hasNext(); ) {
          SAFTEDevice tmp = (SAFTEDevice)devs.next();

          if(tmp.typeCode == 0x0c && tmp.toString().equalsIgnoreCase("attention led")) {
            if( (tmp.status & 0x80) != 0x80) {
              isAttLEDPresent = true;
            }
            ledDesc = tmp.descriptor;
            break;
          }
        }
      }
      if(isAttLEDPresent) {
        // The configuration call reuses ledDesc with the fixed arguments shown; it runs only when
        // the flag above was set.
        parent.getCurrentDevice().realDevice.setDeviceConfigurationModeValue(0x01,
            ledDesc, 0x01, 0x40, 0x40L);
      }
    }catch(Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }

    parent.mnuCmd.setVisible(false);
    readedEvent();
    // rowAtPoint returns -1 when the press is below the last row.
    int idx = evtTable.rowAtPoint(new Point(e.getX(), e.getY()));
    evtTable.changeSelection(idx, 0, false, false);
    // parent.mnuCmd is shared with the rest of the frame, so its old items are removed before this
    // pane adds its own.
    parent.mnuCmd.removeAll();

    JMenuItem mnuItem;
    mnuItem = new JMenuItem(parent.getProperty("EvtPaneMnuEvtToFile"));
    mnuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser(".");

        OutputFileFilter filter = new OutputFileFilter("txt", "Text Files");
        fc.setFileFilter(filter);

        int rc = fc.showSaveDialog(parent);
        if(rc == JFileChooser.APPROVE_OPTION) {
          String name = fc.getSelectedFile().toString();
          if(name.toLowerCase().endsWith(".txt") == false) {
            name = name + ".txt";
          }
          File f = new File(name);

          try {
            BufferedOutputStream out = new BufferedOutputStream(new
                FileOutputStream(f));
            out.write(( (EvtTableModel) evtTableModel).outputAsByteArray());
            out.close();
          }catch(IOException ee) {
            Tool.printDebugMsg(ee);
            ee.printStackTrace();
            JOptionPane.showMessageDialog(parent, ee.toString(), name,
                JOptionPane.ERROR_MESSAGE);
          }
        }
        parent.mnuCmd.setVisible(false);
      }
    });
    parent.mnuCmd.add(mnuItem);

    mnuItem = new JMenuItem(parent.getProperty("EvtPaneMnuEvtConfDataToFile"));
    mnuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exportToZip("");
      }
    });
    parent.mnuCmd.add(mnuItem);

    mnuItem = new JMenuItem(parent.getProperty("EvtPaneMnuFilterOpt"));
    mnuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        parent.desk.evtOp.setEventFilter(EvtPane.this);
        parent.mnuCmd.setVisible(false);
      }
    });
    parent.mnuCmd.add(mnuItem);

    if(evtTableModel != null && evtTableModel.getRowCount() > 0 && evtTable.getSelectedRow() == 0 && parent.UserLevel != 2) {
      mnuItem = new JMenuItem(parent.getProperty("EvtPaneMnuClearAllLogOpt"));
      mnuItem.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          try {
            parent.getCurrentDevice().realDevice.clearAgentEventLog(0);
            clearViewLog(0);
          }catch(Exception ee) {
            Tool.printDebugMsg(ee);
            ee.printStackTrace();
          }
        }
      });
      parent.mnuCmd.add(mnuItem);
    }

    if(evtTableModel != null && evtTableModel.getRowCount() > 0 && evtTable.getSelectedRow() > 0 && parent.UserLevel != 2) {

      JMenu logMenu = new JMenu(parent.getProperty("EvtPaneMnuClearLogOpt"));

      JMenuItem item11 = new JMenuItem(parent.getProperty("EvtPaneMnuClearAllLogOpt"));
      item11.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            parent.getCurrentDevice().realDevice.clearAgentEventLog(0);
            clearViewLog(0);

          }catch(Exception ee) {
            Tool.printDebugMsg(ee);
            ee.printStackTrace();
          }
          parent.mnuCmd.setVisible(false);
        }
      });

      logMenu.add(item11);

      final long index = Long.parseLong(evtTableModel.getValueAt(evtTable.
          getSelectedRow(), 0).toString());

      JMenuItem item21 = new JMenuItem(parent.getProperty("EvtPaneMnuClearIndexLogOpt") + index);
      item21.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          try {
            parent.getCurrentDevice().realDevice.clearAgentEventLog(index);
            clearViewLog(index);
          }catch(Exception ee) {
            Tool.printDebugMsg(ee);
            ee.printStackTrace();
          }
          parent.mnuCmd.setVisible(false);
        }
      });

      logMenu.add(item21);
      parent.mnuCmd.add(logMenu);
    }

    parent.mnuCmd.setVisible(true);
    if( (e.isPopupTrigger()) || (e.getButton() == MouseEvent.BUTTON3)) {
      maybeShowPopup(e);
    }
  }

  /**
   * Writes four temporary files next to the chosen archive, zips them and deletes each one after
   * it is added. For "report" the archive is report.zip and the files are report_Log.txt,
   * report_Conf.txt, report_Conf.xml and report_HostLun.xml. A failed file write is only logged.
   * If a file is then missing when it is opened, the zip step stops and the remaining files stay
   * on disk.
   */
  public void exportToZip(String title) {
    JFileChooser fc = new JFileChooser(".");

    OutputFileFilter filter = new OutputFileFilter("zip", "Zip Files");
    fc.setFileFilter(filter);
    // An empty title keeps the chooser's default dialog title.
    if(!title.equalsIgnoreCase("")) {
      fc.setDialogTitle(title);
    }

    int rc = fc.showSaveDialog(parent);
    String name = "";
    if(rc == JFileChooser.APPROVE_OPTION) {
      name = fc.getSelectedFile().toString();
      if(name.toLowerCase().endsWith(".zip") == false) {
        name = name + ".zip";
      }

      // Temporary files are named after the archive, without its extension
      String base = name.substring(0, name.length() - ".zip".length());
      File[] files = new File[4];
      files[0] = new File(base + "_Log.txt");
      files[1] = new File(base + "_Conf.txt");
      files[2] = new File(base + "_Conf.xml");
      files[3] = new File(base + "_HostLun.xml");

      try {
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream
            (files[0]));
        out.write( ( (EvtTableModel)evtTableModel).outputAsByteArray());
        out.close();
      }catch(IOException ee) {
        Tool.printDebugMsg(ee);
        ee.printStackTrace();
      }

      try {
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream
            (files[1]));
        out.write(parent.inforPane.cfgInfoList.
                  outputAsByteArray_Text());
        out.close();
      }catch(IOException ee) {
        Tool.printDebugMsg(ee);
        ee.printStackTrace();
      }

      try {
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream
            (files[2]));
        out.write(parent.inforPane.cfgInfoList.
                  outputAsByteArray_XML("rootNode"));
        out.close();
      }catch(IOException ee) {
        Tool.printDebugMsg(ee);
        ee.printStackTrace();
      }

      try {
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream
            (files[3]));
        out.write(parent.inforPane.cfgInfoList.
                  outputAsByteArray_XML("HostLunSetting"));
        out.close();
      }catch(IOException ee) {
        Tool.printDebugMsg(ee);
        ee.printStackTrace();
      }

      try {
        BufferedInputStream origin = null;
        FileOutputStream dest = new FileOutputStream(name);
        // Wrapping the file stream in CheckedOutputStream computes an Adler32 checksum over every
        // compressed byte written, which is printed once the archive is closed.
        CheckedOutputStream checksum = new CheckedOutputStream(dest, new Adler32());
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
            checksum));
        byte data[] = new byte[BUFFER];
        for(int i = 0; i < files.length; i++) {
          System.out.println("Adding: " + files[i]);
          FileInputStream fi = new FileInputStream(files[i].getPath());
          origin = new BufferedInputStream(fi, BUFFER);
          // Entries use only the file name, so the archive holds no directory paths.
          ZipEntry entry = new ZipEntry(files[i].getName());
          out.putNextEntry(entry);
          int count;
          while( (count = origin.read(data, 0, BUFFER)) != -1) {
            out.write(data, 0, count);
          }
          origin.close();
          // A temporary file is deleted only after its bytes are fully copied into the zip entry.
          files[i].delete();
        }
        // Closing the zip stream writes its central directory; the archive cannot be read without
        // this step.
        out.close();

        System.out.println("checksum: " + checksum.getChecksum().getValue());
      }catch(Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
      }
    }
  }

  void this_mouseReleased(MouseEvent e) {

  }

  /**
   * Clicks on empty viewport space also mark all events read, matching clicks on table rows.
   */
  void this_mousePressed(MouseEvent e) {
    readedEvent();

    if( (e.isPopupTrigger()) || (e.getButton() == MouseEvent.BUTTON3)) {
      maybeShowPopup(e);
    }
  }

  // Marks all events as read by negating positive severities
  public void readedEvent() {
    // Works on stored rows through getViewValueAt, so sort order does not matter. A severity of 3
    // becomes -3, which the renderer draws with the static critical icon instead of the animated
    // one. Rows that are already negative are left as they are.
    int val = 0;
    for(int i = 0; i < evtTableModel.getRowCount(); i++) {
      val = ( (Integer)evtTableModel.getViewValueAt(i, 1)).intValue();
      if(val > 0) {
        val = 0 - val;
        evtTableModel.setValueAt(new Integer(val), i, 1);
      }
    }
    evtTableModel.fireTableDataChanged();
    evtTable.repaint();
  }

  /**
   * Receives frame updates from an animated icon and repaints only the cell it currently points
   * at.
   */
  class CellImageObserver implements ImageObserver {
    public JTable table;
    public int row;
    public int col;

    CellImageObserver(JTable table, int row, int col) {
      this.table = table;
      this.row = row;
      this.col = col;
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
      if( (flags & (FRAMEBITS | ALLBITS)) != 0) {
        Rectangle rect = table.getCellRect(row, col, false);
        table.repaint(rect);
      }

      // Returning false once the image is complete or aborted stops further updates; otherwise
      // animation frames keep arriving.
      return (flags & (ALLBITS | ABORT)) == 0;
    }
  }
}
