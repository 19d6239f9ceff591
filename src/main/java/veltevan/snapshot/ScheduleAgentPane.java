/*
 * Shows the agent's snapshot schedules in one panel with three views, picked by radio buttons: a
 * calendar, a schedule table with a linked prune table, and an event log. Create, edit and delete
 * actions run from popup menus. initPane and initEvent copy the current device's schedule and
 * event lists into DefaultTableModel rows, and every cell of a row holds the same Schedule or
 * nEvent. Each cell renderer therefore chooses the field to show from the column index alone. When
 * the user level is 0 and the NDMP server is connected, the panel observes the device data server.
 * update queues each notification in notifys, and NotifyHandleThread takes them off one at a time
 * to reload schedules, append one event, or reconnect after a broken link.
 */
package veltevan.snapshot;

import jalterix.Device;
import jalterix.concurrent.CopyOnWriteArrayList;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

import ndmp.data.Rule;
import ndmp.data.Schedule;
import ndmp.data.nEvent;

import veltevan.DummyBAS;
import veltevan.DummySMP;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.message.OutputFileFilter;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

import xdr.Data;
import xdr.XdrException;

/**
 * As a SetTextCall, setText re-reads every localized label. As an Observer, update only queues
 * what the data server sends and handles none of it on the caller's thread.
 */
public class ScheduleAgentPane extends JPanel implements SetTextCall, Observer {
	JPanel radioButPane = new JPanel();
	/**
	 * Five radio-button state icons, shared by all three view buttons so they look alike in every
	 * state.
	 */
	Icon rb, rbs, rbp, rbr, rbrs;
	ButtonGroup groupScheViewType = new ButtonGroup();
	JRadioButton rb_CalendarView = new JRadioButton();
	JRadioButton rb_TableView = new JRadioButton();
	JRadioButton rb_Event = new JRadioButton();
	CalendarPane calendarPane;
	GroupBox groupBoxScheTable = new GroupBox(), groupBoxRuleTable = new GroupBox(), groupBoxBATTable = new GroupBox(), groupBoxEventTable = new GroupBox();
	JScrollPane jScrollScheTable = new JScrollPane(), jScrollRuleTable = new JScrollPane()
			, jScrollEventTable = new JScrollPane(), jScrollBATTable=new JScrollPane();
	NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
	MainFrame parent;
	/**
	 * Header property keys for table_Prune. The first entry stays a literal blank for the icon
	 * column and the rest go through parent.getProperty. There are nine entries, matching the nine
	 * columns TableRulesCellRender handles.
	 */
	String col_Prune[] = { " ", "SnapshotSchedule_scheduletableHead_Name",
			"SnapshotSchedule_scheduletableHead_Type",
			"SnapshotSchedule_scheduletableHead_Status",
			"SnapshotSchedule_scheduletableHead_LastStartTime",
			"SnapshotSchedule_scheduletableHead_NextStartTime",
			"SnapshotSchedule_scheduletableHead_Interval" ,
			"SnapshotSchedule_scheduletableHead_Period" ,
			"SnapshotSchedule_scheduletableHead_StartTime"
			};
	/**
	 * Header property keys for table_schedules. There are ten entries, matching columns 0 to 9 of
	 * TableSchedulesCellRender.
	 */
	String col_schedules[] = { " ", "SnapshotSchedule_PruneRuletableHead_Name",
			"SnapshotSchedule_PruneRuletableHead_ID",
			"SnapshotSchedule_PruneRuletableHead_Type",
			"SnapshotSchedule_PruneRuletableHead_Status",
			"SnapshotSchedule_PruneRuletableHead_LastStartTime",
			"SnapshotSchedule_PruneRuletableHead_NextStartTime",
			"SnapshotSchedule_PruneRuletableHead_Interval",
			"SnapshotSchedule_PruneRuletableHead_Period" ,
			"SnapshotSchedule_PruneRuletableHead_StartTime"
			};
	/**
	 * Header keys for table_event, in the order TableEventLogCellRender expects: icon, index,
	 * type, time, description.
	 */
	String col_event[] = { " ", "SnapshotSchedule_EventtableHead_Index",
			"SnapshotSchedule_EventtableHead_Type",
			"SnapshotSchedule_EventtableHead_Time",
			"SnapshotSchedule_EventtableHead_Description" };
	TableRulesCellRender tableRulesRender;
	TableSchedulesCellRender tableSchedulesRender;
	TableEventLogCellRender tableEventRender;
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	FlowLayout fLayout1 = new FlowLayout();
	VerticalFlowLayout vfLayout1 = new VerticalFlowLayout();
	JPopupMenu popmenu_schedule = new JPopupMenu(), popmenu_event = new JPopupMenu();

	JTable table_schedules, table_Prune, table_event,table_BAT;
	JMenuItem menuItem_sche0;
	JMenuItem menuItem_sche1;
	JMenuItem menuItem_sche2;
	JMenuItem menuItem_sche3;
	JMenuItem menuItem_event0;
	ScheduleAgentPane_menuItem_rules_actionAdapter menuItem_sches_action;
	ScheduleAgentPane_menuItem_rules_actionAdapter menuItem_event_action;

	public RuleDialog2 ruleDialog;
	public RuleDialogVC ruleDialogVC;
	public RuleDialogVCSch ruleDialogVCSch;
	DefaultMutableTreeNode rootNode;
	/**
	 * English-locale format that initDateFmt switches to GMT+0. Only MyRenderer2 uses it, for the
	 * BAT table time columns.
	 */
	SimpleDateFormat DATE_FMT = new SimpleDateFormat(
			"EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
	PanelTitle panTitleAgentSchedule;
	/**
	 * Queue shared by update, which adds, and NotifyHandleThread, which removes. The list object
	 * also serves as the monitor both sides wait on and notify.
	 */
	public CopyOnWriteArrayList notifys = new CopyOnWriteArrayList();
	/**
	 * Started only by the constructor, and only under the same conditions that register this pane
	 * as an observer. stopNotifyThread ends it.
	 */
	public NotifyHandleThread notifyThread = new NotifyHandleThread();
	/**
	 * Pixel widths for event-table and icon columns. COLUMN_WIDTH_INDEX is 0, so the event index
	 * column is kept in the model but hidden.
	 */
	final int   COLUMN_WIDTH_FIG = 19
               , COLUMN_WIDTH_INDEX = 0
			   , COLUMN_WIDTH_TYPE = 95
			   , COLUMN_WIDTH_TIME = 180
			   , COLUMN_WIDTH_DESCRIPTION = 900;
	/**
	 * Set while initEvent is reloading. A second caller sleeps until it clears, and the event
	 * popup menu is disabled meanwhile. Volatile so threads waiting in initEvent see the change.
	 */
	volatile boolean eventGetting = false;

	/**
	 * ruleDialog must exist before setText runs, since setText calls ruleDialog.setText. jbInit
	 * must run before setText because setText works on tables and menu items that jbInit creates.
	 * Event loading, observing and the notify thread come last, once the tables exist for them to
	 * fill.
	 */
	public ScheduleAgentPane(MainFrame parent) throws XdrException {
		this.parent = parent;
		ruleDialog = new RuleDialog2(this);
		// Both volume copy dialogs are built only when the device supports split mirror and volume
		// copy. Otherwise they stay null, and the actions that use them are reached only through
		// the volume copy menu item and schedules.
		if (parent.getCurrentDevice().isSplitMirrorSupported() && parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
			ruleDialogVC = new RuleDialogVC(this);
			ruleDialogVCSch = new RuleDialogVCSch(parent, 0, 1);
		}
		jbInit();
		setText();
		// Outside user level 0 or without an NDMP connection, no events are loaded and no data
		// server notifications are ever handled.
		if (parent.getUserLevel() == 0
				&& parent.getCurrentDevice().connectedNdmpServer) {
				initEvent();
				parent.getCurrentDevice().dataServer.addObserver(this);
				notifyThread.start();
		}

	}

	/**
	 * Called by the observed data server on its own thread. Adding and notifying happen under the
	 * list's lock, so a NotifyHandleThread waiting on notifys wakes at once instead of after its
	 * 500 ms timeout.
	 */
	public void update(Observable observable, Object arg) {
		synchronized (notifys) {
			notifys.add(arg);
			notifys.notifyAll();
		}
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	/**
	 * Fixes DATE_FMT to GMT+0, so BAT times render the same whatever the client's zone is.
	 */
	private void initDateFmt() {
		TimeZone Ctlr_TIME_ZONE = java.util.TimeZone.getTimeZone("GMT+0");
		DATE_FMT.setTimeZone(Ctlr_TIME_ZONE);
	}
	/**
	 * Builds all four tables the same way: an empty data vector, localized headers, non-editable
	 * cells, and single selection. Each table reports that it tracks the viewport height when the
	 * viewport is taller than its rows, so it stretches to fill the scroll pane instead of leaving
	 * an uncovered area below short content.
	 */
	private void jbInit() {
		initDateFmt();
		this.rootNode = new DefaultMutableTreeNode("Snapshot Schedules");
		calendarPane = new CalendarPane(this, parent);
		this.setBackground(MainFrame.mainBackground);
		this.setLayout(vfLayout1);
		Vector col_vec = new Vector();

		// Header 0 is the raw blank string and is never localized. The loop starts at 1 for that
		// reason.
		col_vec.add(col_event[0]);
		for (int i = 1; i < this.col_event.length; i++) {
			col_vec.add(parent.getProperty(col_event[i]));
		}

		table_event = new JTable(new Vector(), col_vec) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
			public boolean getScrollableTracksViewportHeight() {
				Component parent = getParent();
				if (parent instanceof javax.swing.JViewport) {
					return parent.getHeight() > getPreferredSize().height;
				}
				return false;
		   }
		};
		this.jScrollEventTable.getViewport().add(table_event);
		tableEventRender = new TableEventLogCellRender();
		// One renderer instance serves every column. It tells columns apart by the column
		// argument, so column order here must match the renderer's branches.
		for (int i = 0; i < col_event.length; i++) {
			table_event.getColumnModel().getColumn(i).setCellRenderer(
					tableEventRender);
		}
		table_event.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		Vector col_vec2 = new Vector();
		col_vec2.add(col_schedules[0]);
		for (int i = 1; i < this.col_schedules.length; i++) {
			col_vec2.add(parent.getProperty(col_schedules[i]));
		}
		table_schedules = new JTable(new Vector(), col_vec2) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
			public boolean getScrollableTracksViewportHeight() {
				Component parent = getParent();
				if (parent instanceof javax.swing.JViewport) {
					return parent.getHeight() > getPreferredSize().height;
				}
				return false;
		   }
		};
		this.jScrollScheTable.getViewport().add(table_schedules);
		tableSchedulesRender = new TableSchedulesCellRender();
		for (int i = 0; i < col_schedules.length; i++) {
			table_schedules.getColumnModel().getColumn(i).setCellRenderer(
					tableSchedulesRender);
		}
		table_schedules.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		Vector col_vec1 = new Vector();
		col_vec1.add(col_Prune[0]);
		for (int i = 1; i < this.col_Prune.length; i++) {
			col_vec1.add(parent.getProperty(col_Prune[i]));
		}
		table_Prune = new JTable(new Vector(), col_vec1) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
			public boolean getScrollableTracksViewportHeight() {
				Component parent = getParent();
				if (parent instanceof javax.swing.JViewport) {
					return parent.getHeight() > getPreferredSize().height;
				}
				return false;
		   }
		};
		this.jScrollRuleTable.getViewport().add(table_Prune);
		tableRulesRender = new TableRulesCellRender();
		for (int i = 0; i < col_Prune.length; i++) {
			table_Prune.getColumnModel().getColumn(i).setCellRenderer(
					tableRulesRender);
		}
		table_Prune.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		// BAT headers come straight from the device's colBAT list, with no property lookup, so
		// setText never relocalizes them.
		Vector col_vecBAT = new Vector();
		for (int i = 0; i < parent.getCurrentDevice().colBAT.size(); i++)
			col_vecBAT.add(parent.getCurrentDevice().colBAT.get(i));

