package jalterix;

public interface Code
{
	
	public static final int Magic_Code = 0xAEFA;
	
	public static final int PROXY_GET_ALL_DEVICE = 80;
	public static final int PROXY_GET_EVENT_LOG_SIZE = 81;
	public static final int PROXY_GET_EVENT_LOG = 9;
	public static final int PROXY_ADD_PRIMARY_IP = 83;
	public static final int PROXY_ADD_PROXY_IP = 84;
	public static final int PROXY_GET_AUTHENTICATE_KEY = 85;
	public static final int PROXY_SET_PASSWORD = 86;
	public static final int PROXY_GET_DEVICE_PAGE = 87;
	public static final int PROXY_GET_DEVICE_ERROR_INFO = 88;
	public static final int PROXY_GET_DEVICE_INFO = 89;
	public static final int PROXY_GET_DEVICE_COMPONENT_INFO = 106;
	
	public static final int PassThroug = 3;
    public static final int NdPassThrough = 4;
    public static final int GetAllComm = 5;
    public static final int Register = 8;
    public static final int GetEvent = 9;
    public static final int GetAllCommCount = 10;
    public static final int UnRegister = 11;
    public static final int LogIn = 50;
    public static final int LogOut = 51;
    public static final int EventNotification = 52;
    public static final int Alive = 53;
    public static final int Lock = 54;
    public static final int UnLock = 55;
    public static final int ReadFile = 56;
    public static final int WriteFile = 57;
    public static final int ForceLock = 58;
    public static final int LockHolderChange = 59;
    public static final int QueryMode = 60;
    public static final int ModeChange = 61;
    public static final int NotificationAck = 62;
    public static final int NewRegister = 63;
    public static final int NewUnRegister = 64;
    public static final int HostUp = 67;
    public static final int HostDown = 68;
    public static final int GetAllHosts = 69;
    public static final int GetHostInfo = 70;
    public static final int GetEventIdx = 71;
    public static final int Authenticate = 72;
    public static final int ClearLog = 73;
    public static final int MiscRequest = 74;
    public static final int LockAnyway = 75;
    public static final int SCANSCSIBUS = 77;
    public static final int Register_Primary = 78;
    public static final int ReadFileExt = 301;
    public static final int WriteFileExt = 302;
    public static final int IsSecondary = 2002;
    public static final int MiscInfo = 2004;
    
    public static final int AgentDataUpdateNotify = 108;
    public static final int Agent_Reset_Shutdown = 97;
    public static final int Agent_SSL = 98;
    public static final int Agent_PORT = 99;
    public static final int Agent_AutoDiscovery_IP_Port = 100;
    public static final int Agent_Pull_Event_Period = 101;
    public static final int Agent_Get_Config_Infor = 102;
    public static final int Agent_Save_Config_Infor = 103;
    public static final int Agent_Authenticate = 104;
    public static final int Agent_Set_Password = 105;
    public static final int Agent_Reset_Shutdown_Notify = 113;
    public static final int Agent_Data_Update_Notify = 114;
    public static final int Agent_Proxy_Key_Authenticate = 117;
    public static final int Agent_Get_Host_Directory_View = 118;
    public static final int Agent_Get_Host_Device_List = 129;
    public static final int Agent_Get_Host_Device_Infor = 130;
    public static final int Agent_Get_Host_Name = 131;
    public static final int Agent_VDS_Support = 133;
    public static final int Agent_PAUSE_NRC = 134;
    public static final int Agent_START_NRC = 135;
    
