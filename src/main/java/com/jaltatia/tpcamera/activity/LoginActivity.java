/*
 * Runs the sign-in screen. Two text watchers keep the login button enabled only while the account
 * is non-empty and the password is 6 to 32 characters, and the button hands the trimmed values to
 * LoginPresenter, whose callback drives the loading dialog, a not-activated popup or the jump to
 * RemoteTabActivity. initViews sets up the application, preferences, presenter and content
 * resolver, which initData then uses to restore saved credentials, attach listeners and build the
 * popup. onResume refills the fields from the application and copies an environment and play-mode
 * record and a debug flag from content providers into global config. It then logs in once if a
 * registration-success event set autoLogin.
 */
package com.jaltatia.tpcamera.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.tpcamera.config.AppConfig;
import com.common.ClickGuard;
import com.alibaba.fastjson.JSON;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.ActivityStack;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.business.account.login.LoginCallback;
import com.jaltatia.tpcamera.business.account.login.LoginPresenter;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.config.DebugConfig;
import com.jaltatia.tpcamera.config.DbTables;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.model.WakeMessageBean;
import com.jaltatia.tpcamera.preference.LocalPrefDataBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.BitmapUtils;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.toast.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主要用户登录界面显示
 * 实现 View.OnClickListener 点击事件， ViewTreeObserver.OnGlobalLayoutListener 布局变化。
 *
 */


