/*
 * Runs storage snapshot and mirror jobs for schedules through jalterix Device, Agent and
 * SnapshotCmd calls. makeSnapshot and makeSnapshot2 resolve BAS ids, gather each BAS's BAT
 * records, reuse or create an empty BAT, lock the host volume, activate the BAS and unlock again.
 * Their results go into the parallel snap_ arrays, indexed like schedules. makeMirror parses
 * mirror ids from each schedule's credentials; makeMirror_EI then refreshes SMP data and hands off
 * to the sync, copy or async handler, each of which wraps its device calls in lock_vol_mirror and
 * unLock_vol_mirror. snapshot_close, async_snapshot_close and close prune or undo the work and
 * read fields the make methods filled, so a make call has to come first; the group paths reuse one
 * Device by setting deviceID and uid before each schedule's calls.
 */
package wellano;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalVolume;
import jalterix.data.SnapPart;
import jalterix.data.SnapVol;
import jalterix.data.SnapVss;
import jalterix.dataService.BAS;
import jalterix.dataService.BackupSchedule;
import jalterix.dataService.SAS;
import jalterix.dataService.SASMediaExtent;
import jalterix.dataService.dataServiceCode;
import jalterix.snapshot.DBFlushException;
import jalterix.snapshot.SnapshotCmd;
import jalterix.snapshot.SnapshotException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import ndmp.data.Rule;
import ndmp.data.Schedule;

import org.apache.log4j.Logger;

import tool.Tool;

public class SnapshotHandle { 
	static Logger log = Logger.getLogger("ndmp_log");
	Server server;
	String snapshot_str;
	static int[][] cfg_pages = { 
		{ 0, 0, 96 }, 
		{ 1, 8, 108 }, 
		{ 6, 1, 24 } };

	/**
	 * Byte size of each SMP record buffer in mirror_smp_data; updateSMPData copies exactly this
	 * many bytes into it.
	 */
	static int SMP_DATA_LEN = 96;
	/**
	 * Byte offsets into raw BAS data from getBASData_raw: the owning SAS uid is an 8-byte long at
	 * 0, and the ld id and tag used to find the host volume are 4-byte ints at 28 and 32.
	 */
	static int BAS_DATA_SAS_UID = 0;
	static int BAS_DATA_BAS_UID = 20;
	static int BAS_DATA_AFFMEDIA_LOW = 28;
	static int BAS_DATA_AFFMEDIA_HIGH = 32;
	
	/**
	 * Byte offsets into one raw BAT record; the BAT uid is read as an 8-byte long at 16 and a zero
	 * 4-byte int at 40 marks a BAT that has never been activated.
	 */
	static int BAT_DATA_SAS_UID = 0;
	static int BAT_DATA_BAS_UID = 8;
	static int BAT_DATA_BAT_UID = 16;
	static int BAT_DATA_ACTTIME = 40; 
	static int SMS_DATA_SAS_UID = 0;
	static int SMS_DATA_SMS_UID = 20; 
	/**
	 * Byte offsets into an SMP record held in mirror_smp_data, each read as an 8-byte long; the
	 * destination SMS uid at 16 decides whether a pair is broken.
	 */
	static int SMP_DATA_SAS_UID = 0;
	static int SMP_DATA_SRCSMS_UID = 8;
	static int SMP_DATA_DSTSMS_UID = 16;
	static int SMP_DATA_SMP_UID = 24;
	/**
	 * Index 0 is always the schedule that triggered the run and the rest come from its group, in
	 * list order; every snap_ and mirror_ array is indexed the same way.
	 */
	public Schedule[] schedules;
	
	/**
	 * Host LUN slot that makeSnapshot_EI maps the new BAT onto; -1 means no slot chosen yet, and
	 * close uses these three values to remove the mapping.
	 */
	int map_logicalChl = -1;
	int map_scsiid = -1;
	int map_lunNo = -1;
	
	/**
	 * Parallel per-schedule results of a snapshot run: the BAS id taken from the schedule, the SAS
	 * that owns it, and the BAT that was activated.
	 */
	public long snap_bas_id[]; 
	public long snap_bat_id[];	
	public long snap_sas_id[];
	/**
	 * Raw BAT record re-read after activation; close hands element 0 back to deleteBAT_raw, and
	 * makeSnapshot_EI2 appends each one to belongBATs.
	 */
	public byte[][] snap_bat_data;
	/**
	 * Whether snapshot_close should create a fresh empty BAT after pruning; makeSnapshot2 starts
	 * every entry true and makeSnapshot_EI2 clears it when a BAT limit is reached.
	 */
	public boolean[] createNewBAT;
	/**
	 * Raw BAT records gathered for each BAS; BASHasBATACount_raw and BASHasEmptyBAT_raw only read
	 * this list, so it has to be filled first.
	 */
	public ArrayList[] belongBATs;
	
	/**
	 * Mirror snapshot state indexed [schedule][side]; side 0 is used with the local device and
	 * side 1 with the target device, which is remote when rDevice[i] is set.
	 */
	public long mirror_snap_bas_id[][];
	public long mirror_snap_bat_id[][];
	public long mirror_snap_sas_id[][];
	public byte[][][] mirror_snap_bat_data;
	public boolean[][] mirror_createNewBAT;
	public ArrayList[][] mirror_belongBATs;
	
	/**
	 * Per-schedule mirror ids: the source SMS and SMP are parsed from credentials, and the
	 * destination SMS is read from the refreshed SMP record.
	 */
	public long mirror_src_sms_id[];
	public long mirror_dst_sms_id[];
	public long mirror_smp_id[];
	public byte[][] mirror_smp_data;
	/**
	 * BAS ids for the async source and destination, parsed as hexadecimal from SMP labels in
	 * startAsync.
	 */
	public long mirror_src_async_bas_id[];
	public long mirror_dst_async_bas_id[];

	public Device device=null;
	/**
	 * Remote device per schedule for the mirror destination side; a null entry means the
	 * destination calls go to the local device.
	 */
	public Device rDevice[]=null;
	
	/**
	 * Volume name of the mapped BAT partition, kept so close can remove its drive path and lock,
	 * dismount and unlock it.
	 */
	String snap_volName;
	SnapVss snapVss;
	Agent agent;
	
	/**
	 * Wall-clock milliseconds of the snapshot; the VSS path takes it from the snapshot itself, the
	 * other paths take it right after activation.
	 */
	public long snapshot_time;
	public String new_backup_path;

	public SnapshotHandle(Server server) {
		this.server = server;
	}

	public String makeSnapshot(String snapshot_str, String backup_path)
			throws Exception {
		// Reset the LUN mapping so a reused handle cannot carry a slot over from an earlier run.
		map_logicalChl = -1;
		map_scsiid = -1;
		map_lunNo = -1;
		this.snapshot_str = snapshot_str;
		// A single snapshot uses one-element arrays, so every index-based helper works on index 0.
		snap_bas_id = new long[1];
		snap_bat_id = new long[1];
		snap_sas_id = new long[1];
		snap_bat_data = new byte[1][];
		belongBATs = new ArrayList[1];
		// "agent" is tested before "vss"; a string that contains neither returns null without
		// touching any device.
		if (snapshot_str.indexOf("agent") >=0)
			return makeSnapshot_EI(backup_path);
		else
		if (snapshot_str.indexOf("vss") >=0)
			return makeSnapshot_VSS(backup_path);
		else
			return null;
	}

	public void makeMirror(String snapshot_str, Schedule schedule)
			throws Exception {
		this.snapshot_str = snapshot_str;
		// Group members that share this mirror group and type; they are appended after the
		// triggering schedule.
		ArrayList groupSches = server.scheduleThread.getMultiMirrorSchedules(
					schedule.group, schedule.bu_type);
		// One extra slot, because index 0 holds the triggering schedule itself.
		schedules = new Schedule[groupSches.size()+1];
		mirror_src_sms_id = new long[schedules.length];
		mirror_dst_sms_id = new long[schedules.length];
		mirror_smp_id = new long[schedules.length];
		mirror_smp_data = new byte[schedules.length][];
		rDevice = new Device[schedules.length];

		// Matching is by substring, so the snapshot-async type is tested before the plain async
		// type, and a type containing both takes the snapshot branch.
		if (schedule.bu_type.indexOf(ScheduleThread.TYPE_STARTSYNCASNAP)>=0) {
			mirror_snap_bas_id = new long[schedules.length][];
			mirror_snap_bat_id = new long[schedules.length][];
			mirror_snap_sas_id = new long[schedules.length][];
			mirror_belongBATs = new ArrayList[schedules.length][];
			mirror_snap_bat_data = new byte[schedules.length][][];
			mirror_createNewBAT = new boolean[schedules.length][];
			mirror_src_async_bas_id = new long[schedules.length];
			mirror_dst_async_bas_id = new long[schedules.length];
		}else
		if (schedule.bu_type.indexOf(ScheduleThread.TYPE_STARTSYNCA)>=0) {
			mirror_src_async_bas_id = new long[schedules.length];
			mirror_dst_async_bas_id = new long[schedules.length];
		}
		
		// Parse each schedule's mirror ids; any malformed or missing field throws before any
		// mirror work has started.
		for (int i=0; i< schedules.length; i++) {
			if (i == 0)
				schedules[0] = schedule;
			else 
				schedules[i] = (Schedule)groupSches.get(i-1);

			// The password field holds ids separated by '+'; for example "11+22" gives source SMS
			// 11 and SMP 22, both decimal.
			String[] idstr = schedules[i].targetAuth.pwd.split("[+]");
			mirror_src_sms_id[i] = Long.parseLong(idstr[0], 10);
			mirror_smp_id[i] = Long.parseLong(idstr[1], 10);
			// The snapshot-async form has two more fields: the third is the source-side snapshot
			// BAS id, and the fourth is the destination one.
			if (schedule.bu_type.indexOf(ScheduleThread.TYPE_STARTSYNCASNAP)>=0) {
				mirror_snap_bas_id[i] = new long[2];
				mirror_snap_bat_id[i] = new long[2];
				mirror_snap_sas_id[i] = new long[2];
				mirror_belongBATs[i] = new ArrayList[2];
				mirror_snap_bat_data[i] = new byte[2][];
				mirror_snap_bas_id[i][0] = Long.parseLong(idstr[2], 10);
				// A '/' in the fourth field means a remote destination given as four '/'-separated
				// parts: host, a second field, numeric uid and the destination snapshot BAS id.
				if (idstr[3].indexOf("/") >= 0) {
					int retc = 3;
					String strs[] = idstr[3].split("[/]");
					String rdev_ip = strs[0], rdev_pwd = strs[1];
					int rdev_uid = Integer.parseInt(strs[2]);
					mirror_snap_bas_id[i][1] = Long.parseLong(strs[3]);
					// The remote uid is passed as both id arguments, the same way the local Device
					// is built from device_id.
					rDevice[i] = new Device(rdev_ip, 58632, rdev_uid, rdev_uid, (byte)8, false, true);
					Agent agent = rDevice[i].getAgent();
					rDevice[i].getAgent();
					agent.setIOTimeout(4);
					// retc starts at 3 and is post-decremented in the test, so the interface code
					// is tried up to four times before giving up.
					do {
						rDevice[i].initObjInterfaceIdentifierCode();
						if (rDevice[i].objInterfaceIdCode > 0)
							break;
					} while (retc-- > 0);
					// A non-positive code after all attempts aborts the whole mirror run with an
					// EIException.
					if ( rDevice[i].objInterfaceIdCode <= 0 ) {
						log.debug("rDevice.objInterfaceIdCode not acceptable!! = "+rDevice[i].objInterfaceIdCode);
						throw new EIException( 1, "rDevice.objInterfaceIdCode not acceptable!!" );
					}
				}else {
					// Without '/', the fourth field is a plain decimal BAS id on the local device,
					// and rDevice[i] stays null.
					mirror_snap_bas_id[i][1] = Long.parseLong(idstr[3], 10);
				}
				// Both sides start false; startAsync sets a side to true only after it activates a
				// snapshot BAT there, and async_snapshot_close reads the flag.
				mirror_createNewBAT[i] = new boolean[2];
				mirror_createNewBAT[i][0] = false;
				mirror_createNewBAT[i][1] = false;
			}else
			if (schedule.bu_type.indexOf(ScheduleThread.TYPE_STARTSYNCA)>=0
					&& idstr.length == 3 && idstr[2].indexOf("/") >= 0){
				int retc = 3;
				String strs[] = idstr[2].split("[/]");
				String rdev_ip = strs[0], rdev_pwd = strs[1];
				int rdev_uid = Integer.parseInt(strs[2]);
				rDevice[i] = new Device(rdev_ip, 58632, rdev_uid, rdev_uid, (byte)8, false, true);
				Agent agent = rDevice[i].getAgent();
				rDevice[i].getAgent();
				agent.setIOTimeout(4);
				do {
					rDevice[i].initObjInterfaceIdentifierCode();
					if (rDevice[i].objInterfaceIdCode > 0)
						break;
				} while (retc-- > 0);
				if ( rDevice[i].objInterfaceIdCode <= 0 ) {
					log.debug("rDevice.objInterfaceIdCode not acceptable!! = "+rDevice[i].objInterfaceIdCode);
					throw new EIException( 1, "rDevice.objInterfaceIdCode not acceptable!!" );
				}
			}

			// Zeroed buffer of SMP_DATA_LEN bytes, filled in place by updateSMPData during
			// makeMirror_EI.
			mirror_smp_data[i] = new byte[SMP_DATA_LEN];
		}
		
		// All parsing and remote connections are done before any mirror operation starts.
		makeMirror_EI();
	}

