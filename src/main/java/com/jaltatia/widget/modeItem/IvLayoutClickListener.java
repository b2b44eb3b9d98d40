/*
 * Forwards a click on a ModeItemLayout's icon container to the layout's OnEditClickListener as
 * onIvLayoutClick, and ignores the click while no listener is set.
 */
package com.jaltatia.widget.modeItem;

import android.view.View;

public final class IvLayoutClickListener implements View.OnClickListener {

    public final ModeItemLayout layout;

    public IvLayoutClickListener(ModeItemLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        ModeItemLayout.OnEditClickListener listener = layout.listener;
        if (listener != null) {
            listener.onIvLayoutClick();
        }
    }
}
