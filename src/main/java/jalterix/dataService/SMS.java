/*
 * Models a storage section (SMS) decoded from a raw device record. It exposes the section's IDs,
 * block geometry and status bits. Its affiliated logical media ID is split into a drive or volume
 * id and a partition tag. The constructor calls mapping(), which caches several decoded values.
 * When the record carries a mount-status extra block, mapping() also builds a
 * MountStatusExtraInfor from it. Relationship queries scan the data manager's object lists: SMP
 * objects under 32 for pairs, SAS under 20, BAT under 23, and drives and volumes under 12 and 13.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.EIObject;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

public class SMS extends EIObject{

	String SASid = "";
	String SMSid = "";	
	long SASFileUid;
	String logicalMediaId = "";
	long dataBlockSize;
	long totalDataBlock;
	int maxNumOfVLT;
	/**
	 * Null when the record's extra-information offset is zero; the getters that use it check for
	 * null.
	 */
	public MountStatusExtraInfor mountExtraInfor;

	public SMS(byte[] source, Device device)throws AgentException, EIException{
		super(source, 306, "dsSMS.def", device);
		mapping();		//mapping SourceEI to distinct field
	}

	public SMS mapping()throws AgentException, EIException{
		SASid = getSASIdString();
		SMSid = getSMSIdString();
		SASFileUid = getSASFileUid();
		logicalMediaId = getAffLogicalMediaIdString();	
		dataBlockSize = getDataBlockSize();
		totalDataBlock = getTotalNumOfDataBlocks();
		maxNumOfVLT = getMaxNumOfVLT();
		if(getSMSMSEIO() !=0){
			mountExtraInfor = new MountStatusExtraInfor(getSMSMSEI(), device);
		}
		return this;
	}
	public byte[] getSource(){
		return source;
	}
	/**
	 * Only the first pair found with this SMS as destination decides the result. An SMS that is no
	 * pair's destination reports true.
	 */
	public boolean isCopyComplete()
	{
		SMP smp;
		Iterator i = device.dataManager.getEIObjects(32).iterator();
		while(i.hasNext()){
			smp = (SMP)i.next();
			if(smp.getDstSMSUid() == getSMSUid()){
				if (smp.syncComplete())
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		return true;
	}
	public String getSMSIdString(){
		StringBuffer rc = new StringBuffer();
		byte[] id = getByteValue("SMSUniqueID");
		for(int i=7; i>=0; i--){
			rc.append(Integer.toHexString((id[i]&0xF0)>>4));
			rc.append(Integer.toHexString(id[i]&0x0f));
		}
		return rc.toString().toUpperCase();
	}
	public long getSMSUid(){
		return getLongValue("SMSUniqueID");
	}

	public String getSASIdString(){
		StringBuffer rc = new StringBuffer();
		byte[] id = getByteValue("SectionAllocationSystemUniqueID");
		for(int i=7; i>=0; i--){
			rc.append(Integer.toHexString((id[i]&0xF0)>>4));
			rc.append(Integer.toHexString(id[i]&0x0f));
		}
		return rc.toString().toUpperCase();
	}
	public long getSASUid(){
		return getLongValue("SectionAllocationSystemUniqueID");
	}

	/**
	 * Returns null when no SAS object has a matching uid.
	 */
	public ArrayList<Vector> getSASLDLVInfo(){
		SAS sas;
		Iterator i = device.dataManager.getEIObjects(20).iterator();
		while(i.hasNext()){
			sas = (SAS)i.next();
			if(sas.getSASUid() == getSASUid()){
				return sas.getLdLvInfo();
			}
		}
		return null;
	}

	public int getStatus(){
		return getIntValue("SMSStatusFlags");
	}
	public String getOpString(){
		if(mountExtraInfor == null){
			return "";
		}
		// The two bytes read at offset 0 are shifted right by 5, so 64 becomes 2, giving
		// "Initializing, ". Values other than 1 and 2 give an empty string.
		int status = Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 0, 2);
		
		String ret = "";
		status = (status |0) >>5;
		switch(status){
		case 1:
			ret += "Creating, ";
			break;
		case 2:
			ret += "Initializing, ";
			break;
		}
		return ret;
	}
	public int getCompletePercentage(){
		if(mountExtraInfor == null){
			return 0;
		}
		Tool.printHexBytes(Tool.getByte(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4), "SMS getCompletePercentage ");
		// Keeps only the low 8 bits of the four-byte value at offset 2, so 0x132 yields 0x32,
		// which is 50.
		return Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4)&0xff;
	}

	public long getSASFileUid(){
		return getLongValue("SASFileUniqueID");
	}

	public byte[] getAffiliatedLogicalMediaID(){
		byte[] id = getByteValue("AffiliatedLogicalMediaID");
		return id;
	}
	/**
	 * Unpadded hex; for example, id 255 gives "FF".
	 */
	public String getLdLvIdString(){
		return Integer.toHexString(getLdLvId()).toUpperCase();
	}
	/**
	 * Bytes 4 to 7 of the affiliated ID hold the tag, and bytes 0 to 3 hold the drive or volume id
	 * read by getLdLvId.
	 */
	public int getPartitionTag(){
		byte[] id = getByteValue("AffiliatedLogicalMediaID");
		return Tool.getInt(id, 4, 4);
	}
	/**
	 * Logical drives are searched before logical volumes, so an id present in both resolves
	 * through the drive. The result is -1 when neither list holds the id.
	 */
	public int getPartitionIndex(){
		//first to search partTag in logical drive
		ArrayList realLDs = device.dataManager.getEIObjects(12);
		for(int i = 0; i< realLDs.size(); i++){
			if(getLdLvId() == ((LogicalDrive)realLDs.get(i)).getId()){
				LogicalDrive realLd = (LogicalDrive)realLDs.get(i);
				return realLd.partTag2partIdx(getPartitionTag());
			}
		}
		//second to search partTag in logical volume
		ArrayList realLVs = device.dataManager.getEIObjects(13);
		for(int i = 0; i< realLVs.size(); i++){
			if(getLdLvId() == ((LogicalVolume)realLVs.get(i)).getId()){
				LogicalVolume realLv = (LogicalVolume)realLVs.get(i);
				return realLv.partTag2partIdx(getPartitionTag());
			}
		}
		return -1;
	}
	public int getLdLvId(){
		byte[] id = getByteValue("AffiliatedLogicalMediaID");
		return Tool.getInt(id, 0, 4);
	}
	public long getAffLogicalMediaId(){
		return getLongValue("AffiliatedLogicalMediaID");
	}
	public String getAffLogicalMediaIdString(){
		StringBuffer rc = new StringBuffer();
		byte[] id = getByteValue("AffiliatedLogicalMediaID");
		for(int i=7; i>=0; i--){
			rc.append(Integer.toHexString((id[i]&0xF0)>>4));
			rc.append(Integer.toHexString(id[i]&0x0f));
		}
		return rc.toString().toUpperCase();
	}
	public String getPartitionTagString(){
		StringBuffer rc = new StringBuffer();
		byte[] id = getByteValue("AffiliatedLogicalMediaID");
		for(int i=7; i>=4; i--){
			rc.append(Integer.toHexString((id[i]&0xF0)>>4));
			rc.append(Integer.toHexString(id[i]&0x0f));
		}
		return rc.toString().toUpperCase();
	}
	/**
	 * Multiplying by 512 then shifting right by 20 divides by 2048. So 4096 sectors gives 2, and
	 * any value below 2048 truncates to 0.
	 */
	public long getDataBlockSize(){
		long ret = getLongValue("DataBlockSize");
		// sectors (512 bytes each) to megabytes
		ret = ret*(1<<9)>>20;
		return ret;
	}
	/**
	 * The raw DataBlockSize value, before the sector-to-megabyte conversion.
	 */
	public long getDataBlockSizeIndex(){
		return getLongValue("DataBlockSize");
	}
	public int getMaxNumOfVLT(){
		return getIntValue("MaximumnumberofVLT");
	}
	public int getBlocksContainingInvalidData(){
		return getIntValue("BlocksContainingInvalidData");
	}
	public long getTotalNumOfDataBlocks(){
		return getIntValue("Totalnumberofdatablocks");
	}
	public String getStatusString(){
		String ret = "";
		if(isOnline()){
			ret += "On-line, ";
		} else{
			ret += "Off-line, ";
		}
		return ret;
	}
	/**
	 * Status bit 0 set means off-line, so the test is inverted.
	 */
	public boolean isOnline(){
		return ((getStatus()&1) == 1)?false:true;
	}
	public boolean isInconsistencies(){
		return ((getStatus()&256) == 256)?true:false;
	}
	public boolean isRecoveredButDataSuspected(){
		return ((getStatus()&512) == 512)?true:false;
	}
	public boolean isInconsistenciesOwnedSAS(){
		return ((getStatus()&4096) == 4096)?true:false;
	}
	public boolean isRecoveredButDataSuspectedOwnedSAS(){
		return ((getStatus()&8192) == 8192)?true:false;
	}

	public void delMe()throws AgentException, EIException{
		device.deleteSMS(getSASUid(), getSMSUid());
	}
	/**
	 * Any failure looking up the partition tag is logged and treated as no match.
	 */
	public boolean chkSMSByLdLv(int LdLvId, int partIdx)
	{
		int partTag = -1;
		if (getLdLvId() == LdLvId)
		{
			try
			{
				partTag = device.getPartitionTag(LdLvId, partIdx);
				if (getPartitionTag() != partTag) //both real LD and real LV
				{
					return false;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
	public boolean containsPartition(int ldlvid, int partIndex)
	{
		return isSMSPartition(ldlvid, partIndex);
	}
	/**
	 * A partIndex of -1 matches any SMS on that drive. If the tag lookup throws, partTag stays -1,
	 * so the result is true only when this SMS's own tag is also -1.
	 */
	public boolean isSMSPartition(int ldlvid, int partIndex)//to indicate that this SMS is just the partition partIndx of logical drive ldlvid.
	{
		int partTag = -1;
		if (getLdLvId() == ldlvid) //i.e. SMS is created on logical drive ldlvid
		{
			if (partIndex == -1) //single LD
			{
				return true;
			}
			try
			{
				partTag = device.getPartitionTag(ldlvid, partIndex);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			if (partTag == getPartitionTag()) //i.e. SMS is created on partition partIndex of logical drive ldlvid
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Masks status bits 4 and 5, giving a value from 0 to 3. For example, status 0x20 gives 2,
	 * shown as "Mount failed, ". getCreateDeletState computes the same value.
	 */
	public int getMountState()
	{
		return ((getStatus()&48)>>4);
	}
	public int getCreateDeletState()
	{
		return ((getStatus()&48)>>4);
	}

	/**
	 * Returns the first pair that has this SMS as either source or destination, or null when there
	 * is none.
	 */
	public SMP getSMP()
	{
		ArrayList smps;
		SMP smp;
		SMP rtn = null;

		smps = device.dataManager.getEIObjects(32);
		Iterator i = smps.iterator();
		while(i.hasNext())
		{
			smp = (SMP)i.next();
			if (smp.getSrcSMSUid() == getSMSUid() || smp.getDstSMSUid() == getSMSUid())
			{
				rtn = smp;
				break;
			}
		}
		return rtn;
	}

	public String getMountStateString(){
		String ret = "";
		switch(getMountState()){
		case 0:
			ret += "Unmounted or Operation-in-progress, ";
			break;
		case 1:
			ret += "Mount succeeded, ";
			break;
		case 2:
			ret += "Mount failed, ";
			break;
		case 3:
			ret += "Mount succeeded but data may be suspect, ";
			break;
		}
		return ret;
	}


	//the method of getting Mount Status Extra Infomation
	public int getSMSMSEIO()
	{
		return getIntValue("SMSMountStatusExtraInformationOffset");
	}
	public int getSMSMSEIL(){
		// Reads a two-byte value located at the extra-information offset inside the raw record.
		return Tool.getInt(source, getSMSMSEIO(), 2);
	}

	public byte[] getSMSMSEI(){
		// Takes the bytes from the offset to the end of the record.
		return Tool.getByte(source, getSMSMSEIO(), source.length-getSMSMSEIO());
	}



	//return true when is destination SMS
	public boolean isDestSMS()
	{
		SMP smp;
		Iterator i = device.dataManager.getEIObjects(32).iterator();
		while(i.hasNext()){
			smp = (SMP)i.next();
			if(smp.getDstSMSUid() == getSMSUid()){
				return true;
			}
		}
		return false;
	}
	//return true when is source SMS
	public boolean isSrcSMS()
	{
		SMP smp;
		Iterator i = device.dataManager.getEIObjects(32).iterator();
		while(i.hasNext()){
			smp = (SMP)i.next();
			if(smp.getSrcSMSUid() == getSMSUid()){
				return true;
			}
		}
		return false;
	}

	//return BAT object, which is used in SMS
	public BAT getSrcBAT()
	{
		BAT bat;
		BAT ret = null;
		Iterator i = device.dataManager.getEIObjects(23).iterator();
		while(i.hasNext()){
			bat = (BAT)i.next();
			// The whole 64-bit affiliated media ID is compared, not just its drive or volume part.
			if(bat.getBATUid() == getAffLogicalMediaId())
			{
				ret = bat;
				break;
			}
		}
		return ret;
	}

	//return destination SMS list for which is used by source SMS.
	public ArrayList getDestSMSList(long srcSMSUid){
		// Filters on the srcSMSUid argument, not on this SMS's own uid. It includes only pairs
		// whose destinationSMS was resolved when that pair was mapped.
		ArrayList ret = new ArrayList();
		SMP dSMP;
		Iterator i = device.dataManager.getEIObjects(32).iterator();

		while(i.hasNext()){
			dSMP = (SMP)i.next();
			if(dSMP.getSrcSMSUid() == srcSMSUid && dSMP.destinationSMS != null){
				ret.add(dSMP.destinationSMS);
			}
		}
		return ret;
	}
	public boolean equals(Object obj){
		if((obj instanceof SMS) && (getSMSUid() == ((SMS)obj).getSMSUid())){
			return true;
		}
		return false;
	}

	public void setLabel(String key, String value)throws AgentException, EIException{
		// Labels are written through the device's setSMPLabel call, passing this SMS.
		device.setSMPLabel(this, key, value);		
	}

	public String toString(){
		// Produces the SMS hex id followed by the SAS hex id in parentheses.
		return getSMSIdString()+"("+getSASIdString()+")";
	}
}
