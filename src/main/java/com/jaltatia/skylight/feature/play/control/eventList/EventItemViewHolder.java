/*
 * Holds the views of one event row and, when clicked, reports the row's current adapter position
 * to the adapter's item-click listener, if one is set.
 */
package com.jaltatia.skylight.feature.play.control.eventList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EventItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView thumbnailView;
    public ImageView iconView;
    public EventListAdapter.OnRecyclerViewItemClickListener itemClickListener;
    public TextView titleView;
    public TextView timeView;
    public View containerView;

    @Override
    public final void onClick(View v) {
        // The listener is read once into a local so the null check and the call see the same
        // value. With no listener the click is dropped.
        EventListAdapter.OnRecyclerViewItemClickListener listener = itemClickListener;
        if (listener != null) {
            listener.onItemClick(getAdapterPosition());
        }
    }

    public EventItemViewHolder(View itemView) {
        super(itemView);
    }
}
