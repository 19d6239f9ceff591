package jalterix.snapshot;

import java.util.ArrayList;
import java.util.Collection;

import tool.Tool;

/**
 * A database the snapshot host agent flushes before a snapshot of the disk it lives on. SnapshotCmd
 * carries it as a record of SIZE bytes, numbers low byte first: int DB type (1 DB_ORACLE, 2 DB_MS_SQL,
 * 3 DB_MYSQL, 4 DB_DB2), int server port, long uid of the disk (SnapVol.getUId()), then strings padded
 * with 0: server IP (64 bytes), DB name (32), user name (32), password (32).
 */
public class DBSetting {
    public static final int SIZE = 176;
    public static final String[] TYPES = {"DB_ORACLE", "DB_MS_SQL", "DB_MYSQL", "DB_DB2"};

    public int dbType;
    public String serverIp;
    public int port;
    public String dbName;
    public String userName;
    public String password;
    public long volId;

    /**
     * The last two are not carried to the agent (SnapshotAgentPane passes null)
     */
    public DBSetting(int dbType, String serverIp, int port, String dbName, String userName, String password, long volId, Object unused, Object unused2) {
        this.dbType = dbType;
        this.serverIp = serverIp;
        this.port = port;
        this.dbName = dbName;
        this.userName = userName;
        this.password = password;
        this.volId = volId;
    }

    public String getDbTypeString() {
        if (dbType >= 1 && dbType <= TYPES.length)
            return TYPES[dbType - 1];
        return "" + dbType;
    }

    /**
     * @return the records from offset on, up to the first without a DB type (the rest of an answer is 0)
     */
    public static Collection read2Objs(byte[] bytes, int offset) {
        ArrayList rc = new ArrayList();
        for (int at = offset; at + SIZE <= bytes.length && Tool.getInt(bytes, at, 4) != 0; at += SIZE)
            rc.add(new DBSetting(Tool.getInt(bytes, at, 4), getString(bytes, at + 16, 64), Tool.getInt(bytes, at + 4, 4),
                    getString(bytes, at + 80, 32), getString(bytes, at + 112, 32), getString(bytes, at + 144, 32),
                    Tool.getLong(bytes, at + 8, 8), null, null));
        return rc;
    }

    public byte[] toByte() {
        byte[] rc = new byte[SIZE];
        Tool.setValue(rc, dbType, 0, 4);
        Tool.setValue(rc, port, 4, 4);
        Tool.setValue(rc, volId, 8, 8);
        setString(rc, serverIp, 16, 64);
        setString(rc, dbName, 80, 32);
        setString(rc, userName, 112, 32);
        setString(rc, password, 144, 32);
        return rc;
    }

    public static int typeS2type(String str) {
        for (int i = 0; i < TYPES.length; i++)
            if (TYPES[i].equals(str))
                return i + 1;
        return 0;
    }

    public String toString() {
        return getDbTypeString() + " " + dbName + "@" + serverIp;
    }

    static String getString(byte[] b, int offset, int len) {
        int n = 0;
        while (n < len && b[offset + n] != 0)
            n++;
        return new String(b, offset, n);
    }

    static void setString(byte[] b, String s, int offset, int len) {
        byte[] sb = s.getBytes();
        System.arraycopy(sb, 0, b, offset, Math.min(sb.length, len));
    }
}
