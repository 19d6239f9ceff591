/*
 * Lists the multipath devices in a four-column table: selection checkbox, device name, current
 * rate and graph. Each row holds only the device's unique id; the renderer uses that id to look up
 * the per-device checkbox, label and StatisticMonitor kept in three maps. refresh reloads the
 * device list through the main frame, and rePaintOnly rebuilds rows from the list already loaded;
 * both add components for new ids and drop those for vanished ones. A StatisticsThread, resumed
 * and paused by the ancestor listener as the panel is shown and hidden, samples device stats every
 * five seconds and feeds byte rates to the monitors of checked devices. Code that touches the maps
 * synchronizes on the panel.
 */
package veltevan.eonpath;

import jalterix.AgentException;
import jalterix.data.EonPathDevStats;
import jalterix.data.EonPathMemberDevStats;
import jalterix.data.EonPathMultipathDev;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import veltevan.DesktopFrame;
import veltevan.EonPathMainFrame;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.layout.PanelWithTitle;

import tool.IftThread;
import tool.SwingWorker;
import tool.Tool;

/**
 * Statistics panel, create table, add monitor and checkbox to the table
 */
public class StatisticsPanel extends JPanel implements SetTextCall
{

  /**
   * Property keys, resolved through desk.getProperty to get the localized title and column
   * headers.
   */
  public static final String MY_TITLE = "MultiPathStatistic";
  
  private static final String MY_TAB_COL_CHKBOX = "MultiPathStatisticsTabColChkbox";
  private static final String MY_TAB_COL_DESC = "MultiPathStatisticsTabColDescription";
  private static final String MY_TAB_COL_VALUE = "MultiPathStatisticsTabColValue";
  private static final String MY_TAB_COL_GRAPH = "MultiPathStatisticsTabColGraph";

  /**
   * Poll interval, which is also the divisor that turns byte deltas into bytes per second.
   */
  private static final int STATISTICS_POLL_THREAD_IN_SECS = 5;
  
  JScrollPane scpanMain = new JScrollPane();
  PanelWithTitle panTitle;
  MyTableCellRenderer tableRender = new MyTableCellRenderer();
  
  StatisticsPanel_tabStatistics_mouseAdapter tabMouseAdapter = null;
  JTable tabStatistics;
  private DefaultTableModel tabMod;
  private String[] tabCols = { MY_TAB_COL_CHKBOX, MY_TAB_COL_DESC, MY_TAB_COL_VALUE, MY_TAB_COL_GRAPH }; 
  private Vector vecCols = new Vector();

  private DesktopFrame desk = null;
  /**
   * Container code used to look up the main frame, which owns the device list and the agent.
   */
  private int MPIOMainFrameCode = 0;
  private long myMagicNo = 0;
  
