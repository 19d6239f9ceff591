/*
 * Stand-in for the RAID controller (a host program this project can't have), written for
 * this project's tests and tries: the statistics it gathers about the data it moves, counted
 * as it moves it. The only data that crosses its host side is the in-band management traffic
 * of the agent: each EI command's request is written to the controller and its reply read
 * from it, counted in whole 512-byte sectors. The time window is in ticks of page 0/0's
 * EventStatisticsClockTickPeriod.
 */
package standin;

import jalterix.Code;
import jalterix.EIException;
import jalterix.data.EIObject;

import tool.Tool;

class Statistics {
  static final int TICK_PERIOD = -10 << 26; // 2^-10 s, as DummyDevice.getTickPeriod reads it
  static final int TICKS_PER_SECOND = 1024;

  long windowStart = System.currentTimeMillis();
  boolean gathering = true;
  long sectorsRead;
  long sectorsWritten;

  synchronized void hostTransfer(int written, int read) {
    if (!gathering)
      return;
    sectorsWritten += (written + 511) / 512;
    sectorsRead += (read + 511) / 512;
  }

  /**
   * The agent reaches the controller through one host channel: every qualifier gets the totals
   * @param params page, target qualifier length, data qualifier count, controller, target qualifier, data qualifiers
   */
  synchronized byte[] get(int opcode, byte[] params) throws EIException {
    int page = Tool.getInt(params, 0, 4);
    if (page != 2 || Tool.getInt(params, 12, 4) != 0) // host block I/O of the one controller there is
      throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
    return new Record(EIObject.STATISTICS_HOST_BLOCK_IO_REQUEST_SECTOR_COUNT, "hostBlockIoStatistics.def")
        .set("HostStatsTimeWindowLengthInTicks", (System.currentTimeMillis() - windowStart) * TICKS_PER_SECOND / 1000)
        .set("TotalNumberOfSectorsRead", sectorsRead).set("TotalNumberOfSectorsWritten", sectorsWritten).source;
  }

  synchronized void reset(int opcode, byte[] params) throws EIException {
    if (Tool.getInt(params, 8, 4) != 0)
      throw new EIException(Code.EI_INVALID_REQUEST, 0, opcode);
    windowStart = System.currentTimeMillis();
    sectorsRead = 0;
    sectorsWritten = 0;
    gathering = true;
  }
}
