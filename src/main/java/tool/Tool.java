package tool;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Byte-order helpers, hex formatting, IPv4 string conversion and log4j wrappers.
 */
public class Tool {
	static Logger log;
	static{
		// Reads watch_log.properties from the working directory. A failure is only printed, and
		// the logger is obtained either way.
		try{
			PropertyConfigurator.configure("watch_log.properties");
		}catch(Exception e){
			e.printStackTrace();
		}
		log = Logger.getLogger("watch_log");
	}
	/**
	 * compare two bytes array
	 * @param r1 source one
	 * @param r2 source two
	 * @return index of the first different byte, -1 if equal, -2 if lengths differ
	 */
	public static int compareData(byte[] r1, byte[] r2) {
		// Length is checked first, so unequal arrays are never compared byte by byte.
		if (r1.length != r2.length) {
			System.err.println("len1:" + r1.length + ",len2:" + r2.length);
			return -2;
		}
		for (int i = 0; i < r1.length; i++)
			if ((r1[i] ^ r2[i]) != 0)
				return i;
		return -1;
	}

	/**
	 * get data from byte array by intel order
	 * @param b source byte array
	 * @param offset start offset
	 * @param len data length
	 * @return result data
	 */
	public static int getInt(byte[] b, int offset, int len) {
		// Little-endian: {0x34, 0x12} with offset 0 and len 2 gives 0x1234. Only 4 bytes count
		// when len is larger, and a 4-byte value with the top bit set comes out negative. A null
		// array or a range past the end returns 0.
		int v = 0;
		if (b == null)
			v = 0;
		else if (b.length < len || b.length < offset + len)
			v = 0;
		else {
			int i = 0;

			for (i = 0; i < 4 && i < len; i++)
				v = v | ((b[offset + i] & 0xFF) << (8 * i));
		}
		return v;

	}
	/**
	 * Reverses input[offset, offset+length) in place and returns the same array, or null when the
	 * range runs past the end. Length 4 swaps bytes 0 and 3, then 1 and 2; an odd length leaves
	 * the middle byte alone.
	 */
	public static byte[] offsetbytereverse(byte[] input,int offset,int length){
		if((offset+length)>input.length)
			return null;
		// i-1 is the left index and offset+length-(i-offset) the matching right one.
		for(int i=offset+1;i<=offset+length/2;i++){
			byte temp=input[offset+length-(i-offset)];
			input[offset+length-(i-offset)]=input[i-1];			
			input[i-1]=temp;
		}
		return input;
	}
	/**
	 * Two bytes, low first, read as unsigned: {0x34, 0x12} gives 4660. There is no bounds check.
	 */
	public static int getShort(byte[] array, int offset) {
	       
        int result = array[offset + 1] & 0xFF;
        result <<= 8;
        result |= array[offset] & 0xFF;
        return result;
	}
	/**
	 * get Data from byte array in motorola order
	 * @param b
	 * @param offset
	 * @param len
	 * @return
	 */
	public static int getIntInBig(byte[] b, int offset, int len) {
		// Big-endian: {0x12, 0x34} gives 0x1234. Same 4-byte limit and zero result as getInt.
		int v = 0;
		if (b == null)
			v = 0;
		else if (b.length < len || b.length < offset + len)
			v = 0;
		else {
			int i = 0;
			for (i = 0; i < 4 && i < len; i++)
				v = (v << 8) | (b[offset + i] & 0xFF);
		}
		return v;

	}
	/**
	 * get Data from byte array in intel as long
	 * 
	 * @param b
	 *            source byte array
	 * @param offset
	 *            start offset
	 * @param len
	 *            data length
	 * @return result
	 */
	public static long getLong(byte[] b, int offset, int len) {
		// Little-endian up to 8 bytes. The cast to long before shifting keeps bytes 4 to 7, which
		// an int shift would wrap onto the low bits.
		long v = 0;
		if (b == null)
			v = 0;
		else if (b.length < len || b.length < offset + len)
			v = 0;
		else {
			int i = 0;
			for (i = 0; i < 8 && i < len; i++)
				v = v | (((long) (b[offset + i] & 0xFF)) << (8 * i));
		}
		return v;

	}
	 /**
     * get Data from byte array in motorola
     * @param b
     *            source byte array
     * @param offset
     *            start offset
     * @param len
     *            data length
     * @return result
	 */
	public static long getLongInBig(byte[] b, int offset, int len) {
		// Big-endian up to 8 bytes, with the same zero result on a bad range.
		long v = 0;
		if (b == null)
			v = 0;
		else if (b.length < len || b.length < offset + len)
			v = 0;
		else {
			int i = 0;
			for (i = 0; i < 8 && i < len; i++)
				v = (v << 8) | (b[offset + i] & 0xFF);
		}
		return v;

	}
	/**
	 * Throws when offset+len runs past b; there is no zero fallback here.
	 */
	public static byte[] getByte(byte[] b, int offset, int len) {
		byte[] rc = new byte[len];
		System.arraycopy(b, offset, rc, 0, len);
		return rc;
	}

