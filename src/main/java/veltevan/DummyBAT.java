/*
 * Wraps a data-service BAT in a UI-side object and drives its long-running operations: creation,
 * deletion, rollback and activation. A new wrapper is registered in the owning DummyDevice's BATs
 * map. Each long operation polls the BAT's status every 500 ms, refreshing it through its device,
 * and writes percentage progress into the main frame's freeze dialog. Lookups such as getOwnBAS,
 * getVolPair and getLunMap scan the device's shared maps (BASs, BATs, HCs) on every call instead
 * of caching. getCodeOfCanDoOp turns that device state into one of the CODE_ constants that
 * callers use to allow or refuse an operation.
 */
package veltevan;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.BAT;
import jalterix.dataService.BackupSchedule;
import jalterix.dataService.dataServiceCode;
import jalterix.snapshot.SnapshotException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import tool.Tool;

public class DummyBAT
{
    /**
     * Owning device, which supplies the shared BATs, BASs and HCs maps, the main frame for
     * dialogs, and the real device used for agent calls.
     */
    DummyDevice dummyDevice;
    boolean dummyMode;
    public BAT realBAT;
    /**
     * Set to true by delMe once the delete request returns, and by duringMultiDelMe after its
     * polling ends; nothing in this class reads it back.
     */
    public boolean deleting = false;
    
    /**
     * Result codes of getCodeOfCanDoOp; an op name that matches none of its branches yields -1
     * instead.
     */
    public static final int CODE_ALLOW = 1;
    public static final int CODE_MAPPED = 2; 
    public static final int CODE_ACTIVATED = 3;
    public static final int CODE_REACH_MAX_BAT_CNT = 4;
    public static final int CODE_ROLLBACK_IN_PROGRESS = 6;
    public static final int CODE_ROLLBACK_TARGET_MAPPED = 7;
    public static final int CODE_ROLLBACK_BATS_UNMAP = 8;
    
    public static final int CODE_DENY = 15;

    /**
     * Asks the real device to create the BAT under the given BAS and wraps it; SASUid is not
     * passed on. The two-argument constructor then blocks until creation finishes and registers
     * the wrapper.
     */
    public static DummyBAT create(long SASUid, long BASUid, long BATUid, DummyDevice dummyDevice) throws AgentException, EIException
    {
        return new DummyBAT(dummyDevice, dummyDevice.realDevice.createAndGetBAT(BASUid, BATUid));
    }
    
    /**
     * Works like the two-argument constructor, but the freeze dialog is only touched when showMsg
     * is true. It blocks the calling thread, polling every 500 ms until the status leaves 1.
     */
    public DummyBAT(DummyDevice dummyDevice, BAT realBAT, boolean showMsg ) throws AgentException, EIException
    {
        this.dummyDevice = dummyDevice;
        this.dummyMode = dummyMode;
        this.realBAT = realBAT;
       
        // Holds the last percentage read. It stays 0 if the BAT had already left status 1 when
        // passed in, and then the final progress message is skipped.
        int p = 0;
        // status 1: BAT is still being built
        while ( this.realBAT.getStatus() == 1 ){
            p = this.realBAT.getCompletePercentage();    
            if( showMsg )   //if no need to showMsg then needn't to update dlg's createBAT message
                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT") + " (" + p + "%)");
            
            // An interrupt is only printed, so the loop keeps polling.
            try { Thread.sleep(500); } 
            catch (InterruptedException ex) {ex.printStackTrace();}
            System.out.println("polling bat creation ...");
            // The local status only changes through this refresh; without it the loop could not
            // end.
            this.realBAT.device.refreshEIObjectData(realBAT);
        }
        // Shows the last percentage read inside the loop, not 100: if the final poll saw 80, the
        // dialog ends at "(80%)".
        if(  p != 0 ){
            if( showMsg )   //if no need to showMsg then needn't to update dlg's createBAT message
                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT") + " (" + p + "%)");
        }
        // The key is lower-case hex without padding: UID 255 becomes "ff". A second wrapper for
        // the same UID replaces the first.
        dummyDevice.BATs.put(Long.toHexString(this.realBAT.getBATUid()),  this);
    }

