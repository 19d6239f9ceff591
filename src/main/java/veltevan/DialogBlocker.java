package veltevan;

public class DialogBlocker {
}
