package veltevan.snapshot;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.view.layout.PanelTitle;

public class SnapshotPane extends JPanel implements JobCreater, SetTextCall {
  
  FlowLayout fLayout1 = new FlowLayout();
  VerticalFlowLayout vFlowLayout1 = new VerticalFlowLayout();
  DefaultMutableTreeNode rootNode;
  NaviTreeSelectionListener treeListener;
  MainFrame parent;
  JScrollPane jScrollPane1 = new JScrollPane();

  JTable BATTable;
  JTable BASTable;
  JTable SMSTable;
  JTable SASTable;
  JTable MediaExtentTable;
  SchedulePane purgeFrame;
  public SpaceThresholdFrame spaceFrame;
  public SASSpaceConfigFrame sasspaceFrame;
  public CreateSASFrame sasFrame;
  public CreateBASFrame basFrame;

  JPopupMenu jPopupMenu3 = new JPopupMenu();
  JMenuItem jMenuItem31 = new JMenuItem();
  JMenuItem jMenuItem32 = new JMenuItem();
  JMenuItem jMenuItem33 = new JMenuItem();
  JMenuItem jMenuItem34 = new JMenuItem();
  JMenuItem jMenuItem35 = new JMenuItem();

  JMenuItem jMenuItemBringOnlineSAS = new JMenuItem();
  JMenuItem jMenuItemRecoverSAS = new JMenuItem();
  JMenuItem jMenuItemClearSuspectDataSAS = new JMenuItem();

  JMenuItem jMenuItem31_mnu = new JMenuItem();
  JMenuItem jMenuItem32_mnu = new JMenuItem();
  JMenuItem jMenuItem33_mnu = new JMenuItem();
  JMenuItem jMenuItem34_mnu = new JMenuItem();
  JMenuItem jMenuItem35_mnu = new JMenuItem();

  JMenuItem jMenuItemBringOnlineSAS_mnu = new JMenuItem();
  JMenuItem jMenuItemRecoverSAS_mnu = new JMenuItem();
  JMenuItem jMenuItemClearSuspectDataSAS_mnu = new JMenuItem();

  JPopupMenu jPopupMenu2 = new JPopupMenu();
  JMenuItem jMenuItem21 = new JMenuItem();
  JMenuItem jMenuItem22 = new JMenuItem();
  JMenuItem jMenuItem23 = new JMenuItem();
  JMenuItem jMenuItem24 = new JMenuItem();
  JMenuItem jMenuItem26 = new JMenuItem();
  JMenuItem jMenuItem27 = new JMenuItem();
  JMenuItem jMenuItem28 = new JMenuItem();
  JMenuItem jMenuItem29 = new JMenuItem();
  JMenuItem jMenuItem210 = new JMenuItem();
  JMenuItem jMenuItem211 = new JMenuItem();
  JMenu jmenuLunMap = new JMenu();

  JMenuItem jMenuItem21_mnu = new JMenuItem();
  JMenuItem jMenuItem22_mnu = new JMenuItem();
  JMenuItem jMenuItem23_mnu = new JMenuItem();
  JMenuItem jMenuItem24_mnu = new JMenuItem();
  JMenuItem jMenuItem26_mnu = new JMenuItem();
  JMenuItem jMenuItem27_mnu = new JMenuItem();
  JMenuItem jMenuItem28_mnu = new JMenuItem();
  JMenuItem jMenuItem29_mnu = new JMenuItem();
  JMenuItem jMenuItem210_mnu = new JMenuItem();
  JMenuItem jMenuItem211_mnu = new JMenuItem();
  JMenu jmenuLunMap_mnu = new JMenu();

  JMenuItem jMenuItemBASBringOnline = new JMenuItem();
  JMenuItem jMenuItemRecoverBAS = new JMenuItem();
  JMenuItem jMenuItemClearSuspectDataBAS = new JMenuItem();
  JMenuItem jMenuItemRecoverBASOwnedSAS = new JMenuItem();
  JMenuItem jMenuItemClearSuspectDataBASOwnedSAS = new JMenuItem();

  JMenuItem jMenuItemBASBringOnline_mnu = new JMenuItem();
  JMenuItem jMenuItemRecoverBAS_mnu = new JMenuItem();
  JMenuItem jMenuItemClearSuspectDataBAS_mnu = new JMenuItem();
  JMenuItem jMenuItemRecoverBASOwnedSAS_mnu = new JMenuItem();
  JMenuItem jMenuItemClearSuspectDataBASOwnedSAS_mnu = new JMenuItem();

  JPopupMenu jPopupMenu1 = new JPopupMenu();
  JMenuItem jMenuItem1 = new JMenuItem();
  JMenuItem jMenuItem11 = new JMenuItem();
  JMenuItem jMenuItem12 = new JMenuItem();
  JMenuItem jMenuItem13 = new JMenuItem();
  JMenuItem jMenuItem14 = new JMenuItem();
  JMenuItem jMenuItem15 = new JMenuItem();
  JMenu jMenuBatUnmap = new JMenu();

  JMenuItem jMenuItem1_mnu = new JMenuItem();

  GroupBox groupBoxBAT = new GroupBox();

