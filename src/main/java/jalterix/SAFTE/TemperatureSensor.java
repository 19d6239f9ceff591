/*
 * Models a temperature sensor: parseFields reads eight threshold values from DDCIO and parseStatus
 * reads the current reading from a status record, both scaled with tempUnit, so parseFields must
 * run before parseStatus. Status text and the safe-range check decode bit fields of the inherited
 * status value, and the getters and setters index the shared threshold array.
 */
package jalterix.SAFTE;

import tool.Tool;

public class TemperatureSensor extends SAFTEDevice {

    public    float temp;  //current temperature
    public    int   tempUnit;
    /**
     * Threshold slots 0 to 3 hold the low limits (max, min, default, current) and 4 to 7 the high
     * limits in the same order; a slot holds -1 when the raw value was -1.
     */
    private   float [] data = new float[8];

    public TemperatureSensor( SAFTEDevice sd ) {
        super(sd.device, sd.rawData, sd.descriptor, sd.safteUnit);
        parseFields();
        this.dataFormatRevMaj = 0;
        this.dataFormatRevMin = 1;
    }

    public void parseFields() {
        super.parseFields();
        tempUnit = Tool.getInt(DDCIO, 4, 4);
        int WDO = 12;
        int     value;
        for( int i=0; i<8; i++ ) {
            // Each threshold is four bytes, starting at offset 12, after tempUnit at offset 4.
            value = Tool.getInt(DDCIO, WDO + i*4, 4);
            if ( value == -1 ) {
                data[i] = value; //don't convert if value is -1
            } else {
                // Scales by tempUnit thousandths and subtracts 273, e.g. raw 300000 with tempUnit
                // 1 gives 300000*1/1000-273 = 27.0.
                data[i] =  (float)value * tempUnit/1000 - 273;  //unit of temperature can be different
            }
        } // for
    }  // parseFields()

    public void parseStatus(byte [] data ) {
        super.parseStatus( data );
        temp = Tool.getInt( data, 32, 4); //four bytes for current temperature
        // Same scaling as the thresholds but with no -1 check, so a raw -1 is converted like any
        // other value.
        temp =  temp * tempUnit/1000 - 273;
    }

    //-----------------------
    public float getTemp() {
        return temp == -1 ? 0 : temp;
    }

    // overwrite utility method
    public String getStatusString() {
        String rc = "";
        // Bit 0x80 is checked before 0x40, which is checked before 0x01; only when all three are
        // clear is the three-bit code in bits 1 to 3 used, e.g. status 0x06 gives (6>>1)&7 = 3, a
        // hot warning, while codes 6 and 7 leave an empty string.
        if ( (status & 0x80) == 0x80 ) { //bit8
            rc = "Temp. sensor is NOT present" ;
        } else if ( (status & 0x40) == 0x40 ) { //bit7
            rc = "Temp. Sensor is NOT Activated";
        } else if ((status & 0x01) == 0x01) {
            rc = "Temp. Sensor malfunctioning";
        } else {
            int sts =  (status>>1 ) & 0x07;
            switch (sts) {
                case 0:
                    rc = "Temp. within safe range";
                    break;
                case 1:
                    rc = "";
                    break;
                case 2:
                    rc = "Cold Temp. Warning";
                    break;
                case 3:
                    rc = "Hot Temp. Warning";
                    break;
                case 4:
                    rc = "Cold Temp. Limit Exceeded";
                    break;
                case 5:
                    rc = "Hot Temp. Limit Exceeded";
                    break;
            } //switch
        }
        return rc;
    } // getStatusString

    public boolean isWithinSafeRange() { // status in normal range
        boolean rc = false;
        if ( ! isFail() ) {
            // Only code 0 counts as safe, so any warning or exceeded limit returns false.
            int sts =  (status>>1 ) & 0x07;
            switch (sts) {
                case 0:
                    rc = true;
            }
        }
        return rc;
    }




    // orverwrite utility method
    public String getDeviceValueString() {
        // A reading of zero or below prints as an empty string.
        String rc = temp <=0 ? "" : Float.toString(temp) + " C";
        return rc;
    }

    //threshold
    public float[] getTemperatureThreshold() { return data; }

    public float getMaxLowTemperatureThreshold() { return data[0]; }
    public float getMinLowTemperatureThreshold() { return data[1]; }
    public float getDefLowTemperatureThreshold() { return data[2]; }
    public float getCurLowTemperatureThreshold() { return data[3]; }

    public float getMaxHighTemperatureThreshold() { return data[4]; }
    public float getMinHighTemperatureThreshold() { return data[5]; }
    public float getDefHighTemperatureThreshold() { return data[6]; }
    public float getCurHighTemperatureThreshold() { return data[7]; }

    /**
     * These setters change only the current-low and current-high slots of the array.
     */
    public void setMinTemperatureThreshold( float value ) { data[3] = value; }
    public void setMaxTemperatureThreshold( float value ) { data[7] = value; }

} // class TemperatureSensor
