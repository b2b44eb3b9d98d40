/*
 * Underline span that, after the standard setup, sets the paint color to 0, which is fully
 * transparent in ARGB, so text in the span draws transparent.
 */
package com.jaltatia.skylight.common.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class TransparentUnderlineSpan extends UnderlineSpan {
    @Override // android.text.style.UnderlineSpan, android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(0);
    }
}
