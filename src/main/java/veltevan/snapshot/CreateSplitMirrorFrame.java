/*
 * Runs a dialog that walks the user through picking a source and a target logical drive or volume
 * and their partitions, checks the picks against the current device, and then creates a mirror or
 * copy pair. show(type, step, option) rebuilds the panel for a step. Mouse listeners fill in the
 * selections and set usedPart and sasPart0Exist. The OK/Next handler validates each step and
 * records it in an SMPParams, with row 0 for the source and row 1 for the target. At step 3 a
 * SwingWorker calls createSMP, which finds or creates the SAS and SMS objects, then creates the
 * SMP and applies the chosen settings.
 */
package veltevan.snapshot;

import jalterix.EIException;
import jalterix.dataService.dataServiceCode;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.model.DefaultBeanInfoResolver;
import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheet;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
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
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

import veltevan.DummyBAT;
import veltevan.DummyChannel;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummySAS;
import veltevan.DummySASMediaExtent;
import veltevan.DummySCSIID;
import veltevan.DummySMP;
import veltevan.DummySMS;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.partition.PartitionPanel;
import veltevan.view.LdListViewPane;

import tool.SwingWorker;
import tool.Tool;

/**
 * The instance is reused: closing only hides it, and each show() call resets the layout and the
 * step fields before displaying it again.
 */
public class CreateSplitMirrorFrame extends InternalDialog implements SetTextCall{
	/**
	 * Values for showType passed to show(). TYPE_CREATE_SMP walks steps 1 to 3, TYPE_COPY_BAT
	 * opens on the step-2 layout, and for TYPE_CREATE_SMS an OK press runs just the shared
	 * pre-checks.
	 */
	public static final int TYPE_CREATE_SMS = 1;
	public static final int TYPE_CREATE_SMP = 2;
	public static final int TYPE_COPY_BAT = 3;

	JPanel jPanel1 = new JPanel();
	JLabel jLabStep = new JLabel();
	GroupBox grpBoxSMS = new GroupBox();
	GroupBox grpBoxSAS = new GroupBox();
	GroupBox grpBoxSummary = new GroupBox();
	JPanel sasPane = new JPanel();	
	JPanel radioPane = new JPanel();
	JPanel copyRadioPane = new JPanel();
	JPanel cboxPane = new JPanel();
	JPanel smpCfgPane = new JPanel();
	JPanel summaryPane = new JPanel();
	
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	
	
	int channelid = -1;
	int pscsiid = -1;
	int lunno = -1;
	
	JButton jButtonPre = new JButton();
	JButton jButtonOK = new JButton();
	JButton jButtonCancel = new JButton();
	GridBagLayout gridBagLayout7 = new GridBagLayout();
	/**
	 * Both list panes are built on allLdLvListModel, so one reInitLdLvListModel call refills both.
	 * The SMS list and its partition pane sit in grpBoxSMS; the SAS pair sits in sasPane inside
	 * grpBoxSAS.
	 */
	LdListViewPane SMSLDLVPane;
	LdListViewPane SASLDLVPane;	
	PartitionPanel SMSPartitionPane;
	PartitionPanel SASPartitionPane;


	
	MainFrame parent;
	SplitMirrorPane splitMirrorPane;
	ButtonGroup buttonGroup1 = new ButtonGroup();

	PriorityComboBox priorityComboBox;
	JTextField txtFildName = new JTextField();
	JCheckBox chkEnableInitCopy = new JCheckBox();
	JLabel labPriority = new JLabel();
	JLabel labName = new JLabel();
	
	HashMap hostchannelidlist;	
	FlowLayout flowLayout1 = new FlowLayout();
	JPanel butPanel = new JPanel();
	JPanel jPanelOption = new JPanel(new VerticalFlowLayout());	
	JPanel jPanel3 = new JPanel();
	JPanel jPaneTextFields = new JPanel();
	FlowLayout TextFieldsLayout = new FlowLayout();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	FlowLayout flowLayout4 = new FlowLayout();	
		
	MyCellRenderer cellRenderer = new MyCellRenderer();
	 
	MouseListenerOnSMSLdLv smsLdLvListener;
	MouseListenerOnSASLdLv sasListener;
	
	DummyChannel selectedChannel;
	
	DefaultListModel allLdLvListModel = new DefaultListModel();
	DefaultListModel primaryLdLvListModel = new DefaultListModel();
	DefaultListModel secondaryLdLvListModel = new DefaultListModel();
	
	JOptionPanel msg;
	
	boolean mapToPrimary = true;
	VerticalFlowLayout vflowLayout1 = new VerticalFlowLayout();
	/**
	 * createSAS_actionPerformed stops as soon as the device already holds this many SMPs. The
	 * number is also substituted for the #VP_LIMIT# placeholder in the warning text.
	 */
	public static final int SMP_SYSTEM_LIMIT = 16;
	public static final int SRC_TO_DEST_LIMIT = 8;
	
	JLabel lab_pruneUnit = new JLabel();
	JLabel lab_purgeUnit = new JLabel();
	int[] rv = null;
	/**
	 * rbutSync[0] starts a sync and rbutSync[1] a copy once the pair exists. rbutCopy[0] means
	 * copy at once and rbutCopy[1] means copy by schedule; step 2 turns the latter into a schedule
	 * dialog when an NDMP server is connected.
	 */
	JRadioButton[] rbutSync;
	JRadioButton[] rbutCopy;

	ButtonGroup groupRbut = new ButtonGroup();
	ButtonGroup groupRbutCpy = new ButtonGroup();	

	Icon rb, rbs, rbp, rbr, rbrs;	
		
	/**
	 * Set by show() to one of the TYPE_ constants. It is read by the OK handler, the SMS list
	 * listener and createSMP to choose their branch.
	 */
	int showType = 0;
	/**
	 * Current wizard step, 1 to 3 for TYPE_CREATE_SMP; the Previous handler calls show() with step
	 * - 1.
	 */
	int step = 0;
	int mirror_option = 0; //0: default, 1: create mirror, 2: create vol copy;
	/**
	 * Set by MouseListenerOnSMSPartition when the clicked LD/LV has more than one partition, or a
	 * partition that is mapped, SAS/BAS or SMS, and reset by show(). When false, step 1 builds
	 * whole-disk params and forces a new SAS.
	 */
	boolean usedPart = false;
	/**
	 * True when partition 0 of the drive in the SMS pane is flagged as SAS. The SAS group then
	 * stays hidden and partition 0 of that drive is used as the SAS.
	 */
	boolean sasPart0Exist = false;
	/**
	 * Built at step 1 and given its target row by setDestParams at step 2, then read by
	 * initSummaryPanel and createSMP. Set to null on Cancel and whenever a step-1 status check
	 * fails.
	 */
	SMPParams params = null;

	/**
	 * initSummaryPanel rebuilds these each time the summary is shown; the old binder is unbound
	 * before the new one is made.
	 */
	PropertySheetPanel sheet;
	Bean data = null;
	BeanBinder binder = null;
	
	MouseListenerOnSMSPartition smslistener = new MouseListenerOnSMSPartition();
	public RuleDialogVCSch ruleDialogVCSch; //create schedule rule frame

	/**
	 * Locale.ENGLISH keeps the day and month names in the summary's schedule start time
	 * independent of the default locale.
	 */
	SimpleDateFormat DATE_FMT  =  new SimpleDateFormat("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
	
	/**
	 * Decided at steps 1 and 2 from whether an SMS or SAS already exists at the chosen partition.
	 * createSMP creates a new object when a flag is true and looks up the existing one when it is
	 * false. It uses the Src flags for row 0 and the Target flags for row 1.
	 */
	boolean createSrcSMS = false;
	boolean createSrcSAS = false;
	boolean createTargetSMS = false;
	boolean createTargetSAS = false;
	/**
	 * Also the smallest SAS partition SMPParams accepts: a SAS partition of 512 passes, while 511
	 * yields STATUS_SAS_2_SMALL. createSMP passes this size to splitPartition when the SAS and SMS
	 * would share a partition. Step 2 subtracts it from the source size when a new SAS is to be
	 * made.
	 */
	public static final int vc_container = 512; //size of container to create
	
	/**
	 * parent must be stored before jbInit runs, because jbInit and the PriorityComboBox it creates
	 * read labels and colours from it. An exception during setup is logged and leaves the dialog
	 * partly built.
	 */
	public CreateSplitMirrorFrame(MainFrame parent, SplitMirrorPane splitMirrorPane) {
		super(parent, "", true, false);
		this.parent = parent;
		ruleDialogVCSch = new RuleDialogVCSch(parent, 1, 2);
		this.splitMirrorPane = splitMirrorPane;
		msg = this.parent.msg;
		
		try {
			jbInit();
			setText();			
		}
		catch(Exception e) {
			Tool.printDebugMsg(e);
			e.printStackTrace();		
		}
	}

	//center on screen before showing
	public void setVisible(boolean f) {
		// Clamps the dialog size to the screen before centring, so the computed origin cannot go
		// negative. An 800-pixel-wide dialog on a 1280-pixel screen lands at x = (1280 - 800) / 2
		// = 240. This runs on hide as well as on show.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if(frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if(frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		this.setLocation((screenSize.width - frameSize.width)/2,(screenSize.height - frameSize.height)/2);
		super.setVisible(f);		
		setResizable(false);
	}

	//Component initialization		
	private void jbInit() throws Exception  {
		// Builds the widgets once; show() and the mouse listeners later add panes to jPanel1 and
		// remove them rather than recreating them. rbutCopy and priorityComboBox are created here,
		// so the constructor's setText call has to follow this method.
		summaryPane.setBackground(parent.mainBackground);
		summaryPane.setLayout(new BorderLayout());
		
		priorityComboBox = new PriorityComboBox();		
		labPriority.setText(parent.getProperty("SplitMirror_LabelPriority") + " :");
		labName.setText(parent.getProperty("SplitMirror_LabelName") + " :");
					
		rb = parent.getImageIcon("radioButton_none");
		rbs = parent.getImageIcon("radioButton_select");
		rbp = parent.getImageIcon("radioButton_press");
		rbr = parent.getImageIcon("radioButton_mouseIn");
		rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");
		
		radioPane.setOpaque(true);
		radioPane.setLayout(new FlowLayout());
		radioPane.setBackground(parent.secondBackground);

		copyRadioPane.setOpaque(true);
		copyRadioPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0,5));
		copyRadioPane.setBackground(parent.secondBackground);
		
		cboxPane.setOpaque(true);
		cboxPane.setLayout(new FlowLayout(FlowLayout.LEFT, 5,0));
		cboxPane.setBackground(parent.secondBackground);
		
		// Both sync buttons share groupRbut, so selecting one clears the other. show() selects
		// index 0 at step 2, and the SMS list listener may force either one.
		rbutSync = new JRadioButton[2];
		for (int i=0; i<rbutSync.length; i++){
			rbutSync[i] = new JRadioButton();
			rbutSync[i].setBackground(parent.secondBackground);
			rbutSync[i].setIcon(rb);
			rbutSync[i].setPressedIcon(rbp);
			rbutSync[i].setRolloverIcon(rbr);
			rbutSync[i].setRolloverSelectedIcon(rbrs);
			rbutSync[i].setSelectedIcon(rbs);
			groupRbut.add(rbutSync[i]);
		}		
				
		// The copy buttons go into copyRadioPane, which stays hidden until step 2 of a volume copy
		// on a device with an NDMP server connected.
		rbutCopy = new JRadioButton[2];
		for (int i=0; i<rbutCopy.length; i++){
			rbutCopy[i] = new JRadioButton();
			rbutCopy[i].setBackground(parent.secondBackground);
			rbutCopy[i].setIcon(rb);
			rbutCopy[i].setPressedIcon(rbp);
			rbutCopy[i].setRolloverIcon(rbr);
			rbutCopy[i].setRolloverSelectedIcon(rbrs);
			rbutCopy[i].setSelectedIcon(rbs);
			groupRbutCpy.add(rbutCopy[i]);
			copyRadioPane.add(rbutCopy[i]);
		}	
		
		rbutSync[0].setText(parent.getProperty("SplitMirror_Msg_StartSyncAfterCreation"));
		rbutSync[1].setText(parent.getProperty("SplitMirror_Msg_StartCopyAfterCreation"));
		rbutCopy[0].setText(parent.getProperty("SplitMirror_RadioImmediate"));
		rbutCopy[1].setText(parent.getProperty("SplitMirror_RadioSchedule"));
		
		jLabStep.setText(parent.getProperty("SplitMirror_Step1"));
		jLabStep.setFont(new Font("SansSerif", Font.BOLD, 13));	
		jPanel1.setLayout(verticalFlowLayout2);
		jPanel1.setBackground(parent.mainBackground);
		
		SMSPartitionPane = new PartitionPanel(parent, 440);
		SASPartitionPane = new PartitionPanel(parent, 440);
		SASPartitionPane.setModifiable(1);
		SMSPartitionPane.setModifiable(1);
		// Clicks on the SMS partition drives recompute usedPart and sasPart0Exist and decide
		// whether grpBoxSAS is shown.
		SMSPartitionPane.addMouseListenerOnDrives(smslistener);
		// Closing hides the dialog instead of disposing it, so the same instance and its listeners
		// serve the next show() call.
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
			
