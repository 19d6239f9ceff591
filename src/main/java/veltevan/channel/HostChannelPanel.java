/*
 * Builds a Swing panel that lists the current device's host channels on the left and shows tabbed
 * editors for the selected channel on the right: parameters, host IDs and, on iSCSI, the channel
 * group. Choosing a channel, whether by a click, by SetSelectedChannelIndex or by picking the
 * navigation tree node, stores it in selChl and refills the parameter, ID and group tabs from it.
 * Which rows and tabs appear depends on the channel type, the channel mode and what the device
 * reports it supports. Apply asks for confirmation and then runs ApplySetting on a SwingWorker,
 * which writes only the settings of the tab currently on top and reports through the shared reset
 * flag. The constructor has to run init before jbInit, because jbInit adds a renderer and a
 * listener to the channel view that init creates.
 */
package veltevan.channel;

import jalterix.EIException;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.view.ChannelListViewPane;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

/**
 * Panel for configuring host channels: channel mode, sync transfer clock and
 * transfer width, terminator, parity, world wide names, host IDs, iSCSI
 * channel groups and issue LIP.
 */

public class HostChannelPanel extends JPanel implements SetTextCall {
	/**
	 * Button groups that make each Enabled/Disabled or No/Yes pair mutually exclusive; jbInit adds
	 * the radio buttons to them.
	 */
	ButtonGroup groupTerm = new ButtonGroup();
	ButtonGroup groupParity = new ButtonGroup();
	ButtonGroup groupIssueLip = new ButtonGroup();
	/**
	 * Navigation tree node handed out by getRootNode. NaviTreeSelectionListener compares its user
	 * object with the "configChannelString" text and setText renames it, so both must keep using
	 * that same property.
	 */
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;
	MyCellRenderer cellRenderer = new MyCellRenderer();

	MainFrame parent;
	ChannelListViewPane chlView;

	// components definition

	GridLayout gridLayout1 = new GridLayout();

	MouseListenerOnChannelList channelListListener = new MouseListenerOnChannelList();
	JTabbedPane tabPaneChannelInfo = new JTabbedPane();
	JPanel paramPane = new JPanel();
	JPanel pidPane = new JPanel();
	JPanel sidPane = new JPanel();
	JPanel nNamePane = new JPanel();
	JPanel pNamePane = new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel panDefTxClock = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel panIssueLip = new JPanel();
	JPanel panDefTxWidth = new JPanel();
	JPanel panTermination = new JPanel();
	JLabel l_curTxClock = new JLabel();
	FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	FlowLayout flowLayout5 = new FlowLayout();
	FlowLayout flowLayout6 = new FlowLayout();
	FlowLayout flayIssueLip = new FlowLayout();
	JLabel l_defTxClock = new JLabel();
	JComboBox cbb_defTxClock = new JComboBox();
	JLabel l_curTxWidth = new JLabel();
	JLabel l_defTxWidth = new JLabel();
	JLabel labIssueLip = new JLabel();

	/**
	 * Rebuilt on every setChipInforPanel call, with one label, row panel and layout for each chip
	 * identifier of the selected channel.
	 */
	JLabel[] labChipInfor;
	JPanel[] panChipInfor;
	FlowLayout[] flowLayoutChipInfor;
	JComboBox cbb_defTxWidth = new JComboBox();
	JRadioButton rb_termDisable = new JRadioButton();
	JRadioButton rb_termEnable = new JRadioButton();
	JLabel l_termination = new JLabel();
	JComboBox cboxSidAuto = new JComboBox();
	/**
	 * Five radio-button icons (normal, selected, pressed, rollover, rollover-selected) loaded once
	 * in jbInit and shared by all six radio buttons.
	 */
	Icon rb;
	Icon rbs;
	Icon rbp;
	Icon rbr;
	Icon rbrs;

	JScrollPane jScrollGroup = new JScrollPane(); // group ScrollPane
	JScrollPane jScrollPane1 = new JScrollPane(); // Pid Scrollpane
	JScrollPane jScrollPane2 = new JScrollPane(); // Sid ScrollPane
	JScrollPane nNameScroll = new JScrollPane();
	JScrollPane pNameScroll = new JScrollPane();
	/**
	 * Holds one JCheckBox per host channel index for the iSCSI group tab. The checkbox text is the
	 * group number, which ApplySetting and the Apply handler parse back with Integer.parseInt.
	 */
	DefaultListModel grouplistModel = new DefaultListModel();
	JList list_group = new JList(grouplistModel);
	/**
	 * These models hold JCheckBox items whose text is a decimal SCSI ID. Several methods parse
	 * that text back to an int, so every item's text must stay a plain number.
	 */
	public DefaultListModel pidListModel = new DefaultListModel();
	public DefaultListModel sidListModel = new DefaultListModel();
	JList list_pid = new JList(pidListModel);
	JList list_sid = new JList(sidListModel);
	/**
	 * Created in jbInit. initWpnn swaps in the selected channel's name list models on each
	 * selection.
	 */
	JList pNameList = null;
	JList nNameList = null;
	FlowLayout flowLayout8 = new FlowLayout();
	MyIdCellRenderer idListRenderer = new MyIdCellRenderer(); // renderer of
																// the id lists
	MouseListenerOnIDList idListListener = new MouseListenerOnIDList();
	MouseListenerOnGroupList groupListListener = new MouseListenerOnGroupList();

	JPanel chipInforPane = new JPanel();
	JPanel groupPane = new JPanel();
	JPanel jPanel6 = new JPanel();
	JPanel nNamepNamePane = new JPanel();

	GroupBox groupBox1 = new GroupBox();// PidPane
	GroupBox groupBox2 = new GroupBox();// sidPane
	GroupBox groupBox3 = new GroupBox();// IscsiGroup
	GroupBox nNameGroupBox = new GroupBox();// nNamePane
	GroupBox pNameGroupBox = new GroupBox();// pNamePane
	FlowLayout flowLayout9 = new FlowLayout();// tab Id panel
	FlowLayout flowLayout10 = new FlowLayout();// PID Panel
	FlowLayout flowLayout11 = new FlowLayout();// SID Panel
	FlowLayout flowLayout15 = new FlowLayout();// group Panel
	FlowLayout nNameFLayout = new FlowLayout();
	FlowLayout pNameFLayout = new FlowLayout();
	FlowLayout npNameflowLayout = new FlowLayout();
	TitledBorder titledBorder1;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel panWnn = new JPanel();
	JPanel panWpn = new JPanel();
	FlowLayout flowLayout12 = new FlowLayout();
	FlowLayout flowLayout13 = new FlowLayout();
	JLabel l_nodeName = new JLabel();
	JLabel l_portName = new JLabel();
	JLabel l_fibreNodeName = new JLabel();
	JLabel l_fibrePortName = new JLabel();

	PanelTitle panTitle;
	JPanel jPanel10 = new JPanel();
	FlowLayout flowLayout14 = new FlowLayout();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JPanel jPanel11 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JButton btn_apply = new JButton();
	JPanel jPanel7 = new JPanel();
	TitledBorder titledBorder2;

	JPanel panParity = new JPanel();
	JLabel jLabel1 = new JLabel();
	FlowLayout flowLayout1 = new FlowLayout();
	JRadioButton rbutParityDisable = new JRadioButton();
	JRadioButton rbutParityEnable = new JRadioButton();
	JRadioButton rbIssueLipNo = new JRadioButton();
	JRadioButton rbIssueLipYes = new JRadioButton();

	JPanel panChlMode = new JPanel();
	FlowLayout flayChlMode = new FlowLayout();
	JLabel labChlMode = new JLabel();
	JOptionPanel msg;

	JComboBox cboxChlMode = new JComboBox();
	/**
	 * Channel shown in the editors. It stays null until SetSelectedChannelIndex gets a valid
	 * index, and most init and listener methods dereference it without a null check.
	 */
	public DummyChannel selChl = null;
	/**
	 * Read from device page 52 in jbInit when not in dummy mode; in dummy mode both stay -1.
	 */
	int supportRccType = -1;
	int rccCount = -1;
	/**
	 * HTML font colour used for the current-value part of the clock and width labels.
	 */
	String color = "blue";

	/**
	 * Recomputed by initChlMode for each selected channel; it decides whether the channel mode row
	 * is shown.
	 */
	boolean canChangeChlMode = true;

	/**
	 * ApplySetting sets reset when a change needs a controller reset and clears it after the
	 * notice. A parity change sets noReset and clears reset. The worker thread and ApplySetting's
	 * return value share these flags.
	 */
	boolean noReset = false;
	boolean reset = false;

	/**
	 * In drive mode, and for SAS host channels, IDs are shown in these combo boxes instead of the
	 * checkbox lists. ApplySetting reads them back in those cases.
	 */
	public JComboBox cmbPidDrvId = new JComboBox();
	public JComboBox cmbSidDrvId = new JComboBox();

	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
	VerticalFlowLayout nNameVerticalFlowLayout = new VerticalFlowLayout();
	VerticalFlowLayout pNameVerticalFlowLayout = new VerticalFlowLayout();
	VerticalFlowLayout vFloeLayoutChipInfor = new VerticalFlowLayout();
	BorderLayout borderLayout3 = new BorderLayout();

	/**
	 * msg is copied from the parent before init so that later dialogs can use it. Any exception
	 * from building is printed, which can leave the panel partly built.
	 */
	public HostChannelPanel(MainFrame parent) {// set parent window and init
												// channel view
		this.parent = parent;
		msg = this.parent.msg;
		try {
			init();
			jbInit();
		} catch (Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();
		}
	}

	// init channel view
	private void init() {
		// The view gets this panel as its second argument. The list model returned here is not
		// kept; later code asks chlView for it each time.
		chlView = new ChannelListViewPane(parent, this);
		chlView.getListModel();
	}

