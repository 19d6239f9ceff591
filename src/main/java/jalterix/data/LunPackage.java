/*
 * Holds one host-mapping entry in one of three shapes chosen by the constructor: a plain LUN
 * mapping of a volume partition to a channel, SCSI id and LUN; a TYPE_WWN entry pairing a hex host
 * id with a name; or a filter that combines both with a mask and mode bits. The type decides which
 * getters report data and which return -1 or null. Host ids and masks are stored upper case and
 * left-padded with zeros to 16 hex digits. isSameSetting compares two LUN or two filter entries
 * field by field.
 */
package jalterix.data;

public class LunPackage{
	public final static int TYPE_LUN = 0;
	public final static int TYPE_WWN = 1;
	public final static int TYPE_FILTER = 2;

	/**
	 * Fields a constructor leaves alone keep these -1 or null defaults.
	 */
	int chlNum = -1;
	int scsiid = -1;
	int type = -1;
	int lvId = -1;
	int partitionNo = -1;
	long snapshotLVolId = -1;
	int mode = -1;
	int lunNo = -1;
	String hostId = null;
	String idMask = null;
	String name = null;
	int entryIndex = -1;

	boolean isDataServiceAlloc = false;

	public LunPackage(int logicalVolumeId, int partitionNo,int chl,int scsiid,int lunNo,int entryIndex){
		this.type = TYPE_LUN;
		this.lvId = logicalVolumeId;
		this.partitionNo = partitionNo;
		this.lunNo = lunNo;
		this.chlNum = chl;
		this.scsiid = scsiid;
		this.entryIndex = entryIndex;
	}

	public LunPackage(String id, StringBuffer name,int entryIndex){
		this.type = TYPE_WWN;
		this.hostId = id.toUpperCase();
		this.entryIndex = entryIndex;
		// Ids shorter than 16 characters take the last 16 of sixteen zeros plus the id, so "abc"
		// becomes "0000000000000ABC"; longer ids are kept whole.
		if(this.hostId.length() < 16)
			this.hostId = ("0000000000000000"
				 + this.hostId)
				 .substring(this.hostId.length(),
						 16 + this.hostId.length());
		this.name = name.toString().trim();
	}

	public LunPackage(int logicalVolumeId,
			int partitionNo,
			long snapshotLVolId,
			int chl,
			int scsiid,
			int lunNo,
			int mode,
			String id,
			String mask,
			StringBuffer name,
			int entryIndex,
			boolean isDataServiceAlloc){

		this.type = TYPE_FILTER;
		this.lvId = logicalVolumeId;
		this.partitionNo = partitionNo;
		this.snapshotLVolId = snapshotLVolId;
		this.mode = mode;
		this.hostId = id.toUpperCase();
		this.lunNo = lunNo;
		this.chlNum = chl;
		this.scsiid = scsiid;
		this.entryIndex = entryIndex;
		if(this.hostId.length() < 16)
			this.hostId = ("0000000000000000"
				 + this.hostId)
				 .substring(this.hostId.length(),
						 16 + this.hostId.length());

		// A null mask or the single string "0" leaves idMask null, which getIdMask reports as
		// sixteen F digits.
		if(mask != null && !mask.equals("0")){
			this.idMask = mask.toUpperCase();
			if(this.idMask.length() < 16)
				this.idMask = ("0000000000000000"
					 + this.idMask)
					 .substring(this.idMask.length(),
							 16 + this.idMask.length());
		}

		// name may be null here, unlike in the TYPE_WWN constructor, which throws on null.
		if(name != null)
			this.name = name.toString().trim();
		this.isDataServiceAlloc = isDataServiceAlloc;
	}

	public int getPackageType(){
		return this.type;
	}

	public int getEntryIndex(){
		return this.entryIndex;
	}

	public int getLogicalVolumeId(){

		if(this.type == TYPE_WWN)
			return -1;

		return this.lvId;
	}

	public boolean isDataServiceAlloc(){
		return isDataServiceAlloc;
	}

	public int getPartitionNo(){
		if(this.type == TYPE_WWN)
			return -1;

		return this.partitionNo;
	}

	public int getLunNo(){
		return this.lunNo;
	}

	public int getLogicalChlNum(){
		return this.chlNum;
	}

	public int getScsiID(){
		return this.scsiid;
	}

	public String getHostId(){
		if(this.type == TYPE_LUN)
			return null;

		return this.hostId;
	}

	public String getName(){
		if(this.type == TYPE_LUN)
			return null;

		return this.name;
	}

	public long getSnapshotLVolId(){
		if(this.type != TYPE_FILTER)
			return -1;

		return this.snapshotLVolId;
	}

	public int getIncludeMode(){
		if(this.type != TYPE_FILTER)
			return -1;

		// Bit 1 of mode is the include flag and bit 2 the protect flag, each returned as 0 or 1
		// and set by setMode.
		return (this.mode & 2) >> 1;
	}

	public int getProtectMode(){
		if(this.type != TYPE_FILTER)
			return -1;

		return (this.mode & 4) >> 2;
	}

	public String getIdMask(){
		return (this.idMask == null) ? "FFFFFFFFFFFFFFFF" : this.idMask;
	}

	public void setHostID(String id){
		this.hostId = id.toUpperCase();
		if(this.hostId.length() < 16)
			this.hostId = ("0000000000000000"
				 + this.hostId)
				 .substring(this.hostId.length(),
						 16 + this.hostId.length());
	}

	public void setType(int type){
		this.type = type;
	}

	public void setMode(int include,int rw){
		// 0xF9 clears bits 1 and 2 and keeps the others; passing 1 sets a bit and any other value
		// leaves it clear, so include 1 with rw 0 adds only 2.
		this.mode &= 0xF9;

		if(include == 1)
			this.mode |= 2;
		if(rw == 1)
			this.mode |= 4;
	}

	public boolean isSameSetting(LunPackage lun){
		// Only two entries of the same LUN or filter type can match; TYPE_WWN entries and mixed
		// types always give false. Filters also compare the host id and both mode bits, but not
		// the mask, name or snapshot id.
		if(lun.type == this.type && lun.type == TYPE_FILTER){
			if(lun.lvId == this.lvId && lun.chlNum == this.chlNum &&
			   lun.scsiid == this.scsiid && lun.lunNo == this.lunNo &&
			   lun.partitionNo == this.partitionNo && lun.hostId.equals(this.hostId) &&
			   lun.getProtectMode() == this.getProtectMode() &&
			   lun.getIncludeMode() == this.getIncludeMode())
				return true;
			else
				return false;
		}else if(lun.type == this.type && lun.type == TYPE_LUN){
			if(lun.lvId == this.lvId && lun.chlNum == this.chlNum &&
			   lun.scsiid == this.scsiid && lun.lunNo == this.lunNo &&
			   lun.partitionNo == this.partitionNo)
				return true;
			else
				return false;
		}

		return false;
	}

	public int getActualLun(){
		if(this.type != TYPE_LUN)
			return -1;
		
		return -1;
	}

	/**
	 * Check if this lun a wildcard.
	 */
	public boolean isWildcard(){
		// Parsing fails for a null id and for 16-digit values whose top digit is 8 or higher,
		// since these exceed the signed long range; every failure counts as a wildcard, as does an
		// id of all zeros.
		try{
			long hostid = Long.parseLong(hostId,16);
			if(hostid == 0)
				return true;
			else
				return false;
		}catch(Exception e){
			return true;
		}
	}
}
