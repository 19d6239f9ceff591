package jalterix.vds;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.data.VdsDisk;
import jalterix.data.VdsDiskExtent;
import jalterix.data.VdsHbaPort;
import jalterix.data.VdsPack;
import jalterix.data.VdsProvider;
import jalterix.data.VdsVolume;

import java.util.ArrayList;

import tool.Tool;

/** the host's side of VDS: its software providers, their packs, disks and volumes, and the host's HBA ports */
public class VdsHostSystem {
  public ArrayList swProviders;
  public ArrayList packs = new ArrayList();
  public ArrayList disks = new ArrayList();
  public ArrayList volumes = new ArrayList();
  public ArrayList hbaPorts = new ArrayList();
  Agent agent;

  public VdsHostSystem(ArrayList swProviders, Agent agent) throws VdsException, AgentException {
    this.swProviders = swProviders;
    this.agent = agent;
    refresh();
  }

  /** reads the packs of every software provider, their disks with their extents and volumes, and the HBA ports */
  public void refresh() throws VdsException, AgentException {
    ArrayList packs = new ArrayList(), disks = new ArrayList(), volumes = new ArrayList(), ports = new ArrayList();
    for (int p = 0; p < swProviders.size(); p++) {
      VdsProvider provider = (VdsProvider) swProviders.get(p);
      ArrayList list = list(VdsCode.QUERY_PACKS, provider.getID(), 56);
      for (int i = 0; i < list.size(); i++) {
        VdsPack pack = new VdsPack((byte[]) list.get(i), this, provider);
        packs.add(pack);
        ArrayList records = list(VdsCode.QUERY_DISKS, pack.getID(), VdsDisk.VDS_DISK_SIZE);
        for (int n = 0; n < records.size(); n++) {
          VdsDisk disk = new VdsDisk((byte[]) records.get(n), this, pack, disks.size());
          ArrayList extents = list(VdsCode.QUERY_DISK_EXTENTS, disk.getID(), VdsDiskExtent.VDS_DISK_EXTENT_SIZE);
          for (int e = 0; e < extents.size(); e++)
            disk.extents.add(new VdsDiskExtent((byte[]) extents.get(e), this, disk, e));
          disks.add(disk);
        }
        records = list(VdsCode.QUERY_VOLUMES, pack.getID(), 112);
        for (int n = 0; n < records.size(); n++)
          volumes.add(new VdsVolume((byte[]) records.get(n), this, pack, volumes.size()));
      }
    }
    ArrayList list = list(VdsCode.QUERY_HBA_PORTS, null, 48);
    for (int i = 0; i < list.size(); i++)
      ports.add(new VdsHbaPort((byte[]) list.get(i), this, i));
    this.packs = packs;
    this.disks = disks;
    this.volumes = volumes;
    hbaPorts = ports;
  }

  ArrayList list(int cmd, byte[] id, int size) throws VdsException, AgentException {
    return VdsTool.records(VdsTool.command(agent, cmd, id, null), size);
  }

  public void setDiskFlags(VdsDisk disk, int flags, boolean set) throws VdsException, AgentException {
    VdsTool.command(agent, VdsCode.SET_DISK_FLAGS, disk.getID(), VdsTool.flags(flags, set));
  }

  /** makes a volume of the given type in the pack of the disks, the bytes taken from each disk as given */
  public void createVolume(int type, long size, VdsDisk[] disks, long[] sizes) throws VdsException, AgentException {
    byte[] args = new byte[16 + VdsDisk.VDS_INPUT_DISK_SIZE * disks.length];
    Tool.setValue(args, type, 0, 4);
    Tool.setValue(args, size, 4, 8);
    Tool.setValue(args, disks.length, 12, 4);
    for (int i = 0; i < disks.length; i++)
      System.arraycopy(disks[i].getInputDiskData(sizes[i], null, i), 0, args, 16 + VdsDisk.VDS_INPUT_DISK_SIZE * i, VdsDisk.VDS_INPUT_DISK_SIZE);
    VdsTool.command(agent, VdsCode.CREATE_VOLUME, disks[0].pack.getID(), args);
  }

  public void deleteVolume(VdsVolume volume) throws VdsException, AgentException {
    VdsTool.command(agent, VdsCode.DELETE_VOLUME, volume.getID(), null);
  }
}
