/*
 * Wraps one raw record of a section allocation system read from a device. The superclass parses
 * named fields out of the byte array. mapping copies the main counts and sizes into public fields
 * and, when a mount-status offset is present, parses the trailing bytes into a
 * MountStatusExtraInfor. Status queries decode bit fields of the status flags, while membership
 * queries scan the data manager's cached media extents and BAS objects and match them by the
 * shared unique ID. Going online, recovery, clearing suspect data and deletion are passed to the
 * Device, and a successful delete also drops this system's media extents from the cache.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.EIObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import tool.Tool;

public class SAS extends EIObject {
    /**
     * Hex form of the unique ID; this and the numeric fields below start at sentinel values (empty
     * or -1) and are filled in by mapping.
     */
    public String SASId = "";

    public int maxMECount = -1;

    public int MECount = -1;

    public long DASSize = -1;

    public long InodeTableSize = -1;

    public long DASCount = -1;

    public long DASAllocCount = -1;

    public int InodeAllocCount = -1;

    public int InodeCount = -1;

    public SpaceThresholdDes spaceThres;

    public MountStatusExtraInfor mountExtraInfor;

    /**
     * Set by delMe while the device delete request runs and reset to false if that request throws
     * an AgentException or EIException.
     */
    public boolean deleting = false;

    public SAS(byte[] source, Device device)
            throws AgentException, EIException
    {
        // The superclass parses the source bytes first, so mapping must come after it because
        // every getter it calls reads already parsed fields.
        super(source, 300, "dsSAS.def", device);
        mapping();
    }

    /**
     * Refreshes the public fields from the parsed record and returns this for chaining. A failure
     * while parsing the extra mount info is printed and swallowed, leaving mountExtraInfor null,
     * so getOpString and getCompletePercentage fall back to an empty string and zero.
     */
    public SAS mapping()
    {
        this.SASId = this.getSASIdString();
        this.maxMECount = this.getMaxMECount();
        this.MECount = this.getActualMECount();
        this.DASSize = this.getDASsize();
        this.InodeTableSize = this.getInodeTableSize();
        this.DASCount = this.getDataAreaSectionsCountMECombined();
        this.InodeCount = this.getInodesCountMECombined();
        this.InodeAllocCount = this.getInodesCountAllocated();
        this.DASAllocCount = this.getDataAreaSectionsAllocatedCount();
        // An offset of zero means the record carries no extra mount info.
        if (this.getMSEIO() != 0)
        {
            try
            {
                this.mountExtraInfor = new MountStatusExtraInfor(this.
                        getSASMountStatusExtraInfor(),
                        this.device);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return this;
    }

    public byte[] getSource()
    {
        return this.source;
    }

    /**
     * Builds a 16-character upper-case hex string from the 8 ID bytes, byte 7 first and byte 0
     * last; for example id[7]=0xAB, id[0]=0x01 and the rest zero gives AB00000000000001.
     */
    public String getSASIdString()
    {
        StringBuffer rc = new StringBuffer();
        byte[] id = getByteValue("SectionAllocationSystemUniqueID");
        for (int i = 7; i >= 0; i--)
        {
            // Splitting each byte into high and low nibble gives exactly two digits per byte,
            // keeping the leading zero that toHexString of the whole byte would drop.
            rc.append(Integer.toHexString( (id[i] & 0xf0) >> 4));
            rc.append(Integer.toHexString(id[i] & 0x0f));
        }
        return rc.toString().toUpperCase();
    }

    /**
     * Numeric form of the same ID field; equals and the media extent and BAS filters compare on
     * this value.
     */
    public long getSASUid()
    {
        return getLongValue("SectionAllocationSystemUniqueID");
    }


    /**
     * Returns one two-element Vector per media extent of this system, holding its getLdLvId value
     * and partition index, in cache order. The list is empty when no extent matches.
     */
    public ArrayList<Vector> getLdLvInfo()
    {
        ArrayList<Vector> id = new ArrayList<Vector> ();
        List<SASMediaExtent> SAS_MEs = Collections.synchronizedList(device.
                dataManager.getEIObjects(21));
        for (int i = 0; i < SAS_MEs.size(); i++)
        {
            SASMediaExtent ext = SAS_MEs.get(i);
            if (ext.getSASUid() == this.getSASUid())
            {
                Vector<Integer> vec = new Vector<Integer>();
                vec.add(new Integer(ext.getLdLvId()));
                vec.add(new Integer(ext.getPartitionIndex()));
                id.add(vec);
            }
        }
        return id;
    }

    public int getStatus()
    {
        return getIntValue("SASStatusFlags");
    }

    /**
     * Takes a two-byte value from the start of the check extra info bytes and shifts it right by
     * 5. A value of 0x20 gives 1 (Creating), 0x40 gives 2 (Initializing), and any other result,
     * such as 0 or 3, gives an empty string.
     */
    public String getOpString()
    {
        if (mountExtraInfor == null)
            return "";
        int status = Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 0, 2);
        status = status | 0;
        status >>= 5;
        String ret = "";
        switch (status)
        {
            case 1:
                ret = "Creating, ";
                break;
            case 2:
                ret = "Initializing, ";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Reads a four-byte value at offset 2 of the same bytes and keeps its low 8 bits, so the
     * result is 0 to 255, or 0 when there is no extra info.
     */
    public int getCompletePercentage()
    {
        if (mountExtraInfor == null)
            return 0;
        return Tool.getInt(mountExtraInfor.checkExtraInfor.getSCEI(), 2, 4) & 0xFF;
    }

    public int getMSEIO()
    {
        return getIntValue("SASMountStatusExtraInforOffset");
    }

    /**
     * Reads a two-byte value at the offset given by getMSEIO within the raw record.
     */
    public int getSASMSEIL()
    {
        return Tool.getInt(this.source, getMSEIO(), 2);
    }

    public int getMaxMECount()
    {
        return getIntValue("MaximumMediaExtentCount");
    }

    public int getActualMECount()
    {
        return getIntValue("ActualMediaExtentCount");
    }

    /**
     * The stored field is an exponent: a DataAreaSectionSize of 10 gives 2^(10-1) = 512.
     */
    public long getDASsize()
    {
        return (int)Math.pow(2, getDataAreaSectionSize() - 1);
    }

    /**
     * Also an exponent, but without the minus one: an entry size of 7 gives 128.
     */
    public long getInodeTableSize()
    {
        return (int)Math.pow(2, getInodeTableEntrySize());
    }

    public int getDataAreaSectionSize()
    {
        return getIntValue("DataAreaSectionSize");
    }

    public int getInodeTableEntrySize()
    {
        return getIntValue("InodeTableEntrySize");
    }

    public int getInodesCountMECombined()
    {
        return getIntValue("TotalNumberOfInodes");
    }

    public int getInodesCountAllocated()
    {
        return getIntValue("NumberOfInodesAlreadyAllocated");
    }

    public long getDataAreaSectionsCountMECombined()
    {
        return getLongValue("TotalNumberOfDataAreaSections");
    }

    public long getDataAreaSectionsAllocatedCount()
    {
        return getLongValue("NumberOfDataAreaSectionsAlreadyAllocated");
    }

    /**
     * The flag values 1, 256 and 512 sent by bringOnline, recover and clearSuspectData equal the
     * status bits tested by isOnline, isInconsistencies and isRecoveredButDataSuspected.
     */
    public void bringOnline()
            throws AgentException, EIException
    {
        device.setSAS_Online_Recover_ClearSuspectData(this, 8, 1, 0);
    }

    public void recover()
            throws AgentException, EIException
    {
        device.setSAS_Online_Recover_ClearSuspectData(this, 8, 256, 0);
    }

    public void clearSuspectData()
            throws AgentException, EIException
    {
        device.setSAS_Online_Recover_ClearSuspectData(this, 8, 512, 0);
    }

    /**
     * The deleting flag is raised before the device request. On an AgentException or EIException
     * it is cleared and the exception rethrown, and cached media extents are removed only after
     * the device call returns normally.
     */
    public void delMe()
            throws AgentException, EIException
    {
        this.deleting = true;
        try
        {
            device.deleteSAS(this);
        }
        catch (AgentException aEx)
        {
            this.deleting = false;
            throw aEx;
        }
        catch (EIException eEx)
        {
            this.deleting = false;
            throw eEx;
        }

        removeBelongMediaExtent();
    }

    /**
     * Removes this system's extents in place. The synchronized wrapper is a view over the data
     * manager's type 21 list, so each removal changes that shared cache.
     */
    public void removeBelongMediaExtent()
    {
        List<SASMediaExtent> SASMElist = Collections.synchronizedList(device.
                dataManager.getEIObjects(21));
        for (int i = 0; i < SASMElist.size(); i++)
        {
            SASMediaExtent ext = SASMElist.get(i);
            if (ext.getSASUid() == this.getSASUid())
            {
                SASMElist.remove(ext);
                // the next element moved into slot i
                i--;
            }
        }

    }

    /**
     * Makes the same selection as getLdLvInfo, but matches on the hex ID string and returns the
     * SASMediaExtent objects themselves.
     */
    public ArrayList getBelongMediaExtent()
    {
        ArrayList rc = new ArrayList();
        List<SASMediaExtent> SASMElist = Collections.synchronizedList(device.
                dataManager.getEIObjects(21));
        for (Iterator i = SASMElist.iterator(); i.hasNext(); )
        {
            SASMediaExtent ext = (SASMediaExtent) i.next();
            if (ext.getSASIdString().equals(this.getSASIdString()))
                rc.add(ext);
        }
        return rc;
    }

    /**
     * Collects the BAS objects in the data manager's type 22 list whose SAS uid equals this one.
     */
    public ArrayList getBelongBAS()
    {
        ArrayList rc = new ArrayList();
        ArrayList BASs = device.dataManager.getEIObjects(22);

        for (Iterator i = BASs.iterator(); i.hasNext(); )
        {
            BAS bas = (BAS) i.next();
            if (bas.getSASUid() == this.getSASUid())
                rc.add(bas);
        }
        return rc;
    }

    /**
     * True when a media extent of this system lies on the given ldlvid and either partIndex is -1,
     * which matches any partition, or the extent's partition index equals partIndex.
     */
    @SuppressWarnings("unchecked")
    public boolean containsPartition(int ldlvid, int partIndex)
    {
        boolean rc = false;
        List<SASMediaExtent> SAS_MEs = Collections.synchronizedList(device.
                dataManager.getEIObjects(21));
        for (int i = 0; i < SAS_MEs.size(); i++)
        {
            SASMediaExtent ext = SAS_MEs.get(i);
            if (ext.getSASUid() == this.getSASUid())
            {
                if (ext.getLdLvId() == ldlvid)
                {
                    if (partIndex == -1 ||
                        ext.getPartitionIndex() == partIndex)
                        return true;
                }
            }
        }
        return rc;
    }

    /**
     * Copies everything from the extra info offset to the end of the record; mapping calls this
     * only when the offset is nonzero.
     */
    public byte[] getSASMountStatusExtraInfor()
    {
        return Tool.getByte(source, getMSEIO(), source.length - getMSEIO());
    }

    /**
     * Queries the device on every call; any exception is printed and null is returned.
     */
    public SpaceThresholdDes getThreshold()
    {
        try
        {
            return device.getSpaceThreadHold(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Because the catch covers every Exception, a failed query yields 0 instead of propagating.
     */
    public int getThresholdCount()
    {
        try
        {
            return device.getSpaceThreadHold(this).getThresholdCount();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Bit 0 set means off-line, so a status of 0 reads as online.
     */
    public boolean isOnline()
    {
        return! ( (getStatus() & 1) == 1);
    }

    public boolean isInconsistencies()
    {
        return ( (getStatus() & 0x100) == 0x100);
    }

    public boolean isRecoveredButDataSuspected()
    {
        return ( (getStatus() & 0x200) == 0x200);
    }

    /**
     * Concatenates one online or off-line phrase plus any inconsistency phrases, each ending in a
     * comma and space.
     */
    public String getStatusString()
    {
        String ret = "";
        if (isOnline())
        {
            ret += "On line, ";
        }
        else
            ret += "Off-line, ";
        if (isInconsistencies())
            ret += "Inconsistencies in repository, ";
        if (isRecoveredButDataSuspected())
            ret += "Inconsistencies were recovered, ";

        return ret;

    }

    /**
     * Bits 4 and 5 of the status flags: a status of 0x21 gives (0x20)>>4 = 2, which
     * getMountStateString shows as Mount failed.
     */
    public int getMountState()
    {
        return (getStatus() & 0x30) >> 4;
    }

    /**
     * Decodes the same two bits as getMountState.
     */
    public int getCreateDeleteState()
    {
        return (getStatus() & 0x30) >> 4;
    }

    public String getMountStateString()
    {
        String ret = "";
        switch (getMountState())
        {
            case 0:
                ret += "Unmounted or Operation-in-progress, ";
                break;
            case 1:
                ret += "Mount succeeded, ";
                break;
            case 2:
                ret += "Mount failed, ";
                break;
            case 3:
                ret += "Mount succeeded but data may be suspect, ";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Two records are equal when their numeric unique IDs match, whatever their other fields hold.
     */
    public boolean equals(Object obj)
    {
        if (obj instanceof SAS)
            if (getSASUid() == ( (SAS) obj).getSASUid())
                return true;
        return false;
    }

    /**
     * This class reports no virtual partitions: empty lists, -1 for any lookup, not a pool, and a
     * pool size of 0.
     */
    public ArrayList<Long> getVirtualPartitionSize()
    {
        return new ArrayList<Long>();
    }

    public ArrayList<BAT> getVirtualPartitionVV()
    {
        return new ArrayList<BAT> ();
    }

    public int getVirtualPartitionNumber(BAT vv)
    {
        return -1;
    }

    /**
     * Shows the hex unique ID.
     */
    public String toString()
    {
        return getSASIdString();
    }

    public boolean isPool()
    {
        return false;
    }

    public long getPoolSize()
    {
        return 0;
    }
}
