/*
 * Wraps one raw media extent record of a section allocation system, parsed by the superclass, and
 * exposes its IDs, counts, sizes and status bits. Its SAS unique ID links it to the owning SAS.
 * The LogicalMediaID packs a getLdLvId value in bytes 0-3 and a partition tag in bytes 4-7, which
 * are resolved against the data manager's logical drives and then logical volumes. Status and
 * mount-info decoding read the same bit positions as in SAS, and bringOnline forwards to the
 * Device.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.EIObject;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;

import java.util.ArrayList;

import tool.Tool;

public class SASMediaExtent extends EIObject{
    public MountStatusExtraInfor mountExtraInfor;
    public SASMediaExtent (byte[] source, Device d)
        throws AgentException,EIException{

        super(source,301,"dsSASMediaExtent.def",d);
        mapping();
    }

    /**
     * Unlike SAS.mapping, failures here are not caught, so an exception while parsing the extra
     * info block propagates out of the constructor.
     */
    public SASMediaExtent mapping() throws AgentException,
                     EIException{
        if (getSASMEMSEIO() != 0)
        {
            mountExtraInfor = new MountStatusExtraInfor(this.getSASMEMountStatusExtraInfor(
                                               ), device);
        }
        return this;
    }

    public byte[] getSource(){
        return this.source;
    }

    public long getSASUid(){
        return getLongValue("SectionAllocationSystemUniqueID");
    }

    /**
     * Uses the same 16-digit hex rendering as SAS.getSASIdString, so the strings are equal for
     * matching IDs; SAS.getBelongMediaExtent depends on that.
     */
    public String getSASIdString(){
        StringBuffer rc = new StringBuffer();
        byte[] id = getByteValue("SectionAllocationSystemUniqueID");
        for (int i = 7; i >= 0; i--)
        {
            rc.append(Integer.toHexString( (id[i] & 0xf0) >> 4));
            rc.append(Integer.toHexString(id[i] & 0x0f));
        }
        return rc.toString().toUpperCase();
    }
    public long getMediaExtentUid(){
        return getLongValue("MediaExtentUniqueID");
    }
    /**
     * Renders the extent's own unique ID in the same byte-7-first hex form.
     */
    public String getMediaExtendIdString(){
        StringBuffer rc = new StringBuffer();
        byte[] id = getByteValue("MediaExtentUniqueID");
        for (int i = 7; i >= 0; i--)
        {
            rc.append(Integer.toHexString( (id[i] & 0xf0) >> 4));
            rc.append(Integer.toHexString(id[i] & 0x0f));
        }
        return rc.toString().toUpperCase();
    }

    public String getOpString()
    {
        if (mountExtraInfor == null)
            return "";
        // As in SAS.getOpString: a value of 0x20 shifts to 1 and 0x40 to 2, and other results map
        // to an empty string.
        int status = Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 0, 2);
        status = status | 0;
        status >>=5;
        String ret = "";
        switch(status)
        {
        case 1: ret = "Creating, "; break;
        case 2: ret = "Initializing, "; break;
        default: break;
        }
        return ret;
    }

    public int getCompletePercentage()
    {
        if (mountExtraInfor == null)
            return 0;
        // Keeps the low 8 bits of the four-byte value at offset 2, so the result is 0 to 255.
        return Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4)& 0xFF;
    }
    public int getStatus(){
        return getIntValue("MediaExtentStatusFlags");
    }
    public boolean isOnline(){
        // Bit 0 set means off-line.
        return !((getStatus()&1)==1);
    }
    public String getStatusString(){
        String ret="";
        if(isOnline())ret +="On line, ";
        else ret += "Off-line, ";
        return ret;
    }
    /**
     * Bits 4 and 5, giving 0 to 3; for example a status of 0x31 gives 3.
     */
    public int getMountState(){
        return (getStatus()&0x30)>>4;
    }
    public int getCreateDeleteState(){
        return (getStatus()&0x30)>>4;
    }
    public String getMountStateString(){
        String ret="";
        switch(getMountState()){
        case 0: ret = "Unmounted or Operation-in-progress."; break;
        case 1: ret = "Mount succeeded."; break;
        case 2: ret = "Mount failed."; break;
        case 3: ret = "Mount succeeded but data mby be suspect."; break;
        default: break;
        }
        return ret;
    }
    public int getMediaExtentIndexInSAS(){
        return getIntValue("MediaExtentIndexInSAS");
    }
    public int getSASMEMSEIO(){
        return getIntValue("MediaExtentMountStatusExtraInforOffset");
    }
    public int getSASMEMSEIL(){
        return Tool.getInt(source,getSASMEMSEIO(),2);
    }
    /**
     * Multiplies by 512 and shifts right by 20, dropping any remainder: 4096 gives 4096*512 =
     * 2097152, then 2.
     */
    public long getLogicalOffsetOfBaseOfMediaExtent(){
        long longValue = getLongValue("LogicalOffsetOfBaseOfMediaExtent");
        return longValue*(1 << 9)>>20;
    }

    public long getLogicalMediaID(){
        return getLongValue("LogicalMediaID");
    }
    public String getLogicalMediaIDString(){
        StringBuffer rc = new StringBuffer();
        byte[] id = getByteValue("LogicalMediaID");
        for (int i = 7; i >= 0; i--)
        {
            rc.append(Integer.toHexString( (id[i] & 0xf0) >> 4));
            rc.append(Integer.toHexString(id[i] & 0x0f));
        }
        return rc.toString().toUpperCase();
    }
    public int getPartitionTag(){
        // Bytes 4 to 7 of the LogicalMediaID; getLdLvId reads bytes 0 to 3 of the same field.
        byte[] id = getByteValue("LogicalMediaID");
        return Tool.getInt(id,4,4);
    }
    /**
     * Looks up the getLdLvId value first among logical drives (type 12), then logical volumes
     * (type 13), and converts the partition tag with the first match's partTag2partIdx. It returns
     * -1 when neither list has the id, and a drive wins if both share it.
     */
    public int getPartitionIndex(){

        ArrayList realLDs = device.dataManager.getEIObjects(12);
        for(int i=0; i<realLDs.size(); i++)
        {
            if (this.getLdLvId() == ((LogicalDrive)realLDs.get(i)).getId())
            {
                LogicalDrive realLd = (LogicalDrive)realLDs.get(i);
                return realLd.partTag2partIdx(this.getPartitionTag());
            }
        }

        ArrayList realLVs = device.dataManager.getEIObjects(13);
        for(int i=0; i<realLVs.size(); i++)
        {
            if (this.getLdLvId() == ((LogicalVolume)realLVs.get(i)).getId())
            {
                LogicalVolume realLv = (LogicalVolume)realLVs.get(i);
                return realLv.partTag2partIdx(this.getPartitionTag());

            }
        }
        return -1;

    }
    /**
     * Uses the same search order as getPartitionIndex, so a drive takes precedence over a volume
     * with the same id.
     */
    public int getPartitionType()
    {
        ArrayList realLDs = device.dataManager.getEIObjects(12);
        for(int i=0; i<realLDs.size(); i++)
        {
            if (this.getLdLvId() == ((LogicalDrive)realLDs.get(i)).getId())
            {
                return 0; // is logical drive
            }
        }

        ArrayList realLVs = device.dataManager.getEIObjects(13);
        for(int i=0; i<realLVs.size(); i++)
        {
            if (this.getLdLvId() == ((LogicalVolume)realLVs.get(i)).getId())
            {
                return 1; // is logical volume

            }
        }
        return -1; // Not found logical device
    }

    public int getLdLvId(){
        byte[] id = getByteValue("LogicalMediaID");
        return Tool.getInt(id,0,4);
    }
    public long getMediaExtendBaseOffset(){
        long longValue = getLongValue("MediaExtendBaseOffset");
        return longValue*(1 << 9)>>20;
    }
    public long getMediaExtentSize(){
        long longValue = getLongValue("MediaExtentSize");
        long ldSize =  longValue*(1 << 9)>>20;
        return ldSize;
    }
    /**
     * An exponent as in SAS: a DataAreaSectionSize of 10 gives 512.
     */
    public long getDASsize(){
                return (int)Math.pow(2, getDataAreaSectionSize()-1);
    }
    public long getInodeTableSize(){
        return (int)Math.pow(2, getInodeTableEntrySize());
    }
    public int getDataAreaSectionSize(){
        return getIntValue("DataAreaSectionSize");
    }
    public int getInodeTableEntrySize(){
        return getIntValue("InodeTableEntrySize");
    }
    public int getTotalNumberofInodesinMediaExtent(){
        return getIntValue("TotalNumberofInodesinMediaExtent");
    }
    public int getNumberOfInodesAlreadyAllocated(){
        return getIntValue("NumberOfInodesAlreadyAllocated");
    }
    public long getTotalNumberOfDataAreaSectionsInMediaExtent(){
        return getLongValue("TotalNumberOfDataAreaSectionsInMediaExtent");
    }
    public long getDataAreaSectionsAlreadyAllocatedCount(){
        return getLongValue("NumberOfDataAreaSectionsAlreadyAllocated");
    }
    /**
     * Copies bytes from the extra info offset to the end of the record; mapping calls it only for
     * a nonzero offset.
     */
    public byte[] getSASMEMountStatusExtraInfor(){
        return Tool.getByte(source,getSASMEMSEIO(),source.length-getSASMEMSEIO());
    }
    /**
     * Unlike SAS, which sends 8, this passes 6 together with the online flag 1.
     */
    public void bringOnline()
        throws AgentException, EIException
    {
        device.setSAS_Online_Recover_ClearSuspectData(this, 6, 1, 0);
    }
    /**
     * Equality is by media extent unique ID alone.
     */
    public boolean equals(Object obj){
        if (obj instanceof SASMediaExtent)
            if (getMediaExtentUid() == ((SASMediaExtent)obj).getMediaExtentUid())
                return true;
        return false;
    }

}
