/*
 * Holds one preset tile and turns its taps into actions. A thumbnail tap on the add entry asks the
 * adapter's listener to add a preset; on a saved preset it reads the file name as a position and
 * asks the listener to move there. A delete tap removes that file and rescans the folder. The
 * holder reads the adapter's items and listener directly, so it always acts on the current list.
 */
package com.jaltatia.skylight.feature.play.control.ptzControl;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.file.FileUtils;

import org.apache.commons.lang.StringUtils;

public final class PtzPreSettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final PtzPreSettingAdapter adapter;

    public final ImageView thumbnailView;

    public final ImageView deleteView;

    public final ImageView addView;

    public final View itemLayout;

    public PtzPreSettingViewHolder(PtzPreSettingAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        thumbnailView = itemView.findViewById(R.id.ptz_pre_setting_iv);
        deleteView = itemView.findViewById(R.id.ptz_pre_setting_delete_iv);
        addView = itemView.findViewById(R.id.ptz_pre_setting_add_iv);
        itemLayout = itemView.findViewById(R.id.item_ptz_pre_setting_layout);
        // The add icon gets no listener of its own; add taps reach onClick only through the
        // thumbnail.
        thumbnailView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.ptz_pre_setting_iv) {
            int adapterPosition = this.getAdapterPosition();
            if (StringUtils.isEmpty(((FileUtils.FileInfo) adapter.items.get(adapterPosition)).getFilePath())) {
                PtzPreSettingAdapter.PtzSettingListener listener = adapter.listener;
                // With no listener set, the tap does nothing.
                if (listener != null) {
                    listener.onAddPreSetting();
                }
            } else {
                PtzPreSettingAdapter.PtzSettingListener listener = adapter.listener;
                if (listener != null) {
                    // Example: "120,45.png" becomes "120,45" and splits into x 120 and y 45; a
                    // name with no comma gives one part and no move.
                    String fileName = ((FileUtils.FileInfo) adapter.items.get(adapterPosition)).getFileName().replace(".png", "");
                    String[] posInfo = fileName.split(",");
                    if (posInfo.length > 1) {
                        // The file name holds the position as "x,y"; a part that is not a number counts as 0.
                        int x = 0;
                        try {
                            x = Integer.valueOf(posInfo[0]);
                        } catch (Exception e) {
                        }
                        int y = 0;
                        try {
                            y = Integer.valueOf(posInfo[1]);
                        } catch (Exception e) {
                        }
                        listener.onPreSettingSelected(x, y);
                    }
                }
            }
        } else if (v.getId() == R.id.ptz_pre_setting_delete_iv) {
            int adapterPosition = this.getAdapterPosition();
            // NO_POSITION (-1) appears while the item is being removed or rebound; indexing the
            // list with it would throw.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            FileUtils.deleteFile(((FileUtils.FileInfo) adapter.items.get(adapterPosition)).getFilePath());
            // The list is rebuilt from disk instead of removing the entry in place.
            adapter.loadPreSettings();
        }
    }
}
