/*
 * Drives the screen where a user enters an email address and asks the server to send a
 * reset-password email to it. The address field is prefilled from the launching intent. Submit
 * checks the address locally and the network, shows a loading dialog and calls AccountApi. On
 * success the dialog is dismissed and a confirmation panel animates in over the form. Back while
 * that panel shows only hides it; back otherwise, the back button or the panel's OK button finish
 * the activity. One LoadingDialog and the animation objects are built once and reused for every
 * request and panel change.
 */
package com.jaltatia.tpcamera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import network.ApiResponse;
import com.common.ClickGuard;
import com.common.CameraNameValidator;
import com.jaltatia.skylight.R;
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

public class ResetEmailActivity extends BaseConfigActivity {

    @BindView(R.id.resendemail_layout_root)
    ViewGroup mRootView;
    @BindView(R.id.rL_resendemail_head)
    RelativeLayout mHeadLayout;
    @BindView(R.id.ib_resendemail_back)
    ImageButton mBackButton;
    @BindView(R.id.tv_title)
    TextView mTitleTextView;
    @BindView(R.id.rL_input_email_content)
    ViewGroup mInputEmailContent;
    @BindView(R.id.et_input_email)
    EditText mEmailEditText;
    @BindView(R.id.btn_input_email_submit)
    Button mSubmit;
    @BindView(R.id.rl_resendemail_step2)
    RelativeLayout mRecieveEamilContent;
    @BindView(R.id.rl_resendemail_auth)
    RelativeLayout mRecieveEamil;
    /**
     * Scroll container that scrollToBottom moves so the input area stays in view when the email
     * field is touched.
     */
    @BindView(R.id.scrollView)
    ScrollView sl_center;
    @BindView(R.id.btn_resendemail_ok)
    Button btnAuthSubmit;

