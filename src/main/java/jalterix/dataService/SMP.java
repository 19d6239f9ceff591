/*
 * Models a pair that links a source SMS to a destination SMS. It decodes the pair's raw record and
 * answers questions about its sync state and whether an operation may run. It sends pair commands
 * to the device. The constructor calls mapping(), which caches hex ID strings and reads the
 * priority and name labels from the device. mapping() then resolves the two SMS objects from those
 * the data manager already holds. Most getters re-read the raw record on each call. The SMS
 * lookups in the getters go through device.getSMSObject rather than the cached sourceSMS and
 * destinationSMS fields.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.EIObject;

import java.util.Iterator;

public class SMP extends EIObject {

	/**
	 * Set only by mapSMS and cleared on every mapping() call; stays null when the matching SMS was
	 * not loaded at that time.
	 */
	public SMS sourceSMS;
	public SMS destinationSMS;
	/**
	 * Uppercase hex forms of the IDs, captured at mapping time; the long-valued getters below
	 * re-read the record instead.
	 */
	String sourceSMSUid;
	String destinationSMSUid;	
	String SMPUid;		
	/**
	 * Index into dataServiceCode.priority; -1 until initPriority finds a matching label.
	 */
	int priority = -1;
	String name = "";
	
	//can be performed sync operation.
	public static final int STATUS_OK = 0;		
	//was spilted off.
	public static final int STATUS_VOL_SPLIT = 1;		
	//already at synchronizing.
	public static final int STATUS_SYNC_IN_PROGRESS = 2;		
	//the state of synchronization is not paused.
	public static final int STATUS_SYNC_NOT_PAUSED = 3;		
	//the source SMS or LD/LV corresponding to SMP is shutdown.
	public static final int STATUS_SRC_SHUTDOWN = 4;		
	//the destination SMS or LD/LV corresponding to SMP is shutdown. 
	public static final int STATUS_DEST_SHUTDOWN = 5;		
	//the size of source SMS is larger than destination SMS.
	public static final int STATUS_SRC_LARGER_DEST = 6;		
	//the volume copy is forbiding.
	public static final int STATUS_VOL_COPY = 7;		
	//the destination SMS corresponding to SMP is mapped.
	public static final int STATUS_DEST_MAPPED = 8;		
	//synchronization complete is not done.
	public static final int STATUS_SYNC_NOT_COMPLETE = 9;

	public SMP (byte[] source, Device device)throws AgentException, EIException{
		super(source, 307, "dsSMP.def", device);
		mapping();		//mapping SourceEI to distinct field
	}

	/**
	 * The IDs are read before the SMS references are cleared, and mapSMS runs last. Calling this
	 * again rebinds the references to whatever SMS objects are loaded at that moment.
	 */
	public SMP mapping()throws AgentException, EIException{
		SMPUid = getSMPIdString();
		sourceSMSUid = getSrcSMSIdString();
		destinationSMSUid = getDstSMSIdString();
		sourceSMS = null;
		destinationSMS = null;
		initPriority();
		mapSMS();
		return this;
	}
	public byte[] getSource(){
		return source;
	}
	/**
	 * Prints bytes 7 down to 0 as two hex digits each, so the last byte comes first. For example,
	 * bytes 01 02 03 04 05 06 07 08 give "0807060504030201". The field must hold at least 8 bytes.
	 */
	public String getSrcSMSIdString(){
		StringBuffer rc = new StringBuffer();
		byte[] id = getByteValue("SourceSMSUniqueID");
		for(int i=7; i>=0; i--){
			rc.append(Integer.toHexString((id[i]&0xF0)>>4));
			rc.append(Integer.toHexString(id[i]&0x0f));
		}
		return rc.toString().toUpperCase();
	}
	public String getDstSMSIdString(){
		StringBuffer rc = new StringBuffer();
		byte[] id = getByteValue("DestinationSMSUniqueID");
		for(int i=7; i>=0; i--){
			rc.append(Integer.toHexString((id[i]&0xF0)>>4));
			rc.append(Integer.toHexString(id[i]&0x0f));
		}
		return rc.toString().toUpperCase();
	}
	public long getSrcSMSUid(){
		return getLongValue("SourceSMSUniqueID");
	}
	public long getDstSMSUid(){
		return getLongValue("DestinationSMSUniqueID");
	}
	public String getSMPIdString(){
		StringBuffer rc = new StringBuffer();
		byte[] id = getByteValue("SMPUniqueID");
		for(int i=7; i>=0; i--){
			rc.append(Integer.toHexString((id[i]&0xF0)>>4));
			rc.append(Integer.toHexString(id[i]&0x0f));
		}
		return rc.toString().toUpperCase();
	}
	public long getSMPUid(){
		return getLongValue("SMPUniqueID");
	}
	public String getSASIdString(){
		StringBuffer rc = new StringBuffer();
		byte[] id = getByteValue("SASUniqueID");
		for(int i=7; i>=0; i--){
			rc.append(Integer.toHexString((id[i]&0xF0)>>4));
			rc.append(Integer.toHexString(id[i]&0x0f));
		}
		return rc.toString().toUpperCase();
	}
	public long getSASUid(){
		return getLongValue("SASUniqueID");
	}

	public int getCreateTime(){
		return getIntValue("SMPCreationTime");
	}
	public int getSplitTime(){
		return getIntValue("SMPSplitTime");
	}
	public int getSyncCommenceTime(){
		return getIntValue("SMPSyncCommenceTime");
	}
	public int getSyncCompleteTime(){
		return getIntValue("SMPSyncCompletionTime");
	}
	public int getTotalNumberBlksToSync(){
		return getIntValue("Totalnumberofdatablockstosync");
	}
	public int getNumberBlksAlreadySync(){
		return getIntValue("Numberofdatablocksalreadysync");
	}
	public int getModFlagsValue()
	{
		return getIntValue("ModeFlags");
	}
	public int getStateValue()
	{
		return getIntValue("OperationalStateFlags");
	}

	/**
	 * A zero total returns 0 before the division is reached. The cast to long keeps done*100 from
	 * overflowing an int. For example, 250 of 1000 blocks gives 25000/1000 = 25. Each call also
	 * prints the counts to standard output.
	 */
	public int getSyncCompletePercentage(){
		if (getTotalNumberBlksToSync() == 0)
			return 0;
		System.out.println("percentage:"+getNumberBlksAlreadySync()+","+getTotalNumberBlksToSync()+","
			+((long)getNumberBlksAlreadySync()*100/getTotalNumberBlksToSync())+",State "+getStateValue());
		return (int)((long)getNumberBlksAlreadySync()*100/getTotalNumberBlksToSync());
	}

	public void delMe()throws AgentException, EIException{
		device.deleteSMP(getSASUid(), getSrcSMSUid(), getSMPUid());
	}

	/**
	 * If the device label matches no entry, priority keeps its current value, which is -1 right
	 * after construction. The name is taken from the label at preDefinedObjAttribute[0].
	 */
	private void initPriority()throws AgentException, EIException{
		String priVal = device.getLabel(this, "SplitMirrorPairVolumeSyncPriority");
		for(int i=0; i< dataServiceCode.priority.length; i++){
			if(priVal.equals(dataServiceCode.priority[i])){
				priority = i;
				break;
			}
		}
		name = device.getLabel(this, dataServiceCode.preDefinedObjAttribute[0]);
	}

	//if SMS is already loaded, we can perform mapping by SMSid
	private void mapSMS(){
		// Each object stored under 31 is cast to SMS. If the source and destination uids are
		// equal, the else-if fills only sourceSMS, and the loop then runs to the end.
		Iterator i = device.dataManager.getEIObjects(31).iterator();
		while(i.hasNext()){
			SMS sms = (SMS)i.next();
			if(sms.getSMSUid() == getSrcSMSUid()){
				sourceSMS = sms;
			}else if(sms.getSMSUid() == getDstSMSUid()){
				destinationSMS = sms;
			}
			if(sourceSMS != null && destinationSMS != null){
				break;
			}
		}
	}

	/**
	 * The device label is written first, so priority stays unchanged if setSMPLabel throws. A val
	 * outside the priority array fails before any device call.
	 */
	public void setPriority ( int val )throws AgentException, EIException{
		device.setSMPLabel(this, "SplitMirrorPairVolumeSyncPriority", dataServiceCode.priority[val]);
		priority = val;
	}

	/**
	 * The cached name takes the value whatever key is given.
	 */
	public void setName ( String key, String value )throws AgentException, EIException{
		setLabel(key, value);
		name = value;
	}

	public int getPriority(){
		return priority;
	}

	public String getName(){
		return name;
	}
	public void setLabel(String key, String value)throws AgentException, EIException{
		device.setSMPLabel(this, key, value);		
	}

	/**
	 * Returns 0 when the device knows no SMS with the destination uid.
	 */
	public int getDestSMSLdLvUid(){
		SMS destSMS =(SMS)device.getSMSObject(getDstSMSUid());
		if(destSMS == null){
			return 0;
		}
		return destSMS.getLdLvId();
	}
	public String getDestSMSLdLvUidString(){
		SMS destSMS =(SMS)device.getSMSObject(getDstSMSUid());
		if(destSMS == null){
			return "0";
		}
		return destSMS.getLdLvIdString();
	}
	public SMS getSrcSMS(){
		SMS srcSMS =(SMS)device.getSMSObject(getSrcSMSUid());
		if(srcSMS == null){
			return null;
		}
		return srcSMS;
	}
	public SMS getDestSMS(){
		SMS destSMS =(SMS)device.getSMSObject(getDstSMSUid());
		if(destSMS == null){
			return null;
		}
		return destSMS;
	}
	public int getSrcSMSLdLvUid(){
		SMS srcSMS = (SMS)device.getSMSObject(getSrcSMSUid());
		if(srcSMS == null){
			return 0;
		}
		return srcSMS.getLdLvId();
	}
	public String getSrcSMSLdLvUidString(){
		SMS srcSMS = (SMS)device.getSMSObject(getSrcSMSUid());
		if(srcSMS == null){
			return "0";
		}
		return srcSMS.getLdLvIdString();
	}
	/**
	 * Unlike the LdLv getters above, this has no null check on the looked-up SMS.
	 */
	public int getSrcSMSLDLVPartIdx()
	{
		SMS srcSMS = (SMS)device.getSMSObject(getSrcSMSUid());
		return srcSMS.getPartitionIndex();
	}
	public int getDestSMSLDLVPartIdx()
	{
		SMS destSMS = (SMS)device.getSMSObject(getDstSMSUid());
		return destSMS.getPartitionIndex();
	}

	/**
	 * Maps the destination SMS to its logical drive and reports that drive's shutdown flag.
	 */
	public boolean isDestShutdown()
	{
		SMS destSMS = (SMS)device.getSMSObject(getDstSMSUid());
		if (device.getLDObject(destSMS.getLdLvId()).isShutdown())
			return true;
		return false;
	}

	public boolean isSrcShutdown()
	{
		SMS srcSMS = (SMS)device.getSMSObject(getSrcSMSUid());
		if (device.getLDObject(srcSMS.getLdLvId()).isShutdown())
			return true;
		return false;
	}

	public boolean isDestSMSMapped()
	{
		SMS destSMS = (SMS)device.getSMSObject(getDstSMSUid());
		// Checks the mapping of the exact partition, so other partitions on the same drive do not
		// count.
		if (device.IsLdLvMapped(destSMS.getLdLvId(), destSMS.getPartitionIndex()))
			return true;
		return false;
	}
	public boolean syncComplete()
	{
		// A nonzero completion time alone is not enough; a paused pair is never reported as
		// complete.
		if ((getSyncCompleteTime()==0) || syncIsPaused())
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	public boolean isVolSplit()
	{
		// Counts as split if state bit 1 is set or a split time was recorded.
		return (((getStateValue()&1)==1)||(getSplitTime()!=0));
	}
	public boolean syncIsInProgress()
	{
		// State bit 2 counts only while the pause bit 4 is clear.
		if (((getStateValue()&2)==2) && !syncIsPaused())
		{
			return true;
		}
		return false;
	}
	public boolean syncIsPaused()
	{
		return ((getStateValue()&4)==4);
	}
	/**
	 * Copy and mirror are exact complements of state bit 8.
	 */
	public boolean isVolumeCopy()
	{
		return disableUpdateTracking();
	}
	public boolean isVolumeMirror()
	{
		return !disableUpdateTracking();
	}
	public boolean disableUpdateTracking()
	{
		return ((getStateValue()&8)==8);
	}
	/**
	 * Within each operation the first failing check wins, so the order sets which status is
	 * reported. Names are matched ignoring case, and an unrecognised operation returns STATUS_OK.
	 * For example, a paused pair whose source and destination are both shut down yields
	 * STATUS_SRC_SHUTDOWN.
	 */
	public int canDoOp(String op)
	{
		int ret = STATUS_OK;
		//only for resume sync
		if(op.equalsIgnoreCase("resumeSync"))
		{
			//only for sync pasued
			if (!syncIsPaused()) 
			{
				ret = STATUS_SYNC_NOT_PAUSED;
			}
			else
			{
				if (isSrcShutdown()) 
				{
					ret = STATUS_SRC_SHUTDOWN;
				}
				else if(isDestShutdown()) 
				{
					ret = STATUS_DEST_SHUTDOWN;
				}
			}
		}
		else if(op.equalsIgnoreCase("reSync"))
		{
			if (syncIsInProgress()) 
			{
				ret = STATUS_SYNC_IN_PROGRESS;
			} 
			else if (!syncComplete()) 
			{
				ret = STATUS_SYNC_NOT_COMPLETE;
			}
			else
			{
				// Compares the block sizes in megabytes as returned by getDataBlockSize. Both SMS
				// objects must be found here, since their results are used without a check.
				if((device.getSMSObject(getDstSMSUid())).getDataBlockSize() < (device.getSMSObject(getSrcSMSUid())).getDataBlockSize())
				{
					ret = STATUS_SRC_LARGER_DEST;
				}
				else if (disableUpdateTracking()) 
				{
					ret = STATUS_VOL_COPY;
				}
				else if(isDestSMSMapped()) 
				{
					ret = STATUS_DEST_MAPPED;
				}
				else if (isSrcShutdown())
				{
					ret = STATUS_SRC_SHUTDOWN;
				}
				else if (isDestShutdown()) 
				{
					ret = STATUS_DEST_SHUTDOWN;
				}
			} 
		}

		else if(op.equalsIgnoreCase("splitOff"))
		{
			if (isVolSplit()) 
			{
				ret = STATUS_VOL_SPLIT;
			}
		}
		return ret;
	}
	public void startSync(boolean enableInitCopy)throws AgentException,EIException
	{
		// The two branches send the same command and differ only in the last argument.
		if (enableInitCopy) 
		{
			// Every pair command names the pair by its SAS uid, source SMS uid and SMP uid.
			device.executeSMPCmd(getSASUid(), getSrcSMSUid(), getSMPUid(), 6, 26, 2);
		}
		else
		{
			device.executeSMPCmd(getSASUid(), getSrcSMSUid(), getSMPUid(), 6, 26, 18);
		}
	}
	public void startCopy()throws AgentException,EIException
	{
		device.executeSMPCmd(getSASUid(), getSrcSMSUid(), getSMPUid(), 6, 27, 11);
	}
	public void splitOff()throws AgentException,EIException
	{
		device.executeSMPCmd(getSASUid(), getSrcSMSUid(), getSMPUid(), 6, 1, 1);
	}
	public void pauseSync()throws AgentException,EIException
	{
		device.executeSMPCmd(getSASUid(), getSrcSMSUid(), getSMPUid(), 6, 4, 4);
	}
	public void continueSync()throws AgentException,EIException
	{
		// Same command as pauseSync with the last argument changed from 4 to 0.
		device.executeSMPCmd(getSASUid(), getSrcSMSUid(), getSMPUid(), 6, 4, 0);
		
	}

	/**
	 * Two pairs are equal when their SMPUniqueID values match, whatever the rest of their records
	 * hold.
	 */
	public boolean equals(Object obj){
		if((obj instanceof SMP)&&(getSMPUid() == ((SMP)obj).getSMPUid())){
			return true;
		}
		return false;
	}

	public String toString(){
		return getSMPIdString();
	}
}
