/*
 * Wraps a backend BAS object for the UI layer and keeps one row of the device's BAS table model in
 * step with it. The constructor polls the backend until creation finishes, writes or inserts the
 * table row, and registers the wrapper in the device's BASs map. bringOnline, recover and the
 * suspect-data methods forward to the backend object and then call update, which reloads backend
 * data and rewrites the row unless dummy mode is set. Lookup helpers scan the device's shared BAT,
 * SAS, LD, LV, SMS and channel maps. getCodeOfCanDoOp combines these lookups into a permission
 * code for delete, reset, takeSnapshot and map.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.BAS;
import jalterix.dataService.dataServiceCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import veltevan.snapshot.SnapshotComparator;

public class DummyBAS {

	DummyDevice dummyDevice;
	boolean dummyMode;

	public BAS realBAS;

	/**
	 * Result codes returned by getCodeOfCanDoOp; an operation name it does not recognise yields -1
	 * instead.
	 */
	public static final int CODE_ALLOW = 1;
	public static final int CODE_MAPPED = 2;
	public static final int CODE_NO_BAT = 3;
	public static final int CODE_REACH_MAX_BAT_CNT = 4;
	public static final int CODE_LDLV_FATAL_FAIL = 5;
	public static final int CODE_HAS_ACTIVATED_BAT_MEMBER = 6;
	public static final int CODE_DEST_NOT_SYNC_SPLIT = 7;
	public static final int CODE_ROLLBACK_IN_PROGRESS = 8;
	public static final int CODE_DENY = 15;
	/**
	 * Set to true just before the backend delete and reset to false only if that delete throws, so
	 * it stays true after a successful delMe.
	 */
	public boolean deleting = false;

	/**
	 * Asks the backend device to create the BAS and wraps the result; the constructor then blocks
	 * until the backend reports creation finished.
	 */
	public static DummyBAS create(long SASUid, long BASUid, long SASFileUid, int ldId, int partIdx, int dataBlkIndex, int maxBat, DummyDevice dummyDevice) throws AgentException, EIException {

		return new DummyBAS(dummyDevice, dummyDevice.realDevice.createAndGetBAS(SASUid, ldId, partIdx, dataBlkIndex, maxBat));
	}

	public DummyBAS(DummyDevice dummyDevice, BAS realBAS) throws AgentException, EIException {

		this.dummyDevice = dummyDevice;
		this.dummyMode = dummyDevice.mainFrame.dummyMode;
		this.realBAS = realBAS;

		// Holds the last reported percentage; if the loop never runs it stays 0 and the final 100%
		// message below is skipped.
		int p = 0;

		// poll while the BAS creation is still in progress
		while (this.realBAS.getCreatDeletState() == 0) {
			p = this.realBAS.getCompletePercentage();
			dummyDevice.mainFrame.m_freezeDlg
			.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAS")
						+" ("+p+"%)");
			try {
				// Waits half a second between polls; an interrupt is only printed and polling
				// continues.
				Thread.sleep(500);
			} catch(InterruptedException ie) {
				ie.printStackTrace();
			}

			//refresh
			String msg = null;

			msg = "polling bas creation ...";

			System.out.println(msg);

			msg = "SAS id:" + realBAS.getSASIdString() + " bas id:" + realBAS.getBASIdString();
			System.out.println(msg);

			((BAS)this.realBAS).device.refreshEIObjectData(realBAS);
		}

		if(p!=0)
			dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingBAS")+" (100%)");

		initModels();

		// Registration comes after the table row exists; the key is the UID in hex, e.g. UID 255
		// gives "ff", and a later wrapper with the same UID replaces this entry.
		dummyDevice.BASs.put(Long.toHexString(this.realBAS.getBASUid()), this);
	}

	public DummyBAS update() throws AgentException, EIException {

		// In dummy mode nothing is refreshed and the table row is left as it is.
		if(dummyMode)
			return this;

		//refresh
		((BAS)realBAS).device.refreshEIObjectData(realBAS);

		//init model data
		initModels();

		return this;
	}

	public void bringOnline() throws AgentException, EIException {

		realBAS.bringOnline();
		update();
	}

	/**
	 * Resolves the BAS's volume through getLdLv; false when no LD or LV has that id.
	 */
	public boolean isLDLVFail() {

	    Object basVol = getLdLv(realBAS.getLdLvId());

    	if(basVol!=null) {

		    if (basVol instanceof DummyLD) {
		    	DummyLD ld = (DummyLD)basVol;
		        if (ld.isFatalFail())
		       		return true;
		    }
		    else if (basVol instanceof DummyLV) {
		    	DummyLV lv = (DummyLV)basVol;
		        if (lv.isFatalFail())
		       		return true;
		    }
    	}

		return false;
    }

	/**
	 * An LD is checked through the wrapper's isShutdown, an LV through its backend object's
	 * isShutdown.
	 */
	public boolean isLDLVShutdown() {

	    Object basVol = getLdLv(realBAS.getLdLvId());

    	if(basVol!=null) {

		    if (basVol instanceof DummyLD) {
		    	DummyLD ld = (DummyLD)basVol;
		        if (ld.isShutdown())
		       		return true;
		    }
		    else if (basVol instanceof DummyLV) {
		    	DummyLV lv = (DummyLV)basVol;
		        if (lv.realLV.isShutdown())
		       		return true;
		    }
    	}

		return false;
    }

	public void recover() throws AgentException, EIException {

		realBAS.recover();
		update();
	}

	public void crearSuspectData() throws AgentException, EIException {

		realBAS.clearSuspectData();
		update();
	}

	public void recoverOwnedSAS() throws AgentException, EIException {

		realBAS.recoverOwnedSAS();
		update();
	}

	public void crearSuspectDataOwnedSAS() throws AgentException, EIException {

		realBAS.clearSuspectDataOwnedSAS();
		update();
	}

	/**
	 * Finds the row whose column 2 equals this BAS's id string and rewrites columns 3 to 11; if no
	 * row matches, the loop ends with i equal to the row count and a new row is appended there.
	 * Column 0 of a new row holds this wrapper, which delMe relies on when removing rows.
	 */
	public void initModels() {

		int i=0;
		for(i=0; i<dummyDevice.tabmodBAS.getRowCount(); i++) {

			String rowBASId = (String)dummyDevice.tabmodBAS.getValueAt(i, 2);
			// Column 2 must hold a String or the cast throws.
			if (!rowBASId.equals(realBAS.getBASIdString()))
				continue;

			dummyDevice.tabmodBAS.setValueAt(realBAS.getSASIdString(), i, 3);
			dummyDevice.tabmodBAS.setValueAt(realBAS.getName(), i, 4);
			dummyDevice.tabmodBAS.setValueAt(realBAS.getLdLvIdString(), i, 5);
			// A partition index of -1 is shown as "N/A"; any other index is stored as an Integer.
			dummyDevice.tabmodBAS.setValueAt(realBAS.getPartitionIndex() != -1 ? (Object)(new Integer(realBAS.getPartitionIndex())) : (Object)(new String("N/A")), i, 6);
			// Shows activated-and-valid BATs against the global limit, e.g. "2 / 4".
			dummyDevice.tabmodBAS.setValueAt(realBAS.getCurrentActivatedAndValidBATCnt()+ " / "+getGlobalMaxActBATCount(), i, 7);
			dummyDevice.tabmodBAS.setValueAt(realBAS.isActive() ? "Yes" : "No", i, 8);

			Vector mapTo = getLunMap();

			if(mapTo.size()>0)
				dummyDevice.tabmodBAS.setValueAt("Y", i, 9);
			else
				dummyDevice.tabmodBAS.setValueAt("N", i, 9);

			dummyDevice.tabmodBAS.setValueAt(realBAS.getComment(), i, 10);
			dummyDevice.tabmodBAS.setValueAt(getMountStateString(), i, 11);

			// Stopping here keeps i below the row count, so the insertion branch below is skipped.
			break;
		}

		if (i == dummyDevice.tabmodBAS.getRowCount()) {

			Vector rowData = new Vector();
			rowData.addElement(this);
			rowData.addElement(" ");
			rowData.addElement(realBAS.getBASIdString());
			rowData.addElement(realBAS.getSASIdString());
			rowData.addElement(realBAS.getName());
			rowData.addElement(realBAS.getLdLvIdString());
			rowData.addElement((realBAS.getPartitionIndex() != -1) ? (Object)(new Integer(realBAS.getPartitionIndex())) :
													(Object)(new String("N/A")));
			rowData.addElement(realBAS.getCurrentActivatedAndValidBATCnt()+ " / "+getGlobalMaxActBATCount());
			rowData.addElement(realBAS.isActive() ? "Yes" : "No");

			Vector mapTo = getLunMap();

			if(mapTo.size()>0)
				rowData.addElement("Y");
			else
				rowData.addElement("N");

			rowData.addElement(realBAS.getComment());
			rowData.addElement(getMountStateString());
			dummyDevice.tabmodBAS.insertRow(i, rowData);
		}
	}

	/**
	 * Gets the SMS for this BAS's volume and partition, then walks the owned BATs in batIndex
	 * order; the first BAT whose SMS is a source and whose pair's destination SMS UID equals that
	 * volume SMS's UID gives the pair. Returns null when no BAT qualifies or the volume has no
	 * SMS.
	 */
	public DummySMP getVolPair() {

		DummySMP ret = null;
		DummySMS src = null;
		DummySMP smp = null;
		DummySMS tmp = dummyDevice.getSMS(realBAS.getLdLvId(), realBAS.getPartitionIndex());
		ArrayList bats = getBelongBAT();

		Iterator i = bats.iterator();
		while (i.hasNext()) {
			DummyBAT tmpBAT = (DummyBAT)(i.next());
			src = dummyDevice.getSMSByBATUid(tmpBAT.realBAT.getBATUid());

			if (src != null)
				if (src.isSrcSMS()) {
					smp = src.getSMP();
					if (smp != null && tmp != null)
						if (smp.realSMP.getDstSMSUid() == tmp.realSMS.getSMSUid()) {
							ret = smp;
							break;
						}
				}
		}

		return ret;
	}

	/**
	 * True only when a pair exists and isVolSplit, disableUpdateTracking and syncIsInProgress all
	 * return true; short-circuit evaluation means each later call is made only if the earlier ones
	 * returned true.
	 */
	public boolean rollBack() {

		boolean rc = false;
		DummySMP smp = null;

		if ((smp = getVolPair()) != null)
			if ((smp.realSMP.isVolSplit()
			&& smp.realSMP.disableUpdateTracking())
			&& smp.realSMP.syncIsInProgress())
				rc = true;

		return rc;
	}

	/**
	 * A rollback label replaces the mount state entirely; mount states 0 to 3 each give one label
	 * with a trailing comma, and any other state gives an empty string.
	 */
	public String getMountStateString() {

		String ret = "";

		if (rollBack())
			ret += dummyDevice.mainFrame.getProperty("configSnapshot_rollback");
		else {

			switch (realBAS.getMountState()) {
				case 0 :
					ret += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateInProgress")+",";
					break;
				case 1 :
					ret += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateSucceeded")+",";
					break;
				case 2 :
					ret += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateFailed")+",";
					break;
				case 3 :
					ret += dummyDevice.mainFrame.getProperty("configSnspshot_sasMountStateDataSuspect")+",";
					break;
			}
		}

		return ret;
	}

	/**
	 * Sets the device I/O timeout to 2 before creating a BAT under this BAS; the new wrapper is
	 * not kept here.
	 */
	public void createBAT() throws AgentException, EIException {

		dummyDevice.setIOTimeout(2);
		new DummyBAT(dummyDevice, dummyDevice.realDevice.createAndGetBAT(realBAS.getBASUid(), 0L));
	}

	public void createBAT(boolean showMsg) throws AgentException, EIException {

		dummyDevice.setIOTimeout(2);
		new DummyBAT(dummyDevice, dummyDevice.realDevice.createAndGetBAT(realBAS.getBASUid(), 0L), showMsg);
	}

	/**
	 * Removes owned BATs in batIndex order except the last one when its actual activation time is
	 * 0. For example, with three BATs and the last at time 0, the first two are processed with
	 * (true, true). The SAS-owned table is then rebuilt if a SAS is selected, and the freeze
	 * dialog is hidden.
	 */
	public void setBASReset() throws AgentException, EIException {

		dummyDevice.setIOTimeout(4);
		dummyDevice.initDummyBAT();

		ArrayList belongBATs = this.getBelongBAT();
		// Captured once before the loop; the flags passed to duringMultiDelMe depend on whether
		// more than one BAT belonged at the start.
		int batssize = belongBATs.size();

		for(int i=0; i<belongBATs.size(); i++) {

			DummyBAT dBAT = (DummyBAT)(belongBATs.get(i));

			if(i==belongBATs.size()-1 && dBAT.realBAT.getActActualTime() == 0)
					break;

			if(batssize>1)
				dBAT.duringMultiDelMe(true, true);
			else
				dBAT.duringMultiDelMe(false, false);
		}

		if(dummyDevice.mainFrame.snapshotCfgPane.selectedSAS!=null)
			dummyDevice.mainFrame.snapshotCfgPane.initBasBelongSasTableModel(dummyDevice.mainFrame.snapshotCfgPane.selectedSAS);

		dummyDevice.mainFrame.m_freezeDlg.setVisible(false);
	}

	/**
	 * Matches on the SAS id string; returns null when no SAS in the device map matches.
	 */
	public DummySAS getOwnSAS() {

		Iterator i = dummyDevice.SASs.values().iterator();

		while(i.hasNext()) {

			DummySAS sas = (DummySAS)i.next();
			if(sas.realSAS.getSASIdString().equals(this.realBAS.getSASIdString()))
				return sas;
		}

		return null;
	}

    /**
     * Builds a comma-terminated list, e.g. the online label followed by a comma, plus one label
     * for each flag that is set.
     */
    public String getStatusString() {

    	String ret = "";

        if (realBAS.isOnline())
           ret += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOnline")+",";
        else
            ret += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusOffline")+",";

        if (realBAS.isInconsistencies())
            ret += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusInconsistencies")+",";

        if (realBAS.isRecoveredButDataSuspected())
            ret += dummyDevice.mainFrame.getProperty("configSnapshot_sasStatusInconsistenciesRecovered")+",";

        return ret;
    }

	/**
	 * Processes every owned BAT and drops its rows from the BAT table, then deletes the backend
	 * BAS, then drops this BAS's rows from both BAS tables.
	 */
	public void delMe() throws AgentException, EIException {

		dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_deletingBAS"));

		dummyDevice.initDummyBAT();

		ArrayList belongBATs = this.getBelongBAT();
		int batssize = belongBATs.size();

		for(int i=0; i<belongBATs.size(); i++) {

			DummyBAT dBAT = (DummyBAT)belongBATs.get(i);
			System.out.println("bat size:" +  belongBATs.size());
			if(batssize>1)
				dBAT.duringMultiDelMe(true, true);
			else
				dBAT.duringMultiDelMe(false, false);

			// Iterates backwards so removeRow does not shift rows that have not been visited yet;
			// column 0 must hold a DummyBAT.
			for(int j=dummyDevice.tabmodBAT.getRowCount()-1; j>=0; j--) {

				if(((DummyBAT)dummyDevice.tabmodBAT.getValueAt(j,0)).realBAT.getBATUid() == dBAT.realBAT.getBATUid())
					dummyDevice.tabmodBAT.removeRow(j);
			}
		}

		deleting = true;

		try {
			realBAS.delMe();
		} catch (AgentException ae) {
			deleting = false;
			throw ae;
		} catch (EIException ee) {
			deleting = false;
			throw ee;
		}

		// Table rows are only removed once the backend delete has succeeded; if it throws, they
		// stay and the exception propagates.
		for(int i=dummyDevice.tabmodBasBelongSas.getRowCount()-1; i>=0; i--) {

			if(((DummyBAS)dummyDevice.tabmodBasBelongSas.getValueAt(i,0)).realBAS.getBASUid() == realBAS.getBASUid())
				dummyDevice.tabmodBasBelongSas.removeRow(i);
		}

		for(int i=dummyDevice.tabmodBAS.getRowCount()-1; i>=0; i--) {

			if(((DummyBAS)dummyDevice.tabmodBAS.getValueAt(i,0)).realBAS.getBASUid() == realBAS.getBASUid())
				dummyDevice.tabmodBAS.removeRow(i);
		}
	}

	/**
	 * Reads the global attribute map (id 24) entry keyed by GlobalAttribute[1] and parses its
	 * string form; the entry must exist and be numeric or this throws.
	 */
	public int getGlobalMaxActBATCount() {

		return Integer.parseInt(dummyDevice.realDevice.dataManager.getEIObjectsInMap(24).
	    get(dataServiceCode.GlobalAttribute[1]).toString());
	}

	/**
	 * Returns a new list each call, containing BATs of this BAS not marked as deleting, sorted by
	 * batIndex.
	 */
	public ArrayList getBelongBAT() {

		ArrayList ret = new ArrayList();
		Iterator i = dummyDevice.BATs.values().iterator();

		while(i.hasNext()) {

			DummyBAT dBAT = (DummyBAT)i.next();
			if(dBAT.realBAT.getBASUid() == realBAS.getBASUid() && !dBAT.deleting)
				ret.add(dBAT);
		}

		SnapshotComparator c = new SnapshotComparator("batIndex");
		Collections.sort(ret, c);
		return ret;
	}

	/**
	 * A BAT counts if it is active or has a positive actual activation time.
	 */
	public int getActivedBATCount() {

		int cnt = 0;
		ArrayList belongBATs = getBelongBAT();

		for( int i = 0; i < belongBATs.size(); i ++){
			DummyBAT dBAT = (DummyBAT)(belongBATs.get(i));

			if(dBAT.realBAT.isActive() || dBAT.realBAT.getActActualTime()>0)
				cnt++;
		}

		return cnt;
	}

	/**
	 * LDs are searched first and LVs only when no LD matches, so an LD wins if both share an id;
	 * callers test the returned Object with instanceof.
	 */
	public Object getLdLv(int LdLvId) {

		Object rc = null;
		Iterator i;
		DummyLD LD;
		DummyLV LV;

		i = dummyDevice.LDs.values().iterator();

		while(i.hasNext()) {

			LD = (DummyLD)i.next();
			if(LD.getId() == LdLvId) {
				rc = LD;
				break;
			}
		}

		if(rc==null) {

			i = dummyDevice.LVs.values().iterator();

			while(i.hasNext()) {

				LV = (DummyLV)i.next();
				if(LV.getId() == LdLvId) {
					rc = LV;
					break;
				}
			}
		}

		return rc;
	}

	/**
	 * The operation name is compared case-insensitively, and an in-progress rollback is checked
	 * first for delete, reset and takeSnapshot.
	 */
	public int getCodeOfCanDoOp(String op) {

		int code = -1;

		ArrayList belongBATs = getBelongBAT();

		if(op.equalsIgnoreCase("delete")) {

			code = CODE_ALLOW;

			if (rollBack())
				return CODE_ROLLBACK_IN_PROGRESS;

			if(belongBATs.size() != 0) {

				int cnt = 0;
				Iterator i = belongBATs.iterator();

				while(i.hasNext()) {
				   DummyBAT dBAT = (DummyBAT)i.next();

				   if(dBAT.realBAT.isActive())
					   cnt++;

				   else if(dBAT.realBAT.getActActualTime() != 0)
					   cnt++;
				}

				if(cnt > 0) {
					code = CODE_HAS_ACTIVATED_BAT_MEMBER;
					return code;
				}
			}

			// Asks each owned BAT whether it can be deleted and returns CODE_MAPPED on the first
			// BAT that reports it; any other code from a BAT is ignored.
			for(int i=0; i<belongBATs.size(); i++) {

				int ret = -1;

				DummyBAT dBAT = (DummyBAT)(belongBATs.get(i));

				if(i==belongBATs.size()-1 && dBAT.realBAT.getActActualTime() != 0)
					break;

				ret = dBAT.getCodeOfCanDoOp("delete");

				if(ret == CODE_MAPPED)
					return CODE_MAPPED;
			}
		}

		else if(op.equalsIgnoreCase("reset")) {

			code = CODE_ALLOW;

			if (rollBack())
				return CODE_ROLLBACK_IN_PROGRESS;

			// The loop stops once one mapped BAT has been seen.
			boolean belongBATMapped = false;
			Iterator i = belongBATs.iterator();
			while(i.hasNext()) {
				DummyBAT dBAT = (DummyBAT)i.next();

				if(belongBATMapped)
					break;
				belongBATMapped = (dBAT.getLunMap().size() > 0);
			}

			// CODE_NO_BAT takes precedence over CODE_MAPPED, e.g. no activated BAT plus one mapped
			// BAT yields CODE_NO_BAT.
			if(this.getActivedBATCount() == 0)
				return	CODE_NO_BAT;
			else if(belongBATMapped)
				return CODE_MAPPED;
			else
				return CODE_ALLOW;
		}

		else if(op.equalsIgnoreCase("takeSnapshot")) {

			code = CODE_ALLOW;

			if (rollBack())
				return CODE_ROLLBACK_IN_PROGRESS;

		    Object basVol = getLdLv(realBAS.getLdLvId());
	    	if(basVol!=null) {

			    if (basVol instanceof DummyLD) {
			    	DummyLD ld = (DummyLD)basVol;
			        if (ld.isFatalFail()) {
			        	code = CODE_LDLV_FATAL_FAIL;
			        	return code;
			        }
			    }
			    else if (basVol instanceof DummyLV) {
			    	DummyLV lv = (DummyLV)basVol;
			        if (lv.isFatalFail()) {
			        	code = CODE_LDLV_FATAL_FAIL;
			        	return code;
			        }
			    }
	    	}

			if (code == CODE_ALLOW) {
				// For example, with a global limit of 4 and 4 activated BATs, the snapshot is
				// refused with CODE_REACH_MAX_BAT_CNT.
				int canActiveCount = getGlobalMaxActBATCount();
				int belongActivatedBATCnt = getActivedBATCount();
				if(belongActivatedBATCnt>= canActiveCount)
					code = CODE_REACH_MAX_BAT_CNT;
			}
		}

		else if(op.equalsIgnoreCase("map")) {

			DummySMS sms = null;
			code = CODE_ALLOW;
			int status = 0;

			// When the volume has no SMS, mapping is allowed; otherwise only an SMS status of 4
			// changes the result.
			if((sms = dummyDevice.getSMS(realBAS.getLdLvId(), realBAS.getPartitionIndex())) != null) {

				status = sms.canDoOp("map", -1);
				if(status == 4)
					return CODE_DEST_NOT_SYNC_SPLIT;
			}
		}

		return code;
	}

	/**
	 * Each entry is an int[4] holding the physical channel number, SCSI id, LUN number and filter
	 * index, or -1 for a plain mapping. Channels with no primary or secondary SCSI ids are
	 * skipped.
	 */
	public Vector getLunMap() {

		Vector mapTo = new Vector();

		Iterator chls = dummyDevice.HCs.entrySet().iterator();

		while(chls.hasNext()) {

			Map.Entry e = (Map.Entry)chls.next();
			DummyChannel chl = (DummyChannel)(e.getValue());

			if(chl.pscsiid.isEmpty() && chl.sscsiid.isEmpty())
				continue;

			DummySCSIID[] pids = new DummySCSIID[chl.pscsiid.size()];
		   	DummySCSIID[] sids = new DummySCSIID[chl.sscsiid.size()];

		   	chl.pscsiid.values().toArray(pids);
		   	chl.sscsiid.values().toArray(sids);

		   	// One index covers both arrays, primary first: with 2 primary and 3 secondary ids, j =
		   	// 0 and 1 pick pids, and j = 2 to 4 pick sids[0] to sids[2].
		   	for(int j=0; j<(chl.pscsiid.size()+chl.sscsiid.size()); j++) {

		    	DummySCSIID scsi = null;

		    	if(j<chl.pscsiid.size())
		    		scsi = pids[j];
		    	else
		    		scsi = sids[(j-chl.pscsiid.size())];

		    	// Scans LUNs from lowlun to maxlun inclusive, looking only at mapped ones.
		    	for(int i=DummySCSIID.lowlun; i<=DummySCSIID.maxlun; i++) {

				 DummyLun lun = scsi.dummylun[i];
				 if(lun.mapped) {

				  if(!lun.extended) {

				   // A plain LUN matches when its LD or LV id equals this BAS's volume id and the
				   // partition matches.
				   if((lun.logicalDriveID == realBAS.getLdLvId()
				     || lun.logicalVolumeID == realBAS.getLdLvId())
				   && lun.partitionno == realBAS.getPartitionIndex()) {

				    int[] data = new int[4];
				    data[0] = chl.getChannelPhysicalNum();
				    data[1] = scsi.scsiid;
				    data[2] = lun.lunno;
				    data[3] = -1;
				    mapTo.add(data);
				   }
				  }

				  else {

					  // fIdx counts every filter, matching or not, so the stored index is the
					  // filter's position in lun.Filters.
					  int fIdx = 0;
					  Iterator filters = lun.Filters.iterator();

					  while(filters.hasNext()) {

						  DummyFilter filter = (DummyFilter)filters.next();
						  if(  (filter.logicalDriveId == realBAS.getLdLvId()
							   || filter.logicalVolumeId == realBAS.getLdLvId())
							   && filter.partitionNo == realBAS.getPartitionIndex()) {

							  // filters that map one of this BAS's own BATs are not counted
							  ArrayList belongBATs = getBelongBAT();
							  // The owned-BAT list is rebuilt for every matching filter.
							  boolean found = false;

							  for(int m=0; m<belongBATs.size(); m++) {

								  DummyBAT dBAT = (DummyBAT)(belongBATs.get(m));
								  if(filter.snapshotLVolId == dBAT.realBAT.getBATUid()) {
								     found = true;
								     break;
								  }
							  }

							  if(!found) {

								  int[] data = new int[4];
								  data[0] = chl.getChannelPhysicalNum();
								  data[1] = scsi.scsiid;
								  data[2] = lun.lunno;
								  data[3] = fIdx;
								  mapTo.add(data);
							  }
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
