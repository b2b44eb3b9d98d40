/*
 * Feeds the preset grid from files in the device's PTZ folder. The constructor and every later
 * loadPreSettings call start an asynchronous listing whose PtzPresetScanCallback receives this
 * adapter; this class never adds to items itself. Each entry in the raw list is read as a
 * FileUtils.FileInfo: an empty file path is drawn as the add tile, any other path as a saved
 * preset thumbnail. The editing flag, also read by the fragments, decides whether preset tiles
 * show a delete icon and whether the add tile appears at all.
 */
package com.jaltatia.skylight.feature.play.control.ptzControl;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.file.FileUtils;

import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

import app.device2.DeviceHelper;
import app.play.ptz.PtzPresetScanCallback;

public class PtzPreSettingAdapter extends RecyclerView.Adapter {

    /**
     * Provides the context for Glide and the resources for tile backgrounds.
     */
    public final Fragment fragment;

    /**
     * Raw list; every entry is cast to FileUtils.FileInfo, and an empty path marks the add tile.
     */
    public final ArrayList items;

    public final String macAddress;

    /**
     * Changed only through setEditMode; the fragments read it to label their edit button.
     */
    public boolean editing;

    public PtzSettingListener listener;

    /**
     * Only picks which background the add tile gets.
     */
    public final boolean landscape;

    public interface PtzSettingListener {
        /**
         * Triggered when jump to PTZ position.
         *
         * @param x the PTZ horizontal position 
         * @param y the PTZ vertical position 
         */
        void onPreSettingSelected(int x, int y);

        /**
         * Triggered when add a pre setting by take snapshot plus picture info [ptzX, ptzY]
         */
        void onAddPreSetting();
    }

    public PtzPreSettingAdapter(Fragment fragment, String macAddress, boolean landscape) {
        this.fragment = fragment;
        items = new ArrayList();
        this.macAddress = macAddress;
        this.landscape = landscape;
        // Because the scan is asynchronous, items can still be empty when the grid first draws.
        loadPreSettings();
    }

    public final void loadPreSettings() {
        PtzPresetScanCallback callback = new PtzPresetScanCallback(this);
        FileUtils.listFilesAsync(FileUtils.getPtzDir(macAddress), 0, callback);
    }

    public final void setEditMode(boolean editing) {
        this.editing = editing;
        // Every tile is rebound, so delete icons and the add tile follow the new flag.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = DeviceHelper.inflateView(parent, R.layout.item_ptz_pre_setting, parent, false);
        return new PtzPreSettingViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PtzPreSettingViewHolder viewHolder = (PtzPreSettingViewHolder) holder;
        // StringUtils.isEmpty is true for null and for "", so both count as the add tile.
        if (StringUtils.isEmpty(((FileUtils.FileInfo) items.get(position)).getFilePath())) {
            viewHolder.addView.setVisibility(View.VISIBLE);
            // The signature is built from the current time, so the cache key differs on every
            // bind.
            Glide.with(fragment.getContext())
                    .load("")
                    .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                    .skipMemoryCache(false)
                    .into(viewHolder.thumbnailView);
            viewHolder.deleteView.setVisibility(View.GONE);

            if (landscape) {
                viewHolder.itemLayout.setBackground(fragment.getResources().getDrawable(R.drawable.item_ptz_setting_landscape_bg));
            } else {
                viewHolder.itemLayout.setBackground(fragment.getResources().getDrawable(R.drawable.item_ptz_setting_portrait_bg));
            }
            // In edit mode the add tile is hidden, leaving only deletable presets.
            viewHolder.itemLayout.setVisibility(!editing ? View.VISIBLE : View.GONE);

        } else {
            // A recycled holder may have shown the add tile, so its background and visibility are
            // reset here.
            viewHolder.itemLayout.setBackground(null);
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            viewHolder.addView.setVisibility(View.GONE);
            FileUtils.FileInfo fileInfo = (FileUtils.FileInfo) items.get(position);

            Glide.with(fragment.getContext())
                    .load(fileInfo.getFilePath())
                    .signature(new ObjectKey(String.valueOf(fileInfo.getLastModifyTime())))
                    .skipMemoryCache(false)
                    .into(viewHolder.thumbnailView);
            viewHolder.deleteView.setVisibility(editing ? View.VISIBLE : View.GONE);
        }
    }
}
