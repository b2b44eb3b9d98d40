/*
 * Feeds an expandable RecyclerView of memories: each group is a day title row, and its children
 * are memory rows with time, place, thumbnail, optional video length and a like icon. Group and
 * child data come from the groups list, and a null group or memory list counts as empty. Selection
 * is kept as "group/child" strings in selectedKeys; binding turns these into each row's selected
 * state, and allMarked checks them against the like flags. removeMemoryFromGroup edits groups and
 * tells adapterHost which child or group row went away, keeping the data and the rows in step.
 */
package feature.memories;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.mainTab.memories.MemoriesFragment;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryBean;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryGroupBean;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryItemClickListener;
import com.jaltatia.skylight.feature.mainTab.memories.MemoryItemLongClickListener;
import com.jaltatia.widget.calendar.OneDayInfo;
import com.jaltatia.widget.circleImageView.GlideCircleTransform;
import com.jaltatia.widget.liveFloatingView.DeviceAvatarSelector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

import app.device2.DeviceHelper;

/** RecyclerView adapter for the memories timeline, displaying groups by date and memories by time. */
public final class MemoriesAdapter extends AbstractExpandableItemAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {

    public boolean expanded;

    /** The memory groups shown in the list. */
    public List<MemoryGroupBean> groups;

    /**
     * MemoryDataLoadTask reads clickListener and groupCallback after a swipe removal and casts
     * each to MemoriesFragment, so each must be that fragment or null.
     */
    public MemoriesAdapterHost clickListener;
    public EmptyStateListener groupCallback;
    public MemoriesFragment fragment;
    public MemoryActionListener actionListener;
    /**
     * Receives the child and group removal notices sent by removeMemoryFromGroup, so it must be
     * set before any removal.
     */
    public RecyclerViewExpandableItemManager adapterHost;
    /**
     * The group last passed to removeMemoryFromGroup; removedGroupPosition and
     * removedChildPosition hold the positions from that same call.
     */
    public MemoryGroupBean memoryGroupBean;
    public int removedGroupPosition;
    public int removedChildPosition;

    /** Selected items, keyed as "group/child". */
    public HashSet<String> selectedKeys;

    /**
     * Appends a fixed late time of day to the group name before parsing, so the name must be a
     * date in year-month-day form. Date counts years from 1900 and months from 0, and the offsets
     * turn these into the calendar year and a 1-based month.
     */
    public static OneDayInfo parseDayInfo(String groupName) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        
        StringBuilder dateTimeStr = new StringBuilder(groupName);
        dateTimeStr.append(" 23:59:59");
        
