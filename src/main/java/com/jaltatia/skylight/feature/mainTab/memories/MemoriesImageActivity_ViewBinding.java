/*
 * Binds the memory image activity to its layout: the constructor finds the required views, stores
 * the bottom toolbar, like button, photo view and loading view in the activity's fields, and
 * attaches click listeners. The like button is both a field and a click target; the share,
 * download and delete buttons are click targets only. unbind clears the fields and listeners, and
 * only one call is allowed.
 */
package com.jaltatia.skylight.feature.mainTab.memories;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import uk.co.senab.photoview.PhotoView;
import com.jaltatia.skylight.R;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.CheckableImageButton;

import feature.memories.MemoriesImageClickListener;

import binding.ViewFinder;

public class MemoriesImageActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first by unbind, so a null value marks a binding already released.
     */
    public MemoriesImageActivity target;

    /**
     * Views kept only so unbind can remove their click listeners.
     */
    public View likeBtnView;

    public View shareView;

    public View downloadView;

    public View deleteView;

    @UiThread
    public MemoriesImageActivity_ViewBinding(MemoriesImageActivity target, View source) {
        this.target = target;

        View view;
        target.bottomToolBarFrameLayout = ViewFinder.findRequiredViewAsType(source, R.id.bottomToolBarFrameLayout, "field 'bottomToolBarFrameLayout'", ConstraintLayout.class);
        view = ViewFinder.findRequiredView(source, R.id.like_btn, "field 'likeBtn' and method 'doChangeLikeState'");
        target.likeBtn = ViewFinder.castView(view, R.id.like_btn, "field 'likeBtn'", CheckableImageButton.class);
        likeBtnView = view;
        // Each click listener gets the activity and an index from 0 to 3, one per button, so
        // adding another button needs a new index.
        view.setOnClickListener(new MemoriesImageClickListener(target, 0));
        target.snapshotImageView = ViewFinder.castView(ViewFinder.findRequiredView(
            source,
            R.id.snapshotImageView,
            "field 'snapshotImageView'"
        ), R.id.snapshotImageView, "field 'snapshotImageView'", PhotoView.class);
        target.downloading = ViewFinder.castView(ViewFinder.findRequiredView(
            source,
            R.id.downloading,
            "field 'downloading'"
        ), R.id.downloading, "field 'downloading'", LoadingView.class);
        // Share, download and delete are looked up only to attach a listener; the activity has no
        // field for them.
        view = ViewFinder.findRequiredView(source, R.id.shareImageView, "method 'doClickShare'");
        shareView = view;
        view.setOnClickListener(new MemoriesImageClickListener(target, 1));
        view = ViewFinder.findRequiredView(source, R.id.downloadImageView, "method 'doDownload'");
        downloadView = view;
        view.setOnClickListener(new MemoriesImageClickListener(target, 2));
        view = ViewFinder.findRequiredView(source, R.id.deleteImageView, "method 'doClickDelete'");
        deleteView = view;
        view.setOnClickListener(new MemoriesImageClickListener(target, 3));
    }

    @Override
    public final void unbind() {
        MemoriesImageActivity target = this.target;
        // A second unbind throws here rather than touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomToolBarFrameLayout = null;
        target.likeBtn = null;
        target.snapshotImageView = null;
        target.downloading = null;

        // Detaches each of the four click listeners, which were built with the activity, and drops
        // the kept view.
        likeBtnView.setOnClickListener(null);
        likeBtnView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
