/*
 * Forwards a tap on a row to the item click listener with the holder's adapter position, read at
 * click time so it matches the current binding after the data set changes.
 */
package com.jaltatia.widget.customDropDownList;

import android.view.View;

public final class DropDownViewHolderClickListener implements View.OnClickListener {

    public final DropDownListAdapter.DropDownListViewHolder viewHolder;
    public final DropDownListAdapter.OnDropDownListViewItemClickListener clickListener;

    public DropDownViewHolderClickListener(DropDownListAdapter.DropDownListViewHolder viewHolder, DropDownListAdapter.OnDropDownListViewItemClickListener clickListener) {
        this.viewHolder = viewHolder;
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View view) {
        int position = viewHolder.getAdapterPosition();
        clickListener.onItemClick(position);
    }
}
