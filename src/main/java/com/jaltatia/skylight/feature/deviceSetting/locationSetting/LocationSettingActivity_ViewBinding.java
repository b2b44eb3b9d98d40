/*
 * Binds the six views of the location layout into LocationSettingActivity's fields and attaches an
 * ActionClickListener to the next-step view. unbind nulls every bound field and removes that click
 * listener. It can run once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting;

import app.listeners.ActionClickListener;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;

import binding.ViewFinder;

public class LocationSettingActivity_ViewBinding implements Unbinder {
    public LocationSettingActivity target;

    /**
     * Kept separately so unbind can remove the click listener after the activity's nextStepBtn
     * field has been nulled.
     */
    public View nextStepView;

    @UiThread
    public LocationSettingActivity_ViewBinding(LocationSettingActivity target, View source) {
        this.target = target;

        target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.activity_set_location_recycler_view, "field 'recyclerView'", RecyclerView.class);
        // Looked up as a plain View because it serves both as the nextStepBtn field and as the
        // click source; the description names both.
        View nextStepView = ViewFinder.findRequiredView(source, R.id.activity_set_location_next_layout, "field 'nextStepBtn' and method 'doNextStep'");
        target.nextStepBtn = nextStepView;
        this.nextStepView = nextStepView;
        // Presses reach the activity through ActionClickListener, built with the activity and the
        // argument 0x17 as given.
        nextStepView.setOnClickListener(new ActionClickListener(target, 0x17));
        // Each remaining view is found, then cast to its field type through castView with the same
        // id and description.
        target.mLoadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_set_location_loading_view, "field 'mLoadingView'"), R.id.activity_set_location_loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mErrorBar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_set_location_error_bar, "field 'mErrorBar'"), R.id.activity_set_location_error_bar, "field 'mErrorBar'", ErrorBar.class);
        target.toolbar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mAvatarImage = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.activity_set_location_photo, "field 'mAvatarImage'"), R.id.activity_set_location_photo, "field 'mAvatarImage'", ImageView.class);
    }

    @Override
    public final void unbind() {
        LocationSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.nextStepBtn = null;
        target.mLoadingView = null;
        target.mErrorBar = null;
        target.toolbar = null;
        target.mAvatarImage = null;

        // Detaching the listener means the view no longer holds the ActionClickListener created
        // with the activity.
        this.nextStepView.setOnClickListener(null);
        this.nextStepView = null;
    }
}
