package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.DataManager;
import jalterix.data.IscsiIQN;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * An iSCSI initiator (host) known to the controller, as listed in the host LUN mapping
 */
public class DummyIscsiIQN {
  DummyDevice device;
  IscsiIQN realIQN;
  int id;

  /**
   * Adds a new initiator to the controller
   * @param attributes attribute number (Integer) -> value (String), as LunMapFrame collects them
   */
  public DummyIscsiIQN(int id, LinkedHashMap attributes, DummyDevice device) throws EIException, AgentException {
    this.device = device;
    this.id = device.realDevice.addISCSIHostAttribute(attributes);
    update();
  }

  public DummyIscsiIQN(DummyDevice device, IscsiIQN realIQN) {
    this.device = device;
    this.realIQN = realIQN;
    id = realIQN.getId();
  }

  /**
   * Changes the initiator's attributes on the controller
   */
  public void setAttriData(LinkedHashMap attributes, Device realDevice) throws EIException, AgentException {
    realDevice.setISCSIHostAttribute(id, attributes);
  }

  /**
   * Reads the initiator again from the controller
   */
  public void update() throws EIException, AgentException {
    device.realDevice.getAllISCSIHostAttribute();
    ArrayList iqns = device.realDevice.dataManager.getEIObjects(DataManager.ISCSI_IQN);
    for (int i = 0; i < iqns.size(); i++) {
      IscsiIQN iqn = (IscsiIQN) iqns.get(i);
      if (iqn.getId() == id) {
        realIQN = iqn;
        break;
      }
    }
  }

  /**
   * Deletes the initiator from the controller and from the device's list
   */
  public void delMe() throws EIException, AgentException {
    device.realDevice.deleteISCSIHostAttribute(id);
    device.IQNs.remove(this);
  }

  public int getId() {
    return id;
  }

  public String getHexIdString() {
    return Integer.toHexString(id).toUpperCase();
  }

  public Object getHostIQN() {
    return realIQN.getHostIQN();
  }

  public String getAliasName() {
    return realIQN.getAliasName();
  }

  public Object getIp() {
    return realIQN.getIp();
  }

  public Object getNetMask() {
    return realIQN.getNetMask();
  }

  public Object getUserName() {
    return realIQN.getUserName();
  }

  public Object getUserPassword() {
    return realIQN.getUserPassword();
  }

  public Object getTargetName() {
    return realIQN.getTargetName();
  }

  public Object getTargetPassword() {
    return realIQN.getTargetPassword();
  }
}
