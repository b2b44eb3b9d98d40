/*
 * Lets the user rename a camera and sends the new alias to it. initViews reads the MAC address
 * from the intent and loads that device's context from the device cache; initData uses that
 * context, so it needs initViews to have run first. On save, the typed name is checked against a
 * set of banned characters. The rename then goes through the app server for remote devices or
 * straight to the device for local ones, with a DeviceAliasResponseHandler holding the presenter.
 * Results come back through setSuccess or setFail, and both hide the loading view that saveOnclick
 * showed.
 */
package com.jaltatia.skylight.feature.deviceSetting.cameraNameSettingActivity;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import app.listeners.NavigationClickListener;

import butterknife.BindView;
import butterknife.OnClick;

import camera.name.DeviceAliasResponseHandler;
import callbacks.WindowInsetsListener;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.common.utils.Utils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.camera.impl.SetAliasBase64Request;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.TPMvpActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.SetAliasRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppDeviceUrlCompact;
import com.jaltatia.widget.customToast.CustomToast;
import com.jaltatia.widget.loading.LoadingView;
import com.jaltatia.widget.multiOperationEditText.MultiOperationInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mvp.MvpPresenter;

import org.apache.commons.lang.BooleanUtils;

public class CameraNameSettingActivity extends TPMvpActivity<CameraNameSettingView, CameraNameSettingPresenter> implements CameraNameSettingView {
    @BindView(R.id.device_setting_camera_name_et)
    MultiOperationInputLayout cameraNameEt;
    @BindView(R.id.camera_name_setting_save)
    TextView saveBtn;
    @BindView(R.id.camera_name_setting_loading_view)
    LoadingView loadingView;
    @BindView(R.id.camera_name_name_tv)
    TextView nameTv;
    public DeviceContextImpl deviceContext;
    public String macAddress;
    public Toolbar toolbar;
    public static final int emptyFlag = 0;

    @Override
    public final MvpPresenter createPresenter() {
        return new CameraNameSettingPresenter();
    }

    @Override
    public final void initViews() {
        // The intent must carry extras with a "macAddress" string, because getExtras() is
        // dereferenced with no check.
        macAddress = getIntent().getExtras().getString("macAddress");
        // Every later step reads deviceContext, so the device must already be in the cache for
        // this user.
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress);
    }

    @Override
    public final void initData() {
        cameraNameEt.getEditText().setText(deviceContext.getDeviceAlias());
        // Puts the cursor after the trimmed alias, so a stored alias such as "Den" leaves the
        // cursor at position 3.
        cameraNameEt.setSelection(cameraNameEt.getTrimText().length());
        cameraNameEt.setOperationToggleOnclickListener(new ClearNameClickListener(this));
        // The length and enabled-state watcher is attached to nameTv, not to cameraNameEt.
        nameTv.addTextChangedListener(new NameInputWatcher(this));
    }

    @Override
    public final void setupContent() {
        setContentView(R.layout.activity_camera_name_setting);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setTitle(R.string.device_setting_name);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 17));
        // Window insets are applied to the save button so it is laid out clear of system bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.camera_name_setting_save), new WindowInsetsListener());
    }

    @OnClick
    public void saveOnclick() {
        // The banned-character check runs on nameTv's text, while the alias that is sent is taken
        // from cameraNameEt.
        String nameStr = nameTv.getText().toString().trim();
        // Despite its name, the pattern accepts a whole string made only of allowed characters. It
        // rejects ASCII control characters 0x00–0x1F, DEL, and any of { } < > ' " = : / \ &. For
        // example "Front door" passes, but "a/b" fails and shows the toast. An empty string
        // passes, but the watcher disables the save button for empty input.
        String invalidRegex = "^[^\\x00-\\x1F\\x7F{}<>'\"=:/\\\\&]*$";
        Pattern pattern = Pattern.compile(invalidRegex);
        Matcher matcher = pattern.matcher(nameStr);
        if (matcher.matches()) {
            // The presenter is passed into the response handler, which reports the result back
            // through the presenter's view.
            CameraNameSettingPresenter namePresenter = presenter;
            String alias = cameraNameEt.getTrimText();
            // remote devices are renamed through the app server, local ones directly
            saveAlias:
            if (BooleanUtils.isTrue(deviceContext.isRemote())) {
                SetAliasRequest aliasRequest = new SetAliasRequest();
                aliasRequest.setAlias(alias);
                aliasRequest.setDeviceId(deviceContext.getDeviceId());
                // The server URL is worked out from the current login account and the device's v2
                // app server URL.
                aliasRequest.setAppServerUrl(AppDeviceUrlCompact.getAppServerUrlCompact(AppContext.getCurrentLoginAccount(), deviceContext.getAppServerUrlV2()));
                AppServerService.getInstance().invoke(IOTRequest.builder().withUserContext(AppContext.getUserContext()).withRequest(aliasRequest).build(), new DeviceAliasResponseHandler(namePresenter, alias, deviceContext, 1));
            } else {
                SetAliasBase64Request base64Request = new SetAliasBase64Request();
                // The local request carries the alias Base64-encoded rather than as plain text.
                base64Request.setAliasBase64(Utils.base64Encode(alias));

                SmartDevice device;
                try {
                    // If the device cannot be resolved as a Camera, the view gets setFail and the
                    // method returns, so no request is sent.
                    device = (Camera) DeviceFactory.resolve("1.0", deviceContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (namePresenter.isViewAttached()) {
                        namePresenter.getView().setFail();
                    }
                    return;
                }
                IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                // The handler gets flag 0 here and flag 1 on the remote path; the two branches
                // differ only in this value.
                device.invoke(new IOTRequest(iotContext, base64Request), new DeviceAliasResponseHandler(namePresenter, alias, deviceContext, 0));
            }
            // Loading is shown only after a request has been sent; a failure to resolve the device
            // returns before reaching this line.
            loadingView.showLoading();
        } else {
            CustomToast.makeToast(this, Toast.LENGTH_SHORT, getResources().getText(R.string.device_setting_camera_name_invalid_character)).show();
        }
    }

    @Override
    public final void setFail() {
        loadingView.hideLoading();
    }

    @Override
    public void setSuccess(String cameraName) {
        loadingView.hideLoading();
        Intent intent = new Intent();
        intent.putExtra("name", cameraName);
        // The caller receives result code 104, with the new name under the "name" extra.
        setResult(104, intent);
        finishWithAnim(0);
    }
}
