/*
 * Wraps a device-side SMS object so that the management screens can show it and query it. The
 * constructor polls the device until the SMS has been created. It then calls initModels, which
 * places the SMS in the device's list model and in either the SMS table or the copy SMS table,
 * depending on how it relates to SMPs, BATs and BASs. Query methods scan the owning device's maps
 * (SMPs, BATs, LDs, LVs, host channels) on every call and cache nothing. The delete method removes
 * the SMS on the device first, and drops the local model entries only if that call succeeds.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.dataService.SMS;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import ndmp.data.Schedule;

import tool.Tool;

public class DummySMS
{
	/**
	 * Owning device; every lookup and every table or list update goes through its maps and models.
	 */
	DummyDevice    dummyDevice;
	boolean        dummyMode ;
	/**
	 * Device-side SMS; its uid also keys this wrapper in dummyDevice.SMSs.
	 */
	public SMS realSMS;
	/**
	 * Set true at the start of delMe and reset to false only when the device delete throws; after
	 * a successful delete it stays true.
	 */
	public boolean deleting = false;
	ArrayList colors=new ArrayList(MyColorTool.getColorList(32).values());

	
	// Status codes returned by canDoOp.
	public final static int STATUS_OK=0;
	public final static int STATUS_IS_SYNCING=1;
	public final static int STATUS_SMP_SYSTEM_LIMIT=2;
	public final static int STATUS_SRC_TO_DEST_LIMIT=3;
	public final static int STATUS_DEST_NOT_SPLIT=4;
	/**
	 *
	 * @param ldID Logical drive the SMS is created on.
	 * @param partIdx Partition index for part size.
	 */
	public static DummySMS create(long SASUid,int ldID,int partIdx,int dataBlkIndex,int numOfVBUT,int maxOfVlt,DummyDevice dummyDevice)throws AgentException,EIException,Exception
	{
		// Asks the device to create the SMS on a logical drive and partition, then blocks in the
		// constructor until creation finishes.
		return new DummySMS(dummyDevice,dummyDevice.realDevice.createAndGetSMS(SASUid,ldID,partIdx,dataBlkIndex,numOfVBUT,maxOfVlt));
	}
	/**
	 * Same as the other create, but addresses the target by media id instead of drive and
	 * partition.
	 */
	public static DummySMS create(long SASUid,long mediaID,int dataBlkIndex,int numOfVBUT,int maxOfVlt,DummyDevice dummyDevice)throws AgentException,EIException,Exception
	{
		return new DummySMS(dummyDevice,dummyDevice.realDevice.createAndGetSMS(SASUid,mediaID,dataBlkIndex,numOfVBUT,maxOfVlt));
	}
	/**
	 * Waits until the device finishes creating the SMS, then registers it.
	 */
	public DummySMS(DummyDevice dummyDevice,SMS VM)throws AgentException,EIException,Exception
	{
		// Holds the last polled percentage; if it ends at 0 (no polling, or every poll read 0),
		// the final 100% message is not shown.
		int p=0;
		this.dummyDevice = dummyDevice;
		this.realSMS     = VM;
		// A create/delete state of 0 means creation is still running. Each 500 ms round refreshes
		// the SMS from the device so that the state can change, and an interrupt is only printed
		// before polling continues.
		while(realSMS.getCreateDeletState() == 0)
		{
			p = realSMS.getCompletePercentage();
			dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingSMS")+" ("+p+"%)");
			try
			{
				Thread.sleep(500);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}

      System.out.println("polling sms creation ...");
      System.out.println("SMS id:"+VM.getSASIdString()+" sms id:"+VM.getSMSIdString());
			((SMS)realSMS).device.refreshEIObjectData(VM);
		}
		if(p!=0)
			dummyDevice.mainFrame.m_freezeDlg.setMsg(dummyDevice.mainFrame.getProperty("operateSnapShot_creatingSMS")+" (100%)");
		// Models are built before the wrapper is registered; initModels relies only on dummyDevice
		// data and this object's realSMS.
		initModels();
		// The key is lowercase hex from Long.toHexString, e.g. uid 255 becomes "ff".
		dummyDevice.SMSs.put(Long.toHexString(realSMS.getSMSUid()),this);
	}
	/**
	 * True only when getSMP finds an SMP for this SMS and the device reports a volume copy
	 * schedule for that SMP's uid.
	 */
	public boolean isSMPScheduled()
	{
		DummySMP smp=null;
		Schedule sche=null;
		if((smp=getSMP())!=null)
			if((sche=dummyDevice.isSMPVolumeCopySchedule(smp.realSMP.getSMPUid()))!=null)
				return true;
		
		return false;
	}
	/**
	 * Resolves the LD/LV by id; an LD is tested through its own isShutdown, an LV through realLV,
	 * and an unknown id gives false.
	 */
	public boolean isLDLVShutdown()
	{
		Object smsVol=getLdLv(realSMS.getLdLvId());

		if(smsVol!=null)
		{
			if(smsVol instanceof DummyLD)
			{
				DummyLD ld=(DummyLD)smsVol;
				if(ld.isShutdown())
					return true;
			}
			else if(smsVol instanceof DummyLV)
			{
				DummyLV lv=(DummyLV)smsVol;
				if(lv.realLV.isShutdown())
					return true;
			}
		}
		return false;
	}
	/**
	 * LDs are searched before LVs, so if both share an id the LD is returned; null when neither
	 * matches.
	 */
	public Object getLdLv(int LdLvId)
	{
		Object rc=null;

		for(Iterator i=dummyDevice.LDs.values().iterator();i.hasNext();)
		{
			DummyLD LD=(DummyLD)i.next();
			if(LD.getId()==LdLvId)
			{
				rc=LD;
				break;
			}
		}
		if(rc==null)
		for(Iterator i=dummyDevice.LVs.values().iterator();i.hasNext();)
		{
			DummyLV LV=(DummyLV)i.next();
			if(LV.getId()==LdLvId)
			{
				rc=LV;
				break;
			}
		}

		return rc;
	}
	/**
	 * The list model gets this object once. In the SMS table, a row is kept when this SMS is the
	 * source of an SMP, or is the destination of an SMP whose source SMS the device does not know,
	 * and in both cases only when the SMS is not a BAT source.
	 */
	public void initModels()
	{
		boolean foundTable=false;

		if(!dummyDevice.lstmodSMSAll.contains(this))
		dummyDevice.lstmodSMSAll.addElement(this);

		Tool.printDebugMsg("initModels realSMS:"+Long.toHexString(realSMS.getSMSUid())+",Sched:"+isSMPScheduled()+",Aff:"+Long.toHexString(realSMS.getAffLogicalMediaId())+",isSrc:"+dummyDevice.isSrcSMSOfSMP(realSMS.getSMSUid())+",isDest:"+dummyDevice.isDestSMSOfSMP(realSMS.getSMSUid())+",isDummyDest:"+(getSMP()!=null&&dummyDevice.isDestSMSOfSMP(realSMS.getSMSUid())&&(dummyDevice.getSMS(getSMP().realSMP.getSrcSMSUid())==null))+",srcBAT:"+getSrcBAT()+",destBAS:"+getBAS());

		// SMS Table Handling
		int i;
		// Rows are matched on the SMS id string in column 2. A match is updated or removed, then
		// the loop breaks; if the removed row was the last one, i equals the new row count, but
		// the insert test below repeats the failed condition and inserts nothing.
		for(i=0;i<dummyDevice.tabmodSMS.getRowCount();i++)
		{
			String rowSMSId=(String)dummyDevice.tabmodSMS.getValueAt(i,2);
			if(rowSMSId.equals(realSMS.getSMSIdString()))
			{
				if((dummyDevice.isSrcSMSOfSMP(realSMS.getSMSUid())||(getSMP()!=null&&dummyDevice.isDestSMSOfSMP(realSMS.getSMSUid())&&(dummyDevice.getSMS(getSMP().realSMP.getSrcSMSUid())==null)))&&(getSrcBAT()==null))
				{
					dummyDevice.tabmodSMS.setValueAt(realSMS.getLdLvIdString(),i,3);
					dummyDevice.tabmodSMS.setValueAt(realSMS.getPartitionIndex()!=-1?new Integer(realSMS.getPartitionIndex()):new String("N/A"),i,4);
					dummyDevice.tabmodSMS.setValueAt(realSMS.getSASIdString(),i,5);
					foundTable=true;
				}
				else
					dummyDevice.tabmodSMS.removeRow(i);
				break;
			}
		}
		// No row matched. The new row has seven columns: this object, a blank, SMS id, LD/LV id,
		// partition index (or "N/A" when it is -1), SAS id and the invalid-block count.
		if(i==dummyDevice.tabmodSMS.getRowCount())
		{
			if((dummyDevice.isSrcSMSOfSMP(realSMS.getSMSUid())||(getSMP()!=null&&dummyDevice.isDestSMSOfSMP(realSMS.getSMSUid())&&(dummyDevice.getSMS(getSMP().realSMP.getSrcSMSUid())==null)))&&(getSrcBAT()==null))
			{
				Vector rowData=new Vector();
				rowData.addElement(this);
				rowData.addElement(" ");
				rowData.addElement(realSMS.getSMSIdString());
				rowData.addElement(realSMS.getLdLvIdString());
				rowData.addElement(realSMS.getPartitionIndex()!=-1?new Integer(realSMS.getPartitionIndex()):new String("N/A"));
				rowData.addElement(realSMS.getSASIdString());
				rowData.addElement(realSMS.getBlocksContainingInvalidData());
				dummyDevice.tabmodSMS.insertRow(i,rowData);
				foundTable=true;
			}
		}

		// Copy SMS Table Handling
		int j;
		// The copy table is matched on column 4. A row is shown when this SMS is the destination
		// of an SMP whose source SMS exists, the SMP has update tracking disabled or is scheduled,
		// and the SMS has neither a BAS nor a source BAT.
		for(j=0;j<dummyDevice.tabmodCopySMS.getRowCount();j++)
		{
			String rowSMSId=(String)dummyDevice.tabmodCopySMS.getValueAt(j,4);
			if(rowSMSId.equals(realSMS.getSMSIdString()))
			{
				if(dummyDevice.isDestSMSOfSMP(realSMS.getSMSUid())&&getSMP()!=null&&getSMP().getSrcSMS()!=null&&(getSMP().realSMP.disableUpdateTracking()||isSMPScheduled())&&getBAS()==null&&(getSrcBAT()==null))
				{
					dummyDevice.tabmodCopySMS.setValueAt(Long.toHexString(getSMP().getSrcSMS().realSMS.getSMSUid()).toUpperCase(),j,2);
					dummyDevice.tabmodCopySMS.setValueAt(" ",j,3);
					dummyDevice.tabmodCopySMS.setValueAt(realSMS.getLdLvIdString(),j,5);
					dummyDevice.tabmodCopySMS.setValueAt(realSMS.getPartitionIndex(),j,6);
					dummyDevice.tabmodCopySMS.setValueAt(getSMP().realSMP.getName(),j,7);
					dummyDevice.tabmodCopySMS.setValueAt(" ",j,8);
					dummyDevice.tabmodCopySMS.setValueAt(" ",j,9);
					dummyDevice.tabmodCopySMS.setValueAt(" ",j,10);
					foundTable=true;
				}
				else
					dummyDevice.tabmodCopySMS.removeRow(j);
				break;
			}
		}
		// The inserted row has eleven columns: column 2 holds the source SMS uid as uppercase hex,
		// and the SMS id string fills both columns 3 and 4.
		if(j==dummyDevice.tabmodCopySMS.getRowCount()&&dummyDevice.isDestSMSOfSMP(realSMS.getSMSUid())&&getSMP()!=null&&getSMP().getSrcSMS()!=null&&(getSMP().realSMP.disableUpdateTracking()||isSMPScheduled())&&getBAS()==null&&(getSrcBAT()==null))
		{
			Vector rowData=new Vector();
			rowData.addElement(this);
			rowData.addElement(" ");
			rowData.addElement(Long.toHexString(getSMP().getSrcSMS().realSMS.getSMSUid()).toUpperCase());
			rowData.addElement(realSMS.getSMSIdString());
			rowData.addElement(realSMS.getSMSIdString());
			rowData.addElement(realSMS.getLdLvIdString());
			rowData.addElement(realSMS.getPartitionIndex());
			rowData.addElement(getSMP().realSMP.getName());
			rowData.addElement(" ");
			rowData.addElement(" ");
			rowData.addElement(" ");
			dummyDevice.tabmodCopySMS.insertRow(j,rowData);
			foundTable=true;
		}
		// Fallback for an SMS placed in neither table: if the device reports no SMP for it and it
		// is not a BAT source, it is appended to the SMS table with six columns and no
		// invalid-block column.
		if((!foundTable)&&realSMS.getSMP()==null&&(getSrcBAT()==null))
		{
			Vector rowData=new Vector();
			rowData.addElement(this);
			rowData.addElement(" ");
			rowData.addElement(realSMS.getSMSIdString());
			rowData.addElement(realSMS.getLdLvIdString());
			rowData.addElement(realSMS.getPartitionIndex()!=-1?new Integer(realSMS.getPartitionIndex()):new String("N/A"));
			rowData.addElement(realSMS.getSASIdString());
			dummyDevice.tabmodSMS.insertRow(dummyDevice.tabmodSMS.getRowCount(),rowData);
			foundTable=true;
		}
		return;
	}
	/**
	 * Refreshes the SMS data from the device and updates the models.
	 */
	public DummySMS update()throws AgentException,EIException,Exception
	{
		// When dummyMode is set, the device is not queried and the models are left as they are.
		if(dummyMode)
			return this;
		((SMS)realSMS).device.refreshEIObjectData(realSMS);
		initModels();
		return this;
	}
	/**
	 * Deletes the SMS on the device and removes it from the list and SMS table.
	 */
	public void delMe() throws AgentException,EIException
	{
		DummySAS parentSAS=null;

		parentSAS=dummyDevice.getSAS(realSMS.getSASUid());
		// The flag is raised before the device call. Either declared exception lowers it and is
		// rethrown, so the list and table are left untouched.
		deleting = true;
		try
		{
			realSMS.delMe();
		}
		catch(AgentException e)
		{
			deleting = false;
			throw e;
		}
		catch(EIException e)
		{
			deleting = false;
			throw e;
		}
		dummyDevice.lstmodSMSAll.removeElement(this);
		// Start remove it from SMS table
		for(int i=0;i<dummyDevice.tabmodSMS.getRowCount();i++)
		{
			// Removes the first SMS-table row whose column 0 holds this wrapper; only that table
			// is touched here.
			DummySMS dSMS=(DummySMS)dummyDevice.tabmodSMS.getValueAt(i,0);
			if(dSMS.equals(this))
			{
				dummyDevice.tabmodSMS.removeRow(i);
				break;
			}
		}
	}
	/**
	 * Scans every SMP for one whose destination uid equals this SMS's uid.
	 */
	public boolean isDestSMS()
	{
		for(Iterator i=dummyDevice.SMPs.values().iterator();i.hasNext();)
		{
			DummySMP smp=(DummySMP)i.next();
			if(smp.realSMP.getDstSMSUid()==realSMS.getSMSUid())
			return true;
		}
		return false;
	}
	public boolean isSrcSMS()
	{
		for(Iterator i=dummyDevice.SMPs.values().iterator();i.hasNext();)
		{
			DummySMP smp=(DummySMP)i.next();
			if(smp.realSMP.getSrcSMSUid()==realSMS.getSMSUid())
			return true;
		}
		return false;
	}
	/**
	 * A destination SMS returns its own BAS. Otherwise the BAS of the destination in the first SMP
	 * from getSMP is returned, but only if the BAT whose uid equals this SMS's affiliated logical
	 * media id belongs to that BAS.
	 */
	public DummyBAS getBAS()
	{
		DummyBAS ret=null;
		DummySMS dest=null;
		DummySMP smp=null;
		
		if(isDestSMS())
			ret=getDestBAS();
		else
		{
			DummyBAS bas=null;
			DummyBAT bat=null;
			
			if((smp=getSMP())!=null)
			{
				if((dest=smp.getDestSMS())!=null)
				{
					bas=dest.getDestBAS();
					if((bat=dummyDevice.getBAT(realSMS.getAffLogicalMediaId()))!=null)
					{
						if(bas!=null&&bas.getBelongBAT().contains(bat))
						{
							ret=dest.getDestBAS();
						}
					}
				}
			}
		}
		return ret;
	}
	/**
	 * Non-null only for a destination SMS that has a BAS on the same LD/LV id and partition index.
	 */
	public DummyBAS getDestBAS()
	{
		DummyBAS ret=null;
		DummyBAS tmp=null;
		
		if(isDestSMS())
		{
			if((tmp=dummyDevice.getBASByLdLvIdPartIndex(realSMS.getLdLvId(),realSMS.getPartitionIndex()))!=null)
				ret=tmp;
		}
		return ret;
	}
	/**
	 * Only a source SMS can have one: the first BAT whose uid equals the affiliated logical media
	 * id.
	 */
	public DummyBAT getSrcBAT()
	{
		DummyBAT ret=null;
		
		if(isSrcSMS())
		{
			DummyBAT bat;
			for(Iterator i=dummyDevice.BATs.values().iterator();i.hasNext();)
			{
				bat=(DummyBAT)i.next();
				if(bat.realBAT.getBATUid()==realSMS.getAffLogicalMediaId())
				{
					ret=bat;
					break;
				}
			}
		}
		return ret;
	}
	/**
	 * For "createPairAndSync" the checks run in this order: at least 8 SMPs from this source, at
	 * least 16 SMPs on the device, then a sync running or paused on an unsplit pair when
	 * mirror_copy is 1. A source with 8 pairs on a full device therefore gets
	 * STATUS_SRC_TO_DEST_LIMIT. Any other op returns STATUS_OK.
	 */
	public int canDoOp(String op,int mirror_copy)
	{
		if(op.equalsIgnoreCase("createPairAndSync"))
		{
			ArrayList smps=srcGetSMPs();
			int sync=0;
			int async=0;

			for(Iterator i=smps.iterator();i.hasNext();)
			{
				DummySMP smp=(DummySMP)i.next();
				
				if((smp.realSMP.syncIsInProgress()||smp.realSMP.syncIsPaused())&&(!smp.realSMP.isVolSplit()))
					sync++;
			}
			for(Iterator i=smps.iterator();i.hasNext();)
			{
				DummySMP smp=(DummySMP)i.next();
				
				if(smp.realSMP.isVolSplit())
					async++;
			}
			if(smps.size()>=8)
				return STATUS_SRC_TO_DEST_LIMIT;
			if(dummyDevice.SMPs.size()>=16)
				return STATUS_SMP_SYSTEM_LIMIT;
			if(sync!=0&&mirror_copy==1)
				return STATUS_IS_SYNCING;
		}
		else if(op.equalsIgnoreCase("map"))
		{
			DummySMP smp=null;
			
			if((smp=getSMP())!=null)
			{
				if(isDestSMS()&&(!smp.realSMP.isVolSplit()))
					return STATUS_DEST_NOT_SPLIT;
			}
		}		
		return STATUS_OK;
	}
	/**
	 * Same LD-before-LV order as getLdLv(int), but resolved through the device's own lookups.
	 */
	public Object getLdLv()
	{
		Object ret=null;
		
		ret=dummyDevice.getLd(realSMS.getLdLvId());
		if(ret==null)
			ret=dummyDevice.getLv(realSMS.getLdLvId());
		return ret;
	}
	/**
	 * Returns the SMPs in which this SMS is the source.
	 * 
	 * @return Source's SMPs
	 */
	public ArrayList srcGetSMPs()
	{
		ArrayList ret=new ArrayList();
		
		if(isSrcSMS())
		{
			for(Iterator i=dummyDevice.SMPs.values().iterator();i.hasNext();)
			{
				DummySMP dSMP=(DummySMP)i.next();
				if(dSMP.realSMP.getSrcSMSUid()==realSMS.getSMSUid())
					ret.add(dSMP);
			}
		}
		return ret;
	}
	/**
	 * Returns the first SMP in map iteration order where this SMS is source or destination; with
	 * several matches, the result depends on the map's order.
	 */
	public DummySMP getSMP()
	{
		DummySMP ret=null;
		
		for(Iterator i=dummyDevice.SMPs.values().iterator();i.hasNext();)
		{
			DummySMP dSMP=(DummySMP)i.next();
			if((dSMP.realSMP.getSrcSMSUid()==realSMS.getSMSUid())||(dSMP.realSMP.getDstSMSUid()==realSMS.getSMSUid()))
			{
				ret=dSMP;
				break;
			}
		}
		return ret;
	}
	public ArrayList getSrcSMSs()
	{
		return dummyDevice.getSrcSMSList(realSMS.getSMSUid());
	}
	public ArrayList getDestSMSs()
	{
		return dummyDevice.getDestSMSList(realSMS.getSMSUid());
	}
	public DummySAS getSAS()
	{
		return dummyDevice.getSAS(realSMS.getSASUid());
	}
    /**
     * Always starts with the online or offline label, then adds optional labels, each followed by
     * a comma, e.g. "Online,Inconsistencies,".
     */
    public String getStatusString()
    {
        String ret="";
        
        if(realSMS.isOnline())
        	ret+=dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusOnline")+",";
        else
        	ret+=dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusOffline")+",";
        if(realSMS.isInconsistencies())
        	ret+=dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusInconsistencies")+",";
        if(realSMS.isRecoveredButDataSuspected())
        	ret+=dummyDevice.mainFrame.getProperty("configSnapshot_smsStatusInconsistenciesRecovered")+",";
        
        return ret;
    }
    // Each entry is {channel, SCSI id, LUN, -1} for a LUN mapped to this SMS's LD/LV partition.
    public Vector getLunMap()
    {
	    Vector       mapTo=new Vector();
	    
	    for(Iterator chls=dummyDevice.HCs.entrySet().iterator();chls.hasNext();)
	    {
	    	Map.Entry    e=(Map.Entry)chls.next();
			DummyChannel chl=(DummyChannel)e.getValue();
	        
			// Channels with no primary or secondary SCSI ids are skipped.
			if(chl.pscsiid.isEmpty()&&chl.sscsiid.isEmpty())
				continue;
			
			DummySCSIID[] pids=new DummySCSIID[chl.pscsiid.size()];
			DummySCSIID[] sids=new DummySCSIID[chl.sscsiid.size()];
			chl.pscsiid.values().toArray(pids);
			chl.sscsiid.values().toArray(sids);
			
	        // Primary ids are visited first (j below the primary count), then secondary ids,
	        // indexed from j minus that count.
	        for(int j=0;j<chl.pscsiid.size()+chl.sscsiid.size();j++)
	        {
	        	DummySCSIID scsi;
	        	if(j<chl.pscsiid.size())
	        		scsi=pids[j];
	        	else
	        		scsi=sids[j-chl.pscsiid.size()];

	    		// LUNs run from lowlun through maxlun inclusive. A LUN matches when it is mapped,
	    		// not extended, on this SMS's LD or LV id, and on the same partition index.
	    		for(int i=DummySCSIID.lowlun;i<=DummySCSIID.maxlun;i++)
	    		{
	    			DummyLun lun=scsi.dummylun[i];

	    			if(lun.mapped&&(!lun.extended)&&(lun.logicalDriveID==realSMS.getLdLvId()||lun.logicalVolumeID==realSMS.getLdLvId())&&lun.partitionno==realSMS.getPartitionIndex())
	    			{
			            int[] data=new int[4];
			            data[0]=chl.getChannelPhysicalNum();
			            data[1]=scsi.scsiid;
			            data[2]=lun.lunno;
			            data[3]=-1;
			            mapTo.add(data);
	    			}
		        }
        	}
        }
        return mapTo;
    }
}
