/*
 * Lets the user rename a newly bound camera and, when the camera supports it, set its time zone,
 * then reports both outcomes together. Pressing submit starts the time-zone request and the rename
 * chain side by side. The rename chain fetches the device list to find this camera's server URLs
 * and ID, fetches device info again when the camera is in another region, then sends the name.
 * Each finished step writes renameStatus or timeZoneStatus (1 success, 2 failure) and posts
 * message 1231, which resultHandler turns into a toast and a listener call. prepareActivity must
 * run before any click.
 */
package com.jaltatia.tpcamera.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.common.CameraNameValidator;
import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.LoginActivity;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.business.device.ApiCallbacks;
import com.jaltatia.tpcamera.business.device.timezone.TimeZoneBusiness;
import com.jaltatia.tpcamera.business.cloud.DeviceInfoParser;
import com.jaltatia.tpcamera.business.account.DeviceListRequest;
import com.jaltatia.tpcamera.business.error.ErrorCodes;
import com.jaltatia.tpcamera.config.AppConfig;
import com.jaltatia.tpcamera.api.AccountApi;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.model.TimeZoneInfoBeen;
import com.jaltatia.tpcamera.model.db.DaoImp;
import com.jaltatia.tpcamera.model.db.DeviceBasicBeen;
import com.jaltatia.tpcamera.model.function.DateTimeOperateBeen;
import com.jaltatia.tpcamera.utils.SystemUtil;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;
import com.jaltatia.widget.toast.ToastUtils;
import network.ApiResponse;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Registers itself as a text watcher on the name field in prepareActivity; only afterTextChanged
 * does any work.
 */
public class BindRenameCameraFragment extends TPBaseFragment implements TextWatcher {
    @BindView(R.id.rL_rename_camera_content)        ViewGroup mContentLayout;
    @BindView(R.id.et_camera_name)                  EditText mRenameEditText;
    @BindView(R.id.rly_search_result_loading)       RelativeLayout mRlyLoading;
    @BindView(R.id.btn_rename_camera_submit)        Button mSubmitButton;
    @BindView(R.id.changetzTv)                      TextView mChangeTimezone;
    @BindView(R.id.rL_change_timezone)              RelativeLayout mRlyChangeTimeZone;

    private SearchCameraActivity activity;
    private CameraBeen camera;
    private TimeZoneBusiness timeZoneModifier;
    private RenameResultListener renameListener;
    private TimeZoneSelectListener timeZoneListener;
    private Handler resultHandler;
    /**
     * 0 until the rename chain ends, then 1 for success or 2 for failure; written only while
     * renameListener is set.
     */
    private int renameStatus;
    /**
     * 0 until the time-zone step ends; set straight to 1 on submit when the camera has no
     * time-zone support.
     */
    private int timeZoneStatus;
    /**
     * Position in timeZoneList sent on submit; 8888 makes submit send the device's own default
     * zone instead.
     */
    private int timeZoneIndex;
    private DateTimeOperateBeen timeZoneOperation;
    /**
     * Read once from TimeZoneBusiness in prepareActivity; only when true is the picker row shown
     * and showTimeZone honoured.
     */
    private boolean timeZoneSupported;

    private final int modeRename = 1;
    private final int modeTimeZone = 2;

