/*
 * Builds a modal Swing dialog with three modes chosen by show(int): creating a SAS on a target
 * partition together with a BAS on a source partition, extending the snapshot pane's selected SAS
 * onto another partition, or editing a host-ID map filter. The source, target and extend drive
 * lists share one filtered model of the current device's logical drives and volumes. Clicking a
 * drive fills the matching partition panel, and the validation methods read their selections from
 * those lists and panels. The create and extend buttons run a chain of checks on the event thread.
 * They then hand createSAS or extendSAS to a SwingWorker that holds the device's realDevice lock
 * while the main frame's freeze dialog blocks input. setText must run after jbInit, because it
 * fills the purge-type combo whose index order the purge logic depends on.
 */
package veltevan.snapshot;

import jalterix.EIException;
import jalterix.dataService.BackupSchedule;
import jalterix.dataService.SpaceThresholdDes;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.WindowConstants;
import javax.swing.event.MouseInputAdapter;

import veltevan.DummyBAS;
import veltevan.DummyChannel;
import veltevan.DummyDevice;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.DummySCSIID;
import veltevan.DummyWWName;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.partition.PartitionPanel;
import veltevan.view.LdListViewPane;

import tool.SwingWorker;
import tool.Tool;

/**
 * Implements SetTextCall through setText(), which the constructor calls once after the widgets are
 * built. The parent MainFrame supplies localized strings, colours, icons, the message helper and
 * the freeze dialog that every long operation shows.
 */
