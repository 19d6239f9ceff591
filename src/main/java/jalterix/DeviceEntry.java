/*
 * Holds one managed device's address, ids and descriptive strings, and its constructors can also
 * open an Agent session to read the device's inband flag and, if asked, its model and controller
 * names from configuration page (1, 8). The two shorter constructors fill the missing names and
 * firmware with "Unknow" and pass checkPage18 as false, so only a direct call to the full
 * constructor reads the page. Equality and hashing use ip, port and uid only, so entries that
 * differ only in deviceID, names or firmware count as the same device.
 */
package jalterix;

import jalterix.data.PAGE18;

import java.io.IOException;
import java.net.ConnectException;

public class DeviceEntry {

    public String ip;
    public int port;
    public int deviceID;
    public int uid;
    public boolean useSSL;
    public String modelName = null;
    public String ctlrName = null;
    public String fw = null;
    public Agent agent;
    public boolean inband = false;

    public DeviceEntry(String ip, int port, int deviceID, int uid, boolean useSSL, boolean eonpathMIPO) throws java.io.IOException, 
                                                    java.net.ConnectException, jalterix.AgentException, jalterix.EIException {
        this(ip, port, deviceID, uid, useSSL, "Unknow", eonpathMIPO);
    }

    public DeviceEntry(String ip, int port, int deviceID, int uid, boolean useSSL, String modelName, boolean eonpathMIPO) throws java.io.IOException, 
                                                    java.net.ConnectException, jalterix.AgentException, jalterix.EIException {
        this(ip, port, deviceID, uid, useSSL, modelName, "Unknow", "Unknow", false, eonpathMIPO);
    }

    public DeviceEntry(String ip, int port, int deviceID, int uid, boolean useSSL, String modelName, String ctlrName, String fwVer, boolean checkPage18, boolean eonpathMIPO) throws jalterix.AgentException, jalterix.EIException, java.io.IOException, java.net.ConnectException {
        this.ip = ip;
        this.port = port;
        this.deviceID = deviceID;
        this.uid = uid;
        this.useSSL = useSSL;
        this.fw = fwVer;
        // A null model or controller name keeps the field's null default instead of overwriting
        // it; the page read below can still replace both names.
        if (modelName != null)
            this.modelName = modelName;
        if (ctlrName != null)
            this.ctlrName = ctlrName;

        // The session is skipped when either id is -1 or eonpathMIPO is true, which leaves agent
        // null and inband false.
        if (deviceID != -1 && uid != -1 && ! eonpathMIPO) {
            agent = new Agent(this.ip, 58632, (byte) 4, useSSL);
            agent.login();
            int size = 0;
            if (checkPage18) {
                // Takes the size from the first CFG_PAGES row whose first two columns are 1 and
                // 0x08; if no row matches, size stays 0 and is still passed to getPageData.
                for (int i=0; i<Device.CFG_PAGES.length; i++) {
                    if (Device.CFG_PAGES[i][0] == 1 && Device.CFG_PAGES[i][1] == 0x08) {
                        size = Device.CFG_PAGES[i][2];
                        break;
                    }
                }
                PAGE18 p18 = (PAGE18) agent.getPageData(deviceID, 1, 8, size);
                this.modelName = p18.getModelName();
                this.ctlrName = p18.getControllerName();
            }
            // inband is copied before logout and close, so agent stays referenced here but its
            // session has already ended.
            this.inband = agent.inband;
            agent.logout();
            agent.close();
        }
    }

    public void setInband(boolean val) {
        inband = val;
    }

    public String toString() {
        return  new StringBuffer(32).append("Device IP=").append(ip).append(", UID=").append(uid).toString();
    }

    public String toString2() {
        return ip;
    }

    /**
     * Only ip, port and uid are compared, which keeps equals consistent with hashCode below.
     */
    public boolean equals(Object o) {
         DeviceEntry dev = (DeviceEntry) o;
         return dev.ip.equals(ip) && dev.port == port && dev.uid == uid;
    }

    public int hashCode() {
        return new StringBuffer().append(ip).append(port).append(uid).toString().hashCode();
    }

}
