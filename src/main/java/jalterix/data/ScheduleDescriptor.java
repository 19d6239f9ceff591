package jalterix.data;

import jalterix.Device;

/**
 * A task the controller runs on a schedule (media scan or power saving)
 */
public class ScheduleDescriptor extends EIObject {
	public static final int TASK_MEDIA_SCAN = 1;
	public static final int TASK_POWER_SAVING = 2;

	public ScheduleDescriptor(byte[] source,Device device) {
		super(source, SCHEDULE_DESCRIPTOR, "scheduleDescriptor.def",device);
	}

	ScheduleDescriptor(byte[] source,int dataIndex,Device device) {
		super(source, dataIndex, "scheduleDescriptor.def",device);
	}

	public int getIdentifier(){
		return getIntValue("ScheduleIdentifier");
	}

	public boolean isMediaScan(){
		return getIntValue("TaskType") == TASK_MEDIA_SCAN;
	}

	public boolean getIsExeOnCtlrInit(){
		return (getIntValue("ModeFlags") & 0x01) != 0;
	}

	public int getPeriod(){
		return getIntValue("Period");
	}

	/**
	 * @return seconds from 1970
	 */
	public long getStartingTime(){
		return getLongValue("StartingTime");
	}
}
