package jalterix.snapshot;

public class DBFlushException extends Exception {
    String errorStr;

    public DBFlushException(String errorStr) {
        super("Database flush error for " + errorStr);
        this.errorStr = errorStr;
    }

    public String getErrorStr() {
        return errorStr;
    }
}
