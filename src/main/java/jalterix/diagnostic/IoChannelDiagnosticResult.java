/*
 * Runs one IO channel diagnostic on a Device and keeps its outcome. An instance stores the test
 * parameters, and one of the initiate methods starts the test through Device.ioChannelDiagnostics
 * with op code 0x01; get_progress then polls it with op code 0x03, and abort_test stops it with op
 * code 0x02. After each device call, get_status decodes the common status fields from the returned
 * buffer, and get_progress also fills the counters through parseData. An initiate call must come
 * first, because it sets m_diagType and, for the multiple buffer test, m_multiple, which the later
 * calls and the formatting methods read.
 */
package jalterix.diagnostic;

import jalterix.AgentException;
import jalterix.Device;
import jalterix.EIException;

/**
 * This class represent IO Channel Diagnostic Result.
 * <p>
 * This class provides necessary methods to help retriving control information and test result
 * results. 
 */
public class IoChannelDiagnosticResult
{
    /**
     * Diagnostic type codes; the initiate methods store these same values in m_diagType, written
     * as literals.
     */
    final public static int DIAG_TYPE_LOOPBACK_TEST = 1;

    final public static int DIAG_TYPE_ECHO_TEST = 2;

    final public static int DIAG_TYPE_WRITE_READ_BUFFER_TEST = 9;

    /**
     * Command status codes, compared against m_status, which is decoded from bytes 4 and 5 of each
     * device reply.
     */
    final public static int STATUS_OP_SUCCESS = 0x0000;

    final public static int STATUS_BUSY_TEST_IN_PROGRESS = 0x0001;

    final public static int STATUS_ERROR_COMMAND_PARAMETER_ERROR = 0xffff;

    final public static int STATUS_ERROR_INSUFFICIENT_RESOURCE = 0xfffd;

    final public static int STATUS_ERROR_NOT_READY = 0xfffc;

    /**
     * Additional status codes. Several share a value, so each one has meaning only together with
     * m_status and, on success, the op code. For example, 0x0001 means a test completed error-free
     * after a progress query, but means a test not initiated or already aborted under a parameter
     * error.
     */
    final public static int ADSTATUS_INIT_ABORT_SUCCESS = 0x0000;

    final public static int ADSTATUS_GET_PROGRESS_TEST_IN_PROGRESS = 0x0000;

    final public static int ADSTATUS_GET_PROGRESS_TEST_COMPLETE_ERROR_FREE = 0x0001;

    final public static int ADSTATUS_GET_PROGRESS_TEST_COMPLETE_WITH_ERROR = 0x0002;

    final public static int ADSTATUS_GET_PROGRESS_TEST_ABORT_ERROR_FREE = 0x0003;

    final public static int ADSTATUS_GET_PROGRESS_TEST_ABORT_WITH_ERROR = 0x0004;

    final public static int ADSTATUS_ERROR_GENERAL_INVALID_PARAMETER = 0x0000;

    final public static int ADSTATUS_ERROR_TEST_NOT_INIT_OR_ALREADY_ABORT = 0x0001;

    final public static int ADSTATUS_ERROR_INVALID_DEVICE_IDENTIFIER = 0x0002;

    final public static int ADSTATUS_ERROR_GENERAL_INSUFFICIENT_RESOURCE = 0x0000;

    final public static int ADSTATUS_ERROR_MAX_CONCURRENT_OP_EXCEED = 0x0001;

    /**
     * Device that every diagnostic command is sent to; it is set once by the constructor.
     */
    Device m_device;

    int m_channelNo = 0;

    int m_deviceId = 0;

    int m_compareData = 0;

    int m_stopOnError = 0;

    long m_iterationCount = 0;

    int m_payloadSize = 0;

    long m_payloadData = 0;

    /**
     * Holds the additional status from the last successful progress query; once it is nonzero,
     * get_progress returns without querying the device.
     */
    int m_test_complete = 0;

    /**
     * Counters filled by parseData from the single-test reply layout of 8-byte values.
     */
    long m_requested_iteration_count = 0;

    long m_actual_execute_iteration_count = 0;

    long m_number_of_errors = 0;

    long m_iteration_count_of_last_error = 0;

    long m_number_of_miscompare = 0;

    long m_iteration_count_of_last_miscompare = 0;

    /**
     * Counters filled by parseData from the multiple buffer test layout of 4-byte values.
     */
    int m_req_write_buf_iteration_count = 0;