        try {
            date = simpleDateFormat.parse(dateTimeStr.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new OneDayInfo(date.getYear() + 1900, date.getMonth() + 1, date.getDate());
    }

    /** Returns true when at least one memory item is selected. */
    public final boolean hasSelection() {
        return selectedKeys.size() > 0;
    }

    /** Returns true when every selected memory item that still exists is marked as favorite. */
    public final boolean allMarked() {
        if (this.selectedKeys.size() <= 0) {
            return false;
        }
        // Each key is split on the slash into group and child indices, in the form
        // onBindChildViewHolder writes. A key that points past the current groups or children is
        // skipped, so keys left stale by a removal do not fail the check.
        for (String key : this.selectedKeys) {
            String[] parts = key.split("/");
            int groupIndex = Integer.valueOf(parts[0]).intValue();
            int childIndex = Integer.valueOf(parts[1]).intValue();
            if (groupIndex >= this.groups.size()) {
                continue;
            }
            MemoryGroupBean group = this.groups.get(groupIndex);
            if (group.getMemoryBeanList() == null) {
                continue;
            }
            List<MemoryBean> memoryBeanList = group.getMemoryBeanList();
            // One existing unmarked item makes the result false. An empty selection is also false,
            // while a selection whose keys are all stale gives true.
            if (childIndex < memoryBeanList.size() && !memoryBeanList.get(childIndex).isMark()) {
                return false;
            }
        }
        return true;
    }

    public final boolean removeMemoryFromGroup(MemoryGroupBean memoryGroupBean, int groupPosition, int childPosition) {
        boolean groupRemoved;
        this.memoryGroupBean = memoryGroupBean;
        // The removal and the lastRemovedPosition and lastRemovedItem records happen only for a
        // child position inside the list. An out-of-range position leaves the list unchanged, but
        // a notice is still sent below.
        if (memoryGroupBean.memoryBeanList != null && childPosition >= 0 && childPosition < memoryGroupBean.memoryBeanList.size()) {
            memoryGroupBean.lastRemovedPosition = childPosition;
            MemoryBean memoryBean = memoryGroupBean.memoryBeanList.remove(childPosition);
            memoryGroupBean.lastRemovedItem = memoryBean;
        }
        // A group that still holds items loses only its child row. Otherwise the whole group
        // leaves groups and its title row is removed too, and the true return value reports this.
        if (this.memoryGroupBean.getMemoryBeanList().size() > 0) {
            this.adapterHost.notifyChildItemRemoved(groupPosition, childPosition);
            groupRemoved = false;
        } else {
            // The group became empty and is removed from groups with its row.
            this.groups.remove(groupPosition);
            this.adapterHost.notifyGroupItemRemoved(groupPosition);
            groupRemoved = true;
        }
        // Positions are recorded whether or not anything was removed.
        this.removedGroupPosition = groupPosition;
        this.removedChildPosition = childPosition;
        return groupRemoved;
    }

    /**
     * Groups stay as they are: a tap on a date row neither expands nor collapses it.
     */
    @Override
    public final boolean onCheckCanExpandOrCollapseGroup(RecyclerView.ViewHolder viewHolder, int groupPosition, int x, int y, boolean expand) {
        return false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        // Child rows and group rows use separate layouts and holders, and each onBind method casts
        // to the matching holder type.
        return new MemoryItemViewHolder(DeviceHelper.inflateView(viewGroup, R.layout.item_memory, viewGroup, false));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        return new MemoryTitleViewHolder(DeviceHelper.inflateView(viewGroup, R.layout.item_memory_title, viewGroup, false));
    }

    @Override
    public final void onBindChildViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int childPosition, int viewType) {
        MemoryItemViewHolder memoryItemViewHolder = (MemoryItemViewHolder) viewHolder;
        MemoryBean memoryBean = this.groups.get(groupPosition).getMemoryBeanList().get(childPosition);
        // The click and long-click listeners capture the positions and holder of this binding, so
        // they are rebuilt each time a row is rebound.
        memoryItemViewHolder.container.setOnClickListener(new MemoryItemClickListener(this, groupPosition, childPosition, memoryItemViewHolder, memoryBean));
        memoryItemViewHolder.container.setOnLongClickListener(new MemoryItemLongClickListener(this, groupPosition, childPosition, memoryItemViewHolder, memoryBean));

        // The key built here has the same group/child form that selectedKeys stores; for example,
        // group 2 child 5 gives 2/5.
        StringBuilder sb = new StringBuilder();
        sb.append(String.valueOf(groupPosition));
        sb.append("/");
        sb.append(String.valueOf(childPosition));

        memoryItemViewHolder.container.setSelected(selectedKeys.contains(sb.toString()));
        // Avatar choice: with no avatar URL the home icon is shown with 10 dp padding, and a URL
        // ending in .png is loaded through Glide as a circle with 5 dp padding. Any other value is
        // mapped to a bundled drawable by DeviceAvatarSelector, with 10 dp padding.
        if (StringUtils.isEmpty(memoryBean.getDeviceAvatarUrl())) {
            int padding = SystemTools.dpToPx(this.fragment.getContext(), 10.0f);
            memoryItemViewHolder.locationIcon.setPadding(padding, padding, padding, padding);
            memoryItemViewHolder.locationIcon.setImageResource(R.drawable.location_home);
        } else if (memoryBean.getDeviceAvatarUrl().endsWith(".png")) {
            int padding = SystemTools.dpToPx(this.fragment.getContext(), 5.0f);
            memoryItemViewHolder.locationIcon.setPadding(padding, padding, padding, padding);

            ((RequestBuilder) ((RequestBuilder) Glide.with(this.fragment.getContext())
                    .load(memoryBean.getDeviceAvatarUrl())
                    .skipMemoryCache(false))
                    .transform(new GlideCircleTransform()))
                    .into(memoryItemViewHolder.locationIcon);
        } else {
            int padding = SystemTools.dpToPx(this.fragment.getContext(), 10.0f);
            memoryItemViewHolder.locationIcon.setPadding(padding, padding, padding, padding);
            memoryItemViewHolder.locationIcon.setImageResource(DeviceAvatarSelector.getAvatarResId(this.fragment.getContext(), memoryBean.getDeviceAvatarUrl()));
        }
        long timestamp = memoryBean.getTimestamp();

        // The timestamp is treated as epoch milliseconds and shown as 24-hour hours and minutes in
        // the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

        String format = sdf.format(Long.valueOf(timestamp));

        memoryItemViewHolder.timeText.setText(format);

        // A null alias falls back to the home location string; an empty alias is shown as it is.
        if (memoryBean.getDeviceAlias() == null) {
            memoryItemViewHolder.locationText.setText(R.string.onBoarding_set_location_home);
        } else {
            memoryItemViewHolder.locationText.setText(memoryBean.getDeviceAlias());
        }
        ((RequestBuilder) Glide.with(this.fragment.getContext())
                .load(memoryBean.getThumbnailPath())
                .skipMemoryCache(false))
                .into(memoryItemViewHolder.coverImage);
        // With no video path the play icon and length are hidden.
        if (memoryBean.getVideoPath() == null) {
            memoryItemViewHolder.playIcon.setVisibility(View.GONE);
            memoryItemViewHolder.lengthText.setVisibility(View.GONE);
        } else {
            // videoLength is in seconds and is split into zero-padded hours, minutes and seconds.
            // For example, 3725 gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, shown
            // as 01:02:05, while 59 gives 00:00:59.
            int videoLength = memoryBean.getVideoLength();
            int minutes = videoLength / 60;
            int seconds = videoLength % 60;
            int hours;
            if (minutes >= 60) {
                hours = minutes / 60;
                minutes %= 60;
            } else {
                hours = 0;
            }

            // Values of 10 or more get no padding, so 100 hours or more shows three digits.
            String hoursText = hours < 10 ? "0".concat(String.valueOf(hours)) : String.valueOf(hours);
            String minutesText = minutes < 10 ? "0".concat(String.valueOf(minutes)) : String.valueOf(minutes);
            String secondsText = seconds < 10 ? "0".concat(String.valueOf(seconds)) : String.valueOf(seconds);

            StringBuilder lengthBuilder = new StringBuilder();

            lengthBuilder.append(hoursText);
            lengthBuilder.append(":");
            lengthBuilder.append(minutesText);
            lengthBuilder.append(":");
            lengthBuilder.append(secondsText);

            String durationText = lengthBuilder.toString();
            memoryItemViewHolder.playIcon.setVisibility(View.VISIBLE);
            memoryItemViewHolder.lengthText.setVisibility(View.VISIBLE);
            memoryItemViewHolder.lengthText.setText(durationText);
        }

        boolean mark = memoryBean.isMark();
        if (BooleanUtils.isTrue(Boolean.valueOf(mark))) {
            memoryItemViewHolder.likeIcon.setVisibility(View.VISIBLE);
        } else {
            memoryItemViewHolder.likeIcon.setVisibility(View.GONE);
        }

        // The horizontal slide amount is reset to 0 so a recycled holder does not keep a swipe
        // offset from the row it showed before.
        memoryItemViewHolder.setSwipeItemHorizontalSlideAmount(0.0f);
    }