	// build the panel components
	private void jbInit() throws Exception {
		// The name lists are created here rather than as field initializers; the background and
		// border calls further down need them to exist.
		this.nNameList = new JList();
		this.pNameList = new JList();
		// The tree node and the title bar are both labelled with the same property, and setText
		// refreshes both after a language change.
		rootNode = new DefaultMutableTreeNode(parent
				.getProperty("configChannelString"));
		panTitle = new PanelTitle(parent,
				parent.getProperty("configChannelString"));
		treeListener = new NaviTreeSelectionListener();
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");

		chlView.addCellRenderer(cellRenderer);

		this.setLayout(verticalFlowLayout2);

		chlView.setBorder(BorderFactory.createEtchedBorder());
		chlView.setMinimumSize(new Dimension(350, 360));
		chlView.setPreferredSize(new Dimension(350, 360));
		tabPaneChannelInfo.setTabPlacement(SwingConstants.TOP);
		tabPaneChannelInfo.setBackground(parent.secondBackground);
		tabPaneChannelInfo.setFont(new java.awt.Font("Dialog", 1, 13));
		tabPaneChannelInfo.setForeground(SystemColor.textHighlight);
		tabPaneChannelInfo.setMinimumSize(new Dimension(660, 300));
		tabPaneChannelInfo.setPreferredSize(new Dimension(660, 300));
		paramPane.setLayout(verticalFlowLayout1);
		paramPane.setBackground(parent.secondBackground);
		paramPane.setBorder(BorderFactory.createEtchedBorder());
		paramPane.setMinimumSize(new Dimension(660, 900));
		paramPane.setPreferredSize(new Dimension(660, 900));
		pidPane.setLayout(verticalFlowLayout3);
		sidPane.setLayout(verticalFlowLayout4);
		nNamePane.setLayout(nNameVerticalFlowLayout);
		pNamePane.setLayout(pNameVerticalFlowLayout);
		l_curTxClock.setMaximumSize(new Dimension(370, 17));
		l_curTxClock.setMinimumSize(new Dimension(370, 17));
		l_curTxClock.setPreferredSize(new Dimension(370, 17));
		l_curTxClock.setText(parent
				.getProperty("hostChannelListPanelCurTxClockLabel_scsi")
				+ ":");
		jPanel1.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setHgap(5);
		panDefTxClock.setLayout(flowLayout3);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		flowLayout3.setHgap(5);
		jPanel3.setLayout(flowLayout4);
		panIssueLip.setLayout(flayIssueLip);
		panIssueLip.setBackground(parent.secondBackground);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flayIssueLip.setAlignment(FlowLayout.LEFT);
		flowLayout4.setHgap(5);
		flayIssueLip.setHgap(5);
		panDefTxWidth.setLayout(flowLayout5);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		flowLayout5.setHgap(5);
		panTermination.setLayout(flowLayout6);
		flowLayout6.setAlignment(FlowLayout.LEFT);
		flowLayout6.setHgap(5);
		l_defTxClock.setMaximumSize(new Dimension(150, 17));
		l_defTxClock.setMinimumSize(new Dimension(150, 17));
		l_defTxClock.setPreferredSize(new Dimension(150, 17));
		l_defTxClock.setText(parent
				.getProperty("hostChannelListPanelDefTxClockLabel_scsi")
				+ ":");
		cbb_defTxClock.setMinimumSize(new Dimension(80, 26));
		cbb_defTxClock.setPreferredSize(new Dimension(80, 26));
		l_curTxWidth.setMaximumSize(new Dimension(280, 17));
		l_curTxWidth.setMinimumSize(new Dimension(280, 17));
		l_curTxWidth.setPreferredSize(new Dimension(280, 17));
		l_curTxWidth.setIconTextGap(4);
		l_curTxWidth
				.setText(parent.getProperty("hostChannelListPanelCurTxWidthLabel")
						+ ":");
		labIssueLip.setMaximumSize(new Dimension(280, 17));
		labIssueLip.setMinimumSize(new Dimension(280, 17));
		labIssueLip.setPreferredSize(new Dimension(280, 17));
		labIssueLip.setIconTextGap(4);
		labIssueLip.setText(parent.getProperty("hostChannelListPanelIssueLipLabel")
				+ ":");
		l_defTxWidth.setMaximumSize(new Dimension(150, 17));
		l_defTxWidth.setMinimumSize(new Dimension(150, 17));
		l_defTxWidth.setPreferredSize(new Dimension(150, 17));
		l_defTxWidth.setText(parent.getProperty("hostChannelListPanelDefTxWidthLabel")
				+ ":");
		cbb_defTxWidth.setMinimumSize(new Dimension(80, 26));
		cbb_defTxWidth.setPreferredSize(new Dimension(80, 26));
		cbb_defTxWidth.setEditable(false);
		rb_termDisable.setBackground(parent.secondBackground);
		rb_termDisable.setAlignmentY((float) 0.5);
		rb_termDisable.setText(parent.getProperty("Disabled"));
		rb_termEnable.setBackground(parent.secondBackground);
		rb_termEnable.setAlignmentY((float) 0.5);
		rb_termEnable.setSelected(true);
		rb_termEnable.setText(parent.getProperty("Enabled"));
		l_termination.setMaximumSize(new Dimension(150, 17));
		l_termination.setMinimumSize(new Dimension(150, 17));
		l_termination.setPreferredSize(new Dimension(150, 17));
		cboxSidAuto.removeAllItems();
		cboxSidAuto.addItem(parent.getProperty("hostChannelListPanelIdAuto"));
		l_termination.setHorizontalAlignment(SwingConstants.LEADING);
		l_termination.setText(parent.getProperty("hostChannelListPanelTerminationLabel")
				+ ":");

		jScrollGroup.getViewport().setBackground(parent.mainBackground);
		jScrollGroup.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollGroup.setMinimumSize(new Dimension(80, 220));
		jScrollGroup.setPreferredSize(new Dimension(80, 220));
		jScrollPane1.getViewport().setBackground(parent.mainBackground);
		jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollPane1.setMinimumSize(new Dimension(80, 220));
		jScrollPane1.setPreferredSize(new Dimension(80, 220));
		nNameScroll.getViewport().setBackground(parent.mainBackground);
		nNameScroll.setBorder(BorderFactory.createLineBorder(Color.black));
		nNameScroll.setMinimumSize(new Dimension(200, 60));
		nNameScroll.setPreferredSize(new Dimension(200, 60));
		pNameScroll.getViewport().setBackground(parent.mainBackground);
		pNameScroll.setBorder(BorderFactory.createLineBorder(Color.black));
		pNameScroll.setMinimumSize(new Dimension(200, 60));
		pNameScroll.setPreferredSize(new Dimension(200, 60));
		list_sid.setBackground(parent.secondBackground);
		list_sid.setBorder(null);
		jScrollPane2.getViewport().setBackground(parent.mainBackground);
		jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollPane2.setMinimumSize(new Dimension(80, 220));
		jScrollPane2.setPreferredSize(new Dimension(80, 220));
		flowLayout8.setAlignment(FlowLayout.LEFT);
		groupBox3.setLayout(flowLayout15);
		groupBox3.setLabel("");
		// Slot A/B labels replace PID/SID when the device assigns by location. setChannelIdPanel
		// and setText repeat the same choice.
		if (!parent.getCurrentDevice().isAssignByLocation()) {
			groupBox1.setLabel(parent.getProperty("hostChannelListPanelPidLabel"));
			groupBox2.setLabel(parent.getProperty("hostChannelListPanelSidLabel"));
		} else {
			groupBox1.setLabel(parent
					.getProperty("hostChannelListPanelSlotALabel"));
			groupBox2.setLabel(parent
					.getProperty("hostChannelListPanelSlotBLabel"));
		}
		nNameGroupBox.setLabel(parent
				.getProperty("hostChannelListPanelFibreNodeNameLabel"));
		pNameGroupBox.setLabel(parent
				.getProperty("hostChannelListPanelFibrePortNameLabel"));
		groupBox1.setLayout(flowLayout10);
		groupBox2.setLayout(flowLayout11);
		nNameGroupBox.setLayout(nNameFLayout);
		pNameGroupBox.setLayout(pNameFLayout);

		chipInforPane.setBackground(parent.secondBackground);
		groupPane.setBackground(parent.secondBackground);
		jPanel6.setBackground(parent.secondBackground);
		jPanel2.setBackground(parent.secondBackground);
		panChlMode.setBackground(parent.secondBackground);
		labChlMode.setBackground(parent.secondBackground);
		chipInforPane.setBorder(BorderFactory.createEtchedBorder());
		chipInforPane.setDebugGraphicsOptions(0);
		chipInforPane.setLayout(vFloeLayoutChipInfor);
		groupPane.setDebugGraphicsOptions(0);
		groupPane.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setDebugGraphicsOptions(0);
		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel6.setBorder(BorderFactory.createEtchedBorder());
		jPanel6.setDebugGraphicsOptions(0);
		jPanel6.setLayout(flowLayout9);
		nNamepNamePane.setBackground(parent.secondBackground);
		nNamepNamePane.setDebugGraphicsOptions(0);
		nNamepNamePane.setLayout(npNameflowLayout);
		flowLayout9.setAlignment(FlowLayout.LEFT);
		npNameflowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout10.setHgap(0);
		flowLayout10.setVgap(0);
		flowLayout11.setHgap(0);
		flowLayout11.setVgap(0);
		flowLayout15.setHgap(0);
		flowLayout15.setVgap(0);
		nNameFLayout.setHgap(0);
		nNameFLayout.setVgap(0);
		pNameFLayout.setVgap(0);
		pNameFLayout.setHgap(0);
		pidPane.setBackground(parent.secondBackground);
		pidPane.setBorder(null);
		sidPane.setBackground(parent.secondBackground);
		sidPane.setBorder(null);
		nNamePane.setBackground(parent.secondBackground);
		nNamePane.setBorder(null);
		pNamePane.setBackground(parent.secondBackground);
		pNamePane.setBorder(null);
		pNameList.setBackground(parent.secondBackground);
		pNameList.setBorder(null);
		nNameList.setBackground(parent.secondBackground);
		nNameList.setBorder(null);
		list_group.setBackground(parent.secondBackground);
		list_group.setBorder(null);
		list_group.setCellRenderer(idListRenderer);
		list_pid.setBackground(parent.secondBackground);
		list_pid.setBorder(null);

		panWpn.setLayout(flowLayout12);
		panWnn.setLayout(flowLayout13);
		l_nodeName.setText("");
		flowLayout13.setAlignment(FlowLayout.LEFT);
		flowLayout13.setHgap(5);
		flowLayout13.setVgap(5);
		flowLayout12.setAlignment(FlowLayout.LEFT);
		flowLayout12.setHgap(5);
		flowLayout12.setVgap(5);
		l_fibreNodeName.setMaximumSize(new Dimension(80, 20));
		l_fibreNodeName.setMinimumSize(new Dimension(80, 20));
		l_fibreNodeName.setPreferredSize(new Dimension(80, 20));
		l_fibreNodeName.setText(parent.getProperty("hostChannelListPanelFibreNodeNameLabel")
				+ ":");
		l_fibrePortName.setMaximumSize(new Dimension(80, 20));
		l_fibrePortName.setMinimumSize(new Dimension(80, 20));
		l_fibrePortName.setPreferredSize(new Dimension(80, 20));
		l_fibrePortName.setText(parent
				.getProperty("hostChannelListPanelFibrePortNameLabel")
				+ ":");
		jPanel10.setLayout(borderLayout3);
		this.setBackground(parent.mainBackground);
		flowLayout14.setAlignment(FlowLayout.LEFT);
		jPanel11.setLayout(borderLayout2);
		jPanel11.setBackground(parent.mainBackground);
		jPanel11.setMinimumSize(new Dimension(660, 360));
		jPanel11.setPreferredSize(new Dimension(660, 360));
		jPanel1.setBackground(parent.secondBackground);
		panDefTxClock.setBackground(parent.secondBackground);
		jPanel3.setBackground(parent.secondBackground);
		jPanel3.setPreferredSize(new Dimension(281, 27));
		panIssueLip.setPreferredSize(new Dimension(281, 33));
		panDefTxWidth.setBackground(parent.secondBackground);
		panTermination.setBackground(parent.secondBackground);
		panWnn.setBackground(parent.secondBackground);
		panWpn.setBackground(parent.secondBackground);
		jPanel10.setBackground(parent.mainBackground);
		btn_apply.setBackground(parent.buttonColor);
		btn_apply.setText(parent.getProperty("applyButtonString"));
		btn_apply.addActionListener(new HostChannelPanel_btn_apply_actionAdapter(
				this));
		jPanel7.setPreferredSize(new Dimension(77, 40));
		jPanel7.setBackground(parent.mainBackground);
		jPanel7.setMinimumSize(new Dimension(45, 35));
		jPanel7.setPreferredSize(new Dimension(45, 35));
		jLabel1.setMaximumSize(new Dimension(150, 17));
		jLabel1.setMinimumSize(new Dimension(150, 17));
		jLabel1.setOpaque(false);
		jLabel1.setPreferredSize(new Dimension(150, 17));
		jLabel1
				.setText(parent.getProperty("hostChannelListPanelParityCheckLabel")
						+ ":");
		panParity.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		rbutParityDisable.setText(parent.getProperty("Disabled"));
		rbutParityEnable.setText(parent.getProperty("Enabled"));
		rbutParityDisable.setBackground(parent.secondBackground);
		rbutParityEnable.setBackground(parent.secondBackground);
		rbIssueLipNo.setText(parent.getProperty("hostChannelListPanelIssueLipNoBut"));
		rbIssueLipYes.setText(parent
				.getProperty("hostChannelListPanelIssueLipYesBut"));
		rbIssueLipNo.setBackground(parent.secondBackground);
		rbIssueLipYes.setBackground(parent.secondBackground);
		panChlMode.setLayout(flayChlMode);
		flayChlMode.setAlignment(FlowLayout.LEFT);
		labChlMode.setMaximumSize(new Dimension(150, 17));
		labChlMode.setMinimumSize(new Dimension(150, 17));
		labChlMode.setPreferredSize(new Dimension(150, 17));
		labChlMode.setRequestFocusEnabled(true);
		labChlMode.setText(parent.getProperty("ChannelMode") + ":");
		cboxChlMode.setPreferredSize(new Dimension(120, 26));
		groupParity.add(rbutParityDisable);
		groupParity.add(rbutParityEnable);
		groupIssueLip.add(rbIssueLipNo);
		groupIssueLip.add(rbIssueLipYes);
		panParity.setBackground(parent.secondBackground);
		this.add(panTitle, null);
		this.jPanel10.add(chlView, BorderLayout.WEST);
		this.jPanel10.add(jPanel11, BorderLayout.CENTER);
		jPanel11.add(tabPaneChannelInfo, BorderLayout.CENTER);
		panChlMode.add(labChlMode, null);
		panChlMode.add(cboxChlMode, null);
		paramPane.add(panChlMode, null);
		paramPane.add(jPanel1, null);
		jPanel1.add(l_curTxClock, null);
		paramPane.add(panDefTxClock, null);
		paramPane.add(jPanel3, null);
		jPanel3.add(l_curTxWidth, null);
		panIssueLip.add(labIssueLip, null);
		paramPane.add(panDefTxWidth, null);
		panDefTxWidth.add(l_defTxWidth, null);
		panDefTxWidth.add(cbb_defTxWidth, null);
		paramPane.add(panTermination, null);
		panTermination.add(l_termination, null);
		panTermination.add(rb_termEnable, null);
		panTermination.add(rb_termDisable, null);
		paramPane.add(panParity, null);
		panParity.add(jLabel1, null);
		panParity.add(rbutParityEnable, null);
		panParity.add(rbutParityDisable, null);
		panIssueLip.add(rbIssueLipNo, null);
		panIssueLip.add(rbIssueLipYes, null);
		panWnn.add(l_fibreNodeName, null);
		panWnn.add(l_nodeName, null);
		// The Issue LIP row is added only when the parent reports 347 firmware support, the
		// "supportIssueLip" setting equals "true" and the panel is not in dummy mode. initIssueLip
		// still re-adds the row and sets its visibility for each channel.
		if (parent.support347FW
				&& parent.getSets("supportIssueLip").equals("true")
				&& !parent.dummyMode) {
			paramPane.add(panIssueLip, null);
			rbIssueLipNo.setSelected(true);
		}
		paramPane.add(nNamepNamePane, null);
		panWpn.add(l_fibrePortName, null);
		panWpn.add(l_portName, null);
		jPanel6.add(groupBox1, null);
		jPanel6.add(groupBox2, null);
		nNamepNamePane.add(nNameGroupBox, null);
		nNamepNamePane.add(pNameGroupBox, null);
		groupBox3.add(groupPane, null);
		groupBox1.add(pidPane, null);
		nNameGroupBox.add(nNamePane, null);
		pNameGroupBox.add(pNamePane, null);
		groupPane.add(jScrollGroup, null);
		pidPane.add(cmbPidDrvId, null);
		pidPane.add(jScrollPane1, null);
		jScrollPane1.getViewport().add(list_pid, null);
		jScrollGroup.getViewport().add(list_group, null);
		nNamePane.add(nNameScroll, null);
		nNameScroll.getViewport().add(nNameList, null);
		pNamePane.add(pNameScroll, null);
		pNameScroll.getViewport().add(pNameList, null);
		groupBox2.add(sidPane, null);
		sidPane.add(cmbSidDrvId, null);
		sidPane.add(cboxSidAuto, null);
		sidPane.add(jScrollPane2, null);
		cmbPidDrvId.setVisible(true);
		cmbSidDrvId.setVisible(true);
		cboxSidAuto.setVisible(false);
		jScrollPane2.setVisible(true);
		jScrollPane2.getViewport().add(list_sid, null);
		jPanel11.add(jPanel7, BorderLayout.SOUTH);
		jPanel7.add(btn_apply, null);
		panDefTxClock.add(l_defTxClock, null);
		panDefTxClock.add(cbb_defTxClock, null);
		// channellist event listener added here
		chlView.addMouseListenerOnChannelList(channelListListener);
		groupTerm.add(rb_termEnable);
		groupTerm.add(rb_termDisable);
		this.add(jPanel10, null);
		rb = parent.getImageIcon("radioButton_none");
		rbs = parent.getImageIcon("radioButton_select");
		rbp = parent.getImageIcon("radioButton_press");
		rbr = parent.getImageIcon("radioButton_mouseIn");
		rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");
		rb_termEnable.setIcon(rb);
		rb_termEnable.setPressedIcon(rbp);
		rb_termEnable.setRolloverIcon(rbr);
		rb_termEnable.setRolloverSelectedIcon(rbrs);
		rb_termEnable.setSelectedIcon(rbs);
		rb_termDisable.setIcon(rb);
		rb_termDisable.setPressedIcon(rbp);
		rb_termDisable.setRolloverIcon(rbr);
		rb_termDisable.setRolloverSelectedIcon(rbrs);
		rb_termDisable.setSelectedIcon(rbs);
		rbutParityEnable.setIcon(rb);
		rbutParityEnable.setPressedIcon(rbp);
		rbutParityEnable.setRolloverIcon(rbr);
		rbutParityEnable.setRolloverSelectedIcon(rbrs);
		rbutParityEnable.setSelectedIcon(rbs);
		rbutParityDisable.setIcon(rb);
		rbutParityDisable.setPressedIcon(rbp);
		rbutParityDisable.setRolloverIcon(rbr);
		rbutParityDisable.setRolloverSelectedIcon(rbrs);
		rbutParityDisable.setSelectedIcon(rbs);
		rbIssueLipNo.setIcon(rb);
		rbIssueLipNo.setPressedIcon(rbp);
		rbIssueLipNo.setRolloverIcon(rbr);
		rbIssueLipNo.setRolloverSelectedIcon(rbrs);
		rbIssueLipNo.setSelectedIcon(rbs);
		rbIssueLipYes.setIcon(rb);
		rbIssueLipYes.setPressedIcon(rbp);
		rbIssueLipYes.setRolloverIcon(rbr);
		rbIssueLipYes.setRolloverSelectedIcon(rbrs);
		rbIssueLipYes.setSelectedIcon(rbs);
		list_pid.setCellRenderer(idListRenderer);
		list_sid.setCellRenderer(idListRenderer);

		list_group.addMouseListener(groupListListener);
		list_pid.addMouseListener(idListListener);
		list_sid.addMouseListener(idListListener);
		// The right-hand editor area stays hidden until SetSelectedChannelIndex accepts an index.
		jPanel11.setVisible(false);
		// Page 52 comes from the real device, so it is skipped in dummy mode.
		if (!parent.dummyMode) {
			supportRccType = parent.getCurrentDevice().realDevice.getPage52()
					.getRccBitmap();
			rccCount = parent.getCurrentDevice().realDevice.getPage52()
					.getNumOfRcc();
		}
		cmbPidDrvId.setBackground(parent.mainBackground);
		cmbSidDrvId.setBackground(parent.mainBackground);

		jPanel2.add(groupBox3);
		// Selecting the first channel fills every tab during construction. If the channel list is
		// empty, the index is rejected and the editors stay hidden.
		SetSelectedChannelIndex(0);

	}

