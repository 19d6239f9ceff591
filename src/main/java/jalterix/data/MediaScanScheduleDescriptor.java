package jalterix.data;

import jalterix.Device;

public class MediaScanScheduleDescriptor extends ScheduleDescriptor {

	public MediaScanScheduleDescriptor(byte[] source,Device device) {
		super(source, SCHEDULE_DESCRIPTOR_MEDIA_SCAN, device);
	}

	/**
	 * @return 0 concurrent, 1 sequential
	 */
	public int getMode(){
		return getIntValue("Mode");
	}

	public int getPriority(){
		return getIntValue("Priority");
	}

	/**
	 * @return 0 channel/ID/LUN, 1 slot, 17 logical drive, 18 spare drives, 25 assigned drives, 26 eligible drives
	 */
	public int getDestinationIdentifierType(){
		return getIntValue("DestinationIdentifierType");
	}

	public int getLogicalChannelNumber(){
		return getIntValue("LogicalChannelNumber");
	}

	public int getDriveId(){
		return getIntValue("DriveID");
	}

	public int getLun(){
		return getIntValue("LUN");
	}

	public int getSlotNumber(){
		return getIntValue("SlotNumber");
	}

	public int getLogicalDriveId(){
		return getIntValue("LogicalDriveID");
	}
}
