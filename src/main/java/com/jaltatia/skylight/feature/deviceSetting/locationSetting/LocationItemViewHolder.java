/*
 * Handles taps on one row of the location avatar list, in which user file items come first and
 * preset icons follow. Outside edit mode, a tap on the row body first updates the host activity:
 * it enables the next button, or for the customize preset it opens CustomizeAvatarActivity with
 * request code 12. The tapped item is then marked selected. A tap on the delete icon removes a
 * file item, shrinks the selection array to match, starts deleting the file, and ends edit mode
 * once no file items remain.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.cropAvatar.CustomizeAvatarActivity;
import com.jaltatia.widget.customToast.CustomToast;

import devicesetting.AvatarAdapter;
import devicesetting.AvatarFileDeleteCallback;

public final class LocationItemViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final AvatarAdapter adapter;

    public final ImageView iconIv;
    public final TextView locationNameTv;
    public final ImageView deleteIv;


    /**
     * Both click targets share this holder as their listener, and onClick tells them apart by view
     * id.
     */
    public LocationItemViewHolder(AvatarAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        View locationLayout = itemView.findViewById(R.id.item_set_location_layout);
        locationNameTv = itemView.findViewById(R.id.item_set_location_tv);
        iconIv = itemView.findViewById(R.id.item_set_location_iv);
        deleteIv = itemView.findViewById(R.id.item_delete_location_iv);
        deleteIv.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        final int id = view.getId();
        // The position is read at tap time, so it follows moves made since binding; it is
        // NO_POSITION (-1) once the row has left the adapter.
        final int position = getAdapterPosition();
        if (id == R.id.item_set_location_layout) {
            if (!adapter.editable) {
                if (adapter.listener != null) {
                    // The adapter's listener must be a LocationSettingActivity, or this cast
                    // throws ClassCastException.
                    LocationSettingActivity locationInfoView = (LocationSettingActivity)adapter.listener;
                    Bundle mBundle = new Bundle();
                    mBundle.putString("macAddress", locationInfoView.macAddress);

                    AvatarAdapter locationAdapter = ((LocationSettingActivity) adapter.listener).locationAdapter;
                    // Out-of-range positions and file items only enable the next button. For other
                    // items the preset index is the position minus the file count, so with 2
                    // files, position 5 reads presetImageResIds[3].
                    if (position >= locationAdapter.getItemCount() || position < 0 || locationAdapter.isFileItem(position)) {
                        locationInfoView.nextStepBtn.setEnabled(true);
                    } else if (locationAdapter.presetImageResIds[position - locationAdapter.fileInfos.size()] == R.drawable.location_customize) {
                        // When the item at index 4 is a file item, a toast about too many
                        // customized icons is shown instead of opening the customizer.
                        if (((LocationSettingActivity)adapter.listener).locationAdapter.isFileItem(4)) {
                            CustomToast.makeToast(locationInfoView, Toast.LENGTH_SHORT, locationInfoView
                                    .getResources().getText(R.string.onBoarding_set_location_too_many_customized_icon))
                                    .show();
                        } else {
                            Intent intent = new Intent(locationInfoView, CustomizeAvatarActivity.class);
                            intent.putExtra("macAddress", locationInfoView.macAddress);
                            intent.putExtras(mBundle);
                            locationInfoView.startActivityForResult(intent, 12);
                        }
                    } else {
                        locationInfoView.nextStepBtn.setEnabled(true);
                    }
                }
                // File items and ordinary presets become selected; the customize preset is never
                // selected here, because tapping it only starts the customizer.
                if (adapter.isFileItem(position)) {
                    adapter.selectItem(position);
                } else {
                    int presetPosition = position - adapter.fileInfos.size();
                    if (adapter.presetImageResIds[presetPosition] != R.drawable.location_customize) {
                        adapter.selectItem(position);
                    }
                }
            }
        } else if (id == R.id.item_delete_location_iv) {
            // A row that has already left the adapter is ignored, since List.remove(-1) would
            // throw.
            if (position == RecyclerView.NO_POSITION) return;
            FileUtils.FileInfo fileInfo = (FileUtils.FileInfo) adapter.fileInfos.remove(position);
            String filePath = fileInfo.getFilePath();
            // count is taken after the removal, so the new array is one entry shorter. For
            // example, 3 files and 6 presets give 9 states; deleting position 1 copies states 0
            // and 2 to 8 into a new array of 8.
            int count = adapter.presetNameResIds.length + adapter.fileInfos.size();
            boolean[] newSelectedStates = new boolean[count];
            for (int i = 0, j = 0; i < adapter.selectedStates.length; i++) {
                if (i != position) {
                    newSelectedStates[j++] = adapter.selectedStates[i];
                }
            }
            adapter.selectedStates = newSelectedStates;
            adapter.notifyDataSetChanged();
            // The list is refreshed before the file deletion starts, so the row disappears at
            // once; the callback receives the adapter and the path.
            AvatarFileDeleteCallback deleteCallback = new AvatarFileDeleteCallback(adapter, filePath);
            FileUtils.deleteFileAndNotify(adapter.activity, filePath, deleteCallback);
            if (adapter.listener != null) {
                LocationSettingActivity locationInfoView = (LocationSettingActivity)adapter.listener;
                // While any file item remains, edit mode stays on. Otherwise the menu items are
                // hidden, editing ends, and the next button is enabled only if an item is still
                // selected.
                if (locationInfoView.locationAdapter.fileInfos.size() > 0) return;
                locationInfoView.setMenuItemsVisible(false);
                locationInfoView.locationAdapter.editable = false;
                locationInfoView.locationAdapter.notifyDataSetChanged();
                locationInfoView.nextStepBtn.setEnabled(locationInfoView.locationAdapter.getSelectedPosition() >= 0);
            }
        }
    }

}
