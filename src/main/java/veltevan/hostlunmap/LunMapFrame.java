/*
 * Runs one reusable modal dialog with four forms for the host-LUN panel: mapping a channel/SCSI
 * ID/LUN to a drive or volume partition, naming a WWN host, adding a host filter to a LUN, and
 * adding or editing an iSCSI initiator. Callers fill the channel, SCSI ID and host lists, call
 * show with a form type, then setVisible, since show only arranges and centres the window and
 * never displays it. Combo listeners cascade channel to SCSI ID to LUN range, while
 * selectedChannel, mapToPrimary and BASOrBAT carry state between steps. Each OK handler validates
 * against the panel's tables, calls the device objects, refreshes the panel and hides.
 */
package veltevan.hostlunmap;

import jalterix.AgentException;
import jalterix.EIException;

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
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;

import veltevan.DummyBAS;
import veltevan.DummyBAT;
import veltevan.DummyChannel;
import veltevan.DummyFilter;
import veltevan.DummyIscsiIQN;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyLun;
import veltevan.DummySCSIID;
import veltevan.DummySMP;
import veltevan.DummySMS;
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
 * One instance serves every form. Each show call hides all group boxes and re-shows one, so values
 * left in hidden controls, such as the channel, SCSI ID and LUN combos and the LD list selection,
 * carry over from the map form into the filter form that jButton6_actionPerformed opens on the
 * same dialog.
 */
public class LunMapFrame extends InternalDialog implements SetTextCall{
    JCheckBox chkBox1 = new JCheckBox();
    JLabel jLabel21 = new JLabel();
    JComboBox jComboBox10 = new JComboBox();
    JLabel jLabel22 = new JLabel();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    JTextField jTextField4 = new JTextField();
    GroupBox groupBox16 = new GroupBox();
    public GroupBox groupBox15 = new GroupBox();
    GroupBox groupBox13 = new GroupBox();
    public GroupBox groupBox10 = new GroupBox();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GroupBox groupBox11 = new GroupBox();
    GridBagLayout gridBagLayout4 = new GridBagLayout();

    GridBagLayout gBagLayoutIQN = new GridBagLayout();
    FlowLayout fLayout1 = new FlowLayout();
    JComboBox jComboBox8 = new JComboBox();
    JComboBox jComboBox9 = new JComboBox();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel labAliasName = new JLabel();
    JLabel labHostIQN = new JLabel();
    JLabel labUserName = new JLabel();
    JLabel labTargetName = new JLabel();
    JLabel labUserPwd = new JLabel();
    JLabel labTargetPwd = new JLabel();
    JLabel labIPAddr = new JLabel();
    JLabel labNetMask = new JLabel();
    
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    JLabel jLabel12 = new JLabel();
    JLabel jLabel20 = new JLabel();
    GroupBox groupBox17 = new GroupBox();
    GroupBox gBoxIQN = new GroupBox();
    
    JTextField jTextField3 = new JTextField();
    JTextField txtAliasName = new JTextField();
    JComboBox cboxHostIQN = new JComboBox();
    
    JPasswordField texUserPwd = new JPasswordField();
    JPasswordField texTargetPwd = new JPasswordField();
    JTextField texUserName = new JTextField();
    JTextField texTargetName = new JTextField();
    JTextField texIPAddr = new JTextField();
    JTextField texNetMask = new JTextField();
    
    JComboBox jComboBox6 = new JComboBox();
    JLabel jLabel9 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JComboBox jComboBox2 = new JComboBox();
    JLabel jLabel6 = new JLabel();
    JComboBox jComboBox1 = new JComboBox();
    JComboBox jComboBox3 = new JComboBox();
    JTextField jTextField1 = new JTextField();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JButton butIQNApply = new JButton();
    JButton butIQNCancel = new JButton();
    HostLunPanel hostlunpanel;
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();
    /**
     * Channel, SCSI ID and LUN last passed to setHostIdList; each stays -1 until that method has
     * run once.
     */
    int channelid = -1;
    int pscsiid = -1;
    int lunno = -1;
    public JButton jButton5 = new JButton();
    public JButton jButton6 = new JButton();
    JButton jButton7 = new JButton();
    GroupBox groupBox14 = new GroupBox();
    GridBagLayout gridBagLayout7 = new GridBagLayout();
    JComboBox jComboBox11 = new JComboBox();
    /**
     * Image-access warning row of the filter form; show hides it first on every call and turns it
     * on only for the snapshot form and for the iSCSI filter form opened from a BAT with a
     * disabled LD list.
     */
    JLabel imageAccessWarningMsg = new JLabel();
    public LdListViewPane ldlabelpanel;
    public PartitionPanel partitionpanel;
    MainFrame parent;
    ButtonGroup buttonGroup1 = new ButtonGroup();
    /**
     * Stored by setHostChannelList and read by both combo action handlers and by
     * jComboBox8_itemStateChanged. Those handlers iterate it without a null test, so
     * setHostChannelList has to run before the user can change the channel or SCSI ID combos.
     */
    HashMap hostchannelidlist;
    JPanel jPanel1 = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel2 = new JPanel();
    FlowLayout flowLayout2 = new FlowLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    BoxLayout boxLayout1;
    /**
     * Renderers and both mouse listeners are created with the dialog and installed once in jbInit;
     * they read the dialog's fields on every paint or event rather than caching them.
     */
    MyCellRenderer cellRenderer = new MyCellRenderer();
    MouseListenerOnDrives drivesListener;
    MouseListenerOnPartition partListener;

    /**
     * Channel whose SCSI IDs currently fill jComboBox9; it is set only inside setScsiIdList.
     * reInitLdLvListModel refuses to show the map form while it is null, and
     * jComboBox9_itemStateChanged reads its host WWPNs.
     */
    DummyChannel selectedChannel;
    /**
     * reInitLdLvListModel rebuilds these three lists on each map form: entries counted as primary,
     * entries counted as secondary, and all kept entries. Which one the LD list displays depends
     * on the chosen SCSI ID and the device's assignment mode.
     */
    public DefaultListModel primaryLdLvListModel = new DefaultListModel();
    public DefaultListModel secondaryLdLvListModel = new DefaultListModel();
    public DefaultListModel allLdLvListModel = new DefaultListModel();
    /**
     * Copied from the isPrimary argument of setHostChannelList; setScsiIdList then lists the
     * channel's primary SCSI IDs sorted when true and its secondary IDs in map order when false.
     */
    boolean setIdForPrimary;
    WwnRenderer wwnRenderer = new WwnRenderer();
    /**
     * Message helper taken from the main frame in the constructor; every warning, error and
     * confirmation in this dialog goes through it.
     */
    JOptionPanel msg;

    /**
     * True when the chosen SCSI ID is one of the channel's primary IDs and false for a secondary
     * one. reInitLdLvListModel sets it; checkMapInput and addLun_actionPerformed compare it with
     * the selected drive's assignment to detect a cross-controller map.
     */
    boolean mapToPrimary = true;
    GridBagLayout gBagLayout = new GridBagLayout();
    /**
     * Cleared by reInitLdLvListModel when no channel has been chosen; the setVisible override then
     * keeps the dialog hidden. show sets it back to true at the start of every form.
     */
    boolean canShow = true;
    /**
     * Set by show to the inverse of canModifed. When true, addLun_actionPerformed skips the
     * ordinary remap warnings for an already mapped partition and runs the BAS/BAT-specific checks
     * instead.
     */
    boolean isMapFromBASorBAT = false;
    /**
     * Snapshot object handed in through setMapObj. Only DummyBAT and DummyBAS instances are tested
     * for by the handlers, and the reference stays set across show calls until setMapObj replaces
     * it.
     */
    Object BASOrBAT;

    /**
     * Builds the whole layout and all captions at construction. Any exception from jbInit or
     * setText is printed and swallowed, so the caller gets an instance even if building stopped
     * part way.
     */
    public LunMapFrame(HostLunPanel hostlunpanel, MainFrame parent) {
        super(parent,"",true,false);
        this.parent = parent;
        // The dialog shares the main frame's message helper instead of creating its own, so its
        // dialogs use the same owner and style as the rest of the program.
        this.msg = this.parent.msg;
        this.hostlunpanel = hostlunpanel;
        try {
            jbInit();
            setText();
        }
        catch(Exception e) {
            Tool.printDebugMsg(e);
            e.printStackTrace();
        }
    }

