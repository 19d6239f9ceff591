/*
 * Wraps one block-association-system record parsed from raw bytes, caching selected fields and the
 * device-held name and comment when constructed. Most getters decode fields straight from the
 * record. Others cross-reference the device's data manager collections to find owned BATs and the
 * affiliated logical drive or volume. Status-flag getters pair with device calls that pass the
 * same flag bits. delMe asks the device to delete the record, with the public deleting flag
 * marking the attempt.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.EIObject;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;

import java.util.ArrayList;
import java.util.Iterator;

import tool.Tool;

public class BAS extends EIObject {
    /**
     * Cached copies filled by mapping(); the getter methods below re-read the record instead of
     * using them.
     */
    String SASid ="";
    String BASid = "";
    long SASFileUid;
    String logicalMediaId = "";
    long dataBlockSize;
    long activeBATUid;
    int  maxNumOfBat;
    int  numOfBat;
    long  totalBATAlloc;

    public SpaceThresholdDes spaceThres;
    public ArrayList backups = new ArrayList();

    public MountStatusExtraInfor mountExtraInfor;
    String basName = "";
    String basComment = "";

    /**
     * Set by delMe before asking the device to delete, and reset to false only when deletion
     * throws, so it stays true after success.
     */
    public boolean deleting = false;


    public BAS(byte[] source, Device device) throws AgentException, EIException {
        super(source, 302, "dsBAS.def", device);
        mapping();
    }

    /**
     * Refreshes the cached fields and builds mountExtraInfor only when the extra-information
     * offset is non-zero. It then fetches the name and comment from the device and returns this
     * for chaining. Because the constructor calls it, construction can throw the device's
     * exceptions.
     */
    public BAS mapping() throws AgentException, EIException {
        SASid = this.getSASIdString();
        BASid = this.getBASIdString();
        SASFileUid = this.getSASFileUid();
        logicalMediaId = this.getAffLogicalMediaIdString();
        dataBlockSize = this.getDataBlockSize();
        activeBATUid = this.getCurrentlyActiveBATUid();
        maxNumOfBat = this.getMaximumNumOfBAT();
        numOfBat = this.getActualNumOfBATs();
        totalBATAlloc = this.getTotalBATEntriesAllocatedCount();


        if (getBASMSEIO() != 0) {
            mountExtraInfor = new MountStatusExtraInfor(getBASMSEI(), device);
        }

        initNameAndComment();

        return this;
    }
    public byte[] getSource(){
    	return source;
    }
    public BackupSchedule getBackupSchedule(int index) {
    	BackupSchedule bs = null;
        // Returns null when the device call fails or index is out of range, since any exception is
        // printed and swallowed.
        try {
            ArrayList backupSchedule = (ArrayList)device.getBackupSchedule(this);
            bs = (BackupSchedule) backupSchedule.get(index);
        } catch (Exception e) {            
        	e.printStackTrace();
        }
        return bs;
    }

    public void initNameAndComment() throws AgentException, EIException {
		basName = device.getBASorBATLabel(this, true);
		basComment = device.getBASorBATLabel(this, false);
	}

    public void initName() throws AgentException, EIException {
        basName = device.getBASorBATLabel(this, true);
    }

    public void initComment() throws AgentException, EIException {
        basComment = device.getBASorBATLabel(this, false);
    }

    /**
     * Writes to the device first, so the cached name is unchanged if the call throws.
     */
    public void setName(String val) throws AgentException, EIException {
        device.setBASorBATLabel(this, true, val);
        basName = val;
    }

    public void setComment(String val) throws AgentException, EIException {
        device.setBASorBATLabel(this, false, val);
        basComment = val;
    }

    public String getName() {
        return basName;
    }

    public String getComment() {
        return basComment;
    }


    /**
     * @return the BAS unique id as an upper-case hex string
     */
    public String getBASIdString() {
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("BlockAssociationSystemUniqueID");
        // Prints the 8 ID bytes from index 7 down to 0, each as two separately converted nibbles,
        // keeping leading zeros; a byte 0x0A at id[7] starts the 16-character result with "0A".
        for (int i = 7; i >= 0; i--) {
            rc.append(Integer.toHexString((id[i] & 0xf0) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        return rc.toString().toUpperCase();
    }

    /**
     * Reads the same field as a long; equals and getBelongBAT compare this value.
     */
    public long getBASUid() {
        return this.getLongValue("BlockAssociationSystemUniqueID");
    }

    public String getSASIdString() {
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("SectionAllocationSystemUniqueID");
        for (int i = 7; i >= 0; i--) {
            rc.append(Integer.toHexString((id[i] & 0xf0) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        return rc.toString().toUpperCase();
    }

    public long getSASUid() {
        return this.getLongValue("SectionAllocationSystemUniqueID");
    }

    public int getStatus() {
        return this.getIntValue("BASStatusFlags");
    }
    public String getOpString(){
    	// Takes the value read from the first 2 bytes of the check extra information and shifts it
    	// right by 5. Raw 0x20 gives 1 and "Creating, ", 0x40 gives 2 and "Initializing, ". Any
    	// other result, such as 3 from 0x60, or missing extra information, gives an empty string.
    	int status = 0;
        if (this.mountExtraInfor != null)
            status |= Tool.getInt(this.mountExtraInfor.checkExtraInfor.getSCEI(), 0, 2);
        status = status>>5;
        
		String ret = "";
		switch(status){
			case 1:
			ret = "Creating, ";
			break;
			case 2:
			ret = "Initializing, ";
			break;
		}
		return ret;
    }
    public int getCompletePercentage(){
        // Low 8 bits of the value read at offset 2 with length 4, or 0 without extra information.
        int per = this.mountExtraInfor == null ? 0 : Tool.getInt(this.mountExtraInfor.checkExtraInfor.getSCEI(),2, 4)&0xff;
        return per;
    }
	public String getBASLabel(){
		String ret = "";
		return ret;
    }    
    public long getSASFileUid() {
        return this.getLongValue("SASFileUniqueID");
    }
    
    public byte[] getAffiliatedLogicalMediaID(){
    	byte[] id = this.getByteValue("AffiliatedLogicalMediaID");
    	return id;
    }
    public String getLdLvIdString(){
    	return Integer.toHexString(getLdLvId()).toUpperCase();
    }
    
    /**
     * Bytes 4 to 7 of the affiliated media ID form the partition tag; getLdLvId reads bytes 0 to
     * 3.
     */
    public int getPartitionTag() {
    	byte[] id = this.getByteValue("AffiliatedLogicalMediaID");
    	return Tool.getInt(id, 4, 4);
    }
    
    /**
     * Drives in collection 12 are searched before volumes in collection 13, so a drive with the
     * matching ID wins. Its partition tag is converted to an index, and -1 means nothing matched.
     */
    public int getPartitionIndex(){
    	ArrayList lds = this.device.dataManager.getEIObjects(12);
    	for (int i = 0; i < lds.size(); i++) {
    		if (getLdLvId() == ((LogicalDrive)lds.get(i)).getId()) {
    			LogicalDrive ld = ((LogicalDrive)lds.get(i));
    			return ld.partTag2partIdx(getPartitionTag());
    		}
    	}    	
    	ArrayList lvs = this.device.dataManager.getEIObjects(13);
    	for (int i = 0; i < lvs.size(); i++) {
    		if (getLdLvId() == ((LogicalVolume)lvs.get(i)).getId()) {
    			LogicalVolume lv = ((LogicalVolume)lvs.get(i));
    			return lv.partTag2partIdx(getPartitionTag());
    		}
    	}
    	return -1;
    }
    
    /**
     * Same search order as getPartitionIndex: 0 for a drive match, 1 for a volume match, -1 for
     * neither.
     */
    public int getPartitionType() {
    	ArrayList lds = this.device.dataManager.getEIObjects(12);
    	for (int i = 0; i < lds.size(); i++) {
    		if (getLdLvId() == ((LogicalDrive)lds.get(i)).getId()) {
    			return 0;
    		}
    	}
    	ArrayList lvs = this.device.dataManager.getEIObjects(13);
    	for (int i = 0; i < lvs.size(); i++) {
    		if (getLdLvId() == ((LogicalVolume)lvs.get(i)).getId()) {
    			return 1;
    		}
    	}
    	return -1;
    }
    
    public int getLdLvId() {
    	byte[] id = this.getByteValue("AffiliatedLogicalMediaID");
    	return Tool.getInt(id, 0, 4);
    }
    public String getAffLogicalMediaIdString() {
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("AffiliatedLogicalMediaID");
        for (int i = 7; i >= 0; i--) {
            rc.append(Integer.toHexString((id[i] & 0xf0) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        return rc.toString().toUpperCase();
    }
    
    /**
     * Prints only bytes 7 down to 4, the partition tag, as 8 hex digits.
     */
    public String getPartitionTagString() {
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("AffiliatedLogicalMediaID");
        for (int i = 7; i >= 4; i--) {
            rc.append(Integer.toHexString((id[i] & 0xf0) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        return rc.toString().toUpperCase();
    }

    public long getDataBlockSize() {
        // Scales the raw value by 512 and shifts right by 20: a raw 2048 gives 2048 × 512 =
        // 1,048,576, then 1; raw values below 2048 give 0.
        long longValue =  this.getLongValue("DataBlockSize");
        int unit=9;
        long dataBlockSize = longValue *(1<<unit)>>20;
        return dataBlockSize;
    }
    public String getBlockSizeString(){
        // Treats the raw field as a power-of-two exponent. Index 0 gives "512bytes", and index k
        // above 0 gives 2^(k-1) K, so index 3 gives 8 >> 1 = 4 and "4K".
        int bsize = 1<<(int)getDataBlockSizeIndex();
        StringBuffer str = new StringBuffer();
        String unit;
        if(bsize == 1){
            unit = "bytes";
            bsize = 512;
        }else{
            unit = "K";
            bsize = bsize>>1;
        }
        str.append(String.valueOf(bsize)).append(unit);
        return str.toString();
    }
    public long getDataBlockSizeIndex(){
    	return this.getLongValue("DataBlockSize");
    }
    public long getCurrentlyActiveBATUid() {
        return this.getLongValue("CurrentlyActiveBlockAssociationTableUniqueID");
    }
    public String getCurrentActiveBATIdString(){
		String ret = "";
		// A zero UID is reported as an empty string rather than 16 zeros.
		if(this.getCurrentlyActiveBATUid()==0){
			return ret;
		}
        StringBuffer rc = new StringBuffer();
        byte[] id = this.getByteValue("CurrentlyActiveBlockAssociationTableUniqueID");
        for (int i = 7; i >= 0; i--) {
            rc.append(Integer.toHexString((id[i] & 0xf0) >> 4));
            rc.append(Integer.toHexString(id[i] & 0xf));
        }
        ret =rc.toString().toUpperCase();
		return ret;
    }
    public int getMaximumNumOfBAT() {
        return this.getIntValue("MaximumNumberOfBlockAssociationTables");
    }
    /*
     * counts BATs that are active or have an actual activation time
     */
    public int getCurrentActivatedBATCnt() {
        ArrayList belongBAT = getBelongBAT();
        int cnt = 0;
        for (int i = 0; i < belongBAT.size(); i++) {
            BAT bat = (BAT) belongBAT.get(i);

            if(bat.isActive()||bat.getActActualTime()>0){
                cnt++;
            }
        }

        return cnt;
    }
    public int getCurrentActivatedAndValidBATCnt(){
        ArrayList belongBAT = getBelongBAT();
        int cnt = 0;
        for (int i = 0; i < belongBAT.size(); i++) {
            BAT bat = (BAT) belongBAT.get(i);
            // Same test as getCurrentActivatedBATCnt, plus a required positive create time.
            if(bat.isActive()||bat.getActActualTime()>0){
                if(bat.getCreateTime()>0){
                    cnt ++;
                }
            }
        }
        return cnt;
    }

    public int getActualNumOfBATs() {
        return this.getIntValue("ActualNumberOfBATs");
    }
    public long getTotalNumOfDataBlocksAllocated(){
        return this.getIntValue("TotalNumberOfDataBlocksAllocated");  
    }
    public long getTotalBATEntriesAllocatedCount() {
        return this.getIntValue("TotalNumberOfBATEntriesAllocated");
    }
    public boolean isActive() {
        return getCurrentlyActiveBATUid() != 0;
    }
    public boolean canDoTakeSnapshot(int maxActCnt){
    	ArrayList belongBAT = getBelongBAT();
        int val =0;
        // True when at least one owned BAT passes canDoActive; a BAS with no BATs returns false.
        for (int i = 0; i < belongBAT.size(); i++) {
            BAT bat = (BAT) belongBAT.get(i);
            if(bat.canDoActive(maxActCnt)) {
            	val++;       	
            }
        }
        return val>0;    	
    }
    
    /**
     * Returns null when the device call throws.
     */
    public SpaceThresholdDes getThreshold(){
        try {
            return device.getSpaceThreadHold(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }  
    public int getThresholdCount(){
        int cnt = 0;
        // Returns 0 if the device call throws, or if it returns null, since the resulting
        // NullPointerException is caught too.
        try {
            SpaceThresholdDes bt = device.getSpaceThreadHold(this);
            cnt = bt.getThresholdCount(); 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt;        
    }
    
    public String getStatusString(){
		String ret = "";
		if(isOnline()){
			ret += "On-line, ";
		}else{
			ret += "Off-line, ";
		}
		return ret;        
    }
    public boolean isOnline() { 
        // Bit 0 clear means online, so a status of 0 is online and 1 is offline.
        return (this.getStatus() & 1) != 1;
    }
    public boolean isInconsistencies() {
        return (this.getStatus() & 0x0100) == 0x0100;
    }
    public boolean isRecoveredButDataSuspected(){
        return (this.getStatus()&0x0200) == 0x0200;
    }
    public boolean isInconsistenciesOwnedSAS() {
        return (this.getStatus() & 0x1000) == 0x1000;
    }
    public boolean isRecoveredButDataSuspectedOwnedSAS(){
        return (this.getStatus()&0x2000) == 0x2000;
    }
    public void bringOnline() throws AgentException, EIException {
        // The flag arguments match the status bits tested above: 1 for online, 256 (0x0100) for
        // recover, 512 (0x0200) for clear suspect data, and 4096 and 8192 for the owned-SAS
        // variants.
        device.setSAS_Online_Recover_ClearSuspectData(this, 3, 1, 0);
    }

    public void recover() throws AgentException, EIException {
        device.setSAS_Online_Recover_ClearSuspectData(this, 3, 256, 0);
    }

    public void clearSuspectData() throws AgentException, EIException {
        device.setSAS_Online_Recover_ClearSuspectData(this, 3, 512, 0);
    }

    public void recoverOwnedSAS() throws AgentException, EIException {
        device.setSAS_Online_Recover_ClearSuspectData(this, 3, 4096, 0 );
    }
    public void clearSuspectDataOwnedSAS() throws AgentException, EIException {
        device.setSAS_Online_Recover_ClearSuspectData(this, 3, 8192, 0);
    }

    public void delMe() throws AgentException, EIException {
        deleting = true;
        // Each caught exception type resets deleting and is rethrown unchanged.
        try {
            device.deleteBAS(this);
        } catch (AgentException aEx) {
            deleting = false;
            throw aEx;
        } catch (EIException eEx) {
            deleting = false;
            throw eEx;
        }
    }
    public boolean chkBASByLdLv(int LdLvId, int partIdx) {
    	int partTag = -1;
    	// True only when the drive or volume ID matches and the device's tag for partIdx equals
    	// this record's tag; a device error is printed and yields false.
    	if (getLdLvId() == LdLvId) {
    		try {
    			partTag = device.getPartitionTag(LdLvId, partIdx);
    			if (getPartitionTag() == partTag) {
    				return true;
    			} else {
    				return false;
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	} else {
    		return false;
    	}
    	return false;
    }  
    public boolean containsPartition(int ldlvid, int partIndex){
    	return isSourcePartition(ldlvid, partIndex);
    }
    public boolean isSourcePartition(int ldlvid, int partIndex){
    	int partTag = -1;
    	if (getLdLvId() == ldlvid) {
    		// -1 matches any partition of the drive or volume.
    		if(partIndex==-1){
    			return true;
    		}
    		// If getPartitionTag throws, partTag stays -1, so the result is true only when this
    		// record's own tag is -1.
    		try {
    			partTag = device.getPartitionTag(ldlvid, partIndex);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		if(partTag == getPartitionTag()){
    			return true;
    		}
    		return false;
    	} else {
    		return false;
    	}    	
    }
    public int getMountState(){
    	// Bits 4 and 5, mask 48 = 0x30: a status of 0x20 gives 2, which getMountStateString shows
    	// as "Mount failed, "; getCreatDeletState computes the same value.
    	return (getStatus()&48)>>4;
    }
    public int getCreatDeletState(){
    	return (getStatus()&48)>>4;
    } 
    public String getMountStateString(){
		String ret = "";
		switch(getMountState()){
			case 0:
			ret = ret+"Unmounted or Operation-in-progress"+", ";
			break;
			case 1:
			ret = ret+"Mount succeeded"+", ";
			break;
			case 2:
			ret = ret+"Mount failed"+", ";
			break;
			case 3:
			ret = ret+"Mount succeeded but data may be suspect"+", ";
		}
		return ret;
    }
    /*
     * Mount Status Extra Information
     */
    public int getBASMSEIO() {
        return this.getIntValue("BASMountStatusExtraInformationOffset");
    }
    public int getBASMSEIL(){
        // Reads 2 bytes at the extra-information offset, which must lie within source.
        return Tool.getInt(this.source,(int)this.getBASMSEIO(),2);
    }
    public byte[] getBASMSEI(){
        // Copies from the offset to the end of the record.
        return Tool.getByte(this.source, (int)this.getBASMSEIO(), this.source.length-(int)this.getBASMSEIO());
    }
    public ArrayList getBelongBAT(){
        // Builds a fresh list on each call, holding the BATs in collection 23 whose BAS UID equals
        // this one; an absent collection gives an empty list.
        ArrayList rc = new ArrayList();
        ArrayList BATs = this.device.dataManager.getEIObjects(23);
        if(BATs==null){
            return new ArrayList();
        }
        Iterator i = BATs.iterator();
        while(i.hasNext()){
            BAT bat = (BAT)i.next();
            if(bat.getBASUid()==this.getBASUid()){
                rc.add(bat);
            }
        }
        return rc;
    }
    public boolean equals(Object obj){
        if(!(obj instanceof BAS))
            return false;
        // Two BAS objects are equal when their BAS UIDs match, regardless of other fields.
        if(this.getBASUid()==((BAS)obj).getBASUid()){
            return true;
        }
        return false;
    }
    public String toString(){
    	// Formats as the BAS ID followed by the SAS ID in parentheses, each 16 hex digits.
    	return new StringBuffer().append(this.getBASIdString()).append("(").append(this.getSASIdString()).append(")").toString();
    }

    public int getGlobalMaxActBATCount() {
        // Parses the value stored under dataServiceCode.GlobalAttribute[1] in map 24; a value that
        // isn't a decimal integer throws NumberFormatException.
        return Integer.parseInt(
                device.dataManager.getEIObjectsInMap(24).get(dataServiceCode.GlobalAttribute[1]).toString());
    }
}
