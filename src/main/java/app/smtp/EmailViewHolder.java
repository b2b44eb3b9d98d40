/*
 * Holds one recipient row; the adapter fills in checkBox after construction, not this constructor.
 */
package app.smtp;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

public final class EmailViewHolder extends RecyclerView.ViewHolder {
    public CheckBox checkBox;

    public EmailViewHolder(View view) {
        super(view);
    }
}
