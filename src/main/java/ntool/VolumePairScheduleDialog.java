/*
 * Modal Swing dialog that lets a user set when a volume mirror sync runs and how snapshot images
 * are pruned, then turns those choices into Rule objects. The constructors store the source list
 * and name, build every panel through getters that create each panel once, and pack and center the
 * window. The OK handler checks the input, merges the separate date and time spinners into start
 * and stop instants, fills ruleArray and disposes the dialog. Callers then read getSchedules,
 * getPruneRule or getPruneSetting. setValue and setPrune work the other way, loading an existing
 * schedule and prune setting into the same widgets, so the constructor must have built them first.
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

public class VolumePairScheduleDialog extends JDialog {

  private static final long serialVersionUID = 1L;

  private String scheduleName = "";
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
  /**
   * Shared preferred and minimum size for the name and source text fields.
   */
  Dimension IPTextSize = new Dimension(120, 20);

  /**
   * sourceList must be set before initialize, because getScheduleGroup reads it to decide whether
   * the source row is added at all. A null or empty list leaves that row out.
   */
  public VolumePairScheduleDialog(JFrame owner, String name, ArrayList sources) {
    super(owner, "", true);
    sourceList = sources;
    scheduleName = name;
    initialize();
    paintMe();
  }

  /**
   * Same as the frame-owned form but owned by another dialog. Passing true to super makes the
   * dialog modal, so the caller's setVisible(true) blocks until OK or Cancel disposes it.
   */
  public VolumePairScheduleDialog(JDialog owner, String name, ArrayList sources) {
    super(owner, "", true);
    sourceList = sources;
    scheduleName = name;
    initialize();
    paintMe();
  }

  public VolumePairScheduleDialog(JFrame owner, String title, String schname,
      ArrayList sources) {
    super(owner, "", true);
    setTitle(title);
    sourceList = sources;
    scheduleName = schname;
    initialize();
    paintMe();
  }

  public VolumePairScheduleDialog(JDialog owner, String title, String schname,
      ArrayList sources) {
    super(owner, "", true);
    setTitle(title);
    sourceList = sources;
    scheduleName = schname;
    initialize();
    paintMe();
  }

  /**
   * Builds the content: the schedule group fills the north of the BorderLayout and the OK/Cancel
   * row fills the south. Every later access to a widget depends on this having run.
   */
  private void initialize() {
    this.setSize(420, 377);
    this.setLayout(new BorderLayout());
    this.setTitle("Volume Mirror Sync Schedule Setting");
    this.add(getScheduleGroup(), BorderLayout.NORTH);
    this.add(getBtnPanel(), BorderLayout.SOUTH);
  }

  /**
   * pack sizes the window to the preferred sizes of its panels, which replaces the size set in
   * initialize. Passing null to setLocationRelativeTo centers the window on the screen.
   */
  private void paintMe() {
    pack();
    this.setLocationRelativeTo(null);
  }

  /**
   * Loads an existing schedule into the widgets. schs[0] must hold the rules, and if its rule list
   * is empty the method returns before touching any field. schs[1], when present and the prune row
   * is visible, carries the prune rule.
   */
  public void setValue(Schedule[] schs) {
    if (schs[0].rules.size() <= 0)
      return;
    /*
     * rule[0] is name rule[1] is week rule[2] is month rule[3] is
     * intervaltime rule[4] is backupwindow rule[5] is startstopdate
     */
    ArrayList schesList = SchedulerLib.parseSchedules(schs);
    // This method reads element 0 of the week and month arrays as a mode flag, and elements 1
    // onward as one flag per day.
    int[] week = (int[]) schesList.get(1);
    int[] month = (int[]) schesList.get(2);
    long[] interval = (long[]) schesList.get(3);
    long[] backupWindow = (long[]) schesList.get(4);
    long[] startStopDate = (long[]) schesList.get(5); // startdate, stopdate

    // Repeats the summary logic of getSourcesSet. One source is shown as is, several are shown as
    // the first followed by ", ...", and the tooltip lists all of them.
    if (sourceList.size() >= 1) {
      if (sourceList.size() == 1)
        sourcesText.setText((String) sourceList.get(0));
      else if (sourceList.size() > 1)
        sourcesText.setText((String) sourceList.get(0) + ", ...");
      StringBuffer ss = new StringBuffer();
      ss.setLength(0);
      for (int i = 0; i < sourceList.size(); i++)
        ss.append((String) sourceList.get(i) + ", ");
      // The two deletes strip the trailing comma and space left by the loop. For example, sources
      // a and b build "a, b, " and end as "a, b".
      if (ss.length() > 0)
        ss.deleteCharAt(ss.length() - 1);
      if (ss.length() > 0)
        ss.deleteCharAt(ss.length() - 1);
      sourcesText.setToolTipText(ss.toString());
    }

    // The schedule name comes from the first rule of the first schedule.
    String name = ((Rule) schs[0].rules.get(0)).name;
    nameText.setText(name);
    // Week mode is checked before month mode, and daily is the fallback when neither flag is 1.
    // weekDays is zero-based, so week[1] drives the Sun box.
    if (week[0] == 1) {
      weekBtn.setSelected(true);
      setDateOptionEnabled(false, true, false);
      for (int i = 1; i < week.length; i++)
        weekDays[i - 1].setSelected((week[i] == 1) ? true : false);
    } else if (month[0] == 1) {
      monthBtn.setSelected(true);
      setDateOptionEnabled(false, false, true);
      for (int i = 1; i < month.length; i++)
        monthDays[i - 1].setSelected((month[i] == 1) ? true : false);
    } else {
      dailyBtn.setSelected(true);
      setDateOptionEnabled(true, false, false);
    }
    boolean once = false;
    startDateText.setValue(new Date(startStopDate[0]));
    // A stop date of 0 means the schedule repeats with no end. The stop spinner is given the start
    // date only so it holds a value, and it is disabled with Repeat checked.
    if (startStopDate[1] == 0) {
      stopDateText.setValue(new Date(startStopDate[0]));
      repeatCheck.setSelected(true);
      stopDateText.setEnabled(false);
    } else {
      stopDateText.setValue(new Date(startStopDate[1]));
    }

    // An end time of 0 means a single run: Sync Once is checked and the interval controls are
    // disabled. Otherwise the interval in minutes picks the combo entry: 10, 20 and 30 map to
    // indexes 0 to 2, and hours map to minutes / 60 + 2. So 120 minutes selects index 4, "2
    // Hours".
    startTimeText.setValue(new Date(interval[0]));
    if (interval[1] == 0) {
      startTimeText.setValue(new Date(interval[0]));
      onceCheck.setSelected(true);
      lastTaskText.setEnabled(false);
      windowCombo.setEnabled(false);
    } else {
      lastTaskText.setValue(new Date(interval[1]));
      if (backupWindow[0] == 10)
        windowCombo.setSelectedIndex(0);
      else if (backupWindow[0] == 20)
        windowCombo.setSelectedIndex(1);
      else if (backupWindow[0] == 30)
        windowCombo.setSelectedIndex(2);
      else
        windowCombo.setSelectedIndex((int) (backupWindow[0] / 60) + 2);

      // Sets the recurring state explicitly, because getTimeGroup leaves the widgets in single-run
      // mode.
      onceCheck.setSelected(false);
      lastTaskText.setEnabled(true);
      windowCombo.setEnabled(true);
    }

    // Prune rule type 4 is the time rule and maps to combo index 0. Any other type maps to the
    // image count at index 1, matching the types built by getPruneRule.
    if (isPruneFunctionEnabled() && schs.length == 2 && schs[1] != null) {
      Rule pruneRule = (Rule) schs[1].rules.get(0);
      setPrune((Integer.valueOf(pruneRule.type).intValue() == 4) ? 0
          : 1, Long.valueOf(pruneRule.every_time).longValue());
    }

    // Re-packs and re-centers after the widget contents changed.
    paintMe();
  }

  /**
   * Shows a prune setting. For time (type 0) the value is in seconds and is reduced with integer
   * division to the largest unit it reaches: 604800 becomes 10080 minutes, then 168 hours, then 7
   * Day(s), while 5400 becomes 90 minutes and shows as 1 Hour(s). For a count (type 1) the number
   * is shown as is and the unit combo is hidden.
   */
  public void setPrune(int type, long value) {
    // The combo listener ignores this change because it only acts while the combo owns focus, so
    // TimeValue and CountValue are not touched here.
    ruleCombo.setSelectedIndex(type);
    if (type == 0) {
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
    amountText.setText(java.lang.Long.toString(value));
  }

  /**
   * Accepts the two-string list built by getPruneSetting, type first and value second. The value
   * is parsed as an int before being widened for the other overload.
   */
  public void setPrune(ArrayList setting) {
    int type = Integer.valueOf((String) setting.get(0)).intValue();
    int value = Integer.valueOf((String) setting.get(1)).intValue();
    setPrune(type, value);
  }

  /**
   * Panels are created on the first call and reused afterwards. The source row is included only
   * when the constructor received a non-empty list.
   */
  private JPanel getScheduleGroup() {
    if (scheduleGroup == null) {
      scheduleGroup = new JPanel();
      scheduleGroup.setLayout(new VerticalFlowLayout());
      scheduleGroup.add(getNameSet(), null);
      if ((sourceList != null) && (sourceList.size() > 0))
        scheduleGroup.add(getSourcesSet(), null);
      scheduleGroup.add(getDateGroup(), null);
      scheduleGroup.add(getTimeGroup(), null);
      scheduleGroup.add(getPruneSet(), null);
    }
    return scheduleGroup;
  }

  JTextField nameText = null;
  JLabel nameLabel = null;

  /**
   * Builds the name row. The field starts with the name given to the constructor, and
   * getScheduleName reads it back.
   */
  private JPanel getNameSet() {
    if (nameSet == null) {
      nameSet = new JPanel();
      nameSet.setLayout(new FlowLayout(FlowLayout.LEFT));
      nameLabel = new JLabel("Name: ");
      nameText = new JTextField();
      nameText.setMinimumSize(IPTextSize);
      nameText.setPreferredSize(IPTextSize);
      nameText.setText(scheduleName);
      nameSet.add(nameLabel, null);
      nameSet.add(nameText, null);
    }
    return nameSet;
  }

  /**
   * Created here so the field is never null. getSourcesSet replaces it with the field it places in
   * the panel.
   */
  protected JTextField sourcesText = new JTextField();
  protected JLabel sourcesLabel = null;
  ArrayList sourceList = null;

  /**
   * Shows a read-only summary of the sources, with the full list in the tooltip. It is only
   * reached when sourceList has at least one entry.
   */
  private JPanel getSourcesSet() {
    if (sourcesSet == null) {
      sourcesSet = new JPanel();
      sourcesSet.setLayout(new FlowLayout(FlowLayout.LEFT));
      sourcesLabel = new JLabel("Source: ");
      sourcesText = new JTextField();
      sourcesText.setMinimumSize(IPTextSize);
      sourcesText.setPreferredSize(IPTextSize);
      if (sourceList.size() >= 1) {
        if (sourceList.size() == 1)
          sourcesText.setText((String) sourceList.get(0));
        else if (sourceList.size() > 1)
          sourcesText.setText((String) sourceList.get(0) + ", ...");
        StringBuffer ss = new StringBuffer();
        ss.setLength(0);
        for (int i = 0; i < sourceList.size(); i++)
          ss.append((String) sourceList.get(i) + ", ");
        if (ss.length() > 0)
          ss.deleteCharAt(ss.length() - 1);
        if (ss.length() > 0)
          ss.deleteCharAt(ss.length() - 1);
        sourcesText.setToolTipText(ss.toString());
      }
      sourcesSet.add(sourcesLabel, null);
      sourcesSet.add(sourcesText, null);
      sourcesText.setEditable(false);
    }
    return sourcesSet;
  }

  public ArrayList getSrouceList() {
    return sourceList;
  }

  JLabel startDateLabel = null;
  JLabel stopDateLabel = null;
  public JSpinner startDateText = null;
  public JSpinner stopDateText = null;
  JCheckBox repeatCheck = null;
  JPanel startStopPane = null;
  JRadioButton dailyBtn = null;
  JRadioButton weekBtn = null;
  JPanel weekDayPane = null;
  /**
   * One checkbox per weekday, index 0 Sunday to index 6 Saturday, so index + 1 equals the
   * Calendar.DAY_OF_WEEK value used in the OK handler.
   */
  JCheckBox[] weekDays = new JCheckBox[7];
  JRadioButton monthBtn = null;
  JPanel monthDayContentPane = null;
  JPanel monthDayPane = null;
  /**
   * Forty boxes fill the 4 by 10 grid, but only the first 31 are shown and read.
   */
  JCheckBox[] monthDays = new JCheckBox[40];

  private JPanel getDateGroup() {

    if (dateGroup == null) {

      // Indents the weekday and month-day boxes 20 pixels under their radio buttons.
      Border borderShift = BorderFactory.createEmptyBorder(0, 20, 0, 0);

      dateGroup = new JPanel();
      dateGroup.setBorder(BorderFactory.createTitledBorder("Date"));
      dateGroup.setLayout(new VerticalFlowLayout());

      startStopPane = new JPanel();
      weekDayPane = new JPanel();
      monthDayPane = new JPanel();
      monthDayContentPane = new JPanel();
      startStopPane.setLayout(new FlowLayout(FlowLayout.LEFT));
      weekDayPane.setLayout(new FlowLayout(FlowLayout.LEFT));
      weekDayPane.setBorder(borderShift);
      monthDayPane.setLayout(new FlowLayout(FlowLayout.LEFT));
      monthDayContentPane.setLayout(new GridLayout(4, 10));
      monthDayContentPane.setBorder(borderShift);

      startDateLabel = new JLabel();
      stopDateLabel = new JLabel();
      startDateText = new JSpinner(new SpinnerDateModel());
      stopDateText = new JSpinner(new SpinnerDateModel());
      java.awt.Dimension dateDim = new java.awt.Dimension(120, 25);
      startDateText.setPreferredSize(dateDim);
      stopDateText.setPreferredSize(dateDim);
      startDateText.setEditor(new JSpinner.DateEditor(startDateText,
          "yyyy MMM dd"));
      stopDateText.setEditor(new JSpinner.DateEditor(stopDateText,
          "yyyy MMM dd"));
      // The spinner text fields are made read-only, so a date can change only through the spinner
      // arrows.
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

      // Repeat means there is no stop date, so the stop spinner is disabled while it is checked.
      // The OK handler then also skips the check that the start date is not after the stop date.
      repeatCheck.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (repeatCheck.isSelected())
            stopDateText.setEnabled(false);
          else
            stopDateText.setEnabled(true);
        }
      });

      dailyBtn = new JRadioButton();
      weekBtn = new JRadioButton();
      monthBtn = new JRadioButton();

      dailyBtn.setText("Daily");
      weekBtn.setText("Recurring Week Day");
      monthBtn.setText("Recurring Days of Month");

      // Each radio button enables only its own set of day boxes. The ButtonGroup below keeps
      // exactly one of the three selected.
      dailyBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (dailyBtn.isSelected())
            setDateOptionEnabled(true, false, false);
        }
      });
      weekBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (weekBtn.isSelected())
            setDateOptionEnabled(false, true, false);
        }
      });
      monthBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (monthBtn.isSelected())
            setDateOptionEnabled(false, false, true);
        }
      });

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
      StringBuffer tmps = new StringBuffer();
      // Labels are two digits: i from 0 to 8 gets a leading zero ("01" to "09"), and from i = 9 on
      // the plain number is used ("10"). Boxes past 31 are hidden.
      for (int i = 0; i < 40; i++) {
        tmps.setLength(0);
        monthDays[i] = new JCheckBox();
        if (i <= 8)
          tmps.append("0").append(i + 1);
        else
          tmps.append(i + 1);
        monthDays[i].setText(tmps.toString());
        if (i + 1 > 31)
          monthDays[i].setVisible(false);
        monthDayContentPane.add(monthDays[i], null);
      }
      ButtonGroup btnGroup = new ButtonGroup();
      btnGroup.add(dailyBtn);
      btnGroup.add(weekBtn);
      btnGroup.add(monthBtn);

      monthDayPane.add(monthDayContentPane, null);

      dateGroup.add(startStopPane, null);
      dateGroup.add(dailyBtn, null);
      dateGroup.add(weekBtn, null);
      dateGroup.add(weekDayPane, null);
      dateGroup.add(monthBtn, null);
      dateGroup.add(monthDayPane, null);

      // Both dates default to today and daily mode is selected, which disables all day boxes.
      startDateText.setValue(Calendar.getInstance().getTime());
      stopDateText.setValue(Calendar.getInstance().getTime());
      dailyBtn.setSelected(true);
      // Daily as default
      setDateOptionEnabled(true, false, false);
    }
    return dateGroup;
  }

  JLabel startTimeLabel = null;
  JLabel lastTaskLabel = null;
  JLabel onceLabel = null;
  JLabel windowLabel = null;
  JSpinner startTimeText = null;
  JSpinner lastTaskText = null;
  JCheckBox onceCheck = null;
  JComboBox windowCombo = null;

  private JPanel getTimeGroup() {
    if (timeGroup == null) {
      timeGroup = new JPanel();
      timeGroup.setBorder(BorderFactory.createTitledBorder("Schedule Time"));
      // With a non-zero row count, GridLayout derives the number of columns from the component
      // count, so these eight components form two rows of four.
      timeGroup.setLayout(new GridLayout(2, 8));

      startTimeLabel = new JLabel();
      lastTaskLabel = new JLabel();
      onceLabel = new JLabel();
      onceLabel.setVisible(false);
      windowLabel = new JLabel();

      startTimeLabel.setText("Start Time:");
      lastTaskLabel.setText("Last Task:");
      windowLabel.setText("Sync Every");

      startTimeText = new JSpinner(new SpinnerDateModel());
      lastTaskText = new JSpinner(new SpinnerDateModel());
      onceCheck = new JCheckBox();
      windowCombo = new JComboBox();
      // Only hours and minutes are shown. The OK handler takes the date part from the date
      // spinners instead.
      startTimeText.setEditor(new JSpinner.DateEditor(startTimeText, " HH:mm "));
      lastTaskText.setEditor(new JSpinner.DateEditor(lastTaskText, " HH:mm "));
      JFormattedTextField tfs = ((JSpinner.DefaultEditor) startTimeText
          .getEditor()).getTextField();
      tfs.setEditable(false);
      JFormattedTextField tfl = ((JSpinner.DefaultEditor) lastTaskText
          .getEditor()).getTextField();
      tfl.setEditable(false);
      tfs.setBackground(Color.white);
      tfl.setBackground(Color.white);

      onceCheck.setText("Sync Once");
      // Sync Once disables the interval combo and the last task time.
      onceCheck.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setTimeOptionEnabled(onceCheck.isSelected());
        }

      });

      // Indexes 0 to 2 are 10, 20 and 30 minutes, and indexes 3 to 25 are 1 to 23 hours. The OK
      // handler and setValue both rely on an hour count sitting at index hours + 2.
      windowCombo.addItem("10 Mins");
      windowCombo.addItem("20 Mins");
      windowCombo.addItem("30 Mins");
      for (int i = 1; i < 24; i++)
        windowCombo.addItem(i + " Hours");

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

      // Defaults are a start time of now, a last task at 23:59 today, and a single run.
      startTimeText.setValue(Calendar.getInstance().getTime());
      Calendar tmpcal = Calendar.getInstance();
      tmpcal.set(Calendar.HOUR_OF_DAY, 23);
      tmpcal.set(Calendar.MINUTE, 59);
      lastTaskText.setValue(tmpcal.getTime());
      onceCheck.setSelected(true);
      setTimeOptionEnabled(true);
    }
    return timeGroup;
  }

  JLabel pruneLabel = null;
  JComboBox ruleCombo = null;
  JTextField amountText = null;
  JComboBox amountUnit = null;
  /**
   * TimeValue and CountValue hold the number that is not currently shown, so switching the prune
   * rule type back and forth restores each one. 7 and 1024 are the starting values.
   */
  long TimeValue = 7;
  long CountValue = 1024;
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
      // Only user changes swap values. Programmatic setSelectedIndex calls, from setPrune and from
      // the initial setup below, run while the combo lacks focus and return at once.
      ruleCombo.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (!ruleCombo.isFocusOwner()) {
            return;
          }
          // Switching to Time stores the shown count in CountValue. It then shows TimeValue,
          // converted to minutes by the current unit and reduced to the largest fitting unit. With
          // TimeValue 7 and Day(s) selected, that is 7 * 1440 = 10080 minutes, then 168 hours,
          // then 7 Day(s), with Math.round applied to the last result.
          if (ruleCombo.getSelectedIndex() == 0)// Time
          {
            CountValue = Integer.parseInt(amountText.getText());
            double tmp = 0;
            amountText.setText(Long.toString(TimeValue));
            TimeValue = Integer.parseInt(amountText.getText());
            if (amountUnit.getSelectedIndex() == 1)
              TimeValue = TimeValue * 60;
            else if (amountUnit.getSelectedIndex() == 2)
              TimeValue = TimeValue * 1440;
            tmp = TimeValue;
            if (tmp < 60) {
              amountUnit.setSelectedIndex(0);
            }
            else {
              tmp = tmp / 60;
              if (tmp < 24) {
                amountUnit.setSelectedIndex(1);
              }
              else {
                amountUnit.setSelectedIndex(2);
                tmp = tmp / 24;
              }
            }
            amountUnit.setVisible(true);
            amountText.setText(Long.toString(Math.round(tmp)));
          }
          else {
            // Switching to the count stores the shown time number, in its displayed unit, in
            // TimeValue and hides the unit combo.
            TimeValue = Integer.parseInt(amountText.getText());
            amountText.setText(Long.toString(CountValue));
            amountUnit.setVisible(false);
          }
        }
      });
      // The initial state is the count rule with 1024. The unit combo defaults to Day(s) but stays
      // hidden until Time is chosen.
      amountText.setText(Long.toString(CountValue));
      amountUnit.addItem("Minute(s)");
      amountUnit.addItem("Hour(s)");
      amountUnit.addItem("Day(s)");
      amountUnit.setSelectedIndex(2); // default day
      amountUnit.setVisible(false);
      ruleCombo.setSelectedIndex(1);
      pruneSet.add(pruneLabel, null);
      pruneSet.add(ruleCombo, null);
      pruneSet.add(amountText, null);
      pruneSet.add(amountUnit, null);
    }
    return pruneSet;
  }

  /**
   * Set by the OK handler to the merged start and stop instants.
   */
  Date StartDate = new Date();
  Date StopDate = new Date();
  /**
   * True only after Cancel; OK leaves it false. This is how callers tell the two apart after the
   * modal dialog closes.
   */
  protected boolean cancel = false;

  private JPanel getBtnPanel() {
    if (btnPanel == null) {
      btnPanel = new JPanel();
      btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      okBtn.setText("OK");
      cancelBtn.setText("Cancel");
      // The prune value must parse as an int and lie in 1 to 9999. Any failure shows an error and
      // keeps the dialog open.
      okBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try{
            Integer.parseInt(amountText.getText());
          }catch(Exception ex){
            JOptionPane.showMessageDialog(null,"Invalid Prune Value", "Error",
                JOptionPane.ERROR_MESSAGE); 
            return;
          }
          if (Integer.parseInt(amountText.getText()) <= 0) {
            JOptionPane.showMessageDialog(null,"Invalid Prune Value", "Error",
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          if (Integer.parseInt(amountText.getText()) > 9999) {
            JOptionPane.showMessageDialog(null,
                "Prune Value should less than 9999", "Error",
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          // The date comes from the date spinner and the hour and minute from the time spinner,
          // with seconds set to 0. tmpcalfrom and tmpcalto keep these merged values, and the rules
          // below read hour and minute from them.
          Date ymds = (Date) startDateText.getValue();
          Date hms = (Date) startTimeText.getValue();
          Calendar tmpcalfrom = Calendar.getInstance();
          tmpcalfrom.setTime(ymds);
          int year = tmpcalfrom.get(Calendar.YEAR);
          int month = tmpcalfrom.get(Calendar.MONTH) + 1;
          int day = tmpcalfrom.get(Calendar.DAY_OF_MONTH);
          tmpcalfrom.setTime(hms);
          int hour = tmpcalfrom.get(Calendar.HOUR_OF_DAY);
          int min = tmpcalfrom.get(Calendar.MINUTE);
          tmpcalfrom.set(year, month - 1, day, hour, min, 0);
          StartDate = tmpcalfrom.getTime();
          // The g-prefixed copies keep the start parts, because year, month, day, hour and min are
          // reused for the stop parts.
          int gyear = year, gmonth = month, gday = day, ghour = hour, gmin = min;
          Date ymdl = (Date) stopDateText.getValue();
          Date hml = (Date) lastTaskText.getValue();
          Calendar tmpcalto = Calendar.getInstance();
          tmpcalto.setTime(ymdl);
          year = tmpcalto.get(Calendar.YEAR);
          month = tmpcalto.get(Calendar.MONTH) + 1;
          day = tmpcalto.get(Calendar.DAY_OF_MONTH);
          tmpcalto.setTime(hml);
          hour = tmpcalto.get(Calendar.HOUR_OF_DAY);
          min = tmpcalto.get(Calendar.MINUTE);
          tmpcalto.set(year, month - 1, day, hour, min, 0);
          StopDate = tmpcalto.getTime();
          System.out.println("Start:" + StartDate);
          System.out.println("Stop:" + StopDate);
          // Dates are compared by year, then month, then day only. A later start date is an error
          // unless Repeat is checked.
          boolean dateInvalid = false;
          if (gyear > year) {
            dateInvalid = true;
          }
          else if (gyear == year) {
            if (gmonth > month) {
              dateInvalid = true;
            }
            else if (gmonth == month) {
              if (gday > day) {
                dateInvalid = true;
              }
            }
          }
          if (!repeatCheck.isSelected() && dateInvalid) {
            JOptionPane.showMessageDialog(null,
                "Start Date is bigger than Stop Date", "Error",
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          // Times are compared by hour and minute alone, whatever the dates. So a start of 22:00
          // with a last task at 06:00 is rejected unless Sync Once is checked.
          boolean timeInvalid = false;
          if (ghour > hour) {
            timeInvalid = true;
          }
          else if (ghour == hour) {
            if (gmin > min) {
              timeInvalid = true;
            }
          }
          if (!onceCheck.isSelected() && timeInvalid) {
            JOptionPane.showMessageDialog(null,
                "Start Time is bigger than Stop Time", "Error",
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          // Week or month mode needs at least one checked day.
          if ((weekBtn.isSelected() && !isAnyDaySelected(false))
              || (monthBtn.isSelected() && !isAnyDaySelected(true))) {
            JOptionPane.showMessageDialog(null,
                "Please select at least one day", "Error",
                JOptionPane.ERROR_MESSAGE);
            return;
          }
          // type is 2 for an open-ended (Repeat) schedule and 1 for one with a stop date. It is
          // passed as the second Rule argument for the main rules.
          int type = 0, period = 0, everytime = 0;
          long intervalFrom = StartDate.getTime(), intervalTo = StopDate
              .getTime(), onTime = StartDate.getTime();
          if (repeatCheck.isSelected())
            type = 2;
          else
            type = 1;

          // 5 is the type passed for the extra rules that narrow a recurring sync by time of day
          // and by day.
          int filter = 5;
          // Recurring mode first adds a rule with the sync interval in minutes and the start and
          // stop instants in epoch milliseconds. The interval is 10, 20 or 30, or 60 per hour, so
          // index 4 gives 120.
          if (!onceCheck.isSelected()) {
            period = 0;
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
              break;
            }

            Rule r = new Rule(nameText.getText(), type, period, everytime,
                intervalFrom, intervalTo, onTime);
            ruleArray.add(r);

            // time of day in minutes
            intervalFrom = tmpcalfrom.get(Calendar.HOUR_OF_DAY) * 60
                + tmpcalfrom.get(Calendar.MINUTE);
            intervalTo = tmpcalto.get(Calendar.HOUR_OF_DAY) * 60
                + tmpcalto.get(Calendar.MINUTE);
            // The rule built next carries the window as minutes since midnight, with -1 in the
            // interval slot. For example, a start of 08:30 gives 510 and a last task of 23:59
            // gives 1439.
            everytime = -1;
            period = 0;
            r = new Rule(nameText.getText(), filter, period, everytime,
                intervalFrom, intervalTo, onTime);
            ruleArray.add(r);
            // The day rules that follow use -1 for both window values and pass a day number in the
            // interval slot. That number is 1 to 7 for Sunday to Saturday with period 3, or 1 to
            // 31 with period 2.
            intervalFrom = -1;
            intervalTo = -1;
            if (weekBtn.isSelected()) {
              if (!isAnyDaySelected(false))
                return;

              period = 3;

              for (int i = 0; i < 7; i++) {
                if (!weekDays[i].isSelected()) {
                  everytime = i + 1;
                  Calendar tmpcal = tmpcalfrom;
                  tmpcal.set(Calendar.YEAR, gyear);
                  tmpcal.set(Calendar.MONTH, gmonth - 1);
                  tmpcal.set(Calendar.DAY_OF_WEEK, i + 1);
                  tmpcal.set(Calendar.HOUR_OF_DAY, ghour);
                  tmpcal.set(Calendar.MINUTE, gmin);
                  onTime = tmpcal.getTime().getTime();
                  r = new Rule(nameText.getText(), filter, period, everytime,
                      intervalFrom, intervalTo, onTime);
                  ruleArray.add(r);
                }
              }
            }
            else if (monthBtn.isSelected()) {
              if (!isAnyDaySelected(true))
                return;

              period = 2;
              for (int i = 0; i < 31; i++) {
                if (!monthDays[i].isSelected()) {
                  everytime = i + 1;
                  Calendar tmpcal = tmpcalfrom;
                  tmpcal.set(Calendar.YEAR, gyear);
                  tmpcal.set(Calendar.MONTH, gmonth - 1);
                  tmpcal.set(Calendar.DAY_OF_MONTH, i + 1);
                  tmpcal.set(Calendar.HOUR_OF_DAY, ghour);
                  tmpcal.set(Calendar.MINUTE, gmin);
                  onTime = tmpcal.getTime().getTime();

                  r = new Rule(nameText.getText(), filter, period, everytime,
                      intervalFrom, intervalTo, onTime);
                  ruleArray.add(r);
                }
              }
            }
          }
          else {
            // Single-run mode adds one of three rule sets. Daily adds one rule with period 2 and
            // value 1. Week adds a period 3 rule for each checked weekday. Month adds a period 4
            // rule for each checked day. In the week and month cases, onTime is moved to that day
            // at the start time.
            if (dailyBtn.isSelected()) {
              period = 2;
              everytime = 1;

              Rule r = new Rule(nameText.getText(), type, period, everytime,
                  intervalFrom, intervalTo, onTime);
              ruleArray.add(r);
            }
            else if (weekBtn.isSelected()) {
              if (!isAnyDaySelected(false))
                return;

              period = 3;
              for (int i = 0; i < 7; i++) {
                if (weekDays[i].isSelected()) {
                  everytime = i + 1;
                  Calendar tmpcal = tmpcalfrom;
                  tmpcal.set(Calendar.YEAR, gyear);
                  tmpcal.set(Calendar.MONTH, gmonth - 1);
                  tmpcal.set(Calendar.DAY_OF_WEEK, i + 1);
                  tmpcal.set(Calendar.HOUR_OF_DAY, ghour);
                  tmpcal.set(Calendar.MINUTE, gmin);
                  onTime = tmpcal.getTime().getTime();
                  Rule r = new Rule(nameText.getText(), type, period,
                      everytime, intervalFrom, intervalTo, onTime);
                  ruleArray.add(r);
                }
              }
            }
            else if (monthBtn.isSelected()) {
              if (!isAnyDaySelected(true))
                return;

              period = 4;
              for (int i = 0; i < 31; i++) {
                if (monthDays[i].isSelected()) {
                  everytime = 1;
                  Calendar tmpcal = tmpcalfrom;
                  tmpcal.set(Calendar.YEAR, gyear);
                  tmpcal.set(Calendar.MONTH, gmonth - 1);
                  tmpcal.set(Calendar.DAY_OF_MONTH, i + 1);
                  tmpcal.set(Calendar.HOUR_OF_DAY, ghour);
                  tmpcal.set(Calendar.MINUTE, gmin);
                  onTime = tmpcal.getTime().getTime();

                  Rule r = new Rule(nameText.getText(), type, period,
                      everytime, intervalFrom, intervalTo, onTime);
                  ruleArray.add(r);
                }
              }
            }
          }

          // Hides and disposes the dialog on success, which releases the caller's modal setVisible
          // call. ruleArray then holds the result.
          setVisible(false);
          dispose();
        }

      });
      // Cancel marks the dialog cancelled and closes it without touching ruleArray.
      cancelBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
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

  /* Check whether anything in weekday/monthday is really selected. */
  boolean isAnyDaySelected(boolean ismonth) {
    // Only the first 31 month boxes are checked, matching the visible ones. Returns false when
    // nothing is selected.
    if (ismonth) {
      for (int i = 0; i < 31; i++) {
        if (monthDays[i].isSelected()) {
          return true;
        }
      }
    }
    else {
      for (int i = 0; i < 7; i++) {
        if (weekDays[i].isSelected()) {
          return true;
        }
      }
    }
    return false;
  }

  /* set week/month day check option enabled or disabled */
  void setDateOptionEnabled(boolean bldaily, boolean blweek, boolean blmonth) {
    // Callers pass exactly one true flag. Each flag enables its own boxes and disables the other
    // set, while daily disables both. The loops cover all 40 month boxes, hidden ones included.
    // With all flags false, nothing changes.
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
   * blonce true disables the interval combo and the last task time; false enables them.
   */
  void setTimeOptionEnabled(boolean blonce) {
    windowCombo.setEnabled(!blonce);
    lastTaskText.setEnabled(!blonce);
  }

  /**
   * Filled only by the OK handler; nothing in this class clears it.
   */
  ArrayList ruleArray = new ArrayList();

  public ArrayList getScheduleRules() {
    return ruleArray;
  }

  /**
   * Wraps the rule list in one Schedule, with the current time in milliseconds as its group. Slot
   * 1 stays null, and setValue checks for that before reading a prune rule.
   */
  public Schedule[] getSchedules() {
    Schedule[] newSchs = new Schedule[2];
    Schedule sch1 = new Schedule(getScheduleRules(), "", "", "", "test", null,
        null, null, false);
    sch1.group = new Date().getTime();
    newSchs[0] = sch1;
    return newSchs;
  }

  /**
   * A time rule (combo index 0) becomes type 4 with the age in seconds: 7 Day(s) is 7 * 1440 =
   * 10080 minutes, times 60 = 604800. A count rule becomes type 3 with the plain number.
   * Integer.parseInt throws NumberFormatException if the text is not an int.
   */
  public Rule getPruneRule() {
    int type = ruleCombo.getSelectedIndex();
    long value = Integer.parseInt(amountText.getText());
    int ruleType = 3;
    if (type == 0) {
      ruleType = 4;
      if (amountUnit.getSelectedIndex() == 1)
        value = value * 60;
      else if (amountUnit.getSelectedIndex() == 2)
        value = value * 1440;
      value = value * 60;
    }
    Rule pruneRule = new Rule(nameText.getText(), ruleType, 0, (int) value, 0,
        0, 0);

    return pruneRule;
  }

  /**
   * Same conversion as getPruneRule, but returns the combo index and the value as strings. This is
   * the form that setPrune(ArrayList) and setPrune(int, long) read back.
   */
  public ArrayList getPruneSetting() {
    ArrayList pruneArray = new ArrayList();
    int type = ruleCombo.getSelectedIndex();
    long value = Integer.parseInt(amountText.getText());
    if (type == 0) // Time
    {
      if (amountUnit.getSelectedIndex() == 1) {
        value = value * 60;
      }
      else if (amountUnit.getSelectedIndex() == 2) {
        value = value * 1440;
      }
      value = value * 60; // minutes to seconds
    }
    pruneArray.add(String.valueOf(type));
    pruneArray.add(String.valueOf(value));
    return pruneArray;
  }

  /**
   * pruneSet exists from construction, so this can be called right after the constructor. It
   * re-packs so the window gives up or regains the row's space.
   */
  public void setPruneFunctionEnabled(boolean bl) {
    pruneSet.setVisible(bl);
    paintMe();
  }

  /**
   * The visibility of the prune row doubles as the on/off flag that setValue checks.
   */
  public boolean isPruneFunctionEnabled() {
    return pruneSet.isVisible();
  }

  public String getScheduleName() {
    return nameText.getText();
  }

  /**
   * Shows one dialog, then feeds its schedule and prune setting into a second dialog to display
   * them again. Each setVisible call blocks until that modal dialog closes.
   */
  public static void main(String args[]) {
    JFrame f = new JFrame();
    ArrayList ta = new ArrayList();
    VolumePairScheduleDialog df = new VolumePairScheduleDialog(f, "tet", ta);
    df.setPruneFunctionEnabled(false);
    df.setVisible(true);

    Schedule[] tmpsch = df.getSchedules();
    ArrayList tmpprune = df.getPruneSetting();
    df.isPruneFunctionEnabled();
    VolumePairScheduleDialog veridf = new VolumePairScheduleDialog(f, "veri",
        ta);
    veridf.setValue(tmpsch);
    veridf.setPrune(Integer.valueOf((String) tmpprune.get(0)).intValue(),
        Long.valueOf((String) tmpprune.get(1)).longValue());
    veridf.setVisible(true);

    System.exit(1);
  }
}
