/*
 * Copies the reset-password screen's views into the activity's fields and later clears them again.
 * The constructor looks up every id inside source with ButterKnife's Utils.findRequiredViewAsType,
 * which throws an exception naming the quoted field when a view is absent or of another type. The
 * layout must therefore be inflated before this object is built. unbind nulls the same fifteen
 * fields and then drops target; it may run only once, and a second call throws.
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

public class ResetPasswordActivity2_ViewBinding<T extends ResetPasswordActivity2> implements Unbinder {
    /**
     * The activity whose fields are filled; it becomes null in unbind, and that null is what marks
     * the binding as cleared.
     */
    protected T target;

    /**
     * Precondition: source must contain every id below, or construction stops at the first missing
     * one.
     */
    @UiThread
    public ResetPasswordActivity2_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text only feeds the error message, while the class argument is checked, so a
        // layout that changes a view's type fails here rather than at a later use.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.resetpwsd_layout_root, "field 'mRootView'", ViewGroup.class);
        target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.rL_resetpwsd_head, "field 'mHeadLayout'", RelativeLayout.class);
        target.mBackButton = Utils.findRequiredViewAsType(source, R.id.ib_resetpwsd_back, "field 'mBackButton'", ImageButton.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
        target.mInputEmailContent = Utils.findRequiredViewAsType(source, R.id.rL_input_email_content, "field 'mInputEmailContent'", ViewGroup.class);
        target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.et_input_email, "field 'mEmailEditText'", EditText.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.btn_input_email_submit, "field 'mSubmit'", Button.class);
        target.mRecieveEmailContent = Utils.findRequiredViewAsType(source, R.id.rl_reset_pwsd_step2, "field 'mRecieveEmailContent'", RelativeLayout.class);
        target.mRecieveEmail = Utils.findRequiredViewAsType(source, R.id.rl_reset_pwsd_auth, "field 'mRecieveEmail'", RelativeLayout.class);
        target.sl_center = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'sl_center'", ScrollView.class);
        target.mCheckImageView = Utils.findRequiredViewAsType(source, R.id.iv_reset_pwsd_check, "field 'mCheckImageView'", ImageView.class);
        target.mChecklLayout = Utils.findRequiredViewAsType(source, R.id.rL_check, "field 'mChecklLayout'", RelativeLayout.class);
        target.mCheckTextView = Utils.findRequiredViewAsType(source, R.id.tv_reset_pwsd_click, "field 'mCheckTextView'", TextView.class);
        target.btnAuth_resent = Utils.findRequiredViewAsType(source, R.id.btn_reset_pwsd_resent, "field 'btnAuth_resent'", Button.class);
        target.btnAuthSubmit = Utils.findRequiredViewAsType(source, R.id.btn_reset_pwsd_login, "field 'btnAuthSubmit'", Button.class);
    }

    /**
     * Releases the activity's references to its views; an override must call through, as CallSuper
     * requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.mRootView = null;
        target.mHeadLayout = null;
        target.mBackButton = null;
        target.mTitleTextView = null;
        target.mInputEmailContent = null;
        target.mEmailEditText = null;
        target.mSubmit = null;
        target.mRecieveEmailContent = null;
        target.mRecieveEmail = null;
        target.sl_center = null;
        target.mCheckImageView = null;
        target.mChecklLayout = null;
        target.mCheckTextView = null;
        target.btnAuth_resent = null;
        target.btnAuthSubmit = null;

        // Cleared last, after the fields, so the guard above catches any later call.
        this.target = null;
    }
}
