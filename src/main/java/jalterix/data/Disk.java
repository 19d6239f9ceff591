package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

/**
 * A drive (or SAF-TE/SES enclosure device) on a drive channel
 */
public class Disk extends EIObject {
	// operations of Device.setDiskClone
	public static final int CLONE = 1;                // clone this drive onto a spare, keep both
	public static final int CLONE_REPLACE = 2;        // clone this drive onto a spare that then takes its place
	public static final int COPY_REPLACE = 3;         // copy the given drive onto this one, which then takes its place
	public static final int COPY_REPLACE_ABORT = 4;
	public static final int CLONE_DELETE = 5;         // stop or drop the clone of the given drive
	public static final int CLONE_REPLACE_SOURCE = 6; // this clone takes the place of the given drive

	static final String[] TYPE_STRINGS = {"SCSI", "", "Fibre", "PATA", "SATA", "SAS"};

	// the deleted logical drive this disk was a member of
	public int delLogicalDriveIdx;

	public Disk(byte[] source,Device device) {
		super(source, DISK, "disk.def",device);
	}

	public int getLogicalChannelNumber(){
		return getIntValue("LogicalChannelNumber");
	}

	public int getPhysicalChannelNumber(){
		return getIntValue("PhysicalChannelNumber");
	}

	public int getScsiID(){
		return getIntValue("SCSIID");
	}

	public int getScsiLun(){
		return getIntValue("SCSILUN");
	}

	public int getSlotNumber(){
		return getIntValue("SlotNumber");
	}

	/**
	 * @return 0 new, 1 on-line, 2 used, 3 spare, 9 global spare, 17 cloning, 18 clone, 19 copying,
	 * 25 format/read-write test, 63 absent, 0x8X SAF-TE/SES device
	 */
	public int getDriveStatus(){
		return getIntValue("DriveStatus");
	}

	public String getDriveStatusString(){
		switch(getDriveStatus()){
			case 0: return "New Drive";
			case 1: return "On-Line";
			case 2: return "Used Drive";
			case 3: return "Spare";
			case 9: return "Global Spare";
			case 17: return "Cloning";
			case 18: return "Clone";
			case 19: return "Copying";
			case 25: return "Formatting";
			case 63: return "Absent";
		}
		return (getDriveStatus() & 0xf0) == 0x80 ? "Enclosure Device" : "Failed";
	}

	/**
	 * @return bit0 media scan running, bit1 off-line
	 */
	public int getDriveState(){
		return getIntValue("DriveState");
	}

	public boolean isGood(){
		return getDriveStatus() <= 19 || getDriveStatus() == 25;
	}

	public boolean isOffline(){
		return (getDriveState() & 0x02) != 0;
	}

	public int getType(){
		return getIntValue("DriveType");
	}

	public String getTypeString(){
		return getType() < TYPE_STRINGS.length ? TYPE_STRINGS[getType()] : "";
	}

	/**
	 * low-level format is for SCSI, fibre and SAS drives
	 */
	public boolean canDiskFormat(){
		return getType() == Channel.SCSI || getType() == Channel.FIBER || getType() == Channel.SAS;
	}

	public int getLogicalDriveID(){
		return getIntValue("LogicalDriveID");
	}

	public String getLogicalDriveIdString(){
		return Integer.toHexString(getLogicalDriveID()).toUpperCase();
	}

	/**
	 * @return size in MByte
	 */
	public long getDiskSize(){
		return getLongValue("DriveCapacity") >> 11;
	}

	public int getReservedSpaceSize(){
		return getIntValue("ReservedSpaceSize");
	}

	public String getSpeedString(){
		return getIntValue("TransferSpeed") + " MB";
	}

	public String getVendor(){
		return getStringValue("VendorandProductIdentification").trim();
	}

	public String getFWString(){
		return getStringValue("ProductRevisionLevel").trim();
	}

	public String getSerialNumber(){
		return getStringValue("SerialNumber").trim();
	}

	public int getLdChannelNumOfCloned(){
		return getIntValue("ClonedLogicalChannelNumber");
	}

	public int getScsiIDOfCloned(){
		return getIntValue("ClonedSCSIID");
	}

