/*
 * Stand-in for the RAID controller behind the management agent (a host program this
 * project can't have), written for this project's tests and tries. It holds the
 * controller as records laid out by the def files the client reads them with
 * (jalterix/data/def) and answers the EI commands (jalterix.Code.EI_*) that
 * standin.AgentStandIn passes through. The controller password is "password";
 * no licence is installed and no key exists. The agent knows the controller by its
 * uid, which is also its device ID.
 */
package standin;

import jalterix.Code;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.EIObject;
import jalterix.dataService.dataServiceCode;
import jalterix.message.SetPageData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import tool.Tool;

public class Controller {
  public static final String MODEL = "ES F16F-R2A2A";
  public static final String FIBRE_MODEL = "ES F16F-S2A2A"; // the dual-single model: Fibre host channels, no iSCSI ones
  public static final String FIBRE_DRIVE_MODEL = "ES F16F-R2F2F"; // Fibre drive channels, a drive in slot 16 not scanned yet

  AgentStandIn agent;
  int uid = 0x2A6F1C;
  int deviceID = uid;
  String modelName;
  String password = "password";

  HashMap pages = new HashMap();            // page << 8 | subpage -> Record
  HashMap validValues = new HashMap();      // "opcode page subpage setIndex" -> Record
  ArrayList stripeValues = new ArrayList(); // Record per RAID level index
  ArrayList channels = new ArrayList();
  ArrayList hostIdentifiers = new ArrayList(); // {int[] {logical channel, kind}, record}
  ArrayList disks = new ArrayList();
  ArrayList unscanned = new ArrayList();    // drives that sit in their slots but are not known yet: a scan brings them in
  ArrayList deletedLdMembers = new ArrayList();
  ArrayList logicalDrives = new ArrayList();
  ArrayList deletedLogicalDrives = new ArrayList();
  ArrayList logicalVolumes = new ArrayList();
  HashMap partitions = new HashMap();       // LD/LV id -> ArrayList of byte[]
  ArrayList lunMaps = new ArrayList();
  ArrayList wwnNames = new ArrayList();
  ArrayList iscsiInitiators = new ArrayList();
  ArrayList discoveryList = new ArrayList();
  ArrayList units = new ArrayList();
  Record peripheral;
  HashMap scheduleValues = new HashMap();   // type -> int[]
  HashMap powerSavingValues = new HashMap(); // type << 8 | mode -> int[]
  int taskSeqNumber = 1;
  ArrayList tasks = new ArrayList();
  int[][] licenseInfo = {{0, 0, 0, 0, 361}, {0, 0, 0, 0, 361}, {0, 0}};
  int[][] licenseDays = {{0, 65535}, {0, 65535}};
  int licenseLength;                  // of the licence file announced
  int[] licenseState = {0xFFFE, 1};   // of the last download or activation: no key exists, so none is valid
  int objInterfaceIdCode = 1;
  LinkedHashMap dsAttributes = new LinkedHashMap();
  Statistics statistics = new Statistics();
  LogicalDrives arrays;
  HostSide hosts;
  DataService data;
  SnapshotHost snapshotHost;
  EonPath eonPath = new EonPath(this);
  Vds vds = new Vds(this);

  /**
   * @param modelName the model it plays (its enclosure def file ships with the GUI)
   */
  public Controller(AgentStandIn agent, String modelName) {
    this.agent = agent;
    this.modelName = modelName;
    initPages();
    initValidValues();
    initChannels();
    initEnclosure();
    initDisks();
    peripheral = new Record(EIObject.PERIPHERAL_DEVICE_STATUS, "peripheralDevice.def");
    arrays = new LogicalDrives(this);
    hosts = new HostSide(this);
    data = new DataService(this);
    snapshotHost = new SnapshotHost(this);
    scheduleValues.put(new Integer(0), new int[] {16});
    scheduleValues.put(new Integer(12), new int[] {4, 1, 0, 0, 30, 40, 70});
    scheduleValues.put(new Integer(20), new int[] {7, 4, 1, 0, 60, 1800, 3600, 14400, 43200, 86400, 604800, 1209600});
    powerSavingValues.put(new Integer(15 << 8 | 2), new int[] {7, 0, 0, 0, 60, 300, 600, 1800, 3600, 7200});
    powerSavingValues.put(new Integer(15 << 8 | 3), new int[] {7, 0, 0, 0, 60, 300, 600, 1800, 3600, 7200});
    String[] attr = dataServiceCode.GlobalAttribute;
    int[] values = {0, 128, 1024, 64, 32, 1, 1, 1, 0, 1}; // 128 images a set: what the GUI's create frames ask
    for (int i = 0; i < attr.length; i++)
      dsAttributes.put(attr[i], new Integer(values[i]));
    dsAttributes.put(dataServiceCode.DataService_Global_Attribute_VC, new Integer(0));
  }

  public int getUid() {
    return uid;
  }

  public int getDeviceID() {
    return deviceID;
  }

  public String getModelName() {
    return modelName;
  }

  public String getControllerName() {
    return ((Record) pages.get(new Integer(1 << 8 | 8))).getStringValue("ControllerName").trim();
  }

  public String getPassword() {
    return password;
  }

  //---------------- the model at power-on ----------------

