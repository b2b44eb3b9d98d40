/*
 * Screen for rebooting one camera, found by a MAC address passed in the launching intent, with an
 * embedded view for its auto-reboot settings. initViews looks up the device context in the cache,
 * and initData then uses it to show or hide controls according to the camera's system
 * capabilities. Tapping the reboot text opens a confirmation dialog. Confirming builds a reboot
 * request and sends it through a device resolved from the module version, with responses going to
 * the presenter. When onDeviceReset arrives, the cached entry is replaced with an offline one and
 * the main screen opens.
 */
package com.jaltatia.skylight.feature.deviceSetting.rebootActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import mvp.MvpPresenter;

import app.callback.ResponseDispatcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceModel;
import com.jaltatia.iot.devices.common.SetRebootRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.skylight.feature.deviceSetting.LoadingViewListener;
import com.jaltatia.skylight.feature.deviceSetting.autoReboot.AutoRebootLayoutView;
import com.jaltatia.skylight.feature.mainTab.MainActivity;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.loading.LoadingView;

import app.listeners.NavigationClickListener;

import org.apache.commons.lang.BooleanUtils;

import callbacks.WindowInsetsListener;

/**
 * Acts as its own view, as the confirmation dialog's listener and as a loading-view listener, so
 * the presenter, RebootDialogFragment and AutoRebootLayoutView all call back into this activity.
 */
public class RebootActivity extends TPMvpActivity<RebootView, RebootPresenter> implements RebootView, RebootDialogFragment.Listener, LoadingViewListener {
    @BindView(R.id.device_setting_auto_reboot_layout)
    AutoRebootLayoutView autoRebootLayoutView;
    @BindView(R.id.reboot_reboot_tv)
    TextView rebootTv;
    @BindView(R.id.reboot_tips_tv)
    TextView rebootTipsTv;
    @BindView(R.id.device_setting_reboot_loading_view)
    LoadingView loadingView;
    @BindView(R.id.reboot_iv)
    ImageView rebootIv;

    /**
     * MAC taken from the intent; in this class it is used only to look up deviceContext.
     */
    public String macAddress;
    /**
     * Cached device entry for macAddress: read by initData, handed to the auto-reboot view, used
     * to build the reboot request, and copied from in onDeviceReset.
     */
    public DeviceContextImpl deviceContext;
    /**
     * Each tap on the reboot text replaces this with a new dialog instance.
     */
    public RebootDialogFragment dialogFragment;

