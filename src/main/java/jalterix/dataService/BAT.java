/*
 * Wraps one BAT record read from a device byte buffer and exposes its fields as IDs, counters,
 * timestamps and status values. The constructor hands the buffer to the base class and then calls
 * mapping, which caches the hex IDs, the index, the group label and the name and comment pulled
 * from the device. Ownership is resolved at call time: getOwnBAS rescans the device's BAS objects,
 * and canDoActive, showBADonGUI, isActive and the LdLv and partition getters all build on that
 * lookup.
 */
package jalterix.dataService;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.EIObject;

import java.util.ArrayList;
import java.util.Date;

public class BAT extends EIObject
{
	String SASid = "";
	String BASid = "";
	String BATid = "";
	int IndexOfBAT;

	public ArrayList backups = new ArrayList();

	String batName = "";
	String batComment = "";
	String groupLabel = "";

	public BAT(byte[] source, Device device) throws AgentException, EIException {
		super(source, 303,
				"dsBAT.def", device);
		// Mapping must run after super so the field reads have the parsed buffer; it also queries
		// the device, so construction can throw AgentException or EIException.
		mapping();
	}

	public BAT mapping() throws AgentException, EIException{
		// u(8) + u(8) + u(4)
		SASid = getSASIdString(); // 16 hex: u(8)
		BASid = getBASIdString(); // 16 hex : u(8)
		BATid = getBATIdString(); // 16 hex : u(8)
		IndexOfBAT = getIndexOfBAT(); //int
		groupLabel = getGroupLabel();
		initNameAndComment();

		return this;
	}

	public boolean isBATBadBlock() {
		// A BAT counts as bad when its BAT entry count and its filled data block count disagree,
		// for example 10 and 9.
		return (getNumOfBATFilled() - getNumOfDataBlockFilled()) != 0;
	}

	/**
	 * Scans every BAT in the same BAS, this one included, and returns true if any bad one was
	 * activated at or after this BAT's activation time.
	 */
	public boolean showBADonGUI() {
		ArrayList batsSameBAS = getOwnBAS().getBelongBAT();
		for(int i=0; i < batsSameBAS.size(); i++){
			BAT bat = (BAT) batsSameBAS.get(i);
			if(bat.isBATBadBlock() && getActActualTime() <= bat.getActActualTime() ){
				return true;
			}
		}
		return false;
	}

	public byte[] getSource() {
		return source;
	}

	public String getGroupLabel() throws AgentException, EIException{
		String ret;
		ret = device.getBATGroupLabel(this);
		return ret;
	}

	public void initNameAndComment() throws AgentException, EIException{
		batName = device.getBASorBATLabel(this, true);
		batComment = device.getBASorBATLabel(this, false);
	}

	public void initName() throws AgentException, EIException{
		batName = device.getBASorBATLabel(this, true);
	}

	public void initComment() throws AgentException, EIException{
		batComment = device.getBASorBATLabel(this, false);
	}

	public void setName(String val) throws AgentException, EIException{
		// Writes the label to the device and then reads it back, so the cached name is whatever
		// the device reports rather than the value passed in.
		device.setBASorBATLabel(this, true, val);
		initName();
	}

	public void setComment(String val) throws AgentException, EIException{
		device.setBASorBATLabel(this, false, val);
		initComment();
	}


    public String getName() {
	    return batName;
    }

    public String getComment() {
	    return batComment;
    }


	/**
	 * Formats the 8-byte ID from byte 7 down to byte 0, two hex digits per byte, giving 16
	 * uppercase characters; if id[7] is 0x1A the string starts with "1A".
	 */
	public String getSASIdString() {
		StringBuffer rc = new StringBuffer();

		byte[] id = getByteValue("SectionAllocationSystemUniqueID");
		for (int i = 7; i >= 0; i--) {
			rc.append(Integer.toHexString((id[i] & 0xF0) >> 4));
			rc.append(Integer.toHexString(id[i] & 0x0F));
		}
		return rc.toString().toUpperCase();
	}

	public long getSASUid() {
		return getLongValue("SectionAllocationSystemUniqueID");
	}

	public String getBATLabel() {

		String ret = "bat";

		return ret;
	}


	public String getBASIdString() {

		StringBuffer rc = new StringBuffer();

		byte[] id = getByteValue("BlockAssociationSystemUniqueID");
		for (int i = 7; i >= 0; i--) {
			rc.append(Integer.toHexString((id[i] & 0xF0) >> 4));
			rc.append(Integer.toHexString(id[i] & 0x0F));
		}
		return rc.toString().toUpperCase();
	}


