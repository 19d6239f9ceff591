package jalterix.event;

import jalterix.SAFTE.SAFTECode;

import tool.Tool;

/**
 * Composes the text of an event record from the type and code fields of its body
 * (same offsets as Event reads them). An extended record (type 0x7F) carries its own text.
 */
public class EventHandler {

  public static final String[] SEVERITY = {"", "NOTICE", "WARNING", "ALERT"};

  // controller events: code at 0x1C
  public static final String[] CONTROLLER_EVENTS = {
      "Unknown Event",
      "Controller Initialization Completed",          // 0x01
      "Controller Reset",                             // 0x02
      "Controller Shutdown Completed",                // 0x03
      "Controller Configuration Changed",             // 0x04
      "Controller Password Changed",                  // 0x05
      "Firmware Download Completed",                  // 0x06
      "Configuration Saved to NVRAM",                 // 0x07
      "Configuration Restored from NVRAM",            // 0x08
      "Controller Time Changed",                      // 0x09
      "Event Log Cleared",                            // 0x0A
      "License Activation Failed",                    // 0x0B
      "Scheduled Task Added",                         // 0x0C
      "Scheduled Task Deleted",                       // 0x0D
      "Battery Backup Unit Charging Completed",       // 0x0E
      "Cache Flush Completed"                         // 0x0F
  };

  // drive events: code at 0x24, channel at 0x20, id at 0x21
  public static final String[] DRIVE_EVENTS = {
      "Unknown Event",
      "Drive Failure",                                // 0x01
      "Drive Added",                                  // 0x02
      "Drive Removed",                                // 0x03
      "Global Spare Drive Added",                     // 0x04
      "Local Spare Drive Added",                      // 0x05
      "Spare Drive Deleted",                          // 0x06
      "Media Scan Started",                           // 0x07
      "Media Scan Completed",                         // 0x08
      "Media Scan Aborted",                           // 0x09
      "Clone Started",                                // 0x0A
      "Clone Completed",                              // 0x0B
      "Clone Aborted",                                // 0x0C
      "Read/Write Test Started",                      // 0x0D
      "Read/Write Test Completed",                    // 0x0E
      "Read/Write Test Aborted",                      // 0x0F
      "Low Level Format Started",                     // 0x10
      "Low Level Format Completed",                   // 0x11
      "Drive Identify Started",                       // 0x12
      "Enclosure Spare Drive Added",                  // 0x13
      "New Drive Scanned In",                         // 0x14
      "Reserved Space Removed",                       // 0x15
      "Predictable Failure Detected (S.M.A.R.T.)",    // 0x16
      "Drive Bad Block Reassigned"                    // 0x17
  };

  // channel events: code at 0x20, channel at 0x1C
  public static final String[] CHANNEL_EVENTS = {
      "Unknown Event",
      "Channel Reset",                                // 0x01
      "Channel Parameters Changed",                   // 0x02
      "Host Link Up",                                 // 0x03
      "Host Link Down",                               // 0x04
      "Channel Bus Failure",                          // 0x05
      "Channel Bus Restored"                          // 0x06
  };

  // logical drive/volume operations: code at 0x20 below 0x10, state in the low bits of 0x21
  public static final String[] LD_OPERATIONS = {
      "Unknown Operation",
      "Initialization",                               // 0x01
      "Rebuild",                                      // 0x02
      "Parity Regeneration",                          // 0x03
      "Parity Check",                                 // 0x04
      "Expansion",                                    // 0x05
      "Migration",                                    // 0x06
      "Add Drive",                                    // 0x07
      "Media Scan"                                    // 0x08
  };
  public static final String[] LD_OPERATION_STATES = {
      "Started", "Completed", "Failed", "Aborted", "Paused", "Continued"
  };
  // logical drive/volume events: code at 0x20 from 0x10 on
  public static final String[] LD_EVENTS = {
      "Created",                                      // 0x10
      "Deleted",                                      // 0x11
      "Degraded",                                     // 0x12
      "Fatal Failure",                                // 0x13
      "Name Changed",                                 // 0x14
      "Write Policy Changed",                         // 0x15
      "Partition Table Changed",                      // 0x16
      "Host LUN Mapped",                              // 0x17
      "Host LUN Unmapped",                            // 0x18
      "Shut Off (Offline)",                           // 0x19
      "Brought Online",                               // 0x1A
      "Undeleted",                                    // 0x1B
      "Assignment Changed",                           // 0x1C
      "Critical State Cleared"                        // 0x1D
  };

