/*
 * Checked exception holding the EonPath command code of a failed request and, when the response
 * status is given, that status too, both built into the message.
 */
package jalterix.EonPath;

public class EonPathException extends Exception {

	public int status;
	public int opcode;

	public EonPathException(
			int error_status, 
			int error_opcode
	) {
		super(
				"EonPath command code:"
				+error_opcode
				+" response error status:("
				+error_status
				+")"
		);

		status = error_status;
		opcode = error_opcode;
	}
	
	/**
	 * Only the opcode is set here, so status keeps its default of 0.
	 */
	public EonPathException(
			int error_opcode
	) {
		super (
				"EonPath command code:"
				+error_opcode
				+" response error"		
		);
		
		opcode = error_opcode;
	}
	
	public EonPathException(
			int error_opcode,
			String msg
	) {
		super (
				"EonPath command code:"
				+error_opcode
				+" response error: "
				+msg		
		);
		
		opcode = error_opcode;
	}
}
