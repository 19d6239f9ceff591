package jalterix;

import jalterix.concurrent.CopyOnWriteArrayList;
import jalterix.event.Event;
import jalterix.message.Message;
import jalterix.vds.event.VdsEvent;

import java.util.ArrayList;
import java.util.Observable;

import tool.Tool;

/**
 * Works off the packets the agent pushes (request id 0): events go to the
 * observers of the agent (VdsEvents for a VDS client), data updates and mode changes to its NotifyHandler.
 */
public class NotifyHandleThread implements Runnable {
  Agent agent;
  CopyOnWriteArrayList notifyBuf;
  Observable evtObservable;

  public NotifyHandleThread(Agent agent, CopyOnWriteArrayList notifyBuf, Observable evtObservable) {
    this.agent = agent;
    this.notifyBuf = notifyBuf;
    this.evtObservable = evtObservable;
  }

  public void run() {
    try {
      while (!Thread.currentThread().isInterrupted()) {
        if (notifyBuf.size() == 0) {
          Thread.sleep(50);
          continue;
        }
        try {
          handle(new Message((byte[]) notifyBuf.remove(0)));
        } catch (Exception e) {
          Tool.printDebugMsg(e);
          e.printStackTrace();
        }
      }
    } catch (InterruptedException e) {
    }
  }

  void handle(Message mes) throws AgentException {
    byte[] data = mes.getData();
    int uid = mes.getControllerUID();
    switch (mes.getFunctionCode()) {
      case Code.EventNotification:
        long index = Tool.getLong(data, 0, 8);
        int count = Tool.getInt(data, 8, 4);
        int size = Tool.getInt(data, 12, 4);
        ArrayList evts = new ArrayList();
        for (int i = 0; i < count; i++) {
          byte[] rec = Tool.getByte(data, 16 + i * size, size);
          if (agent.clientType == Code.VDS) // the VDS service's own events (VdsMainFrame)
            evts.add(VdsEvent.getEvent(rec, index + i));
          else
            evts.add(Event.getEvent(rec, agent, index + i));
        }
        if (index + count > agent.curEvtIndex)
          agent.curEvtIndex = index + count;
        evtObservable.notifyObservers(evts);
        agent.ackNotification(index + count);
        break;
      case Code.Agent_Data_Update_Notify:
        if (agent.handler != null)
          agent.handler.notifyCall(Code.Agent_Data_Update_Notify, Tool.getInt(data, 0, 4), uid,
                                   Tool.getInt(data, 4, 4), Tool.getInt(data, 8, 4),
                                   Tool.getLong(data, 12, 8), Tool.getInt(data, 20, 4),
                                   Tool.getInt(data, 24, 4));
        break;
      case Code.ModeChange:
        if (agent.handler != null)
          agent.handler.notifyCall(Tool.getInt(data, 0, 4), 0, uid, 0);
        break;
      case Code.LockHolderChange:
      case Code.Agent_Reset_Shutdown_Notify:
        if (agent.handler != null)
          agent.handler.notifyCall(mes.getFunctionCode(), 0, uid, 0);
        break;
    }
  }
}
