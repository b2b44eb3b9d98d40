/*
 * Turns the DeviceGroupBean row list into header rows and device rows for the reorder list. Row
 * type 0 comes from isHeader and uses the title layout; type 1 is a device and uses the item
 * layout. onCreateViewHolder stores the parent's context, which onBindViewHolder later needs to
 * set the device avatar.
 */
package com.jaltatia.skylight.feature.mainTab.live.liveItemTouchControl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

import app.device2.DeviceHelper;

public class DeviceReorderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by the activity before the list is shown. Positions index straight into its child item
     * list.
     */
    public DeviceGroupBean groupBean;
    public Context context;

    @Override
    public final int getItemViewType(int position) {
        // For a new bean, positions 0 and 1 are the headers and give 0, while a device at position
        // 2 gives 1.
        return groupBean.getChildItemList().get(position).isHeader ? 0 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View view = DeviceHelper.inflateView(parent, R.layout.item_live_reorder, parent, false);
            holder = new ChildViewHolder(view);
        } else {
            View view = DeviceHelper.inflateView(parent, R.layout.item_live_reorder_title, parent, false);
            holder = new GroupViewHolder(view);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceGroupBean.ChildItem item = groupBean.getChildItemList().get(position);
        // A null row, which can only come from a list changed outside addDevices, is left unbound.
        if (item == null) return;

        int itemViewType = holder.getItemViewType();
        if (itemViewType == 0) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // Maps the two fixed header titles to localized strings. Any other header title leaves
            // the text as the recycled view had it.
            if(item.getTitle().equals("Favorite")) {
                groupViewHolder.titleTv.setText(R.string.camera_priority_favourite);
            } else if (item.getTitle().equals("Default")) {
                groupViewHolder.titleTv.setText(R.string.camera_priority_default);
            }

        } else if (itemViewType == 1) {
            ChildViewHolder childViewHolder = (ChildViewHolder) holder;

            // Device rows show the alias as the name, and the MAC address formatted by SystemTools
            // after a Mac: prefix.
            String macAddress = item.getDeviceContext().getMacAddress();
            SystemTools.setDeviceAvatar(
                    context,childViewHolder.locationIcon, item.getDeviceContext());
            CharSequence name = item.getDeviceContext().getDeviceAlias();
            childViewHolder.nameTv.setText(name);
            String macString = "Mac: " + SystemTools.formatMacWithDash(macAddress);

            childViewHolder.macTv.setText(macString);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no bean is set, so the list stays empty until the activity assigns
        // groupBean.
        return groupBean == null ? 0 : groupBean.getChildItemList().size();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleTv;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.ilrt_title_tv);
        }
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        public final ImageView locationIcon;
        public final TextView nameTv;
        public final TextView macTv;

        public ChildViewHolder(View itemView) {
            super(itemView);
            locationIcon = itemView.findViewById(R.id.ilr_location);
            nameTv = itemView.findViewById(R.id.ilr_camera_name);
            macTv = itemView.findViewById(R.id.ilr_mac_tv);
        }
    }
}
