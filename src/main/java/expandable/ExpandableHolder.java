/*
 * Pinned-state calls that ExpandableWrapperAdapter makes on holders implementing this.
 */
package expandable;

public interface ExpandableHolder {
    void clearPinned();

    int getPinnedCount();
}
