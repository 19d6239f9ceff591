package tool;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties that can be read in a given character set (the language files are UTF-16).
 */
public class UnicodeProperties extends Properties {

  /**
   * Reads UTF-16 when the stream starts with a byte order mark, ISO-8859-1 otherwise.
   */
  public synchronized void load(InputStream inStream) throws IOException {
    BufferedInputStream in = new BufferedInputStream(inStream);
    in.mark(2);
    int b0 = in.read();
    int b1 = in.read();
    in.reset();
    if ((b0 == 0xFE && b1 == 0xFF) || (b0 == 0xFF && b1 == 0xFE)) {
      load(in, "UTF-16");
    } else {
      super.load(in);
    }
  }

  public synchronized void load(InputStream inStream, String enc) throws IOException {
    load(new InputStreamReader(inStream, enc));
  }
}