    @Override
    public final int getChildCount(int groupPosition) {
        // A null group or a null memory list counts as zero children.
        MemoryGroupBean memoryGroupBean = this.groups.get(groupPosition);
        if (memoryGroupBean == null || memoryGroupBean.getMemoryBeanList() == null) {
            return 0;
        }
        return memoryGroupBean.getMemoryBeanList().size();
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        MemoryGroupBean memoryGroupBean = this.groups.get(groupPosition);
        if (memoryGroupBean != null && memoryGroupBean.getMemoryBeanList() != null) {
            // Child ids are the memory ids, falling back to 0 when the group or its list is null.
            return memoryGroupBean.getMemoryBeanList().get(childPosition).getId();
        }
        return 0L;
    }

    @Override
    public final int getGroupCount() {
        // A null groups list counts as zero groups.
        List list = this.groups;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // Group ids come from the group bean, or are 0 for a null entry.
        MemoryGroupBean memoryGroupBean = this.groups.get(groupPosition);
        if (memoryGroupBean != null) {
            return memoryGroupBean.getGroupId();
        }
        return 0L;
    }

    @Override
    public final void onBindGroupViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int viewType) {
        MemoryTitleViewHolder memoryTitleViewHolder = (MemoryTitleViewHolder) viewHolder;
        MemoryGroupBean memoryGroupBean = this.groups.get(groupPosition);
        // The title row shows the group name unchanged; parseDayInfo reads this same string as a
        // date.
        memoryTitleViewHolder.titleText.setText(memoryGroupBean.getGroupName());
    }
}
