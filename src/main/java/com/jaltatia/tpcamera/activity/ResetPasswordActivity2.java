/*
 * Lets a user request a reset-password email and then confirm receipt before going back to log in.
 * Submitting validates the address, checks the network, shows a loading dialog and calls
 * AccountApi. On success the address is kept in mEmailAddress, a success toast appears and a
 * confirmation panel animates in. On that panel a check row toggles which of two buttons is
 * enabled: resend, which sends again to the stored address, or login, which empties the
 * application's saved password and finishes. Back hides the panel when it is showing and otherwise
 * leaves the screen.
 */
package com.jaltatia.tpcamera.activity;

import network.ApiResponse;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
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
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.constant.AppConstants;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.toast.ToastUtils;

public class ResetPasswordActivity2 extends BaseConfigActivity {

    @BindView(R.id.resetpwsd_layout_root)
    ViewGroup mRootView;
    @BindView(R.id.rL_resetpwsd_head)
    RelativeLayout mHeadLayout;
    @BindView(R.id.ib_resetpwsd_back)
    ImageButton mBackButton;
    @BindView(R.id.tv_title)
    TextView mTitleTextView;
    @BindView(R.id.rL_input_email_content)
    ViewGroup mInputEmailContent;
    @BindView(R.id.et_input_email)
    EditText mEmailEditText;
    @BindView(R.id.btn_input_email_submit)
    Button mSubmit;
    @BindView(R.id.rl_reset_pwsd_step2)
    RelativeLayout mRecieveEmailContent;
    @BindView(R.id.rl_reset_pwsd_auth)
    RelativeLayout mRecieveEmail;
    @BindView(R.id.scrollView)
    ScrollView sl_center;
    /**
     * Tapping this row flips the check image's selected state through toggleCheck, which in turn
     * switches the two panel buttons.
     */
    @BindView(R.id.rL_check)
    RelativeLayout mChecklLayout;
    @BindView(R.id.tv_reset_pwsd_click)
    TextView mCheckTextView;
    @BindView(R.id.iv_reset_pwsd_check)
    ImageView mCheckImageView;
    @BindView(R.id.btn_reset_pwsd_resent)
    Button btnAuth_resent;
    @BindView(R.id.btn_reset_pwsd_login)
    Button btnAuthSubmit;

