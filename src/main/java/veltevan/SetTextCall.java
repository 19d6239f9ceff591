package veltevan;

public interface SetTextCall {
  public void setText();
}
