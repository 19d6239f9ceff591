/*
 * Decodes a subsystem record through subsystem.def at data index 92 and caches its identity once
 * in the constructor. Later getters for id, name and identification return those cached values,
 * while status, health and the capacity counts are read from the buffer on each call.
 * toTableVector lays the values out as nine row cells in a fixed order.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.Vector;

public class SubSystem extends EIObject {
    public static int VDS_SSS_UNKNOWN =0;
    public static int VDS_SSS_ONLINE =1;
    public static int VDS_SSS_NOT_READY =2;
    public static int VDS_SSS_OFFLINE =4;
    public static int VDS_SSS_FAILED =5;
    byte[] id = new byte[16];
    String friendlyName;
    String identification;
    public int index ;
    public SubSystem(byte[] source,VdsSystem vds,int index){
	super(source,92,"subsystem.def",vds);
	// Source bytes 4 to 19 form the 16-byte id, and getID hands out this array itself.
	System.arraycopy(source,4,id,0,id.length);
	this.index = index;
	// Each text is taken from an offset and a length stored in the record and decoded with the
	// platform default charset.
	friendlyName = new String(getByteValue(getIntValue("FriendlyNameOffset"),getIntValue("FriendlyNameLength")));
	identification = new String(getByteValue(getIntValue("IdentificationOffset"),getIntValue("IdentificationLength")));
    }
    public byte[] getID(){
	return id;
    }
    public String getName(){
	return friendlyName;
    }
    public String getIdentification(){
	return identification;
    }

    public int getStatus(){
	return getIntValue("status");
    }

    public int getFlag(){
	return getIntValue("flag");
    }
    public int getStripeSizeFlag(){
	return getIntValue("StripeSizeFlags");
    }
    public int getHealth(){
	return getIntValue("Health");
    }
    public int getNumberOfBus(){
	return getIntValue("NumberOfInternalBus");
    }
    public int getMaxSlot(){
	return getIntValue("MaxNumberOfSlot");
    }
    public int getMaxController(){
	return getIntValue("MaxNumberOfController");
    }
    public int getRebuildPriority(){
	return getIntValue("RebuildPriority");
    }
    public Vector toTableVector(){
	Vector rc = new Vector();
	rc.add(getName());
	rc.add(getIdentification());
	rc.add(new Integer(getStatus()));
	rc.add(new Integer(getHealth()));
	rc.add(new Integer(getFlag()));
	rc.add(new Integer(getNumberOfBus()));
	rc.add(new Integer(getMaxSlot()));
	rc.add(new Integer(getMaxController()));
	rc.add(new Integer(getRebuildPriority()));
	return rc;
    }
    public String toString(){
	return friendlyName;
    }
}