    /**
     * Creates every component, wires the listeners and places all four group boxes into jPanel1 at
     * once; which boxes are visible is decided later by show. It reads parent.getCurrentDevice()
     * several times, so a current device must already exist when the dialog is built.
     */
    private void jbInit() throws Exception {       
        if(parent.getCurrentDevice().supportIscsiIQN()){
            this.chkBox1.setText(this.parent.getProperty("hostLunMapFrameMapFilter_EnableISCSI"));
        }
        else{
            this.chkBox1.setText(this.parent.getProperty("hostLunMapFrameMapFilter_EnableWWN"));
        }
        this.chkBox1.setBackground(parent.mainBackground);
        this.chkBox1.setVisible(false);
        // The checkbox handler acts only while the checkbox holds focus, so only a user click
        // reaches cbxEnableWWN_actionPerformed.
        chkBox1.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(e != null && chkBox1.isFocusOwner())
                cbxEnableWWN_actionPerformed(e);
            }
        });
        // The partition panel receives this dialog as its owner, and the LD list starts on the
        // device's full LD/LV model; reInitLdLvListModel later swaps in one of this class's own
        // three models.
        this.partitionpanel = new PartitionPanel(parent, this);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.ldlabelpanel = new LdListViewPane(parent, parent.getCurrentDevice().lstmodLdLvAll);
        jPanel1.setLayout(verticalFlowLayout2);
        jButton5.addActionListener(new LunMapFrame_jButton5_actionAdapter(this));

        // The four top-level group boxes get a bold 18-point title and the four inner boxes a
        // plain 11-point one; style value 1 is Font.BOLD and 0 is Font.PLAIN.
        gBoxIQN.setFont(new java.awt.Font("SansSerif", 1, 18));
        gBoxIQN.setForeground(SystemColor.textHighlight);
        groupBox17.setFont(new java.awt.Font("SansSerif", 1, 18));
        groupBox17.setForeground(SystemColor.textHighlight);
        groupBox15.setFont(new java.awt.Font("SansSerif", 1, 18));
        groupBox15.setForeground(SystemColor.textHighlight);

        groupBox11.setFont(new java.awt.Font("SansSerif", 0, 11));
        groupBox11.setForeground(SystemColor.textHighlight);
        groupBox13.setFont(new java.awt.Font("SansSerif", 0, 11));
        groupBox13.setForeground(SystemColor.textHighlight);
        groupBox14.setFont(new java.awt.Font("SansSerif", 0, 11));
        groupBox14.setForeground(SystemColor.textHighlight);
        groupBox10.setFont(new java.awt.Font("SansSerif", 0, 11));
        groupBox10.setForeground(SystemColor.textHighlight);

        this.ldlabelpanel.setBackground(parent.mainBackground);
        this.ldlabelpanel.setMaximumSize(new Dimension(250, 150));
        this.ldlabelpanel.setMinimumSize(new Dimension(250, 150));
        this.ldlabelpanel.setOpaque(true);
        this.ldlabelpanel.setPreferredSize(new Dimension(250, 150));
        this.partitionpanel.setBackground(parent.mainBackground);
        this.partitionpanel.setMaximumSize(new Dimension(580, 150));
        this.partitionpanel.setMinimumSize(new Dimension(580, 150));
        this.partitionpanel.setPreferredSize(new Dimension(580, 150));
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(5);
        jPanel2.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        jPanel4.setLayout(flowLayout3);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        flowLayout3.setHgap(5);
        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));
        jPanel4.setBackground(parent.mainBackground);
        getContentPane().setBackground(parent.mainBackground);
        jPanel1.setBackground(parent.mainBackground);

        jButton3.setBackground(parent.buttonColor);
        jButton4.setBackground(parent.buttonColor);
        jButton5.setBackground(parent.buttonColor);        
        jButton7.setBackground(parent.buttonColor);
        jButton6.setBackground(parent.buttonColor);
        jPanel3.setBackground(parent.mainBackground);
        jPanel2.setBackground(parent.mainBackground);
        this.butIQNCancel.setBackground(parent.buttonColor);
        this.butIQNApply.setBackground(parent.buttonColor);
        jButton2.setBackground(parent.buttonColor);
        jButton1.setBackground(parent.buttonColor);

        jTextField4.setMinimumSize(new Dimension(90, 24));
        jTextField4.setPreferredSize(new Dimension(90, 24));
        jTextField4.setSelectionStart(10);
        jComboBox10.setMinimumSize(new Dimension(200, 24));
        jComboBox10.setPreferredSize(new Dimension(200, 24));

        // jPanel1 uses a vertical flow layout and holds the filter, map, WWN and IQN boxes stacked
        // in the order they are added below, all of them present at once and only shown or hidden
        // later.
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        groupBox16.setVisible(true);
        groupBox16.setOpaque(true);
        groupBox16.setLayout(gridBagLayout5);
        groupBox16.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapWWN"));
        // Placeholder text; show(1) overwrites it with the WWName caption each time the WWN form
        // opens, and addWwn_actionPerformed takes whatever text is left in the field as the name.
        jTextField4.setText("Group Name");
        jLabel22.setText(parent.getProperty("hostLunMapFrameMapWWN_HostID"));
        jLabel21.setText(parent.getProperty("hostLunMapFrameMapWWN_WWName")+":");
        groupBox15.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapLun"));
        groupBox15.setOpaque(true);
        groupBox15.setToolTipText("");
        groupBox15.setLayout(verticalFlowLayout1);
        groupBox13.setOpaque(true);
        groupBox13.setLayout(gridBagLayout4);
        groupBox13.setLabel(parent.getProperty("hostLunMapFrameMapLun_ScsiId"));
        groupBox10.setOpaque(true);
        groupBox10.setLayout(gBagLayout);
        groupBox10.setLabel(parent.getProperty("hostLunMapFrameMapLun_LdLvList"));
        groupBox11.setLabel(parent.getProperty("hostLunMapFrameMapLun_ChannelId"));
        groupBox11.setLayout(gridBagLayout2);
        groupBox11.setOpaque(true);


        jLabel1.setText(parent.getProperty("hostLunMapFrameMapFilter_BATUid")+":");
        jLabel1.setVisible(false);
        jLabel8.setText("("+parent.getProperty("hostLunMapFrameMapFilter_AddWWNFirst")+")");
        jLabel4.setText(parent.getProperty("hostLunMapFrameMapFilter_GroupName")+":");

        labAliasName.setText( parent.getProperty("hostLunMapTableHeader_ISCSAliasName") + ":" );
        labHostIQN.setText( parent.getProperty("hostLunMapTableHeader_ISCSIIQN") + ":" );
        labUserName.setText( parent.getProperty("hostLunMapTableHeader_ISCSIUserName") + ":" );
        labTargetName.setText( parent.getProperty("hostLunMapTableHeader_ISCSITargetName") + ":" );
        labUserPwd.setText( parent.getProperty("hostLunMapTableHeader_ISCSIUserPwd") + ":" );
        labTargetPwd.setText( parent.getProperty("hostLunMapTableHeader_ISCSITargetPwd") + ":" );
        labIPAddr.setText( parent.getProperty("hostLunMapTableHeader_ISCSIIPAddr") + ":" );
        labNetMask.setText( parent.getProperty("hostLunMapTableHeader_ISCSINetMask") + ":" );

        jLabel12.setText(parent.getProperty("hostLunMapFrameMapFilter_AccessMode")+":");
        jLabel20.setText("("+parent.getProperty("hostLunMapFrameMapFilter_InputHex")+")");
        imageAccessWarningMsg.setText(parent.getProperty("hostLunMapFrameMapFilter_warnMsg"));
        gBoxIQN.setLayout(gBagLayoutIQN);
        gBoxIQN.setToolTipText("");
        gBoxIQN.setOpaque(true);
        groupBox17.setLayout(gridBagLayout6);
        groupBox17.setToolTipText("");
        groupBox17.setOpaque(true);
        groupBox17.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapFilter"));
        // show replaces this default with sixteen F digits each time a filter form opens, and
        // setText restores the property default.
        jTextField3.setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultIdMask"));
        jLabel9.setText(parent.getProperty("hostLunMapFrameMapFilter_Type")+":");
        jLabel7.setText(parent.getProperty("hostLunMapFrameMapFilter_IdMask")+":");
        jLabel6.setText(parent.getProperty("hostLunMapFrameMapFilter_HostId")+":");
        jTextField1.setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultGroupName"));
        jComboBox3.setEditable(false);
        jComboBox1.setEditable(false);
        cboxHostIQN.setEditable(false);
        // jComboBox10 is editable so a host ID can be typed as well as picked;
        // addWwn_actionPerformed reads the typed or chosen entry through getSelectedItem.
        jComboBox10.setEditable(true);
        jButton1.setText(parent.getProperty("hostLunMapFrameCancelButton"));
        jButton1.addActionListener(new LunMapFrame_jButton1_actionAdapter(this));
        butIQNCancel.setText(parent.getProperty("hostLunMapFrameCancelButton"));
        // The IQN cancel button reuses jButton1's adapter class, so both cancel buttons end in the
        // same handler.
        butIQNCancel.addActionListener(new LunMapFrame_jButton1_actionAdapter(this));
        butIQNApply.setText(parent.getProperty("ButtonOk"));
        butIQNApply.addActionListener(new LunMapFrame_jButtonAddIQN_actionAdapter(this));
        jButton2.setText(parent.getProperty("ButtonOk"));
        jButton2.addActionListener(new LunMapFrame_jButton2_actionAdapter(this));
        jButton3.setText(parent.getProperty("ButtonOk"));
        jButton3.addActionListener(new LunMapFrame_jButton3_actionAdapter(this));
        jButton4.setText(parent.getProperty("hostLunMapFrameCancelButton"));
        jButton4.addActionListener(new LunMapFrame_jButton4_actionAdapter(this));
        jButton5.setText(parent.getProperty("hostLunMapFrameMapLunButton"));
        jButton6.setText(parent.getProperty("hostLunMapFrameMapLunFilterButton"));
        jButton6.addActionListener(new LunMapFrame_jButton6_actionAdapter(this));
        jButton7.setText(parent.getProperty("hostLunMapFrameCancelButton"));
        jButton7.addActionListener(new LunMapFrame_jButton7_actionAdapter(this));
        jComboBox8.addItemListener(new LunMapFrame_jComboBox8_itemAdapter(this));
        jComboBox9.addItemListener(new LunMapFrame_jComboBox9_itemAdapter(this));
        // Rebuilds the LUN range when the user picks a channel. The guard skips the call while
        // nothing is selected, while jComboBox9 is still empty, or while focus is elsewhere,
        // because the handler parses jComboBox9's first item.
        jComboBox8.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(jComboBox8.getSelectedItem() != null && jComboBox9.getItemCount() != 0
                       && jComboBox8.isFocusOwner())
                    LunMapFrame_jComboBox8_actionPerformed(e);
            }
        });
        // Mirror of the channel guard: rebuilds the LUN range only for a user choice of SCSI ID
        // made while channels are already listed.
        jComboBox9.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(jComboBox9.getSelectedItem() != null && jComboBox8.getItemCount() != 0
                       && jComboBox9.isFocusOwner())
                    LunMapFrame_jComboBox9_actionPerformed(e);
            }
        });
        groupBox14.setLabel(parent.getProperty("hostLunMapFrameMapLun_Lun"));
        groupBox14.setLayout(gridBagLayout7);
        groupBox14.setOpaque(true);
        // WWN form grid: row 0 holds the host ID combo, row 1 the name field, row 2 the OK and
        // Cancel buttons.
        groupBox16.add(jTextField4,          new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 34, 0));
        groupBox16.add(jLabel22,         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox16.add(jLabel21,        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox16.add(jComboBox10,         new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        groupBox16.add(jButton2,      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox16.add(jButton1,     new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel1.add(groupBox17, null);
        // Filter form grid, rows 0 to 8: enable checkbox, BAT id, group name, host ID with its
        // hint, ID mask with hex hint, filter type, access mode, warning text, and the OK/Cancel
        // pane in the bottom-right cell. show hides the rows that do not apply to the current form
        // or protocol.
        groupBox17.add(chkBox1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jComboBox3, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 81, 0));
        //not used for iqn
        groupBox17.add(jLabel4, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 21), 0, 0));
        groupBox17.add(jTextField1, new GridBagConstraints(1, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 59, 0));
        //not used for iqn - end
        groupBox17.add(jLabel6, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jComboBox1, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 81, 0));
        //not used for iqn
        groupBox17.add(jLabel7, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jTextField3, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 39, 0));
        //not used for iqn - end

        groupBox17.add(jLabel9, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jComboBox2, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        groupBox17.add(jLabel12, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jComboBox6, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox17.add(jLabel8, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
        groupBox17.add(jLabel20, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
        groupBox17.add(imageAccessWarningMsg, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        JPanel butPane = new JPanel();
        butPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        butPane.setBackground(parent.mainBackground);
        butPane.add(jButton3, null);
        butPane.add(jButton4, null);
        groupBox17.add(butPane, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Map form: jPanel2 holds the channel, SCSI ID and LUN boxes side by side, jPanel4 the LD
        // list and partition panel, and jPanel3 the filter, map and cancel buttons.
        jPanel1.add(groupBox15, null);
        groupBox15.add(jPanel2, null);
        jPanel3.add(jButton6);
        jPanel3.add(Box.createHorizontalGlue());
        jPanel3.add(jButton5);
        jPanel3.add(jButton7);
        jPanel1.add(groupBox16, null);        
        jPanel2.add(groupBox11, null);
        jComboBox8.setMinimumSize(new Dimension(80, 24));
        jComboBox9.setMinimumSize(new Dimension(80, 24));
        jComboBox11.setMinimumSize(new Dimension(80, 24));
        jComboBox8.setPreferredSize(new Dimension(80, 24));
        jComboBox9.setPreferredSize(new Dimension(80, 24));
        jComboBox11.setPreferredSize(new Dimension(80, 24));
        groupBox11.add(jComboBox8,          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(groupBox13, null);
        groupBox13.add(jComboBox9,         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(groupBox14, null);
        groupBox14.add(jComboBox11,              new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        groupBox15.add(jPanel4, null);
        jPanel4.add(groupBox10, null);

        // Item order matters: addFilter_actionPerformed passes jComboBox2's index as the filter
        // type, include first, and turns jComboBox6 index 0, the read-only item, into access value
        // 1 and index 1 into 0.
        jComboBox2.addItem(parent.getProperty("hostLunMapFrameFilterType_Include"));
        jComboBox2.addItem(parent.getProperty("hostLunMapFrameFilterType_Exclude"));
        jComboBox6.addItem(parent.getProperty("hostLunMapFrameAccessMode_ReadOnly"));
        jComboBox6.addItem(parent.getProperty("hostLunMapFrameAccessMode_ReadWrite"));
        groupBox10.add(this.ldlabelpanel,          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 10, 0), 0, 0));
        groupBox10.add(this.partitionpanel,        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 10, 0), 0, 0));
        groupBox15.add(jPanel3, null);
        txtAliasName.setMaximumSize(new Dimension(150, 24));
        txtAliasName.setMinimumSize(new Dimension(150, 24));
        txtAliasName.setPreferredSize(new Dimension(150, 24));
        texUserName.setMaximumSize(new Dimension(150, 24));
        texUserName.setMinimumSize(new Dimension(150, 24));
        texUserName.setPreferredSize(new Dimension(150, 24));
        texUserPwd.enableInputMethods(true);
        texUserPwd.setMaximumSize(new Dimension(150, 24));
        texUserPwd.setMinimumSize(new Dimension(150, 24));
        texUserPwd.setPreferredSize(new Dimension(150, 24));
        texTargetName.setMaximumSize(new Dimension(150, 24));
        texTargetName.setMinimumSize(new Dimension(150, 24));
        texTargetName.setPreferredSize(new Dimension(150, 24));
        texTargetPwd.enableInputMethods(true);
        texTargetPwd.setMaximumSize(new Dimension(150, 24));
        texTargetPwd.setMinimumSize(new Dimension(150, 24));
        texTargetPwd.setPreferredSize(new Dimension(150, 24));
        texIPAddr.setMaximumSize(new Dimension(150, 24));
        texIPAddr.setMinimumSize(new Dimension(150, 24));
        texIPAddr.setPreferredSize(new Dimension(150, 24));
        texNetMask.setMaximumSize(new Dimension(150, 24));
        texNetMask.setMinimumSize(new Dimension(150, 24));
        texNetMask.setPreferredSize(new Dimension(150, 24));

        // The IQN box is the last of the four boxes in jPanel1 and is shown only for forms 7 and
        // 8.
        jPanel1.add(gBoxIQN, null);

        // Label and field pairs fill the IQN grid by relative placement: each label takes one cell
        // and each field has gridwidth 0, which is GridBagConstraints.REMAINDER and ends the row,
        // so the pairs stack one per row in the order they are added.
        gBoxIQN.add(labAliasName,  new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
        gBoxIQN.add(txtAliasName,        new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));

        gBoxIQN.add(labHostIQN,  new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
        gBoxIQN.add(cboxHostIQN,             new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));

        gBoxIQN.add(labUserName,  new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
        gBoxIQN.add(texUserName,            new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
        gBoxIQN.add(labUserPwd,  new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
        gBoxIQN.add(texUserPwd,        new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE
            , 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets(1, 0, 1, 0), 0, 0));

        gBoxIQN.add(labTargetName,  new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
        gBoxIQN.add(texTargetName,            new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
        gBoxIQN.add(labTargetPwd,  new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
        gBoxIQN.add(texTargetPwd,        new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE
            , 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
            , new Insets(1, 0, 1, 0), 0, 0));
        gBoxIQN.add(labIPAddr,  new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
        gBoxIQN.add(texIPAddr,        new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
        gBoxIQN.add(labNetMask,  new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 5), 0, 0));
        gBoxIQN.add(texNetMask,        new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));
        gBoxIQN.add(butIQNApply,  new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 45, 1, 5), 0, 0));
        gBoxIQN.add(butIQNCancel,            new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 0, 1, 0), 0, 0));

        // The IQN fields start empty; initIQNGroupBox clears or fills them again each time show
        // opens form 7 or 8.
        txtAliasName.setText("");
        texUserName.setText("");
        texUserPwd.setText("");
        texTargetName.setText("");
        texTargetPwd.setText("");
        texIPAddr.setText("");
        texNetMask.setText("");

        // The LD list gets the drive renderer and the drive listener, and the partition panel its
        // own listener, so selecting a drive or a partition re-decides which action buttons
        // appear.
        ldlabelpanel.addCellRenderer(cellRenderer);

        drivesListener = new MouseListenerOnDrives();
        ldlabelpanel.addMouseListenerOnDrives(drivesListener);

        partListener = new MouseListenerOnPartition();
        partitionpanel.addMouseListenerOnDrives(partListener);

        // Requires at least one host channel: get(0) on an empty list throws, and the
        // constructor's catch would then leave the filter-button visibility and the ESC binding
        // below unset.
        ArrayList chls = new ArrayList(parent.getCurrentDevice().HCs.values());
        DummyChannel chl = (DummyChannel)chls.get(0);

        // The filter button appears only on devices that show the filter panel; show and both
        // mouse listeners recompute this each time.
        jButton6.setVisible(parent.getCurrentDevice().showFilterPanel());

        //ESC to close window
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false);
        // ESC disposes the dialog through the root pane's window-wide input map, whereas jButton4
        // and jButton7's handlers only hide it.
        Action escapeAction = new AbstractAction(){
            public void actionPerformed(ActionEvent e){
                dispose();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape,"ESCAPE");
        getRootPane().getActionMap().put("ESCAPE",escapeAction);
    }

    /**
     * Shows the host-ID row only while the checkbox is ticked; on iSCSI devices the mask row and
     * both hints stay hidden either way. When ticked with the host list shown, OK is enabled only
     * if that list has entries; unticking always re-enables OK, since no host ID is then needed.
     * pack resizes the window for the changed rows.
     */
    private void cbxEnableWWN_actionPerformed(ActionEvent e){
        jLabel6.setVisible(chkBox1.isSelected());
        jComboBox1.setVisible(chkBox1.isSelected());
        if(parent.getCurrentDevice().supportIscsiIQN()){
            jTextField3.setVisible(false);
            jLabel7.setVisible(false);
            jLabel8.setVisible(false);
            jLabel20.setVisible(false);
        }
        else {
            jTextField3.setVisible(chkBox1.isSelected());
            jLabel7.setVisible(chkBox1.isSelected());
            jLabel8.setVisible(chkBox1.isSelected());
            jLabel20.setVisible(chkBox1.isSelected());
        }
        if(chkBox1.isSelected()){
            if(jComboBox1.isVisible()){
                if(jComboBox1.getItemCount() > 0)
                    jButton3.setEnabled(true);
                else
                    jButton3.setEnabled(false);
            }
        }
        else {
            jButton3.setEnabled(true);
        }
        this.pack();
    }

    /**
     * Must be called before show(5) or jButton6_actionPerformed for a snapshot map, because both
     * read the object back through getMapObj to choose the form and the checks.
     */
    public void setMapObj(Object BASOrBAT){
        this.BASOrBAT = BASOrBAT;
    }
    public Object getMapObj(){
        return BASOrBAT;
    }

    private void initIQNGroupBox( int type) {
        switch(type){
        case 1:    //MenuItemAddIQN
            txtAliasName.setText("");
            setDiscoveryComboBox(type);
            texUserName.setText("");
            texUserPwd.setText("");
            texTargetName.setText("");
            texTargetPwd.setText("");
            texIPAddr.setText("");
            texNetMask.setText("255.255.255.0");
        break;
        case 2:  //MenuItemEditIQN
            int row = hostlunpanel.WWNTable.getSelectedRow();
            DefaultTableModel iqnTableModel = (DefaultTableModel)hostlunpanel.WWNTable.getModel();
            String aliasName = (String) iqnTableModel.getValueAt(row,1);
            String hostIQN = (String) iqnTableModel.getValueAt(row,2);
            String userName = (String) iqnTableModel.getValueAt(row,3);
            String userPwd = (String) iqnTableModel.getValueAt(row,4);
            String targerName = (String) iqnTableModel.getValueAt(row,5);
            String targetPwd = (String) iqnTableModel.getValueAt(row,6);
            String Ip = (String) iqnTableModel.getValueAt(row,7);
            String netMask = (String) iqnTableModel.getValueAt(row,8);

            txtAliasName.setText(aliasName );
            setDiscoveryComboBox(type);

            texUserName.setText(userName);
            texUserPwd.setText(userPwd);
            texTargetName.setText(targerName);
            texTargetPwd.setText(targetPwd);
            texIPAddr.setText(Ip.equals("0.0.0.0") ?"":Ip);
            texNetMask.setText(netMask);
        break;
        default:
        break;

        }
    }

    /**
     * Centres the dialog on every call, clamping the size used for the position to the screen; a
     * dialog larger than the screen is placed at 0,0 but not resized. Example: a 1920 by 1080
     * screen and an 800 by 600 dialog give the location (560, 240).
     */
    public void setVisible(boolean visible) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        if (frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;

        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

        // setVisible(false) always hides; a request to show succeeds only while canShow is true.
        super.setVisible(visible && canShow);
    }
    //type: 0: map LUN, 1: map WWN, 2: map filter, 3: map filter of the selected LUN,
    //      5: snapshot filter, 7: add iqn, 8: edit iqn, 9: iSCSI filter
    public void show(int type, boolean canModifed) {
        // Resets every form part to its default, then turns on what the type needs and packs and
        // centres the window. It never displays the dialog itself. canModifed false marks the map
        // as coming from a BAS or BAT. Types 4 and 6, like any unlisted value, get only the reset;
        // types 0 and 3 also rebuild the LD/LV list through reInitLdLvListModel, which needs
        // selectedChannel.
        imageAccessWarningMsg.setVisible(false);
        canShow = true;
        chkBox1.setVisible(false);
        chkBox1.setSelected(false);
        jLabel1.setVisible(false);
        jComboBox3.setVisible(false);
        groupBox15.setVisible(false);
        groupBox16.setVisible(false);
        groupBox17.setVisible(false);
        gBoxIQN.setVisible(false);
        jComboBox1.setEnabled(true);
        jComboBox8.setEnabled(true);
        jComboBox9.setEnabled(true);
        jComboBox11.setEnabled(true);
        jButton5.setVisible(true);
        jButton6.setVisible(parent.getCurrentDevice().showFilterPanel());
        cboxHostIQN.setEditable(false);
        jButton3.setEnabled(true);
        // The flag is set before the switch so reInitLdLvListModel and the add handlers see the
        // value for this form.
        isMapFromBASorBAT = !canModifed;
        switch (type) {
        case 0:
            break;
        case 1:
            // WWN form only; the host ID list comes from setWwNameList, which the caller runs
            // beforehand.
            jTextField4.setText(parent.getProperty("hostLunMapFrameMapWWN_WWName"));
            groupBox16.setVisible(true);
            break;
        case 2: //MenuItemMapFilter
        case 5: //Snapshot
        case 9: //iSCSI IQN filter
            // Shared setup for the three filter forms: host row visible, default group name, full
            // mask and include type; the branches below then hide what does not apply to the form
            // or protocol.
            jComboBox1.setVisible(true);
            jLabel4.setVisible(true);
            jTextField1.setVisible(true);
            jTextField3.setVisible(true);
            if(parent.getCurrentDevice().supportIscsiIQN()) {
                jLabel8.setVisible(false);
                jLabel20.setVisible(false);
            }
            else {
                jLabel8.setVisible(true);
                jLabel20.setVisible(true);
            }
            jLabel7.setVisible(true);
            jLabel6.setVisible(true);
            jLabel6.setText(parent.getProperty("hostLunMapFrameMapFilter_HostId")+":");
            jTextField1.setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultGroupName"));
            // Filter forms start with all sixteen mask digits set to F, the longest mask
            // addFilter_actionPerformed accepts.
            jTextField3.setText("FFFFFFFFFFFFFFFF");
            if (jComboBox2.getItemCount() > 0)
                jComboBox2.setSelectedIndex(0);
            groupBox17.setVisible(true);
            if(type == 2){ //MenuItemMapFilter
                // Plain filter form: no enable checkbox, and access mode reset to its first item,
                // the read-only one.
                chkBox1.setVisible(false);
                if (jComboBox6.getItemCount() > 0)
                    jComboBox6.setSelectedIndex(0);
            }
            else if( type == 5 ){  //Snapshot
                // Snapshot form: the BAT id appears in a locked one-item combo. The host-ID and
                // mask rows follow chkBox1, which show has just cleared, so they start hidden
                // until the user ticks the box.
                imageAccessWarningMsg.setVisible(true);
                chkBox1.setVisible(parent.getCurrentDevice().showFilterPanel());
                jLabel1.setVisible(true);
                jComboBox3.setVisible(true);
                jComboBox3.setEnabled(false);
                jComboBox3.removeAllItems();

                Object BASorBAT = getMapObj();
                if(BASorBAT != null && BASorBAT instanceof DummyBAT){
                    DummyBAT bat = (DummyBAT)BASorBAT;
                    jComboBox3.addItem(bat.realBAT.getBATIdString());
                    if(parent.getCurrentDevice().supportIscsiIQN()) {
                        jLabel6.setText(parent.getProperty("hostLunMapFrameMapFilter_AliasName")+":");
                        jLabel8.setVisible(false);
                        jLabel20.setVisible(false);
                    }
                    else {
                        jLabel6.setText(parent.getProperty("hostLunMapFrameMapFilter_HostId")+":");
                        jLabel8.setVisible(chkBox1.isSelected());
                        jLabel20.setVisible(chkBox1.isSelected());
                    }
                    jLabel6.setVisible(chkBox1.isSelected());
                    jComboBox1.setVisible(chkBox1.isSelected());
                    jTextField3.setVisible(chkBox1.isSelected());
                    jLabel7.setVisible(chkBox1.isSelected());
                }
            }
            else if( type == 9){   //iSCSI IQN filter
                // When the LD list is disabled and the map object is a BAT, the image-access
                // warning is shown on the iSCSI form as well.
                if(!ldlabelpanel.listLd.isEnabled()){
                    Object BASorBAT = getMapObj();
                    if(BASorBAT != null && BASorBAT instanceof DummyBAT)
                        imageAccessWarningMsg.setVisible(true);
                }
                chkBox1.setVisible(false);
                jLabel4.setVisible(false);
                jLabel7.setVisible(false);
                jTextField3.setVisible(false);
                jTextField1.setVisible(false);
                // On iSCSI the host list holds alias names filled by setHostIdList, so the host
                // label is switched to the alias caption and the group-name and mask rows are
                // hidden.
                if (cboxHostIQN.getItemCount() > 0)
                    cboxHostIQN.setSelectedIndex(0);
                jLabel6.setText(parent.getProperty("hostLunMapFrameMapFilter_AliasName")+":");
                jLabel8.setVisible(false);
                jLabel20.setVisible(false);

            }

            // OK stays enabled only if the visible host list has entries, and the first entry is
            // preselected; when the list is hidden, as in a snapshot form with the box unticked,
            // OK keeps the enabled state set at the top.
            if(jComboBox1.isVisible()){
                if(jComboBox1.getItemCount() > 0){
                    jComboBox1.setSelectedIndex(0);
                    jButton3.setEnabled(true);
                }
                else{
                    jButton3.setEnabled(false);
                }
            }
            break;
        case 3: //local popMenuMapFilter
        {
            // Copies channel, SCSI ID and LUN from the row selected in HostLunTable, columns 1 to
            // 3, into the combos and locks them, so only a filter can be added to that existing
            // mapping. A value missing from a combo leaves that combo's current selection.
            int chl = -1;
            int scsi = -1;
            int lun = -1;
            int selRow = hostlunpanel.HostLunTable.getSelectedRow();
            javax.swing.table.DefaultTableModel tableModel = (javax.swing.table.DefaultTableModel)hostlunpanel.HostLunTable.getModel();
            chl = Integer.parseInt((String)tableModel.getValueAt(selRow, 1));
            scsi = Integer.parseInt((String)tableModel.getValueAt(selRow,2));
            lun = Integer.parseInt((String)tableModel.getValueAt(selRow,3));

            for(int i=0; i<jComboBox8.getItemCount(); i++) {
                if(chl == Integer.parseInt((String)jComboBox8.getItemAt(i))) {
                    jComboBox8.setSelectedIndex(i);
                    break;
                }
            }
            for(int i=0; i<jComboBox9.getItemCount(); i++) {
                if(scsi == Integer.parseInt((String)jComboBox9.getItemAt(i))) {
                    jComboBox9.setSelectedIndex(i);
                    break;
                }
            }
            for(int i=0; i<jComboBox11.getItemCount(); i++) {
                // LUN items are Integer objects while channel and SCSI ID items are strings, hence
                // the different comparisons.
                if(lun == ((Integer)jComboBox11.getItemAt(i)).intValue()) {
                    jComboBox11.setSelectedIndex(i);
                    break;
                }
            }
            // All three combos are locked and the map button hidden, leaving only the filter
            // button for this row.
            jComboBox8.setEnabled(false);
            jComboBox9.setEnabled(false);
            jComboBox11.setEnabled(false);
            jButton5.setVisible(false);
            jButton6.setVisible(true);
            break;
        }
        case 7: //MenuItemAddIQN
        case 8:  //MenuItemEditIQN
            // The IQN combo becomes editable so an initiator name absent from the discovery list
            // can be typed; show turns this off again for every other form.
            cboxHostIQN.setEditable(true);
            if(type == 7)
                initIQNGroupBox(1);

            if(type == 8)
                initIQNGroupBox(2);

            gBoxIQN.setVisible(true);
            break;
        default:
            break;
        }
        // only the LUN mapping views show the LD/LV list
        if (type == 0 || type == 3) {
            // reInitLdLvListModel may clear canShow when no channel was chosen; the form is still
            // arranged, but setVisible will refuse to display it.
            reInitLdLvListModel();
            partitionpanel.setModifiable(1);
            groupBox15.setVisible(true);
            // Map and filter buttons are hidden while the selected partition is a SAS, BAS/BAT or
            // SMS one; for a BAS/BAT-originated map, canModifed false, the partition panel is also
            // locked.
            if (partitionpanel.getIsSelectedSAS() || partitionpanel.getIsSelectedBASorBAT() || partitionpanel.isSMSPartition(partitionpanel.getSelectedIndex())) {
                jButton5.setVisible(false);
                jButton6.setVisible(false);
                if(!canModifed)
                    partitionpanel.setModifiable(0);
            } else {
                jButton5.setVisible(true);
                jButton6.setVisible(parent.getCurrentDevice().showFilterPanel());
            } ;
        }

        // Centres again after pack, so a show call on an already visible dialog, as from
        // jButton6_actionPerformed, moves it to the middle for its new size.
        this.pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        if (frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;

        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }

    /**
     * Lists every host WWPN of every host channel, in the order the channel map returns its
     * values, for the WWN form's editable combo. WwnRenderer tags entries found in HostWWNs, which
     * only setHostIdList fills.
     */
    public synchronized void setWwNameList() {
        jComboBox10.removeAllItems();
        ArrayList chls = new ArrayList(parent.getCurrentDevice().HCs.values());
        for (int i=0; i<chls.size(); i++) {
            DummyChannel chl = (DummyChannel)chls.get(i);
            if (chl.getHostWwpnCount() > 0) {
                for (int j=0; j<chl.getHostWwpnCount(); j++) {
                    jComboBox10.addItem(chl.getHostWwpn(j));
                }
            }
        }

        jComboBox10.setRenderer(wwnRenderer);
    }

    /**
     * Refreshes the device's discovery list, then fills the IQN combo. Type 2, used for edit, also
     * offers the IQN of the row selected in WWNTable, column 2, and leaves it selected; type 1,
     * used for add, offers the discovery list only. A failed refresh is logged and the code
     * continues with whatever iscsiDiscoveryList then holds.
     */
    public void setDiscoveryComboBox(int type) {
        // add iSCSI discovery IQN names
        try {
            parent.getCurrentDevice().initIscsiDiscoveryList();
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);ex.printStackTrace();
        }
        Vector discoveryList = parent.getCurrentDevice().iscsiDiscoveryList;

        int row = hostlunpanel.WWNTable.getSelectedRow();
        DefaultTableModel iqnTableModel = (DefaultTableModel)hostlunpanel.WWNTable.getModel();
        String hostIQN = "";
        if(row != -1)
            hostIQN = (String) iqnTableModel.getValueAt(row,2);

        cboxHostIQN.removeAllItems();

        if(type == 2){
            // An IQN that discovery no longer reports is added first; a combo selects its first
            // added item when nothing is selected, so the current IQN stays selected in that case
            // too.
            if(!hostIQN.equals("") && !discoveryList.contains(hostIQN))
                cboxHostIQN.addItem(hostIQN);

            if( discoveryList != null ){
                for(int i =0; i < discoveryList.size(); i++){
                    String val = (String)discoveryList.get(i);
                    cboxHostIQN.addItem(val);
                }

                if(!hostIQN.equals("") && discoveryList.contains( hostIQN ))
                    cboxHostIQN.setSelectedItem( hostIQN );
            }
        }
        else if(type == 1){
            if( discoveryList != null ){
                for(int i =0; i < discoveryList.size(); i++){
                    String val = (String)discoveryList.get(i);
                    cboxHostIQN.addItem(val);
                }
            }
        }

        //set box size by item count
        if( discoveryList.size() == 0 ) {
            // The combo is 150 pixels wide when nothing was discovered and 300 when there are
            // discovered names to pick from.
            cboxHostIQN.setMinimumSize(new Dimension(150, 24));
            cboxHostIQN.setPreferredSize(new Dimension(150, 24));

        }
        else {
            cboxHostIQN.setMinimumSize(new Dimension(300, 24));
            cboxHostIQN.setPreferredSize(new Dimension(300, 24));
        }
    }

    /**
     * Parallel lists filled by setHostIdList: entry i is a host WWPN and WWNChls entry i the
     * physical number of the channel it came from. WwnRenderer reads both to tag matching items
     * with chl=N.
     */
    ArrayList<String> HostWWNs = new ArrayList<String>();
    ArrayList<Integer> WWNChls = new ArrayList<Integer>();
    /**
     * Prepares the filter form's host list for a channel, SCSI ID and LUN. On FC it records the
     * WWPNs of the channel whose physical number equals channelid for WwnRenderer, then lists each
     * wwnamelist entry as hostid (wwname); addFilter_actionPerformed later cuts that text back to
     * the part before the parenthesis. On iSCSI it lists IQN alias names, which
     * addFilter_actionPerformed matches against WWNTable column 1.
     */
    public synchronized void setHostIdList(ArrayList wwnamelist, int channelid, int pscsiid, int lunno) {
        this.channelid = channelid;
        this.pscsiid = pscsiid;
        this.lunno = lunno;
        // Both parallel lists are cleared together so their indices stay aligned.
        jComboBox1.removeAllItems();
        HostWWNs.clear();
        WWNChls.clear();

        if(!parent.getCurrentDevice().supportIscsiIQN()){       //FC
            DummyChannel chl = null;
            for (Iterator iter = parent.getCurrentDevice().HCs.entrySet().iterator(); iter.hasNext();) {
                Map.Entry e = (Map.Entry) iter.next();
                chl = (DummyChannel) e.getValue();
                if(chl.getChannelPhysicalNum() == channelid){
                    break;
                }
            }

            if(chl != null)
                for(int i=0; i<chl.getHostWwpnCount(); i++) {
                    HostWWNs.add(chl.getHostWwpn(i));
                    WWNChls.add(Integer.valueOf(chl.getChannelPhysicalNum()));
                }

            // The host list holds the known WWN entries, not the channel's raw WWPNs; the raw
            // WWPNs serve only as the renderer's lookup table.
            for (int i=0; i<wwnamelist.size(); i++) {
                DummyWWName dummywwname = (DummyWWName)wwnamelist.get(i);
                jComboBox1.addItem(dummywwname.hostid+" ("+dummywwname.wwname+")");
            }
            jComboBox1.setRenderer(wwnRenderer);
        }
        else {
            for(int i=0; i<parent.getCurrentDevice().IQNs.size(); i++){
                DummyIscsiIQN dIQN = (DummyIscsiIQN)parent.getCurrentDevice().IQNs.get(i);
                jComboBox1.addItem(dIQN.getAliasName());
            }
        }

    }

    /**
     * Lists, in ascending key order, each channel that has SCSI IDs on the requested side, selects
     * the first one, loads its SCSI IDs through setScsiIdList and fills the LUN combo from that
     * channel's range. setIdForPrimary is stored before the loop because setScsiIdList reads it.
     */
    public void setHostChannelList(HashMap hostchannelidlist, boolean isPrimary, boolean isFilter) {
        this.hostchannelidlist = hostchannelidlist;
        jComboBox8.removeAllItems();
        setIdForPrimary = isPrimary;

        boolean first = true;
        int lowIdx=0, maxIdx=0;
        int key = 0;
        // Walks integer keys 0, 1, 2 and so on, counting down once per present entry, so keys may
        // have gaps but the walk only ends after every entry is found; each key must be a
        // non-negative Integer. Example: keys 0, 2, 3 give cnt 3, then 2 at key 0, key 1 skipped
        // without counting, 1 at key 2 and 0 at key 3.
        for (int cnt = hostchannelidlist.size(); cnt > 0; key++) {
            DummyChannel chl = (DummyChannel)hostchannelidlist.get(new Integer(key));
            if (chl == null)
                continue;

            // A channel with no SCSI IDs on either side, or none on the requested side, still
            // counts toward cnt but is not listed.
            if(chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty()){
                cnt--;
                continue;
            }
            if((isPrimary && chl.pscsiid.isEmpty())||
               (!isPrimary && chl.sscsiid.isEmpty())){
                cnt--;
                continue;
            }

            cnt--;
            jComboBox8.addItem(Integer.toString(chl.getChannelPhysicalNum()));
            if (first) {
                jComboBox8.setSelectedItem(Integer.toString(chl.getChannelPhysicalNum()));
                setScsiIdList(chl);
                // The LUN range comes from the entry stored under key 0 of the channel's primary
                // SCSI ID map, read the same way in both branches. Example: lowlun 0 and maxlun 7
                // fill the LUN combo with 0 through 7, eight items.
                if (chl.pscsiid.size()>0) {
                    DummySCSIID scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                    lowIdx = scsiid.lowlun;
                    scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                    maxIdx = scsiid.maxlun;
                }
                else {
                    DummySCSIID scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                    lowIdx = scsiid.lowlun;
                    scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                    maxIdx = scsiid.maxlun;
                }
                first = false;
                jComboBox11.removeAllItems();
                for (int i=lowIdx; i<=maxIdx; i++)
                    jComboBox11.addItem(new Integer(i));
            }
        }
    }

    /**
     * Makes channel the selectedChannel and fills jComboBox9 with its primary SCSI IDs when
     * setIdForPrimary is true, or with its secondary IDs in the map's value order otherwise.
     */
    void setScsiIdList(DummyChannel channel) {
        selectedChannel = channel;
        jComboBox9.removeAllItems();
        DummySCSIID[] pids = new DummySCSIID[channel.pscsiid.size()];
        DummySCSIID[] sids = new DummySCSIID[channel.sscsiid.size()];

        channel.pscsiid.values().toArray(pids);
        channel.sscsiid.values().toArray(sids);

        if(setIdForPrimary) {
            // keep the primary SCSI IDs sorted
            for (int j=0; j<channel.pscsiid.size(); j++) {
                // Each pass copies the current items plus the new ID into temp, sorts it and
                // refills the combo. Example: IDs arriving as 3, 1, 2 give [3], then [1, 3], then
                // [1, 2, 3].
                DummySCSIID scsiId =  pids[j];
                int[] temp = new int[jComboBox9.getItemCount()+1];
                for (int i=0; i<temp.length; i++)
                    if(i == temp.length-1)
                        temp[i] = scsiId.scsiid;
                    else
                        temp[i] = Integer.parseInt(jComboBox9.getItemAt(i).toString());
                Arrays.sort(temp);
                jComboBox9.removeAllItems();
                for (int i=0; i<temp.length; i++)
                    jComboBox9.addItem(Integer.toString(temp[i]));
                temp = null;
            }
        }
        else {
            for (int j=0; j<channel.sscsiid.size(); j++) {
                DummySCSIID scsiId = sids[j];
                jComboBox9.addItem(Integer.toString(scsiId.scsiid));
            }
        }

    }

    /**
     * Shows the partitions of the logical drive with the given id, otherwise of a logical volume
     * with that id. Drives are searched first, so a drive and a volume sharing an id resolve to
     * the drive; an unknown id leaves the panel unchanged.
     */
    public void updatePartitionPanel(int id) {
        ArrayList lds = new ArrayList(parent.getCurrentDevice().LDs.values());
        for (int i=0; i<lds.size(); i++) {
            DummyLD ld = (DummyLD)lds.get(i);
            if (ld.getId() == id) {
                partitionpanel.setPartition(ld);
                partitionpanel.setModifiable(1);
                return;
            }
        }

        ArrayList lvs = new ArrayList(parent.getCurrentDevice().LVs.values());
        for (int i=0; i<lvs.size(); i++) {
            DummyLV lv = (DummyLV)lvs.get(i);
            if (lv.getId() == id) {
                partitionpanel.setPartition(lv);
                partitionpanel.setModifiable(1);
            }
        }
    }

    /**
     * Validates the IQN form, packs the values into an ordered map keyed by attribute number, then
     * creates a new initiator or updates the selected one, choosing by gBoxIQN's title. A failed
     * check shows a message and returns with the dialog open so the user can correct it; after the
     * device step, whether it succeeded or not, the IQN table is reloaded and the dialog hidden.
     */
    public void addIQN_actionPerformed(ActionEvent e){
        boolean selDiscoveryList = false;
        LinkedHashMap attriData = new LinkedHashMap();
        int row = hostlunpanel.WWNTable.getSelectedRow();
        DefaultTableModel iqnTableModel = (DefaultTableModel)hostlunpanel.WWNTable.getModel();

        DummyIscsiIQN selIQN = null;
        // Column 0 of WWNTable holds the DummyIscsiIQN object itself; its id becomes attribute 1,
        // or 0 when no row is selected.
        if(row != -1)
            selIQN = (DummyIscsiIQN)iqnTableModel.getValueAt(row,0);

        // The null and blank tests come first so the 148-character check below never reads a null
        // item.
        if( cboxHostIQN.getSelectedItem() == null ||
            cboxHostIQN.getSelectedItem().toString().trim().equals("") ||
            cboxHostIQN.getSelectedItem().toString().trim().length() == 0){

            msg.showMessageDialog(parent.getProperty("addHostIQNValue")+".", parent.getProperty("hostLunMapMenu_AddIQN"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        //host IQN at most 148 characters
        if(cboxHostIQN.getSelectedItem().toString().length() > 148 ){
            msg.showMessageDialog(parent.getProperty("addHostIQNValue2Long")+"!",parent.getProperty("hostLunMapMenu_AddIQN"),JOptionPane.WARNING_MESSAGE);
            return;
        }

        // LinkedHashMap keeps the attributes in insertion order, 1 to 5 and then 17 to 20, for
        // whatever iterates the map later.
        attriData.put(new Integer(1),                              new String(String.valueOf(selIQN==null? 0: selIQN.getId())));   // IQN id
        String val = cboxHostIQN.getSelectedItem().toString();
        if( parent.getCurrentDevice().iscsiDiscoveryList.contains(val))
            selDiscoveryList = true;

        attriData.put(new Integer(2),         new String(cboxHostIQN.getSelectedItem().toString()));   // host IQN
        if(texIPAddr.getText().equals( "" )||
           texIPAddr.getText().length() == 0){
            attriData.put(new Integer(3),       new String("0.0.0.0"));   // IP address
        }
        else {
             if( !parent.isValidIp( texIPAddr.getText() ) ) {
                 msg.showMessageDialog(parent.getProperty("addIPAddrInvalid")+" !", parent.getProperty("hostLunMapMenu_AddIQN"), JOptionPane.ERROR_MESSAGE);
                 return;
            }
            attriData.put(new Integer(3),       new String(texIPAddr.getText()));
        }

        if(texNetMask.getText().equals( "" )||
           texNetMask.getText().length() == 0){
            attriData.put(new Integer(4),       new String("0.0.0.0"));   // net mask
        }
        else {
            if( !parent.isValidIp( texNetMask.getText() ) ) {
                 msg.showMessageDialog(parent.getProperty("addNetMaskInvalid")+" !", parent.getProperty("hostLunMapMenu_AddIQN"), JOptionPane.ERROR_MESSAGE);
                 return;
            }
            attriData.put(new Integer(4),       new String(texNetMask.getText()));
        }

        // The alias is required and limited to 16 characters; it is checked after the IP and mask,
        // so their errors are reported first.
        if(txtAliasName.getText().equals("") ||
           txtAliasName.getText().length() == 0){
            msg.showMessageDialog(parent.getProperty("addAliasNameValue")+".", parent.getProperty("hostLunMapMenu_AddIQN"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        if(txtAliasName.getText().length() > 16 ){
            msg.showMessageDialog(parent.getProperty("addAliasNameValue2Long")+"!",parent.getProperty("hostLunMapMenu_AddIQN"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        attriData.put(new Integer(5),       new String(txtAliasName.getText()));   // alias name

        // Target and user names are optional up to 32 characters and both passwords optional up to
        // 16; an empty field of any of these four reaches the map as an empty string.
        if(texTargetName.getText().equals("") ||
           texTargetName.getText().length() == 0){
            attriData.put(new Integer(17),       new String(""));   // target name
        }
        else {
            if(texTargetName.getText().length() > 32 ){
                msg.showMessageDialog(parent.getProperty("addTargetNameValue2Long")+"!",parent.getProperty("hostLunMapMenu_AddIQN"), JOptionPane.WARNING_MESSAGE);
            return;
            }
            attriData.put(new Integer(17),       new String(texTargetName.getText()));
        }


        if(texTargetPwd.getPassword().equals("") &&
           new String(texTargetPwd.getPassword()).length() == 0){
            attriData.put(new Integer(18),       new String(""));   // target password
        }
        else {
            if(texTargetPwd.getPassword().length > 16 ){
                msg.showMessageDialog(parent.getProperty("addTargetPasswordValue2Long")+"!",parent.getProperty("hostLunMapMenu_AddIQN"), JOptionPane.WARNING_MESSAGE);
            return;
            }
            attriData.put(new Integer(18),       new String(texTargetPwd.getPassword()));
        }

        if(texUserName.getText().equals("") ||
           texUserName.getText().length() == 0){
            attriData.put(new Integer(19),       new String(""));   // user name
        }
        else {        
            if(texUserName.getText().length() > 32 ){
                msg.showMessageDialog(parent.getProperty("addUserNameValue2Long")+"!",parent.getProperty("hostLunMapMenu_AddIQN"), JOptionPane.WARNING_MESSAGE);
            return;
            }
            attriData.put(new Integer(19),       new String(texUserName.getText()));
        }

        if(texUserPwd.getPassword().equals("") ||
           new String(texUserPwd.getPassword()).length() == 0){
            attriData.put(new Integer(20),       new String(""));   // user password
        }
        else {
            if(texUserPwd.getPassword().length > 16 ){
                msg.showMessageDialog(parent.getProperty("addUserPasswordValue2Long")+"!",parent.getProperty("hostLunMapMenu_AddIQN"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            attriData.put(new Integer(20),       new String(texUserPwd.getPassword()));
        }
        // Add or edit is chosen by comparing the group box title with the AddIQN and EditIQN
        // property texts; if the title matches neither, nothing is sent, but the table is still
        // reloaded and the dialog closed.
        if(gBoxIQN.getLabel().equals(parent.getProperty("hostLunMapMenu_AddIQN"))){
            try {
                //add iqn data to client
                selIQN = new DummyIscsiIQN(0, attriData, parent.getCurrentDevice());
                // The new object joins the client-side IQNs list only if its constructor returned
                // without throwing one of the two caught exceptions.
                parent.getCurrentDevice().IQNs.add(selIQN);

                msg.showMessageDialog(parent.getProperty("hostLunMapCreateIQN_MessageOk")+".",parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
                // The information pane is refreshed only after a successful add; failures go to
                // the catch blocks below.
                parent.inforPane.refresh();

            }
            catch (EIException eex) {
                Tool.printDebugMsg(eex);eex.printStackTrace();
                // Only status 0xffff carries a detailed code: each addStatus value in the switch
                // picks its own message key, and any other status or code falls back to the
                // generic create-failure text.
                if (eex.status == 0xffff) {
                    switch (eex.addStatus) {
                        case 0xfff9:
                            msg.showMessageDialog(parent.getProperty("hostLunMap_Message_IntiatorNameDuplicated"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                        break;

                        case 0xfffa:
                            msg.showMessageDialog(parent.getProperty("hostLunMap_Message_AliasNameDuplicated"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                        break;

                        case 0xfffb:
                            msg.showMessageDialog(parent.getProperty("hostLunMap_Message_IlledalEIRequest"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                        break;

                        case 0xfffc:
                            msg.showMessageDialog(parent.getProperty("hostLunMap_Message_NotEnoughNVRAM"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                        break;

                        case 0xfffd:
                            msg.showMessageDialog(parent.getProperty("hostLunMap_Message_InvalidAttributeData"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                        break;

                        case 0xfffe:
                            msg.showMessageDialog(parent.getProperty("hostLunMap_Message_TooManyEntryAdded"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                        break;

                        case 0xffff:
                            msg.showMessageDialog(parent.getProperty("hostLunMap_Message_EntryNotFound"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                        break;

                        default:
                            msg.showMessageDialog(parent.getProperty("hostLunMapCreateIQN_MessageFail")+".",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                        break;
                    }
                }
                else
                    msg.showMessageDialog(parent.getProperty("hostLunMapCreateIQN_MessageFail")+".",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
            catch (AgentException aex) {
                Tool.printDebugMsg(aex);aex.printStackTrace();

                msg.showMessageDialog(parent.getProperty("hostLunMapCreateIQN_MessageFail")+".",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }

        }
        else if(gBoxIQN.getLabel().equals(parent.getProperty("hostLunMapMenu_EditIQN"))){
            try{
                // Attributes go to the selected IQN first, then the success message appears, then
                // update runs; an exception from update therefore shows the failure message after
                // the success message.
                selIQN.setAttriData(attriData, parent.getCurrentDevice().realDevice);

                msg.showMessageDialog(parent.getProperty("hostLunMapEditIQN_MessageOk")+".",parent.getProperty("notificationDialogTitle_Notify"), JOptionPane.INFORMATION_MESSAGE);
                selIQN.update();
                parent.inforPane.refresh();

            }
            catch (Exception eex) {
                Tool.printDebugMsg(eex);eex.printStackTrace();

              msg.showMessageDialog(parent.getProperty("hostLunMapEditIQN_MessageFail")+".",parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            }
        }

        // Runs after every add or edit attempt, failed ones included, so the IQN table is reloaded
        // before the dialog hides.
        hostlunpanel.updateWwnameTable();
        setVisible(false);
    }

    /**
     * Reads a host ID from the editable combo, normalises it to exactly 16 upper-case hex digits,
     * checks the 1 to 16 character name, then registers a DummyWWName with the device and reloads
     * the table. Longer IDs and non-hex characters are rejected with a message and the dialog
     * stays open. Example: typed 2a becomes 000000000000002A.
     */
    void addWwn_actionPerformed(ActionEvent e) {
        String strId = jComboBox10.getSelectedItem().toString().toUpperCase();
        if (strId.length()>16) {
            msg.showMessageDialog(parent.getProperty("addWWNHostId2Long"), parent.getProperty("hostLunMapMenu_MapWWN"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        else if (strId.length()<16) {
            // Left-pads with zeros: put sixteen zeros in front, then cut 16 characters starting at
            // the input's length. Example: ABC, length 3, makes a 19-character string, and
            // substring(3, 19) gives thirteen zeros followed by ABC.
            strId = ("0000000000000000" + strId).substring(strId.length(), 16+strId.length());
        }
        strId = strId.toUpperCase();
        // Accepts only 0 to 9 and A to F; the text was upper-cased first, so lower-case hex digits
        // also pass.
        for (int i=0; i<strId.length(); i++)
            if (strId.charAt(i) < '0' || strId.charAt(i) > '9') {
                if (strId.charAt(i) < 'A' || strId.charAt(i) > 'F') {
                    msg.showMessageDialog(parent.getProperty("addInvalidWwn"), parent.getProperty("hostLunMapMenu_MapWWN"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

        String strName = jTextField4.getText();
        // The name must hold 1 to 16 characters; a failure reuses the invalid-WWN message.
        if (strName.length()>16 || strName.length()<1) {
            msg.showMessageDialog(parent.getProperty("addInvalidWwn"), parent.getProperty("hostLunMapMenu_MapWWN"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        System.out.println("strName="+strName+"  "+"strID="+strId);
        DummyWWName wwn = new DummyWWName(strName, strId);
        parent.getCurrentDevice().addWwn(parent, wwn);

        hostlunpanel.updateWwnameTable();

        setVisible(false);
    }

    /**
     * Only hides the dialog; the instance keeps its filled lists and can be shown again with show
     * and setVisible.
     */
    void cancelWwn_actionPerformed(ActionEvent e) {
        setVisible(false);
    }

    /**
     * Cancel on the filter form: hides without sending anything.
     */
    void jButton4_actionPerformed(ActionEvent e) {
        setVisible(false);
    }

    /**
     * Cancel on the map form: hides without sending anything.
     */
    void jButton7_actionPerformed(ActionEvent e) {
        setVisible(false);
    }

    /**
     * Refills the LUN combo after the user picks a channel. The range is read from SCSI ID key 0
     * of the first channel the hostchannelidlist iterator returns. With the map-filter title every
     * LUN in range is offered; on devices without the filter panel only LUNs not yet in
     * HostLunTable for this channel and the first listed SCSI ID; otherwise all of them.
     */
    void LunMapFrame_jComboBox8_actionPerformed(ActionEvent e) {
        Iterator iter = hostchannelidlist.entrySet().iterator();
        jComboBox11.removeAllItems();

        int lowIdx=0, maxIdx=0;
        if (iter.hasNext()) {
            Map.Entry me = (Map.Entry)iter.next();
            DummyChannel chl = (DummyChannel)me.getValue();
            if (chl.pscsiid.size()>0) {
                DummySCSIID scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                lowIdx = scsiid.lowlun;
                scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                maxIdx = scsiid.maxlun;
            }
            else {
                DummySCSIID scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                lowIdx = scsiid.lowlun;
                scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                maxIdx = scsiid.maxlun;
            }
        }

        // The dialog title, compared without regard to case, tells the map-filter context apart
        // from plain mapping.
        if(getTitle().equalsIgnoreCase(parent.getProperty("hostLunMapFrameTitle_MapFilter"))){
            for (int i=lowIdx; i<=maxIdx; i++)
                jComboBox11.addItem(new Integer(i));
        }
        else if(!parent.getCurrentDevice().showFilterPanel()){
            // offer only LUNs that are not mapped yet
            for (int i=lowIdx; i<=maxIdx; i++)
                if(checkMapInput(Integer.parseInt(jComboBox8.getSelectedItem().toString()), Integer.parseInt(jComboBox9.getItemAt(0).toString()), i) != i){
                    // checkMapInput returns the LUN when the triple is already in the table and -1
                    // otherwise. Example: range 0 to 3 with a mapped row for LUN 1 returns 1 at i
                    // = 1, so the combo gets 0, 2 and 3.
                    jComboBox11.addItem(new Integer(i));
                }
        }
        else{
            for (int i=lowIdx; i<=maxIdx; i++){
                jComboBox11.addItem(new Integer(i));
            }
        }
    }

    /**
     * Refills the LUN combo after the user picks a SCSI ID, using the same range source as the
     * channel handler; both title branches add the whole range, so already mapped LUNs are offered
     * here.
     */
    void LunMapFrame_jComboBox9_actionPerformed(ActionEvent e) {
        Iterator iter = hostchannelidlist.entrySet().iterator();
        jComboBox11.removeAllItems();

        int lowIdx=0, maxIdx=0;
        if (iter.hasNext()) {
            Map.Entry me = (Map.Entry)iter.next();
            DummyChannel chl = (DummyChannel)me.getValue();
            if (chl.pscsiid.size()>0) {
                DummySCSIID scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                lowIdx = scsiid.lowlun;
                scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                maxIdx = scsiid.maxlun;
            }
            else {
                DummySCSIID scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                lowIdx = scsiid.lowlun;
                scsiid = (DummySCSIID)chl.pscsiid.get(new Integer(0));
                maxIdx = scsiid.maxlun;
            }
        }

        if(getTitle().equalsIgnoreCase(parent.getProperty("hostLunMapFrameTitle_MapFilter"))){
            for (int i=lowIdx; i<=maxIdx; i++)
                jComboBox11.addItem(new Integer(i));
        }
        else{
            for (int i=lowIdx; i<=maxIdx; i++){
                jComboBox11.addItem(new Integer(i));
            }
        }
    }

    /**
     * Acts only while the channel combo has focus: it finds the host channel with the chosen
     * physical number and reloads the SCSI ID list, which also updates selectedChannel. The LUN
     * list is left to the action listener.
     */
    void jComboBox8_itemStateChanged(ItemEvent e) {
        if(!jComboBox8.isFocusOwner()) return;

        Iterator iter = hostchannelidlist.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            DummyChannel channel = (DummyChannel)entry.getValue();
            if(jComboBox8.getItemCount() > 0 && channel.getChannelPhysicalNum() == Integer.parseInt((String)jComboBox8.getSelectedItem())) {
                setScsiIdList(channel);
                break;
            }
        }
    }

    /**
     * Rebuilds the three LD/LV models from the device's full list, decides which one the LD list
     * shows for the chosen SCSI ID and sets mapToPrimary. It then selects the first entry and
     * loads its partitions, or hides the partition panel and both buttons when the chosen list is
     * empty. Without selectedChannel it shows an error and clears canShow.
     */
    void reInitLdLvListModel() {
        // A disabled LD list keeps its current model and selection untouched, and canShow is not
        // changed.
        if(!ldlabelpanel.listLd.isEnabled())
            return;

        if(selectedChannel == null){
            msg.showMessageDialog(parent.getProperty("hostLunMapFrameMsg_ChannelIDNotExist"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
            canShow = false;
            return;
        }
        // canShow is restored only after a channel is known, so a later successful call undoes an
        // earlier refusal.
        canShow = true;


        this.allLdLvListModel.removeAllElements();
        this.primaryLdLvListModel.removeAllElements();
        this.secondaryLdLvListModel.removeAllElements();

        // An empty device list hides the partition panel before any model is built.
        if (parent.getCurrentDevice().lstmodLdLvAll.size() == 0)
            partitionpanel.setVisible(false);

        boolean isAssignByController = parent.getCurrentDevice().isAssignByCtlrRole();
        for(int i=0; i<parent.getCurrentDevice().lstmodLdLvAll.size(); i++) {
            Object obj = parent.getCurrentDevice().lstmodLdLvAll.elementAt(i);
            if (obj instanceof DummyLD) {
                DummyLD ld = (DummyLD)obj;

                // Skipped: deleted drives, drives that canMap rejects unless their RAID level
                // value is 0, and drives with a non-zero logicalVolumeId.
                if(ld.isDeleted())
                    continue;
                if(!ld.canMap() && ld.getRaidLv() != 0)
                    continue;
                if(ld.logicalVolumeId != 0)
                    continue;

                // A non-zero assignment goes to the secondary list only under controller-role
                // assignment; otherwise every entry counts as primary, and the all-list gets each
                // kept entry. Example: assignment 1 with isAssignByCtlrRole false lands in the
                // primary and all lists.
                if (ld.getAssign() != 0 && isAssignByController)
                    secondaryLdLvListModel.addElement(ld);
                else
                    primaryLdLvListModel.addElement(ld);
                allLdLvListModel.addElement(ld);
            }
            else if (obj instanceof DummyLV) {
                DummyLV lv = (DummyLV)obj;

                if (lv.getAssign() != 0 && isAssignByController)
                    secondaryLdLvListModel.addElement(lv);
                else
                    primaryLdLvListModel.addElement(lv);
                allLdLvListModel.addElement(lv);
            }
        }

        // Primary IDs are checked first, then secondary ones; an index i past pids.length maps to
        // sids[i - pids.length]. A matching primary ID sets mapToPrimary true and a secondary one
        // false; if none matches, mapToPrimary keeps its previous value.
        int[] pids = selectedChannel.getPID();
        int[] sids = selectedChannel.getSID();

            for (int i=0; i<pids.length+sids.length; i++) {

        // The selection test sits inside the loop, so with no SCSI ID chosen no model is switched
        // and mapToPrimary is left unchanged.
        if(jComboBox9.getItemCount() > 0 && jComboBox9.getSelectedIndex() >= 0){

                if (i<pids.length) {
                    if (Integer.parseInt(jComboBox9.getSelectedItem().toString()) == pids[i]) {
                        if( !parent.getCurrentDevice().isAssignByLocation() ) {
                            groupBox10.setLabel(parent.getProperty("hostLunMapFrameMapLun_LdLvListForPrimary"));
                            ldlabelpanel.listLd.setModel(primaryLdLvListModel);
                        }
                        else
                            ldlabelpanel.listLd.setModel(allLdLvListModel);
                        mapToPrimary = true;
                    }
                }
                else {
                    if (Integer.parseInt(jComboBox9.getSelectedItem().toString()) == sids[i-pids.length]) {
                        if( !parent.getCurrentDevice().isAssignByLocation() ) {
                            groupBox10.setLabel(parent.getProperty("hostLunMapFrameMapLun_LdLvListForSecondary"));
                            ldlabelpanel.listLd.setModel(secondaryLdLvListModel);
                        }
                        else
                            ldlabelpanel.listLd.setModel(allLdLvListModel);
                        mapToPrimary = false;
                    }
                }

            }
        }

        // Final override: without location or controller-role assignment the primary list, which
        // then holds every entry, is shown; with location assignment the all-list is shown
        // whatever the loop chose.
        if( !parent.getCurrentDevice().isAssignByLocation() ) {
            if( !parent.getCurrentDevice().isAssignByCtlrRole() ) {
                ldlabelpanel.listLd.setModel(primaryLdLvListModel);
            }
        }
        else
            ldlabelpanel.listLd.setModel(allLdLvListModel);

        // An empty list hides the partitions and both action buttons and clears the partition
        // selection, so nothing can be mapped or filtered.
        if (ldlabelpanel.listLd.getModel().getSize() == 0) {
            partitionpanel.setVisible(false);
            partitionpanel.setSelectedIndex(-1);
            jButton5.setVisible(false);
            jButton6.setVisible(false);
        }
        else {
            // Otherwise the first drive is selected and its partitions loaded, defaulting to
            // partition 0 when the panel reports none selected.
            ldlabelpanel.listLd.setSelectedIndex(0);
            partitionpanel.setPartition(ldlabelpanel.listLd.getModel().getElementAt(0));
            if (partitionpanel.getSelectedIndex() == -1) {
                partitionpanel.setSelectedIndex(0);
            }
            partitionpanel.revalidate();
            partitionpanel.repaint();
            partitionpanel.setVisible(true);
        }
        groupBox15.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapLun"));
    }


    /**
     * On FC devices, when the user changes the SCSI ID, refills the host list with the selected
     * channel's WWPNs followed by each known WWN entry as hostid (wwname); iSCSI devices keep
     * their alias list. It reads selectedChannel, so a SCSI ID list must have been loaded first.
     */
    void jComboBox9_itemStateChanged(ItemEvent e) {
        if(!jComboBox9.isFocusOwner())
            return;

        if(!parent.getCurrentDevice().supportIscsiIQN()){
            jComboBox1.removeAllItems();

            for(int i=0; i<selectedChannel.getHostWwpnCount(); i++)
                jComboBox1.addItem(selectedChannel.getHostWwpn(i));

            ArrayList wwnamelist = parent.getCurrentDevice().WNs;
            for (int i=0; wwnamelist!=null && i<wwnamelist.size(); i++) {
                DummyWWName dummywwname = (DummyWWName)wwnamelist.get(i);
                jComboBox1.addItem(dummywwname.hostid+" ("+dummywwname.wwname+")");
            }
            jComboBox1.setRenderer(wwnRenderer);
        }
    }


    /**
     * Returns the smallest channel number of the iSCSI group that the host channel with physical
     * number chlId belongs to, as the device reports it, or 0 when no host channel matches; if
     * several match, the last one wins. Callers allow mapping only when the result equals chlId.
     */
    private int checkIscsiGroup(int chlId) {
        int rc=0;
        java.util.Iterator i = parent.getCurrentDevice().HCs.values().iterator();
        while(i.hasNext()) {
            DummyChannel hChl = (DummyChannel)i.next();
            if (hChl.getChannelPhysicalNum() == chlId)
                rc = parent.getCurrentDevice().realDevice.getSmallestChNumByGroupId(hChl.getIscsiGroupIdx());
        }
        return rc;
    }

    /**
     * Searches HostLunTable for a row whose channel, SCSI ID and LUN columns, 1 to 3 parsed as
     * ints, equal the arguments. It returns that LUN when found and -1 otherwise, so callers
     * compare the result with the LUN they asked about.
     */
    private int checkMapInput(int chlId, int scsiId, int lunId) {
        int rowChl, rowScsi, rowLun;
        javax.swing.table.DefaultTableModel tableModel = (javax.swing.table.DefaultTableModel)hostlunpanel.HostLunTable.getModel();
        int i, rv=-1;
        for(i=0; i<tableModel.getRowCount(); i++) {
            rowChl = Integer.parseInt((String)tableModel.getValueAt(i, 1));
            rowScsi = Integer.parseInt((String)tableModel.getValueAt(i,2));
            rowLun = Integer.parseInt((String)tableModel.getValueAt(i,3));
            if (rowChl == chlId && rowScsi == scsiId && rowLun == lunId) {
                rv = rowLun;
                break;
            }
        }
        return rv;
    }

    /**
     * Validates map or filter input before anything is sent: selections present, the triple not
     * already mapped, a drive and partition chosen, and the drive's controller side compatible
     * with the chosen SCSI ID. Returns true to go ahead; each refusal shows its own message, and
     * confirm dialogs let the user accept a cross-controller map.
     */
    private boolean checkMapInput(boolean isFilter) {
        int rowChl, rowScsi, rowLun;
        boolean rowFilter;
        javax.swing.table.DefaultTableModel tableModel = (javax.swing.table.DefaultTableModel)hostlunpanel.HostLunTable.getModel();
        int i;
        for(i=0; i<tableModel.getRowCount(); i++) {
            rowChl = Integer.parseInt((String)tableModel.getValueAt(i, 1));
            rowScsi = Integer.parseInt((String)tableModel.getValueAt(i, 2));
            rowLun = Integer.parseInt((String)tableModel.getValueAt(i,3));
            rowFilter = ((String)tableModel.getValueAt(i,8)).equals("Y");

            // The null-selection checks sit inside the row loop, so with an empty HostLunTable
            // they are not reached.
            if (jComboBox8.getSelectedItem() == null) {
                msg.showMessageDialog(parent.getProperty("hostLunMapFrameMsg_InvalidChannelID"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            else if (jComboBox9.getSelectedItem() == null) {
                msg.showMessageDialog(parent.getProperty("hostLunMapFrameMsg_InvalidSCSIID"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            else if (jComboBox11.getSelectedItem() == null) {
                msg.showMessageDialog(parent.getProperty("hostLunMapFrameMsg_InvalidLUN"), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            else if (rowChl == Integer.parseInt(jComboBox8.getSelectedItem().toString()) &&
                     rowScsi == Integer.parseInt(jComboBox9.getSelectedItem().toString()) &&
                     rowLun == Integer.parseInt(jComboBox11.getSelectedItem().toString()) && (!isFilter|!rowFilter) && !parent.getCurrentDevice().showFilterPanel()) {
                // A duplicate triple is refused only on devices without the filter panel, and for
                // a filter only when the row's column 8 is not Y: (!isFilter | !rowFilter) is
                // false just when both flags are true. Example: a filter on a Y row passes, while
                // a plain map on any matching row is refused. The warning's answer is ignored.
                msg.showConfirmDialog(parent.getProperty("hostLunMapTableHeader_ChannelID")+":"+rowChl+", "+
                                       parent.getProperty("hostLunMapTableHeader_ScsiID")+":"+rowScsi+", "+
                                       parent.getProperty("hostLunMapTableHeader_Lun")+":"+rowLun+", "+
                                       parent.getProperty("hostLunMapFrameMsg_HasMapped"),
                                       parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        boolean isSelPri=true;
        // A drive and a partition are both required; the chosen partition's size decides the size
        // warning, and the drive's assignment, with 0 counted as primary, is compared with
        // mapToPrimary.
        if (ldlabelpanel.listLd.getSelectedIndex() == -1) {
            msg.showConfirmDialog(parent.getProperty("hostLunMapFrameMsg_SelectLdLv"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        else if (partitionpanel.getSelectedIndex() == -1) {
            msg.showConfirmDialog(parent.getProperty("hostLunMapFrameMsg_SelectPartition"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        else {
            Object obj = ldlabelpanel.listLd.getSelectedValue();
            long partSize = -1;
            if (obj instanceof DummyLD) {
                DummyLD ld = (DummyLD)obj;
                isSelPri = ld.getAssign()==0;
                partSize = ((Long)(ld.getPartition().get(partitionpanel.getSelectedIndex()))).longValue();
            }
            else {
                DummyLV lv = (DummyLV)obj;
                isSelPri = lv.getAssign()==0;
                partSize = ((Long)(lv.getPartition().get(partitionpanel.getSelectedIndex()))).longValue();
            }
            // Sizes above 2 times 10 to the 6th, in the partition list's units, only warn; the map
            // still goes ahead.
            if( partSize > (2*Math.pow(10, 6)))     // 2TB
                msg.showMessageDialog(parent.getProperty("hostLunMapFrameMsg_MapToMoreThan2TB"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            // Without location assignment a side mismatch matters only under controller-role
            // assignment and can be confirmed. With location assignment, firmware without
            // support348FW asks for confirmation, while newer firmware asks only if
            // cross-controller mapping is supported and otherwise refuses.
            if(!parent.getCurrentDevice().isAssignByLocation() ) {

                //check Ld/Lv assignation
                if(parent.getCurrentDevice().isAssignByCtlrRole() && mapToPrimary != isSelPri) {
                    if (msg.showConfirmDialog(parent.getProperty("hostLunMapFrameMsg_MapToDifferentCtlr"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
                        return true;
                    }
                    else
                        return false;
                }

            }
            else {
                if(mapToPrimary != isSelPri) {
                    if(!parent.getCurrentDevice().realDevice.support348FW){
                        if (msg.showConfirmDialog(parent.getProperty("hostLunMapFrameMsg_MapToDifferentCtlr"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION)
                            return true;
                        else
                            return false;
                    }
                    else{//3.48 or above only
                        if(parent.getCurrentDevice().realDevice.supportCrossCtlrMap()) {
                            if (msg.showConfirmDialog(parent.getProperty("hostLunMapFrameMsg_MapToDifferentCtlr"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION)
                                return true;
                            else
                                return false;
                        }
                        else{
                            msg.showMessageDialog(parent.getProperty("hostLunMapFrameMsg_CanNotCollaterallyMap")+" !", parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Sends the mapping: finds the host channel by the chosen physical number and the SCSI ID
     * among its primary then secondary IDs, then calls addlun with the LUN, drive, logical channel
     * number and partition index. Returns false silently when the channel or SCSI ID is not found,
     * and with an error message when addlun reports failure.
     */
    private boolean add_map() {
        boolean result;
        Iterator i = parent.getCurrentDevice().HCs.values().iterator();
        DummyChannel chl = null;
        while (i.hasNext()) {
            chl = (DummyChannel)i.next();
            if (chl.getChannelPhysicalNum() == Integer.parseInt(jComboBox8.getSelectedItem().toString()))
                break;
            // chl is reset on each miss, so finishing the loop without a match leaves null rather
            // than the last channel visited.
            chl = null;
        }
        if (chl == null)
            return false;

        DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
        DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];

        chl.pscsiid.values().toArray(pids);
        chl.sscsiid.values().toArray(sids);

        DummySCSIID scsi = null;
        // Same reset-on-miss search for the SCSI ID: indices below pscsiid.size() address primary
        // IDs and the rest secondary ones.
        for (int j=0; j<chl.pscsiid.size()+chl.sscsiid.size(); j++) {
            if (j<chl.pscsiid.size())
                scsi = pids[j];
            else
                scsi = sids[j-chl.pscsiid.size()];

            if (scsi.scsiid == Integer.parseInt(jComboBox9.getSelectedItem().toString()))
                break;
            scsi = null;
        }
        if (scsi == null)
            return false;

        Object selectObj = ldlabelpanel.listLd.getSelectedValue();
        if (selectObj instanceof DummyLD) {
            DummyLD ld = (DummyLD)selectObj;
            result = scsi.addlun(Integer.parseInt(jComboBox11.getSelectedItem().toString()), ld, chl.getChannelLogicalNum(), partitionpanel.getSelectedIndex(),false);
        }
        else {
            DummyLV lv = (DummyLV)selectObj;
            result = scsi.addlun(Integer.parseInt(jComboBox11.getSelectedItem().toString()), lv, chl.getChannelLogicalNum(), partitionpanel.getSelectedIndex(), false);
        }

        if (!result) {
            msg.showMessageDialog(parent.getProperty("hostLunMapMenu_MapLunFailed"), parent.getProperty("hostLunMapMenu_MapLun"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Handler for the Map LUN button. Order: iSCSI group rule, remap warnings, BAS/BAT checks,
     * unsplit-mirror check, then checkMapInput(false) and add_map; && stops at the first false, so
     * nothing is sent unless validation passes. Success reloads the LUN table and hides; an
     * exception hides the dialog and shows a failure message.
     */
    void addLun_actionPerformed(ActionEvent e) {
        // With iSCSI groups, only the group's smallest channel number may be mapped. Example:
        // picking channel 3 when its group's smallest is 1 shows the message with #CH1# replaced
        // by 3 and #CH2# by 1.
        if(parent.getCurrentDevice().supportIscsiIQN() && parent.getCurrentDevice().realDevice.supportIscsiGroup() ) {
            int rowChl = Integer.parseInt(jComboBox8.getSelectedItem().toString());
            int rec = checkIscsiGroup(rowChl);

            if(rec != rowChl) {
                msg.showMessageDialog(this, parent.getProperty("hostLunMapFilter_addMappSmallestIscsiId").replaceAll("#CH1#", Integer.toString(rowChl)).replaceAll("#CH2#", Integer.toString(rec)), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        // For ordinary maps of an already mapped partition: mapped to both sides, or only to the
        // side opposite the chosen SCSI ID, asks about mapping to both; otherwise a plain remap
        // confirmation. Any answer but Yes stops here.
        if(partitionpanel.getIsMapped(partitionpanel.getSelectedIndex()) && !isMapFromBASorBAT) {
            if((partitionpanel.isMappedToPrimary(partitionpanel.getSelectedIndex()) && partitionpanel.isMappedToSecondary(partitionpanel.getSelectedIndex())) ||
               (partitionpanel.isMappedToPrimary(partitionpanel.getSelectedIndex()) && !mapToPrimary) ||
               (partitionpanel.isMappedToSecondary(partitionpanel.getSelectedIndex()) && mapToPrimary)) {
                if(JOptionPane.YES_OPTION != msg.showConfirmDialog(this, parent.getProperty("hostLunMap_Warning_MappingToBoth"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE))
                    return;
            }
            else
                if(JOptionPane.YES_OPTION != msg.showConfirmDialog(this, parent.getProperty("hostLunMap_Warning_doingReMap"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE))
                    return;
        }
        // Maps started from a snapshot object check that object's own mapped state instead; a BAS
        // is also refused outright when its exact channel, SCSI ID and LUN are already in
        // HostLunTable.
        if(BASOrBAT != null && isMapFromBASorBAT){
            if(BASOrBAT instanceof DummyBAT){
                if(parent.getCurrentDevice().isBATMapped(((DummyBAT)BASOrBAT).realBAT.getBATUid()))
                    if(JOptionPane.YES_OPTION != msg.showConfirmDialog(this, parent.getProperty("hostLunMap_Warning_doingReMap"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE))
                        return;
            }
            else if(BASOrBAT instanceof DummyBAS){
                if(parent.getCurrentDevice().isBASMapped(((DummyBAS)BASOrBAT).realBAS.getLdLvId(), partitionpanel.getSelectedIndex()))
                    if(JOptionPane.YES_OPTION != msg.showConfirmDialog(this, parent.getProperty("hostLunMap_Warning_doingReMap"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE))
                        return;
            }
            //snapshot
            if(BASOrBAT instanceof DummyBAS){
                int rowChl = Integer.parseInt(jComboBox8.getSelectedItem().toString());
                int rowScsi = Integer.parseInt(jComboBox9.getSelectedItem().toString());
                int rowLun = Integer.parseInt(jComboBox11.getSelectedItem().toString());
                if( checkMapInput( rowChl, rowScsi, rowLun ) == rowLun ){
                    msg.showMessageDialog(this, parent.getProperty("hostLunMapFilter_addLunAlreadyMapped").replaceAll("#CHANNEL#", Integer.toString(rowChl)).replaceAll("#SCSIID#", Integer.toString(rowScsi)).replaceAll("#LUNNO#", Integer.toString(rowLun)), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
        }

        //a partition that is the destination of an unsplit mirror cannot be mapped
        Object ldlvObj = ldlabelpanel.listLd.getSelectedValue();
        // ldlvId stays 0 when nothing is selected. Every mirror pair is checked; a match needs the
        // same LD/LV id and partition index, and a split pair does not block.
        int ldlvId = 0;
        if (ldlvObj instanceof DummyLD)
            ldlvId = ((DummyLD)ldlvObj).getId();
        else if( ldlvObj instanceof DummyLV )
            ldlvId = ((DummyLV)ldlvObj).getId();

        for (java.util.Iterator i = parent.getCurrentDevice().SMPs.values().iterator(); i.hasNext(); ) {
            DummySMP dSMP = (DummySMP)i.next();
            DummySMS destSMS = dSMP.getDestSMS();

            if(destSMS.realSMS.getLdLvId()==ldlvId &&
               destSMS.realSMS.getPartitionIndex() == partitionpanel.getSelectedIndex() &&
               !dSMP.realSMP.isVolSplit()  ) {
                msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_AddLunFailed_DestSMSNotSplit"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        try {
            // checkMapInput may open dialogs before add_map sends anything; a runtime failure in
            // either, such as a null combo selection, is reported as a map failure.
            if(checkMapInput(false) && add_map()) {
                hostlunpanel.updateLunTable();
                setVisible(false);
            }
        }
        catch (Exception ex) {
            setVisible(false);
            msg.showMessageDialog(parent.getProperty("hostLunMapMenu_MapLunFailed"), parent.getProperty("hostLunMapMenu_MapLun"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Filter button on the map form: rejects LUNs the device marks unmappable, applies the iSCSI
     * group rule and the snapshot remap or refilter checks, validates with checkMapInput(true),
     * loads the host list for the chosen triple and switches this dialog to a filter form. The
     * channel, SCSI ID, LUN, drive and partition chosen here stay in the hidden map controls,
     * where addFilter_actionPerformed reads them.
     */
    void jButton6_actionPerformed(ActionEvent e) {
        int Chl = Integer.parseInt(jComboBox8.getSelectedItem().toString());
        int Scsi = Integer.parseInt(jComboBox9.getSelectedItem().toString());
        int Lun = Integer.parseInt(jComboBox11.getSelectedItem().toString());
        if( !parent.getCurrentDevice().isLUNMappable(Chl, Scsi, Lun) ){
            msg.showMessageDialog(this, parent.getProperty("hostLunMap_Msg_ReadOnlyLUN").replaceAll("#CHANNEL#", Integer.toString(Chl)).replaceAll("#SCSIID#", Integer.toString(Scsi)).replaceAll("#LUNNO#", Integer.toString(Lun)), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        if(parent.getCurrentDevice().supportIscsiIQN() && parent.getCurrentDevice().realDevice.supportIscsiGroup() ) {
            int rowChl = Integer.parseInt(jComboBox8.getSelectedItem().toString());
            int rec = checkIscsiGroup(rowChl);

            if(rec != rowChl) {
                msg.showMessageDialog(this, parent.getProperty("hostLunMapFilter_addMappSmallestIscsiId").replaceAll("#CH1#", Integer.toString(rowChl)).replaceAll("#CH2#", Integer.toString(rec)), parent.getProperty("notificationDialogTitle_Error"), JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        // Only one of these three checks runs: a BAT asks about remapping, else a partition that
        // already has a filter asks about refiltering, else a BAS on a filter-panel device is
        // refused if the triple is mapped and checkMapInputFilter reports false.
        if(BASOrBAT != null && BASOrBAT instanceof DummyBAT){
            if(parent.getCurrentDevice().isBATMapped(((DummyBAT)BASOrBAT).realBAT.getBATUid()))
                if(JOptionPane.YES_OPTION != msg.showConfirmDialog(this, parent.getProperty("hostLunMap_Warning_doingReMap"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE))
                    return;
        }
        else if(partitionpanel.getIsMappedFilter(partitionpanel.getSelectedIndex())) {
            if(JOptionPane.YES_OPTION != msg.showConfirmDialog(this, parent.getProperty("hostLunMap_Warning_doingReFilter"), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE))
                return;
        }
        else if(BASOrBAT != null && BASOrBAT instanceof DummyBAS) {
            int rowChl = Integer.parseInt(jComboBox8.getSelectedItem().toString());
            int rowScsi = Integer.parseInt(jComboBox9.getSelectedItem().toString());
            int rowLun = Integer.parseInt(jComboBox11.getSelectedItem().toString());
            if( parent.getCurrentDevice().showFilterPanel() ){
                if( checkMapInput( rowChl, rowScsi, rowLun ) == rowLun && !parent.getCurrentDevice().checkMapInputFilter(rowChl, rowScsi, rowLun)) {
                    msg.showMessageDialog(this, parent.getProperty("hostLunMapFilter_addLunAlreadyMapped").replaceAll("#CHANNEL#", Integer.toString(rowChl)).replaceAll("#SCSIID#", Integer.toString(rowScsi)).replaceAll("#LUNNO#", Integer.toString(rowLun)), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
        }


        try {
            if(parent.getCurrentDevice().supportSnapshot){
                Object obj = this.ldlabelpanel.listLd.getSelectedValue();
                int LdLvId = -1;
                if (obj instanceof DummyLD) {
                    DummyLD ld = (DummyLD)obj;
                    LdLvId = ld.getId();
                }
                else {
                    DummyLV lv = (DummyLV)obj;
                    LdLvId = lv.getId();
                }
                // for Snapshot BAS
                int code = parent.getCurrentDevice().isBAS_LUN_Can_Map_Filter(LdLvId, partitionpanel.getSelectedIndex());
                // Code 2 from isBAS_LUN_Can_Map_Filter blocks the filter with the not-BAS-LUN
                // message; any other code lets it continue.
                if(code == 2){
                    msg.showMessageDialog(parent.getProperty("hostLunMapMenu_MapFilter_NotBASLun"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            if (!checkMapInput(true))
                return;

            int rowChl = Integer.parseInt(jComboBox8.getSelectedItem().toString());
            int rowScsi = Integer.parseInt(jComboBox9.getSelectedItem().toString());
            int rowLun = Integer.parseInt(jComboBox11.getSelectedItem().toString());
            // The host list is prepared for the chosen triple before show switches forms, since
            // show only adjusts visibility and preselects the first host entry.
            setHostIdList(parent.getCurrentDevice().WNs, rowChl, rowScsi, rowLun);

            // Form choice: iSCSI always uses 9; on FC, a disabled LD list with a BAT on a snapshot
            // device uses 5, anything else uses 2.
            if(!ldlabelpanel.listLd.isEnabled()){
                long snapshotLVolId = -1;
                Object BASorBAT = getMapObj();
                if(parent.getCurrentDevice().supportSnapshot && BASorBAT != null && BASorBAT instanceof DummyBAT)
                    snapshotLVolId = ((DummyBAT)BASorBAT).realBAT.getBATUid();

                if(parent.getCurrentDevice().supportIscsiIQN())
                    show(9,true);
                else{
                    if(snapshotLVolId != -1)
                        show(5,true);
                    else
                        show(2,true);
                }
            }
            else{
                if(parent.getCurrentDevice().supportIscsiIQN())
                    show(9,true);
                else
                    show(2,true);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
            setVisible(false);
            msg.showMessageDialog(parent.getProperty("hostLunMapMenu_MapFilterFailed"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * OK on the filter form: builds and checks the host ID and mask, finds the chosen drive,
     * partition and SCSI ID, creates a DummyFilter and adds it as an ordinary, snapshot or masked
     * snapshot filter, then reloads the LUN table, reselects the row and shows its filters. The
     * dialog hides after success or an unexpected exception; validation failures return early and
     * leave it open, except a zero snapshot mask.
     */
    public void addFilter_actionPerformed(ActionEvent e) {

        int Chl = Integer.parseInt(jComboBox8.getSelectedItem().toString());
        int Scsi = Integer.parseInt(jComboBox9.getSelectedItem().toString());
        int Lun = Integer.parseInt(jComboBox11.getSelectedItem().toString());
        // On filter-panel devices a triple already in HostLunTable is refused unless
        // checkMapInputFilter reports true for it; this check runs before the try block.
        if( parent.getCurrentDevice().showFilterPanel() ){
            if( checkMapInput( Chl, Scsi, Lun ) == Lun && !parent.getCurrentDevice().checkMapInputFilter(Chl, Scsi, Lun)) {
                msg.showMessageDialog(this, parent.getProperty("hostLunMapFilter_addLunAlreadyMapped").replaceAll("#CHANNEL#", Integer.toString(Chl)).replaceAll("#SCSIID#", Integer.toString(Scsi)).replaceAll("#LUNNO#", Integer.toString(Lun)), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        try {
            String strId="";
            String strName, strMask;
            DummySCSIID scsi=null;
            DummyIscsiIQN selIQN = null;
            // iSCSI: the host is the IQN whose alias in WWNTable column 1 equals the chosen host
            // entry, with its DummyIscsiIQN object in column 0; with duplicate aliases the last
            // matching row wins.
            if(parent.getCurrentDevice().supportIscsiIQN()){
                DefaultTableModel iqnTableModel = (DefaultTableModel)hostlunpanel.WWNTable.getModel();

                for(int i=0; i<iqnTableModel.getRowCount(); i++){
                    String tmpAliasName =(String)iqnTableModel.getValueAt(i,1);
                    if(jComboBox1.getSelectedItem().toString().equals(tmpAliasName))
                        selIQN = (DummyIscsiIQN)iqnTableModel.getValueAt(i,0);
                }
            }
            // A null IQN or missing selection throws here; the catch blanks strId and, on iSCSI,
            // reports an invalid alias and stops. On FC a hidden host list leaves strId empty,
            // which the padding below turns into sixteen zeros.
            try {
            	if( parent.getCurrentDevice().supportIscsiIQN() )
            		strId = selIQN.getHexIdString();
                else if(jComboBox1.isVisible()){
                    strId = jComboBox1.getSelectedItem().toString().toUpperCase();
                }
            } catch (Exception ex) {
                strId = "";

                if(parent.getCurrentDevice().supportIscsiIQN() &&
                   (strId.length() == 0 || strId.equals(""))
                   ){
                    msg.showMessageDialog(parent.getProperty("addInvalidFilter_aliasNameInvalid"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // The group name is taken as typed; no length or content check is applied to it here.
            strName = jTextField1.getText();
            strMask="";

            // cut off the " (name)" suffix of the host id
            int parenIdx = strId.indexOf('(');
            // Example: a host entry 1234ABCD (NAME) has its parenthesis at index 9, and
            // substring(0, 8) keeps 1234ABCD, dropping the space as well.
            if(parenIdx >= 0){
                strId = strId.substring(0,parenIdx-1);
            }

            // Same zero left-padding as addWwn_actionPerformed.
            if (strId.length() < 16) {
                strId = ("0000000000000000" + strId).substring(strId.length(), 16+strId.length());
            }

            strId = strId.toUpperCase();
            for (int i=0; i<strId.length(); i++) {
                if ((strId.charAt(i) >= '0' && strId.charAt(i) <= '9') || (strId.charAt(i) >= 'A' && strId.charAt(i) <= 'F'))
                            continue;
                else {
                    // Non-hex IDs are reported only on FC; on iSCSI the method returns without a
                    // message.
                    if( !parent.getCurrentDevice().supportIscsiIQN() )
                        msg.showMessageDialog(parent.getProperty("addInvalidFilter"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            strMask = jTextField3.getText().toUpperCase();
            // Mask length 1 to 16 is enforced only on filter-panel devices; with snapshot support
            // a zero mask is refused when the enable checkbox is ticked, and the dialog closes.
            // parseUnsignedLong accepts a full 16-digit F mask, where parseLong would overflow;
            // any parse error here is only printed.
            if(parent.getCurrentDevice().showFilterPanel()) {
                if (strMask.length() > 16 || strMask.length()<1) {
                    msg.showMessageDialog( parent.getProperty("addInvalidFilter"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                try{
                    if( parent.getCurrentDevice().supportSnapshot ) {
                        if( Long.parseUnsignedLong(strMask, 16) == 0 &&
                            chkBox1.isSelected() ) {
                            msg.showMessageDialog(parent.getProperty("addInvalidFilter_snapshotMaskZero"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
                            setVisible(false);
                            return;
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            // After padding, each pair of hex digits becomes one byte, which checks that the mask
            // is hex. Example: FFFF pads to 000000000000FFFF, giving six zero bytes and two 0xFF
            // bytes, stored as -1.
            if (strMask.length() < 16) {
                strMask = ("0000000000000000" + strMask).substring(strMask.length(), 16+strMask.length());
            }
            byte mask[] = new byte[8];
            try {
                for (int j = 0; j < 8; j++)
                    mask[j] = (byte) Integer.parseInt(strMask.substring(j * 2, 2 * (j + 1)), 16);
            }
            catch (NumberFormatException ex) {
                 ex.printStackTrace();
                 msg.showMessageDialog(parent.getProperty("addInvalidFilter"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
                 return;
            }

            // On FC, an ID of sixteen zeros is refused with the read-only-change message when
            // checkMapInputFilter reports true for the triple.
            if( !parent.getCurrentDevice().supportIscsiIQN() &&
                strId.equalsIgnoreCase("0000000000000000") &&
                parent.getCurrentDevice().checkMapInputFilter(Chl, Scsi, Lun)){
                msg.showMessageDialog(this, parent.getProperty("hostLunMap_Msg_CanNotChangeLUNToReadOnly").replaceAll("#CHANNEL#", Integer.toString(Chl)).replaceAll("#SCSIID#", Integer.toString(Scsi)).replaceAll("#LUNNO#", Integer.toString(Lun)), parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
                return;
            }

            //get selected index
            int chlId = -1;
            int scsiId = -1;
            int lunNo = -1;
            int LdLvId = -1;
            int partitionNo = -1;
            int ldId=0, lvId=0;
             long size = -1;
            long snapshotLVolId = -1;
            Object BASorBAT = getMapObj();
            // The BAT uid is used only when snapshots are supported, the LD list is disabled and
            // the map object is a BAT; otherwise snapshotLVolId stays -1 and an ordinary filter is
            // added.
            if(parent.getCurrentDevice().supportSnapshot && !ldlabelpanel.listLd.isEnabled() && BASorBAT != null && BASorBAT instanceof DummyBAT)
                snapshotLVolId = ((DummyBAT)BASorBAT).realBAT.getBATUid();

            chlId = Integer.parseInt(jComboBox8.getSelectedItem().toString());
            scsiId = Integer.parseInt(jComboBox9.getSelectedItem().toString());
            lunNo = Integer.parseInt(jComboBox11.getSelectedItem().toString());

            // Drive and partition come from the map form's hidden LD list and partition panel;
            // size is that partition's entry in the drive's partition list.
            partitionNo = partitionpanel.getSelectedIndex();
            if (ldlabelpanel.listLd.getSelectedValue() instanceof DummyLD) {
                ldId = ((DummyLD)ldlabelpanel.listLd.getSelectedValue()).getId();
                size =  ((Long)((DummyLD)ldlabelpanel.listLd.getSelectedValue()).getPartition().get(partitionNo)).longValue();

                //a partition that is the destination of an unsplit mirror cannot be filtered
                for (java.util.Iterator i = parent.getCurrentDevice().SMPs.values().iterator(); i.hasNext(); ) {
                    DummySMP dSMP = (DummySMP)i.next();
                    // Same unsplit-mirror rule as addLun_actionPerformed, except that the
                    // destination is looked up through the pair's destination uid.
                    DummySMS destSMS = (DummySMS)parent.getCurrentDevice().getSMS(dSMP.realSMP.getDstSMSUid());
                    if( destSMS.realSMS.getLdLvId() == ldId &&
                        destSMS.realSMS.getPartitionIndex() == partitionNo &&
                        !dSMP.realSMP.isVolSplit()  ) {
                        msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_AddLunFailed_DestSMSNotSplit"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }

            }
            else {
                lvId = ((DummyLV)ldlabelpanel.listLd.getSelectedValue()).getId();
                size =  ((Long)((DummyLV)ldlabelpanel.listLd.getSelectedValue()).getPartition().get(partitionNo)).longValue();

                for (java.util.Iterator i = parent.getCurrentDevice().SMPs.values().iterator(); i.hasNext(); ) {
                    DummySMP dSMP = (DummySMP)i.next();
                    DummySMS destSMS = parent.getCurrentDevice().getSMS(dSMP.realSMP.getDstSMSUid());
                    if( destSMS.realSMS.getLdLvId() == lvId &&
                        destSMS.realSMS.getPartitionIndex() == partitionNo &&
                        !dSMP.realSMP.isVolSplit()  ) {
                        msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_AddLunFailed_DestSMSNotSplit"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }

            }

            // Only one of ldId and lvId is set by the branches above, so the sum is the selected
            // entry's id. Example: volume 5 gives 0 + 5 = 5.
            LdLvId = ldId + lvId;

            ArrayList hostChls = new ArrayList(parent.getCurrentDevice().HCs.values());
            DummyChannel chl = null;
            for(int j=0; j<hostChls.size(); j++){
                chl = (DummyChannel)hostChls.get(j);
                if(chl.getChannelPhysicalNum() == chlId)
                    break;
            }

            DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
            DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];

            chl.pscsiid.values().toArray(pids);
            chl.sscsiid.values().toArray(sids);

            // SCSI ID lookup with the same reset-on-miss pattern as add_map; a miss returns
            // without a message and leaves the dialog open.
            for (int j=0; j<chl.pscsiid.size()+chl.sscsiid.size(); j++) {
                if (j<chl.pscsiid.size())
                    scsi = pids[j];
                else
                    scsi = sids[j-chl.pscsiid.size()];

                if (scsi.scsiid == scsiId)
                    break;
                scsi = null;
            }

            if (scsi == null)
                return;

            // The LUN object is fetched before the filter is added and later passed to
            // updateFilterTable.
            DummyLun lun = scsi.getLun(lunNo);
            // The filter type is jComboBox2's index; the access value is 1 for the first access
            // item and 0 for the second; the final true is passed through unchanged.
            DummyFilter filter = new DummyFilter(ldId,
                                                 lvId,
                                                 partitionNo,
                                                 snapshotLVolId,
                                                 size,
                                                 strName,
                                                 strId,
                                                 strMask,
                                                 jComboBox2.getSelectedIndex(),
                                                 jComboBox6.getSelectedIndex()==0? 1:0,
                                                 true);
            try {
                // The combined id is tried as a drive first, then as a volume; if neither exists
                // the filter fails with a message.
                DummyLD ld = (DummyLD)parent.getCurrentDevice().getLd(LdLvId);
                if (ld != null) {
                    // Snapshot filters use the masked variant when the visible enable checkbox is
                    // ticked or on any iSCSI device, and the plain snapshot variant otherwise.
                    if(parent.getCurrentDevice().supportSnapshot && snapshotLVolId != -1){
                        //for iSCSI alias name snapshot and if checkbox selected
                        if( (chkBox1.isVisible() &&chkBox1.isSelected()) || parent.getCurrentDevice().supportIscsiIQN() )
                            scsi.addSnapshotFilter_mask(lunNo, chl.getChannelLogicalNum(), snapshotLVolId, filter);
                        else
                            scsi.addSnapshotFilter(lunNo, snapshotLVolId, filter);
                    }
                    else{
                        scsi.addFilter(lunNo, ld, chl.getChannelLogicalNum(), partitionNo, filter);
                    }
                }
                else {
                    DummyLV lv = (DummyLV)parent.getCurrentDevice().getLv(LdLvId);
                    if (lv == null) {
                        msg.showMessageDialog(parent.getProperty("hostLunMapMenu_MapFilterFailed"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    if(parent.getCurrentDevice().supportSnapshot && snapshotLVolId != -1){
                        //for iSCSI alias name snapshot
                        if( (chkBox1.isVisible() &&chkBox1.isSelected()) || parent.getCurrentDevice().supportIscsiIQN() )
                            scsi.addSnapshotFilter_mask(lunNo, chl.getChannelLogicalNum(), snapshotLVolId, filter);
                        else
                            scsi.addSnapshotFilter(lunNo, snapshotLVolId, filter);
                    }
                    else{
                        scsi.addFilter(lunNo, lv, chl.getChannelLogicalNum(), partitionNo, filter);
                    }
                }
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);ex.printStackTrace();
                msg.showMessageDialog(parent.getProperty("hostLunMapMenu_MapFilterFailed"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The table is reloaded before the row search, so the new filter's row is present when
            // it is selected.
            hostlunpanel.updateLunTable();

            // select the row of the filtered LUN
            DefaultTableModel tableModel = (DefaultTableModel)hostlunpanel.HostLunTable.getModel();
            // Selects the first row matching the triple, so the filter table shown next belongs to
            // that LUN.
            for (int j=0; j<tableModel.getRowCount(); j++) {
                int rowChl = Integer.parseInt((String)tableModel.getValueAt(j, 1));
                int rowScsi = Integer.parseInt((String)tableModel.getValueAt(j, 2));
                int rowLun = Integer.parseInt((String)tableModel.getValueAt(j, 3));

                if (rowChl == chlId && rowScsi == scsiId && rowLun == lunNo) {
                    hostlunpanel.HostLunTable.changeSelection(j, 0, false, false);
                    break;
                }
            }
            hostlunpanel.updateFilterTable(lun);
        }
        catch (Exception ex) {
            System.out.println("[Robin Test] failed!");
            ex.printStackTrace();
            msg.showMessageDialog(parent.getProperty("hostLunMapMenu_MapFilterFailed"), parent.getProperty("hostLunMapMenu_MapFilter"), JOptionPane.ERROR_MESSAGE);
        }
        // Reached after success or after the outer catch; the early returns above skip it and
        // leave the form open.
        setVisible(false);
    }

    /**
     * True when the last show call received canModifed false.
     */
    public boolean isMapFromBASorBAT(){
        return isMapFromBASorBAT;
    }

    /* reloads all texts from the current language properties */
    public void setText(){
      // Reloads every caption for the current language and resets the mask and group-name fields
      // to their defaults. jComboBox2 and jComboBox6 are rebuilt in the same order as in jbInit,
      // because addFilter_actionPerformed relies on their indices; rebuilding also moves their
      // selection back to the first item.
      if(parent.getCurrentDevice().supportIscsiIQN()) {
        chkBox1.setText(this.parent.getProperty("hostLunMapFrameMapFilter_EnableISCSI"));
      }
      else{
        chkBox1.setText(this.parent.getProperty("hostLunMapFrameMapFilter_EnableWWN"));
      }
        groupBox16.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapWWN"));
        jLabel1.setText(parent.getProperty("hostLunMapFrameMapFilter_BATUid") + ":");
        jLabel22.setText(parent.getProperty("hostLunMapFrameMapWWN_HostID"));
        jLabel21.setText(parent.getProperty("hostLunMapFrameMapWWN_WWName") + ":");
        groupBox15.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapLun"));
        groupBox13.setLabel(parent.getProperty("hostLunMapFrameMapLun_ScsiId"));
        groupBox10.setLabel(parent.getProperty("hostLunMapFrameMapLun_LdLvList"));
        groupBox11.setLabel(parent.getProperty("hostLunMapFrameMapLun_ChannelId"));
        jLabel8.setText("(" + parent.getProperty("hostLunMapFrameMapFilter_AddWWNFirst") + ")");
        jLabel4.setText(parent.getProperty("hostLunMapFrameMapFilter_GroupName") + ":");
        jLabel12.setText(parent.getProperty("hostLunMapFrameMapFilter_AccessMode") + ":");
        jLabel20.setText("(" + parent.getProperty("hostLunMapFrameMapFilter_InputHex") + ")");
        groupBox17.setLabel(parent.getProperty("hostLunMapFrameGroupBox_MapFilter"));
        jTextField3.setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultIdMask"));
        jLabel9.setText(parent.getProperty("hostLunMapFrameMapFilter_Type") + ":");
        jLabel7.setText(parent.getProperty("hostLunMapFrameMapFilter_IdMask") + ":");
        labAliasName.setText( parent.getProperty("hostLunMapTableHeader_ISCSAliasName") + ":");
        jLabel6.setText(parent.getProperty("hostLunMapFrameMapFilter_HostId") + ":");
        labHostIQN.setText( parent.getProperty("hostLunMapTableHeader_ISCSIIQN") + ":" );
        labUserName.setText( parent.getProperty("hostLunMapTableHeader_ISCSIUserName") + ":" );
        labTargetName.setText( parent.getProperty("hostLunMapTableHeader_ISCSITargetName") + ":" );
        labUserPwd.setText( parent.getProperty("hostLunMapTableHeader_ISCSIUserPwd") + ":" );
        labTargetPwd.setText( parent.getProperty("hostLunMapTableHeader_ISCSITargetPwd") + ":" );
        labIPAddr.setText( parent.getProperty("hostLunMapTableHeader_ISCSIIPAddr") + ":" );
        labNetMask.setText( parent.getProperty("hostLunMapTableHeader_ISCSINetMask") + ":" );
        jTextField1.setText(parent.getProperty("hostLunMapFrameMapFilter_DefaultGroupName"));
        imageAccessWarningMsg.setText(parent.getProperty("hostLunMapFrameMapFilter_warnMsg"));
        butIQNApply.setText(parent.getProperty("ButtonOk"));
        butIQNCancel.setText(parent.getProperty("hostLunMapFrameCancelButton"));

        jButton1.setText(parent.getProperty("hostLunMapFrameCancelButton"));
        jButton2.setText(parent.getProperty("ButtonOk"));
        jButton3.setText(parent.getProperty("ButtonOk"));
        jButton4.setText(parent.getProperty("hostLunMapFrameCancelButton"));
        jButton5.setText(parent.getProperty("hostLunMapFrameMapLunButton"));
        jButton6.setText(parent.getProperty("hostLunMapFrameMapLunFilterButton"));
        jButton7.setText(parent.getProperty("hostLunMapFrameCancelButton"));
        groupBox14.setLabel(parent.getProperty("hostLunMapFrameMapLun_Lun"));
        jComboBox2.removeAllItems();
        jComboBox2.addItem(parent.getProperty("hostLunMapFrameFilterType_Include"));
        jComboBox2.addItem(parent.getProperty("hostLunMapFrameFilterType_Exclude"));
        jComboBox6.removeAllItems();
        jComboBox6.addItem(parent.getProperty("hostLunMapFrameAccessMode_ReadOnly"));
        jComboBox6.addItem(parent.getProperty("hostLunMapFrameAccessMode_ReadWrite"));
        
    }

    /**
     * Draws each LD/LV entry with one label reused for every cell: id, an assignment tag, RAID
     * level for drives, and size in MB. The tag is (P) or (S) under controller-role assignment and
     * (A) or (B) when location assignment is also on; without controller-role assignment there is
     * none. Example: a drive with assignment 0 under controller-role assignment alone shows (P),
     * before its RAID level.
     */
    class MyCellRenderer extends JLabel implements ListCellRenderer {

        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {

            // A null value keeps the text of the previously drawn cell, since the same label
            // instance is reused.
            if (value != null) {
                if (value instanceof DummyLD) {
                   DummyLD ld = (DummyLD)value;
                   String assign="";

                   if( !parent.getCurrentDevice().isAssignByLocation() ){
                       if( !parent.getCurrentDevice().isAssignByCtlrRole() )
                           assign = "";
                       else
                           assign = (ld.getAssign()==0 ? "(P), ": "(S), ");
                   }
                   else{
                       if( !parent.getCurrentDevice().isAssignByCtlrRole() )
                           assign = "";
                       else
                           assign = (ld.getAssign()==0 ? "(A), ": "(B), ");
                   }

                   this.setText(parent.getProperty("IdLabel")+": "+ld.getIdString()+", "+
                            assign+ld.getRaidLvString()+", "+parent.getProperty("SizeLabel")+": "+ld.getSize() + parent.getProperty("SizeUnitLabel_MB") );
                }
                else {
                   DummyLV lv = (DummyLV)value;
                   String assign="";

                   if( !parent.getCurrentDevice().isAssignByLocation() ) {
                       if( !parent.getCurrentDevice().isAssignByCtlrRole() )
                           assign = "";
                       else
                           assign = (lv.getAssign()==0 ? "(P), ": "(S), ");
                   }
                   else {
                       if( !parent.getCurrentDevice().isAssignByCtlrRole() )
                           assign = "";
                       else
                       assign = (lv.getAssign()==0 ? "(A), ": "(B), ");
                   }
                   this.setText(parent.getProperty("IdLabel")+": "+lv.getIdString()+", "+
                                 assign+
                                 parent.getProperty("SizeLabel")+": "+lv.getSize() + parent.getProperty("SizeUnitLabel_MB")
                                 );
                }
            }

            // Selected cells get the selected icon, bold font and the frame's selection colours,
            // unselected ones the list's colours. setOpaque(true) is applied only on selection, so
            // the label stays opaque from its first selected cell onward.
            if (isSelected) {
                if (value instanceof DummyLD)
                    this.setIcon(parent.getImageIcon("logicalDriveListSelectedIcon"));
                else if(value instanceof DummyLV)
                    this.setIcon(parent.getImageIcon("logicalVolumeListSelectedIcon"));
                this.setFont(this.getFont().deriveFont(Font.BOLD));

                this.setOpaque(true);
                this.setBackground(parent.selectedBackground);
                this.setForeground(parent.selectedForeground);
            }
            else {
                if (value instanceof DummyLD)
                    this.setIcon(parent.getImageIcon("logicalDriveListIcon"));
                else if(value instanceof DummyLV)
                    this.setIcon(parent.getImageIcon("logicalVolumeListIcon"));
                this.setBackground(ldlabelpanel.listLd.getBackground());
                this.setForeground(ldlabelpanel.listLd.getForeground());
                this.setFont(this.getFont().deriveFont(Font.PLAIN));
            }

            return this;
        }
    }

    /**
     * After a left-button release on the LD list, loads the chosen drive's partitions in a
     * SwingWorker while a wait cursor shows and both action buttons are disabled. The worker
     * selects partition 0, sets button visibility from the partition type, re-enables the buttons
     * and restores the cursor, so map and filter cannot be pressed before the new partitions are
     * loaded.
     */
    class MouseListenerOnDrives extends  MouseInputAdapter {

        JList table;

        public void mouseReleased(MouseEvent e) {
            table = (JList)e.getSource();
            // Only the left button reacts; right-clicks leave the partition panel as it is.
            if(e.getButton() != MouseEvent.BUTTON1)
                return;
            if(ldlabelpanel.isEnabled()) {
                if (table.getSelectedIndex() >= 0) {
                    jButton5.setEnabled(false);
                    jButton6.setEnabled(false);

                    hostlunpanel.parent.setCursorStartWait(LunMapFrame.this);
                    SwingWorker worker = new SwingWorker() {
                        public Object construct() {
                            if (table.getSelectedValue() instanceof DummyLD) {
                                DummyLD ld = (DummyLD)table.getSelectedValue();
                                partitionpanel.setPartition(ld);
                                partitionpanel.setModifiable(1);
                            }
                            else {
                                DummyLV lv = (DummyLV)table.getSelectedValue();
                                partitionpanel.setPartition(lv);
                                partitionpanel.setModifiable(1);
                            }
                            // Partition 0 is preselected for every newly chosen drive, and the
                            // button visibility test below then uses that partition.
                            partitionpanel.setSelectedIndex(0);
                            if (partitionpanel.getIsSelectedSAS() || partitionpanel.getIsSelectedBASorBAT() || partitionpanel.isSMSPartition(partitionpanel.getSelectedIndex())) {
                                jButton5.setVisible(false);
                                jButton6.setVisible(false);
                            } else {
                                jButton5.setVisible(true);
                                jButton5.requestFocus();
                                jButton6.setVisible(parent.getCurrentDevice().showFilterPanel());
                            } ;
                            partitionpanel.revalidate();
                            partitionpanel.setVisible(true);
                            partitionpanel.setModifiable(1);
                            ldlabelpanel.repaint();
                            jButton5.setEnabled(true);
                            jButton6.setEnabled(true);
                            hostlunpanel.parent.setCursorStopWait(LunMapFrame.this);
                            LunMapFrame.this.pack();
                            return this;
                         }
                    };
                    worker.start();
                }
                // pack runs right away and again at the end of the worker, because the partition
                // panel's size can change once it is filled.
                LunMapFrame.this.pack();
           }
        }
    }

    /**
     * After any click on the partition panel, re-decides map and filter button visibility from the
     * selected partition, in the same way as the drives listener; nothing changes while no drive
     * is selected.
     */
    class MouseListenerOnPartition extends  MouseInputAdapter {

        public void mouseClicked(MouseEvent ee) {
            JList table = ldlabelpanel.listLd;
            if(table.getSelectedIndex() >= 0){
                if(partitionpanel.getIsSelectedSAS() || partitionpanel.getIsSelectedBASorBAT() || partitionpanel.isSMSPartition(partitionpanel.getSelectedIndex())) {
                    jButton5.setVisible(false);
                    jButton6.setVisible(false);
                }
                else {
                    jButton5.setEnabled(true);
                    jButton5.setVisible(true);
                    jButton6.setEnabled(true);
                    jButton6.setVisible(parent.getCurrentDevice().showFilterPanel());
                }
            }
        }
    }

    /**
     * Draws host entries of the WWN and host-ID combos. An entry whose WWPN, the text before the
     * space and parenthesis if present, matches one in HostWWNs ignoring case gets the channel
     * icon and a chl=N prefix from WWNChls. Example: HostWWNs [ABC] with WWNChls [2] shows item
     * abc (X) as chl=2 abc (X).
     */
    class WwnRenderer extends JLabel implements ListCellRenderer {

        public WwnRenderer() {
            // The label is opaque from construction so both the selection colours and the combo's
            // own colours are painted.
            setOpaque(true);
        }

        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
            //value to display

            if (value != null && value instanceof String && HostWWNs != null) {
                int i = 0;
                String wwn = (String)value;
                for (i=0; i<HostWWNs.size(); i++) {
                    if(wwn.indexOf("(") != -1){
                        if(HostWWNs.get(i).equalsIgnoreCase(wwn.substring(0, wwn.indexOf("(")-1))) {
                            setIcon(parent.getImageIcon("channelListIcon"));
                            setText("chl="+WWNChls.get(i)+ " " + wwn);
                            break;
                        }
                    }
                    else if(HostWWNs.get(i).equalsIgnoreCase(wwn)) {
                        setIcon(parent.getImageIcon("channelListIcon"));
                        setText("chl="+WWNChls.get(i)+ " " + wwn);
                        break;
                    }
                }
                // i reaches HostWWNs.size() only when the loop found no match, so the item is
                // shown plain without an icon.
                if (i == HostWWNs.size()) {
                    setIcon(null);
                    setText(wwn);
                }
            }
            else {
                // Null and non-string values are drawn as an empty, icon-free cell.
                setIcon(null);
                setText("");
            }

            //Change the color and font based upon selection state
            if (isSelected) {
                setOpaque(true);
                setBackground(parent.selectedBackground);
                setForeground(parent.selectedForeground);
                setFont(getFont().deriveFont(Font.BOLD));
            }
            else {
                // Unselected cells take jComboBox10's colours even when drawn for jComboBox1.
                setBackground(jComboBox10.getBackground());
                setForeground(jComboBox10.getForeground());
                setFont(getFont().deriveFont(Font.PLAIN));
            }
            return this;
        }
    }
}
