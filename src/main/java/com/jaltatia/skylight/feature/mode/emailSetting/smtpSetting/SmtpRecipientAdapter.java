/*
 * Keeps the editable list of recipient addresses and shows one row per address, each with a text
 * field and a delete button. The activity reads the recipients list directly and adds rows to it,
 * so the list is shared state. errPosition marks a single row whose title is drawn as selected so
 * that a rejected address stands out. Delete handling goes to RecipientRemoveClickListener, and
 * edits go to a SearchTextWatcher bound to each holder.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceHelper;
import app.smtp2.RecipientListener;
import app.smtp2.RecipientRemoveClickListener;
import app.smtp2.RecipientViewHolder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.multiOperationEditText.SearchTextWatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SmtpRecipientAdapter extends RecyclerView.Adapter {


    /**
     * Each position is one row. An empty string is a blank row that is waiting for input.
     */
    public ArrayList<String> recipients = new ArrayList<>();
    public RecipientListener listener;
    /**
     * -1 means no row is marked as in error.
     */
    public int errPosition = -1;

    /**
     * Replaces the whole list and clears any error mark. A null or empty input still leaves one
     * blank row, so the screen always has a field to type in. Example: null gives [""], while
     * ["a@x"] gives ["a@x"].
     */
    public final void setRecipients(List<String> recipients) {
        errPosition = -1;
        this.recipients.clear();
        if (recipients == null || recipients.size() == 0) {
            if (this.recipients == null) {
                this.recipients = new ArrayList<>();
            }
            this.recipients.add("");
            notifyDataSetChanged();
        } else {
            this.recipients.addAll(recipients);
            notifyDataSetChanged();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View inflatedView = DeviceHelper.inflateView(parent, R.layout.item_recipient_email, parent, false);
        final RecipientViewHolder viewHolder = new RecipientViewHolder(inflatedView);
        viewHolder.adapter = ((SmtpRecipientAdapter) new WeakReference<RecyclerView.Adapter>(this).get());
        viewHolder.recipientText = (TextView) inflatedView.findViewById(R.id.item_recipient_title);
        viewHolder.recipientEdit = (EditText) inflatedView.findViewById(R.id.item_recipient_et);
        viewHolder.deleteButton = (ImageButton) inflatedView.findViewById(R.id.item_recipient_edit_btn);
        // The watcher holds the view holder, so edits in this field act on whichever row the
        // holder is bound to at that moment.
        viewHolder.recipientEdit.addTextChangedListener(new SearchTextWatcher(viewHolder, 2));
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecipientViewHolder viewHolder = (RecipientViewHolder) holder;
        // The title of the marked row is set as selected and every other title is cleared, so only
        // one row shows the error at a time.
        viewHolder.recipientText.setSelected(errPosition == position);
        viewHolder.recipientEdit.setText(recipients.get(position));
        // Puts the cursor after the text, so typing continues at the end of the address.
        viewHolder.recipientEdit.setSelection(recipients.get(position).length());
        // With a single row the delete button is hidden, so the delete button alone can never
        // empty the list.
        if (getItemCount() <= 1) {
            viewHolder.deleteButton.setVisibility(View.GONE);
        } else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setOnClickListener(new RecipientRemoveClickListener(this, viewHolder));
        }
    }


    /**
     * Positions at or past the row count are ignored. Any smaller value is accepted, including -1.
     * Example: the error moves from 2 to 0, so rows 2 and 0 are both redrawn. Passing -1 redraws
     * only the old row, which clears its mark.
     */
    public void setErrPosition(int errPosition) {
        if (errPosition < getItemCount()) {
            int previousPosition = this.errPosition;
            this.errPosition = errPosition;
            if (previousPosition >= 0 && previousPosition < getItemCount() && previousPosition != errPosition) {
                notifyItemChanged(previousPosition);
            }
            if (errPosition >= 0) {
                notifyItemChanged(errPosition);
            }
        }
    }


    @Override
    public int getItemCount() {
        if (recipients == null) {
            return 0;
        }
        return recipients.size();
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        RecipientViewHolder recipientViewHolder = (RecipientViewHolder) holder;
        super.onViewAttachedToWindow(recipientViewHolder);
        // Restores the delete listener that onViewDetachedFromWindow removed, but only on rows
        // whose button is visible.
        if (recipientViewHolder.deleteButton.getVisibility() == View.VISIBLE) {
            recipientViewHolder.deleteButton.setOnClickListener(new RecipientRemoveClickListener(this, recipientViewHolder));
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        RecipientViewHolder recipientViewHolder = (RecipientViewHolder) holder;
        super.onViewDetachedFromWindow(recipientViewHolder);
        // Cleared on detach. onViewAttachedToWindow or onBindViewHolder sets it again when the row
        // returns with more than one row present.
        recipientViewHolder.deleteButton.setOnClickListener(null);
    }

}