	/**
     * set data to byte array in intel order
     * @param buf
     *            dest byte array
     * @param value
     *            data
     * @param offset
     *            start offset
     * @param len
     *            data length
	 */
	public static void setValue(byte[] buf, int value, int offset, int len) {
		// Writes len bytes little-endian: 0x1234 with len 2 stores {0x34, 0x12}. The shift keeps
		// the sign, so bytes beyond the fourth are 0xFF for negative values and 0 otherwise.
		for (int i = 0; i < len; i++) {
			buf[offset + i] = (byte) (value & 0xFF);
			value >>= 8;
		}
	}

	/**
     * set data to byte array in intel
     * @param buf
     *            dest byte array
     * @param value
     *            data
     * @param offset
     *            start offset
     * @param len
     *            data length
	 */
	public static void setValue(byte[] buf, long value, int offset, int len) {
		for (int i = 0; i < len; i++) {
			buf[offset + i] = (byte) (value & 0xFF);
			value >>= 8;
		}
	}

	/**
     * copy data to byte array
     * @param buf
     *            dest byte array
     * @param value
     *            data
     * @param offset
     *            start offset
     * @param len
     *            data length
	 */
	public static void setValue(byte[] buf, byte[] value, int offset, int len) {
		// Sizes are printed and the exception rethrown, so the caller still sees the failure.
		try {
			System.arraycopy(value, 0, buf, offset, len);
		} catch (ArrayIndexOutOfBoundsException e) {
			System.err.println("buf:" + buf.length + " value:" + value.length
					+ " offset:" + offset + " len:" + len);
			throw e;
		}
	}

	/**
     * get hex String From Bytes Array
     * @param b
     *            source byte array
     * @return result String
	 */
	public static String getBytesString(byte[] b) {
		// Bytes are walked backwards low nibble first, then the string is reversed. The result
		// lists bytes in order with the high nibble first: {0x0A, 0x1B} gives "0A1B".
		if (b == null)
			return "null";

		StringBuffer sb = new StringBuffer();

		for (int i = b.length - 1; i >= 0; i--) {
			sb.append(Integer.toHexString(b[i] & 0x0F));
			sb.append(Integer.toHexString((b[i] & 0xF0) >> 4));
		}
		sb.reverse();
		return sb.toString().toUpperCase();
	}
	
