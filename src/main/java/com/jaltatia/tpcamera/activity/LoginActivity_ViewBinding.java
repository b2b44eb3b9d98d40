/*
 * Binds LoginActivity's view fields to views in an inflated layout and clears them again,
 * following the ButterKnife Unbinder contract. The constructor looks up each id in source and
 * writes the result straight into the activity's package-private fields. unbind nulls the same
 * fields and then the target reference, so a second unbind throws.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LoginActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an IllegalStateException naming the field in its
        // description if the id is absent, and casts the view to the given class.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_login_root, "field 'mRootView'", ViewGroup.class);
        target.mLoginIcon = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLoginIcon'", RelativeLayout.class);
        // Fields declared as plain View use findRequiredView, which skips the cast.
        target.mLoginInputBg = Utils.findRequiredView(source, R.id.view_login_input_bg, "field 'mLoginInputBg'");
        target.mLoginInputLayout = Utils.findRequiredViewAsType(source, R.id.rl_login_input, "field 'mLoginInputLayout'", RelativeLayout.class);
        target.mEditUser = Utils.findRequiredViewAsType(source, R.id.et_login_account_editor, "field 'mEditUser'", EditText.class);
        target.mEditPswd = Utils.findRequiredViewAsType(source, R.id.et_login_password_editor, "field 'mEditPswd'", EditText.class);
        target.mViewUserDel = Utils.findRequiredViewAsType(source, R.id.iv_login_image_user_clear, "field 'mViewUserDel'", ImageView.class);
        target.mViewPswdDel = Utils.findRequiredViewAsType(source, R.id.iv_login_image_pswd_clear, "field 'mViewPswdDel'", ImageView.class);
        target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login_button, "field 'mBtnLogin'", Button.class);
        target.mOrLayout = Utils.findRequiredViewAsType(source, R.id.rl_or, "field 'mOrLayout'", RelativeLayout.class);
        target.mLocalView = Utils.findRequiredView(source, R.id.view_login_local_bg, "field 'mLocalView'");
        target.mLocalLayout = Utils.findRequiredViewAsType(source, R.id.rl_login_local, "field 'mLocalLayout'", RelativeLayout.class);
        target.mTextForgetPass = Utils.findRequiredViewAsType(source, R.id.tv_forget_pass, "field 'mTextForgetPass'", TextView.class);
        target.mTextNewUser = Utils.findRequiredViewAsType(source, R.id.tv_new_user, "field 'mTextNewUser'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind has already run; the exception makes a repeated call fail
        // loudly instead of silently doing nothing.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRootView = null;
        target.mLoginIcon = null;
        target.mLoginInputBg = null;
        target.mLoginInputLayout = null;
        target.mEditUser = null;
        target.mEditPswd = null;
        target.mViewUserDel = null;
        target.mViewPswdDel = null;
        target.mBtnLogin = null;
        target.mOrLayout = null;
        target.mLocalView = null;
        target.mLocalLayout = null;
        target.mTextForgetPass = null;
        target.mTextNewUser = null;
        this.target = null;
    }
}
