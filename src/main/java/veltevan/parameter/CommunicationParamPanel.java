/*
 * Builds and drives a Swing settings panel for the current device's controller, covering the two
 * serial ports (terminal emulation and baud rate), the IPv4 and IPv6 addressing of each LAN port
 * with optional second-slot addresses, and a list of iSNS server addresses. setParameter reads the
 * device values into per-port "cur" arrays and copies them into matching "sel" arrays. The radio,
 * combo and text handlers record the user's edits into the "sel" side. The Apply button runs
 * CfgCOMPort and then CfgIP, which compare each "sel" value with its "cur" value, push any change
 * through realDevice, and copy the new values into "cur". The constructor must run jbInit before
 * refresh, and in dummyMode every device call and feature check is skipped.
 */
package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.MyComboBox;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.UnknownHostException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.dialog.DialogInput;
import veltevan.message.JOptionPanel;
import veltevan.tool.IPTextField;

import tool.Tool;

/**
 * Implements SetTextCall so setText can reapply every caption. The state is split between cur
 * values (last loaded from or applied to the device) and sel values (pending edits), and the LAN
 * arrays are indexed by the port's position in the network-parameter vector.
 */
public class CommunicationParamPanel
    extends JPanel implements SetTextCall{
    /**
     * Supplies localized strings, colors, icons, the message helper and the current device; its
     * dummyMode flag turns off every device access in this panel.
     */
    MainFrame parent;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    GroupBox networkBox = new GroupBox();

    /**
     * Set once in jbInit. It decides whether the row of page-choice radios (jPanel13) is added
     * each time the layout is rebuilt.
     */
    boolean isISNSEnable = false;
    GroupBox ISNSGroup = new GroupBox();
    JPanel ISNSBtns = new JPanel();
    /**
     * Shows the server addresses read from the device. It uses single selection, and the selection
     * drives whether the Delete button is enabled.
     */
    JList ISNSIPs = new JList();
    JButton ISNSAddBtn = new JButton();
    JButton ISNSDelBtn = new JButton();

    JPanel jPanel12 = new JPanel();
    JPanel jPanel13 = new JPanel();
    JPanel jPanel14 = new JPanel();
    JPanel jPanel3 = new JPanel();
    ButtonGroup groupRs232 = new ButtonGroup();
    ButtonGroup groupNetwork, groupCommOpt;
    ButtonGroup groupNetworkType = new ButtonGroup();
    ButtonGroup groupV6NetworkType = new ButtonGroup();
    BorderLayout borderLayout2 = new BorderLayout();
    GroupBox lanPortBox = new GroupBox();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JPanel jPanel4 = new JPanel();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
    JPanel jPanel10 = new JPanel();
    JPanel jPanel9 = new JPanel();
    JPanel jPanel8 = new JPanel();

    JPanel jPanel20 = new JPanel();
    JPanel jPanel19 = new JPanel();
    JPanel jPanel18 = new JPanel();

    JPanel jPanel21 = new JPanel();
    JPanel jPanel22 = new JPanel();
    JPanel jPanel23 = new JPanel();

    JPanel jPanel24 = new JPanel();
    JPanel jPanel25 = new JPanel();
    JPanel jPanel26 = new JPanel();

    JPanel jPanel32 = new JPanel();
    JPanel jPanel2 = new JPanel();
    /**
     * Number of entries returned by getNetworkParameter. It sizes every per-port array and
     * rbutLan, and bounds every loop over ports.
     */
    int lanCount;

    /**
     * Index of the LAN port whose values are in the text fields. setText and the label code read
     * it to decide whether slot prefixes apply.
     */
    int curLanIdx = 0;

    /**
     * One radio per LAN port, rebuilt by initValue and refresh. Button i always refers to array
     * index i.
     */
    JRadioButton[] rbutLan;

    JTabbedPane tabPaneIPVer = new JTabbedPane();
    /**
     * Always two entries: index 0 shows the serial and network page, and index 1 shows the iSNS
     * page. The buttons are created in initValue, so they are null until jbInit has run.
     */
    JRadioButton[] rbCommOpt = new JRadioButton[2];
    
    /**
     * IPv4 type codes are 0 static, 1 DHCP, 2 BOOTP, 3 RARP and 4 none; IPv6 codes are 0 static, 1
     * auto and 2 disabled. phyChNo holds each port's channel number, which is sent with
     * setNetworkChannel.
     */
    int[] phyChNo, curNetTypeOfLan, selNetTypeOfLan, curV6NetTypeOfLan, 
				selV6NetTypeOfLan;
	/**
	 * The Redundant arrays hold the second slot's addresses, used only when the device supports
	 * redundant IP. macAddrOfLan feeds the group-box label and is used to find the port.
	 * strManagePort is empty for ordinary channel ports and non-empty for management ports.
	 */
	String[] curIpAddressOfLan, curSubnetOfLan, curGatewayOfLan, selIpAddressOfLan, selSubnetOfLan,
			 selGatewayOfLan,curV6IpAddressOfLan, curV6SubnetOfLan, curV6GatewayOfLan, selV6IpAddressOfLan, 
			 selV6SubnetOfLan, selV6GatewayOfLan, curRedundantIpAddressOfLan, curRedundantSubnetOfLan, 
			 curRedundantGatewayOfLan, selRedundantIpAddressOfLan, selRedundantSubnetOfLan, selRedundantGatewayOfLan,
			 curV6RedundantIpAddressOfLan, curV6RedundantSubnetOfLan, curV6RedundantGatewayOfLan, 
			 selV6RedundantIpAddressOfLan, selV6RedundantSubnetOfLan, selV6RedundantGatewayOfLan, 
			 macAddrOfLan, strManagePort;
    JRadioButton rb_none = new JRadioButton();
    JRadioButton rb_bootp = new JRadioButton();
    JRadioButton rb_rarp = new JRadioButton();
    JRadioButton rb_dhcp = new JRadioButton();
    JRadioButton rb_static = new JRadioButton();
    JRadioButton rb_V6dhcp = new JRadioButton();
    JRadioButton rb_V6static = new JRadioButton();
    JRadioButton rb_V6disable = new JRadioButton();
    JLabel l_ipAddress = new JLabel();
    JLabel l_subnetMask = new JLabel();
    JLabel l_gateway = new JLabel();
    JLabel l_V6ipAddress = new JLabel();
    JLabel l_V6subnetMask = new JLabel();
    JLabel l_V6gateway = new JLabel();

    JLabel l_ipAddress_R = new JLabel();
    JLabel l_subnetMask_R = new JLabel();
    JLabel l_gateway_R = new JLabel();
    JLabel l_V6ipAddress_R = new JLabel();
    JLabel l_V6subnetMask_R = new JLabel();
    JLabel l_V6gateway_R = new JLabel();

    /**
     * These fields stay null until jbInit, because IPTextField needs the parent frame.
     */
    IPTextField tf_ipAddress = null;
    IPTextField tf_subnetMask = null;
    IPTextField tf_gateway = null;
    IPTextField tf_V6ipAddress = null;
    /**
     * The IPv6 prefix-length fields are plain JTextFields, unlike the address fields.
     */
    JTextField tf_V6subnetMask = new JTextField();
    IPTextField tf_V6gateway = null;

    IPTextField tf_ipAddress_R = null;
    IPTextField tf_subnetMask_R = null;
    IPTextField tf_gateway_R = null;
    IPTextField tf_V6ipAddress_R = null;
    JTextField tf_V6subnetMask_R = new JTextField();
    IPTextField tf_V6gateway_R = null;

    FlowLayout flowLayout5 = new FlowLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    FlowLayout flowLayout7 = new FlowLayout();
    FlowLayout flowLayout8 = new FlowLayout();
    FlowLayout flowLayout10 = new FlowLayout();

    FlowLayout flowLayout14 = new FlowLayout();
    FlowLayout flowLayout15 = new FlowLayout();
    FlowLayout flowLayout16 = new FlowLayout();
    FlowLayout flowLayout17 = new FlowLayout();
    FlowLayout flowLayout18 = new FlowLayout();

    FlowLayout flowLayout19 = new FlowLayout();
    FlowLayout flowLayout20 = new FlowLayout();
    FlowLayout flowLayout21 = new FlowLayout();
    FlowLayout flowLayout22 = new FlowLayout();
    FlowLayout flowLayout23 = new FlowLayout();

    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();
    JPanel jPanel7 = new JPanel();
    GroupBox rs232Box = new GroupBox();
    BorderLayout borderLayout1 = new BorderLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    GroupBox rs232PortBox = new GroupBox();
    JPanel jPanel6 = new JPanel();
    VerticalFlowLayout verticalFlowLayout6 = new VerticalFlowLayout();
    BaudRateComboBox cb_baudrate = new BaudRateComboBox();
    FlowLayout flowLayout4 = new FlowLayout();
    JLabel l_baudrate = new JLabel();
    JPanel jPanel5 = new JPanel();
    JComboBox cb_rs232Emulation = new JComboBox();
    JLabel l_rs232Emulation = new JLabel();
    JPanel jPanel1 = new JPanel();
    JRadioButton rb_rs232_2 = new JRadioButton();
    VerticalFlowLayout verticalFlowLayout5 = new VerticalFlowLayout();
    JRadioButton rb_rs232_1 = new JRadioButton();
    int baudRate1 = -1;
    int baudRate2 = -1;
    int emu1 = -1;
    int emu2 = -1;
    /**
     * Stays 0 until refresh reads getCtlrSlot. With 0, slot A is labelled primary and slot B
     * secondary; any other value swaps them.
     */
    int ctlrSlot = 0;

    JPanel jPanel11 = new JPanel();
    JButton bt_apply = new JButton();
    FlowLayout flowLayout2 = new FlowLayout();
    /**
     * Five icon states loaded from the parent and shared by every radio button in this panel,
     * including the ones rebuilt later.
     */
    Icon rb;
    Icon rbs, rbp, rbr, rbrs;

    /**
     * Combo indexes for the device's current state. The baud index equals the device's rate value
     * minus 3.
     */
    int curEmulationOfCom1 = 0,
        curEmulationOfCom2 = 0,
        curBaudOfCom1 = 0,
        curBaudOfCom2 = 0;
    /**
     * Pending combo choices written by the combo handlers. CfgCOMPort compares them with the cur
     * values to decide what to send.
     */
    int selEmulationOfCom1 = 0,
        selEmulationOfCom2 = 0,
        selBaudOfCom1 = 0,
        selBaudOfCom2 = 0;

    /**
     * Shared dialog helper taken from the parent. The confirm calls treat a return of 0 (YES) as
     * consent.
     */
    JOptionPanel msg;
    /**
     * Runs jbInit and then refresh. Any exception is only printed, which can leave the panel
     * partly built.
     */
    public CommunicationParamPanel(MainFrame parent) {
        this.parent = parent;
        msg = this.parent.msg;
        try {
            jbInit();
            // Must run after jbInit, because refresh clicks rbCommOpt[0], which initValue (called
            // from jbInit) creates.
            refresh();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads all serial, network and iSNS data for the current device into the cur arrays and
     * copies it into the sel arrays. Both initValue and refresh call it, refresh only after
     * ctlrParameter.update().
     */
    void setParameter(){
        Vector v =parent.getCurrentDevice().ctlrParameter.getRs232Parameter();
        // With fewer than two serial entries the COM 2 radio is hidden, and the COM 2 fields keep
        // whatever values they held before.
        if(v.size()<2){
            rb_rs232_2.setVisible(false);
        }
        int[][] temp = new int[v.size()][];
        temp[0] = (int []) v.elementAt(0);
        curEmulationOfCom1 = temp[0][0];
        // The device's rate value is shifted down by 3 to get a combo index, and CfgCOMPort adds 3
        // back before sending. For example, device value 5 becomes index 2, which is "9600" in the
        // dummy list built by makeItemStrings.
        temp[0][1] -= 3;
        curBaudOfCom1 = temp[0][1];

        // The sel values start equal to cur, so Apply sends nothing for this port until the user
        // changes a combo.
        selEmulationOfCom1 = curEmulationOfCom1;
        selBaudOfCom1 = curBaudOfCom1;

        if(v.size()>1){
            temp[1] = (int []) v.elementAt(1);
            curEmulationOfCom2 = temp[1][0];
            temp[1][1] -=3;
            curBaudOfCom2 = temp[1][1];

            selEmulationOfCom2 = curEmulationOfCom2;
            selBaudOfCom2 = curBaudOfCom2;
        }

        // Negative raw values are lifted to 0 so the combo boxes are given index 0 rather than a
        // negative one. For example, a device rate value of 2 gives 2 - 3 = -1, which becomes 0.
        if(curEmulationOfCom1 < 0){
            curEmulationOfCom1 = 0;
        }
        if(curBaudOfCom1 < 0){
            curBaudOfCom1 = 0;
        }
        if(curEmulationOfCom2 < 0){
            curEmulationOfCom2 = 0;
        }
        if(curBaudOfCom2 < 0){
            curBaudOfCom2 = 0;
        }

        // Each element is a String[] describing one LAN port. Its size becomes lanCount.
        v =parent.getCurrentDevice().ctlrParameter.getNetworkParameter();
	    lanCount = v.size();

	    // Every per-port array is reallocated on each call, so any unapplied sel edits from before
	    // are dropped.
	    phyChNo = new int[lanCount];
	    curNetTypeOfLan = new int[lanCount];
        selNetTypeOfLan = new int[lanCount];
        curV6NetTypeOfLan = new int[lanCount];
        selV6NetTypeOfLan = new int[lanCount];

        curIpAddressOfLan = new String[lanCount];
	    curSubnetOfLan = new String[lanCount];
	    curGatewayOfLan = new String[lanCount];
   	    selIpAddressOfLan = new String[lanCount];
      	selSubnetOfLan = new String[lanCount];
	    selGatewayOfLan = new String[lanCount];

   	    curV6IpAddressOfLan = new String[lanCount];
	    curV6SubnetOfLan = new String[lanCount];
	    curV6GatewayOfLan = new String[lanCount];
	    selV6IpAddressOfLan = new String[lanCount];
	    selV6SubnetOfLan = new String[lanCount];
      	selV6GatewayOfLan = new String[lanCount];

        curRedundantIpAddressOfLan = new String[lanCount];
	    curRedundantSubnetOfLan = new String[lanCount];
	    curRedundantGatewayOfLan = new String[lanCount];
        selRedundantIpAddressOfLan = new String[lanCount];
	    selRedundantSubnetOfLan = new String[lanCount];
	    selRedundantGatewayOfLan = new String[lanCount];

	    curV6RedundantIpAddressOfLan = new String[lanCount];
	    curV6RedundantSubnetOfLan = new String[lanCount];
	    curV6RedundantGatewayOfLan = new String[lanCount];
	    selV6RedundantIpAddressOfLan = new String[lanCount];
	    selV6RedundantSubnetOfLan = new String[lanCount];
	    selV6RedundantGatewayOfLan = new String[lanCount];

	    macAddrOfLan = new String[lanCount];
        strManagePort = new String[lanCount];

        for(int i = 0;i < v.size();++i) {
        	// Field positions: 0 is the IPv4 type, 1 the MAC, 2 the channel number, 3 the
        	// management-port text, 5 the IPv6 type, 11-13 IPv4 address/mask/gateway, 14-16 IPv6
        	// address/prefix/route, 17-19 second-slot IPv4 and 20-22 second-slot IPv6.
        	String[] lan =(String[]) v.elementAt(i);
            curNetTypeOfLan[i] = Integer.parseInt(lan[0]);
            curV6NetTypeOfLan[i] = Integer.parseInt(lan[5]);
            // static IPv6 with empty address, prefix and route is shown as disabled
            if ((curV6NetTypeOfLan[i] == 0) && (lan[14].equals("")) && (lan[15].equals("")) && (lan[16].equals(""))) {
            	curV6NetTypeOfLan[i] = 2; // disable IPv6
            }
            macAddrOfLan[i] = lan[1];
            // Integer.parseInt throws NumberFormatException on non-numeric text, and that
            // exception is not caught in this method.
            phyChNo[i] = Integer.parseInt(lan[2]);
            strManagePort[i] =lan[3];
            // ipv4

            curIpAddressOfLan[i] = lan[11];
            curSubnetOfLan[i] = lan[12];
            curGatewayOfLan[i] = lan[13];

            // Copying cur into sel makes every comparison in CfgIP equal until the user edits
            // something.
            selNetTypeOfLan[i] = curNetTypeOfLan[i];
            selIpAddressOfLan[i] = curIpAddressOfLan[i];
            selSubnetOfLan[i] = curSubnetOfLan[i];
            selGatewayOfLan[i] = curGatewayOfLan[i];

            //ipv6
            selV6NetTypeOfLan[i] = curV6NetTypeOfLan[i];
            curV6IpAddressOfLan[i] = lan[14];
            curV6SubnetOfLan[i] = lan[15];
            curV6GatewayOfLan[i] = lan[16];
            selV6IpAddressOfLan[i] = curV6IpAddressOfLan[i];
            selV6SubnetOfLan[i] = curV6SubnetOfLan[i];
            selV6GatewayOfLan[i] = curV6GatewayOfLan[i];

            //redundantInfo Ipv4
            curRedundantIpAddressOfLan[i] = lan[17];
            curRedundantSubnetOfLan[i] = lan[18];
            curRedundantGatewayOfLan[i] = lan[19];
            selRedundantIpAddressOfLan[i] = curRedundantIpAddressOfLan[i];
            selRedundantSubnetOfLan[i] = curRedundantSubnetOfLan[i];
            selRedundantGatewayOfLan[i] = curRedundantGatewayOfLan[i];
            //redundant ipv6
            curV6RedundantIpAddressOfLan[i] = lan[20];
            curV6RedundantSubnetOfLan[i] = lan[21];
            curV6RedundantGatewayOfLan[i] = lan[22];
            selV6RedundantIpAddressOfLan[i] = curV6RedundantIpAddressOfLan[i];
            selV6RedundantSubnetOfLan[i] = curV6RedundantSubnetOfLan[i];
            selV6RedundantGatewayOfLan[i] = curV6RedundantGatewayOfLan[i];
        }
		
        //ISNS

        Vector tmpVector =null;
        try {
            // In dummyMode the list is empty. Otherwise the addresses come from page 69 with
            // getIPs(true) and are wrapped in a new Vector. An UnknownHostException is only
            // printed.
            tmpVector = parent.dummyMode ? new Vector() : new Vector(parent.getCurrentDevice().realDevice.getPage69().getIPs(true));
        }
        catch (UnknownHostException e1) {
                e1.printStackTrace();
        }
        ISNSIPs.setListData(tmpVector);
    tmpVector =null;

    // The list data has just been replaced, so Delete stays disabled until the user picks an entry
    // again.
    ISNSDelBtn.setEnabled(false);

        }

    /**
     * Creates, sizes and wires every component, chooses the tabbed or plain network layout from
     * device features, then calls initValue to load data and build the port radios. It needs the
     * current device, because it queries realDevice feature flags whenever dummyMode is off.
     */
    void jbInit() throws Exception {

        // IPv4 rows get IPTextField(4, parent) and IPv6 rows get IPTextField(6, parent). The _R
        // fields belong to the second slot.
        tf_ipAddress = new IPTextField(4,this.parent);
        tf_subnetMask = new IPTextField(4,this.parent);
        tf_gateway = new IPTextField(4,this.parent);
        tf_V6ipAddress = new IPTextField(6,this.parent);
        tf_V6gateway = new IPTextField(6,this.parent);

        tf_ipAddress_R = new IPTextField(4,this.parent);
        tf_subnetMask_R = new IPTextField(4,this.parent);
        tf_gateway_R = new IPTextField(4,this.parent);
        tf_V6ipAddress_R = new IPTextField(6,this.parent);
        tf_V6gateway_R = new IPTextField(6,this.parent);

        tabPaneIPVer.setTabPlacement(JTabbedPane.TOP);
        tabPaneIPVer.setBackground(parent.secondBackground);
        tabPaneIPVer.setFont(new java.awt.Font("Dialog", 1, 13));
        tabPaneIPVer.setForeground(SystemColor.textHighlight);
        // Each tab switch calls jTabbedPane_IPVer_stateChanged, which moves the single lanPortBox
        // into the selected tab.
        tabPaneIPVer.addChangeListener(new CommunicationnParamPanel_jTabbedPane1_changeAdapter(this));

        // The icon names are keys resolved by the parent; the resulting icons are applied to every
        // radio below and in initValue and refresh.
        rb = parent.getImageIcon("radioButton_none");
        rbs = parent.getImageIcon("radioButton_select");
        rbp = parent.getImageIcon("radioButton_press");
        rbr = parent.getImageIcon("radioButton_mouseIn");
        rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");

	    jPanel13.setLayout(flowLayout10);
        flowLayout10.setAlignment(FlowLayout.LEFT);

	    jPanel3.setLayout(borderLayout3);
        jPanel12.setLayout(borderLayout4);
        jPanel14.setLayout(borderLayout6);
        borderLayout4.setVgap(0);
        borderLayout3.setVgap(0);
        borderLayout6.setVgap(0);

        jPanel4.setLayout(verticalFlowLayout2);
        jPanel7.setLayout(borderLayout5);

        jPanel8.setLayout(flowLayout7);
        jPanel9.setLayout(flowLayout5);
        jPanel10.setLayout(flowLayout6);

        jPanel18.setLayout(flowLayout14);
        jPanel19.setLayout(flowLayout15);
        jPanel20.setLayout(flowLayout16);

        jPanel21.setLayout(flowLayout17);
        jPanel22.setLayout(flowLayout18);
        jPanel23.setLayout(flowLayout19);

        jPanel24.setLayout(flowLayout20);
        jPanel25.setLayout(flowLayout21);
        jPanel26.setLayout(flowLayout22);

        lanPortBox.setLayout(verticalFlowLayout3);
        verticalFlowLayout2.setHgap(10);
        verticalFlowLayout2.setVgap(0);
        jPanel4.setBackground(parent.secondBackground);
        jPanel4.setDebugGraphicsOptions(0);
        jPanel4.setMaximumSize(new Dimension(95, 110));
        jPanel4.setMinimumSize(new Dimension(95, 110));
        jPanel4.setPreferredSize(new Dimension(95, 110));
        rb_none.setBackground(parent.secondBackground);
        rb_none.setText(parent.getProperty("None"));
        // Each adapter class below forwards to one handler method of this panel, such as
        // rb_none_actionPerformed.
        rb_none.addActionListener(new CommunicationParamPanel_rb_none_actionAdapter(this));
        rb_bootp.setBackground(parent.secondBackground);
        // BOOTP can't be clicked by the user, but rb_lan_actionPerformed still selects it when a
        // port reports type 2.
        rb_bootp.setEnabled(false);
        rb_bootp.setText(parent.getProperty("BOOTP"));
        rb_bootp.addActionListener(new CommunicationParamPanel_rb_bootp_actionAdapter(this));
        rb_rarp.setBackground(parent.secondBackground);
        rb_rarp.setText(parent.getProperty("RARP"));
        rb_rarp.addActionListener(new CommunicationParamPanel_rb_rarp_actionAdapter(this));
        rb_dhcp.setBackground(parent.secondBackground);
        rb_dhcp.setText(parent.getProperty("DHCP"));
        rb_dhcp.addActionListener(new CommunicationParamPanel_rb_dhcp_actionAdapter(this));
        rb_static.setBackground(parent.secondBackground);
        rb_static.setText(parent.getProperty("Static"));
        rb_static.addActionListener(new CommunicationParamPanel_rb_static_actionAdapter(this));

        rb_V6dhcp.setBackground(parent.secondBackground);
        rb_V6dhcp.setText(parent.getProperty("Auto"));
        rb_V6dhcp.addActionListener(new CommunicationParamPanel_rb_V6dhcp_actionAdapter(this));
        rb_V6static.setBackground(parent.secondBackground);
        rb_V6static.setText(parent.getProperty("Static"));
        rb_V6static.addActionListener(new CommunicationParamPanel_rb_V6static_actionAdapter(this));
        rb_V6disable.setBackground(parent.secondBackground);
        rb_V6disable.setText(parent.getProperty("Disabled"));
        rb_V6disable.addActionListener(new CommunicationParamPanel_rb_V6disable_actionAdapter(this));

        // With redundant-IP support, each label is prefixed with the primary or secondary slot
        // name. When called from the constructor, ctlrSlot is still 0 here, so slot A is primary
        // until setText or the block after initValue relabels.
        if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
            String primarySlot = null;
            String secondarySlot = null;
            if(ctlrSlot == 0){
                primarySlot = parent.getProperty("cfgParaPaneIpSlotA");
                secondarySlot = parent.getProperty("cfgParaPaneIpSlotB");
            }
            else{
                primarySlot = parent.getProperty("cfgParaPaneIpSlotB");
                secondarySlot = parent.getProperty("cfgParaPaneIpSlotA");
            }

            l_ipAddress.setText(primarySlot + " "+ parent.getProperty("cfgParaPaneIpAddr")+": ");
            l_subnetMask.setText(primarySlot + " " + parent.getProperty(
                "cfgParaPaneIpSubMask")+": ");
            l_gateway.setText(primarySlot + " " + parent.getProperty("cfgParaPaneIpGeteway")+": ");
            l_V6ipAddress.setText(primarySlot + " "+ parent.getProperty("cfgParaPaneIpv6Addr")+
                                  ": ");
            l_V6subnetMask.setText(primarySlot + " " + parent.getProperty(
                "cfgParaPanePrefixLen")+": ");
            l_V6gateway.setText(primarySlot + " " +
                                parent.getProperty("cfgParaPaneIpV6Route")+": ");

            l_ipAddress_R.setText(secondarySlot + " "+ parent.getProperty("cfgParaPaneIpAddr")+
                                  ": ");
            l_subnetMask_R.setText(secondarySlot + " " + parent.getProperty(
                "cfgParaPaneIpSubMask")+": ");
            l_gateway_R.setText(secondarySlot + " " +
                                parent.getProperty("cfgParaPaneIpGeteway")+": ");
            l_V6ipAddress_R.setText(secondarySlot + " "+ parent.getProperty("cfgParaPaneIpv6Addr")+
                                    ": ");
            l_V6subnetMask_R.setText(secondarySlot + " " + parent.getProperty(
                "cfgParaPanePrefixLen")+": ");
            l_V6gateway_R.setText(secondarySlot + " " +
                                  parent.getProperty("cfgParaPaneIpV6Route")+": ");
        }
        else{
            l_ipAddress.setText(parent.getProperty("cfgParaPaneIpAddr")+": ");
            l_subnetMask.setText(parent.getProperty("cfgParaPaneIpSubMask")+": ");
            l_gateway.setText(parent.getProperty("cfgParaPaneIpGeteway")+": ");
            l_V6ipAddress.setText(parent.getProperty("cfgParaPaneIpv6Addr")+": ");
            l_V6subnetMask.setText(parent.getProperty("cfgParaPanePrefixLen")+": ");
            l_V6gateway.setText(parent.getProperty("cfgParaPaneIpV6Route")+": ");

            l_ipAddress_R.setText(parent.getProperty("cfgParaPaneIpAddr")+": ");
            l_subnetMask_R.setText(parent.getProperty("cfgParaPaneIpSubMask")+": ");
            l_gateway_R.setText(parent.getProperty("cfgParaPaneIpGeteway")+": ");
            l_V6ipAddress_R.setText(parent.getProperty("cfgParaPaneIpv6Addr")+": ");
            l_V6subnetMask_R.setText(parent.getProperty("cfgParaPanePrefixLen")+": ");
            l_V6gateway_R.setText(parent.getProperty("cfgParaPaneIpV6Route")+": ");
        }

        // A fixed 150x20 size keeps the label column aligned, so the text fields start at the same
        // x in every row.
        l_ipAddress.setMaximumSize(new Dimension(150, 20));
        l_ipAddress.setMinimumSize(new Dimension(150, 20));
        l_ipAddress.setPreferredSize(new Dimension(150, 20));
        l_subnetMask.setMaximumSize(new Dimension(150, 20));
        l_subnetMask.setMinimumSize(new Dimension(150, 20));
        l_subnetMask.setPreferredSize(new Dimension(150, 20));
        l_gateway.setMaximumSize(new Dimension(150, 20));
        l_gateway.setMinimumSize(new Dimension(150, 20));
        l_gateway.setPreferredSize(new Dimension(150, 20));

        l_V6ipAddress.setMaximumSize(new Dimension(150, 20));
        l_V6ipAddress.setMinimumSize(new Dimension(150, 20));
        l_V6ipAddress.setPreferredSize(new Dimension(150, 20));
        l_V6subnetMask.setMaximumSize(new Dimension(150, 20));
        l_V6subnetMask.setMinimumSize(new Dimension(150, 20));
        l_V6subnetMask.setPreferredSize(new Dimension(150, 20));
        l_V6gateway.setMaximumSize(new Dimension(150, 20));
        l_V6gateway.setMinimumSize(new Dimension(150, 20));
        l_V6gateway.setPreferredSize(new Dimension(150, 20));

        l_ipAddress_R.setMaximumSize(new Dimension(150, 20));
        l_ipAddress_R.setMinimumSize(new Dimension(150, 20));
        l_ipAddress_R.setPreferredSize(new Dimension(150, 20));
        l_subnetMask_R.setMaximumSize(new Dimension(150, 20));
        l_subnetMask_R.setMinimumSize(new Dimension(150, 20));
        l_subnetMask_R.setPreferredSize(new Dimension(150, 20));
        l_gateway_R.setMaximumSize(new Dimension(150, 20));
        l_gateway_R.setMinimumSize(new Dimension(150, 20));
        l_gateway_R.setPreferredSize(new Dimension(150, 20));

        l_V6ipAddress_R.setMaximumSize(new Dimension(150, 20));
        l_V6ipAddress_R.setMinimumSize(new Dimension(150, 20));
        l_V6ipAddress_R.setPreferredSize(new Dimension(150, 20));
        l_V6subnetMask_R.setMaximumSize(new Dimension(150, 20));
        l_V6subnetMask_R.setMinimumSize(new Dimension(150, 20));
        l_V6subnetMask_R.setPreferredSize(new Dimension(150, 20));
        l_V6gateway_R.setMaximumSize(new Dimension(150, 20));
        l_V6gateway_R.setMinimumSize(new Dimension(150, 20));
        l_V6gateway_R.setPreferredSize(new Dimension(150, 20));

        flowLayout7.setAlignment(FlowLayout.LEFT);
        flowLayout7.setHgap(0);
        flowLayout7.setVgap(0);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        flowLayout5.setHgap(0);
        flowLayout5.setVgap(0);
        flowLayout6.setAlignment(FlowLayout.LEFT);
        flowLayout6.setHgap(0);
        flowLayout6.setVgap(0);

        jPanel32.setLayout(flowLayout23);
        jPanel2.setLayout(flowLayout8);
        flowLayout8.setAlignment(FlowLayout.LEFT);
        flowLayout8.setHgap(0);
        flowLayout8.setVgap(0);

        flowLayout14.setAlignment(FlowLayout.LEFT);
        flowLayout14.setHgap(0);
        flowLayout14.setVgap(0);
        flowLayout15.setAlignment(FlowLayout.LEFT);
        flowLayout15.setHgap(0);
        flowLayout15.setVgap(0);
        flowLayout16.setAlignment(FlowLayout.LEFT);
        flowLayout16.setHgap(0);
        flowLayout16.setVgap(0);

        flowLayout17.setAlignment(FlowLayout.LEFT);
        flowLayout17.setHgap(0);
        flowLayout17.setVgap(0);
        flowLayout18.setAlignment(FlowLayout.LEFT);
        flowLayout18.setHgap(0);
        flowLayout18.setVgap(0);
        flowLayout19.setAlignment(FlowLayout.LEFT);
        flowLayout19.setHgap(0);
        flowLayout19.setVgap(0);

        flowLayout20.setAlignment(FlowLayout.LEFT);
        flowLayout20.setHgap(0);
        flowLayout20.setVgap(0);
        flowLayout21.setAlignment(FlowLayout.LEFT);
        flowLayout21.setHgap(0);
        flowLayout21.setVgap(0);
        flowLayout22.setAlignment(FlowLayout.LEFT);
        flowLayout22.setHgap(0);
        flowLayout22.setVgap(0);
        flowLayout23.setAlignment(FlowLayout.LEFT);
        flowLayout23.setHgap(0);
        flowLayout23.setVgap(0);

        // IPv4 fields are 105 wide, IPv6 address and route fields 250, and prefix-length fields
        // 40.
        tf_ipAddress.setMinimumSize(new Dimension(105, 24));
        tf_ipAddress.setPreferredSize(new Dimension(105, 24));
        tf_subnetMask.setMinimumSize(new Dimension(105, 24));
        tf_subnetMask.setPreferredSize(new Dimension(105, 24));
        tf_gateway.setMinimumSize(new Dimension(105, 24));
        tf_gateway.setPreferredSize(new Dimension(105, 24));

        tf_V6ipAddress.setMinimumSize(new Dimension(250, 24));
        tf_V6ipAddress.setPreferredSize(new Dimension(250, 24));
        tf_V6subnetMask.setMinimumSize(new Dimension(40, 24));
        tf_V6subnetMask.setPreferredSize(new Dimension(40, 24));
        tf_V6gateway.setMinimumSize(new Dimension(250, 24));
        tf_V6gateway.setPreferredSize(new Dimension(250, 24));

        tf_ipAddress_R.setMinimumSize(new Dimension(105, 24));
        tf_ipAddress_R.setPreferredSize(new Dimension(105, 24));
        tf_subnetMask_R.setMinimumSize(new Dimension(105, 24));
        tf_subnetMask_R.setPreferredSize(new Dimension(105, 24));
        tf_gateway_R.setMinimumSize(new Dimension(105, 24));
        tf_gateway_R.setPreferredSize(new Dimension(105, 24));

        tf_V6ipAddress_R.setMinimumSize(new Dimension(250, 24));
        tf_V6ipAddress_R.setPreferredSize(new Dimension(250, 24));
        tf_V6subnetMask_R.setMinimumSize(new Dimension(40, 24));
        tf_V6subnetMask_R.setPreferredSize(new Dimension(40, 24));
        tf_V6gateway_R.setMinimumSize(new Dimension(250, 24));
        tf_V6gateway_R.setPreferredSize(new Dimension(250, 24));

        verticalFlowLayout3.setHgap(0);
        jPanel7.setBackground(parent.secondBackground);
        rs232Box.setLabel(parent.getProperty("cfgParaPaneIpRs232Port"));
        rs232Box.setLayout(borderLayout1);

        jPanel12.setBackground(parent.secondBackground);
        jPanel14.setBackground(parent.secondBackground);
        jPanel3.setBackground(parent.secondBackground);
        jPanel13.setBackground(parent.secondBackground);
        flowLayout3.setVgap(0);
        flowLayout3.setHgap(0);
        flowLayout3.setAlignment(0);

        rs232PortBox.setLayout(verticalFlowLayout6);
        rs232PortBox.setLabel(parent.getProperty("COM")+" 1");
        jPanel6.setLayout(flowLayout4);
        jPanel6.setBackground(parent.secondBackground);
        jPanel6.setMinimumSize(new Dimension(345, 26));
        jPanel6.setPreferredSize(new Dimension(345, 26));

        verticalFlowLayout6.setHgap(0);
        verticalFlowLayout6.setVgap(0);
        cb_baudrate.setPreferredSize(new Dimension(100, 26));
        cb_baudrate.setMinimumSize(new Dimension(100, 26));
        cb_baudrate.setPreferredSize(new Dimension(100, 26));
        cb_baudrate.setMinimumSize(new Dimension(100, 26));
        // The emulation combo has index 0 for Disabled and 1 for Enabled, and that index is passed
        // unchanged to setRs232Termination.
        cb_rs232Emulation.addItem(parent.getProperty("Disabled"));
        cb_rs232Emulation.addItem(parent.getProperty("Enabled"));
		// Fills the baud combo from the device's supported range, or from a fixed list in
		// dummyMode. It must run before any setSelectedIndex call on that combo.
		cb_baudrate.makeItemStrings();
        // This runs before the listener is added, so it records nothing into sel; curBaudOfCom1 is
        // still 0 at this point.
        cb_baudrate.setSelectedIndex(curBaudOfCom1);
        cb_baudrate.addActionListener(new CommunicationParamPanel_cb_baudrate_actionAdapter(this));

        flowLayout4.setVgap(0);
        flowLayout4.setHgap(0);
        flowLayout4.setAlignment(0);
        l_baudrate.setText(parent.getProperty("cfgParaPaneBaudRate")+": ");
        l_baudrate.setPreferredSize(new Dimension(150, 20));
        l_baudrate.setMinimumSize(new Dimension(150, 20));
        l_baudrate.setMaximumSize(new Dimension(150, 20));
        jPanel5.setLayout(flowLayout3);
        jPanel5.setBackground(parent.secondBackground);
        jPanel5.setMinimumSize(new Dimension(345, 26));
        jPanel5.setPreferredSize(new Dimension(345, 26));

        cb_rs232Emulation.setPreferredSize(new Dimension(100, 26));
        cb_rs232Emulation.setMinimumSize(new Dimension(100, 26));
        cb_rs232Emulation.addActionListener(new CommunicationParamPanel_cb_rs232Emulation_actionAdapter(this));

        l_rs232Emulation.setText(parent.getProperty("cfgParaPaneTermEmu")+": ");
        l_rs232Emulation.setPreferredSize(new Dimension(150, 20));
        l_rs232Emulation.setMinimumSize(new Dimension(150, 20));
        l_rs232Emulation.setMaximumSize(new Dimension(150, 20));

        jPanel1.setLayout(verticalFlowLayout5);
        jPanel1.setBackground(parent.secondBackground);
        jPanel1.setMaximumSize(new Dimension(95, 80));
        jPanel1.setMinimumSize(new Dimension(95, 80));
        jPanel1.setPreferredSize(new Dimension(95, 80));
        rb_rs232_2.setBackground(parent.secondBackground);
        rb_rs232_2.setPreferredSize(new Dimension(70, 20));
        rb_rs232_2.setMinimumSize(new Dimension(70, 20));
        rb_rs232_2.setMaximumSize(new Dimension(70, 20));
        rb_rs232_2.setText(parent.getProperty("COM")+" 2");
        rb_rs232_2.addActionListener(new CommunicationParamPanel_rb_rs232_2_actionAdapter(this));
        verticalFlowLayout5.setHgap(10);
        verticalFlowLayout5.setVgap(0);
        rb_rs232_1.setBackground(parent.secondBackground);
        rb_rs232_1.setPreferredSize(new Dimension(70, 20));
        rb_rs232_1.setMinimumSize(new Dimension(70, 20));
        rb_rs232_1.setMaximumSize(new Dimension(70, 20));
        // COM 1 is the default; the combo handlers pick the port by the group-box label, which
        // starts as COM 1.
        rb_rs232_1.setSelected(true);
        rb_rs232_1.setText(parent.getProperty("COM")+" 1");
        rb_rs232_1.addActionListener(new CommunicationParamPanel_rb_rs232_1_actionAdapter(this));
        bt_apply.setBackground(parent.buttonColor);
        bt_apply.setActionCommand(parent.getProperty("ButApply"));
        bt_apply.setText(parent.getProperty("ButApply"));
        bt_apply.addActionListener(new CommunicationParamPanel_bt_apply_actionAdapter(this));

        jPanel11.setLayout(flowLayout2);
        flowLayout2.setAlignment(1);
        flowLayout2.setHgap(0);
        flowLayout2.setVgap(0);

        setBackground(parent.secondBackground);
        setEnabled(true);
        setMinimumSize(new Dimension(489, 320));

        jPanel32.setBackground(parent.secondBackground);
        jPanel32.setDebugGraphicsOptions(0);
        jPanel32.setMinimumSize(new Dimension(345, 24));
        jPanel32.setPreferredSize(new Dimension(345, 24));

        jPanel2.setBackground(parent.secondBackground);
        jPanel2.setDebugGraphicsOptions(0);
        jPanel2.setMinimumSize(new Dimension(345, 24));
        jPanel2.setPreferredSize(new Dimension(345, 24));

        jPanel8.setBackground(parent.secondBackground);
        jPanel8.setDebugGraphicsOptions(0);
        jPanel8.setMinimumSize(new Dimension(400, 24));
        jPanel8.setPreferredSize(new Dimension(400, 24));
        jPanel9.setBackground(parent.secondBackground);
        jPanel9.setDebugGraphicsOptions(0);
        jPanel9.setMinimumSize(new Dimension(400, 24));
        jPanel9.setPreferredSize(new Dimension(400, 24));
        jPanel10.setBackground(parent.secondBackground);
        jPanel10.setDebugGraphicsOptions(0);
        jPanel10.setMinimumSize(new Dimension(400, 24));
        jPanel10.setPreferredSize(new Dimension(400, 24));

        jPanel18.setBackground(parent.secondBackground);
        jPanel18.setDebugGraphicsOptions(0);
        jPanel18.setMinimumSize(new Dimension(400, 24));
        jPanel18.setPreferredSize(new Dimension(400, 24));
        jPanel19.setBackground(parent.secondBackground);
        jPanel19.setDebugGraphicsOptions(0);
        jPanel19.setMinimumSize(new Dimension(400, 24));
        jPanel19.setPreferredSize(new Dimension(400, 24));
        jPanel20.setBackground(parent.secondBackground);
        jPanel20.setDebugGraphicsOptions(0);
        jPanel20.setMinimumSize(new Dimension(400, 24));
        jPanel20.setPreferredSize(new Dimension(400, 24));

        jPanel21.setBackground(parent.secondBackground);
        jPanel21.setDebugGraphicsOptions(0);
        jPanel21.setMinimumSize(new Dimension(400, 24));
        jPanel21.setPreferredSize(new Dimension(400, 24));
        jPanel22.setBackground(parent.secondBackground);
        jPanel22.setDebugGraphicsOptions(0);
        jPanel22.setMinimumSize(new Dimension(400, 24));
        jPanel22.setPreferredSize(new Dimension(400, 24));
        jPanel23.setBackground(parent.secondBackground);
        jPanel23.setDebugGraphicsOptions(0);
        jPanel23.setMinimumSize(new Dimension(400, 24));
        jPanel23.setPreferredSize(new Dimension(400, 24));

        jPanel24.setBackground(parent.secondBackground);
        jPanel24.setDebugGraphicsOptions(0);
        jPanel24.setMinimumSize(new Dimension(400, 24));
        jPanel24.setPreferredSize(new Dimension(400, 24));
        jPanel25.setBackground(parent.secondBackground);
        jPanel25.setDebugGraphicsOptions(0);
        jPanel25.setMinimumSize(new Dimension(400, 24));
        jPanel25.setPreferredSize(new Dimension(400, 24));
        jPanel26.setBackground(parent.secondBackground);
        jPanel26.setDebugGraphicsOptions(0);
        jPanel26.setMinimumSize(new Dimension(400, 24));
        jPanel26.setPreferredSize(new Dimension(400, 24));
        jPanel11.setBackground(parent.secondBackground);

        // The IPv4 row shows Static, DHCP, RARP, BOOTP and the hidden None, in that order.
        jPanel2.add(rb_static, null);
        jPanel2.add(rb_dhcp, null);
        jPanel2.add(rb_rarp, null);
        jPanel2.add(rb_bootp, null);
        jPanel2.add(rb_none, null);

        jPanel32.add(rb_V6static, null);
        jPanel32.add(rb_V6dhcp, null);
        jPanel32.add(rb_V6disable, null);

        // Hidden from the user, but it stays in groupNetworkType so it can still be selected by
        // code.
        rb_none.setVisible(false);

	    setLayout(verticalFlowLayout1);
	    networkBox.setLabel(parent.getProperty("cfgParaPaneNetInterface"));
        networkBox.setLayout(borderLayout2);

        ISNSGroup.setLayout(new FlowLayout(FlowLayout.LEFT));
        ISNSGroup.setLabel(parent.getProperty("cfgParaPaneISNS"));


        // The list model is replaced by setListData in setParameter and refresh.
        ISNSIPs.setModel(new DefaultListModel());
        ISNSIPs.setBorder(BorderFactory.createTitledBorder(parent.getProperty("cfgParaPaneISNS_ServerList")));
        ISNSIPs.setMinimumSize(new Dimension(150, 100));
        ISNSIPs.setPreferredSize(new Dimension(150, 100));
        ISNSIPs.setMaximumSize(new Dimension(150, 100));

        ISNSIPs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ISNSIPs.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                // Only selection changes made while the list has focus toggle Delete, so reloading
                // the list by code does not enable it.
                if(e == null | !ISNSIPs.isFocusOwner()){
                    return;
                }

                if(ISNSIPs.getSelectedIndex() >=0){
                    ISNSDelBtn.setEnabled(true);
                }
                else{
                    ISNSDelBtn.setEnabled(false);
                }

            }
        });

        ISNSBtns.setLayout(new VerticalFlowLayout());

        ISNSBtns.setBackground(parent.secondBackground);
        ISNSAddBtn.setText(parent.getProperty("cfgParaPaneISNS_AddAServerIP"));
        ISNSDelBtn.setText(parent.getProperty("cfgParaPaneISNS_DelAServerIP"));



        // Asks for confirmation, then sends a delete request for the selected address to the
        // device and shows a success message. The three checked exceptions are only printed, with
        // no error dialog, and the list is not reloaded here.
        ISNSDelBtn.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {

                    // showConfirmDialog returns 0 for YES, so any other answer, including closing
                    // the dialog, cancels the delete.
                    if (0 != msg.showConfirmDialog(parent.getProperty("cfgParaPaneISNS_askAServerIP"),
                    parent.getProperty("notificationDialogTitle_Question"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE)) {

                    return;
                    }

                    // A Delete click with nothing selected does nothing.
                    if(ISNSIPs.getSelectedIndex()<0){
                        return;
                    }

                    String IP = (String)ISNSIPs.getSelectedValue();

                    try {
                        // getDelIPPageData(false, IP) builds the page that is then written with
                        // setPageData.
                        parent.getCurrentDevice().realDevice.setPageData(parent.getCurrentDevice().
                                                                         realDevice.getPage69().
                            getDelIPPageData(false, IP));
                    msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
                }
                catch(AgentException ee) {
                    ee.printStackTrace();
                }
                catch(EIException ee) {
                    ee.printStackTrace();
                }
        	          catch (UnknownHostException ee) {
                          ee.printStackTrace();
                     }
            }
        });

        // Prompts for one address, validates it with Tool.isIPAddressValid, and writes an add
        // request to the device. Any exception is logged and shown as an error dialog.
        ISNSAddBtn.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {

                String ipAddress = null;

            String caption = parent.getProperty("cfgParaPaneISNS_AddAServerIP");
            String label = parent.getProperty("cfgParaPaneISNS_IPAddress");
            DialogInput dlg = new DialogInput(parent,caption,label);
            // Show returns an array whose first element is the typed text; the flagCancel check
            // that follows discards it if the dialog was cancelled.
            ipAddress = dlg.Show()[0];
            if(dlg.flagCancel)
                return;


                // An invalid address shows an error and sends nothing to the device.
                if(!Tool.isIPAddressValid(ipAddress)){
                 msg.showMessageDialog(parent.getProperty("Msg_Error_InvalidIP")+"!",parent.getProperty("MessageTitleError"),JOptionPane.ERROR_MESSAGE);
                    return;
                }

                try {
                    parent.getCurrentDevice().realDevice.setPageData(parent.getCurrentDevice().
                                                                     realDevice.getPage69().
                        getAddIPPageData(false, ipAddress));
                    msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));

                }
                catch(Exception ee) {
                    Tool.printDebugMsg(ee);
                    msg.showMessageDialog(parent.getProperty("cfgParaPaneISNS_Msg_AddIPFail")+"!",
                                      parent.getProperty("MessageTitleError"),
                                      JOptionPane.ERROR_MESSAGE);
                }

            }
        });

        // iSNS needs a real device that is both iSCSI and reports supportISNS; in dummyMode it is
        // always off.
        if(!parent.dummyMode && parent.getCurrentDevice().realDevice.isISCSI() && parent.getCurrentDevice().realDevice.supportISNS()){
            isISNSEnable = true;
        }
        else{
            isISNSEnable = false;
        }

        ISNSDelBtn.setEnabled(false);

        ISNSBtns.add(ISNSAddBtn, null);
        ISNSBtns.add(ISNSDelBtn, null);
        ISNSGroup.add(new JScrollPane(ISNSIPs), null);
        ISNSGroup.add(ISNSBtns, null);

        // The page-choice radios only appear when iSNS is available, because without them the iSNS
        // page can't be reached.
        if(isISNSEnable){
            add(jPanel13, null);
        }

        add(rs232Box, null);

        add(networkBox, null);
        networkBox.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(jPanel4, BorderLayout.WEST);

        // The tabs are cleared before adding, so running this setup again does not duplicate them.
        tabPaneIPVer.removeAll();

        // With IPv6 support, the IPv4 panel (jPanel12) and the IPv6 panel (jPanel14) become tabs.
        // Otherwise jPanel12 sits directly in the centre of jPanel3 and the IPv6 rows are never
        // shown.
        if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportIPV6())){
            jPanel3.add(tabPaneIPVer, BorderLayout.CENTER);
            tabPaneIPVer.add(jPanel12, "IPV4");
            tabPaneIPVer.add(jPanel14, "IPV6");
            jPanel12.add(lanPortBox, BorderLayout.CENTER);
        }
        else{
            jPanel3.add(jPanel12, BorderLayout.CENTER);
            jPanel12.add(lanPortBox, BorderLayout.CENTER);
        }



        // The second-slot rows are visible only with redundant-IP support. rb_lan_actionPerformed
        // later hides them for management ports.
        jPanel18.setVisible((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()));
        jPanel19.setVisible((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()));
        jPanel20.setVisible((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()));
        jPanel24.setVisible((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()));
        jPanel25.setVisible((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()));
        jPanel26.setVisible((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()));

        // lanPortBox starts with the IPv4 rows. The IPv6 rows (jPanel32 and 21-26) are only placed
        // in it when the IPv6 tab is chosen.
        lanPortBox.add(jPanel2, null);
        lanPortBox.add(jPanel8, null);
        lanPortBox.add(jPanel9, null);
        lanPortBox.add(jPanel10, null);
        lanPortBox.add(jPanel18, null);
        lanPortBox.add(jPanel19, null);
        lanPortBox.add(jPanel20, null);

        jPanel8.add(l_ipAddress, null);
        jPanel8.add(tf_ipAddress, null);
        jPanel9.add(l_subnetMask, null);
        jPanel9.add(tf_subnetMask, null);
        jPanel10.add(l_gateway, null);
        jPanel10.add(tf_gateway, null);

        jPanel21.add(l_V6ipAddress, null);
        jPanel21.add(tf_V6ipAddress, null);
        jPanel22.add(l_V6subnetMask, null);
        jPanel22.add(tf_V6subnetMask, null);
        jPanel23.add(l_V6gateway, null);
        jPanel23.add(tf_V6gateway, null);

        jPanel18.add(l_ipAddress_R, null);
        jPanel18.add(tf_ipAddress_R, null);
        jPanel19.add(l_subnetMask_R, null);
        jPanel19.add(tf_subnetMask_R, null);
        jPanel20.add(l_gateway_R,null);
        jPanel20.add(tf_gateway_R, null);

        jPanel24.add(l_V6ipAddress_R,null);
        jPanel24.add(tf_V6ipAddress_R, null);
        jPanel25.add(l_V6subnetMask_R,null);
        jPanel25.add(tf_V6subnetMask_R, null);
        jPanel26.add(l_V6gateway_R,null);
        jPanel26.add(tf_V6gateway_R, null);

        add(jPanel11, null);
        jPanel11.add(bt_apply, null);

        // Each button group keeps exactly one address mode selected at a time, for IPv4 and for
        // IPv6 separately.
        groupNetworkType.add(rb_static);
        groupNetworkType.add(rb_dhcp);
        groupNetworkType.add(rb_rarp);
	groupNetworkType.add(rb_bootp);
	groupNetworkType.add(rb_none);

        groupV6NetworkType.add(rb_V6static);
        groupV6NetworkType.add(rb_V6dhcp);
        groupV6NetworkType.add(rb_V6disable);

	    rs232Box.add(jPanel7, java.awt.BorderLayout.CENTER);
	    jPanel1.add(rb_rs232_1, null);
        jPanel1.add(rb_rs232_2, null);
        jPanel7.add(jPanel1, java.awt.BorderLayout.WEST);
        jPanel7.add(rs232PortBox, java.awt.BorderLayout.CENTER);
        jPanel5.add(l_baudrate, null);
        jPanel5.add(cb_baudrate, null);
	    rs232PortBox.add(jPanel6, null);
        rs232PortBox.add(jPanel5, null);
        jPanel6.add(l_rs232Emulation, null);
        jPanel6.add(cb_rs232Emulation, null);

        // The two COM radios are exclusive; their handlers reload the combos for the chosen port.
        groupRs232.add(rb_rs232_1);
        groupRs232.add(rb_rs232_2);

	    rb_rs232_1.setIcon(rb);
        rb_rs232_1.setPressedIcon(rbp);
        rb_rs232_1.setRolloverIcon(rbr);
        rb_rs232_1.setRolloverSelectedIcon(rbrs);
        rb_rs232_1.setSelectedIcon(rbs);

	    rb_rs232_2.setIcon(rb);
        rb_rs232_2.setPressedIcon(rbp);
        rb_rs232_2.setRolloverIcon(rbr);
        rb_rs232_2.setRolloverSelectedIcon(rbrs);
        rb_rs232_2.setSelectedIcon(rbs);

	    rb_none.setIcon(rb);
        rb_none.setPressedIcon(rbp);
        rb_none.setRolloverIcon(rbr);
        rb_none.setRolloverSelectedIcon(rbrs);
        rb_none.setSelectedIcon(rbs);

	    rb_bootp.setIcon(rb);
        rb_bootp.setPressedIcon(rbp);
        rb_bootp.setRolloverIcon(rbr);
        rb_bootp.setRolloverSelectedIcon(rbrs);
        rb_bootp.setSelectedIcon(rbs);

	    rb_rarp.setIcon(rb);
        rb_rarp.setPressedIcon(rbp);
        rb_rarp.setRolloverIcon(rbr);
        rb_rarp.setRolloverSelectedIcon(rbrs);
        rb_rarp.setSelectedIcon(rbs);

	    rb_dhcp.setIcon(rb);
        rb_dhcp.setPressedIcon(rbp);
        rb_dhcp.setRolloverIcon(rbr);
        rb_dhcp.setRolloverSelectedIcon(rbrs);
        rb_dhcp.setSelectedIcon(rbs);

	    rb_static.setIcon(rb);
        rb_static.setPressedIcon(rbp);
        rb_static.setRolloverIcon(rbr);
        rb_static.setRolloverSelectedIcon(rbrs);
        rb_static.setSelectedIcon(rbs);

        rb_V6dhcp.setIcon(rb);
        rb_V6dhcp.setPressedIcon(rbp);
        rb_V6dhcp.setRolloverIcon(rbr);
        rb_V6dhcp.setRolloverSelectedIcon(rbrs);
        rb_V6dhcp.setSelectedIcon(rbs);

        rb_V6static.setIcon(rb);
        rb_V6static.setPressedIcon(rbp);
        rb_V6static.setRolloverIcon(rbr);
        rb_V6static.setRolloverSelectedIcon(rbrs);
        rb_V6static.setSelectedIcon(rbs);

        rb_V6disable.setIcon(rb);
        rb_V6disable.setPressedIcon(rbp);
        rb_V6disable.setRolloverIcon(rbr);
        rb_V6disable.setRolloverSelectedIcon(rbrs);
        rb_V6disable.setSelectedIcon(rbs);

	    // Loads device data and builds the port and page radios. It must come after every
	    // component above exists, because it sets their selections and enabled state.
	    initValue();

        // Repeats the slot labelling with an extra condition: prefixes apply only when the shown
        // port is not a management port (empty strManagePort). These captions end in ":" without
        // the trailing space used earlier.
        if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()) &&
           strManagePort[curLanIdx].equals("")){
            String primarySlot = null;
            String secondarySlot = null;
            if(ctlrSlot == 0){
                primarySlot = parent.getProperty("cfgParaPaneIpSlotA");
                secondarySlot = parent.getProperty("cfgParaPaneIpSlotB");
            }
            else{
                primarySlot = parent.getProperty("cfgParaPaneIpSlotB");
                secondarySlot = parent.getProperty("cfgParaPaneIpSlotA");
            }

            l_ipAddress.setText(primarySlot + " "+ parent.getProperty("cfgParaPaneIpAddr")+":");
            l_subnetMask.setText(primarySlot + " " + parent.getProperty(
                "cfgParaPaneIpSubMask")+":");
            l_gateway.setText(primarySlot + " " + parent.getProperty("cfgParaPaneIpGeteway")+":");

            l_V6ipAddress.setText(primarySlot + " "+ parent.getProperty("cfgParaPaneIpv6Addr")+
                                  ":");
            l_V6subnetMask.setText(primarySlot + " " + parent.getProperty(
                "cfgParaPanePrefixLen")+":");
            l_V6gateway.setText(primarySlot + " " +
                                parent.getProperty("cfgParaPaneIpV6Route")+":");

            l_ipAddress_R.setText(secondarySlot + " "+ parent.getProperty("cfgParaPaneIpAddr")+":");
            l_subnetMask_R.setText(secondarySlot + " " + parent.getProperty(
                "cfgParaPaneIpSubMask")+":");
            l_gateway_R.setText(secondarySlot + " " +
                                parent.getProperty("cfgParaPaneIpGeteway")+":");
            l_V6ipAddress_R.setText(secondarySlot + " "+ parent.getProperty("cfgParaPaneIpv6Addr")+
                                    ":");
            l_V6subnetMask_R.setText(secondarySlot + " " + parent.getProperty("cfgParaPanePrefixLen")+": ");
            l_V6gateway_R.setText(secondarySlot + " " +
                                  parent.getProperty("cfgParaPaneIpV6Route")+":");


        }
        else{
            l_ipAddress.setText(parent.getProperty("cfgParaPaneIpAddr")+":");
            l_subnetMask.setText(parent.getProperty("cfgParaPaneIpSubMask")+":");
            l_gateway.setText(parent.getProperty("cfgParaPaneIpGeteway")+":");
            l_V6ipAddress.setText(parent.getProperty("cfgParaPaneIpv6Addr")+":");
            l_V6subnetMask.setText(parent.getProperty("cfgParaPanePrefixLen")+":");
            l_V6gateway.setText(parent.getProperty("cfgParaPaneIpV6Route")+":");

            l_ipAddress_R.setText(parent.getProperty("cfgParaPaneIpAddr")+":");
            l_subnetMask_R.setText(parent.getProperty("cfgParaPaneIpSubMask")+":");
            l_gateway_R.setText(parent.getProperty("cfgParaPaneIpGeteway")+":");
            l_V6ipAddress_R.setText(parent.getProperty("cfgParaPaneIpv6Addr")+":");
            l_V6subnetMask_R.setText(parent.getProperty("cfgParaPanePrefixLen")+":");
            l_V6gateway_R.setText(parent.getProperty("cfgParaPaneIpV6Route")+":");
        }

        revalidate();
        repaint();
    }
    CommunicationParamPanel_rb_lan_actionAdapter[] rb_lan_actionAdapters =
        null;
    /**
     * Reloads device data, resets the COM controls to port 1, and rebuilds the LAN and page
     * radios, detaching listeners from the old buttons first. It then selects port 0 and sets the
     * IPv4 and IPv6 field enablement from the selected mode radios.
     */
    void initValue() {
       setParameter();
       rb_rs232_1.setSelected(true);
       // These setSelectedIndex calls can fire the combo handlers, which store the index into sel
       // for whichever COM port the group-box label names.
       cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);
       cb_baudrate.setSelectedIndex(curBaudOfCom1);

        // Listeners are removed from the old buttons so an old button cannot still call into this
        // panel with an outdated index.
        if(rbCommOpt != null){
            for(int i = 0 ;i < rbCommOpt.length;++i){
                if(rbCommOpt[i] != null){
                 ActionListener[] ls = rbCommOpt[i].getActionListeners();
                    for(int j = 0 ;j < ls.length;++j){
                       rbCommOpt[i].removeActionListener(ls[j]);
                    }
                }
            }
        }

        if(rbutLan != null){
            for(int i = 0 ;i < rbutLan.length;++i){
                if(rbutLan[i] != null){
                    ActionListener[] ls = rbutLan[i].getActionListeners();
                    for(int j = 0 ;j < ls.length;++j){
                        rbutLan[i].removeActionListener(ls[j]);
                    }
                }
            }
        }


        // New button groups are created so the old buttons no longer affect which of the new ones
        // is selected.
        rbutLan = new JRadioButton[lanCount];
	    groupCommOpt = new ButtonGroup();
        groupNetwork = new ButtonGroup();
        int j = 0;
        int k = 0;
        for(int i = 0;i < lanCount;++i){
            rbutLan[i] = new JRadioButton();
            rbutLan[i].setBackground(parent.secondBackground);
            rbutLan[i].setMaximumSize(new Dimension(70, 20));
            rbutLan[i].setMinimumSize(new Dimension(70, 20));
            rbutLan[i].setPreferredSize(new Dimension(70, 20));
            rbutLan[i].setIcon(rb);
        	rbutLan[i].setPressedIcon(rbp);
        	rbutLan[i].setRolloverIcon(rbr);
       	 	rbutLan[i].setRolloverSelectedIcon(rbrs);
        	rbutLan[i].setSelectedIcon(rbs);

            rbutLan[i].addActionListener(new
            CommunicationParamPanel_rb_lan_actionAdapter(this,i));
            // Channel ports and management ports are numbered separately. For example,
            // strManagePort of ["", "", "x"] gives "CH 0", "CH 1" and "LAN 0".
            if( strManagePort[i].equals("")){
                rbutLan[i].setText(parent.getProperty("CH")+" "+(j++));
            }
            else{
                rbutLan[i].setText(parent.getProperty("LAN")+" "+(k++));
            }

            // Buttons are appended to jPanel4 without clearing it; refresh clears jPanel4 before
            // it rebuilds.
            jPanel4.add(rbutLan[i], null);
	        groupNetwork.add(rbutLan[i]);
        }

		// rbCommOpt always has two slots, so exactly two page buttons are created, with index
		// passed to the adapter so the handler knows which page.
		for(int i = 0;i < rbCommOpt.length;++i){
            rbCommOpt[i] = new JRadioButton();
            rbCommOpt[i].setBackground(parent.secondBackground);

            if(i == 0){
                rbCommOpt[i].setText(parent.getProperty("CommParameters_1"));
            }
            else{
                rbCommOpt[i].setText(parent.getProperty("CommParameters_2"));
            }

    		rbCommOpt[i].setIcon(rb);
        	rbCommOpt[i].setPressedIcon(rbp);
        	rbCommOpt[i].setRolloverIcon(rbr);
       	 	rbCommOpt[i].setRolloverSelectedIcon(rbrs);
        	rbCommOpt[i].setSelectedIcon(rbs);

            rbCommOpt[i].addActionListener(new CommunicationParamPanel_rb_commOpt_actionAdapter(this,i));
            jPanel13.add(rbCommOpt[i],null);
            groupCommOpt.add(rbCommOpt[i]);
		}

		// With no LAN ports, no port is selected and the field enablement is left as it was.
		if(lanCount > 0 ){
			rbutLan[0].setSelected(true);

	        if (tf_ipAddress.getText().equals("0.0.0.0")) {
	             rb_none.setSelected(true);
        	}
        	else {
            	if (curNetTypeOfLan[0] == 0)
                     rb_static.setSelected(true);
                else if (curNetTypeOfLan[0] == 1)
                     rb_dhcp.setSelected(true);
        	    else if (curNetTypeOfLan[0] == 2)
                	    rb_bootp.setSelected(true);
		        else if (curNetTypeOfLan[0] == 3)
        		        rb_rarp.setSelected(true);
        	}

			// Address fields are editable only in Static mode. The second-slot fields follow the
			// same rule only when redundant IP is supported.
			if(rb_static.isSelected()){
              tf_gateway.setEnabled(true);
              tf_subnetMask.setEnabled(true);
              tf_ipAddress.setEnabled(true);

                if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                      tf_gateway_R.setEnabled(true);
                      tf_subnetMask_R.setEnabled(true);
                      tf_ipAddress_R.setEnabled(true);
                }
            }
            else{
                   tf_gateway.setEnabled(false);
                   tf_subnetMask.setEnabled(false);
                   tf_ipAddress.setEnabled(false);

                if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                   tf_gateway_R.setEnabled(false);
                   tf_subnetMask_R.setEnabled(false);
                   tf_ipAddress_R.setEnabled(false);
                }
            }

            // Reads rb_V6static as the button group currently holds it, because initValue does not
            // set an IPv6 mode.
            if(rb_V6static.isSelected()){
                tf_V6gateway.setEnabled(true);
                tf_V6subnetMask.setEnabled(true);
                tf_V6ipAddress.setEnabled(true);

                if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                    tf_V6gateway_R.setEnabled(true);
                    tf_V6subnetMask_R.setEnabled(true);
                    tf_V6ipAddress_R.setEnabled(true);
                }
            }
            else{
                tf_V6gateway.setEnabled(false);
                tf_V6subnetMask.setEnabled(false);
                tf_V6ipAddress.setEnabled(false);
                if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                    tf_V6gateway_R.setEnabled(false);
                    tf_V6subnetMask_R.setEnabled(false);
                    tf_V6ipAddress_R.setEnabled(false);
                }
            }
		}

        revalidate();
        repaint();

    }
    /**
     * Switches the serial editor to COM 1. Events with no ActionEvent, or where the button does
     * not hold focus, are ignored.
     */
    void rb_rs232_1_actionPerformed(ActionEvent e) {
        if(e == null){
            return;
        }

        if(!rb_rs232_1.isFocusOwner()){
            return;
        }
        
        // The label is set first because the combo handlers choose the port from it. The
        // setSelectedIndex calls that follow can fire those handlers and copy COM 1's cur values
        // into its sel values.
        rs232PortBox.setLabel(parent.getProperty("COM") + " 1");
	    cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);

        cb_baudrate.setSelectedIndex(curBaudOfCom1);
    }

    void rb_rs232_2_actionPerformed(ActionEvent e) {
        if(e == null){
            return;
        }

        if(!rb_rs232_2.isFocusOwner()){
            return;
        }

	    // Same ordering as for COM 1: relabel first so the combo events that follow are recorded
	    // for COM 2.
	    rs232PortBox.setLabel(parent.getProperty("COM") + " 2");
        cb_rs232Emulation.setSelectedIndex(curEmulationOfCom2);

        cb_baudrate.setSelectedIndex(curBaudOfCom2);
    }

    /**
     * Finds the combo index whose item text equals (1 << rateIndex) * 300. For example, rateIndex
     * 5 gives 9600, so the index of "9600" is returned; with no match the result is 0.
     */
    int getBaudRateItem(int rateIndex) {
        int rc = 0;
        int baud = (1 << rateIndex) * 300;
        for (int i = 0; i < cb_baudrate.getItemCount(); i++) {
            int sel = Integer.parseInt(cb_baudrate.getItemAt(i).toString());
            if (sel == baud) {
                rc = i;
                break;
            }
        }
        return rc;
    }

    /**
     * Rebuilds the whole panel for the chosen page: 0 shows serial, network and Apply, and any
     * other index shows the iSNS group. The page-choice row is added first on either page when
     * iSNS is enabled.
     */
    public void rb_CommOpt_actionPerformed(ActionEvent e, int i){
    	// removeAll clears every child, so each page must re-add all of its sections, including
    	// the Apply row.
    	this.removeAll();
    	if(i == 0){
            if(isISNSEnable){
                this.add(jPanel13, null);
            }
            this.add(rs232Box, null);

            this.add(networkBox, null);

            this.add(jPanel11, null);
    	}
        else{
            if(isISNSEnable){
            this.add(jPanel13, null);
            }

            this.add(ISNSGroup,null);
    	  }
        revalidate();
        repaint();
    }


    /**
     * A component can only have one parent, so the single lanPortBox is emptied and moved into the
     * selected tab's panel. It is then refilled with that version's mode row, primary rows and
     * second-slot rows.
     */
    public void jTabbedPane_IPVer_stateChanged(ChangeEvent e) {
         lanPortBox.removeAll();
         jPanel12.removeAll();
         jPanel14.removeAll();
        // Index 0 is the IPv4 tab, as added in jbInit; every other index is treated as IPv6.
        if(tabPaneIPVer.getSelectedIndex()==0){
            jPanel12.add(lanPortBox, BorderLayout.CENTER);
            lanPortBox.add(jPanel2, null);
            lanPortBox.add(jPanel8, null);
            lanPortBox.add(jPanel9, null);
            lanPortBox.add(jPanel10, null);
         lanPortBox.add(jPanel18, null);
         lanPortBox.add(jPanel19, null);
         lanPortBox.add(jPanel20, null);
        }
        else{
            jPanel14.add(lanPortBox, BorderLayout.CENTER);
            lanPortBox.add(jPanel32, null);
            lanPortBox.add(jPanel21, null);
            lanPortBox.add(jPanel22, null);
            lanPortBox.add(jPanel23, null);
         lanPortBox.add(jPanel24, null);
         lanPortBox.add(jPanel25, null);
         lanPortBox.add(jPanel26, null);
        }
        revalidate();
        repaint();
    }
    /**
     * Shows port i. With apply false (a user click), it reloads the fields from cur values and
     * resets the IPv4 radio from the device type. With apply true (called by CfgIP), it first
     * captures the fields and radios into sel, then redisplays the sel values. It also relabels
     * the group box and sets field enablement from the resulting modes.
     */
    void rb_lan_actionPerformed(ActionEvent e, int i, boolean apply) {
        curLanIdx = i;
        // setText reapplies captions and points the group-box label at port 0; the label is set to
        // port i further down.
        setText();
        if(!apply){
            // Only the user-click path resets the IPv4 radio from cur, so the sel type captured
            // below equals the device's type.
            if (curNetTypeOfLan[curLanIdx] == 0)
                  rb_static.setSelected(true);
            else if (curNetTypeOfLan[curLanIdx] == 1)
                  rb_dhcp.setSelected(true);
            else if (curNetTypeOfLan[curLanIdx] == 2)
                  rb_bootp.setSelected(true);
            else if (curNetTypeOfLan[curLanIdx] == 3)
                  rb_rarp.setSelected(true);
        }

        // The text fields are copied into port i's sel slots before they are reloaded. On the
        // apply path this is how CfgIP gets the user's typed values.
        selGatewayOfLan[curLanIdx] = tf_gateway.getText();
        selSubnetOfLan[curLanIdx] = tf_subnetMask.getText();
        selIpAddressOfLan[curLanIdx] = tf_ipAddress.getText();
        selV6GatewayOfLan[curLanIdx] = tf_V6gateway.getText();
        selV6SubnetOfLan[curLanIdx] = tf_V6subnetMask.getText();
        selV6IpAddressOfLan[curLanIdx] = tf_V6ipAddress.getText();
        // The second-slot values are captured, and the second-slot rows shown or hidden, only with
        // redundant-IP support.
        if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
            selRedundantGatewayOfLan[curLanIdx] = tf_gateway_R.getText();
            selRedundantSubnetOfLan[curLanIdx] = tf_subnetMask_R.getText();
            selRedundantIpAddressOfLan[curLanIdx] = tf_ipAddress_R.getText();
            selV6RedundantGatewayOfLan[curLanIdx] = tf_V6gateway_R.getText();
            selV6RedundantSubnetOfLan[curLanIdx] = tf_V6subnetMask_R.getText();
            selV6RedundantIpAddressOfLan[curLanIdx] = tf_V6ipAddress_R.getText();

        // Management ports (non-empty strManagePort) hide all six second-slot rows; channel ports
        // show them.
        if(!(strManagePort[i].equals(""))){
                jPanel18.setVisible(false);
                jPanel19.setVisible(false);
                jPanel20.setVisible(false);
                jPanel24.setVisible(false);
                jPanel25.setVisible(false);
                jPanel26.setVisible(false);
            }
            else{
                jPanel18.setVisible(true);
                jPanel19.setVisible(true);
                jPanel20.setVisible(true);
                jPanel24.setVisible(true);
                jPanel25.setVisible(true);
                jPanel26.setVisible(true);
            }
        }

        // Maps the selected IPv4 radio to its type code: Static 0, DHCP 1, BOOTP 2, RARP 3, None
        // 4.
        if(rb_static.isSelected())
            selNetTypeOfLan[curLanIdx] = 0;
        else if(rb_dhcp.isSelected())
            selNetTypeOfLan[curLanIdx] = 1;
        else if(rb_bootp.isSelected())
            selNetTypeOfLan[curLanIdx] = 2;
        else if(rb_rarp.isSelected())
            selNetTypeOfLan[curLanIdx] = 3;
        else if(rb_none.isSelected())
            selNetTypeOfLan[curLanIdx] = 4;

        // The IPv6 type is read from the radios only when applying. On a user click,
        // selV6NetTypeOfLan keeps the value set by setParameter or the IPv6 handlers.
        if(apply){
            if(rb_V6static.isSelected())
                selV6NetTypeOfLan[curLanIdx] = 0;
            else if(rb_V6dhcp.isSelected())
                selV6NetTypeOfLan[curLanIdx] = 1;
            else if(rb_V6disable.isSelected())
                selV6NetTypeOfLan[curLanIdx] = 2;
        }

        // The label is the port caption, " -- ", the MAC and a space, followed by the localized
        // management-port tag for management ports or by the empty strManagePort for channel
        // ports.
        lanPortBox.setLabel(rbutLan[i].getText() + " -- " +
                            macAddrOfLan[i] +" "+(!strManagePort[i].equals("")?("("+parent.getProperty("cfgParaPaneManagementPort")+")"):strManagePort[i]));

        //ipv4
        tf_gateway.setText(apply ? selGatewayOfLan[i] : curGatewayOfLan[i]);
        tf_subnetMask.setText(apply ? selSubnetOfLan[i] : curSubnetOfLan[i]);
        tf_ipAddress.setText(apply ? selIpAddressOfLan[i] : curIpAddressOfLan[i]);
        //ipv6
        tf_V6gateway.setText(apply ? selV6GatewayOfLan[i] : curV6GatewayOfLan[i]);
        tf_V6subnetMask.setText(apply ? selV6SubnetOfLan[i] : curV6SubnetOfLan[i]);
        tf_V6ipAddress.setText(apply ? selV6IpAddressOfLan[i] : curV6IpAddressOfLan[i]);
                //redundantInfo
        if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
            tf_gateway_R.setText(apply ? selRedundantGatewayOfLan[i] : curRedundantGatewayOfLan[i]);
            tf_subnetMask_R.setText(apply ? selRedundantSubnetOfLan[i] : curRedundantSubnetOfLan[i]);
            tf_ipAddress_R.setText(apply ? selRedundantIpAddressOfLan[i] : curRedundantIpAddressOfLan[i]);
            //redundant ipv6
            tf_V6gateway_R.setText(apply ? selV6RedundantGatewayOfLan[i] : curV6RedundantGatewayOfLan[i]);
            tf_V6subnetMask_R.setText(apply ? selV6RedundantSubnetOfLan[i] : curV6RedundantSubnetOfLan[i]);
            tf_V6ipAddress_R.setText(apply ? selV6RedundantIpAddressOfLan[i]: curV6RedundantIpAddressOfLan[i]);
        }

        // On a user click with IPv6 support, the IPv4 tab is brought to the front.
        if(!apply && (!parent.dummyMode && parent.getCurrentDevice().realDevice.supportIPV6()) ){
          tabPaneIPVer.setSelectedIndex(0);
        }

        // Field enablement follows the sel type. Any code other than 0-3, including 4, selects the
        // hidden None radio.
        if (selNetTypeOfLan[i] == 0) {
            tf_gateway.setEnabled(true);
            tf_subnetMask.setEnabled(true);
            tf_ipAddress.setEnabled(true);

            if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                tf_gateway_R.setEnabled(true);
                tf_subnetMask_R.setEnabled(true);
                tf_ipAddress_R.setEnabled(true);
            }

            rb_static.setSelected(true);
    	} else{
            tf_gateway.setEnabled(false);
            tf_subnetMask.setEnabled(false);
            tf_ipAddress.setEnabled(false);


            if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                tf_gateway_R.setEnabled(false);
                tf_subnetMask_R.setEnabled(false);
                tf_ipAddress_R.setEnabled(false);
            }

            if (selNetTypeOfLan[i] == 1)
                  rb_dhcp.setSelected(true);
            else if (selNetTypeOfLan[i] == 2)
                  rb_bootp.setSelected(true);
            else if (selNetTypeOfLan[i] == 3)
                  rb_rarp.setSelected(true);
            else
                  rb_none.setSelected(true);
        }

       // A static IPv6 setting whose three fields are all empty is shown as Disabled, matching how
       // setParameter and CfgIP treat it.
       if (selV6NetTypeOfLan[i] == 0) {
          if(tf_V6ipAddress.getText().equals("") && tf_V6subnetMask.getText().equals("") &&
             tf_V6gateway.getText().equals("") ){
               rb_V6static.setSelected(false);
               rb_V6disable.setSelected(true);

                tf_V6gateway.setEnabled(false);
                tf_V6subnetMask.setEnabled(false);
                tf_V6ipAddress.setEnabled(false);
                if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                    tf_V6gateway_R.setEnabled(false);
                    tf_V6subnetMask_R.setEnabled(false);
                    tf_V6ipAddress_R.setEnabled(false);
                }
           }else{
                rb_V6static.setSelected(true);
                rb_V6disable.setSelected(false);

                tf_V6gateway.setEnabled(true);
                tf_V6subnetMask.setEnabled(true);
                tf_V6ipAddress.setEnabled(true);
                if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                    tf_V6gateway_R.setEnabled(true);
                    tf_V6subnetMask_R.setEnabled(true);
                    tf_V6ipAddress_R.setEnabled(true);
                }
           }
        }else if(selV6NetTypeOfLan[i] == 1){
               rb_V6dhcp.setSelected(true);

               tf_V6gateway.setEnabled(false);
               tf_V6subnetMask.setEnabled(false);
               tf_V6ipAddress.setEnabled(false);
               if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                    tf_V6gateway_R.setEnabled(false);
                    tf_V6subnetMask_R.setEnabled(false);
                    tf_V6ipAddress_R.setEnabled(false);
               }
        }else if(selV6NetTypeOfLan[i] == 2){
            rb_V6static.setSelected(false);
            rb_V6disable.setSelected(true);

            tf_V6gateway.setEnabled(false);
            tf_V6subnetMask.setEnabled(false);
            tf_V6ipAddress.setEnabled(false);
            if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                tf_V6gateway_R.setEnabled(false);
                tf_V6subnetMask_R.setEnabled(false);
                tf_V6ipAddress_R.setEnabled(false);
            }
        }
    }

  /**
   * Enables the IPv4 fields, and the second-slot fields with redundant-IP support. It then marks
   * type 0 for the port whose MAC the group-box label ends with; ports whose MAC doesn't end the
   * label are left unchanged.
   */
  void rb_static_actionPerformed(ActionEvent e) {
      tf_gateway.setEnabled(true);
      tf_subnetMask.setEnabled(true);
      tf_ipAddress.setEnabled(true);

      if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
            tf_gateway_R.setEnabled(true);
            tf_subnetMask_R.setEnabled(true);
            tf_ipAddress_R.setEnabled(true);
      }

      for(int i = 0 ;i < lanCount;++i){
          if(lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
              selNetTypeOfLan[i] = 0;
      }
	}

    /**
     * Disables all IPv6 fields, and sets IPv6 code 2 for the port found by the same label-suffix
     * match used by the IPv4 handlers.
     */
    void rb_V6disable_actionPerformed(ActionEvent e) {
          tf_V6gateway.setEnabled(false);
          tf_V6subnetMask.setEnabled(false);
          tf_V6ipAddress.setEnabled(false);
          if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                tf_V6gateway_R.setEnabled(false);
                tf_V6subnetMask_R.setEnabled(false);
                tf_V6ipAddress_R.setEnabled(false);
          }

          for(int i = 0 ;i < lanCount;++i){
            if(lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
                selV6NetTypeOfLan[i] = 2;
          }
     }

    /**
     * Enables the IPv6 fields and sets IPv6 code 0 for the port whose MAC ends the group-box
     * label.
     */
    void rb_V6static_actionPerformed(ActionEvent e) {
          tf_V6gateway.setEnabled(true);
          tf_V6subnetMask.setEnabled(true);
          tf_V6ipAddress.setEnabled(true);
          if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                tf_V6gateway_R.setEnabled(true);
                tf_V6subnetMask_R.setEnabled(true);
                tf_V6ipAddress_R.setEnabled(true);
          }

          for(int i = 0 ;i < lanCount;++i){
            if(lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
                selV6NetTypeOfLan[i] = 0;
          }
     }

    /**
     * Disables the IPv4 fields, since DHCP supplies the address, and records type 1 for the port
     * matched by label suffix.
     */
    void rb_dhcp_actionPerformed(ActionEvent e) {
      tf_gateway.setEnabled(false);
      tf_subnetMask.setEnabled(false);
      tf_ipAddress.setEnabled(false);

      if
          ((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
            tf_gateway_R.setEnabled(false);
            tf_subnetMask_R.setEnabled(false);
            tf_ipAddress_R.setEnabled(false);
      }

      for(int i = 0 ;i < lanCount;++i){
          if(lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
              selNetTypeOfLan[i] = 1;
      }
    }
    /**
     * Disables the IPv6 fields for automatic addressing and records IPv6 code 1 for the matched
     * port.
     */
    void rb_V6dhcp_actionPerformed(ActionEvent e) {
          tf_V6gateway.setEnabled(false);
          tf_V6subnetMask.setEnabled(false);
          tf_V6ipAddress.setEnabled(false);
          if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                tf_V6gateway_R.setEnabled(false);
                tf_V6subnetMask_R.setEnabled(false);
                tf_V6ipAddress_R.setEnabled(false);
          }
          for(int i = 0 ;i < lanCount;++i){
            if(lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
                selV6NetTypeOfLan[i] = 1;
          }
     }

  /**
   * Same as the DHCP handler but records type 2. The BOOTP radio is disabled in jbInit, so this
   * mainly runs if it is enabled elsewhere.
   */
  void rb_bootp_actionPerformed(ActionEvent e) {
      tf_gateway.setEnabled(false);
      tf_subnetMask.setEnabled(false);
      tf_ipAddress.setEnabled(false);
      if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
            tf_gateway_R.setEnabled(false);
            tf_subnetMask_R.setEnabled(false);
            tf_ipAddress_R.setEnabled(false);
      }
      for(int i = 0 ;i < lanCount;++i){
          if(lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
              selNetTypeOfLan[i] = 2;
      }
	}

  /**
   * Disables the IPv4 fields and records type 3 for the port matched by label suffix.
   */
  void rb_rarp_actionPerformed(ActionEvent e) {
      tf_gateway.setEnabled(false);
      tf_subnetMask.setEnabled(false);
      tf_ipAddress.setEnabled(false);
      if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
            tf_gateway_R.setEnabled(false);
            tf_subnetMask_R.setEnabled(false);
            tf_ipAddress_R.setEnabled(false);
      }
      for(int i = 0 ;i < lanCount;++i){
          if(lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
              selNetTypeOfLan[i] = 3;
      }
	}

  /**
   * Disables the IPv4 fields and records type 4 for the matched port. rb_none is hidden, so this
   * runs only if it is clicked by code.
   */
  void rb_none_actionPerformed(ActionEvent e) {
      tf_gateway.setEnabled(false);
      tf_subnetMask.setEnabled(false);
      tf_ipAddress.setEnabled(false);
      if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
            tf_gateway_R.setEnabled(false);
            tf_subnetMask_R.setEnabled(false);
            tf_ipAddress_R.setEnabled(false);
      }
      for(int i = 0 ;i < lanCount;++i){
          if(lanPortBox.getLabel().endsWith(macAddrOfLan[i]))
              selNetTypeOfLan[i] = 4;
      }
	}

    /**
     * The target port is chosen by the group-box label. Anything that relabels the box (the COM
     * radio handlers, refresh, setText) changes which port later edits are stored for, and the
     * comparison ignores letter case.
     */
    void cb_rs232Emulation_actionPerformed(ActionEvent e) {
       if(rs232PortBox.getLabel().equalsIgnoreCase(parent.getProperty("COM") + " 1"))
            selEmulationOfCom1 =  cb_rs232Emulation.getSelectedIndex();
       else
            selEmulationOfCom2 = cb_rs232Emulation.getSelectedIndex();
    }

    /**
     * Stores the selected baud index (device value minus 3) into sel for the port named by the
     * group-box label.
     */
    void cb_baudrate_actionPerformed(ActionEvent e) {
        if(rs232PortBox.getLabel().equalsIgnoreCase(parent.getProperty("COM") + " 1"))
            selBaudOfCom1 = cb_baudrate.getSelectedIndex();
       else
          selBaudOfCom2 =  cb_baudrate.getSelectedIndex();
    }


    /**
     * After a YES confirmation, applies the serial settings first and then the IP settings. An
     * invalid address shows one message; otherwise a success message appears only if a network
     * call went through, so an unchanged configuration shows nothing.
     */
    void bt_apply_actionPerformed(ActionEvent e) {

        if (0 == msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
                                  parent.getProperty("MessageTitleQuestion"),
                                  JOptionPane.YES_NO_OPTION))
        {
            CfgCOMPort();
            boolean[] ret = CfgIP();
            // ret[1] false means CfgIP stopped at an invalid required address. That takes
            // precedence over the success flag in ret[0].
            if (!ret[1]) {
                msg.showMessageDialog(parent.getProperty("addIPAddrInvalid") + " !");
            }
            else if (ret[0]) {
                msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_2"));
            }
        }
    }

    /**
     * Reloads everything from the device and resets the view to the first page, COM 1 and port 0.
     * It rebuilds the LAN radios, so port captions and the lanCount-sized arrays match the
     * device's current network list.
     */
    public void refresh(){
        // Clicking the first page option rebuilds the main layout before the data is reloaded.
        // rbCommOpt must already exist, which initValue guarantees.
        rbCommOpt[0].doClick();
        // update() refreshes the controller parameters, so the getRs232Parameter and
        // getNetworkParameter calls in setParameter return current data.
        parent.getCurrentDevice().ctlrParameter.update();
        ctlrSlot = parent.getCurrentDevice().getCtlrSlot();
        setParameter();
        rs232PortBox.setLabel(parent.getProperty("COM") + " 1");

        rb_rs232_1.setSelected(true);
        cb_baudrate.setSelectedIndex(curBaudOfCom1);
        cb_rs232Emulation.setSelectedIndex(curEmulationOfCom1);

        // The old port radios are removed from jPanel4 so only the new set is shown.
        jPanel4.removeAll();

	    groupCommOpt = new ButtonGroup();
        groupNetwork = new ButtonGroup();
        rbutLan = new JRadioButton[lanCount];
        int j = 0;
        int k = 0;

        for(int i = 0;i < lanCount;++i){
            rbutLan[i] = new JRadioButton();
            rbutLan[i].setBackground(parent.secondBackground);
            rbutLan[i].setMaximumSize(new Dimension(70, 20));
            rbutLan[i].setMinimumSize(new Dimension(70, 20));
            rbutLan[i].setPreferredSize(new Dimension(70, 20));
            rbutLan[i].setIcon(rb);
        	rbutLan[i].setPressedIcon(rbp);
        	rbutLan[i].setRolloverIcon(rbr);
       	 	rbutLan[i].setRolloverSelectedIcon(rbrs);
        	rbutLan[i].setSelectedIcon(rbs);

            rbutLan[i].addActionListener(new
            CommunicationParamPanel_rb_lan_actionAdapter(this,i));
            if( strManagePort[i].equals("")){
                rbutLan[i].setText(parent.getProperty("CH")+" "+(j++));
            }
            else{
                rbutLan[i].setText(parent.getProperty("LAN")+" "+(k++));
            }

            jPanel4.add(rbutLan[i], null);
	        groupNetwork.add(rbutLan[i]);
        }

		rb_rs232_1.setSelected(true);
		// doClick fires the port-0 adapter, which calls rb_lan_actionPerformed(e, 0, false) and
		// loads port 0's device values into the fields. This needs lanCount to be at least 1.
		rbutLan[0].doClick();
        
        //ISNS
        if(isISNSEnable){
	        // The iSNS list is reloaded only when iSNS is enabled, and dummyMode never reaches
	        // this call because isISNSEnable is false there.
	        Vector tmpVector = null;
	        try {
	                tmpVector = new Vector(parent.getCurrentDevice().realDevice.getPage69().getIPs(true));
	        }
	        catch (UnknownHostException e1) {
	                e1.printStackTrace();
	        }
	        ISNSIPs.setListData(tmpVector);
	        tmpVector = null;
    	}

        revalidate();
        repaint();
    }

    /**
     * Sends each of the four serial settings only if its sel value differs from cur. It copies sel
     * into cur first, so a failed device call is printed but the cur value still holds the new
     * choice.
     */
    void CfgCOMPort(){
        if(curEmulationOfCom1 != selEmulationOfCom1){
            curEmulationOfCom1 = selEmulationOfCom1;
            if(!parent.dummyMode){
                try{
                    // Port index 0 is COM 1 and 1 is COM 2. The emulation combo index (0 Disabled,
                    // 1 Enabled) is sent as is.
                    parent.getCurrentDevice().realDevice.setRs232Termination(0,selEmulationOfCom1);
                }
                catch(EIException eiEx){
                    Tool.printDebugMsg(eiEx);
                    eiEx.printStackTrace();
                }
                catch(AgentException agEx){
                    Tool.printDebugMsg(agEx);
                    agEx.printStackTrace();
                }
            }
        }
        if(curEmulationOfCom2 != selEmulationOfCom2){
            curEmulationOfCom2 = selEmulationOfCom2;
            if(!parent.dummyMode){
                try{
                    parent.getCurrentDevice().realDevice.setRs232Termination(1,selEmulationOfCom2);
                }
                catch(EIException eiEx){
                    Tool.printDebugMsg(eiEx);
                       eiEx.printStackTrace();
                }
                catch(AgentException agEx){
                    Tool.printDebugMsg(agEx);
                    agEx.printStackTrace();
                }
            }
        }
        if(curBaudOfCom1 != selBaudOfCom1){
            curBaudOfCom1 = selBaudOfCom1;
            if(!parent.dummyMode){
                try{
                    // The 3 subtracted in setParameter is added back. For example, combo index 2
                    // is sent as rate value 5.
                    parent.getCurrentDevice().realDevice.setRs232Baudrate(0,selBaudOfCom1+3);
                }
                catch(EIException eiEx){
                    Tool.printDebugMsg(eiEx);
                    eiEx.printStackTrace();
                }
                catch(AgentException agEx){
                    Tool.printDebugMsg(agEx);
                    agEx.printStackTrace();
                }
            }
        }
        if(curBaudOfCom2 != selBaudOfCom2){
            curBaudOfCom2 = selBaudOfCom2;
            if(!parent.dummyMode){
                try{
                    parent.getCurrentDevice().realDevice.setRs232Baudrate(1,selBaudOfCom2+3);
                }
                catch(EIException eiEx){
                    Tool.printDebugMsg(eiEx);
                    eiEx.printStackTrace();
                }
                catch(AgentException agEx){
                    Tool.printDebugMsg(agEx);
                    agEx.printStackTrace();
                }
            }
        }
    }

    /**
     * Applies the network settings of the currently selected port only, picking one of four paths
     * from IPv6 support, redundant-IP support and whether the port is a management port. The
     * result array holds two flags: [0] is true once a setNetworkChannel call succeeded, and [1]
     * is false if a required address was invalid, in which case it returns at once.
     */
    boolean[] CfgIP(){
        boolean [] ret = new boolean[2];
        ret[0] = false;
        ret[1] = true;
        for (int i = 0; i < lanCount; i++) {
	        // Only the port whose radio is selected is considered; other ports' pending edits are
	        // not sent.
	        if (((JRadioButton)rbutLan[i]).isSelected()) {
                // Called with apply true so the visible fields and mode radios are captured into
                // this port's sel arrays before the comparisons below.
                rb_lan_actionPerformed(null,i,true);
                // First path: redundant IP and IPv6 are both supported and the port is a channel
                // port, so all four address sets (IPv4, IPv6 and both second-slot sets) are
                // compared and sent.
                if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()) && (strManagePort[i].equals(""))
                 && (!parent.dummyMode && parent.getCurrentDevice().realDevice.supportIPV6())){
                    if (curNetTypeOfLan[i] != selNetTypeOfLan[i] ||
                                (!curIpAddressOfLan[i].equals(selIpAddressOfLan[i])) ||
                                (!curSubnetOfLan[i].equals(selSubnetOfLan[i])) ||
                                (!curGatewayOfLan[i].equals(selGatewayOfLan[i])) ||
                                curV6NetTypeOfLan[i] != selV6NetTypeOfLan[i] ||
                                (!curV6IpAddressOfLan[i].equals(selV6IpAddressOfLan[i])) ||
                                (!curV6SubnetOfLan[i].equals(selV6SubnetOfLan[i])) ||
                                (!curV6GatewayOfLan[i].equals(selV6GatewayOfLan[i])) ||
                                (!(curRedundantIpAddressOfLan[i].equals(selRedundantIpAddressOfLan[i]))) ||
                                (!(curRedundantSubnetOfLan[i].equals(selRedundantSubnetOfLan[i]))) ||
                                (!(curRedundantGatewayOfLan[i].equals(selRedundantGatewayOfLan[i]))) ||
                                (!(curV6RedundantIpAddressOfLan[i].equals(selV6RedundantIpAddressOfLan[i]))) ||
                                (!(curV6RedundantSubnetOfLan[i].equals(selV6RedundantSubnetOfLan[i]))) ||
                                (!(curV6RedundantGatewayOfLan[i].equals(selV6RedundantGatewayOfLan[i])))
                    )
                {
                        curNetTypeOfLan[i] = selNetTypeOfLan[i];
                        curIpAddressOfLan[i] = selIpAddressOfLan[i];
                        curSubnetOfLan[i] = selSubnetOfLan[i];
                        curGatewayOfLan[i] = selGatewayOfLan[i];

                        curV6NetTypeOfLan[i] = selV6NetTypeOfLan[i];

                        // V6ToDisable makes the IPv6 arguments null and skips IPv6 validation. It
                        // is true for code 2, or for code 0 with address, prefix and route all
                        // empty.
                        boolean V6ToDisable=false;

                        // IPv6 is disabled when explicitly chosen or when static with no addresses
                        if (((curV6NetTypeOfLan[i] == 0) && (selV6IpAddressOfLan[i].equals("")) && (selV6SubnetOfLan[i].equals("")) &&
                             (selV6GatewayOfLan[i].equals(""))) ||
                        (curV6NetTypeOfLan[i] == 2)) {
                        V6ToDisable = true;
                        }

                        curV6IpAddressOfLan[i] = selV6IpAddressOfLan[i];
                        curV6SubnetOfLan[i] = selV6SubnetOfLan[i];
                        curV6GatewayOfLan[i] = selV6GatewayOfLan[i];

                        //redundantInfo
                        curRedundantIpAddressOfLan[i] = selRedundantIpAddressOfLan[i];
                        curRedundantSubnetOfLan[i] = selRedundantSubnetOfLan[i];
                        curRedundantGatewayOfLan[i] = selRedundantGatewayOfLan[i];
                        //redundant ipv6
                        curV6RedundantIpAddressOfLan[i] = selV6RedundantIpAddressOfLan[i];
                        curV6RedundantSubnetOfLan[i] = selV6RedundantSubnetOfLan[i];
                        curV6RedundantGatewayOfLan[i] = selV6RedundantGatewayOfLan[i];

                        // In static IPv4 mode a bad address aborts with ret[1] false, while a bad
                        // mask or gateway is replaced by 0.0.0.0. For example, a gateway of "abc"
                        // is sent as 0.0.0.0.
                        if (curNetTypeOfLan[i] == 0) {
                             if (!MainFrame.isValidIPV4(curIpAddressOfLan[i])) {
                                  ret[1] = false;
                                  return ret;
                             }if (!MainFrame.isValidIPV4(curSubnetOfLan[i])) {
                                  curSubnetOfLan[i] = "0.0.0.0";
                             }
                             if (!MainFrame.isValidIPV4(curGatewayOfLan[i])) {
                                  curGatewayOfLan[i] = "0.0.0.0";
                            }

                          //redundantInfo
                            if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                                // The second-slot address gets the same rule: invalid means abort,
                                // and an invalid mask or gateway becomes 0.0.0.0.
                                if (!MainFrame.isValidIPV4(curRedundantIpAddressOfLan[i])) {
                                    ret[1] = false;
                                    return ret;
                                 }if (!MainFrame.isValidIPV4(curRedundantSubnetOfLan[i])) {
                                     curRedundantSubnetOfLan[i] = "0.0.0.0";
                                }
                                if (!MainFrame.isValidIPV4(curRedundantGatewayOfLan[i])) {
                                     curRedundantGatewayOfLan[i] = "0.0.0.0";
                                }
                            }
                        }

                        //ipv6
                        if (!V6ToDisable && curV6NetTypeOfLan[i] == 0) {
                             // For static IPv6, an invalid address aborts; an invalid prefix or
                             // route becomes the all-zero eight-group form.
                             if (!MainFrame.isValidIp(curV6IpAddressOfLan[i])) {
                                  ret[1] = false;
                                  return ret;
                             }if (!MainFrame.isValidIp(curV6SubnetOfLan[i])) {
                                  curV6SubnetOfLan[i] = "0000:0000:0000:0000:0000:0000:0000:0000";
                             }
                             if (!MainFrame.isValidIp(curV6GatewayOfLan[i])) {
                                  curV6GatewayOfLan[i] = "0000:0000:0000:0000:0000:0000:0000:0000";
                            }

                     //redundant ipv6
                            if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())){
                                if (!MainFrame.isValidIp(curV6RedundantIpAddressOfLan[i])) {
                                         ret[1] = false;
                                        return ret;
                          }
                                if (!MainFrame.isValidIp(curV6RedundantSubnetOfLan[i])) {
                             curV6RedundantSubnetOfLan[i] = "0000:0000:0000:0000:0000:0000:0000:0000";
                            }
                                if (!MainFrame.isValidIp(curV6RedundantGatewayOfLan[i])) {
                                 curV6RedundantGatewayOfLan[i] = "0000:0000:0000:0000:0000:0000:0000:0000";
                            }
                            }

						}
						// In dummyMode the cur arrays are updated but nothing is sent and ret[0]
						// stays false.
						if(!parent.dummyMode){
		                    try{

                                // When the IPv4 type is greater than 0 (not static), the IPv4 and
                                // second-slot IPv4 arguments are null. IPv6 arguments are null
                                // when V6ToDisable is true. The channel number and both type codes
                                // are always passed.
                                this.parent.getCurrentDevice().realDevice.setNetworkChannel(
                                curNetTypeOfLan[i] > 0 ? null : curIpAddressOfLan[i],
                                curNetTypeOfLan[i] > 0 ? null : curSubnetOfLan[i],
                                curNetTypeOfLan[i] > 0 ? null : curGatewayOfLan[i],
                                V6ToDisable ? null : curV6IpAddressOfLan[i],
                                V6ToDisable ? null : curV6SubnetOfLan[i],
                                V6ToDisable ? null : curV6GatewayOfLan[i],
                                 //redundantInfo
                                curNetTypeOfLan[i] > 0 ? null : curRedundantIpAddressOfLan[i],
                                curNetTypeOfLan[i] > 0 ? null : curRedundantSubnetOfLan[i],
                                curNetTypeOfLan[i] > 0 ? null : curRedundantGatewayOfLan[i],
                                 //redundant ipv6
                                V6ToDisable ? null : curV6RedundantIpAddressOfLan[i],
                                V6ToDisable ? null : curV6RedundantSubnetOfLan[i],
                                V6ToDisable ? null : curV6RedundantGatewayOfLan[i],
                                phyChNo[i], curNetTypeOfLan[i], curV6NetTypeOfLan[i]
                                );
                               // Set only after the device call returns normally, so Apply shows
                               // its success message only then.
                               ret[0] = true;
		                    }
		                    catch(Exception ex){
		                        // A failed call is logged and reported with an error dialog, but
		                        // ret[1] stays true, so Apply shows no invalid-address message.
		                        Tool.printDebugMsg(ex);
                                ex.printStackTrace();
                                JOptionPane.showMessageDialog(this.parent,parent.
								                                getProperty("cfgParaPaneIPFaied") + " !",
														      parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
		                   }
                        }
		          }


                } else if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportIPV6()) && (
                    ((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()) && (!strManagePort[i].equals(""))) ||
                    (!(!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP())&&(strManagePort[i].equals(""))) ||
										(!(!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()) && (!strManagePort[i].equals(""))) ) ){

                  // Second path: IPv6 is supported, and either redundant IP is supported on a
                  // management port or redundant IP is not supported. Only the primary IPv4 and
                  // IPv6 values are compared and sent, and the second-slot arguments are always
                  // null.
                  if (         (curNetTypeOfLan[i] != selNetTypeOfLan[i]) ||
                               (!curIpAddressOfLan[i].equals(selIpAddressOfLan[i])) ||
                               (!curSubnetOfLan[i].equals(selSubnetOfLan[i])) ||
                         (!curGatewayOfLan[i].equals(selGatewayOfLan[i])) ||
                               curV6NetTypeOfLan[i] != selV6NetTypeOfLan[i] ||
                               (!curV6IpAddressOfLan[i].equals(selV6IpAddressOfLan[i])) ||
                               (!curV6SubnetOfLan[i].equals(selV6SubnetOfLan[i])) ||
                               (!curV6GatewayOfLan[i].equals(selV6GatewayOfLan[i]))
                  )
                  {
                        curNetTypeOfLan[i] = selNetTypeOfLan[i];
                        curIpAddressOfLan[i] = selIpAddressOfLan[i];
                        curSubnetOfLan[i] = selSubnetOfLan[i];
                        curGatewayOfLan[i] = selGatewayOfLan[i];

                        curV6NetTypeOfLan[i] = selV6NetTypeOfLan[i];

                        boolean V6ToDisable=false;

                        // IPv6 is disabled when explicitly chosen or when static with no addresses
                        if (((curV6NetTypeOfLan[i] == 0) && (selV6IpAddressOfLan[i].equals("")) && (selV6SubnetOfLan[i].equals("")) &&
                             (selV6GatewayOfLan[i].equals(""))) ||
                        (curV6NetTypeOfLan[i] == 2)) {
                        V6ToDisable = true;
                        }

                        curV6IpAddressOfLan[i] = selV6IpAddressOfLan[i];
                        curV6SubnetOfLan[i] = selV6SubnetOfLan[i];
                        curV6GatewayOfLan[i] = selV6GatewayOfLan[i];

                        // Same IPv4 rule as the first path: an invalid address aborts, and an
                        // invalid mask or gateway becomes 0.0.0.0.
                        if (curNetTypeOfLan[i] == 0) {
                             if (!MainFrame.isValidIPV4(curIpAddressOfLan[i])) {
                                  ret[1] = false;
                                  return ret;
                             }if (!MainFrame.isValidIPV4(curSubnetOfLan[i])) {
                                  curSubnetOfLan[i] = "0.0.0.0";
                             }
                             if (!MainFrame.isValidIPV4(curGatewayOfLan[i])) {
                                  curGatewayOfLan[i] = "0.0.0.0";
                            }
                        }

                        //ipv6
                        if (!V6ToDisable && curV6NetTypeOfLan[i] == 0) {
                             // Same IPv6 rule: an invalid static address aborts, and an invalid
                             // prefix or route becomes all zeros.
                             if (!MainFrame.isValidIp(curV6IpAddressOfLan[i])) {
                                  ret[1] = false;
                                  return ret;
                             }if (!MainFrame.isValidIp(curV6SubnetOfLan[i])) {
                                  curV6SubnetOfLan[i] = "0000:0000:0000:0000:0000:0000:0000:0000";
                             }
                             if (!MainFrame.isValidIp(curV6GatewayOfLan[i])) {
                                  curV6GatewayOfLan[i] = "0000:0000:0000:0000:0000:0000:0000:0000";
                            }
                        }
                        if(!parent.dummyMode){
                            try{
                                // The six second-slot arguments are null on this path even if
                                // second-slot values were captured.
                                this.parent.getCurrentDevice().realDevice.setNetworkChannel(
                                    curNetTypeOfLan[i] > 0 ? null : curIpAddressOfLan[i],
                                    curNetTypeOfLan[i] > 0 ? null : curSubnetOfLan[i],
                                    curNetTypeOfLan[i] > 0 ? null : curGatewayOfLan[i],
                                                                V6ToDisable ? null : curV6IpAddressOfLan[i],
                                                                V6ToDisable ? null : curV6SubnetOfLan[i],
                                                                V6ToDisable ? null : curV6GatewayOfLan[i],
						                //redundantInfo
                                       null,null,null,
						                //redundant ipv6
                                       null,null,null,
						                phyChNo[i], curNetTypeOfLan[i], curV6NetTypeOfLan[i]
                                );
                               ret[0] = true;
                            }
                            catch(Exception ex){
                                Tool.printDebugMsg(ex);
                                  ex.printStackTrace();
                                  JOptionPane.showMessageDialog(this.parent,parent.
									getProperty("cfgParaPaneIPFaied") + " !",
									parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
                             }
                        }
                  }

                } else if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()) && !(!parent.dummyMode && parent.getCurrentDevice().realDevice.supportIPV6()) && (strManagePort[i].equals("")) ){
                    // Third path: redundant IP without IPv6 on a channel port. IPv4 and
                    // second-slot IPv4 are compared, and all IPv6 arguments are sent as null.
                    if (curNetTypeOfLan[i] != selNetTypeOfLan[i] ||
                                (!curIpAddressOfLan[i].equals(selIpAddressOfLan[i])) ||
                                (!curSubnetOfLan[i].equals(selSubnetOfLan[i])) ||
                                (!curGatewayOfLan[i].equals(selGatewayOfLan[i])) ||
                                (!(curRedundantIpAddressOfLan[i].equals(selRedundantIpAddressOfLan[i]))) ||
                                (!(curRedundantSubnetOfLan[i].equals(selRedundantSubnetOfLan[i]))) ||
                                (!(curRedundantGatewayOfLan[i].equals(selRedundantGatewayOfLan[i])))
                    )
                    {
                        curNetTypeOfLan[i] = selNetTypeOfLan[i];
                        curIpAddressOfLan[i] = selIpAddressOfLan[i];
                        curSubnetOfLan[i] = selSubnetOfLan[i];
                        curGatewayOfLan[i] = selGatewayOfLan[i];

                        //redundantInfo
                        curRedundantIpAddressOfLan[i] = selRedundantIpAddressOfLan[i];
                        curRedundantSubnetOfLan[i] = selRedundantSubnetOfLan[i];
                        curRedundantGatewayOfLan[i] = selRedundantGatewayOfLan[i];

                        // Only the primary IPv4 address is validated on this path; the second-slot
                        // values are sent as they stand.
                        if (curNetTypeOfLan[i] == 0) {
                             if (!MainFrame.isValidIPV4(curIpAddressOfLan[i])) {
                                  ret[1] = false;
                                  return ret;
                             }if (!MainFrame.isValidIPV4(curSubnetOfLan[i])) {
                                  curSubnetOfLan[i] = "0.0.0.0";
                             }
                             if (!MainFrame.isValidIPV4(curGatewayOfLan[i])) {
                                  curGatewayOfLan[i] = "0.0.0.0";
                            }
                        }

						if(!parent.dummyMode){
		                    try{

                                // The IPv6 type code is still passed, taken from
                                // curV6NetTypeOfLan, which this path never changes.
                                this.parent.getCurrentDevice().realDevice.setNetworkChannel(
                                curNetTypeOfLan[i] > 0 ? null : curIpAddressOfLan[i],
                                curNetTypeOfLan[i] > 0 ? null : curSubnetOfLan[i],
                                curNetTypeOfLan[i] > 0 ? null : curGatewayOfLan[i],
                                null, null, null,
                                 //redundantInfo
                                curNetTypeOfLan[i] > 0 ? null : curRedundantIpAddressOfLan[i],
                                curNetTypeOfLan[i] > 0 ? null : curRedundantSubnetOfLan[i],
                                curNetTypeOfLan[i] > 0 ? null : curRedundantGatewayOfLan[i],
                                 //redundant ipv6
                                null, null, null,
                                phyChNo[i], curNetTypeOfLan[i], curV6NetTypeOfLan[i]
                                );
                               ret[0] = true;
		                    }
		                    catch(Exception ex){
		                        Tool.printDebugMsg(ex);
                                ex.printStackTrace();
                                JOptionPane.showMessageDialog(this.parent,parent.
								                                getProperty("cfgParaPaneIPFaied") + " !",
														      parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
		                   }
                        }
			} 
                } else {  if (curNetTypeOfLan[i] != selNetTypeOfLan[i] ||
                               (!curIpAddressOfLan[i].equals(selIpAddressOfLan[i])) ||
                               (!curSubnetOfLan[i].equals(selSubnetOfLan[i])) ||
                         (!curGatewayOfLan[i].equals(selGatewayOfLan[i]))
                )
                {
                    // Last path: no IPv6 support, and either no redundant IP or a management port;
                    // this includes every port in dummyMode. Only the four IPv4 values are
                    // compared and applied.
                    curNetTypeOfLan[i] = selNetTypeOfLan[i];
                    curIpAddressOfLan[i] = selIpAddressOfLan[i];
                    curSubnetOfLan[i] = selSubnetOfLan[i];
                    curGatewayOfLan[i] = selGatewayOfLan[i];

                    if (curNetTypeOfLan[i] == 0) {
                        if (!MainFrame.isValidIPV4(curIpAddressOfLan[i])) {
                            ret[1] = false;
                            return ret;
                        }if (!MainFrame.isValidIPV4(curSubnetOfLan[i])) {
                                 curSubnetOfLan[i] = "0.0.0.0";
                        }
                        if (!MainFrame.isValidIPV4(curGatewayOfLan[i])) {
                                curGatewayOfLan[i] = "0.0.0.0";
                       }
                    }
						if(!parent.dummyMode){
		                    try{
		                        // Unlike the other paths, the IPv4 values are sent even when the
		                        // type is DHCP, BOOTP, RARP or none.
		                        this.parent.getCurrentDevice().realDevice.setNetworkChannel(
		                                curIpAddressOfLan[i],
		                                curSubnetOfLan[i],
		                                curGatewayOfLan[i],
                                       null,null,null,
						                //redundantInfo
                                       null,null,null,
						                //redundant ipv6
                                       null,null,null,
						                phyChNo[i], curNetTypeOfLan[i], curV6NetTypeOfLan[i]
		                        );
		                       ret[0] = true;
		                    }
		                    catch(Exception ex){
                                Tool.printDebugMsg(ex);
                                ex.printStackTrace();
                                JOptionPane.showMessageDialog(this.parent,
	                                                      parent.
	                                                      getProperty("cfgParaPaneIPFaied") +
	                                " !",
	                                                      parent.
	                                                      getProperty("MessageTitleError"),
	                                                      JOptionPane.ERROR_MESSAGE);
                              }
                      }
             }
		      }
            }
        }

        // Reached when no port is selected, nothing changed, or the call finished; in those cases
        // ret[1] is still true.
        return ret;
    }

	/**
	 * Reapplies every localized caption from parent.getProperty, renumbers the port radios with
	 * the same separate CH and LAN counters, and resets the group-box labels to port 0 and COM 1.
	 * rb_lan_actionPerformed calls it before relabelling for the chosen port.
	 */
	public void setText() {
		// Uses port 0's caption and MAC without the management tag; callers that show another port
		// overwrite the label afterwards.
		lanPortBox.setLabel(rbutLan[0].getText() + " -- " +macAddrOfLan[0]);
		int j = 0;
        int k = 0;
		for(int i = 0 ;i < lanCount;++i){
			if(strManagePort[i].equals("")){
	        	rbutLan[i].setText(parent.getProperty("CH")+" "+(j++));
	        }
	        else{
	            rbutLan[i].setText(parent.getProperty("LAN")+" "+(k++));
	        }
		}
        // rb_V6disable is not relabelled here; it keeps the caption set in jbInit.
        rb_none.setText(parent.getProperty("None"));
        rb_bootp.setText(parent.getProperty("BOOTP"));
        rb_rarp.setText(parent.getProperty("RARP"));
        rb_dhcp.setText(parent.getProperty("DHCP"));
        rb_static.setText(parent.getProperty("Static"));

        rb_V6dhcp.setText(parent.getProperty("Auto"));
        rb_V6static.setText(parent.getProperty("Static"));

        // Slot prefixes apply only with redundant-IP support and a channel port shown. ctlrSlot
        // decides which slot is primary, so after refresh this can differ from the labels jbInit
        // set.
        if((!parent.dummyMode && parent.getCurrentDevice().realDevice.supportRedundantIP()) &&
           strManagePort[curLanIdx].equals("")){
            String primarySlot=null;
            String secondarySlot=null;
            if(ctlrSlot == 0){
                primarySlot = parent.getProperty("cfgParaPaneIpSlotA");
                secondarySlot = parent.getProperty("cfgParaPaneIpSlotB");
            }
            else{
                primarySlot = parent.getProperty("cfgParaPaneIpSlotB");
                secondarySlot = parent.getProperty("cfgParaPaneIpSlotA");
            }

            l_ipAddress.setText(primarySlot + " "+ parent.getProperty("cfgParaPaneIpAddr")+":");
            l_subnetMask.setText(primarySlot + " " + parent.getProperty(
                "cfgParaPaneIpSubMask")+":");
            l_gateway.setText(primarySlot + " " + parent.getProperty("cfgParaPaneIpGeteway")+":");

            l_V6ipAddress.setText(primarySlot + " "+ parent.getProperty("cfgParaPaneIpv6Addr")+
                                  ":");
            l_V6subnetMask.setText(primarySlot + " " + parent.getProperty("cfgParaPanePrefixLen")+":");
            l_V6gateway.setText(primarySlot + " " + parent.getProperty("cfgParaPaneIpV6Route")+":");

            l_ipAddress_R.setText(secondarySlot + " "+ parent.getProperty("cfgParaPaneIpAddr")+":");
            l_subnetMask_R.setText(secondarySlot + " " + parent.getProperty(
                "cfgParaPaneIpSubMask")+":");
            l_gateway_R.setText(secondarySlot + " " +
                                parent.getProperty("cfgParaPaneIpGeteway")+":");
            l_V6ipAddress_R.setText(secondarySlot + " "+ parent.getProperty("cfgParaPaneIpv6Addr")+
                                    ":");
            l_V6subnetMask_R.setText(secondarySlot + " " + parent.getProperty("cfgParaPanePrefixLen")+": ");
            l_V6gateway_R.setText(secondarySlot + " " +
                                  parent.getProperty("cfgParaPaneIpV6Route")+":");
        }
        else{
            l_ipAddress.setText(parent.getProperty("cfgParaPaneIpAddr")+":");
            l_subnetMask.setText(parent.getProperty("cfgParaPaneIpSubMask")+":");
            l_gateway.setText(parent.getProperty("cfgParaPaneIpGeteway")+":");

            l_V6ipAddress.setText(parent.getProperty("cfgParaPaneIpv6Addr")+":");
            l_V6subnetMask.setText(parent.getProperty("cfgParaPanePrefixLen")+":");
            l_V6gateway.setText(parent.getProperty("cfgParaPaneIpV6Route")+":");

            l_ipAddress_R.setText(parent.getProperty("cfgParaPaneIpAddr")+":");
            l_subnetMask_R.setText(parent.getProperty("cfgParaPaneIpSubMask")+":");
            l_gateway_R.setText(parent.getProperty("cfgParaPaneIpGeteway")+":");
            l_V6ipAddress_R.setText(parent.getProperty("cfgParaPaneIpv6Addr")+":");
            l_V6subnetMask_R.setText(parent.getProperty("cfgParaPanePrefixLen")+":");
            l_V6gateway_R.setText(parent.getProperty("cfgParaPaneIpV6Route")+":");
        }

        rs232Box.setLabel(parent.getProperty("cfgParaPaneIpRs232Port"));
    // Resetting this label makes later combo edits go to COM 1, whichever COM radio is selected.
    rs232PortBox.setLabel(parent.getProperty("COM")+" 1");
    l_baudrate.setText(parent.getProperty("cfgParaPaneBaudRate")+": ");
        l_rs232Emulation.setText(parent.getProperty("cfgParaPaneTermEmu")+": ");
        l_baudrate.setToolTipText(parent.getProperty("cfgParaPaneBaudRate"));
        l_rs232Emulation.setToolTipText(parent.getProperty("cfgParaPaneTermEmu"));
      rb_rs232_2.setText(parent.getProperty("COM")+" 2");
      rb_rs232_1.setText(parent.getProperty("COM")+" 1");
      bt_apply.setActionCommand(parent.getProperty("ButApply"));

      bt_apply.setText(parent.getProperty("ButApply"));
      networkBox.setLabel(parent.getProperty("cfgParaPaneNetInterface"));

	  revalidate();
      repaint();
	}


    /**
     * Baud-rate combo whose item i shows the rate as text. The inherited itemStrings and valueList
     * arrays hold the same text and the device rate value for each item.
     */
    class BaudRateComboBox extends MyComboBox {



		 /**
		  * Appends items to the combo without clearing it first. jbInit calls it once, before the
		  * initial selection is set.
		  */
		 public void makeItemStrings() {
			int maxIndex;
			int minIndex;
			int itemCount;
            
			// In dummyMode the list is fixed at six rates with values 3 to 8, so item index plus 3
			// gives the value, matching the offset used in setParameter and CfgCOMPort.
			if (parent.dummyMode) {
                itemStrings = new String[6];
                valueList = new int[6];

				addItem("2400");
				addItem("4800");
				addItem("9600");
				addItem("19200");
				addItem("38400");
				addItem("115200");

				itemStrings[0] = "2400";
				itemStrings[1] = "4800";
				itemStrings[2] = "9600";
				itemStrings[3] = "19200";
				itemStrings[4] = "38400";
				itemStrings[5] = "115200";

				valueList[0] = 3;
				valueList[1] = 4;
				valueList[2] = 5;
				valueList[3] = 6;
				valueList[4] = 7;
				valueList[5] = 8;


			} else {
				// A real device reports the lowest and highest supported rate value on page 21,
				// and one item is made for each value in that range, both ends included.
				maxIndex = parent.getCurrentDevice().realDevice.getPage21().getMaxBaudRateIndex();
				minIndex = parent.getCurrentDevice().realDevice.getPage21().getMinBaudRateIndex();
				itemCount = maxIndex-minIndex+1;
				itemStrings = new String[itemCount];
                valueList = new int[itemCount];
				for(int i = minIndex; i <= maxIndex; i++) {
					// The rate is 300 shifted left by the value. For example, with minIndex 3 and
					// maxIndex 5, the items are "2400", "4800" and "9600", and valueList holds 3,
					// 4 and 5.
					itemStrings[i-minIndex] = Integer.toString((1 << i)*300);
					addItem(Integer.toString((1 << i)*300));

					valueList[i-minIndex] = i;
                }
            }
        }
    }

}

