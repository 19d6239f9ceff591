/*
 * Turns a temperature out-of-range status record into one byte per signal: parseStatus takes the
 * signal count from the inherited status value, reads the OR flag from bit 0 of byte 29 and
 * unpacks the signal bits from byte 30 on. isFail and getStatusString only read that array, so
 * parseStatus must run first or signal is still null.
 */
package jalterix.SAFTE;

import tool.Tool;

public class TempOutOfRangeSignal  extends SAFTEDevice {
    public     int numOfSignal;
    public     boolean isOR;
    public     byte [] signal;

	
    public TempOutOfRangeSignal(SAFTEDevice sd) {
        super(sd.device, sd.rawData, sd.descriptor, sd.safteUnit);
        parseFields();
    }

    public void parseStatus(byte [] data) {

        super.parseStatus(data); //set status

        numOfSignal = status;
        isOR = (data[29] & 0x1) == 1 ? true:false;
        signal = new byte[numOfSignal];

        //-- get signal
        int needbyte = (int) Math.ceil(( numOfSignal + 7 )/8);
        // Integer division already rounds up to whole bytes, e.g. 10 signals give (10+7)/8 = 2
        // bytes read from offset 30.
        int v = Tool.getInt(data, 30, needbyte);
        int mask = 0x1;
        for ( int i=0; i< numOfSignal; i++ ) {
            // Signal i gets bit i of v counted from the least significant end, because v shifts
            // right each pass while mask stays 1.
            signal[i] = (byte) (v & mask);
            v = v>>1;
        } // for

    }

    public boolean isFail() {
        boolean rc = false;
        for ( int i = 0; i< signal.length ; i++ ) {
            if ( signal[i] > 0 ) {
                rc = true;
                break;
            }
        }
        return rc;
    }

    public String getStatusString() {
        StringBuffer rc = new StringBuffer();
        for ( int i=0; i< signal.length; i++ ) {
            if ( signal[i]> 0 ) {
                rc.append("Temperature:" + i + " Out of Range\n");
            }
        }
        if ( rc.length() == 0 ) rc.append("All in Normal");
        return rc.toString();
    }



}
