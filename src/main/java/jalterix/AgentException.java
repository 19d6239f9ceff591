package jalterix;

public class AgentException extends Exception {
	public int status;
	public int opcode;

	public AgentException(int status, int opcode) {
		super("Agent command code:" + opcode + " response error status:("
				+ status + ")");
		this.status = status;
		this.opcode = opcode;
	}

	public AgentException(int opcode) {
		super("Agent command code:" + opcode + " response error");
		this.opcode = opcode;
	}

	public AgentException(int opcode, String errMsg) {
		super("Agent command code:" + opcode + " response error: " + errMsg);
		this.opcode = opcode;
	}
}
