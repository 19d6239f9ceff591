package veltevan.snapshot;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ndmp.data.AuthData;
import ndmp.data.Rule;
import ndmp.data.Schedule;

import veltevan.DummyBAS;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;

import tool.Tool;

import xdr.XdrException;

/**
 * The snapshot schedule of one or more BASs: a CREATEBAT schedule for the first, a CREATEBATS one for each other,
 * and with a prune policy a DELBAT schedule for each (rule type 3: more than every_time images, 4: older than
 * every_time seconds), all of one group.
 */
public class RuleDialog2 extends InternalDialog implements CalendarPaneListener, SetTextCall
{
	ScheduleAgentPane scheAgentPane;
	MainFrame parent;
	Schedule editSch;
	ArrayList editSchs = new ArrayList();	// the schedules of the group edited
	ArrayList basPwds = new ArrayList();	// the BAS uids (decimal) of the schedule

	JPanel componentPane = new JPanel(new BorderLayout());
	GroupBox groupBoxBAS = new GroupBox();
	JTable BASTable;
	JPanel jPanel1 = new JPanel(new BorderLayout());
	GroupBox gb_schedule = new GroupBox();
	JLabel jLabBAS = new JLabel();
	JLabel jLabSelectBAS = new JLabel();
	JLabel jLabName = new JLabel();
	JTextField txt_name = new JTextField(16);
	JLabel jLabSelectType = new JLabel();
	JComboBox cbx_type = new JComboBox();
	JLabel jLabIntervalFrom = new JLabel();
	JSpinner spin_from_time = new JSpinner(new SpinnerDateModel());
	JLabel jLabTo = new JLabel();
	JSpinner spin_to_time = new JSpinner(new SpinnerDateModel());
	JLabel jLabStartOn = new JLabel();
	JSpinner spin_ontime = new JSpinner(new SpinnerDateModel());
	JLabel jLabSelectPeriod = new JLabel();
	JTextField txt_everytime = new JTextField(8);
	JComboBox cbx_period = new JComboBox();
	JLabel jLabPrunePolicy = new JLabel();
	JComboBox cbx_prune = new JComboBox();
	JTextField txt_prune = new JTextField(6);
	JLabel jLabPruneUnit = new JLabel();
	JLabel jLabel6 = new JLabel();
	JTextArea txtarea_schedule = new JTextArea(5, 30);
	JPanel buttonPane = new JPanel();
	JButton butNext = new JButton();
	JButton but_previous = new JButton();
	JButton but_create = new JButton();
	JButton but_delete = new JButton();
	JButton but_cancel = new JButton();

