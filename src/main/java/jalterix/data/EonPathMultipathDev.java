/*
 * Wraps a multipath device record through eonpathMultipathDev.def: device numbers, load-balance
 * policy, counts, size, serial and name. LUNs collects the EonPathLun paths that callers attach
 * with insertLUN and drop with clearLUNs; nothing here fills it from source. The serial and name
 * helpers trim their fixed-width text fields the same way EonPathLun does.
 */
package jalterix.data;

import jalterix.Agent;

import java.util.ArrayList;

import tool.Tool;

public class EonPathMultipathDev extends EIObject{
	
	/**
	 * Policy codes stored in the LoadBalancePolicy field and matched by getLBString.
	 */
	public static final int DEF_POLICY_FAILOVER	  	    =0x00;	 
	public static final int DEF_POLICY_MINI_QUEUE 		=0x01;
	public static final int DEF_POLICY_ROUND_ROBIN		=0x02;
	public static final int DEF_POLICY_VENDOR			=0x03;
	public static final int DEF_POLICY_UNKNOW 			=0x04;
	
	
	public ArrayList LUNs=new ArrayList();
	public int index=-1;
	
	
	public EonPathMultipathDev(byte[] source,Agent agent){
		super(source,EonPathMultipathDev.EONPATH_MD,"eonpathMultipathDev.def",agent);
	}
	
	public byte[] getMajorNumber(){
		return getByteValue("DeviceMajorNumber");
	}
	
	public byte[] getMinorNumber(){
		return getByteValue("DeviceMinorNumber");
	}
	
	public long getUniqueId(){
		byte[] uniqueid=new byte[8];
		System.arraycopy(getMinorNumber(), 0, uniqueid, 0, getMinorNumber().length);
		System.arraycopy(getMajorNumber(), 0, uniqueid, getMinorNumber().length, getMajorNumber().length);
		return Tool.getLong(uniqueid, 0, 8);
	}
	
	public int getLoadBalancePolicy(){
		return getIntValue("LoadBalancePolicy");
	}
	
	/**
	 * Codes outside 0 to 4 fall to the default branch and return the empty string.
	 */
	public String getLBString(){
		String ret="";
		switch(getLoadBalancePolicy()){
			case DEF_POLICY_FAILOVER:
				ret="FAIL OVER";
				break;
			case DEF_POLICY_MINI_QUEUE:
				ret="MINI QUEUE";				
				break;
			case DEF_POLICY_ROUND_ROBIN:
				ret="ROUND ROBIN";				
				break;
			case DEF_POLICY_VENDOR:
				ret="MINI QUEUE";				
				break;
			case DEF_POLICY_UNKNOW:
				ret="UNKNOWN";				
				break;
			default:
				break;
		}
		return ret;
	}
	

	public int getDevFailedCount(){
		return getIntValue("DeviceFailedCount");
	}
	
	public int getDevDeviceCount(){
		return getIntValue("DeviceCount");
	}
	
	public long getDevSize(){
		// Shifting right by 20 divides by 1,048,576, so a DeviceSize of 2147483648 gives 2048.
		long Size = getLongValue("DeviceSize")>>20;
		return Size;
	}
	
	/**
	 * Example: the 16-character serial 0A1B2C0000000F03 gives uid 0x0A1B2C (662316), LD id 15 from
	 * characters 6-14 and partition 3 from characters 14-16. A 22-character serial moves the LD id
	 * to 14-22 and the partition to 6-14, and an 8-character slice above 7FFFFFFF throws
	 * NumberFormatException.
	 */
	public int getLunLDId(){
		if(supportSnapshot()){
			return Integer.valueOf(getLunSN().substring(14 , 22) , 16);
		}else{
			return Integer.valueOf(getLunSN().substring(6 , 14) , 16);
		}
	}
	
	public int getLunPartIdx(){
		if(supportSnapshot()){
			return Integer.valueOf(getLunSN().substring(6 , 14) , 16);
		}else{
			return Integer.valueOf(getLunSN().substring(14 , 16) , 16);
		}
	}
	
	public int getLunUid(){
		return Integer.valueOf(getLunSN().substring(0 , 6) , 16);
	}
	
	public boolean supportSnapshot(){
		return getLunSN().length() == 22;
	}
	
	
	public void insertLUN(EonPathLun lun){
		LUNs.add(lun);
	}
	
	public void clearLUNs(){
		LUNs.clear();
	}
	
	

	public String getLunSN(){
		String rc = "";
		int index = getKeyIndex("LunSerialNumber");
		int offset = values[index][0];
		int len = values[index][1];
		int temp=0;
		for(int i=1; i<=len; i++){
			if(Tool.getInt(source, offset++, i) != 0 ){
				temp=i;
			}else{
				break;
			}
		}
		rc = String.valueOf(getStringValue("LunSerialNumber")).substring(0, temp);
		return rc;
	}
	
	
	public String getDevName(){
		String rc = "";
		int index = getKeyIndex("DeviceName");
		int offset = values[index][0];
		int len = values[index][1];
		int temp=0;
		for(int i=1; i<=len; i++){
			if(Tool.getInt(source, offset++, i) != 0 ){
				temp=i;
			}else{
				break;
			}
		}
		rc = String.valueOf(getStringValue("DeviceName")).substring(0, temp);
		// Renames the PhysicalDrive part of the name, so PhysicalDrive3 becomes MPDevice3.
		if(rc.contains("PhysicalDrive")){
			rc=rc.replace("PhysicalDrive", "MPDevice");
		}
		return rc;
	}
	
	
	
	public String toString(){
		return "Multipath Device S/N: 0x"+getLunSN()+", Device Name "+ getDevName();
	}
}
