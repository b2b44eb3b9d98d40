/*
 * Onboarding step where the user picks the camera model to set up, either from a two-column grid
 * or from the more-options dialog. It also shows a banner with the number of unbound local
 * devices. initViews creates the model list and an adapter that shares it; initData wires the
 * dialog, click handling, grid layout, animator and spacing, then attaches the adapter. Both pick
 * paths end in onDeviceChosen. While resumed, the fragment listens to DeviceDiscoveryService and
 * refreshes the banner, and onPause undoes the registration and pending messages.
 */
package com.jaltatia.skylight.feature.onBoarding.chooseCameraModel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.MultiTypeHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.BaseView;
import com.jaltatia.skylight.feature.base.TPFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.skylight.feature.onBoarding.recycleItemAnimator.BaseItemAnimator;
import com.jaltatia.skylight.feature.onBoarding.recycleItemAnimator.ScaleInOutItemAnimator;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryCallback;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryService;

import java.util.ArrayList;

public class ChooseCameraModelFragment
        extends TPFragment
        implements DeviceDiscoveryCallback,
        ChooseCameraModelDialog.onChooseDeviceInterface,
        BaseView {

    @BindView(R.id.preConfigure)
    LinearLayout preConfigure;

    @BindView(R.id.deviceCountTextView)
    TextView deviceCountTextView;

    @BindView(R.id.chooseCameraListView)
    RecyclerView chooseCameraListView;

    public ChooseCameraModelDialog cameraModelDialog;
    public ChooseCameraModelAdapter adapter;
    public OnBoardingStepShowCallBack onBoardingCallBack;
    public ArrayList<DeviceModel> deviceModels;

    public final MultiTypeHandler handler = new MultiTypeHandler(this, 4);

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_choose_camera_model, container, false);
    }

    @Override
    public final void initViews() {
        AppContext.getDaoSession().getDeviceListInfoDao();
        deviceModels = new ArrayList<>();
        adapter = new ChooseCameraModelAdapter();
        // The adapter and FragmentItemClickListener both read this same list by position, so cell
        // positions and list indexes stay aligned.
        adapter.models = deviceModels;
    }

    @Override
    public final void initData() {
        // Created once here and reused by each doClickMoreOption call.
        cameraModelDialog =  new ChooseCameraModelDialog();
        cameraModelDialog.setonChooseDeviceListener(this);

        adapter.setOnItemClickListener(new FragmentItemClickListener(this));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        chooseCameraListView.setLayoutManager(gridLayoutManager);
        BaseItemAnimator animator = new ScaleInOutItemAnimator();
        animator.pendingRemovals = new ArrayList<>();
        animator.pendingAdditions = new ArrayList<>();
        animator.pendingMoves = new ArrayList<>();
        animator.pendingChanges = new ArrayList<>();
        animator.additionsList = new ArrayList<>();
        animator.movesList = new ArrayList<>();
        animator.changesList = new ArrayList<>();
        animator.addAnimations = new ArrayList<>();
        animator.moveAnimations = new ArrayList<>();
        animator.removeAnimations = new ArrayList<>();
        animator.changeAnimations = new ArrayList<>();
        // The animator's lists and its recyclerView are filled in before it is installed on the
        // list.
        animator.recyclerView = chooseCameraListView;
        chooseCameraListView.setItemAnimator(animator);
        SpaceItemDecoration decoration = new SpaceItemDecoration();
        // A 14dp gap goes on the left of odd-position (right-column) cells, and a 30dp gap above
        // every cell.
        decoration.leftSpacing = SystemTools.dpToPx(getActivity(), 14.0F);
        decoration.topSpacing = SystemTools.dpToPx(getActivity(), 30.0F);
        chooseCameraListView.addItemDecoration(decoration);
        chooseCameraListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDeviceChosen(DeviceModel deviceModel) {
        if(onBoardingCallBack != null){
            Bundle args = new Bundle();
            // The model travels as a Serializable under "camera_model" to the step named
            // onBoarding.PluginTipsFragment. With no callback, the choice is dropped.
            args.putSerializable("camera_model", deviceModel);
            onBoardingCallBack.showStep("onBoarding.PluginTipsFragment", args);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            onBoardingCallBack = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final void onCancelClick() {
        // dismissAllowingStateLoss does not throw if the fragment's state has already been saved.
        cameraModelDialog.dismissAllowingStateLoss();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregisters directly from the service's callbacks collection, which pairs with
        // addCallback in onResume.
        DeviceDiscoveryService.getInstance().callbacks.remove(this);
        // A null token removes every pending message and callback, including the delayed one
        // posted in onResume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The banner is recomputed on each resume, because the set of unbound devices can change
        // while the fragment is away.
        updatePreConfigureVisibility();
        DeviceDiscoveryService.getInstance().addCallback(this);
        // A message with what = 0 is posted 400 ms later. It is dropped if onPause runs first.
        handler.sendEmptyMessageDelayed(0,400);
    }

    @OnClick(R.id.moreOptionBtn)
    public void doClickMoreOption() {
        // Shown through the child fragment manager under the tag "ChooseCameraModelDialog".
        cameraModelDialog.show(getChildFragmentManager(), "ChooseCameraModelDialog");
    }

    @OnClick(R.id.preConfigure)
    public void doClickPreConfigure() {
        if(onBoardingCallBack != null){
            onBoardingCallBack.showStep("onBoarding.PreConfigCameraFragment", null);
        }
    }

    public final void updatePreConfigureVisibility() {
        ArrayList devices = new ArrayList<>();
        DeviceCacheManagerImpl cacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
        // Only the size of the cache's unbound list is used. For example, 0 devices sets the
        // banner to GONE and removes its space; 3 devices makes it visible with the text "3".
        devices.addAll(cacheManager.getLocalUnBindDeviceList());
        int count = devices.size();
        if (count == 0) {
            preConfigure.setVisibility(View.GONE);
        } else {
            preConfigure.setVisibility(View.VISIBLE);
            deviceCountTextView.setText(String.valueOf(count));
        }
    }

    /**
     * No action is needed here for one-off or cloud discovery requests, or for the stop event.
     */
    @Override
    public final void requestLocalDiscoveryOnce() {

    }

    @Override
    public final void startLocalDiscovery() {
        // isActive, inherited from TPFragment, keeps discovery events from updating the views when
        // the fragment is not active.
        if (isActive) {
            updatePreConfigureVisibility();
        }
    }

    @Override
    public final void stopLocalDiscovery() {

    }

    @Override
    public final void requestCloudDiscoveryOnce() {

    }

    @Override
    public final void startCloudDiscovery() {

    }
}
