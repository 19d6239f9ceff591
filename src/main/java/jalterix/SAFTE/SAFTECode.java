package jalterix.SAFTE;

public class SAFTECode {
  /** SAF-TE/SES device type names, indexed by the device type code. */
  public static String[] SAFTESTRING = {
    "UNKNOWN", "POWER_SUPPLY", "FAN", "TEMPERATURE_SENSOR", "UPS", "VOLTAGE_SENSOR",
    "CURRENT_SENSOR", "TEMPERATURE_OUT_OF_RANGE_FLAG", "DOOR", "UNKNOWN", "SPEAKER",
    "BB_BATTERY", "LED", "UNKNOWN", "UNKNOWN", "BACK_PLANE", "UNKNOWN", "SLOT",
    "UNKNOWN", "UNKNOWN", "BB_BATTERY", "BB_BATTERY"
  };
}
