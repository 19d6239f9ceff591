package veltevan.drive;

import com.borland.jbcl.control.GroupBox;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import veltevan.DummyDrive;
import veltevan.MainFrame;
import veltevan.SetTextCall;
import veltevan.job.JobCreater;
import veltevan.view.FrontViewPane;

public class DrivePane extends JPanel implements JobCreater, SetTextCall{

    MainFrame parent;
    public FrontViewPane frontView;

    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JPanel scanPane = new JPanel();
    JPanel rwTestPane = new JPanel();
    JPanel lowLevelFormatPane = new JPanel();

    JButton lowLevelFormatBut = new JButton();
    JButton rwTestBut = new JButton();
    GroupBox scanGb = new GroupBox();
    GroupBox rwTestGb = new GroupBox();
    GroupBox lowLevelFormatGb = new GroupBox();

    JLabel jLabel1 = new JLabel();
    JLabel jLabScanTargetNotify = new JLabel();
    JLabel jLabel2 = new JLabel();
    JComboBox cboxScanOp;
    JComboBox cboxScanOm;
    JComboBox cbErrorOccur;
    JComboBox cbRecoveryProcess;

    JButton scanBut = new JButton();
    JRadioButton rbFlashSelect = new JRadioButton();
    JRadioButton rbReadTest = new JRadioButton();
    JLabel lowLevelFormatStatusLab = new JLabel();
    JLabel rwTestStatusLab = new JLabel();

    JTextField rwTestSlotTxt = new JTextField();
    JTextField identifySlotTxt = new JTextField();
    JTextField lowLevelFormatSlotTxt = new JTextField();
    JTextField scanTargetDriveTxt = new JTextField();
    JLabel jLabel5 = new JLabel();
    DummyDrive disk;

    JPanel panScanProgress = new JPanel();
    JPanel panLowLevelFormatStatus = new JPanel();
    JPanel panRWTestStatus = new JPanel();
    JLabel labScanning = new JLabel();
    JPanel panScanCenter = new JPanel();
    JPanel panRWTestCenter = new JPanel();
    JPanel panLowLevelFormatCenter = new JPanel();
	javax.swing.JButton butFormat = new JButton();
	JLabel labFormatStatus = new JLabel();

    
    public void refresh(){
        
        frontView.reInit();
        frontView.setViewMode(0);
        jTabbedPane1.setSelectedIndex(0);
        initTabFunction();
        frontView.refresh();
        revalidate();
        repaint();
    }
    
    private void initTabFunction(){
        
        if(disk != null) {
            initScanValue();
            initFormatValue();
            initRWTestPane();
            initLowLevelFormatPane();
        }
    }
    
    private void initFormatValue() {
		
		labFormatStatus.setText("<html>"+parent.getProperty("maintainPhyDriveFormatMsg_notify").replaceAll("\n", "<br>")+"</html>");
		butFormat.setText(parent.getProperty("maintainPhyDriveFormatButton_unformate"));
		
		butFormat.setEnabled(false);
		// disk status 25: the drive is busy with a test or low level format
		if(disk.diskStatus == 25){
			labFormatStatus.setText(parent.getProperty("maintainPhyDriveRWTestLowLevelFormat_notify"));
		}else if(disk != null && disk.status == 1 && disk.logicalDriveID == 0) {
			butFormat.setEnabled(true);
			if(disk.getIsFormated()) {
				labFormatStatus.setText(parent.getProperty("maintainPhyDriveFormatMsg_formated"));
				butFormat.setText(parent.getProperty("maintainPhyDriveFormatButton_unformate"));
			}else {
				labFormatStatus.setText(parent.getProperty("maintainPhyDriveFormatMsg_unformated"));
				butFormat.setText(parent.getProperty("maintainPhyDriveFormatButton_formate"));
			}
		}
	}
    
