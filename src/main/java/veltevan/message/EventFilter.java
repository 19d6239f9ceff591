package veltevan.message;

public interface EventFilter {
}
