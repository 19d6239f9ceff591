package jalterix;

import jalterix.SAFTE.SAFTEDevice;
import jalterix.SAFTE.SAFTEUnit;
import jalterix.concurrent.ConcurrentHashMap;
import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.data.AvOptimizationDescriptor;
import jalterix.data.Channel;
import jalterix.data.DataManager;
import jalterix.data.Disk;
import jalterix.data.EIObject;
import jalterix.data.HostSideValidValueList;
import jalterix.data.IscsiIQN;
import jalterix.data.LogicalDrive;
import jalterix.data.LogicalDrive342;
import jalterix.data.LogicalDrive347;
import jalterix.data.LogicalVolume;
import jalterix.data.LogicalVolume347;
import jalterix.data.LogicalVolume349;
import jalterix.data.LunPackage;
import jalterix.data.MediaScanScheduleDescriptor;
import jalterix.data.PAGE00;
import jalterix.data.PAGE110;
import jalterix.data.PAGE18;
import jalterix.data.PAGE19;
import jalterix.data.PAGE21;
import jalterix.data.PAGE24;
import jalterix.data.PAGE31;
import jalterix.data.PAGE41;
import jalterix.data.PAGE51;
import jalterix.data.PAGE52;
import jalterix.data.PAGE61;
import jalterix.data.PAGE62;
import jalterix.data.PAGE69;
import jalterix.data.PeripheralDevice;
import jalterix.data.ScheduleDescriptor;
import jalterix.data.ValidValueList;
import jalterix.data.filterObject;
import jalterix.data.wwnObject;
import jalterix.dataService.BAS;
import jalterix.dataService.BAT;
import jalterix.dataService.BackupSchedule;
import jalterix.dataService.SAS;
import jalterix.dataService.SASMediaExtent;
import jalterix.dataService.SMP;
import jalterix.dataService.SMS;
import jalterix.dataService.SpaceThresholdDes;
import jalterix.dataService.dataServiceCode;
import jalterix.message.SetPageData;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import tool.Tool;
import veltevan.DummyDevice;
import veltevan.LdOpSetting;
import veltevan.MainFrame;

/**
 * One RAID controller reached through an Agent. Every operation is one EI command
 * sent with the agent function PassThroug; the records read are kept in dataManager.
 */
