/*
 * Binds EditProfileActivity's view fields from the inflated layout and wires its click handlers in
 * the ButterKnife Unbinder pattern. The constructor finds and casts each required view into the
 * activity's fields. It gives the avatar image, the submit button and the avatar text an
 * EditProfileAction with tags 0, 1 and 2. unbind nulls those fields and removes the listeners, and
 * a second call throws.
 */
package com.jaltatia.skylight.feature.editProfile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import editprofile.EditProfileAction;

import binding.ViewFinder;

public class EditProfileActivity_ViewBinding implements Unbinder {
    public EditProfileActivity target;

    /**
     * Clickable views are kept here so unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    public View avatarView;

    public View submitView;

    public View avatarTextView;

    @UiThread
    public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
        this.target = target;

        View view = ViewFinder.findRequiredView(source, R.id.edit_profile_avatar_iv, "field 'imageView' and method 'modifyAvatar'");
        target.imageView = ViewFinder.castView(view, R.id.edit_profile_avatar_iv, "field 'imageView'", ImageView.class);
        avatarView = view;

        // Tag 0 marks the avatar image click.
        avatarView.setOnClickListener(new EditProfileAction(this.target,0));

        target.mErrorBar = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.edit_profile_error_bar, "field 'mErrorBar'"), R.id.edit_profile_error_bar, "field 'mErrorBar'", ErrorBar.class);

        target.loadingView = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.edit_profile_loading_view, "field 'loadingView'"), R.id.edit_profile_loading_view, "field 'loadingView'", LoadingView.class);

        target.mNewNameInputLayout = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.edit_profile_new_name_input_layout, "field 'mNewNameInputLayout'"), R.id.edit_profile_new_name_input_layout, "field 'mNewNameInputLayout'", MultiOperationInputLayout.class);

        view = ViewFinder.findRequiredView(source, R.id.edit_profile_submit_btn, "field 'mSubmitBtn' and method 'submitProfileInfo'");
        target.mSubmitBtn = ViewFinder.castView(view, R.id.edit_profile_submit_btn, "field 'mSubmitBtn'", ImageButton.class);
        submitView = view;

        // Tag 1 marks the submit click.
        submitView.setOnClickListener(new EditProfileAction(this.target,1));

        target.mChangePwdTv = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.edit_profile_change_pwd_tv, "field 'mChangePwdTv'"), R.id.edit_profile_change_pwd_tv, "field 'mChangePwdTv'", TextView.class);
        // The avatar text view has no field on the activity; it is only looked up to attach the
        // tag 2 click listener.
        view = ViewFinder.findRequiredView(source, R.id.edit_profile_avatar_tv, "method 'modifyAvatar'");
        avatarTextView = view;
        view.setOnClickListener(new EditProfileAction(this.target,2));
    }

    @Override
    public final void unbind() {
        EditProfileActivity target = this.target;
        // target is set to null on the first unbind, so any later call lands here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first marks the binding as released before the fields and listeners
            // are torn down.
            this.target = null;
            target.imageView = null;
            target.mErrorBar = null;
            target.loadingView = null;
            target.mNewNameInputLayout = null;
            target.mSubmitBtn = null;
            target.mChangePwdTv = null;

            avatarView.setOnClickListener(null);
            this.avatarView = null;
            submitView.setOnClickListener(null);
            this.submitView = null;
            avatarTextView.setOnClickListener(null);
            this.avatarTextView = null;
        }
    }
}
