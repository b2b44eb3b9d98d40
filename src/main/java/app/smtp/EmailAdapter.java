/*
 * Shows the recipient addresses of an SmtpState as one checkbox row each in a RecyclerView.
 * setSmtpState stores a clone with null and empty-address entries removed, then refreshes the
 * whole list. onBindViewHolder reads that filtered list by position and gives each row an
 * EmailCheckListener, which forwards user toggles to the listener field. A row is shown unchecked
 * whenever the state's overall enable flag is not true, whatever the entry's own flag says.
 */
package app.smtp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.skylight.R;

import app.device2.DeviceHelper;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

public final class EmailAdapter extends RecyclerView.Adapter {
    public SmtpState smtpState;
    public EmailSettingListener listener;

    public final void setSmtpState(SmtpState smtpState) {
        if (smtpState == null) {
            this.smtpState = null;
        } else {
            // Filtering runs on the list returned by the clone, so adapter positions count only
            // entries that have a non-empty address.
            this.smtpState = smtpState.clone();
            if (this.smtpState.getToEmail() != null) {
                List<SmtpState.SmtpEmailState> toEmail = this.smtpState.getToEmail();
                if (toEmail != null) {
                    // Drop entries without an address
                    Iterator<SmtpState.SmtpEmailState> it = toEmail.iterator();
                    while (it.hasNext()) {
                        SmtpState.SmtpEmailState next = it.next();
                        if (next == null || StringUtils.isEmpty(next.getEmail())) {
                            it.remove();
                        }
                    }
                }
            }
        }
        // This also runs on the null path, so clearing the state empties the list through
        // getItemCount returning 0.
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = DeviceHelper.inflateView(viewGroup, R.layout.item_smtp, viewGroup, false);
        EmailViewHolder emailViewHolder = new EmailViewHolder(view);
        emailViewHolder.checkBox = (CheckBox) view.findViewById(R.id.item_smtp_checkbox);
        return emailViewHolder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EmailViewHolder emailViewHolder = (EmailViewHolder) viewHolder;
        // Binding only happens for positions below getItemCount, which is nonzero only when the
        // state and its list are both non-null.
        SmtpState.SmtpEmailState smtpEmailState = this.smtpState.getToEmail().get(position);
        if (BooleanUtils.isNotTrue(this.smtpState.getEnable())) {
            emailViewHolder.checkBox.setChecked(false);
        } else {
            emailViewHolder.checkBox.setChecked(BooleanUtils.isTrue(smtpEmailState.getEnable()));
        }
        emailViewHolder.checkBox.setText(this.smtpState.getToEmail().get(position).getEmail());
        // A new listener is attached on every bind. It reads the holder's adapter position when it
        // fires, so a recycled row reports its current entry.
        EmailCheckListener emailCheckListener = new EmailCheckListener(this, emailViewHolder);
        emailViewHolder.checkBox.setOnCheckedChangeListener(emailCheckListener);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        SmtpState smtpState = this.smtpState;
        if (!(smtpState == null || smtpState.getToEmail() == null)) {
            return this.smtpState.getToEmail().size();
        }
        return 0;
    }
}
