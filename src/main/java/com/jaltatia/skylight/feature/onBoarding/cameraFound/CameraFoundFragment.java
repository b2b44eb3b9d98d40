/*
 * Onboarding step that lists locally cached, not yet bound cameras of one model and sends the user
 * to the next step for the tapped camera. initViews builds the list and the adapter and reads the
 * model from the arguments; initData wires the RecyclerView and reports progress; onResume
 * registers with the discovery service and reloads, and onPause unregisters. The devices list is
 * the same object as adapter.items, so loadDevices refills it in place. Every step change goes
 * through the host activity when it implements OnBoardingStepShowCallBack; without it, taps and
 * progress reports do nothing.
 */
package com.jaltatia.skylight.feature.onBoarding.cameraFound;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mvp.MvpPresenter;

import butterknife.BindView;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.NetworkType;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.onBoarding.OnBoardingStepShowCallBack;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryCallback;
import com.jaltatia.skylight.feature.service.DeviceDiscoveryService;
import com.jaltatia.widget.loading.LoadingView;

import java.util.ArrayList;

import org.apache.commons.lang.BooleanUtils;

public class CameraFoundFragment extends TPMvpFragment<CameraFoundView, CameraFoundPresenter> implements CameraFoundView,
    DeviceDiscoveryCallback, CameraFoundAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.deviceFoundListView)
    RecyclerView deviceFoundListView;

    public OnBoardingStepShowCallBack stepCallback;
    public CameraFoundAdapter adapter;
    public ArrayList devices;
    public DeviceContextImpl selectedDevice;
    public DeviceModel cameraModel;


    @Override
    public void initViews() {
        // These three objects must exist before initData or loadDevices run, since both use them
        // without null checks.
        devices = new ArrayList();
        adapter = new CameraFoundAdapter();
        adapter.setOnItemClickListener(null);
        adapter.items = devices;
        // The "camera_model" argument must hold a DeviceModel; without an arguments Bundle,
        // getArguments() returns null and this line throws.
        cameraModel = (DeviceModel) getArguments().get("camera_model");
    }

    @Override
    public void initData() {
        if (stepCallback != null) {
            // Reports progress 38 and then calls onStepCompleted before the list is set up.
            stepCallback.setOnBoardingProgress(38);
            stepCallback.onStepCompleted();
        }
        deviceFoundListView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        deviceFoundListView.setLayoutManager(layoutManager);
        int spaceInPx = SystemTools.dpToPx(getActivity(), 20.0F);
        SpaceItemDecoration decoration = new SpaceItemDecoration();
        decoration.spacing = spaceInPx;
        deviceFoundListView.addItemDecoration(decoration);
        // Set before setAdapter, so holders created afterwards carry this fragment as their click
        // target.
        adapter.setOnItemClickListener(this);
        deviceFoundListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public MvpPresenter createPresenter() {
        return new CameraFoundPresenter();
    }

    public void loadDevices() {
        // Reads only cameraModel devices from the current user's cache; clearing and re-adding
        // keeps the list the adapter holds valid.
        ArrayList deviceContexts = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getLocalUnBindDeviceListByModel(cameraModel);
        devices.clear();
        devices.addAll(deviceContexts);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void startCloudDiscovery() {
        //do nothing
    }

    @Override
    public void stopLocalDiscovery() {
        //do nothing
    }

    @Override
    public void startLocalDiscovery() {
        // When the discovery callback asks to start local discovery, the list is reloaded from the
        // device cache; the other discovery callbacks do nothing.
        loadDevices();
    }

    @Override
    public void requestCloudDiscoveryOnce() {
        //do nothing
    }

    @Override
    public void requestLocalDiscoveryOnce() {
        //do nothing
    }

    @Override
    public void onItemClick(int position) {
        // Rejects NO_POSITION and positions that went stale after a reload shrank the list.
        if (position < 0 || position >= devices.size()) {
            return;
        }
        selectedDevice = (DeviceContextImpl) devices.get(position);
        // Outdated firmware takes priority over every password check.
        if (SystemTools.isFirmwareOutdated(selectedDevice.getModel(), selectedDevice.getSoftwareVersion())) {
            Bundle bundle = new Bundle();
            bundle.putString("camera_mac_address", selectedDevice.getMacAddress());
            if (stepCallback != null) {
                stepCallback.showStep("onBoarding.ManuallyUpdateFwFragment", bundle);
            }
        } else {
            Boolean correctPassword = selectedDevice.isPasswordCorrect();
            // A null password state is treated as false, so such a camera goes to the password
            // input step.
            if (correctPassword == null) {
                correctPassword = false;
            }
            // Only a camera with a known correct password equal to the fixed default string goes
            // to the set-password step; for example, a correct flag of true with any other
            // password fails here, isFalse(true) is false below, and the network check decides.
            if (BooleanUtils.isTrue(correctPassword) && "admin".equals(selectedDevice.getPassword())) {
                Bundle bundle = new Bundle();
                bundle.putString("camera_mac_address", selectedDevice.getMacAddress());

                if (stepCallback != null) {
                    stepCallback.showStep("onBoarding.SetCameraPwdFragment", bundle);
                }
            } else {
                if (BooleanUtils.isFalse(correctPassword)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("camera_mac_address", selectedDevice.getMacAddress());
                    if (stepCallback != null) {
                        stepCallback.showStep("onBoarding.InputCameraPwdFragment", bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("camera_mac_address", selectedDevice.getMacAddress());
                    if (stepCallback != null) {
                        // A WIFI2G camera goes to the location step only when the phone's current
                        // SSID lacks the fixed camera prefix; otherwise the Wi-Fi password step
                        // follows.
                        if (selectedDevice.getNetworkType() == NetworkType.WIFI2G
                                && !SystemTools.getCurrentConnectedSSID().startsWith("TP-LINK_Camera_")) {
                            stepCallback.showStep("onBoarding.SetLocationFragment", bundle);
                        } else {
                            stepCallback.showStep("onBoarding.InputWifiPasswordFragment", bundle);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host activity that implements the callback is kept; otherwise stepCallback stays
        // null.
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            stepCallback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //remove callback
        DeviceDiscoveryService.getInstance().callbacks.remove(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceDiscoveryService.getInstance().addCallback(this);
        // Reloads on every resume so that cameras cached while the screen was hidden appear.
        loadDevices();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_found_device, container, false);
    }
}
