/*
 * Connects a RecordPlayerActivity to the views of its layout and later disconnects them. The
 * constructor finds each view under the source view by resource id, checks its class, and writes
 * it straight into a field of the activity. unbind sets those same fields back to null and then
 * drops the activity. Each instance binds one activity, and unbind may be called only once.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.imageTouch.ImageViewTouch;
import com.jaltatia.widget.verticalSeekbar.VerticalSeekBar;

/**
 * The type parameter lets the same binding fill the inherited view fields of any
 * RecordPlayerActivity subclass.
 */
public class RecordPlayerActivity_ViewBinding<T extends RecordPlayerActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind and is null afterwards; unbind uses that null to
     * detect a second call.
     */
    protected T target;

    /**
     * Runs on the UI thread. Every lookup is required: a missing id or a view of another class
     * makes the Utils call throw, naming the quoted field. Fields assigned before the failing
     * lookup stay set.
     */
    @UiThread
    public RecordPlayerActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.video_record_layout_root, "field 'mRootView'", ViewGroup.class);
        target.mHead = Utils.findRequiredViewAsType(source, R.id.recordView_header, "field 'mHead'", LinearLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mBack'", ImageButton.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.recordview_header, "field 'mTitleTextView'", TextView.class);
        target.mIbtnSwitch = Utils.findRequiredViewAsType(source, R.id.imageButton_orentation, "field 'mIbtnSwitch'", ImageButton.class);
        target.surfaceFrameLayout = Utils.findRequiredViewAsType(source, R.id.recordview_panel, "field 'surfaceFrameLayout'", RelativeLayout.class);
        // The image viewer uses the ImageViewTouch widget, so the view under this id must be that
        // class or a subclass, not a plain ImageView.
        target.mCurrentImage = Utils.findRequiredViewAsType(source, R.id.record_imageView_currentImage, "field 'mCurrentImage'", ImageViewTouch.class);
        target.bigPlay = Utils.findRequiredViewAsType(source, R.id.imageView_big_play, "field 'bigPlay'", ImageView.class);
        target.mLoadingPro = Utils.findRequiredViewAsType(source, R.id.dialog_progress, "field 'mLoadingPro'", ProgressBar.class);
        target.mFoot = Utils.findRequiredViewAsType(source, R.id.recordView_footer, "field 'mFoot'", RelativeLayout.class);
        target.mPlayControl = Utils.findRequiredViewAsType(source, R.id.imageButton_playControl, "field 'mPlayControl'", ImageButton.class);
        target.mSeekBar_video_seekbar = Utils.findRequiredViewAsType(source, R.id.seekBar_recordview, "field 'mSeekBar_video_seekbar'", SeekBar.class);
        target.mAudioControl = Utils.findRequiredViewAsType(source, R.id.imageButton_audioControl, "field 'mAudioControl'", ImageButton.class);
        target.mRLVerticalSeekbar = Utils.findRequiredViewAsType(source, R.id.relativeLayout_verticalSeekbar, "field 'mRLVerticalSeekbar'",
                RelativeLayout.class);
        // Expects the VerticalSeekBar widget rather than SeekBar, unlike the video position bar
        // above, so the two bars cannot share a view type.
        target.mSeekBar_audio_seekbar = Utils.findRequiredViewAsType(source, R.id.verticalSeekBar, "field 'mSeekBar_audio_seekbar'",
                VerticalSeekBar.class);
        target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.textView_currentTime, "field 'mCurrentTime'", TextView.class);
        target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.textView_totalTime, "field 'mTotalTime'", TextView.class);
    }

    /**
     * Clears every field the constructor set, so the activity keeps no view references after this.
     * Overriding versions must call this one.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRootView = null;
        target.mHead = null;
        target.mBack = null;
        target.mTitleTextView = null;
        target.mIbtnSwitch = null;
        target.surfaceFrameLayout = null;
        target.mCurrentImage = null;
        target.bigPlay = null;
        target.mLoadingPro = null;
        target.mFoot = null;
        target.mPlayControl = null;
        target.mSeekBar_video_seekbar = null;
        target.mAudioControl = null;
        target.mRLVerticalSeekbar = null;
        target.mSeekBar_audio_seekbar = null;
        target.mCurrentTime = null;
        target.mTotalTime = null;

        // Cleared last so the binding itself no longer keeps the activity reachable.
        this.target = null;
    }
}
