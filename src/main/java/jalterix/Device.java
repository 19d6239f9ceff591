package jalterix;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.data.AvOptimizationDescriptor;
import jalterix.data.Channel;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.EIObject;
import jalterix.data.HostSideValidValueList;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalDrive342;
import jalterix.data.LogicalDrive347;
import jalterix.data.LogicalVolume;
import jalterix.data.LogicalVolume347;
import jalterix.data.LogicalVolume349;
import jalterix.data.PAGE00;
import jalterix.data.PAGE110;
import jalterix.data.PAGE18;
import jalterix.data.PAGE21;
import jalterix.data.PAGE31;
import jalterix.data.PAGE41;
import jalterix.data.PAGE52;
import jalterix.data.PAGE61;
import jalterix.data.PAGE62;
import jalterix.data.PAGE69;
import jalterix.data.ValidValueList;
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.BackupSchedule;
import jalterix.dataService.SAS;
import jalterix.dataService.SASMediaExtent;
import jalterix.dataService.SMP;
import jalterix.dataService.SMS;
import jalterix.dataService.SpaceThresholdDes;
import jalterix.message.SetPageData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;
import veltevan.DummyDevice;
import veltevan.LdOpSetting;
import veltevan.MainFrame;

public class Device {
  public static int BASETIME;
  public static int[][] CFG_PAGES;
  public SimpleDateFormat DATE_FMT;
  public HashMap SAFTEDevices;
  public Agent agent;
  public String backplaneSN;
  public LdOpSetting chkLdOp;
  public static String codeBase;
  public DataManager dataManager;
  public int deviceID;
  public int driveCount;
  public Vector enclosure;
  public SlotInfor[][][] idMap;
  public byte[] issuerecvData;
  public int objInterfaceIdCode;
  public static Properties setsDef;
  public boolean support347FW;
  public boolean support348FW;
  public boolean support349FW;
  public boolean support351FW;
  public boolean support361FW;
  public boolean supportSnapshot;
  public SystemFunction systemFunction;
  public int uid;

  public Device(String str, int i, int i2, int i3, byte b, boolean flag) {
    // GAP: not written yet
  }

  public Device(String str, int i, int i2, int i3, byte b, boolean flag, boolean flag2) {
    // GAP: not written yet
  }

  public Device(MainFrame mainFrame, String str, int i, byte b, boolean flag) {
    // GAP: not written yet
  }

  public Device(MainFrame mainFrame, String str, int i, int i2, int i3, byte b, boolean flag) {
    // GAP: not written yet
  }

