/*
 * Reads a FRU identification record laid out by SafteFruId.def at data index 400, returning raw
 * numbers and formatted strings. Cell fields come from def-file keys. Serial number, part number
 * and manufacturing date are read at fixed offsets from IFTDataOffset, taking 8 bytes, then 20,
 * then 8.
 */
package jalterix.data;

import jalterix.Device;

import tool.Tool;

public class SafteFruId extends EIObject {

    public SafteFruId(byte[] source, Device device) {
        super(source, 400, "SafteFruId.def", device);
    }

    public SafteFruId() {
        defFile = "SafteFruId.def";
        dataIndex = 400;
        initKeys();
    }

    public int getVendorVersion() {
        int ver = this.getIntValue("VendorVersion");
        return ver;
    }

    public int getIFTVersion() {
        int ver = this.getIntValue("IFTVersion");
        return ver;
    }

    public int getChecksum() {
        return getIntValue("Checksum");
    }

    public int getIFTDataOffset() {
        return getIntValue("IFTDataOffset");
    }

    public int getCapacity() {
        return getIntValue("Capacity");
    }

    public String getCapacityString() {
        return "OX" + Integer.toHexString(getIntValue("Capacity")).toUpperCase();
    }

    // 供应商缩写
    public String getCellSource() {
        String rc = null;
        // The loop stops at the first zero read or at the field length, and temp keeps the last
        // step count reached. The string value is cut to that many characters, so a zero on the
        // first read gives an empty string.
        int index = this.getKeyIndex("CellSource"), offset = values[index][0], len = values[index][1];
        int temp = 0;
        for (int i = 1; i <= len && Tool.getInt(source, offset++, i) != 0; i++) {
            temp = i;
        }
        rc = String.valueOf(getStringValue("CellSource")).substring(0, temp);
        return rc;
    }

    // 模块拆分单节电池数量
    public String getCellQty() {
        return Integer.toHexString(getIntValue("CellQty")).toUpperCase();
    }

    // 生产日期
    public String getCellMfgDate() {
        String rc = null;
        int index = this.getKeyIndex("CellMfgDate"), offset = values[index][0], len = values[index][1];
        rc = String.valueOf(getStringValue("CellMfgDate")).substring(0, len);
        // The raw text holds month, day, then a four-digit year, and is reordered as YYYY-MM-DD.
        String YYYY = rc.substring(4, 8), MM = rc.substring(0, 2), DD = rc.substring(2, 4);
        return YYYY + "-" + MM + "-" + DD;
    }

    // SN
    public String getSNString() {
        String sn = Long.toHexString(getSN()).toUpperCase();
        if (sn.length() < 16) {
            // Left-pads to 16 hex digits: "1A2B" plus sixteen leading zeros is 20 characters, and
            // substring(4, 20) keeps 0000000000001A2B.
            sn = "0000000000000000".concat(sn).substring(sn.length(), 16 + sn.length());
        }
        // 补足16位
        return "0X" + sn;
    }

    public long getSN() {
        long rc = 0;
        int len = 8; // 8个字节
        rc = Tool.getLong(source, getIFTDataOffset(), len);
        return rc;
    }

    public String getPartNumberString() {
        int temp = 0;
        int len = 20, offset = getIFTDataOffset() + 8;
        for (int i = 1; i <= len && Tool.getInt(source, offset++, i) != 0; i++) {
            temp = i;
        }
        String pn = new String(Tool.getByte(source, getIFTDataOffset() + 8, temp));
        return pn;
    }

    public String getMfgDate() {
        // Applies the same MMDDYYYY reordering as getCellMfgDate to the 8 bytes after the part
        // number.
        String rc = new String(Tool.getByte(source, getIFTDataOffset() + 8 + 20, 8));
        String YYYY = rc.substring(4, 8), MM = rc.substring(0, 2), DD = rc.substring(2, 4);
        return YYYY + "-" + MM + "-" + DD;
    }

}
