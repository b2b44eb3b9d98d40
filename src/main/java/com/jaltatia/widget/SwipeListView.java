/*
 * A ListView whose rows can be dragged left to reveal a strip rightViewWidth pixels wide, by
 * scrolling each row's own content. onInterceptTouchEvent records the down point and the touched
 * row, and takes moves of at least minSlop on both axes from the children. onTouchEvent then fixes
 * the direction once per gesture, drags the row, and on release opens it if dragged past half the
 * strip or otherwise closes it. Opening and closing are animated by ScrollHandler messages that
 * step the row's scrollX toward a target. The open state is one flag, isRightViewOpen, read
 * together with currentView and previousView.
 */
package com.jaltatia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jaltatia.skylight.R;

public class SwipeListView extends ListView {

    private int rightViewWidth;
    private float downX;
    private float downY;
    /**
     * currentView is the row under the latest down. previousView is the row under the down before
     * it, and comparing the two tells whether the touch is on another row than the one that may be
     * open.
     */
    private View currentView;
    private View previousView;
    /**
     * A null direction means this gesture's direction is not decided yet.
     */
    private Boolean swipeHorizontal; // true for horizontal motion, false for vertical, null for undefined
    private boolean isRightViewOpen;
    /**
     * This flag is true after a release and is cleared by the next intercepted move. While it is
     * true, onTouchEvent skips its swipe handling of moves.
     */
    private boolean touchBlank;
    /**
     * The minimum movement in pixels, required on both axes, before a move is intercepted.
     */
    private final int minSlop = 5;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
        // Index 0 is the first attribute of the swipelistviewstyle styleable; 200 px is used when
        // it is absent.
        rightViewWidth = (int) typedArray.getDimension(0, 200);
        typedArray.recycle();
    }

    private void resetPressedState() {
        if (currentView != null) {
            currentView.setPressed(false);
            setPressed(false);
            refreshDrawableState();
        }
    }

    /**
     * True when x lies left of the strip area; for example, a width of 720 and a strip of 200 give
     * true for x < 520.
     */
    private boolean isBeyondOpenThreshold(float currentX) {
        return currentX < getWidth() - rightViewWidth;
    }

    /**
     * The direction is committed only after more than 30 px of travel that is also over twice the
     * other axis. For example, dx 40 and dy 15 is horizontal, while dx 40 and dy 25 returns false
     * and leaves the direction null.
     */
    private boolean checkSwipeDirection(float offsetX, float offsetY) {
        if ((Math.abs(offsetX) > 30) &&
                (Math.abs(offsetX) > Math.abs(offsetY) * 2)) {
            swipeHorizontal = true;
            return true;
        } else if ((Math.abs(offsetY) > 30) &&
                (Math.abs(offsetY) > Math.abs(offsetX) * 2)) {
            swipeHorizontal = false;
            return true;
        }
        return false;
    }

    /**
     * Animates the given row from its current scrollX back to 0. Nothing happens unless
     * currentView is set, because callers may pass previousView.
     */
    private void closeRightView(View view) {
        if ((currentView != null) && (view != null)) {
            // Each call builds its own handler on the calling thread's Looper, so animations of
            // different rows run independently.
            Message msg = new ScrollHandler().obtainMessage();
            msg.obj = view;
            msg.arg1 = view.getScrollX();
            msg.arg2 = 0;
            msg.sendToTarget();
            isRightViewOpen = false;
        }
    }

    /**
     * Animates the row to scrollX = rightViewWidth, which shifts its content left by the strip
     * width.
     */
    private void openRightView(View view) {
        if (view != null) {
            Message msg = new ScrollHandler().obtainMessage();
            msg.obj = view;
            msg.arg1 = view.getScrollX();
            msg.arg2 = rightViewWidth;
            msg.sendToTarget();
            isRightViewOpen = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swipeHorizontal = null;
                downX = currentX;
                downY = currentY;
                // Only a down on a row updates the tracked rows; a down outside any row (position
                // -1) keeps the old ones.
                int position = pointToPosition((int) downX, (int) downY);
                if (position >= 0) {
                    // getChildAt needs the index among visible children, hence subtracting the
                    // first visible position.
                    View touchedView = getChildAt(position - getFirstVisiblePosition());
                    previousView = currentView;
                    currentView = touchedView;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isRightViewOpen) {
                    // A release closes the open row when it lands on another row or left of the
                    // strip area, so a release over the strip of the same row leaves it open.
                    if ((previousView != currentView || isBeyondOpenThreshold(currentX))) {
                        closeRightView(previousView);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = currentX - downX;
                float offsetY = currentY - downY;
                touchBlank = false;
                // The move is intercepted only when both offsets reach minSlop: dx 20 and dy 6 are
                // taken from the child, but dx 20 and dy 2 are not.
                if ((Math.abs(offsetX) >= minSlop) && (Math.abs(offsetY) >= minSlop)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        boolean isConsumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Marks the gesture as over, so later moves are ignored until an intercepted move
                // clears the flag.
                touchBlank = true;
                resetPressedState();
                if (isRightViewOpen) {
                    closeRightView(previousView);
                }
                // For a horizontal swipe, a leftward drag longer than half the strip opens the
                // current row; a strip of 200 needs more than 100 px. Anything shorter closes the
                // row. Returning here keeps the release from reaching ListView.
                if ((swipeHorizontal != null) && (swipeHorizontal == true)) {
                    float deltaX = downX - currentX;
                    if (deltaX > (rightViewWidth / 2)) {
                        openRightView(currentView);
                    } else {
                        closeRightView(currentView);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchBlank) {
                    float offsetX = currentX - downX;
                    float offsetY = currentY - downY;
                    // The direction is decided once per gesture; until checkSwipeDirection
                    // commits, moves fall through to the list.
                    if ((swipeHorizontal != null) || (checkSwipeDirection(offsetX, offsetY))) {
                        if (swipeHorizontal) {
                            // Dragging a different row closes the one that was open.
                            if (isRightViewOpen && previousView != currentView) {
                                closeRightView(previousView);
                            }
                            // Dragging the open row measures from its open position: dx +50 with a
                            // strip of 200 becomes -150 and scrolls the row to 150, so dragging
                            // right closes it gradually.
                            if (isRightViewOpen && previousView == currentView) {
                                offsetX -= rightViewWidth;
                            }
                            // Only offsets strictly between 0 and -rightViewWidth move the row;
                            // scrolling to the negated offset slides its content left.
                            if ((offsetX < 0) && (offsetX > -rightViewWidth) && (currentView != null)) {
                                currentView.scrollTo((int) -offsetX, 0);
                            }
                            // The event is consumed, so the list does not scroll while a row is
                            // dragged.
                            return true;
                        } else {
                            if (isRightViewOpen) {
                                closeRightView(previousView);
                            }
                        }
                    }
                }
                break;
        }
        isConsumed = super.onTouchEvent(event);
        return isConsumed;
    }

    /**
     * Only animates the given row's strip closed; no adapter data is touched here.
     */
    public void deleteItem(final View view) {
        closeRightView(view);
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    public boolean isTouchBlank() {
        return touchBlank;
    }

    public void setRightViewWidth(int rightViewWidth) {
        this.rightViewWidth = rightViewWidth;
    }

    public void setTouchBlank(boolean touchBlank) {
        this.touchBlank = touchBlank;
    }

    /**
     * Moves one view's scrollX from arg1 to arg2 in steps of a fifth of the distance, one step per
     * message, re-posting itself 1 ms apart until the target is reached.
     */
    @SuppressLint("HandlerLeak")
    class ScrollHandler extends Handler {
        View view;
        int startX;
        int endX;
        int scrollStep = 0;
        private boolean isScrolling = false;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A scrollStep of 0 means no animation is running, so this message starts one from its
            // fields. The follow-up messages are empty and reuse the stored state.
            if (scrollStep == 0) {
                if (isScrolling) return;
                isScrolling = true;
                view = (View) msg.obj;
                startX = msg.arg1;
                endX = msg.arg2;
                int distance = endX - startX;
                int speed = 1;
                // For example, 0 to 200 gives steps of 40, and 150 to 0 gives steps of -30.
                scrollStep = (int) (speed * distance * 1.0 / 5);
                if (scrollStep < 0 && scrollStep > -1) {
                    scrollStep = -1;
                } else if (scrollStep > 0 && scrollStep < 1) {
                    scrollStep = 1;
                }
                // Distances under 10 px jump straight to the target.
                if (Math.abs(distance) < 10) {
                    view.scrollTo(endX, 0);
                    reset();
                    return;
                }
            }
            startX += scrollStep;
            // Passing the target clamps to it and ends the loop. Going 0 to 203 steps through 40,
            // 80, 120, 160 and 200, then 240 clamps to 203.
            boolean closeLoop = (scrollStep > 0 && startX > endX) || (scrollStep < 0 && startX < endX);
            if (closeLoop) {
                startX = endX;
            }
            view.scrollTo(startX, 0);
            // This calls the enclosing list's invalidate, since Handler has none.
            invalidate();
            if (!closeLoop) {
                sendEmptyMessageDelayed(0, 1);
            } else {
                reset();
            }
        }

        private void reset() {
            isScrolling = false;
            scrollStep = 0;
        }
    }
}
