/*
 * Stacks a hidden LoadingLayout header above a child view that the subclass builds, and watches
 * vertical drags to show and drive that header. onInterceptTouchEvent records where the finger
 * went down and claims the gesture once the subclass reports the child at its top and the finger
 * moves down. From then on, onTouchEvent switches the header between its pull and release states
 * by comparing the drag distance with the header's height. Lifting the finger beyond that height
 * enters the refreshing state and calls the listener; the refreshing flag blocks new pulls until
 * onRefreshComplete resets and hides the header.
 */
package com.jaltatia.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.pullToRefresh.internal.LoadingLayout;

/**
 * A view that refreshes when pulled down from its top: a header (LoadingLayout) above the
 * refreshable view shows "pull", "release" and "refreshing"; letting go past the header's height
 * starts a refresh and tells the listener, and onRefreshComplete hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public final LoadingLayout header;
    public final T refreshableView;
    public OnRefreshListener onRefreshListener;
    public boolean pullToRefreshEnabled = true;
    public boolean refreshing;
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LoadingLayout(context, 1, context.getString(R.string.pull_to_refresh_release_label),
                context.getString(R.string.pull_to_refresh_pull_label), context.getString(R.string.pull_to_refresh_refreshing_label));
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // This runs inside the base constructor, so the subclass's own field initialisers have not
        // run yet when createRefreshableView is called.
        refreshableView = createRefreshableView(context, attrs);
        // MATCH_PARENT height lets the child fill the space below the header in the vertical
        // layout.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The refreshable view shows its first item at the top, so a pull may start. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    public void setRefreshingLabel(String label) {
        header.setRefreshingLabel(label);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing header without telling the listener. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    public void setRefreshing(boolean showHeader) {
        // Refreshing becomes true even when showHeader is false, so pulls stay blocked while
        // nothing is shown.
        refreshing = true;
        header.refreshing();
        header.setVisibility(showHeader ? VISIBLE : GONE);
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.reset();
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled or refreshing, no gesture is intercepted and the child receives every
        // touch.
        if (!pullToRefreshEnabled || refreshing) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isReadyForPull() && event.getY() - downY > 0) {
            // Any downward move claims the gesture: a finger going down at y 200 and moving to y
            // 203 gives 3 > 0.
            pulling = true;
            header.setVisibility(VISIBLE);
            header.pullToRefresh();
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent instead of the
        // child.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        // Measured from the down position: with a 120 px header, a move from y 200 to y 330 gives
        // 130 > 120, so the header shows its release state.
        boolean farEnough = event.getY() - downY > header.getHeight();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (farEnough) {
                header.releaseToRefresh();
            } else {
                header.pullToRefresh();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            // CANCEL never refreshes, even when far enough; it resets and hides the header just
            // like a short pull.
            if (farEnough && event.getAction() == MotionEvent.ACTION_UP) {
                setRefreshing(true);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            } else {
                onRefreshComplete();
            }
        }
        // Returning true keeps the remaining events of the pull in this view.
        return true;
    }
}
