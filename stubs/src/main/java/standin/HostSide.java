/*
 * Stand-in for the RAID controller (a host program this project can't have), written for
 * this project's tests and tries: its host side. Channel settings and IDs, host LUN maps and
 * filters, host WWN names and iSCSI initiators change as the EI commands say; each change
 * is logged as an event, and channel and map changes are notified.
 */
package standin;

import jalterix.Code;
import jalterix.EIException;
import jalterix.data.EIObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import tool.Tool;

class HostSide {
  static final int MAX_LUN = 31;
  static final int LAN = 17;
  static final int EI_ATTRIBUTE_ERROR = 0xFFFF; // status of the iSCSI initiator errors, the error in the additional status
  static final int NAME_DUPLICATED = 0xFFF9;
  static final int ALIAS_DUPLICATED = 0xFFFA;
  static final int INVALID_ATTRIBUTE = 0xFFFD;
  static final int ENTRY_NOT_FOUND = 0xFFFF;

  Controller c;
  int nextInitiatorId = 1;

  HostSide(Controller c) {
    this.c = c;
  }

  static int param(byte[] params, int index) {
    return Tool.getInt(params, index * 4, 4);
  }

  /**
   * @return the reply data, or null when the opcode is not one of the host side's
   */
  byte[] command(int opcode, int sub, byte[] params) throws EIException {
    switch (opcode) {
      case Code.EI_SET_CHANNEL_PARAMETER:
        setChannelParameter(opcode, params);
        return new byte[0];
      case Code.EI_SET_CHANNEL_IDS:
        setChannelIds(opcode, params);
        return new byte[0];
      case Code.EI_ISCSI_INITIATOR:
        return initiator(opcode, sub, params);
      case Code.EI_SET_NETWORK_CHANNEL:
        setNetwork(opcode, params);
        return new byte[0];
      case Code.EI_SET_HOST_LUN:
        if (param(params, 3) == -1)
          mapLun(opcode, params);
        else
          deleteFilter(opcode, params);
        mapChanged();
        return new byte[0];
      case Code.EI_DELETE_HOST_LUN:
        if (!c.lunMaps.removeAll(at(param(params, 0), param(params, 1), param(params, 2))))
          throw Controller.notFound(opcode);
        mapChanged();
        return new byte[0];
      case Code.EI_ADD_LUN_FILTER:
        addFilter(opcode, params);
        mapChanged();
        return new byte[0];
      case Code.EI_WWN_NAME:
        wwnName(opcode, sub, params);
        return new byte[0];
    }
    return null;
  }

  //---------------- channels ----------------

  Record getChannel(int opcode, String key, int number) throws EIException {
    for (Iterator i = c.channels.iterator(); i.hasNext(); ) {
      Record ch = (Record) i.next();
      if (ch.get(key) == number)
        return ch;
    }
    throw Controller.notFound(opcode);
  }

  static boolean isHost(Record ch) {
    return (ch.get("ChannelModeFlags") & 1) == 1;
  }

  /**
   * params physical channel, set index, mask (0 the whole field), value
   * @throws EIException status 0, additional status 1 when the iSCSI group changed (it takes effect after a reset)
   */
  void setChannelParameter(int opcode, byte[] params) throws EIException {
    Record ch = getChannel(opcode, "PhysicalChannelNumber", param(params, 0));
    String key = ch.getSetKey(param(params, 1));
    if (key == null)
      throw LogicalDrives.invalid(opcode);
    int mask = param(params, 2);
    long old = ch.get(key);
    long value = mask == 0 ? param(params, 3) : old & ~mask | param(params, 3) & mask;
    if (key.equals("DefaultTransferClock") && value != 0 && value < ch.get("MinimumTransferClock"))
      throw LogicalDrives.invalid(opcode); // faster than the channel can run
    if (key.equals("ChannelModeFlags") && (old & 1) != (value & 1) && isMapped(ch))
      throw LogicalDrives.invalid(opcode);
    ch.set(key, value);
    channelEvent(ch);
    if (key.equals("ChannelGroupFlags") && ((old ^ value) & 0xE0) != 0)
      throw new EIException(0, 1, opcode);
  }

