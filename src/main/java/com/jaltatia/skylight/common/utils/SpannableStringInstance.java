package com.jaltatia.skylight.common.utils;

import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Clickable words in a text: spans drawn in their own colour, with a background colour while
 * pressed, and the movement method that presses and clicks them.
 */
public class SpannableStringInstance {

    public static SpannableStringInstance getInstance() {
        return SpannableStringHolder.instance;
    }

    public MovementMethod getLinkMovementMethod() {
        return new TouchableMovementMethod();
    }

    /** Receives the clicks on the two spans of one text. */
    public interface OnClickListener {
        void onPrimaryClick();

        void onSecondaryClick();
    }

    /** A clickable span in textColor, on pressedBackgroundColor while the finger is on it. */
    public abstract static class TouchableSpan extends ClickableSpan {
        public final int textColor;
        public final int pressedBackgroundColor;
        public boolean pressed;

        public TouchableSpan(int textColor, int pressedBackgroundColor) {
            this.textColor = textColor;
            this.pressedBackgroundColor = pressedBackgroundColor;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(textColor);
            paint.bgColor = pressed ? pressedBackgroundColor : Color.TRANSPARENT;
            paint.setUnderlineText(false);
        }
    }

    /** Marks the span under the finger as pressed until the finger lifts; clicks stay LinkMovementMethod's. */
    public static class TouchableMovementMethod extends LinkMovementMethod {
        private TouchableSpan pressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                Layout layout = widget.getLayout();
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                TouchableSpan[] spans = buffer.getSpans(offset, offset, TouchableSpan.class);
                pressedSpan = spans.length > 0 ? spans[0] : null;
                if (pressedSpan != null) {
                    pressedSpan.pressed = true;
                }
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pressedSpan != null) {
                pressedSpan.pressed = false;
                pressedSpan = null;
            }
            widget.invalidate();
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
