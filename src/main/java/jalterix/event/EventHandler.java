package jalterix.event;

public class EventHandler {
  public String EvtMsgCompose(byte[] bytes, int i, EventTime eventTime) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
