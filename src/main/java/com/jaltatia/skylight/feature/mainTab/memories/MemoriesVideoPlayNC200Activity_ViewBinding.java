/*
 * Connects the activity's annotated fields and click handlers to the views of its inflated layout.
 * The constructor looks up each view by id, casts it to the field's type and stores it on the
 * activity. For the six clickable views it also keeps a reference and attaches a
 * Nc200PlaybackClickListener built with the activity and an index from 0 to 5. unbind undoes this
 * by nulling the activity's view fields, removing the six listeners and dropping its own
 * references, and it may succeed only once.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.CheckableImageButton;

import feature.memories.Nc200PlaybackClickListener;

/**
 * Holds the target and the six clickable views only so that unbind can later detach their
 * listeners.
 */
public class MemoriesVideoPlayNC200Activity_ViewBinding implements Unbinder {
    public MemoriesVideoPlayNC200Activity target;
    public View downloadView;
    public View deleteView;
    public View shareView;
    public View fullScreenView;
    public View backView;
    public View likeView;

    /**
     * Must run on the UI thread with the layout already inflated; findRequiredView throws
     * IllegalStateException if an id is absent, and castView throws if the view has a different
     * type, with the description string naming the field in the message.
     */
    @UiThread
    public MemoriesVideoPlayNC200Activity_ViewBinding(MemoriesVideoPlayNC200Activity memoriesVideoPlayNC200Activity, View view) {
        this.target = memoriesVideoPlayNC200Activity;
        memoriesVideoPlayNC200Activity.videoPlayFrameLayout = Utils.findRequiredViewAsType(view, R.id.videoPlayFrameLayout, "field 'videoPlayFrameLayout'", FrameLayout.class);
        memoriesVideoPlayNC200Activity.playImageView = Utils.castView(Utils.findRequiredView(view, R.id.playImageView, "field 'playImageView'"), R.id.playImageView, "field 'playImageView'", ImageView.class);
        // The full-screen and like views are both fields and click targets, so one lookup serves
        // both roles, and the description names both the field and the method for error messages.
        View fullScreenView = Utils.findRequiredView(view, R.id.fullScreenImageView, "field 'fullScreenImageView' and method 'doClickFullScreen'");
        memoriesVideoPlayNC200Activity.fullScreenImageView = Utils.castView(fullScreenView, R.id.fullScreenImageView, "field 'fullScreenImageView'", ImageView.class);
        this.fullScreenView = fullScreenView;
        // Listener indices follow a fixed order: 0 full screen, 1 like, 2 download, 3 share, 4
        // delete and 5 back.
        fullScreenView.setOnClickListener(new Nc200PlaybackClickListener(memoriesVideoPlayNC200Activity,0));
        memoriesVideoPlayNC200Activity.resumePausePlayCheckBox = Utils.castView(Utils.findRequiredView(view, R.id.resumePausePlayCheckBox, "field 'resumePausePlayCheckBox'"), R.id.resumePausePlayCheckBox, "field 'resumePausePlayCheckBox'", CheckBox.class);
        memoriesVideoPlayNC200Activity.resumePausePlayFullScreenCheckBox = Utils.castView(Utils.findRequiredView(view, R.id.resumePausePlayFullScreenCheckBox, "field 'resumePausePlayFullScreenCheckBox'"), R.id.resumePausePlayFullScreenCheckBox, "field 'resumePausePlayFullScreenCheckBox'", CheckBox.class);
        memoriesVideoPlayNC200Activity.currentProgressTextView = Utils.castView(Utils.findRequiredView(view, R.id.currentProgressTextView, "field 'currentProgressTextView'"), R.id.currentProgressTextView, "field 'currentProgressTextView'", TextView.class);
        memoriesVideoPlayNC200Activity.maxProgressTextView = Utils.castView(Utils.findRequiredView(view, R.id.maxProgressTextView, "field 'maxProgressTextView'"), R.id.maxProgressTextView, "field 'maxProgressTextView'", TextView.class);
        memoriesVideoPlayNC200Activity.seekBar = Utils.castView(Utils.findRequiredView(view, R.id.seekBar, "field 'seekBar'"), R.id.seekBar, "field 'seekBar'", SeekBar.class);
        memoriesVideoPlayNC200Activity.titleTextView = Utils.castView(Utils.findRequiredView(view, R.id.titleTextView, "field 'titleTextView'"), R.id.titleTextView, "field 'titleTextView'", TextView.class);
        memoriesVideoPlayNC200Activity.playTitleLayout = Utils.castView(Utils.findRequiredView(view, R.id.playTitleLayout, "field 'playTitleLayout'"), R.id.playTitleLayout, "field 'playTitleLayout'", RelativeLayout.class);
        memoriesVideoPlayNC200Activity.bottomToolBarFrameLayout = Utils.castView(Utils.findRequiredView(view, R.id.bottomToolBarFrameLayout, "field 'bottomToolBarFrameLayout'"), R.id.bottomToolBarFrameLayout, "field 'bottomToolBarFrameLayout'", ConstraintLayout.class);
        memoriesVideoPlayNC200Activity.videoControlBarLayout = Utils.castView(Utils.findRequiredView(view, R.id.videoControlBarLayout, "field 'videoControlBarLayout'"), R.id.videoControlBarLayout, "field 'videoControlBarLayout'", RelativeLayout.class);
        View likeView = Utils.findRequiredView(view, R.id.like_btn, "field 'likeBtn' and method 'doChangeLikeState'");
        memoriesVideoPlayNC200Activity.likeBtn = Utils.castView(likeView, R.id.like_btn, "field 'likeBtn'", CheckableImageButton.class);
        this.likeView = likeView;
        likeView.setOnClickListener(new Nc200PlaybackClickListener(memoriesVideoPlayNC200Activity,1));
        memoriesVideoPlayNC200Activity.downloading = Utils.castView(Utils.findRequiredView(view, R.id.downloading, "field 'downloading'"), R.id.downloading, "field 'downloading'", LoadingView.class);
        // The download, share, delete and back views are click targets only, with no activity
        // field, so they are found without a cast.
        View downloadView = Utils.findRequiredView(view, R.id.downloadImageView, "method 'doClickDownload'");
        this.downloadView = downloadView;
        downloadView.setOnClickListener(new Nc200PlaybackClickListener(memoriesVideoPlayNC200Activity,2));
        View shareView = Utils.findRequiredView(view, R.id.shareImageView, "method 'doClickShare'");
        this.shareView = shareView;
        shareView.setOnClickListener(new Nc200PlaybackClickListener(memoriesVideoPlayNC200Activity,3));
        View deleteView = Utils.findRequiredView(view, R.id.deleteImageView, "method 'doClickDelete'");
        this.deleteView = deleteView;
        deleteView.setOnClickListener(new Nc200PlaybackClickListener(memoriesVideoPlayNC200Activity,4));
        View backView = Utils.findRequiredView(view, R.id.backImageView, "method 'doClickBack'");
        this.backView = backView;
        backView.setOnClickListener(new Nc200PlaybackClickListener(memoriesVideoPlayNC200Activity,5));
    }

