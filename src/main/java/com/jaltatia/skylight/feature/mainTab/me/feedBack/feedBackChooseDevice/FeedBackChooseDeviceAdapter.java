/*
 * Supplies one row per device in devices, showing its alias, its MAC address and an avatar, and
 * lets the user toggle a row's highlight by tapping it. Selection lives in one SparseBooleanArray
 * keyed by adapter position. Every holder gets a reference to that array, so a recycled holder is
 * restored in onBindViewHolder instead of keeping the previous row's flag. A tap flips the
 * holder's flag, writes it to the array and then reports the position and new state to
 * itemClickListener.
 */
package com.jaltatia.skylight.feature.mainTab.me.feedBack.feedBackChooseDevice;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

import app.device2.DeviceHelper;

import java.util.List;

public class FeedBackChooseDeviceAdapter extends RecyclerView.Adapter {
    public OnRecyclerViewItemClickListener itemClickListener;
    public List devices;
    public Context context;
    /**
     * Positions that were never tapped read as false, so rows start unselected.
     */
    private final SparseBooleanArray selectedStates = new SparseBooleanArray();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View layout = DeviceHelper.inflateView(parent, R.layout.item_feedback_choose_device, parent,
                false);
        DeviceViewHolder holder = new DeviceViewHolder(layout);
        holder.container = (FrameLayout) layout.findViewById(R.id.feed_back_choose_device_layout);
        holder.locationIcon = (ImageView) layout.findViewById(R.id.feedback_item_device_location);
        holder.nameText = (TextView) layout.findViewById(R.id.feedback_item_device_camera_name);
        holder.macText = (TextView) layout.findViewById(R.id.feedback_item_device_mac);
        // Copied at creation time, so a listener set after a holder exists does not reach that
        // holder.
        holder.clickListener = itemClickListener;
        holder.selectedStates = selectedStates;
        layout.setOnClickListener(holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        final DeviceViewHolder holder = (DeviceViewHolder) rawHolder;
        List devices = this.devices;
        final DeviceContextImpl deviceContext = (DeviceContextImpl) devices.get(position);
        holder.nameText.setText(deviceContext.getDeviceAlias());
        // The label is "MAC:" followed directly by the dashed form of the address, with no space
        // between.
        String macStr = "MAC:";
        macStr += SystemTools.formatMacWithDash(deviceContext.getMacAddress());
        holder.macText.setText(macStr);
        SystemTools.setDeviceAvatar(context, holder.locationIcon, (DeviceContextImpl) devices.get(position));
        // Rebinding must reset the flag and background from the shared array, since a recycled
        // holder still carries the last row's values.
        holder.selected = selectedStates.get(position);
        holder.container.setBackgroundColor(holder.selected ? 1305662162 : 0);
    }

    @Override
    public int getItemCount() {
        // devices must be set before the RecyclerView first asks for the count, or this
        // dereferences null.
        return devices.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemToggled(int position, boolean isChecked);
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FrameLayout container;
        public ImageView locationIcon;
        public TextView nameText;
        public TextView macText;
        /**
         * The selection flag mirrors the adapter's per-position state for the bound row.
         */
        public boolean selected = false;
        public OnRecyclerViewItemClickListener clickListener;
        SparseBooleanArray selectedStates;

        public DeviceViewHolder(View view) {
            super(view);
        }

        @Override
        public final void onClick(View v) {
            // The toggle is stored before the callback runs, so the listener and the next rebind
            // see the same state.
            this.selected = (!selected);
            if (selectedStates != null) {
                selectedStates.put(getAdapterPosition(), selected);
            }
            if (selected) {
                // translucent grey highlight for a selected device
                container.setBackgroundColor(1305662162);
            } else {
                container.setBackgroundColor(0);
            }
            if (clickListener != null) {
                clickListener.onItemToggled(getAdapterPosition(), this.selected);
            }
        }
    }
}
