/*
 * Wraps one SAS object of the real device and keeps the device's list model, table models and maps
 * of media extents, BASs and BATs in step with it. Construction, whether direct or through create,
 * polls the real SAS until its create/delete state leaves 0. It then loads the SAS's media
 * extents, runs mapping and initModels, and stores the wrapper in the device's SASs map. mapping
 * rebuilds the sorted belongMediaExtents list, from which getBelongLdLvs derives the member drives
 * and volumes used by the failure checks. bringOnline, recover and crearSuspectData forward to the
 * real SAS and then refresh through update.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.SAS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import veltevan.snapshot.SnapshotComparator;

public class DummySAS {
    /**
     * Owning device; its SASMEs, SMSs, BASs, BATs, LDs and LVs maps and its models are read and
     * changed by the methods below.
     */
    DummyDevice dummyDevice;
    public SAS realSAS;
    /**
     * When true, update returns at once without re-reading the real SAS.
     */
    boolean dummyMode;
    /**
     * DummySASMediaExtent objects of this SAS in their order within the SAS; initBelongMediaExtent
     * refills the list and delMe empties it.
     */
    ArrayList belongMediaExtents =new ArrayList();
    /**
     * true while this SAS is being deleted
     */
    public boolean deleting=false;

    /**
     * Result codes of getCodeOfCanDoOp; for reset it can also return the literal 2 when a BAT is
     * mapped.
     */
    public final static int CODE_ALLOW=1;
    public final static int CODE_LDLV_FATAL_FAIL=5;
    public final static int CODE_NO_BAS=6;
    public final static int CODE_DENY=15;


    // ----to create SAS ------------

    public static DummySAS create(long SASUid,
                                  long SASMEUid,
                                  int ldID,
                                  int partIdx,
                                  long MEOffset,
                                  long MESize,
                                  DummyDevice dummyDevice
                                  )
            throws AgentException, EIException, Exception{

        // The real device creates the SAS and returns it, and the constructor then waits on it and
        // registers the wrapper.
        return new DummySAS(dummyDevice,dummyDevice.realDevice.createAndGetSAS(SASUid,
                                                          ldID,
                                                          partIdx,
                                                          SASMEUid,
                                                          MEOffset,
                                                          MESize));
    }

    // --------to construct the SAS Object----
    public DummySAS(DummyDevice dummyDevice,SAS realSAS) throws AgentException, EIException, Exception {
        this.dummyDevice=dummyDevice;
        this.dummyMode=dummyMode;
        this.realSAS=realSAS;
        // p keeps the last percentage read, so the final 100% message appears only if some
        // progress was reported during the wait.
        int p=0;
        // Any exception in the wait, including an interrupted sleep, is printed, and construction
        // goes on to load the extents.
        try{
            // wait while the SAS creation is in progress
            while(this.realSAS.getCreateDeleteState() ==0)
            {
                // Every 500 ms the percentage goes to the freeze dialog, and the SAS data is
                // re-read so the loop condition sees the new state.
                p=this.realSAS.getCompletePercentage();

                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingSAS")+" ("+p+"%)");
                Thread.sleep(500);
                realSAS.device.refreshEIObjectData(realSAS);
            }
            if(p!=0)
                dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingSAS")+" (100%)");
        }
        catch(Exception exs){
            exs.printStackTrace();
        }
        // load the media extents of this SAS
        dummyDevice.realDevice.initAllMediaExtents(this.realSAS.getSASUid());

        // Runs after the real extents are loaded and before mapping, which reads the device's
        // SASMEs map to pick out this SAS's extents.
        dummyDevice.initDummySAS_ME();

        mapping();
        initModels();
        // Keyed by the uid in hex; for example, uid 255 is stored under ff. createBAS uses the
        // same scheme for BASs.
        dummyDevice.SASs.put(Long.toHexString(realSAS.getSASUid()),this);
    }


    /**
     * True as soon as one member drive or volume reports a fatal failure; an empty member list
     * gives false.
     */
    public boolean isLDLVFail()
    {
        ArrayList belongLdLvs=this.getBelongLdLvs();
        Iterator i=belongLdLvs.iterator();
        Object obj;
        DummyLD ld;
        DummyLV lv;
        while(i.hasNext())
        {
            obj=i.next();
            if(obj instanceof DummyLD){
                ld=(DummyLD)obj;
                if( ld.isFatalFail() )
                    return true;
            }
            else if(obj instanceof DummyLV){
                lv=(DummyLV)obj;
                if( lv.isFatalFail() )
                    return true;
            }
        }
        return false;
    }




    /**
     * dummy_ME's size>0
     * */
    public void initBelongMediaExtent() throws Exception {
        // Collects the extents whose SAS uid matches this SAS and that are not flagged as
        // deleting.
        belongMediaExtents.clear();
        Iterator i=dummyDevice.SASMEs.values().iterator();
        DummySASMediaExtent sasMEs;
        while(i.hasNext())
        {
            sasMEs=(DummySASMediaExtent)i.next();
            if(sasMEs.realSASMediaExtent.getSASUid()==this.realSAS.getSASUid() && !sasMEs.deleting )
            {
                belongMediaExtents.add(sasMEs);
            }

        }

        /*
         *---in case dummy_ME size No ready
         */
        Iterator i1=dummyDevice.SASMEs.values().iterator();
        DummySASMediaExtent sasME;
        while(i1.hasNext())
        {
            sasME=(DummySASMediaExtent)i1.next();
            // An extent with index, offset and size all 0 is taken as not yet filled in. It is
            // re-read every second with no time limit, and any update failure propagates. This
            // loop checks every extent in the device map, not only those collected above.
            while(sasME.realSASMediaExtent.getMediaExtentIndexInSAS()==0
                        && sasME.realSASMediaExtent.getLogicalOffsetOfBaseOfMediaExtent()==0
                        && sasME.realSASMediaExtent.getMediaExtentSize()==0)
            {
                try{
                    Thread.currentThread().sleep(1000);
                    sasME.update();
                }
                catch(Exception e){
                    throw e;
                }
            }
        }

//---order by SASMediaExtent
        SnapshotComparator c =new SnapshotComparator("sasMeIndex");
        // Sorts a copy with the sasMeIndex comparator and copies it back into the same list
        // object.
        ArrayList mesForSort=new ArrayList();
		int k=0;
		for(;k<belongMediaExtents.size();k++)
			mesForSort.add(belongMediaExtents.get(k));

		Collections.sort(mesForSort,c);
        belongMediaExtents.clear();
		belongMediaExtents.addAll(mesForSort);
    }

     /**
     * @return ArrayList of dummySASMediaExtent
     * */
    public ArrayList getBelongMediaExtent() {
        // Returns the live list rather than a copy, so callers see later changes made by
        // initBelongMediaExtent or delMe.
        return belongMediaExtents;
    }

    /**
     * @return DummyLD or DummyLV
     * */
    public Object getLdLv(int id){
        // Searches only the members of this SAS and returns null when none has the id. Drives are
        // listed before volumes, so a drive and a volume sharing an id resolve to the drive.
        Object ret=null;
        ArrayList belongLdLvs=this.getBelongLdLvs();
        DummyLD dLD;
        DummyLV dLV;
        Object o;
        Iterator i=belongLdLvs.iterator();
        while(i.hasNext())
        {
            o=i.next();
            if(o instanceof DummyLD)
            {
                dLD=(DummyLD)o;
                if(dLD.getId()==id){
                    ret=dLD;
                    break;
                }
            }
            else if(o instanceof DummyLV)
            {
                dLV=(DummyLV)o;
                if(dLV.getId()==id){
                    ret=dLV;
                    break;
                }
            }
        }
        return ret;

    }

    /**
     *
     * @param op
     * @return int
     * if can, return 1
     * if cannot, return the reason code.
     * the reason code are below:
     *      CODE_SAS_RO_HOSTLUN=2
        CODE_LDLV_FATAL_FAIL=5
        CODE_NO_BAS=6
     */
    public int getCodeOfCanDoOp(String op)
    {
        // For takeSnapshot, one fatally failed member drive or volume blocks the operation.
        if(op.equalsIgnoreCase("takeSnapshot") ){
            ArrayList belongLdLvs=this.getBelongLdLvs();
            DummyLD dLD;
            DummyLV dLV;
            Object o;
            Iterator i=belongLdLvs.iterator();
            while(i.hasNext())
            {
                o=i.next();
                if(o instanceof DummyLD)
                {
                    dLD=(DummyLD)o;
                    if( dLD.isFatalFail() )
                        return CODE_LDLV_FATAL_FAIL;
                }
                else if(o instanceof DummyLV)
                {
                   dLV=(DummyLV)o;
                   if( dLV.isFatalFail() )
                        return CODE_LDLV_FATAL_FAIL;
                }
            }
        }
        else if(op.equalsIgnoreCase("reset") )
        {
            // For reset, the result is 2 if any BAT of any BAS has a non-empty LUN map, else
            // CODE_NO_BAS when there is no BAS, else allowed.
            ArrayList belongBASs=this.getBelongBAS();
            DummyBAS dBAS;
            Iterator i=belongBASs.iterator();
            while(i.hasNext())
            {
                dBAS=(DummyBAS)i.next();
                boolean belongBATMapped=false;
                DummyBAT dBAT;
                ArrayList belongBATs=dBAS.getBelongBAT();
                Iterator j=belongBATs.iterator();
                while(j.hasNext())
                {
                    dBAT=(DummyBAT)j.next();
                    // The flag is tested before reading the next BAT, so scanning stops right
                    // after the first mapped one.
                    if(belongBATMapped)break;
                    belongBATMapped=dBAT.getLunMap().size()>0;
                }
                if(belongBATMapped) return 2;
            }
            if(belongBASs.size()==0) return DummySAS.CODE_NO_BAS;
        }
        // Any other op string, and the passing cases above, give CODE_ALLOW.
        return CODE_ALLOW;
    }


    /**
     * @return ArrayList of LD or LV
     * */
    public ArrayList getBelongLdLvs(){
        // Drives are added before volumes. A member appears once per matching extent, so a drive
        // holding two extents of this SAS is listed twice.
        ArrayList vols=new ArrayList();
        DummyLD Ld ;
        Iterator i = dummyDevice.LDs.values().iterator();
        while(i.hasNext()){
            Ld=(DummyLD)i.next();
            Iterator j=belongMediaExtents.iterator();
            DummySASMediaExtent dME;
            while(j.hasNext())
            {
                dME=(DummySASMediaExtent)j.next();
                if(Ld.getId()==dME.realSASMediaExtent.getLdLvId())
                    vols.add(Ld);
            }
        }
        DummyLV Lv ;
        Iterator i1 = dummyDevice.LVs.values().iterator();
        while(i1.hasNext()){
            Lv=(DummyLV)i1.next();
            Iterator j=belongMediaExtents.iterator();
            DummySASMediaExtent dME;
            while(j.hasNext())
            {
                dME=(DummySASMediaExtent)j.next();
                if(Lv.getId()==dME.realSASMediaExtent.getLdLvId())
                    vols.add(Lv);
            }
        }
        return vols;
    }

    // -------to extend SAS ---------
    public void setExtend(int ldID,
                          int partIdx,
                          long MEOffset,
                          long MESize) throws Exception{

        try{

            // Creates the new extent, then mapping re-reads the extents and the configuration pane
            // rebuilds its extent table; any error is printed and rethrown.
            DummySASMediaExtent.create(this,                            ldID,
                                                        partIdx,
                                                        MEOffset,
                                                        MESize,
                                                        dummyDevice);
            mapping();
            dummyDevice.mainFrame.snapshotCfgPane.initSasMeTableModel(this) ;

        }
        catch(Exception ee){
            ee.printStackTrace();
            throw ee;
        }

    }

    // -------to delete a exising SAS---------
    public void delMe() throws AgentException, EIException{
        // deleting is set before the real delete and cleared only when it fails with
        // AgentException or EIException; in that case no model is changed.
        dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingSAS"));

        deleting=true;
        try{
            realSAS.delMe();
        }
        catch(AgentException e)
        {
            deleting=false;
            throw e;
        }
        catch (EIException e1)
        {
            deleting=false;
            throw e1;
        }

        // After the device delete, the row whose column 2 holds this SAS id string is removed from
        // the SAS table.
        for (int i = 0; i < dummyDevice.tabmodSAS.getRowCount(); i++) {


            String sasid = (String) dummyDevice.tabmodSAS.getValueAt(
                    i, 2);

            if (sasid.equals(realSAS.getSASIdString())) {
                dummyDevice.tabmodSAS.removeRow(i);
                break;
            }
        }

        // Every list entry with the same SAS id string is taken out of the list model.
        Enumeration SASs = dummyDevice.lstmodSASlList.elements();
        DummySAS lsSAS ;
        while (SASs.hasMoreElements()) {
            lsSAS = (DummySAS) SASs.nextElement();
            if (lsSAS.realSAS.getSASIdString().equals(realSAS.getSASIdString())) {
                dummyDevice.lstmodSASlList.removeElement(lsSAS);
            }
        }

        // The media extent table is cleared completely, walking from the last row so the remaining
        // indexes stay valid.
        for (int i = dummyDevice.tabmodMediaExtent.getRowCount() - 1; i >= 0; i--) {
            dummyDevice.tabmodMediaExtent.removeRow(i);
        }

        // Extents are flagged as deleting, so initBelongMediaExtent of any SAS skips them, and
        // then the local list is emptied.
        Iterator i=belongMediaExtents.iterator();
        DummySASMediaExtent dMe;
        while(i.hasNext())
        {
            dMe=(DummySASMediaExtent)i.next();
            dMe.deleting=true;
        }
        belongMediaExtents.clear();

    }


