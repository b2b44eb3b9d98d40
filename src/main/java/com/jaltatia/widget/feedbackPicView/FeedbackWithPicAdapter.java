/*
 * Feeds a RecyclerView with exactly eight FeedbackPicView slots, drawn from pathList and
 * currentAddPosition. Each bind chooses the slot's state by comparing its position with
 * currentAddPosition: earlier slots show their photo, that slot shows the add button, and later
 * slots are hidden.
 */
package com.jaltatia.widget.feedbackPicView;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.PicDeleteListener;
import app.device2.DeviceHelper;
import app.feedback.FeedbackPicViewHolder;

import com.jaltatia.skylight.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackWithPicAdapter extends RecyclerView.Adapter {

    public OnPicListener listener;
    public int currentAddPosition = 0;
    public final ArrayList<String> pathList = new ArrayList<>();

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = DeviceHelper.inflateView(parent, R.layout.item_feedback_with_pic, parent, false);
        FeedbackPicViewHolder holder = new FeedbackPicViewHolder(view);
        FeedbackPicView picView = view.findViewById(R.id.feedback_pic_view);
        holder.picView = picView;
        // The holder itself receives clicks on the slot, and a PicDeleteListener built on the
        // holder receives delete clicks.
        picView.setOnClickListener(holder);
        picView.setDeleteClickListener(new PicDeleteListener(holder, 11));
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedbackPicViewHolder feedbackPicViewHolder = (FeedbackPicViewHolder) holder;
        // Example: with three paths and currentAddPosition 3, positions 0 to 2 get their photos in
        // state 2, position 3 shows the add button, and positions 4 to 7 are hidden.
        if(position < pathList.size()) {
            feedbackPicViewHolder.picView.setPhoto(pathList.get(position));
        }
        if(position == currentAddPosition) {
            feedbackPicViewHolder.picView.setState(1);
        } else if(position < currentAddPosition) {
            feedbackPicViewHolder.picView.setState(2);
        } else {
            feedbackPicViewHolder.picView.setState(3);
        }
        feedbackPicViewHolder.adapter = new AddPicClickListener(this);
    }

    @Override
    public int getItemCount() {
        return 8;
    }

    public void setListener(OnPicListener listener) {
        this.listener = listener;
    }

    public int getCurrentAddPosition() {
        return currentAddPosition;
    }

    /**
     * Returns the live list, so changes made by callers affect later binds.
     */
    public List<String> getPathList() {
        return pathList;
    }

    public interface OnPicListener {
        void onAddPicture();
    }
}
