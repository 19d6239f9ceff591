package jalterix.data;

import java.util.ArrayList;

public class Channel extends EIObject {
  public static int DRIVE;
  public static int DrvRCC;
  public static int FIBER;
  public static int HOST;
  public static int Network;
  public static int PATA;
  public static int SAS;
  public static int SATA;
  public static int SCSI;
  public boolean canChangeChlMode;
  public boolean queryChangeModeSuccess;

  public boolean canChangeId() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean canChlChangeSyncClk() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean enableIssueLip() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean getAltChannelActive() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean getAltChannelInactive() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getAltChlStatus() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getAltLogicalChannelNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getChannelMode() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getChannelModeString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getChannelType() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String[] getChipInformation(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCurrentNetXferSpeed() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCurrentXferClock() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getCurrentXferWidth() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getDefaultXferClock() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getDefaultXferWidth() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getDriveId(boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getFiberHostIDBase() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getFibreConnectionMode() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[] getHostIdList(boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] getIPEntry(ArrayList arrayList) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getIPGateString(byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getIPMaskString(byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getIPString(byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getIscsiGroupIdx() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getLogicalChannelNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getMacHexString() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getMinXferClock() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getPhysicalChannelNumber() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getRedundantPhyChl() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean getTerminatorEnable() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean initChangeChlModeFunc() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isHost() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isNetHost() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setChannelIscsiGroup(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setChannelParameter(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setScsiId(int[] ints, int[] ints2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
