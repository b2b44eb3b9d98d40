/*
 * Lists the cameras that the local device cache holds as not yet bound and, when one is tapped,
 * picks the next onboarding step from its firmware, password state and network type. initViews
 * builds the adapter around deviceList itself, so refreshDeviceList changes that same list in
 * place and then notifies the adapter. initData wires up the RecyclerView, the row listener and
 * the tips format string. onResume registers with the discovery service and refreshes, and onPause
 * unregisters. Steps are shown through the hosting activity, which onAttach keeps only if it
 * implements OnBoardingStepShowCallBack, and each step gets the camera's MAC address in its
 * bundle.
 */
package com.jaltatia.skylight.feature.onBoarding.preConfig;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

public class PreConfigCameraFragment extends TPMvpFragment<PreConfigCameraView, PreConfigCameraPresenter>
        implements PreConfigCameraView, DeviceDiscoveryCallback, PreConfigCameraAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.deviceFoundListView)
    RecyclerView deviceFoundListView;

    @BindView(R.id.deviceFoundTips)
    TextView deviceFoundTips;

    public OnBoardingStepShowCallBack stepCallback;

    /**
     * Passed to the host as the onboarding progress value in initData.
     */
    public final int progress = 30; // 进度条界面数值

    public PreConfigCameraAdapter adapter;

    /**
     * This is the same object as adapter.items, so refreshDeviceList clears and refills it instead
     * of replacing it; that way the adapter keeps seeing it.
     */
    public ArrayList deviceList;

    public DeviceContextImpl selectedDevice;

    public String tipsFormat;

    @Override
    public final void initViews() {
        deviceList = new ArrayList<DeviceContextImpl>();
        adapter = new PreConfigCameraAdapter();
        // Left null here; initData installs this fragment as the listener before attaching the
        // adapter, so every holder the list creates gets it.
        adapter.itemClickListener = null;
        adapter.items = deviceList;
        AppContext.getDaoSession().getDeviceListInfoDao();
    }

    @Override
    public final void initData() {
        if (stepCallback != null) {
            stepCallback.setOnBoardingProgress(progress);
        }
        deviceFoundListView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        deviceFoundListView.setLayoutManager(manager);
        SpaceItemDecoration decoration = new SpaceItemDecoration();
        // Every row, the first included, gets 20 dp of space above it, converted to pixels by
        // SystemTools.dpToPx.
        decoration.spacing = SystemTools.dpToPx(getActivity(), 20.0F);
        deviceFoundListView.addItemDecoration(decoration);
        adapter.setOnItemClickListener(this);
        deviceFoundListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // refreshDeviceList formats this string with the device count, so it must be set before
        // the first refresh.
        tipsFormat = getString(R.string.onBoarding_choose_camera_tips);
    }

    @Override
    public final MvpPresenter createPresenter() {
        return new PreConfigCameraPresenter();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_choose_camera, container, false);
    }

    public final void refreshDeviceList() {
        deviceList.clear();
        // The list is rebuilt from scratch on each call from the cache's unbound devices, so it
        // shows exactly what the cache returns at that moment.
        List<DeviceContextImpl> unbindList = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getLocalUnBindDeviceList();
        deviceList.addAll(unbindList);
        // For example, three cached cameras put 3 into the format; an empty cache shows 0 and an
        // empty list.
        deviceFoundTips.setText(String.format(tipsFormat, deviceList.size()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void startLocalDiscovery() {
        // Each local discovery notification reloads from the cache rather than using data from the
        // callback; the other discovery callbacks do nothing.
        refreshDeviceList();
    }

    @Override
    public final void stopLocalDiscovery() {

    }

    @Override
    public final void startCloudDiscovery() {

    }

    @Override
    public final void requestLocalDiscoveryOnce() {

    }

    @Override
    public final void requestCloudDiscoveryOnce() {

    }

    @Override
    public final void onItemClick(int position) {
        // position comes from the tapped holder and indexes deviceList, the same list the adapter
        // shows.
        selectedDevice = (DeviceContextImpl) deviceList.get(position);
        /* check firmware version */
        DeviceModel model = selectedDevice.getModel();
        String curVersion = selectedDevice.getSoftwareVersion();
        // Outdated firmware sends the user to the manual update step and skips every password and
        // network check.
        if (SystemTools.isFirmwareOutdated(model, curVersion)) {
            Bundle bundle = new Bundle();
            bundle.putString("camera_mac_address", selectedDevice.getMacAddress());
            if (stepCallback != null) {
                stepCallback.showStep("onBoarding.ManuallyUpdateFwFragment", bundle);
            }
            return;
        }
        Boolean isPasswordCorrect = selectedDevice.isPasswordCorrect();
        if (isPasswordCorrect == null) {
            // Because an unknown password state counts as incorrect, a null always leads to the
            // password input step.
            isPasswordCorrect = false;
        }
        // A correct password that equals the fixed literal compared here leads to the
        // set-camera-password step.
        if (BooleanUtils.isTrue(isPasswordCorrect) && "admin".equals(selectedDevice.getPassword())) {
            Bundle bundle = new Bundle();
            bundle.putString("camera_mac_address", selectedDevice.getMacAddress());
            if (stepCallback != null) {
                stepCallback.showStep("onBoarding.SetCameraPwdFragment", bundle);
            }
        } else if (BooleanUtils.isFalse(isPasswordCorrect)) {
            Bundle bundle = new Bundle();
            bundle.putString("camera_mac_address", selectedDevice.getMacAddress());
            if (stepCallback != null) {
                stepCallback.showStep("onBoarding.InputCameraPwdFragment", bundle);
            }
        } else {
            // Reached only when the password is correct and differs from that literal, since a
            // null was turned into false above.
            Bundle bundle = new Bundle();
            bundle.putString("camera_mac_address", selectedDevice.getMacAddress());
            if (stepCallback != null) {
                NetworkType connectType = selectedDevice.getNetworkType();
                // A WIFI2G camera goes to the location step unless the phone's current SSID starts
                // with the fixed prefix. In that case, as for every other network type, it goes to
                // the Wi-Fi password step.
                if (connectType == NetworkType.WIFI2G) {
                    String phoneWifiName = SystemTools.getCurrentConnectedSSID();
                    if (phoneWifiName.startsWith("TP-LINK_Camera_")) {
                        stepCallback.showStep("onBoarding.InputWifiPasswordFragment", bundle);
                    } else {
                        stepCallback.showStep("onBoarding.SetLocationFragment", bundle);
                    }
                } else {
                    stepCallback.showStep("onBoarding.InputWifiPasswordFragment", bundle);
                }
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the callback, stepCallback stays null, and every progress
        // update and step change is skipped.
        if (getActivity() instanceof OnBoardingStepShowCallBack) {
            this.stepCallback = (OnBoardingStepShowCallBack) getActivity();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registering before refreshing means discovery notifications that arrive while the screen
        // is visible trigger further refreshes.
        DeviceDiscoveryService.getInstance().addCallback(this);
        refreshDeviceList();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removes the fragment directly from the service's callbacks collection, so a paused
        // fragment is no longer refreshed.
        DeviceDiscoveryService.getInstance().callbacks.remove(this);
    }
}
