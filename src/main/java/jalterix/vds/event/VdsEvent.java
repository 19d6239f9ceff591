/*
 * Decodes one binary notification record into readable fields. The constructor copies the bytes
 * and calls parse once. parse reads a timestamp from the 24-byte header, then an 8-byte type code
 * at offset 24 and a 4-byte event code at offset 32. For object-type notifications it also copies
 * a 16-byte GUID from offset 36, then builds a message from the event code. The public fields are
 * not re-derived if edited, so getDate, getTime, getTimeInMillSecs and toTableVector report
 * whatever they hold when called.
 */
package jalterix.vds.event;

import jalterix.vds.VdsTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import tool.Tool;

/**
 * The class represents an notification of VDS.
 */

public class VdsEvent {


    /**
     * Notification Type Unknown
     */
    public static final int VDS_NTT_UNKNOWN = 0;

    /**
     * Notification Type Pack
     */
    public static final int VDS_NTT_PACK = 10;

    /**
     * Notification Type Volume
     */
    public static final int VDS_NTT_VOLUME = 11;

    /**
     * Notification Type Disk
     */
    public static final int VDS_NTT_DISK = 13;

    /**
     * Notification Type Partition
     */
    public static final int VDS_NTT_PARTITION = 60;

    /**
     * Notification Type Drive Letter
     */
    public static final int VDS_NTT_DRIVE_LETTER = 61;

    /**
     * Notification Type File System
     */
    public static final int VDS_NTT_FILE_SYSTEM = 62;

    /**
     * Notification Type Mount Point
     */
    public static final int VDS_NTT_MOUNT_POINT = 63;

    /**
     * Notification Type Sub System
     */
    public static final int VDS_NTT_SUB_SYSTEM = 30;

    /**
     * Notification Type Controller
     */
    public static final int VDS_NTT_CONTROLLER = 31;

    /**
     * Notification Type Drive
     */
    public static final int VDS_NTT_DRIVE = 32;

    /**
     * Notification Type LUN
     */
    public static final int VDS_NTT_LUN = 33;

    /**
     * Notification Type Service
     */
    public static final int VDS_NTT_SERVICE = 200;




    /**
     * Notification Flag Pack Arrive
     */
    public static final int VDS_NF_PACK_ARRIVE = 1;

    /**
     * Notification Flag Pack Depart
     */
    public static final int VDS_NF_PACK_DEPART = 2;

    /**
     * Notification Flag Pack Modify
     */
    public static final int VDS_NF_PACK_MODIFY = 3;


    /**
     * Notification Flag Volume Arrive
     */
    public static final int VDS_NF_VOLUME_ARRIVE = 4;

    /**
     * Notification Flag Volume Depart
     */
    public static final int VDS_NF_VOLUME_DEPART = 5;

    /**
     * Notification Flag Volume Modify
     */
    public static final int VDS_NF_VOLUME_MODIFY = 6;

    /**
     * Notification Flag Volume Rebuilding Progress
     */
    public static final int VDS_NF_VOLUME_REBUILDING_PROGRESS = 7;


    /**
     * Notification Flag Disk Arrive
     */
    public static final int VDS_NF_DISK_ARRIVE = 8;

    /**
     * Notification Flag Disk Depart
     */
    public static final int VDS_NF_DISK_DEPART = 9;

    /**
     * Notification Flag Disk Modify
     */
    public static final int VDS_NF_DISK_MODIFY = 10;




    /**
     * Notification Flag Partition Arrive
     */
    public static final int VDS_NF_PARTITION_ARRIVE = 11;

    /**
     * Notification Flag Partition Depart
     */
    public static final int VDS_NF_PARTITION_DEPART = 12;

    /**
     * Notification Flag Partition Modify
     */
    public static final int VDS_NF_PARTITION_MODIFY = 13;




    /**
     * Notification Flag Sub System Arrive
     */
    public static final int VDS_NF_SUB_SYSTEM_ARRIVE = 101;

    /**
     * Notification Flag Sub System Depart
     */
    public static final int VDS_NF_SUB_SYSTEM_DEPART = 102;



    /**
     * Notification Flag Controller Arrive
     */
    public static final int VDS_NF_CONTROLLER_ARRIVE = 103;

    /**
     * Notification Flag Controller Depart
     */
    public static final int VDS_NF_CONTROLLER_DEPART = 104;



    /**
     * Notification Flag Drive Arrive
     */
    public static final int VDS_NF_DRIVE_ARRIVE = 105;