  /**
   * Constructor
   * @param _desk DesktopFrame
   * @param _superId container code of the EonPath main frame
   */
  public StatisticsPanel(DesktopFrame _desk, int _superId)
  {
    desk = _desk;
    MPIOMainFrameCode = _superId;
    try
    {
      jbInit();
    }
    catch (Exception e)
    {Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    scpanMain.getViewport().setBackground(MainFrame.mainBackground);
    panTitle = new PanelWithTitle(desk.getProperty(MY_TITLE), SwingConstants.CENTER,
                                  desk.getImageIcon("","eonpath/Multipathstatic.gif"));

    tabMouseAdapter = new StatisticsPanel_tabStatistics_mouseAdapter(this);
    vecCols.clear();
    for (int i=0; i<tabCols.length; i++){
        vecCols.add(desk.getProperty(tabCols[i]));
    }
    // No cell is editable, so checkbox clicks reach tabStatistics_mouseClicked instead of an
    // editor.
    tabStatistics = new JTable(new Vector(),vecCols){
        public boolean isCellEditable(int row, int col) {
        return false;
        }
    };
    tabMod = (DefaultTableModel)tabStatistics.getModel();
	tabStatistics.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
	tabStatistics.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
	tabStatistics.setBackground(MainFrame.tableRowBackground);
	tabStatistics.setForeground(MainFrame.tableRowForeground);
	tabStatistics.setSelectionBackground(MainFrame.selectedBackground);
	tabStatistics.setSelectionForeground(MainFrame.selectedForeground);

        
    tabStatistics.getTableHeader().setReorderingAllowed(false);
    tabStatistics.addMouseListener(tabMouseAdapter);
    // A row height of 150 matches the StatisticMonitor surface's preferred height of 150, so the
    // whole graph is visible.
    tabStatistics.setRowHeight(150);
    
	// The checkbox, name and value columns are fixed at 50, 150 and 80 px; the graph column takes
	// the remaining width.
	tabStatistics.getColumnModel().getColumn(0).setPreferredWidth(50);
	tabStatistics.getColumnModel().getColumn(0).setMinWidth(50);
	tabStatistics.getColumnModel().getColumn(0).setMaxWidth(50);
	tabStatistics.getColumnModel().getColumn(1).setPreferredWidth(150);
	tabStatistics.getColumnModel().getColumn(1).setMinWidth(150);
	tabStatistics.getColumnModel().getColumn(1).setMaxWidth(150);
	tabStatistics.getColumnModel().getColumn(2).setPreferredWidth(80);
	tabStatistics.getColumnModel().getColumn(2).setMinWidth(80);
	tabStatistics.getColumnModel().getColumn(2).setMaxWidth(80);

    
    scpanMain.getViewport().add(tabStatistics,null);
    this.setLayout(new BorderLayout());
	this.setBackground(MainFrame.mainBackground);
	panTitle.setContentLayout(new BorderLayout());
	panTitle.addContent(scpanMain);
    this.add(panTitle, BorderLayout.NORTH);  

    // The poll thread starts here. Whether it samples or waits then follows the setContinue and
    // setPause calls from the ancestor listener.
    thread = new StatisticsThread();
    thread.start();
    this.addAncestorListener(new AncestorListener()
          {
            public void ancestorAdded(AncestorEvent e)
            {
              StatisticsPanel.this.this_ancestorAdded(e);
            }

            public void ancestorMoved(AncestorEvent e)
            {
            }

            public void ancestorRemoved(AncestorEvent e)
            {
              StatisticsPanel.this.this_ancestorRemoved(e);
            }
          });
    
    refresh();
    
  }

  /**
   * Per-device components keyed by the Long unique id. They persist across table rebuilds, so
   * checkbox state and graph history survive a refresh.
   */
  HashMap hashChkboxs = new HashMap();
  HashMap hashLabels = new HashMap();
  HashMap hashMonitors = new HashMap();
  
  /**
   * Synchronized on the panel, as is the poll thread's checkbox scan, so the maps are not changed
   * mid-scan.
   */
  private synchronized void refresh()
  {
    try
    {
      for(int i=0;i<tabCols.length;i++){
        tabStatistics.getColumnModel().getColumn(i).setCellRenderer(tableRender);
      }
              
      EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(MPIOMainFrameCode);
      // Both lists are reloaded before the rows are cleared. If the agent throws here, the
      // existing rows stay as they were.
      mpioMainFrame.eonpath.initLuns();
      mpioMainFrame.eonpath.initMDs();
      ArrayList MDs = mpioMainFrame.eonpath.MDs; 
       
      Vector data = tabMod.getDataVector();
      data.clear();

      Iterator i = MDs.iterator();
      while (i.hasNext()){
        EonPathMultipathDev tmpMD=(EonPathMultipathDev)i.next();
        Vector row = new Vector();
        Long key = new Long(tmpMD.getUniqueId());

        // Column 0 carries the key the renderer uses to look up components; the other cells stay
        // null because their content comes from the maps.
        row.add(key);
        row.add(null);
        
        if(hashChkboxs.containsKey(key)==false){
          JCheckBox _chkbox = new JCheckBox("",false);
          _chkbox.setBackground(MainFrame.mainBackground);
          hashChkboxs.put(key,_chkbox);
        }
        // The label is created on every pass but stored only for a new key; a new monitor is
        // created only when the key has no monitor yet.
        JLabel _lab = new JLabel("");
        row.add(null);
        if(hashLabels.containsKey(key)==false){
          hashLabels.put(key, _lab);
        }
          
        row.add(null);
        if(hashMonitors.containsKey(key)==false){
          StatisticMonitor _monitor = new StatisticMonitor(_lab,100);
          hashMonitors.put(key, _monitor);
        }

        data.add(row);
     }
     // Notifies the table once for the whole rebuilt data vector, because rows were added directly
     // rather than through the model.
     tabMod.fireTableDataChanged();

     // remove rows from hashMaps not match in ArrayList while refresh table
     Iterator i1 = hashChkboxs.keySet().iterator();
     // Any key in the checkbox map that no longer matches a device is removed from all three maps.
     // The iterator's remove is used to avoid a ConcurrentModificationException.
     l1:while(i1.hasNext()){
        Long key = (Long)i1.next();
        Iterator j = MDs.iterator();

        while(j.hasNext()){
          if(((EonPathMultipathDev)j.next()).getUniqueId()==key.longValue())
            continue l1;
        }
        i1.remove();
        hashLabels.remove(key);
        hashMonitors.remove(key);
      }
    }
    catch(AgentException ex)
    {}

  }

  /**
   * Rebuilds the table rows from the current MD list without reloading it
   */
  public synchronized void rePaintOnly(){
    try{
      for(int i=0;i<tabCols.length;i++){
        tabStatistics.getColumnModel().getColumn(i).setCellRenderer(tableRender);
      }
      EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(MPIOMainFrameCode);
      // Unlike refresh, this uses the MD list as it stands, with no agent call, and logs any
      // exception instead of ignoring only AgentException.
      ArrayList MDs = mpioMainFrame.eonpath.MDs; 
       
      Vector data = tabMod.getDataVector();
      data.clear();

      Iterator i = MDs.iterator();
      while (i.hasNext()){
        EonPathMultipathDev tmpMD=(EonPathMultipathDev)i.next();
        Vector row = new Vector();
        Long key = new Long(tmpMD.getUniqueId());
        row.add(key);
        row.add(null);
        if(hashChkboxs.containsKey(key)==false){
          JCheckBox _chkbox = new JCheckBox("",false);
          _chkbox.setBackground(MainFrame.mainBackground);
          hashChkboxs.put(key, _chkbox);
        }
        JLabel _lab = new JLabel("");
        row.add(null);
        if(hashLabels.containsKey(key)==false){
          hashLabels.put(key, _lab);
        }
          
        row.add(null);
        if(hashMonitors.containsKey(key)==false){
          StatisticMonitor _monitor = new StatisticMonitor(_lab,100);
          hashMonitors.put(key, _monitor);
        }

        data.add(row);
     }
     tabMod.fireTableDataChanged();

     // remove rows from hashMaps not match in ArrayList while refresh table
     Iterator i1 = hashChkboxs.keySet().iterator();
     l1:while(i1.hasNext()){
        Long key = (Long)i1.next();
        Iterator j = MDs.iterator();

        while(j.hasNext()){
          if(((EonPathMultipathDev)j.next()).getUniqueId()==key.longValue())
            continue l1;
        }
        i1.remove();
        hashLabels.remove(key);
        hashMonitors.remove(key);
      } 
	} catch(Exception ee){ee.printStackTrace();}
	  
  }
  
  /**
   * This method is called by the implement of <code>setText</code> to update text on panel and table
   */
  public void setText(){
    // Reapplies the localized title and headers, then rebuilds the rows so the name column is
    // redrawn.
    panTitle.setTitle(desk.getProperty(MY_TITLE));
    TableModel tabmod = tabStatistics.getModel();
    for (int i=0; i<tabmod.getColumnCount(); i++){
        tabStatistics.getColumnModel().getColumn(i).setHeaderValue(desk.getProperty(tabCols[i]));
    }
    
    rePaintOnly();
  }

  void tabStatistics_mouseClicked(MouseEvent e){
    int row = tabStatistics.rowAtPoint(new Point(e.getX(), e.getY()));
    int col = tabStatistics.columnAtPoint(new Point(e.getX(),e.getY()) );
    // Only left clicks on a real row are handled. rowAtPoint returns -1 below the last row.
    if (row>=0 && e.getButton() == MouseEvent.BUTTON1){
      tabStatistics_mouseClicked(row, col);
    }
  }

  void tabStatistics_mouseClicked(int row, int col)
  {

    if (row>=0)
    {
      Long key = (Long)(tabStatistics.getValueAt(row,0));
      switch (col)
      {
        case 0 :
        {
          // Toggles the stored checkbox itself, because the renderer draws that same object. The
          // poll thread reads the new state on its next cycle.
          JCheckBox _chkbox = (JCheckBox) hashChkboxs.get(key);
          if (_chkbox != null)
            _chkbox.setSelected(!_chkbox.isSelected());
          break;
        }
        case 1 :
        {
          break;
        }
        case 2 :
        {
          break;
        }
      }
      // Forces a repaint so the toggled checkbox shows at once.
      tabMod.fireTableDataChanged();
    }
  }
  /**
   * get the MD's object to sync to the MD in Table as UniqueID unique for each MD
   * @param mdKey  The UniqueID value of a MD
   * @return the matching MD, or null if none is found
   */
  public EonPathMultipathDev getMDByUID(long mdKey){
    EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(MPIOMainFrameCode);
    if(mpioMainFrame==null)
      return null;
    // Linear search by unique id. It returns null when the main frame is not found or no device
    // matches.
    for(int i=0;i<mpioMainFrame.eonpath.MDs.size();i++)
        if(mpioMainFrame.eonpath.MDs.get(i).getUniqueId()==mdKey)
          return (EonPathMultipathDev)mpioMainFrame.eonpath.MDs.get(i);
    return null;
  }
  /**
   * Renders the checkbox, device name, value label and graph of each row
   */
  class MyTableCellRenderer extends DefaultTableCellRenderer
  {
    /**
     * Return the object which rendor the table cell
     *
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column)
    {
      // The superclass call sets up the default label used for the name column; the other columns
      // return map components instead.
      super.getTableCellRendererComponent(table, value, isSelected,
                                          hasFocus, row, column);
      // The row's key is read from column 0, so every column looks up the same device.
      Long key = (Long)table.getValueAt(row,0);
      switch (column)
      {
        case 0:
        {
          JCheckBox _chkbox = (JCheckBox)hashChkboxs.get(key);
          return _chkbox;
        }
        case 1:
        {
          EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(MPIOMainFrameCode);
          ArrayList MDs = mpioMainFrame.eonpath.MDs;
          EonPathMultipathDev md = getMDByUID(key);
          // After the text is set, the switch ends and the default label carrying the name is
          // returned.
          setText(md.getDevName());
          break;
        }
        case 2 :
        {
          JLabel _lab = (JLabel)hashLabels.get(key);
          return _lab;
        }
        case 3 :
        {
          StatisticMonitor _monitor = (StatisticMonitor)hashMonitors.get(key);
          return _monitor;
        }
      }
      return this;
    }
  }

  StatisticsThread thread;
  synchronized void this_ancestorAdded(AncestorEvent e)
  {
    // Assigned only once, on the first show, and left unchanged on later shows.
    if (myMagicNo == 0)
      myMagicNo = new Random().nextLong();
    // setContinue runs through a SwingWorker, so the ancestor event handler returns without
    // waiting for it.
    SwingWorker worker = new SwingWorker()
        {
          public Object construct()
          {
            thread.setContinue();
            return this;
          }
        };
    worker.start();
  }

  void this_ancestorRemoved(AncestorEvent e)
  {
    if (myMagicNo != 0)
    {
    }
      // Called every time the panel leaves its ancestor hierarchy, whatever myMagicNo holds.
      thread.setPause();
  }

  class StatisticsThread extends IftThread
  {
    /**
     * Override run() of IftThread, polls the statistics every STATISTICS_POLL_THREAD_IN_SECS
     * seconds and computes the rate from the difference to the previous sample
     */
    public synchronized void run()
    {
      try
      {
        // The previous sample per device key, kept across loop passes; rates are differences
        // against it.
        HashMap oldStats = new HashMap();
        do
        {
          // The sleep comes before the status check, so the first rate arrives about five seconds
          // after start.
          sleep(STATISTICS_POLL_THREAD_IN_SECS * 1000);
          if (status == STATUS_RUN)
          {
            boolean getStat = false;
            // Set the StatisticMonitor to paint when the CheckBox of relevant MD has been selected
            synchronized (StatisticsPanel.this) {
            // The monitors of checked devices are made paintable so their graphs advance;
            // unchecked graphs are redrawn frozen.
            Iterator i = hashChkboxs.keySet().iterator();
            while (i.hasNext())
            {
              Long key = (Long)i.next();
              JCheckBox chkbox = (JCheckBox)hashChkboxs.get(key);
              StatisticMonitor _monitor = (StatisticMonitor)hashMonitors.get(key);
              if (chkbox.isSelected())
              {
                getStat = true;
                _monitor.surf.setPaintable(true);
              }
              else
              {
                _monitor.surf.setPaintable(false);
              }
            }
            }
              try
              {
                EonPathMainFrame mpioMainFrame = (EonPathMainFrame)desk.getContainer(MPIOMainFrameCode);
                ArrayList stats = mpioMainFrame.eonpath.agent.EonPathGetStats();
                if (stats != null)
                {
                  Iterator i1 = stats.iterator();
                  while (i1.hasNext())
                  {
                    EonPathDevStats devStat = (EonPathDevStats) i1.next();
                    // The key packs the major number into the high 32 bits and the minor number
                    // into the low 32 bits; for example, major 8 and minor 16 give 34359738384. A
                    // stat updates a row only when this value equals the device's unique id.
                    Long key = new Long( ( ( (long) devStat.getMajorNumber()) &
                                         0xFFFFFFFFl) << 32 |
                                         (devStat.getMinorNumber() &
                                          0xFFFFFFFFl));
                    // only repaint the StatisticMonitor which CheckBox has been selected
                    JCheckBox chkbox = (JCheckBox) hashChkboxs.get(key);
                    if (chkbox != null && chkbox.isSelected())
                    {
                      double totalR = 0;
                      double totalW = 0;
                      // On a device's first sample there is no older entry, so both totals stay 0
                      // and the monitor shows 0.
                      if (oldStats.containsKey(key))
                      {
                        EonPathDevStats oldDevStat = (EonPathDevStats) oldStats.get(key);
                        Iterator ii = devStat.memberDevStats.iterator();
                        while (ii.hasNext())
                        {
                          EonPathMemberDevStats memberStat = (EonPathMemberDevStats) ii.next();
                          Iterator oldii = oldDevStat.memberDevStats.iterator();
                          while (oldii.hasNext())
                          {
                            EonPathMemberDevStats oldMemberStat = (EonPathMemberDevStats) oldii.next();
                            // Member devices are paired by major and minor number. A member
                            // missing from the older sample adds nothing.
                            if (memberStat.getMajorNumber() == oldMemberStat.getMajorNumber()
                              && memberStat.getMinorNumber() == oldMemberStat.getMinorNumber())
                            {
                              totalR += (memberStat.getReadBytes() - oldMemberStat.getReadBytes());
                              totalW += (memberStat.getWriteBytes() - oldMemberStat.getWriteBytes());
                              break;
                            }
                          }
                        }
                      }
                      // Reads and writes are summed into one rate. For example, 40000 read and
                      // 20000 written over 5 s give 12000 bytes/s, which the monitor shows as
                      // "11.7KB".
                      totalR = (totalR + totalW) / STATISTICS_POLL_THREAD_IN_SECS;
                      StatisticMonitor _monitor = (StatisticMonitor) hashMonitors.get(key);
                      _monitor.surf.setCounterCurrentValue(totalR);
                    }
                  }

                  // Repaints the table so labels and graphs show the new values.
                  tabMod.fireTableDataChanged();
                  // The stored sample is replaced for every device in the poll, checked or not, so
                  // checking a box later uses a recent baseline.
                  oldStats.clear();
                  i1 = stats.iterator();
                  while (i1.hasNext())
                  {
                    EonPathDevStats devStat = (EonPathDevStats) i1.next();
                    Long key = new Long( ( ( (long) devStat.getMajorNumber()) &
                                          0xFFFFFFFFl) << 32 |
                                         (devStat.getMinorNumber() &
                                          0xFFFFFFFFl));
                    oldStats.put(key, devStat);
                  }
                }
              }
              catch(AgentException ex)
              {}
          }
          else if(status == STATUS_PAUSE){
            // While paused, the thread waits on its own monitor; it leaves the wait when notified
            // or interrupted, and an interrupt ends the thread.
            wait();
          }
        }
        while (status != STATUS_STOP);

      }
      catch(InterruptedException ex)
      {}
    }

  }
}
