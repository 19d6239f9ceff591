/*
 * Polls the current device every two seconds for the progress of each job in its job pool and
 * writes the results back into the pool. Each job's value list holds its JobKeyObject first. The
 * key's action type code picks which device query runs, and in dummy mode the stored progress is
 * simply advanced by five. Values from 0 to 99 are stored; any other value removes the job and
 * calls back the key's creator, and a query that throws removes the job too. The thread starts
 * paused: setStart lets it poll, setStop interrupts and ends it, and it also ends by itself once
 * the pool is empty.
 */
package veltevan.job;

import jalterix.Device;

import java.util.Iterator;
import java.util.Vector;

import veltevan.DummyJobPool;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummySMP;
import veltevan.MainFrame;

import tool.IftThread;
import tool.Tool;

public class JobStatusPollThread extends IftThread
{
    MainFrame mainFrame;
    /**
     * Re-read from the main frame's current device at the start and after each sleep.
     */
    Device device;
    DummyJobPool jobPool;
    /**
     * The pool size at the start of a cycle, compared after each job to detect a change to the
     * pool.
     */
    int jobCount;
    boolean stop = false;

    public JobStatusPollThread(MainFrame mainFrame)
    {
        this.mainFrame = mainFrame;
        // Starting paused means run only sleeps and re-reads the pool until setStart is called.
        status = STATUS_PAUSE;
    }

    public void setStart()
    {
        status = STATUS_RUN;
    }

