package jalterix;

import com.borland.jbcl.layout.VerticalFlowLayout;

import jalterix.EonPath.EonPathException;
import jalterix.data.EIObject;
import jalterix.data.EonPathDevStats;
import jalterix.data.EonPathLun;
import jalterix.data.EonPathMultipathDev;
import jalterix.event.Event;
import jalterix.event.EventHandler;
import jalterix.vds.event.VdsEvent;
import jalterix.message.Message;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import tool.Tool;
import veltevan.EonPathMainFrame;
import veltevan.MainFrame;
import veltevan.VdsMainFrame;

/**
 * Client of one connection to a management agent. Every request is one packet
 * (44-byte header + payload) sent through IOService; the agent answers with the
 * same request id, or pushes notifications with request id 0.
 */
public class Agent {
  public static final int PROTOCOL_MAJOR = 1;
  public static final int PROTOCOL_MINOR = 0;

  public boolean IO_DOWN;
  public long curEvtIndex;
  public ArrayList devices = new ArrayList();
  public long earliestEvtIndex;
  public Observable evtObservable = new EvtObservable();
  public EventHandler evtParsing = new EventHandler();
  public NotifyHandler handler;
  public boolean inband;
  public String ip;
  public boolean useSSL;

  IOService io;
  byte clientType;
  int deviceUID;
  int reqId = 0;

  /**
   * A connection without the notify and enclosure poll threads
   */
  public Agent(String ip, int port, boolean useSSL) throws IOException {
    this.ip = ip;
    this.useSSL = useSSL;
    this.clientType = Code.GUI;
    io = new IOService(this, ip, port, true);
  }

  public Agent(String ip, int port, byte clientType, boolean useSSL) throws IOException {
    this.ip = ip;
    this.useSSL = useSSL;
    this.clientType = clientType;
    io = new IOService(this, ip, port);
  }

  /**
   * Sends one request and waits for its answer.
   * @param functionCode agent function (Code.PassThroug, Code.ForceLock ...)
   * @param deviceID device the request is for
   * @param payload request data, may be null
   * @return the answer; its return code is Code.ok
   * @throws AgentException with the return code of the agent when it is not Code.ok
   */
  public Message call(int functionCode, int deviceID, byte[] payload) throws AgentException {
    Message mes = io.sendAndReceive(makePacket(functionCode, deviceID, nextRequestID(), payload));
    if (mes.getControllerUID() != 0)
      deviceUID = mes.getControllerUID();
    if (mes.getReturnCode() != Code.ok)
      throw new AgentException(mes.getReturnCode(), functionCode);
    return mes;
  }

  /**
   * One EI command to the controller (Code.PassThroug)
   * @return the controller's answer: 20-byte EI header + data
   */
  public byte[] passThrough(int deviceID, byte[] request) throws AgentException {
    return call(Code.PassThroug, deviceID, request).getData();
  }

  synchronized int nextRequestID() {
    reqId++;
    if (reqId <= 0)
      reqId = 1;
    return reqId;
  }

  byte[] makePacket(int functionCode, int deviceID, int requestID, byte[] payload) {
    int size = payload == null ? 0 : payload.length;
    byte[] pack = new byte[Message.HEADLEN + size];
    Tool.setValue(pack, Code.Magic_Code, 0, 2);
    pack[2] = PROTOCOL_MAJOR;
    pack[3] = PROTOCOL_MINOR;
    Tool.setValue(pack, functionCode, 4, 4);
    Tool.setValue(pack, deviceID, 8, 4);
    Tool.setValue(pack, requestID, 12, 4);
    Tool.setValue(pack, size, 20, 4);
    Tool.setValue(pack, deviceUID, 24, 4);
    pack[28] = clientType;
    if (size > 0)
      System.arraycopy(payload, 0, pack, Message.HEADLEN, size);
    return pack;
  }

  /**
   * Tells the agent the events up to index have been taken (no answer follows)
   */
  void ackNotification(long index) throws AgentException {
    byte[] data = new byte[8];
    Tool.setValue(data, index, 0, 8);
    io.onlySend(makePacket(Code.NotificationAck, 0, nextRequestID(), data));
  }