	public int getScsiLunOfCloned(){
		return getIntValue("ClonedSCSILUN");
	}

	/**
	 * @param field 0 status (0 = active), 1 logical channel, 2 physical channel
	 * @return that field of each path, the primary path first; null if none is known
	 */
	int[][] getPaths(int field){
		int count = getIntValue("PathCount");
		if (count == 0)
			return null;
		int offset = getKeyValue("AlternatePathTable", 0);
		int[][] rc = new int[count][2];
		for (int i = 0; i < count; i++) {
			rc[i][0] = getIntValue(offset + i * 4, 1);
			rc[i][1] = getIntValue(offset + i * 4 + field, 1);
		}
		return rc;
	}

	/**
	 * @return {status, logical channel} of each path, status 0 = active
	 */
	public int[][] getAltPathLogicalChlNo(){
		return getPaths(1);
	}

	/**
	 * @return {status, physical channel} of each path, status 0 = active
	 */
	public int[][] getAltPathPhyChlNo(){
		return getPaths(2);
	}

	/**
	 * @return the logical channels of the active paths
	 */
	public int[] getActiveAltLogicalChl(){
		int[][] paths = getAltPathLogicalChlNo();
		if (paths == null)
			return new int[] {getLogicalChannelNumber()};
		int count = 0;
		for (int i = 0; i < paths.length; i++)
			if (paths[i][0] == 0)
				count++;
		int[] rc = new int[count];
		for (int i = 0, k = 0; i < paths.length; i++)
			if (paths[i][0] == 0)
				rc[k++] = paths[i][1];
		return rc;
	}

	/**
	 * @return the physical channels of the paths, e.g. "0,1"
	 */
	public String getAltPhysicalChlString(){
		int[][] paths = getAltPathPhyChlNo();
		if (paths == null)
			return String.valueOf(getPhysicalChannelNumber());
		StringBuffer rc = new StringBuffer();
		for (int i = 0; i < paths.length; i++) {
			if (i > 0)
				rc.append(',');
			rc.append(paths[i][1]);
		}
		return rc.toString();
	}

	public void setGlobalSpare() throws AgentException, EIException{
		setSpareDrive(1, 0);
	}

	public void setLocalSpareDrive(int ldId) throws AgentException, EIException{
		setSpareDrive(1, ldId);
	}

	/**
	 * @param modeFlag bit0 set (else clear) the spare, bit1 enclosure spare
	 */
	public void setSpareDrive(int modeFlag,int ldId) throws AgentException, EIException{
		device.setDiskSpare(this, modeFlag, ldId);
	}

	public void setMediaScan(int mode,int priority) throws AgentException, EIException{
		device.setDiskMediaScan(this, mode, priority);
	}

	public void setMediaScanAbort() throws AgentException, EIException{
		device.abortDiskMediaScan(this);
	}

	public void setCopyAndReplace(int chl,int id,int lun) throws AgentException, EIException{
		device.setDiskClone(this, COPY_REPLACE, chl, id, lun);
	}

	public void setCopyAndReplaceAbort(int chl,int id,int lun) throws AgentException, EIException{
		device.setDiskClone(this, COPY_REPLACE_ABORT, chl, id, lun);
	}

	public void setClone(boolean replace,int chl,int id,int lun) throws AgentException, EIException{
		device.setDiskClone(this, replace ? CLONE_REPLACE : CLONE, chl, id, lun);
	}

	public void deleteClone() throws AgentException, EIException{
		device.setDiskClone(this, CLONE_DELETE, getLdChannelNumOfCloned(), getScsiIDOfCloned(), getScsiLunOfCloned());
	}

	public void setReplaceClone() throws AgentException, EIException{
		device.setDiskClone(this, CLONE_REPLACE_SOURCE, getLdChannelNumOfCloned(), getScsiIDOfCloned(), getScsiLunOfCloned());
	}

	/**
	 * @param formatted whether the drive has its reserved space now: true removes it, false formats it
	 */
	public void setReservedSpace(boolean formatted) throws AgentException, EIException{
		device.setDiskReservedSpace(this, formatted);
	}
}