    /**
     * Notification Flag Drive Depart
     */
    public static final int VDS_NF_DRIVE_DEPART = 106;

    /**
     * Notification Flag Drive Modify
     */
    public static final int VDS_NF_DRIVE_MODIFY = 107;


    /**
     * Notification Flag LUN Arrive
     */
    public static final int VDS_NF_LUN_ARRIVE = 108;

    /**
     * Notification Flag LUN Depart
     */
    public static final int VDS_NF_LUN_DEPART = 109;

    /**
     * Notification Flag LUN Modify
     */
    public static final int VDS_NF_LUN_MODIFY = 110;



    /**
     * Notification Flag Drive Letter Free
     */
    public static final int VDS_NF_DRIVE_LETTER_FREE = 201;

    /**
     * Notification Flag Drive Letter Assign
     */
    public static final int VDS_NF_DRIVE_LETTER_ASSIGN = 202;

    /**
     * Notification Flag File System Modify
     */
    public static final int VDS_NF_FILE_SYSTEM_MODIFY = 203;

    /**
     * Notification Flag File System Format Progress
     */
    public static final int VDS_NF_FILE_SYSTEM_FORMAT_PROGRESS = 204;

    /**
     * Notification Flag Mount Points Change
     */
    public static final int VDS_NF_MOUNT_POINTS_CHANGE = 205;

    /**
     * Notification Flag Service Out Of Sync
      */
    public static final int VDS_NF_SERVICE_OUT_OF_SYNC = 301;


    /**
     * Notification type code from offset 24, matched against the VDS_NTT constants; it decides
     * whether parse fills guid.
     */
    public int type;
    /**
     * Object GUID, copied from offset 36 only for the types listed in parse's switch; for
     * drive-letter, service and unmatched types it keeps its initial contents.
     */
    public byte[] guid = new byte[16];
    /**
     * Private copy of the raw record; parseEvtString reads drive-letter fields from it, and
     * getSourceByte returns this same array, not a copy.
     */
    byte[] source;
    public int event;
    public String evtString;
    /**
     * Offset where the notification body starts; the header bytes before it carry the timestamp at
     * offsets 16 to 22.
     */
    static final int HEADLEN = 24;
    /**
     * Caller-supplied position of this record, only echoed as the first column of toTableVector.
     */
    public long index;

    /**
     * Timestamp parts are filled by parse from the header; month is written into an "MM" pattern,
     * so getTimeInMillSecs reads it as 1-based.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;


    /**
     * Cloning first means later changes to the caller's array leave this event unchanged; a null
     * array fails on clone, before parse runs.
     */
    public VdsEvent(byte[] data,long index){
        source = (byte[])data.clone();
        this.index = index;
        parse();
    }

    /**
     * Plain factory around the constructor; it returns a new event or lets a parse exception
     * escape, never null.
     */
    public static VdsEvent getEvent(byte[] data,long index){
        VdsEvent rc = null;
        rc = new VdsEvent(data,index);
        return rc;
    }

    /**
     * Order matters: type and guid must be set before parseEvtString, which embeds the GUID and,
     * for unknown events, the type. For a listed object type the record needs at least 52 bytes,
     * or System.arraycopy throws.
     */
    public void parse(){
         year = Tool.getInt(source,16,2);
         month = Tool.getInt(source,18,1);
         day = Tool.getInt(source,19,1);
         hour = Tool.getInt(source,20,1);
         minute = Tool.getInt(source,21,1);
         second = Tool.getInt(source,22,1);

         type = Tool.getInt(source,HEADLEN+0,8);
         event = Tool.getInt(source,HEADLEN+8,4);

        switch(type){
            case VDS_NTT_PACK: //fall
            case VDS_NTT_VOLUME: //fall
            case VDS_NTT_DISK: //fall
            case VDS_NTT_SUB_SYSTEM: //fall
            case VDS_NTT_CONTROLLER: //fall
            case VDS_NTT_DRIVE: //fall
            case VDS_NTT_LUN: //fall
            case VDS_NTT_PARTITION: //fall
            case VDS_NTT_FILE_SYSTEM: //fall
            case VDS_NTT_MOUNT_POINT: //fall
                // Copies bytes 36..51 (HEADLEN + 12, 16 long); the listed cases all fall through
                // to this single copy.
                System.arraycopy(source,HEADLEN+12,guid,0, guid.length);
            default:
                break;
        }

        // Runs last because the message text depends on guid and type, which are set above.
        evtString = parseEvtString(event);
        
    }