  /**
   * One command to the EonPath service (Code.EonPath_Command): int command, then the parameters.
   * The answer is int status (0 = done; -1 not supported, 1 failed, 2 invalid multipath device,
   * 3 invalid LUN, 4 invalid state), then the data.
   * @return the data after the status
   */
  byte[] eonPath(int command, long md, long lun, int value) throws EonPathException, AgentException {
    byte[] req = new byte[24];
    Tool.setValue(req, command, 0, 4);
    Tool.setValue(req, md, 4, 8);
    Tool.setValue(req, lun, 12, 8);
    Tool.setValue(req, value, 20, 4);
    byte[] data = call(Code.EonPath_Command, 0, req).getData();
    int status = Tool.getInt(data, 0, 4);
    if (status != 0)
      throw new EonPathException(status, command);
    return Tool.shiftByte(data, 4);
  }

  /** the records of a list answer: int count, then count records of size bytes */
  ArrayList eonPathList(int command, int size) throws AgentException {
    ArrayList list = new ArrayList();
    byte[] data;
    try {
      data = eonPath(command, 0, 0, 0);
    } catch (EonPathException e) {
      throw new AgentException(e.status, command);
    }
    int offset = 4;
    for (int n = Tool.getInt(data, 0, 4); n > 0; n--) {
      int len = command == Code.EONPATH_GET_STATISTICS ? 16 + 32 * Tool.getInt(data, offset + 8, 4) : size;
      byte[] rec = Tool.getByte(data, offset, len);
      offset += len;
      if (command == Code.EONPATH_LIST_LUN) {
        EonPathLun lun = new EonPathLun(rec, this);
        lun.index = list.size(); // the driver's numbering, which the GUI shows and selects by
        list.add(lun);
      } else if (command == Code.EONPATH_LIST_MD) {
        EonPathMultipathDev md = new EonPathMultipathDev(rec, this);
        md.index = list.size();
        list.add(md);
      } else
        list.add(new EonPathDevStats(rec, this));
    }
    return list;
  }

  public void EonPathAddPath(long md, long lun) throws EonPathException, AgentException {
    eonPath(Code.EONPATH_ADD_PATH, md, lun, 0);
  }

  /** a multipath device over every path of the LUN that lun is a path of (MPIOCreateWizard) */
  public void EonPathMakeMD(long lun) throws EonPathException, AgentException {
    eonPath(Code.EONPATH_MAKE_MD, 0, lun, 0);
  }

  public void EonPathDelMD(long md) throws EonPathException, AgentException {
    eonPath(Code.EONPATH_DELETE_MD, md, 0, 0);
  }

  /** @return the paths (EonPathLun) the host sees */
  public ArrayList EonPathGetLuns() throws AgentException {
    return eonPathList(Code.EONPATH_LIST_LUN, 120);
  }

  /** @return the multipath devices (EonPathMultipathDev) */
  public ArrayList EonPathGetMDs() throws AgentException {
    return eonPathList(Code.EONPATH_LIST_MD, 124);
  }

  /** @return the statistics (EonPathDevStats) of each multipath device and its paths */
  public ArrayList EonPathGetStats() throws AgentException {
    return eonPathList(Code.EONPATH_GET_STATISTICS, 0);
  }

  public String EonPathGetVersion() throws AgentException {
    try {
      return text(eonPath(Code.EONPATH_GET_VERSION, 0, 0, 0));
    } catch (EonPathException e) {
      throw new AgentException(e.status, Code.EONPATH_GET_VERSION);
    }
  }

  /** the first call on an EonPath service: fails when no EonPath driver answers there */
  public void EonPathPing() throws AgentException {
    try {
      eonPath(Code.EONPATH_PING, 0, 0, 0);
    } catch (EonPathException e) {
      throw new AgentException(e.status, Code.EONPATH_PING);
    }
  }

