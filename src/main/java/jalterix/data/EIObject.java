/*
 * Maps named fields onto a raw byte record. A definition file, loaded as a class resource under
 * def/, lists each field's offset, length and optional set index. initKeys parses that file once
 * per file name into the static dataDef cache, and every later object built with the same file
 * shares the parsed arrays. The typed getters look a key up in keys, take its offset and length
 * from the matching row of values, and pass them with source to Tool's readers; setValueOnSource
 * writes back into the same buffer. Subclasses supply their own definition file and a type code
 * from the constants below.
 */
package jalterix.data;

import jalterix.Agent;
import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;
import jalterix.vds.VdsHostSystem;
import jalterix.vds.VdsSystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;

import tool.Tool;

public class EIObject
{
	/**
	 * Record type codes; the constructors copy one into dataIndex, and nothing in this class reads
	 * it back.
	 */
	public static final int PAGE00 = 1;
	public static final int PAGE18 = 2;
	public static final int PAGE19=18;
	public static final int PAGE110=220;
	public static final int PAGE21 = 3;
	public static final int PAGE24 = 17;
	public static final int PAGE31 = 4;
	public static final int PAGE41 = 5;
	public static final int PAGE51 = 6;
	public static final int PAGE52 = 7;
	public static final int PAGE61 = 8;
	public static final int PAGE62 = 9;
	public static final int PAGE69 = 19;
	public static final int CHANNEL = 10;
	public static final int DISK = 11;
	public static final int LOGICAL_DRIVE_342 = 12;
	public static final int LOGICAL_VOLUME_347 = 13;
	public static final int PERIPHERAL_DEVICE_STATUS = 14;
	public static final int LOGICAL_DRIVE_347 = 15;
	public static final int RS232 = 16;
	public static final int LOGICAL_VOLUME_349=28;
	
	public static final int EXTENDED_LUN_MAP_DESCRIPTOR = 20;
	public static final int HOST_WWN_NAME_LABEL_DESCRIPTOR = 21;
	public static final int VALID_VALUE_LIST = 22;
	public static final int AV_OPTIMIZATION_DESCRIPTOR=23;
	public static final int HOST_SIDE_VALID_VALUE_LIST=24;
	public static final int HOST_LUN_MAP=25;
	public static final int LUN_FILTER=26;
	public static final int WWN=27;
	public static final int CHIP_ATTRIBUTE_LIST=29;
	
	public static final int SCHEDULE_DESCRIPTOR=51;
	public static final int SCHEDULE_DESCRIPTOR_MEDIA_SCAN=52;
	
	public static final int STATISTICS_CACHE=61;
	public static final int STATISTICS_HOST_BLOCK_IO_REQUEST_SECTOR_COUNT=62;
	public static final int STATISTICS_DRIVE_REQUEST_SECTOR_COUNT=63;
	
	public static final int NETWORK_PROTOCAL=81;
	
	
	public static final int VDS_PROVIDER=91;
	public static final int VDS_SUB_SYSTEM=92;
	public static final int VDS_DRIVE=93;
	public static final int VDS_LUN=94;
	public static final int VDS_EXTENT=95;
	public static final int VDS_LUN_PLEX=96;
	public static final int VDS_CONTROLLER=97;
	public static final int VDS_HINT=98;
	public static final int VDS_PACK=99;
	public static final int VDS_DISK=100;
	public static final int VDS_PARTITION=101;
	public static final int VDS_VOLUME=102;
	public static final int VDS_VOLUME_PLEX=103;
	public static final int VDS_DISK_EXTENT=104;
	public static final int VDS_ISCSI_TARGET=105;
	public static final int VDS_ISCSI_PORTAL=106;
	public static final int VDS_ISCSI_PORTAL_GROUP=107;
	public static final int VDS_CONTROLLER_PORT=108;
	public static final int VDS_HBA_PORT=109;
	
	public static final int SNAP_VOL=150;
	public static final int SNAP_PART=151;
	public static final int SNAP_SNAP=152;
	