  /**
   * params physical channel, primary count, ids, secondary count, ids; a host channel presents the
   * ids it is given (none when the count is 0), a drive channel takes the first of each
   */
  void setChannelIds(int opcode, byte[] params) throws EIException {
    Record ch = getChannel(opcode, "PhysicalChannelNumber", param(params, 0));
    int[] pids = ids(params, 1);
    int[] sids = ids(params, 2 + pids.length);
    if (!isHost(ch)) {
      if (pids.length > 0)
        ch.set("PrimaryDriveID", pids[0]);
      if (sids.length > 0)
        ch.set("SecondaryDriveID", sids[0]);
      channelEvent(ch);
      return;
    }
    byte[] primary = bitmap(opcode, pids, null);
    byte[] secondary = bitmap(opcode, sids, primary);
    int logical = (int) ch.get("LogicalChannelNumber");
    for (Iterator i = c.lunMaps.iterator(); i.hasNext(); ) { // a mapped ID stays
      Record map = (Record) i.next();
      int id = (int) map.get("SCSIID");
      if (map.get("LogicalHostChannelNumber") == logical && !isSet(primary, id) && !isSet(secondary, id))
        throw LogicalDrives.invalid(opcode);
    }
    ch.set("PrimaryHostIDBitmap", primary).set("SecondaryHostIDBitmap", secondary);
    int[] all = new int[pids.length + sids.length];
    System.arraycopy(pids, 0, all, 0, pids.length);
    System.arraycopy(sids, 0, all, pids.length, sids.length);
    if (all.length > 0 && ch.get("ChannelType") == 2)
      ch.set("FibreHostIDBase", all[0] / 16 * 16);
    setIdentifiers(logical, all);
    channelEvent(ch);
  }

  static int[] ids(byte[] params, int at) {
    int[] rc = new int[Math.max(param(params, at), 0)];
    for (int i = 0; i < rc.length; i++)
      rc[i] = param(params, at + 1 + i);
    return rc;
  }

  /**
   * @param other the bitmap an id may not also be in
   */
  static byte[] bitmap(int opcode, int[] ids, byte[] other) throws EIException {
    byte[] rc = new byte[16];
    for (int i = 0; i < ids.length; i++) {
      if (ids[i] < 0 || ids[i] > 125 || other != null && isSet(other, ids[i]))
        throw LogicalDrives.invalid(opcode);
      rc[ids[i] / 8] |= 1 << (ids[i] % 8);
    }
    return rc;
  }

  static boolean isSet(byte[] bitmap, int id) {
    return (bitmap[id / 8] & 1 << (id % 8)) != 0;
  }

  /**
   * Gives the controller's port one identifier row per ID it presents
   */
  void setIdentifiers(int logical, int[] ids) {
    byte[] names = null;
    for (Iterator i = c.hostIdentifiers.iterator(); i.hasNext(); ) {
      Object[] entry = (Object[]) i.next();
      int[] key = (int[]) entry[0];
      if (key[0] == logical && key[1] == 1) {
        names = Tool.getByte((byte[]) entry[1], 4, 16);
        i.remove();
      }
    }
    if (names == null) // the port has no world wide names
      return;
    for (int i = 0; i < ids.length; i++) {
      byte[] rec = new byte[20];
      Tool.setValue(rec, ids[i], 0, 4);
      System.arraycopy(names, 0, rec, 4, 16);
      c.hostIdentifiers.add(new Object[] {new int[] {logical, 1}, rec});
    }
  }

