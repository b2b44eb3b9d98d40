/*
 * Covers its parent with a clickable layer that holds a centred spinner; show and hide switch its
 * visibility and record the state that getStatus returns.
 */
package com.jaltatia.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A spinner over the screen while work is in progress: show makes it visible and blocks touches
 * beneath it, hide removes it.
 */
public class LoadingView extends FrameLayout {

    public enum LoadingViewStatus {
        SHOWN, HIDDEN
    }

    public LoadingViewStatus status = LoadingViewStatus.HIDDEN;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, e.g. 144 at density 3.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(new SpinKitView(context), new LayoutParams(size, size, Gravity.CENTER));
        // Clickable, so touches made while it is shown stop here instead of reaching the views
        // beneath.
        setClickable(true);
        setVisibility(GONE);
    }

    public void show() {
        status = LoadingViewStatus.SHOWN;
        setVisibility(VISIBLE);
    }

    public void hide() {
        status = LoadingViewStatus.HIDDEN;
        setVisibility(GONE);
    }

    /**
     * showLoading, startLoading and their counterparts are other names for show and hide.
     */
    public void showLoading() {
        show();
    }

    public void hideLoading() {
        hide();
    }

    public void startLoading() {
        show();
    }

    public void stopLoading() {
        hide();
    }

    public LoadingViewStatus getStatus() {
        return status;
    }
}
