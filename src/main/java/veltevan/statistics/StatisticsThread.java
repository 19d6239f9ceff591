/*
 * Samples controller statistics on a background thread about once per second and feeds each value
 * to a monitor's graph surface and to one row of the device's statistics table. The constructors
 * store the settings and register and start the thread. Two of them first reset the device
 * statistics on the chosen controller. Each pass of the run loop either asks the device's dummy
 * pool for a value (in dummy mode or when no page is set) or reads a statistics page from the
 * device. Most pages become rates or percentages by differencing against the previous sample kept
 * in oldObj. Pause, continue and stop change the inherited status and toggle painting; continue
 * and stop also wake the loop through the monitor it waits on.
 */
package veltevan.statistics;

import jalterix.EIException;
import jalterix.data.CachingStatistics;
import jalterix.data.DriveReqSecCountStatistics;
import jalterix.data.EIObject;
import jalterix.data.HostBlockIoReqSecCountStatistics;

import veltevan.DummyStatisticsPool;
import veltevan.MainFrame;

import tool.IftThread;
import tool.Tool;

public class StatisticsThread extends IftThread {
    MainFrame mainFrame;
    private Object jobKey;
    private int intKey;
    private int pageNum = -1;
    /**
     * Previous sample used as the baseline for deltas. It is null until the first read, so the
     * first delta computation on pages 2, 3 and 4 throws and is caught.
     */
    private EIObject oldObj = null;
    /**
     * Device tick period, read once in every constructor and used as a divisor in the page 2 and 3
     * rate formulas.
     */
    float tickPeriod = -1.0f;
    float vTotal = 0.0f;
    int cTotal = 0;
    StatisticMonitor monitor;
    int type;
    /**
     * Codes compared against type. They pick the target qualifier on page 2 and the counter pair
     * on page 4.
     */
    int TYPE_CACHE_HIT_READ = 1;
    int TYPE_CACHE_HIT_WRITE = 2;
    int TYPE_ALL_HOST = 3;
    int TYPE_HOST_CHL_0 = 4;
    int TYPE_HOST_CHL_1 = 5;
    /**
     * Never set to true in this class, so on page 2 TYPE_CACHE_HIT_READ takes the same qualifier
     * as TYPE_ALL_HOST.
     */
    boolean newFeature = false;

    /**
     * True selects controller code 0 and false selects 2, both for the reset and for every
     * statistics read.
     */
    boolean getFromPrimary = true;
    public StatisticsThread(MainFrame mainFrame, Object jobKey, StatisticMonitor monitor, boolean getFromPrimary) {
        this.mainFrame = mainFrame;
        this.jobKey = jobKey;
        this.monitor = monitor;
        this.getFromPrimary = getFromPrimary;
        // jobKey must be a String holding an integer, otherwise the cast or the parse throws.
        // intKey is the table row refreshed after each sample.
        intKey = Integer.parseInt((String) jobKey);
        tickPeriod = mainFrame.getCurrentDevice().getTickPeriod();
        mainFrame.registerThread(this, "Statistics");
        // start() comes last so the loop sees every field already set. This constructor keeps
        // pageNum at -1, so values always come from the dummy pool and no reset is sent.
        start();
    }

    public StatisticsThread(MainFrame mainFrame, Object jobKey, int pageNum, StatisticMonitor monitor, boolean getFromPrimary) {
        byte ControllerCode = 2;
        if (getFromPrimary) {
            ControllerCode = 0;
        } else {
            ControllerCode = 2;
        }

        try {
            // Clears device statistics on the selected controller before sampling. A failure is
            // only logged, and construction continues.
            mainFrame.getCurrentDevice().realDevice.setResetStatistics(0, 0xC2, ControllerCode);
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }

        this.mainFrame = mainFrame;
        this.jobKey = jobKey;
        this.monitor = monitor;
        this.pageNum = pageNum;
        // Only page 2 gets a type here. On any other page type stays 0, so page 4 would leave
        // every sample at 0.
        if (pageNum == 2) {
            type = TYPE_CACHE_HIT_READ;
        }
        this.getFromPrimary = getFromPrimary;
        intKey = Integer.parseInt((String) jobKey);
        tickPeriod = mainFrame.getCurrentDevice().getTickPeriod();
        mainFrame.registerThread(this, "Statistics");
        start();
    }

