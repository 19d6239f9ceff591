/*
 * Keeps one logical volume of a storage device in step with a configuration UI. It is either built
 * locally through the first constructor or wrapped around an existing LogicalVolume through the
 * second. Both constructors register the object in device.LVs under its upper-case hex id and call
 * initModels, which keeps the device's volume list model and volume table row current. mapping()
 * copies id, policy, controller, RAID level, member drives, status and state words, and partitions
 * from realLV, and update() asks the device to refresh realLV before re-mapping. Partition sizes
 * live in an ordered list, and host mappings are int[4] records whose partition numbers shift when
 * partitions are inserted or removed. Predicates decode bit fields of status347 and state347 to
 * build the status text and decide which operations the UI may offer.
 */
package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;

import tool.Tool;

public class DummyLV
{
    /**
     * Set true by the building constructor and false by the wrapping one; the remaining code
     * branches on device.mainFrame.dummyMode instead of this field.
     */
    boolean dummyMode = false;
    int id;
    /**
     * Written only by addLD and removeLD, with the size computed by calcLdSizefromDriveUsedSize
     * after a migration.
     */
    long ldSize;
    /**
     * Capacity each member contributes; getSize multiplies it by the member count, so 3 members at
     * 1000 give a 3000 volume.
     */
    long usedSizePerLd = 0;
    /**
     * Kept in UI numbering: a device value v above 0 is stored as v - 1 and 0 stays 0, so device
     * values 0 and 1 both read as 0 here.
     */
    int writePolicy = 0;
    int raidLevel = 0;
    int assignCtlr = 0;
    int index;

    DummyDevice device;


    /**
     * Member drives shown for this volume only; initModels empties and refills it.
     */
    private DefaultListModel lstmodLd = new DefaultListModel();
    /**
     * Member DummyLD wrappers; their count scales getSize, and mapping, addLD and removeLD rewrite
     * it.
     */
    public CopyOnWriteArrayList LDs = new CopyOnWriteArrayList();
    /**
     * Partition sizes as Long, in disk order; setRealPartition derives each offset as the running
     * sum of the sizes before it.
     */
    public ArrayList partition = new ArrayList();
    /**
     * Filled in mapPartition only when the device reports partition-name support, so it may stay
     * shorter than partition.
     */
    public ArrayList partitionName = new ArrayList();

    /**
     * Each entry is int[4] {partNo, channelId, scsiId, lunNo}; setMap refuses an exact duplicate
     * and addPartition/delPartition renumber partNo.
     */
    public ArrayList partitionMapped = new ArrayList();
    /**
     * Same int[4] layout as partitionMapped, kept as a separate list with its own set/del/query
     * methods.
     */
    public ArrayList partitionMappedFilter = new ArrayList();

    /**
     * Both arrays are filled in mapPartition from the same device call; they keep their previous
     * value if that call fails.
     */
    public int[] allocForSAS=null;
    public int[] allocForBASOrBAT=null;

    /**
     * Device-side volume; mapping, update and most setters go through it, and
     * setShutdown/restartMe check it for null.
     */
    public LogicalVolume realLV;

    public boolean canUse = false;
    /**
     * status347 is read through its low byte as a status code; state347 is a set of flag bits; bit
     * 0x2 of stateCondition347 is treated as off-line by isGood and ComposeStatusString.
     */
    int status347              = 0;
    int stateCondition347      = 0;
    long state347              = 0;
    /**
     * Result codes of getCodeOfCanDoOp; that method returns the literals 4, 5 and 6, which equal
     * the three NOT_* codes here.
     */
    public static final int CODE_ALLOW                             =1;
    public static final int CODE_BELONG_BAS_NOT_SHUTDOWN           =2;
    public static final int CODE_BELONG_SMS_NOT_SHUTDOWN           =3;
    public static final int CODE_NOT_COPY_NOT_SYNC_COMPLETE        =4;
    public static final int CODE_NOT_MIRROR_NOT_SPLIT              =5;
    public static final int CODE_NOT_MIRROR_NOT_SYNC_COMPLETE      =6;
    public static final int CODE_DENY                              =15;

    /**
     * Tag of each partition taken from element 2 of the device partition vectors;
     * getPartTagByIndex reads it back with a bounds check against partition.size().
     */
    private long[] partTags = new long[256];

