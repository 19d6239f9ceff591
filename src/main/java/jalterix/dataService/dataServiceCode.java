/*
 * Groups the constants shared by the data service code: command group and command codes, object
 * type codes, the interface identifier, attribute key strings, and lookup tables of global and
 * predefined attribute names, attribute codes and priority names. As an interface it holds no
 * behavior; other classes use the values by name or by implementing it.
 */
package jalterix.dataService;

public interface dataServiceCode
{
    /* Maximum Attribute lenght in Bytes*/
    public static final int MAX_ATTRIBUTE_LEN = 1024;

    /* Command Group Code */
    public static final int General_Object_Manipulation = 1;

    /**
     * Fields of an interface are implicitly public, static and final, so these command codes are
     * as visible as the constants declared public.
     */
    static final int GET_NEXT = 1;
    static final int GET_OBJECT_PARM = 17;
    static final int SET_OBJECT_PARM = 18;
    static final int GET_OBJECT_ATTRI = 19;
    static final int SET_OBJECT_ATTRI = 20;
    static final int CREATE_OBJECT = 33;
    static final int DELETE_OBJECT = 34;
    static final int EXTEND_OBJECT = 35;
    static final int ACTIVE_OBJECT = 37;
    static final int DELETE_ALL_OBJECT = 170;

    /* BASE Service Object Type */
    public static final int OBJ_SAS = 1;
    public static final int OBJ_ME = 2;

    public static final int OBJ_BAS = 17;
    public static final int OBJ_BAT = 18;

    public static final int OBJ_SMS = 33;
    public static final int OBJ_SMP = 34;

    /* BASE Object Interface Identifier */
    public static final String DataService_Object_Interface_Identifier = "Infortrend Data Services";

    /**
     * Key strings naming per-object settings for the BAS, BAT, SAS and SMP object types.
     */
    public static final String DataService_Key_BAS_Backup_Schedule = "BASBackupSchedule";

    public static final String DataService_Key_BAT_Prune_Group = "BATPruneGroup";

    public static final String DataService_Key_SAS_Space_Util_Thresholds = "SASSpaceUtilThresholds";

    public static final String DataService_Key_BAS_Space_Alloc_Thresholds = "BASSpaceAllocThresholds";

    public static final String DataService_Key_SMP_Sync_Priority = "SplitMirrorPairVolumeSyncPriority";

    public static final String DataService_Global_Attribute_Class_Id = "ActivatableFeatures";

    public static final String DataService_Global_Attribute_VC = "VolumeCopySplitMirrorSupportLevel";

    /**
     * Names of the global attributes, kept in the order listed so that an index into the array
     * selects one name.
     */
    public static final String[] GlobalAttribute = { "DataServicesSupportLevel",
            "MaxBlkAssocTablesPerBlkAssocSet", "MaxBlkAssocTablesPerSystem",
            "MaxBlkAssocTableMapsPerSystem", "MaxSourceVolumes",
            "SnapshotSchedulingSupport", "BlkAssocTablePruningSupport",
            "BlkAssocTablePurgingSupport", "RCRoutingMode",
            "SectAllocSysExtendSupport" };

    /**
     * Names of the attributes predefined on objects; the last entry is the same text as
     * DataService_Key_SMP_Sync_Priority.
     */
    public static final String[] preDefinedObjAttribute = { "ExtAplSpc",
            "BASName", "BASComment", "BATName", "BATComment",
            "SplitMirrorPairVolumeSyncPriority" };

    /* attribute codes of the virtual objects, indexed by attribute number */
    public static final int[] virtualObjAttribute = { 0, 1, 2, 3, 4, 5, 6, 7,
            8, 9, 10, 11, 12, 13, 14, 15 };

    /**
     * Seven priority names ordered from lowest to highest, so index 0 is "Very-Low", index 3 is
     * "Medium" and index 6 is "Very-High".
     */
    public static final String[] priority = { "Very-Low", "Low", "Medium-Low",
            "Medium", "Medium-High", "High", "Very-High" };

}