    /**
     * Filled in prepareActivity only when time zones are supported, so it stays empty otherwise.
     */
    private ArrayList<TimeZoneInfoBeen> timeZoneList = new ArrayList<>();

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.changetzTv:
                    if(timeZoneListener != null) {
                        // Hands the currently chosen index to the listener; the label itself
                        // changes only through showTimeZone.
                        timeZoneListener.showTimeZone(timeZoneIndex);
                    }
                    break;
                case R.id.btn_rename_camera_submit:
                    if (mRenameEditText.getText() != null && camera != null) {
                        // The time-zone request is asynchronous, so it runs alongside the rename
                        // chain started by fetchDeviceInfo below, and neither waits for the other.
                        if (timeZoneSupported) {   //change time zone first
                            if(timeZoneIndex != 8888) {
                                String area = timeZoneList.get(timeZoneIndex).getArea();
                                String tz = timeZoneList.get(timeZoneIndex).getGmt();
                                // The source string is "Android" followed by the SDK version that
                                // SystemUtil reports.
                                String source = "Android"+ SystemUtil.getSdkVersion();
                                timeZoneOperation = new DateTimeOperateBeen();
                                timeZoneOperation.setArea(area);
                                timeZoneOperation.setSource(source);
                                timeZoneOperation.setTimezone(tz);

                                timeZoneModifier.setTimeZone(timeZoneOperation, new ApiCallbacks.ResultCallback() {
                                    @Override
                                    public void onFailure(int code, String msg) {
                                        timeZoneStatus = 2;
                                        // Failure still posts 1231 so the handler can report the
                                        // combined result.
                                        resultHandler.sendEmptyMessage(1231);
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        timeZoneStatus = 1;
                                        resultHandler.sendEmptyMessage(1231);
                                    }
                                });
                            } else if (timeZoneIndex == 8888) {
                                // With no list entry chosen, the device's own zone is sent: its ID
                                // as the area and its raw offset, which leaves out daylight
                                // saving, as the GMT string.
                                TimeZone tz = TimeZone.getDefault();
                                String area = tz.getID();
                                String gmt = TimeZoneInfoBeen.createGmtOffsetString(true, true, tz.getRawOffset());
                                String source = "Android"+SystemUtil.getSdkVersion();
                                timeZoneOperation = new DateTimeOperateBeen();
                                timeZoneOperation.setArea(area);
                                timeZoneOperation.setSource(source);
                                timeZoneOperation.setTimezone(gmt);

                                timeZoneModifier.setTimeZone(timeZoneOperation, new ApiCallbacks.ResultCallback() {
                                    @Override
                                    public void onFailure(int code, String msg) {
                                        timeZoneStatus = 2;
                                        resultHandler.sendEmptyMessage(1231);
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        timeZoneStatus = 1;
                                        resultHandler.sendEmptyMessage(1231);
                                    }
                                });
                            }
                        } else if (!timeZoneSupported) {
                            // Marks the absent time-zone step as done so the handler can act on
                            // the rename result alone.
                            timeZoneStatus = 1;
                        }
                        // Runs whether or not a time-zone request was started above.
                        fetchDeviceInfo();
                    }
                    break;
            }
        }
    };

    /**
     * Slides the content up from one full height of its own below into place, over 300 ms.
     */
    private void playEntranceAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        mContentLayout.startAnimation(animation);
    }


    private void fetchDeviceInfo() {
        // Without a network only a toast appears; the overlay, the button and both statuses are
        // left as they were, so submit can be pressed again.
        if (!SystemUtil.isNetworkAvailable()) {
            ToastUtils.show(R.string.toast_network_unavailable, getActivity());
        } else {
            // The overlay stays visible and submit stays disabled until a callback or renameCamera
            // restores them.
            mRlyLoading.setVisibility(View.VISIBLE);
            mSubmitButton.setEnabled(false);
            final TpCameraApplication app = (TpCameraApplication) activity.getApplication();
            final DeviceListRequest request = new DeviceListRequest();
            // The device list is fetched from the cloud URL by the account email.
            request.fetchDeviceList(AppConfig.cloudUrl, app.getEmail(), false, new ApiCallback() {

                @Override
                public void onFailure(int errorCode, String msg) {
                    onDeviceRequestFailed(errorCode);
                }

                @Override
                public void onSuccess(ApiResponse response, String result) {
                    DeviceBasicBeen deviceBean = null;
                    // Takes the first entry for this camera: types containing NC210 are matched by
                    // device ID, all others by MAC. A match copies its web server URL, app server
                    // URL and device ID into camera.
                    for (DeviceBasicBeen deviceTemp : DeviceInfoParser.parseDeviceList(result)) {
                        if (camera.getType().contains("NC210")) {
                            if (deviceTemp.getDeviceId().equals(camera.getDeviceId())) {
                                deviceBean = deviceTemp;
                                camera.setWebServerUrl(deviceBean.getWebServerUrl());
                                camera.setAppServerUrl(deviceBean.getAppServerUrl());
                                camera.setDeviceId(deviceBean.getDeviceId());
                                break;
                            }
                        } else {
                            if (deviceTemp.getCameraMac().equals(camera.getMac())) {
                                deviceBean = deviceTemp;
                                camera.setWebServerUrl(deviceBean.getWebServerUrl());
                                camera.setAppServerUrl(deviceBean.getAppServerUrl());
                                camera.setDeviceId(deviceBean.getDeviceId());
                                break;
                            }
                        }
                    }

                    // No match counts as a failed rename; the state check keeps a callback that
                    // arrives late from touching views after destroy.
                    if (deviceBean == null) {
                        if (TPBaseFragment.FragmentState.DESTROY != fragmentState) {
                            mRlyLoading.setVisibility(View.GONE);
                            mSubmitButton.setEnabled(true);
                            if (renameListener != null) {
                                renameStatus = 2;
                                resultHandler.sendEmptyMessage(1231);
                            }
                        }
                        return;
                    }

                    // In the same region the listed URLs are used as they are, and renaming starts
                    // only when camera has a non-empty device ID. Otherwise device info is first
                    // fetched from the camera's web server URL.
                    if (deviceBean.isIsSameRegion()) {
                        if (!cn.finalteam.toolsfinal.StringUtils.isEmpty(camera.getDeviceId())) {
                            BindRenameCameraFragment.this.renameCamera();
                        }
                    } else {
                        request.fetchDeviceInfo(camera.getWebServerUrl(), app.getEmail(), app.getToken(), camera.getDeviceId(), false, new ApiCallback() {
                            @Override
                            public void onFailure(int errorCode, String msg) {
                                onDeviceRequestFailed(errorCode);
                            }

                            @Override
                            public void onSuccess(ApiResponse response, String result) {
                                // Only the app server URL is taken from this second response
                                // before renaming.
                                DeviceBasicBeen newDeviceBean = DeviceInfoParser.parseDeviceBasic(result);
                                camera.setAppServerUrl(newDeviceBean.getAppServerUrl());
                                BindRenameCameraFragment.this.renameCamera();
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * A failed device list or device info request. Callbacks can arrive after the fragment is
     * destroyed; views and statuses are touched only while it is not.
     */
    private void onDeviceRequestFailed(int errorCode) {
        if (TPBaseFragment.FragmentState.DESTROY != fragmentState) {
            mRlyLoading.setVisibility(View.GONE);
            mSubmitButton.setEnabled(true);
            // An expired login logs out, and this path then posts no status; other error codes
            // report a failed rename.
            if (ErrorCodes.isLoginExpired(errorCode)) {
                logout();
            } else {
                if (renameListener != null) {
                    renameStatus = 2;
                    resultHandler.sendEmptyMessage(1231);
                }
            }
        }
    }

    private void renameCamera() {
        // The name is trimmed, so a field holding only spaces, which afterTextChanged still
        // accepts, becomes "" and is replaced by the hint name. Example: "  " becomes "" and then
        // becomes the hint name.
        String name = mRenameEditText.getText().toString().trim();

        if ("".equals(name)) {
            name = context.getResources().getString(R.string.rename_camera_hint_name);
        }

        // An unchanged name is reported as a success without sending any request.
        if (camera.getName().equals(name)) {
            if(renameListener != null){
                renameStatus = 1;
                resultHandler.sendEmptyMessage(1231);
            }
            mRlyLoading.setVisibility(View.GONE);
            mSubmitButton.setEnabled(true);
        } else {
            // The validator's result picks the branch: 4001 only hides the overlay, 4002 also
            // shows the modify_cam_allowed_cameraname toast, and any other value sends the rename.
            int CameraNameRet = CameraNameValidator.validateName(name);
            if (4001 == CameraNameRet) {
                mRlyLoading.setVisibility(View.GONE);
            } else if (4002 == CameraNameRet) {
                mRlyLoading.setVisibility(View.GONE);
                ToastUtils.show(R.string.modify_cam_allowed_cameraname, context);
            } else {
                final TpCameraApplication app = (TpCameraApplication) activity.getApplication();
                // Sends the name to the cloud URL with the session token and the device ID that
                // fetchDeviceInfo copied into camera.
                AccountApi.renameDevice(AppConfig.cloudUrl, app.getToken(), name, camera.getDeviceId(), new ApiCallback() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (TPBaseFragment.FragmentState.DESTROY != fragmentState) {
                            mRlyLoading.setVisibility(View.GONE);
                            mSubmitButton.setEnabled(true);

                            // Unlike onDeviceRequestFailed, an expired login here both logs out
                            // and still reports a failed rename.
                            if (ErrorCodes.isLoginExpired(errorCode)) {
                                logout();
                            }

                            if(renameListener != null) {
                                renameStatus = 2;
                                resultHandler.sendEmptyMessage(1231);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse response, String result) {
                        if (TPBaseFragment.FragmentState.DESTROY != fragmentState) {
                            mRlyLoading.setVisibility(View.GONE);
                            mSubmitButton.setEnabled(true);

                            if(renameListener != null) {
                                renameStatus = 1;
                                resultHandler.sendEmptyMessage(1231);
                            }
                        }
                    }
                }, this);
            }
        }
    }

    /**
     * Called from outside with a chosen index. It is ignored when time zones are unsupported, so
     * the index and the label keep their defaults.
     */
    public void showTimeZone(int timezoneIndex) {
        if(timeZoneSupported) {
            timeZoneIndex = timezoneIndex;
            mChangeTimezone.setText(TimeZoneInfoBeen.getSpeTimeZone(timezoneIndex, activity));
        }
    }

    /**
     * Every status write is guarded by a null check on this listener, so without it no status is
     * ever recorded.
     */
    public void setRenameListener(RenameResultListener listener) {
        renameListener = listener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rename_camera, container, false);
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        // A touch on the content area hides the keyboard; returning false leaves the event
        // unconsumed.
        mContentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideKeyboard();
                        break;
                }
                return false;
            }
        });
    }
    /**
     * This listener receives the current index each time the time-zone label is tapped.
     */
    public void setTimeZoneListener(TimeZoneSelectListener listener) {
        timeZoneListener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only an empty field disables submit; text made only of spaces still enables it.
        if (String.valueOf(mRenameEditText.getText()).equals("")) {
            mSubmitButton.setEnabled(false);
        } else {
            mSubmitButton.setEnabled(true);
        }
    }

    public void hideKeyboard() {
        Logger.debug("hideKeyBoard.....");
        // Passes whether the name field currently has focus.
        SystemUtil.hideSoftInput(getActivity(), mRenameEditText.isFocused());
    }

    /**
     * Ends the session after an expired login. Errors from GCM unregistration are ignored so the
     * rest always runs. The token, password and device ID are then cleared, the saved devices
     * removed, auto-login turned off, the login screen started and this activity finished.
     */
    protected void logout() {
        TpCameraApplication app = (TpCameraApplication) activity.getApplication();
        try {
            com.google.android.gcm.GCMRegistrar.unregister(app);
        } catch (Exception e) {
        }

        app.setToken("");
        AppConfig.setToken("");
        app.setPassword("");
        app.setDeviceId(null);

        //clear the user's saved devices
        DaoImp.clearDevices();

        Toast.makeText(getContext(), R.string.long_time_since_last_login, Toast.LENGTH_SHORT).show();

        TpCameraApplication.getLocalPref().setAutoLogin(false);            //退出app，重置登录状态为未登录
        activity.startActivity(new Intent(getActivity(), LoginActivity.class));          //login again
        getActivity().finish();
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        // The info text is in the activity's layout, not this fragment's, so it is looked up
        // there.
        TextView info = (TextView) getActivity().findViewById(R.id.tv_rename_info);
        // activity and camera must be set here, before TimeZoneBusiness is built from camera and
        // before any click or callback reads them.
        activity = (SearchCameraActivity)getActivity();
        camera = activity.getCamera();

        mRenameEditText.addTextChangedListener(this);
        // Semi-transparent grey: alpha 100 of 255 over RGB 96, 96, 96.
        mRenameEditText.setBackgroundColor(Color.argb(100, 96, 96, 96));

        mChangeTimezone.setBackgroundColor(Color.argb(100,96,96,96));
        mChangeTimezone.setText(TimeZoneInfoBeen.getDefaultTimeZone(activity));

        timeZoneModifier = new TimeZoneBusiness(camera,this);
        timeZoneSupported = timeZoneModifier.isSupported();

        if(timeZoneSupported) {
            mRlyChangeTimeZone.setVisibility(View.VISIBLE);
            // 8888 stays when the current zone is not in the list
            timeZoneIndex = 8888;
            TimeZoneInfoBeen.setTimeZone(timeZoneList, activity);
            // Picks the first entry whose area equals the device's default zone ID.
            String curTZ = TimeZone.getDefault().getID();
            for(int i=0; i<timeZoneList.size(); i++) {
                if(timeZoneList.get(i).getArea().equals(curTZ)){
                    timeZoneIndex = i;
                    break;
                }
            }
        } else {
            // The rename info text is set only when time zones are unsupported.
            info.setText(getResources().getString(R.string.rename_camera_info));
        }
        // Handler() binds to the looper of the thread running initData, so network callbacks that
        // post 1231 are handled there. Both statuses are read when the message is handled. Only
        // rename 1 with time zone 1 reports success; rename 1 with time zone 2 reports failure.
        // While either status is still 0, nothing is shown.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1231:
                        if (timeZoneStatus == 0) {
                            break;
                        }
                        if (renameStatus == 1) {
                            if(timeZoneStatus == 1) {
                                ToastUtils.show(R.string.rename_and_ctz_success, activity);
                                renameListener.onConnectSuccessShown();
                            } else {
                                ToastUtils.show(R.string.choose_timezone_failed,activity);
                                renameListener.onRenameBack();
                            }
                        } else if (renameStatus == 2) {
                            if (timeZoneStatus == 1) {
                                ToastUtils.show(R.string.rename_camera_failed,activity);
                                renameListener.onRenameBack();
                            } else {
                                ToastUtils.show(R.string.rename_and_ctz_failed,activity);
                                renameListener.onRenameBack();
                            }
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        LayoutHelper.adjustLayout(activity,mContentLayout);
        // The same listener serves both views and tells them apart by view id.
        mSubmitButton.setOnClickListener(clickListener);
        mChangeTimezone.setOnClickListener(clickListener);
        playEntranceAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loading overlay each time the fragment resumes, even while a request is still
        // running.
        mRlyLoading.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called only from resultHandler: onConnectSuccessShown when both steps succeed, onRenameBack
     * for every other finished combination.
     */
    public interface RenameResultListener {
        void onConnectSuccessShown();
        void onRenameBack();
    }

    /**
     * Implemented by the owner to show a picker starting at the given index.
     */
    public interface TimeZoneSelectListener {
        void showTimeZone(int timeZoneIndex);
    }
}