    public static final int locked = 344;
    public static final int password_mismatch = 345;
    public static final int not_authenticated = 346;
    public static final int unsupported_protocol_version = 347;
    public static final int invalid_command = 348;
    public static final int invalid_device_id = 349;
    public static final int ok = 350;
    public static final int bad_header = 351;
    public static final int invalid_client = 352;
    public static final int not_logged_in = 353;
    public static final int agent_init = 354;
    public static final int agent_busy = 355;
    public static final int invalid_data = 357;
    public static final int file_not_exist = 358;
    public static final int cannot_create_file = 359;
    public static final int not_locked = 360;
    public static final int not_lock_holder = 361;
    public static final int agent_not_in_active_mode = 362;
    public static final int redundant_npc = 363;
    public static final int event_operation_disabled = 364;
    public static final int guest_not_permit = 365;
    public static final int agent_not_authenticated = 370;
    public static final int not_supported_platform = 371;
    public static final int agent_response_timeout = 900;
    public static final int user_interrupted = 901;
    public static final int agent_connect_down = 902;
    
    public static final byte UNKNOWN = 0x00;
    public static final byte PRIMARY = 0x01;
    public static final byte SECONDARY = 0x02;
    public static final byte NPC = 0x03;
    public static final byte GUI = 0x04;
    public static final byte EVENTMONITOR = 0x05;
    public static final byte OTHER = 0x06;
    public static final byte VDS = 0x07;
    public static final byte SUPER = 0x08;
    public static final int PAGE_UPDATE = 0;
    public static final int CHANNEL_UPDATE = 1;
    public static final int LDLV_UPDATE = 2;
    public static final int PARTITION_UPDATE = 3;
    public static final int MAPPING_UPDATE = 4;
    public static final int DISK_UPDATE = 5;
    public static final int CONTROLLER_DOWN = 6;
    public static final int TASK_SCHEDULE = 7;
    public static final int EVENT_UPDATE = 8;
    public static final int REDUNDANT = 9;
    public static final int DATA_SERVICE = 10;
    public static final int STATISTICS_UPDATE = 11;

    public static final int SNAPSHOT_LOGIN = 1;
    public static final int SNAPSHOT_GET_HOST_VOL = 2;
    public static final int SNAPSHOT_GET_VOL_PARTITION = 3;
    public static final int SNAPSHOT_SET_VOL_PARTITION = 4;
    public static final int SNAPSHOT_FORMAT_VOL_PARTITION = 5;
    public static final int SNAPSHOT_ADD_HOST_SIDE_DB_SETTING = 6;
    public static final int SNAPSHOT_REMOVE_HOST_SIDE_DB_SETTING = 7;
    public static final int SNAPSHOT_GET_HOST_SIDE_DB_SETTING = 8;
    
    public static final int  EonPath_Command								= 3000;					
    public static final int  EONPATH_PING									= 3841;								
    public static final int  EONPATH_LIST_LUN							= 3842;									
    public static final int  EONPATH_LIST_MD								= 3843;								
    public static final int  EONPATH_MAKE_MD								= 3844;								
    public static final int  EONPATH_DELETE_MD							= 3845;							
    public static final int  EONPATH_ADD_PATH							= 3846;									
    public static final int  EONPATH_REMOVE_PATH					= 3847;								
    public static final int  EONPATH_SET_DISK							= 3848;									
    public static final int  EONPATH_SET_LB								= 3849;									
    public static final int  EONPATH_GET_STATISTICS				= 3850;						
    public static final int  EONPATH_GET_VERSION					= 3851;           

    public static final int SES_UPDATE = 0x00010001;

    /* EI commands to the controller, carried by PassThroug.
     * request payload: short opcode, short subOpcode, int paramLength, params (little-endian)
     * reply payload: 20-byte EI header (status @4 (2 bytes), additional status @6 (2), opcode @9 (1),
     * data length @12 (4)), then the data. status 0 = done.
     * A list in the data is: int count, then for each record int length and the record bytes.
     * Records are laid out by the def files under jalterix/data/def. */
    public static final int EI_HEADLEN = 20;
    public static final int EI_INVALID_REQUEST = 0x01;
    public static final int EI_NOT_FOUND = 0x02;
    public static final int EI_OPERATION_REFUSED = 0x03;               // the controller refuses: a rule, its space or its licence level

