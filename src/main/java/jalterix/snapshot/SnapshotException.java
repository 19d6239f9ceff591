/*
 * Carries a failed snapshot command's op code and status, with the status shown in hex; the
 * message-only constructor leaves both fields at zero.
 */
package jalterix.snapshot;

public class SnapshotException extends Exception {
    public int status;
    public int opCode;

    public SnapshotException(int opCode, int status) {
        super("Snapshot Command Exception on Cmd:" + opCode + " ,Status:" + Integer.toHexString(status));
        this.status = status;
        this.opCode = opCode;
    }

    public SnapshotException(String msg) {
        super(msg);
    }

}
