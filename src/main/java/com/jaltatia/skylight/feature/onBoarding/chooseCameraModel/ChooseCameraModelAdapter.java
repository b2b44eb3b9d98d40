/*
 * Fills a grid with DeviceModel values: each cell shows the model's text, with that model's
 * picture drawn above it. The models list must be set before the RecyclerView asks for the item
 * count, because getItemCount reads it without a null check. Each holder copies the listener that
 * is current when the holder is created. A click then reports the holder's adapter position, and
 * the listener turns that position into a model.
 */
package com.jaltatia.skylight.feature.onBoarding.chooseCameraModel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceHelper;

import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.R;

import java.util.List;

public class ChooseCameraModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigned by reference, so changes to the caller's list, followed by a notify call, show up
     * in the grid.
     */
    public List<DeviceModel> models;
    public OnRecyclerViewItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        View view = DeviceHelper.inflateView(parent, R.layout.item_device_choose, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(view);
        holder.modelTextView = view.findViewById(R.id.cameraItemTextView);
        // The listener is copied into the holder at creation time. Calling setOnItemClickListener
        // later affects only holders created after that call.
        holder.clickListener = itemClickListener;
        // Clicks are taken from the deviceModelItem child view, not from the holder's root view.
        view.findViewById(R.id.deviceModelItem).setOnClickListener(holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        DeviceViewHolder deviceHolder = (DeviceViewHolder)holder;
        DeviceModel model = models.get(position);
        // Each known model puts its own drawable in the top slot. Every other model clears all
        // four slots, so a recycled view cannot keep the picture from the model it showed before.
        if (model == DeviceModel.CAMERA_NC450) {
            deviceHolder.modelTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.nc450,0,0);
        } else if (model == DeviceModel.CAMERA_NC260) {
            deviceHolder.modelTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.nc260,0,0);
        } else if (model == DeviceModel.CAMERA_NC250) {
            deviceHolder.modelTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.nc250,0,0);
        } else if (model == DeviceModel.CAMERA_NC230) {
            deviceHolder.modelTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.nc230,0,0);
        } else if (model == DeviceModel.CAMERA_NC220) {
            deviceHolder.modelTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.nc220,0,0);
        } else if (model == DeviceModel.CAMERA_NC210) {
            deviceHolder.modelTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.nc210,0,0);
        } else if (model == DeviceModel.CAMERA_NC200) {
            deviceHolder.modelTextView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.nc200,0,0);
        } else {
            deviceHolder.modelTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        // The label is whatever DeviceModel.toString() returns.
        deviceHolder.modelTextView.setText(model.toString());
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView modelTextView;
        public OnRecyclerViewItemClickListener clickListener;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public final void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the item's
                // position is unknown or after it has been removed. The value is forwarded to the
                // listener unchanged.
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Receives the adapter position of the clicked cell.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

}
