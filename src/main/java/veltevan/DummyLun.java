/*
 * Holds one host LUN slot, which is identified by channel, SCSI id and LUN number, and records
 * what the slot maps to. It maps either one partition of a logical drive or volume directly, or a
 * list of filters. The add methods fill the mapping fields and register the slot on the target
 * DummyLD or DummyLV through setMap, while addfilter and addfilters append filters and set
 * extended. removefilter updates the real device first and then the local drive or volume. When
 * the last filter goes, remove resets the fields to their unmapped defaults.
 */
package veltevan;

import jalterix.data.LunPackage;

import java.util.ArrayList;
import java.util.Vector;

import tool.Tool;

/**
 * DummyLun means Host LUN.
 */
public class DummyLun {
    /**
     * Owning device; it resolves drive and volume ids, and in removefilter it gives access to the
     * real device.
     */
    DummyDevice device;
    /**
     * Raw list of DummyFilter entries appended by addfilter; it is only filled when the slot is in
     * filter (extended) mode.
     */
    public ArrayList Filters = new ArrayList();
    public int channelId = -1;
    public int scsiId = -1;
    public int lunno = -1;
    /**
     * Zero means no drive or volume. The add and filter paths test for 0 before looking the id up
     * on the device.
     */
    public int logicalDriveID = 0;
    public int logicalVolumeID = 0;
    public int partitionno = -1;
    public int raidlvl = -1;
    public long size = -1;

    /**
     * extended is true for a mapping through filters and false for a direct map; mapped tells
     * whether the slot is in use at all.
     */
    public boolean extended = false;
    public boolean mapped = false;

    public DummyLun(DummyDevice device, int channelId, int scsiId, int lunno) {
        this.channelId = channelId;
        this.scsiId = scsiId;
        this.device = device;
        this.lunno = lunno;
    }

    /**
     * add not use host <--> host lun filter,direct map
     */
    public void add(int logicalDriveID, int logicalVolumeID, int partitionno, int raidlvl, long size, boolean extended) {
        this.logicalDriveID = logicalDriveID;
        this.logicalVolumeID = logicalVolumeID;
        this.partitionno = partitionno;
        this.raidlvl = raidlvl;
        this.size = size;
        this.extended = extended;
        mapped = true;
        // A non-zero drive id with an existing DummyLD wins, and only otherwise is the volume id
        // tried, so when both are set the volume is not registered.
        if (logicalDriveID!=0 && device.getLd(logicalDriveID) != null) {
            DummyLD ld = device.getLd(logicalDriveID);
            // Drives reporting bad are not registered unless their RAID level is 0.
            if (!ld.isBad() || ld.getRaidLv() == 0) { //raid0 Bad show
                ld.setMap(this.partitionno, this.channelId, this.scsiId, this.lunno);
            }
        }
        else {
            if (logicalVolumeID != 0 && device.getLv(logicalVolumeID) != null) {
                DummyLV lv = device.getLv(logicalVolumeID);
                lv.setMap(this.partitionno, this.channelId, this.scsiId, this.lunno);
            }
        }
    }
    /**
     * add not use host <--> host lun filter,direct map
     */
    public void add(LunPackage lun) {
        // Only package type 0 is handled; any other type leaves this slot unchanged.
        if (lun.getPackageType() == 0) {
            // The package carries one id that may name a drive or a volume, and the drive lookup
            // wins. For example, id 3 existing as both gives logicalDriveID 3 and logicalVolumeID
            // 0.
            int LdLvId = lun.getLogicalVolumeId();
            DummyLD ld = device.getLd(LdLvId);
            DummyLV lv = device.getLv(LdLvId);
            if (ld != null) {
                logicalDriveID = LdLvId;
                logicalVolumeID = 0;
                partitionno = lun.getPartitionNo();
                raidlvl = ld.getRaidLv();
                // Size is copied only for an index inside the partition list; with 2 partitions,
                // index 0 or 1 is accepted and 2 keeps the previous size.
                if (partitionno <= ld.getPartition().size()-1)
                    size = (Long)ld.getPartition().get(partitionno);
                extended = false;
                mapped = true;
                ld.setMap(this.partitionno, this.channelId, this.scsiId, this.lunno);
            }
            else {
                if (lv != null) {
                    logicalDriveID = 0;
                    logicalVolumeID = LdLvId;
                    partitionno = lun.getPartitionNo();
                    // Same range check as for drives; on this path raidlvl keeps whatever value it
                    // had before.
                    if (partitionno <= lv.getPartition().size()-1)
                        size = (Long)lv.getPartition().get(partitionno);
                    extended = false;
                    mapped = true;
                    lv.setMap(this.partitionno, this.channelId, this.scsiId, this.lunno);
                }
            }
        }
    }