	public static final int PROXY_ERR_INFO=200;
	public static final int PROXY_CHANNEL=201;
	public static final int PROXY_DISK=202;
	public static final int PROXY_LD=203;
	public static final int PROXY_FAN=204;
	public static final int PROXY_POWER=205;
	public static final int PROXY_TEMPERATURE_SENSOR=206;
	public static final int PROXY_VOLTAGE_SENSOR=207;
	public static final int PROXY_REDUNDANT=208;
	public static final int PROXY_NEW_EVENT=209;
	public static final int PROXY_BBU=210;
	public static final int PROXY_LUN=211;
	public static final int PROXY_CURRENT_EVENT_INDEX=212;
	public static final int PROXY_FIRST_EVENT_INDEX=213;
	public static final int PROXY_FIRST_EVENT_CHANGED_INDEX=214;
	public static final int PROXY_DISK_TOTAL_CAPACITY=215;
	public static final int PROXY_DISK_TOTAL_USED_CAPACITY=216;
	public static final int PROXY_ENCLOSURE_COUNT=217;
	public static final int PROXY_LICENSE_STATUS=218;
	public static final int PROXY_PARTITION=219;
	public static final int PROXY_JOB=220;
	public static final int PROXY_BINARY_APPEND_FILE_ID=221;
	public static final int PROXY_LV=222;
	public static final int PROXY_NETWORK=223;
	
	public static final int DATA_SERVICE_SAS=300;
	public static final int DATA_SERVICE_SAS_MEDIA_EXTENT=301;
	public static final int DATA_SERVICE_BAS=302;
	public static final int DATA_SERVICE_BAT=303;
	public static final int DATA_SERVICE_MOUNT_STATUS_EXTRA_INFORMATION=304;
	public static final int DATA_SERVICE_CONSISTENCY_CHECK_EXTRA_INFORMATION=305;
	public static final int DATA_SERVICE_SMS=306;
	public static final int DATA_SERVICE_SMP=307;
	
	public static final int SAFTE_FRU_ID=400;
	public static final int ISCSI_IQN=410;
	
	public static final int CONFIG_AGENT=500;
	public static final int CONFIG_EMAIL=501;
	public static final int CONFIG_SNMP = 502;
	public static final int CONFIG_RWALL = 503;
	public static final int CONFIG_MSN_NOTIFY = 504;
	
	public static final int EONPATH_LUN=550;
	public static final int EONPATH_MD=551;
	public static final int EONPATH_DEV_STATS=552;
	public static final int EONPATH_MEMBER_DEV_STATS=553;

	/**
	 * Cache of parsed definitions keyed by definition file name and shared by every instance. The
	 * first object for a file parses it and later ones reuse the same keys and values arrays, so
	 * changing those arrays affects every object of that type.
	 */
	static HashMap dataDef = new HashMap();
	public String defFile;
	/**
	 * Raw record bytes that every getter reads and setValueOnSource overwrites in place.
	 */
	public byte[] source;
	public int dataIndex;
	public Device device;
	public VdsSystem vds;
	public VdsHostSystem hostSys;
	public Agent proxyAgent;
	/**
	 * Field names from the definition file, parallel to values: row i of values holds key i's
	 * offset, length and set index, in that order.
	 */
	String[] keys;
	int[][] values;

	/**
	 * Leaves keys and values null, so any key-based getter throws NullPointerException until
	 * defFile is set and initKeys is called.
	 */
	public EIObject()
	{
	}

	/**
	 * Each data constructor stores the buffer and its owner context, then calls initKeys last so
	 * the field table for defFile is ready. The four differ only in which owner field they fill,
	 * and only this one sets device, which refreshData needs.
	 */
	public EIObject(byte[] source, int dataIndex, String defFile,Device device)
	{
		this.source = source;
		this.defFile = defFile;
		this.dataIndex = dataIndex;
		this.device = device;
		
		initKeys();
	}
	
	public EIObject(byte[] source, int dataIndex, String defFile,VdsSystem vds)
	{
		this.source = source;
		this.defFile = defFile;
		this.dataIndex = dataIndex;
		this.vds = vds;
		
		initKeys();
	}
	
	public EIObject(byte[] source, int dataIndex, String defFile,VdsHostSystem hostSys)
	{
		this.source = source;
		this.defFile = defFile;
		this.dataIndex = dataIndex;
		this.hostSys = hostSys;
		
		initKeys();
	}
	
	public EIObject(byte[] source,int dataIndex,String defFile,Agent proxyAgent){
		this.source=source;
		this.dataIndex=dataIndex;
		this.defFile=defFile;
		this.proxyAgent=proxyAgent;
		
		initKeys();
	}
	
