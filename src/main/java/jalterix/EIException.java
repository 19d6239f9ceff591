/*
 * Reports a failed EI command, with its opcode printed in hex in the message; only the first
 * constructor stores the response status pair, and the others leave both fields at 0.
 */
package jalterix;

/** Error that happened in EI layer.
 */
public class EIException
    extends Exception
{
	  public int status;
	  public int addStatus;
	  public EIException(int status, int addStatus, int opcode) 
	  {
	    super("EI command code:0x"+Integer.toHexString(opcode)+
	          " response error status:("+status+","+addStatus+")");
	    this.status = status;  this.addStatus = addStatus;
	  }

	  public EIException(int opcode) {
	    super("EI command code:0x"+Integer.toHexString(opcode)+
   	          " response error");
	  }

	  public EIException(int opcode, String errorDescription) {
        super("EI command code:0x"+Integer.toHexString(opcode)+
              ", "+errorDescription);
	  }

}
