package jalterix.view.model;

import java.util.HashMap;

public class ParseDef {
  public ParseDef(HashMap hashMap, String str) {
    // GAP: not written yet
  }

  public int getDiskDirection() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public Object getLcdPicture() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int[][] getMap() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getNumOfCol() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getNumOfRow() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isDualSingle() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public boolean isSmallDiskType() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void parseCtlrDef(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void parseJBODDef(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
