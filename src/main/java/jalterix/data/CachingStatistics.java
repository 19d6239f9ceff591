package jalterix.data;

import jalterix.Device;

public class CachingStatistics extends EIObject {

	public CachingStatistics(byte[] source,Device device) {
		super(source, STATISTICS_CACHE, "cachingStatistics.def",device);
	}
}
