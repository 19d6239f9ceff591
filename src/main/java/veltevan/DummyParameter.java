package veltevan;

import jalterix.Device;
import jalterix.data.ControllerParam;
import jalterix.message.SetPageData;
import java.util.Vector;

public class DummyParameter {
  public ControllerParam controllerParam;
  public SetPageData setPageData;

  public DummyParameter() {
    // GAP: not written yet
  }

  public DummyParameter(Device device) {
    // GAP: not written yet
  }

  public Vector getHostSideParameter() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Vector getNetworkParameter() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Vector getRs232Parameter() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void update() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void updateTime_1() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