    public static final int EI_GET_PAGE = 0x10;                         // params page, subpage, size -> page bytes
    public static final int EI_GET_VALID_VALUE_LIST = 0x11;             // params page, subpage, setIndex -> record
    public static final int EI_GET_HOST_SIDE_VALID_VALUE_LIST = 0x12;   // params page, subpage, setIndex -> record
    public static final int EI_GET_AV_OPTIMIZATION_DESCRIPTOR = 0x13;   // params page, subpage, setIndex -> record
    public static final int EI_GET_LD_STRIPE_VALUE_LISTS = 0x14;        // -> list of valid value lists, one per RAID level index
    public static final int EI_SET_PAGE_DATA = 0x15;                    // params SetPageData.getBytes() -> the page as it is then
    public static final int EI_RESET_CONTROLLER = 0x16;                 // param 1 engage the partner, 2 reset, 3 shut down
    public static final int EI_GET_CHANNELS = 0x20;                     // param physical channel (-1 all) -> list
    public static final int EI_GET_HOST_IDENTIFIER = 0x21;              // params logical channel, 0 host / 1 controller -> list of int id, 8-byte node name, 8-byte port name
    public static final int EI_GET_ISCSI_INITIATORS = 0x22;             // -> list
    public static final int EI_GET_ISCSI_DISCOVERY_LIST = 0x23;         // -> list of initiator names
    public static final int EI_SET_CHANNEL_PARAMETER = 0x24;            // params physical channel, set index (channel.def), mask (0 the whole field), value; additional status 1: takes effect after a reset
    public static final int EI_SET_CHANNEL_IDS = 0x25;                  // params physical channel, primary count (-1 none given), ids, secondary count (-1 none given), ids
    public static final int EI_ISCSI_INITIATOR = 0x26;                  // sub 0 add, 1 modify, 2 delete; params id, attribute count, then int number, int length, text of each -> int id
    public static final int EI_SET_NETWORK_CHANNEL = 0x27;              // params physical channel, then attributes as EI_ISCSI_INITIATOR's: 1-3 IPv4 address, mask, gateway, 4-6 IPv6 address, prefix length, route, 7-12 those of the partner controller, 13 IPv4 mode, 14 IPv6 mode (Device.setNetworkChannel)
    public static final int EI_GET_DISKS = 0x30;                        // params logical channel, id, lun (-1 all) -> list
    public static final int EI_GET_DELETED_LD_MEMBERS = 0x31;           // -> list of int deleted LD id + disk record
    public static final int EI_GET_DRIVE_DEVICE_LIST = 0x32;            // params logical channel (255 all), lun, LD id -> list of int chl, id, lun
    public static final int EI_SCSI_DEVICE_OPERATION = 0x34;            // params logical channel, id, lun, operation (0 scan, 1 LIP, 5 add/clear, 9 format/test, 17 identify), action[, mode flag] -> ints (operation 9 action 0: int running, int action last run)
    public static final int EI_DISK_OPERATION = 0x35;                   // sub DISK_OP_*; params logical channel, id, lun, arguments
    public static final int EI_GET_PERIPHERAL_DEVICE = 0x38;            // -> record
    public static final int EI_GET_SAFTE_UNITS = 0x39;                  // -> list of int unit descriptors
    public static final int EI_GET_SAFTE_UNIT = 0x3A;                   // param unit descriptor -> unit (the whole reply)
    public static final int EI_GET_SAFTE_DEVICES = 0x3B;                // param unit descriptor -> list of int device descriptors
    public static final int EI_GET_SAFTE_DEVICE = 0x3C;                 // param device descriptor -> device (the whole reply)
    public static final int EI_GET_SAFTE_DEVICE_STATUS = 0x3D;          // param device descriptor -> status (the whole reply)
    public static final int EI_SET_SAFTE_DEVICE_CONFIGURATION = 0x3E;   // params 1, device descriptor, mode, mask, value: mode 1 status = status & ~mask | value & mask; mode 2/3 the current lower/upper threshold of a sensor = value, in its units
    public static final int EI_GET_LOGICAL_DRIVES = 0x40;               // param LD id (-1 all) -> list
    public static final int EI_GET_DELETED_LOGICAL_DRIVES = 0x41;       // -> list
    public static final int EI_GET_LOGICAL_VOLUMES = 0x42;              // param LV id (-1 all) -> list
    public static final int EI_CREATE_LOGICAL_DRIVE = 0x43;             // params RAID level byte, stripe index, 1 on-line init, write policy, assign, MB per drive, spare count, index, 1 map to a host LUN, drive count, then logical channel, id, lun of each drive (spares last) -> record
    public static final int EI_DELETE_LOGICAL_DRIVE = 0x44;             // param LD id
    public static final int EI_LOGICAL_DRIVE_OPERATION = 0x45;          // sub LD_OP_*; params LD/LV id, arguments -> ints
    public static final int EI_GET_OPERATION_PROGRESS = 0x46;           // sub LD_OP_* running; param LD/LV id (media scan: logical channel, id, lun) -> int percent (media scan: int pass, int percent); 100 when it does not run
    public static final int EI_UNDELETE_LOGICAL_DRIVE = 0x47;           // param deleted LD id
    public static final int EI_GET_PARTITIONS = 0x48;                   // param LD/LV id -> list of long start, long size, int tag, int attribute, name (sizes in MB)
    public static final int EI_SET_PARTITIONS = 0x49;                   // sub 0: params LD/LV id, count, size in MB of each partition; sub 1: params LD/LV id, partition index, name
    public static final int EI_CREATE_LOGICAL_VOLUME = 0x4A;            // params RAID level byte, stripe index, 1 on-line init, write policy, assign, LD count, LD ids -> record
    public static final int EI_DELETE_LOGICAL_VOLUME = 0x4B;            // param LV id
    public static final int EI_GET_LOGICAL_VOLUME_MEMBERS = 0x4C;       // param LV id -> ints LD ids
    public static final int EI_GET_HOST_LUN_MAP = 0x50;                 // params logical channel, id, lun (-1 all) -> list
    public static final int EI_GET_WWN_NAMES = 0x51;                    // -> list
    public static final int EI_SET_HOST_LUN = 0x52;                     // params logical channel, id, lun, filter entry (-1 maps the LUN, else deletes the filter), -1, LD/LV id, partition
    public static final int EI_DELETE_HOST_LUN = 0x53;                  // params logical channel, id, lun: the map and every filter there
    public static final int EI_ADD_LUN_FILTER = 0x54;                   // params logical channel, id, lun, 1 exclude, 1 read only, LD/LV id, partition, long snapshot volume (-1 none), 8-byte host id, 8-byte mask, name
    public static final int EI_WWN_NAME = 0x55;                         // sub 0 add: params 8-byte host id, name; sub 1 delete: param index
    public static final int EI_GET_SCHEDULE_VALUE_LIST = 0x60;          // param type -> ints
    public static final int EI_GET_SCHEDULED_TASKS = 0x61;              // -> int sequence number, list
    public static final int EI_GET_POWER_SAVING_VALUE_LIST = 0x62;      // params type, mode -> ints
    public static final int EI_ADD_SCHEDULED_TASK = 0x63;               // sub 0 power saving: params task type, mode, priority, destination type, count, destination ids;
                                                                        // sub 1 media scan: params sequence number, identifier (0 new), 1 run at controller init, start seconds
                                                                        // from 1970, period index, mode (0 concurrent, 1 sequential), priority index, destination type, count, ids
    public static final int EI_CLEAR_SCHEDULED_TASK = 0x64;             // param schedule identifier; sub 1: the power-saving tasks of logical drives gone -> int tasks left to clear
    public static final int EI_GET_LICENSE_INFO = 0x70;                 // sub 0 official, 1 trial, 2 MPIO -> ints
    public static final int EI_GET_LICENSE_REMAINING_DAYS = 0x71;       // sub 0 data service, 1 MPIO -> ints
    public static final int EI_DOWNLOAD_LICENSE = 0x72;                 // sub 0: param length of the licence file to come (0: the state of the last download or
                                                                        // activation); sub 1: param offset, the file's bytes -> ints state (0 done, 1 busy, 0xFFFF
                                                                        // parameter error, 0xFFFE failed), error
    public static final int EI_ACTIVATE_LICENSE = 0x73;                 // sub 0 the official licence downloaded, 1 the trial one -> ints state, error (as above)
    public static final int EI_GET_OBJ_INTERFACE_ID = 0x80;             // param identifier string -> int code
    public static final int EI_DATA_SERVICE = 0x81;                     // sub dataServiceCode operation; params int interface id, int group, int object type, long object id, long parent id
    public static final int EI_GET_STATISTICS = 0x90;                   // params page (2 host block I/O, 3 drive, 4 caching), target qualifier length, data qualifier count,
                                                                        // controller (0 primary, 2 secondary), target qualifier, data qualifiers -> the page's record
    public static final int EI_RESET_STATISTICS = 0x91;                 // params page (0 all), flags, controller: counters to 0, a new time window, gathering on
    public static final int EI_SET_STATISTICS = 0x92;                   // param 1 gather, 0 stop gathering

