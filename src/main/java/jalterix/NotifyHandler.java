package jalterix;

public interface NotifyHandler {
  public void notifyCall(int i, int i2, int i3, int i4);
}
