package callbacks;

/**
 * A one-value result callback; the app hands permission results (Boolean granted) through it.
 */
public interface Callback {
    void call(Object obj);
}
