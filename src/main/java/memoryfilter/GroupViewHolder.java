/*
 * Caches the views of one location row: the container whose clicks toggle expansion, the location
 * text that also carries the expand or collapse drawable, and the check box that selects all
 * devices of the location.
 */
package memoryfilter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;

public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox checkBox;
    public final View container;
    public final TextView locationText;

    public GroupViewHolder(View itemView) {
        super(itemView);
        this.container = itemView.findViewById(R.id.item_memory_filter_group_container);
        this.locationText = (TextView) itemView.findViewById(R.id.item_memory_filter_group_location_tv);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.item_memory_filter_group_location_check_box);
    }
}
