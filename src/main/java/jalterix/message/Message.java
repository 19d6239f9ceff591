package jalterix.message;

public class Message {
  public Message(byte[] bytes) {
    // GAP: not written yet
  }
}