  boolean isMapped(Record ch) {
    return Controller.select(c.lunMaps, new String[] {"LogicalHostChannelNumber"},
                             new int[] {(int) ch.get("LogicalChannelNumber")}).size() > 0;
  }

  /**
   * Logs "channel parameters changed" and notifies the channel changed (a host, drive or LAN port)
   */
  void channelEvent(Record ch) {
    byte[] body = new byte[AgentStandIn.EVENT_RECORD_SIZE - 24];
    body[0x1C - 24] = (byte) ch.get("LogicalChannelNumber");
    body[0x20 - 24] = 0x02;
    c.agent.addEvent(1, 0x12, body);
    c.agent.notifyUpdate(Code.CHANNEL_UPDATE, (int) ch.get("LogicalChannelNumber"),
                         isHost(ch) ? 2 : (ch.get("ChannelType") & 0x3F) == LAN ? 0 : 1, 0, 0, 0);
  }

  /**
   * params physical channel, then the attributes of Device.setNetworkChannel; this controller has no
   * partner, and its IPv6 is disabled unless an address comes with static mode
   */
  void setNetwork(int opcode, byte[] params) throws EIException {
    Record ch = getChannel(opcode, "PhysicalChannelNumber", param(params, 0));
    String[] a = attributes(opcode, params);
    int mode = a[13] == null ? -1 : Integer.parseInt(a[13]);
    int mode6 = a[14] == null ? 2 : Integer.parseInt(a[14]);
    if ((ch.get("ChannelType") & 0x3F) != LAN || mode < 0 || mode > 4 || mode == 0 && a[1] == null
        || a[7] != null || a[10] != null)
      throw LogicalDrives.invalid(opcode);
    byte[] entry = mode == 0 ? new byte[12] : ch.getByteValue("IPEntry");
    for (int i = 0; mode == 0 && i < 3; i++)
      System.arraycopy(address(opcode, a[1 + i] == null ? "0.0.0.0" : a[1 + i]), 0, entry, i * 4, 4);
    if (mode == 4)
      entry = new byte[12];
    byte[] address6 = new byte[16], route6 = new byte[16];
    int prefix = 0;
    if (mode6 == 0 && a[4] != null) {
      address6 = address6(opcode, a[4]);
      route6 = a[6] == null || a[6].equals("") ? route6 : address6(opcode, a[6]);
      try {
        prefix = Integer.parseInt(a[5]);
      } catch (NumberFormatException e) {
        prefix = -1;
      }
      if (prefix < 0 || prefix > 128)
        throw LogicalDrives.invalid(opcode);
    } else if (mode6 != 1) {
      mode6 = 2;
    }
    ch.set("IPAssignmentMechanisms", mode == 0 || mode == 4 ? 0 : 1 << mode).set("IPEntry", entry)
        .set("IPv6AssignmentMechanisms", mode6).set("IPv6Address", address6).set("IPv6PrefixLength", prefix)
        .set("IPv6Route", route6);
    channelEvent(ch);
  }

  static byte[] address6(int opcode, String text) throws EIException {
    try {
      byte[] rc = text.indexOf(':') >= 0 ? InetAddress.getByName(text).getAddress() : null;
      if (rc != null && rc.length == 16)
        return rc;
    } catch (UnknownHostException e) {
    }
    throw LogicalDrives.invalid(opcode);
  }

  //---------------- host LUN maps and filters ----------------

  ArrayList at(int logicalChannel, int id, int lun) {
    return Controller.select(c.lunMaps, new String[] {"LogicalHostChannelNumber", "SCSIID", "LUN"},
                             new int[] {logicalChannel, id, lun});
  }

