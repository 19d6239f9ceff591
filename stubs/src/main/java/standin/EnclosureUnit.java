/*
 * Stand-in for the RAID controller (a host program this project can't have), written for
 * this project's tests and tries: one enclosure management unit (SAF-TE, SES or the
 * controller's I2C bus) with its devices, answered in the layout jalterix.SAFTE.SAFTEUnit parses.
 */
package standin;

import jalterix.Code;

import java.util.ArrayList;

import tool.Tool;

class EnclosureUnit {
  static final int CONTROLLER = 2;
  static final int I2C = 3;
  static final int SES = 4;

  int descriptor;
  int type;
  int channel;
  int id;
  int enclosureID;
  String vendor;
  String unitID;
  String hwRev;
  String swRev;
  byte[] serialNumber;
  ArrayList devices = new ArrayList();

  EnclosureUnit(int descriptor, int type, int channel, int id, int enclosureID, String vendor, String unitID,
                String hwRev, String swRev, byte[] serialNumber) {
    this.descriptor = descriptor;
    this.type = type;
    this.channel = channel;
    this.id = id;
    this.enclosureID = enclosureID;
    this.vendor = vendor;
    this.unitID = unitID;
    this.hwRev = hwRev;
    this.swRev = swRev;
    this.serialNumber = serialNumber;
  }

  EnclosureDevice add(int type, String name, byte[] ddcio, int status, int value) {
    EnclosureDevice dev = new EnclosureDevice(descriptor + devices.size() + 1, type, devices.size(), name, ddcio, status, value);
    devices.add(dev);
    return dev;
  }

  EnclosureDevice getDevice(int descriptor) {
    for (int i = 0; i < devices.size(); i++)
      if (((EnclosureDevice) devices.get(i)).descriptor == descriptor)
        return (EnclosureDevice) devices.get(i);
    return null;
  }

  /**
   * Writes a 2-byte length and the bytes at pos of the reply, and at table the offset of
   * the block counted from byte 8 of the reply
   * @return the position after the block
   */
  static int putBlock(byte[] reply, int table, int pos, byte[] bytes) {
    Tool.setValue(reply, pos - 8, table, 2);
    Tool.setValue(reply, bytes.length, pos, 2);
    System.arraycopy(bytes, 0, reply, pos + 2, bytes.length);
    return pos + 2 + bytes.length;
  }

  /**
   * @return the unit's reply data: capabilities @24, attributes @26, offsets (from byte 8) of the
   * type block @42 and of vendor, unit id, hardware and software revision, serial number @44..52
   */
  byte[] getData() {
    byte[] typeBlock = new byte[10];
    Tool.setValue(typeBlock, type, 2, 2);
    Tool.setValue(typeBlock, channel, 4, type == I2C ? 1 : 2);
    Tool.setValue(typeBlock, id, 6, type == I2C ? 1 : 2);
    typeBlock[8] = (byte) enclosureID;
    byte[] reply = new byte[56 + 12 + typeBlock.length + vendor.length() + unitID.length() + hwRev.length()
                            + swRev.length() + serialNumber.length];
    int pos = putBlock(reply, 42, 56, typeBlock);
    pos = putBlock(reply, 44, pos, vendor.getBytes());
    pos = putBlock(reply, 46, pos, unitID.getBytes());
    pos = putBlock(reply, 48, pos, hwRev.getBytes());
    pos = putBlock(reply, 50, pos, swRev.getBytes());
    putBlock(reply, 52, pos, serialNumber);
    return Tool.shiftByte(reply, Code.EI_HEADLEN);
  }
}
