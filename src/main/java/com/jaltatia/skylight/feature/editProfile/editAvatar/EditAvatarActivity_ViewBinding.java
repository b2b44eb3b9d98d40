/*
 * Binds EditAvatarActivity's views from a layout root and wires up its three buttons. The
 * constructor finds each required view by id and casts it into the activity's field. It gives the
 * confirm, take-photo and select-photo buttons AvatarOptionClickListeners built with the activity
 * and 0, 1 and 2, and the description strings name selectAvatar, takePhoto and selectPhoto. unbind
 * clears the fields and the listeners, and it may run only once.
 */
package com.jaltatia.skylight.feature.editProfile.editAvatar;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;

import butterknife.internal.Utils;

import avatar.AvatarOptionClickListener;

public class EditAvatarActivity_ViewBinding implements Unbinder {
    public EditAvatarActivity target;

    public View confirmButtonView;
    public View takePhotoView;
    public View selectPhotoView;

    @UiThread
    public EditAvatarActivity_ViewBinding(EditAvatarActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view is of another type, naming
        // the field in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_edit_avatar_recyclerView, "field 'recyclerView'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.edit_profile_confirm_avatar_btn, "field 'btn' and method 'selectAvatar'");
        target.btn = Utils.castView(view, R.id.edit_profile_confirm_avatar_btn, "field 'btn'", ImageView.class);
        confirmButtonView = view;
        confirmButtonView.setOnClickListener(new AvatarOptionClickListener(target, 0));

        view = Utils.findRequiredView(source, R.id.edit_avatar_loading_view, "field 'mLoadingView'");
        target.mLoadingView = Utils.castView(view, R.id.edit_avatar_loading_view, "field 'mLoadingView'", LoadingView.class);

        view = Utils.findRequiredView(source, R.id.edit_avatar_error_bar, "field 'mErrorBar'");
        target.mErrorBar = Utils.castView(view, R.id.edit_avatar_error_bar, "field 'mErrorBar'", ErrorBar.class);

        view = Utils.findRequiredView(source, R.id.edit_avatar_take_photo_btn, "field 'mTakePhotoBtn' and method 'takePhoto'");
        target.mTakePhotoBtn = Utils.castView(view, R.id.edit_avatar_take_photo_btn, "field 'mTakePhotoBtn'", Button.class);
        takePhotoView = view;
        takePhotoView.setOnClickListener(new AvatarOptionClickListener(target, 1));

        // The select-photo button has no field in the activity, so only its view is kept here for
        // unbind.
        view = Utils.findRequiredView(source, R.id.edit_avatar_select_photo_btn, "method 'selectPhoto'");
        selectPhotoView = view;
        selectPhotoView.setOnClickListener(new AvatarOptionClickListener(target, 2));
    }

    @Override
    public void unbind() {
        EditAvatarActivity target = this.target;
        if(target == null) {
            // Calling unbind twice throws because the first call cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.recyclerView = null;
            target.btn = null;
            target.mLoadingView = null;
            target.mErrorBar = null;
            target.mTakePhotoBtn = null;

            // Dropping the listeners keeps these views from holding listeners that refer to the
            // activity after unbind.
            this.confirmButtonView.setOnClickListener(null);
            this.confirmButtonView = null;
            this.takePhotoView.setOnClickListener(null);
            this.takePhotoView = null;
            this.selectPhotoView.setOnClickListener(null);
            this.selectPhotoView = null;
        }
    }
}