  public void EonPathRemovePath(long md, long lun) throws EonPathException, AgentException {
    eonPath(Code.EONPATH_REMOVE_PATH, md, lun, 0);
  }

  /** @param state 0 active, 1 passive, 2 OK */
  public void EonPathSetDisk(long md, long lun, int state) throws EonPathException, AgentException {
    eonPath(Code.EONPATH_SET_DISK, md, lun, state);
  }

  /** @param policy EonPathMultipathDev.DEF_POLICY_* */
  public void EonPathSetLB(long md, int policy) throws EonPathException, AgentException {
    eonPath(Code.EONPATH_SET_LB, md, 0, policy);
  }

  public void addEvtListener(VdsMainFrame vdsMainFrame) {
    evtObservable.addObserver(vdsMainFrame);
  }

  public void removeAllEvtListener() {
    evtObservable.deleteObservers();
  }

  /** refused (AgentException) by an agent whose host has no VDS service */
  public void checkVDSSupport() throws AgentException {
    call(Code.Agent_VDS_Support, 0, null);
  }

  /**
   * Logs in; the agent answers whether it sees the controllers in-band.
   * An agent that asks for its password gets it from the user first.
   */
  public void login() throws AgentException {
    try {
      inband = Tool.getInt(call(Code.LogIn, 0, null).getData(), 0, 4) == 1;
    } catch (AgentException ex) {
      if (ex.status != Code.not_authenticated)
        throw ex;
      JPasswordPanel panPw = new JPasswordPanel(ip);
      panPw.show();
      if (panPw.password == null)
        throw ex;
      call(Code.Authenticate, 0, panPw.password.getBytes());
      login();
    }
  }

  public void logout() throws AgentException {
    call(Code.LogOut, 0, null);
  }

  public void close() {
    handler = null;
    io.close();
  }

  /**
   * Fills devices with the controllers the agent serves (only uid and deviceID set)
   */
  public void getAllComm() throws AgentException {
    byte[] data = call(Code.GetAllComm, 0, null).getData();
    int count = Tool.getInt(data, 0, 4);
    devices.clear();
    for (int i = 0; i < count; i++)
      devices.add(new Device(this, Tool.getInt(data, 4 + i * 48, 4), Tool.getInt(data, 8 + i * 48, 4)));
  }

  /**
   * Asks a root agent (port 58699) for the controllers it manages, from the index-th on.
   * Its answer: int count, then a record of 80 bytes a controller: the IPv4 address of its
   * agent, int port, int device ID, int uid, model name (32 bytes), controller name (32 bytes).
   * @return DeviceEntry of each controller
   */
  public ArrayList getAllDevices(int index) throws AgentException, EIException, IOException {
    byte[] req = new byte[4];
    Tool.setValue(req, index, 0, 4);
    byte[] data = call(Code.PROXY_GET_ALL_DEVICE, 0, req).getData();
    ArrayList rc = new ArrayList();
    for (int i = 0, at = 4; i < Tool.getInt(data, 0, 4); i++, at += 80)
      rc.add(new DeviceEntry(Tool.getIPString(data, at), Tool.getInt(data, at + 4, 4), Tool.getInt(data, at + 8, 4),
                             Tool.getInt(data, at + 12, 4), false, new String(data, at + 16, 32).trim(),
                             new String(data, at + 48, 32).trim(), "unknow", false, false));
    return rc;
  }

  /**
   * @return uid of the controller this agent last answered for
   */
  public int getDeviceUID() {
    return deviceUID;
  }

  /**
   * Reads up to count events from index start on and appends them to evts
   * @return index of the first event read
   */
  public long getEvent(long start, int count, List evts, int deviceID) throws AgentException {
    byte[] req = new byte[12];
    Tool.setValue(req, start, 0, 8);
    Tool.setValue(req, count, 8, 4);
    byte[] data = call(Code.GetEvent, deviceID, req).getData();
    long first = Tool.getLong(data, 0, 8);
    int n = Tool.getInt(data, 8, 4);
    int size = Tool.getInt(data, 12, 4);
    for (int i = 0; i < n; i++)
      evts.add(Event.getEvent(Tool.getByte(data, 16 + i * size, size), this, first + i));
    return first;
  }

