/*
 * Connects a RegisterActivity to the views of its registration screen and later disconnects them.
 * The constructor looks up each view by resource id under the source view, checks its class, and
 * assigns it to the matching activity field. These cover the header, the email, password and
 * confirmation inputs with their check icons, the terms checkbox and links, the authentication
 * step, and the privacy and terms panels with their close and send buttons. unbind nulls the same
 * fields and then releases the activity, and it may run only once.
 */
package com.jaltatia.tpcamera.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltatia.skylight.R;

/**
 * Generic over the activity type so subclasses of RegisterActivity can reuse this binding for
 * their inherited fields.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind relies on this to reject a second call.
     */
    protected T target;

    /**
     * Must be called on the UI thread once the layout is in place. Each required lookup throws
     * when its id is absent or the view has another class, and the quoted name in each call
     * identifies the field in that error. Lookups run in order, so a failure leaves the earlier
     * fields assigned.
     */
    @UiThread
    public RegisterActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.register_layout_root, "field 'mRootView'", ViewGroup.class);
        target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.rL_register_head, "field 'mHeadLayout'", RelativeLayout.class);
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.iv_register_back, "field 'mBackButton'", ImageButton.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
        // The email row layout, its input and its check icon are three separate ids, and all must
        // exist in the layout.
        target.mEmaiLayout = Utils.findRequiredViewAsType(source, R.id.rL_register_email, "field 'mEmaiLayout'", RelativeLayout.class);
        target.mEmailEdit = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmailEdit'", EditText.class);
        target.mEmailCheckImageView = Utils.findRequiredViewAsType(source, R.id.iv_email_check, "field 'mEmailCheckImageView'", ImageView.class);
        target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.rL_register_password, "field 'mPasswordLayout'", RelativeLayout.class);
        target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEdit'", EditText.class);
        // The password reveal control is bound as an ImageButton, so the view under this id must
        // be an ImageButton or subclass.
        target.mPasswordEyeImageButton = Utils.findRequiredViewAsType(source, R.id.ib_look_password, "field 'mPasswordEyeImageButton'",
                ImageButton.class);
        target.mConfirmLayout = Utils.findRequiredViewAsType(source, R.id.rL_register_confirm_password, "field 'mConfirmLayout'", RelativeLayout.class);
        target.mConfirmEdit = Utils.findRequiredViewAsType(source, R.id.et_confrim_password, "field 'mConfirmEdit'", EditText.class);
        target.mConfirmCheckImageView = Utils.findRequiredViewAsType(source, R.id.iv_check_password, "field 'mConfirmCheckImageView'", ImageView.class);
        target.mTxtTerms = Utils.findRequiredViewAsType(source, R.id.tv_register_agree2, "field 'mTxtTerms'", TextView.class);
        target.mRegistButton = Utils.findRequiredViewAsType(source, R.id.btn_register_submit, "field 'mRegistButton'", Button.class);
        // The second registration step is bound through two layouts, its content and its
        // container, both of which must be present even while hidden.
        target.mRegistAuthContent = Utils.findRequiredViewAsType(source, R.id.rl_register_step2, "field 'mRegistAuthContent'", RelativeLayout.class);
        target.mRegistAuth = Utils.findRequiredViewAsType(source, R.id.rl_register_auth, "field 'mRegistAuth'", RelativeLayout.class);
        // The scrolling center area is bound as a ScrollView, so the layout must use that class or
        // a subclass under this id.
        target.sl_center = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'sl_center'", ScrollView.class);
        target.mChecklLayout = Utils.findRequiredViewAsType(source, R.id.rL_check, "field 'mChecklLayout'", RelativeLayout.class);
        target.mCheckImageView = Utils.findRequiredViewAsType(source, R.id.iv_register_check, "field 'mCheckImageView'", ImageView.class);
        target.mCheckTextView = Utils.findRequiredViewAsType(source, R.id.tv_register_click, "field 'mCheckTextView'", TextView.class);
        target.btnAuth_resent = Utils.findRequiredViewAsType(source, R.id.btn_auth_resent, "field 'btnAuth_resent'", Button.class);
        target.btnAuthSubmit = Utils.findRequiredViewAsType(source, R.id.btn_auth_submit, "field 'btnAuthSubmit'", Button.class);
        // The privacy and terms panels each bind a layout and a close image; their send buttons
        // follow.
        target.mPrivacyLayout = Utils.findRequiredViewAsType(source, R.id.rl_privacy_policy, "field 'mPrivacyLayout'", RelativeLayout.class);
        target.mPrivacyClose = Utils.findRequiredViewAsType(source, R.id.privacy_close, "field 'mPrivacyClose'", ImageView.class);
        target.mTermsLayout = Utils.findRequiredViewAsType(source, R.id.rl_terms_us, "field 'mTermsLayout'", RelativeLayout.class);
        target.mTermsClose = Utils.findRequiredViewAsType(source, R.id.terms_close, "field 'mTermsClose'", ImageView.class);
        target.mSendPrivacyBtn = Utils.findRequiredViewAsType(source, R.id.send_email_privacy_btn, "field 'mSendPrivacyBtn'", Button.class);
        target.mSendTermBtn = Utils.findRequiredViewAsType(source, R.id.send_email_term_btn, "field 'mSendTermBtn'", Button.class);
    }

    /**
     * Nulls each field the constructor assigned, so the activity holds no views afterward.
     * Overriding versions must call this one.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a repeated call because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRootView = null;
        target.mHeadLayout = null;
        target.mBackButton = null;
        target.mTitleTextView = null;
        target.mEmaiLayout = null;
        target.mEmailEdit = null;
        target.mEmailCheckImageView = null;
        target.mPasswordLayout = null;
        target.mPasswordEdit = null;
        target.mPasswordEyeImageButton = null;
        target.mConfirmLayout = null;
        target.mConfirmEdit = null;
        target.mConfirmCheckImageView = null;
        target.mTxtTerms = null;
        target.mRegistButton = null;
        target.mRegistAuthContent = null;
        target.mRegistAuth = null;
        target.sl_center = null;
        target.mChecklLayout = null;
        target.mCheckImageView = null;
        target.mCheckTextView = null;
        target.btnAuth_resent = null;
        target.btnAuthSubmit = null;
        target.mPrivacyLayout = null;
        target.mPrivacyClose = null;
        target.mTermsLayout = null;
        target.mTermsClose = null;
        target.mSendPrivacyBtn = null;
        target.mSendTermBtn = null;

        // Released last so this binding no longer keeps the activity reachable.
        this.target = null;
    }
}
