/*
 * A modal Swing dialog for editing one snapshot schedule: a name, the read-only source list, start
 * and stop dates, a recurrence (daily, chosen weekdays or chosen days of month), a start time with
 * an optional repeat interval, and a prune rule by age or image count. Each constructor stores the
 * sources and name, then builds the panels lazily through the get...Set and get...Group methods
 * and packs the window. setValue and setPrune load existing Schedule data into the widgets after
 * construction. The OK button checks the input, appends Rule objects to ruleArray and disposes the
 * dialog; callers then read getScheduleRules or getSchedules, getPruneRule or getPruneSetting, and
 * isCancel.
 */
package ntool;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.border.Border;

import ndmp.data.Rule;
import ndmp.data.Schedule;

public class SnapshotScheduleDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private String scheduleName = ""; // displayed name ,may set by out
	private JPanel scheduleGroup = null;
	private JPanel nameSet = null;
	private JPanel sourcesSet = null;
	private JPanel dateGroup = null;
	private JPanel timeGroup = null;
	private JPanel pruneSet = null;
	protected JPanel btnPanel = null;
	protected JButton okBtn = new JButton();
	protected JButton cancelBtn = new JButton();

	private ArrayList dateArray = new ArrayList();

	Dimension LongTextSize = new Dimension(130, 20);

	/**
	 * Passing true to the JDialog constructor makes the dialog modal, so setVisible(true) blocks
	 * the caller until OK or Cancel disposes it.
	 */
	public SnapshotScheduleDialog(JFrame owner,
			String name, ArrayList sources) {
		super(owner, "", true);

		// sourceList and scheduleName must be set before initialize(). getScheduleGroup uses
		// sourceList to decide whether to add the source row, and getNameSet copies scheduleName
		// into the name field.
		sourceList = sources;
		scheduleName = name;
		initialize();

		paintMe();
	}

	public SnapshotScheduleDialog(JDialog owner, String name,
			ArrayList sources) {
		super(owner, "", true);

		sourceList = sources;
		scheduleName = name;
		initialize();

		paintMe();
	}

	public SnapshotScheduleDialog(JFrame owner, String title, String schname,
			ArrayList sources) {
		super(owner, "", true);
		setTitle(title);

		sourceList = sources;
		scheduleName = schname;
		initialize();

		paintMe();
	}

	public SnapshotScheduleDialog(JDialog owner, String title, String schname,
			ArrayList sources) {
		super(owner, "", true);
		setTitle(title);

		sourceList = sources;
		scheduleName = schname;
		initialize();

		paintMe();
	}

	private void initialize() {
		setSize(420, 377);
		setLayout(new BorderLayout());
		setTitle("Snapshot Schedule Setting");

		add(getScheduleGroup(), BorderLayout.NORTH);
		add(getBtnPanel(), BorderLayout.SOUTH);
	}

	/**
	 * pack sizes the window to the panels' preferred sizes, replacing the size set in initialize;
	 * passing null to setLocationRelativeTo centres it on the screen.
	 */
	private void paintMe() {
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Loads a stored schedule into the widgets. schs[0] must hold at least one Rule, and schs[1]
	 * may carry a prune rule. Here sourceList must be non-null, because its size is read without
	 * the null check that getScheduleGroup makes.
	 */
	public void setValue(Schedule[] schs) {
		// Entries 1 to 5 of the parsed list are arrays for weekdays, month days, start and
		// last-task times, backup window, and start and stop dates; entry 0 is not read here.
		ArrayList schesList = SchedulerLib.parseSchedules(schs);
		int[] week = (int[]) schesList.get(1);
		int[] month = (int[]) schesList.get(2);
		long[] interval = (long[]) schesList.get(3);
		long[] backupWindow = (long[]) schesList.get(4);
		long[] startStopDate = (long[]) schesList.get(5);

		// Repeats the text and tooltip setup of getSourcesSet. With an empty list the source row
		// was never added, and this block is skipped.
		if (sourceList.size() >= 1) {
			if (sourceList.size() == 1) {
				sourcesText.setText((String) sourceList.get(0));
			} else if (sourceList.size() > 1) {
				sourcesText.setText((String) sourceList.get(0) + ", ...");
			}

			// Each source is appended with a trailing ", ", and the two deletes strip the final
			// comma and space, so sources a and b give the tooltip "a, b".
			StringBuffer ss = new StringBuffer();
			ss.setLength(0);
			for (int i = 0; i < sourceList.size(); i++) {
				ss.append((String) sourceList.get(i) + ", ");
			}
			if (ss.length() > 0) {
				ss.deleteCharAt(ss.length() - 1);
			}
			if (ss.length() > 0) {
				ss.deleteCharAt(ss.length() - 1);
			}
			sourcesText.setToolTipText(ss.toString());
		}

		// Only the first rule's name is read, and it replaces the name the constructor put in the
		// field.
		String name = ((Rule) schs[0].rules.get(0)).name;
		nameText.setText(name);

		// set recurring date
		if (week[0] == 1) { // day of week
			weekBtn.setSelected(true);
			setDateOptionEnabled(false, true, false);
			for (int i = 1; i < week.length; i++) {
				weekDays[i - 1].setSelected(week[i] == 1);
			}
		} else if (month[0] == 1) { // day of month
			monthBtn.setSelected(true);
			setDateOptionEnabled(false, false, true);
			// month may hold at most 41 entries, since monthDays has 40 boxes and index i-1 must
			// stay below 40.
			for (int i = 1; i < month.length; i++) {
				monthDays[i - 1].setSelected(month[i] == 1);
			}
		} else { // daily
			dailyBtn.setSelected(true);
			setDateOptionEnabled(true, false, false);
		}

		// set start & stop date time
		boolean once = false; // do backup once

		startDateText.setValue(new Date(startStopDate[0]));
		// A stop date of 0 means repeat with no end. The stop spinner then shows the start date
		// only as a placeholder and stays disabled while Repeat is ticked.
		if (startStopDate[1] == 0) { // repeat
			stopDateText.setValue(new Date(startStopDate[0]));
			repeatCheck.setSelected(true);
			stopDateText.setEnabled(false);
		} else { // not repeat
			stopDateText.setValue(new Date(startStopDate[1]));
		}

		startTimeText.setValue(new Date(interval[0]));
		// A zero second interval value marks a one-time snapshot. It disables the last-task time
		// and the interval combo, just as ticking Take Once does.
		if (interval[1] == 0) { // once backup
			startTimeText.setValue(new Date(interval[0]));
			onceCheck.setSelected(true);
			lastTaskText.setEnabled(false);
			windowCombo.setEnabled(false);
		} else { // other schedule time
			lastTaskText.setValue(new Date(interval[1]));

			// Maps minutes back to a combo index, the inverse of the OK handler. 10, 20 and 30
			// take indexes 0 to 2, and whole hours take hours plus 2, so 120 minutes gives 120 /
			// 60 + 2 = 4, the "2 Hours" entry.
			if (backupWindow[0] == 10) {
				windowCombo.setSelectedIndex(0);
			} else if (backupWindow[0] == 20) {
				windowCombo.setSelectedIndex(1);
			} else if (backupWindow[0] == 30) {
				windowCombo.setSelectedIndex(2);
			} else {
				windowCombo.setSelectedIndex((int) (backupWindow[0] / 60) + 2);
				// 60=1hour, 120=2hour, ...
			}

			onceCheck.setSelected(false);
			lastTaskText.setEnabled(true);
			windowCombo.setEnabled(true);
		}

		// Prune rule type 4 selects index 0 (Time) and any other type selects index 1 (Snapshot
		// Image Count); every_time is passed on as the raw value.
		if (schs.length == 2 && schs[1] != null) {
			Rule pruneRule = (Rule) schs[1].rules.get(0);
			setPrune(Integer.valueOf(pruneRule.type).intValue() == 4 ? 0 : 1,
					Long.valueOf(pruneRule.every_time).longValue());

		}

		// Packing again resizes and re-centres the dialog for the loaded content.
		paintMe();
	}

	/**
	 * type is the ruleCombo index: 0 for time, where value is in seconds, and 1 for an image
	 * count, shown unchanged. A time value is divided into the largest unit that keeps it at least
	 * 1: 604800 seconds gives 10080 minutes, then 168 hours, then 7 with Day(s) selected. Integer
	 * division drops any remainder, so 5400 seconds shows as 1 hour.
	 */
	public void setPrune(int type, long value) {
		// Selecting here does not swap the remembered values, because the ruleCombo listener
		// ignores events while the combo lacks focus.
		ruleCombo.setSelectedIndex(type);
		if (type == 0) { // time
			value = value / 60;
			if (value < 60) {
				amountUnit.setSelectedIndex(0);
			} else {
				value = value / 60;
				if (value < 24) {
					amountUnit.setSelectedIndex(1);
				} else {
					value = value / 24;
					amountUnit.setSelectedIndex(2);
				}
			}

			amountUnit.setVisible(true);
		} else {
			amountUnit.setVisible(false);
		}
		amountText.setText(Long.toString(value));
	}

	/**
	 * Reverse of getPruneSetting: expects two numeric strings, the type index and the value, and
	 * Integer.valueOf throws NumberFormatException if either is not an integer.
	 */
	public void setPrune(ArrayList setting) {
		int type = Integer.valueOf((String) setting.get(0)).intValue();
		int value = Integer.valueOf((String) setting.get(1)).intValue();
		setPrune(type, value);
	}

	// General panel
	private JPanel getScheduleGroup() {
		// Built once on first call and then cached. The panels are stacked top to bottom as name,
		// sources, date, time and prune.
		if (scheduleGroup == null) {
			scheduleGroup = new JPanel();
			scheduleGroup.setLayout(new VerticalFlowLayout());
			scheduleGroup.add(getNameSet(), null);

			// The source row is left out for a null or empty list; sourcesText then stays the
			// field's initial JTextField, which is never added to a panel.
			if (sourceList != null && sourceList.size() > 0) {
				scheduleGroup.add(getSourcesSet(), null);
				// source set
			}

			scheduleGroup.add(getDateGroup(), null);
			scheduleGroup.add(getTimeGroup(), null);
			scheduleGroup.add(getPruneSet(), null);
		}

		return scheduleGroup;
	}

	// ////Name set
	Dimension LableTextSize = new Dimension(50, 25);
	JTextField nameText = new JTextField();
	JLabel nameLabel = null;

	private JPanel getNameSet() {
		if (nameSet == null) {
			nameSet = new JPanel();
			nameSet.setLayout(new FlowLayout(FlowLayout.LEFT));
			nameLabel = new JLabel("Name: ");
			nameLabel.setMinimumSize(LableTextSize);
			nameLabel.setPreferredSize(LableTextSize);
			// Replaces the field's initial JTextField, so nameText refers to the visible field
			// only after this panel is built.
			nameText = new JTextField();
			nameText.setMinimumSize(LongTextSize);
			nameText.setPreferredSize(LongTextSize);
			nameText.setText(scheduleName);

			nameSet.add(nameLabel, null);
			nameSet.add(nameText, null);
		}

		return nameSet;
	}

	// ///sources set
	protected JTextField sourcesText = new JTextField();
	JLabel sourcesLabel = null;
	ArrayList sourceList = null;

	private JPanel getSourcesSet() {
		if (sourcesSet == null) {
			sourcesSet = new JPanel();
			sourcesSet.setLayout(new FlowLayout(FlowLayout.LEFT));
			sourcesLabel = new JLabel("Source: ");
			sourcesLabel.setMinimumSize(LableTextSize);
			sourcesLabel.setPreferredSize(LableTextSize);
			sourcesText = new JTextField();
			sourcesText.setMinimumSize(LongTextSize);
			sourcesText.setPreferredSize(LongTextSize);

			// A single source shows as is, and several show the first followed by ", ...", with
			// the full list in the tooltip.
			if (sourceList.size() >= 1) {
				if (sourceList.size() == 1) {
					sourcesText.setText((String) sourceList.get(0));
				} else if (sourceList.size() > 1) {
					sourcesText.setText((String) sourceList.get(0) + ", ...");
				}

				StringBuffer ss = new StringBuffer();
				ss.setLength(0);
				for (int i = 0; i < sourceList.size(); i++) {
					ss.append((String) sourceList.get(i) + ", ");
				}
				if (ss.length() > 0) {
					ss.deleteCharAt(ss.length() - 1);
				}
				if (ss.length() > 0) {
					ss.deleteCharAt(ss.length() - 1);
				}
				sourcesText.setToolTipText(ss.toString());
			}

			sourcesSet.add(sourcesLabel, null);
			sourcesSet.add(sourcesText, null);
			// Read-only; in this class the field's text is only written, never read back.
			sourcesText.setEditable(false);
		}

		return sourcesSet;
	}

	public ArrayList getSrouceList() {
		return sourceList;
	}

	// //date group
	JLabel startDateLabel = null;
	JLabel stopDateLabel = null;
	public JSpinner startDateText = null; // start date
	public JSpinner stopDateText = null; // stop date
	JCheckBox repeatCheck = null; // repeat box
	JPanel startStopPane = null;

	// three date options
	JRadioButton dailyBtn = null;
	JRadioButton weekBtn = null;
	JPanel weekDayPane = null;
	/**
	 * Indexes 0 to 6 are Sun to Sat, matching Calendar.DAY_OF_WEEK minus one, so box i stands for
	 * weekday value i + 1.
	 */
	JCheckBox[] weekDays = new JCheckBox[7]; // days of week

	JRadioButton monthBtn = null;
	JPanel monthDayContentPane = null; // a temp JPanel
	JPanel monthDayPane = null;
	/**
	 * Forty boxes fill the 4 by 10 grid evenly; only the first 31 are shown and read.
	 */
	JCheckBox[] monthDays = new JCheckBox[40]; // days of month
	Border borderShift = null;

	private JPanel getDateGroup() {
		if (dateGroup == null) {
			dateGroup = new JPanel();
			dateGroup.setBorder(BorderFactory.createTitledBorder("Date"));
			dateGroup.setLayout(new VerticalFlowLayout());
			// A 20-pixel left inset indents the recurrence options under the start and stop row.
			borderShift = BorderFactory.createEmptyBorder(0, 20, 0, 0);

			// first row-->start & stop date
			startStopPane = new JPanel();
			weekDayPane = new JPanel();
			monthDayContentPane = new JPanel();
			monthDayPane = new JPanel();

			startStopPane.setLayout(new FlowLayout(FlowLayout.LEFT));
			weekDayPane.setLayout(new FlowLayout(FlowLayout.LEFT));
			weekDayPane.setBorder(borderShift);
			monthDayPane.setLayout(new FlowLayout(FlowLayout.LEFT));
			monthDayPane.setBorder(borderShift);
			monthDayContentPane.setLayout(new GridLayout(4, 10));

			startDateLabel = new JLabel();
			stopDateLabel = new JLabel();
			startDateText = new JSpinner(new SpinnerDateModel());
			stopDateText = new JSpinner(new SpinnerDateModel());

			Dimension dateDim = new Dimension(120, 25);
			startDateText.setPreferredSize(dateDim);
			stopDateText.setPreferredSize(dateDim);

			startDateText.setEditor(
					new JSpinner.DateEditor(startDateText, "yyyy MMM dd"));
			stopDateText.setEditor(
					new JSpinner.DateEditor(stopDateText, "yyyy MMM dd"));

			// The formatted text fields are made non-editable so dates change only through the
			// spinner arrows. Their background is set white so they keep the look of an input
			// field.
			JFormattedTextField tfst = ((JSpinner.DefaultEditor) startDateText
					.getEditor()).getTextField();
			tfst.setEditable(false);
			JFormattedTextField tfsp = ((JSpinner.DefaultEditor) stopDateText
					.getEditor()).getTextField();
			tfsp.setEditable(false);
			tfst.setBackground(Color.white);
			tfsp.setBackground(Color.white);

			repeatCheck = new JCheckBox();
			repeatCheck.setText("Repeat");
			startDateLabel.setText("Start Date: ");
			stopDateLabel.setText("Stop Date: ");

			startStopPane.add(startDateLabel, null);
			startStopPane.add(startDateText, null);
			startStopPane.add(stopDateLabel, null);
			startStopPane.add(stopDateText, null);
			startStopPane.add(repeatCheck, null);
			// Repeat means no end date, so the stop-date spinner is disabled while it is ticked.
			repeatCheck.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if (repeatCheck.isSelected()) {
						stopDateText.setEnabled(false);
					} else {
						stopDateText.setEnabled(true);
					}
				}
			});

			// three radio buttons
			dailyBtn = new JRadioButton();
			weekBtn = new JRadioButton();
			monthBtn = new JRadioButton();
			dailyBtn.setText("Daily");
			weekBtn.setText("Recurring Week Day");
			monthBtn.setText("Recurring Days of Month");

			// Each radio listener enables only the checkbox row for its mode; the ButtonGroup
			// below keeps exactly one mode selected.
			dailyBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if (dailyBtn.isSelected()) {
						setDateOptionEnabled(true, false, false);
					}
				}
			});

			weekBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if (weekBtn.isSelected()) {
						setDateOptionEnabled(false, true, false);
					}
				}
			});

			monthBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					if (monthBtn.isSelected()) {
						setDateOptionEnabled(false, false, true);
					}
				}
			});

			// All 7 weekday and 40 month boxes are created here; setDateOptionEnabled and the OK
			// handler index them and need every one to exist.
			for (int i = 0; i < 7; i++) {
				weekDays[i] = new JCheckBox();
				weekDayPane.add(weekDays[i], null);
			}
			weekDays[0].setText("Sun");
			weekDays[1].setText("Mon");
			weekDays[2].setText("Tue");
			weekDays[3].setText("Wed");
			weekDays[4].setText("Thu");
			weekDays[5].setText("Fri");
			weekDays[6].setText("Sat");

			StringBuffer tmps = new StringBuffer(); // to store temp string
			for (int i = 0; i < 40; i++) {
				tmps.setLength(0);
				monthDays[i] = new JCheckBox();
				// Indexes 0 to 8 get a leading zero, giving labels 01 to 09, followed by 10 to 40.
				if (i <= 8) {
					tmps.append("0");
					tmps.append(i + 1);
				} else {
					tmps.append(i + 1);
				}
				monthDays[i].setText(tmps.toString());
				// Boxes 32 to 40 exist only to fill the grid and are hidden.
				if (i + 1 > 31) { // not display
					monthDays[i].setVisible(false);
				}
				monthDayContentPane.add(monthDays[i], null);
			}

			ButtonGroup btnGroup = new ButtonGroup();
			btnGroup.add(dailyBtn);
			btnGroup.add(weekBtn);
			btnGroup.add(monthBtn);

			monthDayPane.add(monthDayContentPane, null);
			JPanel panelShift = new JPanel();
			panelShift.setLayout(new VerticalFlowLayout());
			panelShift.setBorder(borderShift);

			panelShift.add(dailyBtn, null);
			panelShift.add(weekBtn, null);
			panelShift.add(weekDayPane, null);
			panelShift.add(monthBtn, null);
			panelShift.add(monthDayPane, null);

			dateGroup.add(startStopPane, null);
			dateGroup.add(panelShift);

			// Defaults for a new schedule: both dates are today, and Daily is selected with every
			// day box disabled.
			startDateText.setValue(Calendar.getInstance().getTime());
			stopDateText.setValue(Calendar.getInstance().getTime());
			dailyBtn.setSelected(true);
			setDateOptionEnabled(true, false, false);
		}

		return dateGroup;
	}

	// /time group
	JLabel startTimeLabel = null;
	JLabel lastTaskLabel = null;
	JLabel onceLabel = null;
	protected JLabel windowLabel = null;
	JSpinner startTimeText = null;
	JSpinner lastTaskText = null;
	JCheckBox onceCheck = null;
	JComboBox windowCombo = null;

	private JPanel getTimeGroup() {
		if (timeGroup == null) {
			timeGroup = new JPanel();
			timeGroup.setBorder(
					BorderFactory.createTitledBorder("Schedule Time"));
			// With a non-zero row count, GridLayout derives the columns from the component count,
			// so the eight components below form two rows of four.
			timeGroup.setLayout(new GridLayout(2, 8));

			startTimeLabel = new JLabel();
			lastTaskLabel = new JLabel();
			onceLabel = new JLabel();
			onceLabel.setVisible(false);
			windowLabel = new JLabel();
			startTimeLabel.setText("Start Time:");
			lastTaskLabel.setText("Last Task:");
			windowLabel.setText("Backup Every");

			startTimeText = new JSpinner(new SpinnerDateModel());
			lastTaskText = new JSpinner(new SpinnerDateModel());
			onceCheck = new JCheckBox();
			windowCombo = new JComboBox();

			// Only hours and minutes are shown. The date part of these spinners is discarded when
			// the OK handler combines them with the date spinners.
			startTimeText.setEditor(
					new JSpinner.DateEditor(startTimeText, " HH:mm "));
			lastTaskText.setEditor(
					new JSpinner.DateEditor(lastTaskText, " HH:mm "));
			JFormattedTextField tfs = ((JSpinner.DefaultEditor) startTimeText
					.getEditor()).getTextField();
			tfs.setEditable(false);
			tfs.setBackground(Color.white);
			JFormattedTextField tfl = ((JSpinner.DefaultEditor) lastTaskText
					.getEditor()).getTextField();
			tfl.setEditable(false);
			tfl.setBackground(Color.white);

			onceCheck.setText("Take Once");
			onceCheck.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					setTimeOptionEnabled(onceCheck.isSelected());
				}
			});

			// Indexes 0 to 2 are 10, 20 and 30 minutes, and indexes 3 to 25 are 1 to 23 hours.
			// Both the OK handler and setValue depend on this order.
			windowCombo.addItem("10 Mins");
			windowCombo.addItem("20 Mins");
			windowCombo.addItem("30 Mins");

			for (int i = 1; i < 24; i++) {
				windowCombo.addItem(i + " Hours");
			}

			timeGroup.add(startTimeLabel, null);
			timeGroup.add(startTimeText, null);
			timeGroup.add(onceCheck, null);
			timeGroup.add(onceLabel, null);
			timeGroup.add(lastTaskLabel, null);
			timeGroup.add(lastTaskText, null);

			JPanel tmpP = new JPanel();
			tmpP.setLayout(new FlowLayout(FlowLayout.LEFT));
			tmpP.add(windowLabel, null);
			timeGroup.add(tmpP, null);
			timeGroup.add(windowCombo, null);

			startTimeText.setValue(Calendar.getInstance().getTime());

			// The default last-task time is 23:59 today. Take Once starts ticked, so the interval
			// controls start disabled.
			Calendar tmpcal = Calendar.getInstance();
			tmpcal.set(Calendar.HOUR_OF_DAY, 23);
			tmpcal.set(Calendar.MINUTE, 59);
			lastTaskText.setValue(tmpcal.getTime());
			onceCheck.setSelected(true);
			setTimeOptionEnabled(true);
		}

		return timeGroup;
	}

	// //prune group
	JLabel pruneLabel = null;
	JComboBox ruleCombo = null;
	JTextField amountText = null;
	JComboBox amountUnit = null;

	// remember last value ,default 7days
	long TimeValue = 7L;
	/**
	 * TimeValue and CountValue hold the value last shown for the other rule type, so switching the
	 * combo back restores it. CountValue is static, so the last count is shared by every dialog in
	 * the JVM.
	 */
	public static long CountValue = 1024L;

	Dimension textSize = new Dimension(35, 20);

	private JPanel getPruneSet() {
		if (pruneSet == null) {
			pruneSet = new JPanel();
			pruneSet.setLayout(new FlowLayout(FlowLayout.LEFT));
			pruneLabel = new JLabel();
			ruleCombo = new JComboBox();
			amountText = new JTextField();
			amountUnit = new JComboBox();

			amountText.setMinimumSize(textSize);
			amountText.setPreferredSize(textSize);
			pruneLabel.setText("Prune rule: ");
			ruleCombo.addItem("Time");
			ruleCombo.addItem("Snapshot Image Count");

			ruleCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Selections made in code, from this method and from setPrune, fire while the
					// combo is unfocused and are ignored, so only user changes swap values.
					if (!ruleCombo.isFocusOwner()) {
						return;
					}

					if (ruleCombo.getSelectedIndex() == 0) {
						// change to time
						CountValue = Integer.parseInt(amountText.getText());
						double tmp = 0;

						amountText.setText(Long.toString(TimeValue));
						TimeValue = Integer.parseInt(amountText.getText());
						if (amountUnit.getSelectedIndex() == 1) {
							TimeValue *= 60;
						} else if (amountUnit.getSelectedIndex() == 2) {
							TimeValue *= 60 * 24;
						}

						tmp = TimeValue;

						if (tmp < 60) {
							amountUnit.setSelectedIndex(0);
						} else {
							tmp /= 60;
							if (tmp < 24) {
								amountUnit.setSelectedIndex(1);
							} else {
								amountUnit.setSelectedIndex(2);
								tmp /= 24;
							}
						}

						amountUnit.setVisible(true);
						amountText.setText(Long.toString(Math.round(tmp)));
					} else {
						// change to number
						TimeValue = Integer.parseInt(amountText.getText());

						amountText.setText(Long.toString(CountValue));
						amountUnit.setVisible(false);
					}
				}
			});

			// default snapshot count
			amountText.setText(Long.toString(CountValue));
			amountUnit.addItem("Minute(s)");
			amountUnit.addItem("Hour(s)");
			amountUnit.addItem("Day(s)");
			amountUnit.setSelectedIndex(2);
			amountUnit.setVisible(false);

			ruleCombo.setSelectedIndex(1);

			pruneSet.add(pruneLabel, null);
			pruneSet.add(ruleCombo, null);
			pruneSet.add(amountText, null);
			pruneSet.add(amountUnit, null);
		}
		return pruneSet;
	}

	// Buttons set
	Date StartDate = new Date();
	Date StopDate = new Date();

	/**
	 * Set only by Cancel; closing the window by other means leaves it false.
	 */
	boolean cancel = false;

	private JPanel getBtnPanel() {
		if (btnPanel == null) {
			btnPanel = new JPanel();
			btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			okBtn.setText("OK");
			cancelBtn.setText("Cancel");

			okBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					try {
						// The prune value must parse as an int and lie between 1 and 9999. Each
						// failure shows an error and keeps the dialog open.
						Integer.parseInt(amountText.getText());

					} catch (Exception ex) {
						JOptionPane.showMessageDialog(null,
								"Invalid Prune Value", "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}

					if (Integer.parseInt(amountText.getText()) <= 0) {
						JOptionPane.showMessageDialog(null,
								"Invalid Prune Value", "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}

					if (Integer.parseInt(amountText.getText()) > 9999) {
						JOptionPane.showMessageDialog(null,
								"Prune Value should less than 9999",
								"Error", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// date process
					Date ymds = (Date) startDateText.getValue();
					Date hms = (Date) startTimeText.getValue();
					Calendar tmpcalfrom = Calendar.getInstance();

					int year;
					int month;
					int day;
					int hour;
					int min;
					tmpcalfrom.setTime(ymds);
					year = tmpcalfrom.get(Calendar.YEAR); // "yyyy"
					month = tmpcalfrom.get(Calendar.MONTH) + 1; // "MM"
					day = tmpcalfrom.get(Calendar.DATE); // "dd"
					tmpcalfrom.setTime(hms);
					hour = tmpcalfrom.get(Calendar.HOUR_OF_DAY); // "HH"
					min = tmpcalfrom.get(Calendar.MINUTE); // "mm"
					tmpcalfrom.set(year, month - 1, day, hour, min, 0);
					StartDate = tmpcalfrom.getTime();

					// The start fields are copied into g-prefixed variables because year, month,
					// day, hour and min are reused for the stop moment.
					int gyear = year;
					int gmonth = month;
					int gday = day;
					int ghour = hour;
					int gmin = min;

					Date ymdl = (Date) stopDateText.getValue();
					Date hml = (Date) lastTaskText.getValue();
					Calendar tmpcalto = Calendar.getInstance();

					tmpcalto.setTime(ymdl);
					year = tmpcalto.get(Calendar.YEAR); // "yyyy"
					month = tmpcalto.get(Calendar.MONTH) + 1; // "MM"
					day = tmpcalto.get(Calendar.DATE); // "dd"
					tmpcalto.setTime(hml);
					hour = tmpcalto.get(Calendar.HOUR_OF_DAY); // "HH"
					min = tmpcalto.get(Calendar.MINUTE); // "mm"
					tmpcalto.set(year, month - 1, day, hour, min, 0);
					StopDate = tmpcalto.getTime();

					System.out.println("Start:" + StartDate);
					System.out.println("Stop:" + StopDate);

					// check invalid date
					boolean dateInvalid = false;
					// Compares start and stop by year, then month, then day, ignoring the time;
					// the same year and month with start day 15 and stop day 10 is invalid. Repeat
					// skips this check because it has no stop date.
					if (gyear > year) {
						dateInvalid = true;
					} else if (gyear == year) {
						if (gmonth > month) {
							dateInvalid = true;
						} else if (gmonth == month) {
							if (gday > day) {
								dateInvalid = true;
							}
						}
					}

					if (!repeatCheck.isSelected() && dateInvalid) {
						JOptionPane.showMessageDialog(null,
								"Start Date is bigger than Stop Date",
								"Error", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// check invalid time
					boolean timeInvalid = false;
					// Compares only the time of day. Start 22:00 with last task 08:00 is rejected
					// unless Take Once is ticked, since a one-time snapshot has no last task.
					if (ghour > hour) {
						timeInvalid = true;
					} else if (ghour == hour) {
						if (gmin > min) {
							timeInvalid = true;
						}
					}

					if (!onceCheck.isSelected() && timeInvalid) {
						JOptionPane.showMessageDialog(null,
								"Start Time is bigger than Stop Time",
								"Error", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// Weekly and monthly modes need at least one ticked day. All checks run before
					// any Rule is added, so a rejected press leaves ruleArray unchanged.
					if ((weekBtn.isSelected() && !isAnyDaySelected(false))
							|| (monthBtn.isSelected() && !isAnyDaySelected(true))) {
						JOptionPane.showMessageDialog(null,
								"Please select at least one day",
								"Error", JOptionPane.ERROR_MESSAGE);
						return;
					}

					// set rules for backup
					int type = 0;
					int period = 0;
					int everytime = 0;
					long intervalFrom = StartDate.getTime();
					long intervalTo = StopDate.getTime();
					long onTime = StartDate.getTime();

					// Type 2 goes with Repeat, which has no stop date, and type 1 with a schedule
					// bounded by the stop date.
					if (repeatCheck.isSelected()) {
						type = 2;
					} else {
						type = 1;
					}

					// filter is the type given to the second rule and to the per-day rules in the
					// repeating branch.
					int filter = 5;
					if (!onceCheck.isSelected()) {
						// not take once only
						period = 0;

						// Converts the combo index to an interval in minutes, the inverse of
						// setValue: index 4 gives 60 * (4 - 2) = 120.
						switch (windowCombo.getSelectedIndex()) {
						case 0:
							everytime = 10;
							break;
						case 1:
							everytime = 20;
							break;
						case 2:
							everytime = 30;
							break;
						default:
							everytime = 60 * (windowCombo.getSelectedIndex() - 2);
							// 60=1hour, 120=2hour, ...
						}

						// The first rule carries the interval and the full start and stop
						// timestamps in milliseconds.
						Rule r = new Rule(nameText.getText(), type, period,
								everytime, intervalFrom, intervalTo, onTime);
						ruleArray.add(r);

						// The second rule carries the daily window as minutes since midnight:
						// start 08:30 gives 8 * 60 + 30 = 510, and last task 23:59 gives 1439.
						intervalFrom = tmpcalfrom.get(Calendar.HOUR_OF_DAY)
								* 60 + tmpcalfrom.get(Calendar.MINUTE);
						intervalTo = tmpcalto.get(Calendar.HOUR_OF_DAY) * 60
								+ tmpcalto.get(Calendar.MINUTE);
						everytime = -1;
						period = 0;
						r = new Rule(nameText.getText(), filter, period,
								everytime, intervalFrom, intervalTo, onTime);
						ruleArray.add(r);

						// The per-day rules that follow carry -1 in both window fields and put the
						// day in everytime and onTime.
						intervalFrom = -1;
						intervalTo = -1;

						// schedule date
						if (weekBtn.isSelected()) { // day of week
							if (!isAnyDaySelected(false)) {
								return;
							}

							period = 3;

							for (int i = 0; i < 7; i++) {
								if (!weekDays[i].isSelected()) {
									everytime = i + 1;
									// date
									Calendar tmpcal = tmpcalfrom;
									tmpcal.set(Calendar.YEAR, gyear);
									tmpcal.set(Calendar.MONTH, gmonth - 1);
									tmpcal.set(Calendar.DAY_OF_WEEK, i + 1);
									tmpcal.set(Calendar.HOUR_OF_DAY, ghour);
									tmpcal.set(Calendar.MINUTE, gmin);
									onTime = tmpcal.getTime().getTime();

									r = new Rule(nameText.getText(), filter,
											period, everytime, intervalFrom,
											intervalTo, onTime);
									ruleArray.add(r);
								}
							}
						} else if (monthBtn.isSelected()) { // day of month
							if (!isAnyDaySelected(true)) {
								return;
							}

							period = 2;

							for (int i = 0; i < 31; i++) {
								if (!monthDays[i].isSelected()) {
									everytime = i + 1;
									// date
									Calendar tmpcal = tmpcalfrom;
									tmpcal.set(Calendar.YEAR, gyear);
									tmpcal.set(Calendar.MONTH, gmonth - 1);
									tmpcal.set(Calendar.DAY_OF_MONTH, i + 1);
									tmpcal.set(Calendar.HOUR_OF_DAY, ghour);
									tmpcal.set(Calendar.MINUTE, gmin);
									onTime = tmpcal.getTime().getTime();

									r = new Rule(nameText.getText(), filter,
											period, everytime, intervalFrom,
											intervalTo, onTime);
									ruleArray.add(r);
								}
							}
						}
					} else {
						// take once only
						if (dailyBtn.isSelected()) {
							period = 2;
							everytime = 1;
							Rule r = new Rule(nameText.getText(), type,
									period, everytime, intervalFrom,
									intervalTo, onTime);
							ruleArray.add(r);
						} else if (weekBtn.isSelected()) { // day of week
							if (!isAnyDaySelected(false)) {
								return;
							}

							period = 3;

							for (int i = 0; i < 7; i++) {
								if (weekDays[i].isSelected()) {
									// One rule per ticked weekday. everytime holds the Calendar
									// weekday (1 for Sun through 7 for Sat), and onTime has that
									// weekday set at the start hour and minute.
									everytime = i + 1;
									// date
									Calendar tmpcal = tmpcalfrom;
									tmpcal.set(Calendar.YEAR, gyear);
									tmpcal.set(Calendar.MONTH, gmonth - 1);
									tmpcal.set(Calendar.DAY_OF_WEEK, i + 1);
									tmpcal.set(Calendar.HOUR_OF_DAY, ghour);
									tmpcal.set(Calendar.MINUTE, gmin);
									onTime = tmpcal.getTime().getTime();

									Rule r = new Rule(nameText.getText(), type,
											period, everytime, intervalFrom,
											intervalTo, onTime);
									ruleArray.add(r);
								}
							}
						} else if (monthBtn.isSelected()) { // day of month
							if (!isAnyDaySelected(true)) {
								return;
							}

							// A one-time monthly schedule uses period 4 with everytime fixed at 1;
							// the chosen day is carried only in onTime's day of month.
							period = 4;

							for (int i = 0; i < 31; i++) {
								if (monthDays[i].isSelected()) {
									everytime = 1;
									// date
									Calendar tmpcal = tmpcalfrom;
									tmpcal.set(Calendar.YEAR, gyear);
									tmpcal.set(Calendar.MONTH, gmonth - 1);
									tmpcal.set(Calendar.DAY_OF_MONTH, i + 1);
									tmpcal.set(Calendar.HOUR_OF_DAY, ghour);
									tmpcal.set(Calendar.MINUTE, gmin);
									onTime = tmpcal.getTime().getTime();

									Rule r = new Rule(nameText.getText(), type,
											period, everytime, intervalFrom,
											intervalTo, onTime);
									ruleArray.add(r);
								}
							}
						}
					}

					// Disposing the modal dialog returns control to the caller of
					// setVisible(true), which can then read the rules.
					setVisible(false);
					dispose();
				}
			});

			cancelBtn.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// Cancel disposes without touching ruleArray, so getScheduleRules returns
					// whatever it already held, which is empty for a fresh dialog.
					cancel = true;
					dispose();
				}

			});

			btnPanel.add(okBtn, null);
			btnPanel.add(cancelBtn, null);
		}
		return btnPanel;
	}

	public boolean isCancel() {
		return cancel;
	}

	// helper functions

	// check whether any day box is selected
	boolean isAnyDaySelected(boolean ismonth) {

		// Only the 31 visible month boxes are checked; the hidden boxes 32 to 40 are ignored.
		if (ismonth) {
			for (int i = 0; i < 31; i++) {
				if (monthDays[i].isSelected()) {
					return true;
				}
			}
		} else {
			for (int i = 0; i < 7; i++) {
				if (weekDays[i].isSelected()) {
					return true;
				}
			}
		}

		return false;
	}

	// set enabled
	void setDateOptionEnabled(boolean bldaily, boolean blweek, boolean blmonth) {
		// Callers pass exactly one true flag, and the matching day row is enabled while the other
		// is disabled. Daily disables both rows, and all false changes nothing.
		if (bldaily) {
			for (int i = 0; i < 7; i++) {
				weekDays[i].setEnabled(false);
			}
			for (int i = 0; i < 40; i++) {
				monthDays[i].setEnabled(false);
			}
		}
		if (blweek) {
			for (int i = 0; i < 7; i++) {
				weekDays[i].setEnabled(true);
			}
			for (int i = 0; i < 40; i++) {
				monthDays[i].setEnabled(false);
			}
		}
		if (blmonth) {
			for (int i = 0; i < 7; i++) {
				weekDays[i].setEnabled(false);
			}
			for (int i = 0; i < 40; i++) {
				monthDays[i].setEnabled(true);
			}
		}
	}

	/**
	 * Take Once disables the interval combo and the last-task spinner, since one snapshot needs
	 * neither.
	 */
	void setTimeOptionEnabled(boolean blonce) {
		windowCombo.setEnabled(!blonce);
		lastTaskText.setEnabled(!blonce);
	}

	/**
	 * Filled only by a successful OK press and never cleared, so each accepted press appends to
	 * the rules already held.
	 */
	ArrayList ruleArray = new ArrayList();

	public ArrayList getScheduleRules() {
		return ruleArray;
	}

	/**
	 * Builds the prune Rule from the live widgets: type 3 for an image count and type 4 for age,
	 * with the value as the fourth constructor argument.
	 */
	public Rule getPruneRule() {
		int type = ruleCombo.getSelectedIndex();
		long value = Integer.parseInt(amountText.getText());

		int ruleType = 3;

		// Age is converted to seconds: 7 days gives 7 * 1440 = 10080 minutes, then 604800 seconds.
		// Under the OK check's cap, the largest value is 9999 days, or 863,913,600 seconds, which
		// fits the int cast.
		if (type == 0) {
			ruleType = 4;
			// convert the time value to seconds
			if (amountUnit.getSelectedIndex() == 1) {
				value *= 60; // hour --> minute
			} else if (amountUnit.getSelectedIndex() == 2) {
				value *= 60 * 24; // day --> minute
			}

			value *= 60; // minute ---------> second
		}

		Rule pruneRule = new Rule(nameText.getText(), ruleType, 0, (int) value,
				0, 0, 0);

		return pruneRule;
	}

	/**
	 * Applies the same conversion as getPruneRule but returns the ruleCombo index and the value as
	 * two strings, the format setPrune(ArrayList) reads back.
	 */
	public ArrayList getPruneSetting() {
		ArrayList pruneArray = new ArrayList();

		int type = ruleCombo.getSelectedIndex();
		long value = Integer.parseInt(amountText.getText());

		if (type == 0) {
			if (amountUnit.getSelectedIndex() == 1) {
				value *= 60; // hour --> minute
			} else if (amountUnit.getSelectedIndex() == 2) {
				value *= 60 * 24; // day --> minute
			}

			value *= 60; // minute ---------> second
		}

		pruneArray.add(String.valueOf(type));
		pruneArray.add(String.valueOf(value));

		return pruneArray;
	}

	// get all schedules
	public Schedule[] getSchedules() {
		// Wraps the rules built by OK in one Schedule. Its group field is the current time in
		// milliseconds, so each call stamps a new value.
		Schedule[] newSchs = new Schedule[1];
		Schedule sch = new Schedule(getScheduleRules(), "", "", "", "test",
				null, null, null, false);
		sch.group = (new Date()).getTime();

		newSchs[0] = sch;
		return newSchs;
	}

	// get schedule name in namefield
	public String getScheduleName() {
		// Reads the live field, so it returns the user's edits even after Cancel.
		return nameText.getText();
	}

	/**
	 * Manual launch with two sample sources. Because the dialog is modal, the getters run only
	 * after it closes, and System.exit then ends the JVM with status 1.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();

		ArrayList ta = new ArrayList();
		ta.add("2CE07C2C3873399");
		ta.add("bartffffff");

		SnapshotScheduleDialog df = new SnapshotScheduleDialog(f, "tet", ta);
		df.setVisible(true);

		df.getSchedules();
		df.getPruneSetting();

		System.exit(1);
	}
}
