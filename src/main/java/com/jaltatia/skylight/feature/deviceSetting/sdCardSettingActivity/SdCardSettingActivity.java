/*
 * Screen showing one camera's SD card state, usage bar and space text, and letting the user format
 * the card. initData uses the MAC address that initViews reads from the "macAddress" extra. It
 * loads the cached device, hides the format controls unless the SD card module supports
 * formatting, asks the device for its card state and then draws the cached state through init.
 * Tapping format opens ConfirmFormatSdcardDialog. On confirmation the cache is marked as
 * formatting, a format agent is submitted to the presenter's executor, and the formatting layout
 * replaces the format button.
 */
package com.jaltatia.skylight.feature.deviceSetting.sdCardSettingActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import mvp.MvpPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltatia.camera.linkie.api.module.CameraFormatSdcardAgent;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.FormatSdcardRequest;
import com.jaltatia.iot.devices.common.GetSdcardStateRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.simpleProcessBar.SimpleProcessBar;

import java.util.List;

import app.listeners.NavigationClickListener;
import callbacks.WindowInsetsListener;
import sdcard.SdCardFormatCallback;

public class SdCardSettingActivity extends TPMvpActivity<SdCardSettingView, SdCardSettingPresenter> implements SdCardSettingView, ConfirmFormatSdcardDialog.Listener {

    private static final int SD_CARD_FORMAT_REQUEST_CODE = 106;
    public Toolbar toolbar;
    public String macAddress;
    /**
     * Created once in initData and reused on every tap of the format button; the activity is its
     * listener.
     */
    public ConfirmFormatSdcardDialog formatDialog;

    public DeviceContextImpl deviceContext;

    @BindView(R.id.sdcard_setting_tips)
    TextView tipsTv;
    @BindView(R.id.sd_card_setting_sp)
    SimpleProcessBar simpleProcessBar;
    @BindView(R.id.sdcard_setting_iv)
    ImageView imageView;
    @BindView(R.id.sd_card_setting_space_tv)
    TextView spaceTv;
    @BindView(R.id.sd_card_setting_format_tv)
    TextView formatTv;
    @BindView(R.id.sd_card_setting_format_layout)
    FrameLayout formattingLayout;

    @Override
    public final MvpPresenter createPresenter() {
        return new SdCardSettingPresenter();
    }

    @Override
    public final void initViews() {
        Bundle extras = getIntent().getExtras();
        macAddress = extras.getString("macAddress");
    }