  /**
   * @return {current (next) index, log capacity, events in the log, earliest index}
   */
  public long[] getEventIndex(int deviceID) throws AgentException {
    byte[] data = call(Code.GetEventIdx, deviceID, null).getData();
    long[] idx = new long[4];
    for (int i = 0; i < 4; i++)
      idx[i] = Tool.getLong(data, i * 8, 8);
    curEvtIndex = idx[0];
    earliestEvtIndex = idx[3];
    return idx;
  }

  /** the name of the agent's host */
  public String getHostName() throws AgentException {
    return text(call(Code.Agent_Get_Host_Name, 0, null).getData());
  }

  /** the text up to the first NUL */
  static String text(byte[] data) {
    int len = 0;
    while (len < data.length && data[len] != 0)
      len++;
    return new String(data, 0, len);
  }

  public int[][] getHostSCSIDeviceList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getHostSCSIDeviceQueryData(int i, int i2, int i3) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  /**
   * Reads one configuration page of a device (EI_GET_PAGE)
   * @return the page object (PAGE18 for page 1/8 ...)
   */
  public EIObject getPageData(int deviceID, int page, int subpage, int size) throws AgentException, EIException {
    Device dev = new Device(this, deviceUID, deviceID);
    return dev.newPage(Device.getPageIndex(page, subpage), dev.eiData(Code.EI_GET_PAGE, new int[] {page, subpage, size}));
  }

  /**
   * Reads up to count VDS events from index start on and appends them (VdsEvent) to evts
   * @return index of the first event read
   */
  public long getVdsEvent(long start, int count, List evts) throws AgentException {
    byte[] req = new byte[12];
    Tool.setValue(req, start, 0, 8);
    Tool.setValue(req, count, 8, 4);
    byte[] data = call(Code.GetEvent, 0, req).getData();
    long first = Tool.getLong(data, 0, 8);
    int n = Tool.getInt(data, 8, 4);
    int size = Tool.getInt(data, 12, 4);
    for (int i = 0; i < n; i++)
      evts.add(VdsEvent.getEvent(Tool.getByte(data, 16 + i * size, size), first + i));
    return first;
  }

  /**
   * Host-side command (Code.NdPassThrough): cmd[0..cmdLen) goes out, the answer is copied into out[0..outLen)
   */
  public void ndPassThrough(byte[] cmd, int cmdLen, byte[] out, int outLen, int deviceID) throws AgentException {
    byte[] data = call(Code.NdPassThrough, deviceID, Tool.getByte(cmd, 0, cmdLen)).getData();
    System.arraycopy(data, 0, out, 0, Math.min(outLen, data.length));
  }

  public void ndPassThrough(byte[] cmd, byte[] out, int deviceID) throws AgentException {
    ndPassThrough(cmd, cmd.length, out, out.length, deviceID);
  }

  /**
   * @return the whole file the agent keeps under path
   */
  public byte[] readFileExt3(String path) throws AgentException {
    return call(Code.ReadFileExt, 0, (path + "\0").getBytes()).getData();
  }

  /**
   * Asks the agent to push the notifications of the device, and takes the event indices
   */
  public void register(int deviceID) throws AgentException {
    call(Code.Register, deviceID, null);
    getEventIndex(deviceID);
  }

  public void scanScsiBus() throws AgentException {
    call(Code.SCANSCSIBUS, 0, null);
  }

  /**
   * Asks the agent to report the host's HBAs to this machine's HBAListener (TCP 58629); an agent that
   * cannot is only logged
   */
  public void sendGetAllHbaNotify() {
    byte[] req = new byte[8];
    Tool.setValue(req, 1, 0, 4);
    Tool.setValue(req, 58629, 4, 4);
    try {
      call(Code.MiscRequest, 0, req);
    } catch (AgentException e) {
      Tool.printDebugMsg(e);
    }
  }

