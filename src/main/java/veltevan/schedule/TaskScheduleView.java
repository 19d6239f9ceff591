/*
 * Builds the panel that both adds a media-scan schedule and displays an existing one on the
 * current device. The constructor lays out the controls in jbInit and fills the period and
 * priority combos from controller value lists, or from built-in defaults. show then switches
 * between an editable add mode (taskId -1) and a read-only view mode, in which each control is
 * replaced by a blue HTML label. The scan-type combo, its item listener and the drive-click
 * listener share mediaScanTarget, which records the slot, logical drive or placeholder 0 that a
 * new task will target. On Add, butAdd_actionPerformed validates the start time and target, and
 * setSchedule turns the choices into an identifier type and argument array for
 * addMediaScanSchedule; Delete is handed to the list panel.
 */
package veltevan.schedule;

import jalterix.AgentException;
import jalterix.EIException;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummyScheduleDescriptor;
import veltevan.DummyScheduleMediaScan;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

import tool.Tool;

/**
 * Implements SetTextCall so that setText can reload every caption from parent.getProperty and
 * rebuild the combos. parent also supplies the current device with its drives and logical drives,
 * and the message dialog.
 */
public class TaskScheduleView extends JPanel implements SetTextCall
{
    MainFrame parent;
    TaskScheduleListPanel panList;
    int periodBaseIdx = 0;     //Specify the base number of this list
    int periodExeOnceIdx = 0;     //If the idx equals this, it will be execute once
    int periodMinStartTime = 0;     //indicate when to start
    int priorityBaseIdx = 0;     //Specify the base number of this list
    /**
     * Index 0 holds 0 seconds for the Exe Once entry, and index k holds the seconds of cbxPeriod
     * item k, so show can map a stored period back to a combo index. With the default list it is
     * {0, 1, 60, 3600, 86400, 604800}.
     */
    int[] periodSec;     //this array holds the value of period in second for each period idx

    /**
     * Holds a slot number in slot mode, a logical drive ID in LD mode, 0 for scan types that need
     * no pick, and -1 when nothing is chosen. setSchedule adds nothing while it is -1.
     */
    int mediaScanTarget = -1; // if scan type is "a logical drives in slot" or "a logical drive", mediaScanTarget will be > -1

    FrontViewPane frontView;
    PanelTitle panViewTitle;

    //Current Schedule ID
    int taskId = -1;
    /**
     * Descriptor fetched in view mode for the shown task. When the device returns null, view mode
     * fills in no values.
     */
    DummyScheduleDescriptor scheduleData;

    JOptionPanel msg;
    JPanel panButton = new JPanel();
    JButton butAdd = new JButton();
    JButton butDel = new JButton();
    JPanel panPeriod = new JPanel();
    JLabel labPeriod = new JLabel();
    FlowLayout flayPeriod = new FlowLayout();
    JPanel panPriority = new JPanel();
    JLabel labPriority = new JLabel();
    FlowLayout flayPriority = new FlowLayout();
    JComboBox cbxPriority;
    JComboBox cbxPeriod;
    GroupBox gbxSchedule = new GroupBox();
    JPanel panSchedule = new JPanel();

    JPanel panMediaScan = new JPanel();
    VerticalFlowLayout vlayMediaScan = new VerticalFlowLayout();
    BorderLayout bdlayThis = new BorderLayout();
    FlowLayout flaySchedule = new FlowLayout();
    VerticalFlowLayout vlaySchedule = new VerticalFlowLayout();
    JPanel panStartTime = new JPanel();
    JLabel labStartTime = new JLabel();
    JLabel labSpinStartTime = new JLabel();
    JLabel labCbxScanType = new JLabel();
    JLabel labCbxPeriod = new JLabel();
    JLabel labCbxPriority = new JLabel();
    JLabel labChkCtlrInit = new JLabel();
    JLabel labChkExeConcurrently = new JLabel();
    SpinnerDateModel dmStartTime = new SpinnerDateModel();
    JSpinner spinStartTime = new JSpinner(dmStartTime);
    /**
     * Reaches into the spinner's default date editor for its text field and formatter so jbInit
     * can replace the display format with sdf. The casts rely on JSpinner creating a DateEditor
     * for a SpinnerDateModel.
     */
    JFormattedTextField ftxt = ((JSpinner.DefaultEditor) spinStartTime.getEditor()).getTextField();
    DefaultFormatterFactory factory = (DefaultFormatterFactory) ftxt.getFormatterFactory();
    DateFormatter formatter = (DateFormatter) factory.getDefaultFormatter();
    /**
     * Display pattern for the start time; a date renders like 2030 Jan 05 14:30, with the month
     * name taken from the default locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMM dd HH:mm");
    FlowLayout flayStartTime = new FlowLayout();
    JPanel panScanType = new JPanel();
    JLabel labScanType = new JLabel();
    JComboBox cbxScanType;
    FlowLayout flayScanType = new FlowLayout();
    JPanel panCtlrInit = new JPanel();
    JCheckBox chkCtlrInit = new JCheckBox();
    FlowLayout flayCtlrInit = new FlowLayout();
    JPanel panExeConcurrently = new JPanel();
    JCheckBox chkExeConcurrently = new JCheckBox();
    FlowLayout flayExeConcurrently = new FlowLayout();

    /**
     * Receives clicks on frontView's drive table and records the clicked target in
     * mediaScanTarget.
     */
    MouseListenerOnDrives drivesListener;

