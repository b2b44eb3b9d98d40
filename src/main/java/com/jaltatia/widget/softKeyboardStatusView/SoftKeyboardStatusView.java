/*
 * Infers whether the soft keyboard is showing from changes in this layout's own height. A shrink
 * of more than 200 px reports the keyboard shown, and a growth of more than 200 px reports it
 * hidden.
 */
package com.jaltatia.widget.softKeyboardStatusView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SoftKeyboardStatusView extends LinearLayout {
    public SoftKeyboardStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardListener listener;


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // An old size of zero means the first layout, which has no previous height to compare
        // against.
        if (0 != oldw && 0 != oldh) {

            if (null != listener) {
                // For example, a height going from 1800 to 1000 gives -800, which reports the
                // keyboard shown. Changes of 200 px or less in either direction are ignored.
                int disparity = h - oldh;

                if (disparity < -200) {
                    listener.onKeyboardShown();// 软键盘显示

                    int oldKeyboardLength = Math.abs(disparity);
                }

                if (disparity > 200) {
                    listener.onKeyboardHidden();// 软键盘隐藏

                    int newKeyboardLength = Math.abs(disparity);
                }

            }

        }

    }


    public void setSoftKeyBoardListener(SoftKeyboardListener listener) {
        this.listener = listener;
    }

    public interface SoftKeyboardListener {
        // 键盘显示
        void onKeyboardShown();

        // 键盘隐藏
        void onKeyboardHidden();
    }

}
