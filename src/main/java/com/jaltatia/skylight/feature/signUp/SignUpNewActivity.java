/*
 * First sign-up screen. It collects an email and a cloud region, then asks the app server for that
 * account's status and URL. A go-on click validates the email through the presenter, shows loading
 * and sends an AccountStatusAndUrlRequest with a RegisterCallback built on the presenter. The
 * reply lands in updateSignUpFailure or showHint. The region starts as the device country code and
 * can be replaced by the result of CloudRegionChooseActivity. The go-on button is re-enabled from
 * three things: the email text, the region label and the networkAvailable flag, which EventBus
 * updates only between onResume and onPause.
 */
package com.jaltatia.skylight.feature.signUp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.event.NetworkAvailableEvent;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.login.verifyEmail.VerifyEmailDialogFragment;
import com.jaltatia.skylight.feature.region.CloudRegionChooseActivity;
import com.jaltatia.skylight.feature.region.LoginUtils;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlRequest;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.widget.multiOperationEditText.TextChangedListener;
import com.jaltatia.widget.softKeyboardStatusView.SoftKeyboardStatusView;
import com.jaltatia.iot.ErrorConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import signuphandlers.RegisterCallback;
import app.login.listener.VerifyEmailSendListener;

public class SignUpNewActivity extends TPMvpActivity<SignUpView, SignUpPresenter> implements View.OnClickListener, SignUpView, TextChangedListener, SoftKeyboardStatusView.SoftKeyboardListener {

    /**
     * Request code for CloudRegionChooseActivity; onActivityResult matches it to accept a returned
     * REGION_CODE extra.
     */
    private static final int REQUEST_CODE_CHOOSE_REGION = 1001;
    /**
     * A result with this request code and RESULT_OK closes this screen through finishWithAnim(0).
     */
    private static final int REQUEST_CODE_FINISH = 0;
    @BindView(R.id.sign_up_email)
    MultiOperationInputLayout emailEt;
    @BindView(R.id.sign_up_location)
    LinearLayout locationEt;
    @BindView(R.id.sign_up_location_text)
    TextView locationTv;
    @BindView(R.id.sign_up_go_on_btn)
    ImageButton goOnButton;
    @BindView(R.id.sign_up_error_bar)
    ErrorBar errorBar;
    @BindView(R.id.sign_up_key_board_listener)
    SoftKeyboardStatusView softKeyBoardStatusView;
    @BindView(R.id.sign_up_input_linearlayout)
    LinearLayout input_ll;
    @BindView(R.id.sign_up_title)
    TextView titleTxv;
    @BindView(R.id.sign_up_hint_email)
    TextView hintTxv;
    @BindView(R.id.sign_up_go_back_btn)
    ImageButton goBackBtn;
    @BindView(R.id.sign_up_loading_view)
    LoadingView loadingView;

    /**
     * Captured each time the keyboard shows, then used as the distance the title, hint, input and
     * button slide up.
     */
    public int titleTop = 0;
    /**
     * Starts true and changes only on NetworkAvailableEvent; while false, go-on stays disabled
     * whatever is typed.
     */
    public boolean networkAvailable = true;
    /**
     * Region sent with the status request and forwarded to the password screen; null until
     * initViews or a region choice sets it.
     */
    public String regionCode = null;
    /**
     * Set only after the trimmed text passes validation on a go-on click, so the inactive-account
     * dialog and the password screen receive that checked value rather than the live field text.
     */
    public String email = null;

    @Override
    public final void initViews() {
            // initData reads this code to fill the location label, so it has to be set first.
            regionCode = LoginUtils.getCountryCode(this);
    }

