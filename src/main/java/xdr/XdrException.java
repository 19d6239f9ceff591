package xdr;

/**
 * A GUI <-> schedule server call failed: error reply, bad message or broken link
 */
public class XdrException extends Exception {
	public XdrException(String msg) {
		super(msg);
	}

	public XdrException(Throwable cause) {
		super(cause.toString(), cause);
	}
}
