/*
 * A Swing panel that shows and edits a controller's disk-array parameters: rebuild priority, three
 * write-verify switches, maximum drive response timeout and AV optimization. The constructor
 * builds the widgets, then refresh reads the current values from the device's PAGE41 into the
 * combos, then setText relabels everything and calls refresh again. When Apply is confirmed,
 * ApplySetting compares each combo with the values last read and adds one data block per changed
 * setting to a shared SetPageData for page (4,1). It sends that data once and then reloads the
 * panel. In dummyMode the two inner combo classes fill themselves with fixed demo items instead of
 * querying the device.
 */
package veltevan.parameter;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.AvOptimizationDescriptor;
import jalterix.data.MyComboBox;
import jalterix.data.PAGE41;
import jalterix.data.ValidValueList;
import jalterix.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;

import tool.Tool;

/**
 * Implements SetTextCall so that setText can relabel the panel and rebuild its item lists.
 */
public class DiskArrayParamPanel
    extends JPanel implements SetTextCall{

	
	JLabel l_rebuildPriority = new JLabel();
	  JPanel jPanel8 = new JPanel();
	  JComboBox cb_verifyOnNormal = new JComboBox();
	  JComboBox cb_verifyOnInit = new JComboBox();
	  JPanel jPanel7 = new JPanel();
	  VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
	  JComboBox cb_verifyOnRebuild = new JComboBox();
	  JLabel l_verifyOnRebuild = new JLabel();
	  JPanel jPanel6 = new JPanel();
	  FlowLayout flowLayout7 = new FlowLayout();
	  JComboBox cb_rebuildPriority = new JComboBox();
	  JLabel l_verifyOnInit = new JLabel();
	  FlowLayout flowLayout4 = new FlowLayout();
	  JLabel l_verifyOnNormal = new JLabel();
	  JPanel jPanel9 = new JPanel();
	  FlowLayout flowLayout9 = new FlowLayout();
	  FlowLayout flowLayout8 = new FlowLayout();

	  
	  /**
	   * Filled by ComboBoxMaxResponseTimeout.makeItemStrings with one entry per combo item, in the
	   * same order.
	   */
	  public int[] timeoutList;
	  String[] avOptDesriptor;
	  int[] avOptIndex;
	  /**
	   * Maps Integer option keys to description strings, taken from the device in refresh.
	   * ApplySetting scans it to turn the selected text back into a key. It stays null until a
	   * descriptor fetch succeeds.
	   */
	  HashMap avOptMap;
	  MainFrame parent;
	  JPanel panMaxResponseTimeout = new JPanel();
	  JPanel panAvOpt = new JPanel();
	  FlowLayout flayMaxResponseTimeout = new FlowLayout();
	  FlowLayout flayAvOpt = new FlowLayout();
	  JLabel labMaxResponseTimeout = new JLabel();
	  JLabel labAvOpt = new JLabel();
	  ComboBoxMaxResponseTimeout cbxMaxResponseTimeout = new ComboBoxMaxResponseTimeout();
	  ComboAvOptimization cbxAVOpt = new ComboAvOptimization();
	  /**
	   * Holds the value read from the page, used directly as a combo index rather than as
	   * milliseconds. It keeps 65535 until refresh runs in device mode.
	   */
	  int maxDriveTimeout = 65535;
	  /**
	   * Option key read from the page; it is used both as the AV combo selection and as the key
	   * looked up in avOptMap.
	   */
	  int avOptIdx = 0;
	  int avOptSet = 0;
	
	  
	  JPanel panMain = new JPanel();
	  JButton butApply = new JButton();
	  BorderLayout borderLayout1 = new BorderLayout();
	  JPanel panButton = new JPanel();
	  /**
	   * Dialog helper copied from parent in jbInit; both dialog paths need it to be set.
	   */
	  JOptionPanel msg;
	  
	
	  /**
	   * The order matters: jbInit reads parent, and refresh selects indexes in combos that jbInit
	   * fills. An exception is only logged, which can leave the panel partly built.
	   */
	  public DiskArrayParamPanel(MainFrame parent) {
	    this.parent = parent;
		try {
	      jbInit();
	      refresh();
	      setText();
	    }
	    catch (Exception ex) {
	    	Tool.printDebugMsg(ex);
	      ex.printStackTrace();
	    }
	  }

	  /**
	   * Builds the layout and fills the fixed-choice combos with localized items; it must run
	   * before refresh or setText.
	   */
	  void jbInit() throws Exception {
		  msg = parent.msg;
		  jPanel8.setBackground(parent.secondBackground);
		  jPanel8.setMinimumSize(new Dimension(350, 30));
		  jPanel8.setPreferredSize(new Dimension(350, 30));
		  jPanel8.setLayout(flowLayout8);
		  // This label text is set again by setText, which the constructor calls later.
		  l_rebuildPriority.setText(parent.getProperty("DiskArrayPaneRebuildPri") + ":");
		  l_rebuildPriority.setLabelFor(cb_rebuildPriority);
		  l_rebuildPriority.setPreferredSize(new Dimension(240, 20));
		  l_rebuildPriority.setMinimumSize(new Dimension(240, 20));
		  l_rebuildPriority.setMaximumSize(new Dimension(240, 20));
		  setLayout(borderLayout1);
		  cb_verifyOnNormal.setMaximumSize(new Dimension(120, 24));
		  cb_verifyOnNormal.setMinimumSize(new Dimension(120, 24));
		  cb_verifyOnNormal.setPreferredSize(new Dimension(120, 24));
		  cb_verifyOnInit.setMaximumSize(new Dimension(120, 24));
		  cb_verifyOnInit.setMinimumSize(new Dimension(120, 24));
		  cb_verifyOnInit.setPreferredSize(new Dimension(120, 24));
		  cb_verifyOnInit.setActionCommand("comboBoxChanged");
		  jPanel7.setLayout(flowLayout7);
		  jPanel7.setBackground(parent.secondBackground);
		  jPanel7.setMinimumSize(new Dimension(350, 30));
		  jPanel7.setPreferredSize(new Dimension(350, 30));
		  cb_verifyOnRebuild.setMaximumSize(new Dimension(120, 24));
		  cb_verifyOnRebuild.setMinimumSize(new Dimension(120, 24));
		  cb_verifyOnRebuild.setPreferredSize(new Dimension(120, 24));
		  l_verifyOnRebuild.setMaximumSize(new Dimension(240, 20));
		  l_verifyOnRebuild.setMinimumSize(new Dimension(240, 20));
		  l_verifyOnRebuild.setPreferredSize(new Dimension(240, 20));
		  l_verifyOnRebuild.setLabelFor(cb_verifyOnRebuild);
		  l_verifyOnRebuild.setText(parent.getProperty("DiskArrayPaneWriteVerifyRebuild") + ":");
		  jPanel6.setLayout(flowLayout4);
		  jPanel6.setBackground(parent.secondBackground);
		  jPanel6.setMaximumSize(new Dimension(32767, 32767));
		  jPanel6.setMinimumSize(new Dimension(350, 30));
		  jPanel6.setPreferredSize(new Dimension(350, 30));
		  flowLayout7.setAlignment(FlowLayout.LEFT);
		  flowLayout7.setVgap(0);
		  cb_rebuildPriority.setMaximumSize(new Dimension(120, 24));
		  cb_rebuildPriority.setMinimumSize(new Dimension(10, 24));
		  cb_rebuildPriority.setPreferredSize(new Dimension(120, 24));
		  l_verifyOnInit.setPreferredSize(new Dimension(240, 20));
		  l_verifyOnInit.setLabelFor(cb_verifyOnInit);
		  l_verifyOnInit.setText(parent.getProperty("DiskArrayPaneWriteVerifyInit") + ":");
		  flowLayout4.setAlignment(FlowLayout.LEFT);
		  flowLayout4.setVgap(0);
		  l_verifyOnNormal.setLabelFor(cb_verifyOnNormal);
		  l_verifyOnNormal.setText(parent.getProperty("DiskArrayPaneWriteVerifyNormal") + ":");
		  l_verifyOnNormal.setMaximumSize(new Dimension(240, 20));
		  l_verifyOnNormal.setMinimumSize(new Dimension(240, 20));
		  l_verifyOnNormal.setPreferredSize(new Dimension(240, 20));
		  panMain.setLayout(verticalFlowLayout4);
		  panMain.setBackground(parent.mainBackground);
		  jPanel9.setLayout(flowLayout9);
		  jPanel9.setBackground(parent.secondBackground);
		  jPanel9.setMinimumSize(new Dimension(350, 30));
		  jPanel9.setPreferredSize(new Dimension(350, 30));
		  flowLayout9.setAlignment(FlowLayout.LEFT);
		  flowLayout9.setVgap(0);
		  flowLayout8.setAlignment(FlowLayout.LEFT);
		  flowLayout8.setVgap(0);
		  verticalFlowLayout4.setVgap(5);
		  verticalFlowLayout4.setHgap(3);
		  this.setBackground(parent.secondBackground);
		  
		  panMaxResponseTimeout.setLayout(flayMaxResponseTimeout);
		  panAvOpt.setLayout(flayAvOpt);
		  panAvOpt.setBackground(parent.secondBackground);
		  panMaxResponseTimeout.setBackground(parent.secondBackground);
		  flayMaxResponseTimeout.setAlignment(FlowLayout.LEFT);
		  flayAvOpt.setAlignment(FlowLayout.LEFT);
		  flayMaxResponseTimeout.setVgap(1);
		  labMaxResponseTimeout.setPreferredSize(new Dimension(240, 20));
		  labMaxResponseTimeout.setBackground(parent.mainBackground);
		  labMaxResponseTimeout.setText(parent.getProperty("DiskArrayPaneMaxResponseTimeout") + ":");
		  labAvOpt.setPreferredSize(new Dimension(240, 20));
		  labAvOpt.setBackground(parent.mainBackground);
		  labAvOpt.setText(parent.getProperty("DiskArrayPaneAvOptimization") + ":");
		  
		  // Rows appear in the order they are added to panMain: rebuild priority, verify-normal
		  // (jPanel9), verify-rebuild (jPanel8), verify-init (jPanel7). The order in which the
		  // sub-panels are filled does not affect this.
		  panMain.add(jPanel6, null);
		  jPanel6.add(l_rebuildPriority, null);
		  jPanel6.add(cb_rebuildPriority, null);
		  jPanel8.add(l_verifyOnRebuild, null);
		  jPanel8.add(cb_verifyOnRebuild, null);
		  panMain.add(jPanel9, null);
		  panMain.add(jPanel8, null);
		  jPanel9.add(l_verifyOnNormal, null);
		  jPanel9.add(cb_verifyOnNormal, null);
		  panMain.add(jPanel7, null);
		  jPanel7.add(l_verifyOnInit, null);
		  jPanel7.add(cb_verifyOnInit, null);
		  
		  // The timeout row is shown only if the firmware supports it, but its combo is still
		  // built and filled, so refresh and ApplySetting can use it in both cases.
		  if (parent.isFwSupport("Maximum_Drive_Response_Timeout")) {
			  panMain.add(panMaxResponseTimeout, null);
		  }
		  cbxMaxResponseTimeout.setPreferredSize(new Dimension(120, 24));
		  panMaxResponseTimeout.add(labMaxResponseTimeout,null);
		  panMaxResponseTimeout.add(cbxMaxResponseTimeout,null);
		  cbxAVOpt.setPreferredSize(new Dimension(120, 24));
		  panAvOpt.add(labAvOpt,null);
		  panAvOpt.add(cbxAVOpt,null);
		  
		  // AV optimization follows the same pattern: the row is added only when supported, but
		  // its widgets are always created.
		  if (parent.isFwSupport("AV_Optimization_Setting")) {
			  panMain.add(panAvOpt, null);
		  }
		  panMain.add(panButton, null);
		  
		  butApply.setBackground(parent.buttonColor);
		  butApply.setText(parent.getProperty("ButApply"));
		  butApply.addActionListener(new java.awt.event.ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        butApply_actionPerformed(e);
	      }
	    });
		  panButton.add(butApply, null);
		  panButton.setBackground(parent.secondBackground);
		  
		  // Item positions 0..3 are the rebuild-priority index that refresh selects and
		  // ApplySetting sends, so the order must match the device's numbering. Index 1 is the
		  // default until refresh runs.
		  cb_rebuildPriority.addItem( parent.getProperty("PriorityLow") );
		  cb_rebuildPriority.addItem( parent.getProperty("PriorityNormal") );
		  cb_rebuildPriority.addItem( parent.getProperty("PriorityImproved") );
		  cb_rebuildPriority.addItem( parent.getProperty("PriorityHigh") );
		  cb_rebuildPriority.setSelectedIndex(1);
		  // Disabled sits at index 0 and Enabled at index 1, so each verify combo's index equals
		  // its bit in the write-verify mode.
		  cb_verifyOnInit.addItem(parent.getProperty("Disabled"));
		  cb_verifyOnInit.addItem(parent.getProperty("Enabled"));
		  cb_verifyOnInit.setSelectedIndex(0);
		  cb_verifyOnRebuild.addItem(parent.getProperty("Disabled"));
		  cb_verifyOnRebuild.addItem(parent.getProperty("Enabled"));
		  cb_verifyOnRebuild.setSelectedIndex(1);
		  cb_verifyOnNormal.addItem(parent.getProperty("Disabled"));
		  cb_verifyOnNormal.addItem(parent.getProperty("Enabled"));
		  cb_verifyOnNormal.setSelectedIndex(0);
		  
		  this.add(panMain, java.awt.BorderLayout.CENTER);
		
	  }

	
	  /**
	   * In device mode this loads every combo from the current PAGE41 and shows or hides the
	   * optional rows. In dummy mode it only rebuilds the demo items and leaves the existing
	   * selections as they are.
	   */
	  public void refresh(){
		  if (!parent.dummyMode) {
		      PAGE41 page = parent.getCurrentDevice().realDevice.getPage41();
		      cb_rebuildPriority.setSelectedIndex(page.getCurrentRebuildPriIndex());
		      
		      // Bit 0 is verify-on-normal, bit 1 verify-on-init and bit 2 verify-on-rebuild. For
		      // example, flag 5 (binary 101) gives normal Enabled, init Disabled and rebuild
		      // Enabled.
		      int flag = page.getWriteVeriMode();
		      cb_verifyOnNormal.setSelectedIndex(flag&1);
		      cb_verifyOnInit.setSelectedIndex((flag&0x2)>>1);
		      cb_verifyOnRebuild.setSelectedIndex((flag&0x4)>>2);
		      
		      // The timeout items must be rebuilt before an index is selected in that combo below.
		      cbxMaxResponseTimeout.makeItemStrings();
		      
		      //make av optimization
		      AvOptimizationDescriptor lst = null;
		      // If the descriptor fetch fails, avOptMap keeps its previous value (null the first
		      // time) and the failure is ignored.
		      try {
		    	  lst= parent.getCurrentDevice().realDevice.getAvOptDescriptor(4, 1, 5);
		    	  avOptMap = lst.getAvOpMap();
		      } catch (Exception ex) {}
		      cbxAVOpt.makeItemStrings();
		      
		      parent.getCurrentDevice().realDevice.getPage41().getMaximumDriveResponseTimeout();
		      // Both values are taken from the same page object that supplied the rebuild priority
		      // and verify flags.
		      maxDriveTimeout = page.getMaximumDriveResponseTimeout();
		      avOptIdx = page.getAVOptimizationValidOptionDescList();
		      
		      // JComboBox.setSelectedIndex throws IllegalArgumentException for an index at or
		      // beyond the item count, and that hides the row. For example, if the timeout list
		      // failed to load and the combo is empty, any index of 0 or more hides it.
		      try {
			      cbxMaxResponseTimeout.setSelectedIndex( maxDriveTimeout );
			      panMaxResponseTimeout.setVisible(true);
		      } catch (Exception ex) {panMaxResponseTimeout.setVisible(false);}
		      
		      try {
			      cbxAVOpt.setSelectedIndex( avOptIdx );
			      panAvOpt.setVisible(true);
		      } catch (Exception ex) {panAvOpt.setVisible(false);}
		  } else {
			  // Only the demo items are built here; the selections set in jbInit remain.
			  cbxMaxResponseTimeout.makeItemStrings();
			  cbxAVOpt.makeItemStrings();
		  }
	  }

	  /**
	   * A return value of 0 from the confirm dialog is treated as yes. The success message appears
	   * only when ApplySetting reports that something was sent.
	   */
	  void butApply_actionPerformed(ActionEvent e) {
		  if (0 == msg.showConfirmDialog(parent.getProperty("MessageContentApply"), 
										  parent.getProperty("MessageTitleQuestion"),
										  JOptionPane.YES_NO_OPTION)) {
			  if (ApplySetting()) 
				  msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
		  }
	  }
	  
	  /**
	   * Returns true only when at least one setting differed and the send succeeded. It returns
	   * false in dummy mode, when nothing changed, or after an error dialog.
	   */
	  public boolean ApplySetting() {
		    if (!parent.dummyMode) {
		      PAGE41 page = parent.getCurrentDevice().realDevice.getPage41();
		      int flag = page.getWriteVeriMode();
		      boolean changed = false;
		      // The SetPageData object belongs to the device's controller parameters and is
		      // reused. Clearing it keeps blocks from an earlier apply from being sent again.
		      SetPageData pageData = parent.getCurrentDevice().ctlrParameter.setPageData;
		      pageData.clearPageData();
		      pageData.setPageNumber(4,1);
		      if (cb_rebuildPriority.getSelectedIndex() != page.getCurrentRebuildPriIndex()) {
		    	  // Block (2,0) carries the new rebuild-priority index, the same combo position
		    	  // that refresh reads.
		    	  pageData.addDataBlock(2,0,cb_rebuildPriority.getSelectedIndex());
		    	  changed = true;
		      }
		      
		      //verify settings
		      if ( cb_verifyOnNormal.getSelectedIndex() != (flag&1) ||
		    	   cb_verifyOnInit.getSelectedIndex() != ((flag&0x2)>>1) ||
		    	   cb_verifyOnRebuild.getSelectedIndex() != ((flag&0x4)>>2) ) {
		    	  // Shift binds tighter than OR, so the bits are packed as intended. For example,
		    	  // normal Enabled, init Disabled and rebuild Enabled give 1 | 0<<1 | 1<<2 = 5.
		    	  int dataValue = cb_verifyOnNormal.getSelectedIndex() | cb_verifyOnInit.getSelectedIndex() << 1 | cb_verifyOnRebuild.getSelectedIndex() << 2;
		    	  pageData.addDataBlock(3,7,dataValue);
		    	  changed = true;
		      }
		      
		      //response timeout
              if ( cbxMaxResponseTimeout.getSelectedIndex() != maxDriveTimeout) {
                  // The comparison uses the raw combo index, but the value sent adds the device
                  // list's base index. For example, baseIdx 2 with the fourth item selected (index
                  // 3) sends 5.
                  int dataValue  = cbxMaxResponseTimeout.baseIdx + cbxMaxResponseTimeout.getSelectedIndex();
                  pageData.addDataBlock(4,0,dataValue);
                  changed = true;
              }
                
                //av optimization
                String curAvOpDesc = (String)cbxAVOpt.getSelectedItem();
                // If no map entry matches the selected text, the key sent stays 0.
                int curAvOpIndex = 0;
                String avOpDescSetting = "";
                
                // One pass finds the key whose description matches the selection (ignoring case)
                // and the description of the option currently on the device. If two keys share a
                // description, the last one visited wins, in HashMap iteration order.
                if (panAvOpt.isVisible()) {
                    Iterator i = avOptMap.keySet().iterator();
                    while (i.hasNext()) {
                        Integer index = (Integer)i.next();
                        if (((String)avOptMap.get(index)).equalsIgnoreCase(curAvOpDesc)) {
                            curAvOpIndex = index.intValue();
                        }
                        if (avOptIdx == index.intValue()) {
                            avOpDescSetting = (String)avOptMap.get(index);
                        }
                    }

                }
                
                // A block is sent only when the row is visible and the selected text differs from
                // the device's current description, compared ignoring case.
                if (panAvOpt.isVisible() && !curAvOpDesc.equalsIgnoreCase(avOpDescSetting) ) {
                    pageData.addDataBlock(5,0,curAvOpIndex);
                    changed = true; // av optimization
                }
		      
		      // All changed blocks go to the device in a single setPageData call.
		      if(changed){	        
		    	  try {
		    		  parent.getCurrentDevice().realDevice.setPageData(pageData);
				      // Records the new timeout index before refresh reads it again from the page.
				      maxDriveTimeout = cbxMaxResponseTimeout.getSelectedIndex();
				      
				    // Page data is reloaded, and refresh then redisplays the panel from the
				    // device.
				    page = (PAGE41)page.refreshData();
				    refresh();
				    return true;
		    	  }catch (EIException eiEx){
		    		  Tool.printDebugMsg(eiEx);
		    		  eiEx.printStackTrace();
		    		  msg.showMessageDialog(eiEx.toString(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
		    	  }catch (AgentException agEx ){
		    		  Tool.printDebugMsg(agEx);
		    		  agEx.printStackTrace();
		    		  msg.showMessageDialog(agEx.toString(), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
		    	  }  
		      }
		    }
		    return false;
		  }
	  
	  /**
	   * Reapplies localized labels, tooltips and combo items. removeAllItems drops the selections,
	   * and the default combo model selects the first item added. The final refresh restores the
	   * device values, but in dummy mode the fixed combos stay on their first item.
	   */
	  public void setText() {
			labAvOpt.setText(parent.getProperty("DiskArrayPaneAvOptimization") + ":");
			l_rebuildPriority.setText(parent.getProperty("DiskArrayPaneRebuildPri") + ":");
			l_verifyOnRebuild.setText(parent.getProperty("DiskArrayPaneWriteVerifyRebuild") + ":");
			l_verifyOnInit.setText(parent.getProperty("DiskArrayPaneWriteVerifyInit") + ":");
			l_verifyOnNormal.setText(parent.getProperty("DiskArrayPaneWriteVerifyNormal") + ":");
			labMaxResponseTimeout.setText(parent.getProperty("DiskArrayPaneMaxResponseTimeout") + ":");

			labAvOpt.setToolTipText(parent.getProperty("DiskArrayPaneAvOptimization"));
			l_rebuildPriority.setToolTipText(parent.getProperty("DiskArrayPaneRebuildPri"));			
			l_verifyOnRebuild.setToolTipText(parent.getProperty("DiskArrayPaneWriteVerifyRebuild"));
			l_verifyOnInit.setToolTipText(parent.getProperty("DiskArrayPaneWriteVerifyInit"));
			l_verifyOnNormal.setToolTipText(parent.getProperty("DiskArrayPaneWriteVerifyNormal"));
			labMaxResponseTimeout.setToolTipText(parent.getProperty("DiskArrayPaneMaxResponseTimeout"));
				
			cb_rebuildPriority.removeAllItems();
			cb_rebuildPriority.addItem( parent.getProperty("PriorityLow") );
			cb_rebuildPriority.addItem( parent.getProperty("PriorityNormal") );
			cb_rebuildPriority.addItem( parent.getProperty("PriorityImproved") );
			cb_rebuildPriority.addItem( parent.getProperty("PriorityHigh") );

			cb_verifyOnInit.removeAllItems();
			cb_verifyOnInit.addItem(parent.getProperty("Disabled"));
			cb_verifyOnInit.addItem(parent.getProperty("Enabled"));

			cb_verifyOnRebuild.removeAllItems();
			cb_verifyOnRebuild.addItem(parent.getProperty("Disabled"));
			cb_verifyOnRebuild.addItem(parent.getProperty("Enabled"));

			cb_verifyOnNormal.removeAllItems();
			cb_verifyOnNormal.addItem(parent.getProperty("Disabled"));
			cb_verifyOnNormal.addItem(parent.getProperty("Enabled"));

			butApply.setText(parent.getProperty("ButApply"));
			refresh();
		}

		/**
		 * A combo listing the AV optimization choices, either demo strings or the descriptions the
		 * device reports.
		 */
		class ComboAvOptimization extends MyComboBox implements SetTextCall
		{
			public int baseIdx = 0;

			public void makeItemStrings()
			{
				removeAllItems();
				if (parent.dummyMode)
				{
				  // The array of length 2 gives three strings: the localized Disable entry
				  // followed by two fixed demo names.
				  valueList = new int[2];
				  itemStrings = new String[valueList.length + 1];
				  itemStrings[0] = parent.getProperty("Disable");
				  itemStrings[1] = "Fewer Streaming";
				  itemStrings[2] = "Multiple Streaming";

				  for (int i = 0; i < itemStrings.length; i++) {

				    addItem(itemStrings[i]);
				  }

				}else
				{
					AvOptimizationDescriptor lst = null;
					try{
						// This is the same descriptor fetch as in refresh, with items added in
						// getValueList order. If it fails the combo is left empty, so refresh's
						// selection throws and the row is hidden.
						lst = parent.getCurrentDevice().realDevice.getAvOptDescriptor(4, 1, 5);
						avOptDesriptor = lst.getValueList();
						avOptIndex = lst.getOpIdx();

						for(int i = 0;i<avOptDesriptor.length;i++){
							addItem(String.valueOf(avOptDesriptor[i]));
						}

					}catch (Exception ex) {}
				}
			}
			/**
			 * Rebuilding the items is all a relabel needs here, because the only localized text is
			 * in the demo list.
			 */
			public void setText()
			{
				makeItemStrings();
			}

		}
	  
	  /**
	   * A combo listing the allowed maximum drive response timeouts, either a fixed demo list or
	   * the list the device reports.
	   */
	  class ComboBoxMaxResponseTimeout extends MyComboBox implements SetTextCall
	    {
		  /**
		   * Base index taken from the device's value list; ApplySetting adds it to the selected
		   * index to form the value it sends.
		   */
		  public int baseIdx = 0;
		  
	        public void makeItemStrings()
	        {
	            removeAllItems();
	            if (parent.dummyMode)
	            {
	              // Demo values give four items: Disable, 160, 320 and 640.
	              valueList = new int[3];
	              valueList[0] = 160;
	              valueList[1] = 320;
	              valueList[2] = 640;
	              itemStrings = new String[valueList.length+1];
	              itemStrings[0] = parent.getProperty("Disable");
	              
	              for(int i=0;i<valueList.length;i++)
	            	  itemStrings[i+1] = String.valueOf(valueList[i]);
	              
	              for (int i = 0; i < itemStrings.length; i++) {
	                
	                addItem(itemStrings[i]);
	              }	              
	            }
	            else
	            {
	            	ValidValueList lst = null;
	                try 
	                {
	                	// On failure the combo stays empty, and baseIdx and timeoutList keep
	                	// whatever the previous successful call set.
	                	lst = parent.getCurrentDevice().realDevice.getPageDataValueList(4, 1, 4);
		            	baseIdx = lst.getBaseIndex(); 
		            	timeoutList = lst.getValueList();
		            	
		            	// 65535 marks the disabled timeout
		            	for (int i = 0; i < timeoutList.length; i++) {		            		
		            		// Any other value is shown with a unit suffix; for example, 320
		            		// becomes "320 (ms)".
		            		if (timeoutList[i] == 65535)
		            			addItem(parent.getProperty("Disable"));
		            		else		            		
		            			addItem(String.valueOf(timeoutList[i]) + " (ms)"); }
		            } 
	                catch (Exception ex) {}
	            }

	        }
	 
	        /**
	         * Relabeling rebuilds the items so that the Disable entry uses the current language.
	         */
	        public void setText()
	        {
	        	makeItemStrings();
	        }

	  }
   
}
