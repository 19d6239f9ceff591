/*
 * Decodes one extent of a disk through vdsDiskExtent.def at data index 104, keeping the owning
 * disk and its position in that disk's list. Size and offset are 64-bit fields. VdsDisk sums the
 * sizes of extents whose type is VDS_DET_FREE to get free space. The constructor leaves plex null.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.Vector;

public class VdsDiskExtent extends EIObject {
    public static final int VDS_DISK_EXTENT_SIZE = 72;
    public static final int VDS_DET_UNKNOWN = 0;
    public static final int VDS_DET_FREE = 1;
    public static final int VDS_DET_DATA = 2;
    public static final int VDS_DET_OEM = 3;
    public static final int VDS_DET_ESP = 4;
    public static final int VDS_DET_MSR = 5;
    public static final int VDS_DET_LDM = 6;
    public static final int VDS_DET_UNUSABLE = 0x7FFF;
    
    public int index;
    public VdsVolumePlex plex;
    public VdsDisk disk;
    public VdsDiskExtent(byte[] source,VdsHostSystem host,VdsDisk disk,int index){
	super(source,104,"vdsDiskExtent.def",host);
	this.index = index;
	this.disk = disk;
    }
    public long getSize(){
        return getLongValue("Size");
    }
     public long getOffset(){
        return getLongValue("Offset");
     }
    public int getStatus(){
        return getIntValue("status");
    }
    public int getType(){
	return getIntValue("type");
    }
    public int getMemberIndex(){
	return getIntValue("MemberIndex");
    }
    public Vector toTableVector(){
	Vector rc = new Vector();
	rc.add(new Integer(index));
	// Offset and size are shifted right by 20 bits, so 1,048,576 shows as 1.
	rc.add(new Long(getOffset()>>20));
	rc.add(new Long(getSize()>>20));
	rc.add(new Integer(getStatus()));
	rc.add(new Integer(getType()));
	return rc;
    }
    public String toString(){
	return "Disk Extent "+index;
    }
}
