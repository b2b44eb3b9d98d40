/*
 * Drives a sign-up screen: an email, password and confirm-password form is checked as the user
 * types and when a field loses focus, and a full pass on submit sends the account to the cloud and
 * then shows an overlay that asks the user to confirm by mail. Two clickable parts of an agreement
 * sentence open privacy and terms overlays that load web pages in the device language, and each
 * overlay can mail its document to the typed address. The email and password fields hold the last
 * values read by the check methods, and the submit, success and document-mail paths use them, so a
 * check must run before each use. One loading dialog is shared by every network call and closed on
 * failure, on success and in onPause. The back key closes the open overlay before it leaves the
 * screen.
 */
package com.jaltatia.tpcamera.activity;

import network.ApiResponse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.ClickGuard;
import com.common.CameraNameValidator;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.business.account.DeviceListRequest;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.ClickableTextMovementMethod;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.toast.ToastUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Also receives press-state changes for the agreement links through the span click listener it
 * registers in initAgreementSpans.
 */
public class RegisterActivity extends BaseConfigActivity implements ClickableTextMovementMethod.SpanClickListener {

    @BindView(R.id.register_layout_root)
    ViewGroup mRootView;

    @BindView(R.id.tv_title)
    TextView mTitleTextView;

    @BindView(R.id.iv_register_back)
    ImageButton mBackButton;

    @BindView(R.id.scrollView)
    ScrollView sl_center;

    @BindView(R.id.rL_register_head)
    RelativeLayout mHeadLayout;

    @BindView(R.id.et_email)
    EditText mEmailEdit;

    @BindView(R.id.iv_email_check)
    ImageView mEmailCheckImageView;

    @BindView(R.id.et_password)
    EditText mPasswordEdit;

    @BindView(R.id.et_confrim_password)
    EditText mConfirmEdit;

    @BindView(R.id.iv_check_password)
    ImageView mConfirmCheckImageView;

    @BindView(R.id.tv_register_agree2)
    TextView mTxtTerms;

    @BindView(R.id.ib_look_password)
    ImageButton mPasswordEyeImageButton;

    @BindView(R.id.rL_register_email)
    RelativeLayout mEmaiLayout;

    @BindView(R.id.iv_register_check)
    ImageView mCheckImageView;

    @BindView(R.id.rL_check)
    RelativeLayout mChecklLayout;

    @BindView(R.id.tv_register_click)
    TextView mCheckTextView;

    @BindView(R.id.rL_register_password)
    RelativeLayout mPasswordLayout;

    @BindView(R.id.rL_register_confirm_password)
    RelativeLayout mConfirmLayout;

    @BindView(R.id.btn_register_submit)
    Button mRegistButton;

    @BindView(R.id.rl_register_auth)
    RelativeLayout mRegistAuth;

    @BindView(R.id.rl_register_step2)
    RelativeLayout mRegistAuthContent;

    @BindView(R.id.btn_auth_resent)
    Button btnAuth_resent;

    @BindView(R.id.btn_auth_submit)
    Button btnAuthSubmit;

    private Activity hostActivity;

    private Animation shakeAnimation;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;

    private TpCameraApplication app;

    /**
     * Hold the last email and password read from the edits; checkEmail, checkPassword and
     * sendDocumentEmail overwrite them, and registration reads them after validation.
     */
    private String email;
    private String password;

    private LoadingDialog loadingDialog;

    @BindView(R.id.rl_privacy_policy)
    RelativeLayout mPrivacyLayout;

    @BindView(R.id.privacy_close)
    ImageView mPrivacyClose;

    private WebView privacyWebView;

    private ClickableSpan privacySpan;

    @BindView(R.id.rl_terms_us)
    RelativeLayout mTermsLayout;

    @BindView(R.id.terms_close)
    ImageView mTermsClose;

    private WebView termsWebView;

    private ClickableSpan termsSpan;

    /**
     * Together these tell the two link spans which one is pressed: type 1 is the privacy span, 2
     * the terms span, and a span draws gray only while its own type is set and spanPressed is
     * true.
     */
    private boolean spanPressed = false;

    private int pressedSpanType = 0;

