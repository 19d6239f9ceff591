/*
 * Decodes a media extent identifier from a raw buffer. Flag words read through getIntValueInBig
 * are split into bit fields, and three volume id fields give the extent, LD and partition values.
 * A host info list set from outside decides whether extended host info can be set or unset, while
 * equality compares raw bytes only.
 */
package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

import java.util.ArrayList;

import tool.Tool;

public class MediaExtentId extends EIObject {

	private ArrayList meHostInfo = null;
	//The status of host information for a certain media extent

	public static final int STATUS_OK = 0;
	public static final int STATUS_MAPPED = 1;
	public static final int STATUS_NOT_MAPPED = 2;

	public static final int OP_SET_EXTENDED_HOST_INFO = 1;
	public static final int OP_UNSET_EXTENDED_HOST_INFO = 2;

	public MediaExtentId(byte[] source, Device device) {
		initMediaExtentParameter();
		return;
	}

 public int getIdFormat() {
	 // Flag0 packs three fields. For 0x6001234F the format is 0xF, the vendor id is (0x6001234F &
	 // 0x0FFFFFF0) >> 4 = 0x1234, and the NAA is 6.
	 return (int) (getIntValueInBig("Flag0", 0) & 0x0000000f);
 }

 public int getIEEEVendorId() {
	 return (int) ((getIntValueInBig("Flag0", 0) & 0x0ffffff0) >> 4);
 }

 public int getNAA() {
	 // The unsigned shift keeps the top nibble from sign-extending into a negative result.
	 return (int) ((getIntValueInBig("Flag0", 0) & 0xf0000000) >>> 28);
 }


	public boolean isReadOnly() {
		// Bit 31 of Flag1 is the read-only flag; the subsystem uid is its low 20 bits.
		return (int) ((getIntValueInBig("Flag1", 0) & 0x80000000) >>> 31) == 1;
	}

	public int getSubsystemUid() {
		return (int) (getIntValueInBig("Flag1", 0) & 0x000fffff);
	}

	public long getMediaExtentVolumeId() {
		return getLongValueInBig("MediaExtentVolumeID", 0);
	}

	public long getLdLvId() {
		return getLongValueInBig("MediaExtentVolumeID1", 0);
	}

	public long getPartitionTag() {
		return getLongValueInBig("MediaExtentVolumeID0", 0);
	}

	/**
	 * Results reuse the STATUS values. Setting gives 0 with no host info and 1 once any exists;
	 * unsetting gives 2 with none and 0 otherwise; an unknown op returns 0.
	 */
	public int canDoOp(int op) {
		int ret = 0;

		switch(op) {
		case OP_SET_EXTENDED_HOST_INFO:
		    if (meHostInfo == null || meHostInfo.size() == 0)
				ret = 0;
			else
				ret = 1;
			break;
		case OP_UNSET_EXTENDED_HOST_INFO:
			if (meHostInfo == null || meHostInfo.size() == 0)
				ret = 2;
			break;
		}
		return ret;
	}

	public void setMeHostInfo(ArrayList meHostInfo) {
		this.meHostInfo = meHostInfo;
	}

	public ArrayList getMeHostInfo() {
		return meHostInfo;
	}

	public void initMediaExtentParameter() {

	}

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("Subsystem Uid:").append(getSubsystemUid()).append(", ");
		result.append("Ld ID: ").append(Long.toHexString(getLdLvId()).toUpperCase()).append(", part: ").append(getPartitionTag()).append(", " );
		result.append("BAT: ").append(Long.toHexString(getMediaExtentVolumeId()).toUpperCase());

		return result.toString();
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof MediaExtentId))
			return false;

		MediaExtentId me = (MediaExtentId) obj;

		if (this.source.length != me.source.length)
			return false;

		if (Tool.compareData(this.source, me.source) != -1)
			return false;

		return true;
	}
}
