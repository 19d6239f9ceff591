package tool;

import java.io.ByteArrayOutputStream;

/**
 * Writes values low byte first into a byte array stream, as the packets of the host agent carry them.
 */
public class LittleEndianDataOutputStream {
  ByteArrayOutputStream out;

  public LittleEndianDataOutputStream(ByteArrayOutputStream byteArrayOutputStream) {
    out = byteArrayOutputStream;
  }

  public void write(byte[] bytes) {
    out.write(bytes, 0, bytes.length);
  }

  public void write(int b) {
    out.write(b);
  }

  public void writeByte(int b) {
    out.write(b);
  }

  public void writeInt(int value) {
    writeValue(value, 4);
  }

  public void writeLong(long value) {
    writeValue(value, 8);
  }

  public void writeShort(int value) {
    writeValue(value, 2);
  }

  void writeValue(long value, int size) {
    byte[] bytes = new byte[size];
    Tool.setValue(bytes, value, 0, size);
    write(bytes);
  }
}
