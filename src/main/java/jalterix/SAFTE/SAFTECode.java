package jalterix.SAFTE;

public class SAFTECode {
  public static String[] SAFTESTRING;
}
