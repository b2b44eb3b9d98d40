/*
 * Binds the views of the login layout to LoginActivity's fields by id, casting each view to the
 * field's widget type. It also attaches a click listener to the skip, login and sign-up views.
 * Those three views are kept so unbind can remove their listeners. findRequiredView and castView
 * fail with the given description when an id is missing or has the wrong widget type. unbind nulls
 * every bound field, and a second call throws.
 */
package com.jaltatia.skylight.feature.login;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.login.listener.LoginClickListener;

import com.jaltatia.skylight.R;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.waveview.WaveView;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity target;

    public View skipView;
    public View loginView;
    public View signUpView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method, and appears in the error if the view
        // is missing or of the wrong type.
        view = Utils.findRequiredView(source, R.id.login_skip_tv, "field 'skipTv' and method 'skip'");
        target.skipTv = Utils.castView(view, R.id.login_skip_tv, "field 'skipTv'", TextView.class);
        skipView = view;
        // Each LoginClickListener gets the activity and a different index: 0 for skip, 1 for login
        // and 2 for sign-up, in the same order as the method names in the descriptions.
        view.setOnClickListener(new LoginClickListener(target, 0));
        view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'login'");
        target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", ImageButton.class);
        loginView = view;
        view.setOnClickListener(new LoginClickListener(target, 1));
        target.emailEt = Utils.castView(Utils.findRequiredView(source, R.id.login_email_et, "field 'emailEt'"),
                R.id.login_email_et, "field 'emailEt'", MultiOperationInputLayout.class);
        target.passwordEt = Utils.castView(Utils.findRequiredView(source, R.id.login_password_et, "field 'passwordEt'"),
                R.id.login_password_et, "field 'passwordEt'", MultiOperationInputLayout.class);
        target.errorBar = Utils.castView(Utils.findRequiredView(source, R.id.login_error_bar, "field 'errorBar'"),
                R.id.login_error_bar, "field 'errorBar'", ErrorBar.class);
        view = Utils.findRequiredView(source, R.id.login_sign_up_tv, "field 'signUpTv' and method 'gotoSignUp'");
        target.signUpTv = Utils.castView(view, R.id.login_sign_up_tv, "field 'signUpTv'", TextView.class);
        signUpView = view;
        view.setOnClickListener(new LoginClickListener(target, 2));
        target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.login_loading_view, "field 'loadingView'"),
                R.id.login_loading_view, "field 'loadingView'", LoadingView.class);
        target.waveView = Utils.castView(Utils.findRequiredView(source, R.id.login_wave_view, "field 'waveView'"),
                R.id.login_wave_view, "field 'waveView'", WaveView.class);
        target.scrollView = Utils.castView(Utils.findRequiredView(source, R.id.login_input_layout, "field 'scrollView'"),
                R.id.login_input_layout, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public final void unbind() {
        // A local copy is needed because this.target is cleared before the activity's fields are
        // nulled through it.
        LoginActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.skipTv = null;
        target.loginBtn = null;
        target.emailEt = null;
        target.passwordEt = null;
        target.errorBar = null;
        target.signUpTv = null;
        target.loadingView = null;
        target.waveView = null;
        target.scrollView = null;
        // Removes the listeners, which were each built around the activity, before dropping the
        // view references.
        skipView.setOnClickListener(null);
        skipView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        signUpView.setOnClickListener(null);
        signUpView = null;

    }
}