	public void makeSnapshot2(String snapshot_str, Schedule schedule) 
	throws Exception {
		// Create schedules that share this group; each contributes one BAS to the same snapshot
		// run.
		ArrayList groupSches = server.scheduleThread.getMultiCreateSchedules(
				schedule.group);
		snap_bas_id = new long[groupSches.size()+1];
		snap_bat_id = new long[groupSches.size()+1];	
		snap_sas_id = new long[groupSches.size()+1];
		snap_bat_data = new byte[groupSches.size()+1][];
		belongBATs = new ArrayList[groupSches.size()+1];
		createNewBAT = new boolean[groupSches.size()+1];
		schedules = new Schedule[groupSches.size()+1];
		for (int i=0; i< groupSches.size()+1; i++) {
			// Every BAS starts out allowed to get a replacement BAT; makeSnapshot_EI2 may clear
			// this when limits are hit.
			createNewBAT[i] = true;
			if (i == 0) {
				// targetAuth.pwd carries the BAS id as a decimal string, so a non-numeric value
				// throws NumberFormatException before any device is contacted.
				snap_bas_id[0] = Long.parseLong(schedule.targetAuth.pwd, 10);
				schedules[0] = schedule;
			} else {
				Schedule gsche = (Schedule)groupSches.get(i-1);
				schedules[i] = gsche;
				snap_bas_id[i] = Long.parseLong(gsche.targetAuth.pwd, 10);
			}
		}
		
		this.snapshot_str = snapshot_str;	
		// Only agent snapshot strings do anything here; for any other string the arrays are filled
		// but no snapshot is taken.
		if (snapshot_str.indexOf("agent") >=0)
			makeSnapshot_EI2();
	}
	
	public String makeSnapshot_VSS(String backup_path) 
		throws AgentException, EIException, IOException, SnapshotException	{
		// VSS snapshots use a local Agent kept in the field, so close can reuse it to delete the
		// snapshot.
		this.agent = new Agent( "localhost", 58632, (byte)4, false );
		agent.setIOTimeout(4);
		agent.login();
		
		// The volume name is the second '_'-separated field, so "vss_D" asks for a snapshot of D.
		String[] para = snapshot_str.split("[_]");
		String volName = para[1];
		SnapshotCmd snap = new SnapshotCmd( agent );		
		snapVss = snap.vssCreateSnap(volName, null);
		snapshot_time = snapVss.getCreateTimeStamp();
		log.debug("new snapshot vol:"+snapVss.exposeName);
		// Only the first character of the exposed snapshot name is used, as the new drive letter.
		char new_char = snapVss.exposeName.charAt(0);
		
		// Swap the drive letter and append the old one in braces; for example, backup path
		// "C:\data" with exposed name "E..." gives "E:\data{0,1,C}".
		new_backup_path = new_char+backup_path.substring(1)+"{0,1,"+backup_path.substring(0, 1)+"}";
		log.debug("new backup path:"+new_backup_path);
		
		return new_backup_path;
	}
	public String makeSnapshot_EI(String backup_path)
			throws AgentException, EIException, IOException, DBFlushException,
			SnapshotException {
		// Attempt counter for reading the interface identifier; with post-decrement this allows
		// four tries.
		int retc = 3;
		// Fields are '_'-separated: for example "agent_3_42" gives device 3 and BAS 42, both
		// decimal.
		String[] para = snapshot_str.split("[_]");
		int device_id = Integer.parseInt(para[1]);
		snap_bas_id[0] = Long.parseLong(para[2], 10);

		device = new Device( "localhost", 58632, device_id, device_id, (byte)8, false, true);
		Agent agent = device.getAgent();
		device.getAgent();
		agent.setIOTimeout(4);
		do {
			device.initObjInterfaceIdentifierCode();
			if (device.objInterfaceIdCode > 0)
				break;
		} while (retc-- > 0);
		if ( device.objInterfaceIdCode <= 0 ) {
			log.debug("device.objInterfaceIdCode not acceptable!! = "+device.objInterfaceIdCode);
			throw new EIException( 1, "device.objInterfaceIdCode not acceptable!!" );
		}
			
		// Global attributes map; entry 0 decides whether a purge id is required, and entry 1 is
		// used as the BAT count limit.
		HashMap globalVal = device.dataManager.getEIObjectsInMap(24);
		SnapshotCmd snap = new SnapshotCmd( device.getAgent() );
		
		// The raw BAS record gives the owning SAS plus the ld id and tag that identify the host
		// volume.
		byte[] bas_data = device.getBASData_raw(0, snap_bas_id[0]);
		snap_sas_id[0] = Tool.getLong(bas_data, BAS_DATA_SAS_UID, 8);
		int bas_ld_id = Tool.getInt(bas_data, BAS_DATA_AFFMEDIA_LOW, 4);
		int bas_ld_tag = Tool.getInt(bas_data, BAS_DATA_AFFMEDIA_HIGH, 4);
		
		int purge_id = 0;
		// When global attribute 0 equals 2, activation needs a purge id; if none exists yet, a
		// prune-only backup schedule with the fixed values shown is installed first.
		if (Integer.parseInt(globalVal.get(dataServiceCode.GlobalAttribute[0]).toString()) == 2) {
			purge_id = device.getBASPurgeID_raw(snap_sas_id[0], snap_bas_id[0]);
			if (purge_id < 0) {
	            BackupSchedule backup = BackupSchedule.createEmpty();
	            backup.setPruneOnly(4233600, 0);
	            device.setBackupSchedule_raw(snap_sas_id[0], snap_bas_id[0], backup);
	            } ;
			// Re-read after the possible install; a negative id at this point aborts with
			// SnapshotException.
			purge_id = device.getBASPurgeID_raw(snap_sas_id[0], snap_bas_id[0]);
			if (purge_id < 0) {
				log.debug("Can't get purge_id for BAS:0x" + Long.toHexString(snap_bas_id[0]));
				throw new SnapshotException("Can't get purge_id for BAS:0x" + Long.toHexString(snap_bas_id[0]));
			}
		}
		
		// Fill belongBATs[0] before the counting helpers run, because they only read this list.
		belongBATs[0] = device.GatherBATs_raw(snap_sas_id[0], snap_bas_id[0]);
		int[] batCount = BASHasBATACount_raw(0);
		// Reaching the limit with active BATs alone is fatal: no existing BAT can be reused, so
		// the snapshot is refused.
		if (batCount[1] >= Integer.parseInt(globalVal.get(dataServiceCode.GlobalAttribute[1]).toString())) {
			log.debug("BAS:0x" + Long.toHexString(snap_bas_id[0]) + " has reached MAX Actived Snapshot images:"+batCount[1]);
			throw new SnapshotException("Snapshot Set:0x" + Long.toHexString(snap_bas_id[0]) + " has reached MAX Actived Snapshot images:"+batCount[1]);
		}
		// Reuse the first never-activated BAT if there is one; 0 means a new BAT is needed.
		snap_bat_id[0] = BASHasEmptyBAT_raw(0);
		if (snap_bat_id[0] == 0) {
			// No free BAT and the total count is already at the limit, so a warning event is
			// raised (failures ignored) and the snapshot fails.
			if (batCount[0] >= Integer.parseInt(globalVal.get(dataServiceCode.GlobalAttribute[1]).toString())) {
				try {
					long idx = server.evtMgr.issueEvent(3, "SS ID:"+Long.toHexString(snap_bas_id[0]) + " has reached MAX Snapshot images:"+batCount[0]);
					server.issueNewEvent(idx);		
				}catch(Exception xe) {
				}
				throw new SnapshotException("Snapshot Set:0x" + Long.toHexString(snap_bas_id[0]) + " has reached MAX Snapshot images:"+batCount[0]);
			}
			// Status 1 from createAndGetBAT_raw is treated as busy and retried every 3.5 seconds
			// with no upper bound; any other EIException propagates.
			do {
				try { 
					snap_bat_id[0] = Tool.getLong(device.createAndGetBAT_raw(snap_bas_id[0], 0), BAT_DATA_BAT_UID, 8);
				}catch(EIException e) {
					if (e.status == 0x01) {
						try { 
							Thread.currentThread().sleep(3500);
						}catch(InterruptedException e1) {}
						continue;
					}
					throw e;
				}
				log.debug("create new batid:"+Long.toHexString(snap_bat_id[0]));
				break;
			} while(true);
		}
		// Find the host disk whose ld id and tag match the BAS record; it is needed for locking,
		// LUN mapping and the partition lookup.
		SnapVol disk_bas = null;
		Iterator volIt = snap.getVols().iterator();
		while (volIt.hasNext()) {
			SnapVol disk = (SnapVol)volIt.next();
			if (disk.getLdLvId() == bas_ld_id && disk.getPartTag() == bas_ld_tag) {
				disk_bas = disk;
				break;
			}
		} 

		if (disk_bas == null)
			throw new IOException("Can't find BAS disk on host");

		byte[] handles = null;
		try {
			boolean retry;
			// Loops only when the lock reports the retry status; continue inside a do-while jumps
			// to the retry test, which is then true.
			do {
				retry=false;
				try {
					handles = snap.lockHostLunByDisk( bas_ld_id, bas_ld_tag, disk_bas.getPhysicalDiskNum(), 1 );
				}catch (SnapshotException e){
					String msg=null;
					// Only the low 16 bits of the status are compared; the three codes below are
					// just logged with their message and then rethrown.
					if ((e.status & 0xffff) == 0xfffe) {
						msg=" Lock Failed(maybe filter not installed well)" ;
					}else
					if ((e.status & 0xffff) == 0xfffd) {
						msg=" Flush Failed" ;
					}else
					if ((e.status & 0xffff) == 0xfffb) {
						msg=" Flush Timeout" ;
					}else
					if ((e.status & 0xffff) == 0xfffc) {
						try {
							log.debug("lockHostLunByBAS wait and retry...");
							Thread.currentThread().sleep(5000);
							retry=true;continue;
						}catch (Exception e1) {
						}
					}
					if (msg != null) 
						log.debug("Snapshot Set:0x" + Long.toHexString(snap_bas_id[0]) + msg);
					throw e;
				}catch (DBFlushException e) {
					log.debug("DBFlush Exception",e);
					throw e;
				}
			}while(retry);
			// A null handle set means the lock did not take effect on an uninitialised volume, and
			// it is reported as an IOException.
			if (handles == null) {
				log.debug("lock basid:"+Long.toHexString(snap_bas_id[0])+" failed on vol not init");
				throw new IOException("lock basid:"+Long.toHexString(snap_bas_id[0])+" failed on vol not init");
			}

			log.debug("lock basid:"+Long.toHexString(snap_bas_id[0])+" handles:"+handles.length);
			
			log.debug("INactive batid");
			// Activation runs while the host volume is locked; it returns the active BAT id, which
			// replaces the id picked or created above.
			snap_bat_id[0] = device.setBASActive( snap_sas_id[0], snap_bas_id[0], 0, purge_id);
			log.debug("OUTactive batid:"+Long.toHexString(snap_bat_id[0]));
		}finally{
			// Unlock only when a lock was obtained; unlock failures are rethrown here, so the
			// snapshot is reported as failed even after activation.
			if (handles != null) {
				try {
					snap.unLockHostLunByDisk( bas_ld_id, bas_ld_tag, disk_bas.getPhysicalDiskNum(), handles );
				}catch(SnapshotException ex) {
					String msg = null;
					if ((ex.status & 0xffff) == 0xfffb) {
						msg = " UnLock Flush Timeout" ;
					}
					if (msg != null)
						log.debug("Snapshot Set:0x" + Long.toHexString(snap_bas_id[0]) + msg);
					throw ex;
				}catch (DBFlushException e) {
					log.debug("",e);
					throw e;
				}
				log.debug("unlock basid:"+Long.toHexString(snap_bas_id[0]));
			}
		}
		snapshot_time = new Date().getTime();
		// Keep the activated BAT's raw record so close can delete exactly this BAT.
		snap_bat_data[0] = device.getBATData_raw(snap_sas_id[0], snap_bas_id[0], snap_bat_id[0]);
		
		// The BAT is mapped on the same channel and SCSI id as the host's BAS disk, only on a
		// different LUN.
		map_logicalChl = disk_bas.getPhysicalChlNo();
		map_scsiid = disk_bas.getScsiId();
		byte[] map_chl_data = device.getChannelData_raw(map_logicalChl, 2);
		// The byte at offset 6 of the channel's page 2 data gives the number of LUN slots to
		// search.
		int max_lun_count = Tool.getInt(map_chl_data, 6, 1);
		// Search from the highest LUN downward for one with no host-LUN entries; for example, with
		// 32 slots LUN 31 is tried first.
		for (int lunIdx = max_lun_count-1; lunIdx >= 0; lunIdx--) {
			if (device.getHostLun_1(map_logicalChl, map_scsiid, lunIdx).size() == 0) {
				map_lunNo = lunIdx;
				break;
			}	
		}
		log.debug("BAT will map on logicalchl:"+map_logicalChl+" map_scsiid:"+map_scsiid+" map_lunNo:"+map_lunNo);
		// map_lunNo stays -1 if every slot is taken, and the snapshot stops before any filter is
		// added.
		if (map_logicalChl == -1 || map_lunNo == -1)
				throw new IOException("Can't find available lun slot");
		
		// Map the new BAT through a snapshot LUN filter with the fixed range values shown, so the
		// host can see it as a disk.
		device.addSnapshotLunFilter(map_logicalChl, map_scsiid, map_lunNo, 0, 0, snap_bat_id[0], "ffffffffffffffff", "0000000000000000", null);
		
		// Find which partition on the BAS disk carries the backup path's drive letter; the same
		// index is used later on the mapped BAT disk.
		int bas_part_index = -1;
		String drvLetter = backup_path.charAt(0)+"";
		ArrayList parts_bas = snap.getParts(disk_bas);
		for (int j=0; j<parts_bas.size(); j++) {
			SnapPart part = (SnapPart)parts_bas.get(j);
			if (drvLetter.equalsIgnoreCase(part.getDrvLetter()+"")){
				log.debug("bas drvLetter:"+part.getDrvLetter());
				bas_part_index = j;
				break;
			}
		}
		if (bas_part_index == -1)
			throw new IOException("Can't find available vol partition index");
		
		// The mapped BAT can take time to show up, so rescan up to 20 rounds with a 1.5-second
		// pause and match by uid equal to the BAT id.
		SnapVol disk_bat = null;
		int retry = 20;
		while (disk_bat == null && retry>0) {
			log.debug("start rescan bus");
			device.getAgent().scanScsiBus();
			try {
				Thread.currentThread().sleep(1500);
			}catch (Exception e) {}
			ArrayList volList=null;
			// A failing volume listing jumps straight to the next round without decrementing
			// retry, so only successful listings use up the 20 rounds.
			try {volList = snap.getVols();}
			catch(SnapshotException e) {
				continue;
			}
			Iterator volListIt = volList.iterator();
			while (volListIt.hasNext()) {
				SnapVol disk = (SnapVol)volListIt.next();
				log.debug("scan snap vol uid:"+Long.toHexString(disk.getUId()));
				if (disk.getUId() == snap_bat_id[0]) {
					disk_bat = disk;
					break;
				}
			}
			retry--;
		}
		if (disk_bat == null)
			throw new IOException("Can't find new map BAT SnapVolume");
		
		log.debug("bas disk: "+disk_bas+" find the new map BAT disk: "+disk_bat);
		log.debug("original path:"+backup_path);
		
		// The BAT is a copy of the BAS volume, so the partition at the BAS partition's index holds
		// the backup data.
		ArrayList parts_bat = snap.getParts(disk_bat);		
		SnapPart new_part = (SnapPart)parts_bat.get(bas_part_index);
		
		this.snap_volName = new_part.getVolumeName();
		// Pass '\0' to assignDrv and take the drive letter it returns for the BAT partition.
		char new_char = snap.assignDrv('\0', new_part.getVolumeName());
		log.debug("BAT match volumeName:"+new_part.getVolumeName()+" drv letter:"+new_char);
		// Same rewrite as the VSS path: new letter, rest of the old path, then the original letter
		// in braces.
		new_backup_path = new_char+backup_path.substring(1)+"{0,1,"+backup_path.substring(0, 1)+"}";
		log.debug("new backup path:"+new_backup_path);
		
		return new_backup_path;
	}
	
