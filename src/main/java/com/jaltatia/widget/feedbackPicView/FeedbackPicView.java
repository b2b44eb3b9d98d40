/*
 * Renders one picture slot in three states: 1 shows only the add button, 2 shows the delete button
 * and the stored photo, and 3 hides everything. setPhoto only stores a path, and Glide loads the
 * image when setState(2) runs, so the path must be set first. Delete clicks go through a listener
 * attached in initView, and the callback from setDeleteClickListener is kept in deleteListener.
 */
package com.jaltatia.widget.feedbackPicView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feedback.FeedbackPicListener;
import app.listeners.NavigationClickListener;

import com.bumptech.glide.Glide;
import com.jaltatia.skylight.R;

public class FeedbackPicView extends FrameLayout {

    public ImageView addButton;
    public ImageButton deleteButton;
    public ImageView photoView;
    /**
     * setState records the shown state here, and getCurrentState returns it.
     */
    public int currentState = 1;
    public FeedbackPicListener deleteListener;
    public String photoPath;

    public FeedbackPicView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FeedbackPicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedbackPicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this after super. The photo starts hidden, while the other buttons
     * keep their layout visibility until setState runs.
     */
    public final void initView(Context context) {
        View view = View.inflate(context, R.layout.widget_feedback_pic_view, this);
        addButton = view.findViewById(R.id.widget_feedback_with_pic_add);
        deleteButton = view.findViewById(R.id.widget_feedback_with_pic_delete);
        photoView = view.findViewById(R.id.widget_feedback_with_pic_photo);
        photoView.setVisibility(GONE);
        deleteButton.setOnClickListener(new NavigationClickListener(this, 20));
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setDeleteClickListener(FeedbackPicListener callback) {
        deleteListener = callback;
    }

    /**
     * Nothing changes on screen here; the path is used by the next setState(2).
     */
    public void setPhoto(String path) {
        photoPath = path;
    }

    /**
     * Values other than 1, 2 and 3 change nothing, including currentState.
     */
    public void setState(int state) {
        if(state == 1) {
            currentState = state;
            addButton.setVisibility(VISIBLE);
            deleteButton.setVisibility(GONE);
            photoView.setVisibility(GONE);
        } else if(state == 2) {
            currentState = state;
            addButton.setVisibility(GONE);
            deleteButton.setVisibility(VISIBLE);
            Log.e("FeedbackPicView", "setState " + photoPath);
            // With no path, the slot shows only the delete button; otherwise Glide loads the path
            // into photoView.
            if(photoPath == null) {
                photoView.setVisibility(GONE);
            } else {
                photoView.setVisibility(VISIBLE);
                Glide.with(getContext()).load(photoPath).into(photoView);
            }
        } else if(state == 3){
            currentState = state;
            addButton.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
            photoView.setVisibility(GONE);
        }
    }
}
