package veltevan;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import veltevan.job.JobKeyObject;
import veltevan.job.JobStatusPollThread;

/**
 * The jobs running on the controller. Each job is a Vector: JobKeyObject, job type
 * (0 logical drive, 1 drive, 3 logical volume, 4 data service), description, start time,
 * predicted end time, progress (%), pass number, abortable. A JobStatusPollThread follows
 * the progress while there are jobs.
 */
public class DummyJobPool {
  static final int KEY = 0;
  static final int TYPE = 1;
  static final int DESCRIPTION = 2;
  static final int START = 3;
  static final int PREDICT = 4;
  static final int PROGRESS = 5;
  static final int PASS = 6;
  static final int ABORTABLE = 7;

  MainFrame mainFrame;
  HashMap jobList = new HashMap();
  JobStatusPollThread pollThread;

  public DummyJobPool(MainFrame mainFrame) {
    this.mainFrame = mainFrame;
  }

  public void addJob(int type, String description, Date start, Date predict, JobKeyObject key) {
    addJob(type, description, start, predict, key, false);
  }

  public void addJob(int type, String description, Date start, Date predict, JobKeyObject key, boolean abortable) {
    Vector v = new Vector();
    v.add(key);
    v.add(new Integer(type));
    v.add(description);
    v.add(start);
    v.add(predict);
    v.add(new Integer(0));
    v.add(new Integer(0));
    v.add(new Boolean(abortable));
    synchronized (jobList) {
      jobList.put(key, v);
    }
    if (pollThread == null || !pollThread.isAlive()) {
      pollThread = new JobStatusPollThread(mainFrame);
      mainFrame.registerThread(pollThread, "JobStatusPollThread");
      pollThread.setStart();
      pollThread.start();
    }
    setText();
  }

  public int getJobCount() {
    synchronized (jobList) {
      return jobList.size();
    }
  }

  /**
   * @return a copy of the job list, JobKeyObject -> job Vector
   */
  public HashMap getJobList() {
    synchronized (jobList) {
      return new HashMap(jobList);
    }
  }

  public int getProgressValue(JobKeyObject key) {
    Vector v = (Vector) jobList.get(key);
    if (v == null) return -1;
    return ((Integer) v.get(PROGRESS)).intValue();
  }

  public void setProgressValue(JobKeyObject key, int progress, int pass) {
    Vector v = (Vector) jobList.get(key);
    if (v == null) return;
    v.set(PROGRESS, new Integer(progress));
    v.set(PASS, new Integer(pass));
    setText();
  }

  public void removeJob(JobKeyObject key) {
    synchronized (jobList) {
      jobList.remove(key);
    }
    setText();
  }

  public void removeAllJob() {
    synchronized (jobList) {
      jobList.clear();
    }
    setText();
  }

  /**
   * Shows the jobs again in the job status pane
   */
  public void setText() {
    if (mainFrame.jobStatusNode != null) {
      mainFrame.jobStatusNode.refresh();
    }
  }
}