	/**
	 * Fills keys and values from the cache or, on the first use of defFile, by parsing the
	 * resource line by line.
	 */
	public void initKeys()
	{
		EIObjectDef def;
		if ((def = (EIObjectDef) dataDef.get(defFile)) != null)
		{
			keys = def.keys;
			values = def.values;
		}
		else
		{
			// Scratch buffers with room for at most 100 field lines; only the first index entries
			// are copied into the final arrays below.
			String[] tempKeys = new String[100];
			int[][] tempValues = new int[100][3];
			try
			{
				// The Class object is looked up once through classForName and kept in
				// eiObjectClass. The relative name def/ resolves against this class's package
				// path.
				BufferedReader in = new BufferedReader(new InputStreamReader((eiObjectClass == null ? (eiObjectClass = classForName("jalterix.data.EIObject")) : eiObjectClass).getResource("def/" + defFile).openStream()));
				String line;
				int sIndex=0 , index = 0;
				// each line: [* setIndex] offset length key
				while ((line = in.readLine()) != null)
				{
					if (line.startsWith("//"))
						continue;
					StreamTokenizer tokens = new StreamTokenizer(new StringReader(line));
					// The star is kept as a single-character token, so a leading star can
					// introduce a set index.
					tokens.ordinaryChar('*');
					int type;
					if ((type = tokens.nextToken()) == StreamTokenizer.TT_EOF)
						continue;
					// Example: the line "* 3 16 4 Status" stores key Status with offset 16, length
					// 4 and set index 3, while "0 2 Flags" stores offset 0, length 2 and set index
					// 0.
					if (type == '*')
					{
						if (tokens.nextToken() == StreamTokenizer.TT_EOF)
							continue;
						sIndex = (int) tokens.nval;
					}
					else
						tokens.pushBack();

					// A line missing its offset, length or key is skipped without storing
					// anything.
					if (tokens.nextToken() == StreamTokenizer.TT_EOF)
						continue;
					int offset = (int) tokens.nval;
					if (tokens.nextToken() == StreamTokenizer.TT_EOF)
						continue;
					int len = (int) tokens.nval;
					if (tokens.nextToken() == StreamTokenizer.TT_EOF)
						continue;
					String key = tokens.sval.trim();

					tempKeys[index] = key;
					tempValues[index][0] = offset;
					tempValues[index][1] = len;
					tempValues[index][2] = sIndex;
					index++;
					// Resetting sIndex makes a star apply only to the line it appears on.
					sIndex=0;
				}
				keys = new String[index];
				values = new int[index][3];
				System.arraycopy(tempKeys, 0, keys, 0, index);
				System.arraycopy(tempValues, 0, values, 0, index);
				dataDef.put(defFile, new EIObjectDef(keys, values));
				in.close();
			}
			catch (IOException e)
			{
				// On an IOException the trace is printed and nothing is cached, so the next object
				// for this file tries the load again.
				e.printStackTrace();
			}
		}
	}

	/**
	 * The shift argument of the two-argument form moves the read by a byte count, so one field
	 * layout can be applied to a repeated record later in source.
	 */
	public int getIntValue(String key)
	{
		return getIntValue(key, 0);
	}
	
	/**
	 * Returns the set index taken from a leading star, or 0 when the line had none.
	 */
	public int getSetIndex(String key)
	{
		return values[getKeyIndex(key)][2];
	}

	/**
	 * An unknown key makes getKeyIndex return -1, and the values lookup then throws
	 * ArrayIndexOutOfBoundsException. Only setValueOnSource checks for this case.
	 */
	public int getIntValue(String key, int shift)
	{
		int rc = 0;
		int index = getKeyIndex(key);
		int offset = values[index][0];
		int len = values[index][1];
		rc = Tool.getInt(source, offset + shift, len);
		return rc;
	}
	
	
	/**
	 * Bypasses the definition and reads len bytes at an absolute offset.
	 */
	public int getIntValue(int offset,int len){
		int rc=0;
		rc=Tool.getInt(source,offset,len);
		return rc;
	}
	
	public long getLongValue(String key){
		return getLongValue(key, 0);
	}
	
