/*
 * Decodes a disk record through vdsDisk.def at data index 100 and holds the partitions and extents
 * that other code attaches to it. Status and flag getters turn numeric codes into text, and static
 * helpers map flag names to bits and back. The extent list drives the free-space totals and the
 * offset lookups. getInputDiskData packs the disk id with a size, a plex id and a member index
 * into a 48-byte block.
 */
package jalterix.data;

import jalterix.vds.VdsHostSystem;

import java.util.Iterator;
import java.util.Vector;

import tool.Tool;

public class VdsDisk extends EIObject{
    public static int VDS_DISK_SIZE = 68;
    public static int VDS_INPUT_DISK_SIZE = 48;
    public static final int VDS_DS_UNKNOWN = 0;
    public static final int VDS_DS_ONLINE = 1;
    public static final int VDS_DS_NOT_READY = 2;
    public static final int VDS_DS_NO_MEDIA = 3;
    public static final int VDS_DS_FAILED = 5;
    public static final int VDS_DS_MISSING = 6;
    public static final int FILE_DEVICE_CDROM = 2;
    public static final int FILE_DEVICE_DISK = 7;
    public static final int FILE_DEVICE_DVD = 0x33;
    public static final int VDSBusTypeUnknown = 0;
    public static final int VDSBusTypeScsi = 1;
    public static final int VDSBusTypeAtapi = 2;
    public static final int VDSBusTypeAta = 3;
    public static final int VDSBusType1394 = 4;
    public static final int VDSBusTypeSsa = 5;
    public static final int VDSBusTypeFibre = 6;
    public static final int VDSBusTypeUsb = 7;
    public static final int VDSBusTypeRAID = 8;
    public static final int VDSBusTypeMaxReserved = 0x7F;
    public static final int VDS_DF_AUDIO_CD = 0x01;
    public static final int VDS_DF_HOTSPARE = 0x02;
    public static final int VDS_DF_RESERVE_CAPABLE = 0x04;
    public static final int VDS_DF_MASKED = 0x08;
    public static final int VDS_DF_STYLE_CONVERTIBLE = 0x10;
    public static final int VDS_DF_CLUSTERED = 0x20;
    public java.util.ArrayList partitions = new java.util.ArrayList();
    public java.util.ArrayList extents = new java.util.ArrayList();
    byte[] id = new byte[16];
    public int index;
    public VdsPack pack;
    /**
     * Stays -1 when no pack is given; otherwise it is 1 when the pack's provider reports dynamic
     * and 0 when it does not.
     */
    public int dynType = -1;
    public VdsDisk(byte[] source,VdsHostSystem host,VdsPack pack,int index){
	super(source,100,"vdsDisk.def",host);
	this.index = index;
	this.pack = pack;
	if(pack !=null)
	    dynType=pack.provider.isDynamic()?1:0;
	// Unlike the subsystem and controller records, the disk id is taken from the first 16 source
	// bytes.
	System.arraycopy(source,0,id,0,id.length);
    }
    public byte[] getID(){
	return id;
    }
    public int getStatus(){
	return getIntValue("Status");
    }
    /**
     * Any code not listed, including VDS_DS_UNKNOWN, falls through to "Unknown".
     */
    public String getStatusString(){
	String rc="Unknown";
	switch(getStatus()){
	case VDS_DS_ONLINE:rc="Online";break;
	case VDS_DS_NOT_READY:rc="Not Ready";break;
	case VDS_DS_NO_MEDIA:rc="No Media";break;
	case VDS_DS_FAILED:rc="Failed";break;
	case VDS_DS_MISSING:rc="Missing";break;
	}
	return rc;
    }
    public int getFlag(){
	return getIntValue("Flags");
    }
    public String getFlagString(){
	StringBuffer str = new StringBuffer();
	int flag = getFlag();
	if((flag & VDS_DF_AUDIO_CD)>0) str.append("AUDIO_CD,");
	if((flag & VDS_DF_HOTSPARE)>0) str.append("HOTSPARE,");
	if(( flag & VDS_DF_RESERVE_CAPABLE)>0) str.append("RESERVE_CAPABLE,");
	if(( flag & VDS_DF_MASKED)>0) str.append("MASKED,");
	if(( flag & VDS_DF_STYLE_CONVERTIBLE)>0) str.append("STYLE_CONVERTIBLE,");
	if(( flag & VDS_DF_CLUSTERED)>0) str.append("CLUSTERED,");
	// The trailing comma becomes a space, so flag 0x22 yields "HOTSPARE,CLUSTERED ". With no bits
	// set the result is an empty string.
	if(str.length()>0)
            str.setCharAt(str.length() - 1, ' ');
	return str.toString();
    }