    @Override
    public final void initData() {
        formatDialog  = new ConfirmFormatSdcardDialog();
        formatDialog.setListener(this);

        DeviceCacheManagerImpl deviceCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
        deviceContext = deviceCacheManager.getDevice(macAddress);
        tipsTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        LinkieManager linkieManager = LinkieManager.getInstance(AppContext.getUserContext());
        CameraModules cameraModules = linkieManager.getCameraModules(deviceContext);
        // Devices without an SD card module, or whose module does not support formatting, get no
        // format button or formatting layout, and no state request is sent.
        if (cameraModules.getSdCard() == null || !cameraModules.getSdCard().isSupportFormat()) {
            formatTv.setVisibility(View.GONE);
            formattingLayout.setVisibility(View.GONE);
        } else {
            SdCardSettingPresenter sdCardSettingPresenter = presenter;
            Log.logError("sdCardFormat init start", "");
            CameraModules sdcardModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            GetSdcardStateRequest getSdcardStateRequest = new GetSdcardStateRequest();
            IOTRequest sdcardRequest = new IOTRequest<>(iotContext, getSdcardStateRequest);
            if (sdcardModules.getSdCard() != null) {
                SmartDevice smartDevice;
                try {
                    // On a resolve failure the cached state is still drawn through init before
                    // returning, so init runs exactly once on every path through this method.
                    smartDevice = DeviceFactory.resolve(sdcardModules.getSdCard().getModule().getVersion(),
                            iotContext.getDeviceContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    init();
                    return;
                }
                // The callback is given the presenter and the device. init below does not wait for
                // the response and draws whatever state is already cached.
                smartDevice.invoke(sdcardRequest, new SdCardFormatCallback(sdCardSettingPresenter, deviceContext, 2));
            }
        }

        init();
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_sdcard_setting);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.device_setting_SD_card);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 30));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.sd_card_setting_format_tv), new WindowInsetsListener());
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.sd_card_setting_format_layout), new WindowInsetsListener());
    }

    public final void init() {
        // Without a cached card state every view is left as it is.
        if (deviceContext.getDeviceState() == null || deviceContext.getDeviceState().getSdcardState() == null) {
            return;
        }

        String state = deviceContext.getDeviceState().getSdcardState().getState();
        String total = deviceContext.getDeviceState().getSdcardState().getTotal();
        String used = deviceContext.getDeviceState().getSdcardState().getUsed();
        // A missing total or used value becomes "0", which parseCapacityMb reads as 0 MB. With
        // both missing, the bar shows 0 and the text reads "0/0(0%)".
        if (total == null) {
            total = "0";
        }
        if (used == null) {
            used = "0";
        }
        simpleProcessBar.setVisibility(View.VISIBLE);
        // A formatting card is drawn like a good one, with its usage, and then the format button
        // is swapped for the formatting layout.
        if (state.equals("ok") || state.equals("formatting")) {
            tipsTv.setText(R.string.device_setting_sdcard_tips_good);
            imageView.setImageResource(R.drawable.sd_card_good);
            // Percentage used, truncated. Example: used "512MB" of "16GB" gives 512 * 100 / 16000
            // = 3.2, shown as "512MB/16GB(3%)". A total that parses to 0 gives a percentage of
            // 0.
            int use = usagePercent(used, total);
            simpleProcessBar.setProcess(use);
            spaceTv.setText(new StringBuffer().append(used).append("/").append(total).append("(").append(use).append("%)"));
            if (state.equals("formatting")) {
                showFormatting();
            }
        } else if (state.equals("insufficient space")) {
            tipsTv.setText(R.string.device_setting_sdcard_tips_no_enough_space);
            imageView.setImageResource(R.drawable.sd_card_full);
            int use = usagePercent(used, total);
            simpleProcessBar.setProcess(use);
            spaceTv.setText(new StringBuffer().append(used).append("/").append(total).append("(").append(use).append("%)"));
        } else {
            // Any state other than ok, formatting or insufficient space, including "none", is
            // shown as broken, and the usage bar is hidden.
            Log.logError("sdCardFormat", state);
            tipsTv.setText(R.string.device_setting_sdcard_tips_broken);
            imageView.setImageResource(R.drawable.sd_card_broken);
            simpleProcessBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SdCardSettingPresenter sdCardSettingPresenter = presenter;
        Log.logError("sdCardFormat", "unregisterCallback");
        // The flag is raised after the activity is destroyed; this presenter instance is the one
        // given to every SdCardFormatCallback created here.
        sdCardSettingPresenter.callbackUnregistered = true;
    }

    // Converts a capacity such as "16GB" or "512MB" to megabytes; anything else counts as 0.
    public static float parseCapacityMb(String capacityText) {
        // GB is checked first and converts with a factor of 1000, so "1.5GB" gives 1500. The
        // remaining text goes through Float.parseFloat, which ignores surrounding spaces but
        // throws NumberFormatException for non-numeric text such as "16 GB free".
        if (capacityText.contains("GB")) {
            return Float.parseFloat(capacityText.replace("GB", "")) * 1000;
        }

        if (capacityText.contains("MB")) {
            return Float.parseFloat(capacityText.replace("MB", ""));
        }

        // Text without a unit, such as the "0" that init substitutes for a missing value, counts
        // as 0.
        return 0;
    }

    private static int usagePercent(String used, String total) {
        float totalMb = parseCapacityMb(total);
        // A total of 0 MB returns 0 instead of dividing by zero. Otherwise the quotient is
        // truncated: "7.5GB" used of "15GB" gives 7500 * 100 / 15000 = 50, and 999MB of 1000MB
        // gives 99.
        return totalMb > 0 ? (int) (parseCapacityMb(used) * 100.0 / totalMb) : 0;
    }

    @OnClick(R.id.sd_card_setting_format_tv)
    public void sdcardFormatOnclick() {
        formatDialog.show(getSupportFragmentManager(), "confirmFormat");
    }

    @Override
    public final void onFormatConfirmed() {
        SdCardSettingPresenter sdCardSettingPresenter = presenter;
        // Replaces the cached device with one holding only the MAC address and the state
        // "formatting". Later cache reads, including onFormatFinished and
        // SdCardLayoutView.refreshSdcardState, see no total or used values until that entry is
        // replaced.
        SdCardSettingPresenter.markSdcardFormatting(deviceContext);
        // The card must list at least one format file system; the first one is used.
        List<String> optsFileSystem = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext)
                .getSdCard().getOpts().getFormatSdCard().getOptsFileSystem();
        FormatSdcardRequest formatSdcardRequest = new FormatSdcardRequest();
        formatSdcardRequest.setFileSystem(optsFileSystem.get(0));
        // The request asks both to format and to report format progress. Its responses go to an
        // SdCardFormatCallback built with 0.
        formatSdcardRequest.setRequireFormatSdcard(true);
        formatSdcardRequest.setRequireGetFormatProgress(true);
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest formatRequest = new IOTRequest<>(iotContext, formatSdcardRequest);
        formatRequest.setResponseHandler(new SdCardFormatCallback(sdCardSettingPresenter, deviceContext, 0));
        CameraFormatSdcardAgent formatAgent = new CameraFormatSdcardAgent(formatRequest);
        // The agent runs on one of the presenter's four pool threads, so this method returns at
        // once and only the visibility swap below happens here.
        sdCardSettingPresenter.executor.submit(formatAgent);
        formattingLayout.setVisibility(View.VISIBLE);
        formatTv.setVisibility(View.GONE);
    }

    @Override
    public final void onFormatFinished() {
        // The device is read again by MAC, since deviceContext still points at the object loaded
        // earlier. If the cache still holds the entry from markSdcardFormatting, init draws
        // "0/0(0%)" and shows the formatting layout again.
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
        formattingLayout.setVisibility(View.GONE);
        formatTv.setVisibility(View.VISIBLE);
        init();
    }

    @Override
    public final void showFormatFailed() {
        CustomToast.makeToast(this, Toast.LENGTH_SHORT, getResources().getText(R.string.device_setting_format_failed)).show();
    }

    @Override
    public final void showFormatting() {
        formattingLayout.setVisibility(View.VISIBLE);
        formatTv.setVisibility(View.GONE);
    }

    @Override
    public final void onBackPressed() {
        // Sets result code 106 with an empty intent before the animated finish.
        this.setResult(SD_CARD_FORMAT_REQUEST_CODE, new Intent());
        finishWithAnim(0);
    }
}
