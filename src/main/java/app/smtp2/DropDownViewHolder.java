/*
 * Holds the views of one drop-down list row, looked up once when the holder is created so binding
 * code can set the text and selected icon without repeated searches.
 */
package app.smtp2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;

public final class DropDownViewHolder extends RecyclerView.ViewHolder {
    public final View itemLayout;

    public final TextView itemText;

    public final ImageView selectedIcon;

    public DropDownViewHolder(View view) {
        super(view);
        itemLayout = view.findViewById(R.id.item_drop_down_layout);
        itemText = view.findViewById(R.id.item_drop_down_tv);
        selectedIcon = view.findViewById(R.id.item_drop_down_selected_iv);
    }
}
