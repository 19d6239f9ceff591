package veltevan.channel;

import java.util.Comparator;
import veltevan.DummyChannel;

public class ChannelComparator implements Comparator {
  String physical = "";

  public ChannelComparator(String p) {
    physical = p;
  }

  public int compare(Object o1, Object o2) {
    return ((DummyChannel) o1).getChannelPhysicalNum() -
        ((DummyChannel) o2).getChannelPhysicalNum();
  }
}