    /**
     * True only in add mode, where it sets the enabled state of the combos, check boxes and
     * spinner.
     */
    boolean canEditSchedule = false;

    //Constructor
    public TaskScheduleView(MainFrame mainFrame, TaskScheduleListPanel listPanel) throws AgentException
    {
        parent = mainFrame;
        this.panList = listPanel;
        // jbInit must run first because it creates the combos and frontView that refresh and
        // setText use.
        jbInit();

        // With taskId still -1, this shows the empty add form.
        refresh();
        // Rebuilds the captions and combo items, then calls show again to restore the selections
        // that removeAllItems cleared.
        setText();
    }

    public void setText()
    {

        // removeAllItems fires item events with no selection, which cbxScanType_itemStateChanged
        // ignores through its null check. The six items must keep this order, because show selects
        // them by index 0 to 5 and setSchedule matches them by caption.
        cbxScanType.removeAllItems();
        cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeSlot"));
        cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeLd"));
        cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeAllLd"));
        cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeGSpare"));
        cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeAssignDrive"));
        cbxScanType.addItem(parent.getProperty("taskAdd_ScanTypeEligibleDrive"));

        try    //get defined value from ctrl and add to the combo box.
        {
            // Any failure while querying the controller is only logged, leaving the combos filled
            // only as far as the query got.
            initPriorityAndPeriodBox();
        }
        catch (Exception Ex)
        {
            Tool.printDebugMsg(Ex);
            Ex.printStackTrace();
        }
        butAdd.setText(parent.getProperty("ButtonAdd"));
        butDel.setText(parent.getProperty("ButDel"));
        labPeriod.setText(parent.getProperty("taskAdd_period") + ":");
        labPriority.setText(parent.getProperty("taskAdd_priority") + ":");
        labStartTime.setText(parent.getProperty("taskAdd_startTime") + ":");
        labScanType.setText(parent.getProperty("taskAdd_ScanType") + ":");
        chkCtlrInit.setText(parent.getProperty("taskAdd_ExeWhenCtlrInit"));
        chkExeConcurrently.setText(parent.getProperty("taskAdd_ExeConcurrently"));

        // Reapplies the current task's selections and labels, since refilling the combos above
        // reset them.
        show(taskId);
        this.revalidate();
        this.repaint();
    }

