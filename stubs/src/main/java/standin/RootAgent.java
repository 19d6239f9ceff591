/*
 * Stand-in for a root agent (a host program this project can't have), written for
 * this project's tests and tries. It listens on 127.0.0.1:58699, manages the stand-in
 * agent that starts it, and answers the GUI's proxy requests: the controllers it
 * manages (Code.PROXY_GET_ALL_DEVICE) and its own event log (Code.PROXY_GET_EVENT_LOG_SIZE,
 * Code.PROXY_GET_EVENT_LOG), in which it records what it does.
 */
package standin;

import jalterix.Code;

import tool.Tool;

public class RootAgent extends AgentStandIn {
  public static final int PORT = 58699;
  public static final int DEVICE_RECORD_SIZE = 80;

  AgentStandIn agent;

  RootAgent(AgentStandIn agent) {
    super(PORT, agent.controller);
    this.agent = agent;
    log("Root agent started");
    log("Agent 127.0.0.1:" + agent.port + " added, controller " + Integer.toHexString(controller.getUid()).toUpperCase() +
        " (" + controller.getModelName() + ")");
  }

  void log(String text) {
    log(1, text);
  }

  /**
   * The controller list: int count, then per controller its agent's IPv4 address, int port,
   * int device ID, int uid, model name (32 bytes) and controller name (32 bytes), from the
   * index-th controller on
   */
  byte[] answer(Connection conn, int func, int deviceID, byte clientType, byte[] data) throws AgentError {
    switch (func) {
      case Code.PROXY_GET_ALL_DEVICE:
        Controller[] managed = {agent.controller};
        int first = Tool.getInt(data, 0, 4);
        int count = Math.max(0, managed.length - first);
        byte[] reply = new byte[4 + count * DEVICE_RECORD_SIZE];
        Tool.setValue(reply, count, 0, 4);
        for (int i = 0; i < count; i++) {
          Controller c = managed[first + i];
          int at = 4 + i * DEVICE_RECORD_SIZE;
          Tool.setValue(reply, new byte[] {127, 0, 0, 1}, at, 4);
          Tool.setValue(reply, c.agent.port, at + 4, 4);
          Tool.setValue(reply, c.getDeviceID(), at + 8, 4);
          Tool.setValue(reply, c.getUid(), at + 12, 4);
          Tool.setValue(reply, c.getModelName().getBytes(), at + 16, Math.min(32, c.getModelName().length()));
          Tool.setValue(reply, c.getControllerName().getBytes(), at + 48, Math.min(32, c.getControllerName().length()));
        }
        log("Controller list sent to " + conn.so.getInetAddress().getHostAddress());
        return reply;
      case Code.PROXY_GET_EVENT_LOG_SIZE:
        byte[] size = new byte[4];
        Tool.setValue(size, eventLog.size(), 0, 4);
        return size;
      case Code.PROXY_GET_EVENT_LOG:
        return events(Tool.getLong(data, 0, 8), Tool.getInt(data, 8, 4));
    }
    throw new AgentError(Code.invalid_command);
  }
}
