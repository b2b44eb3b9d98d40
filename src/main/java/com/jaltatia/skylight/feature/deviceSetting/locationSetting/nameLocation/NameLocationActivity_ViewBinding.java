/*
 * Wires NameLocationActivity's bound fields to the views of its layout and tears them down again.
 * The constructor fills the toolbar, avatar, name field, input layout, loading view, error bar,
 * photo view and submit button from the given root view. It also attaches an ActionClickListener
 * to the submit button. unbind nulls all of those fields and detaches that listener. The binding
 * is single-use, and target marks whether it is still live.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import app.listeners.ActionClickListener;

import binding.ViewFinder;

public class NameLocationActivity_ViewBinding implements Unbinder {
    public NameLocationActivity target;
    public View submitBtnView;

    @UiThread
    public NameLocationActivity_ViewBinding(NameLocationActivity nameLocationActivity, View view) {
        this.target = nameLocationActivity;
        // Each label string names the field or method bound to this id, and ViewFinder receives it
        // along with the lookup.
        nameLocationActivity.toolbar = ViewFinder.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The id is looked up first and then cast with ImageView.class. The same two-step pattern
        // repeats for each field below.
        nameLocationActivity.mLocationAvatar = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.activity_name_location_avatar_iv, "field 'mLocationAvatar'"), R.id.activity_name_location_avatar_iv, "field 'mLocationAvatar'", ImageView.class);
        nameLocationActivity.mLocationNameEt = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.activity_name_location_et, "field 'mLocationNameEt'"), R.id.activity_name_location_et, "field 'mLocationNameEt'", EditText.class);
        nameLocationActivity.mLocationNameInputLayout = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.activity_name_location_input_layout, "field 'mLocationNameInputLayout'"), R.id.activity_name_location_input_layout, "field 'mLocationNameInputLayout'", MultiOperationInputLayout.class);
        nameLocationActivity.mLoadingView = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.activity_name_location_loading_view, "field 'mLoadingView'"), R.id.activity_name_location_loading_view, "field 'mLoadingView'", LoadingView.class);
        nameLocationActivity.mErrorBar = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.activity_name_location_error_bar, "field 'mErrorBar'"), R.id.activity_name_location_error_bar, "field 'mErrorBar'", ErrorBar.class);
        nameLocationActivity.mAvatarImage = ViewFinder.castView(ViewFinder.findRequiredView(view, R.id.activity_name_location_photo, "field 'mAvatarImage'"), R.id.activity_name_location_photo, "field 'mAvatarImage'", ImageView.class);
        View submitView = ViewFinder.findRequiredView(view, R.id.activity_name_location_submit_btn, "field 'locationNameButton' and method 'saveAvatar'");
        nameLocationActivity.locationNameButton = ViewFinder.castView(submitView, R.id.activity_name_location_submit_btn, "field 'locationNameButton'", ImageButton.class);
        // The submit view is kept in a field because unbind needs it to remove the click listener
        // after the activity's fields are cleared.
        this.submitBtnView = submitView;
        submitView.setOnClickListener(new ActionClickListener(nameLocationActivity, 28));
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        NameLocationActivity nameLocationActivity = this.target;
        if (nameLocationActivity != null) {
            // Target is cleared first, so a repeated call fails the null check and throws instead
            // of touching the views again.
            this.target = null;
            nameLocationActivity.toolbar = null;
            nameLocationActivity.mLocationAvatar = null;
            nameLocationActivity.mLocationNameEt = null;
            nameLocationActivity.mLocationNameInputLayout = null;
            nameLocationActivity.mLoadingView = null;
            nameLocationActivity.mErrorBar = null;
            nameLocationActivity.mAvatarImage = null;
            nameLocationActivity.locationNameButton = null;
            // Removing the listener stops further taps from reaching the ActionClickListener that
            // was built with the activity.
            this.submitBtnView.setOnClickListener(null);
            this.submitBtnView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
