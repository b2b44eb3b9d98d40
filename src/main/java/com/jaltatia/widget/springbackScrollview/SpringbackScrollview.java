/*
 * Lets the single child of a ScrollView be dragged past the top or bottom scroll edge and springs
 * it back when the finger lifts. onTouchEvent passes each event to commOnTouchEvent before the
 * normal ScrollView handling. DOWN records the finger's Y, MOVE at an edge shifts the child's
 * layout by the finger delta, and UP animates the child back. originalRect is shared state: it
 * holds the child's bounds from before the drag, and a non-empty rect means the child is
 * displaced. setScrollable(false) makes this view ignore all touches.
 */
package com.jaltatia.widget.springbackScrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class SpringbackScrollview extends ScrollView {

    private View childView;
    /**
     * Filled on the first edge MOVE and emptied by animation(), so it doubles as the "child is
     * displaced" flag.
     */
    private Rect originalRect = new Rect();
    private float lastTouchY;

    //是否可以自由滚动
    private boolean scrollable = true;

    public SpringbackScrollview(Context context) {
        super(context);
    }

    public SpringbackScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked; if none was inflated, childView stays null and touches
        // get plain ScrollView handling.
        if (getChildCount() > 0) {
            childView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the event unconsumed, so neither dragging nor scrolling happens.
        if (scrollable) {
            if (childView == null) {
                return super.onTouchEvent(ev);
            } else {
                // The spring-back handling runs first, then the ScrollView still scrolls with the
                // same event.
                commOnTouchEvent(ev);
                return super.onTouchEvent(ev);
            }
        } else {
            return false;
        }
    }

    public void commOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {

            //判断是否需要做动画
            case MotionEvent.ACTION_UP:
                if (isNeedAnimation()) {
                    animation();
                }
                break;

            //记录按下
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;

            //滑动
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                // Positive when the finger moves up: lastTouchY 500 and nowY 520 gives deltaY -20,
                // so the child's top goes from 0 to 20.
                int deltaY = (int) (lastTouchY - nowY);
                lastTouchY = nowY;

                if(isNeedMove()){
                    // The first MOVE at an edge only captures the resting bounds and does not move
                    // the child.
                    if (originalRect.isEmpty()) {
                        originalRect.set(childView.getLeft(), childView.getTop(),
                                childView.getRight(), childView.getBottom());
                        return;
                    }

                    int newTop = childView.getTop() - deltaY;

                    //这里判断移动的距离，如果超过一定的大小，就不move了
                    DisplayMetrics metrics = new DisplayMetrics();
                    WindowManager wm = (WindowManager) childView.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(metrics);
                    int screenHight = metrics.heightPixels;
                    // Caps the drag at a seventh of the screen height: with 1920 px the limit is
                    // about 274, so a newTop of 280 or -280 is refused.
                    if (Math.abs(newTop) > ((double) screenHight / 7)) {
                        return;
                    }

                    childView.layout(childView.getLeft(), newTop, childView.getRight(), childView.getBottom() - deltaY);
                }
                break;
        }
    }

    public boolean isNeedAnimation() {
        return !originalRect.isEmpty();
    }

    public boolean isNeedMove() {
        // Bottom edge scroll position: a child of 3000 px in a 1000 px view gives 2000, so scrollY
        // 0 or 2000 allows dragging.
        int offset = childView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();

        return scrollY == 0 || scrollY == offset;
    }

    public void animation() {
        // Starts a 200 ms vertical translation with the current and resting top as Y offsets,
        // before the layout is reset below.
        TranslateAnimation ta = new TranslateAnimation(0, 0, childView.getTop(), originalRect.top);
        ta.setDuration(200);
        childView.startAnimation(ta);

        childView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        // Emptying the rect makes the next edge drag capture fresh bounds and stops a later UP
        // from animating again.
        originalRect.setEmpty();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