	public RuleDialog2(ScheduleAgentPane scheAgentPane)
	{
		super(scheAgentPane.parent, scheAgentPane.parent.getProperty("snapshotSchedule_title"), true, false);
		this.scheAgentPane = scheAgentPane;
		parent = scheAgentPane.parent;
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(MainFrame.mainBackground);
		BASTable = new JTable(parent.getCurrentDevice().tabmodBAS) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		BASTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		BASTable.getTableHeader().setReorderingAllowed(false);
		BASTable.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
		BASTable.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
		BASTable.setSelectionBackground(MainFrame.selectedBackground);
		BASTable.setSelectionForeground(MainFrame.selectedForeground);
		JScrollPane scroll = new JScrollPane(BASTable);
		scroll.getViewport().setBackground(MainFrame.mainBackground);
		groupBoxBAS.setLayout(new BorderLayout());
		groupBoxBAS.setBackground(MainFrame.mainBackground);
		groupBoxBAS.setPreferredSize(new Dimension(700, 250));
		groupBoxBAS.add(scroll, BorderLayout.CENTER);
		componentPane.add(groupBoxBAS, BorderLayout.CENTER);

		gb_schedule.setFont(new Font("SansSerif", Font.BOLD, 18));
		gb_schedule.setForeground(SystemColor.textHighlight);
		gb_schedule.setBackground(MainFrame.mainBackground);
		gb_schedule.setLayout(new GridBagLayout());
		spin_from_time.setEditor(new JSpinner.DateEditor(spin_from_time, "yyyy/MM/dd HH:mm"));
		spin_to_time.setEditor(new JSpinner.DateEditor(spin_to_time, "yyyy/MM/dd HH:mm"));
		spin_ontime.setEditor(new JSpinner.DateEditor(spin_ontime, "yyyy/MM/dd HH:mm"));
		txtarea_schedule.setLineWrap(true);
		txtarea_schedule.setWrapStyleWord(true);
		txtarea_schedule.setEditable(false);
		JPanel periodPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		periodPane.setBackground(MainFrame.mainBackground);
		periodPane.add(txt_everytime);
		periodPane.add(cbx_period);
		JPanel prunePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		prunePane.setBackground(MainFrame.mainBackground);
		prunePane.add(cbx_prune);
		prunePane.add(txt_prune);
		prunePane.add(jLabPruneUnit);
		addRow(0, jLabBAS, jLabSelectBAS);
		addRow(1, jLabName, txt_name);
		addRow(2, jLabSelectType, cbx_type);
		addRow(3, jLabIntervalFrom, spin_from_time);
		addRow(4, jLabTo, spin_to_time);
		addRow(5, jLabStartOn, spin_ontime);
		addRow(6, jLabSelectPeriod, periodPane);
		addRow(7, jLabPrunePolicy, prunePane);
		addRow(8, jLabel6, new JScrollPane(txtarea_schedule));
		jPanel1.add(gb_schedule, BorderLayout.CENTER);

		buttonPane.setBackground(MainFrame.secondBackground);
		buttonPane.add(butNext);
		buttonPane.add(but_previous);
		buttonPane.add(but_create);
		buttonPane.add(but_delete);
		buttonPane.add(but_cancel);
		getContentPane().add(componentPane, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		setText();
		RuleDialog2_fields_adapter fields = new RuleDialog2_fields_adapter(this);
		cbx_type.addActionListener(fields);
		cbx_period.addActionListener(fields);
		cbx_prune.addActionListener(fields);
		spin_from_time.addChangeListener(fields);
		spin_to_time.addChangeListener(fields);
		spin_ontime.addChangeListener(fields);
		txt_everytime.getDocument().addDocumentListener(fields);
		txt_prune.getDocument().addDocumentListener(fields);
		butNext.addActionListener(new RuleDialog2_butNext_actionAdapter(this));
		but_previous.addActionListener(new RuleDialog2_but_previous_actionAdapter(this));
		but_create.addActionListener(new RuleDialog2_but_create_actionAdapter(this));
		but_delete.addActionListener(new RuleDialog2_but_delete_actionAdapter(this));
		but_cancel.addActionListener(new RuleDialog2_but_cancel_actionAdapter(this));
	}

	void addRow(int y, Component label, Component comp)
	{
		gb_schedule.add(label, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
		gb_schedule.add(comp, new GridBagConstraints(1, y, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 0), 0, 0));
	}

	public void setText()
	{
		setTitle(parent.getProperty("snapshotSchedule_title"));
		groupBoxBAS.setLabel(parent.getProperty("configDataServiceBAS_GroupTitle"));
		gb_schedule.setLabel(parent.getProperty("snapshotSchedule_ruleConfig"));
		jLabBAS.setText(parent.getProperty("SnapshotSchedule_PruneRuletable_BAS")+":");
		jLabName.setText(parent.getProperty("snapshotSchedule_ruleName"));
		jLabSelectType.setText(parent.getProperty("snapshotSchedule_ruleSelectType"));
		jLabIntervalFrom.setText(parent.getProperty("snapshotSchedule_ruleIntervalFrom")+":");
		jLabTo.setText(parent.getProperty("snapshotSchedule_ruleTo"));
		jLabStartOn.setText(parent.getProperty("snapshotSchedule_ruleStartOn"));
		jLabSelectPeriod.setText(parent.getProperty("snapshotSchedule_ruleSelPeriod"));
		jLabPrunePolicy.setText(parent.getProperty("snapshotSchedule_rulePrunePolicy")+":");
		jLabPruneUnit.setText(parent.getProperty("Days"));
		jLabel6.setText(parent.getProperty("snapshotSchedule_ruleRulDes"));
		butNext.setText(parent.getProperty("snapshotSchedule_ruleCreate"));
		but_previous.setText(parent.getProperty("snapshotSchedule_rulePre"));
		but_create.setText(parent.getProperty("snapshotSchedule_ruleSave"));
		but_delete.setText(parent.getProperty("snapshotSchedule_ruleDel"));
		but_cancel.setText(parent.getProperty("snapshotSchedule_ruleCancel"));
		cbx_type.removeAllItems();
		cbx_type.addItem(parent.getProperty("snapshotSchedule_ruleOnce"));
		cbx_type.addItem(parent.getProperty("snapshotSchedule_ruleInterval"));
		cbx_type.addItem(parent.getProperty("snapshotSchedule_ruleRepeatedly"));
		cbx_period.removeAllItems();
		cbx_period.addItem(parent.getProperty("snapshotSchedule_ruleHourly"));
		cbx_period.addItem(parent.getProperty("snapshotSchedule_ruleDaily"));
		cbx_period.addItem(parent.getProperty("snapshotSchedule_ruleWeekly"));
		cbx_period.addItem(parent.getProperty("snapshotSchedule_ruleMonthly"));
		cbx_prune.removeAllItems();
		cbx_prune.addItem(parent.getProperty("None"));
		cbx_prune.addItem(parent.getProperty("snapshotSchedule_inBATCount"));
		cbx_prune.addItem(parent.getProperty("snapshotSchedule_inTime"));
	}

	public void notifyDate(Date d)
	{
		spin_ontime.setValue(d);
	}

	public void setVisible(boolean vis)
	{
		if (vis)
		{
			pack();
			setLocationRelativeTo(parent.desk);
		}
		super.setVisible(vis);
	}

	void showPage(boolean rulePage)
	{
		getContentPane().remove(rulePage ? componentPane : jPanel1);
		getContentPane().add(rulePage ? jPanel1 : componentPane, BorderLayout.CENTER);
		butNext.setVisible(!rulePage);
		but_previous.setVisible(rulePage && editSch == null);
		but_create.setVisible(rulePage);
		but_delete.setVisible(rulePage && editSch != null);
		if (rulePage)
			fields_changed();
		getContentPane().validate();
		pack();
		repaint();
	}

	public void showNew(String name, Date date, int typeOfUse)
	{
		editSch = null;
		editSchs.clear();
		while (BASTable.getColumnCount() > 0 && BASTable.getColumnModel().getColumn(0).getModelIndex() < 2)
			BASTable.removeColumn(BASTable.getColumnModel().getColumn(0));	// the DummyBAS and icon columns
		if (BASTable.getRowCount() > 0)
			BASTable.setRowSelectionInterval(0, 0);
		Date d = new Date();
		spin_from_time.setValue(d);
		spin_to_time.setValue(d);
		spin_ontime.setValue(date != null ? date : d);
		txt_name.setText(name);
		cbx_type.setSelectedIndex(0);
		cbx_period.setSelectedIndex(0);
		txt_everytime.setText("1");
		cbx_prune.setSelectedIndex(0);
		txt_prune.setText("");
		showPage(false);
		setVisible(true);
	}

	public void showSchedule(Schedule sch, int typeOfUse)
	{
		editSch = sch;
		editSchs.clear();
		editSchs.add(sch);
		for (Iterator i = parent.getCurrentDevice().schedules.iterator(); i.hasNext(); )
		{
			Schedule s = (Schedule)i.next();
			if (s.group == sch.group && s.uid != sch.uid)
				editSchs.add(s);
		}
		basPwds.clear();
		Rule prune = null;
		for (int i = 0; i < editSchs.size(); i++)
		{
			Schedule s = (Schedule)editSchs.get(i);
			if (s.bu_type.startsWith("CREATEBAT"))
				basPwds.add(s.targetAuth.pwd);
			else if (s.bu_type.equals("DELBAT"))
				prune = (Rule)s.rules.get(0);
		}
		showBASs();
		Rule rule = (Rule)sch.rules.get(0);
		txt_name.setText(rule.name);
		cbx_type.setSelectedIndex(rule.type);
		cbx_period.setSelectedIndex(Math.max(rule.period-1, 0));
		spin_from_time.setValue(rule.type == 1 ? new Date(rule.interval_from_time) : new Date());
		spin_to_time.setValue(rule.type == 1 ? new Date(rule.interval_to_time) : new Date());
		spin_ontime.setValue(new Date(rule.on_time));
		if (rule.period == 1 && rule.type != 0)
			txt_everytime.setText(String.valueOf(rule.every_time));
		cbx_prune.setSelectedIndex(prune == null ? 0 : prune.type-2);
		txt_prune.setText(prune == null ? "" : String.valueOf(prune.type == 3 ? prune.every_time : prune.every_time/86400));
		showPage(true);
		setVisible(true);
	}

	void showBASs()
	{
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < basPwds.size(); i++)
		{
			DummyBAS bas = parent.getCurrentDevice().getBAS(Long.valueOf((String)basPwds.get(i)).longValue());
			ids.append(i > 0 ? ", " : "").append(bas != null ? bas.realBAS.getBASIdString() : (String)basPwds.get(i));
		}
		jLabSelectBAS.setText(ids.toString());
	}

