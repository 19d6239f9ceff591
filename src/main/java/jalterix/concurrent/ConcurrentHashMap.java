package jalterix.concurrent;

public class ConcurrentHashMap extends java.util.concurrent.ConcurrentHashMap {

    /**
     * @return a new map holding the same entries
     */
    public Object clone() {
        ConcurrentHashMap copy = new ConcurrentHashMap();
        copy.putAll(this);
        return copy;
    }
}