    /**
     * Unlike the showMsg variant, this one always updates the freeze dialog on every poll and also
     * prints the percentage to standard output.
     */
    public DummyBAT(DummyDevice dummyDevice, BAT realBAT ) throws AgentException, EIException
    {
        this.dummyDevice = dummyDevice;
        this.dummyMode = dummyMode;
        this.realBAT = realBAT;
        
        int p = 0;
        // status 1: BAT is still being built
        while ( this.realBAT.getStatus() == 1 )
        {
             p = this.realBAT.getCompletePercentage();                
             dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT") + " (" + p + "%)");
             System.out.println("creating " + p);
             try { Thread.sleep(500); } 
             catch (InterruptedException ex) {ex.printStackTrace();}
             System.out.println("polling bat creation ...");
             this.realBAT.device.refreshEIObjectData(realBAT);
        }
        if(  p != 0 ){
            dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAT") + " (" + p + "%)");
        }
        dummyDevice.BATs.put(Long.toHexString(this.realBAT.getBATUid()),  this);
    }

    /**
     * Re-reads the BAT's state from its device into the same object and returns this for chaining;
     * when dummyMode is set, it returns without contacting the device.
     */
    public DummyBAT update() throws AgentException, EIException
    {
        if( dummyMode )
            return this;
        
        realBAT.device.refreshEIObjectData(realBAT);
        
        return this;
    }
    
    /**
     * Issues the delete, then blocks while the status is 3. Any exception, including one from
     * realBAT.delMe, is only logged. The BAT table is therefore always rebuilt from the refreshed
     * owning BAS and the freeze dialog hidden.
     */
    public void delMe() throws AgentException, EIException
    {
        try {
    	    realBAT.delMe();
            // Reached only if the delete request returned without an exception.
            deleting = true;
    	    realBAT.device.refreshEIObjectData(realBAT);
    	
    	    int p = 0;
    	    // The #SIID# placeholder in the localized text is replaced by the BAT's ID string; p
    	    // is still 0, so the first message ends in "(0%)".
    	    dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID").replaceAll("#SIID#", realBAT.getBATIdString()) + " (" + p + "%)");
            
            // status 3: BAT is being deleted
            while(realBAT.getStatus()== 3)
            {
                p = realBAT.getCompletePercentage();
                // Progress text is only refreshed for BATs that are active or have a nonzero
                // activation time; others keep the "(0%)" message while polling.
                if( realBAT.isActive() || realBAT.getActActualTime() > 0)
                    dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID").replaceAll("#SIID#", realBAT.getBATIdString()) + " (" + p + "%)");
                
                Thread.sleep(500);
                System.out.println("polling bat deletion ...");
                realBAT.device.refreshEIObjectData(realBAT);
            }
            // Unlike the constructors, once any progress was read, the final message is forced to
            // "(100%)".
            if(  p !=0 ){
                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID").replaceAll("#SIID#", realBAT.getBATIdString()) + " (100%)");
            }
    
        } catch (Exception e) {
                Tool.printDebugMsg(e);
        }
        // Rebuilds the snapshot table from the owning BAS after updating it, so the table reflects
        // the device state after deletion.
        dummyDevice.mainFrame.snapshotMaintainPane.initBATTableModel(this.getOwnBAS().update());
        dummyDevice.mainFrame.m_freezeDlg.setVisible(false);
    }
    