    /**
     * Created on the first showLoading call and reused afterwards, so later calls only replace the
     * message; dismissLoading copes with it still being null.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Assigned in initViews just before initAnimations, which needs it as the Context; listeners
     * and API callbacks use it for toasts and navigation.
     */
    private Activity mActivity;
    private AnimationSet mShowAnimation;
    private AnimationSet mHideAnimation;
    private Animation mShakeAnimation;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_resent_email);
    }

    @Override
    protected void initData() {
        super.initData();
        LayoutHelper.adjustLayout(this, mRootView);
        LayoutHelper.adjustLayout(this, mTitleTextView);

        mEmailEditText.setTypeface(Typeface.SANS_SERIF);
        // prefill the email address passed in the intent extras
        String emailName = getIntent().getExtras().getString("EmailAddress");
        // Only a value the validator reports as 0 is copied into the field; any other result
        // leaves the field as the layout defines it.
        if (CameraNameValidator.validateEmail(emailName) == 0) {
            mEmailEditText.setText(emailName);
        }
        mBackButton.setOnClickListener(mClickListener);
        mSubmit.setOnClickListener(mClickListener);
        btnAuthSubmit.setOnClickListener(mClickListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mActivity = this;
        // Must come after the mActivity assignment, because loading the shake animation passes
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
                // Returning false leaves the touch unconsumed, so the form's normal touch handling
                // still runs after the keyboard is hidden.
                return false;
            }
        });

        mEmailEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Not consumed either, so the EditText still takes focus and places the cursor;
                // the scroll itself happens later because it is posted with a delay.
                scrollToBottom();
                return false;
            }
        });
        // consume touches so they don't reach the views underneath the panel
        mRecieveEamilContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Has no message handling of its own; scrollToBottom uses it only to post a delayed Runnable
     * onto the thread that created the activity.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Delays the scroll by 300 ms, so it runs after the current touch has been handled rather than
     * during it.
     */
    private void scrollToBottom() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // The view's own height is used as the target y; ScrollView clamps scrollTo to its
                // scroll range, so the content ends up scrolled to its bottom.
                sl_center.scrollTo(0, sl_center.getHeight());
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        // close the receive-email panel if it is showing, otherwise leave
        if (mRecieveEamilContent.isShown()) {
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
        // Keeps the loading dialog from staying up while the activity is paused; the API callbacks
        // also dismiss it if they arrive later.
        dismissLoading();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_resendemail_back:
                    // ClickGuard can veto the click, in which case the keyboard is not hidden and
                    // the activity stays open.
                    if (ClickGuard.isBlocked()) {
                        return;
                    }
                    hideKeyboard();
                    finish();
                    ActivityNavigator.applyTransition(1, ResetEmailActivity.this);
                    break;

                case R.id.btn_input_email_submit:
                    // validateEmail(true) already shakes the field and toasts the reason on
                    // failure, so only the "OK" result needs handling here.
                    if ("OK".equals(validateEmail(true))) {
                        if (!SystemUtil.isNetworkAvailable()) {
                            ToastUtils.show(R.string.toast_network_unavailable
                                    , mActivity);
                        } else {
                            // sendResetEmail calls showLoading again with the same text; both
                            // calls reach the single dialog, so it simply stays shown with that
                            // message.
                            showLoading(getResources().getString(R.string.common_waiting_long));
                            submitEmail(mEmailEditText.getText().toString());
                        }
                    }
                    break;
                case R.id.btn_resendemail_ok:
                    // The confirmation panel's OK button leaves with transition 2, while both back
                    // paths use 1.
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
     * illegal-format text, and every other value, 0 included, gives the literal "OK". Callers
     * compare the result against "OK". Example: with toast true and an empty field, 2001 makes the
     * field shake, shows the empty-email toast and returns that text.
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

        // With toast false the method only reports the result and changes nothing on screen.
        if (toast && !"OK".equals(errorString)) {
            mEmailEditText.startAnimation(mShakeAnimation);
            ToastUtils.show(errorString, mActivity);
        }

        return errorString;
    }

    /**
     * Repeats the click handler's network check just before the request; with no network it toasts
     * and sends nothing.
     */
    private void submitEmail(String email) {
        if (!SystemUtil.isNetworkAvailable()) {
            ToastUtils.show(R.string.toast_network_unavailable, this);
        } else {
            sendResetEmail(email);
        }
    }

    /**
     * Sends the email request for the given address.
     */
    private void sendResetEmail(final String mail) {

        showLoading(getResources().getString(R.string.common_waiting_long));
        AccountApi.sendVerificationEmail(AppConstants.RESET_PASSWORD, mail,
                new ApiCallback() {
                    @Override
                    public void onFailure(int error_code, String error_msg) {

                        // state is the lifecycle state kept by the base activity; a reply arriving
                        // after destruction is ignored, so no dialog, toast or view work runs on a
                        // destroyed screen.
                        if (TPBaseActivity.ActivityState.DESTROY != state) {
                            // ErrorCodes turns the server's numeric error into display text; the
                            // loading dialog is dismissed before the toast in both outcomes.
                            String toastMsg = ErrorCodes
                                    .getMessage(error_code, mActivity);
                            dismissLoading();
                            ToastUtils.show(toastMsg, mActivity);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse data, String error_msg) {

                        if (TPBaseActivity.ActivityState.DESTROY != state) {
                            dismissLoading();
                            // The form stays underneath but receives no touches while the panel is
                            // visible, since the panel's touch listener consumes them.
                            showReceiveEmailPanel();
                        }
                    }
                }, this);
    }

    private void showLoading(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this,
                    1);
        }
        mLoadingDialog.setMessage(message);
        mLoadingDialog.show();
    }

    private void showReceiveEmailPanel() {
        // The panel is made visible before the show animation starts, so the scale and fade-in are
        // drawn.
        mRecieveEamilContent.setVisibility(View.VISIBLE);
        mRecieveEamilContent.startAnimation(mShowAnimation);
    }

    private void hideReceiveEmailPanel() {
        mRecieveEamilContent.startAnimation(mHideAnimation);
        mRecieveEamilContent.setVisibility(View.GONE);

    }

    /**
     * Does nothing when no dialog exists yet or it is already hidden, so onPause and both
     * callbacks can call it at any time.
     */
    private void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }    private void hideKeyboard() {
        Logger.debug("hideKeyBoard.....");
        // Passes whether the email field currently has focus along with the activity; the helper
        // decides what that flag changes.
        SystemUtil.hideSoftInput(mActivity, mEmailEditText.isFocused());
    }

    /**
     * Builds the animations once: the shake loaded from resources for invalid input, plus the show
     * and hide sets used for the confirmation panel.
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

        // true makes both children share the set's interpolator, so the overshoot set below drives
        // scale and fade together; the scale briefly passes full size before settling.
        mShowAnimation = new AnimationSet(true);
        mShowAnimation.addAnimation(showScaleAnimation);
        mShowAnimation.addAnimation(showAlphaAnimation);
        mShowAnimation.setInterpolator(new OvershootInterpolator());
        mShowAnimation.setDuration(500);

        ScaleAnimation HideScaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        AlphaAnimation hideAlphaAnimation = new AlphaAnimation(1, 0);

        // Mirror of the show set: shrinks from full size to 0 and fades out around the same centre
        // over 500 ms, with no interpolator set here.
        mHideAnimation = new AnimationSet(true);
        mHideAnimation.addAnimation(HideScaleAnimation);
        mHideAnimation.addAnimation(hideAlphaAnimation);
        mHideAnimation.setDuration(500);

    }
}
