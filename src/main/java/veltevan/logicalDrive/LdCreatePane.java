/*
 * A Swing panel for building a logical drive. The user clicks free physical drives in a front-view
 * picture, and each click adds or removes a {slot, size MB} row in a read-only table. After every
 * change, reInitValue rebuilds the `disks` list from that table, offers RAID levels according to
 * the disk count, and sets maxSize to the smallest disk. The OK button checks the LD count, the
 * disk count and the size, then creates the drive in a SwingWorker while a modal freeze dialog
 * blocks input. Each creation registers a job, and jobAbort later frees that job's drives and
 * deletes the drive.
 */
package veltevan.logicalDrive;

import jalterix.data.MyComboBox;
import jalterix.data.ValidValueList;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummySAS;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.message.JOptionPanel;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

/**
 * Pane for creating logical drives.
 */
public class LdCreatePane extends JPanel implements JobCreater, SetTextCall {
    /**
     * Created in jbInit and attached to frontView, so every left click on a drive cell reaches
     * MouseListenerOnDrives.mouseClicked.
     */
    MouseListenerOnDrives drivesListener;
    //新的磁盘列表
    ArrayList disks = new ArrayList();
    //新选择的空闲磁盘列表
    ArrayList selectDisks = new ArrayList();
    /**
     * Source of localized text (getProperty), colors, the current device, the freeze dialog and
     * the message helper; the constructor assigns it before jbInit reads any of these.
     */
    MainFrame parent;
    //建立Logical Drive的RAID Level类型
    int raidLevel = 0;
    //RAID Level的选择索引值
    int ridx = -1;
    //选择的磁盘最小值
    int maxSize = 0;
    /**
     * Returned by getTreeSelectionListener for registration on the frame's navigation tree; it
     * reacts only when the node whose user object equals the configCreateLdString text is
     * selected.
     */
    NaviTreeSelectionListener treeListener;
    //LDCreate Panel的树根节点
    DefaultMutableTreeNode rootNode;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    /**
     * Grid-bag panel holding the option rows: size and level, stripe and policy, init and
     * assignment, then the optional auto-partition checkbox.
     */
    JPanel panOption = new JPanel();
    /**
     * jbInit replaces this instance with a subclass whose cells cannot be edited, so rows change
     * only through drive clicks and reset. Each row holds two Strings, slot and size in MB, and
     * reInitValue treats the table as the single record of which drives are selected.
     */
    JTable tableSelectList = new JTable();
    JPanel panStripe = new JPanel();
    JPanel panPolicy = new JPanel();
    JPanel panInit = new JPanel();
    JPanel panAssign = new JPanel();
    JPanel panAutoPart = new JPanel();
    JPanel panSize = new JPanel();
    //显示RAID Level类型文字
    JLabel labLevel = new JLabel();
    JPanel panLevel = new JPanel();
    JComboBox cboxLevel = new JComboBox();
    JPanel panButton = new JPanel();
    FlowLayout flayButton = new FlowLayout();
    FlowLayout flayStripe = new FlowLayout();
    FlowLayout flaySize = new FlowLayout();
    /**
     * Size in MB sent to createNewLD. initSize fills it with the smallest selected disk, and
     * cboxLevel_actionPerformed makes it editable for every level except NonRaid.
     */
    JTextField txtSize = new JTextField();
    JLabel labSize = new JLabel();
    /**
     * Index 0 is offline and index 1 is online initialization. createNewLD uses this index to pick
     * the job description and to decide whether the job can be aborted.
     */
    JComboBox cboxInit = new JComboBox();
    JLabel labInit = new JLabel();
    /**
     * The selected index is passed as writePolicy, following the item order default,
     * write-through, write-back that setText builds.
     */
    JComboBox cboxPolicy = new JComboBox();
    JLabel labPolicy = new JLabel();
    /**
     * Filled per RAID level by initStripeComboBox. Its getSelectedValueListIndex, not the display
     * index, is what createNewLD receives.
     */
    StripeComboBox cboxStripe = new StripeComboBox();
    JLabel labStripe = new JLabel();
    /**
     * The selected index (0 or 1) is passed to createNewLD as the assignment. It is shown and
     * enabled only when the current device has redundancy enabled.
     */
    JComboBox cboxAssign = new JComboBox();
    /**
     * When checked on a device that supports volume copy, the OK path splits a 512 MB partition
     * off the new drive and creates a SAS entry on it.
     */
    JCheckBox chkAutoPart = new JCheckBox();
    JLabel labAssign = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    FlowLayout flowLayout7 = new FlowLayout();
    FlowLayout flowLayoutPolicy = new FlowLayout();
    FlowLayout flowLayoutAssign = new FlowLayout();
    FlowLayout flowLayoutAuto = new FlowLayout();
    FlowLayout flowLayoutLevel = new FlowLayout();
    //执行按钮，在JPanel panButton上
    JButton butOk = new JButton();
    JPanel panContent = new JPanel();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    JPanel pan1 = new JPanel();
    JScrollPane spanSelectList = new JScrollPane();
    //重置按钮，在JPanel panButton上
    JButton butReset = new JButton();
    /**
     * Header of tableSelectList, kept so jbInit can apply the frame's header colors and forbid
     * column reordering.
     */
    JTableHeader tabHeadHw;
    ArrayList selDisks = new ArrayList();
    //选择创建Logical Drive的物理硬盘图形显示
    public FrontViewPane frontView;
    /**
     * Container for frontView inside the left column of pan1.
     */
    JPanel panFrontView = new JPanel();
    //面板标题
    PanelTitle panTitle_0;
    PanelTitle panTitle_1;
    PanelTitle panTitle_2;
    TitledBorder titledBorder1;
    GridBagLayout gBagLayoutOption = new GridBagLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * The frame's dialog helper, used for every warning, notice and confirmation on this pane.
     */
    JOptionPanel msg;
    VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout6 = new VerticalFlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Header names for the two table columns. initValue fills this field; refresh builds its own
     * local copy instead.
     */
    String column[];

