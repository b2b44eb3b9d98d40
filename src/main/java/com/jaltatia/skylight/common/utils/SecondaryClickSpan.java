/*
 * Same as PrimaryClickSpan except that each click is forwarded to the listener's onSecondaryClick;
 * the clicked View is ignored.
 */
package com.jaltatia.skylight.common.utils;

import android.view.View;

public final class SecondaryClickSpan extends SpannableStringInstance.TouchableSpan {

    public final SpannableStringInstance.OnClickListener listener;

    public SecondaryClickSpan(int textColor, int pressedBackgroundColor, SpanClickListener clickListener) {
        super(textColor, pressedBackgroundColor);
        this.listener = clickListener;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onSecondaryClick();
    }
}
