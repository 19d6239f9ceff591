package jalterix.data;

public class ScheduleDescriptor {
}