  Record addPage(int page, int subpage, int dataIndex, String defFile) {
    int size = 0;
    for (int i = 0; i < Device.CFG_PAGES.length; i++)
      if (Device.CFG_PAGES[i][0] == page && Device.CFG_PAGES[i][1] == subpage)
        size = Device.CFG_PAGES[i][2];
    Record rc = new Record(dataIndex, defFile, size);
    pages.put(new Integer(page << 8 | subpage), rc);
    return rc;
  }

  void initPages() {
    addPage(0, 0, DataManager.PAGE00, "page00.def").set("HWID", 0x158).set("MemoryType", 5).set("cachesize", 512)
        .set("serialnumber", 8125117).set("TotalChannelCount", hasIscsi() ? 7 : 5).set("HostChannelCount", hasIscsi() ? 4 : 2).set("DriveChannelCount", 2)
        .set("EISpecCompSpecMajorVersion", 0x03).set("EISpecCompSpecMinorVersion", 0x04)
        .set("bootrecordmajorversion", 1).set("bootrecordminorversion", 31).set("BootrecordEngineeringVersion", 8)
        .set("cputypestring", "PPC750FX").set("EventStatisticsClockTickPeriod", Statistics.TICK_PERIOD)
        .set("MaxSupportedLogicalDriveCount", 32).set("MaxSupportedLogicalVolumeCount", 16)
        .set("MaxSupportedPartitionCountPerLogicalVolume", 64).set("MaxSupportedSCSIDriveCountperLogicalDrive", 128)
        .set("MaxSupportedPartitionCountPerLogicalDrive", 64);
    addPage(1, 8, DataManager.PAGE18, "page18.def").set("ModelName", modelName).set("ControllerName", "")
        .set("AppendFileId", "3.61.A2A").set("VendorName", "RAID").set("LogoName", "RAID Subsystem");
    addPage(1, 10, DataManager.PAGE110, "page110.def").set("FeatureFlags", 0x7F).set("ModeFlags", 1);
    addPage(1, 9, DataManager.PAGE19, "page19.def").set("InternalFirmwarePackageMajorVersion", 3)
        .set("InternalFirmwarePackageMinorVersion", 61).set("InternalFirmwarePackageEngineeringVersion", 1)
        .set("InternalFirmwarePackageFirmwareInternalVersion", 2).set("ExternalFirmwarePackageMajorVersion", 3)
        .set("ExternalFirmwarePackageMinorVersion", 61).set("ExternalFirmwarePackageEngineeringVersion", 1)
        .set("ExternalFirmwarePackageFirmwareInternalVersion", 2);
    addPage(2, 1, DataManager.PAGE21, "page21.def").set("Rs232Count", 1).set("MinimumBaudRateIndex", 3)
        .set("MaximumBaudRateIndex", 7).set("COM1Mode", 1).set("COM1BaudRateIndex", 7);
    addPage(2, 4, DataManager.PAGE24, "page24.def").set("NetworkProtocolFlags", 0xC3);
    addPage(3, 1, DataManager.PAGE31, "page31.def").set("ModeFlags", 1).set("CurrentWritePolicy", 1)
        .set("TotalNumberofCacheBlocks", 8192);
    addPage(4, 1, DataManager.PAGE41, "page41.def").set("RebuildPriorityIndex", 1);
    addPage(5, 1, DataManager.PAGE51, "page51.def").set("TriggerFlags", 0x1F);
    addPage(5, 2, DataManager.PAGE52, "page52.def").set("ModeFlags", 3);
    addPage(6, 1, DataManager.PAGE61, "page61.def").set("ModeFlags", 0x10).set("LUNsperHostSCSIIDIndex", 6)
        .set("MaxConcurrentHostLUNConnectionsIndex", 2).set("ReservedIOResourcesperHostLUNConnectionIndex", 5)
        .set("MinimumMaxQueuedIOCountIndex", 0).set("MaximumMaxQueuedIOCountIndex", 11)
        .set("MinimumLUNsperHostSCSIID", 1).set("MaximumLUNsperHostSCSIID", 32);
    addPage(6, 2, DataManager.PAGE62, "page62.def").set("ModeFlags", 0x10001).set("TimeDelayToAccess", 3)
        .set("SCSIIOTimeout", 700).set("GlobalSCSITagsIndex", 5).set("SAFTEPollingPeriod", 3000);
    addPage(6, 9, DataManager.PAGE69, "page69.def").set("ISNSO", 8);
  }

  Record addValues(int opcode, int page, int subpage, int setIndex, String defFile, int dataIndex) {
    Record rc = new Record(dataIndex, defFile);
    validValues.put(opcode + " " + page + " " + subpage + " " + setIndex, rc);
    return rc;
  }

  /**
   * @param width bytes per value in the ValueList
   */
  static Record setValues(Record r, int baseIndex, int defaultValue, int[] values, int width) {
    r.set("BaseIndex", baseIndex).set("NumberOfValue", values.length).set("DefaultValue", defaultValue);
    byte[] list = new byte[values.length * width];
    for (int i = 0; i < values.length; i++)
      Tool.setValue(list, values[i], i * width, 4);
    return r.set("ValueList", list);
  }

