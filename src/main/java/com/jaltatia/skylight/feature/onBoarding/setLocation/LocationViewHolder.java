/*
 * Handles taps on one tile of the location icon grid: tapping the tile picks a location, and
 * tapping its delete badge removes a custom icon. The holder listens to both views, and onClick
 * tells them apart by view id. It reads and changes the shared DeviceAvatarAdapter, and reaches
 * SetLocationFragment by casting the adapter's listener, so it can toggle the next-step button and
 * change steps. Positions below fileInfos.size() are treated as custom file entries. The rest
 * index the built-in arrays after that size is subtracted.
 */
package com.jaltatia.skylight.feature.onBoarding.setLocation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.widget.customToast.CustomToast;

import app.avatar.DeviceAvatarAdapter;
import app.avatar.AvatarDeleteCallback;
import app.avatar.LocationListener;

public final class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView nameText;
    public final ImageView iconImage;
    public final ImageView deleteIcon;
    /**
     * Shared with the fragment; its fileInfos, selectedFlags and badgeVisible are the state these
     * clicks read and change.
     */
    public final DeviceAvatarAdapter adapter;

    public LocationViewHolder(DeviceAvatarAdapter deviceAvatarAdapter, View itemView) {
        super(itemView);
        this.adapter = deviceAvatarAdapter;
        View itemLayout = itemView.findViewById(R.id.item_set_location_layout);
        nameText = (TextView) itemView.findViewById(R.id.item_set_location_tv);
        iconImage = (ImageView) itemView.findViewById(R.id.item_set_location_iv);
        deleteIcon = (ImageView)itemView.findViewById(R.id.item_delete_location_iv);
        deleteIcon.setOnClickListener(this);
        itemLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();
        int adapterPosition = getAdapterPosition();
        // A tap right after a change, before the list lays out again, has no position.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        DeviceAvatarAdapter deviceAvatarAdapter = adapter;
        if (viewId == R.id.item_set_location_layout) {
            // selection is disabled while the delete badges are shown
            if (!deviceAvatarAdapter.badgeVisible) {
                LocationListener listener = deviceAvatarAdapter.listener;
                if (listener != null) {
                    // The listener is taken to be the fragment itself; a listener of any other
                    // type would throw ClassCastException here.
                    SetLocationFragment fragment = (SetLocationFragment) listener;
                    Bundle bundle = new Bundle();
                    bundle.putString("camera_mac_address", fragment.cameraMacAddress);
                    DeviceAvatarAdapter fragmentAdapter = fragment.adapter;
                    if (adapterPosition < fragmentAdapter.getItemCount() && adapterPosition >= 0
                            && !fragmentAdapter.isFileItem(adapterPosition)) {
                        // Built-in icons follow the custom files, so with 2 files, position 5 maps
                        // to index 3 of the image array.
                        int relativeIndex = adapterPosition - fragmentAdapter.fileInfos.size();
                        if (fragmentAdapter.avatarImageResIds[relativeIndex] == R.drawable.location_customize) {
                            // Because file entries come first, position 4 is a file only when five
                            // custom icons already exist. In that case a sixth is refused with a
                            // toast instead of the customize step opening.
                            if (fragment.adapter.isFileItem(4)) {
                                CustomToast.makeToastFromResource(fragment.getContext(),
                                        R.string.onBoarding_set_location_too_many_customized_icon,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Passes the camera MAC address on to the customize step in the
                                // bundle.
                                fragment.callback.showStep("onBoarding.CustomizeIconFragment", bundle);
                            }
                        } else {
                            View nextStepBtn = fragment.nextStepBtn;
                            if (nextStepBtn != null) {
                                nextStepBtn.setEnabled(true);
                            }
                        }
                    } else {
                        View nextStepBtn = fragment.nextStepBtn;
                        if (nextStepBtn != null) {
                            nextStepBtn.setEnabled(true);
                        }
                    }
                }
                // The customize tile only opens a step or shows a toast and is never marked
                // selected; any other tile becomes the selection.
                if (deviceAvatarAdapter.isFileItem(adapterPosition)) {
                    DeviceAvatarAdapter.selectItem(deviceAvatarAdapter, adapterPosition);
                } else {
                    int relativePosition = adapterPosition - deviceAvatarAdapter.fileInfos.size();
                    if (deviceAvatarAdapter.avatarImageResIds[relativePosition] != R.drawable.location_customize) {
                        DeviceAvatarAdapter.selectItem(deviceAvatarAdapter, adapterPosition);
                    }
                }
            }
        } else if (viewId == R.id.item_delete_location_iv) {
            // A custom entry's position equals its index in fileInfos, so the tapped position
            // removes that entry directly. The list changes before the file on disk is deleted
            // asynchronously through AvatarDeleteCallback.
            String filePath = ((FileUtils.FileInfo) deviceAvatarAdapter.fileInfos.remove(adapterPosition)).getFilePath();
            int nameCount = deviceAvatarAdapter.avatarNameResIds.length;
            // reset the selection to the first item
            deviceAvatarAdapter.selectedFlags = new boolean[deviceAvatarAdapter.fileInfos.size() + nameCount];
            deviceAvatarAdapter.selectedFlags[0] = true;
            deviceAvatarAdapter.notifyDataSetChanged();
            FileUtils.deleteFileAndNotify(deviceAvatarAdapter.fragment.getContext(), filePath,
                    new AvatarDeleteCallback(deviceAvatarAdapter, filePath));
            SetLocationFragment fragment = (SetLocationFragment) deviceAvatarAdapter.listener;
            // Once the last custom icon is gone, the activity callback gets
            // showLocationStep(false, null) and badge mode ends. The next button then follows
            // whether any item is selected.
            if (fragment != null && fragment.adapter.fileInfos.size() <= 0) {
                OnBoardingStepShowCallBack callback = fragment.callback;
                if (callback != null) {
                    callback.showLocationStep(false, null);
                }
                fragment.adapter.badgeVisible = false;
                fragment.adapter.notifyDataSetChanged();
                View nextStepBtn = fragment.nextStepBtn;
                if (nextStepBtn != null) {
                    nextStepBtn.setEnabled(fragment.adapter.getSelectedPosition() >= 0);
                }
            }
        }
    }
}