  // system (enclosure) events: new state at 0x2A, device type at 0x28
  public static final String[] SYSTEM_STATES = {
      "Back Within Normal Range",                     // 0x00
      "Failure Detected",                             // 0x01
      "Not Present",                                  // 0x02
      "Installed",                                    // 0x03
      "Over Upper Threshold",                         // 0x04
      "Under Lower Threshold",                        // 0x05
      "Operating Normally",                           // 0x06
      "Status Changed"                                // 0x07
  };

  public String EvtMsgCompose(byte[] src, int offset, EventTime evtTime) {
    int type = Tool.getInt(src, offset, 1);
    int ext = 0;
    if (type == 0x7F) {
      int slen = Tool.getInt(src, offset + 8, 2);
      int soffset = Tool.getInt(src, offset + 10, 2);
      if (slen > 0)
        return new String(Tool.getByte(src, offset + soffset, slen)).trim();
      ext = Tool.getInt(src, offset + 6, 2);
      type = Tool.getInt(src, offset + ext, 1);
    }
    String level = evtTime.severity > 0 && evtTime.severity < SEVERITY.length ?
        SEVERITY[evtTime.severity] : "NOTICE";
    String target;
    String text;
    int code;
    switch (type) {
      case Event.CONTROLLER_EVENT:
        target = "Controller";
        text = lookup(CONTROLLER_EVENTS, Tool.getInt(src, 0x1C + ext, 1));
        break;
      case Event.DRIVE_EVENT:
        target = "CHL:" + Tool.getInt(src, 0x20 + ext, 1) + " ID:" +
            Tool.getInt(src, 0x21 + ext, 1) + " Drive";
        text = lookup(DRIVE_EVENTS, Tool.getInt(src, 0x24 + ext, 1));
        break;
      case Event.CHANNEL_EVENT:
        target = "CHL:" + Tool.getInt(src, 0x1C + ext, 1) + " Channel";
        text = lookup(CHANNEL_EVENTS, Tool.getInt(src, 0x20 + ext, 1));
        break;
      case Event.LOGICAL_DRIVE_EVENT:
        target = ((Tool.getInt(src, 0x1B + ext, 1) >> 7) == 1 ? "Logical Volume " : "Logical Drive ") +
            Integer.toHexString(Tool.getInt(src, 0x1C + ext, 4)).toUpperCase();
        code = Tool.getInt(src, 0x20 + ext, 1);
        if (code < 0x10)
          text = lookup(LD_OPERATIONS, code) + " " +
              lookup(LD_OPERATION_STATES, Tool.getInt(src, 0x21 + ext, 1) & 0x07);
        else {
          text = lookup(LD_EVENTS, code - 0x10);
          if (code == 0x17 || code == 0x18)
            text += " (CHL:" + Tool.getInt(src, 0x24 + ext, 1) + " ID:" +
                Tool.getInt(src, 0x25 + ext, 1) + " LUN:" + Tool.getInt(src, 0x26 + ext, 1) + ")";
        }
        break;
      case Event.SYSTEM_EVENT:
        code = Tool.getInt(src, 0x28 + ext, 2);
        target = "Enclosure " + Tool.getInt(src, 0x1C + ext, 4) + " " +
            (code < SAFTECode.SAFTESTRING.length ? SAFTECode.SAFTESTRING[code] : SAFTECode.SAFTESTRING[0]) +
            " " + Tool.getInt(src, 0x20 + ext, 4);
        text = lookup(SYSTEM_STATES, Tool.getInt(src, 0x2A + ext, 1));
        break;
      default:
        return "Unknown Event (type 0x" + Integer.toHexString(type).toUpperCase() + ")";
    }
    return target + " " + level + ": " + text;
  }

  private String lookup(String[] table, int code) {
    if (code >= 0 && code < table.length)
      return table[code];
    return "Unknown Event (code 0x" + Integer.toHexString(code).toUpperCase() + ")";
  }
}