    /**
     * Chooses a template by event code. id becomes "(GUID)" only when VdsTool.isNullGUID rejects
     * guid, so a skipped GUID copy drops the brackets from the text. The drive-letter events read
     * their own layout from source instead of guid. Example: event 4 with a non-null GUID gives "A
     * new volume(<GUID>) arrived.".
     */
    public String  parseEvtString(int event){
        String rc = null;
        String id = "";
        String volumeId = "" ;
        String driveL = "";

        if(!(VdsTool.isNullGUID(guid)))
            id = "("+ VdsTool.getGUID(guid) +")";

        switch(event){

            case VDS_NF_PACK_ARRIVE:
                rc = "A new pack"+ id + " arrived.";
                break;
            case VDS_NF_PACK_DEPART:
                rc = "An existing pack"+ id + " was removed.";
                break;
            case VDS_NF_PACK_MODIFY:
                rc = "An exiting pack"+id+" has changed.";
                break;

            case VDS_NF_VOLUME_ARRIVE:
                rc = "A new volume"+ id + " arrived.";
                break;
            case VDS_NF_VOLUME_DEPART:
                rc = "A volume"+ id + " was removed.";
                break;
            case VDS_NF_VOLUME_MODIFY:
                rc = "A volume"+id+" has changed.";
                break;
            case VDS_NF_VOLUME_REBUILDING_PROGRESS:
                rc = "A volume"+id+" is being rebuilt." ;
                break;

            case VDS_NF_DISK_ARRIVE:
                rc = "A new disk"+ id + " arrived.";
                break;
            case VDS_NF_DISK_DEPART:
                rc = "A disk"+ id + " was removed." ;
                break;
            case VDS_NF_DISK_MODIFY:
                rc = "A disk"+id+" has changed." ;
                break;

            case VDS_NF_PARTITION_ARRIVE:
                rc = "A new partition of disk" + id + " arrived.";
                break;
            case VDS_NF_PARTITION_DEPART:
                rc = "A partition of disk" + id + " was removed." ;
                break;
            case VDS_NF_PARTITION_MODIFY:
                rc = "A partition of disk"+id+" has changed. ";
                break;

            case VDS_NF_SUB_SYSTEM_ARRIVE:
                rc = "A new subsystem"+ id + " was connected to the server or network." ;
                break;
            case VDS_NF_SUB_SYSTEM_DEPART:
                rc = "A subsystem"+ id + " was disconnected." ;
                break;

            case VDS_NF_CONTROLLER_ARRIVE:
                rc = "A controller"+ id + " goes on line." ;
                break;
            case VDS_NF_CONTROLLER_DEPART:
                rc =  "A controller"+ id + " goes off line." ;
                break;

            case VDS_NF_DRIVE_ARRIVE:
                rc = "A drive"+id+" was plugged in behind a RAID controller." ;
                break;
            case VDS_NF_DRIVE_DEPART:
                rc = "A drive"+id+" behind a RAID controller was unplugged." ;
                break;
            case VDS_NF_DRIVE_MODIFY:
                rc = "A drive"+id+" has changed." ;
                break;

            case VDS_NF_LUN_ARRIVE:
                rc = "A new LUN"+id+" has been created." ;
                break;
            case VDS_NF_LUN_DEPART:
                rc = "A LUN"+id+" has been deleted." ;
                break;
            case VDS_NF_LUN_MODIFY:
                rc = "A LUN"+id+" has changed." ;
                break;

            case VDS_NF_DRIVE_LETTER_FREE:
                // Drive-letter layout: the volume GUID is at bytes 40..55 (HEADLEN + 16) and the
                // letter at 36..37. The letter bytes are decoded with the platform default charset
                // and trimmed.
                volumeId = "("+VdsTool.getGUID(Tool.getByte(source,HEADLEN+16,16))+")";
                driveL = "("+ new String(Tool.getByte(source,HEADLEN+12,2)).trim() +")";
                rc = "The drive letter"+driveL+" of volume"+ volumeId + " is free." ;
                break;
            case VDS_NF_DRIVE_LETTER_ASSIGN:
                volumeId = "("+VdsTool.getGUID(Tool.getByte(source,HEADLEN+16,16))+")";
                driveL = "("+ new String(Tool.getByte(source,HEADLEN+12,2)).trim() +")";
                rc = "The drive letter"+driveL+" of volume"+ volumeId + " is assigned." ;
                break;

            case VDS_NF_FILE_SYSTEM_MODIFY:
                rc =  "A file system of volume"+id+" has changed." ;
                break;
            case VDS_NF_FILE_SYSTEM_FORMAT_PROGRESS:
                rc = "A file system of volume"+id+" is being formatted." ;
                break;

            case VDS_NF_MOUNT_POINTS_CHANGE:
                rc ="The mount point of volume"+id+"  has changed." ;
                break;

            case VDS_NF_SERVICE_OUT_OF_SYNC:
                rc = "The Virtual Disk Service is out of sync." ;
                break;
            default:
                // Unmatched codes keep both numbers visible; type comes from the field, not from
                // the event argument.
                rc = "UNKNOW_EVENT("+type+","+event+")";
                break;
        }

        return rc;
    }


