/*
 * Registers the host activity's camera with the cloud under the account stored in
 * TpCameraApplication, retrying failed registrations, then runs a one-camera DeviceSearcher pass
 * before reporting success. Outcomes go through the fragment's handler as code 112 (success) or
 * 113 (failure) and reach the CloudBindListener only if the fragment is resumed when the message
 * is handled. bindInFlight is shared between onResume, which starts a bind, and the callbacks,
 * which clear it when a bind ends, so a resume during a bind does not start a second one.
 */
package com.jaltatia.tpcamera.fragment;

import network.ApiResponse;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.TpCameraApplication;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.business.search.DeviceSearcher;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class SoftAPConnectToCloudFragment extends TPBaseFragment {

    /**
     * Both methods are called only from the handler, so they run on its thread and only while the
     * fragment is resumed.
     */
    public interface CloudBindListener {
        void onConnectSuccessShown();
        void onWifiBindFailedShown();
    }

    @BindView(R.id.rL_bind_to_cloud_content)
    ViewGroup mViewRoot;

    private SearchCameraActivity activity;
    private CameraBeen camera;

    /**
     * Counts failed registrations and is reset to 0 on success and after giving up; counts 1 to 3
     * start another attempt, so a bind makes at most four registration calls before reporting
     * failure.
     */
    private int retryCount = 0;
    /**
     * Volatile so that a value written in an API callback is seen by onResume on another thread.
     */
    private volatile boolean bindInFlight = false;
    private CloudBindListener listener;
    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs the fragment; listener calls run there whatever thread posted the message.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 112:
                    notifyCloudBindSuccess();
                    break;
                case 113:
                    notifyCloudBindFailed();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private boolean isStateResumed() {
        return fragmentState == FragmentState.RESUME;
    }

    private void notifyCloudBindFailed() {
        if (!isStateResumed()) {
            return;
        }
        if (listener != null) {
            listener.onWifiBindFailedShown();
        }
    }

    private void notifyCloudBindSuccess() {
        if (!isStateResumed()) {
            return;
        }
        if (listener != null) {
            listener.onConnectSuccessShown();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_softap_bind_to_cloud, container, false);
    }

    public void setListener(CloudBindListener listener) {
        this.listener = listener;
    }

    /**
     * userName is only tested for null, and password is only written onto camera after
     * registration succeeds; registration uses the application's account and password. The
     * application's binding flag is set before validation, so a call rejected for a null argument
     * still sets it.
     */
    public void bindToCloud(final CameraBeen camera, final String userName, final String password) {
        TpCameraApplication.setBindingCamera(true);
        // A null argument fails at once without setting bindInFlight, and the failure is posted
        // only if a listener is set and the fragment is resumed.
        if (camera == null || userName == null || password == null) {
            if (listener != null && isStateResumed()) {
                handler.sendEmptyMessage(113);
            }
            return;
        }
        bindInFlight = true;
        final TpCameraApplication app = (TpCameraApplication) activity.getApplication();
        CameraApi.registerDevice(camera, app.getAccount(), app.getPassword(), camera.getName(), new ApiCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                retryCount++;
                if (retryCount <= 3) {
                    try {
                        Thread.sleep(2000);
                        // A retry re-reads camera, username and password from the fragment's
                        // camera field, not from this call's arguments, after a 2-second sleep on
                        // whatever thread runs this callback.
                        bindToCloud(SoftAPConnectToCloudFragment.this.camera, SoftAPConnectToCloudFragment.this.camera.getUsername(), SoftAPConnectToCloudFragment.this.camera.getPassword());
                    } catch (InterruptedException e) {
                        // An interrupted wait ends the bind as a failure without resetting
                        // retryCount.
                        bindInFlight = false;
                        if (isStateResumed()) {
                            handler.sendEmptyMessage(113);
                        }
                    }
                } else {
                    // Fourth failure: the counter is cleared so a later bind gets three fresh
                    // retries, then failure is reported.
                    retryCount = 0;
                    bindInFlight = false;
                    if (isStateResumed()) {
                        handler.sendEmptyMessage(113);
                    }
                }
            }

            @Override
            public void onSuccess(final ApiResponse response, String body) {
                retryCount = 0;
                ArrayList<CameraBeen> toSearch = new ArrayList<>();
                camera.setPassword(password);
                toSearch.add(camera);
                // Only completion of the search matters: the found and lost lists are ignored, so
                // success is reported when the search ends, whatever it found.
                DeviceSearcher searcher = new DeviceSearcher(toSearch, SoftAPConnectToCloudFragment.this);
                searcher.search(new DeviceSearcher.DeviceSearchCallback() {
                    @Override
                    public void onSearchFinished() {
                        bindInFlight = false;
                        if (isStateResumed()) {
                            handler.sendEmptyMessage(112);
                        }
                    }

                    @Override
                    public void onDevicesFound(List<CameraBeen> rltList) {

                    }

                    @Override
                    public void onDevicesLost(List<CameraBeen> camList) {

                    }
                });
            }
        }, this,false);
    }

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        // The host must be a SearchCameraActivity or this cast throws; the camera read here is
        // what onResume and the retries use.
        activity = (SearchCameraActivity)getActivity();
        camera = activity.getCamera();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        LayoutHelper.adjustLayout(activity, mViewRoot);
    }

    /**
     * A resume starts a new bind unless one is still in flight. camera must be non-null here, because it is dereferenced
     * before bindToCloud's own null check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!bindInFlight) {
            bindToCloud(camera, camera.getUsername(), camera.getPassword());
        }
    }
}
