package jalterix.data;

import jalterix.Device;

public class DriveReqSecCountStatistics extends EIObject {

	public DriveReqSecCountStatistics(byte[] source,Device device) {
		super(source, STATISTICS_DRIVE_REQUEST_SECTOR_COUNT, "driveReqStatistics.def",device);
	}
}