	/**
	 * Fill the chip information panel of the selected channel.
	 */

	private void setChipInforPanel(int selectedIdx) {
		tabPaneChannelInfo.remove(chipInforPane);
		if (!parent.dummyMode && parent.getCurrentDevice().realDevice.support348FW) {
			chipInforPane.removeAll();
			String[] strIdentifier = selChl.realChannel.getChipInformation(0);
			String[] strContent = selChl.realChannel.getChipInformation(1);
			int cnt = strIdentifier.length;
			labChipInfor = new JLabel[cnt];
			panChipInfor = new JPanel[cnt];
			flowLayoutChipInfor = new FlowLayout[cnt];
			for (int i = 0; i < cnt; i++) {
				labChipInfor[i] = new JLabel();
				panChipInfor[i] = new JPanel();
				flowLayoutChipInfor[i] = new FlowLayout();
				labChipInfor[i].setMaximumSize(new Dimension(370, 17));
				labChipInfor[i].setMinimumSize(new Dimension(370, 17));
				labChipInfor[i].setPreferredSize(new Dimension(370, 17));
				labChipInfor[i].setText("<html>" + strIdentifier[i]
						+ ": <font color=\"blue\">" + strContent[i]
						+ "</font></html>");
				panChipInfor[i].add(labChipInfor[i]);
				flowLayoutChipInfor[i].setAlignment(FlowLayout.LEFT);
				flowLayoutChipInfor[i].setHgap(5);
				panChipInfor[i].setLayout(flowLayoutChipInfor[i]);
				panChipInfor[i].setBackground(parent.secondBackground);
				chipInforPane.add(panChipInfor[i]);
			}
		}
		chipInforPane.revalidate();
		chipInforPane.repaint();
	}

	// check if fibre point to point can be applied
	public boolean canApplyFibreP2P() {
		DefaultListModel chlModel = chlView.getListModel();
		System.out.println("list size:" + chlModel.getSize());
		for (int i = 0; i < chlModel.getSize(); i++) {
			DummyChannel chl = chlView.setSelectedIndex(i);
			if (chl.isHostChannel()) {
				int pids[] = chl.getPID();
				int sids[] = chl.getSID();
				System.out.println("count=" + pids.length + sids.length);
				if (pids.length + sids.length > 1)
					return false;

			}
		}
		return true;
	}

