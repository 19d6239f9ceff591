package jalterix.data;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import java.util.ArrayList;

public abstract class LogicalDrive extends EIObject {
  public long[][] partitionData;
  public String[] partitionName;

  public LogicalDrive(byte[] bytes, int i, String str, Device device) {
    // GAP: not written yet
  }

  public void AddDisks(ArrayList arrayList) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void AddSpareDisks(ArrayList arrayList) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void MigrateLD(int i, int i2, int i3, int i4, long l, ArrayList arrayList) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void MigrateLDConti() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void abortRegenerateParity() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean canDoOp(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void clearState() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getAssignController() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList getDiskList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getExpandableSize() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getFailedDriveCount() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getFullStatus() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getId() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getIdString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalDriveID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getLogicalDriveName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getLogicalDriveSize() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalVolumeID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getOnlineDriveCount() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPowerSavingIdleIdentifier() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPowerSavingIdleTimeIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPowerSavingSleepIdentifier() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPowerSavingSleepTimeIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getRAIDLvVariation(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getRAIDNLevel(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getRaidLevel() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getSize() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getSizeToBeSize() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getSpareDriveCount() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getState() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getStateConditions() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getStatus() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getStripeIndex() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getStripeSize() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getUsedSize() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getWritePolicy() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isAddDrive() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isAddDrivePause() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isDeleted() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isDrvDegraded() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isExpand() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isExpandOffline() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isFatalFail() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isGood() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isInit() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isInitOffline() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isInitOnline() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isMigrateDrive() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isMigrateDrivePause() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isOffLine() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isPseudoFatal() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isRebuild() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isShutdown() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int partTag2partIdx(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int restartMe() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setAssignController(int i) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveExpand(long l, boolean flag) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveExpandAbort() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveName(String str) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRebuild() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRebuildAbort() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPartition(ArrayList arrayList) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setRebuildAddConti() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setRegenerateParity(int i) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setWritePolicy(int i) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int shutdownLogicalDrive() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