    /**
     * First clears volume pairs whose sync has completed. It then calls deleteAllBATs with this
     * BAT's SAS, BAS and BAT UIDs and rebuilds the table. Next it finds or creates a destination
     * SMS for the owning BAS's logical drive and partition and a source SMS for this BAT, pairs
     * them in a new SMP, names it and starts the copy. An AgentException or EIException from
     * deleteAllBATs is logged and rethrown, so no pair is built.
     */
    public void rollback() throws AgentException, EIException, SnapshotException, IOException, Exception{
        DummySMS destSMS = null, srcSMS = null;
        DummySMP dSMP = null;
        
        delVolPair( realBAT.getBATUid() );
        
        try {
            dummyDevice.realDevice.deleteAllBATs( realBAT.getSASUid(), realBAT.getBASUid(), realBAT.getBATUid() );
        } catch (AgentException e) {
            e.printStackTrace();
            Tool.printDebugMsg(e);
            throw e;
        } catch (EIException e) {
            e.printStackTrace();
            Tool.printDebugMsg(e);
            throw e;
        }
        dummyDevice.mainFrame.snapshotMaintainPane.initBATTableModel(this.getOwnBAS().update());
        
        // An SMS already registered for the BAS's drive and partition is reused; only when the
        // lookup gives null is a new one created. A creation failure is logged, and destSMS then
        // stays null.
        if( (destSMS=dummyDevice.getSMS(this.getOwnBAS().realBAS.getLdLvId(),
                this.getOwnBAS().realBAS.getPartitionIndex())) == null)
            try {
                destSMS = DummySMS.create( realBAT.getSASUid(), this.getOwnBAS().realBAS.getLdLvId(),
                        this.getOwnBAS().realBAS.getPartitionIndex(), 0, 0, 0, dummyDevice);
            } catch (Exception ex) {
                ex.printStackTrace();
                Tool.printDebugMsg(ex);
            }
        // The source side is found the same way, keyed by this BAT's UID.
        if( (srcSMS=dummyDevice.getSMSByBATUid( realBAT.getBATUid() )) == null)
            try {
                srcSMS = DummySMS.create( realBAT.getSASUid(), realBAT.getBATUid(), 0, 0, 0, dummyDevice);
            } catch (Exception ex) {
                ex.printStackTrace();
                Tool.printDebugMsg(ex);
            }
        // Pairs the BAT's SMS as source with the BAS volume's SMS as destination.
        dSMP = DummySMP.create( srcSMS, destSMS, dummyDevice);
        // set Volume Pair name
        int cnt = dummyDevice.mainFrame.getCurrentDevice().tabmodCopySMS.getRowCount();
        try {
            // The name is the localized prefix plus the current row count of the copy table: with
            // 3 rows it becomes "<prefix> 3". A failure here is only logged and does not stop the
            // copy.
            dSMP.realSMP.setName( dataServiceCode.preDefinedObjAttribute[0], dummyDevice.mainFrame.getProperty("SplitMirror_VolumeCopyName") + " " + String.valueOf(cnt) );
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
        
        // The freeze dialog is hidden before the copy is started.
        dummyDevice.mainFrame.m_freezeDlg.setVisible(false);
        dSMP.startCopy();
    }
    
    //TO remove VolPairs when copy succeeds
    private void delVolPair(long BATUid) {
        // Scans every BAT registered on the device, not only this one. For each BAT whose SMS has
        // an SMP reporting syncComplete, it deletes the SMP, then the source SMS, then the
        // destination SMS. The first exception ends the whole scan and is only logged.
        DummySMS srcSms = null, destSms = null;
        DummySMP smp = null;
        boolean copyComplete = false;

        try{
            Iterator i = dummyDevice.BATs.values().iterator();
            while(i.hasNext())
            {
                DummyBAT dBAT = (DummyBAT)i.next();
                if( (srcSms=dummyDevice.getSMSByBATUid( dBAT.realBAT.getBATUid() )) != null){
                    if( (smp=srcSms.getSMP()) != null ){
                        copyComplete = smp.realSMP.syncComplete();
                                if (copyComplete ){
                    	            smp.delMe();
                    	            srcSms.delMe();
                    	    
                    	            // The destination is read from the SMP object after its delMe;
                    	            // the Java reference is still held at this point.
                    	            if( (destSms=smp.getDestSMS()) != null )	
                    	                destSms.delMe();
                                }
                    	        }
                }
            }
        } catch(Exception ex){
    	    ex.printStackTrace();
    	    Tool.printDebugMsg(ex);
        }
    }

    /**
     * One step of a bulk deletion. It first clears completed volume pairs, sends the delete, and
     * polls while the status is 3. It never refreshes the table or hides the dialog; endMultiDelMe
     * does that once after the last BAT.
     */
    public void duringMultiDelMe( boolean multiple, boolean showMsg ) throws AgentException, EIException
    {
        int p = 0;
        boolean reTry = false;
        
        delVolPair( realBAT.getBATUid() );
        
        if( showMsg )   //if no need to showMsg then needn't to update dlg's createBAT message
        dummyDevice.mainFrame.m_freezeDlg.setMsg(
            dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID")
                .replaceAll("#SIID#", realBAT.getBATIdString()) + " (" + p + "%)");
                
        // With multiple set, an EIException with status 1 waits 1.5 s and retries, with no retry
        // limit. Any other EIException in multiple mode is swallowed and polling still follows.
        // When multiple is false, every EIException is rethrown before any polling.
        do {
            reTry = false;
            try {
                realBAT.delMe();
            } catch (EIException ei) {
                if(multiple == true && ei.status == 1)
                {
                    reTry = true;
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    //rethrow the exception if NOT multiple delete or other errors
                    if( multiple == false )
                        throw ei;
                    reTry = false;
                }
            }
        } while (reTry);

        // Failures during polling are only logged, and deleting is still set below.
        try {
            realBAT.device.refreshEIObjectData(realBAT);
            
            // status 3: BAT is being deleted
            while(realBAT.getStatus()== 3)
            {
                p = realBAT.getCompletePercentage();
                if( realBAT.isActive() || realBAT.getActActualTime() > 0) {
                    if( showMsg )   //if no need to showMsg then needn't to update dlg's createBAT message
                    dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID").replaceAll("#SIID#", realBAT.getBATIdString()) + " (" + p + "%)");
                }
                
                Thread.sleep(500);
                System.out.println("polling bat deletion ...");
                realBAT.device.refreshEIObjectData(realBAT);
            }
            if(  p !=0 ){
                if( showMsg )   //if no need to showMsg then needn't to update dlg's createBAT message
                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBATWithID").replaceAll("#SIID#", realBAT.getBATIdString()) + " (100%)");
            }
        
        } catch (Exception e) {
            Tool.printDebugMsg("", e); 
        }
        this.deleting = true;
    }
    /**
     * An exception from rebuilding the table is only printed; the freeze dialog is hidden either
     * way.
     */
    public void endMultiDelMe(){ // should be last one in multiple deleting.
        try {
            dummyDevice.mainFrame.snapshotMaintainPane.initBATTableModel(this.getOwnBAS().update());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dummyDevice.mainFrame.m_freezeDlg.setVisible(false);
    }
    
    
    @Override
    public String toString()
    {
        // Uses upper-case hex, unlike the lower-case map key: UID 255 prints as "BAT: FF".
        return "BAT: " + Long.toString(realBAT.getBATUid(), 16).toUpperCase();
    }
    

    /**
     * Activates the owning BAS on the device with the given purge ID and returns the value from
     * setBASActive. It does no host flush or lock itself; lock and unlock are separate methods.
     */
    public long act(int purgeId) throws AgentException, EIException{

        long setActBATID = -1;
        System.out.println("Take a snapshot of source volume...");
        dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_TakeSnapshotSV"));
        setActBATID = dummyDevice.realDevice.setBASActive(this.getOwnBAS().realBAS.getSASUid(), this.getOwnBAS().realBAS.getBASUid(), 0, purgeId);
        
        return setActBATID; 
    }
    
    
    /**
     * Asks the host agent to flush and lock the source LUN of the owning BAS. The returned bytes
     * are what unlock takes to release it.
     */
    public byte[] lock() throws AgentException, SnapshotException, IOException{
        // Require the host to flush cache and lock the file system of the source volume
        DummyBAS dBAS = this.getOwnBAS();
        Agent agent = this.dummyDevice.realDevice.getAgent();
        jalterix.snapshot.SnapshotCmd snap_cmd = new jalterix.snapshot.SnapshotCmd(agent);
        jalterix.dataService.BAS ownBAS = dBAS.realBAS;
        System.out.println("Flush source volume....");
        dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("SplitMirror_Msg_FlushSV"));
        return snap_cmd.lockHostLunByBAS(ownBAS, true);
    }
    
    
    /**
     * Builds its own SnapshotCmd, so the byte array from lock is the only thing shared with that
     * call.
     */
    public void unlock( byte[] vol ) throws AgentException, SnapshotException, IOException{

        Agent agent = this.dummyDevice.realDevice.getAgent();
        jalterix.snapshot.SnapshotCmd snap_cmd = new jalterix.snapshot.SnapshotCmd(agent);
        System.out.println("Unlock volume ...");
            
            snap_cmd.unLockHostLunByBAS( this.getOwnBAS().realBAS, vol );
    }
    
    
    // for single snapshot, snapshot scheduler
    public long setAct() throws AgentException, EIException{

        // Returns the setBASActive result, or -1 when refused or failed. It checks the free
        // activation count, resolves a purge ID, and then activates. With an out-of-band agent it
        // activates directly; otherwise it runs flush-and-lock, activate, then unlock.
        long setActBATID = -1;
        DummyBAS dBAS = this.getOwnBAS();
        
        // With no activation slot left, it warns and returns -1 without contacting the device.
        if( dummyDevice.getAvailableActivatedBATCnt() == 0 ){
            dummyDevice.mainFrame.msg.showMessageDialog(
                    dummyDevice.mainFrame.getProperty("configSnapshot_takeSnapshotFailed"),
                    dummyDevice.mainFrame.getProperty("MessageTitleWarning"),
                    JOptionPane.OK_OPTION );
            return -1;
        }
        
        try{
            // Stays 0 when the product level is not 2 or the schedule lookup throws. That failure
            // is logged, and activation still goes ahead.
            int purgeId = 0;
            try{
                //only can get backup schedule when product level is 2
                if( dummyDevice.getProductLevel() == 2 )
                {
                    ArrayList backs = dummyDevice.realDevice.getBackupSchedule(dBAS.realBAS);
                    if(backs.size()==0)
                    {
                        //set default purge policy
                        BackupSchedule backup = BackupSchedule.createEmpty();
                        // Installs a default prune-only schedule. The list is then read again from
                        // the device, so the purge ID comes from the device's copy rather than the
                        // local object.
                        backup.setPruneOnly(4233600, 0);
                        dBAS.realBAS.backups.clear();
                        dBAS.realBAS.backups.add(backup);
                        System.out.println("Set purge policy ...");
                        dummyDevice.realDevice.setBackupSchedule(dBAS.realBAS);
                    }
                    
                    BackupSchedule sche = (BackupSchedule)dummyDevice.realDevice.getBackupSchedule(dBAS.realBAS).get(0);
                    purgeId = sche.uid;
                }
            } catch(Exception ex){
                Tool.printDebugMsg("can't get purgeId!!! " + ex.toString());
                System.out.println("can't get purgeId!!!");
                ex.printStackTrace();
            }
            
            // When the agent is not in-band, there is no host flush or lock step.
            if( dummyDevice.realDevice.getAgent().inband == false) {
                dummyDevice.mainFrame.m_freezeDlg.setMsg("Take a snapshot of source volume...");
                setActBATID = dummyDevice.realDevice.setBASActive(this.getOwnBAS().realBAS.getSASUid(), this.getOwnBAS().realBAS.getBASUid(), 0, purgeId);
            return setActBATID;
            }

            Agent agent = dummyDevice.realDevice.getAgent();
            jalterix.snapshot.SnapshotCmd snap_cmd = new jalterix.snapshot.SnapshotCmd(agent);
            jalterix.dataService.BAS ownBAS = dBAS.realBAS;
        
            byte[] retVol = null;
            try {
                System.out.println("Flush source volume....");
                // 1. Require the host to flush cache and lock the file system of the source volume
                dummyDevice.mainFrame.m_freezeDlg.setMsg("Flush source volume...");
                retVol = snap_cmd.lockHostLunByBAS( ownBAS, true);
                
                // 2. Set the destination BAT to activated state
                System.out.println("Take a snapshot of source volume....");
                System.out.println("Set image activate");
                dummyDevice.mainFrame.m_freezeDlg.setMsg("Take a snapshot of source volume...");
                // The finally block unlocks even if setBASActive throws, provided lock returned
                // data.
                try {
                    setActBATID= dummyDevice.realDevice.setBASActive(ownBAS.getSASUid(), ownBAS.getBASUid(), 0, purgeId);
                } finally {
                    // 3. Require the host to unlock the file system of the source volume
                    if(retVol != null)
                    {
                        System.out.println("Unlock volume ...");
                        snap_cmd.unLockHostLunByBAS( ownBAS, retVol );
                    }
                }
                return setActBATID;
            } catch (IOException iEx){
                iEx.printStackTrace();
                dummyDevice.mainFrame.m_freezeDlg.setMsg("Take a snapshot of source volume...");
                setActBATID= dummyDevice.realDevice.setBASActive(ownBAS.getSASUid(), ownBAS.getBASUid(), 0, purgeId);
                if(retVol != null)
                {
                    System.out.println("Unlock volume ...");
                    snap_cmd.unLockHostLunByBAS( ownBAS, retVol );
                }
                return setActBATID;
            } catch (SnapshotException sEx) {
                // Four status values each show their own error message (filter, flush failure,
                // file system locked, flush timeout) and return -1. Any other status returns
                // setActBATID, which is still -1 unless activation had already returned.
                if( sEx.status == 0xFFFE )
                    dummyDevice.mainFrame.msg.showMessageDialog(
                            dummyDevice.mainFrame.getProperty("configSnapshot_filterError"),
                            dummyDevice.mainFrame.getProperty("MessageTitleError"),
                            JOptionPane.OK_OPTION );
                else if( sEx.status == 0xFFFD )
                    dummyDevice.mainFrame.msg.showMessageDialog(
                            dummyDevice.mainFrame.getProperty("configSnapshot_flushFail"),
                            dummyDevice.mainFrame.getProperty("MessageTitleError"),
                            JOptionPane.OK_OPTION );
                else if( sEx.status == 0xFFFC )
                    dummyDevice.mainFrame.msg.showMessageDialog(
                            dummyDevice.mainFrame.getProperty("configSnapshot_fsLocked"),
                            dummyDevice.mainFrame.getProperty("MessageTitleError"),
                            JOptionPane.OK_OPTION );                    
                else if( sEx.status == 0xFFFB )
                    dummyDevice.mainFrame.msg.showMessageDialog(
                            dummyDevice.mainFrame.getProperty("configSnapshot_flushTimeout"),
                            dummyDevice.mainFrame.getProperty("MessageTitleError"),
                            JOptionPane.OK_OPTION );
                else 
                    return setActBATID;
                
                return -1;
            }
        } catch(Exception ex){
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
            dummyDevice.mainFrame.msg.showMessageDialog(
                    dummyDevice.mainFrame.getProperty("configSnapshot_takeSnapshotFailed"),
                    dummyDevice.mainFrame.getProperty("MessageTitleError"),
                    JOptionPane.OK_OPTION );
            return -1;
        }
    }
    
    /**
     * Resolves the purge ID with the same schedule logic as setAct, but its exceptions propagate
     * to the caller. Below product level 2 it returns 0 without contacting the device.
     */
    public int ownBASSetPurge() throws AgentException,EIException{
        int purgeId = 0;
        DummyBAS dBAS = this.getOwnBAS();
        if( dummyDevice.getProductLevel() == 2) {
             ArrayList backs = dummyDevice.realDevice.getBackupSchedule(dBAS.realBAS);
             if(backs.size()==0) //set default purge policy
             {
                 BackupSchedule backup = BackupSchedule.createEmpty();
                 backup.setPruneOnly(4233600, 0);
                 dBAS.realBAS.backups.clear();
                 dBAS.realBAS.backups.add(backup);
                 System.out.println("Set purge policy ...");
                 dummyDevice.realDevice.setBackupSchedule(dBAS.realBAS);
             }
             // If the device still reports no schedule here, get(0) throws
             // IndexOutOfBoundsException to the caller.
             BackupSchedule sche = (BackupSchedule)
                     dummyDevice.realDevice.getBackupSchedule(dBAS.realBAS).get(0);
             purgeId = sche.uid;
        }
        return purgeId;
    }
    
    /**
     * Checks whether the volume pair of this BAT is split, has update tracking disabled and is syncing.
     * @return true if all of these hold
     */
    public boolean volCopy(){
        // Also returns false when this BAT has no SMS or its SMS has no SMP.
        boolean rc = false;
        DummySMP smp = null;
        // find
        if( (smp=this.getVolPair()) == null)
            return rc;

            if( smp.realSMP.isVolSplit() ) {
            if( smp.realSMP.disableUpdateTracking() ) {
                if( smp.realSMP.syncIsInProgress() ) {
                    rc=true;
                }
            }
        }
        return rc;
    }
    
    /**
     * get current BAT's SMP.
     * @return existing SMP, or null if none
     */
    public DummySMP getVolPair(){
        DummySMS src = null;
        DummySMP ret = null;
        
        // 1. find the source volume (SMS)
        if( (src=this.dummyDevice.getSMSByBATUid(this.realBAT.getBATUid())) != null) {
            // 2. find existent SMP
            DummySMP tmp = null;
            tmp = src.getSMP();
            if ( tmp != null ) {
                ret = tmp;      
            }
        }

        return ret;
    }
    
    /**
     * Linear scan of the device's BASs comparing ID strings with this BAT's BAS ID. The first
     * match wins, and null is returned if none matches.
     */
    public DummyBAS getOwnBAS()
    {
        Iterator i = dummyDevice.BASs.values().iterator();
        while(i.hasNext())
        {
            DummyBAS bas = (DummyBAS)i.next();
            if( bas.realBAS.getBASIdString().equals( realBAT.getBASIdString()) )
                return bas;
        }

        return null;
    }   

    /**
     * The op name is matched case-insensitively against "delete", "map", "activate" and
     * "rollBack".
     */
    public int getCodeOfCanDoOp(String op){
        int code = -1;
        if (op.equalsIgnoreCase("delete")) {
            // case 3 : There are some snapshot images that are remapped to some host channels 
            if( this.getLunMap().size() > 0 ){
                // For delete, an existing LUN mapping takes precedence over a rollback in
                // progress.
                code = this.CODE_MAPPED;
            } else if( this.getOwnBAS().rollBack() ){ 
                code = this.CODE_ROLLBACK_IN_PROGRESS;
            } else {
                // case 1 : meet all the conditions need to delete snapshot image
                code = this.CODE_ALLOW;
            }
        } else if (op.equalsIgnoreCase("map")) {
            // For map, the result depends only on the device's answer for the owning BAS's UID.
            if ( this.dummyDevice.getCanBATMap( this.getOwnBAS().realBAS.getBASUid() ) ) {
                code = CODE_ALLOW;
            } else {
                code = CODE_DENY;
            }
        } else if (op.equalsIgnoreCase("activate")) {
            // Starts as allowed. smallIndex becomes the lowest index among this BAS's BATs that
            // are inactive and have no activation time, capped at 28. For example, with such BATs
            // at indices 5 and 7, smallIndex is 5, so BAT 7 is denied. The checks then apply in
            // order: already activated, BAT count at the BAS maximum, not the smallest index.
            code = CODE_ALLOW;
            DummyBAS ownBAS = this.getOwnBAS();
            ArrayList batListOfOwnBAS = ownBAS.getBelongBAT();
            int smallIndex = 28;
            Iterator i = batListOfOwnBAS.iterator();
            while( i.hasNext() ) {
                DummyBAT bat = (DummyBAT)i.next();
                if( bat.realBAT.isActive() == false && 
                    bat.realBAT.getActActualTime() == 0 &&
                    bat.realBAT.getIndexOfBAT() < smallIndex )
                    smallIndex = bat.realBAT.getIndexOfBAT();
            }
            
            if( realBAT.isActive() || realBAT.getActActualTime() > 0) {
                // case 3 : Already Activated
                code = CODE_ACTIVATED;
            } else if(batListOfOwnBAS.size() >= ownBAS.realBAS.getMaximumNumOfBAT() ) {
                // case 4 : BAT count on 1 BAS reaches max
                code = CODE_REACH_MAX_BAT_CNT;
            } else if( realBAT.getIndexOfBAT() != smallIndex) {
                // case 5 : only the smallest inactive index in BAS can be active.
                code = CODE_DENY;
            }
        } else if (op.equalsIgnoreCase("rollBack")) {
            // Later checks overwrite earlier ones, so the priority is TARGET_MAPPED over
            // IN_PROGRESS over BATS_UNMAP over ALLOW. If a later BAT is mapped and the BAS is also
            // mapped, the result is 7.
            code = CODE_ALLOW;

            // case 3 : some snapshot images following this snapshot image are still mapped
            Iterator i = this.dummyDevice.BATs.values().iterator();
            while( i.hasNext() ) {
                DummyBAT bat = (DummyBAT)i.next();
                // Compares activation times across every BAT on the device, not just this BAS's,
                // and stops at the first later BAT that is mapped.
                if( bat.realBAT.getActActualTime() > this.realBAT.getActActualTime() && bat.getLunMap().size()>0 ) {
                    code = CODE_ROLLBACK_BATS_UNMAP;
                    break;
                }
            }

            // case 1 : The 'Roll Back' operation of the selected snapshot image is in progress
            if( this.getOwnBAS().rollBack() ) {
                code = CODE_ROLLBACK_IN_PROGRESS;
            }
            
            // case 2 : the target of 'Roll Back' is mapped
            if( this.getOwnBAS().getLunMap().size()>0 ) {
                code = CODE_ROLLBACK_TARGET_MAPPED;
            }
        }
        
        return code;
    }

    /**
     * Returns one int[4] per matching filter: physical channel, SCSI ID, LUN and filter position.
     * A filter matches when it sits on a mapped, extended LUN and its snapshotLVolId equals this
     * BAT's UID. The vector is empty when nothing matches.
     */
    public Vector getLunMap(){
        Vector mapTo = new Vector();
        Iterator chls = this.dummyDevice.HCs.entrySet().iterator();
        while( chls.hasNext() ){
            Map.Entry e = (Map.Entry) chls.next();
            DummyChannel chl = (DummyChannel) e.getValue();         
            if ( chl.pscsiid.isEmpty() == false || chl.sscsiid.isEmpty() == false ) {
                // Copying both maps into arrays lets one index j walk the primary IDs and then the
                // secondary ones. With 2 primary and 3 secondary, j=0..1 reads pids and j=2..4
                // reads sids[0..2].
                DummySCSIID pids[] = new DummySCSIID[ chl.pscsiid.size() ];
                DummySCSIID sids[] = new DummySCSIID[ chl.sscsiid.size() ];
                DummySCSIID scsi;
                chl.pscsiid.values().toArray( pids );
                chl.sscsiid.values().toArray( sids );
                for( int j=0; j < (chl.pscsiid.size()+chl.sscsiid.size()); j++){
                    scsi = j < chl.pscsiid.size() ? pids[j] : sids[j-chl.pscsiid.size()];     
                    DummySCSIID scsiid = scsi;
                    // The LUN range is inclusive at both ends, from lowlun to maxlun.
                    for (int i = DummySCSIID.lowlun; i <= DummySCSIID.maxlun; i++) {
                        DummyLun lun = scsi.dummylun[i];
                        
                        if (lun.mapped && lun.extended) {
                            // fIdx counts every filter, matching or not, so it gives the filter's
                            // position in the LUN's list.
                            int fIdx = 0;
                            Iterator filters = lun.Filters.iterator();
                            while( filters.hasNext() ){
                                DummyFilter filter = (DummyFilter) filters.next();
                                if ( filter.snapshotLVolId == this.realBAT.getBATUid() ) {
                                    int[] data = new int[4];
                                    data[0] = chl.getChannelPhysicalNum(); //RAIDChannel number
                                    data[1] = scsi.scsiid; //SCSI ID
                                    data[2] = lun.lunno; //LUN
                                    data[3] = fIdx; // position of the filter in the LUN's filter list
                                    mapTo.add(data);
                                }
                                fIdx++;
                            }
                        }
                    }
                }
            }
        }
        
        return mapTo;
    }
}
