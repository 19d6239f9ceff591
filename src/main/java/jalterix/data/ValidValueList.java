package jalterix.data;

import jalterix.Device;

/**
 * The values a page field may take
 */
public class ValidValueList extends EIObject {

	public ValidValueList(byte[] source,Device device) {
		super(source, VALID_VALUE_LIST, "validValueList.def",device);
	}

	public int getBaseIndex(){
		return getIntValue("BaseIndex");
	}

	public int getDefaultValue(){
		return getIntValue("DefaultValue");
	}

	public int getNumberOfValue(){
		return getIntValue("NumberOfValue");
	}

	public int[] getValueList(){
		int[] rc = new int[getNumberOfValue()];
		int offset = getKeyValue("ValueList", 0);
		for (int i = 0; i < rc.length; i++)
			rc[i] = getIntValue(offset + i * 4, 4);
		return rc;
	}
}
