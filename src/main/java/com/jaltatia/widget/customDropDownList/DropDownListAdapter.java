/*
 * RecyclerView adapter that shows each string of dataSource in a row and reports row taps by
 * position. Each view holder gets the click listener held when the holder is created, wrapped in a
 * DropDownViewHolderClickListener on its text view. Binding only sets the text.
 */
package com.jaltatia.widget.customDropDownList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device2.DeviceHelper;

import com.jaltatia.skylight.R;

import java.util.List;

public class DropDownListAdapter extends RecyclerView.Adapter {

    /**
     * A raw list whose elements are cast to CharSequence at bind; CustomDropDownList points it at
     * its own filteredItems.
     */
    public List dataSource;

    public OnDropDownListViewItemClickListener clickListener;

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View mView = DeviceHelper.inflateView(parent, R.layout.widget_item_drop_down, parent, false);
        // The listener is captured once per holder, so it must be set before the first holder is
        // created; a later setter call reaches only holders created after it.
        OnDropDownListViewItemClickListener listener = this.clickListener;
        DropDownListViewHolder holder = new DropDownListViewHolder(mView);
        holder.clickListener = listener;
        holder.itemText = mView.findViewById(R.id.drop_down_item_tv);
        holder.itemText.setOnClickListener(new DropDownViewHolderClickListener(holder, listener));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DropDownListViewHolder itemHolder = (DropDownListViewHolder) holder;
        itemHolder.itemText.setText((CharSequence) this.dataSource.get(position));
    }

    public void setDropDownListViewItemClickListener(OnDropDownListViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class DropDownListViewHolder extends RecyclerView.ViewHolder {
        public TextView itemText;
        public OnDropDownListViewItemClickListener clickListener;

        public DropDownListViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnDropDownListViewItemClickListener {
        void onItemClick(int position);
    }
}
