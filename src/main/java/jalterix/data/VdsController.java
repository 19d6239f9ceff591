/*
 * Decodes a controller record through vdsController.def at data index 97, caching a 16-byte id
 * from source bytes 4 to 19 and its two texts in the constructor. toTableVector gives name,
 * identification, status and health; toTableVector2 gives index, name and status for a shorter
 * listing. luns starts empty and is filled from outside.
 */
package jalterix.data;

import jalterix.vds.VdsSystem;

import java.util.ArrayList;
import java.util.Vector;

public class VdsController extends EIObject {
    byte[] id = new byte[16];
    String friendlyName;
    String identification;
    public int index ;
    public ArrayList luns = new ArrayList();
    public VdsController(byte[] source,VdsSystem vds,int index){
	super(source,97,"vdsController.def",vds);
	this.index = index;
	System.arraycopy(source,4,id,0,id.length);
	// Name and identification are sliced by offset and length fields inside the same record and
	// decoded with the platform default charset.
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
    public int getNumberOfPort(){
	return getIntValue("sNumberOfPorts");
    }
    public int getHealth(){
	return getIntValue("Health");
    }
    public Vector toTableVector(){
	Vector rc = new Vector();
	rc.add(friendlyName);
	rc.add(identification);
	rc.add(new Integer(getStatus()));
	rc.add(new Integer(getHealth()));
	return rc;
    }
    public Vector toTableVector2(){
	Vector rc = new Vector();
	rc.add(new Integer(index));
	rc.add(friendlyName);
	rc.add(new Integer(getStatus()));
	return rc;
    }
    public String toString(){
	return friendlyName;
    }
}
