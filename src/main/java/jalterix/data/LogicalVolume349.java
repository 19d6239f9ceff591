/*
 * Wraps one logical volume's raw record from the array controller, and every reading is a
 * named-field lookup through the inherited getIntValue, getLongValue and getByteValue accessors.
 * State tests and sizes come from those fields by masking and shifting. Each set, abort, migrate
 * or rebuild call is handed to the owning Device together with this object. Member drives are
 * found by matching identifiers against the drive objects the DataManager keeps under type 12,
 * either by the volume id each drive reports or by the id list the device returns.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

public class LogicalVolume349 extends LogicalVolume {

	/**
	 * These select the field read by getLvRaidLev(int) and getExpandableSize(int); any value other
	 * than AFTER_MIGRATION reads the before-migration RAID level field.
	 */
	public static final int BEFORE_MIGRATION = 0;
	public static final int AFTER_MIGRATION = 1;

	public LogicalVolume349(byte[] source,Device device){
		super(source, 28, "logicalDrive347.def",device);
	}

	public boolean isOffLine() {
		// Offline needs both of the low two state-condition bits set, so a value of 0x02 makes
		// isShutdown true but isOffLine false, while 0x03 makes both true.
		if((this.getStateConditions() & 0x01) == 0x01)
			if((this.getStateConditions() & 0x02) == 0x02)
				return true;
		return false;
	}

	public boolean isShutdown(){
		return (this.getStateConditions() & 0x02) == 0x02;
	}

	public boolean isDeleted(){
		// Bit 2 of the masked conditions marks deletion; getStateConditions keeps only bits 0 to
		// 2, so higher bits never reach these tests.
		return (this.getStateConditions() & 0x04) == 0x04;
	}

	public boolean isFatalFail(){
		// Compares the unsigned first status byte from getStatus with 4.
		if((this.getStatus() & 0xFF) == 0x04)
			return true;
		return false;
	}

	public void printAll(){
		Tool.printHexBytes(source, "LV 348 " + this.getIdString());
	}

	public boolean isLv(){
		int idEntry = this.getIntValue("IdentifierEntry");
		// Bit 7 of the identifier entry is the only flag checked; the other bits are ignored.
		if((idEntry & 0x80) == 0x80)
			return true;
		return false;
	}

	public int partIdx2partTag(int partIdx){
		// Reads column 2 of the inherited partitionData row, the same position partTag2partIdx
		// reads tags from; an index outside the rows throws.
		return (int)partitionData[partIdx][2];
	}

	public void setLogicalVolumeExpand(long expandSize,boolean online)
		throws AgentException,EIException{

		// Zero or negative sizes return without contacting the device; otherwise the
		// after-migration stripe index is sent along with the size.
		if(expandSize <= 0)
			return;

		device.setLogicalVolumeExpandSize(this,
				this.getIntValue("StripeBlockSizeIndexAfterMigration"),
				expandSize,
				online);
	}

	public void setRegenerateParity(int flag)
		throws AgentException,EIException{
		device.setLogicalVolumeRegenerateParity(this,flag);
	}

	public long getSize(){
		// The field is counted in 512-byte sectors, and shifting the byte count right by 20 gives
		// whole MiB, rounding down; 2097152 sectors is 1073741824 bytes, which gives 1024.
		long ldSize = ((this.getLongValue("CurrentUsableLogicalDriveSize") * 512) >> 20);
		return ldSize;
	}

	public boolean isLdIncluded(int id){
		int[] lds = this.getLdsId();
		// Each call rebuilds the member list through getMemberLD, which asks the device for the
		// member id list every time.
		for(int i=0;i < lds.length;i++)
			if(id==lds[i])
				return true;
		return false;
	}

	public boolean isLdStringIncluded(String id){
		String[] lds = this.getLdsIdString();
		for(int i=0;i < lds.length;i++)
			if(id.equalsIgnoreCase(lds[i]))
				return true;
		return false;
	}

	public int[] getLdsId(){
		ArrayList<?> memberLDs = this.getMemberLD();
		int[] lds = new int[memberLDs.size()];
		// Array order follows getMemberLD, which keeps the DataManager's drive order, not the
		// order of the device's id list.
		for(int i=0;i<memberLDs.size();i++)
			lds[i]=((LogicalDrive)memberLDs.get(i)).getLogicalDriveID();
		return lds;
	}

	public String[] getLdsIdString(){
		ArrayList<?> memberLDs = this.getMemberLD();
		String[] lds = new String[memberLDs.size()];
		for(int i=0;i<memberLDs.size();i++)
			lds[i]=Integer.toHexString(((LogicalDrive)memberLDs.get(i)).getLogicalDriveID());
		return lds;
	}
	
	public int getIndex(){
		return this.getIntValue("IndexAssignedToLogicalDrive");
	}
	
	public int getLvRaidLev(){
		int lev = 0;
		// Only the low four bits hold the level code, so a field value of 0x35 gives 5.
		lev = this.getIntValue("LogicalDriveRAIDLevelAfterMigration") & 0x0F;
		return lev;
	}

	public int getLvRaidLev(int migration){
		if(migration == AFTER_MIGRATION)
			return this.getLvRaidLev();
		else{
			int lv = 0;
			lv = this.getIntValue("LogicalDriveRAIDLevelBeforeMigration") & 0x0F;
			return lv;
		}
	}

	public int getMode(){
		return this.getIntValue("LogicalDriveOperatingModes");
	}

	public int getLdCount(){
		// Counts online plus failed drives; spare drives are not included.
		return (this.getOnlineDriveCount() + this.getFailedDriveCount());
	}

	public int getOnlineDriveCount(){
		return this.getIntValue("On-LineSCSIDriveCount");
	}

	public int getFailedDriveCount(){
		return this.getIntValue("FailedSCSIDriveCount");
	}

	public int getSpareDriveCount(){
		return this.getIntValue("SpareSCSIDriveCount");
	}

	public int partTag2partIdx(int partTag){
		ArrayList parts = new ArrayList();
		parts = getPartitionList();
		// Each partition entry is a Vector whose element 2 is a Long tag; the first match wins,
		// and -1 means no partition carries the tag.
		for(int i = 0;i < parts.size();i++){
			if(((Long)(((Vector<?>)parts.get(i)).get(2))).longValue() == partTag)
				return i;
		}
		return -1;
	}

	public int getId(){
		return 0xFFFFFFFF & this.getIntValue("LogicalDriveID");
	}

	public int getLogicalVolumeStatus() {
		return this.getIntValue("LogicalDriveStatus");
	}

	public int getLogicalVolumeStateConditions() {
		return this.getIntValue("LogicalDriveStateConditions");
	}

	public int getLogicalVolumeState() {
		return this.getIntValue("LogicalDriveState");
	}

	public long getSizeToBeSize() {
		// The three literals join into the single field name "Size-to-beofLogicalDrive", and the
		// sector count converts to MiB as in getSize.
		long toBeSize = ((this.getLongValue("Size-to-be" + "of" + "LogicalDrive") * 512) >> 20);
		return toBeSize;
	}

	public int getWritePolicy() {
		byte[] status=this.getByteValue("LogicalDriveOperatingModes");
		// Only the low two bits of the first byte of the operating-mode field carry the write
		// policy.
		return (0x03 & status[0]);
	}
	
	public int getAssignController() {
		int assign = this.getIntValue("LogicalDriveOperatingModes");
		// Returns 1 only when the mode value shifted right by two equals exactly 3, so 0x0C and
		// 0x0F give 1 while 0x08 or 0x1C give 0.
		if((assign >> 2) == 3)
			assign = 1;
		else
			assign = 0;
		return assign;
	}

	public int getStatus() {
		byte[] status=this.getByteValue("LogicalDriveStatus");
		// Masking with 0xFF turns the signed byte into a value from 0 to 255.
		return (0xFF & status[0]);
	}


	public int getFullStatus() {
		return 0;
	}


	public long getState() {
		long state= this.getLongValue("LogicalDriveState");
		return state;
	}

	public int getLVDataNotSyncConditions() {
		byte[] state=this.getByteValue("LogicalDriveStateConditions");
		return (0x01 & state[0]);
	}

	public int getLVOffLineConditions() {
		byte[] state=this.getByteValue("LogicalDriveStateConditions");
		// Isolates bit 1 of the first condition byte and shifts it down, giving 0 or 1.
		return ((0x02 & state[0])>>1);
	}

	public int getfullState() {
		byte[] state=this.getByteValue("LogicalDriveState");
		return (0x0010001D & state[0]);
	}

	public ArrayList getLDList() {
		ArrayList retLDs = new ArrayList();
		DataManager dataManager = device.dataManager;
		// Drives are selected here by the volume id each drive reports, unlike getMemberLD, which
		// asks the device for the member ids.
		ArrayList lds = dataManager.getEIObjects(12);
		Iterator i = lds.iterator();
		LogicalDrive ld = null;
		while (i.hasNext()) {
			ld = (LogicalDrive) i.next();
			if ( ld.getLogicalVolumeID() == this.getId())
				retLDs.add(ld);
		}
		return retLDs;
	}

	public long getExpandableSize(){
		long freeSize = 0;
		long defSize = 0;
		long curSize =0;
		int onlineDisk;
		ArrayList LDs = getLDList();
		// defSize ends as the smallest positive member-drive size; drives reporting zero or less
		// are skipped, and with none left defSize stays 0.
		for (int i =0;i < LDs.size();i++){
			LogicalDrive ld = (LogicalDrive) LDs.get(i);
			if (ld.getSize() > 0) {
				if ((defSize ==0 ) || (ld.getSize() < defSize))
					defSize = ld.getSize();
			}
		}
		onlineDisk = this.getIntValue("On-LineSCSIDriveCount");
		if (onlineDisk > 0) {
			// curSize is the volume's getSize share per online disk for the level code; codes 4
			// and 6 divide by one fewer disk and 7 by two fewer, and any other code leaves it 0,
			// so the whole smallest drive counts as free. For example, code 4 with 3 online disks,
			// a size of 2000 and a smallest drive of 1200 gives 2000/2 = 1000 and a result of 200.
			switch(getLvRaidLev()){
				case(2):
					curSize = (long)getSize() / onlineDisk;
					break;
				case(3):
					curSize = (long)getSize()*2 / onlineDisk;
					break;
				case(4):
				case(6):
					// Codes 4 and 6 also need more than one member drive, and code 7 more than
					// two; otherwise curSize is 0, and the inner test avoids dividing by zero
					// disks.
					if(LDs.size() > 1){
						curSize = (onlineDisk) == 1 ? 0 : (long)getSize() / (onlineDisk - 1);
					}else{
						curSize = 0;
					}
					break;
				case(7):
					if(LDs.size() > 2){
						curSize = (onlineDisk) == 2 ? 0 : (long)getSize() / (onlineDisk - 2);
					}else{
						curSize = 0;
					}
					break;
			}
			freeSize = defSize - curSize;
		}
		else
			freeSize = 0;

		return freeSize;
	}

	public long getExpandableSize(int migration){
		long freeSize = 0;
		long defSize = 0;
		long curSize =0;
		int onlineDisk;
		ArrayList LDs = getLDList();
		for (int i =0;i < LDs.size();i++){
			LogicalDrive ld = (LogicalDrive) LDs.get(i);
			if (ld.getSize() > 0) {
				if ((defSize ==0 ) || (ld.getSize() < defSize))
					defSize = ld.getSize();
			}
		}
		onlineDisk = this.getIntValue("On-LineSCSIDriveCount");
		if (onlineDisk > 0) {
			// Same calculation as getExpandableSize(), except the level code comes from the field
			// that migration selects.
			switch(getLvRaidLev(migration)){
				case(2):
					curSize = (long)getSize() / onlineDisk;
					break;
				case(3):
					curSize = (long)getSize()*2 / onlineDisk;
					break;
				case(4):
				case(6):
				if(LDs.size() > 1){
					curSize = (onlineDisk) == 1 ? 0 : (long)getSize() / (onlineDisk - 1);
				}else{
					curSize = 0;
				}
					break;
				case(7):
					if(LDs.size() > 2){
						curSize = (onlineDisk) == 2 ? 0 : (long)getSize() / (onlineDisk - 2);
					}else{
						curSize = 0;
					}
					break;
			}
			freeSize = defSize - curSize;
		}
		else
			freeSize = 0;

		return freeSize;
	}

	public int getMaxLogicalVolumeName() {
		return this.getIntValue("LogicalDriveNameMaximumLength");
	}

	public String getLogicalVolumeName() {
		// The name sits inside the record at a stored offset and length, both read from fields
		// before the string is sliced out.
		int NO = this.getIntValue("LogicalDriveNameStartingOffset");
		int NL = this.getIntValue("LogicalDriveNameCurrentLength");
		return this.getStringValue(NO,NL);
	}

	public String getIdString() {
		return Integer.toHexString(getId()).toUpperCase();
	}

	public void setLogicalVolumeName(String name)
		throws AgentException,EIException{
		device.setLogicalDriveName(this,name);
	}

	public void setWritePolicy(int writePolicy)
		throws AgentException,EIException{
		device.setLogicalVolumeWritePolicy(this,writePolicy);
	}

	public void setAssignController(int assign)
		throws AgentException,EIException{
		device.setLogicalVolumeAssignController(this,assign);
	}

	public void abortRegenerateParity()
		throws AgentException,EIException{
		device.setLogicalVolumeRegenerateParityAbort(this);
	}

	public void setLogicalDriveExpandAbort()
		throws AgentException,EIException{
		device.setLogicalDriveExpandAbort(this);
	}

	public void setLogicalDriveRebuildAbort()
		throws AgentException,EIException{
		device.setLogicalDriveRebuildAbort(this);
	}

	public void setRebuildAddConti()
		throws AgentException,EIException{
		device.setRebuildAddConti(this);
	}

	public long getBlockSize() {
		// The stripe index is a power-of-two exponent, so index 16 gives a block size of 65536.
		return 1L << this.getIntValue("StripeBlockSizeIndexBeforeMigration");
	}

	public long getNumberOfBlock() {
		// Sectors are 512 bytes, 2 to the 9th, so shifting by the index minus 9 converts sectors
		// to blocks; index 16 shifts by 7, turning 1024 sectors into 8 blocks.
		return this.getNumberOfSector() >> (this.getIntValue("StripeBlockSizeIndexBeforeMigration") - 9);
	}

	public long getNumberOfSector() {
		return this.getLongValue("CurrentUsableLogicalDriveSize");
	}

	public void MigrateLDs(int variation,int raidNLevel,ArrayList Lds)
		throws AgentException,EIException{
		// An empty drive list returns without a device call.
		if(Lds.size() <= 0)
			return;

		device.setLogicalVolumeMigrate(this,variation,raidNLevel,Lds);
	}

	public void AddSpareDisks(ArrayList disks)
		throws AgentException,EIException{
		if(disks.size() <= 0)
			return;

		// Each disk becomes a local spare bound to this volume's id; an element that is not a Disk
		// throws ClassCastException.
		for(int i = 0;i < disks.size();i++){
			Disk disk = (Disk)disks.get(i);
			disk.setLocalSpareDrive(this.getId());
		}
	}

	public void setLogicalVolumeRebuild()
		throws AgentException,EIException{
		device.setLogicalDriveRebuild(this);
	}

	public int[] getMapCfg(){
		int[] cfg = null;

		DataManager dataManager = device.dataManager;
		ArrayList chlList = dataManager.getEIObjects(10);
		for(int i = 0;i < chlList.size();i++){
			Channel chl = (Channel)chlList.get(i);
			int chlMode = chl.getIntValue("ChannelModeFlags") & 0x01;
			if(chlMode == Channel.HOST){
			}
		}

		return cfg;
	}

      public void setPartition(ArrayList partData)
	      throws AgentException,EIException{
	      if(partData.size() == 0)
		      return;

	      // The partition layout is sent first and the device's update of this volume's partition
	      // data follows; an empty list does neither.
	      device.setPartition(this.getId(),partData);
	      this.device.updatePartitionData(this,this.getId());
      }

	public int getStripeIndex(){
		return this.getIntValue("StripeBlockSizeIndexAfterMigration");
	}

	public int getStateConditions(){
		// Keeps only the low three condition bits, which isOffLine, isShutdown and isDeleted test.
		return (this.getIntValue("LogicalDriveStateConditions") & 0x07);
	}

	public ArrayList getMemberLD(){
		ArrayList retLDs = new ArrayList();
		try{
			// Any exception while fetching or matching is swallowed, so callers get an empty or
			// partial list instead of an error; ids from the device are narrowed to int before
			// comparing.
			long[] dd = device.getLogicalDriveList(this.getId());
			Iterator k = device.dataManager.getEIObjects(12).iterator();
			while(k.hasNext()) {
				LogicalDrive ld = (LogicalDrive)k.next();
				for(int i = 0;i < dd.length;i++){
					if(ld.getId() == (int)dd[i]){
						retLDs.add(ld);
						break;
					}
				}
			}
		}catch(Exception e){
		}

		return retLDs;
	}

	public String toString(){
		String name = getLogicalVolumeName();
		// A non-empty name is wrapped in parentheses, so name "Data" and id 0x1A give "LD: (Data)
		// 1A", and an empty name gives "LD: 1A".
		if(!name.equals("")){
			name = "(" + name + ") ";
		}

		return
			"LD: " + name +
				Long.toString(getId(),16).toUpperCase();
	}

}
