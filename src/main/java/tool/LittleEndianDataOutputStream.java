package tool;

import java.io.ByteArrayOutputStream;

public class LittleEndianDataOutputStream {
  public LittleEndianDataOutputStream(ByteArrayOutputStream byteArrayOutputStream) {
    // GAP: not written yet
  }

  public void write(byte[] bytes) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void write(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void writeByte(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void writeInt(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void writeLong(long l) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void writeShort(int i) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