    /**
     * Construct <code>LdCreatePane</code>
     *
     * @param parent MainFrame
     */
    public LdCreatePane(MainFrame parent) {
        // The frame must be stored first because jbInit, refresh and setText all read properties
        // and the current device through it.
        this.parent = parent;
        this.msg = this.parent.msg;
        try {
            // jbInit creates rootNode, the panel titles and the replacement table; refresh and
            // setText dereference them, so this order is required.
            jbInit();
            refresh();
            setText();
        } catch (Exception e) {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
        revalidate();
        repaint();
    }

    /**
     * Set the texts of labels
     */
    public void setText() {
        // The #DS_C# placeholder becomes 512, the same partition size in MB that the OK path
        // splits off when this box is checked.
        chkAutoPart.setText(parent.getProperty("SplitMirror_createAutoPart").replaceAll("#DS_C#", String.valueOf(512)));
        // NaviTreeSelectionListener compares the selected node's user object with this same
        // property, so the node label and the check stay in step after a language change.
        rootNode.setUserObject(parent.getProperty("configCreateLdString"));
        //create logical drive
        butOk.setText(parent.getProperty("ButtonOk"));
        butReset.setText(parent.getProperty("ButtonReset"));
        //PanelTitle
        panTitle_0.setTitle(parent.getProperty("configCreateLdPanel_Title"));
        panTitle_1.setTitle(parent.getProperty("configCreateLdPanel_PhyDriveViewTitle"));
        panTitle_2.setTitle(parent.getProperty("configCreateLdPanel_SelectedDiskList"));
        labLevel.setText(parent.getProperty("configCreateLdPanel_RaidLevelLabel") + ": ");
        labLevel.setToolTipText(parent.getProperty("configCreateLdPanel_RaidLevelLabel"));
        labPolicy.setText(parent.getProperty("WritePolicy_Label") + ": ");
        labPolicy.setToolTipText(parent.getProperty("WritePolicy_Label"));
        labInit.setText(parent.getProperty("configCreateLdPanel_ExecuteInitLabel") + ": ");
        labInit.setToolTipText(parent.getProperty("configCreateLdPanel_ExecuteInitLabel"));
        labSize.setText(parent.getProperty("configCreateLdPanel_DriveSizeLabel") + ": ");
        labSize.setToolTipText(parent.getProperty("configCreateLdPanel_DriveSizeLabel"));
        labStripe.setText(parent.getProperty("configCreateLdPanel_StripeSizeLabel") + ": ");
        labStripe.setToolTipText(parent.getProperty("configCreateLdPanel_StripeSizeLabel"));
        labAssign.setText(parent.getProperty("configCreateLdPanel_AssignmentLabel") + ": ");
        labAssign.setToolTipText(parent.getProperty("configCreateLdPanel_AssignmentLabel"));
        // Each combo is cleared before refilling, so repeated calls do not duplicate items and the
        // indices passed to createNewLD keep their meaning.
        cboxPolicy.removeAllItems();
        cboxPolicy.addItem(parent.getProperty("WritePolicy_Default"));
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
        //初始化控制器
        cboxAssign.removeAllItems();
        // Assignment entries for controller 0 and controller 1, as the frame formats them.
        cboxAssign.addItem(parent.getCtlrAssignItem(0, true));
        cboxAssign.addItem(parent.getCtlrAssignItem(1, true));
        cboxInit.removeAllItems();
        cboxInit.addItem(parent.getProperty("configCreateLdPanel_ExecuteInit_OffLine"));
        cboxInit.addItem(parent.getProperty("configCreateLdPanel_ExecuteInit_OnLine"));
        // Online init is preselected. The combo itself stays disabled until
        // cboxLevel_actionPerformed enables it for a redundant level.
        cboxInit.setSelectedIndex(1);
        //创建逻辑驱动器时，选择驱动器列表
        String[] column = new String[]{
            parent.getProperty("configCreateLdPanel_selectedDiskTableHeader_Slot"),
            parent.getProperty("SizeWithUnitLabel_MB")};
        ( (DefaultTableModel) tableSelectList.getModel()).setColumnIdentifiers(column);

        // setColumnIdentifiers above renames the headers but keeps the existing rows, unlike
        // initValue, which drops them.
        this.revalidate();
        this.repaint();
    }

    /**
     * Initialize GUI components
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // Overriding isCellEditable stops users from typing in slot or size cells; those values
        // are parsed later as integers. This must happen before the table is placed in the scroll
        // pane and its header is read.
        tableSelectList = new JTable() {
            public boolean isCellEditable(int rowIndex, int vColIndex) {
                return false;
            }
        };
        treeListener = new NaviTreeSelectionListener();
        // Initial label of the tree node; setText replaces it with the same property after
        // construction.
        rootNode = new DefaultMutableTreeNode(parent.getProperty("configCreateLdString"));
        drivesListener = new MouseListenerOnDrives();
        // The front view is built with the frame and the drive listener, so drive clicks feed this
        // pane's table.
        frontView = new FrontViewPane(parent);
        frontView.addMouseListenerOnDrives(drivesListener);
        titledBorder1 = new TitledBorder("");
        this.panOption.setBackground(parent.mainBackground);
        this.panOption.setEnabled(true);
        this.panOption.setFont(new Font("SansSerif", Font.BOLD, 18));
        this.panOption.setForeground(SystemColor.textHighlight);
        this.panOption.setDebugGraphicsOptions(0);
        this.panOption.setLayout(gBagLayoutOption);
        this.panButton.setLayout(flowLayout1);
        this.panSize.setLayout(flowLayout2);
        this.panLevel.setLayout(flowLayoutLevel);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayoutLevel.setAlignment(FlowLayout.LEFT);
        this.panStripe.setLayout(flowLayout5);
        this.panPolicy.setLayout(flowLayoutPolicy);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout7.setAlignment(FlowLayout.LEFT);
        flowLayoutPolicy.setAlignment(FlowLayout.LEFT);
        flowLayoutAssign.setAlignment(FlowLayout.LEFT);
        flowLayoutAuto.setAlignment(FlowLayout.LEFT);
        flowLayout5.setHgap(5);
        this.panInit.setLayout(flowLayout7);
        this.panAssign.setLayout(flowLayoutAssign);
        this.panAutoPart.setLayout(flowLayoutAuto);
        labSize.setMaximumSize(new Dimension(140, 23));
        labSize.setMinimumSize(new Dimension(140, 23));
        labSize.setPreferredSize(new Dimension(140, 23));
        this.labLevel.setBackground(parent.mainBackground);
        this.labLevel.setMaximumSize(new Dimension(140, 23));
        this.labLevel.setMinimumSize(new Dimension(140, 23));
        this.labLevel.setOpaque(true);
        this.labLevel.setPreferredSize(new Dimension(140, 23));
        labPolicy.setMinimumSize(new Dimension(140, 23));
        labPolicy.setPreferredSize(new Dimension(140, 23));
        labStripe.setMaximumSize(new Dimension(140, 23));
        labStripe.setMinimumSize(new Dimension(140, 23));
        labStripe.setPreferredSize(new Dimension(140, 23));
        labAssign.setMaximumSize(new Dimension(140, 23));
        labAssign.setMinimumSize(new Dimension(140, 23));
        labAssign.setPreferredSize(new Dimension(140, 23));
        labInit.setMaximumSize(new Dimension(140, 23));
        labInit.setMinimumSize(new Dimension(140, 23));
        labInit.setPreferredSize(new Dimension(140, 23));
        labInit.setRequestFocusEnabled(true);
        labInit.setToolTipText("");
        cboxLevel.setMinimumSize(new Dimension(150, 23));
        cboxLevel.setPreferredSize(new Dimension(150, 23));
        // JComboBox fires an action event when its selection changes, so initLevel's repopulation
        // and final setSelectedIndex also re-run cboxLevel_actionPerformed and update the
        // dependent controls.
        cboxLevel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cboxLevel_actionPerformed(e);
            }
        });
        cboxPolicy.setMinimumSize(new Dimension(150, 23));
        cboxPolicy.setPreferredSize(new Dimension(150, 23));
        cboxPolicy.setPopupVisible(false);
        //初始化Stripe下拉框大小
        cboxStripe.setMinimumSize(new Dimension(150, 23));
        cboxStripe.setPreferredSize(new Dimension(150, 23));
        cboxAssign.setMinimumSize(new Dimension(150, 23));
        cboxAssign.setPreferredSize(new Dimension(150, 23));
        cboxInit.setMinimumSize(new Dimension(150, 23));
        cboxInit.setOpaque(true);
        cboxInit.setPreferredSize(new Dimension(150, 23));
        cboxInit.setPopupVisible(false);
        this.butOk.setBackground(parent.buttonColor);
        this.butOk.setText(parent.getProperty("ButtonOk"));
        this.panContent.setLayout(verticalFlowLayout3);
        this.pan1.setLayout(borderLayout2);
        this.pan1.setBackground(parent.mainBackground);
        this.pan1.setMinimumSize(new Dimension(210, 54));
        this.spanSelectList.getViewport().setBackground(parent.mainBackground);
        this.spanSelectList.setBorder(BorderFactory.createLineBorder(Color.black));
        this.spanSelectList.setPreferredSize(new Dimension(400, 200));
        this.spanSelectList.setRequestFocusEnabled(true);
        this.butReset.setBackground(parent.buttonColor);
        this.butReset.setHorizontalAlignment(SwingConstants.CENTER);
        this.butReset.setHorizontalTextPosition(SwingConstants.TRAILING);
        this.butReset.setText(parent.getProperty("ButtonReset"));
        this.butReset.setVerticalAlignment(SwingConstants.CENTER);
        // Reset clears the table and all derived state; the worker's finally block also calls it
        // after each creation attempt.
        this.butReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butReset_actionPerformed();
            }
        });
        this.panFrontView.setBackground(parent.mainBackground);
        this.panFrontView.setMinimumSize(new Dimension(400, 200));
        this.panFrontView.setRequestFocusEnabled(true);
        this.panFrontView.setToolTipText("");
        //PanelTitle
        panTitle_0 = new PanelTitle(parent, parent.getProperty("configCreateLdPanel_Title"));
        this.add(panTitle_0, null);
        panTitle_1 = new PanelTitle(parent, parent.getProperty("configCreateLdPanel_PhyDriveViewTitle"));
        panTitle_2 = new PanelTitle(parent, parent.getProperty("configCreateLdPanel_SelectedDiskList"));
        this.panContent.setBackground(parent.mainBackground);
        this.panContent.setAlignmentX( (float) 0.5);
        this.panButton.setBackground(parent.mainBackground);
        this.panStripe.setBackground(parent.mainBackground);
        this.panPolicy.setBackground(parent.mainBackground);
        this.panInit.setBackground(parent.mainBackground);
        this.panAssign.setBackground(parent.mainBackground);
        this.chkAutoPart.setBackground(parent.mainBackground);
        this.panAutoPart.setBackground(parent.mainBackground);
        this.panSize.setBackground(parent.mainBackground);
        this.panLevel.setBackground(parent.mainBackground);
        this.setBackground(parent.mainBackground);
        this.setLayout(verticalFlowLayout4);
        verticalFlowLayout3.setAlignment(VerticalFlowLayout.TOP);
        flaySize.setAlignment(FlowLayout.LEFT);
        flayStripe.setAlignment(FlowLayout.LEFT);
        jPanel1.setLayout(verticalFlowLayout5);
        jPanel2.setLayout(verticalFlowLayout6);
        chkAutoPart.setText(parent.getProperty("SplitMirror_createAutoPart").replaceAll("#DS_C#", String.valueOf(512)));
        panInit.add(labInit, null);
        panInit.add(cboxInit, null);
        panAssign.add(labAssign, null);
        panAssign.add(cboxAssign, null);
        panAutoPart.add(chkAutoPart, null);
        panStripe.add(labStripe, null);
        panStripe.add(cboxStripe, null);
        panPolicy.add(labPolicy, null);
        panPolicy.add(cboxPolicy, null);
        // GridBagLayout keeps its own copy of the constraints at each add, so this one object is
        // changed and reused for every cell. A gridwidth of 0 is REMAINDER and ends the row.
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.weighty = 1.0;
        c.weightx = 1.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.ipady = 0;
        c.ipadx = 0;
        c.gridx = 0;
        c.gridy = 0;
        panOption.add(panSize, c);
        c.gridx = 1;
        c.gridwidth = 0;
        c.anchor = GridBagConstraints.PAGE_START;
        panOption.add(panLevel, c);
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.LINE_START;
        panOption.add(panStripe, c);
        c.gridx = 1;
        c.gridwidth = 0;
        c.anchor = GridBagConstraints.CENTER;
        panOption.add(panPolicy, c);
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.LAST_LINE_START;
        panOption.add(panInit, c);
        c.gridx = 1;
        c.gridwidth = 0;
        c.anchor = GridBagConstraints.PAGE_END;
        panOption.add(panAssign, c);
        // The fourth row gets a larger top inset than the three option rows above it.
        c.insets = new Insets(5, 2, 2, 2);
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.LAST_LINE_START;
        // In dummy mode the short-circuit skips realDevice entirely. Otherwise the checkbox
        // appears only with volume-copy support and starts checked only if split mirror is also
        // supported.
        if (!parent.dummyMode && parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
            panOption.add(panAutoPart, c);
            chkAutoPart.setSelected(parent.getCurrentDevice().isSplitMirrorSupported() &&
                                    parent.getCurrentDevice().realDevice.isVolCopySupported_EI());
        }
        panSize.add(labSize, null);
        panSize.add(txtSize, null);
        panLevel.add(labLevel, null);
        panLevel.add(cboxLevel, null);
        panContent.add(pan1, null);
        panContent.add(panOption, null);
        panContent.add(panButton, null);
        jPanel1.add(panTitle_1, null);
        jPanel1.add(panFrontView, null);
        panFrontView.add(frontView, null);
        pan1.add(jPanel1, BorderLayout.WEST);
        pan1.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(panTitle_2, null);
        jPanel2.add(spanSelectList, null);
        spanSelectList.getViewport().add(tableSelectList, null);
        panButton.add(butOk, null);
        panButton.add(butReset, null);
        labLevel.setRequestFocusEnabled(true);
        labLevel.setText(parent.getProperty("configCreateLdPanel_RaidLevelLabel") + ": ");
        panButton.setMaximumSize(new Dimension(32767, 32767));
        panButton.setLayout(flayButton);
        flayButton.setAlignment(FlowLayout.CENTER);
        panStripe.setLayout(flayStripe);
        labPolicy.setToolTipText("");
        labPolicy.setText(parent.getProperty("WritePolicy_Label") + ": ");
        labInit.setText(parent.getProperty("configCreateLdPanel_ExecuteInitLabel") + ": ");
        panSize.setLayout(flaySize);
        txtSize.setText("");
        txtSize.setHorizontalAlignment(SwingConstants.RIGHT);
        labSize.setText(parent.getProperty("configCreateLdPanel_DriveSizeLabel") + ": ");
        labStripe.setText(parent.getProperty("configCreateLdPanel_StripeSizeLabel") + ": ");
        labAssign.setText(parent.getProperty("configCreateLdPanel_AssignmentLabel") + ": ");
        txtSize.setMaximumSize(new Dimension(150, 23));
        txtSize.setMinimumSize(new Dimension(150, 23));
        txtSize.setPreferredSize(new Dimension(150, 23));
        panSize.setMaximumSize(new Dimension(300, 28));
        panSize.setMinimumSize(new Dimension(300, 28));
        panSize.setPreferredSize(new Dimension(300, 28));
        panLevel.setMaximumSize(new Dimension(300, 28));
        panLevel.setMinimumSize(new Dimension(300, 28));
        panLevel.setPreferredSize(new Dimension(300, 28));
        panStripe.setMaximumSize(new Dimension(300, 28));
        panStripe.setMinimumSize(new Dimension(300, 28));
        panStripe.setPreferredSize(new Dimension(300, 28));
        panPolicy.setMaximumSize(new Dimension(300, 28));
        panPolicy.setMinimumSize(new Dimension(300, 28));
        panPolicy.setPreferredSize(new Dimension(300, 28));
        panInit.setMaximumSize(new Dimension(300, 28));
        panInit.setMinimumSize(new Dimension(300, 28));
        panInit.setPreferredSize(new Dimension(300, 28));
        panAssign.setMaximumSize(new Dimension(300, 28));
        panAssign.setMinimumSize(new Dimension(300, 28));
        panAssign.setPreferredSize(new Dimension(300, 28));
        //写策略初始化
        cboxPolicy.addItem(parent.getProperty("WritePolicy_Default"));
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
        //初始化控制器
        cboxAssign.addItem(parent.getCtlrAssignItem(0, true));
        cboxAssign.addItem(parent.getCtlrAssignItem(1, true));
        //初始化逻辑驱动器创建方式
        cboxInit.addItem(parent.getProperty("configCreateLdPanel_ExecuteInit_OffLine"));
        cboxInit.addItem(parent.getProperty("configCreateLdPanel_ExecuteInit_OnLine"));
        cboxInit.setSelectedIndex(1);
        this.add(panContent, BorderLayout.CENTER);
        butOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butOk_ActionPerformed(e);
            }
        });
        // No drives are selected yet, so size, init and stripe start locked;
        // cboxLevel_actionPerformed unlocks them per level.
        txtSize.setEditable(false);
        cboxInit.setEnabled(false);
        cboxStripe.setEnabled(false);
        tabHeadHw = tableSelectList.getTableHeader();
        tabHeadHw.setBackground(parent.tableHeaderBackground);
        tabHeadHw.setForeground(parent.tableHeaderForeground);
        tabHeadHw.setReorderingAllowed(false);
        tableSelectList.setSelectionBackground(parent.selectedBackground);
        tableSelectList.setSelectionForeground(parent.selectedForeground);
        tableSelectList.setBackground(parent.tableRowBackground);
        tableSelectList.setForeground(parent.tableRowForeground);
        //控制器分配仅在冗余模式下显示并可用
        cboxAssign.setEnabled(false);
        cboxAssign.setVisible(false);
        labAssign.setVisible(false);
        if (parent.getCurrentDevice().isRedundantEnabled()) {
            cboxAssign.setVisible(true);
            labAssign.setVisible(true);
        }
        if (parent.getCurrentDevice().isRedundantEnabled()) {
            cboxAssign.setEnabled(true);
        }
        jPanel1.setBackground(parent.mainBackground);
        jPanel2.setBackground(parent.mainBackground);
        // initValue resets the table and front view once the widgets exist; the constructor then
        // runs the same reset again through refresh.
        initValue();
        this.revalidate();
        this.repaint();
    }

    /**
     * Empties the selection table, returns the front view to view mode 1 with nothing selected,
     * and recomputes levels and size from the empty table. createNewLD and the tree listener call
     * it to start a fresh selection.
     */
    public void initValue() {
        //设置逻辑驱动器表头
        column = new String[] {
            parent.getProperty("configCreateLdPanel_selectedDiskTableHeader_Slot"),
            parent.getProperty("SizeWithUnitLabel_MB")};
        DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
        // Passing null rows with the header array leaves a model with two columns and no rows.
        tableModel.setDataVector( (Object[][]) null, column);
        tableSelectList.setBorder(BorderFactory.createLoweredBevelBorder());
        tableSelectList.setModel(tableModel);
        tableModel.fireTableStructureChanged();
        frontView.reInit();
        frontView.setViewMode(1);
        frontView.unSelectedAllDrives();
        // Must run after the table is cleared, since reInitValue reads its disk list from the
        // table. With no rows the level list ends empty and maxSize becomes 0.
        reInitValue();
        frontView.refresh();
        this.revalidate();
        this.repaint();
    }

    /**
     * Performs the same reset as initValue, but keeps the header array local and leaves the column
     * field unchanged.
     */
    public void refresh() {
        //设置逻辑驱动器表头
        String column[] = new String[] {
            parent.getProperty("configCreateLdPanel_selectedDiskTableHeader_Slot"),
            parent.getProperty("SizeWithUnitLabel_MB")};
        DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
        tableModel.setDataVector( (Object[][]) null, column);
        tableSelectList.setBorder(BorderFactory.createLoweredBevelBorder());
        tableSelectList.setModel(tableModel);
        tableModel.fireTableStructureChanged();
        frontView.reInit();
        frontView.setViewMode(1);
        frontView.unSelectedAllDrives();
        reInitValue();
        frontView.refresh();
        this.revalidate();
        this.repaint();
    }

    /**
     * Initialize disk array
     */
    private void reInitValue() {
        // Copies every table row into `disks` as a String[2] {slot, sizeMB}. The casts hold
        // because mouseClicked adds both cells as Strings.
        DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
        disks.clear();
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            String disk[] = new String[2];
            for (int j = 0; j < 2; j++) {
                disk[j] = (String) tableModel.getValueAt(i, j);
            }
            disks.add(disk);
        }
        // Level, index and size limit are zeroed before initLevel and initSize derive them again
        // from the new disk list.
        raidLevel = 0;
        ridx = -1;
        maxSize = 0;
        //获取可选的RAID类型
        initLevel();
        //可用的RAID容量为可用容量中的最小值
        initSize();
        //check if automatically create LD with 512 Mbyte
        if (!parent.dummyMode && parent.getCurrentDevice().realDevice.isVolCopySupported_EI()) {
            // The auto-partition choice is reset to the device's split-mirror support on every
            // recompute, so each drive click restores it.
            chkAutoPart.setSelected(parent.getCurrentDevice().isSplitMirrorSupported());
        }
    }

