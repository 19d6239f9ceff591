/*
 * Runs a modal five-step wizard that configures storage on the frame's current device: spare,
 * snapshot and volume-copy options, then drive count, RAID level and per-drive size, then the
 * snapshot space split, a summary, and finally creation of the new DummyLD objects with a results
 * page. typeIndex holds the current step. btnNext_actionPerformed saves each step's inputs into
 * fields before setPane rebuilds the content for the next step, and setPane restores them when
 * going back. At the finish step, startBatchProcess creates the drives behind the frame's modal
 * freeze dialog, then partitions them, builds snapshot and mirror objects, and maps a partition to
 * a host LUN. getFinTabData then reads the results back and stops waiting once mirrorFailed is
 * set.
 */
package veltevan.Installation;

import jalterix.EIException;
import jalterix.dataService.BackupSchedule;
import jalterix.dataService.SpaceThresholdDes;
import jalterix.dataService.dataServiceCode;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import veltevan.DummyBAS;
import veltevan.DummyChannel;
import veltevan.DummyDevice;
import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummySAS;
import veltevan.DummySCSIID;
import veltevan.DummySMP;
import veltevan.DummySMS;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.message.JOptionPanel;
import veltevan.snapshot.CreateBASFrame;
import veltevan.view.FrontViewPane;

import tool.SwingWorker;
import tool.Tool;

/**
 * All panel building, event handling and device calls live in this one dialog, and the steps share
 * data only through the fields below.
 */
public class AdvanceInstallWizardPane extends InternalDialog implements SetTextCall{
  /**
   * Drives the wizard may use, filled once by jbInit. It holds every disk outside an LD, or, on a
   * device that cannot combine drive types but has several, only those of the type picked in the
   * warning dialog. Later code still filters these by status before using them.
   */
  ArrayList disks=new ArrayList();
  MainFrame parent;
  JOptionPanel msg;
  /**
   * Alias of this dialog for the anonymous listeners below, where this would name the listener
   * object; they pass it as the parent of their message dialogs.
   */
  AdvanceInstallWizardPane Handle=this;

  /**
   * One group box per step panel, plus customizedPane, which setPane empties and refills with the
   * description pane and the current step's box.
   */
  GroupBox overviewPane=new GroupBox();
  GroupBox spareSnapPane=new GroupBox();
  GroupBox raidLevelPane=new GroupBox();
  GroupBox snapshotAllocPane=new GroupBox();
  GroupBox summaryPane=new GroupBox();
  GroupBox finishPane=new GroupBox();
  GroupBox customizedPane=new GroupBox();

  JPanel basePane=new JPanel();
  /**
   * Read-only numbered step list on the left, rewritten by setPane with the current step in bold.
   */
  JTextPane leftPane=new JTextPane();
  JPanel leftOuterPane=new JPanel();

  //Content
  JPanel txtPane=new JPanel();
  /**
   * Read-only styled description shown above each step's inputs, rewritten by setPane.
   */
  JTextPane txtOverViewDesc=new JTextPane();

  JPanel nextBackPane=new JPanel();

  JPanel spareSnapPane1=new JPanel();
  JPanel spareSnapPane2=new JPanel();
  JPanel spareSnapPane3=new JPanel();
  JCheckBox spareSnapInput1=new JCheckBox();
  JCheckBox spareSnapInput2=new JCheckBox();
  JCheckBox spareSnapInput3=new JCheckBox();

  JPanel raidLevelPane0=new JPanel();
  JPanel raidLevelPane1=new JPanel();
  JPanel raidLevelPane2=new JPanel();
  JPanel raidLevelPane3=new JPanel();
  JPanel raidLevelPane4=new JPanel();
  JLabel raidLevelLabel0=new JLabel();
  JLabel raidLevelLabel1=new JLabel();
  JLabel raidLevelLabel2=new JLabel();
  JLabel raidLevelLabel3=new JLabel();
  JLabel raidLevelLabel4=new JLabel();
  JComboBox raidLevelInput0=new JComboBox();
  JComboBox raidLevelInput1=new JComboBox();
  JComboBox raidLevelInput2=new JComboBox();
  JTextField raidLevelInput3=new JTextField();
  JComboBox raidLevelInput4=new JComboBox();
  /**
   * Upper bound for the per-drive size field, set by setAvailableSize to the smallest size among
   * the drives that would be used; btnNext_actionPerformed rejects larger entries and resets the
   * field to this value.
   */
  int MaxAvailibleDriveSize=0;

  JPanel snapshotAllocPane1=new JPanel();
  JPanel snapshotAllocPane2=new JPanel();
  JLabel snapshotAllocLabel1_1=new JLabel();
  JLabel snapshotAllocLabel2_1=new JLabel();
  JSpinner snapshotAllocPaneInput1=new JSpinner();
  JSpinner snapshotAllocPaneInput2=new JSpinner();
  JLabel snapshotAllocLabel1_2=new JLabel();
  JLabel snapshotAllocLabel2_2=new JLabel();

  /**
   * The summary and finish tables get a new DefaultTableModel on every visit to steps 4 and 5.
   */
  JTable summaryTable = new JTable();
  JScrollPane summaryScrollPane = new JScrollPane(summaryTable);

FrontViewPane frontView;
JTable finTable = new JTable();
JScrollPane finScrollPane = new JScrollPane(finTable);
  JLabel labOverView=new JLabel();
  JPanel panSnapshotButton=new JPanel();
  JButton btnBack=new JButton();
  JButton btnNext=new JButton();
  JButton btnCancel=new JButton();
  FlowLayout fLayout1=new FlowLayout();
  /**
   * Text styles shared by every wizard instance and set up once in the static block. insertText
   * applies them: bold marks the current step and titles, and red is used for the summary warning.
   */
  static SimpleAttributeSet ITALIC_GRAY = new SimpleAttributeSet();
  static SimpleAttributeSet BOLD_BLACK = new SimpleAttributeSet();
  static SimpleAttributeSet BLACK = new SimpleAttributeSet();
  static SimpleAttributeSet RED = new SimpleAttributeSet();
  static { StyleConstants.setForeground(ITALIC_GRAY, Color.gray);
	   StyleConstants.setItalic(ITALIC_GRAY, true);
	   StyleConstants.setFontFamily(ITALIC_GRAY, "Helvetica");
	   StyleConstants.setFontSize(ITALIC_GRAY, 12);
	   StyleConstants.setForeground(BOLD_BLACK, Color.black);
	   StyleConstants.setBold(BOLD_BLACK, true);
	   StyleConstants.setFontFamily(BOLD_BLACK, "Helvetica");
	   StyleConstants.setFontSize(BOLD_BLACK, 12);
	   StyleConstants.setForeground(BLACK, Color.black);
	   StyleConstants.setFontFamily(BLACK, "Helvetica");
	   StyleConstants.setFontSize(BLACK, 12);
	   StyleConstants.setForeground(RED, Color.red);
	   StyleConstants.setFontFamily(RED, "Helvetica");
	   StyleConstants.setFontSize(RED, 12);
	}


  /**
   * The drive created from the first disk group and the mirror-target drive created from the
   * second. Both stay null until the worker in startBatchProcess assigns them; the finish step
   * reads them to fill its table and highlight slots.
   */
  DummyLD ld=null;
  DummyLD ld2=null;

  /**
   * Read from the device page data in jbInit; stays -1 if that read throws.
   */
  int maxPart=-1;
  /**
   * Current wizard step, 1 to 5: features, RAID, snapshot allocation, summary, finish. Step 3 is
   * jumped over in both directions when the device lacks snapshot support or its expiry value is
   * 65535 or 65534.
   */
  int typeIndex=1;
  /**
   * True when the device reports redundancy enabled; only then is the controller-assignment row
   * shown in step 2 and listed in the summary.
   */
  boolean isRedundent=false;

  boolean isSupportSpare=false;
  boolean isSupportSnapshot=false;
  boolean isSupportMirror=false;
  /**
   * Set by the worker or by createMirror when mirroring cannot be completed; getFinTabData checks
   * it to stop waiting for mirror objects.
   */
  boolean mirrorFailed=false;
  /**
   * Controller choice read from raidLevelInput4 when leaving step 2. It decides which ID map of
   * each channel (pscsiid or sscsiid) createMap searches, and createLD passes 0 for true, 1 for
   * false.
   */
  boolean isPrimary=true;
  /**
   * Step-2 choices saved on Next: the level label exactly as shown in the combo, the number of
   * data drives excluding the spare, and the per-drive size in MB.
   */
  String raidLevel="";
  int driveAmount=0;
  int driveSize=0;
  /**
   * Step-3 split in percent, kept summing to 100 by the spinner listeners. sasSize stays 0 when
   * step 3 is skipped, and the worker then skips partitioning, snapshot and mirror work and maps
   * partition 0.
   */
  int sasSize=0;
  int basSize=0;
  /**
   * Largest drive count offered in step 2, derived in setPane from the disk count and the spare
   * and mirror choices; preset profiles select it.
   */
  int diskAmount=0;
  /**
   * Raised when a preset profile found none of its RAID levels; the custom branch of the profile
   * listener warns and clears it when it next runs with the flag set.
   */
  boolean errorProfile=false;
  /**
   * Default size limit passed to createBAS when createSnapshot makes the default BAS.
   */
  int DEFAULT_MAX_BATS=CreateBASFrame.DEFAULT_MAX_BATS;

  /**
   * Builds the modal, non-resizable dialog over the frame and shows step 1. Exceptions while
   * building are only logged, so the dialog can still appear partly built.
   */
  public AdvanceInstallWizardPane(MainFrame pMf)
  {
    super(pMf, "", true, false);
    parent=pMf;
    msg=parent.msg;
    setTitle(parent.getProperty("configInstallWizardString"));
    setResizable(false);
    try
    {
      jbInit();
      setText();
      // Runs after jbInit so the frame's main background replaces the backgrounds jbInit copied
      // from txtPane.
      setUnifyColor();
    }
    catch(Exception e)
    {
	   	Tool.printDebugMsg(e);
      e.printStackTrace();
    }
    this.repaint();

  }

 /**
  * SetTextCall hook; the wizard writes its texts in jbInit and setPane, so this only repaints.
  */
 public void setText()
    {
      this.repaint();
    }

