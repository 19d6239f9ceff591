package tool;

import java.io.FileInputStream;
import java.io.InputStream;

public class UnicodeProperties {
  public void clear() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getProperty(String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public String getProperty(String str, String str2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void load(FileInputStream fileInputStream) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void load(FileInputStream fileInputStream, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void load(InputStream inputStream) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void load(InputStream inputStream, String str) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
