/*
 * Lets a user request a password reset email for an address, which can be filled in beforehand
 * from the EMAIL intent extra. sendEmail checks the network flag and the address locally and shows
 * the loading view. It then either asks the presenter to reset at the known app server URL, or
 * first sends an account status and URL request whose reply goes to a ResponseDispatcher.
 * SendEmailResponseHandler reports back by calling showErrorForCode or showNetworkError, or by
 * showing EmailSentDialogFragment. Network events from EventBus, received only between onResume
 * and onPause, update the flag and the send button.
 */
package com.jaltatia.skylight.feature.forgetPassword;

import android.text.TextUtils;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.iot.IOTRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.event.NetworkAvailableEvent;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;
import com.jaltatia.widget.errorbar.ErrorBar;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;
import com.jaltatia.iot.ErrorConstants;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import callbacks.ResponseDispatcher;
import app.password3.ForgetPasswordPresenter;
import app.password3.ForgetPasswordView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ForgetPasswordActivity extends TPMvpActivity<ForgetPasswordView, ForgetPasswordPresenter> implements ForgetPasswordView{

    @BindView(R.id.forget_password_go_on_image_button)
    ImageButton emailSendBtn;
    @BindView(R.id.forget_password_email_et)
    MultiOperationInputLayout emailEt;
    @BindView(R.id.forget_password_error_bar)
    ErrorBar errorBar;
    @BindView(R.id.forget_password_email_loading_view)
    LoadingView loadingView;

    /**
     * Starts true and changes only in networkAvailableChanged. sendEmail refuses to go on while it
     * is false.
     */
    public boolean networkAvailable = true;

    @OnClick
    public void goBack(){
        finishWithAnim(0);
    }

    @Override
    public final void initViews() {

    }

    @Override
    public final void initData() {
        // Stays disabled until EmailTextWatcher sees text in the field.
        emailSendBtn.setEnabled(false);
        emailEt.addTextChangedListener(new EmailTextWatcher(this));
        if (getIntent() != null && getIntent().hasExtra("EMAIL")) {
            String email = getIntent().getStringExtra("EMAIL");
            emailEt.setText(email);
        }
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    public final void onBackPressed() {
        goBack();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Registration is tied to onResume and onPause, so events posted while paused are not
        // received and networkAvailable keeps its last value.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @OnClick
    public void sendEmail(){
        // Checks run in order: network, then length, then format. For example, a 65 character
        // address gets the too long message before its format is checked, and only addresses of 64
        // characters or fewer reach isValidEmail.
        if (!networkAvailable){
            errorBar.showMessage(R.string.network_error_unknown);
            return;
        }
        if (emailEt.getText().length() > 64) {
            errorBar.showMessage(R.string.sign_up_error_email_too_long);
            emailEt.setShowErrorWithoutErrorText(true);
            return;
        }
        if (!SystemTools.isValidEmail(emailEt.getText())){
            errorBar.showMessage(R.string.forget_password_invalid_email);
            emailEt.setShowErrorWithoutErrorText(true);
            return;
        }
        errorBar.hideIfShown();
        hideKeyboard();
        ForgetPasswordPresenter forgetPasswordPresenter = this.presenter;
        String email = emailEt.getText();
        // Shows loading through the presenter's view, which the cast requires to be a
        // ForgetPasswordActivity.
        if (forgetPasswordPresenter.isViewAttached()) {
            ForgetPasswordActivity view = (ForgetPasswordActivity) forgetPasswordPresenter.getView();
            view.loadingView.show();
            view.errorBar.hideIfShown();
        }
        String currentAppServerUrl = AppCloudUrlContext.getCurrentAppServerUrl(email, true);
        // A null or empty URL, as TextUtils.isEmpty treats them, takes the lookup path below; any
        // other URL goes straight to requestPasswordReset.
        if (TextUtils.isEmpty(currentAppServerUrl)) {
            // Look up the account's server before sending the email
            AccountStatusAndUrlRequest request = new AccountStatusAndUrlRequest();
            request.setCloudUserName(email);
            request.setAppType(AppContext.getAppName());
            // The reply goes to a ResponseDispatcher that is given the presenter and the address,
            // not to this activity.
            AppServerService.getInstance().invoke(IOTRequest.builder().withRequest(request).build(),
                    new ResponseDispatcher(16, forgetPasswordPresenter, email));
        } else {
            forgetPasswordPresenter.requestPasswordReset(email, currentAppServerUrl);
        }
    }

    /**
     * Also hides the loading view that sendEmail showed, which ends the busy state.
     */
    public void showErrorForCode(int errCode){
        errorBar.showMessage(getErrMsgIdForCode(errCode));
        loadingView.hide();
    }

    private int getErrMsgIdForCode(int errCode)
    {
        int errMsgId;
        // Cloud error codes
        switch(errCode) {
            case ErrorConstants.APP_ACCOUNT_IS_LOCKED:
                errMsgId = R.string.log_int_error_account_locked;
                break;
            case ErrorConstants.APP_ACCOUNT_INACTIVE:
                errMsgId = R.string.log_in_error_account_not_activated;
                break;
            case ErrorConstants.APP_ACCOUNT_NOT_FOUND:
                errMsgId = R.string.forget_password_email_not_found;
                break;
            case ErrorConstants.APP_INVALID_EMAIL:
                errMsgId = R.string.forget_password_invalid_email;
                break;
            // Any code not listed, including unknown ones, falls back to the generic not sent
            // message.
            default:
                errMsgId = R.string.forget_password_email_not_sent;
        }
        return errMsgId;
    }

    /**
     * Shows the same message as the offline check in sendEmail, with the loading view hidden
     * first.
     */
    public void showNetworkError(){
        loadingView.hide();
        errorBar.showMessage(R.string.network_error_unknown);
    }

    @Override
    public final ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkAvailableChanged(NetworkAvailableEvent event) {
        // Coming back online re-enables send only if the field has text, as EmailTextWatcher does.
        // Going offline disables the button and shows the error whatever the field holds.
        if (event.available) {
            networkAvailable = true;
            emailSendBtn.setEnabled(!StringUtils.isEmpty(emailEt.getText()));
            errorBar.hideIfShown();
        } else {
            networkAvailable = false;
            errorBar.showMessage(R.string.network_error_unknown);
            emailSendBtn.setEnabled(false);
        }
    }
}
