package veltevan;

import java.util.Date;
import java.util.HashMap;
import veltevan.job.JobKeyObject;

public class DummyJobPool {
  public DummyJobPool(MainFrame mainFrame) {
    // GAP: not written yet
  }

  public void addJob(int i, String str, Date date, Date date2, JobKeyObject jobKeyObject) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void addJob(int i, String str, Date date, Date date2, JobKeyObject jobKeyObject, boolean flag) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getJobCount() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public HashMap getJobList() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public int getProgressValue(JobKeyObject jobKeyObject) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void removeAllJob() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void removeJob(JobKeyObject jobKeyObject) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setProgressValue(JobKeyObject jobKeyObject, int i, int i2) {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }

  public void setText() {
    // GAP: not written yet
    throw new UnsupportedOperationException();
  }
}