/**
 * Binds one port radio to its array index so the shared handler knows which port was clicked.
 */
class CommunicationParamPanel_rb_lan_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;
    int i;

    CommunicationParamPanel_rb_lan_actionAdapter(CommunicationParamPanel adaptee,
                                              int i) {
        this.adaptee = adaptee;
        this.i = i;
    }

    public void actionPerformed(ActionEvent e) {
        // Passes apply false, so a click shows the device's cur values for that port rather than
        // pending edits.
        adaptee.rb_lan_actionPerformed(e, i,false);
    }
}

/**
 * Binds a page-choice radio to its index; index 0 is the settings page and 1 the iSNS page.
 */
class CommunicationParamPanel_rb_commOpt_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;
    int i;

    CommunicationParamPanel_rb_commOpt_actionAdapter(CommunicationParamPanel adaptee,
                                              int i) {
        this.adaptee = adaptee;
        this.i = i;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rb_CommOpt_actionPerformed(e, i);
    }
}

/**
 * Forwards Static clicks to rb_static_actionPerformed, which enables the IPv4 fields and records
 * type 0.
 */
class CommunicationParamPanel_rb_static_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_static_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rb_static_actionPerformed(e);
    }
}

/**
 * Forwards tab changes so lanPortBox is moved into whichever IP-version tab is selected.
 */