    public void setStop()
    {
        // The interrupt comes first so that a thread blocked in sleep throws InterruptedException
        // at once and leaves run; if it is not sleeping, the STOP status ends the loop at its next
        // check.
        interrupt();
        status = STATUS_STOP;
    }
    /**
     * Holds this thread object's monitor for the whole run, since sleep does not release it; any
     * other synchronized call on this object waits until polling ends.
     */
    public synchronized void run()
    {
       try
       {
          setName("JobStatusPollThread");
            device = mainFrame.getCurrentDevice().realDevice;
            jobPool = mainFrame.getCurrentDevice().JobPool;
            jobCount = jobPool.getJobCount();
            // An empty pool ends the thread, either at start or after any cycle in which the count
            // drops to 0.
            while (jobCount > 0 && status != STATUS_STOP)
            {
                if (status == STATUS_RUN)
                {
                    // pass is filled only by the queries that return two values, and stays 0
                    // otherwise.
                    int pass=0;
                    for (Iterator iter = jobPool.getJobList().values().iterator();iter.hasNext();)
                    {
                        Vector v = (Vector)iter.next();
                        JobKeyObject key=(JobKeyObject) v.get(0);
                        int percentage = 0;
                        try
                        {
                            if(mainFrame.dummyMode)
                           {
                              // In dummy mode, progress moves 5 per cycle: a stored 95 becomes 100
                              // and the job is removed, while a negative stored value stays
                              // negative and is also removed below.
                              percentage = jobPool.getProgressValue(key);
                              if(percentage>=0)
                                percentage = percentage + 5;

                            }
                            else if (key.actionType==32)
                            {
                                // Each action type code selects one device query; a code not
                                // listed leaves percentage at 0, so that job stays in the pool
                                // with no progress.
                                percentage = getSplitMirrorPairCopyProgress(key.getSplitMirrorPairID());
                            }
                            else if (key.actionType==18)
                            {
                                percentage = getLogicalDriveRegenParityStatus(key.getLogicalDriveID());
                            }
                            else if (key.actionType==24)
                            {
                                percentage = getLogicalVolumeRegenParityStatus(key.getLogicalVolumeID());
                            }
                            else if (key.actionType==21)
                            {
                                // The helper returns percentage at index 0 and pass number at
                                // index 1.
                                int[] ret = getLogicalDriveMediaScanStatus(key.getScsiChannelNumber(), key.getScsiID(), key.getScsiLun());
                                percentage=ret[0];
                                pass=ret[1];
                            }
                            else if (key.actionType==22)
                            {
                                percentage = getLogicalDriveCloneStatus(key.getScsiChannelNumber(), key.getScsiID(), key.getScsiLun());
                            }
                            else if (key.actionType==20)
                            {
                                percentage = getLogicalDriveAddDiskStatus(key.getLogicalDriveID());
                            }
                            else if (key.actionType==25)
                            {
                                percentage = getLogicalVolumeAddLDStatus(key.getLogicalVolumeID());
                            }

                            else if (key.actionType==19)
                            {
                                percentage = getLogicalDriveExpandStatus(key.getLogicalDriveID());
                            }
                            else if (key.actionType==16)
                            {
                                percentage = getLogicalDriveInitializationStatus(key.getLogicalDriveID());
                            }
                            else if (key.actionType==23)
                            {
                                percentage = getLogicalVolumeInitializationStatus(key.getLogicalVolumeID());
                            }
                            else if (key.actionType==17)
                            {
                                percentage = getLogicalDriveRebuildingStatus(key.getLogicalDriveID());
                            }
                            else if (key.actionType==80)
                            {
                                int[] ret = getFormatReadWriteProgress(key.getScsiChannelNumber(), key.getScsiID(), key.getScsiLun(), key.getOperation(), key.getAction());
                                percentage=ret[0];
                                pass=ret[1];
                            }
			               else if (key.actionType==82)
			               {	 
								int[] ret = getFormatReadWriteProgress(key.getScsiChannelNumber(), key.getScsiID(), key.getScsiLun(), key.getOperation(), key.getAction());
								percentage=ret[0];
								pass=ret[1];
							}
					       else if (key.actionType==81)
             				{	
		 					   int[] ret = getFormatReadWriteProgress(key.getScsiChannelNumber(), key.getScsiID(), key.getScsiLun(), key.getOperation(), key.getAction());
		 					   percentage=ret[0];
		 					   pass=ret[1];
		 				  }
                            // Only 0 to 99 counts as running; for example, 100 or -1 falls to the
                            // removal branch.
                            if(percentage<100 && percentage>=0)
                            {
                               // The pass number is kept only for type 21; every other type,
                               // including 80 to 82, records pass 0.
                               if (key.actionType==21) //set pass # .. mediascan
                                   jobPool.setProgressValue(key, percentage, pass);
                               else
                                   jobPool.setProgressValue(key, percentage, 0);
                            }
                            else  // job complete ..remove job..
                            {
                                System.out.println("percentage = " + percentage);
                                System.out.println("removing job key=" + key);
                                // The job is removed before the callback, so the creator sees a
                                // pool that no longer holds it.
                                jobPool.removeJob(key);
                                if (key.creater!=null)
                                {
                                   key.creater.jobFinish(key);
                                }
                            }
                        }
                        catch(Exception ex)
                        {
                            Tool.printDebugMsg(ex);
                            ex.printStackTrace();
                            // A failed query drops the job without calling back its creator.
                            jobPool.removeJob(key);
                        }
                        // Stop iterating once the job list has changed
                        if (jobCount != jobPool.getJobCount())
                        {
                          // Any removal changes the count, so the jobs not yet visited wait until
                          // the next cycle, two seconds later.
                          break;
                        }
                    }
                }
                else if (status == STATUS_PAUSE)
                {

                }

                if (status == STATUS_RUN)
                {
                }
                if (status == STATUS_STOP)
                {
                   break;
                }
                // An interrupt during this sleep throws InterruptedException, which the outer
                // catch absorbs to end run.
                sleep(2000);
                // The device and pool are fetched again because the main frame's current device
                // may have changed during the sleep.
                device = mainFrame.getCurrentDevice().realDevice;
                jobPool = mainFrame.getCurrentDevice().JobPool;
                jobCount = jobPool.getJobCount();
            }
       }
      catch(InterruptedException e)
       {
       }
    }
  /**
   * Returns 0 when no logical drive has this id, which keeps the job in the pool; the other
   * null-checked helpers below behave the same way.
   */
  private int getLogicalDriveRegenParityStatus(int ldID) throws Exception
{
    int percentage = 0;
    DummyLD Ld = mainFrame.getCurrentDevice().getLd(ldID);
    if (Ld != null)
    {
        percentage = device.getLogicalDriveRegenerateParityCompletedStatus(Ld.getRealLogicalDrive());
    }
    return percentage;
}

private int getLogicalVolumeRegenParityStatus(int ldID) throws Exception
{
    int percentage = 0;
    DummyLV Lv = mainFrame.getCurrentDevice().getLv(ldID);
    if (Lv != null)
    {
        percentage = device.getLogicalVolumeRegenerateParityCompletedStatus(Lv.realLV);
    }
    return percentage;
}

private int[] getLogicalDriveMediaScanStatus(int logicalChannelNo, int scsiID, int scsiLun) throws Exception
{
    int[] ret=new int[2];
    // The device's array holds pass at index 0 and percentage at index 1; this swaps them so
    // percentage comes first, as the run loop expects, querying the device once for each value.
    ret[0]=device.getLogicalMediaScanCompletedStatus(logicalChannelNo, scsiID, scsiLun)[1];
    ret[1]=device.getLogicalMediaScanCompletedStatus(logicalChannelNo, scsiID, scsiLun)[0];
    return ret;
}

private int getLogicalDriveCloneStatus(int logicalChannelNo, int scsiID, int scsiLun) throws Exception
{
    int percentage = 0;
   
    // The status is read straight from the device by channel, id and LUN, with no lookup in the
    // current device's tables.
    percentage = device.getLogicalDriveCloneCompletedStatus(logicalChannelNo, scsiID, scsiLun);
    return percentage;
}

private int getLogicalDriveAddDiskStatus(int ldID) throws Exception
{
    int percentage = 0;
    DummyLD Ld = mainFrame.getCurrentDevice().getLd(ldID);
    if (Ld != null)
    {
        percentage = device.getLogicalDriveAddDisksCompletedStatus(Ld.getRealLogicalDrive());
    }
    return percentage;
}

private int getLogicalVolumeAddLDStatus(int lvID) throws Exception
{
    int percentage = 0;
    DummyLV Lv = mainFrame.getCurrentDevice().getLv(lvID);
    if (Lv != null)
    {
        percentage = device.getLogicalVolumeAddLDCompletedStatus(Lv.realLV);
    }
    return percentage;
}

private int getLogicalDriveExpandStatus(int ldID) throws Exception
{
    int percentage = 0;
    // There is no null check here, so a missing drive throws NullPointerException and the run
    // loop's catch removes the job.
    percentage = device.getLogicalDriveExpandCompletedStatus(mainFrame.getCurrentDevice().getLd(ldID).getRealLogicalDrive());
    return percentage;
}

private int getLogicalDriveInitializationStatus(int ldID) throws Exception
{
    int percentage = 0;
    DummyLD LD=mainFrame.getCurrentDevice().getLd(ldID);
    if( LD != null)
    {
        percentage=device.getLogicalDriveInitializationCompletedStatus(LD.getRealLogicalDrive());
    }
    return percentage;
}

private int getLogicalVolumeInitializationStatus(int lvID) throws Exception
{
    int percentage = 0;
    DummyLV LV=mainFrame.getCurrentDevice().getLv(lvID);
    if( LV != null)
    {
        percentage=device.getLogicalVolumeInitializationCompletedStatus(LV.realLV);
    }
    return percentage;
}

private int getLogicalDriveRebuildingStatus(int ldID) throws Exception
{
    int percentage = 0;
    // As with the expand query, a missing drive throws and the job is removed by run's catch.
    percentage = device.getLogicalDriveRebuildingCompletedStatus(mainFrame.getCurrentDevice().getLd(ldID).getRealLogicalDrive());
    return percentage;
}

private int[] getFormatReadWriteProgress(int logicalChannelNo, int scsiID, int scsiLun, int operation, int action) throws Exception
{
    int[] ret=new int[2];
    // Same reorder as the media-scan helper: the device's index 1 becomes the percentage and index
    // 0 becomes the pass.
    int[] temp=device.getFormatReadWriteProgress(logicalChannelNo, scsiID, scsiLun, operation, action);
    ret[0]=temp[1];
    ret[1]=temp[0];
    return ret;
}

private int getSplitMirrorPairCopyProgress(long smpID) throws Exception
{
    int percentage = 0;
    DummySMP dSMP = mainFrame.getCurrentDevice().getSMP(smpID);
    if (dSMP != null)
    {
        // The percentage is read before the refresh, so the reported value comes from the object's
        // previous refresh, one poll behind.
        percentage=dSMP.realSMP.getSyncCompletePercentage();
        device.refreshEIObjectData(dSMP.realSMP);
    }
    return percentage;
}
}
