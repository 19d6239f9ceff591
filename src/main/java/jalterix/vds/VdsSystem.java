package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.data.SubSystem;
import jalterix.data.VdsController;
import jalterix.data.VdsDrive;
import jalterix.data.VdsExtent;
import jalterix.data.VdsLun;
import jalterix.data.VdsLunPlex;
import jalterix.data.VdsProvider;

import java.util.ArrayList;

import tool.Tool;

/**
 * One storage subsystem of a hardware provider, its controllers, drives and LUNs. The front-view layout
 * (numOfTab, numOfRow, numOfCol, indexMap, rules, sortType) is set by VdsMainFrame from its .vdslayout file.
 */
public class VdsSystem {
  public Object hwProvider;
  public int index; // of the subsystem in its provider's list
  public int[][][] indexMap;
  public int[] numOfCol;
  public int[] numOfRow;
  public int numOfTab;
  public int rule1;
  public int rule2;
  public int sortType;
  public SubSystem subs;
  public ArrayList controllers = new ArrayList();
  public ArrayList drives = new ArrayList();
  public ArrayList luns = new ArrayList();
  Agent agent;

  public VdsSystem(VdsProvider vdsProvider, SubSystem subSystem, Agent agent, int i) throws VdsException, AgentException {
    hwProvider = vdsProvider;
    subs = subSystem;
    this.agent = agent;
    index = i;
    readLists();
  }

  /** reads the subsystem again from its provider, then its controllers, drives and LUNs */
  public void refresh() throws VdsException, AgentException {
    byte[] out = VdsTool.command(agent, VdsCode.QUERY_SUB_SYSTEMS, ((VdsProvider) hwProvider).getID(), null);
    ArrayList records = VdsTool.records(out, 0);
    if (index < records.size())
      subs = new SubSystem((byte[]) records.get(index), this, subs.index);
    readLists();
  }

  void readLists() throws VdsException, AgentException {
    ArrayList list = list(VdsCode.QUERY_LUNS, subs.getID(), 0);
    ArrayList luns = new ArrayList(), controllers = new ArrayList(), drives = new ArrayList();
    for (int i = 0; i < list.size(); i++) {
      VdsLun lun = new VdsLun((byte[]) list.get(i), this, i);
      ArrayList plexes = list(VdsCode.QUERY_LUN_PLEXES, lun.getID(), 48);
      for (int n = 0; n < plexes.size(); n++)
        lun.plexes.add(new VdsLunPlex((byte[]) plexes.get(n), this, n));
      luns.add(lun);
    }
    list = list(VdsCode.QUERY_CONTROLLERS, subs.getID(), 0);
    for (int i = 0; i < list.size(); i++) {
      VdsController controller = new VdsController((byte[]) list.get(i), this, i);
      controller.luns.addAll(luns);
      controllers.add(controller);
    }
    list = list(VdsCode.QUERY_DRIVES, subs.getID(), 0);
    for (int i = 0; i < list.size(); i++) {
      VdsDrive drive = new VdsDrive((byte[]) list.get(i), this, i);
      ArrayList extents = list(VdsCode.QUERY_DRIVE_EXTENTS, drive.getID(), 48);
      for (int n = 0; n < extents.size(); n++)
        drive.extents.add(new VdsExtent((byte[]) extents.get(n), this));
      drives.add(drive);
    }
    this.luns = luns;
    this.controllers = controllers;
    this.drives = drives;
  }

  ArrayList list(int cmd, byte[] id, int size) throws VdsException, AgentException {
    return VdsTool.records(VdsTool.command(agent, cmd, id, null), size);
  }

  /** has the provider refresh what it knows of its subsystems */
  public void refreshProvider() throws VdsException, AgentException {
    VdsTool.command(agent, VdsCode.REFRESH_HW_PROVIDER, ((VdsProvider) hwProvider).getID(), null);
  }

  /** makes a LUN of the given type and bytes on the drives, seen by the host ports of the unmasking list */
  public void createLun(int type, long size, VdsDrive[] drives, String unmaskingList) throws VdsException, AgentException {
    byte[] mask = unmaskingList.getBytes();
    byte[] args = new byte[16 + mask.length + 16 * drives.length];
    Tool.setValue(args, type, 0, 4);
    Tool.setValue(args, size, 4, 8);
    Tool.setValue(args, mask.length, 12, 2);
    System.arraycopy(mask, 0, args, 14, mask.length);
    Tool.setValue(args, drives.length, 14 + mask.length, 2);
    for (int i = 0; i < drives.length; i++)
      System.arraycopy(drives[i].getID(), 0, args, 16 + mask.length + 16 * i, 16);
    VdsTool.command(agent, VdsCode.CREATE_LUN, subs.getID(), args);
  }

  public void deleteLun(VdsLun lun) throws VdsException, AgentException {
    VdsTool.command(agent, VdsCode.DELETE_LUN, lun.getID(), null);
  }

  /** the host ports that see the LUN: their WWPNs, comma between */
  public void setUnmaskingList(VdsLun lun, String unmaskingList) throws VdsException, AgentException {
    byte[] mask = unmaskingList.getBytes();
    byte[] args = new byte[2 + mask.length];
    Tool.setValue(args, mask.length, 0, 2);
    System.arraycopy(mask, 0, args, 2, mask.length);
    VdsTool.command(agent, VdsCode.SET_LUN_MASK, lun.getID(), args);
  }

  public void setDriveFlags(VdsDrive drive, int flags, boolean set) throws VdsException, AgentException {
    VdsTool.command(agent, VdsCode.SET_DRIVE_FLAGS, drive.getID(), VdsTool.flags(flags, set));
  }
}