  /**
   * Checks that the channel presents the id and the LUN is one it has
   */
  void checkAddress(int opcode, int logicalChannel, int id, int lun) throws EIException {
    Record ch = null;
    for (Iterator i = c.channels.iterator(); i.hasNext(); ) {
      Record r = (Record) i.next();
      if (r.get("LogicalChannelNumber") == logicalChannel && isHost(r))
        ch = r;
    }
    if (ch == null || id < 0 || id > 125 || lun < 0 || lun > MAX_LUN
        || !isSet(ch.getByteValue("PrimaryHostIDBitmap"), id) && !isSet(ch.getByteValue("SecondaryHostIDBitmap"), id))
      throw LogicalDrives.invalid(opcode);
  }

  /**
   * Checks that the partition exists and may be presented (a member of a logical volume may not)
   */
  void checkPartition(int opcode, int ldLvId, int partIdx) throws EIException {
    c.arrays.getArray(opcode, ldLvId);
    ArrayList parts = (ArrayList) c.partitions.get(new Integer(ldLvId));
    if (c.arrays.volumeOf(ldLvId) != 0 || parts == null || partIdx < 0 || partIdx >= parts.size())
      throw LogicalDrives.invalid(opcode);
  }

  Record newEntry(int logicalChannel, int id, int lun, int ldLvId, int partIdx, int entry) {
    return new Record(EIObject.LUN_FILTER, "lunMap.def").set("LogicalHostChannelNumber", logicalChannel)
        .set("SCSIID", id).set("LUN", lun).set("LogicalVolumeID", ldLvId).set("PartitionNumber", partIdx)
        .set("SnapshotLogicalVolumeID", -1).set("EntryIndex", entry);
  }

  /**
   * params logical channel, id, lun, -1, -1, LD/LV id, partition
   */
  void mapLun(int opcode, byte[] params) throws EIException {
    checkAddress(opcode, param(params, 0), param(params, 1), param(params, 2));
    checkPartition(opcode, param(params, 5), param(params, 6));
    if (at(param(params, 0), param(params, 1), param(params, 2)).size() > 0)
      throw LogicalDrives.invalid(opcode);
    if (c.data.unmappable(param(params, 5), param(params, 6))) // a snapshot container's or an unsplit mirror target
      throw DataService.refused(opcode);
    c.lunMaps.add(newEntry(param(params, 0), param(params, 1), param(params, 2), param(params, 5), param(params, 6), 0));
  }

  /**
   * params logical channel, id, lun, entry index of the filter; the entries after it move up
   */
  void deleteFilter(int opcode, byte[] params) throws EIException {
    ArrayList entries = at(param(params, 0), param(params, 1), param(params, 2));
    int index = param(params, 3);
    if (index >= entries.size() || (((Record) entries.get(index)).get("modes") & 1) == 0)
      throw Controller.notFound(opcode);
    c.lunMaps.remove(entries.remove(index));
    for (int i = 0; i < entries.size(); i++)
      ((Record) entries.get(i)).set("EntryIndex", i);
  }

  /**
   * params logical channel, id, lun, 1 exclude, 1 read only, LD/LV id, partition, long snapshot volume
   * (-1 none), 8-byte host id, 8-byte mask, name; the LUN's filters all present one partition or image
   * (an image's filter stores its source, whatever LD/LV and partition come)
   */
  void addFilter(int opcode, byte[] params) throws EIException {
    int chl = param(params, 0), id = param(params, 1), lun = param(params, 2);
    int ldLvId = param(params, 5), partIdx = param(params, 6);
    long snapshot = Tool.getLong(params, 28, 8);
    checkAddress(opcode, chl, id, lun);
    if (snapshot == -1) {
      checkPartition(opcode, ldLvId, partIdx);
      if (c.data.unmappable(ldLvId, partIdx))
        throw DataService.refused(opcode);
    } else { // an activated image: the filter names its source partition
      int[] source = c.data.imageSource(opcode, snapshot);
      ldLvId = source[0];
      partIdx = source[1];
    }
    ArrayList entries = at(chl, id, lun);
    for (Iterator i = entries.iterator(); i.hasNext(); ) {
      Record r = (Record) i.next();
      if ((r.get("modes") & 1) == 0 || r.get("LogicalVolumeID") != ldLvId || r.get("PartitionNumber") != partIdx
          || r.get("SnapshotLogicalVolumeID") != snapshot)
        throw LogicalDrives.invalid(opcode);
    }
    c.lunMaps.add(newEntry(chl, id, lun, ldLvId, partIdx, entries.size())
        .set("modes", 1 | (param(params, 3) & 1) << 1 | (param(params, 4) & 1) << 2)
        .set("SnapshotLogicalVolumeID", snapshot).set("HostID", Tool.getByte(params, 36, 8))
        .set("HostIDMask", Tool.getByte(params, 44, 8)).set("NameLabel", Tool.getByte(params, 52, params.length - 52)));
  }