	void fields_changed()
	{
		int type = cbx_type.getSelectedIndex(), period = cbx_period.getSelectedIndex()+1;
		if (type < 0 || period < 1 || cbx_prune.getSelectedIndex() < 0)
			return;
		jLabIntervalFrom.setEnabled(type == 1);
		spin_from_time.setEnabled(type == 1);
		jLabTo.setEnabled(type == 1);
		spin_to_time.setEnabled(type == 1);
		jLabSelectPeriod.setEnabled(type != 0);
		cbx_period.setEnabled(type != 0);
		txt_everytime.setEnabled(type != 0);
		Date d = (Date)spin_ontime.getValue();
		if (period == 2)
			txt_everytime.setText(Rule.FORMAT_HOUR.format(d));
		else if (period == 3)
			txt_everytime.setText(Rule.FORMAT_WEEK.format(d));
		else if (period == 4)
			txt_everytime.setText(Rule.FORMAT_DAY.format(d));
		else if (!txt_everytime.isEditable())
			txt_everytime.setText("1");
		txt_everytime.setEditable(period == 1);
		txt_prune.setEnabled(cbx_prune.getSelectedIndex() > 0);
		jLabPruneUnit.setVisible(cbx_prune.getSelectedIndex() == 2);
		initDescription();
	}