  /**
   * Chooses the disks, builds every step's panel once, and wires the listeners; setPane later
   * swaps those panels in and out of customizedPane. disks must be set before setPane(typeIndex,
   * true) runs, because step 1 enables its checkboxes by disk count.
   */
  private void jbInit() throws Exception {
	try{
	  // A failure here is logged and leaves maxPart at -1 so the wizard still opens.
	  maxPart=parent.getCurrentDevice().realDevice.getPage00().getIntValue(86,1);
	}catch(Exception e){
      Tool.printDebugMsg(e);
      e.printStackTrace();
	}
	isRedundent=parent.getCurrentDevice().isRedundantEnabled();

    // Check if it is a mixed-disk type device
    if (!(parent.getCurrentDevice().realDevice.isSupportMixDrive()) &&
    parent.getCurrentDevice().realDevice.isAnyMixedDrive()) {
      // Not supporting Mixed Drive Type
      new JOptionPane();
      // The device has several drive types it cannot combine, so the user picks one. Each combo
      // entry shows a type and how many of its disks are outside any LD, and the combo index
      // matches the index into drives.
      JComboBox choice = new JComboBox();
      String info = "";
      
      ArrayList drives = parent.getCurrentDevice().realDevice.getExistDriveTypes();
     
      for(int i=0, size=drives.size();i<size;i++){
    	  info = parent.getProperty("installationWizard_DriveType")+" : "+(String)drives.get(i)+" - "+
          parent.getProperty("installationWizard_Amount")+" : "+ parent.getAvailableNonLdDiskCountByType((String)drives.get(i));
    	  choice.addItem(info);
      }

      JLabel lb = new JLabel(parent.getProperty("installationWizard_mixDriveWarning"));
      JPanel base = new JPanel();
      base.setLayout(new com.borland.jbcl.layout.VerticalFlowLayout());
      base.add(lb, null);
      base.add(choice, null);                      
      // YES_OPTION is 0, so any other answer, including closing the dialog, returns before any
      // pane is built and leaves disks empty.
      int ret = JOptionPane.showConfirmDialog(Handle, base, parent.getProperty("MessageTitleWarning"), JOptionPane.YES_NO_OPTION);
      if(ret != 0){
  	      return;
      }else{
          disks = parent.getAvailableNonLdDiskByType((String)drives.get(choice.getSelectedIndex()));        	  
      }
    } else {
    	// Without the mixed-type restriction, every disk outside an LD is offered.
    	disks = parent.getAvailableNonLdDisk();
	}
    this.getContentPane().setLayout(new VerticalFlowLayout());
    basePane.setLayout(new FlowLayout());

    leftPane.setLayout(new VerticalFlowLayout());
    // Minimum, maximum and preferred sizes are all set, so the step list keeps a fixed 150x450
    // column whatever text it holds.
    leftPane.setMaximumSize(new Dimension(150,450));
	leftPane.setMinimumSize(new Dimension(150,450));
	leftPane.setPreferredSize(new Dimension(150,450));
    leftPane.setBackground(txtPane.getBackground());
    leftPane.setEditable(false);

    leftOuterPane.setLayout(new BorderLayout());
    leftOuterPane.add(leftPane,java.awt.BorderLayout.CENTER);

    // The step area is fixed at 550x600 the same way, so swapping step panels keeps the dialog
    // layout stable before pack.
    customizedPane.setLayout(new VerticalFlowLayout());
    customizedPane.setMaximumSize(new Dimension(550,600));
	customizedPane.setMinimumSize(new Dimension(550,600));
	customizedPane.setPreferredSize(new Dimension(550,600));

    // Back, Next and Cancel are right-aligned in that order; each forwards to its
    // *_actionPerformed method through a small adapter class.
    nextBackPane.setLayout(fLayout1);
    fLayout1.setAlignment(FlowLayout.RIGHT);
    fLayout1.setHgap(10);
    nextBackPane.add(btnBack, null);
    nextBackPane.add(btnNext, null);
    nextBackPane.add(btnCancel, null);

    btnBack.setBackground(parent.buttonColor);
    btnBack.setMinimumSize(new Dimension(90,27));
    btnBack.setPreferredSize(new Dimension(90,27));
    btnBack.setText(parent.getProperty("installationWizard_back"));
    btnBack.addActionListener(new AdvanceinstallWizard_btnBack_actionAdapter(this));
    btnNext.setBackground(parent.buttonColor);
    btnNext.setMinimumSize(new Dimension(90,27));
    btnNext.setPreferredSize(new Dimension(90,27));
    btnNext.setText(parent.getProperty("installationWizard_next"));
    btnNext.addActionListener(new AdvanceinstallWizard_btnNext_actionAdapter(this));
    btnCancel.setBackground(parent.buttonColor);
    btnCancel.setMinimumSize(new Dimension(90,27));
    btnCancel.setPreferredSize(new Dimension(90,27));
    btnCancel.setText(parent.getProperty("installationWizard_cancel"));
    btnCancel.addActionListener(new AdvanceinstallWizard_btnCancel_actionAdapter(this));

    txtOverViewDesc.setEditable(false);
    txtPane.setLayout(new BorderLayout());

    txtOverViewDesc.setBackground(txtPane.getBackground());
    txtPane.add(txtOverViewDesc,java.awt.BorderLayout.CENTER);

    // Three checkbox rows: spare (input1), snapshot (input2) and volume copy (input3). Rows 2 and
    // 3 are hidden at the end of jbInit when the device lacks the feature.
    spareSnapPane.setMinimumSize(new Dimension(550,150));
    spareSnapPane.setMaximumSize(new Dimension(550,200));
	spareSnapPane.setPreferredSize(new Dimension(550,200));
    spareSnapPane.setLayout(new VerticalFlowLayout());
    spareSnapPane1.setLayout(new FlowLayout(FlowLayout.LEFT));
    spareSnapPane2.setLayout(new FlowLayout(FlowLayout.LEFT));
    spareSnapPane3.setLayout(new FlowLayout(FlowLayout.LEFT));
    spareSnapInput1.setText(parent.getProperty("installationWizard_label_spareSnapLabel1"));
    spareSnapInput2.setText(parent.getProperty("installationWizard_label_spareSnapLabel2"));
    spareSnapInput3.setText(parent.getProperty("installationWizard_label_spareSnapLabel3"));
    spareSnapPane1.add(spareSnapInput1,null);
    spareSnapPane3.add(spareSnapInput3,null);
    spareSnapPane2.add(spareSnapInput2,null);

    spareSnapPane.add(spareSnapPane1,null);
    spareSnapPane.add(spareSnapPane2,null);
    spareSnapPane.add(spareSnapPane3,null);

    raidLevelPane.setLayout(new VerticalFlowLayout());
    raidLevelPane0.setLayout(new FlowLayout(FlowLayout.LEFT));
    raidLevelPane1.setLayout(new FlowLayout(FlowLayout.LEFT));
    raidLevelPane2.setLayout(new FlowLayout(FlowLayout.LEFT));
    raidLevelPane3.setLayout(new FlowLayout(FlowLayout.LEFT));
    raidLevelPane4.setLayout(new FlowLayout(FlowLayout.LEFT));
    raidLevelLabel0.setText(parent.getProperty("installationWizard_label_raidLevelLabel0"));
    raidLevelLabel1.setText(parent.getProperty("installationWizard_label_raidLevelLabel1"));
    raidLevelLabel2.setText(parent.getProperty("installationWizard_label_raidLevelLabel2"));
    raidLevelLabel3.setText(parent.getProperty("installationWizard_label_raidLevelLabel3"));
    raidLevelLabel4.setText(parent.getProperty("installationWizard_label_raidLevelLabel4"));
    raidLevelLabel0.setPreferredSize(new Dimension(130,20));
    raidLevelLabel1.setPreferredSize(new Dimension(130,20));
    raidLevelLabel2.setPreferredSize(new Dimension(130,20));
    raidLevelLabel3.setPreferredSize(new Dimension(130,20));
    raidLevelLabel4.setPreferredSize(new Dimension(130,20));
    // Free-text size field; btnNext_actionPerformed parses it as an integer and checks it against
    // 1 and MaxAvailibleDriveSize.
    raidLevelInput3.setColumns(5);

    // Two controller choices; btnNext_actionPerformed treats the text of item 0 as primary.
    raidLevelInput4.addItem(parent.getCtlrAssignItem(0,true));
    raidLevelInput4.addItem(parent.getCtlrAssignItem(1,true));

    // Profile selector. Custom unlocks drive count, level and size. A preset locks them, selects
    // diskAmount drives and picks the first level from its preference list that setAvailableLevel
    // offered. For example, Fault Tolerance without RAID 6 in the list falls back to RAID 5.
    raidLevelInput0.addItemListener(new java.awt.event.ItemListener(){
    	public void itemStateChanged(java.awt.event.ItemEvent e){
    		// Item events also fire while setPane clears and refills this combo, so an empty combo
    		// is ignored.
    		if(raidLevelInput0.getItemCount()>0){
    			if(raidLevelInput0.getSelectedItem().toString().equalsIgnoreCase(parent.getProperty("installationWizard_profile_custom"))){
    				raidLevelInput1.setEnabled(true);
        			raidLevelInput2.setEnabled(true);
        			raidLevelInput3.setEnabled(true);
        			if(errorProfile){
        				msg.showMessageDialog(Handle,parent.getProperty("installationWizard_msg_profileNotApplicable"),parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
        				errorProfile = false;
        			}
        		}else{
        			String[] raidList = new String[2];
        			raidLevelInput1.setEnabled(false);
        			raidLevelInput2.setEnabled(false);
        			raidLevelInput3.setEnabled(false);
        			// Selecting the count may fire raidLevelInput1's listener. setAvailableLevel
        			// is also called directly, so the level list matches diskAmount even when the
        			// selection did not change.
        			raidLevelInput1.setSelectedItem(Integer.toString(diskAmount));
        			setAvailableLevel(diskAmount);
        			if(raidLevelInput0.getSelectedItem().toString().equalsIgnoreCase(parent.getProperty("installationWizard_profile_faultTolerance"))){
        				raidList[0] = "RAID 6";
        				raidList[1] = "RAID 5";
        			}
        			if(raidLevelInput0.getSelectedItem().toString().equalsIgnoreCase(parent.getProperty("installationWizard_profile_Performance"))){
        				raidList[0] = "RAID 5";
        				raidList[1] = "RAID 5";
        			}
        			if(raidLevelInput0.getSelectedItem().toString().equalsIgnoreCase(parent.getProperty("installationWizard_profile_Capcity"))){
        				raidList[0] = "RAID 5";
        				raidList[1] = "RAID 5";
        			}
        			// None of the preferred levels is available, so the selector falls back to
        			// Custom and the flag is raised after that switch.
        			if(!setWiseChoose(raidList)){
        				raidLevelInput0.setSelectedItem(parent.getProperty("installationWizard_profile_custom"));
        				errorProfile = true;
        			}else
        				errorProfile = false;
        		}
    		}
    	}
    });
    // Changing the drive count rebuilds the level list and the size limit. The size scan counts
    // one more drive when a spare is used, because the spare comes from the same disks: 3 selected
    // with a spare scans the first 4 eligible disks.
    raidLevelInput1.addItemListener(new java.awt.event.ItemListener(){
    	public void itemStateChanged(java.awt.event.ItemEvent e){
    		if(raidLevelInput1.getItemCount()>0){
    			setAvailableLevel(Integer.parseInt(raidLevelInput1.getSelectedItem().toString()));
    			setAvailableSize(Integer.parseInt(raidLevelInput1.getSelectedItem().toString())+(isSupportSpare?1:0));    			
    		}
    	}    	
    });
    // Non-RAID makes the size field read-only, which keeps the value setAvailableSize put there.
    raidLevelInput2.addItemListener(new java.awt.event.ItemListener(){
    	public void itemStateChanged(java.awt.event.ItemEvent e){
    		if(raidLevelInput2.getItemCount()>0){
    			if(raidLevelInput2.getSelectedItem().toString().equalsIgnoreCase(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid")))
    				raidLevelInput3.setEditable(false);
    			else
    				raidLevelInput3.setEditable(true);
    		}
    	}
    });

    raidLevelPane0.add(raidLevelLabel0,null);
    raidLevelPane0.add(raidLevelInput0,null);
    raidLevelPane1.add(raidLevelLabel1,null);
    raidLevelPane1.add(raidLevelInput1,null);
    raidLevelPane2.add(raidLevelLabel2,null);
    raidLevelPane2.add(raidLevelInput2,null);
    raidLevelPane3.add(raidLevelLabel3,null);
    raidLevelPane3.add(raidLevelInput3,null);
    raidLevelPane4.add(raidLevelLabel4,null);
    raidLevelPane4.add(raidLevelInput4,null);

    raidLevelPane.add(raidLevelPane0,null);
    raidLevelPane.add(raidLevelPane1,null);
    raidLevelPane.add(raidLevelPane2,null);
    raidLevelPane.add(raidLevelPane3,null);
    if(isRedundent)
      raidLevelPane.add(raidLevelPane4,null);

    snapshotAllocPane.setMinimumSize(new Dimension(550,150));
    snapshotAllocPane.setMaximumSize(new Dimension(550,150));
	snapshotAllocPane.setPreferredSize(new Dimension(550,150));
    snapshotAllocPane.setLayout(new VerticalFlowLayout());
    snapshotAllocPane1.setLayout(new FlowLayout(FlowLayout.LEFT));
    snapshotAllocPane2.setLayout(new FlowLayout(FlowLayout.LEFT));
    snapshotAllocLabel1_1.setText(parent.getProperty("installationWizard_label_snapshotAllocLabel1_1"));
    snapshotAllocLabel2_1.setText(parent.getProperty("installationWizard_label_snapshotAllocLabel2_1"));
    snapshotAllocLabel1_1.setPreferredSize(new Dimension(170,20));
	snapshotAllocLabel2_1.setPreferredSize(new Dimension(170,20));
    snapshotAllocLabel1_2.setText("%");
    snapshotAllocLabel2_2.setText("%");

    // Both spinners start disabled; chkInputAction enables them only while the snapshot box is
    // ticked.
    snapshotAllocPaneInput1.setEnabled(false);
    snapshotAllocPaneInput2.setEnabled(false);
    // The two spinners are linked to sum to 100: setting 30 here sets the other to 70. Its
    // listener then sets this one to 100-70=30, which is unchanged, and a spinner model only
    // notifies on a real change, so the pair settles. Values of 0 or 100 and beyond reset to 50
    // with a warning; the 1 to 99 models set in setPane normally keep values in range.
    snapshotAllocPaneInput1.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {

          int value = Integer.parseInt(snapshotAllocPaneInput1.getValue().toString());
          if(value >= 100 || value <= 0){
            msg.showMessageDialog(Handle,parent.getProperty("installationWizard_msg_percentage_1_99"),parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
            snapshotAllocPaneInput1.setValue(new Integer(50));
            value = 50;
          }
          snapshotAllocPaneInput2.setValue(new Integer(100 - value));
      }
    });
    snapshotAllocPaneInput2.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
          int value = Integer.parseInt(snapshotAllocPaneInput2.getValue().toString());
          if(value >= 100 || value <= 0){
            msg.showMessageDialog(Handle,parent.getProperty("installationWizard_msg_percentage_1_99"),parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
            snapshotAllocPaneInput2.setValue(new Integer(50));
            value = 50;
          }
          snapshotAllocPaneInput1.setValue(new Integer(100 - value));
      }
    });

    snapshotAllocPane1.add(snapshotAllocLabel1_1,null);
    snapshotAllocPane1.add(snapshotAllocPaneInput1,null);
    snapshotAllocPane1.add(snapshotAllocLabel1_2,null);
    snapshotAllocPane2.add(snapshotAllocLabel2_1,null);
    snapshotAllocPane2.add(snapshotAllocPaneInput2,null);
    snapshotAllocPane2.add(snapshotAllocLabel2_2,null);
    snapshotAllocPane.add(snapshotAllocPane1,null);
    snapshotAllocPane.add(snapshotAllocPane2,null);

	summaryPane.setLayout(new BorderLayout());
    summaryPane.add(summaryScrollPane, BorderLayout.CENTER);
    frontView = new FrontViewPane(parent, false);
    frontView.setBackground(summaryPane.getBackground());

    // The front view sits above the finish table, with a 30-pixel vertical gap from
    // BorderLayout(5,30).
    finishPane.setLayout(new BorderLayout(5,30));
    finishPane.add(frontView, BorderLayout.NORTH);
    finishPane.add(finScrollPane, BorderLayout.CENTER);

    // Step 1 is shown before pack, so pack sizes the dialog around real content.
    setPane(typeIndex,true);
    basePane.add(leftOuterPane, null);
    basePane.add(customizedPane, null);
    getContentPane().add(basePane, null);
    getContentPane().add(nextBackPane, null);

    pack();
    // Centres the packed dialog on the screen: a 1280x1024 screen and a 760x700 dialog give
    // location (260,162).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = getSize();
    setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    setResizable(false);
    
    // These checkbox listeners are attached after the first setPane, so its setSelected calls do
    // not trigger them; later setPane(1, ...) calls do run chkInputAction.
    spareSnapInput2.addItemListener(new java.awt.event.ItemListener(){
    	public void itemStateChanged(java.awt.event.ItemEvent e){
    		chkInputAction();
    	}
    });
    
    spareSnapInput1.addItemListener(new java.awt.event.ItemListener(){
    	public void itemStateChanged(java.awt.event.ItemEvent e){
    		chkInputAction();
    	}
    });
    
    spareSnapInput3.addItemListener(new java.awt.event.ItemListener(){
    	public void itemStateChanged(java.awt.event.ItemEvent e){
    		chkInputAction();
    	}
    });
    
    // Hides the snapshot row when the device lacks snapshot support or its expiry value is 65535
    // or 65534. The same three-part test picks the step list and decides whether step 3 is skipped
    // elsewhere.
    if(!parent.getCurrentDevice().supportSnapshot || parent.getCurrentDevice().getDataServiceExpiredDay() == 65535 || parent.getCurrentDevice().getDataServiceExpiredDay() == 65534){
      spareSnapPane2.setVisible(false);
    }
    
    // The volume-copy row stays visible only when the device supports it.
    if(!parent.getCurrentDevice().realDevice.isVolCopySupported_EI())
        spareSnapPane3.setVisible(false);  
  }