public class Device {
  public static int BASETIME;
  public static int[][] CFG_PAGES = {
    {0, 0, 0x60},
    {1, 0x08, 0x6c},
    {1, 0x09, 8},
    {1, 0x0A, 8},
    {2, 0x01, 10},
    {2, 0x04, 4},
    {3, 0x01, 24},
    {4, 0x01, 8},
    {5, 0x01, 4},
    {5, 0x02, 12},
    {6, 0x01, 15},
    {6, 0x02, 19},
    {6, 0x09, 88},
  };
  public SimpleDateFormat DATE_FMT = new SimpleDateFormat("EEE, MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
  public ConcurrentHashMap SAFTEDevices = new ConcurrentHashMap();
  public Agent agent;
  public String backplaneSN = "";
  public LdOpSetting chkLdOp;
  public static String codeBase;
  public DataManager dataManager = new DataManager();
  public int deviceID;
  public int driveCount;
  public Vector enclosure;
  public SlotInfor[][][] idMap;
  public byte[] issuerecvData;
  public int objInterfaceIdCode;
  public static Properties setsDef = new Properties();
  public boolean support347FW;
  public boolean support348FW;
  public boolean support349FW;
  public boolean support351FW;
  public boolean support361FW;
  public boolean supportSnapshot;
  public SystemFunction systemFunction;
  public int uid;
  HashMap lvMembers = new HashMap(); // LV id -> long[] ids of its logical drives

  // EI spec. versions of the firmware releases
  static final String EI_347 = "02.31";
  static final String EI_348 = "02.32";
  static final String EI_349 = "02.33";
  static final String EI_351 = "02.35";
  static final String EI_361 = "03.00";

  /**
   * A device as listed by Agent.getAllComm()
   */
  Device(Agent agent, int uid, int deviceID) {
    this.agent = agent;
    this.uid = uid;
    this.deviceID = deviceID;
  }

  public Device(String ip, int port, int uid, int deviceID, byte clientType, boolean useSSL) throws AgentException, EIException, IOException {
    this(null, ip, port, uid, deviceID, clientType, useSSL);
  }

  /**
   * @param byUid the id given is the controller uid; the agent's device ID is looked up
   */
  public Device(String ip, int port, int uid, int deviceID, byte clientType, boolean useSSL, boolean byUid) throws AgentException, EIException, IOException {
    agent = new Agent(ip, port, clientType, useSSL);
    agent.login();
    this.uid = uid;
    this.deviceID = deviceID;
    if (byUid) {
      agent.getAllComm();
      for (Iterator i = agent.devices.iterator(); i.hasNext(); ) {
        Device d = (Device) i.next();
        if (d.uid == uid)
          this.deviceID = d.deviceID;
      }
    }
    initVersion();
  }

  /**
   * Connects to the first device the agent serves
   */
  public Device(MainFrame main, String ip, int port, byte clientType, boolean useSSL) throws AgentException, EIException, IOException {
    agent = new Agent(ip, port, clientType, useSSL);
    agent.login();
    agent.getAllComm();
    if (agent.devices.size() < 1)
      throw new AgentException(Code.invalid_device_id, Code.GetAllComm);
    uid = ((Device) agent.devices.get(0)).uid;
    deviceID = ((Device) agent.devices.get(0)).deviceID;
    initVersion();
  }

  public Device(MainFrame main, String ip, int port, int uid, int deviceID, byte clientType, boolean useSSL) throws AgentException, EIException, IOException {
    agent = new Agent(ip, port, clientType, useSSL);
    agent.login();
    this.uid = uid;
    this.deviceID = deviceID;
    initVersion();
  }

  void initVersion() throws AgentException, EIException {
    initControllerPagesData(new int[][] {getPageRow(DataManager.PAGE00), getPageRow(DataManager.PAGE19)});
    chkEIVersion(getEISpecVersion());
  }

  //---------------- EI commands ----------------

  /**
   * Sends one EI command and returns the whole reply (EI header and data)
   */
  byte[] eiCommand(int opcode, int subOpcode, byte[] params) throws AgentException, EIException {
    byte[] payload = new byte[8 + params.length];
    Tool.setValue(payload, opcode, 0, 2);
    Tool.setValue(payload, subOpcode, 2, 2);
    Tool.setValue(payload, params.length, 4, 4);
    System.arraycopy(params, 0, payload, 8, params.length);
    byte[] rc = agent.passThrough(deviceID, payload);
    int status = Tool.getInt(rc, 4, 2);
    if (status != 0)
      throw new EIException(status, Tool.getInt(rc, 6, 2), Tool.getInt(rc, 9, 1));
    return rc;
  }

  byte[] eiCommand(int opcode, int[] params) throws AgentException, EIException {
    return eiCommand(opcode, 0, toParams(params));
  }

  /**
   * @return the data of the reply
   */
  byte[] eiData(int opcode, int subOpcode, byte[] params) throws AgentException, EIException {
    byte[] rc = eiCommand(opcode, subOpcode, params);
    return Tool.getByte(rc, Code.EI_HEADLEN, Tool.getInt(rc, 12, 4));
  }

  byte[] eiData(int opcode, int[] params) throws AgentException, EIException {
    return eiData(opcode, 0, toParams(params));
  }

  /**
   * @return the records of a list reply, each a byte[]
   */
  ArrayList eiList(int opcode, int[] params) throws AgentException, EIException {
    return toRecords(eiData(opcode, params), 0);
  }

  static ArrayList toRecords(byte[] data, int offset) {
    ArrayList rc = new ArrayList();
    int count = Tool.getInt(data, offset, 4);
    offset += 4;
    for (int i = 0; i < count; i++) {
      int len = Tool.getInt(data, offset, 4);
      rc.add(Tool.getByte(data, offset + 4, len));
      offset += 4 + len;
    }
    return rc;
  }

  static int[] toInts(byte[] data) {
    int[] rc = new int[data.length / 4];
    for (int i = 0; i < rc.length; i++)
      rc[i] = Tool.getInt(data, i * 4, 4);
    return rc;
  }

  static byte[] toParams(int[] params) {
    byte[] rc = new byte[params.length * 4];
    for (int i = 0; i < params.length; i++)
      Tool.setValue(rc, params[i], i * 4, 4);
    return rc;
  }

  //---------------- session ----------------

  public Agent getAgent() {
    return agent;
  }

  /**
   * Takes the configuration lock of the controller; payload int user level, then the password
   */
  public void forceLock(String password, int userLevel) throws AgentException {
    byte[] pw = password.getBytes();
    byte[] payload = new byte[4 + pw.length];
    Tool.setValue(payload, userLevel, 0, 4);
    System.arraycopy(pw, 0, payload, 4, pw.length);
    agent.call(Code.ForceLock, deviceID, payload);
  }

  public void unLock() throws AgentException {
    agent.call(Code.UnLock, deviceID, null);
  }

  public void register() throws AgentException {
    agent.register(deviceID);
  }

  public void addEvtListener(DummyDevice dummyDevice) {
    agent.evtObservable.addObserver(dummyDevice);
  }

  public void removeEvtListener(DummyDevice dummyDevice) {
    agent.evtObservable.deleteObserver(dummyDevice);
  }

  public void removeAllEvtListener() {
    agent.removeAllEvtListener();
  }

  public void close() throws AgentException {
    try {
      agent.logout();
    } finally {
      agent.close();
    }
  }

  /**
   * Drops the connection without logging out
   */
  public void forceClose() {
    agent.close();
  }

  public void setPollSafteDevicesStatus(long magicNo, boolean canUpdate) {
    agent.io.sesObj.device = this;
    agent.io.setSESPollThreadUpdateSafteDeviceStatus(magicNo, canUpdate);
  }

  //---------------- versions and features ----------------

  public String getEISpecVersion() {
    return getPage00().getEISpecVersion();
  }

  public void chkEIVersion(String eiVersion) {
    support347FW = eiVersion.compareToIgnoreCase(EI_347) >= 0;
    support348FW = eiVersion.compareToIgnoreCase(EI_348) >= 0;
    support349FW = eiVersion.compareToIgnoreCase(EI_349) >= 0;
    support351FW = eiVersion.compareToIgnoreCase(EI_351) >= 0;
    support361FW = eiVersion.compareToIgnoreCase(EI_361) >= 0;
  }

  boolean isEIAtLeast(String eiVersion) {
    return getEISpecVersion().compareToIgnoreCase(eiVersion) >= 0;
  }

  public boolean isFwSupport(String propName, String curFW) {
    return isSupport(setsDef.getProperty(propName, "not-defined"), curFW);
  }

  public boolean isEISupport(String propName, String curEI) {
    return isSupport(setsDef.getProperty(propName, "not-defined"), curEI);
  }

  /**
   * @param support "not-defined", a version with the same model prefix, "x+" (x and later) or "x-" (x and earlier)
   */
  boolean isSupport(String support, String cur) {
    if (support.equals("not-defined"))
      return true;
    if (support.length() == 6 && support.substring(0, 5).equalsIgnoreCase(cur.substring(0, 5)))
      return true;
    if (support.endsWith("+"))
      return cur.compareToIgnoreCase(support) >= 0;
    if (support.endsWith("-"))
      return cur.compareToIgnoreCase(support) <= 0;
    return true;
  }

  public boolean isCustomizedActive(String prop) {
    PAGE110 page = getPage110();
    if (page == null)
      return isFwSupport(prop, getFWVersion());
    if (prop.equalsIgnoreCase("supportLunFilter"))
      return page.isSupportExtendLun();
    else if (prop.equalsIgnoreCase("Adaptive_Write_Policy"))
      return page.isSupportAdaptiveWritePolicy();
    else if (prop.equalsIgnoreCase("Support_RAID6"))
      return page.isSupportRAID6();
    else if (prop.equalsIgnoreCase("Support_LDMigration"))
      return page.isSupportLDMigration();
    else if (prop.equalsIgnoreCase("Support_RAID1_LV"))
      return page.isSupportRaid1LV();
    else if (prop.equalsIgnoreCase("Rolling_FW_Upgrade"))
      return page.isSupportRollingFirmawreUpgrade();
    else if (prop.equalsIgnoreCase("support_3itemsCacheSyncOnWrite"))
      return page.isAllowDisableDrvSideCache();
    return isFwSupport(prop, getFWVersion());
  }

  public void initLDOpProperty(boolean isSupportLDMigration) {
    if (!support347FW)
      chkLdOp = new LdOpSetting();
    else
      chkLdOp = new LdOpSetting("ldOPSettingFW347.def", isSupportLDMigration);
  }

  public boolean supportLGHostOnlining() {
    return isEIAtLeast(EI_349);
  }

  public boolean supportPartitionName() {
    return isEIAtLeast(EI_351);
  }

  public boolean isSupportMixDrive() {
    return isEIAtLeast(EI_349);
  }

  public boolean isVolCopySupported_EI() {
    return isEIAtLeast(EI_361);
  }

  public boolean supportIscsiIQN() {
    return isISCSI() && isEIAtLeast(EI_348);
  }

  public boolean supportIscsiGroup() {
    return isISCSI() && isEIAtLeast(EI_361);
  }

  public boolean supportISNS() {
    return isEIAtLeast(EI_361);
  }

  public boolean supportIPV6() {
    return isEIAtLeast(EI_361);
  }

  public boolean supportRedundantIP() {
    return getRedundantCfg() != 0 && isEIAtLeast(EI_351);
  }

  public boolean supportRedundantStatistics() {
    return getRedundantCfg() != 0 && isEIAtLeast(EI_361);
  }

  public boolean supportCrossCtlrMap() {
    return getRedundantCfg() != 0 && isEIAtLeast(EI_361);
  }

  //---------------- pages and identity ----------------

  public void initControllerPagesData() throws AgentException, EIException {
    initControllerPagesData(CFG_PAGES);
  }

  /**
   * Reads the given pages, rows {page, subpage, size}; a page the controller lacks is kept as null
   */
  public void initControllerPagesData(int[][] pages) throws AgentException, EIException {
    for (int i = 0; i < pages.length; i++) {
      int index = getPageIndex(pages[i][0], pages[i][1]);
      try {
        dataManager.addData(index, newPage(index, eiData(Code.EI_GET_PAGE, pages[i])));
      } catch (EIException e) {
        dataManager.addData(index, null);
      }
    }
  }

  static int getPageIndex(int page, int subpage) {
    switch (page << 8 | subpage) {
      case 0x000: return DataManager.PAGE00;
      case 0x108: return DataManager.PAGE18;
      case 0x109: return DataManager.PAGE19;
      case 0x10A: return DataManager.PAGE110;
      case 0x201: return DataManager.PAGE21;
      case 0x204: return DataManager.PAGE24;
      case 0x301: return DataManager.PAGE31;
      case 0x401: return DataManager.PAGE41;
      case 0x501: return DataManager.PAGE51;
      case 0x502: return DataManager.PAGE52;
      case 0x601: return DataManager.PAGE61;
      case 0x602: return DataManager.PAGE62;
      case 0x609: return DataManager.PAGE69;
    }
    return -1;
  }

  EIObject newPage(int index, byte[] data) {
    switch (index) {
      case DataManager.PAGE00: return new PAGE00(data, this);
      case DataManager.PAGE18: return new PAGE18(data, this);
      case DataManager.PAGE19: return new PAGE19(data, this);
      case DataManager.PAGE110: return new PAGE110(data, this);
      case DataManager.PAGE21: return new PAGE21(data, this);
      case DataManager.PAGE24: return new PAGE24(data, this);
      case DataManager.PAGE31: return new PAGE31(data, this);
      case DataManager.PAGE41: return new PAGE41(data, this);
      case DataManager.PAGE51: return new PAGE51(data, this);
      case DataManager.PAGE52: return new PAGE52(data, this);
      case DataManager.PAGE61: return new PAGE61(data, this);
      case DataManager.PAGE62: return new PAGE62(data, this);
      case DataManager.PAGE69: return new PAGE69(data, this);
    }
    return null;
  }

  int[] getPageRow(int index) {
    for (int i = 0; i < CFG_PAGES.length; i++)
      if (getPageIndex(CFG_PAGES[i][0], CFG_PAGES[i][1]) == index)
        return CFG_PAGES[i];
    return null;
  }

  public int getPageSize(int page, int subpage) {
    return getPageRow(getPageIndex(page, subpage))[2];
  }

  public PAGE00 getPage00() {
    return (PAGE00) dataManager.getEIObject(DataManager.PAGE00);
  }

  public PAGE18 getPage18() {
    return (PAGE18) dataManager.getEIObject(DataManager.PAGE18);
  }

  PAGE19 getPage19() {
    return (PAGE19) dataManager.getEIObject(DataManager.PAGE19);
  }

  public PAGE110 getPage110() {
    return (PAGE110) dataManager.getEIObject(DataManager.PAGE110);
  }

  public PAGE21 getPage21() {
    return (PAGE21) dataManager.getEIObject(DataManager.PAGE21);
  }

  public PAGE24 getPage24() {
    return (PAGE24) dataManager.getEIObject(DataManager.PAGE24);
  }

  public PAGE31 getPage31() {
    return (PAGE31) dataManager.getEIObject(DataManager.PAGE31);
  }

  public PAGE41 getPage41() {
    return (PAGE41) dataManager.getEIObject(DataManager.PAGE41);
  }

  public PAGE52 getPage52() {
    return (PAGE52) dataManager.getEIObject(DataManager.PAGE52);
  }

  public PAGE61 getPage61() {
    return (PAGE61) dataManager.getEIObject(DataManager.PAGE61);
  }

  public PAGE62 getPage62() {
    return (PAGE62) dataManager.getEIObject(DataManager.PAGE62);
  }

  public PAGE69 getPage69() {
    return (PAGE69) dataManager.getEIObject(DataManager.PAGE69);
  }

  public String getModelName() {
    return getPage18().getModelName();
  }

  public String getControllerName() {
    return getPage18().getControllerName();
  }

  public String getLogoName() {
    return getPage18().getLogoName();
  }

  public String getVendorName() {
    return getPage18().getStringValue("VendorName").trim();
  }

  public String getFWVersion() {
    return getPage19().getInFwVersion();
  }

  public String getBRVersion() {
    return getPage00().getBRVersion();
  }

  public String getBoardID() {
    return getPage00().getBoardID();
  }

  public String getCPUType() {
    return getPage00().getCPUType();
  }

  public int getCachesize() {
    return getPage00().getCacheSize();
  }

  public int getMemoryType() {
    return getPage00().getMemoryType();
  }

  public int getSerialNum() {
    return getPage00().getSerialNum();
  }

  public Object getUID() {
    return Integer.toHexString(uid).toUpperCase();
  }

  public int getRedundantCfg() {
    return getPage52().getCurrentRedundantConCfg();
  }

  public int getRedundantStatus() {
    return getPage52().getRedundantStatus();
  }

  public Object getRedundantStatusString() {
    return getPage52().getRedundantStatusString();
  }

  public boolean isAssignByLocation() {
    return !getPage52().isAssignByCtlrRole();
  }

  public ValidValueList getPageDataValueList(int page, int subpage, int setIndex) throws AgentException, EIException {
    return new ValidValueList(eiData(Code.EI_GET_VALID_VALUE_LIST, new int[] {page, subpage, setIndex}), this);
  }

  public HostSideValidValueList getHostSideValidValueList(int page, int subpage, int setIndex) throws AgentException, EIException {
    return new HostSideValidValueList(eiData(Code.EI_GET_HOST_SIDE_VALID_VALUE_LIST, new int[] {page, subpage, setIndex}), this);
  }

  public AvOptimizationDescriptor getAvOptDescriptor(int page, int subpage, int setIndex) throws AgentException, EIException {
    return new AvOptimizationDescriptor(eiData(Code.EI_GET_AV_OPTIMIZATION_DESCRIPTOR, new int[] {page, subpage, setIndex}), this);
  }

  /**
   * @return the stripe sizes valid for each RAID level index
   */
  public ValidValueList[] getLogicalDriveStripeValueList() throws AgentException, EIException {
    ArrayList recs = eiList(Code.EI_GET_LD_STRIPE_VALUE_LISTS, new int[0]);
    ValidValueList[] rc = new ValidValueList[recs.size()];
    for (int i = 0; i < rc.length; i++)
      rc[i] = new ValidValueList((byte[]) recs.get(i), this);
    return rc;
  }

  public void initPeripheralDevice() throws AgentException, EIException {
    dataManager.addData(DataManager.PERIPHERAL_DEVICE_STATUS,
                        new PeripheralDevice(eiData(Code.EI_GET_PERIPHERAL_DEVICE, new int[0]), this));
  }

  public int getControllerSlot() {
    return ((PeripheralDevice) dataManager.getEIObject(DataManager.PERIPHERAL_DEVICE_STATUS)).getControllerSlot();
  }

  /**
   * Re-reads the record of the object into its source
   */
  public EIObject refreshEIObjectData(EIObject o) throws AgentException, EIException {
    byte[] data = null;
    switch (o.dataIndex) {
      case EIObject.CHANNEL:
        data = (byte[]) eiList(Code.EI_GET_CHANNELS, new int[] {((Channel) o).getPhysicalChannelNumber()}).get(0);
        break;
      case EIObject.DISK:
        Disk disk = (Disk) o;
        data = (byte[]) eiList(Code.EI_GET_DISKS, new int[] {disk.getLogicalChannelNumber(), disk.getScsiID(), disk.getScsiLun()}).get(0);
        break;
      case EIObject.LOGICAL_DRIVE_342:
      case EIObject.LOGICAL_DRIVE_347:
        data = (byte[]) eiList(Code.EI_GET_LOGICAL_DRIVES, new int[] {((LogicalDrive) o).getId()}).get(0);
        break;
      case EIObject.LOGICAL_VOLUME_347:
      case EIObject.LOGICAL_VOLUME_349:
        data = (byte[]) eiList(Code.EI_GET_LOGICAL_VOLUMES, new int[] {((LogicalVolume) o).getId()}).get(0);
        break;
      case EIObject.DATA_SERVICE_SAS:
        data = getDataServiceObject(dataServiceCode.OBJ_SAS, ((SAS) o).getSASUid());
        break;
      case EIObject.DATA_SERVICE_SAS_MEDIA_EXTENT:
        data = getDataServiceObject(dataServiceCode.OBJ_ME, ((SASMediaExtent) o).getMediaExtentUid());
        break;
      case EIObject.DATA_SERVICE_BAS:
        data = getDataServiceObject(dataServiceCode.OBJ_BAS, ((BAS) o).getBASUid());
        break;
      case EIObject.DATA_SERVICE_BAT:
        data = getDataServiceObject(dataServiceCode.OBJ_BAT, ((BAT) o).getBATUid());
        break;
      case EIObject.DATA_SERVICE_SMS:
        data = getDataServiceObject(dataServiceCode.OBJ_SMS, ((SMS) o).getSMSUid());
        break;
      case EIObject.DATA_SERVICE_SMP:
        data = getDataServiceObject(dataServiceCode.OBJ_SMP, ((SMP) o).getSMPUid());
        break;
      default:
        int[] row = getPageRow(o.dataIndex);
        if (row != null)
          data = eiData(Code.EI_GET_PAGE, row);
        break;
    }
    if (data != null)
      o.source = data;
    if (o instanceof LogicalDrive)
      updatePartitionData((LogicalDrive) o, ((LogicalDrive) o).getId());
    else if (o instanceof LogicalVolume) {
      readLogicalVolumeMembers(((LogicalVolume) o).getId());
      updatePartitionData((LogicalVolume) o, ((LogicalVolume) o).getId());
    }
    else if (o instanceof SAS)
      ((SAS) o).mapping();
    else if (o instanceof SASMediaExtent)
      ((SASMediaExtent) o).mapping();
    else if (o instanceof BAS)
      ((BAS) o).mapping();
    else if (o instanceof BAT)
      ((BAT) o).mapping();
    else if (o instanceof SMS)
      ((SMS) o).mapping();
    else if (o instanceof SMP)
      ((SMP) o).mapping();
    return o;
  }

  public EIObject refreshEIObjectData(Channel channel) throws AgentException, EIException {
    return refreshEIObjectData((EIObject) channel);
  }

  public EIObject refreshEIObjectData(Disk disk) throws AgentException, EIException {
    return refreshEIObjectData((EIObject) disk);
  }

  public EIObject refreshEIObjectData(LogicalDrive logicalDrive) throws AgentException, EIException {
    return refreshEIObjectData((EIObject) logicalDrive);
  }

  public EIObject refreshEIObjectData(LogicalVolume logicalVolume) throws AgentException, EIException {
    return refreshEIObjectData((EIObject) logicalVolume);
  }

  public EIObject refreshEIObjectData(SAS sas) throws AgentException, EIException {
    return refreshEIObjectData((EIObject) sas);
  }

  public EIObject refreshEIObjectData(SASMediaExtent me) throws AgentException, EIException {
    return refreshEIObjectData((EIObject) me);
  }

  public EIObject refreshEIObjectData(BAS bas) throws AgentException, EIException {
    return refreshEIObjectData((EIObject) bas);
  }

  public EIObject refreshEIObjectData(BAT bat) throws AgentException, EIException {
    return refreshEIObjectData((EIObject) bat);
  }

  public EIObject refreshEIObjectData(SMS sms) throws AgentException, EIException {
    return refreshEIObjectData((EIObject) sms);
  }

  public EIObject refreshEIObjectData(SMP smp) throws AgentException, EIException {
    return refreshEIObjectData((EIObject) smp);
  }

  //---------------- channels ----------------

  public void initAllChannels() throws AgentException, EIException {
    ArrayList chls = new ArrayList();
    for (Iterator i = eiList(Code.EI_GET_CHANNELS, new int[] {-1}).iterator(); i.hasNext(); )
      chls.add(new Channel((byte[]) i.next(), this));
    dataManager.addData(DataManager.CHANNELS, chls);
  }

  static boolean isHost(Channel ch) {
    return (ch.getChannelMode() & 1) == 1;
  }

  static int getBaseType(Channel ch) {
    return ch.getChannelType() & ~0x40;
  }

  /**
   * @param side 2 for a host channel, else a drive channel
   */
  public byte[] getChannelData_raw(int logicalChannel, int side) throws AgentException, EIException {
    for (Iterator i = eiList(Code.EI_GET_CHANNELS, new int[] {-1}).iterator(); i.hasNext(); ) {
      byte[] data = (byte[]) i.next();
      Channel ch = new Channel(data, this);
      if (ch.getLogicalChannelNumber() == logicalChannel && isHost(ch) == (side == 2))
        return data;
    }
    return null;
  }

  public Channel getChannelObject(int logicalChannel, int side) {
    for (Iterator i = dataManager.getEIObjects(DataManager.CHANNELS).iterator(); i.hasNext(); ) {
      Channel ch = (Channel) i.next();
      if (ch.getLogicalChannelNumber() == logicalChannel && isHost(ch) == (side == 2))
        return ch;
    }
    return null;
  }

  public Object getNetworkChannel() {
    ArrayList lans = new ArrayList();
    for (Iterator i = dataManager.getEIObjects(DataManager.CHANNELS).iterator(); i.hasNext(); ) {
      Channel ch = (Channel) i.next();
      if (getBaseType(ch) == Channel.Network && !isHost(ch))
        lans.add(ch);
    }
    return (Channel[]) lans.toArray(new Channel[lans.size()]);
  }

  boolean hasHostChannel(int type) {
    for (Iterator i = dataManager.getEIObjects(DataManager.CHANNELS).iterator(); i.hasNext(); ) {
      Channel ch = (Channel) i.next();
      if (isHost(ch) && getBaseType(ch) == type)
        return true;
    }
    return false;
  }

  public boolean isHCFibre() {
    return hasHostChannel(Channel.FIBER);
  }

  public boolean isHCSAS() {
    return hasHostChannel(Channel.SAS);
  }

  public boolean isISCSI() {
    return hasHostChannel(Channel.Network);
  }

  public int getDrivePhyChByLogiCh(int logicalChannel) {
    for (Iterator i = dataManager.getEIObjects(DataManager.CHANNELS).iterator(); i.hasNext(); ) {
      Channel ch = (Channel) i.next();
      if (!isHost(ch) && ch.getLogicalChannelNumber() == logicalChannel)
        return ch.getPhysicalChannelNumber();
    }
    return -1;
  }

  public int transferLogicalChannelToPhysical(int logicalChannel) {
    for (Iterator i = dataManager.getEIObjects(DataManager.CHANNELS).iterator(); i.hasNext(); ) {
      Channel ch = (Channel) i.next();
      if (isHost(ch) && ch.getLogicalChannelNumber() == logicalChannel)
        return ch.getPhysicalChannelNumber();
    }
    return -1;
  }

  public int getSmallestChNumByGroupId(int groupId) {
    int rc = -1;
    for (Iterator i = dataManager.getEIObjects(DataManager.CHANNELS).iterator(); i.hasNext(); ) {
      Channel ch = (Channel) i.next();
      if (isHost(ch) && ch.getIscsiGroupIdx() == groupId && (rc == -1 || ch.getLogicalChannelNumber() < rc))
        rc = ch.getLogicalChannelNumber();
    }
    return rc;
  }

  /**
   * @param kind 0 the host ports seen on the channel, 1 the controller's own ports
   * @return rows {id, node name, port name}
   */
  public String[][] getHostIdentifier(int logicalChannel, int kind) throws EIException, AgentException {
    ArrayList recs = eiList(Code.EI_GET_HOST_IDENTIFIER, new int[] {logicalChannel, kind});
    String[][] rc = new String[recs.size()][3];
    for (int i = 0; i < rc.length; i++) {
      byte[] rec = (byte[]) recs.get(i);
      rc[i][0] = Integer.toString(Tool.getInt(rec, 0, 4));
      rc[i][1] = Tool.getHexBytesString(rec, 4, 8);
      rc[i][2] = Tool.getHexBytesString(rec, 12, 8);
    }
    return rc;
  }

  public void getAllISCSIHostAttribute() throws AgentException, EIException {
    ArrayList iqns = new ArrayList();
    for (Iterator i = eiList(Code.EI_GET_ISCSI_INITIATORS, new int[0]).iterator(); i.hasNext(); )
      iqns.add(new IscsiIQN((byte[]) i.next(), this));
    dataManager.addData(DataManager.ISCSI_IQN, iqns);
  }

  public Vector getCurrentDiscoveryList() throws AgentException, EIException {
    Vector rc = new Vector();
    for (Iterator i = eiList(Code.EI_GET_ISCSI_DISCOVERY_LIST, new int[0]).iterator(); i.hasNext(); )
      rc.add(new String((byte[]) i.next()).trim());
    return rc;
  }

  /**
   * Adds an iSCSI initiator; attributes: attribute number (Integer) -> value (String)
   * @return the id the controller gave it
   */
  public int addISCSIHostAttribute(LinkedHashMap attributes) throws AgentException, EIException {
    return toInts(eiData(Code.EI_ISCSI_INITIATOR, 0, toAttributeParams(0, attributes)))[0];
  }

  public void setISCSIHostAttribute(int id, LinkedHashMap attributes) throws AgentException, EIException {
    eiCommand(Code.EI_ISCSI_INITIATOR, 1, toAttributeParams(id, attributes));
  }

  public void deleteISCSIHostAttribute(int id) throws AgentException, EIException {
    eiCommand(Code.EI_ISCSI_INITIATOR, 2, toParams(new int[] {id}));
  }

  /**
   * @return int id, int attribute count, then int number, int length and the text of each attribute
   */
  static byte[] toAttributeParams(int id, LinkedHashMap attributes) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] head = toParams(new int[] {id, attributes.size()});
    out.write(head, 0, head.length);
    for (Iterator i = attributes.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry e = (Map.Entry) i.next();
      byte[] text = String.valueOf(e.getValue()).getBytes();
      byte[] attr = toParams(new int[] {((Integer) e.getKey()).intValue(), text.length});
      out.write(attr, 0, attr.length);
      out.write(text, 0, text.length);
    }
    return out.toByteArray();
  }

  //---------------- disks ----------------

  public void initAllDisks() throws AgentException, EIException {
    ArrayList disks = new ArrayList();
    for (Iterator i = eiList(Code.EI_GET_DISKS, new int[] {-1, -1, -1}).iterator(); i.hasNext(); )
      disks.add(new Disk((byte[]) i.next(), this));
    dataManager.addData(DataManager.DISKS, disks);
  }

  /**
   * Reads the disk at the given address and puts it in the disk list in place of the one there
   */
  public Disk getAndSetNewDisk(int logicalChannel, int id, int lun) throws AgentException, EIException {
    ArrayList recs = eiList(Code.EI_GET_DISKS, new int[] {logicalChannel, id, lun});
    if (recs.size() == 0)
      return null;
    Disk rc = new Disk((byte[]) recs.get(0), this);
    ArrayList disks = dataManager.getEIObjects(DataManager.DISKS);
    for (Iterator i = disks.iterator(); i.hasNext(); ) {
      Disk d = (Disk) i.next();
      if (d.getLogicalChannelNumber() == logicalChannel && d.getScsiID() == id && d.getScsiLun() == lun)
        i.remove();
    }
    disks.add(rc);
    return rc;
  }

  public Disk getDiskObject(int logicalChannel, int id) {
    for (Iterator i = dataManager.getEIObjects(DataManager.DISKS).iterator(); i.hasNext(); ) {
      Disk d = (Disk) i.next();
      if (d.getLogicalChannelNumber() == logicalChannel && d.getScsiID() == id)
        return d;
    }
    return null;
  }

  public void initDeletedLdMember() throws AgentException, EIException {
    ArrayList disks = new ArrayList();
    for (Iterator i = eiList(Code.EI_GET_DELETED_LD_MEMBERS, new int[0]).iterator(); i.hasNext(); ) {
      byte[] rec = (byte[]) i.next();
      Disk d = new Disk(Tool.shiftByte(rec, 4), this);
      d.delLogicalDriveIdx = Tool.getInt(rec, 0, 4);
      disks.add(d);
    }
    dataManager.addData(DataManager.DELETED_LD_MEMBER_DISKS, disks);
    // the views show the drives of the disk list: mark those too
    for (Iterator i = dataManager.getEIObjects(DataManager.DISKS).iterator(); i.hasNext(); ) {
      Disk d = (Disk) i.next();
      d.delLogicalDriveIdx = 0;
      for (Iterator j = disks.iterator(); j.hasNext(); ) {
        Disk m = (Disk) j.next();
        if (m.getLogicalChannelNumber() == d.getLogicalChannelNumber() && m.getScsiID() == d.getScsiID())
          d.delLogicalDriveIdx = m.delLogicalDriveIdx;
      }
    }
  }

  /**
   * @return rows {logical channel, id, lun} of the member drives of a logical drive
   */
  public int[][] getSCSIDriveDeviceList(int logicalChannel, int lun, int ldId) throws AgentException, EIException {
    ArrayList recs = eiList(Code.EI_GET_DRIVE_DEVICE_LIST, new int[] {logicalChannel, lun, ldId});
    int[][] rc = new int[recs.size()][];
    for (int i = 0; i < rc.length; i++)
      rc[i] = toInts((byte[]) recs.get(i));
    return rc;
  }

  public ArrayList getExistDriveTypes() {
    ArrayList rc = new ArrayList();
    for (Iterator i = dataManager.getEIObjects(DataManager.DISKS).iterator(); i.hasNext(); ) {
      String type = ((Disk) i.next()).getTypeString();
      if (!rc.contains(type))
        rc.add(type);
    }
    return rc;
  }

  public boolean isAnyMixedDrive() {
    return getExistDriveTypes().size() > 1;
  }

  /**
   * One operation on a drive (Code.EI_DISK_OPERATION); the drive is read again afterwards
   * @return the ints of the answer
   */
  int[] diskOperation(int operation, Disk disk, int[] args) throws AgentException, EIException {
    int[] params = new int[3 + args.length];
    params[0] = disk.getLogicalChannelNumber();
    params[1] = disk.getScsiID();
    params[2] = disk.getScsiLun();
    System.arraycopy(args, 0, params, 3, args.length);
    int[] rc = toInts(eiData(Code.EI_DISK_OPERATION, operation, toParams(params)));
    refreshEIObjectData(disk);
    return rc;
  }

  /**
   * @param modeFlag bit0 spare (0 clears it), bit1 enclosure spare
   * @param ldId the logical drive of a local spare, 0 for a global one
   */
  public void setDiskSpare(Disk disk, int modeFlag, int ldId) throws AgentException, EIException {
    diskOperation(Code.DISK_OP_SPARE, disk, new int[] {modeFlag, ldId});
  }

  /**
   * @param mode 17 continuous, 18 one pass
   * @param priority 3 low, 6 normal, 9 improved, 12 high
   */
  public void setDiskMediaScan(Disk disk, int mode, int priority) throws AgentException, EIException {
    diskOperation(Code.DISK_OP_MEDIA_SCAN, disk, new int[] {mode, priority});
  }

  public void abortDiskMediaScan(Disk disk) throws AgentException, EIException {
    diskOperation(Code.DISK_OP_MEDIA_SCAN_ABORT, disk, new int[0]);
  }

  /**
   * @return {pass, percent done} of the media scan of a drive; percent 100 when none runs
   */
  public int[] getLogicalMediaScanCompletedStatus(int logicalChannel, int id, int lun) throws AgentException, EIException {
    return toInts(eiData(Code.EI_GET_OPERATION_PROGRESS, Code.LD_OP_MEDIA_SCAN, toParams(new int[] {logicalChannel, id, lun})));
  }

  /**
   * @param operation Disk.CLONE ... Disk.CLONE_REPLACE_SOURCE
   * @param logicalChannel id, lun: the other drive (the source of a clone or copy)
   */
  public void setDiskClone(Disk disk, int operation, int logicalChannel, int id, int lun) throws AgentException, EIException {
    diskOperation(Code.DISK_OP_CLONE, disk, new int[] {operation, logicalChannel, id, lun});
  }

  /**
   * @param formatted whether the drive has its reserved space now: true removes it, false formats it
   */
  public void setDiskReservedSpace(Disk disk, boolean formatted) throws AgentException, EIException {
    diskOperation(Code.DISK_OP_RESERVED_SPACE, disk, new int[] {formatted ? 1 : 0});
  }

  /**
   * @return percent done of the clone or copy onto the drive, 100 when none runs
   */
  public int getLogicalDriveCloneCompletedStatus(int logicalChannel, int id, int lun) throws AgentException, EIException {
    return toInts(eiData(Code.EI_GET_OPERATION_PROGRESS, Code.LD_OP_CLONE, toParams(new int[] {logicalChannel, id, lun})))[0];
  }

  /**
   * @param operation 0 scan the address for a drive, 1 LIP of the channel, 17 identify (flash) the drive
   */
  public void scanScsiDevice(int logicalChannel, int id, int lun, int operation) throws AgentException, EIException {
    scanScsiDevice(logicalChannel, id, lun, operation, 0);
  }

  /**
   * @param action identify: 1 the drive, 2 all but the drive, 3 all drives
   */
  public void scanScsiDevice(int logicalChannel, int id, int lun, int operation, int action) throws AgentException, EIException {
    eiCommand(Code.EI_SCSI_DEVICE_OPERATION, new int[] {logicalChannel, id, lun, operation, action});
  }

  /**
   * @param operation 5
   * @param action 1 add a drive that is missing at the address, 2 clear it
   */
  public void addClearScsiDevice(int logicalChannel, int id, int lun, int operation, int action) throws AgentException, EIException {
    eiCommand(Code.EI_SCSI_DEVICE_OPERATION, new int[] {logicalChannel, id, lun, operation, action});
  }

  /**
   * @param operation 9
   * @param action 17 starts a low-level format, 16 aborts a test, 1 clears the result of the last one
   */
  public void lowLevelFormatDrive(int logicalChannel, int id, int lun, int operation, int action) throws AgentException, EIException {
    eiCommand(Code.EI_SCSI_DEVICE_OPERATION, new int[] {logicalChannel, id, lun, operation, action});
  }

  /**
   * @param action 20 read-only test, 23 read/write test
   * @param modeFlag on an error: bits 0-3 0 go on, 1 abort on any, 2 abort on a hard one; bits 4-7 recovery
   */
  public void readWriteTestDrive(int logicalChannel, int id, int lun, int operation, int action, int modeFlag) throws AgentException, EIException {
    eiCommand(Code.EI_SCSI_DEVICE_OPERATION, new int[] {logicalChannel, id, lun, operation, action, modeFlag});
  }

  /**
   * @return {1 running, percent done} of a low-level format or read/write test, {0, 100} when none runs
   */
  public int[] getFormatReadWriteProgress(int logicalChannel, int id, int lun, int operation, int action) throws AgentException, EIException {
    return toInts(eiData(Code.EI_GET_OPERATION_PROGRESS, Code.LD_OP_DRIVE_TEST, toParams(new int[] {logicalChannel, id, lun})));
  }

  /**
   * @return the slot of the drive at the physical channel (-1 any) and id, 0 when none
   */
  public int getSlotByScsiID(int physicalChannel, int id) {
    for (Iterator i = dataManager.getEIObjects(DataManager.DISKS).iterator(); i.hasNext(); ) {
      Disk d = (Disk) i.next();
      if ((physicalChannel == -1 || d.getPhysicalChannelNumber() == physicalChannel) && d.getScsiID() == id)
        return d.getSlotNumber();
    }
    return 0;
  }

  /**
   * @return the enclosure ("0" the controller's, JBODs from 1 on), nothing, and the slot of the disk, as text
   */
  public Vector getSlotOfEnclosureByDisk(Disk disk) {
    Vector rc = new Vector();
    rc.add(Integer.toString(disk.getSlotNumber() > 0 ? (disk.getSlotNumber() - 1) / 16 : 0));
    rc.add("");
    rc.add(Integer.toString(disk.getSlotNumber() > 0 ? (disk.getSlotNumber() - 1) % 16 + 1 : 0));
    return rc;
  }

  //---------------- enclosure (SAF-TE/SES) ----------------

  public void initAllSAFTEDevices() throws AgentException, EIException {
    ConcurrentHashMap units = new ConcurrentHashMap();
    int i2cIndex = 0, sesIndex = 0;
    for (Iterator i = eiList(Code.EI_GET_SAFTE_UNITS, new int[0]).iterator(); i.hasNext(); ) {
      int unitDesc = Tool.getInt((byte[]) i.next(), 0, 4);
      SAFTEUnit unit = new SAFTEUnit(this, eiCommand(Code.EI_GET_SAFTE_UNIT, new int[] {unitDesc}), unitDesc);
      if (unit.typeCode == 3)
        unit.I2CIndex = i2cIndex++;
      else if (unit.typeCode == 4)
        unit.SESIndex = sesIndex++;
      if ((unit.typeCode == 3 || unit.typeCode == 4) && units.isEmpty())
        backplaneSN = unit.SN;
      CopyOnWriteArrayList devices = new CopyOnWriteArrayList();
      for (Iterator j = eiList(Code.EI_GET_SAFTE_DEVICES, new int[] {unitDesc}).iterator(); j.hasNext(); ) {
        int devDesc = Tool.getInt((byte[]) j.next(), 0, 4);
        SAFTEDevice dev = new SAFTEDevice(this, eiCommand(Code.EI_GET_SAFTE_DEVICE, new int[] {devDesc}), devDesc, unit).getDevice();
        getDeviceStatus(dev);
        devices.add(dev);
      }
      units.put(unit, devices);
    }
    SAFTEDevices = units;
  }

  public void getDeviceStatus(SAFTEDevice device) throws AgentException, EIException {
    device.parseStatus(eiCommand(Code.EI_GET_SAFTE_DEVICE_STATUS, new int[] {device.descriptor}));
  }

  //---------------- logical drives and volumes ----------------

  LogicalDrive newLogicalDrive(byte[] data) {
    if (support347FW)
      return new LogicalDrive347(data, this);
    return new LogicalDrive342(data, this);
  }

  public void initAllLogicalDrives() throws AgentException, EIException {
    ArrayList lds = new ArrayList();
    for (Iterator i = eiList(Code.EI_GET_LOGICAL_DRIVES, new int[] {-1}).iterator(); i.hasNext(); )
      lds.add(newLogicalDrive((byte[]) i.next()));
    dataManager.addData(DataManager.LOGICAL_DRIVES, lds);
  }

  public void initAllDeletedLDs() throws AgentException, EIException {
    ArrayList lds = new ArrayList();
    for (Iterator i = eiList(Code.EI_GET_DELETED_LOGICAL_DRIVES, new int[0]).iterator(); i.hasNext(); )
      lds.add(newLogicalDrive((byte[]) i.next()));
    dataManager.addData(DataManager.DELETED_LOGICAL_DRIVES, lds);
    initDeletedLdMember();
  }

  LogicalVolume newLogicalVolume(byte[] data) {
    if (support349FW)
      return new LogicalVolume349(data, this);
    return new LogicalVolume347(data, this);
  }

  public void initAllLogicalVolumes() throws AgentException, EIException {
    ArrayList lvs = new ArrayList();
    lvMembers.clear();
    for (Iterator i = eiList(Code.EI_GET_LOGICAL_VOLUMES, new int[] {-1}).iterator(); i.hasNext(); ) {
      byte[] data = (byte[]) i.next();
      readLogicalVolumeMembers(Tool.getInt(data, 0, 4));
      lvs.add(newLogicalVolume(data));
    }
    dataManager.addData(DataManager.LOGICAL_VOLUMES, lvs);
  }

  /**
   * Reads which logical drives make up a logical volume
   */
  void readLogicalVolumeMembers(int lvId) throws AgentException, EIException {
    int[] ids = toInts(eiData(Code.EI_GET_LOGICAL_VOLUME_MEMBERS, new int[] {lvId}));
    long[] rc = new long[ids.length];
    for (int i = 0; i < ids.length; i++)
      rc[i] = ids[i];
    lvMembers.put(new Integer(lvId), rc);
  }

  LogicalDrive findLogicalDrive(int index, int id) {
    for (Iterator i = dataManager.getEIObjects(index).iterator(); i.hasNext(); ) {
      LogicalDrive ld = (LogicalDrive) i.next();
      if (ld.getId() == id)
        return ld;
    }
    return null;
  }

  public LogicalDrive getLogicalDriveObject(int id) {
    return findLogicalDrive(DataManager.LOGICAL_DRIVES, id);
  }

  public LogicalDrive getLDObject(int id) {
    return findLogicalDrive(DataManager.LOGICAL_DRIVES, id);
  }

  public LogicalDrive getDeletedLDObject(int id) {
    return findLogicalDrive(DataManager.DELETED_LOGICAL_DRIVES, id);
  }

  public LogicalVolume getLogicalVolumeObject(int id) {
    for (Iterator i = dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).iterator(); i.hasNext(); ) {
      LogicalVolume lv = (LogicalVolume) i.next();
      if (lv.getId() == id)
        return lv;
    }
    return null;
  }

  /**
   * @return the ids of the logical drives of a logical volume
   */
  public long[] getLogicalDriveList(int lvId) {
    long[] rc = (long[]) lvMembers.get(new Integer(lvId));
    return rc == null ? new long[0] : rc;
  }

  public boolean isLvMember(int ldId) {
    LogicalDrive ld = getLogicalDriveObject(ldId);
    return ld != null && ld.getLogicalVolumeID() != 0;
  }

  //---------------- logical drive and volume operations ----------------

  /**
   * One operation on a logical drive or volume (Code.EI_LOGICAL_DRIVE_OPERATION)
   * @return the ints of the answer
   */
  int[] ldOperation(int operation, int id, int[] args) throws AgentException, EIException {
    int[] params = new int[args.length + 1];
    params[0] = id;
    System.arraycopy(args, 0, params, 1, args.length);
    return toInts(eiData(Code.EI_LOGICAL_DRIVE_OPERATION, operation, toParams(params)));
  }

  /**
   * @return head, then the drive count and the logical channel, id and lun of each Disk
   */
  static int[] withDrives(int[] head, ArrayList disks) {
    int[] rc = new int[head.length + 1 + disks.size() * 3];
    System.arraycopy(head, 0, rc, 0, head.length);
    rc[head.length] = disks.size();
    for (int i = 0; i < disks.size(); i++) {
      Disk d = (Disk) disks.get(i);
      rc[head.length + 1 + i * 3] = d.getLogicalChannelNumber();
      rc[head.length + 2 + i * 3] = d.getScsiID();
      rc[head.length + 3 + i * 3] = d.getScsiLun();
    }
    return rc;
  }

  /**
   * Re-reads the disks in place, so that the objects the GUI holds show their new state
   */
  void refreshDisks(ArrayList disks) throws AgentException, EIException {
    for (Iterator i = disks.iterator(); i.hasNext(); )
      refreshEIObjectData((Disk) i.next());
  }

  /**
   * @return percent done of an operation on a logical drive or volume, 100 when it does not run
   */
  int getCompletedStatus(int operation, int id) throws AgentException, EIException {
    return toInts(eiData(Code.EI_GET_OPERATION_PROGRESS, operation, toParams(new int[] {id})))[0];
  }

  /**
   * Creates a logical drive from the disks; the last spareCount of them become its local spares
   * @param raidLevel 1 NRAID, 2 RAID 0, 3 RAID 1, 4 RAID 3, 6 RAID 5, 7 RAID 6
   * @param stripeIndex log2 of the stripe size in bytes
   * @param writePolicy 0 default, 2 write-through, 3 write-back
   * @param driveSize MB used on each drive
   */
  public LogicalDrive createAndGetLogicalDrive347(int raidLevel, int variation, int nLevel, int stripeIndex,
      boolean mapLun, boolean hasSpare, boolean mapVolume, boolean onlineInit, int writePolicy, int assign,
      long driveSize, ArrayList disks, int spareCount, int reserve, int index) throws AgentException, EIException {
    int[] head = {raidLevel | variation << 4 | nLevel << 6, stripeIndex, onlineInit ? 1 : 0, writePolicy, assign,
                  (int) driveSize, spareCount, index, mapLun ? 1 : 0};
    LogicalDrive ld = newLogicalDrive(eiData(Code.EI_CREATE_LOGICAL_DRIVE, 0, toParams(withDrives(head, disks))));
    dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).add(ld);
    refreshDisks(disks);
    return ld;
  }

  public LogicalDrive createAndGetLogicalDrive342(int raidLevel, int stripeIndex, boolean mapLun, boolean hasSpare,
      boolean mapVolume, boolean onlineInit, int writePolicy, int assign, long driveSize, ArrayList disks,
      int spareCount, int reserve) throws AgentException, EIException {
    return createAndGetLogicalDrive347(raidLevel, 0, 0, stripeIndex, mapLun, hasSpare, mapVolume, onlineInit,
                                       writePolicy, assign, driveSize, disks, spareCount, reserve, 0);
  }

  /**
   * Deletes a logical drive; one that had finished its initialisation is kept as a deleted logical drive
   */
  public void deleteLogicalDrive(LogicalDrive logicalDrive) throws AgentException, EIException {
    ArrayList members = logicalDrive.getDiskList();
    eiCommand(Code.EI_DELETE_LOGICAL_DRIVE, new int[] {logicalDrive.getId()});
    dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).remove(logicalDrive);
    refreshDisks(members);
    if (supportLGHostOnlining())
      initAllDeletedLDs();
  }

  /**
   * Aborts the initialisation (or off-line expansion) of a logical drive; an initialising one is deleted
   */
  public void abortLogicalDrive(LogicalDrive logicalDrive) throws AgentException, EIException {
    if (logicalDrive.isInit())
      deleteLogicalDrive(logicalDrive);
    else
      ldOperation(Code.LD_OP_ABORT, logicalDrive.getId(), new int[] {Code.LD_OP_EXPAND});
  }

  public void undeleteLogicalDrive(LogicalDrive logicalDrive) throws AgentException, EIException {
    eiCommand(Code.EI_UNDELETE_LOGICAL_DRIVE, new int[] {logicalDrive.getId()});
    dataManager.getEIObjects(DataManager.DELETED_LOGICAL_DRIVES).remove(logicalDrive);
    LogicalDrive ld = newLogicalDrive((byte[]) eiList(Code.EI_GET_LOGICAL_DRIVES, new int[] {logicalDrive.getId()}).get(0));
    dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).add(ld);
    refreshDisks(ld.getDiskList());
    initDeletedLdMember();
  }

  public void setLogicalDriveName(LogicalDrive342 logicalDrive342, String name) throws AgentException, EIException {
    setLogicalDriveName(logicalDrive342.getId(), name);
  }

  public void setLogicalDriveName(LogicalDrive347 logicalDrive347, String name) throws AgentException, EIException {
    setLogicalDriveName(logicalDrive347.getId(), name);
  }

  public void setLogicalDriveName(LogicalVolume349 logicalVolume349, String name) throws AgentException, EIException {
    setLogicalDriveName(logicalVolume349.getId(), name);
  }

  void setLogicalDriveName(int id, String name) throws AgentException, EIException {
    byte[] text = name.getBytes();
    byte[] params = new byte[4 + text.length];
    Tool.setValue(params, id, 0, 4);
    System.arraycopy(text, 0, params, 4, text.length);
    eiCommand(Code.EI_LOGICAL_DRIVE_OPERATION, Code.LD_OP_NAME, params);
  }

  public void setLogicalDriveWritePolicy(LogicalDrive342 logicalDrive342, int writePolicy) throws AgentException, EIException {
    ldOperation(Code.LD_OP_WRITE_POLICY, logicalDrive342.getId(), new int[] {writePolicy});
  }

  public void setLogicalDriveWritePolicy(LogicalDrive347 logicalDrive347, int writePolicy) throws AgentException, EIException {
    ldOperation(Code.LD_OP_WRITE_POLICY, logicalDrive347.getId(), new int[] {writePolicy});
  }

  public void setLogicalDriveAssignController(LogicalDrive342 logicalDrive342, int assign) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ASSIGN, logicalDrive342.getId(), new int[] {assign});
  }

  public void setLogicalDriveAssignController(LogicalDrive347 logicalDrive347, int assign) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ASSIGN, logicalDrive347.getId(), new int[] {assign});
  }

  public void setLogicalDriveAddDisks(LogicalDrive342 logicalDrive342, ArrayList disks) throws AgentException, EIException {
    setLogicalDriveAddDisks((LogicalDrive) logicalDrive342, disks);
  }

  public void setLogicalDriveAddDisks(LogicalDrive347 logicalDrive347, ArrayList disks) throws AgentException, EIException {
    setLogicalDriveAddDisks((LogicalDrive) logicalDrive347, disks);
  }

  void setLogicalDriveAddDisks(LogicalDrive ld, ArrayList disks) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ADD_DRIVES, ld.getId(), withDrives(new int[0], disks));
    refreshDisks(disks);
  }

  /**
   * @param driveSize MB to add on each member drive
   */
  public void setLogicalDriveExpand(LogicalDrive342 logicalDrive342, long driveSize, boolean online) throws AgentException, EIException {
    ldOperation(Code.LD_OP_EXPAND, logicalDrive342.getId(), new int[] {(int) driveSize, online ? 1 : 0});
  }

  public void setLogicalDriveExpand(LogicalDrive347 logicalDrive347, long driveSize, boolean online) throws AgentException, EIException {
    ldOperation(Code.LD_OP_EXPAND, logicalDrive347.getId(), new int[] {(int) driveSize, online ? 1 : 0});
  }

  public void setLogicalDriveExpandAbort(LogicalDrive342 logicalDrive342) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ABORT, logicalDrive342.getId(), new int[] {Code.LD_OP_EXPAND});
  }

  public void setLogicalDriveExpandAbort(LogicalDrive347 logicalDrive347) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ABORT, logicalDrive347.getId(), new int[] {Code.LD_OP_EXPAND});
  }

  public void setLogicalDriveExpandAbort(LogicalVolume349 logicalVolume349) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ABORT, logicalVolume349.getId(), new int[] {Code.LD_OP_EXPAND});
  }

  /**
   * @param stripeIndex log2 of the stripe size in bytes
   * @param driveSize MB used on each drive
   * @param disks every drive of the logical drive after the migration
   */
  public void setLogicalDriveMigrate(LogicalDrive logicalDrive, int stripeIndex, int raidLevel, int variation,
      int nLevel, long driveSize, ArrayList disks) throws AgentException, EIException {
    ldOperation(Code.LD_OP_MIGRATE, logicalDrive.getId(),
                withDrives(new int[] {stripeIndex, raidLevel | variation << 4 | nLevel << 6, (int) driveSize}, disks));
    refreshDisks(disks);
  }

  public void setLogicalDriveRebuild(LogicalDrive342 logicalDrive342) throws AgentException, EIException {
    ldOperation(Code.LD_OP_REBUILD, logicalDrive342.getId(), new int[0]);
  }

  public void setLogicalDriveRebuild(LogicalDrive347 logicalDrive347) throws AgentException, EIException {
    ldOperation(Code.LD_OP_REBUILD, logicalDrive347.getId(), new int[0]);
  }

  public void setLogicalDriveRebuild(LogicalVolume349 logicalVolume349) throws AgentException, EIException {
    ldOperation(Code.LD_OP_REBUILD, logicalVolume349.getId(), new int[0]);
  }

  public void setLogicalDriveRebuildAbort(LogicalDrive342 logicalDrive342) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ABORT, logicalDrive342.getId(), new int[] {Code.LD_OP_REBUILD});
  }

  public void setLogicalDriveRebuildAbort(LogicalDrive347 logicalDrive347) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ABORT, logicalDrive347.getId(), new int[] {Code.LD_OP_REBUILD});
  }

  public void setLogicalDriveRebuildAbort(LogicalVolume349 logicalVolume349) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ABORT, logicalVolume349.getId(), new int[] {Code.LD_OP_REBUILD});
  }

  /**
   * @param flag bit0 check only, bit3 an event for each inconsistency
   */
  public void setLogicalDriveRegenerateParity(LogicalDrive342 logicalDrive342, int flag) throws AgentException, EIException {
    ldOperation(Code.LD_OP_PARITY, logicalDrive342.getId(), new int[] {flag});
  }

  public void setLogicalDriveRegenerateParity(LogicalDrive347 logicalDrive347, int flag) throws AgentException, EIException {
    ldOperation(Code.LD_OP_PARITY, logicalDrive347.getId(), new int[] {flag});
  }

  public void setLogicalDriveRegenerateParityAbort(LogicalDrive342 logicalDrive342) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ABORT, logicalDrive342.getId(), new int[] {Code.LD_OP_PARITY});
  }

  public void setLogicalDriveRegenerateParityAbort(LogicalDrive347 logicalDrive347) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ABORT, logicalDrive347.getId(), new int[] {Code.LD_OP_PARITY});
  }

  /**
   * Continues a paused add of drives or migration
   */
  public void setRebuildAddConti(LogicalDrive342 logicalDrive342) throws AgentException, EIException {
    ldOperation(Code.LD_OP_CONTINUE, logicalDrive342.getId(), new int[0]);
  }

  public void setRebuildAddConti(LogicalDrive347 logicalDrive347) throws AgentException, EIException {
    ldOperation(Code.LD_OP_CONTINUE, logicalDrive347.getId(), new int[0]);
  }

  public void setRebuildAddConti(LogicalVolume349 logicalVolume349) throws AgentException, EIException {
    ldOperation(Code.LD_OP_CONTINUE, logicalVolume349.getId(), new int[0]);
  }

  /**
   * Shuts a logical drive or volume down
   * @return 0 done, 1 or 2 still flushing its cache: ask again
   */
  public int setLogicalDriveOffline(int id) throws AgentException, EIException {
    return ldOperation(Code.LD_OP_SHUTDOWN, id, new int[0])[0];
  }

  /**
   * @return 0 done, 1 or 2 still starting: ask again
   */
  public int setLogicalDriveOnline(int id) throws AgentException, EIException {
    return ldOperation(Code.LD_OP_RESTART, id, new int[0])[0];
  }

  public void clearLogicalDriveState(int id) throws AgentException, EIException {
    ldOperation(Code.LD_OP_CLEAR_STATE, id, new int[0]);
  }

  /**
   * Makes the drive the member of a single-drive logical drive
   */
  public void setAssociateSingleDrive(int id, int writePolicy, int assign, Disk disk) throws AgentException, EIException {
    ArrayList disks = new ArrayList();
    disks.add(disk);
    int[] drive = withDrives(new int[0], disks);
    ldOperation(Code.LD_OP_ASSOCIATE, id, new int[] {writePolicy, assign, drive[1], drive[2], drive[3]});
    refreshDisks(disks);
  }

  public int getLogicalDriveInitializationCompletedStatus(LogicalDrive logicalDrive) throws AgentException, EIException {
    return getCompletedStatus(Code.LD_OP_INIT, logicalDrive.getId());
  }

  public int getLogicalDriveRebuildingCompletedStatus(LogicalDrive logicalDrive) throws AgentException, EIException {
    return getCompletedStatus(Code.LD_OP_REBUILD, logicalDrive.getId());
  }

  public int getLogicalDriveRegenerateParityCompletedStatus(LogicalDrive logicalDrive) throws AgentException, EIException {
    return getCompletedStatus(Code.LD_OP_PARITY, logicalDrive.getId());
  }

  public int getLogicalDriveExpandCompletedStatus(LogicalDrive logicalDrive) throws AgentException, EIException {
    return getCompletedStatus(Code.LD_OP_EXPAND, logicalDrive.getId());
  }

  /**
   * @return percent done of adding drives or of the migration
   */
  public int getLogicalDriveAddDisksCompletedStatus(LogicalDrive logicalDrive) throws AgentException, EIException {
    int rc = getCompletedStatus(Code.LD_OP_ADD_DRIVES, logicalDrive.getId());
    return rc < 100 ? rc : getCompletedStatus(Code.LD_OP_MIGRATE, logicalDrive.getId());
  }

  public int getLogicalVolumeInitializationCompletedStatus(LogicalVolume logicalVolume) throws AgentException, EIException {
    return getCompletedStatus(Code.LD_OP_INIT, logicalVolume.getId());
  }

  public int getLogicalVolumeRegenerateParityCompletedStatus(LogicalVolume logicalVolume) throws AgentException, EIException {
    return getCompletedStatus(Code.LD_OP_PARITY, logicalVolume.getId());
  }

  public int getLogicalVolumeAddLDCompletedStatus(LogicalVolume logicalVolume) throws AgentException, EIException {
    return getCompletedStatus(Code.LD_OP_ADD_DRIVES, logicalVolume.getId());
  }

  /**
   * @param raidLevel 2 RAID 0, 3 RAID 1
   * @param lds the member logical drives
   */
  public LogicalVolume createAndGetLogicalVolume349(int raidLevel, int variation, int nLevel, int stripeIndex,
      boolean mapLun, boolean hasSpare, boolean mapVolume, boolean onlineInit, int writePolicy, int assign,
      int driveSize, ArrayList lds, int spareCount, int reserve, int index) throws AgentException, EIException {
    return createLogicalVolume(new int[] {raidLevel, stripeIndex, onlineInit ? 1 : 0, writePolicy, assign}, lds);
  }

  public LogicalVolume createAndGetLogicalVolume347(ArrayList lds, int writePolicy, int assign, int raidLevel, int index) throws AgentException, EIException {
    return createLogicalVolume(new int[] {raidLevel, 0, 1, writePolicy, assign}, lds);
  }

  LogicalVolume createLogicalVolume(int[] head, ArrayList lds) throws AgentException, EIException {
    int[] params = new int[head.length + 1 + lds.size()];
    System.arraycopy(head, 0, params, 0, head.length);
    params[head.length] = lds.size();
    for (int i = 0; i < lds.size(); i++)
      params[head.length + 1 + i] = ((LogicalDrive) lds.get(i)).getId();
    byte[] data = eiData(Code.EI_CREATE_LOGICAL_VOLUME, params);
    readLogicalVolumeMembers(Tool.getInt(data, 0, 4));
    LogicalVolume lv = newLogicalVolume(data);
    dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).add(lv);
    return lv;
  }

  public void deleteLogicalVolume(LogicalVolume logicalVolume) throws AgentException, EIException {
    eiCommand(Code.EI_DELETE_LOGICAL_VOLUME, new int[] {logicalVolume.getId()});
    dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).remove(logicalVolume);
    lvMembers.remove(new Integer(logicalVolume.getId()));
  }

  public void setLogicalVolumeWritePolicy(LogicalVolume347 logicalVolume347, int writePolicy) throws AgentException, EIException {
    ldOperation(Code.LD_OP_WRITE_POLICY, logicalVolume347.getId(), new int[] {writePolicy});
  }

  public void setLogicalVolumeWritePolicy(LogicalVolume349 logicalVolume349, int writePolicy) throws AgentException, EIException {
    ldOperation(Code.LD_OP_WRITE_POLICY, logicalVolume349.getId(), new int[] {writePolicy});
  }

  public void setLogicalVolumeAssignController(LogicalVolume347 logicalVolume347, int assign) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ASSIGN, logicalVolume347.getId(), new int[] {assign});
  }

  public void setLogicalVolumeAssignController(LogicalVolume349 logicalVolume349, int assign) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ASSIGN, logicalVolume349.getId(), new int[] {assign});
  }

  /**
   * @param driveSize MB to add on each member logical drive
   */
  public void setLogicalVolumeExpandSize(LogicalVolume347 logicalVolume347, int stripeIndex, long driveSize, boolean online) throws AgentException, EIException {
    ldOperation(Code.LD_OP_EXPAND, logicalVolume347.getId(), new int[] {(int) driveSize, online ? 1 : 0});
  }

  public void setLogicalVolumeExpandSize(LogicalVolume349 logicalVolume349, int stripeIndex, long driveSize, boolean online) throws AgentException, EIException {
    ldOperation(Code.LD_OP_EXPAND, logicalVolume349.getId(), new int[] {(int) driveSize, online ? 1 : 0});
  }

  /**
   * @param lds the logical drives the volume ends with
   */
  public void setLogicalVolumeMigrate(LogicalVolume349 logicalVolume349, int variation, int nLevel, ArrayList lds) throws AgentException, EIException {
    int[] args = new int[2 + lds.size()];
    args[0] = logicalVolume349.getLvRaidLev() | variation << 4 | nLevel << 6;
    args[1] = lds.size();
    for (int i = 0; i < lds.size(); i++)
      args[2 + i] = ((LogicalDrive) lds.get(i)).getId();
    ldOperation(Code.LD_OP_ADD_DRIVES, logicalVolume349.getId(), args);
    readLogicalVolumeMembers(logicalVolume349.getId());
  }

  public void setLogicalVolumeRegenerateParity(LogicalVolume349 logicalVolume349, int flag) throws AgentException, EIException {
    ldOperation(Code.LD_OP_PARITY, logicalVolume349.getId(), new int[] {flag});
  }

  public void setLogicalVolumeRegenerateParityAbort(LogicalVolume349 logicalVolume349) throws AgentException, EIException {
    ldOperation(Code.LD_OP_ABORT, logicalVolume349.getId(), new int[] {Code.LD_OP_PARITY});
  }

  //---------------- partitions ----------------

  /**
   * @return the partitions of a logical drive or volume, records of long start, long size, int tag, int attribute, name
   */
  ArrayList getPartitions(int ldLvId) throws AgentException, EIException {
    return eiList(Code.EI_GET_PARTITIONS, new int[] {ldLvId});
  }

  long[][] getPartitionData(ArrayList parts) {
    long[][] rc = new long[parts.size()][3];
    for (int i = 0; i < rc.length; i++) {
      byte[] rec = (byte[]) parts.get(i);
      rc[i][0] = Tool.getLong(rec, 0, 8);
      rc[i][1] = Tool.getLong(rec, 8, 8);
      rc[i][2] = Tool.getInt(rec, 16, 4);
    }
    return rc;
  }

  String[] getPartitionName(ArrayList parts) {
    String[] rc = new String[parts.size()];
    for (int i = 0; i < rc.length; i++) {
      byte[] rec = (byte[]) parts.get(i);
      rc[i] = new String(rec, 24, rec.length - 24).trim();
    }
    return rc;
  }

  public void updatePartitionData(LogicalDrive ld, int id) throws AgentException, EIException {
    ArrayList parts = getPartitions(id);
    ld.partitionData = getPartitionData(parts);
    ld.partitionName = getPartitionName(parts);
  }

  public void updatePartitionData(LogicalDrive342 ld, int id) throws AgentException, EIException {
    updatePartitionData((LogicalDrive) ld, id);
  }

  public void updatePartitionData(LogicalDrive347 ld, int id) throws AgentException, EIException {
    updatePartitionData((LogicalDrive) ld, id);
  }

  public void updatePartitionData(LogicalVolume lv, int id) throws AgentException, EIException {
    ArrayList parts = getPartitions(id);
    lv.partitionData = getPartitionData(parts);
    lv.partitionName = getPartitionName(parts);
  }

  public void updatePartitionData(LogicalVolume347 lv, int id) throws AgentException, EIException {
    updatePartitionData((LogicalVolume) lv, id);
  }

  public void updatePartitionData(LogicalVolume349 lv, int id) throws AgentException, EIException {
    updatePartitionData((LogicalVolume) lv, id);
  }

  /**
   * @return Vectors {start, size, tag} of the partitions
   */
  public ArrayList getPartitionAllList(int ldLvId) throws AgentException, EIException {
    long[][] data = getPartitionData(getPartitions(ldLvId));
    ArrayList rc = new ArrayList();
    for (int i = 0; i < data.length; i++) {
      Vector v = new Vector();
      v.add(new Long(data[i][0]));
      v.add(new Long(data[i][1]));
      v.add(new Long(data[i][2]));
      rc.add(v);
    }
    return rc;
  }

  public int[] getPartitionTags(int ldLvId, int count) throws AgentException, EIException {
    long[][] data = getPartitionData(getPartitions(ldLvId));
    int[] rc = new int[count];
    for (int i = 0; i < count && i < data.length; i++)
      rc[i] = (int) data[i][2];
    return rc;
  }

  public int getPartitionTag(int ldLvId, int partIdx) throws AgentException, EIException {
    return (int) getPartitionData(getPartitions(ldLvId))[partIdx][2];
  }

  /**
   * @return the data-service attribute of each partition
   */
  public int[] getPartitionAttributeIdx(int ldLvId, int count) throws EIException, AgentException {
    ArrayList parts = getPartitions(ldLvId);
    int[] rc = new int[count];
    for (int i = 0; i < count && i < parts.size(); i++)
      rc[i] = Tool.getInt((byte[]) parts.get(i), 20, 4);
    return rc;
  }

  public long getSizeByLdLvId(int ldLvId, int partIdx) {
    LogicalDrive ld = getLogicalDriveObject(ldLvId);
    if (ld != null)
      return ld.partitionData[partIdx][1];
    return getLogicalVolumeObject(ldLvId).partitionData[partIdx][1];
  }

  /**
   * Writes the partition table of a logical drive or volume
   * @param partData Vectors {Long start, Long size} in MB, in order
   */
  public void setPartition(int ldLvId, ArrayList partData) throws AgentException, EIException {
    int[] params = new int[2 + partData.size()];
    params[0] = ldLvId;
    params[1] = partData.size();
    for (int i = 0; i < partData.size(); i++)
      params[2 + i] = (int) ((Long) ((Vector) partData.get(i)).get(1)).longValue();
    eiCommand(Code.EI_SET_PARTITIONS, 0, toParams(params));
  }

  /**
   * Names a partition (16 characters at most)
   */
  public void setPartition(int ldLvId, int partIdx, String name) throws AgentException, EIException {
    byte[] text = name.getBytes();
    byte[] params = new byte[8 + text.length];
    Tool.setValue(params, ldLvId, 0, 4);
    Tool.setValue(params, partIdx, 4, 4);
    System.arraycopy(text, 0, params, 8, text.length);
    eiCommand(Code.EI_SET_PARTITIONS, 1, params);
  }

  /**
   * @param partIdx -1 for any partition
   * @return whether a snapshot container (SAS) holds the partition
   */
  public boolean isSASPartition(int ldLvId, int partIdx) {
    for (Iterator i = dataManager.getEIObjects(DataManager.SASs).iterator(); i.hasNext(); )
      if (((SAS) i.next()).containsPartition(ldLvId, partIdx))
        return true;
    return false;
  }

  /**
   * @param partIdx -1 for any partition
   * @return whether the partition is the source of a snapshot set (BAS)
   */
  public boolean isBASSourcePartition(int ldLvId, int partIdx) {
    for (Iterator i = dataManager.getEIObjects(DataManager.BASs).iterator(); i.hasNext(); )
      if (((BAS) i.next()).isSourcePartition(ldLvId, partIdx))
        return true;
    return false;
  }

  //---------------- host LUN maps and WWN names ----------------

  /**
   * @return the LUN map and filter entries at a channel/id/lun as LunPackages;
   * (255, 0, 255) gives the host WWN name list
   */
  public Vector getHostLun(int logicalChannel, int id, int lun) throws AgentException, EIException {
    Vector rc = new Vector();
    if (logicalChannel == 0xFF && lun == 0xFF) {
      ArrayList wwns = new ArrayList();
      ArrayList recs = eiList(Code.EI_GET_WWN_NAMES, new int[0]);
      for (int i = 0; i < recs.size(); i++) {
        EIObject rec = new EIObject((byte[]) recs.get(i), EIObject.WWN, "wwnlab.def", this);
        String hostId = Tool.getHexBytesString(rec.getByteValue("byteID-Template"));
        StringBuffer name = new StringBuffer(new String(rec.getByteValue("NameLabel")).trim());
        wwns.add(new wwnObject(rec.source, hostId, name, i, this));
        rc.add(new LunPackage(hostId, name, i));
      }
      dataManager.addData(DataManager.WWN, wwns);
      return rc;
    }
    ArrayList recs = eiList(Code.EI_GET_HOST_LUN_MAP, new int[] {logicalChannel, id, lun});
    for (int i = 0; i < recs.size(); i++) {
      EIObject e = new EIObject((byte[]) recs.get(i), EIObject.LUN_FILTER, "lunMap.def", this);
      int entry = e.getIntValue("EntryIndex");
      int ldLvId = e.getIntValue("LogicalVolumeID");
      int part = e.getIntValue("PartitionNumber");
      int mode = e.getIntValue("modes");
      if ((mode & 1) == 0) {
        rc.add(new LunPackage(ldLvId, part, logicalChannel, id, lun, entry));
      } else {
        String hostId = Tool.getHexBytesString(e.getByteValue("HostID"));
        String mask = Tool.getHexBytesString(e.getByteValue("HostIDMask"));
        StringBuffer name = new StringBuffer(new String(e.getByteValue("NameLabel")).trim());
        long snapId = e.getLongValue("SnapshotLogicalVolumeID");
        rc.add(new LunPackage(ldLvId, part, snapId, logicalChannel, id, lun, mode, hostId, mask, name, entry, snapId != 0 && snapId != -1));
      }
    }
    return rc;
  }

  public ArrayList getHostLun_1(int logicalChannel, int id, int lun) throws AgentException, EIException {
    return new ArrayList(getHostLun(logicalChannel, id, lun));
  }

  public boolean IsLdLvMapped(int ldLvId) {
    return IsLdLvMapped(ldLvId, -1);
  }

  /**
   * @param partIdx -1 for any partition
   * @return true also when the maps cannot be read
   */
  public boolean IsLdLvMapped(int ldLvId, int partIdx) {
    try {
      for (Iterator i = eiList(Code.EI_GET_HOST_LUN_MAP, new int[] {-1, -1, -1}).iterator(); i.hasNext(); ) {
        EIObject e = new EIObject((byte[]) i.next(), EIObject.LUN_FILTER, "lunMap.def", this);
        if (e.getIntValue("LogicalVolumeID") == ldLvId && (partIdx == -1 || e.getIntValue("PartitionNumber") == partIdx))
          return true;
      }
      return false;
    } catch (Exception e) {
      Tool.printDebugMsg(e);
      return true;
    }
  }

  //---------------- task schedules and power saving ----------------

  public int[] getScheduleValueList(int type) throws AgentException, EIException {
    return toInts(eiData(Code.EI_GET_SCHEDULE_VALUE_LIST, new int[] {type}));
  }

  public int[] getPowerSavingValueList(int type, int mode) throws EIException, AgentException {
    return toInts(eiData(Code.EI_GET_POWER_SAVING_VALUE_LIST, new int[] {type, mode}));
  }

  /**
   * @return the task sequence number, then the scheduled tasks
   */
  public Vector getScheduledTaskList() throws AgentException, EIException {
    byte[] data = eiData(Code.EI_GET_SCHEDULED_TASKS, new int[0]);
    Vector rc = new Vector();
    rc.add(new Integer(Tool.getInt(data, 0, 4)));
    for (Iterator i = toRecords(data, 4).iterator(); i.hasNext(); ) {
      ScheduleDescriptor task = new ScheduleDescriptor((byte[]) i.next(), this);
      if (task.isMediaScan())
        task = new MediaScanScheduleDescriptor(task.source, this);
      rc.add(task);
    }
    return rc;
  }

  public int getScheduledTaskSeqNumber() throws AgentException, EIException {
    return Tool.getInt(eiData(Code.EI_GET_SCHEDULED_TASKS, new int[0]), 0, 4);
  }

  /**
   * Gives each logical drive its scheduled power-saving tasks
   */
  public void initPowerSavingTaskParameter() throws AgentException, EIException {
    Vector tasks = getScheduledTaskList();
    for (Iterator i = dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).iterator(); i.hasNext(); ) {
      LogicalDrive ld = (LogicalDrive) i.next();
      ld.setPowerSaving(2, -1, 0);
      ld.setPowerSaving(3, -1, 0);
    }
    for (int i = 1; i < tasks.size(); i++) {
      ScheduleDescriptor task = (ScheduleDescriptor) tasks.get(i);
      if (task.getIntValue("TaskType") == ScheduleDescriptor.TASK_POWER_SAVING && task.getIntValue("DestinationIdentifierType") == 17) {
        LogicalDrive ld = getLogicalDriveObject(task.getIntValue("LogicalDriveID"));
        if (ld != null)
          ld.setPowerSaving(task.getIntValue("Mode"), task.getIntValue("ScheduleIdentifier"), task.getIntValue("Priority"));
      }
    }
  }

  /**
   * Adds a power-saving task
   * @param identifier 0 for a new task
   * @param mode 2 sleep, 3 idle
   * @param timeIndex index in the power-saving value list, 0 disabled
   * @param destinationType 17 logical drive
   * @param ids the logical drives
   */
  public void setPowerSaving(int identifier, int mode, int timeIndex, int destinationType, int[] ids) throws AgentException, EIException {
    int[] params = new int[5 + ids.length];
    params[0] = ScheduleDescriptor.TASK_POWER_SAVING;
    params[1] = mode;
    params[2] = timeIndex;
    params[3] = destinationType;
    params[4] = ids.length;
    System.arraycopy(ids, 0, params, 5, ids.length);
    eiCommand(Code.EI_ADD_SCHEDULED_TASK, params);
  }

  /**
   * Adds a media-scan task
   * @param seqNumber the task sequence number last read; the controller refuses it when its tasks changed since
   * @param identifier 0 for a new task
   * @param startTime milliseconds from 1970 on the controller clock
   * @param periodIndex index in the period value list (getScheduleValueList(20)); its execute-once index runs it once
   * @param priorityIndex index in the priority value list (getScheduleValueList(12))
   * @param destinationType 0 channel/ID/LUN, 1 slot, 17 logical drive (0 all), 18 spares, 25 assigned, 26 eligible drives
   * @param ids the destination (channel, id, lun; slot; LD id), null when the type names the drives
   */
  public void setMediaScanSchedule(int seqNumber, int identifier, boolean exeOnCtlrInit, long startTime, int periodIndex,
                                   boolean concurrent, int priorityIndex, int destinationType, int[] ids) throws AgentException, EIException {
    int count = ids == null ? 0 : ids.length;
    int[] params = new int[9 + count];
    params[0] = seqNumber;
    params[1] = identifier;
    params[2] = exeOnCtlrInit ? 1 : 0;
    params[3] = (int) (startTime / 1000);
    params[4] = periodIndex;
    params[5] = concurrent ? 0 : 1;
    params[6] = priorityIndex;
    params[7] = destinationType;
    params[8] = count;
    if (count > 0)
      System.arraycopy(ids, 0, params, 9, count);
    eiCommand(Code.EI_ADD_SCHEDULED_TASK, ScheduleDescriptor.TASK_MEDIA_SCAN, toParams(params));
  }

  public void clearScheduledTask(int identifier) {
    try {
      eiCommand(Code.EI_CLEAR_SCHEDULED_TASK, new int[] {identifier});
    } catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  /**
   * Clears the power-saving tasks of logical drives that are gone
   * @return true when none is left to clear
   */
  public boolean clearInvalidPowerSavingScheduledTask() throws AgentException, EIException {
    return toInts(eiData(Code.EI_CLEAR_SCHEDULED_TASK, 1, new byte[0]))[0] == 0;
  }

  //---------------- licences ----------------

  public int[] miscGetOfficialLicenseInfo() throws AgentException, EIException {
    return toInts(eiData(Code.EI_GET_LICENSE_INFO, 0, new byte[0]));
  }

  public int[] miscGetTrialLicenseInfo() throws AgentException, EIException {
    return toInts(eiData(Code.EI_GET_LICENSE_INFO, 1, new byte[0]));
  }

  public int[] miscGetMPIOLicenseInfo() throws AgentException, EIException {
    return toInts(eiData(Code.EI_GET_LICENSE_INFO, 2, new byte[0]));
  }

  public int[] miscGetDataServiceLicenseRemainingDays() throws AgentException, EIException {
    return toInts(eiData(Code.EI_GET_LICENSE_REMAINING_DAYS, 0, new byte[0]));
  }

  public int[] miscGetMPIOLicenseRemainingDays() throws AgentException, EIException {
    return toInts(eiData(Code.EI_GET_LICENSE_REMAINING_DAYS, 1, new byte[0]));
  }

  /**
   * @param length of the licence file to send; 0 asks the state of the last download or activation
   * @return state (0 done, 1 busy, 0xFFFF parameter error, 0xFFFE failed) and error
   */
  public int[] miscDownloadLicense(int length) throws AgentException, EIException {
    return toInts(eiData(Code.EI_DOWNLOAD_LICENSE, 0, toParams(new int[] {length})));
  }

  /**
   * Sends the licence file from offset on; the controller checks it then
   * @return as miscDownloadLicense(int); a failure to send is state 0xFFFE
   */
  public int[] miscDownloadLicense(byte[] data, int offset) {
    byte[] params = new byte[4 + data.length - offset];
    Tool.setValue(params, offset, 0, 4);
    System.arraycopy(data, offset, params, 4, data.length - offset);
    try {
      return toInts(eiData(Code.EI_DOWNLOAD_LICENSE, 1, params));
    } catch (Exception ex) {
      Tool.printDebugMsg(ex);
      return new int[] {0xFFFE, 0};
    }
  }

  /** activates the official licence downloaded; its end is polled with miscDownloadLicense(0) */
  public int[] miscActivateLicense() throws AgentException, EIException {
    return toInts(eiData(Code.EI_ACTIVATE_LICENSE, 0, new byte[0]));
  }

  /** activates the trial licence downloaded */
  public int[] miscActivateLTrail() throws AgentException, EIException {
    return toInts(eiData(Code.EI_ACTIVATE_LICENSE, 1, new byte[0]));
  }

  //---------------- data service objects ----------------

  /**
   * Looks up the data-service interface; when the controller has one, reads the global attributes
   */
  public void initObjInterfaceIdentifierCode() throws AgentException, EIException {
    byte[] id = dataServiceCode.DataService_Object_Interface_Identifier.getBytes();
    objInterfaceIdCode = Tool.getInt(eiData(Code.EI_GET_OBJ_INTERFACE_ID, 0, id), 0, 4);
    supportSnapshot = objInterfaceIdCode > 0;
    if (!supportSnapshot)
      return;
    HashMap attributes = new HashMap();
    byte[] classId = dataServiceCode.DataService_Global_Attribute_Class_Id.getBytes();
    byte[] data = eiData(Code.EI_DATA_SERVICE, dataServiceCode.GET_OBJECT_ATTRI, dataServiceParams(0, 0, 0, classId));
    for (Iterator i = toRecords(data, 0).iterator(); i.hasNext(); ) {
      byte[] rec = (byte[]) i.next();
      attributes.put(new String(rec, 4, rec.length - 4).trim(), new Integer(Tool.getInt(rec, 0, 4)));
    }
    dataManager.addData(DataManager.GLOBAL_ATTRIBUTE, attributes);
  }

  /**
   * @return params: interface id, command group, object type, object id, parent id, more bytes
   */
  byte[] dataServiceParams(int type, long objId, long parentId, byte[] more) {
    byte[] rc = new byte[28 + more.length];
    Tool.setValue(rc, objInterfaceIdCode, 0, 4);
    Tool.setValue(rc, dataServiceCode.General_Object_Manipulation, 4, 4);
    Tool.setValue(rc, type, 8, 4);
    Tool.setValue(rc, objId, 12, 8);
    Tool.setValue(rc, parentId, 20, 8);
    System.arraycopy(more, 0, rc, 28, more.length);
    return rc;
  }

  byte[] dataService(int op, int type, long objId, long parentId, byte[] more) throws AgentException, EIException {
    return eiData(Code.EI_DATA_SERVICE, op, dataServiceParams(type, objId, parentId, more));
  }

  /**
   * @return the value of an attribute of an object, empty when it has none
   */
  byte[] getObjectAttribute(int type, long objId, long parentId, String name) throws AgentException, EIException {
    return dataService(dataServiceCode.GET_OBJECT_ATTRI, type, objId, parentId, name.getBytes());
  }

  /**
   * Sets an attribute of an object: int name length, name, value
   */
  void setObjectAttribute(int type, long objId, long parentId, String name, byte[] value) throws AgentException, EIException {
    byte[] more = new byte[4 + name.length() + value.length];
    Tool.setValue(more, name.length(), 0, 4);
    System.arraycopy(name.getBytes(), 0, more, 4, name.length());
    System.arraycopy(value, 0, more, 4 + name.length(), value.length);
    dataService(dataServiceCode.SET_OBJECT_ATTRI, type, objId, parentId, more);
  }

  byte[] getDataServiceObject(int type, long objId) throws AgentException, EIException {
    return eiData(Code.EI_DATA_SERVICE, dataServiceCode.GET_OBJECT_PARM, dataServiceParams(type, objId, 0, new byte[0]));
  }

  /**
   * @return the objects of a type under a parent (0 for all), read one by one with GET_NEXT
   */
  ArrayList getDataServiceObjects(int type, long parentId) throws AgentException, EIException {
    ArrayList rc = new ArrayList();
    long objId = 0;
    byte[] rec;
    while ((rec = eiData(Code.EI_DATA_SERVICE, dataServiceCode.GET_NEXT, dataServiceParams(type, objId, parentId, new byte[0]))).length > 0) {
      switch (type) {
        case dataServiceCode.OBJ_SAS:
          SAS sas = new SAS(rec, this);
          objId = sas.getSASUid();
          rc.add(sas);
          break;
        case dataServiceCode.OBJ_ME:
          SASMediaExtent me = new SASMediaExtent(rec, this);
          objId = me.getMediaExtentUid();
          rc.add(me);
          break;
        case dataServiceCode.OBJ_BAS:
          BAS bas = new BAS(rec, this);
          objId = bas.getBASUid();
          rc.add(bas);
          break;
        case dataServiceCode.OBJ_BAT:
          BAT bat = new BAT(rec, this);
          objId = bat.getBATUid();
          rc.add(bat);
          break;
        case dataServiceCode.OBJ_SMS:
          SMS sms = new SMS(rec, this);
          objId = sms.getSMSUid();
          rc.add(sms);
          break;
        case dataServiceCode.OBJ_SMP:
          SMP smp = new SMP(rec, this);
          objId = smp.getSMPUid();
          rc.add(smp);
          break;
      }
    }
    return rc;
  }

  public synchronized void initAllSASs() throws AgentException, EIException {
    dataManager.addData(DataManager.SASs, getDataServiceObjects(dataServiceCode.OBJ_SAS, 0));
  }

  public synchronized void initAllSASAndBASAndBAT() throws AgentException, EIException {
    initAllSASs();
    dataManager.addData(DataManager.SAS_MEs, getDataServiceObjects(dataServiceCode.OBJ_ME, 0));
    dataManager.addData(DataManager.BASs, getDataServiceObjects(dataServiceCode.OBJ_BAS, 0));
    dataManager.addData(DataManager.BATs, getDataServiceObjects(dataServiceCode.OBJ_BAT, 0));
  }

  public synchronized void initAllSMS() throws AgentException, EIException {
    dataManager.addData(DataManager.SMSs, getDataServiceObjects(dataServiceCode.OBJ_SMS, 0));
  }

  public synchronized void initAllSMSAndSMP() throws AgentException, EIException {
    initAllSMS();
    dataManager.addData(DataManager.SMPs, getDataServiceObjects(dataServiceCode.OBJ_SMP, 0));
  }

  public void refreshAllSASs() throws AgentException, EIException {
    initAllSASs();
  }

  public void initAllMediaExtents(long sasId) throws AgentException, EIException {
    refreshMediaExtents(sasId);
  }

  public synchronized void refreshMediaExtents(long sasId) throws AgentException, EIException {
    ArrayList mes = new ArrayList(dataManager.getEIObjects(DataManager.SAS_MEs));
    for (Iterator i = mes.iterator(); i.hasNext(); )
      if (((SASMediaExtent) i.next()).getSASUid() == sasId)
        i.remove();
    mes.addAll(getDataServiceObjects(dataServiceCode.OBJ_ME, sasId));
    dataManager.addData(DataManager.SAS_MEs, mes); // swapped whole, one refresh at a time: a reader never sees the parent's objects gone, a refresh never drops another's
  }

  public synchronized void refreshBASs(long sasId) throws AgentException, EIException {
    ArrayList bass = new ArrayList(dataManager.getEIObjects(DataManager.BASs));
    for (Iterator i = bass.iterator(); i.hasNext(); )
      if (((BAS) i.next()).getSASUid() == sasId)
        i.remove();
    bass.addAll(getDataServiceObjects(dataServiceCode.OBJ_BAS, sasId));
    dataManager.addData(DataManager.BASs, bass);
  }

  public synchronized void refreshBATs(long sasId, long basId) throws AgentException, EIException {
    ArrayList bats = new ArrayList(dataManager.getEIObjects(DataManager.BATs));
    for (Iterator i = bats.iterator(); i.hasNext(); )
      if (((BAT) i.next()).getBASUid() == basId)
        i.remove();
    bats.addAll(getDataServiceObjects(dataServiceCode.OBJ_BAT, basId));
    dataManager.addData(DataManager.BATs, bats);
  }

  public synchronized void refreshSMPs(long smsId) throws AgentException, EIException {
    ArrayList smps = new ArrayList(dataManager.getEIObjects(DataManager.SMPs));
    for (Iterator i = smps.iterator(); i.hasNext(); )
      if (((SMP) i.next()).getSrcSMSUid() == smsId)
        i.remove();
    smps.addAll(getDataServiceObjects(dataServiceCode.OBJ_SMP, smsId));
    dataManager.addData(DataManager.SMPs, smps);
  }

  public SMS getSMSObject(long smsId) {
    for (Iterator i = dataManager.getEIObjects(DataManager.SMSs).iterator(); i.hasNext(); ) {
      SMS sms = (SMS) i.next();
      if (sms.getSMSUid() == smsId)
        return sms;
    }
    return null;
  }

  public static void initProperties() {
    try {
      setsDef.load(Device.class.getResourceAsStream("default.sets"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds a filter entry to a host LUN, which maps the partition to the hosts it lets through
   * @param filterType 0 include, 1 exclude
   * @param accessMode 1 read only, 0 read/write
   * @param hostIdMask, hostId 16 hex digits
   */
  public void addHostLunFilter(int logicalChannel, int id, int lun, int filterType, int accessMode, int ldLvId, int partIdx,
                               String hostIdMask, String hostId, String groupName) throws AgentException, EIException {
    addLunFilter(logicalChannel, id, lun, filterType, accessMode, ldLvId, partIdx, -1, hostId, hostIdMask, groupName);
  }

  /**
   * Adds a filter that presents a snapshot image to every host
   */
  public void addSnapshotLunFilter(int logicalChannel, int id, int lun, int filterType, int accessMode, long batUid,
                                   String hostIdMask, String hostId, String groupName) throws AgentException, EIException {
    addLunFilter(logicalChannel, id, lun, filterType, accessMode, 0, 0, batUid, hostId, "0000000000000000", groupName);
  }

  /**
   * Adds a filter that presents a snapshot image to the hosts the id and mask let through
   */
  public void addSnapshotLunFilter_mask(int logicalChannel, int id, int lun, int filterType, int accessMode, long batUid,
                                        String hostIdMask, String hostId, String groupName) throws AgentException, EIException {
    addLunFilter(logicalChannel, id, lun, filterType, accessMode, 0, 0, batUid, hostId, hostIdMask, groupName);
  }

  void addLunFilter(int logicalChannel, int id, int lun, int filterType, int accessMode, int ldLvId, int partIdx,
                    long snapshotId, String hostId, String hostIdMask, String groupName) throws AgentException, EIException {
    byte[] name = groupName == null ? new byte[0] : groupName.getBytes();
    byte[] params = new byte[52 + name.length];
    System.arraycopy(toParams(new int[] {logicalChannel, id, lun, filterType, accessMode, ldLvId, partIdx}), 0, params, 0, 28);
    Tool.setValue(params, snapshotId, 28, 8);
    System.arraycopy(toHexBytes(hostId), 0, params, 36, 8);
    System.arraycopy(toHexBytes(hostIdMask), 0, params, 44, 8);
    System.arraycopy(name, 0, params, 52, name.length);
    eiCommand(Code.EI_ADD_LUN_FILTER, 0, params);
  }

  /**
   * @param hex 16 hex digits
   */
  static byte[] toHexBytes(String hex) {
    byte[] rc = new byte[8];
    for (int i = 0; i < 8 && i * 2 + 2 <= hex.length(); i++)
      rc[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
    return rc;
  }

  /**
   * Names a host by its WWN
   * @param hostId 16 hex digits
   */
  public void addWwn(String hostId, String name) throws AgentException, EIException {
    byte[] text = name.getBytes();
    byte[] params = new byte[8 + text.length];
    System.arraycopy(toHexBytes(hostId), 0, params, 0, 8);
    System.arraycopy(text, 0, params, 8, text.length);
    eiCommand(Code.EI_WWN_NAME, 0, params);
  }

  /**
   * Re-synchronises a pair from an image of its source (the asynchronous mirror): more as executeSMPCmd's, then long image uid
   */
  public void asyncExistingSMP(int unused, long srcSmsUid, long smpUid, long batUid) throws AgentException, EIException {
    byte[] more = new byte[20];
    System.arraycopy(toParams(new int[] {6, 26, 18}), 0, more, 0, 12);
    Tool.setValue(more, batUid, 12, 8);
    dataService(dataServiceCode.SET_OBJECT_PARM, dataServiceCode.OBJ_SMP, smpUid, srcSmsUid, more);
  }

  /**
   * Clears the agent's event log: the events before that index, or all of them for 0
   */
  public void clearAgentEventLog(long index) throws AgentException {
    byte[] payload = new byte[8];
    Tool.setValue(payload, index, 0, 8);
    agent.call(Code.ClearLog, deviceID, payload);
  }

  /**
   * Creates a BAS (snapshot set) of a source partition in a SAS
   * @param dataBlkIndex data block size as a power of two of sectors
   */
  public BAS createAndGetBAS(long sasUid, int ldId, int partIdx, int dataBlkIndex, int maxBat) throws AgentException, EIException {
    return new BAS(dataService(dataServiceCode.CREATE_OBJECT, dataServiceCode.OBJ_BAS, 0, sasUid,
        toParams(new int[] {ldId, partIdx, dataBlkIndex, maxBat})), this);
  }

  /**
   * Creates a snapshot image of a BAS, not activated yet (batUid 0: the controller gives it)
   */
  public BAT createAndGetBAT(long basUid, long batUid) throws AgentException, EIException {
    return new BAT(createAndGetBAT_raw(basUid, batUid), this);
  }

  public byte[] createAndGetBAT_raw(long basUid, long batUid) throws AgentException, EIException {
    return dataService(dataServiceCode.CREATE_OBJECT, dataServiceCode.OBJ_BAT, batUid, basUid, new byte[0]);
  }

  /**
   * Creates a SAS (snapshot container) with its first media extent on a partition
   * @param meSize in MB, 0 for the whole partition
   */
  public SAS createAndGetSAS(long sasUid, int ldId, int partIdx, long meUid, long meOffset, long meSize) throws AgentException, EIException {
    byte[] more = new byte[32];
    Tool.setValue(more, ldId, 0, 4);
    Tool.setValue(more, partIdx, 4, 4);
    Tool.setValue(more, meUid, 8, 8);
    Tool.setValue(more, meOffset, 16, 8);
    Tool.setValue(more, meSize, 24, 8);
    return new SAS(dataService(dataServiceCode.CREATE_OBJECT, dataServiceCode.OBJ_SAS, sasUid, 0, more), this);
  }

  /**
   * Pairs a source SMS with a target SMS at least as large; nothing runs before startSync or startCopy
   */
  public SMP createAndGetSMP(long srcSMSUid, long dstSMSUid) throws AgentException, EIException {
    byte[] more = new byte[8];
    Tool.setValue(more, dstSMSUid, 0, 8);
    return new SMP(dataService(dataServiceCode.CREATE_OBJECT, dataServiceCode.OBJ_SMP, 0, srcSMSUid, more), this);
  }

  /**
   * Creates an SMS (mirror volume) of a SAS on a whole partition
   * @param dataBlkIndex data block size as a power of two of sectors, 0 for the controller's
   */
  public SMS createAndGetSMS(long sasUid, int ldId, int partIdx, int dataBlkIndex, int numOfVBUT, int maxOfVlt) throws AgentException, EIException {
    return createSMS(sasUid, 0, ldId, partIdx, dataBlkIndex, numOfVBUT, maxOfVlt);
  }

  /**
   * Creates an SMS of a SAS that reads a snapshot image
   * @param mediaID uid of the image
   */
  public SMS createAndGetSMS(long sasUid, long mediaID, int dataBlkIndex, int numOfVBUT, int maxOfVlt) throws AgentException, EIException {
    return createSMS(sasUid, mediaID, -1, -1, dataBlkIndex, numOfVBUT, maxOfVlt);
  }

  /**
   * more long image uid (0 a partition), int LD/LV id, int partition, int data block index, int VBUT count, int maximum VLTs
   */
  SMS createSMS(long sasUid, long image, int ldId, int partIdx, int dataBlkIndex, int numOfVBUT, int maxOfVlt) throws AgentException, EIException {
    byte[] more = new byte[28];
    Tool.setValue(more, image, 0, 8);
    System.arraycopy(toParams(new int[] {ldId, partIdx, dataBlkIndex, numOfVBUT, maxOfVlt}), 0, more, 8, 20);
    return new SMS(dataService(dataServiceCode.CREATE_OBJECT, dataServiceCode.OBJ_SMS, 0, sasUid, more), this);
  }

  /**
   * Rolls a BAS back to one of its images: the images taken after it go
   */
  public void deleteAllBATs(long sasUid, long basUid, long batUid) throws AgentException, EIException {
    dataService(dataServiceCode.DELETE_ALL_OBJECT, dataServiceCode.OBJ_BAT, batUid, basUid, new byte[0]);
  }

  public void deleteBAS(BAS bas) throws AgentException, EIException {
    dataService(dataServiceCode.DELETE_OBJECT, dataServiceCode.OBJ_BAS, bas.getBASUid(), bas.getSASUid(), new byte[0]);
  }

  /**
   * Deletes an image; it leaves the images read before
   */
  public synchronized void deleteBAT(BAT bat) throws AgentException, EIException {
    dataService(dataServiceCode.DELETE_OBJECT, dataServiceCode.OBJ_BAT, bat.getBATUid(), bat.getBASUid(), new byte[0]);
    dataManager.getEIObjects(DataManager.BATs).remove(bat);
  }

  public void deleteBAT_raw(byte[] bat) throws AgentException, EIException {
    dataService(dataServiceCode.DELETE_OBJECT, dataServiceCode.OBJ_BAT, Tool.getLong(bat, 16, 8), Tool.getLong(bat, 8, 8), new byte[0]);
  }

  /**
   * Unmaps a host LUN with every filter entry it has
   */
  public void deleteHostLun(int logicalChannel, int id, int lun) throws AgentException, EIException {
    eiCommand(Code.EI_DELETE_HOST_LUN, new int[] {logicalChannel, id, lun});
  }

  public void deleteSAS(SAS sas) throws AgentException, EIException {
    dataService(dataServiceCode.DELETE_OBJECT, dataServiceCode.OBJ_SAS, sas.getSASUid(), 0, new byte[0]);
  }

  public void deleteSMP(long sasUid, long srcSmsUid, long smpUid) throws AgentException, EIException {
    dataService(dataServiceCode.DELETE_OBJECT, dataServiceCode.OBJ_SMP, smpUid, srcSmsUid, new byte[0]);
  }

  /**
   * Deletes an SMS that is in no pair
   */
  public void deleteSMS(long sasUid, long smsUid) throws AgentException, EIException {
    dataService(dataServiceCode.DELETE_OBJECT, dataServiceCode.OBJ_SMS, smsUid, sasUid, new byte[0]);
  }

  /**
   * @param index the name's place in the list getHostLun(255, 0, 255) gives
   */
  public void deleteWwn(int index) throws AgentException, EIException {
    eiCommand(Code.EI_WWN_NAME, 1, toParams(new int[] {index}));
  }

  /**
   * Sets the bits of mask in the operational state of a pair to those of value: 2/18 (mask 26) start the
   * synchronisation with or without initial copy, 11 (27) the copy, 19 (27) synchronise and split, 1 (1) split
   * off, 4/0 (4) pause/continue
   * @param index 6, the operational state
   */
  public void executeSMPCmd(long sasUid, long srcSmsUid, long smpUid, int index, int mask, int value) throws AgentException, EIException {
    dataService(dataServiceCode.SET_OBJECT_PARM, dataServiceCode.OBJ_SMP, smpUid, srcSmsUid, toParams(new int[] {index, mask, value}));
  }

  /**
   * @return the records of the images of a BAS
   */
  public ArrayList GatherBATs_raw(long sasUid, long basUid) throws AgentException, EIException {
    ArrayList rc = new ArrayList();
    byte[] rec = new byte[24];
    while ((rec = dataService(dataServiceCode.GET_NEXT, dataServiceCode.OBJ_BAT, Tool.getLong(rec, 16, 8), basUid, new byte[0])).length > 0)
      rc.add(rec);
    return rc;
  }

  /**
   * @return BackupSchedule of the BAS
   */
  public ArrayList getBackupSchedule(BAS bas) throws AgentException, EIException {
    return BackupSchedule.fromBytes(getObjectAttribute(dataServiceCode.OBJ_BAS, bas.getBASUid(), bas.getSASUid(),
                                                       dataServiceCode.DataService_Key_BAS_Backup_Schedule));
  }

  public byte[] getBASData_raw(int unused, long basUid) throws AgentException, EIException {
    return getDataServiceObject(dataServiceCode.OBJ_BAS, basUid);
  }

  /**
   * @param name true the name, false the comment
   */
  public String getBASorBATLabel(BAS bas, boolean name) throws AgentException, EIException {
    return new String(getObjectAttribute(dataServiceCode.OBJ_BAS, bas.getBASUid(), bas.getSASUid(),
                                         dataServiceCode.preDefinedObjAttribute[name ? 1 : 2])).trim();
  }

  public String getBASorBATLabel(BAT bat, boolean name) throws AgentException, EIException {
    return getBATLabel_raw(bat.getSASUid(), bat.getBASUid(), bat.getBATUid(), name);
  }

  /**
   * @return uid of the BAS's first backup schedule, -1 when it has none
   */
  public int getBASPurgeID_raw(long sasUid, long basUid) throws AgentException, EIException {
    ArrayList schedules = BackupSchedule.fromBytes(getObjectAttribute(dataServiceCode.OBJ_BAS, basUid, sasUid,
                                                                      dataServiceCode.DataService_Key_BAS_Backup_Schedule));
    return schedules.size() == 0 ? -1 : ((BackupSchedule) schedules.get(0)).uid;
  }

  public byte[] getBATData_raw(long sasUid, long basUid, long batUid) throws AgentException, EIException {
    return getDataServiceObject(dataServiceCode.OBJ_BAT, batUid);
  }

  public String getBATGroupLabel(BAT bat) throws AgentException, EIException {
    return new String(getObjectAttribute(dataServiceCode.OBJ_BAT, bat.getBATUid(), bat.getBASUid(),
                                         dataServiceCode.DataService_Key_BAT_Prune_Group)).trim();
  }

  public String getBATLabel_raw(long sasUid, long basUid, long batUid, boolean name) throws AgentException, EIException {
    return new String(getObjectAttribute(dataServiceCode.OBJ_BAT, batUid, basUid,
                                         dataServiceCode.preDefinedObjAttribute[name ? 3 : 4])).trim();
  }

  /**
   * @return int running (1) or done (0), int action of the low-level format or read/write test last run on the drive
   */
  public int[] getFormatReadWriteStatus(int logicalChannel, int id, int lun, int operation, int action) throws AgentException, EIException {
    return toInts(eiData(Code.EI_SCSI_DEVICE_OPERATION, new int[] {logicalChannel, id, lun, operation, action}));
  }

  /**
   * @return an attribute of a pair as text (ExtAplSpc its name, SplitMirrorPairVolumeSyncPriority), empty when not set
   */
  public String getLabel(SMP smp, String attr) throws AgentException, EIException {
    return new String(getObjectAttribute(dataServiceCode.OBJ_SMP, smp.getSMPUid(), smp.getSrcSMSUid(), attr)).trim();
  }

  /**
   * @param rc gets the SMP record from offset 24
   */
  public void getSMPData(int unused, long srcSmsUid, long smpUid, byte[] rc) throws AgentException, EIException {
    byte[] rec = getDataServiceObject(dataServiceCode.OBJ_SMP, smpUid);
    System.arraycopy(rec, 0, rc, 24, Math.min(rec.length, rc.length - 24));
  }

  /**
   * @param attr a virtual attribute's number, asked by its decimal name
   */
  public String getSMPLabel_raw(long sasUid, long smpUid, long srcSmsUid, int attr) throws AgentException, EIException {
    return new String(getObjectAttribute(dataServiceCode.OBJ_SMP, smpUid, srcSmsUid, String.valueOf(attr))).trim();
  }

  /**
   * @param rc gets the SMS record from offset 24
   */
  public void getSMSData(int unused, long smsUid, byte[] rc) throws AgentException, EIException {
    byte[] rec = getDataServiceObject(dataServiceCode.OBJ_SMS, smsUid);
    System.arraycopy(rec, 0, rc, 24, Math.min(rec.length, rc.length - 24));
  }

  public SpaceThresholdDes getSpaceThreadHold(BAS bas) throws AgentException, EIException {
    return SpaceThresholdDes.fromBytes(getObjectAttribute(dataServiceCode.OBJ_BAS, bas.getBASUid(), bas.getSASUid(),
                                                           dataServiceCode.DataService_Key_BAS_Space_Alloc_Thresholds), 9);
  }

  public SpaceThresholdDes getSpaceThreadHold(SAS sas) throws AgentException, EIException {
    return SpaceThresholdDes.fromBytes(getObjectAttribute(dataServiceCode.OBJ_SAS, sas.getSASUid(), 0,
                                                           dataServiceCode.DataService_Key_SAS_Space_Util_Thresholds), 9);
  }

  /**
   * Reads a statistics page (2 host block I/O, 3 drive requests, 4 caching)
   * @param out gets the reply: the EI header, then the record
   * @param controller 0 primary, 2 secondary
   */
  public void getStatistics(int page, int targetLength, int dataCount, byte[] targetQualifier, byte[] dataQualifier,
                            byte[] out, byte controller) throws AgentException, EIException {
    byte[] params = new byte[16 + targetLength + 8 * dataCount];
    System.arraycopy(toParams(new int[] {page, targetLength, dataCount, controller}), 0, params, 0, 16);
    System.arraycopy(targetQualifier, 0, params, 16, targetLength);
    System.arraycopy(dataQualifier, 0, params, 16 + targetLength, 8 * dataCount);
    byte[] reply = eiCommand(Code.EI_GET_STATISTICS, 0, params);
    System.arraycopy(reply, 0, out, 0, Math.min(reply.length, out.length));
  }

  public void ioChannelDiagnostics(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, long l, int i9, long l2, byte[] bytes) throws AgentException, EIException {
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


  public int[] miscDownloadFirmwareSubsequentRecord(byte[] bytes, int i, int i2) throws AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }


  /**
   * @param type 1 engage the partner controller, 2 reset, 3 shut down
   */
  public void miscResetShutdownController(int type) throws AgentException, EIException {
    eiCommand(Code.EI_RESET_CONTROLLER, new int[] {type});
  }

  public long sdp_checksum(byte[] bytes, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int SendCommandtoTarget(int i, int i2, int i3, int i4, byte[] bytes, byte[] bytes2, int i5) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  /**
   * Writes the backup schedules of bas.backups; the controller gives the new ones their uid
   */
  public void setBackupSchedule(BAS bas) throws AgentException, EIException {
    setObjectAttribute(dataServiceCode.OBJ_BAS, bas.getBASUid(), bas.getSASUid(),
                       dataServiceCode.DataService_Key_BAS_Backup_Schedule, BackupSchedule.toBytes(bas.backups));
  }

  public void setBackupSchedule_raw(long sasUid, long basUid, BackupSchedule schedule) throws AgentException, EIException {
    ArrayList schedules = new ArrayList();
    schedules.add(schedule);
    setObjectAttribute(dataServiceCode.OBJ_BAS, basUid, sasUid, dataServiceCode.DataService_Key_BAS_Backup_Schedule,
                       BackupSchedule.toBytes(schedules));
  }

  /**
   * Takes a snapshot: activates an idle image of the BAS, then purges by the schedule purgeId (0 none)
   * @param scheduleTime 0 now
   * @return uid of the image activated
   */
  public long setBASActive(long sasUid, long basUid, int scheduleTime, int purgeId) throws AgentException, EIException {
    byte[] data = dataService(dataServiceCode.ACTIVE_OBJECT, dataServiceCode.OBJ_BAS, basUid, sasUid,
                              toParams(new int[] {scheduleTime, purgeId}));
    return Tool.getLong(data, 0, 8);
  }

  public void setBASorBATLabel(BAS bas, boolean name, String text) throws AgentException, EIException {
    setObjectAttribute(dataServiceCode.OBJ_BAS, bas.getBASUid(), bas.getSASUid(),
                       dataServiceCode.preDefinedObjAttribute[name ? 1 : 2], text.getBytes());
  }

  public void setBASorBATLabel(BAT bat, boolean name, String text) throws AgentException, EIException {
    setBATLabel_raw(bat.getSASUid(), bat.getBASUid(), bat.getBATUid(), name, text);
  }

  public void setBATLabel_raw(long sasUid, long basUid, long batUid, boolean name, String text) throws AgentException, EIException {
    setObjectAttribute(dataServiceCode.OBJ_BAT, batUid, basUid, dataServiceCode.preDefinedObjAttribute[name ? 3 : 4],
                       text.getBytes());
  }

  /**
   * Sets a field of the channel, named by its set index in channel.def
   * @param mask 0 for the whole field, else the bits of value that are set
   * @throws EIException with status 0 and additional status 1 when it takes effect after a reset
   */
  public void setChannelParameter(Channel channel, int setIndex, int mask, int value) throws AgentException, EIException {
    byte[] rc = eiCommand(Code.EI_SET_CHANNEL_PARAMETER, new int[] {channel.getPhysicalChannelNumber(), setIndex, mask, value});
    refreshEIObjectData(channel);
    if (Tool.getInt(rc, 6, 2) != 0)
      throw new EIException(0, Tool.getInt(rc, 6, 2), Code.EI_SET_CHANNEL_PARAMETER);
  }

  /**
   * @param pids the primary IDs (a drive channel: its ID, 127 auto), null when none are given
   * @param sids the secondary IDs (a drive channel: 255 disabled), null when none are given
   */
  public void setChannelScsiId(Channel channel, int[] pids, int[] sids) throws AgentException, EIException {
    int[] p = pids == null ? new int[0] : pids;
    int[] s = sids == null ? new int[0] : sids;
    int[] params = new int[3 + p.length + s.length];
    params[0] = channel.getPhysicalChannelNumber();
    params[1] = pids == null ? -1 : p.length;
    System.arraycopy(p, 0, params, 2, p.length);
    params[2 + p.length] = sids == null ? -1 : s.length;
    System.arraycopy(s, 0, params, 3 + p.length, s.length);
    eiCommand(Code.EI_SET_CHANNEL_IDS, params);
    refreshEIObjectData(channel);
  }

  /**
   * Sets the bits of mask in the status of an enclosure device to those of value (0x40: off), mode 1;
   * or the current lower (mode 2) or upper (mode 3) threshold of a sensor to value, in the sensor's units
   */
  public void setDeviceConfigurationModeValue(int type, int descriptor, int mode, int mask, long value) throws AgentException, EIException {
    eiCommand(Code.EI_SET_SAFTE_DEVICE_CONFIGURATION, new int[] {type, descriptor, mode, mask, (int) value});
  }

  /**
   * Maps a partition to a host LUN, or deletes a filter entry of the LUN
   * @param filterIdx -1 to map, else the entry index of the filter to delete
   */
  public void setHostLun(int logicalChannel, int id, int lun, int filterIdx, int reserved, int ldLvId, int partIdx) throws AgentException, EIException {
    eiCommand(Code.EI_SET_HOST_LUN, new int[] {logicalChannel, id, lun, filterIdx, reserved, ldLvId, partIdx});
  }

  /**
   * Sets the addresses of a LAN port; an address that is not given (null) stays, but IPv6 is disabled
   * when its address is not given in static mode
   * @param partnerAddress ... partnerRoute6 those of the redundant controller's port
   * @param ipMode 0 static, 1 DHCP, 2 BOOTP, 3 RARP, 4 none
   * @param ip6Mode 0 static, 1 auto, 2 disabled
   */
  public void setNetworkChannel(String address, String mask, String gateway, Object address6, Object prefixLength,
                                Object route6, Object partnerAddress, Object partnerMask, Object partnerGateway,
                                Object partnerAddress6, Object partnerPrefixLength, Object partnerRoute6,
                                int physicalChannel, int ipMode, int ip6Mode) throws AgentException, EIException {
    Object[] values = {address, mask, gateway, address6, prefixLength, route6, partnerAddress, partnerMask,
        partnerGateway, partnerAddress6, partnerPrefixLength, partnerRoute6, new Integer(ipMode), new Integer(ip6Mode)};
    LinkedHashMap attributes = new LinkedHashMap();
    for (int i = 0; i < values.length; i++)
      if (values[i] != null)
        attributes.put(new Integer(i + 1), values[i]);
    eiCommand(Code.EI_SET_NETWORK_CHANNEL, 0, toAttributeParams(physicalChannel, attributes));
    for (Iterator i = dataManager.getEIObjects(DataManager.CHANNELS).iterator(); i.hasNext(); ) {
      Channel ch = (Channel) i.next();
      if (ch.getPhysicalChannelNumber() == physicalChannel)
        refreshEIObjectData(ch);
    }
  }

  /**
   * Writes fields of a configuration page; the page kept here takes the controller's answer
   */
  public void setPageData(SetPageData setPageData) throws AgentException, EIException {
    byte[] request = setPageData.getBytes();
    byte[] page = eiData(Code.EI_SET_PAGE_DATA, 0, request);
    EIObject kept = dataManager.getEIObject(getPageIndex(Tool.getInt(request, 0, 2), Tool.getInt(request, 2, 2)));
    if (kept != null)
      kept.source = page;
  }

  /**
   * Sets a controller's statistics counters to 0 and starts gathering them
   * @param page 0 all
   * @param controller 0 primary, 2 secondary
   */
  public void setResetStatistics(int page, int flags, byte controller) throws AgentException, EIException {
    eiCommand(Code.EI_RESET_STATISTICS, new int[] {page, flags, controller});
  }

  /**
   * @param port 0 COM1, 1 COM2
   * @param index the baud rate is 300 * 2^index
   */
  public void setRs232Baudrate(int port, int index) throws EIException, AgentException {
    SetPageData data = new SetPageData(2, 1);
    data.addDataBlock(getPage21().getSetIndex(port == 0 ? "COM1BaudRateIndex" : "COM2BaudRateIndex"), 0, index);
    setPageData(data);
  }

  /**
   * @param emulation 1 with terminal emulation, 0 without
   */
  public void setRs232Termination(int port, int emulation) throws EIException, AgentException {
    SetPageData data = new SetPageData(2, 1);
    data.addDataBlock(getPage21().getSetIndex(port == 0 ? "COM1Mode" : "COM2Mode"), 1, emulation);
    setPageData(data);
  }

  /**
   * Repairs a BAS: 1 bring online, 256 recover, 512 clear suspect data, 4096/8192 the same for the SAS it owns
   */
  public void setSAS_Online_Recover_ClearSuspectData(BAS bas, int paramIndex, int bits, int extra) throws AgentException, EIException {
    dataService(dataServiceCode.SET_OBJECT_PARM, dataServiceCode.OBJ_BAS, bas.getBASUid(), bas.getSASUid(),
                toParams(new int[] {paramIndex, bits, extra}));
  }

  /**
   * Repairs a SAS: 1 bring online, 256 recover, 512 clear suspect data
   */
  public void setSAS_Online_Recover_ClearSuspectData(SAS sas, int paramIndex, int bits, int extra) throws AgentException, EIException {
    dataService(dataServiceCode.SET_OBJECT_PARM, dataServiceCode.OBJ_SAS, sas.getSASUid(), 0,
                toParams(new int[] {paramIndex, bits, extra}));
  }

  public void setSAS_Online_Recover_ClearSuspectData(SASMediaExtent me, int paramIndex, int bits, int extra) throws AgentException, EIException {
    dataService(dataServiceCode.SET_OBJECT_PARM, dataServiceCode.OBJ_ME, me.getMediaExtentUid(), me.getSASUid(),
                toParams(new int[] {paramIndex, bits, extra}));
  }

  /**
   * Extends a SAS by a media extent on a partition
   * @param size in MB, 0 for the whole partition
   */
  public SASMediaExtent setSASExtend(long sasUid, long ldId, int partIdx, long offset, long size) throws AgentException, EIException {
    byte[] more = new byte[24];
    Tool.setValue(more, ldId, 0, 4);
    Tool.setValue(more, partIdx, 4, 4);
    Tool.setValue(more, offset, 8, 8);
    Tool.setValue(more, size, 16, 8);
    return new SASMediaExtent(dataService(dataServiceCode.EXTEND_OBJECT, dataServiceCode.OBJ_ME, 0, sasUid, more), this);
  }

  public void setSMPLabel(SMP smp, String attr, String text) throws AgentException, EIException {
    setObjectAttribute(dataServiceCode.OBJ_SMP, smp.getSMPUid(), smp.getSrcSMSUid(), attr, text.getBytes());
  }

  public void setSMPLabel(SMS sms, String attr, String text) throws AgentException, EIException {
    setObjectAttribute(dataServiceCode.OBJ_SMS, sms.getSMSUid(), sms.getSASUid(), attr, text.getBytes());
  }

  public void setSpaceThreadHold(SAS sas) throws AgentException, EIException {
    setObjectAttribute(dataServiceCode.OBJ_SAS, sas.getSASUid(), 0, dataServiceCode.DataService_Key_SAS_Space_Util_Thresholds,
                       sas.spaceThres.toBytes());
  }

  public void setSpaceThreadHold(BAS bas) throws AgentException, EIException {
    setObjectAttribute(dataServiceCode.OBJ_BAS, bas.getBASUid(), bas.getSASUid(),
                       dataServiceCode.DataService_Key_BAS_Space_Alloc_Thresholds, bas.spaceThres.toBytes());
  }

  /**
   * Starts or stops gathering statistics
   */
  public void setStatistics(boolean gather) throws AgentException, EIException {
    eiCommand(Code.EI_SET_STATISTICS, new int[] {gather ? 1 : 0});
  }

  public void splitOffSMP(int unused, long srcSmsUid, long smpUid) throws AgentException, EIException {
    executeSMPCmd(0, srcSmsUid, smpUid, 6, 1, 1);
  }

  public void startCopySMP(int unused, long srcSmsUid, long smpUid) throws AgentException, EIException {
    executeSMPCmd(0, srcSmsUid, smpUid, 6, 27, 11);
  }

  /**
   * Splits a split mirror off again at once, its target brought up to that moment
   */
  public void startSyncSplitExistingSMP(int unused, long srcSmsUid, long smpUid) throws AgentException, EIException {
    executeSMPCmd(0, srcSmsUid, smpUid, 6, 27, 19);
  }

  public void syncExistingSMP(int unused, long srcSmsUid, long smpUid) throws AgentException, EIException {
    executeSMPCmd(0, srcSmsUid, smpUid, 6, 26, 18);
  }

  public void updateSMP(SMP smp) throws AgentException, EIException {
    refreshEIObjectData(smp);
  }
}
