/*
 * Wraps a page buffer decoded through page69.def from data index 19, reading mode and ISNS fields
 * and converting the ISNS address area to and from strings. getIPs sizes entries by an
 * address-family flag and pulls each address through getIP. getAddIPPageData and getDelIPPageData
 * pack one address into a block 9 SetPageData request: the add form sends a full EntryData entry,
 * the delete form sends bare address bytes.
 */
package jalterix.data;

import jalterix.Device;
import jalterix.message.SetPageData;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import tool.Tool;

public class PAGE69 extends EIObject {
    ArrayList Data = new ArrayList();
    /**
     * Cleared and refilled by each getIPs call, and the list itself is returned, so a result from
     * an earlier call changes too.
     */
    ArrayList<String> IPs = new ArrayList<String>();

    public PAGE69(byte[] source, Device device) {
        super(source, 19, "page69.def", device);
    }

    public PAGE69() {
        defFile ="page69.def";
        dataIndex=19;
        initKeys();
    }

    public int getMode() {
        return getIntValue("ModeFlags");
    }

    public int getISNSLength() {
        return getIntValue("ISNSL");
    }

    public int getISNSOffset() {
        return getIntValue("ISNSO");
    }

    public void clearData() {
        Data.clear();
    }

    /**
     * Addresses sit 4 bytes into each entry. For index 2, IPv4 reads 4 bytes at ISNS offset + 20
     * and IPv6 reads 16 bytes at ISNS offset + 44.
     */
    private String getIP(boolean isIPv6, int index) throws UnknownHostException {
        String r;
        if (isIPv6) {
            r = Tool.getIPStringV6Compatible(getByteValue(getISNSOffset() + 4 + index * 20, 16));
        } else {
            r = Tool.getIPStringV6Compatible(getByteValue(getISNSOffset() + 4 + index * 8, 4));
        }
        return r;
    }

    public ArrayList getIPs(boolean unique) throws UnknownHostException {
        // Bit 0 of the byte at ISNS offset + 3 picks the family; EntryData writes 1 there for IPv6
        // and 0 for IPv4.
        boolean isIPv6 = false;
        // 判断是IPV6还是IPV4
        if ((getIntValue(getISNSOffset() + 2 + 1, 1) & 0x1) == 0x01) {
            // IPV6
            isIPv6 = true;
        } else {
            isIPv6 = false;
        }

        // Partial entries are dropped: an ISNS length of 44 in IPv4 mode gives 5 entries.
        int cnt = getISNSLength() / (isIPv6 ? 20 : 8);
        IPs.clear();
        for (int i = 0; i < cnt; i++) {
            // With unique set, repeated addresses are skipped and first-seen order is kept.
            if (!unique || !IPs.contains(getIP(isIPv6, i))) {
                IPs.add(getIP(isIPv6, i));
            }
        }
        return IPs;
    }

    public SetPageData getDelIPPageData(boolean isIPv6,String IP)
	throws UnknownHostException {
	long mask = 0L;
	SetPageData pageData = new SetPageData(6, 9);
	byte[] data;
	if (isIPv6) {
	    data = new byte[16];
	    data = InetAddress.getByName(IP).getAddress();
	    mask |= 1;
	} else {
	    data = new byte[4];
	    data = InetAddress.getByName(IP).getAddress();
	}
	// IPv4 ends with mask 0xFFFFFFFF80000000 and IPv6 with 0xFFFFFFFF80000001.
	mask |= 0xFFFFFFFF80000000L;
	pageData.addDataBlock(9, mask, data);

        return pageData;
    }

    public SetPageData getAddIPPageData(boolean isIPv6,String IP)
	throws UnknownHostException {
	// Mask
	long mask = 0x00000001L;
	SetPageData pageData = new SetPageData(6, 9);
	byte[] data;
	if (isIPv6) {
	    data = new byte[20];
	    data = EntryData(isIPv6, 0, IP);
	} else {
	    data = new byte[8];
	    data = EntryData(isIPv6, 0, IP);
	}
	pageData.addDataBlock(9, mask, data);

        return pageData;
    }

    /**
     * Entry layout is a 2-byte index at 0, type flags at 2, prefix length at 3 and the address
     * from 4. IPv6 writes type 4 and prefix 1 over 20 bytes; IPv4 writes type 1 and prefix 0 over
     * 8 bytes.
     */
    private byte[] EntryData(boolean isIPv6, int LogicalChlNum, String IP)
	throws UnknownHostException {
	byte[] data;
	if (isIPv6) {
	    data = new byte[20];
	    byte[] tmpData = new byte[16];
	    tmpData = InetAddress.getByName(IP).getAddress();

	    Tool.setValue(data, 0, 0, 2); // Index
	    Tool.setValue(data, 4, 2, 1); // TypeFlags (1)as link local address
	    Tool.setValue(data, 1, 3, 1); // Prefix Length IP
	    Tool.setValue(data, tmpData[0], 4, 1); // IP
	    Tool.setValue(data, tmpData[1], 5, 1);
	    Tool.setValue(data, tmpData[2], 6, 1);
	    Tool.setValue(data, tmpData[3], 7, 1);
	    Tool.setValue(data, tmpData[4], 8, 1);
	    Tool.setValue(data, tmpData[5], 9, 1);
	    Tool.setValue(data, tmpData[6], 10, 1);
	    Tool.setValue(data, tmpData[7], 11, 1);
	    Tool.setValue(data, tmpData[8], 12, 1);
	    Tool.setValue(data, tmpData[9], 13, 1);
	    Tool.setValue(data, tmpData[10], 14, 1);
	    Tool.setValue(data, tmpData[11], 15, 1);
	    Tool.setValue(data, tmpData[12], 16, 1);
	    Tool.setValue(data, tmpData[13], 17, 1);
	    Tool.setValue(data, tmpData[14], 18, 1);
	    Tool.setValue(data, tmpData[15], 19, 1);
	} else {
	    data = new byte[8];
	    byte[] tmpData = new byte[4];
	    tmpData = InetAddress.getByName(IP).getAddress();

	    Tool.setValue(data, 0, 0, 2); // Index
	    Tool.setValue(data, 1, 2, 1); // TypeFlags (1)as link local address
	    Tool.setValue(data, 0, 3, 1); // Prefix Length IP
	    Tool.setValue(data, tmpData[0], 4, 1); // IP
	    Tool.setValue(data, tmpData[1], 5, 1);
	    Tool.setValue(data, tmpData[2], 6, 1);
	    Tool.setValue(data, tmpData[3], 7, 1);
	}
        return data;
    }

    public static void main(String[] arg) {
    }
}
