package jalterix.data;

public class EIObjectDef {
  public String[] keys;
  public int[][] values;

  public EIObjectDef(String[] strings, int[][] ints) {
    // GAP: not written yet
  }
}
