/*
 * Feeds a RecyclerView with one row per camera context in items, showing its model name, its MAC
 * address as "MAC:" plus the dash-formatted address, and a model picture. onCreateViewHolder
 * inflates each row, looks up its three views and hands the holder whatever listener is set at
 * that moment. The holder is the row's click listener and reports the adapter position through
 * OnRecyclerViewItemClickListener. Because each holder gets its own copy of the listener when it
 * is created, setOnItemClickListener must run before the list creates its rows for them to see it.
 */
package com.jaltatia.skylight.feature.onBoarding.preConfig;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceHelper;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;

import java.util.List;

public class PreConfigCameraAdapter extends RecyclerView.Adapter {

    /**
     * Copied into each holder when the holder is created; assigning a new value later does not
     * reach holders that already exist.
     */
    public OnRecyclerViewItemClickListener itemClickListener;
    /**
     * Raw list read by position, where each element is cast to DeviceContextImpl; the caller owns
     * it, changes it in place and then notifies the adapter.
     */
    public List items;

    public static class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView modelImageView;

        public TextView modelTextView;

        public TextView macTextView;

        /**
         * Set once in onCreateViewHolder; when null, taps on the row are ignored.
         */
        public OnRecyclerViewItemClickListener itemClickListener;

        public DeviceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void onClick(View view) {
            if (itemClickListener != null) {
                // getAdapterPosition gives the row's current place in the adapter, so the reported
                // position indexes the same items the row was bound from.
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both casts assume every holder came from onCreateViewHolder and every item is a
        // DeviceContextImpl.
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        DeviceContextImpl camera = (DeviceContextImpl) items.get(position);
        deviceViewHolder.modelTextView.setText(camera.getModel().toString());
        String cameraMacAddress = "MAC:" + SystemTools.formatMacWithDash(camera.getMacAddress());
        deviceViewHolder.macTextView.setText(cameraMacAddress);
        // Only the listed models set a picture. Any other model clears the image view.
        if (camera.getModel() == DeviceModel.CAMERA_NC450) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc450);
        } else if (camera.getModel() == DeviceModel.CAMERA_NC260) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc260);
        } else if (camera.getModel() == DeviceModel.CAMERA_NC250) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc250);
        } else if (camera.getModel() == DeviceModel.CAMERA_NC230) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc230);
        } else if (camera.getModel() == DeviceModel.CAMERA_NC220) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc220);
        } else if (camera.getModel() == DeviceModel.CAMERA_NC210) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc210);
        } else if (camera.getModel() == DeviceModel.CAMERA_NC200) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc200);
        } else {
            // Holders are recycled, so without this a row for an unlisted model would keep the
            // picture of the camera it showed before.
            deviceViewHolder.modelImageView.setImageDrawable(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = DeviceHelper.inflateView(parent, R.layout.item_device_found, parent, false);
        OnRecyclerViewItemClickListener listener = itemClickListener;
        DeviceViewHolder vh = new DeviceViewHolder(itemView);
        vh.modelImageView = (ImageView) itemView.findViewById(R.id.cameraModelImageView);
        vh.modelTextView = (TextView) itemView.findViewById(R.id.cameraModelTextView);
        vh.macTextView = (TextView) itemView.findViewById(R.id.cameraMacTextView);
        // The listener is fixed here, at creation; the holder keeps it even if the adapter's field
        // changes later.
        vh.itemClickListener = listener;
        // The whole row is clickable, not just one of its child views.
        itemView.setOnClickListener(vh);
        return vh;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