	void initDescription()
	{
		Rule rule = buildRule(), prune = rule == null ? null : buildPrune(rule);
		txtarea_schedule.setText(rule == null ? "" : getRuleDescription(rule)+(prune == null ? "" : "\n"+getRuleDescription(prune)));
	}

	/** @return the rule the fields set, null when the hours of an hourly rule are not a positive number */
	Rule buildRule()
	{
		int type = cbx_type.getSelectedIndex(), period = cbx_period.getSelectedIndex()+1, every_time = 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime((Date)spin_ontime.getValue());
		try
		{
			if (type != 0)
				every_time = period == 1 ? Integer.parseInt(txt_everytime.getText().trim())
						: period == 2 ? 60*cal.get(Calendar.HOUR_OF_DAY)+cal.get(Calendar.MINUTE)
						: cal.get(period == 3 ? Calendar.DAY_OF_WEEK : Calendar.DAY_OF_MONTH);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
		if (type != 0 && period == 1 && every_time <= 0)
			return null;
		return new Rule(txt_name.getText().trim(), type, period, every_time,
				type == 1 ? ((Date)spin_from_time.getValue()).getTime() : 0,
				type == 1 ? ((Date)spin_to_time.getValue()).getTime() : 0, cal.getTimeInMillis());
	}

	/** @return the prune rule of the policy chosen (type 3 by image count, 4 by days), null for none or a bad value */
	Rule buildPrune(Rule rule)
	{
		int policy = cbx_prune.getSelectedIndex();
		try
		{
			int n = Integer.parseInt(txt_prune.getText().trim());
			return policy <= 0 || n <= 0 ? null : new Rule(rule.name, policy+2, 0, policy == 1 ? n : n*86400, 0, 0, rule.on_time);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	public String getRuleDescription(Rule rule)
	{
		if (rule.type == 3)
			return "Prune: more than "+rule.every_time+" images";
		if (rule.type == 4)
			return "Prune: expire before "+rule.every_time/86400+" days";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		StringBuffer tmp = new StringBuffer("Scheduling ");
		tmp.append(rule.type == 0 ? "Once" : rule.type == 1 ? "Interval" : "Repeatedly").append("\n");
		if (rule.type == 1)
			tmp.append("From : "+sdf.format(new Date(rule.interval_from_time))+"\nTo : "+sdf.format(new Date(rule.interval_to_time))+"\n");
		tmp.append("Start on "+sdf.format(new Date(rule.on_time)));
		Calendar cal = Calendar.getInstance();
		if (rule.type != 0 && rule.period == 1)
			tmp.append("\nEvery "+rule.every_time+" Hour");
		else if (rule.type != 0 && rule.period == 2)
			tmp.append("\nEvery Day at "+Rule.FORMAT_HOUR.format(new Date(rule.on_time)));
		else if (rule.type != 0 && rule.period == 3)
		{
			cal.set(Calendar.DAY_OF_WEEK, rule.every_time);
			tmp.append("\nEvery Week on "+Rule.FORMAT_WEEK.format(cal.getTime()));
		}
		else if (rule.type != 0 && rule.period == 4)
			tmp.append("\nEvery Month on "+rule.every_time+(rule.every_time == 1 ? "st" : rule.every_time == 2 ? "nd" : rule.every_time == 3 ? "rd" : "th"));
		return tmp.toString();
	}

	void butNext_actionPerformed(ActionEvent e)
	{
		int[] rows = BASTable.getSelectedRows();
		if (rows.length == 0)
			return;
		basPwds.clear();
		for (int i = 0; i < rows.length; i++)
			basPwds.add(String.valueOf(((DummyBAS)parent.getCurrentDevice().tabmodBAS.getValueAt(rows[i], 0)).realBAS.getBASUid()));
		showBASs();
		showPage(true);
	}

	void but_previous_actionPerformed(ActionEvent e)
	{
		showPage(false);
	}

	void but_cancel_actionPerformed(ActionEvent e)
	{
		setVisible(false);
	}

	void message(String key, String title, int type)
	{
		JOptionPane.showMessageDialog(this, parent.getProperty(key), parent.getProperty(title), type);
	}

	void but_create_actionPerformed(ActionEvent e)
	{
		String name = txt_name.getText().trim();
		if (name.length() > 16)
		{
			message("snapshotSchedule_setNameExceed16", "EvtOptSeverityWarning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (name.length() == 0)
		{
			message("snapshotSchedule_ruleInputRuleName", "notificationDialogTitle_Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		Rule rule = buildRule();
		if (rule == null)
		{
			message("snapshotSchedule_ruleSetError", "MessageTitleError", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (rule.type == 1 && rule.interval_to_time <= rule.interval_from_time)
		{
			message("snapshotSchedule_ruleInvalidRule", "notificationDialogTitle_Warning", JOptionPane.WARNING_MESSAGE);
			return;
		}
		Rule prune = buildPrune(rule);
		if (prune == null && cbx_prune.getSelectedIndex() > 0)
		{
			message("configSnapshot_createPurgeInteger", "MessageTitleError", JOptionPane.ERROR_MESSAGE);
			return;
		}
		setVisible(false);

		// a schedule of the group edited is sent again with its uid (an add replaces it), one dropped is deleted
		ArrayList old = new ArrayList(editSchs), newSchs = new ArrayList();
		long group = editSch != null ? editSch.group : new Date().getTime();
		for (int i = 0; i < basPwds.size(); i++)
		{
			String pwd = (String)basPwds.get(i);
			newSchs.add(getSchedule(old, i == 0 ? "CREATEBAT" : "CREATEBATS", pwd, rule, group));
			if (prune != null)
				newSchs.add(getSchedule(old, "DELBAT", pwd, prune, group));
		}
		try
		{
			if (old.size() > 0)
				parent.getCurrentDevice().dataServer.IFT_SCHEDULE_DEL(old);
			parent.getCurrentDevice().dataServer.IFT_SCHEDULE_ADD(newSchs);
			ArrayList invalidList = scheAgentPane.checkIfValidSche(newSchs);
			boolean invalid = false;
			for (int i = 0; i < invalidList.size(); i++)
				for (int j = 0; j < newSchs.size(); j++)
					invalid |= ((Schedule)invalidList.get(i)).uid == ((Schedule)newSchs.get(j)).uid;
			if (invalid)
				message("snapshotSchedule_ruleInvalidRule", "MessageTitleError", JOptionPane.ERROR_MESSAGE);
			parent.getCurrentDevice().updateSchedules();
		}
		catch (XdrException xde)
		{
			Tool.printDebugMsg(xde);
			xde.printStackTrace();
			message("snapshotSchedule_setFailed_message", "MessageTitleError", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** @return the schedule of that type and BAS taken out of old, or a new one of the group */
	Schedule getSchedule(ArrayList old, String type, String pwd, Rule rule, long group)
	{
		ArrayList rules = new ArrayList();
		rules.add(rule);
		for (Iterator i = old.iterator(); i.hasNext(); )
		{
			Schedule sch = (Schedule)i.next();
			if (sch.bu_type.equals(type) && sch.targetAuth.pwd.equals(pwd))
			{
				i.remove();
				sch.rules = rules;
				return sch;
			}
		}
		try
		{
			Thread.sleep(10);	// a new schedule's uid is the time it is made
		}
		catch (InterruptedException ex) {}
		Schedule sch = new Schedule(rules, "", "", "", type, null, null,
				new AuthData(String.valueOf(parent.getCurrentDevice().realDevice.uid), pwd), false);
		sch.group = group;
		return sch;
	}

	void but_delete_actionPerformed(ActionEvent e)
	{
		setVisible(false);
		try
		{
			parent.getCurrentDevice().dataServer.IFT_SCHEDULE_DEL(editSchs);
			parent.getCurrentDevice().updateSchedules();
		}
		catch (XdrException ex)
		{
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
			message("snapshotSchedule_setFailed_message", "MessageTitleError", JOptionPane.ERROR_MESSAGE);
		}
	}
}

class RuleDialog2_fields_adapter implements ActionListener, ChangeListener, DocumentListener {
	RuleDialog2 adaptee;
	RuleDialog2_fields_adapter(RuleDialog2 adaptee) { this.adaptee = adaptee; }
	public void actionPerformed(ActionEvent e) { adaptee.fields_changed(); }
	public void stateChanged(ChangeEvent e) { adaptee.fields_changed(); }
	public void insertUpdate(DocumentEvent e) { adaptee.initDescription(); }
	public void removeUpdate(DocumentEvent e) { adaptee.initDescription(); }
	public void changedUpdate(DocumentEvent e) { adaptee.initDescription(); }
}

class RuleDialog2_butNext_actionAdapter implements ActionListener {
	RuleDialog2 adaptee;
	RuleDialog2_butNext_actionAdapter(RuleDialog2 adaptee) { this.adaptee = adaptee; }
	public void actionPerformed(ActionEvent e) { adaptee.butNext_actionPerformed(e); }
}

class RuleDialog2_but_previous_actionAdapter implements ActionListener {
	RuleDialog2 adaptee;
	RuleDialog2_but_previous_actionAdapter(RuleDialog2 adaptee) { this.adaptee = adaptee; }
	public void actionPerformed(ActionEvent e) { adaptee.but_previous_actionPerformed(e); }
}

class RuleDialog2_but_create_actionAdapter implements ActionListener {
	RuleDialog2 adaptee;
	RuleDialog2_but_create_actionAdapter(RuleDialog2 adaptee) { this.adaptee = adaptee; }
	public void actionPerformed(ActionEvent e) { adaptee.but_create_actionPerformed(e); }
}

class RuleDialog2_but_delete_actionAdapter implements ActionListener {
	RuleDialog2 adaptee;
	RuleDialog2_but_delete_actionAdapter(RuleDialog2 adaptee) { this.adaptee = adaptee; }
	public void actionPerformed(ActionEvent e) { adaptee.but_delete_actionPerformed(e); }
}

class RuleDialog2_but_cancel_actionAdapter implements ActionListener {
	RuleDialog2 adaptee;
	RuleDialog2_but_cancel_actionAdapter(RuleDialog2 adaptee) { this.adaptee = adaptee; }
	public void actionPerformed(ActionEvent e) { adaptee.but_cancel_actionPerformed(e); }
}
