/*
 * Holds the settings of one LUN filter: target drive, volume and partition, size, host-matching
 * fields, filter and access types, and the snapshot volume it refers to. DummyBAT.getLunMap
 * matches snapshotLVolId against a BAT's UID.
 */
package veltevan;

public class DummyFilter
{
    public int logicalDriveId = 0;
    public int logicalVolumeId = 0;
    public int partitionNo = -1;
    public long size = -1;
    
    public String groupname;
    public String hostid;
    public String hostidmask;
    public int filtertype;
    public int accessmode;
    public long snapshotLVolId = 0;
    public boolean isDataServiceAlloc = false;
    
    public int actualLun = -1;
    
    /**
     * Copies each argument into the field of the same name; actualLun keeps its default of -1.
     */
    public DummyFilter(int logicalDriveId, int logicalVolumeId, int partitionNo, long snapshotLVolId, long size, String groupname, String hostid, String hostidmask, int filtertype, int accessmode, boolean isDataServiceAlloc)
    {
        this.hostid = hostid; 
        this.hostidmask = hostidmask;
        this.accessmode = accessmode;
        this.logicalDriveId = logicalDriveId;
        this.logicalVolumeId = logicalVolumeId;
        this.partitionNo = partitionNo;
        this.size = size;
        this.groupname = groupname;
        this.filtertype = filtertype;        
        this.snapshotLVolId = snapshotLVolId;
        this.isDataServiceAlloc = isDataServiceAlloc;
    }

    public void setActualLun(int x){
        
    }
}
