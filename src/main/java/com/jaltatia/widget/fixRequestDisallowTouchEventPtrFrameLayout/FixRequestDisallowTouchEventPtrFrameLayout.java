package com.jaltatia.widget.fixRequestDisallowTouchEventPtrFrameLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 修复PtrFrameLayout.requestDisallowInterceptTouchEvent(true); 失效的问题。
 * 重写PtrFrameLayout.dispatchTouchEvent触摸逻辑，按照外部意图.requestDisallowInterceptTouchEvent来做拦截。
 */
public class FixRequestDisallowTouchEventPtrFrameLayout extends PtrFrameLayout {

    /**停止拦截*/
    public boolean disallowIntercept = false;

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context) {
        super(context);
    }

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRequestDisallowTouchEventPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重写PtrFrameLayout.dispatchTouchEvent逻辑
     * 当disallowIntercept = false，正常按照PtrFrameLayout.dispatchTouchEvent提供的触摸逻辑。
     * 当disallowIntercept = true，不经过PtrFrameLayout.dispatchTouchEvent，将直接派发给子View
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        // Each new gesture starts with the flag cleared, so a disallow request only lasts until
        // the next ACTION_DOWN and has to be made again within every gesture.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false;
        }

        // While the flag is set, PtrFrameLayout's own dispatch logic is skipped for the rest of
        // the gesture.
        if (disallowIntercept) {
            return dispatchTouchEventSupper(e);
        }

        return super.dispatchTouchEvent(e);
    }

    /**
     * The header's scroll step (PtrFrameLayout's ScrollChecker) posts itself again until its
     * Scroller is done; it runs at the next frame, as on a phone, so that the clock moves on between
     * steps on a host that runs the queue without waiting (the step posted at once would run again
     * and again at the same time and the scroll would never end).
     */
    @Override
    public boolean post(Runnable action) {
        postOnAnimation(action);
        return true;
    }

    /**
     * 禁止Ptr拦截Touch事件
     */
    public void setDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }
}
