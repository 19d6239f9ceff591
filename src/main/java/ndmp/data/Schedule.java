package ndmp.data;

import java.util.ArrayList;
import java.util.Date;

/**
 * A job of the schedule server: its rules, its type (bu_type) and its target
 */
public class Schedule implements java.io.Serializable {
    public long uid;
    public long group;
    public ArrayList rules;
    public String bu_type;
    public AuthData targetAuth;
    public int status;
    public long last_time;
    public long next_time;
    public ArrayList tasks = new ArrayList();

    /**
     * The backup arguments (source/target path, snapshot string, source auth,
     * target device, rewind) come from the NDMP backup side; every caller passes
     * empty values and nothing reads them, so they are not kept.
     */
    public Schedule(ArrayList rules, String sourcePath, String targetPath, String snapshotStr,
                    String bu_type, Object sourceAuth, Object targetDevice,
                    AuthData targetAuth, boolean rewind) {
        this.uid = new Date().getTime();
        this.rules = rules;
        this.bu_type = bu_type;
        this.targetAuth = targetAuth;
    }
}
