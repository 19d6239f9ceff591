package com.lib.xmlobject;

import jalterix.Device;
import veltevan.DummyDevice;

public class CfgInfoObject {
  public CfgInfoObject(Device device, String str, String str2, String str3) {
    // GAP: not written yet
  }

  public CfgInfoObject(DummyDevice dummyDevice, String str, String str2, String str3) {
    // GAP: not written yet
  }
}
