package jalterix.message;

import java.util.ArrayList;

import tool.Tool;

/**
 * Request body that writes fields of one controller configuration page.
 * <p>
 * A block names a field by the setIndex of the page's def file ("* setIndex" column) and carries
 * either a value with a mask (mask 0 = the whole field, otherwise only the bits of the mask change)
 * or raw bytes whose mask tells the controller what to do with them (e.g. add/delete an entry).
 * <p>
 * getBytes() layout, little-endian:
 * <pre>
 *  0  2  page
 *  2  2  subpage
 *  4  4  number of blocks
 *  then per block:
 *  0  4  setIndex
 *  4  4  type: TYPE_VALUE or TYPE_BYTES
 *  8  8  mask
 * 16  4  data length n (8 for TYPE_VALUE)
 * 20  n  data (TYPE_VALUE: the value as an 8-byte little-endian long)
 * </pre>
 */
public class SetPageData {
  public static final int TYPE_VALUE = 0;
  public static final int TYPE_BYTES = 1;
  public static final int HEADLEN = 8;
  public static final int BLOCK_HEADLEN = 20;

  int page;
  int subPage;
  ArrayList blocks = new ArrayList();

  public SetPageData(int page, int subPage) {
    setPageNumber(page, subPage);
  }

  public void setPageNumber(int page, int subPage) {
    this.page = page;
    this.subPage = subPage;
  }

  public void clearPageData() {
    blocks.clear();
  }

  public void addDataBlock(int setIndex, long mask, long value) {
    byte[] data = new byte[8];
    Tool.setValue(data, value, 0, 8);
    blocks.add(new Block(setIndex, TYPE_VALUE, mask, data));
  }

  public void addDataBlock(int setIndex, long mask, byte[] data) {
    blocks.add(new Block(setIndex, TYPE_BYTES, mask, data));
  }

  /**
   * @return the request body, laid out as in the class comment
   */
  public byte[] getBytes() {
    int size = HEADLEN;
    for (int i = 0; i < blocks.size(); i++) {
      size += BLOCK_HEADLEN + ((Block) blocks.get(i)).data.length;
    }
    byte[] buf = new byte[size];
    Tool.setValue(buf, page, 0, 2);
    Tool.setValue(buf, subPage, 2, 2);
    Tool.setValue(buf, blocks.size(), 4, 4);
    int offset = HEADLEN;
    for (int i = 0; i < blocks.size(); i++) {
      Block block = (Block) blocks.get(i);
      Tool.setValue(buf, block.setIndex, offset, 4);
      Tool.setValue(buf, block.type, offset + 4, 4);
      Tool.setValue(buf, block.mask, offset + 8, 8);
      Tool.setValue(buf, block.data.length, offset + 16, 4);
      Tool.setValue(buf, block.data, offset + BLOCK_HEADLEN, block.data.length);
      offset += BLOCK_HEADLEN + block.data.length;
    }
    return buf;
  }

  class Block {
    int setIndex;
    int type;
    long mask;
    byte[] data;

    Block(int setIndex, int type, long mask, byte[] data) {
      this.setIndex = setIndex;
      this.type = type;
      this.mask = mask;
      this.data = data;
    }
  }
}
