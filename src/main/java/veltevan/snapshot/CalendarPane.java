/*
 * A Swing panel that shows one month as a 6-by-7 JTable of DayCell objects, with a month combo box
 * and a year spinner above it. The month combo, the year spinner model and day clicks all read and
 * change one shared Calendar field. Each month or year change calls calendarUpdate, which queues a
 * rebuild of the grid on the event thread: every cell gets its day number or 0 for blanks, and
 * today is styled. A press on a day cell sets the calendar's date and notifies registered
 * CalendarPaneListeners, and getJobPanels builds a JobPanel for each schedule of the current
 * device that runs on that cell's day.
 */
package veltevan.snapshot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractSpinnerModel;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import ndmp.data.Rule;
import ndmp.data.Schedule;

import veltevan.MainFrame;

import tool.SwingWorker;
import tool.Tool;

public class CalendarPane extends JPanel {
	/**
	 * Six weeks always fit a month: a 31-day month starting on Saturday uses 1 cell in row 0, 28
	 * in rows 1 to 4 and 2 in row 5.
	 */
	final static int ROW_COUNT = 6;
	final static int COL_COUNT = 7;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	public JTable table_cal;
	JComboBox cbx_month;
	JSpinner spin_year;
	SpinnerYearModel spin_year_model;
	/**
	 * Static, so each new CalendarPane overwrites it and the latest constructed pane's frame is
	 * used by all.
	 */
	public static MainFrame parent = null;
	public ScheduleAgentPane schPane = null;
	JobPanel seljpan = null;
	DayCell selCell = null;
	/**
	 * These same objects become the table's data vector in jbInit, so changing a cell changes what
	 * the table shows.
	 */
	public DayCell[][] cal_cells = new DayCell[ROW_COUNT][COL_COUNT];
	String[] cal_cols = new String[] {"SUN", "MON", "TUE", "WED", "THR",
			"FRI", "SAT"};
	/**
	 * Holds the shown month and year; the combo listener, the year spinner model and
	 * Cal_MouseClicked all change it in place.
	 */
	Calendar calendar = Calendar.getInstance();
	String[] months = new String[] {"January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October",
			"November", "December"};
	GridLayout gridLayout1 = new GridLayout();
	ArrayList listeners = new ArrayList();
	JPopupMenu mpopSchedule = new JPopupMenu();
	JMenuItem mitemNewSchedule = null;
	JMenuItem mitemNewVCSchedule = null;
	ScheduleAgentPane_menuItem_rules_actionAdapter menuItem_sches_action = null;

	DayCellRenderer renderer;
	DayCellEditor cellEditor;
	DefaultTableModel tabmodCal = new DefaultTableModel();

	public CalendarPane(ScheduleAgentPane schedulePane, MainFrame parent) {
		this.schPane = schedulePane;
		CalendarPane.parent = parent;
		try {
			jbInit();
		} catch (Exception ex) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	public void addListener(CalendarPaneListener listener) {
		listeners.add(listener);
	}

	public void removeListener(CalendarPaneListener listener) {
		listeners.remove(listener);
	}

	public void removeAllListener() {
		listeners.clear();
	}

	public void notifyUpdateDate(Date d) {
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			CalendarPaneListener listen = (CalendarPaneListener) i.next();
			listen.notifyDate(d);
		}
	}

	/**
	 * Selecting -1 first makes the next selection a change, and the combo listener ignores the -1
	 * index; since calendar was just reset to now, the listener's month shift is zero and it only
	 * triggers calendarUpdate, and setValue fires the spinner's change listener as well.
	 */
	public void update() {
		calendar = Calendar.getInstance();

		cbx_month.setSelectedIndex(-1);
		cbx_month.setSelectedIndex(calendar.get(calendar.MONTH));
		spin_year_model.setValue(calendar);
	}

	/**
	 * Overload taking a Cursor type constant; it applies the cursor to this pane, both controls
	 * and the schedule pane, and also clears seljpan.
	 */
	public void setCursor(int type) {
		this.setCursor(Cursor.getPredefinedCursor(type));
		cbx_month.setCursor(Cursor.getPredefinedCursor(type));
		spin_year.setCursor(Cursor.getPredefinedCursor(type));
		schPane.setCursor(Cursor.getPredefinedCursor(type));
		seljpan = null;
	}

	/**
	 * Set before the worker starts and cleared by the worker right after it queues the grid job,
	 * so it only drops calls made before that job is queued, not calls made while the grid is
	 * being rebuilt.
	 */
	boolean updatingCalendar = false;