  /**
   * Logs "controller configuration changed"
   */
  void configurationEvent() {
    byte[] body = new byte[AgentStandIn.EVENT_RECORD_SIZE - 24];
    body[0x1C - 24] = 0x04;
    c.agent.addEvent(1, 0x01, body);
  }

  /**
   * Maps partition 0 of a new logical drive to the first free LUN of the lowest primary ID of the host
   * channel with the lowest physical number
   */
  void mapNew(int ldId) {
    Record ch = null;
    for (Iterator i = c.channels.iterator(); i.hasNext(); ) {
      Record r = (Record) i.next();
      if (isHost(r) && (ch == null || r.get("PhysicalChannelNumber") < ch.get("PhysicalChannelNumber")))
        ch = r;
    }
    int logical = (int) ch.get("LogicalChannelNumber"), id = 0, lun = 0;
    while (id < 125 && !isSet(ch.getByteValue("PrimaryHostIDBitmap"), id))
      id++;
    while (lun < MAX_LUN && at(logical, id, lun).size() > 0)
      lun++;
    c.lunMaps.add(newEntry(logical, id, lun, ldId, 0, 0));
    mapChanged();
  }

  void mapChanged() {
    configurationEvent();
    c.agent.notifyUpdate(Code.MAPPING_UPDATE, -1, -1, -1, 0, 0);
  }

  //---------------- host names ----------------

  /**
   * sub 0 adds a name: params 8-byte host id, name; sub 1 deletes one: param its index
   */
  void wwnName(int opcode, int sub, byte[] params) throws EIException {
    if (sub == 0) {
      byte[] hostId = Tool.getByte(params, 0, 8);
      for (Iterator i = c.wwnNames.iterator(); i.hasNext(); )
        if (Tool.getHexBytesString(((Record) i.next()).getByteValue("byteID-Template")).equals(Tool.getHexBytesString(hostId)))
          throw LogicalDrives.invalid(opcode); // one name a host
      c.wwnNames.add(new Record(EIObject.WWN, "wwnlab.def").set("LogicalHostChannelNumber", 0xFF)
          .set("byteID-Template", hostId).set("NameLabel", Tool.getByte(params, 8, params.length - 8)));
    } else if (sub == 1) {
      if (param(params, 0) < 0 || param(params, 0) >= c.wwnNames.size())
        throw Controller.notFound(opcode);
      c.wwnNames.remove(param(params, 0));
    } else
      throw LogicalDrives.invalid(opcode);
    configurationEvent();
  }

