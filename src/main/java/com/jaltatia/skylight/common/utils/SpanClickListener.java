/*
 * Routes span clicks to optional SpanUtils callbacks and skips any that is null. The pairing
 * crosses over: a primary-span click calls callback2.onSecondClick, and a secondary-span click
 * calls callback.onFirstClick.
 */
package com.jaltatia.skylight.common.utils;

public final class SpanClickListener implements SpannableStringInstance.OnClickListener {

    public final SpanUtils.OnClickCallBack callback;
    public final SpanUtils.OnClickCallBack2 callback2;

    public SpanClickListener(SpanUtils.OnClickCallBack callback, SpanUtils.OnClickCallBack2 callback2) {
        this.callback = callback;
        this.callback2 = callback2;
    }

    @Override
    public final void onPrimaryClick() {
        SpanUtils.OnClickCallBack2 onClickCallBack2 = this.callback2;
        if (onClickCallBack2 != null) {
            onClickCallBack2.onSecondClick();
        }
    }

    @Override
    public final void onSecondaryClick() {
        SpanUtils.OnClickCallBack onClickCallBack = this.callback;
        if (onClickCallBack != null) {
            onClickCallBack.onFirstClick();
        }
    }
}
