/*
 * Renames the application's current camera. initViews loads that camera and finishes at once if
 * there is none. initData puts the camera's name in the edit box and attaches a watcher that
 * enables Done only while the trimmed text is non-empty. Done validates the trimmed name, shows a
 * loading dialog and sends the rename request. On success it sends the device list and camera info
 * events, renames the local camera, passes it to updateCameraInfo and closes. Touching the scroll
 * view, or leaving through the back button, hides the soft keyboard.
 */
package com.jaltatia.tpcamera.activity;

import network.ApiResponse;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.common.CameraNameValidator;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.base.BaseActivity;
import com.jaltatia.tpcamera.activity.base.TPBaseActivity;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.utils.ActivityNavigator;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.dialog.LoadingDialog;
import com.jaltatia.widget.toast.ToastUtils;
import com.jaltatia.widget.springbackScrollview.SpringbackScrollview;

public class ModifyCameraNameActivity extends BaseActivity implements
    View.OnClickListener, View.OnTouchListener {

    @BindView(R.id.modifyname_layout_root)
    ViewGroup mRootView;

    @BindView(R.id.editText_modify_cam_name)
    EditText mModifyCamName;

    @BindView(R.id.iv_modifyname_back)
    ImageButton mBtnBack;

    @BindView(R.id.tv_title)
    TextView mTitleTextView;

    @BindView(R.id.tv_next)
    TextView mBtnDone;

    @BindView(R.id.scrollView)
    SpringbackScrollview mScrollview;

    /**
     * Same object as this; the success callback uses it to finish the screen.
     */
    private Activity mActivity;
    private TpCameraApplication mApplication;

    private String mCameraName;
    private CameraBeen mCamera;
    /**
     * Holds the trimmed name from the last Done tap, so onSuccess stores the name that was
     * actually sent.
     */
    private String mNewName;

    /**
     * Only afterTextChanged acts. A value of "  " trims to length 0 and disables Done, while "
     * Cam1 " trims to "Cam1" and enables it.
     */
    private TextWatcher mNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() > 0) {
                mBtnDone.setEnabled(true);

            } else {
                mBtnDone.setEnabled(false);
            }
        }
    };

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_modifycameraname);
    }

    @Override
    protected void initData() {
        super.initData();

        LayoutHelper.adjustLayout(this, mRootView);
        LayoutHelper.adjustLayout(this, mTitleTextView);

        mModifyCamName.setText(mCameraName);
        // Moves the cursor after the last character; for example, an 8-character name puts the
        // selection at 8.
        mModifyCamName.setSelection(mModifyCamName.getText().length());
        // The watcher is added after setText, so the initial name does not trigger it, and Done
        // keeps its layout-defined enabled state until the first edit.
        mModifyCamName.addTextChangedListener(mNameWatcher);

        mBtnBack.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mActivity = this;
        mApplication = (TpCameraApplication) getApplication();
        mCamera = mApplication.getCurrentCamera();
        // mCameraName stays null when there is no camera; finish only schedules the close.
        if (mCamera != null) {
            mCameraName = mCamera.getName();
        } else {
            finish();
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        mScrollview.setOnTouchListener(this);
    }

    public void submitNewName() {

        mNewName = mModifyCamName.getText().toString().trim();
        // Result 4001 does nothing, and 4002 shows the allowed-name toast. Every other result
        // sends the request.
        switch (CameraNameValidator.validateName(mNewName)) {
            case 4001:
                break;
            case 4002:
                ToastUtils.showLong(R.string.modify_cam_allowed_cameraname, this);
                break;

            default:
                // Declared final so both callbacks can close it, and each callback dismisses it
                // before anything else.
                final LoadingDialog dialog = new LoadingDialog(this, 1);
                dialog.setLoadingText(getString(R.string.dialog_modifying_device_name));
                dialog.show();
                AccountApi.renameDevice(AppConfig.cloudUrl, mApplication.getToken(),
                    mNewName, mCamera.getDeviceId(), new ApiCallback() {

                        @Override
                        public void onFailure(int errorCode, String result) {
                            if (TPBaseActivity.ActivityState.DESTROY != state) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The switch has only a default branch. An expired login forces
                                // logout, and every other error shows the rename-failed toast,
                                // leaving the screen open for another try.
                                switch (errorCode) {
                                    default:
                                        if (ErrorCodes.isLoginExpired(errorCode)) {
                                            forceLogout();
                                        } else {
                                            ToastUtils.showLong(R.string.modify_cam_camera_name_fail,
                                                ModifyCameraNameActivity.this);
                                        }
                                        break;
                                }
                            }
                        }

                        @Override
                        public void onSuccess(ApiResponse response, String result) {
                            if (TPBaseActivity.ActivityState.DESTROY != state) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // The events go out first; then the shared camera object gets
                                // mNewName and is handed back to the application.
                                EventCenter.notifyDeviceListChanged();
                                EventCenter.notifyCameraInfoChanged();
                                mCamera.setName(mNewName);
                                mApplication.updateCameraInfo(mCamera);
                                mActivity.finish();
                                ActivityNavigator.applyTransition(1,
                                    ModifyCameraNameActivity.this);
                            }
                        }
                    }, this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityNavigator.applyTransition(1, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                submitNewName();
                break;

            case R.id.iv_modifyname_back:
                // Hides the keyboard only if the edit box has focus, and does so before finish.
                SystemUtil.hideSoftInput(activity, mModifyCamName.isFocused());
                finish();
                ActivityNavigator.applyTransition(1, this);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN hides the keyboard. The method returns false, so the scroll view still
        // gets the touch and scrolls as usual.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SystemUtil.hideSoftInput(activity, mModifyCamName.isFocused());
                break;
            default:
                break;
        }
        return false;
    }

}