    private void initLowLevelFormatPane(){
        
    	if(!parent.support347FW){
    		return;
    	}
        if(jTabbedPane1.getSelectedComponent().toString().equals(parent.getProperty("maintainPhyDrive_LowLevelFormatDevice"))){
            frontView.setViewMode(0);
        }
        
        int [] status = this.getDiskAdditionalStatus(disk);
        
        lowLevelFormatPane.remove(lowLevelFormatGb);
        lowLevelFormatPane.remove(panLowLevelFormatStatus);
        lowLevelFormatSlotTxt.setText("");
        lowLevelFormatStatusLab.setVisible(false);
        lowLevelFormatStatusLab.setText("");
        lowLevelFormatBut.setText(parent.getProperty("maintainPhyDriveLowLevelFormatDrive_ButtonApply"));
        
        if(disk != null && disk.status == 1 && !disk.isFormated){
        
            lowLevelFormatBut.setEnabled(true);
            lowLevelFormatSlotTxt.setText("");
		
		    if(disk.diskStatus == 25){
		        lowLevelFormatPane.add(panLowLevelFormatCenter, BorderLayout.NORTH);
		        lowLevelFormatGb.setVisible(false);
		        lowLevelFormatPane.add(panLowLevelFormatStatus, BorderLayout.CENTER);
		        lowLevelFormatStatusLab.setVisible(true);
		        lowLevelFormatBut.setEnabled(false);
		        lowLevelFormatBut.setText(parent.getProperty("maintainPhyDrive_RWTestAbortButton"));
		        if(status[0] ==  1 && status[1] == 20){
		        	lowLevelFormatStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusReadOnlyTestingLab")));
		        }else if(status[0] ==  1 && status[1] == 23){
		        	lowLevelFormatStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusReadWriteTestingLab")));
		        }else if(status[0] ==  1 && status[1] == 17){
		        	lowLevelFormatStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusFormattingLab")));
		        }
		    }else if(status[0] ==  0 && status[1] == 17){
		        lowLevelFormatPane.add(panLowLevelFormatCenter, BorderLayout.NORTH);
		        lowLevelFormatGb.setVisible(false);
		        lowLevelFormatPane.add(panLowLevelFormatStatus, BorderLayout.CENTER);
		        lowLevelFormatStatusLab.setVisible(true);
		        lowLevelFormatBut.setEnabled(true);
		        lowLevelFormatBut.setText(parent.getProperty("maintainPhySCSIDrive_ButtonClearStatus"));
		        lowLevelFormatStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusSuccessfulLab")));
		    }else if(status[0] ==  0 && status[1] == 0){
		        lowLevelFormatPane.add(panLowLevelFormatStatus, BorderLayout.NORTH);
		        lowLevelFormatPane.add(panLowLevelFormatCenter, BorderLayout.CENTER);
		        lowLevelFormatGb.setVisible(true);
		        lowLevelFormatBut.setEnabled(true);
		        lowLevelFormatStatusLab.setText("");
		        lowLevelFormatStatusLab.setVisible(false);
		        lowLevelFormatBut.setText(parent.getProperty("maintainPhyDriveLowLevelFormatDrive_ButtonApply"));
		    }
            
        }
        
    }
    
	private void initIdentifyPane(){
        
        if(jTabbedPane1.getSelectedComponent().toString().equals(parent.getProperty("maintainPhyDrive_IdentifyDevice"))){
            frontView.setViewMode(0);
        }
        identifySlotTxt.setText("");
        identifySlotTxt.setEditable(false);
        
        rbFlashSelect.setSelected(true);
        
    }
    
