/*
 * A Swing panel that lists the current device's host channels and shows fibre status details for
 * the selected one: topology, speed, link state, node names, port names and ID. The constructor
 * builds the components in jbInit, loads the list through refresh and then applies the localized
 * labels through setText. Clicks on the list, the refresh button, setText and the navigation-tree
 * listener all route through SetSelectedChannelIndex, which fills the value labels from the chosen
 * DummyChannel. The tree listener first re-reads fibre channel data on a SwingWorker while a modal
 * freeze dialog blocks input, then puts this panel into the main frame's viewport.
 */
package veltevan.channel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.view.ChannelListViewPane;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;
import tool.Tool;

public class FibreChannelStatusPanel
    extends JPanel implements SetTextCall {
  /**
   * Compared against getFibreConnectionMode() to choose the topology text; any other mode value
   * leaves the topology label with whatever text it showed before.
   */
  static final int FIBRE_LOOP_TYPE_LOOP = 0;
  static final int FIBRE_LOOP_TYPE_P2P = 1;
	ButtonGroup groupTerm = new ButtonGroup();
	
	/**
	 * Its user object is the localized arrayFCStatusString; the tree listener matches a selected
	 * node against that same property, so the label and the check must read the same key.
	 */
	DefaultMutableTreeNode rootNode;
	NaviTreeSelectionListener treeListener;
	/**
	 * Installed on chlView in jbInit; it renders every row of the channel list.
	 */
	MyCellRenderer cellRenderer = new MyCellRenderer();

	MainFrame parent;
	ChannelListViewPane chlView;
	GridLayout gridLayout1 = new GridLayout();
	MouseListenerOnChannelList channelListListener = new
	MouseListenerOnChannelList();
	Icon rb, rbs, rbp, rbr, rbrs;
	MyIdCellRenderer idListRenderer = new MyIdCellRenderer();

  TitledBorder titledBorder1;

  JPanel jPanel7 = new JPanel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  JPanel jPanel5 = new JPanel();
  JPanel jPanel6 = new JPanel();
  JPanel jPanel8 = new JPanel();
  JPanel jPanel9 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  FlowLayout flowLayout2 = new FlowLayout();
  FlowLayout flowLayout3 = new FlowLayout();
  FlowLayout flowLayout4 = new FlowLayout();
  FlowLayout flowLayout5 = new FlowLayout();
  FlowLayout flowLayout6 = new FlowLayout();
  FlowLayout flowLayout7 = new FlowLayout();
  FlowLayout flowLayout8 = new FlowLayout();
  FlowLayout flowLayout9 = new FlowLayout();
  JLabel l_topologyValue = new JLabel();
  JLabel l_speedValue = new JLabel();
  JPanel jPanel10 = new JPanel();
  JLabel l_topology = new JLabel();
  JPanel jPanel11 = new JPanel();
  JLabel l_speed = new JLabel();
  JLabel l_linkStatus = new JLabel();
  JLabel l_linkStatusValue = new JLabel();
  JPanel jPanel12 = new JPanel();
  JLabel l_signal = new JLabel();
  JLabel l_signalValue = new JLabel();
  JPanel jPanel13 = new JPanel();
  JLabel l_sfpDetect = new JLabel();
  JLabel l_sfpValue = new JLabel();
  JPanel jPanel14 = new JPanel();
  JLabel l_nodeName = new JLabel();
  JLabel l_nodeNameValue = new JLabel();
  JPanel jPanel15 = new JPanel();
  JLabel l_portName = new JLabel();
  JLabel l_portNameValue = new JLabel();
  JPanel jPanel16 = new JPanel();
  JLabel l_loopID = new JLabel();
  JLabel l_loopIDValue = new JLabel();
  JPanel jPanel17 = new JPanel();
  JPanel jPanel18 = new JPanel();
  FlowLayout flowLayout10 = new FlowLayout();
  FlowLayout flowLayout11 = new FlowLayout();
  FlowLayout flowLayout12 = new FlowLayout();
  FlowLayout flowLayout13 = new FlowLayout();
  FlowLayout flowLayout14 = new FlowLayout();
  FlowLayout flowLayout15 = new FlowLayout();
  FlowLayout flowLayout16 = new FlowLayout();
  FlowLayout flowLayout17 = new FlowLayout();
  FlowLayout flowLayout18 = new FlowLayout();
  /**
   * Built in jbInit rather than at declaration, because field initializers run before the
   * constructor assigns parent, and PanelTitle needs parent.
   */
  PanelTitle panTitle1;
  PanelTitle panTitle2;
  JPanel jPanel19 = new JPanel();
  JPanel jPanel20 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
  JPanel jPanel21 = new JPanel();
  JButton butRefresh = new JButton();

  /**
   * jbInit must run first because it creates rootNode, chlView and the titles that refresh and
   * setText use; an exception is logged and leaves the panel only partly built.
   */
  public FibreChannelStatusPanel(MainFrame parent) {
    this.parent = parent;
    try {
      jbInit();
      refresh();
			setText();
    }
    catch (Exception e) {
      Tool.printDebugMsg(e);
      e.printStackTrace();
    }
  }

  /**
   * Creates the components, sizes and colours them, then nests each label and value pair into a
   * row panel and stacks the rows. chlView is given this panel as its SetTextCall.
   */
  private void jbInit() throws Exception {
		rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayFCStatusString"));
		panTitle1 = new PanelTitle(parent, parent.getProperty("fibreChannelStatusPanelTitle"));
		panTitle2 = new PanelTitle(parent, parent.getProperty("fibreChannelStatusInfoTitle"));
		treeListener = new NaviTreeSelectionListener();
	  	chlView  = new ChannelListViewPane(parent, this);
    titledBorder1 = new TitledBorder("");
    chlView.addCellRenderer(cellRenderer);
    this.setLayout(verticalFlowLayout1);
    chlView.setBorder(BorderFactory.createEtchedBorder());

    // Equal minimum, maximum and preferred sizes pin the list at 500 by 100 pixels, however many
    // channels it holds.
    chlView.setMaximumSize(new Dimension(500, 100));
    chlView.setMinimumSize(new Dimension(500, 100));
    chlView.setPreferredSize(new Dimension(500, 100));

    // jPanel7 is the port-name row and is the only row panel given an explicit preferred size.
    jPanel7.setBackground(parent.mainBackground);
    jPanel7.setPreferredSize(new Dimension(577, 20));
    jPanel7.setLayout(flowLayout7);
    jPanel1.setLayout(flowLayout1);
    jPanel2.setLayout(flowLayout2);
    jPanel3.setLayout(flowLayout3);
    jPanel4.setLayout(flowLayout4);
    jPanel5.setLayout(flowLayout5);
    jPanel6.setLayout(flowLayout6);
    jPanel8.setLayout(flowLayout8);
    jPanel9.setLayout(flowLayout9);
    // Left alignment with no vertical gap packs the rows tightly, with labels flush left.
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setVgap(0);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    flowLayout2.setVgap(0);
    flowLayout3.setAlignment(FlowLayout.LEFT);
    flowLayout3.setVgap(0);
    flowLayout4.setAlignment(FlowLayout.LEFT);
    flowLayout4.setVgap(0);
    flowLayout5.setAlignment(FlowLayout.LEFT);
    flowLayout5.setVgap(0);
    flowLayout6.setAlignment(FlowLayout.LEFT);
    flowLayout6.setVgap(0);
    flowLayout7.setAlignment(FlowLayout.LEFT);
    flowLayout7.setVgap(0);
    flowLayout8.setAlignment(FlowLayout.LEFT);
    flowLayout8.setVgap(0);
    flowLayout9.setAlignment(FlowLayout.LEFT);
    flowLayout9.setVgap(0);
    // Every caption and most value labels are fixed at 160 by 20, so the captions line up as a
    // column and the values start at the same x position.
    l_topologyValue.setMaximumSize(new Dimension(160, 20));
    l_topologyValue.setMinimumSize(new Dimension(160, 20));
    l_topologyValue.setPreferredSize(new Dimension(160, 20));
    l_topologyValue.setText("");
    l_speedValue.setMaximumSize(new Dimension(160, 20));
    l_speedValue.setMinimumSize(new Dimension(160, 20));
    l_speedValue.setPreferredSize(new Dimension(160, 20));
    l_speedValue.setText("");
    l_topology.setFont(new Font("SansSerif", Font.BOLD, 13));
    l_topology.setMaximumSize(new Dimension(160, 20));
    l_topology.setMinimumSize(new Dimension(160, 20));
    l_topology.setPreferredSize(new Dimension(160, 20));
    l_topology.setText(parent.getProperty("fibreChannelStatusPanelTopologyLabel"));
    // Each caption sits in its own panel with the second background, which gives the caption a
    // shaded cell distinct from its value.
    jPanel10.setBackground(parent.secondBackground);
    jPanel10.setLayout(flowLayout16);
    l_speed.setFont(new Font("SansSerif", Font.BOLD, 13));
    l_speed.setMaximumSize(new Dimension(160, 20));
    l_speed.setMinimumSize(new Dimension(160, 20));
    l_speed.setPreferredSize(new Dimension(160, 20));
    l_speed.setText(parent.getProperty("fibreChannelStatusPanelSpeedLabel"));
    jPanel11.setBackground(parent.secondBackground);
    jPanel11.setLayout(flowLayout15);
    l_linkStatus.setText(parent.getProperty("fibreChannelStatusPanelLinkLabel"));
    l_linkStatus.setPreferredSize(new Dimension(160, 20));
    l_linkStatus.setMinimumSize(new Dimension(160, 20));
    l_linkStatus.setMaximumSize(new Dimension(160, 20));
    l_linkStatus.setFont(new Font("SansSerif", Font.BOLD, 13));
    l_linkStatusValue.setPreferredSize(new Dimension(160, 20));
    l_linkStatusValue.setText("");
    l_linkStatusValue.setMinimumSize(new Dimension(160, 20));
    l_linkStatusValue.setMaximumSize(new Dimension(160, 20));
    jPanel12.setBackground(parent.secondBackground);
    jPanel12.setLayout(flowLayout13);
    l_signal.setText(parent.getProperty("fibreChannelStatusPanelSignalLabel"));
    l_signal.setPreferredSize(new Dimension(160, 20));
    l_signal.setMinimumSize(new Dimension(160, 20));
    l_signal.setMaximumSize(new Dimension(160, 20));
    l_signal.setFont(new Font("SansSerif", Font.BOLD, 13));
    l_signalValue.setPreferredSize(new Dimension(160, 20));
    l_signalValue.setText("");
    l_signalValue.setMinimumSize(new Dimension(160, 20));
    l_signalValue.setMaximumSize(new Dimension(160, 20));
    jPanel13.setBackground(parent.secondBackground);
    jPanel13.setLayout(flowLayout11);

    l_sfpDetect.setText(parent.getProperty("fibreChannelStatusPanelSFPLabel"));
    l_sfpDetect.setPreferredSize(new Dimension(160, 20));
    l_sfpDetect.setMinimumSize(new Dimension(160, 20));
    l_sfpDetect.setMaximumSize(new Dimension(160, 20));
    l_sfpDetect.setFont(new Font("SansSerif", Font.BOLD, 13));
    l_sfpValue.setPreferredSize(new Dimension(160, 20));
    l_sfpValue.setText("");
    l_sfpValue.setMinimumSize(new Dimension(160, 20));
    l_sfpValue.setMaximumSize(new Dimension(160, 20));
    jPanel14.setBackground(parent.secondBackground);
    jPanel14.setLayout(flowLayout14);
    l_nodeName.setText(parent.getProperty("fibreChannelStatusPanelNodeName"));
    l_nodeName.setPreferredSize(new Dimension(160, 20));
    l_nodeName.setMinimumSize(new Dimension(160, 20));
    l_nodeName.setMaximumSize(new Dimension(160, 20));
    l_nodeName.setFont(new Font("SansSerif", Font.BOLD, 13));
    // The node-name and port-name values get no size limits, so a long list of names can widen its
    // row. The loop ID value has a minimum and maximum but no preferred size.
    l_nodeNameValue.setText("");
    jPanel15.setBackground(parent.secondBackground);
    jPanel15.setLayout(flowLayout12);
    l_portName.setText(parent.getProperty("fibreChannelStatusPanelPortName"));
    l_portName.setPreferredSize(new Dimension(160, 20));
    l_portName.setMinimumSize(new Dimension(160, 20));
    l_portName.setMaximumSize(new Dimension(160, 20));
    l_portName.setFont(new Font("SansSerif", Font.BOLD, 13));
    l_portNameValue.setText("");
    jPanel16.setBackground(parent.secondBackground);
    jPanel16.setLayout(flowLayout10);
    l_loopID.setText(parent.getProperty("fibreChannelStatusPanelLoopId"));
    l_loopID.setPreferredSize(new Dimension(160, 20));
    l_loopID.setMinimumSize(new Dimension(160, 20));
    l_loopID.setMaximumSize(new Dimension(160, 20));
    l_loopID.setFont(new Font("SansSerif", Font.BOLD, 13));
    l_loopIDValue.setText("");
    l_loopIDValue.setMinimumSize(new Dimension(160, 20));
    l_loopIDValue.setMaximumSize(new Dimension(160, 20));
    jPanel17.setBackground(parent.secondBackground);
    jPanel17.setLayout(flowLayout18);
    jPanel18.setBackground(parent.secondBackground);
    jPanel18.setLayout(flowLayout17);
    // Zero horizontal and vertical gaps make each shaded caption panel fit its label exactly.
    flowLayout17.setAlignment(FlowLayout.LEFT);
    flowLayout17.setHgap(0);
    flowLayout17.setVgap(0);
    flowLayout18.setAlignment(FlowLayout.LEFT);
    flowLayout18.setHgap(0);
    flowLayout18.setVgap(0);
    flowLayout10.setAlignment(FlowLayout.LEFT);
    flowLayout10.setHgap(0);
    flowLayout10.setVgap(0);
    flowLayout12.setAlignment(FlowLayout.LEFT);
    flowLayout12.setHgap(0);
    flowLayout12.setVgap(0);
    flowLayout14.setAlignment(FlowLayout.LEFT);
    flowLayout14.setHgap(0);
    flowLayout14.setVgap(0);
    flowLayout11.setAlignment(FlowLayout.LEFT);
    flowLayout11.setHgap(0);
    flowLayout11.setVgap(0);
    flowLayout13.setAlignment(FlowLayout.LEFT);
    flowLayout13.setHgap(0);
    flowLayout13.setVgap(0);
    flowLayout15.setAlignment(FlowLayout.LEFT);
    flowLayout15.setHgap(0);
    flowLayout15.setVgap(0);
    flowLayout16.setAlignment(FlowLayout.LEFT);
    flowLayout16.setHgap(0);
    flowLayout16.setVgap(0);
    // The grid holding the channel list, and the vertical flow holding the detail rows, with a
    // 20-pixel horizontal inset.
    jPanel19.setLayout(gridLayout2);
    jPanel20.setLayout(verticalFlowLayout3);
    verticalFlowLayout3.setHgap(20);
    gridLayout2.setHgap(0);
    gridLayout2.setVgap(20);
    this.setBackground(parent.mainBackground);
    jPanel20.setBackground(parent.mainBackground);
    jPanel5.setBackground(parent.mainBackground);
    jPanel1.setBackground(parent.mainBackground);
    jPanel2.setBackground(parent.mainBackground);
    jPanel3.setBackground(parent.mainBackground);
    jPanel4.setBackground(parent.mainBackground);
    jPanel6.setBackground(parent.mainBackground);
    jPanel8.setBackground(parent.mainBackground);
    jPanel9.setBackground(parent.mainBackground);
    butRefresh.setText(parent.getProperty("Buttonrefresh"));
    // Delegates to butRefresh_actionPerformed, which keeps the current selection, unlike refresh.
    butRefresh.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        butRefresh_actionPerformed(e);
      }
    });

    // Row order on screen follows the jPanel20.add calls, not the build order: SFP, topology,
    // speed, link, port name, signal, node name, loop ID, then jPanel9.
    jPanel19.add(chlView, null);
    jPanel20.add(jPanel5, null);
    jPanel20.add(jPanel1, null);
    jPanel1.add(jPanel10, null);
    jPanel10.add(l_topology, null);
    jPanel1.add(l_topologyValue, null);
    jPanel20.add(jPanel2, null);
    jPanel2.add(jPanel11, null);
    jPanel11.add(l_speed, null);
    jPanel2.add(l_speedValue, null);
    jPanel20.add(jPanel3, null);
    jPanel3.add(jPanel12, null);
    jPanel12.add(l_linkStatus, null);
    jPanel3.add(l_linkStatusValue, null);
    jPanel4.add(jPanel13, null);
    jPanel13.add(l_signal, null);
    jPanel4.add(l_signalValue, null);
    jPanel20.add(jPanel7, null);
    jPanel5.add(jPanel14, null);
    jPanel14.add(l_sfpDetect, null);
    jPanel5.add(l_sfpValue, null);
    jPanel20.add(jPanel4, null);
    jPanel20.add(jPanel6, null);
    jPanel6.add(jPanel15, null);
    jPanel15.add(l_nodeName, null);
    jPanel6.add(l_nodeNameValue, null);
    jPanel7.add(jPanel16, null);
    jPanel16.add(l_portName, null);
    jPanel7.add(l_portNameValue, null);
    jPanel20.add(jPanel8, null);
    jPanel8.add(jPanel17, null);
    jPanel17.add(l_loopID, null);
    jPanel8.add(l_loopIDValue, null);
    jPanel20.add(jPanel9, null);
    // jPanel9 holds only the empty shaded jPanel18, which adds a blank row below the loop ID.
    jPanel9.add(jPanel18, null);
    jPanel21.add(butRefresh, null);

    butRefresh.setBackground(parent.buttonColor);
    jPanel21.setBackground(parent.mainBackground);

    // Stacks top to bottom: list title, channel list, details title, detail rows, refresh button.
    this.add(panTitle1, null);
    this.add(jPanel19, null);
    this.add(panTitle2, null);
    this.add(jPanel20, null);
    this.add(jPanel21, null);

    // Mouse clicks on the list go to MouseListenerOnChannelList, which updates the details.
    chlView.addMouseListenerOnChannelList(channelListListener);

		rb = parent.getImageIcon("radioButton_none");
		rbs = parent.getImageIcon("radioButton_select");
		rbp = parent.getImageIcon("radioButton_press");
		rbr = parent.getImageIcon("radioButton_mouseIn");
		rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");
		// The returned channel is ignored here; refresh, which the constructor calls next, fills
		// the detail labels.
		chlView.setSelectedIndex(0);

    // signal and SFP rows are not shown
    jPanel4.setVisible(false);
    jPanel5.setVisible(false);
    // Relays out the panel after the visibility change so that the hidden rows take no space.
    validate();
    repaint();
  }

	/**
	 * Called through SetTextCall when the language changes. Every caption and title is re-read,
	 * and the current index is then re-selected because the value texts also embed localized words
	 * (loop or P2P, link up or down).
	 */
	public void setText() {
		rootNode.setUserObject(parent.getProperty("arrayFCStatusString"));
		panTitle1.setTitle(parent.getProperty("fibreChannelStatusPanelTitle"));
		panTitle2.setTitle(parent.getProperty("fibreChannelStatusInfoTitle"));
	    l_topology.setText(parent.getProperty("fibreChannelStatusPanelTopologyLabel"));
	    l_speed.setText(parent.getProperty("fibreChannelStatusPanelSpeedLabel"));
	    l_linkStatus.setText(parent.getProperty("fibreChannelStatusPanelLinkLabel"));
	    l_signal.setText(parent.getProperty("fibreChannelStatusPanelSignalLabel"));
	    l_sfpDetect.setText(parent.getProperty("fibreChannelStatusPanelSFPLabel"));
	    l_nodeName.setText(parent.getProperty("fibreChannelStatusPanelNodeName"));
	    l_portName.setText(parent.getProperty("fibreChannelStatusPanelPortName"));
	    l_loopID.setText(parent.getProperty("fibreChannelStatusPanelLoopId"));
		butRefresh.setText(parent.getProperty("Buttonrefresh"));
		// Rebuilds the value labels in the new language without moving the selection.
		SetSelectedChannelIndex(chlView.getSelectedIndex());
		validate();
		repaint();
	}


  /**
   * Reloads the list and always returns to the first channel, so any earlier selection is dropped.
   * The refresh button instead keeps the selection.
   */
  public void refresh() {
	  chlView.refresh();
		SetSelectedChannelIndex(0);
		validate();
		repaint();
	}


  /**
   * The channel last returned by chlView.setSelectedIndex; null when that index yields no channel.
   */
  DummyChannel selChl=null;

  /**
   * Hides the details, selects the index in the list, writes each value in blue HTML and shows the
   * details again. With a null channel it returns with the details still hidden. A speed of "Auto"
   * in any case, such as "AUTO", or an empty speed gives link down; any other speed string gives
   * link up.
   */
  public void SetSelectedChannelIndex(int selectedIdx) {
	// Hiding first means the user never sees a mix of old and new values; the details reappear
	// only once every label is set.
	jPanel20.setVisible(false);
		selChl=chlView.setSelectedIndex(selectedIdx);
		
		if (selChl==null) return;
			
			// Mode 0 shows the loop text and mode 1 the point-to-point text; the HTML wrapper is
			// what lets a JLabel draw the text in blue.
			if(selChl.getFibreConnectionMode()==FIBRE_LOOP_TYPE_LOOP) {
				l_topologyValue.setText("<html><font color=\"blue\">"+parent.getProperty("fibreChannelStatusPanelLoopType")+"</font></html>");
			}
			else if(selChl.getFibreConnectionMode()==FIBRE_LOOP_TYPE_P2P) {
				l_topologyValue.setText("<html><font color=\"blue\">"+parent.getProperty("fibreChannelStatusPanelP2PType")+"</font></html>");
			}		
	        l_speedValue.setText("<html><font color=\"blue\">"+selChl.getSyncTransferClockString()+"</font></html>");       
	        l_nodeNameValue.setText("<html><font color=\"blue\">"+selChl.getCtlrNodeNames()+"</font></html>");
	        l_portNameValue.setText("<html><font color=\"blue\">"+selChl.getCtlrPortNames()+"</font></html>");
	        l_loopIDValue.setText("<html><font color=\"blue\">"+selChl.getIdString()+"</font></html>");
			
	        // the link counts as up only when a concrete speed is reported
	        if (selChl.getSyncTransferClockString().compareToIgnoreCase("Auto")==0 || selChl.getSyncTransferClockString().compareToIgnoreCase("")==0)
	        	l_linkStatusValue.setText("<html><font color=\"blue\">"+parent.getProperty("fibreChannelStatusPanelLinkDown")+"</font></html>");
	        else l_linkStatusValue.setText("<html><font color=\"blue\">"+parent.getProperty("fibreChannelStatusPanelLinkUp")+"</font></html>");
// Reached only when a channel was found, so a null selection leaves the details panel hidden.
jPanel20.setVisible(true);
	}


  /**
   * Acts when the user selects the tree node whose user object equals the localized
   * arrayFCStatusString. It refreshes the fibre channels off the event thread and then shows this
   * panel with the first channel selected.
   */
  class NaviTreeSelectionListener implements TreeSelectionListener {
	public void valueChanged(TreeSelectionEvent e) {
		JTree naviTree = (JTree)e.getSource();
		final DefaultMutableTreeNode node = (DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
		// The selection is null when it is cleared, so there is nothing to act on.
		if( node==null) return;
		// setText keeps rootNode's user object equal to this property, so the match still holds
		// after a language switch.
		if(node.getUserObject().equals(parent.getProperty("arrayFCStatusString"))) {
			// The dialog is shown only at the end, after worker.start, because a modal
			// setVisible(true) blocks the caller until the worker's finally block hides the
			// dialog.
			parent.m_freezeDlg.setModal(true);
			parent.setCursorStartWait();
			{
				parent.m_freezeDlg.setMsg(parent.getProperty("LoadingMsg"));
				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						try {
							// Walks every channel of the current device; the check below limits
							// the work to type-2 channels, and skips all of them in dummy mode.
							Iterator i=parent.getCurrentDevice().HCs.values().iterator();
							while (i.hasNext()) {
								DummyChannel hChl=(DummyChannel)i.next();
								
								// fibre channels only
								if (hChl.getChannelType()==2 && !parent.dummyMode)
								{
									// A failed refreshData is logged and the channel still gets
									// mapping and initModels, so one bad channel does not stop the
									// others.
									try {
										hChl.realChannel.refreshData();
									}
									catch(Exception e) {
										Tool.printDebugMsg(e);
										e.printStackTrace();
									}
								// Runs after refreshData so that the mapped data and models are
								// built from the values just read.
								hChl.mapping();
								hChl.initModels();
								}
							}
	
							// Replaces whatever the main view showed with this panel, then selects
							// the first channel.
							parent.actionViewPane.getViewport().removeAll();
				            parent.actionViewPane.getViewport().add(FibreChannelStatusPanel.this);
				            SetSelectedChannelIndex(0);
				            repaint();
						} catch (Exception e) {
							Tool.printDebugMsg(e);
						} finally {
							// Runs on success and on failure, so the modal dialog always closes,
							// releasing the blocked call below, and the wait cursor is restored.
							parent.m_freezeDlg.setVisible(false);
							parent.setCursorStopWait();
						}
						return this;
					}
				};
				worker.start();
				parent.m_freezeDlg.setVisible(true);
			}
		}
	}
}

  /**
   * Exposed with getRootNode so that the code building the navigation tree can add this panel's
   * node and register the matching listener.
   */
  public TreeSelectionListener getTreeSelectionListener() {
	return treeListener;
  }

  public DefaultMutableTreeNode getRootNode() {
	return rootNode;
  }

  /**
   * Copies chlView's selected index and calls update on each channel in the list model, swallowing
   * per-channel exceptions so the loop always finishes. It then re-selects the saved index so the
   * details show fresh data for the same channel.
   */
  void butRefresh_actionPerformed(ActionEvent e) {
	listSelectedIdx = chlView.listSelectedIdx;
	for(int i=0;i<chlView.getListModel().getSize();i++) {
		try {
			DummyChannel chl = (DummyChannel)chlView.getListModel().get(i);
			chl.update();
		}
		catch(Exception ex) {}
	}
	SetSelectedChannelIndex(listSelectedIdx);
  }

  /**
   * Holds chlView's selection across the update loop so the same row can be re-selected
   * afterwards.
   */
  int listSelectedIdx = -1;

  /**
   * Only left-button clicks that leave a real selection (index 0 or more) change the details;
   * other buttons, and clicks that leave nothing selected, are ignored.
   */
  class MouseListenerOnChannelList extends MouseInputAdapter {
    public void mouseClicked(MouseEvent e) {
	     JList list = (JList)e.getSource();
	     if(e.getButton() == e.BUTTON1) {
	       int selectedIdx = -1;
	       if( (selectedIdx =list.getSelectedIndex())  >= 0) {
			SetSelectedChannelIndex(selectedIdx);
	       }
	     }
	}
  }

  /**
   * One JLabel is reused for every row, so every property that differs between rows is reset on
   * each call. Rows whose channel is not type 2 in mode 1 are made invisible.
   */
  class MyCellRenderer
      extends JLabel
      implements ListCellRenderer {
    public Component getListCellRendererComponent(
        JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
      // For a value that is not a DummyChannel, the text left from the previous row is kept,
      // because the same label is returned.
      if (value!=null && value instanceof DummyChannel) {
        DummyChannel chl = (DummyChannel) value;

        // hide everything but fibre channels in mode 1
        if(! (chl.getChannelType()==2
              && chl.getChannelMode()==1)) {
            this.setVisible(false);
        } else {
            this.setVisible(true);
        }

        // For a type-2 channel numbered 3, the text reads: channel label, " 3 (", mode string, ",
        // ", type string, ", ", ID label, ": ", the ID, then the speed label, ": ", the speed and
        // ")". Types other than 0 and 2 omit the ID part.
        String text = parent.getProperty("hostChannelListChannelLabel")+" "+ chl.getChannelPhysicalNum() +
                      " (" + chl.getChannelModeString() + ", " +
                      chl.getChannelTypeString() + ", ";
        if (chl.getChannelType()==2
            || chl.getChannelType()==0) {
          text += parent.getProperty("hostChannelListIdLabel")+": "+chl.getIdString();
        }
        
        text += parent.getProperty("hostChannelListSpeedLabel")+": "+ chl.getSyncTransferClockString()+ ")";

        setText(text);
      }

      // Selected rows get the selected icon, bold font, an opaque background and the frame's
      // selection colours. Unselected rows take chlView's unselection colours and a plain font.
      if (isSelected) {
        if(value instanceof DummyChannel) {
          setIcon(parent.getImageIcon("channelListSelectedIcon"));
        }
		setFont(getFont().deriveFont(Font.BOLD));
        setOpaque(true);
        setBackground(parent.selectedBackground);
        setForeground(parent.selectedForeground);
      }
      else {
        if(value instanceof DummyChannel) {
          setIcon(parent.getImageIcon("channelListIcon"));
        }
        setBackground(chlView.getUnselectionBackground());
        setForeground(chlView.getUnselectionForeground());
		setFont(getFont().deriveFont(Font.PLAIN));
      }

      return this;
    }
  }

  /**
   * Expects each list value to be a JCheckBox and returns that box itself as the cell: checked
   * boxes turn blue with bold italic text, unchecked ones black and plain. The fonts are derived
   * from this label's own font, and any other value type fails the cast.
   */
  class MyIdCellRenderer
            extends JLabel
            implements ListCellRenderer {

        public Component getListCellRendererComponent(
              JList list, Object value, int index,
              boolean isSelected, boolean cellHasFocus) {

            JCheckBox chk = (JCheckBox) value;
            if (chk.isSelected()) {
              chk.setForeground(Color.blue);
              chk.setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
            } else {
              chk.setForeground(Color.black);
              chk.setFont(getFont().deriveFont(Font.PLAIN));
            }
            return (JComponent) value;
          }
        }
}
