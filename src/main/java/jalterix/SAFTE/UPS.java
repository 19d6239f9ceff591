/*
 * Decodes the inherited status value of a UPS into one text line, testing the presence, off and
 * malfunction bits before reporting AC power and battery charge.
 */
package jalterix.SAFTE;

public class UPS extends SAFTEDevice {

    public UPS( SAFTEDevice sd ) {
        super( sd.device, sd.rawData, sd.descriptor, sd.safteUnit );
        parseFields();
    }

    public String getStatusString() {
        String rc;
        if ((status & 0x80) == 0x80) { //bit8
            rc = "UPS is NOT Present";
        } else if ((status & 0x40) == 0x40) { //bit7
            rc = "UPS is OFF";
        } else if ((status & 0x01) == 0x01) {
            rc = "UPS malfunctioning";
        } else {
            // ac power
            if ((status & 0x02) == 0x02) //bit2
                rc = "AC Power present";
            else
                rc = "AC Power is Not present";

            // Bits 2 and 3 choose a battery suffix appended to the AC text, e.g. status 0x06 has
            // bit 1 set, giving AC Power present, and (6>>2)&3 = 1, giving battery not fully
            // charged.
            int s = (status >> 2) & 0x03; //bit<4,3>
            switch (s) {
                case 0:
                    rc += "(battery fully charged)";
                    break;
                case 1:
                    rc += "(battery not fully charged)";
                    break;
                case 2:
                    rc += "(battery charge critically low)";
                    break;
                case 3:
                    rc += "(battery completely drained)";
                    break;
            }
        }
        return rc;
    }

}
