/*
 * A modal dialog for creating, editing or deleting a snapshot schedule and its rules. It has two
 * pages that swap inside the content pane: componentPane lists the device's SMPs, and jPanel1
 * holds the rule form and its button bar. showNew opens the SMP page, and butNext records the
 * chosen SMP before moving to the form; showSchedule opens the form directly for an existing
 * Schedule. Each form control calls initDescription, which rewrites the summary text. but_create
 * checks the form, turns it into Rule rows and then into a starting schedule plus an optional
 * follow-up schedule that share one group value. It sends these to the device's data server and
 * refreshes the device's schedule list.
 */
package veltevan.snapshot;

import jalterix.dataService.SMP;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import ndmp.data.AuthData;
import ndmp.data.Rule;
import ndmp.data.Schedule;

import veltevan.DummySMP;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.tool.FixedLengthDoc;

import tool.Tool;

import xdr.XdrException;

public class RuleDialogVC extends InternalDialog implements CalendarPaneListener, SetTextCall
{
	/**
	 * Radio-button icons loaded in jbInit from the main frame's images: normal, selected, pressed,
	 * rollover, and rollover while selected. Both sync/split radio buttons use the same five
	 * icons.
	 */
	Icon rb;
	Icon rbs;
	Icon rbp;
	Icon rbr;
	Icon rbrs; 

	/**
	 * Owning pane. Its parent main frame supplies localized strings, icons, the current device and
	 * the desk used for centring. The constructor dereferences it immediately, so it must not be
	 * null.
	 */
	ScheduleAgentPane scheAgentPane;
	/**
	 * Renderers created as inner-class instances of the main frame's split-mirror pane. They are
	 * installed on SMP table column 2 (colour) and columns 6 to 9 (time).
	 */
	SplitMirrorPane.ColorRenderer cRenderer ;
	SplitMirrorPane.TimeRenderer timeRenderer;
	/**
	 * Renders SMP table columns 0 and 1 with the list-view icon.
	 */
	MyRendererForSMPTable toolRenderer;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();

	BorderLayout borderLayout3 = new BorderLayout();
	
	JPanel jPanel3 = new JPanel();
    JButton but_cancel = new JButton();
    JLabel jLabSelectType = new JLabel();
    /**
     * Item order fixes the rule type index: 0 once, 1 interval, 2 repeatedly.
     * cbx_type_actionPerformed, initDescription and the Rule built in but_apply all rely on these
     * indices.
     */
    JComboBox cbx_type = new JComboBox<>();
    JLabel jLabIntervalFrom = new JLabel();
    JLabel jLabTo = new JLabel();
    JLabel jLabSelectPeriod = new JLabel();
    /**
     * The selected index plus one is the Rule period: 1 hourly, 2 daily, 3 weekly, 4 monthly.
     * showEdit maps back with period minus one.
     */
    JComboBox cbx_period = new JComboBox<>();
    /**
     * Follow-up action for sync-then-split, in the order no action, after N hours, now, after
     * completed. initDescription and but_create identify the choice by comparing the item text
     * with the localized property, not by index.
     */
    JComboBox cbx_todoType = new JComboBox<>();
    ButtonGroup actGroup = new ButtonGroup();
    JRadioButton syncThenSplit = new JRadioButton();
    JRadioButton splitThenSync = new JRadioButton();
    JLabel jLabStartOn = new JLabel();
    JLabel jLabAfterTime = new JLabel();
    /**
     * Each spinner uses a SpinnerDateModel, so getValue returns a Date. jbInit replaces the
     * editors with a "yyyy/MM/dd HH:mm" date editor.
     */
    JSpinner spin_from_time = new JSpinner(new SpinnerDateModel());
    JSpinner spin_to_time = new JSpinner(new SpinnerDateModel());
    JSpinner spin_ontime = new JSpinner(new SpinnerDateModel());
    GroupBox gb_schedule = new GroupBox();
    JLabel jLabel6 = new JLabel();
    JTextArea txtarea_schedule = new JTextArea();
    /**
     * Holds the period value as text. For hourly it is a user-editable hour count. For the other
     * periods it is formatted from the start time and read-only. but_apply parses it back into
     * Rule.every_time.
     */
    JTextField txt_everytime = new JTextField();
    JLabel jLabName = new JLabel();
    JTextField txt_name = new JTextField();
    /**
     * Non-null only while an existing schedule is being edited, as set by showSchedule. but_create
     * then updates it in place instead of creating a new schedule, and but_delete removes it.
     */
    Schedule editSch;
	Schedule editPruneSch;
	/**
	 * The rule currently loaded in the form. When it is null, but_apply appends a new row;
	 * otherwise it replaces the row that holds this exact object.
	 */
	Rule editRule;
	Rule editPruneRule;
	
	JScrollPane jScrollPane2 = new JScrollPane();
	
	JPanel componentPane = new JPanel();
	
	JPanel buttonPane=new JPanel();

	GroupBox groupBoxSMP = new GroupBox();	
	JTable SMPTable;

	BorderLayout borderLayout4 = new BorderLayout();
	JButton butCancel = new JButton();
	JButton butNext = new JButton();
	
	/**
	 * SMP id string shown in jLabSelectSMP. but_create refuses to save while it is null. selSMPobj
	 * supplies the uids used to build the schedule's AuthData.
	 */
	String selSMP=null;
	SMP selSMPobj=null;
	JButton but_previous = new JButton();
	int effectiveValue = 128;
	JScrollPane spanRules = new JScrollPane();
	JTable tabRules = null;
	/**
	 * Column identifiers for the rule table: a blank index column, the name and the description.
	 */
	public Vector tabmodRulesColumn = new Vector(); 
	/**
	 * Each row stores its Rule object in model column 0 only. Rows are inserted from one-element
	 * vectors, and DefaultTableModel pads them with null to the three columns. RuleListRenderer
	 * draws all three columns from that Rule.
	 */
	public DefaultTableModel tabmodRules = new DefaultTableModel();
	
	/**
	 * Model row of the rule last clicked. The popup's Edit and Delete actions read it when the
	 * menu item is chosen.
	 */
	int selRuleIdx = 0;
	int selPRuleIdx = 0;
	RuleListRenderer ruleRenderer = null;
	
 JButton but_create = new JButton();
 JButton but_delete = new JButton();
 BorderLayout layPrune = new BorderLayout();
 public DefaultTableModel tabmodPRules = new DefaultTableModel();
 JLabel jLabSMP = new JLabel();
 JLabel jLabSelectSMP = new JLabel();
 JLabel jLabPrunePolicy = new JLabel();
 JTextField jTextField1 = new JTextField();
 /**
  * Hour count for the follow-up action, using a FixedLengthDoc(4) document and four columns. It is
  * shown only for the "after N hours" choice or for split-then-sync. but_create multiplies it by
  * 3600 to get seconds.
  */
 JTextField jTextFieldTodo = new JTextField(new FixedLengthDoc(4), "", 4);
 JLabel jLabTodoUnit = new JLabel();
 JLabel jLabel12 = new JLabel();
 
 int typeOfUse = -1;
 /**
  * 0 while sync-then-split is chosen and 1 while split-then-sync is chosen; the radio action
  * handlers set it. but_create uses it to decide how the follow-up value is derived and checked.
  */
 int todoType = -1;
 
	
	/**
	 * CalendarPaneListener callback that moves the start-on spinner to the chosen date. The
	 * spinner's change listener then refreshes the period text and the description.
	 */
	public void notifyDate(Date d)
	{
		((SpinnerDateModel)spin_ontime.getModel()).setValue(d);
	}	
	
	/**
	 * Reapplies every localized label, button text and combo item, for example after a language
	 * change. Emptying and refilling the combos can fire their listeners, which reset the period
	 * and rebuild the description. tabRules must already exist, because its column headers 1 and 2
	 * are relabelled here.
	 */
	public void setText() 
	{
		setTitle(scheAgentPane.parent.getProperty("snapshotSchedule_title"));
		jLabSelectType.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSelectType"));
		jLabIntervalFrom.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleIntervalFrom")+":");
		jLabTo.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleTo"));
		jLabSelectPeriod.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSelPeriod"));
		jLabStartOn.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleStartOn"));
		jLabAfterTime.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncTime"));
		gb_schedule.setLabel(scheAgentPane.parent.getProperty("snapshotSchedule_ruleConfig"));
		jLabel6.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleRulDes"));
		
		but_cancel.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleCancel"));
		
		jLabName.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleName"));
		butCancel.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleCancel"));
  	    butNext.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleCreate"));
  	    but_previous.setText(scheAgentPane.parent.getProperty("snapshotSchedule_rulePre"));
  	    but_create.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSave"));
  	    but_delete.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleDel"));
  	    
  	    jLabSMP.setText(scheAgentPane.parent.getProperty("configDSSMP_node")+":");
  	    jLabPrunePolicy.setText(scheAgentPane.parent.getProperty("snapshotSchedule_rulePrunePolicy")+":");
  	    	
  	    groupBoxSMP.setLabel(scheAgentPane.parent.getProperty("configDataServiceSMP_GroupTitle"));
  	    
  	    this.syncThenSplit.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplit"));
  	    this.splitThenSync.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSplitThenSync"));
  	    
  	    jLabTodoUnit.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleTodoUnit"));
  	    
		// The three type items must keep this order, because cbx_type indices are stored as
		// Rule.type.
		cbx_type.removeAllItems();
		cbx_type.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleOnce"));
		cbx_type.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleInterval"));
		cbx_type.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleRepeatedly"));	
		cbx_period.removeAllItems();	
		cbx_period.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleHourly"));
		cbx_period.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleDaily"));
		cbx_period.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleWeekly"));
		cbx_period.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleMonthly"));	
		
		
		// Items must stay in this order: showSchedule selects them by index (0 no action, 1 after,
		// 2 now, 3 after completed).
		cbx_todoType.removeAllItems();
		cbx_todoType.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitNoAction"));
		cbx_todoType.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitAfter"));
		cbx_todoType.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitNow"));
		cbx_todoType.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitAfterCompleted"));
		
		tabRules.getColumnModel().getColumn(1).setHeaderValue(scheAgentPane.parent.getProperty("snapshotSchedule_ruleName"));
        tabRules.getColumnModel().getColumn(2).setHeaderValue(scheAgentPane.parent.getProperty("snapshotSchedule_ruleDescription"));

	}
	
