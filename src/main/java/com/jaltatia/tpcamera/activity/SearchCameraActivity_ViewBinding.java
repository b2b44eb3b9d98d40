/*
 * Butter Knife binding for SearchCameraActivity. The constructor writes fifteen views found under
 * source into the target's fields. unbind sets each of those fields, and the binding's own target,
 * to null so the activity no longer holds its views. unbind may run only once per binding.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

/**
 * Binds the camera search screen's views by id (the head, the step marks and the containers of
 * the steps' fragments). Each lookup throws at bind time if the view is missing or has another type.
 */
public class SearchCameraActivity_ViewBinding<T extends SearchCameraActivity> implements Unbinder {
    /**
     * Set by the constructor and null after unbind; the check in unbind relies on that.
     */
    protected T target;

    /**
     * Runs on the UI thread once the layout holding these ids is inside source.
     */
    @UiThread
    public SearchCameraActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text names the field in the exception message if the lookup fails.
        target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.rL_bind_head, "field 'mHeadLayout'", RelativeLayout.class);
        target.mStepLayout = Utils.findRequiredViewAsType(source, R.id.ll_bind_step, "field 'mStepLayout'", LinearLayout.class);
        target.mViewBg = Utils.findRequiredViewAsType(source, R.id.v_bg_black, "field 'mViewBg'", RelativeLayout.class);
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.iv_bind_back, "field 'mBackButton'", ImageButton.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_bind_title, "field 'mTitleTextView'", TextView.class);
        target.mNextTextView = Utils.findRequiredViewAsType(source, R.id.tv_bind_next, "field 'mNextTextView'", TextView.class);
        target.mStep1 = Utils.findRequiredViewAsType(source, R.id.iv_step1, "field 'mStep1'", ImageView.class);
        target.mStep2 = Utils.findRequiredViewAsType(source, R.id.iv_step2, "field 'mStep2'", ImageView.class);
        target.mStep3 = Utils.findRequiredViewAsType(source, R.id.iv_step3, "field 'mStep3'", ImageView.class);
        target.mImgBlurBg = Utils.findRequiredViewAsType(source, R.id.img_model_blur, "field 'mImgBlurBg'", ImageView.class);
        target.mMainConfLayout = Utils.findRequiredViewAsType(source, R.id.lly_search_camera_container, "field 'mMainConfLayout'", FrameLayout.class);
        target.mConfigureLayout = Utils.findRequiredViewAsType(source, R.id.lly_configure_container, "field 'mConfigureLayout'", FrameLayout.class);
        target.mTimezoneLayout = Utils.findRequiredViewAsType(source, R.id.lly_choose_timezone_container, "field 'mTimezoneLayout'", FrameLayout.class);
        target.mSoftAPLayout = Utils.findRequiredViewAsType(source, R.id.lly_softap_container, "field 'mSoftAPLayout'", FrameLayout.class);
        // Looked up without a type, so the field gets a plain View and no cast is checked.
        target.mLlyBackgroud = Utils.findRequiredView(source, R.id.lly_search_camera_bg, "field 'mLlyBackgroud'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the views be collected even while the activity object is still
        // referenced.
        target.mHeadLayout = null;
        target.mStepLayout = null;
        target.mViewBg = null;
        target.mBackButton = null;
        target.mTitleTextView = null;
        target.mNextTextView = null;
        target.mStep1 = null;
        target.mStep2 = null;
        target.mStep3 = null;
        target.mImgBlurBg = null;
        target.mMainConfLayout = null;
        target.mConfigureLayout = null;
        target.mTimezoneLayout = null;
        target.mSoftAPLayout = null;
        target.mLlyBackgroud = null;

        // Cleared last, after the fields, so the guard above catches any repeat call.
        this.target = null;
    }
}