  /**
   * sub 0 adds, 1 modifies, 2 deletes; params id, attribute count, then number, length and text of each
   * @return the id of an added initiator
   */
  byte[] initiator(int opcode, int sub, byte[] params) throws EIException {
    int id = param(params, 0);
    Record found = null;
    for (Iterator i = c.iscsiInitiators.iterator(); i.hasNext(); ) {
      Record r = (Record) i.next();
      if (r.get("InitiatorID") == id)
        found = r;
    }
    if (sub == 0) {
      found = new Record(EIObject.ISCSI_IQN, "iscsiIQN.def");
      setAttributes(opcode, found, params);
      found.set("InitiatorID", id = nextInitiatorId++);
      c.iscsiInitiators.add(found);
    } else if (found == null) {
      throw new EIException(EI_ATTRIBUTE_ERROR, ENTRY_NOT_FOUND, opcode);
    } else if (sub == 1) {
      Record changed = new Record(EIObject.ISCSI_IQN, "iscsiIQN.def");
      changed.source = (byte[]) found.source.clone();
      setAttributes(opcode, changed, params);
      found.source = changed.source;
    } else if (sub == 2) {
      c.iscsiInitiators.remove(found);
    } else
      throw LogicalDrives.invalid(opcode);
    configurationEvent();
    return Controller.ints(new int[] {id});
  }

  static final String[] ATTRIBUTE_KEYS = {null, null, "HostIQN", "IPAddress", "NetMask", "AliasName"};
  static final String[] ACCOUNT_KEYS = {"TargetName", "TargetPassword", "UserName", "UserPassword"}; // 17 to 20

  /**
   * @return the texts of the attributes that follow the id, by their number (null where not given)
   */
  static String[] attributes(int opcode, byte[] params) throws EIException {
    String[] rc = new String[21];
    int offset = 8;
    for (int n = 0; n < param(params, 1); n++) {
      int number = Tool.getInt(params, offset, 4);
      int len = Tool.getInt(params, offset + 4, 4);
      if (number < 1 || number >= rc.length)
        throw new EIException(EI_ATTRIBUTE_ERROR, INVALID_ATTRIBUTE, opcode);
      rc[number] = new String(params, offset + 8, len);
      offset += 8 + len;
    }
    return rc;
  }

  void setAttributes(int opcode, Record r, byte[] params) throws EIException {
    String[] texts = attributes(opcode, params);
    for (int number = 2; number < texts.length; number++) { // the id (1) is the controller's to give
      if (texts[number] == null)
        continue;
      String key = number <= 5 ? ATTRIBUTE_KEYS[number] : number >= 17 ? ACCOUNT_KEYS[number - 17] : null;
      if (key == null)
        throw new EIException(EI_ATTRIBUTE_ERROR, INVALID_ATTRIBUTE, opcode);
      if (number == 3 || number == 4)
        r.set(key, address(opcode, texts[number]));
      else if (texts[number].getBytes().length > r.getKeyValue(key, 1))
        throw new EIException(EI_ATTRIBUTE_ERROR, INVALID_ATTRIBUTE, opcode);
      else
        r.set(key, texts[number]);
    }
    for (Iterator i = c.iscsiInitiators.iterator(); i.hasNext(); ) {
      Record other = (Record) i.next();
      if (other.get("InitiatorID") == r.get("InitiatorID")) // the one it changes
        continue;
      if (other.getStringValue("HostIQN").trim().equals(r.getStringValue("HostIQN").trim()))
        throw new EIException(EI_ATTRIBUTE_ERROR, NAME_DUPLICATED, opcode);
      if (other.getStringValue("AliasName").trim().equals(r.getStringValue("AliasName").trim()))
        throw new EIException(EI_ATTRIBUTE_ERROR, ALIAS_DUPLICATED, opcode);
    }
  }

  static byte[] address(int opcode, String text) throws EIException {
    String[] parts = text.split("\\.");
    if (parts.length != 4)
      throw new EIException(EI_ATTRIBUTE_ERROR, INVALID_ATTRIBUTE, opcode);
    byte[] rc = new byte[4];
    try {
      for (int i = 0; i < 4; i++) {
        int v = Integer.parseInt(parts[i]);
        if (v < 0 || v > 255)
          throw new NumberFormatException();
        rc[i] = (byte) v;
      }
    } catch (NumberFormatException e) {
      throw new EIException(EI_ATTRIBUTE_ERROR, INVALID_ATTRIBUTE, opcode);
    }
    return rc;
  }
}
