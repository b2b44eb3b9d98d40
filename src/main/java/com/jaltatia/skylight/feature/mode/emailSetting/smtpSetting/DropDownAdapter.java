/*
 * Adapts a list of strings into selectable rows for a drop-down list. Each row shows its choice,
 * upper-cased when type is 1, and shows a check icon when it matches the current selection. A
 * click on any row is handed to a DropDownItemClickListener built from this adapter and the row's
 * holder.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceHelper;
import smtp.DropDownSelectListener;
import app.smtp2.DropDownViewHolder;

import com.jaltatia.skylight.R;

import java.util.List;

public class DropDownAdapter extends RecyclerView.Adapter {

    public List<String> choices;
    /**
     * Drop-down kind copied from the dialog's arguments; only the value 1 changes how text is
     * drawn here.
     */
    public int type;
    /**
     * Compared ignoring case, so a stored "tls" still marks a row whose choice is "TLS".
     */
    public String selection;
    public DropDownSelectListener itemSelectedListener;

    public void setChoices(List<String> choices) {
        this.choices = choices;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setItemSelectedListener(DropDownSelectListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = DeviceHelper.inflateView(parent, R.layout.item_drop_down, parent, false);
        return new DropDownViewHolder(inflatedView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final DropDownViewHolder dropDownViewHolder = (DropDownViewHolder) holder;
        // encryption choices are shown in upper case
        if (1 == type) {
            dropDownViewHolder.itemText.setText(choices.get(position).toUpperCase());
        } else {
            dropDownViewHolder.itemText.setText(choices.get(position));
        }

        if (choices.get(position).equalsIgnoreCase(selection)) {
            dropDownViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            dropDownViewHolder.selectedIcon.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled holder never keeps the listener of
        // the row it showed before.
        dropDownViewHolder.itemLayout.setOnClickListener(new DropDownItemClickListener(this, dropDownViewHolder));
    }

    @Override
    public int getItemCount() {
        // Null choices mean an empty list, not a crash, while the dialog has not supplied them
        // yet.
        if (choices == null) {
            return 0;
        }
        return choices.size();
    }


}
