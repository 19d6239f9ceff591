package veltevan;

import jalterix.Device;
import jalterix.data.Channel;
import jalterix.data.ControllerParam;
import jalterix.data.PAGE00;
import jalterix.data.PAGE21;
import jalterix.data.PAGE31;
import jalterix.data.PAGE61;
import jalterix.message.SetPageData;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import tool.Tool;

/**
 * The controller parameters shown in the parameter panes: the controller's identity,
 * cache state and clock (controllerParam), host-side, RS-232 and network settings.
 * Without a device (demo mode) it holds the values of the simulated controller.
 */
public class DummyParameter {
  public ControllerParam controllerParam;
  public SetPageData setPageData = new SetPageData(0, 0);
  Device realDevice;

  /**
   * The parameters of the demo controller
   */
  public DummyParameter() {
    controllerParam = new ControllerParam("PPC750", "512MB SDRAM(ECC)", "3.42H", "1.31H", "123456", "");
    controllerParam.setWriteBackStatus(1, 1);
    updateTime_1();
  }

  public DummyParameter(Device device) {
    realDevice = device;
    update();
  }

  /**
   * Re-reads the controller's identity, cache state and clock
   */
  public void update() {
    if (realDevice == null) {
      updateTime_1();
      return;
    }
    try {
      String cacheSize = "";
      int size = realDevice.getCachesize();
      if (size > 0) {
        int memType = realDevice.getMemoryType();
        String mType = "";
        if ((memType & 1) > 0) mType = mType + "ECC ";
        if ((memType & 4) > 0) mType = mType + "DDR ";
        if ((memType & 2) > 0) mType = mType + "SDRAM ";
        if (mType.length() > 0)
          mType = " (" + mType.substring(0, mType.length() - 1) + ")";
        cacheSize = size + "MB" + mType;
      }
      controllerParam = new ControllerParam(realDevice.getCPUType(), cacheSize, realDevice.getFWVersion(),
                                            realDevice.getBRVersion(), Integer.toString(realDevice.getSerialNum()),
                                            realDevice.getControllerName());
      PAGE31 page31 = realDevice.getPage31();
      controllerParam.setWriteBackStatus((int) (page31.getMode() & 1), page31.getIntValue("CurrentWritePolicy"));
      updateTime_1();
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  /**
   * Re-reads the controller clock: page 0/0 gives the controller's wall time in seconds
   * from Device.BASETIME and its time zone in minutes east of GMT
   */
  public void updateTime_1() {
    if (realDevice == null) {
      long now = System.currentTimeMillis();
      controllerParam.setDateTime(now, TimeZone.getDefault().getOffset(now) / 60000);
      return;
    }
    try {
      PAGE00 page00 = (PAGE00) realDevice.getPage00().refreshData();
      long wallTime = (page00.getLongValue("DateTime") + Device.BASETIME) * 1000L;
      int timeZone = (short) page00.getIntValue("TimeZone");
      controllerParam.setDateTime(wallTime - TimeZone.getDefault().getOffset(wallTime), timeZone);
    }
    catch (Exception ex) {
      Tool.printDebugMsg(ex);
      ex.printStackTrace();
    }
  }

  /**
   * @return max queued I/O count, LUNs per host ID, fibre connection option, login authentication
   * with CHAP, jumbo frame, peripheral device type, peripheral qualifier, removable media support,
   * LUN applicability, cylinder/head/sector mapping, max concurrent host-LUN connections and tags
   * reserved per host-LUN connection, each as a String
   */
  public Vector getHostSideParameter() {
    Vector v = new Vector();
    if (realDevice == null) {
      String[] demo = {"6", "8", "0", "0", "0", "0", "0", "0", "0", "0", "4", "5"};
      for (int i = 0; i < demo.length; i++) v.addElement(demo[i]);
      return v;
    }
    PAGE61 page61 = realDevice.getPage61();
    v.addElement(Integer.toString(page61.getCurrentHostQueCount()));
    v.addElement(Integer.toString(page61.getCurrentLuns()));
    v.addElement(Integer.toString(page61.getFibreConnOpt()));
    if (realDevice.getPage69() != null) {
      v.addElement(Integer.toString(realDevice.getPage69().getMode() & 0x1));
      v.addElement(Integer.toString((realDevice.getPage69().getMode() & 0x2) >> 1));
    }
    else {
      v.addElement("0");
      v.addElement("0");
    }
    v.addElement(Integer.toString(page61.getPeripheralDeviceType()));
    int modeFlag = page61.getPeripheralDeviceModesFlags();
    v.addElement(Integer.toString(modeFlag & 0x01));
    v.addElement(Integer.toString((modeFlag & 0x02) >> 1));
    v.addElement(Integer.toString((modeFlag & 0x10) >> 4));
    v.addElement(Integer.toString(page61.getCylinderHeadSectorMappingIndex()));
    v.addElement(Integer.toString(page61.getMaxConcurrentHostLUNConnectIndex()));
    v.addElement(Integer.toString(page61.getReservedIOResourcesperHostLUNConnectIndex()));
    return v;
  }

  /**
   * @return one int[] {terminal emulation, baud rate index} per COM port
   * (baud rate = 300 * 2^index)
   */
  public Vector getRs232Parameter() {
    Vector v = new Vector();
    if (realDevice == null) {
      v.addElement(new int[] {1, 7});
      v.addElement(new int[] {0, 7});
      return v;
    }
    PAGE21 page21 = realDevice.getPage21();
    for (int i = 0; i < page21.getRs232Count(); i++) {
      v.addElement(new int[] {page21.getMode(i) & 0x1, page21.getCurrentBaudRateIndex(i)});
    }
    return v;
  }

  /**
   * @return one String[23] per network channel: [0] IPv4 mode (0 static, 1 DHCP, 2 BOOTP, 3 RARP),
   * [1] MAC address, [2] physical channel number, [3] "Management port" or "" for a host channel,
   * [4] logical channel number, [5] IPv6 mode, [6]..[10] unused, [11]..[13] IPv4 address, subnet mask
   * and gateway, [14]..[16] IPv6 address, prefix length and route, [17]..[19] redundant IPv4 address,
   * mask and gateway, [20]..[22] redundant IPv6 address, prefix length and route
   */
  public Vector getNetworkParameter() {
    Vector v = new Vector();
    if (realDevice == null) {
      String[] lan = new String[23];
      for (int i = 0; i < lan.length; i++) lan[i] = "";
      lan[0] = "1";
      lan[1] = "00:D0:23:1B:45:6A";
      lan[2] = "0";
      lan[3] = "Management port";
      lan[4] = "255";
      lan[5] = "0";
      lan[11] = "10.0.0.5";
      lan[12] = "255.255.255.0";
      lan[13] = "10.0.0.1";
      v.addElement(lan);
      return v;
    }
    Channel[] lans = (Channel[]) realDevice.getNetworkChannel();
    for (int i = 0; i < lans.length; i++) {
      String[] lan = new String[23];
      for (int j = 0; j < lan.length; j++) lan[j] = "";
      ArrayList mechList = new ArrayList();
      byte[] ipEntry = lans[i].getIPEntry(mechList);
      int ipType = 0; // static unless one mechanism is set
      if (mechList.size() == 1) {
        ipType = ((Integer) mechList.get(0)).intValue();
      }
      lan[0] = Integer.toString(ipType);
      lan[1] = lans[i].getMacHexString();
      lan[2] = Integer.toString(lans[i].getPhysicalChannelNumber());
      lan[3] = lans[i].getLogicalChannelNumber() == 255 ? "Management port" : "";
      lan[4] = Integer.toString(lans[i].getLogicalChannelNumber());
      lan[5] = Integer.toString(lans[i].getIntValue("IPv6AssignmentMechanisms"));
      try {
        lan[11] = lans[i].getIPString(ipEntry);
        lan[12] = lans[i].getIPMaskString(ipEntry);
        lan[13] = lans[i].getIPGateString(ipEntry);
        if (lan[5].equals("0")) {
          lan[14] = Tool.getIPStringV6Compatible(lans[i].getByteValue("IPv6Address"));
          lan[15] = Integer.toString(lans[i].getIntValue("IPv6PrefixLength"));
          lan[16] = Tool.getIPStringV6Compatible(lans[i].getByteValue("IPv6Route"));
        }
      }
      catch (Exception ex) {
        Tool.printDebugMsg(ex);
        ex.printStackTrace();
      }
      v.addElement(lan);
    }
    return v;
  }
}
