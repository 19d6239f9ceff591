package xdr;

public class Data {
  public static class IFT_CONNECT_BROKEN_REQUEST {

  }

  public static class IFT_NOTIFY_EVENT_REQUEST {
    public long index;
  }

  public static class IFT_NOTIFY_SCHEDULE_REQUEST {

  }

  public static class IFT_SCHEDULE_GETALL_REPLY {
    public int return_count;
    public int total_count;
  }
}
