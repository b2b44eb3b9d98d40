/*
 * Feeds a RecyclerView with avatar choices. Image files from fileInfos come first and the preset
 * entries follow, so position p is a file while p < fileInfos.size(); otherwise it is preset p
 * minus that size. A single selectedStates array, indexed by absolute position, records the chosen
 * item. selectItem and getSelectedPosition read and change that array, and binding reads it to
 * mark the icon. Other classes reach into the public fields directly, for example to add files or
 * replace selectedStates, so selectedStates must stay as long as getItemCount.
 */
package devicesetting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.DeviceAvatarUtil;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.LocationItemViewHolder;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;

import java.util.ArrayList;

import app.avatar.LocationListener;
import app.device2.DeviceHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;

public final class AvatarAdapter extends RecyclerView.Adapter {
   public Activity activity;
   /**
    * Raw list of FileUtils.FileInfo; its size is the offset where preset items begin.
    */
   public ArrayList fileInfos;
   public int[] presetImageResIds;
   public int[] presetNameResIds;
   /**
    * One flag per adapter position, files then presets; binding and selection index it directly,
    * so it must cover every position up to getItemCount minus one.
    */
   public boolean[] selectedStates;
   /**
    * When true, file rows show their delete icon; preset rows never do.
    */
   public boolean editable;
   public LocationListener listener;

   /**
    * Files give their name minus ".png". For presets the position is shifted by the file count:
    * with 2 files, position 3 reads entry 1 of DeviceAvatarUtil.avatarNameResIds, which is loaded
    * just before the lookup and cleared right after it.
    */
   public final String getItemName(int position) {
      if (this.isFileItem(position)) {
         return ((FileUtils.FileInfo)this.fileInfos.get(position)).getFileName().replace(".png", "");
      } else {
         position -= this.fileInfos.size();
         Activity activity = this.activity;
         DeviceAvatarUtil.load(activity);
         String name = activity.getString(DeviceAvatarUtil.avatarNameResIds[position]);
         DeviceAvatarUtil.clear(activity);
         return name;
      }
   }

   public final boolean isFileItem(int position) {
      return position < this.fileInfos.size();
   }

   /**
    * Moves the selection by finding the first set flag (or 0 if none is set), clearing it, setting
    * position and refreshing both rows. With flags [false,true,false], selectItem(2) leaves
    * [false,false,true]. An out-of-range position throws ArrayIndexOutOfBoundsException after the
    * old flag has already been cleared.
    */
   public final void selectItem(int position) {
      int selected;
      for(selected = 0; selected < this.selectedStates.length && !this.selectedStates[selected]; ++selected) {
      }

      // Falls back to the first item when nothing is selected.
      if (selected >= this.selectedStates.length) {
         selected = 0;
      }

      boolean[] states = this.selectedStates;
      states[selected] = false;
      states[position] = true;
      this.notifyItemChanged(selected);
      this.notifyItemChanged(position);
   }

   @Override
   public final int getItemCount() {
      // The total is files plus presets, matching the file-then-preset order used when binding.
      return this.presetNameResIds.length + this.fileInfos.size();
   }

   /**
    * Returns the index of the first true flag, or -1 when none is set or the array is empty.
    */
   public final int getSelectedPosition() {
      int position = 0;

      while(true) {
         boolean[] states = this.selectedStates;
         if (position >= states.length) {
            return -1;
         }

         if (states[position]) {
            return position;
         }

         ++position;
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      // Every holder can be cast this way because onCreateViewHolder builds only this type.
      LocationItemViewHolder holder = (LocationItemViewHolder)viewHolder;
      boolean selected;
      if (position < this.fileInfos.size()) {
         FileUtils.FileInfo info = (FileUtils.FileInfo)this.fileInfos.get(position);
         // Disk caching is off and the signature is the file's last-modify time, so a file
         // rewritten with a new timestamp gets a new memory-cache key instead of showing the old
         // bitmap.
         com.bumptech.glide.RequestBuilder builder = com.bumptech.glide.Glide.with(this.activity).load(info.getFilePath()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).signature(new ObjectKey(String.valueOf(info.getLastModifyTime())));
         GlideCircleTransform transform = new GlideCircleTransform();
         ((com.bumptech.glide.RequestBuilder)builder.transform(transform)).into(holder.iconIv);
         selected = this.selectedStates[position];
         holder.iconIv.setSelected(selected);
         String name = info.getFileName().replace(".png", "");
         holder.locationNameTv.setText(name);
         // Only files in edit mode show the delete icon.
         int visibility = View.GONE;
         if (this.editable) {
            visibility = View.VISIBLE;
         }

         holder.deleteIv.setVisibility(visibility);
      } else {
         // Preset index example: 3 files and position 4 give preset 1 for both the image and the
         // name arrays.
         int presetIndex = position - this.fileInfos.size();
         holder.iconIv.setImageResource(this.presetImageResIds[presetIndex]);
         selected = this.selectedStates[position];
         holder.iconIv.setSelected(selected);
         int nameResId = this.presetNameResIds[presetIndex];
         holder.locationNameTv.setText(nameResId);
         holder.deleteIv.setVisibility(View.GONE);
      }

   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflates item_set_location without attaching it to the parent; the holder also receives
      // this adapter.
      return new LocationItemViewHolder(this, DeviceHelper.inflateView(parent, R.layout.item_set_location, parent, false));
   }
}
