/*
 * Models a voltage sensor: parseFields reads the unit, a level value and eight threshold values
 * from DDCIO, and parseStatus reads the current voltage from a status record, both scaled by
 * voltageUnit, so parseFields must run first. Status text and the safe-range check decode bit
 * fields of the inherited status value, and the getters and setters index the shared threshold
 * array.
 */
package jalterix.SAFTE;

import tool.Tool;

/**
 * This class represents Voltage sensor on enclosure
 */
public class VoltageSensor extends SAFTEDevice{
    public    float curVoltage;  //current voltage
    public    int   voltageUnit;
    public    int   level;
    /**
     * Threshold slots 0 to 3 hold the low limits (max, min, default, current) and 4 to 7 the high
     * limits in the same order; a slot holds -1 when the raw value was -1.
     */
    private   float [] data = new float[8];

    public VoltageSensor( SAFTEDevice sd ) {
        super(sd.device, sd.rawData, sd.descriptor, sd.safteUnit);
        parseFields();
    }

    public void parseFields() {
        super.parseFields();
        voltageUnit = Tool.getInt(DDCIO, 4, 4);
        level = Tool.getInt(DDCIO, 8, 4);

        // Thresholds are four bytes each from offset 16, after the unit at offset 4 and level at
        // offset 8.
        int WDO = 16;
        int     value;
        for( int i=0; i<8; i++ ) {
            value = Tool.getInt(DDCIO, WDO + i*4, 4);
            if ( value == -1 ) {
                data[i] = value; //don't convert if value is -1
            } else {
                // Scales by voltageUnit thousandths, e.g. raw 12000 with voltageUnit 1 gives
                // 12000*1/1000 = 12.0.
                data[i] =  (float)value * voltageUnit/1000;  //unit of voltage can be different
            }
        } // for
    }  // parseFields()

    public void parseStatus(byte [] data ) {
        super.parseStatus( data );
        curVoltage = Tool.getInt( data, 32, 4); //four bytes for current voltage
        // Same scaling as the thresholds but with no -1 check, so a raw -1 is scaled like any
        // other value.
        curVoltage =  curVoltage * voltageUnit/1000;
    }

    //----------
    public float getVoltage() {
        return curVoltage == -1 ? 0 : curVoltage;
    }

    // orverwrite utility method

    public String getStatusString() {
        String rc = "";
        // Bit 0x80 is checked before 0x40, which is checked before 0x01; only when all three are
        // clear is the three-bit code in bits 1 to 3 used, e.g. status 0x04 gives (4>>1)&7 = 2, a
        // low voltage warning, while codes 6 and 7 leave an empty string.
        if ( (status & 0x80) == 0x80 ) { //bit8
            rc = "Voltage sensor is NOT present" ;
        } else if ( (status & 0x40) == 0x40 ) { //bit7
            rc = "Voltage Sensor is NOT Activated";
        } else if ((status & 0x01) == 0x01) {
            rc = "Voltage Sensor malfunctioning";
        } else {
            int sts =  (status>>1 ) & 0x07;
            switch (sts) {
                case 0:
                    rc = "Voltage within acceptable range";
                    break;
                case 1:
                    rc = "";
                    break;
                case 2:
                    rc = "Low Voltage Warning";
                    break;
                case 3:
                    rc = "High Voltage Warning";
                    break;
                case 4:
                    rc = "Low Voltage Limit Exceeded";
                    break;
                case 5:
                    rc = "High Voltage Limit Exceeded";
                    break;
            } //switch
        }
        return rc;
    } //getStatusString()

    public boolean isWithinSafeRange() { // status in normal range
        boolean rc = false;
        if ( ! isFail() ) {
            // Only code 0 counts as acceptable, so any warning or exceeded limit returns false.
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
        // A voltage of zero or below prints as an empty string.
        String rc = curVoltage <=0 ? "" : Float.toString(curVoltage) + " V";
        return rc;
    }

    //threshold
    public float[] getVoltageThreshold() { return data; }

    public float getMaxLowVoltageThreshold() { return data[0]; }
    public float getMinLowVoltageThreshold() { return data[1]; }
    public float getDefLowVoltageThreshold() { return data[2]; }
    public float getCurLowVoltageThreshold() { return data[3]; }

    public float getMaxHighVoltageThreshold() { return data[4]; }
    public float getMinHighVoltageThreshold() { return data[5]; }
    public float getDefHighVoltageThreshold() { return data[6]; }
    public float getCurHighVoltageThreshold() { return data[7]; }

    /**
     * These setters change only the current-low and current-high slots of the array.
     */
    public void setMinVoltageThreshold( float value ) { data[3] = value; }
    public void setMaxVoltageThreshold( float value ) { data[7] = value; }

} // class VoltageSensor
