/*
 * Turns an agent return code into a short lowercase name for display; any code not listed,
 * including 356 and 366 to 369, gives an empty string.
 */
package jalterix;

/** Return code */

public class ReturnCode {
    /**
     * Left at 0 by the no-argument constructor, and toString renders 0 as an empty string.
     */
    public int rc;

    public ReturnCode(int rc) {
        this.rc = rc;
    }

    public ReturnCode() { }

    /**
     * Example: new ReturnCode(350).toString() gives "ok" and 344 gives "locked"; the text is
     * worked out from rc on each call, so changing rc later changes the result.
     */
    public String toString() {
        String rs="";
        switch(rc) {
            case 344:
                     rs="locked";  break;
            case 345:
                     rs="password_mismatch";  break;
            case 346:
                     rs="not_authenticated";  break;
            case 347:
                     rs="unsupported_protocol_version";  break;
            case 348:
                     rs="invalid_command";  break;
            case 349:
                     rs="invalid_device_id";  break;
            case 350:
                     rs="ok";  break;
            case 351:
                     rs="bad_header";  break;
            case 352:
                     rs="invalid_client";  break;
            case 353:
                     rs="not_logged_in";  break;
            case 354:
                     rs="agent_init";  break;
            case 355:
                     rs="agent_busy";  break;
            case 357:
                     rs="invalid_data";  break;
            case 358:
                     rs="file_not_exist";  break;
            case 359:
                     rs="cannot_create_file";  break;
            case 360:
                     rs="not_locked";  break;
            case 361:
                     rs="not_lock_holder";  break;
            case 362:
                     rs="agent_not_in_active_mode";  break;
            case 363:
                     rs="redundant_npc";  break;
            case 364:
                     rs="event_operation_disabled";  break;
            case 365:
                     rs="guest_not_permit"; break;
            case 370:
                     rs="agent_not_authenticated"; break;
            default:
                     break;
        }
        return rs;
    }
}