    int m_req_read_buf_iteration_count = 0;

    int m_actual_write_buf_iteration_count = 0;

    int m_actual_read_buf_iteration_count = 0;

    int m_number_of_write_buf_errors = 0;

    int m_number_of_read_buf_errors = 0;

    int m_iteration_count_of_last_write_buf_error = 0;

    int m_iteration_count_of_last_read_buf_error = 0;

    /**
     * Set to 1 by initiate_write_read_buffer_multiple_test and to 0 by abort_test; it selects the
     * reply layout in parseData and the lines printed by toString.
     */
    int m_multiple = 0;

    /**
     * Op code read from byte 9 of the reply; on success it selects which group of texts
     * get_command_additional_status_string uses.
     */
    int m_diagOpCode = 0;

    /**
     * Set by each initiate method and reused as the diagnostic type by abort_test and
     * get_progress, so those calls target the test started last.
     */
    int m_diagType = 0;

    int m_status = 0;

    int m_adstatus = 0;

    /**
     * Only stores the parameters and makes no device call, so every status and counter stays 0
     * until a test method runs.
     */
    public IoChannelDiagnosticResult( Device device, int channelNo, int deviceId,
            int compareData, int stopOnError, long iterationCount,
            int payloadSize, long payloadData )
    {
        m_device = device;
        m_channelNo = channelNo;
        m_deviceId = deviceId;
        m_compareData = compareData;
        m_stopOnError = stopOnError;
        m_iterationCount = iterationCount;
        m_payloadSize = payloadSize;
        m_payloadData = payloadData;
    }

    /**
     * Decodes the counters of a progress reply, starting at offset 20 in both layouts. The single
     * layout reads six 8-byte values at offsets 20, 28, 36, 44, 52 and 60, ending at byte 68,
     * which is the size of the buffer get_progress allocates. The multiple layout reads eight
     * 4-byte values at offsets 20 through 48, ending at byte 52.
     */
    void parseData( byte[] data )
    {
        if( m_multiple == 1 )
        {
            m_req_write_buf_iteration_count = tool.Tool.getInt( data, 20, 4 );
            m_req_read_buf_iteration_count = tool.Tool.getInt( data, 24, 4 );
            m_actual_write_buf_iteration_count = tool.Tool
                    .getInt( data, 28, 4 );
            m_actual_read_buf_iteration_count = tool.Tool.getInt( data, 32, 4 );
            m_number_of_write_buf_errors = tool.Tool.getInt( data, 36, 4 );
            m_number_of_read_buf_errors = tool.Tool.getInt( data, 40, 4 );
            m_iteration_count_of_last_write_buf_error = tool.Tool.getInt(
                    data, 44, 4 );
            m_iteration_count_of_last_read_buf_error = tool.Tool.getInt( data,
                    48, 4 );
        }
        else
        {
            m_requested_iteration_count = tool.Tool.getLong( data, 20, 8 );
            m_actual_execute_iteration_count = tool.Tool.getLong( data, 28, 8 );
            m_number_of_errors = tool.Tool.getLong( data, 36, 8 );
            m_iteration_count_of_last_error = tool.Tool.getLong( data, 44, 8 );
            m_number_of_miscompare = tool.Tool.getLong( data, 52, 8 );
            m_iteration_count_of_last_miscompare = tool.Tool
                    .getLong( data, 60, 8 );
        }
    }

    void initiate_internal_loopback_test() throws AgentException
    {
        // 16 bytes cover everything get_status reads, which ends at byte 9.
        byte[] outputdata = new byte[16];
        m_diagType = 0x01;
        try
        {
            // Op code 0x01 initiates the test, and the device identifier is passed as 0; the fifth
            // argument, 0x01, is the only difference from initiate_external_loopback_test.
            m_device.ioChannelDiagnostics( 0x01, m_diagType, m_channelNo, 0,
                    0x01, 0, m_compareData, m_stopOnError, m_iterationCount,
                    m_payloadSize, m_payloadData, outputdata );
        }
        catch( AgentException ae )
        {
            throw ( ae );
        }
        catch( EIException ee )
        {
        }

        // An EIException is caught and dropped, so the status is still decoded from the buffer; if
        // the call wrote nothing, the freshly zeroed buffer decodes as status 0.
        get_status( outputdata );
    }