    @Override
    public final MvpPresenter createPresenter() {
        return new RebootPresenter();
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_reboot);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.device_setting_reboot);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.reboot_reboot_tv), new WindowInsetsListener());
    }

    @Override
    public final void initViews() {
        // Requires the launching intent to carry extras with the MAC under "macAddress"; with no
        // extras, getExtras() returns null and this line throws.
        macAddress = getIntent().getExtras().getString("macAddress");
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
    }

    @Override
    public final void initData() {
        // Both visibility checks first need isSupportSystem(); when it is false, getSystem() is
        // never consulted and the auto-reboot layout, tips and reboot text are all hidden.
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        if (cameraModules.isSupportSystem() && cameraModules.getSystem().isSupportAutoReboot()) {
            autoRebootLayoutView.setVisibility(View.VISIBLE);
            rebootTipsTv.setVisibility(View.VISIBLE);
            // The embedded view gets the same device context and has this activity registered as
            // its LoadingViewListener.
            autoRebootLayoutView.deviceContext = deviceContext;
            autoRebootLayoutView.setLoadingViewListener(this);
        } else {
            rebootTipsTv.setVisibility(View.GONE);
            autoRebootLayoutView.setVisibility(View.GONE);
        }

        // This check is independent of the auto-reboot one: a system that supports reboot but not
        // auto-reboot shows the reboot text with the auto-reboot layout and tips hidden.
        if (cameraModules.isSupportSystem() && cameraModules.getSystem().isSupportReboot()) {
            rebootTv.setVisibility(View.VISIBLE);
        } else {
            rebootTv.setVisibility(View.GONE);
        }

        // NC220 and NC230 share one drawable; any other model keeps whatever image the layout
        // already sets.
        if (deviceContext.getModel() == DeviceModel.CAMERA_NC450) {
            rebootIv.setImageResource(R.drawable.connect_to_cloud_nc_450);
        } else if (deviceContext.getModel() == DeviceModel.CAMERA_NC260) {
            rebootIv.setImageResource(R.drawable.connect_to_cloud_nc_260);
        } else if (deviceContext.getModel() == DeviceModel.CAMERA_NC250) {
            rebootIv.setImageResource(R.drawable.connect_to_cloud_nc_250);
        } else if (deviceContext.getModel() == DeviceModel.CAMERA_NC230) {
            rebootIv.setImageResource(R.drawable.connect_to_cloud_nc_220_nc_230);
        } else if (deviceContext.getModel() == DeviceModel.CAMERA_NC220) {
            rebootIv.setImageResource(R.drawable.connect_to_cloud_nc_220_nc_230);
        } else if (deviceContext.getModel() == DeviceModel.CAMERA_NC210) {
            rebootIv.setImageResource(R.drawable.connect_to_cloud_nc_210);
        } else if (deviceContext.getModel() == DeviceModel.CAMERA_NC200) {
            rebootIv.setImageResource(R.drawable.connect_to_cloud_nc_200);
        }
    }

    /**
     * The binding class attaches the click handling for reboot_reboot_tv. The listener is set
     * after show(), which is still in time, because the dialog reads it only when its continue
     * button is clicked.
     */
    @OnClick
    public void onRebootClick() {
        dialogFragment = new RebootDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "rebootDialog");
        dialogFragment.setListener(this);
    }

    /**
     * Runs after the dialog's continue button. Resolving the device from the system module's
     * version can throw; that path reports a network error through the presenter's view, when one
     * is attached, and returns without sending anything. Otherwise the request is sent with a
     * ResponseDispatcher wrapping the presenter, and the loading view is shown.
     */
    @Override
    public final void onRebootConfirmed() {
        // Local copy used by both the error path and the dispatcher.
        BasePresenter presenter = this.presenter;
        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        SetRebootRequest rebootRequest = new SetRebootRequest();
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest iotRequest = new IOTRequest<>(iotContext, rebootRequest);
        SmartDevice device;
        try {
            device = DeviceFactory.resolve(cameraModules.getSystem().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            e.printStackTrace();
            if (presenter.isViewAttached()) {
                ((RebootView) presenter.getView()).showNetworkError();
            }
            loadingView.show();
            return;
        }
        device.invoke(iotRequest, new ResponseDispatcher(presenter, 13));
        loadingView.show();
    }

    /**
     * Builds a fresh cache entry instead of editing deviceContext, so only the MAC, the cloud
     * status and the local flag are set on it.
     */
    @Override
    public final void onDeviceReset() {
        loadingView.hide();
        // Cache the rebooting device as offline before returning to the main screen
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(this.deviceContext.getMacAddress());
        // isTrue treats a null binding flag as false, which leaves the cloud status unset.
        if (BooleanUtils.isTrue(this.deviceContext.isBoundToCloud())) {
            deviceContext.setCloudStatus(0);
        }
        deviceContext.setIsLocal(false);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
        startActivityAndFinish(MainActivity.class, 2);
    }

    @Override
    public final void onLoadingCancel() {
        loadingView.hide();
    }

    @Override
    public final void onLoadingRetry() {
        loadingView.show();
    }

    /**
     * Hides the loading view, then shows a short network-error toast.
     */
    @Override
    public final void showNetworkError() {
        loadingView.hide();
        CustomToast.makeToast(this, Toast.LENGTH_SHORT, getResources().getText(R.string.network_error_msg)).show();
    }
}