public class LoginActivity extends BaseConfigActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    //绑定界面控件
    @BindView(R.id.rl_login_root)
    ViewGroup mRootView;
    /**
     * Bound by LoginActivity_ViewBinding. initData registers the global-layout listener on this
     * view, so its first layout starts the fade-in of the icon and the login panels.
     */
    @BindView(R.id.ll_image)
    RelativeLayout mLoginIcon;
    @BindView(R.id.view_login_input_bg)
    View mLoginInputBg;
    @BindView(R.id.rl_login_input)
    RelativeLayout mLoginInputLayout;
    @BindView(R.id.et_login_account_editor)
    EditText mEditUser;
    @BindView(R.id.et_login_password_editor)
    EditText mEditPswd;
    @BindView(R.id.iv_login_image_user_clear)
    ImageView mViewUserDel;
    @BindView(R.id.iv_login_image_pswd_clear)
    ImageView mViewPswdDel;
    @BindView(R.id.btn_login_button)
    Button mBtnLogin;
    @BindView(R.id.rl_or)
    RelativeLayout mOrLayout;
    @BindView(R.id.view_login_local_bg)
    View mLocalView;
    @BindView(R.id.rl_login_local)
    RelativeLayout mLocalLayout;
    @BindView(R.id.tv_forget_pass)
    TextView mTextForgetPass;
    @BindView(R.id.tv_new_user)
    TextView mTextNewUser;


    /**
     * Created in initViews with this activity for both constructor arguments and wired to
     * loginCallback; released in onDestroy if it was created.
     */
    private LoginPresenter loginPresenter;
    /**
     * 自己封装的 loading 显示对话框
     */
    private LoadingDialog loadingDialog;
    /**
     * 账号未激活时弹出的窗口
     */
    private PopupWindow notActivatedPopup;
    /**
     * 安卓运行上下文
     */
    private TpCameraApplication app;
    /**
     * 用户偏好设置
     */
    private LocalPrefDataBeen prefData;

    /**
     * When true, the next onStop empties both input fields and resets this flag, so the clearing
     * happens once each time it is set.
     */
    private boolean clearOnStop;

    /**
     * Taken from the application in initViews; onResume skips all provider reads while it is null.
     */
    private ContentResolver contentResolver = null;
    /**
     * Both cursors live only for the duration of onResume and are closed and nulled in its finally
     * block.
     */
    private Cursor wakeCursor = null;
    private Cursor debugCursor = null;


    /**
     * Static, so it is shared by every instance of this activity. A TimerTask on exitTimer resets
     * it 2000 ms after the first back press.
     */
    private static boolean exiting = false; //判断是否处于退出流程
    private Timer exitTimer = null;


    /**
     * Set by the registration-success listener and consumed once in onResume, which resets it
     * before logging in.
     */
    private boolean autoLogin = false;

    /**
     * Together with pswdValid, the only inputs to updateLoginButton; each watcher updates its own
     * flag before calling it.
     */
    private boolean userNotEmpty = false;
    private boolean pswdValid = false;

    /**
     * Every callback first checks that the activity has not reached the DESTROY state, so no
     * dialog, toast or navigation is attempted on a destroyed screen.
     */
    private LoginCallback loginCallback = new LoginCallback() {

        /**
         * 等待登录执行的动作
         */
        @Override
        public void onLoginStart() {
            if (TPBaseActivity.ActivityState.DESTROY != LoginActivity.this.state) {
                showLoadingDialog();
            }
        }

        /**
         * 网络不可用时提示
         */
        @Override
        public void onNetworkUnavailable() {
            if (TPBaseActivity.ActivityState.DESTROY != LoginActivity.this.state) {
                ToastUtils.show(R.string.toast_network_unavailable, LoginActivity.this);
            }
        }

        /**
         * 登录成功后执行
         */
        @Override
        public void onLoginSuccess(String token) {
            if (TPBaseActivity.ActivityState.DESTROY != LoginActivity.this.state) {
                hideLoadingDialog();

                // Stores the auto-login preference before leaving for RemoteTabActivity.
                prefData.setAutoLogin(true);
                launchClass(LoginActivity.this.activity, RemoteTabActivity.class);
                ActivityNavigator.applyTransition(2, LoginActivity.this.activity);

            }
        }

        /**
         * 登录失败执行的动作
         * @param errorCode 存放的错误代码
         * @param msg 错误消息提示
         */
        @Override
        public void onLoginFailed(int errorCode, String msg) {
            if (TPBaseActivity.ActivityState.DESTROY != LoginActivity.this.state) {
                // After the dialog is hidden, the not-activated code shows the popup centred over
                // the root view, but only if the popup has been built. Any other code, or a
                // missing popup, falls back to the message ErrorCodes maps from the code.
                hideLoadingDialog();
                // -20602：账号未激活
                if (errorCode == -20602 && LoginActivity.this.notActivatedPopup != null) {
                    LoginActivity.this.notActivatedPopup.showAtLocation(LoginActivity.this.mRootView, Gravity.CENTER, 0, 0);
                } else {
                    ToastUtils.show(ErrorCodes.getMessage(errorCode, LoginActivity.this), LoginActivity.this);
                }

            }
        }
    };

    /**
     * 用户监视器，与 pswWatcher类似
     */
    private TextWatcher userWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Calling setText with the cleaned text re-enters this watcher. After one replace no
            // spaces remain, so the loop body runs at most once per call. For example, typing "a
            // b" becomes "ab" with the cursor at the end.
            String initValue = s.toString();
            while (initValue.contains(" ")) {
                initValue = initValue.replace(" ", "");
                mEditUser.setText(initValue);
                mEditUser.setSelection(initValue.length());
            }

            // Clearing the account also clears the password, which runs pswdWatcher and drops
            // pswdValid, so both flags end false.
            if (initValue.length() == 0) {
                userNotEmpty = false;
                mBtnLogin.setEnabled(false);
                mEditPswd.setText(""); //用户名为空时同时清空密码
                mViewUserDel.setVisibility(View.INVISIBLE); //隐藏用户名清除图标
            } else {
                userNotEmpty = true; //登陆用户不为空
                mViewUserDel.setVisibility(View.VISIBLE);
            }
            updateLoginButton(); //更新登陆按钮
        }
    };

    /**
     * 密码监视器，主要用于对密码的长度进行验证
     */
    private TextWatcher pswdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String initValue = s.toString();
            // Length is counted on the raw text, before any trim. For example, 5 characters keep
            // the button disabled but show the clear icon. 6 or 32 characters enable it if the
            // account is non-empty, and 33 disables it again.
            if (initValue.length() == 0) {
                pswdValid = false; //密码为空
                mViewPswdDel.setVisibility(View.INVISIBLE); //删除叉号
            } else if (initValue.length() > 5 && initValue.length() <= 32) {
                pswdValid = true; //密码长度为 6 到 32 个字符
                mViewPswdDel.setVisibility(View.VISIBLE);
            } else {
                pswdValid = false; //密码长度不符合要求，仍显示清除图标
                mViewPswdDel.setVisibility(View.VISIBLE);
            }
            updateLoginButton(); //更新登陆按钮
        }
    };


    /**
     * 密码忘记后，重置功能的关键
     */
    private void gotoResetPassword(){
        // Passes the trimmed account text to the reset screen under the EmailAddress extra.
        Intent intent = new Intent(this, ResetPasswordActivity2.class);
        intent.putExtra("EmailAddress", mEditUser.getText().toString().trim());
        launchIntent(this, intent);
        ActivityNavigator.applyTransition(2, this);
    }

    /**
     * 调转到注册页面
     */
    private void gotoRegister() {
        launchClass(this, RegisterActivity.class);
        ActivityNavigator.applyTransition(2, this);
    }

    /**
     * Local 跳转页面
     */
    private void gotoLocalDevice() {
        launchClass(activity, LocalDeviceActivity.class);
        ActivityNavigator.applyTransition(2, this);
    }

    private void doLogin() {
        // Trimming drops leading and trailing spaces. Any space left inside either value blocks
        // the request and shows the toast instead.
        String account = mEditUser.getText().toString().trim();
        String pswd = mEditPswd.getText().toString().trim();
        if (account == null || pswd == null || pswd.isEmpty() || account.isEmpty() || pswd.contains(" ") || account.contains(" ")) {
            // 账号或密码为空或含有空格时提示
            ToastUtils.show(R.string.toast_allowed_password, this);
        } else {
            this.loginPresenter.login(account, pswd);
        }
    }

    private void updateLoginButton() {
        // Non-short-circuit & on two booleans gives the same result as &&: the button is enabled
        // only when both flags are true.
        this.mBtnLogin.setEnabled(this.userNotEmpty & this.pswdValid);
    }


    private void setupPopupWindow() {
        // The popup layout is inflated without a parent and scaled with LayoutHelper like the main
        // layout. Both of its buttons report to onClick, which dismisses the popup first.
        ViewGroup contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.popup_not_activited, null);
        LayoutHelper.adjustLayout(this, contentView);
        Button resendButton = (Button) contentView.findViewById(R.id.btn_not_activited_resent);
        Button submitButton = (Button) contentView.findViewById(R.id.btn_not_activited_submit);
        resendButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        Resources res = getResources();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A screen-sized bitmap filled with black at alpha 179 of 255 (about 70 percent opacity)
        // is set as the popup background, behind the popup content.
        Bitmap modalBitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas cvsModal = new Canvas(modalBitmap);
        cvsModal.drawARGB(179, 0, 0, 0);
        // Passing true makes the popup focusable.
        this.notActivatedPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.notActivatedPopup.setTouchable(true);
        this.notActivatedPopup.setOutsideTouchable(true);
        this.notActivatedPopup.setBackgroundDrawable(new BitmapDrawable(res, modalBitmap));
    }


    /**
     * 动画显示
     */

    private void showLoginIconAnim() {
        // The view is made visible before the animation starts, and the alpha goes from fully
        // transparent to opaque over 1000 ms.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        this.mLoginIcon.setVisibility(View.VISIBLE);
        this.mLoginIcon.startAnimation(anim);
    }

    /**
     * 登录界面动画效果
     */
    private void showLoginViewsAnim() {
        // One AlphaAnimation instance is shared by all five views, so they fade in together.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        this.mLocalView.setVisibility(View.VISIBLE);
        this.mLocalView.startAnimation(anim);
        this.mLocalLayout.setVisibility(View.VISIBLE);
        this.mLocalLayout.startAnimation(anim);
        this.mOrLayout.setVisibility(View.VISIBLE);
        this.mOrLayout.startAnimation(anim);
        this.mLoginInputBg.setVisibility(View.VISIBLE);
        this.mLoginInputBg.startAnimation(anim);
        this.mLoginInputLayout.setVisibility(View.VISIBLE);
        this.mLoginInputLayout.startAnimation(anim);
    }

    /**
     * 显示及隐藏加载登录中。。。。
     */
    private void showLoadingDialog() { //创建 LoadingDialog 实例
        // The dialog is created once on first use and reused for later logins; only its message is
        // reset each time.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this, 1);
        }
        this.loadingDialog.setMessage(getString(R.string.dialog_Logging));
        this.loadingDialog.show();
    }

    private void hideLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login2);
    }


    /**
     * 注销注册成功事件的监听
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        // The key must match the simple class name used to register in onInitComplete, otherwise
        // the listener stays registered.
        EventCenter.getInstance().unregister("EVENT_REGISTER_SUCESS", getClass().getSimpleName());
    }

    /**
     * 初始化界面控件、输入监听及点击事件
     */
    @Override
    protected void initData() {
        super.initData();

        LayoutHelper.adjustLayout(this, this.mRootView);

        this.mLoginIcon.getViewTreeObserver().addOnGlobalLayoutListener(this);

        BitmapUtils.blurBitmap(this, this.mRootView, this.mLoginInputBg);
        BitmapUtils.blurBitmap(this, this.mRootView, this.mLocalView, 20);

        // The watchers are attached before the saved account and password are written, so those
        // writes run the watchers and set the clear icons and the button state.
        this.mEditUser.addTextChangedListener(this.userWatcher);
        this.mEditPswd.addTextChangedListener(this.pswdWatcher);

        // prefData is assigned in initViews, so this method relies on initViews having run first.
        this.mEditUser.setText(this.prefData.getAccount());
        this.mEditPswd.setText(this.prefData.getPassword());
        this.mEditUser.setSelection(this.mEditUser.getEditableText().length());
        this.mEditPswd.setSelection(this.mEditPswd.getEditableText().length());

        this.mBtnLogin.isFocused();
        this.mBtnLogin.setOnClickListener(this);
        this.mViewUserDel.setOnClickListener(this);
        this.mViewPswdDel.setOnClickListener(this);
        this.mTextForgetPass.setOnClickListener(this);
        this.mTextNewUser.setOnClickListener(this);
        this.mLocalLayout.setOnClickListener(this);

        // Building the popup here means notActivatedPopup is non-null for any login result
        // delivered after initData.
        setupPopupWindow();
    }

    /**
     * 初始化应用、偏好设置及登录逻辑
     */
    @Override
    protected void initViews() {
        super.initViews();
        // Sets up the fields that initData and onResume depend on: the application, local
        // preferences, the presenter with its callback, and the content resolver.
        this.app = (TpCameraApplication) getApplication();
        this.prefData = TpCameraApplication.getLocalPref();
        this.loginPresenter = new LoginPresenter(this, this);
        this.loginPresenter.setCallback(this.loginCallback);

        this.contentResolver = TpCameraApplication.getResolver();

        ActivityStack.getInstance().addActivity(this);

        @SuppressWarnings("ResourceType") ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Logs the ids of up to 10 running tasks for debugging; nothing else reads them.
        for (ActivityManager.RunningTaskInfo info : activityManager.getRunningTasks(10)) {
            Logger.debug("LoginActivity", info.id + "");
        }
    }

    /**
     * 监听注册成功事件，收到后在 onResume 中自动登录
     */
    @Override
    public void onInitComplete() {
        super.onInitComplete();
        // Registered under the simple class name, the same key that releaseResources unregisters.
        // The listener only sets autoLogin, so the login happens on the next onResume rather than
        // inside the event.
        EventCenter.getInstance().register("EVENT_REGISTER_SUCESS", getClass().getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                autoLogin = true;
                return super.onEvent(event);
            }
        });
    }

    /**
     * 实现 View.onclickListener 对控件监听实现
     */
    @Override
    public void onClick(View v) {
        // Any click, including either popup button, first dismisses the not-activated popup. The
        // submit button has no case below, so dismissing is all it does.
        if (this.notActivatedPopup != null && this.notActivatedPopup.isShowing()) {
            this.notActivatedPopup.dismiss();
        }
        switch (v.getId()) {
            case R.id.iv_login_image_user_clear:
                // Setting empty text runs the matching watcher; clearing the account this way also
                // clears the password.
                this.mEditUser.setText("");
                break;
            case R.id.iv_login_image_pswd_clear:
                this.mEditPswd.setText("");
                break;
            case R.id.btn_login_button:
                // ClickGuard.isFastClick filters rapid repeat taps on the buttons that start a
                // request or open a screen; the two clear icons are not filtered.
                if (!ClickGuard.isFastClick()) {
                    doLogin();
                    break;
                }
                break;
            case R.id.tv_forget_pass:
                if (!ClickGuard.isFastClick()) {
                    gotoResetPassword();
                    break;
                }
                break;
            case R.id.tv_new_user:
                if (!ClickGuard.isFastClick()) {
                    gotoRegister();
                    break;
                }
                break;
            case R.id.rl_login_local:
                if (!ClickGuard.isFastClick()) {
                    gotoLocalDevice();
                    break;
                }
                break;
            case R.id.btn_not_activited_resent:
                if (!ClickGuard.isFastClick()) {
                    // The resend button opens ResetEmailActivity with the trimmed account as the
                    // EmailAddress extra.
                    Intent intent = new Intent(this, ResetEmailActivity.class);
                    intent.putExtra("EmailAddress", this.mEditUser.getText().toString().trim());
                    launchIntent(this, intent);
                    ActivityNavigator.applyTransition(2, this);
                    break;
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the exit timer stops its pending task from running after destruction.
        this.activity = null;
        if (this.exitTimer != null) {
            this.exitTimer.cancel();
            this.exitTimer = null;
        }
        if (this.loginPresenter != null) {
            this.loginPresenter.release();
        }
    }


    @Override
    public void onGlobalLayout() {
        // The work is posted so that it runs after the current layout pass. Removing the listener
        // inside the runnable stops later layout passes from replaying the animations.
        this.mLoginIcon.post(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                LoginActivity.this.showLoginIconAnim();
                LoginActivity.this.showLoginViewsAnim();
                // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older versions
                // only have the deprecated removeGlobalOnLayoutListener.
                if (SystemUtil.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
                    //Android 4.1及以上版本
                    LoginActivity.this.mLoginIcon.getViewTreeObserver().removeOnGlobalLayoutListener(LoginActivity.this);
                } else {
                    //Android 4.1之前的版本
                    LoginActivity.this.mLoginIcon.getViewTreeObserver().removeGlobalOnLayoutListener(LoginActivity.this);
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the loading dialog is showing, back is swallowed and does nothing. Otherwise a
        // second press within 2000 ms exits the process. For example, presses at 0 and 1.5 s exit;
        // presses at 0 and 2.5 s show the toast twice.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.loadingDialog == null || (this.loadingDialog != null && !this.loadingDialog.isShowing())) {
                //请求按两次退出
                if (!exiting) {
                    exiting = true;
                    // Each first press replaces exitTimer, cancelling any earlier timer before the
                    // new reset task is scheduled.
                    if (this.exitTimer != null) {
                        this.exitTimer.cancel();
                    }
                    this.exitTimer = new Timer();
                    TimerTask timerTask =
                            new TimerTask() {
                                @Override
                                public void run() {
                                    LoginActivity.exiting = false;
                                }
                            };
                    ToastUtils.show(R.string.login_press_again_exit, this.activity);
                    this.exitTimer.schedule(timerTask, 2000);
                } else {
                    finish();
                    // System.exit ends the whole process after this activity finishes, not only
                    // this screen.
                    System.exit(0);
                }
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String account;
        // The shown account comes from getEmail or getAccount, depending on this check on
        // getAccount.
        if (cn.finalteam.toolsfinal.StringUtils.isEmpty(this.app.getAccount())) {
            account = this.app.getEmail();
        } else {
            account = this.app.getAccount();
        }
        // The fields are refilled from the application's values on every resume, replacing
        // whatever text they held, including what initData restored from prefData.
        this.mEditUser.setText(account);
        this.mEditPswd.setText(this.app.getPassword());
        this.mEditUser.setSelection(this.mEditUser.getEditableText().length());
        this.mEditPswd.setSelection(this.mEditPswd.getEditableText().length());

        //读取唤醒配置及调试开关
        if (this.contentResolver != null) {
            try {
                // Only the first row of the wake table is read. Its name column holds JSON that
                // fastjson parses into WakeMessageBean.
                this.wakeCursor = this.contentResolver.query(DbTables.WakeTable.CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
                if (this.wakeCursor != null && this.wakeCursor.getCount() > 0) {
                    this.wakeCursor.moveToFirst();
                    WakeMessageBean messageBean = JSON.parseObject(new StringBuffer(this.wakeCursor.getString(this.wakeCursor.getColumnIndex("name"))).toString(), WakeMessageBean.class);
                    if (messageBean != null) {
                        LocalPrefDataBeen localPrefData = new LocalPrefDataBeen(this);
                        // Compares the stored environment flag with whether the message says
                        // "beta" before the flag is overwritten below. If they disagree, the
                        // account id is cleared. For example, stored beta (true) with env
                        // "product" gives true == false, so the id is cleared. Moving setAppEnv
                        // above this line would make the two always agree.
                        boolean sameEnv = localPrefData.isAppEnv() == messageBean.getEnv().equals("beta");
                        if (!sameEnv) {
                            ((TpCameraApplication) getApplication()).setToken("");
                            Logger.debug("TEST", "清除token");
                        }
                        if (messageBean.getEnv().equals("beta")) {
                            localPrefData.setAppEnv(true);
                        } else if (messageBean.getEnv().equals("product")) {
                            localPrefData.setAppEnv(false);
                        }
                        // This code only switches play modes off, never back on. For example, a
                        // playMode of "p2p,local" disables relay and predict and leaves p2p and
                        // local as they were.
                        if (!messageBean.getPlayMode().contains("p2p")) {
                            DebugConfig.p2pEnabled = false;
                        }
                        if (!messageBean.getPlayMode().contains("rly")) {
                            DebugConfig.relayEnabled = false;
                        }
                        if (!messageBean.getPlayMode().contains("local")) {
                            DebugConfig.localEnabled = false;
                        }
                        if (!messageBean.getPlayMode().contains("predict")) {
                            DebugConfig.predictEnabled = false;
                        }
                    }
                    //调试模式
                    this.debugCursor = this.contentResolver.query(DbTables.DebugTable.CONTENT_URI, new String[]{"_id", "isDebug"}, null, null, null);
                    if (this.debugCursor != null && this.debugCursor.getCount() > 0) {
                        this.debugCursor.moveToFirst();
                        int isDebug = this.debugCursor.getInt(this.debugCursor.getColumnIndex("isDebug"));
                        Logger.setDebugEnabled(isDebug == 1);
                        AppConfig.debug = isDebug == 1;
                    }
                }
            } catch (Exception e) {
                // Any failure in the queries or the JSON parsing is only logged, and the rest of
                // onResume, including auto-login, still runs.
                Logger.debug("TEST", "e:" + e.toString());
            } finally {
                try {
                    // Each cursor is closed and nulled only if it was opened and is still open, so
                    // the next onResume starts from null.
                    if (!(this.wakeCursor == null || this.wakeCursor.isClosed())) {
                        this.wakeCursor.close();
                        this.wakeCursor = null;
                    }
                    if (!(this.debugCursor == null || this.debugCursor.isClosed())) {
                        this.debugCursor.close();
                        this.debugCursor = null;
                    }
                } catch (Exception ex) {
                    Logger.debug("TEST", "e2:" + ex.toString());
                }
            }
        }
        new LocalPrefDataBeen(this).isAppEnv();

        //当注册成功后，自动登录
        if (this.autoLogin) {
            // The flag is cleared before the login call so a later resume does not repeat it. The
            // login uses the account chosen at the top of this method and the application's
            // password.
            this.autoLogin = false;
            this.loginPresenter.login(account, this.app.getPassword());
        }
    }



    //覆写stop 方法
    @Override
    protected void onStop() {
        super.onStop();
        if (this.clearOnStop) {
            this.clearOnStop = false;
            this.mEditUser.setText("");
            this.mEditPswd.setText("");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An unhandled touch hides the soft keyboard, and the event is always reported as
        // consumed.
        if (!super.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_DOWN) {
            SystemUtil.hideSoftInput(this, this.mEditUser.isFocused() || this.mEditPswd.isFocused());
        }
        return true;
    }
}