    /**
     * Because target is cleared first, a second call finds it null and reaches the
     * IllegalStateException at the end.
     */
    @Override // butterknife.Unbinder
    public final void unbind() {
        MemoriesVideoPlayNC200Activity memoriesVideoPlayNC200Activity = this.target;
        if (memoriesVideoPlayNC200Activity != null) {
            this.target = null;
            // Nulling every view field drops the activity's references to the layout's views.
            memoriesVideoPlayNC200Activity.videoPlayFrameLayout = null;
            memoriesVideoPlayNC200Activity.playImageView = null;
            memoriesVideoPlayNC200Activity.fullScreenImageView = null;
            memoriesVideoPlayNC200Activity.resumePausePlayCheckBox = null;
            memoriesVideoPlayNC200Activity.resumePausePlayFullScreenCheckBox = null;
            memoriesVideoPlayNC200Activity.currentProgressTextView = null;
            memoriesVideoPlayNC200Activity.maxProgressTextView = null;
            memoriesVideoPlayNC200Activity.seekBar = null;
            memoriesVideoPlayNC200Activity.titleTextView = null;
            memoriesVideoPlayNC200Activity.playTitleLayout = null;
            memoriesVideoPlayNC200Activity.bottomToolBarFrameLayout = null;
            memoriesVideoPlayNC200Activity.videoControlBarLayout = null;
            memoriesVideoPlayNC200Activity.likeBtn = null;
            memoriesVideoPlayNC200Activity.downloading = null;
            // Each listener is removed before its view reference is dropped, so the view no longer
            // holds the listener and, through it, the activity.
            this.fullScreenView.setOnClickListener(null);
            this.fullScreenView = null;
            this.likeView.setOnClickListener(null);
            this.likeView = null;
            this.downloadView.setOnClickListener(null);
            this.downloadView = null;
            this.shareView.setOnClickListener(null);
            this.shareView = null;
            this.deleteView.setOnClickListener(null);
            this.deleteView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
