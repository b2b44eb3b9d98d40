/*
 * Caches the device name text and check box of one device row in the memory filter list, so
 * MemoryFilterAdapter can bind them without looking them up again.
 */
package memoryfilter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;

public final class ChildViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox checkBox;
    public final TextView nameText;

    public ChildViewHolder(View itemView) {
        super(itemView);
        this.nameText = (TextView) itemView.findViewById(R.id.item_memory_filter_child_device_name_tv);
        this.checkBox = (CheckBox) itemView.findViewById(R.id.item_memory_filter_child_location_check_box);
    }
}
