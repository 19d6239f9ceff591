package ndmp.data;

/**
 * Credentials of a schedule target: the device uid and the ids of its objects
 */
public class AuthData implements java.io.Serializable {
    public String id;
    public String pwd;

    public AuthData(String id, String pwd) {
        this.id = id;
        this.pwd = pwd;
    }
}
