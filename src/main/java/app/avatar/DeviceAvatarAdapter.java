/*
 * Backs a RecyclerView of device avatars. File items from fileInfos come first, followed by the
 * built-in avatars described by the two resource-id arrays. A position below fileInfos.size() is a
 * file item; any other position maps to a built-in index by subtracting that size. Selection lives
 * in selectedFlags, one flag per item, which selectItem moves and getSelectedPosition reads. Each
 * view holder is built from the item_set_location layout and given this adapter.
 */
package app.avatar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.DeviceAvatarUtil;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.feature.onBoarding.setLocation.LocationViewHolder;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;

import app.device2.DeviceHelper;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;

public final class DeviceAvatarAdapter extends RecyclerView.Adapter {
    /**
     * Name and image ids are indexed together by built-in index, and getItemCount counts built-ins
     * by this array's length, so the image array must be at least as long.
     */
    public int[] avatarNameResIds;
    public int[] avatarImageResIds;
    public Fragment fragment;
    public LocationListener listener;
    public ArrayList fileInfos;
    /**
     * Must hold fileInfos.size() plus the built-in count. selectItem keeps at most one flag set
     * when it started with at most one.
     */
    public boolean[] selectedFlags;
    public boolean badgeVisible;

    // Clears the current selection (the first item if nothing is selected) and selects the given position.
    public static void selectItem(DeviceAvatarAdapter adapter, int position) {
        int index = 0;
        boolean[] flags;
        while (true) {
            flags = adapter.selectedFlags;
            if (index >= flags.length) {
                index = 0;
                break;
            }
            if (flags[index]) {
                break;
            }
            index++;
        }
        // With flags false, false, true and position 0, index stops at 2, so flag 2 is cleared,
        // flag 0 is set and both rows are rebound. An empty array fails on this write.
        flags[index] = false;
        flags[position] = true;
        adapter.notifyItemChanged(index);
        adapter.notifyItemChanged(position);
    }

    public final String getItemName(int position) {
        boolean isFile = isFileItem(position);
        ArrayList infos = this.fileInfos;
        if (isFile) {
            return ((FileUtils.FileInfo) infos.get(position)).getFileName().replace(".png", "");
        }
        // Built-in avatars follow the file items.
        Context context = fragment.getContext();
        // With two file items, position 3 gives built-in index 1.
        int resIndex = position - infos.size();
        // The name id is read from DeviceAvatarUtil's array between load and clear, not from this
        // adapter's field.
        DeviceAvatarUtil.load(context);
        String name = context.getString(DeviceAvatarUtil.avatarNameResIds[resIndex]);
        DeviceAvatarUtil.clear(context);
        return name;
    }

    public final boolean isFileItem(int position) {
        return position < fileInfos.size();
    }

    @Override
    public final int getItemCount() {
        int length = avatarNameResIds.length;
        return fileInfos.size() + length;
    }

    public final int getSelectedPosition() {
        int index = 0;
        while (true) {
            boolean[] flags = this.selectedFlags;
            if (index >= flags.length) {
                // When no flag is set, including when the array is empty, the result is -1.
                return -1;
            }
            if (flags[index]) {
                return index;
            }
            index++;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocationViewHolder viewHolder = (LocationViewHolder) holder;
        ArrayList infos = this.fileInfos;
        int fileCount = infos.size();
        int hidden = View.GONE;
        if (position < fileCount) {
            // Disk caching is off and the signature is the file's last-modified time, so a
            // rewritten file at the same path gets a new cache key and is reloaded.
            FileUtils.FileInfo info = (FileUtils.FileInfo) infos.get(position);
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(fragment.getContext()).load(info.getFilePath()).diskCacheStrategy(DiskCacheStrategy.NONE)).skipMemoryCache(false))
                    .signature(new ObjectKey(String.valueOf(info.getLastModifyTime())))).transform(new GlideCircleTransform())).into(viewHolder.iconImage);
            boolean selected = selectedFlags[position];
            viewHolder.iconImage.setSelected(selected);
            String name = info.getFileName().replace(".png", "");
            viewHolder.nameText.setText(name);
            // The delete badge appears only on file items and only while badgeVisible is set;
            // built-ins always hide it.
            int visibility = badgeVisible ? View.VISIBLE : hidden;
            viewHolder.deleteIcon.setVisibility(visibility);
        } else {
            int resIndex = position - fileCount;
            viewHolder.iconImage.setImageResource(avatarImageResIds[resIndex]);
            boolean selected = selectedFlags[position];
            viewHolder.iconImage.setSelected(selected);
            int nameRes = avatarNameResIds[resIndex];
            viewHolder.nameText.setText(nameRes);
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return new LocationViewHolder(this,
                DeviceHelper.inflateView(group, R.layout.item_set_location, group, false));
    }
}
