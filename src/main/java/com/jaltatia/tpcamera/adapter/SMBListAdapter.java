/*
 * Shows network shares in a RecyclerView, one row per share with its path and an info icon. Rows
 * and icons get fixed view ids, and one click handler serves both, passing the tapped view's id to
 * the listener so it can tell the row from the icon. The share list is kept as given, so changes
 * to it need the usual adapter notifications.
 */
package com.jaltatia.tpcamera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.model.SMBBean;

import java.util.List;

/**
 * The network shares: a tap on a row reports item_smb_layout, a tap on its detail icon
 * item_smb_detail_icon.
 */
public class SMBListAdapter extends RecyclerView.Adapter<SMBListAdapter.Holder> {
    private final Context context;
    private final List<SMBBean> shares;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * The fourth argument carries the id of the tapped view, item_smb_layout or
         * item_smb_detail_icon.
         */
        void onSmbItemClick(RecyclerView.Adapter<?> adapter, View view, int position, int viewType);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView path;
        final ImageView detail;

        Holder(LinearLayout row, TextView path, ImageView detail) {
            super(row);
            this.path = path;
            this.detail = detail;
        }
    }

    public SMBListAdapter(Context context, List<SMBBean> shares) {
        this.context = context;
        this.shares = shares;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public SMBBean getItem(int position) {
        return shares.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        // These ids are what the listener receives as its fourth argument, so changing them
        // changes what listeners compare against.
        row.setId(R.id.item_smb_layout);
        TextView path = new TextView(context);
        ImageView detail = new ImageView(context);
        detail.setId(R.id.item_smb_detail_icon);
        detail.setImageResource(android.R.drawable.ic_menu_info_details);
        // Zero width with weight 1 lets the path take all the width the icon leaves.
        row.addView(path, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(detail);
        return new Holder(row, path, detail);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.path.setText(shares.get(position).getPath());
        // One handler for both views; v.getId() tells them apart.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, not captured at bind time, so it
                    // stays right after items move; it is RecyclerView.NO_POSITION while the row
                    // has no adapter position.
                    listener.onSmbItemClick(SMBListAdapter.this, v, holder.getAdapterPosition(), v.getId());
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.detail.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }
}