  /**
   * Usable capacity from the per-drive size and the drive list, keyed by the level codes that
   * getRaidLevel returns. Parity levels subtract one drive (two for RAID 6) plus the spares, RAID
   * 1 halves the non-spare drives, and RAID 0 and NRAID multiply by every drive. For RAID 5 (code
   * 6), 1000 MB per drive, 5 drives and 1 spare give 1000*(5-1-1)=3000. Unknown codes give 0.
   */
  private long getNewLdSize(int raidLevel, long usedSize,int spareCount,ArrayList disks){
	  long ret = 0;
	  switch (raidLevel)
	  {
	  	case 3: // RAID 1
	  		ret = (usedSize * (disks.size() - spareCount)) / 2;
	  		break;
	  	case 6: // RAID 5
	  		ret = usedSize * (disks.size() - 1 - spareCount);
	  		break;
	  	case 2: // RAID 0
	  		ret = usedSize * disks.size();
	  		break;
	  	case 1: // NRAID
	  		ret = usedSize * disks.size();
	  		break;
	  	case 4: // RAID 3
	  		ret = usedSize * (disks.size() - 1 - spareCount);
	  		break;
	  	case 7: // RAID 6
	  		ret = usedSize * (disks.size() - 2 - spareCount);
	  		break;
	  }

	  return ret;
  }
  
