package veltevan.channel;

import java.util.Comparator;

public class ChannelComparator implements Comparator {
  public ChannelComparator(String str) {
    // GAP: not written yet
  }
}