	/**
     * get Hex String From Bytes Array
     * 
     * @param b
     *            source byte array
     * @return result String
	 */
	public static String getHexBytesString(byte[] b) {

		// Same output as getBytesString, but a null array throws instead of giving "null".
		StringBuffer sb = new StringBuffer();

		for (int i = b.length - 1; i >= 0; i--) {
			sb.append(Integer.toHexString(b[i] & 0x0F));
			sb.append(Integer.toHexString((b[i] & 0xF0) >> 4));
		}
		sb.reverse();
		return sb.toString().toUpperCase();
	}
	/**
     * get Hex String From Bytes Array
     * 
     * @param b
     *            source byte array
     * @param offset
     *            offset
     * @param len
     *            get data length
     * @return result String
	 */
	public static String getHexBytesString(byte[] b, int offset, int len) {

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < len; i++) {
			sb.append(Integer.toHexString((b[offset + i] & 0xF0) >> 4));
			sb.append(Integer.toHexString(b[offset + i] & 0x0F));
		}
		return sb.toString().toUpperCase();
	}

	   /**
     * get Hex String From Bytes Array in little
     * 
     * @param b
     *            source byte array
     * @param offset
     *            offset
     * @param len
     *            get data length
     * @return result String
	 */
	public static String getHexBytesStringInLittle(byte[] b, int offset, int len) {
		if (len == 0)
			return "";
		StringBuffer sb = new StringBuffer();

		// Last byte first: {0x34, 0x12} gives "1234".
		for (int i = len - 1; i >= 0; i--) {
			sb.append(Integer.toHexString((b[offset + i] & 0xF0) >> 4));
			sb.append(Integer.toHexString(b[offset + i] & 0x0F));
		}
		return sb.toString().toUpperCase();
	}

	 /**
     * print hex data of bytes array
     * 
     * @param b
     *            source
     */
	
	public static void printHexBytes(byte[] b) {
		printHexBytes(b, "");
	}

	   /**
     * print hex data of bytes array
     * 
     * @param b
     *            source
     * @param description
     *            print head
     */
	public static void printHexBytes(byte[] b, String description) {

		StringBuffer sb = new StringBuffer();
	
		// After the reverse, separators added after byte i appear before it. A space precedes
		// every 16th byte and CR LF every 32nd, so output opens with a line break and shows 32
		// bytes per line in two halves.
		for (int i = b.length - 1; i >= 0; i--) {
			sb.append(Integer.toHexString(b[i] & 0x0F));
			sb.append(Integer.toHexString((b[i] & 0xF0) >> 4));
			if (i % 16 == 0)
				sb.append(' ');
			if (i % 32 == 0)
				sb.append("\n\r");
		}
		sb.reverse();
		log.debug(description + " " + sb.toString().toUpperCase());
	}
	
	/**
     * print hex data of bytes array
     * 
     * @param b
     *            source
     * @param description
     *            print head
     */
	public static void printHexBytes_trace(byte[] b, String description) {

		StringBuffer sb = new StringBuffer();

		for (int i = b.length - 1; i >= 0; i--) {
			sb.append(Integer.toHexString(b[i] & 0x0F));
			sb.append(Integer.toHexString((b[i] & 0xF0) >> 4));
			if (i % 16 == 0)
				sb.append(' ');
			if (i % 32 == 0)
				sb.append("\n\r");
		}
		sb.reverse();
		log.trace(description + " " + sb.toString().toUpperCase());
		
		
	}
	
	public static void printDebugMsg(Object msg){
		log.debug(msg);
	}
	
	public static void printDebugMsg(Object msg ,Throwable e){
		log.debug(msg,e);
	}
	
	public static void printInfoMsg(Object msg){
		log.info(msg);
	}
	
	public static void printInfoMsg(Object msg ,Throwable e){
		log.info(msg,e);
	}
	
	public static void printWarnMsg(Object msg){
		log.warn(msg);
	}
	
	public static void printWarnMsg(Object msg ,Throwable e){
		log.warn(msg,e);
	}
	

    /**
     * print hex data of bytes array
     * 
     * @param b
     *            source
     * @param length
     *            data size
     */
	public static void printHexBytes(byte[] b, int length) {

		StringBuffer sb = new StringBuffer();

		// Covers only the first length bytes. Every byte gets a leading space and a newline starts
		// each group of 16; output goes to stderr, not the log.
		for (int i = length - 1; i >= 0; i--) {
			sb.append(Integer.toHexString(b[i] & 0x0F));
			sb.append(Integer.toHexString((b[i] & 0xF0) >> 4));
			sb.append(' ');
			if (i % 16 == 0)
				sb.append('\n');
		}
		sb.reverse();
		System.err.println(sb.toString().toUpperCase());
	}

	/**
     * shift source array
     * @param source
     *            source
     * @param shift
     *            shift bytes
	 */
    public static byte[] shiftByte(byte[] source,int shift){
        // Copies everything after the first shift bytes; a shift above the length throws.
        byte rc[]=new byte[source.length-shift];
        System.arraycopy(source,shift,rc,0,rc.length);
        return rc;
    }
	
    /**
     * get ip byte form ip string
     * @param ip ip string
     * @return ipByte
     */
	public static byte[] getIpByte(String ip){
		// Needs exactly three dots, and a trailing fourth dot gives null. A fourth dot followed by
		// more characters throws, and an empty or non-numeric part makes parseInt throw.
		byte[] ipByte = new byte[4];
		String[] ipStr = {"","","",""};
		int count =0;
		for(int i=0;i<ip.length();i++){
			if(ip.charAt(i) != '.'){
				ipStr[count] = ipStr[count] + ip.charAt(i);				
			}
			else{
				count++;
			}
		}
		if(count != 3)
			return null;
		for(int i=0;i<4;i++){
			int ipInt = Integer.parseInt(ipStr[i]);
			// Both branches keep the low 8 bits, so 200 is stored as -56 and 10 as 10; numbers
			// above 255 are not rejected.
			if(ipInt > 127)
				ipByte[i] = (byte) ipInt ;
			else
				ipByte[i] =  (byte)(ipInt - 256);
		}
		return ipByte;
	}
	
	   /**
     * get ip String form ip bytes
     * @param data ip byte
     * @return ip String
     */
	public static String getIPStringV6Compatible (byte[] data) throws UnknownHostException{
		// With no host name set, toString gives "/" plus the literal. The first character is
		// dropped unless it is a digit.
		String r = InetAddress.getByAddress(data).toString();
		if (r.charAt(0) < '0' || r.charAt(0) > '9')
			r = r.substring(1);
		return r;
	}
	
	public static String getIPString (byte[] data,int offset){
		String rc = null;
		StringBuffer buf = new StringBuffer();
		// Returns null, not an exception, when fewer than 4 bytes follow offset.
		if(data.length - offset >=4){
			for(int i =0 ;i<4 ;i++ ){
				if(i !=3)
					buf.append((data[i+offset] & 0xff ) + ".");
				else
					buf.append(data[i+offset] & 0xff);
			}
			rc = buf.toString();
		}
		return rc;
	}

    public static String getIPInHex(String IP){
         StringBuffer hex = new StringBuffer();
         String tmpHex="";
         int s =0;
         hex.setLength(0);
         for (int i=0;(i<IP.length());i=s + 1){
            s=IP.indexOf('.',i);
            if (s==-1){
               tmpHex=Integer.toHexString(Integer.valueOf(IP.substring(i,IP.length())));
            }else{
               tmpHex=Integer.toHexString(Integer.valueOf(IP.substring(i,s)));                                                             
            }                                                                                                                                               
            hex.insert(0,tmpHex);    
            if (tmpHex.length()==1){
               hex.insert(0,"0");
            }
            if (s==-1){
               break;
            }
         }
       return hex.toString();
    }
    
	/**
	 * Returns a new array and leaves source untouched, unlike offsetbytereverse.
	 */
	public static byte[] reverse(byte[] source){
		byte[] rc = new byte[source.length];
		for(int i =0;i<rc.length;i++){
			rc[i]=source[rc.length-i-1];
		}
		return rc;
	}
	
	/**
     * get bit value
     * @param startbit start bit
     * @param endbit   end bit
     * @return bit value
     */
	
	public static int getBitValue(int val,int startbit,int endbit){		
		// Returns bits startbit through endbit inclusive, moved down to bit 0: val 0xB4, 2, 4
		// gives 5. When endbit is not above startbit, one bit is returned.
		int nv=val>>startbit;
		int b=1;
		int mask=1;
		for(int i=1;i<=endbit-startbit && i<32;i++){
			mask|=b<<i;
		}
		return nv&mask;
	}
	/**
     * @param tz timezone in quarter hours
     * @return e.g. GMT+08:00
     */	
	public static String getTimeZoneString(int tz){
		// tz counts quarter hours: 34 gives "GMT+08:30" and -22 gives "GMT-05:30".
		String timeZone;
		if(tz<0){
			timeZone="-";
			tz*=-1;
		}else{
			timeZone="+";
		}
		timeZone=timeZone+(tz/4<10?"0":"") + Integer.toString(tz/4) + ":" +(tz%4==0?"00":Integer.toString(tz%4*15));		
		return "GMT"+timeZone;
	}
	
	public static boolean isIPAddressValid(String IP){
		// find() accepts a dotted quad anywhere in the text, so surrounding characters still pass.
		Pattern pattern=Pattern.compile("\\b(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b");	
		Matcher matcher=pattern.matcher(IP);		
		boolean matchFound=matcher.find();		
		return matchFound;		
	}
	public static String stripInvalidCharacters(String in )
	{	    
      
      StringBuffer out = new StringBuffer();
     
      // Null and empty both give "".
      if(in==null || "".equals(in)) return "";
   
      for (int i =0; i < in.length(); i++)
   	     {
         char current = in.charAt(i); //NOTE: No IndexOutOfBoundsException caught here; it should not happen.
         // A char never exceeds 0xFFFF, so the last range cannot match. Surrogate halves fit no
         // range, so characters beyond U+FFFF are removed, as are controls other than tab, LF and
         // CR, and U+FFFE and U+FFFF.
         if ((current == 0x9) ||
            (current == 0xA) ||
            (current == 0xD) ||
            ((current >= 0x20) && (current <= 0xD7FF)) ||
            ((current >= 0xE000) && (current <= 0xFFFD)) ||
            ((current >= 0x10000) && (current <= 0x10FFFF)))
            out.append(current);
   	     }
   	return out.toString();
   	   
	}
}
