/*
 * Stand-in for the RAID controller (a host program this project can't have), written for
 * this project's tests and tries: one device of an enclosure unit (power supply, fan, sensor,
 * slot ...), answered in the SAF-TE layout that jalterix.SAFTE.SAFTEDevice and its subclasses parse.
 */
package standin;

import jalterix.Code;

import tool.Tool;

class EnclosureDevice {
  static final int POWER_SUPPLY = 0x01;
  static final int FAN = 0x02;
  static final int TEMPERATURE_SENSOR = 0x03;
  static final int VOLTAGE_SENSOR = 0x05;
  static final int BATTERY = 0x0B;
  static final int LED = 0x0C;
  static final int SLOT = 0x11;

  int descriptor;
  int type;
  int index;
  String name;
  byte[] ddcio;
  int status;
  int value;

  /**
   * @param ddcio device-dependent data (units, thresholds, slot address)
   * @param value reading: rpm, temperature, voltage or the slot's device status
   */
  EnclosureDevice(int descriptor, int type, int index, String name, byte[] ddcio, int status, int value) {
    this.descriptor = descriptor;
    this.type = type;
    this.index = index;
    this.name = name;
    this.ddcio = ddcio;
    this.status = status;
    this.value = value;
  }

  /**
   * @param rpmUnit rpm per count
   */
  static byte[] fanData(int rpmUnit) {
    byte[] rc = new byte[14];
    Tool.setValue(rc, rpmUnit, 4, 4);
    return rc;
  }

  /**
   * @param thresholds max/min/default/current low limit, max/min/default/current high limit, Celsius
   */
  static byte[] temperatureData(int[] thresholds) {
    byte[] rc = new byte[44];
    Tool.setValue(rc, 1000, 4, 4);
    for (int i = 0; i < 8; i++)
      Tool.setValue(rc, thresholds[i] + 273, 12 + i * 4, 4);
    return rc;
  }

  /**
   * @param thresholds max/min/default/current low limit, max/min/default/current high limit, mV
   */
  static byte[] voltageData(int level, int[] thresholds) {
    byte[] rc = new byte[48];
    Tool.setValue(rc, 1, 4, 4);
    Tool.setValue(rc, level, 8, 4);
    for (int i = 0; i < 8; i++)
      Tool.setValue(rc, thresholds[i], 16 + i * 4, 4);
    return rc;
  }

  static byte[] slotData(int channel, int id) {
    byte[] rc = new byte[8];
    Tool.setValue(rc, channel, 4, 2);
    Tool.setValue(rc, id, 6, 2);
    return rc;
  }

  /**
   * @return the device's reply data: type @22, capabilities @28, attributes @30, index @32,
   * offsets of the device data @40 and of the name @42 (counted from byte 8 of the reply)
   */
  byte[] getData() {
    byte[] reply = new byte[60 + ddcio.length + name.length()];
    Tool.setValue(reply, type, 22, 2);
    Tool.setValue(reply, index, 32, 2);
    int pos = EnclosureUnit.putBlock(reply, 40, 56, ddcio);
    EnclosureUnit.putBlock(reply, 42, pos, name.getBytes());
    return Tool.shiftByte(reply, Code.EI_HEADLEN);
  }

  /**
   * @return status @28, reading @32
   */
  byte[] getStatusData() {
    byte[] reply = new byte[36];
    reply[28] = (byte) status;
    Tool.setValue(reply, value, 32, 4);
    return Tool.shiftByte(reply, Code.EI_HEADLEN);
  }
}