    /* Operations on a logical drive or volume (EI_LOGICAL_DRIVE_OPERATION sub-opcode). The first eight are
     * also the operation codes of logical drive events (EventHandler.LD_OPERATIONS) and what
     * EI_GET_OPERATION_PROGRESS reports on. */
    public static final int LD_OP_INIT = 1;
    public static final int LD_OP_REBUILD = 2;
    public static final int LD_OP_PARITY = 3;                           // arg bit0 check only, bit3 event on inconsistency
    public static final int LD_OP_EXPAND = 5;                           // args MB to add on each member, 1 on-line
    public static final int LD_OP_MIGRATE = 6;                          // args stripe index, RAID level byte, MB per drive, drive count, logical channel, id, lun of each drive
    public static final int LD_OP_ADD_DRIVES = 7;                       // LD: args drive count, logical channel, id, lun of each; LV: args RAID level byte, LD count, the LD ids it ends with
    public static final int LD_OP_MEDIA_SCAN = 8;
    public static final int LD_OP_CLONE = 9;                            // EI_GET_OPERATION_PROGRESS of a clone or copy on its target drive (logical channel, id, lun) -> int percent
    public static final int LD_OP_DRIVE_TEST = 10;                      // EI_GET_OPERATION_PROGRESS of a low-level format or read/write test (logical channel, id, lun) -> int 1 running, int percent
    public static final int LD_OP_ABORT = 0x10;                         // arg the operation
    public static final int LD_OP_CONTINUE = 0x11;                      // a paused add or migration
    public static final int LD_OP_NAME = 0x12;                          // the name follows the id
    public static final int LD_OP_WRITE_POLICY = 0x13;                  // arg 0 default, 2 write-through, 3 write-back
    public static final int LD_OP_ASSIGN = 0x14;                        // arg 0 primary, 1 secondary controller
    public static final int LD_OP_SHUTDOWN = 0x15;                      // -> int 0 done, 1 or 2 still flushing
    public static final int LD_OP_RESTART = 0x16;                       // -> int 0 done
    public static final int LD_OP_CLEAR_STATE = 0x17;
    public static final int LD_OP_ASSOCIATE = 0x18;                     // args write policy, assign, logical channel, id, lun of the drive

    /* Operations on a drive (EI_DISK_OPERATION sub-opcode) */
    public static final int DISK_OP_SPARE = 1;                          // args bit0 spare (0 clears), bit1 enclosure spare; LD id (0 global)
    public static final int DISK_OP_MEDIA_SCAN = 2;                     // args mode 17 continuous, 18 one pass; priority
    public static final int DISK_OP_MEDIA_SCAN_ABORT = 3;
    public static final int DISK_OP_CLONE = 4;                          // args Disk.CLONE ... Disk.CLONE_REPLACE_SOURCE, logical channel, id, lun of the other drive
    public static final int DISK_OP_RESERVED_SPACE = 5;                 // arg 1 removes it, 0 formats it
}