    @Override
    public final void initData() {
        // Stays disabled until updateGoOnButton sees a non-blank email and region label with
        // network available.
        goOnButton.setEnabled(false);
        goOnButton.setOnClickListener(this);
        goBackBtn.setOnClickListener(this);
        locationEt.setOnClickListener(this);
        locationTv.setOnClickListener(this);
        emailEt.setTextChangedListener(this);
        softKeyBoardStatusView.setSoftKeyBoardListener(this);
        // The label keeps its layout text when there is no region code or LoginUtils finds no name
        // for it.
        if (!TextUtils.isEmpty(regionCode)) {
            String regionName = LoginUtils.getRegionName(this, regionCode);
            if (!TextUtils.isEmpty(regionName)) {
                if (locationTv != null) {
                    locationTv.setText(regionName);
                }
            }
        }
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_sign_up_new);
    }

    @Override
    public final SignUpPresenter createPresenter() {
        return new SignUpPresenter();
    }

    @Override
    public final void showHint(int result) {
        // Hide loading first
        loadingView.hide();
        // 1001 and 1000 are the codes validateEmail sends for an email over 64 characters and for
        // a malformed one; both mark the input field as erroneous without inline text.
        switch (result) {
            case 1001:
                errorBar.showMessage(R.string.sign_up_error_email_too_long);
                emailEt.setShowErrorWithoutErrorText(true);
                break;
            case 1000:
                errorBar.showMessage(R.string.sign_up_error_email_format_wrong);
                emailEt.setShowErrorWithoutErrorText(true);
                break;
            case ErrorConstants.APP_EMAIL_ALREADY_EXISTS:
                errorBar.showMessage(R.string.sign_up_error_email_duplicate);
                emailEt.setShowErrorWithoutErrorText(true);
                break;
            case ErrorConstants.APP_ACCOUNT_INACTIVE:
                // Inactive account: opens the verify dialog for the email stored at the last valid
                // click, passed under the "Email" argument key.
                String signUpEmail = email;
                VerifyEmailDialogFragment verifyEmailDialogFragment = new VerifyEmailDialogFragment();
                verifyEmailDialogFragment.setSendVerifyEmailListener(new VerifyEmailSendListener());
                Bundle bundle = new Bundle();
                bundle.putString("Email", signUpEmail);
                verifyEmailDialogFragment.setArguments(bundle);
                verifyEmailDialogFragment.show(getSupportFragmentManager(), "VerifyEmailDialogFragment");
                break;
            default:
                break;
        }
    }

    @Override
    public final void updateSignUpSuccess() {
    }

    @Override
    public final void updateSignUpFailure(int err, String message) {
        loadingView.hide();
        // err 0 means the lookup succeeded, and message is treated as the app server URL,
        // forwarded with the email and region to SignUpPswActivity. err 3 opens the verify dialog,
        // and any other code is shown as a duplicate email.
        if (0 == err) {
            String signUpEmail = email;
            String region = regionCode;
            Intent intent = new Intent();
            intent.setClass(this, SignUpPswActivity.class);
            intent.putExtra("SIGN_UP_EMAIL", signUpEmail);
            intent.putExtra("SIGN_UP_REGION", region);
            intent.putExtra("SIGN_UP_URL", message);
            startActivity(intent);
        } else if (3 == err) {
            showHint(ErrorConstants.APP_ACCOUNT_INACTIVE);
        } else {
            showHint(ErrorConstants.APP_EMAIL_ALREADY_EXISTS);
        }
    }

    @Override
    public final void showLoading() {
        loadingView.show();
    }

    public final void updateGoOnButton() {
        // Both values are trimmed, so whitespace counts as empty. For example, an email of "  "
        // leaves the button disabled even with network up and a region chosen.
        boolean emailEmpty = "".equals(emailEt.getText().trim());
        boolean locationEmpty = "".equals(locationTv.getText().toString().trim());
        goOnButton.setEnabled(!emailEmpty && !locationEmpty && networkAvailable);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkAvailableChanged(NetworkAvailableEvent event) {
        // Losing network shows an error and disables go-on. Regaining it hides the bar and re-runs
        // the full check rather than enabling the button outright.
        if (event.available) {
            networkAvailable = true;
            errorBar.hideIfShown();
            updateGoOnButton();
        } else {
            errorBar.showMessage(R.string.network_error_unknown);
            networkAvailable = false;
            updateGoOnButton();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent returns before either request code is checked, so a RESULT_OK finish
        // result without data also leaves this screen open.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE_REGION && resultCode == RESULT_OK) {
            String regionCode = data.getStringExtra("REGION_CODE");
            // An empty returned code keeps the previous region and label.
            if (!TextUtils.isEmpty(regionCode)) {
                this.regionCode = regionCode;
                if (!TextUtils.isEmpty(regionCode)) {
                    String regionName = LoginUtils.getRegionName(this, this.regionCode);
                    if (!TextUtils.isEmpty(regionName)) {
                        if (locationTv != null) {
                            locationTv.setText(regionName);
                        }
                    }
                }
                // Re-checked here because the label may have gone from empty to filled.
                updateGoOnButton();
            }
        } else if (requestCode == REQUEST_CODE_FINISH && resultCode == RESULT_OK) {
            finishWithAnim(0);
        }
    }

    @Override
    public final void onBackPressed() {
        finishWithAnim(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sign_up_go_on_btn) {
            // The trimmed text is validated; when a view is attached, the presenter reports a
            // length or format error through showHint and returns false.
            String email = emailEt.getText().trim();
            if (presenter.validateEmail(email)) {
                this.email = email;
                if (presenter.validateEmail(email)) {
                    if (presenter.isViewAttached()) {
                        presenter.getView().showLoading();
                    }
                    AccountStatusAndUrlRequest request = new AccountStatusAndUrlRequest();
                    request.setCloudUserName(email);
                    request.setAppType(AppContext.getAppName());
                    request.setRegionCode(regionCode);
                    // The reply is handled later by a RegisterCallback holding the presenter;
                    // loading is already shown by then.
                    AppServerService.getInstance().invoke(IOTRequest.builder().withRequest(request).build(), new RegisterCallback(presenter, 0));
                }
            }

        } else if (id == R.id.sign_up_go_back_btn) {
            finishWithAnim(1);
        } else if (id == R.id.sign_up_location || id == R.id.sign_up_location_text) {
            LoginUtils.hideKeyboard(this);
            Intent chooseIntent = new Intent(this, CloudRegionChooseActivity.class);
            // The chooser is preselected with the current region, else the device country code,
            // else an empty string, so the extra is never null.
            if (!TextUtils.isEmpty(regionCode)) {
                chooseIntent.putExtra("REGION_CODE", regionCode);
            } else {
                String regionCode = LoginUtils.getCountryCode(
                        getApplicationContext());
                chooseIntent.putExtra("REGION_CODE", regionCode == null ? "" : regionCode);
            }
            chooseIntent.putExtra("args_is_from_dashboard", false);
            startActivityForResult(chooseIntent, REQUEST_CODE_CHOOSE_REGION);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Registering in onResume and unregistering in onPause keeps each registration matched,
        // since EventBus throws when one subscriber registers twice. Network events sent while
        // paused are not received.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onKeyboardShown() {
        // Example: with titleTop 120, the title, hint and input move to translationY -120 over 150
        // ms, while the button takes 300 ms to follow.
        titleTop = titleTxv.getTop();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator titleAni = ObjectAnimator.ofFloat(titleTxv, "translationY", -titleTop).setDuration(150);
        ObjectAnimator hintAni = ObjectAnimator.ofFloat(hintTxv, "translationY", -titleTop).setDuration(150);
        ObjectAnimator inputAni = ObjectAnimator.ofFloat(input_ll, "translationY", -titleTop).setDuration(150);
        ObjectAnimator buttonAni = ObjectAnimator.ofFloat(goOnButton, "translationY", -titleTop).setDuration(300);
        animatorSet.playTogether(titleAni, hintAni, inputAni, buttonAni);
        animatorSet.start();
    }

    @Override
    public final void onKeyboardHidden() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Returns all four views to translationY 0, undoing onKeyboardShown; here the button
        // finishes in 200 ms instead of 300.
        ObjectAnimator titleAni = ObjectAnimator.ofFloat(titleTxv, "translationY", 0).setDuration(150);
        ObjectAnimator hintAni = ObjectAnimator.ofFloat(hintTxv, "translationY", 0).setDuration(150);
        ObjectAnimator inputAni = ObjectAnimator.ofFloat(input_ll, "translationY", 0).setDuration(150);
        ObjectAnimator buttonAni = ObjectAnimator.ofFloat(goOnButton, "translationY", 0).setDuration(200);
        animatorSet.playTogether(titleAni, hintAni, inputAni, buttonAni);
        animatorSet.start();
    }

    @Override
    public final void onInputTextChanged(MultiOperationInputLayout multiOperationInputLayout) {
        // Any edit re-checks the button, then clears the error bar and the field's error state set
        // by showHint.
        updateGoOnButton();
        if (errorBar != null) {
            errorBar.hideIfShown();
        }
        multiOperationInputLayout.setShowErrorWithoutErrorText(false);
    }

    @Override
    public final void onTextChange(CharSequence s) {

    }
}
