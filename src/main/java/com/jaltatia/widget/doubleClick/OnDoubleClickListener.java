/*
 * Detects two touch-downs within 800 ms on a view and reports them through DoubleClickCallback,
 * keeping the count and the first press time in clickCount and firstClickTime across events.
 */
package com.jaltatia.widget.doubleClick;

import android.view.MotionEvent;
import android.view.View;

/**
 * Used for double click response
 */
public class OnDoubleClickListener implements View.OnTouchListener {
    public int clickCount = 0;
    public long firstClickTime = 0L;

    public final DoubleClickCallback callback;

    public OnDoubleClickListener(DoubleClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is counted. Returning true for every event consumes the whole gesture,
        // so the view's own click handling does not run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickCount++;

            if (1 == clickCount) {// 第一次点击
                firstClickTime = System.currentTimeMillis();

            } else if (2 == clickCount) { // 当 点击次数为 第二次
                long secondClickTime = System.currentTimeMillis();
                if (secondClickTime - firstClickTime < 800) { // 判断第二次点击是否在800毫秒内
                    if (callback != null) {
                        callback.onDoubleClick();
                    }
                    clickCount = 0;
                    firstClickTime = 0;
                } else {
                    // A late second press starts a new pair: presses at 0 and 900 ms leave
                    // clickCount at 1 and firstClickTime at 900.
                    firstClickTime = secondClickTime;
                    clickCount = 1;
                }
            }
        }
        return true;
    }

    public interface DoubleClickCallback {
        void onDoubleClick();
    }
}