	/**
	 * Same lookup as getIntValue but decoded by Tool.getIntInBig; getLongValueInBig likewise uses
	 * Tool.getLongInBig.
	 */
	public int getIntValueInBig(String key, int shift)
	{
		int rc = 0;
		int index = getKeyIndex(key);
		int offset = values[index][0];
		int len = values[index][1];
		rc = Tool.getIntInBig(source, offset + shift, len);
		return rc;
	}

	public long getLongValueInBig(String key, int shift)
	{
		long rc = 0;
		int index = getKeyIndex(key);
		int offset = values[index][0];
		int len = values[index][1];
		rc = Tool.getLongInBig(source, offset + shift, len);
		return rc;
	}
	
	public long getLongValue(String key, int shift)
	{
		long rc = 0;
		int index = getKeyIndex(key);
		int offset = values[index][0];
		int len = values[index][1];
		rc = Tool.getLong(source, offset + shift, len);
		return rc;
	}
	
	
	public byte[] getByteValue(String key)
	{
		return getByteValue(key, 0);
	}

	public byte[] getByteValue(String key, int shift)
	{
		byte[] rc = null;
		int index = getKeyIndex(key);
		int offset = values[index][0];
		int len = values[index][1];
		rc = Tool.getByte(source, offset + shift, len);
		return rc;
	}
	
	
	
	
	public byte[] getByteValue(int offset,int len){
		byte[] rc=new byte[len];
		rc=Tool.getByte(source,offset,len);
		return rc;
	}
	
	
	
	
	public String getStringValue(String key)
	{
		return getStringValue(key, 0);
	}

	/**
	 * The bytes become a String in the platform default charset and keep any padding bytes. The
	 * EonPath classes cut such strings to length themselves.
	 */
	public String getStringValue(String key, int shift)
	{
		String rc = null;
		int index = getKeyIndex(key);
		int offset = values[index][0];
		int len = values[index][1];
		rc = new String(Tool.getByte(source, offset + shift, len));
		return rc;
	}
	
	
	
	
	
	/**
	 * A zero length returns the empty string without reading source.
	 */
	public String getStringValue(int offset,int len){
		if(len==0){
			return "";
		}
		String rc=null;
		rc=new String(Tool.getByte(source,offset,len));
		return rc;
	}
	
	
	

	
	
	/**
	 * type selects the column of values: 0 for offset, 1 for length, 2 for set index. Any other
	 * type throws.
	 */
	public int getKeyValue(String key,int type){
		int index=getKeyIndex(key);
		return values[index][type];
	}
	
	
	/**
	 * Case-insensitive linear search. If a definition repeats a name, the first matching key wins;
	 * -1 means not found.
	 */
	public int getKeyIndex(String key)
	{
		int rc = -1;
		for (int i = 0; i < keys.length; i++)
		{
			if (keys[i].equalsIgnoreCase(key))
			{
				rc = i;
				break;
			}
		}
		return rc;
	}

	/**
	 * Writes value into the field's bytes at its defined offset and length, with no shift. An
	 * unknown key is ignored silently.
	 */
	public void setValueOnSource(String key, int value)
	{
		int key_index = getKeyIndex(key);
		if (key_index == -1)
			return;
		Tool.setValue(source, value, values[key_index][0], values[key_index][1]);
	}

	
	
	public void setValueOnSource(String key, long value)
	{
		int key_index = getKeyIndex(key);
		if (key_index == -1)
			return;
		Tool.setValue(source, value, values[key_index][0], values[key_index][1]);
	}
	
	
	public void setDevice(Device dev)
	{
		this.device = dev;
	}

	

	/**
	 * Delegates to the owning Device, so the Device constructor or setDevice must have run first;
	 * with device null this throws NullPointerException.
	 */
	public EIObject refreshData() throws AgentException, EIException
	{
			return device.refreshEIObjectData(this);
	}
	
	/**
	 * Returns null unless a subclass overrides it.
	 */
	public Vector toTableVector(){
		return null;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so initKeys
	 * needs no extra catch for it.
	 */
	static Class classForName(String className)
	 {
		 try
		 {
		  return Class.forName(className);
		 }
		 catch (ClassNotFoundException e)
		 {
		  throw new NoClassDefFoundError(e.getMessage());
		 }
		}
	/**
	 * Filled lazily by initKeys with this class's Class object.
	 */
	static Class eiObjectClass;
}