    private void initRWTestPane(){
        
        if(!parent.support347FW){
    		return;
    	}
        if(jTabbedPane1.getSelectedComponent().toString().equals(parent.getProperty("maintainPhyDrive_RWTestDevice"))){
            frontView.setViewMode(0);
        }
        
        int [] status = this.getDiskAdditionalStatus(disk);
        
        rbReadTest.setSelected(true);
        cbErrorOccur.setSelectedIndex(0);
        cbRecoveryProcess.setSelectedIndex(0);
        
        
        rwTestPane.remove(rwTestGb);
        rwTestPane.remove(panRWTestStatus);
        rwTestSlotTxt.setText("");
        rwTestBut.setText(parent.getProperty("maintainPhyDriveScanSCSIDrive_ButtonApply"));
              
        if(disk != null && disk.status == 1 && !disk.isFormated){
        
            rwTestBut.setEnabled(true);
            rwTestStatusLab.setVisible(true);
            rwTestSlotTxt.setText("");
		
		    if(disk.diskStatus == 25){
		        rwTestPane.add(panRWTestCenter, BorderLayout.NORTH);
		        rwTestGb.setVisible(false);
		        rwTestPane.add(panRWTestStatus, BorderLayout.CENTER);
		        rwTestStatusLab.setVisible(true);
		        lowLevelFormatStatusLab.setVisible(true);
		        rwTestBut.setText(parent.getProperty("maintainPhyDrive_RWTestAbortButton"));
		        if(status[0] ==  1 && status[1] == 20){
		        	rwTestStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusReadOnlyTestingLab")));
		        	rwTestBut.setEnabled(true);
		        }else if(status[0] ==  1 && status[1] == 23){
		        	rwTestStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusReadWriteTestingLab")));
		        	rwTestBut.setEnabled(true);
		        }else if(status[0] ==  1 && status[1] == 17){
		        	rwTestStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusFormattingLab")));
		        	rwTestBut.setEnabled(false);
		        }
		    }else if(status[0] ==  0 && (status[1] == 20 || status[1] == 23)){
		        rwTestPane.add(panRWTestCenter, BorderLayout.NORTH);
		        rwTestGb.setVisible(false);
		        rwTestPane.add(panRWTestStatus, BorderLayout.CENTER);
		        rwTestStatusLab.setVisible(true);
		        rwTestBut.setEnabled(true);
		        rwTestBut.setText(parent.getProperty("maintainPhySCSIDrive_ButtonClearStatus"));
		        rwTestStatusLab.setText(parent.getProperty("maintainPhyDriveStatusLab").replaceAll("#status#", parent.getProperty("maintainPhyDriveStatusSuccessfulLab")));
		    }else if(status[0] ==  0 && (status[1] == 17 || status[1] == 0)){
		        rwTestPane.add(panRWTestStatus, BorderLayout.NORTH);
		        rwTestPane.add(panRWTestCenter, BorderLayout.CENTER);
		        rwTestGb.setVisible(true);
		        rwTestBut.setEnabled(true);
		        rwTestStatusLab.setText("");
		        rwTestStatusLab.setVisible(false);
		        rwTestBut.setText(parent.getProperty("maintainPhyDriveScanSCSIDrive_ButtonApply"));
		    }
            
        }
    }
    
    /**
     * Shows the scan controls when canScan is set, otherwise only the target notice.
     */
    void initScanPane(boolean canScan){
        
        cboxScanOp.setVisible(canScan);
        cboxScanOm.setVisible(canScan);
        jLabel2.setVisible(canScan);
        jLabel1.setVisible(canScan);
        scanTargetDriveTxt.setVisible(canScan);
        jLabel5.setVisible(canScan);
        jLabScanTargetNotify.setVisible(!canScan);
        scanBut.setEnabled(canScan);
    }
    
    private void initScanValue(){
        if(jTabbedPane1.getSelectedComponent().toString().equals(parent.getProperty("maintainPhyDriveTab_CopyReplace"))){
            frontView.setViewMode(1);
        }
        
        scanTargetDriveTxt.setText("");
        
        DummyDrive [] disks = new DummyDrive[1];
        
        disks[0] = disk;
        
        scanPane.remove(scanGb);
        scanPane.remove(panScanProgress);
        // lowest state bit set: a copy/replace is running
        if((disk.getRealState() & 0x01) == 1){
            scanPane.add(panScanCenter, BorderLayout.NORTH);
            scanGb.setVisible(false);
            scanPane.add(panScanProgress, BorderLayout.CENTER);
            labScanning.setVisible(true);
            scanBut.setText(parent.getProperty("maintainPhyDriveAbortButton"));
        }else{
            scanPane.add(panScanProgress, BorderLayout.NORTH);
            labScanning.setVisible(false);
            scanPane.add(panScanCenter, BorderLayout.CENTER);
            scanGb.setVisible(true);
            scanBut.setText(parent.getProperty("ButtonOk"));
        }
    }
   
}
