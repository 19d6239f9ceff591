/*
 * Swing panel for the current device's snapshot setup. It shows a read-only table of disks with
 * their device and snapshot status, and a form for the database flush settings. All data comes
 * from parent.getCurrentDevice(): the disk2ld map fills the table and the disk choices, and the
 * dbsettings collection fills the settings combo. Picking an entry in that combo fills the form,
 * while Save and Remove send the change to the agent through SnapshotCmd and mirror it in
 * dbsettings and the combo. The constructor must call jbInit before reinit and setText, because
 * those use the table model, nodes and titles that jbInit creates.
 */
package veltevan.snapshot;

import jalterix.data.EIObject;
import jalterix.data.SnapVol;
import jalterix.snapshot.DBSetting;
import jalterix.snapshot.SnapshotCmd;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

public class SnapshotAgentPane  extends JPanel implements  SetTextCall {
  BorderLayout  borderLayout31 = new  BorderLayout ();

  BorderLayout  borderLayout3 = new  BorderLayout ();
  /**
   * Tree node the main frame gets through getRootNode; its user object is the label that
   * NaviTreeSelectionListener compares against.
   */
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  /**
   * Source of localized strings (getProperty), the current device, the freeze dialog and the main
   * view pane.
   */
  MainFrame parent;
  BoxLayout2  boxLayout22 = new  BoxLayout2 ();
  GridBagLayout  gridBagLayout1 = new  GridBagLayout ();
  JPanel flushSettingPane = new JPanel();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel4 = new JPanel();
  JScrollPane jScrollPane2 = new JScrollPane();
  JLabel  jLabel2 = new  JLabel ();
  JLabel  jLabel3 = new  JLabel ();
  JLabel  jLabel4 = new  JLabel ();
  JLabel  jLabel5 = new  JLabel ();
  JLabel  jLabel6 = new  JLabel ();
  JLabel  jLabel7 = new  JLabel ();
  JLabel  jLabel8 = new  JLabel ();
  JLabel  jLabel9 = new  JLabel ();
  JTextField  txt_settingDbName = new  JTextField ();
  JTextField  txt_settingDbServer = new  JTextField ();
  JTextField  txt_settingDbUser = new  JTextField ();
  JPasswordField  pwd_settingDbPwd = new  JPasswordField ();
  JTextField  txt_settingDbPort = new  JTextField ();
  JPanel panConfigure = new JPanel();
  JPanel raidInfoPane = new JPanel();
   JButton  but_removeSetting = new JButton();
   JButton  but_saveSetting = new JButton();
   ButtonGroup  buttonGroup1 = new  ButtonGroup ();
  PanelTitle panTitle1,panTitle2;
  FlowLayout  flowLayout4 = new  FlowLayout ();
  FlowLayout  fLayout1 = new  FlowLayout ();
  BorderLayout  borderLayout6 = new  BorderLayout ();
   /**
    * Holds SnapVol objects: snapshot-enabled disks for a new setting, or only the stored volume
    * when an existing setting is shown.
    */
   JComboBox  cbx_settingDisks = new  JComboBox ();
   /**
    * Holds database type strings that save turns into an int through DBSetting.typeS2type.
    */
   JComboBox  cbx_setttingDbType = new  JComboBox ();
  /**
   * The first item is the localized "add new" String and the rest are DBSetting objects; the
   * selected item's type decides whether the handlers create or edit.
   */
  JComboBox  cbx_dbSettings= new  JComboBox ();
  
  JOptionPanel msg;

   VerticalFlowLayout  vFlowLayoutContent = new  VerticalFlowLayout ();
   VerticalFlowLayout  verticalFlowLayout1 = new  VerticalFlowLayout ();


    JTable table_raids;
    DefaultTableModel tableModel_raids;
    int index=-1;