	public void calendarUpdate() {
		if (updatingCalendar)
			return;
		updatingCalendar = true;

		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				// the grid is Swing's: it is built on the event thread
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setCursor(Cursor.WAIT_CURSOR);
						cbx_month.setEditable(false);
						spin_year.setEnabled(false);

						System.out.println("calendarUpdate");

						//find out the first cell of the calendar
						int day = calendar.get(calendar.DATE);
						int wk = calendar.get(calendar.DAY_OF_WEEK);
						// Gives the column of day 1, with DAY_OF_WEEK 1 as Sunday: for the 6th on
						// a Sunday, 1 - (6 - 1) - 1 = -5, plus 7 gives 2, so the month starts on
						// Tuesday.
						int wk_1 = (wk - (day % 7 - 1) - 1) % 7;
						if (wk_1 < 0)
							wk_1 += 7;

						//to set the number of days for the current month
						int num_of_days = calendar
								.getActualMaximum(calendar.DAY_OF_MONTH);

						//clear
						int cc = 1;
						// Fills the grid in the same layout as the setDay pass below: blanks
						// before the first day, then days 1 to num_of_days, then blanks as 0.
						for (int i = 0; i < ROW_COUNT; i++) {
							for (int j = 0; j < COL_COUNT; j++) {
								if (i == 0 && j < wk_1) {
									cal_cells[i][j].clear(0);
								} else if (cc <= num_of_days) {
									cal_cells[i][j].clear(cc++);
								} else {
									cal_cells[i][j].clear(0);
								}
								table_cal.repaint(table_cal.getCellRect(i, j, true));
							}
						}

						//update days
						int dd = 1;
						Calendar cal_now = Calendar.getInstance();
						for (int i = 0; i < ROW_COUNT; i++) {
							for (int j = 0; j < COL_COUNT; j++) {
								if (i == 0 && j < wk_1) {
									cal_cells[i][j].setDay(0);
								} else if (dd <= num_of_days) {
									cal_cells[i][j].setDay(dd++);
								} else {
									cal_cells[i][j].setDay(0);
								}

								//hightlight today
								if ((cal_now.get(cal_now.MONTH) == calendar
										.get(calendar.MONTH)
										&& cal_now.get(cal_now.YEAR) == calendar
												.get(calendar.YEAR) && cal_now
										.get(cal_now.DATE) == cal_cells[i][j].getDay())) {
									// Blank cells hold day 0, which never equals a DATE value, so
									// at most one cell is styled as today and only when the shown
									// month and year are the current ones.
									cal_cells[i][j].setStyle(true);
								} else {
									cal_cells[i][j].setStyle(false);
								}

								table_cal.repaint(table_cal.getCellRect(i, j, true));
							}
						}

						table_cal.repaint();

						setCursor(Cursor.DEFAULT_CURSOR);
						cbx_month.setEditable(true);
						spin_year.setEnabled(true);

					}
				});
				// Runs on the worker thread once the Runnable is queued, usually before the grid
				// is rebuilt.
				updatingCalendar = false;
				return this;
			}
		};
		worker.start();
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);

		this.setBackground(parent.mainBackground);
		this.setForeground(parent.mainForeground);

		//init data
		for (int i = 0; i < ROW_COUNT; i++) {
			for (int j = 0; j < COL_COUNT; j++) {
				cal_cells[i][j] = new DayCell(0, this, i, j);
			}
		}

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBackground(parent.mainBackground);
		scrollPane.setForeground(parent.mainForeground);
		// The table model wraps the DayCell array directly; the column headers come from cal_cols.
		tabmodCal.setDataVector(cal_cells, cal_cols);
		table_cal = new JTable(tabmodCal) {
			public boolean isCellEditable(int rowIndex, int vColIndex) {
				return true;
			}

			/**
			 * Overrides JTable's getScrollableTracksViewportHeight method. Only
			 * expand to fill the viewport when it is taller than the table.
			 */
			public boolean getScrollableTracksViewportHeight() {
				Component parent = getParent();
				if (parent instanceof JViewport) {
					return parent.getHeight() > getPreferredSize().height;
				}
				return false;
			}
		};
		table_cal.setSelectionBackground(parent.selectedBackground);
		table_cal.setSelectionForeground(parent.selectedForeground);
		table_cal.setBackground(parent.tableRowBackground);
		table_cal.setForeground(parent.tableRowForeground);
		table_cal.getTableHeader().setBackground(parent.tableHeaderBackground);
		table_cal.getTableHeader().setForeground(parent.tableHeaderForeground);
		table_cal.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jPanel1.setBackground(parent.secondBackground);
		jPanel1.setLayout(gridLayout1);
		gridLayout1.setHgap(30);

		//set Render
		renderer = new DayCellRenderer(this);
		cellEditor = new DayCellEditor(this);

		// All seven columns share one renderer and one editor, and isCellEditable returns true so
		// the editor receives clicks on any cell.
		for (int j = 0; j < COL_COUNT; j++) {
			table_cal.getColumnModel().getColumn(j).setCellRenderer(renderer);
			table_cal.getColumnModel().getColumn(j).setCellEditor(cellEditor);
			table_cal.getColumnModel().getColumn(j).setWidth(20);
		}
		table_cal.getTableHeader().setReorderingAllowed(false);
		table_cal.setRowHeight(80);
		table_cal.setCellSelectionEnabled(true);

		table_cal.setBorder(BorderFactory.createLoweredBevelBorder());
		table_cal.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
				// The press, not the click, drives day selection.
				Cal_MouseClicked(e);
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mouseClicked(MouseEvent e) {
			}
		});

		// The model keeps no value of its own; each fired change rebuilds the grid through
		// calendarUpdate.
		spin_year_model = new SpinnerYearModel(this);
		spin_year_model.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				calendarUpdate();
			}
		});
		spin_year = new JSpinner(spin_year_model);
		spin_year.setBackground(parent.mainBackground);
		spin_year.setForeground(parent.mainForeground);

		cbx_month = new JComboBox(months);
		cbx_month.setBackground(parent.mainBackground);
		cbx_month.setForeground(parent.mainForeground);
		cbx_month.setSelectedIndex(calendar.get(calendar.MONTH));
		cbx_month.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				int index = cbx_month.getSelectedIndex();
				if (index < 0)
					return;

				// Moves by the difference from the current month: from March (2) to August (7)
				// adds 5 months, and Calendar clamps the day, so January 31 moved to February
				// becomes the last day of February.
				calendar.add(calendar.MONTH, index - calendar.get(calendar.MONTH));
				calendarUpdate();
			}
		});

		cbx_month.setFont(new Font("SansSerif", Font.BOLD, 17));
		spin_year.setFont(new Font("SansSerif", Font.BOLD, 18));

		this.add(jPanel1, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.CENTER);

		scrollPane.getViewport().add(table_cal, null);
		jPanel1.add(cbx_month, null);
		jPanel1.add(spin_year, null);

		// Both menu items share this adapter and are told apart by their action commands.
		menuItem_sches_action = new ScheduleAgentPane_menuItem_rules_actionAdapter(
				schPane, null);

		mitemNewSchedule = new JMenuItem(parent
				.getProperty("SnapshotSchedule_MenuItem_CreateSchedule"));
		mitemNewSchedule.addActionListener(menuItem_sches_action);
		mitemNewSchedule.setActionCommand("Create New Schedule");
		mitemNewVCSchedule = new JMenuItem(parent
				.getProperty("SnapshotSchedule_MenuItem_CreateVCSchedule"));
		mitemNewVCSchedule.addActionListener(menuItem_sches_action);
		mitemNewVCSchedule
				.setActionCommand("Create Volume Copy Schedule");

	}

	/**
	 * Finds the DayCell from the event source or from the point under the mouse, ignores blank
	 * cells with day 0, moves calendar to that day, notifies listeners, then passes the event on
	 * to the cell's own mouse listener.
	 */
	void Cal_MouseClicked(MouseEvent e) {
		DayCell cell;
		if (e.getSource() instanceof DayCell) {
			cell = (DayCell) e.getSource();
		} else {
			int row = table_cal.rowAtPoint(new Point(e.getX(), e.getY()));
			int col = table_cal.columnAtPoint(new Point(e.getX(), e.getY()));
			if (row < 0 || col < 0)
				return;
			cell = (DayCell) table_cal.getValueAt(row, col);
		}

		if (cell.getDay() == 0)
			return;

		calendar.set(Calendar.DATE, cell.getDay());
		notifyUpdateDate(calendar.getTime());
		cell.mouseListener.mouseClicked(e);
	}

	class SpinnerYearModel extends AbstractSpinnerModel {
		CalendarPane parent = null;

		public SpinnerYearModel(CalendarPane parent) {
			this.parent = parent;
		}

		/**
		 * Changes the shared calendar's year directly and returns the year as a String; JSpinner
		 * then calls setValue, which only fires a change so the grid is rebuilt for the new year.
		 */
		public Object getNextValue() {
			parent.calendar.add(parent.calendar.YEAR, 1);
			return parent.calendar.get(parent.calendar.YEAR) + "";
		}

		public Object getPreviousValue() {
			parent.calendar.add(parent.calendar.YEAR, -1);
			return parent.calendar.get(parent.calendar.YEAR) + "";
		}

		public Object getValue() {
			return parent.calendar.get(parent.calendar.YEAR) + "";
		}

		public void setValue(Object value) {
			fireStateChanged();
		}
	}

	/**
	 * Builds one JobPanel for each schedule of the current device that isDayHasSchedule reports
	 * for the cell's day in the shown month and year.
	 */
	public Vector getJobPanels(DayCell cell) {
		Vector panJobs = new Vector();
		Iterator i = schPane.parent.getCurrentDevice().schedules.iterator();
		while (i.hasNext()) {
			Schedule job = (Schedule) i.next();
			Calendar cal = Calendar.getInstance();
			cal.set(calendar.get(calendar.YEAR), calendar.get(calendar.MONTH),
					cell.getDay(), 0, 0, 0);
			if (isDayHasSchedule(job, cal)) {
				/* For new job panel */
				JobPanel panJob = new JobPanel(cell, job);
				panJobs.add(panJob);
			}
		}
		return panJobs;
	}

	/**
	 * A day has a schedule when the next run computed from 00:00:00.000 of that day falls at or
	 * before 23:59:59.999 of the same day; a result of 0 means no run and never counts.
	 */
	public boolean isDayHasSchedule(Schedule job, Calendar cal) {
		boolean has = false;
		// status 0 and 4 never run
		if (job.status == 0
				|| job.status == 4) {
			return has;
		}

		Calendar from = Calendar.getInstance();
		from.set(cal.get(cal.YEAR), cal.get(cal.MONTH), cal.get(cal.DAY_OF_MONTH),
				0, 0, 0);
		from.set(cal.MILLISECOND, 0);

		Calendar to = Calendar.getInstance();
		to.set(cal.get(cal.YEAR), cal.get(cal.MONTH), cal.get(cal.DAY_OF_MONTH),
				23, 59, 59);
		to.set(cal.MILLISECOND, 999);

		long nextTime = getScheduleNextExecTime(job, from);
		if (nextTime > 0 && nextTime <= to.getTimeInMillis())
			has = true;

		return has;
	}

	/**
	 * Returns the earliest run time in milliseconds at or after cur_cal over all rules, or 0 when
	 * status is 0 or 4 or no rule qualifies; synchronized on this pane.
	 */
	public synchronized long getScheduleNextExecTime(Schedule sche,
			Calendar cur_cal) {
		long time_do = 0;
		long time_tmp = 0;
		if (sche.status == 0
				|| sche.status == 4)
			return 0;
		Schedule sche_target = null;

		Iterator i = sche.rules.iterator();
		while (i.hasNext()) {
			Rule rule = (Rule) i.next();
			// The clone keeps cur_cal's settings; only its instant is replaced by the rule's start
			// time.
			Calendar tmp = (Calendar) cur_cal.clone();
			tmp.setTime(new Date(rule.on_time));
			int inc = 1;
			// repeating rules (types 1 and 2) are moved forward to the first run at or after cur_cal
			if (tmp.before(cur_cal)
					&& (rule.type == 1 || rule.type == 2)) {
				int field = -1;
				// Example for period 1 with every_time 6, a start of 02:00 the day before and
				// cur_cal at midnight: steps go 08:00, 14:00, 20:00, then 02:00 today, which is
				// returned.
				if (rule.period == 2) {
					field = Calendar.DAY_OF_MONTH;
				} else if (rule.period == 3) {
					field = Calendar.WEEK_OF_MONTH;
				} else if (rule.period == 4) {
					field = Calendar.MONTH;
				} else if (rule.period == 1) {
					inc = rule.every_time;
					field = Calendar.HOUR;
				}
				do {
					tmp.add(field, inc);
				} while (tmp.before(cur_cal));
				// A type 1 rule whose first run at or after cur_cal lies past interval_to_time is
				// skipped.
				if (rule.type == 1
						&& tmp.getTime().getTime() > rule.interval_to_time) {
					continue;
				}
			}
			// Rules that do not repeat and started before cur_cal are skipped here, as are any
			// that still lie before it.
			if (tmp.before(cur_cal))
				continue;

			time_tmp = tmp.getTime().getTime();
			// Zero marks that no candidate has been kept yet, so the first qualifying rule always
			// sets time_do.
			if (time_do == 0 || time_tmp < time_do) {
				time_do = time_tmp;
			}
		}
		if (time_do == 0)
			return 0;
		else
			return time_do;
	}

}
