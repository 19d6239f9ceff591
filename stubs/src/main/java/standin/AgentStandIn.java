/*
 * Stand-in for the management agent (a host program this project can't have),
 * written for this project's tests and tries. It serves one RAID controller
 * (standin.Controller) to the GUI on 127.0.0.1, and with SSL on port 58630 (the key pair of the
 * GUI's keystore jalterix/ift.ks), speaking the agent's packets:
 * a 44-byte little-endian header (jalterix.message.Message) and a payload.
 * It also plays the root agent that manages it (standin.RootAgent, port 58699)
 * and answers the GUI's auto-discovery on UDP 127.0.0.1:58640. Being in-band, it passes
 * NdPassThrough requests to the snapshot host agent and the VDS service of its host
 * (standin.SnapshotHost, standin.Vds), has the host report its HBAs (MiscRequest 74), and keeps
 * the VDS service's own event log for VDS clients: they get only its events, the others only
 * the controller's.
 */
package standin;

import jalterix.Code;
import jalterix.IOService;
import jalterix.message.Message;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Vector;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import tool.Tool;

public class AgentStandIn {
  public static final int DEFAULT_PORT = 58632;
  public static final int SSL_PORT = 58630;
  static final char[] KEYSTORE_PASS = "<keystore-password>".toCharArray(); // IOService's keystorepass
  public static final int DISCOVERY_PORT = 58640;
  public static final int EONPATH_PORT = 58670;
  public static final int DISCOVERY_REPLY_PORT = 58641;
  public static final int EVENT_RECORD_SIZE = 128;
  public static final int EVENT_LOG_SIZE = 4096;
  public static final int VDS_EVENT_SIZE = 64;
  public static final int VDS_EVENTS_PER_ANSWER = 900; // an answer stays under 60000 bytes
  public static final int GUI_LEVEL_CONFIGURATION = 0;
  public static final int GUI_LEVEL_MAINTENANCE = 1;
  public static final int RESET_TIME = 3000;

  public Controller controller;

  int port;
  ServerSocket server, sslServer;
  Vector connections = new Vector();
  LinkedList eventLog = new LinkedList();
  ArrayList vdsLog = new ArrayList(); // the VDS service's events (standin.Vds), index 1 first
  long earliestIndex = 1;
  long nextIndex = 1;
  Connection lockHolder;
  RootAgent rootAgent;
  AgentStandIn eonPathService;
  DatagramSocket discovery;
  boolean resetting;

  /**
   * @param args [port [model name, blanks written as _]]
   */
  public static void main(String[] args) throws IOException {
    AgentStandIn agent = new AgentStandIn(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                                          args.length > 1 ? args[1].replace('_', ' ') : Controller.MODEL);
    agent.start();
    System.out.println("agent stand-in listening on 127.0.0.1:" + agent.port + " and, with SSL, " + SSL_PORT + ", controller " +
                       agent.controller.getModelName() + " uid " + agent.controller.getUid());
  }

  public AgentStandIn(int port) {
    this(port, Controller.MODEL);
  }

  public AgentStandIn(int port, String model) {
    this.port = port;
    controller = new Controller(this, model);
    byte[] body = new byte[EVENT_RECORD_SIZE - 24];
    body[0x1C - 24] = 0x01; // controller initialization completed (EventHandler.CONTROLLER_EVENTS)
    addEvent(1, 0x01, body);
  }

  /**
   * A root agent's connection point, serving the controller of the agent it manages
   */
  AgentStandIn(int port, Controller controller) {
    this.port = port;
    this.controller = controller;
  }

  /**
   * Listens for the GUI (also with SSL), starts the root agent and the EonPath service and answers auto-discovery
   */
  public void start() throws IOException {
    listen();
    listenSSL();
    rootAgent = new RootAgent(this);
    rootAgent.listen();
    eonPathService = new AgentStandIn(EONPATH_PORT, controller);
    eonPathService.listen();
    discovery = new DatagramSocket(new InetSocketAddress("127.0.0.1", DISCOVERY_PORT));
    new Thread("agent stand-in discovery") {
      public void run() {
        try {
          while (true)
            answerDiscovery();
        } catch (IOException e) {
        }
      }
    }.start();
  }

  void listen() throws IOException {
    server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    accept(server);
  }

