/*
 * Runs the searching step of onboarding: a video plays while the app waits, then
 * SearchingCameraHandler decides the next step from the cameras found. The camera model and
 * connection type are read from the fragment arguments in initViews, before initData starts the
 * video and before onResume schedules the check. The handler reads those fields and the callback
 * directly from this fragment. A cover view hides the video until the player is prepared and is
 * shown again on pause.
 */
package com.jaltatia.skylight.feature.onBoarding.searchCamera;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import butterknife.BindView;

import mvp.MvpPresenter;

import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;

public class SearchingCameraFragment extends TPMvpFragment<SearchingCameraView, SearchingCameraPresenter>
        implements SearchingCameraView {


    @BindView(R.id.searchingCameraVideo)
    VideoView searchingView;

    @BindView(R.id.coverView)
    View coverView;

    public OnBoardingStepShowCallBack callBack;

    public DeviceContextImpl deviceContext;

    public DeviceModel deviceModel;

    public NetworkType networkType;



    public final SearchingCameraHandler handler = new SearchingCameraHandler(this);








    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_searching_camera, container, false);
    }

    @Override
    public final void initViews() {
        if (callBack != null) {
            // The host is told the step was cancelled here and then that it is ready, with
            // progress 35, in initData; this order relies on initViews running before initData.
            callBack.onStepCancelled();
        }

        AppContext.getDaoSession().getDeviceListInfoDao();
        deviceModel = (DeviceModel) getArguments().get("camera_model");
        networkType = (NetworkType) getArguments().getSerializable("ConnectType");
    }

    @Override
    public final void initData() {
        if (null != callBack) {
            callBack.onStepReady();
            callBack.setOnBoardingProgress(35);
        }


        // The video is loaded from a resource inside this app's own package, addressed by the
        // package name and a fixed resource number.
        searchingView.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/2131755011"));
        searchingView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                coverView.setVisibility(View.GONE);
                searchingView.start();
            }
        });
    }




    @Override
    public final MvpPresenter createPresenter() {
        return new SearchingCameraPresenter();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            callBack = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removing every pending message means that leaving the screen within the 8-second wait
        // cancels the camera check. Each later resume starts a new wait, and the cover hides the
        // stopped video until it is prepared again.
        coverView.setVisibility(View.VISIBLE);
        searchingView.stopPlayback();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();

        searchingView.start();
        // look at the discovered cameras after a delay
        handler.sendEmptyMessageDelayed(SearchingCameraHandler.MSG_CAMERA_SEARCH, 8000);
    }



}