    /**
     * Same request as initiate_internal_loopback_test, except that the fifth argument is 0x00
     * instead of 0x01.
     */
    void initiate_external_loopback_test() throws AgentException
    {
        byte[] outputdata = new byte[16];
        m_diagType = 0x01;
        try
        {
            m_device.ioChannelDiagnostics( 0x01, m_diagType, m_channelNo, 0,
                    0x00, 0, m_compareData, m_stopOnError, m_iterationCount,
                    m_payloadSize, m_payloadData, outputdata );
        }
        catch( AgentException ae )
        {
            throw ( ae );
        }
        catch( EIException ee )
        {
        }

        get_status( outputdata );
    }

    /**
     * Echo test: diagnostic type 0x02, with every other argument as in the external loopback test.
     */
    void initiate_echo_test() throws AgentException
    {
        byte[] outputdata = new byte[16];
        m_diagType = 0x02;
        try
        {
            m_device.ioChannelDiagnostics( 0x01, m_diagType, m_channelNo, 0,
                    0x00, 0, m_compareData, m_stopOnError, m_iterationCount,
                    m_payloadSize, m_payloadData, outputdata );
        }
        catch( AgentException ae )
        {
            throw ( ae );
        }
        catch( EIException ee )
        {
        }

        get_status( outputdata );
    }

    void initiate_write_read_buffer_single_test() throws AgentException
    {
        byte[] outputdata = new byte[16];
        m_diagType = 0x09;
        try
        {
            // The buffer tests are the only initiate calls that pass m_deviceId; the sixth
            // argument is 0 here and 0x01 in initiate_write_read_buffer_multiple_test.
            m_device.ioChannelDiagnostics( 0x01, m_diagType, m_channelNo,
                    m_deviceId, 0x00, 0, m_compareData, m_stopOnError,
                    m_iterationCount, m_payloadSize, m_payloadData, outputdata );
        }
        catch( AgentException ae )
        {
            throw ( ae );
        }
        catch( EIException ee )
        {
        }

        get_status( outputdata );
    }

    /**
     * m_multiple is set before the device call, so even an initiate that throws leaves later
     * progress replies parsed in the 4-byte layout.
     */
    void initiate_write_read_buffer_multiple_test() throws AgentException
    {
        byte[] outputdata = new byte[16];
        // set multiple flag, so result data is parsed in the
        // multiple-test layout
        m_multiple = 1;
        m_diagType = 0x09;
        try
        {
            m_device.ioChannelDiagnostics( 0x01, m_diagType, m_channelNo,
                    m_deviceId, 0x00, 0x01, m_compareData, m_stopOnError,
                    m_iterationCount, m_payloadSize, m_payloadData, outputdata );
        }
        catch( AgentException ae )
        {
            throw ( ae );
        }
        catch( EIException ee )
        {
        }

        get_status( outputdata );
    }

    /**
     * Sends the abort using the type and target of the last initiate; clearing m_multiple also
     * makes toString print the single layout.
     */
    void abort_test() throws AgentException
    {
        byte[] outputdata = new byte[16];
        // clear multiple flag, so get_progress parses result data in the
        // single-test layout
        m_multiple = 0;
        try
        {
            // Op code 0x02 aborts the test selected by m_diagType, m_channelNo and m_deviceId;
            // every test parameter is sent as 0.
            m_device.ioChannelDiagnostics( 0x02, m_diagType, m_channelNo,
                    m_deviceId, 0x00, 0, 0, 0, 0, 0, 0, outputdata );
        }
        catch( AgentException ae )
        {
            throw ( ae );
        }
        catch( EIException ee )
        {
        }

        get_status( outputdata );

    }

    void get_progress() throws AgentException
    {
        // Once a progress query has reported a nonzero additional status, the stored results are
        // kept and no further query is sent.
        if( m_test_complete > 0 )
            return;

        // 68 bytes hold the single layout read by parseData, whose last 8-byte value starts at
        // offset 60.
        byte[] outputdata = new byte[68];
        try
        {
            m_device.ioChannelDiagnostics( 0x03, m_diagType, m_channelNo,
                    m_deviceId, 0x01, 0, 0, 0, 0, 0, 0, outputdata );
        }
        catch( AgentException ae )
        {
            throw ( ae );
        }
        catch( EIException ee )
        {
        }

        get_status( outputdata );

        // Counters are parsed whatever the status, using the layout that m_multiple selects.
        parseData( outputdata );

        // Only a successful query updates m_test_complete. Additional status 0 (in progress) keeps
        // it at 0 so polling continues, while values 1 to 4 end the polling.
        if( m_status == 0 )
        {
            m_test_complete = m_adstatus;
        }
    }

