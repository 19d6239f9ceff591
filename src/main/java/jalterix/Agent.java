package jalterix;

import jalterix.EonPath.EonPathException;
import jalterix.event.EventHandler;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import veltevan.EonPathMainFrame;
import veltevan.MainFrame;
import veltevan.VdsMainFrame;

public class Agent {
  public boolean IO_DOWN;
  public int curEvtIndex;
  public ArrayList devices;
  public long earliestEvtIndex;
  public Observable evtObservable;
  public EventHandler evtParsing;
  public NotifyHandler handler;
  public boolean inband;
  public String ip;
  public boolean useSSL;

  public Agent(String str, int i, boolean flag) {
    // GAP: not written yet
  }

  public Agent(String str, int i, byte b, boolean flag) {
    // GAP: not written yet
  }

  public void EonPathAddPath(long l, long l2) throws EonPathException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void EonPathDelMD(long l) throws EonPathException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList EonPathGetLuns() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList EonPathGetMDs() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList EonPathGetStats() throws AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String EonPathGetVersion() throws AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void EonPathPing() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void EonPathRemovePath(long l, long l2) throws EonPathException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void EonPathSetDisk(long l, long l2, int i) throws EonPathException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void EonPathSetLB(long l, int i) throws EonPathException, AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addEvtListener(VdsMainFrame vdsMainFrame) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void checkVDSSupport() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void close() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void getAllComm() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public ArrayList getAllDevices(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getDeviceUID() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getEvent(long l, int i, ArrayList arrayList, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getEvent(long l, int i, LinkedList linkedList, int i2) throws AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long[] getEventIndex(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getHostName() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[][] getHostSCSIDeviceList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getHostSCSIDeviceQueryData(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getPageData(int i, int i2, int i3, int i4) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public long getVdsEvent(long l, int i, List list) throws AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void login() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void logout() throws AgentException {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void ndPassThrough(byte[] bytes, byte[] bytes2, int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void ndPassThrough(byte[] bytes, int i, byte[] bytes2, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public byte[] readFileExt3(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void register(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void removeAllEvtListener() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void scanScsiBus() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void sendGetAllHbaNotify() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setIOTimeout(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setNotifyHandler(EonPathMainFrame eonPathMainFrame) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setNotifyHandler(MainFrame mainFrame) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setNotifyHandler(VdsMainFrame vdsMainFrame) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void syncSMP(int i, long l, long l2, long l3, long l4, long l5, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public static class JPasswordPanel {
    public void butCancel_actionPerformed(ActionEvent actionEvent) {
      // GAP: not written yet
      throw new UnsupportedOperationException();
    }

    public void butOk_actionPerformed(ActionEvent actionEvent) {
      // GAP: not written yet
      throw new UnsupportedOperationException();
    }
  }
}
