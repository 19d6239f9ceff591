/*
 * Holds one 32-byte member record sliced off by EonPathDevStats, reading its device numbers,
 * request count and read and write byte totals through eonpathMemberDevStats.def.
 */
package jalterix.data;

import jalterix.Agent;

public class EonPathMemberDevStats extends EIObject{
	
	public EonPathMemberDevStats(byte[] source,Agent agent){
		super(source,EonPathMemberDevStats.EONPATH_MEMBER_DEV_STATS,"eonpathMemberDevStats.def",agent);
	}
	
	public int getMajorNumber(){
		return getIntValue("DeviceMajorNumber");
	}
	
	public int getMinorNumber(){
		return getIntValue("DeviceMinorNumber");
	}
	
	public int getRequestsCount(){
		return getIntValue("RequestsCount");
	}
	
	public long getReadBytes(){
		return getLongValue("ReadBytes");
	}
	
	public long getWriteBytes(){
		return getLongValue("WriteBytes");
	}
	
	public String toString(){
		return "getReadBytes "+getReadBytes()+", getWriteBytes "+getWriteBytes();
	}
}
