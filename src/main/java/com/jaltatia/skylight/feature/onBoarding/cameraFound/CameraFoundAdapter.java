/*
 * Shows discovered device contexts in a RecyclerView, one row per item with the model name, a
 * dash-formatted MAC and a model picture, and reports row taps by adapter position. The owner
 * assigns items and a click listener. onCreateViewHolder copies the current listener into each new
 * holder, and the holder forwards taps on its whole row view to that listener. The items list is
 * shared by reference, so the owner changes it in place and then calls notifyDataSetChanged.
 */
package com.jaltatia.skylight.feature.onBoarding.cameraFound;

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

public class CameraFoundAdapter extends RecyclerView.Adapter {


    /**
     * Must be set before the RecyclerView asks for a count, or getItemCount throws
     * NullPointerException; every element is cast to DeviceContextImpl when bound.
     */
    public List items;
    public OnRecyclerViewItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        DeviceContextImpl wrapper = (DeviceContextImpl) items.get(position);
        deviceViewHolder.modelTextView.setText(wrapper.getModel().toString());
        String mac = "MAC:" + SystemTools.formatMacWithDash(wrapper.getMacAddress());
        deviceViewHolder.macTextView.setText(mac);
        DeviceModel deviceModel = wrapper.getModel();

        // Only the seven listed models get a picture; for any other model the image view is left
        // as it was.
        if (deviceModel == DeviceModel.CAMERA_NC450) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc450);
        } else if (wrapper.getModel() == DeviceModel.CAMERA_NC260) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc260);
        } else if (wrapper.getModel() == DeviceModel.CAMERA_NC250) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc250);
        } else if (wrapper.getModel() == DeviceModel.CAMERA_NC230) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc230);
        } else if (wrapper.getModel() == DeviceModel.CAMERA_NC220) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc220);
        } else if (wrapper.getModel() == DeviceModel.CAMERA_NC210) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc210);
        } else if (wrapper.getModel() == DeviceModel.CAMERA_NC200) {
            deviceViewHolder.modelImageView.setImageResource(R.drawable.nc200);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = DeviceHelper.inflateView(parent, R.layout.item_device_found, parent, false);
        // The listener is read once here, so a listener set after a holder exists never reaches
        // that holder; set it before attaching the adapter.
        OnRecyclerViewItemClickListener listener = itemClickListener;
        DeviceViewHolder holder = new DeviceViewHolder(itemView);
        holder.modelImageView = (ImageView) itemView.findViewById(R.id.cameraModelImageView);
        holder.modelTextView = (TextView) itemView.findViewById(R.id.cameraModelTextView);
        holder.macTextView = (TextView) itemView.findViewById(R.id.cameraMacTextView);
        holder.itemClickListener = listener;
        itemView.setOnClickListener(holder);
        return holder;
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView modelImageView;
        public TextView modelTextView;
        public TextView macTextView;
        public OnRecyclerViewItemClickListener itemClickListener;

        public DeviceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
            // removed or rebound, so receivers must range-check the position.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnRecyclerViewItemClickListener {

        void onItemClick(int position);
    }
}
