/*
 * Runs the account screen: it shows the signed-in user's name and email, and has rows that open
 * the password, local device, feedback and about screens, the app store, a version check, and a
 * logout button. initViews gets the application and builds the VersionPresenter with its listener.
 * initData then fills and wires the views, and it reads mApplication, so initViews must already
 * have run. onInitComplete registers for SKYLIGHT_VERSION_UPDATE, and releaseResources removes it.
 * The state of the update row lives in two views: the progress bar marks a check in flight and the
 * "new" label marks a known update.
 */
package com.jaltatia.tpcamera.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.ClickGuard;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.business.app.version.VersionPresenter;
import com.jaltatia.tpcamera.business.app.version.VersionListener;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.event.Event;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.event.EventListener;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.model.db.AppVersionBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.AppStoreHelper;
import com.jaltatia.tpcamera.utils.BitmapUtils;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.toast.ToastUtils;

public class MeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initViews; initData and logoutFromCloud read it without a null check.
     */
    private TpCameraApplication mApplication;
    /**
     * Created in initViews. onResume calls it without a null check, while onDestroy checks for
     * null first.
     */
    private VersionPresenter mVersionChecker;

    /**
     * Logs the user out: it sends the cloud logout request, broadcasts EXITTAB, then clears the
     * local session through logout(true).
     */
    private void logoutFromCloud() {
        AccountApi.logout(AppConfig.cloudUrl, mApplication.getAccount(), mApplication.getToken(), null, this);
        sendExitTabBroadcast();
        logout(true);
    }

    @BindView(R.id.ll_me_root)
    ViewGroup mRootView;
    @BindView(R.id.button_back)
    ImageButton mBackButton;
    @BindView(R.id.titleTextView)
    TextView mTitleTextView;
    @BindView(R.id.stepTip)
    TextView mSelectTextView;
    @BindView(R.id.ll_account)
    LinearLayout mAccountLayout;
    @BindView(R.id.tv_account)
    TextView mAccountTextView;
    @BindView(R.id.tv_email)
    TextView mEmailTextView;
    @BindView(R.id.ll_modify_pswd)
    LinearLayout mModifyPwsdLayout;
    @BindView(R.id.ll_local_device)
    LinearLayout mLocalDeviceLayout;
    @BindView(R.id.ll_feedback)
    LinearLayout mFeedBackLayout;
    @BindView(R.id.ll_rateus)
    LinearLayout mRateUsLayout;
    @BindView(R.id.ll_update)
    RelativeLayout mUpdateLayout;
    @BindView(R.id.textView_new)
    TextView mHasNewAppVersion;
    @BindView(R.id.local_settings_chackUpdate_progressBar)
    ProgressBar mProgressCheckUpdate;
    @BindView(R.id.ll_about)
    LinearLayout mAboutLayout;
    @BindView(R.id.remote_button_logout)
    Button mButtonLogout;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_me);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // The key pair must match the register call in onInitComplete exactly, class simple name
        // included, or the listener stays registered after this screen is released.
        EventCenter.getInstance().unregister("SKYLIGHT_VERSION_UPDATE", this.getClass().getSimpleName());
    }

    @Override
    protected void initData() {
        super.initData();

        LayoutHelper.adjustLayout(this, mRootView);
        LayoutHelper.adjustLayout(this, mTitleTextView);
        BitmapUtils.blurBitmap(this, mRootView, mAccountLayout);

        mTitleTextView.setText(getString(R.string.me_title));
        mTitleTextView.setTextColor(getResources().getColor(R.color.white));
        // The shared title bar's stepTip view has no use on this screen, so it is removed from
        // layout rather than left blank.
        mSelectTextView.setVisibility(View.GONE);

        mAccountTextView.setText(mApplication.getUsername());
        mEmailTextView.setText(mApplication.getEmail());

        mBackButton.setOnClickListener(this);
        mModifyPwsdLayout.setOnClickListener(this);
        mLocalDeviceLayout.setOnClickListener(this);
        mFeedBackLayout.setOnClickListener(this);
        mRateUsLayout.setOnClickListener(this);
        mUpdateLayout.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
        mButtonLogout.setOnClickListener(this);
    }

    /**
     * 发送EXITTAB广播
     */
    public void sendExitTabBroadcast() {

        Intent intent = new Intent();
        intent.setAction("EXITTAB");
        sendBroadcast(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mApplication = (TpCameraApplication) getApplication();
        mVersionChecker = new VersionPresenter(this, this);
        // Every callback first compares state with DESTROY, so views and toasts are only touched
        // while the activity is alive.
        mVersionChecker.setListener(new VersionListener() {
            @Override
            public void onVersionError(int errorCode, String result) {
                if (TPBaseActivity.ActivityState.DESTROY != state) {
                    // An expired login goes straight to forceLogout and leaves the progress bar
                    // alone. Any other error hides the spinner so the update row can be tapped
                    // again, then shows a failure toast.
                    if (ErrorCodes.isLoginExpired(errorCode)) {
                        forceLogout();
                    } else {
                        mProgressCheckUpdate.setVisibility(View.GONE);
                        ToastUtils.showShort(R.string.me_check_version_fail, MeActivity.this);
                    }
                }
            }

            @Override
            public void onNoUpdate(String result) {
                if (TPBaseActivity.ActivityState.DESTROY != state) {
                    mProgressCheckUpdate.setVisibility(View.GONE);
                    ToastUtils.showShort(R.string.me_latest_version, MeActivity.this);
                }
            }

            @Override
            public void onNewVersion(AppVersionBeen appVersionBeen) {
                if (TPBaseActivity.ActivityState.DESTROY != state) {
                }
            }
        });
    }

    @Override
    public void onInitComplete() {
        super.onInitComplete();

        // When the event fires, the "new" label is shown and the presenter's handleNewVersion
        // runs. The method returns whatever the base EventListener.onEvent returns.
        EventCenter.getInstance().register("SKYLIGHT_VERSION_UPDATE", this.getClass().getSimpleName(), new EventListener() {
            @Override
            public Boolean onEvent(Event event) {
                mHasNewAppVersion.setVisibility(View.VISIBLE);
                mVersionChecker.handleNewVersion();
                return super.onEvent(event);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // Every finish in this file passes 1 to applyTransition, and every launch of another
        // screen passes 2.
        ActivityNavigator.applyTransition(1, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_back:
                // A tap for which ClickGuard.isFastDoubleClick returns true is ignored, so a quick
                // double tap cannot run finish twice.
                if (!ClickGuard.isFastDoubleClick()) {
                    finish();
                    ActivityNavigator.applyTransition(1, this);
                }
                break;
            case R.id.ll_modify_pswd:
                launchClass(this, ModifyPasswordActivity.class);
                ActivityNavigator.applyTransition(2, this);
                break;
            case R.id.ll_local_device:
                launchClass(this, LocalDeviceActivity.class);
                ActivityNavigator.applyTransition(2, this);
                break;
            case R.id.ll_feedback:
                launchClass(this, FeedbackActivity.class);
                ActivityNavigator.applyTransition(2, this);
                break;
            case R.id.ll_rateus:
                AppStoreHelper.openAppStore(this);
                break;
            case R.id.ll_update:
                // Checks run in this order. Without network, only a toast shows. If the spinner is
                // visible, a check is already running and the tap is dropped. If the "new" label
                // is visible, the store opens instead of a new check. Otherwise the spinner is
                // shown and checkVersion starts, and the spinner stays up until a listener
                // callback from initViews hides it.
                if (SystemUtil.isNetworkAvailable()) {
                    if (mProgressCheckUpdate.isShown()) {
                        break;
                    }
                    if (mHasNewAppVersion.isShown()) {
                        AppStoreHelper.openAppStore(this);
                        break;
                    }
                    mProgressCheckUpdate.setVisibility(View.VISIBLE);
                    mVersionChecker.checkVersion();
                } else {
                    ToastUtils.showShort(R.string.toast_network_unavailable, this);
                }
                break;
            case R.id.ll_about:
                launchClass(this, AboutActivity.class);
                ActivityNavigator.applyTransition(2, this);
                break;
            case R.id.remote_button_logout:
                if (!ClickGuard.isFastDoubleClick()) {
                    // The positive button runs ClickGuard again, then stops the application's
                    // manager before logoutFromCloud sends the request, broadcasts EXITTAB and
                    // clears the session.
                    new LoadingDialog(this, 4)
                            .setTitle(R.string.action_logout)
                            .setMessage(R.string.dialog_logout_msg)
                            .setPositiveButton(R.string.action_logout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!ClickGuard.isFastDoubleClick()) {
                                        ((TpCameraApplication) getApplication()).stopManager();
                                        logoutFromCloud();
                                    }
                                }
                            }).setNegativeButton(R.string.common_cancel, null).show();
                }
                break;
            default:
                break;

        }

    }

    @Override
    public void onDestroy() {
        // The null check covers the case where initViews never ran.
        if (null != mVersionChecker) {
            mVersionChecker.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the label follows the presenter's current
        // hasNewVersion result, including a result from a check that finished while another screen
        // was open.
        if (mVersionChecker.hasNewVersion()) {
            mHasNewAppVersion.setVisibility(View.VISIBLE);
        } else {
            mHasNewAppVersion.setVisibility(View.GONE);
        }
    }
}
