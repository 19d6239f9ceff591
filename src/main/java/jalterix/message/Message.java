package jalterix.message;

import tool.Tool;

/**
 * One packet received from the agent: a 44-byte little-endian header and the payload
 */
public class Message {
    public static final int HEADLEN = 44;

    byte[] source;

    /**
     * @param source the whole packet, header included
     */
    public Message(byte[] source) {
        this.source = source;
    }

    /**
     * @return function code (jalterix.Code)
     */
    public int getFunctionCode() {
        return Tool.getInt(source, 4, 4);
    }

    /**
     * @return return code, Code.ok (350) on success
     */
    public int getReturnCode() {
        return Tool.getInt(source, 16, 4);
    }

    public int getControllerUID() {
        return Tool.getInt(source, 24, 4);
    }

    /**
     * @return the payload, without the header
     */
    public byte[] getData() {
        return Tool.getByte(source, HEADLEN, Tool.getInt(source, 20, 4));
    }
}