  void jbInit() throws Exception {
    parent.getCurrentDevice().setDateFmt(DATE_FMT);
    rb = parent.getImageIcon("radioButton_none");
    rbs = parent.getImageIcon("radioButton_select");
    rbp = parent.getImageIcon("radioButton_press");
    rbr = parent.getImageIcon("radioButton_mouseIn");
    rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");
    // rb_AllBAT
    rb_AllBAT.setIcon(rb);
    rb_AllBAT.setPressedIcon(rbp);
    rb_AllBAT.setRolloverIcon(rbr);
    rb_AllBAT.setRolloverSelectedIcon(rbrs);
    rb_AllBAT.setSelectedIcon(rbs);
    rb_AllBAT.setBackground(parent.secondBackground);
    rb_AllBAT.setSelected(true);
    //////////////////////////////////////////////////////
    // rb_Manual
    rb_Manual.setIcon(rb);
    rb_Manual.setPressedIcon(rbp);
    rb_Manual.setRolloverIcon(rbr);
    rb_Manual.setRolloverSelectedIcon(rbrs);
    rb_Manual.setSelectedIcon(rbs);
    rb_Manual.setBackground(parent.secondBackground);
    //////////////////////////////////////////////////////
    // rb_Scheduling
    rb_Scheduling.setIcon(rb);
    rb_Scheduling.setPressedIcon(rbp);
    rb_Scheduling.setRolloverIcon(rbr);
    rb_Scheduling.setRolloverSelectedIcon(rbrs);
    rb_Scheduling.setSelectedIcon(rbs);
    rb_Scheduling.setBackground(parent.secondBackground);
    //////////////////////////////////////////////////////
    fLayout1.setAlignment(0);
    radioButPane.setLayout(fLayout1);
    radioButPane.add(rb_AllBAT);
    radioButPane.add(rb_Manual);
    radioButPane.add(rb_Scheduling);
    if (! parent.getCurrentDevice().connectedNdmpServer) {
      rb_AllBAT.setEnabled(true);
      rb_Manual.setEnabled(false);
      rb_Scheduling.setEnabled(false);
    }
    groupBATViewType.add(rb_AllBAT);
    groupBATViewType.add(rb_Manual);
    groupBATViewType.add(rb_Scheduling);
    rb_AllBAT.addActionListener(new SnapshotPane_rb_AllBAT_actionAdapter(this));
    rb_Manual.addActionListener(new SnapshotPane_rb_Manual_actionAdapter(this));
    rb_Scheduling.addActionListener(new SnapshotPane_rb_Scheduling_actionAdapter(this));

    rb_AllBAT.setText(parent.getProperty("configSnapshot_createImages"));
    rb_Manual.setText(parent.getProperty("configSnapshot_createByManual"));
    rb_Scheduling.setText(parent.getProperty("configSnapshot_createBySchedule"));

    radioButPane.setBackground(parent.secondBackground);

    basFrame = new CreateBASFrame(this, parent);
    sasFrame = new CreateSASFrame(this, parent);

    // --------------------------》SAS
    jMenuItemRecoverSAS.setText(parent.getProperty("configSnapshot_recoverSAS"));
    jMenuItemRecoverSAS.setActionCommand("recoverSAS");

    jMenuItemClearSuspectDataSAS.setText(parent.
                                         getProperty(
        "configSnapshot_clearSuspectData"));
    jMenuItemClearSuspectDataSAS.setActionCommand("clearSuspectDataSAS");

    jMenuItemBringOnlineSAS.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));
    jMenuItemBringOnlineSAS.setActionCommand("bringOnlineSAS");

    jMenuItem31.setText(parent.getProperty("configSnapshot_createSAS"));
    jMenuItem31.setActionCommand("createSAS");
    jMenuItem32.setText(parent.getProperty("configSnapshot_extendSAS"));
    jMenuItem32.setActionCommand("extend");
    jMenuItem33.setText(parent.getProperty("configSnapshot_spaceSAS"));
    jMenuItem33.setActionCommand("space");
    jMenuItem34.setText(parent.getProperty("configSnapshot_deleteSAS"));
    jMenuItem34.setActionCommand("del");
    jMenuItem35.setText(parent.getProperty("configSnapshot_createBAS"));
    jMenuItem35.setActionCommand("createBAS");

    SnapshotPane_jPopupMenu3_actionAdapter sas_pupMenu = new
        SnapshotPane_jPopupMenu3_actionAdapter(this);
    jMenuItemBringOnlineSAS.addActionListener(sas_pupMenu);
    jMenuItem31.addActionListener(sas_pupMenu);
    jMenuItem32.addActionListener(sas_pupMenu);
    jMenuItem33.addActionListener(sas_pupMenu);
    jMenuItem34.addActionListener(sas_pupMenu);
    jMenuItem35.addActionListener(sas_pupMenu);
    jMenuItemRecoverSAS.addActionListener(sas_pupMenu);
    jMenuItemClearSuspectDataSAS.addActionListener(sas_pupMenu);

    jPopupMenu3.add(jMenuItem31);
    if (parent.getCurrentDevice().isSnapshotSASExtendSupported()) {
      jPopupMenu3.add(jMenuItem32);
    }
    jPopupMenu3.add(jMenuItem33);
    jPopupMenu3.add(jMenuItem34);
    jPopupMenu3.add(jMenuItem35);
    jPopupMenu3.add(jMenuItemBringOnlineSAS);
    jPopupMenu3.add(jMenuItemRecoverSAS);
    jPopupMenu3.add(jMenuItemClearSuspectDataSAS);

    jMenuItemRecoverSAS_mnu.setText(parent.getProperty("configSnapshot_recoverSAS"));
    jMenuItemRecoverSAS_mnu.setActionCommand("recoverSAS");

    jMenuItemClearSuspectDataSAS_mnu.setText(parent.
                                             getProperty(
        "configSnapshot_clearSuspectData"));
    jMenuItemClearSuspectDataSAS_mnu.setActionCommand("clearSuspectDataSAS");

    jMenuItemBringOnlineSAS_mnu.setText(parent.getProperty("configSnapshot_bringOnlineSAS"));
    jMenuItemBringOnlineSAS_mnu.setActionCommand("bringOnlineSAS");
    jMenuItem31_mnu.setText(parent.getProperty("configSnapshot_createSAS"));
    jMenuItem31_mnu.setActionCommand("createSAS");
    jMenuItem32_mnu.setText(parent.getProperty("configSnapshot_extendSAS"));
    jMenuItem32_mnu.setActionCommand("extend");
    jMenuItem33_mnu.setText(parent.getProperty("configSnapshot_spaceSAS"));
    jMenuItem33_mnu.setActionCommand("space");
    jMenuItem34_mnu.setText(parent.getProperty("configSnapshot_deleteSAS"));
    jMenuItem34_mnu.setActionCommand("del");
    jMenuItem35_mnu.setText(parent.getProperty("configSnapshot_createBAS"));
    jMenuItem35_mnu.setActionCommand("createBAS");

    jMenuItemBringOnlineSAS_mnu.addActionListener(sas_pupMenu);
    jMenuItem31_mnu.addActionListener(sas_pupMenu);
    jMenuItem32_mnu.addActionListener(sas_pupMenu);
    jMenuItem33_mnu.addActionListener(sas_pupMenu);
    jMenuItem34_mnu.addActionListener(sas_pupMenu);
    jMenuItem35_mnu.addActionListener(sas_pupMenu);
    jMenuItemRecoverSAS_mnu.addActionListener(sas_pupMenu);
    jMenuItemClearSuspectDataSAS_mnu.addActionListener(sas_pupMenu);

    MediaExtentTable = new JTable(parent.getCurrentDevice().tabmodMediaExtent) {
        public boolean isCellEditable(int rowIndex, int vColIndex) {
          return false;
      }
      public boolean getScrollableTracksViewportHeight() {
        Component parent = getParent();
        if (parent instanceof JViewport) {
          return ( (JViewport) parent).getHeight() > getPreferredSize().height;
        }
        return false;
      }
    };
    SASTable = new JTable(parent.getCurrentDevice().tabmodSAS) {
        public boolean isCellEditable(int rowIndex, int vColIndex) {
          return false;
      }
      public boolean getScrollableTracksViewportHeight() {
        Component parent = getParent();
        if (parent instanceof JViewport) {
          return ( (JViewport) parent).getHeight() > getPreferredSize().height;
        }
        return false;
      }
    };

    // 初始化表格行颜色
    SASTable.setBackground(parent.tableRowBackground);
    SASTable.setForeground(parent.tableRowForeground);

    SASTable.setMinimumSize(new Dimension(200, 200));
    SASTable.setRequestFocusEnabled(true);
    SASTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    SASTable.setCellSelectionEnabled(false);
    SASTable.setRowSelectionAllowed(true);
    SnapshotPane_SASTable_mouseAdapter pop = new
        SnapshotPane_SASTable_mouseAdapter(this);
    SnapshotPane_SASMeTable_mouseAdapter pop2 =
        new SnapshotPane_SASMeTable_mouseAdapter(this);
    SASTable.addMouseListener(pop);
    MediaExtentTable.addMouseListener(pop2);
    SASTable.addKeyListener(new KeyListener() {
        public void keyTyped(KeyEvent ke) {
          secreteWord = secreteWord + ke.getKeyChar();
      }
      public void keyPressed(KeyEvent e) {
      }
      public void keyReleased(KeyEvent e) {
      }
    });
    // 添加Icon显示类
    SASTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
    SASTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);
    SASTable.getColumnModel().getColumn(5).setCellRenderer(toolIconRender);

    // 初始化头背景/前景颜色
    SASTable.getTableHeader().setBackground(parent.tableHeaderBackground);
    SASTable.getTableHeader().setForeground(parent.tableHeaderForeground);
    SASTable.getTableHeader().setReorderingAllowed(false);

    SASTable.setSelectionBackground(parent.selectedBackground);
    SASTable.setSelectionForeground(parent.selectedForeground);

    SASTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    MyRendererSASME rend = new MyRendererSASME();
    MediaExtentTable.getColumnModel().getColumn(0).setCellRenderer(rend);
    MediaExtentTable.getColumnModel().getColumn(1).setCellRenderer(rend);

    MediaExtentTable.getTableHeader().setBackground(parent.tableHeaderBackground);
    MediaExtentTable.getTableHeader().setForeground(parent.tableHeaderForeground);
    MediaExtentTable.getTableHeader().setReorderingAllowed(false);

    MediaExtentTable.setSelectionBackground(parent.selectedBackground);
    MediaExtentTable.setSelectionForeground(parent.selectedForeground);
    MediaExtentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    if (SASTable.getRowCount() > 0) {
      SASTable.changeSelection(0, 0, false, false);
    }

    //------------》BAT
    purgeFrame = new SchedulePane(parent.getProperty(
        "snapshotSchedule_titlePurgeThreshold"), parent);
    spaceFrame = new SpaceThresholdFrame(this, parent);
    sasspaceFrame = new SASSpaceConfigFrame(this, parent);

    BATTable = new JTable(parent.getCurrentDevice().tabmodBAT) {
        public boolean isCellEditable(int rowIndex, int vColIndex) {
          return false;
      }
      public boolean getScrollableTracksViewportHeight() {
        Component parent = getParent();
        if (parent instanceof JViewport) {
          return ( (JViewport) parent).getHeight() > getPreferredSize().height;
        }
        return false;
      }
    };
    if (typeToUse == 1) {
      BASTable = new JTable(parent.getCurrentDevice().tabmodBasBelongSas) {
          public boolean isCellEditable(int rowIndex, int vColIndex) {
            return false;
        }
        public boolean getScrollableTracksViewportHeight() {
          Component parent = getParent();
          if (parent instanceof JViewport) {
            return ( (JViewport) parent).getHeight() > getPreferredSize().height;
          }
          return false;
        }
      };
      SMSTable = new JTable(new Vector(), parent.getCurrentDevice().colSMS) {
          public boolean isCellEditable(int rowIndex, int vColIndex) {
            return false;
        }
        public boolean getScrollableTracksViewportHeight() {
          Component parent = getParent();
          if (parent instanceof JViewport) {
            return ( (JViewport) parent).getHeight() > getPreferredSize().height;
          }
          return false;
        }
      };
    } else {
      BASTable = new JTable(parent.getCurrentDevice().tabmodBAS) {
          public boolean isCellEditable(int rowIndex, int vColIndex) {
            return false;
        }
        public boolean getScrollableTracksViewportHeight() {
          Component parent = getParent();
          if (parent instanceof JViewport) {
            return ( (JViewport) parent).getHeight() > getPreferredSize().height;
          }
          return false;
        }
      };
    }

    rootNode = new DefaultMutableTreeNode(parent.getProperty(
        "maintainSnapshotString"));

    panTitleSAS = new PanelTitle(parent, parent.getProperty(
        "configSnapShotPanel_TitleSAS"));
    panTitleCfgBAS = new PanelTitle(parent, parent.getProperty(
        "configSnapShotPanel_TitleMaintenance"));
    panTitleMaintainBAS = new PanelTitle(parent, parent.getProperty(
        "configSnapShotPanel_TitleBAS"));

    treeListener = new NaviTreeSelectionListener();
    this.setLayout(vFlowLayout1);
    this.setBackground(parent.mainBackground);
    jScrollPane1.getViewport().setBackground(parent.mainBackground);
    jScrollPane2.getViewport().setBackground(parent.mainBackground);
    jScrollPane3.getViewport().setBackground(parent.mainBackground);
    BATTable.setBackground(parent.tableRowBackground);
    BATTable.setForeground(parent.tableRowForeground);
    BASTable.setBackground(parent.tableRowBackground);
    BASTable.setForeground(parent.tableRowForeground);
    if (typeToUse == 1 &&
        parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
      SMSTable.setForeground(parent.tableRowForeground);
      SMSTable.setBackground(parent.tableRowBackground);
      SMSTable.setMinimumSize(new Dimension(200, 200));
      SMSTable.setRequestFocusEnabled(true);
      SMSTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
      SMSTable.setRowSelectionAllowed(true);
      SMSTable.setCellSelectionEnabled(false);
    }

    BATTable.setMinimumSize(new Dimension(200, 200));
    BASTable.setMinimumSize(new Dimension(200, 200));
    BATTable.setRequestFocusEnabled(true);
    BASTable.setRequestFocusEnabled(true);
    BATTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    BASTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    BATTable.setCellSelectionEnabled(false);
    BATTable.setRowSelectionAllowed(true);
    BASTable.setCellSelectionEnabled(false);
    BASTable.setRowSelectionAllowed(true);
    SnapshotPane_BATTable_mouseAdapter pop3 = new
        SnapshotPane_BATTable_mouseAdapter(this);
    BATTable.addMouseListener(pop3);
    SnapshotPane_BASTable_mouseAdapter pop4 = new
        SnapshotPane_BASTable_mouseAdapter(this);
    BASTable.addMouseListener(pop4);
    BASTable.addKeyListener(new KeyListener() {
        public void keyTyped(KeyEvent ke) {
          secreteWord = secreteWord + ke.getKeyChar();
      }
      public void keyPressed(KeyEvent e) {
      }
      public void keyReleased(KeyEvent e) {
      }
    });

    jScrollPaneSAS.getViewport().setBackground(parent.mainBackground);
    jScrollPaneSAS.setAutoscrolls(true);

    jScrollPaneSAS.setMinimumSize(new Dimension(200, 200));
    jScrollPaneSAS.setRequestFocusEnabled(true);
    // ----------------SAS
    jScrollPaneSAS.getViewport().add(SASTable, null);

    jScrollPaneSasMe.getViewport().setBackground(parent.mainBackground);
    jScrollPaneSasMe.setAutoscrolls(true);

    jScrollPaneSasMe.setMinimumSize(new Dimension(200, 200));
    jScrollPaneSasMe.setRequestFocusEnabled(true);
    jScrollPaneSasMe.getViewport().add(MediaExtentTable, null);

    // -------------------BAT
    jScrollPane1.setAutoscrolls(true);
    jScrollPane1.setMinimumSize(new Dimension(200, 200));

    jScrollPane2.setAutoscrolls(true);
    jScrollPane2.setMinimumSize(new Dimension(200, 200));

    jScrollPane3.setMinimumSize(new Dimension(200, 200));

    jScrollPane1.setRequestFocusEnabled(true);
    jScrollPane2.setRequestFocusEnabled(true);
    jScrollPane3.setRequestFocusEnabled(true);

    this.setBorder(BorderFactory.createLineBorder(Color.black));
    this.setOpaque(true);

    jMenuItem1.setText(parent.getProperty("configSnapshot_deleteBAT"));
    jMenuItem1.setActionCommand("delBAT");
    if (! parent.getCurrentDevice().isRedundantEnabled()) {
      jMenuItem11.setText(parent.getProperty("configSnapshot_hostLunMap"));
      jMenuItem11.setActionCommand("hostLunMap");
    } else {
      if (! parent.getCurrentDevice().isAssignByLocation()) {
        jMenuItem11.setText(parent.getProperty("hostLunMapMenu_MapPidLun"));
        jMenuItem11.setActionCommand("hostLunMap");
        jMenuItem13.setText(parent.getProperty("hostLunMapMenu_MapSidLun"));
        jMenuItem13.setActionCommand("hostLunMapB");
      } else {
        jMenuItem11.setText(parent.getProperty("hostLunMapMenu_MapSlotALun"));
        jMenuItem11.setActionCommand("hostLunMap");
        jMenuItem13.setText(parent.getProperty("hostLunMapMenu_MapSlotBLun"));
        jMenuItem13.setActionCommand("hostLunMapB");
      }
    }
    jMenuItem12.setText(parent.getProperty("configSnapshot_setName"));
    jMenuItem12.setActionCommand("setName");
    jMenuItem14.setText(parent.getProperty("configSnapshot_rollback"));
    jMenuItem14.setActionCommand("rollback");
    jMenuItem15.setText(parent.getProperty("configSnapshot_volcpy"));
    jMenuItem15.setActionCommand("volcpy");
    jMenuBatUnmap.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
    menu1Action = new
                  SnapshotPane_jPopupMenu1_actionAdapter(this);
    jMenuItem1.addActionListener(menu1Action);
    jMenuItem11.addActionListener(menu1Action);
    jMenuItem12.addActionListener(menu1Action);
    jMenuItem13.addActionListener(menu1Action);
    jMenuItem14.addActionListener(menu1Action);
    jMenuItem15.addActionListener(menu1Action);

    jPopupMenu1.add(jMenuItem1);
    if (parent.UserLevel == 0 && typeToUse == 0) {
      jPopupMenu1.add(jMenuItem11);
      if (parent.getCurrentDevice().isRedundantEnabled()) {
        jPopupMenu1.add(jMenuItem13);
      }
    }
    jPopupMenu1.add(jMenuBatUnmap);
    jPopupMenu1.add(jMenuItem12);
    jMenuItem1_mnu.setText(parent.getProperty("configSnapshot_deleteBAT"));
    jMenuItem1_mnu.setActionCommand("delBAT");
    if (! parent.getCurrentDevice().isRedundantEnabled()) {
      jMenuItem11_mnu.setText(parent.getProperty("configSnapshot_hostLunMap"));
      jMenuItem11_mnu.setActionCommand("hostLunMap");
    } else {
      if (! parent.getCurrentDevice().isAssignByLocation()) {
        jMenuItem11_mnu.setText
            (parent.getProperty("hostLunMapMenu_MapPidLun"));
        jMenuItem11_mnu.setActionCommand("hostLunMap");
        jMenuItem13_mnu.setText
            (parent.getProperty("hostLunMapMenu_MapSidLun"));
        jMenuItem13_mnu.setActionCommand("hostLunMapB");
      } else {
        jMenuItem11_mnu.setText
            (parent.getProperty("hostLunMapMenu_MapSlotALun"));
        jMenuItem11_mnu.setActionCommand("hostLunMap");
        jMenuItem13_mnu.setText
            (parent.getProperty("hostLunMapMenu_MapSlotBLun"));
        jMenuItem13_mnu.setActionCommand("hostLunMapB");
      }
    }
    jMenuItem12_mnu.setText(parent.getProperty("configSnapshot_setName"));
    jMenuItem12_mnu.setActionCommand("setName");
    jMenuBatUnmap_mnu.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
    jMenuItem1_mnu.addActionListener(menu1Action);
    jMenuItem11_mnu.addActionListener(menu1Action);
    jMenuItem12_mnu.addActionListener(menu1Action);
    jMenuItem13_mnu.addActionListener(menu1Action);
    // --------------------BAS
    jMenuItemRecoverBASOwnedSAS.setText(parent.
                                        getProperty("configSnapshot_recoverBAS"));
    jMenuItemRecoverBASOwnedSAS.setActionCommand("recoverBASOwnedSAS");

    jMenuItemClearSuspectDataBASOwnedSAS.setText(parent.
        getProperty(
            "configSnapshot_clearSuspectDataBASinSAS"));
    jMenuItemClearSuspectDataBASOwnedSAS.setActionCommand(
        "clearSuspectDataBASOwnedSAS");

    jMenuItemRecoverBAS.setText(parent.getProperty(
        "configSnapshot_recoverSAS"));
    jMenuItemRecoverBAS.setActionCommand("recoverBAS");

    jMenuItemClearSuspectDataBAS.setText(parent.getProperty(
        "configSnapshot_clearSuspectData"));
    jMenuItemClearSuspectDataBAS.setActionCommand("clearSuspectDataBAS");

    jMenuItemBASBringOnline.setText(parent.
                                    getProperty(
        "configSnapshot_bringOnlineSAS"));
    jMenuItemBASBringOnline.setActionCommand("bringOnlineBAS");
    jMenuItem21.setText(parent.getProperty("configSnapshot_deleteBAS"));
    jMenuItem21.setActionCommand("del");
    jMenuItem22.setText(parent.getProperty("configSnapshot_spaceBAS"));
    jMenuItem22.setActionCommand("space");
    jMenuItem23.setText(parent.getProperty("configSnapshot_backupBAS"));
    jMenuItem23.setActionCommand("backup");
    jMenuItem24.setText(parent.getProperty("configSnapshot_pruneBAS"));
    jMenuItem24.setActionCommand("prune");
    jMenuItem26.setText(parent.getProperty("configSnapshot_resetBAS"));
    jMenuItem26.setActionCommand("resetBAS");
    jMenuItem27.setText(parent.getProperty("configSnapshot_takeSnapshot"));
    jMenuItem27.setActionCommand("takeSnapshot");
    jMenuItem28.setText(parent.getProperty("configSnapshot_hostLunMap"));
    jMenuItem28.setActionCommand("hostLunMapA");
    jmenuLunMap.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
    jmenuLunMap.setActionCommand("hostLunUnmap");
    jMenuItem29.setText(parent.getProperty("configSnapshot_hostLunMap"));
    jMenuItem29.setActionCommand("hostLunMapB");
    jMenuItem210.setText(parent.getProperty("configSnapshot_setName"));
    jMenuItem210.setActionCommand("setName");
    jMenuItem211.setText(parent.getProperty("configSnapshot_setGroupLun"));
    jMenuItem211.setActionCommand("setGroupLun");

    menu2Action = new
                  SnapshotPane_jPopupMenu2_actionAdapter(this);
    jMenuItem21.addActionListener(menu2Action);
    jMenuItem22.addActionListener(menu2Action);
    jMenuItem23.addActionListener(menu2Action);
    jMenuItem24.addActionListener(menu2Action);
    jMenuItem26.addActionListener(menu2Action);
    jMenuItem27.addActionListener(menu2Action);
    jMenuItem28.addActionListener(menu2Action);
    jMenuItem29.addActionListener(menu2Action);
    jMenuItem210.addActionListener(menu2Action);
    jMenuItem211.addActionListener(menu2Action);

    jMenuItemRecoverBASOwnedSAS.addActionListener(menu2Action);
    jMenuItemClearSuspectDataBASOwnedSAS.addActionListener(menu2Action);

    jMenuItemRecoverBAS.addActionListener(menu2Action);
    jMenuItemClearSuspectDataBAS.addActionListener(menu2Action);
    jMenuItemBASBringOnline.addActionListener(menu2Action);

    if (typeToUse == 1) {
      jPopupMenu2.add(jMenuItem21);
      jPopupMenu2.add(jMenuItem22);
    }

    if (parent.UserLevel == 0 && typeToUse == 1) {
      if (! parent.getCurrentDevice().isRedundantEnabled()) {
        jMenuItem28.setText(parent.getProperty("configSnapshot_MapLun"));
        jMenuItem28_mnu.setText(parent.getProperty("configSnapshot_MapLun"));
      } else {
        if (! parent.getCurrentDevice().isAssignByLocation()) {
          jMenuItem28.setText(parent.getProperty("configSnapshot_MapPidLun"));
          jMenuItem28_mnu.setText(parent.
                                  getProperty("configSnapshot_MapPidLun"));
        } else {
          jMenuItem28.setText(parent.getProperty("configSnapshot_MapSlotALun"));
          jMenuItem28_mnu.setText(parent.
                                  getProperty("configSnapshot_MapSlotALun"));
        }
      }
      jPopupMenu2.add(jMenuItem28);
      if (parent.getCurrentDevice().isRedundantEnabled()) {
        if (! parent.getCurrentDevice().isAssignByLocation()) {
          jMenuItem29.setText(parent.getProperty("configSnapshot_MapSidLun"));
          jMenuItem29_mnu.setText(parent.getProperty(
              "configSnapshot_MapSidLun"));
        } else {
          jMenuItem29.setText(parent.getProperty("configSnapshot_MapSlotBLun"));
          jMenuItem29_mnu.setText(parent.
                                  getProperty("configSnapshot_MapSlotBLun"));
        }
        jPopupMenu2.add(jMenuItem29);
      }
      jPopupMenu2.add(jmenuLunMap);
    }
    if (typeToUse == 1) {
      jPopupMenu2.add(jMenuItem210);
    }

    jMenuItemRecoverBASOwnedSAS_mnu.setText(parent.getProperty(
        "configSnapshot_recoverBAS"));
    jMenuItemRecoverBASOwnedSAS_mnu.setActionCommand("recoverBASOwnedSAS");

    jMenuItemClearSuspectDataBASOwnedSAS_mnu.setText(parent.
        getProperty(
            "configSnapshot_clearSuspectDataBASinSAS"));
    jMenuItemClearSuspectDataBASOwnedSAS_mnu.setActionCommand(
        "clearSuspectDataBASOwnedSAS");

    jMenuItemRecoverBAS_mnu.setText(parent.getProperty(
        "configSnapshot_recoverSAS"));
    jMenuItemRecoverBAS_mnu.setActionCommand("recoverBAS");

    jMenuItemClearSuspectDataBAS_mnu.setText(parent.getProperty(
        "configSnapshot_clearSuspectData"));
    jMenuItemClearSuspectDataBAS_mnu.setActionCommand("clearSuspectDataBAS");

    jMenuItemBASBringOnline_mnu.setText(parent.
                                        getProperty(
        "configSnapshot_bringOnlineSAS"));
    jMenuItemBASBringOnline_mnu.setActionCommand("bringOnlineBAS");
    jMenuItem21_mnu.setText(parent.getProperty("configSnapshot_deleteBAS"));
    jMenuItem21_mnu.setActionCommand("del");
    jMenuItem22_mnu.setText(parent.getProperty("configSnapshot_spaceBAS"));
    jMenuItem22_mnu.setActionCommand("space");
    jMenuItem23_mnu.setText(parent.getProperty("configSnapshot_backupBAS"));
    jMenuItem23_mnu.setActionCommand("backup");
    jMenuItem24_mnu.setText(parent.getProperty("configSnapshot_pruneBAS"));
    jMenuItem24_mnu.setActionCommand("prune");
    jMenuItem26_mnu.setText(parent.getProperty("configSnapshot_resetBAS"));
    jMenuItem26_mnu.setActionCommand("resetBAS");
    jMenuItem27_mnu.setText(parent.getProperty("configSnapshot_takeSnapshot"));
    jMenuItem27_mnu.setActionCommand("takeSnapshot");
    jMenuItem28_mnu.setText(parent.getProperty("configSnapshot_hostLunMap"));
    jMenuItem28_mnu.setActionCommand("hostLunMapA");
    jMenuItem29_mnu.setText((parent.getProperty("configSnapshot_hostLunMap")));
    jMenuItem29_mnu.setActionCommand("hostLunMapB");

    jmenuLunMap_mnu.setText(parent.getProperty("configSnapshot_hostLunUnmap"));
    jmenuLunMap_mnu.setActionCommand("hostLunUnmap");

    jMenuItem210_mnu.setText(parent.getProperty("configSnapshot_setName"));
    jMenuItem210_mnu.setActionCommand("setName");
    jMenuItem211_mnu.setText(parent.getProperty("configSnapshot_setGroupLun"));
    jMenuItem211_mnu.setActionCommand("setGroupLun");

    jMenuItem21_mnu.addActionListener(menu2Action);
    jMenuItem22_mnu.addActionListener(menu2Action);
    jMenuItem23_mnu.addActionListener(menu2Action);
    jMenuItem24_mnu.addActionListener(menu2Action);
    jMenuItem26_mnu.addActionListener(menu2Action);
    jMenuItem27_mnu.addActionListener(menu2Action);
    jMenuItem28_mnu.addActionListener(menu2Action);
    jMenuItem29_mnu.addActionListener(menu2Action);
    jMenuItem210_mnu.addActionListener(menu2Action);
    jMenuItem211_mnu.addActionListener(menu2Action);

    jMenuItemRecoverBASOwnedSAS_mnu.addActionListener(menu2Action);
    jMenuItemClearSuspectDataBASOwnedSAS_mnu.addActionListener(menu2Action);
    jMenuItemRecoverBAS_mnu.addActionListener(menu2Action);
    jMenuItemClearSuspectDataBAS_mnu.addActionListener(menu2Action);
    jMenuItemBASBringOnline_mnu.addActionListener(menu2Action);

    if (typeToUse == 1) {
      LeftRightPane = new JSplitPane(1, groupBoxSAS, groupBoxSasMe);
      LeftRightPane.setResizeWeight(0.5);
      LeftRightPane.setDividerLocation(0.5);
      LeftRightPane.setOneTouchExpandable(true);
      this.add(panTitleSAS, null);
      this.add(LeftRightPane, null);

      if (! parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
        this.add(panTitleMaintainBAS, null);
      }
      if (parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
        splitPane = new JSplitPane(1, groupBoxBAS, groupBoxSMS);
        splitPane.setResizeWeight(0.5);
        splitPane.setDividerLocation(0.5);
        splitPane.setOneTouchExpandable(true);
        // widen or hide the extra BAS columns when the divider is dragged far
        PropertyChangeListener pl = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
              JSplitPane sourceSplitPane = (JSplitPane) e.getSource();
              String propertyName = e.getPropertyName();
              if (propertyName.equals("lastDividerLocation")) {
                int current = sourceSplitPane.getDividerLocation();
                Integer last = (Integer) e.getNewValue();
                Integer priorLast = (Integer) e.getOldValue();
                if (last.intValue() < 0) {
                  return;
                }
                int com = current - last.intValue();
                if (com > 350) {
                  for (int i = 0; i < BASTable.getColumnCount(); i++) {
                    if (i > 6) {
                      int width = 100;
                      TableColumn col = BASTable.getColumnModel().getColumn(i);
                      if (i == 7) {
                        width = 120;
                      }
                      col.setMinWidth(width);
                      col.setMaxWidth(width);
                      col.setPreferredWidth(width);
                      col.setWidth(width);
                    }
                  }
                } else if (last.intValue() - current > 350) {
                  for (int i = 0; i < BASTable.getColumnCount(); i++) {
                    if (i > 6) {
                      TableColumn col = BASTable.getColumnModel().getColumn(i);
                      col.setMinWidth(0);
                      col.setMaxWidth(0);
                      col.setPreferredWidth(0);
                      col.setWidth(0);
                    }
                  }
                }
              }
              groupBoxBAS.revalidate();
              groupBoxBAS.repaint();
            }
        };
        splitPane.addPropertyChangeListener(pl);
        this.add(splitPane, null);
        splitPane.setVisible(true);
      } else {
        this.add(groupBoxBAS, null);
      }

      groupBoxBAS.setVisible(true);
      panTitleMaintainBAS.setVisible(true);
    } else if (typeToUse == 0) {
      this.add(panTitleCfgBAS, null);
      this.add(groupBoxBAS, null);
      this.add(radioButPane, null);
      this.add(groupBoxBAT, null);
      groupBoxBAT.setVisible(false);
    }

    this.addAncestorListener(new AncestorListener() {
        public void ancestorAdded(AncestorEvent event) {
          this_ancestorAdded(event);
      }
      public void ancestorMoved(AncestorEvent event) {
      }
      public void ancestorRemoved(AncestorEvent event) {
        this_ancestorRemoved(event);
      }
    });
    //==============
    groupBoxBAT.setLayout(borderLayout6);
    groupBoxBAT.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 13));
    groupBoxBAT.setForeground(Color.black);
    groupBoxBAT.setLabel(parent.getProperty("configDataServiceBAT_GroupTitle"));
    //==============
    groupBoxBAS.setLayout(borderLayout7);
    groupBoxBAS.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 13));
    groupBoxBAS.setForeground(Color.black);
    groupBoxBAS.setBackground(parent.secondBackground);

    //==============
    groupBoxSMS.setLayout(borderLayout11);
    groupBoxSMS.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 13));
    groupBoxSMS.setForeground(Color.black);
    groupBoxSMS.setBackground(parent.secondBackground);

    //==============
    groupBoxBAT.add(jScrollPane1, BorderLayout.CENTER);
    groupBoxBAS.add(jScrollPane2, BorderLayout.CENTER);
    groupBoxSMS.add(jScrollPane3, BorderLayout.CENTER);

    //==============
    groupBoxSAS.setLayout(bLayoutSAS);
    groupBoxSAS.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 13));
    groupBoxSAS.setForeground(Color.black);
    groupBoxSAS.setBackground(parent.secondBackground);
    groupBoxSAS.add(jScrollPaneSAS, BorderLayout.CENTER);

    //==============
    groupBoxSasMe.setLayout(new BorderLayout());
    groupBoxSasMe.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 13));
    groupBoxSasMe.setForeground(Color.black);
    groupBoxSasMe.setBackground(parent.secondBackground);
    groupBoxSasMe.add(jScrollPaneSasMe, BorderLayout.CENTER);

    jScrollPane1.getViewport().add(BATTable, null);
    jScrollPane2.getViewport().add(BASTable, null);
    jScrollPane3.getViewport().add(SMSTable, null);

    groupBoxSasMe.setPreferredSize(new Dimension(200, 200));
    groupBoxSAS.setPreferredSize(new Dimension(200, 200));
    groupBoxBAT.setPreferredSize(new Dimension(200, 200));
    groupBoxBAS.setPreferredSize(new Dimension(200, 200));
    groupBoxSMS.setPreferredSize(new Dimension(200, 200));

    BATTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
    BATTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);
    BATTable.getColumnModel().getColumn(6).setCellRenderer(timeRender);
    BATTable.getColumnModel().getColumn(7).setCellRenderer(timeRender);

    // 初始化头背景/前景颜色
    BATTable.getTableHeader().setBackground(parent.tableHeaderBackground);
    BATTable.getTableHeader().setForeground(parent.tableHeaderForeground);
    BATTable.getTableHeader().setReorderingAllowed(false);

    BATTable.setSelectionBackground(parent.selectedBackground);
    BATTable.setSelectionForeground(parent.selectedForeground);

    SASTable.getColumnModel().getColumn(2).setCellRenderer(colorRender);
    BASTable.getColumnModel().getColumn(2).setCellRenderer(colorRender);
    BATTable.getColumnModel().getColumn(3).setCellRenderer(colorRender);
    BASTable.getColumnModel().getColumn(0).setCellRenderer(toolIconRender);
    BASTable.getColumnModel().getColumn(1).setCellRenderer(toolIconRender);

    BASTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    if (typeToUse == 0 &&
        parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
      BASTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
    if (typeToUse == 1 &&
        parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
      SMSTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      SMSTable.getTableHeader().setBackground(parent.tableHeaderBackground);
      SMSTable.getTableHeader().setForeground(parent.tableHeaderForeground);
      SMSTable.getTableHeader().setReorderingAllowed(false);

      SMSTable.setSelectionBackground(parent.selectedBackground);
      SMSTable.setSelectionForeground(parent.selectedForeground);
      SMSTable.getColumnModel().getColumn(0).
          setCellRenderer(toolIconRender);
    }

    BASTable.getTableHeader().setBackground(parent.tableHeaderBackground);
    BASTable.getTableHeader().setForeground(parent.tableHeaderForeground);
    BASTable.getTableHeader().setReorderingAllowed(false);

    BASTable.setSelectionBackground(parent.selectedBackground);
    BASTable.setSelectionForeground(parent.selectedForeground);

    listenerSAS = new SelectionListener(SASTable);
    if (typeToUse == 0 && BASTable.getRowCount() > 0) {
      BASTable.changeSelection(0, 0, false, false);
    }
    if (typeToUse == 1 &&
        parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
      SMSTable.changeSelection(0, 0, false, false);
    }
    if (BATTable.getRowCount() > 0) {
      BATTable.changeSelection(0, 0, false, false);
    }
    if (! parent.dummyMode) {
      parent.getCurrentDevice().registerListenEvent(this);
    }

    snapshotPaneInforThread = new SnapshotPaneInfoThread();
    parent.registerThread(snapshotPaneInforThread, "SnapshotPaneInfo");
    snapshotPaneInforThread.start();

  }
}