    /**
     * Decodes the fields shared by every reply: the status from bytes 4 and 5, the additional
     * status from bytes 6 and 7, and the op code from byte 9.
     */
    void get_status( byte[] data )
    {
        m_status = tool.Tool.getInt( data, 4, 2 );
        m_adstatus = tool.Tool.getInt( data, 6, 2 );
        m_diagOpCode = tool.Tool.getInt( data, 9, 1 );
    }

    public int get_command_status_code()
    {
        return ( m_status );
    }

    public int get_command_additional_status_code()
    {
        return ( m_adstatus );
    }

    /**
     * Maps m_status to a message; any code outside the five constants gives the number with a
     * prefix, so a status of 5 yields "Unknown status code - 5".
     */
    public String get_command_status_string()
    {
        String str = "";
        if( m_status == STATUS_OP_SUCCESS )
        {
            str = "Command/Operation completed successfully";
        }
        else if( m_status == STATUS_BUSY_TEST_IN_PROGRESS )
        {
            str = "Busy - Test already in progress";
        }
        else if( m_status == STATUS_ERROR_COMMAND_PARAMETER_ERROR )
        {
            str = "Command parameter error";
        }
        else if( m_status == STATUS_ERROR_INSUFFICIENT_RESOURCE )
        {
            str = "Insufficient resources to carry out specified operation";
        }
        else if( m_status == STATUS_ERROR_NOT_READY )
        {
            str = "Not Ready";
        }
        else
        {
            str = "Unknown status code - " + m_status;
        }

        return ( str );
    }

    /**
     * Interprets m_adstatus according to m_status. On success it goes by the op code: 1 or 2 (the
     * values of the two DIAG_TYPE constants compared here) gives the initiate/abort text, 3 gives
     * the progress texts, and any other op code leaves the string empty. Busy, not-ready and
     * unknown status codes also give an empty string.
     */
    public String get_command_additional_status_string()
    {
        String str = "";
        if( m_status == STATUS_OP_SUCCESS )
        {
            if( m_diagOpCode == DIAG_TYPE_LOOPBACK_TEST
                    || m_diagOpCode == DIAG_TYPE_ECHO_TEST )
            {
                if( m_adstatus == ADSTATUS_INIT_ABORT_SUCCESS )
                {
                    str = "Test initiated/aborted successfully";
                }
                else
                {
                    str = "Unknown additional status code - " + m_adstatus;
                }
            }
            else if( m_diagOpCode == 3 )
            {
                if( m_adstatus == ADSTATUS_GET_PROGRESS_TEST_IN_PROGRESS )
                {
                    str = "Test in progress";
                }
                else if( m_adstatus == ADSTATUS_GET_PROGRESS_TEST_COMPLETE_ERROR_FREE )
                {
                    str = "Test completed error-free";
                }
                else if( m_adstatus == ADSTATUS_GET_PROGRESS_TEST_COMPLETE_WITH_ERROR )
                {
                    str = "Test completed with errors";
                }
                else if( m_adstatus == ADSTATUS_GET_PROGRESS_TEST_ABORT_ERROR_FREE )
                {
                    str = "Test aborted by user error-free";
                }
                else if( m_adstatus == ADSTATUS_GET_PROGRESS_TEST_ABORT_WITH_ERROR )
                {
                    str = "Test aborted by user with errors";
                }
                else
                {
                    str = "Unknown additional status code - " + m_adstatus;
                }
            }
        }
        else if( m_status == STATUS_BUSY_TEST_IN_PROGRESS )
        {
            str = "";
        }
        else if( m_status == STATUS_ERROR_COMMAND_PARAMETER_ERROR )
        {
            // Under a parameter error, additional status 0 means a general invalid parameter; a
            // reply with status 0xffff and additional status 0x0002 reads "Invalid device
            // identifier".
            if( m_adstatus == ADSTATUS_ERROR_GENERAL_INVALID_PARAMETER )
            {
                str = "General invalid parameter";
            }
            else if( m_adstatus == ADSTATUS_ERROR_TEST_NOT_INIT_OR_ALREADY_ABORT )
            {
                str = "Test not initiated or already aborted";
            }
            else if( m_adstatus == ADSTATUS_ERROR_INVALID_DEVICE_IDENTIFIER )
            {
                str = "Invalid device identifier";
            }
            else
            {
                str = "Unknown additional status code - " + m_adstatus;
            }
        }
        else if( m_status == STATUS_ERROR_INSUFFICIENT_RESOURCE )
        {
            if( m_adstatus == ADSTATUS_ERROR_GENERAL_INSUFFICIENT_RESOURCE )
            {
                str = "General insufficient resources";
            }
            else if( m_adstatus == ADSTATUS_ERROR_MAX_CONCURRENT_OP_EXCEED )
            {
                str = "Maximum number of concurrent operations exceeded";
            }
            else
            {
                str = "Unknown additional status code - " + m_adstatus;
            }
        }
        else if( m_status == STATUS_ERROR_NOT_READY )
        {
            str = "";
        }

        return ( str );
    }

