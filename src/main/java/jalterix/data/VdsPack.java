package jalterix.data;

public class VdsPack {
  public VdsProvider provider;
}
