package veltevan;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.data.IscsiIQN;
import java.util.LinkedHashMap;

public class DummyIscsiIQN {
  public DummyIscsiIQN(int i, LinkedHashMap linkedHashMap, DummyDevice dummyDevice) throws EIException, AgentException {
    // GAP: not written yet
  }

  public DummyIscsiIQN(DummyDevice dummyDevice, IscsiIQN iscsiIQN) {
    // GAP: not written yet
  }

  public void delMe() throws EIException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getAliasName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getHexIdString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getHostIQN() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getId() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getIp() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getNetMask() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getTargetName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getTargetPassword() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getUserName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getUserPassword() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setAttriData(LinkedHashMap linkedHashMap, Device device) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void update() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
