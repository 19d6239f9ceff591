package veltevan;

import java.util.HashMap;

public class MyColorTool {
  public static HashMap getColorList(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