	// Set value for group view
	private void setChannelGroup(int selectedIdx) {
		DefaultListModel chlModel = chlView.getListModel();
		DummyChannel chl = (DummyChannel) chlModel.getElementAt(selectedIdx);
		// The number of group checkboxes equals the number of host channels in the device map. For
		// four channels the items are "0" to "3", and only the channel's current group index is
		// ticked.
		int grpCount = parent.getCurrentDevice().HCs.size();
		grouplistModel.removeAllElements();

		for (int i = 0; i < grpCount; i++) {
			grouplistModel.addElement(new JCheckBox(Integer.toString(i)));

			((JCheckBox) (grouplistModel.elementAt(i))).setSelected(chl
					.getIscsiGroupIdx() == i);

			((JCheckBox) (grouplistModel.elementAt(i))).setEnabled(true);
		}

		// Also selects the current group row in the list. ApplySetting and the Apply handler read
		// the group from the list selection, not from the ticks. Any exception from selecting is
		// printed and ignored.
		try {
			list_group.setSelectedIndex(chl.getIscsiGroupIdx());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// show panel including Target ID and Initiator ID
	private void setChannelIdPanel(int selectedIdx) {

		// The channel is read from the list model at the given index rather than from selChl. Both
		// refer to the same row only when called through SetSelectedChannelIndex.
		DefaultListModel chlModel = chlView.getListModel();
		DummyChannel chl = (DummyChannel) chlModel.getElementAt(selectedIdx);

		int pids[] = chl.getPID();
		int sids[] = chl.getSID();
		int idStart = 0;
		// The default window is IDs 0 to 15. Fibre channels may move or widen it below.
		int idCount = 16;

		// Fibre cases: with no PIDs and no SIDs, or a drive-mode channel whose first PID is 127
		// (auto), all 126 IDs are listed. A host-mode channel starts at the channel's fibre ID
		// base. Otherwise the window starts at the first PID rounded down to a multiple of 16,
		// because pids[0] / 16 is integer division; PID 37 gives 37 / 16 = 2, so the window starts
		// at 32.
		if (chl.getChannelType() == 2) { // fibre
			if ((pids.length == 0 && sids != null && sids.length == 0)
					|| ((selChl.getChannelMode() * 1) == 0 && pids.length > 0 && pids[0] == 127)) {
				idCount = 126;
			} else if ((selChl.getChannelMode() & 1) == 1) {
				idStart = chl.getFibreIdBase();
			} else {// drive mode
				idStart = 16 * (int) Math.ceil(pids[0] / 16);
			}
		}
		// The last window, from 112, has 14 IDs so that it ends at 125, the highest of the 126 IDs
		// 0 to 125.
		if (idStart == 112) {
			idCount = 14;
		}

		// Widgets are reset to a common starting state here; the branches below relabel and hide
		// or show them.
		groupBox1.setLabel("ID");
		groupBox2.setVisible(false);

		pidListModel.removeAllElements();
		sidListModel.removeAllElements();
		cmbPidDrvId.setVisible(true);
		cmbSidDrvId.setVisible(true);
		cboxSidAuto.setVisible(false);
		jScrollPane2.setVisible(true);
		cmbPidDrvId.setEnabled(true);
		cmbSidDrvId.setEnabled(true);
		btn_apply.setEnabled(true);
		/*
		 * Drive mode: the PID and SID are chosen from combo boxes, auto = 127
		 * and disable = 255. The items are removed before they are added again
		 * so that old entries are not appended.
		 */
		if ((selChl.getChannelMode() & 1) == 0) {
			cmbPidDrvId.removeAllItems();
			cmbPidDrvId.setVisible(true);
			groupBox1.setVisible(true);

			cmbSidDrvId.removeAllItems();

			cmbSidDrvId.setVisible(true);

			cmbSidDrvId.setEnabled(true);

			groupBox2.setVisible(false);
			String selId;
			idStart = 0;
			idCount = 16;
			if (selChl.getChannelType() == 2)// fibre channel in drive mode
												// offers all 126 ids
				idCount = 126;
			selId = "";
			// selId stays empty when the channel has no PID, so no item matches. The combo then
			// keeps the first item that JComboBox selected when the first item was added.
			if (pids != null && pids.length > 0) {
				if (pids[0] == 127)
					selId = parent.getProperty("hostChannelListPanelIdAuto");
				else
					selId = Integer.toString(pids[0]);
			}
			// j is the offset caused by the leading auto item: it is 1 on fibre and 0 otherwise.
			// On fibre, PID 5 is therefore selected at combo index 6.
			int j = 0;
			if (selChl.getChannelType() == 2) {
				cmbPidDrvId.addItem(parent.getProperty("hostChannelListPanelIdAuto"));
				j = 1;
			}

			for (int i = 0; i < idCount; i++) {
				cmbPidDrvId.addItem(Integer.toString(i));
				if (Integer.toString(i).equals(selId))
					cmbPidDrvId.setSelectedIndex(i + j);
			}

			// SID
			if (parent.getCurrentDevice().isRedundantEnabled()) {
				if (!parent.getCurrentDevice().isAssignByLocation()) {
					groupBox1.setLabel(parent.getProperty("hostChannelListPanelPidLabel"));
					groupBox2.setLabel(parent.getProperty("hostChannelListPanelSidLabel"));
				} else {
					groupBox1.setLabel(parent
							.getProperty("hostChannelListPanelSlotALabel"));
					groupBox2.setLabel(parent
							.getProperty("hostChannelListPanelSlotBLabel"));
				}
				groupBox2.setVisible(true);
				if (sids != null && sids.length > 0) {
					if (sids[0] == 255)
						selId = parent.getProperty("hostChannelListPanelIdDisable");
					else
						selId = Integer.toString(sids[0]);
				}
				if (selChl.getChannelType() == 2) {
					cmbSidDrvId.addItem(parent
							.getProperty("hostChannelListPanelIdDisable"));
				}

				// With no SIDs the combo is cleared of selection; on fibre it still holds the
				// disable item.
				if (sids != null && sids.length > 0) {
					for (int i = 0; i < idCount; i++) {
						cmbSidDrvId.addItem(Integer.toString(i));
						if (Integer.toString(i).equals(selId))
							cmbSidDrvId.setSelectedIndex(i + j);
					}
				} else
					cmbSidDrvId.setSelectedIndex(-1);
			}

			// auto PID with disabled SID shows the SID as auto
			if (cmbPidDrvId
					.getSelectedItem()
					.toString()
					.equals(parent.getProperty("hostChannelListPanelIdAuto"))
					&& cmbSidDrvId.getSelectedItem() != null
					&& cmbSidDrvId
							.getSelectedItem()
							.toString()
							.equals(parent
									.getProperty("hostChannelListPanelIdDisable"))) {
				cmbSidDrvId.setVisible(false);
				cboxSidAuto.setVisible(true);
				jScrollPane2.setVisible(true);
			}

		} else {
			// In host mode, non-SAS channels pick IDs from the checkbox lists and the combos are
			// hidden. SAS channels (type 5) fill the combos only to display the IDs, then disable
			// them and skip the checkbox lists.
			if (selChl.getChannelType() != 5) {
				cmbPidDrvId.setVisible(false);
				cmbSidDrvId.setVisible(false);
			} else {
				cmbPidDrvId.removeAllItems();
				String selId = "";
				if (pids != null && pids.length > 0) {
					if (pids[0] == 127)
						selId = parent.getProperty("hostChannelListPanelIdAuto");
					else
						selId = Integer.toString(pids[0]);
				}

				// SAS combos have no leading auto item, so the offset stays 0 and the combo index
				// equals the ID.
				int j = 0;
				for (int i = 0; i < idCount; i++) {
					cmbPidDrvId.addItem(Integer.toString(i));
					if (Integer.toString(i).equals(selId))
						cmbPidDrvId.setSelectedIndex(i + j);
				}

				if (parent.getCurrentDevice().isRedundantEnabled()) {
					cmbSidDrvId.removeAllItems();

					if (!parent.getCurrentDevice().isAssignByLocation()) {
						groupBox1.setLabel(parent
								.getProperty("hostChannelListPanelPidLabel"));
						groupBox2.setLabel(parent
								.getProperty("hostChannelListPanelSidLabel"));
					} else {
						groupBox1.setLabel(parent
								.getProperty("hostChannelListPanelSlotALabel"));
						groupBox2.setLabel(parent
								.getProperty("hostChannelListPanelSlotBLabel"));
					}
					groupBox2.setVisible(true);

					if (sids != null && sids.length > 0) {
						if (sids[0] == 255)
							selId = parent
									.getProperty("hostChannelListPanelIdDisable");
						else
							selId = Integer.toString(sids[0]);

						for (int i = 0; i < idCount; i++) {
							cmbSidDrvId.addItem(Integer.toString(i));
							if (Integer.toString(i).equals(selId))
								cmbSidDrvId.setSelectedIndex(i + j);
						}
					} else
						cmbSidDrvId.setSelectedIndex(-1);

				}
				cmbPidDrvId.setEnabled(false);
				cmbSidDrvId.setEnabled(false);
			}

			groupBox1.setVisible(true);
			groupBox2.setVisible(false);

			// Builds one checkbox per ID in the window, labelled i + idStart; with idStart 32 the
			// items are "32" to "47". Item i in both lists is the same ID, so the PID and SID
			// models must keep equal length and order.
			for (int i = 0; i < idCount; i++) {

				if (selChl.getChannelType() != 5) {
					pidListModel.addElement(new JCheckBox(Integer
							.toString(i + idStart)));
					((JCheckBox) (pidListModel.elementAt(i))).setSelected(false);
					((JCheckBox) (pidListModel.elementAt(i))).setEnabled(true);
				}
				if (parent.getCurrentDevice().isRedundantEnabled()) {
					if (!parent.getCurrentDevice().isAssignByLocation()) {
						groupBox1.setLabel(parent
								.getProperty("hostChannelListPanelPidLabel"));
						groupBox2.setLabel(parent
								.getProperty("hostChannelListPanelSidLabel"));
					} else {
						groupBox1.setLabel(parent
								.getProperty("hostChannelListPanelSlotALabel"));
						groupBox2.setLabel(parent
								.getProperty("hostChannelListPanelSlotBLabel"));
					}

					groupBox2.setVisible(true);
					if (selChl.getChannelType() != 5) {
						sidListModel.addElement(new JCheckBox(Integer
								.toString(i + idStart)));
						((JCheckBox) (sidListModel.elementAt(i)))
								.setSelected(false);
						((JCheckBox) (sidListModel.elementAt(i)))
								.setEnabled(true);
					}

					// A ticked SID disables the PID box for the same ID, so one ID cannot be
					// chosen as both PID and SID in the lists.
					if (selChl.getChannelType() != 5) {
						for (int j = 0; sids != null && j < sids.length; j++) {
							if (Integer
									.parseInt(((JCheckBox) (sidListModel
											.elementAt(i))).getText()) == sids[j]) {
								((JCheckBox) (sidListModel.elementAt(i)))
										.setSelected(true);
								((JCheckBox) (pidListModel.elementAt(i)))
										.setEnabled(false);
							}
						}
					}
				}

				if (selChl.getChannelType() != 5) {
					for (int j = 0; j < pids.length; j++) {

						if (Integer.parseInt(((JCheckBox) (pidListModel
								.elementAt(i))).getText()) == pids[j]) {
							((JCheckBox) (pidListModel.elementAt(i)))
									.setSelected(true);
							((JCheckBox) (pidListModel.elementAt(i)))
									.setEnabled(true);

							// With redundancy in host mode, a ticked PID disables the SID box for
							// the same ID, which mirrors the SID rule above.
							if (parent.getCurrentDevice().isRedundantEnabled()
									&& (selChl.getChannelMode() & 1) == 1) {
								((JCheckBox) (sidListModel.elementAt(i)))
										.setEnabled(false);
							}
						}
					}
				}

				// The SIDs are matched a second time after the PID pass. That pass re-enables each
				// ticked SID box and disables its PID twin, so the SID side is the one left in
				// effect.
				if (selChl.getChannelType() != 5
						&& parent.getCurrentDevice().isRedundantEnabled()) {
					for (int j = 0; j < sids.length; j++)
						if (Integer.parseInt(((JCheckBox) (sidListModel
								.elementAt(i))).getText()) == sids[j]) {
							((JCheckBox) (sidListModel.elementAt(i)))
									.setSelected(true);
							((JCheckBox) (sidListModel.elementAt(i)))
									.setEnabled(true);
							((JCheckBox) (pidListModel.elementAt(i)))
									.setEnabled(false);
						}
				}

			}

		}

		// The lists changed models, so the scroll panes are revalidated before the tabs are
		// rebuilt. setTabbedPanel runs last because tab choice depends on the same selChl.
		nNameScroll.revalidate();
		nNameScroll.repaint();
		pNameScroll.revalidate();
		pNameScroll.repaint();

		jScrollPane1.revalidate();
		jScrollPane1.repaint();

		jScrollPane2.revalidate();
		jScrollPane2.repaint();

		setTabbedPanel();
	}

	/**
	 * The ID tab is shown only in dummy mode or when the real channel reports canChangeId. The
	 * group tab is shown only for iSCSI channels (type 32) on a device that supports iSCSI groups.
	 * ApplySetting picks what to write by the title of the tab on top, so these titles must come
	 * from the same properties it compares against. The first tab is always selected afterwards.
	 */
	private void setTabbedPanel() {
		tabPaneChannelInfo.removeAll();
		if (parent.dummyMode || selChl.realChannel.canChangeId()) {
			tabPaneChannelInfo.add(paramPane, parent
					.getProperty("hostChannelListPanelParameterTab"));
			tabPaneChannelInfo.add(jPanel6, parent
					.getProperty("hostChannelListPanelIdTab"));
		} else
			tabPaneChannelInfo.add(paramPane, parent
					.getProperty("hostChannelListPanelParameterTab"));

		if (!parent.dummyMode && parent.getCurrentDevice().realDevice.supportIscsiGroup()
				&& selChl.getChannelType() == 32) { // iSCSI
			tabPaneChannelInfo.add(jPanel2, parent
					.getProperty("hostChannelListPanelGroupTab"));
		}

		tabPaneChannelInfo.setSelectedIndex(0);

	}

	// Method used to set the current parameter to corresponding interface
	// component
	private void setParameterPanel(int selectedIdx) {
		// Each init method hides or shows its own row, based on selChl. Issue LIP runs last
		// because initIssueLip moves its row to the end of the parameter pane.
		if (selChl == null)
			return;
		// Channel Mode
		initChlMode();

		// Transfer Clock
		initXferClock();

		// Transfer Width
		initXferWidth();

		// Terminator
		initTerminator();

		// Parity
		initParity();

		// World wide name
		initWpnn();

		// Issue lip
		initIssueLip();

	}

	// set values for currently selected channel item.
	public void SetSelectedChannelIndex(int selectedIdx) {
		// An index out of range hides the editors and leaves selChl unchanged; refresh uses -1 for
		// that. chlView.setSelectedIndex both selects the row and returns its channel. The ID
		// panel must come after the parameter panel because it rebuilds the tabs from the channel
		// just loaded.
		if (selectedIdx >= 0 && selectedIdx < chlView.getListModel().size()) {
			selChl = chlView.setSelectedIndex(selectedIdx);
			jPanel11.setVisible(true);
			setParameterPanel(selectedIdx);
			setChannelIdPanel(selectedIdx);
			setChannelGroup(selectedIdx);
		} else
			jPanel11.setVisible(false);
	}

	// set new data for device when apply button is clicked.
	private boolean ApplySetting() {

		// All device writes run on the worker thread. Each step that fails shows a dialog and
		// returns at once, so later steps are not applied, the reset notice is skipped and
		// selChl.update is not called.
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				boolean err = false;
				DummyChannel chl = chlView.getSelectedChannel();

				chlView.getSelectedIndex();
				// Only the tab on top is applied, chosen by comparing its title with the localized
				// tab names.
				if (tabPaneChannelInfo.getTitleAt(
						tabPaneChannelInfo.getSelectedIndex()).equalsIgnoreCase(
						parent.getProperty("hostChannelListPanelGroupTab"))) {
					if (jPanel2.isVisible()) {
						// The target group comes from the list selection parsed as a number.
						// Moving is refused while a higher-numbered physical channel in that group
						// is mapped; for example, moving channel 1 into group 0 while mapped
						// channel 3 is in group 0 warns with "3" put in place of #CH#.
						int idx = Integer.parseInt(((JCheckBox) list_group
								.getSelectedValue()).getText());
						if (idx != chl.getIscsiGroupIdx()) {
							Iterator i = parent.getCurrentDevice().HCs.values()
									.iterator();
							while (i.hasNext()) {
								DummyChannel dCh = (DummyChannel) i.next();
								if (dCh.getChannelPhysicalNum() > chl
										.getChannelPhysicalNum()
										&& dCh.getIscsiGroupIdx() == idx
										&& dCh.isMapped()) {
									err = true;
									msg
											.showMessageDialog(
													parent
															.getProperty("MSG_SetISCSIChlGroupUnmapFirst")
															.replaceAll(
																	"#CH#",
																	String
																			.valueOf(dCh
																					.getChannelPhysicalNum()))
															+ "!",
													parent
															.getProperty("MessageTitleWarning"),
													JOptionPane.WARNING_MESSAGE);
									return this;
								}
							}
							// An EIException with status 0 and additional status 1 counts as a
							// group change that needs a reset, not as a failure. The ID lists of
							// the first other channel already in the new group are then copied
							// onto this channel when IDs can be changed. Any other exception shows
							// the failure dialog.
							try {
								chl.setIscsiGroup(idx);
							} catch (Exception ex) {
								ex.printStackTrace();
								Tool.printDebugMsg(ex);
								// status 0 with additional status 1: the group
								// was changed and a reset is needed
								if (ex instanceof EIException
										&& ((EIException) ex).status == 0
										&& ((EIException) ex).addStatus == 1) {
									reset = true;

									// set wwn and id of group changed channel
									// the same as other channel in the new
									// group
									if (chl.canChangeId()) {
										Iterator varit = parent
												.getCurrentDevice().HCs
												.values().iterator();
										while (varit.hasNext()) {
											DummyChannel vardCh = (DummyChannel) varit
													.next();
											if (vardCh.getChannelPhysicalNum() != chl
													.getChannelPhysicalNum()
													&& vardCh
															.getIscsiGroupIdx() == idx) {
												try {
													chl
															.setScsiId(
																	vardCh.realChannel
																			.getHostIdList(true),
																	vardCh.realChannel
																			.getHostIdList(false));
												} catch (Exception Ex) {
													Ex.printStackTrace();
												}
												break;
											}

										}
									}

								} else {
									err = true;
									msg
											.showMessageDialog(
													parent
															.getProperty("MSG_SetISCSIChlGroupFailed")
															+ "!",
													parent
															.getProperty("MessageTitleError"),
													JOptionPane.ERROR_MESSAGE);
									return this;
								}
							}

						}
					}
				} else if (tabPaneChannelInfo.getTitleAt(
						tabPaneChannelInfo.getSelectedIndex()).equalsIgnoreCase(
						parent.getProperty("hostChannelListPanelParameterTab"))) {
					// apply channel mode if visible
					if (panChlMode.isVisible()) {
						// The selected text is mapped to a mode value: drive 0, host 1, RCC 513,
						// RCC drive 512. The raw combo index is used only if the text matches none
						// of these. The mode is written, and the channel data refreshed, only when
						// it differs from the current mode.
						int chlMode = cboxChlMode.getSelectedIndex();
						try {
							if (cboxChlMode.getSelectedItem().toString()
									.equals(
											parent
													.getProperty("ChannelModeDrive"))) {
								chlMode = 0;
							} else if (cboxChlMode
									.getSelectedItem()
									.toString()
									.equals(
											parent
													.getProperty("ChannelModeHost"))) {
								chlMode = 1;
							} else if (cboxChlMode
									.getSelectedItem()
									.toString()
									.equals(parent.getProperty("ChannelModeRcc"))) {
								chlMode = 513;
							} else if (cboxChlMode
									.getSelectedItem()
									.toString()
									.equals(
											parent
													.getProperty("ChannelModeRccDrive"))) {
								chlMode = 512;
							}
							if (selChl.getChannelMode() != chlMode) {
								chl.setChannelMode(chlMode);

								chl.realChannel.refreshData();
								reset = true;

							}
						} catch (Exception ex) {
							Tool.printDebugMsg(ex);
							ex.printStackTrace();
							err = true;
							msg
									.showMessageDialog(
											parent
													.getProperty("MSG_SetChlParameter")
													+ ":"
													+ parent
															.getProperty("ChannelMode")
													+ " "
													+ parent
															.getProperty("Fail")
													+ "!",
											parent
													.getProperty("MSG_SetChlParameter"),
											JOptionPane.ERROR_MESSAGE);
							return this;
						}
					}
					if (panDefTxClock.isVisible()) {
						// The chosen clock text is turned into a period by the channel. The write
						// happens only when that text differs from the current default clock text.
						int defTxClock = chl
								.getPeriodFromClockString((String) cbb_defTxClock
										.getSelectedItem().toString());

						try {
							if (!selChl.getDefSyncTransferClockString().equals(
									cbb_defTxClock.getSelectedItem().toString())) {
								chl.setSyncTransferClock(defTxClock);
								reset = true;
							}

						} catch (Exception ex) {
							err = true;
							msg
									.showMessageDialog(
											parent
													.getProperty("MSG_SetChlParameter")
													+ ":"
													+ parent
															.getProperty("ChannelSyncClock")
													+ " "
													+ parent
															.getProperty("Fail")
													+ "!",
											parent
													.getProperty("MSG_SetChlParameter"),
											JOptionPane.ERROR_MESSAGE);

							return this;
						}
					}
					if (panDefTxWidth.isVisible()) {
						// The index of the chosen width item is the value written. The order of
						// getTransferWideList therefore defines the values sent.
						int defTxWidth = cbb_defTxWidth.getSelectedIndex();

						try {
							if (!cbb_defTxWidth.getSelectedItem().toString()
									.equals(selChl.getDefTransferWidthString())) {
								chl.setTransferWidth(defTxWidth);
								reset = true;
							}
						} catch (Exception ex) {
							err = true;
							msg
									.showMessageDialog(
											parent
													.getProperty("MSG_SetChlParameter")
													+ ":"
													+ parent
															.getProperty("ChannelXferWide")
													+ " "
													+ parent
															.getProperty("Fail")
													+ "!",
											parent
													.getProperty("MSG_SetChlParameter"),
											JOptionPane.ERROR_MESSAGE);

							return this;
						}
					}
					if (panTermination.isVisible()) {
						// Termination is sent as 0 for disabled and 1 for enabled, and only when
						// it differs from the channel's current state.
						int termination = rb_termDisable.isSelected() ? 0 : 1;

						try {
							if (selChl.isTermEnable() != rb_termEnable
									.isSelected()) {
								chl.setTermination(termination);
								reset = true;
							}

						} catch (Exception ex) {
							err = true;
							msg
									.showMessageDialog(
											parent
													.getProperty("MSG_SetChlParameter")
													+ ":"
													+ parent
															.getProperty("ChannelTerminator")
													+ " "
													+ parent
															.getProperty("Fail")
													+ "!",
											parent
													.getProperty("MSG_SetChlParameter"),
											JOptionPane.ERROR_MESSAGE);

							return this;
						}
					}

					if (panParity.isVisible()) {
						// A parity change sets noReset and clears reset. The reset notice is then
						// skipped for this apply, even if an earlier step on this tab asked for
						// it.
						int parity = rbutParityDisable.isSelected() ? 0 : 1;
						try {
							if (selChl.getParity() != parity) {
								chl.setParity(parity);
								noReset = true;
								reset = false;
							}
						} catch (Exception ex) {
							err = true;
							msg
									.showMessageDialog(
											parent
													.getProperty("MSG_SetChlParameter")
													+ ":"
													+ parent
															.getProperty("ChannelParity")
													+ " "
													+ parent
															.getProperty("Fail")
													+ "!",
											parent
													.getProperty("MSG_SetChlParameter"),
											JOptionPane.ERROR_MESSAGE);

							return this;
						}
					}

					// Issue LIP is sent only when the row is visible and Yes is chosen, as a
					// scanScsiDevice call with the channel's logical number and 255, 255, 1.
					// Failures are only logged.
					if (panIssueLip.isVisible() && rbIssueLipYes.isSelected()) {
						try {
							parent.getCurrentDevice().realDevice
									.scanScsiDevice(chl.logicalNum, 255, 255, 1);
						} catch (Exception ex) {
							Tool.printDebugMsg(ex);
							ex.printStackTrace();
						}
					}

				} else if (tabPaneChannelInfo.getTitleAt(
						tabPaneChannelInfo.getSelectedIndex()).equalsIgnoreCase(
						parent.getProperty("hostChannelListPanelIdTab"))) {
					// Collects the ticked PIDs. SIDs are collected only while the SID group box is
					// visible, that is, with redundancy enabled.
					Vector pidList = new Vector();
					for (int i = 0; i < pidListModel.getSize(); i++) {
						JCheckBox tmpChk = (JCheckBox) pidListModel
								.getElementAt(i);
						if (tmpChk.isSelected())
							pidList.add(new Integer(Integer.parseInt(tmpChk
									.getText())));
					}

					Vector sidList = new Vector();
					if (groupBox2.isVisible()) {
						for (int i = 0; i < sidListModel.getSize(); i++) {
							JCheckBox tmpChk = (JCheckBox) sidListModel
									.getElementAt(i);
							if (tmpChk.isSelected())
								sidList.add(new Integer(Integer.parseInt(tmpChk
										.getText())));
						}
					}
					// SAS host channels take the IDs from the combos instead. Their index equals
					// the ID because the SAS combos start at "0".
					if (chl.getChannelType() == 5 && chl.isHostChannel()) {
						pidList = new Vector();
						if (cmbPidDrvId.getSelectedIndex() != -1)
							pidList.add(new Integer(cmbPidDrvId
									.getSelectedIndex()));
						sidList = new Vector();
						if (groupBox2.isVisible()) {
							if (cmbSidDrvId.getSelectedIndex() != -1)
								sidList.add(new Integer(cmbSidDrvId
										.getSelectedIndex()));
						}
					}
					// drive mode: ids come from the combo boxes
					if ((chl.getChannelMode() & 1) == 0) {
						pidList.removeAllElements();
						if (cmbPidDrvId
								.getSelectedItem()
								.toString()
								.equals(parent
										.getProperty("hostChannelListPanelIdAuto")))
							pidList.add(new Integer(127));
						else
							pidList
									.add(new Integer(Integer
											.parseInt(cmbPidDrvId
													.getSelectedItem()
													.toString())));

						if (groupBox2.isVisible()) {
							sidList.removeAllElements();
							if (cmbSidDrvId
									.getSelectedItem()
									.toString()
									.equals(parent
											.getProperty("hostChannelListPanelIdDisable")))
								sidList.add(new Integer(255));
							else
								sidList
										.add(new Integer(Integer
												.parseInt(cmbSidDrvId
														.getSelectedItem()
														.toString())));
						}
					}
					// An empty list becomes a null array, not an empty one, when passed to
					// setScsiId.
					int setPids[] = null;
					if (pidList.size() > 0) {
						setPids = new int[pidList.size()];
						for (int i = 0; i < pidList.size(); i++) {
							setPids[i] = ((Integer) (pidList.get(i)))
									.intValue();
						}
					}
					int setSids[] = null;
					if (sidList.size() > 0) {
						setSids = new int[sidList.size()];
						for (int i = 0; i < sidList.size(); i++) {
							setSids[i] = ((Integer) (sidList.get(i)))
									.intValue();
						}
					}
					// check if it have similar id set for Target and initator.
					// PID and SID could not be the same
					if (setSids != null && setPids != null) {
						for (int i = 0; i < setPids.length; i++) {
							for (int j = 0; j < setSids.length; j++) {
								if (setPids[i] == setSids[j]) {
									if (parent.getCurrentDevice()
											.isAssignByLocation())
										msg
												.showMessageDialog(
														parent
																.getProperty("MSG_SetChlScsiId_Equals_PID"),
														parent
																.getProperty("MSG_SetChlScsiId"),
														JOptionPane.WARNING_MESSAGE);
									else
										msg
												.showMessageDialog(
														parent
																.getProperty("MSG_SetChlScsiId_Equals_AID"),
														parent
																.getProperty("MSG_SetChlScsiId"),
														JOptionPane.WARNING_MESSAGE);
									return this;
								}
							}
						}

					}

					// update channel id for this hchannel
					if (!selChl.realChannel.canChangeId()) {
						msg
								.showMessageDialog(
										parent
												.getProperty("MSG_SASHostCantModifyID"),
										parent.getProperty("MSG_SetChlScsiId"),
										JOptionPane.ERROR_MESSAGE);
						return this;
					}

					try {
						chl.setScsiId(setPids, setSids);
						// set for channels in the same group
						if (parent.getCurrentDevice().realDevice.isISCSI()) {
							Iterator i = parent.getCurrentDevice().HCs
									.values().iterator();
							while (i.hasNext()) {
								DummyChannel c = (DummyChannel) i.next();
								if (c.getIscsiGroupIdx() == chl
										.getIscsiGroupIdx()
										&& c.getChannelPhysicalNum() != chl
												.getChannelPhysicalNum())
									c.setScsiId(setPids, setSids);
							}
						}

						reset = true;
					} catch (Exception ex) {
						Tool.printDebugMsg(ex);
						ex.printStackTrace();
						err = true;
						msg
								.showMessageDialog(
										parent
												.getProperty("MSG_SetChlScsiId")
												+ " "
												+ parent
														.getProperty("Fail")
												+ "!",
										parent
												.getProperty("MSG_SetChlScsiId"),
										JOptionPane.ERROR_MESSAGE);

						return this;
					}
				}

				// The success notice appears only when no step failed and reset is set. reset is
				// then cleared so that the next apply starts fresh.
				if (!err) {
					if (reset) {
						msg.showMessageDialog(parent
								.getProperty("notificationResetAfterOperation")
								+ " "
								+ parent.getProperty("Success") + "!", parent
								.getProperty("MSG_SetChlParameter"),
								JOptionPane.INFORMATION_MESSAGE);
					}
					reset = false;
				}
				try {

					// Reloads the displayed channel after any path that reaches this point;
					// failures are only printed.
					selChl.update();
				} catch (Exception ex) {

					ex.printStackTrace();
				}
				return this;

			}
		};
		// The worker runs on its own thread, so the value returned below is the reset flag as it
		// stands when the worker starts.
		worker.start();
		chlView.spanMain.revalidate();

		chlView.spanMain.repaint();
		return reset;

	}

