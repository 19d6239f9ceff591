package peltarel.data;

import java.util.ArrayList;
import java.util.Observable;
import ndmp.data.DeviceInfo;

public class DataServer extends Observable {
  public DeviceInfo[] tape_devices;

  public DataServer(String str) {
    // GAP: not written yet
  }

  public void IFT_GET_EVENT(int i, int i2, ArrayList arrayList) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void IFT_REMOVE_EVENT(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void IFT_SCHEDULE_ADD(ArrayList arrayList) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void IFT_SCHEDULE_DEL(ArrayList arrayList) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object IFT_SCHEDULE_GETALL(int i, ArrayList arrayList) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void NDMP_CONNECT_CLIENT_AUTH(int i, String str, String str2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void NDMP_CONNECT_CLOSE() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void connect(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