    public StatisticsThread(MainFrame mainFrame, Object jobKey, int pageNum, int type, StatisticMonitor monitor, boolean getFromPrimary) {
        byte ControllerCode = 2;
        if (getFromPrimary) {
            ControllerCode = 0;
        } else {
            ControllerCode = 2;
        }

        try {
            mainFrame.getCurrentDevice().realDevice.setResetStatistics(0, 0xC2, ControllerCode);
        } catch (Exception ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }

        this.mainFrame = mainFrame;
        this.jobKey = jobKey;
        this.monitor = monitor;
        this.pageNum = pageNum;
        this.type = type;
        this.getFromPrimary = getFromPrimary;
        intKey = Integer.parseInt((String) jobKey);
        tickPeriod = mainFrame.getCurrentDevice().getTickPeriod();
        mainFrame.registerThread(this, "Statistics");
        start();
    }

    /**
     * Reads one sample for pageNum from the device and converts it to a float. A page not handled
     * by the switch returns 0.
     */
    private float getStatisticsPageValue() {
        EIObject newObj = null;
        byte[] outputData = null;
        byte[] parameterTargetQualifier = new byte[8];
        byte[] dataQualifier = new byte[8];
        int value = 0;
        int tick = -1;
        float v = 0f;
        int cfgPages[][];
        // Tool.setValue is given -1 at offsets 0 and 4, each four bytes long, for every page.
        Tool.setValue(dataQualifier, -1, 0, 4);
        Tool.setValue(dataQualifier, -1, 4, 4);

        byte ControllerCode = 2;
        if (getFromPrimary) {
            ControllerCode = 0;
        } else {
            ControllerCode = 2;
        }

        switch (pageNum) {
        case 2:
            outputData = new byte[180];
            // Chooses the target qualifier. Any type that matches no branch leaves the qualifier
            // all zero.
            if ( ( (newFeature == false) && (type == TYPE_CACHE_HIT_READ)) || type == TYPE_ALL_HOST) {
                //cache hit read || all host
                Tool.setValue(parameterTargetQualifier, -1, 0, 4);
                Tool.setValue(parameterTargetQualifier, 0, 4, 4);
            } else if (type == TYPE_HOST_CHL_0) {
                Tool.setValue(parameterTargetQualifier, 0x0, 0, 1);
                Tool.setValue(parameterTargetQualifier, 0x00ffffff, 1, 3);
            } else if (type == TYPE_HOST_CHL_1) {
                Tool.setValue(parameterTargetQualifier, 0x1, 0, 1);
                Tool.setValue(parameterTargetQualifier, 0x00ffffff, 1, 3);
            }
            boolean getStatisticsfail = false;
            try{
            mainFrame.getCurrentDevice().realDevice.getStatistics(pageNum, 8, 1, parameterTargetQualifier, dataQualifier, outputData, ControllerCode);
            }catch(EIException eiex){
                getStatisticsfail = true;
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
            // Built even when the read failed, from the buffer after its first 20 bytes are
            // shifted off.
            newObj = new HostBlockIoReqSecCountStatistics(Tool.shiftByte(outputData, 20), mainFrame.getCurrentDevice().
                                                          realDevice);
            try {
                // On the first call the null oldObj throws before either assignment, so value
                // stays 0 and tick stays -1, and the sample comes out as zero.
                value = newObj.getIntValue("TotalNumberOfSectorsRead") +
                    newObj.getIntValue("TotalNumberOfSectorsWritten") -
                    ((HostBlockIoReqSecCountStatistics) oldObj).getIntValue(
                        "TotalNumberOfSectorsRead") -
                    ( (HostBlockIoReqSecCountStatistics)
                     oldObj).getIntValue("TotalNumberOfSectorsWritten");
                tick = newObj.getIntValue("HostStatsTimeWindowLengthInTicks") -
                    ((HostBlockIoReqSecCountStatistics) oldObj).getIntValue(
                        "HostStatsTimeWindowLengthInTicks");
            } catch (Exception ex) {

            }
            oldObj = newObj;
            // Example: a 4096-sector delta with tickPeriod 0.5 and a tick delta of 4 gives
            // 4096/2048 = 2, then 2/0.5 = 4, then 4/4 = 1.0.
            v = (value / 2048f) / tickPeriod / tick;
            // Only an EIException from the read forces 0. Other exceptions are logged and the
            // zero-filled buffer is used.
            if(getStatisticsfail)
                v = 0;
            break;

        case 3:
            outputData = new byte[68];
            // Only the second four-byte field of the target qualifier is set to -1 for drive
            // statistics.
            Tool.setValue(parameterTargetQualifier, -1, 4, 4);
            try {
                mainFrame.getCurrentDevice().realDevice.getStatistics(pageNum, 8, 1, parameterTargetQualifier, dataQualifier, outputData, ControllerCode);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
            newObj = new DriveReqSecCountStatistics(Tool.shiftByte(outputData, 20), mainFrame.getCurrentDevice().
                                                    realDevice);
            try {
                value = newObj.getIntValue("NumberofSectorsReadforEachLDSCSIDrive") +
                    newObj.getIntValue("NumberofSectorsWrittenforEachLDSCSIDrive") -
                    ((DriveReqSecCountStatistics) oldObj).getIntValue(
                        "NumberofSectorsReadforEachLDSCSIDrive") -
                    ( (DriveReqSecCountStatistics)
                     oldObj).getIntValue("NumberofSectorsWrittenforEachLDSCSIDrive");
                tick = newObj.getIntValue("DriveAccessStatsTimeWindowLengthinTicks") -
                    ( (DriveReqSecCountStatistics) oldObj).getIntValue(
                        "DriveAccessStatsTimeWindowLengthinTicks");
            } catch (Exception ex) {

            }
            oldObj = newObj;
            // Same formula as page 2, but a failed read is not forced to 0 here.
            v = (value / 2048f) / tickPeriod / tick;
            break;

        case 4:
            outputData = new byte[92];
            try {
                mainFrame.getCurrentDevice().realDevice.getStatistics(pageNum, 8, 1, parameterTargetQualifier, dataQualifier, outputData, ControllerCode);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
            newObj = new CachingStatistics(Tool.shiftByte(outputData, 20), mainFrame.getCurrentDevice().realDevice);
            try {
                if (type == TYPE_CACHE_HIT_READ) {
                    // Hit percentage over the interval. Example: 30 new hits out of 40 new read
                    // requests gives 30/40 × 100 = 75.0.
                    v = (float) (newObj.getIntValue("EntireCacheHitCountForReads") -
                         ( (CachingStatistics) oldObj).getIntValue(
                             "EntireCacheHitCountForReads")) /
                        (newObj.getIntValue("TotalCacheReadRequestCount") -
                         ( (CachingStatistics) oldObj).getIntValue(
                             "TotalCacheReadRequestCount"))
                        * 100f;
                }
                else if (type == TYPE_CACHE_HIT_WRITE) {
                    v = (float) (newObj.getIntValue("EntireCacheHitCountForWrites") -
                         ( (CachingStatistics) oldObj).getIntValue(
                             "EntireCacheHitCountForWrites")) /
                        (newObj.getIntValue("TotalCacheWriteRequestCount") -
                         ( (CachingStatistics) oldObj).getIntValue(
                             "TotalCacheWriteRequestCount"))
                        * 100f;
                }
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
                // Also reached on the first sample, where oldObj is null, so that sample is 0.
                v = 0;
            }
            // NaN arises when both hit and request deltas are 0, which happens with no traffic
            // between samples.
            if (Float.isNaN(v)) {
                v = 0;
            }
            oldObj = newObj;
            break;
        case 0x104:
            // percentage of dirty cache blocks, read from config page 3/1
            cfgPages = new int[][] { {
                3,
                1,
                24}
            };
            // Replaces the placeholder size 24 with the size the device reports for config page
            // 3/1.
            cfgPages[0][2] = mainFrame.getCurrentDevice().realDevice.getPageSize(
                3,
                1);
            outputData = new byte[24];

            Tool.setValue(parameterTargetQualifier, -1, 0, 4);
            try {
                mainFrame.getCurrentDevice().realDevice.initControllerPagesData(cfgPages);
            }
            catch (Exception ex) {
                Tool.printDebugMsg(ex);
                ex.printStackTrace();
            }
            newObj = mainFrame.getCurrentDevice().realDevice.getPage31();
            try {

                value = newObj.getIntValue("NumberofDirtyCacheBlocks");
                // Absolute percentage with no delta. Example: 50 dirty blocks out of 200 gives 50
                // × (100/200) = 25.0.
                v = value * (100f / newObj.getIntValue("TotalNumberofCacheBlocks"));

            }
            catch (Exception ex) {

            }
            oldObj = newObj;
            break;
        }
        return v;
    }

    @Override
    public void setStop() {
        // Status is set before notifying, so the woken loop sees STOP and exits.
        if (status != STATUS_STOP) {
            status = STATUS_STOP;
            // notifyAll needs this object's lock. It wakes run from either wait(1000) or wait().
            synchronized (this) {
                this.notifyAll();
            }
        }
        // Painting is disabled even if the thread was already stopped.
        monitor.surf.setPaintable(false);
    }

    @Override
    public void setPause() {
        // Only a running thread can pause. The loop then blocks in wait() on its next pass.
        if (status == STATUS_RUN) {
            status = STATUS_PAUSE;
            monitor.surf.setPaintable(false);
            status = STATUS_PAUSE;
        }
    }

    @Override
    public void setContinue() {
        if (status == STATUS_PAUSE) {
            monitor.surf.setPaintable(true);
            // Status changes under the lock so the loop, woken by notifyAll, reads RUN and resumes
            // sampling.
            synchronized (this) {
                status = STATUS_RUN;
                this.notifyAll();
            }
        }
        monitor.surf.setPaintable(true);
    }

    @Override
    public synchronized void run() {
        DummyStatisticsPool jobPool = mainFrame.getCurrentDevice().statPool;
        try {
            this.setName("StatisticsThread");
            do {
                // Sets the sampling interval to about one second. An earlier notifyAll ends the
                // wait sooner.
                wait(1000);
                if (status == STATUS_RUN) {
                    monitor.surf.setPaintable(true);
                    // Dummy mode, or a thread built without a page, takes its value from the
                    // device's statistics pool keyed by jobKey.
                    if ( (mainFrame.dummyMode) || (pageNum == -1)) {
                        monitor.surf.setCounterCurrentValue(jobPool.execute(jobKey,
                            mainFrame.getCurrentDevice()));
                    } else {
                        monitor.surf.setCounterCurrentValue(getStatisticsPageValue());
                    }
                    monitor.surf.repaint();
                    // Refreshes only the row matching this thread's job key.
                    mainFrame.getCurrentDevice().tmodStatistics.fireTableRowsUpdated(intKey,
                        intKey);
                } else if (status == STATUS_PAUSE) {
                    // Waits with no timeout, so only a notifyAll from setContinue or setStop
                    // resumes the loop.
                    wait();
                }
            }
            while (status != STATUS_STOP);
        } catch (InterruptedException ex) {
            Tool.printDebugMsg(ex);
            ex.printStackTrace();
        }
    }
}
