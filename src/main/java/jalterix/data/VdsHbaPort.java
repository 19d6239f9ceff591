package jalterix.data;

public class VdsHbaPort {
  public int index;
}
