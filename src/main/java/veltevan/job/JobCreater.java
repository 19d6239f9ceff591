package veltevan.job;

public interface JobCreater {
  public void jobFinish(JobKeyObject jobKey);
}
