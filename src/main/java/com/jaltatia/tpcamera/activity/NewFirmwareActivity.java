/*
 * Shows the current and latest firmware versions of the application's current camera and lets the
 * user ask the cloud to upgrade it. The back button closes the screen. The update button opens a
 * full-screen chooser popup whose "update" button goes to requestFirmwareUpgrade. That method
 * sends the camera's server URL, the session token, the device id and the firmware URL to CloudApi
 * and closes the screen on success. initViews must run before initData, because initData reads app
 * and hostActivity; initData builds the loading dialog and the popup that the click handlers
 * depend on. API callbacks skip all UI work once the activity state is DESTROY.
 */
package com.jaltatia.tpcamera.activity;

import network.ApiResponse;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.common.ClickGuard;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.api.CloudApi;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.toast.ToastUtils;

public class NewFirmwareActivity extends BaseActivity {
    /**
     * Set to this in initViews. Used as the Context for the loading dialog and toasts, and
     * finished after a successful upgrade request.
     */
    private Activity hostActivity;
    /**
     * Application instance set in initViews. It supplies the current camera and the session token.
     */
    private TpCameraApplication app;
    /**
     * Built in initData. It is shown for the upgrade request and dismissed on every outcome,
     * including the branch where no camera is selected.
     */
    private LoadingDialog loadingDialog;
    /**
     * Null until initUpdatePopup runs at the end of initData, so every user checks for null first.
     */
    private PopupWindow popupWindow;

    private Button updateButton;
    private Button laterButton;
    @BindView(R.id.iv_afirmware_back)
    ImageButton mBtnBack;
    @BindView(R.id.btn_update_firmware)
    Button mBtnUpdate;

    @BindView(R.id.newfirmware_layout_root)
    ViewGroup mRootView;

    @BindView(R.id.new_firmware_upgrade)
    TextView mUpgradeTextView;
    @BindView(R.id.new_firmware_online)
    TextView mOnlineTextView;
    @BindView(R.id.new_firmware_cur_version)
    TextView mCurvView;
    @BindView(R.id.new_firmware_lst_version)
    TextView mLstvView;

    /**
     * Shared by the back button and the main update button, which are told apart by view id. Back
     * finishes with transition 1, the same transition used by onBackPressed and after a successful
     * request.
     */
    private View.OnClickListener backOrUpdateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_afirmware_back:
                    finish();
                    ActivityNavigator.applyTransition(1, NewFirmwareActivity.this);
                    return;
                case R.id.btn_update_firmware:
                    // If the popup has not been built yet, this case falls through to default and
                    // the tap does nothing.
                    if (popupWindow != null) {
                        // The chooser is centred over the root layout. Nothing shows until
                        // initData has built the popup.
                        popupWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                        return;
                    }
                default:
                    return;
            }
        }
    };

    private View.OnClickListener startUpdateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps that ClickGuard reports as too fast are ignored, so a quick double tap does not
            // send a second request.
            if (!(ClickGuard.isFastClick())) {
                requestFirmwareUpgrade();
            }
        }
    };

    /**
     * Listener for the chooser's "later" button, which closes the popup without sending a request.
     */
    private View.OnClickListener dismissPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Inflates the chooser, scales it with LayoutHelper, wires its update and later buttons, and
     * gives it a translucent full-screen backdrop. It then sets the two version labels again from
     * the current camera, using the same text initData has just written.
     */
    private void initUpdatePopup() {
        ViewGroup popupView = (ViewGroup) getLayoutInflater().inflate(R.layout.popup_update_chooser, null);
        LayoutHelper.adjustLayout(this, popupView);
        updateButton = (Button) popupView.findViewById(R.id.btn_update);
        laterButton = (Button) popupView.findViewById(R.id.btn_later);

        updateButton.setOnClickListener(startUpdateClickListener);
        laterButton.setOnClickListener(dismissPopupClickListener);

        Resources resources = getResources();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Full-screen translucent black backdrop behind the popup
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bitmap);
        // Alpha 179 of 255 makes the black roughly 70% opaque.
        cv.drawARGB(179, 0, 0, 0);
        // Passing true makes the popup focusable, so it takes input while shown.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));

        CameraBeen been = app.getCurrentCamera();

        String curVersion=been.getCurVersion();

        mCurvView.setText(getString(R.string.firmware_update_new_version_current) + " "+ curVersion);
        String lstVersion=been.getLstVersion();
        mLstvView.setText(getString(R.string.firmware_update_new_version_latest) + " "+lstVersion);
    }

    /**
     * Closes the popup and shows the loading dialog. With no current camera it dismisses the
     * dialog at once and toasts a failure. Otherwise it asks CloudApi to start the upgrade and
     * settles the dialog in the callbacks.
     */
    private void requestFirmwareUpgrade() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        CameraBeen been = app.getCurrentCamera();

        if (been == null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtils.showToast(R.string.firmware_update_new_fail, hostActivity);
        } else {
            // The camera's MAC is handed to EventCenter before the request is sent, ahead of the
            // notifyDeviceUpgrading call in onSuccess.
            EventCenter.setDeviceMac(app.getCurrentCamera().getMac());
            CloudApi.upgradeFirmware(been.getAppServerUrl(),
                    app.getToken(),
                    been.getDeviceId(),
                    been.getFwr_url(), new ApiCallback() {
                        @Override
                        public void onSuccess(ApiResponse response, String str) {
                            // A callback may arrive after the activity is destroyed; this check
                            // then skips the dialog, EventCenter and navigation work.
                            if (TPBaseActivity.ActivityState.DESTROY != state) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                // The order is fixed: EventCenter is told the device is upgrading,
                                // then the session is reset, then the screen closes.
                                EventCenter.notifyDeviceUpgrading();
                                EventCenter.resetSession();
                                hostActivity.finish();
                                ActivityNavigator.applyTransition(1, NewFirmwareActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String str) {
                            if (TPBaseActivity.ActivityState.DESTROY != state) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                // A failure whose code ErrorCodes counts as success reloads the
                                // screen through initAll instead of showing the failure toast.
                                if (ErrorCodes.isSuccess(errorCode)) {
                                    initAll();
                                } else {
                                    ToastUtils.showToast(R.string.firmware_update_new_fail, hostActivity);
                                }
                            }
                        }
                    }, this);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_new_firmware);

    }

    @Override
    protected void initData() {
        super.initData();

        LayoutHelper.adjustLayout(this, mRootView);

        // The help strings are parsed as HTML, so markup in the resources is rendered rather than
        // shown as plain text.
        mUpgradeTextView.setText(Html.fromHtml(getString(R.string.firmware_update_new_help_info5)));
        mOnlineTextView.setText(Html.fromHtml(getString(R.string.firmware_update_new_help_info6)));
        CameraBeen been = app.getCurrentCamera();

        mCurvView.setText(getString(R.string.firmware_update_new_version_current) + " "+ been.getCurVersion());
        mLstvView.setText(getString(R.string.firmware_update_new_version_latest) + " "+been.getLstVersion());
        // The dialog is created here. Until then, requestFirmwareUpgrade's null checks skip showing and
        // dismissing it.
        loadingDialog = new LoadingDialog(hostActivity, 1);
        loadingDialog.setMessage(getString(R.string.common_loading_long));
        mBtnBack.setOnClickListener(backOrUpdateClickListener);
        mBtnUpdate.setOnClickListener(backOrUpdateClickListener);

        initUpdatePopup();
    }

    @Override
    protected void initViews() {
        super.initViews();
        hostActivity = this;
        app = (TpCameraApplication) getApplication();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityNavigator.applyTransition(1, this);
    }
}
