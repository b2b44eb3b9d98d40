/*
 * Runs the login screen. login() checks, in order, the network flag, the account text and the
 * password, and stops at the first failure with one error-bar message. Otherwise it builds a
 * LoginRequest and sends it through AppServerService with a LoginResponseHandler that holds the
 * presenter. showLoginError and onLoginSuccess are the two outcome methods, and login() itself
 * calls showLoginError for local account-format failures. The login button's enabled state is kept
 * by the shared textWatcher and by NetworkAvailableEvent, which EventBus delivers only between
 * onResume and onPause. Skipping login switches to the main screen under the "Public" account.
 */
package com.jaltatia.skylight.feature.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.login.listener.LoginPresenter;
import app.login.listener.LoginView;
import login.SkipLoginListener;
import app.login.listener.VerifyEmailSendListener;

import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.device.DeviceSaveManager;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.event.NetworkAvailableEvent;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.UpdateAppUtil;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.login.verifyEmail.VerifyEmailDialogFragment;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.skylight.feature.signUp.SignUpNewActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.LoginRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.waveview.WaveView;
import com.jaltatia.iot.ErrorConstants;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends TPMvpActivity<LoginView, LoginPresenter> implements LoginView {

    @BindView(R.id.login_skip_tv)
    TextView skipTv;
    @BindView(R.id.login_btn)
    ImageButton loginBtn;
    @BindView(R.id.login_email_et)
    MultiOperationInputLayout emailEt;
    @BindView(R.id.login_password_et)
    MultiOperationInputLayout passwordEt;
    @BindView(R.id.login_error_bar)
    ErrorBar errorBar;
    @BindView(R.id.login_sign_up_tv)
    TextView signUpTv;
    @BindView(R.id.login_loading_view)
    LoadingView loadingView;
    @BindView(R.id.login_wave_view)
    WaveView waveView;
    @BindView(R.id.login_input_layout)
    ScrollView scrollView;

    /**
     * Raw screen Y of the last touch point that WaveTouchListener acted on. It is set on
     * ACTION_DOWN and moved forward after each move that passes the threshold.
     */
    public float touchStartY;
    /**
     * Starts true, so login is allowed until an event reports otherwise. Only
     * networkAvailableChanged changes it.
     */
    public boolean networkAvailable = true;

    @Override
    public final LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public final void initViews() {
        // Resets the skip flag each time the views are set up. SkipLoginDialogFragment sets it to
        // true when the user confirms a skip.
        PreferenceHelper.getInstance().putBoolean("skipFlag", false);
    }

    @Override
    public final void initData() {
        // The button starts disabled. The text watcher and the network handler enable it only
        // while both fields hold text.
        loginBtn.setEnabled(false);
        emailEt.addTextChangedListener(textWatcher);
        emailEt.setText(AppContext.getSavedLoginAccount());
        // Puts the cursor after the prefilled saved account.
        emailEt.setSelection(emailEt.getText().length());
        passwordEt.addTextChangedListener(textWatcher);
        // The password field's operation text opens the forgot-password screen.
        passwordEt.setOperationTextViewOnclickListener(new ForgetPasswordClickListener(this));
        // Touches on the sign-up text drive the wave view, and a long enough upward drag also
        // opens sign-up.
        signUpTv.setOnTouchListener(new WaveTouchListener(this));
        UpdateAppUtil.showUpdateDialog(this);
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_login);
    }

    @OnClick(R.id.login_sign_up_tv)
    public void gotoSignUp() {
        startActivityWithAnim(SignUpNewActivity.class, 1);
    }

    @OnClick(R.id.login_skip_tv)
    public void skip() {
        SkipLoginDialogFragment skipLoginDialogFragment = new SkipLoginDialogFragment();
        skipLoginDialogFragment.setSkipLoginListener(new SkipLoginListener() {
            @Override
            public void onSkipLoginConfirm() {
                // Confirming a skip sets "Public" as the current account and replaces the login
                // screen with the main screen.
                AppContext.setCurrentLoginAccount("Public");
                startActivityAndFinish(MainActivity.class, 0);
            }

            @Override
            public void onSkipLoginCancel() {
                // Staying on the login screen needs no action.
            }
        });
        skipLoginDialogFragment.show(getSupportFragmentManager(), "SkipLoginDialogFragment");
    }

    @OnClick(R.id.login_btn)
    public void login() {
        // Each failing check shows one message and returns before any request is built. The email
        // limits count trimmed text, so 65 visible characters fail as too long, while "  a  "
        // passes as length 1.
        if (!networkAvailable) {
            errorBar.showMessage(R.string.network_error_unknown);
            return;
        } else if (emailEt.getTrimText().length() <= 0) {
            errorBar.showMessage(R.string.log_in_error_invalid_account);
            emailEt.setShowErrorWithoutErrorText(true);
            return;
        } else if (emailEt.getTrimText().length() > 64) {
            errorBar.showMessage(R.string.sign_up_error_email_too_long);
            emailEt.setShowErrorWithoutErrorText(true);
            return;
        } else {
            // Any result other than the three listed codes falls through to default, which sends
            // the request.
            switch (SystemTools.validatePassword(passwordEt.getText())) {
                case SystemTools.PASSWORD_LENGTH:
                    passwordEt.setShowErrorWithoutErrorText(true);
                    errorBar.showMessage(R.string.sign_up_error_password_length);
                    return;
                case SystemTools.PASSWORD_CHARS:
                    passwordEt.setShowErrorWithoutErrorText(true);
                    errorBar.showMessage(R.string.edit_profile_error_invalid_password);
                    return;
                // An empty password gets the same message as a password with bad characters.
                case SystemTools.PASSWORD_EMPTY:
                    errorBar.showMessage(R.string.edit_profile_error_invalid_password);
                    passwordEt.setShowErrorWithoutErrorText(true);
                    return;
                default:
                    errorBar.hideIfShown();
                    hideKeyboard();
                    String serverUrl = AppCloudUrlContext.getCurrentAppServerUrl(emailEt.getTrimText(),
                            true);
                    String email = emailEt.getTrimText();
                    String password = passwordEt.getText();
                    // Text containing "@" must pass the email check. Text without it is an account
                    // name: for example "john.doe_1" passes, while "john doe" fails on the space.
                    // A local failure is reported as code -1, which showLoginError maps to the
                    // invalid-account message.
                    if (email.contains("@")) {
                        if (!SystemTools.isValidEmail(email) && presenter.isViewAttached()) {
                            ((LoginActivity) presenter.getView()).showLoginError(ErrorConstants.APP_INVALID_EMAIL);
                            return;
                        }
                    } else if (StringUtils.isEmpty(email) || email.contains(" ")
                            || !Pattern.compile("^[A-Za-z0-9._-]{1,32}$").matcher(email).find()) {
                        // Account names without "@" allow only 1-32 letters, digits, '.', '_' or '-'
                        if (presenter.isViewAttached()) {
                            ((LoginActivity) presenter.getView()).showLoginError(-1);
                        }
                        return;
                    }
                    // Starts the spinner. showLoginError and onLoginSuccess each stop it first.
                    if (presenter.isViewAttached()) {
                        LoginActivity view = (LoginActivity) presenter.getView();
                        view.errorBar.hideIfShown();
                        view.loadingView.startLoading();
                    }
                    // The server URL is set only when non-empty. Otherwise the request keeps
                    // whatever URL it has by default.
                    LoginRequest request = new LoginRequest();
                    if (!TextUtils.isEmpty(serverUrl)) {
                        request.setAppServerUrl(serverUrl);
                    }
                    request.setEmail(email);
                    request.setPassword(password);
                    request.setAppType(AppContext.getAppName());
                    request.setTerminalId(AppContext.getAppTerminalID());
                    request.setAppVersion(AppContext.getAppVersionName());
                    request.setPlatform("Android " + AppContext.getOSVersion());
                    // Asks the server for no refresh token.
                    request.setRefreshTokenNeeded(Boolean.FALSE);
                    request.setTerminalName(AppContext.getTermName());
                    request.setTerminalMeta(AppContext.termMeta);
                    // The handler is given the presenter and the plain password that was sent.
                    AppServerService.getInstance().invoke(IOTRequest.builder().withRequest(request).build(),
                            new LoginResponseHandler(presenter, password, 1));
            }
        }
    }

    /**
     * Always stops the spinner first. An inactive account opens the verify-email dialog, which
     * gets the raw email text under the "Email" key instead of an error message. Every other code
     * maps to one string: -1 is the local invalid-account code, and any unlisted code shows the
     * generic log_in_failed.
     */
    public final void showLoginError(int errorCode) {
        loadingView.stopLoading();
        if (errorCode == ErrorConstants.APP_ACCOUNT_INACTIVE) {
            VerifyEmailDialogFragment verifyEmailDialogFragment = new VerifyEmailDialogFragment();
            verifyEmailDialogFragment.setSendVerifyEmailListener(new VerifyEmailSendListener());
            Bundle bundle = new Bundle();
            bundle.putString("Email", emailEt.getText());
            verifyEmailDialogFragment.setArguments(bundle);
            verifyEmailDialogFragment.show(getSupportFragmentManager(), "VerifyEmailDialogFragment");
        } else {
            int resId;
            switch (errorCode) {
                case ErrorConstants.APP_ACCOUNT_INACTIVE:
                    resId = R.string.log_in_error_account_not_activated;
                    break;
                case ErrorConstants.APP_CREDENTIAL_MISMATCH:
                    resId = R.string.log_in_error_wrong_password;
                    break;
                case ErrorConstants.APP_ACCOUNT_NOT_FOUND:
                    resId = R.string.log_in_error_account_not_found;
                    break;
                case ErrorConstants.APP_INVALID_EMAIL:
                    resId = R.string.log_in_error_invalid_email;
                    break;
                case -1:
                    resId = R.string.log_in_error_invalid_account;
                    break;
                case ErrorConstants.APP_ACCOUNT_IS_LOCKED:
                    resId = R.string.log_int_error_account_locked;
                    break;
                case ErrorConstants.APP_INVALID_PASSWORD:
                    resId = R.string.log_in_error_invalid_password;
                    break;
                default:
                    resId = R.string.log_in_failed;
            }
            errorBar.showMessage(resId);
        }
    }

    public final void onLoginSuccess() {
        loadingView.stopLoading();
        errorBar.hideIfShown();
        // Both device managers are torn down before the main screen opens. The cache manager is
        // looked up for the current user context.
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).destroy();
        DeviceSaveManager.getInstance().destroy();
        startActivityAndFinish(MainActivity.class, 2);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkAvailableChanged(NetworkAvailableEvent event) {
        // When the network returns, the button uses the same both-fields-non-empty rule as
        // LoginTextWatcher. When it drops, the button is disabled whatever the fields hold.
        if (event.available) {
            errorBar.hideIfShown();
            networkAvailable = true;
            loginBtn.setEnabled(!(StringUtils.isEmpty(emailEt.getText()) || StringUtils.isEmpty(passwordEt.getText())));
        } else {
            networkAvailable = false;
            errorBar.showMessage(R.string.network_error_unknown);
            loginBtn.setEnabled(false);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // When the activity is reused through a new intent, the saved account is filled in again.
        emailEt.setText(AppContext.getSavedLoginAccount());
        emailEt.setSelection(emailEt.getTrimText().length());
        super.onNewIntent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume keeps EventBus registration balanced.
        // EventBus throws if an already registered subscriber registers again, and events arrive
        // only while the screen is in the foreground.
        EventBus.getDefault().unregister(this);
        presenter.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Resets the wave on each resume, so returning from sign-up after a drag starts again from
        // the default level.
        waveView.setProgress(waveView.defaultProgress);
        presenter.onResume();
    }

    /**
     * As a field initializer this runs during construction, so it exists before initData attaches
     * it to both input fields.
     */
    public final LoginTextWatcher textWatcher = new LoginTextWatcher(this);
}
