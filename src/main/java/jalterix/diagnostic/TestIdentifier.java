/*
 * Holds one diagnostic test result record and turns it into readable text. A TestIdentifier is
 * built with a test identifier byte. SetByteData then stores the record bytes along with the
 * primary, serial, suite and overall status values, so every getter that reads bytedata needs
 * SetByteData to have run first. The Get...String methods map the raw numbers read from the record
 * to labels. toString joins the type, the controller values and the per-test fields into a
 * multi-line block that ends in a blank line.
 */
package jalterix.diagnostic;

import tool.Tool;

public class TestIdentifier
{
/**
 * Identifier bytes are compared against m_id in GetIdentifierTypeString; any other id is reported
 * with its numeric value.
 */
static byte	ID_L2_CACHE = 0x5;
static byte	ID_ASIC_CHIPSET_REGISTER = 0x11;
static byte	ID_XOR_ENGINE = 0x14;
static byte	ID_MEMORY = 0x21;
static byte	ID_NVRAM = (byte)0x31;
static byte	ID_W83782 = (byte)0x51;
static byte	ID_I2C = (byte)0x52;
static byte ID_PCI_DEVICE = (byte)0x60;

//------------------------------------Test Status Byte-----------------------------------//
public final static byte	STATUS_test_success = 0x00;
public final static byte	STATUS_test_failed = 0x01;
public final static byte	STATUS_test_continued_after_failure = 0x03;
//------------------------------------Test Status Byte-----------------------------------//

//------------------------------------Error Code-----------------------------------//
public final static int		ERROR_CODE_no_error = 0x0;
public final static int		ERROR_CODE_general_error = 0x1;
//------------------------------------Error Code-----------------------------------//

//------------------------------------Additional Data Type-----------------------------------//
public final static int		ADDITIONAL_DATA_TYPE_no_additional_data = 0x0;
public final static int		ADDITIONAL_DATA_TYPE_register_memory_test = 0x1;
//------------------------------------Additional Data Type-----------------------------------//

byte[]	bytedata;
byte	m_id = 0;
int		m_primary=0;
int		m_serial=0;
int		m_diag_suite=0;
int		m_overall_status=0;

public TestIdentifier(byte id_type)
{
	m_id = id_type;
}

/**
 * Copies data into a new array, so later changes to the caller's array do not alter this record.
 * The other four values are kept as given and are read by toString and the serial and diagnostic
 * type getters.
 */
void SetByteData(byte[] data, int primary, int serial, int diag_suite, int overall_status)
{
	m_primary = primary;
	m_serial = serial;
	m_diag_suite = diag_suite;
	m_overall_status = overall_status;
	bytedata = new byte[data.length];
	System.arraycopy(data,0,bytedata,0,data.length);
}

public String toString()
{
	String text = "";
	
	text += GetIdentifierTypeString() + ", ";
	// Values other than 1 and 0 add no label here, so the text goes straight on to the serial
	// number.
	if(m_primary == 1)
	{
		text += "Primary(Single)";
	}
	else
	if(m_primary==0)
	{
		text += "Secondary";
	}

	text += " S/N: " + m_serial;

	// Only suite values 2 and 3 get a label; any other suite value adds nothing to the line.
	if(m_diag_suite == 2)
	{
		text += ", Extended Diagnostic";
	}
	else
	if(m_diag_suite == 3)
	{
		text += ", Abbreviated Diagnostic";
	}

	// Only bit 0 of the overall status decides the summary: a value of 3 reports a failure, while
	// a value of 2 reports success.
	if( (m_overall_status & 0x01) == 1)
	{
		text += ", Some or All tests failed !";
	}
	else
	{
		text += ", All tests success";
	}
	text += "\n  ";

	text += "Status: " + GetIdentifierTestStatusString() + "\n  ";
	text += "Error Code: " + GetIdentifierTestErrorCodeString() + "\n  ";
	text += "Request Iteration Count: " + GetIdentifierTestRequestedIterationCount()+" \n  ";
	text += "Actual Iteration Count: " + GetIdentifierTestActualIterationCount() + "\n  ";
	text += "Failed Count: " + GetIdentifierTestFailedCount() + "\n  ";
	text += "Additional: ";
	text += GetIdentifierTestAdditionalDataTypeString();
	// The item address, expected data and actual data are read and printed only for the
	// register/memory type (1), so bytes 24 to 35 are touched only in that case.
	if(GetIdentifierTestAdditionalDataType() == 1)
	{
		text += ", " + GetIdentifierTestAdditionalDataValueString();
	}
	text += "\n\n";

	return text;
}

//////////////////////
//Identifier Type
//////////////////////
public String GetIdentifierTypeString()
{
	String text = "";
	
	if(m_id == ID_L2_CACHE)
	{
		text = "L2 Cache Test";
	}
	else
	if(m_id == ID_ASIC_CHIPSET_REGISTER)
	{
		text = "ASIC Chipset Register Test";
	}
	else
	if(m_id == ID_XOR_ENGINE)
	{
		text = "XOR Engine Test";
	}
	else
	if(m_id == ID_MEMORY)
	{
		text = "Memory Test";
	}
	else
	if(m_id == ID_NVRAM)
	{
		text = "NVRAM Test";
	}
	else
	if(m_id == ID_W83782)
	{
		text = "W83782 Test";
	}
	else
	if(m_id == ID_I2C)
	{
		text = "I2C Test";
	}
	else
	if(m_id == ID_PCI_DEVICE)
	{
		text = "PCI Device Test";
	}
	else
	{
		text = "Unknown Identifier Type: "+m_id;
	}

	return text;
}

//////////////////////
//Status of this test
//////////////////////
public byte GetIdentifierTestStatus()
{
	byte status = (byte)Tool.getInt(bytedata,1,1);
	// Keeps the low two bits, so the result is always 0 to 3; a value of 0x05 read here gives 1,
	// test failed.
	return (byte)(status & 0x03);
}

public String GetIdentifierTestStatusString()
{
	String text = "";

	byte status = GetIdentifierTestStatus();

	if(status == STATUS_test_success)
	{
		text = "Test success";
	}
	else
	if(status == STATUS_test_failed)
	{
		text = "Test failed";
	}
	else
	if( (status & 0x03) == 3)
	{
		text = "Test continued after failure";
	}
	else
	{
		text = "Unknown Status: "+status;
	}

	return text;
}

//////////////////////
//Error Code
//////////////////////
public int GetIdentifierTestErrorCode()
{
	// The two-wide value is cast to byte before widening to int, so only its low eight bits are
	// kept, sign included; a value of 0x0101 comes back as 1.
	int err =  (byte)Tool.getInt(bytedata,2,2);
	return err;
}

public String GetIdentifierTestErrorCodeString()
{
	String text = "";

	int err = GetIdentifierTestErrorCode();
	if(err == ERROR_CODE_no_error)
	{
		text = "No Error";
	}
	else
	if(err == ERROR_CODE_general_error)
	{
		text = "General Error";
	}
	else
	{
		text = "Unknown Error Code: "+err; 
	}

	return text;
}

//////////////////////
//Additional Data Type.
//////////////////////
public int GetIdentifierTestAdditionalDataType()
{
	int type = Tool.getInt(bytedata,6,2);
	return type;
}

public String GetIdentifierTestAdditionalDataTypeString()
{
	String text = "";

	int type = GetIdentifierTestAdditionalDataType();

	if(type == ADDITIONAL_DATA_TYPE_no_additional_data)
	{
		text = "No additional data";
	}
	else
	if(type == ADDITIONAL_DATA_TYPE_register_memory_test)
	{
		text = "Register/Momory Test";
	}
	else
	{
		text = "Unknown additional data type";
	}

	return text;
}

/**
 * Item address, expected data and actual data are three consecutive four-wide fields at 24, 28 and
 * 32, meaningful when the additional data type is 1.
 */
public int GetIdentifierTestAdditionalData_ItemAddress()
{
	int itemaddr = Tool.getInt(bytedata,24,4);
	return itemaddr;
}

public int GetIdentifierTestAdditionalData_ExpectedData()
{
	int expected = Tool.getInt(bytedata,28,4);
	return expected;
}

public int GetIdentifierTestAdditionalData_ActualData()
{
	int actual = Tool.getInt(bytedata,32,4);
	return actual;
}

public String GetIdentifierTestAdditionalDataValueString()
{
	String text = "";

	int addr=GetIdentifierTestAdditionalData_ItemAddress();
	int expected=GetIdentifierTestAdditionalData_ExpectedData();
	int actual=GetIdentifierTestAdditionalData_ActualData();
	// Values are printed in hex with no prefix or padding, so 255 shows as ff.
	text += "ItemAddress: "+Integer.toHexString(addr);
	text += ", ExpectedData: "+Integer.toHexString(expected);
	text += ", ActualData: "+Integer.toHexString(actual);

	return text;
}

//////////////////////
//Request number of iteration count.
//////////////////////
public long GetIdentifierTestRequestedIterationCount()
{
	// The requested and actual counts are six-wide fields read as long, so they can hold values
	// beyond the int range.
	long	icnt = Tool.getLong(bytedata,8,6);
	return icnt;
}

//////////////////////
//Actual number of iteration count.
//////////////////////
public long GetIdentifierTestActualIterationCount()
{
	long	icnt = Tool.getLong(bytedata,14,6);
	return icnt;
}

//////////////////////
//Failed number of iteration count.
//////////////////////
public long GetIdentifierTestFailedCount()
{
	// The failed count is only four wide but is returned as long, like the other counts.
	long	icnt = Tool.getLong(bytedata,20,4);
	return icnt;
}

/////////////////////////
//Serial Number of the RAID controller.
/////////////////////////
public int GetIdentifierTestControllerSerialNumber()
{
	return m_serial;
}

/////////////////////////
//The type of diagnostic tests being run. Regular
//diagnostics test only a subset of the tests that the extended
//diagnostic runs. 0x2 means extended diagnostics suite.
//0x3 means regular diagnostic suite.
/////////////////////////
public int GetIdentifierTestDiagnosticType()
{
	return m_diag_suite;
}

/////////////////////////
//The string of diagnostic tests being run. Regular
//diagnostics test only a subset of the tests that the extended
//diagnostic runs.
/////////////////////////
public String GetIdentifierTestDiagnosticTypeString()
{
	String text = "";
	
	// Unlike toString, which adds nothing for other suite values, this returns an empty string for
	// values other than 2 and 3.
	if(m_diag_suite == 2)
	{
		text = "Extended Diagnostic";
	}
	else
	if(m_diag_suite == 3)
	{
		text = "Abbreviated Diagnostic";
	}

	return text;
}

}