		table_BAT = new JTable(new Vector(), col_vecBAT) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
			public boolean getScrollableTracksViewportHeight() {
				Component parent = getParent();
				if (parent instanceof javax.swing.JViewport) {
					return parent.getHeight() > getPreferredSize().height;
				}
				return false;
		   }
		};
		this.jScrollBATTable.getViewport().add(table_BAT);
		MyRenderer2 tableBATRender = new MyRenderer2();
		for (int i = 0; i < col_vecBAT.size(); i ++) {

			// Only columns 6 and 7 get MyRenderer2, which turns their numeric second counts into
			// dates. Other columns use the default renderer and show the model values as they are.
			if (i == 6 || i == 7) {
				table_BAT.getColumnModel().getColumn(i).setCellRenderer(tableBATRender);
			}
		}

		table_BAT.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JTableHeader tabHeadHw1 = table_schedules.getTableHeader();
		tabHeadHw1.setBackground(MainFrame.tableHeaderBackground);
		tabHeadHw1.setForeground(MainFrame.tableHeaderForeground);
		tabHeadHw1.setReorderingAllowed(false);
		table_schedules.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table_schedules.setSelectionBackground(MainFrame.selectedBackground);
		table_schedules.setSelectionForeground(MainFrame.selectedForeground);
		table_schedules.setRowHeight(17);
		// Clicks on the schedule table go to table_schedules_mouseClicked, which also refills the
		// prune table for the clicked row.
		table_schedules.addMouseListener(new ScheduleAgentPane_table_schedules_mouseAdapter(
				this));

		JTableHeader tabHeadHw3 = table_event.getTableHeader();
		tabHeadHw3.setBackground(MainFrame.tableHeaderBackground);
		tabHeadHw3.setForeground(MainFrame.tableHeaderForeground);
		tabHeadHw3.setReorderingAllowed(false);
		table_event.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table_event.setSelectionBackground(MainFrame.selectedBackground);
		table_event.setSelectionForeground(MainFrame.selectedForeground);
		table_event.setRowHeight(17);
		table_event.addMouseListener(new ScheduleAgentPane_table_event_mouseAdapter(
				this));

		JTableHeader tabHeadHw2 = table_Prune.getTableHeader();
		tabHeadHw2.setBackground(MainFrame.tableHeaderBackground);
		tabHeadHw2.setForeground(MainFrame.tableHeaderForeground);
		tabHeadHw2.setReorderingAllowed(false);
		table_Prune.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table_Prune.setSelectionBackground(MainFrame.selectedBackground);
		table_Prune.setSelectionForeground(MainFrame.selectedForeground);
		table_Prune.setRowHeight(17);

		// The layout is a VerticalFlowLayout, so the BorderLayout.CENTER constraint has no effect
		// on where calendarPane is placed.
		this.add(calendarPane, BorderLayout.CENTER);

		menuItem_sche0 = new JMenuItem(
				parent.getProperty("SnapshotSchedule_MenuItem_CreateSchedule"));
		// menuItem_sches_actionPerformed dispatches on these command strings. "Delete " keeps its
		// trailing space and is matched with startsWith, and any command not matched falls through
		// to edit, so renaming one changes which branch runs.
		menuItem_sche0.setActionCommand("Create New Schedule");
		menuItem_sche1 = new JMenuItem(
				parent.getProperty("SnapshotSchedule_MenuItem_EditSchedule"));
		menuItem_sche1.setActionCommand("edit");
		menuItem_sche2 = new JMenuItem(
				parent.getProperty("SnapshotSchedule_MenuItem_DeleteSchedule"));
		menuItem_sche2.setActionCommand("Delete ");
		menuItem_sche3 = new JMenuItem(
				parent.getProperty("SnapshotSchedule_MenuItem_CreateVCSchedule"));
		menuItem_sche3.setActionCommand("Create Volume Copy Schedule");
		popmenu_schedule.add(menuItem_sche0);
		// The volume copy item is added only when the device supports volume copy, and it is
		// enabled only when split mirror is supported too. ruleDialogVC is built under the same
		// pair of conditions.
		if (parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
			popmenu_schedule.add(menuItem_sche3);
			menuItem_sche3.setEnabled(parent.getCurrentDevice().isSplitMirrorSupported());
		}
		popmenu_schedule.add(menuItem_sche1);
		popmenu_schedule.add(menuItem_sche2);

		menuItem_event0 = new JMenuItem(
				parent.getProperty("SnapshotSchedule_MenuItem_DeleteEvent"));
		menuItem_event0.setActionCommand("Delete before this");
		popmenu_event.add(menuItem_event0);

		// Both adapters start with no schedule. table_schedules_mouseClicked stores the clicked
		// schedule on menuItem_sches_action before the popup shows.
		menuItem_sches_action = new ScheduleAgentPane_menuItem_rules_actionAdapter(
				this,null);
		menuItem_event_action = new ScheduleAgentPane_menuItem_rules_actionAdapter(
				this, null);
		panTitleAgentSchedule = new PanelTitle(
				parent.getProperty("configSnapShotPanel_TitleViewAndEditSnapshotSchedules"));

		menuItem_sche0.addActionListener(menuItem_sches_action);
		menuItem_sche1.addActionListener(menuItem_sches_action);
		menuItem_sche2.addActionListener(menuItem_sches_action);
		menuItem_sche3.addActionListener(menuItem_sches_action);
		menuItem_event0.addActionListener(menuItem_event_action);

		rb = parent.getImageIcon("radioButton_none");
		rbs = parent.getImageIcon("radioButton_select");
		rbp = parent.getImageIcon("radioButton_press");
		rbr = parent.getImageIcon("radioButton_mouseIn");
		rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");

		rb_CalendarView.setIcon(rb);
		rb_CalendarView.setPressedIcon(rbp);
		rb_CalendarView.setRolloverIcon(rbr);
		rb_CalendarView.setRolloverSelectedIcon(rbrs);
		rb_CalendarView.setSelectedIcon(rbs);
		rb_TableView.setIcon(rb);
		rb_TableView.setPressedIcon(rbp);
		rb_TableView.setRolloverIcon(rbr);
		rb_TableView.setRolloverSelectedIcon(rbrs);
		rb_TableView.setSelectedIcon(rbs);
		rb_Event.setIcon(rb);
		rb_Event.setPressedIcon(rbp);
		rb_Event.setRolloverIcon(rbr);
		rb_Event.setRolloverSelectedIcon(rbrs);
		rb_Event.setSelectedIcon(rbs);

		rb_CalendarView.setBackground(MainFrame.secondBackground);
		rb_TableView.setBackground(MainFrame.secondBackground);
		rb_Event.setBackground(MainFrame.secondBackground);

		// The calendar button starts selected, matching calendarPane being the view added to the
		// panel below.
		rb_CalendarView.setSelected(true);
		rb_CalendarView.addActionListener(new ScheduleAgentPane_rb_CalendarView_actionAdapter(this));
		rb_TableView.addActionListener(new ScheduleAgentPane_rb_tableView_actionAdapter(this));
		rb_Event.addActionListener(new ScheduleAgentPane_rb_Event_actionAdapter(this));

		fLayout1.setAlignment(FlowLayout.LEFT);
		radioButPane.setLayout(fLayout1);
		radioButPane.add(rb_CalendarView);
		radioButPane.add(rb_TableView);
		radioButPane.add(rb_Event);

		// The button group makes the three view buttons mutually exclusive. Each button's action
		// then rebuilds the panel with its own view.
		groupScheViewType.add(rb_CalendarView);
		groupScheViewType.add(rb_TableView);
		groupScheViewType.add(rb_Event);

		rb_CalendarView.setText(parent.getProperty("configSnapshot_scheduleCal"));
		rb_TableView.setText(parent.getProperty("configSnapshot_scheduleTabView"));
		rb_Event.setText(parent.getProperty("configSnapshot_scheduleLog"));

		radioButPane.setBackground(MainFrame.mainBackground);

		groupBoxScheTable.setLayout(borderLayout1);
		groupBoxScheTable.setFont(new Font("SansSerif", Font.PLAIN, 13));
		groupBoxScheTable.setForeground(Color.black);
		groupBoxScheTable.setVisible(true);
		groupBoxScheTable.setPreferredSize(new Dimension(580, 150));
		groupBoxScheTable.setLabel(parent.getProperty("configSnapshot_schedule"));
		groupBoxScheTable.add(jScrollScheTable, BorderLayout.CENTER);
		groupBoxEventTable.setLayout(borderLayout3);
		groupBoxEventTable.setFont(new Font("SansSerif", Font.PLAIN, 13));
		groupBoxEventTable.setForeground(Color.black);
		groupBoxEventTable.setVisible(true);
		groupBoxEventTable.setLabel(parent.getProperty("configSnapshot_scheduleLog"));
		groupBoxEventTable.add(jScrollEventTable, BorderLayout.CENTER);

		groupBoxRuleTable.setLayout(borderLayout2);
		groupBoxRuleTable.setFont(new Font("SansSerif", Font.PLAIN, 13));
		groupBoxRuleTable.setForeground(Color.black);
		groupBoxRuleTable.setVisible(true);
		groupBoxRuleTable.setPreferredSize(new Dimension(580, 150));
		groupBoxRuleTable.setLabel(parent.getProperty("configSnapshot_schedulePruneRule"));
		groupBoxRuleTable.add(jScrollRuleTable, BorderLayout.CENTER);
		groupBoxBATTable.setLayout(borderLayout4);
		groupBoxBATTable.setFont(new Font("SansSerif", Font.PLAIN, 13));
		groupBoxBATTable.setForeground(Color.black);
		groupBoxBATTable.setVisible(true);
		groupBoxBATTable.setPreferredSize(new Dimension(580, 150));
		groupBoxBATTable.setLabel(parent.getProperty("configSnapshot_scheduleSI"));
		groupBoxBATTable.add(jScrollBATTable, BorderLayout.CENTER);

		jScrollScheTable.getViewport().setBackground(MainFrame.mainBackground);
		jScrollScheTable.setAutoscrolls(true);
		jScrollScheTable.setMinimumSize(new Dimension(580, 150));
		jScrollScheTable.setRequestFocusEnabled(true);
		jScrollScheTable.getViewport().add(table_schedules, null);

		jScrollEventTable.getViewport().setBackground(MainFrame.mainBackground);
		jScrollEventTable.setAutoscrolls(true);
		jScrollEventTable.setRequestFocusEnabled(true);
		jScrollEventTable.getViewport().add(table_event, null);

		this.add(panTitleAgentSchedule, null);
		this.add(radioButPane, null);
		// calendarPane already has this panel as its parent, so AWT removes it and adds it again
		// here. It ends up last, under the title and radio buttons.
		this.add(calendarPane, null);


		// Equal min, max and preferred widths pin the icon column at 19 pixels so a user resize
		// cannot widen it.
		table_schedules.getColumnModel().getColumn(0).setMinWidth(COLUMN_WIDTH_FIG);
		table_schedules.getColumnModel().getColumn(0).setMaxWidth(COLUMN_WIDTH_FIG);
		table_schedules.getColumnModel().getColumn(0).setPreferredWidth(
				COLUMN_WIDTH_FIG);
		table_schedules.getColumnModel().getColumn(0).setWidth(COLUMN_WIDTH_FIG);

		table_Prune.getColumnModel().getColumn(0).setMinWidth(COLUMN_WIDTH_FIG);
		table_Prune.getColumnModel().getColumn(0).setMaxWidth(COLUMN_WIDTH_FIG);
		table_Prune.getColumnModel().getColumn(0).setPreferredWidth(COLUMN_WIDTH_FIG);
		table_Prune.getColumnModel().getColumn(0).setWidth(COLUMN_WIDTH_FIG);

		// Columns 4 to 8 of table_Prune (last and next start, interval, period, start time) are
		// forced to zero width. Only the icon, name, type and status stay visible, while the
		// renderer still handles the hidden columns.
		table_Prune.getColumnModel().getColumn(4).setMinWidth(0);
		table_Prune.getColumnModel().getColumn(4).setMaxWidth(0);
		table_Prune.getColumnModel().getColumn(4).setPreferredWidth(0);
		table_Prune.getColumnModel().getColumn(4).setWidth(0);

		table_Prune.getColumnModel().getColumn(5).setMinWidth(0);
		table_Prune.getColumnModel().getColumn(5).setMaxWidth(0);
		table_Prune.getColumnModel().getColumn(5).setPreferredWidth(0);
		table_Prune.getColumnModel().getColumn(5).setWidth(0);

		table_Prune.getColumnModel().getColumn(6).setMinWidth(0);
		table_Prune.getColumnModel().getColumn(6).setMaxWidth(0);
		table_Prune.getColumnModel().getColumn(6).setPreferredWidth(0);
		table_Prune.getColumnModel().getColumn(6).setWidth(0);

		table_Prune.getColumnModel().getColumn(7).setMinWidth(0);
		table_Prune.getColumnModel().getColumn(7).setMaxWidth(0);
		table_Prune.getColumnModel().getColumn(7).setPreferredWidth(0);
		table_Prune.getColumnModel().getColumn(7).setWidth(0);

		table_Prune.getColumnModel().getColumn(8).setMinWidth(0);
		table_Prune.getColumnModel().getColumn(8).setMaxWidth(0);
		table_Prune.getColumnModel().getColumn(8).setPreferredWidth(0);
		table_Prune.getColumnModel().getColumn(8).setWidth(0);
		// In dummy mode the device is never asked to register this pane for events.
		if (parent.dummyMode == false)
			parent.getCurrentDevice().registerListenEvent(this);

	}

	/**
	 * Re-reads every localized string after a language change. It also sets the event table's
	 * column widths, because the event table gets no width setup in jbInit.
	 */
	public void setText() {
		rootNode.setUserObject( parent.getProperty("agentSnapshotSch"));
		TableColumn tc = table_event.getColumnModel().getColumn(0);
		tc.setMinWidth(COLUMN_WIDTH_FIG);
		tc.setMaxWidth(COLUMN_WIDTH_FIG);
		tc.setPreferredWidth(COLUMN_WIDTH_FIG);
		tc.setMinWidth(COLUMN_WIDTH_FIG);

		// The index column stays in the model, where the export and clear actions read
		// nEvent.index, but at zero width the user never sees it.
		tc = table_event.getColumnModel().getColumn(1);
		tc.setMinWidth(COLUMN_WIDTH_INDEX);
		tc.setMaxWidth(COLUMN_WIDTH_INDEX);
		tc.setPreferredWidth(COLUMN_WIDTH_INDEX);
		tc.setMinWidth(COLUMN_WIDTH_INDEX);

		tc = table_event.getColumnModel().getColumn(2);
		tc.setPreferredWidth(COLUMN_WIDTH_TYPE);
		tc.setMinWidth(COLUMN_WIDTH_TYPE);

		tc = table_event.getColumnModel().getColumn(3);
		tc.setPreferredWidth(COLUMN_WIDTH_TIME);

		tc = table_event.getColumnModel().getColumn(4);
		tc.setPreferredWidth(COLUMN_WIDTH_DESCRIPTION);

		rb_CalendarView.setText(parent.getProperty("configSnapshot_scheduleCal"));
		rb_TableView.setText(parent.getProperty("configSnapshot_scheduleTabView"));
		rb_Event.setText(parent.getProperty("configSnapshot_scheduleLog"));

		groupBoxScheTable.setLabel(parent.getProperty("configSnapshot_schedule"));
		groupBoxScheTable.revalidate();
		groupBoxScheTable.repaint();
		groupBoxRuleTable.setLabel(parent.getProperty("configSnapshot_schedulePruneRule"));
		groupBoxRuleTable.revalidate();
		groupBoxRuleTable.repaint();
		groupBoxEventTable.setLabel(parent.getProperty("configSnapshot_scheduleLog"));
		groupBoxEventTable.revalidate();
		groupBoxEventTable.repaint();
		panTitleAgentSchedule.setTitle(parent.getProperty("configSnapShotPanel_TitleViewAndEditSnapshotSchedules"));
		ruleDialog.setText();

		// Header loops start at 1 so the icon column keeps its blank header.
		for (int i = 1; i < this.col_Prune.length; i++) {
			table_Prune.getColumnModel().getColumn(i).setHeaderValue(
					parent.getProperty(col_Prune[i]));
		}

		for (int i = 1; i < this.col_schedules.length; i++) {
			table_schedules.getColumnModel().getColumn(i).setHeaderValue(
					parent.getProperty(col_schedules[i]));
		}

		for (int i = 1; i < this.col_event.length; i++) {
			table_event.getColumnModel().getColumn(i).setHeaderValue(
					parent.getProperty(col_event[i]));
		}
		menuItem_sche0.setText(parent.getProperty("SnapshotSchedule_MenuItem_CreateSchedule"));
		menuItem_sche1.setText(parent.getProperty("SnapshotSchedule_MenuItem_EditSchedule"));
		menuItem_sche2.setText(parent.getProperty("SnapshotSchedule_MenuItem_DeleteSchedule"));
		menuItem_event0.setText(parent.getProperty("SnapshotSchedule_MenuItem_DeleteEvent"));
		this.revalidate();
		this.repaint();
	}

	/**
	 * Each view switch empties the panel and re-adds the title and radio pane before its own view.
	 * Without revalidate, the layout would not be redone for the new children.
	 */
	public void rb_CalendarView_actionPerformed(ActionEvent e) {
		this.removeAll();
		this.add(panTitleAgentSchedule, null);
		this.add(radioButPane, null);
		this.add(calendarPane, null);
		this.revalidate();
		this.repaint();
	}

	/**
	 * The table view stacks the schedule table over the prune table. The prune table shows the
	 * prune schedules of whichever schedule is selected.
	 */
	public void rb_TableView_actionPerformed(ActionEvent e){
		this.removeAll();
		this.add(panTitleAgentSchedule, null);
		this.add(radioButPane, null);
		this.add(groupBoxScheTable, null);
		this.add(groupBoxRuleTable, null);
		this.revalidate();
		this.repaint();
	}

	public void rb_Event_actionPerformed(ActionEvent e) {
		this.removeAll();
		this.add(panTitleAgentSchedule, null);
		this.add(radioButPane, null);
		this.add(groupBoxEventTable, null);
		this.revalidate();
		this.repaint();
	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	/**
	 * Returns a new node with a fixed English label on every call, unlike rootNode, whose label
	 * setText localizes.
	 */
	public DefaultMutableTreeNode getServerNode() {
		final DefaultMutableTreeNode tmp = new DefaultMutableTreeNode(
				"Snapshot Schedules");
		return tmp;
	}

	/**
	 * Synchronized because the notify thread, the tree-selection worker and UI actions all call
	 * it. Both tables are cleared first. With conFull the device list is fetched again from the
	 * server; otherwise the cached list is redrawn. Only create and volume copy schedules become
	 * schedule-table rows. The prune table is filled afterwards for the selected row.
	 */
	public synchronized void initPane(boolean conFull) throws XdrException {


		DefaultTableModel model = (DefaultTableModel) table_schedules.getModel();
		Vector data = model.getDataVector();
		data.clear();
		DefaultTableModel model2 = (DefaultTableModel) table_Prune.getModel();
		Vector data2 = model2.getDataVector();
		data2.clear();
		if (conFull) {
			parent.getCurrentDevice().updateSchedules();
		}
		Iterator i = parent.getCurrentDevice().schedules.iterator();
		while (i.hasNext()) {
			Vector row = new Vector();
			Schedule sche = (Schedule) i.next();
			// A matching schedule is added once per column, giving ten identical cells. A schedule
			// of any other type, such as DELBAT, yields an empty row that the size check drops, so
			// it appears only in the prune table.
			for (int j = 0; j < this.col_schedules.length; j++) {
				if (sche.bu_type.equals("CREATEBAT") || isVolumeCopyMainSche(sche) || sche.bu_type.equals("VOLUMECOPY")) {
					row.add(sche);
				}
			}

			if (row.size() > 0) {
				data.add(row);
			}
		}

		model.fireTableDataChanged();
		model2.fireTableDataChanged();

		// Selecting row 0 lets the mouseClicked call fill the prune table for the first schedule.
		// With no rows the selection stays at -1 and the prune table stays empty.
		if (model.getRowCount() > 0)
			table_schedules.setRowSelectionInterval(0, 0);
		// A null event tells table_schedules_mouseClicked to use the current selection and column
		// 0 and to show no popup.
		table_schedules_mouseClicked(null);
		calendarPane.calendarUpdate();
		if (conFull) {
			initEvent();
		}
	}

	/**
	 * Waits in 200 ms steps while another call is loading events, then claims the flag and
	 * disables the event popup. It clears the event table, has the device fetch its event list,
	 * and adds one row per event, with the nEvent repeated in every column. The finally block
	 * clears the flag and enables the popup again even when the fetch throws.
	 */
	public void initEvent() throws XdrException {
		while (eventGetting) {
			try {
				Thread.currentThread().sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
				Tool.printDebugMsg(e);
			}
		}
		eventGetting = true;
		popmenu_event.setEnabled(!eventGetting);
		try {
			DefaultTableModel model3 = (DefaultTableModel) table_event.getModel();
			Vector data3 = model3.getDataVector();
			data3.clear();
			parent.getCurrentDevice().getScheduleEvent();
			Iterator i = parent.getCurrentDevice().ScheduleEventList.iterator();
			while (i.hasNext()) {
				Vector row1 = new Vector();
				nEvent event = (nEvent) i.next();
				for (int j = 0; j < this.col_event.length; j++) {
					row1.add(event);
				}
				data3.add(row1);
			}
			model3.fireTableDataChanged();
		} finally {
			eventGetting = false;
			popmenu_event.setEnabled(!eventGetting);
		}
	}

	/**
	 * True only for the two types that start a volume copy pair. isVolumeCopySche also accepts the
	 * THEN types, which initPane leaves out of the schedule table.
	 */
	public static boolean isVolumeCopyMainSche(Schedule sche) {
		if (sche.bu_type.equals("STARTSYNC") || sche.bu_type.equals("STARTSPLIT"))
			return true;
		else
			return false;
	}

	public static boolean isVolumeCopySche(Schedule sche) {
		if (sche.bu_type.equals("STARTSYNC") || sche.bu_type.equals("STARTSPLIT")
				 || sche.bu_type.equals("THENSYNC") || sche.bu_type.equals("THENSPLIT"))
			return true;
		else
			return false;
	}

	/**
	 * Clears the device's cached schedules, then pages IFT_SCHEDULE_GETALL from index 0, adding
	 * each reply's return_count until total_count is reached. For example, a total of 25 with
	 * replies of 10, 10 and 5 moves the start to 10, 20, then 25 and stops. A failure is logged
	 * and ends paging, keeping the pages already gathered. A schedule is returned as invalid when
	 * its SMP or BAS target is gone or its status is 0 (finished) or 4 (disabled).
	 */
	ArrayList checkIfValidSche(ArrayList scheList) {
		ArrayList invalidList = new ArrayList();
		parent.getCurrentDevice().schedules.clear();
		ArrayList tmp = new ArrayList(), tmp2 = new ArrayList();
		try {
			int st_index = 0;
			Data.IFT_SCHEDULE_GETALL_REPLY rep6 = null;
			do {
				rep6 = (Data.IFT_SCHEDULE_GETALL_REPLY) parent.getCurrentDevice().dataServer
						.IFT_SCHEDULE_GETALL(st_index, tmp);
				st_index = st_index + rep6.return_count;
				tmp2.addAll(tmp);
				tmp.clear();
			} while (st_index < rep6.total_count);


		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
		Iterator i = tmp2.iterator();
		while (i.hasNext()) {
			Schedule sche = (Schedule) i.next();
			if (isVolumeCopySche(sche) || sche.bu_type.equals("VOLUMECOPY")) {
				// The regex "[+]" splits on a literal plus, and element 1 is the text after the
				// first plus. A pwd of "x+42" gives SMP id 42. A pwd with no plus throws
				// ArrayIndexOutOfBoundsException, and that exception is not caught here.
				long smpId = Long.valueOf(sche.targetAuth.pwd.split("[+]")[1]);
				DummySMP dSmp = parent.getCurrentDevice().getSMP(smpId);
				if (dSmp == null || sche.status == 0 || sche.status == 4) {
						invalidList.add(sche);
				}
			} else {
				// For schedules that are not volume copy, the whole pwd string is parsed as the
				// BAS id.
				long basId = Long.valueOf(sche.targetAuth.pwd);
				DummyBAS dBas = parent.getCurrentDevice().getBAS(basId);
				if (dBas == null || sche.status == 0 || sche.status == 4) {
						invalidList.add(sche);
				}
			}

		}
		return invalidList;
	}

	/**
	 * Does nothing outside user level 0 or without an NDMP connection. The calendar is always
	 * refreshed, but the tables are reloaded (conFull, so from the server) only for an inband
	 * agent whose device supports both snapshots and agent schedules.
	 */
	public void refresh() {
		if (parent.getUserLevel() == 0
				&& parent.getCurrentDevice().connectedNdmpServer) {
			calendarPane.update();
			if (parent.getCurrentDevice().realDevice.getAgent().inband && parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().supportAgentSchedule()) {
				try {
					initPane(true);
					this.revalidate();
					this.repaint();
				 } catch (XdrException xde) {
					 Tool.printDebugMsg(xde);
					 xde.printStackTrace();
				 }
			}
		}
	}

	/**
	 * Reacts only when the selected node's user object equals the localized "agentSnapshotSch"
	 * string. That is the text setText puts on rootNode, so a match requires setText to have run
	 * with the current language.
	 */
	class NaviTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			JTree naviTree = (JTree) e.getSource();
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree
					.getLastSelectedPathComponent();
			if (node == null)
				return;

			if ( node.getUserObject().equals(parent.getProperty("agentSnapshotSch"))
					&& parent.getUserLevel() ==
					0 && parent.getCurrentDevice().connectedNdmpServer
					&& parent.getCurrentDevice().realDevice.getAgent().inband && parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().supportAgentSchedule()) {
				parent.m_freezeDlg.setModal(true);
				parent.setCursorStartWait();
				parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
				// construct does the loading. The finally block hides the freeze dialog and
				// restores the cursor whether the load succeeds, fails with an XdrException (shown
				// to the user), or fails with anything else (only logged).
				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						try {
							calendarPane.update();
							try {
								initPane(false);
							} catch (XdrException xde) {
								Tool.printDebugMsg(xde);
								xde.printStackTrace();
								JOptionPane.showMessageDialog(parent,parent
									.getProperty("configSnapshot_scheduleMsg_initFail")
									, parent.getProperty("MessageTitleError")
									, JOptionPane.ERROR_MESSAGE);
							}
							// Replaces whatever the action view showed with this panel once the
							// data is loaded.
							parent.actionViewPane.getViewport().removeAll();
							parent.actionViewPane.getViewport().add(ScheduleAgentPane.this);
							ScheduleAgentPane.this.revalidate();
							ScheduleAgentPane.this.repaint();
						} catch (Exception e) {
							Tool.printDebugMsg(e);
						} finally {
							parent.m_freezeDlg.setVisible(false);
							parent.setCursorStopWait();
						}
						return this;
					}
				};
				worker.start();
				// The dialog was made modal above, so this call blocks the listener until the
				// worker's finally block hides it.
				parent.m_freezeDlg.setVisible(true);
			}
		}
	}

	/**
	 * Renders table_schedules. The cell value is the row's Schedule, and only its first rule is
	 * shown, so every schedule here must carry at least one rule.
	 */
	class TableSchedulesCellRender extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			Schedule sche = (Schedule) value;
			// The icon column swaps icons with selection and shows no text.
			if (column == 0) {
				setText(" ");
				if (isSelected) {
					setIcon(parent.getImageIcon("listViewSelectedIcon"));
				} else {
					setIcon(parent.getImageIcon("listViewIcon"));
				}
			} else if (column == 1) {
				setIcon(null);
				setText(((Rule) sche.rules.get(0)).name);
			} else if (column == 2) {
				setIcon(null);
				String param = "";
				// Volume copy schedules name their SMP, from the id after the plus in pwd. Others
				// name their BAS, from the whole pwd. The target must be present in the device's
				// lists for its id string to be read.
				if (isVolumeCopyMainSche(sche) || sche.bu_type.equals("VOLUMECOPY")) {
					long smpId = Long.valueOf(sche.targetAuth.pwd.split("[+]")[1]);
					DummySMP dSmp = parent.getCurrentDevice().getSMP(smpId);
					param = parent.getProperty("SnapshotSchedule_PruneRuletable_SMP") + ": " + dSmp.realSMP.getSMPIdString();
				} else {
					long basId = Long.valueOf(sche.targetAuth.pwd);
					DummyBAS dBas = parent.getCurrentDevice().getBAS(basId);
					param = parent.getProperty("SnapshotSchedule_PruneRuletable_BAS") + ": " + dBas.realBAS.getBASIdString();
				}
				setText(param);

			} else if (column == 3) {
				// The icon depends on rule type: 1 interval, 0 once, 2 repeatedly. Any other type
				// shows no icon.
				if (((Rule) sche.rules.get(0)).type ==
						1) {
					setIcon(parent.getImageIcon("jobTypeInterval"));
				} else if (((Rule) sche.rules.get(0)).type == 0) {
					setIcon(parent.getImageIcon("jobTypeOnce"));
				} else if (((Rule) sche.rules.get(0)).type == 2) {
					setIcon(parent.getImageIcon("jobTypeRepeatedly"));
				} else {
					setIcon(null);
				}
				String type = "";
                // Any bu_type not listed, DELBAT included, is labelled "prune".
                if (sche.bu_type.equals("CREATEBAT")) {
                	type = "create";
                } else if (sche.bu_type.equals("VOLUMECOPY")) {
                	type = "volume copy";
                } else if (sche.bu_type.equals("STARTSYNC")) {
                	type = "sync then split";
                } else if (sche.bu_type.equals("STARTSPLIT")) {
                	type = "split then sync";
                } else
					type = "prune";
                Rule rule = (Rule)sche.rules.get(0);
                // The rule type adds a suffix. Type 3 appends every_time as a plain number. Type 4
                // treats every_time as seconds and divides by 86400, so 604800 shows ", Expire
                // before 7 days", and integer division drops any partial day.
                switch (rule.type) {
				case 0:
					type += ", Once";
					break;
				case 1:
					type += ", Interval";
					break;
				case 2:
					type += ", Repeatedly";
					break;
				case 3:
					type += ", More than " + rule.every_time;
					break;
				case 4:
					type += ", Expire before " + String.valueOf(rule.every_time/86400) + " days";
					break;
				default:
					setText("Unknown");
					break;
				}
                setText(type);
			} else if (column == 4) {
				setIcon(null);
				// Status codes follow the inline labels. A running schedule's text then depends on
				// its bu_type prefix, and any unknown code shows blank.
				switch (sche.status) {
				case 0:    //	finished
					setText(parent.getProperty("SnapshotSchedule_PruneRuletable_Finish"));
					break;
				case 1:    //	scheduled
					setText(parent.getProperty("SnapshotSchedule_PruneRuletable_OnSche"));
					break;
				case 2:    //	running
                	if (sche.bu_type.startsWith("CREATEBAT")) {
                		setText(parent.getProperty("SnapshotSchedule_PruneRuletable_CreateBAT"));
                    } else if (sche.bu_type.startsWith("DELBAT")) {
                    	setText(parent.getProperty("SnapshotSchedule_PruneRuletable_DelBAT"));
                    } else if (sche.bu_type.equals("VOLUMECOPY")) {
	                    setText(parent.getProperty("SnapshotSchedule_PruneRuletable_Copying"));
                    } else {
	                    setText(parent.getProperty("SnapshotSchedule_PruneRuletable_Syncing"));
                    }
					break;
				case 3:    //error
					setText(parent.getProperty("SnapshotSchedule_PruneRuletable_Error"));
					break;
				case 4:	   //disable
					setText(parent.getProperty("SnapshotSchedule_PruneRuletable_Disable"));
					break;
				default:
					setText("");
					break;
				}
			} else if (column == 5) {
				setIcon(null);
				// A time of 0 or less shows blank. Otherwise the value is used as epoch
				// milliseconds with Rule.FORMAT_TIME2.
				if (sche.last_time<=0) {
					setText("");
				} else {
					setText(Rule.FORMAT_TIME2.format(new Date(sche.last_time)));
				}
			} else if (column == 6) {
				setIcon(null);
				if (sche.next_time<=0) {
					setText("");
				} else {
					setText(Rule.FORMAT_TIME2.format(new Date(sche.next_time)));
				}
			} else if (column == 7) {
				setIcon(null);
				Rule rule = (Rule)sche.rules.get(0);
				// The from–to range appears only for interval rules (type 1).
				if (rule.type == 1) {
					setText(Rule.FORMAT_TIME.format(new Date(rule.interval_from_time))+" ~ "+Rule.FORMAT_TIME.format(new Date(rule.interval_to_time)));
				} else {
					setText("");
				}
			} else if (column == 8) {
				setIcon(null);
				Rule rule = (Rule)sche.rules.get(0);
				// Once rules (type 0) have no period. Period 1 shows every_time as an hour count.
				// Period 2 reads every_time as minutes past midnight, so 90 becomes hour 1, minute
				// 30. Period 3 uses it as a Calendar day of week, and period 4 as a day of month.
				if (rule.type != 0) {
					Calendar tmp = Calendar.getInstance();
					switch (rule.period) {
					case 1:
						setText("Every "+ntool.Tool.num2str(rule.every_time, 2, 10, ' ')+" Hour");
						break;
					case 2:
						int hr = rule.every_time/60;
						int min = rule.every_time%60;
						// Calendar.getInstance starts at the current moment, and only hour and
						// minute are replaced before FORMAT_HOUR formats it.
						tmp.set(Calendar.HOUR_OF_DAY, hr);
						tmp.set(Calendar.MINUTE, min);
						setText("Daily on "+Rule.FORMAT_HOUR.format(tmp.getTime()));
						break;
					case 3:
						tmp.set(Calendar.DAY_OF_WEEK, rule.every_time);
						setText("Weekly on "+Rule.FORMAT_WEEK.format(tmp.getTime()));
						break;
					case 4:
						setText("Monthly on "+ntool.Tool.num2str(rule.every_time, 2, 10, ' '));
						break;
					default:
						setText("");
						break;
					}
				} else {
					setText("");
				}
			} else if (column == 9) {
				setIcon(null);
				Rule rule = (Rule)sche.rules.get(0);
				// Column 9 shows the first rule's on_time as its start time.
				setText(Rule.FORMAT_TIME2.format(new Date(rule.on_time)));
			}
			return this;
		}

	}

	/**
	 * Renders table_Prune with the same logic as TableSchedulesCellRender, minus the target
	 * column, so each later column index is one lower. The type text knows only create and prune.
	 */
	class TableRulesCellRender extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			Schedule sche = (Schedule) value;
			 // Column 0 is handled by this separate if. The chain below then matches nothing for
			 // it, so its icon and blank text stay.
			 if (column == 0) {
				setText(" ");
					setIcon(parent.getImageIcon("listViewOnlyIcon"));
			}
			 if (column == 1) {
				setText(((Rule) sche.rules.get(0)).name);
				setIcon(null);
			} else if (column == 2) {
				setIcon(null);
				String type = "";
                if (sche.bu_type.equals("CREATEBAT")) {
                	type = "create";
                } else
					type = "prune";

                Rule rule = (Rule)sche.rules.get(0);
                switch (rule.type) {
				case 0:
					type += ", Once";
					break;
				case 1:
					type += ", Interval";
					break;
				case 2:
					type += ", Repeatedly";
					break;
				case 3:
					type += ", More than " + rule.every_time;
					break;
				case 4:
					type += ", Expire before " + String.valueOf(rule.every_time/86400) + " days";
					break;
				default:
					setText("Unknown");
					break;
				}
                setText(type);
			} else if (column == 3) {
				setIcon(null);
				switch (sche.status) {
				case 0:    //	finished
					setText(parent.getProperty("SnapshotSchedule_PruneRuletable_Finish"));
					break;
				case 1:    //	scheduled
					setText(parent.getProperty("SnapshotSchedule_PruneRuletable_OnSche"));
					break;
				case 2:    //	running
					if (sche.bu_type.startsWith("CREATEBAT")) {
						setText(parent.getProperty("SnapshotSchedule_PruneRuletable_CreateBAT"));
					} else if (sche.bu_type.startsWith("DELBAT")) {
						setText(parent.getProperty("SnapshotSchedule_PruneRuletable_DelBAT"));
					} else if (sche.bu_type.equals("VOLUMECOPY")) {
						setText(parent.getProperty("SnapshotSchedule_PruneRuletable_Copying"));
					} else {
						setText(parent.getProperty("SnapshotSchedule_PruneRuletable_Syncing"));
					}
					break;
				case 3:    //error
					setText(parent.getProperty("SnapshotSchedule_PruneRuletable_Error"));
					break;
				case 4:	   //disable
					setText(parent.getProperty("SnapshotSchedule_PruneRuletable_Disable"));
					break;
				default:
					setText("");
					break;
				}
			} else if (column == 4) {
				setIcon(null);
				if (sche.last_time <= 0) {
					setText("");
				} else {
					setText(Rule.FORMAT_TIME2.format(new Date(sche.last_time)));
				}
			} else if (column == 5) {
				setIcon(null);
				if (sche.next_time <= 0) {
					setText("");
				} else {
					setText(Rule.FORMAT_TIME2.format(new Date(sche.next_time)));
				}
			} else if (column == 6) {
				setIcon(null);
				Rule rule = (Rule)sche.rules.get(0);
				if (rule.type == 1) {
					setText(Rule.FORMAT_TIME.format(new Date(rule.interval_from_time))+" ~ "+Rule.FORMAT_TIME.format(new Date(rule.interval_to_time)));
				} else {
					setText("");
				}
			} else if (column == 7) {
				setIcon(null);
				Rule rule = (Rule)sche.rules.get(0);
				if (rule.type != 0) {
					Calendar tmp = Calendar.getInstance();
					switch (rule.period) {
					case 1:
						setText("Every "+ntool.Tool.num2str(rule.every_time, 2, 10, ' ')+" Hour");
						break;
					case 2:
						int hr = rule.every_time/60;
						int min = rule.every_time%60;
						tmp.set(Calendar.HOUR_OF_DAY, hr);
						tmp.set(Calendar.MINUTE, min);
						setText("Daily on "+Rule.FORMAT_HOUR.format(tmp.getTime()));
						break;
					case 3:
						tmp.set(Calendar.DAY_OF_WEEK, rule.every_time);
						setText("Weekly on "+Rule.FORMAT_WEEK.format(tmp.getTime()));
						break;
					case 4:
						setText("Monthly on "+ntool.Tool.num2str(rule.every_time, 2, 10, ' '));
						break;
					default:
						setText("");
						break;
					}
				} else {
					setText("");
				}
			} else if (column == 8) {
				setIcon(null);
				Rule rule = (Rule)sche.rules.get(0);
				setText(Rule.FORMAT_TIME2.format(new Date(rule.on_time)));
			}
			return this;
		}

	}

	/**
	 * Renders table_event from the nEvent repeated in each cell. Column 0 maps type to an icon,
	 * column 2 maps type to a fixed English label and tooltip, and columns 3 and 4 show time and
	 * message with matching tooltips.
	 */
	class TableEventLogCellRender extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			nEvent event = (nEvent) value;
			if (column == 0) {
			    ImageIcon iconSeverity = null;
			    int type = event.type;
			    // negative types are events still in progress and get an animated icon
			    switch (type) {
				case -6:
					iconSeverity = parent.getImageIcon("scheduleEventCreateBlinkIcon");
					// Gives the animated icon an observer bound to this row and column, so each
					// new frame repaints only this cell.
					iconSeverity.setImageObserver(new CellImageObserver(table, row, column));
					setIcon(iconSeverity);
					setText("");
					break;
				case -5:
					iconSeverity = parent.getImageIcon("scheduleEventCreateBlinkIcon");
					iconSeverity.setImageObserver(new CellImageObserver(table, row, column));
					setIcon(iconSeverity);
					setText("");
					break;
				case -4:
					iconSeverity = parent.getImageIcon("scheduleEventCreateBlinkIcon");
					iconSeverity.setImageObserver(new CellImageObserver(table, row, column));
					setIcon(iconSeverity);
					setText("");
					break;
				case -2:
					iconSeverity = parent.getImageIcon("scheduleEventDelBlinkIcon");
					iconSeverity.setImageObserver(new CellImageObserver(table, row, column));
					setIcon(iconSeverity);
					setText("");
					break;
				case -1:
					iconSeverity = parent.getImageIcon("scheduleEventCreateBlinkIcon");
					iconSeverity.setImageObserver(new CellImageObserver(table, row, column));
					setIcon(iconSeverity);
					setText("");
					break;
				case 1:
					setIcon(parent.getImageIcon("scheduleEventCreateIcon"));
					setText("");
					break;
				case 2:
					setIcon(parent.getImageIcon("scheduleEventDelIcon"));
					setText("");
					break;
				case 3:
					setIcon(parent.getImageIcon("scheduleEventErrorIcon"));
					setText("");
					break;
				case 4:
					setIcon(parent.getImageIcon("scheduleEventCreateIcon"));
					setText("");
					break;
				case 5:
					setIcon(parent.getImageIcon("scheduleEventCreateIcon"));
					setText("");
					break;
				case 6:
					setIcon(parent.getImageIcon("scheduleEventCreateIcon"));
					setText("");
					break;
				case 7:
					setIcon(parent.getImageIcon("scheduleEventErrorIcon"));
					setText("");
					break;
				case 8:
					setIcon(parent.getImageIcon("scheduleEventCreateIcon"));
					setText("");
					break;
				default:
					break;
			    }


			} else if (column == 1) {
				setIcon(null);
				setText(String.valueOf(event.index));
			} else if (column == 2) {
				// Types 3 and 7 share the "Error" label, matching their shared error icon in
				// column 0.
				switch (event.type) {
				case 1:
					setIcon(null);
					setText("Take Snapshot");
					setToolTipText("Take Snapshot");
					break;
				case 2:
					setIcon(null);
					setText("Prune Snapshot");
					setToolTipText("Prune Snapshot");
					break;
				case 3:
				case 7:
					setIcon(null);
					setText("Error");
					setToolTipText("Error");
					break;
				case 4:
					setIcon(null);
					setText("Sync Volume");
					setToolTipText("Sync Volume");
					break;
				case 5:
					setIcon(null);
					setText("Split Volume");
					setToolTipText("Split Volume");
					break;
				case 6:
					setIcon(null);
					setText("Sync+Split Volume");
					setToolTipText("Sync+Split Volume");
					break;
				case 8:
					setIcon(null);
					setText("Copy Volume");
					setToolTipText("Copy Volume");
					break;
				default:
					break;
				}
			} else if (column == 3) {
				// A new formatter per call in the JVM's default time zone, unlike DATE_FMT, which
				// is pinned to GMT+0.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy MMM dd HH:mm:ss");
				setText(sdf.format(new Date(event.time)));
				setToolTipText(sdf.format(new Date(event.time)));
				setIcon(null);
			} else if (column == 4) {
				setIcon(null);
				setText(event.msg);
				setToolTipText(event.msg);
			}
			return this;
		}

	}

	/**
	 * A null event comes from initPane and means use the current selection and column 0 with no
	 * popup. A real event selects the cell under the pointer. The prune table is rebuilt from the
	 * device list as the DELBAT schedules whose group equals the selected schedule's. A popup
	 * trigger, a right click, or a left click in the icon column opens the schedule menu.
	 */
	public void table_schedules_mouseClicked(MouseEvent e) {
		Schedule selSche = null;
		int index = table_schedules.getSelectedRow(), col = 0;
		if (e != null) {
			index = table_schedules.rowAtPoint(new Point(e.getX(), e.getY()));
			col = table_schedules.columnAtPoint(new Point(e.getX(), e.getY()));
		} else {
			col = 0;
		}
		table_schedules.changeSelection(index, col, false, false);

		DefaultTableModel model = (DefaultTableModel) table_Prune.getModel();
		Vector data = model.getDataVector();
		data.clear();
		if (index >= 0) {
			// Column 0 holds the Schedule itself, because every cell of a row holds the same
			// object.
			selSche = (Schedule) table_schedules.getModel().getValueAt(index, 0);
			Iterator i = parent.getCurrentDevice().schedules.iterator();
			while (i.hasNext()) {
				Vector row = new Vector();
				Schedule targetSche = (Schedule)i.next();
				for (int j = 0; j < this.col_Prune.length; j++) {
					// A matching prune schedule is added once per prune column. Others leave an
					// empty row that the size check drops.
					if (selSche.group == targetSche.group && targetSche.bu_type.equals("DELBAT")) {
						row.add(targetSche);
					}
				}
				if (row.size() > 0) {
					data.add(row);
				}
			}
		}
		model.fireTableDataChanged();
		if ( e!=null && (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3
				|| (col == 0 && e.getButton()==MouseEvent.BUTTON1))) {
			menuItem_sche0.setVisible(true);
			if (selSche!= null && selSche.status == 4 && selSche.status == 0) {
				menuItem_sche1.setVisible(false);
				menuItem_sche2.setVisible(false);
			} else if (selSche==null) {
				menuItem_sche1.setVisible(false);
				menuItem_sche2.setVisible(false);
			} else {
				// Stores the clicked schedule on the shared adapter so the edit and delete items
				// act on it.
				menuItem_sches_action.setSchedule(selSche);
				menuItem_sche1.setVisible(true);
				menuItem_sche2.setVisible(true);
			}
			popmenu_schedule.show(table_schedules, e.getX(), e.getY());
		}
	}

	/**
	 * Sends the schedule and every device schedule of the same group, such as a create schedule
	 * and its prune schedules, in one IFT_SCHEDULE_DEL call, then refetches the list. An
	 * XdrException is wrapped in a RuntimeException so menuItem_sches_actionPerformed's catch-all
	 * shows the connection error.
	 */
	private void delSche(Schedule sch) {
		try {
			ArrayList schs = new ArrayList();
			schs.add(sch);
			Iterator i = parent.getCurrentDevice().schedules.iterator();
			while (i.hasNext()) {
				Schedule sch2 = (Schedule)i.next();
				if (sch2.group == sch.group) {
					schs.add(sch2);
				}
			}
			parent.getCurrentDevice().dataServer
					.IFT_SCHEDULE_DEL(schs);
			parent.getCurrentDevice().updateSchedules();
		} catch (XdrException ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Dispatches on the menu item's action command, where d is the date handed to the create
	 * dialogs. Any command other than the two creates and delete is an edit. Every branch ends
	 * with initPane(false), which redraws from the cached list that delSche has already refetched.
	 * Any exception, including a wrapped XdrException, shows the server connection error.
	 */
	public void menuItem_sches_actionPerformed(ActionEvent e, Schedule sch, Date d) {
		try {
			JMenuItem item = (JMenuItem) e.getSource();
			if (item == null)
				return;
			if (item.getActionCommand().equals("Create New Schedule")) {
				ruleDialog.showNew(parent.getProperty("configSnapshot_scheduleNewSch"), d, 0);
			} else if (item.getActionCommand().equals("Create Volume Copy Schedule")) {
				ruleDialogVC.showNew(parent.getProperty("configSnapshot_scheduleNewSch"), d, 0);
			} else if (item.getActionCommand().startsWith("Delete ")) {
				JOptionPanel msg = parent.msg;
				// Main volume copy schedules and VOLUMECOPY schedules share one confirm text, and
				// every other type gets the delete-happening text. Only a VOLUMECOPY delete also
				// removes its SMP afterwards. A failure there shows its own error, and the
				// schedules stay deleted.
				if (isVolumeCopyMainSche(sch)) {
					if (msg.showConfirmDialog(parent.getProperty("configSnapshot_scheduleMsgDelConfirm") + " ?",
							parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {

						delSche(sch);
					}
				} else if (sch.bu_type.equals("VOLUMECOPY")) {
					// The SMP is looked up before the confirm dialog, because after delSche
					// refetches schedules it is still needed for delMe.
					long smpId = Long.valueOf(sch.targetAuth.pwd.split("[+]")[1]);
    				DummySMP dSmp = parent.getCurrentDevice().getSMP(smpId);
					if (msg.showConfirmDialog(parent.getProperty("configSnapshot_scheduleMsgDelConfirm") + " ?",
							parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {

						delSche(sch);
						try {
							dSmp.delMe();
						} catch (Exception ex) {
							Tool.printDebugMsg("", ex);
							JOptionPane.showMessageDialog(this,
	                                parent.getProperty("SplitMirror_DelSMPFailed"),
	                                parent.getProperty("MessageTitleError"),
	                                JOptionPane.ERROR_MESSAGE);
						}
					}
				} else if (msg.showConfirmDialog(parent.getProperty("configSnapshot_scheduleMsgDelHappen"),
							parent.getProperty("notificationDialogTitle_Question"), JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {

						delSche(sch);
					}


			} else {
				// a prune schedule is edited through the create schedule of its group
				if (sch != null && ("DELBAT".equals(sch.bu_type) || "CREATEBATS".equals(sch.bu_type))) {
					Iterator i = parent.getCurrentDevice().schedules.iterator();
					while (i.hasNext()) {
						Schedule tsch = (Schedule)i.next();
						if ("CREATEBAT".equals(tsch.bu_type) && tsch.group == sch.group) {
							sch = tsch;
							break;
						}
					}
				}
				// The edit dialog follows the type: main volume copy schedules go to ruleDialogVC,
				// VOLUMECOPY to ruleDialogVCSch, and all others to ruleDialog.
				if (isVolumeCopyMainSche(sch))
					ruleDialogVC.showSchedule(sch, 1);
				else if (sch.bu_type.equals("VOLUMECOPY"))
					ruleDialogVCSch.showSchedule(sch);
				else
					ruleDialog.showSchedule(sch, 1);

			}
			initPane(false);
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this,
					parent.getProperty("configSnapshot_scheduleMsgSeverConError")
					, parent.getProperty("MessageTitleError")
					, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Selects the clicked cell first, so maybeShowPopup can read the selected row's event for the
	 * clear-before item.
	 */
	public void table_event_mouseClicked(MouseEvent e) {
		int index = table_event.getSelectedRow(), col = 0;
		if (e != null) {
			index = table_event.rowAtPoint(new Point(e.getX(), e.getY()));
			col = table_event.columnAtPoint(new Point(e.getX(), e.getY()));
		} else {
			col = 0;
		}
		table_event.changeSelection(index, col, false, false);
		 if ( e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
			this.maybeShowPopup(e);
		 }
	}

	/**
	 * Largest event index in the device list, or 0 when the list is empty. Clear-all uses it as
	 * the upper bound on the server.
	 */
	private long getMaxEventIndex() {
		long max = 0;
		Iterator i = parent.getCurrentDevice().ScheduleEventList.iterator();
		while (i.hasNext()) {
			nEvent evt = (nEvent)i.next();
			if (evt.index > max) {
				max = evt.index;
			}
		}
		return max;
	}
	/**
	 * Builds a new popup on every right click. The export item is always added. The clear submenu
	 * is added only when rows exist and the user level is not 2.
	 */
	private void maybeShowPopup(MouseEvent e) {
		if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {

			JPopupMenu popup = new JPopupMenu();
			DefaultTableModel evtTableModel = (DefaultTableModel) table_event.getModel();
			if (evtTableModel != null
			 && evtTableModel.getDataVector().size() >= 0) {

				JMenuItem output = new JMenuItem(parent
						.getProperty("EvtPaneMnuEvtToFile"));
				output.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						// The file starts with lines for the current time, model, serial number in
						// hex, and controller name (N/A when that name is empty), then a blank
						// line. Next comes a header padded to 16, 18 and 30 characters, then one
						// line per table row built from its first cell. Lines end with CRLF.
						JFileChooser fc = new JFileChooser(".");
						OutputFileFilter filter = new OutputFileFilter("txt",
								"Text Files");
						fc.setFileFilter(filter);
						int rc = fc.showSaveDialog(parent);
						if (rc == JFileChooser.APPROVE_OPTION) {
							String name = fc.getSelectedFile().toString();
							// The suffix check ignores case, so "log.TXT" is kept as it is and
							// "log" becomes "log.txt".
							if (!name.toLowerCase().endsWith(".txt")) {
								name += ".txt";
							}
							File f = new File(name);
							try {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								// Only opening the file can raise the IOException caught below.
								// PrintWriter records write errors instead of throwing, and close
								// at the end flushes the buffered text.
								PrintWriter out = new PrintWriter(
										new FileOutputStream(f), true);

								out.write(parent.getProperty("Time") + ":"
										+ sdf.format(new Date()) + "\r\n");
								out.write(parent
										.getProperty("EvtPaneLogFileModelName")
										+ ":"
										+ parent.getCurrentDevice().getModelName()
										+ "\r\n");
								out.write(parent
										.getProperty("EvtPaneLogFileSN")
										+ ":"
                                        + Long.toHexString(parent.getCurrentDevice()
                                                .getSerialNumber())
										+ "\r\n");

								out.write(parent
										.getProperty("EvtPaneLogFileCtlrName")
										+ ":"
										+ ((parent.getCurrentDevice()
												.ctlrParameter.controllerParam
												.getControllerName().compareTo("") == 0) ? parent
												.getProperty("N/A")
												: parent.getCurrentDevice()
														.ctlrParameter.controllerParam
														.getControllerName())
										+ "\r\n\r\n");
								out.write(String
										.format("%-16s%-18s%-30s%s", "Index",
												"Type", "Time", "Description")
										+ "\r\n");

								Iterator i = evtTableModel.getDataVector()
										.iterator();
								while (i.hasNext()) {
									Vector row = (Vector) i.next();
									nEvent evt = (nEvent) row.get(0);
									out.write(String.format("%-16s%-18s%-30s%s",
											evt.index + "",
											evt.getTypeString(), sdf
													.format(new Date(evt.time)),
											evt.msg)
											+ "\r\n");
								}
								out.close();
							} catch (IOException ee) {
								Tool.printDebugMsg(ee);
								ee.printStackTrace();
								JOptionPane.showMessageDialog(parent, ee.toString(), name,
										JOptionPane.ERROR_MESSAGE);
							}
						}
					}
				});
				popup.add(output);
			}

			if (evtTableModel != null && evtTableModel.getRowCount() > 0 && table_event.getRowCount() > 0
					&& parent.UserLevel != 2) {
				JMenu logMenu = new JMenu(parent
						.getProperty("EvtPaneMnuClearLogOpt"));

				JMenuItem item1 = new JMenuItem(parent
						.getProperty("EvtPaneMnuClearAllLogOpt"));
				item1.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							// Asks the server to remove events up to the largest known index, cast
							// to int. clearViewLog(0) then empties the local list and table.
							parent.getCurrentDevice().dataServer
									.IFT_REMOVE_EVENT((int)getMaxEventIndex());
							clearViewLog(0);
						} catch (Exception ee) {
							Tool.printDebugMsg(ee);
							ee.printStackTrace();
						}
					}
				});
				logMenu.add(item1);


				// Read when the menu is built, from the row the right click just selected, so the
				// item acts on that event even if the selection changes before it is chosen.
				final long index = ((nEvent) evtTableModel.getValueAt(table_event.getSelectedRow(), 0)).index;
				JMenuItem item2 = new JMenuItem(parent
						.getProperty("configSnapshot_scheduleMsgClearLog"));
				item2.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							// clearViewLog with this index drops local events whose index is at
							// most the selected one. The event popup is then disabled.
							parent.getCurrentDevice().dataServer.IFT_REMOVE_EVENT((int)index);
							clearViewLog(index);
							popmenu_event.setEnabled(false);
						} catch (Exception ee) {
							Tool.printDebugMsg(ee);
							ee.printStackTrace();
						}
					}
				});
				logMenu.add(item2);
				popup.add(logMenu);
			}

			popup.show(e.getComponent(), e.getX(), e.getY());
		}

	}

 	/**
 	 * An index of 0 empties the device's event list. Otherwise the schedule tables are redrawn and
 	 * every event with index ≤ index is removed. The loop walks a copy so removal doesn't disturb
 	 * it: events 3, 5 and 8 with index 5 leave only 8. The event table is then rebuilt from what
 	 * is left.
 	 */
 	public void clearViewLog(long index) {
 		if (index == 0) {
 			parent.getCurrentDevice().clearAllScheEvent();
		} else {
			try {
				initPane(false);
			} catch (XdrException e) {
				e.printStackTrace();
			}
			ArrayList tmp = new ArrayList();
			tmp.addAll(parent.getCurrentDevice().ScheduleEventList);
			Iterator i = tmp.iterator();
			while (i.hasNext()) {
				nEvent event = (nEvent)i.next();
				if (event.index <= index) {
					parent.getCurrentDevice().ScheduleEventList.remove(event);
				}
			}
		}

		DefaultTableModel model3 = (DefaultTableModel) table_event.getModel();
		Vector data3 = model3.getDataVector();
		data3.clear();
		Iterator i = parent.getCurrentDevice().ScheduleEventList.iterator();
		while (i.hasNext()) {
			Vector row1 = new Vector();
			nEvent event = (nEvent) i.next();
			for (int j = 0; j < this.col_event.length; j++) {
				row1.add(event);
			}
			data3.add(row1);
		}
		model3.fireTableDataChanged();
	}

	/**
	 * Sets the flag, then notifies, so a thread waiting on notifys wakes at once instead of after
	 * its 500 ms timeout. A notification already being handled still finishes first.
	 */
	public void stopNotifyThread() {
		notifyThread.stop = true;
		synchronized (notifys) {
			notifys.notifyAll();
		}
	}

	/**
	 * Runs on NotifyHandleThread. A broken connection starts a reconnect loop in which each
	 * attempt waits 5 seconds, connects, authenticates with the stored NDMP user and password,
	 * refetches schedules and marks the link up. Six failures take at least 30 seconds before the
	 * error dialog shows and the link is marked down.
	 */
	public void recvNotify(Object notify) {
		if (notify instanceof Data.IFT_CONNECT_BROKEN_REQUEST) {
			// retry the agent connection up to six times
			int trys=0;
			while (true) {
				try {
					Thread.currentThread().sleep(5000);
					Tool.printDebugMsg("Trying to Reconnect Schedule Agent ...");
					parent.getCurrentDevice().dataServer.connect(7);
					parent.getCurrentDevice().dataServer.NDMP_CONNECT_CLIENT_AUTH(1,parent.getSets("ndmpUser"),parent.getSets("ndmpPassword"));
					parent.getCurrentDevice().updateSchedules();
					Tool.printDebugMsg("Reconnect Successful.");
					parent.getCurrentDevice().setNdmpConnectionStatus(true);
					break;
				} catch (Exception e) {
					e.printStackTrace();
					trys++;
					if (trys==6) {
						JOptionPane.showMessageDialog(parent,parent.getProperty("snapshotSchedule_scheduleConFailed"),
								parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
						parent.getCurrentDevice().setNdmpConnectionStatus(false);
						break;
					} else if (trys >= 6) {
						break;
					}
				 }
			}

		} else if (notify instanceof Data.IFT_NOTIFY_SCHEDULE_REQUEST) {
			// A schedule notification triggers a full reload, schedules and events both, from the
			// server.
			try {
				this.initPane(true);
				Tool.printDebugMsg("Notify Schedule Request");
			 } catch (Exception ex) {
				Tool.printDebugMsg(ex);
				ex.printStackTrace();
			 }

		} else if (notify instanceof Data.IFT_NOTIFY_EVENT_REQUEST) {
				ArrayList list = new ArrayList();
				try {
					// An index of -1 means reload the whole event list. Any other index fetches
					// that one event and appends it as a row. If the fetch fails the list stays
					// empty and no row is added, but the BAT table below is still refreshed.
					if ( ((Data.IFT_NOTIFY_EVENT_REQUEST)notify).index == -1) {
						this.initEvent();
						return;
					}
					parent.getCurrentDevice().dataServer.IFT_GET_EVENT(
							(int) ((Data.IFT_NOTIFY_EVENT_REQUEST)notify).index, 1, list);
				} catch (XdrException ex) {
					Tool.printDebugMsg(ex);
					ex.printStackTrace();
				}
				if (list.size() > 0) {
					DefaultTableModel model3 = (DefaultTableModel) table_event.getModel();
					Vector data3 = model3.getDataVector();
					Vector row1 = new Vector();
					for (int j = 0; j < this.col_event.length; j++) {
						nEvent event = (nEvent) list.get(0);
						row1.add(event);
					}
					data3.add(row1);
					model3.fireTableDataChanged();
				}
				// After every single-event notification, the snapshot maintain pane's BAT table is
				// rebuilt for its selected BAS.
				parent.snapshotMaintainPane.initBATTableModel(parent.snapshotMaintainPane.selectedBAS);

		}
	}

	/**
	 * Takes the head of notifys under the lock but handles it outside the lock. A reconnect that
	 * sleeps therefore never blocks update from queueing more. The 500 ms wait timeout rechecks
	 * the stop flag. Any exception that escapes a handler ends the thread.
	 */
	class NotifyHandleThread extends Thread {
		boolean stop = false;

		public void run() {
			setName("NotifyHandleThread");
			try {
				while (!stop) {
					Object o = null;
					synchronized (notifys) {
						if (notifys.size() > 0) {
							o = (Object) notifys.remove(0);
						} else {
							notifys.wait(500);
						}
					}
					if (o != null) {
						recvNotify(o);
					}
				}
			} catch (Exception e) {
				Tool.printDebugMsg(e);
				e.printStackTrace();
			}
			System.out.println("ScheduleAgentPane NotifyHandleThread stop");
		}
	}

	/**
	 * Repaints only the cell rectangle when a new frame or a complete image arrives. It returns
	 * false once the image is complete or aborted, which under the ImageObserver contract stops
	 * further updates. Animated frames report FRAMEBITS, so a blinking icon keeps its updates
	 * coming.
	 */
	class CellImageObserver implements ImageObserver {
		JTable table;
		int row;
		int col;
		CellImageObserver(JTable table, int row, int col) {
			this.table = table;
			this.row = row;
			this.col = col;
		}

		public boolean imageUpdate(Image img, int flags, int x, int y, int w,
				int h) {
			if ((flags & (FRAMEBITS | ALLBITS)) != 0) {
				Rectangle rect = table.getCellRect(row, col, false);
				table.repaint(rect);
			}
			return (flags & (ALLBITS | ABORT)) == 0;
		}
	}

	/**
	 * Renders BAT columns 6 and 7, whose values are second counts as text that must fit an int.
	 * Device.BASETIME is added and the sum multiplied by 1000 to give epoch milliseconds,
	 * formatted by DATE_FMT in GMT+0. A value of 0 or less gives fixed text instead.
	 */
	class MyRenderer2 extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);


			if (column == 6) {
				// a trailing "+" marks a scheduled time
				boolean schedule = false;
				String str = value.toString();
				long time;
				// A plus counts only after position 0, and the parse drops the last character, so
				// the plus must be last: "120+" gives 120 marked as scheduled.
				if( str.indexOf("+")>0){
					time = Integer.parseInt(str.substring(0, str.length() - 1));
					schedule=true;
				}else{
					time = Integer.parseInt(str);
				}
				if (time > 0) {
					time = (time + Device.BASETIME)*1000;
					Date d = new Date(time);
					if( schedule){
						setText(DATE_FMT.format(d)+"(Scheduled)");
					}else{
						setText(DATE_FMT.format(d));
					}

				} else {
					setText("Not Actived");
				}
			} else if (column == 7) {
				// Column 7 has no scheduled marker, so its whole text is parsed as the number.
				long time = Integer.parseInt(value.toString());
				if (time > 0) {
					time = (time + Device.BASETIME)*1000;
					Date d = new Date(time);
					setText(DATE_FMT.format(d));
				} else {
					setText("No Modified");
				}
			}
			return this;
		}

	}
}