    /**
     * get all posible RAID for selected disks
     */
    private void initLevel() {
        // The offered levels depend only on how many disks are selected. For example, 4 disks give
        // NonRaid, Raid0, Raid1, Raid3, Raid3Spare, Raid5 and Raid5Spare, plus Raid6 when
        // Support_RAID6 is active.
        cboxLevel.removeAllItems();
        int drvSelected = disks.size();
        // With 0 disks nothing is added; the item-count check at the end then skips selection.
        switch (drvSelected) {
            case 0:
                break;
            case 1:
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
                break;
            case 2:
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1"));
                break;
            case 3:
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1Spare"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
                break;
            case 4:
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3Spare"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5Spare"));
                //add RAID6 support
                if(parent.isCustomizedActive("Support_RAID6")){
                    cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
                }
                break;
            case 5:
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1Spare"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3Spare"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5Spare"));
                if(parent.isCustomizedActive("Support_RAID6")){
                    cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
                    cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6Spare"));                    
                }
                break;
            default:
                // For six or more disks, an even count offers plain Raid1 and an odd count offers
                // the Raid1Spare entry; the Raid3 and Raid5 entries, and Raid6 when enabled,
                // follow in both cases.
                if (drvSelected % 2 == 0) {
                    cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
                    cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
                    cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1"));
                }
                else {
                    cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
                    cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
                    cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1Spare"));
                }
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3Spare"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
                cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5Spare"));
                if(parent.isCustomizedActive("Support_RAID6")){
                    cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
                    cboxLevel.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6Spare"));
                }
                break;
        }
        //default to select max. RAID type
        if (cboxLevel.getItemCount() > 0) {
            cboxLevel.setSelectedIndex(cboxLevel.getItemCount() - 1);
        }
    }

    /**
     * Action when Create button clicked.
     *
     * @param e ActionEvent
     */
    private void butOk_ActionPerformed(ActionEvent e) {
        // Checks run in order: the device's LD limit, a disk count from 1 to getMaxDisksPerLD,
        // then the size range. Only when all pass does the worker start.
        DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
        int size = 0;
        int raidVariation = 0;
        int raidNLev = 0;
        try {
            // Non-numeric text becomes maxSize + 1, which always fails the size check. For
            // example, maxSize 1000 and text "abc" give 1001, so the too-large warning is shown.
            size = Integer.parseInt(txtSize.getText()); //MB
            txtSize.setText(String.valueOf(size));
        }
        catch (Exception ex) {
            size = maxSize + 1;
        }
        if (parent.getCurrentDevice().LDs.size() >= parent.getCurrentDevice().getMaxSupportLD()) {
            msg.showMessageDialog(parent.getProperty("configCreateLdPanel_Msg_LdCountError"),
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
        }
        else if (tableModel.getRowCount() == 0 || tableModel.getRowCount() >
                 parent.getCurrentDevice().getMaxDisksPerLD()) {
            //Disk Drive Num Error
            msg.showMessageDialog(parent.getProperty("configCreateLdPanel_Msg_DisksCountError").replaceAll("#MAX#",
                String.valueOf(parent.getCurrentDevice().getMaxDisksPerLD())),
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE);
        }
        else if ( (size > maxSize || size < 0) && parent.support361FW == true) {
            // With support361FW set, 0 is accepted; the worker then treats 0 as the full maxSize.
            // Otherwise the lower bound is 1 MB.
            msg.showMessageDialog("<html>" + parent.getProperty("configCreateLdPanel_Msg_DiskSizeTooLarge_361").
                                  replaceAll("#Size#",
                    "<font color=\"blue\">" + Integer.toString(maxSize) + "</font>") +
                                  "</html>",
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE); //Disk Size Too Large
        }
        else if ( (size > maxSize || size < 1) && parent.support361FW == false) {
            msg.showMessageDialog("<html>" +
                                  parent.getProperty("configCreateLdPanel_Msg_DiskSizeTooLarge").replaceAll("#Size#",
                    "<font color=\"blue\">" + Integer.toString(maxSize) +
                                  "</font>") + "</html>",
                                  parent.getProperty("notificationDialogTitle_Warning"),
                                  JOptionPane.WARNING_MESSAGE); //Disk Size Too Large
        }
        else {
            //Create Logical Drive...
            parent.m_freezeDlg.setModal(true);
            // Creation runs in construct(), off the event thread. The freeze dialog was made modal
            // first, and showing it after start() blocks the caller until the worker hides it.
            new SwingWorker() {
                public Object construct() {
                    try {
                        // The worker reads the table and size field again rather than using the
                        // outer method's locals.
                        DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
                        int size = 0;
                        int raidVariation = 0; //0: non-RAID6
                        int raidNLev = 0;
                        try {
                            size = Integer.parseInt(txtSize.getText()); //MB
                            txtSize.setText(String.valueOf(size));
                        }
                        catch (Exception ex) {
                            size = maxSize + 1;
                        }
                        // The bit pattern of a value in [0, 1) starts with hex digit 3 or lower,
                        // so its first eight hex digits always fit in a positive int. For example,
                        // 0x3FE8... becomes 0x3FE8xxxx. A result of 0.0 gives "0" and id 0.
                        String idStr = Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase();
                        if (idStr.length() > 8) {
                            idStr = idStr.substring(0, 8);
                        }
                        int id = Integer.parseInt(idStr, 16);
                        int index = 0;
                        // Each table slot is matched against all drives of the device, so rc
                        // follows table row order; a slot with no matching drive is simply
                        // skipped.
                        ArrayList disks = new ArrayList(parent.getCurrentDevice().drives.values());
                        int diskCount = tableModel.getRowCount();
                        ArrayList rc = new ArrayList();
                        for (int i = 0; i < diskCount; i++) {
                            int addSlot = Integer.parseInt( (String) tableModel.getValueAt(i, 0));
                            for (int j = 0; j < disks.size(); j++) {
                                DummyDrive disk = (DummyDrive) disks.get(j);
                                if (disk.slot == addSlot) {
                                    rc.add(disk);
                                }
                            }
                        }
                        // This parse sits outside the inner try, so a failure falls through to the
                        // outer catch, and finally still hides the dialog and resets the pane.
                        long usedSize = Long.parseLong(txtSize.getText());
                        if (usedSize == 0) {
                            // A size of 0, allowed only with support361FW, means using the maxSize
                            // held by parent.ldPane1.
                            usedSize = parent.ldPane1.maxSize;
                        }
                        try {
                            // add RAID6 support
                            if(parent.isCustomizedActive("Support_RAID6") && 
                                getRaidLevel() == 7) {
                                raidVariation = 1; //RAID6
                                raidNLev = 2;
                            }
                            // The auto-partition path needs both volume-copy support and the
                            // checked box; otherwise the drive is created plainly with its own
                            // completion message.
                            if (parent.getCurrentDevice().realDevice.isVolCopySupported_EI() &&
                                chkAutoPart.isSelected()) {
                                // The drive must exceed 512 MB for the partition split to be
                                // attempted. For example, Raid5 (code 6), 4 disks, no spare and
                                // 1000 MB per disk give 3000 MB, so it continues. showMessage is
                                // false here because completion is announced after the SAS step.
                                if (getNewLdSize(getRaidLevel(), usedSize, getSpareCount(), rc) > 512L) {
                                    DummyLD newLd = createNewLD(id, getRaidLevel(),
                                            raidVariation, raidNLev,
                                                                maxSize, usedSize,
                                                                "", cboxAssign.getSelectedIndex(),
                                                                rc, getSpareCount(),
                                                                cboxStripe.getSelectedValueListIndex(),
                                                                cboxInit.getSelectedIndex(),
                                                                cboxPolicy.getSelectedIndex(),
                                                                parent.getCurrentDevice(), index, false);
                                    // Polls once per second until the drive reports a nonzero size
                                    // and is no longer in offline initialization; update errors
                                    // are printed and the loop keeps polling.
                                    while (newLd.getSize() == 0 || newLd.isInitOffline()) {
                                        //wait for refresh
                                        try {
                                            Thread.sleep(1000);
                                            newLd.update();
                                        }
                                        catch (Exception ex) {
                                            System.err.println(
                                                "Error while updating LD information. Trying update again.");
                                        }
                                    }
                                    // Splits off 512 MB from partition 0, then creates a SAS entry
                                    // over that range while the device I/O timeout is raised from
                                    // 2 to 4.
                                    newLd.splitPartition(0, 512L);
                                    parent.getCurrentDevice().setIOTimeout(4);
                                    long MEOffset = 0;
                                    long MESize = 512L;
                                    long SASUid = 0;
                                    long SASMEUid = 0;
                                    DummySAS.create(SASUid, SASMEUid, newLd.realLD.getId(), 0, MEOffset, MESize,
                                                    parent.getCurrentDevice());
                                    Tool.printDebugMsg("SAS create complete");
                                    parent.getCurrentDevice().setIOTimeout(2);
                                    msg.showMessageDialog(parent.getProperty("configCreateLdPanel_Msg_InitComplete"),
                                                          parent.getProperty("notificationDialogTitle_Notify"),
                                                          JOptionPane.INFORMATION_MESSAGE);
                                }
                                else {
                                    // If the drive is too small for the 512 MB split, the user may
                                    // create it anyway without the partition, which shows the
                                    // normal completion message; answering no only releases the
                                    // freeze dialog and cursor.
                                    if ( (msg.showConfirmDialog(
                                            parent.getProperty("SplitMirror_Msg_LdSize2SmallForSAS") + " ?",
                                            parent.getProperty("notificationDialogTitle_Question"),
                                            JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION) {
                                        createNewLD(id, getRaidLevel(),
                                                raidVariation, raidNLev,
                                                                    maxSize, usedSize,
                                                                    "", cboxAssign.getSelectedIndex(),
                                                                    rc, getSpareCount(),
                                                                    cboxStripe.getSelectedValueListIndex(),
                                                                    cboxInit.getSelectedIndex(),
                                                                    cboxPolicy.getSelectedIndex(),
                                                                    parent.getCurrentDevice(), index, true);
                                    }
                                    else {
                                        parent.m_freezeDlg.setVisible(false);
                                        parent.setCursorStopWait();
                                    }
                                }
                            }
                            else {
                                createNewLD(id, getRaidLevel(), raidVariation,
                                		raidNLev, maxSize, usedSize,
                                                            "", cboxAssign.getSelectedIndex(),
                                                            rc, getSpareCount(),
                                                            cboxStripe.getSelectedValueListIndex(),
                                                            cboxInit.getSelectedIndex(),
                                                            cboxPolicy.getSelectedIndex(),
                                                            parent.getCurrentDevice(), index, true);
                            }
                        }
                        catch (Exception ee) {
                            // A creation error is logged, the wait state is dropped, and a "not
                            // complete" warning is shown before finally resets the pane.
                            Tool.printDebugMsg(ee);
                            ee.printStackTrace();
                            parent.m_freezeDlg.setVisible(false);
                            parent.setCursorStopWait();
                            msg.showMessageDialog(parent.getProperty("configCreateLdPanel_Msg_NotComplete"),
                                                  parent.getProperty("MessageTitleWarning"),
                                                  JOptionPane.WARNING_MESSAGE); //Create Logical Drive Not Complete
                        }
                        parent.m_freezeDlg.setVisible(false);
                        parent.setCursorStopWait();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        parent.m_freezeDlg.setVisible(false);
                        parent.setCursorStopWait();
                        // Runs on success, refusal and failure alike, so the selection table and
                        // front view always start empty afterwards.
                        butReset_actionPerformed();
                    }
                    return this;
                } //construct
            }.start(); //class SwingWorker
            // The wait cursor and message are set after the worker starts. The modal
            // setVisible(true) then blocks until the worker hides the dialog.
            parent.setCursorStartWait();
            parent.m_freezeDlg.setMsg(parent.getProperty("configCreateLdPanel_Msg_Creating"));
            parent.m_freezeDlg.setVisible(true);
        }
    }

    /**
     * Create new Logical Drive
     *
     * @param id          int   id
     * @param raidLv      int  RAID level
     * @param raidVariation int raid variation
     * @param raidNLev    int raid num
     * @param totalSize   int disk total size
     * @param usedSize    long used space
     * @param name        String name
     * @param assign      int assign
     * @param rc          List
     * @param spareCount  int
     * @param stripeIndex int
     * @param onlineInit  int
     * @param writePolicy int
     * @param device      DummyDevice
     * @param index       int
     * @param showMessage boolean
     * @return DummyLD
     * @throws Exception
     */
    private DummyLD createNewLD(int id, int raidLv, int raidVariation, int raidNLev, int totalSize, long usedSize,
                                String name, int assign, List rc,
                                int spareCount, int stripeIndex, int onlineInit, int writePolicy,
                                DummyDevice device, int index,
                                boolean showMessage) throws Exception {
        // Builds the drive object from the collected options; everything after this registers its
        // initialization job and refreshes the pane.
        DummyLD newLd = new DummyLD(id, raidLv, raidVariation, raidNLev, totalSize, usedSize, name, assign, rc,
                                    spareCount, stripeIndex, onlineInit, writePolicy,
                                    device, index);
        String description = "";
        Date start = new Date();
        // The job's predicted end is fixed at 20 seconds after its start time.
        long sec = start.getTime() + 20 * 1000;
        boolean abortable = true;
        Date predict = new Date(sec);
        String idStr = Integer.toHexString(newLd.getId()).toUpperCase();
        // Offline init (index 0) keeps the job abortable, and online init (index 1) makes it
        // non-abortable. Any other index leaves the description empty and the job abortable.
        if (cboxInit.getSelectedIndex() == 0) {
            description = parent.getProperty("configCreateLdPanel_Msg_OffLineInit").replaceAll("#LogicalDriveID#",
                idStr);
        }
        else if (cboxInit.getSelectedIndex() == 1) {
            description = parent.getProperty("configCreateLdPanel_Msg_OnLineInit").replaceAll("#LogicalDriveID#", idStr);
            abortable = false;
        }
        // The key holds the new drive's id and parent.ldPane1; jobAbort later finds the drive
        // through the key's logical drive id and acts only when its action type is 16.
        JobKeyObject jobKey = new JobKeyObject(true, 1, 16, 130,
                                               newLd.getId(), parent.ldPane1);
        parent.getCurrentDevice().JobPool.addJob(0, description, start, predict, jobKey, abortable);
        // Clears the selection right after the job is queued, before any message is shown.
        initValue();
        // Callers pass false when they announce completion themselves, as the auto-partition path
        // does after creating the SAS entry.
        if (showMessage) {
            parent.m_freezeDlg.setVisible(false);
            parent.setCursorStopWait();
            //Create Logical Drive Complete
            msg.showMessageDialog(parent.getProperty("configCreateLdPanel_Msg_InitComplete"),
                                  parent.getProperty("notificationDialogTitle_Notify"),
                                  JOptionPane.INFORMATION_MESSAGE);
        }
        return newLd;
    }

    /**
     * Compute the capacity of the new logical drive
     *
     * @param raidLevel  int
     * @param usedSize   long
     * @param spareCount int
     * @param disks      ArrayList
     * @return long
     */
    private long getNewLdSize(int raidLevel, long usedSize, int spareCount, ArrayList disks) {
        // Level codes are those returned by getRaidLevel. Codes 1 and 2 use every disk; code 3
        // uses half of the non-spare disks; codes 4 and 6 lose one disk to parity; code 7 loses
        // two. For example, code 3 with 4 disks, no spare and 1000 MB gives 1000*4/2 = 2000. Any
        // other code gives 0.
        long ret = 0;
        switch (raidLevel) {
            case 1:
                ret = usedSize * disks.size();
                break;
            case 2:
                ret = usedSize * disks.size();
                break;
            case 3:
                ret = usedSize * (disks.size() - spareCount) / 2;
                break;
            case 4:
                ret = usedSize * (disks.size() - spareCount - 1);
                break;
            case 6:
                ret = usedSize * (disks.size() - spareCount - 1);
                break;
            case 7:
                ret = usedSize * (disks.size()- spareCount - 2); //RAID 6
                break;
        }
        return ret;
    }

    /**
     * get the selected RAID type when OK button is clicked
     *
     * @return int
     */
    private int getRaidLevel() {
        // Compares the first six characters of the selected label with the first six characters of
        // each level name. The first match in this order wins, and no match returns 0. Every label
        // compared must be at least six characters, or substring throws.
        String raidLv = cboxLevel.getSelectedItem().toString().substring(0, 6);
        int raid = 0;
        if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid").substring(0, 6))) {
            //NON Raid
            raid = 1;
        }
        else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0").substring(0, 6))) {
            //Raid0
            raid = 2;
        }
        else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1").substring(0, 6))) {
            //Raid1
           raid = 3;
       }
        else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3").substring(0, 6))) {
            //Raid3
            raid = 4;
        }
        else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5").substring(0, 6))) {
            //Raid5
            raid = 6;
        }
        else if (raidLv.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6").substring(0, 6))) {
            //Raid6
            raid = 7;
        }
        return raid;
    }

    /**
     * Get the spare disk count
     *
     * @return int
     */
    private int getSpareCount() {
        // Any label containing the Spare text counts one spare; if it also starts with the full
        // Raid1 label, the count is two. Labels without the Spare text give 0.
        int spare = 0;
        if (cboxLevel.getSelectedItem().toString().indexOf(parent.getProperty("configCreateLdPanel_RaidLevel_Spare")) >=
            0) {
            spare = 1;
            if (cboxLevel.getSelectedItem().toString().startsWith(parent.getProperty(
                "configCreateLdPanel_RaidLevel_Raid1"))) {
                spare = 2;
            }
        }
        return spare;
    }

    /**
     * Compute the smallest size of the selected disks
     */
    public void initSize() {
        // Finds the smallest size among the selected disks, using 0 as the unset marker. For
        // example, sizes 1000, 800 and 1200 give 800, and an empty list gives 0, which is written
        // to both maxSize and txtSize.
        int cur = 0;
        for (int i = 0; i < disks.size(); i++) {
            String disk[] = (String[]) disks.get(i);
            int thisSize = Integer.parseInt(disk[1]);
            if (cur == 0) {
                cur = thisSize;
            }
            else {
                if (thisSize < cur) {
                    cur = thisSize;
                }
            }
        }
        // maxSize is the upper bound the OK button enforces and the fallback when a size of 0 is
        // submitted.
        maxSize = cur;
        txtSize.setText(Integer.toString(cur));
    }

    /**
     * Action when reset button is clicked
     */
    void butReset_actionPerformed() {
        //Get table model
        DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
        //Get row count
        int rowCount = tableModel.getRowCount();
        //Remove rows one by one from the top of the table
        for (int i = 0; i < rowCount; i++) {
            // Row 0 is removed rowCount times because each removal shifts the remaining rows up.
            tableModel.removeRow(0);
        }
        tableSelectList.setModel(tableModel);
        tableModel.fireTableStructureChanged();
        // Derived state is rebuilt from the now empty table, and then the front view's selection
        // is cleared to match.
        reInitValue();
        frontView.unSelectedAllDrives();
        frontView.refresh();
    }

    /**
     * Switches the main view to this pane when its own tree node is chosen, doing the reset in a
     * worker behind the modal loading dialog.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            // The last selected component is null when the selection is cleared, and nothing
            // happens then.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            // Matches on the current localized label, the same text setText assigns to rootNode.
            if (node.getUserObject().equals(parent.getProperty("configCreateLdString"))) {
                parent.m_freezeDlg.setModal(true);
                parent.setCursorStartWait();
                parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
                new SwingWorker() {
                    public Object construct() {
                        try {
                            initValue();
                            // The action view's viewport is emptied and this pane is shown in it;
                            // the selection is then reset so it starts empty.
                            parent.actionViewPane.getViewport().removeAll();
                            parent.actionViewPane.getViewport().add(LdCreatePane.this);
                            butReset_actionPerformed();
                        }
                        catch (Exception e) {
                            Tool.printDebugMsg(e);
                        }
                        finally {
                            parent.m_freezeDlg.setVisible(false);
                            parent.setCursorStopWait();
                        }
                        return this;
                    }
                }.start(); //class SwingWorker
                // Shown after the worker starts; as a modal dialog it blocks here until the
                // worker's finally block hides it.
                parent.m_freezeDlg.setVisible(true);
            }
        }
    }

    /**
     * The frame registers this listener on its navigation tree.
     */
    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * The first drive picked, kept as the type reference when the device does not allow mixing
     * drive types.
     */
    DummyDrive theSameTypeDrive = null;

    /**
     * Listen mouse click event on drive image of FrontViewPane
     */
    class MouseListenerOnDrives extends MouseInputAdapter {
        /**
         * Constructor
         */
        public MouseListenerOnDrives() {
            super();
        }

        /**
         * check if click on drive or empty area
         *
         * @param e MouseEvent
         */
        public void mouseClicked(MouseEvent e) {
           // The front view delivers clicks from a JTable whose cells hold DummyDrive objects, so
           // the clicked cell's value is a drive.
           JTable table = (JTable) e.getSource();
            if (e.getButton() == MouseEvent.BUTTON1) { //left click
                int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
                int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
                //value 是点击位置的物理硬盘
                DummyDrive value = (DummyDrive) table.getValueAt(row, col);
                // With exactly one drive selected, the clicked drive becomes the type reference
                // for later picks.
                if (frontView.getSelectedCount() == 1) {
                    theSameTypeDrive = value;
                }
                //如果不支持混盘，不允许选择两种不同类型的物理硬盘
                if (!parent.getCurrentDevice().realDevice.isSupportMixDrive() && value.selected &&
                    value.realDrive.getType() != theSameTypeDrive.realDrive.getType()) {
                    // Without mixed-drive support, selecting a drive of another type shows a
                    // warning, clears its selected flag, and leaves the table unchanged.
                    parent.msg.showMessageDialog(parent.getProperty("ViewPanel_FrontView_ClickOnDiffTypeDrive"),
                                                 parent.getProperty("notificationDialogTitle_Warning"),
                                                 JOptionPane.WARNING_MESSAGE);
                    value.selected = false;
                    return;
                }
                //if not ready, unselect the drive
                if (value.isReady() == false) {
                    // A drive that is not ready causes every drive with its logicalDriveID to be
                    // deselected, followed by a warning.
                    ArrayList lds = new ArrayList();
                    lds.add(new Integer(value.logicalDriveID));
                    frontView.unSelectedLogicalDrives(lds);
                    //Disk is not ready.
                    msg.showMessageDialog(parent.getProperty("configCreateLdPanel_Msg_DiskNotReadyError"),
                                          parent.getProperty("notificationDialogTitle_Warning"),
                                          JOptionPane.WARNING_MESSAGE);
                }
                else if (value.logicalDriveID != 0) {
                    //drive already in a Logical Drive
                    ArrayList lds = new ArrayList();
                    // A drive already in a logical drive (nonzero id) causes all drives of that LD
                    // to be deselected silently, so they cannot join the new one.
                    lds.add(new Integer(value.logicalDriveID));
                    frontView.unSelectedLogicalDrives(lds);
                }
                else if ( (value.status == 1) && (value.diskStatus != 25)) {
                    //Add disk to or remove disk from list
                    DefaultTableModel tableModel = (DefaultTableModel) tableSelectList.getModel();
                    // For a listable drive, its selected flag decides the action: true adds its
                    // slot unless already listed, false removes the first matching row found from
                    // the bottom.
                    int rowCount = tableModel.getRowCount();
                    String selSlot = Integer.toString(value.slot);
                    if (value.selected) {
                        boolean hasSelected = false;
                        for (int i = rowCount - 1; i >= 0; i--) {
                            if (selSlot.equals( (String) tableModel.getValueAt(i, 0))) {
                                hasSelected = true;
                                break;
                            }
                        }
                        if (!hasSelected) {
                            Vector rowData = new Vector();
                            rowData.add(Integer.toString(value.slot));
                            // The size is stored as text, and initSize later parses it back with
                            // Integer.parseInt.
                            rowData.add(Long.toString(value.size));
                            tableModel.addRow(rowData);
                        }
                    }
                    else {
                        for (int i = rowCount - 1; i >= 0; i--) {
                            if (selSlot.equals( (String) tableModel.getValueAt(i, 0))) {
                                tableModel.removeRow(i);
                                break;
                            }
                        }
                    }
                    tableSelectList.setModel(tableModel);
                    tableModel.fireTableStructureChanged();
                    // Every add or remove recomputes the RAID levels and size limit for the new
                    // disk count.
                    reInitValue();
                    frontView.refresh();
                }
                else {
                    // Drives that fail the status check are only deselected, and the table stays
                    // as it was.
                    value.selected = false;
                }
            }
        }
    }

    /**
     * Show the selected item for RAID type
     *
     * @param e ActionEvent
     */
    void cboxLevel_actionPerformed(ActionEvent e) {
        // Decides which controls apply by the selected label's first six characters. NonRaid locks
        // size, init and stripe. Raid0 allows size and stripe. Raid1, Raid3, Raid5 and Raid6 also
        // allow init. An empty list locks all three.
        if (cboxLevel.getItemCount() > 0) {
            String selItem = cboxLevel.getSelectedItem().toString().substring(0, 6);
            if (selItem.equals(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid").substring(0, 6))) {
                txtSize.setEditable(false);
                cboxInit.setEnabled(false);
                cboxStripe.setEnabled(false);
            }
            else if (selItem.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0").substring(0, 6))) {
                txtSize.setEditable(true);
                cboxInit.setEnabled(false);
                cboxStripe.setEnabled(true);
                // The argument indexes the device's ldStripeSizeList: 0 for Raid0, 1 for Raid1, 2
                // for Raid3 and 4 for both Raid5 and Raid6.
                initStripeComboBox(0);
            }
            else if (selItem.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1").substring(0, 6))) {
                txtSize.setEditable(true);
                cboxInit.setEnabled(true);
                cboxStripe.setEnabled(true);
                initStripeComboBox(1);
            }
            else if (selItem.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3").substring(0, 6))) {
                txtSize.setEditable(true);
                cboxInit.setEnabled(true);
                cboxStripe.setEnabled(true);
                initStripeComboBox(2);
            }
            else if (selItem.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5").substring(0, 6))) {
                txtSize.setEditable(true);
                cboxInit.setEnabled(true);
                cboxStripe.setEnabled(true);
                initStripeComboBox(4);
            }
            else if (selItem.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6").substring(0, 6))) {
                txtSize.setEditable(true);
                cboxInit.setEnabled(true);
                cboxStripe.setEnabled(true);
                initStripeComboBox(4);
            }
        }
        else {
            txtSize.setEditable(false);
            cboxInit.setEnabled(false);
            cboxStripe.setEnabled(false);
        }
    }

    /**
     * Construct Stripe Size ComboBox model based on selected RAID type
     *
     * @param raidLevIndex int
     */
    private void initStripeComboBox(int raidLevIndex) {
        cboxStripe.removeAllItems();
        // Dummy mode offers a fixed list from 16K to 1024K with no marked default.
        if (parent.dummyMode) {
            cboxStripe.addItem("16K");
            cboxStripe.addItem("32K");
            cboxStripe.addItem("64K");
            cboxStripe.addItem("128K");
            cboxStripe.addItem("256K");
            cboxStripe.addItem("512K");
            cboxStripe.addItem("1024K");
        }
        else {
            // Otherwise the list comes from the device for the given level index.
            ValidValueList value = parent.getCurrentDevice().ldStripeSizeList[raidLevIndex];
            cboxStripe.setData(value);
            // Selects the item whose text contains "default" in any case, as makeItemStrings marks
            // it. If several match the last wins; if none match the selection stays as it is.
            for (int i = 0; i < cboxStripe.getItemCount(); i++) {
                if (cboxStripe.getItemAt(i).toString().toLowerCase().indexOf("default") != -1) {
                    cboxStripe.setSelectedIndex(i);
                }
            }
        }
    }

    /**
     * Root node of this pane's tree entry, labeled with the configCreateLdString text.
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    /**
     * 自定义扩展ComboBox,主要是为了实现把Stripe Size的Default值
     * 在初始化此ComboBox时,为加上default字符
     *
     */
    class StripeComboBox extends MyComboBox {

        public StripeComboBox() {

        }

        /**
         * 转换valuList中的数据为显示列表
         */
        public void makeItemStrings() {
            // Each valueList entry is an exponent: the label is 2^(v-1) K. For example, v = 5
            // gives 1 << 4 = 16 and the label "16K". The entry equal to defValue gets "(Default)",
            // which initStripeComboBox searches for.
            itemStrings = new String[valueList.length];
            for (int i = 0; i < valueList.length; i++) {
                itemStrings[i] = (1 << (valueList[i] - 1)) + "K";
                if (valueList[i] == defValue) {
                    itemStrings[i] += "(Default)";
                }
                addItem(itemStrings[i]);
            }
        }
    }

    /**
     * Job finish action
     * @param jobKey JobKeyObject
     */
    public void jobFinish(JobKeyObject jobKey) {
        // Finished jobs of type 16 need no action here.
        if (jobKey.getActionType() == 16) {
        }
    }

    /**
     * Job abort action
     * @param jobKey JobKeyObject
     */
    public void jobAbort(JobKeyObject jobKey) {
        // Undoes an aborted creation job. It finds the drive by the key's id, clears
        // logicalDriveID on each member drive under a lock on ld.drives so they show as free, then
        // deletes the drive.
        if (jobKey.getActionType() == 16) {
            try {
                DummyLD ld = parent.getCurrentDevice().getLd(jobKey.getLogicalDriveID());
                synchronized (ld.drives) {
                    for (int i = 0; i < ld.drives.size(); i++) {
                        ( (DummyDrive) ld.drives.get(i)).logicalDriveID = 0;
                    }
                }
                ld.delMe(true);
                if (parent.getCurrentDevice().supportPowerSaving) {
                    // With power saving, the cleanup of invalid scheduled tasks is retried until
                    // it returns true; an exception ends the retries with an error line.
                    try { // retry until the invalid scheduled tasks are cleared
                        while (parent.getCurrentDevice().realDevice.clearInvalidPowerSavingScheduledTask() != true) {
                            ; //do nothing
                        }
                    }
                    catch (Exception e) {
                        System.err.println("Auto delete Power Saving Failed!");
                    }
                }
            }
            catch (Exception ee) {  //can't get the LD object
                // Covers a failed lookup or deletion; the error is only logged and the job is not
                // retried.
                Tool.printDebugMsg(ee);
                ee.printStackTrace();
            }
        }
    }

} //class LdCreatePane
