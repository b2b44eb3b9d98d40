/*
 * Extends the platform's link tap handling so a listener also learns which clickable span the
 * finger went down on and when it lifts or the gesture is cancelled, so the text can draw that
 * span as pressed. getInstance hands out one shared instance, and the listener is stored on it, so
 * every text view using that instance reports to the same listener while the base class still
 * handles the click itself.
 */
package com.jaltatia.tpcamera.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link taps in a text, with the pressed link reported while the finger is on it, so the text can
 * show it pressed.
 */
public class ClickableTextMovementMethod extends LinkMovementMethod {
    private static ClickableTextMovementMethod instance;
    private SpanClickListener spanClickListener;

    public interface SpanClickListener {
        void onSpanClick(ClickableSpan clickableSpan, boolean isPressed);
    }

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableTextMovementMethod();
        }
        return instance;
    }

    public void setSpanClickListener(SpanClickListener listener) {
        this.spanClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (spanClickListener != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL)) {
            // Turns the touch point from view coordinates into layout coordinates by removing
            // padding and adding scroll, e.g. a tap at x 50 with 10 px left padding and 5 px
            // scrolled gives 45.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
                // Only the first span at the touched character is reported; pressed is true on
                // ACTION_DOWN and false on UP or CANCEL.
                if (spans.length > 0) {
                    spanClickListener.onSpanClick(spans[0], action == MotionEvent.ACTION_DOWN);
                }
            }
        }
        // Runs after the listener is told, so the base class still clicks the span on UP and
        // decides whether the event is consumed.
        return super.onTouchEvent(widget, buffer, event);
    }
}