public class CreateSASFrame
    extends InternalDialog
    implements SetTextCall {
    VerticalFlowLayout vFlowLayoutExtendSAS = new VerticalFlowLayout();
    JPanel groupBoxSASExtend = new JPanel();
    JPanel groupBoxSASCreation = new JPanel();
    GroupBox groupBoxSASCreateTarget = new GroupBox();
    GroupBox groupBoxSASExtendTarget = new GroupBox();
    GroupBox gBoxSource = new GroupBox();
    JPanel ingBoxSource = new JPanel();
    GridBagLayout gBagLayoutSasParms = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel4 = new JLabel();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    JLabel jLabel12 = new JLabel();
    JLabel jLabel20 = new JLabel();
    GroupBox groupBox17 = new GroupBox();
    JTextField jTextField3 = new JTextField();
    JComboBox jComboBox6 = new JComboBox();
    JLabel jLabel9 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JComboBox jComboBox2 = new JComboBox();
    JLabel jLabel6 = new JLabel();
    JComboBox jComboBox1 = new JComboBox();
    JTextField jTextField1 = new JTextField();

    JButton jButtonExtendSAS = new JButton();
    JButton jButtonExtendSASCancel = new JButton();
    SnapshotPane snapshotPane;
    /**
     * Channel, SCSI id and LUN passed to setHostIdList; each stays -1 until that call.
     */
    int channelid = -1;
    int pscsiid = -1;
    int lunno = -1;
    JButton jButton5 = new JButton();
    JButton jButton7 = new JButton();
    GridBagLayout gridBagLayout7 = new GridBagLayout();
    LdListViewPane sasExtendTargetldlabelpanel;
    LdListViewPane ldlabelpanel;
    LdListViewPane sourceldlabelpanel;
    PartitionPanel sasExtendTargetPartitionpanel;
    PartitionPanel partitionpanel;
    PartitionPanel sourcePartitionpanel;
    MainFrame parent = null;
    ButtonGroup buttonGroup1 = new ButtonGroup();
    /**
     * Channel map stored by setHostChannelList and iterated by
     * LunMapFrame_jComboBox9_actionPerformed, so setHostChannelList must be called before that
     * handler runs.
     */
    HashMap hostchannelidlist;
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel2 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout fLayoutSasExtend = new FlowLayout();
    FlowLayout fLayoutExtendSASButton = new FlowLayout();
    JPanel panExtendSASbutton = new JPanel();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    JPanel jPanelExtendSAS = new JPanel();
    JPanel jPanelExtendSasParms = new JPanel();
    JPanel jPaneTextFields = new JPanel();
    FlowLayout TextFieldsLayout = new FlowLayout();
    JLabel jLabelMaxBatCount = new JLabel();
    JTextField txt_maxBatCount = new JTextField(5);
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    /**
     * One instance is installed on all three drive lists in jbInit, so every list draws its
     * unselected rows with ldlabelpanel's list colours.
     */
    MyCellRenderer cellRenderer = new MyCellRenderer();
    MyCellRenderer sourceCellRenderer = new MyCellRenderer();
    CreateSASFrame.MouseListenerOnSasExtendTarget sasExtendTarget;
    CreateSASFrame.MouseListenerOnDrives drivesListener;
    CreateSASFrame.MouseListenerOnSourceDrives sourceDrivesListener;
    DummyChannel selectedChannel;
    /**
     * Rebuilt by reInitLdLvListModel each time mode 0 or 1 is shown. The source, target and extend
     * lists all display this same instance, so one rebuild changes all three at once.
     */
    DefaultListModel allLdLvListModel = new DefaultListModel();
    DefaultListModel primaryLdLvListModel = new DefaultListModel();
    DefaultListModel secondaryLdLvListModel = new DefaultListModel();
    /**
     * Mode last passed to show: 0 creates a SAS, 1 extends one, 2 edits the host-ID filter.
     */
    int showType = 0;
    WwnRenderer wwnRenderer = new WwnRenderer();
    JOptionPanel msg;
    boolean mapToPrimary = true;
    FlowLayout fLayoutSource = new FlowLayout();
    FlowLayout fLayoutTarget = new FlowLayout();
    FlowLayout fLayoutExtendSAS = new FlowLayout();
    JLabel lab_pruneUnit = new JLabel();
    JPanel purgePane = new JPanel();
    JLabel jLabelType = new JLabel();
    JComboBox cbx_purgeType = new JComboBox();
    JLabel jLabelValue = new JLabel();
    JTextField txt_purgeValue = new JTextField();
    JPanel jPanelValue = new JPanel();
    JComboBox cbxPeriod = new JComboBox();
    JLabel lab_purgeUnit = new JLabel();
    int[] rv = null;

    /**
     * The owner frame must already have a current device. Any exception from jbInit or setText is
     * only logged, so a failure part-way through leaves a dialog holding only the widgets wired
     * before the failure.
     */
    public CreateSASFrame(SnapshotPane snapshotPane, MainFrame parent) {
        super(parent, "", true, false);
        this.parent = parent;
        this.msg = this.parent.msg;
        this.snapshotPane = snapshotPane;
        try {
            jbInit();
            setText();
        }
        catch (Exception e) {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
    }

    /**
     * Centres the dialog on the screen every time it is shown or hidden, clamping the size used
     * for the sum to the screen. For example, an 800x600 dialog on a 1920x1080 screen goes to
     * (560, 240), and a 1200-pixel-high dialog is treated as 1080 high, so y becomes 0.
     */
    public void setVisible(boolean flag) {
        //Put the frame on screen center
        Dimension scnSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension tmp = getSize();
        if (tmp.height > scnSize.height) {
            tmp.height = scnSize.height;
        }
        if (tmp.width > scnSize.width) {
            tmp.width = scnSize.width;
        }
        this.setLocation((scnSize.width - tmp.width) / 2, (scnSize.height - tmp.height) / 2);

        super.setVisible(flag);
    }

    /**
     * Builds and wires the widgets for all three modes at once; show later hides the groups that
     * are not needed. It casts the parent's current device to DummyDevice in many places, so a
     * device of another type makes the cast fail, and the constructor only logs that failure.
     */
    private void jbInit() throws Exception {
        // Each target or source gets its own partition panel. All three start in the same
        // modifiable state, and each one is added to its group only after a drive in the matching
        // list is clicked.
        this.sasExtendTargetPartitionpanel = new PartitionPanel(parent, 440);
        this.partitionpanel = new PartitionPanel(parent, 440);
        this.sourcePartitionpanel = new PartitionPanel(parent, 440);
        sourcePartitionpanel.setModifiable(1);
        sasExtendTargetPartitionpanel.setModifiable(1);
        partitionpanel.setModifiable(1);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        // The lists start on the device's full drive/volume model; reInitLdLvListModel replaces it
        // with the filtered model before the create or extend mode is shown.
        sasExtendTargetldlabelpanel = new LdListViewPane(parent, ( (DummyDevice) parent.getCurrentDevice()).lstmodLdLvAll);
        ldlabelpanel = new LdListViewPane(parent, ( (DummyDevice) parent.getCurrentDevice()).lstmodLdLvAll);
        sourceldlabelpanel = new LdListViewPane(parent, ( (DummyDevice) parent.getCurrentDevice()).lstmodLdLvAll);
        jPanel1.setLayout(verticalFlowLayout2);
        jButton5.addActionListener(new CreateSASFrame_createSAS_actionAdapter(this));
        groupBox17.setFont(new java.awt.Font("SansSerif", 1, 18));
        groupBox17.setForeground(SystemColor.textHighlight);
        groupBoxSASCreation.setBackground(parent.mainBackground);
        groupBoxSASCreateTarget.setFont(new java.awt.Font("SansSerif", 0, 11));
        groupBoxSASCreateTarget.setForeground(SystemColor.textHighlight);
        gBoxSource.setFont(new java.awt.Font("SansSerif", 0, 11));
        gBoxSource.setForeground(SystemColor.textHighlight);

        groupBoxSASExtend.setBackground(parent.mainBackground);
        sasExtendTargetldlabelpanel.setBackground(parent.mainBackground);
        sasExtendTargetldlabelpanel.setMaximumSize(new Dimension(300, 150));
        sasExtendTargetldlabelpanel.setMinimumSize(new Dimension(250, 150));
        sasExtendTargetldlabelpanel.setOpaque(true);
        sasExtendTargetldlabelpanel.setPreferredSize(new Dimension(250, 150));
        ldlabelpanel.setBackground(parent.mainBackground);
        ldlabelpanel.setMaximumSize(new Dimension(300, 150));
        ldlabelpanel.setMinimumSize(new Dimension(250, 150));
        ldlabelpanel.setOpaque(true);
        ldlabelpanel.setPreferredSize(new Dimension(250, 150));
        sourceldlabelpanel.setBackground(parent.mainBackground);
        sourceldlabelpanel.setMaximumSize(new Dimension(300, 150));
        sourceldlabelpanel.setMinimumSize(new Dimension(250, 150));
        sourceldlabelpanel.setOpaque(true);
        sourceldlabelpanel.setPreferredSize(new Dimension(250, 150));
        sasExtendTargetPartitionpanel.setBackground(parent.mainBackground);
        partitionpanel.setBackground(parent.mainBackground);
        sourcePartitionpanel.setBackground(parent.mainBackground);

        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(5);
        jPanel2.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        jPanel4.setLayout(flowLayout3);
        fLayoutSasExtend.setAlignment(FlowLayout.LEFT);
        jPanelExtendSAS.setLayout(fLayoutSasExtend);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setHgap(5);
        fLayoutExtendSASButton.setAlignment(FlowLayout.RIGHT);
        panExtendSASbutton.setLayout(fLayoutExtendSASButton);
        flowLayout4.setAlignment(FlowLayout.RIGHT);
        jPanel3.setLayout(flowLayout4);
        jPanel4.setBackground(parent.mainBackground);
        jPanelExtendSAS.setBackground(parent.mainBackground);
        getContentPane().setBackground(parent.mainBackground);
        jPanel1.setBackground(parent.mainBackground);
        jButton5.setBackground(parent.buttonColor);
        jButton7.setBackground(parent.buttonColor);
        panExtendSASbutton.setBackground(parent.mainBackground);
        jPanel3.setBackground(parent.mainBackground);
        jPanel2.setBackground(parent.mainBackground);
        jButtonExtendSAS.setBackground(parent.buttonColor);
        jButtonExtendSASCancel.setBackground(parent.buttonColor);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        groupBoxSASExtend.setVisible(true);
        groupBoxSASExtend.setLayout(vFlowLayoutExtendSAS);
        groupBoxSASCreation.setOpaque(true);
        groupBoxSASCreation.setToolTipText("");
        groupBoxSASCreation.setLayout(verticalFlowLayout1);
        groupBoxSASCreateTarget.setOpaque(true);
        groupBoxSASCreateTarget.setLayout(fLayoutTarget);
        fLayoutTarget.setAlignment(FlowLayout.LEFT);
        fLayoutTarget.setVgap(0);
        // setText, which runs right after jbInit, overwrites this label and the source label with
        // "Step 1." and "Step 2." prefixes, and it also repeats the map-filter label texts set
        // below.
        groupBoxSASCreateTarget.setLabel(parent.getProperty("configSnapshot_LDLVTargetGroup"));

        groupBoxSASExtendTarget.setOpaque(true);
        groupBoxSASExtendTarget.setLayout(fLayoutExtendSAS);
        fLayoutExtendSAS.setAlignment(FlowLayout.LEFT);
        groupBoxSASExtendTarget.setLabel(parent.getProperty("configSnapshot_LDLVTargetGroup"));
        gBoxSource.setOpaque(true);
        gBoxSource.setLayout(new VerticalFlowLayout());
        ingBoxSource.setOpaque(true);
        ingBoxSource.setLayout(fLayoutSource);
        ingBoxSource.setBackground(parent.mainBackground);
        fLayoutSource.setVgap(0);
        fLayoutSource.setAlignment(FlowLayout.LEFT);
        gBoxSource.setLabel(parent.getProperty("configSnapshot_LDLVSourceGroup"));

        jLabel8.setText("(" + parent.getProperty("hostLunMapFrameMapFilter_InputHex") + ")");
        jLabel4.setText(parent.getProperty("hostLunMapFrameMapFilter_GroupName") + ":");
        jLabel12.setText(parent.getProperty("hostLunMapFrameMapFilter_AccessMode") + ":");
        jLabel20.setText("(" + parent.getProperty("hostLunMapFrameMapFilter_InputHex") + ")");
        groupBox17.setLayout(gridBagLayout6);
        groupBox17.setToolTipText("");
        groupBox17.setOpaque(true);
        groupBox17.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapFilter"));

        jTextField3.setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultIdMask"));
        jLabel9.setText(parent.getProperty("hostLunMapFrameMapFilter_Type") + ":");
        jLabel7.setText(parent.getProperty("hostLunMapFrameMapFilter_IdMask") + ":");
        jLabel6.setText(parent.getProperty("hostLunMapFrameMapFilter_HostId") + ":");
        jTextField1.setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultGroupName"));
        jComboBox1.setEditable(true);

        jButtonExtendSASCancel.setText(parent.getProperty("hostLunMapFrameCancelButton"));
        jButtonExtendSASCancel.addActionListener(new CreateSASFrame_jButton1_actionAdapter(this));
        jButtonExtendSAS.setText(parent.getProperty("ButtonOk"));
        jButtonExtendSAS.addActionListener(new CreateSASFrame_jButtonExtendSAS_actionAdapter(this));
        jButton5.setText(parent.getProperty("configDS_CreateSASButton"));
        jButton7.setText(parent.getProperty("hostLunMapFrameCancelButton"));
        jButton7.addActionListener(new CreateSASFrame_jButton7_actionAdapter(this));
        groupBoxSASExtend.add(jPanelExtendSAS, null);
        groupBoxSASExtend.add(jPanelExtendSasParms, null);
        groupBoxSASExtend.add(panExtendSASbutton, null);
        jPanelExtendSasParms.setLayout(gBagLayoutSasParms);
        jPanelExtendSasParms.setBackground(parent.mainBackground);

        jPanel1.add(groupBox17, null);
        groupBox17.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 21), 0, 0));
        groupBox17.add(jTextField1, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 59, 0));
        groupBox17.add(jComboBox1, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 81, 0));
        groupBox17.add(jLabel8, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
        groupBox17.add(jLabel6, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jLabel7, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jTextField3, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 39, 0));
        groupBox17.add(jLabel9, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jComboBox2, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jLabel12, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jComboBox6, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jLabel20, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));

        jPanel1.add(groupBoxSASExtend, null);
        groupBoxSASCreation.add(jPanel4, null);
        jPanel4.add(groupBoxSASCreateTarget, null);
        jPanelExtendSAS.add(groupBoxSASExtendTarget, null);
        jPanel1.add(groupBoxSASCreation, null);
        groupBoxSASCreation.add(jPanel2, null);
        jPanel3.add(jButton5, null);
        jPanel3.add(jButton7, null);
        panExtendSASbutton.add(jButtonExtendSAS, null);
        panExtendSASbutton.add(jButtonExtendSASCancel, null);
        gBoxSource.add(ingBoxSource, null);
        gBoxSource.add(purgePane, null);
        ingBoxSource.add(sourceldlabelpanel, null);
        ingBoxSource.add(sourcePartitionpanel, null);
        jPanel2.add(gBoxSource, null);
        TextFieldsLayout.setAlignment(FlowLayout.CENTER);

        purgePane.setLayout(new GridBagLayout());
        jPanelValue.setLayout(new BorderLayout());
        // Keeps the purge value in step with the purge type. Index 0 (time) shows the period
        // combo, selects Week and proposes 7. Index 1 (BAT count) hides the period and proposes
        // the device's maximum BATs per BAS. When the combo is emptied, for example by setText's
        // removeAllItems, the index is -1 and nothing changes.
        cbx_purgeType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int index = cbx_purgeType.getSelectedIndex();
                if (index < 0) {
                    return;
                }
                if (index == 0) {
                    cbxPeriod.setVisible(true);
                    cbxPeriod.setSelectedIndex(2);
                    txt_purgeValue.setText("7");
                }
                else {
                    cbxPeriod.setVisible(false);
                    txt_purgeValue.setText( (( (DummyDevice) parent.getCurrentDevice()).getMaxBATPerBAS()) + "");
                }
            }
        });

        // The initial 7 pairs with the Week entry selected below, so the default purge threshold
        // is seven weeks.
        txt_purgeValue.setText("7");

        // The purge type and value rows are added only when the device supports snapshot
        // scheduling. The max-BAT row is always added at grid row 3, so without scheduling it is
        // the only row in the purge pane.
        if ( ( (DummyDevice) parent.getCurrentDevice()).isSnapshotSchedulingSupported()) {
            purgePane.add(jLabelType, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 15), 0, 0));
            purgePane.add(cbx_purgeType, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0),
                0, 0));
            purgePane.add(jLabelValue, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 15), 0, 0));
            purgePane.add(jPanelValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0),
                0, 0));
            jPanelValue.add(cbxPeriod, BorderLayout.EAST);
            jPanelValue.add(txt_purgeValue, BorderLayout.CENTER);

        }

        purgePane.add(jLabelMaxBatCount, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 15), 0, 0));
        purgePane.add(txt_maxBatCount, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0,
            0));
        // Order matters: createSAS treats period index 0 as hours, 1 as days and 2 as weeks, and
        // both the item listener and show select index 2.
        cbxPeriod.addItem(parent.getProperty("Hour"));
        cbxPeriod.addItem(parent.getProperty("Day"));
        cbxPeriod.addItem(parent.getProperty("Week"));
        cbxPeriod.setSelectedIndex(2);

        jPanelValue.setBackground(parent.mainBackground);
        purgePane.setBackground(parent.mainBackground);
        groupBoxSASCreation.add(jPanel3, null);
        jComboBox2.addItem(parent.getProperty("hostLunMapFrameFilterType_Include"));
        jComboBox2.addItem(parent.getProperty("hostLunMapFrameFilterType_Exclude"));

        jComboBox6.addItem(parent.getProperty("hostLunMapFrameAccessMode_ReadWrite"));
        jComboBox6.addItem(parent.getProperty("hostLunMapFrameAccessMode_ReadOnly"));
        groupBoxSASCreateTarget.add(ldlabelpanel, BorderLayout.WEST);
        groupBoxSASCreateTarget.add(partitionpanel, BorderLayout.CENTER);
        groupBoxSASExtendTarget.add(sasExtendTargetldlabelpanel, null);
        groupBoxSASExtendTarget.add(sasExtendTargetPartitionpanel, null);
        // A single renderer serves the three lists; only the mouse listeners below differ per
        // list.
        sasExtendTargetldlabelpanel.addCellRenderer(cellRenderer);
        ldlabelpanel.addCellRenderer(cellRenderer);
        sourceldlabelpanel.addCellRenderer(cellRenderer);
        sasExtendTarget = new MouseListenerOnSasExtendTarget();
        drivesListener = new MouseListenerOnDrives();
        sourceDrivesListener = new MouseListenerOnSourceDrives();

        sasExtendTargetldlabelpanel.addMouseListenerOnDrives(sasExtendTarget);
        ldlabelpanel.addMouseListenerOnDrives(drivesListener);
        sourceldlabelpanel.addMouseListenerOnDrives(sourceDrivesListener);

        // Takes the first host channel of the current device. With no channels, get(0) throws
        // IndexOutOfBoundsException, and the constructor's catch then ends jbInit before the
        // Escape binding and setResizable below run.
        ArrayList chls = new ArrayList(( (DummyDevice) parent.getCurrentDevice()).HCs.values());
        DummyChannel chl = (DummyChannel) chls.get(0); //First channel

        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

        // Escape anywhere in the window hides the dialog through the overridden setVisible, just
        // as the cancel buttons do; HIDE_ON_CLOSE above also keeps the instance for reuse.
        Action escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);
        setResizable(false);
    }

    /**
     * Switches the dialog to one mode and resizes it. Unknown types leave all three groups hidden.
     */
    public void show(int type) {
        // All three groups are hidden first, so after the switch exactly one of them (or none) is
        // visible.
        groupBoxSASCreation.setVisible(false);
        groupBoxSASExtend.setVisible(false);
        groupBox17.setVisible(false);
        showType = type;
        switch (type) {
        case 0: //Create SAS
            // Also strips the partition panels and the purge pane, so they reappear only after the
            // user clicks a drive.
            reInitLdLvListModel();
            if ( ( (DummyDevice) parent.getCurrentDevice()).isSnapshotSchedulingSupported()) {
                // With scheduling supported, the source group is 50 pixels taller to fit the extra
                // purge type and value rows.
                gBoxSource.setPreferredSize(new Dimension(770, 300));
            }
            else {
                gBoxSource.setPreferredSize(new Dimension(770, 250));
            }
            groupBoxSASCreateTarget.setPreferredSize(new Dimension(770, 200));
            groupBoxSASCreation.setVisible(true);
            // Create stays disabled until a source drive is clicked, because
            // MouseListenerOnSourceDrives is the only code that enables it.
            jButton5.setEnabled(false);
            ingBoxSource.remove(sourcePartitionpanel);

            // The max-BAT field is reset to the default and disabled, and
            // MouseListenerOnSourceDrives keeps it disabled. As a result, the value that
            // createSAS_actionPerformed checks and createSAS parses is this default unless other
            // code changes the field.
            txt_maxBatCount.setText(CreateBASFrame.DEFAULT_MAX_BATS + "");
            txt_maxBatCount.setEnabled(false);
            // Purge controls are locked until a source is chosen; the source-drive listener
            // unlocks them.
            cbx_purgeType.setEnabled(false);
            txt_purgeValue.setEditable(false);
            cbxPeriod.setEnabled(false);
            break;
        case 1: //Expand SAS
            reInitLdLvListModel();
            groupBoxSASExtendTarget.setPreferredSize(new Dimension(770, 200));
            groupBoxSASExtend.setVisible(true);

            break;
        case 2: //Change Host-ID
            // Resets the filter fields on each show. The ID mask gets a literal string here,
            // whereas setText fills it with the localized default.
            jTextField1.setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultGroupName"));
            jTextField3.setText("FFFFFFFFFFFFFFFF");
            if (jComboBox1.getItemCount() > 0)
                jComboBox1.setSelectedIndex(0);
            if (jComboBox2.getItemCount() > 0)
                jComboBox2.setSelectedIndex(0);
            if (jComboBox6.getItemCount() > 0)
                jComboBox6.setSelectedIndex(0);
            groupBox17.setVisible(true);
            break;
        default:
            break;

        }
        // pack runs after the visibility changes, so the dialog resizes to fit only the group that
        // is now visible.
        pack();
        validate();
        repaint();
    }

    /**
     * Fills the host-ID combo: first the host WWPNs of the device channel whose physical number
     * equals channelid, then one "hostid (wwname)" entry per element of wwnamelist. Every element
     * of wwnamelist must be a DummyWWName.
     */
    public void setHostIdList(ArrayList wwnamelist, int channelid, int pscsiid, int lunno) {
        this.channelid = channelid;
        this.pscsiid = pscsiid;
        this.lunno = lunno;
        jComboBox1.removeAllItems();
        DummyChannel chl = null;
        Iterator iter = ( (DummyDevice) parent.getCurrentDevice()).HCs.entrySet().iterator();
        Map.Entry e;
        while (iter.hasNext()) {
            e = (Map.Entry) iter.next();
            chl = (DummyChannel) e.getValue();
            if (chl.getChannelPhysicalNum() == channelid) {
                break;
            }
        }

        if (chl != null) {
            for (int i = 0; i < chl.getHostWwpnCount(); i++) {
                jComboBox1.addItem(chl.getHostWwpn(i));
            }
        }

        // The " (" format matters, because WwnRenderer decides on the presence of "(" whether an
        // entry gets the channel icon.
        for (int i = 0; i < wwnamelist.size(); i++) {
            DummyWWName dummywwname = (DummyWWName) wwnamelist.get(i);
            jComboBox1.addItem(dummywwname.hostid + " (" + dummywwname.wwname + ")");
        }

        jComboBox1.setRenderer(wwnRenderer);
    }

    /**
     * Stores the map, then skips channels that have no SCSI ids on the side requested. For
     * example, with isPrimary true, a channel with only secondary ids is skipped, and a channel
     * with neither kind is always skipped.
     */
    public void setHostChannelList(HashMap hostchannelidlist, boolean isPrimary) {
        this.hostchannelidlist = hostchannelidlist;
        boolean first = true;
        Iterator iter = hostchannelidlist.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry e = (Map.Entry) iter.next();
            DummyChannel chl = (DummyChannel) e.getValue();

            if ( ( (chl.pscsiid.isEmpty()) && (chl.sscsiid.isEmpty())) || ( (isPrimary) && (chl
                .pscsiid.isEmpty()))
                || ( (!isPrimary) && (chl.sscsiid.isEmpty()))) {
                continue;
            }
            DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
            DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
            chl.pscsiid.values().toArray(pids);
            chl.sscsiid.values().toArray(sids);
            // Only the first channel that passes the filter is passed to setScsiIdList. Because of
            // the filter, the array read here has at least one element, so index 0 exists.
            if (first) {
                setScsiIdList(chl);
                DummySCSIID scsiId = null;
                if (chl.pscsiid.size() > 0) {
                    scsiId = pids[0];
                }
                else {
                    scsiId = sids[0];
                }
                first = false;
            }
        }
    }

    /**
     * Records the channel as selectedChannel and copies its primary and secondary SCSI ids into
     * arrays.
     */
    void setScsiIdList(DummyChannel channel) {
        selectedChannel = channel;
        DummySCSIID[] pids = new DummySCSIID[channel.pscsiid.size()];
        DummySCSIID[] sids = new DummySCSIID[channel.sscsiid.size()];
        channel.pscsiid.values().toArray(pids);
        channel.sscsiid.values().toArray(sids);
    }

    /**
     * Only hides the dialog, so the same instance and its state can be shown again through show.
     */
    void cancelSASExt_actionPerformed(ActionEvent e) {
        this.setVisible(false);
    }

    void jButton7_actionPerformed(ActionEvent e) {
        this.setVisible(false);
    }

    /**
     * Looks only at the first entry of hostchannelidlist and picks its first primary SCSI id, or
     * else its first secondary one. An empty map leaves both locals null.
     */
    void LunMapFrame_jComboBox9_actionPerformed(ActionEvent e) {
        Iterator iter = hostchannelidlist.entrySet().iterator();
        Map.Entry me;
        DummyChannel chl = null;
        DummySCSIID scsiId = null;
        if (iter.hasNext()) {
            me = (Map.Entry) iter.next();
            chl = (DummyChannel) me.getValue();

            DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
            DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
            chl.pscsiid.values().toArray(pids);
            chl.sscsiid.values().toArray(sids);
            if (chl.pscsiid.size() > 0) {
                scsiId = pids[0];
            }
            else {
                scsiId = sids[0];
            }
        }
    }

    /**
     * Rebuilds the shared list from the device's full model and removes the partition panels and
     * purge pane, which the mouse listeners add back. LVs are always kept; LDs pass only the two
     * filters below, and their order follows the device model.
     */
    void reInitLdLvListModel() {
        allLdLvListModel.removeAllElements();
        ingBoxSource.remove(sourcePartitionpanel);
        gBoxSource.remove(purgePane);
        groupBoxSASCreateTarget.remove(partitionpanel);
        groupBoxSASExtendTarget.remove(sasExtendTargetPartitionpanel);
        for (int i = 0; i < ( (DummyDevice) parent.getCurrentDevice()).lstmodLdLvAll.size(); i++) {
            Object obj = ( (DummyDevice) parent.getCurrentDevice()).lstmodLdLvAll.elementAt(i);
            if (obj instanceof DummyLD) {
                DummyLD ld = (DummyLD) obj;
                // Skips an LD that is bad with a non-zero RAID level, or that cannot be operated.
                // A bad LD with RAID level 0 that can still be operated is kept.
                if ( (ld.isBad() && ld.getRaidLv() != 0) || !ld.canOperate()) {
                    continue;
                }
                // Skips any LD whose logicalVolumeId is non-zero. For example, an LD with
                // logicalVolumeId 3 is not listed, and only LDs with id 0 remain as standalone
                // choices next to the LVs.
                if (ld.logicalVolumeId != 0) {
                    continue;
                }

                allLdLvListModel.addElement(ld);

            } else if (obj instanceof DummyLV) {
                DummyLV lv = (DummyLV) obj;
                allLdLvListModel.addElement(lv);
            }
        }
        // All three lists get the same model instance, so a selection in one list does not change
        // another list's model, but the contents shown are identical.
        sourceldlabelpanel.listLd.setModel(allLdLvListModel);
        ldlabelpanel.listLd.setModel(allLdLvListModel);
        sasExtendTargetldlabelpanel.listLd.setModel(allLdLvListModel);
    }

    /**
     * Runs on the SwingWorker thread under the device lock. It adds the whole chosen partition
     * (offset 0, the partition's full size) as a new extent of the snapshot pane's selected SAS.
     */
    private void extendSAS() {
        DummySAS dSAS = null;
        if (snapshotPane.selectedSAS != null) {
            dSAS = snapshotPane.selectedSAS;
        }
        Object selectObj = sasExtendTargetldlabelpanel.listLd.getSelectedValue();
        long MEOffset = 0;
        long MESize = 0;
        int ldId = 0;

        // The index is used directly into getPartition(). An index outside the list throws, and
        // the generic catch below turns that into the extend-failed message.
        int partIndex = sasExtendTargetPartitionpanel.getSelectedIndex();

        try {
            parent.m_freezeDlg.setModal(true);

            if (selectObj instanceof DummyLD) {
                DummyLD ld = (DummyLD) selectObj;
                ldId = ld.getId();
                MESize = (Long) ld.getPartition().get(partIndex);
            }
            else if (selectObj instanceof DummyLV) {
                DummyLV lv = (DummyLV) selectObj;
                ldId = lv.getId();
                MESize = (Long) lv.getPartition().get(partIndex);
            }
            dSAS.setExtend(ldId, partIndex, MEOffset, MESize);
        }
        catch (EIException ei) {
            // EIException status 1 shows the "operation in progress" text. Any other status, and
            // any other exception, shows the extend-failed text after hiding the freeze dialog.
            if (ei.status == 1) {
                msg.showMessageDialog( (String) parent.getProperty(
                    "configSnapshot_operationIsInProgress"),
                                      parent.getProperty("notificationDialogTitle_Error"), 0);
            }
            else {
                ei.printStackTrace();
                parent.m_freezeDlg.setVisible(false);
                msg.showMessageDialog(parent.getProperty("configSnapshot_extendSASFailed"),
                                      parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
            parent.m_freezeDlg.setVisible(false);
            msg.showMessageDialog( (String) parent.getProperty("configSnapshot_extendSASFailed"),
                                  parent.getProperty("notificationDialogTitle_Error"), 0);
        }
        // Reached after both success and failure, so the freeze dialog is always hidden when this
        // method returns.
        parent.m_freezeDlg.setVisible(false);
    }

    /**
     * Runs on the SwingWorker thread under the device lock. In order, it validates the purge
     * threshold, checks the BAS limit, reuses or creates the SAS on the target partition, creates
     * the BAS on the source partition, and optionally sets a prune-only schedule. It then maps the
     * target and sets its space threshold.
     */
    private void createSAS() {
        DummySAS newsas = null;
        Object sasObj = ldlabelpanel.listLd.getSelectedValue();
        Object basObj = sourceldlabelpanel.listLd.getSelectedValue();
        long MEOffset = 0;
        long MESize = 0;
        long SASUid = 0;
        long BASUid = 0;
        long SASMEUid = 0;
        int ldId = 0;
        int partIndexSAS = partitionpanel.getSelectedIndex();
        int partIndexBAS = sourcePartitionpanel.getSelectedIndex();
        int maxBat = CreateBASFrame.DEFAULT_MAX_BATS;

        try {
            // createSAS_actionPerformed already parsed this field, so parsing normally succeeds
            // here. A NumberFormatException would fall to the generic catch.
            int purgeValue = Integer.parseInt(txt_purgeValue.getText().trim());

            // All three bounds equal seven weeks: 1176 hours = 49 days = 7 weeks. For example, 8
            // weeks or 50 days is rejected with a dialog, and the method returns before any device
            // change.
            if (cbx_purgeType.getSelectedIndex() == 0) {
                if ( (cbxPeriod.getSelectedIndex() == 0 && purgeValue > 1176)
                    || (cbxPeriod.getSelectedIndex() == 1 && purgeValue > 49)
                    || (cbxPeriod.getSelectedIndex() == 2 && purgeValue > 7)) {
                    JOptionPane.showMessageDialog(
                        parent, parent.getProperty("snapshotSchedule_setFailed_outOfRange_7weeks"),
                        parent.getProperty("snapshotSchedule_setFailed_message"),
                        JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Converts the threshold to seconds for the time-based purge type. For example, 2
                // days becomes 2*86400 = 172800, and the maximum of 7 weeks becomes 4233600, which
                // fits in an int. For the BAT-count type, the value stays a plain count.
                if (cbxPeriod.getSelectedIndex() == 0) {
                    purgeValue = purgeValue * 60 * 60; //hours
                }
                else if (cbxPeriod.getSelectedIndex() == 1) {
                    purgeValue = purgeValue * 60 * 60 * 24; //days
                }
                else if (cbxPeriod.getSelectedIndex() == 2) {
                    purgeValue = purgeValue * 60 * 60 * 24 * 7; //weeks
                }
            }

            // Refuses to continue when the device already holds its maximum number of BASs. This
            // check runs before the SAS is created, because a BAS is created right after it.
            if ( ( (DummyDevice) parent.getCurrentDevice()).BASs.size() >=
                ( (DummyDevice) parent.getCurrentDevice()).getMaxBASPerSys()) {
                msg.showMessageDialog(parent.getProperty("configSnapshot_createBASExceedLtd"),
                                      parent.getProperty("MessageTitleError"), 0);
                return;
            }
            parent.m_freezeDlg.setModal(true);

            // Only LD and LV targets are accepted. MESize is the full size of the selected
            // partition, and the generic catch below compares it with 16 to pick the error text.
            if (sasObj instanceof DummyLD) {
                DummyLD ld = (DummyLD) sasObj;
                ldId = ld.getId();
                MESize = (Long) ld.getPartition().get(partIndexSAS);
            }
            else if (sasObj instanceof DummyLV) {
                DummyLV lv = (DummyLV) sasObj;
                ldId = lv.getId();
                MESize = (Long) lv.getPartition().get(partIndexSAS);
            } else {
                parent.m_freezeDlg.setVisible(false);
                throw new Exception("Object Type Dismatch.");
            }

            //Reuse an existing SAS that already owns the selected partition.
            int ldId_tmp = 0;
            int partIndex_tmp = 0;
            Iterator i = ( (DummyDevice) parent.getCurrentDevice()).SASs.values().iterator();
            // Each SAS's extent list is rebuilt with initBelongMediaExtent before it is read. The
            // labelled break leaves both loops at the first extent whose drive id and partition
            // index equal the target's.
            sasLoop: while (i.hasNext()) {
                DummySAS dSAS = (DummySAS) i.next();
                dSAS.initBelongMediaExtent();
                ArrayList belongMes = dSAS.getBelongMediaExtent();
                Iterator j = belongMes.iterator();

                while (j.hasNext()) {
                    DummySASMediaExtent dMe = (DummySASMediaExtent) j.next();
                    ldId_tmp = dMe.realSASMediaExtent.getLdLvId();
                    partIndex_tmp = dMe.realSASMediaExtent.getPartitionIndex();
                    if (ldId == ldId_tmp && partIndexSAS == partIndex_tmp) {
                        newsas = dSAS;
                        break sasLoop;
                    }
                }
            }

            // The dialog is hidden before the slow device calls, and the device I/O timeout is set
            // to 4 before them.
            setVisible(false);
            ( (DummyDevice) parent.getCurrentDevice()).setIOTimeout(4);
            // A SAS found above is reused unless it is being deleted. Otherwise a new SAS is
            // created with zero uids and offset, and the selected partition's full size.
            if ( (newsas == null) || newsas.deleting) {
                newsas = DummySAS.create(SASUid, SASMEUid, ldId, partIndexSAS, MEOffset, MESize, (
                    DummyDevice) parent.getCurrentDevice());
            }
            Tool.printDebugMsg("SAS create complete");

            DummyBAS bas;

            parent.m_freezeDlg.setModal(true);
            try {
                // ldId is reused here: from this point it holds the source drive's id, not the
                // target's.
                if (basObj instanceof DummyLD) {
                    DummyLD ld = (DummyLD) basObj;
                    ldId = ld.getId();
                }
                else if (basObj instanceof DummyLV) {
                    DummyLV lv = (DummyLV) basObj;
                    ldId = lv.getId();
                } else {
                    parent.m_freezeDlg.setVisible(false);
                    throw new Exception("Object Type Dismatch.");
                }
                // The BAS is created on the source partition with the parsed max-BAT count. Status
                // 1 shows the "operation in progress" text; every other failure shows the
                // BAS-failed text and returns.
                maxBat = Integer.parseInt(txt_maxBatCount.getText().trim());
                bas = newsas.createBAS(ldId, partIndexBAS, 9, maxBat, false);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                parent.m_freezeDlg.setVisible(false);
                if (ex instanceof EIException && ( ( (EIException) ex).status == 1)) {
                    msg.showMessageDialog( (String) parent.getProperty(
                        "configSnapshot_operationIsInProgress"),
                                          parent.getProperty("notificationDialogTitle_Error"), 0);
                    return;
                }
                msg.showMessageDialog( (String) parent.getProperty("configSnapshot_createBASFailed"),
                                      parent.getProperty("notificationDialogTitle_Error"), 0);
                return;
            }

            // With scheduling support, the BAS's backup list is replaced by one prune-only
            // schedule. For the time type it holds the threshold in seconds; for the count type it
            // holds the raw count. The purge-type index is passed along, and the result is pushed
            // to the device.
            if ( ( (DummyDevice) parent.getCurrentDevice()).isSnapshotSchedulingSupported()) {
                BackupSchedule purgeOnly = null;
                purgeOnly = BackupSchedule.createEmpty();
                if (cbx_purgeType.getSelectedIndex() == 0) {
                    purgeOnly.setPruneOnly(purgeValue, cbx_purgeType.getSelectedIndex());
                }
                else {
                    purgeOnly.setPruneOnly(purgeValue, cbx_purgeType.getSelectedIndex());
                }

                ArrayList tmpList = new ArrayList();
                tmpList.add(purgeOnly);
                bas.realBAS.backups.clear();
                bas.realBAS.backups.addAll(tmpList);

                try {
                    ( (DummyDevice) parent.getCurrentDevice()).realDevice.setBackupSchedule(bas.
                        realBAS);
                }
                catch (Exception ex) {
                    Tool.printDebugMsg(ex);
                    ex.printStackTrace();
                    parent.m_freezeDlg.setVisible(false);

                    msg.showMessageDialog(parent.getProperty("snapshotSchedule_setFailed_message"),
                                          parent.getProperty("MessageTitleError"),
                                          JOptionPane.ERROR_MESSAGE);
                    return;
                }

            }

            // The target LD or LV is mapped only after the BAS and schedule steps have succeeded.
            // A target of any other type throws and reaches the generic catch.
            if (sasObj instanceof DummyLD) {
                DummyLD ld = (DummyLD) sasObj;
                ld.mapping(false);
            }
            else if (sasObj instanceof DummyLV) {
                DummyLV lv = (DummyLV) sasObj;
                lv.mapping();
            } else {
                parent.m_freezeDlg.setVisible(false);
                throw new Exception("Object Type Dismatch.");
            }

            // Gives the SAS a new space-threshold descriptor with fixed parameters and sends it to
            // the device.
            newsas.realSAS.spaceThres = new SpaceThresholdDes(9);
            newsas.realSAS.spaceThres.createNew(70, 1, 1);
            ( (DummyDevice) parent.getCurrentDevice()).realDevice.setSpaceThreadHold(newsas.
                realSAS);//space threshold

        }
        catch (EIException ei) {
            parent.m_freezeDlg.setVisible(false);
            // Status 1 means another operation is running. Otherwise the message depends on
            // MESize: below 16, the "less than 16" text is shown instead of the general SAS-failed
            // text.
            if (ei.status == 1) {
                msg.showMessageDialog( (String) parent.getProperty(
                    "configSnapshot_operationIsInProgress"),
                                      parent.getProperty("notificationDialogTitle_Error"), 0);
            }
            else {
                ei.printStackTrace();
                if (MESize < 16) {
                    msg.showMessageDialog( (String) parent.getProperty(
                        "configSnapshot_createSASFailed_lessthan16"),
                                          parent.getProperty("notificationDialogTitle_Error"), 0);
                }
                else {
                    msg.showMessageDialog( (String) parent.getProperty(
                        "configSnapshot_createSASFailed")
                                          , parent.
                                          getProperty("notificationDialogTitle_Error"), 0);
                }
            }
            return;
        }
        catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
            parent.m_freezeDlg.setVisible(false);
            if (MESize < 16) {
                msg.showMessageDialog( (String) parent.getProperty(
                    "configSnapshot_createSASFailed_lessthan16"),
                                      parent.getProperty("notificationDialogTitle_Error"), 0);
            }
            else {
                msg.showMessageDialog( (String) parent.getProperty(
                    "configSnapshot_createSASFailed")
                                      , parent.
                                      getProperty("notificationDialogTitle_Error"), 0);
            }
            return;
        }finally{
            parent.m_freezeDlg.setVisible(false);
        }

    }

    /**
     * Validates the extend target on the event thread, then runs extendSAS in the background.
     * checkSASExpandInput codes 1 to 5 map to the MSG1 to MSG5 property texts.
     */
    void extendSAS_actionPerformed(ActionEvent e) {

        int ret = checkSASExpandInput();

        if (ret != 0) {
            String retLabel = "";
            switch (ret) {
            case 1:
                retLabel = parent.getProperty("configSnapshot_extendSAS_MSG1");
                break;
            case 2:
                retLabel = parent.getProperty("configSnapshot_extendSAS_MSG2");
                break;
            case 3:
                retLabel = parent.getProperty("configSnapshot_extendSAS_MSG3");
                break;
            case 4:
                retLabel = parent.getProperty("configSnapshot_extendSAS_MSG4");
                break;
            case 5:
                retLabel = parent.getProperty("configSnapshot_extendSAS_MSG5");
                break;
            }

            // If the looked-up text is empty, no warning is shown and the extension goes ahead
            // despite the non-zero code.
            if (retLabel.equals("") || retLabel.length() == 0) {
            }
            else {
                msg.showMessageDialog(retLabel, ( (String) parent.getProperty(
                    "MessageTitleWarning")), 2);
                return;
            }
        }
        // The order matters: the worker is started before the modal freeze dialog is shown,
        // because setVisible(true) on a modal dialog blocks this thread until the worker hides it.
        setVisible(false);
        parent.m_freezeDlg.setModal(true);
        new SwingWorker() {
            public Object construct() {
                // The device's realDevice object is locked for the whole extend, so other code
                // that locks the same object waits for it.
                synchronized ( ( (DummyDevice) parent.getCurrentDevice()).realDevice) {
                    extendSAS();
                }
                parent.m_freezeDlg.setVisible(false);

                return this;
            }
        }.start();
        parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_expandingSAS"));
        parent.m_freezeDlg.setVisible(true);
    }

    /**
     * Runs the checks cheapest-first and stops at the first failure. The order is: distinct,
     * running partitions; not already SAS or BAS; target not mapped; max-BAT count valid; purge
     * value valid; both partitions chosen; no SMS on the target. Only then does it start createSAS
     * in a worker.
     */
    void createSAS_actionPerformed(ActionEvent e) {
        if (!checkSASCreateInput()) {
            msg.showMessageDialog(parent.getProperty("configSnapshot_createSAS_samePartition") +
                                  ".",
                                  parent.getProperty("MessageTitleWarning"), 2);
            return;
        }
        if (checkIsSAS()) {
            return;
        }

        if (checkIsBAS()) {
            return;
        }

        if (checkIfMappedPartWhenCreateSAS()) {
            msg.showMessageDialog( (String) parent.getProperty(
                                  "configSnapshot_createSAS_mappedCantCreate"),
                                  parent.getProperty("MessageTitleError"), 0);
            return;

        }

        int tmp = 0;
        try {
            tmp = Integer.parseInt(txt_maxBatCount.getText().trim());
        }
        catch (Exception ex) {
            msg.showMessageDialog((String) parent.getProperty(
                "configSnapshot_createImageNotInteger") ,
                                  parent.getProperty("MessageTitleError"), 0);
            return;
        }

        // The max-BAT count must lie in 1..DEFAULT_MAX_BATS. Zero or a negative value and anything
        // above the default are rejected with separate messages.
        if (tmp <= 0) {
            msg.showMessageDialog( (String) parent.getProperty(
                "configSnapshot_createImageLargerThanZero") ,
                                  parent.getProperty("MessageTitleError"), 0);

            return;

        }

        if (tmp > CreateBASFrame.DEFAULT_MAX_BATS) {
            msg.showMessageDialog( (String) parent.getProperty(
                "configSnapshot_createImageLessThan")
                                  + " " + CreateBASFrame.DEFAULT_MAX_BATS, (String) parent.
                                  getProperty("MessageTitleError"), 0);
            return;
        }

        int tmp_purge = 0;
        try {
            tmp_purge = Integer.parseInt(txt_purgeValue.getText().trim());
        }
        catch (Exception ex) {
            msg.showMessageDialog( (String) parent.getProperty(
                "configSnapshot_createPurgeInteger") ,
                                  parent.getProperty("MessageTitleError"), 0);
            return;
        }

        // The BAT-count purge type is detected by comparing the displayed text with the localized
        // label. For example, a purge count of 10 with a max-BAT count of 8 is rejected, while the
        // time type skips this check.
        if (cbx_purgeType.getSelectedItem().toString().equalsIgnoreCase(parent.getProperty(
            "snapshotSchedule_inBATCount")) && (tmp_purge > tmp)) {
            msg.showMessageDialog( (String) parent.getProperty(
                "configSnapshot_createPurgeLessThanMax") ,
                                  parent.getProperty("MessageTitleError"), 0);
            return;
        }

        parent.m_freezeDlg.setModal(true);
        int partIndexSAS = partitionpanel.getSelectedIndex();
        int partIndexBAS = sourcePartitionpanel.getSelectedIndex();
        // -1 means no partition is selected in that panel; each panel is checked separately so the
        // warning names the missing side.
        if (partIndexSAS == -1) {
            msg.showMessageDialog(parent.getProperty("configSnapshot_createSAS_msg_1"),
                                  parent.getProperty("MessageTitleWarning"), 2);
            return;
        }
        if (partIndexBAS == -1) {
            msg.showMessageDialog(parent.getProperty("configSnapshot_createBAS_msg_1"),
                                  parent.getProperty("MessageTitleWarning"), 2);
            return;
        }
        int ldId = 0;
        Object sasObj = ldlabelpanel.listLd.getSelectedValue();
        if (sasObj instanceof DummyLD) {
            DummyLD ld = (DummyLD) sasObj;
            ldId = ld.getId();
        }
        else if (sasObj instanceof DummyLV) {
            DummyLV lv = (DummyLV) sasObj;
            ldId = lv.getId();
        }
        // A target partition that already has an SMS is refused. When the target is neither an LD
        // nor an LV, the lookup uses id 0.
        if ( ( (DummyDevice) parent.getCurrentDevice()).getSMS(ldId, partIndexSAS) != null) {
            msg.showMessageDialog(parent.getProperty("configSnapshot_createSASUsingSMS") + " .",
                                  parent.getProperty("MessageTitleWarning"), 2);
            return;
        }
        // The worker holds the device's realDevice lock for the whole createSAS, and the modal
        // freeze dialog shown below blocks input until the worker hides it.
        new SwingWorker() {
            public Object construct() {
                synchronized ( ( (DummyDevice) parent.getCurrentDevice()).realDevice) {
                    createSAS();
                }
                parent.m_freezeDlg.setVisible(false);

                return this;
            }
        }.start();
        parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingSAS"));
        parent.m_freezeDlg.setVisible(true);

    }

    /**
     * Tells whether the selected source partition is mapped; any selection other than an LD or LV
     * gives false.
     */
    boolean checkIfMappedPartWhenCreateBAS() {
        boolean result = false;
        Object selectObj = sourceldlabelpanel.listLd.getSelectedValue();
        int partIndex = sourcePartitionpanel.getSelectedIndex();
        if (selectObj instanceof DummyLD) {
            DummyLD ld = (DummyLD) selectObj;
            if (ld.isPartitionMapped(partIndex)) {
                result = true;
            }
        }
        else if (selectObj instanceof DummyLV) {
            DummyLV lv = (DummyLV) selectObj;
            if (lv.isPartitionMapped(partIndex)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Same test as above for the target list and partition panel. createSAS_actionPerformed uses
     * it to refuse a mapped target.
     */
    boolean checkIfMappedPartWhenCreateSAS() {
        boolean result = false;
        Object selectObj = ldlabelpanel.listLd.getSelectedValue();
        int partIndex = partitionpanel.getSelectedIndex();
        if (selectObj instanceof DummyLD) {
            DummyLD ld = (DummyLD) selectObj;
            if (ld.isPartitionMapped(partIndex)) {
                result = true;
            }
        }
        else if (selectObj instanceof DummyLV) {
            DummyLV lv = (DummyLV) selectObj;
            if (lv.isPartitionMapped(partIndex)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Check the partition selected for expanding the SAS.
     *
     * @return 0 if the partition can be used, otherwise a status code
     */
    int checkSASExpandInput() {
        // The checks run in the order of these codes, and the first failing one is returned.
        // Shutdown is tested before the SAS, BAS and mapping tests, and the size limit is checked
        // last.
        int OK = 0;
        int STATUS_SHUTDOWN = 1;
        int STATUS_SAS_PARTITION = 2;
        int STATUS_BAS_PARTITION = 3;
        int STATUS_MAPPED = 4;
        int STATUS_SIZE_EXCEED_LIMITATION = 5;
        long partSize = 0;
        Object selectObj = sasExtendTargetldlabelpanel.listLd.getSelectedValue();
        int partIndex = sasExtendTargetPartitionpanel.getSelectedIndex();
        if (selectObj instanceof DummyLD) {
            DummyLD ld = (DummyLD) selectObj;
            if (ld.realLD.isShutdown()) {
                return STATUS_SHUTDOWN;
            }

            if ( ( (DummyDevice) parent.getCurrentDevice()).isSASPartition(ld.getId(), partIndex)) {
                return STATUS_SAS_PARTITION;
            }
            if ( ( (DummyDevice) parent.getCurrentDevice()).isBASSourcePartition(ld.getId(),
                partIndex)) {
                return STATUS_BAS_PARTITION;
            }
            if (ld.isPartitionMapped(partIndex)) {
                return STATUS_MAPPED;
            }
            // partSize is read only after all refusals pass. A selection that is neither LD nor LV
            // leaves it at 0 and skips every per-drive check.
            partSize = (Long) ld.getPartition().get(partIndex);
        }
        else if (selectObj instanceof DummyLV) {
            DummyLV lv = (DummyLV) selectObj;
            if (lv.realLV.isShutdown()) {
                return STATUS_SHUTDOWN;
            }

            if ( ( (DummyDevice) parent.getCurrentDevice()).isSASPartition(lv.getId(), partIndex)) {
                return STATUS_SAS_PARTITION;
            }
            if ( ( (DummyDevice) parent.getCurrentDevice()).isBASSourcePartition(lv.getId(),
                partIndex)) {
                return STATUS_BAS_PARTITION;
            }
            if (lv.isPartitionMapped(partIndex)) {
                return STATUS_MAPPED;
            }
            partSize = (Long) lv.getPartition().get(partIndex);
        }

        // Sums the sizes of every extent already in the selected SAS and notes the size of extent
        // index 0. The new partition is refused when the total would reach 60 times that base. For
        // example, with a base of 1000, existing extents totalling 50000 and a partition of 10000,
        // 60000 >= 60000 gives code 5.
        if (snapshotPane.selectedSAS != null) {
            long sasId = snapshotPane.selectedSAS.realSAS.getSASUid();
            DummySAS dSAS = ( (DummyDevice) parent.getCurrentDevice()).getSAS(sasId);
            long baseSize = 0;
            long totalSize = 0;
            Iterator mes = ( (DummyDevice) parent.getCurrentDevice()).SASMEs.values().iterator();
            DummySASMediaExtent me;
            while (mes.hasNext()) {
                me = (DummySASMediaExtent) mes.next();
                if (me.realSASMediaExtent.getSASUid() == dSAS.realSAS.getSASUid()) {
                    totalSize = totalSize +
                        me.realSASMediaExtent.getMediaExtentSize();
                    if (me.realSASMediaExtent.getMediaExtentIndexInSAS() == 0) {
                        baseSize = me.realSASMediaExtent.getMediaExtentSize();
                    }
                }
            }
            if ( (totalSize + partSize) >= 60L * baseSize) {
                return STATUS_SIZE_EXCEED_LIMITATION;
            }
        }


        return OK;
    }

    /**
     * Returns false when either side is shut down, or when both sides are the same drive and the
     * same partition index. For example, LD 2 partition 0 for both is refused. A mixed LD/LV pair
     * is never compared and always passes.
     */
    boolean checkSASCreateInput() {
        Object selectObj = ldlabelpanel.listLd.getSelectedValue();
        Object sourceObj = sourceldlabelpanel.listLd.getSelectedValue();
        if (selectObj instanceof DummyLD && sourceObj instanceof DummyLD) {
            DummyLD targetLd = (DummyLD) selectObj;
            DummyLD sourceLd = (DummyLD) sourceObj;
            if (targetLd.realLD.isShutdown() || sourceLd.realLD.isShutdown()) {
                return false;
            }
            if ( (targetLd.getId() == sourceLd.getId())
                && (partitionpanel.getSelectedIndex() == sourcePartitionpanel.getSelectedIndex())) {
                return false;
            }
        }
        if (selectObj instanceof DummyLV && sourceObj instanceof DummyLV) {
            DummyLV targetLv = (DummyLV) selectObj;
            DummyLV sourceLv = (DummyLV) sourceObj;
            if (targetLv.realLV.isShutdown() || sourceLv.realLV.isShutdown()) {
                return false;
            }
            if ( (targetLv.getId() == sourceLv.getId())
                && (partitionpanel.getSelectedIndex() == sourcePartitionpanel.getSelectedIndex())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tells whether the selected source partition is flagged as a SAS in its partition panel.
     */
    boolean checkIsSourceAsSAS() {
        boolean isSAS = sourcePartitionpanel.getIsSAS(sourcePartitionpanel.getSelectedIndex());
        return isSAS;

    }

    /**
     * Tests the source first, then the target, shows a notice for the first one already used as a
     * SAS, and returns true so the caller aborts.
     */
    boolean checkIsSAS() {
        if (sourcePartitionpanel.getIsSAS(sourcePartitionpanel.getSelectedIndex())) {
            msg.showMessageDialog( (String) parent.getProperty(
                "configSnapshot_createSAS_SelectedBASisAlreadySAS") +
                                  ".", parent.getProperty("notificationDialogTitle_Notify"), 2);
            return true;
        }

        if (partitionpanel.getIsSAS(partitionpanel.getSelectedIndex())) {
            msg.showMessageDialog( (String) parent.getProperty(
                "configSnapshot_createSAS_SelectedSASisAlreadySAS") + ".",
                                  parent.getProperty("notificationDialogTitle_Notify"), 2);
            return true;
        }
        return false;

    }

    /**
     * Same pattern as checkIsSAS, but for partitions already used as a BAS; the source is again
     * tested before the target.
     */
    boolean checkIsBAS() {
        if (sourcePartitionpanel.getIsBAS(sourcePartitionpanel.getSelectedIndex())) {
            msg.showMessageDialog( (String) parent.getProperty(
                "configSnapshot_createSAS_SelectedBASisAlreadyBAS") +
                                  ".", parent.getProperty("notificationDialogTitle_Notify"), 2);
            return true;
        }

        if (partitionpanel.getIsBAS(partitionpanel.getSelectedIndex())) {
            msg.showMessageDialog( (String) parent.getProperty(
                "configSnapshot_createSAS_SelectedSASisAlreadyBAS") + ".",
                                  parent.getProperty("notificationDialogTitle_Notify"), 2);
            return true;
        }
        return false;
    }

    /**
     * Returns true when an existing BAS of the device already uses the selected source drive and
     * partition index. A selection that is neither LD nor LV is looked up with id 0.
     */
    boolean checkIsBASUsed() {
        Object selectObj = ldlabelpanel.listLd.getSelectedValue();
        Object sourceObj = sourceldlabelpanel.listLd.getSelectedValue();

        int partIndexSAS = partitionpanel.getSelectedIndex();
        int basPartIndex = sourcePartitionpanel.getSelectedIndex();
        int sasLdId = 0;
        int basLdId = 0;
        int sasLdId_tmp = 0;
        int basLdId_tmp = 0;
        int sasPartIndex_tmp = 0;
        int basPartIndex_tmp = 0;

        if (selectObj instanceof DummyLD) {
            DummyLD ld = (DummyLD) selectObj;
            sasLdId = ld.getId();
        }
        else if (selectObj instanceof DummyLV) {
            DummyLV lv = (DummyLV) selectObj;
            sasLdId = lv.getId();
        }

        if (sourceObj instanceof DummyLD) {
            DummyLD ld = (DummyLD) sourceObj;
            basLdId = ld.getId();
        }
        else if (sourceObj instanceof DummyLV) {
            DummyLV lv = (DummyLV) sourceObj;
            basLdId = lv.getId();
        }

        Iterator i = ( (DummyDevice) parent.getCurrentDevice()).BASs.values().iterator();
        while (i.hasNext()) {
            DummyBAS dBAS = (DummyBAS) i.next();
            basLdId_tmp = dBAS.realBAS.getLdLvId();
            basPartIndex_tmp = dBAS.realBAS.getPartitionIndex();
            if (basLdId == basLdId_tmp && basPartIndex == basPartIndex_tmp) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders logical drives and volumes with id, assignment, RAID level and size.
     * Selected items are drawn bold with the selection colours.
     */
    class MyCellRenderer
        extends JLabel
        implements ListCellRenderer {
        /**
         * Builds one line per LD or LV: the id, an optional controller-assignment tag, the RAID
         * level (LDs only) and the size in MB. The icon and styling change with selection; any
         * other value keeps the label's previous text.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            if (value != null) {
                if (value instanceof DummyLD) {
                    DummyLD ld = (DummyLD) value;
                    String assign = "";
                    // The tag is empty unless the device assigns by controller role. Assign 0
                    // gives the first letter of the pair: "(P)" or "(S)" normally, and "(A)" or
                    // "(B)" when assigning by location. For example, assign 1 by location shows
                    // "(B), ".
                    if (! ( (DummyDevice) parent.getCurrentDevice()).isAssignByLocation()) {
                        assign = ! ( (DummyDevice) parent.getCurrentDevice()).isAssignByCtlrRole() ? ""
                            : ld.getAssign() == 0 ? "(P), " : "(S), ";
                    } else {
                        assign = ! ( (DummyDevice) parent.getCurrentDevice()).isAssignByCtlrRole() ? ""
                            : ld.getAssign() == 0 ? "(A), " : "(B), ";
                    }
                    StringBuffer ldStr = new StringBuffer();
                    ldStr.append( ( (String) parent.getProperty("IdLabel") + ": ")).
                        append(ld.
                               getIdString()).
                        append(", ").append(assign).append(ld.getRaidLvString()).append(", ").
                        append( (String)parent.getProperty("SizeLabel") + ": ").append(ld.getSize()).append( (String)parent.getProperty("SizeUnitLabel_MB"));
                    setText(ldStr.toString());
                }
                else if (value instanceof DummyLV) {
                    DummyLV lv = (DummyLV) value;
                    String assign = "";
                    if (! ( (DummyDevice) parent.getCurrentDevice()).isAssignByLocation()) {
                        assign = ! ( (DummyDevice) parent.getCurrentDevice()).isAssignByCtlrRole() ? ""
                            : lv.getAssign() == 0 ? "(P), " : "(S), ";
                    } else {
                        assign = ! ( (DummyDevice) parent.getCurrentDevice()).isAssignByCtlrRole() ? ""
                            : lv.getAssign() == 0 ? "(A), " : "(B), ";
                    }
                    setText( (String)parent.getProperty("IdLabel") + ": " + lv.getIdString() + ", " + assign +
                  (String)parent.getProperty("SizeLabel") + ": " + lv.getSize() +  (String)parent.getProperty("SizeUnitLabel_MB"));
                }
            }
            if (isSelected) {
                if (value instanceof DummyLD) {
                    setIcon(parent.getImageIcon("logicalDriveListSelectedIcon"));
                }
                else if (value instanceof DummyLV) {
                    setIcon(parent.getImageIcon("logicalVolumeListSelectedIcon"));
                }
                // The selected row is opaque with the main frame's selection colours and a bold
                // font.
                setFont(getFont().deriveFont(Font.BOLD));
                setOpaque(true);
                setBackground(parent.selectedBackground);
                setForeground(parent.selectedForeground);
            }
            else {
                if (value instanceof DummyLD) {
                    setIcon(parent.getImageIcon("logicalDriveListIcon"));
                }
                else if (value instanceof DummyLV) {
                    setIcon(parent.getImageIcon("logicalVolumeListIcon"));
                }
                // Unselected colours always come from the target list, even when this renderer
                // draws the source or extend list.
                setBackground(ldlabelpanel.listLd.getBackground());
                setForeground(ldlabelpanel.listLd.getForeground());
                setFont(getFont().deriveFont(Font.PLAIN));
            }
            return this;
        }
    }

    /**
     * Shows the partitions of the drive clicked in the extend list and preselects partition 0. Any
     * button re-adds the panel, but only a left click loads the partitions and repacks.
     */
    class MouseListenerOnSasExtendTarget
        extends MouseInputAdapter {
        public void mouseClicked (MouseEvent e) {
            JList table = (JList) e.getSource();
            if (table.getSelectedIndex() < 0) {
                return;
            }
            // Puts back the panel that reInitLdLvListModel removed. AWT's Container.add first
            // removes a component from its current parent, so repeated clicks do not duplicate it.
            groupBoxSASExtendTarget.add(sasExtendTargetPartitionpanel, null);
            if (e.getButton() == MouseEvent.BUTTON1) {
                if (table.getSelectedIndex() >= 0) {
                    if (table.getSelectedValue() instanceof DummyLD) {
                        DummyLD ld = (DummyLD) table.getSelectedValue();
                        sasExtendTargetPartitionpanel.setPartition(ld);
                        sasExtendTargetPartitionpanel.setModifiable(1);
                    }
                    else if (table.getSelectedValue() instanceof DummyLV) {
                        DummyLV lv = (DummyLV) table.getSelectedValue();
                        sasExtendTargetPartitionpanel.setPartition(lv);
                        sasExtendTargetPartitionpanel.setModifiable(1);
                    }
                    sasExtendTargetPartitionpanel.setSelectedIndex(0);
                    sasExtendTargetPartitionpanel.revalidate();
                    sasExtendTargetPartitionpanel.setVisible(true);
                    sasExtendTargetPartitionpanel.setModifiable(1);
                    sasExtendTargetPartitionpanel.repaint();
                    sasExtendTargetldlabelpanel.repaint();
                }
                pack();
            }
        }
    }


    /**
     * Handles left clicks on the target list: it loads the clicked drive's partitions, selects
     * partition 0 and re-adds the target partition panel that reInitLdLvListModel removed.
     */
    class MouseListenerOnDrives extends MouseInputAdapter {

            public void mouseClicked (MouseEvent e) {
                JList table = (JList) e.getSource();
                if (e.getButton() == MouseEvent.BUTTON1) {
                    if (table.getSelectedIndex() < 0) {
                        return;
                    }
                    if (table.getSelectedIndex() >= 0) {
                        if (table.getSelectedValue() instanceof DummyLD) {
                            DummyLD ld = (DummyLD) table.getSelectedValue();
                            partitionpanel.setPartition(ld);
                            partitionpanel.setModifiable(1);
                            partitionpanel.setSelectedIndex(0);
                            sourceldlabelpanel.setVisible(true);
                        }
                        else if (table.getSelectedValue() instanceof DummyLV) {
                            DummyLV lv = (DummyLV) table.getSelectedValue();
                            partitionpanel.setPartition(lv);
                            partitionpanel.setModifiable(1);
                            partitionpanel.setSelectedIndex(0);
                            sourceldlabelpanel.setVisible(true);
                        }

                        partitionpanel.revalidate();
                        partitionpanel.repaint();
                        partitionpanel.setVisible(true);
                        partitionpanel.setModifiable(1);
                        // Re-adding restores the panel after the reInitLdLvListModel removal. For
                        // example, a second click just moves it to the end of the same container.
                        groupBoxSASCreateTarget.add(partitionpanel, null);
                        groupBoxSASCreateTarget.revalidate();
                        groupBoxSASCreateTarget.repaint();
                        ldlabelpanel.repaint();
                    }
                    pack();
                }
            }
    }


    /**
     * Handles clicks on the source list. It restores the source partition panel and the purge
     * pane, and it unlocks the create button and purge controls once a drive is chosen.
     */
    class MouseListenerOnSourceDrives extends MouseInputAdapter {
            public void mouseClicked (MouseEvent e) {
                JList table = (JList) e.getSource();
                // The source box contents and the purge pane are re-added on every click, whatever
                // the button, before any selection check.
                gBoxSource.add(ingBoxSource, null);
                gBoxSource.add(purgePane, null);
                // With nothing selected, the first entry is selected. On an empty list the call
                // selects nothing, and the index check below skips the rest.
                if (table.getSelectedIndex() < 0) {
                    table.setSelectedIndex(0);
                }

                if (e.getButton() == MouseEvent.BUTTON1) {
                    if (table.getSelectedIndex() >= 0) {
                        if (table.getSelectedValue() instanceof DummyLD) {
                            DummyLD ld = (DummyLD) table.getSelectedValue();
                            sourcePartitionpanel.setPartition(ld);
                            sourcePartitionpanel.setModifiable(1);
                            sourcePartitionpanel.setSelectedIndex(0);
                            // Create and the purge controls are enabled only here. The max-BAT
                            // field stays disabled, so its default from show(0) is the value sent.
                            jButton5.setEnabled(true);
                            txt_maxBatCount.setEnabled(false);
                            cbx_purgeType.setEnabled(true);
                            txt_purgeValue.setEditable(true);
                            cbxPeriod.setEnabled(true);
                        }
                        else if (table.getSelectedValue() instanceof DummyLV) {
                            DummyLV lv = (DummyLV) table.getSelectedValue();
                            sourcePartitionpanel.setPartition(lv);
                            sourcePartitionpanel.setModifiable(1);
                            sourcePartitionpanel.setSelectedIndex(0);
                            jButton5.setEnabled(true);
                            txt_maxBatCount.setEnabled(false);
                            cbx_purgeType.setEnabled(true);
                            txt_purgeValue.setEditable(true);
                            cbxPeriod.setEnabled(true);
                        }
                        sourcePartitionpanel.revalidate();
                        sourcePartitionpanel.repaint();
                        sourcePartitionpanel.setVisible(true);
                        sourcePartitionpanel.setModifiable(1);
                        ingBoxSource.add(sourcePartitionpanel, null);
                        ingBoxSource.revalidate();
                        ingBoxSource.repaint();
                    }
                    pack();
                }
                CreateSASFrame.this.validate();
                CreateSASFrame.this.repaint();
            }
    }


    /**
     * Draws the host-ID combo entries: channel WWPNs, which contain no "(", get the channel icon,
     * and "hostid (wwname)" entries get none. Non-string values leave the label as it was.
     */
    class WwnRenderer
        extends JLabel
        implements ListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            if (value == null || !(value instanceof String)) {
                return this;
            }
            String wwn = (String) value;
            if (wwn.indexOf("(") == -1) {
                setIcon(parent.getImageIcon("channelListIcon"));
                setText(wwn);
            }
            else {
                setIcon(null);
                setText(wwn);
            }
            return this;
        }
    }

    /**
     * Set the text
     */
    public void setText() {
        // Applies the localized text to every label, button and combo, and prefixes the create
        // mode's two groups with "Step 1." and "Step 2.".
        jLabelMaxBatCount.setText(parent.getProperty("configSnapshot_MaxBATCount") + " :");
        groupBoxSASCreateTarget.setLabel("Step 1." + parent.getProperty("configSnapshot_LDLVTargetGroup"));
        groupBoxSASExtendTarget.setLabel(parent.getProperty("configSnapshot_LDLVTargetGroup"));
        gBoxSource.setLabel("Step 2." + parent.getProperty("configSnapshot_LDLVSourceGroup"));

        jLabel8.setText("(" + parent.getProperty("hostLunMapFrameMapFilter_InputHex") + ")");
        jLabel4.setText(parent.getProperty("hostLunMapFrameMapFilter_GroupName") + ":");
        jLabel12.setText(parent.getProperty("hostLunMapFrameMapFilter_AccessMode") + ":");
        jLabel20.setText("(" + parent.getProperty("hostLunMapFrameMapFilter_InputHex") + ")");
        groupBox17.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapFilter"));

        jTextField3.setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultIdMask"));
        jLabel9.setText(parent.getProperty("hostLunMapFrameMapFilter_Type") + ":");
        jLabel7.setText(parent.getProperty("hostLunMapFrameMapFilter_IdMask") + ":");
        jLabel6.setText(parent.getProperty("hostLunMapFrameMapFilter_HostId") + ":");
        jTextField1.setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultGroupName"));
        jButtonExtendSASCancel.setText(parent.getProperty("hostLunMapFrameCancelButton"));
        jButtonExtendSAS.setText(parent.getProperty("ButtonOk"));
        jButton5.setText(parent.getProperty("configDS_CreateSASButton"));
        jButton7.setText(parent.getProperty("hostLunMapFrameCancelButton"));
        // Each combo is emptied before it is refilled, so calling setText again does not duplicate
        // entries.
        jComboBox2.removeAllItems();
        jComboBox2.addItem(parent.getProperty("hostLunMapFrameFilterType_Include"));
        jComboBox2.addItem(parent.getProperty("hostLunMapFrameFilterType_Exclude"));

        jComboBox6.removeAllItems();
        jComboBox6.addItem(parent.getProperty("hostLunMapFrameAccessMode_ReadWrite"));
        jComboBox6.addItem(parent.getProperty("hostLunMapFrameAccessMode_ReadOnly"));
        this.jLabelType.setText(parent.getProperty("snapshotSchedule_purgeThresholdType") + " :");
        this.jLabelValue.setText(parent.getProperty("snapshotSchedule_purgeThresholdValue") + " :");
        // Index 0 must stay the time type and index 1 the BAT-count type: the item listener, the
        // range check and the seconds conversion in createSAS all depend on that order.
        this.cbx_purgeType.removeAllItems();
        this.cbx_purgeType.addItem(parent.getProperty("snapshotSchedule_inTime"));
        this.cbx_purgeType.addItem(parent.getProperty("snapshotSchedule_inBATCount"));
    }

}
