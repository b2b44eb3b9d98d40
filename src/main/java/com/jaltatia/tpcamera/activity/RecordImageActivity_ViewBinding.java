/*
 * Connects RecordImageActivity's @BindView fields to the views of its inflated layout, and clears
 * them again. The constructor looks up each of the eleven ids in source with ButterKnife's Utils,
 * which throws IllegalStateException naming the quoted field when a view is missing or of the
 * wrong type, and writes the result straight into the activity's package-visible fields.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.photoView.HackyViewPager;

public class RecordImageActivity_ViewBinding<T extends RecordImageActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RecordImageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rly_preview_rootview, "field 'mRootView'", ViewGroup.class);
        target.mHead = Utils.findRequiredViewAsType(source, R.id.lly_preview_toolbar, "field 'mHead'", LinearLayout.class);
        target.mFoot = Utils.findRequiredViewAsType(source, R.id.lly_preview_footbar, "field 'mFoot'", RelativeLayout.class);
        target.mBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mBack'", ImageButton.class);
        target.mButtonShare = Utils.findRequiredViewAsType(source, R.id.imageButton_share, "field 'mButtonShare'", ImageButton.class);
        target.mCount = Utils.findRequiredViewAsType(source, R.id.textView_count, "field 'mCount'", TextView.class);
        target.mImgVideo = Utils.findRequiredViewAsType(source, R.id.img_preview_video, "field 'mImgVideo'", ImageView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.gvp_record_preview, "field 'mViewPager'", HackyViewPager.class);
        // Bound as a plain View, so no type check is made for this one.
        target.recordview_backgroud =  Utils.findRequiredView(source, R.id.recordview_backgroud, "field 'recordview_backgroud'");
        target.mCreateTimeText =  Utils.findRequiredViewAsType(source, R.id.create_time_tv, "field 'mCreateTimeText'", TextView.class);
        target.mRubbishBin = Utils.findRequiredViewAsType(source, R.id.imageButton_rubbishBin, "field 'mRubbishBin'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mRootView = null;

        target.mHead = null;
        target.mFoot = null;

        target.mBack = null;

        target.mButtonShare = null;

        target.mCount = null;

        target.mImgVideo = null;
        target.mViewPager = null;
        target.recordview_backgroud = null;
        target.mCreateTimeText = null;
        target.mRubbishBin = null;

        this.target = null;
    }
}
