package jalterix.data;

import jalterix.Device;

import java.util.HashMap;

import tool.Tool;

/**
 * The values a host-side field may take; entries of 8 bytes: a value,
 * or 2 bytes each of cylinder, head and sector
 */
public class HostSideValidValueList extends EIObject {

	public HostSideValidValueList(byte[] source,Device device) {
		super(source, HOST_SIDE_VALID_VALUE_LIST, "hostSideValidValueList.def",device);
	}

	public int getBaseIndex(){
		return getIntValue("BaseIndex");
	}

	public int getDefaultIndex(){
		return getIntValue("DefaultIndex");
	}

	public int getDefaultValue(){
		return getIntValue("DefaultValue");
	}

	public String getDefaultValueString(){
		return "0X" + Integer.toHexString(getDefaultValue()).toUpperCase();
	}

	public int[] getValueList(){
		int[] rc = new int[getIntValue("NumberOfValue")];
		int offset = getKeyValue("ValueList", 0);
		for (int i = 0; i < rc.length; i++)
			rc[i] = getIntValue(offset + i * 8, 4);
		return rc;
	}

	/**
	 * @return the values as peripheral device types, e.g. 0X1F
	 */
	public String[] getTypeValueList(){
		int[] values = getValueList();
		String[] rc = new String[values.length];
		for (int i = 0; i < rc.length; i++)
			rc[i] = "0X" + Integer.toHexString(values[i]).toUpperCase();
		return rc;
	}

	public long[] getcylinderValueList(){
		long[] rc = new long[getIntValue("NumberOfValue")];
		int offset = getKeyValue("ValueList", 0);
		for (int i = 0; i < rc.length; i++)
			rc[i] = Tool.getLong(source, offset + i * 8, 8);
		return rc;
	}

	/**
	 * @return for item i+1 of the list (item 0 is the default) its {cylinder, head, sector}
	 */
	public HashMap getvalueCountMap(){
		HashMap rc = new HashMap();
		long[] values = getcylinderValueList();
		for (int i = 0; i < values.length; i++)
			rc.put(new Integer(i + 1), new String[] {String.valueOf(values[i] & 0xFFFF),
				String.valueOf((values[i] >> 16) & 0xFFFF), String.valueOf((values[i] >> 32) & 0xFFFF)});
		return rc;
	}
}
