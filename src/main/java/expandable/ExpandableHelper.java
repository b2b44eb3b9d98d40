/*
 * Holds state shared by the expandable-list helpers: two static interpolators, the wrapper
 * adapter, a tracker task and the swipe offsets.
 */
package expandable;

import android.graphics.Rect;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;

public final class ExpandableHelper {
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final SnapInterpolator snapInterpolator = new SnapInterpolator();
    public ExpandableWrapperAdapter adapter;
    /**
     * Both offsets are reset to 0 by ExpandableScrollListener when a drag starts.
     */
    public int swipeOffsetX;
    public int swipeOffsetY;
    public final DeviceCallbackTask tracker = new DeviceCallbackTask();

    public ExpandableHelper() {
        new Rect();
        new ExpandableScrollRunnable(this);
        new ExpandableScrollListener(this);
        new WeakReference(this);
        ViewConfiguration.getLongPressTimeout();
    }
}