    @BindView(R.id.send_email_privacy_btn)
    Button mSendPrivacyBtn;

    @BindView(R.id.send_email_term_btn)
    Button mSendTermBtn;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_register2);
    }

    @Override
    public void onSpanClick(ClickableSpan clickableSpan, boolean isPressed) {
        // Invalidating the text view afterwards makes both spans run updateDrawState again, so the
        // pressed link turns gray and goes back to blue on release; a span that matches neither
        // link leaves the type unchanged.
        this.spanPressed = isPressed;
        if (clickableSpan.equals(privacySpan)) {
            pressedSpanType = 1;
        } else if (clickableSpan.equals(termsSpan)) {
            pressedSpanType = 2;
        }
        mTxtTerms.invalidate();
    }

    @Override
    protected void initData() {
        super.initData();
        LayoutHelper.adjustLayout(this, mRootView);
        LayoutHelper.adjustLayout(this, mTitleTextView);

        // Focus listeners check a field when the user leaves it, while the watchers recheck on
        // every edit, so errors show both during and after typing.
        mEmailEdit.setOnFocusChangeListener(emailFocusListener);
        mEmailEdit.addTextChangedListener(emailWatcher);
        mPasswordEdit.setOnFocusChangeListener(passwordFocusListener);
        mPasswordEdit.addTextChangedListener(passwordWatcher);
        mConfirmEdit.addTextChangedListener(confirmWatcher);
        mPasswordEyeImageButton.setOnClickListener(clickListener);
        // Runs before the click listeners are set; if the agreement text has no "&" or no closing
        // full stop, the links are not set up and the text view keeps its layout text.
        initAgreementSpans();
        // The check that the link in the mail was clicked starts selected.
        mCheckImageView.setSelected(true);
        mBackButton.setOnClickListener(clickListener);
        mRegistButton.setOnClickListener(clickListener);
        mChecklLayout.setOnClickListener(clickListener);
        btnAuth_resent.setOnClickListener(clickListener);
        btnAuthSubmit.setOnClickListener(clickListener);
        mPrivacyClose.setOnClickListener(clickListener);
        mTermsClose.setOnClickListener(clickListener);
        mSendPrivacyBtn.setOnClickListener(clickListener);
        mSendTermBtn.setOnClickListener(clickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // hostActivity is the context for animations, dialogs and toasts. It must be set before
        // initAnimations, which loads the shake animation from it.
        hostActivity = this;
        app = ((TpCameraApplication) getApplication());
        initAnimations();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Returning false lets the touch carry on to child views after the keyboard has been
        // hidden on the first finger-down.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideKeyboard();
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        // Any touch on the confirm field, not only finger-down, queues a scroll so the field and
        // the button below stay visible above the keyboard.
        mConfirmEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                scrollToBottomDelayed();
                return false;
            }
        });
        // Returning true consumes every touch on the confirmation overlay, so taps do not reach
        // the form beneath it.
        mRegistAuthContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void scrollToBottomDelayed() {
        mHandler.sendEmptyMessageDelayed(SCROLL_MSG_ACTION, 300);//300毫秒之后 滑动到底部
    }

    /**
     * Creates the dialog once and reuses it, so repeated calls change its message rather than
     * stacking dialogs.
     */
    private void showLoading(int msgId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(hostActivity, 1);
        }
        loadingDialog.setMessage(getString(msgId));
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog was made yet or it is already hidden, so any callback or onPause
     * may call it.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void hideKeyboard() {
        // SystemUtil is told whether one of the three edits currently holds focus.
        boolean editFocused = mEmailEdit.isFocused() || mPasswordEdit.isFocused() || mConfirmEdit.isFocused();
        SystemUtil.hideSoftInput(hostActivity, editFocused);
    }

    /**
     * Show grows a view from 80% to full size around its center over 500 ms with an overshoot;
     * hide shrinks it to nothing and fades it out over 500 ms. Both sets are shared by the auth,
     * privacy and terms overlays.
     */
    private void initAnimations() {
        shakeAnimation = AnimationUtils.loadAnimation(hostActivity, R.anim.editshake);
        ScaleAnimation showScale = new ScaleAnimation(0.8f, 1, 0.8f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation = new AnimationSet(true);
        showAnimation.addAnimation(showScale);
        showAnimation.setDuration(500);
        showAnimation.setInterpolator(new OvershootInterpolator());
        ScaleAnimation hideScale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        hideAnimation = new AnimationSet(true);
        hideAnimation.addAnimation(hideScale);
        hideAnimation.addAnimation(alpha);
        hideAnimation.setDuration(500);
    }

    /**
     * On leaving the email field, an invalid address gets an error, the warning icon and a shake,
     * and focus is pulled back so the user cannot move on with a bad email.
     */
    private View.OnFocusChangeListener emailFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (ActivityState.DESTROY == state) {
                return;
            }
            if (!hasFocus) {
                String emailCheckResult = checkEmail(false);
                if ("OK".equals(emailCheckResult)) {
                    mEmailEdit.setError(null);
                    mEmailCheckImageView.setVisibility(View.GONE);
                } else {
                    mEmailEdit.setError(emailCheckResult, null);
                    mEmailCheckImageView.setVisibility(View.VISIBLE);
                    mEmailEdit.startAnimation(shakeAnimation);
                    // Posting the request lets the current focus change finish first; it only runs
                    // if the screen is still resumed by then.
                    Handler h = new Handler();
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityState.RESUME == state) {
                                mEmailEdit.requestFocus();
                            }
                        }
                    });
                }
            }
        }
    };

    private View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (ActivityState.DESTROY == state) {
                return;
            }
            // Skips the check while the email field holds focus with an error, which happens when
            // the email listener has just pulled focus back; this keeps two fields from fighting
            // for focus.
            if (!hasFocus && !(mEmailEdit.hasFocus() && mEmailEdit.getError() != null)) {
                String tips = checkPassword(false);
                if ("OK".equals(tips)) {
                    mPasswordEdit.setError(null);
                } else {
                    mPasswordEdit.setError(tips, null);
                    mPasswordEdit.startAnimation(shakeAnimation);
                    // Focus returns to the password field only when the email field is not taking
                    // it.
                    if (!mEmailEdit.hasFocus()) {
                        Handler h = new Handler();
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityState.RESUME == state) {
                                    mPasswordEdit.requestFocus();
                                }
                            }
                        });
                    }
                }
            }
        }
    };
    /**
     * Unlike the focus check, only the illegal-format message is shown while typing; an empty
     * field clears the error and hides the icon. The match is done on the localized string that
     * checkEmail returns.
     */
    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String tips = checkEmail(false);
            if (getString(R.string.toast_illegal_email_rule).equals(tips)) {
                mEmailEdit.setError(tips, null);
                mEmailCheckImageView.setVisibility(View.VISIBLE);
            } else {
                mEmailEdit.setError(null);
                mEmailCheckImageView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only the disallowed-characters message is shown while typing; an empty or too short password
     * clears the error so it is not flagged during entry. Relies on checkPassword also refreshing
     * the password field.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String tips = checkPassword(false);
            if (getString(R.string.toast_allowed_password).equals(tips)) {
                mPasswordEdit.setError(tips, null);
            } else {
                mPasswordEdit.setError(null);
            }
        }
    };

    /**
     * Error is cleared while the typed text occurs somewhere in the last password read, and the
     * tick shows once the lengths are also equal. For a password "abc123", typing "abc" clears the
     * error without a tick, "abc123" shows the tick, and "x" shows the mismatch error. With no
     * password read yet the error is always shown.
     */
    private TextWatcher confirmWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (password != null && password.contains(mConfirmEdit.getText())) {
                mConfirmEdit.setError(null);
                if (password.length() == mConfirmEdit.getText().length()) {
                    mConfirmCheckImageView.setVisibility(View.VISIBLE);
                } else {
                    mConfirmCheckImageView.setVisibility(View.GONE);
                }
            } else {
                mConfirmEdit.setError(getString(R.string.register_password_inconsistant), null);
                mConfirmCheckImageView.setVisibility(View.GONE);
            }

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_register_back:
                    // ClickGuard drops a back tap that comes too soon after an earlier click, so
                    // one double tap cannot finish the screen twice.
                    if (!ClickGuard.isFastClick()){
                        hideKeyboard();
                        finish();
                        ActivityNavigator.applyTransition(1, RegisterActivity.this);
                    }
                    break;

                case R.id.ib_look_password:
                    // Changing the transformation method moves the cursor, so the position is
                    // saved here and restored after the switch.
                    int index = mPasswordEdit.getSelectionStart();
                    if (mPasswordEyeImageButton.isSelected()) {
                        mPasswordEyeImageButton.setSelected(false);
                        mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        mPasswordEyeImageButton.setSelected(true);
                        mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    mPasswordEdit.setSelection(index);
                    break;

                case R.id.btn_register_submit:
                    // Each check stops the submit at the first failing field and focuses it; the
                    // order matters because validatePassword refreshes the password field that
                    // validateConfirmPassword compares against.
                    if (ActivityState.DESTROY == state) {
                        return;
                    }
                    if (!validateEmail()) {
                        return;
                    }
                    if (!validatePassword()) {
                        return;
                    }
                    if (!validateConfirmPassword()) {
                        return;
                    }
                    submitRegistration();
                    break;

                case R.id.rL_check:
                    toggleCheck();
                    break;

                case R.id.btn_auth_resent:
                    resendAuth();
                    break;

                // Confirming sends the registration event and closes the screen with transition 2,
                // unlike the back paths, which use transition 1.
                case R.id.btn_auth_submit:
                    EventCenter.notifyRegisterConfirmed();
                    finish();
                    ActivityNavigator.applyTransition(2, hostActivity);
                    break;
                case R.id.send_email_privacy_btn:
                    sendDocumentEmail("PrivacyPolicy");
                    break;
                case R.id.privacy_close:
                    hidePrivacy();
                    break;
                case R.id.send_email_term_btn:
                    sendDocumentEmail("TermsOfUse");
                    break;
                case R.id.terms_close:
                    hideTerms();
                    break;
            }
        }
    };

    /**
     * Refreshes the email field from the edit and maps the validator's code to a message; 2001
     * gives the empty-email text, 2002 the illegal-format text, and any other code returns "OK".
     * With alertUser set, a failure also shakes the field and shows a toast.
     */
    private String checkEmail(boolean alertUser) {
        email = mEmailEdit.getText().toString();
        String checkResult = "OK";
        switch (CameraNameValidator.validateEmail(email)) {
            case 2001:
                checkResult = getString(R.string.toast_email_empty);
                break;

            case 2002:
                checkResult = getString(R.string.toast_illegal_email_rule);
        }
        if (alertUser && !"OK".equals(checkResult)) {
            mEmailEdit.startAnimation(shakeAnimation);
            ToastUtils.showToast(checkResult, hostActivity);
        }

        return checkResult;
    }

    private String checkPassword(boolean alertUser) {
        password = mPasswordEdit.getText().toString();
        String checkResult = "OK";
        // Code 1001 gives the empty-password message, 1002 the length message and 1003 the
        // disallowed-characters message; any other code leaves "OK".
        switch (CameraNameValidator.validatePassword(password)) {
            case 1001:
                checkResult = getString(R.string.toast_password_empty);
                break;
            case 1002:
                checkResult = getString(R.string.toast_allowed_password_length);
                break;
            case 1003:
                checkResult = getString(R.string.toast_allowed_password);
                break;
        }
        if (alertUser && !"OK".equals(checkResult)) {
            mPasswordEdit.startAnimation(shakeAnimation);
            ToastUtils.showToast(checkResult, hostActivity);
        }

        return checkResult;
    }

    /**
     * Unlike the focus listener, this asks for focus at once instead of posting it.
     */
    private boolean validateEmail() {
        boolean isValidate = false;
        String tips = checkEmail(false);
        if ("OK".equals(tips)) {
            mEmailEdit.setError(null);
            mEmailCheckImageView.setVisibility(View.GONE);
            isValidate = true;
        } else {
            mEmailEdit.setError(tips, null);
            mEmailCheckImageView.setVisibility(View.VISIBLE);
            mEmailEdit.startAnimation(shakeAnimation);
            mEmailEdit.requestFocus();
        }

        return isValidate;
    }

    private boolean validatePassword() {
        boolean isValidate = false;
        String tips = checkPassword(false);
        if ("OK".equals(tips)) {
            mPasswordEdit.setError(null);
            isValidate = true;
        } else {
            mPasswordEdit.setError(tips, null);
            mPasswordEdit.startAnimation(shakeAnimation);
            mPasswordEdit.requestFocus();
        }

        return isValidate;
    }

    private boolean validateConfirmPassword() {
        boolean isValidate;
        // An exact match is needed here, whereas the confirm watcher accepts partial input while
        // typing.
        if (password.equals(mConfirmEdit.getText().toString())) {
            isValidate = true;
            mConfirmEdit.setError(null);
            mConfirmCheckImageView.setVisibility(View.VISIBLE);
        } else {
            isValidate = false;
            mConfirmEdit.setError(getString(R.string.register_password_inconsistant), null);
            mConfirmEdit.startAnimation(shakeAnimation);
            mConfirmEdit.requestFocus();
            mConfirmCheckImageView.setVisibility(View.GONE);
        }

        return isValidate;
    }

    private void submitRegistration() {
        this.hideKeyboard();

        // With no network, only a toast is shown and no dialog opens; otherwise the dialog stays
        // up until a callback closes it.
        if (!SystemUtil.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.toast_network_unavailable, hostActivity);
        } else {
            showLoading(R.string.common_registering_long);
            registerAccount(email, email, password);
        }
    }


    /**
     * The email serves as both account and user name; the request is given the configured cloud
     * address and the activity itself.
     */
    private void registerAccount(String account, String userName, String pwd) {
        AccountApi.request(AppConfig.cloudUrl, account, pwd, new ApiCallback() {
            @Override
            public void onFailure(final int errorCode, final String errorMsg) {
                // Callbacks after the screen is destroyed are ignored so they do not touch dead
                // views; the error code is mapped to a localized message for the toast.
                if (ActivityState.DESTROY != state) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    String showMsg = ErrorCodes.getMessage(errorCode, hostActivity);
                    ToastUtils.showToast(showMsg, hostActivity);
                }
            }

            @Override
            public void onSuccess(ApiResponse resp, String result) {
                if (ActivityState.DESTROY != state) {
                    // On success the app keeps the password and uses the email for email, user
                    // name and account, then shows the confirmation overlay on top of the form.
                    app.setPassword(password);
                    app.setEmail(email);
                    app.setUsername(email);
                    app.setAccount(email);
                    dismissLoading();
                    showAuthContent();
                }
            }
        }, this);
    }

    /**
     * Flips the tick and keeps the two overlay buttons opposite: with the tick set, submit is
     * enabled and resend disabled, and cleared the other way round.
     */
    private void toggleCheck() {
        if (mCheckImageView.isSelected()) {
            mCheckImageView.setSelected(false);
            btnAuthSubmit.setEnabled(false);
            btnAuth_resent.setEnabled(true);
        } else {
            mCheckImageView.setSelected(true);
            btnAuthSubmit.setEnabled(true);
            btnAuth_resent.setEnabled(false);
        }
    }

    private void resendAuth() {
        if (!SystemUtil.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.toast_network_unavailable, hostActivity);
        } else {
            resendAuthCode();
        }
    }

    /**
     * Only an empty address is refused here; the email is not format-checked before the document
     * mail is requested. documentType is "PrivacyPolicy" or "TermsOfUse", as passed by the click
     * listener.
     */
    private void sendDocumentEmail(String documentType){
        email = mEmailEdit.getText().toString();
        if (cn.finalteam.toolsfinal.StringUtils.isEmpty(email)){
            ToastUtils.showToast(R.string.toast_email_empty,hostActivity);
        } else {
            requestResendEmail(email, documentType);
        }
    }

    /**
     * The loading dialog is shown before the request, and each callback closes it before its
     * toast.
     */
    private void resendAuthCode() {

        showLoading(R.string.common_waiting_long);
        AccountApi.request(AppConfig.cloudUrl, DeviceListRequest.getRequestParams(), new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (ActivityState.DESTROY != state) {
                    String showMsg = ErrorCodes.getMessage(errorCode, hostActivity);
                    dismissLoading();
                    ToastUtils.showToast(showMsg, hostActivity);
                }
            }

            @Override
            public void onSuccess(ApiResponse resp, String result) {
                dismissLoading();
                ToastUtils.showToast(R.string.resend_email_success, hostActivity);
            }
        }, this);
    }

    /**
     * Any failure shows one generic failure toast; the server's error code and message are not
     * shown.
     */
    private void requestResendEmail(String account, String documentType) {
        showLoading(R.string.common_waiting_long);
        DeviceListRequest deviceListRequest = new DeviceListRequest();
        deviceListRequest.sendResendEmail(AppConfig.DOCUMENT_EMAIL_URL, account, documentType, new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                dismissLoading();
                ToastUtils.showToast(R.string.resend_email_fail, hostActivity);
            }

            @Override
            public void onSuccess(ApiResponse resp, String result) {
                dismissLoading();
                ToastUtils.showToast(R.string.resend_email_success, hostActivity);
            }
        });
    }

    private void showAuthContent() {
        mRegistAuthContent.setVisibility(View.VISIBLE);
        mRegistAuthContent.startAnimation(showAnimation);
    }

    private void hideAuthContent() {
        mRegistAuthContent.startAnimation(hideAnimation);
        mRegistAuthContent.setVisibility(View.GONE);
    }

    /**
     * The web view is set up on first use; later opens reload the page with the language header so
     * its text follows the current device locale.
     */
    private void showPrivacy() {
        hideKeyboard();
        if (privacyWebView == null) {
            loadPrivacyWeb();
        } else {
            Map<String, String> headers = new HashMap<>();
            Locale locale = Locale.getDefault();
            // The header is the locale language joined to a region by a dash, for example "de-de"
            // for German or "zh-tw" for Chinese.
            headers.put("Accept-Language", new StringBuffer().append(locale.getLanguage()).append("-").append(mapLanguageToRegion(locale.getLanguage())).toString());
            privacyWebView.loadUrl(AppConfig.PRIVACY_POLICY_URL, headers);
        }
        mPrivacyLayout.setVisibility(View.VISIBLE);
        mPrivacyLayout.startAnimation(showAnimation);
    }

    private void hidePrivacy() {
        mPrivacyLayout.startAnimation(hideAnimation);
        mPrivacyLayout.setVisibility(View.GONE);
    }

    /**
     * JavaScript is turned on and caching off, so each load is fetched from the network.
     */
    private void loadPrivacyWeb() {
        privacyWebView = mPrivacyLayout.findViewById(R.id.privacy_policy_web);
        WebSettings webSettings = privacyWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        privacyWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        Map<String, String> headers = new HashMap<>();
        Locale locale = Locale.getDefault();
        headers.put("Accept-Language", new StringBuffer().append(locale.getLanguage()).append("-").append(mapLanguageToRegion(locale.getLanguage())).toString());
        privacyWebView.loadUrl(AppConfig.PRIVACY_POLICY_URL, headers);

    }

    /**
     * Maps a language code to the region used in the header: zh gives tw, ko gives kr, en gives
     * us, de, it, es, pl, pt, ru and fr map to themselves, and any other language, such as ja,
     * falls back to us, giving "ja-us".
     */
    private String mapLanguageToRegion(String locale) {
        return locale.equals("zh") ? "tw" : locale.equals("de") ? "de" : locale.equals("it") ? "it" : locale.equals("es") ? "es" : locale.equals("ko") ? "kr" : locale.equals("pl") ? "pl" : locale.equals("pt") ? "pt" : locale.equals("ru") ? "ru" : locale.equals("en") ? "us" : locale.equals("fr") ? "fr" : "us";
    }

    /**
     * Follows the same pattern as showPrivacy, with the terms layout, web view and address.
     */
    private void showTerms() {
        hideKeyboard();
        if (termsWebView == null) {
            loadTermsWeb();
        } else {
            Map<String, String> headers = new HashMap<>();
            Locale locale = Locale.getDefault();
            headers.put("Accept-Language", new StringBuffer().append(locale.getLanguage()).append("-").append(mapLanguageToRegion(locale.getLanguage())).toString());
            termsWebView.loadUrl(AppConfig.TERMS_OF_USE_URL, headers);
        }
        mTermsLayout.setVisibility(View.VISIBLE);
        mTermsLayout.startAnimation(showAnimation);
    }

    private void hideTerms() {
        mTermsLayout.startAnimation(hideAnimation);
        mTermsLayout.setVisibility(View.GONE);
    }

    /**
     * Same settings and header as loadPrivacyWeb, used for the terms page.
     */
    private void loadTermsWeb() {
        termsWebView = mTermsLayout.findViewById(R.id.terms_of_use_web);
        WebSettings webSettings = termsWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        termsWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        Map<String, String> headers = new HashMap<>();
        Locale locale = Locale.getDefault();
        headers.put("Accept-Language", new StringBuffer().append(locale.getLanguage()).append("-").append(mapLanguageToRegion(locale.getLanguage())).toString());
        termsWebView.loadUrl(AppConfig.TERMS_OF_USE_URL, headers);
    }

    private void initAgreementSpans() {
        String str = getString(R.string.register_sign_agree2);
        int index = str.indexOf("&");
        char c = str.charAt(str.length() - 1);
        if (index == -1 || (c != '.' && c != '\u3002')) {
            return;
        }
        SpannableString spannable = new SpannableString(str);
        final Resources res = getResources();
        // Tapping a link clears all three field errors first, so their popups do not cover the
        // overlay that opens.
        privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mPasswordEdit.setError(null);
                mEmailEdit.setError(null);
                mConfirmEdit.setError(null);
                showPrivacy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (pressedSpanType == 1 && spanPressed) {
                    ds.setColor(res.getColor(R.color.gray));
                } else {
                    ds.setColor(res.getColor(R.color.standart_blue));
                }
            }
        };
        termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mPasswordEdit.setError(null);
                mEmailEdit.setError(null);
                mConfirmEdit.setError(null);
                showTerms();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (pressedSpanType == 2 && spanPressed) {
                    ds.setColor(res.getColor(R.color.gray));
                } else {
                    ds.setColor(res.getColor(R.color.standart_blue));
                }
            }
        };
        // The privacy link ends one character before "&", and the terms link starts two characters
        // after it and stops before the final stop. For "A & B.", "&" is at 2, so privacy covers 0
        // to 1 ("A") and terms covers 4 to 5 ("B").
        spannable.setSpan(privacySpan, 0, index - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(termsSpan, index + 2, spannable.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtTerms.setText(spannable);
        // The shared movement method is cast to this subclass so that it can report presses back
        // to onSpanClick.
        ClickableTextMovementMethod movementMethod = (ClickableTextMovementMethod) ClickableTextMovementMethod.getInstance();
        movementMethod.setSpanClickListener(this);
        mTxtTerms.setMovementMethod(movementMethod);
    }

    @Override
    public void onBackPressed() {
        // Closes the overlays in the order auth, privacy, terms, and finishes the screen only when
        // none of them is showing.
        if (mRegistAuthContent.isShown()) {
            hideAuthContent();
        } else if (mPrivacyLayout.isShown()) {
            hidePrivacy();
        } else if (mTermsLayout.isShown()) {
            hideTerms();
        } else {
            hideKeyboard();
            finish();
            ActivityNavigator.applyTransition(1, this);
        }
    }


    /**
     * Message code that marks the delayed scroll; the handler ignores any other code.
     */
    private final int SCROLL_MSG_ACTION = 1166;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity; scrollTo
     * on a ScrollView is clamped to its content, so asking for the view's height moves as far down
     * as it can.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_MSG_ACTION:
                    sl_center.scrollTo(0, sl_center.getHeight());
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the loading dialog whenever the screen leaves the foreground so it is not left
        // showing; a callback that comes later still calls dismissLoading.
        dismissLoading();
    }
}
