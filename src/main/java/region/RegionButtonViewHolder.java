/*
 * Holds the views of one region row that has a toggle, the ToggleButton text_region_button and the
 * name TextView text_region_name, both looked up once when the holder is built.
 */
package region;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;

public final class RegionButtonViewHolder extends RecyclerView.ViewHolder {
    public final TextView regionNameText;
    public final ToggleButton regionToggle;

    public RegionButtonViewHolder(View view) {
        super(view);
        this.regionToggle = view.findViewById(R.id.text_region_button);
        this.regionNameText = view.findViewById(R.id.text_region_name);
    }
}
