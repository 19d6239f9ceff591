/*
 * Shows and edits a storage controller's host-side parameters in a Swing panel, then writes
 * changes back to the current device. The constructor reads twelve values from the device's
 * parameter vector into paired cur/sel fields (SetParameter), builds the rows (jbInit), selects
 * the current values (refresh) and loads localized texts (setText). Some rows are added only when
 * the device has iSCSI or fibre host channels or when the parent reports firmware support flags.
 * The Apply button asks for confirmation, then ApplySetting reads the boxes into the sel fields,
 * compares them with the cur fields and sends the differences as page data blocks. The inner combo
 * classes build their items from fixed lists in dummy mode, or otherwise from valid-value lists
 * fetched from the device.
 */
package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.HostSideValidValueList;
import jalterix.data.MyComboBox;
import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

public class HostSideParamPanel
    extends JPanel implements SetTextCall {
  /**
   * Owning frame and the source of the current device, property texts, the message panel and the
   * firmware and dummy-mode flags; every method reads through it, so the constructor stores it
   * before anything else runs.
   */
  MainFrame parent;
  /**
   * The typed combo boxes are inner classes with empty constructors, so creating them here before
   * parent is set is fine; their makeItemStrings methods read parent and must run only after the
   * constructor has stored it.
   */
  LunComboBox cb_lunPerID=new LunComboBox();
  ComboPeriphDevType cbPeriphDevType=new ComboPeriphDevType();
  ComboMaxConcurrentHostLun cbMaxConcurrentHostLun=new ComboMaxConcurrentHostLun();
  ComboTagReserve cbTagReserve=new ComboTagReserve();
  ComboCylinderHeadSector cbCylinderHeadSector=new ComboCylinderHeadSector();
  
  JPanel panMain = new JPanel();
  FlowLayout flowLayout5 = new FlowLayout();
  FlowLayout fLayPeriphDevType = new FlowLayout();
  FlowLayout flayCylinderHeadSector = new FlowLayout();
  JPanel jPanel4 = new JPanel();
  QueueComboBox cb_hostMaxQueue = new QueueComboBox();
  JLabel l_lunPerID = new JLabel();
  JPanel jPanel5 = new JPanel();
  JPanel jPanelPeriphDevType = new JPanel();
  JPanel panCylinderHeadSector = new JPanel();
  FlowLayout flowLayout6 = new FlowLayout();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  JLabel labhostMaxQueue = new JLabel();
  JLabel labPeriphDevType = new JLabel();
  JLabel labCylinderHeadSector = new JLabel();
  GridLayout gridLayout1 = new GridLayout();
  /**
   * Peripheral type codes as strings, filled by ComboPeriphDevType.makeItemStrings from the
   * device's type value list in the same order as that box's items after its first row.
   */
  public String[] periTypeList;
  
  /**
   * Each cur/sel pair holds the value last read from or written to the device (cur) and the value
   * read from the widgets in ApplySetting (sel). All start at -1 until SetParameter fills them,
   * and ApplySetting sends only the groups where the two differ.
   */
  int selMaxConcurrentHostLun = -1;
  int curMaxConcurrentHostLun = -1;
  int selTagReserve=-1;
  int curTagReserve=-1;
  int curPeriType=-1;
  int selPeriType=-1;
  int curMaxQueue=-1;
  int selMaxQueue=-1;
  int curLunPerID=-1;
  int selLunPerID=-1;
  int curFibreOpt=-1;
  int selFibreOpt=-1;
  int curLoginAuth=-1;
  int selLoginAuth=-1;
  int curPeriQualifier=-1;
  int selPeriQualifier=-1;
  int curDevSupportRemovMe=-1;
  int selDevSupportRemovMe=-1;
  int curLunAppli=-1;
  int selLunAppli=-1;
  int curJumboFrameEn=-1;
  int selJumboFrameEn=-1;
  int curCylinderHeadSector=-1;
  int selCylinderHeadSector=-1;
  
  JPanel panFibreOpt = new JPanel();
  FlowLayout flayFibreOpt = new FlowLayout();
  JLabel labFibreOpt = new JLabel();
  ButtonGroup bgrpFibreOpt = new ButtonGroup();
  /**
   * Its item positions do not match the fibre option codes, because makeItemStrings may leave out
   * the point-to-point or auto entry; fibreOptName and fibreOptCode therefore convert between code
   * and item by text.
   */
  public FibreOptionComboBox cbxFibreOpt = new FibreOptionComboBox();
  JPanel panLoginAuth = new JPanel();
  JPanel panPeriphDevQualifier = new JPanel();
  JPanel panLunAppli = new JPanel();
  JPanel panDevSupportRemovMe = new JPanel();
  JPanel panMaxConcurrentHostLun = new JPanel();
  JPanel panTagReserve = new JPanel();
  JPanel panJumboFrameEn = new JPanel();
  FlowLayout flayLoginAuth = new FlowLayout();
  FlowLayout flayPeriQuailfier = new FlowLayout();
  FlowLayout flayLunAppli = new FlowLayout();
  FlowLayout flayTagReserve = new FlowLayout();
  FlowLayout flayJumboFrameEn = new FlowLayout();
  FlowLayout flayDevSupportRemovMe = new FlowLayout();
  FlowLayout flayMaxConcurrentHostLun = new FlowLayout();
  JLabel labLoginAuth = new JLabel();
  JLabel labJumboFrameEn = new JLabel();
  JLabel labPeriphDevQualifier = new JLabel();
  JLabel labDevSupportRemovMe = new JLabel();
  JLabel labMaxCurrentHostLun = new JLabel();
  JLabel labTagReserve = new JLabel();
  JLabel labLunAppli = new JLabel();
  JComboBox cbxLoginAuth = new JComboBox();
  JComboBox cbxJumboFrameEn = new JComboBox();
  JComboBox cbPeriphDevQualifier = new JComboBox();
  JComboBox cbDevSupportRemovMe = new JComboBox();
  JComboBox cbLunAppli = new JComboBox();
  BorderLayout blayThis = new BorderLayout();

  /**
   * 显示在每个超长模式下拉选项的信息提示.
   */
  String[] tTipsCylinderHeadSector = null;

  JButton butApply = new JButton();
  JPanel panButton = new JPanel();
  /**
   * Message panel copied from parent in jbInit; every dialog in this panel goes through it, so it
   * stays null until jbInit has run.
   */
  JOptionPanel msg;

  /**
   * 构造函数.
   *
   * @param frame MainFrame
   *
   */
  public HostSideParamPanel(MainFrame frame) {
    parent = frame;
    // Runs before jbInit because jbInit preselects several boxes from the sel values that this
    // call fills.
    SetParameter();
    // Exceptions from building, refreshing or labelling are logged and swallowed, so construction
    // finishes even if the panel is only partly built.
    try {
      jbInit();
      // refresh sets the boxes that are selected by position (login auth, jumbo frame, qualifier
      // and so on), which jbInit leaves unselected; setText then rebuilds the texts and calls
      // refresh again.
      refresh();
      setText();
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  /**
   * 获取当前控制器的Host Side参数的设定.
   */
  void SetParameter(){
    // Vector positions in order: 0 max queue, 1 LUNs per ID, 2 fibre option, 3 login auth, 4 jumbo
    // frame, 5 peripheral type, 6 qualifier, 7 removable media, 8 LUN applicability, 9
    // cylinder/head/sector, 10 max concurrent host LUN, 11 tags reserved. Each element is cast to
    // String and parsed, so a short vector or non-numeric text throws here.
    Vector v=parent.getCurrentDevice().ctlrParameter.getHostSideParameter();
    curMaxQueue=Integer.parseInt((String)v.elementAt(0));
    curLunPerID=Integer.parseInt((String)v.elementAt(1));
    curFibreOpt=Integer.parseInt((String)v.elementAt(2));
    curLoginAuth=Integer.parseInt((String)v.elementAt(3));
    curJumboFrameEn=Integer.parseInt((String)v.elementAt(4));
    curPeriType=Integer.parseInt((String)v.elementAt(5));
    curPeriQualifier=Integer.parseInt((String)v.elementAt(6));
    curDevSupportRemovMe=Integer.parseInt((String)v.elementAt(7));
    curLunAppli=Integer.parseInt((String)v.elementAt(8));
    curCylinderHeadSector=Integer.parseInt((String)v.elementAt(9));
    curMaxConcurrentHostLun=Integer.parseInt((String)v.elementAt(10));
    curTagReserve=Integer.parseInt((String)v.elementAt(11));
    // Copying cur into sel means that right after a read nothing counts as changed, and the
    // 347-only sel values stay equal to cur when ApplySetting skips reading those boxes.
    selLunPerID=curLunPerID;
    selMaxQueue=curMaxQueue;
    selFibreOpt=curFibreOpt;
    selLoginAuth=curLoginAuth;
    selJumboFrameEn=curJumboFrameEn;
    selPeriType=curPeriType;
    selPeriQualifier=curPeriQualifier;
    selDevSupportRemovMe=curDevSupportRemovMe;
    selLunAppli=curLunAppli;
    selCylinderHeadSector=curCylinderHeadSector;
    selMaxConcurrentHostLun=curMaxConcurrentHostLun;
    selTagReserve=curTagReserve;
   }

   /**
    * 窗口初始化.
    */
   void jbInit() throws Exception {
     msg=parent.msg;
     this.setLayout(blayThis);
     panMain.setLayout(verticalFlowLayout3);
     panMain.setBackground(MainFrame.mainBackground);
     this.add(panMain, BorderLayout.CENTER);
     // Combo boxes are fixed at 210x24 and labels at 330x20, so that in every left-aligned
     // FlowLayout row the boxes line up in one column.
     cb_lunPerID.setPreferredSize(new Dimension(210, 24));
     cb_lunPerID.setMinimumSize(new Dimension(210, 24));
     cbPeriphDevType.setPreferredSize(new Dimension(210, 24));
     cbPeriphDevType.setMinimumSize(new Dimension(210, 24));
     cbMaxConcurrentHostLun.setPreferredSize(new Dimension(210, 24));
     cbMaxConcurrentHostLun.setMinimumSize(new Dimension(210, 24));
     cbTagReserve.setPreferredSize(new Dimension(210, 24));
     cbTagReserve.setMinimumSize(new Dimension(210, 24));
     
     // Each parameter row is a JPanel with a left-aligned FlowLayout and a vertical gap of 1,
     // holding a label and then a combo box; panMain stacks the rows with a VerticalFlowLayout
     // that has a gap of 5.
     flowLayout5.setAlignment(FlowLayout.LEFT);
     fLayPeriphDevType.setAlignment(FlowLayout.LEFT);
     flayCylinderHeadSector.setAlignment(FlowLayout.LEFT);
     jPanel4.setLayout(flowLayout6);
     flowLayout6.setVgap(1);
     jPanel4.setBackground(MainFrame.secondBackground);
     cb_hostMaxQueue.setMaximumSize(new Dimension(210, 24));
     cb_hostMaxQueue.setMinimumSize(new Dimension(210, 24));
     cb_hostMaxQueue.setPreferredSize(new Dimension(210, 24));
     l_lunPerID.setMaximumSize(new Dimension(330, 20));
     l_lunPerID.setMinimumSize(new Dimension(330, 20));
     l_lunPerID.setPreferredSize(new Dimension(330, 20));
     labFibreOpt.setMaximumSize(new Dimension(330, 20));
     labFibreOpt.setMinimumSize(new Dimension(330, 20));
     labFibreOpt.setPreferredSize(new Dimension(330, 20));
     // Labels get their text from parent properties with a colon appended; setText later sets
     // these same texts again and adds tooltips.
     l_lunPerID.setText(parent.getProperty("HostSideLunOfScsi") + ":");
     jPanel5.setLayout(flowLayout5);
     flowLayout5.setVgap(1);
     jPanel5.setBackground(MainFrame.secondBackground);
     jPanelPeriphDevType.setLayout(fLayPeriphDevType);
     panCylinderHeadSector.setLayout(flayCylinderHeadSector);
     panCylinderHeadSector.setLayout(flayCylinderHeadSector);
     fLayPeriphDevType.setVgap(1);
     flayCylinderHeadSector.setVgap(1);
     jPanelPeriphDevType.setBackground(MainFrame.secondBackground);
     panCylinderHeadSector.setBackground(MainFrame.secondBackground);
     panFibreOpt.setBackground(MainFrame.secondBackground);
     flowLayout6.setAlignment(FlowLayout.LEFT);
     labhostMaxQueue.setMaximumSize(new Dimension(330, 20));
     labhostMaxQueue.setMinimumSize(new Dimension(330, 20));
     labhostMaxQueue.setPreferredSize(new Dimension(330, 20));
     labhostMaxQueue.setText(parent.getProperty("HostSideMaxQueueIo") + ":");
     labPeriphDevType.setMaximumSize(new Dimension(330, 20));
     labPeriphDevType.setMinimumSize(new Dimension(330, 20));
     labPeriphDevType.setPreferredSize(new Dimension(330, 20));
     labPeriphDevType.setText(parent.getProperty("HostSidePeripheralDeviceType") + ":");
     
     labCylinderHeadSector.setMaximumSize(new Dimension(330, 20));
     labCylinderHeadSector.setMinimumSize(new Dimension(330, 20));
     labCylinderHeadSector.setPreferredSize(new Dimension(330, 20));
     labCylinderHeadSector.setText(parent.getProperty("HostSideCylinderHeadSector") + ":");
     
     verticalFlowLayout3.setVgap(5);
     verticalFlowLayout3.setHgap(3);
     this.setBackground(MainFrame.secondBackground);
     panFibreOpt.setLayout(flayFibreOpt);
     flayFibreOpt.setAlignment(FlowLayout.LEFT);
     panJumboFrameEn.setLayout(flayJumboFrameEn);
     flayJumboFrameEn.setAlignment(FlowLayout.LEFT);
     labFibreOpt.setText(parent.getProperty("HostSideFibreOpt") + ":");
     panLoginAuth.setLayout(flayLoginAuth);
     panLunAppli.setLayout(flayLunAppli);
     panPeriphDevQualifier.setLayout(flayPeriQuailfier);
     flayLoginAuth.setVgap(1);
     flayLunAppli.setVgap(1);
     flayPeriQuailfier.setVgap(1);
     
     flayTagReserve.setVgap(1);
     flayMaxConcurrentHostLun.setVgap(1);
     panLunAppli.setLayout(flayLunAppli);
     panTagReserve.setLayout(flayTagReserve);
     panMaxConcurrentHostLun.setLayout(flayMaxConcurrentHostLun);
     panDevSupportRemovMe.setLayout(flayDevSupportRemovMe);
     flayLoginAuth.setAlignment(FlowLayout.LEFT);
     
     flayTagReserve.setAlignment(FlowLayout.LEFT);
     flayLunAppli.setAlignment(FlowLayout.LEFT);
     flayMaxConcurrentHostLun.setAlignment(FlowLayout.LEFT);
     flayPeriQuailfier.setAlignment(FlowLayout.LEFT);
     flayDevSupportRemovMe.setAlignment(FlowLayout.LEFT);
     labLoginAuth.setText(parent.getProperty("HostSideLoginAuthWithChap") + ":");
     labLunAppli.setText(parent.getProperty("HostSideLUNApplicability")+":");
     labDevSupportRemovMe.setText(parent.getProperty("HostSidePeripheralDevSupportMedia")+":");
     labPeriphDevQualifier.setText(parent.getProperty("HostSidePeripheralQualifier")+":");
     
     labPeriphDevQualifier.setMaximumSize(new Dimension(330, 20));
     labPeriphDevQualifier.setMinimumSize(new Dimension(330, 20));
     labPeriphDevQualifier.setPreferredSize(new Dimension(330, 20));
     
     labMaxCurrentHostLun.setText(parent.getProperty("HostSideMaxConcurrentHostLUNConnection")+":");
     labMaxCurrentHostLun.setMaximumSize(new Dimension(330, 20));
     labMaxCurrentHostLun.setMinimumSize(new Dimension(330, 20));
     labMaxCurrentHostLun.setPreferredSize(new Dimension(330, 20));
     
     labTagReserve.setText(parent.getProperty("HostSideNumberOfTagsReservedPerHostLUNConnect")+":");
     labTagReserve.setMaximumSize(new Dimension(330, 20));
     labTagReserve.setMinimumSize(new Dimension(330, 20));
     labTagReserve.setPreferredSize(new Dimension(330, 20));
     
     labLoginAuth.setMaximumSize(new Dimension(330, 20));
     labLoginAuth.setMinimumSize(new Dimension(330, 20));
     labLoginAuth.setPreferredSize(new Dimension(330, 20));
     
     labDevSupportRemovMe.setMaximumSize(new Dimension(330, 20));
     labDevSupportRemovMe.setMinimumSize(new Dimension(330, 20));
     labDevSupportRemovMe.setPreferredSize(new Dimension(330, 20));
     
     labLunAppli.setMaximumSize(new Dimension(330, 20));
     labLunAppli.setMinimumSize(new Dimension(330, 20));
     labLunAppli.setPreferredSize(new Dimension(330, 20));
     
     labJumboFrameEn.setMaximumSize(new Dimension(330, 20));
     labJumboFrameEn.setMinimumSize(new Dimension(330, 20));
     labJumboFrameEn.setPreferredSize(new Dimension(330, 20));
     labJumboFrameEn.setText(parent.getProperty("HostSideJumboFrame") + ":");
     panFibreOpt.add(labFibreOpt, null);

     cbxFibreOpt.setMaximumSize(new Dimension(210, 24));
     cbxFibreOpt.setMinimumSize(new Dimension(210, 24));
     cbxFibreOpt.setPreferredSize(new Dimension(210, 24));
     panFibreOpt.add(cbxFibreOpt, null);
     jPanel5.add(l_lunPerID, null);
     jPanel5.add(cb_lunPerID, null);
     jPanelPeriphDevType.add(labPeriphDevType, null);
     jPanelPeriphDevType.add(cbPeriphDevType, null);
     
     panCylinderHeadSector.add(labCylinderHeadSector, null);
     panCylinderHeadSector.add(cbCylinderHeadSector, null);
     butApply.setBackground(MainFrame.buttonColor);
     butApply.setText(parent.getProperty("ButApply"));

     // The anonymous listener only forwards to butApply_actionPerformed, where validation and
     // confirmation happen.
     butApply.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent e) {
         butApply_actionPerformed(e);
       }
     });
     panButton.setBackground(MainFrame.secondBackground);
     // Max queue and LUNs per ID rows come first and are shown on every device; the optional rows
     // follow, and the Apply button row comes last.
     panMain.add(jPanel4, null);
     panMain.add(jPanel5, null);

     // The login auth row needs an iSCSI channel, and the jumbo frame row needs an iSCSI channel
     // and support349FW as well.
     if (parent.getCurrentDevice().hasIscsiChl()) {
       panMain.add(panLoginAuth, null);
       if(parent.support349FW){
         panMain.add(panJumboFrameEn, null);
       }
     }
     
     // These seven rows share the support347FW flag, which also decides in jbInit, refresh and
     // ApplySetting whether their boxes are filled and read.
     if(parent.support347FW) {
       panMain.add(panMaxConcurrentHostLun,null);
       panMain.add(panTagReserve,null);
       panMain.add(jPanelPeriphDevType, null);
       panMain.add(panPeriphDevQualifier,null);
       panMain.add(panDevSupportRemovMe,null);
       panMain.add(panLunAppli,null);
       panMain.add(panCylinderHeadSector,null);
     }

     // The fibre option row appears only with a fibre host channel, the same condition under which
     // its items are built below.
     if (parent.getCurrentDevice().hasFibreHostChl()) {
       panMain.add(panFibreOpt, null);
     }

     panMain.add(panButton, null);
     panButton.add(butApply, null);
     jPanel4.add(labhostMaxQueue, null);
     jPanel4.add(cb_hostMaxQueue, null);
     // Item order is the device code: index 0 is disable and 1 is enable. refresh selects by the
     // stored code and ApplySetting sends getSelectedIndex, so reordering these items changes what
     // is written.
     cbxLoginAuth.addItem(parent.getProperty("Disable"));
     cbxLoginAuth.addItem(parent.getProperty("Enable"));
     cbxLoginAuth.setPreferredSize(new Dimension(210, 24));
     
     // Index 0 is connected and 1 not connected, and that index is written unchanged as data block
     // 6.
     cbPeriphDevQualifier.addItem(parent.getProperty("HostSidePeripheralQualifierConnect"));
     cbPeriphDevQualifier.addItem(parent.getProperty("HostSidePeripheralQualifierNoConnect")) ;
     cbPeriphDevQualifier.setPreferredSize(new Dimension(210, 24));
     
     // Index 0 is disabled and 1 enabled; ApplySetting shifts the index left by one, so enabled is
     // sent as 2.
     cbDevSupportRemovMe.addItem(parent.getProperty("HostSidePeripheralDevSupportMediaDis"));
     cbDevSupportRemovMe.addItem(parent.getProperty("HostSidePeripheralDevSupportMediaEn"));
     cbDevSupportRemovMe.setPreferredSize(new Dimension(210, 24));
     
     // Index 0 means all LUNs and 1 means LUN 0 only; ApplySetting shifts the index left by four,
     // so the second item is sent as 16.
     cbLunAppli.addItem(parent.getProperty("HostSideLUNApplicabilityAll"));
     cbLunAppli.addItem(parent.getProperty("HostSideLUNApplicabilityLUN0"));
     cbLunAppli.setPreferredSize(new Dimension(210, 24));

     cbxJumboFrameEn.addItem(parent.getProperty("Disable"));
     cbxJumboFrameEn.addItem(parent.getProperty("Enable"));
     cbxJumboFrameEn.setPreferredSize(new Dimension(210, 24));

     cbCylinderHeadSector.setPreferredSize(new Dimension(210, 24));
     
     panLoginAuth.add(labLoginAuth, null);
     panLoginAuth.add(cbxLoginAuth, null);
     
     panPeriphDevQualifier.add(labPeriphDevQualifier,null);
     panPeriphDevQualifier.add(cbPeriphDevQualifier,null);
     panPeriphDevQualifier.setBackground(MainFrame.secondBackground);
     
     panDevSupportRemovMe.add(labDevSupportRemovMe,null);
     panDevSupportRemovMe.add(cbDevSupportRemovMe,null);
     panDevSupportRemovMe.setBackground(MainFrame.secondBackground);
     
     panMaxConcurrentHostLun.add(labMaxCurrentHostLun,null);
     panMaxConcurrentHostLun.add(cbMaxConcurrentHostLun,null);
     panMaxConcurrentHostLun.setBackground(MainFrame.secondBackground);
     
     panTagReserve.add(labTagReserve,null);
     panTagReserve.add(cbTagReserve,null);
     panTagReserve.setBackground(MainFrame.secondBackground);
     
     panTagReserve.setBackground(MainFrame.secondBackground);
     panLunAppli.add(labLunAppli,null);
     panLunAppli.add(cbLunAppli,null);
     panLunAppli.setBackground(MainFrame.secondBackground);
     
     panJumboFrameEn.add(labJumboFrameEn, null);
     panJumboFrameEn.add(cbxJumboFrameEn, null);
     panLoginAuth.setBackground(MainFrame.secondBackground);
     panJumboFrameEn.setBackground(MainFrame.secondBackground);
     // The items and value list must be built before setSelectedByValue, which looks up the
     // selected value in the lists that makeItemStrings has just made.
     cb_hostMaxQueue.makeItemStrings();
     cb_hostMaxQueue.setSelectedByValue(selMaxQueue);
     
     // Each 347-only box gets its valid-value list from the real device using a different third
     // argument (4, 5, 7, 8); setData stores the defaults and values and then builds the items.
     // The max concurrent box is selected later by refresh.
     if(parent.support347FW) {
       cbMaxConcurrentHostLun.setData(parent.getCurrentDevice().realDevice.getHostSideValidValueList(
           6,1,4));
       cbMaxConcurrentHostLun.makeItemStrings();
       cbTagReserve.setData(parent.getCurrentDevice().realDevice.getHostSideValidValueList(
           6,1,5));
       cbTagReserve.makeItemStrings();
       cbTagReserve.setSelectedByValue(selTagReserve);
       
       cbPeriphDevType.setData(parent.getCurrentDevice().realDevice.getHostSideValidValueList(
           6,1,7));
       cbPeriphDevType.makeItemStrings();
       cbPeriphDevType.setSelectedByValue(selPeriType);
       
       cbCylinderHeadSector.setData(parent.getCurrentDevice().realDevice.getHostSideValidValueList(
           6,1,8));
       cbCylinderHeadSector.makeItemStrings();
       cbCylinderHeadSector.setSelectedByValue(selCylinderHeadSector);
       
     }
     cb_lunPerID.makeItemStrings();
     cb_lunPerID.setSelectedByValue(selLunPerID);
     // Fibre option items are built only with a fibre host channel, so otherwise cbxFibreOpt has
     // no items.
     if (parent.getCurrentDevice().hasFibreHostChl()) {
       cbxFibreOpt.makeItemStrings();
     }
   }

  /**
   * Rejects point-to-point when parent.chlNode.canApplyFibreP2P() is false: it shows an error,
   * puts the selection back to the device's current fibre connection option using that code
   * directly as the item index, and returns without applying anything.
   */
  void butApply_actionPerformed(ActionEvent e) {
    if(cbxFibreOpt.getSelectedItem().toString().equalsIgnoreCase(parent.getProperty("HostSideFibreOptPoint"))
      && !parent.chlNode.canApplyFibreP2P()) {
      msg.showMessageDialog(parent.getProperty("HostSideFibreMultipleIDError"),
        parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
      cbxFibreOpt.setSelectedIndex(parent.getCurrentDevice().realDevice.getPage61().getFibreConnOpt());
      return;
    }

    // Continues only when the confirm dialog returns 0; any other answer leaves the device and the
    // cur values as they were.
    if (0 == msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
                                   parent.getProperty("MessageTitleQuestion"),
     JOptionPane.YES_NO_OPTION)) {
      // The success message appears only when ApplySetting returns true, which depends on which
      // fields changed and whether the first page write succeeded.
      if (ApplySetting()) {
        msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
      }
    }
  }

  /**
   * Rereads the device values through SetParameter, which also resets every sel value, then
   * selects them in the boxes. Value-based boxes use setSelectedByValue, position-based ones use
   * setSelectedIndex with the stored code, and the fibre box selects by text. Any unapplied edits
   * in the widgets are lost.
   */
  public void refresh() {
    SetParameter();
    cb_hostMaxQueue.setSelectedByValue(curMaxQueue);
    cbxLoginAuth.setSelectedIndex(curLoginAuth);
    
    // The code is used as an item index, so a stored value of 1 selects the second item, which is
    // enable.
    cbxJumboFrameEn.setSelectedIndex(curJumboFrameEn);

    if(parent.support347FW) {
      cbMaxConcurrentHostLun.setSelectedByValue(curMaxConcurrentHostLun);
      cbTagReserve.setSelectedByValue(curTagReserve);
      cbPeriphDevType.setSelectedByValue(curPeriType);
      cbPeriphDevQualifier.setSelectedIndex(curPeriQualifier);
      cbDevSupportRemovMe.setSelectedIndex(curDevSupportRemovMe);
      cbCylinderHeadSector.setSelectedIndex(curCylinderHeadSector);
      cbLunAppli.setSelectedIndex(curLunAppli);
    }
    
    
    if (parent.getCurrentDevice().hasFibreHostChl()) {
      // Selecting by name works when some fibre items are left out: with items [Loop, Auto], a
      // stored code of 2 maps to the auto text and selects index 1.
      cbxFibreOpt.setSelectedItem(fibreOptName(curFibreOpt));
    }

    cb_lunPerID.setSelectedByValue(curLunPerID);
    revalidate();
    repaint();
  }

  /**
   * Turns a fibre option code into its display text: 1 gives point-to-point, 2 gives auto, and any
   * other value, including 0 or the initial -1, gives loop.
   */
  private String fibreOptName(int opt) {
    // 0: loop, 1: 点对点, 2: 自动
    if (opt == 1) {
      return parent.getProperty("HostSideFibreOptPoint");
    }
    if (opt == 2) {
      return parent.getProperty("HostSideFibreOptAuto");
    }
    return parent.getProperty("HostSideFibreOptLoop");
  }

  /**
   * Turns the selected fibre text back into its code by trying codes 0 to 2 without regard to
   * case; with items [Loop, Auto] and auto selected it returns 2, not position 1. If no name
   * matches, for example when nothing is selected and String.valueOf gives "null", it falls back
   * to the selected index (-1).
   */
  private int fibreOptCode() {
    for (int i = 0; i <= 2; i++) {
      if (fibreOptName(i).equalsIgnoreCase(String.valueOf(cbxFibreOpt.getSelectedItem()))) {
        return i;
      }
    }
    return cbxFibreOpt.getSelectedIndex();
  }

  /**
   * Reads the widgets into the sel fields and, unless in dummy mode, writes changed parameters to
   * the device in up to two page writes. It returns true only after the first write, and only when
   * one of the fields tested below changed; it returns false in dummy mode or when that write
   * fails.
   */
  public boolean ApplySetting() {
    boolean changed=false;
    // Without support347FW these boxes were never filled, so their sel values keep the copies of
    // cur and never count as changes.
    if (parent.support347FW) {
      selTagReserve=cbTagReserve.getSelectedIndex();
    }
    // Max queue and LUNs per ID are read as entries of the box's value list (for example the queue
    // code 4 for the text "8"), not as item positions.
    selMaxQueue=cb_hostMaxQueue.getSelectedValue();
    selLunPerID=cb_lunPerID.getSelectedValue();
    selFibreOpt=fibreOptCode();
    // Login auth, jumbo frame, qualifier, removable media and LUN applicability are read as item
    // positions, which equal device codes through the item order set in jbInit and setText.
    selLoginAuth=cbxLoginAuth.getSelectedIndex();
    
    selJumboFrameEn=cbxJumboFrameEn.getSelectedIndex();

    if (parent.support347FW) {
      selPeriType=cbPeriphDevType.getSelectedIndex();
    }
    selPeriQualifier=cbPeriphDevQualifier.getSelectedIndex();
    selDevSupportRemovMe=cbDevSupportRemovMe.getSelectedIndex();
    selLunAppli=cbLunAppli.getSelectedIndex();
    if (parent.support347FW) {
      selCylinderHeadSector=cbCylinderHeadSector.getSelectedIndex();
      selMaxConcurrentHostLun=cbMaxConcurrentHostLun.getSelectedIndex();
      selTagReserve=cbTagReserve.getSelectedIndex();
    }
    
    // Checks whether any of the twelve pairs differs; if none does, or in dummy mode, nothing is
    // sent and the method returns false.
    if((curMaxQueue != selMaxQueue) ||
       (curLunPerID != selLunPerID) ||
       (curFibreOpt != selFibreOpt) ||
       (curLoginAuth != selLoginAuth) ||
       (curJumboFrameEn != selJumboFrameEn)||
       (curPeriType != selPeriType)||
       (curPeriQualifier!=selPeriQualifier)||
       (curDevSupportRemovMe!=selDevSupportRemovMe)||
       (curLunAppli!=selLunAppli)||
       (curCylinderHeadSector!=selCylinderHeadSector)||
       (curMaxConcurrentHostLun!=selMaxConcurrentHostLun)||
       (curTagReserve!=selTagReserve))
               {
      if(!parent.dummyMode){
        // The first write covers every field except login auth and jumbo frame, which go in a
        // separate page written below.
        if((curMaxQueue!=selMaxQueue) || (curLunPerID!=selLunPerID)||(curFibreOpt!=selFibreOpt)
          ||(curPeriType!=selPeriType) ||(curPeriQualifier!=selPeriQualifier)
          ||(curDevSupportRemovMe!=selDevSupportRemovMe)||(curLunAppli!=selLunAppli)
          ||(curCylinderHeadSector!=selCylinderHeadSector)||(curMaxConcurrentHostLun!=selMaxConcurrentHostLun)
          ||(curTagReserve!=selTagReserve)){
          // changed is false when max queue and LUNs per ID are unchanged and, with support347FW,
          // max concurrent host LUN, tags reserved, fibre option and peripheral type are unchanged
          // too. For example, changing only the qualifier on a 347 device still writes the page
          // but returns false, while a max queue change from code 3 to 4 returns true.
          if((curMaxQueue==selMaxQueue) && (curLunPerID==selLunPerID)
            && ((parent.support347FW)?
          (	(curMaxConcurrentHostLun==selMaxConcurrentHostLun)&&(curTagReserve==selTagReserve)
            &&(curFibreOpt==selFibreOpt)&&(curPeriType==selPeriType)
          ):true)){
            changed=false;
          }else{
          changed=true;
          }
          // The page object belongs to the device's ctlrParameter and is reused by both writes, so
          // it is cleared first to drop blocks left from an earlier use.
          SetPageData page = parent.getCurrentDevice().ctlrParameter.setPageData;
          page.clearPageData();
          page.setPageNumber(6, 1);

          // The fibre code comes from the selected text again, so it stays 0 if the text matches
          // no option name. It is shifted left by four: point-to-point (1) is sent as 16 and auto
          // (2) as 32.
          if (panFibreOpt.isVisible()) {
            int fibreOpt = 0;
            // 0: loop, 1: 点对点, 2: 自动
            if (cbxFibreOpt.getSelectedItem().toString().equalsIgnoreCase(parent.getProperty("HostSideFibreOptLoop"))) {
              fibreOpt = 0;
            }
            else if (cbxFibreOpt.getSelectedItem().toString().
            equalsIgnoreCase(parent.getProperty("HostSideFibreOptPoint"))) {
              fibreOpt = 1;
            }
            else if (cbxFibreOpt.getSelectedItem().toString().
            equalsIgnoreCase(parent.getProperty("HostSideFibreOptAuto"))) {
              fibreOpt = 2;
            }
            page.addDataBlock(1, 0x10, fibreOpt << 4);
          }
          
          // Block 2 gets the raw queue code from the value list, so the item "8" (code 4) is sent
          // as 4.
          page.addDataBlock(2, 0, selMaxQueue);
          // LUNs per ID uses the position-based index from MyComboBox, while the next two blocks
          // use the overrides in this file, which add the box's baseIndex to the position.
          page.addDataBlock(3, 0, cb_lunPerID.getSelectedValueListIndex());
          page.addDataBlock(4,0,cbMaxConcurrentHostLun.getSelectedValueListIndex());
          page.addDataBlock(5,0,cbTagReserve.getSelectedValueListIndex());
          
          // Qualifier, removable media and LUN applicability all go into block 6 with different
          // second arguments, each with its index at a different bit position (media shifted by
          // one, applicability by four).
          page.addDataBlock(6,1,cbPeriphDevQualifier.getSelectedIndex());
          page.addDataBlock(6,2,cbDevSupportRemovMe.getSelectedIndex()<<1);
          
          page.addDataBlock(6,0x10,cbLunAppli.getSelectedIndex()<<4);
          
          // Both values are item positions in their boxes: peripheral type counts the default row
          // as position 0, and the cylinder/head/sector row 0 is the default entry.
          page.addDataBlock(7,0,selPeriType);
          page.addDataBlock(8,0,selCylinderHeadSector);
          
          // On success the cur values of this group take the sel values, so a second Apply without
          // edits sends nothing. On either exception the error is shown, changed becomes false and
          // cur stays as it was, so the next Apply sends the same values again.
          try {
            parent.getCurrentDevice().realDevice.setPageData(page);
            curTagReserve=selTagReserve;
            curMaxQueue=selMaxQueue;
            curLunPerID=selLunPerID;
            curFibreOpt=selFibreOpt;
            curPeriType=selPeriType;
            curPeriQualifier=selPeriQualifier;
            curLunAppli=selLunAppli;
            curDevSupportRemovMe=selDevSupportRemovMe;
            curCylinderHeadSector=selCylinderHeadSector;
            curMaxConcurrentHostLun=selMaxConcurrentHostLun;
          }
          catch (EIException eiEx) {
            Tool.printDebugMsg(eiEx);
            eiEx.printStackTrace();
            msg.showMessageDialog(eiEx.toString(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
            changed=false;
          }
          catch (AgentException agEx) {
            Tool.printDebugMsg(agEx);
            agEx.printStackTrace();
            msg.showMessageDialog(agEx.toString(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
            changed=false;
          }
        }
        // The second write, page (6, 9), is made only for iSCSI devices when login auth or jumbo
        // frame changed. Login auth goes to block 1 as its index, and jumbo frame as its index
        // shifted left by one. The cur values are updated before sending, and an exception is only
        // logged and does not affect the result.
        if (parent.getCurrentDevice().hasIscsiChl()) {
          if ( (curLoginAuth != selLoginAuth) || (curJumboFrameEn != selJumboFrameEn)) {
            curLoginAuth = selLoginAuth;
            curJumboFrameEn = selJumboFrameEn;
            SetPageData page = parent.getCurrentDevice().ctlrParameter.setPageData;
            page.clearPageData();
            page.setPageNumber(6, 9);
            page.addDataBlock(1, 1, cbxLoginAuth.getSelectedIndex());
            page.addDataBlock(1, 2, cbxJumboFrameEn.getSelectedIndex()<<1);
            try {
              parent.getCurrentDevice().realDevice.setPageData(page);
            }
            catch (Exception ex) {
              Tool.printDebugMsg(ex);
              ex.printStackTrace();
            }
          }
        }
      }
    }
    // changed is set only in the first page branch; the iSCSI write never changes it.
    return changed;
  }

  /**
   * Sets localized label texts and tooltips again and rebuilds the items of the position-based
   * boxes in the same order as jbInit, so index still equals device code. It then asks the typed
   * boxes to rebuild their items and ends with refresh, because removing items clears their
   * selection.
   */
  public void setText() {
    butApply.setText(parent.getProperty("ButApply"));
    labMaxCurrentHostLun.setText(parent.getProperty("HostSideMaxConcurrentHostLUNConnection")+":");
    labTagReserve.setText(parent.getProperty("HostSideNumberOfTagsReservedPerHostLUNConnect")+":");
    labCylinderHeadSector.setText(parent.getProperty("HostSideCylinderHeadSector") + ":");
    
    labMaxCurrentHostLun.setToolTipText(parent.getProperty("HostSideMaxConcurrentHostLUNConnection"));
    labTagReserve.setToolTipText(parent.getProperty("HostSideNumberOfTagsReservedPerHostLUNConnect"));
    labCylinderHeadSector.setToolTipText(parent.getProperty("HostSideCylinderHeadSector"));
    
    labLunAppli.setText(parent.getProperty("HostSideLUNApplicability") + ":");
    labFibreOpt.setText(parent.getProperty("HostSideFibreOpt") +":");
    l_lunPerID.setText(parent.getProperty("HostSideLunOfScsi") + ":");
    labhostMaxQueue.setText(parent.getProperty("HostSideMaxQueueIo") + ":");
    labLoginAuth.setText(parent.getProperty("HostSideLoginAuthWithChap") + ":");
    labDevSupportRemovMe.setText(parent.getProperty("HostSidePeripheralDevSupportMedia")+":");
    labPeriphDevQualifier.setText(parent.getProperty("HostSidePeripheralQualifier")+":");
    labJumboFrameEn.setText(parent.getProperty("HostSideJumboFrame") + ":");
    labPeriphDevType.setText(parent.getProperty("HostSidePeripheralDeviceType")+":");
    
    labLunAppli.setToolTipText(parent.getProperty("HostSideLUNApplicability"));
    labFibreOpt.setToolTipText(parent.getProperty("HostSideFibreOpt"));
    l_lunPerID.setToolTipText(parent.getProperty("HostSideLunOfScsi"));
    labhostMaxQueue.setToolTipText(parent.getProperty("HostSideMaxQueueIo"));
    labLoginAuth.setToolTipText(parent.getProperty("HostSideLoginAuthWithChap"));
    labDevSupportRemovMe.setToolTipText(parent.getProperty("HostSidePeripheralDevSupportMedia"));
    labPeriphDevQualifier.setToolTipText(parent.getProperty("HostSidePeripheralQualifier"));
    labJumboFrameEn.setToolTipText(parent.getProperty("HostSideJumboFrame"));
    labPeriphDevType.setToolTipText(parent.getProperty("HostSidePeripheralDeviceType"));
    
    cbxLoginAuth.removeAllItems();
    cbxLoginAuth.addItem(parent.getProperty("Disable"));
    cbxLoginAuth.addItem(parent.getProperty("Enable"));
    
    cbLunAppli.removeAllItems();
    cbLunAppli.addItem(parent.getProperty("HostSideLUNApplicabilityAll"));
    cbLunAppli.addItem(parent.getProperty("HostSideLUNApplicabilityLUN0"));

    cbDevSupportRemovMe.removeAllItems();
    cbDevSupportRemovMe.addItem(parent.getProperty("HostSidePeripheralDevSupportMediaDis"));
    cbDevSupportRemovMe.addItem(parent.getProperty("HostSidePeripheralDevSupportMediaEn"));

    cbxJumboFrameEn.removeAllItems();
    cbxJumboFrameEn.addItem(parent.getProperty("Disabled"));
    cbxJumboFrameEn.addItem(parent.getProperty("Enabled"));
    
    cbPeriphDevQualifier.removeAllItems();
    cbPeriphDevQualifier.addItem(parent.getProperty("HostSidePeripheralQualifierConnect"));
    cbPeriphDevQualifier.addItem(parent.getProperty("HostSidePeripheralQualifierNoConnect"));

    // For the queue, LUN and fibre boxes, setText removes all items before rebuilding, because
    // their makeItemStrings only appends; the peripheral type box clears itself inside
    // makeItemStrings.
    cb_lunPerID.setText();
    cb_hostMaxQueue.setText();
    cbxFibreOpt.setText();
    cbPeriphDevType.setText();
    // refresh also rereads the device parameters, so a language change resets any edits that were
    // not applied.
    refresh();
  }

  /**
   * Max queue depth box whose items, itemStrings and valueList are parallel arrays; valueList
   * holds the exponent code, and code c shows 2^(c-1), or the auto text for code 0.
   */
  class QueueComboBox
      extends MyComboBox implements SetTextCall {
   public void makeItemStrings() {
     if (parent.dummyMode) {
       // Dummy mode has twelve fixed entries with codes 0 to 11, and code 11 shows 1024.
       itemStrings = new String[12];
       valueList = new int[12];
       addItem(parent.getProperty("HostSideMaxQueueIoAuto"));
       addItem("1");
       addItem("2");
       addItem("4");
       addItem("8");
       addItem("16");
       addItem("32");
       addItem("64");
       addItem("128");
       addItem("256");
       addItem("512");
       addItem("1024");
       itemStrings[0] = parent.getProperty("HostSideMaxQueueIoAuto");
       for (int i = 1; i < 12; i++) {
         itemStrings[i] = Integer.toString( (int) Math.pow(2.0, (double) (i - 1)));
       }
    	   
       valueList[0] = 0;
       valueList[1] = 1;
       valueList[2] = 2;
       valueList[3] = 3;
       valueList[4] = 4;
       valueList[5] = 5;
       valueList[6] = 6;
       valueList[7] = 7;
       valueList[8] = 8;
       valueList[9] = 9;
       valueList[10] = 10;
       valueList[11] = 11;
     }
     else {
       // The device's page 61 gives the lowest and highest code, and there is one item per code:
       // min 0 and max 5 give six items, auto and 1, 2, 4, 8, 16. k is the array position, and the
       // auto entry is written to position 0, which is where code 0 falls when min is 0.
       int minIndex = parent.getCurrentDevice().realDevice.getPage61().getMinHostQueCount();
       int maxIndex = parent.getCurrentDevice().realDevice.getPage61().getMaxHostQueCount();
       int itemCount = maxIndex - minIndex + 1;

       itemStrings = new String[itemCount];
       valueList = new int[itemCount];
       for (int i = minIndex, k = 0; i <= maxIndex; i++, k++) {
         if (i == 0) {
           itemStrings[0] = parent.getProperty("HostSideMaxQueueIoAuto");
           addItem(parent.getProperty("HostSideMaxQueueIoAuto"));
         }
         else {
           itemStrings[k] = Integer.toString(1 << (i - 1));
           addItem(Integer.toString(1 << (i - 1)));
         }
         valueList[k] = i;
       }

     }
    }
    /**
     * Clears the items first because makeItemStrings appends without clearing.
     */
    public void setText() {
      removeAllItems();
      makeItemStrings();
    }

  }
  /**
   * LUNs-per-ID box; unlike the queue box, valueList stores the LUN counts themselves, for example
   * 8, rather than codes.
   */
  class LunComboBox
      extends MyComboBox implements SetTextCall {
   public void makeItemStrings() {
     if (parent.dummyMode) {
       itemStrings = new String[6];
       valueList = new int[6];
       addItem("1 " + parent.getProperty("LUN"));
       addItem("2 " + parent.getProperty("LUNs"));
       addItem("4 " + parent.getProperty("LUNs"));
       addItem("8 " + parent.getProperty("LUNs"));
       addItem("16 " + parent.getProperty("LUNs"));
       addItem("32 " + parent.getProperty("LUNs"));

       itemStrings[0] = "1 " + parent.getProperty("LUN");
       itemStrings[1] = "2 " + parent.getProperty("LUNs");
       itemStrings[2] = "4 " + parent.getProperty("LUNs");
       itemStrings[3] = "8 " + parent.getProperty("LUNs");
       itemStrings[4] = "16 " + parent.getProperty("LUNs");
       itemStrings[5] = "32 " + parent.getProperty("LUNs");
       valueList[0] = 1;
       valueList[1] = 2;
       valueList[2] = 4;
       valueList[3] = 8;
       valueList[4] = 16;
       valueList[5] = 32;

     }
     else {
       // The page 61 min and max are LUN counts, and the loop doubles i each step. With min 1 and
       // max 32 the arrays get 32 slots, but only positions 0 to 5 (1, 2, 4, 8, 16, 32) are filled
       // and the rest stay null.
       int minIndex = parent.getCurrentDevice().realDevice.getPage61().getMinLuns();
       int maxIndex = parent.getCurrentDevice().realDevice.getPage61().getMaxLuns();
       int itemCount = maxIndex - minIndex + 1;

       itemStrings = new String[itemCount];
       valueList = new int[itemCount];
       baseIndex = 1;
       for (int i = minIndex, k = 0; i <= maxIndex; i*=2, k++) {
         // A count of 1 or less uses the singular LUN text and larger counts use the plural.
         if (i <= 1){
           cb_lunPerID.addItem(i + " " + parent.getProperty("LUN"));
           itemStrings[k] = i + " " + parent.getProperty("LUN");
         }
         else{
           cb_lunPerID.addItem(i + " " + parent.getProperty("LUNs"));
           itemStrings[k] = i + " " + parent.getProperty("LUNs");
         }
         valueList[k] = i;
       }
     }

    }
    public void setText(){
     removeAllItems();
     makeItemStrings();
   }

  }
  /**
   * Loop is always offered, point-to-point only with support348FW, and auto only when the host is
   * not FC4G. For example, without support348FW and without FC4G the items are [Loop, Auto], so
   * positions do not equal the codes 0 to 2.
   */
  class FibreOptionComboBox
      extends MyComboBox implements SetTextCall  {
   public void makeItemStrings(){
      cbxFibreOpt.addItem(parent.getProperty("HostSideFibreOptLoop"));
      if (parent.support348FW) {
        cbxFibreOpt.addItem(parent.getProperty("HostSideFibreOptPoint"));
      }
      if (!parent.getCurrentDevice().isHostFC4G()) {
        cbxFibreOpt.addItem(parent.getProperty("HostSideFibreOptAuto"));
      }
    }
    public void setText(){
      removeAllItems();
      makeItemStrings();
    }
  }
  /**
   * Tags-reserved box that shows the device's valid values as text and reports the selection as a
   * list position plus baseIndex, which ApplySetting writes as block 5.
   */
  class ComboTagReserve  extends MyComboBox implements SetTextCall{
    
    public int  baseIdx=0; 
    /**
     * Valid values stored by setData; makeItemStrings needs them outside dummy mode, and
     * getSelectedValueListIndex returns 0 while they are still null.
     */
    public int[] listValue;
    public String[] itemStrings;
    public ComboTagReserve(){
      
    }
  
    /**
     * Clears the items itself, so repeated calls do not duplicate them. Dummy mode offers nine
     * powers of two from 1 to 256; otherwise the texts are the listValue numbers, and the list is
     * fetched again only to read its base index into baseIdx.
     */
    public void makeItemStrings() {
      removeAllItems();
      
      if(parent.dummyMode){
        itemStrings=new String[9];
        itemStrings[0]="1";
        itemStrings[1]="2";
        itemStrings[2]="4";
        itemStrings[3]="8";
        itemStrings[4]="16";
        itemStrings[5]="32";
        itemStrings[6]="64";
        itemStrings[7]="128";
        itemStrings[8]="256";
        
      for (int i = 0; i < itemStrings.length; i++) {
        addItem(itemStrings[i]);
      }
      }else{
        itemStrings=new String[listValue.length];
        HostSideValidValueList lst = null;
        try {
          //get value list for tags reserved per host LUN connection
          lst = parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,5);
          baseIdx = lst.getBaseIndex();
          lst.getDefaultValue();
          
          for (int i = 0; i < listValue.length; i++) {
            itemStrings[i] = String.valueOf(listValue[i]);
            addItem(itemStrings[i]);
          } 
        }catch(Exception ex){
          ex.printStackTrace();
        }
      }
      
    }
    
    /**
     * 返回选中项在有效值列表中的序号(加上baseIndex).
     */
    public int getSelectedValueListIndex() {
      if(listValue == null) {
        return 0;
      }
      
      // max table idx defference item table idx.
      int iDiff = itemStrings.length - listValue.length;
      
      int rc = 0;
      String o = (String) getSelectedItem();
      for (int i = 0; i < listValue.length; i++) {
        if (itemStrings[i + iDiff].equals(o)) {
          rc = i + baseIndex;
          break;
        }
      }
      return rc;
    }
    
    /**
     * Called from jbInit with the device's list; it stores the default, base index, values and
     * default index, then builds the items from them.
     */
    public void setData(HostSideValidValueList validValueList){
      defValue=validValueList.getDefaultValue();
      baseIndex=validValueList.getBaseIndex();
      listValue=validValueList.getValueList();
      defIndex=validValueList.getDefaultIndex();
      makeItemStrings();
    }
    /**
     * Treats value as an item position rather than a listed value: value 2 selects the third item
     * whatever number it shows, and negative values select nothing.
     */
    public void setSelectedByValue(int value) {
      for (int i = 0; i <= listValue.length; i++) {
        if (i == value) {
          setSelectedIndex(i);
          break;
        }
      }
    }
   /**
    * Rebuilds from the stored listValue; makeItemStrings clears the items first.
    */
   public void setText(){
      
      makeItemStrings();
    }
  
  }
  
  /**
   * Max concurrent host LUN box, built the same way as the tags-reserved box but from the list
   * fetched with third argument 4; ApplySetting writes its position plus baseIndex as block 4.
   */
  class ComboMaxConcurrentHostLun  extends MyComboBox implements SetTextCall{
    
    public int  baseIdx=0; 
    public int[] listValue;
    public String[] itemStrings;
    public ComboMaxConcurrentHostLun(){
      
    }
  
    public void makeItemStrings() {
      removeAllItems();
      
      // Dummy mode offers eleven powers of two from 1 to 1024.
      if(parent.dummyMode){
        itemStrings=new String[11];
        itemStrings[0]="1";
        itemStrings[1]="2";
        itemStrings[2]="4";
        itemStrings[3]="8";
        itemStrings[4]="16";
        itemStrings[5]="32";
        itemStrings[6]="64";
        itemStrings[7]="128";
        itemStrings[8]="256";
        itemStrings[9]="512";
        itemStrings[10]="1024";
        
      for (int i = 0; i < itemStrings.length; i++) {
        addItem(itemStrings[i]);
      }
      }else{
        // Item texts are the listValue numbers from setData, so setData must come before this
        // branch runs.
        itemStrings=new String[listValue.length];
        HostSideValidValueList lst = null;
        try {
          //get value list for max concurrent host LUN connections
          lst = parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,4);
          baseIdx = lst.getBaseIndex();
          lst.getDefaultValue();
          
          for (int i = 0; i < listValue.length; i++) {
            itemStrings[i] = String.valueOf(listValue[i]);
            addItem(itemStrings[i]);
          } 
        }catch(Exception ex){
          ex.printStackTrace();
        }
      }
      
    }
    
    /**
     * 返回选中项在有效值列表中的序号(加上baseIndex).
     */
    public int getSelectedValueListIndex() {
      if(listValue == null) {
        return 0;
      }
      
      // max table idx defference item table idx.
      int iDiff = itemStrings.length - listValue.length;
      
      int rc = 0;
      String o = (String) getSelectedItem();
      for (int i = 0; i < listValue.length; i++) {
        if (itemStrings[i + iDiff].equals(o)) {
          rc = i + baseIndex;
          break;
        }
      }
      return rc;
    }
    
    public void setData(HostSideValidValueList validValueList){
      defValue=validValueList.getDefaultValue();
      baseIndex=validValueList.getBaseIndex();
      listValue=validValueList.getValueList();
      defIndex=validValueList.getDefaultIndex();
      makeItemStrings();
    }
    /**
     * value is an item position: value 0 selects the first listed number.
     */
    public void setSelectedByValue(int value) {
      for (int i = 0; i <= listValue.length; i++) {
        if (i == value) {
          setSelectedIndex(i);
          break;
        }
      }
    }
   public void setText(){
      
      makeItemStrings();
    }
  
  }
  
  
  /**
   * Peripheral device type box: row 0 is the default entry and the following rows are the device's
   * type codes with fixed localized names. Its selected position is what ApplySetting writes as
   * block 7.
   */
  class ComboPeriphDevType  extends MyComboBox implements SetTextCall{
    
    public int  baseIdx=0; 
    public String[] valueListString;
    public String[] itemStrings;
    public ComboPeriphDevType(){
      
    }
  
    public void makeItemStrings() {
      removeAllItems();
      
      // Dummy mode offers ten fixed entries, each showing its code in parentheses before the
      // localized name.
      if(parent.dummyMode){
        itemStrings=new String[10];
        itemStrings[0]="(0X7F) "+parent.getProperty("HostSidePeripheralDeviceTypeNoDevice");
        itemStrings[1]="(0X0) "+parent.getProperty("HostSidePeripheralDeviceTypeDirectAccess");
        itemStrings[2]="(0X1) "+parent.getProperty("HostSidePeripheralDeviceTypeSeqAccess");
        itemStrings[3]="(0X3) "+parent.getProperty("HostSidePeripheralDeviceTypeProcessor");
        itemStrings[4]="(0X5) "+parent.getProperty("HostSidePeripheralDeviceTypeCD");
        itemStrings[5]="(0X6) "+parent.getProperty("HostSidePeripheralDeviceTypeScanner");
        itemStrings[6]="(0X7) "+parent.getProperty("HostSidePeripheralDeviceTypeMo");
        itemStrings[7]="(0XC) "+parent.getProperty("HostSidePeripheralDeviceTypeStroageArray");
        itemStrings[8]="(0XD) "+parent.getProperty("HostSidePeripheralDeviceTypeEncloService");
        itemStrings[9]="(0X1F) "+parent.getProperty("HostSidePeripheralDeviceTypeUnknown");
        
      for (int i = 0; i < itemStrings.length; i++) {
        addItem(itemStrings[i]);
      }
      }else{
        // The first allocation depends on valueListString from setData; the array is allocated
        // again once the device's type list is known.
        itemStrings=new String[valueListString.length +1 ];
        HostSideValidValueList lst = null;
        try {
          //get value list for periph device type 
          lst = parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,7);
          baseIdx = lst.getBaseIndex();
          periTypeList = lst.getTypeValueList();
          itemStrings=new String[periTypeList.length +1]; 
          // Row 0 shows the list's default value string with the no-device text.
          itemStrings[0]="("+String.valueOf(lst.getDefaultValueString())+") "+
              parent.getProperty("HostSidePeripheralDeviceTypeNoDevice");
          addItem(itemStrings[0]);
          // The type at list position i goes to row i + 1 and takes the name for that position;
          // entries after the ninth match no case and are not added.
          for (int i = 0; i < periTypeList.length; i++) {
            
            switch(i){
            case 0:
              //direct access device
              itemStrings[1]="("+String.valueOf(periTypeList[i])+") "+
              parent.getProperty("HostSidePeripheralDeviceTypeDirectAccess");
              addItem(itemStrings[1]);
              break;
            case 1:
              itemStrings[2]="("+String.valueOf(periTypeList[i])+") "+
              parent.getProperty("HostSidePeripheralDeviceTypeSeqAccess");
              addItem(itemStrings[2]);
              break;
            case 2:
              itemStrings[3]="("+String.valueOf(periTypeList[i])+") "+
            	  parent.getProperty("HostSidePeripheralDeviceTypeProcessor");
              addItem(itemStrings[3]);
              break;
            case 3:
              itemStrings[4]="("+String.valueOf(periTypeList[i])+") "+
              parent.getProperty("HostSidePeripheralDeviceTypeCD");
              addItem(itemStrings[4]);
              break;
            case 4:
              itemStrings[5]="("+String.valueOf(periTypeList[i])+") "+
              parent.getProperty("HostSidePeripheralDeviceTypeScanner");
              addItem(itemStrings[5]);
              break;
            case 5:
              itemStrings[6]="("+String.valueOf(periTypeList[i])+") "+
              parent.getProperty("HostSidePeripheralDeviceTypeMo");
              addItem(itemStrings[6]);
              break;
            case 6:
              itemStrings[7]="("+String.valueOf(periTypeList[i])+") "+
              parent.getProperty("HostSidePeripheralDeviceTypeStroageArray");
              addItem(itemStrings[7]);
              break;
            case 7:
              itemStrings[8]="("+String.valueOf(periTypeList[i])+") "+
              parent.getProperty("HostSidePeripheralDeviceTypeEncloService");
              addItem(itemStrings[8]);
              break;
            case 8:
              itemStrings[9]="("+String.valueOf(periTypeList[i])+") "+
              parent.getProperty("HostSidePeripheralDeviceTypeUnknown");
              addItem(itemStrings[9]);
              break;
            }
          }
        }catch(Exception ex){
          
        }
          
        
      }
      
    }
    /**
     * Stores the type list as strings; its length plus one is the number of rows, counting the
     * default row.
     */
    public void setData(HostSideValidValueList validValueList){
      defValue=validValueList.getDefaultValue();
      baseIndex=validValueList.getBaseIndex();
      valueListString=validValueList.getTypeValueList();
      defIndex=validValueList.getDefaultIndex();
      makeItemStrings();
    }
    /**
     * value is an item position: 0 selects the default row and 1 the first device type, and the
     * loop covers the default row plus every type.
     */
    public void setSelectedByValue(int value) {
      for (int i = 0; i <= valueListString.length; i++) {
        if (i == value) {
          setSelectedIndex(i);
          break;
        }
      }
    }
   public void setText(){
      
      makeItemStrings();
    }
  
  }
  
  
  /**
   * Cylinder/head/sector mode box: row 0 is the default entry, and every other row is described by
   * a three-string entry in valueCountMap. Its selected position is what ApplySetting writes as
   * block 8, and refresh selects by the same position.
   */
  class ComboCylinderHeadSector  extends MyComboBox implements SetTextCall{
    
    public int  baseIdx=0; 
    public long[] cylinderValueList;
    /**
     * Keys are Integer row numbers and values are String arrays of cylinder, head and sector, as
     * the casts in makeItemStrings require.
     */
    HashMap valueCountMap = new HashMap();
    public ComboCylinderHeadSector(){
    }
  
    public void makeItemStrings() {
      removeAllItems();
      
      // Dummy mode offers 37 fixed combinations written out as C/H/S text.
      if(parent.dummyMode){
        itemStrings=new String[37];
        itemStrings[0]="C:0/ H:0/ S:1";
        itemStrings[1]="C:0/ H:0/ S:2";
        itemStrings[2]="C:0/ H:0/ S:4";
        itemStrings[3]="C:0/ H:0/ S:8";
        itemStrings[4]="C:0/ H:0/ S:16";
        itemStrings[5]="C:0/ H:0/ S:32";
        itemStrings[6]="C:0/ H:0/ S:64";
        itemStrings[7]="C:0/ H:0/ S:128";
        itemStrings[8]="C:0/ H:0/ S:256";
        itemStrings[9]="C:0/ H:0/ S:512";
        itemStrings[10]="C:0/ H:0/ S:1024";
        
        itemStrings[11]="C:0/ H:1/ S:1";
        itemStrings[12]="C:0/ H:2/ S:1";
        itemStrings[13]="C:0/ H:4/ S:1";
        itemStrings[14]="C:0/ H:8/ S:1";
        itemStrings[15]="C:0/ H:16/ S:1";
        itemStrings[16]="C:0/ H:32/ S:1";
        itemStrings[17]="C:0/ H:64/ S:1";
        itemStrings[18]="C:0/ H:128/ S:1";
        itemStrings[19]="C:0/ H:256/ S:1";
        itemStrings[20]="C:0/ H:512/ S:1";
        itemStrings[21]="C:0/ H:1024/ S:1";
        
        itemStrings[22]="C:1/ H:1/ S:2";
        itemStrings[23]="C:2/ H:1/ S:2";
        itemStrings[24]="C:4/ H:1/ S:2";
        itemStrings[25]="C:8/ H:1/ S:2";
        itemStrings[26]="C:16/ H:1/ S:2";
        itemStrings[27]="C:32/ H:1/ S:2";
        itemStrings[28]="C:64/ H:1/ S:2";
        itemStrings[29]="C:128/ H:1/ S:2";
        itemStrings[30]="C:256/ H:1/ S:2";
        itemStrings[31]="C:512/ H:1/ S:2";
        itemStrings[32]="C:1024/ H:1/ S:2";
        
        itemStrings[33]="C:1/ H:1/ S:4";
        itemStrings[34]="C:1/ H:1/ S:8";
        itemStrings[35]="C:1/ H:1/ S:16";
        itemStrings[36]="C:1/ H:1/ S:32";
      
        for (int i = 0; i < itemStrings.length; i++) {
          addItem(itemStrings[i]);
        }
      }else{
        // The item and tooltip arrays get one slot per cylinder value plus the default row, so
        // cylinderValueList from setData must be set before this runs.
        itemStrings=new String[cylinderValueList.length +1 ];
        tTipsCylinderHeadSector = new String[cylinderValueList.length +1 ];
        HostSideValidValueList lst = null;
        try {
          //get value list for cylinder/head/sector
          lst = parent.getCurrentDevice().realDevice.getHostSideValidValueList(6,1,8);
          baseIdx = lst.getBaseIndex();
          valueList = lst.getValueList();
          itemStrings = new String[cylinderValueList.length + 1];
          
          valueCountMap = lst.getvalueCountMap();
          itemStrings[0] = parent.getProperty("HostSideCylinderHeadSectorDefault");
          tTipsCylinderHeadSector[0] = parent.getProperty("HostSideCylinderHeadSectorDefaultToolTip");
          String[] valueCount = null;
          Integer key;
          // For each row the whole key set is searched for a key equal to the row number; a row
          // with no key keeps its earlier text, which for rows after 0 is null.
          for(int i = 0; i < cylinderValueList.length+1; i++) {
            for (Iterator j = valueCountMap.keySet().iterator(); j.hasNext(); ) {
              // 获取Map key值.
              key = (Integer) j.next();
              if (key.intValue() == i) {
                // 获取超长模式数组(0: c, 1: h, 2: s).
                valueCount = (String[]) valueCountMap.get(key);
                // C、H、S 值相同.
                if(valueCount[0].equals(valueCount[1]) && valueCount[1].endsWith(valueCount[2])) {
                  itemStrings[i] = parent.getProperty("HostSideCylinderHeadSectorDefault");
                  tTipsCylinderHeadSector[i] = parent.getProperty("HostSideCylinderHeadSectorDefaultToolTip");
                } else {
                  // A cylinder of "0" uses the template where every "0" part becomes the variable
                  // word; for example, {"0", "255", "63"} fills #Cylinder# with that word, #Head#
                  // with 255 and #Sector# with 63. The tooltip always shows the raw three numbers.
                  if(valueCount[0].equals("0")) {
                    itemStrings[i] = parent.getProperty("HostSideCylinderValuesComboBox").replaceAll(
                        "#Cylinder#", valueCount[0].compareTo("0") == 0 ? 
                            parent.getProperty("HostSideCylinderComboBoxVariable") : valueCount[0]).replaceAll(
                            "#Head#", valueCount[1].compareTo("0") == 0 ? 
                                parent.getProperty("HostSideCylinderComboBoxVariable") : valueCount[1]).replaceAll(
                                "#Sector#", valueCount[2].compareTo("0") == 0 ? 
                                    parent.getProperty("HostSideCylinderComboBoxVariable") : valueCount[2]);
                    tTipsCylinderHeadSector[i] = parent.getProperty(
                        "HostSideCylinderHeadSectorValuesToolTip").replaceAll("#Cylinder#", valueCount[0]).
                        replaceAll("#Head#", valueCount[1]).replaceAll("#Sector#",valueCount[2]);
                  }else {                
                    // A non-zero cylinder is inserted literally and only a zero head or sector
                    // becomes the variable word; the tooltip again shows the raw numbers.
                    itemStrings[i] = parent.getProperty(
                        "HostSideCylinderValuesComboBoxZero").replaceAll(
                            "#Cylinder#", valueCount[0]).replaceAll(
                            "#Head#", valueCount[1].compareTo("0") == 0  ? 
                                parent.getProperty("HostSideCylinderComboBoxVariable") : valueCount[1]).replaceAll(
                                "#Sector#", valueCount[2].compareTo("0") == 0 ? 
                                    parent.getProperty("HostSideCylinderComboBoxVariable") : valueCount[2]);
                    tTipsCylinderHeadSector[i] = parent.getProperty("HostSideCylinderHeadSectorValuesToolTip").
                    replaceAll("#Cylinder#", valueCount[0]).replaceAll("#Head#", valueCount[1])
                    .replaceAll("#Sector#",valueCount[2]);
                  }
                }
              }
            }
            addItem(itemStrings[i]);
          }
        }catch(Exception ex) {
        }
      }
    }
    
    /**
     * Stores the device's cylinder value list, whose length sets the number of rows, and then
     * builds the items.
     */
    public void setData(HostSideValidValueList validValueList){
      defValue=validValueList.getDefaultValue();
      baseIndex=validValueList.getBaseIndex();
      cylinderValueList=validValueList.getcylinderValueList();
      defIndex=validValueList.getDefaultIndex();
      makeItemStrings();
    }
   public void setText(){
      makeItemStrings();
    }
  
  }
  
  /**
   * List renderer that, for the highlighted row, sets the list's tooltip to the entry of
   * tTipsCylinderHeadSector at the row index, so that array needs an entry for every row it is
   * used with. Index -1, the closed box's own display, sets no tooltip.
   */
  class MyComboBoxRenderer extends BasicComboBoxRenderer {
    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
      if (isSelected) {
       setBackground(list.getSelectionBackground());
       setForeground(list.getSelectionForeground());
       
       if(index > -1){
          list.setToolTipText(tTipsCylinderHeadSector[index]);
        }
      }
      else {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      setFont(list.getFont());
      // A null item is shown as an empty string and any other item by its toString.
      setText((value == null) ? "" : value.toString());
      
      return this;
    }
  }
}