  void listenSSL() throws IOException {
    System.setProperty("jsse.enableCBCProtection", "false"); // no 1-byte first record: IOService reads a packet's magic at once
    try {
      KeyStore ks = KeyStore.getInstance("JKS");
      ks.load(IOService.class.getResourceAsStream("ift.ks"), KEYSTORE_PASS);
      KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
      kmf.init(ks, KEYSTORE_PASS);
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(kmf.getKeyManagers(), null, null);
      sslServer = context.getServerSocketFactory().createServerSocket(SSL_PORT, 50, InetAddress.getByName("127.0.0.1"));
    } catch (GeneralSecurityException e) {
      throw new IOException(e.toString());
    }
    accept(sslServer);
  }

  /** Serves each connection the server socket accepts */
  void accept(final ServerSocket server) {
    Thread accept = new Thread("agent stand-in") {
      public void run() {
        try {
          while (true)
            new Connection(server.accept()).start();
        } catch (IOException e) {
        }
      }
    };
    accept.start();
  }

  public void stop() {
    try {
      server.close();
      if (rootAgent != null) {
        sslServer.close();
        rootAgent.stop();
        eonPathService.stop();
        discovery.close();
      }
    } catch (Exception e) {
    }
    Object[] all = connections.toArray();
    for (int i = 0; i < all.length; i++)
      ((Connection) all[i]).close();
  }

  /**
   * The controller restarts after this answer: the sessions on it end (their locks and registrations,
   * each told so), it answers no command for RESET_TIME, then it comes back and logs its reset
   */
  void resetController() {
    new Thread("controller stand-in reset") {
      public void run() {
        try {
          Thread.sleep(200);
          push(Code.Agent_Reset_Shutdown_Notify, new byte[0]);
          synchronized (AgentStandIn.this) {
            lockHolder = null;
            resetting = true;
          }
          Object[] all = connections.toArray();
          for (int i = 0; i < all.length; i++)
            ((Connection) all[i]).registered = false;
          Thread.sleep(RESET_TIME);
        } catch (InterruptedException e) {
        }
        synchronized (controller) {
          controller.restart();
        }
        resetting = false;
        byte[] body = new byte[EVENT_RECORD_SIZE - 24];
        body[0x1C - 24] = 0x02; // controller reset
        addEvent(2, 0x01, body);
        body[0x1C - 24] = 0x01; // controller initialization completed
        addEvent(1, 0x01, body);
      }
    }.start();
  }

  /** the time of an event record (Event, VdsEvent): year at 16, then month, day, hour, minute, second */
  static void stamp(byte[] rec) {
    Calendar now = Calendar.getInstance();
    Tool.setValue(rec, now.get(Calendar.YEAR), 16, 2);
    rec[18] = (byte) (now.get(Calendar.MONTH) + 1);
    rec[19] = (byte) now.get(Calendar.DAY_OF_MONTH);
    rec[20] = (byte) now.get(Calendar.HOUR_OF_DAY);
    rec[21] = (byte) now.get(Calendar.MINUTE);
    rec[22] = (byte) now.get(Calendar.SECOND);
  }

  /**
   * Logs an event and pushes it to every registered connection
   * @param body the record from offset 24 on (Event layout); its byte 0 is set to type
   */
  public void addEvent(int severity, int type, byte[] body) {
    byte[] pack;
    synchronized (this) {
      byte[] rec = new byte[EVENT_RECORD_SIZE];
      rec[0] = 1;
      rec[1] = (byte) severity;
      rec[2] = 1;
      rec[3] = 0;
      Tool.setValue(rec, nextIndex, 4, 4);
      stamp(rec);
      System.arraycopy(body, 0, rec, 24, Math.min(body.length, EVENT_RECORD_SIZE - 24));
      rec[24] = (byte) type;
      eventLog.add(rec);
      nextIndex++;
      if (eventLog.size() > EVENT_LOG_SIZE) {
        eventLog.removeFirst();
        earliestIndex++;
      }
      pack = events(nextIndex - 1, 1);
    }
    push(Code.EventNotification, pack);
  }

  /**
   * Logs a notification whose record carries its own text (event type 0x7F)
   */
  void log(int severity, String text) {
    byte[] body = new byte[EVENT_RECORD_SIZE - 24];
    byte[] msg = text.getBytes();
    int len = Math.min(msg.length, body.length - 12);
    Tool.setValue(body, len, 8, 2);
    Tool.setValue(body, 12, 10, 2);
    System.arraycopy(msg, 0, body, 12, len);
    addEvent(severity, 0x7F, body);
  }

