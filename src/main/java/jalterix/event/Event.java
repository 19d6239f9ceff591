/*
 * Decodes one raw controller event record into header fields, a message and table rows. Each
 * constructor clones the bytes and reads the event type from byte 24. For the extended type 0x7F
 * it also reads a relative offset and rereads the type there, and that offset then shifts every
 * LD_, Drive_, Host_, Controller_ and Gene_ accessor. Header values are copied into evtTime, and
 * the message comes from EvtMsgCompose of the Agent's handler or of one passed in; if composing
 * fails, the message is left empty. The Vector methods build table rows, and appendEvtString
 * rewrites the message stored inside an extended record.
 */
package jalterix.event;

import jalterix.Agent;
import jalterix.data.EIObject;

import java.text.SimpleDateFormat;
import java.util.Vector;

import tool.Tool;

public class Event extends EIObject{
	public static final int 	CONTROLLER_EVENT 		= 0x01;
	public static final int 	DRIVE_EVENT 			= 0x11;
	public static final int		CHANNEL_EVENT			= 0x12;
	public static final int 	LOGICAL_DRIVE_EVENT 	= 0x21;
	public static final int 	SYSTEM_EVENT 			= 0x3F;

	/**
	 * Length of the header; the event body, its type byte and all body accessors are counted from
	 * this point.
	 */
	public static final int 	HEADLEN 				= 24;

	Agent agent;
	/**
	 * Internal copy of the record. getEventSource hands out a clone, but getSourceByte returns
	 * this array itself, and appendEvtString writes into it.
	 */
	byte[] source;

	public boolean newMark = false;

	public int evtType;
	public long index;
	public String evtString;
	public EventTime evtTime = new EventTime();
	/**
	 * Zero unless the type byte is 0x7F, in which case it holds the value read at byte 30 and
	 * every body field moves by that amount; for example, offset 8 makes LD_getLDId read at 0x24
	 * instead of 0x1C.
	 */
	int offset = 0;
	public Object target = null;

	public Event(byte[] src,Agent agent,long index)
	{
		this.index = index;
		this.agent = agent;
		// The caller's array is cloned, so later changes to it do not alter this event.
		this.source = (byte[])src.clone();
		evtType = Tool.getInt(src, HEADLEN, 1);
		// Type 0x7F marks an extended record, where the real type sits offset bytes past the
		// header.
		if(evtType==0x7F)
		{
			offset = Tool.getInt(src,HEADLEN+6, 2);
			evtType = Tool.getInt(src, HEADLEN+offset, 1);
		}
		// parseHead needs the agent set just above, because it reads the device UID, the IP and
		// the message composer from it.
		parseHead();
	}

	public byte[] getEventSource()
	{
		return (byte[])source.clone();
	}

