package jalterix;

public class SlotInfor {
  public int id;
}
