/*
 * Screen for choosing and saving a device's time zone. initViews finds the device by the
 * macAddress intent extra. initData builds an empty list, its adapter and its divider, then starts
 * a BackgroundTask on a new thread; handler refreshes the list when it gets message 0. Saving
 * sends the selected zone's area and gmt to the device in a SetTimeZoneRequest while a loading
 * view shows. The result ends in setFail, which hides loading and shows a network error toast, or
 * in setSuccess, which returns the gmt and closes the screen.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.avatar.BackgroundTask;
import app.listeners.NavigationClickListener;
import callbacks.WindowInsetsListener;
import mvp.MvpPresenter;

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
import com.jaltatia.iot.devices.common.SetTimeZoneRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneSettingActivity extends TPMvpActivity<TimeZoneSettingView, TimeZoneSettingPresenter> implements TimeZoneSettingView {

    public TimeZones timeZones;
    public List zoneList;
    public TimeZoneListAdapter adapter;
    public TimeZone selectedZone;
    public DeviceContextImpl deviceContext;
    public String macAddress;
    @BindView(R.id.device_setting_time_zone_recycler_view)
    RecyclerView recyclerView;
    public String selectedGmt;
    /**
     * Built with the activity as target and kind 0, so a message 0 posted here calls
     * notifyDataSetChanged on the thread that created the activity.
     */
    public final Handler handler = new Handler(new MessageHandlerCallback(this, 0));
    @BindView(R.id.device_setting_timezone_loading_view)
    LoadingView loadingView;

    @Override
    public final MvpPresenter createPresenter() {
        return new TimeZoneSettingPresenter();
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_time_zone_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.device_setting_timezone_title);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        // Back navigation is handled by NavigationClickListener, which receives this activity and
        // the fixed 8.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 8));
        // Applies window insets to the save button through WindowInsetsListener.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.device_setting_timezone_save_btn),new WindowInsetsListener());
    }

    @Override
    public final void initViews() {
        // The launching intent must carry extras with a macAddress string; getExtras is used
        // without a null check.
        macAddress = getIntent().getExtras().getString("macAddress");
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
    }

    @Override
    public final void initData() {
        // The adapter holds this same list object, so entries added to zoneList later appear once
        // notifyDataSetChanged runs.
        zoneList = new ArrayList();
        adapter = new TimeZoneListAdapter();
        adapter.setTimezoneStateList(zoneList);
        // Starts with no selection, so the save button does nothing until a row is tapped.
        adapter.setSelectedPosition(-1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        int color = this.getResources().getColor(R.color.device_setting_divider);
        TimeZoneDecoration decoration = new TimeZoneDecoration();
        decoration.context = this;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        decoration.paint = paint;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // 0.5dp, turned into pixels for this screen's density and used for both the gap and the
        // line.
        decoration.dividerHeight = SystemTools.dpToPx(this, 0.5f);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // Runs BackgroundTask off the main thread; any change it makes to the list has to reach
        // the rows through handler's message 0.
        new Thread(new BackgroundTask(this,2)).start();
    }

    @OnClick(R.id.device_setting_timezone_save_btn)
    public void saveOnclick(View view){
        int position = adapter.getSelectedPosition();
        // A position of -1 means nothing is selected, and the click is ignored.
        if(position >=0) {
            loadingView.showLoading();
            TimeZoneSettingPresenter settingPresenter = presenter;
            DeviceContextImpl currentDevice = deviceContext;
            TimeZone zone = (TimeZone) zoneList.get(position);
            LinkieManager.getInstance(AppContext.getUserContext());
            CameraModules modules = LinkieManager.getCameraModules(currentDevice);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), currentDevice);
            SetTimeZoneRequest request = new SetTimeZoneRequest();
            // Area, gmt and the source Android all go to the device.
            request.setArea(zone.getArea());
            request.setSource("Android");
            request.setTimezone(zone.getGmt());
            IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
            // A device with no date-time module fails at once on this screen.
            if (modules.getDateTime() != null) {
                SmartDevice device;
                try {
                    // The device implementation comes from the date-time module's version; an
                    // exception shows the failure through the presenter's view, if one is
                    // attached, and stops.
                    device = DeviceFactory.resolve(modules.getDateTime().getModule().getVersion(),
                            iotContext.getDeviceContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (settingPresenter.isViewAttached()) {
                        settingPresenter.getView().setFail();
                    }
                    return;
                }
                // DeviceSettingResponseHandler gets the presenter, the chosen zone, the device and
                // the fixed 0.
                device.invoke(iotRequest, new DeviceSettingResponseHandler(settingPresenter, zone, currentDevice, 0));
            } else {
                setFail();
            }
        }
    }

    @Override
    public void setFail() {
        loadingView.hideLoading();
        CustomToast.makeToast(this, Toast.LENGTH_SHORT, getResources().getText(R.string.network_error_msg)).show();
    }

    @Override
    public void setSuccess(String gmt) {
        loadingView.hideLoading();
        Intent intent = new Intent();
        intent.putExtra("gmt",gmt);
        setResult(100,intent);
        TimeZoneSettingActivity.this.finishWithAnim(0);
    }
}