	protected Event(byte[] src,EventHandler evtParsing,long index)
	{
		this.index = index;
		this.source = (byte[])src.clone();
		evtType = Tool.getInt(src, HEADLEN, 1);
		if(evtType==0x7F)
		{
			offset = Tool.getInt(src,HEADLEN+6, 2);
			evtType = Tool.getInt(src, HEADLEN+offset, 1);
		}
		
		// Reads the same header layout as parseHead but takes nothing from an agent, so serial and
		// ip in evtTime are not set here.
		evtTime.state = Tool.getInt(src,0,1);
		evtTime.severity = Tool.getInt(src,1,1);
		evtTime.proMaj = Tool.getInt(src,2,1);
		evtTime.proMin = Tool.getInt(src,3,1);
		evtTime.controllerIndex = Tool.getLong(src,4,4);
		evtTime.source = Tool.getInt(src,12,2);
		evtTime.year = Tool.getInt(src,16,2);
		evtTime.month = Tool.getInt(src,18,1);
		evtTime.day = Tool.getInt(src,19,1);
		evtTime.hour = Tool.getInt(src,20,1);
		evtTime.minute = Tool.getInt(src,21,1);
		evtTime.second = Tool.getInt(src,22,1);
		
		try {
			evtString = evtParsing.EvtMsgCompose(src,HEADLEN,evtTime);
		} catch (Exception e) {
			evtString="";
		}
	}

protected Event()
{}

/**
 * Builds a row of severity, date, time and message. toTableVector adds the index in front, and
 * toTableVector2 swaps date and time for the type and a millisecond time.
 */
public Vector toMiniTableVector()
{
	Vector result = new Vector();
	String date = getDate();
	String time = getTime();
	
	result.addElement(new Integer(evtTime.severity));
	result.addElement(date);
	result.addElement(time);
	result.addElement(evtString);
	return result;
}

public Vector toTableVector()
{
	Vector result = new Vector();
	String date = getDate();
	String time = getTime();
	result.addElement(new Long(index));
	result.addElement(new Integer(evtTime.severity));
	result.addElement(date);
	result.addElement(time);
	result.addElement(evtString);
	return result;
}

public Vector toTableVector2()
{
	Vector result = new Vector();
	result.addElement(new Long(index));
	result.addElement(new Integer(evtTime.severity));
	result.addElement(new Integer(evtType));
	result.addElement(new Long(getTimeInMillSecs()));
	result.addElement(evtString);
	return result;
}

/**
 * Rebuilds the text from getDate and getTime and parses it in the default time zone; if parsing
 * fails, the stack trace is printed and 0 is returned.
 */
public long getTimeInMillSecs()
{
	long result = 0;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	try
	{
	result = sdf.parse(getDate()+" "+getTime()).getTime();
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	return result;
}

/**
 * Reads the same four bytes at offset 4 that header parsing stores as controllerIndex.
 */
public long getControllerEvtIndex()
{
   return Tool.getLong(source,4,4);
}

public String getDate()
{
	return evtTime.year+"/"+twoDigit(evtTime.month)+"/"+
				twoDigit(evtTime.day);
}

public String getTime()
{
	return twoDigit(evtTime.hour)+":"+
				twoDigit(evtTime.minute)+":"+twoDigit(evtTime.second);
}

public String getSeverity()
{
	String result="";
	// Severities other than 1, 2 and 3 give an empty string.
	switch(evtTime.severity)
	{
		case 0x01:
			result = "Notification";
			break;
		
		case 0x02:
			result = "Warning";
			break;
		
		case 0x03:
			result = "Critical";
			break;
	}
	return result;
}

private String twoDigit(int num)
{
	// Pads single digits only, so 7 becomes 07 and 12 stays 12.
	String result=num>9?String.valueOf(num):"0"+num;
	return result;
}

public void parseHead()
{
	// agent must be non-null here, and events built through the EventHandler constructor do not
	// set it.
	evtTime.serial = agent.getDeviceUID();
	evtTime.state = Tool.getInt(source,0,1);
	evtTime.severity = Tool.getInt(source,1,1);
	evtTime.proMaj = Tool.getInt(source,2,1);
	evtTime.proMin = Tool.getInt(source,3,1);
	evtTime.controllerIndex = Tool.getLong(source,4,4);
	evtTime.source = Tool.getInt(source,12,2);
	evtTime.year = Tool.getInt(source,16,2);
	evtTime.month = Tool.getInt(source,18,1);
	evtTime.day = Tool.getInt(source,19,1);
	evtTime.hour = Tool.getInt(source,20,1);
	evtTime.minute = Tool.getInt(source,21,1);
	evtTime.second = Tool.getInt(source,22,1);	
	evtTime.ip = agent.ip;

	try {
		evtString = agent.evtParsing.EvtMsgCompose(source,HEADLEN,evtTime);
	} catch (Exception e) {
		evtString="";
	}
}

public static Event getEvent(byte[] src, Agent agent,long index){
	Event result = null;

	result = new Event(src,agent,index);
	
	return result;
}

public static Event getEvent(byte[] src, EventHandler parsing,long index){
	Event result = null;

	result = new Event(src,parsing,index);
	
	return result;
}



//LD Event function
public boolean LD_isLV()
{
	// True when the top bit of the byte at 0x1B past the offset is set; Event_getSource returns
	// that same bit as 0 or 1.
	return (Tool.getInt(source, 0x1B+offset, 1)>>7)==1;
}

public int LD_getLDId()
{
	return Tool.getInt(source, 0x1C+offset, 4);
}

public int LD_getLogicalChlNum()
{
	return Tool.getInt(source, 0x24+offset, 1);
}

public int LD_getScsiID()
{
	return Tool.getInt(source, 0x25+offset, 1);
}

public int LD_getScsiLun()
{
	return Tool.getInt(source, 0x26+offset, 1);
}

public int LD_getCode()
{
	return Tool.getInt(source, 0x20+offset, 1);
}

public int LD_getModifier()
{
	return Tool.getInt(source, 0x21+offset, 1);
}

public int LD_getSubcode()
{
	// The subcode is the low three bits and the extcode is bits 6 and up of the same modifier
	// byte, so a value of 0xC5 gives subcode 5 and extcode 3.
	return Tool.getInt(source, 0x21+offset, 1)&0x07;
}

public int LD_getExtcode()
{
	return Tool.getInt(source, 0x21+offset, 1)>>6;
}

//Drive Event function
public int Drive_getLDId()
{
	return Tool.getInt(source, 0x1C+offset, 4);
}

public int Drive_getLogicalChlNum()
{
	return Tool.getInt(source, 0x20+offset, 1);
}

public int Drive_getAlterLogicalChlNum()
{
	return Tool.getInt(source, 0x2D+offset, 1);
}

public int Drive_getScsiID()
{
	return Tool.getInt(source, 0x21+offset, 1);
}

public int Drive_getAlterScsiID()
{
	return Tool.getInt(source, 0x2E+offset, 1);
}

public int Drive_getScsiLun()
{
	return Tool.getInt(source, 0x22+offset, 1);
}

public int Drive_getCode()
{
	return Tool.getInt(source, 0x24+offset, 1);
}

public int Host_getCode()
{
	return Tool.getInt(source, 0x20+offset, 1);
}

//Controller Event function
public int Controller_getCode()
{
	return Tool.getInt(source, 0x1C+offset, 1);
}

public int Controller_getModifier()
{
	return Tool.getInt(source, 0x20+offset, 1);
}

//General Event function
public int Gene_getUnitDescriptor()
{
	// General events use four-wide unit and device descriptors at 0x1C and 0x20, and two-wide
	// state maps from 0x38 upward.
	return Tool.getInt(source, 0x1C+offset, 4);
}

public int Gene_getDeviceDescriptor()
{
	return Tool.getInt(source, 0x20+offset, 4);
}

public int Gene_getDeviceType()
{
	return Tool.getInt(source, 0x28+offset, 2);
}

public int Gene_getDeviceDependCode()
{
	return Tool.getInt(source, 0x2A+offset, 1);
}

public int Gene_getEvtCodeModify()
{
	return Tool.getInt(source, 0x34+offset, 2);
}

public int Gene_getNewDeviceDependStateMap()
{
	return Tool.getInt(source, 0x38+offset, 2);
}

public int Gene_getOriDeviceDependStateMap()
{
	return Tool.getInt(source, 0x3A+offset, 2);
}

public int Gene_getExtraDeviceDependStateMap()
{
	return Tool.getInt(source, 0x3C+offset, 2);

}

//Event source.
public int Event_getSource()
{
	return Tool.getInt(source, 0x1B+offset, 1)>>7;
}

public byte[] getSourceByte()
{
	return source;
}

public void appendEvtString(String appd) {
	// Only extended records carry an embedded string; any other record is left unchanged, message
	// included.
	if (Tool.getInt(source,24,1) == 0x7F) 
	{
		// The length at byte 32 and the string position at byte 34 come from the extended block.
		// The position is counted from the header, hence the added 24.
		int slen = Tool.getInt(source,32,2);
		int soffset = Tool.getInt(source,34,2);
		String old = new String(Tool.getByte(source,soffset+24,slen)).trim();
		evtString = old + appd;
		// The new character length is written back before the copy, even when the copy below is
		// clipped.
		Tool.setValue(source,evtString.length(),32,2);
		int copyLen = evtString.length();
		// Clips the copy to the room left in source: with 100 bytes and soffset 40, at most 36
		// bytes are written.
		if (copyLen > source.length - soffset - 24) {
			copyLen = source.length - soffset - 24;
		}
		System.arraycopy(evtString.getBytes(),0,source,soffset+24,copyLen);
	}
}

public boolean isValid(){
	// Byte 0 is also the state value stored in evtTime, and only state 0x01 counts as valid.
	if(source[0]==0x01)
		return true;
	return false;
}

public String toString()
{
	return "Event("+evtType+")"+" "+evtString;
}

}