    private void initPriorityAndPeriodBox() throws AgentException
    {
        int[] rv = null;
        // In dummy mode the controller is not queried and the defaults below are used.
        if (!this.parent.dummyMode)
        {
            try
            {
                // On EIException the device is marked as not supporting task schedules, and rv
                // stays null so the defaults apply.
                rv = this.parent.getCurrentDevice().realDevice.getScheduleValueList(20);
            }
            catch (EIException eiEx)
            {
                parent.getCurrentDevice().supportTaskSchedule = false;
            }
        }
        // Default layout: rv[2] is the base index, rv[3] the Exe Once index, rv[4] the minimum
        // start time, and rv[5] onward the period lengths in seconds. rv[0] and rv[1] are not read
        // here.
        if (rv == null)
        {
            rv = new int[10];
            rv[0] = 5;
            rv[1] = 4;
            rv[2] = 1;
            rv[3] = 0;
            rv[4] = 1;
            rv[5] = 1;
            rv[6] = 60;
            rv[7] = 3600;
            rv[8] = 86400;
            rv[9] = 604800;
        }

        this.cbxPeriod.removeAllItems();
        // One slot per period value plus slot 0 for Exe Once, so 10 values give 10 - 4 = 6
        // entries.
        this.periodSec = new int[rv.length - 4];
        this.periodSec[0] = 0;

        // Exe Once must be item 0 so that combo indexes line up with periodSec.
        this.cbxPeriod.addItem(parent.getProperty("ExeOnce")); //item for Exe Once
        periodBaseIdx = rv[2];
        periodExeOnceIdx = rv[3];
        periodMinStartTime = rv[4];
        // rv[i] lands at periodSec[i - 4] and becomes combo item i - 4; for example, rv[5] = 1 is
        // item 1, "1 Sec".
        for (int i = 5; i < rv.length; i++)   //get the value from ctlr
        {
            periodSec[i - 4] = rv[i];
            // Picks the largest unit that divides the value evenly. 7200 fails the week and day
            // tests, passes 7200 % 3600 == 0 and reads "2 Hours". 90 is not a multiple of 60 and
            // reads "90 Secs". An exact single unit uses the singular caption.
            if (rv[i] % 604800 == 0)
            {
                if (rv[i] == 604800)
                {
                    this.cbxPeriod.addItem("1 " + parent.getProperty("Week"));
                }
                else
                {
                    this.cbxPeriod.addItem(rv[i] / 604800 + " " + parent.getProperty("Weeks"));
                }
            }
            else if (rv[i] % 86400 == 0)
            {
                if (rv[i] == 86400)
                {
                    this.cbxPeriod.addItem("1 " + parent.getProperty("Day"));
                }
                else
                {
                    this.cbxPeriod.addItem(rv[i] / 86400 + " " + parent.getProperty("Days"));
                }
            }
            else if (rv[i] % 3600 == 0)
            {
                if (rv[i] == 3600)
                {
                    this.cbxPeriod.addItem("1 " + parent.getProperty("Hour"));
                }
                else
                {
                    this.cbxPeriod.addItem(rv[i] / 3600 + " " + parent.getProperty("Hours"));
                }
            }
            else if (rv[i] % 60 == 0)
            {
                if (rv[i] == 60)
                {
                    this.cbxPeriod.addItem("1 " + parent.getProperty("Min"));
                }
                else
                {
                    this.cbxPeriod.addItem(rv[i] / 60 + " " + parent.getProperty("Mins"));
                }
            }
            else
            {
                if (rv[i] == 1)
                {
                    this.cbxPeriod.addItem("1 " + parent.getProperty("Sec"));
                }
                else
                {
                    this.cbxPeriod.addItem(rv[i] + " " + parent.getProperty("Secs"));

                }
            }
        }


        // The priority list is read the same way, with the same fallback on failure or in dummy
        // mode.
        rv = null;
        if (!this.parent.dummyMode)
        {
            try
            {
                rv = this.parent.getCurrentDevice().realDevice.getScheduleValueList(12);
            }
            catch (EIException eiEx)
            {
                parent.getCurrentDevice().supportTaskSchedule = false;
            }
        }
        // Default priority list: rv[2] is the base index and rv[3] onward are the priority values.
        if (rv == null)
        {
            rv = new int[7];
            rv[0] = 4;
            rv[1] = 1;
            rv[2] = 0;
            rv[3] = 0;
            rv[4] = 30;
            rv[5] = 40;
            rv[6] = 70;
        }


        this.cbxPriority.removeAllItems();
        // setSchedule sends priorityBaseIdx plus the selected combo index as the priority
        // argument.
        priorityBaseIdx = rv[2];
        for (int i = 3; i < rv.length; i++)
        {
            // Each value is bucketed by threshold, so the defaults 0, 30, 40 and 70 produce low,
            // normal, improved and high. A value of 100 or more adds no item, so later values no
            // longer match their rv position.
            if (rv[i] < 30)
            {
                this.cbxPriority.addItem(parent.getProperty("taskPriority_low"));
            }
            else if (rv[i] < 40)
            {
                this.cbxPriority.addItem(parent.getProperty("taskPriority_normal"));
            }
            else if (rv[i] < 70)
            {
                this.cbxPriority.addItem(parent.getProperty("taskPriority_imporved"));
            }
            else if (rv[i] < 100)
            {
                this.cbxPriority.addItem(parent.getProperty("taskPriority_high"));

            }
        }
    }