    /**
     * Builds a new volume; policy and raidLev arrive in device numbering and are stored shifted
     * down by one. In live mode the volume is first created on the device, whose id then replaces
     * the given one.
     */
    public DummyLV(int id, int totalSize, List lds, int assign, int policy, int raidLev, DummyDevice device, int index) throws AgentException, EIException
    {
        this.dummyMode = true;
        this.id = id;
        this.LDs.addAll(lds);

        this.device = device;
        this.assignCtlr = assign;
        this.index = index;

        // Example: policy 2 is stored as 1, and policy 0 stays 0.
        writePolicy = (policy == 0 ? 0 : (policy - 1));
        raidLevel = (raidLev == 0 ? 0 : (raidLev - 1));

        // Only outside dummy mode is a device volume created; dummy mode keeps the caller's id and
        // leaves realLV null.
        if(!(device.mainFrame.dummyMode))
        {
            // The device call takes the underlying drive objects, so each member wrapper is
            // unwrapped in list order.
            ArrayList realLDs = new ArrayList();
            for (int i = 0; i < LDs.size(); i++)
            {
                DummyLD ld = (DummyLD)LDs.get(i);
                realLDs.add(ld.realLD);
            }
            // The 349 firmware path passes fixed RAID variation, level, stripe index, mapping and
            // init flags alongside the caller's RAID level, policy and controller.
            if (device.mainFrame.support349FW)
            {
                int raidVariation = 1;
                int raidNLev = 2;
                int stripeIdx = 4;
                int drvSize = 0;
                int spareCount = 0;
                int reserve = 0;
                int idx = 0;
                boolean mapLun = false;
                boolean mapSpare = false;
                boolean mapVolume = false;
                boolean initOnLine = true;
                realLV = device.realDevice.createAndGetLogicalVolume349(raidLev, raidVariation, raidNLev, stripeIdx,
                    mapLun, mapSpare, mapVolume, initOnLine, policy, assign,
                    drvSize, realLDs, spareCount, reserve, idx);
            }
            else
            {
                // Without the "Support_RAID1_LV" customization the RAID level is sent as 0 instead
                // of raidLev.
                if (!(device.mainFrame.isCustomizedActive("Support_RAID1_LV")))
                {
                    realLV = device.realDevice.createAndGetLogicalVolume347(realLDs, policy, assign, 0, index);
                }
                else
                {
                    realLV = device.realDevice.createAndGetLogicalVolume347(realLDs, policy, assign, raidLev, index);
                }
            }
            // The device-assigned id replaces the caller's so the registry key below matches the
            // device.
            this.id = realLV.getId();
        }
        // Per-member size is the smallest member size, 0 acting as "not yet set"; members of 500,
        // 300 and 400 give 300 each and a 900 total.
        usedSizePerLd = 0;
        for (int i = 0; i < LDs.size(); i++)
        {
            DummyLD ld = (DummyLD)LDs.get(i);
            if ((usedSizePerLd == 0L) || (ld.getSize() < usedSizePerLd))
            {
                usedSizePerLd = ld.getSize();
            }
        }


        // Registered before addPartition, because addPartition calls initModels and
        // device.initLun, which read the device's volume state.
        device.LVs.put(Integer.toHexString(this.id).toUpperCase(), this);
        // Starts with one partition covering the whole volume, appended after any existing
        // entries.
        addPartition(usedSizePerLd * LDs.size());
        initModels();
    }
    /**
     * Wraps a volume read from the device; mapping fills LDs and usedSizePerLd before the size is
     * recomputed here.
     */
    public DummyLV(LogicalVolume lv, DummyDevice device)
    {
        dummyMode = false;

        this.realLV = lv;
        this.device = device;

        mapping();

        usedSizePerLd =0;
        // Needs at least one member found by mapping, since the total size is divided by the
        // member count; integer division drops any remainder.
        usedSizePerLd = (lv.getSize() / LDs.size());

        initModels();

        // Only live-mode wrappers are entered into the device registry here.
        if(!(device.mainFrame.dummyMode))
            device.LVs.put(Integer.toHexString(this.id).toUpperCase(), this);
    }
    /**
     * Rebuilds all local fields from realLV; synchronized so two refreshes do not interleave their
     * writes to LDs and the partition lists.
     */
    public synchronized void mapping()
    {
        id = realLV.getId();
        canUse     = true;
        // Same down-by-one conversion as the constructor, applied to the device's write policy and
        // RAID level.
        writePolicy   = (realLV.getWritePolicy() == 0 ? 0 : (realLV.getWritePolicy() - 1));
        assignCtlr = realLV.getAssignController();
        raidLevel  = (realLV.getLvRaidLev() == 0 ? 0 : (realLV.getLvRaidLev() - 1));

        ArrayList tmpLDs = new ArrayList();

        tmpLDs.clear();
        // Scans every drive wrapper the device already holds and keeps those realLV reports as
        // members, so device.LDs must be loaded first; repeats are not added twice.
        for (Iterator i = device.LDs.values().iterator(); i.hasNext(); )
        {
            DummyLD dld = (DummyLD)i.next();
            if (realLV.isLdIncluded(dld.getId()))
            {
                if (!(tmpLDs.contains(dld)))
                {
                    tmpLDs.add(dld); continue;
                }

                System.out.println("break here");
            }

        }

        if(tmpLDs.size() == 2)
                System.out.println("break here2");

        // Per-member size is total / member count; a 1001 volume over 2 members gives 500.
        this.usedSizePerLd = (realLV.getSize() / tmpLDs.size());

        // Without 349 firmware the status and state words are set to -1, i.e. every bit set,
        // rather than read from the device.
        if (!(device.mainFrame.support349FW))
        {
            status347 = -1;
            state347 = -1;
        }
        else
        {
            status347 = realLV.getStatus();
            state347 = realLV.getState();
        }

        // Members are swapped in only after the scan finishes, replacing the whole previous list.
        LDs.clear();
        LDs.addAll(tmpLDs);
        // Partitions are re-read before the status text is composed, and the status text uses the
        // status and state words set just above.
        mapPartition();
        ComposeStatusString();
    }
    /**
     * Each device partition entry is a Vector whose element 1 is the size and element 2 the tag;
     * both lists are cleared first so a re-map does not append duplicates.
     */
    private void mapPartition()
    {
        partition.clear();
        partitionName.clear();
        ArrayList parts = new ArrayList();
        parts = realLV.getPartitionList();
        for(int i=0; i<parts.size(); i++)
        {
            partition.add((Long)((Vector)parts.get(i)).get(1));
            partTags[i] = (((Long)((Vector)parts.get(i)).get(2))).longValue();
            if (device.realDevice.supportPartitionName())
               partitionName.add(realLV.getPartitionName(i));
        }

        // Failures are printed and swallowed, so partitions still load when the attribute query
        // fails.
        try
        {
            allocForSAS     = device.realDevice.getPartitionAttributeIdx(this.getId(),this.getPartition().size());
            allocForBASOrBAT= device.realDevice.getPartitionAttributeIdx(this.getId(),this.getPartition().size());
        }
        catch (EIException ex)
        {
            ex.printStackTrace();
        }
        catch (AgentException ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Refreshes the device object's data before re-mapping, so mapping reads current values, then
     * republishes them to the UI models.
     */
    public void update() throws AgentException, EIException
    {
        ((LogicalVolume)realLV).device.refreshEIObjectData(realLV);
        mapping();
        initModels();
    }
    /**
     * Publishes this volume to the device's UI models: adds it once to the shared list model,
     * refills the member list, stamps each member with this volume's id, and updates or inserts
     * this volume's row in the volume table.
     */
    public void initModels()
    {
        // contains relies on equals, which compares hex id strings, so a second wrapper with the
        // same id is not added.
        if(!device.lstmodLdLvAll.contains(this))
            device.lstmodLdLvAll.addElement(this);

        lstmodLd.removeAllElements();
        for(int i=0; i<LDs.size(); i++)
        {
            DummyLD ld = (DummyLD)LDs.get(i);
            ld.setLvId(id);
            lstmodLd.addElement(ld);
        }

        // Column 2 of each table row holds the hex id string, which is how this volume's row is
        // found.
        int i=0;
        if(!(device.mainFrame.support349FW))
        {
            // Without 349 firmware only the size column (4) of an existing row is refreshed.
            for(; i<device.tabmodLvs.getRowCount(); i++)
            {
                String rowLdId = (String)device.tabmodLvs.getValueAt(i, 2);
                if(rowLdId.equals(this.getIdString()))
                {
                    device.tabmodLvs.setValueAt(Long.toString(this.getSize()), i, 4);
                    break;
                }
            }
            // i reaches the row count only when no row matched, which is when a new row is
            // appended at the end.
            if(i == device.tabmodLvs.getRowCount())
            {
                // Row layout: object, blank index, id, RAID text, size, blank status.
                Vector rowData = new Vector();
                rowData.add(this);
                rowData.add(" ");
                rowData.add(this.getIdString());
                rowData.add(this.getRaidLvString());
                rowData.add(Long.toString(this.getSize()));
                rowData.add(" ");
                device.tabmodLvs.insertRow(i, rowData);
                device.tabmodLvs.fireTableDataChanged();
            }
        }
        else
        {
            // With 349 firmware every visible column of the matched row is refreshed, index shown
            // as getIndex() - 1.
            while(i<device.tabmodLvs.getRowCount())
            {
                String rowLvId = (String)device.tabmodLvs.getValueAt(i, 2);
                if(rowLvId.equals(this.getIdString()))
                {
                    device.tabmodLvs.setValueAt(this, i, 0);
                    device.tabmodLvs.setValueAt(String.valueOf(this.getIndex() - 1), i, 1);
                    device.tabmodLvs.setValueAt(this.getRaidLvString(), i, 3);
                    device.tabmodLvs.setValueAt(String.valueOf(this.getSize()), i, 4);
                    device.tabmodLvs.setValueAt(this.getStatusString(), i, 5);
                    break;
                }
                i++;
            }
            // No matching row: a new row is appended with the same six columns.
            if(i == device.tabmodLvs.getRowCount())
            {
                Vector rowData = new Vector();
                rowData.addElement(this);
                rowData.addElement(String.valueOf(this.getIndex() - 1));
                rowData.addElement(this.getIdString());
                rowData.addElement(this.getRaidLvString());
                rowData.addElement(String.valueOf(this.getSize()));
                rowData.addElement(this.getStatusString());
                device.tabmodLvs.insertRow(i, rowData);

            }
        }
    }
    public int getId()
    {
        return id;
    }
    public String getIdString()
    {
        return Integer.toHexString(id).toUpperCase();
    }
    /**
     * Returns the device's index only with 349 firmware; otherwise -1.
     */
    public int getIndex()
    {
        return (device.mainFrame.support349FW ? realLV.getIndex() : -1);
    }
    public long getUsedSize()
    {
        return usedSizePerLd;
    }
    /**
     * Example: usedSizePerLd 300 with 3 members gives 900.
     */
    public long getSize()
    {
        return usedSizePerLd * LDs.size();
    }
    /**
     * Lists the device's member drive ids as "LD a,b," and then drops the last character; with no
     * members that drops the space and leaves "LD".
     */
    public String getLDMemberString()
    {
        StringBuffer LDs = new StringBuffer("LD ");
        for (Iterator i = realLV.getLDskList().iterator(); i.hasNext(); )
        {
            LogicalDrive ld = (LogicalDrive)i.next();
            LDs.append(String.valueOf(ld.getIdString()));
            LDs.append(",");
        }
        return LDs.deleteCharAt(LDs.length() - 1).toString();
    }
    /**
     * Room to grow is the smallest member size minus what each member already gives, floored at 0;
     * members of 800 and 600 with 500 used give 100.
     */
    public long getExpandableSize()
    {
        long size = 0;
        long minSize = 0;
        for (int i = 0; i < LDs.size(); i++)
        {
            DummyLD ld = (DummyLD)LDs.get(i);
            if ((minSize == 0L) || (minSize > ld.getSize()))
            {
                minSize = ld.getSize();
            }
        }
        size = minSize - usedSizePerLd;
        if (size < 0L)
        {
            size = 0;
        }
        return size;
    }
    public int getPolicy()
    {
        return writePolicy;
    }
    public int getAssign()
    {
        return assignCtlr;
    }
    /**
     * True only when one record matches all four of partition, channel, SCSI id and LUN.
     */
    public boolean getIsMap(int channelId, int scsiId, int lunNo, int partNo)
    {
        for (int i = 0; i < partitionMapped.size(); i++)
        {
            int[] oldMap = (int[])partitionMapped.get(i);
            if ((oldMap[0] == partNo) && (oldMap[1] == channelId) && (oldMap[2] == scsiId) && (oldMap[3] == lunNo))
            {
                return true;
            }
        }
        return false;
    }
    public int getMapCount()
    {
        return partitionMapped.size();
    }
    /**
     * True when any filter record names this partition, regardless of channel, id or LUN.
     */
    public boolean isPartitionMappedFilter(int partNo)
    {
        if (partitionMappedFilter.size() == 0)
        {
            return false;
        }
        for (int i = 0; i < partitionMappedFilter.size(); i++)
        {
            int[] oldMap = (int[])partitionMappedFilter.get(i);
            if (oldMap[0] == partNo)
            {
                return true;
            }
        }
        return false;
    }
    /**
     * True when any mapping record names this partition, regardless of target.
     */
    public boolean isPartitionMapped(int partNo)
    {
        boolean rc = false;

        for (int i = 0; i < partitionMapped.size(); i++)
        {
            int[] oldMap = (int[])partitionMapped.get(i);
            if (oldMap[0] == partNo)
            {
                rc = true; break;
            }
        }
        return rc;
    }

    /**
     * A mapping counts as primary when its channel is in device.HCs and its SCSI id appears in
     * that channel's PID list; mappings on unknown channels are skipped.
     */
    public boolean isMappedToPrimary(int partNo)
    {
        for (int i = 0; i < partitionMapped.size(); i++)
        {
            int[] oldMap = (int[])partitionMapped.get(i);
            if (oldMap[0] == partNo)
            {
                DummyChannel chl = (DummyChannel)device.HCs.get(new Integer(oldMap[1]));
                if (chl == null)
                {
                    continue;
                }
                int[] pids = chl.getPID();
                for(int j = 0; (pids != null) && (j < pids.length); j++)
                {
                    if (pids[j] == oldMap[2] ) return true;
                }
            }
        }

        return false;
    }
    /**
     * Same check as isMappedToPrimary, but against the channel's SID list.
     */
    public boolean isMappedToSecondary(int partNo)
    {
        for (int i = 0; i < partitionMapped.size(); i++)
        {
            int[] oldMap = (int[])partitionMapped.get(i);
            if (oldMap[0] == partNo)
            {
                DummyChannel chl = (DummyChannel)device.HCs.get(new Integer(oldMap[1]));
                if (chl == null)
                {
                    continue;
                }
                int[] sids = chl.getSID();
                for(int j = 0; (sids != null) && (j < sids.length); j++)
                {
                    if (sids[j] == oldMap[2]) return true;
                }
            }
        }

        return false;
    }
    /**
     * Delegates to the device, keyed by this volume's id and the partition number.
     */
    public boolean isPartSMS(int partNo)
    {
        if (device.isSMSPart(getId(), partNo)) return true;
        return false;
    }
    /**
     * True when the device reports the partition as a SAS partition or a BAS source partition.
     */
    public boolean isPartitionSASorBAS(int partNo)
    {
        if (device.isSASPartition(getId(),partNo) || device.isBASSourcePartition(getId(),partNo))
            return true;
        else
            return false;
    }
    public boolean isPartitionSAS(int partNo)
    {
        if (device.isSASPartition(getId(),partNo))
            return true;
        else
            return false;
    }
    public boolean isPartitionBAS(int partNo)
    {
        if (device.isBASSourcePartition(getId(),partNo))
            return true;
        else
            return false;
    }
    /**
     * When the list is empty, a single partition covering the whole volume is added to it first,
     * so callers never receive an empty list.
     */
    public ArrayList getPartition()
    {
        if (partition.size() == 0)
        {
            partition.add(new Long(getSize()));
        }
        return partition;
    }
    public DefaultListModel getLdListModel()
    {
        return lstmodLd;
    }

    public long getState347()
    {
        return state347;
    }
    public int getStatus347()
    {
        return status347;
    }
    /**
     * Worst member status, taken as the highest numeric value; 0 when there are no members.
     */
    public int getStatus()
    {
        int status = 0;
        for (int i = 0; i < LDs.size(); i++)
        {
            DummyLD ld = (DummyLD)LDs.get(i);
            if (status < ld.getStatus())
            {
            status = ld.getStatus();
            }
        }
        return status;
    }
    public String getRaidLvString()
    {
        return getRaidLvString(raidLevel);
    }
    public int getRaidLev()
    {
        return raidLevel;
    }
    /**
     * Maps the stored RAID level 0, 1 or 2 to its label; any other value yields an empty string.
     */
    public static String getRaidLvString(int raid)
    {
        String lv = "";
        switch (raid) {
        case 0:
            lv = "Default (Currently RAID 0)";
            break;
        case 1:
            lv = "RAID 0";
            break;
        case 2:
            lv = "RAID 1";
        }
        return lv;
    }
    /**
     * Returns the text cached by ComposeStatusString; it changes only when that method runs, which
     * mapping does after reading status and state.
     */
    public String getStatusString()
    {
        return CurrentStatusString;
    }
    private String CurrentStatusString = "";
    /**
     * Without 349 firmware the text is one label picked from the worst member status 0 to 7, with
     * other values giving an empty string. With 349 firmware a fatal, off-line or shut-down volume
     * gets one label; otherwise every matching condition adds its label followed by a comma.
     */
    public void ComposeStatusString()
    {
        String ret = "";
        if (!(device.mainFrame.support349FW))
        {
            switch (getStatus()) {
            case 0:
                ret = device.mainFrame.getProperty("LogicalDriveStatus_Good");
                break;
            case 1:
                ret = device.mainFrame.getProperty("LogicalDriveStatus_Rebuild");
                break;
            case 2:
                ret = device.mainFrame.getProperty("LogicalDriveStatus_OffLineInit");
                break;
            case 3:
                ret = device.mainFrame.getProperty("LogicalDriveStatus_DriveFail");
                break;
            case 4:
                ret = device.mainFrame.getProperty("LogicalDriveStatus_Dead");
                break;
            case 5:
                ret = device.mainFrame.getProperty("LogicalDriveStatus_Invalid");
                break;
            case 6:
                ret = device.mainFrame.getProperty("LogicalDriveStatus_Incomplete");
                break;
            case 7:
                ret = device.mainFrame.getProperty("LogicalDriveStatus_DriveAbsent");
            }
        }
        else
        {
            if (isFatalFail())
            {
                ret = device.mainFrame.getProperty("LogicalDriveStatus_Dead");
            }
            else if ((stateCondition347 & 0x2) == 2)
            {
                ret = device.mainFrame.getProperty("LogicalDriveStatus_OffLine");
            }
            else if (isShutdown())
            {
                ret = device.mainFrame.getProperty("LogicalDriveStatus_Shutdown");
            } else {
                // Example: status low byte 3 with state bit 0x1 set matches degraded and rebuild
                // only, giving "<Degrad>,<Rebuild>," with both labels read from properties.
                if (isDrvDegraded())
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_Degrad") + ",";
                }
                // Online expand, offline expand and online init share the 0xC state field, so at
                // most one of these three labels is added.
                if (isExpandOnline())
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_OnLineExpand") + ",";
                }
                else if (isExpandOffline())
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_OffLineExpand") + ",";
                }
                else if (isInitOnline())
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_OnLineInit") + ",";
                }
                if (isInitOffline())
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_OffLineInit") + ",";
                }
                if (isGood())
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_Good") + ",";
                if (isRebuild())
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_Rebuild") + ",";
                }
                // Drive-fail is shown for status 3 only when bit 0x1 is clear; with it set, the
                // same status is shown as rebuild above.
                if (((this.status347 & 0xFF) == 3) && ((this.state347 & 0x1) == 0))
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_DriveFail") + ",";
                }
                if ((this.status347 & 0xFF) == 5)
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_Invalid") + ",";
                if ((this.status347 & 0xFF) == 6)
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_Incomplete") + ",";
                }
                if ((this.status347 & 0xFF) == 7)
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_DriveAbsent") + ",";
                }
                if (((this.status347 & 0xFF) == 0) && ((this.state347 & 0x1) == 1))
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_Parity") + ",";
                }
                // Add-drive and its paused form are exclusive, as are migrate and its paused form.
                if ((isAddDrive()) && (!(isAddDrivePause())))
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_AddDrive") + ",";
                }
                if (isAddDrivePause())
                {
                    ret = ret + device.mainFrame.getProperty("LogicalDriveStatus_AddDrivePause") + ",";
                }
                if ((isMigrateDrive()) && (!(isMigrateDrivePause())))
                {
                    ret = ret + device.mainFrame.getProperty("LogicalVolumeStatus_MigrateLV") + ",";
                }
                if (isMigrateDrivePause())
                    ret = ret + device.mainFrame.getProperty("LogicalVolumeStatus_MigrateLVPause") + ",";
            }
        }
        CurrentStatusString = ret;
    }
    /**
     * Takes a UI-numbered policy; the device receives value + 1 when it is above 0 (UI 1 becomes
     * device 2), and is called only in live mode and only when the value changes. The local copy
     * is always updated.
     */
    public void setPolicy(int policy) throws AgentException, EIException
    {
        if ((!(device.mainFrame.dummyMode)) &&
            (this.writePolicy != policy))
        {
            realLV.setWritePolicy((policy == 0 ? policy : policy + 1));
        }
        writePolicy = policy;
    }
    /**
     * Sends the controller assignment to the device only in live mode and on a change; the local
     * copy is always updated.
     */
    public void setAssign(int assign) throws AgentException, EIException
    {
        if ((!(device.mainFrame.dummyMode)) &&
            (this.assignCtlr != assign))
        {
            realLV.setAssignController(assign);
        }
        this.assignCtlr = assign;
    }
    /**
     * Appends a partition at the end and then refreshes the UI models and device LUNs.
     */
    private void addPartition(long size)
    {
        int idx = partition.size();
        addPartition(true, idx, size, true);
    }
    /**
     * Inserts a size at idx and moves each mapping whose partNo is idx or later up by one, so it
     * keeps pointing at the same partition; inserting at 1 turns a mapping on partition 1 into 2.
     */
    private void addPartition(boolean initLun, int idx, long size, boolean update)
    {
        partition.add(idx, new Long(size));

        for (int i = 0; i < partitionMapped.size(); i++)
        {
            int[] oldMap = (int[])partitionMapped.get(i);
            if (oldMap[0] >= idx)
            {
                oldMap[0] += 1;
            }
        }
        if (update)
        {
            initModels();
        }
        if (initLun)
        {
            device.initLun();
        }
    }
    /**
     * Removes the partition at idx when it exists and moves each mapping whose partNo is idx or
     * later down by one; an out-of-range idx changes nothing.
     */
    private void delPartition(int idx, boolean update)
    {
        if (idx < partition.size())
        {
            partition.remove(idx);
            for (int i = 0; i < partitionMapped.size(); i++)
            {
                int[] oldMap = (int[])partitionMapped.get(i);
                if (oldMap[0] >= idx)
                {
                    oldMap[0] -= 1;
                }
            }
            if (update)
            {
                initModels();
            }
        }
    }
    /**
     * Cuts partition idx into a first part of size and a rest of original - size; size must be
     * smaller than the original or an Exception is thrown. In live mode the new layout is written
     * to the device.
     */
    public synchronized void splitPartition(int idx, long size) throws EIException, Exception
    {
        ArrayList oldPats = (ArrayList)partition.clone();

        if (idx < partition.size())
        {
            // Example: [1000, 500] split at 0 with 300 becomes [300, 700, 500]; a mapping on
            // partition 0 stays 0 and one on partition 1 ends at 2 after the three shifts below.
            long oriSize = ((Long)partition.get(idx)).intValue();
            if (oriSize - size <= 0L)
            {
                throw new Exception("SplitPartition Error");
            }
            addPartition(false, idx, size, false);
            delPartition(idx + 1, false);
            addPartition(false, idx + 1, oriSize - size, true);

            // If the device rejects the layout, the partition list is put back from the clone
            // taken on entry and an EIException is thrown to the caller.
            if (!(this.device.mainFrame.dummyMode))
            {
                try
                {
                    setRealPartition();
                }
                catch (Exception e)
                {
                    delPartition(idx + 1, true);
                    partition = oldPats;
                    Tool.printDebugMsg(e);
                    throw new EIException(0);
                }
            }
        }
    }
    /**
     * Joins partition idx with the one before it; idx 0 is treated as 1, and a single partition is
     * left unchanged. In live mode the result is written to the device.
     */
    public synchronized void mergePartition(int idx)
    {
        ArrayList oldPats = (ArrayList)partition.clone();

        if (partition.size() > 1)
        {
            if (idx == 0) idx = 1;
            // Example: [300, 700, 500] merged at 1 gives 1000; delete, insert at 0 and delete
            // again leave [1000, 500].
            int newSize = ((Long)partition.get(idx)).intValue() + ((Long)partition.get(idx - 1)).intValue();
            delPartition(idx, false);
            addPartition(false, idx - 1, newSize, false);
            delPartition(idx, true);

            // A device failure restores the partition list from the clone and is only printed, not
            // rethrown.
            if (!(this.device.mainFrame.dummyMode))
            {
                try
                {
                    setRealPartition();
                }
                catch (Exception e)
                {
                    partition = oldPats;
                    Tool.printDebugMsg(e);
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Replaces the whole state word without recomposing the cached status text.
     */
    public void setState(long State)
    {
        state347 = State;
    }
    /**
     * Live mode only: asks the device to migrate the volume to the new drives plus the current
     * members, then adopts the new drives, re-reads the device, sets the 0x10 add-drive flag and
     * appends a partition for any size gained.
     */
    public void addLD(int variation, int raidNLevel, ArrayList logicalDriveList) throws AgentException, EIException
    {
        if (!(device.mainFrame.dummyMode))
        {
            ArrayList realLDs = new ArrayList();
            for (Iterator iter = logicalDriveList.iterator(); iter.hasNext(); )
            {
                realLDs.add(((DummyLD)iter.next()).realLD);
            }
            // The list sent to the device holds the new drives first, followed by the existing
            // members.
            for (int i = 0; i < LDs.size(); i++)
            {
                DummyLD dLD = (DummyLD)LDs.get(i);
                realLDs.add(dLD.realLD);
            }
            realLV.MigrateLDs(variation, raidNLevel, realLDs);
            LDs.addAll(logicalDriveList);
            for (int i = 0; i < LDs.size(); i++)
            {
                DummyLD ld = (DummyLD)LDs.get(i);
                ld.setLvId(realLV.getId());
            }
            update();
            setState(state347 | 0x10);
            // The gain is the computed new size minus getSize(), and that difference is appended
            // as a new partition.
            long newLdSize = calcLdSizefromDriveUsedSize(realLV.getLvRaidLev(), realLV.getUsedSize());
            addPartition(newLdSize - getSize());
            ldSize = newLdSize;
        }
    }
    /**
     * Live mode only: migrates the volume to the members whose drive id is not in the given list,
     * drops those drives locally and clears their volume id, then re-reads the device and sets the
     * 0x10 flag.
     */
    public void removeLD(int variation, int raidNLevel, ArrayList logicalDriveList) throws AgentException, EIException
    {
        if (!(device.mainFrame.dummyMode))
        {
            ArrayList realLDs = new ArrayList();
            for (int i = 0; i < LDs.size(); i++)
            {
                DummyLD dLD = (DummyLD)LDs.get(i);
                boolean keep = true;
                for (Iterator iter = logicalDriveList.iterator(); iter.hasNext(); )
                {
                    if (dLD.realLD.getLogicalDriveID() == ((DummyLD)iter.next()).realLD.getId())
                    {
                        keep = false;
                    }
                }
                if (keep)
                {
                    realLDs.add(dLD.realLD);
                }
            }
            realLV.MigrateLDs(variation, raidNLevel, realLDs);
            for (int i = 0; i < LDs.size(); i++)
            {
                DummyLD ld = (DummyLD)LDs.get(i);
                for (Iterator iter = logicalDriveList.iterator(); iter.hasNext(); )
                {
                    if (ld.realLD.getLogicalDriveID() == ((DummyLD)iter.next()).realLD.getId())
                    {
                        LDs.remove(ld);
                        ld.setLvId(0);
                    }
                }
            }
            update();
            setState(state347 | 0x10);
            long newLdSize = calcLdSizefromDriveUsedSize(realLV.getLvRaidLev(), realLV.getUsedSize());
            addPartition(newLdSize - getSize());
            ldSize = newLdSize;
        }
    }
    /**
     * For device RAID level 1 the new size is the sum of member sizes; for level 2 it is usedSize
     * × member count (400 × 3 = 1200); any other level gives 0.
     */
    private long calcLdSizefromDriveUsedSize(int RaidLv, long usedSize)
    {
        long size = 0L;
        switch (RaidLv) {
        case 1:
            for (int i = 0; i < LDs.size(); i++)
            {
                DummyLD ld = (DummyLD)LDs.get(i);
                size += ld.getSize();
            }
            break;
        case 2:
            size = usedSize * LDs.size();
        }
        return size;
    }
    /**
     * Sends the partition list to the device as [offset, size] pairs, offsets being running sums:
     * [300, 700, 500] becomes [0,300], [300,700], [1000,500].
     */
    public void setRealPartition() throws AgentException, EIException
    {
        long base = 0;
        int p = 0;
        ArrayList partData = new ArrayList();
        for (Iterator i = partition.iterator(); i.hasNext(); )
        {
            Vector vec = new Vector();
            Long s = (Long)i.next();
            vec.add(new Long(base));
            vec.add(s);
            base += s.longValue();
            partData.add(vec);
        }
        realLV.setPartition(partData);
    }
    /**
     * Adds a filter record unless an identical one exists; returns false on a duplicate and true
     * when added.
     */
    public boolean setMapFilter(int partNo, int channelId, int scsiId, int lunNo)
    {
        for (int i = 0; i < partitionMappedFilter.size(); i++)
        {
            int[] oldMap = (int[])partitionMappedFilter.get(i);
            if ((oldMap[0] == partNo) && (oldMap[1] == channelId) && (oldMap[2] == scsiId) && (oldMap[3] == lunNo))
            {
                return false;
            }
        }
        int[] newMapFilter = new int[4];
        newMapFilter[0] = partNo;
        newMapFilter[1] = channelId;
        newMapFilter[2] = scsiId;
        newMapFilter[3] = lunNo;
        partitionMappedFilter.add(newMapFilter);
        return true;
    }
    /**
     * Adds a mapping record unless an identical one exists; returns false on a duplicate and true
     * when added.
     */
    public boolean setMap(int partNo, int channelId, int scsiId, int lunNo)
    {
        for (int i = 0; i < partitionMapped.size(); i++)
        {
            int[] oldMap = (int[])partitionMapped.get(i);
            if ((oldMap[0] == partNo) && (oldMap[1] == channelId) && (oldMap[2] == scsiId) && (oldMap[3] == lunNo))
            {
                return false;
            }
        }
        int[] newMap = new int[4];
        newMap[0] = partNo;
        newMap[1] = channelId;
        newMap[2] = scsiId;
        newMap[3] = lunNo;
        partitionMapped.add(newMap);
        return true;
    }
    /**
     * A partNo of 0 or more removes the exact record; a negative partNo removes a record for that
     * channel, SCSI id and LUN on any partition. At most one record is removed.
     */
    public void delMapFilter(int partNo, int channelId, int scsiId, int lunNo)
    {
        for (int i = 0; i < partitionMappedFilter.size(); i++)
        {
            int[] oldMap = (int[])partitionMappedFilter.get(i);
            if (partNo >= 0)
            {
                if ((oldMap[0] == partNo) && (oldMap[1] == channelId) && (oldMap[2] == scsiId) && (oldMap[3] == lunNo))
                {
                    partitionMappedFilter.remove(i); return;
                }
                continue;
            }
            if ((oldMap[1] == channelId) && (oldMap[2] == scsiId) && (oldMap[3] == lunNo))
            {
                partitionMappedFilter.remove(i);
                return;
            }
        }
    }
    /**
     * Same matching as delMapFilter, applied to the mapping list; only the first match is removed.
     */
    public void delMap(int partNo, int channelId, int scsiId, int lunNo)
    {
        for (int i = 0; i < partitionMapped.size(); i++)
        {
            int[] oldMap = (int[])partitionMapped.get(i);
            if (partNo >= 0)
            {
                if ((oldMap[0] == partNo) && (oldMap[1] == channelId) && (oldMap[2] == scsiId) && (oldMap[3] == lunNo))
                {
                    partitionMapped.remove(i); return;
                }
                continue;
            }
            if ((oldMap[1] == channelId) && (oldMap[2] == scsiId) && (oldMap[3] == lunNo))
            {
                partitionMapped.remove(i);
                return;
            }
        }
    }
    /**
     * Parity check running: status low byte 0 with state bit 0x1 set.
     */
    public boolean isParity()
    {
        if (((status347 & 0xFF) == 0) && ((state347 & 0x1) == 1))
            return true;
        return false;
    }
    public boolean isDrvDegraded()
    {
        if ((status347 & 0xFF) == 3)
            return true;
        return false;
    }
    /**
     * With 349 firmware on the device, status low byte 4 means fatal; otherwise the volume is
     * fatal when any member reports fatal failure.
     */
    public boolean isFatalFail()
    {
        if (this.device.realDevice.support349FW)
        {
            if ((status347 & 0xFF) == 4)
                return true;
        }
        else {
            for (Iterator i = LDs.iterator(); i.hasNext(); )
            {
                DummyLD ld = (DummyLD)i.next();
                if (ld.isFatalFail())
                    return true;
            }
        }
        return false;
    }
    public boolean isInit()
    {
        return ((isInitOnline())||(isInitOffline()));
    }
    /**
     * Online init is state field 0xC equal to 8, except when the status is 2; combined with
     * isInitOffline, the two are never both true.
     */
    public boolean isInitOnline()
    {
        boolean rc = false;
        if ((status347 & 0xFF) == 2)
        { rc = false; }
        else if ((state347 & 0xC) == 8)
        {
            rc = true;
        }
        return rc;
    }

    /**
     * Offline init is status low byte 2, except when the 0xC state field equals 8.
     */
    public boolean isInitOffline()
    {
        boolean rc = false;
        if ((state347 & 0xC) == 8)
        { rc = false; }
        else if ((status347 & 0xFF) == 2)
        {
            rc = true;
        }
        return rc;
    }

    public boolean isRebuild()
    {
        if(((status347 & 0xFF) == 3) && ((state347 & 0x1) == 1))
            return true;
        return false;
    }

    /**
     * Good is status 0 with none of the 0x10003D state bits set, or the 0x2 off-line bit set in
     * stateCondition347.
     */
    public boolean isGood()
    {
        if(((status347 & 0xFF) == 0) && ((state347 & 0x10003D) == 0))
            return true;
        else if ((this.stateCondition347 & 0x2) == 2)
            return true;
        return false;
    }
    public boolean isMigrateDrive()
    {
        if ((state347 & 0x20) > 0)
            return true;
        return false;
    }
    /**
     * Paused migration needs both the 0x100000 pause bit and the 0x20 migrate bit.
     */
    public boolean isMigrateDrivePause()
    {
        if (((state347 & 0x100000) > 0) && ((state347 & 0x20) > 0))
            return true;
        return false;
    }
    /**
     * The 0x100000 pause bit alone also counts as add-drive, so a paused migration reports true
     * here as well.
     */
    public boolean isAddDrive()
    {
        if (((state347 & 0x10) > 0) || ((state347 & 0x100000) > 0))
            return true;
        return false;
    }
    public boolean isAddDrivePause()
    {
        if (((state347 & 0x100000) > 0) && ((state347 & 0x10) > 0))
            return true;
        return false;
    }
    /**
     * The 0xC state field reads 12 for online expand and 4 for offline expand; neither is reported
     * in dummy mode.
     */
    public boolean isExpandOnline()
    {
        if (((state347 & 0xC) == 12) && !(device.mainFrame.dummyMode))
            return true;
        return false;
    }
    public boolean isExpandOffline()
    {
        if (((state347 & 0xC) == 4) && !(device.mainFrame.dummyMode))
            return true;
        return false;
    }
    public boolean isShutdown()
    {
        return realLV.isShutdown();
    }
    /**
     * Refuses with a localized message naming this id while any mapping exists. With delNow false
     * it only checks and returns "". Otherwise, under the device's volume lock, it deletes on the
     * device, frees members, and removes the table row, list entry and registry key.
     */
    public String delMe(boolean delNow)
    {
        if (getMapCount() > 0)
        {
            return device.mainFrame.getProperty("configExistLvPanel_Msg_DeleteLDErr_BeMapped").replaceAll("#ID#", getIdString());
        }
        if (delNow)
        {
            synchronized (device.LV_Lock_Object)
            {
                if (!(device.mainFrame.dummyMode))
                {
                    try
                    {
                        device.realDevice.deleteLogicalVolume(realLV);
                    }
                    catch (Exception e)
                    {
                        // A device failure returns a single space, so callers can tell it apart
                        // from the "" of success; local state is left untouched.
                        return " ";
                    }
                }
                // Each member is detached and re-mapped so it no longer reports this volume.
                for (int i = 0; i < LDs.size(); i++)
                {
                    DummyLD ld = (DummyLD)LDs.get(i);
                    ld.setLvId(0);
                    ld.mapping(false);
                }
                for (int i = 0; i < device.tabmodLvs.getRowCount(); i++)
                {
                    String rowLvId = (String)device.tabmodLvs.getValueAt(i, 2);
                    if (rowLvId.equals(this.getIdString()))
                    {
                        device.tabmodLvs.removeRow(i);
                        device.tabmodLvs.fireTableDataChanged();
                        break;
                    }
                }
                device.lstmodLdLvAll.removeElement(this);

                device.LVs.remove(Integer.toHexString(id).toUpperCase());
            }

        }
        return "";
    }

    /**
     * Drops the volume from local models without the mapping check or a device delete, then
     * removes realLV from the device data manager's collection 13.
     */
    public void forceDelMe()
    {
        for (int i = 0; i < LDs.size(); i++)
        {
            DummyLD ld = (DummyLD)LDs.get(i);
            ld.setLvId(0);
        }
        for (int i = 0; i < device.tabmodLvs.getRowCount(); i++)
        {
            String rowLvId = (String)device.tabmodLvs.getValueAt(i, 2);
            if (rowLvId.equals(this.getIdString()))
            {
                device.tabmodLvs.removeRow(i);
                device.tabmodLvs.fireTableDataChanged();
                break;
            }
        }
        device.lstmodLdLvAll.removeElement(this);
        device.LVs.remove(Integer.toHexString(id).toUpperCase());

        ((LogicalVolume)realLV).device.dataManager.getEIObjects(13).remove(realLV);
    }
    /**
     * Grows each member's share by expandSize (on the device too in live mode) and appends the
     * added space as one partition: 100 on 3 members appends 300.
     */
    public void setExpand(long expandSize) throws AgentException, EIException
    {
        if (!(device.mainFrame.dummyMode))
        {
            realLV.setLogicalVolumeExpand(expandSize, device.mainFrame.support349FW);
        }
        usedSizePerLd += expandSize;
        addPartition(expandSize * LDs.size());
    }
    public boolean getIsMyMember(int memId)
    {
        for (int i = 0; i < LDs.size(); i++)
        {
            DummyLD ld = (DummyLD)LDs.get(i);
            if (ld.getId() == memId)
            {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns the device's result, or 0 when there is no device volume.
     */
    public int setShutdown() throws AgentException, EIException
    {
        if (realLV != null)
        {
            return realLV.shutdownLogicalVolume();
        }
        return 0;
    }
    public int restartMe() throws AgentException, EIException
    {
        if (realLV != null)
        {
            return realLV.restartMe();
        }
        return 0;
    }
    /**
     * True when any mapping targets a SCSI id on the slot's list: PID for slot A, SID otherwise.
     * The channel is looked up in device.HCs first, then device.RCs.
     */
    public boolean hasMapToSlot(boolean isSlotA)
    {
        boolean mapped = false;

        for (int i = 0; i < partitionMapped.size(); i++)
        {
            int[] map = (int[])partitionMapped.get(i);
            int chlNo = map[1];
            int scsiId = map[2];

            DummyChannel chl = (DummyChannel)device.HCs.get(new Integer(chlNo));
            if (chl == null)
            {
                chl = (DummyChannel)device.RCs.get(new Integer(chlNo));
            }
            if (chl != null)
            {
                if (isSlotA)
                {
                    int[] pids = chl.getPID();
                    for(int j = 0; (pids != null) && (j < pids.length); j++)
                    {
                        if (pids[j] == scsiId) mapped = true;
                    }

                }
                else
                {
                    int[] sids = chl.getSID();
                    for(int j = 0; (sids != null) && (j < sids.length); j++)
                    {
                        if (sids[j] == scsiId)
                        {
                            mapped = true;
                            break;
                        }
                    }
                }
            }
        }

        return mapped;
    }
    /**
     * No-op in dummy mode; after aborting on the device, masks the state with 0xFE on 349 firmware
     * so the 0x1 parity bit is cleared.
     */
    public void setGenerateParityCheckAbort() throws AgentException, EIException
    {
        if (this.device.mainFrame.dummyMode) {
            return;
        }
        realLV.abortRegenerateParity();
        if (device.mainFrame.support349FW) {
            setState(this.state347 & 0xFE);
        }
    }
    public void setGenerateParityCheck(int checkMode, int evtMode) throws AgentException, EIException
    {
        if (this.device.mainFrame.dummyMode) {
            return;
        }
        // Shift binds tighter than OR: checkMode 1 with evtMode 2 gives 1 | 16 = 17.
        int flag = checkMode | evtMode << 3;
        realLV.setRegenerateParity(flag);
        // Marks the parity check as running so isParity reports it before the next refresh.
        setState(this.state347 | 0x1);
    }
    /**
     * Only a running parity check or an offline expand can be aborted; add and online expand
     * return false.
     */
    public boolean canAbortOp(String op)
    {
        if (op.equalsIgnoreCase("lv_add"))
        {
            return false;
        }

        if ((isParity()) && (op.equalsIgnoreCase("lv_parity")))
        {
            return true;
        }

        if ((isExpandOffline()) && (op.equalsIgnoreCase("lv_expand")))
        {
            return true;
        }

        if ((isExpandOnline()) && (op.equalsIgnoreCase("lv_expand")))
        {
            return false;
        }

        return false;
    }
    /**
     * Counts members whose own isGood is true.
     */
    private int getOnlineLdCnt()
    {
        int cnt = 0;

        for (int i = 0; i < LDs.size(); i++)
        {
            DummyLD dLD = (DummyLD)LDs.get(i);
            if (dLD.isGood()) {
                cnt++;
            }
        }
        return cnt;
    }
    /**
     * Only lv_shutdown is checked; other ops return CODE_ALLOW. With volume-copy support, each
     * complete pair that involves this volume may block: a tracking-disabled unsynced pair gives
     * 4, an unsplit pair 5, and a split but unsynced pair 6. After the scan an SMS dependency
     * gives 3, overriding a BAS dependency's 2.
     */
    public int getCodeOfCanDoOp(String op)
    {
        int code =CODE_ALLOW;

        if (op.equalsIgnoreCase("lv_shutdown"))
        {
            if (this.device.mainFrame.getCurrentDevice().realDevice.isVolCopySupported_EI())
            {
                for (Iterator i = this.device.SMPs.values().iterator(); i.hasNext(); )
                {
                    DummySMP dSMP = (DummySMP)i.next();
                    // Pairs missing either source or destination are skipped.
                    if ((dSMP.realSMP.getSrcSMS()==null)||(dSMP.realSMP.getDestSMS()==null)) continue;
                    if (dSMP.realSMP.disableUpdateTracking())
                    {
                        if (((dSMP.realSMP.getSrcSMSLdLvUid() != getId()) && (dSMP.realSMP.getDestSMSLdLvUid() != getId())) || (dSMP.realSMP.syncComplete()))
                        {
                            continue;
                        }
                        return 4;
                    }

                    if (((dSMP.realSMP.getSrcSMSLdLvUid() != getId()) && (dSMP.realSMP.getDestSMSLdLvUid() != getId())) || (dSMP.realSMP.isVolSplit()))
                    {
                        if (((dSMP.realSMP.getSrcSMSLdLvUid() == getId()) || (dSMP.realSMP.getDestSMSLdLvUid() == getId())) && (!(dSMP.realSMP.syncComplete())))
                        {
                            return 6;
                        }
                        continue;
                    }

                    return 5;
                }

            }

            code = CODE_ALLOW;
            if(!device.isDsLDLVBeShutdown(getId()))
            {
                code = CODE_BELONG_BAS_NOT_SHUTDOWN;
            }
            if(!device.isVcLDLVBeShutdown(getId()))
            {
                code = CODE_BELONG_SMS_NOT_SHUTDOWN;
            }
        }

        return code;
    }
    /**
     * Answers whether the UI may offer op; unrecognized names give false. Most branches end by
     * asking the device's operation checker, which can still veto.
     */
    public boolean canDoOp(String op)
    {
        // Removal needs at least two members and no member expanding.
        if (op.equalsIgnoreCase("lv_remove"))
        {
            boolean canRemove = true;
            if (LDs.size() < 2)
            {
                return false;
            }
            if (LDs.size() == 2)
            {
                for (int i = 0; i < LDs.size(); i++)
                {
                    DummyLD dLD = (DummyLD)LDs.get(i);
                    if ((dLD.getStatus347() >= 3) || (getOnlineLdCnt() > 1))
                    {
                        canRemove = true; break;
                    }
                }
            }

            for (int i = 0; i < LDs.size(); i++)
            {
                DummyLD ld = (DummyLD)LDs.get(i);
                if (ld.isExpand())
                {
                    canRemove = false; break;
                }
            }

            if (canRemove)
            {
                canRemove = (!(device.realDevice.chkLdOp.notPermit("lv_remove", realLV)));
            }

            return canRemove;
        }

        if (op.equalsIgnoreCase("lv_parity"))
        {
            if (isInitOffline()) {
                return false;
            }
            return (!(device.realDevice.chkLdOp.notPermit("lv_parity", realLV)));
        }

        // Adding needs the volume out of offline init, fewer than 3 members, and no member
        // expanding or initializing.
        if (op.equalsIgnoreCase("lv_add"))
        {
            boolean canAdd = true;

            if (isInitOffline()) {
                return false;
            }
            if (LDs.size() >= 3)
            {
                return false;
            }

            for (int i = 0; i < LDs.size(); i++)
            {
                DummyLD ld = (DummyLD)LDs.get(i);
                if ((ld.isExpand()) || (ld.isInit()))
                {
                    canAdd = false; break;
                }
            }

            if (canAdd)
            {
                canAdd = (!(device.realDevice.chkLdOp.notPermit("lv_add", realLV)));
            }

            return canAdd;
        }

        // Expansion is offered when permitted or when an expand in progress can be aborted.
        if (op.equalsIgnoreCase("lv_expand"))
        {
            boolean canExpand = true;
            if (isInitOffline())
                return false;
            for (int i = 0; i < LDs.size(); i++) {
                DummyLD ld = (DummyLD)LDs.get(i);
                if ((ld.isAddDrive()) || (ld.isMigrateDrive()))
                {
                    canExpand = false; break;
                }
            }
            if (canExpand)
            {
                canExpand = (!(device.realDevice.chkLdOp.notPermit("lv_expand", realLV)));
            }
            return ((canExpand) || (canAbortOp("lv_expand")));
        }
        // Shutdown is allowed for a running volume with device status 0, and for status 4 or 6
        // whether or not it is shut down.
        if (op.equalsIgnoreCase("lv_shutdown"))
        {
            boolean rc = false;
            int status = realLV.getStatus();
            if (((!(isShutdown())) && (status == 0)) || (status == 4) || (status == 6))
            {
                return true;
            }

            return rc;
        }
        // Restart is refused for device status 4 or 6 and otherwise allowed only for a shut-down
        // volume.
        if (op.equalsIgnoreCase("lv_restart"))
        {
            int status = realLV.getStatus();
            if ((status == 4) || (status == 6))
            {
                return false;
            }
            if (isShutdown())
            {
                return true;
            }
            return false;
        }
        return false;
    }
    /**
     * Two wrappers are equal when their hex id strings match; list-model contains and
     * removeElement depend on this.
     */
    @Override
    public boolean equals(Object obj)
    {
        if ((obj instanceof DummyLV))
        {
            DummyLV lv = (DummyLV)obj;
            if (lv.getIdString().equals(getIdString()))
            {
                return true;
            }
            return false;
        }

        return false;
    }
    /**
     * Returns -1 for an index outside the current partition list, otherwise the tag stored by
     * mapPartition.
     */
    public long getPartTagByIndex(int partIdx)
    {
        if ((partIdx < 0) || (partIdx >= partition.size())) return -1;
        return partTags[partIdx];
    }
}
