package jalterix.concurrent;

import java.util.Collection;

public class CopyOnWriteArrayList extends java.util.concurrent.CopyOnWriteArrayList {

    public CopyOnWriteArrayList() {
        super();
    }

    public CopyOnWriteArrayList(Collection c) {
        super(c);
    }
}