    //Component initialization
    private void jbInit() throws AgentException
    {
        this.panViewTitle = new PanelTitle(parent, "");
        this.frontView = new FrontViewPane(parent);
        // View mode 0 is also the mode the slot scan type sets, matching the first scan type in
        // the combo.
        this.frontView.setViewMode(0);
        // Initial scan-type captions; setText later rebuilds the combo with the same six captions
        // in the same order.
        Vector scanTypes = new Vector();

        //set layout to FlowLayout with align to left
        this.flayStartTime.setAlignment(FlowLayout.LEFT);
        this.flayStartTime.setHgap(5);

        this.spinStartTime.setMinimumSize(new Dimension(129, 22));
        this.spinStartTime.setPreferredSize(new Dimension(150, 22));
        scanTypes.add(parent.getProperty("taskAdd_ScanTypeSlot"));
        scanTypes.add(parent.getProperty("taskAdd_ScanTypeLd"));
        scanTypes.add(parent.getProperty("taskAdd_ScanTypeAllLd"));
        scanTypes.add(parent.getProperty("taskAdd_ScanTypeGSpare"));
        scanTypes.add(parent.getProperty("taskAdd_ScanTypeAssignDrive"));
        scanTypes.add(parent.getProperty("taskAdd_ScanTypeEligibleDrive"));

        this.cbxScanType = new JComboBox(scanTypes);
        // Registered before the other combos are filled, so every later selection change keeps
        // frontView's view mode and mediaScanTarget in step with the chosen scan type.
        this.cbxScanType.addItemListener(new TaskScheduleView_cbxScanType_itemAdapter(this));

        //Initialize the combo box
        //Period list is filled in initPriorityAndPeriodBox()
        this.cbxPeriod = new JComboBox();

        //Priority list is filled in initPriorityAndPeriodBox()
        this.cbxPriority = new JComboBox();
        // Needs both combos created above; an AgentException here propagates out of the
        // constructor.
        initPriorityAndPeriodBox();

        this.setLayout(bdlayThis);
        butAdd.setText(parent.getProperty("ButtonAdd"));
        butDel.setText(parent.getProperty("ButDel"));
        butAdd.addActionListener(new TaskScheduleView_butAdd_actionAdapter(this));
        butDel.addActionListener(new TaskScheduleView_butDel_actionAdapter(this));

        labPeriod.setMinimumSize(new Dimension(80, 17));
        labPeriod.setPreferredSize(new Dimension(80, 17));
        labPeriod.setToolTipText("");
        labPeriod.setText(parent.getProperty("taskAdd_period") + ":");
        panPeriod.setLayout(flayPeriod);
        flayPeriod.setAlignment(FlowLayout.LEFT);

        labPriority.setMinimumSize(new Dimension(80, 17));
        labPriority.setPreferredSize(new Dimension(80, 17));
        labPriority.setText(parent.getProperty("taskAdd_priority") + ":");
        panPriority.setLayout(flayPriority);
        flayPriority.setAlignment(FlowLayout.LEFT);
        gbxSchedule.setLayout(flaySchedule);
        gbxSchedule.setLabel("");
        gbxSchedule.setOpaque(true);
        panMediaScan.setLayout(vlayMediaScan);
        flaySchedule.setAlignment(FlowLayout.LEFT);
        panSchedule.setLayout(vlaySchedule);
        labStartTime.setMinimumSize(new Dimension(80, 17));
        labStartTime.setPreferredSize(new Dimension(80, 17));
        labSpinStartTime.setPreferredSize(new Dimension(180, 22));

        labStartTime.setText(parent.getProperty("taskAdd_startTime") + ":");
        panStartTime.setLayout(flayStartTime);
        frontView.setMinimumSize(new Dimension(400, 250));
        labScanType.setText(parent.getProperty("taskAdd_ScanType") + ":");
        panScanType.setLayout(flayScanType);
        flayScanType.setAlignment(FlowLayout.LEFT);
        // Both check-box rows start hidden. show reveals them in add mode, or in view mode when
        // the task has the matching flag set.
        panCtlrInit.setVisible(false);
        panExeConcurrently.setVisible(false);

        //set the text on these checkbox
        this.chkCtlrInit.setText(parent.getProperty("taskAdd_ExeWhenCtlrInit"));
        this.panCtlrInit.setLayout(flayCtlrInit);
        flayCtlrInit.setAlignment(FlowLayout.LEFT);

        this.chkExeConcurrently.setText(parent.getProperty("taskAdd_ExeConcurrently"));
        this.panExeConcurrently.setLayout(flayExeConcurrently);
        flayExeConcurrently.setAlignment(FlowLayout.LEFT);

        vlayMediaScan.setHgap(0);
        vlayMediaScan.setHorizontalFill(true);
        // panMediaScan stacks the concurrency row, scan type, priority and period, while
        // panSchedule holds start time, the controller-init row and then panMediaScan. Each row
        // pairs an editing control with a hidden label that view mode uses instead.
        panMediaScan.add(panExeConcurrently, null);
        panSchedule.add(panStartTime, null);
        panSchedule.add(panCtlrInit, null);
        panStartTime.add(labStartTime, null);
        panStartTime.add(spinStartTime, null);
        panStartTime.add(labSpinStartTime, null);
        panMediaScan.add(panScanType, null);
        panScanType.add(labScanType, null);
        panScanType.add(cbxScanType, null);
        panScanType.add(labCbxScanType, null);

        panMediaScan.add(panPriority, null);
        gbxSchedule.add(frontView, null);
        gbxSchedule.add(panSchedule, null);
        panSchedule.add(panMediaScan, null);
        panButton.add(butAdd, null);
        panButton.add(butDel, null);
        this.add(panViewTitle, BorderLayout.NORTH);
        this.add(gbxSchedule, BorderLayout.CENTER);
        this.add(panButton, BorderLayout.SOUTH);

        panPriority.add(labPriority, null);
        panPriority.add(cbxPriority, null);
        panPriority.add(labCbxPriority, null);

        panMediaScan.add(panPeriod, null);
        panPeriod.add(labPeriod, null);
        panPeriod.add(cbxPeriod, null);
        panPeriod.add(labCbxPeriod, null);
        panCtlrInit.add(chkCtlrInit, null);
        panCtlrInit.add(labChkCtlrInit, null);
        panExeConcurrently.add(chkExeConcurrently, null);
        panExeConcurrently.add(labChkExeConcurrently, null);
        // frontView forwards clicks on its drive table to this listener.
        drivesListener = new MouseListenerOnDrives();
        frontView.addMouseListenerOnDrives(drivesListener);
        setBackground(MainFrame.mainBackground);
        gbxSchedule.setBackground(MainFrame.mainBackground);
        panButton.setBackground(MainFrame.mainBackground);
        panCtlrInit.setBackground(MainFrame.mainBackground);
        panExeConcurrently.setBackground(MainFrame.mainBackground);
        panMediaScan.setBackground(MainFrame.mainBackground);
        panPeriod.setBackground(MainFrame.mainBackground);
        panPriority.setBackground(MainFrame.mainBackground);
        panScanType.setBackground(MainFrame.mainBackground);
        panSchedule.setBackground(MainFrame.mainBackground);
        panStartTime.setBackground(MainFrame.mainBackground);
        butAdd.setBackground(MainFrame.buttonColor);
        butDel.setBackground(MainFrame.buttonColor);
        chkCtlrInit.setBackground(MainFrame.mainBackground);
        chkExeConcurrently.setBackground(MainFrame.mainBackground);
        // Called with a null event to set the view mode and mediaScanTarget for the initially
        // selected scan type.
        cbxScanType_itemStateChanged(null);
        this.msg = parent.msg;

        // Applies sdf to the spinner's editor so the start time is shown and parsed with that
        // pattern.
        this.formatter.setFormat(sdf);

        this.revalidate();
        this.repaint();
    }

