package ndmp.data;

public class BackupTask {
  public String TYPE;
  public int status;
}