	public long getBASUid() {
		return getLongValue("BlockAssociationSystemUniqueID");
	}

	public String getBATIdString() {

		StringBuffer rc = new StringBuffer();

		byte[] id = getByteValue("BlockAssociationTableUniqueID");
		for (int i = 7; i >= 0; i--) {
			rc.append(Integer.toHexString((id[i] & 0xF0) >> 4));
			rc.append(Integer.toHexString(id[i] & 0x0F));
		}
		return rc.toString().toUpperCase();
	}

	public long getBATUid() {
		return getLongValue("BlockAssociationTableUniqueID");
	}

	public int getIndexOfBAT() {
		return getIntValue("IndexOfBATInSetOfBATs");
	}


	public long getTotalDataBlockEntrySize() {
		return getLongValue("TotalNumberOfDataBlockEntries");
	}

	public long getNumOfDataBlockFilled() {
		return getLongValue("NumberOfDataBlockEntries");
	}
	public long getNumOfBATFilled() {
		return getLongValue("NumberOfBATEntries");
	}

	public int getActSeqNum() {
		return getIntValue("ActivationSequenceNumber");
	}

	public String getCreateTimeString() {

		boolean schedule = false;
		long time=0;
		String ret;

		// The packed creation time is read as an int and converted to text before the "+" check
		// and parse.
		String str = String.valueOf(getCreateTime());

		if (str.indexOf("+") >0) {
			time = Long.parseLong(str.substring(0, str.length() - 1));
			schedule = true;
		} else
			time = Long.parseLong(str);

		if (time > 0) {
			// Stored times are seconds offset from Device.BASETIME; adding it and multiplying by
			// 1000 gives epoch milliseconds for Date, so a stored 10 becomes (10 + BASETIME) *
			// 1000.
			time = (long)(time + Device.BASETIME)*1000;
			Date d = new Date(time);
			if(schedule) {
				ret = device.DATE_FMT.format(d);
			}
			else {
				ret = device.DATE_FMT.format(d);
			}
		}
		else {
			ret = "Not Created";
		}

		return ret;
	}

	public int getCreateTime() {
		return getIntValue("BATCreationTime");
	}

	/**
	 * With no creation time, the result is bits 5 to 7 of the last-modification value (0x20 gives
	 * 1, 0x40 gives 2). With an all-ones creation time, which as an int is -1, the result is 3
	 * only when those bits equal 1; every other case gives 0.
	 */
	public int getStatus() {
		if (getCreateTime() == 0)
			return (getLastModifyTime() & 0xe0) >> 5 ;
		else if (getCreateTime() == 0xffffffff
				&& ((getLastModifyTime() & 0xe0) >> 5) == 1)
			return 3;
		else
			return 0;
	}

	/**
	 * Reads the same status bits as getStatus, but only while the creation time is 0: 1 means
	 * Creating or Deleting and 2 means Initializing or Merging, chosen by the create flag; any
	 * other value gives an empty string.
	 */
	public String getOpString(boolean create) {
		int status = 0;
		String ret = "";

		long creation = getCreateTime();

		if (creation == 0) {
			status |= (getLastModifyTime() & 0xe0) >> 5;
			switch (status) {
			case 1:
				ret = create?"Creating, " :"Deleting, " ;
				break;
			case 2:
				ret = create?"Initializing, " :"Merging, ";
				break;
			default:
				break;

			}
		}
		return ret;
	}

	public int getCompletePercentage() {
		int p = 0;

		long creation = getCreateTime();

		// The int -1 widens to -1L, so this matches the all-ones creation marker; the percentage
		// is bits 16 to 23 of the last-modification value, so 0x00320000 yields 50.
		if(creation == 0 || creation == -1L) {
		p = (getLastModifyTime() & 0xff0000) >> 16;
		}

		return p;
	}

	public String getActActualTimeString() {

		boolean schedule = false;
		long time=0;
		String ret;

		String str = String.valueOf(getActActualTime());

		if (str.indexOf("+") >0) {
			time = Long.parseLong(str.substring(0, str.length() - 1));
			schedule = true;
		} else
			time = Long.parseLong(str);

		if (time > 0) {
			time = (long)(time + Device.BASETIME)*1000;
			Date d = new Date(time);
			if(schedule) {
				// Only this string and the schedule-time string add the "(Scheduled)" suffix;
				// creation times are formatted without it.
				ret = device.DATE_FMT.format(d) +   "(Scheduled)";
			}
			else {
				ret = device.DATE_FMT.format(d);
			}
		}
		else {
			ret = "Not Actived";
		}

		return ret;
	}