    public long get_requested_iteration_count()
    {
        return ( m_requested_iteration_count );
    }

    /**
     * Each *_string method prefixes the matching getter's value with the label that toString
     * prints.
     */
    public String get_requested_iteration_count_string()
    {
        return ( "Requested iteration count: "
                + get_requested_iteration_count() );
    }

    public long get_actual_executed_iteration_count()
    {
        return ( m_actual_execute_iteration_count );
    }

    public String get_actual_executed_iteration_count_string()
    {
        return ( "Actually executed iteration count: "
                + get_actual_executed_iteration_count() );
    }

    public long get_number_of_io_errors()
    {
        return ( m_number_of_errors );
    }

    public String get_number_of_io_errors_string()
    {
        return ( "Number of IO errors encountered: " + get_number_of_io_errors() );
    }

    public long get_iteration_count_of_last_error_encountered()
    {
        return ( m_iteration_count_of_last_error );
    }

    public String get_iteration_count_of_last_error_encountered_string()
    {
        return ( "Iteration count of last IO errors encountered: "
                + get_iteration_count_of_last_error_encountered() );
    }

    public long get_number_of_miscompare()
    {
        return ( m_number_of_miscompare );
    }

    public String get_number_of_miscompare_string()
    {
        return ( "Number of miscompares encountered: "
                + get_number_of_miscompare() );
    }

    public long get_iteration_count_of_last_miscompare_encountered()
    {
        return ( m_iteration_count_of_last_miscompare );
    }

    public String get_iteration_count_of_last_miscompare_encountered_string()
    {
        return ( "Iteration count of last miscompare encountered: "
                + get_iteration_count_of_last_miscompare_encountered() );
    }

    public int get_requested_wrtie_buffer_iteration_count()
    {
        return ( m_req_write_buf_iteration_count );
    }

    public String get_requested_wrtie_buffer_iteration_count_string()
    {
        return ( "Requested WRITE-BUFFER iteration count: "
                + get_requested_wrtie_buffer_iteration_count() );
    }

    public int get_requested_read_buffer_iteration_count()
    {
        return ( m_req_read_buf_iteration_count );
    }

    public String get_requested_read_buffer_iteration_count_string()
    {
        return ( "Requested READ-BUFFER iteration count: "
                + get_requested_read_buffer_iteration_count() );
    }

    public int get_actual_executed_write_buffer_iteration_count()
    {
        return ( m_actual_write_buf_iteration_count );
    }

    public String get_actual_executed_write_buffer_iteration_count_string()
    {
        return ( "Actually executed WRITE-BUFFER iteration count: "
                + get_actual_executed_write_buffer_iteration_count() );
    }

    public int get_actual_executed_read_buffer_iteration_count()
    {
        return ( m_actual_read_buf_iteration_count );
    }

    public String get_actual_executed_read_buffer_iteration_count_string()
    {
        return ( "Actually executed READ-BUFFER iteration count: "
                + get_actual_executed_read_buffer_iteration_count() );
    }

    public int get_number_of_write_buffer_io_errors()
    {
        return ( m_number_of_write_buf_errors );
    }

    public String get_number_of_write_buffer_io_errors_string()
    {
        return ( "Number of WRITE-BUFFER IO errors encountered: "
                + get_number_of_write_buffer_io_errors() );
    }

