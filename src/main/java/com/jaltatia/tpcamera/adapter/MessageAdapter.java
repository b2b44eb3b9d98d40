/*
 * Shows detection messages grouped by day in an expandable list. The group list is passed in once
 * and kept as given, so the caller changes it and then refreshes the list. Each header shows the
 * day's name and, when date headers are enabled, reports a tap with that name to an optional
 * listener. Each row shows the message time, formatted from seconds, and its type, with an icon
 * that switches on the item's selected flag.
 */
package com.jaltatia.tpcamera.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.model.MessageGroupVO;
import com.jaltatia.tpcamera.model.MessageItemVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The camera's detection messages by day: a day's header (a tap on it asks for the calendar when
 * the date headers are on), then each message's time and kind, its icon a check mark when it is
 * selected.
 */
public class MessageAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final List<MessageGroupVO> groups;
    /**
     * Fixed at construction; when false, headers get no click listener at all.
     */
    private final boolean dateHeaderEnabled;
    /**
     * Optional and may be set after the headers exist, because the click handler reads it only
     * when the tap happens.
     */
    private OnDateClickListener dateClickListener;

    public interface OnDateClickListener {
        void onDateClick(String date);
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView time;
    }

    public MessageAdapter(Activity activity, List<MessageGroupVO> groups, boolean dateHeaderEnabled) {
        this.activity = activity;
        this.groups = groups;
        this.dateHeaderEnabled = dateHeaderEnabled;
    }

    public void setDateClickListener(OnDateClickListener listener) {
        this.dateClickListener = listener;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<MessageItemVO> items = groups.get(groupPosition).getLstMessageItem();
        // A group whose message list is null shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getLstMessageItem().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView header = new TextView(activity);
        // Final so the click handler reports the name this header was built with.
        final String date = groups.get(groupPosition).getGroupName();
        header.setText(date);
        if (dateHeaderEnabled) {
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A header tap with no listener set does nothing.
                    if (dateClickListener != null) {
                        dateClickListener.onDateClick(date);
                    }
                }
            });
        }
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MessageItemVO item = groups.get(groupPosition).getLstMessageItem().get(childPosition);
        LinearLayout row = new LinearLayout(activity);
        // The holder is stored as the row's tag below, but rows are built anew on each call rather
        // than taken from convertView.
        ViewHolder holder = new ViewHolder();
        holder.icon = new ImageView(activity);
        holder.icon.setImageResource(item.isSelect() ? R.drawable.checkbox_checked : R.drawable.time_line_icon);
        holder.time = new TextView(activity);
        // generateTime is in seconds and is multiplied by 1000 to get milliseconds; 3661 seconds
        // becomes 3661000 ms and prints in the device's default time zone. Locale.US keeps the
        // digits in ASCII.
        holder.time.setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(item.getGenerateTime() * 1000L))
                + "  " + item.getMessageType());
        row.addView(holder.icon);
        row.addView(holder.time);
        row.setTag(holder);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