  /**
   * Pushes Agent_Data_Update_Notify (what MainFrame.notifyCall reads) to every registered connection
   */
  public void notifyUpdate(int type, int d1, int d2, long d3, int d4, int cmd) {
    byte[] data = new byte[28];
    Tool.setValue(data, type, 0, 4);
    Tool.setValue(data, d1, 4, 4);
    Tool.setValue(data, d2, 8, 4);
    Tool.setValue(data, d3, 12, 8);
    Tool.setValue(data, d4, 20, 4);
    Tool.setValue(data, cmd, 24, 4);
    push(Code.Agent_Data_Update_Notify, data);
  }

  /**
   * Logs an event of the VDS service (jalterix.vds.event.VdsEvent layout) and pushes it to the
   * registered VDS connections
   * @param type VDS_NTT_*, event VDS_NF_*, id the GUID of the object
   */
  void addVdsEvent(int type, int event, byte[] id) {
    byte[] pack;
    synchronized (this) {
      byte[] rec = new byte[VDS_EVENT_SIZE];
      Tool.setValue(rec, vdsLog.size() + 1, 4, 4);
      stamp(rec);
      Tool.setValue(rec, type, 24, 4);
      Tool.setValue(rec, event, 32, 4);
      System.arraycopy(id, 0, rec, 36, 16);
      vdsLog.add(rec);
      pack = vdsEvents(vdsLog.size(), 1);
    }
    push(Code.EventNotification, pack, true);
  }

  /**
   * Sends a packet to every registered connection but the VDS ones; what a command causes goes out after its answer
   */
  void push(int functionCode, byte[] data) {
    push(functionCode, data, false);
  }

  /**
   * @param vds to the VDS connections only, else to the others only
   */
  void push(int functionCode, byte[] data, boolean vds) {
    if (Thread.currentThread() instanceof Connection && ((Connection) Thread.currentThread()).deferred != null) {
      ((Connection) Thread.currentThread()).deferred.add(new Object[] {new Integer(functionCode), data, Boolean.valueOf(vds)});
      return;
    }
    Object[] all = connections.toArray();
    for (int i = 0; i < all.length; i++) {
      Connection conn = (Connection) all[i];
      if (conn.registered && (conn.clientType == Code.VDS) == vds)
        conn.send(packet(functionCode, controller.getDeviceID(), 0, Code.ok, data));
    }
  }

  byte[] packet(int functionCode, int deviceID, int requestID, int returnCode, byte[] data) {
    byte[] pack = new byte[Message.HEADLEN + data.length];
    Tool.setValue(pack, Code.Magic_Code, 0, 2);
    pack[2] = 1;
    Tool.setValue(pack, functionCode, 4, 4);
    Tool.setValue(pack, deviceID, 8, 4);
    Tool.setValue(pack, requestID, 12, 4);
    Tool.setValue(pack, returnCode, 16, 4);
    Tool.setValue(pack, data.length, 20, 4);
    Tool.setValue(pack, controller.getUid(), 24, 4);
    System.arraycopy(data, 0, pack, Message.HEADLEN, data.length);
    return pack;
  }

  /**
   * Answers one auto-discovery query (magic FA AE, the asker's IPv4 address at 4) to UDP 58641 of
   * the asker: magic, the asker's address at 2, the agent's port at 10, the controller's uid at 16,
   * then the controller name and the model name, each a length byte and its text
   */
  void answerDiscovery() throws IOException {
    DatagramPacket query = new DatagramPacket(new byte[64], 64);
    discovery.receive(query);
    byte[] q = query.getData();
    if (query.getLength() < 8 || Tool.getInt(q, 0, 2) != Code.Magic_Code)
      return;
    byte[] name = controller.getControllerName().getBytes();
    byte[] model = controller.getModelName().getBytes();
    byte[] ans = new byte[22 + name.length + model.length];
    Tool.setValue(ans, Code.Magic_Code, 0, 2);
    System.arraycopy(q, 4, ans, 2, 4);
    Tool.setValue(ans, port, 10, 2);
    Tool.setValue(ans, controller.getUid(), 16, 4);
    ans[20] = (byte) name.length;
    System.arraycopy(name, 0, ans, 21, name.length);
    ans[21 + name.length] = (byte) model.length;
    System.arraycopy(model, 0, ans, 22 + name.length, model.length);
    discovery.send(new DatagramPacket(ans, ans.length, query.getAddress(), DISCOVERY_REPLY_PORT));
  }

