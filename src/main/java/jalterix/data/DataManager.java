/*
 * Keeps parsed enclosure data in one HashMap keyed by the integer type constants declared here,
 * where each slot holds a single object, a list or a map. Callers store with addData and read back
 * with the getter that matches what was stored; a mismatched getter fails with a
 * ClassCastException.
 */
package jalterix.data;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class manages data kept in a HashMap database keyed by type index.
 * A Page object can be added to this class for later reference.
 */
public class DataManager {
    //----Enclosure Info Types ------
    public static final int PAGE00    = 0x01;
    /**
     * As declared, every type constant has a distinct value, so no two types share a database
     * slot.
     */
    public static final int PAGE18    = 0x02;
    public static final int PAGE19    = 18; //0x12
    public static final int PAGE110   = 220; //0xDC
    public static final int PAGE21    = 0x03;
    public static final int PAGE24    = 0x11;
    public static final int PAGE31    = 0x04;
    public static final int PAGE41    = 0x05;
    public static final int PAGE51    = 0x06;
    public static final int PAGE52    = 0x07;
    public static final int PAGE61    = 0x08;
    public static final int PAGE62    = 0x09;
    public static final int PAGE69    = 19; // 0x13

    /*----- Media extent info. type ---*/
    public static final int MEDIA_EXTENT_IDENTIFIER = 42;
    public static final int MEDIA_EXTENT_HOST_INFO  = 43;

// from here types are not page type
    public static final int CHANNELS  = 10;
    public static final int DISKS     = 11;
    public static final int DELETED_LD_MEMBER_DISKS  = 16;
    public static final int LOGICAL_DRIVES = 12;
    public static final int DELETED_LOGICAL_DRIVES = 15;
    public static final int LOGICAL_VOLUMES=13;
    public static final int PERIPHERAL_DEVICE_STATUS = 14;

    public static final int SASs = 20;
    public static final int SAS_MEs = 21;
    public static final int BASs = 22;
    public static final int BATs = 23;

public static final int GLOBAL_ATTRIBUTE = 24;


    public static int HOST_LUN_MAP = 25;
    public static int LUN_FILTER = 26;
    public static int WWN = 27;
    public static int JBOD = 28;

    public static final int ISCSI_IQN = 30;

    public static final int SMSs = 31;
    public static final int SMPs = 32;

    //------------------------
    public HashMap database;

    public DataManager(){
        database = new HashMap();
    }

    public void addData(int index, Object o) {
        // Replaces any earlier value under the same index; Integer keys compare by value, so a
        // lookup with a new Integer of the same number finds it.
        database.put( new Integer(index), o);
    }

    public EIObject getEIObject( int index ) {
        // Returns null when nothing is stored under index.
        return (EIObject) database.get( new Integer(index) );
    }

    public ArrayList getEIObjects( int index ) {
        ArrayList rc = (ArrayList) database.get( new Integer(index) );
        if ( rc == null ) {
            // An absent list is created and stored, so items added to the returned list land in
            // the database.
            rc = new ArrayList();
            database.put( new Integer(index), rc );
        }
        return rc;
    }

    public HashMap getEIObjectsInMap( int index ) {
        // Unlike getEIObjects, returns null when absent instead of creating a map.
        return (HashMap) database.get( new Integer(index) );
    }

}  // class DataManager