class CommunicationnParamPanel_jTabbedPane1_changeAdapter
    implements javax.swing.event.ChangeListener {
    CommunicationParamPanel adaptee;
    CommunicationnParamPanel_jTabbedPane1_changeAdapter(CommunicationParamPanel
        adaptee) {
        this.adaptee = adaptee;
    }

    public void stateChanged(ChangeEvent e) {
        adaptee.jTabbedPane_IPVer_stateChanged(e);
    }
}

/**
 * Forwards IPv6 Auto clicks, which disable the IPv6 fields and record code 1.
 */
class CommunicationParamPanel_rb_V6dhcp_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_V6dhcp_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rb_V6dhcp_actionPerformed(e);
    }
}
/**
 * Forwards IPv6 Disabled clicks, which disable the IPv6 fields and record code 2.
 */
class CommunicationParamPanel_rb_V6disable_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_V6disable_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rb_V6disable_actionPerformed(e);
    }
}
/**
 * Forwards IPv6 Static clicks, which enable the IPv6 fields and record code 0.
 */
class CommunicationParamPanel_rb_V6static_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_V6static_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rb_V6static_actionPerformed(e);
    }
}

/**
 * Forwards Apply clicks to the confirm-then-apply sequence in bt_apply_actionPerformed.
 */
class CommunicationParamPanel_bt_apply_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_bt_apply_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.bt_apply_actionPerformed(e);
    }
}