  /**
   * @return long first index, int count, int record size, then the records from index start on
   */
  synchronized byte[] events(long start, int count) {
    if (start < earliestIndex)
      start = earliestIndex;
    int n = (int) Math.max(0, Math.min(count, nextIndex - start));
    byte[] data = new byte[16 + n * EVENT_RECORD_SIZE];
    Tool.setValue(data, start, 0, 8);
    Tool.setValue(data, n, 8, 4);
    Tool.setValue(data, EVENT_RECORD_SIZE, 12, 4);
    for (int i = 0; i < n; i++)
      System.arraycopy(eventLog.get((int) (start - earliestIndex) + i), 0, data, 16 + i * EVENT_RECORD_SIZE,
                       EVENT_RECORD_SIZE);
    return data;
  }

  /** the VDS service's own event log (records of VDS_EVENT_SIZE bytes, jalterix.vds.event.VdsEvent) */
  synchronized byte[] vdsEvents(long start, int count) {
    start = Math.max(start, 1);
    int n = (int) Math.max(0, Math.min(Math.min(count, VDS_EVENTS_PER_ANSWER), vdsLog.size() + 1 - start));
    byte[] data = new byte[16 + n * VDS_EVENT_SIZE];
    Tool.setValue(data, start, 0, 8);
    Tool.setValue(data, n, 8, 4);
    Tool.setValue(data, VDS_EVENT_SIZE, 12, 4);
    for (int i = 0; i < n; i++)
      System.arraycopy(vdsLog.get((int) start - 1 + i), 0, data, 16 + i * VDS_EVENT_SIZE, VDS_EVENT_SIZE);
    return data;
  }

  synchronized byte[] vdsEventIndex() {
    byte[] data = new byte[32];
    Tool.setValue(data, vdsLog.size() + 1, 0, 8);
    Tool.setValue(data, EVENT_LOG_SIZE, 8, 8);
    Tool.setValue(data, vdsLog.size(), 16, 8);
    Tool.setValue(data, 1, 24, 8);
    return data;
  }

  synchronized byte[] eventIndex() {
    byte[] data = new byte[32];
    Tool.setValue(data, nextIndex, 0, 8);
    Tool.setValue(data, EVENT_LOG_SIZE, 8, 8);
    Tool.setValue(data, eventLog.size(), 16, 8);
    Tool.setValue(data, earliestIndex, 24, 8);
    return data;
  }

  /**
   * @param index 0 clears the whole log, else the events before index
   */
  synchronized void clearLog(long index) {
    if (index == 0 || index > nextIndex)
      index = nextIndex;
    while (earliestIndex < index) {
      eventLog.removeFirst();
      earliestIndex++;
    }
  }

  /**
   * Answers one request of a connection
   * @throws AgentError with the status the agent answers instead
   */
  byte[] answer(Connection conn, int func, int deviceID, byte clientType, byte[] data) throws AgentError {
    return conn.answer(func, deviceID, clientType, data);
  }

  /**
   * One client connection: answers its requests in order
   */
  class Connection extends Thread {
    Socket so;
    DataInputStream in;
    OutputStream out;
    boolean registered = false;
    byte clientType = Code.GUI; // as its LogIn or Register gives it
    ArrayList deferred;

    Connection(Socket so) throws IOException {
      super("agent stand-in connection");
      this.so = so;
      in = new DataInputStream(so.getInputStream());
      out = so.getOutputStream();
      connections.add(this);
    }

    public void run() {
      byte[] head = new byte[Message.HEADLEN];
      try {
        while (true) {
          in.readFully(head);
          byte[] data = new byte[Tool.getInt(head, 20, 4)];
          in.readFully(data);
          int func = Tool.getInt(head, 4, 4);
          if (func == Code.NotificationAck)
            continue;
          int deviceID = Tool.getInt(head, 8, 4);
          int ret = Code.ok;
          byte[] reply = new byte[0];
          deferred = new ArrayList();
          try {
            reply = AgentStandIn.this.answer(this, func, deviceID, head[28], data);
          } catch (AgentError e) {
            ret = e.status;
          }
          send(packet(func, deviceID, Tool.getInt(head, 12, 4), ret, reply));
          ArrayList pushes = deferred;
          deferred = null;
          for (int i = 0; i < pushes.size(); i++) {
            Object[] p = (Object[]) pushes.get(i);
            push(((Integer) p[0]).intValue(), (byte[]) p[1], ((Boolean) p[2]).booleanValue());
          }
        }
      } catch (IOException e) {
      }
      close();
    }