    public void show(int newTaskId)
    {
        taskId = newTaskId;
        // Clears any drive selection and target left from the previous task before either mode
        // redraws.
        frontView.unSelectedAllDrives();
        frontView.showSelected = false;
        frontView.setViewMode(0);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMM dd HH:mm");

        mediaScanTarget = -1;
        // Add mode shows and enables every control, hides the read-only labels and sets the
        // defaults.
        if (newTaskId == -1)   //ADD TASK
        {
            canEditSchedule = true;
            panMediaScan.setVisible(true);

            butDel.setVisible(false);
            butAdd.setVisible(true);

            cbxPriority.setEnabled(canEditSchedule);
            cbxPeriod.setEnabled(canEditSchedule);
            cbxScanType.setEnabled(canEditSchedule);
            cbxScanType.setVisible(true);
            cbxPriority.setVisible(true);
            cbxPeriod.setVisible(true);
            labCbxScanType.setVisible(false);
            labCbxPriority.setVisible(false);
            labCbxPeriod.setVisible(false);

            chkCtlrInit.setEnabled(canEditSchedule);
            chkExeConcurrently.setEnabled(canEditSchedule);
            panCtlrInit.setVisible(true);
            chkCtlrInit.setVisible(true);
            labChkCtlrInit.setVisible(false);
            panExeConcurrently.setVisible(true);
            chkExeConcurrently.setVisible(true);
            labChkExeConcurrently.setVisible(false);

            spinStartTime.setEnabled(canEditSchedule);
            spinStartTime.setVisible(true);
            panViewTitle.setTitle(parent.getProperty("panAddTitle"));
            // The start time defaults to the controller's date-time, which is also the lower bound
            // isTimeValid compares against.
            dmStartTime.setValue(new Date(parent.getCurrentDevice().ctlrParameter.controllerParam.getDateTime()));
            spinStartTime.setModel(dmStartTime);
            labSpinStartTime.setVisible(false);

            // set default value
            chkCtlrInit.setSelected(false);
            // Defaults are Exe Once, the first scan type and the first priority. Selecting scan
            // type 0 fires the item listener when the selection changes.
            cbxPeriod.setSelectedIndex(0);

            cbxScanType.setSelectedIndex(0);
            cbxPriority.setSelectedIndex(0);
            chkExeConcurrently.setSelected(false);
        }
        else   //VIEW SCHEDULE
        {
            // View mode hides the editing controls and puts each shown value into a blue HTML
            // label. panCtlrInit and panExeConcurrently appear only when their flag is set.
            canEditSchedule = false;

            butAdd.setVisible(false);
            butDel.setVisible(true);

            cbxPriority.setVisible(false);
            cbxPeriod.setVisible(false);
            cbxScanType.setVisible(false);
            chkCtlrInit.setVisible(false);
            chkExeConcurrently.setVisible(false);
            spinStartTime.setVisible(false);

            panViewTitle.setTitle(parent.getProperty("panViewTitle"));

            scheduleData = parent.getCurrentDevice().getScheduledTask(newTaskId);
            DummyScheduleMediaScan parameterData;
            if (scheduleData != null)  //set the value of components according to mediascanData
            {

                // The stored start time is in seconds. Casting to long before multiplying by 1000
                // keeps a value such as 2,000,000,000 s from overflowing int when it becomes
                // milliseconds.
                dmStartTime.setValue(new Date(((long) scheduleData.getStartingTime()) * 1000));
                spinStartTime.setModel(dmStartTime);
                labSpinStartTime.setText("<html><font color=\"blue\">" + sdf.format(new Date(((long) scheduleData.getStartingTime()) * 1000)) + "</font></htm>");
                labSpinStartTime.setVisible(true);
                panCtlrInit.setVisible(scheduleData.getIsExeOnCtlrInit());
                chkCtlrInit.setSelected(scheduleData.getIsExeOnCtlrInit());
                labChkCtlrInit.setVisible(scheduleData.getIsExeOnCtlrInit());

                if (scheduleData.getIsExeOnCtlrInit())
                {
                    labChkCtlrInit.setText("<html><font color=\"blue\">" + parent.getProperty("taskAdd_ExeWhenCtlrInit") + "</font></htm>");
                }

                int secs = scheduleData.getPeriod();
                int i = 0;
                // Linear search for the stored period's seconds. Because periodSec and cbxPeriod
                // share indexes, i is the matching combo item; 3600 gives i = 3 with the default
                // list.
                while (i < periodSec.length && periodSec[i] != secs)
                {
                    i++;
                }
                cbxPeriod.setSelectedIndex(i);
                labCbxPeriod.setText("<html><font color=\"blue\">" + cbxPeriod.getSelectedItem() + "</font></htm>");
                labCbxPeriod.setVisible(true);

                // The media-scan rows stay hidden unless the task's identifier string is
                // MediaScan.
                panMediaScan.setVisible(false);

                if (scheduleData.getIdentifierString().equals("MediaScan"))
                {
                    // Resets the drive view and target before the switch below selects the stored
                    // scan type.
                    this.cbxScanType_itemStateChanged(null);
                    panMediaScan.setVisible(true);
                    parameterData = (DummyScheduleMediaScan) scheduleData.getParameter();

                    panExeConcurrently.setVisible(parameterData.getIsExeConcurrently());
                    chkExeConcurrently.setSelected(parameterData.getIsExeConcurrently());
                    labChkExeConcurrently.setVisible(parameterData.getIsExeConcurrently());
                    if (parameterData.getIsExeConcurrently())
                    {
                        labChkExeConcurrently.setText("<html><font color=\"blue\">" + parent.getProperty("taskAdd_ExeConcurrently") + "</font></htm>");

                    }

                    // Each identifier type maps back to the scan-type index and caption used in
                    // setSchedule, and types 0 and 1 both show as the slot type.
                    frontView.showSelected = true;
                    switch (parameterData.getIdentifierType())
                    {
                        case 0:
                        {
                            cbxScanType.setSelectedIndex(0);
                            labCbxScanType.setText("<html><font color=\"blue\">" + parent.getProperty("taskAdd_ScanTypeSlot") + "</font></htm>");
                            labCbxScanType.setVisible(true);

                            // Type 0 stores a channel and SCSI ID rather than a slot. The drives
                            // are searched for a real drive with the matching physical channel and
                            // SCSI ID, and slot stays -1 when none matches.
                            ArrayList disks = new ArrayList(parent.getCurrentDevice().drives.values());
                            DummyDrive disk = null;
                            int slot = -1;

                            for (int j = 0; j < disks.size(); j++)
                            {
                                disk = (DummyDrive) disks.get(j);
                                if (disk.realDrive != null)
                                {
                                    if (disk.realDrive.getPhysicalChannelNumber() == parameterData.getLogicalChannelNumber() &&
                                            disk.realDrive.getScsiID() == parameterData.getLogicalDriveId())
                                    {
                                        slot = disk.slot;
                                        break;
                                    }
                                }

                            }

                            frontView.setSelectedBySlot(slot);
                            break;
                        }
                        case 1:
                            cbxScanType.setSelectedIndex(0);
                            labCbxScanType.setText("<html><font color=\"blue\">" + parent.getProperty("taskAdd_ScanTypeSlot") + "</font></htm>");
                            labCbxScanType.setVisible(true);

                            // Type 1 carries the slot number directly.
                            frontView.setSelectedBySlot(parameterData.getSlotNum());
                            break;
                        case 17:
                            // An LD ID of 0 is what setSchedule sends for all logical drives, so
                            // it shows as that type and selects nothing. Any other ID selects its
                            // logical drive.
                            if (parameterData.getLdId() == 0)
                            {
                                cbxScanType.setSelectedIndex(2);
                                labCbxScanType.setText("<html><font color=\"blue\">" + parent.getProperty("taskAdd_ScanTypeAllLd") + "</font></htm>");
                                labCbxScanType.setVisible(true);
                            }
                            else
                            {
                                cbxScanType.setSelectedIndex(1);
                                labCbxScanType.setText("<html><font color=\"blue\">" + parent.getProperty("taskAdd_ScanTypeLd") + "</font></htm>");
                                labCbxScanType.setVisible(true);

                                frontView.setSelectedByLDLVID(parameterData.getLdId());
                            }
                            break;
                        case 18:
                            cbxScanType.setSelectedIndex(3);
                            labCbxScanType.setText("<html><font color=\"blue\">" + parent.getProperty("taskAdd_ScanTypeGSpare") + "</font></htm>");
                            labCbxScanType.setVisible(true);
                            break;
                        case 25:
                            cbxScanType.setSelectedIndex(4);
                            labCbxScanType.setText("<html><font color=\"blue\">" + parent.getProperty("taskAdd_ScanTypeAssignDrive") + "</font></htm>");
                            labCbxScanType.setVisible(true);
                            break;
                        case 26:
                            cbxScanType.setSelectedIndex(5);
                            labCbxScanType.setText("<html><font color=\"blue\">" + parent.getProperty("taskAdd_ScanTypeEligibleDrive") + "</font></htm>");
                            labCbxScanType.setVisible(true);
                            break;
                    } //end of switch(parameterData.getIdentifierType())

                    // Maps the stored priority to a combo index by threshold. For example, 35 is
                    // not below 10 but is below 40, so it shows as normal; 100 or more matches no
                    // branch.
                    if (parameterData.getPriority() < 10)
                    {
                        cbxPriority.setSelectedIndex(0);
                        labCbxPriority.setText("<html><font color=\"blue\">" + parent.getProperty("PriorityLow") + "</font></htm>");
                        labCbxPriority.setVisible(true);
                    }
                    else if (parameterData.getPriority() < 40)
                    {
                        cbxPriority.setSelectedIndex(1);
                        labCbxPriority.setText("<html><font color=\"blue\">" + parent.getProperty("PriorityNormal") + "</font></htm>");
                        labCbxPriority.setVisible(true);
                    }
                    else if (parameterData.getPriority() < 70)
                    {
                        cbxPriority.setSelectedIndex(2);
                        labCbxPriority.setText("<html><font color=\"blue\">" + parent.getProperty("PriorityImproved") + "</font></htm>");
                        labCbxPriority.setVisible(true);
                    }
                    else if (parameterData.getPriority() < 100)
                    {
                        cbxPriority.setSelectedIndex(3);
                        labCbxPriority.setText("<html><font color=\"blue\">" + parent.getProperty("PriorityHigh") + "</font></htm>");
                        labCbxPriority.setVisible(true);
                    }
                } //end of if(scheduleData.getIdentifierString().equals("MediaScan"))
            } //end of if(scheduleData != null)
        } //end of else{ //VIEW SCHEDULE
        this.revalidate();
        this.repaint();
        super.setVisible(true);
    }

