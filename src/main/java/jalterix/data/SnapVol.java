/*
 * Gives a read-only view of a snapshot volume record decoded through snap_vol.def from data index
 * 150, built against an Agent rather than a Device. Each getter returns one named field.
 * snap_value starts at -1 and parts starts empty, and neither is filled here. toString labels the
 * entry by its physical disk number.
 */
package jalterix.data;

import jalterix.Agent;

public class SnapVol extends EIObject{
    public int snap_value=-1;
    public java.util.ArrayList parts = new java.util.ArrayList();
    public SnapVol(byte[] source,Agent agent){
        super(source,150,"snap_vol.def",agent);
    }
    public int getPhysicalDiskNum(){
        return getIntValue("PhysicalDiskNO");
    }

    public int getPhysicalChlNo(){
        return getIntValue("PhysicalChannelNO");
    }
    public int getScsiId(){
        return getIntValue("SCSIID");
    }
    public int getLunNo(){
        return getIntValue("SCSILUN");
    }
    public int getControllerSn(){
        return getIntValue("ControllerSerialNumber");
    }
    public long getHostNode(){
        return getLongValue("HostNodeName");
    }
    public int getVolType(){
        return getIntValue("VolumeType");
    }
    public int getLdLvId(){
        return getIntValue("LDLVID");
    }
    public int getPartTag(){
        return getIntValue("PartitionTag");
    }
    public long getUId(){
        return getLongValue("BASBATUID");
    }
    public String toString(){
	return "Disk "+getPhysicalDiskNum();
    }
}
