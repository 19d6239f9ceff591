/*
 * Parses a device statistics record from an agent. Header fields come from eonpathDevStats.def,
 * and the constructor then slices the bytes after the header into EonPathMemberDevStats objects
 * kept in memberDevStats.
 */
package jalterix.data;

import jalterix.Agent;

import java.util.ArrayList;

import tool.Tool;

public class EonPathDevStats extends EIObject{
	
	public ArrayList memberDevStats=new ArrayList();
	
	Agent agent;
	
	public EonPathDevStats(byte[] source,Agent agent){
		super(source,EonPathDevStats.EONPATH_DEV_STATS,"eonpathDevStats.def",agent);
		this.agent=agent;
		
		initMemberDevStats();
	}
	
	public int getMajorNumber(){
		return getIntValue("DeviceMajorNumber");
	}
	
	public int getMinorNumber(){
		return getIntValue("DeviceMinorNumber");
	}
	
	public int getMemberDeviceCount(){
		return getIntValue("MemberDeviceCount");
	}
	
	
	// member records of 32 bytes each follow a 16-byte header
	public void initMemberDevStats(){
		int count=getMemberDeviceCount();
		byte[] memDevStats=Tool.shiftByte(source, 16);
		// The count is capped at the whole records present. For example, 100 bytes after the
		// header give 3, so a larger reported count cannot read past the buffer.
		int available=memDevStats.length/32;
		if(count>available){
			count=available;
		}
		for(int i=0;i<count;i++){
			memberDevStats.add(new EonPathMemberDevStats(Tool.getByte(memDevStats, i*32, 32),agent));
		}
	}
	
	
	
	public String toString(){
		return "memberDevStats "+memberDevStats;
	}
}
