/*
 * Shows the page reached when binding a camera over Wi-Fi fails, and offers retry or quit. Retry
 * only hands control to the listener's onSoftApRetryCloud. Quit asks CameraApi to unbind the
 * camera taken from the host SearchCameraActivity, then calls onExitFlow. prepareActivity must run
 * before setupViews, because setupViews lays out against the activity it stores. Which button is
 * shown depends on a counter advanced each time the views are set up.
 */
package com.jaltatia.tpcamera.fragment;

import network.ApiResponse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.activity.SearchCameraActivity;
import com.jaltatia.tpcamera.api.ApiCallback;
import com.jaltatia.tpcamera.api.CameraApi;
import com.jaltatia.tpcamera.fragment.base.TPBaseFragment;
import com.jaltatia.tpcamera.model.CameraBeen;
import com.jaltatia.tpcamera.utils.layout.LayoutHelper;

public class WifiBindFailedFragment extends TPBaseFragment {

    @BindView(R.id.tv_top)
    TextView mTop;
    @BindView(R.id.rL_wifi_bind_failed_content)
    ViewGroup mViewRoot;
    @BindView(R.id.btn_wifi_bind_failed_retry)
    Button mRetryButton;
    @BindView(R.id.btn_wifi_bind_failed_quit)
    Button mQuitButton;

    private SearchCameraActivity activity;
    private CameraBeen camera;
    /**
     * Counts setupViews calls since the quit button was last shown; it runs from 0 to 3 and is
     * reset to 0 when quit appears.
     */
    private int retryCount = 0;

    public interface BindFailedListener {
        void onExitFlow();
        void onSoftApRetryCloud();
    }
    /**
     * May be null, and each call through it is checked. Without a listener, retry does nothing,
     * and quit only disables the buttons and sends the unbind request.
     */
    private BindFailedListener bindListener;

    public void setBindFailedListener(BindFailedListener listener) {
        bindListener = listener;
    }

    private void onRetry() {
        if (bindListener != null) {
            bindListener.onSoftApRetryCloud();
        }
    }

    private void onQuit() {
        // Both buttons are disabled so the unbind request cannot be sent twice while it is
        // pending; onResume enables them again.
        mRetryButton.setEnabled(false);
        mQuitButton.setEnabled(false);

        // Success and error both end the flow, so the listener hears onExitFlow whatever the
        // reply.
        CameraApi.unbindCamera(camera, new ApiCallback() {

            @Override
            public void onSuccess(ApiResponse response, String msg) {
                if (bindListener != null) {
                    bindListener.onExitFlow();
                }

            }

            @Override
            public void onFailure(int errcode, String msg) {
                if (bindListener != null) {
                    bindListener.onExitFlow();
                }
            }
        }, this, false);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_wifi_bind_failed_retry:
                    onRetry();
                    break;
                case R.id.btn_wifi_bind_failed_quit:
                    onQuit();
                    break;
            }
        }
    };

    @Override
    protected void prepareActivity() {
        super.prepareActivity();
        activity = (SearchCameraActivity) getActivity();
        camera = activity.getCamera();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        LayoutHelper.adjustLayout(activity, mViewRoot);
        // Quitting is offered after three retries.
        if (retryCount < 3) {
            // Below three, retry is shown and the count rises. Trace from a new instance: the
            // first three calls show retry and raise the count to 1, 2 and 3, the fourth shows
            // quit and resets it to 0, and the fifth shows retry again.
            mRetryButton.setVisibility(View.VISIBLE);
            retryCount++;
        } else if (retryCount == 3) {
            mQuitButton.setVisibility(View.VISIBLE);
            retryCount = 0;
        }
        mRetryButton.setOnClickListener(clickListener);
        mQuitButton.setOnClickListener(clickListener);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_bind_failed, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mQuitButton.setEnabled(true);
        mRetryButton.setEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
