/*
 * RecyclerView adapter for detection events. Each row shows an icon for its zone type, a highlight
 * when selected, formatted start and end times, and optionally a Glide-loaded thumbnail. items,
 * dateFormat, calendar and fragment are used without null checks, so they must be set first.
 * fragment must also be attached, because getResources and getContext are called on it.
 */
package com.jaltatia.skylight.feature.play.control.eventList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceHelper;

import com.bumptech.glide.Glide;
import com.jaltatia.iot.devices.camera.impl.ZoneType;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.play.download.ImageInfo;
import com.jaltatia.skylight.feature.play.download.ImageType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter {
    public OnRecyclerViewItemClickListener itemClickListener;
    public List<DetectZoneVO> items;

    public String deviceMac;

    public SimpleDateFormat dateFormat;

    public Calendar calendar;

    public Fragment fragment;
    public boolean thumbnailEnabled;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // Throws if items was never assigned; an empty list shows no rows.
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventItemViewHolder eventItemViewHolder = (EventItemViewHolder) holder;
        DetectZoneVO detectZoneVO = this.items.get(position);
        // Only these three zone types set an icon; any other type leaves the image view as it was.
        if (ZoneType.MOTION_DETECT == detectZoneVO.zoneType) {
            eventItemViewHolder.thumbnailView.setImageResource(R.drawable.motion_button);
        } else if (ZoneType.AUDIO_DETECT == detectZoneVO.zoneType) {
            eventItemViewHolder.thumbnailView.setImageResource(R.drawable.sound_button);
        } else if (ZoneType.BABY_CRY_DETECT == detectZoneVO.zoneType) {
            eventItemViewHolder.thumbnailView.setImageResource(R.drawable.baby_button);
        }
        if (detectZoneVO.selected) {
            eventItemViewHolder.containerView.setBackgroundColor(this.fragment.getResources().getColor(R.color.event_list_line_color));
        } else {
            eventItemViewHolder.containerView.setBackgroundColor(this.fragment.getResources().getColor(R.color.transparent));
        }
        // Times are seconds converted to milliseconds, so 90 becomes 90000; the long literal keeps
        // the product long, so large values don't overflow int. The single calendar is shared by
        // both times, so each format call must directly follow its own setTimeInMillis.
        this.calendar.setTimeInMillis(detectZoneVO.getStartTime() * 1000L);
        eventItemViewHolder.titleView.setText(this.dateFormat.format(this.calendar.getTime()));
        this.calendar.setTimeInMillis(detectZoneVO.getEndTime() * 1000L);
        String format = this.dateFormat.format(this.calendar.getTime());
        eventItemViewHolder.timeView.setText(format);
        // The thumbnail request is keyed by device MAC, thumbnail type and the start time as file
        // id. It is built on every bind, even when thumbnails are off.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setDeviceMac(this.deviceMac);
        imageInfo.setImageType(ImageType.THUMBNAIL);
        imageInfo.setFileId(String.valueOf(detectZoneVO.getStartTime()));
        if (this.thumbnailEnabled) {
            eventItemViewHolder.iconView.setVisibility(View.VISIBLE);
            Glide.with(this.fragment.getContext()).load(imageInfo).centerCrop().into(eventItemViewHolder.iconView);
            return;
        }
        // INVISIBLE, unlike GONE, keeps the icon's space in the row.
        eventItemViewHolder.iconView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = DeviceHelper.inflateView(viewGroup, R.layout.item_event_list, viewGroup, false);
        // Each holder gets a copy of the listener when it is created, so a later
        // setOnItemClickListener reaches only holders created after that call.
        OnRecyclerViewItemClickListener listener = this.itemClickListener;
        EventItemViewHolder eventItemViewHolder = new EventItemViewHolder(view);
        eventItemViewHolder.itemClickListener = listener;
        view.setOnClickListener(eventItemViewHolder);
        eventItemViewHolder.thumbnailView = (ImageView) view.findViewById(R.id.detectTypeImageView);
        eventItemViewHolder.titleView = (TextView) view.findViewById(R.id.startTimestampTextView);
        eventItemViewHolder.timeView = (TextView) view.findViewById(R.id.endTimestampTextView);
        eventItemViewHolder.iconView = (ImageView) view.findViewById(R.id.detectImageView);
        eventItemViewHolder.containerView = view.findViewById(R.id.eventItemLayout);
        return eventItemViewHolder;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.itemClickListener = onRecyclerViewItemClickListener;
    }
}