	/**
	 * Creates the renderers before jbInit because jbInit installs them on the SMP table. Any
	 * exception from jbInit is only logged, which can leave the dialog partly built.
	 */
	public RuleDialogVC(ScheduleAgentPane scheAgentPane)
	{
		super(scheAgentPane.parent, scheAgentPane.parent.getProperty("snapshotSchedule_title"), true, false);
		this.scheAgentPane = scheAgentPane;
		this.cRenderer = this.scheAgentPane.parent.splitMirrorPane.new ColorRenderer(true);
		this.timeRenderer = this.scheAgentPane.parent.splitMirrorPane.new TimeRenderer();
		toolRenderer = new MyRendererForSMPTable();
		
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
	
	/**
	 * Packs the dialog and centres it over the main frame's desk before showing or hiding it. For
	 * example, a desk of 1000×800 at (0,0) and a dialog of 600×400 give a location of (200,200).
	 * Hiding also packs and moves the dialog.
	 */
	@Override
	public void setVisible(boolean vis)
	{
    	pack();
		Rectangle rec = this.scheAgentPane.parent.desk.getBounds();
		Rectangle rec2 = this.getBounds();
		int x = (rec.width - rec2.width)/2 + rec.x;
        int y = (rec.height - rec2.height)/2 + rec.y;
        this.setLocation(x, y);
		super.setVisible(vis);
	}
	
	/**
	 * Starts a new schedule: clears the edit state and rule tables, resets the form fields, and
	 * shows the SMP selection page. The date argument, when not null, becomes the start time;
	 * otherwise the current time is used. The first SMP row is preselected if the table is not
	 * empty.
	 */
	public void showNew(String name, Date date, int _typeOfUse)
	{
		typeOfUse = _typeOfUse;
		editSch = null;
		editPruneSch = null;
		if (SMPTable.getRowCount()>0)
	    	SMPTable.changeSelection(0, 0, false, false);		
		Date d = new Date();
		spin_from_time.setValue(d);
		spin_to_time.setValue(d);
		spin_ontime.setValue((date != null) ? date : d);
		 
		txt_name.setText(name);
		
	    this.syncThenSplit.doClick();
		cbx_type.setSelectedIndex(0);
		cbx_todoType.setSelectedIndex(0);
		editRule = null;

		// Replaces the form page with the SMP page; revalidate and repaint make the swap visible.
		this.getContentPane().removeAll();
    	this.getContentPane().add(componentPane, BorderLayout.CENTER);
		componentPane.revalidate();
		componentPane.repaint();
    	this.repaint();
		
		// Rows are removed from the end toward the start so that the remaining indices stay valid
		// during the loop.
		for(int i=tabmodRules.getRowCount()-1; i>=0; i--)
			tabmodRules.removeRow(i);
		tabmodRules.fireTableDataChanged();
		
		for(int i=tabmodPRules.getRowCount()-1; i>=0; i--)
			tabmodPRules.removeRow(i);
		tabmodPRules.fireTableDataChanged();	
		
		but_delete.setVisible(false);
		but_previous.setVisible(true);
		selSMP = null;
		selSMPobj = null;
		
		// Renderers and widths are reapplied each time the page opens. Column 0 is fixed at 19 px,
		// and columns 1 and 2 are hidden here by giving them zero width.
		SMPTable.getColumnModel().getColumn(0).setCellRenderer(toolRenderer);
	    SMPTable.getColumnModel().getColumn(1).setCellRenderer(toolRenderer);
	    SMPTable.getColumnModel().getColumn(2).setCellRenderer(cRenderer);
	    SMPTable.getColumnModel().getColumn(6).setCellRenderer(timeRenderer);
	    SMPTable.getColumnModel().getColumn(7).setCellRenderer(timeRenderer);
	    SMPTable.getColumnModel().getColumn(8).setCellRenderer(timeRenderer);
	    SMPTable.getColumnModel().getColumn(9).setCellRenderer(timeRenderer);
	    
		SMPTable.getColumnModel().getColumn(0).setMinWidth(19);
	    SMPTable.getColumnModel().getColumn(0).setMaxWidth(19);
	    SMPTable.getColumnModel().getColumn(0).setPreferredWidth(19);
	    SMPTable.getColumnModel().getColumn(0).setWidth(19);
	    
	    //Don't show some columns in the table, use width value seting to zero.
	    SMPTable.getColumnModel().getColumn(1).setMinWidth(0);
	    SMPTable.getColumnModel().getColumn(1).setMaxWidth(0);
	    SMPTable.getColumnModel().getColumn(1).setPreferredWidth(0);
	    SMPTable.getColumnModel().getColumn(1).setWidth(0);
	    
	    SMPTable.getColumnModel().getColumn(2).setMinWidth(0);
	    SMPTable.getColumnModel().getColumn(2).setMaxWidth(0);
	    SMPTable.getColumnModel().getColumn(2).setPreferredWidth(0);
	    SMPTable.getColumnModel().getColumn(2).setWidth(0);
		
		cbx_period.setSelectedIndex(0);
		this.setVisible(true);
		
		System.err.println("Size report:"+this.getWidth()+"+"+this.getHeight());
	}
	
	/**
	 * Loads one rule into the form. Interval times of 0 mean "not set" and show the current time
	 * instead. Only hourly rules copy every_time into the text field; for other periods
	 * cbx_period_actionPerformed derives the text from the start time. For example, a rule with
	 * period 1 and every_time 6 shows "6" and selects index 0.
	 */
	public void showEdit(Rule rule)
	{
		Date d = new Date();
		txt_name.setText(rule.name);
		spin_ontime.setValue(new Date(rule.on_time));
		if(rule.interval_from_time == 0)
			spin_from_time.setValue(d);
		else
			spin_from_time.setValue(new Date(rule.interval_from_time));
		if(rule.interval_to_time == 0)
			spin_to_time.setValue(d);
		else
			spin_to_time.setValue(new Date(rule.interval_to_time));
		// Selecting the type and period fires their action handlers, which set visibility and the
		// period text before editRule is assigned.
		cbx_type.setSelectedIndex(rule.type);
		cbx_period.setSelectedIndex(rule.period-1);
		if(rule.period == 1)
			txt_everytime.setText(rule.every_time+"");
		editRule = rule;
	}
	
	/**
	 * Resets the form for a new rule after an SMP has been picked, and shows the SMP id. The rule
	 * table is not cleared, so rules already listed stay in place.
	 */
	public void showNewRule()
	{
		jLabSelectSMP.setText(selSMP);
		
		Date d = new Date();
		spin_from_time.setValue(d);
		spin_to_time.setValue(d);
		txt_name.setText("");
		cbx_type.setSelectedIndex(0);
		cbx_period.setSelectedIndex(0);
		
		txt_everytime.setText("1");
		editRule = null;
		
		jTextField1.setText("");
		jTextFieldTodo.setText("");
		this.repaint();
	}
	
	/**
	 * Opens the form for an existing schedule. It resolves the SMP, restores the sync/split
	 * choice, lists the rules (loading the first one into the form), then restores the follow-up
	 * choice from the same group's THEN schedule. The delete button is shown and the previous
	 * button hidden because there is no SMP page to go back to.
	 */
	public void showSchedule(Schedule sch, int _typeOfUse)
	{
		typeOfUse = _typeOfUse;
		editSch = null;
		editPruneSch = null;
		
		editSch = sch;
		
		but_delete.setVisible(true);
		but_previous.setVisible(false);

		// The SMP uid is the part after "+" in the auth pwd, the same layout but_create writes
		// (source uid + "+" + SMP uid); for example "7+42" gives 42. If no SMP matches, the label
		// stays blank and selSMP keeps its previous value.
		long smpId = Long.valueOf(sch.targetAuth.pwd.split("[+]")[1]);
		DummySMP dSmp = scheAgentPane.parent.getCurrentDevice().getSMP(smpId);
		jLabSelectSMP.setText("");
		if(dSmp != null)
		{
			selSMP = dSmp.realSMP.getSMPIdString();
			jLabSelectSMP.setText(selSMP);
			selSMPobj = dSmp.realSMP;
		}
		
		for(int i=tabmodRules.getRowCount()-1; i>=0; i--)
			tabmodRules.removeRow(i);
		// Clicking the radio resets the follow-up combo and hour field. It must therefore happen
		// before the follow-up schedule is read below, or the restored values would be wiped.
		if (sch.bu_type.compareTo("STARTSYNC") == 0)
			this.syncThenSplit.doClick();
		else if (sch.bu_type.compareTo("STARTSPLIT") == 0)
			this.splitThenSync.doClick();

		for(int i=0; i<sch.rules.size(); i++)
		{
			Rule rule = (Rule)sch.rules.get(i);
			if (i == 0)
				showEdit(rule);
			
			Vector rowData = new Vector();
			rowData.addElement(rule);			
			tabmodRules.insertRow(i, rowData);
		}
		tabmodRules.fireTableDataChanged();
		
		//find the follow-up schedule of the same group and set the todo
		for (Iterator i = scheAgentPane.parent.getCurrentDevice().schedules.iterator(); i.hasNext();)
		{
			Schedule psch = (Schedule)i.next();
			if (!psch.bu_type.startsWith("THEN") || psch.group != sch.group)
				continue;

			int every_time = ((Rule)psch.rules.get(0)).every_time;
			if (every_time == -2)
				cbx_todoType.setSelectedIndex(0);
			else if (every_time == -1)
				cbx_todoType.setSelectedIndex(3);
			else if (every_time == 0)
				cbx_todoType.setSelectedIndex(2);
			else
				cbx_todoType.setSelectedIndex(1);
			
			// Converts seconds back to whole hours, for example 7200 gives "2". Integer division
			// turns the negative codes into "0", but the hour field stays hidden for those
			// choices.
			jTextFieldTodo.setText(String.valueOf(every_time/3600));
			break;
		}
		
		this.getContentPane().removeAll();
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.revalidate();
		jPanel1.repaint();
		// Called directly so the period text is recomputed from the loaded start time now that the
		// form page is in place.
		cbx_period_actionPerformed(null);		

		setVisible(true);
	}

	//Component initialization
	private void jbInit() throws Exception
	{
    	// Builds both pages, wires every listener and fills the combos. Several listeners are
    	// attached before their combo has items, so filling the combos later runs those handlers
    	// once during construction.
    	getContentPane().setLayout(borderLayout1);
    	
    	Container contentPane = this.getContentPane();
    	
    	MainFrame mainFrameContent = scheAgentPane.parent;
    	contentPane.setBackground(MainFrame.mainBackground);
    	
    	// Putting the two radio buttons in one ButtonGroup lets only one be selected at a time.
    	actGroup.add(this.syncThenSplit);
    	actGroup.add(this.splitThenSync);
    	
    	jLabSelectType.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSelectType"));
    	cbx_type.setActionCommand("cbx_type");
    	// The listener is in place before the items are added further down. Adding the first item
    	// selects it and runs cbx_type_actionPerformed while cbx_period and cbx_todoType may still
    	// be empty, which is why that handler and initDescription check item counts.
    	cbx_type.addActionListener(new RuleDialogVC_cbx_type_actionAdapter(this));
    	
    	jLabIntervalFrom.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleIntervalFrom")+":");
    	jLabTo.setToolTipText("");
    	jLabTo.setEnabled(false);
    	jLabTo.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleTo"));
    	jLabSelectPeriod.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSelPeriod"));
    	jLabStartOn.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleStartOn"));
    	jLabAfterTime.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSplitTime"));
    	
    	rb=scheAgentPane.parent.getImageIcon("radioButton_none");
		rbs=scheAgentPane.parent.getImageIcon("radioButton_select");
		rbp=scheAgentPane.parent.getImageIcon("radioButton_press");
		rbr=scheAgentPane.parent.getImageIcon("radioButton_mouseIn");
		rbrs=scheAgentPane.parent.getImageIcon("radioButton_mouseInAndSelect");
    	
		this.syncThenSplit.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplit"));
		this.splitThenSync.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSplitThenSync"));
    	
    	this.syncThenSplit.setIcon(rb);
    	this.syncThenSplit.setPressedIcon(rbp);
    	this.syncThenSplit.setRolloverIcon(rbr);
    	this.syncThenSplit.setRolloverSelectedIcon(rbrs);
    	this.syncThenSplit.setSelectedIcon(rbs);
    	
    	this.splitThenSync.setIcon(rb);
    	this.splitThenSync.setPressedIcon(rbp);
    	this.splitThenSync.setRolloverIcon(rbr);
    	this.splitThenSync.setRolloverSelectedIcon(rbrs);
    	this.splitThenSync.setSelectedIcon(rbs); 
    	
    	jLabTodoUnit.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleTodoUnit"));

    	gb_schedule.setFont(new java.awt.Font("SansSerif", Font.BOLD, 18));
    	gb_schedule.setForeground(SystemColor.textHighlight);
    	gb_schedule.setLabel(scheAgentPane.parent.getProperty("snapshotSchedule_ruleConfig"));
    	gb_schedule.setLayout(new GridBagLayout());
    	
    	// Attached before the period items exist, so adding the first period item runs
    	// cbx_period_actionPerformed with period 1 (hourly).
    	cbx_period.addActionListener(new RuleDialogVC_cbx_period_actionAdapter(this));
    	jLabel6.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleRulDes"));
    	
		but_cancel.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleCancel"));
    	but_cancel.addActionListener(new RuleDialogVC_but_cancel_actionAdapter(this));
    	jPanel1.setLayout(borderLayout2);
    	
    	JPanel jPanel1 = this.jPanel1;
    	MainFrame mainFramePanel1 = this.scheAgentPane.parent;
    	jPanel1.setBackground(MainFrame.mainBackground);
    	
    	txtarea_schedule.setLineWrap(true);
    	txtarea_schedule.setWrapStyleWord(true);
    	txtarea_schedule.setEditable(false);
    	
    	// Any change to one of the three spinners rebuilds the description; the start-on spinner
    	// also recomputes the period text.
    	spin_from_time.addChangeListener(new RuleDialogVC_spin_from_time_changeAdapter(this));
    	spin_to_time.addChangeListener(new RuleDialogVC_spin_to_time_changeAdapter(this));
    	spin_ontime.addChangeListener(new RuleDialogVC_spin_ontime_changeAdapter(this));
    	jLabName.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleName"));
    	// Every insert or removal in the period field, including programmatic setText calls,
    	// rebuilds the description.
    	txt_everytime.getDocument().addDocumentListener(new DocumentListener()
    	{
			public void changedUpdate(DocumentEvent e) {
				initDescription();
			}
			public void insertUpdate(DocumentEvent e) {
				initDescription();
			}
			public void removeUpdate(DocumentEvent e) {
				initDescription();
			}
    	});
    	
    	// Typing in the follow-up hours field updates the "after N hour(s)" line of the
    	// description as the user types.
    	jTextFieldTodo.getDocument().addDocumentListener(new DocumentListener()
    	{
			public void changedUpdate(DocumentEvent e) {
				initDescription();
			}
			public void insertUpdate(DocumentEvent e) {
				initDescription();
			}
			public void removeUpdate(DocumentEvent e) {
				initDescription();
			}
    	});
    	    	
    	componentPane.setLayout(borderLayout4);
    	this.groupBoxSMP.setBackground(new Color(224,223,227));
    	componentPane.setForeground(Color.black);
	    	
	    butCancel.setActionCommand("Cancel");
	    butCancel.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleCancel"));
	    butCancel.addActionListener(new RuleDialogVC_butCancel_actionAdapter(this));
	    butNext.setVerifyInputWhenFocusTarget(true);
	    butNext.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleCreate"));
	    butNext.addActionListener(new RuleDialogVC_butNext_actionAdapter(this));
	    but_previous.setText(scheAgentPane.parent.getProperty("snapshotSchedule_rulePre"));
	    but_previous.addActionListener(new RuleDialogVC_but_previous_actionAdapter(this));
	    but_create.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSave"));
	    but_create.addActionListener(new RuleDialogVC_but_create_actionAdapter(this));
	    jPanel1.setMinimumSize(new Dimension(545, 419));

	    but_delete.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleDel"));
	    but_delete.addActionListener(new RuleDialogVC_but_delete_actionAdapter(this));
	    
	    jLabSMP.setText(scheAgentPane.parent.getProperty("configDSSMP_node")+" :");
	    jLabSelectSMP.setToolTipText("");
	    jLabPrunePolicy.setText(scheAgentPane.parent.getProperty("snapshotSchedule_rulePrunePolicy")+":");
	    
	    jTextField1.setMinimumSize(new Dimension(33, 22));
	    jTextField1.setPreferredSize(new Dimension(33, 22));
	    jTextField1.setText("");
	    // Pressing Enter in this field only rebuilds the description.
	    jTextField1.addActionListener(new RuleDialogVC_jTextField1_actionAdapter(this));	    
	    jLabel12.setToolTipText("");
	    
	    // Button bar for the form page: previous, save, delete, cancel. showNew and showSchedule
	    // toggle the visibility of previous and delete.
	    this.jPanel3.add(but_previous);
	    this.jPanel3.add(but_create, null);
	    this.jPanel3.add(but_delete, null);
	    this.jPanel3.add(but_cancel);
	    
	    JPanel jPanelMethod = new JPanel();
		MainFrame mainFrameMethod = scheAgentPane.parent;
	    jPanelMethod.setBackground(MainFrame.mainBackground);
	    
	    this.syncThenSplit.setSelected(true);
	    
		MainFrame mainFrameSyncRadio = scheAgentPane.parent;
	    this.syncThenSplit.setBackground(MainFrame.mainBackground);
	    MainFrame mainFrameSplitRadio = scheAgentPane.parent;
	    this.splitThenSync.setBackground(MainFrame.mainBackground);
	    
	    jPanelMethod.add(this.syncThenSplit);
	    this.syncThenSplit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                syncThenSplitActionPerformed(evt);
            }
        });
	    jPanelMethod.add(this.splitThenSync);
	    this.splitThenSync.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                splitThenSyncActionPerformed(evt);
            }
        });
	    todoType = 0;
	    
	    this.jPanel1.add(this.jPanel3, BorderLayout.SOUTH);
	    MainFrame mainFrameJPanel3 = this.scheAgentPane.parent;
	    this.jPanel3.setBackground(MainFrame.secondBackground);
	    
    	// The table shares the current device's tabmodVolMirror model, so its rows are that
    	// device's SMP list. butNext reads columns 0 and 3 from the same model. Cells are
    	// read-only. The table reports tracking the viewport height when the viewport is taller,
    	// so it stretches to fill the empty area below the rows.
    	SMPTable = new JTable(scheAgentPane.parent.getCurrentDevice().tabmodVolMirror){
    		public boolean isCellEditable(int rowIndex, int vColIndex) {
   				return false;

    		}

    		public boolean getScrollableTracksViewportHeight() { 
    			Component parent = getParent(); 
    			if (parent instanceof JViewport) {
    				return parent.getHeight() > getPreferredSize().height;
    			}
    			return false; 
    		}
    	};
	    
	    JViewport viewport = jScrollPane2.getViewport();
	    MainFrame mainFrameViewport = this.scheAgentPane.parent;
	    viewport.setBackground(MainFrame.mainBackground);
	    jScrollPane2.setAutoscrolls(true);
	    jScrollPane2.setMinimumSize(new Dimension(900, 250));
	    jScrollPane2.setRequestFocusEnabled(true);
	    GroupBox groupBoxSMP = this.groupBoxSMP;
	    MainFrame mainFrameGroupBox = this.scheAgentPane.parent;
	    groupBoxSMP.setBackground(MainFrame.mainBackground);
	    this.groupBoxSMP.setLayout(borderLayout3);
	    this.groupBoxSMP.setFont(new java.awt.Font("SansSerif", 0, 13));
	    this.groupBoxSMP.setForeground(Color.black);
	    this.groupBoxSMP.setVisible(true);
	    this.groupBoxSMP.setPreferredSize(new Dimension(900, 250));
	    this.groupBoxSMP.setLabel(scheAgentPane.parent.getProperty("configDataServiceSMP_GroupTitle"));
		
	    SMPTable.getColumnModel().getColumn(0).setCellRenderer(toolRenderer);
	    SMPTable.getColumnModel().getColumn(1).setCellRenderer(toolRenderer);
	    SMPTable.getColumnModel().getColumn(2).setCellRenderer(cRenderer);
	    SMPTable.getColumnModel().getColumn(6).setCellRenderer(timeRenderer);
	    SMPTable.getColumnModel().getColumn(7).setCellRenderer(timeRenderer);
	    SMPTable.getColumnModel().getColumn(8).setCellRenderer(timeRenderer);
	    SMPTable.getColumnModel().getColumn(9).setCellRenderer(timeRenderer);
	    
		SMPTable.getColumnModel().getColumn(0).setMinWidth(19);
	    SMPTable.getColumnModel().getColumn(0).setMaxWidth(19);
	    SMPTable.getColumnModel().getColumn(0).setPreferredWidth(19);
	    SMPTable.getColumnModel().getColumn(0).setWidth(19);
	    
	    //Don't show some columns in the table, use width value seting to zero.
	    SMPTable.getColumnModel().getColumn(1).setMinWidth(0);
	    SMPTable.getColumnModel().getColumn(1).setMaxWidth(0);
	    SMPTable.getColumnModel().getColumn(1).setPreferredWidth(0);
	    SMPTable.getColumnModel().getColumn(1).setWidth(0);
	    
	    // Column 2 gets 55 px at construction; showNew later narrows it to zero.
	    SMPTable.getColumnModel().getColumn(2).setMinWidth(55);
	    SMPTable.getColumnModel().getColumn(2).setMaxWidth(55);
	    SMPTable.getColumnModel().getColumn(2).setPreferredWidth(55);
	    SMPTable.getColumnModel().getColumn(2).setWidth(55);
	    
	    SMPTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    JTableHeader headerForBg = SMPTable.getTableHeader();
	    JTableHeader headerForFg = headerForBg;
		MainFrame mainFrameHeader = this.scheAgentPane.parent;
	    headerForBg.setBackground(MainFrame.tableHeaderBackground);
	    headerForFg.setForeground(MainFrame.tableHeaderForeground);
		// With reordering off, view column indices equal model indices, which the index-based
		// renderer and width setup above relies on.
		SMPTable.getTableHeader().setReorderingAllowed(false);
		JTable tableForSelBg = SMPTable;
		JTable tableForSelFg = tableForSelBg;
		MainFrame mainFrameSelBg = this.scheAgentPane.parent;
		tableForSelBg.setSelectionBackground(MainFrame.selectedBackground);
	    tableForSelFg.setSelectionForeground(MainFrame.selectedForeground);
	    SMPTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    JTable tableForRowBg = SMPTable;
	    JTable tableForRowFg = tableForRowBg;
		MainFrame mainFrameRowBg = this.scheAgentPane.parent;
	    tableForRowBg.setBackground(MainFrame.tableRowBackground);
	    tableForRowFg.setForeground(MainFrame.tableRowForeground);

		SMPTable.setMinimumSize(new Dimension(880, 250));
		SMPTable.setRequestFocusEnabled(true);
		SMPTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		SMPTable.setCellSelectionEnabled(false);
		SMPTable.setRowSelectionAllowed(true);
	    
		txt_name.setMaximumSize(new Dimension(200, 24));
		txt_name.setMinimumSize(new Dimension(200, 24));
		txt_name.setPreferredSize(new Dimension(200, 24));
		
		jTextFieldTodo.setMaximumSize(new Dimension(40, 24));
		jTextFieldTodo.setMinimumSize(new Dimension(40, 24));
		jTextFieldTodo.setPreferredSize(new Dimension(40, 24));
		
		cbx_type.setMaximumSize(new Dimension(200, 24));
		cbx_type.setMinimumSize(new Dimension(200, 24));
		cbx_type.setPreferredSize(new Dimension(200, 24));
		
		spin_from_time.setMaximumSize(new Dimension(200, 24));
		spin_from_time.setMinimumSize(new Dimension(200, 24));
		spin_from_time.setPreferredSize(new Dimension(200, 24));

		spin_to_time.setMaximumSize(new Dimension(200, 24));
		spin_to_time.setMinimumSize(new Dimension(200, 24));
		spin_to_time.setPreferredSize(new Dimension(200, 24));
		
		cbx_period.setMaximumSize(new Dimension(100, 24));
		cbx_period.setMinimumSize(new Dimension(100, 24));
		cbx_period.setPreferredSize(new Dimension(100, 24));
		
		txt_everytime.setMaximumSize(new Dimension(100, 24));
		txt_everytime.setMinimumSize(new Dimension(100, 24));
		txt_everytime.setPreferredSize(new Dimension(100, 24));
		
		spin_ontime.setMaximumSize(new Dimension(200, 24));
		spin_ontime.setMinimumSize(new Dimension(200, 24));
		spin_ontime.setPreferredSize(new Dimension(200, 24));
		
	    // In these constraints a gridwidth of 0 is GridBagConstraints.REMAINDER, so that cell
	    // fills the rest of its row. The rows are: 0 method radios, 1 SMP, 2 name, 3 type, 4 from,
	    // 5 to, 6 start on, 7 period, 8 follow-up, 10 description.
	    this.gb_schedule.add(jPanelMethod, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0
	    		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

	    this.gb_schedule.add(jLabSMP, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
	    this.gb_schedule.add(jLabSelectSMP, new GridBagConstraints(1, 1, 0, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 0), 0, 0)); 
	    this.gb_schedule.add(jLabName, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
	    this.gb_schedule.add(txt_name, new GridBagConstraints(1, 2, 0, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 0), 0, 0));
	    
	    this.gb_schedule.add(jLabSelectType, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
	    this.gb_schedule.add(cbx_type, new GridBagConstraints(1, 3, 0, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 0), 0, 0));
	    
	    this.gb_schedule.add(jLabIntervalFrom, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
	    this.gb_schedule.add(spin_from_time, new GridBagConstraints(1, 4, 0, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 0), 0, 0));
	    
	    this.gb_schedule.add(jLabTo, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
	    this.gb_schedule.add(spin_to_time, new GridBagConstraints(1, 5, 0, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 0), 0, 0)); 
	    
	    this.gb_schedule.add(jLabStartOn, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
	    this.gb_schedule.add(spin_ontime, new GridBagConstraints(1, 6, 0, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 0), 0, 0));
	    
	    this.gb_schedule.add(jLabSelectPeriod, new GridBagConstraints(0, 7, 0, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
	    
	    this.gb_schedule.add(jLabAfterTime, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0)); 
	    
	    // The follow-up row holds the action combo, the hour field and its unit label. Only the
	    // combo is visible until "after N hours" or split-then-sync is chosen.
	    JPanel todoPane = new JPanel();
	    todoPane.setLayout(new GridBagLayout());
	    MainFrame mainFrameTodo = this.scheAgentPane.parent;
	    todoPane.setBackground(MainFrame.secondBackground);
	    todoPane.add(cbx_todoType, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0)); 
	    todoPane.add(jTextFieldTodo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	    
	    todoPane.add(jLabTodoUnit, new GridBagConstraints(2, 0, 0, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 0, 0), 0, 0));
	    
	    this.gb_schedule.add(todoPane, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
	    
	    // Places the period value field next to the period combo so that both fill row 7 of the
	    // form.
	    JPanel combine = new JPanel();
	    combine.setLayout(new GridBagLayout());
	    MainFrame mainFrameCombine = this.scheAgentPane.parent;
	    combine.setBackground(MainFrame.secondBackground);
	    combine.add(txt_everytime, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
	    combine.add(cbx_period, new GridBagConstraints(1, 0, 0, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	    
	    this.gb_schedule.add(combine, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
	    	  
	    this.gb_schedule.add(jLabel6, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0
	    		,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 60, 10), 0, 0)); 
	    // The internal padding of 53 gives the read-only summary area extra height beyond a single
	    // line.
	    this.gb_schedule.add(txtarea_schedule, new GridBagConstraints(1, 10, 3, 2, 0.0, 0.0
	    		,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 53));

	    this.jPanel1.add(this.gb_schedule, BorderLayout.CENTER);

	    GroupBox gb_schedule = this.gb_schedule;
	    MainFrame mainFrameGbSchedule = this.scheAgentPane.parent;
	    gb_schedule.setBackground(MainFrame.mainBackground);
	    // The editors define the date text that initDescription copies into the summary, for
	    // example "yyyy/MM/dd HH:mm".
	    spin_from_time.setEditor(new JSpinner.DateEditor(spin_from_time, "yyyy/MM/dd HH:mm"));
	    spin_to_time.setEditor(new JSpinner.DateEditor(spin_to_time, "yyyy/MM/dd HH:mm"));
	    spin_ontime.setEditor(new JSpinner.DateEditor(spin_ontime, "yyyy/MM/dd HH:mm"));
	    // Read-only by default; cbx_type_actionPerformed and cbx_period_actionPerformed make it
	    // editable only for hourly periods.
	    txt_everytime.setEditable(false);

		// Adding these items runs the type and period handlers registered above, which set initial
		// visibility and period text.
		cbx_type.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleOnce"));
		cbx_type.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleInterval"));
		cbx_type.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleRepeatedly"));
		cbx_period.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleHourly"));
		cbx_period.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleDaily"));
		cbx_period.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleWeekly"));
		cbx_period.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleMonthly"));
		
		cbx_todoType.removeAllItems();
		cbx_todoType.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitNoAction"));
		cbx_todoType.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitAfter"));
		cbx_todoType.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitNow"));
		cbx_todoType.addItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitAfterCompleted"));
		// Registered after the items are added, so filling the combo here does not run
		// cbx_todoTypeItemStateChanged.
		cbx_todoType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                cbx_todoTypeItemStateChanged(evt);
            }
        });
	    jScrollPane2.getViewport().add(SMPTable, null);
	    this.groupBoxSMP.add(jScrollPane2, BorderLayout.CENTER);
	    componentPane.add(this.groupBoxSMP, BorderLayout.CENTER);
	    componentPane.add(this.buttonPane, BorderLayout.SOUTH);

	    
	    buttonPane.add(this.butNext, null);
	    this.getContentPane().add(componentPane, BorderLayout.CENTER);
	    
		// The first column header is blank; it shows the 1-based row number drawn by
		// RuleListRenderer.
		tabmodRulesColumn.clear();
		tabmodRulesColumn.add(" ");
		tabmodRulesColumn.add(scheAgentPane.parent.getProperty("snapshotSchedule_ruleName"));
		tabmodRulesColumn.add(scheAgentPane.parent.getProperty("snapshotSchedule_ruleDescription"));
		tabmodRules.setColumnIdentifiers(tabmodRulesColumn);
		
		// A null data vector leaves the model with no rows but with the three named columns.
		this.tabmodRules.setDataVector(null, tabmodRulesColumn);
		
		// Same read-only, viewport-filling setup as the SMP table, applied to the rule list.
		tabRules = new JTable(tabmodRules){
    		public boolean isCellEditable(int rowIndex, int vColIndex) {
   				return false;
    		}

    		public boolean getScrollableTracksViewportHeight() { 
    			Component parent = getParent(); 
    			if (parent instanceof JViewport) {
    				return parent.getHeight() > getPreferredSize().height;
    			}
    			return false; 
    		}
    	};		

	    tabRules.getColumnModel().getColumn(0).setPreferredWidth(19);
	    tabRules.getColumnModel().getColumn(0).setMaxWidth(19);
	    tabRules.getColumnModel().getColumn(0).setMinWidth(19);		
		
		// All columns share RuleListRenderer, which ignores the cell value and reads the Rule from
		// column 0 of the row.
		for(int i=0; i< tabmodRulesColumn.size(); i++)
		{
			tabRules.getColumnModel().getColumn(i).setCellRenderer(new RuleListRenderer());
		}		
		
		MainFrame mainFrameTabRules = this.scheAgentPane.parent;
		tabRules.setBackground(MainFrame.tableRowBackground);
		JTable tabRulesForFg = tabRules;
		tabRulesForFg.setForeground(MainFrame.tableRowForeground);
		tabRules.setMinimumSize(new Dimension(580, 200));
		tabRules.setRequestFocusEnabled(true);
		tabRules.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		tabRules.setCellSelectionEnabled(false);
		tabRules.setRowSelectionAllowed(true);
		tabRules.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// Mouse presses and selection changes both route to RuleList_MouseClicked; the selection
		// path passes a null event and shows no popup.
		tabRules.addMouseListener(new RuleList_mouseAdapter(this));
		
		RuleListSelectionListener listener = new RuleListSelectionListener(this);
		tabRules.getSelectionModel().addListSelectionListener(listener);
		
		spanRules.getViewport().add(tabRules, null);
		
	    buttonPane.add(butCancel, null);
	    JPanel buttonPane = this.buttonPane;
	    MainFrame mainFrameButtonPane = this.scheAgentPane.parent;
	    buttonPane.setBackground(MainFrame.secondBackground);
	    this.spanRules.getViewport().add(tabRules, null);
	    
	    this.SMPTable.revalidate();
	    this.SMPTable.repaint();
	    
	    // Hidden at start because the default follow-up choice, "no action", takes no hour count.
	    jTextFieldTodo.setVisible(false);
	    jLabTodoUnit.setVisible(false);
		setResizable(false);
	}
	
	/**
	 * Rebuilds the summary text from the form's current contents and replaces everything in the
	 * text area. Dates are copied from the spinner editors' text, not read from the models. For
	 * example, repeatedly, hourly with "3", sync-then-split "after" with "2" gives: Scheduling
	 * Repeatedly, a Start on line, Every 3 Hour, Split after 2 hour(s).
	 */
	public void initDescription()
	{
		StringBuffer tmp = new StringBuffer();
		int type = cbx_type.getSelectedIndex();
		tmp.append("Scheduling ");
		if(type == 0)
		{
			tmp.append("Once"+"\n");
			tmp.append("Start on ");
			tmp.append(((JSpinner.DefaultEditor)spin_ontime.getEditor()).getTextField().getText()+"\n");
		}
		else
		{
			if(type == 2)
				tmp.append("Repeatedly"+"\n");
			else if(type == 1)
			{
				tmp.append("Interval"+"\n");
				tmp.append("From : ");
				tmp.append(((JSpinner.DefaultEditor)spin_from_time.getEditor()).getTextField().getText()+"\n");
				tmp.append("To : ");
				tmp.append(((JSpinner.DefaultEditor)spin_to_time.getEditor()).getTextField().getText()+"\n");
			}
			tmp.append("Start on ");
			tmp.append(((JSpinner.DefaultEditor)spin_ontime.getEditor()).getTextField().getText()+"\n");
			
			// Maps the selected period index to 1–4. An empty combo gives 0, which matches no case
			// and adds no period line.
			switch(cbx_period.getSelectedIndex()+1)
			{
				case 1:
					tmp.append("Every "+txt_everytime.getText()+" Hour"+"\n");
					break;
				case 2:
					tmp.append("Every Day at "+txt_everytime.getText()+"\n");
					break;
				case 3:
					tmp.append("Every Week on ");
					tmp.append(txt_everytime.getText()+"\n");
					break;
				case 4:
					tmp.append("Every Month on "+txt_everytime.getText().toString());
					// The suffix comes from the raw text: "1", "2" and "3" get st, nd and rd; any
					// other text, such as "12", gets th.
					if(txt_everytime.getText().equalsIgnoreCase("1"))
						tmp.append("st");
					else if(txt_everytime.getText().equalsIgnoreCase("2"))
						tmp.append("nd");
					else if(txt_everytime.getText().equalsIgnoreCase("3"))
						tmp.append("rd");
					else
						tmp.append("th");
					tmp.append("\n");
					break;
			}
		}

		// The combo is still empty during construction when this runs from the type and period
		// handlers; the guard skips the follow-up line then.
		if(cbx_todoType.getItemCount() > 0)
		{
			if(this.syncThenSplit.isSelected())
			{
				// The choice is identified by comparing the item text with each localized
				// property, so the order of these checks decides the result if two properties have
				// the same text.
				if (((String)cbx_todoType.getSelectedItem()).equals(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitNoAction")))
					tmp.append("No Action");
				else if (((String)cbx_todoType.getSelectedItem()).equals(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitAfter")))
				{
					// A blank or non-numeric hour value is ignored, and the follow-up line is left
					// out of the summary.
					try
					{
						int hr = Integer.parseInt(jTextFieldTodo.getText());
						tmp.append("Split after "+hr+" hour(s)");
					}
					catch (Exception e) {}
				}
				else if (((String)cbx_todoType.getSelectedItem()).equals(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitNow")))
					tmp.append("Split immediately");
				else if (((String)cbx_todoType.getSelectedItem()).equals(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitAfterCompleted")))
					tmp.append("Split after sync completed");
				else
					tmp.append("using a unknown rule");
			}
			else if(this.splitThenSync.isSelected())
			{ 					
				// For split-then-sync there is no combo choice; the line appears only when the
				// hour field holds a number.
				try
				{
					int hr = Integer.parseInt(jTextFieldTodo.getText());
					tmp.append("Sync after "+hr+" hour(s)");
				}
				catch (Exception e) {}						
			}
		}

		// When the area already has text it is fully replaced; otherwise the new text is appended
		// to the empty area. Either way the area ends up holding exactly the new summary.
		int len = 0;		
		if((len = txtarea_schedule.getDocument().getLength()) > 0)
			txtarea_schedule.replaceRange(tmp.toString(), 0, len);
		else
			txtarea_schedule.append(tmp.toString());
	}
	
	/**
	 * Describes a stored Rule from its own fields rather than the form; RuleListRenderer uses it
	 * for column 2. It also overwrites the form's summary area with this text, so painting the
	 * rule table changes what the area shows.
	 */
	public String getRuleDescription(Rule rule)
	{
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		StringBuffer tmp = new StringBuffer();
		tmp.append("Scheduling ");
		
		int type = rule.type;
		if(type == 0)
		{
			tmp.append("Once"+"\n");
			tmp.append("Start on ");
			tmp.append(sdf2.format(new Date(rule.on_time))+"\n");
		}
		else
		{
			if(type == 2)
				tmp.append("Repeatedly"+"\n");
			else if(type == 1)
			{
				tmp.append("Interval"+"\n");
				tmp.append("From : ");
				tmp.append(sdf1.format(new Date(rule.interval_from_time))+"\n");
				tmp.append("To : ");
				tmp.append(sdf1.format(new Date(rule.interval_to_time))+"\n");
			}
			tmp.append("Start on ");
			tmp.append(sdf2.format(new Date(rule.on_time))+"\n");
			
			switch(rule.period)
			{
				case 1:
					tmp.append("Every "+rule.every_time+" Hour");
					break;
				case 2:
					tmp.append("Every Day at ");
					// Daily rules show the time of day taken from on_time, not from every_time.
					tmp.append(Rule.FORMAT_HOUR.format(rule.on_time));
					break;
				case 3:
					tmp.append("Every Week on ");
					// Weekly every_time uses Calendar.DAY_OF_WEEK numbering, 1 Sunday to 7
					// Saturday, as produced by but_apply. Values outside 1–7 add no day name.
					switch(rule.every_time)
					{
						case 1:
							tmp.append("Sunday");
							break;
						case 2:
							tmp.append("Monday");
							break;
						case 3:
							tmp.append("Tuesday");
							break;
						case 4:
							tmp.append("Wednesday");
							break;
						case 5:
							tmp.append("Thursday");
							break;
						case 6:
							tmp.append("Friday");
							break;
						case 7:
							tmp.append("Saturday");
							break;
						}
						break;
				case 4:
					tmp.append("Every Month on "+rule.every_time);
					// Monthly every_time is the day number: 1 gives "1st", 22 gives "22th", 15
					// gives "15th".
					switch(rule.every_time)
					{
					case 1:
						tmp.append("st");
						break;
					case 2:
						tmp.append("nd");
						break;
					case 3:
						tmp.append("rd");
						break;
					default:
						tmp.append("th");
						break;
					}
					break;
			}
		}

		int len = 0;		
		if((len = txtarea_schedule.getDocument().getLength()) > 0)
			txtarea_schedule.replaceRange(tmp.toString(), 0, len);
		else
			txtarea_schedule.append(tmp.toString());
		return tmp.toString();
	}

	public void getPeriodTimeString()
	{

	}
	
	/**
	 * Reacts to a rule type change. It first resets the period to hourly, which runs
	 * cbx_period_actionPerformed. It then shows or hides the interval and period controls: once
	 * hides all of them, interval shows everything, and repeatedly shows only the period controls.
	 * Finally it rebuilds the description and packs so the dialog fits the rows now shown.
	 */
	public void cbx_type_actionPerformed(ActionEvent e)
	{
		int type = cbx_type.getSelectedIndex();
		
		if(cbx_period.getItemCount() > 0)
			cbx_period.setSelectedIndex(0);

		// An index of -1 occurs while the combo is empty, such as during the refill in setText;
		// nothing is changed then.
		if(type < 0)
			return;
		
		// type 0 once
		if(type == 0)
		{
			spin_from_time.setVisible(false);
			spin_to_time.setVisible(false);
			cbx_period.setVisible(false);
			txt_everytime.setVisible(false);
			jLabSelectPeriod.setVisible(false);
			jLabIntervalFrom.setVisible(false);
			jLabTo.setVisible(false);
		}
		// type 2 repeatedly || 1 interval
		else if(type == 1 || type == 2)
		{
			cbx_period.setVisible(true);
			txt_everytime.setVisible(true);
			jLabSelectPeriod.setVisible(true);
			
			if(type == 1)
			{
				spin_from_time.setVisible(true);
				spin_to_time.setVisible(true);
				jLabIntervalFrom.setVisible(true);
				jLabTo.setVisible(true);
			}
			else
			{
				spin_from_time.setVisible(false);
				spin_to_time.setVisible(false);
				jLabIntervalFrom.setVisible(false);
				jLabTo.setVisible(false);
			}
			txt_everytime.setEditable(true);

			// An edited rule keeps its every_time as the default, except that 0 becomes "1". New
			// rules start at "1".
			if(editRule != null)
			{
				if(editRule.every_time==0)
					txt_everytime.setText("1");
				else
					txt_everytime.setText(editRule.every_time+"");
			}
			else
				txt_everytime.setText("1");
		}
		initDescription();
		pack();
	}
	
	/**
	 * Derives the period value text from the start-on date: monthly shows the day via FORMAT_DAY,
	 * weekly the weekday via FORMAT_WEEK, and daily the time via FORMAT_HOUR, all read-only. Only
	 * hourly is editable; it takes the edited rule's every_time (0 becomes "1") and otherwise
	 * leaves the text as it is.
	 */
	public void cbx_period_actionPerformed(ActionEvent e) 
	{
		int period = cbx_period.getSelectedIndex()+1;
		Date d = (Date)((SpinnerDateModel)spin_ontime.getModel()).getValue();
		
		if(period < 0)
			return;
		
		txt_everytime.setEditable(false);

		if(period == 4)
        {
        	txt_everytime.setText(Rule.FORMAT_DAY.format(d));
        }
        else if(period == 3)
        {
        	txt_everytime.setText(Rule.FORMAT_WEEK.format(d));
        }
        else if(period == 2)
        {
        	txt_everytime.setText(Rule.FORMAT_HOUR.format(d));
        }
        else if(period == 1)
        {
        	txt_everytime.setEditable(true);
        	
        	if(editRule != null)
			{
        		if(editRule.every_time==0)
        			txt_everytime.setText("1");
        		else
        			txt_everytime.setText(editRule.every_time+"");
    		}
        }
		initDescription();
	}	    
		
	public void spin_from_time_stateChanged(ChangeEvent e)
	{
		initDescription();
	}
	
	public void spin_to_time_stateChanged(ChangeEvent e)
	{
		initDescription();
	}	
	
	/**
	 * Only interval and repeated rules have a period whose text depends on the start time. For
	 * once rules, changing the start time does not rebuild the description here.
	 */
	public void spin_ontime_stateChanged(ChangeEvent e)
	{
		if(cbx_type.getSelectedIndex() == 1 || cbx_type.getSelectedIndex() == 2)
		{
			cbx_period_actionPerformed(null);
			initDescription();
		}
	}
	
	
	
	/**
	 * Selects the SMP row under the pointer. A null event selects row 0, column 0 instead.
	 */
	void SMPTable_mouseClicked(MouseEvent e)
	{
		int index = SMPTable.getSelectedRow();
		int col = 0;
        if (e != null)
        {
            index = SMPTable.rowAtPoint(new Point(e.getX(), e.getY()));
    		col = SMPTable.columnAtPoint(new Point(e.getX(), e.getY()));
        }
        else
        {
        	index = 0; col = 0;
        }
        
    	SMPTable.changeSelection(index, col, false, false);
	}
	
	/**
	 * Converts the form into a Rule and puts it in the rule table: appended when editRule is null,
	 * or replacing the row that holds that exact object. If no row matches, editRow stays 0 and
	 * row 0 is replaced. Once rules keep every_time and the interval times at 0; only the start
	 * time is taken from the spinner.
	 */
	public void but_apply_actionPerformed(ActionEvent e)
	{
		int type = cbx_type.getSelectedIndex();
		int period = cbx_period.getSelectedIndex()+1;
		int every_time = 0;
		long interval_from_time = 0;
		long interval_to_time = 0;
		long on_time = 0;
		Calendar cal = Calendar.getInstance();
		
		if(type == 1 || type == 2)
		{
			try
			{
				String every_str = txt_everytime.getText();
				if(type == 1)
				{
					interval_from_time = ((Date)((SpinnerDateModel)spin_from_time.getModel()).getValue()).getTime();
					interval_to_time = ((Date)((SpinnerDateModel)spin_to_time.getModel()).getValue()).getTime();
				}
				
				// Conversion of the period value. Hourly and monthly parse an integer. Daily
				// parses the time and stores minutes past midnight, so 14:30 gives 60*14+30 = 870.
				// Weekly stores Calendar.DAY_OF_WEEK, 1 to 7.
				switch(period)
				{
				case 1:
					every_time = Integer.parseInt(every_str);
					break;
				case 2:
					cal.setTime(Rule.FORMAT_HOUR.parse(every_str));
					every_time = 60*cal.get(Calendar.HOUR_OF_DAY)+cal.get(Calendar.MINUTE);
					break;
				case 3:
					cal.setTime(Rule.FORMAT_WEEK.parse(every_str));
	        		every_time = cal.get(Calendar.DAY_OF_WEEK);
					break;
				case 4:
					every_time = Integer.parseInt(every_str);
					break;
				}				
			}
			catch(ParseException ex)
			{
				Tool.printDebugMsg(ex);	
				ex.printStackTrace();
				JOptionPane.showMessageDialog(this, scheAgentPane.parent.getProperty("snapshotSchedule_ruleSetError"),
						scheAgentPane.parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		on_time = ((Date)((SpinnerDateModel)spin_ontime.getModel()).getValue()).getTime();
		
		Rule rule = new Rule(txt_name.getText().trim(), type, period, every_time, interval_from_time, interval_to_time, on_time);		
		
		int newRow = tabmodRules.getRowCount();
		 Vector rowData = new Vector();
			rowData.addElement(rule);
	
		if(this.editRule == null)
				tabmodRules.insertRow(newRow, rowData);
		else
		{
				int editRow = 0;
				// Compares by reference, so only the very Rule object loaded by showEdit is found.
				for(int i=0; i<tabmodRules.getRowCount(); i++)
					if(tabmodRules.getValueAt(i, 0) == this.editRule)
						editRow = i;
				tabmodRules.setValueAt(rule, editRow, 0);
		}
				
		tabmodRules.fireTableDataChanged();
	}
	
	public void but_cancel_actionPerformed(ActionEvent e)
	{
		this.setVisible(false);
	}	
	
	void butCancel_actionPerformed(ActionEvent e)
	{
		this.setVisible(false);
	}

	/**
	 * Proceeds only when an SMP row is selected. It reads the id string from model column 3 and
	 * the DummySMP from column 0 of the device model, resets the form, then swaps to the form page
	 * and packs.
	 */
	void butNext_actionPerformed(ActionEvent e)
	{
		if(SMPTable.getSelectedRowCount() > 0)
		{
			int sel = SMPTable.getSelectedRow();
			selSMP = (String)scheAgentPane.parent.getCurrentDevice().tabmodVolMirror.getValueAt(sel, 3);
			selSMPobj = ((DummySMP)scheAgentPane.parent.getCurrentDevice().tabmodVolMirror.getValueAt(sel, 0)).realSMP;
			showNewRule();
	    	this.getContentPane().removeAll();
			this.getContentPane().add(jPanel1, BorderLayout.CENTER);
			jPanel1.revalidate();
			jPanel1.repaint();
        	this.pack();
		}
	}
	
	/**
	 * Returns to the SMP page. The rule rows already entered stay in the table.
	 */
	void but_previous_actionPerformed(ActionEvent e)
	{
		this.getContentPane().removeAll();
		this.getContentPane().add(componentPane, BorderLayout.CENTER);
		jPanel1.setMinimumSize(new Dimension(545, 419));
		componentPane.revalidate();
		componentPane.repaint();
		this.jPanel1.revalidate();
		this.jPanel1.repaint();
    	this.pack();
	}	
	
	/**
	 * Selects the rule row under the pointer or, for a null event, keeps the current selection.
	 * Changing the selection triggers the selection listener, which re-enters with a null event;
	 * that call reselects the same row, so no further event fires. A popup appears on a popup
	 * trigger, a right-click, or any press in the index column.
	 */
	void RuleList_MouseClicked(MouseEvent e)
	{
		selRuleIdx = tabRules.getSelectedRow();
		int col = 0;
        if (e != null)
        {
        	selRuleIdx = tabRules.rowAtPoint(new Point(e.getX(), e.getY()));
    		col = tabRules.columnAtPoint(new Point(e.getX(), e.getY()));
        }
        
    	tabRules.changeSelection(selRuleIdx, 0, false, false);
        
    	if(tabRules.getSelectedRow() >= 0 && e != null &&
				(e.isPopupTrigger()||e.getButton()==MouseEvent.BUTTON3 || col == 0))
		{
			JPopupMenu mnu = new JPopupMenu();
			JMenuItem mnuItem1 = new JMenuItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleEditRule"));
			mnuItem1.addActionListener(
				new ActionListener()
				{
					// Loading the rule sets editRule, so the next save replaces this row instead
					// of adding one.
					public void actionPerformed(ActionEvent e)
					{
						Rule rule = (Rule)tabRules.getValueAt(selRuleIdx, 0);
						if(rule == null || !(rule instanceof Rule))
							return;	
						showEdit(rule);
					}
				}
			);
			mnu.add(mnuItem1);
			
			JMenuItem mnuItem2 = new JMenuItem(scheAgentPane.parent.getProperty("snapshotSchedule_ruleDeleteRule"));
	    	mnuItem2.addActionListener(
	    		new ActionListener()
	    		{
	    			// Removes the row at selRuleIdx as it stands when the item is chosen, then
	    			// clears the form for a new rule.
	    			public void actionPerformed(ActionEvent e)
	    			{
	    				tabmodRules.removeRow(selRuleIdx);
	        			tabmodRules.fireTableDataChanged();
	        			showNewRule();
	    			}
	    		}
	    	);
			mnu.add(mnuItem2);			
			
			mnu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	
	/**
	 * Saves the schedule. It checks the name (1–16 characters after trimming), a positive hourly
	 * value and, for intervals, an end after the start. Then but_apply updates the rule rows, the
	 * SMP auth is built, and the follow-up rule is derived. Finally it creates new schedules or
	 * updates the edited one, sends them to the data server and reports any rejected as invalid.
	 */
	void but_create_actionPerformed(ActionEvent e) 
	{
		try 
		{
			if (this.txt_name.getText().trim().length() > 16) 
			{
				JOptionPane.showMessageDialog(this, scheAgentPane.parent.getProperty("snapshotSchedule_setNameExceed16"),
						scheAgentPane.parent.getProperty("EvtOptSeverityWarning"), JOptionPane.WARNING_MESSAGE);
				return;
			}

			if (this.txt_name.getText().trim().length() == 0 ||
					this.txt_name.getText().trim().equals("")) 
			{
				JOptionPane.showMessageDialog(this, scheAgentPane.parent.getProperty("snapshotSchedule_ruleInputRuleName"),
						scheAgentPane.parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			try	{
				// Only an editable field, which means an hourly period, is checked. Non-numeric
				// text and values of 0 or less both show the same error.
				if (txt_everytime.isEditable() && Integer.parseInt(txt_everytime.getText().trim()) <= 0)
					throw new Exception();
			}
			catch (Exception exx) {
				JOptionPane.showMessageDialog(this, scheAgentPane.parent.getProperty("snapshotSchedule_ruleSetError"),
						scheAgentPane.parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			int type = cbx_type.getSelectedIndex();
			if (type == 1)
			{
				long interval_from_time = ((Date)((SpinnerDateModel)spin_from_time.getModel()).getValue()).getTime();
				long interval_to_time = ((Date)((SpinnerDateModel)spin_to_time.getModel()).getValue()).getTime();
				if (interval_to_time <= interval_from_time)
				{
					JOptionPane.showMessageDialog(this, scheAgentPane.parent.getProperty("snapshotSchedule_ruleInvalidRule"),
							scheAgentPane.parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
					return;
				}
			}

			// Puts the form's rule into the table first, which guarantees at least one row for
			// getValueAt(0, 0) further down.
			but_apply_actionPerformed(e);			
			
			AuthData auth = null;
			if (editSch != null)
			{
				auth = editSch.targetAuth;
				long smpId = Long.valueOf(auth.pwd.split("[+]")[1]);
				System.out.println("smpID="+smpId);
				DummySMP dSmp = scheAgentPane.parent.getCurrentDevice().getSMP(smpId);
				if(dSmp != null)
					selSMP = dSmp.realSMP.getSMPIdString();
			}
			
			if(selSMP == null) {
				System.out.println("SMP not found, invalid schedule !");
				return;
			}
			else
				System.out.println("sel smpid="+selSMP);
			
			// The pwd field is built as source uid + "+" + SMP uid, the layout showSchedule and
			// the edit path parse back.
			auth = new AuthData(String.valueOf(scheAgentPane.parent.getCurrentDevice().realDevice.uid),
					String.valueOf(selSMPobj.getSrcSMSUid())+"+"+
								   String.valueOf(selSMPobj.getSMPUid()));
			
			ArrayList rules = new ArrayList();
			for(int i=0 ; i<tabmodRules.getRowCount(); i++)
			{
				Rule rule = (Rule)tabmodRules.getValueAt(i, 0);
				rules.add(rule);
			}

			ArrayList rules2 = new ArrayList();
			Rule rule = (Rule)tabmodRules.getValueAt(0, 0);
			
			// Follow-up encoding in every_time: "now" becomes 0, "after completed" -1, and "no
			// action" -2; "after N hours" and split-then-sync use the typed hours.
			String str = jTextFieldTodo.getText();
			if (todoType == 0)
			{
				if (((String)cbx_todoType.getSelectedItem()).equals(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitNow")))
					str = "0";
				else if (((String)cbx_todoType.getSelectedItem()).equals(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitAfterCompleted")))
					str = "-1";
				else if (((String)cbx_todoType.getSelectedItem()).equals(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitNoAction")))
					str = "-2";
			}			
			
			try
			{
				int everytime = Integer.parseInt(str);
				
				// For sync-then-split, only "after N hours" is checked for a value above 0 and
				// converted to seconds, so 2 becomes 7200. The special codes pass through
				// unchanged. Split-then-sync always needs a positive hour count and is converted
				// the same way.
				if (todoType == 0)
				{
					if (((String)cbx_todoType.getSelectedItem()).equals(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitAfter")))
					{
						if (everytime <= 0)
						{
							JOptionPane.showMessageDialog(this, scheAgentPane.parent.getProperty("snapshotSchedule_ruleInvalidSplitTimeValue"),
									scheAgentPane.parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
							return;
						}
						
						everytime *= 3600;
					}
				}
				else if (everytime <= 0)
				{
					JOptionPane.showMessageDialog(this, scheAgentPane.parent.getProperty("snapshotSchedule_ruleInvalidSyncTimeValue"),
							scheAgentPane.parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
					return;
				}
				else
					everytime *= 3600;
				
				// The code -2 ("no action") produces no follow-up rule, so no THEN schedule is
				// created for it.
				if (everytime != -2)
				{
					Rule rule2 = new Rule(rule.name, 0, 0, everytime, 0, 0, 0);	
					rules2.add(rule2);
				}
			}
			catch (Exception ex)
			{
				String key = "snapshotSchedule_ruleInvalidSplitTimeValue";
				if (todoType == 1)
					key = "snapshotSchedule_ruleInvalidSyncTimeValue";
				
				Tool.printDebugMsg(ex);
				JOptionPane.showMessageDialog(this, scheAgentPane.parent.getProperty(key)+" "+str.toString(),
						scheAgentPane.parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
				ex.printStackTrace();
				return;
			}			
			
			this.setVisible(false);

			ArrayList newSchs = new ArrayList();			
			AuthData auth_tmp = auth;
			// The starting schedule's bu_type is STARTSYNC with a THENSPLIT follow-up, or
			// STARTSPLIT with THENSYNC when split-then-sync is chosen.
			String start="STARTSYNC", then="THENSPLIT";
			if (this.splitThenSync.isSelected())
			{
				start = "STARTSPLIT";
				then = "THENSYNC";
			}
			if(editSch == null)
			{
				Schedule sch = new Schedule(rules, "", "","", start, null, null, auth, false);
				// A new schedule's group is the current time in milliseconds. The follow-up copies
				// the same value, which is how showSchedule and but_delete find the pair.
				sch.group = new java.util.Date().getTime();					
				newSchs.add(sch);
				
				try {
					Thread.sleep(10);
				}
				catch (InterruptedException ex) {}
				
				if (rules2.size() > 0)
				{
					Schedule sch1 = new Schedule(rules2, "", "","", then, null, null, auth, false);
					sch1.group = sch.group;
					newSchs.add(sch1);
				}
			}
			else
			{
				// The edited schedule's rule list is replaced in place with the table's rules, so
				// the same Schedule object is sent again.
				editSch.rules.clear();
				editSch.rules.addAll(rules);
				newSchs.add(editSch);
				
				if (rules2.size() > 0)
				{
					Schedule sch = new Schedule(rules2, "", "","", then, null, null, auth, false);
					sch.group = editSch.group;
					newSchs.add(sch);
				}
				{
					// Every other schedule in the edited schedule's group, such as the old
					// follow-up, is deleted before the new set is added. This means a changed
					// follow-up replaces the old one instead of being stored alongside it.
					ArrayList sch2Del = new ArrayList();
					for(Iterator i = scheAgentPane.parent.getCurrentDevice().schedules.iterator(); i.hasNext();	)
					{
						Schedule sch = (Schedule)i.next();
						if (!sch.equals(editSch) && sch.group == editSch.group)
							sch2Del.add(sch);
					}
					
					if (sch2Del.size() > 0)
						scheAgentPane.parent.getCurrentDevice().dataServer.IFT_SCHEDULE_DEL(sch2Del);	
				}

				
			}
				
			

			scheAgentPane.parent.getCurrentDevice().dataServer.IFT_SCHEDULE_ADD(newSchs);
			
			// Any schedule in the returned list whose uid matches one just sent triggers a single
			// error message. The device's schedule list is refreshed on every path.
			ArrayList invalidList = scheAgentPane.checkIfValidSche(newSchs);
			if(invalidList.size()==0)
			{
				scheAgentPane.parent.getCurrentDevice().updateSchedules();
				return;
			}
			
			for(int i=0;i<invalidList.size();i++)
			{
				Schedule sche = (Schedule)invalidList.get(i);
				for(int j=0;j<newSchs.size();j++)
				{
					if(sche.uid==((Schedule)newSchs.get(j)).uid)
					{
						JOptionPane.showMessageDialog(this, scheAgentPane.parent.getProperty("snapshotSchedule_ruleInvalidRule"),
								scheAgentPane.parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
						scheAgentPane.parent.getCurrentDevice().updateSchedules();
						return;
					}
				}
			}
			scheAgentPane.parent.getCurrentDevice().updateSchedules();
		}
		catch(XdrException xde)
		{
			Tool.printDebugMsg(xde);	
			xde.printStackTrace();
			System.out.println("Create schedule fail!!");
			JOptionPane.showMessageDialog(this, scheAgentPane.parent.getProperty("configSnapshot_scheduleMsgSeverConError"),
					scheAgentPane.parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Draws every rule table column from the Rule in model column 0 of the row: the 1-based row
	 * number, the name, or the text from getRuleDescription.
	 */
	class RuleListRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value,
    			boolean isSelected, boolean hasFocus, int row, int column) 
		{
			super.getTableCellRendererComponent(
	            table, value, isSelected, hasFocus, row, column);
			
			value = table.getValueAt(row, 0);
			// Rows without a Rule keep the default text set by the superclass.
			if(value == null || !(value instanceof Rule))
				return this;
			
			Rule rule = (Rule)value;
			
			switch(column)
			{
				case 0:
					this.setText(String.valueOf(row+1));
					break;
				case 1:
					this.setText(rule.name);
					break;
				case 2:
					setText(getRuleDescription(rule));
					break;
			}
			
			return this;			
		}
	}
	
	/**
	 * Deletes the edited schedule together with every device schedule sharing its group, then
	 * refreshes the list. A data-server failure is only logged, and the dialog closes either way.
	 * editSch must be set, which is true only when opened through showSchedule.
	 */
	void but_delete_actionPerformed(ActionEvent e)
	{
		try 
		{
			ArrayList schs = new ArrayList();
			schs.add(editSch);
			
			for(Iterator i = scheAgentPane.parent.getCurrentDevice().schedules.iterator(); i.hasNext(); )
			{
				Schedule sch = (Schedule)i.next();
				if(sch.group == editSch.group)
					schs.add(sch);
			}
			
			scheAgentPane.parent.getCurrentDevice().dataServer.IFT_SCHEDULE_DEL(schs);	
			scheAgentPane.parent.getCurrentDevice().updateSchedules();
		}
		catch(XdrException ex)
		{
			Tool.printDebugMsg(ex);	
			ex.printStackTrace();					
		}
		
		setVisible(false);
	}	
	
	/**
	 * Captures tabRules at construction, so it must be created after the rule table. jbInit does
	 * this.
	 */
	class RuleListSelectionListener implements ListSelectionListener
	{
		RuleDialogVC adaptee;
		JTable table;
		RuleListSelectionListener(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
	        table = adaptee.tabRules;
		}
		
		public void valueChanged(ListSelectionEvent e)
		{
	        // Responds only to events from this table's own selection model while row selection is
	        // allowed.
	        if (e.getSource() == table.getSelectionModel() && table.getRowSelectionAllowed()) 
	        	adaptee.RuleList_MouseClicked(null);
		}		
	}
	
	/**
	 * Forwards mouse presses rather than clicks, so popup handling runs on the press.
	 */
	class RuleList_mouseAdapter extends MouseAdapter
	{
		RuleDialogVC adaptee;
		
		RuleList_mouseAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
	
		public void mousePressed(MouseEvent e)
		{
			adaptee.RuleList_MouseClicked(e);
		}
	}

	
	/**
	 * Adapter that forwards the form page's cancel button to but_cancel_actionPerformed.
	 */
	class RuleDialogVC_but_cancel_actionAdapter implements ActionListener
	{
		private RuleDialogVC adaptee;
		RuleDialogVC_but_cancel_actionAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			adaptee.but_cancel_actionPerformed(e);
		}
	}
	
	class RuleDialogVC_but_apply_actionAdapter implements ActionListener
	{
		private RuleDialogVC adaptee;
		RuleDialogVC_but_apply_actionAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			adaptee.but_apply_actionPerformed(e);
		}
	}	

	/**
	 * Forwards period combo actions to cbx_period_actionPerformed.
	 */
	class RuleDialogVC_cbx_period_actionAdapter implements ActionListener
	{
		private RuleDialogVC adaptee;
		RuleDialogVC_cbx_period_actionAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
		public void actionPerformed(ActionEvent actionEvent)
		{
			adaptee.cbx_period_actionPerformed(actionEvent);
		}
	}
	
	/**
	 * Forwards type combo actions to cbx_type_actionPerformed.
	 */
	class RuleDialogVC_cbx_type_actionAdapter implements ActionListener
	{
		private RuleDialogVC adaptee;
		RuleDialogVC_cbx_type_actionAdapter(RuleDialogVC ruleDialogVC)
		{
			this.adaptee = ruleDialogVC;
		}
		
		public void actionPerformed(ActionEvent actionEvent)
		{
			adaptee.cbx_type_actionPerformed(actionEvent);
		}
	}
	
	/**
	 * Forwards start-on spinner changes to spin_ontime_stateChanged.
	 */
	class RuleDialogVC_spin_ontime_changeAdapter implements ChangeListener 
	{
		private RuleDialogVC adaptee;
		RuleDialogVC_spin_ontime_changeAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
	
		public void stateChanged(ChangeEvent e)
		{
			adaptee.spin_ontime_stateChanged(e);
		}
		
	}
	
	class RuleDialogVC_spin_from_time_changeAdapter implements ChangeListener 
	{
		private RuleDialogVC adaptee;
		RuleDialogVC_spin_from_time_changeAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
	
		public void stateChanged(ChangeEvent e)
		{
			adaptee.spin_from_time_stateChanged(e);
		}
	}

	class RuleDialogVC_spin_to_time_changeAdapter implements ChangeListener 
	{
		private RuleDialogVC adaptee;
		RuleDialogVC_spin_to_time_changeAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
	
		public void stateChanged(ChangeEvent e)
		{
			adaptee.spin_to_time_stateChanged(e);
		}
	}
	
	/**
	 * Sends both presses and clicks to SMPTable_mouseClicked, so one click selects the row twice
	 * with the same result.
	 */
	class RuleDialogVC_SMPTable_mouseAdapter extends MouseAdapter 
	{
		RuleDialogVC adaptee;
	
		RuleDialogVC_SMPTable_mouseAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
	
		public void mousePressed(MouseEvent e)
		{
			adaptee.SMPTable_mouseClicked(e);
		}
		public void mouseClicked(MouseEvent e)
		{
			adaptee.SMPTable_mouseClicked(e);
		}
	}	
	
	class RuleDialogVC_butCancel_actionAdapter implements ActionListener
	{
		RuleDialogVC adaptee;
	
		RuleDialogVC_butCancel_actionAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
	
		public void actionPerformed(ActionEvent e)
		{
			adaptee.butCancel_actionPerformed(e);
		}
	}
	
	/**
	 * Forwards the SMP page's next button to butNext_actionPerformed.
	 */
	class RuleDialogVC_butNext_actionAdapter implements ActionListener
	{
		RuleDialogVC adaptee;
	
		RuleDialogVC_butNext_actionAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
	
		public void actionPerformed(ActionEvent e)
		{
			adaptee.butNext_actionPerformed(e);
		}
	}	
	
	class RuleDialogVC_but_previous_actionAdapter implements ActionListener
	{
		RuleDialogVC adaptee;
	
		RuleDialogVC_but_previous_actionAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
	
		public void actionPerformed(ActionEvent e)
		{
			adaptee.but_previous_actionPerformed(e);
		}
	}	
	
	/**
	 * Forwards the save button to but_create_actionPerformed.
	 */
	class RuleDialogVC_but_create_actionAdapter implements ActionListener 
	{
		RuleDialogVC adaptee;
	
		RuleDialogVC_but_create_actionAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
	
		public void actionPerformed(ActionEvent e)
		{
			// The button is disabled while the save runs and re-enabled after every normal return.
			// An unchecked exception would skip the re-enable.
			but_create.setEnabled(false);
			adaptee.but_create_actionPerformed(e);
			but_create.setEnabled(true);
		}
	}
	
	/**
	 * Forwards the delete button to but_delete_actionPerformed.
	 */
	class RuleDialogVC_but_delete_actionAdapter implements ActionListener 
	{
		RuleDialogVC adaptee;
	
		RuleDialogVC_but_delete_actionAdapter(RuleDialogVC adaptee)
		{
			this.adaptee = adaptee;
		}
	
		public void actionPerformed(ActionEvent e)
		{
			adaptee.but_delete_actionPerformed(e);
		}
	}
	
 void jTextField1_actionPerformed(ActionEvent e) 
 {
	 initDescription();
 }

 class RuleDialogVC_jTextField1_actionAdapter implements ActionListener 
 {
	 RuleDialogVC adaptee;

	 RuleDialogVC_jTextField1_actionAdapter(RuleDialogVC adaptee)
	 {
		 this.adaptee = adaptee;
	 }

	 public void actionPerformed(ActionEvent e)
	 {
		 adaptee.jTextField1_actionPerformed(e);
	 }
 }
 
 /**
  * Runs for both the deselected and the selected item. It hides the hour field, shows it only if
  * the event's item is "after N hours", then rebuilds the description and packs. Switching from
  * "after" to "now" shows it on the deselect event, then hides it on the select event.
  */
 private void cbx_todoTypeItemStateChanged(java.awt.event.ItemEvent evt) 
 {
	 jTextFieldTodo.setVisible(false);
	 jLabTodoUnit.setVisible(false);
	 
	 if (((String)evt.getItem()).equals(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncThenSplitAfter")))
	 {
		 jTextFieldTodo.setVisible(true);
		 jLabTodoUnit.setVisible(true);
	 }
	 initDescription();
	 pack();
 }
 private void syncThenSplitActionPerformed(java.awt.event.ActionEvent evt) 
 {
	 todoType = 0;
	 jLabAfterTime.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSplitTime"));
	 cbx_todoType.setSelectedIndex(0);
	 cbx_todoType.setVisible(true);
	 jTextFieldTodo.setText("");
	 jTextFieldTodo.setVisible(false);
	 jLabTodoUnit.setVisible(false);
	 initDescription();
 }
 
 private void splitThenSyncActionPerformed(java.awt.event.ActionEvent evt)
 {
	 todoType = 1;
	 jLabAfterTime.setText(scheAgentPane.parent.getProperty("snapshotSchedule_ruleSyncTime"));
	 cbx_todoType.setVisible(false);
	 jTextFieldTodo.setText("");
	 jTextFieldTodo.setVisible(true);
	 jLabTodoUnit.setVisible(true);
	 initDescription();
 }
 
 private void jTextFieldTodoKeyReleased(KeyEvent evt) 
 {
	 initDescription();
 }
 
 private void jTextFieldTodoFocusLost(FocusEvent evt) 
 {
	 initDescription();
 }
 
/**
 * Gives SMP table columns 0 and 1 the list-view icon. Any other column it renders gets no icon.
 */
class MyRendererForSMPTable extends DefaultTableCellRenderer
{       
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, 
            boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(
            table, value, isSelected, hasFocus, row, column);
        if (column == 0) {
            setIcon(scheAgentPane.parent.getImageIcon("listViewOnlyIcon"));
        }
        else if (column == 1) {
        	setIcon(scheAgentPane.parent.getImageIcon("listViewOnlyIcon"));
        }
        else
        	setIcon(null);
        
        return this;
    }
}     
 
}