  /**
   * Exceptions during setup are only logged, so the constructor still returns a pane even if
   * building it stopped partway.
   */
  public  SnapshotAgentPane (MainFrame parent)
  {

    this.parent = parent;
    msg=parent.msg;
    try
    {
      jbInit();
      this.reinit(false);
      this.setText();
    }
    catch(Exception ex)
    {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  /**
   * With forceRefresh the device re-reads its RAID info before the table and combo are rebuilt.
   * Adding the "add new" string to the emptied combo makes it the selected item, which fires
   * cbx_dbSettings_actionPerformed and resets the form for a new entry. Each stored DBSetting is
   * appended after it.
   */
  public void reinit(boolean forceRefresh)
  {
      if(forceRefresh)
      parent.getCurrentDevice().updateRAIDInfo();
      initTableModel();
      cbx_dbSettings.removeAllItems();
      cbx_dbSettings.addItem(parent.getProperty("configSnapShotAgent_cbox_addNew"));
      Iterator i=parent.getCurrentDevice().dbsettings.iterator();
      while(i.hasNext())
      cbx_dbSettings.addItem(i.next());


  }

  /**
   * Forced reinit, run off the event thread by the tree listener's worker.
   */
  public void refresh()
  {
    reinit(true);
  }

  /**
   * Builds the component tree once. It also registers the combo and button listeners and creates
   * tableModel_raids, which initTableModel later refills.
   */
  void  jbInit ()  throws Exception
  {
     jLabel2.setText(parent.getProperty("configSnapShotAgent_DBPhyDisk") + ":");
    jLabel3.setText(parent.getProperty("configSnapShotAgent_DBManagerServiceIP")+":");
    jLabel4.setText(parent.getProperty("configSnapShotAgent_DBName")+":");
    jLabel5.setText(parent.getProperty("configSnapShotAgent_UserName")+":");
    jLabel6.setText(parent.getProperty("configSnapShotAgent_Password")+":");
    jLabel7.setText(parent.getProperty("configSnapShotAgent_DBType")+":");
    jLabel8.setText(parent.getProperty("configSnapShotAgent_DBSettingList")+":");
    jLabel9.setText(parent.getProperty("configSnapShotAgent_DBManagerServerPort")+":");
    txt_settingDbServer.setColumns (15);
    flushSettingPane.setLayout(borderLayout3);
    borderLayout3.setVgap(10);
    flushSettingPane.setBackground(MainFrame.mainBackground);
    flushSettingPane.add(jPanel4, BorderLayout.NORTH);
    flushSettingPane.add(jPanel2, BorderLayout.CENTER);
    flushSettingPane.add(jPanel1, BorderLayout.SOUTH);
    jPanel4.setBackground(MainFrame.mainBackground);
    jPanel2.setBackground(MainFrame.mainBackground);
    jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    jPanel1.setBackground(MainFrame.secondBackground);
    jPanel1.add(but_removeSetting);
    jPanel1.add(but_saveSetting);
    but_removeSetting.setText(parent.getProperty("configSnapShotAgent_button_Remove"));
    but_removeSetting.addActionListener (new  SnapshotPane_but_removeSetting_actionAdapter (this));
    but_saveSetting.setText(parent.getProperty("configSnapShotAgent_button_Save"));
    but_saveSetting.addActionListener (new  SnapshotPane_but_saveSetting_actionAdapter (this));
    jPanel2.setLayout (gridBagLayout1);
    // Grid column 0 holds labels and column 1 the inputs. Rows run 0 disk, 1 type, 2 server, 3
    // port, 4 name, 5 user, 6 password; for example the port label sits at (0,3) and its field at
    // (1,3).
    jPanel2.add(jLabel3,         new  GridBagConstraints (0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets (5, 0, 0, 0), 0, 0));
    jPanel2.add(txt_settingDbServer,          new  GridBagConstraints (1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new  Insets (5, 18, 0, 0), 0, 0));
    jPanel2.add(cbx_settingDisks,         new  GridBagConstraints (1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new  Insets (15, 18, 0, 0), 0, 0));
    jPanel2.add(txt_settingDbName,         new  GridBagConstraints (1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new  Insets (5, 18, 0, 0), 0, 0));
    jPanel2.add(jLabel4,      new  GridBagConstraints (0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets (5, 0, 0, 0), 0, 0));
    jPanel2.add(jLabel2,      new  GridBagConstraints (0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets (15, 0, 0, 0), 0, 0));
    jPanel2.add(jLabel5,      new  GridBagConstraints (0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets (5, 0, 0, 0), 0, 0));
    jPanel2.add(jLabel6,      new  GridBagConstraints (0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets (5, 0, 15, 0), 0, 0));
    jPanel2.add(txt_settingDbUser,       new  GridBagConstraints (1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new  Insets (5, 18, 0, 0), 0, 0));
    pwd_settingDbPwd.enableInputMethods (true);
    jPanel2.add(pwd_settingDbPwd,        new  GridBagConstraints (1, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new  Insets (5, 18, 15, 0), 0, 0));
    jPanel2.add(jLabel7,      new  GridBagConstraints (0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets (5, 0, 0, 0), 0, 0));
      
    jPanel2.add(cbx_setttingDbType,       new  GridBagConstraints (1, 1, 1, 1, 0.0, 0.0
    ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new  Insets (5, 18, 0, 0), 0, 0));
    jPanel2.add(jLabel9,      new  GridBagConstraints (0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new  Insets (5, 0, 0, 0), 0, 0));
    jPanel2.add(txt_settingDbPort,       new  GridBagConstraints (1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new  Insets (5, 18, 0, 0), 0, 0));
    jPanel4.setLayout(fLayout1);
    fLayout1.setHgap(18);
    jPanel4.add(jLabel8, null);
    jPanel4.add(cbx_dbSettings, null);
    // Registered before reinit fills the combo, so the first automatic selection already updates
    // the form.
    cbx_dbSettings.addActionListener (new  SnapshotPane_cbx_dbSettings_actionAdapter (this));

    // Initial label only; setText replaces the user object.
    rootNode = new  DefaultMutableTreeNode (parent.getProperty("configSnapshotString"));
    panTitle1=new PanelTitle(parent,parent.getProperty("configSnapShotPanel_TitleRAIDInfo"));
    panTitle2=new PanelTitle(parent,parent.getProperty("configSnapShotPanel_TitleDBFlushSetting"));
    treeListener = new  NaviTreeSelectionListener ();
    this.setLayout(vFlowLayoutContent);
    this.setBackground(MainFrame.mainBackground);

    panConfigure.setBackground(MainFrame.mainBackground);
    raidInfoPane.setLayout(borderLayout31);
    raidInfoPane.add(jScrollPane2, BorderLayout.CENTER);


    jScrollPane2.setBackground(MainFrame.mainBackground);
    jScrollPane2.setPreferredSize(new  Dimension (250, 100));

    // Starts with no rows; the column names come from the device and are reused on every refill.
    tableModel_raids=new DefaultTableModel((Object[][])null, parent.getCurrentDevice().tableCol_raids);
       // Anonymous JTable that refuses all cell edits and stretches to the viewport height when
       // the rows are shorter than it. For example, a 100 px viewport and a 60 px preferred height
       // return true, so the table fills all 100 px; a taller table returns false and scrolls.
       table_raids=new JTable(tableModel_raids){
            public boolean isCellEditable(int row,int col){
              return false;
            }
            public boolean getScrollableTracksViewportHeight()
          {
          // Local variable for the Swing parent component; it hides the MainFrame field inside
          // this method.
          Component parent = getParent();

          if(parent instanceof JViewport)
        {
        return parent.getHeight()>getPreferredSize().height;
        }

          return false;
          }
        };
       JTableHeader tabHeadHw1=table_raids.getTableHeader();
      tabHeadHw1.setBackground(MainFrame.tableHeaderBackground);
      tabHeadHw1.setForeground(MainFrame.tableHeaderForeground);
      tabHeadHw1.setReorderingAllowed(false);
      table_raids.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      table_raids.setSelectionBackground(MainFrame.selectedBackground);
      table_raids.setSelectionForeground(MainFrame.selectedForeground);
      jScrollPane2.getViewport().add(table_raids);

    this.add(panTitle1, null);
    this.add(raidInfoPane,null);
    this.add(panTitle2,null);
    this.add(flushSettingPane,null);
    this.setBorder(BorderFactory.createLineBorder(Color.black));
    this.setOpaque(true);
  }

  /**
   * Rebuilds the table with one row per disk2ld entry: "Disk n", the mapped EIObject's device, and
   * a status text taken from snap_value.
   */
  public void initTableModel()
  {
    tableModel_raids.getDataVector().clear();
    // Three columns per row, sized to the map; c is the row being written.
    Object[][] data=new Object[parent.getCurrentDevice().disk2ld.size()][3];
    int c=0;
    for(Iterator i=parent.getCurrentDevice().disk2ld.entrySet().iterator();i.hasNext();)
   {
      Map.Entry entry=(Map.Entry)i.next();
      SnapVol disk=(SnapVol)entry.getKey();
      Object obj=entry.getValue();
      data[c][0]="Disk "+disk.getPhysicalDiskNum();
      data[c][1]=((EIObject)obj).device;
      // Values other than 0, 1 or 2 keep the Unknown text; for example snap_value 1 shows the
      // SnapshotEnable text.
      Object sts=parent.getProperty("configSnapShotAgent_tableValue_Unknown");
      switch(disk.snap_value)
      {
        case 0:
           sts=parent.getProperty("configSnapShotAgent_tableValue_NormalLun");
           break;
        case 1:
           sts=parent.getProperty("configSnapShotAgent_tableValue_SnapshotEnable");
           break;
        case 2:
           sts=parent.getProperty("configSnapShotAgent_tableValue_Snapshot");
           break;
      }
      data[c][2]=sts;
      c++;
   }
    // Replaces every row and reapplies the column names in one step.
    tableModel_raids.setDataVector(data, parent.getCurrentDevice().tableCol_raids);
  }


  /**
   * Listens for selections in the main navigation tree and switches the view to this pane when its
   * node is chosen.
   */
  class NaviTreeSelectionListener  implements TreeSelectionListener
  {//navi panel control
      public void valueChanged( TreeSelectionEvent e )
      {
            JTree naviTree=(JTree)e.getSource();
            DefaultMutableTreeNode node=(DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
            if(node==null) return;
            if(node.getUserObject().equals("Flush Agent"))
            {
              // Acts only for an in-band agent on a device that supports snapshots; for any other
              // device, selecting the node does nothing.
              if(parent.getCurrentDevice().realDevice.getAgent().inband&&parent.getCurrentDevice().supportSnapshot)
              {
                  // The modal dialog's setVisible(true) below blocks the calling thread until the
                  // worker's finally block hides it, which keeps the UI frozen while loading.
                  parent.m_freezeDlg.setModal(true);
                  parent.setCursorStartWait();
                  parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
                  SwingWorker worker=new  SwingWorker  ()
                  {
                      // Runs off the event thread. It refreshes the data, then swaps the main
                      // view's viewport content for this pane.
                      public  Object construct ()
                      {
                          try
                          {
                              SnapshotAgentPane.this.refresh();
                              parent.actionViewPane.getViewport().removeAll();
                              parent.actionViewPane.getViewport().add(SnapshotAgentPane.this);
                              SnapshotAgentPane.this.repaint();

                           }
                          catch(Exception e)
                          {
                              Tool.printDebugMsg(e);
                          }
                          finally
                          {
                              // Runs on both success and failure, so the modal dialog is always
                              // released and the wait cursor restored.
                              parent.m_freezeDlg.setVisible (false);
                              parent.setCursorStopWait();
                          }

                          return  this;
                      }

                  };

                  // Started before the modal dialog is shown, because setVisible(true) does not
                  // return until the dialog is hidden.
                  worker.start();
                  parent.m_freezeDlg.setVisible(true);

              }

            }

      }
  }

  public  DefaultMutableTreeNode getRootNode ()
  {
    return  this.rootNode;
  }

  public TreeSelectionListener getTreeSelectionListener ()
  {
    return  this.treeListener;
  }

  /**
   * Refills the disk and type combos and the text fields to match the selected settings entry.
   * Both combos are cleared first, so earlier choices never remain.
   */
  public void  cbx_dbSettings_actionPerformed (ActionEvent  e)
  {
    Object o=cbx_dbSettings.getSelectedItem();
    if(o==null)
    return;
    cbx_settingDisks.removeAllItems();
    cbx_setttingDbType.removeAllItems();
    // The String entry means "add new": every snapshot-enabled disk and every database type are
    // offered, and the fields are reset.
    if(o instanceof String)
    {
        for(Iterator i=parent.getCurrentDevice().disk2ld.keySet().iterator();i.hasNext();)
        {
            SnapVol disk=(SnapVol)i.next();
            // Only disks with snap_value 1 (the SnapshotEnable status) can receive a new setting.
            if(disk.snap_value==1)
            cbx_settingDisks.addItem(disk);
        }
    initDbTypeCbx();
    txt_settingDbServer.setText(parent.getCurrentDevice().ip);
    // Default port shown for a new setting.
    txt_settingDbPort.setText("0");
    txt_settingDbName.setText("");
    txt_settingDbUser.setText("");
    pwd_settingDbPwd.setText("");
    but_saveSetting.setEnabled(true);
    but_removeSetting.setEnabled(false);

    }
    else if(o instanceof DBSetting)
    {
        DBSetting set=(DBSetting)o;
        cbx_settingDisks.addItem(parent.getCurrentDevice().getSnapVolByUID(set.volId));
        cbx_setttingDbType.addItem(set.getDbTypeString());
        // The server field shows the device IP, not any server stored in the setting.
        txt_settingDbServer.setText(parent.getCurrentDevice().ip);
        txt_settingDbPort.setText(set.port+"");
        txt_settingDbName.setText(set.dbName);
        txt_settingDbUser.setText(set.userName);
        pwd_settingDbPwd.setText(set.password);
        but_saveSetting.setEnabled(true);
        but_removeSetting.setEnabled(true);

    }
    
    
  }
  
  /**
   * These strings are the values save later passes to DBSetting.typeS2type.
   */
  private void initDbTypeCbx()
  {
      cbx_setttingDbType.addItem("DB_ORACLE");
      cbx_setttingDbType.addItem("DB_MS_SQL");
      cbx_setttingDbType.addItem("DB_MYSQL");
      cbx_setttingDbType.addItem("DB_DB2");
  }




  /**
   * Repeats the label and button text from jbInit, so calling it again refreshes those texts from
   * the current properties. It also resets the root node label and the panel titles.
   */
  public void setText()
	{
                jLabel2.setText(parent.getProperty("configSnapShotAgent_DBPhyDisk") + ":");
    jLabel3.setText(parent.getProperty("configSnapShotAgent_DBManagerServiceIP")+":");
    jLabel4.setText(parent.getProperty("configSnapShotAgent_DBName")+":");
    jLabel5.setText(parent.getProperty("configSnapShotAgent_UserName")+":");
    jLabel6.setText(parent.getProperty("configSnapShotAgent_Password")+":");
    jLabel7.setText(parent.getProperty("configSnapShotAgent_DBType")+":");
    jLabel8.setText(parent.getProperty("configSnapShotAgent_DBSettingList")+":");
    jLabel9.setText(parent.getProperty("configSnapShotAgent_DBManagerServerPort")+":");
    but_removeSetting.setText(parent.getProperty("configSnapShotAgent_button_Remove"));
    but_saveSetting.setText(parent.getProperty("configSnapShotAgent_button_Save"));

    rootNode.setUserObject(parent.getProperty("snapShotTreeRootNode"));
      // the tree listener matches on this fixed label
      rootNode.setUserObject("Flush Agent");
        panTitle1.setTitle(parent.getProperty("configSnapShotPanel_TitleRAIDInfo"));
        panTitle2.setTitle(parent.getProperty("configSnapShotPanel_TitleDBFlushSetting"));
	}

 /**
  * Ignores the "add new" entry. The agent call is made only if the setting was present in
  * dbsettings. The combo entry is removed only after the agent call succeeds.
  */
 public void  but_removeSetting_actionPerformed (ActionEvent  e)
 {
     Object o=cbx_dbSettings.getSelectedItem();
    if(o==null||o instanceof String)
    return;
    if(parent.getCurrentDevice().dbsettings.remove(o))  
 {
      try
      {
          SnapshotCmd snap_cmd=new SnapshotCmd(parent.getCurrentDevice().realDevice.getAgent());
          snap_cmd.removeDBSet((DBSetting)o);
          cbx_dbSettings.removeItem(o);
          JOptionPane.showMessageDialog(parent, parent.getProperty("configSnapShotAgent_OpSuccess_Message"),parent.getProperty("MessageTitleInfo"), JOptionPane.INFORMATION_MESSAGE);
      }
      catch(Exception ex)
      {
          Tool.printDebugMsg(ex);
          ex.printStackTrace();
          JOptionPane.showMessageDialog(parent, parent.getProperty("configSnapShotAgent_OpFailedSuccess_Message"),parent.getProperty("MessageTitleWarning"), JOptionPane.ERROR_MESSAGE);
      }
  }
 
  } 
  
  /**
   * Builds a DBSetting from the form. When editing, the old setting is removed from the agent,
   * dbsettings and the combo before the new one is added. If adding fails, the old one is
   * restored. Any exception ends in the failure dialog.
   */
  public void  but_saveSetting_actionPerformed (ActionEvent  e)
  {
      
    Object o=cbx_dbSettings.getSelectedItem();
    if(o==null)
    return;
    try
      {
        // Turns the selected type string back into the int type code.
        int type=DBSetting.typeS2type(cbx_setttingDbType.getSelectedItem().toString());
        String serverIp=txt_settingDbServer.getText().trim();//ip
        int port=0;
        try
        {
        // A port that does not parse is silently kept at 0; for example "abc" saves port 0.
        port=Integer.parseInt(txt_settingDbPort.getText());
        
        }
        catch(Exception ex){}
        String dbName=txt_settingDbName.getText().trim();
        String user=txt_settingDbUser.getText().trim();
        // getPassword returns a char array, which is turned into a String for DBSetting.
        String pwd=new String(pwd_settingDbPwd.getPassword());
        SnapVol vol=(SnapVol)cbx_settingDisks.getSelectedItem();
        DBSetting set=new DBSetting(type,serverIp,port,dbName,
        user,pwd,vol.getUId(),null,null);
            SnapshotCmd snap_cmd=new SnapshotCmd(parent.getCurrentDevice().realDevice.getAgent());
            // The old setting is removed first, so the agent never holds the old and new versions
            // together.
            if(o instanceof DBSetting)
            {
                snap_cmd.removeDBSet((DBSetting)o);
                parent.getCurrentDevice().dbsettings.remove(o);
                cbx_dbSettings.removeItem(o);
            }

          try
          {
          snap_cmd.addDBSet(set);
          }
          catch(Exception addEx)
          {
            // Puts the old setting back on the agent and in local state, then rethrows so the
            // outer catch reports the failure.
            if(o instanceof DBSetting)
            {
                snap_cmd.addDBSet((DBSetting)o);
                parent.getCurrentDevice().dbsettings.add(o);
                cbx_dbSettings.addItem(o);
            }
            throw addEx;
          }
          // On success the new setting is appended and selected, which fires the combo handler and
          // reloads the form from the saved setting.
          parent.getCurrentDevice().dbsettings.add(set);  
          cbx_dbSettings.addItem(set);
          cbx_dbSettings.setSelectedItem(set);
          JOptionPane.showMessageDialog(parent,"Operation Successful","Info",JOptionPane.INFORMATION_MESSAGE);
      }
      catch(Exception ee)
      {
          Tool.printDebugMsg(ee);
          ee.printStackTrace();
          JOptionPane.showMessageDialog(parent,"Operation Failed","Warnning",JOptionPane.ERROR_MESSAGE);
      }
  }
  
  
  
  
}
