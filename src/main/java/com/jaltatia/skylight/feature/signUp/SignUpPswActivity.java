/*
 * Second sign-up screen. It takes the email, region and server URL passed from the email screen,
 * then collects a password, its confirmation, a terms box and a subscribe box. Go-on is enabled
 * only while isFormValid holds, re-checked on each password edit and each terms-box change. On
 * click, the presenter re-validates the email and password; with a URL it registers at once,
 * otherwise it sends an AccountStatusAndUrlRequest with an AccountStatusCallback carrying the form
 * values. Errors come back through showHint, and updateSignUpSuccess saves the account and opens
 * SignUpVerifyEmailActivity.
 */
package com.jaltatia.skylight.feature.signUp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnFocusChange;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SpanUtils;
import com.jaltatia.skylight.common.utils.StringUtils;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.login.verifyEmail.VerifyEmailDialogFragment;
import com.jaltatia.skylight.feature.signUpVerifyEmail.SignUpVerifyEmailActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlRequest;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.multiOperationEditText.TextChangedListener;
import com.jaltatia.widget.softKeyboardStatusView.SoftKeyboardStatusView;
import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.skylight.common.utils.SystemTools;

import signuphandlers.AccountStatusCallback;
import signuphandlers.TermsClickListener;
import app.login.listener.VerifyEmailSendListener;

public class SignUpPswActivity extends TPMvpActivity<SignUpView, SignUpPresenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SignUpView, TextChangedListener, SoftKeyboardStatusView.SoftKeyboardListener {

    @BindView(R.id.sign_up_go_back_btn)
    ImageButton goBackBtn;

    @BindView(R.id.sign_up_scroll_view)
    ScrollView scrollView;
    @BindView(R.id.terms_of_service_checkbox)
    CheckBox termsOfServiceCheckbox;

    @BindView(R.id.terms_of_service_tv)
    TextView termsOfServiceTv;
    @BindView(R.id.sign_up_pwd)
    MultiOperationInputLayout passwordEt;
    @BindView(R.id.sign_up_pwd_check)
    MultiOperationInputLayout passwordCheckEt;
    @BindView(R.id.sign_up_subscribe_checkbox)
    CheckBox subscribeCheckbox;
    @BindView(R.id.sign_up_go_on_btn)
    ImageButton goOnButton;
    @BindView(R.id.sign_up_error_bar)
    ErrorBar errorBar;
    @BindView(R.id.sign_up_loading_view)
    LoadingView loadingView;
    @BindView(R.id.sign_up_key_board_listener)
    SoftKeyboardStatusView softKeyBoardStatusView;

    /**
     * Copied from the starting intent's extras in initViews. url is the SIGN_UP_URL extra and may
     * be empty, which selects the lookup path in onClick.
     */
    public String email, regionCode, url;
    /**
     * Request code used when opening SignUpVerifyEmailActivity on success.
     */
    public static final int REQUEST_CODE = 0;

    @Override
    public final void initViews() {
        // Extras that are missing leave these fields null.
        if (getIntent() != null) {
            email = getIntent().getStringExtra("SIGN_UP_EMAIL");
            regionCode = getIntent().getStringExtra("SIGN_UP_REGION");
            url = getIntent().getStringExtra("SIGN_UP_URL");

        }
    }