  /**
   * @param utility 0 no timeout, 1 default, 2 RAIDWatch, 3 central management, 4 SANWatch, 5 EonPath
   */
  public void setIOTimeout(int utility) {
    switch (utility) {
      case 0: IOService.Timeout = IOService.NoTimeout; break;
      case 1: IOService.Timeout = IOService.DefaultManageTimeout; break;
      case 2: IOService.Timeout = IOService.RAIDWatchMiscTimeout; break;
      case 3: IOService.Timeout = IOService.CentralManageTimeout; break;
      case 4: IOService.Timeout = IOService.SANWatchTimeout; break;
      case 5: IOService.Timeout = IOService.EonPathTimeout; break;
    }
  }

  public void setNotifyHandler(EonPathMainFrame eonPathMainFrame) {
    handler = eonPathMainFrame;
  }

  public void setNotifyHandler(MainFrame mainFrame) {
    handler = mainFrame;
  }

  public void setNotifyHandler(VdsMainFrame vdsMainFrame) {
    handler = vdsMainFrame;
  }

  /**
   * Starts the agent's copy of an asynchronous pair's source image to its target image (Agent_START_NRC):
   * int, then long pair, source BAS, source BAT, target BAS, target BAT uids
   */
  public void syncSMP(int unused, long smpUid, long srcBas, long srcBat, long dstBas, long dstBat, int uid) throws AgentException {
    long[] ids = {smpUid, srcBas, srcBat, dstBas, dstBat};
    byte[] data = new byte[44];
    Tool.setValue(data, unused, 0, 4);
    for (int i = 0; i < ids.length; i++)
      Tool.setValue(data, ids[i], 4 + i * 8, 8);
    call(Code.Agent_START_NRC, uid, data);
  }

  /**
   * Observable of the events the agent pushes; observers get a List of Event
   */
  static class EvtObservable extends Observable {
    public void notifyObservers(Object arg) {
      setChanged();
      super.notifyObservers(arg);
    }
  }

  /**
   * Asks the user for the password of the agent
   */
  public static class JPasswordPanel extends JDialog {
    JLabel labPassword = new JLabel();
    JLabel labMsg = new JLabel();
    JPasswordField txtPassword = new JPasswordField();
    JPanel panPassword = new JPanel();
    VerticalFlowLayout vlayMain = new VerticalFlowLayout();
    JButton butOk = new JButton();
    JButton butCancel = new JButton();
    String password = null;

    public JPasswordPanel(String ip) {
      super((Frame) null, ip, true);
      try {
        jbInit();
        pack();
      }
      catch (Exception e) {
        Tool.printDebugMsg(e);
        e.printStackTrace();
      }
    }

    private void jbInit() throws Exception {
      labMsg.setText("The agent asks for its password, please input the password.");
      labPassword.setText("Password:");
      txtPassword.setText("");
      txtPassword.setPreferredSize(new Dimension(100, 25));
      this.getContentPane().setLayout(vlayMain);
      butOk.setText("OK");
      butOk.addActionListener(new JPasswordPanel_butOk_actionAdapter(this));
      butCancel.setText("Cancel");
      butCancel.addActionListener(new JPasswordPanel_butCancel_actionAdapter(this));

      panPassword.add(labPassword, null);
      panPassword.add(txtPassword, null);
      panPassword.add(butOk, null);
      panPassword.add(butCancel, null);

      this.getContentPane().add(labMsg, null);
      this.getContentPane().add(panPassword, null);

      getRootPane().setDefaultButton(butOk);
    }

    public void show() {
      password = null;
      txtPassword.requestFocus(true);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = getSize();
      setLocation((screenSize.width - frameSize.width) / 2,
                  (screenSize.height - frameSize.height) / 2);
      toFront();
      super.show();
    }

    public void butOk_actionPerformed(ActionEvent e) {
      password = new String(txtPassword.getPassword());
      this.dispose();
    }

    public void butCancel_actionPerformed(ActionEvent e) {
      password = null;
      this.dispose();
    }
  }
}
