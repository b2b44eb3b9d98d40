/*
 * Links the views of the video play layout to MemoriesVideoPlayActivity's fields and click
 * handlers, and removes those links again. The constructor looks up each view in source through
 * ViewFinder, casting it to the field's type where the field needs one, and attaches to each of
 * the six clickable views a PlaybackClickListener built with the activity and its own index from 0
 * to 5. The clickable views are kept in this object's fields so that unbind can detach their
 * listeners. unbind works only once, because it sets target to null and a second call throws.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.CheckableImageButton;

import feature.memories.PlaybackClickListener;

import binding.ViewFinder;

public class MemoriesVideoPlayActivity_ViewBinding implements Unbinder
{

    /**
     * Must run on the UI thread once the layout exists; each description string names the field or
     * method the view is looked up for.
     */
    @UiThread
    public MemoriesVideoPlayActivity_ViewBinding(
            MemoriesVideoPlayActivity target, View source)
    {
        this.target = target;

        target.videoPlayFrameLayout = ViewFinder.findViewAsType(source, R.id.videoPlayFrameLayout, "field 'videoPlayFrameLayout'", FrameLayout.class);
        // One lookup serves both the field and the click handler, and the raw view is also kept in
        // fullScreenImageClickView for unbind.
        View view = ViewFinder.findView(source, R.id.fullScreenImageView, "field 'fullScreenImageView' and method 'doClickFullScreen'");
        target.fullScreenImageView = ViewFinder.castView(view, R.id.fullScreenImageView, "field 'fullScreenImageView'", ImageView.class);
        fullScreenImageClickView = view;
        // Each clickable view gets a PlaybackClickListener with its own index, and the index is
        // the only argument that differs between them.
        view.setOnClickListener(new PlaybackClickListener(target, 0));
        target.titleTextView = ViewFinder.castView(ViewFinder.findView(source, R.id.titleTextView, "field 'titleTextView'"), R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.playTitleLayout = ViewFinder.castView(ViewFinder.findView(source, R.id.playTitleLayout, "field 'playTitleLayout'"), R.id.playTitleLayout, "field 'playTitleLayout'", RelativeLayout.class);
        target.videoControlBarLayout = ViewFinder.castView(ViewFinder.findView(source, R.id.videoControlBarLayout, "field 'videoControlBarLayout'"), R.id.videoControlBarLayout, "field 'videoControlBarLayout'", RelativeLayout.class);
        // Fields typed as plain View take the found view without a cast.
        target.exoPosition = ViewFinder.findView(source, R.id.exo_position, "field 'exoPosition'");
        target.exoDuration = ViewFinder.findView(source, R.id.exo_duration, "field 'exoDuration'");
        target.videoControlLayout = ViewFinder.castView(ViewFinder.findView(source, R.id.videoControlLayout, "field 'videoControlLayout'"), R.id.videoControlLayout, "field 'videoControlLayout'", RelativeLayout.class);
        target.exoPlay = ViewFinder.findView(source, R.id.exo_play, "field 'exoPlay'");
        target.exoPause = ViewFinder.findView(source, R.id.exo_pause, "field 'exoPause'");
        target.bottomToolBarFrameLayout = ViewFinder.castView(ViewFinder.findView(source, R.id.bottomToolBarFrameLayout, "field 'bottomToolBarFrameLayout'"), R.id.bottomToolBarFrameLayout, "field 'bottomToolBarFrameLayout'", ConstraintLayout.class);
        view = ViewFinder.findView(source, R.id.like_btn, "field 'likeBtn' and method 'doChangeLikeState'");
        target.likeBtn = ViewFinder.castView(view, R.id.like_btn, "field 'likeBtn'", CheckableImageButton.class);
        likeBtnClickView = view;
        view.setOnClickListener(new PlaybackClickListener(target, 1));
        target.playerView = ViewFinder.castView(ViewFinder.findView(source, R.id.video_view, "field 'playerView'"), R.id.video_view, "field 'playerView'", PlayerView.class);
        target.downloading = ViewFinder.castView(ViewFinder.findView(source, R.id.downloading, "field 'downloading'"), R.id.downloading, "field 'downloading'", LoadingView.class);
        // Views bound only for clicks have no activity field, so this binding holds the only
        // reference to them.
        shareImageClickView = ViewFinder.findView(source, R.id.shareImageView, "method 'doClickShare'");
        shareImageClickView.setOnClickListener(new PlaybackClickListener(target, 2));
        downloadImageClickView = ViewFinder.findView(source, R.id.downloadImageView, "method 'doDownload'");
        downloadImageClickView.setOnClickListener(new PlaybackClickListener(target, 3));
        deleteImageClickView = ViewFinder.findView(source, R.id.deleteImageView, "method 'doClickDelete'");
        deleteImageClickView.setOnClickListener(new PlaybackClickListener(target, 4));
        backImageClickView = ViewFinder.findView(source, R.id.backImageView, "method 'doClickBack'");
        backImageClickView.setOnClickListener(new PlaybackClickListener(target, 5));
    }

    @Override
    public final void unbind()
    {
        // The local copy keeps the activity reachable after this.target is cleared.
        MemoriesVideoPlayActivity target = this.target;
        if (target == null)
        {
            // A second unbind is refused, since the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.target = null;
            target.videoPlayFrameLayout = null;
            target.fullScreenImageView = null;
            target.titleTextView = null;
            target.playTitleLayout = null;
            target.videoControlBarLayout = null;
            target.exoPosition = null;
            target.exoDuration = null;
            target.videoControlLayout = null;
            target.exoPlay = null;
            target.exoPause = null;
            target.bottomToolBarFrameLayout = null;
            target.likeBtn = null;
            target.playerView = null;
            target.downloading = null;
            // Listeners are removed so that these views stop referring to the activity, and then
            // the references are dropped.
            fullScreenImageClickView.setOnClickListener(null);
            fullScreenImageClickView = null;
            likeBtnClickView.setOnClickListener(null);
            likeBtnClickView = null;
            shareImageClickView.setOnClickListener(null);
            shareImageClickView = null;
            downloadImageClickView.setOnClickListener(null);
            downloadImageClickView = null;
            deleteImageClickView.setOnClickListener(null);
            deleteImageClickView = null;
            backImageClickView.setOnClickListener(null);
            backImageClickView = null;
            return;
        }
    }

    /**
     * Activity being bound; set to null by unbind.
     */
    public MemoriesVideoPlayActivity target;
    public View fullScreenImageClickView;
    public View likeBtnClickView;
    public View shareImageClickView;
    public View downloadImageClickView;
    public View deleteImageClickView;
    public View backImageClickView;
}
