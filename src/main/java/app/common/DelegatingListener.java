package app.common;

/**
 * A listener that only carries the object a click is meant for. The click handler reads the
 * delegate and acts on it itself.
 */
public class DelegatingListener {
    public final Object delegate;
    public final int type;

    public DelegatingListener(Object delegate, int type) {
        this.delegate = delegate;
        this.type = type;
    }
}
