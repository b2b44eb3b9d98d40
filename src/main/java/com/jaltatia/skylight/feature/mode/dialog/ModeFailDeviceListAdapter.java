/*
 * Fills a RecyclerView with one row per device that failed to take a mode, showing a failure
 * reason, a status ring, a model picture, a name and the model label. The owner assigns context
 * and devices directly before the list is bound; ModeFailDialogFragment does this in its
 * initViews. Each bind reads only the DeviceContext at that position, so rows keep no state of
 * their own.
 */
package com.jaltatia.skylight.feature.mode.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceHelper;

import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.R;

import java.util.List;

import org.apache.commons.lang.BooleanUtils;

import modedialog.ModeFailDeviceViewHolder;

public class ModeFailDeviceListAdapter extends RecyclerView.Adapter {
    /**
     * Used for every string and drawable lookup in onBindViewHolder, so it must be set before the
     * first bind.
     */
    public Context context;
    /**
     * Read at each call rather than copied; a null list makes the adapter report zero rows.
     */
    public List<DeviceContext> devices;

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ModeFailDeviceViewHolder.
        ModeFailDeviceViewHolder viewHolder = (ModeFailDeviceViewHolder) holder;
        DeviceContext deviceContext = devices.get(position);

        String statusText;
        // isNotTrue treats null like false, so a device whose online flag is unknown is shown as
        // offline with the gray ring.
        if (BooleanUtils.isNotTrue(deviceContext.isDeviceOnline())) {
            statusText = context.getResources().getString(R.string.mode_active_fail_offline);
            viewHolder.statusRingView.setBackground(context.getResources().getDrawable(R.drawable.mode_circle_gray));
        } else {
            // An online device that is not local gets the connection error; only a local device is
            // checked for its password.
            if (BooleanUtils.isNotTrue(deviceContext.isLocal())) {
                statusText = context.getResources().getString(R.string.mode_active_fail_conn_err);
                viewHolder.statusRingView.setBackground(context.getResources().getDrawable(R.drawable.ring_mode_fail));
            } else {
                viewHolder.statusRingView.setBackground(context.getResources().getDrawable(R.drawable.ring_mode_fail));
                // Example: online true, local true, password null gives the init text; password
                // true gives the connection error text, the same text a non-local device gets.
                if (BooleanUtils.isNotTrue(deviceContext.isPasswordCorrect())) {
                    statusText = context.getResources().getString(R.string.mode_active_fail_init);
                } else {
                    statusText = context.getResources().getString(R.string.mode_active_fail_conn_err);
                }
            }
        }
        viewHolder.failReasonTv.setText(statusText);

        // Each model gets its own picture; a model not listed here gets the layout's placeholder.
        DeviceModel currentModel = deviceContext.getModel();
        DeviceModel cameraModel = DeviceModel.CAMERA_NC200;
        ImageView imageView = viewHolder.deviceIv;
        if (currentModel == cameraModel) {
            imageView.setImageResource(R.drawable.nc200);
        } else if (currentModel == DeviceModel.CAMERA_NC210) {
            imageView.setImageResource(R.drawable.nc210);
        } else if (currentModel == DeviceModel.CAMERA_NC220) {
            imageView.setImageResource(R.drawable.nc220);
        } else if (currentModel == DeviceModel.CAMERA_NC230) {
            imageView.setImageResource(R.drawable.nc230);
        } else if (currentModel == DeviceModel.CAMERA_NC250) {
            imageView.setImageResource(R.drawable.nc250);
        } else if (currentModel == DeviceModel.CAMERA_NC260) {
            imageView.setImageResource(R.drawable.nc260);
        } else if (currentModel == DeviceModel.CAMERA_NC450) {
            imageView.setImageResource(R.drawable.nc450);
        } else {
            imageView.setImageResource(R.drawable.placeholder_icon);
        }

        DeviceState deviceState = deviceContext.getDeviceState();
        TextView nameTv = viewHolder.nameTv;
        // Each link in the chain is null-checked; if any is missing, the row falls back to a fixed
        // string resource instead of the avatar name.
        if (deviceState != null && deviceContext.getDeviceState().getDeviceFeatureInfo() != null && deviceContext.getDeviceState().getDeviceFeatureInfo().getDeviceAvatarFeatureInfo() != null) {
            nameTv.setText(deviceContext.getDeviceState().getDeviceFeatureInfo().getDeviceAvatarFeatureInfo().getAvatarName());
        } else {
            nameTv.setText(context.getResources().getString(R.string.onBoarding_set_location_home));
        }

        // Unlike the name, the model is used without a null check, so getModel must return a value
        // here.
        viewHolder.modelTv.setText(deviceContext.getModel().value());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = DeviceHelper.inflateView(parent, R.layout.item_mode_fail_device, parent,false);
        // Every new row is wrapped in ModeFailDeviceViewHolder, which the cast in onBindViewHolder
        // relies on.
        return new ModeFailDeviceViewHolder(view);
    }
}
