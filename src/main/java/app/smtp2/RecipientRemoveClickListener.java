/*
 * Deletes a recipient row when its delete control is clicked, then redraws the whole list and has
 * the SMTP settings activity refresh its recipients.
 */
package app.smtp2;

import android.view.View;

import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpRecipientAdapter;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingActivity;

public final class RecipientRemoveClickListener implements View.OnClickListener {
    public final SmtpRecipientAdapter adapter;

    public final RecipientViewHolder viewHolder;

    public RecipientRemoveClickListener(SmtpRecipientAdapter adapter, RecipientViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            int position = this.viewHolder.getAdapterPosition();
            // Any error marker at or after the removed row is reset to -1, since later rows shift
            // up; removing row 1 with the error on row 3 clears it.
            if (adapter.errPosition >= position) {
                adapter.errPosition = -1;
            }
            if (position < adapter.recipients.size()) {
                adapter.recipients.remove(this.viewHolder.getAdapterPosition());
                adapter.notifyDataSetChanged();
                ((SmtpSettingActivity) this.adapter.listener).refreshRecipients();
            }
        }
    }
}