  void initValidValues() {
    int[] pow2 = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024};
    setValues(addValues(Code.EI_GET_VALID_VALUE_LIST, 6, 2, 6, "validValueList.def", EIObject.VALID_VALUE_LIST),
              0, 3000, new int[] {0, 50, 100, 200, 500, 1000, 3000, 6000}, 4);
    setValues(addValues(Code.EI_GET_VALID_VALUE_LIST, 6, 2, 8, "validValueList.def", EIObject.VALID_VALUE_LIST),
              0, 0, new int[] {0, 240, 1200, 2400, 4800}, 4);
    setValues(addValues(Code.EI_GET_VALID_VALUE_LIST, 4, 1, 4, "validValueList.def", EIObject.VALID_VALUE_LIST),
              0, 65535, new int[] {65535, 160, 320, 640}, 4); // 65535: no timeout
    setValues(addValues(Code.EI_GET_HOST_SIDE_VALID_VALUE_LIST, 6, 1, 4, "hostSideValidValueList.def",
                        EIObject.HOST_SIDE_VALID_VALUE_LIST), 0, 4, pow2, 8).set("DefaultIndex", 2);
    setValues(addValues(Code.EI_GET_HOST_SIDE_VALID_VALUE_LIST, 6, 1, 5, "hostSideValidValueList.def",
                        EIObject.HOST_SIDE_VALID_VALUE_LIST), 0, 32, pow2, 8).set("DefaultIndex", 5);
    setValues(addValues(Code.EI_GET_HOST_SIDE_VALID_VALUE_LIST, 6, 1, 7, "hostSideValidValueList.def",
                        EIObject.HOST_SIDE_VALID_VALUE_LIST), 0, 0x7F, new int[] {0, 1, 3, 5, 6, 7, 0xC, 0xD, 0x1F}, 8);
    Record chs = addValues(Code.EI_GET_HOST_SIDE_VALID_VALUE_LIST, 6, 1, 8, "hostSideValidValueList.def",
                           EIObject.HOST_SIDE_VALID_VALUE_LIST).set("NumberOfValue", 3);
    int[][] cylHeadSec = {{0, 64, 32}, {0, 127, 63}, {0, 255, 63}};
    byte[] list = new byte[cylHeadSec.length * 8];
    for (int i = 0; i < cylHeadSec.length; i++)
      for (int j = 0; j < 3; j++)
        Tool.setValue(list, cylHeadSec[i][j], i * 8 + j * 2, 2);
    chs.set("ValueList", list);
    Record av = addValues(Code.EI_GET_AV_OPTIMIZATION_DESCRIPTOR, 4, 1, 5, "avOptimization.def",
                          EIObject.AV_OPTIMIZATION_DESCRIPTOR).set("NumberOfOption", 3);
    String[] options = {"Disabled", "Fewer Streaming", "Multiple Streaming"};
    byte[] table = new byte[options.length * 32];
    for (int i = 0; i < options.length; i++) {
      table[i * 32] = (byte) i;
      System.arraycopy(options[i].getBytes(), 0, table, i * 32 + 1, options[i].length());
    }
    av.set("OptionTable", table);
    // stripe sizes for RAID 0, 1, 3, 4, 5 as log2 of KB, plus 1 (5 = 16 KB ... 11 = 1024 KB); the base index
    // makes 16 KB index 14 (2^14 bytes)
    int[] defaults = {8, 8, 5, 8, 8};
    for (int i = 0; i < defaults.length; i++)
      stripeValues.add(setValues(new Record(EIObject.VALID_VALUE_LIST, "validValueList.def"), 14, defaults[i],
                                 new int[] {5, 6, 7, 8, 9, 10, 11}, 4));
  }

  /**
   * @param hostIDs IDs the controller presents on a host channel, or the drive ID of a drive channel
   */
  Record addChannel(int phy, int logical, int type, int mode, int clock, int minClock, int[] hostIDs) {
    Record ch = new Record(EIObject.CHANNEL, "channel.def").set("PhysicalChannelNumber", phy)
        .set("LogicalChannelNumber", logical).set("ChannelType", type).set("ChannelModeFlags", mode)
        .set("CurrentTransferClock", clock).set("MinimumTransferClock", minClock)
        .set("PrimaryDriveID", 255).set("SecondaryDriveID", 255);
    if ((mode & 1) == 1) {
      byte[] bitmap = new byte[16];
      for (int i = 0; i < hostIDs.length; i++)
        bitmap[hostIDs[i] / 8] |= 1 << (hostIDs[i] % 8);
      ch.set("PrimaryHostIDBitmap", bitmap);
    } else if (hostIDs.length > 0) {
      ch.set("PrimaryDriveID", hostIDs[0]);
    }
    channels.add(ch);
    return ch;
  }

  static byte[] ip(int a, int b, int c, int d) {
    return new byte[] {(byte) a, (byte) b, (byte) c, (byte) d};
  }

  static byte[] ipEntry(byte[] address, byte[] mask, byte[] gateway) {
    byte[] rc = new byte[12];
    System.arraycopy(address, 0, rc, 0, 4);
    System.arraycopy(mask, 0, rc, 4, 4);
    System.arraycopy(gateway, 0, rc, 8, 4);
    return rc;
  }

  /**
   * @return the type of the drive channels and their drives: Fibre on the Fibre-drive model, else SAS
   */
  int driveType() {
    return modelName.equals(FIBRE_DRIVE_MODEL) ? 2 : 5;
  }

  boolean hasIscsi() {
    return !modelName.equals(FIBRE_MODEL);
  }

  static byte[] identifier(int id, byte[] names) {
    byte[] rec = new byte[20];
    Tool.setValue(rec, id, 0, 4);
    System.arraycopy(names, 0, rec, 4, 16);
    return rec;
  }

  /**
   * Each host channel is in an iSCSI group of its own (ChannelGroupFlags bits 5-7)
   */
  void initChannels() {
    for (int i = 0; i < 2; i++) {
      addChannel(i, i, 2, 1, 0x8, 0x8, new int[] {112}).set("ChannelCapabilityFlags", 6).set("FibreConnectionMode", 1)
          .set("FibreHostIDBase", 112).set("ChannelGroupFlags", i << 5)
          .set("ChipType", "FC 4G").set("ChipRevision", "A2").set("ChipFirmwareVersion", "4.00.23");
      byte[] names = {0x20, 0x00, 0x00, (byte) 0xD0, 0x23, 0x2A, 0x6F, 0x1C, 0x21, 0x00, 0x00, (byte) 0xD0, 0x23, 0x2A, 0x6F, 0x1C};
      names[8] += i;
      hostIdentifiers.add(new Object[] {new int[] {i, 1}, identifier(112, names)});
      byte[] host = {0x20, 0x00, 0x00, (byte) 0xE0, (byte) 0x8B, 0x0A, 0x1B, 0x2C, 0x21, 0x00, 0x00, (byte) 0xE0, (byte) 0x8B, 0x0A, 0x1B, 0x2C};
      host[15] += i;
      hostIdentifiers.add(new Object[] {new int[] {i, 0}, identifier(0, host)}); // the host's port on the link
    }
    int clock = driveType() == 2 ? 0x8 : 0xA; // 4 GHz Fibre, 3.0 GHz SAS
    for (int i = 2; i < 4; i++)
      addChannel(i, i, driveType(), 0, clock, clock, new int[] {119}).set("ChannelCapabilityFlags", 2)
          .set("ChipType", driveType() == 2 ? "FC 4G" : "SAS 3G").set("ChipRevision", "B0").set("ChipFirmwareVersion", "1.10.02");
    for (int i = 4; i < 6 && hasIscsi(); i++)
      addChannel(i, i, 17, 1, 0, 0, new int[] {0}).set("CurrentNetworkLinkSpeed", 0xA).set("ChannelGroupFlags", (i - 2) << 5)
          .set("IPv6AssignmentMechanisms", 2)
          .set("MACAddress", new byte[] {0x00, (byte) 0xD0, 0x23, 0x2A, 0x6F, (byte) (0x10 + i)})
          .set("IPEntry", ipEntry(ip(127, 0, 0, 10 + i), ip(255, 0, 0, 0), ip(0, 0, 0, 0)));
    addChannel(8, 255, 17, 0, 0, 0, new int[0]).set("CurrentNetworkLinkSpeed", 0x9).set("IPv6AssignmentMechanisms", 2)
        .set("MACAddress", new byte[] {0x00, (byte) 0xD0, 0x23, 0x2A, 0x6F, 0x1C})
        .set("IPEntry", ipEntry(ip(127, 0, 0, 1), ip(255, 0, 0, 0), ip(0, 0, 0, 0)));
  }

  void initEnclosure() {
    EnclosureUnit unit = new EnclosureUnit(0x100, EnclosureUnit.I2C, 0, 0, 0, "RAID", "I2C " + modelName.replaceAll(" ", "_"),
                                           "1.0", "1.31", new byte[] {0x5D, 0x3A, 0x0C, 0x00});
    unit.add(EnclosureDevice.POWER_SUPPLY, "PSU 1", new byte[0], 0, 0);
    unit.add(EnclosureDevice.POWER_SUPPLY, "PSU 2", new byte[0], 0, 0);
    unit.add(EnclosureDevice.FAN, "Cooling Fan 1", EnclosureDevice.fanData(1), 0, 5120);
    unit.add(EnclosureDevice.FAN, "Cooling Fan 2", EnclosureDevice.fanData(1), 0, 5180);
    int[] temp = {10, 0, 5, 5, 80, 40, 60, 60};
    unit.add(EnclosureDevice.TEMPERATURE_SENSOR, "Backplane Temperature", EnclosureDevice.temperatureData(temp), 0, 273 + 31);
    unit.add(EnclosureDevice.BATTERY, "Battery Backup Unit", new byte[0], 0, 0);
    unit.add(EnclosureDevice.LED, "Attention LED", new byte[0], 0, 0); // on until the GUI acknowledges the events
    for (int i = 0; i < 16; i++)
      unit.add(EnclosureDevice.SLOT, "Slot " + (i + 1), EnclosureDevice.slotData(2, i), 0x80, 0);
    units.add(unit);
    EnclosureUnit board = new EnclosureUnit(0x200, EnclosureUnit.CONTROLLER, 0, 0, 0, "RAID", "Controller",
                                            "1.0", "1.31", new byte[] {0x5D, 0x3A, 0x0C, 0x01}); // the controller's own sensors
    board.add(EnclosureDevice.TEMPERATURE_SENSOR, "CPU Temperature", EnclosureDevice.temperatureData(temp), 0, 273 + 52);
    board.add(EnclosureDevice.TEMPERATURE_SENSOR, "Board1 Temp Sensor", EnclosureDevice.temperatureData(temp), 0, 273 + 38);
    board.add(EnclosureDevice.VOLTAGE_SENSOR, "+3.3V", EnclosureDevice.voltageData(3300, new int[] {3000, 2800, 3000, 3000, 3800, 3500, 3600, 3600}), 0, 3312);
    board.add(EnclosureDevice.VOLTAGE_SENSOR, "+5V", EnclosureDevice.voltageData(5000, new int[] {4500, 4200, 4500, 4500, 5800, 5400, 5500, 5500}), 0, 5034);
    board.add(EnclosureDevice.VOLTAGE_SENSOR, "+12V", EnclosureDevice.voltageData(12000, new int[] {10800, 10000, 10800, 10800, 14000, 13000, 13200, 13200}), 0, 12096);
    units.add(board);
  }

  void initDisks() {
    for (int i = 0; i < 12; i++)
      disks.add(newDisk(i));
    if (driveType() == 2)
      unscanned.add(newDisk(15));
  }

  /**
   * @return the drive that sits in the slot of the index (its SCSI ID), which the enclosure shows taken
   */
  Record newDisk(int i) {
    EnclosureUnit unit = (EnclosureUnit) units.get(0);
    byte[] path = new byte[16];
    path[1] = 2;
    path[2] = 2;
    EnclosureDevice slot = (EnclosureDevice) unit.devices.get(unit.devices.size() - 16 + i);
    slot.status = 0;
    return new Record(EIObject.DISK, "disk.def").set("LogicalChannelNumber", 2).set("PhysicalChannelNumber", 2)
        .set("SCSIID", i).set("SlotNumber", i + 1).set("DriveType", driveType()).set("DriveCapacity", 585937500L)
        .set("TransferSpeed", 300).set("PathCount", 1).set("AlternatePathTable", path)
        .set("VendorandProductIdentification", "SEAGATE ST3300655SS     ").set("ProductRevisionLevel", "0003")
        .set("SerialNumber", "3LM0" + (7100 + i) + "0000C7" + (10 + i));
  }

  //---------------- EI commands ----------------

  /**
   * @param payload short opcode, short subOpcode, int paramLength, params
   * @return 20-byte EI header (status @4, additional status @6, opcode @9, data length @12) + data
   */
  public synchronized byte[] passThrough(byte[] payload) {
    int opcode = Tool.getInt(payload, 0, 2);
    int sub = Tool.getInt(payload, 2, 2);
    byte[] params = Tool.getByte(payload, 8, Tool.getInt(payload, 4, 4));
    byte[] data = new byte[0];
    int status = 0, addStatus = 0;
    statistics.hostTransfer(payload.length, 0);
    try {
      data = command(opcode, sub, params);
    } catch (EIException e) {
      status = e.status;
      addStatus = e.addStatus;
    }
    byte[] reply = new byte[Code.EI_HEADLEN + data.length];
    Tool.setValue(reply, status, 4, 2);
    Tool.setValue(reply, addStatus, 6, 2);
    reply[9] = (byte) opcode;
    Tool.setValue(reply, data.length, 12, 4);
    System.arraycopy(data, 0, reply, Code.EI_HEADLEN, data.length);
    statistics.hostTransfer(0, reply.length);
    eonPath.transfer(payload.length, reply.length);
    return reply;
  }

  static int param(byte[] params, int index) {
    return Tool.getInt(params, index * 4, 4);
  }

  static EIException notFound(int opcode) {
    return new EIException(Code.EI_NOT_FOUND, 0, opcode);
  }

  byte[] command(int opcode, int sub, byte[] params) throws EIException {
    switch (opcode) {
      case Code.EI_GET_PAGE:
        Record page = (Record) pages.get(new Integer(param(params, 0) << 8 | param(params, 1)));
        if (page == null)
          throw notFound(opcode);
        if (page.dataIndex == DataManager.PAGE00) {
          long now = System.currentTimeMillis();
          int offset = TimeZone.getDefault().getOffset(now);
          page.set("DateTime", (now + offset) / 1000).set("TimeZone", offset / 60000); // wall time of the zone
        }
        return page.source;
      case Code.EI_GET_VALID_VALUE_LIST:
      case Code.EI_GET_HOST_SIDE_VALID_VALUE_LIST:
      case Code.EI_GET_AV_OPTIMIZATION_DESCRIPTOR:
        Record values = (Record) validValues.get(opcode + " " + param(params, 0) + " " + param(params, 1) + " " + param(params, 2));
        if (values == null)
          throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
        return values.source;
      case Code.EI_GET_LD_STRIPE_VALUE_LISTS:
        return list(stripeValues);
      case Code.EI_SET_PAGE_DATA:
        return setPage(opcode, params);
      case Code.EI_RESET_CONTROLLER:
        if (param(params, 0) != 2)
          throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
        agent.resetController();
        return new byte[0];
      case Code.EI_GET_CHANNELS:
        return list(select(channels, new String[] {"PhysicalChannelNumber"}, new int[] {param(params, 0)}));
      case Code.EI_GET_HOST_IDENTIFIER:
        ArrayList ids = new ArrayList();
        for (Iterator i = hostIdentifiers.iterator(); i.hasNext(); ) {
          Object[] entry = (Object[]) i.next();
          int[] key = (int[]) entry[0];
          if (key[0] == param(params, 0) && key[1] == param(params, 1))
            ids.add(entry[1]);
        }
        return list(ids);
      case Code.EI_GET_ISCSI_INITIATORS:
        return list(iscsiInitiators);
      case Code.EI_GET_ISCSI_DISCOVERY_LIST:
        return list(discoveryList);
      case Code.EI_GET_DISKS:
        return list(select(disks, new String[] {"LogicalChannelNumber", "SCSIID", "SCSILUN"},
                           new int[] {param(params, 0), param(params, 1), param(params, 2)}));
      case Code.EI_GET_DELETED_LD_MEMBERS:
        return list(deletedLdMembers);
      case Code.EI_GET_DRIVE_DEVICE_LIST:
        ArrayList rows = new ArrayList();
        for (Iterator i = disks.iterator(); i.hasNext(); ) {
          Record d = (Record) i.next();
          if ((int) d.get("LogicalDriveID") == param(params, 2) && LogicalDrives.isMember(d)
              && (param(params, 0) == 255 || d.get("LogicalChannelNumber") == param(params, 0)))
            rows.add(ints(new int[] {(int) d.get("LogicalChannelNumber"), (int) d.get("SCSIID"), (int) d.get("SCSILUN")}));
        }
        return list(rows);
      case Code.EI_GET_PERIPHERAL_DEVICE:
        return peripheral.source;
      case Code.EI_GET_SAFTE_UNITS:
        ArrayList descs = new ArrayList();
        for (Iterator i = units.iterator(); i.hasNext(); )
          descs.add(ints(new int[] {((EnclosureUnit) i.next()).descriptor}));
        return list(descs);
      case Code.EI_GET_SAFTE_UNIT:
        return getUnit(opcode, param(params, 0)).getData();
      case Code.EI_GET_SAFTE_DEVICES:
        ArrayList devs = new ArrayList();
        for (Iterator i = getUnit(opcode, param(params, 0)).devices.iterator(); i.hasNext(); )
          devs.add(ints(new int[] {((EnclosureDevice) i.next()).descriptor}));
        return list(devs);
      case Code.EI_GET_SAFTE_DEVICE:
        return getEnclosureDevice(opcode, param(params, 0)).getData();
      case Code.EI_GET_SAFTE_DEVICE_STATUS:
        return getEnclosureDevice(opcode, param(params, 0)).getStatusData();
      case Code.EI_SET_SAFTE_DEVICE_CONFIGURATION:
        EnclosureDevice dev = getEnclosureDevice(opcode, param(params, 1));
        if (param(params, 2) == 2 || param(params, 2) == 3) { // the current lower or upper threshold of a sensor
          Tool.setValue(dev.ddcio, param(params, 4), (dev.type == EnclosureDevice.TEMPERATURE_SENSOR ? 12 : 16) + (param(params, 2) == 2 ? 12 : 28), 4);
          configurationChanged(0, 0, 0x01);
          return new byte[0];
        }
        int status = dev.status & ~param(params, 3) | param(params, 4) & param(params, 3);
        if (status != dev.status) {
          dev.status = status;
          byte[] body = new byte[AgentStandIn.EVENT_RECORD_SIZE - 24];
          Tool.setValue(body, dev.index, 0x20 - 24, 4);
          Tool.setValue(body, dev.type, 0x28 - 24, 2);
          body[0x2A - 24] = 0x07; // status changed (EventHandler.SYSTEM_STATES)
          agent.addEvent(1, 0x3F, body);
        }
        return new byte[0];
      case Code.EI_GET_LOGICAL_DRIVES:
        return list(selectArray(opcode, logicalDrives, param(params, 0)));
      case Code.EI_GET_DELETED_LOGICAL_DRIVES:
        return list(deletedLogicalDrives);
      case Code.EI_GET_LOGICAL_VOLUMES:
        return list(selectArray(opcode, logicalVolumes, param(params, 0)));
      case Code.EI_GET_PARTITIONS:
        ArrayList parts = (ArrayList) partitions.get(new Integer(param(params, 0)));
        if (parts == null) // a deleted logical drive keeps its partitions
          parts = (ArrayList) arrays.deletedPartitions.get(new Integer(param(params, 0)));
        if (parts == null)
          throw notFound(opcode);
        return list(parts);
      case Code.EI_GET_HOST_LUN_MAP:
        return list(select(lunMaps, new String[] {"LogicalHostChannelNumber", "SCSIID", "LUN"},
                           new int[] {param(params, 0), param(params, 1), param(params, 2)}));
      case Code.EI_GET_WWN_NAMES:
        return list(wwnNames);
      case Code.EI_GET_SCHEDULE_VALUE_LIST:
        return getValueList(opcode, scheduleValues, param(params, 0));
      case Code.EI_GET_STATISTICS:
        return statistics.get(opcode, params);
      case Code.EI_RESET_STATISTICS:
        statistics.reset(opcode, params);
        return new byte[0];
      case Code.EI_SET_STATISTICS:
        statistics.gathering = param(params, 0) == 1;
        return new byte[0];
      case Code.EI_GET_POWER_SAVING_VALUE_LIST:
        return getValueList(opcode, powerSavingValues, param(params, 0) << 8 | param(params, 1));
      case Code.EI_GET_SCHEDULED_TASKS:
        byte[] taskList = list(tasks);
        byte[] rc = new byte[4 + taskList.length];
        Tool.setValue(rc, taskSeqNumber, 0, 4);
        System.arraycopy(taskList, 0, rc, 4, taskList.length);
        return rc;
      case Code.EI_GET_LICENSE_INFO:
        if (sub > 2)
          throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
        return ints(licenseInfo[sub]);
      case Code.EI_DOWNLOAD_LICENSE: // every licence file and activation is refused: no key for this controller exists
        if (sub == 0 && Tool.getInt(params, 0, 4) == 0)
          return ints(licenseState);
        if (sub == 0) {
          licenseLength = Tool.getInt(params, 0, 4);
          return ints(new int[] {licenseLength > 65536 ? 0xFFFF : 0, 0});
        }
        if (licenseLength == 0 || params.length - 4 > licenseLength)
          return ints(new int[] {0xFFFF, 0});
        licenseLength = 0;
        licenseState = new int[] {0xFFFE, 1};
        return ints(new int[] {0, 0});
      case Code.EI_ACTIVATE_LICENSE:
        licenseState = new int[] {0xFFFE, 1};
        return ints(new int[] {0, 0});
      case Code.EI_GET_LICENSE_REMAINING_DAYS:
        if (sub > 1)
          throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
        return ints(licenseDays[sub]);
      case Code.EI_GET_OBJ_INTERFACE_ID:
        if (!new String(params).trim().equals(dataServiceCode.DataService_Object_Interface_Identifier))
          throw notFound(opcode);
        return ints(new int[] {objInterfaceIdCode});
      case Code.EI_DATA_SERVICE:
        return dataService(opcode, sub, params);
    }
    byte[] rc = arrays.command(opcode, sub, params);
    if (rc == null)
      rc = hosts.command(opcode, sub, params);
    if (rc != null)
      return rc;
    throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
  }

  /**
   * What a reset brings into effect: the default transfer clocks
   */
  void restart() {
    arrays.runInitTasks();
    for (Iterator i = channels.iterator(); i.hasNext(); ) {
      Record ch = (Record) i.next();
      if (ch.get("DefaultTransferClock") != 0)
        ch.set("CurrentTransferClock", ch.get("DefaultTransferClock"));
    }
  }

  /**
   * Applies the blocks of a SetPageData request to its page, all or none, and answers the page
   */
  byte[] setPage(int opcode, byte[] params) throws EIException {
    int page = Tool.getInt(params, 0, 2), subpage = Tool.getInt(params, 2, 2);
    Record rc = (Record) pages.get(new Integer(page << 8 | subpage));
    if (rc == null)
      throw notFound(opcode);
    Record changed = new Record(rc.dataIndex, rc.defFile, rc.source.length);
    System.arraycopy(rc.source, 0, changed.source, 0, rc.source.length);
    int offset = SetPageData.HEADLEN;
    for (int n = Tool.getInt(params, 4, 4); n > 0; n--) {
      int setIndex = Tool.getInt(params, offset, 4);
      long mask = Tool.getLong(params, offset + 8, 8);
      byte[] data = Tool.getByte(params, offset + SetPageData.BLOCK_HEADLEN, Tool.getInt(params, offset + 16, 4));
      String key = changed.getSetKey(setIndex);
      if (key == null)
        throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
      if (Tool.getInt(params, offset + 4, 4) == SetPageData.TYPE_BYTES) {
        setTable(opcode, changed, key, mask, data);
      } else {
        long value = Tool.getLong(data, 0, 8);
        if (mask != 0)
          value = changed.get(key) & ~mask | value & mask;
        Record values = (Record) validValues.get(Code.EI_GET_VALID_VALUE_LIST + " " + page + " " + subpage + " " + setIndex);
        if (values == null)
          values = (Record) validValues.get(Code.EI_GET_HOST_SIDE_VALID_VALUE_LIST + " " + page + " " + subpage + " " + setIndex);
        if (value < 0 || values != null && key.endsWith("Index") && value > values.get("BaseIndex") + values.get("NumberOfValue") // an index of the list, or 0 its default
            || key.endsWith("BaudRateIndex") && (value < changed.get("MinimumBaudRateIndex") || value > changed.get("MaximumBaudRateIndex")))
          throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
        changed.set(key, value);
      }
      offset += SetPageData.BLOCK_HEADLEN + data.length;
    }
    rc.source = changed.source;
    configurationChanged(page, subpage, 0);
    return rc.source;
  }

  /**
   * Logs "controller configuration changed" and sends the page notice
   * @param cmd 0x01 for a sensor's thresholds
   */
  void configurationChanged(int page, int subpage, int cmd) {
    hosts.configurationEvent();
    agent.notifyUpdate(Code.PAGE_UPDATE, page, subpage, 0, 0, cmd);
  }

  /**
   * A table field of entries (the iSNS servers of page 6/9: ISNSO, ISNSL): mask bit 31 deletes the entry
   * of the address in data (bit 0: an IPv6 one), else data is a new entry
   */
  void setTable(int opcode, Record page, String key, long mask, byte[] data) throws EIException {
    if (!key.equals("ISNSTable"))
      throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
    int start = (int) page.get("ISNSO"), used = (int) page.get("ISNSL");
    boolean delete = (mask & 0x80000000L) != 0;
    int size = delete ? ((mask & 1) != 0 ? 20 : 8) : data.length;
    if (size != 8 && size != 20 || delete && data.length != size - 4)
      throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
    byte[] address = delete ? data : Tool.getByte(data, 4, size - 4);
    int found = -1;
    for (int i = 0; i + size <= used; i += size)
      if (Tool.getHexBytesString(page.source, start + i + 4, size - 4).equals(Tool.getHexBytesString(address)))
        found = i;
    if (delete) {
      if (found < 0)
        throw notFound(opcode);
      System.arraycopy(page.source, start + found + size, page.source, start + found, used - found - size);
      Arrays.fill(page.source, start + used - size, start + used, (byte) 0);
      page.set("ISNSL", used - size);
    } else {
      if (found >= 0 || start + used + size > page.source.length)
        throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
      System.arraycopy(data, 0, page.source, start + used, size);
      Tool.setValue(page.source, used / size, start + used, 2);
      page.set("ISNSL", used + size);
    }
  }

  /**
   * Data-service objects (SAS, media extents, BAS, BAT, SMS, SMP): params int interface id,
   * int command group, int object type, long object id, long parent id; the global attributes are type 0's.
   */
  byte[] dataService(int opcode, int sub, byte[] params) throws EIException {
    if (param(params, 0) != objInterfaceIdCode || param(params, 1) != dataServiceCode.General_Object_Manipulation)
      throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
    if (sub == dataServiceCode.GET_OBJECT_ATTRI && param(params, 2) == 0) {
      ArrayList attrs = new ArrayList();
      for (Iterator i = dsAttributes.keySet().iterator(); i.hasNext(); ) {
        String name = (String) i.next();
        byte[] rec = new byte[4 + name.length()];
        Tool.setValue(rec, ((Integer) dsAttributes.get(name)).intValue(), 0, 4);
        System.arraycopy(name.getBytes(), 0, rec, 4, name.length());
        attrs.add(rec);
      }
      return list(attrs);
    }
    return data.command(opcode, sub, params);
  }

  EnclosureUnit getUnit(int opcode, int descriptor) throws EIException {
    for (Iterator i = units.iterator(); i.hasNext(); ) {
      EnclosureUnit unit = (EnclosureUnit) i.next();
      if (unit.descriptor == descriptor)
        return unit;
    }
    throw notFound(opcode);
  }

  EnclosureDevice getEnclosureDevice(int opcode, int descriptor) throws EIException {
    for (Iterator i = units.iterator(); i.hasNext(); ) {
      EnclosureDevice dev = ((EnclosureUnit) i.next()).getDevice(descriptor);
      if (dev != null)
        return dev;
    }
    throw notFound(opcode);
  }

  static byte[] getValueList(int opcode, HashMap lists, int key) throws EIException {
    int[] values = (int[]) lists.get(new Integer(key));
    if (values == null)
      throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
    return ints(values);
  }

  /**
   * @param id -1 for all
   * @throws EIException not found when there is no logical drive or volume with the id
   */
  static ArrayList selectArray(int opcode, ArrayList arrays, int id) throws EIException {
    ArrayList rc = select(arrays, new String[] {"LogicalDriveID"}, new int[] {id});
    if (id != -1 && rc.size() == 0)
      throw notFound(opcode);
    return rc;
  }

  /**
   * @return the records whose fields equal the values; -1 matches any value
   */
  static ArrayList select(ArrayList records, String[] keys, int[] values) {
    ArrayList rc = new ArrayList();
    for (Iterator i = records.iterator(); i.hasNext(); ) {
      Record r = (Record) i.next();
      boolean match = true;
      for (int k = 0; k < keys.length; k++)
        if (values[k] != -1 && (int) r.get(keys[k]) != values[k])
          match = false;
      if (match)
        rc.add(r);
    }
    return rc;
  }

  /**
   * @param records Records or byte[]s
   * @return int count, then for each record int length and its bytes
   */
  static byte[] list(ArrayList records) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] n = new byte[4];
    Tool.setValue(n, records.size(), 0, 4);
    out.write(n, 0, 4);
    for (Iterator i = records.iterator(); i.hasNext(); ) {
      Object o = i.next();
      byte[] rec = o instanceof Record ? ((Record) o).source : (byte[]) o;
      Tool.setValue(n, rec.length, 0, 4);
      out.write(n, 0, 4);
      out.write(rec, 0, rec.length);
    }
    return out.toByteArray();
  }

  static byte[] ints(int[] values) {
    byte[] rc = new byte[values.length * 4];
    for (int i = 0; i < values.length; i++)
      Tool.setValue(rc, values[i], i * 4, 4);
    return rc;
  }
}