    public void refresh()
    {
        // Rebuilds the drive view from the device, then reapplies the current task so the
        // selection marks that show draws reappear.
        this.frontView.reInit();
        this.frontView.refresh();
        this.show(taskId);

        this.revalidate();
        this.repaint();
    }

    void butAdd_actionPerformed(ActionEvent e)
    {
        String scanType = cbxScanType.getSelectedItem().toString();
        // The start time is checked before the target, so an invalid time is reported even when no
        // drive is picked.
        if (!isTimeValid())
        {
            msg.showMessageDialog(parent.getProperty("task_timeInvalid"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Only the slot and LD scan types need a click on the drive view. Choosing any other type
        // in the combo sets mediaScanTarget to 0 through cbxScanType_itemStateChanged.
        if ((scanType.equals(parent.getProperty("taskAdd_ScanTypeSlot")) ||
                scanType.equals(parent.getProperty("taskAdd_ScanTypeLd"))) && mediaScanTarget == -1)
        {
            msg.showMessageDialog(parent.getProperty("task_notify"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        else
        {
            // Schedule ID 0 is passed for a new task.
            setSchedule(0);
        }

    }

    void butDel_actionPerformed(ActionEvent e)
    {
        // Deletion is delegated to the list panel.
        panList.deleteSchedule_ActionPerformed();
    }

    void setSchedule(int scheduleId)
    {
        try
        {
            //load current task
            System.out.println("a:" + mediaScanTarget);
            // Reloads the device's tasks first; a failure is only logged and the add still
            // proceeds.
            parent.getCurrentDevice().initTasks();
        }
        catch (Exception ex1)
        {
            Tool.printDebugMsg(ex1);
            ex1.printStackTrace();
        }
        System.out.println("b:" + mediaScanTarget);

        // If the media-scan rows are hidden or no target is chosen, the method returns without a
        // message.
        if (panMediaScan.isVisible() && mediaScanTarget != -1)
        {
            int idType = 0;
            int[] argv = null;
            try
            {

                // Scan types are matched by caption, so these property strings must be the ones
                // loaded into cbxScanType.
                if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeSlot")))
                {
                    idType = 0;
                    // A slot scan sends the channel, SCSI ID and LUN of the drive found through
                    // mediaScanTarget, which holds the slot picked in the drive view.
                    argv = new int[3];
                    DummyDrive disk = parent.getCurrentDevice().getDrive(mediaScanTarget);
                    argv[0] = disk.physicakChlNum;
                    argv[1] = disk.scsiID;
                    argv[2] = disk.lun;
                }
                else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeLd")))
                {
                    // A single logical drive sends its ID; all logical drives send 0 under the
                    // same identifier type.
                    idType = 17;
                    argv = new int[1]; //it should be an int array
                    argv[0] = mediaScanTarget;
                }
                else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeAllLd")))
                {
                    idType = 17;
                    argv = new int[1]; //it should be an int array
                    argv[0] = 0;

                }
                else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeGSpare")))
                {
                    // The global-spare, assigned-drive and eligible-drive types send no arguments,
                    // so argv stays null.
                    idType = 18;

                }
                else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeAssignDrive")))
                {
                    idType = 25;
                }
                else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeEligibleDrive")))
                {
                    idType = 26;
                }

                // Looks for at least one drive that passes either status test. The result only
                // blocks the global-spare type.
                boolean hasGlobalSpare = false;
                Iterator iter = parent.getCurrentDevice().drives.values().iterator();
                while (iter.hasNext())
                {
                    DummyDrive dDrive = (DummyDrive) iter.next();
                    if ((dDrive.status == 3 &&
                            dDrive.logicalDriveID == 0) ||
                            dDrive.getRealStatus() == 9)
                    {
                        hasGlobalSpare = true;
                        break;
                    }
                }

                // Only after this check is the schedule added. The period argument is cbxPeriod's
                // index rather than periodSec seconds, and the priority is priorityBaseIdx plus
                // the priority index.
                if (idType == 18 && !hasGlobalSpare)
                {
                    msg.showMessageDialog(parent.getProperty("task_noGlobalSpare") + "!", parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

                //add media scan schedule-- add a task
                this.parent.getCurrentDevice().addMediaScanSchedule(this.parent,
                        scheduleId,
                        chkCtlrInit.isSelected(),
                        dmStartTime.getDate(),
                        cbxPeriod.getSelectedIndex(),
                        chkExeConcurrently.isSelected(),
                        priorityBaseIdx + cbxPriority.getSelectedIndex(),
                        idType, argv);

                //update display -- show a msg
                parent.msg.showMessageDialog(parent.getProperty("ScheduleMsg_addScheduleSuccess"), parent.getProperty("Schedule_newSchedule"), JOptionPane.INFORMATION_MESSAGE);
                // Selects the last row of the task list once the add has reported success.
                panList.setListSelectRow(panList.tabTaskList.getRowCount() - 1);
            }
            catch (Exception ex)
            {
                // Any failure while building or adding the schedule is logged and reported as a
                // warning, and the panel stays visible.
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                this.setVisible(true);
                parent.msg.showMessageDialog(parent.getProperty("ScheduleMsg_addScheduleFail"), parent.getProperty("Schedule_newSchedule"), JOptionPane.WARNING_MESSAGE);

            }
        }
    }

    void cbxScanType_itemStateChanged(ItemEvent e)
    {
        // Runs on each item event of cbxScanType, where JComboBox sends one event for the
        // deselected and one for the selected item. It is also called directly with null from
        // jbInit and show.
        this.frontView.unSelectedAllDrives();
        this.frontView.showSelected = true;
        // removeAllItems leaves no selection; returning here keeps the cleared drive view without
        // touching the target.
        if (cbxScanType.getSelectedItem() == null)
        {
            return;
        }

        // Every scan-type change drops a previous pick, so a slot or LD scan needs a fresh click.
        mediaScanTarget = -1; //init target

        if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeSlot")))
        {
            this.frontView.setViewMode(0);
        }
        else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeLd")))
        {
            this.frontView.setViewMode(1);
        }
        else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeAllLd")))
        {
            this.frontView.setViewMode(3);
            // Types that act on a group rather than a picked drive set 0, so the -1 checks in
            // butAdd_actionPerformed and setSchedule pass.
            mediaScanTarget = 0; //make behavior as a whole tray has selected
        }
        else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeGSpare")))
        {
            this.frontView.setViewMode(5);
            mediaScanTarget = 0; //make behavior as a whole tray has selected
        }
        else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeAssignDrive")))
        {
            this.frontView.setViewMode(11);
            mediaScanTarget = 0; //make behavior as a whole tray has selected
        }
        else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeEligibleDrive")))
        {
            this.frontView.setViewMode(6);
            mediaScanTarget = 0; //make behavior as a whole tray has selected
        }

        this.frontView.repaint();
    }

    private boolean isTimeValid()
    {
        // Accepts a start time no earlier than the controller's date-time, both in milliseconds.
        // The masked seconds value must have no bit set at or above bit 31, so it fits a positive
        // signed 32-bit count.
        if (dmStartTime.getDate().getTime() - parent.getCurrentDevice().ctlrParameter.controllerParam.getDateTime() >= 0 &&
                (dmStartTime.getDate().getTime() / 1000 & 0xffffffff80000000L) <= 0)
        { //within 3:14:7 on 19 January 2038 &&
            return true;
        }
        else
        {
            return false;
        }
    }

    private boolean isUnderMaxTaskCount()
    {

        // Counts the listed rows plus the task being added; 7 rows with taskMaxCount 8 gives 8 <=
        // 8 and returns true.
        int currentTaskCount = panList.tabTaskList.getRowCount() + 1;
        int taskMaxCount = parent.getCurrentDevice().taskMaxCount;

        if (currentTaskCount <= taskMaxCount)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Each click replaces the previous pick. The selection and target are cleared first, then set
     * only if the clicked drive qualifies for the current scan type.
     */
    class MouseListenerOnDrives extends MouseInputAdapter
    {

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // The event source is frontView's drive table, whose cells hold DummyDrive objects.
            JTable table = (JTable) e.getSource();
            int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
            int col = table.columnAtPoint(new Point(e.getX(), e.getY()));

            DummyDrive value = (DummyDrive) table.getValueAt(row, col);

            frontView.unSelectedAllDrives();
            frontView.showSelected = true;
            mediaScanTarget = -1; //init behavior

            if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeSlot")))
            {

                // In slot mode a drive qualifies only when no logical drive is found for its
                // logicalDriveID and its status is 3; its slot then becomes the target.
                DummyLD ld = parent.getCurrentDevice().getLd(value.logicalDriveID);
                if (ld == null && value.status == 3)
                {
                    value.selected = true;
                    mediaScanTarget = value.slot;
                }

            }
            else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeLd")))
            {
                // In LD mode the click selects the whole logical drive the clicked drive belongs
                // to, provided that drive allows the scan operation.
                DummyLD ld = parent.getCurrentDevice().getLd(value.logicalDriveID);
                if (ld != null)
                {
                    if (ld.canDoOp("scan"))
                    {
                        frontView.setSelectedByLDLVID(value.logicalDriveID);
                        mediaScanTarget = value.logicalDriveID;
                    }
                }

            }
            // Repaints so the new selection marks appear.
            frontView.repaint();
        }
    }
}
