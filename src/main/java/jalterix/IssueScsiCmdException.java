package jalterix;

/**
 *  This class is transfer object related with ioOpStatus and targetStatus
 *  returned on IssueScsiCmd 
 */

public class IssueScsiCmdException extends Exception
{
  public int status;
  public int addStatus;
  int ioOpStatus=0;   
  int targetStatus=0; 
  public String excptString="";
  public IssueScsiCmdException(String excptStr) {
	excptString= excptStr;
  }

  /**
   * Returns only the given text, without the class name that the default Throwable form would add.
   */
  public String toString(){
      return excptString;
  }
}