    public int getHealth(){
	return getIntValue("Health");
    }
    public int getDeviceType(){
	return getIntValue("DeviceType");
    }
    public int getMediaType(){
	return getIntValue("MediaType");
    }
    public long getSize(){
	return getLongValue("Size");
    }
    public int getBytePerSector(){
	return getIntValue("BytesperSector");
    }
    public int getSectorPerTrack(){
	return getIntValue("SectorsperTrack");
    }
    public int getBusType(){
	return getIntValue("BusType");
    }
    public int getPartitionStyle(){
	 return getIntValue("PartitionStyle");
    }
      public String getPartitionStyleString(){
	return VdsPartition.getStyleByInt(getIntValue("PartitionStyle"));
    }
   /**
    * Returns the first extent whose offset equals the argument exactly, or null when none matches
    * or the list is empty.
    */
   public VdsDiskExtent getExtentByOffset(long offset){
	VdsDiskExtent rc = null;
	Iterator iter = extents.iterator();
	while(iter.hasNext()){
	    VdsDiskExtent  item = (VdsDiskExtent)iter.next();
	    if(item.getOffset()==offset){
		rc=item;
		break;
	    }
	}
	return rc;
   }
   /**
    * Layout is the id at 0-15, the size as 8 bytes at 16, the plex id at 24-39 (left zero when
    * plexid is null) and the member index as 8 bytes at 40.
    */
   public byte[] getInputDiskData(long size,byte[] plexid,int memberIndex){
       byte[] rc = new byte[VDS_INPUT_DISK_SIZE];
       System.arraycopy(getID(),0,rc,0,16);
       Tool.setValue(rc,size,16,8);
       if(plexid!=null)
       System.arraycopy(plexid,0,rc,24,16);
       Tool.setValue(rc,memberIndex,40,8);
       return rc;
   }

   /**
    * Only the hot-spare flag is offered as selectable, and its name matches the one
    * getFlagStringByValue produces.
    */
   public static Vector getAvailableFlag(){
       Vector rc = new Vector();
        rc.add("VDS_DF_HOTSPARE");
       return rc;
   }
   /**
    * Lists the full constant name for each set bit in ascending bit order; 0x06 gives
    * VDS_DF_HOTSPARE then VDS_DF_RESERVE_CAPABLE.
    */
   public static Vector getFlagStringByValue(int flag){
	Vector rc = new Vector();
	if((flag & VDS_DF_AUDIO_CD)>0) rc.add("VDS_DF_AUDIO_CD");
	if((flag & VDS_DF_HOTSPARE)>0) rc.add("VDS_DF_HOTSPARE");
	if(( flag & VDS_DF_RESERVE_CAPABLE)>0) rc.add("VDS_DF_RESERVE_CAPABLE");
	if(( flag & VDS_DF_MASKED)>0) rc.add("VDS_DF_MASKED");
	if(( flag & VDS_DF_STYLE_CONVERTIBLE)>0) rc.add("VDS_DF_STYLE_CONVERTIBLE");
	if(( flag & VDS_DF_CLUSTERED)>0) rc.add("VDS_DF_CLUSTERED");
	return rc;
   }
   /**
    * Inverse of getFlagStringByValue for one name. An unrecognised name gives 0, and a null
    * argument throws NullPointerException at equals.
    */
   public static int getFlagValueByString(String flag){
       int rc  = 0;
       if(flag.equals("VDS_DF_AUDIO_CD")) rc = VDS_DF_AUDIO_CD;
       else if(flag.equals("VDS_DF_HOTSPARE"))rc=VDS_DF_HOTSPARE;
       else if(flag.equals("VDS_DF_RESERVE_CAPABLE"))rc=VDS_DF_RESERVE_CAPABLE;
       else if(flag.equals("VDS_DF_MASKED"))rc=VDS_DF_MASKED;
       else if(flag.equals("VDS_DF_STYLE_CONVERTIBLE"))rc=VDS_DF_STYLE_CONVERTIBLE;
       else if(flag.equals("VDS_DF_CLUSTERED"))rc=VDS_DF_CLUSTERED;
       return rc;
   }
   /**
    * Sums the sizes of extents typed VDS_DET_FREE, giving 0 when there are no extents.
    */
   public long getFreeExtentSize(){
       long rc=0;
       for(int i=0;i<extents.size();i++){
	   VdsDiskExtent ext = (VdsDiskExtent)extents.get(i);
	   if(ext.getType()==VdsDiskExtent.VDS_DET_FREE)
	       rc+=ext.getSize();
       }
       return rc;
   }
   public Vector toTableVector(){
        Vector rc = new Vector();
        rc.add(new Integer(index));
        // Sizes are shifted right by 20 bits, so 3,221,225,472 becomes 3072.
        rc.add(new Long(getSize()>>20));
	rc.add(getStatusString());
	rc.add(getFlagString());
	return rc;
    }
    public Vector toTableVector2(){
        Vector rc = new Vector();
        rc.add(new Integer(index));
        rc.add(new Long(getFreeExtentSize()>>20));
        // Used space is the total size minus the free extents, shifted the same way.
        rc.add(new Long((getSize()-getFreeExtentSize())>>20));
	return rc;
    }
    public String toString(){
	return "Disk "+index;
    }
}