  /**
   * Keeps the snapshot-allocation panel in step with the three checkboxes. Snapshot ticked enables
   * the percentage spinners, unless the device already holds its maximum BAS count. Otherwise,
   * volume copy alone hides the spinners and shows a fixed 512 MB reserve; with neither ticked,
   * the spinners show but stay disabled.
   */
  private void chkInputAction(){
      if(spareSnapInput2.isSelected()){
       if (parent.getCurrentDevice().BASs.size() >= parent.getCurrentDevice().getMaxBASPerSys()) {
         msg.showMessageDialog(Handle, parent.getProperty("configSnapshot_createBASExceedLtd"), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
          // Unticking the box fires this method again, which then runs the unticked branch.
          spareSnapInput2.setSelected(false);
          return;
        }
        snapshotAllocPaneInput1.setVisible(true);
        snapshotAllocPaneInput2.setVisible(true);
        snapshotAllocLabel1_2.setText("%");
        snapshotAllocLabel2_2.setText("%");
        snapshotAllocPaneInput1.setEnabled(true);
        snapshotAllocPaneInput2.setEnabled(true);
      }else{
      	if(spareSnapInput3.isSelected()){
      	  snapshotAllocPaneInput1.setVisible(false);
          snapshotAllocPaneInput2.setVisible(false);
          snapshotAllocLabel1_2.setText("512 MB");
      	}else{
      	  snapshotAllocPaneInput1.setVisible(true);
          snapshotAllocPaneInput2.setVisible(true);
          snapshotAllocLabel1_2.setText("%");
          snapshotAllocLabel2_2.setText("%");
        }
        snapshotAllocPaneInput1.setEnabled(false);
        snapshotAllocPaneInput2.setEnabled(false);
      }
      
      // Spare plus volume copy needs at least 5 disks. Both boxes are unticked, and each change
      // runs this method again.
      if(spareSnapInput1.isSelected() && spareSnapInput3.isSelected() && disks.size()<5){
     	msg.showMessageDialog(parent.getProperty("installationWizard_Spare_Mirror_Error"), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);  
     	spareSnapInput1.setSelected(false);
     	spareSnapInput3.setSelected(false);
      }
  }

  /**
   * Rebuilds customizedPane for one step. It clears both text panes, adds the step panel, and
   * writes the numbered step list with the current step bold. forward is true when arriving
   * through Next, which resets or recomputes the step's inputs, and false when arriving through
   * Back, which restores them from the saved fields. It ends with pack, so the dialog resizes to
   * the new panel.
   */
  private void setPane(int type, boolean forward){
    customizedPane.removeAll();
    customizedPane.add(txtPane,null);
    clearText(txtOverViewDesc);
    clearText(leftPane);
    DefaultTableModel tmpTable=null;
    switch(type){
      case 1:
        // Clear setting of spare or snapshot
        if(forward){
          isSupportSpare=false;
          isSupportSnapshot=false;
          isSupportMirror=false;
        }
        spareSnapInput1.setSelected(isSupportSpare);
        spareSnapInput2.setSelected(isSupportSnapshot);
        spareSnapInput3.setSelected(false);
        // With 2 disks only the spare box is disabled; with 1 disk the volume-copy box is disabled
        // as well.
        if(disks.size()<3){
          spareSnapInput1.setEnabled(false);
          if (disks.size()<2)
        	  spareSnapInput3.setEnabled(false);
        }
        customizedPane.add(spareSnapPane,null);
        insertText(txtOverViewDesc,parent.getProperty("installationWizard_spare_title"),BOLD_BLACK);
        insertText(txtOverViewDesc,parent.getProperty("installationWizard_spare_content"),BLACK);

        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && parent.getCurrentDevice().getDataServiceExpiredDay() != 65534){
          insertText(txtOverViewDesc,parent.getProperty("installationWizard_snapshot_title"),BOLD_BLACK);
          insertText(txtOverViewDesc,parent.getProperty("installationWizard_snapshot_content"),BLACK);
        }
        
        if(parent.getCurrentDevice().realDevice.isVolCopySupported_EI()){
        	insertText(txtOverViewDesc,parent.getProperty("installationWizard_mirror_title"),BOLD_BLACK);
            insertText(txtOverViewDesc,parent.getProperty("installationWizard_mirror_content"),BLACK);
        }
        
        // The first step is labelled as advanced features only when snapshot and volume copy are
        // both available, otherwise as the spare step. Steps run 1 to 5 with the snapshot step, or
        // 1 to 4 without it.
        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && 
        		parent.getCurrentDevice().getDataServiceExpiredDay() != 65534 && parent.getCurrentDevice().realDevice.isVolCopySupported_EI())
        	insertText(leftPane,"1. "+parent.getProperty("installationWizard_step_advFeature"),BOLD_BLACK);
        else
        	insertText(leftPane,"1. "+parent.getProperty("installationWizard_step_spare"),BOLD_BLACK);
        insertText(leftPane,"2. "+parent.getProperty("installationWizard_step_raid"),BLACK);
        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && parent.getCurrentDevice().getDataServiceExpiredDay() != 65534){
          insertText(leftPane,"3. "+parent.getProperty("installationWizard_step_snapshot"),BLACK);
          insertText(leftPane,"4. "+parent.getProperty("installationWizard_step_summary"),BLACK);
          insertText(leftPane,"5. "+parent.getProperty("installationWizard_step_finish"),BLACK);
        }else{
          insertText(leftPane,"3. "+parent.getProperty("installationWizard_step_summary"),BLACK);
          insertText(leftPane,"4. "+parent.getProperty("installationWizard_step_finish"),BLACK);
        }
        btnBack.setEnabled(false);
        break;
      case 2:
        if(forward){
          raidLevelInput1.removeAllItems();
          raidLevelInput2.removeAllItems();
          // Maximum data drives. With spare and mirror it is half the disks rounded up, minus the
          // spare; mirror alone halves the disks; spare alone takes one. 7 disks give 3, 3, 6 and
          // 7 for spare plus mirror, mirror only, spare only and neither.
          if(isSupportSpare && isSupportMirror){
        	int add = disks.size()%2;
        	diskAmount = disks.size()/2 + add-1;
          }
          else if(!isSupportSpare && isSupportMirror)
        	diskAmount = disks.size()/2;
          else if(isSupportSpare && !isSupportMirror)
        	diskAmount = disks.size()-1;
          else if(!isSupportSpare && !isSupportMirror)
        	diskAmount = disks.size();
          
          raidLevelInput0.removeAllItems();
          raidLevelInput0.addItem(parent.getProperty("installationWizard_profile_custom"));
          
          // Preset profiles are offered only from 3 drives up.
          if (diskAmount >= 3){
        	  raidLevelInput0.addItem(parent.getProperty("installationWizard_profile_faultTolerance"));
        	  raidLevelInput0.addItem(parent.getProperty("installationWizard_profile_Performance"));
        	  raidLevelInput0.addItem(parent.getProperty("installationWizard_profile_Capcity"));
          }

          // Counts run from 1 to diskAmount, or from 2 when a spare is used: with a spare and
          // diskAmount 6 the choices are 2 to 6.
          for(int i=0; i < diskAmount; i++){                  // 0-disk not allow
        	  if(isSupportSpare && i==0)
        		continue;
              raidLevelInput1.addItem(Integer.toString(i+1));
          }

          // The explicit setAvailableLevel and setAvailableSize calls make the level list and size
          // match the first count even when no item event fires.
          raidLevelInput0.setSelectedIndex(0);
          raidLevelInput1.setSelectedIndex(0);
          raidLevelInput4.setSelectedIndex(0);

          setAvailableLevel(Integer.parseInt(raidLevelInput1.getSelectedItem().toString()));
          setAvailableSize(Integer.parseInt(raidLevelInput1.getSelectedItem().toString())+(isSupportSpare?1:0));          
        }else{
          // Coming back from a later step restores the saved count, level and size. Selecting the
          // count can fire its listener, which resets the size field, so the saved size is written
          // last.
          raidLevelInput1.setSelectedItem(String.valueOf(driveAmount));
          raidLevelInput2.setSelectedItem(String.valueOf(raidLevel));
          raidLevelInput3.setText(String.valueOf(driveSize));
        }
        customizedPane.add(raidLevelPane,null);
        insertText(txtOverViewDesc,parent.getProperty("installationWizard_raidLevel_title"),BOLD_BLACK);
        insertText(txtOverViewDesc,parent.getProperty("installationWizard_raidLevel_content"),BLACK);
        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && 
           parent.getCurrentDevice().getDataServiceExpiredDay() != 65534 && parent.getCurrentDevice().realDevice.isVolCopySupported_EI())
        	insertText(leftPane,"1. "+parent.getProperty("installationWizard_step_advFeature"),BLACK);
        else
        	insertText(leftPane,"1. "+parent.getProperty("installationWizard_step_spare"),BLACK);
        insertText(leftPane,"2. "+parent.getProperty("installationWizard_step_raid"),BOLD_BLACK);
        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && parent.getCurrentDevice().getDataServiceExpiredDay() != 65534){
          insertText(leftPane,"3. "+parent.getProperty("installationWizard_step_snapshot"),BLACK);
          insertText(leftPane,"4. "+parent.getProperty("installationWizard_step_summary"),BLACK);
          insertText(leftPane,"5. "+parent.getProperty("installationWizard_step_finish"),BLACK);
        }else{
          insertText(leftPane,"3. "+parent.getProperty("installationWizard_step_summary"),BLACK);
          insertText(leftPane,"4. "+parent.getProperty("installationWizard_step_finish"),BLACK);
        }

        btnBack.setEnabled(true);
        break;
      case 3:
        // Each forward visit installs new 50/50 models bounded 1 to 99 with step 1.
        // isSupportSnapshot is cleared until Next reads the checkbox again.
        if(forward){
          SpinnerModel model1 =
              new SpinnerNumberModel(new Integer(50), //initial value
                                     new Integer(1),   //min
                                     new Integer(99),   //max
                                     new Integer(1));
          SpinnerModel model2 =
              new SpinnerNumberModel(new Integer(50), //initial value
                                     new Integer(1),   //min
                                     new Integer(99),   //max
                                     new Integer(1));
          snapshotAllocPaneInput1.setModel(model1);
          snapshotAllocPaneInput2.setModel(model2);
          isSupportSnapshot=false;
        }else{
          // Back from the summary restores the saved split; each setValue fires the linked
          // listener, which keeps the pair summing to 100.
          snapshotAllocPaneInput1.getModel().setValue(new Integer(sasSize));
          snapshotAllocPaneInput2.getModel().setValue(new Integer(basSize));
        }
        customizedPane.add(snapshotAllocPane,null);
        insertText(txtOverViewDesc,parent.getProperty("installationWizard_snapAlloc_title"),BOLD_BLACK);
        insertText(txtOverViewDesc,parent.getProperty("installationWizard_snapAlloc_content"),BLACK);
        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && 
        		        parent.getCurrentDevice().getDataServiceExpiredDay() != 65534 && parent.getCurrentDevice().realDevice.isVolCopySupported_EI())
        	insertText(leftPane,"1. "+parent.getProperty("installationWizard_step_advFeature"),BLACK);
        else
        	insertText(leftPane,"1. "+parent.getProperty("installationWizard_step_spare"),BLACK);
        insertText(leftPane,"2. "+parent.getProperty("installationWizard_step_raid"),BLACK);
        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && parent.getCurrentDevice().getDataServiceExpiredDay() != 65534){
          insertText(leftPane,"3. "+parent.getProperty("installationWizard_step_snapshot"),BOLD_BLACK);
          insertText(leftPane,"4. "+parent.getProperty("installationWizard_step_summary"),BLACK);
          insertText(leftPane,"5. "+parent.getProperty("installationWizard_step_finish"),BLACK);
        }else{
          insertText(leftPane,"3. "+parent.getProperty("installationWizard_step_summary"),BLACK);
          insertText(leftPane,"4. "+parent.getProperty("installationWizard_step_finish"),BLACK);

        }
        break;
      case 4:
        insertText(txtOverViewDesc,parent.getProperty("installationWizard_summary_title"),BOLD_BLACK);
        insertText(txtOverViewDesc,parent.getProperty("installationWizard_summary_content"),RED);
        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && 
        		        parent.getCurrentDevice().getDataServiceExpiredDay() != 65534 && parent.getCurrentDevice().realDevice.isVolCopySupported_EI())
        	insertText(leftPane,"1. "+parent.getProperty("installationWizard_step_advFeature"),BLACK);
        else
        	insertText(leftPane,"1. "+parent.getProperty("installationWizard_step_spare"),BLACK);
        insertText(leftPane,"2. "+parent.getProperty("installationWizard_step_raid"),BLACK);
        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && parent.getCurrentDevice().getDataServiceExpiredDay() != 65534){
          insertText(leftPane,"3. "+parent.getProperty("installationWizard_step_snapshot"),BLACK);
          insertText(leftPane,"4. "+parent.getProperty("installationWizard_step_summary"),BOLD_BLACK);
          insertText(leftPane,"5. "+parent.getProperty("installationWizard_step_finish"),BLACK);
        }else{
          insertText(leftPane,"3. "+parent.getProperty("installationWizard_step_summary"),BOLD_BLACK);
          insertText(leftPane,"4. "+parent.getProperty("installationWizard_step_finish"),BLACK);
        }

        // Row layout. With snapshot available there are 7 rows (spare, mirror, snapshot, level,
        // count, size, controller), or 9 when snapshot is chosen, which adds two space rows before
        // the controller row. Otherwise there are 5 rows. The controller row is filled only when
        // isRedundent, so without it the last row stays null.
        String[][] data=null;
        String[] title=new String[2];
        title[0]=parent.getProperty("installationWizard_table_title1");
        title[1]=parent.getProperty("installationWizard_table_title2");
        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && parent.getCurrentDevice().getDataServiceExpiredDay() != 65534){
          if(isSupportSnapshot){
            data=new String[9][2];
          }else{
            data=new String[7][2];
          }
          String driveVC = "";
          if(spareSnapInput3.isSelected())
        	  driveVC = " ("+parent.getProperty("installationWizard_label_table_SrcTargetVol")+")";
          data[0][0]=parent.getProperty("installationWizard_label_table_supportSP");
          data[0][1]=isSupportSpare?"Yes":"No";
          data[1][0]=parent.getProperty("installationWizard_label_table_supportMR");
          data[1][1]=isSupportMirror?"Yes":"No";
          data[2][0]=parent.getProperty("installationWizard_label_table_supportSS");
          data[2][1]=isSupportSnapshot?"Yes":"No";
          data[3][0]=parent.getProperty("installationWizard_label_table_raidLevel");
          data[3][1]=raidLevel;
          data[4][0]=parent.getProperty("installationWizard_label_table_driveAmount");
          // With volume copy the count doubles to cover the target set, so 3 drives show as 6
          // followed by the source/target note.
          data[4][1]=Integer.toString(spareSnapInput3.isSelected()? driveAmount*2 : driveAmount)+driveVC;
          data[5][0]=parent.getProperty("installationWizard_label_table_driveSize");
          data[5][1]=Integer.toString(driveSize)+" MB";
          if(isSupportSnapshot){
          	// Volume copy without a spare shows the fixed 512 MB reserve and the rest of the size
          	// field as the source size: a field of 2000 gives 1488 MB. Otherwise the two
          	// percentages are listed.
          	if(spareSnapInput3.isSelected() && !spareSnapInput1.isSelected()){
          	  data[6][0]=parent.getProperty("installationWizard_label_table_sasSize");
              data[6][1]="512 MB";
              data[7][0]=parent.getProperty("installationWizard_label_table_srcVolSize");
              data[7][1]=Integer.valueOf(raidLevelInput3.getText())-512+" MB";
          	}else{
              data[6][0]=parent.getProperty("installationWizard_label_table_sasSize");
              data[6][1]=Integer.toString(sasSize)+" %";
              data[7][0]=parent.getProperty("installationWizard_label_table_basSize");
              data[7][1]=Integer.toString(basSize)+" %";
          	}
            if(isRedundent){
              data[8][0]=parent.getProperty("installationWizard_label_raidLevelLabel4");
              data[8][1]=raidLevelInput4.getSelectedItem().toString();
            }
          }else{
            if(isRedundent){
              data[6][0]=parent.getProperty("installationWizard_label_raidLevelLabel4");
              data[6][1]=raidLevelInput4.getSelectedItem().toString();

            }

          }


        }else{

          data=new String[5][2];
          data[0][0]=parent.getProperty("installationWizard_label_table_supportSP");
          data[0][1]=isSupportSpare?"Yes":"No";
          data[1][0]=parent.getProperty("installationWizard_label_table_raidLevel");
          data[1][1]=raidLevel;
          data[2][0]=parent.getProperty("installationWizard_label_table_driveAmount");
          data[2][1]=Integer.toString(driveAmount);
          data[3][0]=parent.getProperty("installationWizard_label_table_driveSize");
          data[3][1]=Integer.toString(driveSize)+" MB";
          if(isRedundent){
            data[4][0]=parent.getProperty("installationWizard_label_raidLevelLabel4");
            data[4][1]=raidLevelInput4.getSelectedItem().toString();

          }


        }

        tmpTable=new DefaultTableModel(data,title);
        summaryTable.setModel(tmpTable);
        // The summary table is display-only.
        summaryTable.setEnabled(false);
        summaryTable.setPreferredScrollableViewportSize(new Dimension(250, 150));
        customizedPane.add(summaryPane,null);
        btnNext.setEnabled(true);
        break;
      // Hides the wizard while startBatchProcess runs; its modal freeze dialog keeps the call from
      // returning until the worker hides it. Afterwards the dialog becomes a results page with
      // only a Finish button, the front view and the results table, and is shown again.
      case 5:
        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && 
        		        parent.getCurrentDevice().getDataServiceExpiredDay() != 65534 && parent.getCurrentDevice().realDevice.isVolCopySupported_EI())
        	insertText(leftPane,"1. "+parent.getProperty("installationWizard_step_advFeature"),BLACK);
        else
        	insertText(leftPane,"1. "+parent.getProperty("installationWizard_step_spare"),BLACK);
        insertText(leftPane,"2. "+parent.getProperty("installationWizard_step_raid"),BLACK);
        if(parent.getCurrentDevice().supportSnapshot && parent.getCurrentDevice().getDataServiceExpiredDay() != 65535 && parent.getCurrentDevice().getDataServiceExpiredDay() != 65534){
          insertText(leftPane,"3. "+parent.getProperty("installationWizard_step_snapshot"),BLACK);
          insertText(leftPane,"4. "+parent.getProperty("installationWizard_step_summary"),BLACK);
          insertText(leftPane,"5. "+parent.getProperty("installationWizard_step_finish"),BOLD_BLACK);
        }else{
          insertText(leftPane,"3. "+parent.getProperty("installationWizard_step_summary"),BLACK);
          insertText(leftPane,"4. "+parent.getProperty("installationWizard_step_finish"),BOLD_BLACK);

        }
        this.setVisible(false);
      startBatchProcess();
        btnBack.setVisible(false);
        btnNext.setText(parent.getProperty("installationWizard_finish"));
        btnCancel.setVisible(false);

        frontView.reInit();
        frontView.setViewMode(1);
        insertText(txtOverViewDesc,parent.getProperty("installationWizard_finish_title"),BOLD_BLACK);
        insertText(txtOverViewDesc,parent.getProperty("installationWizard_finish_content"),BLACK);
        customizedPane.add(finishPane, null);        
        frontView.refresh();

        String[] header=new String[2];
        header[0]=parent.getProperty("installationWizard_table_title1");
        header[1]=parent.getProperty("installationWizard_table_title2");
        data=getFinTabData();

        tmpTable=new DefaultTableModel(data,header);

        finTable.setModel(tmpTable);
        finTable.setEnabled(false);
        finTable.setPreferredScrollableViewportSize(new Dimension(250, 180));

        // The front view marks the new drives and highlights the slot of each member drive of ld
        // and ld2. Clicking and rotating are turned off, so the view is display-only.
        ArrayList newLds=new ArrayList();
        newLds.add(ld);
        if(isSupportMirror){
          newLds.add(ld2);
        }
        frontView.setSelectedLD(newLds);
        frontView.showSelected=true;
        frontView.setClickable(false);
        frontView.setRotateAble(false);

        frontView.unSelectedAllDrives();
        frontView.setViewMode(10);
        if(ld!=null){
          for(int j=0;j<ld.drives.size();j++){
            DummyDrive disk=(DummyDrive)ld.drives.get(j);
            frontView.setMuitiSelectedSlot(disk.slot);
          }
        }
        if(ld2!=null){
        	for(int j=0;j<ld2.drives.size();j++){
                DummyDrive disk=(DummyDrive)ld2.drives.get(j);
                frontView.setMuitiSelectedSlot(disk.slot);
              }
        }
        
        this.setVisible(true);


        break;
    }
    this.pack();
    this.repaint();
  }

  /**
   * Builds a fixed 11 rows. For each of ld and ld2 that exists it adds the ID and member slots,
   * then the SAS and BAS IDs when snapshot was chosen, and an SMS ID when one exists. One blank
   * row separates the first drive from the second. That is at most 6 rows for the first and 5 for
   * the second, and unused rows stay null. Slots are joined with commas, e.g. "0, 1, 2".
   */
  private String[][] getFinTabData(){
    int tabRow=6+5;
	int tmpRow=0;
	String[][] data;
	data=new String[tabRow][2];
	ArrayList lds=new ArrayList();
    lds.add(ld);
    lds.add(ld2);
    for(int j=0;j<lds.size();j++){
    	DummyLD dLD=(DummyLD)lds.get(j);
    	if(dLD!=null){
            data[tmpRow][0]=parent.getProperty("installationWizard_newLd");
            data[tmpRow++][1]=dLD.realLD.getIdString();
            String slot="";
            Iterator i=dLD.drives.iterator();
            DummyDrive drv;
            while(i.hasNext()){
              drv=(DummyDrive)i.next();
              if(slot.equals("")){
                slot+=String.valueOf(drv.slot);
              }else{
                slot+=", "+String.valueOf(drv.slot);
              }
            }
            data[tmpRow][0]=parent.getProperty("installationWizard_newLdSlot");
            data[tmpRow++][1]=slot;
            DummySAS sas=null;
            DummyBAS bas=null;
            DummySMS sms=null;
            DummySMP smp=null;
            if(isSupportSnapshot){
            	// The SAS is looked up at partition index 0 and the BAS at index 1, the indexes
            	// createSnapshot uses.
            	sas=parent.getCurrentDevice().getSAS(dLD.realLD.getId(),0);
            	if(sas!=null){
                    data[tmpRow][0]=parent.getProperty("installationWizard_newLdSASID");
                    data[tmpRow++][1]=sas.realSAS.getSASIdString();
                }
                
                bas=parent.getCurrentDevice().getBASByLdLvIdPartIndex(dLD.realLD.getId(),1);
                
                if(bas!=null){
                  data[tmpRow][0]=parent.getProperty("installationWizard_newLdBASID");
                  data[tmpRow++][1]=bas.realBAS.getBASIdString();
                }
            }
            
            // After mirroring, waits a second at a time until the device reports the SMS for
            // partition 1, then its SMP; mirrorFailed ends both waits. The sasSize>0 test matches
            // the condition under which the worker builds mirrors.
            if(isSupportMirror && sasSize>0){
            	while(!mirrorFailed && (sms = parent.getCurrentDevice().getSMS(dLD.realLD.getId(),1))==null){
                    try{ Thread.sleep(1000L); }catch(Exception ex){ ex.printStackTrace(); }
            	}
            	while(!mirrorFailed && (smp = sms.getSMP())==null){
            	    try{ Thread.sleep(1000L); }catch(Exception ex){ ex.printStackTrace(); }
            	}
            }
            if(sms!=null){
            	String desc = "";
            	if(sms.isSrcSMS())
            	    desc = parent.getProperty("installationWizard_newLdSrcSMSID");
            	else
            		desc = parent.getProperty("installationWizard_newLdDstSMSID");
            	data[tmpRow][0] = desc;
            	data[tmpRow++][1]=sms.realSMS.getSMSIdString();
            }
            
            // Leaves one empty row after the first drive's entries.
            if(j==0){
        	   tmpRow+=1;
            }
    	}
    }
    return data;
  }

  /**
   * Runs the creation work in a SwingWorker with the frame's freeze dialog made modal, and returns
   * only after that dialog is hidden. construct splits the eligible disks into the first drive's
   * set (data plus spare) and the mirror set, creates the drives, and waits until each reports a
   * size and is no longer initialising offline. It then either partitions them and sets up
   * snapshot, mirror and mapping of partition 1, or maps partition 0 directly.
   */
  private void startBatchProcess() {
   	parent.m_freezeDlg.setModal(true);

	SwingWorker worker = new SwingWorker() {
		public Object construct() {
			try	{
				  //create new LD
				  ArrayList disks1=new ArrayList();
				  ArrayList disks2=new ArrayList();
				  int count=0;
				  int d1=driveAmount+(isSupportSpare?1:0);
				  int d2=(isSupportMirror?driveAmount:0);
				  // The first d1 eligible disks go to the first drive and the next d2 to the
				  // mirror. driveAmount 3 with spare and mirror gives d1=4 and d2=3, so 7 eligible
				  // disks are taken in list order.
				  for(int i=0;i<disks.size()&&count<(d1+d2);i++){
					DummyDrive dsk=(DummyDrive)disks.get(i);
					if(dsk.diskStatus!=25&&dsk.status==1&&dsk.logicalDriveID==0){
					  if(count<d1)
						disks1.add(dsk);
					  else
						disks2.add(dsk);
					  count++;
					}
				  }

				  // The level label is turned into its numeric code here. The first drive gets
				  // spare count 1 or 0; the mirror drive always gets 0.
				  ld=createLD(getRaidLevel(raidLevel),disks1,driveSize,isSupportSpare?1:0);

				  if(disks2.size()>0)
					ld2=createLD(getRaidLevel(raidLevel),disks2,driveSize,0);

			  }
			  catch (Exception exp) {
				// Creation failed: hiding the freeze dialog lets the blocked caller resume, then
				// the failure is reported.
				parent.m_freezeDlg.setVisible(false);
				msg.showMessageDialog(parent.getProperty("installationWizard_msg_createLDFail"),
									  parent.getProperty("notificationDialogTitle_Error"),
									  JOptionPane.ERROR_MESSAGE);

				return this;
			}

			// An update failure is only logged; the polling loops below keep retrying.
			try{
					ld.update();
					if(ld2 != null)
						ld2.update();
			} catch (Exception ex){
				System.err.println("Error while updating LD information");
			}
			// Polls once a second until the drive reports a nonzero size and is no longer
			// initialising offline.
			while ((ld.getSize() == 0) || ld.isInitOffline()){
				try{
					Thread.sleep(1000L);
					ld.update();
				} catch (Exception ex){
					System.err.println("Error while updating LD information. Trying update again.");
				}
			}
			// The mirror drive, when present, is waited on the same way.
			while ((ld2!=null) && ((ld2.getSize() == 0) || ld2.isInitOffline())){
				try{
					Thread.sleep(1000L);
					ld2.update();
				} catch (Exception ex){
					System.err.println("Error while updating LD information. Trying update again.");
				}
			}

			//do snapshot stuff
			if(sasSize>0 && (isSupportSnapshot || isSupportMirror)){
				//edit partition
				
				editPartition(ld);
				if(ld2!=null)
				  editPartition(ld2);
				// Each drive must have been split into exactly two partitions. Partition 0 then
				// holds the SAS objects and partition 1 is what createMap exposes to the host.
				if(ld.getPartition().size()==2 && (ld2==null || ld2.getPartition().size()==2) ){
				  //++++++++  Allocate SAS
				  DummySAS srcSAS = null;
				  // srcSAS stays null without snapshot; createMirror then makes its own source
				  // SAS.
				  if(isSupportSnapshot)
					srcSAS=createSnapshot(ld);

				  if(isSupportMirror && ld2!=null){
					createMirror(ld, ld2, srcSAS);
				  }

				  createMap(ld,1,isPrimary);

				}else{

				  // Splitting failed: mirrorFailed stops getFinTabData's waits, both new drives
				  // are deleted and the freeze dialog is hidden.
				  mirrorFailed = true;
				  ld.delMe(true);
				  if(ld2!=null)
				  ld2.delMe(true);
				  parent.m_freezeDlg.setVisible(false);
				  msg.showMessageDialog(parent.getProperty("installationWizard_msg_createLDFail"),
										parent.getProperty("notificationDialogTitle_Error"),
										JOptionPane.ERROR_MESSAGE);

				  return this;
				}
			}else{
			  // No split: the whole drive, as partition 0, is mapped.
			  createMap(ld,0,isPrimary);
			}
			// Hiding the modal dialog lets startBatchProcess return to setPane.
			parent.m_freezeDlg.setVisible(false);

		    return this;
		}

	};
	// The freeze dialog was made modal at the top, so setVisible(true) below blocks until
	// construct hides it.
	worker.start();

	parent.m_freezeDlg.setVisible(true);


  }

  /**
   * When the snapshot step is skipped, step 4 goes straight back to 2: typeIndex drops from 4 to 3
   * here, then from 3 to 2 in the call.
   */
  public void btnBack_actionPerformed(ActionEvent e) {
    if(!parent.getCurrentDevice().supportSnapshot || parent.getCurrentDevice().getDataServiceExpiredDay() == 65535 || parent.getCurrentDevice().getDataServiceExpiredDay() == 65534){
      if(typeIndex==4)
        typeIndex--;
    }
    setPane(--typeIndex,false);
  }  

  /**
   * Saves the current step's inputs into fields, checks step 2's size, then shows the next step; a
   * failed check returns without moving on. On step 5, whose button reads Finish, it closes the
   * dialog.
   */
  public void btnNext_actionPerformed(ActionEvent e) {
	if(typeIndex == 1){
	  // Only spare and mirror are saved here; the snapshot box is read when leaving step 3.
	  isSupportSpare=spareSnapInput1.isSelected();
	  isSupportMirror=spareSnapInput3.isSelected();		
	}else if(typeIndex == 2){
      driveAmount=Integer.parseInt(raidLevelInput1.getSelectedItem().toString());
      raidLevel=raidLevelInput2.getSelectedItem().toString();
      try{
        driveSize=Integer.parseInt(raidLevelInput3.getText());
        // With volume copy, works out the source size for the step-3 label. It uses the same disk
        // split as the worker and the capacity from getNewLdSize, minus the 512 MB reserve. RAID 5
        // at 1000 MB on 4 disks with one spare gives 1000*(4-1-1)-512 = 1488 MB.
        if(spareSnapInput3.isSelected()){
           snapshotAllocLabel1_2.setText("512 MB");
           ArrayList disks1=new ArrayList();
           ArrayList disks2=new ArrayList();
           int count=0;
           int d1=driveAmount+(isSupportSpare?1:0);
           int d2=(isSupportMirror?driveAmount:0);
           for(int i=0;i<disks.size()&&count<(d1+d2);i++){
         	DummyDrive dsk=(DummyDrive)disks.get(i);
         	if(dsk.diskStatus!=25&&dsk.status==1&&dsk.logicalDriveID==0){
         	  if(count<d1)
         		disks1.add(dsk);
         	  else
         		disks2.add(dsk);
         	  count++;
         	}
           }           
           raidLevel=raidLevelInput2.getSelectedItem().toString();
           snapshotAllocLabel2_2.setText(getNewLdSize(getRaidLevel(raidLevel),driveSize,(isSupportSpare?1:0),disks1)-512+" MB");
        }
        
        // The size must be within 1 and MaxAvailibleDriveSize. Each failure, and any exception
        // caught below such as a non-integer entry, resets the field to the maximum and stays on
        // step 2.
        if(driveSize>MaxAvailibleDriveSize){
	      msg.showMessageDialog(parent.getProperty("Dialog_tooLarge")+" "+MaxAvailibleDriveSize, parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
	      raidLevelInput3.setText(String.valueOf(MaxAvailibleDriveSize));
	      return;
		}

		if(driveSize<1){
		  msg.showMessageDialog(parent.getProperty("Dialog_tooSmall")+" 1", parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);
		  raidLevelInput3.setText(String.valueOf(MaxAvailibleDriveSize));
		  return;
		}
      }catch(Exception ex){
    	msg.showMessageDialog(parent.getProperty("Dialog_mustInput_Integer"), parent.getProperty("MessageTitleWarning"), JOptionPane.WARNING_MESSAGE);    	  
        raidLevelInput3.setText(String.valueOf(MaxAvailibleDriveSize));
        return;
      }

      // Skips step 3 when snapshot is unavailable: +1 here and +1 below move step 2 to step 4.
      if(!parent.getCurrentDevice().supportSnapshot || parent.getCurrentDevice().getDataServiceExpiredDay() == 65535 || parent.getCurrentDevice().getDataServiceExpiredDay() == 65534)
          typeIndex+=1;
               
      // Primary is decided by comparing the selected text with the text of item 0.
      if(raidLevelInput4.getSelectedItem().toString().equalsIgnoreCase(parent.getCtlrAssignItem(0, true)))
          isPrimary=true;
      else
    	  isPrimary=false;

	}else if(typeIndex == 3){
	  // Spinner values come from the number models; the linked listeners keep their sum at 100.
	  sasSize=Integer.parseInt(snapshotAllocPaneInput1.getValue().toString());
	  basSize=Integer.parseInt(snapshotAllocPaneInput2.getValue().toString());
	  isSupportSnapshot=spareSnapInput2.isSelected();
	}else if(typeIndex == 5) { // 'Finish' button is pressed
	  // The work already ran when step 5 was shown, so Finish only closes the dialog.
	  this.dispose();
	  return;
	}

	setPane(++typeIndex,true);
  }

  /**
   * Asks for confirmation before closing; any answer but Yes keeps the wizard open. Nothing is
   * created before step 5, so closing earlier leaves the device unchanged.
   */
  public void btnCancel_actionPerformed(ActionEvent e) {
    int ret = JOptionPane.showConfirmDialog(this, parent.getProperty("installationWizard_exit_msg"), parent.getProperty("MessageTitleWarning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

    if(ret==JOptionPane.YES_OPTION){
      this.dispose();
    }
  }

  /**
   * Forwards Back clicks to btnBack_actionPerformed.
   */
  class AdvanceinstallWizard_btnBack_actionAdapter implements ActionListener{
    AdvanceInstallWizardPane adaptee;

    AdvanceinstallWizard_btnBack_actionAdapter(AdvanceInstallWizardPane adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.btnBack_actionPerformed(e);
    }
  }

  /**
   * Forwards Next clicks to btnNext_actionPerformed.
   */
  class AdvanceinstallWizard_btnNext_actionAdapter implements ActionListener{
    AdvanceInstallWizardPane adaptee;

    AdvanceinstallWizard_btnNext_actionAdapter(AdvanceInstallWizardPane adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.btnNext_actionPerformed(e);
    }
  }

  /**
   * Forwards Cancel clicks to btnCancel_actionPerformed.
   */
  class AdvanceinstallWizard_btnCancel_actionAdapter implements ActionListener{
    AdvanceInstallWizardPane adaptee;

    AdvanceinstallWizard_btnCancel_actionAdapter(AdvanceInstallWizardPane adaptee) {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
      adaptee.btnCancel_actionPerformed(e);
    }
  }

/**
 * Selects the first level in raidList, in order of preference, that appears in raidLevelInput2,
 * comparing case-insensitively; returns false if none does. {"RAID 6","RAID 5"} selects RAID 6 if
 * it is listed, else RAID 5 if that is.
 */
private boolean setWiseChoose(String[] raidList){
	for(int i=0;i<raidList.length;i++){
		for(int j=0;j<raidLevelInput2.getItemCount();j++){
			if(raidLevelInput2.getItemAt(j).toString().equalsIgnoreCase(raidList[i])){
				raidLevelInput2.setSelectedItem(raidLevelInput2.getItemAt(j));
				return true;
			}
		}
	}

	return false;
}

 	/**
 	 * Rebuilds the level choices for a data-drive count and selects the last one added. Without a
 	 * spare, NRAID and RAID 0 lead the list. RAID 1 appears for 2, 4 or any even count from 6 up;
 	 * RAID 3 and 5 appear from 3 drives; RAID 6 appears from 4 when the Support_RAID6
 	 * customisation is active. 4 drives, no spare and no RAID 6 give NRAID, RAID 0, RAID 1, RAID
 	 * 3, RAID 5, with RAID 5 selected.
 	 */
 	private void setAvailableLevel(int driveM){
    	raidLevelInput2.removeAllItems();
    	switch(driveM){
          case 0:
            break;
          // One drive with a spare gets no level at all, and 0 drives never do.
          case 1:
            if(!isSupportSpare)
              raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
            break;
          case 2:
        	if(!isSupportSpare){  
        	  raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
        	  raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
            }
        	raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1"));
            break;
          case 3:
        	if(!isSupportSpare){  
        	  raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
        	  raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
            }
        	raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
        	raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
        	break;
          case 4:
        	if(!isSupportSpare){  
        	  raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
    		  raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
            }
    		raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1"));
    		raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
    		raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
    		if(parent.isCustomizedActive("Support_RAID6"))
    		  raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
    		break;
          case 5:
        	if(!isSupportSpare){  
        	  raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
        	  raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
            }
        	raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
        	raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
        	if(parent.isCustomizedActive("Support_RAID6"))
        	  raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
            break;
          default://6
            if(driveM%2==0){
            	if(!isSupportSpare){
            		raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
            		raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
                }
            	raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1"));
            }else{
            	if(!isSupportSpare){
            		raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid"));
            		raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0"));
            	}
            }
            raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3"));
            raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5"));
            if(parent.isCustomizedActive("Support_RAID6"))
          	  raidLevelInput2.addItem(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6"));
            break;
    	}


		// The last level added becomes the default. The guard covers counts that leave the list
		// empty.
		if(raidLevelInput2.getItemCount()>0)
  		raidLevelInput2.setSelectedIndex(raidLevelInput2.getItemCount()-1);
  }

  /**
   * Sets the size field and its bound to the smallest size among the first driveM eligible disks,
   * meaning diskStatus not 25, status 1 and no LD. Sizes 500, 300 and 400 with driveM 3 give 300.
   * The size is cast to int, and with no eligible disk the result is 0.
   */
  private void setAvailableSize(int driveM){
    int cur=0;
    int thisSize;
    int forRaid0=0;
    // Asking for more drives than exist is only logged; the loop then just uses the disks there
    // are.
    if(driveM>disks.size()){
      System.err.println("These is a internal error!");
    }
    int j=0;
    for(Iterator i=disks.iterator();(i.hasNext())&&(j<driveM);){
      DummyDrive dsk=(DummyDrive)i.next();
      if(dsk.diskStatus!=25&&dsk.status==1&&dsk.logicalDriveID==0){
        j++;
        thisSize=(int)dsk.size;
        if(cur==0){
          cur=thisSize;
        }else if(thisSize<cur){
          cur=thisSize;
        }
      }
    }

    raidLevelInput3.setText(Integer.toString(cur));
    MaxAvailibleDriveSize=cur;
  }

  /**
   * Creates a DummyLD with a random ID and the given level code, size, drives and spare count,
   * then refreshes it from the device. Exceptions pass to the worker, which reports the failure.
   */
  private DummyLD createLD(int raidLevel,ArrayList drives,int driveSize,int spareCnt)throws Exception{
    int raidVariation=0;
    int raidNLev=0;
    DummyLD newLd=null;
    int id;
    // Random ID: the hex of Math.random()'s raw bits, cut to 8 digits and parsed base 16. Values
    // in [0,1) have a clear sign bit and an exponent below 0x3FF, so the first digit is at most 3
    // and the prefix fits in an int.
    String idStr = Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase();

    // Reduce to first 8 characters if necessary
    if (idStr.length() > 8) idStr = idStr.substring(0, 8);

	id = Integer.parseInt(idStr, 16);
	try {
		parent.m_freezeDlg.setModal(true);
		parent.m_freezeDlg.setMsg(parent.getProperty("configCreateLdPanel_Msg_Creating"));

		// Set proper raid variation and level
		if (parent.isCustomizedActive("Support_RAID6") &&
				(raidLevel == 7)) {
			// RAID 6 (code 7) with the customisation active passes variation 1 and NLev 2; every
			// other case passes 0 and 0.
			raidVariation = 1;
			raidNLev = 2;
		} else {
			raidVariation = 0;
			raidNLev = 0;
		}

		// The size is passed twice, and isPrimary passes 0, otherwise 1, in this constructor's
		// argument order.
		newLd=new DummyLD(
			  id,
			  raidLevel,
			  raidVariation,
			  raidNLev,
			  driveSize,
			  driveSize,
			  "",
			  isPrimary?0:1,
			  drives,
			  spareCnt,
			  getStripeIndex(raidLevel),
			  1,
			  0,
			  parent.getCurrentDevice(),
			  false
		  );
	  } catch (Exception ee) {
		  throw ee;
	  }
	  try {
		  newLd.update();
	  } catch (Exception e) {
		  throw e;
	  }
	  return newLd;

  }

  /**
   * Maps partition partN of ld to the first free LUN. It first waits, once a second, until that
   * partition reports a nonzero size. It then scans host channels by key from 0 up, the chosen
   * side's IDs on each channel, and LUNs from lowlun to maxlun. cnt counts channels not yet ruled
   * out; it drops for each channel with no usable IDs or no free LUN, and the loop ends without
   * mapping when it reaches 0.
   */
  private void createMap(DummyLD ld, int partN, boolean isPrimary){
    //First make sure the size of LD is grater than 0 (LD baasic info ready)
	while (((Long) ld.getPartition().get(partN)).longValue() == 0) {
      try{
        Thread.sleep(1000L);
        ld.update();
      }catch(Exception ex){
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
      }
    }

    // Works on a copy of the device's host channel map.
    HashMap hostChls=new HashMap(parent.getCurrentDevice().HCs);
    DummyChannel chl=null;
    for(int key=0,cnt=hostChls.size();cnt>0;){
      chl=(DummyChannel)hostChls.get(new Integer(key++));
      if(chl==null){
          continue;
      }
      // Channels with no IDs on either side, or none on the chosen side, are ruled out at once.
      if(chl.pscsiid.isEmpty()&&chl.sscsiid.isEmpty()){
          cnt--;
          continue;
      }
      if(isPrimary&&chl.pscsiid.isEmpty()||!isPrimary&&chl.sscsiid.isEmpty()){
          cnt--;
          continue;
      }

      DummySCSIID pids[]=new DummySCSIID[chl.pscsiid.size()];
      DummySCSIID sids[]=new DummySCSIID[chl.sscsiid.size()];
      chl.pscsiid.values().toArray(pids);
      chl.sscsiid.values().toArray(sids);
      if(isPrimary){
        for(int j=0; j < chl.pscsiid.size(); j++){
          for(int k=DummySCSIID.lowlun; k <= DummySCSIID.maxlun; k++){
            if(!pids[j].getLun(k).mapped){
              pids[j].addlun(k, ld, chl.getChannelPhysicalNum(),partN,false);
              return ;
            }
          }
        }
      }else{
        for(int j=0; j < chl.sscsiid.size(); j++){
          for(int k=DummySCSIID.lowlun; k <= DummySCSIID.maxlun; k++){
            if(!sids[j].getLun(k).mapped){
              sids[j].addlun(k, ld, chl.getChannelPhysicalNum(),partN,false);
              return ;
            }
          }
        }
      }
      // No free LUN on this channel
      cnt--;

    }
  }

  /**
   * Splits partition 0 to size the snapshot or volume-copy reserve, after waiting once a second
   * until partition 0 has a size. Errors are only logged; the worker notices a failed split
   * because the partition count is not 2.
   */
  private void editPartition(DummyLD newLd){

    //Check LD's basic info is ready
    while (((Long) newLd.getPartition().get(0)).longValue() == 0) {
      try{
        Thread.sleep(1000L);
        newLd.update();
      }catch(Exception ex){
      }
    }

    float sasSizePercent=(float)sasSize/(float)100;

    try{
      // The fixed reserve applies only when neither spare nor snapshot is ticked; volume copy
      // together with a spare uses the percentage.
      if(!spareSnapInput1.isSelected() && !spareSnapInput2.isSelected() && spareSnapInput3.isSelected()){
    	  // Only volume copy selected: the SAS size is fixed at 512 MB
    	  newLd.splitPartition(0,(long)512);
      }else{
    	  // The percentage share of the whole drive: sasSize 30 on a size of 10000 gives a split
    	  // at 3000.
    	  newLd.splitPartition(0,(int)(newLd.getSize()*(sasSizePercent)));	
      }
      
      newLd.update();
    }catch(Exception ex){
      ex.printStackTrace();
      Tool.printDebugMsg(ex.toString());
    }

  }

  /**
   * Creates the SAS over all of partition 0, its default BAS on partition index 1, a prune-only
   * schedule when scheduling is supported, and a space threshold. On error it shows a message and
   * returns the SAS, which may be null. The worker goes on to mirroring and mapping either way.
   */
  private DummySAS createSnapshot(DummyLD newLd){
    //Get LD info
    DummySAS newSAS=null;
    long MEOffset=0;
    long MESize=0;
    long SASUid=0;
    long BASUid=0;
	long SASMEUid=0;
	int ldId = -1;


	// Repeats chkInputAction's BAS limit check at creation time; reaching the limit returns null
	// with nothing created.
	if (parent.getCurrentDevice().BASs.size() >= parent.getCurrentDevice().getMaxBASPerSys()) {
	  msg.showMessageDialog(parent.getProperty("configSnapshot_createBASExceedLtd"), parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
	  return null;
	}

	try{
			ldId = newLd.getId();
			MESize=((Long)newLd.getPartition().get(0)).longValue();

      //Create SAS, in other word to create the MESE.
      DummyDevice currentDevice = parent.getCurrentDevice();
      currentDevice.setIOTimeout(4); //long time
      parent.m_freezeDlg.setModal(true);

      // The SAS starts at offset 0 and spans the full size of partition 0; the UIDs passed are 0.
      newSAS = DummySAS.create(SASUid, SASMEUid, ldId, 0, MEOffset, MESize, parent.getCurrentDevice());
      
      // Create the default BAS with max size = DEFAULT_MAX_BATS
	  parent.m_freezeDlg.setModal(true);

	  // The default BAS goes on partition index 1, the one getFinTabData looks up.
	  newSAS.createBAS(ldId, 1, /* part_idx*/
			  		   9,
			  		   DEFAULT_MAX_BATS);

      if(parent.getCurrentDevice().isSnapshotSchedulingSupported()){
        //set add/delete/purge schedule here
        BackupSchedule purgeOnly=null;
        purgeOnly = BackupSchedule.createEmpty();
        purgeOnly.setPruneOnly(4233600,0);

        // The newest BAS of the SAS is the one just created. Its schedule list is replaced by the
        // single prune-only entry before it is sent to the device.
        DummyBAS bas = (DummyBAS) newSAS.getBelongBAS().get(newSAS.getBelongBAS().size() - 1);
        ArrayList tmpList=new ArrayList();
        tmpList.add(purgeOnly);
        //These divice is not support multi-schedule
        bas.realBAS.backups.clear();
        bas.realBAS.backups.addAll(tmpList);
        try {
          parent.getCurrentDevice().realDevice.setBackupSchedule(bas.realBAS);
        }
        catch (Exception ex) {
          // A schedule failure is reported, but the threshold step below still runs.
          parent.m_freezeDlg.setVisible(false);
          ex.printStackTrace();
          Tool.printDebugMsg(ex);
          msg.showMessageDialog(this, parent.getProperty("snapshotSchedule_setFailed_message"),
                                parent.getProperty("MessageTitleError"), JOptionPane.ERROR_MESSAGE);
        }
      }

      // setting threshold,
      newSAS.realSAS.spaceThres = new SpaceThresholdDes(9);
      newSAS.realSAS.spaceThres.createNew(70, 1, 1);
      parent.getCurrentDevice().realDevice.setSpaceThreadHold(newSAS.realSAS);

    }
    catch(Exception ex){
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
      parent.m_freezeDlg.setVisible(false);
      // Device status 1 gets its own "operation in progress" message; any other failure gets the
      // generic SAS failure message.
      if(ex instanceof EIException && ((EIException)ex).status == 1){
            	msg.showMessageDialog(parent.getProperty("configSnapshot_operationIsInProgress"),
            			parent.getProperty("notificationDialogTitle_Error"),
                          JOptionPane.ERROR_MESSAGE);
      }else{
            	msg.showMessageDialog(this, parent.getProperty("installationWizard_msg_createSASFail"),
      			parent.getProperty("notificationDialogTitle_Error"),
                        JOptionPane.ERROR_MESSAGE);
      }
      
    }
    parent.m_freezeDlg.setVisible(false);

    return newSAS;
  }

  /**
   * Pairs ld1 and ld2 for volume copy. It ensures a source SAS on ld1's partition 0 and creates an
   * SMS on it, creates a SAS and SMS on ld2's partition 0, joins the two in an SMP, names it, and
   * starts syncing. Any failure sets mirrorFailed and reports it, leaving both drives in place.
   */
  private void createMirror(DummyLD ld1, DummyLD ld2, DummySAS dSAS){
    DummySAS srcSAS = dSAS;
    DummySAS dstSAS = null;
    DummySMS srcSMS = null;
    DummySMS dstSMS = null;
    DummySMP smp = null;
    int ldId = -1;

	try {
		DummyDevice currentDevice = parent.getCurrentDevice();
		currentDevice.setIOTimeout(4);
		ldId = ld1.getId();

		// Create the source SAS first if no snapshot created it
		if(srcSAS == null){
			// Without a snapshot SAS, a source SAS covering ld1's partition 0 is made here.
			parent.m_freezeDlg.setModal(true);
			ldId = ld1.getId();
			srcSAS = DummySAS.create(0,
									0 /* An associated MESS */,
									ldId,
					  				0 /* part_idx*/,
					  				0 /* quota: use all partition*/,
					  				(Long) ld1.getPartition().get(0),
					  				currentDevice);

			parent.m_freezeDlg.setModal(true);

		}

      // Each SMS is created from its SAS's UID and its drive ID, so the destination SAS must exist
      // before its SMS, and both SMS objects before the pair.
      srcSMS = DummySMS.create(
    		srcSAS.realSAS.getSASUid(),
	  	    ldId,
	  	    0x1, //int basId This is the MESS specific parameter
	  	    0,
	  	    0,
	  	    0,
	  	    currentDevice);

      ldId = ld2.getId();
      dstSAS = DummySAS.create(0, 0, ldId, 0, 0, (Long) ld2.getPartition().get(0), currentDevice);
      dstSMS = DummySMS.create(dstSAS.realSAS.getSASUid(),
		  					   ldId,
							   0x1, //int basId This is the MESS specific parameter
							   0,
							   0,
							   0,
							   currentDevice);
      
      
      smp = DummySMP.create(srcSMS, dstSMS, parent.getCurrentDevice());
      
      // Set mirror volume name
      int cnt = parent.getCurrentDevice().tabmodDestSMS.getRowCount();
      // The name ends with the device's count of destination SMS rows, e.g. " 2" for 2 rows. A
      // naming failure is only logged, and syncing still starts.
      try {
          smp.realSMP.setName
            (dataServiceCode.preDefinedObjAttribute[0],
          		parent.getProperty("SplitMirror_VolumeMirrorName") + " " + String.valueOf(cnt));
      } catch (Exception ex) {
      		Tool.printDebugMsg(ex);
      		ex.printStackTrace();
      }

	  // Always set synchronize immediately
      smp.startSync(false);
    }catch(Exception e){
      Tool.printDebugMsg("", e);
      // mirrorFailed also stops getFinTabData from waiting for an SMS.
      mirrorFailed = true;
      parent.m_freezeDlg.setVisible(false);
      msg.showMessageDialog(parent.getProperty("SplitMirror_CreateSMPFailed")+" !",
                            parent.getProperty("notificationDialogTitle_Error"),
                            JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Maps a level label back to the numeric code used by getNewLdSize, createLD and getStripeIndex.
   * It matches exactly against the same property strings setAvailableLevel added; any other text
   * gives -1.
   */
  private int getRaidLevel(String rs){
    if(rs.equals(parent.getProperty("configCreateLdPanel_RaidLevel_NonRaid")))
      return 1;
    else if(rs.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid0")))
      return 2;
    else if(rs.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid1")))
      return 3;
    else if(rs.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid3")))
      return 4;
    else if(rs.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid5")))
      return 6;
    else if(rs.equals(parent.getProperty("configCreateLdPanel_RaidLevel_Raid6")))
    	return 7;
    
    return -1;
  }

  /**
   * Returns the first driveM eligible disks, using the same filter as setAvailableSize and the
   * worker, or fewer if not enough qualify.
   */
  private ArrayList getDisks(int driveM){
    ArrayList tmpList=new ArrayList();
    if(driveM>disks.size()){
      System.err.println("These is a internal error!");
    }
    int count=0;
    for(int i=0;i<disks.size()&&count<driveM;i++){
      DummyDrive dsk=(DummyDrive)disks.get(i);
      if(dsk.diskStatus!=25&&dsk.status==1&&dsk.logicalDriveID==0){
        tmpList.add(disks.get(i));
        count++;
      }
    }

    return tmpList;
  }

 	/**
 	 * Stripe index 1 for RAID 3 (code 4), and 4 for every other level.
 	 */
 	private int getStripeIndex(int raid){
		int stripe = 4;

		if (raid == 4){
		  stripe = 1;
		}
		return stripe;
 	}

  /**
   * Appends at the document end, so successive calls build the text in order; a
   * BadLocationException is only logged.
   */
  protected void insertText(JTextPane txtPane,String text,AttributeSet set){
   	try{
   		txtPane.getDocument().insertString(txtPane.getDocument().getLength(),text,set);
   	}catch(BadLocationException e){
      Tool.printDebugMsg(e);
      e.printStackTrace();
   	}

  }

    /**
     * Empties the pane so setPane can write the next step's text from scratch.
     */
    protected void clearText(JTextPane txtPane){
      	try{
      		txtPane.getDocument().remove(0,txtPane.getDocument().getLength());
      	}catch(BadLocationException e){
          Tool.printDebugMsg(e);
          e.printStackTrace();
      	}

    }

    /**
     * Gives the dialog, each of its panels, its text panes and its checkboxes the frame's main
     * background.
     */
    private void setUnifyColor()
    {
    	getContentPane().setBackground(parent.mainBackground);
    	overviewPane.setBackground(parent.mainBackground);
    	spareSnapPane.setBackground(parent.mainBackground);
    	raidLevelPane.setBackground(parent.mainBackground);
    	snapshotAllocPane.setBackground(parent.mainBackground);
    	summaryPane.setBackground(parent.mainBackground);
    	finishPane.setBackground(parent.mainBackground);
    	customizedPane.setBackground(parent.mainBackground);
    	basePane.setBackground(parent.mainBackground);
    	leftOuterPane.setBackground(parent.mainBackground);
    	txtPane.setBackground(parent.mainBackground);
    	nextBackPane.setBackground(parent.mainBackground);
    	spareSnapPane1.setBackground(parent.mainBackground);
    	spareSnapPane2.setBackground(parent.mainBackground);
    	spareSnapPane3.setBackground(parent.mainBackground);
    	raidLevelPane0.setBackground(parent.mainBackground);
    	raidLevelPane1.setBackground(parent.mainBackground);
    	raidLevelPane2.setBackground(parent.mainBackground);
    	raidLevelPane3.setBackground(parent.mainBackground);
    	raidLevelPane4.setBackground(parent.mainBackground);
    	snapshotAllocPane1.setBackground(parent.mainBackground);
    	snapshotAllocPane2.setBackground(parent.mainBackground);
    	panSnapshotButton.setBackground(parent.mainBackground);
    	txtOverViewDesc.setBackground(parent.mainBackground);
    	txtPane.setBackground(parent.mainBackground);
    	leftPane.setBackground(parent.mainBackground);
    	spareSnapInput1.setBackground(parent.mainBackground);
    	spareSnapInput2.setBackground(parent.mainBackground);
    	spareSnapInput3.setBackground(parent.mainBackground);
    }
}