    /**
     * add use host <--> host lun filter
     */
    public void addfilter(DummyFilter filter) {
        // Each call appends, so a slot can gather several filters; adding the same filter twice
        // stores it twice.
        Filters.add(filter);
        extended = true;
        mapped = true;
        if (filter.logicalDriveId !=0 && device.getLd(filter.logicalDriveId) != null) {
            DummyLD ld = device.getLd(filter.logicalDriveId);
            // Drives get both the plain map and the filter map recorded, while volumes only get
            // setMap.
            ld.setMap(filter.partitionNo, this.channelId, this.scsiId, this.lunno);
            ld.setMapFilter(filter.partitionNo, this.channelId, this.scsiId, this.lunno);
        }
        else  {
            if (filter.logicalVolumeId != 0 && device.getLv(filter.logicalVolumeId) != null) {
                DummyLV lv = device.getLv(filter.logicalVolumeId);
                lv.setMap(filter.partitionNo, this.channelId, this.scsiId, this.lunno);
            }
        }
    }

    /**
     * add use host <--> host lun filter
     */
    public void addfilters(Vector filters) {
        for(int i=0;i<filters.size();i++) {
            LunPackage filter = (LunPackage)filters.get(i);
            int ldId = 0;
            int lvId = 0;
            // Each package's single id is resolved to a drive first, then a volume. If neither
            // exists, both ids and the size stay 0 and the filter is still added.
            int LdLvId = filter.getLogicalVolumeId();
            long pSize = 0;
            DummyLD ld = device.getLd(LdLvId);
            DummyLV lv = device.getLv(LdLvId);
            if (ld != null) {
                ldId = LdLvId;
                pSize = (Long)ld.getPartition().get(filter.getPartitionNo());
            }
            else {
                if (lv != null) {
                    lvId = LdLvId;
                    pSize = (Long)lv.getPartition().get(filter.getPartitionNo());
                }
            }
            // Builds a DummyFilter from the package fields; addfilter then does the list append
            // and the map registration.
            addfilter(new DummyFilter(ldId,lvId,filter.getPartitionNo(),filter.getSnapshotLVolId(),pSize,filter.getName(),filter.getHostId(),
                                      filter.getIdMask(),filter.getIncludeMode(),filter.getProtectMode(),filter.isDataServiceAlloc()));
        }
    }

    /**
     * Removes a host lun filter and its mapping.
     * @param filter the filter to remove
     */
    public void removefilter(int chlId, int scsiId, int idx, DummyFilter filter) {
        // The real device is changed first. If that call throws, the error is logged and the
        // method returns before the local maps or the Filters list are touched.
        if (device.realDevice != null) {
            try {
                // The two ids are summed into one argument. Filters built by addfilters set at
                // most one of them, so, for example, drive 0 plus volume 5 passes 5.
                device.realDevice.setHostLun(chlId,scsiId,this.lunno,idx,-1,(filter.logicalDriveId+filter.logicalVolumeId),filter.partitionNo);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                return;
            }
        }
        if (filter.logicalDriveId !=0 && device.getLd(filter.logicalDriveId) != null) {
            DummyLD ld = device.getLd(filter.logicalDriveId);
            ld.delMap(filter.partitionNo, this.channelId, this.scsiId, this.lunno);
            ld.delMapFilter(filter.partitionNo, this.channelId, this.scsiId, this.lunno);
        }
        else  {
            if (filter.logicalVolumeId != 0 && device.getLv(filter.logicalVolumeId) != null) {
                DummyLV lv = device.getLv(filter.logicalVolumeId);
                lv.delMap(filter.partitionNo, this.channelId, this.scsiId, this.lunno);
            }
        }
        // Removing the last filter also calls remove, so the slot then reads as unmapped.
        Filters.remove(filter);
        if (Filters.size() == 0) remove();
    }


    /**
     * Restores the constructor defaults but keeps channel, SCSI id and LUN number, which identify
     * the slot; it calls no delMap on drives or volumes.
     */
    public void remove() {
        Filters.clear();
        logicalDriveID = 0;
        logicalVolumeID = 0;
        partitionno = -1;
        raidlvl = -1;
        size = -1;
        extended = false;
        mapped = false;
    }

    /**
     * Only filter mode can be read-only. It returns true at the first filter whose id mask is
     * null, or whose mask or host id equals the fixed comparison string ignoring case; a direct
     * map returns false.
     */
    public boolean isReadOnlyMode() {
        if (extended) {
            for (int i=0;i<Filters.size();i++) {
                DummyFilter filter = (DummyFilter)Filters.get(i);
                if (filter.hostidmask == null || filter.hostidmask.equalsIgnoreCase("0000000000000000") || filter.hostid.equalsIgnoreCase("0000000000000000"))
                    return true;
            }
            return false;
        }
        else
            return false;
    }

}