  public ArrayList GatherBATs_raw(long l, long l2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean IsLdLvMapped(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean IsLdLvMapped(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int SendCommandtoTarget(int i, int i2, int i3, int i4, byte[] bytes, byte[] bytes2, int i5) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void abortLogicalDrive(LogicalDrive logicalDrive) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addClearScsiDevice(int i, int i2, int i3, int i4, int i5) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addEvtListener(DummyDevice dummyDevice) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addHostLunFilter(int i, int i2, int i3, int i4, int i5, int i6, int i7, String str, String str2, String str3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addSnapshotLunFilter(int i, int i2, int i3, int i4, int i5, long l, String str, String str2, String str3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addSnapshotLunFilter_mask(int i, int i2, int i3, int i4, int i5, long l, String str, String str2, String str3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addWwn(String str, String str2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void asyncExistingSMP(int i, long l, long l2, long l3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void chkEIVersion(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void clearAgentEventLog(long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean clearInvalidPowerSavingScheduledTask() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void clearLogicalDriveState(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void clearScheduledTask(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void close() throws AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public BAS createAndGetBAS(long l, int i, int i2, int i3, int i4) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public BAT createAndGetBAT(long l, long l2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] createAndGetBAT_raw(long l, int i) throws EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public LogicalDrive createAndGetLogicalDrive342(int i, int i2, boolean flag, boolean flag2, boolean flag3, boolean flag4, int i3, int i4, long l, ArrayList arrayList, int i5, int i6) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public LogicalDrive createAndGetLogicalDrive347(int i, int i2, int i3, int i4, boolean flag, boolean flag2, boolean flag3, boolean flag4, int i5, int i6, long l, ArrayList arrayList, int i7, int i8, int i9) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public LogicalVolume createAndGetLogicalVolume347(ArrayList arrayList, int i, int i2, int i3, int i4) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public LogicalVolume createAndGetLogicalVolume349(int i, int i2, int i3, int i4, boolean flag, boolean flag2, boolean flag3, boolean flag4, int i5, int i6, int i7, ArrayList arrayList, int i8, int i9, int i10) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public SAS createAndGetSAS(long l, int i, int i2, long l2, long l3, long l4) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public SMP createAndGetSMP(long l, long l2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public SMS createAndGetSMS(long l, int i, int i2, int i3, int i4, int i5) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public SMS createAndGetSMS(long l, long l2, int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteAllBATs(long l, long l2, long l3) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteBAS(BAS bAS) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteBAT(BAT bAT) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteBAT_raw(byte[] bytes) throws EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteHostLun(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteLogicalDrive(LogicalDrive logicalDrive) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteLogicalVolume(LogicalVolume logicalVolume) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteSAS(SAS sAS) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteSMP(long l, long l2, long l3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteSMS(long l, long l2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void deleteWwn(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void executeSMPCmd(long l, long l2, long l3, int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void forceClose() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void forceLock(String str, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Agent getAgent() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void getAllISCSIHostAttribute() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Disk getAndSetNewDisk(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public AvOptimizationDescriptor getAvOptDescriptor(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] getBASData_raw(int i, long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getBASPurgeID_raw(long l, long l2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getBASorBATLabel(BAS bAS, boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getBASorBATLabel(BAT bAT, boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] getBATData_raw(long l, long l2, long l3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getBATGroupLabel(BAT bAT) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getBATLabel_raw(long l, long l2, long l3, boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getBRVersion() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList getBackupSchedule(BAS bAS) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getBoardID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getCPUType() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCachesize() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] getChannelData_raw(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Channel getChannelObject(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getControllerName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getControllerSlot() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Vector getCurrentDiscoveryList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public LogicalDrive getDeletedLDObject(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void getDeviceStatus(SAFTEDevice sAFTEDevice) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Disk getDiskObject(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getDrivePhyChByLogiCh(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getEISpecVersion() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList getExistDriveTypes() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getFWVersion() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getFormatReadWriteProgress(int i, int i2, int i3, int i4, int i5) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getFormatReadWriteStatus(int i, int i2, int i3, int i4, int i5) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String[][] getHostIdentifier(int i, int i2) throws EIException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Vector getHostLun(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList getHostLun_1(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public HostSideValidValueList getHostSideValidValueList(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public LogicalDrive getLDObject(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getLabel(SMP sMP, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalDriveAddDisksCompletedStatus(LogicalDrive logicalDrive) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalDriveCloneCompletedStatus(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalDriveExpandCompletedStatus(LogicalDrive logicalDrive) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalDriveInitializationCompletedStatus(LogicalDrive logicalDrive) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long[] getLogicalDriveList(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public LogicalDrive getLogicalDriveObject(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalDriveRebuildingCompletedStatus(LogicalDrive logicalDrive) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalDriveRegenerateParityCompletedStatus(LogicalDrive logicalDrive) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ValidValueList[] getLogicalDriveStripeValueList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getLogicalMediaScanCompletedStatus(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalVolumeAddLDCompletedStatus(LogicalVolume logicalVolume) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalVolumeInitializationCompletedStatus(LogicalVolume logicalVolume) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public LogicalVolume getLogicalVolumeObject(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalVolumeRegenerateParityCompletedStatus(LogicalVolume logicalVolume) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getLogoName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMemoryType() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getModelName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getNetworkChannel() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public PAGE00 getPage00() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public PAGE110 getPage110() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public PAGE18 getPage18() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public PAGE21 getPage21() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getPage24() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public PAGE31 getPage31() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public PAGE41 getPage41() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public PAGE52 getPage52() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public PAGE61 getPage61() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public PAGE62 getPage62() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public PAGE69 getPage69() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ValidValueList getPageDataValueList(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPageSize(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList getPartitionAllList(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getPartitionAttributeIdx(int i, int i2) throws EIException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPartitionTag(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getPartitionTags(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getPowerSavingValueList(int i, int i2) throws EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getRedundantCfg() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getRedundantStatus() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getRedundantStatusString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[][] getSCSIDriveDeviceList(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void getSMPData(int i, long l, long l2, byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getSMPLabel_raw(long l, long l2, long l3, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void getSMSData(int i, long l, byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public SMS getSMSObject(long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getScheduleValueList(int i) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Vector getScheduledTaskList() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getScheduledTaskSeqNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getSerialNum() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getSizeByLdLvId(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getSlotByScsiID(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Vector getSlotOfEnclosureByDisk(Disk disk) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getSmallestChNumByGroupId(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public SpaceThresholdDes getSpaceThreadHold(BAS bAS) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public SpaceThresholdDes getSpaceThreadHold(SAS sAS) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void getStatistics(int i, int i2, int i3, byte[] bytes, byte[] bytes2, byte[] bytes3, byte b) throws EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getUID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getVendorName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initAllChannels() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initAllDeletedLDs() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initAllDisks() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initAllLogicalDrives() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initAllLogicalVolumes() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initAllMediaExtents(long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initAllSAFTEDevices() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initAllSASAndBASAndBAT() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initAllSASs() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initAllSMS() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initAllSMSAndSMP() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initControllerPagesData() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initControllerPagesData(int[][] ints) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initDeletedLdMember() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initLDOpProperty(boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initObjInterfaceIdentifierCode() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initPeripheralDevice() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void initPowerSavingTaskParameter() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public static void initProperties() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void ioChannelDiagnostics(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, long l, int i9, long l2, byte[] bytes) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isAnyMixedDrive() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isAssignByLocation() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isBASSourcePartition(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isCustomizedActive(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isEISupport(String str, String str2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isFwSupport(String str, String str2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isHCFibre() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isHCSAS() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isISCSI() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isLvMember(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isSASPartition(int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isSupportMixDrive() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isVolCopySupported_EI() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] issueScsiCmdGetResp(long l, int i, int i2) throws IssueScsiCmdException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] issueScsiCmdRecv(long l, int i, int i2) throws IssueScsiCmdException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long issueSimpleCmd(int i, int i2, int i3, int i4, int i5, int i6, int i7, byte[] bytes) throws IssueScsiCmdException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void lowLevelFormatDrive(int i, int i2, int i3, int i4, int i5) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] miscActivateLTrail() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] miscActivateLicense() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] miscDownloadFirmwareSubsequentRecord(byte[] bytes, int i, int i2) throws AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] miscDownloadLicense(byte[] bytes, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] miscDownloadLicense(int i) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] miscGetDataServiceLicenseRemainingDays() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] miscGetMPIOLicenseInfo() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] miscGetMPIOLicenseRemainingDays() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] miscGetOfficialLicenseInfo() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] miscGetTrialLicenseInfo() throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void miscResetShutdownController(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void readWriteTestDrive(int i, int i2, int i3, int i4, int i5, int i6) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void refreshAllSASs() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void refreshBASs(long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void refreshBATs(long l, long l2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public EIObject refreshEIObjectData(Channel channel) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public EIObject refreshEIObjectData(Disk disk) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public EIObject refreshEIObjectData(EIObject eIObject) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public EIObject refreshEIObjectData(LogicalDrive logicalDrive) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public EIObject refreshEIObjectData(LogicalVolume logicalVolume) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public EIObject refreshEIObjectData(BAS bAS) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public EIObject refreshEIObjectData(BAT bAT) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public EIObject refreshEIObjectData(SAS sAS) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public EIObject refreshEIObjectData(SASMediaExtent sASMediaExtent) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public EIObject refreshEIObjectData(SMP sMP) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public EIObject refreshEIObjectData(SMS sMS) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void refreshMediaExtents(long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void refreshSMPs(long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void register() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void removeAllEvtListener() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void removeEvtListener(DummyDevice dummyDevice) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void scanScsiDevice(int i, int i2, int i3, int i4) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void scanScsiDevice(int i, int i2, int i3, int i4, int i5) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long sdp_checksum(byte[] bytes, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setAssociateSingleDrive(int i, int i2, int i3, Disk disk) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long setBASActive(long l, long l2, int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setBASorBATLabel(BAS bAS, boolean flag, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setBASorBATLabel(BAT bAT, boolean flag, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setBATLabel_raw(long l, long l2, long l3, boolean flag, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setBackupSchedule(BAS bAS) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setBackupSchedule_raw(long l, long l2, BackupSchedule backupSchedule) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setDeviceConfigurationModeValue(int i, int i2, int i3, int i4, long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setHostLun(int i, int i2, int i3, int i4, int i5, int i6, int i7) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveAddDisks(LogicalDrive342 logicalDrive342, ArrayList arrayList) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveAddDisks(LogicalDrive347 logicalDrive347, ArrayList arrayList) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveAssignController(LogicalDrive342 logicalDrive342, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveAssignController(LogicalDrive347 logicalDrive347, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveExpand(LogicalDrive342 logicalDrive342, long l, boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveExpand(LogicalDrive347 logicalDrive347, long l, boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveExpandAbort(LogicalDrive342 logicalDrive342) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveExpandAbort(LogicalDrive347 logicalDrive347) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveExpandAbort(LogicalVolume349 logicalVolume349) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveName(LogicalDrive342 logicalDrive342, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveName(LogicalDrive347 logicalDrive347, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveName(LogicalVolume349 logicalVolume349, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int setLogicalDriveOffline(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int setLogicalDriveOnline(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRebuild(LogicalDrive342 logicalDrive342) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRebuild(LogicalDrive347 logicalDrive347) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRebuild(LogicalVolume349 logicalVolume349) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRebuildAbort(LogicalDrive342 logicalDrive342) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRebuildAbort(LogicalDrive347 logicalDrive347) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRebuildAbort(LogicalVolume349 logicalVolume349) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRegenerateParity(LogicalDrive342 logicalDrive342, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRegenerateParity(LogicalDrive347 logicalDrive347, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRegenerateParityAbort(LogicalDrive342 logicalDrive342) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveRegenerateParityAbort(LogicalDrive347 logicalDrive347) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveWritePolicy(LogicalDrive342 logicalDrive342, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalDriveWritePolicy(LogicalDrive347 logicalDrive347, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalVolumeAssignController(LogicalVolume347 logicalVolume347, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalVolumeAssignController(LogicalVolume349 logicalVolume349, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalVolumeExpandSize(LogicalVolume347 logicalVolume347, int i, long l, boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalVolumeExpandSize(LogicalVolume349 logicalVolume349, int i, long l, boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalVolumeMigrate(LogicalVolume349 logicalVolume349, int i, int i2, ArrayList arrayList) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalVolumeRegenerateParity(LogicalVolume349 logicalVolume349, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalVolumeRegenerateParityAbort(LogicalVolume349 logicalVolume349) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalVolumeWritePolicy(LogicalVolume347 logicalVolume347, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setLogicalVolumeWritePolicy(LogicalVolume349 logicalVolume349, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setMediaScanSchedule(int i, int i2, boolean flag, long l, int i3, boolean flag2, int i4, int i5, int[] ints) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setNetworkChannel(String str, String str2, String str3, Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8, Object obj9, int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPageData(SetPageData setPageData) throws AgentException, EIException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPartition(int i, int i2, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPartition(int i, ArrayList arrayList) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPollSafteDevicesStatus(long l, boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setPowerSaving(int i, int i2, int i3, int i4, int[] ints) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setRebuildAddConti(LogicalDrive342 logicalDrive342) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setRebuildAddConti(LogicalDrive347 logicalDrive347) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setRebuildAddConti(LogicalVolume349 logicalVolume349) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setResetStatistics(int i, int i2, byte b) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setRs232Baudrate(int i, int i2) throws EIException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setRs232Termination(int i, int i2) throws EIException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public SASMediaExtent setSASExtend(long l, long l2, int i, long l3, long l4) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setSAS_Online_Recover_ClearSuspectData(BAS bAS, int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setSAS_Online_Recover_ClearSuspectData(SAS sAS, int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setSAS_Online_Recover_ClearSuspectData(SASMediaExtent sASMediaExtent, int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setSMPLabel(SMP sMP, String str, String str2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setSMPLabel(SMS sMS, String str, String str2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setSpaceThreadHold(SAS sAS) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setStatistics(boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void splitOffSMP(int i, long l, long l2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void startCopySMP(int i, long l, long l2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void startSyncSplitExistingSMP(int i, long l, long l2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean supportCrossCtlrMap() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean supportIPV6() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean supportISNS() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean supportIscsiGroup() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean supportIscsiIQN() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean supportLGHostOnlining() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean supportPartitionName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean supportRedundantIP() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean supportRedundantStatistics() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void syncExistingSMP(int i, long l, long l2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int transferLogicalChannelToPhysical(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void unLock() throws AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void undeleteLogicalDrive(LogicalDrive logicalDrive) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void updatePartitionData(LogicalDrive342 logicalDrive342, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void updatePartitionData(LogicalDrive347 logicalDrive347, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void updatePartitionData(LogicalVolume logicalVolume, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void updatePartitionData(LogicalVolume347 logicalVolume347, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void updatePartitionData(LogicalVolume349 logicalVolume349, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void updateSMP(SMP sMP) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
