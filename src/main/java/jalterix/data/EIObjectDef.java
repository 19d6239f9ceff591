package jalterix.data;

/**
 * Keys and their [offset, length, setIndex] read from one def file, kept once per record type
 */
public class EIObjectDef {
	public String[] keys;
	public int[][] values;

	public EIObjectDef(String[] keys, int[][] values) {
		this.keys = keys;
		this.values = values;
	}
}
