package com.jaltatia.tpcamera.schedule.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.model.function.ScheduleOperateBeen;

import java.util.List;

/**
 * The detection schedules of one kind of alarm (user MD, AD or ALL): each row shows the times and
 * days with a switch; swiping a row uncovers its delete area, rightViewWidth wide. While the
 * schedules load, or while detection is always on, the switches can't be used.
 */
public class ScheduleAdapter extends BaseAdapter {
    private final Context context;
    private final List<ScheduleOperateBeen> schedules;
    private final int rightViewWidth;
    private final String user;
    private boolean alwaysDetect;
    private boolean loading;
    private OnItemClickListener itemClickListener;
    private OnSwitchChangeListener switchChangeListener;

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(ScheduleOperateBeen schedule, int pos, boolean isChecked);
    }

    public ScheduleAdapter(Context context, List<ScheduleOperateBeen> schedules, int rightViewWidth, String user) {
        this.context = context;
        this.schedules = schedules;
        this.rightViewWidth = rightViewWidth;
        this.user = user;
    }

    public void setAlwaysDetect(boolean alwaysDetect) {
        this.alwaysDetect = alwaysDetect;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.switchChangeListener = listener;
    }

    @Override
    public int getCount() {
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public ScheduleOperateBeen getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ScheduleOperateBeen schedule = getItem(position);
        LinearLayout row = new LinearLayout(context);
        LinearLayout content = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setText(schedule.getBegin() + " - " + schedule.getEnd() + "  " + schedule.getWeekday());
        content.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ToggleButton toggle = new ToggleButton(context);
        toggle.setId(R.id.scheduleEnableToggleButton);
        // A schedule of ALL is on while it is active for any of its alarms (MD, AD).
        toggle.setChecked(schedule.getActive() != null
                && ("ALL".equals(user) ? !schedule.getActive().isEmpty() : schedule.getActive().contains(user)));
        toggle.setEnabled(!alwaysDetect && !loading);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Only a tap is passed on: the screen's setChecked, which turns a refused switch
                // back, would send it again.
                if (switchChangeListener != null && button.isPressed()) {
                    switchChangeListener.onSwitchChanged(schedule, position, checked);
                }
            }
        });
        content.addView(toggle);
        row.addView(content, new LinearLayout.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView delete = new TextView(context);
        delete.setText(R.string.action_delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        row.addView(delete, new LinearLayout.LayoutParams(rightViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return row;
    }
}