    /**
     * Created on the first showLoading call and reused; dismissLoading copes with it still being
     * null.
     */
    private LoadingDialog mLoadingDialog;
    private Activity mActivity;
    private AnimationSet mShowAnimation;
    private AnimationSet mHideAnimation;
    /**
     * Written only in sendResetEmail's success callback, the same callback that shows the panel
     * holding the resend button, so resend targets the address last accepted by the server.
     */
    private String mEmailAddress;
    private Animation mShakeAnimation;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_reset_pwsd2);
    }

    @Override
    protected void initData() {
        super.initData();
        LayoutHelper.adjustLayout(this, mRootView);
        LayoutHelper.adjustLayout(this, mTitleTextView);
        mEmailEditText.setTypeface(Typeface.SANS_SERIF);
        // prefill the email address passed in the intent extras
        String emailName = getIntent().getExtras().getString("EmailAddress");
        // Only a value the validator reports as 0 prefills the field; any other result leaves it
        // as the layout defines it.
        if (CameraNameValidator.validateEmail(emailName) == 0) {
            mEmailEditText.setText(emailName);
        }
        mBackButton.setOnClickListener(mClickListener);
        mSubmit.setOnClickListener(mClickListener);
        // The check row and the resend and login buttons live on the confirmation panel; every
        // click goes to the one listener, which dispatches on view id.
        mChecklLayout.setOnClickListener(mClickListener);
        btnAuth_resent.setOnClickListener(mClickListener);
        btnAuthSubmit.setOnClickListener(mClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mActivity = this;
        // Must follow the mActivity assignment, because loading the shake animation passes
        // mActivity as the Context.
        initAnimations();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // hide keyboard
        mInputEmailContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideKeyboard();
                        break;
                }
                // Returning false leaves the touch unconsumed, so normal touch handling continues
                // after the keyboard is hidden.
                return false;
            }
        });

        mEmailEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Not consumed, so the EditText still gains focus; the scroll itself is posted and
                // runs later.
                scrollToBottom();
                return false;
            }
        });
        // consume touches so they don't reach the views underneath the panel
        mRecieveEmailContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Posts through the ScrollView itself, so the Runnable runs on the UI thread after 300 ms;
     * ScrollView clamps the target y of its own height to the bottom of the content.
     */
    private void scrollToBottom() {
        sl_center.postDelayed(new Runnable() {
            public void run() {
                sl_center.scrollTo(0, sl_center.getHeight());
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // close the receive-email panel if it is showing, otherwise leave
        if (mRecieveEmailContent.isShown()) {
            hideReceiveEmailPanel();
        } else {
            hideKeyboard();
            finish();
            ActivityNavigator.applyTransition(1, this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the loading dialog from staying up while paused; the API callbacks also dismiss it
        // if they arrive later.
        dismissLoading();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_resetpwsd_back:
                    // ClickGuard can veto the click, leaving the keyboard and the activity as they
                    // are.
                    if (ClickGuard.isBlocked()) {
                        return;
                    }
                    hideKeyboard();
                    finish();
                    ActivityNavigator.applyTransition(1, ResetPasswordActivity2.this);
                    break;
                case R.id.btn_input_email_submit:
                    submitEmail();
                    break;
                case R.id.rL_check:
                    toggleCheck();
                    break;
                case R.id.btn_reset_pwsd_resent:
                    resendEmail();
                    break;
                case R.id.btn_reset_pwsd_login:
                    ((TpCameraApplication)getApplication()).setPassword("");
                    finish();
                    ActivityNavigator.applyTransition(2, mActivity);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Maps the validator's result to a message: 2001 gives the empty-email text, 2002 the
     * illegal-format text, and any other value, 0 included, the literal "OK" that callers compare
     * against. Example: toast true and an address the validator rejects with 2002 makes the field
     * shake, shows the illegal-format toast and returns that text.
     */
    private String validateEmail(boolean toast) {
        int error = CameraNameValidator.validateEmail(mEmailEditText.getText().toString());
        String errorString = null;
        switch (error) {
            case 2001:
                errorString = getString(R.string.toast_email_empty);
                break;
            case 2002:
                errorString = getString(R.string.toast_illegal_email_rule);
                break;
            default:
                errorString = "OK";
                break;
        }

        // With toast false nothing on screen changes; the result is only returned.
        if (toast && !"OK".equals(errorString)) {
            mEmailEditText.startAnimation(mShakeAnimation);
            ToastUtils.show(errorString, mActivity);
        }

        return errorString;
    }

    /**
     * Sends the email for the given address and remembers it for resending.
     */
    private void sendResetEmail(final String mail) {

        // Does not show the loading dialog itself, so callers must show it first; both callbacks
        // dismiss it. submitEmail shows it right before calling here.
        AccountApi.sendVerificationEmail(AppConstants.RESET_PASSWORD, mail, new ApiCallback() {
            @Override
            public void onFailure(int error_code, String error_msg) {
                // state is the base activity's lifecycle state; replies arriving after destruction
                // are ignored, so no toast or view work runs on a destroyed screen.
                if (TPBaseActivity.ActivityState.DESTROY != state) {
                    // ErrorCodes turns the server's numeric error into display text; the dialog is
                    // dismissed before the toast.
                    String toastMsg = ErrorCodes.getMessage(error_code, mActivity);
                    dismissLoading();
                    ToastUtils.show(toastMsg, mActivity);
                }
            }

            @Override
            public void onSuccess(ApiResponse data, String error_msg) {
                if (TPBaseActivity.ActivityState.DESTROY != state) {
                    dismissLoading();
                    ToastUtils.show(R.string.receive_email_sucess, mActivity);
                    // The captured final parameter is stored only after the server accepts it, so
                    // a failed send leaves any earlier address in place.
                    mEmailAddress = mail;
                    showReceiveEmailPanel();
                }
            }
        }, this);
    }

    private void showLoading(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, 1);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    /**
     * Keeps the two panel buttons mutually exclusive: selected enables login and disables resend,
     * unselected does the reverse. The starting state comes from the layout, and each tap flips
     * it.
     */
    private void toggleCheck(){
        if(mCheckImageView.isSelected()){
            mCheckImageView.setSelected(false);
            btnAuthSubmit.setEnabled(false);
            btnAuth_resent.setEnabled(true);
        }else{
            mCheckImageView.setSelected(true);
            btnAuthSubmit.setEnabled(true);
            btnAuth_resent.setEnabled(false);
        }

    }
    private void resendEmail(){
        // Without a network only a toast is shown; no dialog appears and nothing is sent.
        if(!SystemUtil.isNetworkAvailable()){
            ToastUtils.show(R.string.toast_network_unavailable
                    , this);
        }else{
            sendVerificationEmail();
        }

    }
    /**
     * Same request as sendResetEmail but to mEmailAddress and with its own loading dialog; success
     * only toasts, because this path runs while the confirmation panel is already up.
     */
    private void sendVerificationEmail(){


        showLoading(getResources().getString(R.string.common_waiting_long));
        AccountApi.sendVerificationEmail(AppConstants.RESET_PASSWORD,
                mEmailAddress,
                new ApiCallback() {
                    @Override
                    public void onFailure(int error_code, String error_msg) {

                        // Replies after destruction are ignored, as in sendResetEmail's callbacks.
                        if (TPBaseActivity.ActivityState.DESTROY != state) {
                            String toastMsg = ErrorCodes.getMessage(error_code, mActivity);
                            dismissLoading();
                            ToastUtils.show(toastMsg, mActivity);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse data, String error_msg) {

                        if (TPBaseActivity.ActivityState.DESTROY != state) {
                            dismissLoading();
                            ToastUtils.show(R.string.receive_email_sucess, mActivity);

                        }
                    }
                }, this);
    }

    /**
     * Hides the keyboard first, then validates with toasts on; only a valid address with a network
     * connection shows the loading dialog and starts the request.
     */
    private void submitEmail() {
        Logger.debug("handleSaveButton.......send email.");
        hideKeyboard();
        if ("OK".equals(validateEmail(true))) {
            if (!SystemUtil.isNetworkAvailable()) {
                ToastUtils.show(R.string.toast_network_unavailable, mActivity);
            } else {
                showLoading(getResources().getString(R.string.common_waiting_long));
                sendResetEmail(mEmailEditText.getText().toString());
            }
        }
    }

    private void showReceiveEmailPanel() {
        // The panel is made visible before the show animation starts, so the scale and fade-in are
        // drawn.
        mRecieveEmailContent.setVisibility(View.VISIBLE);
        mRecieveEmailContent.startAnimation(mShowAnimation);
    }

    private void hideReceiveEmailPanel() {
        mRecieveEmailContent.startAnimation(mHideAnimation);
        mRecieveEmailContent.setVisibility(View.GONE);

    }

    /**
     * Does nothing when no dialog exists yet or it is already hidden, so onPause and every
     * callback can call it at any time.
     */
    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void hideKeyboard() {
        Logger.debug("hideKeyBoard.....");
        // Passes whether the email field has focus along with the activity; the helper decides
        // what that flag changes.
        SystemUtil.hideSoftInput(mActivity, mEmailEditText.isFocused());
    }

    /**
     * Builds the animations once: the shake from resources for invalid input, and the show and
     * hide sets for the confirmation panel.
     */
    private void initAnimations() {
        mShakeAnimation = AnimationUtils.loadAnimation(mActivity,
                R.anim.editshake);

        // Scales from 0 to full size on both axes around the view's centre, the pivot being 0.5 of
        // its own width and height.
        ScaleAnimation showScaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        AlphaAnimation showAlphaAnimation = new AlphaAnimation(0, 1);

        // true makes the children share the set's interpolator, so the overshoot below drives
        // scale and fade together over 500 ms, the scale briefly passing full size.
        mShowAnimation = new AnimationSet(true);
        mShowAnimation.addAnimation(showScaleAnimation);
        mShowAnimation.addAnimation(showAlphaAnimation);
        mShowAnimation.setInterpolator(new OvershootInterpolator());
        mShowAnimation.setDuration(500);

        ScaleAnimation HideScaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        AlphaAnimation hideAlphaAnimation = new AlphaAnimation(1, 0);

        // Mirror of the show set: shrinks to 0 and fades out around the same centre over 500 ms,
        // with no interpolator set here.
        mHideAnimation = new AnimationSet(true);
        mHideAnimation.addAnimation(HideScaleAnimation);
        mHideAnimation.addAnimation(hideAlphaAnimation);
        mHideAnimation.setDuration(500);

    }


}
