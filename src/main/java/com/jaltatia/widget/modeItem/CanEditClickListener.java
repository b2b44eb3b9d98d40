/*
 * Forwards a click on a ModeItemLayout's editable area to the layout's OnEditClickListener as
 * onCanEditClick, and ignores the click while no listener is set.
 */
package com.jaltatia.widget.modeItem;

import android.view.View;

public final class CanEditClickListener implements View.OnClickListener {

    public final ModeItemLayout layout;

    public CanEditClickListener(ModeItemLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        ModeItemLayout.OnEditClickListener listener = layout.listener;
        if (listener != null) {
            listener.onCanEditClick();
        }
    }
}
