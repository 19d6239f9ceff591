/*
 * Wraps one IP address string; equality and hash use only the address, so two entries with the
 * same ip match whatever their isAlive flags are.
 */
package jalterix;

public class IPEntry {

    public String ip;
    boolean isAlive = true;

    public IPEntry(String ip) {
        this.ip = ip;
    }

    public String toString() {
        return  new StringBuffer(15).append("IP Entry:").append(ip).toString();
    }

    public boolean equals(Object o) {
         IPEntry no = (IPEntry) o;
         return no.ip.equals(ip);
    }

    public int hashCode() {
        return ip.hashCode();
    }

}
