/*
 * Shows TimeZone beans as rows of gmt text and area text, with a check image on the one selected
 * row. The activity sets the list and the starting selection. ItemClickListener changes the
 * selection and asks for only the two affected rows to rebind.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceHelper;

import com.jaltatia.skylight.R;

import java.util.List;

/**
 * 设备TimeZone列表适配器
 */
public class TimeZoneListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of TimeZone beans; it must be set before the RecyclerView asks for the item count.
     */
    public List timeZoneList;
    /**
     * -1 means no row is checked, which is the activity's starting value.
     */
    public int selectedPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = DeviceHelper.inflateView(viewGroup, R.layout.item_device_setting_timezone,viewGroup,false);
        return new TimeZoneViewHolder(view);
    }

    public void setTimezoneStateList(List<TimeZone> timezoneStateList){
        timeZoneList = timezoneStateList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TimeZoneViewHolder holder = (TimeZoneViewHolder)viewHolder;
        holder.gmtTv.setText(((TimeZone)timeZoneList.get(position)).getGmt());
        // Each area must be non-null and contain '/', since piece 1 of the split is taken:
        // Asia/Tokyo shows Tokyo, and America/Argentina/Salta shows Argentina.
        String area = (((TimeZone)timeZoneList.get(position)).getArea().split("/"))[1];
        holder.areaTv.setText(area);
        // Visibility is set in both branches because a recycled holder may still show the previous
        // row's state.
        if (position == selectedPosition){
            holder.selectedIv.setVisibility(View.VISIBLE);
        }else {
            holder.selectedIv.setVisibility(View.GONE);
        }
        // A new listener is made on each bind so it holds this row's position.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return timeZoneList.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Holds the three row views, looked up by id once for each inflated row.
     */
    public static class TimeZoneViewHolder extends RecyclerView.ViewHolder {

        public final TextView gmtTv;
        public final TextView areaTv;
        public final ImageView selectedIv;
        public final View itemView;

        public TimeZoneViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            gmtTv = itemView.findViewById(R.id.item_timezone_gmt);
            areaTv = itemView.findViewById(R.id.item_timezone_area);
            selectedIv = itemView.findViewById(R.id.item_timezone_selected);
        }
    }
}