// 判断LD/LV是否处于故障的状态
    public boolean isMemberFailure(){
        // Stops at the first member with a fatal failure; no members gives false.
        boolean ret=false;
        ArrayList belongLdLvs=this.getBelongLdLvs();
        DummyLD dLD;
        DummyLV dLV;
        Object o;
        Iterator i=belongLdLvs.iterator();
        while(i.hasNext())
        {
            o=i.next();
            if(o instanceof DummyLD)
            {
                dLD=(DummyLD)o;
                if( dLD.isFatalFail() ){
                    ret=true;
                    break;
                }
            }
            else if(o instanceof DummyLV)
            {
                dLV=(DummyLV)o;
                if( dLV.isFatalFail()  ){
                    ret=true;
                    break;
                }
            }
        }
        return ret;
    }



    /**
     * @return ArrayList of SMS
    */
    public ArrayList getBelongSMS(){
        // Matches SMS objects by SAS uid and skips those being deleted, whereas getBelongBAS
        // matches by SAS id string.
        ArrayList rc=new ArrayList();
        DummySMS sms;
        Iterator i=dummyDevice.SMSs.values().iterator();
        while(i.hasNext())
        {
         sms=(DummySMS)i.next();
         if(sms.realSMS.getSASUid()==this.realSAS.getSASUid() && !sms.deleting)
         {
             rc.add(sms);
         }
        }
        return rc;

    }
    /**
     * @return ArrayList of DummyBAS
    */
    public ArrayList getBelongBAS(){
        ArrayList rc=new ArrayList();
        DummyBAS dummy_MS;
        Iterator i=dummyDevice.BASs.values().iterator();
        while(i.hasNext())
        {
         dummy_MS=(DummyBAS)i.next();
         if(dummy_MS.realBAS.getSASIdString().equals(this.realSAS.getSASIdString()) && !dummy_MS.deleting)
         {
             rc.add(dummy_MS);
         }
        }
        return rc;
    }

    /**
     * @return ArrayList of dummyBAT
    */
    public ArrayList getBelongBAT(){
        // Each device BAT is compared against every BAS of this SAS by BAS id string and added
        // once per matching BAS.
        ArrayList belongBAS=this.getBelongBAS();
        ArrayList rc=new ArrayList();

        DummyBAT dummyBAT;
        Iterator i=dummyDevice.BATs.values().iterator();

        while(i.hasNext())
        {
            dummyBAT=(DummyBAT)i.next();
            for(int j=0;j<belongBAS.size();j++){
                DummyBAS dummy_MS=(DummyBAS)belongBAS.get(j);
                if(dummyBAT.realBAT.getBASIdString().equals(dummy_MS.realBAS.getBASIdString()) && !dummy_MS.deleting)
                {
                    rc.add(dummyBAT);
                }
            }
        }
        return rc;
    }

    public DummyBAS createBAS(int ldId, int partIndex, int dataBlkIndex, int maxBat) throws AgentException, EIException {
        // Creates the BAS on the real device for this SAS uid, registers it under its hex uid, and
        // then creates its BATs. The overload below differs only in passing showMsg to createBAT.
        DummyBAS dBAS = new DummyBAS(dummyDevice,
                dummyDevice.realDevice.createAndGetBAS(realSAS.getSASUid(), ldId, partIndex, dataBlkIndex, maxBat));
        dummyDevice.BASs.put(Long.toHexString(dBAS.realBAS.getBASUid()), dBAS);
        dBAS.createBAT();
        return dBAS;
    }

    public DummyBAS createBAS(int ldId, int partIndex, int dataBlkIndex, int maxBat, boolean showMsg)
            throws AgentException, EIException {
        DummyBAS dBAS = new DummyBAS(dummyDevice,
                dummyDevice.realDevice.createAndGetBAS(realSAS.getSASUid(), ldId, partIndex, dataBlkIndex, maxBat));
        dummyDevice.BASs.put(Long.toHexString(dBAS.realBAS.getBASUid()), dBAS);
        dBAS.createBAT(showMsg);
        return dBAS;
    }

    // removes all BATs and BASs belonging to this SAS
    public void setSASReset() throws AgentException, EIException {
        // For each BAS, its BATs are deleted first and then the BAS. batssize is read once, so a
        // BAS with several BATs uses duringMultiDelMe(true, true) for all of them, and a single
        // BAT uses (false, false).
        ArrayList belongBASs = getBelongBAS();
        for (int i = 0; i < belongBASs.size(); i++) {
            DummyBAS dBAS = (DummyBAS) belongBASs.get(i);
            ArrayList belongBATs = dBAS.getBelongBAT();
            int batssize = belongBATs.size();
            Iterator j = belongBATs.iterator();
            while (j.hasNext()) {
                DummyBAT dBAT = (DummyBAT) j.next();
                if (batssize > 1) {
                    dBAT.duringMultiDelMe(true, true);
                    continue;
                }
                dBAT.duringMultiDelMe(false, false);
            }
            dBAS.delMe();
        }
    }

    /**
     * refreshes the SAS data and its models
     */
    public DummySAS update() throws AgentException, EIException, Exception {
        // In dummy mode nothing is refreshed. Otherwise the real SAS is re-read, then mapping
        // rebuilds the extents and initModels the list and table rows.
        if (dummyMode) {
            return this;
        }
        else {
            realSAS.device.refreshEIObjectData(realSAS);
            //setShow
            mapping();
            //show
            initModels();
            return this;
        }
    }

    // ------------ Bring the SAS ONLINE -----------------
    public void bringOnline() throws AgentException, EIException, Exception{

            // If the real call throws, the exception propagates before update, so the models keep
            // their previous values; recover and crearSuspectData behave the same way.
            realSAS.bringOnline();
            update();
            initModels();
    }

    // ------------ Recover the SAS -----------------
    public void recover() throws AgentException, EIException, Exception{

            realSAS.recover();
            update();
            initModels();
    }

    // -------------- Clear Suspect of the SAS---------------
    public void crearSuspectData() throws AgentException, EIException, Exception{

             realSAS.clearSuspectData();
             update();
             initModels();
    }

    /**
     *
     * @return 状态的字符串
     */
    public String getStatusString()
    {
        // Builds a comma-terminated list, so an online, inconsistent SAS gives the online text, a
        // comma, the inconsistency text and a comma. The member failure label is fixed English,
        // while the others come from mainFrame properties.
        String ret="";
        if(realSAS.isOnline())
            ret=ret+dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOnline")+",";
        else
            ret=ret+dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOffline")+",";

        if(realSAS.isInconsistencies())
            ret=ret+dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusInconsistencies")+",";

        if(realSAS.isRecoveredButDataSuspected())
            ret=ret+dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusInconsistenciesRecovered")+",";


        if(this.isMemberFailure()){
            ret=ret+"Member LD/LV failure"+",";
        }

        return ret;
    }

    /**
     *
     * @return 状态的字符串
     */
    public String getMountStateString()
    {
        String ret="";
        // Only mount states 0 to 3 have a label, and each label ends with a comma; any other state
        // yields an empty string.
        switch(realSAS.getMountState())
        {
            case 0:
               ret=ret+dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateInProgress")+",";
               break;
            case 1:
               ret=ret+dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateSucceeded")+",";
               break;
            case 2:
               ret=ret+dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateFailed")+",";
               break;
            case 3:
               ret=ret+dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateDataSuspect")+",";
               break;
        }
        return ret;
    }


    public void mapping() throws Exception{
         // Adds this SAS to the list model only if no entry has the same SAS id string, then
         // rebuilds belongMediaExtents, which may wait or throw.
         boolean find=false;
            Enumeration SASs = dummyDevice.lstmodSASlList.elements();
            DummySAS lsSAS;
            while (SASs.hasMoreElements()) {
                lsSAS = (DummySAS) SASs.nextElement();
                if (lsSAS.realSAS.getSASIdString().equals(realSAS.getSASIdString())) {
            	    find=true;
                    break;
                }
            }
            if(!find)
                dummyDevice.lstmodSASlList.addElement(this);
            initBelongMediaExtent();
    }

    public void initModels(){
        /**
         *---lstmodSASlList---
         */
        DummySAS sas;
        // i is declared outside the loops so that, after the table search, it tells whether a row
        // matched.
        int i = 0;
        // An entry with this id is removed and this object appended, so the list holds the current
        // wrapper at its end.
        for (i = 0; i < dummyDevice.lstmodSASlList.getSize(); i++) {
            sas = (DummySAS) dummyDevice.lstmodSASlList.get(i);
            if (sas.realSAS.getSASIdString().equals(realSAS.getSASIdString())) {
                dummyDevice.lstmodSASlList.removeElement(sas);
                break;
            }
        }
        dummyDevice.lstmodSASlList.addElement(this);
        //---end of lstmodSASlList---

        /**
         *---tabmodSAS---
         */
        for (i = 0; i < dummyDevice.tabmodSAS.getRowCount(); i++) {
            String rowSASId = (String) dummyDevice.tabmodSAS.getValueAt(i, 2);
            if (rowSASId.equals(realSAS.getSASIdString())) {

                dummyDevice.tabmodSAS.setValueAt(String.valueOf(getStatusString()), i, 3);
                dummyDevice.tabmodSAS.setValueAt(String.valueOf(realSAS.getMaxMECount()), i, 4);
                dummyDevice.tabmodSAS.setValueAt(String.valueOf(realSAS.getDASsize()), i, 5);
                break;
            }
        }
        // i equals the row count only when no row matched, so a row is inserted at the end. Its
        // columns are the object, a blank, the id, status, maximum extent count and DAS size,
        // which lines up with columns 2 to 5 updated above.
        if (i == dummyDevice.tabmodSAS.getRowCount()){ //Not in tabmodSAS
            // Add a row in tabmodSAS
            Vector rowData = new Vector();
            rowData.addElement(this);
            rowData.addElement(" ");

            rowData.addElement(realSAS.getSASIdString());
            rowData.addElement(String.valueOf(getStatusString()));
            rowData.addElement(String.valueOf(realSAS.getMaxMECount()));
            rowData.addElement(String.valueOf(realSAS.getDASsize()));

            dummyDevice.tabmodSAS.insertRow(i, rowData);
        }
        //---end of tabmodSAS---

    }

}