    @Override
    public final void initData() {
        // Stays disabled until isFormValid passes on an edit or a box change.
        goOnButton.setEnabled(false);
        goOnButton.setOnClickListener(this);
        goBackBtn.setOnClickListener(this);
        termsOfServiceCheckbox.setOnCheckedChangeListener(this);
        passwordEt.setTextChangedListener(this);
        passwordCheckEt.setTextChangedListener(this);
        // Inside the check_pp_tou text, the privacy and terms titles become clickable spans, each
        // with its own TermsClickListener and with separate colors for plain and linked text.
        String about_terms = getString(R.string.about_item_title_terms);
        String about_privacy = getString(R.string.about_item_title_privacy);
        if (termsOfServiceTv != null) {
            SpanUtils.setClickableSpans(this, termsOfServiceTv, R.string.check_pp_tou, about_privacy, about_terms,
                    ContextCompat.getColor(this, R.color.black_overlay),
                    ContextCompat.getColor(this, R.color.colorPrimary),
                    new TermsClickListener(this),
                    new TermsClickListener(this));
        }
        // Both boxes start cleared; the terms box gates the button, while subscribe only sets the
        // marketing flag sent on register.
        termsOfServiceCheckbox.setChecked(false);
        subscribeCheckbox.setChecked(false);
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_sign_up_psw);
    }


    @Override
    public final SignUpPresenter createPresenter() {
        return new SignUpPresenter();
    }

    @Override
    public final void showHint(int result) {
        loadingView.hide();
        // Password codes come from validatePassword or from the focus handlers. 2004 is sent only
        // by onConfirmPswFocusChange and marks the confirm field; any code not listed shows a
        // general failure message.
        switch (result) {
            case ErrorConstants.APP_ACCOUNT_INACTIVE:
                String signUpEmail = email;
                VerifyEmailDialogFragment verifyEmailDialogFragment = new VerifyEmailDialogFragment();
                verifyEmailDialogFragment.setSendVerifyEmailListener(new VerifyEmailSendListener());
                Bundle bundle = new Bundle();
                bundle.putString("Email", signUpEmail);
                verifyEmailDialogFragment.setArguments(bundle);
                verifyEmailDialogFragment.show(getSupportFragmentManager(), "VerifyEmailDialogFragment");
                break;
            case ErrorConstants.APP_EMAIL_ALREADY_EXISTS:
                errorBar.showMessage(R.string.sign_up_error_email_duplicate);
                break;
            case SystemTools.PASSWORD_LENGTH:
                errorBar.showMessage(R.string.sign_up_error_password_length);
                passwordEt.setShowErrorWithoutErrorText(true);
                break;
            case SystemTools.PASSWORD_CHARS:
                errorBar.showMessage(R.string.sign_up_error_no_allow);
                passwordEt.setShowErrorWithoutErrorText(true);
                break;
            case 2004:
                errorBar.showMessage(R.string.account_check_pwd_passwords_not_match);
                passwordCheckEt.setShowErrorWithoutErrorText(true);
                break;
            case 2005:
                errorBar.showMessage(R.string.account_password_length_and_letter_limit);
                passwordEt.setShowErrorWithoutErrorText(true);
                break;
            default:
                errorBar.showMessage(R.string.general_failed);
                break;
        }
    }

    @Override
    public final void updateSignUpFailure(int err, String message) {
    }

    @Override
    public final void updateSignUpSuccess() {
        // Remembers the new email as the saved login account before moving to the verify screen.
        AppContext.setSavedLoginAccount(email);

        loadingView.hide();
        startActivityWithAnim(SignUpVerifyEmailActivity.class, REQUEST_CODE);
    }

    @Override
    public final void showLoading() {
        loadingView.show();
    }

    public final boolean isFormValid() {
        // All three must hold: terms ticked, the trimmed password accepted by StringUtils, and the
        // trimmed confirmation equal to it. For example, "abc12345 " and "abc12345" match after
        // trimming.
        return termsOfServiceCheckbox.isChecked() && StringUtils.isValidPassword(passwordEt.getText().trim()) &&
                passwordEt.getText().trim().equals(passwordCheckEt.getText().trim());
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the terms box has this listener, so toggling subscribe never changes the button.
        goOnButton.setEnabled(isFormValid());
    }


    @OnFocusChange(R.id.sign_up_pwd_edit)
    public void onPswFocusChange(View view, boolean focused) {
        // Runs when the inner password edit loses focus; a blank field is skipped, so leaving it
        // empty shows no error.
        if (!focused) {
            if (!TextUtils.isEmpty(passwordEt.getText().trim()) && !StringUtils.isValidPassword(passwordEt.getText().trim())) {
                showHint(2005);
            }
        }
    }

    @OnFocusChange(R.id.sign_up_pwd_check_edit)
    public void onConfirmPswFocusChange(View view, boolean focused) {
        if (!focused) {
            // Reports a mismatch only when the confirm field is non-empty, at the moment it loses
            // focus.
            if (!TextUtils.isEmpty(passwordCheckEt.getText().trim()) && !passwordEt.getText().trim().equals(passwordCheckEt.getText().trim())) {
                showHint(2004);
            }
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sign_up_go_on_btn) {
            // Both branches validate and show loading the same way; they differ only in whether
            // the server URL is already known.
            if (TextUtils.isEmpty(url)) {
                String psw = passwordEt.getText().trim();
                boolean subscribe = subscribeCheckbox.isChecked();
                if (presenter.validateEmail(email) && presenter.validatePassword(psw)) {
                    if (presenter.isViewAttached()) {
                        presenter.getView().showLoading();
                    }
                    // No server URL yet: look it up first, then register
                    AccountStatusAndUrlRequest request = new AccountStatusAndUrlRequest();
                    request.setCloudUserName(email);
                    request.setAppType(AppContext.getAppName());
                    request.setRegionCode(regionCode);
                    AppServerService.getInstance().invoke(IOTRequest.builder().withRequest(request).build(),
                            new AccountStatusCallback(presenter, email, psw, regionCode, subscribe));
                }
            } else {
                String psw = passwordEt.getText().trim();
                boolean subscribe = subscribeCheckbox.isChecked();
                if (presenter.validateEmail(email) && presenter.validatePassword(psw)) {
                    if (presenter.isViewAttached()) {
                        presenter.getView().showLoading();
                    }
                    // With a URL passed from the email screen, registration is sent directly,
                    // without a status lookup.
                    presenter.register(url, email, psw, regionCode, subscribe);
                }
            }
        } else if (id == R.id.sign_up_go_back_btn) {
            // The back button reuses the activity's own back handling.
            onBackPressed();
        }
    }

    @Override
    public final void onKeyboardShown() {

    }

    @Override
    public final void onKeyboardHidden() {

    }

    @Override
    public final void onInputTextChanged(MultiOperationInputLayout multiOperationInputLayout) {
        // Any edit clears the error display, then re-checks the whole form, since a change to
        // either field can make or break the match.
        if (errorBar != null) {
            errorBar.hideIfShown();
        }
        multiOperationInputLayout.setShowErrorWithoutErrorText(false);
        if (goOnButton != null) {
            goOnButton.setEnabled(isFormValid());
        }
    }

    @Override
    public final void onTextChange(CharSequence s) {

    }
}
