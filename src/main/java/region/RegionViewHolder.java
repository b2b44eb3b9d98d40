/*
 * Holds the single TextView of a plain region row, looked up by text_region once when the holder
 * is built.
 */
package region;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;

public final class RegionViewHolder extends RecyclerView.ViewHolder {
    public final TextView regionText;

    public RegionViewHolder(View view) {
        super(view);
        this.regionText = view.findViewById(R.id.text_region);
    }
}
