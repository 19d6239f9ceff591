/*
 * Holds one host-ID label entry. The constructor upper-cases the ID, left-pads it to 16 hex digits
 * and trims the name. The other getters read fields of the parsed record, and delMe deletes the
 * entry on the device before removing it from the data manager's WWN list.
 */
package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

public class wwnObject extends EIObject{
	String hostId = null;
	String name = null;
	int entryIndex = -1;

	public wwnObject(byte[] source, String id, StringBuffer name, int entryIndex, Device device) {
		super(source, 27, "wwnlab.def", device);
		this.hostId = id.toUpperCase();
		this.entryIndex = entryIndex;
		if(this.hostId.length()<16){
			this.hostId = new StringBuffer().append("0000000000000000").append(this.hostId).toString().substring(this.hostId.length(),this.hostId.length()+16);
		}
		// name must be non-null, or toString throws NullPointerException.
		this.name = name.toString().trim();
	}

    public boolean hasMoreDescriptor(){
    	// Bit 3 of modes; getDescriptorType reads bit 0.
    	return (getIntValue("modes")&8)>>3==1;
    }
	public int getLogicaChannelNum(){
		return getIntValue("LogicalHostChannelNumber");
	}
	public byte[] getHostIdBytes(){
		return getByteValue("byteID-Template");
	}
	public int getDescriptorType(){
		return getIntValue("modes")&1;
	}
	public byte[] getNameBytes(){
		return getByteValue("NameLabel");
	}
    public String getName() {
        return name;
    }
    public String getHostId() {
        return hostId;
    }
	public void delMe() throws AgentException, EIException {
		// If deleteWwn throws, the object stays in the WWN list.
		device.deleteWwn(entryIndex);
		this.device.dataManager.getEIObjects(DataManager.WWN).remove(this);
		
	}



}