    /**
     * Maps a type code to its constant name; any code without a case keeps the initial
     * "VDS_NTT_UNKNOWN".
     */
    public static String getTypeString(int type){
        String rc = "VDS_NTT_UNKNOWN";
        switch(type){
            case VDS_NTT_UNKNOWN:
                rc = "VDS_NTT_UNKNOWN";
                break;
            case VDS_NTT_PACK:
                rc = "VDS_NTT_PACK";
                break;
            case VDS_NTT_VOLUME:
                rc = "VDS_NTT_VOLUME";
                break;
            case VDS_NTT_DISK:
                rc = "VDS_NTT_DISK";
                break;
            case VDS_NTT_SUB_SYSTEM:
                rc = "VDS_NTT_SUB_SYSTEM";
                break;
            case VDS_NTT_CONTROLLER:
                rc = "VDS_NTT_CONTROLLER";
                break;
            case VDS_NTT_DRIVE:
                rc = "VDS_NTT_DRIVE";
                break;
            case VDS_NTT_LUN:
                rc = "VDS_NTT_LUN";
                break;
            case VDS_NTT_PARTITION:
                rc = "VDS_NTT_PARTITION";
                break;
            case VDS_NTT_DRIVE_LETTER:
                rc = "VDS_NTT_DRIVE_LETTER";
                break;
            case VDS_NTT_FILE_SYSTEM:
                rc = "VDS_NTT_FILE_SYSTEM";
                break;
            case VDS_NTT_MOUNT_POINT:
                rc = "VDS_NTT_MOUNT_POINT";
                break;
            case VDS_NTT_SERVICE:
                rc = "VDS_NTT_SERVICE";
                break;
        }

        return rc;
    }

    /**
     * Builds a four-column row in a fixed order: index, type, timestamp in milliseconds, message.
     */
    public Vector toTableVector(){
        Vector rc = new Vector();

        rc.addElement(new Long(index));
        rc.addElement(new Integer(type));
        rc.addElement(new Long(this.getTimeInMillSecs()));
        rc.addElement(evtString);

        return rc;
    }


    /**
     * Joins getDate and getTime into "yyyy/MM/dd HH:mm:ss" and parses it in the default time zone.
     * On a parse failure it prints the stack trace and returns 0, so 0 also marks an unreadable
     * timestamp.
     */
    public long getTimeInMillSecs(){

        long rc = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try{
            Date  d = sdf.parse(getDate()+" "+getTime());
            rc = d.getTime();
        }catch(Exception e){
            e.printStackTrace();
        }

        return rc;
    }


    public String getDate(){
        return ""+year + "/" + twoDigit(month)+"/"+twoDigit(day);
    }

    public String getTime(){
        return ""+twoDigit(hour) + ":" + twoDigit(minute)+":"+twoDigit(second);
    }

    /**
     * Pads to two characters: 7 becomes "07" and 12 stays "12"; anything not above 9 gets a
     * leading "0".
     */
    private String twoDigit(int num){
        String rc = ((num>9)?(num+""):("0"+num));

        return rc;
    }

    public byte[] getSourceByte(){
        return source;
    }

    /**
     * Uses "/" between the date and the time, so this text does not match the pattern
     * getTimeInMillSecs parses.
     */
    public String toString(){

        return "Event("+evtString+")," +"("+year + "/" + twoDigit(month)+"/"+twoDigit(day)+"/"
                +twoDigit(hour) + ":" + twoDigit(minute)+":"+twoDigit(second)+")";
    }



}
