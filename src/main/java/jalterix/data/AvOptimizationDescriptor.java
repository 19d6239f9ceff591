package jalterix.data;

import jalterix.Device;

import java.util.HashMap;

/**
 * The AV optimization options: entries of 32 bytes, an index then its description
 */
public class AvOptimizationDescriptor extends EIObject {

	public AvOptimizationDescriptor(byte[] source,Device device) {
		super(source, AV_OPTIMIZATION_DESCRIPTOR, "avOptimization.def",device);
	}

	public int[] getOpIdx(){
		int[] rc = new int[getIntValue("NumberOfOption")];
		int offset = getKeyValue("OptionTable", 0);
		for (int i = 0; i < rc.length; i++)
			rc[i] = getIntValue(offset + i * 32, 1);
		return rc;
	}

	public String[] getValueList(){
		String[] rc = new String[getIntValue("NumberOfOption")];
		int offset = getKeyValue("OptionTable", 0);
		for (int i = 0; i < rc.length; i++)
			rc[i] = getStringValue(offset + i * 32 + 1, 31).trim();
		return rc;
	}

	public HashMap getAvOpMap(){
		HashMap rc = new HashMap();
		int[] idx = getOpIdx();
		String[] desc = getValueList();
		for (int i = 0; i < idx.length; i++)
			rc.put(new Integer(idx[i]), desc[i]);
		return rc;
	}
}
