package veltevan;

import jalterix.AgentException;
import jalterix.EIException;
import jalterix.data.MediaScanScheduleDescriptor;
import jalterix.data.ScheduleDescriptor;

import java.util.Vector;

/**
 * One scheduled task of the controller (a media scan), listed in the device's tasks
 * and in its task table
 */
public class DummyScheduleDescriptor {
  MainFrame mainFrame;
  DummyDevice device;
  ScheduleDescriptor realSchedule;
  int id;
  long startingTime;
  int period;
  boolean exeOnCtlrInit;
  String identifierString;
  Object parameter;

  /**
   * A task of the demo controller
   * @param startingTime seconds
   * @param period seconds, 0 = once
   */
  public DummyScheduleDescriptor(MainFrame mainFrame, DummyDevice device, int id, int identifierType, long startingTime,
                                 int period, String identifierString, DummyScheduleMediaScan parameter) {
    this.mainFrame = mainFrame;
    this.device = device;
    this.id = id;
    this.startingTime = startingTime;
    this.period = period;
    this.identifierString = identifierString;
    this.parameter = parameter;
    addToDevice();
  }

  public DummyScheduleDescriptor(MainFrame mainFrame, DummyDevice device, ScheduleDescriptor realSchedule) throws AgentException, EIException {
    this.mainFrame = mainFrame;
    this.device = device;
    this.realSchedule = realSchedule;
    id = realSchedule.getIdentifier();
    startingTime = realSchedule.getStartingTime();
    period = realSchedule.getPeriod();
    exeOnCtlrInit = realSchedule.getIsExeOnCtlrInit();
    identifierString = realSchedule.isMediaScan() ? "MediaScan" : "PowerSaving";
    if (realSchedule instanceof MediaScanScheduleDescriptor) {
      parameter = new DummyScheduleMediaScan(mainFrame, (MediaScanScheduleDescriptor) realSchedule);
    }
    addToDevice();
  }

  void addToDevice() {
    device.tasks.put(new Integer(id), this);
    Vector row = new Vector();
    row.add(new Integer(id));
    row.add(identifierString);
    row.add(new Long(startingTime));
    row.add(new Integer(period));
    row.add(parameter instanceof DummyScheduleMediaScan ? ((DummyScheduleMediaScan) parameter).getDescription() : "");
    device.tmodTaskList.addRow(row);
  }

  /**
   * Removes the task from the device's list and, when delNow, from the controller
   */
  public void delMe(boolean delNow) {
    if (delNow && device.realDevice != null) {
      device.realDevice.clearScheduledTask(id);
    }
    device.tasks.remove(new Integer(id));
    for (int i = device.tmodTaskList.getRowCount() - 1; i >= 0; i--) {
      if (((Integer) device.tmodTaskList.getValueAt(i, 0)).intValue() == id) {
        device.tmodTaskList.removeRow(i);
      }
    }
  }

  public String getIdentifierString() {
    return identifierString;
  }

  public boolean getIsExeOnCtlrInit() {
    return exeOnCtlrInit;
  }

  /**
   * @return the task's parameter: a DummyScheduleMediaScan for a media scan
   */
  public Object getParameter() {
    return parameter;
  }

  public int getPeriod() {
    return period;
  }

  public long getStartingTime() {
    return startingTime;
  }
}
