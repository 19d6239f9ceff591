/*
 * Stand-in for the RAID controller (a host program this project can't have), written for
 * this project's tests and tries: one record the controller sends, laid out by the same
 * def file (jalterix/data/def) the client reads it with.
 */
package standin;

import jalterix.data.EIObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.ArrayList;

import tool.Tool;

class Record extends EIObject {

  /**
   * A zeroed record as long as its def file
   */
  Record(int dataIndex, String defFile) {
    this(dataIndex, defFile, 0);
  }

  /**
   * @param size record size, 0 for the highest offset + length of the def file
   */
  Record(int dataIndex, String defFile, int size) {
    this.dataIndex = dataIndex;
    this.defFile = defFile;
    initKeys();
    source = new byte[size > 0 ? size : getDefSize(defFile)];
  }

  int getOffset(String key) {
    if (getKeyIndex(key) == -1)
      throw new IllegalArgumentException(defFile + " has no key " + key);
    return getKeyValue(key, 0);
  }

  Record set(String key, long value) {
    Tool.setValue(source, value, getOffset(key), getKeyValue(key, 1));
    return this;
  }

  Record set(String key, byte[] value) {
    byte[] field = new byte[getKeyValue(key, 1)];
    System.arraycopy(value, 0, field, 0, Math.min(value.length, field.length));
    Tool.setValue(source, field, getOffset(key), field.length);
    return this;
  }

  Record set(String key, String text) {
    return set(key, text.getBytes());
  }

  long get(String key) {
    getOffset(key);
    return getLongValue(key);
  }

  /**
   * @return the highest offset + length of the def file's lines
   */
  static int getDefSize(String defFile) {
    int size = 0;
    String[][] lines = readDef(defFile);
    for (int i = 0; i < lines.length; i++)
      size = Math.max(size, Integer.parseInt(lines[i][1]) + Integer.parseInt(lines[i][2]));
    return size;
  }

  /**
   * @return the key of the field with the set index, or null
   */
  String getSetKey(int setIndex) {
    String[][] lines = readDef(defFile);
    for (int i = 0; i < lines.length; i++)
      if (String.valueOf(setIndex).equals(lines[i][0]))
        return lines[i][3];
    return null;
  }

  /**
   * @return set index (null when it has none), offset, length and key of each field of the def file
   */
  static String[][] readDef(String defFile) {
    ArrayList rc = new ArrayList();
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(EIObject.class.getResourceAsStream("def/" + defFile)));
      String line;
      while ((line = in.readLine()) != null) {
        if (line.startsWith("//"))
          continue;
        StreamTokenizer tokens = new StreamTokenizer(new StringReader(line));
        tokens.ordinaryChar('*');
        String setIndex = null;
        int type = tokens.nextToken();
        if (type == '*') {
          tokens.nextToken();
          setIndex = String.valueOf((int) tokens.nval);
          type = tokens.nextToken();
        }
        if (type != StreamTokenizer.TT_NUMBER)
          continue;
        int offset = (int) tokens.nval;
        if (tokens.nextToken() != StreamTokenizer.TT_NUMBER)
          continue;
        int len = (int) tokens.nval;
        tokens.nextToken();
        rc.add(new String[] {setIndex, String.valueOf(offset), String.valueOf(len), tokens.sval});
      }
      in.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return (String[][]) rc.toArray(new String[rc.size()][]);
  }
}
