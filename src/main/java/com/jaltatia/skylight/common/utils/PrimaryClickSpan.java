/*
 * Clickable span that keeps the colors handled by TouchableSpan and forwards each click to the
 * listener's onPrimaryClick, ignoring the clicked View.
 */
package com.jaltatia.skylight.common.utils;

import android.view.View;

public final class PrimaryClickSpan extends SpannableStringInstance.TouchableSpan {

    public final SpannableStringInstance.OnClickListener listener;

    public PrimaryClickSpan(int textColor, int pressedBackgroundColor, SpanClickListener clickListener) {
        super(textColor, pressedBackgroundColor);
        this.listener = clickListener;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onPrimaryClick();
    }
}
