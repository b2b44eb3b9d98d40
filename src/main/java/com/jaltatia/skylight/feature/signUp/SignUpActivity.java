/*
 * Runs the sign-up screen. Edits to the three input fields keep the continue button enabled only
 * while every field has non-blank text and the network is up. A tap on the button validates the
 * email and password through the presenter, checks the nickname length, and sends a register
 * request to the app server with a callback built on the presenter. Results return through
 * showHint for errors or updateSignUpSuccess, which saves the email and opens the
 * email-verification screen. Network changes arrive as EventBus events, received only between
 * onResume and onPause. Showing or hiding the keyboard slides the title, hint, inputs and button
 * up or back.
 */
package com.jaltatia.skylight.feature.signUp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.event.NetworkAvailableEvent;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.privacyPolicy.PrivacyPolicyActivity;
import com.jaltatia.skylight.feature.signUpVerifyEmail.SignUpVerifyEmailActivity;
import com.jaltatia.skylight.feature.termsOfService.TermsOfServiceActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.RegisterRequest;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.multiOperationEditText.TextChangedListener;
import com.jaltatia.widget.softKeyboardStatusView.SoftKeyboardStatusView;
import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.skylight.common.utils.SystemTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import signuphandlers.RegisterCallback;

public class SignUpActivity extends TPMvpActivity<SignUpView, SignUpPresenter> implements View.OnClickListener, SignUpView, TextChangedListener, SoftKeyboardStatusView.SoftKeyboardListener {

    @BindView(R.id.sign_up_root_view)
    LinearLayout rootView;

    @BindView(R.id.sign_up_bottm_part)
    LinearLayout bottomPartRL;

    @BindView(R.id.sign_up_email)
    MultiOperationInputLayout emailEt;

    @BindView(R.id.sign_up_pwd)
    MultiOperationInputLayout pwdEt;

    @BindView(R.id.sign_up_name)
    MultiOperationInputLayout nameEt;

    @BindView(R.id.sign_up_go_on_btn)
    ImageButton goOnButton;

    @BindView(R.id.sign_up_error_bar)
    ErrorBar errorBar;

    @BindView(R.id.sign_up_terms_of_service_txv)
    TextView termsOfServiceTxv;

    @BindView(R.id.sign_up_privacy_policy_txv)
    TextView privacyPolicyTxv;

    @BindView(R.id.sign_up_above_part_rrl)
    RelativeLayout abovePartRrl;

    @BindView(R.id.sign_up_key_board_listener)
    SoftKeyboardStatusView softKeyBoardStatusView;

    @BindView(R.id.sign_up_input_linearlayout)
    LinearLayout input_ll;

    @BindView(R.id.sign_up_title)
    TextView titleTxv;
    @BindView(R.id.sign_up_hint_email)
    TextView hintTxv;

    /**
     * Title offset from its parent's top, captured each time the keyboard opens. Every lifted view
     * moves by its negative, so a top of 120 gives translationY -120 and the title lands at the
     * parent's top.
     */
    public int titleTop = 0;
    /**
     * Starts true so the button can enable before any network event arrives. Only
     * networkAvailableChanged changes it, and updateGoOnButtonState reads it.
     */
    public boolean networkAvailable = true;
    @BindView(R.id.sign_up_scroll_view)
    ScrollView scrollView;

    @BindView(R.id.sign_up_loading_view)
    LoadingView loadingView;

    @BindView(R.id.sign_up_go_back_btn)
    ImageButton goBackBtn;