	/**
	 * Refresh bas.backups from the device and return the uid of its first entry; any failure,
	 * including an empty list, is logged and gives 0.
	 */
	private int get_BAS_prune_id(BAS bas) {
		try {
			bas.backups.clear();		
			bas.backups.addAll(device.getBackupSchedule(bas));
			return ((BackupSchedule)bas.backups.get(0)).uid;
		}catch (Exception e) {
			log.debug("",e);
			return 0;
		} 		
	}
	/**
	 * Fails with IOException and an event if the BAS's own ld or lv is fatal, then checks every
	 * media extent of the first SAS whose uid matches the BAS.
	 */
	private void check_BAS_fatal(long bas_id, BAS bas)
		throws IOException	{
		if (checkldlv_fatal(bas.getLdLvId())) {
			try {
				long idx = server.evtMgr.issueEvent(3, (schedules != null && schedules.length > 0 && schedules[0] != null) ? "" : 
							"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
							"SS ID:"+Long.toHexString(bas_id) + " is Fatal Failed");
				server.issueNewEvent(idx);		
			}catch(Exception e) {
				log.debug("",e);
			}
			throw new IOException("Snapshot Set:"+Long.toHexString(bas_id)+" is Fatal Failed");
			
		}
		// Object type 20 yields the SAS list; SAS entries that belong to other BASes are skipped.
		Iterator i = device.dataManager.getEIObjects(20).iterator();
		while (i.hasNext()){
			SAS sas = ((SAS) i.next());
			if (sas.getSASUid() != bas.getSASUid())
				continue;
			Iterator j = sas.getBelongMediaExtent().iterator();
			while (j.hasNext()) {
				SASMediaExtent media = (SASMediaExtent)j.next();
				if (checkldlv_fatal(media.getLdLvId())) {
					try {
						long idx = server.evtMgr.issueEvent(3, (schedules != null && schedules.length > 0 && schedules[0] != null) ? "" : 
									"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
									"DC ID:"+Long.toHexString(sas.getSASUid())+" " +
									"is Fatal Failed");
						server.issueNewEvent(idx);
					}catch(Exception e) {
						log.debug("",e);
					}
					throw new IOException("Snapshot Container:"+Long.toHexString(sas.getSASUid())+" is Fatal Failed");
				}		
			}
			
			// Only the first matching SAS is examined; if its extents are all healthy, the method
			// returns normally.
			break;
		}
	}
	/**
	 * Looks up the id as a logical drive first and as a logical volume only when no drive matches;
	 * the first object found decides the result.
	 */
	private boolean checkldlv_fatal(int ldlvid) {
		LogicalDrive ld=null;
		LogicalVolume lv=null;
		if ((ld = device.getLogicalDriveObject(ldlvid))!=null) {
			if(ld.isFatalFail()) {
				return true;
			}
		}else 
		if ((lv = device.getLogicalVolumeObject(ldlvid))!=null){
			if(lv.isFatalFail()){
				return true;
			}
		}
		// An id that matches neither object is also treated as fatal, after an event has been
		// raised.
		if (ld == null && lv ==null){
			try {
				long idx = server.evtMgr.issueEvent(3, (schedules != null && schedules.length > 0 && schedules[0] != null) ? "" : 
							"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
							"Can't find LD/LV ID:"+Long.toHexString(ldlvid));
				server.issueNewEvent(idx);		
			}catch(Exception e) {
				log.debug("",e);
			}
			return true;
		}
		return false;
	}
	/**
	 * Group version of makeSnapshot_EI: it prepares a BAT for every BAS in snap_bas_id, then holds
	 * all their volume locks at once while activating every BAS. Finally it labels each new BAT
	 * with the group and rule name.
	 */
	public void makeSnapshot_EI2()
		throws AgentException, EIException, IOException, SnapshotException, DBFlushException {
		int retc = 3;
		String[] para = snapshot_str.split("[_]");
		int device_id = Integer.parseInt(para[1]);

		device = new Device( "localhost", 58632, device_id, device_id, (byte)8, false, true);
		Agent agent = device.getAgent();
		device.getAgent();
		agent.setIOTimeout(4);
		do {
			device.initObjInterfaceIdentifierCode();
			if (device.objInterfaceIdCode > 0)
				break;
		} while (retc-- > 0);
		if ( device.objInterfaceIdCode <= 0 ) {
			log.debug("device.objInterfaceIdCode not acceptable!! = "+device.objInterfaceIdCode);
			throw new EIException( 1, "device.objInterfaceIdCode not acceptable!!" );
		}

		HashMap globalVal = device.dataManager.getEIObjectsInMap(24);
		SnapshotCmd snap = new SnapshotCmd( device.getAgent() );
		// Per-BAS working arrays, indexed like snap_bas_id and schedules.
		SnapVol disk_bas[] = new SnapVol[snap_bas_id.length];
		int purge_id[] = new int[snap_bas_id.length]; 
		int bas_ld_id[] = new int[snap_bas_id.length];
		int bas_ld_tag[] = new int[snap_bas_id.length];
		
		for (int basIdx=0; basIdx<snap_bas_id.length; basIdx++) {		
			// The shared Device is re-targeted to this schedule's device id before any call, so
			// every BAS is read from the device that owns it.
			device.deviceID = device.uid = Integer.parseInt(schedules[basIdx].targetAuth.id);
			byte[] bas_data = device.getBASData_raw(0, snap_bas_id[basIdx]);
			snap_sas_id[basIdx] = Tool.getLong(bas_data, BAS_DATA_SAS_UID, 8);
			bas_ld_id[basIdx] = Tool.getInt(bas_data, BAS_DATA_AFFMEDIA_LOW, 4);
			bas_ld_tag[basIdx] = Tool.getInt(bas_data, BAS_DATA_AFFMEDIA_HIGH, 4);
			log.debug("bas_ld_id:"+Integer.toHexString(bas_ld_id[basIdx])+" bas_ld_tag:"+bas_ld_tag[basIdx]);
			
			// Find the host volume for this BAS; if none matches, disk_bas stays null and this BAS
			// is activated later without any host lock.
			Iterator ite = snap.getVols().iterator();
			while (ite.hasNext()) {
				SnapVol disk = (SnapVol)ite.next();
				log.debug("snap.getVols() disk.getLdLvId:"+Integer.toHexString(disk.getLdLvId())+
						" disk.getPartTag:"+disk.getPartTag());
				if (disk.getLdLvId() == bas_ld_id[basIdx] &&
					disk.getPartTag() == bas_ld_tag[basIdx]) {
					disk_bas[basIdx] = disk; 
					break;
				}
			} 
			// If another host owns the disk, the whole group run ends silently here, before
			// anything has been locked or activated.
			if (disk_bas[basIdx] != null) {
				if (!isDiskOwner(snap, disk_bas[basIdx].getPhysicalDiskNum())) {
					log.debug("Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name 
							+ " ignore for no disk:"+disk_bas[basIdx].getPhysicalDiskNum()+" Owner");
					return;
				}
			}
	
			// Same purge-id handling as makeSnapshot_EI, once per BAS.
			if (Integer.parseInt(globalVal.get(dataServiceCode.GlobalAttribute[0]).toString()) == 2) {
				purge_id[basIdx] = device.getBASPurgeID_raw(snap_sas_id[basIdx], snap_bas_id[basIdx]);
				if (purge_id[basIdx] < 0) {
		            BackupSchedule backup = BackupSchedule.createEmpty();
		            backup.setPruneOnly(4233600, 0);
		            device.setBackupSchedule_raw(snap_sas_id[basIdx], snap_bas_id[basIdx], backup);
		            } ;
				purge_id[basIdx] = device.getBASPurgeID_raw(snap_sas_id[basIdx], snap_bas_id[basIdx]);
				if (purge_id[basIdx] < 0) {
					log.debug("Can't get purge_id for BAS:0x" + Long.toHexString(snap_bas_id[basIdx]));
					throw new SnapshotException("Can't get purge_id for BAS:0x" + Long.toHexString(snap_bas_id[basIdx]));
				}
			}
			
			belongBATs[basIdx] = device.GatherBATs_raw(snap_sas_id[basIdx], snap_bas_id[basIdx]);
			// Rebuild the schedule's task list from this BAS's BATs whose first label equals the
			// group id in hex; ids are stored as decimal strings.
			ArrayList tmp = new ArrayList();
			Iterator iii = belongBATs[basIdx].iterator();
			while (iii.hasNext()) {
				byte[] batdata = (byte[])iii.next();
				long batid = Tool.getLong(batdata, BAT_DATA_BAT_UID, 8);
				try {
					String n = device.getBATLabel_raw(snap_sas_id[basIdx], snap_bas_id[basIdx], batid, true);
					if (n.equals(Long.toHexString(schedules[0].group))){
						tmp.add(batid+"");
					}
				}catch (Exception e) {
					log.debug("getBATLabel_raw error On BAT:" + Long.toHexString(batid), e);
				}
			}		
			schedules[basIdx].tasks.clear();
			schedules[basIdx].tasks.addAll(tmp);
			
			int[] batCount = BASHasBATACount_raw(basIdx);
			// Hitting the limit with active BATs alone aborts the whole group and raises an event;
			// createNewBAT is cleared so no replacement BAT is made.
			if (batCount[1] >= Integer.parseInt(globalVal.get(dataServiceCode.GlobalAttribute[1]).toString())) {
				log.debug("BAS:0x" + Long.toHexString(snap_bas_id[basIdx]) + " has reached MAX Actived Snapshot images:"+batCount[1]);
				createNewBAT[basIdx] = false;
				try {
					long idx = server.evtMgr.issueEvent(3, 
								"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
								"SS ID:"+Long.toHexString(snap_bas_id[basIdx]) + " has reached MAX Actived Snapshot images:"+batCount[1]);
					server.issueNewEvent(idx);		
				}catch(Exception xe) {
				}
				throw new SnapshotException("Snapshot Set:0x" + Long.toHexString(snap_bas_id[basIdx]) + " has reached MAX Actived Snapshot images:"+batCount[1]);
			}
			// Total count at the limit only blocks creating another BAT; an existing empty BAT can
			// still be used below.
			if (batCount[0] >= Integer.parseInt(globalVal.get(dataServiceCode.GlobalAttribute[1]).toString())) {
				log.debug("BAS:0x" + Long.toHexString(snap_bas_id[basIdx]) + " has reached MAX Snapshot images:"+batCount[1]);
				createNewBAT[basIdx] = false;
			}
			
			// too few idle BATs for the schedules sharing this BAS, or no empty BAT left: create one
			if ((batCount[0] - batCount[1]) < 
				server.scheduleThread.getScheduleCountByBASID(snap_bas_id[basIdx]) ||
				(snap_bat_id[basIdx] = BASHasEmptyBAT_raw(basIdx)) == 0) {
				// Reached when a new BAT is needed. Because || short-circuits, too few idle BATs
				// skips the empty-BAT search; for example, 5 BATs with 4 active and 2 schedules on
				// the BAS gives 1 < 2, so a BAT is created.
				if (!createNewBAT[basIdx]) {
					try {
						long idx = server.evtMgr.issueEvent(3, 
									"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
									"SS ID:"+Long.toHexString(snap_bas_id[basIdx]) + " has reached MAX Snapshot images:"+batCount[0]);
						server.issueNewEvent(idx);		
					}catch(Exception xe) {
					}
					throw new SnapshotException("Snapshot Set:0x" + Long.toHexString(snap_bas_id[basIdx]) + " has reached MAX Snapshot images:"+batCount[0]);
				}
				// Busy status 1 is retried every 3.5 seconds without limit; other errors abort the
				// group.
				do { 
					try { 
						snap_bat_id[basIdx] = Tool.getLong(device.createAndGetBAT_raw(snap_bas_id[basIdx], 0), BAT_DATA_BAT_UID, 8);
					}catch(EIException e) {
						if (e.status == 0x01) {
							try { 
								Thread.currentThread().sleep(3500);
							}catch(InterruptedException e1) {}
							continue;
						}
						throw e;
					}
					log.debug("create new batid:"+Long.toHexString(snap_bat_id[basIdx]));
					break;
				} while(true);
			}	
		}
				
		byte[][] handles = new byte[snap_bas_id.length][];
		// Take the schedule thread's volume lock for all of the group's ld ids before any per-disk
		// host lock.
		server.scheduleThread.lockLockVol(bas_ld_id, bas_ld_tag, this, ((Rule)schedules[0].rules.get(0)).name);
		try {
			// Every disk is locked before any BAS is activated; BASes without a host disk are
			// skipped here.
			for (int basIdx=0; basIdx<snap_bas_id.length; basIdx++) {
				device.deviceID = device.uid = Integer.parseInt(schedules[basIdx].targetAuth.id);
				if (disk_bas[basIdx] != null) {
					boolean retry;
					do {
						retry=false;
						try {
							log.debug("INlockHostLunByBAS basid:"+Long.toHexString(snap_bas_id[basIdx]));
							handles[basIdx] = snap.lockHostLunByDisk( bas_ld_id[basIdx], bas_ld_tag[basIdx], disk_bas[basIdx].getPhysicalDiskNum(), 1 );
							log.debug("OUTlockHostLunByBAS basid:"+Long.toHexString(snap_bas_id[basIdx]));
						}catch (SnapshotException e){
							String msg=null;
							// Low 16 bits of the status pick a logged message and an error event
							// before rethrowing; the retry status instead waits 5 seconds and
							// tries again.
							if ((e.status & 0xffff) == 0xfffe) {
								msg=" Lock Failed" ;
							}else
							if ((e.status & 0xffff) == 0xfffd) {
								msg=" Flush Failed" ;
							}else
							if ((e.status & 0xffff) == 0xfffb) {
								msg=" Flush Timeout" ;
							}else
							if ((e.status & 0xffff) == 0xfffc) {
								try {
									log.debug("lockHostLunByBAS wait and retry...");
									Thread.currentThread().sleep(5000);
									retry=true;continue;
								}catch (Exception e1) {
								}
							}
							if (msg != null) {
								log.debug("Snapshot Set:0x" + Long.toHexString(snap_bas_id[basIdx]) + msg);
								try {
									long idx = server.evtMgr.issueEvent(3, 
												"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
												"SS ID:"+Long.toHexString(snap_bas_id[0]) + msg);
									server.issueNewEvent(idx);		
								}catch(Exception xe) {
								}
							}
							throw e;
						}catch (DBFlushException e) {
							String msg = " DB Lock Error for " +e.getErrorStr();
							log.debug("Snapshot Set:0x" + Long.toHexString(snap_bas_id[basIdx]) + msg);
							try {
								long idx = server.evtMgr.issueEvent(3, 
											"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
											"SS ID:"+Long.toHexString(snap_bas_id[0]) + msg);
								server.issueNewEvent(idx);		
							}catch(Exception xe) {
							}
							throw e;
						}							
					}while(retry);
					
					if (handles[basIdx] == null) 
						log.debug("lock basid:"+Long.toHexString(snap_bas_id[basIdx])+" failed on vol not init");
					else 
						log.debug("lock basid:"+Long.toHexString(snap_bas_id[basIdx])+" handles:"+handles.length);	
				}
			}
			// Activation runs only after the whole lock loop has finished, so every BAS in the
			// group is activated while all of the group's volume locks are held.
			for (int basIdx=0; basIdx <snap_bas_id.length; basIdx++) {		
				device.deviceID = device.uid = Integer.parseInt(schedules[basIdx].targetAuth.id);
				log.debug("INactive batid");
				snap_bat_id[basIdx] = device.setBASActive( snap_sas_id[basIdx], snap_bas_id[basIdx], 0, purge_id[basIdx]);
				log.debug("OUTactive batid:"+Long.toHexString(snap_bat_id[basIdx]));		
				// A success event per BAS names the activated BAT; a failure to raise it is only
				// logged.
				try {
					long idx = server.evtMgr.issueEvent(1, 
								"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
								"SS ID:"+Long.toHexString(snap_bas_id[basIdx]) + " Take SI ID:"+Long.toHexString(snap_bat_id[basIdx]));
					server.issueNewEvent(idx);		
				}catch(Exception e) {
					log.debug("",e);
				}
			}
		}finally{
			// Unlock every found disk even when locking failed part way; a missing handle is
			// replaced by a 4-byte placeholder so the unlock call still runs.
			try {
				for (int basIdx=0; basIdx <snap_bas_id.length; basIdx++) {		
					device.deviceID = device.uid = Integer.parseInt(schedules[basIdx].targetAuth.id);
					if (disk_bas[basIdx] != null) {
						try {
							if (handles[basIdx] == null) 
								handles[basIdx] = new byte[4];
							log.debug("INUnlockHostLunByBAS basid:"+Long.toHexString(snap_bas_id[basIdx]));
							snap.unLockHostLunByDisk( bas_ld_id[basIdx], bas_ld_tag[basIdx], disk_bas[basIdx].getPhysicalDiskNum(), handles[basIdx] );
							log.debug("OUTUnlockHostLunByBAS basid:"+Long.toHexString(snap_bas_id[basIdx]));
						}catch(SnapshotException ex) {
							String msg = null;
							if ((ex.status & 0xffff) == 0xfffb) {
								msg = " UnLock Flush Timeout" ;
							}
							if (msg != null) {
								log.debug("Snapshot Set:0x" + Long.toHexString(snap_bas_id[basIdx]) + msg);
								try {
									long idx = server.evtMgr.issueEvent(3, 
												"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
												"SS ID:"+Long.toHexString(snap_bas_id[0]) + msg);
									server.issueNewEvent(idx);		
								}catch(Exception xe) {
								}
							}
						}catch (DBFlushException e) {
							String msg = " DB UnLock Error for "+e.getErrorStr();
							log.debug("Snapshot Set:0x" + Long.toHexString(snap_bas_id[basIdx]) + msg);
							try {
								long idx = server.evtMgr.issueEvent(3, 
											"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
											"SS ID:"+Long.toHexString(snap_bas_id[0]) + msg);
								server.issueNewEvent(idx);		
							}catch(Exception xe) {
							}
						}
					}
				}
			}finally {
				// The schedule thread's volume lock is released last, even if a per-disk unlock
				// throws something unexpected.
				server.scheduleThread.unLockLockVol(bas_ld_id, bas_ld_tag, this, ((Rule)schedules[0].rules.get(0)).name);
			}
		}
		snapshot_time = new Date().getTime();
		
		// mark to identify by group
		for (int basIdx=0; basIdx<snap_bas_id.length; basIdx++) {		
			device.deviceID = device.uid = Integer.parseInt(schedules[basIdx].targetAuth.id);
			// The first label holds the group id in hex, which the task-list rebuild above
			// matches; the second label holds the rule name.
			device.setBATLabel_raw(snap_sas_id[basIdx], snap_bas_id[basIdx], snap_bat_id[basIdx], true, Long.toHexString(schedules[0].group));
			device.setBATLabel_raw(snap_sas_id[basIdx], snap_bas_id[basIdx], snap_bat_id[basIdx], false, ((Rule)schedules[0].rules.get(0)).name);
			snap_bat_data[basIdx] = device.getBATData_raw(snap_sas_id[basIdx], snap_bas_id[basIdx], snap_bat_id[basIdx]);
			// Add the new BAT to the cached list and task list so later pruning and counting see
			// it without another gather.
			belongBATs[basIdx].add(snap_bat_data[basIdx]);
			schedules[basIdx].tasks.add(snap_bat_id[basIdx]+"");
		}
	}
	/**
	 * Reads the SMP record into a buffer with a 24-byte prefix, checks that the SMP uid inside it
	 * equals SMPUid, and copies the payload into smpdata in place.
	 */
	private void updateSMPData(Device device, long srcSMSUid, long SMPUid, byte[] smpdata)
		throws AgentException, SnapshotException, EIException {
		// For a 96-byte record the buffer holds 120 bytes, and the uid check reads the 8 bytes at
		// 24+24=48.
		byte[] rc = new byte[24+smpdata.length];					
		device.getSMPData( 0, srcSMSUid, SMPUid, rc );					
		if (Tool.getLong( rc, 24+SMP_DATA_SMP_UID, 8 ) != SMPUid) {
			log.debug("updateSMPData smp id:0x"+Long.toHexString(SMPUid)+" parameter id error:0x"+Long.toHexString(Tool.getLong( rc, 24+SMP_DATA_SMP_UID, 8 )));
			throw new SnapshotException("SMP ID:0x" + Long.toHexString(SMPUid) + " Get Parameter Error!");
		}
		// Only a verified record overwrites the caller's array; on mismatch smpdata keeps its
		// previous contents.
		System.arraycopy(rc, 24, smpdata, 0, smpdata.length);		
	}
	/**
	 * Connects to the local device and, for every schedule, refreshes SMP data, finds the source
	 * SMS host volume and checks disk ownership. It then runs the handler that exactly matches the
	 * first schedule's type.
	 */
	public void makeMirror_EI()
		throws AgentException, EIException, IOException, DBFlushException, SnapshotException {
		int retc = 3;
		String[] para = snapshot_str.split("[_]");
		int device_id = Integer.parseInt(para[1]);
		device = new Device( "localhost", 58632, device_id, device_id, (byte)8, false, true);

		Agent agent = device.getAgent();
		device.getAgent();
		agent.setIOTimeout(4);
		do {
			device.initObjInterfaceIdentifierCode();
			if (device.objInterfaceIdCode > 0)
				break;
		} while (retc-- > 0);

		if ( device.objInterfaceIdCode <= 0 ) {
			log.debug("device.objInterfaceIdCode not acceptable!! = "+device.objInterfaceIdCode);
			throw new EIException( 1, "device.objInterfaceIdCode not acceptable!!" );
		}
		
		SnapshotCmd snap = new SnapshotCmd( device.getAgent() );
		SnapVol[] disk_src_sms = new SnapVol[schedules.length];
		byte[] handles = null;
		// Per-schedule value read from offset 44 of the SMP record; the handlers treat 0 as not
		// ready for the operation.
		int split_time[] = new int[schedules.length];
		for (int schedIdx=0; schedIdx<schedules.length; schedIdx++) {
			device.deviceID = device.uid = Integer.parseInt(schedules[schedIdx].targetAuth.id);
			
			updateSMPData(device, mirror_src_sms_id[schedIdx], mirror_smp_id[schedIdx], mirror_smp_data[schedIdx]);
			
			// The destination SMS uid comes from the freshly read SMP record; 0 marks a broken
			// pair.
			mirror_dst_sms_id[schedIdx] = Tool.getLong(mirror_smp_data[schedIdx], SMP_DATA_DSTSMS_UID, 8);
			// The SMS record follows a 24-byte prefix; its ld id and tag sit at 24+28 and 24+32,
			// the same offsets as in BAS data.
			byte mirror_sms_ouput[] = new byte[24+128];					
			device.getSMSData( 0, mirror_src_sms_id[schedIdx], mirror_sms_ouput );
			int sms_ld_id = Tool.getInt(mirror_sms_ouput, 24+28, 4);
			int sms_ld_tag = Tool.getInt(mirror_sms_ouput, 24+32, 4);
			log.debug("source sms_ld_id:0x"+Integer.toHexString(sms_ld_id)+" sms_ld_tag:"+sms_ld_tag);
			
			Iterator ite = snap.getVols().iterator();
			while (ite.hasNext()) {
				SnapVol disk = (SnapVol)ite.next();
				log.debug("snap.getVols() disk.getLdLvId:"+Integer.toHexString(disk.getLdLvId())+
						" disk.getPartTag:"+disk.getPartTag());
				if (disk.getLdLvId() == sms_ld_id &&
					disk.getPartTag() == sms_ld_tag) {
					disk_src_sms[schedIdx] = disk; 
					break;
				}
			} 
			
			// A source disk owned by another host ends the whole run before any mirror operation;
			// a disk not found leaves its entry null and skips its lock.
			if (disk_src_sms[schedIdx] != null) {
				if (!isDiskOwner(snap, disk_src_sms[schedIdx].getPhysicalDiskNum())) {
					log.debug("Schedule Name:" 
						+ ((Rule)schedules[0].rules.get(0)).name + "ignore for not disk:"
							+disk_src_sms[schedIdx].getPhysicalDiskNum()+" Owner");
					return;
				}
			}
			
			split_time[schedIdx] = Tool.getInt(mirror_smp_data[schedIdx], 44, 4);			
		}
		
		// Types are compared exactly here, unlike the substring tests in makeMirror; an unmatched
		// type only records the time.
		if (schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNC)) {
			startSync(snap, disk_src_sms, split_time);
		}else
		if (schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSPLIT)) {
			startSplit(snap, disk_src_sms, split_time);
		}else
		if (schedules[0].bu_type.equals(ScheduleThread.TYPE_VOLCOPY)) {
			startVolCopy(snap, disk_src_sms);
		}else
		if (schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNCA) ||
			schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNCASNAP)){
			startAsync(snap, disk_src_sms, split_time);		
		}
		snapshot_time = new Date().getTime();
	}
	/**
	 * Validates every pair and stops if any pair is unusable, prepares async BATs on both sides,
	 * then activates them and starts async SMP under the volume locks. For the snapshot-async type
	 * it also takes, labels and records side snapshots.
	 */
	private void startAsync(SnapshotCmd snap, SnapVol[] disk_src_sms, int split_time[])
		throws AgentException, EIException, IOException, DBFlushException, SnapshotException {
		byte[][] handles=null;

		boolean canwork = true;
		// Each pair needs a non-zero split time, state value 1 in the low three bits of the 2-byte
		// field at 34, and a destination SMS.
		for (int i=0;i < schedules.length; i++) {
			if (split_time[i] ==0 ||
					(Tool.getInt(mirror_smp_data[i], 34, 2)&0x07)!=0x01 ||
					mirror_dst_sms_id[i]==0) {
				String reason = " Task Abort for invalid config";
				canwork = false;
				// When split time and state are valid, the only failing test left is a zero
				// destination, reported as a broken pair; any other failure is reported as
				// overtime.
				if (split_time[i] != 0 && 
					(Tool.getInt(mirror_smp_data[i], 34, 2)&0x07)==0x01) {
					if (mirror_dst_sms_id[i]==0)
						reason = " Task Abort for broken pair";
				}else
					reason = " Task Abort for Overtime";
				try {
					log.debug("smp async"+reason);
					long idx = server.evtMgr.issueEvent(7, 
								"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name + " " +
								"VP ID:"+Long.toHexString(mirror_smp_id[i])
								+reason);
					server.issueNewEvent(idx);		
				}catch(Exception e) {
					log.debug("",e);
				}
			}
		}

		// All pairs are checked first so each bad one raises its own event; then nothing at all is
		// started.
		if (!canwork)
			return;
				
		long[][] src_async_id = new long[schedules.length][];
		long[][] dst_async_id = new long[schedules.length][];
		int[] src_snap_purge_id = new int[schedules.length];
		int[] dst_snap_purge_id = new int[schedules.length];
		for (int i=0;i < schedules.length; i++) {
			device.deviceID = device.uid = Integer.parseInt(schedules[i].targetAuth.id);
			// The destination side uses the remote device parsed in makeMirror when there is one,
			// else the local device.
			Device targetDevice = rDevice[i]==null?device:rDevice[i];
			// Async BAS ids are stored as hexadecimal strings in SMP labels selected by the
			// virtual-object attributes shown, hence radix 16.
			mirror_src_async_bas_id[i] = Long.parseLong(
     				device.getSMPLabel_raw(Tool.getLong(mirror_smp_data[i], SMP_DATA_SAS_UID, 8),
     						Tool.getLong(mirror_smp_data[i], SMP_DATA_SMP_UID, 8),
     						Tool.getLong(mirror_smp_data[i], SMP_DATA_SRCSMS_UID, 8), dataServiceCode.virtualObjAttribute[11]),
     						16);
			mirror_dst_async_bas_id[i] = Long.parseLong(
     				device.getSMPLabel_raw(Tool.getLong(mirror_smp_data[i], SMP_DATA_SAS_UID, 8),
     						Tool.getLong(mirror_smp_data[i], SMP_DATA_SMP_UID, 8),
     						Tool.getLong(mirror_smp_data[i], SMP_DATA_SRCSMS_UID, 8), dataServiceCode.virtualObjAttribute[15]),
     						16);
			
			// Delete older activated BATs on both async BASes and keep or create one
			// never-activated BAT; element 0 is the SAS, element 1 the BAT.
			src_async_id[i] = makeAsyncBATReady(device, mirror_src_async_bas_id[i], null, true);	
			dst_async_id[i] = makeAsyncBATReady(targetDevice, mirror_dst_async_bas_id[i], null, true);
			
			if (schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNCASNAP)) {
				schedules[i].tasks.clear();				
				// A side BAS id of -1 means no snapshot on that side, so nothing is prepared for
				// it.
				if (mirror_snap_bas_id[i][0]!=-1) {
					mirror_belongBATs[i][0] = new ArrayList();
					long[] rc = makeAsyncBATReady(device, mirror_snap_bas_id[i][0], mirror_belongBATs[i][0], false);
					mirror_snap_sas_id[i][0] = rc[0];
					mirror_snap_bat_id[i][0] = rc[1];
					// A missing purge id (-1) is replaced by 0 before it is passed to
					// setBASActive.
					src_snap_purge_id[i] = device.getBASPurgeID_raw(mirror_snap_sas_id[i][0], mirror_snap_bas_id[i][0]);
					if (src_snap_purge_id[i] == -1) src_snap_purge_id[i]=0;
					Iterator iii = mirror_belongBATs[i][0].iterator();
					while (iii.hasNext()) {
						byte[] batdata = (byte[])iii.next();
						long batid = Tool.getLong(batdata, BAT_DATA_BAT_UID, 8);
						try {
							String n = device.getBATLabel_raw(mirror_snap_sas_id[i][0], mirror_snap_bas_id[i][0], batid, true);
							// Task strings carry the side as a prefix, "0:" source and "1:"
							// destination, which async_snapshot_close uses when removing them.
							if (n.equals(Long.toHexString(schedules[0].group))){
								schedules[i].tasks.add("0:"+batid);
							}
						}catch (Exception e) {
							log.debug("getBATLabel_raw error On BAT:" + Long.toHexString(batid), e);
						}
					}		
				}
				if (mirror_snap_bas_id[i][1]!=-1) {
					mirror_belongBATs[i][1] = new ArrayList();
					long[] rc = makeAsyncBATReady(targetDevice, mirror_snap_bas_id[i][1], mirror_belongBATs[i][1], false);
					mirror_snap_sas_id[i][1] = rc[0];
					mirror_snap_bat_id[i][1] = rc[1];
					dst_snap_purge_id[i] = targetDevice.getBASPurgeID_raw(mirror_snap_sas_id[i][1], mirror_snap_bas_id[i][1]);
					if (dst_snap_purge_id[i] == -1) dst_snap_purge_id[i]=0;
					Iterator iii = mirror_belongBATs[i][1].iterator();
					while (iii.hasNext()) {
						byte[] batdata = (byte[])iii.next();
						long batid = Tool.getLong(batdata, BAT_DATA_BAT_UID, 8);
						try {
							String n = targetDevice.getBATLabel_raw(mirror_snap_sas_id[i][1], mirror_snap_bas_id[i][1], batid, true);
							if (n.equals(Long.toHexString(schedules[0].group))) {
								schedules[i].tasks.add("1:"+batid);
							}
						}catch (Exception e) {
							log.debug("getBATLabel_raw error On BAT:" + Long.toHexString(batid), e);
						}
					}					
				}
			}
		}
		
		try {
			// If locking throws, the finally below still runs with handles as left by that
			// failure.
			handles = lock_vol_mirror(snap, disk_src_sms, ((Rule)schedules[0].rules.get(0)).name);
			
			for (int i=0;i < schedules.length; i++) {
				device.deviceID = device.uid = Integer.parseInt(schedules[i].targetAuth.id);
				Device targetDevice = rDevice[i]==null?device:rDevice[i];
				
				log.debug("INactive src aync_batid");
				// Activation returns the active BAT id, which replaces the prepared id in slot 1
				// of the pair.
				src_async_id[i][1] = device.setBASActive( src_async_id[i][0], mirror_src_async_bas_id[i], 0, 0);
				log.debug("OUTactive src aync_batid:"+Long.toHexString(src_async_id[i][1]));
				
				log.debug("INactive dst aync_batid");
				dst_async_id[i][1] = targetDevice.setBASActive( dst_async_id[i][0], mirror_dst_async_bas_id[i], 0, 0);
				log.debug("OUTactive dst aync_batid:"+Long.toHexString(dst_async_id[i][1]));
				
				if (schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNCASNAP)) {
					if (mirror_snap_bas_id[i][0]!=-1) {
						log.debug("INactive src aync_snap_batid");
						mirror_snap_bat_id[i][0] = device.setBASActive( mirror_snap_sas_id[i][0], mirror_snap_bas_id[i][0], 0, src_snap_purge_id[i]);
						log.debug("OUTactive src aync_snap_batid:"+Long.toHexString(mirror_snap_bat_id[i][0]));
						// Only a side that was activated gets a replacement BAT later in
						// async_snapshot_close.
						mirror_createNewBAT[i][0] = true;
						try {
							long idx = server.evtMgr.issueEvent(1, 
										"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
										"SS ID:"+Long.toHexString(mirror_snap_bas_id[i][0]) + " Take SI ID:"+Long.toHexString(mirror_snap_bat_id[i][0]));
							server.issueNewEvent(idx);		
						}catch(Exception e) {
							log.debug("",e);
						}
					}
					if (mirror_snap_bas_id[i][1]!=-1) {
						log.debug("INactive dst aync_snap_batid");
						mirror_snap_bat_id[i][1] = targetDevice.setBASActive( mirror_snap_sas_id[i][1], mirror_snap_bas_id[i][1], 0, dst_snap_purge_id[i]);
						log.debug("OUTactive dst aync_snap_batid:"+Long.toHexString(mirror_snap_bat_id[i][1]));
						mirror_createNewBAT[i][1] = true;
						try {
							long idx = server.evtMgr.issueEvent(1, 
										"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
										"SS ID:"+Long.toHexString(mirror_snap_bas_id[i][1]) + " Take SI ID:"+Long.toHexString(mirror_snap_bat_id[i][1]));
							server.issueNewEvent(idx);		
						}catch(Exception e) {
							log.debug("",e);
						}
					}
				}
				
				// The source SMP is switched to async with the freshly activated source BAT, and
				// then both sides' BAS and BAT ids are synced, on the remote agent too when there
				// is one.
				device.asyncExistingSMP(0, mirror_src_sms_id[i], mirror_smp_id[i], src_async_id[i][1]);
				device.getAgent().syncSMP(0, mirror_smp_id[i], 
					mirror_src_async_bas_id[i], src_async_id[i][1], 
					mirror_dst_async_bas_id[i], dst_async_id[i][1], 
					device.uid);
				if (rDevice[i]!=null)
					rDevice[i].getAgent().syncSMP(0, mirror_smp_id[i], 
							mirror_src_async_bas_id[i], src_async_id[i][1], 
							mirror_dst_async_bas_id[i], dst_async_id[i][1], 
							rDevice[i].uid);
				
				
	            try {
					long idx = server.evtMgr.issueEvent(9, 
							"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name + " " +
							"VP ID:"+Long.toHexString(mirror_smp_id[i]) + " " +
							"VS ID:"+Long.toHexString(mirror_src_sms_id[i]) + " Start Async");
					server.issueNewEvent(idx);		
	            }catch(Exception xe) {
	            	log.debug("",xe);
	            }
			}			
		}finally{
			unLock_vol_mirror(snap, disk_src_sms, handles, ((Rule)schedules[0].rules.get(0)).name);
		}
		// Labelling happens after unlock; it uses the same group and rule-name labels as
		// makeSnapshot_EI2 and records the new BATs as side-prefixed tasks.
		if (schedules[0].bu_type.equals(ScheduleThread.TYPE_STARTSYNCASNAP)) {
			for (int i=0;i < schedules.length; i++) {
				device.deviceID = device.uid = Integer.parseInt(schedules[i].targetAuth.id);
				Device targetDevice = rDevice[i]==null?device:rDevice[i];
				
				if (mirror_snap_bas_id[i][0]!=-1) {
					device.setBATLabel_raw(mirror_snap_sas_id[i][0], mirror_snap_bas_id[i][0], mirror_snap_bat_id[i][0], true, Long.toHexString(schedules[0].group));
					device.setBATLabel_raw(mirror_snap_sas_id[i][0], mirror_snap_bas_id[i][0], mirror_snap_bat_id[i][0], false, ((Rule)schedules[0].rules.get(0)).name);
					mirror_snap_bat_data[i][0] = device.getBATData_raw(mirror_snap_sas_id[i][0], mirror_snap_bas_id[i][0], mirror_snap_bat_id[i][0]);
					schedules[i].tasks.add("0:"+mirror_snap_bat_id[i][0]);
				}
				if (mirror_snap_bas_id[i][1]!=-1) {
					targetDevice.setBATLabel_raw(mirror_snap_sas_id[i][1], mirror_snap_bas_id[i][1], mirror_snap_bat_id[i][1], true, Long.toHexString(schedules[0].group));
					targetDevice.setBATLabel_raw(mirror_snap_sas_id[i][1], mirror_snap_bas_id[i][1], mirror_snap_bat_id[i][1], false, ((Rule)schedules[0].rules.get(0)).name);
					mirror_snap_bat_data[i][1] = targetDevice.getBATData_raw(mirror_snap_sas_id[i][1], mirror_snap_bas_id[i][1], mirror_snap_bat_id[i][1]);
					schedules[i].tasks.add("1:"+mirror_snap_bat_id[i][1]);
				}
			}
		}
	}
	
	private void startSplit(SnapshotCmd snap, SnapVol[] disk_src_sms, int split_time[])
		throws AgentException, IOException, DBFlushException, SnapshotException, EIException {

	}

	/**
	 * Starts sync on each valid pair, then, if any follow-up schedule exists for the group, waits
	 * as its first rule asks and splits every pair under the volume locks.
	 */
	private void startSync(SnapshotCmd snap, SnapVol[] disk_src_sms, int[] split_time) 
		throws AgentException, EIException, IOException, DBFlushException, SnapshotException {
		
		byte[][] handles=null;
		ArrayList thenSchedules = server.scheduleThread.getMirrorThenSchedules(schedules[0].group);

		for (int i=0;i < schedules.length; i++) {
			device.deviceID = device.uid = Integer.parseInt(schedules[i].targetAuth.id);
			// A pair is skipped when its split time is 0, when its destination is 0, or when the
			// follow-up rule's every_time is 0; skipped pairs only raise an event.
			if (split_time[i] ==0 || mirror_dst_sms_id[i]==0 ||
					(thenSchedules.size() != 0 && 
					 (thenSchedules.size() > 0 && ((Rule)((Schedule)thenSchedules.get(0)).rules.get(0)).every_time ==0))) {
				String reason = " Task Abort for invalid config";
				if (split_time[i] ==0)
					reason = " Task Abort for Still Sync";
				else 
				if (mirror_dst_sms_id[i]==0)
					reason = " Task Abort for broken pair";
				try {
					log.debug("smp sync"+reason);
					long idx = server.evtMgr.issueEvent(7, 
								"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name + " " +
								"VP ID:"+Long.toHexString(mirror_smp_id[i])
								+reason);
					server.issueNewEvent(idx);		
				}catch(Exception e) {
					log.debug("",e);
				}
			}else{
				device.syncExistingSMP(0, mirror_src_sms_id[i], mirror_smp_id[i]);
				 try {
					long idx = server.evtMgr.issueEvent(4, 
								"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name + " " +
								"VP ID:"+Long.toHexString(mirror_smp_id[i]) + " " +
								"VS ID:"+Long.toHexString(mirror_src_sms_id[i]) + " Start Sync");
					server.issueNewEvent(idx);		
				}catch(Exception xe) {
				}
			}
		}				

		// All entries start false, so pairs split with splitOffSMP unless the zero-wait case sets
		// them.
		boolean syncwithsplit[] = new boolean[schedules.length];
		if (thenSchedules.size() > 0) {
			int wait_time = ((Rule)((Schedule)thenSchedules.get(0)).rules.get(0)).every_time;
			// A positive every_time is a wait in seconds, for example 30 sleeps 30000 ms before
			// splitting.
			if (wait_time > 0) {
				try { 
					log.debug("wait to split after time:"+wait_time);
					Thread.currentThread().sleep(wait_time*1000);				
				}catch(Exception ex) {
					log.debug("",ex);
				}
			}else
			if (wait_time == -1){
				log.debug("wait to split after sync complete");
				boolean wait = true;
				while(wait) {
					wait = false;
					for (int i=0;i < schedules.length; i++) {
						device.deviceID = device.uid = Integer.parseInt(schedules[i].targetAuth.id);
						try {
							updateSMPData(device, mirror_src_sms_id[i], mirror_smp_id[i], mirror_smp_data[i]);

							if (!isSMPSyncComplete(mirror_smp_data[i])) {
								wait = true;
								break;
							}
						}catch(Exception ex) {
							log.debug("",ex);
						}

					}
					if (wait) {
						try {
							Thread.currentThread().sleep(10*1000);				
						}catch(Exception e) {}
					}
				}
			}else
			if (wait_time==0){
				log.debug("sync with split");
				for (int i=0;i < schedules.length; i++) {
					if (split_time[i] !=0) {
						syncwithsplit[i] = true;
					}else {
						syncwithsplit[i] = false;
					}
				}
			}			
			try {
				handles = lock_vol_mirror(snap, disk_src_sms, ((Rule)schedules[0].rules.get(0)).name);
				for (int i=0;i < schedules.length; i++) {
					device.deviceID = device.uid = Integer.parseInt(schedules[i].targetAuth.id);
					// The split stage runs for every schedule, including pairs skipped above.
					if (syncwithsplit[i]) {
						device.startSyncSplitExistingSMP(0, mirror_src_sms_id[i], mirror_smp_id[i]);
					}else					
						device.splitOffSMP(0, mirror_src_sms_id[i], mirror_smp_id[i]);
					
		            try {
						// Event code 6 marks sync plus split and 5 marks a plain split.
						long idx = server.evtMgr.issueEvent(wait_time==0? 6:5, 
								"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name + " " +
								"VP ID:"+Long.toHexString(mirror_smp_id[i]) + " " +
								"VS ID:"+Long.toHexString(mirror_src_sms_id[i]) + (wait_time==0? " Sync+Split":" Split"));
						server.issueNewEvent(idx);		
		            }catch(Exception xe) {
		            }
				}
			}finally {
				unLock_vol_mirror(snap, disk_src_sms, handles, ((Rule)schedules[0].rules.get(0)).name);
			}
		}
	}

	/**
	 * Starts a copy on every pair while all source volumes are locked, with one event per pair.
	 */
	private void startVolCopy(SnapshotCmd snap, SnapVol[] disk_src_sms)
		throws AgentException, IOException, DBFlushException, SnapshotException, EIException {
		byte[][] handles=null;
		try{
			handles = lock_vol_mirror(snap, disk_src_sms, ((Rule)schedules[0].rules.get(0)).name);
			for (int i=0;i < schedules.length; i++) {
				device.deviceID = device.uid = Integer.parseInt(schedules[i].targetAuth.id);
				
				device.startCopySMP(0, mirror_src_sms_id[i], mirror_smp_id[i]);
	            try {
					long idx = server.evtMgr.issueEvent(8, 
							"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name + " " +
							"VP ID:"+Long.toHexString(mirror_smp_id[i]) + " " +
							"VS ID:"+Long.toHexString(mirror_src_sms_id[i]) + " Start Copy");
					server.issueNewEvent(idx);		
	            }catch(Exception xe) {
	            }
			}
		}finally {
			unLock_vol_mirror(snap, disk_src_sms, handles, ((Rule)schedules[0].rules.get(0)).name);
		}
	}
	
 	/**
 	 * Returns {SAS uid, BAT uid}. It keeps a never-activated BAT of the BAS (the last one found
 	 * wins) and creates one if none exists. When needDelOld is set, it deletes every activated
 	 * BAT.
 	 */
 	private long[] makeAsyncBATReady(Device device, long basUid, ArrayList batdata_list, boolean needDelOld)
		throws IOException, EIException, AgentException
	{ 
		long rc[] = new long[2]; 
     	rc[0] = 0;
     	rc[1] = 0;
		byte[] bas_data = device.getBASData_raw(0, basUid);
	 	rc[0] = Tool.getLong(bas_data, BAS_DATA_SAS_UID, 8);
     	
	 	ArrayList bat_datas = device.GatherBATs_raw(rc[0], basUid);
	 	// The caller's list receives every gathered record, including ones deleted just below.
	 	if (batdata_list != null)
	 		batdata_list.addAll(bat_datas);
	 	Iterator i = bat_datas.iterator();
     	while (i.hasNext()){
     		byte[] rawData = (byte[])i.next();
     		if (Tool.getInt(rawData, BAT_DATA_ACTTIME, 4) == 0)
     			rc[1] = Tool.getLong(rawData, BAT_DATA_BAT_UID, 8);
     		else
     			if (needDelOld) device.deleteBAT_raw(rawData);
     	}
     	if (rc[1] != 0) return rc;
     	
     	// Busy status 1 is retried every 1.5 seconds without limit.
     	do { 
			try { 
				rc[1] = Tool.getLong(device.createAndGetBAT_raw(basUid, 0), BAT_DATA_BAT_UID, 8);
			}catch(EIException e) {
				if (e.status == 0x01) {
					try { 
						Thread.currentThread().sleep(1500);
					}catch(InterruptedException e1) {}
					continue;
				}
				throw e;
			}
			break;
		} while(true);

		log.debug("makeAsyncBATReady create new batid:"+Long.toHexString(rc[1]));
     	
     	return rc;
	}
	
	/**
	 * Takes the schedule thread's volume lock for all source volumes, then host-locks each found
	 * disk in turn, retrying the busy status; returns the handles indexed like disk_src_sms.
	 */
	private byte[][] lock_vol_mirror(SnapshotCmd snap, SnapVol[] disk_src_sms, String scheduleName) 
		throws AgentException, IOException, DBFlushException, SnapshotException {
		byte[][] handles = new byte[disk_src_sms.length][];
		int[] ldid = new int[disk_src_sms.length];
		int[] ldtag = new int[disk_src_sms.length];
		// Missing disks are passed as ld id and tag 0, so the array lines up with the one
		// unLock_vol_mirror builds.
		for (int i=0; i < disk_src_sms.length; i++) {
			if (disk_src_sms[i] != null){
				ldid[i]= disk_src_sms[i].getLdLvId();
				ldtag[i]= disk_src_sms[i].getPartTag();
			}else {
				ldid[i]=0;
				ldtag[i]=0;
			}
		}
		server.scheduleThread.lockLockVol(ldid, ldtag, this, scheduleName);
		for (int i=0; i < disk_src_sms.length; i++) {
			device.deviceID = device.uid = Integer.parseInt(schedules[i].targetAuth.id);
			if (disk_src_sms[i] != null) {
				boolean retry;
				do {
					retry=false;
					try {
						log.debug("INlockHostLunBySrcSMSid:"+Long.toHexString(mirror_src_sms_id[i]));
						// Mirror locks pass mode value 3, where the snapshot paths pass 1.
						handles[i] = snap.lockHostLunByDisk( disk_src_sms[i].getLdLvId(), disk_src_sms[i].getPartTag(),
								disk_src_sms[i].getPhysicalDiskNum(), 3);
						log.debug("OUTlockHostLunBySrcSMSid:"+Long.toHexString(mirror_src_sms_id[i]));
					}catch (SnapshotException e){
						String msg=null;
						if ((e.status & 0xffff) == 0xfffe) {
							msg=" Lock Failed" ;
						}else
						if ((e.status & 0xffff) == 0xfffd) {
							msg=" Flush Failed" ;
						}else
						if ((e.status & 0xffff) == 0xfffb) {
							msg=" Flush Timeout" ;
						}else
						if ((e.status & 0xffff) == 0xfffc) {
							try {
								log.debug("lockHostLunBySMS wait and retry...");
								Thread.currentThread().sleep(5000);
								retry=true;continue;
							}catch (Exception e1) {
							}
						}
						if (msg != null) {
							log.debug("Src SMS:0x" + Long.toHexString(mirror_src_sms_id[i]) + msg);
							try {
								long idx = server.evtMgr.issueEvent(7, 
											"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
											"VS ID:"+Long.toHexString(mirror_src_sms_id[i]) + msg);
								server.issueNewEvent(idx);		
							}catch(Exception xe) {
							}
						}
						throw e;
					}catch (DBFlushException e) {
						String msg = " DB Lock Error for " +e.getErrorStr();
						log.debug("Src SMS:0x" + Long.toHexString(mirror_src_sms_id[i]) + msg);
						try {
							long idx = server.evtMgr.issueEvent(7, 
										"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
										"VS ID:"+Long.toHexString(mirror_src_sms_id[i]) + msg);
							server.issueNewEvent(idx);		
						}catch(Exception xe) {
						}
						throw e;
					}
				}while(retry);				
				if (handles == null) 
					log.debug("lock smsid:"+Long.toHexString(mirror_src_sms_id[i])+" failed on vol not init");
				else
					log.debug("lock smsid:"+Long.toHexString(mirror_src_sms_id[i])+" handles:"+handles.length);
			}
		}
		return handles;
	}
	/**
	 * Counterpart of lock_vol_mirror: it rebuilds the same ld id and tag arrays, so the same
	 * volume-lock keys are released.
	 */
	private void unLock_vol_mirror(SnapshotCmd snap, SnapVol[] disk_src_sms, byte[][] handles, String scheduleName) 
		throws AgentException, IOException {
		int[] ldid = new int[disk_src_sms.length];
		int[] ldtag = new int[disk_src_sms.length];
		for (int i=0; i < disk_src_sms.length; i++) {
			if (disk_src_sms[i] != null){
				ldid[i]= disk_src_sms[i].getLdLvId();
				ldtag[i]= disk_src_sms[i].getPartTag();
			}else {
				ldid[i]=0;
				ldtag[i]=0;
			}
		}
		try {
			for (int i=0; i < disk_src_sms.length; i++) {
				if (disk_src_sms[i] != null) {
					try {
						log.debug("INUnLockHostLunBySrcSMSid:"+Long.toHexString(mirror_src_sms_id[i]));						
						// A missing handle becomes a 4-byte placeholder so the unlock call still
						// runs for that disk.
						if (handles[i] == null) 
							handles[i] = new byte[4];
						snap.unLockHostLunByDisk( ldid[i], ldtag[i], disk_src_sms[i].getPhysicalDiskNum(), handles[i] );
						log.debug("OUTUnLockHostLunBySrcSMSid:"+Long.toHexString(mirror_src_sms_id[i]));
					}catch(SnapshotException e) {
						String msg = null;
						if ((e.status & 0xffff) == 0xfffb) {
							msg = " UnLock Flush Timeout" ;
						}
						if (msg != null) {
							log.debug("Src SMS:0x" + Long.toHexString(mirror_src_sms_id[i]) + msg);
							try {
								long idx = server.evtMgr.issueEvent(7, 
											"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
											"VS ID:"+Long.toHexString(mirror_src_sms_id[i]) + msg);
								server.issueNewEvent(idx);		
							}catch(Exception xe) {
							}
						}
					}catch (DBFlushException e) {
						String msg = " DB UnLock Error for "+e.getErrorStr();
						log.debug("Src SMS:0x" + Long.toHexString(mirror_src_sms_id[i]) + msg);
						try {
							long idx = server.evtMgr.issueEvent(7, 
										"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
										"VS ID:"+Long.toHexString(mirror_src_sms_id[i]) + msg);
							server.issueNewEvent(idx);		
						}catch(Exception xe) {
						}
					}
				}
			}
		}finally {
			// Released even when a per-disk unlock throws something unexpected.
			server.scheduleThread.unLockLockVol(ldid, ldtag, this, scheduleName);
		}
	}
	/**
	 * Deletes each given BAT on the local device and drops its decimal id from schedule index's
	 * tasks, then creates a replacement empty BAT when createNewBAT[index] allows.
	 */
	public void snapshot_close(ArrayList prune_bats, int index)
			throws AgentException {
		Iterator i = prune_bats.iterator();
		while (i.hasNext()) {
			byte[] bat_data = (byte[])i.next();
			log.debug("IN deleteBAT:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)));			
			do { 
				try { 
					device.deleteBAT_raw(bat_data);
					schedules[index].tasks.remove(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)+"");
					try {
						long idx = server.evtMgr.issueEvent(2, 
									"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
									"SS ID:"+Long.toHexString(snap_bas_id[index]) + " Del SI ID:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8))+" Successful");
						server.issueNewEvent(idx);		
					}catch(Exception e) {
						log.debug("",e);
					}
				}catch(EIException e) {
					// Status 1 retries the same BAT every 3.5 seconds without limit.
					if (e.status == 0x01) { 
						try { 
							Thread.currentThread().sleep(3500);
						}catch(InterruptedException e1) {}
						continue;
					}
					// Any other failure raises an event and moves on to the next BAT, leaving the
					// failed one in place and in the task list.
					log.debug("",e);
					try {
						long idx = server.evtMgr.issueEvent(3, 
									"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
									"SS ID:"+Long.toHexString(snap_bas_id[index]) + " Del SI ID:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8))+" Failed");
						server.issueNewEvent(idx);		
					}catch(Exception ex) {
						log.debug("",ex);
					}
				}
				log.debug("OUT deleteBAT:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)));			
				break;
			} while(true);
		}
		
		// Replacement creation errors are reported as an event rather than thrown.
		if (createNewBAT[index]) { 
			try { 
				log.debug("Snapshot Set:0x" + Long.toHexString(snap_bas_id[index]) + " Create new BAT");
				byte[] bat_data=null;
				do { 
					try { 
						bat_data = device.createAndGetBAT_raw(snap_bas_id[index], 0); 
					}catch(EIException e) {
						if (e.status == 0x01) { 
							try { 
								Thread.currentThread().sleep(3500);
							}catch(InterruptedException e1) {}
							continue;
						}
						throw e;
					}
					break;
				} while(true);
				log.debug("New empty BATid:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)));			
			}catch(Exception e) {
				log.debug("",e);
				try {
					long idx = server.evtMgr.issueEvent(3, 
								"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
								"SS ID:"+Long.toHexString(snap_bas_id[index]) + " Create Snapshot Failed");
					server.issueNewEvent(idx);		
				}catch(Exception xe) {
					log.debug("",xe);
				}
			} 
		}
	}
	
	/**
	 * Same pruning as snapshot_close, for mirror side index (0 source, 1 destination) of schedule
	 * sIndex on the given device, removing side-prefixed task ids.
	 */
	public void async_snapshot_close(ArrayList prune_bats, int index, int sIndex, Device selDevice)
			throws AgentException {
		Iterator i = prune_bats.iterator();
		while (i.hasNext()) {
			byte[] bat_data = (byte[])i.next();
			log.debug("IN deleteBAT:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)));			
			do { 
				try { 
					selDevice.deleteBAT_raw(bat_data);
					schedules[sIndex].tasks.remove(index+":"+Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8));
					try {
						long idx = server.evtMgr.issueEvent(2, 
									"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
									"SS ID:"+Long.toHexString(mirror_snap_bas_id[sIndex][index]) + " Del SI ID:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8))+" Successful");
						server.issueNewEvent(idx);		
					}catch(Exception e) {
						log.debug("",e);
					}
				}catch(EIException e) {
					if (e.status == 0x01) { 
						try { 
							Thread.currentThread().sleep(3500);
						}catch(InterruptedException e1) {}
						continue;
					}
					log.debug("",e);
					try {
						long idx = server.evtMgr.issueEvent(3, 
									"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
									"SS ID:"+Long.toHexString(mirror_snap_bas_id[sIndex][index]) + " Del SI ID:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8))+" Failed");
						server.issueNewEvent(idx);		
					}catch(Exception ex) {
						log.debug("",ex);
					}
				}
				log.debug("OUT deleteBAT:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)));			
				break;
			} while(true);
		}
		
		try {
			// A side without a snapshot BAS (-1) never gets a replacement BAT.
			if (mirror_snap_bas_id[sIndex][index]==-1) return;
		
			if (mirror_createNewBAT[sIndex][index]) { 
				log.debug("Snapshot Set:0x" + Long.toHexString(mirror_snap_bas_id[sIndex][index]) + " Create new BAT");
				byte[] bat_data=null;
				do { 
					try { 
						bat_data = selDevice.createAndGetBAT_raw(mirror_snap_bas_id[sIndex][index], 0); 
					}catch(EIException e) {
						if (e.status == 0x01) { 
							try { 
								Thread.currentThread().sleep(3500);
							}catch(InterruptedException e1) {}
							continue;
						}
						throw e;
					}
					break;
				} while(true);
				log.debug("New empty BATid:"+Long.toHexString(Tool.getLong(bat_data, BAT_DATA_BAT_UID, 8)));			
			}
		}catch(Exception e) {
			log.debug("",e);
			try {
				long idx = server.evtMgr.issueEvent(3, 
							"Schedule Name:" + ((Rule)schedules[0].rules.get(0)).name+" " +
							"SS ID:"+Long.toHexString(mirror_snap_bas_id[sIndex][index]) + " Create Snapshot Failed");
				server.issueNewEvent(idx);		
			}catch(Exception xe) {
				log.debug("",xe);
			}
		}
	}
	
	/**
	 * Undoes a single snapshot by the snapshot string. For the backup-agent form it removes the
	 * drive path and unmaps and deletes the BAT; for VSS it deletes the VSS snapshot. Errors are
	 * logged and both connections are always released.
	 */
	public void close() {
		try {		
			if (snapshot_str.indexOf("backupagent") >=0) {
				SnapshotCmd snap = new SnapshotCmd( device.getAgent() );

				log.debug("remove drive letter");
				snap.removePath(snap_volName, null);
				
				int handle=0;
				byte[] handles=null;
				try {
					log.debug("lock vol:"+snap_volName);
					// Lock failure is ignored, leaving handle 0 for the dismount.
					handles = snap.lockVol( snap_volName, 0, 0, 1 );
					handle = Tool.getInt(handles, 0, 4);
				}catch (Exception e) {
					
				}
				log.debug("dismount vol:"+snap_volName);
				snap.dismount( snap_volName, handle );
								
				log.debug("del new mapping chl:"+map_logicalChl+" scsiid:"+map_scsiid+" lunNo:"+map_lunNo);
				// Clears the LUN slot chosen by makeSnapshot_EI, using the saved channel, SCSI id
				// and LUN.
				device.setHostLun(map_logicalChl, map_scsiid, map_lunNo, 0, -1, 0, 0);
				

				try {
					log.debug("unlock vol:"+snap_volName);
					snap.unlockVol( snap_volName, 0, 0, handles );
				}catch (Exception e) {
					
				}

				log.debug("del snapshot bat IN:"+Long.toHexString(snap_bat_id[0]));			
				// Deletes the BAT activated for this snapshot, retrying busy status 1 every 3.5
				// seconds.
				do {
					try {
						device.deleteBAT_raw( snap_bat_data[0] );
					}catch(EIException e) {
						if (e.status == 0x01) { 
							try { 
								Thread.currentThread().sleep(3500);
							}catch(InterruptedException e1) {}
							continue;
						}
						throw e;
					}
					log.debug("del snapshot bat OUT:"+Long.toHexString(snap_bat_id[0]));			
					break;
				}while(true);
				
				log.debug("scan bus");
				// Rescan so the host drops the removed LUN.
				device.getAgent().scanScsiBus();
			}else
			if (snapshot_str.indexOf("vss")>=0) {
				SnapshotCmd snap = new SnapshotCmd( agent );
				snap.vssDelSnap(snapVss);
			}
		}catch(Exception e) {
			log.debug("",e);
		}finally{
			// Each close is guarded separately, so a null or failing device still lets the agent
			// close; both fields are cleared afterward.
			try {
				device.close();
			}catch(Exception e) {
				
			}
			try {
				agent.close();
			}catch(Exception e) {
				
			}
			agent = null;
			device = null;			
		}
	}
	
	/**
	 * Returns {total BATs, activated BATs} for belongBATs[index], counting a BAT as activated when
	 * its 4-byte value at 40 is non-zero; for example, values 0, 5 and 9 give {3, 2}.
	 */
	public int[] BASHasBATACount_raw(int index) {
		int[] rc = {0, 0};
		rc[0] = belongBATs[index].size();
		Iterator i = belongBATs[index].iterator();
		while (i.hasNext()){
			byte[] rawData = (byte[])i.next();
			if (Tool.getInt(rawData, 40, 4) != 0)
				rc[1]+=1;
		}
		return rc;
	}
	/**
	 * Returns the uid of the first BAT whose value at 40 is zero, or 0 when every BAT has been
	 * activated or the list is empty.
	 */
	public long BASHasEmptyBAT_raw(int index) {
		long BATUid=0;
		Iterator i = belongBATs[index].iterator();
		while (i.hasNext()){
			byte[] rawData = (byte[])i.next();
			BATUid = Tool.getLong(rawData, BAT_DATA_BAT_UID, 8);
			if (Tool.getInt(rawData, 40, 4) == 0)
				return BATUid;
		}
		return 0;
	}
	/**
	 * Ownership holds when checkCluster succeeds or fails with one of the two listed status codes;
	 * any other failure means not owner.
	 */
	public boolean isDiskOwner(SnapshotCmd snap, int diskNo) {
		try{
			snap.checkCluster(diskNo);
		}catch (SnapshotException ex) {
			log.debug("",ex);
			if (ex.status != 65524 &&
				ex.status != 65526){
				return false;
			}
		}catch (Exception ex) {
			log.debug("",ex);
			return false;
		}
		return true;
	}
	/**
	 * Complete means a non-zero 4-byte value at 52 and bit value 4 clear in the 2-byte field at
	 * 34.
	 */
	public boolean isSMPSyncComplete(byte[] smpData) {
		return Tool.getInt(smpData, 52, 4) != 0 && ((Tool.getInt(smpData, 34, 2)&4) ==0);
	}
}
