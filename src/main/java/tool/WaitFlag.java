package tool;

public class WaitFlag {
  public boolean close;
}