    @Override
    public final SignUpPresenter createPresenter() {
        return new SignUpPresenter();
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {
        // The fields start empty, so the button stays off until updateGoOnButtonState finds all
        // three filled.
        goOnButton.setEnabled(false);
        goBackBtn.setOnClickListener(this);

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        try {
            Class.forName("android.view.Display").getMethod("getRealMetrics", new Class[]{DisplayMetrics.class}).invoke(display, new Object[]{realMetrics});
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three fields report edits to onInputTextChanged, which recomputes the button state
        // after every change.
        emailEt.setTextChangedListener(this);
        pwdEt.setTextChangedListener(this);
        nameEt.setTextChangedListener(this);

        emailEt.setOnFocusChangeListener(new SignUpHint1FocusListener(this));
        nameEt.setOnFocusChangeListener(new EmailAutoFillFocusListener(this));
        pwdEt.setOnFocusChangeListener(new SignUpHint3FocusListener(this));

        pwdEt.setOperationToggleChecked(true);

        termsOfServiceTxv.setOnClickListener(this);
        termsOfServiceTxv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        privacyPolicyTxv.setOnClickListener(this);
        privacyPolicyTxv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        goOnButton.setOnClickListener(this);

        // The status view calls onKeyboardShown and onKeyboardHidden, which drive the slide
        // animations below.
        softKeyBoardStatusView.setSoftKeyBoardListener(this);
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_sign_up);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up_terms_of_service_txv:
                startActivityWithAnim(TermsOfServiceActivity.class, 1);
                break;
            case R.id.sign_up_privacy_policy_txv:
                startActivityWithAnim(PrivacyPolicyActivity.class, 1);
                break;
            case R.id.sign_up_go_on_btn: {
                // The keyboard is hidden before validation, so it also closes when a check fails
                // and the case breaks early.
                hideKeyboard();
                String email = emailEt.getText();
                String name = nameEt.getText();
                String password = pwdEt.getText();
                // If either presenter check fails, no request is sent. Any message for that
                // failure comes from the presenter.
                if (!presenter.validateEmail(email) || !presenter.validatePassword(password)) {
                    break;
                }
                // nickname must be 1 to 32 characters
                if (name.length() < 33 && name.length() > 0) {
                    // Each call to the view is guarded so nothing is called on a detached view.
                    if (presenter.isViewAttached()) {
                        presenter.getView().showLoading();
                    }
                    RegisterRequest request = new RegisterRequest();
                    request.setEmail(email);
                    request.setPassword(password);
                    request.setNickname(name.trim());
                    // The request goes out asynchronously and the reply is handed to the
                    // RegisterCallback built with the presenter, so the loading view stays up
                    // until showHint or updateSignUpSuccess runs.
                    AppServerService.getInstance()
                            .invoke(IOTRequest.builder().withRequest(request).build(), new RegisterCallback(presenter, 1));
                    break;
                }
                // Reached only when the nickname length is 0 or above 32. Code 3005 maps in
                // showHint to the nickname message.
                if (presenter.isViewAttached()) {
                    presenter.getView().showHint(3005);
                }
                break;
            }
            case R.id.sign_up_go_back_btn:
                // The back button and the system back key both close the screen with the same
                // animation.
                finishWithAnim(1);
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        finishWithAnim(1);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkAvailableChanged(NetworkAvailableEvent event) {
        if (event.available) {
            networkAvailable = true;
            errorBar.hideIfShown();
            updateGoOnButtonState();
        } else {
            errorBar.showMessage(R.string.network_error_unknown);
            networkAvailable = false;
            updateGoOnButtonState();
        }
    }

    @Override
    public final void onInputTextChanged(MultiOperationInputLayout connectedEditText) {
        // Every edit re-evaluates the button, then removes the error highlight that showHint may
        // have put on this field.
        updateGoOnButtonState();
        connectedEditText.setShowErrorWithoutErrorText(false);
    }

    public final void updateGoOnButtonState() {
        if (!"".equals(emailEt.getText().trim())
                && !"".equals(pwdEt.getText().trim())
                && !"".equals(nameEt.getText().trim())
                && networkAvailable) {
            goOnButton.setEnabled(true);
        } else {
            goOnButton.setEnabled(false);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume. EventBus throws if a subscriber
        // registers twice, so the two calls must stay paired.
        EventBus.getDefault().unregister(this);
        presenter.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        presenter.onResume();
    }

    @Override
    public final void updateSignUpSuccess() {
        // The email is stored before navigating, so the next screen can read it as the saved login
        // account.
        AppContext.setSavedLoginAccount(emailEt.getText());
        loadingView.hide();
        startActivityWithAnim(SignUpVerifyEmailActivity.class, 0);
    }

    @Override
    public final void updateSignUpFailure(int errorCode, String errorMessage) {

    }

    @Override
    public final void onTextChange(CharSequence s) {

    }

    @Override
    public final void showHint(int errorCode) {
        // The loading view is hidden for every code, including codes no case matches, which then
        // show no message.
        loadingView.hide();
        switch (errorCode) {
            case 1000:
                errorBar.showMessage(R.string.sign_up_error_email_format_wrong);
                // The highlight set here stays until the next edit of this field clears it in
                // onInputTextChanged.
                emailEt.setShowErrorWithoutErrorText(true);
                break;
            case 1001:
                errorBar.showMessage(R.string.sign_up_error_email_too_long);
                break;
            case SystemTools.PASSWORD_LENGTH:
                errorBar.showMessage(R.string.sign_up_error_password_length);
                pwdEt.setShowErrorWithoutErrorText(true);
                break;
            case ErrorConstants.APP_EMAIL_ALREADY_EXISTS:
                errorBar.showMessage(R.string.sign_up_error_email_duplicate);
                emailEt.setShowErrorWithoutErrorText(true);
                break;
            case 3005:
                errorBar.showMessage(R.string.sign_up_nickname_too_long);
                break;
            case 3002:
                errorBar.showMessage(R.string.sign_up_network_error);
                break;
            case SystemTools.PASSWORD_CHARS:
                errorBar.showMessage(R.string.sign_up_error_no_allow);
                pwdEt.setShowErrorWithoutErrorText(true);
                break;
        }
    }


    @Override
    public final void onKeyboardShown() {
        // The top is read fresh on every show, so a layout change between openings moves the views
        // by the new amount.
        titleTop = titleTxv.getTop();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(titleTxv, "translationY", -titleTop).setDuration(150),
                ObjectAnimator.ofFloat(hintTxv, "translationY", -titleTop).setDuration(150),
                ObjectAnimator.ofFloat(input_ll, "translationY", -titleTop).setDuration(150),
                ObjectAnimator.ofFloat(goOnButton, "translationY", -titleTop).setDuration(300));
        animatorSet.start();
    }

    @Override
    public final void onKeyboardHidden() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Animating back to 0 restores the laid-out positions whatever titleTop was. The button
        // returns in 200 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(titleTxv, "translationY", 0).setDuration(150),
                ObjectAnimator.ofFloat(hintTxv, "translationY", 0).setDuration(150),
                ObjectAnimator.ofFloat(input_ll, "translationY", 0).setDuration(150),
                ObjectAnimator.ofFloat(goOnButton, "translationY", 0).setDuration(200));
        animatorSet.start();
    }

    @Override
    public final void showLoading() {
        // Shown while a register request is pending. showHint and updateSignUpSuccess hide it.
        loadingView.show();
    }
}
