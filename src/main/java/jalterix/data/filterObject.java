/*
 * Holds one host LUN-mapping entry built from a device record. The constructor normalises the host
 * ID and mask to 16 upper-case hex digits and flags entries whose snapshot volume ID is set. The
 * getters expose the fields and decode mode bits. delMe clears the mapping on the device, then
 * drops the object from the data manager's LUN filter list. size, isPrimary and isLd keep their
 * defaults until setParams is called.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

public class filterObject extends EIObject{
	int lvId = -1;
	int partitionNo = -1;
    long snapshotLVolId = -1;
    int chlNum = -1;
    int scsiid = -1;
    int mode = -1;
    int lunNo = -1;
    String hostId = null;
    String idMask = null;
    String name = null;
    int entryIndex = -1;
    long size = -1L;
    boolean isPrimary = false;
    boolean isLd = false;
    boolean isDataServiceAlloc = false;
    
    public filterObject(byte[] source, int logicalVolumeId, int partitionNo, long snapshotLVolId, int chl, int scsiid, int lunNo, int mode, String id, String mask, StringBuffer name, int entryIndex, Device device) {
        super(source, 26, "lunMap.def", device);
        this.lvId = logicalVolumeId;
        this.partitionNo = partitionNo;
        this.snapshotLVolId = snapshotLVolId;
        this.mode = mode;
        // id must be non-null, or toUpperCase throws NullPointerException.
        hostId = id.toUpperCase();
        this.lunNo = lunNo;
        chlNum = chl;
        this.scsiid = scsiid;
        this.entryIndex = entryIndex;
        // Left-pads short IDs to 16 digits: "ABC" is appended to 16 zeros, and substring(3, 19)
        // keeps "0000000000000ABC"; IDs of 16 or more characters are kept whole.
        if (hostId.length() < 16) {
            this.hostId = new StringBuffer().append("0000000000000000").append(this.hostId).toString().substring(this.hostId.length(), this.hostId.length() + 16);
        }
        // A null or "0" mask leaves idMask null, which getIdMask reports as all F digits.
        if (mask != null && !mask.equals("0")) {
            idMask = mask.toUpperCase();
            if (idMask.length() < 16) {
                idMask = new StringBuffer().append("0000000000000000").append(idMask).toString().substring(idMask.length(), idMask.length() + 16);
            }
        }
        if (name != null) {
            this.name = name.toString().trim();
        }
        // Only a snapshot volume ID other than 0 and the -1 default marks the entry as
        // data-service allocated.
        if (snapshotLVolId != 0 && snapshotLVolId != -1) {
            this.isDataServiceAlloc = true;
        }
    }
    
	public boolean isDataServiceAlloc(){
    	return this.isDataServiceAlloc;
    }
    
    public int getLogicalVolumeId() {
        return lvId;
    }

    public int getChannelNum() {
        return chlNum;
    }

    public int getScsiID() {
        return scsiid;
    }

    public int getLunNum() {
        return lunNo;
    }

    public String getHostId() {
        return hostId;
    }

    public int getPartitionNo() {
        return partitionNo;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public boolean isLd() {
        return isLd;
    }
    
    public long getSize(){
        return size;
    }

    public void setParams(boolean isPrimary, boolean isLd, long size) {
        this.isPrimary = isPrimary;
        this.isLd = isLd;
        this.size = size;
    }

    public long getSnapshotLVolId() {
        return snapshotLVolId;
    }
    
    /**
     * Bit 1 of mode; getProtectMode reads bit 2. A mode of 6 yields 1 from both, and so does the
     * -1 default, since every bit of -1 is set.
     */
    public int getIncludeMode(){
    	return (mode&2)>>1;
    }

    public int getProtectMode(){
    	return (mode&4)>>2;
    }
    
    public String getIdMask(){
    	return (idMask==null)?"FFFFFFFFFFFFFFFF":idMask;
    }

    public String getName(){
    	return name;
    }
    
	public void delMe() throws AgentException, EIException {
		// The device is updated first, so if setHostLun throws, the entry stays in the cached
		// list.
		device.setHostLun(chlNum, scsiid, lunNo, entryIndex, -1, lvId, partitionNo);
		this.device.dataManager.getEIObjects(DataManager.LUN_FILTER).remove(this);		
	}


    
}
