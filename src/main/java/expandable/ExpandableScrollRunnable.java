/*
 * Runnable tied to one ExpandableHelper, given at construction and kept as host.
 */
package expandable;

public final class ExpandableScrollRunnable implements Runnable {
    public final ExpandableHelper host;

    public ExpandableScrollRunnable(ExpandableHelper host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.getClass();
    }
}