	public TreeSelectionListener getTreeSelectionListener() {
		return treeListener;
	}

	public DefaultMutableTreeNode getRootNode() {

		return rootNode;

	}

	class NaviTreeSelectionListener implements TreeSelectionListener {
		/**
		 * Reacts only when the selected tree node's user object equals the config channel text,
		 * and not in dummy mode. It shows a modal wait dialog, and a worker refreshes the channels
		 * before this panel is placed in the action view.
		 */
		public void valueChanged(TreeSelectionEvent e) {

			JTree naviTree = (JTree) e.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree
					.getLastSelectedPathComponent();
			if (node == null)
				return;
			if (node.getUserObject().equals(
					parent.getProperty("configChannelString"))
					&& !parent.dummyMode) {
				parent.m_freezeDlg.setModal(true);
				parent.setCursorStartWait();
				parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
				new SwingWorker() {
					public Object construct() {
						try {

							Iterator i = parent.getCurrentDevice().HCs.values()
									.iterator();
							// Only fibre and SAS channels are re-read from the device. Each is
							// then remapped and its models rebuilt before channel 0 is selected.
							while (i.hasNext()) {
								DummyChannel hChl = (DummyChannel) i.next();
								// refresh fibre (2) and SAS (5) channels
								if (hChl.getChannelType() == 2
										|| hChl.getChannelType() == 5

								) {
									try {
										hChl.realChannel.refreshData();
									} catch (Exception ex) {
										Tool.printDebugMsg(ex);
										ex.printStackTrace();
									}
									hChl.mapping();
									hChl.initModels();
								}

							}
							parent.actionViewPane.getViewport().removeAll();
							parent.actionViewPane.getViewport().add(
									HostChannelPanel.this);
							SetSelectedChannelIndex(0);
							HostChannelPanel.this.repaint();
							parent.setHelpId(HostChannelPanel.this,
									"hostChannelPanel");
						} catch (Exception e) {
							Tool.printDebugMsg(e);
						} finally {
							parent.m_freezeDlg.setVisible(false);
							parent.setCursorStopWait();
						}
						return this;

					}

				}.start();
				parent.m_freezeDlg.setVisible(true);

			}
		}
	}

