/*
 * Holds extended host information for one media extent. Volume id, LD id and partition tag are
 * delegated to the held MediaExtentId, and toString joins them with the subsystem uid, partly in
 * uppercase hex. Equality needs both matching raw bytes and an equal MediaExtentId.
 */
package jalterix.dataService;

import jalterix.Device;
import jalterix.data.EIObject;

import tool.Tool;

public class ExtendedHostInfo extends EIObject {

	MediaExtentId mediaId;

	public byte[] HI = null;
    public byte[] IP = null;
    public byte[] IQN = null;

	public ExtendedHostInfo(byte[] source, Device device, MediaExtentId mediaId) {
		return;
	}

	public void parseInfo() {
	}

    public boolean getHI_isReadOnly() {
        return false;
    }

    public int getHI_subsystemUid() {
        return 0;
    }

	public byte[] getIP_ipAddress() {
        return null;
    }

    public String getIQN_IQNString() {
        return null;
    }

	public long getMediaExtentVolumeId() {
		return mediaId.getMediaExtentVolumeId();
	}

	public long getLdLvId() {
		return mediaId.getLdLvId();
	}

	public long getPartitionTag() {
		return mediaId.getPartitionTag();

	}

	public MediaExtentId getMediaExtentId() {
		return mediaId;
	}

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("SubsystemUid: ").append(getHI_subsystemUid()).append(", ");
		result.append("Ld ID: ").append(Long.toHexString(getLdLvId()).toUpperCase()).append(", part: ").append(getPartitionTag()).append(", " );
		result.append("DataService ID: ").append(Long.toHexString(getMediaExtentVolumeId()).toUpperCase());

		return result.toString();
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ExtendedHostInfo))
			return false;

		ExtendedHostInfo ex = (ExtendedHostInfo) obj;

		// The sources must have equal length and Tool.compareData must return -1 before the media
		// extents are compared at all.
		if (this.source.length != ex.source.length)
			return false;

		if (Tool.compareData(this.source, ex.source) != -1)
			return false;

		if (! getMediaExtentId().equals( ex.getMediaExtentId()) )
			return false;

		return true;
	}
}
