/*
 * Runs the screen where a signed-in user changes the account password. Three fields share one
 * watcher setup that strips spaces as the user types and shows each field's clear icon while the
 * field has text. Tapping the send view runs, in order, a network check, a read of all three
 * fields into the password fields, checks on the old and new passwords, and then
 * AccountApi.changePassword. On success the new password is stored in the application and
 * LoginPresenter logs in again with the stored email and password. A successful login closes the
 * screen with a toast, and a failed one opens LoginActivity instead.
 */
package com.jaltatia.tpcamera.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.CameraNameValidator;
import com.common.ClickGuard;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.business.account.login.LoginCallback;
import com.jaltatia.tpcamera.business.account.login.LoginPresenter;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.toast.ToastUtils;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.springbackScrollview.SpringbackScrollview;
import network.ApiResponse;

/**
 * 修改账号密码界面
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * All view fields are assigned by the ModifyPasswordActivity_ViewBinding constructor and set
     * back to null by its unbind, so they are only usable while the binding is live.
     */
    @BindView(R.id.modifypassword_layout_root)
    ViewGroup mRootView;
    @BindView(R.id.scrollView)
    SpringbackScrollview mScrollView;
    @BindView(R.id.iv_modifypassword_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTitleTextView;
    @BindView(R.id.tv_next)
    TextView mBtnSend;
    @BindView(R.id.et_modifypassword_editor)
    EditText mEditOldPswd;
    @BindView(R.id.et_modifypassword_new_editor)
    EditText mEditNewPswd;
    @BindView(R.id.et_modifypassword_confirm_editor)
    EditText mEditCfPswd;
    @BindView(R.id.iv_original_pwd_clear)
    ImageView mClearOriginalPwdImage;
    @BindView(R.id.iv_new_pwd_clear)
    ImageView mClearNewPwdImage;
    @BindView(R.id.iv_new_pwd_confirm_clear)
    ImageView mClearNewConfPwdImage;

    /**
     * Set in initViews and read for the token, email and stored password during submission and in
     * the request callbacks.
     */
    private TpCameraApplication application;
    /**
     * Filled, trimmed, by submitPasswordChange before either check method runs, so the checks and
     * the success callback always see the values from the latest submit.
     */
    private String oldPassword, newPassword, confirmPassword;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_modifypassword);
    }

    /**
     * Hooks the same watcher onto all three password fields and routes the back, send and three
     * clear icons to onClick.
     */
    @Override
    protected void initData() {
        super.initData();
        LayoutHelper.adjustLayout(this, mRootView);
        LayoutHelper.adjustLayout(this, mTitleTextView);
        LayoutHelper.adjustLayout(this, mBtnSend);

        addPasswordWatcher(mEditOldPswd);
        addPasswordWatcher(mEditNewPswd);
        addPasswordWatcher(mEditCfPswd);

        mBtnBack.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mClearOriginalPwdImage.setOnClickListener(this);
        mClearNewPwdImage.setOnClickListener(this);
        mClearNewConfPwdImage.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        application = (TpCameraApplication) getApplication();
    }

    @Override
    public void initListeners() {
        mScrollView.setOnTouchListener(this);
    }

    /**
     * The flag lives in a one-element array so the anonymous watcher can change it; a fresh array
     * per call keeps each field's flag separate.
     */
    private void addPasswordWatcher(final EditText editText) {
        final boolean[] textEditedFlag = {false};
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every change, including the one caused by setText below, sets the flag first, so
                // stripping in onTextChanged only runs for a change that passed through here.
                textEditedFlag[0] = true;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newStr = s.toString();
                // A space anywhere triggers the strip: pasting "a b" becomes "ab" and the
                // allowed-password toast appears. The setText call fires this watcher again, but
                // that text has no space, so it does not strip twice.
                if (newStr.contains(" ") && textEditedFlag[0]) {
                    textEditedFlag[0] = false;
                    editText.setText(newStr.replace(" ", ""));
                    // The caret goes where the edit ended, minus the removed spaces. Typing " " at
                    // index 3 of "abc" gives start 3 and count 1, so the caret lands at 3.
                    editText.setSelection(newStr.substring(0, start + count).replace(" ", "").length());
                    ToastUtils.showToast(R.string.toast_allowed_password, ModifyPasswordActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field's id picks which clear icon to toggle; clearing through an icon sets
                // the text to "", so the icon hides itself here.
                switch (editText.getId()) {
                    case R.id.et_modifypassword_editor:
                        if (s.toString().length() > 0) {
                            mClearOriginalPwdImage.setVisibility(View.VISIBLE);
                        } else {
                            mClearOriginalPwdImage.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.et_modifypassword_new_editor:
                        if (s.toString().length() > 0) {
                            mClearNewPwdImage.setVisibility(View.VISIBLE);
                        } else {
                            mClearNewPwdImage.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.et_modifypassword_confirm_editor:
                        if (s.toString().length() > 0) {
                            mClearNewConfPwdImage.setVisibility(View.VISIBLE);
                        } else {
                            mClearNewConfPwdImage.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The second argument is true when any of the three password fields holds focus.
        SystemUtil.hideSoftInput(this.activity, this.mEditOldPswd.isFocused() || this.mEditNewPswd.isFocused() || this.mEditCfPswd.isFocused());
        this.finish();
        ActivityNavigator.applyTransition(1, this);
    }

    /**
     * Back and send are both gated by ClickGuard.isFastClick, while the three clear icons act on
     * every tap.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_modifypassword_back:
                if (!ClickGuard.isFastClick()) {
                    SystemUtil.hideSoftInput(this.activity, this.mEditOldPswd.isFocused() || this.mEditNewPswd.isFocused() || this.mEditCfPswd.isFocused());
                    this.finish();
                    ActivityNavigator.applyTransition(1, this);
                }
                break;
            case R.id.tv_next:
                if (!ClickGuard.isFastClick()) {
                    this.submitPasswordChange();
                }
                break;
            case R.id.iv_original_pwd_clear:
                this.mEditOldPswd.setText("");
                break;
            case R.id.iv_new_pwd_clear:
                this.mEditNewPswd.setText("");
                break;
            case R.id.iv_new_pwd_confirm_clear:
                this.mEditCfPswd.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SystemUtil.hideSoftInput(this.activity, this.mEditOldPswd.isFocused() || this.mEditNewPswd.isFocused() || this.mEditCfPswd.isFocused());
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Each failed step shows its own toast and returns before the loading dialog or request, so
     * nothing else changes on screen.
     */
    private void submitPasswordChange() {
        if (!SystemUtil.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.toast_network_unavailable, this);
            return;
        }

        oldPassword = mEditOldPswd.getText().toString().trim();
        newPassword = mEditNewPswd.getText().toString().trim();
        confirmPassword = mEditCfPswd.getText().toString().trim();

        // verify
        if (!checkOldPassword()) {
            return;
        }

        if (!checkNewPassword()) {
            return;
        }

        final LoadingDialog loadingDialog = new LoadingDialog(this, 1);
        loadingDialog.show(getString(R.string.common_modifying_long));
        loadingDialog.show();
        // The request carries the app id, the session token, the email and both passwords; the
        // final argument passes this activity to AccountApi.
        AccountApi.changePassword(AppConfig.sAppId, application.getToken(),
            application.getEmail(), oldPassword, newPassword, new ApiCallback() {

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // A reply can arrive after the screen is destroyed; returning here keeps the
                    // dialog and toasts from being touched then.
                    if (TPBaseActivity.ActivityState.DESTROY == state) {
                        return;
                    }

                    loadingDialog.dismiss();
                    ToastUtils.showToast(ErrorCodes.getMessage(errorCode, application), ModifyPasswordActivity.this);
                    // After the error toast, login-expired codes also call forceLogout.
                    if (ErrorCodes.isLoginExpired(errorCode)) {
                        forceLogout();
                    }
                }

                @Override
                public void onSuccess(ApiResponse result, String encryptionKey) {
                    if (TPBaseActivity.ActivityState.DESTROY == state) {
                        return;
                    }

                    // This must come before the login call, which reads application.getPassword();
                    // in the other order the re-login would use the old password.
                    application.setPassword(newPassword);
                    LoginPresenter loginPresenter = new LoginPresenter(ModifyPasswordActivity.this, ModifyPasswordActivity.this);
                    loginPresenter.setCallback(new LoginCallback() {

                        @Override
                        public void onLoginStart() {
                        }

                        @Override
                        public void onLoginSuccess(String account) {
                            loadingDialog.dismiss();
                            ToastUtils.showToast(R.string.modify_password_success, ModifyPasswordActivity.this);
                            ModifyPasswordActivity.this.finish();
                            ActivityNavigator.applyTransition(1, ModifyPasswordActivity.this);
                        }

                        @Override
                        public void onLoginFinish() {
                        }

                        @Override
                        public void onLoginFailed(int errorCode, String errorMsg) {
                            if (TPBaseActivity.ActivityState.DESTROY == state) {
                                return;
                            }

                            loadingDialog.dismiss();
                            Intent sessionExpiredIntent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                            startActivity(sessionExpiredIntent);
                            ActivityNavigator.applyTransition(1, ModifyPasswordActivity.this);
                            finish();
                        }
                    });
                    loginPresenter.login(application.getEmail(), application.getPassword());

                }
            }, this);
    }

    /**
     * Checks the old password. Validator codes 1001, 1002 and 1003 each show their own toast. Any
     * other result must also equal application.getPassword(). The method returns false after
     * the first failed check's toast.
     */
    private boolean checkOldPassword() {
        int testResult = CameraNameValidator.validatePassword(oldPassword);
        switch (testResult) {
            case 1001:
                ToastUtils.showToast(R.string.toast_password_empty, this);
                return false;
            case 1002:
                ToastUtils.showToast(R.string.toast_allowed_password_length, this);
                return false;
            case 1003:
                ToastUtils.showToast(R.string.toast_allowed_password, this);
                return false;
            default:
                // The comparison is exact and case-sensitive on the trimmed text: stored "Abc1"
                // against typed "abc1" fails.
                if (!application.getPassword().equals(oldPassword)) {
                    ToastUtils.showToast(R.string.modify_password_old_inconsistant, this);
                    return false;
                }
                break;
        }

        return true;
    }

    /**
     * The checks run in a fixed order and stop at the first failure. For example, old "abc1" with
     * new "abc1" shows the same-as-old toast even when the confirmation differs. New "" with old
     * "x" shows the new-password-empty toast before the validator runs.
     */
    private boolean checkNewPassword() {
        if (newPassword.equals(oldPassword)) {
            ToastUtils.showToast(R.string.modify_password_same_as_old_password, this);
            return false;
        }

        if (newPassword.length() == 0) {
            ToastUtils.showToast(R.string.toast_new_password_empty, this);
            return false;
        }

        int testResult = CameraNameValidator.validatePassword(newPassword);
        switch (testResult) {
            case 1001:
                ToastUtils.showToast(R.string.toast_password_empty, this);
                return false;
            case 1002:
                ToastUtils.showToast(R.string.toast_allowed_password_length, this);
                return false;
            case 1003:
                ToastUtils.showToast(R.string.toast_allowed_password, this);
                return false;
            default:
                // The confirmation is compared only after the new password passes the validator,
                // so a mismatch is reported last.
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtils.showToast(R.string.modify_password_new_inconsistant, this);
                    return false;
                }
                break;
        }

        return true;
    }
}
