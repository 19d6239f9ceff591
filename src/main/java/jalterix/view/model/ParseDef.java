package jalterix.view.model;

import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Reads an enclosure model def file: the drive tray map of the front view,
 * the tray direction, the LCD panel and the rear view picture with its LEDs.
 * Each line is a keyword and its values, "//" starts a comment:
 * <pre>
 * map  s s s ...          one line per tray row, slot index or -1 (no tray)
 * direction d             tray direction 0..3 (0 = lying, as the tray image)
 * smallDisk               2.5" trays
 * dualSingle              controller of a dual-single pair
 * lcd  image x y w h      LCD panel picture and its text area
 * rear image              rear view picture
 * ledSize n               size in pixels of the LEDs on the following lines
 * led  type index x y [color]   LED of the index-th SAF-TE device of type
 * </pre>
 */
public class ParseDef {
  HashMap ledMap;
  String codebase;
  int[][] map = new int[0][0];
  int numOfRow = 0;
  int numOfCol = 0;
  int diskDirection = 0;
  boolean smallDiskType = false;
  boolean dualSingle = false;
  ImageIcon lcdPicture = null;
  Rectangle lcdText = null;
  ImageIcon rearPicture = null;
  ArrayList leds = new ArrayList();

  public ParseDef(HashMap ledMap, String codebase) {
    this.ledMap = ledMap;
    this.codebase = codebase;
  }

  public int getDiskDirection() {
    return diskDirection;
  }

  public ImageIcon getLcdPicture() {
    return lcdPicture;
  }

  public Rectangle getLcdTextArea() {
    return lcdText;
  }

  public ImageIcon getRearPicture() {
    return rearPicture;
  }

  public ArrayList getLeds() {
    return leds;
  }

  public int[][] getMap() {
    return map;
  }

  public int getNumOfCol() {
    return numOfCol;
  }

  public int getNumOfRow() {
    return numOfRow;
  }

  public boolean isDualSingle() {
    return dualSingle;
  }

  public boolean isSmallDiskType() {
    return smallDiskType;
  }

  public void parseCtlrDef(String def) {
    parse(def, true);
  }

  /** A JBOD has no controller: its LCD and dual-single lines are skipped. */
  public void parseJBODDef(String def) {
    parse(def, false);
  }

  private void parse(String def, boolean ctlr) {
    ArrayList rows = new ArrayList();
    int ledSize = 0;
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(open(def)));
      String line;
      while ((line = in.readLine()) != null) {
        int c = line.indexOf("//");
        if (c >= 0)
          line = line.substring(0, c);
        String[] t = line.trim().split("\\s+");
        if (t[0].length() == 0)
          continue;
        if (t[0].equals("map")) {
          int[] row = new int[t.length - 1];
          for (int i = 1; i < t.length; i++)
            row[i - 1] = Integer.parseInt(t[i]);
          rows.add(row);
        }
        else if (t[0].equals("direction"))
          diskDirection = Integer.parseInt(t[1]);
        else if (t[0].equals("smallDisk"))
          smallDiskType = true;
        else if (t[0].equals("dualSingle"))
          dualSingle = ctlr;
        else if (t[0].equals("lcd") && ctlr) {
          lcdPicture = loadImage(t[1]);
          lcdText = new Rectangle(Integer.parseInt(t[2]), Integer.parseInt(t[3]),
                                  Integer.parseInt(t[4]), Integer.parseInt(t[5]));
        }
        else if (t[0].equals("rear"))
          rearPicture = loadImage(t[1]);
        else if (t[0].equals("ledSize"))
          ledSize = Integer.parseInt(t[1]);
        else if (t[0].equals("led")) {
          Led led = new Led(ledMap, Integer.parseInt(t[1]));
          if (ledSize > 0)
            led.SIZE = ledSize;
          led.name = t[2];
          led.x = Integer.parseInt(t[3]);
          led.y = Integer.parseInt(t[4]);
          led.color = t.length > 5 ? Integer.parseInt(t[5]) : Led.GREEN;
          led.status = Led.ON;
          leds.add(led);
        }
      }
      in.close();
    }
    catch (Exception ex) {
      System.out.println("model def (" + def + ") not read: " + ex);
    }
    numOfRow = rows.size();
    numOfCol = 0;
    for (int i = 0; i < rows.size(); i++)
      numOfCol = Math.max(numOfCol, ((int[]) rows.get(i)).length);
    map = new int[numOfRow][numOfCol];
    for (int i = 0; i < numOfRow; i++) {
      int[] row = (int[]) rows.get(i);
      for (int j = 0; j < numOfCol; j++)
        map[i][j] = j < row.length ? row[j] : -1;
    }
  }

  private InputStream open(String name) throws Exception {
    if (codebase != null && codebase.length() > 0)
      return new URL(codebase + name).openStream();
    return ParseDef.class.getResourceAsStream(name);
  }

  private ImageIcon loadImage(String name) throws Exception {
    if (codebase != null && codebase.length() > 0)
      return new ImageIcon(new URL(codebase + name));
    URL url = ParseDef.class.getResource(name);
    return url == null ? null : new ImageIcon(url);
  }
}
