/*
 * Handles a tap on one row of the drop-down list. When the adapter has a select listener, it
 * records the chosen string and casts that listener to the dialog fragment. If the fragment has a
 * host, the choice is written into the host activity's current SMTP state and label. The dialog is
 * then dismissed. The row's check icon is shown whether or not a listener is set.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import android.view.View;

import smtp.DropDownSelectListener;
import app.smtp2.DropDownViewHolder;
import app.smtp2.SmtpSettingHost;

public final class DropDownItemClickListener implements View.OnClickListener {

    public final DropDownAdapter adapter;
    public final DropDownViewHolder holder;

    public DropDownItemClickListener(final DropDownAdapter adapter, final DropDownViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        DropDownSelectListener itemSelectedListener = adapter.itemSelectedListener;
        if (itemSelectedListener != null) {
            int selectPosition = holder.getAdapterPosition();
            // The same list position indexes choices here and intervalValues below, so the two
            // lists must stay aligned.
            adapter.selection = adapter.choices.get(selectPosition);
            String selectedItem = adapter.choices.get(selectPosition);
            // The cast requires the select listener to be a DropDownDialogFragment; any other
            // implementation throws ClassCastException here.
            DropDownDialogFragment fragment = (DropDownDialogFragment) adapter.itemSelectedListener;
            SmtpSettingHost listener = fragment.smtpSettingListener;
            if (listener != null) {
                // type 1 picks the encryption, otherwise the sending interval
                if (fragment.dropDownType == 1) {
                    SmtpSettingActivity activity = (SmtpSettingActivity) listener;
                    activity.mServerEncryptionTitleTv.setSelected(false);
                    activity.currentState.setEncrypt(selectedItem);
                    // State keeps the choice as listed while the label shows it upper-cased, e.g.
                    // a choice "ssl" is stored as "ssl" and shown as "SSL".
                    activity.mSenderServerEncryptionTv.setText(selectedItem.toUpperCase());
                } else {
                    // The number stored comes from intervalValues, while the label shows the
                    // choice text at the same position.
                    int interval = fragment.intervalValues.get(selectPosition);
                    SmtpSettingActivity activity = (SmtpSettingActivity) listener;
                    activity.mServerIntervalTitleTv.setSelected(false);
                    activity.currentState.setInterval(interval);
                    activity.mSenderServerIntervalTv.setText(selectedItem);
                }
            }
            // Dismissal runs even when the fragment has no host; allowing state loss avoids an
            // exception if the activity state was already saved.
            fragment.dismissAllowingStateLoss();
        }
        // This runs even when no select listener is set, so the icon can show without any state
        // change.
        holder.selectedIcon.setVisibility(View.VISIBLE);
    }

}
