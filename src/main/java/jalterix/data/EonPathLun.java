/*
 * Wraps one path record of a multipath device, decoding its device numbers, state bits, size,
 * serial and path name through eonpathLun.def. The hex serial's slices give the LUN's uid,
 * partition index and logical drive id, with a different layout when the trimmed serial is 22
 * characters long. index and indexInMD start at -1 until a caller sets them, and toString adds the
 * path number only once indexInMD is set.
 */
package jalterix.data;

import jalterix.Agent;

import tool.Tool;

public class EonPathLun extends EIObject{
	
	public int index=-1;
	public int indexInMD=-1;
	
	public EonPathLun(byte[] source,Agent agent){
		super(source,EonPathLun.EONPATH_LUN,"eonpathLun.def",agent);
	}
	
	
	public byte[] getMajorNumber(){
		return getByteValue("DeviceMajorNumber");
	}
	
	public byte[] getMinorNumber(){
		return getByteValue("DeviceMinorNumber");
	}
	
	/**
	 * Packs the minor bytes first, then the major bytes, into an 8-byte buffer and reads it as one
	 * long. Their combined length must not exceed 8.
	 */
	public long getUniqueId(){
		byte[] uniqueid=new byte[8];
		System.arraycopy(getMinorNumber(), 0, uniqueid, 0, getMinorNumber().length);
		System.arraycopy(getMajorNumber(), 0, uniqueid, getMinorNumber().length, getMajorNumber().length);
		return Tool.getLong(uniqueid, 0, 8);
	}
	
	
	public int getState(){
		return getIntValue("DeviceState");
	}

	public boolean isFree(){
		if((getState()&0x01)==0x01){
			return false;
		}
		return true;
	}
	
	/**
	 * Bit 0 marks the device used, bit 1 means OK rather than failure, and bit 2 means passive.
	 * For example, 0x05 gives "Device used, Failure, Passive, ".
	 */
	public String getStateString(){
		String ret="";
		if((getState()&0x01)==0x01){
			ret+="Device used,";
			if((getState()&0x02)==0x02){
				ret+=" OK,";
			}else{
				ret+=" Failure,";
			}
			if((getState()&0x04)==0x04){
				ret+=" Passive, ";
			}
		}else{
			ret+="Device not used,";
		}
		return ret;
	}
	
	public boolean isDeviceUsed(){
		if((getState()&0x01)==0x01){
			return true;
		}else{
			return false;
		}
	}
	
	
	public int getDevFailedCount(){
		return getIntValue("DeviceFailedCount");
	}
	
	public long getDevSize(){
		long Size = getLongValue("DeviceSize")>>20;
		return Size;
	}

	/**
	 * For a 22-character serial the LD id is characters 14-22 and the partition is 6-14; otherwise
	 * the LD id is 6-14 and the partition is 14-16.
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
	
	/**
	 * The loop stops at the first read that returns zero and keeps the number of steps before it
	 * as the string length, then cuts the field's text to that length.
	 */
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
	
	
	public String getDevPathName(){
		String rc = "";
		int index = getKeyIndex("DevicePathName");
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
		rc = String.valueOf(getStringValue("DevicePathName")).substring(0, temp);
		return rc;
	}
	
	
	public String toString(){
		String msg="";
		if(indexInMD != -1){
			msg =msg + "Path-"+indexInMD+",";
		}
		msg=msg+"S/N: 0x"+getLunSN()+", Dev: "+ getDevPathName();
		return msg;
	}
	
	
}