    public int get_number_of_read_buffer_io_errors()
    {
        return ( m_number_of_read_buf_errors );
    }

    public String get_number_of_read_buffer_io_errors_string()
    {
        return ( "Number of READ-BUFFER IO errors encountered: "
                + get_number_of_read_buffer_io_errors() );
    }

    public int get_iteration_count_of_last_write_buffer_io_error_encountered()
    {
        return ( m_iteration_count_of_last_write_buf_error );
    }

    public String get_iteration_count_of_last_write_buffer_io_error_encountered_string()
    {
        return ( "Iteration count of last WRITE-BUFFER IO errors encountered: "
                + get_iteration_count_of_last_write_buffer_io_error_encountered() );
    }

    public int get_iteration_count_of_last_read_buffer_io_error_encountered()
    {
        return ( m_iteration_count_of_last_read_buf_error );
    }

    public String get_iteration_count_of_last_read_buffer_io_error_encountered_string()
    {
        return ( "Iteration count of last READ-BUFFER IO errors encountered: "
                + get_iteration_count_of_last_read_buffer_io_error_encountered() );
    }

    public long get_iteration_count_of_last_read_buffer_miscompare_encountered()
    {
        return ( m_iteration_count_of_last_miscompare );
    }

    public String get_iteration_count_of_last_read_buffer_miscompare_encountered_string()
    {
        return ( "Iteration count of last READ-BUFFER miscompare encountered: "
                + get_iteration_count_of_last_read_buffer_miscompare_encountered() );
    }

    public int get_diagnostic_type()
    {
        return ( m_diagType );
    }

    /**
     * Returns an empty string for any other type, such as 0 before any initiate method has run.
     */
    public String get_diagnostic_type_string()
    {
        String str = "";
        if( m_diagType == DIAG_TYPE_LOOPBACK_TEST )
        {
            str = "Loopback Test";
        }
        else if( m_diagType == DIAG_TYPE_ECHO_TEST )
        {
            str = "ECHO Test";
        }
        else if( m_diagType == DIAG_TYPE_WRITE_READ_BUFFER_TEST )
        {
            str = "WRITE/READ - BUFFER Device Test";
        }

        return ( str );
    }

    public int get_channel_number()
    {
        return ( m_channelNo );
    }

    public String get_channel_number_string()
    {
        return ( "Channel: " + m_channelNo );
    }

    public int get_device_identifier()
    {
        return ( m_deviceId );
    }

    public String get_device_identifier_string()
    {
        return ( "Device Identifier: " + m_deviceId );
    }

    /**
     * Builds one line per item: the type, the channel, the device identifier (only for the buffer
     * test), the two status texts, and then the counters of the layout that m_multiple selects.
     */
    public String toString()
    {
        String str = "";
        str += get_diagnostic_type_string() + "\n";
        str += get_channel_number_string() + "\n";
        if( m_diagType == DIAG_TYPE_WRITE_READ_BUFFER_TEST )
        {
            str += get_device_identifier_string() + "\n";
        }
        str += get_command_status_string() + "\n";
        str += get_command_additional_status_string() + "\n";
        if( m_multiple == 0 )
        {
            str += get_requested_iteration_count_string() + "\n";
            str += get_actual_executed_iteration_count_string() + "\n";
            str += get_number_of_io_errors_string() + "\n";
            str += get_iteration_count_of_last_error_encountered_string() + "\n";
            str += get_number_of_miscompare_string() + "\n";
            str += get_iteration_count_of_last_miscompare_encountered_string()
                    + "\n";
        }
        else
        {
            str += get_requested_wrtie_buffer_iteration_count_string() + "\n";
            str += get_requested_read_buffer_iteration_count_string() + "\n";
            str += get_actual_executed_write_buffer_iteration_count_string()
                    + "\n";
            str += get_actual_executed_read_buffer_iteration_count_string()
                    + "\n";
            str += get_number_of_write_buffer_io_errors_string() + "\n";
            str += get_number_of_read_buffer_io_errors_string() + "\n";
            str += get_iteration_count_of_last_write_buffer_io_error_encountered_string()
                    + "\n";
            str += get_iteration_count_of_last_read_buffer_io_error_encountered_string()
                    + "\n";
            str += get_number_of_io_errors_string() + "\n";
            str += get_iteration_count_of_last_read_buffer_miscompare_encountered_string()
                    + "\n";
        }
        return ( str );
    }
}