	public int getActActualTime() {
		return getIntValue("BATActivationActualTime");
	}

	public String getActScheduleTimeString() {

		boolean schedule = false;
		long time=0;
		String ret;

		String str = String.valueOf(getActScheduleTime());

		if (str.indexOf("+") >0) {
			time = Long.parseLong(str.substring(0, str.length() - 1));
			schedule = true;
		} else
			time = Long.parseLong(str);

		if (time > 0) {
			time = (long)(time + Device.BASETIME)*1000;
			Date d = new Date(time);
			if(schedule) {
				ret = device.DATE_FMT.format(d) +   "(Scheduled)";
			}
			else {
				ret = device.DATE_FMT.format(d);
			}
		}
		else {
			ret = "Not Actived";
		}

		return ret;
	}

	public int getActScheduleTime() {
		return getIntValue("BATActivationScheduleTime");
	}

	public String getLastModifyTimeString() {

		String ret;
		long time;

		time = getLastModifyTime();

		// The last-modification field is shown as a timestamp here, although getStatus and
		// getCompletePercentage read bit fields from the same int.
		if (time > 0) {
			time = (long)(time + Device.BASETIME)*1000;
			Date d = new Date(time);
			ret = device.DATE_FMT.format(d);
		}
		else {
			ret =  "No Modified";
		}

		return ret;
	}

	public int getLastModifyTime() {
		return getIntValue("BATLastModificationTime");
	}


	// Only the inactive, never-activated BAT with the lowest index in its BAS can be activated
	public boolean canDoActive(int maxActCnt) {
		boolean rc = false;
		BAS ownBAS = getOwnBAS();
		ArrayList bats = ownBAS.getBelongBAT();

		// The starting value 28 means only indexes below 28 can become the minimum; if no BAT
		// qualifies, a BAT passes only when its own index equals 28.
		int smallIndex = 28;

		for (java.util.Iterator i = bats.iterator(); i.hasNext(); ) {
			BAT bat = (BAT) i.next();
			if (!bat.isActive() && (bat.getActActualTime() == 0) && bat.getIndexOfBAT() < smallIndex)
				smallIndex = bat.getIndexOfBAT();
		}

		if (!isActive() && getActActualTime() == 0 && getIndexOfBAT() == smallIndex) {
			rc = true;
		}

		// The limit counts every BAT in the BAS, active or not; for example, with indexes 2 and 5
		// both unactivated, only index 2 passes, and only while the BAS holds fewer than maxActCnt
		// BATs.
		if (rc && bats.size() >= maxActCnt) {
			rc = false;
		}

		return rc;
	}

	public int getLdLvId() {
		return getOwnBAS().getLdLvId();
	}

	public int getPartitionTag() {
		return getOwnBAS().getPartitionTag();
	}

	public int getPartitionIndex() {
		return getOwnBAS().getPartitionIndex();
	}

	/**
	 * Linear search over the device's type-22 objects by hex BAS ID; it returns null when no BAS
	 * matches and repeats the scan on every call.
	 */
	public BAS getOwnBAS() {

		ArrayList BASs = device.dataManager.getEIObjects(22);
		for (java.util.Iterator i = BASs.iterator(); i.hasNext(); ) {
			BAS bas = (BAS) i.next();
			if (bas.getBASIdString().equals(getBASIdString()))
				return bas;
		}

		return null;
	}

	public boolean isActive() {
		ArrayList BASs = device.dataManager.getEIObjects(22);

		for (java.util.Iterator i = BASs.iterator(); i.hasNext(); ) {
			BAS bas = (BAS) i.next();
			// This BAT is active only when its BAS's currently active BAT UID equals its own BAT
			// UID.
			if (bas.getBASUid() == getBASUid()
					&& bas.getCurrentlyActiveBATUid() == getBATUid())
				return true;
		}

		return false;
	}

	public boolean isValidActive() {
		if( getActActualTime() > 0 && getCreateTime() > 0)
			return true;
		else
			return false;
	}

	public void delMe() throws AgentException, EIException{
		device.deleteBAT(this);
	}

	/**
	 * Two BATs are equal when their BAT UIDs match, whatever their SAS and BAS IDs are.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof BAT))
			return false;
		BAT bt = (BAT) obj;
		if (getBATUid() == bt.getBATUid())
			return true;
		return false;
	}

	public String toString() {
		return getBATIdString() + "(" + getSASIdString() + "," +getBASIdString() + ")";
	}

	public SAS getOwnSAS() {
		return null;
	}

	public boolean isVirtualVolume() {
		return false;
	}

	public long getSize() {
		return 0;
	}

}