    byte[] answer(int func, int deviceID, byte clientType, byte[] data) throws AgentError {
      byte[] reply = new byte[0];
      switch (func) {
        case Code.LogIn:
          if (clientType != Code.GUI && clientType != Code.VDS && clientType != Code.SUPER)
            throw new AgentError(Code.invalid_client);
          this.clientType = clientType;
          reply = new byte[4];
          reply[0] = 1; // in-band: the agent runs on the host that sees the controller
          break;
        case Code.LogOut:
          registered = false;
          unlock();
          break;
        case Code.GetAllComm:
          reply = new byte[4 + 48];
          reply[0] = 1;
          Tool.setValue(reply, controller.getUid(), 4, 4);
          Tool.setValue(reply, controller.getDeviceID(), 8, 4);
          byte[] model = controller.getModelName().getBytes();
          System.arraycopy(model, 0, reply, 12, Math.min(model.length, 40));
          break;
        case Code.ForceLock:
          checkDevice(deviceID);
          int level = Tool.getInt(data, 0, 4);
          if (level != GUI_LEVEL_CONFIGURATION && level != GUI_LEVEL_MAINTENANCE)
            throw new AgentError(Code.invalid_data);
          if (!new String(data, 4, data.length - 4).trim().equals(controller.getPassword()))
            throw new AgentError(Code.password_mismatch);
          synchronized (AgentStandIn.this) {
            lockHolder = this;
          }
          break;
        case Code.UnLock:
          checkDevice(deviceID);
          unlock();
          break;
        case Code.Register:
          this.clientType = clientType;
          registered = true;
          break;
        case Code.GetEvent:
          if (clientType == Code.VDS)
            reply = vdsEvents(Tool.getLong(data, 0, 8), Tool.getInt(data, 8, 4));
          else
            reply = events(Tool.getLong(data, 0, 8), Tool.getInt(data, 8, 4));
          break;
        case Code.GetEventIdx:
          reply = clientType == Code.VDS ? vdsEventIndex() : eventIndex();
          break;
        case Code.Agent_VDS_Support: // the host runs the VDS service (Vds)
          break;
        case Code.Agent_Get_Host_Name:
          try {
            reply = (InetAddress.getLocalHost().getHostName() + "\0").getBytes();
          } catch (IOException e) {
            reply = "localhost\0".getBytes();
          }
          break;
        case Code.ClearLog:
          long index = Tool.getLong(data, 0, 8);
          clearLog(index);
          notifyUpdate(Code.EVENT_UPDATE, (int) index, 0, 0, 0, 0);
          break;
        case Code.PassThroug:
          checkDevice(deviceID);
          if (resetting)
            throw new AgentError(Code.agent_init);
          reply = controller.passThrough(data);
          break;
        case Code.NdPassThrough: // to the snapshot host agent on the agent's host (SnapshotCmd sends device 0)
          synchronized (controller) {
            reply = controller.snapshotHost.answer(data);
            if (reply == null)
              reply = controller.vds.answer(data);
          }
          if (reply == null)
            throw new AgentError(Code.invalid_command);
          break;
        case Code.MiscRequest: // int 1: the host reports its HBAs to the asker's HBA listener, after this answer
          if (Tool.getInt(data, 0, 4) != 1)
            throw new AgentError(Code.invalid_data);
          controller.vds.reportHbas(so.getInetAddress());
          break;
        case Code.EonPath_Command: // the EonPath service of the agent's host (EonPathMain connects to EONPATH_PORT)
          reply = controller.eonPath.answer(data);
          break;
        case Code.ReadFileExt:
          throw new AgentError(Code.file_not_exist);
        default:
          throw new AgentError(Code.invalid_command);
      }
      return reply;
    }

    void checkDevice(int deviceID) throws AgentError {
      if (deviceID != controller.getDeviceID())
        throw new AgentError(Code.invalid_device_id);
    }

    void unlock() {
      synchronized (AgentStandIn.this) {
        if (lockHolder == this)
          lockHolder = null;
      }
    }

    synchronized void send(byte[] pack) {
      try {
        out.write(pack);
        out.flush();
      } catch (IOException e) {
        close();
      }
    }

    void close() {
      connections.remove(this);
      unlock();
      try {
        so.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * A request the agent refuses, with the status it answers
   */
  static class AgentError extends Exception {
    int status;

    AgentError(int status) {
      super("agent status " + status);
      this.status = status;
    }
  }
}
