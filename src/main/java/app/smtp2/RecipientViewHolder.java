/*
 * Row holder for one SMTP recipient. The constructor only stores the row view, so the text, edit
 * field, delete button and adapter fields stay null until assigned.
 */
package app.smtp2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpRecipientAdapter;

public final class RecipientViewHolder extends RecyclerView.ViewHolder {
    public TextView recipientText;

    public EditText recipientEdit;

    public ImageButton deleteButton;

    public SmtpRecipientAdapter adapter;

    public RecipientViewHolder(View view) {
        super(view);
    }
}