		// Both panes share one model, and reInitLdLvListModel refills it for both.
		this.SMSLDLVPane = new LdListViewPane(parent, allLdLvListModel );
		this.SASLDLVPane = new LdListViewPane(parent, allLdLvListModel );
				
		// The OK button doubles as Next: createSAS_actionPerformed acts on the current step and
		// then calls show() for the next one.
		jButtonOK.addActionListener(new CreateSplitMirrorFrame_createSAS_actionAdapter(this));

		grpBoxSMS.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
		grpBoxSAS.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));	
		grpBoxSummary.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));	
		
		SMSLDLVPane.setBackground(parent.mainBackground);
		SMSLDLVPane.setMaximumSize(new Dimension(265,150));
		SMSLDLVPane.setMinimumSize(new Dimension(265,150));
		SMSLDLVPane.setOpaque(true);
		SMSLDLVPane.setPreferredSize(new Dimension(265, 150));
		
		SASLDLVPane.setBackground(parent.mainBackground);
		SASLDLVPane.setMaximumSize(new Dimension(265,150));
		SASLDLVPane.setMinimumSize(new Dimension(265,150));
		SASLDLVPane.setOpaque(true);
		SASLDLVPane.setPreferredSize(new Dimension(265, 150));
		
		SMSPartitionPane.setBackground(parent.mainBackground);
		SASPartitionPane.setBackground(parent.mainBackground);		
	
		flowLayout1.setAlignment(FlowLayout.LEFT);
		flowLayout1.setHgap(5);
		butPanel.setLayout(flowLayout4);
		flowLayout4.setAlignment(FlowLayout.RIGHT);
		jPanel3.setLayout(new BorderLayout());
		butPanel.setBackground(parent.secondBackground);
		jPanelOption.setBackground(parent.secondBackground);
		jPanel3.setBackground(parent.secondBackground);
		flowLayout4.setAlignment(FlowLayout.RIGHT);
		getContentPane().setBackground(parent.mainBackground);
		
		jButtonPre.setBackground(parent.buttonColor);
		jButtonOK.setBackground(parent.buttonColor);
		jButtonCancel.setBackground(parent.buttonColor);
		
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		
		grpBoxSMS.setLayout(new BorderLayout());
		grpBoxSMS.add(SMSLDLVPane, BorderLayout.WEST);				
		grpBoxSMS.add(SMSPartitionPane, BorderLayout.CENTER);				

		// The initial body is the step label, the source group and the button row. grpBoxSAS is
		// added later by MouseListenerOnSMSPartition, and isSASGroupVisible checks for it by
		// membership in jPanel1.
		jPanel1.add(jLabStep, null);
		jPanel1.add(grpBoxSMS, null);
		jPanel1.add(jPanelOption, null);	
		
		grpBoxSMS.setOpaque(true);
		grpBoxSAS.setOpaque(true);
		grpBoxSummary.setOpaque(true);
		grpBoxSAS.setLayout(new BorderLayout());
		grpBoxSummary.setLayout(new BorderLayout());		
		
		txtFildName.setPreferredSize(new Dimension(120, 23));
		cboxPane.add(labPriority);
		cboxPane.add(priorityComboBox);
		cboxPane.add(labName);
		cboxPane.add(txtFildName);
		cboxPane.add(chkEnableInitCopy);


		// Hidden and checked by default. Step 2 of a mirror shows it, and createSMP passes its
		// state to startSync.
		chkEnableInitCopy.setVisible(false);
		chkEnableInitCopy.setText(parent.getProperty("SplitMirror_ChkBoxEnableInitCopy"));
		chkEnableInitCopy.setBackground(parent.secondBackground);
		chkEnableInitCopy.setSelected(true);
		
		radioPane.add(rbutSync[0]);
		radioPane.add(rbutSync[1]);

		sasPane.setOpaque(true);
		sasPane.setLayout(new BorderLayout());
		sasPane.setBackground(parent.mainBackground);
		smpCfgPane.setOpaque(true);		
		smpCfgPane.setLayout(vflowLayout1);
		smpCfgPane.setBackground(parent.mainBackground);
		grpBoxSAS.setLabel(parent.getProperty("configSnapshot_LDLVTargetGroup"));
		
		jButtonPre.setText("< "+parent.getProperty("SplitMirror_ButtonPre"));
		jButtonPre.addActionListener(new CreateSplitMirrorFrame_jButtonPre_actionAdapter(this));
		jButtonCancel.setText(parent.getProperty("hostLunMapFrameCancelButton"));
		jButtonCancel.addActionListener(new CreateSplitMirrorFrame_jButtonCancel_actionAdapter(this));
		jButtonPre.setVisible(false);

		jPanel3.add(butPanel, BorderLayout.EAST);
		jPanel3.add(cboxPane, BorderLayout.WEST);

		jPanelOption.add(copyRadioPane, null);
		jPanelOption.add(jPanel3, null);		

		copyRadioPane.setVisible(false);
		JPanel gap = new JPanel();
		gap.setSize(new Dimension(30, 10));
		gap.setBackground(parent.secondBackground);		
		butPanel.add(gap, null);
		butPanel.add(jButtonOK, null);
		butPanel.add(jButtonCancel, null);
		
		grpBoxSAS.add(sasPane, BorderLayout.CENTER);						

		
		sasPane.add(SASLDLVPane, BorderLayout.WEST);	
		sasPane.add(SASPartitionPane, BorderLayout.CENTER);
		
		//layout settings
		TextFieldsLayout.setAlignment(FlowLayout.CENTER);		
		SMSLDLVPane.addCellRenderer(cellRenderer);
		SASLDLVPane.addCellRenderer(cellRenderer);
		smsLdLvListener = new MouseListenerOnSMSLdLv();
		sasListener = new MouseListenerOnSASLdLv();
		
		SMSLDLVPane.addMouseListenerOnDrives(smsLdLvListener);
		SASLDLVPane.addMouseListenerOnDrives(sasListener);
		// Escape hides the dialog the way closing does, but unlike Cancel it leaves params in
		// place.
		KeyStroke escape = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0, false);
		Action escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		};
		
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);		
		
		this.setResizable(false);
	}

	/**
	 * Prepares params for a BAT copy. It finds the SAS whose UID matches the BAT's SAS UID and
	 * takes the LD/LV id and partition of that SAS's first media extent as row 0's SAS
	 * coordinates. If no SAS matches, both coordinates stay 0.
	 */
	public void createSrcDataStep1(DummyBAT dBAT) throws Exception{
		int sasld = 0;
		int sasldpart = 0;
		
		for (Iterator i = parent.getCurrentDevice().SASs.values().iterator(); i.hasNext();) {
			DummySAS dSAS = (DummySAS)i.next();
			if (dSAS.realSAS.getSASUid() == dBAT.realBAT.getSASUid())
			{
				DummySASMediaExtent dMe = (DummySASMediaExtent)dSAS.getBelongMediaExtent().get(0);
				sasld = dMe.realSASMediaExtent.getLdLvId();
				sasldpart = dMe.realSASMediaExtent.getPartitionIndex();
				break;
			}
		}
			
		// The three-argument constructor leaves row 0's SMS coordinates at -1 and keeps the BAT
		// UID as srcMediaId. For row 0 of a TYPE_COPY_BAT run, createSMP uses srcMediaId instead
		// of those coordinates.
		params = new SMPParams(sasld, sasldpart, dBAT.realBAT.getBATUid());
	}
	
	/**
	 * Fills a fresh Bean from params and binds it to a new PropertySheetPanel. The type text
	 * follows mirror_option: 1 gives mirror, 2 gives copy, anything else an empty string. Sizes
	 * come from partitionData[partition][1] of the LD, or of the LV when no LD has that id, and
	 * stay 0 if neither exists. The schedule fields come from ruleDialogVCSch for a scheduled copy
	 * with an NDMP server connected; otherwise they read "N/A".
	 */
	private void initSummaryPanel(){

		String opt = "";
		if(mirror_option == 1){
			opt = parent.getProperty("SplitMirror_Summary_TypeMirror");
		} else if(mirror_option == 2){
			opt = parent.getProperty("SplitMirror_Summary_TypeCopy");
		}
		
		DefaultProperty mirrorOpt = new DefaultProperty();
		mirrorOpt.setDisplayName(parent.getProperty("SplitMirror_Summary_Type"));
		mirrorOpt.setValue(opt);
		int[][] params = this.params.getParams();

		//get source vol size
		long srcSize = 0;
		long targetSize = 0;
		Object ldlvObj = this.parent.getCurrentDevice().getLd(params[0][2]);
		if ( ldlvObj == null) ldlvObj = this.parent.getCurrentDevice().getLv(params[0][2]);
		if ( ldlvObj != null && ldlvObj instanceof DummyLD ) {
			srcSize = ((DummyLD)ldlvObj).realLD.partitionData[params[0][3]][1];	
		}
		else if ( ldlvObj != null && ldlvObj instanceof DummyLV ) {
			srcSize = ((DummyLV)ldlvObj).realLV.partitionData[params[0][3]][1];			
		}			
		
		//get target vol size
		ldlvObj = this.parent.getCurrentDevice().getLd(params[1][2]);
		if ( ldlvObj == null) ldlvObj = this.parent.getCurrentDevice().getLv(params[1][2]);
		if ( ldlvObj != null && ldlvObj instanceof DummyLD ) {
			targetSize = ((DummyLD)ldlvObj).realLD.partitionData[params[1][3]][1];	
		}
		else if ( ldlvObj != null && ldlvObj instanceof DummyLV ) {
			targetSize = ((DummyLV)ldlvObj).realLV.partitionData[params[1][3]][1];			
		}			
		
		data = null;
		data = new Bean();
		
		data.setType(opt);
		// IDs are shown as upper-case hex, so an LD/LV id of 26 becomes "1A"; partition and sizes
		// are shown in decimal.
		data.setSrcLdLvId(Integer.toHexString(params[0][2]).toUpperCase());
		data.setSrcPartition(String.valueOf(params[0][3]));
		data.setSrcSize(String.valueOf(srcSize));
		
		data.setDestLdLvId(Integer.toHexString(params[1][2]).toUpperCase());
		data.setDestPartition(String.valueOf(params[1][3]));
		data.setDestSize (String.valueOf(targetSize));
		
		if(mirror_option == 2 && parent.getCurrentDevice().connectedNdmpServer && rbutCopy[1].isSelected()){
			data.setScheName (ruleDialogVCSch.getScheduleName());
			data.setScheStart(DATE_FMT.format(ruleDialogVCSch.getOnTime()));
		} else {
			data.setScheName("N/A");
			data.setScheStart("N/A");			
		}
			
		sheet = new PropertySheetPanel();
		
	  	// Categories and properties are left unsorted, so the sheet keeps the order declared in
	  	// BeanBeanInfo.
	  	sheet.setMode(PropertySheet.VIEW_AS_CATEGORIES);
		sheet.setSortingCategories(false);
		sheet.setSortingProperties(false);
		sheet.setRestoreToggleStates(true);
		sheet.setToolBarVisible(false);	
		sheet.setDescriptionVisible(false);
		
		//bind data and the sheet panel
		summaryPane.removeAll(); //remove the PropertySheet panel for fresh add

		summaryPane.add(sheet, BorderLayout.CENTER);
		// The previous binder is unbound before the new one is made, detaching it from the old
		// sheet and Bean.
		if(binder!=null){
			binder.unbind();
			binder=null;
		}		
		binder = new BeanBinder(data, sheet);
	}
		
	//show the dialog for the given type, wizard step and mirror option
	public void show(int type, int step, int mirrorOption){
		// Resets usedPart and the step fields and puts jPanel1 back to its base content. It then
		// sets titles, labels and panes for the type and step, and packs and shows the dialog.
		// Because pack() runs before setVisible(true), the centring in setVisible uses the packed
		// size.
		usedPart = false;
		showType = type;
		this.step = step;
		mirror_option = mirrorOption;		
		
		grpBoxSMS.setPreferredSize(new Dimension(770, 200));	
		// Drops the summary group left by step 3 by rebuilding jPanel1 with the step label and the
		// source group.
		if(grpBoxSummary.isVisible()){
			jPanel1.removeAll();
			jPanel1.add(jLabStep);
			jPanel1.add(grpBoxSMS);
		}

		// grpBoxSAS comes out here and returns only on a partition click. jPanelOption is re-added
		// last so the buttons stay at the bottom. Removing a component that is not in the
		// container does nothing.
		if(grpBoxSAS.isVisible()){ //if sas is there, remove sas pane
				jPanel1.remove(grpBoxSAS);
				jPanel1.remove(jPanelOption);
		}
		jPanel1.add(jPanelOption, null);			
		
		// The partition pane stays hidden and both list selections stay cleared until the user
		// clicks a row again.
		SMSPartitionPane.setVisible(false);
		SMSLDLVPane.unSelectLdLv();
		SASLDLVPane.unSelectLdLv();
		
		cboxPane.setVisible(true);
		copyRadioPane.setVisible(false);
			
		switch(showType){
			case TYPE_CREATE_SMS:
				//create SMS
				reInitLdLvListModel();
				// Single source pane: the SAS list and the priority/name row are hidden, and the
				// button reads OK.
				grpBoxSAS.setPreferredSize(new Dimension(770, 200));
				this.setTitle(parent.getProperty("SplitMirror_CreateSMSFrameTitle"));
				jLabStep.setVisible(false);
				jButtonPre.setVisible(false);
				jButtonOK.setText(parent.getProperty("SplitMirror_ButtonOK"));
				SASLDLVPane.setVisible(false);
				cboxPane.setVisible(false);
			break;
			
			case TYPE_CREATE_SMP:
				jLabStep.setVisible(true);
				reInitLdLvListModel();

				switch(step){
					case 1:
						// Step 1 picks the source. The title depends on mirrorOption, and with
						// option 0 the previous title is kept.
						grpBoxSAS.setPreferredSize(new Dimension(770, 200));
						jLabStep.setText(parent.getProperty("SplitMirror_Step1"));
						grpBoxSMS.setLabel(parent.getProperty("SplitMirror_LDLVForSMS"));
						jButtonPre.setVisible(false);
						if(mirrorOption == 2)
							setTitle(parent.getProperty("SplitMirror_FrameTitleVolCopyStep1"));
						else if (mirrorOption == 1)
							setTitle(parent.getProperty("SplitMirror_FrameTitleStep1"));
						jButtonOK.setText(parent.getProperty("SplitMirror_ButtonNext") + " >");
						SASLDLVPane.setVisible(false);
						cboxPane.setVisible(false);
					break;
					case 2:
						// The default name is the label plus the current row count of the matching
						// table; with 3 rows in tabmodCopySMS a copy is named "<copy label> 3".
						// Priority index 1 selects the middle item, which createSMP turns into
						// priority 1 * 2 + 1 = 3.
						chkEnableInitCopy.setSelected(true);
						String tmp = "";
						int cnt = 0;
						if(mirror_option == 1){
							cnt = this.parent.getCurrentDevice().tabmodDestSMS.getRowCount();
							tmp = parent.getProperty("SplitMirror_VolumeMirrorName") + " " + cnt;
							
							chkEnableInitCopy.setVisible(true);
							this.setTitle(parent.getProperty("SplitMirror_FrameTitleStep2"));
						}else if(mirror_option == 2){		
							cnt = this.parent.getCurrentDevice().tabmodCopySMS.getRowCount();
							tmp = parent.getProperty("SplitMirror_VolumeCopyName")+ " " + cnt;

							// The pane is first shown and then set again from connectedNdmpServer,
							// so without an NDMP server it ends up hidden.
							copyRadioPane.setVisible(true);
							copyRadioPane.setVisible( parent.getCurrentDevice().connectedNdmpServer );							
							chkEnableInitCopy.setVisible(false);
							this.setTitle(parent.getProperty("SplitMirror_FrameTitleVolCopyStep2"));
						}
						
						txtFildName.setText(tmp);
						priorityComboBox.setSelectedIndex(1);
						
						rbutCopy[0].setSelected(true);
						rbutSync[0].setSelected(true);
						
						grpBoxSAS.setPreferredSize(new Dimension(770, 200));
						jLabStep.setText(parent.getProperty("SplitMirror_Step2"));
						grpBoxSMS.setLabel(parent.getProperty("SplitMirror_LDLVForTargetSMS"));
						jButtonOK.setText(parent.getProperty("SplitMirror_ButtonNext") + " >");
					break;
					case 3:
						if(mirror_option == 1)
							this.setTitle(parent.getProperty("SplitMirror_FrameTitleSummary"));
						else if(mirror_option == 2)
							this.setTitle(parent.getProperty("SplitMirror_FrameTitleVolCopySummary"));
						jLabStep.setText(parent.getProperty("SplitMirror_StepSummary"));
						jButtonOK.setText(parent.getProperty("SplitMirror_ButtonOK"));
						// The summary reads both rows of params, so step 3 relies on steps 1 and 2
						// having filled them. jPanel1 is rebuilt as label, summary and buttons.
						initSummaryPanel();
						
						grpBoxSummary.add(summaryPane, BorderLayout.CENTER);
						jPanel1.removeAll();
						jPanel1.add(jLabStep);
						jPanel1.add(grpBoxSummary);
						jPanel1.add(jPanelOption, null);
								
						cboxPane.setVisible(false);
					break;
				}
				break;
			
			case TYPE_COPY_BAT:
				// A BAT copy opens directly on the step-2 layout, with the priority and name row
				// visible and an Apply button.
				reInitLdLvListModel();
				jLabStep.setVisible(true);
				priorityComboBox.setSelectedIndex(1);
				
				grpBoxSAS.setPreferredSize(new Dimension(770, 200));
				jLabStep.setText(parent.getProperty("SplitMirror_Step2"));
				this.setTitle(parent.getProperty("SplitMirror_FrameTitleStep2"));
				jButtonOK.setText(parent.getProperty("SplitMirror_ButtonApply"));
				jButtonPre.setVisible(false);
				cboxPane.setVisible(true);
			break;
		}			
		pack();
		validate();
		this.repaint();
		setVisible(true);
	}
	
	/**
	 * Stores the channel map and passes the first channel with SCSI ids on the requested side to
	 * setScsiIdList; that side is primary when isPrimary is true and secondary otherwise. HashMap
	 * iteration order is unspecified, so which channel comes first depends on the map.
	 */
	public void setHostChannelList(HashMap hostchannelidlist,boolean isPrimary){
		this.hostchannelidlist = hostchannelidlist;
		boolean first = true;
		for (Iterator iter = hostchannelidlist.entrySet().iterator(); iter.hasNext();) {
			Map.Entry e = (Map.Entry) iter.next();
			DummyChannel chl = (DummyChannel) e.getValue();
			if((chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty()) || (isPrimary && chl.pscsiid.isEmpty()) || (!isPrimary && chl.sscsiid.isEmpty())) continue;
			
			DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
			DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];
			chl.pscsiid.values().toArray(pids);
			chl.sscsiid.values().toArray(sids);
						
			if(first){
				this.setScsiIdList(chl);
				first = false;
			}
			
		}
	}
				
	/**
	 * Records the channel as selectedChannel.
	 */
	void setScsiIdList(DummyChannel channel) {
		selectedChannel = channel;
		DummySCSIID[] pids = new DummySCSIID[channel.pscsiid.size()];
		DummySCSIID[] sids = new DummySCSIID[channel.sscsiid.size()];
		channel.pscsiid.values().toArray(pids);
		channel.sscsiid.values().toArray(sids);
	}
	
	/**
	 * Refills the shared list model from the device's lstmodLdLvAll. An LD is kept when it can be
	 * operated on, is not bad or has getRaidLv() of 0, and has logicalVolumeId 0; every LV is
	 * kept. Both partition panes are detached and come back when a list click adds them again.
	 */
	private void reInitLdLvListModel() {
		allLdLvListModel.removeAllElements();
		sasPane.remove(SASPartitionPane);
		grpBoxSMS.remove(SMSPartitionPane);
		for (int i = 0; i < parent.getCurrentDevice().lstmodLdLvAll.size(); i++) {
			Object obj = parent.getCurrentDevice().lstmodLdLvAll.elementAt(i);
			if ( obj instanceof DummyLD) {
				DummyLD ld = (DummyLD)obj;
				if ( (!ld.isBad() || (ld.getRaidLv() == 0)) &&
					ld.canOperate() ) {
					if ( ld.logicalVolumeId == 0) {
						allLdLvListModel.addElement(ld);
					}
				}
			}
			else if ( obj instanceof DummyLV) {
				DummyLV lv = (DummyLV)obj;
				allLdLvListModel.addElement(lv);
			}
		}
	}
	
	/**
	 * Creates the pair from params; the step-3 workers call it while holding the device lock. For
	 * each row (0 source, 1 target) it may split a container off the LD/LV, finds or creates the
	 * SAS and the SMS, and refreshes mapping. It then creates the SMP from both SMS objects and
	 * sets priority, name and the start action. It returns null after a failed split, SMS or SMP
	 * creation; actMode 1 suppresses startCopy.
	 */
	private DummySMP createSMP(int actMode){
		int[][] params = this.params.getParams();
							
		DummySAS[] newSAS = new DummySAS[params.length];
		DummySMS[] newSMS = new DummySMS[params.length];

		for ( int p=0; p<params.length; p++ ){
			newSAS[p] = null;
			Object sasldlvObj = null;
			sasldlvObj = this.parent.getCurrentDevice().getLd(params[p][0]);
			if ( sasldlvObj == null) sasldlvObj = this.parent.getCurrentDevice().getLv(params[p][0]);
			// A split is needed when columns 1 and 3 hold the same partition index, whatever the
			// LD/LV ids; whole-disk params such as [5, 0, 5, 0] match.
			boolean needSplitPart = (params[p][1]==params[p][3]);
			long MEOffset = 0; //offset
			long MESize = 0; //vol size
			long SASUid = 0;
			long SASMEUid = 0;
			
			int partIndexSAS = params[p][1];
			try {
			
				parent.m_freezeDlg.setModal(true);	
				
				if ( sasldlvObj instanceof DummyLD ) {
					DummyLD ld = (DummyLD)sasldlvObj;

					if(needSplitPart){
						try {
							ld.splitPartition(0, vc_container); //split off the container
							ld.update(); //refresh
							
							// After the split the row becomes SAS on partition 0 and SMS on
							// partition 1, so [5, 0, 5, 0] turns into [5, 0, 5, 1]. getParams
							// returns the array held by this.params, so later reads see the
							// changed row.
							partIndexSAS = params[p][1] = 0; 
							params[p][3] = 1; 
							partIndexSAS = params[p][1];
						} catch (Exception ex) {
							ex.printStackTrace();
							Tool.printDebugMsg(ex.toString());
							parent.m_freezeDlg.setVisible(false);
							msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMSFailed")+" !", 
								parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
							return null;
						}
					}
					
					// MESize is the size of the SAS partition. It is used as the SAS extent size
					// and to choose the failure message.
					MESize = (Long)ld.getPartition().get(partIndexSAS);
				} else if ( sasldlvObj instanceof DummyLV ) {
					DummyLV lv = (DummyLV)sasldlvObj;

					if(needSplitPart){
						try {
							lv.splitPartition(0, vc_container); //split off the container
							lv.update();	
							partIndexSAS = params[p][1] = 0; 
							params[p][3] = 1; 
							partIndexSAS = params[p][1];
						} catch (Exception ex) {
							ex.printStackTrace();
							Tool.printDebugMsg(ex.toString());
							parent.m_freezeDlg.setVisible(false);
							msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMSFailed")+" !", 
								parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
							return null;
						}						
					}
					MESize = (Long)lv.getPartition().get(partIndexSAS);
				}
				
				//check if sas has been created, if created, use it
				int ldId_tmp = 0;
				int partIndex_tmp = 0;
				outer:
				for (Iterator i = parent.getCurrentDevice().SASs.values().iterator(); i.hasNext();) {
					DummySAS dSAS = (DummySAS)i.next();
					dSAS.initBelongMediaExtent();
					ArrayList belongMes = dSAS.getBelongMediaExtent();
					for (Iterator j = belongMes.iterator(); j.hasNext();) {
						DummySASMediaExtent dMe = (DummySASMediaExtent)j.next();
						ldId_tmp = dMe.realSASMediaExtent.getLdLvId();
						partIndex_tmp = dMe.realSASMediaExtent.getPartitionIndex();
						if(params[p][0]==ldId_tmp && params[p][1]==partIndex_tmp){
							newSAS[p] = dSAS;
							break outer;
						}
					}
				}
				// The wizard is hidden before the device calls. The I/O timeout is raised to 4
				// here and set to 2 after DummySMP.create succeeds.
				setVisible(false);
				parent.getCurrentDevice().setIOTimeout(4);
				// A new SAS is created when none matched, or the match is being deleted, and this
				// row's create flag is set. When the flag is clear, the next test replaces
				// newSAS[p] with the device's SAS at the same coordinates.
				if((newSAS[p]==null || newSAS[p].deleting) && 
					(p==0 && createSrcSAS || p==1 && createTargetSAS)){
					newSAS[p] = DummySAS.create(SASUid, SASMEUid, params[p][0], params[p][1], MEOffset, MESize, parent.getCurrentDevice());
					Tool.printDebugMsg("SAS create complete");
				}
				
				if((p==0 && !createSrcSAS || p==1 && !createTargetSAS) ){
					newSAS[p] = (DummySAS)parent.getCurrentDevice().getSAS(params[p][0], params[p][1]);
				}
				
				try {
					// For a BAT copy, row 0's SMS is built from srcMediaId rather than from an
					// LD/LV partition. Row 1 follows the normal create-or-lookup rule.
					if(showType == this.TYPE_COPY_BAT && p == 0){
						newSMS[p] = DummySMS.create(newSAS[p].realSAS.getSASUid(), this.params.srcMediaId, 0, 0, 0, parent.getCurrentDevice());
					}

					if(showType == this.TYPE_COPY_BAT && p == 1 ||
						showType != this.TYPE_COPY_BAT){

						if((p==0 && createSrcSMS || p==1 && createTargetSMS))
							newSMS[p] = DummySMS.create(newSAS[p].realSAS.getSASUid(), params[p][2], params[p][3], 0, 0, 0, parent.getCurrentDevice());
						
						if(p==0 && !createSrcSMS || p==1 && !createTargetSMS) {
							newSMS[p] = (DummySMS)parent.getCurrentDevice().getSMS(params[p][2], params[p][3]);
						}
					}
				} catch(Exception ex) {
					Tool.printDebugMsg(ex);
					ex.printStackTrace();		
					parent.m_freezeDlg.setVisible(false);
					// EIException status 1 is reported with the operation-in-progress message;
					// other failures get the SMS creation failure text.
					if( ex instanceof EIException && ((EIException)ex).status == 1) {
						msg.showMessageDialog(parent.getProperty("configSnapshot_operationIsInProgress"), 
							parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
					}else{
						msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMSFailed")+" !", 
							parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
					}
					return null;
				}
				
				Tool.printDebugMsg("SMS create complete");			
				if ( sasldlvObj instanceof DummyLD ) {
					DummyLD ld = (DummyLD)sasldlvObj;
					ld.mapping(false);	
				} else if ( sasldlvObj instanceof DummyLV ) {
					DummyLV lv = (DummyLV)sasldlvObj;
					lv.mapping();
				}
			} catch (EIException ei) {
				if(ei.status == 1) {
					msg.showMessageDialog(parent.getProperty("configSnapshot_operationIsInProgress"), 
						parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
				}else{			
					parent.m_freezeDlg.setVisible(false);
					ei.printStackTrace();
					if((long)MESize < 16) {
						msg.showMessageDialog(parent.getProperty("configSnapshot_createSASFailed_lessthan16"),
							parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
					} else {
						msg.showMessageDialog(parent.getProperty("configSnapshot_createSASFailed"),
							parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
					}

				}
			} catch (Exception ex) {
				Tool.printDebugMsg(ex);
				ex.printStackTrace();		
				parent.m_freezeDlg.setVisible(false);
				if((long)MESize < 16) {
					msg.showMessageDialog(parent.getProperty("configSnapshot_createSASFailed_lessthan16"),
						parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
				} else {
					msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMSFailed"),
						parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
				}
			}
			// The freeze dialog is hidden after each row; the worker also hides it when it
			// finishes.
			parent.m_freezeDlg.setVisible(false);
		}
		Tool.printDebugMsg("All SMS create complete");			
		
		DummySMP newSMP = null;
		
		try {
			// Both SMS objects go into one SMP. On failure the method hides the freeze dialog,
			// shows the status-1 or general message, and returns null.
			newSMP = DummySMP.create(newSMS[0], newSMS[1], parent.getCurrentDevice());
			parent.getCurrentDevice().setIOTimeout(2);
		} catch( Exception ex ) {
			Tool.printDebugMsg(ex);
			ex.printStackTrace();
			parent.m_freezeDlg.setVisible(false);
			if(ex instanceof EIException && 
			((EIException)ex).status == 1) {
				msg.showMessageDialog(parent.getProperty("configSnapshot_operationIsInProgress"), 
					parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
			}else{
				msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMPFailed")+" !", 
					parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);				
			}

			return null;
		}				
		
		if(newSMP != null){
			try {
				// Maps the combo index to the device priority: Low 0 gives 1, Medium 1 gives 3,
				// High 2 gives 5. Failures here and in setName are only logged, and the SMP is
				// still returned.
				newSMP.realSMP.setPriority(priorityComboBox.getSelectedIndex()*2+1);
			} catch( Exception ex ) {
				Tool.printDebugMsg(ex);
				ex.printStackTrace();
			}
		
			try {				
				newSMP.realSMP.setName(dataServiceCode.preDefinedObjAttribute[0], txtFildName.getText());
			} catch( Exception ex ) {
				Tool.printDebugMsg(ex);
				ex.printStackTrace();
			}
		
			// Sync starts when rbutSync[0] is selected, passing the initial-copy checkbox state.
			// Otherwise a copy starts unless actMode is 1, in which case the step-3 worker adds a
			// schedule instead.
			if ( rbutSync[0].isSelected() ) {
				try {
					newSMP.startSync(chkEnableInitCopy.isSelected());
					splitMirrorPane.createPreviousJob();
				} catch( Exception ex ) {
					Tool.printDebugMsg(ex);
					ex.printStackTrace();
					parent.m_freezeDlg.setVisible(false);
					msg.showMessageDialog(parent.getProperty("SplitMirror_StartSyncFailed")+" !", 
						parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
				}			
			} else {
				if(rbutSync[1].isSelected() && actMode != 1)
					try {
							newSMP.startCopy();
							splitMirrorPane.createPreviousJob();
					} catch( Exception ex ) {
						Tool.printDebugMsg(ex);
						ex.printStackTrace();						
						msg.showMessageDialog(parent.getProperty("SplitMirror_StartCopyFailed")+" !", 
							parent.getProperty("notificationDialogTitle_Error"), JOptionPane.ERROR_MESSAGE);
					}
			}
		}
		
			
		return newSMP;
	}

	 

	//Previous button clicked
	void jButtonPre_actionPerformed(ActionEvent e) {
		// Re-enters show() one step back. show() resets usedPart, so the earlier partition
		// analysis is lost until a partition is clicked again.
		show(showType, step-1, mirror_option);
	}

	//Cancel button clicked
	void jButtonCancel_actionPerformed(ActionEvent e) {
		// Clears params before hiding; the Escape key hides the dialog without doing this.
		params = null;
		setVisible(false);
	}

	/**
	 * Tests membership in jPanel1 rather than the visible flag, because grpBoxSAS is shown by
	 * adding it to jPanel1 and hidden by removing it.
	 */
	private boolean isSASGroupVisible(){
		for(int i=0; i<this.jPanel1.getComponentCount(); i++){
			if(jPanel1.getComponent(i) == grpBoxSAS)
					return true;
		}
		return false;
	}

	//OK / Next button pressed
	void createSAS_actionPerformed(ActionEvent e) {
		//block when the system SMP limit has been reached
		if( parent.getCurrentDevice().SMPs.size() >= SMP_SYSTEM_LIMIT){
			msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SMPCountReachedLimit").replaceAll("#VP_LIMIT#", String.valueOf(SMP_SYSTEM_LIMIT))+"!", 
			parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		// The SAS checks apply while grpBoxSAS is in jPanel1. Its partition must differ from the
		// SMS pick on the same LD or LV, and a partition must be selected. The selected SMS
		// partition must also not already be a SAS.
		if(isSASGroupVisible() && (!checkSASCreateInput())) {
			msg.showMessageDialog(parent.getProperty("configSnapshot_createSAS_samePartition")+".", 
				parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);				
			return;
		}
			
		if (isSASGroupVisible() && (SASPartitionPane.getSelectedIndex()==-1)) {
			msg.showMessageDialog(parent.getProperty("configSnapshot_createSAS_msg_1"), 
				parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);				
			return;
		}
	
		if(checkSMSSelectedSAS()) {
			msg.showMessageDialog(parent.getProperty("configSnapshot_createSAS_AllocatedForSAS")+".", 
				parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		long[][] List = null;
		// TYPE_CREATE_SMS goes no further than the checks above; the other two types advance by
		// step.
		if(showType == this.TYPE_CREATE_SMP || showType == this.TYPE_COPY_BAT){
			// Step 1 reads the source from the SMS list and the SAS drive from the SAS list; ids
			// stay 0 if nothing is selected. It then decides which objects must be created and
			// builds row 0 of params.
			if(step == 1) {
				this.params = null;
				Object smsldlvObj = SMSLDLVPane.listLd.getSelectedValue();
				Object sasldlvObj = SASLDLVPane.listLd.getSelectedValue();
			
				int sasldId = 0;
				int srcldId = 0;
				
				if ( smsldlvObj instanceof DummyLD) {
					DummyLD ld = (DummyLD)smsldlvObj;
					srcldId = ld.getId();
					List = ld.realLD.partitionData;
				} else if ( smsldlvObj instanceof DummyLV) {
					DummyLV lv = (DummyLV)smsldlvObj;
					srcldId = lv.getId();
					List = lv.realLV.partitionData;
				}

				if ( sasldlvObj instanceof DummyLD) {
					DummyLD ld = (DummyLD)sasldlvObj;
					sasldId = ld.getId();					
				} else if ( sasldlvObj instanceof DummyLV) {
					DummyLV lv = (DummyLV)sasldlvObj;
					sasldId = lv.getId();
				}
				
				//check if source is SMS && targetSMS, block it
				DummySMS sms = null;
				// A partition that is already a target SMS cannot become a source; this test is
				// made for TYPE_CREATE_SMP.
				if( showType == CreateSplitMirrorFrame.TYPE_CREATE_SMP &&
					(sms = (DummySMS)parent.getCurrentDevice().getSMS(srcldId, SMSPartitionPane.getSelectedIndex()))!=null &&
					sms.isDestSMS()	){
					msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_alreadyDestSMS"), 
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);							
					return;				
				}
				
				//check if the source is already a SMS, block it if source is SMS
				if( isSASGroupVisible() && 
					parent.getCurrentDevice().isSMSPart(sasldId, SASPartitionPane.getSelectedIndex())
				) {
					msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_alreadySMS"), 
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
						return;
				}
				
				// createSrcSMS is set when no SMS exists at the chosen source partition, and
				// createSrcSAS when no SAS exists at the chosen SAS partition. The next test
				// overrides createSrcSAS for a whole-disk pick.
				createSrcSMS = parent.getCurrentDevice().getSMS(srcldId, SMSPartitionPane.getSelectedIndex())==null;
				if(isSASGroupVisible()){
					createSrcSAS = parent.getCurrentDevice().getSAS(sasldId, SASPartitionPane.getSelectedIndex())==null;
				} else {
					createSrcSAS = false;
				}
				
				if(!usedPart){
					createSrcSAS = true; //override create sas when chosen unused partition for 1st time
				}

				// Builds row 0 in one of five ways. A whole-disk pick gives [sas, 0, sas, 0]. A
				// new SAS uses the picked partitions. An SMS already at the source partition
				// reuses the SAS it belongs to. A SAS on partition 0 uses that partition of the
				// source drive. Otherwise the picked partitions are used.
				if(!usedPart){
					this.params = new SMPParams(sasldId); //whole disk configuration
				} else {	
					if(createSrcSAS){				
						this.params = new SMPParams(sasldId, SASPartitionPane.getSelectedIndex(), srcldId, SMSPartitionPane.getSelectedIndex());
					} else {
						DummySMS srcSMS = null;
						DummySAS sas = null;					
						if( (srcSMS = (DummySMS)parent.getCurrentDevice().getSMS(srcldId, SMSPartitionPane.getSelectedIndex())) != null){
							sas = (DummySAS)parent.getCurrentDevice().getSAS(srcSMS.realSMS.getSASUid());
							if(sas != null){
								int sasld = 0;
								int sasldpart = 0;
								DummySASMediaExtent dMe = (DummySASMediaExtent)sas.getBelongMediaExtent().get(0);
								sasld = dMe.realSASMediaExtent.getLdLvId();
								sasldpart = dMe.realSASMediaExtent.getPartitionIndex();
								this.params = new SMPParams(sasld, sasldpart, srcldId, SMSPartitionPane.getSelectedIndex()); //reused previous sas found
							}
						} else if (sasPart0Exist)	{	
							this.params = new SMPParams(srcldId, 0, srcldId, SMSPartitionPane.getSelectedIndex()); //same as part 0				
						} else {
							this.params = new SMPParams(sasldId, SASPartitionPane.getSelectedIndex(), srcldId, SMSPartitionPane.getSelectedIndex());
						}
					}
				}
				
				// Each failed status clears params and keeps the dialog on step 1. The too-small
				// check is skipped when a new SAS is to be created. The constructor keeps only the
				// last failing check, so just one reason is shown even if several apply.
				if(!createSrcSAS && this.params.getStatus() ==  this.params.STATUS_SAS_2_SMALL){
					msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SASPartSize2Small")+" .", 
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
					this.params = null;
					return;
				}				

				if(this.params.getStatus() ==  this.params.STATUS_SAS_ALREADY_SMS){
					msg.showMessageDialog(parent.getProperty("configSnapshot_createSASUsingSMS")+" .", 
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
					this.params = null;
					return;
				}				

				if(this.params.getStatus() ==  this.params.STATUS_SRC_SHUTDOWN){
					msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SMSLdLvShutdown")+" .", 
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
					this.params = null;
					return;
				} else if(this.params.getStatus() ==  this.params.STATUS_SAS_SHUTDOWN){
					msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SASLdLvShutdown")+" .", 
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
					this.params = null;
					return;
				}
				
				// The SAS/SMS drive mismatch counts while grpBoxSAS is shown. The constructor sets
				// it for a mirror whose SAS drive and source drive differ.
				if(isSASGroupVisible() && this.params.getStatus() ==  this.params.STATUS_SRC_SAS_NOT_EQUAL_SMS_LDLV){
					msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SASAndSMSLdNotTheSame")+" .", 
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
					this.params = null;
					return;
				}
				
				if(this.params.getStatus()== this.params.STATUS_SRC_SAS_PART_MAPPED){
					msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_PartMapped")+" .", 
						parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
					this.params = null;
					return;
				}
				
				// A mirror goes straight to step 2. A copy whose SAS and SMS coordinates coincide,
				// such as [5, 0, 5, 0], will need a split in createSMP, so the user is asked
				// first; No keeps the dialog on step 1.
				int[][] vals = this.params.getParams();
				if(mirror_option == 1){
					show(showType, 2, mirror_option);
				}else{					
					if(vals[0][0]==vals[0][2] && vals[0][1]==vals[0][3] ){
						if(JOptionPane.YES_OPTION ==
							msg.showConfirmDialog(parent.getProperty("SplitMirror_Msg_NeedSplitConfirm")+" ?", 
								parent.getProperty("notificationDialogTitle_Question"), 
								JOptionPane.YES_NO_OPTION)){
							show(showType, 2, mirror_option);
						}
					} else {
						show(showType, 2, mirror_option);
					}
				}
						
			} else if(step == 2) {
				// Step 2 checks the target size, builds row 1 with setDestParams and checks the
				// existing SMS against pair limits. It then moves to the summary, with a schedule
				// dialog in between for a scheduled copy. For a BAT copy createSrcSMS is forced
				// true here.
				if(showType == this.TYPE_COPY_BAT){
					createSrcSMS = true;
				}	
				Object smsldlvObj = SMSLDLVPane.listLd.getSelectedValue();
				Object sasldlvObj = SASLDLVPane.listLd.getSelectedValue();
				int destldId = 0;
				int sasldId = 0;
				long srcSize = 0;
				long destSize = 0;
				
				Object src =  this.parent.getCurrentDevice().getLd(params.getSrcLdLvId());
				if ( src == null) src = this.parent.getCurrentDevice().getLv(params.getSrcLdLvId());				
				
				if ( smsldlvObj instanceof DummyLD) {
					DummyLD ld = (DummyLD)smsldlvObj;
					destldId = ld.getId();	
					// The target size is column 1 of partitionData for the selected partition.
					destSize = ld.realLD.partitionData[SMSPartitionPane.getSelectedIndex()][1];
				} else if ( smsldlvObj instanceof DummyLV) {
					DummyLV lv = (DummyLV)smsldlvObj;
					destldId = lv.getId();
					destSize = lv.realLV.partitionData[SMSPartitionPane.getSelectedIndex()][1];					
				}

				if ( sasldlvObj instanceof DummyLD) {
					DummyLD ld = (DummyLD)sasldlvObj;
					sasldId = ld.getId();
				} else if ( sasldlvObj instanceof DummyLV) {
					DummyLV lv = (DummyLV)sasldlvObj;
					sasldId = lv.getId();
				}

				
				// With partitions in use the check is partition against partition, less
				// vc_container when a new SAS is to be made. A source of 10240 then needs a target
				// of at least 9728.
				if(usedPart){
					if ( src instanceof DummyLD) {
						DummyLD ld = (DummyLD)src;
						srcSize = ld.realLD.partitionData[params.getSrcPartIdx()][1];
					} else if ( src instanceof DummyLV) {
						DummyLV lv = (DummyLV)src;
						srcSize = lv.realLV.partitionData[params.getSrcPartIdx()][1];					
					}
					if(createSrcSAS) srcSize -= vc_container; //sas occupied, exclude
						
					if(destSize < srcSize){
						msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SrcSMSSizeTooLarge")+" !", 
							parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
						return;
					}
				} else { //whole disk check
				
					// Whole-disk picks compare whole LD/LV sizes; a BAT copy makes no size check
					// here.
					DummyLD srcld = null;
					DummyLV srclv = null;
					if(showType!=this.TYPE_COPY_BAT){
						srcld = (DummyLD)parent.getCurrentDevice().getLd(params.getSrcLdLvId());
						if(srcld != null)
							srcSize = srcld.getSize();		
						if(srcld == null){
							srclv = (DummyLV)parent.getCurrentDevice().getLv(params.getSrcLdLvId());
							srcSize = srclv.getSize();						
						}
	
						if(destSize < srcSize){
							msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SrcSMSSizeTooLarge")+" !", 
								parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
							return;
						}	
					}
				}

							
				// Using the source LD/LV as target needs confirmation, and No leaves the dialog on
				// step 2. The target SAS is partition 0 of the target drive when that partition is
				// a SAS. Otherwise it is the picked SAS partition when partitions are in use, or
				// partition 0 of the SAS drive for a whole-disk pick.
				if(params.getSrcLdLvId() == destldId) {
					if(JOptionPane.YES_OPTION ==
						msg.showConfirmDialog(parent.getProperty("SplitMirror_Msg_SrcDestLdLvTheSame")+" ?", 
							parent.getProperty("notificationDialogTitle_Question"), 
							JOptionPane.YES_NO_OPTION)){
							
						int code = 0;
						if(usedPart){
							if(sasPart0Exist){
								code = params.setDestParams(destldId, 0, destldId, SMSPartitionPane.getSelectedIndex());
							} else {
								code = params.setDestParams(sasldId, SASPartitionPane.getSelectedIndex(), destldId, SMSPartitionPane.getSelectedIndex());
							}
						} else {
							code = params.setDestParams(sasldId, 0, sasldId, 0);
						}
						String ret = "";
	
						if(code == SMPParams.STATUS_ALREADY_TARGET_SMS){
							ret = parent.getProperty("SplitMirror_Msg_alreadyTargetSMS");
						} else if(code == SMPParams.STATUS_SAS_2_SMALL){
							ret = parent.getProperty("SplitMirror_Msg_SASPartSize2Small")+" .";		
						}else if(code == SMPParams.STATUS_DEST_SHUTDOWN){
							ret = parent.getProperty("SplitMirror_Msg_SMSLdLvShutdown")+" .";		
						}else if(code == SMPParams.STATUS_SAS_SHUTDOWN){
							ret = parent.getProperty("SplitMirror_Msg_SASLdLvShutdown")+" .";		
						}else if(code == SMPParams.STATUS_SRC_SAS_NOT_EQUAL_SMS_LDLV){
							ret = parent.getProperty("SplitMirror_Msg_SASAndSMSLdNotTheSame");
						}else if(code == SMPParams.STATUS_DEST_SAS_SAME_AS_SRC_SAS){
							ret = parent.getProperty("SplitMirror_Msg_DestSASSameAsSrc");
						}else if(code == SMPParams.STATUS_DEST_SMS_SAME_AS_SRC_SMS){
							ret = parent.getProperty("SplitMirror_Msg_DestSMSSameAsSrc");
						}else if(code == SMPParams.STATUS_DEST_SAS_SAME_AS_SRC_SMS){
							ret = parent.getProperty("SplitMirror_Msg_DestSASSameAsSrcSMS");
						}else if(code == SMPParams.STATUS_DEST_SMS_SAME_AS_SRC_SAS){
							ret = parent.getProperty("SplitMirror_Msg_DestSMSSameAsSrcSAS");
						}else if(code == SMPParams.STATUS_SRC_PART_MAPPED){
							ret = parent.getProperty("SplitMirror_Msg_PartMapped");
						}else if(code == SMPParams.STATUS_SRC_SAS_PART_MAPPED){
							ret = parent.getProperty("SplitMirror_Msg_PartMapped");
						}else if(code == SMPParams.STATUS_SAS_ALREADY_SMS){
							ret = parent.getProperty("configSnapshot_createSASUsingSMS");
						}else if(code == SMPParams.STATUS_DEST_ALREADY_SRC){
							ret = parent.getProperty("configSnapshot_createTargetUsingSrc");
						}
						
						// Any code other than STATUS_OK keeps the dialog on step 2 with the
						// matching message.
						if(code != SMPParams.STATUS_OK){
							msg.showMessageDialog(ret, 
								parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
							return;
						}							
					} else {
						return;
					}
				} else {
	
					// Uses the same coordinate choice and message mapping as the confirmed
					// same-drive branch above.
					int code = 0;
					if(usedPart){
						if(sasPart0Exist){
							code = params.setDestParams(destldId, 0, destldId, SMSPartitionPane.getSelectedIndex());
						} else {
							code = params.setDestParams(sasldId, SASPartitionPane.getSelectedIndex(), destldId, SMSPartitionPane.getSelectedIndex());
						}
					} else {
						code = params.setDestParams(sasldId, 0, sasldId, 0);
					}
					String ret = "";

					if(code == SMPParams.STATUS_ALREADY_TARGET_SMS){
						ret = parent.getProperty("SplitMirror_Msg_alreadyTargetSMS");
					}else if(code == SMPParams.STATUS_SAS_2_SMALL){
						ret = parent.getProperty("SplitMirror_Msg_SASPartSize2Small")+" .";		
					}else if(code == SMPParams.STATUS_SRC_SAS_NOT_EQUAL_SMS_LDLV){
						ret = parent.getProperty("SplitMirror_Msg_SASAndSMSLdNotTheSame");
					}else if(code == SMPParams.STATUS_DEST_SHUTDOWN){
						ret = parent.getProperty("SplitMirror_Msg_SMSLdLvShutdown")+" .";		
					}else if(code == SMPParams.STATUS_SAS_SHUTDOWN){
						ret = parent.getProperty("SplitMirror_Msg_SASLdLvShutdown")+" .";		
					}else if(code == SMPParams.STATUS_DEST_SAS_SAME_AS_SRC_SAS){
						ret = parent.getProperty("SplitMirror_Msg_DestSASSameAsSrc");
					}else if(code == SMPParams.STATUS_DEST_SMS_SAME_AS_SRC_SMS){
						ret = parent.getProperty("SplitMirror_Msg_DestSMSSameAsSrc");
					}else if(code == SMPParams.STATUS_DEST_SAS_SAME_AS_SRC_SMS){
						ret = parent.getProperty("SplitMirror_Msg_DestSASSameAsSrcSMS");
					}else if(code == SMPParams.STATUS_DEST_SMS_SAME_AS_SRC_SAS){
						ret = parent.getProperty("SplitMirror_Msg_DestSMSSameAsSrcSAS");
					}else if(code == SMPParams.STATUS_SRC_PART_MAPPED){
						ret = parent.getProperty("SplitMirror_Msg_PartMapped")+" !";
					}else if(code == SMPParams.STATUS_SRC_SAS_PART_MAPPED){
						ret = parent.getProperty("SplitMirror_Msg_PartMapped")+" !";
					}else if(code == SMPParams.STATUS_ALREADY_TARGET_SMS){
						ret = parent.getProperty("SplitMirror_Msg_alreadyTargetSMS");
					}else if(code == SMPParams.STATUS_SAS_ALREADY_SMS){
						ret = parent.getProperty("configSnapshot_createSASUsingSMS");
					}else if(code == SMPParams.STATUS_DEST_ALREADY_SRC){
						ret = parent.getProperty("configSnapshot_createTargetUsingSrc");
					}
					
					if(code != SMPParams.STATUS_OK){
						msg.showMessageDialog(ret, 
							parent.getProperty("notificationDialogTitle_Warning"), JOptionPane.WARNING_MESSAGE);
						return;
					} 			
				}


				// The Target flags follow the step-1 rule for the Src flags. When grpBoxSAS is not
				// shown, createTargetSAS is left unchanged unless the whole-disk override sets it.
				this.createTargetSMS = parent.getCurrentDevice().getSMS(destldId, SMSPartitionPane.getSelectedIndex())==null;
				if(isSASGroupVisible())
					this.createTargetSAS = parent.getCurrentDevice().getSAS(sasldId, SASPartitionPane.getSelectedIndex())==null;

				if (!usedPart) //override create sas when chosen unused partition for 1st time 
					this.createTargetSAS = true;
				
				// Rows whose SMS is about to be created are skipped. When row 0's SMS already
				// belongs to an SMP, canDoOp status 1 stops with a failure message; it is passed 1
				// for sync and 2 for copy. Otherwise any non-zero status stops on step 2, with
				// messages for the system limit (2) and the target limit (3).
				int[][] params = this.params.getParams();

				DummySMS[] newSMS = new DummySMS[params.length];
				//check if the target is already in SMS
				for ( int p=0; p<params.length; p++ ){
					Object volObj = null;
					volObj = this.parent.getCurrentDevice().getLd(params[p][0]);
					if ( volObj == null) volObj = this.parent.getCurrentDevice().getLv(params[p][0]);
					if(p==0 && this.createSrcSMS || p==1 && this.createTargetSMS) continue;
										
					newSMS[p] = (DummySMS)parent.getCurrentDevice().getSMS(params[p][2], params[p][3]);
					DummySMP newSMP =  null;
					if( newSMS[0]!=null ){
						if( (newSMP=newSMS[0].getSMP())!=null ){
							int status = newSMS[0].canDoOp("createPairAndSync", (this.rbutSync[0].isSelected()?1:2));
							if( status == 1){
								msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_CrateVMFailed") + " !", 
								parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
								return;
							}
						}
						int status = newSMS[0].canDoOp("createPairAndSync", (this.rbutSync[0].isSelected()?1:2));				
						if(status != 0){
							switch(status){
								case 2:
									//within the segment ok but exceeded the system limit
									msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_SMPCountReachedLimit").replaceAll("#VP_LIMIT#", String.valueOf(SMP_SYSTEM_LIMIT))+"!", 
									parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
								break;
								case 3:
									msg.showMessageDialog(parent.getProperty("SplitMirror_Msg_DestSMSCountReachedLimit"), 
									parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
									
								break;
							}
							return;
						}					
					}
				}
				
				// A mirror goes to the summary. A copy asks before a split as at step 1. A
				// scheduled copy with an NDMP server hides the wizard and opens the schedule
				// dialog, and if that dialog is not ready the run is cancelled and params cleared.
				if(mirror_option == 1){
					show(showType, 3, mirror_option);
				}else{
					if(params[1][0]==params[1][2] && params[1][1]==params[1][3] ){
						if(JOptionPane.YES_OPTION ==
							msg.showConfirmDialog(parent.getProperty("SplitMirror_Msg_NeedSplitConfirm")+" ?", 
								  parent.getProperty("notificationDialogTitle_Question"), 
								JOptionPane.YES_NO_OPTION)){												
							if(this.rbutCopy[1].isSelected() && parent.getCurrentDevice().connectedNdmpServer){ 
								this.setVisible(false);
								// The proposed start time is one minute from now, so 10:00:30
								// becomes 10:01:30.
								Calendar cal = Calendar.getInstance();
								cal.add(Calendar.MINUTE, 1); 
								ruleDialogVCSch.showNew(parent.getProperty("configSnapshot_scheduleNewSch"), cal.getTime());									
								if(ruleDialogVCSch.isReady2Create())
									show(showType, 3, mirror_option);		
								else
									jButtonCancel_actionPerformed(null);
							}else{	
								show(showType, 3, mirror_option);
							}
						}
					} else {
						if(this.rbutCopy[1].isSelected() && parent.getCurrentDevice().connectedNdmpServer){ 
							this.setVisible(false);
							Calendar cal = Calendar.getInstance();
							cal.add(Calendar.MINUTE, 1); 
							ruleDialogVCSch.showNew(parent.getProperty("configSnapshot_scheduleNewSch"), cal.getTime());							
							if(ruleDialogVCSch.isReady2Create())
								show(showType, 3, mirror_option);		
							else
								jButtonCancel_actionPerformed(null);
						}else{	
							show(showType, 3, mirror_option);
						}
					}
				}

			} else if(step == 3){
				//create the pair in the background; scheduled copy also adds the schedule
				if(parent.getCurrentDevice().connectedNdmpServer 
				   && rbutSync[1].isSelected() 
				   && rbutCopy[1].isSelected()
				){					
					// The scheduled branch calls createSMP(1), which skips startCopy, then points
					// the schedule at the new SMP and adds it. Both branches hold the device lock,
					// so creation calls from these workers do not overlap. The freeze dialog is
					// shown after start() and hidden by the worker.
					final SwingWorker worker = new SwingWorker() {
						public Object construct() {
							DummySMP dSMP;
							synchronized(parent.getCurrentDevice().realDevice) {
								if( (dSMP=createSMP(1))!=null){
									ruleDialogVCSch.setTargetSMP(dSMP.realSMP.getSMPIdString());
									ruleDialogVCSch.doAddSchedule();
								}
							}
							parent.m_freezeDlg.setVisible(false);
							return this;
						}
					};
					worker.start();
					parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingSAS"));
					parent.m_freezeDlg.setVisible(true);					
				}else{
					final SwingWorker worker = new SwingWorker() {
						public Object construct() {
							synchronized(parent.getCurrentDevice().realDevice) {
								createSMP(0);
							}
							parent.m_freezeDlg.setVisible(false);
							return this;
						}
					};
					worker.start();
					parent.m_freezeDlg.setMsg(parent.getProperty("operateSnapShot_creatingSAS"));
					parent.m_freezeDlg.setVisible(true);					
				}
				// The wizard hides at once while the worker runs; params stay set.
				setVisible(false);
			}
		}
	}

	/**
	 * Returns false when the SMS and SAS picks are the same LD, or the same LV, with the same
	 * partition index, such as LD 3 partition 1 in both panes. An LD paired with an LV passes.
	 */
	boolean checkSASCreateInput() {
		Object smsObj = SMSLDLVPane.listLd.getSelectedValue();
		Object sasObj = SASLDLVPane.listLd.getSelectedValue();

		if ( sasObj instanceof DummyLD && smsObj instanceof DummyLD ) {
			DummyLD targetLd = (DummyLD)sasObj;
			DummyLD sourceLd = (DummyLD)smsObj;
			if ( targetLd.getId() == sourceLd.getId())
				if(SMSPartitionPane.getSelectedIndex() == SASPartitionPane.getSelectedIndex())
					return false;
		}
		if ( sasObj instanceof DummyLV && smsObj instanceof DummyLV ) {
			DummyLV targetLv = (DummyLV)sasObj;
			DummyLV sourceLv = (DummyLV)smsObj;
			if ( targetLv.getId() == sourceLv.getId())
				if(SMSPartitionPane.getSelectedIndex() == SASPartitionPane.getSelectedIndex())
					return false;
		}
		return true;
	}
		
	/**
	 * True when the selected SMS partition is flagged as SAS in its partition pane.
	 */
	boolean checkSMSSelectedSAS() {
		return SMSPartitionPane.getIsSAS(SMSPartitionPane.getSelectedIndex());
	}
	
	/**
	 * Same test for the partition selected in the SAS pane.
	 */
	boolean checkSASSelectedSAS() {
		return SASPartitionPane.getIsSAS(SASPartitionPane.getSelectedIndex());
	}
	
	/**
	 * Reapplies the localized texts. priorityComboBox.setText empties and refills the combo, so
	 * its selection is reset.
	 */
	public void setText(){
		rbutCopy[0].setText(parent.getProperty("SplitMirror_RadioImmediate"));
		rbutCopy[1].setText(parent.getProperty("SplitMirror_RadioSchedule"));

		labPriority.setText(parent.getProperty("SplitMirror_LabelPriority") + " :");
		labName.setText(parent.getProperty("SplitMirror_LabelName") + " :");		
		chkEnableInitCopy.setText(parent.getProperty("SplitMirror_ChkBoxEnableInitCopy"));
		priorityComboBox.setText();
	}

	/**
	 * Renders LD rows as "<id label>: <id>, <tag>, <RAID>, <size label>: <size><unit>", and LV
	 * rows the same without the RAID part. Assignment by controller role without location gives
	 * (P)/(S), and by location and role gives (A)/(B), chosen by whether getAssign() is 0;
	 * otherwise there is no tag. One instance serves both list panes.
	 */
	class MyCellRenderer extends JLabel implements ListCellRenderer {
		
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus) {
			
			if (value != null) {
				if ( value instanceof DummyLD ) {
					
					DummyLD ld = (DummyLD)value;
					String assign = "";
					if ( !parent.getCurrentDevice().isAssignByLocation()) {
						if ( parent.getCurrentDevice().isAssignByCtlrRole()) {
							if ((ld.getAssign()) == 0) {
								assign = "(P), ";
							} else {
								assign = "(S), ";
							}
						} else {
							assign = "";
						}
					} else {
						if ( parent.getCurrentDevice().isAssignByCtlrRole()) {
							if ((ld.getAssign()) == 0) {
								assign = "(A), ";
							} else {
								assign = "(B), ";
							}
						}
						else {
							assign = "";
						}
					}		
					setText(parent.getProperty("IdLabel") + ": " + ld.getIdString() + ", "
							+ assign + ld.getRaidLvString() + ", " + parent.getProperty("SizeLabel") + ": "
							+ ld.getSize() + parent.getProperty("SizeUnitLabel_MB"));
				} else if ( value instanceof DummyLV ) {
					
					DummyLV lv = (DummyLV)value;
					String assign = "";
					if ( !parent.getCurrentDevice().isAssignByLocation()) {
						if ( parent.getCurrentDevice().isAssignByCtlrRole()) {
							if ((lv.getAssign()) == 0) {
								assign = "(P), ";							
							} else {
								assign = "(S), ";
							}
						} else {
							assign = "";
						}
					} else {
						if ( parent.getCurrentDevice().isAssignByCtlrRole()) {							
							if ((lv.getAssign()) == 0) {
								assign = "(A), ";
							} else {
								assign = "(B), ";
							}
						} else {
							assign = "";
						}
					}
					setText(parent.getProperty("IdLabel") + ": " + lv.getIdString()
							+ ", " + assign + parent.getProperty("SizeLabel") + ": "
							+ lv.getSize() + parent.getProperty("SizeUnitLabel_MB"));
				}
			}
			// Selected rows get the selected icon, a bold font and the selection colours. Other
			// rows copy the SMS list's colours, so both panes look alike.
			if (isSelected) {
				if (value instanceof DummyLD) {			
					setIcon(parent.getImageIcon("logicalDriveListSelectedIcon"));
				} else if ( value instanceof DummyLV ) {
					setIcon(parent.getImageIcon("logicalVolumeListSelectedIcon"));
				}
				setFont(getFont().deriveFont(Font.BOLD));
				setOpaque(true);
				this.setBackground(parent.selectedBackground);
				this.setForeground(parent.selectedForeground);
			} else {
				if (value instanceof DummyLD) {			
					setIcon(parent.getImageIcon("logicalDriveListIcon"));
				} else if ( value instanceof DummyLV ) {
					setIcon(parent.getImageIcon("logicalVolumeListIcon"));
				}
				this.setBackground(SMSLDLVPane.listLd.getBackground());
				this.setForeground(SMSLDLVPane.listLd.getForeground());
				setFont(getFont().deriveFont(Font.PLAIN));
			}
			return this;
		}
	}
	
	/**
	 * A press on a source row hides grpBoxSAS until a partition is clicked and loads the row's
	 * partitions with partition 0 selected. It points the SAS list at the same drive and, at step
	 * 2, sets the sync/copy choice from mirror_option. Both partition panes are then added back
	 * into their containers.
	 */
	class MouseListenerOnSMSLdLv extends MouseInputAdapter {
		
		public void mousePressed(MouseEvent e) {
			
			if (grpBoxSAS.isVisible()){
				jPanel1.remove(grpBoxSAS);
			}
			if(jPanelOption.isVisible()){
				jPanel1.remove(jPanelOption);
			}
			jPanel1.add(jPanelOption, null);				
			
			JList table = (JList) e.getSource();
			if (e.getButton() == MouseEvent.BUTTON1) {
								
				if( table.getSelectedIndex() < 0 ) {
					return;
				}
				
				// getSASInfoBySMSPartition fills in [LD/LV id, partition] of the SAS used by an
				// SMS on partition 0. Without such an SMS it stays [0, 0], which selects SAS
				// partition 0.
				int[] sasLdLvInfo = new int[2];
				if ( table.getSelectedIndex() >= 0 ) {
					if ( table.getSelectedValue() instanceof DummyLD ) {
						DummyLD ld = (DummyLD)table.getSelectedValue();
						SMSPartitionPane.setPartition(ld);
						SMSPartitionPane.setModifiable(1);
						SMSPartitionPane.setSelectedIndex(0);
						
						SASLDLVPane.setVisible(true);
						SASLDLVPane.setSelectedLdLv(ld);
						SASPartitionPane.setPartition(ld);
						if((parent.getCurrentDevice().getSMS(ld.realLD.getId(), 0))!=null)
							sasLdLvInfo = parent.getCurrentDevice().getSASInfoBySMSPartition(ld.realLD.getId(), 0);
						SASPartitionPane.setSelectedIndex(sasLdLvInfo[1]);
						
						cboxPane.setVisible(false);
							
						if((showType == TYPE_CREATE_SMP || showType == TYPE_COPY_BAT) && step == 2){
							cboxPane.setVisible(true);
							
							// Option 0 lets the user choose. A mirror forces sync and a copy
							// forces copy, and both buttons are hidden.
							if(mirror_option == 0){
								rbutSync[0].setVisible(true);
								rbutSync[1].setVisible(true);
							} else if(mirror_option == 1){
								rbutSync[0].setVisible(false);
								rbutSync[0].setSelected(true);							
								rbutSync[1].setVisible(false);
							} else if(mirror_option == 2){
								rbutSync[0].setVisible(false);
								rbutSync[1].setSelected(true); //start copy							
								rbutSync[1].setVisible(false);
							}
						}						
					} else if ( table.getSelectedValue() instanceof DummyLV ) {
						DummyLV lv = (DummyLV)table.getSelectedValue();
						SMSPartitionPane.setPartition(lv);
						SMSPartitionPane.setModifiable(1);
						SMSPartitionPane.setSelectedIndex(0);
						
						SASLDLVPane.setVisible(true);
						SASLDLVPane.setSelectedLdLv(lv);
						SASPartitionPane.setPartition(lv);
						if((parent.getCurrentDevice().getSMS(lv.realLV.getId(), 0))!=null)
							sasLdLvInfo = parent.getCurrentDevice().getSASInfoBySMSPartition(lv.realLV.getId(), 0);
						SASPartitionPane.setSelectedIndex(sasLdLvInfo[1]);			
						
						cboxPane.setVisible(false);
					
						if((showType == TYPE_CREATE_SMP || showType == TYPE_COPY_BAT) && step == 2){
							cboxPane.setVisible(true);
							
							if(mirror_option == 0){
								rbutSync[0].setVisible(true);
								rbutSync[1].setVisible(true);
							} else if(mirror_option == 1){
								rbutSync[0].setVisible(false);
								rbutSync[0].setSelected(true);							
								rbutSync[1].setVisible(false);
							} else if(mirror_option == 2){
								rbutSync[0].setVisible(false);
								rbutSync[1].setSelected(true); //start copy							
								rbutSync[1].setVisible(false);
							}
						}						
					
					}
					
					//show the sas already used by the selected sms
					if( sasLdLvInfo[0] != 0 && sasLdLvInfo[1] != 0){
						// The SAS pane switches to the SAS in use when both its id and partition
						// are non-zero, so a SAS on partition 0 keeps the drive chosen above.
						Object sasLdLv = null;
						sasLdLv = parent.getCurrentDevice().getLd(sasLdLvInfo[0]);
						if ( sasLdLv == null) sasLdLv = parent.getCurrentDevice().getLv(sasLdLvInfo[0]);
						if(sasLdLv != null){
							SASLDLVPane.setSelectedLdLv(sasLdLv);
							SASPartitionPane.setPartition(sasLdLv);
							SASPartitionPane.setSelectedIndex(sasLdLvInfo[1]);
						}
					}
					
					SMSPartitionPane.revalidate();
					SMSPartitionPane.repaint();
					SMSPartitionPane.setVisible(true);
					SMSPartitionPane.setModifiable(1);					
								
					SASPartitionPane.revalidate();
					SASPartitionPane.repaint();
					SASPartitionPane.setVisible(true);
					SASPartitionPane.setModifiable(1);
					// Re-adds the partition panes that reInitLdLvListModel detached.
					sasPane.add(SASPartitionPane, null);					
					
					sasPane.revalidate();
					sasPane.repaint();
				
					grpBoxSMS.add(SMSPartitionPane, null);									
				
					grpBoxSMS.revalidate();
					grpBoxSMS.repaint();
					SMSLDLVPane.repaint();
				}
				pack();
			} 
			validate();
			repaint();
		}
	}
	
	/**
	 * A press with no selection first selects row 0. The row's partitions are then loaded with
	 * partition 0 selected, and the OK button is enabled.
	 */
	class MouseListenerOnSASLdLv extends MouseInputAdapter {
		
		public void mousePressed(MouseEvent e) {
			
			JList table = (JList) e.getSource();
			if( table.getSelectedIndex() < 0 ) {
				table.setSelectedIndex(0);
			}
			
			if (e.getButton() == MouseEvent.BUTTON1) {
				if ( table.getSelectedIndex() >= 0 ) {
					if ( table.getSelectedValue() instanceof DummyLD ) {
						DummyLD ld = (DummyLD)table.getSelectedValue();
						SASPartitionPane.setPartition(ld);
						SASPartitionPane.setModifiable(1);
						SASPartitionPane.setSelectedIndex(0);
						jButtonOK.setEnabled(true);
					} else if ( table.getSelectedValue() instanceof DummyLV ) {
						DummyLV lv = (DummyLV)table.getSelectedValue();
						SASPartitionPane.setPartition(lv);
						SASPartitionPane.setModifiable(1);
						SASPartitionPane.setSelectedIndex(0);
						jButtonOK.setEnabled(true);						
					}
					
					SASPartitionPane.revalidate();
					SASPartitionPane.repaint();
					SASPartitionPane.setVisible(true);
					SASPartitionPane.setModifiable(1);					
					
					sasPane.add(SASPartitionPane, null);
					sasPane.revalidate();
					sasPane.repaint();
				}
								
				pack();
			} 
			validate();
			repaint();
		}
	}

	/**
	 * Holds the chosen coordinates as a 2x4 table: params[0] is the source and params[1] the
	 * target, each {SAS LD/LV id, SAS partition, SMS LD/LV id, SMS partition}. Each constructor
	 * fills row 0 and sets status from device checks; setDestParams validates and fills row 1.
	 */
	class SMPParams{
		int srcSasLdLvId = 0;
		int srcSasPartIdx = -1;		
		int srcLdLvId = 0;
		int srcPartIdx = -1;
		long srcMediaId = 0;
		long srcSASUid = 0;
		int destSasLdLvId = 0;
		int destSasPartIdx = -1;
		int destLdLvId = 0;
		int destPartIdx = -1;
		/**
		 * Row 1 stays all zero until setDestParams succeeds.
		 */
		int[][] params = new int[2][4];
			
		/**
		 * Status codes, where 0 means no problem was found. The constructors store a code in
		 * status, and setDestParams returns one.
		 */
		final static int STATUS_OK = 0;
	
		final static int STATUS_SRC_SAS_NOT_EQUAL_SMS_LDLV= 1;
		final static int STATUS_DEST_SAS_SAME_AS_SRC_SAS= 2;
		final static int STATUS_DEST_SMS_SAME_AS_SRC_SMS= 3;
		final static int STATUS_DEST_SAS_SAME_AS_SRC_SMS= 4;
		final static int STATUS_DEST_SMS_SAME_AS_SRC_SAS= 5;
		final static int STATUS_SRC_PART_MAPPED= 6;
		final static int STATUS_SRC_SAS_PART_MAPPED= 7;
		final static int STATUS_ALREADY_TARGET_SMS= 8;
		
		final static int STATUS_SRC_SHUTDOWN = 9;
		final static int STATUS_DEST_SHUTDOWN = 10;
		final static int STATUS_SAS_SHUTDOWN = 11;
		final static int STATUS_SAS_ALREADY_SMS = 12;
		final static int STATUS_DEST_ALREADY_SRC = 13;
		final static int STATUS_SAS_2_SMALL = 14;
		
		int status = 0;
		/**
		 * Whole-disk form: row 0 becomes [id, 0, id, 0], and the only check is for a shutdown
		 * source, looked up through getLd.
		 */
		SMPParams(int ldlvId ) {
			this.status = STATUS_OK;
			this.params[0][0] = this.srcSasLdLvId = ldlvId;
			this.params[0][1] = this.srcSasPartIdx = 0;
			this.params[0][2] = this.srcLdLvId = ldlvId;
			this.params[0][3] = this.srcPartIdx = 0;

			Object ldlvObj = null;
			ldlvObj = CreateSplitMirrorFrame.this.parent.getCurrentDevice().getLd(ldlvId); //test source
			if(ldlvObj != null){ 
				if(ldlvObj instanceof DummyLD){
					if(((DummyLD)ldlvObj).isShutdown())
						this.status = STATUS_SRC_SHUTDOWN;
				}else if (ldlvObj instanceof DummyLV){
					if(((DummyLV)ldlvObj).isShutdown())
						this.status = STATUS_SRC_SHUTDOWN;
				}
			}

		}
		/**
		 * BAT form: the SMS coordinates are -1 and srcMediaId carries the BAT UID. Later checks
		 * overwrite earlier ones, so a shutdown SAS drive wins over a SAS partition that is mapped
		 * or already an SMS.
		 */
		SMPParams(int srcSasLdLvId, int srcSasPartIdx,  long srcMediaId) {
			this.status = STATUS_OK;
			this.srcMediaId = srcMediaId;
			
			this.params[0][0] = this.srcSasLdLvId = srcSasLdLvId;
			this.params[0][1] = this.srcSasPartIdx = srcSasPartIdx;
			this.params[0][2] = this.srcLdLvId = -1;
			this.params[0][3] = this.srcPartIdx = -1;
			if(CreateSplitMirrorFrame.this.parent.getCurrentDevice().isBASMapped(srcSasLdLvId, srcSasPartIdx)) {
				status = this.STATUS_SRC_SAS_PART_MAPPED;
			}
			if(CreateSplitMirrorFrame.this.parent.getCurrentDevice().getSMS(srcSasLdLvId, srcSasPartIdx)!= null)
				status = this.STATUS_SAS_ALREADY_SMS;

			Object ldlvObj = null;
			ldlvObj = CreateSplitMirrorFrame.this.parent.getCurrentDevice().getLd(srcSasLdLvId); //test source
			if(ldlvObj != null){ 
				if(ldlvObj instanceof DummyLD){
					if(((DummyLD)ldlvObj).isShutdown())
						this.status = STATUS_SAS_SHUTDOWN;
				}else if (ldlvObj instanceof DummyLV){
					if(((DummyLV)ldlvObj).isShutdown())
						this.status = STATUS_SAS_SHUTDOWN;
				}
			}
		}
		
		/**
		 * Checks run in order and each hit overwrites status, so the last applicable one is kept.
		 * The order is: drive mismatch for a mirror, SAS partition mapped, SAS partition already
		 * an SMS, SAS drive shutdown, SAS partition under vc_container, source shutdown. A 256 SAS
		 * partition that is also mapped reports STATUS_SAS_2_SMALL.
		 */
		SMPParams(int srcSasLdLvId, int srcSasPartIdx, int srcLdLvId, int srcPartIdx) {
			this.status = STATUS_OK;
			this.params[0][0] = this.srcSasLdLvId = srcSasLdLvId;
			this.params[0][1] = this.srcSasPartIdx = srcSasPartIdx;		
			this.params[0][2] = this.srcLdLvId = srcLdLvId;
			this.params[0][3] = this.srcPartIdx = srcPartIdx;

			if(CreateSplitMirrorFrame.this.mirror_option == 1 && this.srcSasLdLvId != this.srcLdLvId) 
				this.status = STATUS_SRC_SAS_NOT_EQUAL_SMS_LDLV;

			if(CreateSplitMirrorFrame.this.parent.getCurrentDevice().isBASMapped(srcSasLdLvId, srcSasPartIdx)) {
				this.status = STATUS_SRC_SAS_PART_MAPPED;
			}

			if(CreateSplitMirrorFrame.this.parent.getCurrentDevice().getSMS(srcSasLdLvId, srcSasPartIdx)!= null)
				status = this.STATUS_SAS_ALREADY_SMS;

			Object sasldlvObj = null;
			Object srcldlvObj = null;
			sasldlvObj = CreateSplitMirrorFrame.this.parent.getCurrentDevice().getLd(srcSasLdLvId);
			if(sasldlvObj != null){ 
				if(sasldlvObj instanceof DummyLD){
					if(((DummyLD)sasldlvObj).isShutdown())
						this.status = STATUS_SAS_SHUTDOWN;
					if(((DummyLD)sasldlvObj).realLD.partitionData[srcSasPartIdx][1] < vc_container)
						this.status = STATUS_SAS_2_SMALL;						
				}else if (sasldlvObj instanceof DummyLV){
					if(((DummyLV)sasldlvObj).isShutdown())
						this.status = STATUS_SAS_SHUTDOWN;
					if(((DummyLV)sasldlvObj).realLV.partitionData[srcSasPartIdx][1] < vc_container)
						this.status = STATUS_SAS_2_SMALL;					
				}
			}
			
			srcldlvObj = CreateSplitMirrorFrame.this.parent.getCurrentDevice().getLd(srcLdLvId);
			if(srcldlvObj != null){ 
				if(srcldlvObj instanceof DummyLD){
					if(((DummyLD)srcldlvObj).isShutdown())
						this.status = STATUS_SRC_SHUTDOWN;
				}else if (sasldlvObj instanceof DummyLV){
					if(((DummyLV)srcldlvObj).isShutdown())
						this.status = STATUS_SRC_SHUTDOWN;
				}
			}				
		}

		int getStatus(){
			return status;
		}
		
		int getSrcLdLvId(){
			return srcLdLvId;
		}	

		int getSrcPartIdx(){
			return srcPartIdx;
		}	
		
		int getSrcSasPartId(){return this.srcSasPartIdx;}
		
		//returns STATUS_OK and stores the target params, otherwise the failing status
		int setDestParams(int destSasLdLvId, int destSasPartIdx, int destLdLvId, int destPartIdx) {
			
			// Returns the first failing check and leaves row 1 untouched; on success it stores row
			// 1 and returns 0, which is STATUS_OK. It checks for a target that is already a target
			// or source SMS, a mirror drive mismatch, and a target equal to the source SMS or SAS.
			// Then come a source SMS equal to the target SAS, mapped partitions, a SAS partition
			// already an SMS, a SAS drive shut down or too small, and a target drive shut down.
			DummySMS sms = null;
			if( 
				(sms = (DummySMS)CreateSplitMirrorFrame.this.parent.getCurrentDevice().getSMS(destLdLvId, destPartIdx))!=null
				&& sms.isDestSMS()
			){
				return this.STATUS_ALREADY_TARGET_SMS;
			}
			
			if( 
				(sms = (DummySMS)CreateSplitMirrorFrame.this.parent.getCurrentDevice().getSMS(destLdLvId, destPartIdx))!=null
				&& sms.isSrcSMS()
			){
				return this.STATUS_DEST_ALREADY_SRC;
			}			
			
			if(CreateSplitMirrorFrame.this.mirror_option == 1 && CreateSplitMirrorFrame.this.isSASGroupVisible()
				&& destSasLdLvId != destLdLvId)
				return this.STATUS_SRC_SAS_NOT_EQUAL_SMS_LDLV;
			
			// A source SMS on LD 4 partition 2 with a target on LD 4 partition 2 returns
			// STATUS_DEST_SMS_SAME_AS_SRC_SMS.
			if(this.srcLdLvId == destLdLvId && this.srcPartIdx == destPartIdx)
				return this.STATUS_DEST_SMS_SAME_AS_SRC_SMS;				

			if(this.srcSasLdLvId == destLdLvId && this.srcSasPartIdx == destPartIdx)
				return this.STATUS_DEST_SAS_SAME_AS_SRC_SMS;
			
			if(CreateSplitMirrorFrame.this.isSASGroupVisible()){
				if(this.srcLdLvId == destSasLdLvId && this.srcPartIdx == destSasPartIdx)
					return this.STATUS_DEST_SMS_SAME_AS_SRC_SAS;
			}
														
			if(CreateSplitMirrorFrame.this.isSASGroupVisible() 
					&& CreateSplitMirrorFrame.this.parent.getCurrentDevice().isBASMapped(destSasLdLvId, destSasPartIdx)){
				return this.STATUS_SRC_SAS_PART_MAPPED;
			} 
					
			if(CreateSplitMirrorFrame.this.parent.getCurrentDevice().isBASMapped(destLdLvId, destPartIdx)){
				return this.STATUS_SRC_PART_MAPPED;
			} 						

			if(CreateSplitMirrorFrame.this.parent.getCurrentDevice().getSMS(destSasLdLvId, destSasPartIdx)!= null){
				return this.STATUS_SAS_ALREADY_SMS;
			}	

			Object destSasldlvObj = null;
			Object destldlvObj = null;			
			Object srcldlvObj = null;

			destSasldlvObj = CreateSplitMirrorFrame.this.parent.getCurrentDevice().getLd(destSasLdLvId);
			if(destSasldlvObj != null && destSasldlvObj instanceof DummyLD) {						
				DummyLD ld = (DummyLD)destSasldlvObj;		
				if(ld.isShutdown())
					return this.STATUS_SAS_SHUTDOWN;		
				// The size here comes from the partition list rather than partitionData; anything
				// under vc_container is rejected.
				if(((Long)ld.partition.get(destSasPartIdx)).longValue() < vc_container)
					return this.STATUS_SAS_2_SMALL;
			} else if(destSasldlvObj != null && destSasldlvObj instanceof DummyLV) {						
				DummyLV lv = (DummyLV)destSasldlvObj;		
				if(lv.isShutdown())
					return this.STATUS_SAS_SHUTDOWN;		
				if(((Long)lv.partition.get(destSasPartIdx)).longValue() < vc_container)
					return this.STATUS_SAS_2_SMALL;
			}

			srcldlvObj = CreateSplitMirrorFrame.this.parent.getCurrentDevice().getLd(srcLdLvId);
			if(srcldlvObj == null) 
				srcldlvObj = CreateSplitMirrorFrame.this.parent.getCurrentDevice().getLv(srcLdLvId);			
			
			destldlvObj = CreateSplitMirrorFrame.this.parent.getCurrentDevice().getLd(destLdLvId);
			if(destldlvObj == null) destldlvObj = CreateSplitMirrorFrame.this.parent.getCurrentDevice().getLv(destLdLvId);
			if(destldlvObj != null && destldlvObj instanceof DummyLD) {
						
				DummyLD ld = (DummyLD)destldlvObj;		
				if(ld.isShutdown())return this.STATUS_DEST_SHUTDOWN;		
								
			} else if(destldlvObj != null && destldlvObj instanceof DummyLV) {
				DummyLV lv = (DummyLV)destldlvObj;		
				if(lv.isShutdown())return this.STATUS_DEST_SHUTDOWN;		
			}

			this.params[1][0] = this.destSasLdLvId = destSasLdLvId;
			this.params[1][1] = this.destSasPartIdx = destSasPartIdx;		
			this.params[1][2] = this.destLdLvId = destLdLvId;
			this.params[1][3] = this.destPartIdx = destPartIdx;						
			return 0;
		}
		
		int[][] getParams(){			
			return params;
		}
	}
	
	/**
	 * A click on a source partition recomputes usedPart and sasPart0Exist. It then shows grpBoxSAS
	 * when partitions are in use, the selected partition is not an SMS and partition 0 is not a
	 * SAS.
	 */
	class MouseListenerOnSMSPartition extends MouseInputAdapter {
		
		public void mouseClicked(MouseEvent e) {
			
			usedPart = false;
			sasPart0Exist = false;
			
			Object ldlvObj1 = SMSLDLVPane.listLd.getSelectedValue();
			if(SMSLDLVPane.listLd.getSelectedIndex() >= 0){ 
				if ( ldlvObj1 instanceof DummyLD ) {
					DummyLD ld = (DummyLD)ldlvObj1;
					// usedPart starts true when there is more than one partition; otherwise the
					// loop sets it if a partition is mapped, SAS/BAS or SMS. A single plain
					// unmapped partition leaves it false, which step 1 treats as a whole-disk
					// pick.
					usedPart = ld.realLD.partitionData.length>1; //show sas when more than 1 partition is present
					//if partition list contains mapped, bas or sms, then show sas configuration, otherwise not
					for(int i=0;i<ld.realLD.partitionData.length;i++){
						if(usedPart || ld.isPartitionMapped(i) || ld.isPartitionSASorBAS(i) || ld.isPartSMS(i)){
							usedPart = true;
							break;
						}
					}
					
					if(SMSPartitionPane.getIsSAS(0))
						sasPart0Exist = true;
				} else if ( ldlvObj1 instanceof DummyLV) {
					DummyLV lv = (DummyLV)ldlvObj1;
					usedPart = lv.realLV.partitionData.length>1; //show sas when more than 1 partition is present

					for(int i=0;i<lv.realLV.partitionData.length;i++){
						if(usedPart || lv.isPartitionMapped(i) || lv.isPartitionSASorBAS(i) || lv.isPartSMS(i)){
							usedPart = true;
							break;
						}
					}
					
					if(SMSPartitionPane.getIsSAS(0))
						sasPart0Exist = true;
				}	

				//remove sas pane first before show
				if (grpBoxSAS.isVisible()) jPanel1.remove(grpBoxSAS);
				if(jPanelOption.isVisible())jPanel1.remove(jPanelOption);
				
				if(usedPart &&
					!SMSPartitionPane.isSMSPartition(SMSPartitionPane.getSelectedIndex()) &&
					!sasPart0Exist) 
					jPanel1.add(grpBoxSAS, null);	
				
				// With a SAS on partition 0, the SAS pane selects that partition even though the
				// group stays hidden.
				if(sasPart0Exist)				
					SASPartitionPane.setSelectedIndex(0);
				
				jPanel1.add(jPanelOption, null);						

			}
			pack();
			validate();
			repaint();

		}

		public void mouseReleased(MouseEvent e) {
			// Prints the selected list index to standard output on each mouse release.
			System.out.println("Selected " + SMSLDLVPane.listLd.getSelectedIndex());
		}
	}
	
	/**
	 *  Beaninfo for the Bean class, built on a convenience base class
	 *  for easier setup of the properties.
	 */
	public static class BeanBeanInfo extends BaseBeanInfo
	{
		/**
		 * Found for Bean through the JavaBeans naming convention of class name plus "BeanInfo".
		 * Properties are declared in display order under Source Volume, Target Volume and
		 * Scheduler, and type has no category.
		 */
		public BeanBeanInfo()
		{
			super(Bean.class);
			addProperty("type");
			addProperty("srcLdLvId").setCategory("Source Volume").setDisplayName("LD/LV ID");
			addProperty("srcPartition").setCategory("Source Volume").setDisplayName("Partition");
			addProperty("srcSize").setCategory("Source Volume").setDisplayName("Size");
			
			addProperty("destLdLvId").setCategory("Target Volume").setDisplayName("LD/LV ID");
			addProperty("destPartition").setCategory("Target Volume").setDisplayName("Partition");
			addProperty("destSize").setCategory("Target Volume").setDisplayName("Size");

			addProperty("scheName").setCategory("Scheduler").setDisplayName("Schedule Name");
			addProperty("scheStart").setCategory("Scheduler").setDisplayName("Start On");
		}
	}

	/**
	 * Binds a JavaBean to a PropertySheetPanel: the sheet is filled from the
	 * bean and property changes made in the sheet are written back to the bean.
	 */
	class BeanBinder
	{
		private Object bean;
		private PropertySheetPanel sheet;
		private PropertyChangeListener listener;

		/**
		 * Bind the bean to the sheet. Beaninfo is read from the bean class.
		 */
		public BeanBinder(Object bean, PropertySheetPanel sheet)
		{
			this(bean, sheet, new DefaultBeanInfoResolver().getBeanInfo(bean));
		}

		/**
		 * Bind the bean to the sheet. Beaninfo is read from the given beaninfo.
		 */
		public BeanBinder(Object bean, PropertySheetPanel sheet, BeanInfo beanInfo)
		{
			this.bean = bean;
			this.sheet = sheet;
			sheet.setProperties(beanInfo.getPropertyDescriptors());
			sheet.readFromObject(bean);

			// Writes each edited value back to the bean. When the write is vetoed, the look and
			// feel signals an error and the old value is restored; other runtime failures are
			// swallowed.
			listener = new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					Property prop = (Property)evt.getSource();
					try
					{
						prop.writeToObject(BeanBinder.this.bean);
					}
					catch (RuntimeException e)
					{
						if (e.getCause() instanceof PropertyVetoException)
						{
							UIManager.getLookAndFeel().provideErrorFeedback(BeanBinder.this.sheet);
							prop.setValue(evt.getOldValue());
						}
					}
				}
			};

			sheet.addPropertySheetChangeListener(listener);
		}

		public void unbind()
		{
			// Setting an empty property array clears the sheet.
			sheet.removePropertyChangeListener(listener);
			sheet.setProperties(new com.l2fprod.common.propertysheet.Property[0]);
		}
	}

	/**
	 * Plain string holder shown in the summary sheet; initSummaryPanel fills every field with
	 * display text.
	 */
	public class Bean
	{
		private String type;
		private String srcLdLvId;
		private String srcPartition;
		private String srcSize;
		private String destLdLvId;		
		private String destPartition;		
		private String destSize;		
		private String scheName;		
		private String scheStart;		

		public String getType()
		{
			return type;
		}
		public void setType(String type)
		{
			this.type = type;
		}
		public String getSrcLdLvId()
		{
			return srcLdLvId;
		}
		public void setSrcLdLvId(String srcLdLvId)
		{
			this.srcLdLvId = srcLdLvId;
		}
		public String getSrcPartition()
		{
			return srcPartition;
		}
		public void setSrcPartition(String srcPartition)
		{
			this.srcPartition = srcPartition;
		}
		public String getSrcSize()
		{
			return srcSize;
		}
		public void setSrcSize(String srcSize)
		{
			this.srcSize = srcSize;
		}
		public String getDestLdLvId()
		{
			return destLdLvId;
		}
		public void setDestLdLvId(String destLdLvId)
		{
			this.destLdLvId = destLdLvId;
		}
		public String getDestPartition()
		{
			return destPartition;
		}
		public void setDestPartition(String destPartition)
		{
			this.destPartition = destPartition;
		}
		public String getDestSize()
		{
			return destSize;
		}
		public void setDestSize(String destSize)
		{
			this.destSize = destSize;
		}
		public String getScheName()
		{
			return scheName;
		}
		public void setScheName(String scheName)
		{
			this.scheName = scheName;
		}
		public String getScheStart()
		{
			return scheStart;
		}
		public void setScheStart(String scheStart)
		{
			this.scheStart = scheStart;
		}

		/**
		 * The string form lists just the schedule fields.
		 */
		public String toString()
		{
			return "[scheName="+getScheName()+",scheStart="+getScheStart()+"]";
		}

	}

	/**
	 * Offers Low, Medium and High. createSMP maps the selected index to a device priority, and
	 * show() selects index 1 at step 2 and for a BAT copy.
	 */
	public class PriorityComboBox extends JComboBox implements SetTextCall{
		
		/**
		 * Reads its item labels through the outer dialog's parent, so the outer constructor has to
		 * set parent before creating it.
		 */
		public PriorityComboBox(){
		  super();
			this.setText();
		}
	
		public void makeItemStrings(){		  	
			this.addItem(parent.getProperty("SplitMirror_CboxLow"));
		  this.addItem(parent.getProperty("SplitMirror_CboxMedium"));
		  this.addItem(parent.getProperty("SplitMirror_CboxHigh"));
		}
	  
		/**
		 * Clearing before refilling keeps the combo at three items when the text is reapplied.
		 */
		public void setText(){
			this.removeAllItems();
			makeItemStrings();
		}
		
	}
}

/**
 * Forwards Previous clicks to jButtonPre_actionPerformed.
 */
class CreateSplitMirrorFrame_jButtonPre_actionAdapter implements java.awt.event.ActionListener {
	CreateSplitMirrorFrame adaptee;

	CreateSplitMirrorFrame_jButtonPre_actionAdapter(CreateSplitMirrorFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonPre_actionPerformed(e);
	}
}

/**
 * Forwards Cancel clicks to jButtonCancel_actionPerformed.
 */
class CreateSplitMirrorFrame_jButtonCancel_actionAdapter implements java.awt.event.ActionListener {
	CreateSplitMirrorFrame adaptee;

	CreateSplitMirrorFrame_jButtonCancel_actionAdapter(CreateSplitMirrorFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonCancel_actionPerformed(e);
	}
}

/**
 * Forwards OK/Next clicks to createSAS_actionPerformed.
 */
class CreateSplitMirrorFrame_createSAS_actionAdapter implements java.awt.event.ActionListener {
	CreateSplitMirrorFrame adaptee;

	CreateSplitMirrorFrame_createSAS_actionAdapter(CreateSplitMirrorFrame adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.createSAS_actionPerformed(e);
	}
}