	// modify background of structure list box
	class MyCellRenderer extends JLabel implements ListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			if (value != null && value instanceof DummyChannel) {
				DummyChannel chl = (DummyChannel) value;
				String text = parent.getProperty("hostChannelListChannelLabel") + " "
						+ chl.getChannelPhysicalNum()
						+ (chl.getRedundantPhyChl() == -1 ? "" : "("
								+ chl.getRedundantPhyChl() + ")") + " (";

				text += chl.getChannelModeString() + ", ";
				text += chl.getChannelTypeString() + ", ";
				text += parent.getProperty("hostChannelListSpeedLabel")
						+ ": " + chl.getSyncTransferClockString();

				text += ")";
				setText(text);
			}
			// setOpaque(true) is called only on the selected path. Because the same label is
			// reused, it stays opaque for later unselected rows once any row has been selected.
			if (isSelected) {
				if (value instanceof DummyChannel) {
					setIcon(parent.getImageIcon("channelListSelectedIcon"));
				}
				setOpaque(true);
				setBackground(parent.selectedBackground);
				setForeground(parent.selectedForeground);
				setFont(getFont().deriveFont(Font.BOLD));
			} else {
				if (value instanceof DummyChannel) {
					setIcon(parent.getImageIcon("channelListIcon"));
				}
				setBackground(chlView.getUnselectionBackground());
				setForeground(chlView.getUnselectionForeground());
				setFont(getFont().deriveFont(Font.PLAIN));
			}
			return this;
		}
	}

	/*
	 * renderer of target and initiator list
	 */

	class MyIdCellRenderer extends JLabel implements ListCellRenderer {

		/**
		 * Returns the model's own JCheckBox as the cell component, so the styling is applied to
		 * the model item itself. The highlight follows the box's ticked state, not the list
		 * selection. The first background set is always overwritten by one of the branches.
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			JCheckBox chk = (JCheckBox) value;
			chk.setBackground(parent.mainBackground);

			if (chk.isSelected()) {
				chk.setForeground(parent.selectedForeground);

				chk.setBackground(parent.selectedBackground);
				chk.setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
			} else {
				chk.setForeground(parent.mainForeground);
				chk.setBackground(parent.secondBackground);
				chk.setFont(getFont().deriveFont(Font.PLAIN));
			}

			return (JComponent) value;
		}
	}

	class MouseListenerOnChannelList extends MouseInputAdapter {
		public void mouseClicked(MouseEvent e) {
			JList list = (JList) e.getSource();
			int selectedIdx = -1;
			// Only a left click on an existing row reloads the editors; other buttons and clicks
			// on empty space do nothing.
			if (e.getButton() == MouseEvent.BUTTON1) {
				if ((selectedIdx = list.getSelectedIndex()) >= 0) {
					SetSelectedChannelIndex(selectedIdx);
				}
			}
		}
	}

	class MouseListenerOnGroupList extends MouseInputAdapter {
		public void mouseClicked(MouseEvent e) {
			JList list = (JList) e.getSource();

			// Makes the group checkboxes act as a single choice. The box whose text equals the
			// selected row's text is ticked and all others are cleared; this assumes a row is
			// selected when the click arrives.
			for (int i = 0; i < grouplistModel.getSize(); i++) {
				// check selection
				if (((JCheckBox) grouplistModel.elementAt(i)).getText().equals(
						((JCheckBox) list.getSelectedValue()).getText()))
					((JCheckBox) grouplistModel.elementAt(i)).setSelected(true);
				else
					((JCheckBox) grouplistModel.elementAt(i))
							.setSelected(false);
			}

			list.revalidate();
			list.repaint();
		}
	}

	/*
	 * Toggles the clicked PID or SID and updates which IDs can still be
	 * selected.
	 */

	class MouseListenerOnIDList extends MouseInputAdapter {
		/**
		 * Order of checks: no selection returns; an ID already mapped warns and returns; only a
		 * left click on an enabled box continues. Point-to-point fibre then blocks a second ID.
		 * The box is toggled, the fibre window is resized, and the enable rules for the channel's
		 * mode are reapplied.
		 */
		public void mouseClicked(MouseEvent e) {

			JList list = (JList) e.getSource();
			if (list.getSelectedValue() == null)
				return;
			if (selChl.isChlIDMapped(Integer
					.parseInt(((JCheckBox) list.getSelectedValue()).getText()))) {
				msg.showMessageDialog(parent.getProperty("MSG_CHMapped"), parent
						.getProperty("MSG_SetChlScsiId"),
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			if (e.getButton() == MouseEvent.BUTTON1) {
				int selectedIdx = list.getSelectedIndex();
				int selectedId = Integer
						.parseInt(((JCheckBox) list.getSelectedValue())
								.getText());
				boolean checked = false;
				if (selectedIdx >= 0) {
					// Get the selected item.
					JCheckBox chk = (JCheckBox) list.getSelectedValue();

					// If the JCheckBox is not enabled, do nothing.
					if (chk.isEnabled() == false) {
						return;
					}
					// Counts the ticked boxes in both lists before the toggle. This count is what
					// the point-to-point check uses.
					int count = 0;
					for (int i = 0; i < pidListModel.getSize(); i++) {
						JCheckBox tmpChk = (JCheckBox) pidListModel
								.getElementAt(i);
						if (tmpChk.isSelected())
							count++;
					}
					for (int i = 0; i < sidListModel.getSize(); i++) {
						JCheckBox tmpChk = (JCheckBox) sidListModel
								.getElementAt(i);
						if (tmpChk.isSelected())
							count++;
					}
					// A fibre connection option of 1 on page 61 allows one ID. Ticking another box
					// while one is already ticked warns and stops, while unticking is still
					// allowed.
					int curFibreOpt = parent.getCurrentDevice().realDevice
							.getPage61().getFibreConnOpt();
					// curFibreOpt 1 is point to point: only one id allowed
					if (curFibreOpt == 1 && count >= 1
							&& !((JCheckBox) list.getSelectedValue())
									.isSelected()) {
						msg.showMessageDialog(parent
								.getProperty("HostSideFibreMultipleIDError"),
								parent.getProperty("MSG_SetChlScsiId"),
								JOptionPane.WARNING_MESSAGE);
						return;
					}

					DummyChannel chl = chlView.getSelectedChannel();

					// Toggle the checkbox.
					chk.setSelected(!chk.isSelected());
					checked = chk.isSelected();

					// pHasChecked and sHasChecked are 0/1 flags, not counts, because each loop
					// stops at the first ticked box.
					int pHasChecked = 0;
					for (int i = 0; i < pidListModel.getSize(); i++) {
						JCheckBox tmpChk = (JCheckBox) pidListModel
								.getElementAt(i);
						if (tmpChk.isSelected()) {
							pHasChecked++;
							break;
						}
					}
					int sHasChecked = 0;
					for (int i = 0; i < sidListModel.getSize(); i++) {
						JCheckBox tmpChk = (JCheckBox) sidListModel
								.getElementAt(i);
						if (tmpChk.isSelected()) {
							sHasChecked++;
							break;
						}
					}
					// On fibre, unticking the last ID widens the lists to all 126 IDs. Ticking the
					// first ID narrows them to the 16-ID window holding it: ID 37 gives 32 to 47,
					// and ID 115 gives 112 to 125 with 14 entries. Other toggles keep idCount 0
					// and leave the lists as they are.
					if (chl.getChannelType() == 2) {// fibre
						int idStart = 0;
						int idCount = 0;
						if (!chk.isSelected() && pHasChecked + sHasChecked == 0) {
							idStart = 0;
							idCount = 126;
						} else if (chk.isSelected()
								&& pHasChecked + sHasChecked == 1) {
							idStart = 16 * (int) Math.ceil(selectedId / 16);
							idCount = 16;
							if (idStart == 112)
								idCount = 14;
						}
						if (idCount > 0 && idCount < 126) {
							// The window is built in place. Each item i + idStart is inserted at
							// slot i and the item it displaces is removed. For a start of 32,
							// items "32" to "47" end up in slots 0 to 15, and the loop below cuts
							// the list to 16 entries. A list of 16 or fewer already holds the
							// window, so it is used from 0.
							for (int i = 0; i < idCount; i++) {

								JCheckBox tmpChk = null;
								if (pidListModel.size() > 16)
									tmpChk = (JCheckBox) pidListModel
											.getElementAt(i + idStart);
								else
									tmpChk = (JCheckBox) pidListModel
											.getElementAt(i);
								pidListModel.add(i, tmpChk);
								pidListModel.removeElementAt(i + 1);
								// In drive mode with a PID ticked, the window's PID boxes are
								// disabled, and its SID boxes are always disabled. The drive-mode
								// rule further down then re-enables the ticked PID.
								if ((selChl.getChannelMode() & 1) == 0
										&& pHasChecked > 0) {
									tmpChk.setEnabled(false);
								}
								if (groupBox2.isVisible()) {
									if (sidListModel.size() > 16)
										tmpChk = (JCheckBox) sidListModel
												.getElementAt(i + idStart);
									else
										tmpChk = (JCheckBox) sidListModel
												.getElementAt(i);
									if ((selChl.getChannelMode() & 1) == 0) {
										tmpChk.setEnabled(false);
									}
									sidListModel.add(i, tmpChk);
									sidListModel.removeElementAt(i + 1);
								}

							}
							for (int i = pidListModel.size() - 1; i >= idCount; i--) {
								pidListModel.removeElementAt(i);
								if (groupBox2.isVisible())
									sidListModel.removeElementAt(i);
							}
							selectedIdx = selectedIdx % 16;

						} else if (idCount == 126) {
							pidListModel.removeAllElements();
							sidListModel.removeAllElements();
							for (int i = 0; i < idCount; i++) {
								pidListModel.addElement(new JCheckBox(Integer
										.toString(i)));
								((JCheckBox) (pidListModel.elementAt(i)))
										.setSelected(false);
								((JCheckBox) (pidListModel.elementAt(i)))
										.setEnabled(true);
								if (groupBox2.isVisible()) {
									sidListModel.addElement(new JCheckBox(
											Integer.toString(i)));
									((JCheckBox) (sidListModel.elementAt(i)))
											.setSelected(false);
									((JCheckBox) (sidListModel.elementAt(i)))
											.setEnabled(true);
								}
							}
						}
					}

					// Drive mode allows one PID. Once one is ticked only that box stays enabled;
					// with none ticked all are enabled again.
					if ((selChl.getChannelMode() & 1) == 0) {
						for (int i = 0; i < pidListModel.size(); i++) {
							JCheckBox tmpChk = (JCheckBox) pidListModel
									.elementAt(i);
							if (pHasChecked == 0)
								tmpChk.setEnabled(true);
							else
								tmpChk.setEnabled(tmpChk.isSelected());
						}

					} else {
						// SAS host channels allow one ID across both lists. A ticked PID leaves
						// only that box enabled and all SIDs disabled; a ticked SID does the
						// reverse. With none ticked, every box is enabled except the twin of a
						// ticked ID.
						if (selChl.getChannelType() == 5) {
							int pChecked = -1;
							int sChecked = -1;

							for (int i = 0; i < pidListModel.size(); i++) {
								JCheckBox pChk = (JCheckBox) pidListModel
										.elementAt(i);
								if (pChk.isSelected()) {
									pChecked = i;
									break;
								}
							}

							if (pChecked == -1) {
								for (int i = 0; i < sidListModel.size(); i++) {
									JCheckBox sChk = (JCheckBox) sidListModel
											.elementAt(i);
									if (sChk.isSelected()) {
										sChecked = i;
										break;
									}
								}
							}

							if (pChecked == -1 && sChecked == -1) {
								for (int i = 0; i < pidListModel.size(); i++) {
									JCheckBox tmpChk = (JCheckBox) pidListModel
											.elementAt(i);
									tmpChk.setEnabled(true);

									if (groupBox2.isVisible()) {
										JCheckBox sChk = (JCheckBox) sidListModel
												.elementAt(i);
										sChk.setEnabled(true);
										if (tmpChk.isSelected()) {
											sChk.setEnabled(false);
										} else if (sChk.isSelected()) {
											tmpChk.setEnabled(false);
										}
									}
								}
							} else if (pChecked == -1) {
								for (int i = 0; i < pidListModel.size(); i++) {
									JCheckBox tmpChk = (JCheckBox) pidListModel
											.elementAt(i);
									tmpChk.setEnabled(false);
								}
								for (int i = 0; i < sidListModel.size(); i++) {
									JCheckBox tmpChk = (JCheckBox) sidListModel
											.elementAt(i);
									tmpChk.setEnabled(false);
									if (i == sChecked)
										tmpChk.setEnabled(true);
								}
							} else if (sChecked == -1) {
								for (int i = 0; i < pidListModel.size(); i++) {
									JCheckBox tmpChk = (JCheckBox) pidListModel
											.elementAt(i);
									tmpChk.setEnabled(false);
									if (i == pChecked)
										tmpChk.setEnabled(true);
								}
								for (int i = 0; i < sidListModel.size(); i++) {
									JCheckBox tmpChk = (JCheckBox) sidListModel
											.elementAt(i);
									tmpChk.setEnabled(false);
								}
							}
						} else {
							// Other host-mode channels allow many IDs. Every box is enabled except
							// the twin in the other list of an ID that is already ticked.
							for (int i = 0; i < pidListModel.size(); i++) {
								JCheckBox tmpChk = (JCheckBox) pidListModel
										.elementAt(i);
								tmpChk.setEnabled(true);

								if (groupBox2.isVisible()) {
									JCheckBox sChk = (JCheckBox) sidListModel
											.elementAt(i);
									sChk.setEnabled(true);
									if (tmpChk.isSelected()) {
										sChk.setEnabled(false);
									} else if (sChk.isSelected()) {
										tmpChk.setEnabled(false);
									}
								}
							}
						}

					}

					jScrollPane1.repaint();
					jScrollPane2.repaint();

				}
			}
		}
	}

	// method to process Apply button event
	void btn_apply_actionPerformed(ActionEvent e) {
		// 0 is JOptionPane.YES_OPTION, so only Yes continues.
		if (0 == msg.showConfirmDialog(parent
				.getProperty("hostChannelListPanelApplyConfirmMsg"), parent
				.getProperty("notificationDialogTitle_Question"),
				JOptionPane.YES_NO_OPTION)) {
			// This check runs whenever the group tab exists, even if another tab is on top. A
			// mapped channel whose selected group differs from its current one is refused before
			// the worker starts.
			if (tabPaneChannelInfo.indexOfTab(parent
					.getProperty("hostChannelListPanelGroupTab")) != -1) {
				DummyChannel chl = chlView.getSelectedChannel();
				int idx = Integer.parseInt(((JCheckBox) list_group
						.getSelectedValue()).getText());
				if (idx != chl.getIscsiGroupIdx() && chl.isMapped()) {// mapped
																		// channel
																		// can
																		// not
																		// be
																		// moved
																		// to
																		// another
																		// group
					msg.showMessageDialog(parent
							.getProperty("MSG_SetChlGroupMapped")
							+ "!", parent.getProperty("MessageTitleError"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			try {
				ApplySetting();
			} catch (Exception ex) {
				Tool.printDebugMsg(ex);
				ex.printStackTrace();
			}
		}

	}

	void initIssueLip() {
		// Adding a component that is already in paramPane moves it to the end, so the Issue LIP
		// row stays below the other parameter rows.
		paramPane.add(panIssueLip, null);
		panIssueLip.setVisible(false);
		// The row is visible only on a real device whose channel enables Issue LIP, and it then
		// defaults to No so that Apply does not send an Issue LIP unless Yes is chosen.
		panIssueLip.setVisible(!parent.dummyMode && selChl.realChannel.enableIssueLip());
		if (panIssueLip.isVisible() && rbIssueLipNo.isVisible()) {
			rbIssueLipNo.setSelected(true);
		}
	}

	void initWpnn() {
		panWnn.setVisible(false);
		panWpn.setVisible(false);
		nNamepNamePane.setVisible(false);
		// The channel's name models are cleared before refilling, and the lists are bound to them
		// at the end even when the name rows stay hidden.
		selChl.nNameListMod.clear();
		selChl.pNameListMod.clear();
		switch (selChl.getChannelType()) {
		case 2: // Fibre
			// Fibre shows the world wide names only for a host-mode (mode 1) channel that is not a
			// fixed redundant communication channel and has non-empty node and port name strings.
			if (selChl.getFixedRedundantCommChannel() == 0
					&& selChl.getChannelMode() == 1
					&& selChl.getCtlrNodeNames().compareTo("") != 0
					&& selChl.getCtlrPortNames().compareTo("") != 0) {
				l_nodeName.setText("<html><font color=\"blue\">"
						+ selChl.getCtlrNodeNames() + "</font></html>");
				l_portName.setText("<html><font color=\"blue\">"
						+ selChl.getCtlrPortNames() + "</font></html>");
				selChl.setCtlrNodeNames();
				selChl.setCtlrPortNames();
				panWnn.setVisible(true);
				panWpn.setVisible(true);
				nNamepNamePane.setVisible(true);
			}
			break;

		case 5: // SAS
			// SAS shows the names only when the real channel is a host channel and both name
			// strings are non-empty.
			if (selChl.realChannel.isHost()
					&& selChl.getCtlrNodeNames().compareTo("") != 0
					&& selChl.getCtlrPortNames().compareTo("") != 0) {
				l_nodeName.setText("<html><font color=\"blue\">"
						+ selChl.getCtlrNodeNames() + "</font></html>");
				l_portName.setText("<html><font color=\"blue\">"
						+ selChl.getCtlrPortNames() + "</font></html>");
				selChl.setCtlrNodeNames();
				selChl.setCtlrPortNames();
				panWnn.setVisible(true);
				panWpn.setVisible(true);
				nNamepNamePane.setVisible(true);
			}
			break;
		}
		nNameList.setModel(selChl.nNameListMod);
		pNameList.setModel(selChl.pNameListMod);

	}

	// init channel mode
	void initChlMode() {
		// A result from the real channel's mode query wins. Without one, drive-mode SSA, ATA or
		// SAS channels and all iSCSI channels are locked. On a real device initChangeChlModeFunc
		// can still lock an unlocked channel, and a mapped channel is always locked.
		canChangeChlMode = true;
		if (!parent.dummyMode && selChl.realChannel.queryChangeModeSuccess) {
			canChangeChlMode = selChl.realChannel.canChangeChlMode;
		} else {
			if ((((selChl.getChannelMode() & 1) == 0) && (selChl
					.getChannelType() == 3
					|| selChl.getChannelType() == 4 || selChl.getChannelType() == 5))
					|| selChl.getChannelType() == 32) // iSCSI
				canChangeChlMode = false;
		}

		if (canChangeChlMode && !parent.dummyMode)
			canChangeChlMode = selChl.realChannel.initChangeChlModeFunc();

		if (selChl.isMapped())
			canChangeChlMode = false;
		if (canChangeChlMode) {
			panChlMode.setVisible(true);
			int mode = selChl.getChannelMode();
			// Drive is item 0 and host is item 1; the RCC items follow at 2 and 3 only when RCC is
			// supported. ApplySetting matches these texts to modes 0, 1, 513 and 512. A mode with
			// no matching item keeps the first item selected.
			cboxChlMode.removeAllItems();
			cboxChlMode.addItem(parent.getProperty("ChannelModeDrive"));
			cboxChlMode.addItem(parent.getProperty("ChannelModeHost"));
			if (mode == 0)
				cboxChlMode.setSelectedIndex(0);
			else if (mode == 1)
				cboxChlMode.setSelectedIndex(1);
			if (selChl.isSupportRCC() == true) {
				cboxChlMode.addItem(parent.getProperty("ChannelModeRcc"));
				cboxChlMode.addItem(parent.getProperty("ChannelModeRccDrive"));

				if (mode == 513)
					cboxChlMode.setSelectedIndex(2);
				else if (mode == 512)
					cboxChlMode.setSelectedIndex(3);

			}

		} else
			panChlMode.setVisible(false);
	}

	public void refresh() {
		chlView.refresh();
		// -1 is out of range, so the editors are hidden until a channel is chosen again.
		SetSelectedChannelIndex(-1);
		this.revalidate();
		this.repaint();
	}

	// init transfer properties
	void initTerminator() {
		// Termination
		panTermination.setVisible(false);
		// termination can not be set on a fixed redundant communication
		// channel
		if (selChl.getFixedRedundantCommChannel() > 0)
			return;
		// Only SCSI channels (type 0) show termination. The radio buttons mirror isTermEnable, and
		// ApplySetting compares them against it.
		switch (selChl.getChannelType()) {
		case 0: { // SCSI
			panTermination.setVisible(true);
			if (selChl.isTermEnable()) {
				rb_termEnable.setSelected(true);
				rb_termDisable.setSelected(false);
			} else {
				rb_termDisable.setSelected(true);
				rb_termEnable.setSelected(false);
			}
			break;
		}
		}
	}

	void initXferClock() {
		// The default clock row starts visible; only iSCSI hides it. Each type chooses the label
		// wording for its current and default clock.
		panDefTxClock.setVisible(true);
		switch (selChl.getChannelType()) {
		case 0: { // SCSI
			l_curTxClock
					.setText("<html>"
							+ parent.getProperty("hostChannelListPanelCurTxClockLabel_scsi")
							+ ": <font color=\"" + color + "\">"
							+ selChl.getSyncTransferClockString()
							+ "</font></html>");

			l_defTxClock.setText(parent
					.getProperty("hostChannelListPanelDefTxClockLabel_scsi")
					+ ":");

			break;
		}
		case 2: { // Fibre
			l_curTxClock
					.setText("<html>"
							+ parent.getProperty("hostChannelListPanelCurTxClockLabel_fibre")
							+ ": <font color=\"" + color + "\">"
							+ selChl.getSyncTransferClockString()
							+ "</font></html>");
			l_defTxClock.setText(parent
					.getProperty("hostChannelListPanelDefTxClockLabel_fibre") + ":");

			break;
		}
		case 3: { // SSA
			l_curTxClock
					.setText("<html>"
							+ parent.getProperty("hostChannelListPanelCurTxClockLabel_fibre")
							+ ": <font color=\"" + color + "\">"
							+ selChl.getSyncTransferClockString()
							+ "</font></html>");
			l_defTxClock.setText(parent
					.getProperty("hostChannelListPanelDefTxClockLabel_fibre") + ":");

			break;
		}
		case 4:// ATA
		case 5: { // SAS
			l_curTxClock
					.setText("<html>"
							+ parent.getProperty("hostChannelListPanelCurTxClockLabel_fibre")
							+ ": <font color=\"" + color + "\">"
							+ selChl.getSyncTransferClockString()
							+ "</font></html>");
			l_defTxClock.setText(parent
					.getProperty("hostChannelListPanelDefTxClockLabel_fibre") + ":");

			break;
		}
		case 32: { // iScsi
			l_curTxClock
					.setText("<html>"
							+ parent.getProperty("hostChannelListPanelCurTxClockLabel_iScsi")
							+ ": <font color=\"" + color + "\">"
							+ selChl.getSyncTransferClockString()
							+ "</font></html>");
			panDefTxClock.setVisible(false);
			break;
		}
		}

		// For non-iSCSI channels the combo model is replaced by the channel's clock list. The
		// combo is disabled when the real channel cannot change its sync clock or when the list
		// has one item or none.
		if (selChl.getChannelType() != 32) {// if not
											// ISCSI
			cbb_defTxClock.setEditable(false);
			// Fill the default transfer clock combo box.
			cbb_defTxClock.removeAllItems();
			cbb_defTxClock.setModel(new JComboBox(selChl
					.getTransferClockList(parent)).getModel());
			cbb_defTxClock.setEnabled(parent.dummyMode || selChl.realChannel.canChlChangeSyncClk());
			if (cbb_defTxClock.getItemCount() <= 1)
				cbb_defTxClock.setEnabled(false);
			// Selection is by text, so the default clock string must match an item of the list
			// exactly, or the selection stays as the new model set it.
			cbb_defTxClock.setSelectedItem(selChl.getDefSyncTransferClockString());

		}
	}

	void initXferWidth() {
		// Both width rows start hidden. Every listed type shows the current width, but only SCSI
		// gets the editable default width.
		panDefTxWidth.setVisible(false);
		jPanel3.setVisible(false);

		switch (selChl.getChannelType()) {
		case 0: {// SCSI
			jPanel3.setVisible(true);
			l_curTxWidth
					.setText("<html>"
							+ parent.getProperty("hostChannelListPanelCurTxWidthLabel")
							+ ": <font color=\"" + color + "\">"
							+ selChl.getTransferWidthString() + "</font></html>");
			panDefTxWidth.setVisible(true);
			cbb_defTxWidth.removeAllItems();
			cbb_defTxWidth.setModel(new JComboBox(selChl
					.getTransferWideList(parent)).getModel());
			// A single width choice disables the combo, since there is nothing to pick.
			cbb_defTxWidth.setEnabled(cbb_defTxWidth.getItemCount() > 1);
			cbb_defTxWidth.setSelectedItem(selChl.getDefTransferWidthString());
			break;
		}
		case 2: {// Fibre;
			jPanel3.setVisible(true);
			l_curTxWidth
					.setText("<html>"
							+ parent.getProperty("hostChannelListPanelCurTxWidthLabel")
							+ ": <font color=\"" + color + "\">"
							+ selChl.getTransferWidthString() + "</font></html>");
			break;
		}
		case 3: { // SSA
			jPanel3.setVisible(true);
			l_curTxWidth
					.setText("<html>"
							+ parent.getProperty("hostChannelListPanelCurTxWidthLabel")
							+ ": <font color=\"" + color + "\">"
							+ selChl.getTransferWidthString() + "</font></html>");
			break;
		}

		case 4:// ATA
		case 5: { // SAS
			jPanel3.setVisible(true);

			l_curTxWidth
					.setText("<html>"
							+ parent.getProperty("hostChannelListPanelCurTxWidthLabel")
							+ ": <font color=\"" + color + "\">"
							+ selChl.getTransferWidthString() + "</font></html>");
			break;
		}
		case 32: {// iscsi
			jPanel3.setVisible(true);
			l_curTxWidth.setText("<html>"
						+ parent.getProperty("hostChannelListPanelCurTxWidthLabel")
						+ ": <font color=\"" + color + "\">" + "iSCSI"
						+ "</font></html>");
			break;
		}
		}
	}

	// init transfer parity
	void initParity() {

		// Only SCSI channels that are not fixed redundant communication channels show parity. A
		// parity value of 0 maps to Disabled and any other value to Enabled.
		panParity.setVisible(false);
		// parity can not be set on a fixed redundant communication channel
		if (selChl.getFixedRedundantCommChannel() > 0)
			return;

		switch (selChl.getChannelType()) {
		case 0: { // SCSI
			panParity.setVisible(true);
			if (selChl.getParity() == 0) {
				rbutParityDisable.setSelected(true);
				rbutParityEnable.setSelected(false);
			} else {
				rbutParityEnable.setSelected(true);
				rbutParityDisable.setSelected(false);
			}
			break;
		}
		}

	}

	// set text to components in current panel
	public void setText() {
		// Relabels every static text after a language change. The clock and width labels are reset
		// to the plain SCSI wording, and the final SetSelectedChannelIndex(0) rebuilds the
		// type-specific labels for channel 0, moving the selection back to the first channel.
		labChlMode.setText(parent.getProperty("hostChannelListChannelModeLabel")
				+ ":");
		labChlMode.setToolTipText(parent
				.getProperty("hostChannelListChannelModeLabel"));
		rootNode.setUserObject(parent.getProperty("configChannelString"));
		panTitle.setTitle(parent.getProperty("configChannelString"));
		labIssueLip.setText(parent.getProperty("hostChannelListPanelIssueLipLabel")
				+ ":");
		l_curTxClock.setText(parent
				.getProperty("hostChannelListPanelCurTxClockLabel_scsi") + ":");
		l_defTxClock.setText(parent
				.getProperty("hostChannelListPanelDefTxClockLabel_scsi") + ":");
		l_curTxWidth.setText(parent.getProperty("hostChannelListPanelCurTxWidthLabel")
				+ ":");
		l_defTxWidth.setText(parent.getProperty("hostChannelListPanelDefTxWidthLabel")
				+ ":");

		l_curTxClock.setToolTipText(parent
				.getProperty("hostChannelListPanelCurTxClockLabel_scsi"));
		l_defTxClock.setToolTipText(parent
				.getProperty("hostChannelListPanelDefTxClockLabel_scsi"));
		l_curTxWidth.setToolTipText(parent
				.getProperty("hostChannelListPanelCurTxWidthLabel"));
		l_defTxWidth.setToolTipText(parent
				.getProperty("hostChannelListPanelDefTxWidthLabel"));
		cboxSidAuto.removeAllItems();
		cboxSidAuto.addItem(parent.getProperty("hostChannelListPanelIdAuto"));
		rb_termDisable.setText(parent.getProperty("Disabled"));
		rb_termEnable.setText(parent.getProperty("Enabled"));
		l_termination.setText(parent
				.getProperty("hostChannelListPanelTerminationLabel") + ":");
		l_termination.setToolTipText(parent
				.getProperty("hostChannelListPanelTerminationLabel"));

		if (!parent.getCurrentDevice().isAssignByLocation()) {
			groupBox1.setLabel(parent.getProperty("hostChannelListPanelPidLabel"));
			groupBox2.setLabel(parent.getProperty("hostChannelListPanelSidLabel"));
		} else {
			groupBox1.setLabel(parent
					.getProperty("hostChannelListPanelSlotALabel"));
			groupBox2.setLabel(parent
					.getProperty("hostChannelListPanelSlotBLabel"));
		}
		l_fibreNodeName.setText(parent
				.getProperty("hostChannelListPanelFibreNodeNameLabel")
				+ ":");
		l_fibrePortName.setText(parent
				.getProperty("hostChannelListPanelFibrePortNameLabel")
				+ ":");
		l_fibreNodeName.setToolTipText(parent
				.getProperty("hostChannelListPanelFibreNodeNameLabel"));
		l_fibrePortName.setToolTipText(parent
				.getProperty("hostChannelListPanelFibrePortNameLabel"));
		btn_apply.setText(parent.getProperty("applyButtonString"));
		jLabel1.setText(parent.getProperty("hostChannelListPanelParityCheckLabel")
				+ ":");
		jLabel1.setToolTipText(parent
				.getProperty("hostChannelListPanelParityCheckLabel"));
		rbutParityDisable.setText(parent.getProperty("Disabled"));
		rbutParityEnable.setText(parent.getProperty("Enabled"));
		rbIssueLipNo
				.setText(parent.getProperty("hostChannelListPanelIssueLipNoBut"));
		rbIssueLipYes.setText(parent
				.getProperty("hostChannelListPanelIssueLipYesBut"));
		nNameGroupBox.setLabel(parent
				.getProperty("hostChannelListPanelFibreNodeNameLabel"));
		pNameGroupBox.setLabel(parent
				.getProperty("hostChannelListPanelFibrePortNameLabel"));
		SetSelectedChannelIndex(0);
	}
}
