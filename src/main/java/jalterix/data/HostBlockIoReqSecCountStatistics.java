package jalterix.data;

import jalterix.Device;

public class HostBlockIoReqSecCountStatistics extends EIObject {

	public HostBlockIoReqSecCountStatistics(byte[] source,Device device) {
		super(source, STATISTICS_HOST_BLOCK_IO_REQUEST_SECTOR_COUNT, "hostBlockIoStatistics.def",device);
	}
}