/**
 * Forwards None clicks; the None radio is hidden, so this fires only when clicked by code.
 */
class CommunicationParamPanel_rb_none_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_none_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rb_none_actionPerformed(e);
    }
}

/**
 * Forwards DHCP clicks, which disable the IPv4 fields and record type 1.
 */
class CommunicationParamPanel_rb_dhcp_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_dhcp_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rb_dhcp_actionPerformed(e);
    }
}

/**
 * Forwards BOOTP clicks; the BOOTP radio is disabled in jbInit, so users can't trigger this.
 */
class CommunicationParamPanel_rb_bootp_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_bootp_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rb_bootp_actionPerformed(e);
    }
}

/**
 * Forwards RARP clicks, which disable the IPv4 fields and record type 3.
 */
class CommunicationParamPanel_rb_rarp_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_rarp_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rb_rarp_actionPerformed(e);
    }
}

/**
 * Forwards COM 2 clicks; the handler ignores events without focus and reloads the combos for COM
 * 2.
 */
class CommunicationParamPanel_rb_rs232_2_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_rs232_2_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rb_rs232_2_actionPerformed(e);
    }
}

/**
 * Forwards COM 1 clicks, which relabel the serial box and reload COM 1's values.
 */
class CommunicationParamPanel_rb_rs232_1_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_rb_rs232_1_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.rb_rs232_1_actionPerformed(e);
    }
}

/**
 * Forwards emulation changes, which are stored into sel for the COM port named by the group-box
 * label.
 */
class CommunicationParamPanel_cb_rs232Emulation_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_cb_rs232Emulation_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cb_rs232Emulation_actionPerformed(e);
    }
}

/**
 * Forwards baud changes, which are stored as a combo index into sel for the labelled COM port.
 */
class CommunicationParamPanel_cb_baudrate_actionAdapter
    implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_cb_baudrate_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cb_baudrate_actionPerformed(e);
    }
}
