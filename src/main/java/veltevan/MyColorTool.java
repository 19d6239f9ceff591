package veltevan;

import java.awt.Color;
import java.util.HashMap;

/**
 * Colours that tell logical drives apart.
 */
public class MyColorTool {

  /**
   * @param count number of colours wanted
   * @return colours keyed by their index (Integer 0..count-1), hues spread evenly, light and dark in turn
   */
  public static HashMap getColorList(int count) {
    HashMap colors = new HashMap();
    for (int i = 0; i < count; i++) {
      float hue = (float) i / count;
      float brightness = (i % 2 == 0) ? 1.0f : 0.7f;
      colors.put(new Integer(i), Color.getHSBColor(hue, 0.8f, brightness));
    }
    return colors;
  }
}
